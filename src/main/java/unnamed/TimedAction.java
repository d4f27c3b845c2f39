package unnamed;

import java.util.Vector;

/**
 * An action run once after a number of game ticks; the game loop counts every scheduled action
 * down through tickAll.
 */
public abstract class TimedAction {

	private static Vector scheduled = new Vector();

	private int ticks;

	/**
	 * Scheduling an action again restarts its count. A count of 0 or less fires on the next tick.
	 */
	public final void schedule(int ticks) {
		this.ticks = ticks;
		// Each action is listed at most once, whatever the number of schedule calls.
		if (!scheduled.contains(this)) {
			scheduled.addElement(this);
		}
	}

	public abstract void fire();

	/**
	 * Called once per tick. Due actions are taken off the list before they fire, so an action may
	 * schedule itself or others again from fire.
	 */
	public static void tickAll() {
		// Walks backwards so removing the current entry skips nothing. Actions added during fire
		// go on the end and are not counted until the next call.
		for (int i = scheduled.size() - 1; i >= 0; i--) {
			TimedAction action = (TimedAction) scheduled.elementAt(i);
			action.ticks--;
			if (action.ticks <= 0) {
				scheduled.removeElementAt(i);
				action.fire();
			}
		}
	}
}
