package com.cylazo.hxmg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.meteoroid.core123.JavaApplicationManager;

/** Job 1: the application and activity start, the runtime creates MainMIDlet, the title shows. */
@RunWith(GameTestRunner.class)
public class StartTest {

    @Test
    public void startsTheMidletAndShowsTheTitle() {
        MeteoroidActivity activity = Driver.start();
        assertSame(MainMIDlet.instance, JavaApplicationManager.getInstance().getCurrentMIDlet());
        assertNotNull(CCanvas.canvas);
        Driver.waitFor("the title", () -> CCanvas.gameStatus == 2, 5000);
        Driver.pump(300);
        // the canvas view is the activity's content, and it shows the title's background (t1.png)
        View content = activity.findViewById(android.R.id.content);
        assertSame(CCanvas.canvas.getView(), ((ViewGroup) content).getChildAt(0));
        Bitmap shown = Driver.screen();
        int[] background = new int[1];
        CCanvas.canvas.titleImg[1].getRGB(background, 0, 1, 2, 2, 1, 1);
        assertEquals(background[0], shown.getPixel(2, 2));
    }
}
