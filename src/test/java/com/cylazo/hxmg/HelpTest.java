/*
 * Opens the help from the title with a tap, steps between its tabs by tapping their rows, and
 * leaves it by tapping the corner. After each tap the test waits for the game's help state to
 * change.
 */
package com.cylazo.hxmg;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Job 18: the help's tabs, its picture pages and its texts; the corner tap leaves it. */
@RunWith(GameTestRunner.class)
public class HelpTest {

    @Test
    public void tabsShowPicturesAndTexts() {
        Driver.startAtTitle();
        CCanvas c = CCanvas.canvas;
        Driver.tap(397, 26);
        Driver.waitFor("the help", () -> c.drawHelp && c.qyhelp != null, 3000);

        // Tab rows sit 36 pixels apart from y 60, and adding 14 lands inside a row: row 1 is at y
        // 110 and row 4 at y 218.
        Driver.tap(58, 60 + 36 + 14);
        Driver.waitFor("the second picture tab", () -> c.qyhelp.index == 1, 1000);
        Driver.tap(58, 60 + 36 * 4 + 14);
        Driver.waitFor("the first text tab", () -> c.qyhelp.index == 4, 1000);
        assertNotNull(c.qyhelp.lst_string);
        assertTrue(c.qyhelp.lst_string.length > 0);

        Driver.tap(20, 20);
        Driver.waitFor("the title", () -> !c.drawHelp, 1000);
    }
}
