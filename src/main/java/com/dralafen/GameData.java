/*
 * Loads weapon and zombie definitions once from two bundled binary resources and keeps them in
 * lists for lookup. The single instance is created lazily by getInstance, whose constructor reads
 * weapons first and then zombies. A missing resource throws a RuntimeException out of that first
 * call. Both files share one layout: an int record count, then for each record an ignored int
 * followed by the record's fields in fixed order. Weapons are exposed through the public list,
 * while zombies are reached only through a label search.
 */
package com.dralafen;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import unnamed.Assets;
import unnamed.EventList;
import unnamed.MapRegion;
import unnamed.Strings;
import unnamed.UnitType;

public final class GameData {

    private EventList zombies;
    public EventList weapons;

    private GameData() {
        zombies = new EventList();
        weapons = new EventList();

        loadWeapons();
        loadZombies();
    }

    private static GameData instance;

    public static GameData getInstance() {
        if (instance != null) {
            return instance;
        }
        instance = new GameData();
        return instance;
    }

    /**
     * Each weapon's type is its position in the file. If the stream ends early, the IOException is
     * swallowed and the weapons read so far stay in the list.
     */
    private void loadWeapons() {
        byte[] data = Assets.loadResourceBytes("/weapon.mge");
        if (data == null) {
            throw new RuntimeException("BAD URL!!");
        }
        ByteArrayInputStream bin = new ByteArrayInputStream(data);
        DataInputStream in = new DataInputStream(bin);
        try {
            int numWeapons = in.readInt();
            for (int i = 0; i < numWeapons; i++) {
                in.readInt();
                UnitType weapon = new UnitType();
                weapon.type = i;
                weapon.label = in.readUTF();
                weapon.description = in.readUTF();
                weapon.powerRating = in.readInt();
                weapon.speedRating = in.readInt();
                weapon.refillAmount = in.readInt();
                weapon.skillName = in.readUTF();
                weapon.unlockDay = in.readInt();
                weapon.refillPrice = in.readInt();
                weapon.price = in.readInt();
                weapon.damage = in.readInt();
                // a positive damage value replaces the price, scaled by 100
                if (weapon.damage > 0) {
                    // For example, a damage of 5 sets the price to 500, whatever price was read,
                    // and clears damage to 0.
                    weapon.price = weapon.damage * 100;
                    weapon.damage = 0;
                }
                // A non-positive refill amount marks ammo as -1.
                if (weapon.refillAmount > 0) {
                    weapon.ammo = weapon.refillAmount;
                } else {
                    weapon.ammo = -1;
                }
                weapons.add(weapon);
            }
        } catch (IOException e) {
        } finally {
            try {
                bin.close();
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void loadZombies() {
        byte[] data = Assets.loadResourceBytes("/zombies.mge");
        if (data == null) {
            throw new RuntimeException("BAD URL!!");
        }
        ByteArrayInputStream bin = new ByteArrayInputStream(data);
        DataInputStream in = new DataInputStream(bin);
        try {
            //Load zombies
            int numZombies = in.readInt();
            for (int i = 0; i < numZombies; i++) {
                in.readInt();
                MapRegion region = new MapRegion();
                region.label = in.readUTF();
                // These four strings are read only to move the stream on to the stat fields.
                in.readUTF();
                in.readUTF();
                in.readUTF();
                in.readUTF();
                region.health = in.readInt();
                region.armor = in.readInt();
                region.damage = in.readInt();
                region.speed = in.readInt();
                region.score = in.readInt();
                zombies.add(region);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                bin.close();
                in.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Scans the list in order and returns the first zombie whose label matches the id under
     * Strings.matches, or null when none does.
     */
    public final MapRegion findZombie(String id) {
        if (zombies != null) {
            int size = zombies.size();
            for (int t = 0; t < size; t++) {
                MapRegion info = (MapRegion) zombies.get(t);
                if (Strings.matches(id, info.label)) {
                    return info;
                }
            }
        }
        return null;
    }
}
