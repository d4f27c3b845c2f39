package com.mg.smsgame;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the SMS billing SDK's MIDlet base, which can't be had here. It holds only the members
 * the game calls: it starts the game through its two hooks and hands links and calls to the host.
 * It bills nothing: every purchase stays unpaid.
 */
public abstract class MGMIDlet extends MIDlet {

    private static MGMIDlet instance;

    /** The MIDP display of this MIDlet, set before configure() runs. */
    public Display display;

    protected final boolean flag;
    protected final String gameCode, partner, serviceId, price;

    private boolean initialized;

    protected MGMIDlet(boolean flag, String gameCode, String partner, String serviceId, String price) {
        this.flag = flag;
        this.gameCode = gameCode;
        this.partner = partner;
        this.serviceId = serviceId;
        this.price = price;
        instance = this;
    }

    public static MGMIDlet getInstance() {
        return instance;
    }

    protected abstract void configure();

    protected abstract void startFirstScreen();

    protected void startApp() {
        if (initialized) {
            if (display.getCurrent() != null) {
                display.setCurrent(display.getCurrent());
            }
            return;
        }
        initialized = true;
        display = Display.getDisplay(this);
        configure();
        startFirstScreen();
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    public void openUrl(String url) throws ConnectionNotFoundException {
        platformRequest(url);
    }

    public static void callNumber(String number) {
        try {
            getInstance().platformRequest("tel:" + number);
        } catch (ConnectionNotFoundException e) {
            // the host can't place calls
        }
    }
}
