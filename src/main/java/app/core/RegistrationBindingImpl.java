/*
 * Connects the avatar, birth date and join views of the registration layout to click handlers on
 * the registration activity. mapBindings fills 21 slots: the root and the three clickable views
 * come from layout tags at indices 0 to 3, and the others are found by id at 4 to 20. setActivity
 * stores the activity, sets dirty bit 0x1 and requests a rebind, while invalidateAll sets bit 0x2.
 * executeBindings clears the flags under the lock and, when either bit is present, refreshes three
 * reusable listeners and attaches them.
 */
package app.core;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.dradatro.android.runtasty.lite.R;

public final class RegistrationBindingImpl extends RegistrationBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps view ids to bindings-array slots; these views have no expressions and are only
        // exposed as fields.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.scroll_view, 4);
        sViewsWithIds.put(R.id.content, 5);
        sViewsWithIds.put(R.id.avatar_container, 6);
        sViewsWithIds.put(R.id.first_name_input_layout, 7);
        sViewsWithIds.put(R.id.first_name, 8);
        sViewsWithIds.put(R.id.last_name_input_layout, 9);
        sViewsWithIds.put(R.id.last_name, 10);
        sViewsWithIds.put(R.id.gender_picker, 11);
        sViewsWithIds.put(R.id.divider, 12);
        sViewsWithIds.put(R.id.email_layout, 13);
        sViewsWithIds.put(R.id.email, 14);
        sViewsWithIds.put(R.id.password_layout, 15);
        sViewsWithIds.put(R.id.password, 16);
        sViewsWithIds.put(R.id.spacer, 17);
        sViewsWithIds.put(R.id.bottom_part, 18);
        sViewsWithIds.put(R.id.loading_curtain, 19);
        sViewsWithIds.put(R.id.loading_progress, 20);
    }
    // variables
    private JoinClickListenerImpl mJoinListener;private AvatarClickListenerImpl mAvatarListener;private BirthDateClickListenerImpl mBirthDateListener;
    /**
     * All bits are set until the constructor's invalidateAll replaces them with 0x2.
     */
    private long mDirtyFlags = -1L;

    public RegistrationBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 21 is the highest slot, 20, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private RegistrationBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order follows the superclass parameter list, not the slot numbers; for example slot
        // 6 goes first as AvatarContainer, and slot 0 comes near the end as Root.
        super(bindingComponent, root
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.ImageView) bindings[1]
            , (ValuePickerView) bindings[2]
            , (android.view.View) bindings[18]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[12]
            , (android.support.design.widget.TextInputEditText) bindings[14]
            , (FontInputLayout) bindings[13]
            , (android.support.design.widget.TextInputEditText) bindings[8]
            , (FontInputLayout) bindings[7]
            , (GenderPickerView) bindings[11]
            , (android.widget.Button) bindings[3]
            , (android.support.design.widget.TextInputEditText) bindings[10]
            , (FontInputLayout) bindings[9]
            , (android.view.View) bindings[19]
            , (android.widget.ProgressBar) bindings[20]
            , (android.support.design.widget.TextInputEditText) bindings[16]
            , (FontInputLayout) bindings[15]
            , (android.widget.FrameLayout) bindings[0]
            , (android.view.View) bindings[4]
            , (android.view.View) bindings[17]
            );
        // Clears the tags only on the four views that were located through tags.
        this.mAvatar.setTag(null);
        this.mBirthDate.setTag(null);
        this.mJoin.setTag(null);
        this.mRoot.setTag(null);
        setRootTag(root);
        // Ensures the first binding pass attaches all three listeners.
        invalidateAll();
    }

    /**
     * Replaces any pending 0x1 with 0x2; both bits fall under the 0x3 mask, so the next pass does
     * the same work.
     */
    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
     * Only clickListener is accepted, carrying the activity; any other id returns false.
     */
    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BindingIds.clickListener == variableId) {
            setActivity((com.dradatro.android.login.registration.RegistrationActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setActivity(@Nullable com.dradatro.android.login.registration.RegistrationActivity Activity) {
        // The field is written before the lock; the flag bit set below is what executeBindings
        // checks.
        this.mActivity = Activity;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.clickListener);
        super.requestRebind();
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected final void executeBindings() {
        // Taking and zeroing the flags under the lock means a setActivity that arrives during the
        // pass sets a new bit and gets its own pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.dradatro.android.login.registration.RegistrationActivity activity = mActivity;
        JoinClickListenerImpl activityOnJoinClickedAndroidViewViewOnClickListener = null;
        AvatarClickListenerImpl activityOnAvatarClickedAndroidViewViewOnClickListener = null;
        BirthDateClickListenerImpl activityOnBirthDateContainerClickedAndroidViewViewOnClickListener = null;

        // Example: after the constructor the flags are 0x2, and 0x2 & 0x3 is nonzero, so the
        // listeners are built whenever an activity is present; with a null activity the locals
        // stay null.
        if ((dirtyFlags & 0x3L) != 0 && activity != null) {

                // Each listener is created once and reused; the assignment below sets value and
                // tests it in one step, and since activity is non-null here, the listener is
                // always chosen.
                JoinClickListenerImpl joinListener;
                if (mJoinListener == null) {
                    joinListener = new JoinClickListenerImpl();
                    mJoinListener = joinListener;
                } else {
                    joinListener = mJoinListener;
                }
                // read (activity) == (null) ? null : activity::onJoinClicked
                activityOnJoinClickedAndroidViewViewOnClickListener = ((joinListener.value = activity) == (null)) ? (null) : (joinListener);


                AvatarClickListenerImpl avatarListener;
                if (mAvatarListener == null) {
                    avatarListener = new AvatarClickListenerImpl();
                    mAvatarListener = avatarListener;
                } else {
                    avatarListener = mAvatarListener;
                }
                // read (activity) == (null) ? null : activity::onAvatarClicked
                activityOnAvatarClickedAndroidViewViewOnClickListener = ((avatarListener.value = activity) == (null)) ? (null) : (avatarListener);


                BirthDateClickListenerImpl birthDateListener;
                if (mBirthDateListener == null) {
                    birthDateListener = new BirthDateClickListenerImpl();
                    mBirthDateListener = birthDateListener;
                } else {
                    birthDateListener = mBirthDateListener;
                }
                // read (activity) == (null) ? null : activity::onBirthDateContainerClicked
                activityOnBirthDateContainerClickedAndroidViewViewOnClickListener = ((birthDateListener.value = activity) == (null)) ? (null) : (birthDateListener);
        }
        // Not guarded by the activity check, so binding a null activity removes the click
        // listeners from all three views.
        if ((dirtyFlags & 0x3L) != 0) {

            this.mAvatar.setOnClickListener(activityOnAvatarClickedAndroidViewViewOnClickListener);
            this.mBirthDate.setOnClickListener(activityOnBirthDateContainerClickedAndroidViewViewOnClickListener);
            this.mJoin.setOnClickListener(activityOnJoinClickedAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static final class JoinClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The activity from the last binding pass; a click calls its onJoinClicked with the
         * clicked view.
         */
        com.dradatro.android.login.registration.RegistrationActivity value;
        @Override
        public final void onClick(android.view.View v) {
            this.value.onJoinClicked(v);
        }
    }
    public static final class AvatarClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * A click calls onAvatarClicked on this stored activity.
         */
        com.dradatro.android.login.registration.RegistrationActivity value;
        @Override
        public final void onClick(android.view.View v) {
            this.value.onAvatarClicked(v);
        }
    }
    public static final class BirthDateClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * A click calls onBirthDateContainerClicked on this stored activity; this listener is
         * attached to the birth date picker.
         */
        com.dradatro.android.login.registration.RegistrationActivity value;
        @Override
        public final void onClick(android.view.View v) {
            this.value.onBirthDateContainerClicked(v);
        }
    }
}
