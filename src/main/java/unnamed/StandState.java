/*
 * Plays the stand animation, grounded and not blocking, and loops with an empty update, so it
 * lasts until another state is set.
 */
package unnamed;

import com.dralafen.Config;

public final class StandState implements Registry {

	
	public final void enter(Fighter fighter) {
		fighter.setAnimation(Config.STAND_ANIM);
		fighter.blocking = false;
		fighter.grounded = true;
	}

	
	public final void update(Fighter fighter) {

	}

	
	public final boolean isLooping() {
		return true;
	}

	
}
