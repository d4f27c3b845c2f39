package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.dralafen.CacheStore;
import com.dralafen.Config;

/**
 * The game's canvas: runs the frame loop, holds the current screen with a stack of widgets over it, and turns key and
 * pointer events into the shared Display input state.
 */
public abstract class GameMenu extends Canvas implements Runnable {

    /**
     * Set in the constructor; the last canvas built is the one returned.
     */
    private static GameMenu instance;

    /** Cleared when a tap is consumed by a screen. */
    public static boolean repaintRequested;

    /** Scroll arrow pointing right; ScrollView rotates it. Null draws no arrows. */
    public static Image arrowImage;

    private static FrameRenderer frameRenderer;

    private static boolean busy;

    /** Open effect of a widget: a frame that grows to the widget's size. */
    protected TweenedShape bounceSprite;

    /** Close effect of a widget: a frame that shrinks from the widget's size. */
    protected TweenedShape zoomSprite;

    protected CacheStore cacheStore;

    private final Object lock = new Object();

    private final Object inputLock = new Object();

    private MenuScreen current;

    private int currentId;

    private final Vector widgets = new Vector();

    /** The running open or close effect, or null. */
    private TweenedShape effect;

    /** The widget whose open effect runs; its body is not painted until the effect ends. */
    private TimedWidget opening;

    private boolean switchPending;

    private int pendingId;

    private Object[] pendingArgs;

    private volatile boolean running;

    private volatile boolean paused;

    // Key events from the event thread, handed to Display.keyStates at the start of a tick.
    private final boolean[] keyPressedFlags = new boolean[300];

    private final boolean[] keyReleasedFlags = new boolean[300];

    private final boolean[] keyDown = new boolean[300];

    protected GameMenu() {
        // Set first, so initScreens and anything it calls can use getInstance.
        instance = this;
        // Full-screen mode is set before the size is read, so width and height cover the whole
        // screen.
        setFullScreenMode(true);
        Display.screenWidth = getWidth();
        Display.screenHeight = getHeight();
        Display.touchMode = hasPointerEvents();
        initScreens();
        // running is set before the thread starts; otherwise the loop would exit at once.
        running = true;
        new Thread(this).start();
    }

    public static GameMenu getInstance() {
        return instance;
    }

    public static FrameRenderer getFrameRenderer() {
        // Built on first use and kept.
        if (frameRenderer == null) {
            frameRenderer = new FrameRenderer();
        }
        return frameRenderer;
    }

    /** Set true when a game screen is built; nothing reads it. */
    public static void setBusy(boolean value) {
        busy = value;
    }

    /** Hook: builds the sprites of the widget open and close effects. */
    public void initScreens() {
    }

    /** Builds the main screen with the given id, or returns null for an unknown id. */
    protected abstract MenuScreen createScreen(int param, int screenId, Object[] extra);

    public final void drawFrame(Graphics g, int x, int y, int width, int height) {
        getFrameRenderer().drawFrame(g, x, y, width, height);
    }

    /**
     * Builds, but does not show, a framed dialog with a title, a message and two soft keys.
     */
    public TitledOverlay createConfirmDialog(String title, String message, String leftLabel, int leftId,
            String rightLabel, int rightId, int kind) {
        return new TitledOverlay(title, message, leftLabel, leftId, rightLabel, rightId, kind);
    }

    /**
     * Builds, but does not show, a framed dialog with a title, a message and one soft key on the right.
     */
    public TimedWidget createItem(String title, String message, String buttonLabel, int buttonId, int kind) {
        return new TitledOverlay(title, message, null, 0, buttonLabel, buttonId, kind);
    }

    /**
     * Puts a widget on top of the stack; it takes the input. Unless immediate, it opens with the bounce effect.
     */
    public final void showWidget(TimedWidget widget, boolean immediate) {
        // Shares the lock with tick and paint, so the stack never changes in the middle of a
        // frame.
        synchronized (lock) {
            widgets.addElement(widget);
            widget.onShow();
            if (!immediate && bounceSprite != null) {
                bounceSprite.init(widget.getX(), widget.getY(), widget.getX(), widget.getY(), widget.getWidth(),
                        widget.getHeight());
                effect = bounceSprite;
                opening = widget;
            } else {
                // A widget shown immediately also cancels any effect still running.
                effect = null;
                opening = null;
            }
        }
    }

