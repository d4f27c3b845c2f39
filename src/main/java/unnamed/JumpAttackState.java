/*
 * Jump that runs JumpState's setup and then reports the fighter's damage to GameHelper.
 */
package unnamed;

import com.dralafen.GameHelper;

public final class JumpAttackState extends JumpState {

	
	public final void enter(Fighter fighter) {
		super.enter(fighter);
		GameHelper.notifyEvent(fighter, fighter.damage);
	}

	
	
}
