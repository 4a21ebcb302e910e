/*
 * Builds EmptyStateView from an AttributeSet written in code, then finds its parts by id. It
 * checks that the title and button texts come from the attributes, that the main message is hidden
 * and the icon still shown, and that one tap on the button calls the registered listener once.
 */
package app.core;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.dradatro.android.ui.components.R;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The empty state shown by lists with nothing in them: its texts and parts come from the layout's attributes, and a
 * tap on its button reaches the screen's listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EmptyStateViewTest {

    @Test
    public void showsTheTextsItIsGivenAndForwardsTheButtonTap() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Attribute values are given as strings, so the boolean is written as "false".
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.rtEsTitleText, "No favourites yet")
                .addAttribute(R.attr.rtEsCtaButtonText, "Find recipes")
                .addAttribute(R.attr.rtEsMainMessageVisible, "false")
                .build();
        EmptyStateView view = new EmptyStateView(activity, attrs);
        AtomicInteger taps = new AtomicInteger();
        // The method reference counts the taps, so the assertion can check that exactly one tap
        // arrived.
        view.setOnCtaButtonClickListener(taps::incrementAndGet);

        TextView title = view.findViewById(R.id.title);
        TextView button = view.findViewById(R.id.cta_button);
        assertEquals("No favourites yet", title.getText().toString());
        assertEquals("Find recipes", button.getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.mainMessage).getVisibility());
        // No attribute turns the icon off, so it keeps its visible state.
        assertEquals(View.VISIBLE, view.findViewById(R.id.icon).getVisibility());

        // The click goes to the inner button view, not to the EmptyStateView itself.
        button.performClick();
        assertEquals(1, taps.get());
    }
}
