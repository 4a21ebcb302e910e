/** Stand-in of the Emarsys SDK (mobile engage / inbox): kept on this machine, nothing is sent. */
package app.core;

import android.app.Application;

public class EngageConfig {
    public final Application application;
    public final String applicationCode;
    public final String applicationPassword;
    public final String defaultChannel;
    public final boolean debugMode;
    public final boolean idlingEnabled;
    public final DeviceInfo deviceInfo;
    public final EngageStatusListener eventCallback;
    public final EnginePlugin[] plugins;

    public EngageConfig(Application application, String applicationCode, String applicationPassword, String defaultChannel, boolean debugMode, boolean idlingEnabled, DeviceInfo deviceInfo, EngageStatusListener eventCallback, EnginePlugin[] plugins) {
        this.application = application;
        this.applicationCode = applicationCode;
        this.applicationPassword = applicationPassword;
        this.defaultChannel = defaultChannel;
        this.debugMode = debugMode;
        this.idlingEnabled = idlingEnabled;
        this.deviceInfo = deviceInfo;
        this.eventCallback = eventCallback;
        this.plugins = plugins;
    }

    /**
     * This builder only holds public fields and has no setters or build method, while the SDK's
     * builder makes the config through its build call.
     */
    public static class Builder {
        public Application application;
        public String applicationCode;
        public String applicationPassword;
        public String defaultChannel;
        public boolean idlingEnabled;
        public DeviceInfo deviceInfo;
        public EngageStatusListener eventCallback;
        public EnginePlugin[] plugins;
    }
}
