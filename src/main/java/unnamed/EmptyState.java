/*
 * Non-looping state whose enter does nothing and whose update only prints a console message.
 */
package unnamed;

public final class EmptyState implements Registry {

	
	public final void enter(Fighter fighter) {
	}

	
	public final void update(Fighter fighter) {
		System.out.println("Empty state!");
	}

	
	public final boolean isLooping() {
		return false;
	}

	
}
