/*
 * Stand-in for the J2ME (MIDP) API on Android: javax.microedition.lcdui.Font, over the text
 * metrics of an android.graphics.Paint. SIZE_SMALL is 12 px text, SIZE_MEDIUM 16 px.
 */
package javax.microedition.lcdui;

import android.graphics.Paint;

public class Font {

	public static final int FACE_SYSTEM = 0;
	public static final int FACE_PROPORTIONAL = 64;
	public static final int STYLE_PLAIN = 0;
	public static final int STYLE_ITALIC = 2;
	public static final int SIZE_SMALL = 8;
	public static final int SIZE_MEDIUM = 0;

	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private Font(int style, int size) {
		paint.setTextSize(size == SIZE_SMALL ? 12 : 16);
		if ((style & STYLE_ITALIC) != 0)
			paint.setTextSkewX(-0.25f);
	}

	/**
	 * This stub ignores the face and checks nothing, while MIDP throws IllegalArgumentException
	 * for an invalid face, style or size.
	 */
	public static Font getFont(int face, int style, int size) {
		return new Font(style, size);
	}

	public int getHeight() {
		Paint.FontMetricsInt m = paint.getFontMetricsInt();
		return m.descent - m.ascent;
	}

	public int stringWidth(String str) {
		return Math.round(paint.measureText(str));
	}

	public int charsWidth(char[] ch, int offset, int length) {
		return Math.round(paint.measureText(ch, offset, length));
	}

	public int charWidth(char ch) {
		return Math.round(paint.measureText(String.valueOf(ch)));
	}
}
