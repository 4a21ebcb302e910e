/* Stand-in for Hawk 1.x (not served by Maven Central). */
package com.orhanobut.hawk;

public enum LogLevel {
    FULL, NONE
}
