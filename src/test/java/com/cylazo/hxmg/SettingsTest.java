package com.cylazo.hxmg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Job 17: the title's settings turn the music on and off and change its volume. */
@RunWith(GameTestRunner.class)
public class SettingsTest {

    @Test
    public void togglesMusicAndChangesTheVolume() {
        MeteoroidActivity activity = Driver.startAtTitle();
        CCanvas c = CCanvas.canvas;
        Driver.titleEntry(activity, 2);
        assertTrue(CCanvas.backMusic.bass_playing);

        // a tap on the music icon stops the music, FIRE starts it again
        Driver.tap(239, 160);
        Driver.waitFor("the music to stop", () -> !CCanvas.backMusic.bass_playing, 2000);
        assertTrue(CCanvas.SoundOnOff);
        Driver.pressUntil(activity, "DPAD_CENTER", "the music to start", () -> CCanvas.backMusic.bass_playing);

        // LEFT lowers the volume by a step, down to 0, where the music stops
        int vol = CCanvas.backMusic.vol;
        Driver.pressUntil(() -> c.MykeyPressed(-3), "the volume", () -> CCanvas.backMusic.vol != vol);
        assertEquals(vol - 10, CCanvas.backMusic.vol);
        Driver.pressUntil(() -> c.MykeyPressed(-3), "silence", () -> CCanvas.backMusic.vol == 0);
        assertFalse(CCanvas.backMusic.bass_playing);
    }
}
