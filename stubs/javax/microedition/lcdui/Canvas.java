/*
 * Stand-in for the J2ME (MIDP) API on Android: javax.microedition.lcdui.Canvas.
 * The canvas paints into an off-screen bitmap of the device profile's screen size (480x320) on the thread
 * that calls serviceRepaints, and shows it through an Android View scaled to the view's size.
 * Touches reach pointerPressed/Dragged/Released in canvas coordinates; keys reach
 * keyPressed/keyReleased as J2ME codes and are not consumed, so the activity still gets them.
 */
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.meteoroid.core123.DeviceManager;
import org.meteoroid.core123.JavaApplicationManager;

public abstract class Canvas extends Displayable {

	public static final int UP = 1;
	public static final int DOWN = 6;
	public static final int LEFT = 2;
	public static final int RIGHT = 5;
	public static final int FIRE = 8;
	public static final int KEY_NUM0 = 48;
	public static final int KEY_NUM9 = 57;

	private final int W = DeviceManager.device.getScreenSize("width"), H = DeviceManager.device.getScreenSize("height");

	private final Bitmap frame = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);

	private boolean repaintPending;

	private volatile View view;

	protected Canvas() {
	}

	public int getWidth() {
		return W;
	}

	public int getHeight() {
		return H;
	}

	/** The canvas always covers the whole screen. */
	public void setFullScreenMode(boolean mode) {
	}

	public void repaint() {
		repaintPending = true;
	}

	/** Paints a pending repaint into the off-screen frame now, then has the view show it. */
	public void serviceRepaints() {
		if (!repaintPending)
			return;
		repaintPending = false;
		synchronized (frame) {
			try {
				paint(new Graphics(new android.graphics.Canvas(frame), W, H));
			} catch (RuntimeException e) {
				// As on a handset, a failing paint is reported and the caller goes on.
				e.printStackTrace();
			}
		}
		if (view != null)
			view.postInvalidate();
	}

	protected abstract void paint(Graphics g);

	protected void showNotify() {
	}

	protected void hideNotify() {
	}

	protected void keyPressed(int keyCode) {
	}

	protected void keyReleased(int keyCode) {
	}

	protected void pointerPressed(int x, int y) {
	}

	protected void pointerDragged(int x, int y) {
	}

	protected void pointerReleased(int x, int y) {
	}

	/** Maps J2ME codes, the number keys 2/4/5/6/8 and Android's DPAD codes to game actions; 0 otherwise. */
	public int getGameAction(int keyCode) {
		switch (keyCode) {
		case -1: case 50: case KeyEvent.KEYCODE_DPAD_UP:
			return UP;
		case -2: case 56: case KeyEvent.KEYCODE_DPAD_DOWN:
			return DOWN;
		case -3: case 52: case KeyEvent.KEYCODE_DPAD_LEFT:
			return LEFT;
		case -4: case 54: case KeyEvent.KEYCODE_DPAD_RIGHT:
			return RIGHT;
		case -5: case 53: case KeyEvent.KEYCODE_DPAD_CENTER:
			return FIRE;
		default:
			return 0;
		}
	}

	/** The J2ME code of an Android key: DPAD -1..-5, digits 48..57, any other key its own code. */
	private static int j2meKey(int code) {
		switch (code) {
		case KeyEvent.KEYCODE_DPAD_UP: return -1;
		case KeyEvent.KEYCODE_DPAD_DOWN: return -2;
		case KeyEvent.KEYCODE_DPAD_LEFT: return -3;
		case KeyEvent.KEYCODE_DPAD_RIGHT: return -4;
		case KeyEvent.KEYCODE_DPAD_CENTER: return -5;
		}
		if (code >= KeyEvent.KEYCODE_0 && code <= KeyEvent.KEYCODE_9)
			return KEY_NUM0 + code - KeyEvent.KEYCODE_0;
		return code;
	}

	/** The view that shows this canvas, made on first use with the activity as its Context. */
	public synchronized View getView() {
		if (view == null)
			view = new CanvasView();
		return view;
	}

	private class CanvasView extends View {

		private final Paint scale = new Paint(Paint.FILTER_BITMAP_FLAG);

		private final Rect dst = new Rect();

		CanvasView() {
			super(JavaApplicationManager.getInstance().getMeteoroidActivity());
			setFocusable(true);
			setFocusableInTouchMode(true);
		}

		@Override
		protected void onAttachedToWindow() {
			super.onAttachedToWindow();
			requestFocus();
		}

		@Override
		protected void onDraw(android.graphics.Canvas c) {
			dst.set(0, 0, getWidth(), getHeight());
			synchronized (frame) {
				c.drawBitmap(frame, null, dst, scale);
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent e) {
			int x = (int) (e.getX() * W / getWidth());
			int y = (int) (e.getY() * H / getHeight());
			switch (e.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				pointerPressed(x, y);
				break;
			case MotionEvent.ACTION_MOVE:
				pointerDragged(x, y);
				break;
			case MotionEvent.ACTION_UP:
				pointerReleased(x, y);
				break;
			}
			return true;
		}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent e) {
			keyPressed(j2meKey(keyCode));
			return false;
		}

		@Override
		public boolean onKeyUp(int keyCode, KeyEvent e) {
			keyReleased(j2meKey(keyCode));
			return false;
		}
	}
}
