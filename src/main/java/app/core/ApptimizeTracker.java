/*
 * Sends user attributes to the Apptimize SDK, then sets the SDK up, and reports named events to
 * it. The constructor registers an ExperimentsListener, so processed experiments are copied into a
 * stored user attribute. initialize runs its body at most once per instance and sets every
 * attribute before Apptimize.setup is called. track is synchronized on the instance and logs SDK
 * failures instead of passing them to the caller.
 */
package app.core;

import android.content.Context;

import com.apptimize.Apptimize;
import com.apptimize.ApptimizeOptions;
import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.common.R;
import com.dradatro.android.user.model.UserConstants;

public final class ApptimizeTracker
{
    public interface ApptimizeListener {}
  private boolean userAttributesSet = false;
  private boolean attributesSent = false;
  private ApptimizeListener pendingListener;
  /**
   * Holds this tracker as its owner and is registered with the SDK as soon as the tracker is
   * constructed.
   */
  private Apptimize.OnExperimentsProcessedListener experimentsListener = new ExperimentsListener(this);
  public static ApptimizeTracker instance;
  
  public ApptimizeTracker() {
    Apptimize.addOnExperimentsProcessedListener(experimentsListener);
  }
  
  public final void track(String event) {
    synchronized(this) {
      try {
        Apptimize.track(event);
      } catch (Exception e) {
        Logger.forTag("ApptimizeUtil").w(e, "sendEvent");
        return;
      }
    }
  }
  

  public final void initialize(Context context)
  {
    if (attributesSent)
      return;
    // The flag is set before any SDK call, so a second call returns at once even if this one
    // throws partway through.
    attributesSent = true;
    Apptimize.setUserAttribute("gender", getGender());
    SessionPreferences session = SessionPreferences.getInstance();
    // A logged-out user is reported as "unknown"; otherwise the age is computed from the stored
    // birthdate.
    Apptimize.setUserAttribute("age",
        !session.isLoggedIn() ? "unknown" : String.valueOf(AgeCalculator.calculateAge(session.birthdate.get())));
    SessionPreferences sessionStatus = SessionPreferences.getInstance();
    Apptimize.setUserAttribute("status",
        !sessionStatus.isLoggedIn() ? "logged_out" : sessionStatus.membershipStatus.get());
    // Creates the shared preferences holder on first use if nothing has created it yet.
    if (PreferenceHolder.preferences == null) {
      PreferenceHolder.preferences = new AppPreferences();
    }
    Apptimize.setUserAttribute("appsessioncount", PreferenceHolder.preferences.appStartCount.get().intValue());
    // Sends the string "true" or "false", depending on whether the stored login type equals the
    // Facebook login constant.
    Apptimize.setUserAttribute("facebookconnected",
        String.valueOf(SessionPreferences.getInstance().loginType.get().equals(Integer.valueOf(UserConstants.LOGIN_TYPE.FACEBOOK_LOGIN))));
    if (pendingListener != null)
      pendingListener = null;
    // Debug builds get debug logging, developer mode and the staging key; other builds get logging
    // off, developer mode disabled and the production key.
    boolean isDebug = BuildFlavor.isDebugBuild();
    ApptimizeOptions options = new ApptimizeOptions();
    options.setLogLevel(isDebug ? ApptimizeOptions.LogLevel.DEBUG : ApptimizeOptions.LogLevel.OFF);
    options.setDeveloperModeDisabled(!isDebug);
    options.setMultiprocessMode(false);
    options.disableVisualChangesAndThirdPartyEventImport();
    int apptimizeUpdateMetadataTimeoutMs;
    // A configured timeout of 0 leaves the SDK's own metadata timeout in place.
    if ((apptimizeUpdateMetadataTimeoutMs = ProjectConfiguration.getInstance().getApptimizeUpdateMetadataTimeoutMs()) != 0) {
      options.setUpdateMetadataTimeout(apptimizeUpdateMetadataTimeoutMs);
    }
    Apptimize.setup(context, isDebug ? context.getString(R.string.flavor_apptimize_key_staging) : context.getString(R.string.flavor_apptimize_key), options);
  }

  /**
   * Maps the stored gender case-insensitively, so "m" becomes "male" and "F" becomes "female"; any
   * other value, or a logged-out session, gives "unknown".
   */
  private static String getGender() {
    SessionPreferences session = SessionPreferences.getInstance();
    if (!session.isLoggedIn())
      return "unknown";
    String gender = session.gender.get();
    if (gender.equalsIgnoreCase("m"))
      return "male";
    if (gender.equalsIgnoreCase("f"))
      return "female";
    return "unknown";
  }
}
