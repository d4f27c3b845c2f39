/*
 * Fighter adds combat to Actor: a state machine, health and armor, a charge counter that gates
 * activate, fixed-point sideways movement, and two rectangles used for hit tests. Each update
 * refills the charge by one, consults the behavior only while the current state loops, lets the
 * state update, advances the animation and then calls onTick. Every position change goes through
 * setPosition or move, which rebuild both rectangles. takeHit and receiveAttack change health or
 * armor, push the fighter, pick its next state and report events to the listener. Saving writes
 * the fighter fields before the Actor fields.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import com.dralafen.Config;

public abstract class Fighter extends Actor {

	/**
	 * These state objects are static, so every Fighter shares the same instances.
	 */
	public static StandState attackState = new StandState();

	public static CrouchState guardState = new CrouchState();

	private static WalkState idleState = new WalkState();

	public static JumpState knockbackState = new JumpState();

	private static IdleState hurtState = new IdleState();

	private static DuckState stunState = new DuckState();

	/**
	 * Per-fighter slots that start on shared states; a subclass can replace them to change what
	 * being hit, guarding or a knockout does.
	 */
	public Registry normalState = idleState;

	public Registry guardFallback = guardState;

	public Registry koState = knockbackState;

	Registry currentState;

	public boolean blocking;

	public boolean grounded;

	public int health = 1000;

	public int armor;

	/**
	 * When the attacker's flag is set, takeHit skips this fighter's armor and lowers health
	 * directly.
	 */
	private boolean guarded = false;

	public int power;

	public int hitboxWidth = 5;

	public int damage = 5;

	public boolean hitsAll;

	protected Rect bodyBox = new Rect();

	protected Rect attackBox = new Rect();

	protected int boxWidth = 20;

	/**
	 * chargeCount rises by one per update up to maxCharge, and activate needs it full.
	 */
	private int maxCharge = 5;

	int chargeCount;

	/**
	 * moveStep and moveFraction are fixed point with 1024 units per pixel.
	 */
	private int moveStep;

	private int moveFraction;

	public boolean dead = false;

	public boolean facingLeft = false;

	public Fighter(int type) {
		super(type);
	}

	protected void init() {
		setState(attackState);
	}

	/**
	 * enter runs only when switching to a different, non-null state; currentState is set even when
	 * the state is null.
	 */
	public final void setState(Registry state) {
		if (state != null && !state.equals(currentState)) {
			state.enter(this);
		}
		currentState = state;
	}

	/**
	 * Example: priority 4 gives a moveStep of 4096, which is 4 pixels per advance or retreat.
	 */
	public final void setPriority(int priority) {
		this.priority = priority;
		moveStep = priority << 10;
	}

	public final void setMoveStep(int moveStep) {
		this.moveStep = moveStep;
	}

	public final void setMaxCharge(int maxCharge) {
		this.maxCharge = maxCharge;
		chargeCount = maxCharge;
	}

	public final boolean isReady() {
		if (chargeCount >= maxCharge) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Empties the charge and enters guardFallback; returns false with no change while the charge
	 * is not full.
	 */
	public boolean activate() {
		if (isReady()) {
			chargeCount = 0;
			setState(guardFallback);
			return true;
		} else {
			return false;
		}
	}

	public final void retreat() {
		setDirection(Config.DIRECTION_LEFT);
		setState(hurtState);
		// Step is fixed-point with 10 fractional bits; whole pixels are moved once accumulated.
		moveFraction += moveStep;
		int steps;
		// Example: a step of 1536 moves 1 pixel and keeps 512, then the next call reaches 2048,
		// moves 2 pixels and keeps 0.
		if ((steps = moveFraction >> 10) > 0) {
			moveFraction %= 1024;
			move(-steps, 0);
		}
	}

	public final void advance() {
		setDirection(Config.DIRECTION_RIGHT);
		setState(hurtState);
		moveFraction += moveStep;
		int steps;
		if ((steps = moveFraction >> 10) > 0) {
			moveFraction %= 1024;
			move(steps, 0);
		}
	}

	protected void onHurt() {
		if (listener != null) {

			// The hit point is the fighter's centre plus up to 5 pixels of jitter on each axis.
			listener.onEvent(Config.EVENT_HIT_POINT, new Point(
					getX() + (getWidth() >> 1) + Rand.nextInt(-5, 5),
					getY() + (getHeight() >> 1) + Rand.nextInt(-5, 5)), this);
		}
	}

	protected void onArmorBroken() {}

	protected void onInvulnerableHit() {}

	/**
	 * An attack with zero damage does nothing. If this fighter has armor and the attacker is not
	 * guarded, the armor absorbs the hit and health is unchanged; otherwise health drops. Returns
	 * true only when this hit brings health to zero.
	 */
	public final boolean takeHit(Fighter other) {
		boolean died = false;
		if (other.damage != 0) {
			// Example: armor 10 and power 4 leave 6 and call onHurt; armor 3 and power 4 go to -1,
			// are clamped to 0 and call onArmorBroken. Integer.MAX_VALUE armor is never reduced.
			if (armor > 0 && !other.guarded) {
				if (armor != Integer.MAX_VALUE) {
					armor -= Math.abs(other.power);
				} else {
					onInvulnerableHit();
				}
				if (armor <= 0) {
					armor = 0;
					onArmorBroken();
				} else {
					onHurt();
				}
				// Positive damage pushes 1 pixel in the attacker's facing; negative damage stuns
				// instead.
				if (other.damage > 0) {

					if (other.getDirection() == Config.DIRECTION_LEFT) {
						move(-1, 0);
					} else if (other.getDirection() == Config.DIRECTION_RIGHT) {
						move(1, 0);
					}
				} else {
					setState(stunState);
				}
			} else {
				// The absolute value is used, so negative damage still lowers health; a knockout
				// sends a hit event then a death event.
				health -= Math.abs(other.damage);
				if (health <= 0) {
					health = 0;
					if (armor > 0) {
						armor = 0;
						onArmorBroken();
					}
					setState(koState);
					if (listener != null) {
						listener.onEvent(Config.EVENT_HIT, null, this);
						listener.onEvent(Config.EVENT_DEATH, null, this);
					}
					died = true;
				} else if (other.damage > 0) {
					setState(normalState);
					if (listener != null) {
						listener.onEvent(Config.EVENT_HIT, null, this);
					}

					if (other.getDirection() == Config.DIRECTION_LEFT) {
						move(-2, 0);
					} else if (other.getDirection() == Config.DIRECTION_RIGHT) {
						move(2, 0);
					}
				} else {
					setState(stunState);
				}
			}
		}
		return died;
	}

	/**
	 * With Integer.MAX_VALUE armor, health is untouched and the fighter is pushed 5 pixels against
	 * its own facing. Otherwise the bullet's range is taken from health, and a knockout sends only
	 * a death event, unlike takeHit.
	 */
	public final boolean receiveAttack(Bullet attack) {
		boolean died = false;
		if (armor == Integer.MAX_VALUE) {
			if (getDirection() == Config.DIRECTION_LEFT) {
				move(5, 0);
			} else if (getDirection() == Config.DIRECTION_RIGHT) {
				move(-5, 0);
			}
			onHurt();
		} else {
			health -= attack.range;

			if (health <= 0) {
				health = 0;
				if (armor > 0) {
					armor = 0;
					onArmorBroken();
				}
				setState(koState);
				if (listener != null) {
					listener.onEvent(Config.EVENT_DEATH, null, this);
				}
				died = true;
			} else {
				setState(normalState);
				if (listener != null) {
					listener.onEvent(Config.EVENT_HIT, null, this);
				}

				if (getDirection() == Config.DIRECTION_LEFT) {
					move(5, 0);
				} else if (getDirection() == Config.DIRECTION_RIGHT) {
					move(-5, 0);
				}
			}
		}
		return died;
	}

	public abstract boolean isComboReady();

	/**
	 * The charge is clamped so it never exceeds maxCharge.
	 */
	public void update() {
		chargeCount += 1;
		if (chargeCount > maxCharge) {
			chargeCount = maxCharge;
		}
		// The behavior is consulted only while the current state loops, so a non-looping state
		// runs to its end without being interrupted by the behavior.
		if (currentState != null && currentState.isLooping()) {
			notifyBehavior();
		}

		if (currentState != null) {
			currentState.update(this);
		}
		updateBehavior();
		onTick();
	}

	/**
	 * Called once at the end of every update, after the animation has advanced.
	 */
	protected void onTick() {}

	public final void setPosition(int x, int y) {
		super.setPosition(x, y);
		updateBoxes();
	}

	public final void move(int dx, int dy) {
		super.move(dx, dy);
		updateBoxes();
	}

	/**
	 * The attack box is a boxWidth-wide strip centred on the sprite, and the body box is a
	 * hitboxWidth strip just outside it on the facing side. Example: x 100, width 25 and boxWidth
	 * 20 give attackBox.x 102; with hitboxWidth 5, bodyBox.x is 97 facing left or 122 facing
	 * right. Any other direction keeps the old bodyBox.x.
	 */
	protected void updateBoxes() {
		attackBox.x = x + (width - boxWidth >> 1);
		attackBox.y = y;
		attackBox.width = boxWidth;
		attackBox.height = height;

		if (direction == Config.DIRECTION_LEFT) {
			bodyBox.x = attackBox.x - hitboxWidth;
		} else if (direction == Config.DIRECTION_RIGHT) {
			bodyBox.x = attackBox.x + attackBox.width;
		}
		bodyBox.width = hitboxWidth;
		bodyBox.y = y;
		bodyBox.height = height;
	}

	public final Rect getAttackBox() {
		return attackBox;
	}

	public final Rect getBodyBox() {
		return bodyBox;
	}

	/**
	 * A hit needs all of the following: the attacker's blocking flag, a grounded and living
	 * victim, a fresh frame (frameTimer 0), the combo window open, and the attacker's body box
	 * overlapping the victim's attack box.
	 */
	public final boolean canHit(Fighter victim) {
		if (blocking && victim.grounded && frameTimer == 0
				&& !victim.dead && isComboReady()) {
			if (bodyBox.intersects(victim.attackBox)) {
				return true;
			}
		}
		return false;
	}

	public void draw(Graphics graphics) {
		super.draw(graphics);
		renderOverlay(graphics);
	}

	protected void renderOverlay(Graphics graphics) {}

	/**
	 * An unknown id gives null, and update then skips the state step.
	 */
	protected Registry stateFor(int id) {
		if (id == Config.ID_ATTACK) {
			return attackState;
		} else if (id == Config.ID_HURT) {
			return hurtState;
		} else if (id == Config.ID_GUARD) {
			return guardFallback;
		} else if (id == Config.ID_NORMAL) {
			return normalState;
		} else if (id == Config.ID_KO) {
			return koState;
		} else {
			return null;
		}
	}

	public void write(DataOutputStream stream) throws IOException {
		// animationId is saved here and read back as the state id, so it must equal one of the ids in
		// stateFor.
		stream.writeInt(animationId);
		stream.writeBoolean(blocking);
		stream.writeBoolean(grounded);
		stream.writeInt(health);
		stream.writeInt(armor);
		stream.writeBoolean(guarded);
		stream.writeInt(power);
		stream.writeInt(hitboxWidth);
		stream.writeInt(damage);
		stream.writeBoolean(hitsAll);
		stream.writeInt(bodyBox.x);
		stream.writeInt(bodyBox.y);
		stream.writeInt(bodyBox.width);
		stream.writeInt(bodyBox.height);
		stream.writeInt(attackBox.x);
		stream.writeInt(attackBox.y);
		stream.writeInt(attackBox.width);
		stream.writeInt(attackBox.height);
		stream.writeInt(boxWidth);
		stream.writeInt(maxCharge);
		stream.writeInt(chargeCount);
		stream.writeInt(moveStep);
		stream.writeInt(moveFraction);
		stream.writeBoolean(facingLeft);
		stream.writeBoolean(dead);
		super.write(stream);
	}

	public void read(DataInputStream stream) throws IOException {
		// The state is assigned directly, so its enter method is not run on load.
		currentState = stateFor(stream.readInt());
		blocking = stream.readBoolean();
		grounded = stream.readBoolean();
		health = stream.readInt();
		armor = stream.readInt();
		guarded = stream.readBoolean();
		power = stream.readInt();
		hitboxWidth = stream.readInt();
		damage = stream.readInt();
		hitsAll = stream.readBoolean();
		bodyBox.x = stream.readInt();
		bodyBox.y = stream.readInt();
		bodyBox.width = stream.readInt();
		bodyBox.height = stream.readInt();
		attackBox.x = stream.readInt();
		attackBox.y = stream.readInt();
		attackBox.width = stream.readInt();
		attackBox.height = stream.readInt();
		boxWidth = stream.readInt();
		maxCharge = stream.readInt();
		chargeCount = stream.readInt();
		moveStep = stream.readInt();
		moveFraction = stream.readInt();
		facingLeft = stream.readBoolean();
		dead = stream.readBoolean();
		super.read(stream);
	}
}
