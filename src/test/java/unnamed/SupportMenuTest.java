/*
 * Drives the main menu and its support submenu through emulated keys, on one shared app opened
 * once for the class. Tests run in name order, so each starts from where the last left off; the
 * two c tests run anImage before links. BeforeClass wraps MicroEmulator in a proxy that records
 * platformRequest arguments in requests, so link and call actions can be checked without leaving
 * the emulator. The helpers choose, settle, shown and command move and wait on the game's menus
 * and MIDP displayables. call and hangUp swap the current displayable to pause and resume the
 * game, and the z test ends the app.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextBox;
import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;

import com.dralafen.CacheStore;
import com.dralafen.GameCanvas;
import com.mg.smsgame.MGMIDlet;

/** The main menu's support submenu (give game, chat, other games, credits, support centre), quitting, and a call. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SupportMenuTest {

    /** The links and numbers that reached MicroEmulator's platformRequest. */
    static final Vector requests = new Vector();

    @BeforeClass
    public static void toMainMenu() throws Exception {
        Game.toMainMenu();
        final MicroEmulator emulator = MIDletBridge.getMicroEmulator();
        // The proxy forwards every call to the emulator it replaces, so the app behaves as before;
        // platformRequest is only noted on its way through.
        MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(MicroEmulator.class.getClassLoader(),
                new Class[] {MicroEmulator.class}, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if (method.getName().equals("platformRequest")) {
                            requests.addElement(args[0]);
                        }
                        return method.invoke(emulator, args);
                    }
                }));
    }

    /**
     * Item 4 opens the submenu of items 5 to 9; SOFT_RIGHT goes back to the first list of items 1,
     * 3 and 4.
     */
    @Test
    public void a_supportOpensTheSubmenuAndBackReturnsToTheFirstList() throws Exception {
        choose(4);
        assertArrayEquals(new int[] {5, 6, 7, 8, 9}, items());
        Game.press(Game.SOFT_RIGHT);
        Game.ticks(2);
        assertArrayEquals(new int[] {1, 3, 4}, items());
    }

    /**
     * Sending with an empty number opens a new TextBox instead of sending, and no platformRequest
     * is made.
     */
    @Test
    public void b_giveGameAsksAgainForAnEmptyNumberAndCloseReturnsToTheGame() throws Exception {
        choose(5);
        TextBox box = (TextBox) shown(TextBox.class);
        assertEquals("Nhap so dien thoai nguoi nhan", box.getTitle());
        assertEquals(20, box.getMaxSize());
        command(box, "G\u1eedi");
        TextBox again = (TextBox) shown(TextBox.class);
        assertNotSame("a new box", box, again);
        command(again, "\u0110\u00f3ng");
        // Closing hands the display back to the game canvas that Game.start returns.
        assertSame(Game.start(), shown(GameMenu.class));
        assertTrue(requests.isEmpty());
    }

    @Test
    public void c_linksAndTheSupportNumberReachTheEmulator() throws Exception {
        // Item 6 opens a ScrollView whose left soft key requests the chat link.
        choose(6);
        assertTrue(Game.widgets().lastElement() instanceof ScrollView);
        Game.press(Game.SOFT_LEFT);
        Game.ticks(2);
        // MicroEmulator has no FileConnection, so the plain build is offered.
        assertEquals("http://chat.example/client/mobile.jad", requests.lastElement());
        Game.press(Game.SOFT_RIGHT);
        settle();
        assertTrue(Game.widgets().isEmpty());

        // Item 7 asks first: SOFT_RIGHT closes with the request count still 1, and SOFT_LEFT opens
        // the games link.
        choose(7);
        Game.press(Game.SOFT_RIGHT);
        settle();
        assertTrue("\"Kh\u00f4ng\" only closes", Game.widgets().isEmpty());
        assertEquals(1, requests.size());
        choose(7);
        Game.press(Game.SOFT_LEFT);
        settle();
        assertTrue(Game.widgets().isEmpty());
        assertEquals("http://games.example", requests.lastElement());

        // Item 9 makes a request for the support number with the tel: prefix.
        choose(9);
        Game.ticks(2);
        assertEquals("tel:1900000000", requests.lastElement());
    }

    @Test
    public void c_anImageSegmentAndAPlainCarouselLayOut() throws Exception {
        // The item text names the /frm-box image; once the ScrollView has laid it out, the item's
        // content height equals that image's height.
        Item[] items = ScrollView.parseItems("002#i/frm-box#sflabc", null, null);
        new ScrollView("t", items);
        assertEquals(ResourceLoader.getImage("/frm-box").getHeight(), items[0].getContentHeight());

        CarouselPanel plain = new CarouselPanel();
        plain.setItems(new LayoutItem[] {new ImageSprite(ResourceLoader.getImage("/frm-box"), 0, 0)}, 0);
        // A carousel with a single image item must paint onto a 20x20 image without throwing.
        plain.paint(javax.microedition.lcdui.Image.createImage(20, 20).getGraphics(), 0, 0);
    }

    @Test
    public void d_creditsScrollWithinTheirLengthAndClose() throws Exception {
        choose(8);
        ScrollView credits = (ScrollView) Game.widgets().lastElement();
        // The credits view has one item per credit line.
        assertEquals(GameText.creditLines.length, ((Object[]) Game.field(credits, "items")).length);
        // Negative when the credits fit the screen, as on this 320x320 device: then they stay at the top.
        int end = ((Integer) Game.field(credits, "contentHeight")).intValue()
                - ((Rect) Game.field(credits, "viewport")).height;
        for (int i = 0; i < 3; i++) {
            Game.press(Game.DOWN);
        }
        Game.ticks(4);
        // Three DOWN presses may scroll at most 45, clamped to the scroll end and to 0.
        assertEquals(Math.max(0, Math.min(45, end)), Game.field(credits, "scrollPos"));
        for (int i = 0; i < 3; i++) {
            Game.press(Game.UP);
        }
        Game.ticks(4);
        assertEquals(0, Game.field(credits, "scrollPos"));
        Game.press(Game.FIRE); // "\u0110\u00f3ng"
        settle();
        assertTrue(Game.widgets().isEmpty());
    }

    @Test
    public void e_aCallPausesMusicAndMissionAndLeavesMutedMusicOff() throws Exception {
        DayInfo day = new DayInfo(CacheStore.getDay());
        ((GameCanvas) Game.start()).changeScreenWithArgs(5, new Object[] {day, day.missions.elementAt(0), "map01"});
        Game.waitForScreen(5);
        for (int i = 0; i < 100 && Game.widgets().isEmpty(); i++) {
            Game.ticks(1);
        }
        settle();
        Game.press(Game.SOFT_RIGHT); // closes the tutorial
        settle();
        assertTrue(Game.widgets().isEmpty());
        MissionScreen mission = (MissionScreen) Game.field(Game.screen(), "screen");
        Player music = (Player) Game.field(MusicPlayer.getInstance(), "player");
        assertEquals(Player.STARTED, music.getState());
        // While a call's Form is shown, elapsedTicks stands still and the music player drops from
        // STARTED to PREFETCHED; hanging up restarts both.
        call();
        long ticks = ((Long) Game.field(mission, "elapsedTicks")).longValue();
        Game.ticks(5);
        assertEquals("still while hidden", ticks, ((Long) Game.field(mission, "elapsedTicks")).longValue());
        assertEquals(Player.PREFETCHED, music.getState());
        hangUp();
        assertEquals(Player.STARTED, music.getState());
        Game.ticks(3);
        assertTrue("runs again", ((Long) Game.field(mission, "elapsedTicks")).longValue() > ticks);

        ((GameCanvas) Game.start()).changeScreen(-100002);
        Game.waitForScreen(-100002);
        // Choosing off on the volume screen sets the volume to 0, so a call and hang-up must not
        // start music again. The player is read again because it may have been replaced or be
        // null.
        Game.press(Game.SOFT_RIGHT); // "T\u1eaft"
        Game.press(Game.FIRE);
        Game.waitForScreen(-100003);
        call();
        hangUp();
        music = (Player) Game.field(MusicPlayer.getInstance(), "player");
        assertTrue("no music after the volume was set to 0", music == null || music.getState() != Player.STARTED);
    }

    @Test
    public void z_quitEndsTheAppOnlyOnExit() throws Exception {
        // A five-item list is the support submenu, so SOFT_RIGHT first returns to the first list.
        if (items().length == 5) {
            Game.press(Game.SOFT_RIGHT);
            Game.ticks(2);
        }
        // SOFT_RIGHT opens the quit overlay, and SOFT_RIGHT again cancels it with the app still
        // running. Then SOFT_RIGHT reopens it and SOFT_LEFT exits; the loop allows up to 50 ticks
        // for the MIDlet context to go.
        Game.press(Game.SOFT_RIGHT);
        settle();
        assertTrue(Game.widgets().lastElement() instanceof TitledOverlay);
        Game.press(Game.SOFT_RIGHT);
        settle();
        assertTrue(Game.widgets().isEmpty());
        assertNotNull(MIDletBridge.getMIDletContext(MGMIDlet.getInstance()));
        Game.press(Game.SOFT_RIGHT);
        settle();
        Game.press(Game.SOFT_LEFT);
        for (int i = 0; i < 50 && MIDletBridge.getMIDletContext(MGMIDlet.getInstance()) != null; i++) {
            Game.ticks(1);
        }
        assertNull("the app has ended", MIDletBridge.getMIDletContext(MGMIDlet.getInstance()));
    }

    private static int[] items() throws Exception {
        // Holds the ids of the items the current menu list shows.
        return (int[]) Game.field(Game.screen(), "menuItemIds");
    }

    /** Moves the menu to the item (opening the support submenu for its items) and activates it. */
    private static void choose(int item) throws Exception {
        // Ids above 4 live in the submenu, so the submenu is opened first when the list isn't the
        // five-item one. For example, choose(9) from the first list calls choose(4), then steps
        // down to 9.
        if (item > 4 && items().length != 5) {
            choose(4);
        }
        Object list = Game.field(Game.screen(), "menuList");
        // For up to 100 rounds, the loop ticks while the list animates, presses DOWN while another
        // item is selected, and stops on the item. If the item never comes up, FIRE still
        // activates whatever is selected.
        for (int i = 0; i < 100; i++) {
            if (((Boolean) Game.field(list, "animating")).booleanValue()) {
                Game.ticks(1);
            } else if (items()[((Integer) Game.field(list, "selectedIndex")).intValue()] != item) {
                Game.press(Game.DOWN);
            } else {
                break;
            }
        }
        Game.press(Game.FIRE);
        settle();
    }

    /** Waits until the open or close effect of a widget has ended. */
    private static void settle() throws Exception {
        // The first three ticks let an effect begin; then the loop waits up to 100 ticks for the
        // canvas effect to clear.
        Game.ticks(3);
        for (int i = 0; i < 100 && Game.field(Game.start(), "effect") != null; i++) {
            Game.ticks(1);
        }
    }

    /** Waits until the MIDlet's display shows a displayable of the type. */
    private static Displayable shown(Class type) throws Exception {
        javax.microedition.lcdui.Display display = MGMIDlet.getInstance().display;
        for (int i = 0; i < 100 && !type.isInstance(display.getCurrent()); i++) {
            Game.ticks(1);
        }
        // Returns the current displayable even when it isn't of the type, so the caller's cast
        // fails instead.
        return display.getCurrent();
    }

    /** Gives the command with the label as MicroEmulator does when its soft key is pressed. */
    private static void command(Displayable box, String label) throws Exception {
        // The command list is read through the non-public getCommands by reflection.
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        Vector list = (Vector) commands.invoke(box);
        for (int i = 0; i < list.size(); i++) {
            Command command = (Command) list.elementAt(i);
            if (command.getLabel().equals(label)) {
                // The command goes through the MIDlet's display access, as a soft-key press would
                // send it. A label that matches no command fails the test.
                MIDletBridge.getMIDletAccess(MGMIDlet.getInstance()).getDisplayAccess().commandAction(command, box);
                Game.ticks(2);
                return;
            }
        }
        throw new AssertionError(label);
    }

    /** An incoming call: the phone shows its own screen over the game, then gives the display back. */
    private static void call() throws Exception {
        MGMIDlet.getInstance().display.setCurrent(new Form("Cu\u1ed9c g\u1ecdi"));
        paused(true);
    }

    private static void hangUp() throws Exception {
        MGMIDlet.getInstance().display.setCurrent(Game.start());
        paused(false);
    }

    private static void paused(boolean paused) throws Exception {
        // Ticks for up to 100 rounds until the canvas paused flag matches the wanted state.
        for (int i = 0; i < 100 && ((Boolean) Game.field(Game.start(), "paused")).booleanValue() != paused; i++) {
            Game.ticks(1);
        }
    }
}