    /**
     * Takes a widget off the stack. If it was the top one and not immediate, it closes with the zoom effect.
     */
    public final void removeWidget(TimedWidget widget, boolean immediate) {
        synchronized (lock) {
            // Checked before the removal, because afterwards the last element is another widget.
            boolean wasTop = !widgets.isEmpty() && widgets.lastElement() == widget;
            // A widget not on the stack returns here, so a second removal does not call onHide
            // again.
            if (!widgets.removeElement(widget)) {
                return;
            }
            widget.onHide();
            // Drops the open effect so it no longer refers to a widget that has left the stack.
            if (widget == opening) {
                effect = null;
                opening = null;
            }
            // Only the top widget gets the zoom; removing a lower widget leaves any running effect
            // alone.
            if (wasTop && !immediate && zoomSprite != null) {
                zoomSprite.init(widget.getX(), widget.getY(), widget.getX(), widget.getY(), widget.getWidth(),
                        widget.getHeight());
                effect = zoomSprite;
            }
        }
    }

    /** Closes the topmost widget; does nothing when there is none. */
    public final void closeTopWidget(boolean immediate) {
        synchronized (lock) {
            if (!widgets.isEmpty()) {
                // removeWidget locks again. Java monitors are reentrant, so this does not block.
                removeWidget((TimedWidget) widgets.lastElement(), immediate);
            }
        }
    }

    /**
     * Switches the main screen at the start of the next tick, so the caller's callback can finish on the old
     * screen. The two flags and the object are passed by every caller as false, true and null; they are unused.
     */
    public final void showScreen(int screenId, boolean unusedFlag, boolean unusedFlag2, Object unused, Object[] args) {
        // Only the last request before a tick takes effect.
        synchronized (lock) {
            pendingId = screenId;
            pendingArgs = args;
            switchPending = true;
        }
    }

    private void applySwitch() {
        int id = pendingId;
        Object[] args = pendingArgs;
        switchPending = false;
        pendingArgs = null;
        Display.lastScreenId = currentId;
        // The old screen id is passed so the new screen can know where it came from.
        MenuScreen screen = createScreen(currentId, id, args);
        // An unknown id keeps the old screen and its widgets; the request is still consumed.
        if (screen == null) {
            return;
        }
        if (current != null) {
            // onHide comes before onExit, the reverse of onEnter and onShow below.
            current.onHide();
            current.onExit();
        }
        // Widgets are removed top first, all at once, with no close effect.
        while (!widgets.isEmpty()) {
            TimedWidget widget = (TimedWidget) widgets.lastElement();
            widgets.removeElementAt(widgets.size() - 1);
            widget.onHide();
        }
        effect = null;
        opening = null;
        // Input is cleared so a key held on the old screen does not act on the new one.
        clearInput();
        current = screen;
        currentId = id;
        screen.onEnter();
        screen.onShow();
    }

    /** The topmost widget, else the current screen, else null. */
    private BaseScreen top() {
        if (!widgets.isEmpty()) {
            return (BaseScreen) widgets.lastElement();
        }
        return current;
    }

    public final void stop() {
        running = false;
    }

    public final void run() {
        while (running) {
            long start = System.currentTimeMillis();
            if (!paused) {
                // Only tick holds the lock. repaint and serviceRepaints run outside it because
                // paint takes the lock on the event thread, and serviceRepaints waits for paint.
                synchronized (lock) {
                    tick();
                }
                repaint();
                serviceRepaints();
            }
            // At 20 frames a second a tick gets 50 ms. A frame that took 30 ms sleeps 20 ms.
            long wait = 1000 / Config.FPS - (System.currentTimeMillis() - start);
            try {
                // Sleeps at least 1 ms even when the frame is over budget, so other threads get a
                // turn.
                Thread.sleep(wait > 0 ? wait : 1);
            } catch (InterruptedException e) {
            }
        }
    }

    private void tick() {
        // Keys are read first so this tick sees them. The switch comes next, so a new screen gets
        // this tick.
        pollKeys();
        if (switchPending) {
            applySwitch();
        }
        TimedAction.tickAll();
        BaseScreen top = top();
        // Taken before the effect may end, so the top widget still gets false on the frame the
        // effect finishes.
        boolean animating = effect != null;
        if (animating) {
            effect.update();
            if (effect.isDone()) {
                effect = null;
                opening = null;
            }
        }
        if (top != null) {
            // The top widget updates during an effect but is told not to take input.
            top.update(!animating);
        }
    }

