/*
 * A projectile sprite that plays five cells of an explosion sheet and belongs to a team, so it can
 * hit only fighters of other teams. setup sets the sheet and then places the sprite centered on
 * and above the given point. It is called again by read before the inherited state is restored. On
 * each update it calls startTimer(1) whenever isAtTarget(0) holds, before the inherited update.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import com.dralafen.Config;

public final class Bullet extends Actor {

    private static byte[] framesFive = { 0, 1, 2, 3, 4};
    public int range = 1000;

    public Bullet() {
        super(Config.BULLET_KIND);
        setFrameDelay(2);
    }

    public final void setup(int x, int y, int direction, int team, int range) {
        setSheet(Assets.getExplosionFrame(), 1, 5);
        // Width and height are known only after setSheet, so the point given becomes the bottom
        // center; with 20-wide cells, x=100 puts the left edge at 90.
        setPosition(x - (width >> 1), y - height);
        setFrameSequence(framesFive);
        setDirection(direction);
        this.team = team;
        this.range = range;
    }

    public final void update() {
        if (isAtTarget(0)) {
            startTimer(1);
        }
        super.update();
    }

    /**
     * A fighter on this bullet's team is never hit. Otherwise a hit
     * counts only once, when frame 0 is shown right after a frame advance.
     */
    public final boolean canHit(Fighter f) {
        if (team == f.team) {
            return false;
        }
        if (f.grounded && frameTimer == 1 && frameSequence[currentFrame] == 0 && !f.dead && !f.facingLeft) {
            if (getBounds().intersects(f.getAttackBox())) {
                return true;
            }
        }
        return false;
    }

    // Save and restore
    public final void write(DataOutputStream output) throws IOException {
        output.writeInt(range);
        super.write(output);
    }

    public final void read(DataInputStream input) throws IOException {
        range = input.readInt();
        // setup runs with the x, y, direction and team held before super.read, which then restores
        // the saved ones.
        setup(x, y, direction, team, range);
        super.read(input);
    }
}
