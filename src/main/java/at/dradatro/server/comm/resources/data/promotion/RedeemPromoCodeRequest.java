/*
 * Write-only body with a code plus udid, screen size and language; all four are strings, and none
 * is validated or read back.
 */
package at.dradatro.server.comm.resources.data.promotion;

public class RedeemPromoCodeRequest {
	private String udid;
	private String screenSize;
	private String language;
	private String code;

	public void setCode(String code) {
		this.code = code;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setScreenSize(String screenSize) {
		this.screenSize = screenSize;
	}

	public void setUdid(String udid) {
		this.udid = udid;
	}
}
