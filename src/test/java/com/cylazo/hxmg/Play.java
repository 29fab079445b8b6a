package com.cylazo.hxmg;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: builds MeteoroidActivity as Android would, then follows the steps in the system
 * property "play", e.g. -Dplay="wait 3000; key DPAD_RIGHT; tap 400 230; shot title", and prints
 * CCanvas.gameStatus after each step. Without -Dplay it does nothing.
 */
@RunWith(GameTestRunner.class)
public class Play {

    private MeteoroidActivity activity;

    @Test
    public void play() throws Exception {
        String steps = System.getProperty("play");
        if (steps == null || steps.trim().isEmpty()) {
            return;
        }
        activity = Robolectric.buildActivity(MeteoroidActivity.class).setup().get();
        for (String step : steps.split(";")) {
            String[] w = step.trim().split("\\s+");
            if (w[0].equals("wait")) {
                pump(Long.parseLong(w[1]));
            } else if (w[0].equals("key")) {
                int code = KeyEvent.keyCodeFromString("KEYCODE_" + w[1]);
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
                pump(60);
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
                pump(60);
            } else if (w[0].equals("tap")) {
                View view = CCanvas.canvas.getView();
                float x = Float.parseFloat(w[1]) * view.getWidth() / CCanvas.canvas.getWidth();
                float y = Float.parseFloat(w[2]) * view.getHeight() / CCanvas.canvas.getHeight();
                long t = SystemClock.uptimeMillis();
                view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                pump(60);
                view.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
                pump(60);
            } else if (w[0].equals("shot")) {
                shot(w[1]);
            } else {
                throw new IllegalArgumentException("unknown step: " + step);
            }
            System.out.println("play: " + step.trim() + " -> gameStatus " + CCanvas.gameStatus);
        }
    }

    /** Runs the main looper while real time passes (the game loop runs on its own thread). */
    private static void pump(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        do {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
    }

    /** Saves the activity's window as target/play/NAME.png. */
    private void shot(String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new android.graphics.Canvas(bitmap));
        File file = new File("target/play", name + ".png");
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
