/*
 * Maps a sport device between the server's UserSportDevice, a local SQLite table reached through
 * the content provider, and a DeviceInformation object, and decides whether a firmware upgrade is
 * due. Table holds the column names and the create and index statements. Row is one record: it is
 * built by fromSportDevice or fromCursor, and written back through toContentValues, update or
 * updateDone. The firmware logic compares dotted version strings part by part in compareFirmware,
 * picks the newest compatible firmware, stores its download data on the row and persists it.
 * OrbitVersions and MomentVersions hold minimum version strings in the dotted form these helpers
 * compare.
 */
package com.dradatro.android.user.model.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import at.dradatro.server.comm.resources.data.user.v2.UserSportDevice;

import com.dradatro.android.common.util.TableCreateBuilder;
import com.dradatro.android.user.model.UserConstants;
import com.dradatro.android.user.model.UserDeviceContentProviderManager;
import com.dradatro.android.user.model.UserFacade;
import com.dradatro.android.util.CollectionUtil;
import com.dradatro.android.webservice.data.deviceinformation.CompatibleFirmwares;
import com.dradatro.android.webservice.data.deviceinformation.DeviceInformation;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Container class to store the database properties for a sport device.
 */
public class DradatroDevice {

	/**
	 * The column names here must match the create statement and the keys used in fromCursor and
	 * toContentValues, so adding a column means changing all three.
	 */
	public static class Table {

		public static final String TABLE_NAME = "DradatroDevice";

		public static final String ID = "_id";
		public static final String USER_ID = "userId";
		public static final String UDID = "udid";
		public static final String TOKEN = "token";
		public static final String NAME = "name";
		public static final String FAMILY = "family";
		public static final String TYPE = "type";
		public static final String VENDOR = "vendor";
		public static final String UPDATED_AT = "updatedAt";
		public static final String DELETED_AT = "deletedAt";
		public static final String IS_ACTIVE = "isActive";
		public static final String IS_MASTER = "isMaster";
		public static final String IS_ONLINE = "isOnline";
		public static final String FIRMWARE_VERSION = "firmwareVersion";
		public static final String SOFTWARE_VERSION = "softwareVersion";
		public static final String HARDWARE_VERSION = "hardwareVersion";
		public static final String UPDATE_MD5 = "updateMd5";
		public static final String UPDATE_URL = "updateUrl";
		public static final String UPDATE_FIRMWARE_VERSION = "updateFirmwareVersion";
		public static final String UPDATE_MANDATORY = "updateMandatory";

		/**
		 * Holds the same twenty column names as the create statement, in the same order.
		 */
		public static final String[] COLUMNS = {
			ID,
			USER_ID,
			UDID,
			TOKEN,
			NAME,
			FAMILY,
			TYPE,
			VENDOR,

			UPDATED_AT,
			DELETED_AT,

			IS_ACTIVE,
			IS_MASTER,
			IS_ONLINE,

			FIRMWARE_VERSION,
			SOFTWARE_VERSION,
			HARDWARE_VERSION,

			UPDATE_MD5,
			UPDATE_URL,
			UPDATE_FIRMWARE_VERSION,
			UPDATE_MANDATORY,
		};

		public static String getCreateStatement() {

			TableCreateBuilder tableCreateBuilder = new TableCreateBuilder(TABLE_NAME);
			tableCreateBuilder.field(ID, "INTEGER", true, true);
			// The user id, token and deleted time default to -1, the same value that getUserId,
			// getToken and getDeletedAt return for a null field, so rows inserted without them
			// read as unset.
			tableCreateBuilder.field(USER_ID, "INTEGER", "-1");

			// Flags and the device type are stored as INTEGER: flags as 1 or 0, and the type as
			// the id from SportDeviceType.getId. The family is stored as its name text.
			tableCreateBuilder.field(UDID, "TEXT")
							  .field(TOKEN, "INTEGER", "-1")

							  .field(NAME, "TEXT")
							  .field(FAMILY, "TEXT")
							  .field(TYPE, "INTEGER")
							  .field(VENDOR, "TEXT")
							  .field(UPDATED_AT, "INTEGER", "-1")
							  .field(DELETED_AT, "INTEGER", "-1")

							  .field(IS_ACTIVE, "INTEGER")
							  .field(IS_MASTER, "INTEGER")
							  .field(IS_ONLINE, "INTEGER");

			tableCreateBuilder.field(FIRMWARE_VERSION, "TEXT")
							  .field(SOFTWARE_VERSION, "TEXT")
							  .field(HARDWARE_VERSION, "TEXT")

							  .field(UPDATE_MD5, "TEXT")
							  .field(UPDATE_URL, "TEXT")
							  .field(UPDATE_FIRMWARE_VERSION, "TEXT")
							  .field(UPDATE_MANDATORY, "INTEGER");

			return tableCreateBuilder.build();
		}

