/*
 * A survival mission with type 6 and its own data file that draws icon 4 next to the inherited
 * time text.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import com.dralafen.GameHelper;

public final class ProtectMission extends SurvivalMission {

   public ProtectMission(String missionId) {
      super(missionId);
      // Set after super(), replacing the type the parent constructor passed on.
      this.type = 6;
   }


   public final String getDataPath() {
      return "/mission-protect.mge";
   }

   public final void paint(Graphics g) {
      GameHelper.drawLabeledIcon(g, 4, this.timeText, GameHud.hudX, GameHud.hudY);
   }
}
