/*
 * Maps LoginResult ordinals to switch cases; only LOGIN_SUCCESS maps to 1, and every other value
 * stays 0.
 */
package app.core;

public final class LoginResultSwitch {
    public static final int[] $SwitchMap$app$core$LoginResult = new int[LoginResult.values().length];

    static {
        $SwitchMap$app$core$LoginResult[LoginResult.LOGIN_SUCCESS.ordinal()] = 1;
    }
}
