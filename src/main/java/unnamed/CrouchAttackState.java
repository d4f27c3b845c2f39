/*
 * Crouch variant whose entry reports the fighter's damage to GameHelper and sends the
 * crouch-attack event; it does not run CrouchState's animation or flag setup.
 */
package unnamed;

import com.dralafen.Config;
import com.dralafen.GameHelper;

public final class CrouchAttackState extends CrouchState {
	
	
	public final void enter(Fighter fighter) {		
		GameHelper.notifyEvent(fighter, fighter.damage);
		if (fighter.getListener() != null) {
			fighter.getListener().onEvent(Config.CROUCH_ATTACK_EVENT, null, fighter);
		}
	}

	
}
