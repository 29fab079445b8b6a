/*
 * Stand-in for the J2ME (MIDP) API on Android: javax.microedition.media.control.VolumeControl.
 */
package javax.microedition.media.control;

import javax.microedition.media.Control;

public interface VolumeControl extends Control {

	/** Sets the level, 0 to 100, and returns the level set. */
	int setLevel(int level);
}
