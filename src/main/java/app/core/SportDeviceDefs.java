/*
 * Defines two device kinds and three device families, with lookups from stored or server values.
 * DeviceFamily is found by case-insensitive name, and DeviceType by numeric id or by family. Two
 * shared four-value float arrays are also declared.
 */
package app.core;

import android.text.TextUtils;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public interface SportDeviceDefs {
    public float[] defaultCalibration = {66.473f, 13.751f, 5.0033f, 6.7550f};
    public float[] alternateCalibration = {655.0955f, 9.4630f, 1.8496f, 4.6756f};

    public enum DeviceType {
        SCALE(1),
        WEARABLE(2);


        public final int id;

        /**
         * Filled once in the static block from every constant, so fromId returns null for an id no
         * constant has, e.g. fromId(3).
         */
        private static final Map<Integer, DeviceType> lookup = new HashMap<>();

        static {
            for (DeviceType deviceType : EnumSet.allOf(DeviceType.class)) {
                lookup.put(deviceType.id, deviceType);
            }
        }

        /**
         * fromFamily
         *
         * @param family DeviceFamily
         * @return matching DeviceType.SCALE, DeviceType.WEARABLE or null as default
         */
        public static DeviceType fromFamily(DeviceFamily family) {
            // LIBRA maps to SCALE, and ORBIT and MOMENT map to WEARABLE. Null, or any family
            // without a case here, gives null.
            if (family == null) {
                return null;
            }
            switch (family) {
                case LIBRA:
                    return SCALE;
            case ORBIT:
                case MOMENT:
                    return WEARABLE;
            }
            return null;
        }

        public static DeviceType fromId(int id) {
            return lookup.get(id);
        }

        DeviceType(int id) {
            this.id = id;
        }
    }

    public enum DeviceFamily {
        ORBIT("orbit"),
        LIBRA("libra"),
        MOMENT("moment");

        public final String familyName;

        private static final Map<String, DeviceFamily> lookup = new HashMap<>();

        static {
            for (DeviceFamily item : EnumSet.allOf(DeviceFamily.class)) {
                // Keys are lower-cased with Locale.US, and fromName lower-cases its input the same
                // way, so "LIBRA" and "Libra" both find LIBRA whatever the device language.
                lookup.put(item.familyName.toLowerCase(Locale.US), item);
            }
        }

        public static DeviceFamily fromName(String familyName) {
            // Null or empty names return null before the map is consulted.
            if (TextUtils.isEmpty(familyName)) {
                return null;
            }

            return lookup.get(familyName.toLowerCase(Locale.US));
        }

        private DeviceFamily(String name) {
            familyName = name;
        }
    }
}
