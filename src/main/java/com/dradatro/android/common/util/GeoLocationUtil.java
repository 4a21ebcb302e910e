/*
 * Looks up the locality name for a coordinate pair from the Google geocoding JSON service.
 * requestGeoLocation builds the request URL and parses the response with Gson into the nested
 * classes below. It returns the long name of the first address component tagged "locality" in the
 * first result, and null on any failure.
 */
package com.dradatro.android.common.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.HttpInstrumentation;
import com.dradatro.android.logging.Logger;
import com.dradatro.android.util.NetworkUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Locale;

public class GeoLocationUtil
{
	private static final String TAG = "GeoLocationUtil";

	private static final String GOOGLE_GEO_LOCATION_URL = "https://maps.googleapis.com/maps/api/geocode/json?sensor=true&latlng=%s,%s";

	/**
	 * Returns null when there is no connection, when any exception is thrown, or when the first
	 * result has no locality component.
	 */
	public static String requestGeoLocation(Context context, double latitude, double longitude)
	{
		// check if there is Internet-Connectivity
		if (!NetworkUtil.isInternetConnectionAvailable(context))
		{
			return null;
		}

		// For example, 48.1 and 11.5 give a URL ending in latlng=48.1,11.5.
		String url = String.format(Locale.US, GOOGLE_GEO_LOCATION_URL, latitude, longitude);

		InputStream is = null;
		InputStreamReader isr = null;
		try
		{
			Gson gson = new Gson();

			URL uri = new URL(url);
			URLConnection urlConnection = HttpInstrumentation.openConnection(uri.openConnection());
			is = urlConnection.getInputStream();

			isr = new InputStreamReader(is);
			GeoLocationResponse json = GsonInstrumentation.fromJson(gson, isr, GeoLocationResponse.class);

			// Only the first result is searched. An empty results list throws, and the catch below
			// turns that into a null return.
			for (AddressComponent ac : json.results.get(0).addresses)
			{
				if (ac.types.contains("locality"))
				{
					return ac.longName;
				}
			}
		}
		catch (Exception e)
		{
			Logger.e(TAG, "requestGeoLocation", e);
		}
		finally
		{
			try
			{
				// Closing the reader also closes the stream it wraps, so the stream is closed
				// directly only when the reader was never created.
				if (isr != null)
				{
					isr.close();
				}
				else if (is != null)
				{
					is.close();
				}
			}
			catch (IOException e)
			{
				Logger.e(TAG, "requestGeoLocation", e);
			}
		}

		return null;
	}

	public class AddressComponent
	{
		@SerializedName("long_name")
		public String longName;
		@SerializedName("short_name")
		public String shortName;
		@SerializedName("types")
		public List<String> types;
	}

	public class GeoLocationResponse
	{
		@SerializedName("results")
		public List<GeoLocationResult> results;
		@SerializedName("status")
		public String status;
	}

	public class GeoLocationResult
	{
		@SerializedName("address_components")
		public List<AddressComponent> addresses;
		@SerializedName("formatted_address")
		public String formattedAddress;
	}
}
