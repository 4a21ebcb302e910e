/*
 * Carries only an asset id, read through a getter that may return null.
 */
package at.dradatro.server.comm.resources.data.assets;

public class GeotaggedPhotoBeanResponse {
	private Long assetId;

	public Long getAssetId() {
		return assetId;
	}
}
