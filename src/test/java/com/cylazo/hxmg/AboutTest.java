/*
 * Tests the title's about page and the options menu's About and Exit. A pixel count on the panel's
 * first two text lines shows the about text is drawn before the right key closes it. Clicking
 * About must show a dialog with the about_tri text; clicking Exit must show a different dialog
 * that is showing.
 */
package com.cylazo.hxmg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Job 19: the title's about page, and the options menu's About and Exit. */
@RunWith(GameTestRunner.class)
public class AboutTest {

    /** Light pixels (the white text over the panel's blue) where the panel's first two lines go. */
    private static int lightInTheFirstLines(CCanvas c) {
        Bitmap shown = Driver.screen();
        int light = 0;
        // Scans two font heights starting 40 pixels below the panel's top, across the panel's full
        // width.
        for (int y = c.menuBy + 40; y < c.menuBy + 40 + 2 * CCanvas.FONT_HIGHT; y++) {
            for (int x = c.menuBx; x < c.menuBx + c.menuBw; x++) {
                // Only the red channel is tested: the blue panel has little red, while white text
                // is above 0xb0.
                light += Color.red(shown.getPixel(x, y)) > 0xb0 ? 1 : 0;
            }
        }
        return light;
    }

    @Test
    public void showsTheAboutPageAndTheOptionsMenu() {
        MeteoroidActivity activity = Driver.startAtTitle();
        CCanvas c = CCanvas.canvas;
        Driver.titleEntry(activity, 4);
        // More than 20 light pixels means the text itself has been drawn, not only the empty
        // panel.
        Driver.waitFor("the about page's text", () -> lightInTheFirstLines(c) > 20, 2000);
        Driver.pressUntil(activity, "DPAD_RIGHT", "the about page to close", () -> !c.drawAbout);

        shadowOf(activity).clickMenuItem(MeteoroidActivity.OPTIONMENU_ABOUT);
        // Lets the main looper run so the dialog is built before it is read.
        Driver.pump(100);
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(about);
        assertEquals(activity.getString(R.string.about_tri),
                ((TextView) about.findViewById(android.R.id.message)).getText().toString());

        shadowOf(activity).clickMenuItem(MeteoroidActivity.OPTIONMENU_EXIT);
        Driver.pump(100);
        // Exit must open a new dialog, not leave the About one on top.
        assertTrue(ShadowDialog.getLatestDialog() != about && ShadowDialog.getLatestDialog().isShowing());
    }
}
