package com.dradatro.android.webservice.callbacks;

/**
 * ProgressListener of a session sync, told when the sync is canceled.
 */
public interface SyncListener extends ProgressListener {

	void onSyncCanceled();
}
