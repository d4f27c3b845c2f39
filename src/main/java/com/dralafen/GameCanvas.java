/*
 * Acts as the game's top-level menu canvas. It turns numeric screen ids, plus an optional argument
 * array, into concrete screens, and it pauses or resumes background music when the display is
 * hidden or shown. It also builds item and dialog widgets with their overlay cleared. A loading
 * screen is shown on construction. The static ScreenSize.transitioning flag is shared state:
 * createScreen clears it on every call and sets it again only for the mission screen, and
 * createMenu builds nothing while it is set.
 */
package com.dralafen;

import unnamed.DayInfo;
import unnamed.EndingScreen;
import unnamed.GameMenu;
import unnamed.GameScreen;
import unnamed.LoadingScreen;
import unnamed.MainMenuScreen;
import unnamed.MapStoryScreen;
import unnamed.MenuScreen;
import unnamed.Mission;
import unnamed.MissionScreen;
import unnamed.MusicPlayer;
import unnamed.RecordScreen;
import unnamed.ErrorLogger;
import unnamed.ScreenSize;
import unnamed.Session;
import unnamed.TimedWidget;
import unnamed.TitledOverlay;
import unnamed.TutorialScreen;
import unnamed.VolumeScreen;
import unnamed.ZoomSprite;
import unnamed.BounceSprite;

public final class GameCanvas extends GameMenu {

    public GameCanvas() {
        showWidget(new LoadingScreen(), false);
    }

    /**
     * Returns null while a mission screen is active or when the stored win count is negative;
     * otherwise it builds a record screen from that count. Without a cache store, or with a count
     * of zero, the value -100003 is passed instead, so a count of 3 yields RecordScreen(3) and a
     * count of 0 yields RecordScreen(-100003).
     */
    public final Session createMenu() {
        if (ScreenSize.transitioning) {
            return null;
        }
        int type = -100003;
        if (cacheStore != null) {
            type = cacheStore.getTrainWinCount();
        }
        if (type < 0) {
            return null;
        }
        if (type == 0) {
            type = -100003;
        }
        return new RecordScreen(type);
    }

    /**
     * An exception from the inherited notification is logged and swallowed, so music still
     * resumes. Playback starts only when music is enabled, but the log line is written either way.
     */
    public final void onShow() {
        try {
            super.onShow();
        } catch (Exception ex) {
            ErrorLogger.log(" exception showNotify()");
        }
        if (unnamed.Display.musicEnabled)
            MusicPlayer.getInstance().play();
        ErrorLogger.log(new StringBuffer().append("BackgroundMusic play ").append(ScreenSize.musicId).toString());
    }

    /**
     * Unlike onShow, the pause is issued whatever the music setting is, after any exception from
     * the parent has been logged.
     */
    public final void onHide() {
        try {
            super.onHide();
        } catch (Exception ex) {
            ErrorLogger.log("exception hideNotify");
        }
        MusicPlayer.getInstance().pause();
        ErrorLogger.log(new StringBuffer().append("BackgroundMusic pause ").append(ScreenSize.musicId).toString());
    }

    public final void initScreens() {
        zoomSprite = new ZoomSprite();
        bounceSprite = new BounceSprite();
    }

    public final void changeScreen(int screenId) {
        showScreen(screenId, false, true, null, null);
    }

    public final void changeScreenWithArgs(int screenId, Object[] args) {
        showScreen(screenId, false, true, null, args);
    }

    /**
     * Clears the transitioning flag before building, so that only the mission screen leaves it
     * set. Unknown ids return null.
     */
    protected final MenuScreen createScreen(int currentId, int screenId, Object[] extra) {
        ScreenSize.transitioning = false;
        switch (screenId) {
            case 5:
                DayInfo info = null;
                Mission mission = null;
                String mapstring = null;
                // For the mission screen, extra is read as three slots: a DayInfo, a Mission and a
                // map string. A null slot leaves that value null, while a missing array builds a
                // DayInfo for the stored day and leaves the other two null.
                if (extra != null) {
                    if (extra[0] != null) {
                        info = (DayInfo) extra[0];
                    }
                    if (extra[1] != null) {
                        mission = (Mission) extra[1];
                    }
                    if (extra[2] != null) {
                        mapstring = (String) extra[2];
                    }
                } else {
                    info = new DayInfo(CacheStore.getDay());
                }
                ScreenSize.transitioning = true;

                MissionScreen missionscreen = new MissionScreen(info, mission, mapstring);
                GameScreen screen = new GameScreen(missionscreen);
                // The two screens reference each other: the mission screen calls back into the
                // game screen, and the game screen forwards lifecycle and menu events to the
                // mission screen.
                missionscreen.setCallback(screen);

                screen.setLifecycle(missionscreen);
                screen.setMenuListener(missionscreen);
                return screen;
            case 11:
                String key = null;
                if (extra != null) {
                    key = (String) extra[0];
                }
                return new EndingScreen(key);
            case -100003:
                return new MainMenuScreen();
            case -100002:
                return new VolumeScreen();
            case 16:
                // This and the remaining cases read only extra[0], falling back to 0 or false when
                // no arguments are given.
                Integer img = new Integer(0);
                if (extra != null) {
                    img = (Integer) extra[0];
                }
                return new TutorialScreen(img);
            case -100004:
                Integer type = new Integer(0);
                if (extra != null) {
                    type = (Integer) extra[0];
                }
                return new RecordScreen(type);
            case 6:
                Boolean newGame = new Boolean(false);
                if (extra != null) {
                    newGame = (Boolean) extra[0];
                }
                return new MapStoryScreen(newGame);
            default:
                return null;
        }
    }

    public final TimedWidget createItem(String primary, String secondary, String tertiary, int left, int top) {
        TimedWidget widget = super.createItem(primary, secondary, tertiary, left, top);
        widget.clearOverlay(null);
        return widget;
    }

    public final TitledOverlay createConfirmDialog(String labelText, String nameText, String descText, int orientation, String iconText, int top, int right) {
        TitledOverlay widget = super.createConfirmDialog(labelText, nameText, descText, orientation, iconText, top, right);
        widget.clearOverlay(null);
        return widget;
    }
}
