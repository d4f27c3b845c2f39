package unnamed;

/**
 * Listener receiving an int value
 */
public interface IntListener {
	/**
	 * Process
	 * @param index
	 */
	void onValue(int index);
}
