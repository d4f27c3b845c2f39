/*
 * A creep that takes its sprite sheet, frame tables and a looping overlay animation from
 * levelData.label, with a distinct setup for "Z04", "Z05" and "Z06". Once selectVariant has built
 * the overlay, updateBehavior, draw, setDirection and onAnimationChange keep it in step with the
 * creep's own frames, direction and mode. onHurt sends effect events from points near the body,
 * and onArmorBroken sends blast events and switches the overlay's looping off. writeExtra and
 * readExtra call the overlay without a null check, so they need a label that made selectVariant
 * create it.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import com.dralafen.Config;
import com.dralafen.GameHelper;

// Zombie with an extra overlay animation for the Z04, Z05 and Z06 variants
public final class BattleScreen extends Creep {
   /**
    * Stays null until selectVariant matches a label; every other method checks it before use.
    */
   private FrameAnimation animation;
   private JumpAttackState jumpAttackState = new JumpAttackState();
   private CrouchAttackState crouchAttackState = new CrouchAttackState();


   public BattleScreen() {
      // Both states default to jumpAttackState; among the variants only "Z05" gives guardFallback
      // a different state.
      setType(Config.MODE_BATTLE);
      koState = jumpAttackState;
      guardFallback = jumpAttackState;
   }

   /**
    * Chooses frames and overlay from levelData.label; the levelId parameter is never read.
    * cachedBytesA and cachedBytesB are built only once, on the first call that needs them.
    */
   protected final void selectVariant(String levelId) {
      if (Strings.matches(levelData.label, "Z04")) {
         setSheet(Assets.getZombieFrame1(), 1, 5);
         // "Z04" and "Z05" share cachedBytesA, built from frameDelay and the value 4, so whichever
         // runs first creates it and the other reuses it.
         if (cachedBytesA == null) {
            cachedBytesA = GameHelper.createFilledBytes(frameDelay, (byte) 4);
         }
         frameBytesA = zeroBytes;
         frameBytesB = headerBytes;
         frameBytesC = bodyBytes;
         frameBytesD = emptyBytes;
         frameBytesE = cachedBytesA;
         variantIndex = 2;

         animation = new AnimationCopy(Assets.getBucketAnim());
         animation.setLooping(true);
         // The overlay takes the creep's own width and height so it covers the same box when
         // painted at the creep's screen position.
         animation.setWidth(width);
         animation.setHeight(height);
      } else if (Strings.matches(levelData.label, "Z05")) {
         setSheet(Assets.getZombieFrame1(), 1, 5);
         if (cachedBytesA == null) {
            cachedBytesA = GameHelper.createFilledBytes(frameDelay, (byte) 4);
         }
         frameBytesA = zeroBytes;
         frameBytesB = headerBytes;
         frameBytesC = bodyBytes;
         frameBytesD = emptyBytes;
         frameBytesE = cachedBytesA;
         variantIndex = 2;

         animation = new AnimationCopy(Assets.getBombAnim());
         animation.setLooping(true);
         animation.setWidth(width);
         animation.setHeight(height);
         // Only "Z05" swaps guardFallback to the crouch state; koState stays the jump state, as
         // the constructor set it.
         guardFallback = crouchAttackState;
         koState = jumpAttackState;
      } else if (Strings.matches(levelData.label, "Z06")) {
         // "Z06" uses a sheet laid out 1 by 6 where the other two use 1 by 5, with its own alt
         // frame tables, cachedBytesB filled with 5, and variantIndex 3.
         setSheet(Assets.getZombieFrame6(), 1, 6);
         if (cachedBytesB == null) {
            cachedBytesB = GameHelper.createFilledBytes(frameDelay, (byte) 5);
         }
         frameBytesA = altBytesA;
         frameBytesB = altBytesB;
         frameBytesC = altBytesC;
         frameBytesD = altBytesD;
         frameBytesE = cachedBytesB;
         variantIndex = 3;
         // Narrows the hitbox, and makes the box 30 pixels narrower than the sprite.
         hitboxWidth = 20;
         boxWidth = getWidth() - 30;

         animation = new AnimationCopy(Assets.getDeadCaseAnim());
         animation.setLooping(true);
         animation.setWidth(width);
         animation.setHeight(height);
      }

      // Starts the overlay on frameBytesB, the table this call just chose; a label that matches
      // none of the three leaves animation unset.
      if (animation != null) {
         animation.setFrames(frameBytesB);
      }
   }

   protected final void onHurt() {
      if (levelData != null && listener != null) {
         // "Z06" puts the effect 10 pixels in from the edge the creep faces, 5 above mid-height,
         // with Rand.nextInt(-2, 2) added to each axis. Example: x 100, width 60, facing left
         // gives 150 before jitter.
         if (Strings.matches(levelData.label, "Z06")) {
            int ex = getX() + 10;
            int ey;
            if (direction == Config.DIR_LEFT) {
               ex = getX() + getWidth() - 10;
            }

            ey = getY() + (getHeight() >> 1) - 5;
            ex += Rand.nextInt(-2, 2);
            ey += Rand.nextInt(-2, 2);
            listener.onEvent(Config.EVENT_EFFECT, new Point(ex, ey), this);
         } else if (Strings.matches(levelData.label, "Z04")) {
            // "Z04" uses an inset of 18 pixels, a point 10 below the top, and Rand.nextInt(-3, 3)
            // as jitter.
            int ex = getX() + 18;
            int ey;
            if (direction == Config.DIR_LEFT) {
               ex = getX() + getWidth() - 18;
            }

            ey = getY() + 10;
            ex += Rand.nextInt(-3, 3);
            ey += Rand.nextInt(-3, 3);
            listener.onEvent(Config.EVENT_EFFECT, new Point(ex, ey), this);
         }
      }

   }

   /**
    * Sends the armour event only when armor <= 0 and a listener is set. The facing test is
    * reversed between "Z06" and "Z04". The overlay stops looping in every case, so it plays out
    * once more and then stops.
    */
   protected final void onArmorBroken() {
      // levelData is not null-checked here, unlike onHurt.
      if (Strings.matches(levelData.label, "Z06")) {
         if (armor <= 0 && listener != null) {
            if (getDirection() == Config.DIR_RIGHT) {
               // "Z06" sends event kind 2 at the top edge; "Z04" below sends kind 1 lifted 10
               // pixels.
               listener.onEvent(Config.EVENT_BLAST, new Event(2, getX(), getY()), this);
            } else {
               listener.onEvent(Config.EVENT_BLAST, new Event(2, getX() + getWidth(), getY()), this);
            }
         }
      } else if (Strings.matches(levelData.label, "Z04") && armor <= 0 && listener != null) {
         if (getDirection() == Config.DIR_LEFT) {
            listener.onEvent(Config.EVENT_BLAST, new Event(1, getX(), getY() - 10), this);
         } else {
            listener.onEvent(Config.EVENT_BLAST, new Event(1, getX() + getWidth(), getY() - 10), this);
         }
      }

      if (animation != null) {
         animation.setLooping(false);
      }
   }

   protected final void updateBehavior() {
      super.updateBehavior();
      // Steps the overlay after the base update, once per behaviour tick and only while it runs.
      if (animation != null && animation.isRunning()) {
         animation.nextFrame();
      }

   }

   public final void setDirection(int dir) {
      super.setDirection(dir);
      if (animation != null) {
         // Read after super.setDirection returns, so the overlay mirrors whatever renderMode the
         // creep holds at that point.
         animation.playMode = renderMode;
      }
   }

   public final void draw(Graphics g) {
      // The overlay is painted after the body, so it shows on top.
      super.draw(g);
      if (animation != null && animation.isRunning()) {
         int x = getScreenX();
         int y = getScreenY();
         animation.paint(g, x, y);
      }
   }

   protected final void onAnimationChange(int oldId, int oldDirection, int newId, int newDirection) {
      super.onAnimationChange(oldId, oldDirection, newId, newDirection);
      if (animation != null && animation.isRunning()) {
         // Copies the creep's new frame sequence, delay and mode so body and overlay play in
         // lockstep; a stopped overlay keeps its old frames.
         animation.setFrames(frameSequence);
         animation.frameDelay = frameDelay;
         animation.playMode = renderMode;
      }
   }

   protected final void writeExtra(DataOutputStream out) throws IOException {
      // Writes only the overlay's state; readExtra must read it back in the same place in the
      // stream.
      animation.save(out);
   }

   public final void readExtra(DataInputStream in) throws IOException {
      animation.load(in);
   }
}
