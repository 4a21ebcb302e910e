/*
 * Exposes the name TextView as a final public field set once by a subclass. The 0 passed to the
 * base constructor means no fields are observed.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

public abstract class NameItemBindingBase extends ViewDataBinding {
    @NonNull
    public final TextView nameText;

    protected NameItemBindingBase(DataBindingComponent bindingComponent, View root, TextView nameText
    ) {
        super(bindingComponent, root, 0);
        this.nameText = nameText;
    }

}
