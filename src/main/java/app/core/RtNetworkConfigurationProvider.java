/*
 * The Application implements this so NetworkManager.init can obtain the network configuration.
 */
package app.core;

public interface RtNetworkConfigurationProvider {
    RtNetworkConfiguration getRtNetworkConfiguration();
}
