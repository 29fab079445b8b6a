package com.cylazo.hxmg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Job 15: on the map, the fly command (key 9) is refused without the purchase. */
@RunWith(GameTestRunner.class)
public class FlyTest {

    @Test
    public void flyingIsRefusedWithoutThePurchase() {
        MeteoroidActivity activity = Driver.startAtTitle();
        Driver.newGame(activity);
        CCanvas c = CCanvas.canvas;
        assertFalse(c.sms_fai.isActive);

        // the fly button is drawn only once bought, so key 9 as the keypad sends it
        Driver.pressUntil(() -> c.MykeyPressed(Canvas.KEY_NUM9), "the prompt 还未开启腾云驾雾", () -> c.isDrawAlterType == 1);
        assertFalse(CCanvas.isFaiX);
        assertEquals(0, CCanvas.drawFaiXType);
        assertEquals(7, CCanvas.gameStatus);
    }
}