		public static List<String> getCreateIndexStatements() {
			List<String> result = new LinkedList<String>();
			// The unique index on udid allows one row per udid, so the udid filter in updateDone
			// matches at most one row.
			result.add(String.format(Locale.US, "CREATE UNIQUE INDEX IF NOT EXISTS %s ON %s (%s);", TABLE_NAME+"_1", TABLE_NAME, UDID));
			// This index is not unique; it serves queries that filter on userId.
			result.add(String.format(Locale.US, "CREATE  INDEX IF NOT EXISTS %s ON %s (%s);", TABLE_NAME+"_2", TABLE_NAME, USER_ID));
			return result;
		}
	}

	/**
	 * The fields are nullable boxed types so toContentValues can tell an unset value from false, 0
	 * or -1, and a row built from partial data writes only what it knows. The getters below turn
	 * null into -1 or false.
	 */
	public static class Row implements Serializable {

		private static final int DEVICE_EQUALS_COMPARE_VERSION = 0;
		private static final int DEVICE_HIGHER_COMPARE_VERSION = 1;
		/**
		 * Equals -1. compareFirmware and compareVersionElements only ever return one of these
		 * three values.
		 */
		private static final int DEVICE_LOWER_COMPARE_VERSION = DEVICE_HIGHER_COMPARE_VERSION * (-1);


		/**
		 * These tags mark each comma-separated part of the device version string, such as "HW: 2,
		 * SW: 5, FW: 3.1".
		 */
		private static final String VERSION_HW = "HW:";
		private static final String VERSION_SW = "SW:";
		private static final String VERSION_FW = "FW:";
		private static final String VERSION_DELIMITER = ",";

		public Long       id;
		private Long       userId;
		public String     udid;
		private Long token;
		public String           name;
		public UserConstants.SportDeviceFamily family;
		public UserConstants.SportDeviceType type;
		public String           vendor;
		public Long       updatedAt;
		private Long       deletedAt;
		private Boolean          isActive;
		private Boolean          isMaster;
		private Boolean          isOnline;
		public String           firmwareVersion;
		public String           softwareVersion;
		public String           hardwareVersion;
		public String           updateMd5;
		public String           updateUrl;
		public String           updateFirmwareVersion;
		private Boolean          updateMandatory;


		public boolean isOrbit() {
			return (family == UserConstants.SportDeviceFamily.ORBIT);
		}

		public boolean isMoment() {
			return (family == UserConstants.SportDeviceFamily.MOMENT);
		}

		/**
		 * Fields not set here (id, token, deletedAt, isActive, isMaster) stay null and are
		 * therefore not written by toContentValues. Unlike
		 * LibraSettings.set, no minimum number of parts is required, and a missing tag leaves that
		 * version null.
		 */
		public static Row fromSportDevice(UserSportDevice device, long userId) {
			Row row = new Row();
			row.userId = userId;
			// The udid is stored in the colon-separated form from getFormattedUDID, which is the
			// form the udid column and the filter in updateDone compare against.
			row.udid = getFormattedUDID(device.getUdid());
			row.name = device.getName();
			row.family = UserConstants.SportDeviceFamily.parse(device.getFamily());
			// The type is derived from the family, not read from the server object.
			row.type = UserConstants.SportDeviceType.getType(row.family);
			row.vendor = device.getVendor();
			row.updatedAt = device.getUpdatedAt();
			// A device built from the server object is marked online.
			row.isOnline = true;

			// A null version string leaves all three versions null.
			String []versions = device.getVersion() != null
					? device.getVersion().split(VERSION_DELIMITER) : null;
			if (versions != null) {
				String hwVersion = getVersionString(versions, VERSION_HW);
				if (hwVersion != null) {
					row.hardwareVersion = hwVersion;
				}

				String swVerion = getVersionString(versions, VERSION_SW);
				if (swVerion != null) {
					row.softwareVersion = swVerion;
				}

				String fwVerion = getVersionString(versions, VERSION_FW);
				if (fwVerion != null) {
					row.firmwareVersion = fwVerion;
				}
			}

			return row;
		}

