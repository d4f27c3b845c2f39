/*
 * Full-screen tutorial page that draws the tutorial image in the centre and waits for its back
 * softkey. On any selection it switches to the screen id passed to the constructor, so the caller
 * decides where the player goes next.
 */
package unnamed;

import com.dralafen.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TutorialScreen extends AbstractScreen implements SelectionListener {
	private Image tutorialImage = ResourceLoader.getImage("/tutorial");
	private int nextScreenId;

	public TutorialScreen(int nextScreenId) {
		super(16);
		this.nextScreenId = nextScreenId;
		this.setRightButton(new ImageLabel(Assets.getSoftkeyBack(), 1));
		this.setListener(this);
	}

	protected final void onUpdate() {
	}

	protected final void paintContent(Graphics g) {
		this.drawBackground(g);
		// Anchor 3 is HCENTER | VCENTER in MIDP Graphics, so the image's centre is placed at the
		// centre of the screen.
		g.drawImage(this.tutorialImage, Display.screenWidth >> 1, Display.screenHeight >> 1, 3);
	}

	/**
	 * The selected index is ignored; the back softkey is the only button set.
	 */
	public final void onItemSelected(int i) {
		((GameCanvas) GameMenu.getInstance()).changeScreen(this.nextScreenId);
	}
}
