package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * The MD5 digest of a string and a byte-wise compare of digests.
 */
public final class Crypto {

    /** Per-round left rotations of MD5, four for each of its four rounds. */
    private static final int[] SHIFTS = { 7, 12, 17, 22, 5, 9, 14, 20, 4, 11, 16, 23, 6, 10, 15, 21 };

    /** MD5's 64 constants, the integer part of |sin(i + 1)| * 2^32. */
    private static final int[] SINES = new int[64];

    static {
        for (int i = 0; i < 64; i++) {
            // The value goes through long first. Values of 2^31 and up would clamp to
            // Integer.MAX_VALUE in a direct cast; the long keeps their low 32 bits.
            SINES[i] = (int) (long) (Math.abs(Math.sin(i + 1)) * 4294967296.0);
        }
    }

    /** Returns the MD5 digest of the string's UTF-8 bytes, 16 bytes. */
    public static byte[] digest(String s) throws UnsupportedEncodingException {
        DigestState state = new DigestState();
        update(state, s.getBytes("UTF-8"));
        // 0x80, zeros up to 56 bytes into a block, then the length in bits, little-endian.
        byte[] padding = new byte[((int) (55 - state.count) & 63) + 9];
        padding[0] = (byte) 0x80;
        // This is the message length in bits, read before the padding is added to count.
        long bits = state.count << 3;
        for (int i = 0; i < 8; i++) {
            padding[padding.length - 8 + i] = (byte) (bits >>> (8 * i));
        }
        update(state, padding);
        byte[] result = new byte[16];
        for (int i = 0; i < 16; i++) {
            // Output is little-endian: byte i comes from word i / 4, shifted by 8 * (i % 4).
            result[i] = (byte) (state.state[i >> 2] >>> (8 * (i & 3)));
        }
        return result;
    }

    /** Adds the bytes to the block buffer and runs every block it fills. */
    private static void update(DigestState state, byte[] data) {
        for (int i = 0; i < data.length; i++) {
            // count is the total number of bytes seen. count & 63 is the position within the
            // current 64-byte block.
            state.buffer[(int) (state.count++ & 63)] = data[i];
            if ((state.count & 63) == 0) {
                transform(state);
            }
        }
    }

    /** The 64 steps of MD5 over one full block. */
    private static void transform(DigestState state) {
        int[] x = new int[16];
        for (int i = 0; i < 64; i++) {
            // Packs the block into 16 little-endian words.
            x[i >> 2] |= (state.buffer[i] & 0xff) << (8 * (i & 3));
        }
        int a = state.state[0], b = state.state[1], c = state.state[2], d = state.state[3];
        for (int i = 0; i < 64; i++) {
            int f, g;
            if (i < 16) {
                f = (b & c) | (~b & d);
                g = i;
            } else if (i < 32) {
                f = (d & b) | (~d & c);
                g = (5 * i + 1) & 15;
            } else if (i < 48) {
                f = b ^ c ^ d;
                g = (3 * i + 5) & 15;
            } else {
                f = c ^ (b | ~d);
                g = (7 * i) & 15;
            }
            int sum = a + f + SINES[i] + x[g];
            // i >> 4 picks the round's four shifts and i & 3 cycles through them. For example, i =
            // 17 gives index 5, which is 9.
            int shift = SHIFTS[((i >> 4) << 2) | (i & 3)];
            a = d;
            d = c;
            c = b;
            // Rotates left. The unsigned >>> brings in no sign bits, and shift is never 0.
            b += (sum << shift) | (sum >>> (32 - shift));
        }
        state.state[0] += a;
        state.state[1] += b;
        state.state[2] += c;
        state.state[3] += d;
    }

    /** True when both arrays have the same length and the same bytes. */
    public static boolean matches(byte[] a, byte[] b) {
        if (a.length != b.length) {
            return false;
        }
        for (int i = 0; i < a.length; i++) {
            if (a[i] != b[i]) {
                return false;
            }
        }
        return true;
    }
}
