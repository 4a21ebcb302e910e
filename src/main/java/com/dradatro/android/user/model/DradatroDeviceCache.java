/*
 * Keeps an in-memory, process-wide list of the current user's sport device rows, loaded from
 * UserDeviceContentProviderManager by update(). A lazily created singleton registers a content
 * observer on the sport device URI and a listener on the "userId" preference, only when UserFacade
 * reports it is initialized; both call update() on a change. update() merges fresh rows into the
 * existing row objects by udid, so callers holding a row see its fields change in place, and it
 * drops rows the provider no longer returns. The query methods filter by deletion time, active
 * flag, type, family or online state. invalidate() unregisters both callbacks and clears the list,
 * so the next getInstance builds a new cache.
 */
package com.dradatro.android.user.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.dradatro.android.user.User;
import com.dradatro.android.user.model.data.DradatroDevice;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class DradatroDeviceCache {
    private static volatile DradatroDeviceCache instance;
    private Context context;
    /**
     * The list is final and only edited in place by update(), so the same object lives as long as
     * the cache and keeps rows in the order they were first added.
     */
    private final List<DradatroDevice.Row> devices = Collections.synchronizedList(new LinkedList<DradatroDevice.Row>());
    private final SharedPreferences.OnSharedPreferenceChangeListener userIdChangedListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // A change of the stored user id reloads the list, because update() queries devices
            // for the id User currently holds.
            if (key != null && !key.isEmpty() && key.equals("userId")) {
                update();
            }
        }
    };
    private final ContentObserver contentObserver;

    private DradatroDeviceCache(Context ctx) {
        context = ctx.getApplicationContext();
        // The list is filled before any callback is registered, so it has data even when
        // UserFacade is not initialized; in that case nothing refreshes it later except
        // updateCache().
        update();

        // Using the main looper means onChange, and so the provider query in update(), runs on the
        // main thread.
        contentObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                update();
            }
        };
        if (UserFacade.isInitialized(UserFacade.class)) {
            // With notifyForDescendants set to true, a change to any URI below the device URI also
            // triggers a refresh.
            context.getContentResolver().registerContentObserver(UserFacade.CONTENT_URI_SPORT_DEVICE, true, contentObserver);
            PreferenceManager.getDefaultSharedPreferences(context).registerOnSharedPreferenceChangeListener(userIdChangedListener);
        }
    }

    /**
     * Double-checked locking on the volatile field; the context is used only by the call that
     * creates the instance, and later calls ignore it.
     */
    public static DradatroDeviceCache getInstance(Context context) {
        if (instance == null) {
            synchronized (DradatroDeviceCache.class) {
                if (instance == null) {
                    instance = new DradatroDeviceCache(context);
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized on the instance so a refresh never interleaves with the query methods. Example:
     * cached [A, B], provider returns [B', C]; B takes B' field values in place, C is appended, A
     * is removed, giving [B, C].
     */
    private synchronized void update() {
        //get currently available devices
        List<DradatroDevice.Row> newDevices = UserDeviceContentProviderManager.getInstance(context).getDevices(User.get().id.get());

        //update local cache
        List<String> availableDevices = new LinkedList<>();
        for (DradatroDevice.Row newDevice : newDevices) {
            DradatroDevice.Row currentDevice = getDevice(devices, newDevice.udid);
            if (currentDevice == null) {
                devices.add(newDevice);
                availableDevices.add(newDevice.udid);
            } else {
                copyDeviceData(currentDevice, newDevice);
                availableDevices.add(currentDevice.udid);
            }
        }

        //remove not available devices from cache
        Iterator<DradatroDevice.Row> iterator = devices.iterator();
        while (iterator.hasNext()) {
            DradatroDevice.Row current = iterator.next();
            if (!availableDevices.contains(current.udid)) {
                iterator.remove();
            }
        }
    }

    /**
     * Copies each field so that dest keeps its identity; any row reference handed out earlier
     * reflects the new values.
     */
    private void copyDeviceData(DradatroDevice.Row dest, DradatroDevice.Row src) {
        dest.id = src.id;
        dest.setUserId(src.getUserId());
        dest.udid = src.udid;
        dest.name = src.name;
        dest.family = src.family;
        dest.type = src.type;
        dest.vendor = src.vendor;
        dest.updatedAt = src.updatedAt;
        dest.firmwareVersion = src.firmwareVersion;
        dest.softwareVersion = src.softwareVersion;
        dest.hardwareVersion = src.hardwareVersion;
        dest.updateMd5 = src.updateMd5;
        dest.updateUrl = src.updateUrl;
        dest.updateFirmwareVersion = src.updateFirmwareVersion;
        dest.setUpdateMandatory(src.getUpdateMandatory());
        dest.setToken(src.getToken());
        dest.setDeletedAt(src.getDeletedAt());
        dest.setActive(src.isActive());
        dest.setMaster(src.isMaster());
        dest.setOnline(src.isOnline());
    }

    /**
     * Clearing the static field after unregistering makes the next getInstance create a fresh
     * cache that loads and registers again.
     */
    public static void invalidate() {
        if (instance != null) {
            instance.invalidateInternally();
            instance = null;
        }
    }

    private synchronized void invalidateInternally() {
        if (contentObserver != null) {
            context.getContentResolver().unregisterContentObserver(instance.contentObserver);
        }
        PreferenceManager.getDefaultSharedPreferences(context).unregisterOnSharedPreferenceChangeListener(userIdChangedListener);
        devices.clear();
    }

    /**
     * Returns the cached row itself, not a copy; null for an empty udid or when no row matches.
     */
    public synchronized DradatroDevice.Row getDevice(String udid) {
        return getDevice(devices, udid);
    }

    private DradatroDevice.Row getDevice(List<DradatroDevice.Row> devices, String udid) {
        if (!TextUtils.isEmpty(udid)) {
            for (DradatroDevice.Row row : devices) {
                if (row.udid.equals(udid)) {
                    return row;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first match in list order; a deletedAt of zero or less counts as not deleted.
     */
    public synchronized DradatroDevice.Row getActiveDevice(UserConstants.SportDeviceType type) {
        DradatroDevice.Row result = null;
        if (type != null) {
            for (DradatroDevice.Row row : devices) {
                if (row.getDeletedAt() <= 0 && row.isActive() && row.type == type) {
                    result = row;
                    break;
                }
            }
        }
        return result;
    }

    public synchronized DradatroDevice.Row getActiveDevice(UserConstants.SportDeviceFamily family) {
        DradatroDevice.Row result = null;
        if (family != null) {
            for (DradatroDevice.Row row : devices) {
                if (row.getDeletedAt() <= 0 && row.isActive() && row.family == family) {
                    result = row;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Deleted rows are not filtered out here, so a deleted row that is offline is included.
     */
    public synchronized List<DradatroDevice.Row> getOfflineDevices() {
        List<DradatroDevice.Row> result = new LinkedList<>();
        for (DradatroDevice.Row row : devices) {
            if (!row.isOnline()) {
                result.add(row);
            }
        }
        return result;
    }

    public synchronized List<DradatroDevice.Row> getDeletedDevices() {
        List<DradatroDevice.Row> result = new LinkedList<>();
        for (DradatroDevice.Row row : devices) {
            if (row.getDeletedAt() > 0) {
                result.add(row);
            }
        }
        return result;
    }

    public synchronized List<DradatroDevice.Row> getAllDevices(boolean getAlsoDeletedDevices) {
        // The copy lets rows be removed from the result without touching the cache; the row
        // objects are still shared.
        List<DradatroDevice.Row> result = new LinkedList<>(devices);
        if (!getAlsoDeletedDevices) {
            Iterator<DradatroDevice.Row> iterator = result.iterator();
            while(iterator.hasNext()) {
                DradatroDevice.Row row = iterator.next();
                if(row.getDeletedAt() > 0) {
                    iterator.remove();
                }
            }
        }
        return result;
    }

    public synchronized List<DradatroDevice.Row> getAllDevices() {
        return getAllDevices(true);
    }

    /**
     * Picks the non-deleted row of the type with the largest updatedAt. The comparison is strict,
     * so ties keep the earlier row: updatedAt values 5, 9, 9 yield the first row with 9. A null
     * type gives null.
     */
    public synchronized DradatroDevice.Row getLatestDeviceByType(UserConstants.SportDeviceType type) {
        DradatroDevice.Row result = null;
        if (type != null) {
            List<DradatroDevice.Row> filteredDevices = new LinkedList<>();
            for (DradatroDevice.Row row : devices) {
                if (row.getDeletedAt() <= 0 && row.type == type) {
                    filteredDevices.add(row);
                }
            }

            result = null;
            for (DradatroDevice.Row row : filteredDevices) {
                if (row.getDeletedAt() <= 0) {
                    if (result == null) {
                        result = row;
                    } else if (row.updatedAt > result.updatedAt) {
                        result = row;
                    }
                }
            }
        }
        return result;
    }

    /**
     * True when at least one non-deleted row has this type; a null type gives false.
     */
    public synchronized boolean hasDevices(UserConstants.SportDeviceType type) {
        boolean result = false;
        if (type != null) {
            List<DradatroDevice.Row> filteredDevices = new LinkedList<>();
            for (DradatroDevice.Row row : devices) {
                if (row.getDeletedAt() <= 0 && row.type == type) {
                    filteredDevices.add(row);
                }
            }
            result = !filteredDevices.isEmpty();
        }
        return result;
    }

    /**
     * Not synchronized itself, but update() is, so it waits for any running query.
     */
    public void updateCache() {
        update();
    }

    public synchronized List<DradatroDevice.Row> getDevicesByType(UserConstants.SportDeviceType type) {
        List<DradatroDevice.Row> result = new LinkedList<>();
        for (DradatroDevice.Row row : devices) {
            // With no null check, a null type returns the non-deleted rows whose type is null.
            if (row.getDeletedAt() <= 0 && row.type == type) {
                result.add(row);
            }
        }
        return result;
    }

    public synchronized List<DradatroDevice.Row> getDevicesByFamily(UserConstants.SportDeviceFamily family) {
        List<DradatroDevice.Row> result = new LinkedList<>();
        for (DradatroDevice.Row row : devices) {
            // As in getDevicesByType, a null family matches the non-deleted rows whose family is
            // null.
            if (row.getDeletedAt() <= 0 && row.family == family) {
                result.add(row);
            }
        }
        return result;
    }
}
