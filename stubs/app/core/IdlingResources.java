package app.core;

/** Stand-in of the Emarsys SDK (mobile engage / inbox): kept on this machine, nothing is sent. */
public final class IdlingResources {
    public static boolean enabled;
    public static MobileEngageIdlingResource resource;
}
