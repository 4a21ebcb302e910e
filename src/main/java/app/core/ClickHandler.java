package app.core;

public final class ClickHandler implements android.view.View.OnClickListener {
    public interface Callback2 {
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
    }
}
