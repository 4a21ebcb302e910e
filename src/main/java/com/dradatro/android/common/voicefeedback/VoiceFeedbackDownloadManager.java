/*
 * Downloads a zipped voice pack over HTTPS into the app's audio folder, then unpacks it, with a
 * cancelable progress dialog. downloadLanguage checks its inputs, connectivity, writable storage
 * and the shared static DownloadManager, then builds the dialog, a
 * LanguageDownloadProgressListener and the manager, and starts it. The listener drives the dialog,
 * starts Unzip once the download succeeds, and reports the outcome to the caller's
 * NetworkListener. Success, errors and a confirmed cancel all end in
 * clearProgressBarsAndDownloadManager, which resets the static manager so that another download
 * can start.
 */
package com.dradatro.android.common.voicefeedback;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;

import com.dradatro.android.common.R;
import com.dradatro.android.common.ui.layout.Dialogs;
import com.dradatro.android.common.util.FileUtil;
import com.dradatro.android.common.util.Unzip;
import com.dradatro.android.common.util.net.DownloadManager;
import com.dradatro.android.logging.Logger;
import com.dradatro.android.webservice.callbacks.NetworkListener;
import com.dradatro.android.webservice.callbacks.ProgressListener;

import java.io.File;

/**
 * Class to control the download of the audio files for a certain language.
 * 
 */
public class VoiceFeedbackDownloadManager {

	private static final String TAG = "vfbDownloadMgr";

	private LanguageDownloadProgressListener progressListener;
	/**
	 * Status codes sent to the NetworkListener: STATUS_CANCEL with a confirmed cancel,
	 * STATUS_FINISHED after unpacking, and STATUS_ERROR for unzip errors and for download errors
	 * that are not passed through.
	 */
	public static final int STATUS_CANCEL = 1;
	public static final int STATUS_FINISHED = 2;
	public static final int STATUS_ERROR = 3;
	private ProgressDialog progressDialog;
	/**
	 * Stays -1 until unzip progress arrives, because only the unzip callback writes it. The cancel
	 * dialog's "no" button uses it to restore the bar.
	 */
	private int currentProgress = -1;

	private final NetworkListener listener;
	private final Activity activity;
	/**
	 * Shared by all instances. Non-null means a download or unpack is running, and new requests
	 * return early. Only clearProgressBarsAndDownloadManager resets it.
	 */
	private static DownloadManager downloadManager = null;

	/**
	 * Written by the LanguageDownloadProgressListener constructor with the system name and passed
	 * to Unzip. The languageSubFolder parameter of downloadLanguage hides this field and only
	 * shapes targetFolder.
	 */
	private String languageSubFolder;

