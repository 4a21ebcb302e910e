package com.dradatro.android.sharedPreferences;

public final class R {

}
