/*
 * Declares the six view fields that SliderLayoutBinding fills from its binding slots, so callers
 * reach the slider, its value and annotation texts and the annotation line directly. Each field is
 * final and assigned once in the constructor.
 */
package app.core;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.view.View;

import com.dradatro.android.ui.components.slider.RtSlider;

public abstract class SliderLayoutBindingBase extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final RtSlider slider;
    @NonNull
    public final View sliderAnnotationLine;
    @NonNull
    public final android.widget.TextView sliderAnnotationValue;
    @NonNull
    public final android.widget.TextView sliderValue;
    @NonNull
    public final android.widget.TextView sliderValueDescription;

    protected SliderLayoutBindingBase(android.databinding.DataBindingComponent bindingComponent, View root, ConstraintLayout rootLayout
        , RtSlider slider
        , View sliderAnnotationLine
        , android.widget.TextView sliderAnnotationValue
        , android.widget.TextView sliderValue
        , android.widget.TextView sliderValueDescription
        ) {
        // Zero local observable fields are registered with the base binding, which matches the
        // subclass's onFieldChange always returning false.
        super(bindingComponent, root, 0);
        this.rootLayout = rootLayout;
        this.slider = slider;
        this.sliderAnnotationLine = sliderAnnotationLine;
        this.sliderAnnotationValue = sliderAnnotationValue;
        this.sliderValue = sliderValue;
        this.sliderValueDescription = sliderValueDescription;
    }
}
