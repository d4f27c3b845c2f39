/*
 * Serves as the application entry point. configure sets global cache, buffer, logging and screen
 * options. startFirstScreen then shows a GameCanvas, fixes a 320 by 320 size and moves to screen
 * -100002, the id that createScreen turns into a VolumeScreen.
 */
package com.dralafen;

import com.mg.smsgame.MGMIDlet;

import unnamed.ErrorLogger;
import unnamed.GameDisplay;
import unnamed.ResourceLoader;
import unnamed.ScreenSize;
import unnamed.Settings;
import unnamed.Shutdown;

public class ZombiesMIDlet extends MGMIDlet {

    public static boolean started = false;

    public ZombiesMIDlet() {
        super(false, "KILLZOMBIE", "OLA", "17544", "50");
    }

    protected final void configure() {
        Settings.setCacheSize(2048);
        Settings.setBufferSize(2048);

        ErrorLogger.setLogging(true, 1);

        ResourceLoader.loaded = false;
        Settings.maxLevel = 8;

        // Both branches set the same key index; only the key array depends on the flag.
        if (ScreenSize.keyEnabled) {
            ScreenSize.keyIndex = 5;
            // placeholder key
            ScreenSize.key = new byte[]{
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
            };
        } else {
            ScreenSize.keyIndex = 5;
        }

        ScreenSize.mode = 0;
        ScreenSize.timeout = 40;
        Shutdown.execute();
    }

    protected final void startFirstScreen() {
        GameDisplay.show(new GameCanvas());
        ScreenSize.setSize(320, 320, true);
        ((GameCanvas) GameDisplay.getCurrent()).changeScreen(-100002);
    }
}
