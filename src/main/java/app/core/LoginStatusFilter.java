package app.core;

final class LoginStatusFilter<T, R> implements Function {
    public static final LoginStatusFilter instance = new LoginStatusFilter();

    LoginStatusFilter() {
    }

    /**
     * Same test as LoggedInStatusFilter: only state 1 passes, null never does.
     */
    @Override
    public final Object test(Object obj) {
        Integer authState = (Integer) obj;
        if (authState != null && authState.intValue() == 1) {
            return true;
        }
        return false;
    }
}
