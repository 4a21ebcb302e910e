// Stand-in for the DexGuard runtime's certificate check (not served by a registry). It cannot
// verify the signing certificate, so it always reports a mismatch (a nonzero result).
package com.jalvetro.dexguard.runtime.detection;

import android.content.Context;

public final class CertificateChecker {

    private CertificateChecker() {
    }

    public static int checkCertificate(Context context) {
        return 1;
    }
}
