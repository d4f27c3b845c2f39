/*
 * A type-7 mission that counts boss kills toward a target taken from "/mission-boss.mge", shows
 * the kills still needed on the HUD, and reports completion through tryComplete.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import com.dralafen.GameHelper;

public final class BossMission extends Mission {
   private int progress;
   private int target;
   private String progressText;


   public BossMission(String missionId) {
      super(missionId, 7);
   }


   public final String getDataPath() {
      return "/mission-boss.mge";
   }

   private void updateText() {
      // Shows the kills left, e.g. target 3 after one kill gives "2".
      this.progressText = new StringBuffer().append(this.target - this.progress).toString();
   }

   public final void readRecord(DataInputStream in, boolean properties) throws IOException {
      // The int is read for every record so the stream stays aligned, but it is kept only for this
      // mission's own record.
      int target = in.readInt();
      if (properties) {
         this.target = target;
         this.updateText();
      }

   }

   public final void paint(Graphics g) {
      GameHelper.drawLabeledIcon(g, this.type, this.progressText, GameHud.hudX, GameHud.hudY);
   }

   public final void onBossKill(int amount) {
      ++this.progress;
      // The count is capped at target so isComplete's equality test holds. The amount argument is
      // not read.
      if (this.progress >= this.target) {
         this.progress = this.target;
      }

      this.updateText();
      this.tryComplete();
   }

   public final boolean isComplete() {
      if (this.progress == this.target) {
         return true;
      }
      return false;
   }

   public final void saveState(DataOutputStream out) throws IOException {
      super.saveState(out);
      // Order is progress then target, the reverse of HuntMission, and loadState reads it back in
      // this order.
      out.writeInt(this.progress);
      out.writeInt(this.target);
   }

   public final void loadState(DataInputStream in) throws IOException {
      super.loadState(in);
      this.progress = in.readInt();
      this.target = in.readInt();
      this.updateText();
   }
}
