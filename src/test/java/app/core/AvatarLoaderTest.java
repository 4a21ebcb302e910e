/*
 * Loads an avatar into a real ImageView under Robolectric with native graphics, waits on the main
 * looper until Glide has set its bitmap, then reads pixels from that bitmap.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * Avatar loading through Glide 3: a signed-out user gets the placeholder of the stored gender, circle-cropped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AvatarLoaderTest {

    @Test
    public void signedOutUserSeesTheCircleCroppedPlaceholderOfTheirGender() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Clearing the singleton makes getInstance build a fresh instance, so the gender written
        // next cannot mix with state from an earlier test.
        ReflectionHelpers.setStaticField(SessionPreferences.class, "instance", null);
        SessionPreferences.getInstance().gender.set("f");
        ImageView view = new ImageView(app);
        // Fixed 48×48 layout params give the view a concrete size to load the placeholder into.
        view.setLayoutParams(new ViewGroup.LayoutParams(48, 48));

        AvatarLoader.loadAvatar(app, view);
        // Polls up to 500 times at 20 ms each (about 10 seconds), idling the main looper each time
        // so that work Glide posts to the main thread can run.
        for (int i = 0; i < 500 && !(view.getDrawable() instanceof GlideBitmapDrawable); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        Drawable drawable = view.getDrawable();
        assertNotNull(drawable);
        // The cast assumes the loop ended because a GlideBitmapDrawable arrived; after a timeout
        // this throws instead of asserting.
        Bitmap bitmap = ((GlideBitmapDrawable) drawable).getBitmap();
        // Female placeholder colour in the middle, cut away in the corner.
        assertEquals(0xFFA1887F, bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));
        // A corner pixel is transparent only if the circle crop removed it.
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(0, 0));
    }
}
