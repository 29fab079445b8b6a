/*
 * Stand-in for the J2ME (MIDP) API on Android: javax.microedition.media.Player.
 * Audio output is a device: this player keeps its state (realized, prefetched, started, closed, level,
 * loop count) and plays nothing. close() releases the stream; deallocate() after close does nothing.
 */
package javax.microedition.media;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.control.VolumeControl;

public class Player {

	private static final int UNREALIZED = 100, REALIZED = 200, PREFETCHED = 300, STARTED = 400, CLOSED = 0;

	private final InputStream stream;

	private int state = UNREALIZED;

	private int loopCount = 1;

	private int level = 100;

	Player(InputStream stream) {
		this.stream = stream;
	}

	public void realize() {
		if (state == UNREALIZED)
			state = REALIZED;
	}

	public void prefetch() {
		realize();
		if (state == REALIZED)
			state = PREFETCHED;
	}

	/** -1 loops forever. */
	public void setLoopCount(int count) {
		loopCount = count;
	}

	public void start() {
		prefetch();
		if (state == PREFETCHED)
			state = STARTED;
	}

	public void close() {
		if (state == CLOSED)
			return;
		state = CLOSED;
		try {
			stream.close();
		} catch (IOException e) {
		}
	}

	public void deallocate() {
		if (state == PREFETCHED || state == STARTED)
			state = REALIZED;
	}

	/** "VolumeControl" sets this player's level (0 to 100); no other control is offered. */
	public Control getControl(String type) {
		if (!type.equals("VolumeControl"))
			return null;
		return new VolumeControl() {
			public int setLevel(int l) {
				level = Math.max(0, Math.min(100, l));
				return level;
			}
		};
	}
}
