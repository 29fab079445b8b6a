package com.cylazo.hxmg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Job 7: a battle won (exp, gold and loot) and a battle lost (game over; the revive prompt,
 * answered unpaid, revives nobody).
 */
@RunWith(GameTestRunner.class)
public class BattleTest {

    @Test
    public void winsOneBattleAndLosesAnother() {
        MeteoroidActivity activity = Driver.startAtTitle();
        Driver.newGame(activity);
        CCanvas c = CCanvas.canvas;
        Mate hero = (Mate) c.ownTeam.mate.getElement(0);
        int exp = hero.exp, gold = c.haveMenoy, kinds = Mate.goods.getSize();

        // the villager above asks for help against a slime
        Driver.winTheVillagersBattle(activity);
        assertTrue(hero.exp > exp || hero.level > 1);
        assertTrue(c.haveMenoy > gold);
        assertTrue(Mate.goods.getSize() >= kinds);

        // thanks, then the save screen, left with the right soft key
        Driver.fireUntil(activity, "the save screen", () -> c.drawSUI);
        Driver.key(activity, "DPAD_RIGHT");
        Driver.waitFor("the map", () -> CCanvas.gameStatus == 7, 3000);

        // the boss below can't be beaten
        for (int i = 0; i < 6; i++) {
            Driver.key(activity, "DPAD_DOWN");
        }
        Driver.fireUntil(activity, "the second battle", () -> CCanvas.gameStatus == 9);
        Driver.fireUntil(activity, "the defeat", () -> c.battle != null && c.battle.battleStatus == 6);
        Driver.fireUntil(activity, "the revive prompt", () -> c.isSMS);
        assertEquals(c.sms_live, c.sms);
        Driver.fireUntil(activity, "the billing's answer", () -> c.sms_live.sendStatus == 2);
        assertFalse(c.sms_live.isActive);
        Driver.fireUntil(activity, "the prompt to close", () -> !c.isSMS);
        assertEquals(6, c.battle.battleStatus);
    }
}
