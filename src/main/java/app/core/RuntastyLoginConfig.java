/*
 * Supplies the login screen settings. The image is a fixed drawable, while the client secret and
 * client id are read from the ProjectConfiguration singleton each time they are requested.
 */
package app.core;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.runtasty.lite.R;

public final class RuntastyLoginConfig extends LoginConfig {
    @Override
    public int getDrawableResId() {
        return R.drawable.img_runtasty_login;
    }

    @Override
    public String getClientSecret() {
        return ProjectConfiguration.getInstance().getClientSecret();
    }

    @Override
    public String getLoginClientId() {
        return ProjectConfiguration.getInstance().getLoginClientId();
    }
}
