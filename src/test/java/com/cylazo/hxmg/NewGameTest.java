/*
 * Starts a new game from the title. It checks the statuses Driver.newGame reports seeing on the
 * way, then checks that the map, player and mission text exist once play reaches status 7.
 */
package com.cylazo.hxmg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Job 3: a new game passes its loading screens and the opening script into the first map. */
@RunWith(GameTestRunner.class)
public class NewGameTest {

    @Test
    public void loadsAndPlaysTheOpeningIntoTheMap() {
        MeteoroidActivity activity = Driver.startAtTitle();
        // The run must pass both loading screens, 5 and 6, and the opening script, 8, before it
        // reaches the map.
        Set<Integer> seen = Driver.newGame(activity);
        assertTrue("loading screens " + seen, seen.contains(5) && seen.contains(6));
        assertTrue("the opening script " + seen, seen.contains(8));
        CCanvas c = CCanvas.canvas;
        assertNotNull(CCanvas.map);
        assertNotNull(CCanvas.player);
        assertTrue(c.missionInfo.length() > 0);
        assertEquals(7, CCanvas.gameStatus);
    }
}
