/*
 * Builds a list of wave entries from "/wave.mge", up to and including the requested wave, keeping
 * only the zombie kinds named in the filter. Each update call counts ticks and, once a delay
 * passes, spawns the next entry's units at shuffled distinct positions on alternating sides
 * through MissionScreen.spawnCreep. save and load cover only counters and settings; the entry list
 * comes from the constructor, so load needs a spawner built for the same wave and filter.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import com.dralafen.Config;

public final class WaveSpawner {
   private int spawnTimer;
   /**
    * Index of the next entry to spawn; remaining() counts from here.
    */
   public int spawnIndex;
   private EventList waves = new EventList();
   /**
    * When true, the last entry repeats forever once reached.
    */
   public boolean looping = false;
   private boolean[] enabledTypes;
   /**
    * Total distance shared out among an entry's units to space their positions.
    */
   private int spawnRate = 50;
   /**
    * The first spawn waits one step; after that, spawnDelay becomes maxDelay.
    */
   private int spawnDelay = 1 * Config.TICKS_PER_STEP;
   private int maxDelay = Config.DEFAULT_SPAWN_DELAY;
   private int waveNumber;
   private boolean ready = true;


   public WaveSpawner(int wave, String[] filterUnitTypes) {
      this.waveNumber = wave;
      this.enabledTypes = new boolean[9];
      // Index j stands for label "Z0" + (j + 1); update rebuilds labels this way when spawning.
      String[] allUnitTypes = new String[]{"Z01", "Z02", "Z03", "Z04", "Z05", "Z06", "Z07", "Z08", "Z09"};

      // 1. Filter enabled types
      for (int i = 0; i < filterUnitTypes.length; i++) {
         // Filter names that match no label are ignored.
         for (int j = 0; j < 9; ++j) {
            if (Strings.matches(filterUnitTypes[i], allUnitTypes[j])) {
               this.enabledTypes[j] = true;
               break;
            }
         }
      }

      // 2. Load Wave Data

      byte[] data;
      if ((data = Assets.loadResourceBytes("/wave.mge")) != null) {
         ByteArrayInputStream bis = new ByteArrayInputStream(data);
         DataInputStream din = new DataInputStream(bis);
         try {
            int count = din.readInt();
            for (int i = 0; i < count; ++i) {
               // Each record is a discarded int, the wave number, nine unit counts and two more
               // discarded ints.
               din.readInt();
               WaveEntry entry = new WaveEntry();
               int currentWave = din.readInt();
               entry.unitCounts[0] = din.readInt();
               entry.unitCounts[1] = din.readInt();
               entry.unitCounts[2] = din.readInt();
               entry.unitCounts[3] = din.readInt();
               entry.unitCounts[4] = din.readInt();
               entry.unitCounts[5] = din.readInt();
               entry.unitCounts[6] = din.readInt();
               entry.unitCounts[7] = din.readInt();
               entry.unitCounts[8] = din.readInt();
               din.readInt();
               din.readInt();
               // matchCount is the number of units in this entry whose kinds are named in the
               // filter, which is how many update will place.
               entry.countMatches(filterUnitTypes, allUnitTypes);
               this.waves.add(entry);
               // Entries are kept in file order up to the requested wave; if that wave is absent,
               // every entry is kept.
               if (currentWave == wave) {
                  break;
               }
            }
         } catch (Exception ex) {
            ex.printStackTrace();
         } finally {
            try {
               bis.close();
               din.close();
            } catch (IOException e) {
               e.printStackTrace();
            }
         }

      }
   }

   public final int remaining() {
      return this.waves.size() - this.spawnIndex;
   }


   public final int getWaveNumber() {
      return this.waveNumber;
   }

   /**
    * idle is not read. The timer is set one step short of the delay, so the next spawn comes after
    * TICKS_PER_STEP more ticks, e.g. delay 100, step 20 gives a timer of 80.
    */
   public final void reset(boolean idle) {
      this.ready = true;
      this.spawnTimer = spawnDelay - Config.TICKS_PER_STEP;
   }

   public final void setMaxDelay(int ticks) {
      this.maxDelay = ticks;
   }

   public final void update(MissionScreen world) {
      if (this.ready) {
         ++this.spawnTimer;
         if (this.spawnTimer >= this.spawnDelay && this.spawnIndex < this.waves.size()) {
            System.out.println("SPAWN");
            this.spawnTimer = 0;
            WaveEntry entry = (WaveEntry) this.waves.get(this.spawnIndex);
            ++this.spawnIndex;
            // Looping pins the index on the last entry so it spawns again each delay; otherwise
            // the index stays at size and nothing more spawns.
            if (this.spawnIndex >= this.waves.size()) {
               if (this.looping) {
                  this.spawnIndex = this.waves.size() - 1;
               } else {
                  this.spawnIndex = this.waves.size();
               }
            }

            int[] unitCounts = entry.unitCounts;
            // Holds position numbers 0 to matchCount - 1; each pick removes one, so no two units
            // share a position.
            int[] slots = new int[entry.matchCount];

            for (int i = 0; i < entry.matchCount; ++i) {
               slots[i] = i;
            }

            int side;
            if (Rand.random.nextInt(2) == 0) {
               side = Config.DIR_LEFT;
            } else {
               side = Config.DIR_RIGHT;
            }

            // With no counted units nothing spawns and spacing stays 0. Example: rate 50 with 5
            // units gives spacing 10, with positions 10 to 50.
            int spacing = slots.length == 0 ? 0 : this.spawnRate / slots.length;
            int spawned = 0;

            for (int type = 0; type < unitCounts.length; ++type) {
               if (this.enabledTypes[type]) {
                  for (int c = 0; c < unitCounts[type]; ++c) {
                     // Picks from the positions not yet used, which fill the front slots.length -
                     // spawned entries.
                     int index = Rand.random.nextInt(slots.length - spawned);
                     // alternate sides for each spawned unit
                     if (side == Config.DIR_LEFT) {
                        // The side flips before every unit, so units alternate sides starting with
                        // the opposite of the random first choice.
                        side = Config.DIR_RIGHT;
                     } else {
                        side = Config.DIR_LEFT;
                     }

                     // The position is (slot + 1) * spacing, e.g. slot 2 with spacing 10 gives 30.
                     world.spawnCreep(new StringBuffer("Z0").append(type + 1).toString(), side, (slots[index] + 1) * spacing);

                     // Shifts the later entries left over the one just used, keeping the unused
                     // ones at the front.
                     System.arraycopy(slots, index + 1, slots, index, slots.length - index - 1);

                     ++spawned;
                  }
                  System.out.println("..");
               }
            }

            this.ready = true;
            // Every spawn after the first waits maxDelay ticks, including any change made through
            // setMaxDelay.
            this.spawnDelay = this.maxDelay;
         }
      }

   }

   public final void save(DataOutputStream out) throws IOException {
      // Field order here must match load exactly.
      out.writeInt(this.spawnTimer);
      out.writeInt(this.spawnIndex);
      out.writeBoolean(this.looping);
      out.writeInt(this.spawnRate);
      out.writeInt(this.spawnDelay);
      out.writeInt(this.waveNumber);
      out.writeBoolean(this.ready);
      out.writeInt(this.maxDelay);
   }

   public final void load(DataInputStream in) throws IOException {
      this.spawnTimer = in.readInt();
      this.spawnIndex = in.readInt();
      this.looping = in.readBoolean();
      this.spawnRate = in.readInt();
      this.spawnDelay = in.readInt();
      this.waveNumber = in.readInt();
      this.ready = in.readBoolean();
      this.maxDelay = in.readInt();
   }
}
