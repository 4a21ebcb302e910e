/*
 * Text input layout that applies fixed hint and error text styles, loads a bold asset font once an
 * EditText is added, and can hide the error line under the field. The hide flag is read from a
 * styled attribute at construction and can be changed later with setShowErrorText. setErrorEnabled
 * reads the flag each time error is turned on or off.
 */
package app.core;

import com.dradatro.android.ui.components.R;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.support.design.widget.TextInputLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class FontInputLayout extends TextInputLayout {
    private boolean errorLineHidden;

    public FontInputLayout(Context context) {
        this(context, null);
    }

    public FontInputLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FontInputLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHintTextAppearance(R.style.Dradatro_FloatingLabel);
        setErrorTextAppearance(R.style.Dradatro_FloatingLabel_Error);
        // Only the XML attributes are read, with no default style. The flag defaults to false when
        // the attribute is absent, and the TypedArray is recycled even if reading fails.
        TypedArray ta = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.RtTextInputLayout, 0, 0);
        try {
            this.errorLineHidden = ta.getBoolean(R.styleable.RtTextInputLayout_rttilHideErrorTextLine, false);
        } finally {
            ta.recycle();
        }
    }

    @Override // android.support.design.widget.TextInputLayout, android.view.ViewGroup
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Only EditText children trigger the font load. The typeface is set on the layout itself,
        // so it is loaded again each time another EditText is added.
        if (child instanceof EditText) {
            AssetManager assets = getResources().getAssets();
            setTypeface(TypefaceUtils.load(assets, "fonts/adineuePRO-Bold.otf"));
        }
    }

    @Override // android.support.design.widget.TextInputLayout
    public void setErrorEnabled(boolean enabled) {
        super.setErrorEnabled(enabled);
        // With the error line hidden, the second child is set to GONE. The single-space error
        // keeps the error state on without showing any text.
        if (enabled && this.errorLineHidden && getChildCount() > 1) {
            View child = getChildAt(1);
            if (child != null) {
                child.setVisibility(View.GONE);
            }
            setError(" ");
        }
        // Turning error off while the line is hidden also clears the single-space placeholder
        // error.
        if (!enabled && this.errorLineHidden) {
            setError(null);
        }
    }

    /**
     * Takes effect at the next setErrorEnabled call and does not change an error state already
     * applied.
     */
    public void setShowErrorText(boolean showErrorText) {
        this.errorLineHidden = !showErrorText;
    }
}
