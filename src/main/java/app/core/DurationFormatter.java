package app.core;

/**
 * DurationFormatter
 */
public final class DurationFormatter {
  // Formatting duration into minutes & seconds
  /* @param millis duration in milliseconds
  * @return String
  */
  public static String formatDuration(int millis) {
    // 125000 ms gives "2:05". Minutes are not wrapped into hours, so 3600000 gives "60:00".
    return String.format("%1$d:%2$02d", millis/60000, (millis/1000)%60);
  }
}
