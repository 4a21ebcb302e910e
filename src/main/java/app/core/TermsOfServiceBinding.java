/*
 * Holds the bindings of the two sections included in the terms-of-service layout, together with
 * the bindable activity, leaving the binding pass to the subclass.
 */
package app.core;

import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.view.View;

public abstract class TermsOfServiceBinding extends android.databinding.ViewDataBinding {
    @NonNull
    public final IncludeTermsOfServiceContentBinding mToolbar;

    @NonNull
    public final ToolbarBinding mContent;

    @Bindable
    protected com.dradatro.android.login.termsofservice.TermsOfServiceActivity mActivity;

    protected TermsOfServiceBinding(android.databinding.DataBindingComponent bindingComponent, View root,
        IncludeTermsOfServiceContentBinding Toolbar,
        ToolbarBinding Content
    ) {
        // Two tracked fields, one for each included binding; setContainedBinding registers each
        // child as contained in this binding.
        super(bindingComponent, root, 2);
        this.mToolbar = Toolbar;
        setContainedBinding(this.mToolbar);
        this.mContent = Content;
        setContainedBinding(this.mContent);
    }
}
