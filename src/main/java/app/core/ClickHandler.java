package app.core;

public final class ClickHandler implements android.view.View.OnClickListener {
    public interface Callback2 {
        /** Receives the click with the handler's id; owners without a click action keep this empty. */
        default void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        }
    }
    final Callback2 owner;
    final int clickId;
    /**
     * Pairs an owner with an ID so that handlers sharing the same owner can be told apart.
     */
    public ClickHandler(Callback2 owner, int clickId) {
        this.owner = owner;
        this.clickId = clickId;
    }
    @Override
    public final void onClick(android.view.View callbackArg_0) {
        owner._internalCallbackOnClick(clickId, callbackArg_0);
    }
}
