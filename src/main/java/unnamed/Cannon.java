/*
 * A weapon-bearing creature drawn as three stacked animations: body, barrel and weapon effect,
 * which onAnimationChange and syncEffect keep on the same frames, delay and play mode. The weapon
 * comes from GameData's weapon list at CacheStore's current index. setBulletType turns the
 * weapon's skill, speed and power into hit rules, charge limit and damage, and activate spends its
 * ammo and reports each shot to the listener. Item sprites keyed by state are centred on the
 * cannon and toggle boosts as they come and go. After resetCounters, update blinks the creature
 * until a wait period ends.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import com.dralafen.CacheStore;
import com.dralafen.Config;
import com.dralafen.GameData;

public final class Cannon extends Creature {
    private static final short[] normalFrames = { 0, 1, 0, 2 };
    private static final short[] freezeFrames = { 7 };
    private static final short[] pierceFrames = { 8 };
    private static final short[] piercingFrames = { 3, 4, 5, 6 };
    private static final short[] explosionFrames = { 11 };
    private static final short[] laserFrames = { 11, 12, 11, 12,
    		11, 12, 11, 12 };
    private static final short[] altFrames = { 0, 1, 0, 2 };
    /**
     * Saved and restored with the sprites, since it decides whether the effect sprite shows after
     * a load.
     */
    private boolean mirrored;
    private FrameAnimation bodySprite = Assets.getMainCharUpperAnim();
    private FrameAnimation barrelSprite = Assets.getMainCharLowerAnim();
    private FrameAnimation effectSprite;
    private UnitType bulletType;
    /**
     * shotCounter and waitCounter drive the blink in update; both are zeroed by resetCounters and
     * saved by write.
     */
    private int shotCounter;
    private int waitCounter;
    private Registry idleState3;
    Registry deathState;

    /**
     * Holds at most one item per state value, because swapItem replaces a match instead of adding
     * a second.
     */
    public EventList itemList = new EventList();
    /**
     * Reused as the payload of every EVENT_INFO sent by activate, so its fields hold only the
     * latest shot.
     */
    private SpawnSpec infoData = new SpawnSpec();

    public Cannon() {
        super(Config.CANNON_ID);
        width = 104;
        height = 56;
        hitboxWidth = Config.DEFAULT_HITBOX;
        normalState = new GuardRunState();
        guardFallback = new CrouchIdleState();
        idleState3 = new GuardState();
        deathState = new DeathState();
        // exhaustedState is the shared attack state, the same one init switches to.
        exhaustedState = Fighter.attackState;
    }

    /**
     * Returns the replaced item, or null when no item had this state and the new one was appended.
     */
    public final StateSprite swapItem(StateSprite item) {
        StateSprite previous = null;

        int count = this.itemList.size();
        for (int i = 0; i < count; i++) {
            StateSprite candidate = (StateSprite) this.itemList
                            .get(i);
            if (candidate.state == item.state) {
                previous = candidate;
                this.itemList.replace(item, i);
                break;
            }
        }

        // Stamina is set to a full slot on every swap, whether the item was new or a replacement.
        this.setStamina(Config.SLOT_SIZE, Config.SLOT_SIZE);
        if (previous == null) {
            this.itemList.add(item);
        }

        layoutItems();
        // The boost for the new item's state is toggled on after layout; removeItem and clearItems
        // toggle it with the negated state.
        toggleBoost(item.state);
        return previous;
    }

    /**
     * Centres items 19 wide and 3 apart across the cannon's width, keeping each item's y. Three
     * items take 3*19 + 2*3 = 63; with width 104 the first sits at getX() + 20, the next at +42
     * and +64. An empty list gives a total of -3 and the loop does nothing.
     */
    private void layoutItems() {
        int itemSize = 19;
        int spacing = 3;
        int count = this.itemList.size();
        int totalSize = itemSize * count + spacing * (count - 1);
        int offset = getWidth() - totalSize >> 1;
        int startX = getX() + offset;

        for (int i = 0; i < count; i++) {
            StateSprite item = (StateSprite)
                    this.itemList.get(i);
            item.setPosition(startX, item.getY());
            startX += itemSize + spacing;
        }

    }

    public final void removeItem(StateSprite item) {
        int count = this.itemList.size();

        for (int i = 0; i < count; i++) {
            StateSprite candidate = (StateSprite) this.itemList
                            .get(i);
            if (candidate.state == item.state) {
                this.itemList.remove(i);
                break;
            }
        }

        // The negated state is toggled and the list re-laid out even when no item matched.
        toggleBoost(-item.state);
        layoutItems();
    }

    public final void clearItems() {
        int count = this.itemList.size();

        for (int i = 0; i < count; i++) {
            StateSprite item = (StateSprite) this.itemList
                    .get(i);
            toggleBoost(-item.state);
        }

        this.itemList.clear();
        // Stamina drops to 0 of SLOT_SIZE, the reverse of the full value swapItem sets.
        this.setStamina(0, Config.SLOT_SIZE);
    }

    protected final void onTick() {
        super.onTick();
        // Re-laid out each tick so item x positions follow the cannon as it moves.
        this.layoutItems();
    }

    public final void update() {
        boolean flag;

        // While dead, each update adds to waitCounter; on reaching SHOT_INTERVAL the flag clears
        // and the creature is made active again. Until then every third such update flips active,
        // so it blinks: active toggles on updates 3, 6, 9 and so on.
        if(dead){
			waitCounter++;
			
			if(waitCounter >= Config.SHOT_INTERVAL){
				waitCounter = 0;
				dead = false;
				setActive(true);
			}
			else {
				shotCounter++;
				if(shotCounter >= 3){
					shotCounter = 0;
					if (active)
						flag = false;
					else
						flag = true;				
					
					setActive(flag);
				}
			}				
		} 
       
        // The parent update runs on every call, dead or not.
        super.update();
    }

    public final void init() {
        setState(Fighter.attackState);
        // The weapon index comes from CacheStore, so the cannon starts with whichever weapon is
        // stored as current.
        int index = CacheStore.getCurrentWeapon();
        UnitType unit = (UnitType) GameData.getInstance().weapons.get(index);
        setBulletType(unit);
    }

	/**
	 * Starts the blink phase from zero counts; update ends it after SHOT_INTERVAL calls.
	 */
	public final void resetCounters() {
		dead = true;
		shotCounter = 0;
		waitCounter = 0;
	}

    /**
     * Special use is allowed only while a current state exists and reports that it loops.
     */
    protected final boolean canUseSpecial() {
		if (currentState != null && currentState.isLooping()) {
			return true;
		} else {
			return false;
		}
	}

    /**
     * Spends one record of the active item type. Type 4 is the type whose notice reports that
     * the first-aid boxes are used up; every other type reports the transform cards as used up.
     */
    protected final void onActivate() {
        // With no listener nothing is spent. On success the creature enters specialState and the
        // listener gets EVENT_TAKE, then EVENT_SELECT carrying the item type.
        if (listener != null) {
            int mode = CacheStore.getActiveItemType();
            boolean adjusted = CacheStore.adjustRecord(mode, -1, true);

            if (adjusted) {
                this.setState(specialState);
                listener.onEvent(Config.EVENT_TAKE, null, this);
                listener.onEvent(Config.EVENT_SELECT, new Integer(mode),
                        this);
            } else if (mode == 4) {
                listener.onEvent(Config.EVENT_NOTICE, "Hết hộp cứu thương",
                        this);
            } else {
                listener.onEvent(Config.EVENT_NOTICE, "Hết thẻ biến hình",
                        this);
            }

        }
    }

    /**
     * Slot events carry 0 for touch, 1 for release and 2 for timer, so one listener handler can
     * tell them apart.
     */
    public final void onTouch() {
        if (listener != null) {
            listener.onEvent(Config.EVENT_SLOT, new Integer(0), this);
        }
    }

    public final void onRelease() {
        if (listener != null) {
            listener.onEvent(Config.EVENT_SLOT, new Integer(1), this);
        }
    }

    public final void onTimer() {
        if (listener != null) {
            listener.onEvent(Config.EVENT_SLOT, new Integer(2), this);
        }
    }

    /**
     * Always spends a type 4 record and leaves the state unchanged; success sends only
     * EVENT_SELECT with 4.
     */
    public final void onReset() {
        boolean adjusted = CacheStore.adjustRecord(4, -1,
                true);

        if (adjusted) {
            listener.onEvent(Config.EVENT_SELECT,
                    new Integer(4), this);
        } else {
            listener.onEvent(Config.EVENT_NOTICE, "Hết hộp cứu thương", this);
        }
    }

    public final void setBulletType(UnitType newType) {
        // An active boost is taken off while the old stats are in place and put back once the new
        // ones are set.
        boolean wasBoosted = this.boosted;
        if (wasBoosted) {
            toggleBoost(-1);
        }

        this.bulletType = newType;
        int speed = newType.speedRating;
        // Each weapon starts from the default hitbox; only piercing and freeze widen it to 115. A
        // skill name outside the five listed leaves hitsAll as the previous weapon set it.
        hitboxWidth = Config.DEFAULT_HITBOX;

        if (Strings.matches(newType.skillName, "normal")) {
            hitsAll = false;
        } else if (Strings.matches(newType.skillName, "piercing")) {
            hitsAll = true;
            hitboxWidth = 115;
        } else if (Strings.matches(newType.skillName, "freeze")) {
            hitsAll = true;
            hitboxWidth = 115;
        } else if (Strings.matches(newType.skillName, "explosion")) {
            hitsAll = false;
        } else if (Strings.matches(newType.skillName, "laze")) {
            hitsAll = true;
        }

        // The speed rating is clamped to 0..10, which keeps the max charge between 5 and 15. For
        // example, speed 3 gives 5 + 7 = 12.
        if (speed > 10) {
            speed = 10;
        } else if (speed < 0) {
            speed = 0;
        }

        this.setMaxCharge(5 + (10 - speed));
        // Damage is the power rating times 100, so power 3 deals 300; power itself is stored
        // unscaled.
        this.damage = newType.powerRating * 100;
        this.power = newType.powerRating;
        // A new effect animation is made for each weapon type and synced to the body, so it starts
        // on the body's current frame.
        this.effectSprite = Assets.createGunAnim(newType.type);
        this.effectSprite.setVisible(this.mirrored);
        this.syncEffect();
        if (wasBoosted) {
            toggleBoost(1);
        }

        newType.refreshSound(false);
    }

    /**
     * Uses one round from bulletType.ammo when rounds remain; an ammo of 0 is never
     * decremented. Returns true only while rounds are left after this shot.
     */
    public final boolean activate() {
        boolean adjusted = false;
        // A creature that is not ready or has no weapon fires nothing and falls through to the
        // state change below with false.
        if (isReady() && bulletType != null) {
            // Ammo 3 drops to 2 and the shot returns true; a negative count is never changed, so
            // every such shot sends info and returns true.
            if (bulletType.ammo > 0) {
                bulletType.ammo--;
            }

            // An ammo count that started at 1 falls to 0 here, so that shot sends the expire event
            // instead of info. It still counts as a shot because super.activate() is called for
            // it.
            if (bulletType.ammo != 0) {
                if (listener != null) {
                    this.infoData.text = bulletType.skillName;
                    int[] info = bulletType.getSkillOffset();
                    this.infoData.x = info[0];
                    this.infoData.y = info[1];
                    // span carries the shot's damage; x and y come from the weapon's skill offset.
                    this.infoData.span = this.damage;
                    this.listener.onEvent(Config.EVENT_INFO, this.infoData, this);
                }

                adjusted = true;
            } else if (listener != null) {
                listener.onEvent(Config.EVENT_EXPIRE, bulletType, this);
            }

            super.activate();
        }

        // When false is returned, a running pierce animation is left to finish: until it reaches
        // its last frame the method returns without switching to idleState3.
        if (!adjusted) {
            if (this.animationId == Config.STATE_PIERCE) {
                if (!this.isAtTarget(Config.STATE_PIERCE)) {
                    return adjusted;
                }
            }

            this.setState(idleState3);
        } else {
            // Only a shot that leaves rounds calls refreshSound with true.
            this.bulletType.refreshSound(true);
        }

        return adjusted;
    }

    /**
     * Only newId decides the frame set. Mirroring is reset to true here, and only the explosion
     * and laser states turn it off.
     */
    protected final void onAnimationChange(int oldId,
            int oldDirection, int newId, int newDirection) {
        // Both sprites take the creature's current size, delay and play mode before frames are
        // picked. An id outside the six handled here keeps the previous frames but still gets
        // these settings.
        this.bodySprite.setWidth(this.width);
        this.bodySprite.setHeight(this.height);
        this.barrelSprite.setWidth(this.width);
        this.barrelSprite.setHeight(this.height);
        this.bodySprite.frameDelay = this.frameDelay;
        this.barrelSprite.frameDelay = this.frameDelay;
        this.bodySprite.playMode = this.renderMode;
        this.barrelSprite.playMode = this.renderMode;
        this.barrelSprite.setVisible(true);
        this.bodySprite.loop = true;
        this.barrelSprite.loop = true;
        this.mirrored = true;

        if (newId == Config.STATE_NORMAL) {
            this.bodySprite.setFrames(normalFrames);
            this.barrelSprite.setFrames(altFrames);
        } else if (newId == Config.STATE_PIERCE) {
            this.bodySprite.setFrames(pierceFrames);
            this.barrelSprite.setFrames(altFrames);
        } else if (newId == Config.STATE_FREEZE) {
            this.bodySprite.setFrames(freezeFrames);
            this.barrelSprite.setFrames(altFrames);
        } else if (newId == Config.STATE_PIERCING) {
            this.bodySprite.setFrames(normalFrames);
            this.barrelSprite.setFrames(piercingFrames);
        } else if (newId == Config.STATE_EXPLOSION) {
            this.bodySprite.setFrames(explosionFrames);
            this.barrelSprite.setVisible(false);
            this.mirrored = false;
        } else if (newId == Config.STATE_LASER) {
            this.bodySprite.setFrames(laserFrames);
            this.barrelSprite.setVisible(false);
            this.mirrored = false;
        }

        // Sync runs last so the effect copies the frames just chosen.
        this.syncEffect();
    }

    public final void setDirection(int direction) {
        super.setDirection(direction);

        // Each existing sprite takes the renderMode as it stands after super.setDirection.
        if (this.bodySprite != null) {
            this.bodySprite.playMode = this.renderMode;
        }

        if (this.barrelSprite != null) {
            this.barrelSprite.playMode = this.renderMode;
        }

        if (this.effectSprite != null) {
            this.effectSprite.playMode = this.renderMode;
        }
    }

    /**
     * An explosion weapon never combos; otherwise this is true only on the first tick of a body
     * frame valued 8 or 10.
     */
    public final boolean isComboReady() {
        if (this.bulletType != null) {
            if (Strings.matches("explosion",
                    this.bulletType.skillName)) {
                return false;
            }
        }

        if (this.bodySprite.frameTicks == 1) {
            short[] frames = this.bodySprite.frames;
            if (frames[this.bodySprite.frameIndex] == 8
                    || frames[this.bodySprite.frameIndex] == 10) {
                return true;
            }
        }

        return false;
    }

    /**
     * Copies size, frames, delay, play mode, frame index and tick count from the body, so the
     * effect overlay stays frame-locked to it; mirrored decides whether it shows.
     */
    private void syncEffect() {
        if (this.effectSprite != null) {
            this.effectSprite.setWidth(this.bodySprite
                            .getWidth());
            this.effectSprite.setHeight(this.bodySprite
                            .getHeight());
            this.effectSprite.setFrames(
                    this.bodySprite.frames);
            this.effectSprite.frameDelay = this.bodySprite.frameDelay;
            this.effectSprite.playMode = this.bodySprite.playMode;
            this.effectSprite.frameIndex = this.bodySprite.frameIndex;
            this.effectSprite.frameTicks = this.bodySprite.frameTicks;
            this.effectSprite.setVisible(this.mirrored);
        }
    }

    /**
     * effectSprite must exist, so setBulletType, through init or read, has to run before this is
     * called.
     */
    protected final void updateBehavior() {
        this.bodySprite.nextFrame();
        this.barrelSprite.nextFrame();
        this.effectSprite.nextFrame();
    }

    /**
     * Pierce, freeze and laser states count as done only when the body reaches its last frame;
     * every other state is done at once.
     */
    public final boolean isAtTarget(int state) {
        if (state != Config.STATE_PIERCE) {
            if (state != Config.STATE_FREEZE) {
                if (state != Config.STATE_LASER) {
                    return true;
                }
            }
        }

        return this.bodySprite
                .isAtLastFrame();
    }

    public final void draw(Graphics g) {
        int x = this.getScreenX();
        int y = this.getScreenY();

        // Barrel first, body over it, effect on top; the barrel is hidden in the explosion and
        // laser states.
        if (this.barrelSprite.isVisible()) {
            this.barrelSprite.paint(g, x, y);
        }

        this.bodySprite.paint(g, x, y);

        if (this.effectSprite != null) {
            if (this.effectSprite.isVisible()) {
                this.effectSprite.paint(g, x, y);
            }
        }
    }

    /**
     * Freeze maps to the guard state and laser to the death state held here; other ids fall back
     * to the parent.
     */
    protected final Registry stateFor(int state) {
        if (state == Config.STATE_FREEZE) {
            return this.idleState3;
        } else {
        	if (state == Config.STATE_LASER) {
        		return this.deathState;
        	} else {
        		return super.stateFor(state);
        	}
        }
    }

    /**
     * Order must match read: mirrored, body, barrel, effect, waitCounter, shotCounter, then the
     * parent's data.
     */
    public final void write(DataOutputStream out)
            throws IOException {
        out.writeBoolean(this.mirrored);
        this.bodySprite.save(out);
        this.barrelSprite.save(out);
        this.effectSprite.save(out);
        out.writeInt(this.waitCounter);
        out.writeInt(this.shotCounter);
        super.write(out);
    }

    public final void read(DataInputStream in)
            throws IOException {
        this.mirrored = in.readBoolean();
        this.bodySprite.load(in);
        this.barrelSprite.load(in);
        // The effect sprite is rebuilt from the current weapon before its saved frame state is
        // loaded over it, so a save expects CacheStore's current weapon to be the one in use when
        // it was written.
        UnitType unit = (UnitType) GameData.getInstance().weapons
                .get(CacheStore.getCurrentWeapon());
        setBulletType(unit);
        if (this.effectSprite != null) {
            this.effectSprite.load(in);
        }

        this.waitCounter = in.readInt();
        this.shotCounter = in.readInt();
        super.read(in);
    }
}
