/*
 * Stand-in for the J2ME (MIDP) API on Android: javax.microedition.lcdui.Displayable,
 * the base of what Display shows. The game shows only a Canvas.
 */
package javax.microedition.lcdui;

public abstract class Displayable {
}
