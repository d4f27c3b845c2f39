/*
 * Shows the tutorial image as an overlay centred on the screen, sized exactly to the image, with a
 * cancel softkey. Cancelling removes the overlay and sets the cache's notified flag; GameScreen
 * checks that flag so the tutorial does not pop up on its own again.
 */
package unnamed;

import com.dralafen.CacheStore;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TutorialDialog extends TitledOverlay implements SelectionListener {
	private Image tutorialImage = ResourceLoader.getImage("/tutorial");

	public TutorialDialog() {
		super(1);
		this.width = this.tutorialImage.getWidth();
		this.height = this.tutorialImage.getHeight();
		this.setBounds(((Display.screenWidth - this.width) >> 1), ((Display.screenHeight - this.height) >> 1),
				this.width, this.height);
		this.clearOverlay(null);
		this.setRightButton(new ImageLabel(Assets.getSoftkeyCancel(), 1));
		this.setListener(this);
	}

	public final void paintScreen(Graphics graphics) {
		graphics.drawImage(this.tutorialImage, this.x, this.y, 0);
	}

	public final void onItemSelected(int index) {
		// Only the cancel softkey (id 1) closes the dialog, so the notified flag is set only when
		// the user dismisses it.
		if (1 == index) {
			GameMenu.getInstance().removeWidget(this, false);
			CacheStore.setNotified(true);
		}

	}

}
