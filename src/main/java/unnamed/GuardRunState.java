/*
 * Walk state that reports itself as looping; enter and update come from WalkState.
 */
package unnamed;

public final class GuardRunState extends WalkState {

	public final boolean isLooping() {
		return true;
	}

}
