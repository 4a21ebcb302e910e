/*
 * Drives the how-to and recipe video flows end to end against a local HTTP server that serves as
 * the video host. startVideoHost binds the server to a free port, points
 * RuntastyConstants.VIDEO_HOST at it and records each requested path. Any path containing missing
 * gets a 404, and every other path gets the same 64 KiB body. Tests click a row's play button, run
 * the download service started by the app, then poll with waitFor until the file, the player or a
 * toast appears. The disk space the app sees is set with ShadowStatFs and its network with
 * onNetwork.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dradatro.android.runtasty.RuntastyApp;
import com.dradatro.android.runtasty.data.constants.RuntastyConstants;
import com.dradatro.android.runtasty.lite.R;
import com.dradatro.android.runtasty.navigation.NavigationActivity;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The how-to tab: its videos, a download from the video host (a local file server here) with the
 * space and network checks, and deleting the downloaded videos from the profile.
 */
@RunWith(RobolectricTestRunner.class)
public class HowToVideoTest {

    /**
     * Every served video is this array of 65,536 zero bytes, so a download is complete once the
     * file's length equals VIDEO.length.
     */
    static final byte[] VIDEO = new byte[64 * 1024];
    /**
     * Filled by the server's handler in arrival order; tests read index 0 as the first download's
     * path and compare its size to count new requests.
     */
    final List<String> requested = new ArrayList<>();
    /** A video the host does not have. */
    String missing = "none";
    HttpServer server;

    @Before
    public void startVideoHost() throws Exception {
        // Port 0 lets the system pick a free port, read back below when building the host URL; a
        // backlog of 0 leaves the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A single context at "/" receives every path, so both how-to and recipe video URLs reach
        // this handler.
        server.createContext("/", exchange -> {
            requested.add(exchange.getRequestURI().getPath());
            if (exchange.getRequestURI().getPath().contains(missing)) {
                // A response length of -1 sends the 404 with no body.
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            // The exact length is declared before the body is written, so the client receives a
            // fixed-length response.
            exchange.sendResponseHeaders(200, VIDEO.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(VIDEO);
            }
        });
        server.start();
        RuntastyConstants.VIDEO_HOST = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stopVideoHost() {
        // Stops the server at once, without waiting for open exchanges.
        server.stop(0);
        // The download service connection is process-wide; the next test's app binds anew.
        FileDownloader.getImpl().unBindService();
    }

    /**
     * Polls the condition for up to 20 seconds of wall time. Each round advances the main looper
     * by 10 ms of simulated time so posted UI work runs, then sleeps 10 ms so the server and
     * download threads can progress.
     */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // Fails the test instead of looping forever when the app never reaches the awaited
                // state.
                throw new AssertionError("condition not met in time");
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Measures at exactly 1080 × 20000 px and lays out at that size, so the rows of these short
     * lists are bound and findViewHolderForAdapterPosition finds them; returns the list for
     * chaining.
     */
    static RecyclerView layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list;
    }

    /**
     * Signs in, opens the navigation, switches to tab index 1 and returns once the how-to list
     * holds three videos, which are positions 0 to 2 used by the tests.
     */
    NavigationActivity openHowTos() {
        SignedInUser.signIn();
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        // Tabs switch once the navigation has loaded and opened the recipes.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof RecipeListFragment);
        activity.binding.navigation.setCurrentItem(1);
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof NavigationHolder);
        RecyclerView list = activity.findViewById(R.id.fragment_how_to_content);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        return activity;
    }

    /**
     * Lays the list out again on each call, since a row's holder exists only after layout.
     */
    static View row(NavigationActivity activity, int position) {
        return layout((RecyclerView) activity.findViewById(R.id.fragment_how_to_content))
                .findViewHolderForAdapterPosition(position).itemView;
    }

    static void play(View row) {
        ((DownloadProgressView) row.findViewById(R.id.list_item_how_to_play_video)).actionButton.performClick();
    }

    /** Robolectric does not run started services by itself: the download service is run here. */
    static void runStartedDownloadService() {
        // A one-element array lets the lambda hand out the intent, because a lambda can capture
        // only effectively final locals.
        Intent[] started = new Intent[1];
        // getNextStartedService removes the intent it returns, so it is polled until the app has
        // asked for the service, and that intent is kept.
        waitFor(() -> (started[0] = shadowOf((android.app.Application) RuntastyApp.getContext()).getNextStartedService()) != null);
        // Creates the service with that intent and delivers one start command, with flags 0 and
        // start id 1, which runs the pending download.
        Robolectric.buildService(FileDownloadService.SharedMainProcessService.class, started[0]).create().startCommand(0, 1);
    }

