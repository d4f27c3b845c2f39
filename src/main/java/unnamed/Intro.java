/*
 * An actor drawn from the box frame sheet, with setSheet given 1 and 2.
 */
package unnamed;

import com.dralafen.Config;

public final class Intro extends Actor {

    public Intro() {
        super(Config.INTRO_ID);
        this.setSheet(Assets.getBoxFrame(), 1,
                2);
    }

    static {
        byte[] lookupTableA = new byte[2];
        lookupTableA[1] = 1;
    }
}
