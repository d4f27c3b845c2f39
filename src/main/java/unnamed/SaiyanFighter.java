/*
 * SaiyanFighter draws through its own FrameAnimation loaded from a resource and picks a frame
 * sequence for each animation id in onAnimationChange. Its armor is Integer.MAX_VALUE, so in
 * Fighter's hit code the armor never drops and bullets push it back instead of hurting it.
 * activate, which works only with a full charge, sends two dialog events and refreshes a sound;
 * onActivate starts another sound and enters specialState. The animator alone advances the frames,
 * and a save writes the animator before the inherited fields.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import com.dralafen.Config;

public final class SaiyanFighter extends Creature {
	private static final byte[] frameWalk;

	private static final byte[] frameKi;

	private static final byte[] frameBeam;

	private static final byte[] frameCombo;

	private static final byte[] frameCharge;

	private static final byte[] frameIdle;

	private FrameAnimation animator;

	private SpawnSpec eventData;

	public SaiyanFighter() {
		super(Config.TYPE_SAIYAN_FIGHTER);
		animator = new FrameAnimation(new ResourceStream(
				Assets.loadResourceBytes("/anim-goku.opl")));

		eventData = new SpawnSpec();

		width = 110;
		height = 100;

		// With growth 8, normal moves deal 800 damage with power 8; the charge move uses baseSize,
		// giving 2500 and 25. setPriority(4) gives 4 pixels per step.
		growth = 8;
		baseSize = 25;
		damage = growth * 100;
		power = growth;

		setPriority(4);
		armor = Integer.MAX_VALUE;

		specialState = new SpecialKaiState();
	}

	protected final void init() {
		setStamina(Config.DEFAULT_STAMINA, Config.DEFAULT_STAMINA);
		setState(transformState);
	}

	/**
	 * The new id chooses the frame sequence; damage and power are reset to normal first so only
	 * the charge move keeps the higher values.
	 */
	protected final void onAnimationChange(int oldId, int oldDirection, int newId, int newDirection) {
		animator.playMode = renderMode;
		animator.frameDelay = frameDelay;

		// Hit settings return to their defaults on each change, so values from the previous move
		// never carry over.
		hitboxWidth = Config.HITBOX_WIDTH;

		damage = growth * 100;
		power = growth;

		hitsAll = true;

		// An id not listed keeps the previous frame sequence, but the damage reset still applies.
		if (newId == Config.ID_ATTACK) {
			animator.setFrames(frameCombo);
		} else if (newId == Config.ID_HURT) {
			animator.setFrames(frameKi);
		} else if (newId == Config.ID_GUARD) {
			animator.setFrames(frameBeam);
		} else if (newId == Config.ID_WALK) {
			animator.setFrames(frameWalk);
		} else if (newId == Config.ID_IDLE) {
			animator.setFrames(frameIdle);
		} else if (newId == Config.ID_CHARGE) {
			animator.setFrames(frameCharge);
			damage = baseSize * 100;
			power = baseSize;
		}

		animator.setWidth(width);
		animator.setHeight(height);
	}

	/**
	 * One eventData object is reused, so the second event keeps the text and y of the first, with
	 * id 1 and x 65. When not ready, no event or sound is sent.
	 */
	public final boolean activate() {
		if (super.activate()) {
			if (listener != null) {
				eventData.text = "kai";
				eventData.x = 35;
				eventData.y = -28;
				listener.onEvent(Config.EVENT_DIALOG_START, eventData,
						this);

				eventData.id = 1;
				eventData.x = 65;
				listener.onEvent(Config.EVENT_DIALOG_NEXT, eventData, this);
			}

			Assets.refreshHeavyGunSound(true);
			return true;
		} else {

			return false;
		}
	}

	protected final void onActivate() {
		Assets.refreshKameSound(true);
		setState(specialState);
	}

	/**
	 * The combo window is open for one tick per cycle: the charge move on its first frame with
	 * frameTicks at 1. canHit therefore only lands at that moment.
	 */
	public final boolean isComboReady() {
		if (animationId == Config.ID_CHARGE) {
			if (animator.frameTicks == 1 && animator.frameIndex == 0) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

	/**
	 * True only on the tick when the current frame value is 1 and frameTicks is 1.
	 */
	public final boolean isAlive() {
		if (animator.frames[animator.frameIndex] == 1
				&& animator.frameTicks == 1) {
			return true;
		}
		return false;
	}

	/**
	 * The argument is not used; the answer comes from the animator.
	 */
	public final boolean isAtTarget(int frame) {
		return animator.isAtLastFrame();
	}

	protected final void updateBehavior() {
		animator.nextFrame();
	}

	static {
		frameWalk = new byte[] {0, 1, 2, 3, 4, 5, 6, 7};
		frameKi = new byte[] {11};
		frameBeam = new byte[] {12};
		frameCombo = new byte[] {8, 9, 10};
		frameCharge = new byte[] {13, 13, 13, 13};
		frameIdle = new byte[] {1, 1, 0};
	}

	public final void draw(Graphics graphics) {
		int sx = getScreenX();
		int sy = getScreenY();

		animator.paint(graphics, sx, sy);

	}

	public final void setDirection(int direction) {
		super.setDirection(direction);
		// The check covers any call made before the constructor assigns animator.
		if (animator != null) {
			animator.playMode = renderMode;
		}
	}

	public final void write(DataOutputStream stream)
			throws IOException {
		// Animator state is written first, so read must load it before the inherited fields.
		animator.save(stream);
		super.write(stream);
	}

	public final void read(DataInputStream stream)
			throws IOException {
		animator.load(stream);
		super.read(stream);
	}
}
