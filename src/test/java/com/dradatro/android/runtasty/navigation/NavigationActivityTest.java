/*
 * Starts the main navigation screen for a signed-in user and walks its bottom navigation through
 * all five tabs. For each tab it checks the fragment in the content container and the toolbar
 * title. Fragments appear asynchronously, so every check after a tab change goes through waitFor,
 * which drains the main looper and sleeps until the condition holds. shown and title read the
 * current state afresh on each call, which is why they can be polled.
 */
package com.dradatro.android.runtasty.navigation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dradatro.android.runtasty.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import app.core.FavouriteListFragment;
import app.core.NavigationHolder;
import app.core.ProfileFragment;
import app.core.RecipeListFragment;
import app.core.RecipeSearchFragment;
import app.core.SignedInUser;

@RunWith(RobolectricTestRunner.class)
public class NavigationActivityTest {

    /**
     * Polls the condition and runs pending main-looper tasks between tries, so posted fragment
     * transactions and view updates get applied. It gives up with an AssertionError after 20
     * seconds of wall-clock time.
     */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            // The looper is idled before sleeping because sleeping alone would leave tasks posted
            // to the main thread queued and the condition would never change.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait with an unchecked exception instead of continuing to
                // poll.
                throw new RuntimeException(e);
            }
        }
    }

    static Fragment shown(NavigationActivity activity) {
        // Returns whatever fragment currently sits in the content container, or null before the
        // first one is committed, in which case every instanceof check is false.
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    static String title(NavigationActivity activity) {
        return ((TextView) activity.findViewById(R.id.activity_navigation_toolbar_title)).getText().toString();
    }

    @Test
    public void opensOnTheRecipesTabAndSwitchesTabs() {
        // The user is signed in before the activity is built, because the profile tab's title
        // later comes from the signed-in user.
        SignedInUser.signIn();
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        waitFor(() -> shown(activity) instanceof RecipeListFragment);
        assertEquals("Recipes", title(activity));
        // There are five items, and setCurrentItem below takes their zero-based indices 0 to 4.
        assertEquals(5, activity.binding.navigation.getItemsCount());

        activity.binding.navigation.setCurrentItem(1);
        waitFor(() -> shown(activity) instanceof NavigationHolder);
        assertEquals("How-to", title(activity));
        activity.binding.navigation.setCurrentItem(2);
        waitFor(() -> shown(activity) instanceof RecipeSearchFragment);
        assertEquals("Search", title(activity));
        activity.binding.navigation.setCurrentItem(3);
        waitFor(() -> shown(activity) instanceof FavouriteListFragment);
        assertEquals("Favourites", title(activity));
        View emptyState = activity.findViewById(R.id.fragment_favourite_empty_state);
        // The empty state is waited for rather than asserted at once, because it becomes visible
        // only after the favourites screen has finished its own work.
        waitFor(() -> emptyState.getVisibility() == View.VISIBLE);
        View avatar = activity.findViewById(R.id.activity_navigation_toolbar_image);
        // The toolbar avatar stays GONE on the tabs before the profile tab, and the same view is
        // checked again after the switch.
        assertEquals(View.GONE, avatar.getVisibility());
        // The profile tab is titled with the user's name, beside the avatar.
        activity.binding.navigation.setCurrentItem(4);
        waitFor(() -> shown(activity) instanceof ProfileFragment);
        assertEquals("Ann Cook", title(activity));
        assertEquals(View.VISIBLE, avatar.getVisibility());
    }
}
