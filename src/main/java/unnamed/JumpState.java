/*
 * Plays the jump animation, airborne and not blocking. Its update is empty and final, so some
 * other code has to end the jump.
 */
package unnamed;

import com.dralafen.Config;

public class JumpState implements Registry {

	
	public void enter(Fighter fighter) {
		fighter.setAnimation(Config.JUMP_ANIM);
		fighter.grounded = false;
		fighter.blocking = false;
	}

	
	public final void update(Fighter fighter) {
	}

	
	public final boolean isLooping() {
		return false;
	}

	
}
