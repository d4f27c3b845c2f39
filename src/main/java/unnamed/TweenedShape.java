/*
 * Holds an animated rectangle as a center, a size and target values that subclasses move toward in
 * update. getX and getY turn the center into the top-left corner that paint draws from.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class TweenedShape {

	protected int originX;
	protected int targetY;
	protected int centerX;
	protected int centerY;
	protected int width;
	protected int height;
	protected int targetWidth;
	protected int targetHeight;
	protected boolean done;
	
	public abstract void init(int x, int y, int fromx, int toy, int tow, int toh);
	
	public final boolean isDone() { return done; }
	
	public void update() { if (this.done) return; }
	
	public void paint(Graphics g) { }

	public final int getX() { return this.centerX - this.width / 2; }
	public final int getY() { return this.centerY - this.height / 2; }
	public final int getWidth() { return this.width; }
	public final int getHeight() { return this.height; }
}