	/**
	 * Constructor
	 */
	public VoiceFeedbackDownloadManager(final Activity activity,
			final NetworkListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	/**
	 * Uses "android" as the URL appendix and no sub folder; systemNameDB becomes the system name.
	 */
	public void downloadLanguage(final String language,
			final String newestVersion, final int versionCode,
			String systemNameDB) {

		downloadLanguage(language, newestVersion, versionCode, "android", null,
				systemNameDB);
	}

	/**
	 * Same as the overload above, but subFolder is appended to the target folder.
	 */
	public void downloadLanguage(final String language,
			final String newestVersion, final int versionCode,
			String systemNameDB, String subFolder) {

		downloadLanguage(language, newestVersion, versionCode, "android", subFolder,
				systemNameDB);
	}

	public void downloadLanguage(final String language,
			final String newestVersion, final int versionCode,
			String urlAppendix, String languageSubFolder, String systemName) {

        String app = "android";

        // This and every check below returns silently, without calling the NetworkListener.
        if ((language == null) || (language.length() < 1) || (newestVersion == null)
                || (newestVersion.length() < 1)) {
            return;
        }

        // A null or empty appendix falls back to "android".
        if ((urlAppendix == null) || (urlAppendix.length() == 0)) {
            urlAppendix = app;
        }

        // check for connection
        ConnectivityManager cm = (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if ((cm == null) || (cm.getActiveNetworkInfo() == null)
                || (cm.getActiveNetworkInfo().isConnectedOrConnecting() == false)) {
            return;
        }

        // check for writable sdcard
        if (FileUtil.isSDCardWriteable() == false) {
            return;
        }

        // check if download manager is already active
        if (VoiceFeedbackDownloadManager.downloadManager != null) {
            return;
        }

        // show progressDialog
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMax(100);
        progressDialog.setProgress(0);
        // Reset so the cancel dialog does not restore progress left over from an earlier download.
        currentProgress = -1;
        // Null formats hide the numeric and percent labels, so only the bar is shown.
        progressDialog.setProgressNumberFormat(null);
        progressDialog.setProgressPercentFormat(null);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle(activity.getString(R.string.downloading));
        progressDialog.setCancelable(true);
        // Back or an outside touch opens a confirmation instead of stopping at once.
        progressDialog.setOnCancelListener(cancelDownloadListener);
        progressDialog.show();


        // download
        progressListener = new LanguageDownloadProgressListener(language, versionCode, systemName);
        downloadManager = new DownloadManager(activity.getApplicationContext(), progressListener);

        // For example, appendix "android", systemName "de" and version "3" give
        // .../voices/android/de/de3.zip. File.separator serves as the URL separator, and it is "/"
        // on Android.
        String url = "https://voices-cdn.example/voices/" + urlAppendix + File.separator + systemName + File.separator
                + systemName + newestVersion + ".zip";

        // Files land in <app files>/audio, or in <app files>/audio/<sub folder> when a sub folder
        // is given.
        String targetFolder = FileUtil.getAppFilesDirectory(activity.getApplicationContext()) + File.separator + "audio";
        if ((languageSubFolder != null) && (languageSubFolder.length() > 0)) {
            targetFolder += File.separator + languageSubFolder;
        }

        String filename = systemName + newestVersion + ".zip";
        Logger.e(TAG, url + "   -    " + targetFolder + "       -      " + filename);
        downloadManager.execute(url, targetFolder, filename);

    }

	private final DialogInterface.OnCancelListener cancelDownloadListener = new DialogInterface.OnCancelListener() {

		@Override
        public void onCancel(final DialogInterface download) {
			final AlertDialog.Builder adb = new AlertDialog.Builder(
					VoiceFeedbackDownloadManager.this.activity);
			adb.setMessage(VoiceFeedbackDownloadManager.this.activity
					.getResources().getString(
							R.string.settings_voice_feedback_cancel_dialog));

			adb.setPositiveButton(
					VoiceFeedbackDownloadManager.this.activity.getResources()
							.getString(R.string.yes),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(final DialogInterface cancel,
								final int arg1) {
							// Once the manager has been cleared, "yes" neither reports nor
							// dismisses.
							if (VoiceFeedbackDownloadManager.downloadManager != null) {
								listener.onError(
										STATUS_CANCEL,
										new Exception(
												"user canceled download of language"),
										"user canceled download of language");
								// Both stops are called because the cancel can come during the
								// download or during unpacking.
								VoiceFeedbackDownloadManager.downloadManager
										.stopDownload();
								Unzip.cancelUnziping();

								clearProgressBarsAndDownloadManager();
								cancel.dismiss();
							}
						}
					});
			adb.setNegativeButton(
					VoiceFeedbackDownloadManager.this.activity.getResources()
							.getString(R.string.no),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(final DialogInterface cancel,
								final int arg1) {
							cancel.dismiss();
							// Cancelling closed the progress dialog, so it is shown again. If
							// unpacking reached 100 while the question was open, cleanup runs
							// here.
							progressDialog.show();
							if (currentProgress != -1) {
								progressDialog.setProgress(currentProgress);

								if (currentProgress == 100) {
									clearProgressBarsAndDownloadManager();
								}
							}
						}
					});
			adb.create().show();
		}
	};


