/*
 * Stand-in for the J2ME (MIDP) API on Android: javax.microedition.lcdui.Image, over an
 * android.graphics.Bitmap. Images named "/name" are read from the game's resources through the
 * runtime's device (DeviceManager.device.getResourceAsStream).
 */
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.meteoroid.core123.DeviceManager;

public class Image {

	final Bitmap bitmap;

	private Image(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/** Reads and decodes the image resource; a missing or undecodable file throws IOException. */
	public static Image createImage(String name) throws IOException {
		InputStream in = DeviceManager.device.getResourceAsStream(name);
		if (in == null)
			throw new IOException("no image " + name);
		Bitmap b;
		try {
			b = BitmapFactory.decodeStream(in);
		} finally {
			in.close();
		}
		if (b == null)
			throw new IOException("cannot decode " + name);
		return new Image(b);
	}

	/** A mutable image, white as in MIDP. */
	public static Image createImage(int w, int h) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xffffffff);
		return new Image(b);
	}

	public static Image createImage(byte[] data, int off, int len) {
		Bitmap b = BitmapFactory.decodeByteArray(data, off, len);
		if (b == null)
			throw new IllegalArgumentException("cannot decode image data");
		return new Image(b);
	}

	public static Image createRGBImage(int[] argb, int w, int h, boolean processAlpha) {
		return new Image(rgbBitmap(argb, 0, w, w, h, processAlpha));
	}

	/** A w x h bitmap of the ARGB pixels; without processAlpha every pixel is opaque. */
	static Bitmap rgbBitmap(int[] argb, int offset, int scan, int w, int h, boolean processAlpha) {
		if (!processAlpha) {
			int[] opaque = new int[w * h];
			for (int j = 0; j < h; j++)
				for (int i = 0; i < w; i++)
					opaque[j * w + i] = 0xff000000 | argb[offset + j * scan + i];
			argb = opaque;
			offset = 0;
			scan = w;
		}
		return Bitmap.createBitmap(argb, offset, scan, w, h, Bitmap.Config.ARGB_8888);
	}

	public void getRGB(int[] argb, int offset, int scanlength, int x, int y, int w, int h) {
		bitmap.getPixels(argb, offset, scanlength, x, y, w, h);
	}

	public Graphics getGraphics() {
		return new Graphics(new android.graphics.Canvas(bitmap), bitmap.getWidth(), bitmap.getHeight());
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}
}
