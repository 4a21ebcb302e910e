/*
 * Holds the application code, password and staging flag used to configure the engage SDK, with
 * value-based equality, hashing and a readable string form.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class EmarsysConfig {
    String applicationCode;
    String applicationPassword;
    boolean useStaging;

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof EmarsysConfig) {
                EmarsysConfig emarsysConfig = (EmarsysConfig) obj;
                // Both strings are compared null-safely, so two configs whose codes are both null
                // are equal when the other fields also match.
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
        String code = this.applicationCode;
        int passwordHash = 0;
        // Uses the usual 31-multiplier combination, with null strings counting as 0: for a null
        // code and password with useStaging true, the result is (0*31+0)*31+1 = 1.
        int hashCode = (code != null ? code.hashCode() : 0) * 31;
        String password = this.applicationPassword;
        if (password != null) {
            passwordHash = password.hashCode();
        }
        int result = (hashCode + passwordHash) * 31;
        int stagingHash = this.useStaging ? 1 : 0;
        return result + stagingHash;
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
