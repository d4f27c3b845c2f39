/*
 * Timed action that, when fired, builds an EndGameScreen from its constructor arguments plus the
 * package-visible stats fields and shows it through GameMenu. The stats fields are never set in
 * this class, so any field left unset is passed as zero.
 */
package unnamed;

public final class ResultScreen extends TimedAction {

	private int zombieCount;
	private SelectionListener listener;
	private int result;
	private Screen nextScreen;
	private int height;
	
	int healthPercent, kills, bonus, rescued;
	long timeMs;
	int reward, rank, total;

	
	public ResultScreen(int result, 
			int zombieCount, Screen nextScreen, 
			SelectionListener listener, 
			int height) {
		this.zombieCount = zombieCount;
		this.listener = listener;
		this.result = result;
		this.nextScreen = nextScreen;
		this.height = height;
	}

	
	public final void fire() {
		EndGameScreen endScreen = new EndGameScreen(
				result,
				zombieCount, 
				nextScreen,
				listener, 
				height,
				healthPercent, kills, 
				bonus, rescued, 
				timeMs, reward,
				rank,
				total
				);
		GameMenu.getInstance().showWidget(endScreen, false);
	}

	
}
