/*
 * Launches a music player from an Activity by trying a chain of intents in order and stopping at
 * the first that starts. The order is the generic MUSIC_PLAYER action, a main activity chosen by
 * device manufacturer, the stock player package, and a second default package. As a last step it
 * offers a chooser built from apps that can view audio, or shows a toast when there are none.
 * Everything is static; the constructor is private.
 */
package com.dradatro.android.common.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.Toast;

import com.dradatro.android.common.R;
import com.dradatro.android.logging.Logger;
import com.dradatro.android.util.DeviceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("deprecation")
public final class MusicController {
    private static final String TAG = "MusicController";

    private static final String DEFAULT_MUSIC_PLAYER = "com.android.music";
    private static final String DEFAULT_GOOGLE_MUSIC_PLAYER = "com.google.android.music";
    private static final String SONY_ERRICSON = "com.sonyericsson.music";
    private static final String HTC_PLAYER = "com.htc.music";
    private static final String MOTO_PLAYER = "com.motorola.cmp";
    private static final String SAMSUNG_PLAYER = "com.sec.android.app.music";
    private static final String SAMSUNG_SGS3 = "com.sec.android.app.music.MusicActionTabActivity";

    /**
     * Maps a player package to the activity class launched in it; filled once in the static block
     * and read to build each ComponentName.
     */
    private static HashMap<String, String> playerMap = new HashMap<String, String>();

    static {
        playerMap.put(SONY_ERRICSON, "com.sonyericsson.music.PlayerActivity");
        playerMap.put(HTC_PLAYER, "com.htc.music.HtcMusic");
        playerMap.put(SAMSUNG_PLAYER, "com.sec.android.app.music.player.activity.MusicPlayer");
        playerMap.put(MOTO_PLAYER, "com.motorola.cmp.HomeListActivity");
        playerMap.put(DEFAULT_MUSIC_PLAYER, "com.android.music.MusicBrowserActivity");

        // The second default package is mapped to the same activity class name as the stock
        // player.
        playerMap.put(DEFAULT_GOOGLE_MUSIC_PLAYER, playerMap.get(DEFAULT_MUSIC_PLAYER));

    }

    private MusicController() {

        // nothing to do here....
    }

    private static String getManufacturer() {

        // might need a better implementation to determine the music player
        final String manufacturer = DeviceUtil.getManufacturer().toLowerCase();
        Logger.d(TAG, manufacturer);
        // Checks vendor substrings against the lowercased manufacturer in order, and the first
        // match wins. For example "HTC" becomes "htc" and yields HTC_PLAYER; any unmatched name
        // yields DEFAULT_MUSIC_PLAYER.
        return manufacturer.contains("htc") ? HTC_PLAYER :
                manufacturer.contains("motorola") ? MOTO_PLAYER :
                        manufacturer.contains("samsung") ? SAMSUNG_PLAYER :
                                manufacturer.contains("sony") ? SONY_ERRICSON :
                                        manufacturer.contains("huawei") ? DEFAULT_MUSIC_PLAYER :
                                                DEFAULT_MUSIC_PLAYER;
    }

    /**
     * Any exception from startActivity, such as no activity handling the intent, is swallowed and
     * reported as false so the caller can try the next option.
     */
    private static final boolean tryStartMusicPlayer(Activity a, final Intent intent) {
        boolean successful = false;
        try {
            a.startActivity(intent);
            successful = true;
        } catch (Exception e) {
        }
        return successful;
    }

    @SuppressWarnings("unchecked")
    public static void tryStartMusicPlayer(final Activity activity) {

        // check if a music player is registered as response to the
        // "android.intent.action.MUSIC_PLAYER" Intent...
        Intent intent = new Intent();
        intent.setAction("android.intent.action.MUSIC_PLAYER");
        boolean successful = tryStartMusicPlayer(activity, intent);
        if (!successful) {

            // if not ... try based on the manufacturer...
            intent = new Intent();
            intent.setAction("android.intent.action.MAIN");
            final String manufacturer = getManufacturer();
            String appName = playerMap.get(manufacturer);
            // For one specific device model, the vendor package is kept but a different activity
            // class inside it is used.
            if (SAMSUNG_PLAYER.equals(manufacturer)) {
                if ((DeviceUtil.getDeviceModel().toLowerCase()).contains("gt-i9300")) {
                    appName = SAMSUNG_SGS3;
                }
            }
            // The ComponentName pairs the package from getManufacturer with the activity class
            // from playerMap.
            intent.setComponent(new ComponentName(manufacturer, appName));
            successful = tryStartMusicPlayer(activity, intent);
            if (!successful) {

                // if not ... try the default music player controller...
                intent = new Intent();
                intent.setAction("android.intent.action.MAIN");
                intent.setComponent(new ComponentName(DEFAULT_MUSIC_PLAYER, playerMap.get(DEFAULT_MUSIC_PLAYER)));
                successful = tryStartMusicPlayer(activity, intent);
                if (!successful) {

                    // if not ... try the default google music player
                    intent = new Intent();
                    intent.setAction("android.intent.action.MAIN");
                    intent.setComponent(new ComponentName(DEFAULT_GOOGLE_MUSIC_PLAYER, playerMap.get(DEFAULT_GOOGLE_MUSIC_PLAYER)));
                    successful = tryStartMusicPlayer(activity, intent);

                    // still nothing? - let the user select a music player....
                    if (!successful) {
                        final List<Intent> intents = new ArrayList<Intent>();
                        intent = new Intent(Intent.ACTION_VIEW);
                        // The file uri with an audio type is only used to ask the PackageManager
                        // which activities can view audio; it is never launched.
                        intent.setDataAndType(Uri.parse("file:///song.mp3"), "audio/*");
                        final PackageManager pm = activity.getPackageManager();
                        for (ResolveInfo ri : pm.queryIntentActivities(intent, 0)) {
                            // Each matching app's launcher intent is collected; apps without one
                            // are skipped.
                            Intent i = pm.getLaunchIntentForPackage(ri.activityInfo.packageName);
                            if (i != null) {
                                intent.setAction(Intent.ACTION_MAIN);
                                intents.add(i);
                            }
                        }
                        if (intents.size() > 0) {
                            // The first intent becomes the chooser's target and the rest go in
                            // EXTRA_INITIAL_INTENTS, so all appear. With three players, one is
                            // passed to createChooser and two go in the extra array.
                            intent = Intent.createChooser(intents.remove(0), activity.getString(R.string.choose_music_player));
                            intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents.toArray(new Intent[intents.size()]));
                            activity.startActivity(intent);
                        } else {
                            // No app can view audio, so the user only gets a short toast.
                            Toast.makeText(activity, activity.getString(R.string.error_start_music_player), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }
    }
}
