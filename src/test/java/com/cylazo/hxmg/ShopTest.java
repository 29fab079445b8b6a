/*
 * Starts a new game from the title, walks right to the trader and talks to him, then works through
 * his shop by key presses. After each press it waits for a canvas field to show that the step took
 * effect. The gold and herb count read on entering the shop are the baseline for both the purchase
 * and the sale, so those checks hold only in this order. The last part sets the herb stack and the
 * gold by hand before buying, then leaves for the map.
 */
package com.cylazo.hxmg;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Job 12: the trader's scripted shop sells a herb for gold and buys it back. */
@RunWith(GameTestRunner.class)
public class ShopTest {

    @Test
    public void buysAndSellsForGold() {
        MeteoroidActivity activity = Driver.startAtTitle();
        Driver.newGame(activity);
        CCanvas c = CCanvas.canvas;
        Driver.walkTo(activity, "RIGHT", 18);
        Driver.pressUntil(activity, "DPAD_CENTER", "the shop", () -> c.scriptStatus == 55);
        assertEquals("杂货店", c.shopName);
        int gold = c.haveMenoy, herbs = Driver.herbs();

        // buy one herb at 10 (KEYCODE_Z is the keypad's 6: one more)
        Driver.pressUntil(activity, "DPAD_CENTER", "the wares", () -> c.drawShopType == 1);
        Driver.pressUntil(activity, "Z", "one herb", () -> c.yaoMenoy == 10);
        Driver.pressUntil(activity, "DPAD_CENTER", "the confirmation", () -> c.isAlert);
        Driver.pressUntil(activity, "DPAD_CENTER", "the purchase", () -> c.haveMenoy == gold - 10);
        assertEquals(herbs + 1, Driver.herbs());
        Driver.pressUntil(activity, "DPAD_DOWN", "no more", () -> !c.isYes);
        Driver.pressUntil(activity, "DPAD_CENTER", "the shop's menu", () -> c.drawShopType == 0);

        // sell it back at 5
        Driver.pressUntil(activity, "DPAD_DOWN", "sell", () -> c.shopActType == 1);
        Driver.pressUntil(activity, "DPAD_CENTER", "the backpack", () -> c.drawShopType == 2);
        Driver.pressUntil(activity, "DPAD_CENTER", "the herb", () -> c.isEditer);
        Driver.pressUntil(activity, "Z", "one herb", () -> c.souMenoy == 5);
        Driver.pressUntil(activity, "DPAD_CENTER", "the confirmation", () -> c.isAlert);
        // The sale is checked against the start: gold - 10 for the bought herb, plus 5 back, is
        // gold - 5.
        Driver.pressUntil(activity, "DPAD_CENTER", "the sale", () -> c.haveMenoy == gold - 5);
        assertEquals(herbs, Driver.herbs());
        Driver.pressUntil(activity, "DPAD_DOWN", "no more", () -> !c.isYes);
        Driver.pressUntil(activity, "DPAD_CENTER", "the shop's menu", () -> c.drawShopType == 0);

        // a full stack of 99 stays at 99 when 29 more (past a byte's 127) are bought
        Mate.goodNums.setElement(0, Byte.valueOf((byte) 99));
        // This is enough for 29 herbs at 10 each, so the gold never limits the purchase.
        c.haveMenoy = 1000;
        Driver.pressUntil(activity, "DPAD_DOWN", "buy", () -> c.shopActType == 0);
        Driver.pressUntil(activity, "DPAD_CENTER", "the wares", () -> c.drawShopType == 1);
        // The n-th press of Z brings the price to 10n, so 29 presses reach 290, and 99 + 29 = 128
        // is one past a byte's range.
        for (int n = 1; n <= 29; n++) {
            int cost = 10 * n;
            Driver.pressUntil(activity, "Z", n + " herbs", () -> c.yaoMenoy >= cost);
        }
        Driver.pressUntil(activity, "DPAD_CENTER", "the confirmation", () -> c.isAlert);
        Driver.pressUntil(activity, "DPAD_CENTER", "the purchase", () -> c.haveMenoy == 1000 - 290);
        assertEquals(99, Driver.herbs());
        Driver.pressUntil(activity, "DPAD_DOWN", "no more", () -> !c.isYes);
        Driver.pressUntil(activity, "DPAD_CENTER", "the shop's menu", () -> c.drawShopType == 0);
        Driver.pressUntil(activity, "DPAD_RIGHT", "the map", () -> CCanvas.gameStatus == 7);
    }
}
