/*
 * Interface that hands callers an Activity from whatever implements it.
 */
package app.core;

import android.app.Activity;

public interface ActivityProvider {
    Activity getActivity();
}
