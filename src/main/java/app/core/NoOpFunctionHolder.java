package app.core;

final class NoOpFunctionHolder implements Function3 {
    /**
     * One shared stateless instance; apply ignores all three arguments and returns
     * createFragment().
     */
    final static Function3 instance = new NoOpFunctionHolder();

    private NoOpFunctionHolder() {
    }

    @Override
    public Object apply(Object obj, Object obj2, Object obj3) {
        return ProfileFragment.createFragment();
    }
}
