package app.core;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.dradatro.android.runtasty.lite.R;

import java.util.Collections;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * An adapter for a dropdown list of previous search terms.  The history is
 * kept in SharedPrefStorage as a single comma-separated string under the
 * given key.  Every time the adapter is created, it fills the list with the
 * history previously stored under that key, if there is one.
 */
public final class SearchHistoryAdapter extends ArrayAdapter<String>
{

    private final SharedPrefStorage store;
    private final SearchHistoryList history;
    private final String historyKey;
    private final String separator;

    /**
     * Construct a new ArrayAdapter for storing string suggestions.
     * @param context The context required to load the ArrayAdapter and the storage
     * @param historyKey The key under which the search history is stored in
     * and loaded from SharedPrefStorage, as a comma-delimited string.
     */
    public SearchHistoryAdapter(final Context context, final String historyKey)
    {
        super(context, R.layout.list_item_search_history, R.id.query_textview);

        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(historyKey, "historyKey");
        this.historyKey = historyKey;
        this.separator = ",";
        this.store = new SharedPrefStorage(context);

        // A missing key gives null, which falls through to an empty history below.
        final String serialData = store.loadProperty(this.historyKey, String.class);

        List<String> dataList = null;
        if (serialData != null)
        {
            dataList = StringsKt.split((CharSequence) serialData,
                    new String[] {separator}, false, 0);
        }
        if (dataList == null)
        {
            dataList = Collections.emptyList();
        }

        // The stored order is kept as it is, so the most recent term shows first, the same as
        // after addSearchTerm.
        this.history = new SearchHistoryList(dataList);
        addAll(history);
    }

    /**
     * Adds a search term to remember in the history, also writing the
     * whole history to SharedPrefStorage.
     * @param searchTerm A search term to add
     */
    public final void addSearchTerm(final String searchTerm)
    {
        Intrinsics.checkParameterIsNotNull(searchTerm, "searchTerm");

        // The separator cannot appear inside a stored term, so it is replaced before the term is kept.
        history.addRecent(searchTerm.replace(separator, " "));

        // The whole history is rewritten on every add, joined with the same separator the
        // constructor splits on, so the next load restores the same terms in the same order.
        store.saveProperty(historyKey, CollectionsKt.joinTo(history,
                new StringBuilder(),
                separator, "", "", -1, "...", null).toString());

        // Refresh the adapter's items from the history
        clear();
        addAll(history);
    }

}
