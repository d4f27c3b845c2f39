package unnamed;

/**
 * A stack of spare objects for one actor type; count is the number held.
 */
public final class ActorSlot {

	private Object[] items = new Object[10];

	private int count;

	public final void add(Object item) {
		if (count == items.length) {
			// The capacity doubles when the array is full, from 10 to 20 to 40. It starts at 10,
			// so count * 2 is never 0.
			Object[] grown = new Object[count * 2];
			System.arraycopy(items, 0, grown, 0, count);
			items = grown;
		}
		items[count++] = item;
	}

	/**
	 * Returns the last object added, or null when none is held.
	 */
	public final Object take() {
		if (count == 0) {
			return null;
		}
		Object item = items[--count];
		// The emptied slot is cleared so the stack keeps no reference to an object it has handed
		// out.
		items[count] = null;
		return item;
	}

	/**
	 * Keeps only the first n objects held; a larger n than the count held is ignored.
	 */
	public final void setCount(int n) {
		while (count > n) {
			items[--count] = null;
		}
	}
}
