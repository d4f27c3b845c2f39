package unnamed;

/**
 * Computes a CRC32 checksum using the standard IEEE-802.3 polynomial.
 * Use {@link #update(byte[])} to feed bytes and accumulate the result.
 */
public final class Crc32 {
  /** Precomputed 256-entry lookup table for the CRC32 polynomial. */
  private static int[] table;
  /** Running CRC32 accumulator value. */
  private static int crc = 0;

  static {
    int[] newTable = new int[256];

    // Build the 256-entry lookup table for the standard CRC32
    // polynomial 0xedb88320 (bit-reversed 0x04c11db7).
    // Each entry maps a byte value to its remainder contribution.
    for (int n = 0; n < 256; n++) {
      int c = n;
      int bit = 8;
      while (--bit >= 0) {
        if ((c & 1) != 0) {
          c = 0xedb88320 ^ (c >>> 1);
        } else {
          c >>>= 1;
        }
      }
      newTable[n] = c;
    }

    table = newTable;
  }

  /**
   * Returns the current CRC32 value as an unsigned long.
   * The internal 32-bit signed value is masked to avoid sign extension.
   *
   * @return the CRC32 checksum in the range [0, 0xFFFFFFFF]
   */
  private static long getCrc() {
    return crc & 0xffffffffL;
  }

  /** Resets the accumulated CRC value to zero. */
  public static void reset() {
    // Zero is the start state; update inverts on entry, so reset begins a fresh standard checksum.
    crc = 0;
  }

  /**
   * Feeds bytes into the CRC32 accumulator and returns the updated checksum.
   * The algorithm processes one byte at a time using the lookup table.
   *
   * @param data the byte array to checksum
   * @return the updated CRC32 as an unsigned long
   */
  public static long update(byte data[]) {
    int length = data.length;
    int pos = 0;

    // Table-driven CRC32 loop, one byte per step; the running value
    // is inverted on entry and exit as in standard CRC32.
    int c;
    // The value is inverted before and after the loop, so chained calls continue one checksum
    // across several arrays.
    for (c = ~crc; --length >= 0; c = table[(c ^ data[pos++]) & 0xff] ^ (c >>> 8)) {}
    crc = ~c;
    // This extra call has no effect; the result is computed again on return.
    getCrc();
    return getCrc();
  }
}
