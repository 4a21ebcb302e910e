/*
 * Wraps a previous app version string in a single-entry map under the key "previous_app_version"
 * and passes it to the CrmAttributes constructor.
 */
package app.core;

import android.util.Pair;

import java.util.Collections;
import java.util.Map;

public final class PreviousAppVersionMap
  extends CrmAttributes
{
  private static Map createMap(String prevVersion)
  {
    Pair pair = new Pair("previous_app_version", prevVersion);
    return Collections.singletonMap(pair.first, pair.second);
  }

  public PreviousAppVersionMap(String prevVersion)
  {
    super(createMap(prevVersion));
  }
}
