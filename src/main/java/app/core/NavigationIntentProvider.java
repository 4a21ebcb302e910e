/*
 * Supplies the start intent, building a new one on each call that opens NavigationActivity with
 * the application instance as its context.
 */
package app.core;

import android.content.Intent;

import com.dradatro.android.appcontextprovider.RtApplication;
import com.dradatro.android.runtasty.navigation.NavigationActivity;

public final class NavigationIntentProvider extends AppStartConfig {
    @Override
    public Intent getStartIntent() {
        return new Intent(RtApplication.getInstance(), NavigationActivity.class);
    }
}
