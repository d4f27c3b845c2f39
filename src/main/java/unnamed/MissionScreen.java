/*
 * Runs one playable mission. It builds the map, the player and the wave spawner from a day and a
 * mission, or restores them from a saved record. Each frame it advances every sprite and resolves
 * hits between role lists, and it turns actor and mission events into spawns, score and finally a
 * result screen. Actors come from an ActorPool and must enter and leave through addEntity and
 * removeEntity, so that the sprite manager and the enemies, projectiles, units, traps and pickups
 * lists stay in step. release writes the state to storage slot 3 and loadState reads it back in
 * the same field order, and finishMission runs once and hands its figures to a ResultScreen whose
 * menu choices return through onItemSelected.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import com.dralafen.CacheStore;
import com.dralafen.Config;
import com.dralafen.GameCanvas;
import com.dralafen.GameData;
import com.dralafen.GameHelper;

public final class MissionScreen implements ShopListener, ItemSelectionListener, LifecycleListener, Screen, ValueHandler, Receiver, EventHandler, Renderable, SelectionListener {
   /**
    * Holds every drawn actor. Its sprite list sets the order for updating, for rendering and for
    * serialization in release.
    */
   private SpriteManager spriteManager = new SpriteManager();
   /**
    * The running mission. It receives time, movement, kill and rescue notices, and
    * setListener(this) at the end of the constructor lets it call back onMissionComplete and
    * onAdvance.
    */
   private Mission level;
   private int targetCount;
   private String mapName;
   private WaveSpawner spawner;
   /**
    * One behavior shared by every enemy. Its targets field points at the units list, so later
    * players and rescuees added there are seen without reassigning it.
    */
   private ProximityHandler proximityHandler = new ProximityHandler();
   /**
    * The role lists are subsets of the sprite list, filled by addEntity and emptied by
    * removeEntity, and updateScreen uses them to pair attackers with targets.
    */
   private EventList enemies = new EventList();
   private EventList projectiles = new EventList();
   private EventList units = new EventList();
   private EventList traps = new EventList();
   private EventList pickups = new EventList();
   /**
    * Replaced by transformPlayer, which also re-points the HUD, the map's follow target and any
    * rescuee's chase behavior at the new object.
    */
   private Creature player;
   public StatusPanel map;
   /**
    * Receives all key events and is set, cast to Holder, as the behavior of each player this
    * screen creates.
    */
   private ValueHandler inputHandler = new InputHandler();
   /**
    * index counts the frames left for the hit flash and bool shows it. EVENT_HIT on the player
    * sets 5 frames, and updateScreen counts them down.
    */
   private Slot flashOverlay = new Slot();
   private GameHud gameHud;
   private ActorPool entityFactory = new ActorPool();
   private GameData itemStore = GameData.getInstance();
   /**
    * Compared with Rand.nextInt(100) when an enemy dies, to decide whether a pickup drops.
    */
   private int dropChance = 3;
   /**
    * Set only for mission type 5. When true, updateScreen wraps all sprites around the map edges
    * instead of clamping the player.
    */
   private boolean horizontalScroll;
   private boolean rescueEnabled;
   /**
    * False for run missions (type 3), so the player can move past the right edge toward the goal
    * distance.
    */
   private boolean clampCamera = true;
   /**
    * Cleared when the player dies. finishMission needs it still set to award rank 1.
    */
   private boolean noDamageTaken = true;
   /**
    * Counts active frames only. Frames skipped after a load do not advance it.
    */
   private long elapsedTicks;
   /**
    * shieldTicks and shieldActive are set by EVENT_FLASH to 3 active frames, during which render
    * fills the viewport instead of drawing sprites.
    */
   private long shieldTicks;
   private boolean shieldActive;
   private int score;
   public String scoreText;
   private int killCount;
   private int bonusPoints;
   private int rescueCount;
   private int rewardBase;
   /**
    * Set to 25 by loadState. Example: 25 is decremented to 24, which is still above zero, so the
    * frame is skipped; on the 25th frame it reaches 0 and simulation resumes, giving 24 frozen
    * frames.
    */
   private int skipFrames;
   /**
    * Told onWin or onLose by finishMission, when set.
    */
   private Selectable callback;
   /**
    * Guards finishMission so that several lose or win events in one frame produce a single result
    * screen.
    */
   private boolean finished;

   /**
    * With a mission and a name it starts a new mission. Otherwise it restores one from storage,
    * and day still supplies the categories and the mission lookup. Both paths then share the ammo,
    * sound and camera setup.
    */
   public MissionScreen(DayInfo day, Mission mission, String name) {
      Settings.reload();
      if(mission != null && name != null) {
         TimedActor rescuee = null;
         this.level = mission;
         this.mapName = name;
         this.targetCount = 0;
         // targetCount counts the day's missions whose type is not 1. It is saved with the game
         // and later passed to CacheStore.registerWin when the mission ends.
         int missionCount = day.missions.size();

         for(int i = 0; i < missionCount; ++i) {
            Mission other = (Mission)day.missions.elementAt(i);
            if(other.type != 1) {
               ++this.targetCount;
            }
         }

         // The spawner takes the mission's value and the day's creature codes. For type 5 its
         // spawnIndex is set below from the day number, so day 1 gives index 0.
         this.spawner = new WaveSpawner(this.level.value, day.categories);
         // The map is loaded from a resource named "/" + name + ".mgm". loadState rebuilds it the
         // same way from the saved name.
         this.map = new StatusPanel(new SpriteSheet("/" + name + ".mgm"), name);
         this.spriteManager.setCamera(this.map);
         // A new mission always starts as a Cannon. It is hidden and then initialized before being
         // placed, and addEntity puts it in the sprite list only; units.addElement further down
         // adds it as a target.
         this.player = new Cannon();
         this.player.setVisible(false);
         this.player.init();
         this.player.setBehavior((Holder)this.inputHandler);
         this.addEntity(this.player);
         // Run mission: the tiled map's width becomes the goal distance. The player is placed so
         // that its centre sits 20 pixels from the left edge, which is the same margin the clamp
         // in updateScreen keeps, and baselineDistance records that start x.
         if(mission.type == 3) {
            this.horizontalScroll = false;
            this.map.tiled = true;
            this.map.mapWidth = ((RunMission)mission).goalDistance;
            this.player.setPosition(-(this.player.getWidth() >> 1) + 20, this.map.offsetFor(this.player));
            ((RunMission)mission).baselineDistance = this.player.getX();
            this.player.setDirection(Config.RIGHT);
            this.clampCamera = false;
         } else {
            this.horizontalScroll = false;
            // Shift binds looser than minus, so this centres the player: with mapWidth 480 and
            // width 40, x = (480 - 40) >> 1 = 220.
            this.player.setPosition(this.map.mapWidth - this.player.getWidth() >> 1, this.map.offsetFor(this.player));
            // Escort mission: the spawner loops, and a sleeping rescuee starts at the player's x
            // and follows the player through ChaseBehavior. The HUD shows it as the target below.
            if(mission.type == 6) {
               this.spawner.looping = true;
               this.spawner.setMaxDelay(Config.SPAWN_DELAY);
               this.rescueEnabled = false;
               rescuee = (TimedActor)this.entityFactory.acquire(Config.TYPE_RESCUE);
               rescuee.sleep();
               rescuee.setPosition(this.player.getX(), this.map.offsetFor(rescuee));
               rescuee.setBehavior(new ChaseBehavior(this.player));
               rescuee.setDirection(Config.RIGHT);
               rescuee.init();
               this.addEntity(rescuee);
            } else if(mission.type == 4) {
               this.spawner.looping = true;
               this.spawner.setMaxDelay(Config.SPAWN_DELAY);
            } else if(mission.type == 5) {
               this.horizontalScroll = true;
               this.spawner.spawnIndex = day.dayNumber - 1;
               this.map.tiled = true;
               this.map.wrapAround = true;
               this.rescueEnabled = true;
            }
         }

         this.gameHud = new GameHud(this);
         this.units.addElement(this.player);
         this.gameHud.setPlayer(this.player);
         // rescuee is still null here for every type except 6, so the HUD gets no target until
         // onAdvance creates one.
         this.gameHud.setTarget(rescuee);
         // The running score continues from the value stored by the previous screen.
         this.score = CacheStore.getLastIndex();
      } else {
         this.loadState(day);
      }

      // The stored ammo is a flat array of pairs [weapon index, ammo]. For example {0, 30, 2, 12}
      // sets weapon 0 to 30 rounds and weapon 2 to 12.
      int[] ammoPairs = CacheStore.loadAmmo();

      for(int i = 0; i < ammoPairs.length; i += 2) {
         UnitType weapon = (UnitType)this.itemStore.weapons.elementAt(ammoPairs[i]);
         weapon.ammo = ammoPairs[i + 1];
         weapon.refreshSound(false);
      }

      Assets.refreshItemSound(false);
      Assets.refreshExplosionSound(false);
      int categoryCount = day.categories.length;

      for(int i = 0; i < categoryCount; ++i) {
         String code = day.categories[i];
         if(GameHelper.isZombieCode(code)) {
            Assets.refreshBossRoadSound(false);
         }

         // creates one actor per category ahead of time
         this.createActor(code, Config.LEFT);
      }

      Assets.refreshDieSound(false);
      Assets.refreshAltPistolSound(false);
      Assets.refreshItemSound(false);
      // Shares the units list by reference, so enemies see later additions such as transformed
      // players or new rescuees.
      this.proximityHandler.targets = this.units;
      // Fills the decal pool ahead of time, since a decal is acquired on every enemy death.
      this.entityFactory.prefill(Config.TYPE_DECAL);
      this.map.followSprite((Sprite)this.player);
      this.map.target = this.player;
      // Adding zero leaves the score as it is but builds scoreText from the score that was set or
      // loaded.
      this.addScore(0);
      this.showLives();
      this.level.setListener(this);
      System.gc();
   }

   public final void setCallback(Selectable listener) {
      this.callback = listener;
   }

   /**
    * Maps the mission type to an objective name and a number, with the types paired two by two.
    * Any type outside 1 to 7 returns null.
    */
   public final GameHelper getInitialScene() {
      Mission mission = this.level;
      GameHelper objective = null;
      switch(mission.type) {
      case 1:
      case 3:
         objective = new GameHelper("run", 111000);
         break;
      case 2:
      case 4:
         objective = new GameHelper("survival", 125000);
         break;
      case 5:
      case 6:
         objective = new GameHelper("rescure", 0);
         break;
      case 7:
         objective = new GameHelper("boss", 120000);
      }

      return objective;
   }

   /**
    * Writes the current life count into the HUD message and returns it, so EVENT_REVIVE can decide
    * between reviving and losing.
    */
   private int showLives() {
      int lives = Settings.getLives();
      this.gameHud.setMessage(String.valueOf(lives));
      return lives;
   }

   /**
    * Every score change goes through here so that scoreText always matches score.
    */
   private void addScore(int amount) {
      this.score += amount;
      this.scoreText = Strings.format(this.score);
   }

   /**
    * The three key methods forward to the input handler, which also drives the player as its
    * behavior.
    */
   public final void onKeyRepeated(int key) {
      if(this.inputHandler != null) {
         this.inputHandler.onKeyRepeated(key);
      }

   }

   public final void onKeyPressed(int key) {
      if(this.inputHandler != null) {
         this.inputHandler.onKeyPressed(key);
      }

   }

   public final void onKeyReleased(int key) {
      if(this.inputHandler != null) {
         this.inputHandler.onKeyReleased(key);
      }

   }

   /**
    * Frame step. It handles load skipping and the shield countdown, ticks the mission, moves the
    * player and wraps or clamps it, then updates sprites and the map and resolves collisions while
    * the mission is incomplete. The HUD animation, the flash countdown and queued sounds run even
    * on skipped frames.
    */
   public final void updateScreen() {
      boolean active = true;
      if(this.skipFrames > 0) {
         --this.skipFrames;
         if(this.skipFrames > 0) {
            active = false;
         }
      }

      if(active) {
         if(this.shieldActive) {
            --this.shieldTicks;
            if(this.shieldTicks <= 0L) {
               this.shieldTicks = 0L;
               this.shieldActive = false;
            }
         }

         // Incremented before onTime, so the first active frame reports 1.
         ++this.elapsedTicks;
         this.level.onTime(this.elapsedTicks);
         this.player.update();
         if(this.horizontalScroll) {
            // wraps every sprite around the map edges
            if(this.player.getX() < 0) {
               EventList sprites = this.spriteManager.getSprites();
               int count = sprites.size();

               for(int i = 0; i < count; ++i) {
                  Sprite sprite = (Sprite)sprites.elementAt(i);
                  sprite.setPosition(this.map.mapWidth + sprite.getX(), sprite.getY());
               }
            } else if(this.player.getX() > this.map.mapWidth) {
               EventList sprites = this.spriteManager.getSprites();
               int count = sprites.size();

               for(int i = 0; i < count; ++i) {
                  Sprite sprite = (Sprite)sprites.elementAt(i);
                  sprite.setPosition(sprite.getX() - this.map.mapWidth, sprite.getY());
               }
            }
         } else {
            // Keeps the player's centre at least 20 pixels inside the left edge, and inside the
            // right edge only when clampCamera is set. Example: width 40 at x -5 gives centre 15,
            // so x is reset to 0.
            int centerX = this.player.getX() + (this.player.getWidth() >> 1);
            if(centerX - 20 < 0) {
               this.player.setPosition(-(this.player.getWidth() >> 1) + 20, this.player.getY());
            } else if(this.clampCamera && centerX + 20 > this.map.mapWidth) {
               this.player.setPosition(this.map.mapWidth - (this.player.getWidth() >> 1) - 20, this.player.getY());
            }
         }

         // Reported after wrapping or clamping, so the mission sees the final x.
         this.level.onPlayerMoved(this.player.getX());
         EventList sprites = this.spriteManager.getSprites();
         int spriteCount = sprites.size();

         for(int i = 0; i < spriteCount; ++i) {
            Sprite sprite = (Sprite)sprites.elementAt(i);
            if(sprite != null && sprite.isVisible()) {
               sprite.update();
               // Any enemy more than one screen width away from the player, on either side, is
               // moved to exactly one screen width to the player's right.
               if(GameHelper.isEnemyType(sprite.getType()) && Math.abs(sprite.getX() - this.player.getX()) > Display.screenWidth) {
                  sprite.setPosition(this.player.getX() + Display.screenWidth, sprite.getY());
               }
            }
         }

         if(this.map != null) {
            this.map.update();
         }

         // Collisions, spawning, rescues and pickups stop once the mission reports completion,
         // while sprites keep animating.
         if(!this.level.isComplete()) {
            this.spawner.update(this);
            // Melee pass. With hitsAll the player strikes every enemy in reach. Otherwise only the
            // reachable enemy nearest in x is remembered and struck once after the loop.
            Fighter closest = null;
            int closestDistance = Integer.MAX_VALUE;
            int enemyCount = this.enemies.size();

            for(int i = 0; i < enemyCount; ++i) {
               Fighter enemy = (Fighter)this.enemies.elementAt(i);
               if(this.player.canHit(enemy)) {
                  if(this.player.hitsAll) {
                     // A true result is treated as the enemy having left the list, so the index
                     // steps back and the size is re-read to avoid skipping the next enemy.
                     if(enemy.takeHit(this.player)) {
                        --i;
                        enemyCount = this.enemies.size();
                     }
                  } else {
                     int distance = Math.abs(enemy.getX() - this.player.getX());
                     if(distance < closestDistance) {
                        closestDistance = distance;
                        closest = enemy;
                     }
                  }
               }

               // Enemies strike units only while closest is still null. Once the player has picked
               // a target earlier in this pass, later enemies in the list do not attack this
               // frame.
               if(closest == null) {
                  // Walks the units backward so that a unit removed by takeHit does not shift the
                  // entries still to be visited.
                  for(int j = this.units.size() - 1; j >= 0; --j) {
                     Fighter unit = (Fighter)this.units.elementAt(j);
                     if(enemy.canHit(unit)) {
                        unit.takeHit(enemy);
                     }
                  }
               }
            }

            if(closest != null) {
               closest.takeHit(this.player);
            }

            // Each bullet is tested against every enemy and then every unit. Its own canHit
            // decides which side it may damage, and a true receiveAttack steps the index back.
            int projectileCount = this.projectiles.size();

            for(int i = 0; i < projectileCount; ++i) {
               Bullet bullet = (Bullet)this.projectiles.elementAt(i);
               int enemyTotal = this.enemies.size();

               for(int j = 0; j < enemyTotal; ++j) {
                  Fighter enemy = (Fighter)this.enemies.elementAt(j);
                  if(bullet.canHit(enemy) && enemy.receiveAttack(bullet)) {
                     --j;
                     enemyTotal = this.enemies.size();
                  }
               }

               int unitTotal = this.units.size();

               for(int j = 0; j < unitTotal; ++j) {
                  Fighter unit = (Fighter)this.units.elementAt(j);
                  if(bullet.canHit(unit) && unit.receiveAttack(bullet)) {
                     --j;
                     unitTotal = this.units.size();
                  }
               }
            }

            // A trap strikes the first enemy whose attack box it overlaps, on the player's behalf.
            // The trap is then removed, the index steps back and the scan for that trap ends.
            int trapCount = this.traps.size();

            for(int i = 0; i < trapCount; ++i) {
               Sprite trap = (Shot)this.traps.elementAt(i);
               int j = 0;
               int enemyTotal = this.enemies.size();

               while(j < enemyTotal) {
                  Fighter enemy = (Fighter)this.enemies.elementAt(j);
                  if(!trap.getBounds().intersects(enemy.getAttackBox())) {
                     ++j;
                     continue;
                  }

                  if(enemy.takeHit(this.player)) {
                     this.enemies.size();
                  }

                  this.spriteManager.removeSprite(trap);
                  this.traps.removeElementAt(i);
                  --i;
                  trapCount = this.traps.size();
                  break;
               }
            }

            // Only on rescue missions, and only when some unit besides the player exists. The
            // first unit touching the player is counted, reported to the mission and removed, so
            // at most one rescue happens per frame.
            if(this.units.size() > 1 && this.rescueEnabled) {
               int unitCount = this.units.size();

               for(int i = 0; i < unitCount; ++i) {
                  Fighter unit = (Fighter)this.units.elementAt(i);
                  if(!unit.equals(this.player) && unit.getAttackBox().intersects(this.player.getAttackBox())) {
                     ++this.rescueCount;
                     this.level.onRescue(1);
                     this.showFloatingText("Đã giải cứu!", this.player.getX() + (this.player.getWidth() >> 1), this.player.getY(), 0);
                     this.removeEntity(unit);
                     this.units.size();
                     break;
                  }
               }
            }

            // Only the first pickup touching the player is used each frame, because of the break
            // below.
            int pickupCount = this.pickups.size();

            for(int i = 0; i < pickupCount; ++i) {
               Intro pickup = (Intro)this.pickups.elementAt(i);
               if(pickup.getBounds().intersects(this.player.getAttackBox())) {
                  int bonus = 0;
                  // A cannon turns the pickup into a random reward: roll 1 gives power-up kind 2,
                  // 2 gives kind 4, 3 gives kind 1, 4 gives a boost, and any other roll gives 20
                  // points. Other player forms gain stamina instead.
                  if(this.player.getType() == Config.TYPE_CANNON) {
                     int roll = Rand.nextInt(5);
                     int kind = 0;
                     if(roll == 1) {
                        kind = 2;
                     } else if(roll == 2) {
                        kind = 4;
                     } else if(roll == 3) {
                        kind = 1;
                     } else if(roll == 4) {
                        this.player.toggleBoost(3);
                        this.showFloatingText(GameText.getBonusText(), this.player.getX() + (this.player.getWidth() >> 1), this.player.getY(), 0);
                     } else {
                        bonus = 20;
                     }

                     // The power-up appears just above the player. If swapItem hands back a
                     // displaced item, that item is removed from the scene first.
                     if(kind != 0) {
                        StateSprite powerUp = (StateSprite)this.entityFactory.acquire(Config.TYPE_POWERUP);
                        powerUp.setKind(kind);
                        powerUp.setPosition(this.player.getX(), this.player.getY() - powerUp.getHeight());
                        StateSprite replaced;
                        if((replaced = ((Cannon)this.player).swapItem(powerUp)) != null) {
                           this.removeEntity(replaced);
                        }

                        this.addEntity(powerUp);
                        String text;
                        // The label is chosen from the power-up's state as it stands after
                        // setKind. States outside 1 to 4 show an empty label.
                        if(powerUp.state == 1) {
                           text = "+ Sát thương";
                        } else if(powerUp.state == 2) {
                           text = "+ Tốc độ";
                        } else if(powerUp.state == 4) {
                           text = "+ Giáp";
                        } else if(powerUp.state == 3) {
                           text = GameText.getBonusText();
                        } else {
                           text = "";
                        }

                        this.showFloatingText(text, this.player.getX() + (this.player.getWidth() >> 1), this.player.getY(), 0);
                     }
                  } else {
                     // Adds 4 seconds' worth of frames and caps the result at maxStamina.
                     this.player.stamina += 4 * Config.FPS;
                     if(this.player.stamina >= this.player.maxStamina) {
                        this.player.stamina = this.player.maxStamina;
                     }

                     this.showFloatingText("+ Năng lượng", this.player.getX() + (this.player.getWidth() >> 1), this.player.getY() + (this.player.getHeight() >> 1), 0);
                  }

                  if(bonus != 0) {
                     // Style 1 shows the points as a score bubble rather than plain text.
                     this.showFloatingText(new StringBuffer("+").append(bonus).toString(), this.player.getX() + (this.player.getWidth() >> 1), this.player.getY() + (this.player.getHeight() >> 1), 1);
                     this.addScore(bonus);
                  }

                  this.removeEntity(pickup);
                  this.pickups.size();
                  // The pickup sound is queued here and played by playQueuedSounds at the end of
                  // the frame.
                  Assets.refreshItemSound(true);
                  break;
               }
            }
         }
      }

      this.gameHud.updateAnimation();
      Slot overlay;
      // Counts the hit flash down by one frame and hides it when the count reaches zero.
      if((overlay = this.flashOverlay).index > 0) {
         --overlay.index;
         if(overlay.index <= 0) {
            overlay.index = 0;
            overlay.bool = false;
         }
      }

      // Plays sounds queued during this frame by refresh calls that pass true.
      Assets.playQueuedSounds();
   }

   /**
    * Picks a pool type from the creature code: codes accepted by isZombieCode become a boss and
    * queue its sound, Z04 to Z06 become heavy zombies, and all others plain zombies. The creep is
    * configured from the item store and the shared proximity behavior but is not added to the
    * scene; the caller positions it and calls addEntity.
    */
   private Creep createActor(String code, int direction) {
      Creep creep;
      if(GameHelper.isZombieCode(code)) {
         creep = (Boss)this.entityFactory.acquire(Config.TYPE_BOSS);
         Assets.refreshBossRoadSound(true);
      } else {
         if(Strings.matches(code, "Z04") || Strings.matches(code, "Z05") || Strings.matches(code, "Z06")) {
            creep = (BattleScreen)this.entityFactory.acquire(Config.TYPE_HEAVY_ZOMBIE);
         } else {
            creep = (Creep)this.entityFactory.acquire(Config.TYPE_ZOMBIE);
         }
      }

      creep.setDirection(direction);
      creep.applyRegion(this.itemStore.findZombie(code));
      creep.setState(Fighter.attackState);
      creep.setBehavior(this.proximityHandler);
      creep.setListener(this);
      return creep;
   }

   /**
    * Starts a splash at the source's centre, shifted by a random amount from Rand.nextInt(-5, 5)
    * on each axis, facing the same way as the source.
    */
   private Splash spawnEffect(Actor source, int kind) {
      Splash splash = (Splash)this.entityFactory.acquire(Config.TYPE_SPLASH);
      splash.start(kind, source.getX() + (source.getWidth() >> 1) + Rand.nextInt(-5, 5), source.getY() + (source.getHeight() >> 1) + Rand.nextInt(-5, 5), source.getDirection(), this);
      this.addEntity(splash);
      return splash;
   }

   /**
    * Style 1 uses the score bubble sprite and any other style the plain floating text. Both report
    * back to this screen as their listener.
    */
   private void showFloatingText(String text, int x, int y, int style) {
      if(style == 1) {
         TextBubble bubble = (TextBubble)this.entityFactory.acquire(Config.TYPE_SCORE_TEXT);
         bubble.setup(text, x, y, style, this);
         this.addEntity(bubble);
      } else {
         FloatingText bubble = (FloatingText)this.entityFactory.acquire(Config.TYPE_TEXT);
         bubble.show(text, x, y, this);
         this.addEntity(bubble);
      }

   }

   /**
    * Removes the actor from the scene, returns it to the pool by its type, then drops it from its
    * role list. The actor must not be touched after this call, because the pool may hand it out
    * again.
    */
   private void removeEntity(Actor actor) {
      this.spriteManager.removeSprite(actor);
      this.entityFactory.release(actor, actor.getType());
      // Types not tested here, such as splashes, texts, decals, power-ups, skills, blasts and
      // lures, live only in the sprite list.
      if(GameHelper.isEnemyType(actor.getType())) {
         this.enemies.removeElement(actor);
      } else if(actor.getType() == Config.TYPE_BULLET) {
         this.projectiles.removeElement(actor);
      } else if(actor.getType() == Config.TYPE_PICKUP) {
         this.pickups.removeElement(actor);
      } else if(actor.getType() == Config.TYPE_RESCUE) {
         this.units.removeElement(actor);
      } else if(actor.getType() == Config.TYPE_TRAP) {
         this.traps.removeElement(actor);
      }

   }

   /**
    * Decals go to index 0 of the sprite list, ahead of every other sprite, and get the camera
    * directly. All other actors are appended. The role list is chosen from the type, and
    * removeEntity must mirror this choice.
    */
   private void addEntity(Actor actor) {
      int type;
      if((type = actor.getType()) == Config.TYPE_DECAL) {
         this.spriteManager.getSprites().insertElementAt(actor, 0);
         actor.setScene(this.spriteManager.getCamera());
      } else {
         this.spriteManager.addSprite(actor);
      }

      if(GameHelper.isEnemyType(type)) {
         this.enemies.addElement(actor);
      } else if(type == Config.TYPE_PICKUP) {
         this.pickups.addElement(actor);
      } else if(type == Config.TYPE_BULLET) {
         this.projectiles.addElement(actor);
      } else if(type == Config.TYPE_RESCUE) {
         this.units.addElement(actor);
      } else if(type == Config.TYPE_TRAP) {
         this.traps.addElement(actor);
      }

      // Set for every actor, pooled ones included, so that all their events arrive at onEvent.
      actor.setListener(this);
   }

   /**
    * Places a new creep 50 pixels plus offset outside the viewport on the side it enters from.
    * Example: viewport x 300 and offset 20 with LEFT give x 230. Any other direction keeps the
    * pool's position.
    */
   public final void spawnCreep(String code, int direction, int offset) {
      Fighter creep = this.createActor(code, direction);
      Rect viewport;
      if(this.spriteManager.getCamera() != null) {
         viewport = this.spriteManager.getCamera().viewport;
      } else {
         viewport = new Rect(0, 0, Display.screenWidth, Display.screenHeight);
      }

      if(direction == Config.LEFT) {
         creep.setPosition(viewport.x - 50 - offset, ((StatusPanel)this.spriteManager.getCamera()).offsetFor(creep));
      } else if(direction == Config.RIGHT) {
         creep.setPosition(viewport.x + viewport.width + 50 + offset, ((StatusPanel)this.spriteManager.getCamera()).offsetFor(creep));
      }

      this.addEntity(creep);
   }

   /**
    * Counts a play and saves the full mission state into storage slot 3, then flushes the cache.
    * On an IOException the trace is printed and nothing is stored.
    */
   public final void release() {
      Settings.addPlays(1);
      ByteArrayOutputStream buffer = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(buffer);

      try {
         out.writeInt(this.targetCount);
         out.writeUTF(this.mapName);
         out.writeBoolean(this.horizontalScroll);
         out.writeBoolean(this.rescueEnabled);
         out.writeBoolean(this.clampCamera);
         out.writeBoolean(this.noDamageTaken);
         out.writeLong(this.elapsedTicks);
         out.writeLong(this.shieldTicks);
         out.writeBoolean(this.shieldActive);
         out.writeInt(this.score);
         out.writeInt(this.killCount);
         out.writeInt(this.bonusPoints);
         out.writeInt(this.rescueCount);
         out.writeInt(this.rewardBase);
         // The viewport position is saved so a resumed mission opens on the same scroll offset.
         out.writeInt(this.map.viewport.x);
         out.writeInt(this.map.viewport.y);
         out.writeBoolean(this.map.locked);
         out.writeBoolean(this.map.tiled);
         out.writeBoolean(this.map.wrapAround);
         out.writeInt(this.map.mapWidth);
         out.writeInt(this.map.mapHeight);
         // The mission id comes first so loadState can look the mission up before reading that
         // mission's own state, followed by the spawner and then the sprites.
         out.writeUTF(this.level.missionId);
         this.level.saveState(out);
         this.spawner.save(out);
         EventList sprites = this.spriteManager.getSprites();
         // Each sprite is written as its type id followed by its own data. The type id decides
         // which class loadState rebuilds.
         out.writeInt(sprites.size());
         int i = 0;

         for(int count = sprites.size(); i < count; ++i) {
            Actor actor = (Actor)sprites.elementAt(i);
            out.writeInt(actor.getType());
            actor.write(out);
         }

         byte[] data = buffer.toByteArray();
         StorageBase.store.putBytes(3, data);
         CacheStore.flush();
      } catch (IOException e) {
         e.printStackTrace();
      } finally {
         try {
            buffer.close();
            out.close();
         } catch (IOException e) {
            e.printStackTrace();
         }

      }

   }

   /**
    * The counterpart of release. The map is rebuilt from mapName before its viewport fields are
    * read. The level is looked up by its id before its own state is read, and the spawner is
    * created from that level's value.
    */
   private void loadState(DayInfo day) {
      // Reads the fields in exactly the order release writes them. A change to either method must
      // be mirrored in the other.
      byte[] data = StorageBase.store.getBytes(3);
      ByteArrayInputStream buffer = new ByteArrayInputStream(data);
      DataInputStream in = new DataInputStream(buffer);

      try {
         this.targetCount = in.readInt();
         this.mapName = in.readUTF();
         this.horizontalScroll = in.readBoolean();
         this.rescueEnabled = in.readBoolean();
         this.clampCamera = in.readBoolean();
         this.noDamageTaken = in.readBoolean();
         this.elapsedTicks = in.readLong();
         this.shieldTicks = in.readLong();
         this.shieldActive = in.readBoolean();
         this.score = in.readInt();
         this.killCount = in.readInt();
         this.bonusPoints = in.readInt();
         this.rescueCount = in.readInt();
         this.rewardBase = in.readInt();
         // The map must exist before its viewport and flags are read into it, and it becomes the
         // camera before any actor is added, so that decals get a camera.
         this.map = new StatusPanel(new SpriteSheet("/" + this.mapName + ".mgm"), this.mapName);
         this.map.viewport.x = in.readInt();
         this.map.viewport.y = in.readInt();
         this.map.locked = in.readBoolean();
         this.map.tiled = in.readBoolean();
         this.map.wrapAround = in.readBoolean();
         this.map.mapWidth = in.readInt();
         this.map.mapHeight = in.readInt();
         this.spriteManager.setCamera(this.map);
         this.gameHud = new GameHud(this);
         String missionId = in.readUTF();
         // Looked up in the given day by the saved id, then loaded before its saved state is
         // applied.
         this.level = day.findMission(missionId);
         this.level.load();
         this.level.loadState(in);
         this.spawner = new WaveSpawner(this.level.value, day.categories);
         this.spawner.load(in);
         int count = in.readInt();

         for(int i = 0; i < count; ++i) {
            int type = in.readInt();
            Actor actor = null;
            boolean isPlayer = false;
            // The four player types create the player directly. Every other type comes from the
            // pool.
            if(type == Config.TYPE_CANNON) {
               this.player = new Cannon();
               isPlayer = true;
            } else if(type == Config.TYPE_SAIYAN) {
               this.player = new SaiyanFighter();
               isPlayer = true;
            } else if(type == Config.TYPE_IRONMAN) {
               this.player = new IronmanSprite();
               isPlayer = true;
            } else if(type == Config.TYPE_FISH) {
               this.player = new FishSprite();
               isPlayer = true;
            } else {
               // Every non-player type is acquired from the pool by its saved id.
               actor = (Actor)this.entityFactory.acquire(type);
            }

            // A restored player is driven by the input handler and goes into units. Restored
            // enemies get the shared proximity behavior again.
            if(isPlayer) {
               actor = this.player;
               this.player.setBehavior((Holder)this.inputHandler);
               this.units.addElement(actor);
            } else if(GameHelper.isEnemyType(type)) {
               ((Creep)actor).setBehavior(this.proximityHandler);
            }

            // Each actor reads its own data before addEntity, so its role list is chosen from the
            // restored type.
            actor.read(in);
            this.addEntity(actor);
         }

         // Second pass over the rebuilt sprites: power-ups are reattached to the cannon's item
         // list, and any rescuee is handed to the HUD and, on escort missions, made to chase the
         // restored player.
         EventList sprites = this.spriteManager.getSprites();
         int i = 0;

         for(int total = sprites.size(); i < total; ++i) {
            Sprite sprite;
            if((sprite = (Actor)sprites.elementAt(i)).getType() == Config.TYPE_POWERUP) {
               if(this.player.getType() == Config.TYPE_CANNON) {
                  ((Cannon)this.player).itemList.addElement(sprite);
               }
            } else if(sprite.getType() == Config.TYPE_RESCUE) {
               TimedActor rescuee = (TimedActor)sprite;
               this.gameHud.setTarget(rescuee);
               if(this.level.type == 6) {
                  rescuee.setBehavior(new ChaseBehavior(this.player));
               }
            }
         }

         this.gameHud.setPlayer(this.player);
         // Freezes simulation for the next frames after a load; see skipFrames.
         this.skipFrames = 25;
      } catch (IOException e) {
         e.printStackTrace();
      } finally {
         try {
            buffer.close();
            in.close();
         } catch (IOException e) {
            e.printStackTrace();
         }

      }

   }

   /**
    * Stores ammo counts and the score before opening the shop. The shop reports choices back to
    * this screen only when the player is the cannon.
    */
   public final void restart() {
      // Ammo and score are stored without flushing before the shop opens.
      this.saveItemState(false);
      CacheStore.setLastIndex(this.score, false);
      GunShopScreen shop = new GunShopScreen(this);
      if(this.player.getType() == Config.TYPE_CANNON) {
         shop.setShopListener(this);
         shop.setSelectionListener((ItemSelectionListener)this);
      }

      GameMenu.getInstance().showWidget(shop, false);
   }

   public final void render(Graphics graphics) {
      // While the shield flash runs, the viewport is filled with white in place of the sprites.
      // The HUD is still drawn on top.
      if(this.shieldActive) {
         graphics.setColor(16777215);
         Rect viewport = this.map.viewport;
         graphics.fillRect(this.map.anchorX, this.map.anchorY, viewport.width, viewport.height);
      } else {
         this.spriteManager.render(graphics);
      }

      this.gameHud.paint(graphics);
      Slot overlay = this.flashOverlay;
      if(overlay.bool) {
         // Vertically centred. Example: screen height 320 and image height 64 give top 128. The
         // image is drawn with its top-right corner at the right screen edge, then again mirrored
         // at the left edge.
         int top = Display.screenHeight - overlay.image.getHeight() >> 1;
         graphics.drawImage(overlay.image, Display.screenWidth, top, 24);
         graphics.drawRegion(overlay.image, 0, 0, overlay.image.getWidth(), overlay.image.getHeight(), 2, 0, top, 0);
      }

      // The mission draws its own overlay only after the HUD animation has finished.
      if(GameHud.animationDone) {
         this.level.paint(graphics);
      }

   }

   /**
    * Only a cannon carries power-ups. Each is removed from the scene, which does not change
    * itemList because power-ups are in no role list, so the fixed count stays valid; the list is
    * then cleared.
    */
   private void clearPowerUps() {
      if(this.player.getType() == Config.TYPE_CANNON) {
         EventList items = ((Cannon)this.player).itemList;
         int count = items.size();

         for(int i = 0; i < count; ++i) {
            this.removeEntity((StateSprite)items.elementAt(i));
         }

         ((Cannon)this.player).clearItems();
      }
   }

   /**
    * Dispatches events from actors whose listener is this screen. source is the actor raising the
    * event, and data depends on the event code.
    */
   public final void onEvent(int event, Object data, Actor source) {
      if(event == Config.EVENT_DIED) {
         // Losing the rescuee loses the mission. A player death clears power-ups, marks the run as
         // damaged and starts the death state.
         if(source.getType() == Config.TYPE_RESCUE) {
            this.finishMission(Config.RESULT_LOSE);
         } else if(source.equals(this.player)) {
            this.noDamageTaken = false;
            this.clearPowerUps();
            Cannon cannon = (Cannon)this.player;
            cannon.setState(cannon.deathState);
         } else if(GameHelper.isEnemyType(source.getType())) {
            // An enemy death adds a splash, a decal at its centre, a score bubble and score from
            // its level data, may drop a pickup, and notifies the mission of a boss kill or a
            // normal kill.
            this.removeEntity(source);
            this.spawnEffect(source, 1);
            Bubbles decal = (Bubbles)this.entityFactory.acquire(Config.TYPE_DECAL);
            decal.init(source.getX() + (source.getWidth() >> 1), source.getY() + (source.getHeight() >> 1), this);
            this.addEntity(decal);
            MapRegion creepData = ((Creep)source).levelData;
            this.showFloatingText(new StringBuffer("+").append(creepData.score).toString(), source.getX() + (source.getWidth() >> 1), source.getY(), 1);
            this.addScore(creepData.score);
            // Rand.nextInt(100) is compared with dropChance (3), so a drop happens on roll values
            // 0 to 3.
            if(Rand.nextInt(100) <= this.dropChance) {
               Intro drop;
               (drop = (Intro)this.entityFactory.acquire(Config.TYPE_PICKUP)).setPosition(source.getX() + (source.getWidth() - drop.getWidth() >> 1), this.map.offsetFor(drop));
               this.addEntity(drop);
            }

            ++this.killCount;
            if(GameHelper.isZombieCode(creepData.label)) {
               this.level.onBossKill(1);
            } else {
               this.level.onKill(1);
            }

            // Restarts the spawner when the enemy count falls to the wave number or below.
            // Example: wave 3 with 3 enemies left resets it.
            if(this.enemies.size() <= this.spawner.getWaveNumber()) {
               this.spawner.reset(true);
            }

            // The mission is told the field is clear only when the spawner has nothing left and no
            // enemy remains.
            if(this.spawner.remaining() == 0 && this.enemies.size() == 0) {
               this.level.onEnemiesCleared();
            }
         }
      } else if(event == Config.EVENT_HIT) {
         this.spawnEffect(source, 1);
         if(source.equals(this.player)) {
            Slot overlay;
            (overlay = this.flashOverlay).index = 5;
            overlay.bool = true;
         }
      } else if(event == Config.EVENT_REMOVE) {
         this.removeEntity(source);
      } else if(event == Config.EVENT_SKILL) {
         SpawnSpec spec = (SpawnSpec)data;
         Skill skill = (Skill)this.entityFactory.acquire(Config.TYPE_SKILL);
         skill.configure(spec.text, source.getDirection(), source.team);
         int x = source.getX() - skill.getWidth() + spec.x;
         int y = source.getY() + (source.getHeight() - skill.getHeight() >> 1) - spec.y;
         if(source.getDirection() == Config.RIGHT) {
            x = source.getX() + source.getWidth() - spec.x;
         }

         skill.setPosition(x, y);
         skill.power = spec.span;
         this.addEntity(skill);
      } else if(event == Config.EVENT_SHOOT) {
         // The bullet is placed at the coordinates and damage given in the event data, and its
         // team is then set from the same data.
         EventData spec = (EventData)data;
         Bullet bullet = (Bullet)this.entityFactory.acquire(Config.TYPE_BULLET);
         Assets.refreshExplosionSound(true);
         bullet.setup(spec.x, spec.y, source.getDirection(), source.team == Config.TEAM_PLAYER ? source.team : Config.TEAM_ENEMY, spec.damage);
         bullet.team = spec.team;
         this.addEntity(bullet);
      } else if(event == Config.EVENT_BLAST) {
         Event blastData = (Event)data;
         AuraFighter blast;
         (blast = (AuraFighter)this.entityFactory.acquire(Config.TYPE_BLAST)).start(blastData.kind, blastData.x, blastData.y, source.getDirection());
         this.addEntity(blast);
      } else if(event == Config.EVENT_REVIVE) {
         // Settings are reloaded first so that showLives reads the current life count.
         Settings.reload();
         // A revive happens only while lives remain. It restores full health (1000) and the
         // cannon's counters; with none left the mission is lost.
         if(this.showLives() > 0) {
            GameHelper.notifyEvent(this.player, 2 * 100);
            this.player.health = 1000;
            this.player.setState(Fighter.attackState);
            ((Cannon)this.player).resetCounters();
         } else {
            this.finishMission(Config.RESULT_LOSE);
         }
      } else if(event == Config.EVENT_SPLASH) {
         Point point = (Point)data;
         Splash splash;
         (splash = this.spawnEffect(source, 2)).setPosition(point.x, point.y);
      } else if(event == Config.EVENT_FLASH) {
         // Starts three active frames of white fill; see shieldTicks.
         this.shieldActive = true;
         this.shieldTicks = 3L;
      } else if(event == Config.EVENT_RESTORE_CANNON) {
         this.transformPlayer(Config.TYPE_CANNON);
      } else if(event == Config.EVENT_AMBUSH) {
         // Ambush: two Z07 creeps on each side, just outside the viewport edges, with the second
         // of each pair 10 pixels further out.
         Creep leftNear = this.createActor("Z07", Config.LEFT);
         Creep leftFar = this.createActor("Z07", Config.LEFT);
         Fighter rightNear = this.createActor("Z07", Config.RIGHT);
         Fighter rightFar = this.createActor("Z07", Config.RIGHT);
         leftNear.setPosition(this.map.viewport.x - leftNear.getWidth(), this.map.offsetFor(leftNear));
         leftFar.setPosition(this.map.viewport.x - leftFar.getWidth() - 10, this.map.offsetFor(leftFar));
         rightNear.setPosition(this.map.viewport.x + this.map.viewport.width, this.map.offsetFor(rightNear));
         rightFar.setPosition(this.map.viewport.x + this.map.viewport.width + 10, this.map.offsetFor(rightFar));
         this.addEntity(leftNear);
         this.addEntity(leftFar);
         this.addEntity(rightNear);
         this.addEntity(rightFar);
      } else if(event == Config.EVENT_TRANSFORM) {
         // Choice 1 becomes a Saiyan, 2 Ironman, 3 a fish, and 4 only grants a boost. The HUD
         // items are reloaded whatever the choice.
         int choice = ((Integer)data).intValue();
         if(choice == 2) {
            this.transformPlayer(Config.TYPE_IRONMAN);
         } else if(choice == 1) {
            this.transformPlayer(Config.TYPE_SAIYAN);
         } else if(choice == 3) {
            this.transformPlayer(Config.TYPE_FISH);
         } else if(choice == 4) {
            this.player.toggleBoost(3);
            this.showFloatingText(GameText.getBonusText(), source.getX() + (source.getWidth() >> 1), source.getY(), 0);
         }

         this.gameHud.loadItems();
      } else if(event == Config.EVENT_CLEAR_POWERUPS) {
         this.clearPowerUps();
      } else if(event == Config.EVENT_TRAP) {
         // A trap is placed the same way a skill is, from the source's facing and the spec
         // offsets.
         SpawnSpec spec = (SpawnSpec)data;
         Shot trap;
         (trap = (Shot)this.entityFactory.acquire(Config.TYPE_TRAP)).setup(source.getDirection(), spec.id);
         int x = source.getX() - trap.getWidth() + spec.x;
         int y = source.getY() + (source.getHeight() - trap.getHeight() >> 1) - spec.y;
         if(source.getDirection() == Config.RIGHT) {
            x = source.getX() + source.getWidth() - spec.x;
         }

         trap.setPosition(x, y);
         this.addEntity(trap);
      } else if(event == Config.EVENT_SELECT_WEAPON) {
         // Only the slot equal to the selected index is used, and a negative entry there means an
         // empty slot, which leaves the weapon unchanged.
         int slot = (Integer)data;
         EventList weapons = GameData.getInstance().weapons;
         int[] slots = CacheStore.loadWeaponSlots();

         for(int i = 0; i < slots.length; ++i) {
            if(slot == i && slots[i] >= 0) {
               CacheStore.setCurrentWeapon(slots[i], false);
               this.gameHud.setSelected(slot);
               ((Cannon)this.player).setBulletType((UnitType)weapons.elementAt(slots[i]));
               break;
            }
         }
      } else if(event == Config.EVENT_POWERUP_REMOVED) {
         if(this.player.getType() == Config.TYPE_CANNON) {
            ((Cannon)this.player).removeItem((StateSprite)source);
         }
      } else if(event == Config.EVENT_LURES) {
         // Four lures share the power value * 100. The gap splits the free screen width into five
         // equal spaces. Example: screen 240 and lure width 30 give gap 24, so the lures start at
         // 24, 78, 132 and 186 past the viewport's x.
         int value = (Integer)data;
         Lure first = (Lure)this.entityFactory.acquire(Config.TYPE_LURE);
         first.power = value * 100;
         first.setCatch(false, first.power);
         Lure second = (Lure)this.entityFactory.acquire(Config.TYPE_LURE);
         second.power = value * 100;
         second.setCatch(false, second.power);
         Lure third = (Lure)this.entityFactory.acquire(Config.TYPE_LURE);
         third.power = value * 100;
         third.setCatch(false, third.power);
         Lure fourth = (Lure)this.entityFactory.acquire(Config.TYPE_LURE);
         fourth.power = value * 100;
         fourth.setCatch(false, fourth.power);
         int left = this.map.viewport.x;
         int width = first.getWidth();
         // spreads the four lures evenly across the screen
         int gap = (Display.screenWidth - (width << 2)) / 5;
         int firstX = left + gap;
         first.setPosition(firstX, 0);
         int secondX = firstX + (gap + width);
         second.setPosition(secondX, 0);
         int thirdX = secondX + (gap + width);
         third.setPosition(thirdX, 0);
         fourth.setPosition(thirdX + (gap + width), 0);
         this.addEntity(first);
         this.addEntity(second);
         this.addEntity(third);
         this.addEntity(fourth);
      } else if(event == Config.EVENT_RESCUE_LOST) {
         // A lost rescuee leaves a rising smoke effect at its centre that will become a Z01 creep,
         // or a Z02 when its state is 1. The rescuee itself is removed.
         TimedActor rescuee = (TimedActor)source;
         String code = "Z01";
         if(rescuee.state == 1) {
            code = "Z02";
         }

         SmokeEffect smoke = (SmokeEffect)this.entityFactory.acquire(Config.TYPE_ZOMBIE_SPAWN);
         smoke.label = code;
         smoke.setPosition(rescuee.getX() + (rescuee.getWidth() - smoke.getWidth() >> 1), this.map.offsetFor(smoke));
         this.addEntity(smoke);
         this.removeEntity(source);
      } else if(event == Config.EVENT_ZOMBIE_RISE) {
         // The smoke is replaced by a creep facing the player, and the mission is lost.
         SmokeEffect smoke = (SmokeEffect)source;
         int direction = Config.LEFT;
         if(this.player.getX() >= smoke.getX()) {
            direction = Config.RIGHT;
         }

         Creep creep;
         (creep = this.createActor(smoke.label, direction)).setPosition(smoke.getX() + (smoke.getWidth() - creep.getWidth() >> 1), this.map.offsetFor(creep));
         this.addEntity(creep);
         this.removeEntity(source);
         this.finishMission(Config.RESULT_LOSE);
      } else if(event == Config.EVENT_AMMO) {
         UnitType weapon = (UnitType)data;
         // Ammo is granted only when the score reaches the weapon's refill price. refillAmount is the
         // amount added to the ammo count.
         if(this.score >= weapon.refillPrice && weapon.refillAmount >= 0) {
            System.out.println(new StringBuffer("remain: ").append(weapon.ammo).toString());
            weapon.ammo += weapon.refillAmount;
            System.out.println(new StringBuffer("remain: ").append(weapon.ammo).toString());
            this.showFloatingText(new StringBuffer("+").append(weapon.refillAmount).append(" Viên").toString(), this.player.getX() + (this.player.getWidth() >> 1), this.player.getY(), 0);
            Assets.refreshItemSound(true);
         }
      } else if(event != Config.EVENT_IGNORED && event == Config.EVENT_MESSAGE) {
         this.showFloatingText((String)data, this.player.getX() + (this.player.getWidth() >> 1), this.player.getY(), 0);
      }

   }

   /**
    * 1000 is full health, the value finishMission treats as 100 %.
    */
   public final void refillEnergy() {
      this.player.health = 1000;
   }

   public final void showExitDialog() {
      ((GameCanvas)GameMenu.getInstance()).changeScreen(-100003);
   }

   public final void onEnter() {}

   public final void onExit() {}

   /**
    * Writes back ammo only for weapons whose type already appears as a key in the stored pairs.
    * Weapons without a stored entry are left unsaved, and the flush happens only when asked.
    */
   private void saveItemState(boolean flush) {
      int[] pairs = CacheStore.loadAmmo();
      EventList weapons = this.itemStore.weapons;
      int i = 0;

      for(int count = weapons.size(); i < count; ++i) {
         UnitType weapon = (UnitType)weapons.elementAt(i);

         for(int j = 0; j < pairs.length; j += 2) {
            if(pairs[j] == weapon.type) {
               CacheStore.setAmmo(weapon.type, weapon.ammo, false);
               break;
            }
         }
      }

      if(flush) {
         CacheStore.flush();
      }

   }

   /**
    * Result menu: 1 offers the reward dialog without saving items (or finishes normally when no
    * reward was drawn), 2 retries, 3 finishes and opens
    * the item screen, 4 finishes normally. Finishing stores score + rewardBase and registers the
    * win. A win that does not end the last day opens the map screen.
    */
   public final void onItemSelected(int choice) {
      boolean skipNavigation = false;
      boolean finish = false;
      boolean saveItems = true;
      if(choice == 1) {
         saveItems = false;
         // When a reward is drawn, a confirm dialog is shown whose two buttons send choices 3 and
         // 4 back to this method.
         if(Settings.drawReward() >= 0) {
            GameMenu.getInstance().closeTopWidget(false);
            TimedWidget dialog;
            (dialog = GameMenu.getInstance().createConfirmDialog("Chú ý", "Bạn đã nhận được 1 vật phẩm. Bạn có muốn mở vật phẩm ngay không? (Tham khảo giá tại http://games.example.)", "Có", 3, "Không", 4, 1)).setListener(this);
            GameMenu.getInstance().showWidget(dialog, false);
         } else {
            this.onItemSelected(4);
         }
      } else {
         if(choice == 2) {
            saveItems = true;
            // Retry: clears the cache and stores score plus reward before leaving.
            CacheStore.clearCache(false);
            CacheStore.setLastIndex(this.score + this.rewardBase, false);
            GameMenu.getInstance().closeTopWidget(false);
            ((GameCanvas)GameMenu.getInstance()).changeScreen(6);
         } else if(choice == 3) {
            finish = true;
            saveItems = true;
            ((GameCanvas)GameMenu.getInstance()).changeScreenWithArgs(-100004, new Integer[]{new Integer(6)});
            skipNavigation = true;
         } else if(choice == 4) {
            finish = true;
            saveItems = true;
         }

         if(finish) {
            GameMenu.getInstance().closeTopWidget(false);
            CacheStore.setLastIndex(this.score + this.rewardBase, false);
            // The flag returned by registerWin picks the next screen: true opens screen 11 with
            // this map name, false opens screen 6.
            boolean visited = CacheStore.registerWin(this.level, this.targetCount, false);
            if(!skipNavigation) {
               if(visited) {
                  ((GameCanvas)GameMenu.getInstance()).changeScreenWithArgs(11, new String[]{this.mapName});
               } else {
                  ((GameCanvas)GameMenu.getInstance()).changeScreen(6);
               }
            }
         }
      }

      // Every path except choice 1 saves the ammo and flushes.
      if(saveItems) {
         this.saveItemState(true);
      }
   }

   public final void onPurchase(ShopItem item) {
      // A purchase is handled as a transform event, with the item type as the choice.
      this.onEvent(Config.EVENT_TRANSFORM, new Integer(item.type), this.player);
   }

   /**
    * Only a cannon uses bullet types. The HUD shop is reloaded so it shows the new weapon.
    */
   public final void onSelect(UnitType weapon) {
      if(this.player.getType() == Config.TYPE_CANNON) {
         ((Cannon)this.player).setBulletType(weapon);
         this.gameHud.loadShop();
      }
   }

   /**
    * Swaps the player for a new form at the same ground position. The old object is taken out of
    * the sprite list and units directly, not through removeEntity, and the new one is wired to
    * input, camera, HUD and any escort rescuee.
    */
   private void transformPlayer(int type) {
      this.spriteManager.removeSprite(this.player);
      this.units.removeElement(this.player);
      int direction = this.player.getDirection();
      int x = this.player.getX();
      int width = this.player.getWidth();
      if(type == Config.TYPE_IRONMAN) {
         this.player = new IronmanSprite();
      } else if(type == Config.TYPE_SAIYAN) {
         this.player = new SaiyanFighter();
      } else if(type == Config.TYPE_FISH) {
         this.player = new FishSprite();
      } else if(type == Config.TYPE_CANNON) {
         Cannon cannon;
         (cannon = new Cannon()).resetCounters();
         this.player = cannon;
      }

      this.player.setDirection(direction);
      this.player.setVisible(false);
      this.player.init();
      // Keeps the centre x unchanged across widths. Example: an old width of 40 at x 100 and a new
      // width of 60 give x 90, so both centres sit at 120.
      this.player.setPosition(x - (this.player.getWidth() - width >> 1), this.map.offsetFor(this.player));
      this.addEntity(this.player);
      this.units.addElement(this.player);
      this.player.setBehavior((Holder)this.inputHandler);
      this.map.followSprite((Sprite)this.player);
      this.map.target = this.player;
      if(this.level.type == 6) {
         EventList sprites = this.spriteManager.getSprites();
         int count = sprites.size();

         for(int i = 0; i < count; ++i) {
            Actor actor;
            if((actor = (Actor)sprites.elementAt(i)).getType() == Config.TYPE_RESCUE) {
               ((TimedActor)actor).setBehavior(new ChaseBehavior(this.player));
            }
         }
      }

      this.gameHud.setPlayer(this.player);
      GameHelper.notifyEvent(this.player, 2 * 100);
   }

   /**
    * Freezes all enemies, then computes the result. Health 1000 counts as 100 %.
    */
   private void finishMission(int result) {
      // Runs once per screen. Later calls return at once.
      if(this.finished) {
         return;
      }

      this.finished = true;
      int enemyCount = this.enemies.size();

      // Clearing the behavior stops every enemy from acting while the result screen shows.
      for(int i = 0; i < enemyCount; ++i) {
         Creep enemy;
         (enemy = (Creep)this.enemies.elementAt(i)).setBehavior((Holder)null);
      }

      // Integer percentage. Example: health 850 gives 85.
      int healthPercent = this.player.health * 100 / 1000;
      this.rewardBase = this.level.reward;
      long remainingMs = 0L;
      if(this.level.type == 4) {
         // Remaining survival time goes from frames to milliseconds, with integer division by FPS.
         // Example: 95 frames at 20 FPS give 4 * 1000 = 4000.
         remainingMs = (int)(((SurvivalMission)this.level).getRemaining() / Config.FPS * 1000L);
      }

      // A win below 70 % is rank 3. At 70 % or more it is rank 2 with 10 % added, and full health
      // with no death is rank 1 with a further 20 % on the raised value. Example: 200 becomes 220
      // and then 264. A loss keeps rank 4 and no reward.
      int rank = 4;
      if(result == Config.RESULT_WIN) {
         if(healthPercent < 70) {
            rank = 3;
         }

         if(healthPercent >= 70) {
            rank = 2;
            this.rewardBase += this.rewardBase * 10 / 100;
         }

         if(healthPercent >= 100 && this.noDamageTaken) {
            rank = 1;
            this.rewardBase += this.rewardBase * 20 / 100;
         }
      } else {
         this.rewardBase = 0;
      }

      int screenMode = 1;
      if(result == Config.RESULT_LOSE) {
         screenMode = 2;
         Assets.refreshLoseSound(true);
      } else {
         Assets.refreshAltPistolSound(true);
      }

      if(this.callback != null) {
         if(result == Config.RESULT_LOSE) {
            this.callback.onLose();
         } else {
            this.callback.onWin();
         }
      }

      if(result == Config.RESULT_WIN) {
         Settings.addPlays(1);
      }

      // This screen is passed as both of the result screen's listeners, and its menu choices
      // arrive at onItemSelected. The reward and the total carry the same value.
      ResultScreen resultScreen = new ResultScreen(result, screenMode, this, this, this.map.mapHeight);
      resultScreen.healthPercent = healthPercent;
      resultScreen.kills = this.killCount;
      resultScreen.bonus = this.bonusPoints;
      resultScreen.rescued = this.rescueCount;
      resultScreen.timeMs = remainingMs;
      resultScreen.reward = this.rewardBase;
      resultScreen.rank = rank;
      resultScreen.total = this.rewardBase;
      resultScreen.schedule(Config.FPS);
   }

   /**
    * Any completed mission counts as a win. Run missions also show an arrival label at the player.
    */
   public final void onMissionComplete(Mission mission) {
      if(mission.type == 3) {
         this.showFloatingText("Tới đích!", this.player.getX(), this.player.getY(), 0);
      }

      this.finishMission(Config.RESULT_WIN);
   }

   public final void onAdvance(int event) {
      if(event == Config.MISSION_EVENT_CREATE_RESCUE_PERSON) {
         // The rescuee appears ahead of the player by 240 * (day >> 1). Example: day 5 gives 480,
         // and day 1 gives 0, so it appears at the player's own x.
         int launches = CacheStore.getDay();
         TimedActor rescuee;
         (rescuee = (TimedActor)this.entityFactory.acquire(Config.TYPE_RESCUE)).wake();
         int distance = 240 * (launches >> 1);
         System.out.println(new StringBuffer("MISSION_EVENT_CREATE_RESCUE_PERSON: ").append(distance).toString());
         rescuee.setPosition(this.player.getX() + distance, this.map.offsetFor(rescuee));
         rescuee.init();
         this.addEntity(rescuee);
         this.gameHud.setTarget(rescuee);
      }
   }

   public final void draw(Graphics graphics) {
      this.render(graphics);
   }

   /**
    * Replaces the score with the given amount. It resets and then adds so that scoreText is
    * rebuilt, and it reloads the HUD shop and items.
    */
   public final void onEvent(int amount) {
      this.score = 0;
      this.addScore(amount);
      this.gameHud.loadShop();
      this.gameHud.loadItems();
   }
}
