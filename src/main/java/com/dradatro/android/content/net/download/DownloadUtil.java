/*
 * Downloads a file from a full URL to a local path as an Observable of percent progress, then
 * verifies its MD5. The URL is split into a base endpoint and a relative path for a per-call
 * Retrofit DownloadInterface. The response is then flatMapped into a subscription that streams the
 * body to disk.
 */
package com.dradatro.android.content.net.download;

import android.net.Uri;
import android.util.Log;

import com.dradatro.android.content.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import retrofit.RestAdapter;
import retrofit.client.Response;

import rx.Observable;
import rx.Subscriber;

public abstract class DownloadUtil {

    private static final String TAG = "DownloadUtil";

    public static Observable<Integer> download(final String url, final String destination, final String md5) {
        return download(url, destination, md5, false);
    }

    public static Observable<Integer> download(final String url, final String destination, final String md5, boolean logging) {
        // The mkdir/exists/delete sequence clears whatever entry sits at the destination, so the
        // FileOutputStream below can create a new file there.
        File file = new File(destination);
        file.mkdir();
        if (file.exists()) {
            file.delete();
        }

        Uri uri = Uri.parse(url);
        String baseUrl = uri.getScheme() + "://" + uri.getHost() + (uri.getPort() != -1 ? ":" + uri.getPort() : "");
        String somethingManagementURL = uri.getPath().substring(1) + (uri.getQuery() != null ? "?" + uri.getQuery() : "");

        DownloadInterface downloadInterface = getDownloadInterface(baseUrl, logging);


        return downloadInterface.downloadObservable(somethingManagementURL).flatMap(responseObs -> downloadObservable(responseObs, destination, md5));
    }

    private static Observable<Integer> downloadObservable(final Response response, final String fileName, final String md5) {
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                // TypedInput.length() may be -1 when the size is unknown, which is why the percent
                // calculation below guards against a non-positive total.
                long completeFileSize = response.getBody().length();
                try (InputStream input = response.getBody().in();
                     OutputStream output = new FileOutputStream(fileName)) {

                    byte data[] = new byte[1024];
                    long total = 0;
                    int count;

                    subscriber.onNext(0);

                    while ((count = input.read(data)) != -1) {

                        total += count;
                        // Percent is computed on the running byte total. For example, 512 of 2048
                        // bytes gives 25. An unknown size keeps reporting 0 until the final 100.
                        int completed = completeFileSize > 0 ? (int) (100 * total / completeFileSize) : 0;
                        subscriber.onNext(completed);
                        output.write(data, 0, count);
                    }

                    output.flush();
                    output.close();
                    input.close();
                    subscriber.onNext(100);

                    // After the stream ends, the file's MD5 is compared to the expected value. On
                    // a mismatch, the file is deleted and onError is emitted instead of
                    // onCompleted.
                    String md5Local = FileUtils.getFileMD5(fileName);
                    if(!md5Local.equals(md5)) {
                        new File(fileName).delete();
                        subscriber.onError(new Exception("MD5 mismatch" + " (expected: " + md5 + ", actual: " + md5Local + ")"));
                        return;
                    }

                    subscriber.onCompleted();
                } catch (IOException e) {
                    subscriber.onError(e);
                }
            }
        });

    }

    private static DownloadInterface getDownloadInterface(String apiBaseUrl, boolean logging) {

        RestAdapter.Builder restAdapterBuilder = new RestAdapter.Builder();

        // base url
        restAdapterBuilder.setEndpoint(apiBaseUrl);

        // logging
        if (logging) {
            // FULL logging records headers and bodies of requests and responses, routed to Logcat
            // under TAG.
            restAdapterBuilder.setLogLevel(RestAdapter.LogLevel.FULL);
            restAdapterBuilder.setLog(message -> Log.d(TAG, message));
        }

        // create interface instance
        RestAdapter restAdapter = restAdapterBuilder.build();
        return restAdapter.create(DownloadInterface.class);
    }
}
