/*
 * AuraFighter is a one-shot effect that plays one of two frame sequences from a shared animation.
 * After the sequence reaches its last frame, it starts a one-tick timer so that Actor's timeout
 * handling ends it on the next update. A save writes the mode and the animation before the base
 * fields, and a load reads them back in that order.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import com.dralafen.Config;

public final class AuraFighter extends Actor {

	private FrameAnimation anim = Assets.getFallBucketAnim();

	private static byte[] frameSeqOne;

	private static byte[] frameSeqTwo;

	private int mode;

	public AuraFighter() {
		super(Config.TYPE_AURA_FIGHTER);
	}

	/**
	 * Mode 1 plays the first sequence at delay 1 and mode 2 the second at delay 2; any other mode
	 * keeps the current animation. The play mode is copied after setDirection so the mirroring
	 * matches the new direction.
	 */
	public final void start(int mode, int x, int y, int direction) {
		this.mode = mode;
		if (mode == 1) {
			anim = Assets.getFallBucketAnim();
			anim.setFrames(frameSeqOne);
			anim.frameDelay = 1;
		} else if (mode == 2) {
			anim = Assets.getDeadCaseAnim();
			anim.setFrames(frameSeqTwo);
			anim.frameDelay = 2;
		}
		setPosition(x, y);
		setDirection(direction);
		anim.playMode = renderMode;
	}

	/**
	 * The base sprite frames are not advanced; only anim moves.
	 */
	protected final void updateBehavior() {
		anim.nextFrame();
		if (anim.isAtLastFrame()) {
			startTimer(1);
		}
	}

	static {
		frameSeqOne = new byte[] {0, 1, 2, 3, 4, 3, 4, 3, 4};
		frameSeqTwo = new byte[] {4, 5, 6, 7};
	}

	public final void draw(Graphics graphics) {

		anim.paint(graphics, getScreenX(), getScreenY());
	}

	public final void write(DataOutputStream stream)
			throws IOException {
		stream.writeInt(mode);
		anim.save(stream);
		super.write(stream);
	}

	public final void read(DataInputStream stream)
			throws IOException {
		mode = stream.readInt();
		// start runs with the x, y and direction held before the load; super.read then replaces
		// them.
		start(mode, x, y, direction);
		anim.load(stream);
		super.read(stream);
	}
}
