/*
 * A menu screen that does nothing on update and paints nothing. It passes -1 to the MenuScreen
 * constructor.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class EmptyBlock extends MenuScreen {

    public EmptyBlock() {
        super(-1);
    }

    protected final void onUpdate() {
    }

    protected final void paintContent(final Graphics g) {

    }
}