		public static Row fromCursor(Cursor cursor) {
			Row row = new Row();

			// Every column is read, so the cursor must sit on a row whose projection includes all
			// of Table.COLUMNS.
			row.id = cursor.getLong(cursor.getColumnIndex(Table.ID));
			row.userId = cursor.getLong(cursor.getColumnIndex(Table.USER_ID));
			row.udid = cursor.getString(cursor.getColumnIndex(Table.UDID));
			row.token = cursor.getLong(cursor.getColumnIndex(Table.TOKEN));
			row.name = cursor.getString(cursor.getColumnIndex(Table.NAME));
			row.family = UserConstants.SportDeviceFamily.parse(cursor.getString(cursor.getColumnIndex(Table.FAMILY)));
			row.type = UserConstants.SportDeviceType.parse(cursor.getInt(cursor.getColumnIndex(Table.TYPE)));
			row.vendor = cursor.getString(cursor.getColumnIndex(Table.VENDOR));
			row.updatedAt = cursor.getLong(cursor.getColumnIndex(Table.UPDATED_AT));
			row.deletedAt = cursor.getLong(cursor.getColumnIndex(Table.DELETED_AT));
			// A flag is true only for a stored 1; 0 or any other value reads as false. Unlike
			// fromSportDevice, every boxed number and flag is set here.
			row.isActive = (cursor.getInt(cursor.getColumnIndex(Table.IS_ACTIVE)) == 1);
			row.isMaster = (cursor.getLong(cursor.getColumnIndex(Table.IS_MASTER)) == 1);
			row.isOnline = (cursor.getInt(cursor.getColumnIndex(Table.IS_ONLINE)) == 1);
			row.firmwareVersion = cursor.getString(cursor.getColumnIndex(Table.FIRMWARE_VERSION));
			row.softwareVersion = cursor.getString(cursor.getColumnIndex(Table.SOFTWARE_VERSION));
			row.hardwareVersion = cursor.getString(cursor.getColumnIndex(Table.HARDWARE_VERSION));
			row.updateMd5 = cursor.getString(cursor.getColumnIndex(Table.UPDATE_MD5));
			row.updateUrl = cursor.getString(cursor.getColumnIndex(Table.UPDATE_URL));
			row.updateFirmwareVersion = cursor.getString(cursor.getColumnIndex(Table.UPDATE_FIRMWARE_VERSION));
			row.updateMandatory = (cursor.getInt(cursor.getColumnIndex(Table.UPDATE_MANDATORY)) == 1);

			return row;
		}

