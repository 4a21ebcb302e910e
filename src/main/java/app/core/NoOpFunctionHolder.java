/*
 * A single shared three-argument function that ignores its arguments and returns a newly created
 * ProfileFragment on each call.
 */
package app.core;

import rx.functions.Func3;

final class NoOpFunctionHolder implements Func3 {
    final static Func3 instance = new NoOpFunctionHolder();

    private NoOpFunctionHolder() {
    }

    @Override
    public Object apply(Object obj, Object obj2, Object obj3) {
        return ProfileFragment.createFragment();
    }
}
