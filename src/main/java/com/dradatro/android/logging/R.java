package com.dradatro.android.logging;

public final class R {
}