		public ContentValues toContentValues() {
			// Only non-null fields are put, so an update with these values leaves the columns for
			// unset fields untouched. To clear a column, a caller must put an explicit null, as
			// updateDone does.
			ContentValues cv = new ContentValues();

			if (this.id != null) {
				cv.put(Table.ID, this.id);
			}
			if (this.userId != null) {
				cv.put(Table.USER_ID, this.userId);
			}
			if (this.udid != null) {
				cv.put(Table.UDID, this.udid);
			}
			if (this.name != null) {
				cv.put(Table.NAME, this.name);
			}
			if (this.family != null) {
				cv.put(Table.FAMILY, this.family.getFamilyName());
			}
			// A missing type is derived from the family and kept on this row as a side effect.
			if(this.type == null) {
				this.type = UserConstants.SportDeviceType.getType(this.family);
			}
			if(this.type != null) {
				cv.put(Table.TYPE, this.type.getId());
			}
			if (this.vendor != null) {
				cv.put(Table.VENDOR, this.vendor);
			}
			if (this.updatedAt != null) {
				cv.put(Table.UPDATED_AT, this.updatedAt);
			}

			if (this.firmwareVersion != null) {
				cv.put(Table.FIRMWARE_VERSION, this.firmwareVersion);
			}
			if (this.softwareVersion != null) {
				cv.put(Table.SOFTWARE_VERSION, this.softwareVersion);
			}
			if (this.hardwareVersion != null) {
				cv.put(Table.HARDWARE_VERSION, this.hardwareVersion);
			}

			if (this.updateMd5 != null) {
				cv.put(Table.UPDATE_MD5, this.updateMd5);
			}
			if (this.updateUrl != null) {
				cv.put(Table.UPDATE_URL, this.updateUrl);
			}
			if (this.updateFirmwareVersion != null) {
				cv.put(Table.UPDATE_FIRMWARE_VERSION, this.updateFirmwareVersion);
			}
			if (this.updateMandatory != null) {
				// Booleans are written as 1 or 0, the values fromCursor reads back as true or
				// false.
				cv.put(Table.UPDATE_MANDATORY, this.updateMandatory ? 1 : 0);
			}

			if (this.token != null) {
				cv.put(Table.TOKEN, this.token);
			}
			if (this.deletedAt != null) {
				cv.put(Table.DELETED_AT, this.deletedAt);
			}
			if (this.isActive != null) {
				cv.put(Table.IS_ACTIVE, this.isActive ? 1 : 0);
			}
			if (this.isMaster != null) {
				cv.put(Table.IS_MASTER, this.isMaster ? 1 : 0);
			}
			if (this.isOnline != null) {
				cv.put(Table.IS_ONLINE, this.isOnline ? 1 : 0);
			}

			return cv;
		}

		@Override
		public String toString() {
			return "Row [id=" + id + ", userId=" + userId + ", udid=" + udid
					+ ", token=" + token + ", name=" + name + ", family=" + family + ", type=" + type
					+ ", vendor=" + vendor + ", updatedAt=" + updatedAt + ", deletedAt=" + deletedAt
					+ ", isActive=" + isActive + ", isMaster=" + isMaster + ", isOnline="
					+ isOnline + ", firmwareVersion=" + firmwareVersion + ", softwareVersion="
					+ softwareVersion + ", hardwareVersion=" + hardwareVersion + ", updateMd5="
					+ updateMd5 + ", updateUrl=" + updateUrl + ", updateFirmwareVersion="
					+ updateFirmwareVersion + ", updateMandatory=" + updateMandatory + "]";
		}

		/**
		 * Puts a colon after every two of the first 12 characters, so "A1B2C3D4E5F6" becomes
		 * "A1:B2:C3:D4:E5:F6"; characters after the twelfth are dropped. A null or shorter input
		 * makes substring throw, and the input is then returned unchanged.
		 */
		public static String getFormattedUDID(String udid) {
			try {
				return udid.substring(0, 2) + ":" + udid.substring(2, 4) + ":"
						+ udid.substring(4, 6) + ":" + udid.substring(6, 8) + ":" + udid.substring(8, 10)
						+ ":" + udid.substring(10, 12);
			} catch (Exception e) {
				return udid;
			}
		}

		/**
		 * Takes the first part that contains the tag anywhere, then removes all spaces and the
		 * tag, so " FW: 2.32" gives "2.32". Returns null when no part has the tag.
		 */
		private static final String getVersionString(String[] versions, String startsWith) {
			String result = null;
			for (String version : versions) {
				if (version.contains(startsWith)) {
					result = version;
					break;
				}
			}

			if (result != null) {
				result = result.replace(" ", "").replace(startsWith, "");
			}

			return result;
		}

		/**
		 * toContentValues skips null fields, so the four update columns are overwritten here with
		 * explicit nulls to clear the pending upgrade in the database. The update fields of this
		 * object keep their values. The row is matched by udid, so udid must be set.
		 */
		public void updateDone(Context context) {
			ContentValues cv = this.toContentValues();
			cv.put(Table.UPDATE_MD5, (String)null);
			cv.put(Table.UPDATE_URL, (String)null);
			cv.put(Table.UPDATE_FIRMWARE_VERSION, (String)null);
			cv.put(Table.UPDATE_MANDATORY, (Integer)null);
			context.getContentResolver().update(UserFacade.CONTENT_URI_SPORT_DEVICE, cv, Table.UDID + "=?", new String[]{this.udid});
		}

