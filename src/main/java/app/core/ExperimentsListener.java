/*
 * Runs when Apptimize finishes processing experiments and saves the user's enrolled tests as one
 * string in the enrolled-experiments attribute. Each test becomes "testName.variantName", and the
 * entries are joined with "|". For example, test A on variant x and test B on variant y give
 * "A.x|B.y", in the map's key order.
 */
package app.core;

import android.text.TextUtils;

import com.apptimize.Apptimize;
import com.apptimize.ApptimizeTestInfo;

import gueei.binding.Observable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

final class ExperimentsListener
    implements Apptimize.OnExperimentsProcessedListener
{
  private final ApptimizeTracker owner;

  @Override
  public final void onExperimentsProcessed()
  {
    String enrolledExperiments = null;
    Observable enrolledExperimentsAttribute = UserAttributes2.enrolledExperimentsAttribute;
    Map info = Apptimize.getTestInfo();
    if ((info != null) && (!info.isEmpty()))
    {
      ArrayList items = new ArrayList(info.size());
      Iterator localIterator = info.keySet().iterator();
      while (localIterator.hasNext())
      {
        String key = (String)localIterator.next();
        ApptimizeTestInfo testInfo = (ApptimizeTestInfo)info.get(key);
        // Keys whose test info is null are skipped, not written as empty entries.
        if (testInfo != null) {
          items.add(testInfo.getTestName() + "." + testInfo.getEnrolledVariantName());
        }
      }
      enrolledExperiments = TextUtils.join("|", items);
    }
    // When there is no test info, null is written, which replaces any earlier value.
    enrolledExperimentsAttribute.set(enrolledExperiments);
  }

  ExperimentsListener(ApptimizeTracker owner)
  {
    this.owner = owner;
  }
}