    /**
     * Reads the message text of the most recent dialog, which must be an AlertDialog.
     */
    static String dialogMessage() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void downloadsAHowToOverMobileDataAfterConfirmingAndPlaysIt() {
        File files = RuntastyApp.getContext().getFilesDir();
        // Registers ample free blocks for the files directory so the space check passes.
        ShadowStatFs.registerStats(files, 100000, 100000, 100000);
        File video = new File(files, "video_chop_onion.mp4");
        // The duration metadata of 65000 ms is 65 s, shown below as "1:05".
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
        NavigationActivity activity = openHowTos();
        View row = row(activity, 0);
        assertEquals("Chopping an onion", ((TextView) row.findViewById(R.id.list_item_how_to_title)).getText().toString());
        // its picture shows (Glide decodes it from the app's drawables)
        waitFor(() -> ((android.widget.ImageView) row.findViewById(R.id.list_item_how_to_image)).getDrawable() != null);

        play(row);
        // Not on Wi-Fi: the user is asked first.
        assertEquals(activity.getString(R.string.runtasty_error_message_no_wifi), dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming makes the app start the download service, which is run here.
        runStartedDownloadService();

        waitFor(() -> video.length() == VIDEO.length);
        // The first request is the how-to path for 480p quality and the en language.
        assertEquals("/howto/480p/en/video_chop_onion.mp4", requested.get(0));
        waitFor(() -> activity.findViewById(R.id.view_video_component_stop).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_how_to_gradient).getVisibility());
        assertEquals("1:05", ((TextView) activity.findViewById(R.id.view_video_component_controller_time_text_max)).getText().toString());

        // The window hands the player its surface: the downloaded file plays, and a tap pauses it.
        RecipeVideoView videoView = activity.findViewById(R.id.view_video_component_video_view);
        // The shadow player can prepare only a data source with registered media info; here that
        // is 60000 ms of duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Handing the listener a 1080 × 608 texture directly takes the window's place and starts
        // playback of the downloaded file.
        videoView.player.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 608);
        waitFor(() -> videoView.player.mediaPlayer != null && videoView.player.mediaPlayer.isPlaying());
        videoView.performClick();
        assertFalse(videoView.player.mediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_video_component_play_pause).getVisibility());

        // Stop closes the player over the list; it shows the close art, not the play button's ring.
        android.widget.ImageButton stop = activity.findViewById(R.id.view_video_component_stop);
        // getCreatedFromResId tells which resource the button's drawable was inflated from.
        assertEquals(R.drawable.ic_action_close, shadowOf(stop.getDrawable()).getCreatedFromResId());
        stop.performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.fragment_how_to_gradient).getVisibility());
    }

    @Test
    public void aRecipeVideoDownloadsOnWifiAtOnceAndPlaysInTheDetail() {
        File files = RuntastyApp.getContext().getFilesDir();
        ShadowStatFs.registerStats(files, 100000, 100000, 100000);
        // A connected and available Wi-Fi network, so no mobile-data question should appear.
        onNetwork(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        SignedInUser.signIn();
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof RecipeListFragment);
        RecyclerView list = activity.findViewById(R.id.fragment_recipe_list_content);
        waitFor(() -> list.getAdapter().getItemCount() > 1);
        // The first row is the welcome item, the second the overnight oats.
        layout(list).findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof RecipeDetailFragment);
        RecyclerView detail = (RecyclerView) activity.getSupportFragmentManager().findFragmentById(R.id.content).getView();
        // The detail adapter binds its rows only once the recipe has loaded.
        waitFor(() -> ((RecipeDetailAdapter) detail.getAdapter()).recipe != null);
        // The row at position 0 of the detail holds the play control.
        DownloadProgressView play = layout(detail).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fragment_recipe_detail_start_video);

        // On Wi-Fi no question is asked.
        play.actionButton.performClick();
        // No dialog of any kind has been shown.
        assertEquals(null, ShadowDialog.getLatestDialog());
        runStartedDownloadService();
        File video = new File(files, "video_overnight_oats.mp4");
        waitFor(() -> video.length() == VIDEO.length);
        // Either quality may be chosen, so the path is matched against both; the actual path is
        // the failure message.
        assertTrue(requested.get(0), requested.get(0).matches("/video/(480p|720p)/en/video_overnight_oats.mp4"));
        View player = (View) activity.findViewById(R.id.view_video_component_video_view).getParent();
        waitFor(() -> player.getVisibility() == View.VISIBLE);

        // A downloaded video plays again without a new download.
        int requests = requested.size();
        play.actionButton.performClick();
        // One second of simulated time gives any new download the chance to start before the
        // request count is compared.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(requests, requested.size());
        assertEquals(View.VISIBLE, player.getVisibility());
    }

    /**
     * A null NetworkInfo leaves the app with no active network.
     */
    static void onNetwork(NetworkInfo network) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntastyApp.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(network);
    }

    @Test
    public void refusesToDownloadWithoutSpaceOrConnection() {
        // Only 10 free and 10 available blocks, against 100000 in the other tests, so the space
        // check refuses the download.
        ShadowStatFs.registerStats(RuntastyApp.getContext().getFilesDir(), 100, 10, 10);
        NavigationActivity activity = openHowTos();
        play(row(activity, 1));
        assertEquals(activity.getString(R.string.runtasty_error_message_disk_space), dialogMessage());

        // Space is restored, so the next refusal can come only from the missing connection.
        ShadowStatFs.registerStats(RuntastyApp.getContext().getFilesDir(), 100000, 100000, 100000);
        onNetwork(null);
        play(row(activity, 1));
        assertEquals(activity.getString(R.string.runtasty_error_message_internet_connection), dialogMessage());
        // Neither refused attempt reached the host.
        assertTrue(requested.isEmpty());
    }

    @Test
    public void aVideoTheHostLacksIsReportedAsAFailedDownload() {
        // Only paths containing poach_egg get a 404; the video of the third row is the one played.
        missing = "poach_egg";
        File files = RuntastyApp.getContext().getFilesDir();
        ShadowStatFs.registerStats(files, 100000, 100000, 100000);
        onNetwork(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NavigationActivity activity = openHowTos();
        play(row(activity, 2));
        runStartedDownloadService();
        waitFor(() -> activity.getString(R.string.runtasty_error_message_download_failed).equals(ShadowToast.getTextOfLatestToast()));
        // No file is left behind under the failed video's name.
        assertFalse(new File(files, "video_poach_egg.mp4").exists());
    }
}
