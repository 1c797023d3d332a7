/*
 * Computes message digests of strings and renders them as uppercase hexadecimal. ContentDataSource
 * uses it to build request signatures.
 */
package com.valraro.verstappen.livedata;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class HashUtils {

    /**
     * Each constant holds the name that MessageDigest.getInstance expects, and toString returns
     * that name.
     */
    public enum HashAlgorithm {
        MD5("MD5"), SHA1("SHA-1"), SHA256("SHA-256"), SHA384("SHA-384"), SHA512("SHA-512");

        private final String algorithmName;
        private HashAlgorithm(String name) {
            algorithmName = name;
        }

        @Override
        public String toString() {
            return algorithmName;
        }
    }

    private static final char[] HEX_CHARS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

    /**
     * Writes two characters per byte, high nibble first. For example, byte -1 masks to 255 and
     * becomes "FF", and byte 10 becomes "0A".
     */
    public static String toHex(byte[] bytes) {
        final char[] hex = new char[2 * bytes.length];
        for (int i = 0; i < bytes.length; ++i) {
            int nibble = (((int) bytes[i]) & 0xFF);
            hex[2 * i] = HEX_CHARS[nibble >>> 4];
            hex[2 * i + 1] = HEX_CHARS[nibble & 0X0F];
        }
        return new String(hex);
    }

    /**
     * Encodes input as UTF-8, digests it and converts the digest to hex. A 32-byte SHA-256 digest
     * becomes 64 characters.
     */
    public static String hash(HashAlgorithm alg, String input) {
        byte[] bytes;
        try {
            final MessageDigest digest = MessageDigest.getInstance(alg.toString());
            digest.reset();
            bytes = digest.digest(input.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            Log.e("HashUtils", "Unable to create SHA1 generator.", e);
            bytes = null;
        } catch(UnsupportedEncodingException e) {
            Log.e("HashUtils", "Unable get UTF-8 decoder.", e);
            bytes = null;
        }

        return toHex(bytes);
    }
}
