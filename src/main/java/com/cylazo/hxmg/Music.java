/*
 * Plays looping MP3 background tracks through one Player and short effects through two MySoundPool
 * instances. bass_play closes any current track before starting /t_<id>.mp3 and sets
 * CCanvas.SoundOnOff to false; bass_stop sets it to true, and bass_wPlayer plays an effect only
 * while it is false. bass_last is shared, because InitWPlayer also writes it, so bass_play
 * compares against whichever of the two was called last.
 */
package com.cylazo.hxmg;

import javax.microedition.media.Manager;
import javax.microedition.media.MySoundPool;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

import org.meteoroid.core123.DeviceManager;

public class Music {

	public Player bass_activePlayer;

	public VolumeControl bass_vc;

	/**
	 * setMusicVol doubles this into the player's level, so the default gives 40.
	 */
	public int vol = 20;

	public int bass_last = -1;

	public boolean bass_playing;

	MySoundPool sound;

	MySoundPool sound2;

	// Create an audio player with a null source.
	public void bass_fixFlashBug() {
		try {
			Manager.createPlayer(null, "audio/mpeg");
		} catch (Exception e) {
		}
	}

	public void bass_play(int id) {
		// Restarting the same track is skipped while it is still playing; an id of -1 is recorded
		// but plays nothing.
		if (CCanvas.isMusic && (bass_last != id || !bass_playing)) {
			bass_last = id;
			if (bass_last != -1) {
				int n = -1;
				try {
					// bass_stop runs first, so if creating the new player fails, the state is left
					// as stopped with bass_playing false.
					bass_stop();
					bass_activePlayer = Manager.createPlayer(DeviceManager.device.
							getResourceAsStream("/t_" + id + ".mp3"), "audio/mpeg");
					bass_activePlayer.realize();
					bass_activePlayer.prefetch();
					// A loop count of -1 repeats the track until it is stopped.
					bass_activePlayer.setLoopCount(n);
					bass_activePlayer.start();
					bass_vc = (VolumeControl) bass_activePlayer.getControl("VolumeControl");
					bass_playing = true;
					CCanvas.SoundOnOff = false;
				} catch (Throwable ex) {
				}
			}
		}
	}

	public void bass_wFixFlashBug() {
		try {
			Manager.createPlayer(null, "audio/x-wav");
		} catch (Exception e) {
		}
	}

	public void bass_wPlayer(int id) {
		try {
			if (!CCanvas.SoundOnOff) {
				if (id == 0)
					sound.playSound(0, 0, 1, MeteoroidActivity.instance);
				else
					sound2.playSound(0, 0, 1, MeteoroidActivity.instance);
				System.out.println("战斗音效");
			}
		} catch (Throwable ex) {
		}
	}

	public void InitWPlayer(int id) {
		// Loads effect 0 into sound and any other id into sound2; -1, or the id already held in
		// bass_last, is skipped.
		if (id != -1 && bass_last != id) {
			bass_last = id;
			try {
				if (id == 0) {
					sound = new MySoundPool(1);
					sound.put(0, MeteoroidActivity.instance
							.getApplicationContext(), R.raw.w_0, 1);
				} else {
					sound2 = new MySoundPool(1);
					sound2.put(0, MeteoroidActivity.instance
							.getApplicationContext(), R.raw.w_1, 1);
				}
			} catch (Throwable ex) {
			}
		}
	}

	public void bass_stop() {
		bass_playing = false;
		CCanvas.SoundOnOff = true;
		try {
			if (bass_activePlayer != null) {
				bass_activePlayer.close();
				bass_activePlayer.deallocate();
				bass_activePlayer = null;
				bass_vc = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void setMusicVol() {
		// Without a playing track the control is dropped, so the level is only set on a live
		// player.
		if (!bass_playing)
			bass_vc = null;
		if (bass_vc != null){
			bass_vc.setLevel(vol*2);
		}
	}
}
