/*
 * Plays the death animation with the fighter neither grounded nor blocking, and sends the death
 * event to the listener on each update while the animation is at its target.
 */
package unnamed;

import com.dralafen.Config;

public final class DeathState implements Registry {

	
	public final void enter(Fighter person) {
		person.setAnimation(Config.DEATH_ANIM);
		person.grounded = false;
		person.blocking = false;
	}

	
	public final void update(Fighter person) {
		boolean done = person.isAtTarget(Config.DEATH_ANIM);
		
		if (done) {
			person.getListener().onEvent(Config.DEATH_EVENT, null, person);
		}
	}

	
	public final boolean isLooping() {
		return false;
	}

	
}
