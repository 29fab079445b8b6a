package com.cylazo.hxmg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Job 14: the elder's mission is accepted and completed (money, exp and a level-up, goods); the
 * messenger's timed mission runs out and the game goes back to where it was accepted.
 */
@RunWith(GameTestRunner.class)
public class MissionTest {

    /** Whether the countdown shows the text: its yellow pixels are where that text's are. */
    private static boolean showsTheCountdown(String countdown, Bitmap shown, CCanvas c) {
        int x = (CCanvas.SCREEN_W >> 1) - CCanvas.FONT_WIDTH - 2, w = 6 * CCanvas.FONT_WIDTH, h = CCanvas.FONT_HIGHT + 4;
        Image text = Image.createImage(480, 320);
        Graphics g = text.getGraphics();
        g.setFont(c.s_Font);
        CCanvas.drawRString(g, countdown, x + 2, 2, 0xffff00, 0xcc8f33);
        int[] drawn = new int[w * h];
        text.getRGB(drawn, 0, w, x, 0, w, h);
        boolean same = true, any = false;
        for (int i = 0; i < drawn.length; i++) {
            same &= yellow(drawn[i]) == yellow(shown.getPixel(x + i % w, i / w));
            any |= yellow(drawn[i]);
        }
        return same && any;
    }

    private static boolean yellow(int pixel) {
        return Color.red(pixel) > 0xe0 && Color.green(pixel) > 0xe0 && Color.blue(pixel) < 0x60;
    }

    @Test
    public void completesAMissionAndFailsTheTimedOne() {
        MeteoroidActivity activity = Driver.startAtTitle();
        Driver.newGame(activity);
        CCanvas c = CCanvas.canvas;
        Mate hero = (Mate) c.ownTeam.mate.getElement(0);

        Driver.takeTheEldersMission(activity);
        assertEquals(1, c.var[3]);
        int gold = c.haveMenoy, herbs = Driver.herbs(), arms = Mate.arms.getSize();

        // talking to him again completes it
        Driver.pressUntil(activity, "DPAD_CENTER", "the mission's rewards", () -> c.drawMissionWin);
        assertEquals(gold + 100, c.haveMenoy);
        assertEquals(2, hero.level);
        assertEquals(100, hero.exp);
        assertEquals(herbs + 1, Driver.herbs());
        assertEquals(arms + 1, Mate.arms.getSize());
        Driver.pressUntil(activity, "DPAD_CENTER", "the level-up", () -> c.drawMateUpLevel);
        Driver.pressUntil(activity, "DPAD_CENTER", "the map", () -> CCanvas.gameStatus == 7);
        assertEquals(2, c.var[3]);
        assertTrue(((Mission) c.recevMissions.getElement(0)).isOk);

        // the messenger's one-minute mission, left to run out
        Driver.walkTo(activity, "RIGHT", 18);
        Driver.pressUntil(activity, "DPAD_CENTER", "the timed mission", () -> c.recevMissions.getSize() == 2);
        Driver.waitFor("the map", () -> CCanvas.gameStatus == 7, 10000);
        Mission timed = (Mission) c.recevMissions.getElement(1);
        // in its last second the countdown reads 00:00; the frame that loses the mission reads so
        // whatever the seconds' rule, so only a frame drawn before the loss counts
        boolean[] readZero = {false};
        Driver.waitFor("the mission lost", () -> {
            if (timed.timeValue < 1000) {
                Bitmap shown = Driver.screen();
                readZero[0] |= !c.drawMissionLose && showsTheCountdown("00:00", shown, c);
            }
            return c.drawMissionLose;
        }, 150000);
        assertTrue("the countdown read 00:00 in its last second", readZero[0]);
        Driver.pressUntil(activity, "DPAD_CENTER", "the reload", () -> CCanvas.gameStatus == 6);
        Driver.waitFor("the map", () -> CCanvas.gameStatus == 7, 10000);
        assertEquals(1, c.recevMissions.getSize());
        assertEquals(0, c.var[4]);
        assertEquals(12, CCanvas.player.ROW);
        assertEquals(18, CCanvas.player.COL);
    }
}
