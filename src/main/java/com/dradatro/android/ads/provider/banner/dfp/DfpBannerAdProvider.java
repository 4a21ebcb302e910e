/*
 * Shows a Google Mobile Ads publisher banner (PublisherAdView) with optional targeting data. The
 * full constructor stores a birthday with age, a gender code, a location and an app version.
 * setAdditionalCustomTargetingValues and setSizes can add more before advertising.
 * advertiseInternally posts a task that builds the view, maps its load and fail callbacks to
 * success and failedOrError, attaches it, then builds and loads the request from those fields.
 * failedOrError detaches and forgets the current view. pause, resume and tearDown forward to that
 * view while it exists.
 */
package com.dradatro.android.ads.provider.banner.dfp;

import android.location.Location;
import android.os.Build;
import android.util.Log;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.dradatro.android.ads.provider.banner.AdProvider;

import java.util.Date;
import java.util.Map;

public class DfpBannerAdProvider extends AdProvider {
	
	/**
	 * These single-letter codes are matched case-insensitively by getAdGender and getFullGender,
	 * so "M" counts as male.
	 */
	public static final String AD_GENDER_FEMALE = "f";
	public static final String AD_GENDER_MALE = "m";

	public static final String TEST_AD_UNIT_ID = "/6253334/dfp_example_ad";

	public static final AdSize AD_SIZE_320_480 = new AdSize(320, 480);
	public static final AdSize AD_SIZE_480_320 = new AdSize(480 , 320);

	private PublisherAdView adView;

	/**
	 * Its entries are added as custom targeting after the fixed keys; when it is null, nothing
	 * extra is sent.
	 */
	private Map<String, String> additionalCustomTargetingValues;

	/**
	 * Starts as a single BANNER size; setSizes keeps it non-empty.
	 */
	private AdSize[] sizes = getDefaultSizes();

	/**
	 * A null birthday suppresses both setBirthday and the Age key, so age is never sent with the
	 * one-argument constructor, where it stays 0.
	 */
	private Date birthday = null;
	private String gender;
	
	private int age;
	private Location location = null;
	private String version;
	
	public DfpBannerAdProvider(final String adSpaceId){
		super(adSpaceId);
	}

	public DfpBannerAdProvider(final String adSpaceId, Date birthday, int age, String gender, Location location, String version){
		super(adSpaceId);
		this.birthday = birthday;
		this.age = age;
		this.location = location;
		this.version = version;
		this.gender = gender;
	}

	/**
	 * For example, "f" gives GENDER_FEMALE, while "x" or null gives GENDER_UNKNOWN, because
	 * equalsIgnoreCase(null) is false.
	 */
	private int getAdGender(final String gender){
		if (AD_GENDER_MALE.equalsIgnoreCase(gender)){
			return AdRequest.GENDER_MALE;
		}else if (AD_GENDER_FEMALE.equalsIgnoreCase(gender)){
			return AdRequest.GENDER_FEMALE;
		}else{
			return AdRequest.GENDER_UNKNOWN;
		}
	}
	
	/**
	 * Returns null for unrecognized codes; the caller adds the Sex key only when getAdGender is
	 * not unknown, so this null is never sent.
	 */
	private String getFullGender(final String gender){
		if (AD_GENDER_MALE.equalsIgnoreCase(gender)){
			return "male";
		}else if (AD_GENDER_FEMALE.equalsIgnoreCase(gender)){
			return "female";
		}else{
			return null;
		}
	}

	/**
	 * @param additionalCustomTargetingValues the additionalCustomTargetingValues to set
	 */
	public void setAdditionalCustomTargetingValues(final Map<String, String> additionalCustomTargetingValues) {
		// The map is kept by reference and read each time a request is built, so later changes to
		// it affect the next advertise call.
		this.additionalCustomTargetingValues = additionalCustomTargetingValues;
	}

