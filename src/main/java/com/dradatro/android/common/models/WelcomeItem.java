/*
 * Serializable description of one welcome page. It holds either a Fragment class with an optional
 * analytics screen name, or title, description and image resource ids with an identifier string.
 * Fields a constructor leaves unset stay 0 or null.
 */
package com.dradatro.android.common.models;

import android.support.v4.app.Fragment;

import java.io.Serializable;

public class WelcomeItem implements Serializable
{
	private static final long serialVersionUID = 2547257259991669209L;
	
	public int imageResId;
	public int titleResId;
	public int descriptionResId;
	
	public String localyticsIdentifier;

    public Class<? extends Fragment> fragment;
    public String analyticsScreenName;
	
	public WelcomeItem(Class<? extends Fragment> fragment) {
		this.fragment = fragment;
	}
	
	public WelcomeItem(Class<? extends Fragment> fragment, String analyticsScreenName) {
		this.fragment = fragment;
		this.analyticsScreenName = analyticsScreenName;
	}
	
	public WelcomeItem(int titleResId, int descriptionResId, String localyticsIdentifier) {
		// Passes 0 as imageResId, so items built this way carry no image.
		this(titleResId, descriptionResId, 0, localyticsIdentifier);
	}

	public WelcomeItem(int titleResId, int descriptionResId, int imageResId, String localyticsIdentifier) {
		this.titleResId = titleResId;
		this.descriptionResId = descriptionResId;
		this.imageResId = imageResId;
		this.localyticsIdentifier = localyticsIdentifier;
	}
}
