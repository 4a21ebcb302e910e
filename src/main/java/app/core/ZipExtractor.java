/*
 * Extracts a zip stream into basePath/pathToExtract, creating directories and overwriting files as
 * entries arrive. An entry whose canonical path leaves the canonical target directory stops
 * extraction with an IOException. Closing the ZipInputStream also closes the caller's stream.
 */
package app.core;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public abstract class ZipExtractor {
   public static void unzip(InputStream inputStream, String basePath, String pathToExtract) throws IOException {
      byte[] buffer = new byte[1024];

      // A trailing separator is added so entry names join as pathToExtract/name.
      if(!pathToExtract.endsWith(File.separator)) {
         pathToExtract += File.separator;
      }

      File outFile = new File(basePath, pathToExtract);
      // mkdir creates only the last level and fails if its parent is missing; the mkdirs calls
      // below create any missing levels as entries are written.
      outFile.mkdir();
      String targetDirPath = outFile.getCanonicalPath();

      try (final ZipInputStream zis = new ZipInputStream(new BufferedInputStream(inputStream, buffer.length))) {
         ZipEntry ze;

         while ((ze = zis.getNextEntry()) != null) {
            String fileName = pathToExtract + ze.getName();
            File newFile = new File(basePath, fileName);

            // reject entries whose path leaves the target directory
            String newFilePath = newFile.getCanonicalPath();
            // Example: entry ../x.txt resolves beside the target, passes neither test and aborts
            // the extraction; entries written before it stay on disk.
            if (!newFilePath.equals(targetDirPath) && !newFilePath.startsWith(targetDirPath + File.separator)) {
               throw new IOException("Zip entry is outside of the target directory: " + ze.getName());
            }

            if (ze.isDirectory()) {
               if (!newFile.isDirectory()) {
                  newFile.mkdirs();
               }
            } else {
               File parentFile = newFile.getParentFile();

               if (parentFile != null && (!parentFile.isDirectory())) {
                  parentFile.mkdirs();
               }

               // The 1024-byte buffer serves both buffered streams and the copy loop; opening with
               // append false truncates any existing file.
               try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(newFile, false), buffer.length)) {
                  int len;
                  while ((len = zis.read(buffer, 0, buffer.length)) != -1) {
                     bos.write(buffer, 0, len);
                  }

                  zis.closeEntry();
               }
            }
         }
      }
   }
}
