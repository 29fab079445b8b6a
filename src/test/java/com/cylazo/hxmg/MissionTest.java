package com.cylazo.hxmg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Job 14: the elder's mission is accepted and completed (money, exp and a level-up, goods); the
 * messenger's timed mission runs out and the game goes back to where it was accepted.
 */
@RunWith(GameTestRunner.class)
public class MissionTest {

    @Test
    public void completesAMissionAndFailsTheTimedOne() {
        MeteoroidActivity activity = Driver.startAtTitle();
        Driver.newGame(activity);
        CCanvas c = CCanvas.canvas;
        Mate hero = (Mate) c.ownTeam.mate.getElement(0);

        Driver.takeTheEldersMission(activity);
        assertEquals(1, c.var[3]);
        int gold = c.haveMenoy, herbs = Driver.herbs(), arms = Mate.arms.getSize();

        // talking to him again completes it
        Driver.pressUntil(activity, "DPAD_CENTER", "the mission's rewards", () -> c.drawMissionWin);
        assertEquals(gold + 100, c.haveMenoy);
        assertEquals(2, hero.level);
        assertEquals(100, hero.exp);
        assertEquals(herbs + 1, Driver.herbs());
        assertEquals(arms + 1, Mate.arms.getSize());
        Driver.pressUntil(activity, "DPAD_CENTER", "the level-up", () -> c.drawMateUpLevel);
        Driver.pressUntil(activity, "DPAD_CENTER", "the map", () -> CCanvas.gameStatus == 7);
        assertEquals(2, c.var[3]);
        assertTrue(((Mission) c.recevMissions.getElement(0)).isOk);

        // the messenger's one-minute mission, left to run out
        Driver.walkTo(activity, "RIGHT", 18);
        Driver.pressUntil(activity, "DPAD_CENTER", "the timed mission", () -> c.recevMissions.getSize() == 2);
        Driver.waitFor("the map", () -> CCanvas.gameStatus == 7, 10000);
        Driver.waitFor("the mission lost", () -> c.drawMissionLose, 150000);
        Driver.pressUntil(activity, "DPAD_CENTER", "the reload", () -> CCanvas.gameStatus == 6);
        Driver.waitFor("the map", () -> CCanvas.gameStatus == 7, 10000);
        assertEquals(1, c.recevMissions.getSize());
        assertEquals(0, c.var[4]);
        assertEquals(12, CCanvas.player.ROW);
        assertEquals(18, CCanvas.player.COL);
    }
}
