package com.dradatro.android.runtasty;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import com.dradatro.android.backend.LocalBackend;
import com.dradatro.android.runtasty.lite.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The host's part of starting the app (README: "Start the app"): Robolectric boots the manifest's Application,
 * this launches the manifest's launcher activity and goes the app's own way to its main screen as a user with an
 * account would (the start opens the login screen; "Already have an account? Log in", e-mail, password, "Log in";
 * the login screen's result goes back to the start, which opens the main screen and any screen it puts on top,
 * such as the changed terms to accept), printing every screen's activity
 * and visible texts and saving a screenshot of each under target/screens/.
 * Not a test: surefire runs it only when named (-Dtest=AppLauncher).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    private static final String EMAIL = "ann@example.com";
    private static final String PASSWORD = "secret1";
    private int screen;

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + context.getClass().getName());
        // the account the user made earlier, held by the backend stand-in as the web service would
        LocalBackend.addUser(EMAIL, PASSWORD, "Ann", "Cook");
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        List<ResolveInfo> launchers = context.getPackageManager().queryIntentActivities(intent, 0);
        intent.setClassName(context, launchers.get(0).activityInfo.name);

        Activity start = show(intent);
        Intent loginIntent = awaitStarted(start);
        Activity login = show(loginIntent);
        click(login.getWindow().getDecorView(), "Already have an account? Log in");
        idle(10);
        ((TextView) login.findViewById(R.id.email)).setText(EMAIL);
        ((TextView) login.findViewById(R.id.password)).setText(PASSWORD);
        print(login);
        click(login.getWindow().getDecorView(), "Log in");
        for (int wait = 0; wait < 100 && !login.isFinishing(); wait++) {
            idle(1);
        }
        shadowOf(start).receiveResult(loginIntent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        // the screens the start stacks up: the last one started is on top, the main screen at the bottom
        for (Intent next = awaitStarted(start); next != null; next = shadowOf(start).getNextStartedActivity()) {
            Activity shown = show(next);
            if (click(shown.getWindow().getDecorView(), "Accept")) {
                idle(10);
            }
        }
    }

    /** Launches the screen as the app started it, lets its background work land, prints it. */
    private Activity show(Intent intent) throws Exception {
        Activity activity = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
        idle(20);
        print(activity);
        return activity;
    }

    /** The screen the activity starts next (its loaders and io threads reach the main looper in their own time). */
    private static Intent awaitStarted(Activity activity) throws InterruptedException {
        for (int wait = 0; wait < 100; wait++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            idle(1);
        }
        throw new IllegalStateException(activity.getClass().getName() + " started no screen");
    }

    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    private void print(Activity activity) throws Exception {
        screen++;
        System.out.println("Screen " + screen + ": " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, String.format("%02d-%s.png", screen, activity.getClass().getSimpleName()));
        saveScreenshot(root, png);
        System.out.println("  screenshot: " + png.getPath());
    }

    /** Clicks the shown view with this text, as a user would. */
    private static boolean click(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            System.out.println("  click: " + text);
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (click(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                System.out.println("  text: " + text);
            } else if (hint != null && hint.length() > 0) {
                System.out.println("  hint: " + hint);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    private static void saveScreenshot(View root, File file) throws Exception {
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
