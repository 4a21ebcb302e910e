/*
 * Builds the theme bundle of launch props. Each colour setter stores a "#RRGGBB" string under its
 * AppTheme key, and the int overloads first convert an Android colour through colorToHex. Setters
 * return this for chaining and skip null strings, so any earlier value stays.
 */
package com.dradatro.android.content.react.props;

import android.support.annotation.ColorInt;

public class AppThemeProps extends LaunchProps {

    public static String colorToHex(@ColorInt int color) {
        // Masking drops the alpha byte and %06X zero-pads to six hex digits: 0x80FF0000 gives
        // "#FF0000" and 0xFF0000FF gives "#0000FF".
        return String.format("#%06X", 0xFFFFFF & color);
    }

    public AppThemeProps colorAppBar(@ColorInt int color) {
        return colorAppBar(colorToHex(color));
    }

    public AppThemeProps colorAppBar(String color) {
        if (color != null) {
            bundle.putString(PropsKeys.AppTheme.COLOR_APP_BAR, color);
        }

        return this;
    }

    public AppThemeProps colorStatusBar(@ColorInt int color) {
        return colorStatusBar(colorToHex(color));
    }

    public AppThemeProps colorStatusBar(String color) {
        if (color != null) {
            bundle.putString(PropsKeys.AppTheme.COLOR_STATUS_BAR, color);
        }

        return this;
    }

    @Override
    public String getKey() {
        return PropsKeys.APP_THEME;
    }

    public AppThemeProps textColorAppBar(@ColorInt int color) {
        return textColorAppBar(colorToHex(color));
    }

    public AppThemeProps textColorAppBar(String color) {
        if (color != null) {
            bundle.putString(PropsKeys.AppTheme.TEXT_COLOR_APP_BAR, color);
        }

        return this;
    }
}
