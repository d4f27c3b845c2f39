/*
 * Keeps game progress in the inherited store under the small integer keys declared below, with
 * flags and counters held as single values and lists held as byte arrays. The lists are written
 * with DataOutputStream and read back with DataInputStream in the same field order. Each reader
 * returns a default (false, 0, 1, 2, a fixed array or null) when its key holds nothing. Each
 * read-modify-write method loads the current value, rebuilds the whole array and puts it back in
 * one call. registerWin ties the parts together: it tracks won mission names and, once maxTracked
 * names are held, advances the day and drops that day's progress.
 */
package com.dralafen;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import com.dralafen.Config;
import unnamed.EventList;
import unnamed.Mission;
import unnamed.ItemEntry;
import unnamed.ShopSlot;
import unnamed.StorageBase;
import unnamed.Strings;

public final class CacheStore extends StorageBase {

    /**
     * Keys into the store. clearAll discards each of these plus key 7, so a new key must also be
     * added there.
     */
    private static final int K_DAY = 1;
    private static final int K_WON_MISSIONS = 2;
    private static final int K_CACHED_IMGS = 3;
    private static final int K_ITEM_COUNTS = 4;
    private static final int K_AMMO = 5;
    private static final int K_LAST_IDX = 6;

    private static final int K_CURRENT_WEAPON = 8;
    private static final int K_CACHE_DATA = 9;
    private static final int K_WEAPON_SLOTS = 10;
    private static final int K_ACTIVE_ITEM_TYPE = 11;
    private static final int K_NOTIFIED = 12;
    private static final int K_SETUP_DONE = 14;
    private static final int K_TRAIN_WIN_COUNT = 15;

    // ── Setup ──
    public static boolean isSetupDone() {
        // A missing value reads as false, so a fresh store reports setup as not done.
        Boolean v;
        return (v = store.getBoolean(K_SETUP_DONE)) != null ? v : false;
    }

    public static void setSetupDone(boolean b) {
        // Flushed at once, unlike setActiveItemType and setCurrentWeapon, which only put their
        // value.
        store.putBoolean(K_SETUP_DONE, b);
        store.flush();
    }

    // ── Notification ──
    public static boolean isNotified() {
        Boolean v;
        return (v = store.getBoolean(K_NOTIFIED)) != null ? v : false;
    }

    public static void setNotified(boolean b) {
        store.putBoolean(K_NOTIFIED, b);
        store.flush();
    }

