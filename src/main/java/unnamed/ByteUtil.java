/*
 * Big-endian conversions between byte arrays and int, short and long values. The readers that take
 * a whole array return 0 when it is too short. The offset readers check no length, except
 * readLongAt, which pads short input with zero bytes.
 */
package unnamed;

import java.util.Random;

public final class ByteUtil {

    static {
        new Random(System.currentTimeMillis());
    }

    public static int toUnsigned(byte b) {
        return b & 0xFF;
    }

    /**
     * Reads the first two bytes as an unsigned value in 0 to 65535; for example, {0x01, 0x02}
     * gives 258. Extra bytes are ignored.
     */
    public static int readUShort(byte[] b) {
        if (b.length < 2) {
            return 0;
        }
        return (toUnsigned(b[0]) << 8) | toUnsigned(b[1]);
    }

    /**
     * Same as readUShort for three bytes, with a result in 0 to 16777215.
     */
    public static int readUInt24(byte[] b) {
        if (b.length < 3) {
            return 0;
        }
        return (toUnsigned(b[0]) << 16) | (toUnsigned(b[1]) << 8) | toUnsigned(b[2]);
    }

    public static int readInt(byte[] b) {
        if (b.length < 4) {
            return 0;
        }
        return combineBytes(b[0], b[1], b[2], b[3]);
    }

    public static int readIntAt(byte[] b, int offset) {
        return combineBytes(b[offset], b[offset + 1], b[offset + 2], b[offset + 3]);
    }

    /**
     * Masking each byte before shifting keeps sign extension out, so bytes FF 00 00 01 give
     * 0xFF000001, a negative int.
     */
    public static int combineBytes(byte b1, byte b2, byte b3, byte b4) {
        return (b1 & 0xFF) << 24 | (b2 & 0xFF) << 16 | (b3 & 0xFF) << 8 | (b4 & 0xFF);
    }

    /**
     * The cast back to short makes results of 0x8000 and above negative, unlike readUShort.
     */
    public static short readShortAt(byte[] buffer, int start) {
        return (short) (toUnsigned(buffer[start]) << 8 | toUnsigned(buffer[start + 1]));
    }

    /**
     * Writes the most significant byte first, the inverse of readInt; for example, 258 gives {0,
     * 0, 1, 2}.
     */
    public static byte[] toBytes(int x) {
        return new byte[]{
                    (byte) (x >>> 24),
                    (byte) (x >>> 16),
                    (byte) (x >>> 8),
                    (byte) x};
    }

    public static byte[] toBytes(long x) {
        return new byte[]{
                    (byte) (x >>> 56),
                    (byte) (x >>> 48),
                    (byte) (x >>> 40),
                    (byte) (x >>> 32),
                    (byte) (x >>> 24),
                    (byte) (x >>> 16),
                    (byte) (x >>> 8),
                    (byte) x};
    }

    /**
     * Reads eight bytes from offset, most significant first. With fewer than eight left, the bytes
     * present fill the high end and the missing low bytes are zero, so {1, 2} at offset 0 gives
     * 0x0102000000000000. An offset at or past the array end yields 0.
     */
    public static long readLongAt(byte[] b, int offset) {
        int i,
                count;
        byte carry = 0;
        long value = 0L;
        int shift = 56;
        int remaining;
        if ((remaining = b.length - offset) < 8) {
            for (count = offset; count < b.length;) {
                value += ((long) b[count++] & 0xFF) << shift;
                shift -= 8;
            }
            count -= offset;

            // carry stays 0, so these passes only lower shift and add nothing.
            for (i = count; i < 8; i++) {
                value += (long) carry << shift;
                shift -= 8;
            }
        } else if (remaining > 8) {
            for (count = offset; count < offset + 8;) {
                value += ((long) b[count++] & 0xFF) << shift;
                shift -= 8;
            }
        } else {
            value = toUnsigned(b[offset++]);
            value <<= 8;

            value |= toUnsigned(b[offset++]);
            value <<= 8;

            value |= toUnsigned(b[offset++]);
            value <<= 8;

            value |= toUnsigned(b[offset++]);
            value <<= 8;

            value |= toUnsigned(b[offset++]);
            value <<= 8;

            value |= toUnsigned(b[offset++]);
            value <<= 8;

            value |= toUnsigned(b[offset++]);
            value <<= 8;

            value |= toUnsigned(b[offset]);
        }
        return value;
    }

    public static long readLong(byte[] b) {
        return readLongAt(b, 0);
    }
}
