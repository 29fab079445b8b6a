package com.cylazo.hxmg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;

import java.lang.reflect.Field;
import java.util.Arrays;

import javax.microedition.media.MySoundPool;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Job 22: the title plays track 0, the map the track it picked, the battle track 2; the hero's
 * blow plays his sound effect through android.media.SoundPool.
 */
@RunWith(GameTestRunner.class)
public class MusicTest {

    /** The SoundPool behind an effect player (MySoundPool keeps it private). */
    private static SoundPool pool(Music effect) throws Exception {
        Field field = MySoundPool.class.getDeclaredField("pool");
        field.setAccessible(true);
        return (SoundPool) field.get(effect.sound);
    }

    @Test
    public void playsEachScenesTrackAndTheBlowsSound() throws Exception {
        MeteoroidActivity activity = Driver.startAtTitle();
        Music music = CCanvas.backMusic;
        assertTrue(music.bass_playing);
        assertEquals(0, music.bass_last);

        Driver.newGame(activity);
        CCanvas c = CCanvas.canvas;
        assertTrue(Arrays.stream(c.randMusic).anyMatch(t -> t == c.mapMusic));
        Driver.waitFor("the map's track", () -> music.bass_playing && music.bass_last == c.mapMusic, 2000);

        // the villager's battle: its track, then the hero's blow (his sprite's effect 0, w_0)
        Driver.startTheVillagersBattle(activity);
        Driver.waitFor("the battle's track", () -> music.bass_playing && music.bass_last == 2, 10000);
        assertEquals(0, ((Mate) c.ownTeam.mate.getElement(0)).sprite.musicID);
        SoundPool pool = pool(c.battle.sexMu1);
        assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.w_0));
        Driver.fireUntil(activity, "the blow's sound", () -> shadowOf(pool).wasResourcePlayed(R.raw.w_0));
    }
}
