package com.cylazo.hxmg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Job 4: walking the map by the on-screen pad and by keys; a wall stops the player; a monster
 * roams, and touching it starts its battle.
 */
@RunWith(GameTestRunner.class)
public class WalkTest {

    @Test
    public void walksStopsAtAWallAndMeetsARoamingMonster() {
        MeteoroidActivity activity = Driver.startAtTitle();
        Driver.newGame(activity);
        Sprite player = CCanvas.player;

        // the pad's up arrow takes a step up
        int row = player.ROW;
        Driver.tap(57, 227);
        Driver.waitFor("a step up", () -> CCanvas.player.ROW == row - 1 && CCanvas.player.measure == 0, 2000);

        // down to the wall under column 12, which stops the player
        Driver.walkTo(activity, "DOWN", 12);
        Driver.walkTo(activity, "LEFT", 12);
        Driver.walkTo(activity, "DOWN", 17);
        Driver.key(activity, "DPAD_DOWN");
        Driver.waitFor("the press to end, in a step or none", () -> !CCanvas.b_Move, 2000);
        assertEquals(17, player.ROW);
        assertEquals(1, CCanvas.map.getTilePassage(player, 0, 18, 12));

        // at the wall's left end a villager stands on the free side: a press down turns the player there
        Driver.walkTo(activity, "LEFT", 11);
        Sprite villager = (Sprite) CCanvas.canvas.sprites.getElement(1);
        villager.ROW = 17;
        villager.COL = 10;
        Driver.pressUntil(activity, "DPAD_DOWN", "the player to face down", () -> player.DIR == Canvas.DOWN && player.measure == 0);
        assertEquals(11, player.COL);
        assertEquals(17, player.ROW);

        // the slime patrols row 18; touching it starts the tutorial battle, which levels the hero up
        CCanvas c = CCanvas.canvas;
        Sprite slime = (Sprite) c.sprites.getElement(10);
        int x = slime.x;
        Driver.waitFor("the slime to move", () -> slime.x != x, 3000);
        Driver.pressUntil(activity, "DPAD_RIGHT", "the slime's battle", Driver::inBattle);
        Driver.waitFor("the hero's turn", () -> c.battle.selOwn, 10000);
        assertTrue(c.battle.istutorial);
        assertEquals(3, c.battle.enemyTeam.monsters.getSize());
        Mate hero = (Mate) c.ownTeam.mate.getElement(0);
        Driver.fireUntil(activity, "the map", () -> CCanvas.gameStatus == 7);
        assertEquals(2, hero.level);
        assertFalse(slime.isVisible);
    }
}
