/*
 * Progress screen that shows a centred loading frame with a bar filled in proportion to progress
 * out of 100. It plays its own background track only while it is shown. The constructor stops any
 * current music and loads and starts the track. onShow resumes the track and onHide pauses it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LoadingScreen extends ProgressScreen
{
	private Image loadingBackground;
	private Image loadingBar;
	public LoadingScreen()
	{
		loadingBackground = ResourceLoader.getImage("/loading-brk");
		loadingBar = ResourceLoader.getImage("/loading-bar");
		
		clearOverlay(null);
		
		MusicPlayer.getInstance().stop();
		MusicPlayer.getInstance().load("/sound/brk-normal", -1);
		MusicPlayer.getInstance().play();
	}
	protected final void onShow()
	{
		super.onShow();
		
		MusicPlayer.getInstance().play();
	}
	
	protected final void onHide()
	{
		super.onHide();
		MusicPlayer.getInstance().pause();
	}
	
	public final void paintScreen(Graphics g)
	{
		drawWidgetBackground(g);
		drawProgressBar(g);
	}
	
	protected final void drawProgressBar(Graphics g)
	{
		g.setColor(0x00);
		g.fillRect(0, 0, getWidth(), getHeight());
		// middle screen
		int xOffset = (Display.screenWidth - loadingBackground.getWidth()) >> 1,
			yOffset = (Display.screenHeight - loadingBackground.getHeight()) >> 1;
		// Centring halves the leftover space, so a 200-px image on a 240-px screen sits at x 20.
		// The bar below is placed relative to this same offset.
		g.drawImage(loadingBackground, xOffset, yOffset, 0);
		
		// bar
		int progress = this.progress;
		// progress is treated as a percentage of the bar image's full width.
		int max = 100;
		
		// Only the left part of the bar image is drawn. Progress 50 with a 180-px bar shows 90 px,
		// inset 5 px from the frame's left edge and 6 px above its bottom.
		g.drawRegion(this.loadingBar, 
				0, 0, 
				(int)((float)progress / max * this.loadingBar.getWidth()),
				this.loadingBar.getHeight(), 
				0, 
				xOffset + 5, 
				yOffset + loadingBackground.getHeight() - this.loadingBar.getHeight() - 6, 
				0);
		
		// reset clip
		g.setClip(0, 0, Display.screenWidth, Display.screenHeight);
	}
}
