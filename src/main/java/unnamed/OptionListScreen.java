/*
 * Keeps a wrapping selection index over the option labels and moves it on key codes 99 and 98. On
 * code 110 or 95 it passes the matching entry of optionValues to valueListener, which this class
 * never sets itself. Painting redraws the parent first, then a centred panel with one row per
 * option. Confirming does not close the list; the widget is removed only when an action reaches
 * onItemSelected, such as the cancel softkey's.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Modal list of options drawn over a parent screen; reports the chosen value to valueListener.
 */
public final class OptionListScreen extends TimedWidget implements SelectionListener
{
	private Renderable parentScreen;
	private Image settingBackground;
	private String[] options;
	private int[] optionValues;
	private Image selectorImage;
	private int selectedIndex;
	IntListener valueListener;
	
	public OptionListScreen(Renderable parentScreen, String[] options, int[] optionValues)
	{
		super(1);
		
		settingBackground = ResourceLoader.getImage("/gui/gui-setting-brk");
		selectorImage = ResourceLoader.getImage("/gui/gui-selector");
		
		this.parentScreen = parentScreen;
		this.options = options;
		this.optionValues = optionValues;
		setBounds(0, 0, Display.screenWidth, Display.screenHeight);
		super.clearOverlay(null);
		super.setRightButton(new ImageLabel(Assets.getSoftkeyCancel(), 0));
		super.setListener(this);
	}
	
	public final void keyPressed(int keyCode)
	{
		// Code 99 steps back and wraps. With three options, index 0 becomes 2.
		if (keyCode == 99)
		{
			selectedIndex--;
			if (selectedIndex < 0)
			{
				selectedIndex = options.length - 1;
			}
		}
		else if (keyCode == 98)
		{
			// Code 98 steps forward, wrapping from the last option back to 0.
			selectedIndex++;
			if (selectedIndex >= options.length)
			{
				selectedIndex = 0;
			}
		}
		else if (keyCode == 110 || keyCode == 95)
		{
			if (valueListener != null)
			{
				// optionValues is indexed by option position, so it needs at least as many entries
				// as options.
				valueListener.onValue(optionValues[selectedIndex]);
			}
		}
	}
	
	public final void pointerPressed(int x, int y)
	{
		super.pointerPressed(x, y);
	}
	
	public final void paintScreen(Graphics g)
	{
		parentScreen.draw(g);
		
		int x, y;
		g.drawImage(settingBackground,
				x = (Display.screenWidth - settingBackground.getWidth()) >> 1,
				y = (Display.screenHeight - settingBackground.getHeight()) >> 1,
				0);
		// Rows start 8 px below the panel top and are spaced by the font height plus 12. Text sits
		// 3 px below the selector's top.
		y += 8;
		
		int centerX = settingBackground.getWidth() >> 1;
		
		// Bold is switched on for this paint and off at the end, because colorWhite is a shared
		// static font.
		Assets.colorWhite.setBold(true);
		for (int i = 0; i < options.length; i++)
		{
			if (selectedIndex == i)
			{
				g.drawImage(selectorImage, x + centerX, y, Graphics.TOP | Graphics.HCENTER);
			}
			Assets.colorWhite.drawString(g, options[i], x + centerX, y + 3, 1);
			
			y += Assets.colorWhite.getHeight() + 12;
		}
		Assets.colorWhite.setBold(false);
	}
	
	public final void onItemSelected(int actionId)
	{
		
		// Every action id, including the cancel softkey's 0, removes this list.
		GameMenu.getInstance().removeWidget(this, false);
	}
}
