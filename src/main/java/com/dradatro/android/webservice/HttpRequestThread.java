package com.dradatro.android.webservice;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dradatro.android.logging.Logger;
import app.core.HttpCallback;
import com.dradatro.android.webservice.constants.Constants;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * Implements a queue for http requests. The request are processed sequentially.
 * A new request is only started when the last one has finished (succesfully,
 * with http error, or in case of connection problem).
 */
public class HttpRequestThread 
{	
	/**
	 * Monitor used only to park and wake the worker thread; the worker takes a task under the
	 * Vector's own lock.
	 */
	private static Object mThreadSync = new Object();
	/**
	 * One static FIFO shared by every caller, so a single worker thread serves the whole process.
	 */
	private static Vector<HttpRequestTask> tasks = new Vector<HttpRequestTask>();
	/**
	 * Set when a worker is started and cleared when it exits; onNewTaskPushed uses it to choose
	 * between starting a thread and notifying one.
	 */
	private static boolean isStarted = false;
	/**
	 * Set by cancelThread and reset at the start of run(), so a freshly started worker never sees
	 * an old cancel.
	 */
	private static volatile boolean mAbortThread = false;
	private static Thread mThread;
	
	/**
	 * The application context is kept, not the caller's, so this static field does not hold on to
	 * an Activity.
	 */
	private static Context appContext;
	private static CancelHttpRequestThreadListener listener;
	/**
	 * Stays null if init was never called with a context, and then checkConnectivityStatus reports
	 * connected.
	 */
	private static ConnectivityManager connectivityManager;
	
	/**
	 * Initializes the class required information.
	 * 
	 * @param context - the context
	 */
	public static void init(Context context)
	{
		// get application context to store in a static variable
		if(context != null)
		{
			appContext = context.getApplicationContext();
			connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		}
	}
	
	/**
	 * Cancels the currently running HTTP request thread.
	 * 
	 * @param listener - a listener to be called when canceled
	 */
	public static void cancelThread(CancelHttpRequestThreadListener listener)
	{
		// Replaces any earlier listener; only the last one set is called when the worker exits.
		HttpRequestThread.listener = listener;
		mAbortThread = true;
		if(mAbortThread)
		{
			// Queued tasks are dropped without any callback; nothing here stops a request already
			// passed to Http.
			tasks.removeAllElements();
		}
		synchronized(mThreadSync)
		{
			mThreadSync.notify();
		}
	}
	
	/**
	 * Inserts an http request at the beginning of the list.
	 * 
	 * @param task - an http request to be processed
	 */
	private static void pushFront(HttpRequestTask task)
	{
		tasks.insertElementAt(task, 0);
		onNewTaskPushed();
		
	}	
	
	/**
	 * Pushes another task to the queue.
	 * 
	 * @param task - an HttpRequestTask to be processed
	 */
	public static void push(HttpRequestTask task)
	{
		if(task != null)
		{
			if(!checkConnectivityStatus())
			{
				if(task.callback != null)
				{
					// Runs on the caller's thread and the task is not queued; -500 marks no
					// connection, and the empty content and header table spare callers a null
					// check.
					task.callback.onError(Http.Status.STATUS_NO_CONNECTION, new Exception("no connection"), "", new Hashtable<String, String>());
				}
			}
			else
			{
				tasks.add(task);
				onNewTaskPushed();
			}
		}
	}

	/**
	 * Pushes a list of tasks to the queue.
	 * 
	 * @param taskList - a list of HttpRequestTask to be processed
	 */	
	public static void push(List<HttpRequestTask> taskList)
	{
		// Needs a non-null list. Either every task gets the error or all are queued; an empty list
		// while connected still starts or wakes the worker.
		if(!checkConnectivityStatus())
		{
			for(HttpRequestTask singleTask : taskList)
			{
				if(singleTask.callback != null)
				{
					singleTask.callback.onError(Http.Status.STATUS_NO_CONNECTION, new Exception("no connection"), "", new Hashtable<String, String>());
				}
			}
		}
		else
		{
			tasks.addAll(taskList);
			onNewTaskPushed();
		}
	}

	/**
	 * Checks if the HTTP tasks thread isn't started yet and starts it if it's not started.
	 * If a task was pushed to the list, the wait condition is notified.
	 */
	private static void onNewTaskPushed()
	{
		// The flag is taken under the lock, so two quick pushes cannot both start a worker.
		boolean wasStarted;
		synchronized(mThreadSync)
		{
			wasStarted = isStarted;
			isStarted = true;
		}
		// The worker is created lazily on the first successful push.
		if(!wasStarted)
		{
			startThread();
		}
		else
		{
			synchronized(mThreadSync)
			{
				// notify is enough because only the one worker ever waits on this object.
				mThreadSync.notify();
			}
		}
	}
	
