/*
 * Lazily creates one process-wide instance; the synchronized getter stops concurrent first calls
 * from creating two.
 */
package app.core;

public final class Singleton implements Service {
    private static Singleton instance = null;

    private Singleton() {
    }

    public static synchronized Singleton getInstance() {
        if (Singleton.instance == null) {
            Singleton.instance = new Singleton();
        }
        return Singleton.instance;
    }
}
