/*
 * Drives the content bundle update service against archives held by the local backend and follows
 * its progress through the local broadcasts it sends. setUp registers a receiver that records each
 * broadcast state as text. runService starts the service and waits for a new state that is neither
 * fetching nor downloading. The tests cover a full install of the newest allowed version followed
 * by a run that finds nothing to do, an older bundle that fails to install, and bundles refused
 * for their major version or their checksum.
 */
package com.dradatro.android.content.rna;

import static com.dradatro.android.runtasty.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.dradatro.android.backend.LocalBackend;
import com.dradatro.android.common.util.react.ReactNativeUtil;
import com.dradatro.android.runtasty.RuntastyApp;
import com.dradatro.android.user.User;
import com.dradatro.android.user.model.AbilityUtil;
import com.dradatro.android.user.model.storage.UserSharedPrefStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.core.AppVersion;
import app.core.LoginChecker.UserHelper;
import app.core.SignedInUser;
import app.core.RnaBundleHelper;

@RunWith(RobolectricTestRunner.class)
public class RnaUpdateServiceTest {

    private Application app;
    private long user;
    /**
     * The receiver in setUp fills this list in arrival order. Tests treat the last element as the
     * final state and clear the list when a later run must be checked on its own.
     */
    private final List<String> states = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        LocalBackend.reset();
        user = SignedInUser.signIn();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                states.add(String.valueOf(intent.getSerializableExtra("state")));
            }
        }, new IntentFilter("com.dradatro.android.content.bundle.STATE_CHANGED"));
    }

    /**
     * Builds a zip holding the bundle and a meta entry with a checksum. The tests pass the SHA-1
     * of the bundle for a matching archive and the SHA-1 of other bytes for a mismatching one.
     */
    private static byte[] archive(byte[] bundle, byte[] meta) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("content.bundle"));
            zip.write(bundle);
            zip.putNextEntry(new ZipEntry("content.bundle.meta"));
            zip.write(meta);
        }
        return bytes.toByteArray();
    }

    private static byte[] sha1(byte[] data) throws Exception {
        return MessageDigest.getInstance("SHA-1").digest(data);
    }

    /**
     * The size is taken before the start so that states left from an earlier run cannot end the
     * wait. The two excluded states are intermediate, so the wait ends on a later one such as
     * Success, RNAUpgraded or Error.
     */
    private void runService() throws InterruptedException {
        int before = states.size();
        Robolectric.buildService(RnaUpdateService.class).create().startCommand(0, 1);
        await(() -> states.size() > before && !states.get(states.size() - 1).equals("FetchingBundleInfo")
                && !states.get(states.size() - 1).equals("DownloadingBundle"));
    }

    @Test
    public void aSignedInStartOfANewsFeedUserDownloadsUnpacksAndInstallsTheLatestBundleOnce() throws Exception {
        byte[] bundle = "__d('content')".getBytes("UTF-8");
        // the app asks for the latest of its major version (~>14.0)
        LocalBackend.addArchive("14.2.0", "android", "content", archive(bundle, sha1(bundle)));
        LocalBackend.addArchive("15.0.0", "android", "content", archive(bundle, sha1(bundle)));
        LocalBackend.addArchive("14.3.0", "android", "content", archive(bundle, sha1(bundle)));
        LocalBackend.addAbility(user, "canSeeNewsFeed");
        // users/me, as the start's AppStartActionService fetches it, stores the user's abilities
        boolean[] fetched = {false};
        // The one-element array lets the callback lambda set a flag that the await can poll.
        new UserHelper().fetchUserData(app, ok -> fetched[0] = ok);
        await(() -> fetched[0]);

        // the next start, a new process, reads the user (from the store the start sets) and the abilities afresh
        for (Class<?> store : new Class<?>[]{User.class, AbilityUtil.class}) {
            Field instance = store.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        User.get().setStorage(new UserSharedPrefStorage(app));
        // Earlier starts are cleared so the anyMatch below can succeed only on a start made by the
        // bundle update check.
        Shadows.shadowOf(app).clearStartedServices();
        ReactNativeUtil.checkForBundleUpdateBaseGuarded(app, ((RuntastyApp) app).getRtNetworkConfiguration().getUrl(), AppVersion.get(app).name);
        assertTrue(Shadows.shadowOf(app).getAllStartedServices().stream()
                .anyMatch(started -> new ComponentName(app, RnaUpdateService.class).equals(started.getComponent())));
        runService();
        assertEquals("RNAUpgraded", states.get(states.size() - 1));
        assertTrue(states.contains("DownloadingBundle"));
        RnaBundleHelper helper = new RnaBundleHelper(app);
        assertEquals("14.3.0", helper.preferences.getString("currentBundleVersion", null));
        assertTrue(helper.isCurrentBundleAvailable());
        assertTrue(helper.getCurrentBundlePath().endsWith("content.android.14.3.0/content.bundle"));
        assertFalse(new File(RnaBundleHelper.getBundlesDirectory(app), "content.android.14.3.0.zip").exists());

        // the installed bundle is the latest: nothing is downloaded again
        states.clear();
        runService();
        // The exact list shows the second run fetched info and stopped: no DownloadingBundle, and
        // Success rather than RNAUpgraded.
        assertEquals("[FetchingBundleInfo, Success]", states.toString());
    }

    @Test
    public void anOlderBundleThatFailsToInstallKeepsTheContentsStorageAndEndsInAnError() throws Exception {
        // the content's own stored data
        app.openOrCreateDatabase("RKStorage", Context.MODE_PRIVATE, null).close();
        byte[] bundle = "__d('content')".getBytes("UTF-8");
        // older than the built-in 14.2.5, and its checksum file doesn't match
        LocalBackend.addArchive("14.2.0", "android", "content", archive(bundle, sha1("other".getBytes("UTF-8"))));
        runService();
        assertEquals("Error", states.get(states.size() - 1));
        assertTrue(app.getDatabasePath("RKStorage").exists());
    }

    @Test
    public void bundlesOfAnotherMajorVersionOrWithAWrongChecksumAreNotInstalled() throws Exception {
        byte[] bundle = "__d('content')".getBytes("UTF-8");
        LocalBackend.addArchive("15.0.0", "android", "content", archive(bundle, sha1(bundle)));
        runService();
        assertEquals("Error", states.get(states.size() - 1));

        // Resetting and signing in again starts this case from an empty backend, so the 15.0.0
        // archive from the first case is no longer offered.
        LocalBackend.reset();
        SignedInUser.signIn();
        LocalBackend.addArchive("14.3.1", "android", "content", archive(bundle, sha1("other".getBytes("UTF-8"))));
        states.clear();
        // Started by hand instead of through runService. The test waits only for the download to
        // begin, allows 300 ms, drains the main looper, then checks that no upgrade state arrived
        // and no current version was stored.
        Robolectric.buildService(RnaUpdateService.class).create().startCommand(0, 1);
        await(() -> states.contains("DownloadingBundle"));
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertFalse(states.contains("RNAUpgraded"));
        assertNull(new RnaBundleHelper(app).preferences.getString("currentBundleVersion", null));
    }
}
