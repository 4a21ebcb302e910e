/*
 * Serializable rule that combines named boolean rule streams, taken from a Provider, into one
 * visibility stream.
 */
package app.core;

import android.support.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import rx.Observable;

public final class VisibilityRule implements Serializable {
    Condition defaultResult;
    Map<String, ConstantRuleResult> values;

    public VisibilityRule() {
    }

    public final Observable<Boolean> evaluate(Provider provider) throws IllegalArgumentException {
        // With no keys, the default condition is checked once at call time and emitted as a single
        // value.
        if (this.values.isEmpty()) {
            return Observable.just(this.defaultResult.isSatisfied());
        }
        // combineLatest emits only after every source has emitted at least once.
        // distinctUntilChanged then drops repeats of the same result.
        return Observable.combineLatest(collectObservables(provider), new ValuesUpdateOperation(this)).distinctUntilChanged();
    }

    @NonNull
    private List<Observable<RuleEntry>> collectObservables(Provider provider) throws IllegalArgumentException {
        RuleObservableMap ruleObservableMap = provider.provide();
        List<Observable<RuleEntry>> ruleObservables = new ArrayList<>(this.values.size());
        // Keys are taken in the map's iteration order. The first key without an observable stops
        // collection with IllegalArgumentException, which evaluate passes on to its caller.
        for (String key : this.values.keySet()) {
            Observable ruleObservable = (Observable) ruleObservableMap.observables.get(key);
            if (ruleObservable != null) {
                ruleObservables.add(ruleObservable);
            } else {
                throw new IllegalArgumentException("missing rule observables: ".concat(String.valueOf(key)));
            }
        }
        return ruleObservables;
    }
}
