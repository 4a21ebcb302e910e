/** Stand-in of the Emarsys SDK (mobile engage / inbox): kept on this machine, nothing is sent. */
package app.core;

public final class EngageRegistry {
    public static EngageConfig config;
    public static HandlerThreadExecutor threadExecutor;
    public static ResponseChain responseChain;
    public static EngageSessionImpl engageSession;
    public static InboxSessionImpl inboxSession;

    public static void setLoginPayload(LoginPayload loginPayload) {
        engageSession.loginPayload = loginPayload;
        inboxSession.loginParameters = loginPayload;
    }
}
