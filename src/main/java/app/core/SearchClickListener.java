/*
 * Click handler that switches the recipe search fragment into search mode. It hides the title,
 * hides the search close button and enables the action-bar home button, then restyles the search
 * text field.
 */
package app.core;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;

final class SearchClickListener implements View.OnClickListener {

    @NonNull
    private final RecipeSearchFragment fragment;

    SearchClickListener(@NonNull RecipeSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // titleView can be null here, so it is checked before being hidden.
        if (fragment.titleView != null) {
            fragment.titleView.setVisibility(View.GONE);
        }

        RecipeSearchFragment.hideSearchCloseButton(fragment.toolbar);

        fragment.setActionBarHomeEnabled(true);

        try {
            EditText searchTextView = (EditText) fragment.searchView.findViewById(android.support.v7.appcompat.R.id.search_src_text);

            // TextView has no public setter for the cursor drawable, so its private field is set via reflection.

            Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
            // setAccessible is required because the field is private; without it set() throws
            // IllegalAccessException.
            field.setAccessible(true);
            field.set(searchTextView, com.dradatro.android.runtasty.lite.R.drawable.color_search_cursor);

            // remove the default padding of the search field

            searchTextView.setPadding(0, 0, 0, 0);
        } catch (IllegalAccessException e) {
            // If the field lookup or write fails, the error is only logged and the padding reset
            // that follows it is skipped.
            Logger.logError(e);
        } catch (NoSuchFieldException e) {
            Logger.logError(e);
        }
    }

}
