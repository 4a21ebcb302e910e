/*
 * Rx filter singleton that passes only values equal to User.EVENT_USER_DATA_UPDATED; a null or any
 * other value yields false.
 */
package app.core;

import rx.functions.Func1;

import com.dradatro.android.user.User;

final class LoginStatusFilter<T, R> implements Func1 {
    public static final LoginStatusFilter instance = new LoginStatusFilter();

    LoginStatusFilter() {
    }

    @Override
    public final Object call(Object obj) {
        Integer authState = (Integer) obj;
        if (authState != null && authState.intValue() == User.EVENT_USER_DATA_UPDATED) {
            return true;
        }
        return false;
    }
}
