/*
 * Process-wide registry that creates each CommunicationProvider class once and returns the cached
 * instance afterwards. init reads the RtNetworkConfiguration from the Application and must run
 * before getProvider, which builds providers reflectively with it. setDeviceId pushes the id into
 * every registered provider's communication and keeps it for providers created later. clearCookies
 * empties the per-host store of each communication whose jar is a MemoryCookieJar. The instances
 * map lock is shared by all three.
 */
package app.core;

import android.content.Context;
import android.support.annotation.NonNull;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public final class NetworkManager {
    private static final Map<Class<? extends CommunicationProvider<? extends RetrofitCommunication>>,
            CommunicationProvider<? extends RetrofitCommunication>> instances = new HashMap<>();
    private static RtNetworkConfiguration configuration;
    private static String deviceId = null;

    /**
     * Must run before getProvider. Calling it again only affects providers created
     * afterwards.
     */
    public static void init(@NonNull Context context) {
        Context application = context.getApplicationContext();
        // Only the Application context is checked, so the app's Application class itself must
        // implement RtNetworkConfigurationProvider.
        if (!(application instanceof RtNetworkConfigurationProvider)) {
            throw new IllegalArgumentException("Application MUST be an instance of RtNetworkConfigurationProvider");
        }

        configuration = ((RtNetworkConfigurationProvider) application).getRtNetworkConfiguration();
    }

    public static void setDeviceId(String deviceId) {
        synchronized (instances) {
            NetworkManager.deviceId = deviceId;
            // getCommunication may build a provider's communication object here if it did not
            // exist yet.
            for (Map.Entry<Class<? extends CommunicationProvider<? extends RetrofitCommunication>>, CommunicationProvider<? extends RetrofitCommunication>> next : instances.entrySet()) {
                RetrofitCommunication communication = next.getValue().getCommunication();
                communication.deviceId = deviceId;
            }
        }
    }

    public static void clearCookies() {
        synchronized (instances) {
            for (Map.Entry<Class<? extends CommunicationProvider<? extends RetrofitCommunication>>, CommunicationProvider<? extends RetrofitCommunication>> next : instances.entrySet()) {
                RetrofitCommunication communication = next.getValue().getCommunication();
                // A PlatformCookieJar passes this check, so its per-host map is cleared, but its
                // shared cachedCookies list is left as it is.
                if (communication.cookieJar instanceof MemoryCookieJar) {
                    MemoryCookieJar cookieJar = (MemoryCookieJar) communication.cookieJar;

                    synchronized (cookieJar.cookiesByHost) {
                        cookieJar.cookiesByHost.clear();
                    }
                }
            }
        }
    }

    public static <T extends CommunicationProvider<? extends RetrofitCommunication>> T getProvider(Class<? extends CommunicationProvider<? extends RetrofitCommunication>> communicationProvider) {
        T ret;
        // The class lock covers the configuration check, and the inner instances lock is the one
        // that setDeviceId and clearCookies also take.
        synchronized (NetworkManager.class) {
            if (configuration == null) {
                throw new IllegalStateException("networkConfiguration must not be null! please call RtNetworkManager.init with valid arguments before");
            }

            synchronized (instances) {
                ret = (T) instances.get(communicationProvider);
                if (ret == null) {
                    try {
                        // The provider class must declare a constructor taking
                        // RtNetworkConfiguration. Any reflection failure or exception from the
                        // constructor becomes an IllegalArgumentException, and nothing is cached.
                        Constructor<?> providerConstructor = communicationProvider.getDeclaredConstructor(RtNetworkConfiguration.class);
                        providerConstructor.setAccessible(true);
                        ret = (T) providerConstructor.newInstance(configuration);
                        // A device id set before this provider existed is applied now, which also
                        // forces its communication object to be built.
                        if (deviceId != null) {
                            ret.getCommunication().deviceId = deviceId;
                        }
                    } catch (Exception exc) {
                        throw new IllegalArgumentException(communicationProvider.getSimpleName() + " does not provide following construct: init(RtNetworkConfiguration)", exc);
                    }

                    instances.put(communicationProvider, ret);
                }
            }
        }

        return ret;
    }
}
