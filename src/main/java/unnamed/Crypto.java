package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * A 16-byte digest of a string and a byte-wise compare of digests.
 */
public final class Crypto {

    /**
     * Returns four CRC32 values of the string's UTF-8 bytes, each started with a different seed
     * byte, as 16 big-endian bytes.
     */
    public static byte[] digest(String s) throws UnsupportedEncodingException {
        byte[] data = s.getBytes("UTF-8");
        byte[] result = new byte[16];
        for (int i = 0; i < 4; i++) {
            Crc32.reset();
            Crc32.update(new byte[] { (byte) (i + 1) });
            byte[] part = ByteUtil.toBytes((int) Crc32.update(data));
            System.arraycopy(part, 0, result, i * 4, 4);
        }
        return result;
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
