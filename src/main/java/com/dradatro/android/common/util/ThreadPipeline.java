/*
 * Hands out Android Handlers from a process-wide singleton: one bound to the main looper, and one
 * per named background pipeline, each backed by its own HandlerThread. A pipeline is created on
 * the first request for its name and reused afterwards, so all work posted under one name runs in
 * order on one thread. The singleton and the pipeline map are both guarded by the shared syncObj
 * lock. destroyThreadPipeline removes a pipeline, so a later request for that name starts a new
 * thread.
 */
package com.dradatro.android.common.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Pair;

import java.util.HashMap;

public class ThreadPipeline
{
    public static final String PIPELINE_GENERAL_BACKGROUND = "pipelineGeneralBackground";
    public static final String PIPELINE_CONTENT_OBSERVER = "pipelineContentObserver";
    public static final String PIPELINE_VIEW_COMPILE = "pipelineViewCompiler";

    /**
     * The double-checked locking in getInstance depends on this field being volatile, so other
     * threads see a fully built instance.
     */
    private static volatile ThreadPipeline instance = null;
    private static volatile Object syncObj = new Object();

    private Handler mainHandler = null;
    private volatile HashMap<String, Pair<HandlerThread, Handler>> pipelineMap;

    private ThreadPipeline()
    {
        // Built once in the constructor, so anything posted to it from any thread runs on the UI
        // thread.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static ThreadPipeline getInstance()
    {
        if (instance == null)
        {
            synchronized (syncObj)
            {
                if (instance == null)
                {
                    instance = new ThreadPipeline();
                }
            }
        }

        return instance;
    }

    public Handler getMainHandler()
    {
        return mainHandler;
    }

    public Handler getBackHandler()
    {
        return getHandler(PIPELINE_GENERAL_BACKGROUND);
    }

    public Handler getContentObserverHandler()
    {
        return getHandler(PIPELINE_CONTENT_OBSERVER);
    }

    public Handler getViewCompileHandler()
    {
        return getHandler(PIPELINE_VIEW_COMPILE);
    }

    public Handler getHandler(String pipelineName)
    {
        if (pipelineMap == null)
        {
            synchronized (syncObj)
            {
                if (pipelineMap == null)
                {
                    pipelineMap = new HashMap<String, Pair<HandlerThread, Handler>>();
                }
            }
        }

        synchronized (syncObj)
        {
            if (!pipelineMap.containsKey(pipelineName))
            {
                HandlerThread t = new HandlerThread(pipelineName);
                // The thread must be started before getLooper, which blocks until the new thread
                // has prepared its Looper.
                t.start();
                Looper l = t.getLooper();
                Handler h = new Handler(l);
                pipelineMap.put(pipelineName, new Pair<HandlerThread, Handler>(t, h));
            }
            return pipelineMap.get(pipelineName).second;
        }
    }

    public void destroyThreadPipeline(String pipelineName)
    {
        Pair<HandlerThread, Handler> toQuit = null;
        synchronized (syncObj)
        {
            if (pipelineMap != null && pipelineMap.containsKey(pipelineName))
            {
                toQuit = pipelineMap.remove(pipelineName);
            }
        }
        if (toQuit != null)
        {
            // The looper is quit outside the lock, and its pending messages are dropped. Handlers
            // handed out earlier stay bound to this quit looper, not to the replacement a later
            // getHandler call would create.
            toQuit.first.getLooper().quit();
            if (toQuit.first.isAlive() && !toQuit.first.isInterrupted())
            {
                toQuit.first.interrupt();
            }
        }
    }
}
