/*
 * Array adapter for country names in a spinner; the closed spinner and its drop-down list use
 * different row layouts.
 */
package app.core;

import com.dradatro.android.runtasty.lite.R;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

public final class CountrySpinnerAdapter extends ArrayAdapter<String> implements SpinnerAdapter {
    /**
     * The layout id i is only stored by ArrayAdapter; both overrides below inflate their own
     * layouts.
     */
    public CountrySpinnerAdapter(@NonNull Context context, @LayoutRes int i, @NonNull String[] strArr) {
        super(context, i, strArr);
    }

    @Override
    @NonNull
    public final View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // convertView is not reused, so a new row is inflated on every call; its text is the item
        // at position.
        View row = LayoutInflater.from(getContext()).inflate(R.layout.view_spinner_country, parent, false);
        TextView textView = (TextView) row.findViewById(R.id.view_spinner_country_name);
        CharSequence item = getItem(position);
        textView.setText(item);
        return row;
    }

    @Override
    public final View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Same as getView, but with the drop-down row layout and its own text view id.
        View row = LayoutInflater.from(getContext()).inflate(R.layout.row_country_dropdown, parent, false);
        TextView textView = (TextView) row.findViewById(R.id.row_country_dropdown_country_name);
        CharSequence item = getItem(position);
        textView.setText(item);
        return row;
    }
}
