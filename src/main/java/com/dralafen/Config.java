/*
 * Holds the game's shared integer constants in groups: facing, team, actor type, animation and
 * state ids, actor and mission events, results, behaviour ids, frame timing, stamina and reach.
 * Many groups give one value several names, so different names can be equal. The same number also
 * recurs across groups (1 is RIGHT, TEAM_PLAYER, TYPE_CREEP, STAND_ANIM and EVENT_DIED), so a
 * value means something only within its own group. Timing values count frames of the loop that
 * GameMenu.run paces at 1000 / FPS milliseconds.
 */
package com.dralafen;

/**
 * Game-wide constants: directions, teams, actor types, animation and event ids, tuning numbers.
 */
public final class Config {

    /**
     * Private, so no instance is ever made; every member is a static constant.
     */
    private Config() {
    }

    // Directions an actor can face.
    public static final int LEFT = -1;
    /**
     * LEFT and RIGHT are -1 and +1, so negating one facing gives the other; the four names below
     * are the same two values.
     */
    public static final int RIGHT = 1;
    public static final int DIRECTION_LEFT = LEFT;
    public static final int DIRECTION_RIGHT = RIGHT;
    public static final int DIR_LEFT = LEFT;
    public static final int DIR_RIGHT = RIGHT;

    // Teams, kept in Actor.team; actors of one team do not hurt each other.
    public static final int TEAM_PLAYER = 1;
    /**
     * Teams are 1 and 2, so a team field left at 0 matches neither; EventData.team carries the
     * team an explosion spares.
     */
    public static final int TEAM_ENEMY = 2;

    // Actor types, kept in Sprite.type: one id per pooled class (its own id and its pool id).
    public static final int TYPE_CREEP = 1;
    /**
     * An alias has the id of the line it copies, so a switch on Sprite.type may use only one of
     * the names as a case label or it will not compile. Type ids run 1 to 20 with no gaps, so a
     * new type would take 21.
     */
    public static final int CREEP_ID = TYPE_CREEP;
    public static final int TYPE_ZOMBIE = TYPE_CREEP;
    public static final int TYPE_BATTLE_SCREEN = 2;
    public static final int TYPE_HEAVY_ZOMBIE = TYPE_BATTLE_SCREEN;
    /**
     * MODE_BATTLE has the same value 2 as TYPE_HEAVY_ZOMBIE, so a mode and a type id cannot be
     * told apart by value alone.
     */
    public static final int MODE_BATTLE = TYPE_BATTLE_SCREEN;
    public static final int TYPE_BOSS = 3;
    public static final int BOSS_ID = TYPE_BOSS;
    public static final int TYPE_BUBBLES = 4;
    public static final int TYPE_DECAL = TYPE_BUBBLES;
    public static final int TYPE_SPLASH = 5;
    public static final int TYPE_TEXT_BUBBLE_2 = 6;
    public static final int TYPE_TEXT = TYPE_TEXT_BUBBLE_2;
    public static final int TYPE_TEXT_BUBBLE = 7;
    public static final int TYPE_SCORE_TEXT = TYPE_TEXT_BUBBLE;
    public static final int TYPE_SKILL = 8;
    public static final int SKILL_KIND = TYPE_SKILL;
    public static final int TYPE_BULLET = 9;
    public static final int BULLET_KIND = TYPE_BULLET;
    public static final int TYPE_AURA_FIGHTER = 10;
    public static final int TYPE_BLAST = TYPE_AURA_FIGHTER;
    public static final int TYPE_TIMED_ACTOR = 11;
    public static final int TYPE_RESCUE = TYPE_TIMED_ACTOR;
    public static final int TYPE_STATE_SPRITE = 12;
    public static final int TYPE_POWERUP = TYPE_STATE_SPRITE;
    public static final int TYPE_SHOT = 13;
    public static final int SHOT_KIND = TYPE_SHOT;
    public static final int TYPE_TRAP = TYPE_SHOT;
    public static final int TYPE_INTRO = 14;
    public static final int INTRO_ID = TYPE_INTRO;
    public static final int TYPE_PICKUP = TYPE_INTRO;
    public static final int TYPE_SMOKE_EFFECT = 15;
    public static final int SMOKE_TYPE = TYPE_SMOKE_EFFECT;
    public static final int TYPE_ZOMBIE_SPAWN = TYPE_SMOKE_EFFECT;
    public static final int TYPE_LURE = 16;
    public static final int TYPE_CANNON = 17;
    public static final int CANNON_ID = TYPE_CANNON;
    public static final int GRENADE_LAYER = TYPE_CANNON;
    public static final int TYPE_SAIYAN = 18;
    public static final int TYPE_SAIYAN_FIGHTER = TYPE_SAIYAN;
    public static final int TYPE_IRONMAN = 19;
    public static final int TYPE_FISH = 20;

