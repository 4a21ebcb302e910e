/*
 * String setting that reads back uppercased using Locale.US: a stored "aa:bb" is returned as
 * "AA:BB", while the stored text itself is left unchanged.
 */
package com.dradatro.android.common.util.binding;

import android.text.TextUtils;

import java.util.Locale;

public class BtMacSettingObservableWrapper extends SettingObservable<String> {

    public BtMacSettingObservableWrapper(String settingsKey, String defaultValue) {
        super(String.class, settingsKey, defaultValue);
    }

    @Override
    public String get(){
        String retVal = super.get();
        // Null and empty values are returned unchanged.
        if (!TextUtils.isEmpty(retVal)) {
            retVal = retVal.toUpperCase(Locale.US);
        }
        return retVal;
    }
}
