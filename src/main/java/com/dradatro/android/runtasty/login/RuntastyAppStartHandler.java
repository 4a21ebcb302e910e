/*
 * Reports to the shared start handler that this build is not a developer version.
 */
package com.dradatro.android.runtasty.login;

import com.dradatro.android.common.AppStartHandler;

public class RuntastyAppStartHandler extends AppStartHandler {

    @Override
    public boolean isDeveloperVersion() {
        return false;
    }
}
