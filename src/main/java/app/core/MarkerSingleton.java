/*
 * Returns one shared MarkerSingleton, created on the first call; the class-level lock keeps
 * concurrent first calls from creating two.
 */
package app.core;

public final class MarkerSingleton implements Marker {
    private static MarkerSingleton instance = null;

    public static synchronized MarkerSingleton getInstance() {
        if (instance == null) {
            instance = new MarkerSingleton();
        }
        return instance;
    }
}
