/*
 * Computes MD5 and SHA-1 hex digests of a file by reading it fully into memory. fileMd5 builds
 * lower-case hex itself, while fileSha1 uses bytesToHex and gives upper-case, so the two formats
 * differ. Both return an empty string for a missing file or any exception.
 */
package app.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public abstract class FileDigests {
   public static String fileMd5(String path) {
      try {
         File file = new File(path);
         if (!file.exists()) {
            return "";
         }

         MessageDigest digest = MessageDigest.getInstance("MD5");
         digest.update(readFileBytes(file), 0, (int)file.length());
         byte[] digestBytes = digest.digest();
         StringBuilder hexString = new StringBuilder();
         int length = digestBytes.length;

         // Integer.toHexString drops leading zeros, so each byte is padded: byte 0x0A gives "a",
         // then "0a".
         for (int i = 0; i < length; i++) {
            String hex;
            // left-pad each byte to two hex digits
            for(hex = Integer.toHexString(digestBytes[i] & 255); hex.length() < 2; hex = "0" + hex) {
            }

            hexString.append(hex);
         }

         return hexString.toString();
      } catch (Exception e) {
         Logger.withTag("FileUtils").e(e, "getFileMD5");
         return "";
      }
   }

   public static String fileSha1(String path) {
      try {
         File file = new File(path);
         if (!file.exists()) {
            return "";
         }

         MessageDigest digest = MessageDigest.getInstance("SHA-1");
         digest.update(readFileBytes(file));
         return bytesToHex(digest.digest());
      } catch (Exception e) {
         // Unlike fileMd5, this call does not pass the exception to the logger.
         Logger.withTag("FileUtils").e("getFileSha1");
         return "";
      }
   }

   /**
    * Two upper-case hex characters per byte, high nibble first: byte 0x3C gives v=60, 60>>>4=3 and
    * 60&15=12, so "3C"; an empty array gives an empty string.
    */
   public static String bytesToHex(byte[] bytes) {
      char[] hexArray = "0123456789ABCDEF".toCharArray();
      char[] hexChars = new char[bytes.length * 2];
      int j = 0;

      for(int length = bytes.length; j < length; ++j) {
         int v = bytes[j] & 255;
         hexChars[j * 2] = hexArray[v >>> 4];
         hexChars[j * 2 + 1] = hexArray[v & 15];
      }

      return new String(hexChars);
   }

   /**
    * Reads the whole file into an array sized from file.length(); read may return fewer bytes than
    * asked, so the loop keeps reading until the array is full or the stream ends, and a short
    * result throws IOException.
    */
   public static byte[] readFileBytes(File file) throws IOException {
      InputStream ins = new FileInputStream(file);
      byte[] data = new byte[(int)file.length()];
      int pos;
      int read;

      try {
         for(pos = 0; pos < data.length && (read = ins.read(data, pos, data.length - pos)) >= 0; pos += read) {
         }
      } catch (IOException e) {
         try {
            ins.close();
         } catch (Exception ignored) {
         }

         throw e;
      }

      if (pos < data.length) {
         try {
            ins.close();
         } catch (Exception ignored) {
         }

         throw new IOException("Could not completely read file " + file.getName());
      } else {
         ins.close();
         return data;
      }
   }
}
