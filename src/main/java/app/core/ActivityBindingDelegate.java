/*
 * Inflates an activity's layout through data binding on the first property read and hands back the
 * same binding on every later read, so the content view is set only once per delegate.
 */
package app.core;

import android.app.Activity;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.LayoutRes;

public final class ActivityBindingDelegate<T extends ViewDataBinding> {
    private T binding;
    private final int layoutRes;

    public final T getValue(Activity thisRef, KProperty<?> property) {
        Intrinsics.checkParameterIsNotNull(thisRef, "thisRef");
        Intrinsics.checkParameterIsNotNull(property, "property");
        // The first read calls setContentView with the stored layout id; later reads skip it and
        // return the cached binding.
        if (this.binding == null) {
            this.binding = DataBindingUtil.setContentView(thisRef, this.layoutRes);
        }

        T currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwNpe();
        }

        return currentBinding;
    }

    public ActivityBindingDelegate(@LayoutRes int layoutRes) {
        this.layoutRes = layoutRes;
    }
}
