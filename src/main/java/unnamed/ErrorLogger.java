package unnamed;

/**
 * Prints log lines to System.out while logging is on.
 */
public final class ErrorLogger {
    private static boolean enabled;

    public static void setLogging(boolean on, int logLevel) {
        // logLevel is not kept; only on or off matters.
        enabled = on;
    }

    public static void log(String message) {
        if (enabled) {
            System.out.println(message);
        }
    }
}
