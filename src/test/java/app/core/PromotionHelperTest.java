package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PromotionHelperTest {

    private SharedPreferences prefs;
    private PromotionHelper helper;

    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(PromotionHelper.class, "instance", null);
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        helper = PromotionHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void onlyKnownFeaturesThatHaveNotExpiredAreUnlocked() {
        long now = System.currentTimeMillis();
        Map<String, Long> granted = new HashMap<>();
        granted.put("noAds", now + 60_000L);
        granted.put("music", -1L);
        granted.put("routes", now - 60_000L);
        granted.put("teleport", -1L);

        helper.addPromoFeatures(granted, 7);

        assertTrue(prefs.getBoolean("noAds", false));
        assertEquals(now + 60_000L, prefs.getLong("noAds.valid", 0));
        assertTrue(prefs.getBoolean("music", false));
        assertEquals(-1L, prefs.getLong("music.valid", 0));
        assertFalse(prefs.getBoolean("routes", false));
        assertFalse(prefs.getBoolean("teleport", false));
        assertEquals(7, prefs.getInt("campaignId", 0));
    }

    @Test
    public void anEmptyGrantStoresNoCampaign() {
        helper.addPromoFeatures(Collections.<String, Long>emptyMap(), 7);

        assertFalse(prefs.contains("campaignId"));
    }
}
