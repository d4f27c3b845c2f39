package unnamed;

import java.util.Random;

/**
 * Shared random numbers.
 */
public final class Rand {
    public static Random random = new Random(System.currentTimeMillis());

    /** Returns a number from 0 to n - 1. */
    public static int nextInt(int n) {
        // n must be positive; Random.nextInt throws IllegalArgumentException otherwise.
        return random.nextInt(n);
    }

    /** Returns a number from a to b, both included. */
    public static int nextInt(int a, int b) {
        // a 3, b 5 gives 3 + nextInt(3): 3, 4 or 5. Needs b >= a.
        return a + nextInt(b - a + 1);
    }
}
