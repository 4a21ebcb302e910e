/*
 * Two-option gender toggle that keeps the selected value as "M" or "F". It tints the chosen icon
 * and caption, and resets the other side to its plain icon and the captured unselected color. User
 * clicks and programmatic selection both go through onMaleClicked and onFemaleClicked, told apart
 * by a null view, and both clear the error line. Selection and error state survive recreation in a
 * Bundle that wraps the superclass state.
 */
package app.core;

import com.dradatro.android.ui.components.R;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

public class GenderPickerView extends RelativeLayout {
    public static final int bikiniBlueColor = R.color.bikini_blue;
    public static final int cheeringCherryColor = R.color.cheering_cherry;
    private int colorBikiniBlue;
    private int colorCheeringCherry;
    private ViewGenderPickerBinding binding;
    private boolean errorShown;
    /**
     * Tinted copy of the female icon, made on the first female selection and reused afterwards;
     * maleIcon works the same way.
     */
    private Drawable femaleIcon;
    private String femaleValue = "F";
    private OnGenderChangedListener genderChangedListener;
    private Drawable maleIcon;
    private String maleValue = "M";
    /**
     * Null until a selection is made or restored; setSelectedValue(null) sets it back to null.
     */
    public String selectedGender;
    /**
     * Read from the male caption's color in init, before any selection changes it.
     */
    private int unselectedColor;

    public interface OnGenderChangedListener {
        void onGenderChanged(String gender, boolean byUser);
    }

    public GenderPickerView(Context context) {
        super(context);
        init();
    }

    public GenderPickerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public GenderPickerView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init();
    }

    /**
     * view is null when this is called from setSelectedValue, so the listener gets byUser false.
     * mutate gives the icon its own drawable state, so the color filter does not spread to other
     * drawables loaded from the same resource.
     */
    public void onMaleClicked(View view) {
        setError(false);
        this.selectedGender = this.maleValue;
        if (this.maleIcon == null) {
            this.maleIcon = this.binding.maleIcon.getDrawable().mutate();
            this.maleIcon.setColorFilter(this.colorBikiniBlue, PorterDuff.Mode.SRC_ATOP);
        }
        this.binding.maleIcon.setImageDrawable(this.maleIcon);
        this.binding.maleCaption.setTextColor(this.colorBikiniBlue);
        // The other icon is reloaded from its resource and so comes back untinted.
        this.binding.femaleIcon.setImageResource(R.drawable.ic_toggle_gender_female);
        this.binding.femaleCaption.setTextColor(this.unselectedColor);
        if (genderChangedListener != null) {
            genderChangedListener.onGenderChanged(this.selectedGender, view != null);
        }
    }

    public void onFemaleClicked(View view) {
        setError(false);
        this.selectedGender = this.femaleValue;
        if (this.femaleIcon == null) {
            this.femaleIcon = this.binding.femaleIcon.getDrawable().mutate();
            this.femaleIcon.setColorFilter(this.colorCheeringCherry, PorterDuff.Mode.SRC_ATOP);
        }
        this.binding.femaleIcon.setImageDrawable(this.femaleIcon);
        this.binding.femaleCaption.setTextColor(this.colorCheeringCherry);
        this.binding.maleIcon.setImageResource(R.drawable.ic_toggle_gender_male);
        this.binding.maleCaption.setTextColor(this.unselectedColor);
        if (genderChangedListener != null) {
            genderChangedListener.onGenderChanged(this.selectedGender, view != null);
        }
    }

    public void setOnGenderChangedListener(OnGenderChangedListener onGenderChangedListener) {
        this.genderChangedListener = onGenderChangedListener;
    }

    /**
     * The error is shown through the error line's visibility.
     */
    public void setError(boolean shown) {
        // Kept so that onSaveInstanceState can store it; the error line's visibility is not read
        // back.
        this.errorShown = shown;
        this.binding.errorLine.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("superState", super.onSaveInstanceState());
        bundle.putString("selectedGender", this.selectedGender);
        bundle.putBoolean("errorShown", this.errorShown);
        return bundle;
    }

    @Override
    public void onRestoreInstanceState(Parcelable parcelable) {
        if (parcelable instanceof Bundle) {
            Bundle bundle = (Bundle) parcelable;
            this.selectedGender = bundle.getString("selectedGender");
            boolean savedErrorShown = bundle.getBoolean("errorShown");
            // setSelectedValue clears the error through the click handlers, so the saved error
            // flag must be applied after it.
            setSelectedValue(this.selectedGender);
            setError(savedErrorShown);
            // Only the wrapped superclass state is passed on; a parcel that is not a Bundle goes
            // to the superclass unchanged.
            parcelable = bundle.getParcelable("superState");
        }
        super.onRestoreInstanceState(parcelable);
    }

    /**
     * Any value other than null, "m" or "f" (in either case) changes nothing. The null branch
     * resets both sides without calling the listener.
     */
    public void setSelectedValue(String gender) {
        if (gender == null) {
            this.selectedGender = null;
            this.binding.maleIcon.setImageResource(R.drawable.ic_toggle_gender_male);
            this.binding.maleCaption.setTextColor(this.unselectedColor);
            this.binding.femaleIcon.setImageResource(R.drawable.ic_toggle_gender_female);
            this.binding.femaleCaption.setTextColor(this.unselectedColor);
        } else if (gender.equalsIgnoreCase("m")) {
            onMaleClicked(null);
        } else if (gender.equalsIgnoreCase("f")) {
            onFemaleClicked(null);
        }
    }

    private void init() {
        // Inflates into this view and attaches the result, then sets this view as the click
        // listener the layout's binding uses.
        this.binding = (ViewGenderPickerBinding) DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.view_gender_picker, this, true);
        this.binding.setClickListener(this);
        this.colorBikiniBlue = ContextCompat.getColor(getContext(), bikiniBlueColor);
        this.colorCheeringCherry = ContextCompat.getColor(getContext(), cheeringCherryColor);
        this.unselectedColor = this.binding.maleCaption.getCurrentTextColor();
    }
}
