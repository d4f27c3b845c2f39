package unnamed;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.microemu.app.Headless;

/**
 * Starts the game once per test JVM on MicroEmulator's device without a window (each test class
 * runs in a JVM of its own), and drives it through the canvas as a player's keys would.
 */
final class Game {

    /** MIDP key codes of the emulated device. */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

    /**
     * Milliseconds per tick from the game's frame rate: 20 fps would give 50.
     */
    static final int TICK = 1000 / com.dralafen.Config.FPS;

    private static GameMenu canvas;

    static synchronized GameMenu start() throws Exception {
        if (canvas == null) {
            Headless.main(new String[] {"--appclassloader", "system", "--resizableDevice", "320", "320",
                    "com.dralafen.ZombiesMIDlet"});
            // Waits up to 10 s (500 x 20 ms) for the canvas to exist.
            for (int i = 0; i < 500 && GameMenu.getInstance() == null; i++) {
                Thread.sleep(20);
            }
            canvas = GameMenu.getInstance();
        }
        return canvas;
    }

    /** A private field of the object or of one of its superclasses. */
    static Object field(Object owner, String name) throws Exception {
        // Walks up the class chain; a field found on no class throws NoSuchFieldException from
        // Object.
        for (Class type = owner.getClass();; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            } catch (NoSuchFieldException e) {
                if (type.getSuperclass() == null) {
                    throw e;
                }
            }
        }
    }

    static int screenId() throws Exception {
        return ((Integer) field(canvas, "currentId")).intValue();
    }

    static MenuScreen screen() throws Exception {
        return (MenuScreen) field(canvas, "current");
    }

    /** The widgets open over the screen, the topmost last. */
    static java.util.Vector widgets() throws Exception {
        return (java.util.Vector) field(canvas, "widgets");
    }

    /** Starts the game and confirms the volume screen, as a player does, to reach the main menu. */
    static GameMenu toMainMenu() throws Exception {
        start();
        waitForScreen(-100002);
        press(FIRE);
        waitForScreen(-100003);
        return canvas;
    }

    static void waitForScreen(int id) throws Exception {
        // Waits up to 10 s; after that the assert fails and shows the id last seen.
        for (int i = 0; i < 500 && screenId() != id; i++) {
            Thread.sleep(20);
        }
        assertEquals(id, screenId());
        ticks(2);
    }

    /** Waits until the game loop has stopped, as it does when the app ends. */
    static void waitForLoopEnd() throws Exception {
        // Gives up after 300 ticks while the loop is still running; this method asserts nothing.
        for (int i = 0; i < 300 && ((Boolean) field(canvas, "running")).booleanValue(); i++) {
            ticks(1);
        }
    }

    static void ticks(int n) throws InterruptedException {
        // Adds 20 ms of slack beyond the n ticks.
        Thread.sleep(n * TICK + 20);
    }

    /** A short press: down for two ticks, then up. */
    static void press(int keyCode) throws InterruptedException {
        // Key events are sent from the test thread, not the emulator's event thread.
        canvas.keyPressed(keyCode);
        ticks(2);
        canvas.keyReleased(keyCode);
        ticks(2);
    }

    private Game() {
    }
}
