package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Loads images from the jar: a name without extension is read as "name.png", and the bare name is
 * tried when that entry is missing. A missing image gives null; nothing here throws a checked
 * exception, so it can be used from static initialisers.
 */
public final class ResourceLoader {

    /** Loader flag, cleared by the MIDlet's start-up. */
    public static boolean loaded;

    /**
     * No instances: every member is static.
     */
    private ResourceLoader() {
    }

    /**
     * Returns the raw file bytes of the image, or null when neither "name.png" nor "name" exists.
     * The array may end in unused zero bytes (see Assets.loadResourceBytes).
     */
    public static byte[] loadBytes(String name) {
        // The .png entry wins: "/end/frm-helicopter" tries "/end/frm-helicopter.png" before the
        // bare name.
        byte[] data = Assets.loadResourceBytes(name + ".png");
        if (data == null) {
            data = Assets.loadResourceBytes(name);
        }
        return data;
    }

    /**
     * Decodes PNG file bytes; null bytes give a null image.
     */
    public static Image createImage(byte[] data) {
        if (data == null) {
            return null;
        }
        // Only missing data gives null; Image.createImage throws IllegalArgumentException on bytes
        // it cannot decode.
        return Image.createImage(data, 0, data.length);
    }

    public static Image getImage(String name) {
        return createImage(loadBytes(name));
    }
}
