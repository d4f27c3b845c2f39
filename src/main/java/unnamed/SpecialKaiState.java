/*
 * Plays the action animation, grounded and blocking. On entry it asks the listener, through an
 * effect-text event, for "specialkai" at offset (45, -25). It switches to attack when the
 * animation reaches its target.
 */
package unnamed;

import com.dralafen.Config;

public final class SpecialKaiState implements Registry {

	
	public final void enter(Fighter fighter) {
		fighter.setAnimation(Config.ACTION_ANIM);
		fighter.grounded = true;
		fighter.blocking = true;
		
		if (fighter.listener != null) {
			SpawnSpec kame = new SpawnSpec();
			kame.x = 45;
			kame.y = -25;
			kame.text = "specialkai";
			fighter.listener.onEvent(Config.EFFECT_TEXT_EVENT, kame, fighter); 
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
