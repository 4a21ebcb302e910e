/*
 * Drives PermissionHelper against a Robolectric activity that records its listener callbacks: a
 * plain system request and its result, the explanation dialog that is shown only once, and the
 * rationale dialog that is shown again after a denial. Each callback is stored as "granted key" or
 * "denied key" in call order, so the tests compare plain lists. Since the shadow activity only
 * records requests, each test hands the result back itself through onRequestPermissionsResult, as
 * the system would.
 */
package com.dradatro.android.common.util.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionHelperTest {

    /**
     * The tests pass this activity to the helper and then read its results list, so the helper
     * reports to the activity it was given as the PermissionListener.
     */
    public static class PermissionActivity extends AppCompatActivity implements PermissionListener {
        final List<String> results = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // AppCompat widgets and the AlertDialog the helper shows need an AppCompat theme;
            // setting it before super.onCreate makes it apply from the start.
            setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light);
            super.onCreate(savedInstanceState);
        }

        @Override
        public void onPermissionGranted(int permissionKey) {
            results.add("granted " + permissionKey);
        }

        @Override
        public void onPermissionDenied(int permissionKey) {
            results.add("denied " + permissionKey);
        }
    }

    @Test
    public void systemRequestEndsInTheListenerWithTheGrantedOrDeniedKey() {
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        PermissionHelper helper = new PermissionHelper();

        // The last argument false skips the explanation dialog; the calendar test passes true to
        // get it.
        helper.requestPermission(activity, PermissionHelper.KEY_PERMISSION_MICROPHONE, false);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, request.requestedPermissions[0]);

        // -1 is PackageManager.PERMISSION_DENIED; the helper reports it through onPermissionDenied
        // with the microphone key, whose value the assertion shows to be 3.
        helper.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{-1});
        assertEquals(List.of("denied 3"), activity.results);

        // Grants the permission at the application level, so the next request finds it already
        // held.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        helper.requestPermission(activity, PermissionHelper.KEY_PERMISSION_MICROPHONE, false);
        // Index 1 because the earlier denial sits at index 0.
        assertEquals("an already granted permission is answered at once", "granted 3", activity.results.get(1));
    }

    @Test
    public void explanationComesFirstOnlyOnce() {
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        PermissionHelper helper = new PermissionHelper();

        // With true, the helper shows its explanation dialog first and does not ask the system
        // yet, so no request is recorded.
        helper.requestPermission(activity, PermissionHelper.KEY_PERMISSION_CALENDAR, true);
        Dialog explanation = ShadowDialog.getLatestDialog();
        assertNotNull(explanation);
        assertTrue(explanation.isShowing());
        assertEquals(null, shadowOf(activity).getLastRequestedPermission());
        // Only dismissed, never confirmed; still, the helper remembers that the explanation was
        // shown, and the next call goes straight to the system.
        explanation.dismiss();

        helper.requestPermission(activity, PermissionHelper.KEY_PERMISSION_CALENDAR, true);
        assertNotNull("the second time the system asks directly", shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void aDeniedPermissionWithLiteralTextsIsExplainedAgainAndAskedOnOk() {
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        // Overriding createPermissionInfo fills the helper's permission table with just key 20,
        // built from literal title and text through TextPermissionInfo.
        PermissionHelper helper = new PermissionHelper() {
            @Override
            protected void createPermissionInfo(HashMap<Integer, PermissionInfo> permissionMap) {
                permissionMap.put(20, new TextPermissionInfo("Contacts", "Find your friends among your contacts",
                        Manifest.permission.READ_CONTACTS));
            }
        };

        helper.requestPermission(activity, 20, false);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Set only after the first request, so that request goes straight to the system; with the
        // flag on, the denial leads to the rationale dialog.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS, true);
        helper.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{-1});
        assertEquals(List.of("denied 20"), activity.results);

        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(rationale.isShowing());
        // The dialog's button handling goes through the main looper, so the looper is idled before
        // the next request is looked for.
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // assertNotSame compares identity: a different PermissionsRequest object shows that a
        // second system request was made.
        assertNotSame("the rationale's OK asks the system again", request, shadowOf(activity).getLastRequestedPermission());
    }
}
