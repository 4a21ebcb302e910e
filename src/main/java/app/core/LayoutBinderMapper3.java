/*
 * Connects Android data binding to the two profile layouts. getDataBinder looks up a layout
 * resource id in an internal table, checks the root view's tag and creates the matching binding
 * class. getLayoutId goes the other way, from tag string to layout id, and convertBrIdToString
 * turns a BindingIds3 value back into its name. Layouts that are not in the table give null or 0
 * instead of an error.
 */
package app.core;

import android.util.SparseArray;

import com.dradatro.android.runtasty.lite.R;

public final class LayoutBinderMapper3 extends android.databinding.DataBinderMapper {

    /**
     * Reverse table from BindingIds3 values to property names; an id with no entry here returns
     * null from convertBrIdToString.
     */
    final static class BindingKeys {

        private static final SparseArray<String> sKeys = new SparseArray<String>(13);

        static {
            sKeys.put(BindingIds3._all, "_all");
            sKeys.put(BindingIds3.errorText, "errorText");
            sKeys.put(BindingIds3.isErrorShown, "isErrorShown");
            sKeys.put(BindingIds3.topTextVisible, "topTextVisible");
            sKeys.put(BindingIds3.rowText, "rowText");
            sKeys.put(BindingIds3.iconDrawable, "iconDrawable");
            sKeys.put(BindingIds3.data, "data");
            sKeys.put(BindingIds3.listener, "listener");
            sKeys.put(BindingIds3.position, "position");
            sKeys.put(BindingIds3.title, "title");
            sKeys.put(BindingIds3.ctaClickListener, "ctaClickListener");
            sKeys.put(BindingIds3.value, "value");
            sKeys.put(BindingIds3.clickListener, "clickListener");
        }
    }

    /**
     * Internal ids start at 1 because SparseIntArray.get returns 0 for an unknown key, which the >
     * 0 checks below treat as "not handled".
     */
    private static final int LAYOUT_ACTIVITYUSERPROFILEEDIT = 1;

    private static final int LAYOUT_VIEWUSERPROFILECELL = 2;

    private static final android.util.SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new android.util.SparseIntArray(2);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_user_profile_edit, LAYOUT_ACTIVITYUSERPROFILEEDIT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_user_profile_cell, LAYOUT_VIEWUSERPROFILECELL);
    }


    @Override
    public final android.databinding.ViewDataBinding getDataBinder(android.databinding.DataBindingComponent component, android.view.View view, int layoutId) {
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            // A layout root without a tag cannot be matched to its binding, so it raises an error
            // rather than returning null.
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }

            switch (localizedLayoutId) {
                case LAYOUT_ACTIVITYUSERPROFILEEDIT: {
                    // The tag must be exactly this string; a view with any other tag under this
                    // layout id throws IllegalArgumentException.
                    if ("layout/activity_user_profile_edit_0".equals(tag)) {
                        return new UserProfileEditBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_user_profile_edit is invalid. Received: " + tag);
                }
                case LAYOUT_VIEWUSERPROFILECELL: {
                    if ("layout/view_user_profile_cell_0".equals(tag)) {
                        return new UserProfileCellBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for view_user_profile_cell is invalid. Received: " + tag);
                }
            }
        }

        return null;
    }

    @Override
    public final android.databinding.ViewDataBinding getDataBinder(android.databinding.DataBindingComponent component, android.view.View[] views, int layoutId) {
        // For multi-view roots the tag of the first view is checked, but neither layout has a
        // binding built from several views, so every path that does not throw returns null.
        if (views == null || views.length == 0) {
            return null;
        }

        final int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }

        return null;
    }

    @Override
    public final int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }

        final int hashCode = tag.hashCode();

        // Switches on the hash first and then confirms with equals, since different strings can
        // share a hashCode; no match gives 0.
        switch (hashCode) {
            case 1924200840: {
                if (tag.equals("layout/view_user_profile_cell_0")) {
                    return R.layout.view_user_profile_cell;
                }
                break;
            }
            case 489195802: {
                if (tag.equals("layout/activity_user_profile_edit_0")) {
                    return R.layout.activity_user_profile_edit;
                }
                break;
            }
        }

        return 0;
    }

    @Override
    public final String convertBrIdToString(int id) {
        return BindingKeys.sKeys.get(id);
    }

}
