// Stand-in for the DexGuard runtime's tamper detection (not served by a registry). It cannot
// inspect the package, so it always reports the APK as changed (a nonzero result).
package com.jalvetro.dexguard.runtime.detection;

import android.content.Context;

public final class TamperDetector {

    private TamperDetector() {
    }

    public static int checkApk(Context context) {
        return 1;
    }
}
