package app.core;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * A list of recent search terms, most recent first.  Terms added through
 * {@link #addRecent(String)} replace any case-insensitive duplicate, and the
 * list is kept to at most 50 entries.
 */
public final class SearchHistoryList extends ArrayList<String>
{

    /**
     * Construct a new SearchHistoryList
     * @param initialData Initial data contained by the list
     */
    public SearchHistoryList(final List<String> initialData)
    {
        // The initial data is copied as given. Duplicates and lengths over 50 are left alone,
        // because only addRecent enforces those limits.
        super(initialData);
        Intrinsics.checkParameterIsNotNull(initialData, "elements");
    }

    @Override
    public final boolean add(final String element)
    {
        // A plain add goes through the same dedupe, front insert and cap.
        return addRecent(element);
    }

    @Override
    public final int indexOf(final Object element)
    {
        return super.indexOf(element);
    }

    @Override
    public final int lastIndexOf(final Object element)
    {
        return super.lastIndexOf(element);
    }

    @Override
    public final boolean contains(final Object element)
    {
        return super.contains(element);
    }

    @Override
    public final boolean remove(final Object element)
    {
        return super.remove(element);
    }

    /**
     * Adds a new recent search to the front of the list, removing an earlier
     * entry that equals it ignoring case.
     * @param element A string search term
     * @return always {@code true}
     */
    public final boolean addRecent(final String element)
    {
        Intrinsics.checkParameterIsNotNull(element, "element");

        int index = -1;
        int position = 0;
        // Only the first case-insensitive match is found and removed.
        for (String entry : this)
        {
            if (element == null ? entry == null
                    : element.equalsIgnoreCase(entry))
            {
                index = position;
                break;
            }
            ++position;
        }

        if (index != -1)
        {
            // remove(int) removes by position.
            remove(index);
        }

        super.add(0, element);

        // Each call adds one term, so 50 stored terms plus a new one makes 51, and index 50 is the
        // oldest. A longer initial list stays over 50.
        if (size() > 50)
        {
            remove(50);
        }

        return true;
    }

}
