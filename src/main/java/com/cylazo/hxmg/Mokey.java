/*
 * Runs an on-screen virtual joystick anchored at the bottom-left of a 480×320 screen. The pointer
 * methods turn a touch position into a direction code and move the knob position yuanx1/yuany1,
 * which follows the finger inside radius r and is held on the rim outside it. They also record the
 * touch in csx/csy and jx1/jy1. MOxyReleased recentres the knob and clears CCanvas.dirpressed, and
 * drawMokey picks the base or pressed image from those flags. Distances come from the integer sqrt
 * below, so no floating point is used.
 */
package com.cylazo.hxmg;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Mokey {
	/**
	 * Screen size in pixels; the joystick is anchored to the bottom edge, and drawMokey clips to
	 * this whole area.
	 */
	static int gameWidth = 480;
	static int gameHeight = 320;

	static int r = 51;// 虚拟按钮半径
	static int jux = 6;// 虚拟按钮X坐标
	static int juy = 6;// 虚拟按钮Y坐标
	/**
	 * yuanx0/yuany0 are the fixed centre, (57, 263) with these values; yuanx1/yuany1 start there
	 * and hold the knob position that the pointer methods move.
	 */
	static int yuanx0 = jux + r;// 第一个中心点X坐标
	static int yuany0 = gameHeight - juy - r;// 第一个中心点Y坐标
	static int yuanx1 = jux + r;// 第二个中心点X坐标
	static int yuany1 = gameHeight - juy - r;// 第二个中心点Y坐标
	public static boolean mob;
	public static Image imgtuodong;
	public static int jx1;
	public static int jy1;
	public static int jx2;
	public static int jy2;
	public static int csx;
	public static int csy;

	/**
	 * True when the integer-truncated distance between the two points is strictly less than r, so
	 * a point exactly r away counts as outside.
	 */
	public static boolean mob(int x1, int y1, int x2, int y2, int r) {
		int diatance = 1;
		diatance = (int) sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
		if (r > diatance) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * id picks the direction scheme: 0 gives four directions as in getMOxyPressed, 1 adds the two
	 * upper diagonals (5 on the left, 6 on the right), and 2 gives all eight, with 7 and 8 as the
	 * lower diagonals; 0 means no direction.
	 */
	public static int getMOxyDragged(int id, int x, int y) {
		// Touches within 20 pixels of the centre are a dead zone: 0 is returned and no state
		// changes.
		if (mob(yuanx0, yuany0, x, y, 20))
			return 0;
		csx = x;
		csy = y;
		// Offsets from the centre, with y flipped so that a positive jy1 means above the centre.
		jx1 = x - jux - r;
		jy1 = gameHeight - y - r - juy;
		// Replacing a zero component with 1 keeps xie1 at least 1 for the divisions that follow.
		if (jx1 == 0)
			jx1 = 1;
		if (jy1 == 0)
			jy1 = 1;
		int xie1 = (int) sqrt(jx1 * jx1 + jy1 * jy1);
		// cos1 and sin1 are the direction's cosine and sine scaled by 1000.
		int cos1 = jx1 * 1000 / xie1;// cos
		int sin1 = jy1 * 1000 / xie1;// sin

		// x2 and y2 - 2*y3 give the point on the rim at this angle; subtracting the sine term
		// turns it back into screen y, where down is positive.
		int x2 = r * cos1 / 1000 + r + jux;
		int y2 = r * sin1 / 1000 + gameHeight - r - juy;
		int y3 = r * sin1 / 1000;
		// Inside radius r the knob follows the finger; outside it, the knob is held on the rim.
		if (mob(yuanx0, yuany0, x, y, r)) {
			yuanx1 = x;
			yuany1 = y;
		} else {
			yuanx1 = x2;
			yuany1 = y2 - y3 * 2;
		}
		// cos1 becomes hundredths (-100..100), so 70 is about cos 45°. Example: a touch at (107,
		// 263) gives jx1 50, jy1 0→1, xie1 50 and cos1 100, so case 0 returns 4, and the knob sits
		// on the touch because 50 < 51.
		cos1 = cos1 / 10;
		switch (id) {
		case 0:
			if (cos1 >= -70 && cos1 < 70 && y < gameHeight - r - juy)// 上
			{
				return 1;
			}
			if (cos1 >= -70 && cos1 < 70 && y >= gameHeight - r - juy)// 下
			{
				return 2;
			}
			// A cos1 of exactly -70 already matched a branch above, so this branch only sees
			// steeper left angles.
			if (cos1 <= -70 && x <= r + jux)// 左
			{
				return 3;
			}
			if (cos1 >= 70 && x > r + jux)// 右
			{
				return 4;
			}
			break;
		case 1:
			// Diagonals are split out only when the touch is at least 22 pixels from the centre;
			// closer in, only left or right can be returned, otherwise 0.
			if (xie1 >= 22)
			// 斜方向
			{
				if (cos1 >= -40 && cos1 < 35 && y < gameHeight - r - juy) {
					return 1;
				}
				if (cos1 >= -90 && cos1 < -40 && y < gameHeight - r - juy) {
					return 5;
				}
				if (cos1 >= 35 && cos1 < 90 && y < gameHeight - r - juy) {
					return 6;
				}
				// In scheme 1, everything below the centre line with cos1 in [-90, 90) collapses
				// to 2; scheme 2 splits it into 2, 7 and 8.
				if (cos1 >= -90 && cos1 < 90 && y >= gameHeight - r - juy)// 下
				{
					return 2;
				}
				if (cos1 <= -90 && x <= r + jux)// 左
				{
					return 3;
				}
				if (cos1 >= 90)// 右
				{
					if (x > r + jux) {
						return 4;
					}
				}
			} else {
				if (cos1 <= -90 && x <= r + jux)// 左
				{
					return 3;
				}

				if (cos1 >= 90)// 右
				{
					if (x > r + jux) {
						return 4;
					}
				}
			}
			break;
		case 2:
			if (xie1 >= 22)
			// 斜方向
			{
				if (cos1 >= -40 && cos1 < 35 && y < gameHeight - r - juy) {
					return 1;
				}
				if (cos1 >= -90 && cos1 < -40 && y < gameHeight - r - juy) {
					return 5;
				}
				if (cos1 >= 35 && cos1 < 90 && y < gameHeight - r - juy) {
					return 6;
				}
				if (cos1 >= -40 && cos1 < 35 && y >= gameHeight - r - juy) {
					return 2;
				}
				if (cos1 >= -90 && cos1 < -40 && y >= gameHeight - r - juy) {
					return 7;
				}
				if (cos1 >= 35 && cos1 < 90 && y >= gameHeight - r - juy) {
					return 8;
				}
					
				if (cos1 <= -90 && x <= r + jux)// 左
				{
					return 3;
				}
				if (cos1 >= 90)// 右
				{
					if (x > r + jux) {
						return 4;
					}
				}
			} else {
				if (cos1 <= -90 && x <= r + jux)// 左
				{
					return 3;
				}

				if (cos1 >= 90)// 右
				{
					if (x > r + jux) {
						return 4;
					}
				}
			}
			break;
		}
		return 0;
	}

	/**
	 * Applies the four-direction rules of getMOxyDragged's case 0, with the same dead zone and
	 * knob update, and returns 0 when nothing matches.
	 */
	public static int getMOxyPressed(int x, int y) {
		int id = 0;
		if (mob(yuanx0, yuany0, x, y, 20))
			return id;
		csx = x;
		csy = y;
		jx1 = x - jux - r;
		jy1 = gameHeight - y - r - juy;
		if (jx1 == 0)
			jx1 = 1;
		if (jy1 == 0)
			jy1 = 1;
		int xie1 = (int) sqrt(jx1 * jx1 + jy1 * jy1);
		int cos1 = jx1 * 1000 / xie1;// cos
		int sin1 = jy1 * 1000 / xie1;// sin

		int x2 = r * cos1 / 1000 + r + jux;
		int y2 = r * sin1 / 1000 + gameHeight - r - juy;
		int y3 = r * sin1 / 1000;
		if (mob(yuanx0, yuany0, x, y, r)) {
			yuanx1 = x;
			yuany1 = y;
		} else {
			yuanx1 = x2;
			yuany1 = y2 - y3 * 2;
		}
		cos1 = cos1 / 10;
		if (cos1 >= -70 && cos1 < 70 && y < gameHeight - r - juy)// 上
		{
			return 1;
		}
		if (cos1 >= -70 && cos1 < 70 && y >= gameHeight - r - juy)// 下
		{
			return 2;
		}
		if (cos1 <= -70 && x <= r + jux)// 左
		{
			return 3;
		}
		if (cos1 >= 70 && x > r + jux)// 右
		{
			return 4;
		}
		return 0;
	}

	/**
	 * Recentres the knob and clears the first four direction flags, which also switches drawMokey
	 * back to the base image.
	 */
	public static void MOxyReleased() {
		yuanx1 = yuanx0;
		yuany1 = yuany0;
		for (int i = 0; i < 4; i++) {
			CCanvas.dirpressed[i] = false;
		}
	}

	public static void drawMokey(Graphics g) {
		// The base image is loaded on the first draw and stays null if loading fails.
		if (imgtuodong == null) {
			imgtuodong = loadImage("/bt0.png");
		}
		g.setClip(0, 0, gameWidth, gameHeight);

		// While any direction is held, CCanvas.bt[8] is drawn instead, 20 pixels further left and
		// lower than the base image's corner.
		if (CCanvas.dirpressed[0] || CCanvas.dirpressed[1]
				|| CCanvas.dirpressed[2] || CCanvas.dirpressed[3])
			g.drawImage(CCanvas.bt[8], jux - 20,
					gameHeight - CCanvas.bt[8].getHeight() - juy
							+ 20, 0);
		else
			g.drawImage(imgtuodong, jux, gameHeight - imgtuodong.getHeight()
					- juy, 0);// 原点
	}

	/**
	 * Returns null instead of throwing when the image cannot be created, and prints the name.
	 */
	public static Image loadImage(String name) {
		Image t;
		try {
			t = Image.createImage(name);
		} catch (Exception e) {
			System.out.println("Not find Image " + name);
			t = null;
		}

		return t;
	}

	/**
	 * Given an estimate xn of the root of x, returns whichever of xn-1, xn and xn+1 has its square
	 * nearest x; comparitor1 is |x - (xn-1)²| and comparitor2 is (xn+1)² - x. Example: x 2501 with
	 * xn 50 gives 1, 100 and 100, so 50 is kept.
	 */
	private static long adjustment(long x, long xn) {
		long comparitor0, comparitor1, comparitor2, twice_xn;
		long difference = (xn * xn) - x;
		if (difference < 0)
			comparitor0 = -difference;
		else
			comparitor0 = difference;
		twice_xn = (xn << 1);
		difference = (x - (xn * xn) + twice_xn) - 1;
		if (difference < 0)
			comparitor1 = -difference;
		else
			comparitor1 = difference;
		difference = ((xn * xn) + twice_xn + 1) - x;
		comparitor2 = difference;
		if (comparitor0 > comparitor1)
			if (comparitor1 > comparitor2)
				xn++;
			else
				xn--;
		else if (comparitor0 > comparitor2)
			xn++;
		return xn;
	}

	/**
	 * Root estimates indexed by the top bits of x; sqrt shifts x to pick an entry and scales the
	 * entry back to x's range.
	 */
	private static final int[] sqrtTab = { 0, 16, 22, 27, 32, 35, 39, 42, 45,
			48, 50, 53, 55, 57, 59, 61, 64, 65, 67, 69, 71, 73, 75, 76, 78, 80,
			81, 83, 84, 86, 87, 89, 90, 91, 93, 94, 96, 97, 98, 99, 101, 102,
			103, 104, 106, 107, 108, 109, 110, 112, 113, 114, 115, 116, 117,
			118, 119, 120, 121, 122, 123, 124, 125, 126, 128, 128, 129, 130,
			131, 132, 133, 134, 135, 136, 137, 138, 139, 140, 141, 142, 143,
			144, 144, 145, 146, 147, 148, 149, 150, 150, 151, 152, 153, 154,
			155, 155, 156, 157, 158, 159, 160, 160, 161, 162, 163, 163, 164,
			165, 166, 167, 167, 168, 169, 170, 170, 171, 172, 173, 173, 174,
			175, 176, 176, 177, 178, 178, 179, 180, 181, 181, 182, 183, 183,
			184, 185, 185, 186, 187, 187, 188, 189, 189, 190, 191, 192, 192,
			193, 193, 194, 195, 195, 196, 197, 197, 198, 199, 199, 200, 201,
			201, 202, 203, 203, 204, 204, 205, 206, 206, 207, 208, 208, 209,
			209, 210, 211, 211, 212, 212, 213, 214, 214, 215, 215, 216, 217,
			217, 218, 218, 219, 219, 220, 221, 221, 222, 222, 223, 224, 224,
			225, 225, 226, 226, 227, 227, 228, 229, 229, 230, 230, 231, 231,
			232, 232, 233, 234, 234, 235, 235, 236, 236, 237, 237, 238, 238,
			239, 240, 240, 241, 241, 242, 242, 243, 243, 244, 244, 245, 245,
			246, 246, 247, 247, 248, 248, 249, 249, 250, 250, 251, 251, 252,
			252, 253, 253, 254, 254, 255 };

	// 整数平方根：查表取初值，必要时做牛顿迭代，再用 adjustment 修正
	static long sqrt(long x) {
		long xn;
		// A negative x returns -1. From 16777216 up two Newton steps run, from 65536 up one, and
		// below 65536 none before adjustment.
		if (x >= 65536) {
			if (x >= 16777216) {
				if (x >= 268435456) {
					if (x >= 1073741824)
						xn = sqrtTab[(int) (x >> 24)] << 8;
					else
						xn = sqrtTab[(int) (x >> 22)] << 7;
				} else if (x >= 67108864)
					xn = sqrtTab[(int) (x >> 20)] << 6;
				else
					xn = sqrtTab[(int) (x >> 18)] << 5;
				xn = (xn + 1 + (x / xn)) >> 1;
				xn = (xn + 1 + (x / xn)) >> 1;
				return adjustment(x, xn);
			}
			if (x >= 1048576) {
				if (x >= 4194304)
					xn = (long) sqrtTab[(int) (x >> 16)] << 4;
				else
					xn = (long) sqrtTab[(int) (x >> 14)] << 3;
			} else if (x >= 262144)
				xn = (long) sqrtTab[(int) (x >> 12)] << 2;
			else
				xn = (long) sqrtTab[(int) (x >> 10)] << 1;
			xn = (xn + 1 + (x / xn)) >> 1;
			return adjustment(x, xn);
		}
		if (x >= 256) {
			if (x >= 4096) {
				if (x >= 16384)
					xn = sqrtTab[(int) (x >> 8)] + 1;
				else
					xn = (sqrtTab[(int) (x >> 6)] >> 1) + 1;
			} else if (x >= 1024)
				xn = (sqrtTab[(int) (x >> 4)] >> 2) + 1;
			else
				xn = (sqrtTab[(int) (x >> 2)] >> 3) + 1;
			return adjustment(x, xn);
		}
		return x >= 0 ? adjustment(x, (sqrtTab[(int) x] >> 4)) : -1;
	}
}
