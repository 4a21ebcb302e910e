/*
 * Supplies the rows of an auto-complete list: callers hand over a list of elements with setData,
 * and each row shows an optional icon and one or two text lines, using a view holder stored on
 * recycled row views. The filter does no matching of its own: for a non-null query it reports the
 * current row count and refreshes only when that count is above zero, so the rows shown are the
 * list last passed to setData. getItem returns the element's wrapped payload object, not the
 * element.
 */
package com.dradatro.android.common.adapter;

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

import com.dradatro.android.common.R;

import java.util.List;

public class AutoCompleteAdapter extends BaseAdapter implements Filterable {
    private List<AutoCompleteElement> data;
    /**
     * Filter runs performFiltering on a worker thread and publishResults on the UI thread; here it
     * only re-reports the adapter's size.
     */
    private Filter filter = new Filter() {
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // A count of zero, or null results, leaves the list as it is without a refresh.
            if (results != null && results.count > 0) {
                AutoCompleteAdapter.this.notifyDataSetChanged();
            }
        }

        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null constraint leaves count at its default of zero, so publishResults will not
            // refresh.
            if (constraint != null) {
                results.count = AutoCompleteAdapter.this.getCount();
            }
            return results;
        }
    };
    private Context context;

    /**
     * Pairs a payload object with its display data; an iconResId of 0 means no icon, and a null or
     * empty line2 hides the second line.
     */
    public static class AutoCompleteElement {
        private int iconResId;
        private Object item;
        private String line1;
        private String line2;

        public AutoCompleteElement(Object item, int iconResId, String line1, String line2) {
            this.item = item;
            this.iconResId = iconResId;
            this.line1 = line1;
            this.line2 = line2;
        }

        public int getIconResId() {
            return this.iconResId;
        }

        public Object getItem() {
            return this.item;
        }

        public String getLine1() {
            return this.line1;
        }

        public String getLine2() {
            return this.line2;
        }

        public void setIconResId(int iconResId) {
            this.iconResId = iconResId;
        }

        public void setItem(Object item) {
            this.item = item;
        }

        public void setLine1(String line1) {
            this.line1 = line1;
        }

        public void setLine2(String line2) {
            this.line2 = line2;
        }
    }

    /**
     * Holds the three child views in the row's tag so recycled rows skip the findViewById lookups.
     */
    static class ViewHolder {
        ImageView icon;
        TextView line1;
        TextView line2;

        ViewHolder() {
        }
    }

    public AutoCompleteAdapter(Context context) {
        this.context = context;
    }

    /**
     * Zero while no list has been set, so the list shows no rows and getView is not asked for any.
     */
    public int getCount() {
        return this.data != null ? this.data.size() : 0;
    }

    public Filter getFilter() {
        return this.filter;
    }

    /**
     * Returns the wrapped payload rather than the element, or null before setData has been called.
     */
    public Object getItem(int position) {
        return this.data != null ? this.data.get(position).item : null;
    }

    /**
     * The position serves as the id, so ids do not follow an element when setData reorders the
     * list.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        AutoCompleteElement item = this.data.get(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflating with a null root means no parent layout params are applied to the row's
            // root view.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.list_item_search, null);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.list_item_search_icon);
            viewHolder.line1 = (TextView) convertView.findViewById(R.id.list_item_search_line1);
            viewHolder.line2 = (TextView) convertView.findViewById(R.id.list_item_search_line2);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (item.getIconResId() != 0) {
            viewHolder.icon.setImageResource(item.getIconResId());
            viewHolder.icon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE instead of GONE keeps the icon's space, so the text lines stay aligned
            // with rows that do have icons.
            viewHolder.icon.setVisibility(View.INVISIBLE);
        }
        viewHolder.line1.setText(item.getLine1());
        viewHolder.line2.setText(item.getLine2());
        // Checks the TextView after setText, so both a null and an empty line2 end up hidden.
        if (TextUtils.isEmpty(viewHolder.line2.getText())) {
            viewHolder.line2.setVisibility(View.GONE);
        } else {
            viewHolder.line2.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Stores the caller's list reference as is and refreshes at once; changes the caller later
     * makes to that same list show up only after another notifyDataSetChanged.
     */
    public void setData(List<AutoCompleteElement> data) {
        this.data = data;
        notifyDataSetChanged();
    }
}
