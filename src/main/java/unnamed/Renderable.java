package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Object that can be drawn and receive events
 */
public interface Renderable {
    /**
     * Draw
     * @param g
     */
    void draw(Graphics g);
    
    
    /**
     * Dispatch an event
     * @param key
     */
    void onEvent(int key);
}