    // Animation ids, one per fighter state; a saved animation id brings back its state.
    public static final int STAND_ANIM = 1;
    /**
     * The ID_ and STATE_ names take the value of the animation line just above them, not of an
     * animation with a matching name; animation ids run 1 to 11.
     */
    public static final int ID_ATTACK = STAND_ANIM;
    public static final int STATE_NORMAL = STAND_ANIM;
    public static final int IDLE_ANIM = 2;
    public static final int ID_HURT = IDLE_ANIM;
    public static final int STATE_PIERCING = IDLE_ANIM;
    public static final int CROUCH_ANIM = 3;
    public static final int ID_GUARD = CROUCH_ANIM;
    public static final int STATE_PIERCE = CROUCH_ANIM;
    public static final int WALK_ANIM = 4;
    public static final int ID_NORMAL = WALK_ANIM;
    public static final int STATE_ALT = WALK_ANIM;
    public static final int JUMP_ANIM = 5;
    public static final int ID_KO = JUMP_ANIM;
    public static final int STATE_EXPLOSION = JUMP_ANIM;
    public static final int DUCK_ANIM = 6;
    public static final int STATE_DEATH = DUCK_ANIM;
    public static final int GUARD_ANIM = 7;
    public static final int STATE_FREEZE = GUARD_ANIM;
    public static final int DEATH_ANIM = 8;
    public static final int STATE_LASER = DEATH_ANIM;
    public static final int RELOAD_ANIM = 9;
    /**
     * ID_WALK is 9, the same as RELOAD_ANIM, while WALK_ANIM is 4, so comparing ID_WALK with
     * WALK_ANIM is false.
     */
    public static final int ID_WALK = RELOAD_ANIM;
    public static final int HURT_ANIM = 10;
    public static final int ID_IDLE = HURT_ANIM;
    public static final int ACTION_ANIM = 11;
    public static final int ID_CHARGE = ACTION_ANIM;

