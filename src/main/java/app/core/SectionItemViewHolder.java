/*
 * Binds a TitleItem to a section header row. The label is either the item's plain string resource
 * or that resource used as a format for the item's count. A call-to-action button is shown or
 * removed per item. Clicking the button passes the bound item to the callback given at
 * construction.
 */
package app.core;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.Arrays;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

public final class SectionItemViewHolder extends BaseItemViewHolder {

    /**
     * Created anew on each bind, so a recycled row reports the item it currently shows.
     */
    public final class SectionClickListener implements View.OnClickListener {
        final ListItem item;
        final SectionItemViewHolder holder;

        public SectionClickListener(SectionItemViewHolder sectionItemViewHolder, ListItem listItem) {
            this.holder = sectionItemViewHolder;
            this.item = listItem;
        }

        @Override
        public final void onClick(View view) {
            // When no callback was supplied, the click does nothing.
            Function1<TitleItem, Unit> blockFunction = this.holder.onSectionClick;
            if (blockFunction != null) {
                blockFunction.invoke((TitleItem) this.item);
            }
        }
    }

    final Function1<TitleItem, Unit> onSectionClick;
    /**
     * A count with this value means no number appears in the label.
     */
    private final int unsetCount = -1;

    public SectionItemViewHolder(View view, Function1<? super TitleItem, Unit> blockFunction) {
        super(view);
        Intrinsics.checkParameterIsNotNull(view, "itemView");
        this.onSectionClick = (Function1<TitleItem, Unit>) blockFunction;
    }

    @Override
    public final void bind(ListItem listItem, boolean withHighlighting) {
        Intrinsics.checkParameterIsNotNull(listItem, "item");
        View view = this.itemView;
        // With count -1 the resource text is set as it is, keeping any styling that getText
        // returns.
        if (((TitleItem) listItem).count == this.unsetCount) {
            TextView textView = (TextView) view.findViewById(com.dradatro.android.friends.R.id.itemSectionLabel);
            Intrinsics.checkExpressionValueIsNotNull(textView, "itemSectionLabel");
            textView.setText(view.getContext().getText(((TitleItem) listItem).name));
        } else {
            StringCompanionObject stringLocale = StringCompanionObject.INSTANCE;
            String labelFormat = view.getContext().getString(((TitleItem) listItem).name);
            Intrinsics.checkExpressionValueIsNotNull(labelFormat, "context.getString(item.name)");
            TextView countLabel = (TextView) view.findViewById(com.dradatro.android.friends.R.id.itemSectionLabel);
            Intrinsics.checkExpressionValueIsNotNull(countLabel, "itemSectionLabel");
            Object[] formatArgs = new Object[]{Integer.valueOf(((TitleItem) listItem).count)};
            // Example: a resource of "Friends (%d)" with count 3 gives "Friends (3)". Formatting
            // uses the default locale.
            String text = String.format(labelFormat, Arrays.copyOf(formatArgs, formatArgs.length));
            Intrinsics.checkExpressionValueIsNotNull(text, "java.lang.String.format(format, *args)");
            countLabel.setText((CharSequence) text);
        }
        View ctaButton = (Button) view.findViewById(com.dradatro.android.friends.R.id.itemSectionCTA);
        // The call-to-action button follows showDivider.
        if (((TitleItem) listItem).showDivider) {
            ctaButton.setVisibility(View.VISIBLE);
        } else {
            ctaButton.setVisibility(View.GONE);
        }
        // A new listener on each bind replaces the old one, tying clicks to this item.
        ctaButton.setOnClickListener(new SectionClickListener(this, listItem));
    }
}
