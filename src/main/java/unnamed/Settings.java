package unnamed;

/**
 * The player's settings and profile, all static: the store sizes, the volume, the last screen,
 * the play count and the record board of eight slots. They live in a record store of their own,
 * so CacheStore.clearAll, which empties the shared game store (StorageBase.store), keeps them.
 */
public final class Settings {

    /** Number of levels, set at start-up. */
    public static int maxLevel;

    /** Index record size of the record-store caches. */
    static int cacheSize;
    /** Data block size of the record-store caches. */
    static int bufferSize;

    private static final int VERSION = 1;
    private static final int SLOTS = 8;

    private static final int K_VERSION = 1;
    private static final int K_VOLUME = 2;
    private static final int K_LAST_SCREEN = 3;
    private static final int K_PLAYS = 4;
    private static final int K_SLOT_STATE = 5;
    private static final int K_SLOT_ITEMS = 6;
    private static final int K_REWARDS = 7;

    private static RmsCache prefs;
    /** Screen last entered, or null when no game has been entered since the last reset. */
    private static Integer lastScreen;
    private static int plays;
    /** Per record slot: 1 once it is opened, else 0. */
    private static int[] slotState;
    /** Per record slot: the index of the item behind it (GameText.itemNames). */
    private static int[] slotItems;
    /** Rewards drawn and not yet opened on the board. */
    private static int rewards;

    public static void setCacheSize(int size) {
        cacheSize = size;
    }

    public static void setBufferSize(int size) {
        bufferSize = size;
    }

    /**
     * Reads the persisted values again, dropping unsaved changes. The first call opens the
     * store, so it must come after the sizes are set. A missing board is dealt anew.
     */
    public static void reload() {
        if (prefs == null) {
            // The store is opened on the first read, with whatever sizes are set by then.
            prefs = RmsCache.open("settings", bufferSize, cacheSize);
        }
        lastScreen = prefs.getInt(K_LAST_SCREEN);
        Integer v;
        // A missing count reads as 0.
        plays = (v = prefs.getInt(K_PLAYS)) != null ? v.intValue() : 0;
        slotState = toInts(prefs.getBytes(K_SLOT_STATE));
        slotItems = toInts(prefs.getBytes(K_SLOT_ITEMS));
        rewards = (v = prefs.getInt(K_REWARDS)) != null ? v.intValue() : 0;
        // If either array is missing, a fresh closed board is dealt and the other array is dropped
        // too.
        if (slotState == null || slotItems == null) {
            dealBoard();
        }
    }

    /**
     * Reads only once; later calls keep unsaved changes in memory.
     */
    private static void load() {
        if (prefs == null) {
            reload();
        }
    }

    /** Writes every value and the format version. */
    public static void save() {
        load();
        prefs.putInt(K_VERSION, VERSION);
        // Null is saved as a removed key, so hasSavedGame stays false after the next reload.
        if (lastScreen != null) {
            prefs.putInt(K_LAST_SCREEN, lastScreen.intValue());
        } else {
            prefs.discard(K_LAST_SCREEN);
        }
        prefs.putInt(K_PLAYS, plays);
        prefs.putBytes(K_SLOT_STATE, toBytes(slotState));
        prefs.putBytes(K_SLOT_ITEMS, toBytes(slotItems));
        prefs.putInt(K_REWARDS, rewards);
        prefs.flush();
    }

    /** Forgets the game in progress; the board and the play count stay. Not saved here. */
    public static void reset() {
        load();
        lastScreen = null;
    }

    /** Forgets everything but the volume and deals a closed board. Not saved here. */
    public static void resetAll() {
        load();
        lastScreen = null;
        plays = 0;
        rewards = 0;
        dealBoard();
    }

    /** True when the stored format is missing or older than this one. */
    public static boolean needsUpgrade() {
        load();
        Integer v;
        // A store without a version counts as older, so a new store also needs the upgrade.
        return (v = prefs.getInt(K_VERSION)) == null || v.intValue() < VERSION;
    }

    /** The volume as a 4-byte int, or null when it was never saved. */
    public static byte[] loadVolume() {
        load();
        return prefs.getBytes(K_VOLUME);
    }

    public static void saveVolume(int volume) {
        load();
        prefs.putInt(K_VOLUME, volume);
        // Only the volume is put before this flush; other changed values stay unsaved until save.
        prefs.flush();
    }

    public static boolean hasSavedGame() {
        load();
        return lastScreen != null;
    }

    public static void setLastScreen(int id) {
        load();
        // Kept in memory until save.
        lastScreen = new Integer(id);
    }

    /** Saved at once, since a later reload drops unsaved values. */
    public static void addPlays(int n) {
        load();
        plays += n;
        save();
    }

    /** One life per opened record slot. */
    public static int getLives() {
        load();
        int lives = 0;
        for (int i = 0; i < SLOTS; i++) {
            // The flags are summed, so only 0 and 1 may be stored in them.
            lives += slotState[i];
        }
        return lives;
    }

    /**
     * Gives one reward to open on the board, saved, and returns how many wait; -1 when every
     * closed slot already has its reward waiting, so there is nothing left to win.
     */
    public static int drawReward() {
        load();
        // 3 opened slots and 5 waiting rewards fill all 8, so nothing more is given.
        if (rewards + getLives() >= SLOTS) {
            return -1;
        }
        rewards++;
        save();
        return rewards;
    }

    /** Per record slot, 1 when opened, else 0. */
    public static int[] loadState() {
        load();
        // The array itself is returned; changes to it are written by the next save.
        return slotState;
    }

    /** Per record slot, the index of its item. */
    public static int[] loadData() {
        load();
        return slotItems;
    }

    /**
     * Buys coins by SMS and returns at once: the licence key for the price digit (-1: the
     * default ScreenSize.keyIndex) is checked and queued, and the task runs only when a paid
     * answer for it comes in.
     */
    public static void confirm(int price, Task task) {
        // -1 sends ScreenSize.keyIndex as text; price 3 sends "3".
        SmsListener.send(null, String.valueOf(price < 0 ? ScreenSize.keyIndex : price), task);
    }

    /** All slots closed; each item lies behind two of them, shuffled. */
    private static void dealBoard() {
        slotState = new int[SLOTS];
        slotItems = new int[SLOTS];
        for (int i = 0; i < SLOTS; i++) {
            // With 4 item names this gives 0, 1, 2, 3, 0, 1, 2, 3, so each item appears twice.
            slotItems[i] = i % GameText.itemNames.length;
        }
        // Fisher-Yates shuffle: j runs over 0..i, so every order is equally likely.
        for (int i = SLOTS - 1; i > 0; i--) {
            int j = Rand.nextInt(i + 1);
            int t = slotItems[i];
            slotItems[i] = slotItems[j];
            slotItems[j] = t;
        }
    }

    private static byte[] toBytes(int[] values) {
        byte[] data = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            // Values are cut to one byte, so flags and item indexes must stay within -128..127.
            data[i] = (byte) values[i];
        }
        return data;
    }

    private static int[] toInts(byte[] data) {
        if (data == null) {
            return null;
        }
        int[] values = new int[data.length];
        for (int i = 0; i < data.length; i++) {
            // Bytes are signed, so a stored value above 127 would come back negative.
            values[i] = data[i];
        }
        return values;
    }
}
