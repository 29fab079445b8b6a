package com.cylazo.hxmg;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Job 6: the "?" button shows the quest hint that the opening script set; FIRE closes it. */
@RunWith(GameTestRunner.class)
public class HintTest {

    @Test
    public void theAskButtonShowsTheHint() {
        MeteoroidActivity activity = Driver.startAtTitle();
        Driver.newGame(activity);
        CCanvas c = CCanvas.canvas;
        assertTrue(c.missionInfo.length() > 0);
        Driver.tap(456, 248);
        Driver.waitFor("the hint", () -> c.isDrawMI, 2000);
        Driver.pressUntil(activity, "DPAD_CENTER", "the hint to close", () -> !c.isDrawMI);
        assertTrue(CCanvas.gameStatus == 7);
    }
}
