/*
 * Fills a connect row from a ConnectItem: the icon, title and subtitle come from the item, and the
 * icon is tinted with the item's color resource resolved against the row's context. Row clicks
 * reach the function passed to the constructor through BaseItemViewHolder.
 */
package app.core;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import com.dradatro.android.runtasty.lite.R;

public final class ConnectViewHolder extends BaseItemViewHolder {
    @Override
    public final void bind(ListItem item, boolean withHighlighting) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        // Stores the item in the base class first, so the inherited click listener passes this
        // item.
        super.bind(item, withHighlighting);
        // The casts to ConnectItem throw ClassCastException if the adapter binds any other
        // ListItem here.
        View rootView = this.itemView;
        ((RatioCropImageView)rootView.findViewById(R.id.itemConnectIcon)).setImageResource(((ConnectItem)item).iconRes);
        ((TextView)rootView.findViewById(R.id.itemConnectText)).setText(((ConnectItem)item).titleText);
        ((TextView)rootView.findViewById(R.id.itemConnectSubtext)).setText(((ConnectItem)item).subtitleText);
        RatioCropImageView iconView = (RatioCropImageView)rootView.findViewById(R.id.itemConnectIcon);
        View colorSourceView = this.itemView;
        Intrinsics.checkExpressionValueIsNotNull(colorSourceView, "itemView");
        // ContextCompat resolves the color id to an ARGB int, which is then applied as a color
        // filter on the icon.
        iconView.setColorFilter(ContextCompat.getColor(colorSourceView.getContext(), ((ConnectItem)item).colorRes));
    }

    public ConnectViewHolder(View view, Function1<? super ListItem, Unit> onClick) {
        super(view, onClick);
        Intrinsics.checkParameterIsNotNull(view, "view");
    }


}
