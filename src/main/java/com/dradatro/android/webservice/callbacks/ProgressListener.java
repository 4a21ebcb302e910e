package com.dradatro.android.webservice.callbacks;

/**
 * NetworkListener of a long call (upload, download, unzip) that also reports its progress.
 */
public interface ProgressListener extends NetworkListener {

	void updateProgress(int percent);

	void updateProgress(int currentValue, int maxValue);

	void updateStatusText(int resId, String message);
}
