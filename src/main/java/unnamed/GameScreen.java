/*
 * Hosts a game Screen and connects it to input, softkeys and the pause menu. Key presses and
 * releases go to menuListener. The last pressed key is kept in heldKey, so onUpdate can report it
 * as a repeat on every tick until it is released. The softkeys appear after a short startup
 * countdown, and the tutorial dialog is shown then if it has not been dismissed before. Softkey
 * choices and pause-menu choices both end up in onItemSelected; menu choices come through onValue.
 */
package unnamed;

import com.dralafen.CacheStore;
import com.dralafen.Config;
import com.dralafen.GameCanvas;

import javax.microedition.lcdui.Graphics;

public final class GameScreen extends AbstractScreen implements Selectable, IntListener, SelectionListener {
	private Screen screen;
	private int heldKey;
	private ValueHandler menuListener;
	private LifecycleListener lifecycle;
	private int countdown = Config.FPS - 5;

	public GameScreen(Screen screen) {
		super(5);
		this.musicStarted = Display.musicEnabled;
		System.out.println(" Game Screen ...");
		Display.started = true;
		this.screen = screen;
		this.playScene(screen.getInitialScene());
		GameMenu.setBusy(true);
		this.setFocusIndex(0);
		this.setListener(this);
	}

	public final void setMenuListener(ValueHandler listener) {
		this.menuListener = listener;
	}

	public final void setLifecycle(LifecycleListener lifecycle) {
		this.lifecycle = lifecycle;
	}

	public final boolean hasRightButton() {
		return true;
	}

	public final void onEnter() {
		Settings.setLastScreen(Display.lastScreenId);
		Settings.save();
		if (this.lifecycle != null) {
			this.lifecycle.onEnter();
		}

	}

	public final void onExit() {
		if (this.lifecycle != null) {
			this.lifecycle.onExit();
		}

	}

	/**
	 * Called from both onLose and onWin, so the softkeys are cleared in either
	 * case.
	 */
	private void clearSoftkeys() {
		// clear the softkeys
		this.setLeftButton(null);
		this.setCenterButton(null);
		this.setRightButton(null);
	}

	protected final void handleKeyPressed(int key) {
		this.heldKey = key;
		if (this.menuListener != null) {
			this.menuListener.onKeyPressed(key);
		}

	}

	protected final void handleKeyReleased(int key) {
		// Any key release resets the held key, so onKeyRepeated gets 0 until the next press.
		this.heldKey = 0;
		if (this.menuListener != null) {
			this.menuListener.onKeyReleased(key);
		}

	}

	protected final void onUpdate() {
		if (this.menuListener != null) {
			this.menuListener.onKeyRepeated(this.heldKey);
		}

		// Runs once: Config.FPS - 5 ticks after start (25 at 30 FPS), countdown reaches zero and
		// stays there. If FPS is 5 or less it never fires.
		if (this.countdown > 0 && --this.countdown <= 0) {

			this.countdown = 0;
			this.setLeftButton(new ImageLabel(Assets.getSoftkeyShop(), 4));
			this.setRightButton(new ImageLabel(Assets.getSoftkeyMenu(), 1));

			boolean notified = CacheStore.isNotified();
			if (!notified) {
				// Clears the held key so a key held while the dialog opens does not keep repeating
				// into the game.
				this.heldKey = 0;
				showTutorialDialog();
			}
		}

		this.screen.updateScreen();
	}

	private static void showTutorialDialog() {
		TutorialDialog tutorialDialog = new TutorialDialog();
		GameMenu.getInstance().showWidget(tutorialDialog, false);
	}

	protected final void paintContent(Graphics graphics) {
		this.drawBackground(graphics);
		this.screen.render(graphics);
		// Restores the full-screen clip in case the screen's render narrowed it.
		graphics.setClip(0, 0, Display.screenWidth, Display.screenHeight);
	}

	public final void onItemSelected(int index) {
		OptionListScreen optionScreen;
		switch (index) {
		case 1:
			// Menu items are Continue, Guide, sound toggle and Exit, and they return values 5, 6,
			// 7 and 2 to onValue.
			optionScreen = new OptionListScreen((MissionScreen) this.screen,
					new String[] { "Tiếp tục", "Hướng dẫn", Display.soundEnabled ? "Tắt âm thanh" : "Bật âm thanh", "Thoát" },
					new int[] { 5, 6, 7, 2 });
			optionScreen.valueListener = this;
			GameMenu.getInstance().showWidget(optionScreen, false);
			return;
		case 6:
			GameMenu.getInstance().closeTopWidget(false);
			showTutorialDialog();
			break;
		// After toggling sound, this case falls through into 3/5 and closes the top widget.
		// Turning sound back on restarts the scene music.
		case 7:
			if (Display.soundEnabled) {
				musicStarted = false;
				MusicPlayer.getInstance().stop();
				Display.soundEnabled = false;
				Display.musicEnabled = false;
			} else {
				Display.soundEnabled = true;
				Display.musicEnabled = true;
				this.playScene(this.screen.getInitialScene());
			}
		case 3:
		case 5:
			GameMenu.getInstance().closeTopWidget(false);
			return;
		case 2:
			GameMenu.getInstance().closeTopWidget(false);
			this.screen.release();
			((GameCanvas) GameMenu.getInstance()).changeScreen(-100003);
			return;
		default:
			return;
		case 4:
			// Case 4 comes from the left (shop) softkey and restarts the screen.
			this.screen.restart();
		}

	}

	public final void onValue(int value) {
		GameMenu.getInstance().closeTopWidget(false);
		// Closes the option list first, then handles the value just like a softkey id.
		this.onItemSelected(value);
	}

	public final void onLose() {
		this.clearSoftkeys();
	}

	public final void onWin() {
		this.clearSoftkeys();
	}
}
