/*
 * Steers a fighter at one target. A lone target is taken as is, and among several the closest by x
 * of those not facing left is picked. It then steps the actor toward the target's attack box, or
 * activates once its body box overlaps that box.
 */
package unnamed;

import com.dralafen.Config;

public final class ProximityHandler implements Holder {
    EventList targets;

    public final void apply(Actor actor) {
        Fighter target = null;

        if (this.targets.size() == 1) {
            target = (Fighter) this.targets.get();
        } else if (this.targets.size() > 1) {
            int minDistance = Integer.MAX_VALUE;
            int count = this.targets.size();
            for (int i = 0; i < count; i++) {
                Fighter candidate =
                    (Fighter) this.targets.get(i);
                // Fighters facing left are skipped; if all are, no target is chosen and nothing
                // happens.
                if (!candidate.facingLeft) {
                    int distance = Math.abs(
                            candidate.getX()
                                    - actor.getX());
                    if (distance < minDistance) {
                        minDistance = distance;
                        target = candidate;
                    }
                }
            }
        }

        if (target != null) {
            Fighter self = (Fighter) actor;
            Rect bodyBox = self.getBodyBox();
            Rect attackBox = target.getAttackBox();

            // Equal x without overlap leads to no move.
            if (!bodyBox.intersects(attackBox)) {
                if (bodyBox.x < attackBox.x) {
                    self.advance();
                } else if (bodyBox.x > attackBox.x) {
                    self.retreat();
                }
            } else {
                self.activate();
            }
        }
    }

    public final int priority() {
        return Config.PROXIMITY_PRIORITY;
    }
}
