/*
 * A type-2 mission that counts kills toward a target read from "/mission-hunt.mge" and shows how
 * many are left on the HUD.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import com.dralafen.GameHelper;

public final class HuntMission extends Mission {
   /**
    * -1 until readRecord sees this mission's own record, so progress cannot equal it before then.
    */
   private int target = -1;
   private int progress;
   private String progressText;


   public HuntMission(String missionId) {
      super(missionId, 2);
   }


   public final String getDataPath() {
      return "/mission-hunt.mge";
   }

   public final void readRecord(DataInputStream in, boolean properties) throws IOException {
      int target = in.readInt();
      if (properties) {
         this.target = target;
         this.updateText();
      }

   }

   private void updateText() {
      this.progressText = new StringBuffer().append(this.target - this.progress).toString();
   }

   public final void onKill(int stat) {
      ++this.progress;
      // Capped at target so the equality in isComplete can hold. The stat argument is not read.
      if (this.progress > this.target) {
         this.progress = this.target;
      }

      this.updateText();
      this.tryComplete();
   }

   public final void paint(Graphics g) {
      // Icon 2 is drawn directly, the same value the constructor passes as type.
      GameHelper.drawLabeledIcon(g, 2, this.progressText, GameHud.hudX, GameHud.hudY);
   }

   public final boolean isComplete() {
      if (this.progress == this.target) {
         return true;
      }
      return false;
   }

   public final void saveState(DataOutputStream out) throws IOException {
      super.saveState(out);
      // Order is target then progress; loadState reads them in the same order.
      out.writeInt(this.target);
      out.writeInt(this.progress);
   }

   public final void loadState(DataInputStream in) throws IOException {
      super.loadState(in);
      this.target = in.readInt();
      this.progress = in.readInt();
      this.updateText();
   }
}
