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
        // Lazy singleton without synchronization; the first call parses both resource files.
        if (instance != null) {
            return instance;
        }
        instance = new GameData();
        return instance;
    }

    private void loadWeapons() {
        byte[] xmlData = Assets.loadResourceBytes("/weapon.mge");
        if (xmlData == null) {
            // A missing resource aborts construction, so getInstance throws as well.
            throw new RuntimeException("BAD URL!!");
        }
        ByteArrayInputStream bin = new ByteArrayInputStream(xmlData);
        DataInputStream in = new DataInputStream(bin);
        try {
            int numZombies = in.readInt();
            for (int i = 0; i < numZombies; i++) {
                // The leading int of each record is read and discarded.
                in.readInt();
                UnitType newRes = new UnitType();
                newRes.type = i;
                newRes.label = (in.readUTF());
                newRes.description = (in.readUTF());
                newRes.x = (in.readInt());
                newRes.y = (in.readInt());
                newRes.width = (in.readInt());
                newRes.soundName = (in.readUTF());
                newRes.power = (in.readInt());
                newRes.cooldown = (in.readInt());
                newRes.range = in.readInt();
                newRes.damage = (in.readInt());
                // a positive damage value replaces the range, scaled by 100
                if (newRes.damage > 0) {
                    newRes.range = newRes.damage * 100;
                    newRes.damage = 0;
                }
                // A non-positive width marks height as -1.
                if (newRes.width > 0) {
                    newRes.height = newRes.width;
                } else {
                    newRes.height = -1;
                }
                weapons.add(newRes);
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
        byte[] xmlData = Assets.loadResourceBytes("/zombies.mge");
        if (xmlData == null) {
            throw new RuntimeException("BAD URL!!");
        }
        ByteArrayInputStream bin = new ByteArrayInputStream(xmlData);
        DataInputStream in = new DataInputStream(bin);
        try {
            //Load zombies
            int numZombies = in.readInt();
            for (int i = 0; i < numZombies; i++) {
                in.readInt();
                MapRegion region = new MapRegion();
                region.label = (in.readUTF());
                // Four strings of each record are skipped.
                in.readUTF();
                in.readUTF();
                in.readUTF();
                in.readUTF();
                region.left = (in.readInt());
                region.top = (in.readInt());
                region.right = (in.readInt());
                region.bottom = (in.readInt());
                region.flags = in.readInt();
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

    public final MapRegion findZombie(String id) {
        if (zombies != null) {
            int size = zombies.size();
            for (int t = 0; t < size; t++) {
                MapRegion info = (MapRegion) zombies.get(t);
                // Returns the first region whose label matches, or null when there is none.
                if (Strings.matches(id, info.label)) {
                    return info;
                }
            }
        }
        return null;
    }
}
