package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import com.dralafen.Config;

/**
 * IronMan form of the player, bought in the shop: an invulnerable fighter that hits every enemy in
 * reach, with the "ultimatelaze" special. Frames come from /anim-ironman.opl (14 frames, 0..13).
 */
public final class IronmanSprite extends Creature {
	private static final byte[] frameStand = { 0, 1 };

	private static final byte[] frameMove = { 2, 3, 4, 5 };

	private static final byte[] frameShoot = { 6, 7, 8 };

	private static final byte[] frameTransformIn = { 9, 10, 11 };

	private static final byte[] frameTransformOut = { 10, 10, 9 };

	private static final byte[] frameLaze = { 12, 13, 12, 13, 12, 13 };

	private FrameAnimation animator;

	public IronmanSprite() {
		super(Config.TYPE_IRONMAN);
		animator = new FrameAnimation(new ResourceStream(
				Assets.loadResourceBytes("/anim-ironman.opl")));

		width = 110;
		height = 100;

		// Normal shots deal growth times 100 and drain armor by growth; the special uses baseSize.
		growth = 10;
		baseSize = 30;
		// 10 × 100 = 1000 damage and power 10 for a normal hit.
		damage = growth * 100;
		power = growth;
		hitboxWidth = 115;
		hitsAll = true;

		setPriority(4);
		// Armor at the int maximum gives the invulnerability the class describes.
		armor = Integer.MAX_VALUE;

		specialState = new UltimateLazeState();
	}

	protected final void init() {
		setStamina(Config.DEFAULT_STAMINA, Config.DEFAULT_STAMINA);
		// Every start enters the transform state at full default stamina.
		setState(transformState);
	}

	/**
	 * The animation id chooses the frame sequence; only the special keeps the higher damage.
	 */
	protected final void onAnimationChange(int oldId, int oldDirection, int id, int direction) {
		animator.playMode = renderMode;
		animator.frameDelay = frameDelay;

		// Reset on every change, so the special's higher values never carry into another
		// animation.
		damage = growth * 100;
		power = growth;

		// Each id picks its frame list; an id not listed here keeps the frames already set.
		if (id == Config.ID_ATTACK) {
			animator.setFrames(frameStand);
		} else if (id == Config.ID_HURT) {
			animator.setFrames(frameMove);
		} else if (id == Config.ID_GUARD) {
			animator.setFrames(frameShoot);
		} else if (id == Config.ID_WALK) {
			animator.setFrames(frameTransformIn);
		} else if (id == Config.ID_IDLE) {
			animator.setFrames(frameTransformOut);
		} else if (id == Config.ID_CHARGE) {
			animator.setFrames(frameLaze);
			// 30 × 100 = 3000 damage and power 30, only while the beam frames play.
			damage = baseSize * 100;
			power = baseSize;
		}

		animator.setWidth(width);
		animator.setHeight(height);
	}

	public final boolean activate() {
		if (super.activate()) {
			// The laser sound is refreshed only when the base activation succeeds.
			Assets.refreshLaseSound(true);
			return true;
		}
		return false;
	}

	protected final void onActivate() {
		Assets.refreshLaseSound(true);
		setState(specialState);
	}

	/**
	 * True on the first tick of the shot frame 7 or a beam frame 13.
	 */
	public final boolean isComboReady() {
		int frame = animator.frames[animator.frameIndex];
		// frameTicks is 1 only on the tick a frame is entered, so this holds once per showing.
		return animator.frameTicks == 1 && (frame == 7 || frame == 13);
	}

	/**
	 * True on the first tick of frame 10, shown once while transforming in.
	 */
	public final boolean isAlive() {
		return animator.frames[animator.frameIndex] == 10 && animator.frameTicks == 1;
	}

	public final boolean isAtTarget(int id) {
		// The id is ignored; only the end of the current sequence counts.
		return animator.isAtLastFrame();
	}

	protected final void updateBehavior() {
		animator.nextFrame();
	}

	public final void draw(Graphics graphics) {
		animator.paint(graphics, getScreenX(), getScreenY());
	}

	public final void setDirection(int direction) {
		super.setDirection(direction);
		// animator is assigned only after super(...) returns, so a call made during construction
		// finds it null.
		if (animator != null) {
			animator.playMode = renderMode;
		}
	}

	/**
	 * Animation state comes before the base fields; read uses the same order.
	 */
	public final void write(DataOutputStream stream) throws IOException {
		animator.save(stream);
		super.write(stream);
	}

	public final void read(DataInputStream stream) throws IOException {
		animator.load(stream);
		super.read(stream);
	}
}
