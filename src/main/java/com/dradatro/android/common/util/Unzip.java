/*
 * Extracts a zip archive on a background thread and reports progress and the outcome through a
 * ProgressListener. unzipFile checks its input and stores the paths, listener and flags in static
 * fields, then starts a thread that runs unzip, which reads those fields. isUnzipping lets only
 * one extraction start at a time. resolveEntry checks each entry's path before anything is
 * written, and cancelUnziping sets a volatile flag that the loop checks between entries.
 */
package com.dradatro.android.common.util;

import com.dradatro.android.webservice.callbacks.ProgressListener;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class Unzip
{
	private static final int BUFFER_SIZE = 4096;

	private static String zipFileStr = null;

	private static String destFolder = null;

	private static boolean isUnzipping = false;

	private static ProgressListener listener = null;

	private static boolean deleteZipAfterUnpacking = false;

	private static volatile boolean cancel = false;

	public static void unzipFile(String zipFile, String destFolderOfFile, ProgressListener progressListener, boolean deleteFileAfterUnzip)
	{
		// A call made while an extraction is running, or one without an archive or listener, is
		// ignored and nobody is notified.
		if (isUnzipping || zipFile == null || progressListener == null)
		{
			return;
		}

		if (destFolderOfFile == null || destFolderOfFile.equals(""))
		{
			try
			{
				// With no destination, the archive path minus ".zip" is used, so
				// "/sdcard/maps.zip" extracts into "/sdcard/maps/". If the path has no ".zip",
				// lastIndexOf returns -1 and substring throws.
				destFolder = zipFile.substring(0, zipFile.lastIndexOf(".zip")) + File.separator;
			}
			catch (IndexOutOfBoundsException ex)
			{
				// zip file not correct
				progressListener.onError(0, ex, "file not a zip file");
				return;
			}

		}
		else
		{
			// A named destination is a sibling folder of the archive: "/sdcard/maps.zip" with
			// "out" gives "/sdcard/out/".
			destFolder = zipFile.substring(0, zipFile.lastIndexOf(File.separator)) + File.separator + destFolderOfFile + File.separator;
		}

		FileUtil.mkDir(destFolder);
		zipFileStr = zipFile;
		isUnzipping = true;
		listener = progressListener;
		deleteZipAfterUnpacking = deleteFileAfterUnzip;
		cancel = false;

		new Thread("Unzip") {
			@Override
			public void run()
			{
				unzip();
			}
		}.start();
	}

	@SuppressWarnings("resource")
	private static void unzip()
	{
		ZipInputStream zInputStream = null;
		FileOutputStream fout = null;
		try
		{
			ZipFile zipFile = new ZipFile(zipFileStr);
			int numFiles = zipFile.size();
			zipFile.close();

			FileInputStream fin = new FileInputStream(zipFileStr);
			zInputStream = new ZipInputStream(fin);
			ZipEntry zEntry;

			int finishedFiles = 0;
			int tmpProgress = 0;
			byte[] buffer = new byte[BUFFER_SIZE];

			while ((zEntry = zInputStream.getNextEntry()) != null && !cancel)
			{
				// for each entry to be extracted
				// create a file output stream
				File entryFile = resolveEntry(zEntry.getName());

				if (zEntry.isDirectory())
				{
					// in case of a directory just create a new one
					createDir(zEntry.getName());
					continue;
				}

				entryFile.getParentFile().mkdirs();
				fout = new FileOutputStream(entryFile);

				int readBytes = 0;

				while ((readBytes = zInputStream.read(buffer)) != -1)
				{
					fout.write(buffer, 0, readBytes);
					fout.flush();
				}

				zInputStream.closeEntry();

				fout.close();
				finishedFiles++;
				// numFiles from ZipFile.size() includes directory entries but finishedFiles counts
				// only files, so progress may stay below 100 until the explicit 100 after the
				// loop. For example, 3 files out of 4 entries gives 75.
				tmpProgress = (int) (((float) finishedFiles / (float) numFiles) * 100f);
				listener.updateProgress(tmpProgress);
			}

			if (!cancel)
			{
				zInputStream.close();
				listener.updateProgress(100);
				listener.onSuccess(1, "successfully unzipped");
			}
			else
			{
				// Cancel is checked only between entries, so the current file is finished before
				// the loop stops. The partial output folder is then removed.
				listener.onError(0, new Exception("canceled"), "user canceled unziping progress");
				FileUtil.deleteDirectory(new File(destFolder), false);
			}

			// Runs after both success and cancellation, but an exception skips it.
			if (deleteZipAfterUnpacking)
			{
				new File(zipFileStr).delete();
			}

		}
		catch (Exception e)
		{
			listener.onError(0, e, "error while unzipping - exception" + e.getMessage());
		}
		finally
		{
			closeQuietly(fout);
			closeQuietly(zInputStream);
			// Cleared in finally, so a failed or cancelled run still allows a new unzipFile call.
			isUnzipping = false;
		}
	}

	private static void closeQuietly(Closeable c)
	{
		if (c == null)
		{
			return;
		}
		try
		{
			c.close();
		}
		catch (IOException e)
		{
		}
	}

	private static File resolveEntry(String name) throws IOException
	{
		String basePath = new File(destFolder).getCanonicalPath();
		File target = new File(destFolder + name).getCanonicalFile();
		String targetPath = target.getPath();
		// Canonical paths resolve "..", so with destination "/d/out/" an entry "../x" becomes
		// "/d/x" and fails the prefix test. The IOException ends the extraction through onError.
		if (!targetPath.equals(basePath) && !targetPath.startsWith(basePath + File.separator))
		{
			throw new IOException("zip entry outside of destination folder: " + name);
		}
		return target;
	}

	private static void createDir(String dir)
	{
		File file = new File(destFolder + dir);

		if (!file.isDirectory())
		{
			// For a directory entry such as "a/b/", cutting at the last separator leaves
			// destFolder + "a/b", and that folder is created.
			FileUtil.mkDir((destFolder + dir).substring(0, (destFolder + dir).lastIndexOf(File.separator)));
		}
	}

	public static void cancelUnziping()
	{
		cancel = true;
	}
}
