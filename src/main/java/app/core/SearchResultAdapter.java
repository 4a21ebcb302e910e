/*
 * Shows search results in a list, one row per SearchItem with an optional icon and one or two text
 * lines. Callers assign the public data list directly; a null list counts as empty, and getItem
 * hands out each item's payload rather than the item itself. The filter does no matching: it only
 * reports the current size and refreshes the list when that size is above zero.
 */
package app.core;

import com.dradatro.android.common.R;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public final class SearchResultAdapter extends BaseAdapter implements Filterable
{
    public static final class SearchItem
    {
        /**
         * Package-private fields, so items are filled from within app.core; an iconResId of 0
         * means no icon.
         */
        String line1, line2;
        int iconResId;
        Object payload;
    }

    static final class ViewHolder
    {
        ImageView iconView;
        TextView line1View;
        TextView line2View;
    }

    private Context context;
    public List<SearchItem> data;

    public SearchResultAdapter(Context context)
    {
        this.context = context;
    }

    @Override
    public final int getCount()
    {
        if (data != null)
        {
            return data.size();
        }
        return 0;
    }

    @Override
    public final Object getItem(int position)
    {
        if (data != null)
        {
            return data.get(position).payload;
        }

        return null;
    }

    @Override
    public final long getItemId(int position)
    {
        // Row ids are the positions themselves, so an item's id changes whenever the list order
        // changes.
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        // data is read without a null check, relying on the list view asking only for positions
        // below getCount, which is 0 while data is null.
        SearchItem item = data.get(position);
        ViewHolder holder;
        // Recycled rows keep their ViewHolder in the tag, so the three child lookups happen once
        // per inflated row.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_search, null);

            holder = new ViewHolder();
            holder.iconView = (ImageView) convertView.findViewById(R.id.list_item_search_icon);
            holder.line1View = (TextView) convertView.findViewById(R.id.list_item_search_line1);
            holder.line2View = (TextView) convertView.findViewById(R.id.list_item_search_line2);

            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        if (item.iconResId != 0)
        {
            holder.iconView.setImageResource(item.iconResId);
            holder.iconView.setVisibility(View.VISIBLE);
        }
        else
        {
            // INVISIBLE hides the icon but keeps its space in the row, whereas an empty second
            // line below is removed with GONE.
            holder.iconView.setVisibility(View.INVISIBLE);
        }

        holder.line1View.setText(item.line1);
        holder.line2View.setText(item.line2);

        // Testing the view's text after setting it treats a null and an empty line2 alike.
        if (TextUtils.isEmpty(holder.line2View.getText()))
        {
            holder.line2View.setVisibility(View.GONE);
        }
        else
        {
            holder.line2View.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    @Override
    public final Filter getFilter() {
        return this.filter;
    }

    //just perform some self notifications
    private Filter filter = new Filter() {
        protected final Filter.FilterResults performFiltering(CharSequence charsequence)
        {
            FilterResults filterresults = new FilterResults();
            // Filter runs performFiltering on a worker thread and publishResults on the UI thread.
            // A null constraint leaves the count at 0, so no refresh follows.
            if(charsequence != null)
            {
                filterresults.count = getCount();
            }
            return filterresults;
        }

        protected final void publishResults(CharSequence charsequence, FilterResults filterresults)
        {
            if(filterresults != null && filterresults.count > 0)
            {
                notifyDataSetChanged();
            }
        }
    };
}
