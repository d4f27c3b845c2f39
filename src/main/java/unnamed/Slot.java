/*
 * A plain holder pairing an index and a flag with an image; each new instance starts with the
 * image from Assets.getBloodiedScreen().
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class Slot {

    int index;
    boolean bool;
    Image image = Assets.getBloodiedScreen();
}
