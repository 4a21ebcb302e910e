/*
 * Supplies the action sequences, supported hosts, optional login checker and launch intent that
 * deep-link handling reads.
 */
package app.core;

import android.content.Intent;
import android.support.annotation.Nullable;

public interface DeepLinkConfiguration
{

    ActionSequence[] getSchemes();

    String[] getSupportedHosts();

    @Nullable
    LoginChecker getLoginChecker();


    Intent getLaunchIntent();
}
