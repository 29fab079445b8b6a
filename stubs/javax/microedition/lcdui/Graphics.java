/*
 * Stand-in for the J2ME (MIDP) API on Android: javax.microedition.lcdui.Graphics, drawing
 * through an android.graphics.Canvas. Anchor 0 means TOP|LEFT; setClip replaces the clip;
 * translate is cumulative; colours are opaque. The TRANS_* constants are kept here as well,
 * with the values MIDP gives them in Sprite, because the game reads them here.
 */
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

public class Graphics {

	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int LEFT = 4;
	public static final int TOP = 16;

	public static final int TRANS_NONE = 0;
	public static final int TRANS_MIRROR_ROT180 = 1;
	public static final int TRANS_MIRROR = 2;
	public static final int TRANS_ROT180 = 3;
	public static final int TRANS_MIRROR_ROT270 = 4;
	public static final int TRANS_ROT90 = 5;
	public static final int TRANS_ROT270 = 6;
	public static final int TRANS_MIRROR_ROT90 = 7;

	private final android.graphics.Canvas canvas;

	private final int base;

	private int tx, ty;

	private final Paint paint = new Paint();

	private final Paint bitmapPaint = new Paint();

	private final Matrix matrix = new Matrix();

	private static final Font DEFAULT_FONT = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);

	private Font font = DEFAULT_FONT;

	/** A Graphics for a surface of w x h pixels: no translation, the whole surface as clip, black. */
	Graphics(android.graphics.Canvas canvas, int w, int h) {
		this.canvas = canvas;
		base = canvas.save();
		paint.setColor(0xff000000);
		setClip(0, 0, w, h);
	}

	public void setColor(int rgb) {
		paint.setColor(0xff000000 | rgb);
	}

	public void setColor(int r, int g, int b) {
		setColor((r & 0xff) << 16 | (g & 0xff) << 8 | (b & 0xff));
	}

	/** null gives the default font, as in MIDP. */
	public void setFont(Font f) {
		font = f != null ? f : DEFAULT_FONT;
	}

	public void translate(int dx, int dy) {
		tx += dx;
		ty += dy;
	}

	/** Replaces the clip with the rectangle, in translated coordinates. */
	public void setClip(int x, int y, int w, int h) {
		canvas.restoreToCount(base);
		canvas.save();
		canvas.clipRect(x + tx, y + ty, x + tx + w, y + ty + h);
	}

	public void fillRect(int x, int y, int w, int h) {
		if (w <= 0 || h <= 0)
			return;
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(x + tx, y + ty, x + tx + w, y + ty + h, paint);
	}

	/** The outline covers w+1 by h+1 pixels, as in MIDP. */
	public void drawRect(int x, int y, int w, int h) {
		if (w < 0 || h < 0)
			return;
		fillRect(x, y, w + 1, 1);
		fillRect(x, y + h, w + 1, 1);
		fillRect(x, y, 1, h + 1);
		fillRect(x + w, y, 1, h + 1);
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		if (x1 == x2 || y1 == y2) {
			fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1) + 1, Math.abs(y2 - y1) + 1);
			return;
		}
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		canvas.drawLine(x1 + tx + .5f, y1 + ty + .5f, x2 + tx + .5f, y2 + ty + .5f, paint);
	}

	public void drawRoundRect(int x, int y, int w, int h, int arcW, int arcH) {
		if (w < 0 || h < 0)
			return;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		canvas.drawRoundRect(new RectF(x + tx + .5f, y + ty + .5f, x + tx + w + .5f, y + ty + h + .5f),
				arcW / 2f, arcH / 2f, paint);
	}

	/** Left edge of a box w wide at x with the anchor's horizontal part. */
	private static int ax(int x, int w, int anchor) {
		return (anchor & HCENTER) != 0 ? x - w / 2 : x;
	}

	/** Top edge of a box h high at y with the anchor's vertical part. */
	private static int ay(int y, int h, int anchor) {
		return (anchor & VCENTER) != 0 ? y - h / 2 : y;
	}

	public void drawImage(Image img, int x, int y, int anchor) {
		Bitmap b = img.bitmap;
		canvas.drawBitmap(b, ax(x, b.getWidth(), anchor) + tx, ay(y, b.getHeight(), anchor) + ty, bitmapPaint);
	}

	/**
	 * Draws the region (xSrc,ySrc,w,h) of src turned by one of the eight MIDP transforms; the
	 * anchor places the turned region.
	 */
	public void drawRegion(Image src, int xSrc, int ySrc, int w, int h, int transform, int xDst, int yDst,
			int anchor) {
		boolean swap = transform >= TRANS_MIRROR_ROT270;
		int dw = swap ? h : w, dh = swap ? w : h;
		int x = ax(xDst, dw, anchor) + tx, y = ay(yDst, dh, anchor) + ty;
		matrix.setTranslate(-xSrc, -ySrc);
		if (transform == TRANS_MIRROR || transform == TRANS_MIRROR_ROT180 || transform == TRANS_MIRROR_ROT90
				|| transform == TRANS_MIRROR_ROT270) {
			matrix.postScale(-1, 1);
			matrix.postTranslate(w, 0);
		}
		if (transform == TRANS_ROT90 || transform == TRANS_MIRROR_ROT90) {
			matrix.postRotate(90);
			matrix.postTranslate(h, 0);
		} else if (transform == TRANS_ROT180 || transform == TRANS_MIRROR_ROT180) {
			matrix.postRotate(180);
			matrix.postTranslate(w, h);
		} else if (transform == TRANS_ROT270 || transform == TRANS_MIRROR_ROT270) {
			matrix.postRotate(270);
			matrix.postTranslate(0, w);
		}
		matrix.postTranslate(x, y);
		canvas.save();
		canvas.clipRect(x, y, x + dw, y + dh);
		canvas.drawBitmap(src.bitmap, matrix, bitmapPaint);
		canvas.restore();
	}

	public void drawRGB(int[] argb, int offset, int scanlength, int x, int y, int w, int h, boolean processAlpha) {
		if (w <= 0 || h <= 0)
			return;
		Bitmap b = Image.rgbBitmap(argb, offset, scanlength, w, h, processAlpha);
		canvas.drawBitmap(b, x + tx, y + ty, bitmapPaint);
		b.recycle();
	}

	/** Draws the text in the current font and colour; TOP is the top of the text box, not the baseline. */
	public void drawString(String str, int x, int y, int anchor) {
		Paint p = font.paint;
		p.setColor(paint.getColor());
		float left = (anchor & HCENTER) != 0 ? x - p.measureText(str) / 2 : x;
		canvas.drawText(str, left + tx, y + ty - p.getFontMetricsInt().ascent, p);
	}
}
