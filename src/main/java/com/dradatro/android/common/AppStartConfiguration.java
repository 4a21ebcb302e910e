/*
 * Declares what a host app supplies at startup: the login and main Activity classes, whether login
 * or extra user-data fragments are needed, what's-new entries with their version, welcome items,
 * registration benefits, and intents to start before the main Activity.
 */
package com.dradatro.android.common;

import android.app.Activity;
import android.content.Intent;

import com.dradatro.android.common.models.RegistrationBenefit;
import com.dradatro.android.common.models.WelcomeItem;
import com.dradatro.android.common.whatsnew.WhatsNewModel;

import java.util.ArrayList;

public interface AppStartConfiguration
{

    Class<? extends Activity> getLoginActivityClassName();

    Class<? extends Activity> getMainActivityClassName();

    boolean hasMissingUserDataAdditions();

    ArrayList<String> getUserDataAdditionsFragmentClassNames();

    boolean isLoginRequired();

    int getWhatsNewVersion();

    ArrayList<WhatsNewModel> getWhatsNew();

    ArrayList<WelcomeItem> getWelcomeItems();

    ArrayList<RegistrationBenefit> getRegistrationBenefits();

    ArrayList<Intent> getIntentsBeforeMainActivity(Activity startActivity);

}
