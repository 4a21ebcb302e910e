package com.dradatro.android.webservice.data.deviceinformation;

public class DeviceInformation {
	private String vendor;
	private String udid;
	private String swVersion;
	private String hwVersion;
	private String fwVersion;
	private String deviceName;

	public String getDeviceName() {
		return deviceName;
	}

	public String getFwVersion() {
		return fwVersion;
	}

	public String getHwVersion() {
		return hwVersion;
	}

	public String getSwVersion() {
		return swVersion;
	}

	public String getUdid() {
		return udid;
	}

	public String getVendor() {
		return vendor;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public void setFwVersion(String fwVersion) {
		this.fwVersion = fwVersion;
	}

	public void setHwVersion(String hwVersion) {
		this.hwVersion = hwVersion;
	}

	public void setSwVersion(String swVersion) {
		this.swVersion = swVersion;
	}

	public void setUdid(String udid) {
		this.udid = udid;
	}

	public void setVendor(String vendor) {
		this.vendor = vendor;
	}
}
