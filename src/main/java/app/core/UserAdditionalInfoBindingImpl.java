/*
 * Binds the additional-info screen to its activity and to a first name. setUser stores the
 * activity under bit 0x1, setFirstName stores the name under 0x2, and invalidateAll sets 0x4.
 * executeBindings refreshes four reusable click listeners when mask 0x5 matches, and formats the
 * subtitle from a string resource when mask 0x6 matches. A name change therefore never touches the
 * listeners, and an activity change never reformats the text.
 */
package app.core;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.dradatro.android.runtasty.lite.R;

public final class UserAdditionalInfoBindingImpl extends AdditionalInfoBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 6 to 9 are located by id; slots 0 to 5 come from layout tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.avatar_container, 6);
        sViewsWithIds.put(R.id.avatar_image, 7);
        sViewsWithIds.put(R.id.subtitle, 8);
        sViewsWithIds.put(R.id.message, 9);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mRoot;
    @NonNull
    private final android.view.View mAvatarImage;
    @NonNull
    private final android.widget.TextView mSubtitle;
    // variables
    private WeightClickListener mWeightListener;private DoneClickListener mDoneListener;private AvatarClickListener mAvatarListener;private HeightClickListener mHeightListener;
    /**
     * All bits are set until the constructor's invalidateAll leaves only 0x4.
     */
    private long mDirtyFlags = -1L;

    public UserAdditionalInfoBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots, indices 0 to 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private UserAdditionalInfoBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the superclass constructor order, not the slot order.
        super(bindingComponent, root
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (StyledButton) bindings[5]
            , (ValuePickerView) bindings[3]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (ValuePickerView) bindings[4]
            );
        // Clears the tags on the six tag-located views, including the three held privately here.
        this.toolbar.setTag(null);
        this.firstNameLayout.setTag(null);
        this.mRoot = (android.widget.RelativeLayout) bindings[0];
        this.mRoot.setTag(null);
        this.mAvatarImage = (android.view.View) bindings[1];
        this.mAvatarImage.setTag(null);
        this.mSubtitle = (android.widget.TextView) bindings[2];
        this.mSubtitle.setTag(null);
        this.lastNameLayout.setTag(null);
        setRootTag(root);
        // The first pass therefore formats the subtitle and wires all four listeners.
        invalidateAll();
    }

    /**
     * Overwrites pending bits with 0x4, which both masks include, so no pending work is lost.
     */
    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * clickListener carries the activity and firstName carries the name; a value of the wrong type
     * throws ClassCastException at the cast, and an unknown id returns false.
     */
    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BindingIds.clickListener == variableId) {
            setUser((com.dradatro.android.login.additionalinfo.UserAdditionalInfoActivity) variable);
        }
        else if (BindingIds.firstName == variableId) {
            setFirstName((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setUser(@Nullable com.dradatro.android.login.additionalinfo.UserAdditionalInfoActivity User) {
        // The activity is kept in the user field, which executeBindings reads as activity.
        this.user = User;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.clickListener);
        super.requestRebind();
    }
    @Override
    public final void setFirstName(@Nullable java.lang.String FirstName) {
        // A null name is stored as it is and later passed to the formatter.
        this.firstName = FirstName;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingIds.firstName);
        super.requestRebind();
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected final void executeBindings() {
        // The flags are taken and zeroed under the lock, so a setter running during the pass
        // schedules another pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.dradatro.android.login.additionalinfo.UserAdditionalInfoActivity activity = user;
        android.view.View.OnClickListener activityHeightClickedAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener activityDoneClickedAndroidViewViewOnClickListener = null;
        WeightClickListener activityWeightClickedAndroidViewViewOnClickListener = null;
        java.lang.String stringAdditionalInfoTitleNameFirstName = null;
        java.lang.String firstName = this.firstName;
        android.view.View.OnClickListener activityAvatarClickedAndroidViewViewOnClickListener = null;

        // Example: setFirstName alone leaves 0x2; 0x2 & 0x5 is zero, so this block and the
        // listener assignment below are skipped and only the subtitle changes.
        if ((dirtyFlags & 0x5L) != 0 && activity != null) {

                // Each listener is created once and reused, with only value updated; since
                // activity is non-null here, the listener is always chosen.
                HeightClickListener heightListener;
                if (mHeightListener == null) {
                    heightListener = new HeightClickListener();
                    mHeightListener = heightListener;
                } else {
                    heightListener = mHeightListener;
                }
                // read (activity) == (null) ? null : activity::onHeightClicked
                activityHeightClickedAndroidViewViewOnClickListener = ((heightListener.value = activity) == (null)) ? (null) : (heightListener);


                DoneClickListener doneListener;
                if (mDoneListener == null) {
                    doneListener = new DoneClickListener();
                    mDoneListener = doneListener;
                } else {
                    doneListener = mDoneListener;
                }
                // read (activity) == (null) ? null : activity::onDoneClicked
                activityDoneClickedAndroidViewViewOnClickListener = ((doneListener.value = activity) == (null)) ? (null) : (doneListener);


                WeightClickListener weightListener;
                if (mWeightListener == null) {
                    weightListener = new WeightClickListener();
                    mWeightListener = weightListener;
                } else {
                    weightListener = mWeightListener;
                }
                // read (activity) == (null) ? null : activity::onWeightClicked
                activityWeightClickedAndroidViewViewOnClickListener = ((weightListener.value = activity) == (null)) ? (null) : (weightListener);


                AvatarClickListener avatarListener;
                if (mAvatarListener == null) {
                    avatarListener = new AvatarClickListener();
                    mAvatarListener = avatarListener;
                } else {
                    avatarListener = mAvatarListener;
                }
                // read (activity) == (null) ? null : activity::onAvatarClicked
                activityAvatarClickedAndroidViewViewOnClickListener = ((avatarListener.value = activity) == (null)) ? (null) : (avatarListener);
        }
        // Example: after setUser alone the flags are 0x1, and 0x1 & 0x6 is zero, so the subtitle
        // is not reformatted; when it is, the resource is read through the subtitle view and
        // formatted with the default locale.
        if ((dirtyFlags & 0x6L) != 0) {
            // format @string/additional_info_title_name with firstName
            stringAdditionalInfoTitleNameFirstName = java.lang.String.format(this.mSubtitle.getResources().getString(R.string.additional_info_title_name), firstName);
        }
        // Not gated on a non-null activity, so binding a null activity removes all four listeners.
        if ((dirtyFlags & 0x5L) != 0) {

            // The done listener goes on toolbar, height on firstNameLayout, avatar on the private
            // avatar view and weight on lastNameLayout.
            this.toolbar.setOnClickListener(activityDoneClickedAndroidViewViewOnClickListener);
            this.firstNameLayout.setOnClickListener(activityHeightClickedAndroidViewViewOnClickListener);
            this.mAvatarImage.setOnClickListener(activityAvatarClickedAndroidViewViewOnClickListener);
            this.lastNameLayout.setOnClickListener(activityWeightClickedAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Only the private subtitle view shows the formatted name.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mSubtitle, stringAdditionalInfoTitleNameFirstName);
        }
    }
    // Listener Stub Implementations
    public static final class AvatarClickListener implements android.view.View.OnClickListener{
        /**
         * Set during the binding pass; a click is forwarded with its view to this activity's
         * onAvatarClicked.
         */
        com.dradatro.android.login.additionalinfo.UserAdditionalInfoActivity value;
        @Override
        public final void onClick(android.view.View v) {
            this.value.onAvatarClicked(v);
        }
    }
    /**
     * Forwards a click to the stored activity's onWeightClicked; this listener is attached to
     * lastNameLayout.
     */
    public static final class WeightClickListener implements android.view.View.OnClickListener{
        com.dradatro.android.login.additionalinfo.UserAdditionalInfoActivity value;
        @Override
        public final void onClick(android.view.View v) {
            this.value.onWeightClicked(v);
        }
    }
    /**
     * Forwards a click to the stored activity's onDoneClicked; this listener is attached to
     * toolbar.
     */
    public static final class DoneClickListener implements android.view.View.OnClickListener{
        com.dradatro.android.login.additionalinfo.UserAdditionalInfoActivity value;
        @Override
        public final void onClick(android.view.View v) {
            this.value.onDoneClicked(v);
        }
    }
    /**
     * Forwards a click to the stored activity's onHeightClicked; this listener is attached to
     * firstNameLayout.
     */
    public static final class HeightClickListener implements android.view.View.OnClickListener{
        com.dradatro.android.login.additionalinfo.UserAdditionalInfoActivity value;
        @Override
        public final void onClick(android.view.View v) {
            this.value.onHeightClicked(v);
        }
    }
}
