package com.dradatro.android.common.ui.drawer;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;

/**
 * The interface of the drawer items which is used to create the views.
 */
public interface DrawerItem {

    /**
     * Returns the identifier of the fragment of this item.
     *
     * @return the identifier
     */
    int getIdentifier();

    /**
     * Returns the title string resource id
     *
     * @return the string resource id
     */
    int getFragmentTitleResId();

    /**
     * Returns the class name of the fragment this item references.
     *
     * @return the class name string.
     */
    String getFragmentClassName();

    /**
     * Returns a new instance of the fragment this items references.
     *
     * @param context the context object.
     * @return a new fragment instance
     */
    Fragment newFragment(Context context);

    /**
     * Returns the view of this item.
     *
     * @param context     the context object.
     * @param parent      the parent view.
     * @param convertView the view this item should reuse to display.
     * @param adapter     the drawer adapter object.
     * @return the view
     */
    View getView(Context context, int position, View convertView, ViewGroup parent, DrawerAdapter adapter);

    /**
     * Defines what to do on click of this item.
     *
     * @param context the context object.
     * @return true if event was handled and should not continue
     */
    boolean onClick(DradatroBaseFragmentActivity context);

    /**
     * Divider items return false. SimpleDrawerItem returns its builder value, which defaults to
     * false.
     */
    boolean isBehindStatusBar();

    /**
     * Divider items return false. SimpleDrawerItem returns its builder value, which defaults to
     * false.
     */
    boolean needsTransparentToolbar();
}
