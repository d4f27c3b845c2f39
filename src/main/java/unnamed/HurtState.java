/*
 * Plays the hurt animation with the fighter neither grounded nor blocking. It sends the hurt event
 * on entry and the hurt-done event on each update while the animation is at its target. It never
 * switches state itself; both events are skipped when there is no listener.
 */
package unnamed;

import com.dralafen.Config;

public final class HurtState implements Registry {

	
	public final void enter(Fighter fighter) {
		fighter.setAnimation(Config.HURT_ANIM);
		fighter.blocking = false;
		fighter.grounded = false;		
		
		if (fighter.listener != null) {
			fighter.listener.onEvent(Config.HURT_EVENT, null, fighter);
		}
	}

	
	public final void update(Fighter fighter) {
		boolean done = fighter.isAtTarget(Config.HURT_ANIM);
		
		if (done) {
			if (fighter.listener != null) {
				fighter.listener.onEvent(Config.HURT_DONE_EVENT, null, fighter);
			}
		}
		
	}

	
	public final boolean isLooping() {
		return false;
	}

	
}