	@Override
	protected void advertiseInternally(final ViewGroup adViewContainer){
		adViewContainer.post(new Runnable(){
			@Override
			public void run(){
				try{
					adView = new PublisherAdView(adViewContainer.getContext());
					adView.setAdUnitId(getAdSpaceId());
					// Sizes are read when the task runs, so setSizes affects the next advertise
					// call, not an ad already shown.
					adView.setAdSizes(sizes);
					adView.setAdListener(new AdListener() {
						@Override
						public void onAdLoaded() {
							success();
						}

						@Override
						public void onAdFailedToLoad(int errorCode) {
							// This goes through the override below, which removes whatever view
							// the field holds at that time.
							failedOrError();
						}
					});

					adViewContainer.addView(adView);

					PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();
					
					if(birthday!=null) {
						builder.setBirthday(birthday);
					
						builder.addCustomTargeting("Age", String.valueOf(age));
					}

					if(gender!=null) {
						int adGender = getAdGender(gender);
						builder.setGender(adGender);

						// For example, "f" sets GENDER_FEMALE and Sex=female, while "x" sets
						// GENDER_UNKNOWN and adds no Sex key.
						if (adGender != AdRequest.GENDER_UNKNOWN) {
							builder.addCustomTargeting("Sex", getFullGender(gender));
						}
					}
					
					if(location!=null) {
						builder.setLocation(location);
					}

					// Facebook mediation is supported only if its adapter is on the classpath
					boolean supportsFBAN = true;
					try {
						Class.forName("com.google.ads.mediation.facebook.FacebookAdapter");
					} catch (ClassNotFoundException e) {
						supportsFBAN = false;
					}

					if(version!=null) {
						builder.addCustomTargeting("AppVersion", version);
					}
					// Both flags are always sent as the strings "true" or "false"; SupportsiAd is
					// always "false".
					builder.addCustomTargeting("SupportsFBAN", String.valueOf(supportsFBAN));
					builder.addCustomTargeting("SupportsiAd", String.valueOf(false));

					if (additionalCustomTargetingValues != null){
						for (Map.Entry<String, String> pair : additionalCustomTargetingValues.entrySet()) {
							// Entries with null values are skipped; keys are passed through
							// unchecked.
							if (pair.getValue() != null){
								builder.addCustomTargeting(pair.getKey(), pair.getValue());
							}
						}
					}

					// Loading starts only after the listener is set and the view is attached, so
					// either callback can reach success or failedOrError.
					adView.loadAd(builder.build());
				}catch(Exception e){
					Log.e(TAG, "advertiseInternally", e);
					failedOrError();
				}
			}
		});
	}

	public void setSizes(AdSize... sizes) {
		// A null or empty argument resets to the default, for example setSizes() gives {BANNER}; a
		// non-empty array is stored as given.
		this.sizes = (sizes != null && sizes.length != 0) ? sizes : getDefaultSizes();
	}

	private AdSize[] getDefaultSizes(){
		return new AdSize[]{AdSize.BANNER};
	}

	@Override
	protected void failedOrError() {
		// removeViewFromAdSpace accepts null and posts the removal; clearing the field makes
		// pause, resume and tearDown skip the failed view.
		removeViewFromAdSpace(adView);
		this.adView = null;
		super.failedOrError();
	}
	
	@Override
	public void tearDown() {
		if (this.adView != null) {
			this.adView.destroy();
			this.adView = null;
		}
	}

	@Override
	public void pause() {
		// The null check covers the time before the first advertise call, after a failure, and
		// after tearDown.
		if (this.adView != null) {
			this.adView.pause();
		}
	}

	@Override
	public void resume() {
		if (this.adView != null) {
			this.adView.resume();
		}
	}

	@Override
	public int getMinApiLevel() {
		return Build.VERSION_CODES.FROYO;
	}

	@Override
	public AdProviderName getName() {
		return AdProviderName.DFP;
	}

	@Override
	public boolean isInternetConnectionNeeded() {
		// Because this returns true, the base advertise reports failedOrError without building a
		// view when offline.
		return true;
	}

	

}
