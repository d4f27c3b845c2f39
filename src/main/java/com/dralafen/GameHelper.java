/*
 * Groups static helpers used across the game: classifying unit types and zombie codes, raising an
 * explode event for a fighter, drawing cells from horizontal sprite strips, filling a stream
 * buffer and wrapping record store calls. Each drawing helper picks a cell index, multiplies it by
 * the cell width to get the source x, and calls Graphics.drawRegion with a fixed anchor. Most
 * record store wrappers print and swallow any Throwable and return null or 0. writeRecord and
 * appendRecord instead let RecordStoreException reach the caller. Instances only carry a name and
 * an index.
 */
package com.dralafen;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import unnamed.Assets;
import unnamed.EventData;
import unnamed.Fighter;
import unnamed.Strings;
import unnamed.TextLayout;
import unnamed.TextRenderer;

public class GameHelper {

    public String name;
    public int index;

    public GameHelper(String name, int index) {
        this.name = name;
        this.index = index;
    }

    public static byte[] createFilledBytes(int frameDelay, byte byteValue) {
        // The length is 3 * blockSize / frameDelay with integer division, e.g. blockSize 10 and
        // frameDelay 4 give 7 bytes; frameDelay of zero throws ArithmeticException.
        int span = 3 * Config.blockSize;
        byte[] data = new byte[span / frameDelay];
        for (int i = 0; i < data.length; i++) {
            data[i] = byteValue;
        }
        return data;
    }

    public static boolean isEnemyType(int type) {
        if (type == Config.TYPE_CREEP || type == Config.TYPE_HEAVY_ZOMBIE || type == Config.TYPE_BOSS) {
            return true;
        }
        return false;
    }

    public static boolean isZombieCode(String zombieId) {
        return Strings.matches(zombieId, "Z08") || Strings.matches(zombieId, "Z09");
    }

    // reports an event at the bottom centre of the fighter
    public static void notifyEvent(Fighter fighter, int damage) {
        if (fighter.getListener() != null) {
            fighter.getListener().onEvent(Config.EVENT_EXPLODE, new EventData(fighter.getX() + (fighter.getWidth() >> 1), fighter.getY() + fighter.getHeight(), damage, fighter.team), fighter);
        }
    }

    /**
     * Icons are 17 pixel wide cells. The point is shifted by a net 6 pixels, and anchor 3 (HCENTER
     * | VCENTER) centres the cell on it, so iconType 2 draws source x 34 centred at (x + 6, y +
     * 6).
     */
    public static void drawIcon(Graphics g, int iconType, int x, int y) {
        int x_offset = (iconType * 17);
        int width = 17;
        int height = 16;
        int transform = 0;
        x += 8;
        y += 8;
        x -= 2;
        y -= 2;
        int anchor = 3;
        g.drawRegion(Assets.hotkeyIcon, x_offset, 0, width, height, transform, x, y, anchor);
    }

    /**
     * Types 1 and 2 share cell 0, types 5 and 6 share cell 4, and 3, 4 and 7 map to cells 1, 2 and
     * 3; any other type falls back to cell 0. Anchor 36 is BOTTOM | LEFT, so (x, y) is the icon's
     * bottom-left corner. The label starts 21 pixels to its right, one font height above y.
     */
    public static void drawLabeledIcon(Graphics g, int type, String label, int x, int y) {

        int x_offset = 0;
        if (type == 1) {
            x_offset = 0;
        } else if (type == 2) {
            x_offset = 0;
        } else if (type == 3) {
            x_offset = 1;
        } else if (type == 4) {
            x_offset = 2;
        } else if (type == 5) {
            x_offset = 4;
        } else if (type == 6) {
            x_offset = 4;
        } else if (type == 7) {
            x_offset = 3;
        }
        x_offset *= 24;

        int width = 24;
        int height = 24;
        int transform = 0;
        int anchor = 36;
        int w = 24;
        g.drawRegion(Assets.missionIcon, x_offset, 0, width, height, transform, x, y, anchor);
        x += (w - 3);
        w = TextLayout.secondaryFont.getHeight();
        if (label != null) {
            TextLayout.secondaryFont.drawString(g, label, x, y - w, 0);
        }
    }

    /**
     * Maps types 1 to 7 onto cells 0 to 6 of 31 by 34 pixel frames, and any other type onto cell
     * 0. Returning the cell width lets callers advance x to the next frame.
     */
    public static int drawFrame(Graphics g, int type, int x, int y, Image img, int anchor) {
        int x_offset = 0;
        if (type == 1) {
            x_offset = 0;
        } else if (type == 2) {
            x_offset = 1;
        } else if (type == 3) {
            x_offset = 2;
        } else if (type == 4) {
            x_offset = 3;
        } else if (type == 5) {
            x_offset = 4;
        } else if (type == 6) {
            x_offset = 5;
        } else if (type == 7) {
            x_offset = 6;
        }
        x_offset *= 31;
        int offsetY = 0;
        int width = 31;
        int height = 34;
        int transform = 0;
        g.drawRegion(img, x_offset, offsetY, width, height, transform, x, y, anchor);
        return 31;
    }

    public static void drawPanel(Graphics g, TextRenderer labelRenderer, String labelText, TextRenderer valueRenderer, String valueText, int iconIndex, int x, int y) {
        int x_offset = x;
        int y_offset = y;
        // Anchor 40 is BOTTOM | RIGHT, so (x, y) is the icon's bottom-right corner. Text is then
        // laid out right to left, starting 23 pixels left of that corner and 18 pixels above it:
        // the value first, then the label, moved left by the value's width less 2.
        g.drawRegion(Assets.moneyIcons, iconIndex * 25, 0, 25, 25, 0, x_offset, y_offset, 40);

        x_offset -= 23;
        y_offset -= 25;
        y_offset += 7;
        if (valueText != null ? valueRenderer != null : false) {
            valueRenderer.drawString(g, valueText, x_offset, y_offset, 0 | 2);
            x_offset -= valueRenderer.getStringWidth(valueText);
            x_offset += 2;
        }

        if (labelText != null ? labelRenderer != null : false) {
            labelRenderer.drawString(g, labelText, x_offset, y_offset, 0 | 2);
        }
    }

    /**
     * Reads until the buffer is full, starting at pos. It returns the buffer length, or -1 if the
     * stream ends first; for example, a 10 byte buffer filled by reads of 6 and then 4 returns 10.
     */
    public static int readFully(InputStream in, byte[] buffer, int pos) throws IOException {
        int count = pos;
        while (count < buffer.length) {
            int nb = in.read(buffer, count, buffer.length - count);
            if (nb < 0) {
                return -1;
            }
            count += nb;
        }
        return count;
    }

    public static RecordStore openStore(String name, boolean create) {

        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore(name, create);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return store;
    }

    public static byte[] readRecord(RecordStore store, int index) {
        byte[] data = null;
        try {
            data = store.getRecord(index);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return data;
    }

    public static void writeRecord(RecordStore store, int index, byte[] data) throws RecordStoreException {
        store.setRecord(index, data, 0, data.length);
    }

    /**
     * Returns the id that the record store assigns to the new record.
     */
    public static int appendRecord(RecordStore store, byte[] data) throws RecordStoreException {
        return store.addRecord(data, 0, data.length);
    }

    public static int getRecordCount(RecordStore store) {
        int count = 0;
        try {
            count = store.getNumRecords();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return count;
    }

    public static void deleteStore(String name) {
        try {
            RecordStore.deleteRecordStore(name);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
