/*
 * A mutable holder of one File reference, with a getter and a setter.
 */
package at.dradatro.server.comm.resources.data.user;

import java.io.File;

public class UploadAvatarRequest {
	private File file;

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}
}
