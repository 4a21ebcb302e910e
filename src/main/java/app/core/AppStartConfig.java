/*
 * Abstract start configuration whose subclasses supply the Intent returned by getStartIntent.
 */
package app.core;

import android.content.Intent;

public abstract class AppStartConfig {
    public abstract Intent getStartIntent();
}
