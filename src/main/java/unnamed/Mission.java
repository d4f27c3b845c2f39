/*
 * Base for all missions. load() scans the subclass's data file for the record whose id matches
 * missionId, copies its value, reward and description, and passes every record's own fields to
 * readRecord. Subclasses count progress in the event hooks and call tryComplete, which tells the
 * listener once.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public abstract class Mission {
   public int reward;
   public String description;
   public int value;
   public int type;
   public String missionId;
   Receiver listener;
   /**
    * Latches the first time the listener is told, so it is never told twice.
    */
   private boolean completed;


   public Mission(String id, int type) {
      this.missionId = id;
      this.type = type;
   }


   public final void setListener(Receiver receiver) {
      this.listener = receiver;
   }

   protected final boolean tryComplete() {
      // Nothing is latched while listener is null, so a mission that finishes before setListener
      // still reports at a later call.
      if (this.isComplete() && this.listener != null && !this.completed) {
         this.listener.onMissionComplete(this);
         this.completed = true;
      }

      // Returns the latch, not isComplete(), so callers learn whether the listener has already
      // been told.
      return this.completed;
   }

   public final void load() {
      String url = this.getDataPath();
      byte[] data;
      // A resource that cannot be found raises a RuntimeException that names the path.
      if ((data = Assets.loadResourceBytes(url)) != null) {
         ByteArrayInputStream bis = new ByteArrayInputStream(data);
         DataInputStream din = new DataInputStream(bis);

         try {
            int count = din.readInt();

            for (int i = 0; i < count; ++i) {
               // The leading int of each record is read only to move past it.
               din.readInt();
               String missionId = din.readUTF();
               boolean hasProperties = Strings.matches(this.missionId, missionId);
               String description = din.readUTF();
               int value = din.readInt();
               int reward = din.readInt();
               if (hasProperties) {
                  this.value = value;
                  this.reward = reward;
                  this.description = description;
               }

               // Called for every record, matching or not, so each readRecord must always read its
               // full field set or the next record would be misread.
               this.readRecord(din, hasProperties);
               if (hasProperties) {
                  // Stops at the first matching id; if none matches, every field keeps its
                  // default.
                  break;
               }
            }
         } catch (IOException ex) {
            ex.printStackTrace();
         } finally {
            try {
               bis.close();
               din.close();
            } catch (IOException e) {
               e.printStackTrace();
            }

         }

      } else {
         throw new RuntimeException(new StringBuffer("URL is not valid: ").append(url).toString());
      }
   }


   public abstract String getDataPath();

   public abstract void readRecord(DataInputStream input, boolean flag) throws IOException;


   /**
    * The event hooks do nothing by default; each subclass overrides only the ones it counts.
    */
   public void onKill(int stat) {
   }


   public void onPlayerMoved(int x) {
   }


   public void onRescue(int count) {
   }

   public void onEnemiesCleared() {
   }

   public void onTime(long delta) {
   }


   public void paint(Graphics g) {
   }


   public abstract boolean isComplete();

   /**
    * The base writes nothing, so each subclass owns the whole layout and its loadState must read
    * exactly what its saveState wrote.
    */
   public void saveState(DataOutputStream output) throws IOException {
   }


   public void loadState(DataInputStream input) throws IOException {
   }


   public void onBossKill(int count) {
   }
}
