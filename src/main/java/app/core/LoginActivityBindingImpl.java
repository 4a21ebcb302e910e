/*
 * Wires the login layout to a LoginActivity and a visibility flag through dirty bits. The
 * constructor maps the inflated views into an 18-slot array, casts the slots into the base fields
 * and invalidates everything. Each setter sets one bit and requests a rebind, and executeBindings
 * later reads and clears the bits and rebinds only the parts whose bits are set. Bit 0x1 marks a
 * change in the included buttons binding, 0x2 the activity, 0x4 the flag and 0x8 a full
 * invalidation.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.percent.PercentRelativeLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradatro.android.login.R;

import com.dradatro.android.login.LoginActivity;

public final class LoginActivityBindingImpl extends LoginActivityBinding {
    /**
     * The size 18 matches the mapBindings call: slots 0 to 5 are tagged views, slot 6 is the
     * include, and slots 7 to 17 are views found by id.
     */
    @Nullable
    private static final IncludedLayouts includedLayouts = new IncludedLayouts(18);
    @Nullable
    private static final SparseIntArray viewIdMap;
    /**
     * Created on first use and reused on later passes; only its activity field is reassigned.
     */
    private LoginClickHandler loginClickHandler;
    /**
     * Set of pending-work bits, read and written only inside synchronized(this).
     */
    private long dirtyFlags;
    @NonNull
    private final PercentRelativeLayout percentLayout;
    @NonNull
    private final FrameLayout rootFrame;
    private RemindMeLaterClickHandler remindMeLaterHandler;

    static {
        // The login_buttons include sits under the view in slot 1, the percent layout, and its
        // binding is stored in slot 6.
        includedLayouts.setIncludes(1, new String[]{"login_buttons"}, new int[]{6}, new int[]{R.layout.login_buttons});
        (viewIdMap = new SparseIntArray()).put(R.id.background_image, 7);
        LoginActivityBindingImpl.viewIdMap.put(R.id.background_video, 8);
        LoginActivityBindingImpl.viewIdMap.put(R.id.login_mandatory_title, 9);
        LoginActivityBindingImpl.viewIdMap.put(R.id.login_mandatory_description, 10);
        LoginActivityBindingImpl.viewIdMap.put(R.id.rt_login_button_container, 11);
        LoginActivityBindingImpl.viewIdMap.put(R.id.rt_login_have_an_account_container, 12);
        LoginActivityBindingImpl.viewIdMap.put(R.id.rt_login_remind_me_later_container, 13);
        LoginActivityBindingImpl.viewIdMap.put(R.id.logo, 14);
        LoginActivityBindingImpl.viewIdMap.put(R.id.reveal, 15);
        LoginActivityBindingImpl.viewIdMap.put(R.id.login_fragment_container, 16);
        LoginActivityBindingImpl.viewIdMap.put(R.id.progress, 17);
    }

    public LoginActivityBindingImpl(@Nullable final DataBindingComponent dataBindingComponent, @NonNull final View view) {
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 18, LoginActivityBindingImpl.includedLayouts, LoginActivityBindingImpl.viewIdMap));
    }

    private LoginActivityBindingImpl(final DataBindingComponent dataBindingComponent, final View view, final Object[] bindings) {
        // The slot order must match the base constructor's parameter order; for example, slot 2
        // becomes mandatoryDescriptionContainer and slots 3 and 5 become the two login buttons.
        super(dataBindingComponent, view, (RatioCropImageView)bindings[7], (VideoPlayerView)bindings[8], (LoginButtonsBinding)bindings[6], (FrameLayout)bindings[16], (LinearLayout)bindings[2], (TextView)bindings[10], (TextView)bindings[9], (ImageView)bindings[14], (FrameLayout)bindings[17], (StyledButton)bindings[4], (DotView)bindings[15], (StyledButton)bindings[3], (StyledButton)bindings[5], (FrameLayout)bindings[11], (LinearLayout)bindings[12], (RelativeLayout)bindings[13]);
        // All bits are set, so the object reads as dirty until invalidateAll below narrows the
        // flags to 0x8.
        this.dirtyFlags = -1L;
        // Clears the tags that were used to locate these views during mapping.
        this.mandatoryDescriptionContainer.setTag((Object)null);
        (this.rootFrame = (FrameLayout)bindings[0]).setTag((Object)null);
        (this.percentLayout = (PercentRelativeLayout)bindings[1]).setTag((Object)null);
        this.remindMeLaterButton.setTag((Object)null);
        this.loginButton.setTag((Object)null);
        this.secondaryLoginButton.setTag((Object)null);
        this.setRootTag(view);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 on its own makes both masks, 0xA and 0xC, match in executeBindings.
            this.dirtyFlags = 8L;
        }
        // Also invalidates the included binding, so its views refresh in the same pass.
        this.loginButtons.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        if (this.loginButtons.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        boolean handled = true;
        // The activity is registered under the clickListener variable id rather than under an id
        // of its own.
        if (BindingIds.clickListener == variableId) {
            this.setActivity((LoginActivity)variable);
        }
        else if (BindingIds.showMandatoryLoginDescription == variableId) {
            // The cast unboxes the value, so it must be a non-null Boolean or this line throws.
            this.setShowMandatoryLoginDescription((boolean)variable);
        }
        else {
            // Unknown ids return false, which tells the caller that the variable does not belong
            // to this layout.
            handled = false;
        }
        return handled;
    }

    @Override
    public void setActivity(@Nullable final LoginActivity activity) {
        this.activity = activity;
        synchronized (this) {
            // Bit 0x2 matches only mask 0xA, so only the click listeners and the included
            // binding's activity are rebound.
            this.dirtyFlags |= 0x2L;
        }
        this.notifyPropertyChanged(BindingIds.clickListener);
        super.requestRebind();
    }

    @Override
    public void setShowMandatoryLoginDescription(final boolean showMandatoryLoginDescription) {
        this.showMandatoryLoginDescription = showMandatoryLoginDescription;
        synchronized (this) {
            // Bit 0x4 matches only mask 0xC. For flags 0x4, 0x4 & 0xA = 0 and 0x4 & 0xC = 4, so
            // only the description visibility is rebound.
            this.dirtyFlags |= 0x4L;
        }
        this.notifyPropertyChanged(BindingIds.showMandatoryLoginDescription);
        super.requestRebind();
    }


    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
            default: {
                return false;
            }
            case 0: {
                return this.onChangeAllField(fieldId);
            }
        }
    }

    private boolean onChangeAllField(final int fieldId) {
        // Only an all-fields change sets bit 0x1; changes to specific properties are ignored and
        // return false.
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        // Copying the flags and zeroing them under the lock means a setter called during this pass
        // sets fresh bits for the next pass, and those bits are not lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final LoginActivity activity = this.activity;
        final boolean showMandatoryLoginDescription = this.showMandatoryLoginDescription;
        LoginClickHandler loginClickHandler = null;
        RemindMeLaterClickHandler remindMeLaterClickHandler = null;
        // When the activity is null, both handlers stay null, so the listeners set below are
        // cleared.
        if ((0xAL & dirtyFlags) != 0x0L && activity != null) {
            if (this.remindMeLaterHandler == null) {
                this.remindMeLaterHandler = new RemindMeLaterClickHandler();
                remindMeLaterClickHandler = this.remindMeLaterHandler;
            }
            else {
                remindMeLaterClickHandler = this.remindMeLaterHandler;
            }
            // The assignment stores the activity in the reused handler; the activity is non-null
            // here, so the handler itself is kept.
            remindMeLaterClickHandler = ((remindMeLaterClickHandler.activity = activity) == null) ? null : remindMeLaterClickHandler;
            if (this.loginClickHandler == null) {
                this.loginClickHandler = new LoginClickHandler();
                loginClickHandler = this.loginClickHandler;
            }
            else {
                loginClickHandler = this.loginClickHandler;
            }
            loginClickHandler = ((loginClickHandler.activity = activity) == null) ? null : loginClickHandler;
        }
        if ((0xAL & dirtyFlags) != 0x0L) {
            this.loginButtons.setActivity(activity);
            this.remindMeLaterButton.setOnClickListener((View.OnClickListener)remindMeLaterClickHandler);
            this.loginButton.setOnClickListener((View.OnClickListener)loginClickHandler);
            // Both login buttons share one handler instance and therefore call the same activity
            // method.
            this.secondaryLoginButton.setOnClickListener((View.OnClickListener)loginClickHandler);
        }
        if ((0xCL & dirtyFlags) != 0x0L) {
            BindingAdapters.bindVisibility(this.mandatoryDescriptionContainer, showMandatoryLoginDescription);
        }
        // Runs the included binding's pending work on every pass, including after a 0x1-only
        // change that matches neither local mask.
        this.executeBindingsOn(this.loginButtons);
    }

    /**
     * Static, so it holds no reference to the binding. onClick relies on activity having been set,
     * which executeBindings does before installing the handler.
     */
    public static final class LoginClickHandler implements View.OnClickListener {
        LoginActivity activity;

        @Override
        public final void onClick(final View view) {
            this.activity.onLoginClicked(view);
        }
    }

    public static final class RemindMeLaterClickHandler implements View.OnClickListener {
        LoginActivity activity;

        @Override
        public final void onClick(final View view) {
            this.activity.onRemindMeLaterClicked(view);
        }
    }
}
