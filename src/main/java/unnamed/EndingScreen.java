/*
 * Plays the ending animation as numbered phases and ends with a "play another game?" dialog.
 * setPhase records a target phase and applies its side effects at once. onUpdate commits the
 * target only after phaseDelay ticks have passed, then runs the branch for the current phase; each
 * branch calls setPhase for the next one. landView picks what is updated and painted: the stage
 * with its sprite manager (cannon, helicopter, passenger), or the land image with its water and
 * flyout animations. Whichever dialog button is picked, settings are saved and reset, the cache is
 * cleared and the game leaves this screen.
 */
package unnamed;

import com.dralafen.CacheStore;
import com.dralafen.GameCanvas;
import com.mg.smsgame.MGMIDlet;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class EndingScreen extends AbstractScreen implements SelectionListener {
	private int phase;
	private Cannon player = new Cannon();
	private HelicopterSprite helicopter = new HelicopterSprite();
	private Actor passenger = new Actor(0);
	private SpriteManager sprites = new SpriteManager();
	private Image landImage = ResourceLoader.getImage("/end/land");
	private Actor waterSprite = new Actor(0);
	private Actor flyoutSprite = new Actor(0);

	private int groundY;
	private boolean landView;
	private StatusPanel stage;

	private int centerX = Display.screenWidth >> 1;
	private int targetPhase;
	private int phaseDelay;
	private int phaseTicks;

	public EndingScreen(String levelName) {
		super(11);
		this.player.init();
		this.player.setState(Fighter.attackState);
		this.passenger.setSheet(ResourceLoader.getImage("/end/frm-leaving-kid"), 1, 1);
		this.passenger.setFrameSequence(new byte[1]);
		this.waterSprite.setSheet(ResourceLoader.getImage("/end/frm-water"), 8, 1);
		this.waterSprite.setFrameDelay(1);
		waterSprite.setFrameSequence(new byte[] { 0, 1, 2, 3, 4, 5, 6, 7 });
		this.flyoutSprite.setSheet(ResourceLoader.getImage("/end/frm-flyout"), 6, 1);
		flyoutSprite.setFrameSequence(new byte[] { 0, 1, 2, 3, 4, 5 });
		this.flyoutSprite.setPosition(0, -this.flyoutSprite.getHeight());
		this.flyoutSprite.setFrameDelay(3);
		this.stage = new StatusPanel(new SpriteSheet("/" + levelName + ".mgm"), levelName);
		this.sprites.setCamera(this.stage);
		this.sprites.addSprite(this.helicopter);
		this.sprites.addSprite(this.player);
		// The cannon starts just past the left edge, at the height the stage gives it.
		this.player.setPosition(-this.player.getWidth(), this.stage.offsetFor(this.player));
		// The helicopter starts centred, 10 pixels to the left, and fully above the top edge.
		this.helicopter.setPosition(((Display.screenWidth - this.helicopter.getWidth()) >> 1) - 10,
				-this.helicopter.getHeight() - 10);
		// Centres the land image and the water strip below it as one block. For example, a
		// 320-high screen, 200-high land and 40-high water give groundY = (320-200-40)/2 = 40.
		this.groundY = (((Display.screenHeight - this.landImage.getHeight()) - this.waterSprite.getHeight()) >> 1);
		this.setPhase(1);
	}

	// The new phase only takes effect once phaseDelay ticks have passed.
	private void setPhase(int newPhase) {
		this.targetPhase = newPhase;
		// With a delay of 0, the first decrement in onUpdate drops it to -1, so the phase is
		// committed on the very next tick.
		this.phaseDelay = 0;
		if (newPhase == 3) {
			// The passenger replaces the cannon right away, but the climb waits 20 ticks. The
			// sprite manager keeps updating during that wait.
			this.phaseDelay = 20;
			this.sprites.removeSprite(this.player);
			this.sprites.addSprite(this.passenger);
			this.passenger.setPosition(
					(this.player.getX() + ((this.player.getWidth() - this.passenger.getWidth()) >> 1)),
					this.player.getY());
		} else if (newPhase == 4) {
			this.landView = true;
			this.flyoutSprite.setVisible(false);
			// The flyout's y is halfway between groundY and the y that would align it with the
			// bottom of the screen.
			this.flyoutSprite.setPosition(((Display.screenWidth - this.flyoutSprite.getWidth()) >> 1),
					(this.groundY + (Display.screenHeight - this.flyoutSprite.getHeight())) >> 1);
		} else if (newPhase == 5) {
			this.landView = true;
			this.flyoutSprite.setVisible(true);
		} else if (newPhase == 6) {
			this.landView = true;
			System.out.println("end...");
			this.clearOverlay(null);
			TitledOverlay dialog;
			// Option 1 ("Có", yes) and option 2 ("Không", no) both come back through
			// onItemSelected.
			dialog = GameMenu.getInstance().createConfirmDialog("Thông báo", "Chúc mừng bạn đã chiến thắng trò chơi, bạn có muốn chơi game khác không?", "Có",
					1, "Không", 2, 1);
			dialog.setListener(this);
			GameMenu.getInstance().showWidget(dialog, false);
		}
	}

	protected final void onUpdate() {
		byte ready = 1;
		if (this.targetPhase != this.phase) {
			--this.phaseDelay;
			if (this.phaseDelay <= 0) {
				this.phase = this.targetPhase;
			} else {
				ready = 0;
			}
		}
		if (ready != 0) {
			if (this.phase == 1) {
				this.player.advance();
				// The cannon stops once its centre reaches centerX. With centerX 120 and width 40,
				// it triggers at x ≥ 100 and snaps to x = 100 - 20 = 80.
				if (this.player.getX() + (this.player.getWidth() >> 1) >= this.centerX) {
					this.player.setPosition(this.centerX - (this.player.getWidth() >> 1), this.player.getY());
					this.player.setState(Fighter.attackState);
					this.setPhase(2);
				}
			} else if (this.phase == 2) {
				this.helicopter.move(0, 2);
				int landingY = this.stage.offsetFor(this.helicopter);
				if (this.helicopter.getY() >= landingY) {
					this.helicopter.setPosition(this.helicopter.getX(), landingY);
					this.setPhase(3);
				}
			} else if (this.phase == 3) {
				this.helicopter.move(0, -2);
				this.passenger.move(0, -2);
				// Phase 4 starts only once the helicopter's bottom edge has passed above the top
				// of the screen.
				if (this.helicopter.getY() + this.helicopter.getHeight() < 0) {
					this.setPhase(4);
				}
			} else if (this.phase == 4) {
				this.phaseTicks++;
				// phaseTicks is reset here, so phase 5 counts its own 50 ticks from zero.
				if (this.phaseTicks >= 20) {
					this.phaseTicks = 0;
					this.setPhase(5);
				}
			} else if (this.phase == 5) {
				this.phaseTicks++;
				if (this.flyoutSprite.isAtTarget(0)) {
					this.flyoutSprite.setVisible(false);
				}
				this.flyoutSprite.move(0, -2);
				// The check is == rather than >=, and phaseTicks keeps growing after that, so
				// phase 6 is requested exactly once.
				if (this.phaseTicks == 50) {
					setPhase(6);
				}
			}
		}
		// In land view only the water and flyout animations advance; the stage sprites are frozen.
		if (this.landView) {
			this.waterSprite.update();
			if (this.flyoutSprite.isVisible()) {
				this.flyoutSprite.update();
				return;
			}
		} else {
			this.sprites.update();
		}
	}

	protected final void paintContent(Graphics g) {
		this.drawBackground(g);
		if (!this.landView) {
			this.stage.draw(g);
			EventList list = this.sprites.getSprites();
			int count = list.size();

			for (int i = 0; i < count; i++) {
				Actor actor;
				(actor = (Actor) list.get(i)).draw(g);
			}

		} else {
			// The shift binds looser than the minus, so this is (screenWidth - imageWidth) / 2,
			// which centres the image horizontally.
			g.drawImage(this.landImage, Display.screenWidth - this.landImage.getWidth() >> 1, this.groundY, 0);
			this.waterSprite.setPosition(Display.screenWidth - this.waterSprite.getWidth() >> 1,
					this.groundY + this.landImage.getHeight());
			this.waterSprite.draw(g);
			if (this.flyoutSprite.isVisible()) {
				this.flyoutSprite.draw(g);
			}
		}
	}

	public final void onItemSelected(int index) {
		// Only the "yes" choice opens the portal page. A failed open is only logged, and the
		// screen still exits below.
		if (index == 1) {
			try {
				MGMIDlet.getInstance().openUrl("http://portal.example");
			} catch (ConnectionNotFoundException e) {
				e.printStackTrace();
			}
		}
		GameMenu.getInstance().closeTopWidget(false);
		Settings.save();
		Settings.reset();
		CacheStore.clearAll();
		((GameCanvas) GameMenu.getInstance()).changeScreen(-100003);
	}
}
