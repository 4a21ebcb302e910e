/*
 * Drives the profile tab of the signed-in navigation activity. openProfile signs in, waits for the
 * recipe list, switches to tab index 4 and waits for the cross-selling cards; LogoutTest reuses
 * it. Tests then click cards, links and rows and check the started intent, the fragment on top or
 * the files on disk. They advance the main looper with waitFor or idle so posted work runs. card
 * lays the list out before returning a row, and tap sends touch events through the card, where
 * performClick would skip the card's touch handling.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dradatro.android.privacy.PrivacyWebViewActivity;
import com.dradatro.android.runtasty.RuntastyApp;
import com.dradatro.android.runtasty.lite.R;
import com.dradatro.android.runtasty.navigation.NavigationActivity;
import com.dradatro.android.runtasty.profile.about.AboutFragment;
import com.dradatro.android.runtasty.view.WebViewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The profile tab: cross-selling cards and their clicks, the links, the about screen and deleting
 * the downloaded videos.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTabTest {

    /**
     * Polls the condition for up to 20 seconds of wall time, advancing the main looper 10 ms per
     * round; unlike the how-to tests' helper, it does not sleep between rounds.
     */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /**
     * Returns the fragment now in the content container, or null when there is none.
     */
    static Fragment shown(NavigationActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    static NavigationActivity openProfile() {
        SignedInUser.signIn();
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        // Tabs switch once the navigation has loaded and opened the recipes.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof RecipeListFragment);
        activity.binding.navigation.setCurrentItem(4);
        waitFor(() -> shown(activity) instanceof ProfileFragment);
        RecyclerView cards = activity.findViewById(R.id.fragment_profile_info_cross_selling_content);
        // Callers lay out and pick cards, so at least one must be in the adapter.
        waitFor(() -> cards.getAdapter().getItemCount() > 0);
        return activity;
    }

    /**
     * Measures and lays out the list at 1080 × 20000 px on each call so the requested row is
     * bound; a position outside the adapter's count yields a null holder and the call throws.
     */
    static View card(NavigationActivity activity, int position) {
        RecyclerView cards = activity.findViewById(R.id.fragment_profile_info_cross_selling_content);
        cards.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        cards.layout(0, 0, 1080, 20000);
        return cards.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void crossSellingCardsOpenTheWebViewOrTheStore() {
        NavigationActivity activity = openProfile();
        // Balance and blog cards, then the two app cards while those apps are not installed.
        assertEquals(4, ((RecyclerView) activity.findViewById(R.id.fragment_profile_info_cross_selling_content)).getAdapter().getItemCount());
        View blog = card(activity, 1);
        // the banner's picture shows under its white text (Glide decodes it from the app's drawables)
        waitFor(() -> ((android.widget.ImageView) blog.findViewById(R.id.list_item_cross_selling_background)).getDrawable() != null);
        assertEquals(activity.getString(R.string.runtasty_cross_selling_blog_description),
                ((TextView) blog.findViewById(R.id.list_item_cross_selling_description)).getText().toString());
        // the white text stands on a solid placeholder while no image is drawn
        assertTrue(blog.findViewById(R.id.list_item_cross_selling_background).getBackground() != null);

        blog.performClick();
        // Waits until a WebViewFragment is among the added fragments.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content) != null
                && activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof WebViewFragment));
        WebView webView = activity.findViewById(R.id.fragment_webview_webview);
        assertEquals(activity.getString(R.string.runtasty_cross_selling_blog_url), shadowOf(webView).getLastLoadedUrl());
        assertEquals(activity.getString(R.string.runtasty_cross_selling_blog_description),
                ((TextView) activity.findViewById(R.id.activity_navigation_toolbar_title)).getText().toString());

        // Back pops the web view and the cards show again; card lays them out afresh before the
        // next tap.
        activity.onBackPressed();
        waitFor(() -> activity.findViewById(R.id.fragment_profile_info_cross_selling_content).isShown());
        // a tap on the card's "Get the app" button opens the store
        tap(card(activity, 2).findViewById(R.id.list_item_cross_selling_button));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=" + activity.getString(R.string.runtasty_cross_selling_app_results_url), store.getDataString());
    }

    /** A finger's tap at the middle of the view, dispatched from its card as the window would. */
    static void tap(View view) {
        // A view's left and top are relative to its parent, so the events go to that parent, which
        // must be the card, in its coordinates.
        View card = (View) view.getParent();
        // The centre of the view: a button at left 40 with width 200 is hit at x = 140.
        float x = view.getLeft() + view.getWidth() / 2f;
        float y = view.getTop() + view.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        // Down and up at the same point 50 ms apart make a tap, not a long press.
        card.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        card.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        // The click from the up event is posted to the main looper, so it runs only when the
        // looper idles.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void linksAndAboutOpen() {
        NavigationActivity activity = openProfile();
        activity.findViewById(R.id.fragment_profile_info_follow_twitter).performClick();
        assertEquals(activity.getString(R.string.runtasty_profile_browser_link_follow_twitter),
                shadowOf(activity).getNextStartedActivity().getDataString());

        activity.findViewById(R.id.fragment_profile_privacy_settings).performClick();
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        // Builds the privacy activity from the started intent so its title and loaded page can be
        // checked.
        PrivacyWebViewActivity privacyScreen = Robolectric.buildActivity(PrivacyWebViewActivity.class, privacy).setup().get();
        assertEquals(activity.getString(R.string.runtasty_profile_privacy_settings), privacyScreen.getTitle().toString());
        // The page's WebView is the first child of the activity's content frame.
        WebView privacyPage = (WebView) ((ViewGroup) privacyScreen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://www.company.example", shadowOf(privacyPage).getLastLoadedUrl());

        activity.findViewById(R.id.fragment_profile_info_about).performClick();
        waitFor(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof AboutFragment));
        TextView title = activity.findViewById(R.id.activity_navigation_toolbar_title);
        assertEquals("About", title.getText().toString());
        activity.findViewById(R.id.fragment_preference_about_help_url).performClick();
        waitFor(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof WebViewFragment));
        assertEquals(activity.getString(R.string.runtasty_profile_browser_link_support_feedback),
                shadowOf((WebView) activity.findViewById(R.id.fragment_webview_webview)).getLastLoadedUrl());
        // back from the help page to the about screen, under its title
        activity.onBackPressed();
        // Back from the help page brings the about screen back on top, and the toolbar title
        // returns to "About".
        waitFor(() -> shown(activity) instanceof AboutFragment);
        assertEquals("About", title.getText().toString());
    }

    @Test
    public void deletesOnlyTheDownloadedVideosAfterConfirming() throws Exception {
        File files = RuntastyApp.getContext().getFilesDir();
        File video = new File(files, "video_lentil_curry.mp4");
        File other = new File(files, "notes.txt");
        // createNewFile returns false for a file that already exists, so both files must be new
        // for the test to start.
        assertTrue(video.createNewFile() && other.createNewFile());
        NavigationActivity activity = openProfile();

        activity.findViewById(R.id.fragment_profile_info_delete_videos).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Cancelling must leave the video in place.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // idle runs any work the button posted before the file is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(video.exists());

        activity.findViewById(R.id.fragment_profile_info_delete_videos).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(video.exists());
        // A non-video file in the same directory survives the deletion.
        assertTrue(other.exists());
    }
}
