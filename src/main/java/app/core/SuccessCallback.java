package app.core;

final class SuccessCallback<T> implements Action {
    final StartPresenter presenter;

    @Override
    public final void call(Object obj) {
        Boolean success = (Boolean) obj;
        Intrinsics.ˏ(success, "success");
        // Continues startup only on true. A false value does nothing here.
        if (success.booleanValue()) {
            StartPresenter.continueAfterLogin(this.presenter);
        }
    }

    SuccessCallback(StartPresenter startPresenter) {
        this.presenter = startPresenter;
    }
}
