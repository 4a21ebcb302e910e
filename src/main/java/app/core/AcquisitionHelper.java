package app.core;

/**
 * The source the app was installed from (utm_source of the install referrer, "direct" without
 * one), sent with a new registration.
 */
public final class AcquisitionHelper {
    private AcquisitionHelper() {
    }

    public static String getAcquisitionSource() {
        return UserAttributes2.userSourceAttribute.get();
    }
}
