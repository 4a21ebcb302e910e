/*
 * Checks the history of SearchHistoryEditText on FindFriendsActivity. A term submitted on one
 * visit is offered on a later visit as a one-entry list under the field. The list hides when the
 * typed text matches no stored term, and picking an entry puts it into the field. The second visit
 * uses a new activity instance, so the term outlives the first screen.
 */
package app.core;

import static com.dradatro.android.runtasty.Await.await;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;

import com.dradatro.android.friends.FriendsConfiguration;
import com.dradatro.android.friends.R;
import com.dradatro.android.friends.view.FindFriendsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** The search field's history, as the find-friends screen uses it. */
@RunWith(RobolectricTestRunner.class)
public class SearchHistoryEditTextTest {

    /**
     * The activity needs a FriendsConfiguration under the friendsConfig extra. setup() runs it to
     * the resumed state.
     */
    private static FindFriendsActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindFriendsActivity.class)
                .putExtra("friendsConfig", new FriendsConfiguration());
        return Robolectric.buildActivity(FindFriendsActivity.class, intent).setup().get();
    }

    @Test
    public void aSearchedTermIsOfferedOnTheNextVisitAndPicksItsText() throws InterruptedException {
        FindFriendsActivity first = open();
        SearchHistoryEditText input = first.findViewById(R.id.findFriendsInput);
        // Two letters start no friend search of the screen.
        input.setText("Cy");
        // The IME search action submits the text, and it is stored in the history even though it
        // is too short to start a search.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(View.GONE, first.findViewById(R.id.searchHistoryList).getVisibility());
        first.finish();

        FindFriendsActivity second = open();
        SearchHistoryEditText field = second.findViewById(R.id.findFriendsInput);
        ListView history = second.findViewById(R.id.searchHistoryList);
        // Clicking the empty field opens the history list.
        field.performClick();
        await(() -> history.getVisibility() == View.VISIBLE && history.getAdapter().getCount() == 1);
        assertEquals("Cy", history.getAdapter().getItem(0));
        // Text that no stored term starts with hides the list.
        field.setText("x");
        await(() -> history.getVisibility() == View.GONE);

        // An empty field matches every stored term, so the list shows again.
        field.setText("");
        await(() -> history.getVisibility() == View.VISIBLE);
        // Picking entry 0 copies its text into the field and closes the list.
        history.performItemClick(null, 0, 0);
        assertEquals("Cy", field.getText().toString());
        assertEquals(View.GONE, history.getVisibility());
    }
}
