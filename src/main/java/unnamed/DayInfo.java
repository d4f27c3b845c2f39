/*
 * Loads one day's record from "/days.mge": title, a comma-split category list, notes, and up to
 * seven missions, built from the mission ids that are not empty. findMission then looks a mission
 * up by id in that list.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Metadata for a single day read from resources.
 */
public final class DayInfo {
   /**
    * Static and rewritten from the file header by every construction, so it reflects the last file
    * read.
    */
   public static int dayCount;
   public int dayNumber;
   public String title;
   public String[] categories;
   public EventList missions = new EventList();
   public String notes;


   public DayInfo(int day) {
      this.dayNumber = day;
      byte[] data = Assets.loadResourceBytes("/days.mge");
      ByteArrayInputStream bis = new ByteArrayInputStream(data);
      DataInputStream din = new DataInputStream(bis);

      try {
         dayCount = din.readInt();
         // Each record starts with its byte length, so records other than the wanted one are
         // skipped whole. day is 1-based; 0 or a day past dayCount matches nothing, leaving title,
         // categories and notes null and missions empty.
         for (int i = 0; i < dayCount; ++i) {
            int len = din.readInt();
            if (i != day - 1) {
               din.skip(len);
            } else {
               // The first string of the record is read only to move past it.
               din.readUTF();
               String catsStr = din.readUTF();
               String title = din.readUTF();
               String trainMission = din.readUTF();
               String huntMission = din.readUTF();
               String runMission = din.readUTF();
               String survivalMission = din.readUTF();
               String rescueMission = din.readUTF();
               String protectMission = din.readUTF();
               String bossMission = din.readUTF();
               String notes = din.readUTF();

               this.categories = Strings.split(catsStr, ",");
               this.title = title;
               this.notes = notes;
               // Missions are added in a fixed order (train, hunt, run, survival, rescue, protect,
               // boss), and an empty id adds nothing for that slot.
               if (!Strings.isEmpty(trainMission)) {
                  this.missions.add(new TrainMission(trainMission));
               }

               if (!Strings.isEmpty(huntMission)) {
                  this.missions.add(new HuntMission(huntMission));
               }

               if (!Strings.isEmpty(runMission)) {
                  this.missions.add(new RunMission(runMission));
               }

               if (!Strings.isEmpty(survivalMission)) {
                  this.missions.add(new SurvivalMission(survivalMission));
               }

               if (!Strings.isEmpty(rescueMission)) {
                  this.missions.add(new RescueMission(rescueMission));
               }

               if (!Strings.isEmpty(protectMission)) {
                  this.missions.add(new ProtectMission(protectMission));
               }

               if (!Strings.isEmpty(bossMission)) {
                  this.missions.add(new BossMission(bossMission));
               }
               // Stops after the wanted record; later records are never read.
               break;
            }
         }

         din.close();
         bis.close();
      } catch (IOException e) {
         // An IOException is only printed, so fields set before the failure keep their values and
         // the rest stay at defaults.
         e.printStackTrace();
      }

   }

   public final Mission findMission(String id) {
      if (this.missions != null) {
         int size = this.missions.size();

         for (int i = 0; i < size; ++i) {
            Mission m = (Mission) this.missions.get(i);
            // Linear scan that returns the first mission whose id matches, or null when none does.
            if (Strings.matches(id, m.missionId)) {
               return m;
            }
         }
      }

      return null;
   }
}
