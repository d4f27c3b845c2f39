/*
 * Record screen built on Session with the item name table. It replaces the current music with the
 * track from the main menu's template. It uses the menu cover as both background and content
 * decoration. It also supplies the four slot images and an eight-slot grid. activate returns to
 * the screen id given at construction.
 */
package unnamed;

import com.dralafen.GameCanvas;
import com.dralafen.GameHelper;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class RecordScreen extends Session
{
	private TiledBackground coverPanel;
	private int menuId;
	public RecordScreen(int menuId)
	{
		super(menuId, GameText.itemNames, 3);
		this.menuId = menuId;
		
		GameHelper template = Assets.createTemplate(-100003);
		SoundManager.getInstance().stop();
		MusicPlayer.getInstance().stop();
		MusicPlayer.getInstance().load(template.name, -1);
		MusicPlayer.getInstance().setIndex(template.index);
		
		// Turns off overlay drawing through the shared Display flag.
		Display.drawOverlay = false;
		coverPanel = new TiledBackground(ResourceLoader.getImage("/menu-cover"));
		setBackground(coverPanel);
		contentPanel.clearOverlay(null);
		contentPanel.setDecoration(coverPanel);
		
		MusicPlayer.getInstance().play();
	}
	
	protected final void loadRecordImages()
	{
		// load record images
		slotImages = new Image[4];
		// If a load fails, the stack trace is printed and the slots not yet loaded stay null.
		try
		{
			questionImage = ResourceLoader.getImage("/record/question");
			messageImage = ResourceLoader.getImage("/record/message");
			for (int i = 0; i < slotImages.length; i++)
			{
				// Image files are numbered from 1, so index 0 loads /record/1.
				slotImages[i] = ResourceLoader.getImage("/record/" + (1 + i));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	protected final void initSlotLayout()
	{
		// neighbour slots of each slot: up, right, down, left (-1 = none)
		slotNeighbours = new int[8][4];
		slotNeighbours[0] = new int[]{-1, 1, 2, -1};
		slotNeighbours[1] = new int[]{-1, -1, 3, 0};
		slotNeighbours[2] = new int[]{0, 3, 4, -1};
		slotNeighbours[3] = new int[]{1, -1, 5, 2};
		slotNeighbours[4] = new int[]{2, 5, 6, -1};
		slotNeighbours[5] = new int[]{3, -1, 7, 4};
		slotNeighbours[6] = new int[]{4, 7, -1, -1};
		slotNeighbours[7] = new int[]{5, -1, -1, 6};
		
		// two columns, four rows
		int dx = Display.offsetX + 70;
		// The right column sits 98 px right of the left one.
		int xPos = dx + 58 + 40;
		int xOffset0 = dx;
		int xOffset1 = xPos;
		slotX = new int[]{xOffset0, xOffset1, xOffset0, xOffset1, xOffset0, xOffset1, xOffset0, xOffset1};
		int yOffset0 = Display.offsetY + 70;
		// yOffset1 is taken before the +10 shift, and then both move by 10, so rows stay 49 px
		// apart. With offsetY 0 the rows are at 80, 129, 178 and 227.
		int yOffset1 = yOffset0 + 49;
		yOffset0 += 10;
		yOffset1 += 10;
		int yOffset2 = yOffset1 + 49;
		int yOffset3 = yOffset2 + 49;
		slotY = new int[]{yOffset0, yOffset0, yOffset1, yOffset1, yOffset2, yOffset2, yOffset3, yOffset3};
	}
	
	protected final void paint(Graphics g)
	{
		coverPanel.paint(g);
	}
	
	public final void activate()
	{
		((GameCanvas)GameMenu.getInstance()).changeScreen(menuId);
	}
}
