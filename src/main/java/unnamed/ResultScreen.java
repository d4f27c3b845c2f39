package unnamed;

/**
 * A timed action that, when fired, builds the end-of-game screen from the stage data and the
 * tallied counters.
 */
public final class ResultScreen extends TimedAction {

	private int zombieCount;
	private SelectionListener listener;
	private int stageNumber;
	private Screen nextScreen;
	private int bonusPoints;
	
	/**
	 * Package-private counters filled in before fire() and passed through unchanged.
	 */
	int healthPercent, kills, bonus, rescued;
	long timeMs;
	int reward, rank, total;

	
	public ResultScreen(int stageNumber, 
			int zombieCount, Screen nextScreen, 
			SelectionListener listener, 
			int bonusPoints) {
		this.zombieCount = zombieCount;
		this.listener = listener;
		this.stageNumber = stageNumber;
		this.nextScreen = nextScreen;
		this.bonusPoints = bonusPoints;
	}

	
	public final void fire() {
		EndGameScreen endScreen = new EndGameScreen(
				stageNumber,
				zombieCount, 
				nextScreen,
				listener, 
				bonusPoints,
				healthPercent, kills, 
				bonus, rescued, 
				timeMs, reward,
				rank,
				total
				);
		GameMenu.getInstance().showWidget(endScreen, false);
	}

	
}
