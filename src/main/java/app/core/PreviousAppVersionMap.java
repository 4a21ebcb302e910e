package app.core;

import android.util.Pair;

import java.util.Collections;
import java.util.Map;

/**
 * Wraps a single immutable entry under the key "previous_app_version".
 */
public final class PreviousAppVersionMap
  extends CrmAttributes
{
  private static Map createMap(String k)
  {
    Pair pair = new Pair("previous_app_version", k);
    Object k1 = pair.first;
    Object v = pair.second;
    Map m = (Map)Collections.singletonMap(k1,v);
    return m;
  }

  public PreviousAppVersionMap(String prevVersion)
  {
    super(createMap(prevVersion));
  }
}
