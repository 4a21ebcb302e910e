/*
 * Declares the title and message views, one included binding and the bindable activity for the
 * updated-terms screen; the subclass implements setActivity and the binding pass.
 */
package app.core;

import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public abstract class UpdatedTermsOfServiceBinding extends android.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.TextView mTitle;

    @NonNull
    public final IncludeTermsOfServiceContentBinding mToolbar;

    @NonNull
    public final android.widget.TextView mMessage;

    @Bindable
    protected com.dradatro.android.login.termsofservice.updatedtermsofservice.UpdatedTermsOfServiceActivity mActivity;

    protected UpdatedTermsOfServiceBinding(android.databinding.DataBindingComponent bindingComponent, View root,
        android.widget.TextView Title,
        IncludeTermsOfServiceContentBinding Toolbar,
        android.widget.TextView Message
    ) {
        // One tracked field, matching the single included binding; the two text views are plain
        // references and are not registered as contained bindings.
        super(bindingComponent, root, 1);
        this.mTitle = Title;
        this.mToolbar = Toolbar;
        setContainedBinding(this.mToolbar);
        this.mMessage = Message;
    }
    public abstract void setActivity(@Nullable com.dradatro.android.login.termsofservice.updatedtermsofservice.UpdatedTermsOfServiceActivity Activity);
}
