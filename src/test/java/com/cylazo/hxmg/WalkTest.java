package com.cylazo.hxmg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Job 4: walking the map by keys and by the on-screen pad; a wall stops the player. */
@RunWith(GameTestRunner.class)
public class WalkTest {

    @Test
    public void walksAndStopsAtAWall() {
        MeteoroidActivity activity = Driver.startAtTitle();
        Driver.newGame(activity);
        Sprite player = CCanvas.player;

        // the pad's up arrow takes a step up
        int row = player.ROW;
        Driver.tap(57, 227);
        Driver.waitFor("a step up", () -> CCanvas.player.ROW == row - 1 && CCanvas.player.measure == 0, 2000);

        // LEFT walks until the tile ahead is a wall
        int col = player.COL, last = -1;
        for (int presses = 0; presses < 40 && (player.COL != last || player.COL == col); presses++) {
            last = player.COL;
            Driver.key(activity, "DPAD_LEFT");
            Driver.pump(300);
        }
        assertNotEquals(col, player.COL);
        assertEquals(1, CCanvas.map.getTilePassage(player, 0, player.ROW, player.COL - 1));
    }
}
