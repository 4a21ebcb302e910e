/*
 * Binds the profile editing layout. mapBindings resolves sixteen slots; the fifteen id slots go to
 * ProfileEditBindingBase in its parameter order, and slot 0, the root ScrollView, stays here. The
 * layout has no variables, so the rebind cycle only sets, reads and clears mDirtyFlags.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.dradatro.android.runtasty.lite.R;

public final class ProfileEditFragmentBinding extends ProfileEditBindingBase  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Ids take slots 1 through 15. Slot 0 is reserved for the root, which is found by its tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.avatar_container, 1);
        sViewsWithIds.put(R.id.image_container, 2);
        sViewsWithIds.put(R.id.image, 3);
        sViewsWithIds.put(R.id.premium_image, 4);
        sViewsWithIds.put(R.id.first_name, 5);
        sViewsWithIds.put(R.id.last_name, 6);
        sViewsWithIds.put(R.id.gender_container, 7);
        sViewsWithIds.put(R.id.gender_caption, 8);
        sViewsWithIds.put(R.id.gender_label, 9);
        sViewsWithIds.put(R.id.email_container, 10);
        sViewsWithIds.put(R.id.email_caption, 11);
        sViewsWithIds.put(R.id.email, 12);
        sViewsWithIds.put(R.id.country_container, 13);
        sViewsWithIds.put(R.id.country_caption, 14);
        sViewsWithIds.put(R.id.country_value, 15);
    }
    // non-zero while a rebind is pending
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final ScrollView rootScroll;

    public ProfileEditFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 is the root plus fifteen ids. The size must exceed the largest slot number, 15, or
        // that view has no place in the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ProfileEditFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the base constructor's order, not slot order. For example, slot 1
        // (avatar_container) comes first, then slot 14 (country_caption) and slot 13
        // (country_container), so renumbering an id in the static block requires the matching
        // change here.
        super(bindingComponent, root
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.TextView) bindings[14]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[11]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.EditText) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (ImageView) bindings[3]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.EditText) bindings[6]
            , (ImageView) bindings[4]
            );
        this.rootScroll = (android.widget.ScrollView) bindings[0];
        // Clearing the root's tag removes the layout marker mapBindings used. setRootTag then
        // stores this binding on the root view, and invalidateAll schedules the first rebind once
        // every field is set.
        this.rootScroll.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // This lock pairs with the writes in invalidateAll and executeBindings, so the 64-bit flag
        // is always read whole.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
