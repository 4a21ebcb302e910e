/*
 * Write-only profile block held by LoginV2Request: time zone, locale, country code, birthday and
 * agbAccepted. All are strings or boxed, so unset ones stay null, and birthday as a String has no
 * date format enforced here.
 */
package at.dradatro.server.comm.resources.data.auth.v2;

public class LoginV2RequestMe {
	private String timeZone;
	private String locale;
	private String countryCode;
	private String birthday;
	private Boolean agbAccepted;

	public void setAgbAccepted(Boolean agbAccepted) {
		this.agbAccepted = agbAccepted;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}
}
