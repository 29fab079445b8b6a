package com.cylazo.hxmg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Job 2: the title menu by keys and by touch, the sound icon and the "more games" icon. */
@RunWith(GameTestRunner.class)
public class TitleMenuTest {

    @Test
    public void keysAndTouchesReachTheEntries() {
        MeteoroidActivity activity = Driver.start();
        CCanvas c = CCanvas.canvas;
        Driver.waitFor("the title menu", () -> CCanvas.gameStatus == 2 && c.titleStatus == 3, 5000);

        // keys: RIGHT steps to the last entry (quit), FIRE opens its dialog, the right soft key
        // (DPAD_RIGHT's raw code) closes it
        for (int i = 0; i < 5; i++) {
            Driver.key(activity, "DPAD_RIGHT");
        }
        assertEquals(5, c.selTMIndex);
        Driver.key(activity, "DPAD_CENTER");
        Driver.waitFor("the quit dialog", () -> c.drawIsOk, 2000);
        Driver.key(activity, "DPAD_RIGHT");
        Driver.waitFor("the quit dialog to close", () -> !c.drawIsOk, 2000);

        // touch: the sound icon mutes and unmutes the title music
        boolean muted = CCanvas.SoundOnOff;
        Driver.tap(449, 26);
        Driver.waitFor("the sound icon", () -> CCanvas.SoundOnOff != muted, 2000);
        assertEquals(muted, CCanvas.backMusic.bass_playing);

        // touch: "more games" shows nothing and leaves the title as it was
        Driver.tap(345, 26);
        Driver.pump(200);
        assertEquals(2, CCanvas.gameStatus);

        // touch: the second button opens the load slots
        Driver.tap(400, 280);
        Driver.waitFor("the load panel", () -> c.drawLUI, 2000);
        assertFalse(c.drawIsOk);
        assertTrue(CCanvas.gameStatus == 2);
    }
}
