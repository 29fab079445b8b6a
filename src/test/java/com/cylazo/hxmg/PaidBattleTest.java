package com.cylazo.hxmg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Job 7's bought branches: with essence paid for (the test answers the billing itself), the mall
 * sells the ultimate and a revival; the ultimate wins a battle, the revival lifts the hero once.
 */
@RunWith(GameTestRunner.class)
public class PaidBattleTest {

    @Test
    public void winsWithTheUltimateAndRevivesOnce() {
        MeteoroidActivity activity = Driver.startAtTitle();
        Driver.newGame(activity);
        CCanvas c = CCanvas.canvas;

        // essence, paid
        Driver.tapUntil(456, 28, "the mall", () -> CCanvas.gameStatus == 14 && c.ShopState == 0);
        Driver.tapUntil(122, 115, "the essence", () -> c.Choice == 1);
        Driver.tapUntil(30, 290, "the essence packs", () -> c.ShopState == 1);
        Driver.tapUntil(30, 290, "the billing", () -> MainMIDlet.smsID == 2);
        MainMIDlet.instance.onResult(1, "", null);
        Driver.waitFor("the essence", () -> c.MoreJH == 1000, 2000);

        // the ultimate for 300, a revival for 450
        Driver.tapUntil(450, 290, "the hub", () -> c.ShopState == 0);
        Driver.tapUntil(241, 160, "the essence items", () -> c.Choice == 2);
        Driver.tapUntil(30, 290, "the essence items", () -> c.ShopState == 2);
        Driver.tapUntil(351, 84, "the ultimate", () -> c.Choice == 6);
        Driver.tapUntil(30, 290, "the ultimate bought", () -> c.BuyJSDJ);
        assertEquals(700, c.MoreJH);
        Driver.waitFor("the notice to end", () -> c.TiShiTime == 0, 5000);
        Driver.tapUntil(132, 84, "the revival", () -> c.Choice == 1);
        Driver.tapUntil(30, 290, "the revival bought", () -> CCanvas.isLive == 1);
        assertEquals(250, c.MoreJH);
        Driver.waitFor("the notice to end", () -> c.TiShiTime == 0, 5000);
        Driver.tapUntil(450, 290, "the hub", () -> c.ShopState == 0);
        Driver.tapUntil(450, 290, "the map", () -> CCanvas.gameStatus == 7);

        // the villager's slime falls to the ultimate (touch only)
        Battle b = Driver.startTheVillagersBattle(activity);
        Driver.waitFor("the hero's turn", () -> b.selOwn, 10000);
        Driver.pressUntil(activity, "DPAD_CENTER", "the battle menu", () -> b.selBattleMenu);
        Driver.tapUntil(91, 283, "the ultimate", () -> b.selBattleIndex == 4);
        Driver.pressUntil(activity, "DPAD_CENTER", "the ultimate's blow", () -> !b.selBattleMenu);
        Driver.waitFor("the victory", () -> b.battleStatus == 5, 10000);
        Driver.fireUntil(activity, "the save screen", () -> c.drawSUI);
        Driver.pressUntil(activity, "DPAD_RIGHT", "the save screen to close", () -> !c.drawSUI);
        Driver.waitFor("the map", () -> CCanvas.gameStatus == 7, 3000);

        // the boss kills the hero, who is revived once, then killed for good
        Driver.walkTo(activity, "DOWN", 12);
        Driver.pressUntil(activity, "DPAD_CENTER", "the boss's battle", () -> CCanvas.gameStatus == 9);
        Driver.waitFor("the revival", () -> CCanvas.isLive == 0, 10000);
        assertTrue(c.battle.mates[0].isLive);
        Driver.waitFor("the defeat", () -> c.battle.battleStatus == 6, 10000);

        // the revive prompt: unpaid it fails; paid, the party is revived and the battle resumes
        Driver.fireUntil(activity, "the revive prompt", () -> c.isSMS && c.sms == c.sms_live);
        Driver.fireUntil(activity, "the billing's answer", () -> c.sms_live.sendStatus == 2);
        assertEquals("获取失败！", c.sms_live.result);
        c.sms_live.onResult(1, "live", null);
        Mate hero = c.battle.mates[0];
        Driver.waitFor("the battle to resume", () -> c.battle.battleStatus == 2 && CCanvas.gameStatus == 9
                && hero.lifeValue == hero.life, 10000);
    }
}
