/*
 * No-argument function for the suggestions row. Each invocation calls onSuggestionsClicked on the
 * adapter's listener and returns Unit.
 */
package app.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class SuggestionsClickHandler extends Lambda implements Function0 {
    SuggestionsClickHandler(FriendsAdapter adapter) {
        super(0);
        this.adapter = adapter;
    }

    @Override
    public final Object invoke() {
        this.adapter.callback.onSuggestionsClicked();
        return Unit.INSTANCE;
    }

    final FriendsAdapter adapter;
}
