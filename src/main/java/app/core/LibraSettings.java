/*
 * Groups seven typed ConfigEntry settings whose keys all start with "libra". The class passes
 * itself to each entry as its StorageProvider and forwards getStorage to the provider it wraps, so
 * entries reach storage through it at call time. reset removes every key from storage and clears
 * each entry's value and loaded fields.
 */
package app.core;

import android.support.annotation.NonNull;

public final class LibraSettings implements StorageProvider {

    private final StorageProvider storageProvider;

    public LibraSettings(StorageProvider storageProvider) {
        this.storageProvider = storageProvider;
    }

    /**
     * Field initializers run before the constructor assigns storageProvider. ConfigEntry
     * therefore must not call getStorage while it is being built.
     */
    @NonNull
    public final ConfigEntry<String> firmwareVersion = new ConfigEntry<>(String.class, "libraFirmwareVersion", "", this);

    @NonNull
    public final ConfigEntry<String> softwareVersion = new ConfigEntry<>(String.class, "libraSoftwareVersion", "", this);

    @NonNull
    public final ConfigEntry<String> hardwareVersion = new ConfigEntry<>(String.class, "libraHardwareVersion", "", this);

    @NonNull
    public final ConfigEntry<String> model = new ConfigEntry<>(String.class, "libraModel", "", this);

    @NonNull
    public final ConfigEntry<String> manufacturer = new ConfigEntry<>(String.class, "libraManufacturer", "", this);

    @NonNull
    public final ConfigEntry<String> deviceId = new ConfigEntry<>(String.class, "libraDeviceId", "", this);

    @NonNull
    public final ConfigEntry<Boolean> syncedWithWebservice = new ConfigEntry<>(Boolean.class, "libraSyncedWithWebservice", Boolean.FALSE, this);

    /**
     * Covers all seven entries; a new ConfigEntry field needs its own three lines here, or it
     * survives a reset.
     */
    public final void reset() {

        // The key is removed through the entry's own storageProvider, which is this object, so the
        // removal reaches the wrapped Storage.
        this.deviceId.storageProvider.getStorage().removeProperty(this.deviceId.key);
        this.deviceId.value = null;
        this.deviceId.loaded = false;

        this.firmwareVersion.storageProvider.getStorage().removeProperty(this.firmwareVersion.key);
        this.firmwareVersion.value = null;
        this.firmwareVersion.loaded = false;

        this.softwareVersion.storageProvider.getStorage().removeProperty(this.softwareVersion.key);
        this.softwareVersion.value = null;
        this.softwareVersion.loaded = false;

        this.hardwareVersion.storageProvider.getStorage().removeProperty(this.hardwareVersion.key);
        this.hardwareVersion.value = null;
        this.hardwareVersion.loaded = false;

        this.model.storageProvider.getStorage().removeProperty(this.model.key);
        this.model.value = null;
        this.model.loaded = false;

        this.manufacturer.storageProvider.getStorage().removeProperty(this.manufacturer.key);
        this.manufacturer.value = null;
        this.manufacturer.loaded = false;

        this.syncedWithWebservice.storageProvider.getStorage().removeProperty(this.syncedWithWebservice.key);
        this.syncedWithWebservice.value = null;
        this.syncedWithWebservice.loaded = false;
    }

    @Override
    public final Storage getStorage() {
        // Asks the wrapped provider on every call rather than caching its result, so a provider
        // that later returns a different Storage is followed.
        return this.storageProvider.getStorage();
    }

    /**
     * Same steps as DeviceRow.extractValue: take the first entry containing v, remove spaces, then
     * remove v. For example, {"FW 2.1"} with "FW" gives "2.1", and no match gives null.
     */
    public static String extractValue(String[] matchingTexts, String v) {
        String match = null;

        for (String text : matchingTexts) {
            if (text.contains(v)) {
                match = text;
                break;
            }
        }

        if (match == null) {
            return null;
        }

        return match.replace(" ", "").replace(v, "");
    }

}
