/*
 * Concrete binding for the login layout: it maps the inflated view tree into an array, hands the
 * views to LoginBindingBase and keeps a bit mask of what needs rebinding. setHandler and
 * invalidateAll set bits and request a rebind. executeBindings later takes and clears the mask
 * under the lock and attaches click listeners that forward to the handler's onLoginClicked and
 * onForgotPasswordClicked.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;

import com.dradatro.android.login.R;

public final class LoginBindingImpl extends LoginBindingBase {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Ids for slots 3 to 7 of the bindings array; slots 0 to 2, the root and the two buttons,
        // have no entry here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.email_layout, 3);
        sViewsWithIds.put(R.id.email, 4);
        sViewsWithIds.put(R.id.password_layout, 5);
        sViewsWithIds.put(R.id.password, 6);
        sViewsWithIds.put(R.id.progress, 7);
    }

    @NonNull
    private final FrameLayout rootLayout;
    private ForgotPasswordClickListener forgotPasswordListener;
    private LoginClickListener loginListener;
    /**
     * Bit value 1 marks a handler change and bit value 2 a full invalidate. The initial -1 has
     * every bit set until the first executeBindings clears it.
     */
    private long dirtyFlags = -1L;

    public LoginBindingImpl(@Nullable final DataBindingComponent __bindingComponent, @NonNull final View root) {
        this(__bindingComponent, root, mapBindings(__bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private LoginBindingImpl(final DataBindingComponent __bindingComponent, final View root, final Object[] bindings) {
        // Array order differs from parameter order: slot 2 is forgotPasswordButton and slot 1 is
        // loginButton, matching the base constructor's parameter list.
        super(__bindingComponent, root, (AutoCompleteTextView)bindings[4], (FontInputLayout)bindings[3], (StyledButton)bindings[2], (StyledButton)bindings[1], (TextInputEditText)bindings[6], (FontInputLayout)bindings[5], (FrameLayout)bindings[7]);
        // Clears the tags on the buttons and the root once mapBindings has used them to fill their
        // slots.
        this.forgotPasswordButton.setTag(null);
        this.loginButton.setTag(null);
        this.rootLayout = (FrameLayout)bindings[0];
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing, replacing pending bits with the invalidate bit; 2 still
            // passes the & 3 test in executeBindings.
            dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only the clickListener id is accepted, and it sets the handler; any other id returns
        // false.
        if (DataBindingIds.clickListener == variableId) {
            setHandler((LoginFragment) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setHandler(@Nullable final LoginFragment Handler) {
        this.handler = Handler;
        synchronized (this) {
            // Set under the lock so that executeBindings, which reads and clears the mask under
            // the same lock, cannot drop this bit.
            dirtyFlags |= 1;
        }
        notifyPropertyChanged(DataBindingIds.clickListener);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        LoginClickListener loginClickListenerAndroidViewViewOnClickListener = null;

        ForgotPasswordClickListener  forgotPasswordClickListenerAndroidViewViewOnClickListener = null;
        LoginFragment Handler = this.handler;

        // Mask 3 covers both the handler bit and the invalidate bit, so either one recomputes the
        // listeners.
        if ((dirtyFlags & 3) != 0) {
            if (Handler != null) {
                // read Handler::onForgotPasswordClicked
                if (forgotPasswordListener == null) {
                    // Listener objects are created once and reused; later rebinds only swap their
                    // handler.
                    forgotPasswordListener = new ForgotPasswordClickListener();
                }
                forgotPasswordListener.handler = Handler;
                forgotPasswordClickListenerAndroidViewViewOnClickListener = Handler == null ? null : forgotPasswordListener;
                // read Handler::onLoginClicked
                if (loginListener == null) {
                    loginListener = new LoginClickListener();
                }
                loginListener.handler = Handler;
                loginClickListenerAndroidViewViewOnClickListener = Handler == null ? null : loginListener;
            }
        }
        // Also runs when Handler is null, setting both listeners to null so the buttons stop
        // calling a previous handler.
        if ((dirtyFlags & 3) != 0) {
            forgotPasswordButton.setOnClickListener(forgotPasswordClickListenerAndroidViewViewOnClickListener);
            loginButton.setOnClickListener(loginClickListenerAndroidViewViewOnClickListener);
        }
    }

    public static final class ForgotPasswordClickListener implements View.OnClickListener {
        LoginFragment handler;

        @Override
        public void onClick(View view) {
            this.handler.onForgotPasswordClicked(view);
        }
    }

    public static final class LoginClickListener implements View.OnClickListener {
        LoginFragment handler;

        @Override
        public void onClick(View view) {
            this.handler.onLoginClicked(view);
        }
    }
}
