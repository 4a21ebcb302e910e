package com.dradatro.android.common.ui.activities;

import static com.dradatro.android.runtasty.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.Menu;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.dradatro.android.backend.LocalBackend;
import com.dradatro.android.common.R;
import com.dradatro.android.common.ui.layout.CropView;
import com.dradatro.android.login.additionalinfo.UserAdditionalInfoActivity;
import com.dradatro.android.login.registration.RegistrationActivity;
import com.dradatro.android.userprofile.edit.UserProfileEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Calendar;

import app.core.SessionPreferences;
import app.core.SignedInUser;
import app.core.SimpleDatePickerDialog;

/**
 * The avatar change: a screen's avatar click opens ChangeAvatarActivity, which picks a picture with
 * the system's image picker, crops it on Save and hands its path back as that screen's avatar.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChangeAvatarActivityTest {

    /** The avatar screen the caller started for a result. */
    private static ChangeAvatarActivity openedBy(Activity caller) {
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(ChangeAvatarActivity.class.getName(), started.intent.getComponent().getClassName());
        return Robolectric.buildActivity(ChangeAvatarActivity.class, started.intent).setup().get();
    }

    /** The system's image picker the avatar screen opened answers with this picture. */
    private static void pick(ChangeAvatarActivity chooser, InputStream picture) {
        ShadowActivity.IntentForResult picker = shadowOf(chooser).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(chooser.getContentResolver()).registerInputStream(picked, picture);
        shadowOf(chooser).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Save on the avatar screen; its answer goes back to the caller. */
    private static void save(Activity caller, ChangeAvatarActivity chooser) {
        chooser.getToolbar().getMenu().performIdentifierAction(R.id.menu_save, 0);
        assertTrue(chooser.isFinishing());
        shadowOf(caller).receiveResult(chooser.getIntent(), shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
    }

    /** A finger's drag on the crop view, from one point to another. */
    private static void drag(CropView crop, float fromX, float fromY, float toX, float toY) {
        crop.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        crop.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, toX, toY, 0));
        crop.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    private static InputStream bluePicture() {
        return ChangeAvatarActivityTest.class.getResourceAsStream("picked_avatar.png");
    }

    /** The picked PNG's colour #1E88E5, give or take the JPEG crop's rounding. */
    private static boolean isPickedBlue(int color) {
        return Math.abs(Color.red(color) - 0x1E) < 12 && Math.abs(Color.green(color) - 0x88) < 12 && Math.abs(Color.blue(color) - 0xE5) < 12;
    }

    /** Waits for the user's avatar on the backend and checks it is the cropped blue picture. */
    private static void assertUploadedAvatar(long userId) throws Exception {
        await(() -> LocalBackend.user(userId).has("avatarUrl") && LocalBackend.user(userId).get("avatarUrl").getAsString().startsWith("http"));
        try (InputStream in = new URL(LocalBackend.user(userId).get("avatarUrl").getAsString()).openStream()) {
            Bitmap uploaded = BitmapFactory.decodeStream(in);
            assertEquals(uploaded.getWidth(), uploaded.getHeight());
            assertTrue(uploaded.getWidth() < 400);
            assertTrue(isPickedBlue(uploaded.getPixel(uploaded.getWidth() / 2, uploaded.getHeight() / 2)));
        }
    }

    @Test
    public void aPickedAndCroppedPictureBecomesTheProfileAvatarAndIsUploadedOnSave() throws Exception {
        long userId = SignedInUser.signIn();
        SessionPreferences prefs = SessionPreferences.getInstance();
        prefs.gender.set("f");
        prefs.setBirthdate(631152000000L);
        UserProfileEditActivity profile = Robolectric.buildActivity(UserProfileEditActivity.class).setup().get();
        ImageView avatar = UserProfileEditActivity.getBinding(profile).avatar;

        avatar.performClick();
        ChangeAvatarActivity chooser = openedBy(profile);
        Menu menu = chooser.getToolbar().getMenu();
        assertFalse(menu.findItem(R.id.menu_save).isVisible());
        pick(chooser, bluePicture());
        assertTrue(menu.findItem(R.id.menu_save).isVisible());
        save(profile, chooser);

        // the cropped picture shows as the avatar (Glide fades it in over the placeholder, squared to the square view)
        await(() -> avatar.getDrawable() instanceof TransitionDrawable);
        Bitmap shown = ((GlideBitmapDrawable) ((TransitionDrawable) avatar.getDrawable()).getDrawable(1).getCurrent()).getBitmap();
        assertTrue(isPickedBlue(shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2)));
        profile.onOptionsItemSelected(new RoboMenuItem(1));
        assertUploadedAvatar(userId);
    }

    @Test
    public void aPictureThatCannotBeLoadedShowsAnErrorAndNoSave() {
        SignedInUser.signIn();
        UserProfileEditActivity profile = Robolectric.buildActivity(UserProfileEditActivity.class).setup().get();
        profile.onAvatarClicked(null);
        ChangeAvatarActivity chooser = openedBy(profile);

        pick(chooser, new ByteArrayInputStream("not a picture".getBytes()));

        TextView error = chooser.findViewById(R.id.fragment_avatar_chooser_error);
        assertEquals("The picture could not be loaded.", error.getText().toString());
        assertTrue(error.isShown());
        assertFalse(chooser.getToolbar().getMenu().findItem(R.id.menu_save).isVisible());
    }

    @Test
    public void aSelectionEnlargedToTheEdgeOfThePictureIsCroppedOnSave() {
        SignedInUser.signIn();
        UserProfileEditActivity profile = Robolectric.buildActivity(UserProfileEditActivity.class).setup().get();
        profile.onAvatarClicked(null);
        ChangeAvatarActivity chooser = openedBy(profile);
        pick(chooser, bluePicture());

        // the selection starts as a centred square of 3/4 of the shown picture; the user drags its
        // bottom-right handle a little outwards, further than the picture leaves room for
        CropView crop = chooser.findViewById(R.id.fragment_avatar_chooser_crop_view);
        float[] matrix = new float[9];
        crop.getImageMatrix().getValues(matrix);
        float shown = crop.getDrawable().getIntrinsicWidth() * matrix[Matrix.MSCALE_X];
        float x = matrix[Matrix.MTRANS_X] + shown * 7 / 8;
        float y = matrix[Matrix.MTRANS_Y] + shown * 7 / 8;
        drag(crop, x, y, x + 10, y + 10);

        // Save crops and closes (it stays open with an error when the crop fails)
        save(profile, chooser);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void aSelectionOfTheWholePictureIsCroppedAndThePictureStillShows() {
        SignedInUser.signIn();
        UserProfileEditActivity profile = Robolectric.buildActivity(UserProfileEditActivity.class).setup().get();
        profile.onAvatarClicked(null);
        ChangeAvatarActivity chooser = openedBy(profile);
        // a picture of the smallest size taken, 300 x 300
        Bitmap small = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        small.eraseColor(0xFF1E88E5);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        small.compress(Bitmap.CompressFormat.PNG, 100, png);
        pick(chooser, new ByteArrayInputStream(png.toByteArray()));

        // the user moves the selection to the picture's top-left corner, then enlarges it to the
        // picture's bottom-right corner
        CropView crop = chooser.findViewById(R.id.fragment_avatar_chooser_crop_view);
        float[] matrix = new float[9];
        crop.getImageMatrix().getValues(matrix);
        float left = matrix[Matrix.MTRANS_X];
        float top = matrix[Matrix.MTRANS_Y];
        float shown = crop.getDrawable().getIntrinsicWidth() * matrix[Matrix.MSCALE_X];
        drag(crop, left + shown / 2, top + shown / 2, left, top);
        drag(crop, left + shown * 3 / 4, top + shown * 3 / 4, left + shown - 1, top + shown - 1);

        save(profile, chooser);
        // the screen draws once more as it closes
        crop.draw(new Canvas(Bitmap.createBitmap(crop.getWidth(), crop.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void aNewUsersChosenAvatarIsUploadedWithTheRegistration() throws Exception {
        RegistrationActivity registration = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        await(() -> registration.presenter != null);
        // the avatar shows (a new user sees something to tap) before one is chosen
        assertTrue(registration.binding.mAvatar.isShown() && registration.binding.mAvatar.getHeight() > 0);
        registration.binding.mAvatar.performClick();
        ChangeAvatarActivity chooser = openedBy(registration);
        pick(chooser, bluePicture());
        save(registration, chooser);

        registration.binding.mFirstName.setText("Bea");
        registration.binding.mLastName.setText("Baker");
        registration.binding.mEmail.setText("bea@example.org");
        registration.binding.mPassword.setText("secret12");
        registration.binding.mGenderPicker.onFemaleClicked(null);
        registration.onBirthDateContainerClicked(null);
        SimpleDatePickerDialog birthday = (SimpleDatePickerDialog) ShadowDialog.getLatestDialog();
        birthday.datePicker.updateDate(1990, Calendar.MAY, 4);
        birthday.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        registration.binding.mJoin.performClick();
        ShadowActivity.IntentForResult terms = shadowOf(registration).getNextStartedActivityForResult();
        shadowOf(registration).receiveResult(terms.intent, Activity.RESULT_OK, new Intent());

        await(() -> SessionPreferences.getInstance().userId.get() != -1);
        assertUploadedAvatar(SessionPreferences.getInstance().userId.get());
    }

    @Test
    public void theAdditionalInfoStepStoresAndUploadsTheChosenAvatar() throws Exception {
        long userId = SignedInUser.signIn();
        UserAdditionalInfoActivity additionalInfo = Robolectric.buildActivity(UserAdditionalInfoActivity.class,
                UserAdditionalInfoActivity.newIntent(RuntimeEnvironment.getApplication(), false)).setup().get();

        additionalInfo.onAvatarClicked(null);
        ChangeAvatarActivity chooser = openedBy(additionalInfo);
        pick(chooser, bluePicture());
        save(additionalInfo, chooser);

        assertUploadedAvatar(userId);
        // the app stores the uploaded URL when the upload's answer arrives, just after the backend has it
        await(() -> String.valueOf(SessionPreferences.getInstance().avatarUrl.get()).startsWith("http"));
        assertEquals(LocalBackend.user(userId).get("avatarUrl").getAsString(), SessionPreferences.getInstance().avatarUrl.get());
    }
}
