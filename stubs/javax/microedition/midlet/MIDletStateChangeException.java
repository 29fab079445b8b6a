/*
 * Stand-in for the J2ME (MIDP) API on Android: javax.microedition.midlet.MIDletStateChangeException.
 */
package javax.microedition.midlet;

public class MIDletStateChangeException extends Exception {
}
