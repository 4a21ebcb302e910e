// Stand-in for the Apptimize SDK's setup options (not served).
package com.apptimize;

public class ApptimizeOptions {
    public enum LogLevel { VERBOSE, DEBUG, INFO, WARNING, ERROR, OFF }

    private LogLevel logLevel = LogLevel.OFF;
    private boolean developerModeDisabled;
    private boolean multiprocessMode;
    private long updateMetadataTimeout;
    private boolean visualChangesAndThirdPartyEventImportDisabled;

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    public void setDeveloperModeDisabled(boolean disabled) {
        developerModeDisabled = disabled;
    }

    public void setMultiprocessMode(boolean enabled) {
        multiprocessMode = enabled;
    }

    public void setUpdateMetadataTimeout(long timeoutMs) {
        updateMetadataTimeout = timeoutMs;
    }

    public void disableVisualChangesAndThirdPartyEventImport() {
        visualChangesAndThirdPartyEventImportDisabled = true;
    }
}
