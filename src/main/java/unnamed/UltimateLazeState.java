/*
 * Plays the action animation, grounded and blocking. On entry it asks the listener, through an
 * effect-text event, for "ultimatelaze" at offset (75, -25). It switches to attack when the
 * animation reaches its target.
 */
package unnamed;

import com.dralafen.Config;

public final class UltimateLazeState implements Registry {

	
	public final void enter(Fighter fighter) {
		fighter.setAnimation(Config.ACTION_ANIM);
		fighter.grounded = true;
		fighter.blocking = true;		
		
		if (fighter.listener != null) {
			SpawnSpec laze = new SpawnSpec();
			laze.x = 75;
			laze.y = -25;
			laze.text = "ultimatelaze";
			fighter.listener.onEvent(Config.EFFECT_TEXT_EVENT, laze, fighter);
		}
	}

	
	public final void update(Fighter fighter) {
		if (fighter.isAtTarget(Config.ACTION_ANIM)) {
			fighter.setState(Fighter.attackState);
		}
	}

	
	public final boolean isLooping() {
		return false;
	}

	
}
