package com.cylazo.hxmg;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The start: builds MeteoroidActivity as Android would, then follows the steps in the system
 * property "play", e.g. -Dplay="wait 3000; key DPAD_RIGHT; tap 400 230; shot title", and prints
 * CCanvas.gameStatus after each step. Without -Dplay it does nothing.
 */
@RunWith(GameTestRunner.class)
public class Play {

    @Test
    public void play() throws Exception {
        String steps = System.getProperty("play");
        if (steps == null || steps.trim().isEmpty()) {
            return;
        }
        MeteoroidActivity activity = Driver.start();
        for (String step : steps.split(";")) {
            String[] w = step.trim().split("\\s+");
            if (w[0].equals("wait")) {
                Driver.pump(Long.parseLong(w[1]));
            } else if (w[0].equals("key")) {
                Driver.key(activity, w[1]);
            } else if (w[0].equals("tap")) {
                Driver.tap(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
            } else if (w[0].equals("shot")) {
                Driver.shot(activity, w[1]);
            } else {
                throw new IllegalArgumentException("unknown step: " + step);
            }
            System.out.println("play: " + step.trim() + " -> gameStatus " + CCanvas.gameStatus);
        }
    }
}
