/*
 * Computes MD5 digests of a file's bytes or a string's bytes and renders them as uppercase
 * hexadecimal through the shared toHexString helper.
 */
package com.beltalio.util;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
    private static final String TAG = "MD5";
    
    private static final char[] HEX_DIGITS = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'A', 'B', 'C', 'D', 'E', 'F'
    };

    private MD5() {
    }

    /**
     * Writes two characters per byte, high nibble first, so a 16-byte MD5 digest becomes 32
     * characters. The 0xF0 mask keeps sign bits out: byte -1 gives 0xF0 >>> 4 = 15 and 0x0F, so it
     * becomes "FF".
     */
    public static String toHexString(byte[] b) {
        StringBuilder builder = new StringBuilder(b.length * 2);
        for (int i = 0; i < b.length; i++) {
            builder.append(HEX_DIGITS[(b[i] & 0xF0) >>> 4]);
            builder.append(HEX_DIGITS[b[i] & 0x0F]);
        }
        return builder.toString();
    }

    /**
     * Reads the file in 1024-byte chunks into the digest. Any failure, such as a missing file, is
     * logged and gives null.
     */
    public static String getMD5(File file) {
        byte[] buffer = new byte[1024];
        try {
            InputStream in = new FileInputStream(file);
            MessageDigest digest = MessageDigest.getInstance("MD5");
            int numRead;
            while ((numRead = in.read(buffer)) > 0) {
                digest.update(buffer, 0, numRead);
            }
            in.close();
            return toHexString(digest.digest());
        } catch (Exception e) {
            Log.e(TAG, "getMD5: ", e);
            return null;
        }

    }

    public static String getMD5(String source) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes() with no argument encodes the text using the platform's default charset,
            // so the digest depends on that charset.
            digest.update(source.getBytes());
            return toHexString(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only if MD5 is unavailable: the method then returns a fixed string instead of a
        // digest.
        return "abcedfghijklmnopqrstuvwxyz123456";
    }


}
