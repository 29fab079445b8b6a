package com.cylazo.hxmg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The data loaders the jobs rest on: each record read whole, so the fields after it stay in
 * step, and the record asked for found past the others.
 */
@RunWith(GameTestRunner.class)
public class LoaderTest {

    @Test
    public void readsEachRecordInStep() {
        Driver.startAtTitle();
        CCanvas c = CCanvas.canvas;

        c.LoadMission();
        assertEquals(2, c.missions.length);
        assertEquals(100, c.missions[0].money);
        assertEquals(100, c.missions[0].exp);
        assertEquals(1, c.missions[1].time);
        assertEquals(11, c.missions[1].openNum);

        EnemyTeam boss = new EnemyTeam((byte) 2);
        boss.LoadEnemyTeam();
        assertArrayEquals(new byte[] {1}, boss.monsterID);
        EnemyTeam tutorial = new EnemyTeam((byte) 0);
        tutorial.LoadEnemyTeam();
        assertArrayEquals(new byte[] {0, 0, 0}, tutorial.monsterID);

        c.LoadGood();
        assertEquals(3, c.goodDatas.length);
        assertTrue(c.goodDatas[1].isFuH);
        assertTrue(c.goodDatas[2].isTaoTu);

        c.LoadRole((byte) 2);
        assertEquals(30000, c.monsterDatas[1].life);
        assertEquals(20, c.monsterDatas[0].exp);
        assertEquals(30, c.monsterDatas[0].money);

        // the party's purse is the mates' money, counted afresh on each load
        CCanvas.battleData = 2;
        c.LoadRole((byte) 1);
        c.LoadRole((byte) 1);
        assertEquals(100, c.haveMenoy);

        c.shopID = 13;
        c.LoadShop();
        assertEquals("武器商店", c.shopName);
        assertArrayEquals(new byte[] {1, 0}, c.shopIndexs);
    }
}
