/*
 * Crouch state that loops and has an empty update, so it never moves to attack by itself.
 */
package unnamed;

public final class CrouchIdleState extends CrouchState {

	
	public final void update(Fighter fighter) {
	}

	
	public final boolean isLooping() {
		return true;
	}

	
}
