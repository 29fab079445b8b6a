/*
 * Plays two battles in real time through Driver. First it wins the villager's battle with a herb,
 * a guard and a fire ball. It then checks the mp spent, the exp, gold and loot, and that the
 * rewards reach the hero and the party. Next it loses to the boss and answers the revive prompt
 * without paying. The battle must stay lost.
 */
package com.cylazo.hxmg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Job 7: a battle won with an item, a guard and a skill (exp, gold and loot) and a battle lost (game over; the revive prompt,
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
        // Baselines taken before the battle; the rewards are checked against them later.
        int exp = hero.exp, gold = c.haveMenoy, kinds = Mate.goods.getSize();

        // the villager above asks for help against a slime: a herb, a guard, then a fire ball
        Battle b = Driver.startTheVillagersBattle(activity);
        Driver.waitFor("the hero's turn", () -> b.selOwn, 10000);
        // Read at the hero's first turn: the herb count shows the item was used, and the mp shows
        // the skill's cost.
        int herbs = Driver.herbs(), mp = b.mates[0].mpValue;
        Driver.pressUntil(activity, "DPAD_CENTER", "the battle menu", () -> b.selBattleMenu);
        // The battle menu's indices are 1 skills, 2 items and 3 guard; Z and X step the index the
        // other way from DPAD_DOWN.
        Driver.pressUntil(activity, "DPAD_DOWN", "items", () -> b.selBattleIndex == 2);
        Driver.pressUntil(activity, "DPAD_CENTER", "the goods", () -> b.selGood);
        Driver.pressUntil(activity, "DPAD_CENTER", "whom to give it", () -> b.selOwnGood);
        Driver.pressUntil(activity, "DPAD_CENTER", "the herb used", () -> Driver.herbs() == herbs - 1);
        Driver.waitFor("the hero's turn", () -> b.selOwn, 10000);
        Driver.pressUntil(activity, "DPAD_CENTER", "the battle menu", () -> b.selBattleMenu);
        Driver.pressUntil(activity, "Z", "guard", () -> b.selBattleIndex == 3);
        Driver.pressUntil(activity, "DPAD_CENTER", "the guard", () -> !b.selBattleMenu);
        // The guard flag is checked right after it is chosen, before any enemy blow can use it up.
        assertTrue(b.mates[0].isFanYu);
        Driver.waitFor("the hero's turn", () -> b.selOwn, 10000);
        Driver.pressUntil(activity, "DPAD_CENTER", "the battle menu", () -> b.selBattleMenu);
        Driver.pressUntil(activity, "X", "skills", () -> b.selBattleIndex == 1);
        Driver.pressUntil(activity, "DPAD_CENTER", "the skills", () -> b.selSkill);
        Driver.pressUntil(activity, "DPAD_CENTER", "the target", () -> b.selEnemy);
        Driver.pressUntil(activity, "DPAD_CENTER", "the fire ball", () -> !b.selEnemy);
        Driver.waitFor("the victory", () -> b.battleStatus == 5, 10000);
        // The fire ball leaves mp exactly 5 below its value at the first turn.
        assertEquals(mp - 5, b.mates[0].mpValue);
        // The battle's totals for the single slime: 20 exp, 30 gold and one loot entry.
        assertEquals(20, b.expValue);
        assertEquals(30, b.menoyValue);
        assertEquals(1, b.addGoods.getSize());
        // Rewards are checked only once the game leaves the battle for the map's script (state 8).
        Driver.pressUntil(activity, "DPAD_CENTER", "the map's script", () -> CCanvas.gameStatus == 8);
        assertEquals(exp + 20, hero.exp);
        assertEquals(gold + 30, c.haveMenoy);
        // The herb count is back where it was and the number of good kinds is unchanged, so the
        // loot is expected to be one more of a good already held.
        assertEquals(herbs, Driver.herbs());
        assertEquals(kinds, Mate.goods.getSize());

        // thanks, then the save screen, left with the right soft key
        Driver.fireUntil(activity, "the save screen", () -> c.drawSUI);
        // The save screen is left unsaved with the right soft key before walking on.
        Driver.pressUntil(activity, "DPAD_RIGHT", "the save screen to close", () -> !c.drawSUI);
        Driver.waitFor("the map", () -> CCanvas.gameStatus == 7, 3000);

        // the boss below can't be beaten
        Driver.walkTo(activity, "DOWN", 12);
        Driver.fireUntil(activity, "the second battle", () -> CCanvas.gameStatus == 9);
        // battleStatus 6 is the defeat; the revive prompt follows it.
        Driver.fireUntil(activity, "the defeat", () -> c.battle != null && c.battle.battleStatus == 6);
        Driver.fireUntil(activity, "the revive prompt", () -> c.isSMS);
        // The prompt opened is the revive point, sms_live.
        assertEquals(c.sms_live, c.sms);
        Driver.fireUntil(activity, "the billing's answer", () -> c.sms_live.sendStatus == 2);
        // The billing answer comes back without a payment, so the point stays unbought.
        assertFalse(c.sms_live.isActive);
        Driver.fireUntil(activity, "the prompt to close", () -> !c.isSMS);
        // Still defeated: setLive runs only on a successful answer.
        assertEquals(6, c.battle.battleStatus);
    }
}