	/**
	 * Clean up the ProgressBars and the DownloadManager object.
	 */
	private void clearProgressBarsAndDownloadManager() {
		// Posted through runOnUiThread so it can be called from any thread. If the activity is
		// gone or finishing, only the shared manager is reset.
		if ((activity != null) && !activity.isFinishing()) {
			activity.runOnUiThread(new Runnable() {

				@Override
                public void run() {
					Dialogs.dismissDialog(activity, progressDialog);
					// Resetting the bar to 0 leaves the dialog ready if it is shown again.
					progressDialog.setProgress(0);

					VoiceFeedbackDownloadManager.downloadManager = null;
				}

			});
		} else {
			// With no usable activity there is no dialog to touch, so only the shared manager is
			// released.
			VoiceFeedbackDownloadManager.downloadManager = null;
		}
	}

	private class LanguageDownloadProgressListener implements ProgressListener {
		public LanguageDownloadProgressListener(final String language, final int versionCode, final String systemNameDB) {

			// The language and versionCode arguments are not stored.
			languageSubFolder = systemNameDB;
		}

		@Override
        public void onSuccess(final int status, final Object response) {
			// Only the dialog update depends on the activity; unzipping starts either way.
			if ((VoiceFeedbackDownloadManager.this.activity != null)
					&& !activity.isFinishing()) {
				VoiceFeedbackDownloadManager.this.activity
						.runOnUiThread(new Runnable() {
							@Override
                            public void run() {
								progressDialog.setProgress(0);
								progressDialog.setTitle(activity
										.getString(R.string.unpacking));
							}
						});
			}
				// The download's response is cast to the path of the zip to unpack.
				Unzip.unzipFile((String) response, languageSubFolder, new ProgressListener() {
					@Override
                    public void onSuccess(final int status,
							final Object response) {
						// Cleanup runs first, then the caller gets STATUS_FINISHED with a null
						// response.
						clearProgressBarsAndDownloadManager();
						listener.onSuccess(
								VoiceFeedbackDownloadManager.STATUS_FINISHED,
								null);
					}

					@Override
                    public void onError(final int status,
							final Exception exception, final String message) {
						Logger.e(TAG, "error while unzipping");
						// The unzip error's own exception and message are replaced by a generic
						// one.
						listener.onError(
								VoiceFeedbackDownloadManager.STATUS_ERROR,
								new Exception("error while unzipping"),
								"error while unzipping");
						clearProgressBarsAndDownloadManager();
					}

					@Override
                    public void updateProgress(final int percent) {
						if ((VoiceFeedbackDownloadManager.this.activity != null)
								&& !activity.isFinishing()) {
							VoiceFeedbackDownloadManager.this.activity
									.runOnUiThread(new Runnable() {
										@Override
                                        public void run() {
											progressDialog
													.setProgress(percent);
											// Written on the UI thread with the bar, so that the
											// "no" button restores the same value.
											currentProgress = percent;
										}
									});
						}
					}
                    
                    @Override
                    public void updateProgress(int currentValue, int maxValue) {
                        // ignore, unused
                    }

                    @Override
					public void updateStatusText(final int resId,
							final String message) {
					}

				}, true);
		}

		@Override
        public void onError(final int status, final Exception exception,
				final String message) {
			// Codes -1 to -3 reach the caller unchanged; any other code, for example 404, becomes
			// STATUS_ERROR with a generic message.
			switch (status) {
			// network error codes are passed through unchanged
			case -3:
			case -2:
			case -1:
				listener.onError(status, exception, message);
				break;

			default:
				// others should be handled by this downloader
				listener.onError(
						VoiceFeedbackDownloadManager.STATUS_ERROR,
						new Exception("error while downloading"),
						"error while downloading");
				break;
			}
			// Every download error frees the shared manager, so a retry can start.
			clearProgressBarsAndDownloadManager();
		}

		@Override
        public void updateProgress(final int percent) {
			// Download progress moves the bar but leaves currentProgress untouched, so it stays -1
			// during the download phase.
			if ((VoiceFeedbackDownloadManager.this.activity != null)
					&& !activity.isFinishing()) {
				VoiceFeedbackDownloadManager.this.activity
						.runOnUiThread(new Runnable() {
							@Override
                            public void run() {
								progressDialog.setProgress(percent);
							}
						});
			}
		}


        @Override
        public void updateProgress(int currentValue, int maxValue) {
            // ignore, unused
        }

		@Override
        public void updateStatusText(final int resId, final String message) {
		}
	}

}
