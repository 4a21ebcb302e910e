/*
 * Avatar whose constructors chain to the three-argument one, which, after the base sets up borders
 * and padding, has AvatarImageHelper load a round image into it.
 */
package com.dradatro.android.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.dradatro.android.common.ui.util.AvatarImageHelper;

public class PurchaseAvatarView extends PurchaseAvatarViewBase {
	
	public PurchaseAvatarView(Context context) {
		this(context, null);
	}
	
	public PurchaseAvatarView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PurchaseAvatarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		AvatarImageHelper.loadRoundAvatarImage(getContext(), this);
	}
}
