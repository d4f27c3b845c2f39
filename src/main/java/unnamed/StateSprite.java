package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import com.dralafen.Config;

/**
 * Power-up icon carried above the cannon: state 1 damage, 2 speed, 4 armour. It lasts
 * Config.SLOT_SIZE ticks and then reports EVENT_POWERUP_REMOVED so the boost is undone.
 */
public final class StateSprite extends Actor {

	public int state;

	public StateSprite() {
		super(Config.TYPE_STATE_SPRITE);
	}

	/**
	 * Picks the icon for the state and starts the lifetime.
	 */
	public final void setKind(int kind) {
		state = kind;
		// Any other kind keeps the previous sheet but still restarts the timer.
		if (kind == 1) {
			setSheet(Assets.getBoostPowerIcon(), 1, 1);
		} else if (kind == 2) {
			setSheet(Assets.getBoostSpeedIcon(), 1, 1);
		} else if (kind == 4) {
			setSheet(Assets.getBoostShieldIcon(), 1, 1);
		}
		startTimer(Config.SLOT_SIZE);
	}

	protected final void onTimeout() {
		// Without a listener the icon times out and EVENT_POWERUP_REMOVED is never sent.
		if (listener != null) {
			listener.onEvent(Config.EVENT_POWERUP_REMOVED, null, this);
		}
	}

	/**
	 * The state is written before the base actor fields; read sets the icon again, then the base
	 * fields restore the saved timer.
	 */
	public final void write(DataOutputStream stream) throws IOException {
		// Must stay first, because read takes this int before the base fields.
		stream.writeInt(state);
		super.write(stream);
	}

	public final void read(DataInputStream stream) throws IOException {
		setKind(stream.readInt());
		super.read(stream);
	}
}
