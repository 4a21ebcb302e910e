/*
 * Base for a numbered list row. It holds a container and two text views, plus two bindable
 * strings, rowText and position, which the subclass stores on setVariable and writes into the text
 * views when bindings execute.
 */
package app.core;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class ListItemNumericBinding extends ViewDataBinding {

    protected ListItemNumericBinding(DataBindingComponent bindingComponent, View root, LinearLayout container, TextView firstText, TextView secondText) {
        super(bindingComponent, root, 0);
        this.container = container;
        this.firstText = firstText;
        this.secondText = secondText;
    }


    @Bindable
    protected String rowText;
    @Bindable
    protected String position;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final TextView firstText;
    @NonNull
    public final TextView secondText;

}
