/*
 * Single-method contract through which an implementer hands out the ProjectConfiguration.
 */
package app.core;

import com.dradatro.android.common.ProjectConfiguration;

public interface AppCallbacks {
    ProjectConfiguration getProjectConfiguration();
}
