/*
 * A boss creep whose variant, Z08 or Z09, is picked from the level label. Each variant brings its
 * own effect animation, frame tables, hitbox and saved size. Every animation or direction change
 * resets the body to that saved size and copies frames, play mode and size into the effect sprite.
 * That sprite is drawn with a health bar scaled against the health captured in applyStats. For
 * Z09, onTick fires an alarm event on a fixed tick period. Saving writes timer, size and max
 * health before the effect sprite's own state, and reading restores them in the same order.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import com.dralafen.Config;
import com.dralafen.GameHelper;

public final class Boss extends Creep {
    /**
     * Set from health in applyStats, so it holds the starting value the health bar is measured
     * against.
     */
    private int maxHealth;
    /**
     * Boss size chosen in selectVariant; onAnimationChange restores width and height from these
     * before each frame change.
     */
    private int savedWidth;
    private int savedHeight;
    /**
     * Tick counter read only by the Z09 variant to pace its alarm event.
     */
    private int timer2;
    private FrameAnimation effectSprite;
    private static byte[] spriteBytesA = { 3, 4, 5 };
    private static byte[] spriteBytesB = { 0, 1, 2 };
    private static byte[] spriteBytesC = { 1 };
    private static byte[] spriteBytesD = new byte[1];
    /**
     * Built lazily in selectVariant with length equal to the Z08 effect frameDelay of 4, every
     * byte 1; Z09 builds its own table J the same way with length 5.
     */
    private static byte[] spriteBytesE = null;  
    private static byte[] spriteBytesF = { 3, 4, 5 };
    private static byte[] spriteBytesG = { 0, 1, 2 };
    private static byte[] spriteBytesH = { 1 };
    private static byte[] spriteBytesI = new byte[1];
    private static byte[] spriteBytesJ = null;

    public Boss() {
        this.setType(Config.BOSS_ID);
        this.setMaxCharge(1);
        this.normalState = new GuardRunState();
    }

    protected final void onAnimationChange(int oldId,
            int oldDirection, int newId, int newDirection) {
        // Width and height go back to the saved boss size before the parent runs, so the parent
        // and the effect sprite below both work from it.
        this.width = this.savedWidth;
        this.height = this.savedHeight;
        super.onAnimationChange(oldId, oldDirection, newId, newDirection);
        if (this.effectSprite != null) {
            this.effectSprite.setFrames(this.frameSequence);
            this.effectSprite.playMode = this.renderMode;
            this.effectSprite.setWidth(this.width);
            this.effectSprite.setHeight(this.height);
        }
    }

    public final void setDirection(int direction) {
        super.setDirection(direction);

        if (this.effectSprite != null) {
            this.effectSprite.playMode = this.renderMode;
        }
    }

    protected final void applyStats() {
        super.applyStats();
        this.maxHealth = this.health;
    }

    /**
     * Chooses by levelData.label, which applyRegion sets before this call; any other label leaves
     * effectSprite null, so draw and updateBehavior skip it.
     */
    protected final void selectVariant(String label) {
    	
        if (Strings.matches(this.levelData.label, "Z08")) {
            this.setMaxCharge(10);
            this.effectSprite = Assets.getZombieAnim8();
            this.effectSprite.frameDelay = 4;
            if (spriteBytesE == null) {
                spriteBytesE = GameHelper.createFilledBytes(
                        this.effectSprite.frameDelay, (byte) 1);
            }

            this.frameBytesA = spriteBytesA;
            this.frameBytesB = spriteBytesB;
            this.frameBytesC = spriteBytesC;
            this.frameBytesD = spriteBytesD;
            this.frameBytesE = spriteBytesE;
            this.hitboxWidth = 70;
            this.savedWidth = 163;
            this.savedHeight = 92;
        } else if (Strings.matches(this.levelData.label, "Z09")) {
            this.setMaxCharge(20);
            this.effectSprite = Assets.getZombieAnim9();
            this.effectSprite.frameDelay = 5;
            if (spriteBytesJ == null) {
                spriteBytesJ = GameHelper.createFilledBytes(
                        this.effectSprite.frameDelay, (byte) 1);
            }

            this.frameBytesA = spriteBytesF;
            this.frameBytesB = spriteBytesG;
            this.frameBytesC = spriteBytesH;
            this.frameBytesD = spriteBytesI;
            this.frameBytesE = spriteBytesJ;
            this.hitboxWidth = 90;
            this.savedWidth = 245;
            this.savedHeight = 145;
            // Only the Z09 variant clears its alarm timer here.
            this.timer2 = 0;
        }

    }

    protected final void onTick() {
        super.onTick();

        if (this.levelData != null) {
            // For Z09, timer2 counts ticks and, on reaching TIMER_SECONDS * 60, wraps to 0 and
            // sends EVENT_ALARM; the count still wraps when no listener is set.
            if (Strings.matches(this.levelData.label, "Z09")) {
                this.timer2++;
                if (this.timer2 >= Config.TIMER_SECONDS * 60) {
                    this.timer2 = 0;
                    if (this.listener != null) {
                        this.listener.onEvent(Config.EVENT_ALARM, null, this);
                    }
                }
            }

        }
    }

    /**
     * True only on the first tick of an effect frame whose value is 4; expects effectSprite to
     * exist.
     */
    public final boolean isComboReady() {
        return this.effectSprite.frameTicks == 1
                && this.effectSprite.frames[this.effectSprite
                        .frameIndex] == 4;
    }

    /**
     * The state argument is ignored; the answer is whether the effect animation has reached its
     * last frame.
     */
    public final boolean isAtTarget(int state) {
        return this.effectSprite.isAtLastFrame();
    }

    public final void draw(Graphics g) {
        if (this.effectSprite != null) {
            int x = this.getScreenX();
            int y = this.getScreenY();
            this.effectSprite.paint(g, x, y);
            // The bar is half the boss width and centred: width 163 gives a bar 81 wide at x + 41,
            // filled to 81 * health / maxHealth, so half health fills 40.
            int healthWidth = this.width >> 1;
            int offsetX = x + (this.width - healthWidth >> 1);
            g.setColor(16711680);
            g.fillRect(offsetX, y, (int)
                    (healthWidth * (this.health / (float) this.maxHealth)), 8);
            g.setColor(16777215);
            g.drawRect(offsetX, y, healthWidth, 8);
        }

        this.renderOverlay(g);
    }

    protected final void updateBehavior() {
        if (this.effectSprite != null) {
            this.effectSprite.nextFrame();
        }
    }

    /**
     * Field order here must match readExtra exactly.
     */
    protected final void writeExtra(
            DataOutputStream out) throws IOException {
        out.writeInt(this.timer2);
        out.writeInt(this.savedWidth);
        out.writeInt(this.savedHeight);
        out.writeInt(this.maxHealth);
        this.effectSprite.save(out);
    }

    public final void readExtra(DataInputStream in)
            throws IOException {
        this.timer2 = in.readInt();
        this.savedWidth = in.readInt();
        this.savedHeight = in.readInt();
        this.maxHealth = in.readInt();

        // Creep.read calls applyRegion first, so levelData is set and selectVariant has already
        // built a sprite; a fresh animation is fetched for the label and then given the saved
        // frame state.
        if (Strings.matches(this.levelData.label, "Z08")) {
            this.effectSprite = Assets.getZombieAnim8();
        } else if (Strings.matches(this.levelData.label, "Z09")) {
            this.effectSprite = Assets.getZombieAnim9();
        }

        this.effectSprite.load(in);
    }
}
