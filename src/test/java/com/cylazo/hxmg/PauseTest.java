package com.cylazo.hxmg;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Job 23: when the activity pauses, the game hides and its music stops; when it resumes, the game
 * shows again and its music restarts. (On the map, hiding also pauses into the system menu: the
 * system menu's test.)
 */
@RunWith(GameTestRunner.class)
public class PauseTest {

    @Test
    public void pausesAndResumesWithTheActivity() {
        ActivityController<MeteoroidActivity> controller = Robolectric.buildActivity(MeteoroidActivity.class).setup();
        Driver.waitFor("the title's music", () -> CCanvas.gameStatus == 2 && CCanvas.backMusic.bass_playing, 5000);

        controller.pause();
        assertFalse(CCanvas.backMusic.bass_playing);
        controller.resume();
        assertTrue(CCanvas.backMusic.bass_playing);
        Driver.pump(200);
        assertTrue(CCanvas.canvas.is_Running);
    }
}
