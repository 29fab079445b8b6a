package com.cylazo.hxmg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The normal blow's rule (Battle.PuTongAtt): attack less defence, a guard doubling the defence,
 * the damage cut, the element modifier, critical hits, dodges, the floors at 1 and at 0. The
 * game's dice are made to roll their lowest: every roll is its range's low end, so a chance of
 * more than 0 always comes up.
 */
@RunWith(GameTestRunner.class)
public class DamageTest {

    private final Battle battle = new Battle(null, (short) 0);
    private final Mate target = new Mate();

    private static Monster attacker(int attack, int element, int critical) {
        Monster enemy = new Monster();
        enemy.pAttD = (short) attack;
        enemy.pAttU = (short) (attack + 1);
        enemy.py = (byte) element;
        enemy.bJi = (short) critical;
        return enemy;
    }

    /** One enemy blow at the target; the life it took. */
    private int blow(Monster enemy, int life) {
        battle.srcRole = enemy;
        battle.destRole = new Role[] {target};
        battle.enemyAtt = true;
        target.sprite = new BSprite();
        target.life = target.lifeValue = life;
        target.isBaoJi = target.isSanBi = false;
        battle.PuTongAtt();
        return life - target.lifeValue;
    }

    @Test
    public void blowsFollowTheirRule() {
        CCanvas.random = new Random() {
            @Override
            public int nextInt() {
                return 0;
            }
        };
        target.pf = 5;
        target.py = 1;
        assertEquals(45, blow(attacker(50, 3, 0), 1000));
        assertEquals(1, blow(attacker(5, 3, 0), 1000));

        // a guard takes double defence, once
        target.isFanYu = true;
        assertEquals(40, blow(attacker(50, 3, 0), 1000));
        assertFalse(target.isFanYu);

        // the cut is a percentage; the element that beats the target's adds 15%, a weak one takes 15%
        target.sJi = 20;
        assertEquals(36, blow(attacker(50, 3, 0), 1000));
        target.sJi = 0;
        assertEquals(51, blow(attacker(50, 0, 0), 1000));
        target.py = 4;
        assertEquals(38, blow(attacker(50, 0, 0), 1000));
        target.py = 1;

        // a critical hit adds a quarter and is never dodged; otherwise a dodge takes nothing
        target.sPi = 1;
        assertEquals(56, blow(attacker(50, 3, 1), 1000));
        assertTrue(target.isBaoJi);
        assertEquals(0, blow(attacker(50, 3, 0), 1000));
        assertTrue(target.isSanBi);
        assertEquals(10, target.sprite.x);

        // life stops at 0
        target.sPi = 0;
        assertEquals(10, blow(attacker(50, 3, 0), 10));
        assertEquals(0, target.drawLifeValue);
    }
}
