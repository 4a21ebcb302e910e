package com.pushwoosh.thirdparty.radiusnetworks.ibeacon.simulator;

import com.pushwoosh.thirdparty.radiusnetworks.ibeacon.IBeacon;

import java.util.List;

/**
 * Implementations supply the iBeacon objects exposed through getBeacons.
 */
public interface BeaconSimulator {
    /**
     * Gets a list of iBeacon objects.
     */

    public List<IBeacon> getBeacons();
}
