/*
 * Plays the walk animation, grounded and not blocking, then switches to attack when it reaches its
 * target. enter and update are final, so a subclass can change only isLooping.
 */
package unnamed;

import com.dralafen.Config;

public class WalkState implements Registry {

	
	public final void enter(Fighter fighter) {
		fighter.setAnimation(Config.WALK_ANIM);
		fighter.blocking = false;
		fighter.grounded = true;
	}

	
	public final void update(Fighter fighter) {
		boolean done = fighter.isAtTarget(Config.WALK_ANIM);
		
		if (done) {
			fighter.setState(Fighter.attackState);
		}
	}

	
	public boolean isLooping() {
		return false;
	}

	
}
