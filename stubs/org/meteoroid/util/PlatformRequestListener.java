/*
 * Plain stand-in for the MIDlet host runtime: the receiver of a MIDlet's platform requests
 * (open a URL, dial a number).
 */
package org.meteoroid.util;

import javax.microedition.io.ConnectionNotFoundException;

public interface PlatformRequestListener {

    boolean platformRequest(String url) throws ConnectionNotFoundException;
}
