/*
 * Gives a static entry point that opens ThemedTermsOfServiceActivity with acceptance switched off,
 * so the inherited terms screen is shown for reading only.
 */
package com.dradatro.android.login.termsofservice;

import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

public final class ThemedTermsOfServiceActivity extends TermsOfServiceActivity {
    public static final Companion companion = new Companion((byte) 0);

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }
    }

    public static final void start(Context context) {
        // A null context is rejected here, before any intent is built.
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intent intent = new Intent(context, ThemedTermsOfServiceActivity.class);
        // Opens the screen without requiring the user to accept
        intent.putExtra("extra_accept_required", false);
        context.startActivity(intent);
    }
}
