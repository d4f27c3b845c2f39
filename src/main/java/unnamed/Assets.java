/*
 * Keeps the game's images, frame animations and sound effects in static fields. Most getters load
 * their resource on the first call and then return the cached object. The bloodied-screen and bar
 * getters reload on every call, and createGunAnim builds a new animation each time. Each sound
 * refresh method goes through loadSound, which creates and registers a SoundEffect only when sound
 * is enabled and not muted, and can add it to soundQueue. playQueuedSounds then plays one queued
 * sound and empties the queue. Animation data comes from loadResourceBytes, which reads a whole
 * classpath resource into a byte array.
 */
package unnamed;

import com.dralafen.GameHelper;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public final class Assets {
	
	/**
	 * Shared text renderers built once at class load from 24-bit RGB values; every caller gets the
	 * same object.
	 */
	public static TextRenderer colorWhite = new TextColor(0xFFFFFF);
	public static TextRenderer colorCream = new TextColor(0xFCF06C);
	public static TextRenderer colorRed = new TextColor(0xFF0000);
	
	// Static images
	public static Image moneyIcons
		= ResourceLoader.getImage("/money-icons");
	
	/**
	 * These public images, like moneyIcons, load during class initialization, so the first use of
	 * Assets loads all of them at once.
	 */
	public static Image missionIcon
		= ResourceLoader.getImage("/gui/in-game-mission-icon");
	
	public static Image hotkeyIcon
		= ResourceLoader.getImage("/gui/hotkey");
	
	public static Image slotIcon
		= ResourceLoader.getImage("/shop/slot");
	
	public static Image infinityIcon
		= ResourceLoader.getImage("/shop/icon-infinity");
	
	public static Image guiBackground
		= ResourceLoader.getImage("/gui/gui-bg");
	
	public static Image bulletIcon
		= ResourceLoader.getImage("/gui/gui-bullet");
	
	/**
	 * Lazy caches: each stays null until its getter first loads it.
	 */
	private static Image zombieFrame1, zombieFrame2, zombieFrame3;
	private static Image zombieFrame6, zombieFrame7;
	/**
	 * Animation caches filled from parsed .opl resource bytes.
	 */
	private static FrameAnimation zombieAnim8, zombieAnim9;

	private static Image kidFrame1, kidFrame2, kidMoveFrame;	
	
	/**
	 * Declared here but filled by refreshLoseSound further down.
	 */
	private static SoundEffect loseSound;
	private static Image coinFrame, hitCollisionFrame;
	private static Image bloodCollisionFrame;	
	private static Image particleSkin, particleEye, particleHand, particleLeg;
	
	private static Image effectFrame1, effectFrame2, effectFrame3;
	private static Image effectFrame4, effectFrame5, effectFrame6;
	private static Image effectFrame7, effectFrame8, effectFrame10;
	private static Image rocketFrame, explosionFrame;
	
	private static Image boostPowerIcon, boostSpeedIcon, boostShieldIcon;
	private static Image boxFrame;
	
	private static Image softkeyShop;
	private static Image softkeyPlay;
	private static Image softkeyMenu;
	private static Image softkeyOk;
	private static Image softkeyCancel;
	private static Image softkeyBack;
	
	private static FrameAnimation mainCharUpperAnim, mainCharLowerAnim;
	private static FrameAnimation bucketAnim;
	private static FrameAnimation bombAnim;	
	private static FrameAnimation deadCaseAnim;
	private static FrameAnimation fallBucketAnim;
	
	/**
	 * Holds sounds collected between calls to playQueuedSounds; only one of them plays per flush.
	 */
	private static EventList soundQueue = new EventList();
	/**
	 * Used only by loadResourceBytes, to get a Class to call getResourceAsStream on.
	 */
	private static Assets instance;
	

	/**
	 * No instances are made except the one loadResourceBytes creates.
	 */
	private Assets() {
	}

	/**
	 * A sound is created only when none is cached and sound is enabled and not muted. With sound
	 * off, the passed value comes back unchanged, usually null, so the caller's field stays null
	 * and the next refresh tries again. An existing sound is queued again on every call that has
	 * queueing on, so the queue can hold duplicates.
	 */
	private static final SoundEffect loadSound(String name, int id,
			int priority, SoundEffect sound, boolean queue) {
		if (sound == null) {
			if (Display.soundEnabled && !Display.muted) {
				sound = new SoundEffect(name);
				sound.setId(id);
				sound.setPriority(priority);
				SoundManager.getInstance().register(sound);
			}
		}
		// Queueing needs both the global flag and this call's flag; the null check keeps a sound
		// that was never created out of the queue.
		if (Display.queueSounds && queue && sound != null) {
			soundQueue.add(sound);
		}
		return sound;
	}

	/**
	 * Picks the highest-priority queued sound, and the >= lets a later entry win a tie. Example:
	 * pistol (id 1, priority 8), then kame (id 10, priority 9), then explosion (id 5, priority 9)
	 * plays id 5. Because maxPriority starts at 0, a priority-0 sound can still be picked.
	 */
	public static void playQueuedSounds() {
		int maxPriority = 0;
		int id = -1;
		int count = soundQueue.size();

		for (int i = 0; i < count; i++) {
			SoundEffect sound = (SoundEffect) soundQueue.get(i);
			if (sound.getPriority() >= maxPriority) {
				maxPriority = sound.getPriority();
				id = sound.getId();
			}
		}

		// An empty queue leaves id at -1, so nothing plays.
		if (id > 0) {
			SoundManager.getInstance().play(id, false);
		}
		// The whole queue is cleared, so lower-priority sounds are dropped rather than kept for
		// the next flush.
		soundQueue.clear();
	}

	/**
	 * Reloads the lase and kame sounds without queueing either.
	 */
	public static void refreshSounds() {
		refreshLaseSound(false);
		refreshKameSound(false);
	}

	/**
	 * Refreshes only the kame sound, without queueing.
	 */
	public static void refreshKameAndShake() {
		refreshKameSound(false);
	}

	public static void refreshHitSounds() {
		refreshHitMechSound(false);
		refreshHeavyGunSound(false);
	}

	/**
	 * Returns a new GameHelper for the two ids handled below and null for any other id, so callers
	 * must handle null. For example, -100003 gives "brk-menu" with 150000.
	 */
	public static GameHelper createTemplate(int templateId) {
		GameHelper template = null;
		switch (templateId) {

		default:
			break;
		case -100003:
			template = new GameHelper("brk-menu", 150000);
			break;
		case 6:
			template = new GameHelper("brk-normal", 108011);
			break;
		}
		return template;
	}

	private static SoundEffect pistolSound;

	/**
	 * Each refresh method passes in its own cached field and stores the result back, so at most
	 * one SoundEffect per field is created and registered. The id and priority are fixed per
	 * sound.
	 */
	public static void refreshPistolSound(boolean queue) {
		pistolSound = loadSound("pistol", 1, 8, pistolSound, queue);
	}

	private static SoundEffect machineGunSound;

	public static void refreshMachineGunSound(boolean queue) {
		machineGunSound = loadSound("machine-gun", 2, 8, machineGunSound, queue);
	}

	private static SoundEffect heavyGunSound;

	public static void refreshHeavyGunSound(boolean queue) {
		heavyGunSound = loadSound("heavy-gun", 7, 8, heavyGunSound, queue);
	}

	private static SoundEffect hitMechSound;

	public static void refreshHitMechSound(boolean queue) {
		hitMechSound = loadSound("hit-mech", 8, 8, hitMechSound, queue);
	}

	private static SoundEffect laseSound;

	public static void refreshLaseSound(boolean queue) {
		laseSound = loadSound("lase", 11, 8, laseSound, queue);
	}

	private static SoundEffect bossRoadSound;

	public static void refreshBossRoadSound(boolean queue) {
		bossRoadSound = loadSound("boss-road", 3, 9, bossRoadSound, queue);
	}

	private static SoundEffect kameSound;

	public static void refreshKameSound(boolean queue) {
		kameSound = loadSound("kame", 10, 9, kameSound, queue);
	}

	private static SoundEffect transformSound;

	public static void refreshTransformSound(boolean queue) {
		// The queue argument is ignored here, and this sound is always queued when global queueing
		// is on.
		transformSound = loadSound("transform", 13, 9, transformSound, true);
	}

	private static SoundEffect dieSound;

	public static void refreshDieSound(boolean queue) {
		// The queue argument is ignored here, and the die sound is never queued.
		dieSound = loadSound("die", 4, 9, dieSound, false);
	}

	private static SoundEffect explosionSound;

	public static void refreshExplosionSound(boolean queue) {
		explosionSound = loadSound("explosion", 5, 9, explosionSound, queue);
	}

	private static SoundEffect itemSound;

	public static void refreshItemSound(boolean queue) {
		itemSound = loadSound("item", 9, 9, itemSound, queue);
	}

	public static void refreshLoseSound(boolean queue) {
		// Always queued when global queueing is on, at priority 10, the highest used in this
		// class.
		loseSound = loadSound("lose", 12, 10, loseSound, true);
	}

	private static SoundEffect typingSound;
	private static SoundEffect altPistolSound;

	public static void refreshAltPistolSound(boolean queue) {
		// Loads the same "pistol" resource as pistolSound but under id 14 and priority 10, so it
		// is registered as a separate sound.
		altPistolSound = loadSound("pistol", 14, 10, altPistolSound, queue);
	}

	public static void refreshTypingSound(boolean queue) {
		typingSound = loadSound("typing", 15, 10, typingSound, queue);
	}

	/**
	 * This getter and the four bar getters below cache nothing; each call goes back to
	 * ResourceLoader.
	 */
	public static final Image getBloodiedScreen() {
		return ResourceLoader.getImage("/scr-bloodied");
	}
	
	public static final Image getGearBar() {
		return ResourceLoader.getImage("/bar-gear");
	}
	
	public static final Image getHealthBar() {
		return ResourceLoader.getImage("/bar-heath1"); 
	}
	
	public static final Image getPowerBar() {
		return ResourceLoader.getImage("/bar-power");
	}
	
	public static final Image getCharBar() {
		return ResourceLoader.getImage("/bar-char1");
	}
	
	/**
	 * The lazy getters from here on share one pattern: load on the first call, then return the
	 * cached object. If ResourceLoader returns null, the field stays null and the next call tries
	 * again.
	 */
	public static final Image getCoinFrame() {
		if (coinFrame == null) {
			coinFrame = ResourceLoader.getImage("/frm-coin");
		}
		return coinFrame;
	}

	public static final Image getHitCollisionFrame() {
		if (hitCollisionFrame == null) {
			hitCollisionFrame = ResourceLoader.getImage("/frm-hitcollision");
		}
		return hitCollisionFrame;
	}
	
	public static final Image getBloodCollisionFrame() {
		if (bloodCollisionFrame == null) {
			bloodCollisionFrame = ResourceLoader
					.getImage("/frm-bloodcollision");
		}
		return bloodCollisionFrame;
	}

	public static final Image getKidMoveFrame() {
		if (kidMoveFrame == null) {
			kidMoveFrame = ResourceLoader.getImage("/frm-kid-move");
		}
		return kidMoveFrame;
	}

	public static final Image getKidFrame2() {
		if (kidFrame2 == null) {
			kidFrame2 = ResourceLoader.getImage("/frm-kid2");
		}
		return kidFrame2;
	}

	public static final Image getKidFrame1() {
		if (kidFrame1 == null) {
			kidFrame1 = ResourceLoader.getImage("/frm-kid1");
		}
		return kidFrame1;
	}

	public static final Image getZombieFrame7() {
		if (zombieFrame7 == null) {
			zombieFrame7 = ResourceLoader.getImage("/frm-z07");
		}
		return zombieFrame7;
	}

	public static final Image getZombieFrame6() {
		if (zombieFrame6 == null) {
			zombieFrame6 = ResourceLoader.getImage("/frm-z06");
		}
		return zombieFrame6;
	}

	/**
	 * Animations are parsed from .opl bytes through ResourceStream and cached, so all callers
	 * share one FrameAnimation object.
	 */
	public static final FrameAnimation getZombieAnim9() {
		if (zombieAnim9 == null) {
			zombieAnim9 = new FrameAnimation(new ResourceStream(loadResourceBytes("/anim-z09.opl")));			
		}
		return zombieAnim9;
	}
	
	public static final FrameAnimation getZombieAnim8() {
		if (zombieAnim8 == null) {
			zombieAnim8 = new FrameAnimation(new ResourceStream(loadResourceBytes("/anim-z08.opl")));			
		}
		return zombieAnim8;
	}
	
	public static final Image getZombieFrame3() {
		if (zombieFrame3 == null) {
			zombieFrame3 = ResourceLoader.getImage("/frm-z03");
		}
		return zombieFrame3;
	}
	

	public static final Image getZombieFrame2() {
		if (zombieFrame2 == null) {
			zombieFrame2 = ResourceLoader.getImage("/frm-z02");
		}
		return zombieFrame2;
	}
	
	public static final Image getZombieFrame1() {
		if (zombieFrame1 == null) {
			zombieFrame1 = ResourceLoader.getImage("/frm-z01");
		}
		return zombieFrame1;
	}

	public static final Image getExplosionFrame() {
		if (explosionFrame == null) {
			explosionFrame = ResourceLoader.getImage("/frm-explosion");
		}
		return explosionFrame;
	}

	public static final Image getRocketFrame() {
		if (rocketFrame == null) {
			rocketFrame = ResourceLoader.getImage("/frm-rocket");
		}
		return rocketFrame;
	}

	public static final Image getEffectFrame10() {
		if (effectFrame10 == null) {
			effectFrame10 = ResourceLoader.getImage("/frm-eff10");
		}
		return effectFrame10;
	}

	public static final Image getEffectFrame8() {
		if (effectFrame8 == null) {
			effectFrame8 = ResourceLoader.getImage("/frm-eff08");
		}
		return effectFrame8;
	}

	public static final Image getEffectFrame7() {
		if (effectFrame7 == null) {
			effectFrame7 = ResourceLoader.getImage("/frm-eff07");
		}
		return effectFrame7;
	}

	public static final Image getEffectFrame6() {
		if (effectFrame6 == null) {
			effectFrame6 = ResourceLoader.getImage("/frm-eff06");
		}
		return effectFrame6;
	}

	public static final Image getEffectFrame5() {
		if (effectFrame5 == null) {
			effectFrame5 = ResourceLoader.getImage("/frm-eff05");
		}
		return effectFrame5;
	}

	public static final Image getEffectFrame4() {
		if (effectFrame4 == null) {
			effectFrame4 = ResourceLoader.getImage("/frm-eff04");
		}
		return effectFrame4;
	}

	public static final Image getEffectFrame3() {
		if (effectFrame3 == null) {
			effectFrame3 = ResourceLoader.getImage("/frm-eff03");
		}
		return effectFrame3;
	}

	public static final Image getEffectFrame2() {
		if (effectFrame2 == null) {
			effectFrame2 = ResourceLoader.getImage("/frm-eff02");
		}
		return effectFrame2;
	}

	public static final Image getEffectFrame1() {
		if (effectFrame1 == null) {
			effectFrame1 = ResourceLoader.getImage("/frm-eff01");
		}
		return effectFrame1;
	}

	public static final Image getSoftkeyShop() {
		if (softkeyShop == null) {
			softkeyShop = ResourceLoader.getImage("/gui/softkey-shop");
		}
		return softkeyShop;
	}

	public static final Image getSoftkeyPlay() {
		if (softkeyPlay == null) {
			softkeyPlay = ResourceLoader.getImage("/gui/softkey-play");
		}
		return softkeyPlay;
	}

	public static final Image getSoftkeyMenu() {
		if (softkeyMenu == null) {
			softkeyMenu = ResourceLoader.getImage("/gui/softkey-menu");
		}
		return softkeyMenu;
	}

	public static final Image getSoftkeyOk() {
		if (softkeyOk == null) {
			softkeyOk = ResourceLoader.getImage("/gui/softkey-ok");
		}
		return softkeyOk;
	}

	public static final Image getSoftkeyCancel() {
		if (softkeyCancel == null) {
			softkeyCancel = ResourceLoader.getImage("/gui/softkey-cancel");
		}
		return softkeyCancel;
	}

	public static final Image getSoftkeyBack() {
		if (softkeyBack == null) {
			softkeyBack = ResourceLoader.getImage("/gui/softkey-back");
		}
		return softkeyBack;
	}
	
	public static final Image getBoostPowerIcon() {
		if (boostPowerIcon == null) {
			boostPowerIcon = ResourceLoader.getImage("/boost-power");
		}
		return boostPowerIcon;
	}

	public static final Image getBoostShieldIcon() {
		if (boostShieldIcon == null) {
			boostShieldIcon = ResourceLoader.getImage("/boost-shield");
		}
		return boostShieldIcon;
	}

	public static final Image getBoostSpeedIcon() {
		if (boostSpeedIcon == null) {
			boostSpeedIcon = ResourceLoader.getImage("/boost-speed");
		}
		return boostSpeedIcon;
	}

	public static final Image getBoxFrame() {
		if (boxFrame == null) {
			boxFrame = ResourceLoader.getImage("/frm-box");
		}
		return boxFrame;
	}
	
	public static final Image getParticleSkin() {
		if (particleSkin == null) {
			particleSkin = ResourceLoader.getImage("/particle-skin");
		}
		return particleSkin;
	}
	
	public static final Image getParticleEye() {
		if (particleEye == null) {
			particleEye = ResourceLoader.getImage("/particle-eye");
		}
		return particleEye;
	}
	
	public static final Image getParticleHand() {
		if (particleHand == null) {
			particleHand = ResourceLoader.getImage("/particle-hand");
		}
		return particleHand;
	}
	
	public static final Image getParticleLeg() {
		if (particleLeg == null) {
			particleLeg = ResourceLoader.getImage("/particle-leg");
		}
		return particleLeg;
	}

	public static final FrameAnimation getMainCharLowerAnim() {
		if (mainCharLowerAnim == null) {
			mainCharLowerAnim = new FrameAnimation(new ResourceStream(loadResourceBytes("/anim-mainchar-lower.opl")));			
		}
		return mainCharLowerAnim;
	}

	public static final FrameAnimation getMainCharUpperAnim() {
		if (mainCharUpperAnim == null) {
			mainCharUpperAnim = new FrameAnimation(new ResourceStream(loadResourceBytes("/anim-mainchar-upper.opl")));			
		}
		return mainCharUpperAnim;
	}
	
	public static final FrameAnimation getBombAnim() {
		if (bombAnim == null) {
			bombAnim = new FrameAnimation(new ResourceStream(loadResourceBytes("/anim-bomb.opl")));
		}
		return bombAnim;
	}
	
	public static final FrameAnimation getBucketAnim() {
		if (bucketAnim == null) {
			bucketAnim = new FrameAnimation(new ResourceStream(loadResourceBytes("/anim-bucket.opl")));
		}
		return bucketAnim;
	}

	public static final FrameAnimation getDeadCaseAnim() {
		if (deadCaseAnim == null) {
			deadCaseAnim = new FrameAnimation(new ResourceStream(loadResourceBytes("/anim-deadcase.opl")));
		}
		return deadCaseAnim;
	}
	
	
	public static final FrameAnimation getFallBucketAnim() {
		if (fallBucketAnim == null) {
			fallBucketAnim = new FrameAnimation(new ResourceStream(loadResourceBytes("/anim-fallbucket.opl")));
		}
		return fallBucketAnim;
	}
	
	
	/**
	 * Not cached: the path is built from type, so type 2 reads "/anim-gun2.opl", and each call
	 * reads and parses the file again.
	 */
	public static final FrameAnimation createGunAnim(int type) {
		return new FrameAnimation(new ResourceStream(loadResourceBytes("/anim-gun"+type+".opl")));
	}

	/**
	 * Reads a whole resource and returns null if it is not found or a read fails. The array starts
	 * at available()+1 bytes and grows by 4096 each time it fills. The result is therefore usually
	 * longer than the data, with zero bytes at the end, and the data length is not returned.
	 * Example: available() reports 100 and there are 100 bytes, so the array has 101 bytes and the
	 * last one is 0.
	 */
	public static byte[] loadResourceBytes(String path) {
		
		if (instance == null) {
			instance = new Assets();
		}
		
		InputStream in = instance.getClass().getResourceAsStream(path);
		byte[] buffer = null;

		try {
			if (in != null) {
				int len = in.available();
				buffer = new byte[len + 1];

				int count = 0;
				int r;
				// Growing the array as soon as it is full keeps the requested length positive. A
				// zero-length read would return 0 instead of -1, and the loop would never end.
				while ((r = in.read(buffer, count, buffer.length - count)) != -1) {
					count += r;
					if (count == buffer.length) {
						// Grow buffer
						byte[] bigBuffer = new byte[buffer.length + 4096];
						System.arraycopy(buffer, 0, bigBuffer, 0, count);
						buffer = bigBuffer;
					}
				}
				in.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			buffer = null;
			// After a failed read the stream is closed here.
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return buffer;
	}

}
