package unnamed;

/**
 * Screen-sized tile layer whose margin depends on the stage.
 */
public final class StatusPanel extends TileMap {
   private int margin = 60;


   public StatusPanel(SpriteSheet sheet, String stage) {
      super(sheet.image,
            sheet.frameHeight,
            sheet.frameWidth,
            sheet.frames,
            0, 0,
            new Rect(0, 0, Display.screenWidth, Display.screenHeight),
            0, 0);

      // centre against the screen height
      this.anchorY = Display.screenHeight - this.mapHeight >> 1;
      if (Strings.matches(stage, "map02") || Strings.matches(stage, "map04")) {
         this.margin = 50;
      } else {
         this.margin = 60;
      }

   }


   /**
    * Subtracts the actor's height, the margin and its priority from mapHeight; e.g. 240-30-60-2 =
    * 148.
    */
   public final int offsetFor(Actor actor) {
      return this.mapHeight - actor.getHeight() - this.margin - actor.getPriority();
   }
}
