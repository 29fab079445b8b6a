/*
 * Stand-in for the J2ME (MIDP) API on Android: javax.microedition.lcdui.Display.
 * One Display per MIDlet; setCurrent shows a Canvas's view in the activity and calls showNotify.
 * getCurrent, showCurrent and hideCurrent are glue for the runtime (resume and pause).
 */
package javax.microedition.lcdui;

import java.util.HashMap;

import javax.microedition.midlet.MIDlet;

import org.meteoroid.core123.JavaApplicationManager;

public class Display {

	private static final HashMap<MIDlet, Display> displays = new HashMap<MIDlet, Display>();

	private Displayable current;

	private Display() {
	}

	public static synchronized Display getDisplay(MIDlet m) {
		Display d = displays.get(m);
		if (d == null) {
			d = new Display();
			displays.put(m, d);
		}
		return d;
	}

	public void setCurrent(Displayable next) {
		if (next == null)
			return;
		current = next;
		if (next instanceof Canvas) {
			Canvas c = (Canvas) next;
			JavaApplicationManager.getInstance().getMeteoroidActivity().changeContentView(c.getView());
			c.showNotify();
		}
	}

	public Displayable getCurrent() {
		return current;
	}

	public void showCurrent() {
		if (current instanceof Canvas)
			((Canvas) current).showNotify();
	}

	public void hideCurrent() {
		if (current instanceof Canvas)
			((Canvas) current).hideNotify();
	}
}
