/*
 * Stand-in for the J2ME (MIDP) API on Android: javax.microedition.midlet.MIDlet.
 * notifyDestroyed ends the app through the runtime (org.meteoroid.core123.JavaApplicationManager);
 * performStartApp/performPauseApp/performDestroyApp are glue the runtime calls for the lifecycle.
 */
package javax.microedition.midlet;

import org.meteoroid.core123.JavaApplicationManager;

public abstract class MIDlet {

	protected MIDlet() {
	}

	protected abstract void startApp() throws MIDletStateChangeException;

	protected abstract void pauseApp();

	protected abstract void destroyApp(boolean unconditional) throws MIDletStateChangeException;

	public final void notifyDestroyed() {
		JavaApplicationManager.getInstance().notifyDestroyed();
	}

	public final void performStartApp() {
		try {
			startApp();
		} catch (MIDletStateChangeException e) {
		}
	}

	public final void performPauseApp() {
		pauseApp();
	}

	public final void performDestroyApp() {
		try {
			destroyApp(true);
		} catch (MIDletStateChangeException e) {
		}
	}
}