    protected final void paint(Graphics g) {
        synchronized (lock) {
            int count = widgets.size();
            // Nothing below the topmost opaque widget (visible == false) is painted.
            int from = count - 1;
            // The opening widget counts as see-through, so what lies under it is painted while it
            // grows.
            while (from >= 0 && (((TimedWidget) widgets.elementAt(from)).visible || widgets.elementAt(from) == opening)) {
                from--;
            }
            // With no opaque widget, the screen is painted first. It is drawn as focused only with
            // no widgets and no effect.
            if (from < 0) {
                if (current != null) {
                    current.paint(g, count == 0 && effect == null);
                }
                from = 0;
            }
            for (int i = from; i < count; i++) {
                TimedWidget widget = (TimedWidget) widgets.elementAt(i);
                if (widget != opening) {
                    // Only the top widget, and only when no effect runs, is drawn as focused.
                    widget.paint(g, i == count - 1 && effect == null);
                }
            }
            if (effect != null) {
                // The effect is painted last, over everything else.
                effect.paint(g);
            }
        }
    }

    protected void showNotify() {
        onShow();
    }

    protected void hideNotify() {
        onHide();
    }

    /** The canvas is shown again: input starts afresh and the loop resumes. */
    public void onShow() {
        synchronized (lock) {
            // Clears keys so a key released while the canvas was hidden does not stay held.
            clearInput();
            paused = false;
            BaseScreen top = top();
            if (top != null) {
                top.onShow();
            }
        }
    }

    /** The canvas is hidden: the loop pauses. */
    public void onHide() {
        synchronized (lock) {
            // Paused rather than stopped: the loop keeps sleeping until onShow.
            paused = true;
            BaseScreen top = top();
            if (top != null) {
                top.onHide();
            }
        }
    }

    private void clearInput() {
        synchronized (inputLock) {
            // keyDown.length (300) also bounds Display.keyStates, so the two arrays must stay the
            // same length.
            for (int i = 0; i < keyDown.length; i++) {
                Display.keyStates[i] = 0;
                keyPressedFlags[i] = false;
                keyReleasedFlags[i] = false;
            }
            Display.pressX = Display.pressY = -1;
            Display.dragX = Display.dragY = -1;
            Display.releaseX = Display.releaseY = -1;
        }
    }

    /**
     * Hands the key events since the last tick to Display.keyStates: a press gives 3 (held), a release gives 1. A
     * release waits while the screens have not yet seen the press (state 2 or 3), so a short tap is not lost.
     */
    private void pollKeys() {
        synchronized (inputLock) {
            int[] states = Display.keyStates;
            for (int i = 0; i < keyDown.length; i++) {
                if (keyPressedFlags[i]) {
                    keyPressedFlags[i] = false;
                    if (states[i] <= 1) {
                        states[i] = 3;
                    }
                    // A key still down drops a release seen before it in the same tick, so the key
                    // stays held.
                    if (keyDown[i]) {
                        keyReleasedFlags[i] = false;
                    }
                } else if (keyReleasedFlags[i] && states[i] != 2 && states[i] != 3) {
                    keyReleasedFlags[i] = false;
                    // A release on an idle key leaves it at 0.
                    if (states[i] != 0) {
                        states[i] = 1;
                    }
                }
            }
        }
    }

    protected void keyPressed(int keyCode) {
        // MIDP game and soft keys can have negative codes. The offset maps -100 to 199 onto 0 to
        // 299; other codes are ignored.
        int index = keyCode + 100;
        if (index >= 0 && index < keyDown.length) {
            synchronized (inputLock) {
                // Guarded by inputLock, as in pollKeys, so a flag is not lost while a tick reads
                // it.
                keyPressedFlags[index] = true;
                keyDown[index] = true;
            }
        }
    }

    protected void keyReleased(int keyCode) {
        int index = keyCode + 100;
        if (index >= 0 && index < keyDown.length) {
            synchronized (inputLock) {
                keyReleasedFlags[index] = true;
                keyDown[index] = false;
            }
        }
    }

    protected void pointerPressed(int x, int y) {
        // These are canvas coordinates; Display.offsetX and offsetY are not taken off.
        Display.pressX = x;
        Display.pressY = y;
    }

    protected void pointerDragged(int x, int y) {
        Display.dragX = x;
        Display.dragY = y;
    }

    protected void pointerReleased(int x, int y) {
        Display.releaseX = x;
        Display.releaseY = y;
    }
}
