package app.core;

/**
 * Banner presenter bound to the given view at construction; it also creates an Fv and keeps it in
 * a field.
 */
public final class SubscriptionState extends BannerContract.BannerBase {
    final Fv subscription = new Fv();

    public SubscriptionState(BannerContract.BannerView view) {
        this.view = view;
    }
}
