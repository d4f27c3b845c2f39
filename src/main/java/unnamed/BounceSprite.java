/*
 * A frame that appears on its target center at the 18x18 start size, makes a short vertical nudge,
 * then grows toward its target width and height by halving the remaining gap on each update. init
 * must run before update. update does nothing once done. paint draws the current box through
 * GameMenu's frame drawing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class BounceSprite extends TweenedShape {

	private boolean settled;
	private boolean descending;
	
	public final void init(int x, int y, int fromx, int toy, int tow, int toh) {
		
		// Sizes under 18 are raised to 18, the start size, so the growth phase never has to shrink
		// a side.
		if (toh < (18)) toh = (18);
		if (tow < (18)) tow = (18);
		
		this.centerX = (x + (tow>>1));
		this.centerY = (y);
		this.originX = (fromx + (tow>>1));
		this.targetY = (toy+(toh>>1));
			
		this.targetWidth = (tow);
		this.targetHeight = (toh);
		this.height = (18);
		this.width = (18);
		// These overwrite the starting center computed above, so the frame starts exactly on its
		// target center.
		this.centerX = this.originX;
		this.centerY = this.targetY;
		
		if (this.centerY > toy) {
		this.descending = true;
		} else {
		this.descending = false;
		}

		this.settled = false;
		this.done = false;
		
	}
	
	public final void update() {
	
		if (this.done) return;
	
		if (this.settled) {
		this.centerY = (this.targetY);
		if (this.height != this.targetHeight) {
			int dx;
			// Gaps under 10 close at once, and larger ones close by half with rounding toward
			// zero: 18 toward 100 goes 59, 79, 89, 94, 100.
			if (Math.abs(dx=this.targetHeight-this.height)<(10)) {
				this.height += dx;
			} else {
				this.height += dx / 2;
			}
		}
		if (this.width != this.targetWidth) {
				int dx;
				if (Math.abs(dx=this.targetWidth-this.width)<(10)) {
					this.width += dx;
				} else {
					this.width += dx / 2;
				}
		}
		
		this.done = (this.height == this.targetHeight) && (this.width == this.targetWidth);
	
		} else {
		int dy;
		if (this.descending) {
			dy=this.targetY-(2);
		} else {
			dy=this.targetY+(2);
		}
		// dy becomes the distance from the center to a point 2 pixels past targetY. Under 2 it
		// snaps and switches to growing, otherwise half is covered. When descending from targetY,
		// dy is -2, so the center moves to targetY-1; then dy is -1, it snaps to targetY-2 and is
		// settled.
		if (Math.abs(dy-=this.centerY)<(2)) {
			this.centerY += dy;
			this.settled = true;
		} else {
			this.centerY += dy / 2;
		}
		}

	}
	
	public final void paint(Graphics g) {
		GameMenu.getInstance().drawFrame(g, this.getX(), this.getY(), this.getWidth(), this.getHeight());
	}

}
