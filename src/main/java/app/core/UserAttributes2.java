/*
 * Shared static user attributes, each built with a value type, a short string name and a default.
 * The attribution source, medium, campaign, content, term and timestamp default to "direct",
 * "none" or "not_set". The premium trigger defaults to an empty string, and the smartwatch flag
 * defaults to false. ExperimentsListener writes the enrolled-experiments value, which holds
 * "not_set" until then.
 */
package app.core;

public final class UserAttributes2
{
  public static PreferenceSetting<String> userSourceAttribute = new PreferenceSetting(String.class, "usrc", "direct");
  public static PreferenceSetting<String> mediaSourceAttribute = new PreferenceSetting(String.class, "umed", "none");
  public static PreferenceSetting<String> campaignAttribute = new PreferenceSetting(String.class, "ucam", "not_set");
  public static PreferenceSetting<String> contentAttribute = new PreferenceSetting(String.class, "ucon", "not_set");
  public static PreferenceSetting<String> termAttribute = new PreferenceSetting(String.class, "uter", "not_set");
  public static PreferenceSetting<String> attributionTimestampAttribute = new PreferenceSetting(String.class, "uatt_ts", "not_set");
  public static PreferenceSetting<String> premiumTriggerAttribute = new PreferenceSetting(String.class, "premiumTrigger", "");
  public static PreferenceSetting<String> enrolledExperimentsAttribute = new PreferenceSetting(String.class, "enrolledExperiements", "not_set");
  public static PreferenceSetting<Boolean> smartwatchConnectedAttribute = new PreferenceSetting(Boolean.class, "smartwatchConnected", Boolean.FALSE);
}
