/*
 * Holds the running state of a four-word block digest: four chaining words starting at the
 * standard MD5 initial values, a byte count and a 64-byte block buffer. The copy constructor
 * duplicates all three into new arrays, so the copy can advance without changing the original.
 */
package unnamed;

final class DigestState {

    int[] state;

    long count;

    byte[] buffer = new byte[64];

    public DigestState() {
        count = 0L;
        state = new int[4];
        state[0] = 0x67452301;
        state[1] = 0xefcdab89;
        state[2] = 0x98badcfe;
        state[3] = 0x10325476;
    }

    public DigestState(DigestState other) {
        this();
        for (int i = 0; i < buffer.length; i++) {
            buffer[i] = other.buffer[i];
        }

        for (int i = 0; i < state.length; i++) {
            state[i] = other.state[i];
        }

        count = other.count;
    }
}
