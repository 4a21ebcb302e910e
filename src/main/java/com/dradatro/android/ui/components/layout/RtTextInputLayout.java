/*
 * A TextInputLayout that applies a fixed hint and error style and loads a bundled font as its
 * typeface once an EditText child is added. It can also hide the error text line while still
 * showing the error state. The hideErrorText flag is read from XML in the constructor and checked
 * whenever error display is toggled.
 */
package com.dradatro.android.ui.components.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.design.widget.TextInputLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dradatro.android.ui.components.R;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class RtTextInputLayout extends TextInputLayout {

    private static final String HINT_TEXT_FONT_PATH = "fonts/adineuePRO-Bold.otf";

    private boolean hideErrorText;

    public RtTextInputLayout(Context context) {
        this(context, null);
    }

    public RtTextInputLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RtTextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setHintTextAppearance(R.style.Dradatro_FloatingLabel);
        setErrorTextAppearance(R.style.Dradatro_FloatingLabel_Error);

        setHideErrorLine(attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);

        if (child instanceof EditText) {
            // The typeface is set after super.addView, once the EditText is attached; the font
            // asset is loaded through TypefaceUtils.
            Typeface typeface = TypefaceUtils.load(getResources().getAssets(), HINT_TEXT_FONT_PATH);
            setTypeface(typeface);
        }
    }

    @Override
    public void setErrorEnabled(boolean enabled) {
        super.setErrorEnabled(enabled);

        // The error is set to a space rather than left empty, so the layout still carries an error
        // while child 1 is hidden; the child-count check guards getChildAt(1).
        if (enabled && hideErrorText && getChildCount() > 1){
            //Hide the second child and set the error to a single white space instead
            View view = getChildAt(1);
            if (view != null){
                view.setVisibility(GONE);
            }
            setError(" ");
        }

        // Clears the placeholder space when errors are turned off.
        if (!enabled && hideErrorText) {
            setError(null);
        }
    }

    private void setHideErrorLine(AttributeSet attrs){
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs,
                R.styleable.RtTextInputLayout, 0, 0);
        try {
            hideErrorText = a.getBoolean(R.styleable.RtTextInputLayout_rttilHideErrorTextLine, false);
        } finally {
            a.recycle();
        }
    }
}
