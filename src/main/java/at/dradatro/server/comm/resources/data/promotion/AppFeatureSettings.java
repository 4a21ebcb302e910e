/*
 * Twenty-three boxed Boolean flags, each with a getter and none with a setter, so this class never
 * assigns them. Callers must handle null alongside true and false for every flag.
 */
package at.dradatro.server.comm.resources.data.promotion;

/**
 * Pro features a promotion unlocks; a null feature is not part of the promotion.
 */
public class AppFeatureSettings {
	/**
	 * pro is declared first but its getter comes last; it is a separate flag, and nothing here
	 * derives the other flags from it.
	 */
	private Boolean pro;
	private Boolean geoTagging;
	private Boolean heartRate;
	private Boolean livetracking;
	private Boolean noAds;
	private Boolean voiceFeedback;
	private Boolean workouts;
	private Boolean splittable;
	private Boolean autopause;
	private Boolean coloredtraces;
	private Boolean routes;
	private Boolean music;
	private Boolean cadencespeedsensor;
	private Boolean offlinemaps;
	private Boolean gradient;
	private Boolean smartwatch;
	private Boolean advancedstatistics;
	private Boolean historyfilter;
	private Boolean additionalsessionparameters;
	private Boolean coaching;
	private Boolean dehydration;
	private Boolean ghostrun;
	private Boolean orbitleaderboard;

	/**
	 * Each getter returns the boxed value as stored, so three states reach the caller: true, false
	 * and null.
	 */
	public Boolean getGeoTagging() {
		return geoTagging;
	}

	public Boolean getHeartRate() {
		return heartRate;
	}

	public Boolean getLivetracking() {
		return livetracking;
	}

	public Boolean getNoAds() {
		return noAds;
	}

	public Boolean getVoiceFeedback() {
		return voiceFeedback;
	}

	public Boolean getWorkouts() {
		return workouts;
	}

	public Boolean getSplittable() {
		return splittable;
	}

	public Boolean getAutopause() {
		return autopause;
	}

	public Boolean getColoredtraces() {
		return coloredtraces;
	}

	public Boolean getRoutes() {
		return routes;
	}

	public Boolean getMusic() {
		return music;
	}

	public Boolean getCadencespeedsensor() {
		return cadencespeedsensor;
	}

	public Boolean getOfflinemaps() {
		return offlinemaps;
	}

	public Boolean getGradient() {
		return gradient;
	}

	public Boolean getSmartwatch() {
		return smartwatch;
	}

	public Boolean getAdvancedstatistics() {
		return advancedstatistics;
	}

	public Boolean getHistoryfilter() {
		return historyfilter;
	}

	public Boolean getAdditionalsessionparameters() {
		return additionalsessionparameters;
	}

	public Boolean getCoaching() {
		return coaching;
	}

	public Boolean getDehydration() {
		return dehydration;
	}

	public Boolean getGhostrun() {
		return ghostrun;
	}

	public Boolean getOrbitleaderboard() {
		return orbitleaderboard;
	}

	/**
	 * Unboxing the result directly, as in if (getPro()), throws NullPointerException when the flag
	 * is null; Boolean.TRUE.equals(getPro()) treats null as false.
	 */
	public Boolean getPro() {
		return pro;
	}
}
