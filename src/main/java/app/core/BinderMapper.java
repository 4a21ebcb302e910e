/*
 * Creates the generated data-binding objects for three layouts of this module and translates
 * binding variable ids into their names. Each getDataBinder call maps the resource layout id to a
 * small local id through the static table, checks the root view's tag against the string expected
 * for that layout, and then builds the matching binding class. getLayoutId goes the other way,
 * from a tag string to a resource layout id. The static tables are filled once, when the class
 * loads, and are only read after that.
 */
package app.core;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.dradatro.android.ui.components.R;

public final class BinderMapper extends DataBinderMapper {
    /**
     * SparseIntArray.get returns 0 for a key that is absent, so the local ids start at 1 and 0
     * means the layout is not handled by this mapper.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_gender_picker, 1);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_bar_chart_month_item, 2);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_translucent_statusbar, 3);
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localId > 0) {
            // Only after a known layout has matched is the tag read, and a missing tag fails at
            // once instead of returning null.
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localId) {
                case 1:
                    // String.equals returns false for a tag that is not a String, so a wrong tag
                    // of any type ends in the IllegalArgumentException below.
                    if ("layout/view_gender_picker_0"
                            .equals(tag)) {
                        // The single root is wrapped in a one-element array for this binding,
                        // while the third layout passes the view itself.
                        return new ViewGenderPickerBindingImpl(component, new View[]{view});
                    }
                    throw new IllegalArgumentException(
                            "The tag for view_gender_picker is invalid. Received: " + tag);
                case 2:
                    if ("layout/view_bar_chart_month_item_0"
                            .equals(tag)) {
                        return new ViewBarChartMonthItemBindingImpl(component, new View[]{view});
                    }
                    throw new IllegalArgumentException(
                            "The tag for view_bar_chart_month_item is invalid. Received: "
                                    + tag);
                case 3:
                    if ("layout/activity_translucent_statusbar_0"
                            .equals(tag)) {
                        return new ActivityTranslucentStatusbarBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException(
                            "The tag for activity_translucent_statusbar is invalid. Received: "
                                    + tag);
            }
        }
        // null is returned for any layout id that has no entry in the lookup table.
        return null;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
            int layoutId) {
        // An empty or null array returns null before views[0] is read, which would otherwise
        // throw.
        if (views == null || views.length == 0) {
            return null;
        }
        int localId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localId > 0) {
            // Only the first root's tag picks the binding class, and the whole array is then
            // passed to it.
            Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Only local ids 1 and 2 have cases here, so layout 3 falls through to the null
            // return.
            switch (localId) {
                case 1:
                    if ("layout/view_gender_picker_0"
                            .equals(tag)) {
                        return new ViewGenderPickerBindingImpl(component, views);
                    }
                    throw new IllegalArgumentException(
                            "The tag for view_gender_picker is invalid. Received: " + tag);
                case 2:
                    if ("layout/view_bar_chart_month_item_0"
                            .equals(tag)) {
                        return new ViewBarChartMonthItemBindingImpl(component, views);
                    }
                    throw new IllegalArgumentException(
                            "The tag for view_bar_chart_month_item is invalid. Received: "
                                    + tag);
            }
        }
        return null;
    }

    @Override
    public final int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // The hash switch narrows the choice to one candidate, and equals then confirms it,
        // because two different strings can share a hash code.
        switch (tag.hashCode()) {
            case -1878006651:
                if (tag.equals("layout/view_bar_chart_month_item_0"))
                    return R.layout.view_bar_chart_month_item;
                break;
            case -783733592:
                if (tag.equals("layout/view_gender_picker_0"))
                    return R.layout.view_gender_picker;
                break;
            case -316680319:
                if (tag.equals("layout/activity_translucent_statusbar_0"))
                    return R.layout.activity_translucent_statusbar;
                break;
        }
        // 0 means an unknown tag, which is the same value the lookup table gives for an absent
        // key.
        return 0;
    }

    @Override
    public final String convertBrIdToString(int localId) {
        // SparseArray.get returns null for an id with no stored name.
        return BrKeys.sKeys.get(localId);
    }

    /**
     * Holds names for the binding variable ids, and it is filled when the class is first used.
     */
    static final class BrKeys {
        static final SparseArray<String> sKeys = new SparseArray<String>(13);

        static {
            sKeys.put(DataBindingIds3._all, "_all");
            sKeys.put(DataBindingIds3.errorText, "errorText");
            sKeys.put(DataBindingIds3.isErrorShown, "isErrorShown");
            sKeys.put(DataBindingIds3.topTextVisible, "topTextVisible");
            sKeys.put(DataBindingIds3.rowText, "rowText");
            sKeys.put(DataBindingIds3.iconDrawable, "iconDrawable");
            sKeys.put(DataBindingIds3.data, "data");
            sKeys.put(DataBindingIds3.listener, "listener");
            sKeys.put(DataBindingIds3.position, "position");
            sKeys.put(DataBindingIds3.title, "title");
            sKeys.put(DataBindingIds3.ctaClickListener, "ctaClickListener");
            sKeys.put(DataBindingIds3.value, "value");
            sKeys.put(DataBindingIds3.clickListener, "clickListener");
        }
    }
}
