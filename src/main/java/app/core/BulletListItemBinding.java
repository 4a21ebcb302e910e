/*
 * Abstract binding for the bullet row. It exposes the row's three views as final fields and holds
 * a bindable bulletText, which concrete subclasses apply through setBulletText.
 */
package app.core;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Bullet listItem Binding
 */
public abstract class BulletListItemBinding extends ViewDataBinding {
  @NonNull public final View topView;
  @NonNull public final LinearLayout listContainer;
  @NonNull public final TextView label;
  @Bindable protected String bulletText;
  protected BulletListItemBinding(DataBindingComponent bindingComponent, View root_
, View topView, LinearLayout listContainer, TextView label
) {
    // The 0 passed to ViewDataBinding is the number of observable local fields, so no change
    // listeners are registered on bound objects.
    super(bindingComponent, root_, 0);
    this.topView = topView;
    this.listContainer = listContainer;
    this.label = label;
  }
  public abstract void setBulletText(@Nullable String bulletText);
}
