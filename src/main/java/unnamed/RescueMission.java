/*
 * A rescue mission whose total and request interval come from "/mission-rescue.mge". It shows the
 * number of rescues still needed and a blinking warning sprite, and it reports completion through
 * tryComplete.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import com.dralafen.Config;
import com.dralafen.GameHelper;

/**
 * Type 5: asks the listener for a rescue every interval ticks and waits for onRescue before asking
 * again.
 */
public final class RescueMission extends Mission {
   private int rescued;
   private int total;
   private int interval;
   private int timer;
   /**
    * True when a rescue may be requested; cleared by each request and set again by onRescue.
    */
   private boolean ready = true;
   private String text;
   private Actor warning = new Actor(0);


   public RescueMission(String missionId) {
      super(missionId, 5);
      this.warning.setSheet(ResourceLoader.getImage("/warning-gogo"), 2, 1);
      this.warning.setFrameDelay(5);
      this.warning.setFrameSequence(new byte[]{1, 1, 1, 1, 1, 1, 0, 1, 0, 1, 0, 1, 0, 1});
      // The shift binds after the subtraction, so y is (screenHeight - height) / 2, e.g. (320 -
      // 40) >> 1 = 140; x leaves a 5-pixel right margin.
      this.warning.setPosition(Display.screenWidth - this.warning.getWidth() - 5, Display.screenHeight - this.warning.getHeight() >> 1);
      this.warning.setVisible(false);
   }


   public final String getDataPath() {
      return "/mission-rescue.mge";
   }

   private void updateText() {
      this.text = new StringBuffer().append(this.total - this.rescued).toString();
   }

   public final void onTime(long duration) {
      // Counts calls, not time, and ignores duration. The warning turns on at the first interval,
      // and this class never hides it again.
      ++this.timer;
      if (this.timer >= this.interval) {
         this.timer = 0;
         this.warning.setVisible(true);
         if (this.ready) {
            this.ready = false;
            if (this.listener != null) {
               this.listener.onAdvance(Config.EVENT_RESCUED);
            }
         }
      }

      if (this.warning.isVisible()) {
         this.warning.update();
      }
   }

   public final void onRescue(int value) {
      ++this.rescued;
      this.ready = true;
      // Once complete, ready stays false so no further rescue is requested.
      if (this.tryComplete()) {
         this.ready = false;
      }

      this.updateText();
   }

   public final void readRecord(DataInputStream in, boolean properties) throws IOException {
      int total = in.readInt();
      if (properties) {
         this.total = total;
         int tick;
         // Interval is value / total steps, at least 1, in ticks. Example: value 60, total 4 gives
         // 15 steps; value 3, total 4 gives 0 and so 1.
         if ((tick = this.value / total) <= 0) {
            tick = 1;
         }
         this.interval = tick * Config.TICKS_PER_STEP;
         this.updateText();
      }

   }

   public final void paint(Graphics g) {
      GameHelper.drawLabeledIcon(g, this.type, this.text, GameHud.hudX, GameHud.hudY);
      if (this.warning.isVisible()) {
         this.warning.draw(g);
      }

   }

   public final boolean isComplete() {
      if (this.rescued == this.total) {
         return true;
      }
      return false;
   }

   public final void saveState(DataOutputStream out) throws IOException {
      super.saveState(out);
      // Five fields in this order; loadState reads them back in the same order.
      out.writeInt(this.rescued);
      out.writeInt(this.total);
      out.writeInt(this.interval);
      out.writeInt(this.timer);
      out.writeBoolean(this.ready);
   }

   public final void loadState(DataInputStream in) throws IOException {
      super.loadState(in);
      this.rescued = in.readInt();
      this.total = in.readInt();
      this.interval = in.readInt();
      this.timer = in.readInt();
      this.ready = in.readBoolean();
      this.updateText();
   }
}
