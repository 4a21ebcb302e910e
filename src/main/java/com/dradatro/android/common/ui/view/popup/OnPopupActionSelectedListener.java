/*
 * Declares a single callback receiving an index, an object and a PopupAction.
 */
package com.dradatro.android.common.ui.view.popup;

public interface OnPopupActionSelectedListener {
	public void onPopupActionSelected(int index, Object popupActionObject, PopupAction popupAction);
}
