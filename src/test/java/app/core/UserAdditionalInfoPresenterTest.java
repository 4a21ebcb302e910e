/*
 * Robolectric tests of UserAdditionalInfoPresenter. A stub View and a stub NavigationListener
 * append a marker to the shared calls list, and the tests check which markers appear. setUp clears
 * the SessionPreferences singleton and gives it fresh storage, so each test starts from default
 * height, weight and unit values. The presenter must have the view attached before the click and
 * pick methods are called.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dradatro.android.login.additionalinfo.UserAdditionalInfoContract;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * The user additional info step (height and weight): a chosen value is stored and no longer
 * default, a mandatory step cannot be left while a value is still default.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserAdditionalInfoPresenterTest {

    /**
     * Each stub callback appends its marker here, and the tests check only whether a marker
     * occurs, not in what order.
     */
    private final List<String> calls = new ArrayList<>();
    private SessionPreferences prefs;

    private final UserAdditionalInfoContract.View screen = new UserAdditionalInfoContract.View() {
        @Override public void showWeightMissing(boolean enabled) { calls.add("next:" + enabled); }
        @Override public void showHeightMissing(boolean enabled) { calls.add("back:" + enabled); }
        @Override public void openAvatarPicker() { calls.add("retry"); }
        @Override public void showHeightPicker(float percentage, boolean restoreScrollPosition) { calls.add("height"); }
        @Override public void showAvatar(String url) { calls.add("url:" + url); }
        @Override public void exit() { calls.add("exit"); }
        @Override public void showWeightPicker(float percentage, boolean smooth) { calls.add("weight"); }
        @Override public void showWeight(float weight, boolean smooth) { calls.add("showWeight"); }
        @Override public void showHeight(float height, boolean smooth) { calls.add("animateHeight"); }
        @Override public void showNextStep() { calls.add("nextStep"); }
    };

    private final UserAdditionalInfoContract.NavigationListener navigator = new UserAdditionalInfoContract.NavigationListener() {
        @Override public void onConfirmed() { calls.add("confirmed"); }
        @Override public void onCancelled() { calls.add("done"); }
    };

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Setting the static field to null makes getInstance() below build a new
        // SessionPreferences instead of reusing one with values from another test.
        ReflectionHelpers.setStaticField(SessionPreferences.class, "instance", null);
        prefs = SessionPreferences.getInstance();
        // Fresh storage keeps this test's values away from other tests.
        prefs.editor = new UserSharedPrefStorage(app);
    }

    @Test
    public void aMandatoryStepStaysUntilHeightAndWeightAreChosen() {
        UserAdditionalInfoPresenter presenter = new UserAdditionalInfoPresenter(navigator, true);
        presenter.onViewAttached((Object) screen);

        presenter.onDoneClicked();
        // A mandatory step with both values still at their defaults does not exit.
        assertFalse(calls.contains("exit"));

        presenter.onHeightPicked(1.72f);
        presenter.onWeightPicked(68f);
        assertEquals(1.72f, prefs.height.get(), 0.001f);
        assertEquals(68f, prefs.weight.get(), 0.001f);
        assertFalse(prefs.isDefaultHeight.get());
        assertFalse(prefs.isDefaultWeight.get());
        // Picking a value also marks the preferences dirty, besides clearing its default flag.
        assertTrue(prefs.isDirty());

        presenter.onDoneClicked();
        // Leaving the step calls the navigator's onCancelled, which the stub records as "done",
        // and the view's exit.
        assertTrue(calls.contains("done"));
        assertTrue(calls.contains("exit"));
    }

    @Test
    public void anOptionalStepIsLeftWithDefaultsAndTheUnitsToggle() {
        UserAdditionalInfoPresenter presenter = new UserAdditionalInfoPresenter(navigator, false);
        presenter.onViewAttached((Object) screen);
        presenter.onDoneClicked();
        // An optional step exits even though height and weight are still at their defaults.
        assertTrue(calls.contains("exit"));

        assertEquals(Integer.valueOf(1), prefs.unitSystem.get());
        presenter.onHeightUnitClicked();
        // The unit system starts at 1, and one height-unit click changes it to 2.
        assertEquals(Integer.valueOf(2), prefs.unitSystem.get());
        presenter.onWeightUnitClicked(70f);
        // A weight-unit click with 70 sets the separate weight unit system to 1.
        assertEquals(Integer.valueOf(1), prefs.unitSystemWeight.get());
    }
}
