package com.dradatro.android.util;

import com.dradatro.android.logging.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

/**
 * Util class, uses MD5
 *
 */
public class MessageDigestUtil
{
    private final static String TAG = "MessageDigestUtils";

    /**
     * Produces lowercase hex with two characters per byte. The 0xFF mask turns the signed byte
     * into 0..255, and single digits get a leading zero, so 0x0A becomes "0a". An MD5 digest
     * yields 32 characters.
     */
    private static String hashBytesToString(byte[] hash)
    {
        // building up the hex string from the byte results
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < hash.length; i++)
        {
            String hexValue = Integer.toHexString(0xFF & hash[i]);
            if (hexValue.length() == 1)
            {
                sb.append('0');
            }
            sb.append(hexValue);
        }
        return sb.toString();
    }

    /**
     * Uses the MD5 algorithm to create the md5sum for a file
     *
     * @param file
     *            the file for which the sum should be created
     * @return the hex MD5 sum encoded as a string or null on error
     */
    public static String md5sum(File file)
    {

        // Stays null for a null, missing or non-regular file and for any exception below.
        String md5sum = null;

        if (file != null && file.exists() && file.isFile())
        {
            try
            {
                FileInputStream fileInputStream = new FileInputStream(file);

                MessageDigest messageDigest = MessageDigest.getInstance("MD5");

                // Reads in 8 KB chunks so the whole file is never held in memory.
                byte[] messageDigestBuffer = new byte[8192];
                int index;
                while ((index = fileInputStream.read(messageDigestBuffer)) != -1)
                {
                    messageDigest.update(messageDigestBuffer, 0, index);
                }
                fileInputStream.close();

                byte[] hash = messageDigest.digest();
                md5sum = hashBytesToString(hash);
            }
            catch (Exception e)
            {
                // catches
                // NoSuchAlgorithmException/NullPointerException/FileNotFoundException/IOException
                Logger.e(TAG, "md5sum exception", e);
            }
        }

        return md5sum;
    }

    /**
     * Uses the MD5 algorithm to create the md5sum for a byte array
     *
     * @param bytes
     *            the byte array for which the md5sum should be created
     * @return the hex MD5 sum encoded as a string or null on error
     */
    public static String md5sum(byte[] bytes)
    {
        // A null array makes update throw, which is caught here, so the result is null.
        String md5sum = null;
        try
        {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");

            messageDigest.update(bytes);
            byte[] hash = messageDigest.digest();
            md5sum = hashBytesToString(hash);
        }
        catch (Exception e)
        {
            // catches
            // NoSuchAlgorithmException/NullPointerException
            Logger.e(TAG, "md5sum exception", e);
        }

        return md5sum;
    }
}
