package unnamed;

/**
 * Start-up settings: the design size, the key settings and the screen transition flag.
 */
public final class ScreenSize {
    public static boolean keyEnabled;
    public static int keyIndex;
    public static byte[] key;
    public static int mode;
    /** Timing setting. */
    public static int timeout;
    /** Id of the current music, for the log. */
    public static int musicId;
    /** True while the current screen is the mission screen. */
    public static boolean transitioning;

    /**
     * Sets the design size: the area of w x h pixels is centred on the screen through
     * Display.offsetX/offsetY.
     */
    public static void setSize(int w, int h, boolean b) {
        // A 240-pixel-wide screen with w 176 gives offsetX 32; a smaller screen gives a negative
        // offset.
        Display.offsetX = (Display.screenWidth - w) / 2;
        Display.offsetY = (Display.screenHeight - h) / 2;
    }
}
