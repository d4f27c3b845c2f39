package unnamed;

/**
 * A timed action that, when fired, builds the end-of-game screen from the stage data and the
 * tallied counters.
 */
public final class PendingSpawn extends TimedAction {

	private int zombieCount;
	private SelectionListener listener;
	private int stageNumber;
	private Screen nextScreen;
	private int bonusPoints;
	
	/**
	 * Package-private counters filled in before fire() and passed through unchanged.
	 */
	int zombieCounter, bonusCounter, rescueCounter, trumCounter;
	long finishCounter;
	int healthCounter, timeCounter, rowThreshold;

	
	public PendingSpawn(int stageNumber, 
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
				zombieCounter, bonusCounter, 
				rescueCounter, trumCounter, 
				finishCounter, healthCounter,
				timeCounter,
				rowThreshold
				);
		ScreenManager.getInstance().show(endScreen);
	}

	
}
