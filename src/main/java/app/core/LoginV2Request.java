/*
 * Builds the body of a password-grant login from the five constructor values, app-wide client
 * credentials, and the device's locale and time zone, and parses the server's reply. The fields
 * are fixed at construction. Client id, secret, locale and time zone are read anew on every
 * createRequest call.
 */
package app.core;

import at.dradatro.server.comm.resources.data.auth.v2.LoginV2RequestMe;
import at.dradatro.server.comm.resources.data.auth.v2.LoginV2Response;

import com.dradatro.android.common.ApplicationStatus;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Body of a provider login (WebService.loginV2): the provider's user id and token as user name and
 * password, the app's client credentials, and the user's country, locale, time zone, terms
 * acceptance (null: not sent) and birthday.
 */
public final class LoginV2Request implements Converter2<at.dradatro.server.comm.resources.data.auth.v2.LoginV2Request, LoginV2Response> {
    private final String username;
    private final String password;
    private final String countryCode;
    private final Boolean agbAccepted;
    private final String birthday;

    public LoginV2Request(String username, String password, String countryCode, Boolean agbAccepted, String birthday) {
        this.username = username;
        this.password = password;
        this.countryCode = countryCode;
        this.agbAccepted = agbAccepted;
        this.birthday = birthday;
    }

    @Override
    public final at.dradatro.server.comm.resources.data.auth.v2.LoginV2Request createRequest() {
        at.dradatro.server.comm.resources.data.auth.v2.LoginV2Request request = new at.dradatro.server.comm.resources.data.auth.v2.LoginV2Request();
        request.setUsername(username);
        request.setPassword(password);
        // The grant type is always "password", so the provider token travels in the password
        // field.
        request.setGrantType("password");
        request.setClientId(ApplicationStatus.getInstance().getLoginClientId());
        request.setClientSecret(ApplicationStatus.getInstance().getAppSecret());
        LoginV2RequestMe me = new LoginV2RequestMe();
        me.setCountryCode(countryCode);
        // Keeps only the language part of the default locale: "de_AT" splits on the underscore
        // into "de" and "AT", and "de" is sent.
        me.setLocale(Locale.getDefault().toString().split("_")[0]);
        me.setTimeZone(TimeZone.getDefault().getID());
        // Passed on as a Boolean, so a null here stays null in the body.
        me.setAgbAccepted(agbAccepted);
        me.setBirthday(birthday);
        request.setMe(me);
        return request;
    }

    @Override
    public final LoginV2Response parseResponse(String response) {
        return WebserviceConverter.unmarshall(response, LoginV2Response.class);
    }
}
