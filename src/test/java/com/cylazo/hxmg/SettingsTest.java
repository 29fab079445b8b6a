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
        Driver.waitFor("the settings", () -> c.drawSetInfo, 2000);
        assertTrue(CCanvas.backMusic.bass_playing);

        // a tap on the music icon stops the music, FIRE starts it again
        Driver.tap(239, 160);
        Driver.waitFor("the music to stop", () -> !CCanvas.backMusic.bass_playing, 2000);
        assertTrue(CCanvas.SoundOnOff);
        Driver.key(activity, "DPAD_CENTER");
        Driver.waitFor("the music to start", () -> CCanvas.backMusic.bass_playing, 2000);

        // LEFT lowers the volume by a step, down to 0, where the music stops
        int vol = CCanvas.backMusic.vol;
        c.MykeyPressed(-3);
        Driver.waitFor("the volume", () -> CCanvas.backMusic.vol != vol, 2000);
        assertEquals(vol - 10, CCanvas.backMusic.vol);
        c.MykeyPressed(-3);
        Driver.waitFor("silence", () -> CCanvas.backMusic.vol == 0, 2000);
        assertFalse(CCanvas.backMusic.bass_playing);
    }
}
