/*
 * An effect sprite configured by name into one of ten numbered kinds, each with its own sheet,
 * frame sequence and delay. update applies per-kind motion before the inherited update. Most kinds
 * stay put and call startTimer(1) whenever isAtTarget(0) holds, freeze also drifts 2 pixels per
 * tick, and explosion slides down for five ticks before sending an explode event. Kinds 5 and 7
 * draw as beams tiled to the screen edge. Save data starts with the name so read can rebuild the
 * sheet through configure.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import com.dralafen.Config;

public final class Skill extends Actor {
    /**
    * NORMAL chi co 2 frame
    * PIERCING chi co 2 frame
    * FREEZE chi co 4 frame
    * EXPLOSION co 4 frame
    */
    private static byte[] framesTwo = { 0, 1 },
            framesFour = { 0, 1, 2, 3 },
            framesEight = { 0, 1, 2, 3, 0, 1, 2, 3},
            framesPair = { 1, 3};
    
    /**
     * Set by configure: 1 normal, 2 piercing, 3 freeze, 4 explosion, 5 laze, 6 kai, 7 specialkai,
     * 8 ultimatelaze, 9 rainbomb, 10 firingbomb; it stays 0 until a name matches.
     */
    private int kind;
    
    private String name;
    
    /**
     * Horizontal speed, its change per tick and a tick counter, used by the explosion kind; count
     * is also cleared for the two bomb kinds.
     */
    private int dx,
            step,
            count;
    
    /**
     * Carried in the explode event and saved; configure does not set it.
     */
    public int power;

    public Skill() {
        super(Config.SKILL_KIND);
    }

    /**
     * Sheets must divide evenly by the grid given. An unknown name leaves kind and sheet unchanged
     * but still stores the name, direction and team.
     */
    public final void configure(String s, int dir, int team) {
        if (Strings.matches(s, "normal")) {
            kind = 1;
            setSheet(Assets.getEffectFrame1(), 1, 2);
            setFrameSequence(framesTwo);
            setFrameDelay(1);
        } else if (Strings.matches(s, "piercing")) {
            kind = 2;
            setSheet(Assets.getEffectFrame2(), 1, 2);
            setFrameSequence(framesTwo);
            setFrameDelay(2);
        } else if (Strings.matches(s, "explosion")) {
            kind = 4;
            setSheet(Assets.getEffectFrame5(), 1, 4);
            setFrameSequence(framesFour);
            setFrameDelay(1);
            // Explosion starts at speed -12 with step +2, and facing right flips both, so the
            // speed shrinks toward zero from either side.
            dx = -12;
            step = 2;
            count = 0;
            if (dir == Config.RIGHT) {
                dx = 12;
                step = -2;
            }
        } else if (Strings.matches(s, "freeze")) {
            kind = 3;
            setSheet(Assets.getEffectFrame4(), 1, 4);
            setFrameSequence(framesFour);
            setFrameDelay(3);
        } else if (Strings.matches(s, "laze")) {
            kind = 5;
            setSheet(Assets.getEffectFrame3(), 1, 4);
            setFrameSequence(framesPair);
            setFrameDelay(1);
        } else if (Strings.matches(s, "kai")) {
            kind = 6;
            setSheet(Assets.getEffectFrame6(), 1, 2);
            setFrameSequence(framesTwo);
            setFrameDelay(1);
        } else if (Strings.matches(s, "specialkai")) {
            kind = 7;
            setSheet(Assets.getEffectFrame8(), 1, 4);
            setFrameSequence(framesPair);
            setFrameDelay(3);
        } else if (Strings.matches(s, "ultimatelaze")) {
            kind = 8;
            setSheet(Assets.getEffectFrame10(), 1, 4);
            setFrameSequence(framesEight);
            setFrameDelay(3);
        } else if (Strings.matches(s, "rainbomb")) {
            kind = 9;
            setSheet(Assets.getRocketFrame(), 1, 6);
            // The bomb kinds cut a six-cell sheet but play only cells 0 to 3.
            setFrameSequence(framesFour);
            setFrameDelay(1);
            count = 0;
        } else if (Strings.matches(s, "firingbomb")) {
            kind = 10;
            setSheet(Assets.getRocketFrame(), 1, 6);
            setFrameSequence(framesFour);
            setFrameDelay(1);
            count = 0;
        }
        name = s;
        setDirection(dir);
        this.team = team;
    }

    public final void update() {
        switch (kind) {
            case 1:
            case 2:
            case 5:
            case 6:
            case 7:
            case 8:
                // These kinds do not move; only the isAtTarget(0) check runs each tick.
                if (isAtTarget(0)) {
                    startTimer(1);
                }
                break;
            case 3:
                if (direction == Config.LEFT) {
                    move(-2, 0);
                } else if (direction == Config.RIGHT) {
                    move(2, 0);
                }
                if (isAtTarget(0)) {
                    startTimer(1);
                }
                break;
            case 4:
                // For the left-facing start, dx goes -10, -8, -6, -4, -2 over five ticks while y
                // grows by 4 each time, a total of 30 left and 20 down. A dx of 0 would be
                // replaced by -step, but these starting values never reach 0 within five ticks.
                if (count < 5) {
                    count++;
                    dx += step;
                    if (dx == 0) {
                        dx = -step;
                    }
                    move(dx, 4);
                } else {
                    // From the sixth update on, every tick sends EVENT_EXPLODE at the sprite's
                    // bottom center with power and Config.TEAM_PLAYER, but only when a listener is
                    // set; startTimer(1) runs either way.
                    if (listener != null) {
                        //create explosion
                        listener.onEvent(Config.EVENT_EXPLODE, new EventData(getX() + (getWidth() >> 1), getY() + getHeight(),
                                power, Config.TEAM_PLAYER), this);
                    }
                    startTimer(1);
                }
                break;
        }
        super.update();
    }

    public final void draw(Graphics g) {
        // Beam kinds tile exactly like Shot mode 2: heads from the sequence cell, body tiles from
        // the cell before it.
        if (kind == 5 || kind == 7) {
            int ax = getScreenX();
            int ay = getScreenY();
            g.drawRegion(image, width * (frameSequence[currentFrame]), 0, width, height, renderMode, ax, ay, 0);
            if (direction == Config.LEFT) {
                ax -= width;
                while (ax > -width) {
                    g.drawRegion(image, width * (frameSequence[currentFrame] - 1), 0, width, height, renderMode, ax, ay, 0);
                    ax -= width;
                }
            } else if (direction == Config.RIGHT) {
                ax += width;
                while (ax < Display.screenWidth) {
                    g.drawRegion(image, width * (frameSequence[currentFrame] - 1), 0, width, height, renderMode, ax, ay, 0);
                    ax += width;
                }
            }
        } else {
            super.draw(g);
        }
    }

    /**
     * The name is written first because read needs it for configure; configure must have run
     * before write, since writeUTF throws on a null name.
     */
    public final void write(DataOutputStream output) throws IOException {
        output.writeUTF(name);
        output.writeInt(kind);
        output.writeInt(dx);
        output.writeInt(step);
        output.writeInt(count);
        output.writeInt(power);
        super.write(output);
    }

    public final void read(DataInputStream input) throws IOException {
        // configure rebuilds sheet, sequence and delay using the direction and team held before
        // super.read. The saved kind and counters read next then overwrite what configure set.
        name = input.readUTF();
        // configure
        configure(name, direction, team);
        kind = input.readInt();
        dx = input.readInt();
        step = input.readInt();
        count = input.readInt();
        power = input.readInt();
        super.read(input);
    }
}
