/*
 * Provides the fixed app-start settings to the shared start-up code. It names the login and main
 * activities, says login is required and no user-data additions are missing, and lists one basic
 * registration additions fragment by class name. The benefits list is empty, while the what's-new
 * items, welcome items and pre-main intents are returned as null, so callers get no entries from
 * these.
 */
package com.dradatro.android.runtasty.login;

import android.app.Activity;
import android.content.Intent;

import com.dradatro.android.common.AppStartConfiguration;
import com.dradatro.android.common.models.RegistrationBenefit;
import com.dradatro.android.common.models.WelcomeItem;
import com.dradatro.android.common.ui.fragments.BasicRegistrationAdditionsFragment;
import com.dradatro.android.common.whatsnew.WhatsNewModel;
import com.dradatro.android.login.LoginActivity;
import com.dradatro.android.runtasty.navigation.NavigationActivity;

import java.util.ArrayList;

public class RuntastyAppStartConfiguration implements AppStartConfiguration {

    @Override
    public Class<? extends Activity> getLoginActivityClassName() {
        return LoginActivity.class;
    }

    @Override
    public Class<? extends Activity> getMainActivityClassName() {
        return NavigationActivity.class;
    }

    @Override
    public ArrayList<RegistrationBenefit> getRegistrationBenefits() {
        ArrayList<RegistrationBenefit> benefits = new ArrayList<>();
        // A new empty list is built on each call, so callers never share an instance.
        return benefits;
    }

    @Override
    public boolean hasMissingUserDataAdditions() {
        return false;
    }

    @Override
    public ArrayList<String> getUserDataAdditionsFragmentClassNames() {
        ArrayList<String> classNames = new ArrayList<>();
        // getName yields the fully qualified class name, since this list holds names rather than
        // Class objects.
        classNames.add(BasicRegistrationAdditionsFragment.class.getName());
        return classNames;
    }

    @Override
    public int getWhatsNewVersion() {
        // A fixed version number; it stays 1 while getWhatsNew returns null.
        return 1;
    }

    @Override
    public ArrayList<WhatsNewModel> getWhatsNew() {
        return null;
    }

    @Override
    public ArrayList<WelcomeItem> getWelcomeItems() {
        return null;
    }

    @Override
    public ArrayList<Intent> getIntentsBeforeMainActivity(Activity activity) {
        return null;
    }

    @Override
    public boolean isLoginRequired() {
        // The app cannot be used without logging in; LoginActivity also disallows skipping
        // and trying the app.
        return true;
    }
}
