package com.dradatro.android.runtasty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.PackageManager;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.runtasty.login.RuntastyConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.PreferenceHolder;

@RunWith(RobolectricTestRunner.class)
public class RuntastyAppTest {

    @Test
    public void theManifestsApplicationStartsThroughInitialize() throws PackageManager.NameNotFoundException {
        Application application = RuntimeEnvironment.getApplication();

        assertTrue(application instanceof RuntastyApp);
        assertSame(application, RuntastyApp.getContext());
        // the configuration named by the manifest's meta-data serves the whole start chain
        assertTrue(ProjectConfiguration.getInstance() instanceof RuntastyConfiguration);
        // the version check near the end of initialize recorded the installed version
        int versionCode = application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionCode;
        assertEquals(versionCode, PreferenceHolder.preferences.lastInstalledVersion.get().intValue());
    }
}