	/**
	 * Starts the thread that processes the HTTP requests.
	 */
	private static void startThread()
	{
		// Each start builds a new Thread, so a push after cancelThread starts a fresh worker.
		mThread = new Thread()
		{
			public void run()
			{
				// set the condition that the thread is running to true
				isStarted = true;
				// set the abort condition to false
				mAbortThread = false;
				
				while(!mAbortThread)
				{
					// if the list of HTTP request tasks is empty wait on the thread sync object
					synchronized(mThreadSync)
					{
						if(tasks.isEmpty() && !mAbortThread)
						{
							try
							{
								// Woken by a push; an interrupt is ignored and the loop checks the
								// abort flag and the queue again.
								mThreadSync.wait();
							}
							catch (InterruptedException e) {}
						}
					}
					
					HttpRequestTask task = null;
					synchronized(tasks)
					{
						// only process next element when the abort flag wasn't set and the list isn't empty
						if(!mAbortThread && !tasks.isEmpty())
						{
							// get the next element of the list
							task = tasks.firstElement();
							// Removed before handling so the same task is never handed off twice.
							tasks.remove(task);
						}
					}
					if(task != null)
					{
						// process the task
						handleNextTask(task);
					}
				}
				
				// reset the condition that the thread is running
				synchronized(mThreadSync)
				{
					isStarted = false;
				}
				if(listener != null)
				{
					// Runs on the worker thread, and only after the loop has ended through
					// mAbortThread.
					listener.onCanceled();
				}
			}
		};
		mThread.start();
	}
	
	/**
	 * Processes the next HTTP request task.
	 * 
	 * @param task - an HttpRequestTask object to be processed
	 */
	private static void handleNextTask(HttpRequestTask task)
	{
		// create a callback that is called when the async request is finished
		task.innerCallback = new HttpCallback()
		{
			// Wraps the caller's callback so failures are logged and successes can continue a
			// chain.
			@Override
			public void onError(int statusCode, Exception ex, String content, Hashtable<String, String> responseHeaders)
			{
				// log the URL without its query, which may carry the access token
				int queryStart = task.url.indexOf('?');
				String loggedUrl = queryStart >= 0 ? task.url.substring(0, queryStart) : task.url;
				Logger.e(Constants.TAG, loggedUrl + " failed with status " + statusCode + " response "+ content, ex);
				if(task.callback != null)
					task.callback.onError(statusCode, ex, content, responseHeaders);
			}

			// A chained nextTask runs straight away without going through the queue; an error ends
			// the chain.
			@Override
			public void onSuccess(int statusCode, String content, Hashtable<String, String> responseHeaders)
			{
				if(task.callback != null)
					task.callback.onSuccess(statusCode, content, responseHeaders);
				
				if(task.nextTask != null)
				{
					// Goes through handleNextTask so the chained task gets its own wrapper and
					// access token.
					handleNextTask(task.nextTask);
				}
			}
		};
		processTask(task);
	}
	
	/**
	 * Processes a given HTTP request task.
	 * 
	 * @param task the request task
	 */
	private static void processTask(HttpRequestTask task)
	{
		// The contains check keeps the token from being appended twice; any URL already containing
		// that text is left untouched.
		if (Webservice.getAccessToken() != null && !task.url.contains("access_token"))
			task.url = getURLWithAccessToken(task.url);
		
		// Must come before the method checks, because multipart tasks carry "POST" and would
		// otherwise go to post. A method other than the four below sends nothing and calls no
		// callback.
		if (task instanceof MultipartHttpRequestTask){
			MultipartHttpRequestTask multipartTask = (MultipartHttpRequestTask) task;
            Http.postMultipart(appContext, multipartTask.url, multipartTask.pictureUri, multipartTask.fileFieldName, multipartTask.fileType, multipartTask.headers, multipartTask.formFields, multipartTask.innerCallback);
        }else if(task.method.equals("POST"))
        	Http.post(task.url, task.headers, task.body, task.innerCallback);
        else if(task.method.equals("GET"))
            Http.get(task.url, task.headers, task.innerCallback);
        else if(task.method.equals("DELETE"))
            Http.delete(task.url, task.headers, task.innerCallback);
        else if(task.method.equals("PUT"))
            Http.put(task.url, task.headers, task.body, task.innerCallback);
	}
	
	/**
	 * Adds an access token to a given URL if it is a dradatro URL.
	 * @param url the URL
	 * @return the URL with access token
	 */
	private static String getURLWithAccessToken(String url)
	{
		// check if this is a dradatro service
		if(Webservice.isDradatroUrl(url))
		{
			// append with "&" if the URL already has query parameters
			boolean hasQuery = url.contains("?");
			url += (hasQuery ? "&" : "?") + "access_token" + "=" + Webservice.getAccessToken();
		}
		// URLs that Webservice.isDradatroUrl rejects are returned unchanged.
		return url;
	}
	
	/**
	 * Checks if a network connection is available.
	 * @return true if a network connection is available
	 */
	private static boolean checkConnectivityStatus()
	{
		//check current availability of internet connection
		boolean isConnected = true;
		if(connectivityManager != null)
		{
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			// A connection that is still connecting counts as available, and no active network
			// counts as unavailable.
			isConnected = networkInfo != null && networkInfo.isConnectedOrConnecting();
		}
		return isConnected;
	}
	
	/**
	 * A listener that is called when the HTTP request task thread was canceled.
	 */
	public static interface CancelHttpRequestThreadListener
	{
		/**
		 * Callback method that is called when the currently running HTTP request 
		 * task thread was canceled.
		 */
		public void onCanceled();
	}
}
