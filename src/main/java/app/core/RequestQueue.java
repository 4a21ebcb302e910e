package app.core;

import android.content.Context;
import android.net.ConnectivityManager;

import com.dradatro.android.webservice.Http;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Sequential HTTP request queue.
 * Requests are executed one-by-one in a background thread and dispatched
 * via OkHttp. Optional follow-up requests can be chained.
 * Network availability is checked before enqueueing.
 */
public final class RequestQueue {
	/**
	 * Shared by all callers. If init was never called, the connectivity check is skipped and
	 * uploads receive a null context.
	 */
	private static ConnectivityManager connectivityManager;
	static Context appContext;
	private static Thread mThread;
	static QueueListener idleListener;
	static Object lock = new Object();
	static Vector<HttpRequest> pendingRequests = new Vector<HttpRequest>();
	static boolean stopRequested = false;
	static boolean running = false;

	/**
	 * Initializes the request queue with application context.
	 */
	public static void init(Context context) {
		if (context == null) {
			return;
		}
		// use app context
		appContext = context.getApplicationContext();
		connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	/**
	 * Enqueues an HTTP request if network connectivity is available.
	 * If no connection is present, an error callback is triggered immediately.
	 */
	public static void enqueue(HttpRequest request) {
		if (request == null) {
			return;
		}
		// Stays false when connectivityManager is null, so the request is queued.
		boolean noConnection = false;
		if (connectivityManager != null) {
			var activeNetwork = connectivityManager.getActiveNetworkInfo();
			noConnection = (activeNetwork == null || !activeNetwork.isConnectedOrConnecting());
		}
		if (noConnection) {
			if (request.userCallback != null) {
				// The no-connection error uses -500, like HttpService failures, and runs on the
				// enqueuing thread.
				request.userCallback.onError(Http.Status.STATUS_NO_CONNECTION, new Exception("no connection"), "", new Hashtable<String, String>());
			}
		} else {
			// enqueue request
			pendingRequests.add(request);
			// The running thread is only woken here. A new thread is started only when none is
			// running.
			boolean wasRunning;
			synchronized (lock) {
				wasRunning = running;
				running = true;
			}
			if (wasRunning) {
				synchronized (lock) {
					lock.notify();
				}
			} else {
				mThread = new Thread() {
					@Override public final void run() {
						// dispatch loop
						running = true;
						stopRequested = false;
						// The loop exits only once stopRequested is set. The idle listener is then
						// called once from this thread.
						while (!stopRequested) {
							// checked under the lock enqueue notifies with, so a request added meanwhile is not missed
							synchronized (lock) {
								if (pendingRequests.isEmpty()) {
									try { lock.wait(); } catch (InterruptedException e) {}
								}
							}
							if (!stopRequested && !pendingRequests.isEmpty()) {
								// dispatch request
								var request = pendingRequests.firstElement();
								pendingRequests.remove(request);
								// A request that throws must not end the loop: running would stay
								// true and no later request would be dispatched.
								try {
									dispatch(request);
								} catch (RuntimeException e) {
									Logger.withTag("WebService_lib").e(e, request.url + " failed");
								}
							}
						}
						synchronized (lock) {
							running = false;
						}
						if (idleListener != null) {
							idleListener.onIdle();
						}
					}
				};
				mThread.start();
			}
		}
	}

	/**
	 * Dispatches a single request internally.
	 * Attaches a wrapped callback to support chaining and logging.
	 */
	static void dispatch(HttpRequest request) {
		// Chained requests run only after success, directly on the dispatching thread. They bypass
		// the queue and its connectivity check. On error the chain stops.
		request.callback = new HttpCallback() {
			@Override
			public final void onError(int statusCode, Exception exception, String response, Hashtable<String, String> responseHeaders) {
				String error = request.url + " failed with status " + statusCode + " response " + response;
				Logger.withTag("WebService_lib").e(exception, error);
				if (request.userCallback != null) {
					request.userCallback.onError(statusCode, exception, response, responseHeaders);
				}
			}

			@Override
			public final void onSuccess(int statusCode, String response, Hashtable<String, String> responseHeaders) {
				if (request.userCallback != null) {
					request.userCallback.onSuccess(statusCode, response, responseHeaders);
				}
				// dispatch chained request
				if (request.nextRequest != null) {
					dispatch(request.nextRequest);
				}
			}
		};

		// Automatically inject default and auth headers
		request.headers.putAll(WebService.buildHeaders());
		if (WebService.getAccessToken() != null) {
			if (!request.headers.containsKey("Authorization") ) {
				request.headers.put("Authorization", "Bearer " + WebService.getAccessToken());
			}
		}

		// Checked first because an UploadRequest's method is also "POST". Any method other than
		// the four below sends nothing and calls no callback.
		if (request instanceof UploadRequest) {
			// dispatch upload request
			var uploadRequest = (UploadRequest) request;
			HttpService.postMultipart(appContext, uploadRequest.url, uploadRequest.uploadUri, uploadRequest.fileFieldName, uploadRequest.contentType, uploadRequest.headers, uploadRequest.formFields, uploadRequest.callback);
		} else if (request.method.equals("POST")) {
			// dispatch POST request
			HttpService.post(request.url, request.headers, request.body, request.callback);
		} else if (request.method.equals("GET")) {
			// dispatch GET request
			HttpService.get(request.url, request.headers, request.callback);
		} else if (request.method.equals("DELETE")) {
			// dispatch DELETE request
			HttpService.delete(request.url, request.headers, request.callback);
		} else if (request.method.equals("PUT")) {
			// dispatch PUT request
			HttpService.put(request.url, request.headers, request.body, request.callback);
		}
	}

	/**
	 * Listener invoked when the queue becomes idle.
	 */
	public interface QueueListener {
		/**
		 * Called once the dispatch thread has stopped.
		 */
		void onIdle();
	}
}
