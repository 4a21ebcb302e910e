/*
 * Factory whose fetchers hand back the Payload they were built with: create casts the object to
 * Payload and ignores its two int arguments, and fetch returns that same object with no loading
 * step. getId is the payload's id as a string.
 */
package app.core;

final class PayloadFetcherFactory implements FetcherFactory {
    @Override
    public final DataFetcher create(Object obj, int p, int d) {
        Payload payload = (Payload) obj;
        return new PayloadFetcher(payload);
    }

    static final class PayloadFetcher implements DataFetcher {
        private final Payload payload;

        @Override
        public final void cancel() {
        }

        @Override
        public final void cleanup() {
        }

        public PayloadFetcher(Payload payload) {
            this.payload = payload;
        }

        @Override
        public final Object fetch(FetchParams fetchParams) throws Exception {
            return this.payload;
        }

        @Override
        public final String getId() {
            return String.valueOf(this.payload.id);
        }
    }
}
