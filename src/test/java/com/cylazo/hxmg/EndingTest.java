package com.cylazo.hxmg;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Job 21: the prologue's end (script op 19, mode 2) leads into the main level; the village's
 * door leads to the palace, whose king ends the game (op 19, mode 0) back to the title.
 */
@RunWith(GameTestRunner.class)
public class EndingTest {

    @Test
    public void theKingEndsTheGame() {
        MeteoroidActivity activity = Driver.startAtTitle();
        CCanvas c = CCanvas.canvas;
        Driver.newGame(activity);
        assertEquals(2, CCanvas.battleData);
        assertEquals(0, c.level);

        // the door at the village's top: a tile script into the palace
        Driver.walkTo(activity, "RIGHT", 18);
        Driver.pressUntil(activity, "DPAD_UP", "the door", () -> c.level != 0);
        Driver.waitFor("the palace", () -> c.level == 2 && CCanvas.gameStatus == 7, 15000);

        Driver.walkTo(activity, "UP", 8);
        Driver.fireUntil(activity, "the ending", () -> c.scriptStatus == 19);
        Driver.fireUntil(activity, "the title", () -> CCanvas.gameStatus == 2);
    }
}
