package com.cylazo.hxmg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The A* search that scripted walks and chasing monsters rest on: around what blocks, or none. */
@RunWith(GameTestRunner.class)
public class AstarTest {

    private static boolean free(int row, int col) {
        return CCanvas.map.getTilePassage(CCanvas.player, 0, row, col) != 1
                && CCanvas.canvas.isTileNPC(CCanvas.player, row, col, true) == null;
    }

    @Test
    public void goesAroundAnNpcAndFailsForAWall() {
        MeteoroidActivity activity = Driver.startAtTitle();
        Driver.newGame(activity);
        CCanvas c = CCanvas.canvas;

        // an NPC with free tiles left, right and above it
        Sprite npc = null;
        for (int i = 0; i < c.sprites.getSize() && npc == null; i++) {
            Sprite s = (Sprite) c.sprites.getElement(i);
            if (s != CCanvas.player && s.isVisible && s.SPRITE_TYPE != 7 && s.SPRITE_TYPE != 8
                    && free(s.ROW, s.COL - 1) && free(s.ROW, s.COL + 1)
                    && free(s.ROW - 1, s.COL - 1) && free(s.ROW - 1, s.COL) && free(s.ROW - 1, s.COL + 1)) {
                npc = s;
            }
        }
        assertNotNull(npc);
        Astar around = new Astar(CCanvas.player, npc.ROW, npc.COL - 1, npc.ROW, npc.COL + 1);
        assertTrue(around.RunAstar(true));
        ArrayList path = around.pathList;
        assertEquals(5, path.getSize());
        AstarObject goal = (AstarObject) path.getElement(0), start = (AstarObject) path.getElement(4);
        assertEquals(npc.COL + 1, goal.Col);
        assertEquals(npc.COL - 1, start.Col);
        for (int i = 1; i < path.getSize(); i++) {
            AstarObject a = (AstarObject) path.getElement(i - 1), b = (AstarObject) path.getElement(i);
            assertEquals(1, Math.abs(a.Row - b.Row) + Math.abs(a.Col - b.Col));
            assertFalse(a.Row == npc.ROW && a.Col == npc.COL);
        }

        // the open node with the lowest F is taken even when it is the newest: from (2, 2), far
        // from the NPCs, the goal below is the last of the four neighbours opened
        Astar down = new Astar(CCanvas.player, 2, 2, 3, 2);
        down.FindOpen((AstarObject) down.openList.getElement(0), true);
        AstarObject next = down.OpenListArray();
        assertEquals(3, next.Row);
        assertEquals(2, next.Col);

        // a walk to the tile it starts on: the goal is the only open node
        Astar here = new Astar(CCanvas.player, 2, 2, 2, 2);
        assertTrue(here.RunAstar(true));
        assertEquals(1, here.pathList.getSize());

        // the map's corner is a wall: no path, and the lists are dropped
        Astar none = new Astar(CCanvas.player, CCanvas.player.ROW, CCanvas.player.COL, 0, 0);
        assertFalse(none.RunAstar(true));
        assertNull(none.pathList);
    }
}
