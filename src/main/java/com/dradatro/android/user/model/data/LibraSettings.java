/*
 * Keeps the properties of one Libra device, such as its id, model, vendor and hardware, software
 * and firmware versions, as UserProperty values whose storage comes from the StorageProvider given
 * to the constructor. set copies a server UserSportDevice into them only while isLibraAvailable is
 * false, so once a device id is stored, later calls to set change nothing. getVersion turns the
 * stored versions back into the tagged string form that set parses.
 */
package com.dradatro.android.user.model.data;

import at.dradatro.server.comm.resources.data.user.v2.UserSportDevice;

import com.dradatro.android.user.model.UserProperty;
import com.dradatro.android.user.model.storage.Storage;
import com.dradatro.android.user.model.storage.StorageProvider;
import com.dradatro.android.util.StringUtil;

public final class LibraSettings implements StorageProvider {

    public static final String KEY_FIRMWARE_VERSION = "libraFirmwareVersion";
    public static final String KEY_SOFTWARE_VERSION = "libraSoftwareVersion";
    public static final String KEY_HARDWARE_VERSION = "libraHardwareVersion";
    public static final String KEY_MODEL = "libraModel";
    public static final String KEY_MANUFACTURER = "libraManufacturer";
    public static final String KEY_LIBRA_DEVICE_ID = "libraDeviceId";
    public static final String KEY_SYNCED_WITH_WEBSERVICE = "libraSyncedWithWebservice";

    /**
     * Each property passes this object as its StorageProvider, so its reads and writes reach the
     * wrapped provider through getStorage.
     */
    public final UserProperty<String> firmwareVersion = new UserProperty<String>(
            String.class, KEY_FIRMWARE_VERSION, "",
            this
    );
    public final UserProperty<String> softwareVersion = new UserProperty<String>(
            String.class, KEY_SOFTWARE_VERSION, "",
            this
    );
    public final UserProperty<String> hardwareVersion = new UserProperty<String>(
            String.class, KEY_HARDWARE_VERSION, "",
            this
    );
    public final UserProperty<String> model = new UserProperty<String>(
            String.class, KEY_MODEL, "",
            this
    );
    public final UserProperty<String> manufacturer = new UserProperty<String>(
            String.class, KEY_MANUFACTURER, "",
            this
    );
    public final UserProperty<String> deviceId = new UserProperty<String>(
            String.class, KEY_LIBRA_DEVICE_ID, "",
            this
    );
    public final UserProperty<Boolean> syncedWithWebservice = new UserProperty<Boolean>(
            Boolean.class, KEY_SYNCED_WITH_WEBSERVICE, false,
            this
    );

    private final StorageProvider storageProvider;

    public LibraSettings(final StorageProvider storageProvider) {
        this.storageProvider = storageProvider;
    }

    /**
     * Returns every property to the default given at its declaration: an empty string, or false
     * for the synced flag.
     */
    public void reset() {
        this.deviceId.restoreDefaultValue();
        this.firmwareVersion.restoreDefaultValue();
        this.softwareVersion.restoreDefaultValue();
        this.hardwareVersion.restoreDefaultValue();
        this.model.restoreDefaultValue();
        this.manufacturer.restoreDefaultValue();
        this.syncedWithWebservice.restoreDefaultValue();
    }

    /**
     * Availability depends only on whether a device id has been stored.
     */
    public boolean isLibraAvailable() {
        return !StringUtil.isEmpty(this.deviceId.get());
    }

    private static final String VERSION_HW = "HW:";
    private static final String VERSION_SW = "SW:";
    private static final String VERSION_FW = "FW:";
    private static final String VERSION_DELIMITER = ",";

    public void set(UserSportDevice sportDevice) {
        if (sportDevice != null) {
            if (!isLibraAvailable()) {
                String udid = sportDevice.getUdid();
                if (udid != null) {
                    StringBuilder formattedUDID = new StringBuilder();
                    for (int i = 0; i < udid.length(); i++) {
                        // Puts a colon before every even index after the first, across the whole
                        // udid: "A1B2C3" becomes "A1:B2:C3", and an odd length such as "A1B"
                        // becomes "A1:B". Unlike Row.getFormattedUDID, there is no 12-character
                        // limit.
                        if ((i > 0) && (i % 2 == 0)) {
                            formattedUDID.append(":");
                        }
                        formattedUDID.append(udid.charAt(i));
                    }
                    udid = formattedUDID.toString();
                }

                deviceId.set(udid);
                syncedWithWebservice.set(true);
                model.set(sportDevice.getName());
                manufacturer.set(sportDevice.getVendor());

                // The version string is expected as comma-separated tagged parts such as
                // "HW: 1, SW: 2, FW: 3". A null one counts as no parts.
                String[] versions = sportDevice.getVersion() != null
                        ? sportDevice.getVersion().split(VERSION_DELIMITER) : new String[0];
                // Fewer than three parts leaves all three stored versions unchanged, even when one
                // of the tags is present.
                if (versions.length >= 3) {
                    String hwVersion = getVersionString(versions, VERSION_HW);
                    if (hwVersion != null) {
                        hardwareVersion.set(hwVersion);
                    }

                    String swVerion = getVersionString(versions, VERSION_SW);
                    if (swVerion != null) {
                        softwareVersion.set(swVerion);
                    }

                    String fwVerion = getVersionString(versions, VERSION_FW);
                    if (fwVerion != null) {
                        firmwareVersion.set(fwVerion);
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the tagged form, for example "HW: 2, SW: 5, FW: 1.4", from the current property
     * values.
     */
    public String getVersion() {
        StringBuilder versionBuilder = new StringBuilder();
        versionBuilder.append(VERSION_HW).append(" ").append(hardwareVersion.get());
        versionBuilder.append(VERSION_DELIMITER).append(" ");

        versionBuilder.append(VERSION_SW).append(" ").append(softwareVersion.get());
        versionBuilder.append(VERSION_DELIMITER).append(" ");

        versionBuilder.append(VERSION_FW).append(" ").append(firmwareVersion.get());

        return versionBuilder.toString();
    }

    @Override
    public Storage getStorage() {
        // Delegates to the provider passed to the constructor.
        return this.storageProvider.getStorage();
    }

    /**
     * Matches the same way as Row.getVersionString: it takes the first part that contains the tag
     * and removes all spaces and the tag.
     */
    private final String getVersionString(String[] versions, String startsWith) {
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
}
