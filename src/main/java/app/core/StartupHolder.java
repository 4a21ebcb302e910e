/*
 * Static holder exposing the LoginGate singleton as a LoginRequirement, plus a Marker constant
 * whose constructor ignores its byte argument.
 */
package app.core;

public final class StartupHolder {
    public static final LoginRequirement loginGate = LoginGate.INSTANCE;
    public static final Marker DUMMY_KEY = new Marker((byte) 0);

    public static final class Marker {
        private Marker() {
        }

        public Marker(byte b) {
            this();
        }
    }
}
