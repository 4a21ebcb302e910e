/*
 * Applies CTA updates to binder.view, which is read on every call: -1 hides the button, and any
 * other value shows it with that string resource as its text.
 */
package app.core;

final class CtaUpdateAction implements Action<Integer> {
    private final CompactViewBinder binder;

    CtaUpdateAction(CompactViewBinder binder) {
        this.binder = binder;
    }

    @Override
    public void call(Integer res) {
        if (res == -1) {
            binder.view.setCtaVisible(false);
        } else {
            binder.view.setCtaVisible(true);
            binder.view.setCtaText(res);
        }
    }
}
