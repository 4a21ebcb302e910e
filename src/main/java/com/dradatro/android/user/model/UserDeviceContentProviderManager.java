/*
 * Keeps a user's sport devices in the content provider at UserFacade.CONTENT_URI_SPORT_DEVICE,
 * through one process-wide instance bound to the application context. Every write runs between
 * begin and commit, with rollback on an exception; these three send a command name as a query
 * selection argument to BaseContentProvider's transaction URI. syncDevices compares the server's
 * device list with the rows read by getDevices, upserts the server rows through storeDevices, then
 * deletes stored online rows the server no longer lists. The two activation methods read rows from
 * DradatroDeviceCache and write them back through storeDevices. Most public methods do nothing
 * until UserFacade reports it is initialized.
 */
package com.dradatro.android.user.model;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import at.dradatro.server.comm.resources.data.user.v2.UserSportDevice;

import com.dradatro.android.common.contentProvider.BaseContentProvider;
import com.dradatro.android.common.contentProvider.CursorHelper;
import com.dradatro.android.logging.Logger;
import com.dradatro.android.user.model.data.DradatroDevice;
import com.dradatro.android.util.DeviceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class UserDeviceContentProviderManager {

	private static final String TAG = "UserDeviceContentProvid";

	/**
	 * Volatile so the double-checked locking in getInstance never hands out a partly built
	 * instance; the context given to later getInstance calls is ignored.
	 */
	private static volatile UserDeviceContentProviderManager instance;
	private Context context;
	private ContentResolver contentResolver;

	private UserDeviceContentProviderManager(Context context) {
		this.context = context.getApplicationContext();
		this.contentResolver = context.getContentResolver();
	}

	public static UserDeviceContentProviderManager getInstance(Context context) {
		if (instance == null) {
			synchronized (UserDeviceContentProviderManager.class) {
				if (instance == null) {
					instance = new UserDeviceContentProviderManager(context);
				}
			}
		}
		return instance;
	}

	/**
	 * The provider reads the command from the selection arguments; the returned cursor is not
	 * used.
	 */
	protected void begin() {
		context.getContentResolver().query(BaseContentProvider.CONTENT_URI_TRANSACTION, null, null, new String[] { "beginTransaction" }, null);
	}

	protected void commit() {
		context.getContentResolver().query(BaseContentProvider.CONTENT_URI_TRANSACTION, null, null, new String[] { "commitTransaction" }, null);
	}

	protected void rollback() {
		context.getContentResolver().query(BaseContentProvider.CONTENT_URI_TRANSACTION, null, null, new String[] { "rollbackTransaction" }, null);
	}

	/**
	 * Returns an empty list, not null, when UserFacade is not initialized or the user has no rows.
	 */
	public List<DradatroDevice.Row> getDevices(long userId) {
		List<DradatroDevice.Row> devices = new LinkedList<DradatroDevice.Row>();
		if (UserFacade.isInitialized(UserFacade.class)) {
			Cursor c = contentResolver.query(UserFacade.CONTENT_URI_SPORT_DEVICE, DradatroDevice.Table.COLUMNS,
					"userId=?", new String[] { String.valueOf(userId) }, null);
			while (c.moveToNext()) {
				devices.add(DradatroDevice.Row.fromCursor(c));
			}
			CursorHelper.closeCursor(c);
		}
		return devices;
	}


	/**
	 * Upserts by udid: one query finds which udids already exist, then each row becomes an update
	 * or an insert, and all of them run as one batch inside a transaction. A null or empty list
	 * does nothing; on an exception the error is logged and the transaction rolled back.
	 */
	public void storeDevices(List<DradatroDevice.Row> devices) {
		if (UserFacade.isInitialized(UserFacade.class) && devices != null && !devices.isEmpty()) {
			StringBuilder where = new StringBuilder();
			where.append("udid").append(" IN (");
			String[] args = new String[devices.size()];
			int i = 0;
			// One placeholder per device, so three devices give "udid IN (?,?,?)" with their udids
			// as arguments.
			for (DradatroDevice.Row device : devices) {
				if (i > 0) {
					where.append(",");
				}
				where.append("?");
				args[i] = device.udid;
				i++;
			}
			where.append(")");
			Cursor c = contentResolver.query(UserFacade.CONTENT_URI_SPORT_DEVICE,
					new String[] { "udid" },
					where.toString(), args, null);
			List<String> storedUdids = new LinkedList<String>();
			while (c.moveToNext()) {
				storedUdids.add(c.getString(c.getColumnIndex("udid")));
			}
			CursorHelper.closeCursor(c);

			ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>(devices.size());
			for (DradatroDevice.Row device : devices) {
				// Rows without a family or type are still part of the existence query but are
				// never written.
				if ((device.family == null) || (device.type == null)) {
					continue;
				}
				ContentProviderOperation op;
				if (storedUdids.contains(device.udid)) {
					op = ContentProviderOperation.newUpdate(UserFacade.CONTENT_URI_SPORT_DEVICE)
							.withValues(device.toContentValues())
							.withSelection("udid=?", new String[] { device.udid })
							.build();
				} else {
					op = ContentProviderOperation.newInsert(UserFacade.CONTENT_URI_SPORT_DEVICE)
							.withValues(device.toContentValues())
							.build();
				}
				ops.add(op);
			}
			try {
				begin();
				contentResolver.applyBatch(UserFacade.AUTHORITY, ops);
				commit();
			} catch (Exception e) {
				Logger.e(TAG, "storeDevices", e);
				rollback();
			}
		}
	}

	/**
	 * Throws IllegalArgumentException when the cache has no row for udid. Every cached row with
	 * the same family is marked inactive and stored again; the target is marked active only after
	 * that loop, so it ends active if the cache returns it as one of those same row objects.
	 */
	public void setDeviceActiveByFamily(String udid) {
		if (UserFacade.isInitialized(UserFacade.class)) {
			DradatroDevice.Row device = DradatroDeviceCache.getInstance(context).getDevice(udid);
			if (device == null) {
				throw new IllegalArgumentException("device to set to active is not stored in the database!");
			} else {
				List<DradatroDevice.Row> allDevices = DradatroDeviceCache.getInstance(context).getAllDevices(false);
				List<DradatroDevice.Row> devicesByFamily = new LinkedList<>();
				for (DradatroDevice.Row d : allDevices) {
					if (d.family == device.family) {
						d.setActive(false);
						devicesByFamily.add(d);
					}
				}
				device.setActive(true);
				storeDevices(devicesByFamily);
			}
		}
	}


	/**
	 * Same as setDeviceActiveByFamily but matches on type; devicesByFamily here holds rows of the
	 * same type.
	 */
	public final void setDeviceActiveByType(String udid) {
		if (UserFacade.isInitialized(UserFacade.class)) {
			DradatroDevice.Row device = DradatroDeviceCache.getInstance(context).getDevice(udid);
			if (device == null) {
				throw new IllegalArgumentException("device to set to active is not stored in the database!");
			} else {
				List<DradatroDevice.Row> allDevices = DradatroDeviceCache.getInstance(context).getAllDevices(false);
				List<DradatroDevice.Row> devicesByFamily = new LinkedList<>();
				for (DradatroDevice.Row d : allDevices) {
					if (d.type == device.type) {
						d.setActive(false);
						devicesByFamily.add(d);
					}
				}
				device.setActive(true);
				storeDevices(devicesByFamily);
			}
		}
	}

	public final void removeDevice(String udid) {
		if (UserFacade.isInitialized(UserFacade.class)) {
			delete(UserFacade.CONTENT_URI_SPORT_DEVICE, "udid=?", new String[] { udid });
		}
	}

	public void setDeviceOnline(String udid) {
		if (UserFacade.isInitialized(UserFacade.class)) {
			ContentValues values = new ContentValues();
			values.put("isOnline", 1);
			update(UserFacade.CONTENT_URI_SPORT_DEVICE, values, "udid=?", new String[] { udid });
		}
	}

	/**
	 * Marks the row as deleted with the current time in milliseconds instead of removing it, and
	 * runs without the initialization check.
	 */
	public void setDeviceDeleted(String udid) {
		ContentValues values = new ContentValues();
		values.put("deletedAt", System.currentTimeMillis());
		update(UserFacade.CONTENT_URI_SPORT_DEVICE, values, "udid=?", new String[] { udid });
	}


	/**
	 * Expects the provider's returned Uri to be a plain number; otherwise parseLong throws, the
	 * transaction rolls back and -1 is returned, as it is for a null result.
	 */
	private long insert(Uri uri, ContentValues values) {
		long rowId = -1;
		try {
			begin();
			Uri result = contentResolver.insert(uri, values);
			if (result != null) {
				rowId = Long.parseLong(result.toString());
			}
			commit();
		} catch (Exception e) {
			rollback();
			Logger.e(TAG, "insert", e);
		}
		return rowId;
	}

	/**
	 * Returns true only if bulkInsert and commit finish without an exception.
	 */
	private boolean insert(Uri uri, ContentValues[] values) {
		try {
			begin();
			contentResolver.bulkInsert(uri, values);
			commit();
			return true;
		} catch (Exception e) {
			rollback();
			Logger.e(TAG, "insert", e);
		}
		return false;
	}

	/**
	 * Errors are logged and not passed on, so callers cannot tell whether the update happened.
	 */
	private void update(Uri uri, ContentValues values, String selection, String[] selectArgs) {
		try {
			begin();
			contentResolver.update(uri, values, selection, selectArgs);
			commit();
		} catch (Exception e) {
			rollback();
			Logger.e(TAG, "update", e);
		}
	}


	private void delete(Uri uri, String selection, String[] selectArgs) {
		try {
			begin();
			contentResolver.delete(uri, selection, selectArgs);
			commit();
		} catch (Exception e) {
			rollback();
			Logger.e(TAG, "delete", e);
		}
	}

	/**
	 * Skips work for userId -1. The stored rows are read before the upsert, so the later delete
	 * step compares against the state before this sync.
	 */
	public void syncDevices(List<UserSportDevice> sportDevices, long userId) {
		if (UserFacade.isInitialized(UserFacade.class) && userId != -1L) {
			List<DradatroDevice.Row> userDevices = getDevices(userId);
			if (sportDevices != null && !sportDevices.isEmpty()) {
				// add new devices
				boolean setMostRecentOrbit = false;
				// Only on the first sync, when the user has no stored devices, is one device per
				// type made active and master.
				if (userDevices.isEmpty()) {
					setMostRecentOrbit = true;
				}

				List<DradatroDevice.Row> devices = new LinkedList<>();
				for (UserSportDevice sportDevice : sportDevices) {
					devices.add(DradatroDevice.Row.fromSportDevice(sportDevice, userId));
				}

				if (setMostRecentOrbit) {
					// Keeps the row with the largest updatedAt per type, e.g. two rows of one type
					// with 100 and 200 keep the 200 one; on a tie the first one seen stays.
					Map<UserConstants.SportDeviceType, DradatroDevice.Row> mostRecentDevices = new HashMap<>();
					for (DradatroDevice.Row device : devices) {
						DradatroDevice.Row mostRecentDevicePerType = mostRecentDevices.get(device.type);
						if (mostRecentDevicePerType == null) {
							mostRecentDevices.put(device.type, device);
						} else {
							if (device.updatedAt > mostRecentDevicePerType.updatedAt) {
								mostRecentDevices.put(device.type, device);
							}
						}
					}
					for (Map.Entry<UserConstants.SportDeviceType, DradatroDevice.Row> entry : mostRecentDevices.entrySet()) {
						entry.getValue().setActive(true);
                        entry.getValue().setMaster(true);
                        entry.getValue().setToken(DeviceUtil.getDeviceToken());
					}
				}
                // Stores before deleting, so rows the server still lists are written even if the
                // delete step fails.
                storeDevices(devices);
				// remove old devices
				List<String> udidsToDelete = new LinkedList<>();
				for (DradatroDevice.Row userDevice : userDevices) {
					// Only rows that report being online are removed; offline rows missing from
					// the server list are kept.
					if (userDevice.isOnline() && !listContainsDevice(devices, userDevice.udid)) {
						udidsToDelete.add(userDevice.udid);
					}
				}
				if (!udidsToDelete.isEmpty()) {
					StringBuilder where = new StringBuilder();
					where.append("udid");
					where.append(" IN (");
					for (int i = 0; i < udidsToDelete.size(); i++) {
						if (i > 0) {
							where.append(",");
						}
						where.append("?");
					}
					where.append(")");
					String[] args = udidsToDelete.toArray(new String[udidsToDelete.size()]);
					delete(UserFacade.CONTENT_URI_SPORT_DEVICE, where.toString(), args);
				}
			} else {
				// With an empty or null server list, every stored online row is deleted.
				if (userDevices != null && !userDevices.isEmpty()) {
					// remove all old devices
					List<String> udidsToDelete = new LinkedList<>();
					boolean isFirst = true;
					StringBuilder where = new StringBuilder();
					where.append("udid");
					where.append(" IN (");
					for (DradatroDevice.Row userDevice : userDevices) {
						if (userDevice.isOnline()) {
							if (isFirst) {
								isFirst = false;
							} else {
								where.append(",");
							}
							where.append("?");
							udidsToDelete.add(userDevice.udid);
						}
					}
					where.append(")");
					// Skips the delete when no row is online, so the empty clause "udid IN ()" is
					// never sent.
					if (!udidsToDelete.isEmpty()) {
						String[] args = udidsToDelete.toArray(new String[udidsToDelete.size()]);
						delete(UserFacade.CONTENT_URI_SPORT_DEVICE, where.toString(), args);
					}
				}
			}
		}
	}

	/**
	 * Linear search by udid; a null udid or an empty list gives false.
	 */
	private boolean listContainsDevice(List<DradatroDevice.Row> devices, String udid) {
		if (devices != null && !devices.isEmpty()) {
			if (udid != null) {
				for (DradatroDevice.Row device : devices) {
					if (udid.equals(device.udid)) {
						return true;
					}
				}
			}
		}
		return false;
	}
}
