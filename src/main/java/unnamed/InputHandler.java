package unnamed;

import com.dralafen.Config;

/**
 * Applies movement keys to a fighter and sends single-shot action keys to the last fighter it
 * applied to.
 */
public final class InputHandler implements ValueHandler, Holder {

	private int heldKey;
	private Fighter target;
	private boolean pressHandled;
	
	
	public final void onKeyRepeated(int heldKey) {
		this.heldKey = heldKey;
	}
	
	
	// heldKey holds a raw key code
	public final void apply(Actor actor) {
		Fighter fighter = (Fighter)actor;
		
		target = fighter;
		
		if (heldKey == 97 || heldKey == 202) {
			fighter.retreat();
		} else if (heldKey == 96 || heldKey == 204) {
			fighter.advance();
		} else if (heldKey == 95 || heldKey == 110 || heldKey == 203) {
			fighter.activate();
		} else {
			// Any key that is not a movement key falls back to the attack state, including no key.
			fighter.setState(Fighter.attackState);
		}
	}

	
	public final int priority() {
		return Config.INPUT_HANDLER_ID;
	}

	
	/**
	 * The pressHandled flag lets only one action through per press. Any key release clears it. Nothing
	 * happens before apply has set a target, and the target must be a Creature.
	 */
	public final void onKeyPressed(int key) {
		if (key == 135 || key == 206) {
			if (target != null) {
				if (!pressHandled) {
					pressHandled =true;
					((Creature)target).useSpecial();
				}
			}
		} else if (key == 149 || key == 214) {
			if (target != null) {
				if (!pressHandled) {
					pressHandled =true;
					((Creature)target).onTouch();
				}
			}
		} else if (key == 150 || key == 99
				|| key == 216) {
			if (target != null) {
				if (!pressHandled) {
					pressHandled =true;
					((Creature)target).onRelease();
				}
			}
		} else if (key == 151 || key == 221) {
			if (target != null) {
				if (!pressHandled) {
					pressHandled =true;
					((Creature)target).onTimer();
				}
			}
		} else if (key == 142 || key == 217) {
			if (target != null) {
				if (!pressHandled) {
					pressHandled =true;
					((Creature)target).onReset();
				}
			}
		}
	}

	
	public final void onKeyReleased(int key) {
		pressHandled =false;
	}

	
}
