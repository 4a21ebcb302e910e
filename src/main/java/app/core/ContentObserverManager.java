package app.core;

import android.content.Context;
import android.database.ContentObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the content observer registered for the signed-in user's data; SessionPreferences.clearAll
 * unregisters it and drops the instance on logout.
 */
public final class ContentObserverManager {
    public static ContentObserverManager instance;
    public Context context;
    public ContentObserver observer;
    public final List<Object> observers = new ArrayList<>();
}
