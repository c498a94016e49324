/*
 * Computes the lowercase hexadecimal MD5 of a string's UTF-8 bytes, for RequestSigner. One
 * MessageDigest is created when the class loads and shared by every call. That is why md5 is
 * synchronized and resets the digest before each update.
 */
package com.ng.mangazone.request.signing;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    protected static MessageDigest md5Digest;

    protected static char[] hexDigits = "0123456789abcdef".toCharArray();

    static {
        try {
            md5Digest = MessageDigest.getInstance("MD5");

        } catch(NoSuchAlgorithmException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Returns 32 characters, two per digest byte. The empty string is returned only when UTF-8
     * encoding is reported unsupported.
     */
    public static synchronized String md5(String value) {
        md5Digest.reset();
        try {
            md5Digest.update(value.getBytes("UTF-8"));
        } catch(UnsupportedEncodingException ux) {
            return "";
        }
        return toHex(md5Digest.digest());
    }

    private static String toHex(byte[] buf) {
        return toHex(buf, 0, buf.length);
    }

    private static String toHex(byte[] buf, int offset, int length) {
        StringBuffer result = new StringBuffer(2 * length);
        int end = offset + length;
        for(int i = offset; i < end; i++) {
            appendHexByte(buf[i], result);
        }
        return result.toString();
    }

    private static void appendHexByte(byte b, StringBuffer buf) {
        // Masking before indexing avoids a negative index from the sign-extended byte. For byte
        // 0xA7 (-89), (b & 0xf0) >> 4 is 10, giving 'a', and b & 0x0f is 7, so "a7" is appended.
        char c0 = hexDigits[(b & 0xf0) >> 4];
        char c1 = hexDigits[b & 0x0f];
        buf.append(c0);
        buf.append(c1);
    }
}
