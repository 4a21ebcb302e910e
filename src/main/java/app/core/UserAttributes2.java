package app.core;

/**
 * Shared static attributes; each is built from a type, a key and a default value.
 */
public final class UserAttributes2
{
  public static Preference<String> userSourceAttribute = new Preference(String.class, "usrc", "direct");
  public static Preference<String> mediaSourceAttribute = new Preference(String.class, "umed", "none");
  public static Preference<String> cameraAttribute = new Preference(String.class, "ucam", "not_set");
  public static Preference<String> connectionAttribute = new Preference(String.class, "ucon", "not_set");
  public static Preference<String> terminalAttribute = new Preference(String.class, "uter", "not_set");
  public static Preference<String> attributionTimestampAttribute = new Preference(String.class, "uatt_ts", "not_set");
  /**
   * The default here is an empty string rather than "not_set".
   */
  public static Preference<String> premiumTriggerAttribute = new Preference(String.class, "premiumTrigger", "");
  /**
   * Written by ExperimentsListener, which sets null when Apptimize reports no test info.
   */
  public static Preference<String> enrolledExperimentsAttribute = new Preference(String.class, "enrolledExperiements", "not_set");
  public static Preference<Boolean> smartwatchConnectedAttribute = new Preference(Boolean.class, "smartwatchConnected", Boolean.FALSE);
}
