package unnamed;

/**
 * Base of the game's stores: holds the one record-store cache they share.
 */
public class StorageBase {

    /**
     * Opened when a store class is first used, which is after Settings has been given the index
     * record size (setCacheSize) and the data block size (setBufferSize).
     */
    public static final RmsCache store = RmsCache.open("zombies", Settings.bufferSize, Settings.cacheSize);
}
