/*
 * ActorPool keeps one free list (ActorSlot) per actor type code so that actors can be reused
 * instead of rebuilt. poolFor maps a type code to its slot and create maps the same codes to a new
 * actor, both through chains of comparisons. acquire takes a pooled actor or builds a new one when
 * the slot is empty, and release puts an actor back into the slot for its type. prefill adds ten
 * new actors to one slot. For a type code missing from the chains, poolFor and create both return
 * null.
 */
package unnamed;

import com.dralafen.Config;

public final class ActorPool {

	private ActorSlot creepPool = new ActorSlot();

	private ActorSlot battleScreenPool = new ActorSlot();

	private ActorSlot splashPool = new ActorSlot();

	private ActorSlot bubblesPool = new ActorSlot();

	private ActorSlot textBubble2Pool = new ActorSlot();

	private ActorSlot textBubblePool = new ActorSlot();

	private ActorSlot skillPool = new ActorSlot();

	private ActorSlot bulletPool = new ActorSlot();

	private ActorSlot auraFighterPool = new ActorSlot();

	private ActorSlot timedActorPool = new ActorSlot();

	private ActorSlot stateSpritePool = new ActorSlot();

	private ActorSlot shotPool = new ActorSlot();

	private ActorSlot bossPool = new ActorSlot();

	private ActorSlot introPool = new ActorSlot();

	private ActorSlot smokeEffectPool = new ActorSlot();

	private ActorSlot lurePool = new ActorSlot();

	/**
	 * The type must be one poolFor knows, since the loop calls add on the slot it returns.
	 */
	public final void prefill(int type) {
		ActorSlot pool = poolFor(type);
		for (int i = 0; i < 10; i++) {
			pool.add(create(type));
		}
	}

	/**
	 * The result is typed Object, so callers cast it to the concrete actor class; after a
	 * successful take the slot's count is set to 0.
	 */
	public final Object acquire(int type) {
		ActorSlot pool = poolFor(type);

		Object actorSprite;
		if ((actorSprite = pool.take()) == null) {
			actorSprite = create(type);
		} else {
			pool.setCount(0);
		}
		return actorSprite;
	}

	/**
	 * An actor whose type has no slot is not stored; the actor's state is not reset here, so the
	 * code that acquires it again must restart it.
	 */
	public final void release(Actor actor, int type) {
		ActorSlot pool;
		if ((pool = poolFor(type)) != null) {
			pool.add(actor);
		}
	}

	/**
	 * Each branch must match a branch in poolFor, so a new type code needs an entry in both
	 * chains.
	 */
	private static Actor create(int typeCode) {
		if (typeCode == Config.TYPE_CREEP) {
			return new Creep();
		} else if (typeCode == Config.TYPE_BUBBLES) {
			return new Bubbles();
		} else if (typeCode == Config.TYPE_SPLASH) {
			return new Splash();
		} else if (typeCode == Config.TYPE_TEXT_BUBBLE_2) {
			return new FloatingText();
		} else if (typeCode == Config.TYPE_SKILL) {
			return new Skill();
		} else if (typeCode == Config.TYPE_BULLET) {
			return new Bullet();
		} else if (typeCode == Config.TYPE_AURA_FIGHTER) {
			return new AuraFighter();
		} else if (typeCode == Config.TYPE_TIMED_ACTOR) {
			return new TimedActor();
		} else if (typeCode == Config.TYPE_STATE_SPRITE) {
			return new StateSprite();
		} else if (typeCode == Config.TYPE_SHOT) {
			return new Shot();
		} else if (typeCode == Config.TYPE_BOSS) {
			return new Boss();
		} else if (typeCode == Config.TYPE_INTRO) {
			return new Intro();
		} else if (typeCode == Config.TYPE_SMOKE_EFFECT) {
			return new SmokeEffect();
		} else if (typeCode == Config.TYPE_BATTLE_SCREEN) {
			return new BattleScreen();
		} else if (typeCode == Config.TYPE_TEXT_BUBBLE) {
			return new TextBubble();
		} else if (typeCode == Config.TYPE_LURE) {
			return new Lure();
		} else {
			return null;
		}
	}

	/**
	 * Uses the same type codes and order as create; unknown codes give null, which release checks
	 * for and acquire and prefill do not.
	 */
	private ActorSlot poolFor(int type) {
		if (type == Config.TYPE_CREEP) {
			return creepPool;
		} else if (type == Config.TYPE_BUBBLES) {
			return bubblesPool;
		} else if (type == Config.TYPE_SPLASH) {
			return splashPool;
		} else if (type == Config.TYPE_TEXT_BUBBLE_2) {
			return textBubble2Pool;
		} else if (type == Config.TYPE_SKILL) {
			return skillPool;
		} else if (type == Config.TYPE_BULLET) {
			return bulletPool;
		} else if (type == Config.TYPE_AURA_FIGHTER) {
			return auraFighterPool;
		} else if (type == Config.TYPE_TIMED_ACTOR) {
			return timedActorPool;
		} else if (type == Config.TYPE_STATE_SPRITE) {
			return stateSpritePool;
		} else if (type == Config.TYPE_SHOT) {
			return shotPool;
		} else if (type == Config.TYPE_BOSS) {
			return bossPool;
		} else if (type == Config.TYPE_INTRO) {
			return introPool;
		} else if (type == Config.TYPE_SMOKE_EFFECT) {
			return smokeEffectPool;
		} else if (type == Config.TYPE_BATTLE_SCREEN) {
			return battleScreenPool;
		} else if (type == Config.TYPE_TEXT_BUBBLE) {
			return textBubblePool;
		} else if (type == Config.TYPE_LURE) {
			return lurePool;
		} else {
			return null;
		}
	}
}
