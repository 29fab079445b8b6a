/*
 * Stand-in for the J2ME (MIDP) API on Android: javax.microedition.media.Control, what
 * Player.getControl hands out.
 */
package javax.microedition.media;

public interface Control {
}
