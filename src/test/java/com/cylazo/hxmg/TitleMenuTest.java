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
        Driver.pressUntil(() -> c.MykeyPressed(-3), "the last entry", () -> c.selTMIndex == 5);
        Driver.titleEntry(activity, 1);
        Driver.pressUntil(activity, "DPAD_RIGHT", "the load panel to close", () -> !c.drawLUI);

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
