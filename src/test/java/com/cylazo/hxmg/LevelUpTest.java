package com.cylazo.hxmg;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The level-up rule that battle and mission rewards rest on (CCanvas.MateUpLevel, ExpUP). */
@RunWith(GameTestRunner.class)
public class LevelUpTest {

    @Test
    public void levelsUpOnlyWithEnoughExpAndRaisesTheNextThreshold() {
        MeteoroidActivity activity = Driver.startAtTitle();
        Driver.newGame(activity);
        CCanvas c = CCanvas.canvas;
        Mate hero = (Mate) c.ownTeam.mate.getElement(0);

        // too little exp: no level, and the run of level-ups is reset
        hero.level = 2;
        hero.yaoExp = 100;
        hero.exp = 99;
        hero.upLevel = 1;
        int life = hero.life;
        c.MateUpLevel(hero);
        assertEquals(2, hero.level);
        assertEquals(0, hero.upLevel);
        assertEquals(life, hero.life);

        // enough: one level, growth by level x rate / 100, and the next threshold
        // ((3*3-1) * (3*100000/218)) / 1000 + 60 = 71, padded to the next ten: +80
        hero.exp = 100;
        c.MateUpLevel(hero);
        assertEquals(3, hero.level);
        assertEquals(1, hero.upLevel);
        assertEquals(life + 3 * hero.hpAdd / 100, hero.life);
        assertEquals(180, hero.yaoExp);

        // a threshold ending in 0 is still padded by ten (level 9: 390 + 10)
        hero.level = 8;
        hero.exp = hero.yaoExp;
        c.MateUpLevel(hero);
        assertEquals(9, hero.level);
        assertEquals(180 + 390 + 10, hero.yaoExp);

        // the bought level-up: three levels, exp left at the last threshold reached (3 -> 4: 87 + 3)
        hero.level = 2;
        hero.yaoExp = 100;
        c.RoleUpLevel();
        assertEquals(5, hero.level);
        assertEquals(180 + 90, hero.exp);
    }
}
