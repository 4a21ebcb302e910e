/*
 * Binds the five sign-in buttons to one shared click listener, driven by a LoginActivity variable.
 * setActivity, or setVariable with the clickListener id, stores the activity, sets dirty bit 1 and
 * requests a rebind. invalidateAll sets bit 2 instead. executeBindings reads and clears the flags
 * under the lock. When either bit is set, it gives every button the shared ClickHandler, pointed
 * at the current activity, or clears their listeners if the activity is null.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.dradatro.android.login.LoginActivity;
import com.dradatro.android.login.R;

/**
 * Binding of login_buttons, the sign-in buttons included in activity_login. Slot 0 is the root,
 * slots 1 to 5 are the tagged buttons and slot 6 is the loading indicator found by id. Each button
 * forwards its click to the activity's matching handler.
 */
public final class LoginButtonsBinding extends ViewDataBinding {
    /**
     * Slot 6, the highest index, is why mapBindings is asked for 7 slots.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.loading_indicator, 6);
    }

    @NonNull
    public final StyledButton facebookButton;
    @NonNull
    public final StyledButton googleButton;
    @NonNull
    public final StyledButton docomoButton;
    @NonNull
    public final StyledButton emailLoginButton;
    @NonNull
    public final StyledButton signUpButton;
    @NonNull
    public final ProgressBar loadingIndicator;
    @NonNull
    private final LinearLayout rootLayout;
    private LoginActivity activity;
    private ClickHandler clickHandler;
    /**
     * -1 marks every bit dirty until the constructor's invalidateAll replaces it with 2.
     */
    private long dirtyFlags = -1L;

    public LoginButtonsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private LoginButtonsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 means there are no observable local fields, so onFieldChange never matters.
        super(bindingComponent, root, 0);
        this.rootLayout = (LinearLayout) bindings[0];
        this.facebookButton = (StyledButton) bindings[1];
        this.googleButton = (StyledButton) bindings[2];
        this.docomoButton = (StyledButton) bindings[3];
        this.emailLoginButton = (StyledButton) bindings[4];
        this.signUpButton = (StyledButton) bindings[5];
        this.loadingIndicator = (ProgressBar) bindings[6];
        this.rootLayout.setTag(null);
        this.facebookButton.setTag(null);
        this.googleButton.setTag(null);
        this.docomoButton.setTag(null);
        this.emailLoginButton.setTag(null);
        this.signUpButton.setTag(null);
        setRootTag(root);
        // The first bind runs while activity is still null, so the buttons have no listener until
        // setActivity is called.
        invalidateAll();
    }

    public void setActivity(@Nullable LoginActivity activity) {
        this.activity = activity;
        synchronized (this) {
            // OR keeps a pending bit 2 from invalidateAll while adding bit 1.
            dirtyFlags |= 1;
        }
        notifyPropertyChanged(BindingIds.clickListener);
        super.requestRebind();
    }

    @Nullable
    public LoginActivity getActivity() {
        return activity;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment drops bit 1, but bit 2 alone still passes the mask of 3 in
            // executeBindings.
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // A non-null value that is not a LoginActivity fails the cast with ClassCastException.
        if (BindingIds.clickListener == variableId) {
            setActivity((LoginActivity) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Clearing under the lock keeps a setActivity that arrives during binding for the next
            // pass.
            this.dirtyFlags = 0;
        }
        // Mask 3 covers bits 1 and 2. After invalidateAll the flags are 2, and 2 & 3 = 2, so the
        // listeners are reset.
        if ((dirtyFlags & 3) != 0) {
            ClickHandler handler = null;
            if (activity != null) {
                // One handler is created and reused, so buttons that already hold it dispatch to a
                // newly set activity at once.
                if (clickHandler == null) {
                    clickHandler = new ClickHandler();
                }
                clickHandler.activity = activity;
                handler = clickHandler;
            }
            // With a null activity, handler stays null and each button's listener is cleared.
            facebookButton.setOnClickListener(handler);
            googleButton.setOnClickListener(handler);
            docomoButton.setOnClickListener(handler);
            emailLoginButton.setOnClickListener(handler);
            signUpButton.setOnClickListener(handler);
        }
    }

    /** One listener for the five buttons; the clicked view picks the activity's handler. */
    static final class ClickHandler implements View.OnClickListener {
        LoginActivity activity;

        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.facebook_button) {
                activity.onFacebookClicked(view);
            } else if (id == R.id.google_button) {
                activity.onGoogleClicked(view);
            } else if (id == R.id.docomo_button) {
                activity.onDocomoClicked(view);
            } else if (id == R.id.sign_up_button) {
                activity.onSignupClicked(view);
            } else {
                // Any id not matched above, whichever view it belongs to, reaches onLoginClicked.
                activity.onLoginClicked(view);
            }
        }
    }
}
