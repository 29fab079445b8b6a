package com.cylazo.hxmg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Job 11: the system menu — the activity's pause opens it on the map; save is refused without the
 * purchase; music; back to game; back to title.
 */
@RunWith(GameTestRunner.class)
public class SystemMenuTest {

    @Test
    public void pausesIntoTheMenuAndServesItsButtons() {
        ActivityController<MeteoroidActivity> controller = Robolectric.buildActivity(MeteoroidActivity.class).setup();
        MeteoroidActivity activity = controller.get();
        CCanvas c = CCanvas.canvas;
        Driver.waitFor("the title menu", () -> CCanvas.gameStatus == 2 && c.titleStatus == 3, 5000);
        Driver.newGame(activity);

        controller.pause();
        assertEquals(4, CCanvas.gameStatus);
        assertTrue(c.drawSystemMenu);
        controller.resume();

        // "save anywhere" is refused without its purchase
        Driver.tap(173, 217);
        Driver.waitFor("the refusal", () -> c.IsdrawOpenSaveText, 2000);
        assertFalse(c.OpenSave);
        assertFalse(c.drawSUI);

        boolean muted = CCanvas.SoundOnOff;
        Driver.tap(317, 217);
        Driver.waitFor("the music button", () -> CCanvas.SoundOnOff != muted, 2000);

        Driver.tap(203, 152);
        Driver.waitFor("the map", () -> CCanvas.gameStatus == 7 && !c.drawSystemMenu, 2000);

        // from the map's menu button: "system", then back to the title, confirmed with FIRE
        Driver.backToTitle(activity);
        Driver.waitFor("the title", () -> CCanvas.gameStatus == 2, 3000);
    }
}