    // Actor events: the name the handler tests first, then the names its senders use.
    public static final int EVENT_DIED = 1;
    /**
     * Event ids run 1 to 22 and every number is used. A handler sees all names on one value as the
     * same event, so only one of them may be a case label in a switch, and a new event would take
     * 23.
     */
    public static final int EVENT_DEATH = EVENT_DIED;
    public static final int CROUCH_ATTACK_EVENT = EVENT_DIED;
    public static final int EVENT_HIT = 2;
    public static final int EVENT_REMOVE = 3;
    public static final int EVENT_TIMEOUT = EVENT_REMOVE;
    public static final int EVENT_HIDE = EVENT_REMOVE;
    public static final int EVENT_SKILL = 4;
    public static final int EVENT_INFO = EVENT_SKILL;
    public static final int EFFECT_TEXT_EVENT = EVENT_SKILL;
    public static final int EVENT_DIALOG_START = EVENT_SKILL;
    public static final int EVENT_SHOOT = 5;
    public static final int EVENT_EXPLODE = EVENT_SHOOT;
    public static final int EVENT_BLAST = 6;
    public static final int EVENT_REVIVE = 7;
    public static final int DEATH_EVENT = EVENT_REVIVE;
    public static final int EVENT_SPLASH = 8;
    public static final int EVENT_HIT_POINT = EVENT_SPLASH;
    public static final int EVENT_EFFECT = EVENT_SPLASH;
    public static final int EVENT_FLASH = 9;
    public static final int HURT_EVENT = EVENT_FLASH;
    public static final int EVENT_RESTORE_CANNON = 10;
    public static final int HURT_DONE_EVENT = EVENT_RESTORE_CANNON;
    public static final int EVENT_AMBUSH = 11;
    public static final int EVENT_ALARM = EVENT_AMBUSH;
    public static final int EVENT_TRANSFORM = 12;
    public static final int EVENT_SELECT = EVENT_TRANSFORM;
    public static final int EVENT_CLEAR_POWERUPS = 13;
    public static final int EVENT_TAKE = EVENT_CLEAR_POWERUPS;
    public static final int EVENT_TRAP = 14;
    public static final int EVENT_DIALOG_NEXT = EVENT_TRAP;
    public static final int EVENT_SELECT_WEAPON = 15;
    public static final int EVENT_SLOT = EVENT_SELECT_WEAPON;
    public static final int EVENT_POWERUP_REMOVED = 16;
    public static final int EVENT_LURES = 17;
    public static final int ACTION_DONE_EVENT = EVENT_LURES;
    public static final int EVENT_RESCUE_LOST = 18;
    public static final int EVENT_ZOMBIE_RISE = 19;
    public static final int SMOKE_DONE = EVENT_ZOMBIE_RISE;
    public static final int EVENT_AMMO = 20;
    public static final int EVENT_EXPIRE = EVENT_AMMO;
    public static final int EVENT_IGNORED = 21;
    public static final int ACTION_POINT_EVENT = EVENT_IGNORED;
    public static final int EVENT_MESSAGE = 22;
    public static final int EVENT_NOTICE = EVENT_MESSAGE;

    // Mission events sent to the mission screen.
    public static final int MISSION_EVENT_CREATE_RESCUE_PERSON = 1;
    /**
     * EVENT_RESCUED equals MISSION_EVENT_CREATE_RESCUE_PERSON, value 1, which is also EVENT_DIED;
     * it is kept apart from actor events only by being sent to the mission screen.
     */
    public static final int EVENT_RESCUED = MISSION_EVENT_CREATE_RESCUE_PERSON;

    // Mission results.
    public static final int RESULT_WIN = 1;
    public static final int RESULT_LOSE = 2;

    // Behaviour ids.
    public static final int INPUT_HANDLER_ID = 1;
    public static final int PROXIMITY_PRIORITY = 2;

    // Timing, counted in frames.
    public static final int FPS = 20;
    /**
     * At 20 frames per second one frame is 50 ms; TICKS_PER_STEP is the same 20, one second of
     * frames.
     */
    public static final int TICKS_PER_STEP = FPS;
    /**
     * 10 * 20 = 200 frames, or 10 seconds; SPAWN_DELAY is 100 frames and SHOT_INTERVAL is 40
     * frames.
     */
    public static final int DEFAULT_SPAWN_DELAY = 10 * FPS;
    public static final int SPAWN_DELAY = 5 * FPS;
    public static final int SHOT_INTERVAL = 2 * FPS;
    /**
     * Counted in seconds, not frames; in frames it would be 5 * FPS = 100.
     */
    public static final int TIMER_SECONDS = 5;
    public static final int blockSize = 10;

    // Stamina: transform time and power-up time.
    public static final int DEFAULT_STAMINA = 30 * FPS;
    /**
     * 30 * 20 = 600 frames, 30 seconds, of transform time; a power-up slot lasts 10 * 20 = 200
     * frames.
     */
    public static final int SLOT_SIZE = 10 * FPS;

    // Reach in pixels.
    public static final int DEFAULT_HITBOX = 100;
    /**
     * Both are pixel widths: 100 for the default hitbox and 160 for HITBOX_WIDTH.
     */
    public static final int HITBOX_WIDTH = 160;

    // Number of days; the ending comes after the last one.
    public static final int DAY_COUNT = 8;
}
