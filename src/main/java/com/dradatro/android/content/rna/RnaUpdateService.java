/*
 * Checks for, downloads and installs a newer content React Native bundle as a background job.
 * runJob asks the assets API, or a JSON override stored in preferences, for the latest archive and
 * stops early when that version is already current. Otherwise it downloads the zip, checks its
 * MD5, extracts it and compares the bundle's SHA-1 with its meta file, then posts an installer to
 * the main thread. The helpers record the reason for a failure in the shared failure and lastError
 * fields, which reportDownloadFailure turns into a message. Each stage is announced to the app as
 * a local broadcast carrying a BundleState and extras.
 */
package com.dradatro.android.content.rna;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.facebook.react.modules.storage.ReactDatabaseSupplier;
import com.dradatro.android.content.net.RtWebserviceConfig;
import com.dradatro.android.content.net.download.DownloadInterface;
import com.dradatro.android.network.assets.data.bundles.BundlesStructure;
import com.dradatro.android.network.assets.data.bundles.ReactNativeArchiveAttributes;
import at.dradatro.server.comm.resources.data.jsonapi.v1.RelationshipResource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import app.core.Logger;
import app.core.ReactNativeManager;
import app.core.AppUtils;
import app.core.RnaContentInstaller;
import app.core.FileDigests;
import app.core.ZipExtractor;
import app.core.RnaBundleHelper;
import app.core.AssetsApi;

import com.github.zafarkhaja.semver.Version;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * The fields live on the service instance, so values such as retriesLeft are reset by hand after
 * use.
 */
@SuppressLint("LongLogTag")
public class RnaUpdateService extends SmartSimpleJobService
{
    /**
     * Guards against overlapping runs. It is set at the start of runJob and cleared only in
     * onDestroy, so a call made while it is set returns 2 without doing any work.
     */
    private boolean running = false;
    /**
     * Number of extraction attempts per run. runJob decrements it in its unzip loop and then puts
     * it back to 2.
     */
    private int retriesLeft = 2;

    public static boolean enabled = true;

    /**
     * States sent in the "state" extra of each broadcast. RNAUpgraded is sent only through
     * notifyUpgraded.
     */
    public enum BundleState
    {
        FetchingBundleInfo,
        DownloadingBundle,
        Error,
        Success,
        RNAUpgraded
    }

    /**
     * Failure reasons set by the download, unzip and checksum helpers, which getErrorMessage turns
     * into text.
     */
    protected enum DownloadError
    {
        InvalidURL,
        DownloadFailed,
        InvalidMD5,
        UnzipFailed,
        UnzipInvalidSHA,
        InvalidRNA
    }

