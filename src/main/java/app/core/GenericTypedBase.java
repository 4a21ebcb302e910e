package app.core;

/**
 * Sync up type parameters
 */
public abstract class GenericTypedBase extends GenericBase<ImageModel> {
	/**
	 * The type is fixed to ImageModel, so subclasses cannot report another type.
	 */
	@Override
	public final Class<ImageModel> getType() {
		return ImageModel.class;
	}
}
