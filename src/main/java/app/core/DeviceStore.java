/*
 * Mirrors the server's list of a user's sport devices into the sport-device table of a content
 * provider. syncDevices reads the user's stored rows and turns each server device into a DeviceRow
 * marked online. When the user had no stored rows it also picks one master per device type. It
 * then hands the rows to storeDevices, which updates rows whose udid already exists and inserts
 * the rest in one batch. Stored online rows the server no longer lists are removed through
 * deleteRows. Both write paths bracket their work with begin, commit or rollback queries sent to
 * the provider's transaction URI.
 */
package app.core;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.core.DeviceSchema.DeviceRow;
import app.core.DeviceSchema.DeviceTable;
import app.core.SportDeviceDefs.DeviceFamily;
import app.core.SportDeviceDefs.DeviceType;

import at.dradatro.server.comm.resources.data.user.v2.UserSportDevice;

import com.dradatro.android.common.contentProvider.BaseContentProvider;
import com.dradatro.android.common.contentProvider.CursorHelper;
import com.dradatro.android.user.model.UserFacade;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DeviceStore {
    /**
     * Volatile so that the double-checked creation in getInstance hands other threads a fully
     * built object.
     */
    private static volatile DeviceStore instance = null;

    private ContentResolver contentResolver;
    private Context context;

    /**
     * The unsynchronized check skips the lock once the instance exists. The second check inside
     * the lock stops two threads that both saw null from building two stores. The context passed
     * on any later call is ignored.
     */
    public static DeviceStore getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceStore.class) {
                if (instance == null) {
                    instance = new DeviceStore(context);
                }
            }
        }
        return instance;
    }

    private DeviceStore(Context context) {
        // Keeps the application context so that the long-lived singleton does not hold on to
        // whatever context the first caller passed.
        this.context = context.getApplicationContext();
        this.contentResolver = context.getContentResolver();
    }

    /**
     * Upserts rows keyed by udid. A first query finds which udids already have a row. Each valid
     * row then becomes an update or an insert, and all operations are applied as one batch.
     * Returns without writing when the user facade is not initialized.
     */
    private void storeDevices(List<DeviceRow> devices) {
        if (!UserFacade.isInitialized(UserFacade.class)) {
            return;
        }

        // Returning here also keeps the selection below from becoming an empty "udid IN ()".
        if (devices.isEmpty()) {
            return;
        }

        // One "?" per device, with the udids bound in the same order: three devices give "udid IN
        // (?,?,?)" and a three-element argument array.
        StringBuilder selection = new StringBuilder();
        selection.append("udid IN (");

        String[] udids = new String[devices.size()];
        int i = 0;
        for (DeviceRow currentDevice : devices) {
            if (i > 0) {
                selection.append(",");
            }
            selection.append("?");
            udids[i] = currentDevice.udid;
            i++;
        }
        selection.append(")");

        Cursor cursor =  contentResolver.query(UserFacade.CONTENT_URI_SPORT_DEVICE,
                new String[] {"udid"}, selection.toString(), udids, null);
        List<String> existingDevices = new LinkedList<>();
        while (cursor.moveToNext())  {
            existingDevices.add(cursor.getString(cursor.getColumnIndex("udid")));
        }
        CursorHelper.closeCursor(cursor);

        ArrayList<ContentProviderOperation> ops = new ArrayList<>(devices.size());
        // Rows lacking a family or a type are dropped silently. DeviceType.fromFamily yields null
        // for a family it has no case for, so such devices never reach the provider.
        for (DeviceRow currentDevice : devices) {
            // ensure there are valid values to add to provider
            if (currentDevice.deviceFamily != null && currentDevice.deviceType != null) {
                // A known udid gets an update matched by udid that writes every value from
                // toContentValues. An unknown udid gets an insert.
                if (existingDevices.contains(currentDevice.udid)) {
                    ops.add(ContentProviderOperation
                            .newUpdate(UserFacade.CONTENT_URI_SPORT_DEVICE)
                            .withValues(currentDevice.toContentValues())
                            .withSelection("udid=?", new String[] {currentDevice.udid})
                            .build()
                    );
                } else {
                    ops.add(ContentProviderOperation
                            .newInsert(UserFacade.CONTENT_URI_SPORT_DEVICE)
                            .withValues(currentDevice.toContentValues())
                            .build()
                    );
                }
            }
        }
        // The begin and commit queries surround applyBatch so the provider can apply the
        // operations together. On any exception the rollback query is sent instead, and the error
        // is only logged, never rethrown to the caller.
        try {
            context.getContentResolver().query(BaseContentProvider.CONTENT_URI_TRANSACTION, null, null, new String[]{"beginTransaction"}, null);
            contentResolver.applyBatch(UserFacade.AUTHORITY, ops);
            context.getContentResolver().query(BaseContentProvider.CONTENT_URI_TRANSACTION, null, null, new String[]{"commitTransaction"}, null);
        } catch (Exception e) {
            Logger.withTag("UserContentProviderMana").e(e, "storeDevices");
            context.getContentResolver().query(BaseContentProvider.CONTENT_URI_TRANSACTION, null, null, new String[]{"rollbackTransaction"}, null);
        }
    }

    /**
     * Uses the same begin and commit bracket as storeDevices. A failure rolls back and is logged,
     * so callers never see an exception.
     */
    private void deleteRows(Uri contentUri, String selection, String[] selectionArgs) {
        try {
            context.getContentResolver().query(BaseContentProvider.CONTENT_URI_TRANSACTION, null, null, new String[]{"beginTransaction"}, null);
            contentResolver.delete(contentUri, selection, selectionArgs);
            context.getContentResolver().query(BaseContentProvider.CONTENT_URI_TRANSACTION, null, null, new String[]{"commitTransaction"}, null);
        } catch (Exception e) {
            context.getContentResolver().query(BaseContentProvider.CONTENT_URI_TRANSACTION, null, null, new String[]{"rollbackTransaction"}, null);
            Logger.withTag("UserContentProviderMana").e(e, "delete");
        }
    }

    /**
     * Reconciles the stored devices of userId with the server list newDevices. A userId of -1 or
     * an uninitialized user facade makes it a no-op. Only rows flagged online are ever deleted, so
     * stored rows that are not online survive every sync.
     */
    public final void syncDevices(List<UserSportDevice> newDevices, long userId) {
        if (!UserFacade.isInitialized(UserFacade.class)) {
            return;
        }

        if (userId == -1) {
            return;
        }

        List<DeviceRow> existingDevices = new LinkedList<>();
        if (UserFacade.isInitialized(UserFacade.class)) {
            // Loads every column of the user's stored rows. Family is mapped back by name and type
            // by numeric id, so an unknown stored value becomes null.
            Cursor cursor =  contentResolver.query(UserFacade.CONTENT_URI_SPORT_DEVICE,
                    DeviceTable.COLUMNS,
                    "userId=?", new String[] {String.valueOf(userId)}, null);
            while (cursor.moveToNext()) {
                DeviceRow deviceRow = new DeviceRow();
                deviceRow.id = cursor.getLong(cursor.getColumnIndex("_id"));
                deviceRow.userId = cursor.getLong(cursor.getColumnIndex("userId"));
                deviceRow.udid = cursor.getString(cursor.getColumnIndex("udid"));
                deviceRow.token = cursor.getLong(cursor.getColumnIndex("token"));
                deviceRow.name = cursor.getString(cursor.getColumnIndex("name"));
                deviceRow.deviceFamily = DeviceFamily
                        .fromName(cursor.getString(cursor.getColumnIndex("family")));
                    deviceRow.deviceType = DeviceType
                            .fromId(cursor.getInt(cursor.getColumnIndex("type")));
                deviceRow.vendor = cursor.getString(cursor.getColumnIndex("vendor"));
                deviceRow.updatedAt = cursor.getLong(cursor.getColumnIndex("updatedAt"));
                deviceRow.deletedAt = cursor.getLong(cursor.getColumnIndex("deletedAt"));
                // Booleans are stored as integers and read as true only when the value is exactly
                // 1.
                deviceRow.isActive = cursor.getInt(cursor.getColumnIndex("isActive")) == 1;
                deviceRow.isMaster = cursor.getLong(cursor.getColumnIndex("isMaster")) == 1;
                deviceRow.isOnline = cursor.getInt(cursor.getColumnIndex("isOnline")) == 1;
                deviceRow.firmwareVersion = cursor.getString(cursor.getColumnIndex("firmwareVersion"));
                deviceRow.softwareVersion = cursor.getString(cursor.getColumnIndex("softwareVersion"));
                deviceRow.hardwareVersion = cursor.getString(cursor.getColumnIndex("hardwareVersion"));
                deviceRow.updateMd5 = cursor.getString(cursor.getColumnIndex("updateMd5"));
                deviceRow.updateUrl = cursor.getString(cursor.getColumnIndex("updateUrl"));
                deviceRow.updateFirmwareVersion = cursor.getString(cursor.getColumnIndex("updateFirmwareVersion"));
                deviceRow.updateMandatory = cursor.getInt(cursor.getColumnIndex("updateMandatory")) == 1;
                existingDevices.add(deviceRow);
            }
            CursorHelper.closeCursor(cursor);
        }

        // A null list is handled like an empty one. With nothing stored there is nothing to
        // reconcile.
        if (newDevices == null || newDevices.isEmpty()) {
            if (existingDevices.isEmpty()) {
                return;
            } else {
                // remove all online devices
                List<String> udidsToRemove = new LinkedList<>();
                // Adds one placeholder per online row: two online rows out of three stored give
                // "udid IN (?,?)".
                boolean firstItemInCursorIteration = true;
                StringBuilder selection = new StringBuilder();
                selection.append("udid").append(" IN (");

                for (DeviceRow currentDevice : existingDevices) {
                    if (currentDevice.isOnline == null ? false : currentDevice.isOnline) {
                        if (!firstItemInCursorIteration) {
                            selection.append(",");
                        } else {
                            firstItemInCursorIteration = false;
                        }

                        selection.append("?");
                        udidsToRemove.add(currentDevice.udid);
                    }
                }
                selection.append(")");

                deleteRows(UserFacade.CONTENT_URI_SPORT_DEVICE, selection.toString(),
                        udidsToRemove.toArray(new String[udidsToRemove.size()]));
            }
        } else {
            // Masters are chosen only when the user had no stored devices, so later syncs leave
            // existing master, active and token values untouched.
            boolean isFirstNewTokenAssignmentToExisting = existingDevices.isEmpty();
            List<DeviceRow> deviceRows = new LinkedList<>();
            for (UserSportDevice eachNewDevice : newDevices) {
                DeviceRow deviceRow = new DeviceRow();
                deviceRow.userId = userId;
                // The udid goes through formatMacAddress before use, since it is the key matched
                // against stored udids for updates and removals.
                deviceRow.udid = DeviceRow.formatMacAddress(eachNewDevice.getUdid());
                deviceRow.name = eachNewDevice.getName();
                deviceRow.deviceFamily = DeviceFamily.fromName(eachNewDevice.getFamily());
                deviceRow.deviceType = DeviceType.fromFamily(deviceRow.deviceFamily);
                deviceRow.vendor = eachNewDevice.getVendor();
                deviceRow.updatedAt = eachNewDevice.getUpdatedAt();
                // Every server device is flagged online, which is what lets a later sync delete it
                // once the server stops listing it.
                deviceRow.isOnline = true;
                // The version string is split on commas and searched for HW:, SW: and FW:
                // prefixes. Each field is set only when extractValue finds a value for its prefix,
                // so a missing part leaves that field unset.
                String[] version = eachNewDevice.getVersion() != null
                        ? eachNewDevice.getVersion().split(",") : null;
                if(version != null) {
                    String hardwareVersion = DeviceRow.extractValue(version, "HW:");
                    if (hardwareVersion != null) {
                        deviceRow.hardwareVersion = hardwareVersion;
                    }

                    String softwareVersion = DeviceRow.extractValue(version, "SW:");
                    if (softwareVersion != null) {
                        deviceRow.softwareVersion = softwareVersion;
                    }

                    String firmwareVersion = DeviceRow.extractValue(version, "FW:");
                    if (firmwareVersion != null) {
                        deviceRow.firmwareVersion = firmwareVersion;
                    }
                }

                deviceRows.add(deviceRow);
            }
            if (isFirstNewTokenAssignmentToExisting) {
                // For each device type, keeps the device with the greatest updatedAt. On a tie the
                // earlier one stays, because only a strictly newer value replaces it. Devices with
                // a null type share the null key of the HashMap.
                Map<DeviceType, DeviceRow> masterDevices = new HashMap<>();
                for (DeviceRow eachDevice : deviceRows) {
                    DeviceRow existingMasterDevice = masterDevices.get(eachDevice.deviceType);
                    if (existingMasterDevice == null) {
                        // add initial device
                        masterDevices.put(eachDevice.deviceType, eachDevice);
                    } else {
                        // replace existing master device by a newer one
                        if (eachDevice.updatedAt > existingMasterDevice.updatedAt) {
                            masterDevices.put(eachDevice.deviceType, eachDevice);
                        }
                    }
                }
                // set master, active and token
                for (Map.Entry<DeviceType, DeviceRow> entry : masterDevices.entrySet()) {
                    // Only the chosen masters become active and master and get the current time as
                    // token. The other new devices keep these fields unset.
                    entry.getValue().isActive = true;
                    entry.getValue().isMaster = true;
                    entry.getValue().token = System.currentTimeMillis();
                }
            }

            // add new and updated devices
            storeDevices(deviceRows);

            // remove devices that are not returned from server anymore
            List<String> udidsToRemove = new LinkedList<>();
            // Stale means flagged online in storage and absent from the new list, compared by the
            // formatted udid.
            for (DeviceRow currentDevice : existingDevices) {
                if ((currentDevice.isOnline == null ? false : currentDevice.isOnline)
                        && !containsUdid(deviceRows, currentDevice.udid)) {
                    udidsToRemove.add(currentDevice.udid);
                }
            }
            // Skipped when nothing is stale, so no empty IN list reaches deleteRows.
            if (!udidsToRemove.isEmpty()) {
                StringBuilder selection = new StringBuilder();
                selection.append("udid").append(" IN (");
                for (int i = 0; i < udidsToRemove.size(); i++) {
                    if (i > 0) {
                        selection.append(",");
                    }
                    selection.append("?");
                }
                selection.append(")");
                deleteRows(UserFacade.CONTENT_URI_SPORT_DEVICE, selection.toString(),
                        udidsToRemove.toArray(new String[udidsToRemove.size()]));
            }
        }
    }

    /**
     * Linear search by udid. A null udid or an empty list gives false.
     */
    private static boolean containsUdid(List<DeviceRow> containedInList, String udid) {
        if (containedInList.isEmpty() || udid == null) {
            return false;
        }

        for (DeviceRow currentDeviceRow : containedInList) {
            if (udid.equals(currentDeviceRow.udid)) {
                return true;
            }
        }

        return false;
    }
}
