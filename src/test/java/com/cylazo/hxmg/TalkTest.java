package com.cylazo.hxmg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Job 5: the village's scripts — a yes/no choice ("no" ends the script), a list choice and the
 * weather, goods and arms given, a mate who joins and leaves, a line with its speaker's portrait.
 */
@RunWith(GameTestRunner.class)
public class TalkTest {

    @Test
    public void runsTheVillagersScripts() {
        MeteoroidActivity activity = Driver.startAtTitle();
        Driver.newGame(activity);
        CCanvas c = CCanvas.canvas;

        // the sage: "no" ends his script; "yes", then "rain" from his list, and it rains
        Driver.walkTo(activity, "LEFT", 12);
        Driver.pressUntil(activity, "DPAD_CENTER", "the sage's question", () -> c.scriptStatus == 14);
        Driver.pressUntil(activity, "DPAD_DOWN", "no", () -> !c.isChoiceYes);
        Driver.pressUntil(activity, "DPAD_CENTER", "the map", () -> CCanvas.gameStatus == 7);
        assertEquals(0, c.var[7]);
        assertEquals(0, c.weatherType);
        Driver.pressUntil(activity, "DPAD_CENTER", "the sage's question", () -> c.scriptStatus == 14);
        Driver.pressUntil(activity, "DPAD_CENTER", "yes", () -> c.var[7] == 1);
        Driver.pressUntil(activity, "DPAD_CENTER", "the sage's list", () -> c.scriptStatus == 16);
        Driver.pressUntil(activity, "DPAD_DOWN", "rain", () -> c.selAlIndex == 1);
        Driver.pressUntil(activity, "DPAD_CENTER", "the map", () -> CCanvas.gameStatus == 7);
        assertEquals(1, c.var[127]);
        assertEquals(4, c.weatherType);

        // the giver, to the left of row 8: a new good and a new arm
        int goods = Mate.goods.getSize(), arms = Mate.arms.getSize();
        Driver.walkTo(activity, "UP", 8);
        Driver.pressUntil(activity, "DPAD_LEFT", "facing the giver", () -> CCanvas.player.DIR == Canvas.LEFT);
        Driver.pressUntil(activity, "DPAD_CENTER", "the gifts", () -> c.var[5] == 1);
        Driver.waitFor("the map", () -> CCanvas.gameStatus == 7, 10000);
        assertEquals(goods + 1, Mate.goods.getSize());
        assertEquals(arms + 1, Mate.arms.getSize());

        // the joiner, at the right end of row 8: she joins, and on the next talk leaves
        Driver.walkTo(activity, "RIGHT", 18);
        Driver.pressUntil(activity, "DPAD_CENTER", "a mate joining", () -> c.ownTeam.mate.getSize() == 2);
        Driver.pressUntil(activity, "DPAD_CENTER", "the map", () -> CCanvas.gameStatus == 7 && c.var[6] == 1);
        Driver.pressUntil(activity, "DPAD_CENTER", "a mate leaving", () -> c.ownTeam.mate.getSize() == 1);
        Driver.pressUntil(activity, "DPAD_CENTER", "the map", () -> CCanvas.gameStatus == 7 && c.var[6] == 0);

        // the villager above column 15 speaks with his portrait
        Driver.walkTo(activity, "LEFT", 15);
        Driver.pressUntil(activity, "DPAD_UP", "facing the villager", () -> CCanvas.player.DIR == Canvas.UP);
        Driver.pressUntil(activity, "DPAD_CENTER", "the villager's line", () -> c.scriptStatus == 2);
        assertEquals("村民", c.sayName);
        assertNotNull(c.sayHeadAni);
        assertFalse(c.say.isEmpty());
    }
}
