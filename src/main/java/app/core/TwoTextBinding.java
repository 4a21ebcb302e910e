/*
 * Base binding that exposes two TextViews of a layout. A concrete subclass passes them in, and
 * they never change after construction. The 0 passed to ViewDataBinding means no observable fields
 * are tracked.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

public abstract class TwoTextBinding extends ViewDataBinding
{
    @NonNull
    public final TextView firstText;
    @NonNull
    public final TextView secondText;
    
    protected TwoTextBinding(final DataBindingComponent dataBindingComponent, final View view, final TextView firstText, final TextView secondText) {
        super(dataBindingComponent, view, 0);
        this.firstText = firstText;
        this.secondText = secondText;
    }
}
