/*
 * Looks up data-binding classes by layout id or tag for the binding framework, and turns BR ids
 * back into names. SparseIntArray.get returns 0 for an unknown key, so a layout id counts as
 * registered only when the table maps it to a positive number, and only then must the root view
 * carry a tag. Names come from the nested BrKeys table.
 */
package app.core;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

public final class AppDataBinderMapper2
        extends DataBinderMapper
{
    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId)
    {
        int localizedLayoutId;
        Object tag;
        // An unmapped layout id yields 0 here, which skips the tag check below.
        localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0)
        {
            tag = view.getTag();
            if (tag == null)
                throw new java.lang.RuntimeException("view must have a tag");
        }
        switch (localizedLayoutId)
        {
        }
        return null;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId)
    {
        // A null or empty array returns null before views[0] is read, so the tag check never
        // indexes an empty array.
        if (views == null || views.length == 0)
            return null;
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0)
        {
            Object tag = views[0].getTag();
            if (tag == null)
                throw new java.lang.RuntimeException("view must have a tag");
        }
        switch (localizedLayoutId)
        {
        }
        return null;
    }

    public final int getLayoutId(String tag)
    {
        // A null tag returns 0 before hashCode is called on it.
        if (tag == null)
            return 0;
        switch (tag.hashCode())
        {
        }
        return 0;
    }

    @Override
    public final String convertBrIdToString(int id)
    {
        // SparseArray.get gives null for any id not put into sKeys, so only BindingIds2._all,
        // which is 0, resolves to "_all".
        return BrKeys.sKeys.get(id);
    }

    /**
     * Read by both getDataBinder overloads to turn a public layout id into the number that the tag
     * check and switch use.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);


    // -------------------------------------------------------------------
    // BR Key class
    // -------------------------------------------------------------------
    static final class BrKeys
    {
        static final SparseArray<String> sKeys = new SparseArray<String>(1);

        static
        {
            sKeys.put(BindingIds2._all, "_all");
        }
    }
}
