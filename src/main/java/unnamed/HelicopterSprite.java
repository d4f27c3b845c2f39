package unnamed;

/**
 * The rescue helicopter of the ending: a two-frame rotor animation from /end/frm-helicopter
 * (2 columns, 1 row), moved by EndingScreen.
 */
public final class HelicopterSprite extends Actor {

	/**
	 * One row of two rotor frames, as in the sheet.
	 */
	public HelicopterSprite() {
		super(0);
		setSheet(ResourceLoader.getImage("/end/frm-helicopter"), 1, 2);
		// The two rotor frames are shown in turn.
		setFrameSequence(new byte[] { 0, 1 });
		setFrameDelay(1);
	}
}
