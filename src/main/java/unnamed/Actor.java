/*
 * Actor is an animated sprite with a team, a countdown timer, an optional event listener and an
 * optional behavior. Each update runs the behavior, then advances the animation through
 * updateBehavior, then counts the timer down. When the timer reaches zero, Actor sends a timeout
 * event to the listener and then calls onTimeout. write and read store and restore the sprite and
 * actor fields in one fixed order, so any field added to one must be added to the other at the
 * same position.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import com.dralafen.Config;

public class Actor extends AnimatedSprite {

	/**
	 * Actors start on the enemy team unless a caller changes it.
	 */
	public int team = Config.TEAM_ENEMY;

	/**
	 * Counts down by one per update while positive; zero means no timer is running.
	 */
	public int timer;

	protected EventHandler listener;

	private Holder behavior;

	/**
	 * Keeps the behavior's priority, or 0 with no behavior; only this number is saved, not the
	 * behavior itself.
	 */
	private int behaviorValue;

	/**
	 * The type code is kept in type, so pools and saves tell actors apart by it.
	 */
	public Actor(int type) {
		this.type = type;
		direction = Config.DIRECTION_LEFT;
		width = 25;
		height = 50;
		setFrameDelay(3);
	}

	protected void init() {}

	public final void setListener(EventHandler listener) {
		this.listener = listener;
	}

	public final EventHandler getListener() {
		return listener;
	}

	public final void setScene(Camera scene) {
		this.parent = scene;
	}

	public final void setBehavior(Holder behavior) {
		this.behavior = behavior;
		if (behavior != null) {
			behaviorValue = behavior.priority();
		} else {
			behaviorValue = 0;
		}
	}

	/**
	 * Animation state is reset before the new animation takes effect.
	 */
	public final void setAnimation(int id) {
		reset();
		super.setAnimation(id);
	}

	/**
	 * Render mode is only touched when the direction really changes: 0 for left, 2 for right, and
	 * any other direction value keeps the old mode.
	 */
	public void setDirection(int direction) {
		if (this.direction != direction) {
			this.direction = direction;
			if (direction == Config.DIRECTION_LEFT) {
				setRenderMode(0);
			} else if (direction == Config.DIRECTION_RIGHT) {
				setRenderMode(2);
			}
		}
	}

	public int getPriority() {
		return 0;
	}

	/**
	 * Also makes the actor visible; a time of zero or less never fires a timeout.
	 */
	public final void startTimer(int time) {
		timer = time;
		setVisible(true);
	}

	/**
	 * The behavior runs first so its choice of state or animation applies to this frame's
	 * animation step; the timer is checked last.
	 */
	public void update() {
		notifyBehavior();
		updateBehavior();
		tickTimer();
	}

	protected final void tickTimer() {
		if (timer > 0) {
			timer--;
			// startTimer(1) therefore fires on the very next update: 1 becomes 0 and the listener
			// is told before onTimeout runs.
			if (timer <= 0) {
				timer = 0;
				if (listener != null) {
					listener.onEvent(Config.EVENT_TIMEOUT, null, this);
				}
				onTimeout();
			}
		}
	}

	protected void onTimeout() {}

	protected void notifyBehavior() {
		if (behavior != null) {
			behavior.apply(this);
		}
	}

	protected void updateBehavior() {
		super.update();
	}

	/**
	 * The frame argument is not used; the result is true only on the tick when the last frame has
	 * run for the full delay.
	 */
	public boolean isAtTarget(int frame) {
		if (frameTimer == frameDelay && this.currentFrame == endFrame) {
			return true;
		}
		return false;
	}

	public void write(DataOutputStream stream) throws IOException {
		stream.writeInt(width);
		stream.writeInt(height);
		stream.writeInt(x);
		stream.writeInt(y);
		stream.writeInt(rows);
		stream.writeInt(columns);
		stream.writeInt(currentFrame);
		stream.writeInt(startFrame);
		stream.writeInt(endFrame);

		// A null sequence is written as length 0, the same as an empty one.
		if (frameSequence != null) {
			stream.writeInt(frameSequence.length);
			for (int i = 0; i < frameSequence.length; i++) {
				stream.writeInt(frameSequence[i]);
			}
		} else {
			stream.writeInt(0);
		}
		stream.writeInt(frameDelay);
		stream.writeInt(frameTimer);
		stream.writeBoolean(animating);
		stream.writeBoolean(looping);
		stream.writeBoolean(visible);
		stream.writeBoolean(active);
		stream.writeInt(direction);
		stream.writeInt(renderMode);
		stream.writeInt(team);
		stream.writeInt(timer);
		stream.writeInt(behaviorValue);
		stream.writeInt(animationId);
		stream.writeInt(priority);
	}

	public void read(DataInputStream stream) throws IOException {
		width = stream.readInt();
		height = stream.readInt();
		x = stream.readInt();
		y = stream.readInt();

		rows = stream.readInt();
		columns = stream.readInt();
		currentFrame = stream.readInt();
		startFrame = stream.readInt();
		endFrame = stream.readInt();

		int len;
		// With a length of 0 the current frameSequence is left as it is; entries were written as
		// ints and are cut back to bytes.
		if ((len = stream.readInt()) > 0) {
			frameSequence = new byte[len];
			for (int i = 0; i < frameSequence.length; i++) {
				frameSequence[i] = (byte) stream.readInt();
			}
		}

		frameDelay = stream.readInt();
		frameTimer = stream.readInt();
		animating = stream.readBoolean();
		looping = stream.readBoolean();
		visible = stream.readBoolean();
		active = stream.readBoolean();
		direction = stream.readInt();
		renderMode = stream.readInt();
		team = stream.readInt();
		timer = stream.readInt();
		behaviorValue = stream.readInt();
		animationId = stream.readInt();
		priority = stream.readInt();
	}
}
