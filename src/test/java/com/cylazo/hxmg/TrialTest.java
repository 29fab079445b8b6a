package com.cylazo.hxmg;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;

import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 16: five minutes after the first launch, unactivated, new game and load lead to the
 * activation screen (state 88); the purchase, answered unpaid, returns to the title and both stay
 * blocked.
 */
@RunWith(GameTestRunner.class)
public class TrialTest {

    @Test
    public void anExpiredTrialAsksForActivationAndStaysBlocked() throws Exception {
        // the first launch was six minutes ago: its record in the trial store, as the game writes it
        RecordStore.setDirectory(new File(RuntimeEnvironment.getApplication().getFilesDir(), "rms"));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeBoolean(true);
        out.writeLong(System.currentTimeMillis() - 6 * 60 * 1000);
        RecordStore store = RecordStore.openRecordStore("gxz_jilu", true);
        store.addRecord(bytes.toByteArray(), 0, bytes.size());
        store.closeRecordStore();

        Driver.startAtTitle();
        CCanvas c = CCanvas.canvas;
        Driver.tap(404, 228);
        Driver.waitFor("the activation screen", () -> CCanvas.gameStatus == 88, 2000);

        // the first tap on the button arms it, the second buys; billing answers unpaid
        Driver.tap(380, 290);
        Driver.waitFor("the second page", () -> c.state_splash == 1, 2000);
        Driver.tap(380, 290);
        Driver.waitFor("the title again", () -> CCanvas.gameStatus == 2 && c.state_splash == 0, 5000);
        assertEquals(0, MeteoroidActivity.instance.SMS_START);

        Driver.waitFor("the title menu", () -> c.titleStatus == 3, 5000);
        Driver.tap(404, 282);
        Driver.waitFor("load blocked", () -> CCanvas.gameStatus == 88, 2000);
    }
}
