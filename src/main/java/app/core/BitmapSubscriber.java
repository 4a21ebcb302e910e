package app.core;

/**
 * Producer that forwards results after making sure their metadata has been parsed.
 */
public final class BitmapSubscriber implements Producer<AdResponse> {
	private final Producer<AdResponse> upstream;

	/**
	 * Wraps an upstream producer used to obtain AdResponse items.
	 *
	 * @param upstream Source producer of AdResponse.
	 */
	public BitmapSubscriber(Producer<AdResponse> upstream) {
		this.upstream = upstream;
	}

	@Override
	public final void subscribe(Consumer<AdResponse> consumer, ProducerContext context) {
		// Every subscription wraps the consumer in its own observer.
		upstream.subscribe(new BitmapObserver(consumer), context);
	}

	/**
	 * Observer that parses missing metadata before passing results downstream.
	 */
	static final class BitmapObserver extends BaseConsumer<AdResponse> {
		/**
		 * Creates an observer that forwards to the given consumer.
		 *
		 * @param c Downstream consumer.
		 */
		private BitmapObserver(Consumer<AdResponse> c) {
			super(c);
		}

		@Override
		protected final void onNewResult(AdResponse result, boolean isLast) {
			if (result == null) {
				downstream.dispatchResult(null, isLast);
				return;
			}
			// A negative rotation, width or height marks the metadata as not yet parsed, so it is
			// parsed before forwarding. Null results pass through with their isLast flag
			// unchanged.
			boolean valid = result.rotationAngle >= 0 && result.mWidth >= 0 && result.mHeight >= 0;
			if (!valid) {
				result.parseMetadata();
			}
			downstream.dispatchResult(result, isLast);
		}
	}
}
