package com.cylazo.hxmg;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.IntSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** Drives the game as a player would: starts the activity, presses keys, taps the canvas. */
final class Driver {

    private Driver() {
    }

    /** Builds MeteoroidActivity as Android would; the runtime creates MainMIDlet and its canvas. */
    static MeteoroidActivity start() {
        return Robolectric.buildActivity(MeteoroidActivity.class).setup().get();
    }

    /** Starts the game and waits for the title's menu. */
    static MeteoroidActivity startAtTitle() {
        MeteoroidActivity activity = start();
        waitFor("the title menu", () -> CCanvas.gameStatus == 2 && CCanvas.canvas.titleStatus == 3, 5000);
        return activity;
    }

    /** Steps right to the title's menu entry (1 load … 5 quit), then FIRE until its screen shows. */
    static void titleEntry(MeteoroidActivity activity, int entry) {
        CCanvas c = CCanvas.canvas;
        BooleanSupplier[] shows = {null, () -> c.drawLUI, () -> c.drawSetInfo, () -> c.drawHelp, () -> c.drawAbout, () -> c.drawIsOk};
        pressUntil(activity, "DPAD_RIGHT", "the title's entry " + entry, () -> c.selTMIndex == entry);
        pressUntil(activity, "DPAD_CENTER", "the title's entry " + entry + " to open", shows[entry]);
    }

    /**
     * Title → new game: through the loading screens and the prologue, talking on with FIRE, to the
     * main level's map. Returns every state passed through.
     */
    static Set<Integer> newGame(MeteoroidActivity activity) {
        Set<Integer> seen = new HashSet<Integer>();
        tap(404, 228);
        long end = System.currentTimeMillis() + 40000;
        while (!(CCanvas.battleData == 2 && CCanvas.gameStatus == 7)) {
            assertTrue("timed out on the way to the map, in state " + CCanvas.gameStatus, System.currentTimeMillis() < end);
            seen.add((int) CCanvas.gameStatus);
            if (CCanvas.gameStatus == 8) {
                key(activity, "DPAD_CENTER");
            }
            pump(100);
        }
        return seen;
    }

    /** Presses FIRE, a frame or so apart, until the condition holds. */
    static void fireUntil(MeteoroidActivity activity, String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            key(activity, "DPAD_CENTER");
            pump(100);
        }
    }

    /** Presses a key until the condition holds, giving the game half a second to answer each press. */
    static void pressUntil(MeteoroidActivity activity, String name, String what, BooleanSupplier condition) {
        pressUntil(() -> key(activity, name), what, condition);
    }

    /** Makes the press (e.g. a J2ME code straight to the canvas) until the condition holds, as above. */
    static void pressUntil(Runnable press, String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            press.run();
            long answer = System.currentTimeMillis() + 500;
            while (!condition.getAsBoolean() && System.currentTimeMillis() < answer) {
                pump(20);
            }
        }
    }

    /** Taps at canvas coordinates, a few frames apart, until the condition holds. */
    static void tapUntil(int x, int y, String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            tap(x, y);
            pump(200);
        }
    }

    /** The map's menu button, then "system". */
    static void openSystemMenu() {
        tapUntil(408, 28, "the character menu", () -> CCanvas.gameStatus == 4);
        pump(600);
        tapUntil(437, 290, "the system menu", () -> CCanvas.canvas.drawSystemMenu);
    }

    /**
     * Walks until the player stands on the column (LEFT/RIGHT) or row (UP/DOWN), a press a step,
     * each given half a second; a villager in the way is waited out. Fails after 30 seconds.
     */
    static void walkTo(MeteoroidActivity activity, String direction, int rowOrCol) {
        boolean across = direction.equals("LEFT") || direction.equals("RIGHT");
        IntSupplier at = () -> across ? CCanvas.player.COL : CCanvas.player.ROW;
        long end = System.currentTimeMillis() + 30000;
        while (at.getAsInt() != rowOrCol) {
            assertTrue("walked " + direction, System.currentTimeMillis() < end);
            int from = at.getAsInt();
            key(activity, "DPAD_" + (from < rowOrCol ? (across ? "RIGHT" : "DOWN") : (across ? "LEFT" : "UP")));
            long step = System.currentTimeMillis() + 500;
            while (at.getAsInt() == from && System.currentTimeMillis() < step) {
                pump(20);
            }
        }
    }

    /** In a battle that has been built: BattleStart sets state 9 before it makes the Battle. */
    static boolean inBattle() {
        return CCanvas.gameStatus == 9 && CCanvas.canvas.battle != null;
    }

    /** On the main level's map: up to the villager, whose battle (one slime) begins. */
    static Battle startTheVillagersBattle(MeteoroidActivity activity) {
        walkTo(activity, "UP", 8);
        pressUntil(activity, "DPAD_CENTER", "the villager's battle", Driver::inBattle);
        return CCanvas.canvas.battle;
    }

    /** On the main level's map: up to the villager, whose battle (one slime) is won. */
    static void winTheVillagersBattle(MeteoroidActivity activity) {
        startTheVillagersBattle(activity);
        fireUntil(activity, "the victory", () -> CCanvas.gameStatus != 9);
    }

    /** The map's menu button, "system", then back to the title, confirmed with FIRE. */
    static void backToTitle(MeteoroidActivity activity) {
        openSystemMenu();
        tapUntil(291, 152, "the way back to the title", () -> CCanvas.canvas.drawIsOk);
        pressUntil(activity, "DPAD_CENTER", "the title", () -> !CCanvas.canvas.drawIsOk);
    }

    /** From the start, down and left to the elder, whose mission is taken. */
    static void takeTheEldersMission(MeteoroidActivity activity) {
        walkTo(activity, "DOWN", 12);
        walkTo(activity, "LEFT", 12);
        pressUntil(activity, "DPAD_CENTER", "the elder's mission", () -> CCanvas.canvas.recevMissions.getSize() == 1);
        waitFor("the map", () -> CCanvas.gameStatus == 7, 10000);
    }

    /** How many herbs (good 0) the party carries. */
    static int herbs() {
        return ((Byte) Mate.goodNums.getElement(0)).intValue();
    }

    /** Runs the main looper while real time passes (the game loop runs on its own thread). */
    static void pump(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            SystemClock.sleep(10);
        } while (System.currentTimeMillis() < end);
    }

    /** Pumps until the condition holds; fails after ms. */
    static void waitFor(String what, BooleanSupplier condition, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            pump(20);
        }
    }

    /** An Android key, down and up, through the activity (KEYCODE_ name without its prefix). */
    static void key(MeteoroidActivity activity, String name) {
        int code = KeyEvent.keyCodeFromString("KEYCODE_" + name);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        pump(60);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        pump(60);
    }

    /** A touch, down and up, at canvas coordinates. */
    static void tap(int cx, int cy) {
        View view = CCanvas.canvas.getView();
        float x = (float) cx * view.getWidth() / CCanvas.canvas.getWidth();
        float y = (float) cy * view.getHeight() / CCanvas.canvas.getHeight();
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        pump(60);
        view.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        pump(60);
    }

    /** The canvas view as it shows now, 480x320. */
    static Bitmap screen() {
        Bitmap shown = Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888);
        CCanvas.canvas.getView().draw(new android.graphics.Canvas(shown));
        return shown;
    }

    /** Saves the activity's window as target/play/NAME.png. */
    static void shot(MeteoroidActivity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new android.graphics.Canvas(bitmap));
        File file = new File("target/play", name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
