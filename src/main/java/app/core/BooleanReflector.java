/*
 * Reads boolean values from whatever object is stored in the static data field, without a
 * compile-time type for it. Each call scans the declared methods of data's runtime class for the
 * first one whose name matches, then invokes it with the int argument and unboxes the result.
 * Reflection access and invocation failures print a stack trace and yield false. data must be
 * assigned before either method is called.
 */
package app.core;

import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Calls the "has" and "getBoolean" methods of {@link #data} by reflection.
 */
public final class BooleanReflector {
    public static Object data;

    public static boolean callHas(int type) {
        Method hasMethod = null;
        // getDeclaredMethods lists only methods declared on that class itself, not inherited ones,
        // and Java does not define their order. If "has" is overloaded, whichever overload comes
        // first is used.
        Method[] methods = data.getClass().getDeclaredMethods();
        int size = methods.length;
        int i = 0;
        while (i < size) {
            Method method = methods[i];
            if (TextUtils.equals(method.getName(), "has")) {
                hasMethod = method;
                break;
            }
            i++;
        }
        try {
            // The int is autoboxed to match a single int or Integer parameter, and the return
            // value must be a Boolean for the cast to succeed.
            return (Boolean) hasMethod.invoke(data, type);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean getBoolean(int type) {
        Method getBooleanMethod = null;
        // Same lookup as callHas, but matching the name "getBoolean".
        Method[] methods = data.getClass().getDeclaredMethods();
        int size = methods.length;
        int i = 0;
        while (i < size) {
            Method method = methods[i];
            if (TextUtils.equals(method.getName(), "getBoolean")) {
                getBooleanMethod = method;
                break;
            }
            i++;
        }
        try {
            return (Boolean) getBooleanMethod.invoke(data, type);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return false;
    }
}
