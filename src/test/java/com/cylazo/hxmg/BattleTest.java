package com.cylazo.hxmg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Job 7: a battle won (exp, gold and loot) and a battle lost (game over; the revive prompt,
 * answered unpaid, revives nobody).
 */
@RunWith(GameTestRunner.class)
public class BattleTest {

    private MeteoroidActivity activity;

    /** Presses FIRE, a frame or so apart, until the condition holds. */
    private void fireUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Driver.key(activity, "DPAD_CENTER");
            Driver.pump(100);
        }
    }

    @Test
    public void winsOneBattleAndLosesAnother() {
        activity = Driver.startAtTitle();
        Driver.newGame(activity);
        CCanvas c = CCanvas.canvas;
        Mate hero = (Mate) c.ownTeam.mate.getElement(0);
        int exp = hero.exp, gold = c.haveMenoy, kinds = Mate.goods.getSize();

        // the villager above asks for help against a slime
        for (int i = 0; i < 4; i++) {
            Driver.key(activity, "DPAD_UP");
        }
        fireUntil("the first battle", () -> CCanvas.gameStatus == 9);
        fireUntil("the victory", () -> CCanvas.gameStatus != 9);
        assertTrue(hero.exp > exp || hero.level > 1);
        assertTrue(c.haveMenoy > gold);
        assertTrue(Mate.goods.getSize() >= kinds);

        // thanks, then the save screen, left with the right soft key
        fireUntil("the save screen", () -> c.drawSUI);
        Driver.key(activity, "DPAD_RIGHT");
        Driver.waitFor("the map", () -> CCanvas.gameStatus == 7, 3000);

        // the boss below can't be beaten
        for (int i = 0; i < 6; i++) {
            Driver.key(activity, "DPAD_DOWN");
        }
        fireUntil("the second battle", () -> CCanvas.gameStatus == 9);
        fireUntil("the defeat", () -> c.battle != null && c.battle.battleStatus == 6);
        Driver.key(activity, "DPAD_CENTER");
        Driver.waitFor("the revive prompt", () -> c.isSMS, 2000);
        assertEquals(c.sms_live, c.sms);
        Driver.key(activity, "DPAD_CENTER");
        Driver.waitFor("the billing's answer", () -> c.sms_live.sendStatus == 2, 3000);
        assertFalse(c.sms_live.isActive);
        Driver.key(activity, "DPAD_CENTER");
        Driver.waitFor("the prompt to close", () -> !c.isSMS, 2000);
        assertEquals(6, c.battle.battleStatus);
    }
}
