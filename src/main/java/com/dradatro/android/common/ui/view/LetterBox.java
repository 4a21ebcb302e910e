/*
 * A TextView that, once given colors, shows upper-cased text (either the first letter or digit, or
 * the whole text) on a background color picked by one of its characters. With no colors, in edit
 * mode or with empty text, it acts like a plain TextView.
 */
package com.dradatro.android.common.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class LetterBox extends TextView {
	private int[] letterBoxColors;
    private boolean showOnlyOneCharacter = true;

	public LetterBox(Context context) {
		super(context);
		init();
	}
	
	public LetterBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LetterBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	public int[] getLetterBoxColors() {
		return letterBoxColors;
	}
	
	/**
	 * The background color is chosen only in setText, so new colors show on the next text update.
	 */
	public void setLetterBoxColors(int[] letterBoxColors) {
		this.letterBoxColors = letterBoxColors;
		setMaxLines(1);
		invalidate();
	}
	
	private void init() {
		setGravity(Gravity.CENTER);
		setTextColor(getResources().getColor(android.R.color.white));
	}

	@SuppressLint("DefaultLocale")
	@Override
	public void setText(CharSequence text, BufferType type) {
		if (isInEditMode() || letterBoxColors == null || letterBoxColors.length <= 0 || TextUtils.isEmpty(text)) {
			super.setText(text, type);
		} else {
            String displayText;

            if (showOnlyOneCharacter) {
                displayText = String.valueOf(Character.toUpperCase(getFirstCharacter(text)));
            } else {
                displayText = String.valueOf(text).toUpperCase();
            }

			char indicator = getIndicatorCharacter(displayText);
			// The index is the character's distance from 'A', wrapped by the list length and made
			// non-negative. With 5 colors, 'B' (66) gives 1, and '1' (49) gives -16 % 5 = -1, so
			// also index 1.
			int colorPos = Math.abs((indicator - 65) % letterBoxColors.length);
			setBackgroundColor(letterBoxColors[colorPos]);

			super.setText(displayText, type);
		}
	}
	
	private char getIndicatorCharacter(CharSequence text) {
        return showOnlyOneCharacter ? getFirstCharacter(text) : getLastCharacter(text);
    }
	
	private char getFirstCharacter(CharSequence text) {
		for (int i=0; i<text.length(); i++) {
			if (Character.isLetterOrDigit(text.charAt(i))) {
				return text.charAt(i);
			}
		}
				
		// If the text has no letter or digit, its first character is used as it is; the text is
		// never empty here because setText handles empty input first.
		return text.charAt(0);
	}

    private char getLastCharacter(CharSequence text) {
        for (int i=text.length()-1; i>=0; i--) {
            if (Character.isLetterOrDigit(text.charAt(i))) {
                return text.charAt(i);
            }
        }

        return text.charAt(text.length()-1);
    }

    public boolean isShowOnlyOneCharacter() {
        return showOnlyOneCharacter;
    }

    /**
     * The new mode takes effect on the next setText call.
     */
    public void setShowOnlyOneCharacter(boolean showOnlyOneCharacter) {
        this.showOnlyOneCharacter = showOnlyOneCharacter;
    }
}
