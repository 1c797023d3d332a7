/*
 * Rebuilds a string from an array of longs. The first element seeds java.util.Random, and each
 * later element is XORed with the next random long, giving eight bytes. The bytes are then decoded
 * with the charset named by CHARSET_NAME.
 */
package com.valraro.verstappen.livedata;

import java.io.UnsupportedEncodingException;
import java.util.Random;

public final class StringDecoder {

    private static final String CHARSET_NAME = new String(new char[] { 0x55, 0x54, 0x46, 0x38 });

    private final String value;

    /**
     * encoded needs at least one element, and n elements give 8×(n−1) bytes; for example, three
     * longs give 16 bytes. The text is cut at the first NUL character, so anything after it is
     * dropped.
     */
    public StringDecoder(long[] encoded) {
        final byte[] bytes = new byte[8 * (encoded.length - 1)];
        final long seed = encoded[0];
        final Random rnd = new Random(seed);

        for (int x = 1; x < encoded.length; x++) {
            final long key = rnd.nextLong();
            final long value = encoded[x];
            final long decoded = value ^ key;
            final int offset = 8 * (x - 1);

            writeLongBytes(decoded, bytes, offset);
        }

        String temp;
        try {
            temp = new String(bytes, CHARSET_NAME);
        } catch (final UnsupportedEncodingException e) {
            // Will never happen since it's hardcoded a valid encoding
            throw new AssertionError(e);
        }

        // strip the \0
        final int index = temp.indexOf('\0');
        if (index != -1) {
            temp = temp.substring(0, index);
        }

        value = temp;
    }

    @Override
    public String toString() {
        return value;
    }

    /**
     * Writes the long lowest byte first, shifting right eight bits per byte, and stops at the end
     * of the array.
     */
    private static final void writeLongBytes(long input, final byte[] output, final int offset) {
        final int min = Math.min(output.length, offset + 8);
        for (int y = offset; y < min; y++) {
            output[y] = (byte) input;
            input >>= 8;
        }
    }
}
