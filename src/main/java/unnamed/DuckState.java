/*
 * Plays the duck animation with the fighter grounded but not blocking, then switches to
 * Fighter.attackState once that animation reaches its target.
 */
package unnamed;

import com.dralafen.Config;

public final class DuckState implements Registry {

	
	public final void enter(Fighter fighter) {
		fighter.setAnimation(Config.DUCK_ANIM);
		fighter.grounded = true;
		fighter.blocking = false;
	}

	
	public final void update(Fighter fighter) {
		boolean done = fighter.isAtTarget(Config.DUCK_ANIM);
		
		if (done) {
			fighter.setState(Fighter.attackState);
		}
	}

	
	public final boolean isLooping() {
		return false;
	}

	
}
