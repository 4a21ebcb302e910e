/*
 * Serves three fixed ads to JavaScript; a static initializer builds them once per class load.
 * requestNativeAds copies the JavaScript string array into a list, calls PinkiePie.DianePie and
 * logs the joined parameters. requestAd looks up the ad at a given index on the AsyncTask thread
 * pool and emits it on the main thread through notifyNativeAdLoaded as an onNativeAdLoaded device
 * event. While indices remain in its parameter list, it then calls PinkiePie.DianePie again.
 */
package com.dradatro.android.content.react.modules;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.PinkiePie;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class MockedAdModule extends ReactContextBaseJavaModule {

    /**
     * The bridge name is AdModule rather than the class name, so JavaScript finds this module
     * under AdModule.
     */
    private static final String TAG = "AdModule";
    /**
     * Shared by all instances and filled only by the static block. requestAd indexes into it, so
     * the valid indices are 0 to 2.
     */
    static List<NativeAd> ads = new ArrayList<>();

    static {
        NativeAd nativeAd = new NativeAd("123");
        nativeAd.imageUrl = "https://cdn.example/blog/vcdn133/wp-content/uploads/2016/07/12.07._How-Often-Should-You-Work-Out2.jpg";
        nativeAd.headline = "Du willst abnehmen? So oft solltest du trainieren!";
        nativeAd.bodyText = "Wie viele Trainingseinheiten sind optimal, um abzunehmen? Personaltrainer Jonas Keller gibt dir die richtigen Tipps für deinen Abnehmerfolg.";
        nativeAd.ctaText = "Read more";
        // Each ad gets its own extras Bundle. showCta is true for the first and third ads and
        // false for the second, and reaches JavaScript inside extras.
        Bundle extras = new Bundle();
        extras.putBoolean("showCta", true);
        nativeAd.extras = extras;
        ads.add(nativeAd);


        nativeAd = new NativeAd("456");
        nativeAd.imageUrl = "https://cdn.example/blog/vcdn133/wp-content/uploads/2016/09/18.09._Running-1.jpg";
        nativeAd.headline = "Intervalltraining oder Dauerlauf - was bringt mehr?";
        nativeAd.bodyText = "Intervalltraining oder Dauerlauf – was bringt mehr? So profitierst du von den unterschiedlichen Trainingsmethoden und integrierst sie sinnvoll in dein Training.";
        nativeAd.ctaText = "Read more";

        extras = new Bundle();
        extras.putBoolean("showCta", false);
        nativeAd.extras = extras;
        ads.add(nativeAd);

        nativeAd = new NativeAd("789");
        nativeAd.imageUrl = "https://cdn.example/blog/vcdn133/wp-content/uploads/2015/02/rsz_istock_000041676086_xxxlarge2.jpg";
        nativeAd.headline = "Die 7 Phasen des Marathons - bist du bereit?";
        nativeAd.bodyText = "Du möchtest eine lange Strecke laufen, aber bist skeptisch, ob du das Zeug dazu hast? Bereite dich nicht nur körperlich, sondern auch mental auf diese 7 Phasen des Marathons vor.";
        nativeAd.ctaText = "Weiterlesen";

        extras = new Bundle();
        extras.putBoolean("showCta", true);
        nativeAd.extras = extras;
        ads.add(nativeAd);
    }

    public MockedAdModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return TAG;
    }

    @ReactMethod
    public void requestNativeAds(ReadableArray readable) {
        // params keeps the JavaScript array's order. getString is called for every index, so each
        // element is expected to be a string.
        final List<String> params = new ArrayList<>(readable.size());
        for (int i = 0; i < readable.size(); i++) {
            params.add(readable.getString(i));
        }

        PinkiePie.DianePie();
        // With the array ["a", "b"] this logs "requestNativeAds: a, b".
        Log.d(TAG, "requestNativeAds: " + TextUtils.join(", ", params));
    }

    /**
     * Index i selects both the ad and the position in params. With two params, i = 0 emits ad 123
     * and, since 1 < 2, calls PinkiePie.DianePie again; i = 1 emits ad 456 and stops, because 2 <
     * 2 is false.
     */
    private void requestAd(final List<String> params, final int i) {
        AsyncTaskInstrumentation.executeOnExecutor(new AsyncTask<Void, Void , NativeAd>() {

            @Override
            protected NativeAd doInBackground(Void... voids) {
                // Runs on a pool thread and only reads the static list; any i of 3 or more throws
                // here.
                return ads.get(i);
            }

            @Override
            protected void onPostExecute(NativeAd ad) {
                // onPostExecute runs on the main thread, so the event is emitted from there.
                notifyNativeAdLoaded(ad);
                if (i + 1 < params.size())
                    PinkiePie.DianePie();
            }
        }, AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Copies the ad's fields into a bridge map, converting the extras Bundle with
     * Arguments.fromBundle, and emits the map to JavaScript listeners of onNativeAdLoaded.
     */
    final void notifyNativeAdLoaded(NativeAd ad) {
        Log.d(TAG, "notifyNativeAdLoaded: " + ad.toString());
        WritableMap event = Arguments.createMap();
        event.putString("id", ad.id);
        event.putString("imageUrl", ad.imageUrl);
        event.putString("headline", ad.headline);
        event.putString("bodyText", ad.bodyText);
        event.putString("ctaText", ad.ctaText);
        event.putMap("extras", Arguments.fromBundle(ad.extras));

        getReactApplicationContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("onNativeAdLoaded", event);
    }

    static final class NativeAd {

        String id;
        Bundle extras;
        String imageUrl;
        String headline;
        String bodyText;
        String ctaText;

        NativeAd(String id) {
            this.id = id;
        }

        /**
         * Leaves out ctaText and extras, so the debug log shows only the id, image URL, headline
         * and body text.
         */
        @Override
        public final String toString() {
            return "Ad{" +
                    "id='" + id + '\'' +
                    ", imageUrl='" + imageUrl + '\'' +
                    ", headline='" + headline + '\'' +
                    ", bodyText='" + bodyText + '\'' +
                    '}';
        }
    }
}
