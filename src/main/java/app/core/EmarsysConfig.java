package app.core;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds the application code, password and staging flag; equality and hash code cover all three.
 */
public final class EmarsysConfig {
    String applicationCode;
    String applicationPassword;
    boolean useStaging;

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof EmarsysConfig) {
                EmarsysConfig emarsysConfig = (EmarsysConfig) obj;
                if (Intrinsics.areEqual(this.applicationCode, emarsysConfig.applicationCode) && Intrinsics.areEqual(this.applicationPassword, emarsysConfig.applicationPassword)) {
                    if (this.useStaging == emarsysConfig.useStaging) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        String str = this.applicationCode;
        int i = 0;
        // Hash uses the 31-multiplier scheme with null strings as 0 and useStaging as 1 or 0; e.g.
        // both strings null with staging on gives (0*31+0)*31+1 = 1.
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        String str2 = this.applicationPassword;
        if (str2 != null) {
            i = str2.hashCode();
        }
        int i2 = (hashCode + i) * 31;
        int i3 = this.useStaging ? 1 : 0;
        return i2 + i3;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("EmarsysConfig(applicationCode=");
        sb.append(this.applicationCode);
        sb.append(", applicationPassword=");
        sb.append(this.applicationPassword);
        sb.append(", useStaging=");
        sb.append(this.useStaging);
        sb.append(")");
        return sb.toString();
    }
}
