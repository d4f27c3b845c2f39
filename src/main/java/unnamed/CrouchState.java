/*
 * Crouch state: on entry it plays the crouch animation with the fighter grounded and blocking, and
 * once that animation reaches its target it switches to Fighter.attackState.
 */
package unnamed;

import com.dralafen.Config;

public class CrouchState implements Registry {

	
	public void enter(Fighter fighter) {
		fighter.setAnimation(Config.CROUCH_ANIM);
		fighter.grounded = true;
		fighter.blocking = true;
	}

	
	public void update(Fighter fighter) {
		boolean done = fighter.isAtTarget(Config.CROUCH_ANIM);
		
		if (done) {
			fighter.setState(Fighter.attackState);
		}
	}

	
	public boolean isLooping() {
		return false;
	}

	
}
