/*
 * Defines one operation that requests data for an iBeacon, handing over a notifier together with
 * the beacon.
 */
package com.pushwoosh.thirdparty.radiusnetworks.ibeacon.client;

import com.pushwoosh.thirdparty.radiusnetworks.ibeacon.IBeacon;
import com.pushwoosh.thirdparty.radiusnetworks.ibeacon.IBeaconDataNotifier;

public interface IBeaconDataFactory {
	public void requestIBeaconData(IBeacon iBeacon, IBeaconDataNotifier notifier);
}
