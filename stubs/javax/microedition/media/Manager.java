/*
 * Stand-in for the J2ME (MIDP) API on Android: javax.microedition.media.Manager.
 * Audio output is a device: the players it makes keep their state and play nothing.
 */
package javax.microedition.media;

import java.io.IOException;
import java.io.InputStream;

public class Manager {

	/** A player of the stream; a null stream throws IllegalArgumentException, as in MIDP. */
	public static Player createPlayer(InputStream stream, String type) throws IOException {
		if (stream == null)
			throw new IllegalArgumentException("no stream for " + type);
		return new Player(stream);
	}
}
