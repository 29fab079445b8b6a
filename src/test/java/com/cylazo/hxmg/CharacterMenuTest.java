package com.cylazo.hxmg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Job 10: the map's menu button opens the right-hand menu — status; equipment (the cloth cap the
 * hero starts with goes on); backpack (a herb is used up); team (the hero can't leave); the
 * mission log (the elder's mission); the world map and its sub-map.
 */
@RunWith(GameTestRunner.class)
public class CharacterMenuTest {

    /** Taps a menu item (x 437; 状态 at y 72, each next one 36 lower) until its screen opens. */
    private static void item(int index, String what, BooleanSupplier open) {
        Driver.tapUntil(437, 72 + 36 * index, what, open);
    }

    /** The BACK button, until the condition holds. */
    private static void back(String what, BooleanSupplier condition) {
        Driver.tapUntil(450, 260, what, condition);
    }

    @Test
    public void servesEveryItemOfTheMenu() {
        MeteoroidActivity activity = Driver.startAtTitle();
        Driver.newGame(activity);
        CCanvas c = CCanvas.canvas;
        Mate hero = (Mate) c.ownTeam.mate.getElement(0);

        // the elder (down to the boss, left to the elder) gives a mission for the log
        Driver.takeTheEldersMission(activity);

        Driver.tapUntil(408, 28, "the character menu", () -> CCanvas.gameStatus == 4);
        Driver.waitFor("the menu to slide in", () -> c.isMenu, 2000);

        // status: the one mate
        item(0, "the status", () -> c.drawMateStatus);
        assertEquals(0, c.selRoleIndex);
        assertEquals(1, c.selREIndex);
        back("the menu", () -> c.drawRighMenu);

        // equipment: the cloth cap into the helmet slot
        Arm cap = (Arm) Mate.arms.getElement(0);
        int pf = hero.pf;
        item(1, "the equipment", () -> c.drawArmUI);
        Driver.pressUntil(activity, "DPAD_DOWN", "the helmet slot", () -> c.selArmType == 1);
        Driver.pressUntil(activity, "DPAD_CENTER", "the caps", () -> c.drawSelArmUI);
        assertEquals(1, c.uArmLists.getSize());
        Driver.pressUntil(activity, "DPAD_CENTER", "the cap to go on", () -> c.drawSelAOk);
        assertSame(cap, hero.mateArms[1]);
        assertEquals(pf + cap.fAdd, hero.pf);
        assertEquals(0, Mate.arms.getSize());
        // an arm's percentages come off as they went on
        Arm boots = new Arm();
        boots.sPiAdd = boots.bJiAdd = 10;
        hero.sPi = hero.bJi = 100;
        c.ownTeam.addMateArm(hero, boots);
        assertEquals(110, hero.sPi);
        c.ownTeam.delMateArm(hero, boots);
        assertEquals(100, hero.sPi);
        assertEquals(100, hero.bJi);
        back("the equipment", () -> c.drawArmUI);
        back("the menu", () -> c.drawRighMenu);

        // backpack: a herb on the hero (no mate is hurt outside a battle with this data)
        int herbs = Driver.herbs();
        item(2, "the backpack", () -> c.drawBackpack);
        Driver.waitFor("the first good", () -> c.selGoodIndex == 0, 2000);
        Driver.pressUntil(activity, "DPAD_CENTER", "the mate choice", () -> c.drawSelMateGood);
        Driver.pressUntil(activity, "DPAD_CENTER", "the herb used", () -> c.drawSelMGOk);
        Driver.pressUntil(activity, "DPAD_CENTER", "the backpack", () -> c.drawBackpack);
        assertEquals(herbs - 1, Driver.herbs());
        assertEquals(hero.life, hero.lifeValue); // unhurt: the herb lifts him no higher than his life
        back("the menu", () -> c.drawRighMenu);

        // team: the hero can't leave it
        item(3, "the team", () -> c.drawOwnTeam);
        Driver.pressUntil(activity, "DPAD_CENTER", "the refusal", () -> c.isSOTAlert);
        assertTrue(hero.isSel);
        assertFalse(c.isSOTOk);
        Driver.pressUntil(activity, "DPAD_CENTER", "the refusal to close", () -> !c.isSOTAlert);
        back("the menu", () -> c.drawRighMenu);

        // the mission log: the elder's mission and its details
        item(4, "the mission log", () -> c.drawMissionUI);
        assertEquals(1, c.reSupMissions.getSize());
        Driver.pressUntil(activity, "DPAD_CENTER", "the details", () -> c.drawMissionInfo);
        back("the log", () -> c.drawMissionUI);
        back("the menu", () -> c.drawRighMenu);

        // the world map: the village opens its sub-map; back up, then out
        item(5, "the world map", () -> c.drawDMap);
        assertEquals(0, c.infoIndex);
        assertEquals(2, c.mapNames.length);
        Driver.pressUntil(activity, "DPAD_CENTER", "the sub-map", () -> c.infoIndex == 1);
        back("the world map", () -> c.infoIndex == 0);
        back("the menu", () -> c.drawRighMenu);

        Driver.tapUntil(408, 28, "the map", () -> CCanvas.gameStatus == 7);
    }
}
