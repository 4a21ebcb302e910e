package com.dradatro.android.mvp;

public final class R {
}
