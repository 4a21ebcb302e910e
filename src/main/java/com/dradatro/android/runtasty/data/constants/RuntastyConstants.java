package com.dradatro.android.runtasty.data.constants;

public class RuntastyConstants
{
	public static final boolean USE_PRODUCTION_ENVIRONMENT = true;

	/** Where the recipe and how-to videos are downloaded from; tests point it at a local server. */
	public static String VIDEO_HOST = "https://cdn.example/";
	public static final String IMAGE_PREFIX = "img_";
	public static final String VIDEO_PREFIX = "video_";
	public static final String VIDEO_EXT = ".mp4";
	public static final String VIDEO_RES_LOW = "480p";
	public static final String VIDEO_RES_HIGH = "720p";

	public static final String RECIPE_VIDEO_PATH = "video/";

	public static final String HOWTO_VIDEO_PATH = "howto/";

	public static final String TOOLBAR_TITLE = "ToolbarTitle";
	public static final String URL = "Url";

	// Constants holder, not meant to be instantiated
	private RuntastyConstants() { }

	/**
	 * The package id is appended to either prefix. The market: form opens the Play Store app, the
	 * https form works in a browser.
	 */
	public static final String RUNTASTY_PLAY_STORE_PARTIAL_LINK = "market://details?id=";
	public static final String RUNTASTY_PLAY_STORE_PARTIAL_URL = "https://play.google.com/store/apps/details?id=";
}
