package com.dradatro.android.content.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import rx.Observable;
import rx.Subscriber;

/**
 * Nothing is unpacked until the returned Observable is subscribed, and each subscription unpacks
 * the archive again.
 */
public abstract class ZipObservableUtil {

    private final static int BUFFER_SIZE = 1024;

    public static Observable<Void> unzip(final String zipPath, final String zipFile, final String destinationDir) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                // Entry names are appended straight to this prefix, so it needs a trailing
                // separator: "bundle" plus "a/b.js" must become "bundle/a/b.js", not
                // "bundlea/b.js".
                String realDestinationDir = destinationDir;
                byte[] buffer = new byte[BUFFER_SIZE];

                // append the path separator to the destination directory
                if (!realDestinationDir.endsWith(File.separator)) {
                    realDestinationDir += File.separator;
                }

                // create output directory if not yet existing
                File outputDir = new File(zipPath, realDestinationDir);
                outputDir.mkdir();

                // read the zip contents of zipFile at zipPath and unpack them to destinationDir
                File zipFileAtPath = new File(zipPath, zipFile);
                ZipInputStream zipStream = null;
                try {
                    zipStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFileAtPath), BUFFER_SIZE));
                    // canonical output directory, used to reject entries that point outside of it
                    String canonicalOutputDir = outputDir.getCanonicalPath() + File.separator;
                    for (ZipEntry entry; (entry = zipStream.getNextEntry()) != null; ) {
                        String entryFileName = realDestinationDir + entry.getName();
                        File entryFile = new File(zipPath, entryFileName);

                        // An entry whose canonical path leaves the output directory, for example
                        // through "../", is skipped silently and does not fail the unzip.
                        if (!entryFile.getCanonicalPath().startsWith(canonicalOutputDir)) {
                            continue;
                        }

                        if (entry.isDirectory()) {
                            if (!entryFile.isDirectory()) {
                                entryFile.mkdirs();
                            }
                        } else {
                            // create parent directories if they don't exist yet
                            File parentFile = entryFile.getParentFile();
                            if (parentFile != null && !parentFile.isDirectory()) {
                                parentFile.mkdirs();
                            }

                            // open the buffered output streams
                            FileOutputStream outputStream = new FileOutputStream(entryFile, false);
                            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(outputStream, BUFFER_SIZE);
                            try {
                                // write the uncompressed content to the buffered output stream
                                for (int count; (count = zipStream.read(buffer, 0, BUFFER_SIZE)) != -1; ) {
                                    bufferedOutputStream.write(buffer, 0, count);
                                }
                                zipStream.closeEntry();
                            } finally {
                                // This runs in finally so the file handle is released even when a
                                // write fails midway.
                                bufferedOutputStream.flush();
                                bufferedOutputStream.close();
                            }
                        }
                    }
                } catch (IOException ioe) {
                    subscriber.onError(ioe);
                } finally {
                    if (zipStream != null) {
                        try {
                            zipStream.close();
                        } catch (IOException ioe) {
                            subscriber.onError(ioe);
                        }
                    }
                }

                subscriber.onCompleted();
            }
        });
    }

}
