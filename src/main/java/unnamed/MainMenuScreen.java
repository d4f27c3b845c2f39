/*
 * Runs the title menu: a carousel of icon items whose visible set buildMenu rebuilds, with two
 * animation copies drawn over a cover image. Carousel positions arrive in onItemActivated, are
 * mapped to fixed item ids, and open screens, dialogs or the phone text box. The softkeys and the
 * buttons inside those dialogs report action ids back to onItemSelected, because this screen
 * registers itself as listener on each of them. noSavedGame is read once in the constructor. It
 * decides whether the continue entry appears and whether a new game must be confirmed first.
 */
package unnamed;

import com.dralafen.CacheStore;
import com.dralafen.GameCanvas;
import com.mg.smsgame.MGMIDlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public final class MainMenuScreen
	extends AbstractScreen
	implements SelectionListener, ItemListener
{
	private Button mainMenu;
	private Button secondaryMenu;
	private CarouselPanel menuList;
	private int[] menuItemIds;
	private boolean noSavedGame;
	/**
	 * Index i here is the menu item id used in menuItemIds and onItemActivated; reordering this
	 * array shifts every id.
	 */
	private static String[] menuLabelKeys = new String[] {
		"strcontinuegame", "strnewgame", "strpractice", "strrecord", "strsupport",
		"strgivegame", "strchatola", "strothergame", "strauthor", "strsupportcenter"
	};
	private LayoutItem[] menuItems;
	private int animFrame;
	private boolean animReverse;
	private Image coverImage = ResourceLoader.getImage("/menu-cover");
	private Image itemsImage = ResourceLoader.getImage("/menu-items");
	private FrameAnimation menuAnimation;
	private AnimationCopy leftAnimation;
	private AnimationCopy rightAnimation;
	private TiledBackground infoPanel;
	public MainMenuScreen()
	{
		// The record entry passes this same id to its screen, and RecordScreen builds its music
		// template from it.
		super(-100003);
		
		menuAnimation = new FrameAnimation(new ResourceStream(
				Assets.loadResourceBytes("/anim-menu.opl")));
		leftAnimation = new AnimationCopy(menuAnimation);
		rightAnimation = new AnimationCopy(menuAnimation);
		infoPanel = new TiledBackground(coverImage);
		
		Display.useSoftkeys = true;
		
		// These softkeys send action 1 (quit prompt) and action 2 (back from the support submenu)
		// to onItemSelected.
		mainMenu = new ImageLabel(Assets.getSoftkeyCancel(), 1);
		secondaryMenu = new ImageLabel(Assets.getSoftkeyBack(), 2);
		setListener(this);
		
		menuList = new CarouselPanel(true);
		menuList.setSelectionListener(this);
		
		
		String[] menuLabelKeys = MainMenuScreen.menuLabelKeys;
		menuItems = new LayoutItem[menuLabelKeys.length];
		int i = 0;
		for (i = 0; i < menuItems.length; i++)
		{
			// Item i shares index i with menuLabelKeys, so menuItems lines up with the ids stored
			// in menuItemIds.
			menuItems[i] = new IconSprite(i, itemsImage);
		}
		// check if user already saved game or not
		noSavedGame = !Settings.hasSavedGame();
		if (Settings.needsUpgrade())
		{
			Settings.save();
		}
		if (noSavedGame)
			// new game, record, support
			buildMenu(0);
		else // continue game, new game, record, support
			buildMenu(1);
		
		
		// animation
		leftAnimation.setFrames(new byte[1]);
		rightAnimation.setFrames(new byte[]{1});
		clearOverlay(null);
		
		playScene(Assets.createTemplate(getFocusIndex()));
	}
	// 0. new game, record, support
	// 1. continue, new game, record, support
	// 2. give game, chat, other games, author, support center
	private void buildMenu(int id)
	{
		switch (id)
		{
		case 0:
			menuItemIds = new int[]{ 1, 3, 4 };
			break;
		case 1:
			menuItemIds = new int[]{ 0, 1, 3, 4 };
			break;
		case 2:
			menuItemIds = new int[]{ 
				5, 6, 7, 8, 9
			};
			break;
		}
		// Only the support submenu gets the back softkey; the other two menus get the quit
		// softkey.
		if (id == 2)
			setRightButton(secondaryMenu);
		else setRightButton(mainMenu);
		
		// new menu list
		LayoutItem[] items = new LayoutItem[menuItemIds.length];
		// Rows start lower on tall screens and step down 24 px. With offsetY 0 and height 320 they
		// sit at 168, 192, 216 and 240; on shorter screens the first row is at 138.
		int y = 113 + Display.offsetY;
		if (Display.screenHeight >= 320)
		{
			y += 55;
		}
		else
		{
			y += 25;
		}
		int x = width / 2;
		for (int i = 0; i < items.length; i++)
		{
			// The LayoutItem objects are shared between menus, so each one keeps whatever
			// coordinates the last buildMenu gave it.
			items[i] = menuItems[menuItemIds[i]];
			items[i].setX(x);
			items[i].setY(y);
			items[i].align(Graphics.TOP | Graphics.HCENTER);
			items[i].setVisible(false);
			
			y += 24;
		}
		
		menuList.setItems(items, 0);
	}
	
	/**
	 * Drawn back to front: background, centred cover, right then left animation, and the carousel
	 * on top. On screens at least 320 wide the animations shift 40 px right.
	 */
	protected final void paintContent(Graphics g)
	{
		drawBackground(g);
		g.drawImage(coverImage, (Display.screenWidth - coverImage.getWidth()) >> 1, 0, 0);
		int x = 0;
		if (Display.screenWidth >= 320) x = 40;
		rightAnimation.paint(g, x, 0);
		leftAnimation.paint(g, x, 0);
		menuList.paint(g, 0, 0);
		
	}
	
	/**
	 * animFrame ping-pongs between 0 and 3, counting 0,1,2,3, then down 2,1,0, then up again.
	 */
	protected final void onUpdate()
	{
		menuList.update();
		
		// update animation
		if (animReverse)
		{
			animFrame--;
			if (animFrame == 0)
			{
				animReverse = false;
			}
		}
		else
		{
			animFrame++;
			if (animFrame == 3)
				animReverse = true;
		}
	}
	
	protected final void handlePointerPressed(int w, int h)
	{
		// Pointer presses are handed to the carousel's release handler.
		menuList.onPointerReleased(w, h);
	}
	
	protected final void handleKeyPressed(int key)
	{
		menuList.onKeyPressed(key);
	}
	
	private void showPhoneInputBox()
	{
		TextBox textBox = new TextBox("Nhap so dien thoai nguoi nhan", "", 20, TextField.PHONENUMBER);
		textBox.addCommand(new Command("Gửi", Command.OK, 1));
		textBox.addCommand(new Command("Đóng", Command.EXIT, 1));
		// The box's OK and exit commands go to a PhoneInputListener that holds this screen and the
		// box.
		textBox.setCommandListener(new PhoneInputListener(this, textBox));
		MGMIDlet.getInstance().display.setCurrent(textBox);
	}
	
	/**
	 * Each row of the array becomes one TextItem in a scroll view. A null array shows nothing.
	 */
	private void showInfoDialog(String[][] strArr)
	{
		if (strArr == null) return;
		
		TextItem[] copiedStrings = new TextItem[strArr.length];
		for (int i = 0; i < copiedStrings.length; i++)
		{
			copiedStrings[i] = new TextItem(strArr[i], true, 1);
			copiedStrings[i].highlightColor = 0xffffffff;
		}
		ScrollView scrollView = new ScrollView("Th\u00f4ng tin", copiedStrings);
		scrollView.setDecoration(infoPanel);
		// add button
		TextButton button = new TextButton("\u0110\u00f3ng", 6);
		scrollView.setCenterButton(button);
		scrollView.clearOverlay(null);
		scrollView.setListener(this);
		GameMenu.getInstance().showWidget(scrollView, false);
	}
	
	public final void onItemSelected(int actionId)
	{
		switch (actionId)
		{
		case 1: // ask before quitting
		{
			// The dialog's answers come back here as action 3 to exit or action 4 to close.
			TimedWidget confirmDialog;
			(confirmDialog = GameMenu.getInstance().createConfirmDialog("Ch\u00fa \u00fd",
				"B\u1ea1n c\u00f3 mu\u1ed1n tho\u00e1t kh\u1ecfi tr\u00f2 ch\u01a1i?",
				"Tho\u00e1t", 3, "\u0110\u00f3ng", 4, 1)
				).setListener(this);
			GameMenu.getInstance().showWidget(confirmDialog, false);
			return;
		}
		case 2: // back to the first menu
			// Returns to whichever main menu matches the saved-game state.
			if (!noSavedGame)
			{
				buildMenu(1);
				return;
			}
			buildMenu(0);
			return;
		case 3: // exit game
			MGMIDlet.getInstance().notifyDestroyed();
			return;
		// Actions 4 and 6 come from the dialogs' close or No buttons.
		case 4: case 6:
			// close widget
			GameMenu.getInstance().closeTopWidget(false);
			return;
		case 5:
			GameMenu.getInstance().closeTopWidget(false);
			showPhoneInputBox();
			return;
		case 7: // open the game portal
			GameMenu.getInstance().closeTopWidget(true);
			try
			{
				MGMIDlet.getInstance().openUrl("http://games.example");
			} catch (Exception e) {
				// A failed portal link only prints its stack trace.
				e.printStackTrace();
				return;
			}
			break;
		case 8: // download the chat client
			try
			{
				try
				{
					// use the build with file access when FileConnection is available
					if (Class.forName("javax.microedition.io.file.FileConnection") != null)
					{
						MGMIDlet.getInstance().openUrl("http://chat.example/client/mobile-ext.jad");
						break;
					}
				} catch (ClassNotFoundException err) {
					// Class.forName throws when the optional file API is absent, so this branch
					// opens the build without file access.
					MGMIDlet.getInstance().openUrl("http://chat.example/client/mobile.jad");
					break;
				}
			} catch (Exception e) {
				// A failure opening either link only prints its stack trace.
				e.printStackTrace();
			}
			return;
		// Clearing the flag makes onItemActivated(1) skip the confirm dialog and start a new game.
		case 9: // confirmed new game
			GameMenu.getInstance().closeTopWidget(false);
			noSavedGame = true;
			onItemActivated(1);
			break;
		default:
			break;
		}
	}
	
	/**
	 * id arrives as a carousel position and is mapped through menuItemIds to a fixed item id. In
	 * menu 0, {1, 3, 4}, position 1 becomes id 3 and opens the record screen.
	 */
	public final void onItemActivated(int id)
	{
		switch (id = menuItemIds[id])
		{
		// continue game
		case 0:
			// Continue goes to screen 5 when the store holds entry 3, and otherwise to screen 6,
			// the same screen a new game starts on.
			if (StorageBase.store.contains(3))
				((GameCanvas)GameMenu.getInstance()).changeScreen(5);
			else
				((GameCanvas)GameMenu.getInstance()).changeScreen(6);
			break;
		case 1: // new game
			// With a saved game present, starting over asks first: Yes sends action 9 and No sends
			// action 4.
			if (noSavedGame == false)
			{
				TimedWidget confirmDialog;
				// check again
	    		(confirmDialog = GameMenu.getInstance().createConfirmDialog("Ch\u00fa \u00fd", 
	    			"D\u1eef li\u1ec7u c\u0169 s\u1ebd b\u1ecb x\u00f3a. B\u1ea1n c\u00f3 ch\u1eafc l\u00e0 mu\u1ed1n ch\u01a1i m\u1edbi kh\u00f4ng?",
	    			"C\u00f3", 9, "Kh\u00f4ng", 4, 
	    			1)
	    			).setListener(this);
	    		GameMenu.getInstance().showWidget(confirmDialog, false);
				return;
			}
			// new game
			Settings.resetAll();
			CacheStore.clearAll();
			Settings.save();
			((GameCanvas)GameMenu.getInstance()).changeScreenWithArgs(6, 
					new Boolean[]{new Boolean(true)});
			break;
		case 2: // practice
			break;
		// The single argument handed to the record screen is this screen's own id.
		case 3: // record
			((GameCanvas)GameMenu.getInstance()).changeScreenWithArgs(-100004,
					new Integer[]{
				new Integer(-100003)
					});
			break;
		case 4: // support: jump to the secondary menu
			buildMenu(2);
			break;
		case 5: // give game
			showPhoneInputBox();
			break;
		case 6: // chat app
			// In the chat info view, Close sends action 6 and Download sends action 8, and both
			// are handled in onItemSelected.
			ScrollView scrollView = new ScrollView("Sample Chat", ScrollView.parseItems(
				"007#sfl- Ph\u1ea7n m\u1ec1m chat tr\u00ean \u0111i\u1ec7n tho\u1ea1i \u0111i \u0111\u1ed9ng v\u1edbi chi ph\u00ed c\u1ef1c th\u1ea5p.#sfl- K\u1ebft n\u1ed1i Yahoo.#sfl- Chia s\u1ebb h\u00ecnh \u1ea3nh, video clip tr\u1ef1c ti\u1ebfp.#sfl- \u0110\u1ecdc b\u00e1o Online.#sfl- Tra t\u1eeb \u0111i\u1ec3n ti\u1ebfng anh tr\u1ef1c tuy\u1ebfn.#sfl- Tra b\u00e0i h\u00e1t Karaoke.#sfl- Ch\u01a1i game tr\u1ef1c tuy\u1ebfn...",
				null, null));
			scrollView.setDecoration(infoPanel);
			// add button
			TextButton button = new TextButton("Đóng", 6);
			scrollView.setRightButton(button);
			button = new TextButton("Tải về", 8);
			scrollView.setLeftButton(button);
			scrollView.clearOverlay(null);
			scrollView.setListener(this);
			GameMenu.getInstance().showWidget(scrollView, false);
			break;
		case 7: // other games
			{
				// Yes sends action 7, which opens the game portal; No sends action 4.
				TimedWidget confirmDialog;
				// warn that the game may be closed
				(confirmDialog = GameMenu.getInstance().createConfirmDialog("Ch\u00fa \u00fd", 
						"Game c\u00f3 kh\u1ea3 n\u0103ng b\u1ecb \u0111\u00f3ng l\u1ea1i. B\u1ea1n c\u00f3 ti\u1ebfp t\u1ee5c kh\u00f4ng?",
						"C\u00f3", 7, "Kh\u00f4ng", 4,
						1)
						).setListener(this);
				GameMenu.getInstance().showWidget(confirmDialog, false);
			}
			break;
		case 9: // support center
			MGMIDlet.getInstance();
			MGMIDlet.callNumber("1900000000");
			break;
		// Reached for id 8, the author entry, which shows the credit rows.
		default: // author
			showInfoDialog(GameText.creditLines);
			break;
		}
	}
}
