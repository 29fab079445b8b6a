package com.cylazo.hxmg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Jobs 8 and 9: saving at a save point stores the game in its slot; loading it, from the system
 * menu, the battle's pause menu and the title, puts the player back where the game was saved.
 */
@RunWith(GameTestRunner.class)
public class SaveLoadTest {

    private void loadSlotOne(int row, int col) {
        Driver.waitFor("the load slots", () -> CCanvas.canvas.drawLUI, 2000);
        Driver.tapUntil(240, 75, "the load", () -> !CCanvas.canvas.drawLUI);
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
        MeteoroidActivity activity = Driver.startAtTitle();
        Driver.newGame(activity);
        CCanvas c = CCanvas.canvas;
        Driver.winTheVillagersBattle(activity);
        Driver.fireUntil(activity, "the save screen", () -> c.drawSUI);

        Driver.tap(240, 75);
        Driver.waitFor("the saved slot", () -> slotOneSaved(), 3000);
        assertTrue(c.isSave[0]);
        Driver.pressUntil(activity, "DPAD_RIGHT", "the save screen to close", () -> !c.drawSUI);
        Driver.waitFor("the map", () -> CCanvas.gameStatus == 7, 3000);
        int row = CCanvas.player.ROW, col = CCanvas.player.COL;

        Driver.pressUntil(activity, "DPAD_LEFT", "a step away from the save point", () -> CCanvas.player.COL != col);
        Driver.openSystemMenu();
        Driver.tapUntil(221, 217, "the load slots", () -> c.drawLUI);
        loadSlotOne(row, col);

        // the villager's battle again, paused by its menu button, and the game loaded from there
        Driver.pressUntil(activity, "DPAD_UP", "facing the villager", () -> CCanvas.player.DIR == Canvas.UP);
        Driver.pressUntil(activity, "DPAD_CENTER", "the battle", Driver::inBattle);
        Driver.waitFor("the battle's turns", () -> c.battle.battleStatus == 2, 10000);
        Driver.tapUntil(408, 24, "the pause menu", () -> c.drawSystemMenu);
        Driver.tapUntil(221, 217, "the load slots", () -> c.drawLUI);
        loadSlotOne(row, col);

        Driver.pressUntil(activity, "DPAD_LEFT", "a step away again", () -> CCanvas.player.COL != col);
        Driver.backToTitle(activity);
        Driver.waitFor("the title menu", () -> CCanvas.gameStatus == 2 && c.titleStatus == 3, 5000);
        Driver.tapUntil(404, 282, "the load slots", () -> c.drawLUI);
        loadSlotOne(row, col);
    }
}
