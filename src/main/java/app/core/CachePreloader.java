/*
 * Runs a batch of queued cache-warming tasks in parallel and reports the outcome on the thread
 * that created the preloader. Callers add Callables to the public tasks list and then call
 * executeAll. executeAll snapshots the list and clears it, fans the snapshot out to a shared
 * five-thread pool from a coordinator thread, waits for every future, and posts onSuccess or
 * onFailure through the Handler. One task type adds a URL to CacheStorage. The other asks the
 * proxy cache to precache a URL with up to three attempts and shuts the proxy cache down if all of
 * them fail.
 */
package app.core;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class CachePreloader {
    /**
     * A single shared pool of five threads runs the individual tasks; the coordinating jobs run
     * on COORDINATOR so they never occupy the threads they wait on.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(5);
    private static final ExecutorService COORDINATOR = Executors.newCachedThreadPool();
    private static final String TAG = CachePreloader.class.getSimpleName();
    public final ProxyServer proxyServer;
    public final List<Callable<Boolean>> tasks;
    private final CacheStorage storage;
    /**
     * A no-argument Handler binds to the constructing thread's Looper, so the preloader must be
     * created on a thread that has one, and both callbacks run there.
     */
    private final Handler handler = new Handler();

    public CachePreloader(final Context context) {
        this.storage = CacheStorage.getInstance(context);
        this.proxyServer = ProxyServer.getInstance(context);
        this.tasks = new ArrayList<>();
    }

    /**
     * 此处的方法实现为了将Callable并行执行
     * 接着执行PreloadCallback中的回调
     */
    public final void executeAll(final PreloadCallback callback) {
        //     创建一个New的 ArrayList用于传入EXECUTOR线程池进行并行执行
        final ArrayList<Callable<Boolean>> urls = new ArrayList<>(tasks);
        //     开启新线程从COORDINATOR线程池中执行任务
        COORDINATOR.submit(
                new Runnable() {
                    @Override
                    public final void run() {
                        // Every task is submitted before any is awaited, so up to five run at
                        // once; the wait loop below returns only when all have finished or the
                        // first failure appears.
                        final List<Future<Boolean>> results = new ArrayList<>(urls.size());
                        for (final Callable<Boolean> url : urls) {
                            results.add(EXECUTOR.submit(url));
                        }
                        try {
                            // The first future that throws ends the loop: onFailure is posted
                            // once, and the remaining tasks keep running in the pool without being
                            // awaited.
                            for (final Future<Boolean> asd : results) {
                                // A task that returns false still counts as success; only an
                                // exception or an interruption leads to onFailure.
                                asd.get();
                            }
                        } catch (InterruptedException | ExecutionException e) {
                            Log.e(TAG, "Exception while executing cache downloads.", e);
                            handler.post(
                                    new Runnable() {
                                        @Override
                                        public final void run() {
                                            callback.onFailure();
                                        }
                                    });
                            return;
                        }
                        //     任务在EXECUTOR线程池中执行完成后调用PreloadCallback中实现的回调
                        handler.post(
                                new Runnable() {
                                    @Override
                                    public final void run() {
                                        callback.onSuccess();
                                    }
                                });
                    }
                });
        // Clearing happens on the caller's thread right after submission, while the coordinator
        // works on its snapshot, so tasks added after this call belong to the next batch.
        this.tasks.clear();
    }

    /**
     * Adds its URL to CacheStorage and returns true, so a failure reaches executeAll only as an
     * exception thrown by storage.add.
     */
    public final class CacheUrlTask implements Callable {
        private final String url;

        public CacheUrlTask(final String url) {
            this.url = url;
        }

        @Override
        public final Object call() {
            //      添加缓存
            storage.add(url);
            return Boolean.TRUE;
        }
    }

    /**
     * Precaches one URL through the proxy cache with retries and a doubling delay, and gives up by
     * shutting the proxy cache down.
     */
    public final class PrecacheWithRetryTask implements Callable {
        private final String url;

        public PrecacheWithRetryTask(final String url) {
            this.url = url;
        }

        @Override
        public final Object call() {
            final ProxyServer proxyServer = CachePreloader.this.proxyServer;
            final String url = this.url;
            final ProxyCache proxyCache = proxyServer.getProxyCache();
            // Without a proxy cache the task does nothing and still returns true.
            if (proxyCache != null) {
                // The delay doubles after every attempt: it waits 300, 600 and 1200 ms after the
                // first, second and third unsuccessful result. An attempt that throws is logged
                // and not followed by a sleep.
                int sleep = 300;
                boolean isSuccessful = false;
                int attempts;
                for (attempts = 0; attempts < 3 && !isSuccessful; ++attempts) {
                    try {
                        // Runs the precache on the proxy cache's own executor and blocks this pool
                        // thread until it finishes.
                        isSuccessful = (Boolean) proxyCache.executor.submit(proxyCache.new PrecacheCallable(url)).get();
                        if (!isSuccessful) {
                            SystemClock.sleep(sleep);
                        }
                    } catch (InterruptedException | ExecutionException e) {
                        Log.e("ProxyCache", new StringBuilder()
                                .append("Error precaching url [attempt: ").append(attempts).append(", url: ").append(url).append("]. ")
                                .toString(), e);
                    }
                    sleep *= 2;
                }
                // Here attempts counts the tries made, so it is 3 when every try failed.
                if (!isSuccessful) {
                    Log.e("ProxyCache", new StringBuilder()
                            .append("Shutdown server... Error precaching url [attempts: ").append(attempts).append(", url: ").append(url).append("].")
                            .toString());
                    // After repeated failure the whole proxy cache is shut down, yet the task
                    // still returns true, so executeAll reports success.
                    proxyCache.shutdown();
                }
            }
            return Boolean.TRUE;
        }
    }
}
