/*
 * Stand-in for the J2ME (MIDP) API on Android: javax.microedition.io.ConnectionNotFoundException.
 */
package javax.microedition.io;

import java.io.IOException;

public class ConnectionNotFoundException extends IOException {

	public ConnectionNotFoundException(String message) {
		super(message);
	}
}
