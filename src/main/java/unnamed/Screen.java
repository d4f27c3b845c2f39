package unnamed;

import javax.microedition.lcdui.Graphics;

import com.dralafen.GameHelper;

/**
 * Game world run inside a GameScreen: stepped and drawn once per tick, saved on leave.
 */
public interface Screen
{
   GameHelper getInitialScene();

   /**
    * Advances the world by one tick; render draws the result.
    */
   void updateScreen();

   void render(Graphics g);

   void release();

   void restart();
}
