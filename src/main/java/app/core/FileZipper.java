package app.core;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Utility class for ZIP creation with recursive directory traversal.
 * Supports optional progress reporting via {@code ProgressListener}.
 */
public final class FileZipper {

	/**
	 * Optional filter applied to files/directories during traversal.
	 * May be {@code null} to include all files.
	 */
	FileFilter filter;

	private int progressCount = 0;
	/**
	 * Must hold the expected file count, for example from countFiles, before addToZip runs,
	 * because progress percentages are computed against it.
	 */
	int totalCount = 0;
	private final ProgressListener progressListener;

	/**
	 * Callback for reporting ZIP progress.
	 */
	public interface ProgressListener {
		/**
		 * @param percent Progress percentage (0–100)
		 */
		void onProgress(int percent);
	}

	/**
	 * Creates a zipper with optional progress reporting.
	 *
	 * @param listener Progress listener (may be {@code null})
	 */
	public FileZipper(ProgressListener listener) {
		progressListener = listener;
	}

	/**
	 * Counts regular files under the given paths, recursing into directories through the same
	 * filter, so the count matches what addToZip writes. Directories themselves add nothing.
	 */
	final int countFiles(File[] paths) {
		int c = 0;
		for (File f : paths) {
			if (f.isDirectory()) {
				var children = f.listFiles(filter);
				if (children != null) c += countFiles(children);
			} else {
				c++;
			}
		}
		return c;
	}

	final void addToZip(ZipOutputStream out, File path, String path_) throws Exception {
		if (path.isDirectory()) {
			// Directories get no entries of their own, and a tree with no filtered files below it
			// is skipped entirely.
			if (isEmptyDir(path)) {
				return;
			}
			// Prefixes build up as the recursion descends. For example, parent prefix "a" and
			// directory "b" give "a" + File.separator + "b".
			String newPath = path_ == null ? path.getName() : path_ + File.separator + path.getName();
			File[] files;
			if ((files = path.listFiles(filter)) == null) return;
			for (File file : files) {
				addToZip(out, file, newPath);
			}
		} else {
			// Map the zip entry to the specified directory.
			// : <path_>/<filename>
			ZipEntry entry = path_ == null ? new ZipEntry(path.getName()) : new ZipEntry(path_ + File.separator + path.getName());

			// Add the entry to the zip file
			out.putNextEntry(entry);
			// Add the content of the file to the entry
			byte[] data = new byte[1024 * 10];
			try (InputStream instr = new BufferedInputStream(new FileInputStream(path))) {
				int count;
				while ((count = instr.read(data)) != -1) out.write(data, 0, count);
			}
			out.closeEntry();
			// Notify progress
			if (progressListener != null) {
				progressCount++;
				// With 3 of 8 files written, 3 / 8 * 100 = 37.5, which the cast truncates to 37.
				int prog = (int) (((float) progressCount / totalCount) * 100.0f);
				progressListener.onProgress(prog);
			}
		}
	}

	/**
	 * A directory counts as empty when no filtered regular file exists anywhere below it. A
	 * non-directory is never empty.
	 */
	final boolean isEmptyDir(File path) {
		if (path.isDirectory()) {
			File[] files = path.listFiles(filter);
			if (files != null) for (File f : files) {
				if (f.isFile()) {
					return false;
				} else if (f.isDirectory()) {
					if (!isEmptyDir(f)) return false;
				}
			}
			return true;
		}
		return false;
	}
}
