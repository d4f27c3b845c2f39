package unnamed;

/**
 * Shared screen, input, sound and colour state of the game (statics only; not the MIDP Display).
 */
public final class Display {
    /** Canvas size in pixels, written when the canvas is built. */
    public static int screenWidth;
    /**
     * Set from getWidth and getHeight in the GameMenu constructor.
     */
    public static int screenHeight;
    /** Offset of the design area centred on the screen (see ScreenSize.setSize). */
    public static int offsetX;
    public static int offsetY;

    /** Key states by key code + 100: 0 idle, 1 released, 2 one-shot press, 3 and up held. */
    public static int[] keyStates = new int[300];
    /** Whether the device has pointer events. */
    public static boolean touchMode;
    /** Pending pointer events; -1 means none. */
    public static int pressX = -1;
    public static int pressY = -1;
    public static int dragX = -1;
    public static int dragY = -1;
    public static int releaseX = -1;
    public static int releaseY = -1;

    public static boolean soundEnabled = true;
    public static boolean musicEnabled = true;
    /** Volume 0..100. */
    public static int volume = 80;
    public static boolean muted;
    /** Sounds are queued and only the highest priority one is played per tick. */
    public static boolean queueSounds = true;

    /** Base colour of the command bar and panels. */
    public static int themeColor = 0x306090;
    /** Fill and border of dialog frames. */
    public static int panelFill = 0x183048;
    public static int panelBorder = 0x507CA5;
    /** Background of full-screen widgets. */
    public static int backgroundColor = 0x000000;

    public static boolean drawOverlay = true;
    public static boolean useSoftkeys;
    /** Set once a game screen has been built. */
    public static boolean started;
    /** Id of the screen shown last. */
    public static int lastScreenId;

    /** Expected digest pieces of the short codes, 4 bytes per digit: placeholder zero bytes. */
    public static byte[][] hashPart0 = new byte[10][4];
    public static byte[][] hashPart1 = new byte[10][4];
    public static byte[][] hashPart2 = new byte[10][4];
    public static byte[][] hashPart3 = new byte[10][4];
}