		/**
		 * True only when the md5, the url and the target version are all non-empty and the device
		 * firmware is strictly lower than the target. A null firmwareVersion makes compareFirmware
		 * return lower, so the upgrade is then offered.
		 */
		public boolean isFirmwareUpdateAvailable() {
			boolean upgrade = (updateMd5 != null && !updateMd5.equals(""));
			upgrade = upgrade && (updateUrl != null && !updateUrl.equals(""));
			upgrade = upgrade && (updateFirmwareVersion != null && !updateFirmwareVersion.equals(""));
			int compareVersion = compareFirmware(firmwareVersion, updateFirmwareVersion);
			upgrade = upgrade && (compareVersion != DEVICE_EQUALS_COMPARE_VERSION && compareVersion != DEVICE_HIGHER_COMPARE_VERSION);
			return upgrade;
		}

		/**
		 * Returns 1, 0 or -1 when the device version is higher, equal or lower. Both versions are
		 * split on dots and compared part by part, and a missing part counts as "0", so "3" equals
		 * "3.0". Any exception, such as one from a null argument, gives -1. Example: "2.29"
		 * against "2.32" compares 2 with 2, then 29 with 32, and returns -1.
		 */
		public static int compareFirmware(String deviceVersion, String toCompareVersion) {
			try {
				String[] deviceVersionSplitted = deviceVersion.trim().split("\\.");
				String[] toCompareSplitted = toCompareVersion.trim().split("\\.");

				int end = Math.max(deviceVersionSplitted.length, toCompareSplitted.length);

				for (int i = 0; i < end; i++) {
					char[] deviceVersionElement = {'0'};
					char[] compareVersionElement = {'0'};

					if (i < deviceVersionSplitted.length) {
						deviceVersionElement = deviceVersionSplitted[i].toCharArray();
					}

					if (i < toCompareSplitted.length) {
						compareVersionElement = toCompareSplitted[i].toCharArray();
					}

					int result = compareVersionElements(deviceVersionElement, compareVersionElement);
					if (result != 0) {
						// non equal versions, let's return
						return result;
					}
					// go on with the next version part
				}

				// equal versions
				return DEVICE_EQUALS_COMPARE_VERSION;
			} catch (Exception e) {
				return DEVICE_LOWER_COMPARE_VERSION;
			}
		}

		/**
		 * Compares two dotted parts numerically. A part with more digits is higher; parts of equal
		 * length are compared digit by digit from the left, so "3" vs "31" is lower and "4" vs "31"
		 * is lower.
		 */
		private static int compareVersionElements(char[] versionElement1, char[] versionElement2) {
			int result = 0;
			if (versionElement1.length != versionElement2.length) {
				// Because the longer part wins at once, a leading zero counts: "05" is higher than
				// "5".
				return versionElement1.length > versionElement2.length ? DEVICE_HIGHER_COMPARE_VERSION : DEVICE_LOWER_COMPARE_VERSION;
			}
			int end = Math.max(versionElement1.length, versionElement2.length);

			for (int i = 0; i < end; i++) {
				if (i >= versionElement1.length && i < versionElement2.length) {
					// device version exceeded
					result = DEVICE_LOWER_COMPARE_VERSION;
					break;
				}

				if (i < versionElement1.length && i >= versionElement2.length) {
					// compare device version exceeded
					result = DEVICE_HIGHER_COMPARE_VERSION;
					break;
				}

				// now we have to compare the numbers in the version part
				// remove 48 to convert to int
				int deviceVersionValue = versionElement1[i] - 48;
				int compareVersionValue = versionElement2[i] - 48;

				if (deviceVersionValue > compareVersionValue) {
					result = DEVICE_HIGHER_COMPARE_VERSION;
					break;
				}

				if (deviceVersionValue < compareVersionValue) {
					result = DEVICE_LOWER_COMPARE_VERSION;
					break;
				}
			}
			return result;
		}

		/**
		 * Strictly higher only; equal versions give false.
		 */
		public static boolean isFirmwareAbove(String deviceVersion, String toCompareVersion) {
			int compareResult = compareFirmware(deviceVersion, toCompareVersion);
			return compareResult == DEVICE_HIGHER_COMPARE_VERSION;
		}

