/*
 * Plays the reload animation, airborne and not blocking, and queues the transform sound on entry.
 * While the creature is alive, each update sends the hurt event. When the animation reaches its
 * target, it switches to attack.
 */
package unnamed;

import com.dralafen.Config;

public final class ReloadState implements Registry {

			
	public final void enter(Fighter fighter) {
		fighter.setAnimation(Config.RELOAD_ANIM);
		fighter.grounded = false;
		fighter.blocking = false;
		
		Assets.refreshTransformSound(true);
	}

	
	public final void update(Fighter fighter) {
		// Precondition: the fighter must be a Creature, or this cast throws.
		Creature creature = (Creature)fighter;
		
		if (creature.isAlive()) {
			if (fighter.listener != null) {
				fighter.listener.onEvent(Config.HURT_EVENT, null, fighter);
			}
		}
		
		boolean done = fighter.isAtTarget(Config.RELOAD_ANIM);		
		
		if (done) {			
			fighter.setState(Fighter.attackState);
		}
	}

	
	public final boolean isLooping() {
		return false;
	}


	
}
