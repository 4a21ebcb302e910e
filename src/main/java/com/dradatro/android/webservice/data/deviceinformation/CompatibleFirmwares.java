package com.dradatro.android.webservice.data.deviceinformation;

/**
 * All fields are private and nothing here assigns them, so each getter returns null unless the
 * fields are filled reflectively.
 */
public class CompatibleFirmwares {

	private String url;
	private String md5;
	private String swVersion;
	private String fwVersion;
	/**
	 * Boxed types may be null; unboxing getCreatedAt or getMandatory into a primitive throws
	 * NullPointerException when the value is absent.
	 */
	private Long createdAt;
	private Boolean mandatory;
	
	/**
	 * Returns the url.
	 * 
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}
	
	/**
	 * Returns the md5.
	 * 
	 * @return the md5
	 */
	public String getMd5() {
		return md5;
	}
	
	/**
	 * Returns the swVersion.
	 * 
	 * @return the swVersion
	 */
	public String getSwVersion() {
		return swVersion;
	}
	
	/**
	 * Returns the fwVersion.
	 * 
	 * @return the fwVersion
	 */
	public String getFwVersion() {
		return fwVersion;
	}
	
	/**
	 * Returns the createdAt.
	 * 
	 * @return the createdAt
	 */
	public Long getCreatedAt() {
		return createdAt;
	}
	
	/**
	 * Returns the mandatory.
	 * 
	 * @return the mandatory
	 */
	public Boolean getMandatory() {
		return mandatory;
	}
	
	@Override
	public String toString() {
		// Null fields print as the text null.
		return "CompatibleFirmwares [url=" + url + ", md5=" + md5 + ", swVersion=" + swVersion + ", fwVersion="
			+ fwVersion + ", createdAt=" + createdAt + ", mandatory=" + mandatory + "]";
	}
}