    // ── Saved pages ──
    public static void savePages(EventList pages) {
        // Layout: the page count; then for each page its name, locked flag, level and item count;
        // then for each item its count, stats.x, stats.y, label and code. loadPages reads fields
        // in exactly this order, so adding or reordering a field means changing both methods
        // together.
        ByteArrayOutputStream bOut = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bOut);
        try {
            out.writeInt(pages.size());
            for (int i = 0, n = pages.size(); i < n; i++) {
                ItemEntry page = (ItemEntry) pages.get(i);
                // writeUTF throws NullPointerException for a null string and
                // UTFDataFormatException for text over 65535 encoded bytes. The second is an
                // IOException, caught below, so nothing is stored for that call.
                out.writeUTF(page.name);
                out.writeBoolean(page.locked);
                out.writeInt(page.level);
                EventList items = page.list;
                out.writeInt(items.size());
                for (int j = 0, m = items.size(); j < m; j++) {
                    ShopSlot item = (ShopSlot) items.get(j);
                    out.writeInt(item.count);
                    out.writeInt(item.stats.x);
                    out.writeInt(item.stats.y);
                    out.writeUTF(item.label);
                    out.writeUTF(item.code);
                }
            }
            byte[] data = bOut.toByteArray();
            // The whole list replaces the previous value under K_CACHE_DATA in one put.
            store.putBytes(K_CACHE_DATA, data);
            store.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                bOut.close();
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static EventList loadPages() {
        // Stays null when nothing is stored, so callers get null rather than an empty list.
        EventList pages = null;
        byte[] data = store.getBytes(K_CACHE_DATA);
        if (data != null) {
            ByteArrayInputStream bIn = new ByteArrayInputStream(data);
            DataInputStream in = new DataInputStream(bIn);
            try {
                // Created before the loop, and a page is only added once all its items are read. A
                // read failure part way therefore returns just the pages completed before it.
                pages = new EventList();
                for (int i = 0, n = in.readInt(); i < n; i++) {
                    EventList items = new EventList();
                    ItemEntry page = new ItemEntry(in.readUTF(), items);
                    page.locked = in.readBoolean();
                    page.level = in.readInt();
                    for (int j = 0, m = in.readInt(); j < m; j++) {
                        int count = in.readInt();
                        // Stored order is first id then second id, matching item.stats.x and
                        // item.stats.y in savePages.
                        int categoryId = in.readInt();
                        int languageId = in.readInt();
                        String label = in.readUTF();
                        String code = in.readUTF();
                        ShopSlot item = new ShopSlot(categoryId, languageId);
                        item.count = count;
                        item.label = label;
                        item.code = code;
                        items.add(item);
                    }
                    pages.add(page);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    bIn.close();
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return pages;
    }

    // ── Weapon slots ──
    public static int[] loadWeaponSlots() {
        // Three ints stored in slot order. range is only assigned after all three reads succeed,
        // so short data falls through to the default below.
        byte[] data = store.getBytes(K_WEAPON_SLOTS);
        int[] range = null;
        if (data != null) {
            ByteArrayInputStream bIn = new ByteArrayInputStream(data);
            DataInputStream in = new DataInputStream(bIn);
            try {
                int f = in.readInt();
                int m = in.readInt();
                int l = in.readInt();
                range = new int[3];
                range[0] = f;
                range[1] = m;
                range[2] = l;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    bIn.close();
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Default {0, -1, -1}: slot 0 holds 0 and the other two hold -1.
        if (range == null) {
            range = new int[3];
            range[0] = 0;
            range[1] = -1;
            range[2] = -1;
        }
        return range;
    }

    /**
     * Writes value into slot which and sets any other slot already holding value to -1, so value
     * ends up in at most one slot. Example: from {0, -1, -1}, setWeaponSlot(0, 1, ...) stores {-1,
     * 0, -1}.
     */
    public static void setWeaponSlot(int value, int which, boolean flush) {
        ByteArrayOutputStream bOut = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bOut);
        try {
            // Works from loadWeaponSlots, so with nothing stored the rewrite starts from {0, -1, -1}.
            // A "which" outside 0..2 only clears matching slots.
            int[] current = loadWeaponSlots();
            for (int i = 0; i < current.length; i++) {
                if (i == which) {
                    out.writeInt(value);
                } else if (current[i] == value) {
                    out.writeInt(-1);
                } else {
                    out.writeInt(current[i]);
                }
            }
            // All three slots are replaced in one put, with no flush issued here.
            store.putBytes(K_WEAPON_SLOTS, bOut.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                bOut.close();
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // ── Active item type ──
    public static void setActiveItemType(int itemType, boolean flush) {
        store.putInt(K_ACTIVE_ITEM_TYPE, itemType);
    }

    public static int getActiveItemType() {
        // Defaults to item type 2 when nothing is stored.
        Integer v;
        // Any stored value, including 0, is returned as is; only a missing entry gives 2.
        return (v = store.getInt(K_ACTIVE_ITEM_TYPE)) != null ? v : 2;
    }

    // ── Last index ──
    public static void setLastIndex(int idx, boolean flush) {
        store.putInt(K_LAST_IDX, idx);
        // Flushed only when the caller asks for it.
        if (flush) {
            store.flush();
        }
    }

    public static int getLastIndex() {
        Integer v;
        return (v = store.getInt(K_LAST_IDX)) != null ? v : 0;
    }

    // ── Day ──
    public static int getDay() {
        Integer v;
        // Day counting starts at 1 when nothing is stored. registerWin raises it, and clearAll
        // discards it.
        return (v = store.getInt(K_DAY)) != null ? v : 1;
    }

    // ── Current weapon ──
    public static int getCurrentWeapon() {
        Integer v;
        // A missing entry reads as weapon 0, the same value slot 0 holds in the loadWeaponSlots
        // default.
        return (v = store.getInt(K_CURRENT_WEAPON)) != null ? v : 0;
    }

    public static void setCurrentWeapon(int idx, boolean flush) {
        store.putInt(K_CURRENT_WEAPON, idx);
    }

    // ── Missions won on the day ──
    public static EventList loadWonMissions() {
        byte[] data = store.getBytes(K_WON_MISSIONS);
        EventList names = null;
        if (data != null) {
            ByteArrayInputStream bIn = new ByteArrayInputStream(data);
            DataInputStream in = new DataInputStream(bIn);
            try {
                int n;
                // Returns null both when nothing is stored and when the stored count is 0 or
                // negative. registerWin treats null as an empty list.
                if ((n = in.readInt()) > 0) {
                    names = new EventList();
                    for (int i = 0; i < n; i++) {
                        names.add(in.readUTF());
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    bIn.close();
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return names;
    }

    // ── Training missions won on the day ──
    public static int getTrainWinCount() {
        Integer v;
        return (v = store.getInt(K_TRAIN_WIN_COUNT)) != null ? v : 0;
    }

    /**
     * Registers a won mission. Returns true once the day
     * counter exceeds Config.DAY_COUNT.
     */
    public static boolean registerWin(Mission mission, int maxTracked, boolean flush) {
        boolean lastDayDone = false;

        // Missions of type 1 only raise the training win count. They never touch the name list or
        // the day, so this branch always returns false.
        if (mission.type == 1) {
            int trainWins = getTrainWinCount();
            trainWins++;
            store.putInt(K_TRAIN_WIN_COUNT, trainWins);
        } else {
            // needsSave starts true and is cleared when the name is already listed or when the day
            // rolls over.
            boolean needsSave = true;
            EventList names = loadWonMissions();
            if (names != null) {
                for (int i = 0, s = names.size(); i < s; i++) {
                    // A mission already counted is not added twice; it counts as listed when
                    // Strings.matches holds against any stored name.
                    if (!Strings.matches(mission.missionId, (String) names.get(i))) {
                        continue;
                    }
                    needsSave = false;
                    break;
                }
            } else {
                names = new EventList();
            }
            if (needsSave) {
                names.add(mission.missionId);
            }
            // The check runs after the add, and a name already stored is not added again. With
            // maxTracked 3 and two stored names, a third new name triggers it. The day counter
            // (default 1, so first becomes 2) is raised, the names, pages, setup flag and train win
            // count are dropped, and the method reports whether the new count is above
            // Config.DAY_COUNT.
            if (names.size() == maxTracked) {
                int day = getDay();
                day++;
                store.putInt(K_DAY, day);

                // Reset stored state
                store.discard(K_WON_MISSIONS);
                store.discard(K_CACHE_DATA);
                store.discard(K_SETUP_DONE);
                store.discard(K_TRAIN_WIN_COUNT);
                clearCache(flush);

                needsSave = false;
                lastDayDone = day > Config.DAY_COUNT;
            }
            // Reached only for a new name below the limit. The full list, count then names,
            // replaces the stored one in the layout loadWonMissions reads.
            if (needsSave) {
                ByteArrayOutputStream bOut = new ByteArrayOutputStream();
                DataOutputStream out = new DataOutputStream(bOut);
                try {
                    out.writeInt(names.size());
                    for (int i = 0, s = names.size(); i < s; i++) {
                        out.writeUTF((String) names.get(i));
                    }
                    byte[] data = bOut.toByteArray();
                    store.putBytes(K_WON_MISSIONS, data);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        bOut.close();
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Every path ends by discarding the K_CACHED_IMGS entry, with or without a rollover.
        clearCache(flush);
        return lastDayDone;
    }

    // ── Item counts ──
    public static boolean adjustRecord(int itemType, int delta, boolean flush) {
        // Returns false without writing anything when the change would take a count below zero,
        // including any negative delta for an item type not yet listed. Example: with {5, 3}
        // stored, adjustRecord(5, -4, ...) returns false, while adjustRecord(7, 2, ...) appends a
        // pair and stores {5, 3, 7, 2}.
        boolean canIncrease = true;
        ByteArrayOutputStream bOut = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bOut);

        try {
            boolean found = false;
            int[] records = loadRecords();
            if (records != null) {
                // Pairs are scanned from the start and the first match decides, so only that
                // pair's count is checked against delta.
                for (int i = 0; i < records.length; i += 2) {
                    if (records[i] != itemType) {
                        continue;
                    }
                    if (records[i + 1] + delta < 0) {
                        canIncrease = false;
                    }
                    found = true;
                    break;
                }
            }
            if (!found && delta < 0) {
                canIncrease = false;
            }
            if (!canIncrease) {
                // Returning inside try still runs the finally block, so both streams are closed on
                // this path too.
                return false;
            }

            // A new item type starts at 0, so the write loop below adds delta to it like any other
            // pair.
            if (!found) {
                if (records == null) {
                    records = new int[2];
                } else {
                    int[] newArr = new int[records.length + 2];
                    System.arraycopy(records, 0, newArr, 0, records.length);
                    records = newArr;
                }
                records[records.length - 2] = itemType;
                records[records.length - 1] = 0;
            }
            // The stored count is the number of ints, twice the number of pairs, which is what
            // loadRecords reads back.
            out.writeInt(records.length);
            for (int i = 0; i < records.length; i += 2) {
                if (records[i] == itemType) {
                    int newVal = records[i + 1] + delta;
                    out.writeInt(itemType);
                    out.writeInt(newVal > 0 ? newVal : 0);
                } else {
                    out.writeInt(records[i]);
                    out.writeInt(records[i + 1]);
                }
            }
            byte[] data = bOut.toByteArray();
            store.putBytes(K_ITEM_COUNTS, data);
            if (flush) {
                store.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                bOut.close();
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Returns the flat array itemType, count, itemType, count, and so on, or null when nothing is
     * stored. adjustRecord steps through it two at a time.
     */
    public static int[] loadRecords() {
        byte[] data = store.getBytes(K_ITEM_COUNTS);
        int[] records = null;
        if (data != null) {
            ByteArrayInputStream bIn = new ByteArrayInputStream(data);
            DataInputStream in = new DataInputStream(bIn);
            try {
                int n = in.readInt();
                records = new int[n];
                for (int i = 0; i < n; i++) {
                    records[i] = in.readInt();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    bIn.close();
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return records;
    }

    // ── Ammo by weapon ──
    public static int[] loadAmmo() {
        byte[] data = store.getBytes(K_AMMO);
        int[] arr = null;
        if (data != null) {
            ByteArrayInputStream bIn = new ByteArrayInputStream(data);
            DataInputStream in = new DataInputStream(bIn);
            try {
                int n = in.readInt();
                arr = new int[n];
                for (int i = 0; i < n; i++) {
                    arr[i] = in.readInt();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    bIn.close();
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Default {0, -1}: one pair giving weapon 0 the value -1.
        if (arr == null) {
            arr = new int[2];
            arr[0] = 0;
            arr[1] = -1;
        }
        return arr;
    }

    /**
     * Replaces the ammo of every pair whose weapon matches; a new weapon is appended at the
     * end. Nothing is flushed here.
     */
    public static void setAmmo(int weaponType, int ammo, boolean flush) {
        // Example: from the default {0, -1}, setAmmo(3, 10, ...) stores {0, -1, 3, 10}, so the
        // default pair becomes a stored pair. A later setAmmo(0, 5, ...) then stores {0, 5, 3,
        // 10}.
        ByteArrayOutputStream bOut = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bOut);
        try {
            boolean found = false;
            int[] arr = loadAmmo();
            for (int i = 0; i < arr.length; i += 2) {
                if (arr[i] == weaponType) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                // An unknown weapon grows the array by one pair at the end; existing pairs keep
                // their order.
                int[] newArr = new int[arr.length + 2];
                System.arraycopy(arr, 0, newArr, 0, arr.length);
                arr = newArr;
                arr[arr.length - 2] = weaponType;
                arr[arr.length - 1] = ammo;
            }
            // Count of ints, not pairs, matching what loadAmmo reads.
            out.writeInt(arr.length);
            for (int i = 0; i < arr.length; i += 2) {
                if (arr[i] == weaponType) {
                    out.writeInt(weaponType);
                    out.writeInt(ammo);
                } else {
                    out.writeInt(arr[i]);
                    out.writeInt(arr[i + 1]);
                }
            }
            store.putBytes(K_AMMO, bOut.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                bOut.close();
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // ── Utility ──
    public static void clearCache(boolean unused) {
        // Only the K_CACHED_IMGS entry is discarded. registerWin calls this on every win, twice
        // when the day rolls over.
        store.discard(K_CACHED_IMGS);
    }

    public static void clearAll() {
        // Unlike the day rollover in registerWin, this also discards the day, item counts, ammo
        // and weapon entries. It is the only method here that calls store.clear.
        store.discard(K_DAY);
        store.discard(K_WON_MISSIONS);
        store.discard(K_CACHED_IMGS);
        store.discard(K_ITEM_COUNTS);
        store.discard(K_AMMO);
        store.discard(K_LAST_IDX);
        store.discard(7);
        store.discard(K_CURRENT_WEAPON);
        store.discard(K_CACHE_DATA);
        store.discard(K_WEAPON_SLOTS);
        store.discard(K_ACTIVE_ITEM_TYPE);
        store.discard(K_NOTIFIED);
        store.discard(K_SETUP_DONE);
        store.discard(K_TRAIN_WIN_COUNT);

        store.clear();
        store.flush();
    }

    public static void flush() {
        // Lets callers flush after the setters that only put their value, such as setAmmo,
        // setWeaponSlot and setCurrentWeapon.
        store.flush();
    }
}
