/** Stand-in of the Emarsys SDK (mobile engage / inbox): kept on this machine, nothing is sent. */
package app.core;

public final class IdlingResources {
    public static boolean enabled;
    public static MobileEngageIdlingResource resource;
}
