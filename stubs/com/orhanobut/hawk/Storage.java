/* Stand-in for Hawk 1.x (not served by Maven Central): the values of one shared preferences file. */
package com.orhanobut.hawk;

import android.content.SharedPreferences;

public class Storage {
    private final SharedPreferences preferences;

    Storage(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    Object get(String key) {
        return preferences.getAll().get(key);
    }
}
