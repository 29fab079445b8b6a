package com.cylazo.hxmg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Jobs 8 and 9: saving at a save point stores the game in its slot; loading it, from the system
 * menu and from the title, puts the player back where the game was saved.
 */
@RunWith(GameTestRunner.class)
public class SaveLoadTest {

    private MeteoroidActivity activity;

    private void fireUntil(String what, java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Driver.key(activity, "DPAD_CENTER");
            Driver.pump(100);
        }
    }

    /** The map's menu button, then "system". */
    private void openSystemMenu(CCanvas c) {
        Driver.tap(408, 28);
        Driver.waitFor("the character menu", () -> CCanvas.gameStatus == 4, 2000);
        Driver.pump(600);
        Driver.tap(437, 290);
        Driver.waitFor("the system menu", () -> c.drawSystemMenu, 2000);
    }

    private void loadSlotOne(int row, int col) {
        Driver.waitFor("the load slots", () -> CCanvas.canvas.drawLUI, 2000);
        Driver.tap(240, 75);
        Driver.waitFor("the loaded map", () -> CCanvas.gameStatus == 7 && CCanvas.player != null, 15000);
        assertEquals(row, CCanvas.player.ROW);
        assertEquals(col, CCanvas.player.COL);
    }

    /** Slot 1's record in the save store begins with its "saved" flag. */
    private static boolean slotOneSaved() {
        try {
            RecordStore store = RecordStore.openRecordStore("HXMG-RPG-1", false);
            byte[] record = store.getRecord(1);
            store.closeRecordStore();
            return new DataInputStream(new ByteArrayInputStream(record)).readBoolean();
        } catch (Exception e) {
            return false;
        }
    }

    @Test
    public void savesAtTheSavePointAndLoadsItBack() {
        activity = Driver.startAtTitle();
        Driver.newGame(activity);
        CCanvas c = CCanvas.canvas;
        for (int i = 0; i < 4; i++) {
            Driver.key(activity, "DPAD_UP");
        }
        fireUntil("the battle", () -> CCanvas.gameStatus == 9);
        fireUntil("the victory", () -> CCanvas.gameStatus != 9);
        fireUntil("the save screen", () -> c.drawSUI);

        Driver.tap(240, 75);
        Driver.waitFor("the saved slot", () -> slotOneSaved(), 3000);
        assertTrue(c.isSave[0]);
        Driver.key(activity, "DPAD_RIGHT");
        Driver.waitFor("the map", () -> CCanvas.gameStatus == 7, 3000);
        int row = CCanvas.player.ROW, col = CCanvas.player.COL;

        Driver.key(activity, "DPAD_LEFT");
        Driver.key(activity, "DPAD_LEFT");
        assertNotEquals(col, CCanvas.player.COL);
        openSystemMenu(c);
        Driver.tap(221, 217);
        loadSlotOne(row, col);

        Driver.key(activity, "DPAD_LEFT");
        openSystemMenu(c);
        Driver.tap(291, 152);
        Driver.pump(200);
        Driver.key(activity, "DPAD_CENTER");
        Driver.waitFor("the title menu", () -> CCanvas.gameStatus == 2 && c.titleStatus == 3, 5000);
        Driver.tap(404, 282);
        loadSlotOne(row, col);
    }
}
