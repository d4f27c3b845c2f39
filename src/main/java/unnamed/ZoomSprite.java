/*
 * A frame that starts at the given size centered on its box and shrinks toward 18x18 by halving
 * the gap on each update, setting done once both sides reach 18. paint draws the current box
 * through GameMenu's frame drawing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ZoomSprite extends TweenedShape {

	private boolean started;
	
	public final void init(int x, int y, int fromx, int toy, int tow, int toh) {
		
		// Sizes under 18 are raised to 18, so the start size is never below the 18x18 end size.
		if (toh < 18) toh = 18;
		if (tow < 18) tow = 18;
		
		this.centerX = x + (tow>>1);
		this.centerY = y + (toh>>1);
		this.originX = fromx + (tow>>1);
		this.targetY = toy;
		
		this.targetWidth = (18);
		this.targetHeight = (18);
		this.width = tow;
		this.height = toh;
		this.originX = this.centerX;
		this.targetY = this.centerY;
		this.started = true;
		this.done = false;
	}
	
	public final void update() {
	
		if (this.done) return;
	
		if (this.started) {

		if (this.width != this.targetWidth) {
			int dx;
			// Gaps under 10 close at once, and larger ones close by half with rounding toward
			// zero: 100 toward 18 goes 59, 39, 29, 24, 18.
			if (Math.abs(dx=this.targetWidth-this.width)<(10)) {
				this.width += dx;
			} else {
				this.width += dx / 2;
			}
		}
		if (this.height != this.targetHeight) {
			int dx;
			if (Math.abs(dx=this.targetHeight-this.height)<(10)) {
				this.height += dx;
			} else {
				this.height += dx / 2;
			}
		}
		
		this.done = (this.height == this.targetHeight) && (this.width == this.targetWidth);
	
		} else {
		int dy;
		if (Math.abs(dy=this.targetY-this.centerY)<(2)) {
			this.centerY += dy;
			this.done = true;
		} else {
			this.centerY += dy / 2;
		}
		}

	}
	
	public final void paint(Graphics g) {
		GameMenu.getInstance().drawFrame(g, this.getX(), this.getY(), this.getWidth(), this.getHeight());
	}
	

}
