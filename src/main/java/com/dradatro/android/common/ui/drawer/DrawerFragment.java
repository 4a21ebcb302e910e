package com.dradatro.android.common.ui.drawer;

/**
 * A fragment shown as a drawer entry; it gets the first say on a back press.
 */
public interface DrawerFragment {
    /**
     * @return true when the fragment handled the back press
     */
    boolean onBackPressed();
}
