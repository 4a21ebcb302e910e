/*
 * Holds shared constants: a native major version number, string names for the news-feed and
 * browser screens, and a flag that keeps the bundle off the sdcard.
 */
package com.dradatro.android.content.util;

public interface ContentConstants {

	public static final int NATIVE_MAJOR_VERSION = 7;

	public interface Screens {

		public static final String NEWS_FEED_SOCIAL_SCREEN = "NewsFeedSocialScreen";

		public static final String NEWS_FEED_POST_DETAIL_SCREEN = "NewsFeedPostDetailScreen";

		public static final String NEWS_FEED_LIKES_SCREEN = "NewsFeedLikesScreen";

		public static final String NEWS_FEED_PHOTOS_SCREEN = "NewsFeedPhotosScreen";

		public static final String NEWS_FEED_COMMENTS_SCREEN = "NewsFeedCommentsScreen";

		public static final String NEWS_FEED_PROFILE_SCREEN = "NewsFeedProfileScreen";

		public static final String BROWSER_SCREEN = "BrowserScreen";

		/**
		 * Falls back to the social news-feed screen name, so both constants hold the same string.
		 */
		public static final String DEFAULT_SCREEN = NEWS_FEED_SOCIAL_SCREEN;
	}

	/**
	 * Whether the bundle is stored on the sdcard.
	 */
	public static final boolean STORE_BUNDLE_ON_SDCARD = false;

}
