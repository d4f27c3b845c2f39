/*
 * Plays the guard animation, grounded and not blocking, and loops with an empty update, so it
 * lasts until other code sets a new state.
 */
package unnamed;

import com.dralafen.Config;

public final class GuardState implements Registry {

	public final void enter(Fighter fighter) {
		fighter.setAnimation(Config.GUARD_ANIM);
		fighter.grounded = true;
		fighter.blocking = false;
	}

	
	public final void update(Fighter fighter) {
		
	}

	
	public final boolean isLooping() {
		return true;
	}

	
}
