package com.cylazo.hxmg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Job 13: the game mall (state 14) from the map's shop button — buying essence goes through
 * billing, answered unpaid, and credits nothing; essence items are refused without essence; the
 * four gold shops open their lists; back to the map.
 */
@RunWith(GameTestRunner.class)
public class MallTest {

    /** The essence count as the game stored it. */
    private static int storedEssence() throws Exception {
        RecordStore store = RecordStore.openRecordStore("XMZ_SMS_JHNum", false);
        try {
            return new DataInputStream(new ByteArrayInputStream(store.getRecord(1))).readInt();
        } finally {
            store.closeRecordStore();
        }
    }

    @Test
    public void buysNothingUnpaidAndOpensTheGoldShops() throws Exception {
        MeteoroidActivity activity = Driver.startAtTitle();
        Driver.newGame(activity);
        CCanvas c = CCanvas.canvas;
        int essence = c.MoreJH, stored = storedEssence(), gold = c.haveMenoy;

        Driver.tapUntil(456, 28, "the mall", () -> CCanvas.gameStatus == 14 && c.ShopState == 0);

        // buy essence: the second pack, through billing, which answers unpaid
        Driver.tap(120, 110);
        Driver.tapUntil(30, 290, "the essence packs", () -> c.ShopState == 1);
        Driver.tapUntil(30, 290, "the billing", () -> MainMIDlet.smsID == 2);
        Driver.pump(500);
        assertEquals(essence, c.MoreJH);
        assertEquals(stored, storedEssence());
        assertEquals(gold, c.haveMenoy);

        // spend essence: save anywhere, the ultimate and flying are each refused ("failbuy")
        Driver.tapUntil(450, 290, "the hub", () -> c.ShopState == 0);
        Driver.tap(240, 160);
        Driver.tapUntil(30, 290, "the essence items", () -> c.ShopState == 2);
        int[][] items = {{5, 329, 151}, {6, 351, 84}, {7, 229, 151}};
        for (int[] item : items) {
            Driver.waitFor("the last notice to end", () -> c.TiShiTime == 0, 5000);
            Driver.tap(item[1], item[2]);
            Driver.waitFor("item " + item[0], () -> c.Choice == item[0], 2000);
            Driver.tapUntil(30, 290, "the refusal of item " + item[0], () -> c.TiShiTime > 0);
            assertFalse(c.isSuccess);
        }
        assertFalse(c.OpenSave);
        assertFalse(c.BuyJSDJ);
        assertFalse(c.sms_fai.isActive);
        assertEquals(essence, c.MoreJH);

        // the four gold shops, each opened and left with the back button
        Driver.tapUntil(450, 290, "the hub", () -> c.ShopState == 0);
        Driver.tap(360, 110);
        Driver.tapUntil(30, 290, "the gold shops", () -> c.ShopState == 3);
        int[][] tiles = {{80, 80}, {190, 190}, {290, 190}, {400, 80}};
        for (int i = 0; i < 4; i++) {
            Driver.tap(tiles[i][0], tiles[i][1]);
            Driver.tapUntil(30, 290, "gold shop " + (12 + i), () -> c.ShopState == 4);
            assertEquals(12 + i, c.shopID);
            assertTrue(c.shopIndexs.length > 0);
            Driver.tapUntil(450, 260, "the gold shops again", () -> c.ShopState == 3 && c.shopIndexs == null);
        }

        Driver.tapUntil(450, 290, "the hub", () -> c.ShopState == 0);
        Driver.tapUntil(450, 290, "the map", () -> CCanvas.gameStatus == 7);
        // the shops leave no script half-run: the next one starts at its first command
        assertEquals(0, c.index);
    }
}