		public static boolean isFirmwareAboveOrEqual(String deviceVersion, String toCompareVersion) {
			int compareResult = compareFirmware(deviceVersion, toCompareVersion);
			return compareResult == DEVICE_EQUALS_COMPARE_VERSION || compareResult == DEVICE_HIGHER_COMPARE_VERSION;
		}

		/**
		 * Compares the firmware stored on this row with the given version.
		 */
		public boolean isFirmwareAboveOrEqual(String toCompareVersion) {
			return isFirmwareAboveOrEqual(this.firmwareVersion, toCompareVersion);
		}

		/**
		 * Sets all data needed for a firmware upgrade. The newest firmware version of the given
		 * {@link CompatibleFirmwares} list will be used for the upgrade.
		 */
		public final void setFirmwareUpgradeData(final Context context, final List<CompatibleFirmwares> compatibleFirmwares) {
			// getNewestFirmware may also set updateMandatory, but that value is persisted only if
			// the upgrade data below is written.
			final CompatibleFirmwares firmwareUpgradeData = getNewestFirmware(compatibleFirmwares);
			setFirmwareUpgradeData(context, firmwareUpgradeData);
		}

		/**
		 * Sets all data needed for a firmware update with a given {@link CompatibleFirmwares}
		 * object. The data is also persisted.
		 */
		private final void setFirmwareUpgradeData(final Context context, final CompatibleFirmwares firmwareUpgradeData) {
			// Nothing is stored when no firmware is given or when the device already runs that
			// version or a newer one.
			if (firmwareUpgradeData != null && !isFirmwareAboveOrEqual(firmwareUpgradeData.getFwVersion())) {
				this.updateMd5 = firmwareUpgradeData.getMd5();
				this.updateUrl = firmwareUpgradeData.getUrl();
				this.updateFirmwareVersion = firmwareUpgradeData.getFwVersion();

				// Persists the whole row through storeDevices, so any other changed fields are
				// written as well.
				update(context);
			}
		}

		/**
		 * Sorts a list of {@link CompatibleFirmwares} and returns the newest version. If more than
		 * one firmware is given, also marks the update as mandatory when a newer firmware than the
		 * device's one is mandatory.
		 */
		private final CompatibleFirmwares getNewestFirmware(final List<CompatibleFirmwares> firmwares) {
			if (firmwares == null || firmwares.isEmpty()) {
				return null;
			}

			// A single firmware is returned without sorting, and updateMandatory is left as it
			// was.
			if (firmwares.size() == 1) {
				return firmwares.get(0);
			}

			// Sorts the caller's list in place, oldest first, so its last element is the newest.
			// Identical version strings compare equal; otherwise lhs ranks higher when
			// compareFirmware finds it above or equal to rhs.
			Collections.sort(firmwares, new Comparator<CompatibleFirmwares>() {
				@Override
				public int compare(final CompatibleFirmwares lhs, final CompatibleFirmwares rhs) {
					if (lhs.getFwVersion().equals(rhs.getFwVersion())) {
						return 0;
					}

					boolean result = isFirmwareAboveOrEqual(lhs.getFwVersion(), rhs.getFwVersion());
					return result ? 1 : -1;
				}
			});

			String deviceFirmware = firmwareVersion;
			boolean force = false;
			// Walks the sorted list, skipping firmware that is not newer than the device's; the
			// first newer one marked mandatory forces the upgrade. Example: a device on 2.29 with
			// 2.29, a mandatory 2.32 and 3.1 gives force true and returns 3.1.
			for (CompatibleFirmwares firmware : firmwares) {
				int compareResult = compareFirmware(deviceFirmware, firmware.getFwVersion());

				if (compareResult == DEVICE_EQUALS_COMPARE_VERSION
						|| compareResult == DEVICE_HIGHER_COMPARE_VERSION) {
					continue;
				}

				Boolean mandatory = firmware.getMandatory();
				// A null mandatory flag counts as optional.
				if (mandatory != null && mandatory == true) {
					force = true;
					break;
				}
			}

			updateMandatory = force;
			return CollectionUtil.getLastElementOfList(firmwares);
		}

