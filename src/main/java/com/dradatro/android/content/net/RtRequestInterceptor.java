/*
 * Adds authentication headers to every outgoing Retrofit request. intercept formats the current
 * time as a UTC string, builds a phrase from the app key, secret and that time, and hashes it with
 * SHA-1 into lowercase hex. The key, version, time and hash go out as headers, and the access
 * token is added as a query parameter. The formatters and digest are static and shared by all
 * instances, so the methods that use them are synchronized.
 */
package com.dradatro.android.content.net;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import retrofit.RequestInterceptor;

public class RtRequestInterceptor implements RequestInterceptor {

	/**
	 * FIELDS
	 */

	@SuppressLint("SimpleDateFormat")
	private static SimpleDateFormat sdfAuthToken = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * The "Z" pattern in UTC always renders the offset as "+0000".
	 */
	@SuppressLint("SimpleDateFormat")
	private static SimpleDateFormat sdfAuthTokenTimezone = new SimpleDateFormat("Z");

	/**
	 * Created lazily by getDigest and reused across calls; only accessed inside the synchronized
	 * hash.
	 */
	private static MessageDigest digest = null;

	private final String appKey, appVersion, appSecret, accessToken;

	/**
	 * STATIC INITIALIZER
	 */

	static {
		sdfAuthToken.setTimeZone(TimeZone.getTimeZone("UTC"));
		sdfAuthTokenTimezone.setTimeZone(TimeZone.getTimeZone("UTC"));
	}

	/**
	 * C'TOR
	 */

	public RtRequestInterceptor(String appKey, String appVersion, String appSecret, String accessToken) {
		this.appKey = appKey;
		this.appVersion = appVersion;
		this.appSecret = appSecret;
		this.accessToken = accessToken;
	}

	/**
	 * STATIC METHODS
	 */

	private static String getAuthToken(String key, String sec, String timeNow) {
		// The phrase has the form "--key--secret--time--", with double dashes around and between
		// the parts.
		String phrase = "--" + key + "--" + sec + "--" + timeNow + "--";
		return hash(phrase);
	}

	private static MessageDigest getDigest() {
		if (digest == null) {
			try {
				digest = MessageDigest.getInstance("SHA1");
			} catch (NoSuchAlgorithmException e) {
				Log.e("ContentUtils", "getDigest, NoSuchAlgorithmException", e);
			}
		}

		return digest;
	}

	private static synchronized String getRequestDateTimeString(long currentTimeMillis) {
		final Date now = new Date(currentTimeMillis);
		// The result is the time followed by a space and the offset, for example "... 12:30:00
		// +0000".
		return sdfAuthToken.format(now) + " " + sdfAuthTokenTimezone.format(now);
	}

	private static synchronized String hash(String phrase) {
		String ret = "";
		try {
			byte[] hash = phrase.getBytes("UTF8");
			MessageDigest d = getDigest();
			// The digest is shared, so this clears any state left over from an earlier call.
			d.reset();
			d.update(hash);
			// getDigest returns the same cached instance as d, so this completes the hash that was
			// fed by update.
			hash = getDigest().digest();
			ret = toHexString(hash);
		} catch (UnsupportedEncodingException e) {
			Log.e("ContentUtils", "hash, UnsupportedEncodingException", e);
		}
		return ret;
	}

	private static String toHexString(byte[] b) {
		if (b == null) return null;
		StringBuffer sb = new StringBuffer();

		for (int i = 0; i < b.length; i++) {
			// Masking with 0x0f undoes sign extension. For example, byte 0xA3 gives a high nibble
			// of 10, written as 'a', and then a low nibble of 3, giving "a3".
			int t = (b[i] >>> 4) & 0x0f;

			for (int j = 0; j < 2; j++) {
				if (0 <= t && t <= 9)
					sb.append((char) ('0' + t));
				else
					sb.append((char) ('a' + (t - 10)));
				// The second pass of the inner loop writes the low nibble.
				t = b[i] & 0x0F;
			}
		}

		return sb.toString();
	}

	/**
	 * METHODS
	 */

	@Override
	public void intercept(RequestFacade request) {
		String requestDateTime = getRequestDateTimeString(System.currentTimeMillis());
		String requestAuthToken = getAuthToken(appKey, appSecret, requestDateTime);

		request.addHeader("Content-Type", "application/vnd.api+json");
		request.addHeader("X-App-Key", appKey);
		request.addHeader("X-App-Version", appVersion);
		request.addHeader("X-Date", requestDateTime);
		request.addHeader("X-Auth-Token", requestAuthToken);

		// Both null and "" skip the parameter.
		if (!TextUtils.isEmpty(accessToken)) {
			request.addEncodedQueryParam("access_token", accessToken);
		}
	}
}
