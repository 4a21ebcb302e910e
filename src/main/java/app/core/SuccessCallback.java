/*
 * Continues start-up through StartPresenter.continueAfterLogin when post-login initialization
 * reports true; false does nothing, and a null value fails the not-null check.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;
import rx.functions.Action1;

final class SuccessCallback<T> implements Action1 {
    final StartPresenter presenter;

    @Override
    public final void call(Object result) {
        Boolean success = (Boolean) result;
        Intrinsics.checkExpressionValueIsNotNull(success, "success");
        if (success.booleanValue()) {
            StartPresenter.continueAfterLogin(this.presenter);
        }
    }

    SuccessCallback(StartPresenter startPresenter) {
        this.presenter = startPresenter;
    }
}