		/**
		 * Copies only the identity and version fields; ids, flags and update data are left out.
		 */
		public DeviceInformation toDeviceInformation() {
			DeviceInformation deviceInformation = new DeviceInformation();

			deviceInformation.setVendor(this.vendor);
			deviceInformation.setDeviceName(this.name);
			deviceInformation.setUdid(this.udid);

			deviceInformation.setSwVersion(this.softwareVersion);
			deviceInformation.setHwVersion(this.hardwareVersion);
			deviceInformation.setFwVersion(this.firmwareVersion);

			return deviceInformation;
		}

		/**
		 * Builds the tagged form that the static getVersionString parses, for example "HW: 2, SW:
		 * 5, FW: 3.1". A null version is appended as the text "null".
		 */
		public String getVersionString() {
			StringBuilder versionBuilder = new StringBuilder();
			versionBuilder.append(VERSION_HW).append(" ").append(hardwareVersion);
			versionBuilder.append(VERSION_DELIMITER).append(" ");

			versionBuilder.append(VERSION_SW).append(" ").append(softwareVersion);
			versionBuilder.append(VERSION_DELIMITER).append(" ");

			versionBuilder.append(VERSION_FW).append(" ").append(firmwareVersion);

			return versionBuilder.toString();
		}

		/**
		 * Null numeric fields read as -1, matching the column defaults in the create statement.
		 */
		public long getUserId() {
			return (this.userId == null ? -1 : this.userId);
		}

		/**
		 * Null flags read as false, here and in the two getters below.
		 */
		public boolean isOnline() {
			return (this.isOnline == null ? false : this.isOnline);
		}

		public boolean isMaster() {
			return (this.isMaster == null ? false : this.isMaster);
		}

		public boolean isActive() {
			return (this.isActive == null ? false : this.isActive);
		}

		public long getDeletedAt() {
			return (this.deletedAt == null ? -1 : this.deletedAt);
		}

		public long getToken() {
			return (this.token == null ? -1 : this.token);
		}

		public boolean getUpdateMandatory() {
			return (this.updateMandatory == null ? false : this.updateMandatory);
		}

		public void setUserId(long userId) {
			this.userId = userId;
		}

		public void setUpdateMandatory(boolean updateMandatory) {
			this.updateMandatory = updateMandatory;
		}

		public void setToken(long token) {
			this.token = token;
		}

		public void setOnline(boolean isOnline) {
			this.isOnline = isOnline;
		}

		public void setMaster(boolean isMaster) {
			this.isMaster = isMaster;
		}

		public void setDeletedAt(long deletedAt) {
			this.deletedAt = deletedAt;
		}

		public void setActive(boolean isActive) {
			this.isActive = isActive;
		}

		/**
		 * Stores this row through the content-provider manager as a one-element list.
		 */
		public void update(final Context ctx) {
			UserDeviceContentProviderManager.getInstance(ctx).storeDevices(Collections.singletonList(this));
		}
	}

	/**
	 * Additional constants for {@link UserConstants.SportDeviceFamily#ORBIT} devices to determine
	 * what features are supported by a given device version.
	 */
	public static final class OrbitVersions {

		/**
		 * SmartAlarm feature is supported from this version on and above from Orbit
		 */
		public static final String MIN_VERSION_SMARTALARM = "3.1";

		/**
		 * Subviews are supported from this version on and above for Orbit
		 */
		public static final String MIN_VERSION_SUBVIEWS = "3.1";

		/**
		 * Scroll speed can be increased
		 */
		public static final String MIN_VERSION_WITH_INCREASED_SCROLLING_TEXT_SPEED = "3.2";

		/**
		 * Sleep fixed
		 */
		public static final String MIN_VERSION_SLEEP_FIXED = "2.29";

		/**
		 * Switch to determine if your application is the master device
		 */
		public static final String MIN_VERSION_MASTER_TOKEN = "2.32";
	}

	/**
	 * Additional constants for {@link UserConstants.SportDeviceFamily#MOMENT} devices to determine
	 * what features are supported by a given device version.
	 */
	public static final class MomentVersions {
		/**
		 * Like the Orbit thresholds, this is a dotted string in the form compareFirmware parses,
		 * so "1.10" counts as above it because its second part, 10, is longer than 4.
		 */
		public static final String MIN_VERSION_LOW_POWER_MODE = "1.4";
	}
}
