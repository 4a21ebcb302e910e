/*
 * Data-binding implementation for the profile edit layout: it finds the layout's 28 views once,
 * then wires four click listeners to the bound UserProfileEditActivity. setActivity and
 * invalidateAll set bits in mDirtyFlags and ask for a rebind; executeBindings later takes and
 * clears those bits under the object lock and, when bit 1 or bit 2 is set, attaches listeners that
 * forward clicks to the activity. Listeners are created on first use and then reused, so a rebind
 * only repoints their activity field.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.AppCompatSpinner;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dradatro.android.runtasty.lite.R;

import com.dradatro.android.userprofile.edit.UserProfileEditActivity;

public final class UserProfileEditBindingImpl extends UserProfileEditBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    private BirthDateClickListener birthDateClickListener;
    private AvatarClickListener avatarClickListener;
    private HeightClickListener heightClickListener;
    private WeightClickListener weightClickListener;

    private long mDirtyFlags;

    static {
        sIncludes = null;
        // Maps each view id to its slot in the array mapBindings fills; slots 0 to 4 are not
        // listed here, and they hold the views whose tags the constructor clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.scroll_view, 5);
        sViewsWithIds.put(R.id.content, 6);
        sViewsWithIds.put(R.id.avatar_container, 7);
        sViewsWithIds.put(R.id.first_name_input_layout, 8);
        sViewsWithIds.put(R.id.first_name, 9);
        sViewsWithIds.put(R.id.last_name_input_layout, 10);
        sViewsWithIds.put(R.id.last_name, 11);
        sViewsWithIds.put(R.id.gender_picker, 12);
        sViewsWithIds.put(R.id.divider, 13);
        sViewsWithIds.put(R.id.email_layout, 14);
        sViewsWithIds.put(R.id.email, 15);
        sViewsWithIds.put(R.id.email_underline, 16);
        sViewsWithIds.put(R.id.country_layout, 17);
        sViewsWithIds.put(R.id.spinner_country, 18);
        sViewsWithIds.put(R.id.country_underline, 19);
        sViewsWithIds.put(R.id.birthdate_caption, 20);
        sViewsWithIds.put(R.id.birthdate_value, 21);
        sViewsWithIds.put(R.id.birthdate_underline, 22);
        sViewsWithIds.put(R.id.birthdate_error, 23);
        sViewsWithIds.put(R.id.height_value, 24);
        sViewsWithIds.put(R.id.weight_value, 25);
        sViewsWithIds.put(R.id.loading_curtain, 26);
        sViewsWithIds.put(R.id.loading_progress, 27);
    }

    public UserProfileEditBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // Passing 28 sizes the array to one slot per view, indices 0 to 27.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 28, sIncludes, sViewsWithIds));
    }

    private UserProfileEditBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        // Each cast pairs an array slot with the superclass constructor parameter in the same
        // position, so changing a slot means changing both this call and sViewsWithIds.
        super(dataBindingComponent, view, (FrameLayout) objArr[7], (ImageView) objArr[1], (TextView) objArr[20], (TextView) objArr[23], (FrameLayout) objArr[2], (View) objArr[22], (TextView) objArr[21], (android.view.View) objArr[6], (LinearLayout) objArr[17], (View) objArr[19], (View) objArr[13], (TextView) objArr[15], (LinearLayout) objArr[14], (View) objArr[16], (TextInputEditText) objArr[9], (FontInputLayout) objArr[8], (GenderPickerView) objArr[12], (FrameLayout) objArr[3], (TextView) objArr[24], (TextInputEditText) objArr[11], (FontInputLayout) objArr[10], (View) objArr[26], (ProgressBar) objArr[27], (LinearLayout) objArr[0], (android.view.View) objArr[5], (AppCompatSpinner) objArr[18], (FrameLayout) objArr[4], (TextView) objArr[25]);
        this.mDirtyFlags = -1;
        // Clears the tags mapBindings used to locate these tagged views; setRootTag then marks the
        // root with this binding.
        this.avatar.setTag(null);
        this.countryFrame.setTag(null);
        this.genderFrame.setTag(null);
        this.buttonBar.setTag(null);
        this.spinnerFrame.setTag(null);
        setRootTag(view);
        // Marks everything dirty so the first executeBindings runs even if setActivity is never
        // called; with a null activity that pass sets every listener to null.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Bit value 2 means every binding is stale; assigning instead of OR-ing drops bit 1,
            // and executeBindings treats both bits the same through mask 3.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, 1 or 2, means executeBindings still has work to do.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only BindingIds.clickListener is accepted, and its value must be a
        // UserProfileEditActivity or the cast throws; any other id returns false so the caller
        // knows it was not handled.
        if (BindingIds.clickListener == variableId) {
            setActivity((UserProfileEditActivity) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void setActivity(@Nullable UserProfileEditActivity userProfileEditActivity) {
        this.activity = userProfileEditActivity;
        synchronized (this) {
            // OR-ing keeps a pending bit 2 from invalidateAll, so 2 | 1 gives 3 and neither
            // request is lost.
            this.mDirtyFlags |= 1L;
        }
        // Property observers are notified before the rebind is requested.
        notifyPropertyChanged(BindingIds.clickListener);
        super.requestRebind();
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched, so no field change ever forces a rebind.
        return false;
    }

    @Override
    protected final void executeBindings() {
        long dirtyFlags;
        HeightClickListener heightClickListener;
        WeightClickListener weightClickListener;
        AvatarClickListener avatarClickListener;
        BirthDateClickListener birthDateClickListener = null;
        synchronized (this) {
            // Reading and zeroing the flags under the lock means a setActivity that races with
            // this pass sets fresh bits for the next rebind.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        HeightClickListener heightClickListener2 = null;
        UserProfileEditActivity userProfileEditActivity = this.activity;
        WeightClickListener weightClickListener2 = null;
        AvatarClickListener avatarClickListener2 = null;
        // With a null activity this block is skipped, the four locals stay null, and the calls
        // below detach every listener.
        if ((dirtyFlags & 3) != 0 && userProfileEditActivity != null) {
            if (this.heightClickListener == null) {
                heightClickListener = new HeightClickListener();
                this.heightClickListener = heightClickListener;
            } else {
                heightClickListener = this.heightClickListener;
            }
            // Points the reused listener at the current activity; since the activity is non-null
            // inside this block, the ternary always yields the listener itself.
            heightClickListener2 = (heightClickListener.activity = userProfileEditActivity) == null ? null : heightClickListener;
            if (this.weightClickListener == null) {
                weightClickListener = new WeightClickListener();
                this.weightClickListener = weightClickListener;
            } else {
                weightClickListener = this.weightClickListener;
            }
            weightClickListener2 = (weightClickListener.activity = userProfileEditActivity) == null ? null : weightClickListener;
            if (this.avatarClickListener == null) {
                avatarClickListener = new AvatarClickListener();
                this.avatarClickListener = avatarClickListener;
            } else {
                avatarClickListener = this.avatarClickListener;
            }
            avatarClickListener2 = (avatarClickListener.activity = userProfileEditActivity) == null ? null : avatarClickListener;
            if (this.birthDateClickListener == null) {
                birthDateClickListener = new BirthDateClickListener();
                this.birthDateClickListener = birthDateClickListener;
            } else {
                birthDateClickListener = this.birthDateClickListener;
            }
            birthDateClickListener = (birthDateClickListener.activity = userProfileEditActivity) == null ? null : birthDateClickListener;
        }
        if ((dirtyFlags & 3) != 0) {
            this.avatar.setOnClickListener(avatarClickListener2);
            this.countryFrame.setOnClickListener(birthDateClickListener);
            this.genderFrame.setOnClickListener(heightClickListener2);
            this.spinnerFrame.setOnClickListener(weightClickListener2);
        }
    }

    /**
     * Forwards a click to onHeightClicked; executeBindings attaches it to genderFrame only after
     * setting activity to a non-null value.
     */
    public static final class HeightClickListener implements View.OnClickListener {
        UserProfileEditActivity activity;

        @Override
        public final void onClick(View view) {
            this.activity.onHeightClicked(view);
        }
    }

    /**
     * Forwards a click to onWeightClicked and is attached to spinnerFrame.
     */
    public static final class WeightClickListener implements View.OnClickListener {
        UserProfileEditActivity activity;

        @Override
        public final void onClick(View view) {
            this.activity.onWeightClicked(view);
        }
    }

    /**
     * Forwards a click to onAvatarClicked and is attached to avatar.
     */
    public static final class AvatarClickListener implements View.OnClickListener {
        UserProfileEditActivity activity;

        @Override
        public final void onClick(View view) {
            this.activity.onAvatarClicked(view);
        }
    }

    /**
     * Forwards a click to onBirthDateContainerClicked and is attached to countryFrame.
     */
    public static final class BirthDateClickListener implements View.OnClickListener {
        UserProfileEditActivity activity;

        @Override
        public final void onClick(View view) {
            this.activity.onBirthDateContainerClicked(view);
        }
    }
}