    /**
     * Exception from the last failed request. It supplies the message when no DownloadError
     * explains the failure.
     */
    private Exception lastError;
    /**
     * Created on the main looper at the start of each run so the installer can be posted to the
     * main thread.
     */
    private Handler mainHandler;
    private DownloadError failure;

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        Logger.tag("RnaUpdateService").d("onDestroy");
        running = false;
    }

    @Override
    public final int runJob()
    {
        if (running)
        {
            return 2;
        }

        running = true;

        mainHandler = new Handler(Looper.getMainLooper());

        boolean firstRun = false;

        RnaBundleHelper contentHelper = new RnaBundleHelper(this);

        // No installed bundle means this is a first run. That changes how a missing network is
        // handled and causes the stored bundle keys to be cleared.
        if (!contentHelper.isCurrentBundleAvailable())
        {
            firstRun = true;
        }

        if (!AppUtils.isNetworkConnected(this))
        {
            // On a first run without network, the job ends quietly with 0 and sends no broadcast.
            // Otherwise listeners get an Error state and the job returns 2.
            if (firstRun)
            {
                return 0;
            }
            else
            {
                Bundle data = new Bundle();
                data.putString("errorMessage", "No network available");
                sendStateBroadcast(RnaUpdateService.this, BundleState.Error, data);
                return 2;
            }
        }

        if (firstRun)
        {
            // Writing null through SharedPreferences removes the key, so later reads of
            // currentBundleVersion fall back to contentHelper.version. commit writes
            // synchronously, before the checks below read the keys.
            SharedPreferences.Editor defaultEditor = contentHelper.preferences.edit();
            defaultEditor.putString("currentBundleFileName", null);
            defaultEditor.commit();

            SharedPreferences.Editor versionEditor = contentHelper.preferences.edit();
            versionEditor.putString("currentBundleVersion", null);
            versionEditor.commit();
        }

        sendStateBroadcast(RnaUpdateService.this, BundleState.FetchingBundleInfo, null);

        // A stored "fixedRnaJson" replaces the server request entirely. Its attributes are parsed
        // into a resource that is built locally.
        String jsonOverride = contentHelper.preferences.getString("fixedRnaJson", null);
        boolean useJsonOverride = jsonOverride != null;

        RelationshipResource<ReactNativeArchiveAttributes> bundleInfo;
        if (useJsonOverride)
        {
            bundleInfo = new RelationshipResource<>();
            ReactNativeArchiveAttributes attributes = AppUtils.fromJson(contentHelper.preferences.getString("fixedRnaJson", null));
            bundleInfo.setAttributes(attributes);
        }
        else
        {
            bundleInfo = fetchBundleInfo();
        }

        // retrieving latest bundle failed?
        if (bundleInfo == null || bundleInfo.getAttributes() == null)
        {
            // Picks the most useful text: the localized message if it is non-empty, then the plain
            // message, else "Unknown Error". For example, an exception whose localized message is
            // empty but whose message is "timeout" gives "timeout", and no lastError at all gives
            // "Unknown Error".
            String message = (lastError != null ? !TextUtils.isEmpty(lastError.getLocalizedMessage()) ? lastError.getLocalizedMessage() : !TextUtils.isEmpty(lastError.getMessage()) ? lastError.getMessage() : "Unknown Error" : "Unknown Error");
            String errorMessage = "Error while retrieving latest rna info: " + String.valueOf(message);

            Bundle data = new Bundle();
            data.putString("errorMessage", errorMessage);
            sendStateBroadcast(RnaUpdateService.this, BundleState.Error, data);

            Logger.tag("RnaUpdateService").d("error retrieving latest bundle info: " + String.valueOf(message));

            // Besides the local broadcast, the failure is reported to React Native as a debug
            // event.
            ReactNativeManager.getInstance().hostListener.sendEvent("debug", "content_bundle_request_failed", message, null);


            return 2;
        }

        String latestVersion = bundleInfo.getAttributes().version;

        // latest bundle already installed ?
        if (latestVersion.equals(contentHelper.preferences.getString("currentBundleVersion", contentHelper.version)))
        {
            Logger.tag("RnaUpdateService").d("no new bundle available, latest version: " + String.valueOf(latestVersion));

            Bundle data = new Bundle();
            data.putBoolean("isFirstBundle", false);

            sendStateBroadcast(RnaUpdateService.this, BundleState.Success, data);

            return 0;
        }

        // when the latest version is older than the installed one, the react native storage is wiped once the new bundle is ready
        boolean wipeStorage = false;
        // The comparison runs only when a bundle is installed. Version.valueOf parses both strings
        // as semantic versions, so a latest version of 3.1.5 against a current 3.2.0 gives a
        // negative result and sets wipeStorage.
        if (contentHelper.isCurrentBundleAvailable())
        {
            String currentVersion = contentHelper.preferences.getString("currentBundleVersion", contentHelper.version);
            Version currentInfo = Version.valueOf(currentVersion);
            Version latestInfo = Version.valueOf(latestVersion);
            int result = latestInfo.compareTo(currentInfo);

            if (result < 0)
            {
                wipeStorage = true;
            }
        }

        // downloading new bundle
        if (!downloadBundle(bundleInfo))
        {
            reportDownloadFailure();
            return 0;
        }

        // unzip downloaded bundle
        boolean unzipped = false;
        // Extraction is tried at most twice, since retriesLeft starts at 2. The archive is kept
        // until a successful unzip deletes it, so a retry reads the same file.
        while (!unzipped && retriesLeft > 0)
        {
            unzipped = unzipBundle(bundleInfo);
            retriesLeft--;
        }

        // Restored so that the next run again gets two attempts.
        retriesLeft = 2;

        if (!unzipped)
        {
            reportDownloadFailure();
            return 0;
        }

        if (wipeStorage)
        {
            // Storage is cleared only after the new bundle has been extracted and verified, so a
            // failed update keeps the data of the installed bundle.
            ReactDatabaseSupplier.getInstance(this).clearAndCloseDatabase();
        }

        // Installation runs on the main thread through the handler, and runJob returns 0 without
        // waiting for it.
        mainHandler.post(new RnaContentInstaller(this, bundleInfo, latestVersion));
        return 0;
    }


    private void reportDownloadFailure()
    {
        // A recorded DownloadError wins over lastError. A checksum mismatch therefore reports its
        // fixed text even if an earlier exception was stored.
        String message = failure != null ? getErrorMessage(failure) : lastError != null ? lastError.getMessage() : "Unknown Error";
        ReactNativeManager.getInstance().hostListener.sendEvent("debug", "content_bundle_download_failed", message, null);

        Bundle data = new Bundle();
        data.putString("errorMessage", message);
        sendStateBroadcast(RnaUpdateService.this, BundleState.Error, data);
    }


    /**
     * The method downloads the bundle, computes the MD5 checksum and then compares it
     * with the one sent over by the server.
     *
     * @param bundleInfo    the bundle to download
     *
     * @return              {@code true} upon success, otherwise {@code false}.
     */
    private boolean downloadBundle(RelationshipResource<ReactNativeArchiveAttributes> bundleInfo)
    {
        String bundleName = AppUtils.getArchiveFileName(bundleInfo);

        // Both the archive name and a valid URL are required. Otherwise the method falls through
        // and records InvalidURL.
        if (bundleName != null && AppUtils.hasValidDownloadUrl(bundleInfo))
        {
            File tmpDir = new File(RnaBundleHelper.getBundlesDirectory(this));
            tmpDir.mkdir();

            File tmpFile = new File(tmpDir, bundleName);
            // Any earlier file with the same name is removed before the new download is written.
            if (tmpFile.exists())
            {
                tmpFile.delete();
            }

            String localPath = tmpFile.toString();

            Logger.tag("RnaUpdateService").d("downloading bundle to: " + String.valueOf(localPath));

            Uri uri = Uri.parse(bundleInfo.getAttributes().downloadUrl);
            // Retrofit needs a base URL plus a relative endpoint, so the download URL is split.
            // Scheme "https", authority "host", path "/a/b.zip" and query "v=1" give a base of
            // scheme, "://" and authority, and an endpoint of "a/b.zip?v=1". Dropping the leading
            // slash keeps the path relative to the base.
            String baseUrl = uri.getScheme() + "://" + uri.getAuthority();
            String maybeEndpoint = uri.getPath().substring(1) + (uri.getQuery() != null ? "?" + uri.getQuery() : "");

            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(baseUrl);

            Retrofit retrofit = builder.build();

            DownloadInterface downloadApi = retrofit.create(DownloadInterface.class);

            Response<ResponseBody> response;

            try
            {
                response = downloadApi.download(maybeEndpoint).execute();

                // A non-2xx response is turned into an exception so it goes through the same
                // DownloadFailed handling below.
                if (!response.isSuccessful())
                {
                    throw new IllegalStateException("response is not successful: " + response.code());
                }
            }
            catch (Exception ex)
            {
                lastError = ex;
                failure = DownloadError.DownloadFailed;
                return false;
            }

            // OkHttp reports -1 when the length is unknown. In that case progress stays at 0 until
            // the forced 100 below.
            long totalBytes = response.body().contentLength();

            long totalRead = 0;

            OutputStream drain = null;
            try
            {
                InputStream source = response.body().byteStream();
                drain = new FileOutputStream(localPath);
                byte[] buffer = new byte[1024];

                int read;

                Bundle data = new Bundle();
                data.putInt("downloadProgress", 0);
                sendStateBroadcast(RnaUpdateService.this, BundleState.DownloadingBundle, data);

                while ((read = source.read(buffer)) != -1)
                {
                    totalRead += read;
                    // Percent done from the bytes read so far, sent once per chunk of up to 1024
                    // bytes. With 2048 total bytes, 1024 read gives 50. Multiplying before
                    // dividing keeps the long arithmetic from truncating to 0.
                    int progress = totalBytes > 0 ? (int) ((totalRead * 100) / totalBytes) : 0;
                    data = new Bundle();
                    data.putInt("downloadProgress", progress);
                    sendStateBroadcast(RnaUpdateService.this, BundleState.DownloadingBundle, data);
                    drain.write(buffer, 0, read);
                }

                drain.flush();
                drain.close();
                source.close();

                // force progress of 100
                data = new Bundle();
                // Integer division or an unknown length can leave the last reported value below
                // 100, so 100 is sent once the file has been fully written.
                data.putInt("downloadProgress", 100);
                sendStateBroadcast(RnaUpdateService.this, BundleState.DownloadingBundle, data);

                String md5Local = FileDigests.fileMd5(localPath);
                Logger.tag("RnaUpdateService").d("local bundle md5: " + String.valueOf(md5Local));
                Logger.tag("RnaUpdateService").d("expected md5: " + bundleInfo.getAttributes().md5Checksum);

                // The archive passes only when its MD5 text equals the server's md5Checksum
                // exactly. Any mismatch records InvalidMD5.
                if (md5Local.equals(bundleInfo.getAttributes().md5Checksum))
                {
                    return true;
                }

                failure = DownloadError.InvalidMD5;

                return false;

            }
            catch (IOException ex)
            {
                failure = DownloadError.DownloadFailed;
                Logger.tag("RnaUpdateService").e(ex, "download");
                try
                {
                    // Releases the file stream and the response body after a read or write error.
                    // An error while closing is ignored, so DownloadFailed is still what gets
                    // returned.
                    if (drain != null) drain.close();
                }
                catch (IOException ignored)
                {
                }
                response.body().close();
                return false;
            }
        }

        failure = DownloadError.InvalidURL;

        return false;
    }

    private boolean unzipBundle(RelationshipResource<ReactNativeArchiveAttributes> bundleInfo)
    {
        String fileName = AppUtils.getArchiveFileName(bundleInfo);

        String destination = RnaBundleHelper.getBundlesDirectory(RnaUpdateService.this);
        // Extraction targets a folder named after the version. For example, version 3.1.0 gives
        // "content.android.3.1.0/" inside the bundles directory.
        String dataFolder = "content.android." + String.valueOf(bundleInfo.getAttributes().version);
        Logger.tag("RnaUpdateService").d("unzipping data folder rna...");

        if (!dataFolder.endsWith(File.separator))
        {
            dataFolder = dataFolder + String.valueOf(File.separator);
        }

        if (destination != null)
        {
            Logger.tag("RnaUpdateService").d(destination);
        }
        Logger.tag("RnaUpdateService").d(dataFolder);

        try
        {
            ZipExtractor.unzip(new FileInputStream(new File(destination, fileName)), destination, dataFolder);
        }
        catch (IOException ex)
        {
            failure = DownloadError.UnzipFailed;
            Logger.tag("RnaUpdateService").e(ex, "unzip");
            return false;
        }

        // The archive is deleted only when content.bundle and its meta file are present and their
        // SHA-1 values match. Any failure keeps the archive for the next attempt.
        if (!verifyChecksum(destination, dataFolder))
        {
            return false;
        }

        new File(destination, fileName).delete();

        return true;
    }

    @Nullable
    private RelationshipResource<ReactNativeArchiveAttributes> fetchBundleInfo()
    {
        try
        {
            Map<String, String> filters = new HashMap<>();
            filters.put("filter[react_native_archives.scope]", "content");
            filters.put("filter[react_native_archives.platform]", "android");
            // Asks only for Android content archives that fit the current schema major version.
            // Schema 3 gives the filter "~>3.0".
            filters.put("filter[react_native_archives.version]", "~>" + String.valueOf(AppUtils.getSchemaVersion()) + ".0");
            Response<BundlesStructure> response = AssetsApi.getInstance().getBundlesV4(filters).execute();

            if (!response.isSuccessful())
            {
                lastError = new IllegalStateException("response is not successful!");
                String message = lastError.getMessage();
                if (message != null) Logger.tag("RnaUpdateService").d(message);
                return null;
            }

            BundlesStructure body = response.body();

            if (body != null && body.getIncluded() != null && !body.getIncluded().isEmpty())
            {
                // Only the first included resource is considered. It is returned only if it is for
                // Android and its major version equals the schema version; otherwise the method
                // returns null, as it does for an empty body.
                RelationshipResource<ReactNativeArchiveAttributes> bundleToDownload = (RelationshipResource) body.getIncluded().get(0);
                boolean matchesCurrentSchema = bundleToDownload.getAttributes().platform.equals("android") & AppUtils.getMajorVersion(bundleToDownload.getAttributes().version) == AppUtils.getSchemaVersion();
                return matchesCurrentSchema ? bundleToDownload : null;
            }
        }
        catch (Exception ex)
        {
            String message = ex.getMessage();
            if (message != null) Logger.tag("RnaUpdateService").d(message);
            lastError = ex;
            return null;
        }
        return null;
    }

    private boolean verifyChecksum(String destination, String dataFolder)
    {
        // dataFolder already ends with a separator, so the path is made of the bundles directory,
        // the version folder and the file name.
        File contentBundle = new File(destination + File.separator + dataFolder, "content.bundle");

        if (!contentBundle.exists())
        {
            failure = DownloadError.InvalidRNA;
            return false;
        }

        File metaFile = new File(destination + File.separator + dataFolder, "content.bundle.meta");

        if (!metaFile.exists())
        {
            failure = DownloadError.InvalidRNA;
            return false;
        }

        try
        {
            // get sha1 from bundle
            String sha1bundle = FileDigests.fileSha1(contentBundle.getPath());

            // read sha1 from content.bundle.meta file
            String metaSHA1String = FileDigests.bytesToHex(FileDigests.readFileBytes(metaFile)).substring(0, 40);

            // The meta file is read as raw bytes and hex-encoded, and its first 40 hex characters
            // (20 bytes) form the expected SHA-1. Both sides are upper-cased so letter case does
            // not matter.
            if (!sha1bundle.toUpperCase().equals(metaSHA1String.toUpperCase()))
            {
                failure = DownloadError.UnzipInvalidSHA;
                return false;
            }
        }
        catch (IOException e)
        {
            failure = DownloadError.UnzipInvalidSHA;
            e.printStackTrace();
            return false;
        }
        return true;
    }


    /**
     * Starts a bundle check. The service reaches the assets endpoint through AssetsApi, which the
     * app's network configuration sets up, so the config's values are not read here.
     */
    public static void start(Context context, RtWebserviceConfig config)
    {
        context.startService(new Intent(context, RnaUpdateService.class));
    }

    /**
     * Sends RNAUpgraded with an empty extras bundle, on the same local action as every other
     * state.
     */
    public static void notifyUpgraded(Context ctx)
    {
        sendStateBroadcast(ctx, BundleState.RNAUpgraded, new Bundle());
    }

    /**
     * All states share one local broadcast action. The state goes in the "state" extra, and the
     * keys of the data bundle, such as errorMessage, downloadProgress or isFirstBundle, are copied
     * as top-level extras of the same intent. Null data sends the state alone.
     */
    private static void sendStateBroadcast(final Context context, final BundleState state, final Bundle data)
    {
        Intent intent = new Intent("com.dradatro.android.content.bundle.STATE_CHANGED");
        intent.putExtra("state", state);

        if (data != null)
        {
            intent.putExtras(data);
        }

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Maps each DownloadError to the text that reportDownloadFailure uses in its broadcast and
     * debug event.
     */
    private static String getErrorMessage(DownloadError error)
    {
        switch (error)
        {
            case InvalidURL:
                return "The passed download URL is invalid";
            case DownloadFailed:
                return "The download from the server failed";
            case InvalidMD5:
                return "The MD5 checksum doesn't match the downloaded file";
            case UnzipFailed:
                return "The RNA couldn't be unzipped";
            case InvalidRNA:
                return "The content.bundle file couldn't be found in the downloaded archive directory";
            case UnzipInvalidSHA:
                return "The unzip succeeded  but the SHA1 did not match the expected one in content.bundle.meta";
            default:
                return "Unknown Error";
        }
    }
}
