/*
 * Stand-in for the runtime's sound-effect pool (javax.microedition.media.MySoundPool, not part of
 * MIDP): hands on to android.media.SoundPool. put loads a raw resource under a key; playSound
 * plays it at the music stream's volume.
 */
package javax.microedition.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

public class MySoundPool {

	private final SoundPool pool;

	private final SparseIntArray sounds = new SparseIntArray();

	public MySoundPool(int maxStreams) {
		pool = new SoundPool.Builder().setMaxStreams(maxStreams).build();
	}

	public void put(int key, Context context, int rawResId, int priority) {
		sounds.put(key, pool.load(context, rawResId, priority));
	}

	/** Plays the sound under key, repeated loop more times (0 plays it once), at the rate given. */
	public void playSound(int key, int loop, float rate, Context context) {
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		float vol = am.getStreamVolume(AudioManager.STREAM_MUSIC)
				/ (float) am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		pool.play(sounds.get(key), vol, vol, 1, loop, rate);
	}
}
