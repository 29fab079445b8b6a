package com.cylazo.hxmg;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.AlertDialog;
import android.content.DialogInterface;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Job 20: Back opens the exit dialog (cancel resumes, confirm exits); the title's own quit dialog
 * ends the game loop.
 */
@RunWith(GameTestRunner.class)
public class QuitTest {

    @Test
    public void backAsksAndTheTitleQuitEndsTheLoop() {
        MeteoroidActivity activity = Driver.startAtTitle();
        CCanvas c = CCanvas.canvas;

        // Back: the dialog pauses the game (its music stops); cancel resumes it
        Driver.key(activity, "BACK");
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(exit.isShowing());
        assertFalse(CCanvas.backMusic.bass_playing);
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Driver.waitFor("the music to resume", () -> CCanvas.backMusic.bass_playing, 2000);

        // the title's quit entry: FIRE twice ends the loop, and the runtime finishes the activity
        Driver.titleEntry(activity, 5);
        Driver.pressUntil(activity, "DPAD_CENTER", "the quit confirmed", () -> !c.drawIsOk);
        Driver.waitFor("the loop to end", () -> activity.isFinishing(), 3000);
        assertFalse(c.is_Running);

        // Back's confirm exits the process: the exit is caught here
        Driver.key(activity, "BACK");
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Driver.pump(100);
            fail("no exit");
        } catch (SecurityException expected) {
            assertTrue(expected.getMessage().equals("exit 0"));
        } finally {
            System.setSecurityManager(null);
        }
    }
}
