// Stand-in for the Apptimize SDK's setup options (not served).
package com.apptimize;

public class ApptimizeOptions {
    public enum LogLevel { DEBUG, OFF }

    public void setLogLevel(LogLevel logLevel) {
    }

    public void setDeveloperModeDisabled(boolean disabled) {
    }

    public void setMultiprocessMode(boolean enabled) {
    }

    public void setUpdateMetadataTimeout(long timeoutMs) {
    }

    public void disableVisualChangesAndThirdPartyEventImport() {
    }
}
