/*
 * Describes the DradatroDevice SQLite table and its row type. DeviceTable builds the CREATE TABLE
 * text through TableBuilder, plus the two index statements that go with it. DeviceRow carries one
 * device in nullable fields and turns itself into ContentValues keyed by the same column names.
 * The row class also holds two string helpers: one puts colons into a twelve-character address
 * string, and one pulls a labelled value out of a list of texts. Column names are repeated as
 * literals in COLUMNS, getCreateStatement and toContentValues, so renaming a column means changing
 * all three.
 */
package app.core;

import android.content.ContentValues;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public final class DeviceSchema {

    public static final class DeviceTable {

        /**
         * Column names in table order, matching the order in which getCreateStatement adds the
         * columns; toContentValues uses the same names as keys.
         */
        public static final String[] COLUMNS = { "_id", "userId", "udid", "token",
                "name", "family", "type", "vendor", "updatedAt", "deletedAt", "isActive", "isMaster",
                "isOnline", "firmwareVersion", "softwareVersion", "hardwareVersion", "updateMd5", "updateUrl",
                "updateFirmwareVersion", "updateMandatory" };

        /**
         * Returns the text held in builder.sql after every addColumn call and the closing
         * parenthesis. The column order here is the order of COLUMNS.
         */
        public static String getCreateStatement() {

            final TableBuilder builder = new TableBuilder("DradatroDevice");

            builder.addColumn("_id", "INTEGER", true, true, null);
            builder.addColumn("userId", "INTEGER", false, false, "-1");
            builder.addColumn("udid", "TEXT",false,false, null);
            builder.addColumn("token", "INTEGER",false,false, "-1");
            builder.addColumn("name", "TEXT",false,false, null);
            builder.addColumn("family", "TEXT",false,false, null);
            builder.addColumn("type", "INTEGER",false,false, null);
            builder.addColumn("vendor", "TEXT",false,false, null);
            builder.addColumn("updatedAt", "INTEGER", false,false, "-1");
            builder.addColumn("deletedAt", "INTEGER", false,false, "-1");
            builder.addColumn("isActive", "INTEGER", false, false, null);
            builder.addColumn("isMaster", "INTEGER", false,false, null);
            builder.addColumn("isOnline", "INTEGER", false,false, null);

            builder.addColumn("firmwareVersion", "TEXT", false, false, null);
            builder.addColumn("softwareVersion", "TEXT", false, false, null);
            builder.addColumn("hardwareVersion", "TEXT", false, false, null);

            builder.addColumn("updateMd5", "TEXT", false, false, null);
            builder.addColumn("updateUrl", "TEXT",false,false, null);
            builder.addColumn("updateFirmwareVersion", "TEXT", false, false, null);
            builder.addColumn("updateMandatory", "INTEGER",false,false, null);

            // Appends the closing parenthesis straight to the builder's sql buffer; the returned
            // statement is exactly that buffer's contents.
            builder.sql.append(")");

            return builder.sql.toString();
        }

        /**
         * Both statements are guarded by IF NOT EXISTS, so running them again on an existing
         * database does nothing. The first is a unique index on udid, so SQLite rejects a second
         * row with an existing udid; the second is a plain index on userId.
         */
        public static List<String> getCreateIndexStatements() {
            List<String> list = new LinkedList<>();
            list.add(String.format(Locale.US, "CREATE UNIQUE INDEX IF NOT EXISTS %s ON %s (%s);", "DradatroDevice_1", "DradatroDevice", "udid"));
            list.add(String.format(Locale.US, "CREATE  INDEX IF NOT EXISTS %s ON %s (%s);", "DradatroDevice_2", "DradatroDevice", "userId"));
            return list;
        }
    }

    /**
     * One device record. Every field is a boxed type so that null can mean "not set", and
     * toContentValues leaves null fields out entirely.
     */
    public static final class DeviceRow implements Serializable {
        public Long id;
        public Long userId;

        public String udid;
        public String name;
        public SportDeviceDefs.DeviceFamily deviceFamily;
        public SportDeviceDefs.DeviceType deviceType;
        public String vendor;
        public Boolean isActive;
        public Boolean isMaster;
        public Boolean isOnline;
        public Long updatedAt;
        public Long token;
        public Long deletedAt;

        public String firmwareVersion;
        public String softwareVersion;
        public String hardwareVersion;

        public String updateMd5;
        public String updateUrl;
        public String updateFirmwareVersion;
        public Boolean updateMandatory;

        /**
         * Builds values only for non-null fields, so when the result is used for an update,
         * columns whose fields are null keep their stored values. Booleans are written as 1 or 0
         * to fit the INTEGER columns.
         */
        public final ContentValues toContentValues() {
            final ContentValues cv = new ContentValues();

            if (this.id != null) {
                cv.put("_id", this.id);
            }
            if (this.userId != null) {
                cv.put("userId", this.userId);
            }
            if (this.udid != null) {
                cv.put("udid", this.udid);
            }
            if (this.name != null) {
                cv.put("name", this.name);
            }
            if (this.deviceFamily != null) {
                // Only the family's familyName string is stored, not the enum itself.
                cv.put("family", this.deviceFamily.familyName);
            }
            // Side effect: a missing deviceType is filled in from the family on the row itself, so
            // after this call deviceType may be non-null even though the caller never set it.
            if (this.deviceType == null) {
                this.deviceType = SportDeviceDefs.DeviceType.fromFamily(this.deviceFamily);
            }
            if (this.deviceType != null) {
                // The type column holds the numeric id of the DeviceType.
                cv.put("type", Integer.valueOf(this.deviceType.id));
            }
            if (this.vendor != null) {
                cv.put("vendor", this.vendor);
            }
            if (this.updatedAt != null) {
                cv.put("updatedAt", this.updatedAt);
            }
            if (this.firmwareVersion != null) {
                cv.put("firmwareVersion", this.firmwareVersion);
            }
            if (this.softwareVersion != null) {
                cv.put("softwareVersion", this.softwareVersion);
            }
            if (this.hardwareVersion != null) {
                cv.put("hardwareVersion", this.hardwareVersion);
            }
            if (this.updateMd5 != null) {
                cv.put("updateMd5", this.updateMd5);
            }
            if (this.updateUrl != null) {
                cv.put("updateUrl", this.updateUrl);
            }
            if (this.updateFirmwareVersion != null) {
                cv.put("updateFirmwareVersion", this.updateFirmwareVersion);
            }
            if (this.updateMandatory != null) {
                cv.put("updateMandatory", this.updateMandatory ? 1 : 0);
            }
            if (this.token != null) {
                cv.put("token", this.token);
            }
            if (this.deletedAt != null) {
                cv.put("deletedAt", this.deletedAt);
            }
            if (this.isActive != null) {
                cv.put("isActive", this.isActive ? 1 : 0);
            }
            if (this.isMaster != null) {
                cv.put("isMaster", this.isMaster ? 1 : 0);
            }
            if (this.isOnline != null) {
                cv.put("isOnline", this.isOnline ? 1 : 0);
            }
            return cv;
        }

        @Override
        public final String toString() {
            // Lists every field, with family and type shown through their own toString.
            return new StringBuilder("Row [id=").append(this.id)
                .append(", userId=").append(this.userId)
                .append(", udid=").append(this.udid)
                .append(", token=").append(this.token)
                .append(", name=").append(this.name)
                .append(", family=").append(this.deviceFamily)
                .append(", type=").append(this.deviceType)
                .append(", vendor=").append(this.vendor)
                .append(", updatedAt=").append(this.updatedAt)
                .append(", deletedAt=").append(this.deletedAt)
                .append(", isActive=").append(this.isActive)
                .append(", isMaster=").append(this.isMaster)
                .append(", isOnline=").append(this.isOnline)
                .append(", firmwareVersion=").append(this.firmwareVersion)
                .append(", softwareVersion=").append(this.softwareVersion)
                .append(", hardwareVersion=").append(this.hardwareVersion)
                .append(", updateMd5=").append(this.updateMd5)
                .append(", updateUrl=").append(this.updateUrl)
                .append(", updateFirmwareVersion=").append(this.updateFirmwareVersion)
                .append(", updateMandatory=").append(this.updateMandatory)
                .append("]")
                .toString();
        }

        /**
         * Inserts a colon after every two characters of the first twelve, so "001A2B3C4D5E" gives
         * "00:1A:2B:3C:4D:5E". Characters past the twelfth are dropped.
         */
        public static String formatMacAddress(String string) {
            try {
                return new StringBuilder().append(string.substring(0, 2)).append(":")
                        .append(string.substring(2, 4)).append(":")
                        .append(string.substring(4, 6)).append(":")
                        .append(string.substring(6, 8)).append(":")
                        .append(string.substring(8, 10)).append(":")
                        .append(string.substring(10, 12)).toString();
            } catch (Exception e) {
                // A string shorter than twelve characters makes substring throw, and null throws
                // on the first call; in either case the input is returned unchanged.
                return string;
            }
        }

        /**
         * Takes the first entry that contains label, then removes all spaces and every occurrence of
         * label. For example, {"Model: X1"} with "Model:" gives "X1". Returns null when no entry
         * matches.
         */
        public static final String extractValue(String[] matchingTexts, String label) {
            String matchingText = null;

            // Entries are checked in array order and the first match wins. A null array, a null
            // label, or a null entry reached before a match throws NullPointerException.
            for (String text : matchingTexts) {
                if (text.contains(label)) {
                    matchingText = text;
                    break;
                }
            }

            if (matchingText == null) {
                return null;
            }

            // Spaces go first, so a label that itself holds a space still matches the entry but is not
            // removed from it.
            matchingText = matchingText.replace(" ", "");
            matchingText = matchingText.replace(label, "");
            return matchingText;
        }
    }

}
