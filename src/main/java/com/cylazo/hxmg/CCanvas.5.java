package com.cylazo.hxmg;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class CCanvas extends Canvas implements Runnable {

	public static short SCREEN_W = 480;

	public static short SCREEN_H = 320;

	public static int ANCHOR = 0;

	public static byte gameStatus = 1;

	public static byte FONT_ROW_SIZE = 36;

	public static byte FONT_WIDTH = 0;
	public static byte FONT_HIGHT = 0;

	public static Map map = null;

	public static int keyPrCode = 0;
	public static int gameKeyReCode = 0;
	public static int keyReCode = 0;

	public static Image[] menuImage = null;
	public static Image infoImage = null;
	public static Image mBackImage = null;
	public static Image selMImage2 = null;

	MyButton ButtonAsk;
	MyButton ButtonBack;
	MyButton ButtonFly;
	MyButton ButtonSure;
	MyButton ButtonTrue;

	public boolean is_tubiao;
	public SMS sms_fai;
	public Image[] imgtubiao = new Image[3];

	public short num = 0;
	public short fontSize = 0;

	public short fontIndex = 0;

	public int[] fontColor = new int[] { 0xffffff, 0xe97002, 0xf6ba00, 0xf90007 };

	public boolean drawRighMenu = false;

	public String[] rigMenuInfo = new String[] { "状 态", "装 备", "背 包", "队 伍", "任 务", "地 图", "系 统" };

	public byte selLMIndex = 0;

	public boolean drawMissionInfo = false;

	public boolean isRunSPS = false;

	public String missionInfo;
	public byte dmcID;

	public byte isDrawAlterType;

	public boolean isBackIn;// 是否电影模式
	public short drawBackH;
	int weatherType;

	public byte drawMNT;
	public short drawMNMeasure;

	Image wtImage;

	public boolean isFlash;
	byte flashType;
	public byte[] menuMeasure;
	public boolean isMenu;
	public byte menuMove;

	public boolean DrawRect;
	String mapName;
	public void drawWeather(Graphics g) {
		switch (weatherType) {
		case 1:
			// The strip is built once and reused on later frames. It is 20 pixels high, so it is
			// tiled every 20 pixels down the screen.
			if (wtImage == null)
				wtImage = createWatherImage(0x000000, 160, SCREEN_W, 20);
			drawRString(g, "风暴", SCREEN_W - (FONT_WIDTH << 1) - 71, 2, 0xffff00, 0xcc8f33);
			if (wtImage != null)
				for (int i = 0; i < SCREEN_H; i += 20)
					drawImage(g, wtImage, 0, i, ANCHOR);
			break;
		case 3:
			if (wtImage == null)
				wtImage = createWatherImage(0x000000, 120, SCREEN_W, 20);
			drawRString(g, "夜晚", SCREEN_W - (FONT_WIDTH << 1) - 71, 2, 0xffff00, 0xcc8f33);
			if (wtImage != null)
				for (int i = 0; i < SCREEN_H; i += 20)
					drawImage(g, wtImage, 0, i, ANCHOR);
			break;
		case 4:
			drawRain(g);
			break;
		case 5:
			if (wtImage == null)
				wtImage = createWatherImage(0x000000, 100, SCREEN_W, 20);
			drawRString(g, "树林", SCREEN_W - (FONT_WIDTH << 1) - 71, 2, 0xffff00, 0xcc8f33);
			if (wtImage != null)
				for (int i = 0; i < SCREEN_H; i += 20)
					drawImage(g, wtImage, 0, i, ANCHOR);
			break;
		case 7:
			if (wtImage == null)
				wtImage = createWatherImage(0x000000, 80, SCREEN_W, 20);
			drawRString(g, "夜晚", SCREEN_W - (FONT_WIDTH << 1) - 71, 2, 0xffff00, 0xcc8f33);
			if (wtImage != null)
				for (int i = 0; i < SCREEN_H; i += 20)
					drawImage(g, wtImage, 0, i, ANCHOR);
			break;
		}
		// Draws black bars of height drawBackH at the top and bottom.
		if (isBackIn) {
			g.setColor(0);
			g.fillRect(0, 0, SCREEN_W, drawBackH);
			g.fillRect(0, SCREEN_H - drawBackH, SCREEN_W, drawBackH);
		}

		// drawMNT 1 widens the map-name banner by 2 pixels each side per frame until it reaches
		// half its width w1. Then drawMNT 2 narrows it back to zero and returns to 0. A
		// 4-character name with FONT_WIDTH 16 gives w = 164 and w1 = 82, so opening takes 41
		// frames.
		if (drawMNT == 1) {
			String str = map.mapName;

			int w = str.length() * FONT_WIDTH + 100;
			int w1 = w >> 1;
			drawMapName(g, str, w, w1);
			if (w1 <= -drawMNMeasure) {
				drawMNMeasure = (short) -w1;
				drawMNT = 2;
			} else
				drawMNMeasure -= 2;
		} else if (drawMNT == 2) {
			String str = map.mapName;

			int w = str.length() * FONT_WIDTH + 100;
			int w1 = w >> 1;
			drawMapName(g, str, w, w1);
			if (drawMNMeasure >= 0) {
				drawMNMeasure = 0;
				drawMNT = 0;
			} else
				drawMNMeasure += 2;
		}
	}

	/**
	 * Draws the text in c2 at the eight one-pixel offsets, then in c1 on top, giving an outlined
	 * string.
	 */
	public static void drawRString(Graphics g, String info, int x, int y, int c1, int c2) {
		g.setColor(c2);
		g.drawString(info, x + 1, y + 1, 0);
		g.drawString(info, x - 1, y - 1, 0);

		g.drawString(info, x + 1, y - 1, 0);
		g.drawString(info, x - 1, y + 1, 0);
		g.drawString(info, x, y - 1, 0);

		g.drawString(info, x, y + 1, 0);
		g.drawString(info, x - 1, y, 0);
		g.drawString(info, x + 1, y, 0);

		g.setColor(c1);
		g.drawString(info, x, y, 0);

	}

	public static void drawRString(Graphics g, String info, int x, int y, int c1, int c2, int anchor) {
		g.setColor(c2);
		g.drawString(info, x + 1, y + 1, anchor);
		g.drawString(info, x - 1, y - 1, anchor);

		g.drawString(info, x + 1, y - 1, anchor);
		g.drawString(info, x - 1, y + 1, anchor);
		g.drawString(info, x, y - 1, anchor);

		g.drawString(info, x, y + 1, anchor);
		g.drawString(info, x - 1, y, anchor);
		g.drawString(info, x + 1, y, anchor);

		g.setColor(c1);
		g.drawString(info, x, y, anchor);
	}

	/** 画屏幕闪烁效果 */
	public void drawFlashTran(Graphics g) {
		if (isFlash) {
			// flashType cycles 0..7 and wraps, shifting the drawing origin by a different amount
			// each frame. Case 7 applies no shift.
			switch (flashType) {
			case 0:
				g.translate(2, 2);
				break;
			case 1:
				g.translate(-2, -2);
				break;
			case 2:
				g.translate(3, 3);
				break;
			case 3:
				g.translate(-3, -3);
				break;
			case 4:
				g.translate(2, 2);
				break;
			case 5:
				g.translate(-2, -2);
				break;
			case 6:
				g.translate(1, 1);
				break;
			case 7:
				g.translate(0, 0);
				break;
			}
			flashType++;
			if (flashType > 7)
				flashType = 0;
		}
	}

	/** 画地图名 */
	public void drawMapName(Graphics g, String str, int w, int w1) {
		// The banner opens from the screen centre: drawMNMeasure is zero or negative, and the clip
		// spans from centre + drawMNMeasure with width -2 * drawMNMeasure. With w1 = 90 and
		// drawMNMeasure = -40 on a 480-wide screen, the clip is x 200 to 280.
		int x = (SCREEN_W >> 1) - w1;
		int clipX = x + w1 + drawMNMeasure;
		int clipW = -drawMNMeasure * 2;
		g.setClip(clipX, 0, clipW, 30);
		g.setColor(0x400201);
		int tw = selMImage2.getWidth();
		int th = selMImage2.getHeight();
		g.fillRect(x, 0, w, 30);
		drawImage(g, selMImage2, x + w1 + drawMNMeasure, 0, ANCHOR);
		drawRegion(g, selMImage2, 0, 0, tw, th, Sprite.TRANS_MIRROR, x - w1
				- drawMNMeasure
				+ w
				- tw, 0, ANCHOR);
		drawRegion(g, selMImage2, 0, 0, tw, th, Sprite.TRANS_MIRROR_ROT180, x + w1
				+ drawMNMeasure, 30 - th, ANCHOR);
		drawRegion(g, selMImage2, 0, 0, tw, th, Sprite.TRANS_ROT180, x - w1
				- drawMNMeasure
				+ w
				- tw, 30 - th, ANCHOR);

		g.setColor(0xf4a460);
		// Subtraction binds tighter than the shift, so this is (30 - FONT_HIGHT) >> 1, which
		// centres the text in the 30-pixel bar.
		g.drawString(str, x + 50, 30 - FONT_HIGHT >> 1, 0);
		g.setClip(0, 0, SCREEN_W, SCREEN_H);
	}

	/** 绘制提示框 */
	public void drawIsAlter(Graphics g) {

		int y = (SCREEN_H >> 1) + 20;

		g.setClip(20, y - 50, SCREEN_W - 40, 50);

		for (int i = y - 50; i < y; i += mBackImage.getHeight())
			g.drawImage(mBackImage, 20, i, 0);

		g.setClip(0, 0, SCREEN_W, SCREEN_H);
		g.setColor(0xffff00);
		g.drawRect(20, y - 50, SCREEN_W - 40, 50);
		if (isDrawAlterType == 1)
			drawRString(g, "还未开启腾云驾雾", SCREEN_W >> 1, y - 35, 0xffff00, 0xcc8f33, 17);
		else if (isDrawAlterType == 2)
			drawRString(g, "该地图无法飞行", SCREEN_W >> 1, y - 35, 0xffff00, 0xcc8f33, 17);
		else if (isDrawAlterType == 3)
			drawRString(g, "该功能尚未开启！", SCREEN_W >> 1, y - 35, 0xffff00, 0xcc8f33, 17);
		else if (isDrawAlterType == 4)
			drawRString(g, "脚伤无法腾云驾雾", SCREEN_W >> 1, y - 35, 0xffff00, 0xcc8f33, 17);
		else if (isDrawAlterType == 5)
			drawRString(g, "已开启此功能", SCREEN_W >> 1, y - 35, 0xffff00, 0xcc8f33, 17);
	}

	public void drawtubiao(Graphics g) {
		g.setClip(0, 0, SCREEN_W, SCREEN_H);
		// The buttons are placed from the imgtubiao sizes, so those images must be loaded before
		// the first call.
		if (ButtonAsk == null)
			ButtonAsk = new MyButton("tubiao0.png", "tubiao0_1.png", SCREEN_W
					- imgtubiao[0].getWidth(), SCREEN_H - imgtubiao[2].getHeight()
					- imgtubiao[0].getHeight());

		ButtonAsk.paint(g);
		if (ButtonSure == null)
			ButtonSure = new MyButton("tubiao2.png", "tubiao2_1.png", SCREEN_W
					- imgtubiao[2].getWidth(), SCREEN_H - imgtubiao[2].getHeight());

		ButtonSure.paint(g);
		if (ButtonFly == null)
			ButtonFly = new MyButton("tubiao1.png", "tubiao1_1.png", SCREEN_W
					- imgtubiao[2].getWidth() - imgtubiao[1].getWidth(), SCREEN_H
					- imgtubiao[2].getHeight());
		if (sms_fai.isActive)
			ButtonFly.paint(g);
		// Touch responses become key presses only when gameStatus is 7 and isRunSPS is set. The
		// fly button is drawn and answered only while sms_fai is active.
		if (gameStatus == 7 && isRunSPS) {
			if (sms_fai.isActive && ButtonFly.response) {
				ButtonFly.Setresponse();
				MykeyPressed(KEY_NUM9);
				is_tubiao = true;
			}
			if (ButtonAsk.response) {
				ButtonAsk.Setresponse();
				MykeyPressed(KEY_NUM0);
				is_tubiao = true;
			}
			if (ButtonSure.response) {
				ButtonSure.Setresponse();
				MykeyPressed(-5);
				is_tubiao = true;
			}
		}
		DrawTouchMap(g, 0);
	}
	
	/**
	 * drawMissionInfo
	 * 绘制剧情任务信息
	 * @param g Graphics
	 */
	public void drawMissionInfo(Graphics g) {
		int y = SCREEN_H;
		g.setClip(0, y - 50, SCREEN_W, 50);

		for (int i = y - 50; i < y; i += mBackImage.getHeight())
			g.drawImage(mBackImage, 0, i, 0);

		g.setClip(0, 0, SCREEN_W, SCREEN_H);

		drawInfoImage(g, 0, y - 50, 0);
		drawInfoImage(g, 0, y - 22, 2);
		drawInfoImage(g, SCREEN_W - 27, y - 50, 1);
		drawInfoImage(g, SCREEN_W - 27, y - 22, 3);

		int ih = infoImage.getHeight();
		// 边框线
		g.setColor(0x5a4627);
		g.fillRect(infoImage.getWidth() - 5, y - 50, SCREEN_W - 45, 2);
		g.fillRect(infoImage.getWidth() - 5, y - 2, SCREEN_W - 45, 2);
		g.fillRect(0, y - 50 + ih, 2, 6);
		g.fillRect(SCREEN_W - 1, y - 50 + ih, 2, 6);
        // 剧情任务提示的标签框		
		int sw = FONT_WIDTH * 6 + 10;
		int sx = 0;
		int sy = SCREEN_H - 50 - FONT_HIGHT - 10;
		drawRegion(g, mBackImage, 0, 0, sw, FONT_HIGHT + 10, Sprite.TRANS_NONE,
				sx, sy, ANCHOR);
		g.setColor(0x5a4627);
		g.drawRoundRect(sx, sy, sw, FONT_HIGHT + 10, 5, 5);
		drawRString(g, "剧情任务提示", 5, sy + 5, 0xffff00, 0xcc8f33);

		// dmcID must be 0..3 to index fontColor.
		g.setColor(fontColor[dmcID]);
		y -= 42;
		// Text is laid out in rows of FONT_ROW_SIZE characters, from fontIndex up to num. num must
		// not exceed missionInfo.length(). The last partial row is centred: 10 characters at
		// FONT_WIDTH 16 start at 240 - 80 = 160.
		for (int i = fontIndex; i <= num; i += FONT_ROW_SIZE) {
			if (num < i + FONT_ROW_SIZE) {
				int size = num - i;
				int width = 15;
				if (size != 0)
					width = (SCREEN_W >> 1) - ((FONT_WIDTH * size) >> 1);
				g.drawString(missionInfo.substring(i, num), width, y, ANCHOR);
			} else
				g.drawString(missionInfo.substring(i, i + FONT_ROW_SIZE), 15, y, ANCHOR);
			y += FONT_HIGHT;
		}

		// num grows by one character per frame until fontSize, so the text types out.
		if (num < fontSize)
			num++;

		// A tap anywhere on the screen sends the same -5 code.
		if (PressedPoi(0, 0, SCREEN_W, SCREEN_H))
			MykeyPressed(-5);

	}

	public static void drawImage(Graphics g, Image img, int x, int y, int anchor) {
		g.drawImage(img, x, y, anchor);
	}

	public static void drawRegion(Graphics g, Image img, int sx, int sy, int w, int h,
			int tran, int dx, int dy, int anchor) {
		g.drawRegion(img, sx, sy, w, h, tran, dx, dy, anchor);
	}

	/** 画主角右侧的菜单 */
	public void drawRigMenu(Graphics g) {

		int length = rigMenuInfo.length;

		// A null menuMeasure starts a new opening. The offsets start at 0, -5, -10 ... -30, so
		// lower items trail the upper ones and slide in one after another.
		if (menuMeasure == null) {
			menuMeasure = new byte[length];
			byte x = 0;
			for (int i = 0; i < length; i++) {
				menuMeasure[i] = x;
				x -= 5;
			}
		}
		int x = SCREEN_W;
		// Each item takes 36 pixels. The 7 entries use 252 pixels, so on a 320-high screen the
		// first item sits at y 68.
		int y = SCREEN_H - length * 36;
		for (int i = 0; i < length; i++) {
			x = SCREEN_W - menuMeasure[i];

			drawImage(g, menuImage[2], x - 10, y, 0);
			int fontColor = 0xffff00;

			drawRString(g, rigMenuInfo[i], x + 10, y - 2, fontColor, 0x142337);
			if (PressedPoi(x - 10, y - 8, menuImage[2].getWidth(), menuImage[2]
					.getHeight() + 16)) {
				// A tap selects the item and sends key code -5. The stored key codes are then
				// cleared right after that synthetic press.
				selLMIndex = (byte) i;
				MykeyPressed(-5);
				keyReCode = 0;
				gameKeyReCode = 0;
				keyPrCode = 0;
				if (ButtonBack != null) {
					ButtonBack.image1.setdisplay(false);
					ButtonBack.image.setdisplay(true);
					ButtonBack.image.SetTouch(false);
				}
				if (ButtonTrue != null)
					ButtonTrue.setOncePressed();
			}
			if (DrawRect)
				g.drawRect(x - 10, y - 8, menuImage[2].getWidth(), menuImage[2].getHeight() + 16);
			y += 36;
			// Items move 10 pixels per frame and are clamped to 0..75, which keeps the values
			// inside the byte range.
			if (!isMenu) {
				if (menuMove == 0) {
					if (menuMeasure[i] < 75) {
						menuMeasure[i] += 10;
						if (menuMeasure[i] >= 75)
							menuMeasure[i] = 75;
					}
				} else {
					if (menuMove == 1) {
						if (menuMeasure[i] > 0) {
							menuMeasure[i] -= 10;
							if (menuMeasure[i] <= 0)
								menuMeasure[i] = 0;
						}
					}
				}
			}
		}
		if (isMenu)
			drawOkImage(false);
		else {
			// The last item starts furthest behind, so when it reaches 75 every item has. Closing
			// drops the array, so the next opening restarts the stagger, and gameStatus goes back
			// to 7.
			int num1 = length - 1;
			if (menuMove == 0) {
				if (menuMeasure[num1] >= 75) {
					menuMeasure[num1] = 75;
					isMenu = true;
					menuMove = 1;
				}

			} else if (menuMove == 1) {
				if (menuMeasure[num1] <= 0) {
					menuMeasure[num1] = 0;
					menuMove = 0;
					drawRighMenu = false;
					menuMove = 0;
					menuMeasure = null;
					gameStatus = 7;
				}
			}
		}
	}

}
