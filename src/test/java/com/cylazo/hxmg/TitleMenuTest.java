package com.cylazo.hxmg;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Job 2: the title menu by keys and by touch, the sound icon and the "more games" icon. */
@RunWith(GameTestRunner.class)
public class TitleMenuTest {

    @Test
    public void keysAndTouchesReachTheEntries() {
        MeteoroidActivity activity = Driver.startAtTitle();
        CCanvas c = CCanvas.canvas;

        // keys: LEFT from the first entry wraps round to the last (quit); RIGHT steps back to the
        // first, then to the second (load), which FIRE opens; the right soft key (DPAD_RIGHT's raw
        // code) closes it
        c.MykeyPressed(-3);
        Driver.waitFor("the last entry", () -> c.selTMIndex == 5, 1000);
        Driver.titleEntry(activity, 2);
        assertEquals(1, c.selTMIndex);
        Driver.waitFor("the load panel", () -> c.drawLUI, 2000);
        Driver.key(activity, "DPAD_RIGHT");
        Driver.waitFor("the load panel to close", () -> !c.drawLUI, 2000);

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
        assertEquals(2, CCanvas.gameStatus);
    }
}
