package com.cylazo.hxmg;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CCanvas extends Canvas implements Runnable {
	public static short SCREEN_W = 480;
	public static short SCREEN_H = 320;
	public static int ANCHOR = 0;

	public static byte FONT_ROW_SIZE = 36;
	public static byte FONT_WIDTH = 0;
	public static byte FONT_HIGHT = 0;
	public static Image infoImage = null;
	public static Image mBackImage = null;
	public static Image selMImage1 = null;
	public static Image selMImage2 = null;

	public Good[] goodDatas = null;
	public Arm[] armDatas = null;
	public Image menuSelImage = null;

	public boolean drawGood;
	public boolean drawArm;
	public byte selGoodIndex;
	public byte goodStart;
	public byte goodEnd;
	public short drawInfoY;
	public int haveMenoy;
	public int yaoMenoy, souMenoy;
	int SCREEN_ZX;
	public Image shopImage;
	
	byte selShopX;
	short index;
	public String shopName;
	public byte selShopIndex;
	public byte shopStart;
	public byte shopEnd;
	public byte[] shopIndexs;
	public byte[] shopSizes;
	public byte[] goodSizes;
	public byte drawShopType;
	public byte shopActType;

	public String alertStr;
	public boolean isAlert;
	public boolean isYes;
	public boolean isEditer;


   public void drawShopUI(Graphics g) {
		g.setClip(0, 0, SCREEN_W, SCREEN_H);
		int i = 0;
		// The background is tiled down the screen every FONT_HIGHT + 10 pixels.
		for (; i < SCREEN_H; i += FONT_HIGHT + 10) {
			g.drawImage(mBackImage, 0, i, 0);     //画背景(以方块的形式)
		}

		g.setClip(0, 0, SCREEN_W, SCREEN_H);
		drawInfoImage(g, 0, 0, 0);                 //画四个角
		drawInfoImage(g, 0, SCREEN_H - infoImage.getHeight(), 2);
		drawInfoImage(g, SCREEN_W - 27, 0, 1);
		drawInfoImage(g, SCREEN_W - 27, SCREEN_H - infoImage.getHeight(), 3);
		g.setColor(0x5A4627);
		int ih = infoImage.getHeight();
		int iw = infoImage.getWidth();
		g.fillRect(iw - 5, 0, SCREEN_W - 45, 2);
		g.fillRect(iw - 5, SCREEN_H - 2, SCREEN_W - 45, 2);
		g.fillRect(0, ih - 5, 2, SCREEN_H - ih + 5);                     
		g.fillRect(SCREEN_W - 1, ih - 5, 2, SCREEN_H - ih + 5);
		int y = 20;
		if (drawShopType == 0) //菜单显示
		{
			String[] str = { shopName };
			Image selMImage1 = CCanvas.selMImage1;
			// The length is halved before multiplying, so odd lengths round down. For example,
			// with 5 characters and FONT_WIDTH 16, x = 240 - 32 - 10 = 198.
			int x = (SCREEN_W >> 1) - shopName.length() / 2 * FONT_WIDTH - 10;
			
			drawRectString(g, selMImage1, str, x, y, 10, 10, 0x244161, 0xFFFF00, 0);

			int x1 = (SCREEN_W >> 1) - (FONT_WIDTH >> 1);
			y = SCREEN_H >> 1;
			// The highlighted choice uses selMImage1 with yellow text. shopActType 0 highlights
			// buy and 1 highlights sell.
			if (shopActType == 0) {
				y -= FONT_HIGHT * 2;
				str[0] = "买";
				drawRectString(g, selMImage1, str, x1 - 12, y, 10, 2, 0x416C9E, 0xFFFF00, 0);
				y += FONT_HIGHT * 2;
				str[0] = "卖";
				drawRectString(g, selMImage2, str, x1 - 12, y, 10, 2, 0x244161, 0xFED8A3, 0);
			} else if (shopActType == 1) {
				y -= FONT_HIGHT * 2;
				str[0] = "买";
				drawRectString(g, selMImage2, str, x1 - 12, y, 10, 2, 0x244161, 0xFED8A3, 0);
				y += FONT_HIGHT * 2;
				str[0] = "卖";
				drawRectString(g, selMImage1, str, x1 - 12, y, 10, 2, 0x416C9E, 0xFFFF00, 0);
			}
		} else if (drawShopType == 1) //买
		{
			int x = 5;
			drawRString(g, shopName, (SCREEN_W >> 1) - shopName.length() / 2 * FONT_WIDTH, 10, 0xFFFF00, 0xCC8F33);

			// A value of -1 marks a fresh entry into the list. The window is reset to the first 10
			// slots, which is 5 pairs. If shopIndexs is null, shopStart and shopEnd keep their old
			// values.
			if (selShopIndex == -1) {
				selShopIndex = 0;
				if (shopIndexs != null) {
					byte length = (byte) shopIndexs.length;
					if (length == 0) {
						shopStart = shopEnd = 0;
					} else {
						shopStart = 0;
						if (length > 10) {
							shopEnd = 10;
						} else {
							shopEnd = (byte) length;
						}
					}
				}
			}
			y += FONT_HIGHT;
			// Every translate in this branch must be undone in pairs, because Graphics offsets add
			// up. The +130 here is reversed before the totals box is drawn.
			g.translate(130, 0);
			String[] str = { "物品名称" };
			drawRectString(g, selMImage2, str, 0, y, 5, 5, 0x416C9E, 0xFED8A3, 0);
			str[0] = "购买数量";
			drawRectString(g, selMImage2, str, 80, y, 5, 5, 0x416C9E, 0xFED8A3, 0);
			str[0] = "买入价格";
			drawRectString(g, selMImage2, str, 160, y, 5, 5, 0x416C9E, 0xFED8A3, 0);

			y += FONT_HIGHT;
			g.setColor(0xFFFFFF);
			int size = 0;
			// shopIndexs holds pairs of (type, index), so the loop steps by 2. Type 0 looks up
			// goodDatas and type 1 looks up armDatas. shopStart, shopEnd, selShopIndex and
			// shopSizes all use the pair's even position.
			for (i = shopStart; i < shopEnd; i += 2) {
				y += FONT_HIGHT;
				String name = "";
				String info = "";
				String menoy_in = "";
				if (shopIndexs[i] == 0) {
					Good gd = goodDatas[shopIndexs[i + 1]];
					name = gd.name;
					info = gd.info;
					menoy_in = String.valueOf(gd.jiqi_in);
					int gId = Mate.goods.indexOf(gd);
					if (gId != -1)
						size = ((Byte) Mate.goodNums.getElement(gId)).byteValue();
					else
						size = 0;
				} else if (shopIndexs[i] == 1) {
					Arm am = armDatas[shopIndexs[i + 1]];
					name = am.name;
					info = am.info;
					menoy_in = String.valueOf(am.jiqi_in);
					int gId = Mate.arms.indexOf(am);
					if (gId != -1)
						size = ((Byte) Mate.armNums.getElement(gId)).byteValue();
					else
						size = 0;
				}
				
				//当前选择  物品名  购买数量    买入价格  画物品信息 
				if (i == selShopIndex) {
					g.translate(-10, 0);
					drawImage(g, shopImage, 0, y + 4, ANCHOR);
					drawRegion(g, shopImage, 0, 0, 120, 20, 2, 120, y + 4, ANCHOR);
					g.translate(10, 0);
					drawRString(g, name, 10, y + 3, 0xFFFF00, 0x142337);
					drawImage(g, menuSelImage, 80 - selShopX, y + 6, 0);
					// This shows the shopSizes entry over that entry plus the count found in Mate.
					// For example, 3 chosen with 2 found shows " 3/5".
					drawRString(g, " " + shopSizes[i] + "/" + (shopSizes[i] + size), 100, y + 3, 0xFFFF00, 0x142337);
					drawRegion(g, menuSelImage, 0, 0, 19, 13, 2, FONT_WIDTH + 120 + selShopX, y + 6, 0);
					drawRString(g, menoy_in, 175, y + 3, 16776960, 0x142337);

					short sky = (short) (SCREEN_H - 80);
					g.translate(-130, 0);
					drawBack(g, 0, sky - 10, SCREEN_W, 60);
					g.setColor(0x3F2E15);
					g.drawLine(0, sky - 10, SCREEN_W, sky - 10);
					g.setColor(0x5A4627);
					g.drawLine(0, sky - 9, SCREEN_W, sky - 9);
					drawInfoImage(g, -2, sky - 10, 0);
					drawInfoImage(g, SCREEN_W - infoImage.getWidth() + 2, sky - 10, 1);
					drawInfoImage(g, -2, SCREEN_H - 20, 2);
					drawInfoImage(g, SCREEN_W - 26, SCREEN_H - 20, 3);
					g.translate(130, 0);
					int ih1 = 60;
					g.translate(60, 0);
					// Clip to the 60-pixel info panel so scrolled lines are cut off, then restore
					// the full screen so later rows still draw.
					g.setClip(0, sky - 10, SCREEN_W, ih1);
					if (shopIndexs[i] == 0) {

						byte row = 0;
		
						g.setColor(0xffff00);
						for (int n = 0; n < info.length(); n += FONT_ROW_SIZE) {
							int index;
							if (FONT_ROW_SIZE + n < info.length()) {
								index = n + FONT_ROW_SIZE;
							} else {
								index = info.length();
							}
							g.drawString(info.substring(n, index), x, sky - drawInfoY - 5, ANCHOR);
							sky += FONT_HIGHT;
							row++;
						}
						// Text taller than the panel scrolls up 2 pixels per frame and wraps to
						// -30 once fully past. For example, with FONT_HIGHT 16, 5 rows need 80 >
						// 60, so it scrolls. Text that fits stays fixed at -3.
						if (FONT_HIGHT * row > ih1) {
							if (drawInfoY >= FONT_HIGHT * row)
								drawInfoY = -30;
							else
								drawInfoY += 2;
						} else {
							drawInfoY = -3;
						}
					} else if (shopIndexs[i] == 1) {
						drawArmInfo(g, armDatas[shopIndexs[i + 1]], x, sky, ih1);
					}
					g.translate(-60, 0);
					g.setClip(0, 0, SCREEN_W, SCREEN_H);
				} else {
					drawRString(g, name, 10, y + 3, 0xFED8A3, 0x142337);
					drawRString(g, " " + shopSizes[i] + "/" + (shopSizes[i] + size), 100, y + 3, 0xFED8A3, 0x142337);
					drawRString(g, menoy_in, 175, y + 3, 0xFED8A3, 0x142337);
				}
			}

			g.translate(-130, 0);
			y += FONT_HIGHT + 5;
			str = new String[2];
			str[0] = "所需花费：" + yaoMenoy;
			str[1] = "持有金钱：" + haveMenoy;
			int w = str[1].length() * FONT_WIDTH + 10;
			// The subtraction binds before >>, so this is (SCREEN_W - w) / 2. For example, with w
			// = 154, x = (480 - 154) >> 1 = 163.
			int x1 = SCREEN_W - w >> 1;
			drawRectString(g, selMImage2, str, x1, y, 5, 5, 0x416C9E, 0xFED8A3, 1);
			if (isAlert)
				drawAlert(g);
		} else if (drawShopType == 2) //卖
		{
			int x = 5;
			if (drawGood) {
				String[] str = { "药品" };
				drawRectString(g, selMImage1, str, (SCREEN_W >> 1) - FONT_WIDTH * 4, 10, 5, 2, 0x416C9E, 0xFFFF00, 0);
				str[0] = "装备";
				drawRectString(g, selMImage2, str, (SCREEN_W >> 1) + FONT_WIDTH, 10, 5, 2, 0x244161, 0xFED8A3, 0);
			} else if (drawArm) {
				String[] str = { "药品" };
				drawRectString(g, selMImage2, str, (SCREEN_W >> 1) - FONT_WIDTH * 4, 10, 5, 2, 0x244161, 0xFED8A3, 0);
				str[0] = "装备";
				drawRectString(g, selMImage1, str, (SCREEN_W >> 1) + FONT_WIDTH, 10, 5, 2, 0x416C9E, 0xFFFF00, 0);
			}

			g.translate(130, 0);
			y += FONT_HIGHT;
			String[] str = { "物品名称" };
			drawRectString(g, selMImage2, str, 0, y, 5, 5, 0x416C9E, 0xFED8A3, 0);
			str[0] = "卖出数量";
			drawRectString(g, selMImage2, str, 80, y, 5, 5, 0x416C9E, 0xFED8A3, 0);
			str[0] = "卖出价格";
			drawRectString(g, selMImage2, str, 160, y, 5, 5, 0x416C9E, 0xFED8A3, 0);
			g.translate(-130, 0);
			y += FONT_HIGHT;
			if (drawGood) {
				y = drawMaiGoodUI(g, x, y);
			} else if (drawArm) {
				y = drawMaiArmUI(g, x, y);
			}
			y += FONT_HIGHT + 5;

			str = new String[2];
			str[0] = "卖出收入：" + souMenoy;
			str[1] = "持有金钱：" + haveMenoy;
			int w = str[1].length() * FONT_WIDTH + 10;
			x = SCREEN_W - w >> 1;

			drawRectString(g, selMImage2, str, x, y, 5, 5, 0x416C9E, 0xFED8A3, 1);
			if (isAlert)
				drawAlert(g);
		}
		// selShopX cycles 0..5 each frame. The two arrows use it with opposite signs, so they move
		// in and out.
		selShopX++;
		if (selShopX > 5)
			selShopX = 0;
		DrawTouchMap(g, 0);
		DrawTouchMap(g, 1);
		DrawTouchMap(g, 2);
	}

	public static void drawRectString(Graphics g, Image img, String[] str, int x, int y, int mx, int my, int color,
			int fontColor, int num) {
		g.setColor(color);
		// Only str[num] sets the box width, so num must pick the longest line. The height grows
		// with the number of lines.
		int w = str[num].length() * FONT_WIDTH + mx * 2; //绝对长度
		int h = FONT_HIGHT * str.length + my * 2 + 5;
		int imgW = img.getWidth();
		int imgH = img.getHeight();
		//填充矩形
		g.fillRect(x, y, w, h);

		g.setColor(0xF9D852);
		g.drawLine(x, y, x + w, y);
		g.drawLine(x, y + h, x + w, y + h);
		g.drawLine(x, y, x, y + h);
		g.drawLine(x + w, y, x + w, y + h);

		drawImage(g, img, x, y, ANCHOR);

		// The single corner image is reused for the other three corners with different transform
		// codes, aligned by its own size.
		drawRegion(g, img, 0, 0, imgW, imgH, 2, x + w - imgW, y, ANCHOR);   
		drawRegion(g, img, 0, 0, imgW, imgH, 1, x, y + h - imgH, ANCHOR);    
		drawRegion(g, img, 0, 0, imgW, imgH, 3, x + w - imgW, y + h - imgH, ANCHOR);
		for (int i = 0; i < str.length; i++) {
			drawRString(g, str[i], x + mx, y + my + 2, fontColor, 0x142337);
			y += FONT_HIGHT;
		}

	}

	//提示框
	public void drawAlert(Graphics g) {
		g.setClip(0, 0, SCREEN_W, SCREEN_H);
		// Integer division drops a partial last row. The +3 covers that row plus the 是 and 否
		// lines. For example, 50 characters at 36 per row gives 1 + 3 = 4 rows.
		int num = alertStr.length() / FONT_ROW_SIZE;
		num += 3;
		int ih = FONT_HIGHT * num;
		int y = (SCREEN_H >> 1) - (ih >> 1);
		int w = SCREEN_W - 20;
		int h = (ih + infoImage.getHeight());
		g.setColor(0x050603);
		g.fillRect(10, y, w, (infoImage.getHeight() + ih));
		g.setColor(0x5A4627);
		g.fillRect(10, y, w, 2);
		g.fillRect(10, y + h - 2, w, 2);
		g.fillRect(10, y, 2, h);
		g.fillRect(SCREEN_W - 12, y, 2, h);

		drawInfoImage(g, 10, y, 0);
		drawInfoImage(g, w - infoImage.getWidth() + 10, y, 1);
		drawInfoImage(g, 10, y + ih, 2);                                        //提示框的4个角
		drawInfoImage(g, w - infoImage.getWidth() + 10, y + ih, 3);

		g.setColor(0xFFFFFF);
	 
		// y is advanced before each draw, so the first text row sits one font height below the
		// top.
		for (int i = 0; i < alertStr.length(); i += FONT_ROW_SIZE) {
			y += FONT_HIGHT;
			if (FONT_ROW_SIZE + i < alertStr.length()) {
				g.drawString(alertStr.substring(i, FONT_ROW_SIZE + i), SCREEN_ZX, y, Graphics.HCENTER | Graphics.TOP);
			} else {
				g.drawString(alertStr.substring(i, alertStr.length()), SCREEN_ZX, y, Graphics.HCENTER | Graphics.TOP);
			}
		}

		// The selected answer is drawn in yellow and the other in white.
		if (isYes) {
			y += FONT_HIGHT;
			g.setColor(0xFFFF00);
			g.drawString("是", SCREEN_ZX, y, Graphics.HCENTER | Graphics.TOP);
			y += FONT_HIGHT;
			g.setColor(0xFFFFFF);
			g.drawString("否", SCREEN_ZX, y, Graphics.HCENTER | Graphics.TOP);
		} else {
			y += FONT_HIGHT;
			g.setColor(0xFFFFFF);
			g.drawString("是", SCREEN_ZX, y, Graphics.HCENTER | Graphics.TOP);
			y += FONT_HIGHT;
			g.setColor(0xFFFF00);
			g.drawString("否", SCREEN_ZX, y, Graphics.HCENTER | Graphics.TOP);
		}
	}

	//卖 
	public int drawMaiGoodUI(Graphics g, int x, int y) {
		g.translate(130, 0);
		// The sell list shows at most 5 goods. Here i indexes Mate.goods directly, and goodSizes
		// and Mate.goodNums are read at the same i.
		if (selGoodIndex == -1) {
			selGoodIndex = 0;
			if (Mate.goods != null) {
				if (Mate.goods.getSize() == 0) {
					goodStart = goodEnd = 0;
				} else {
					goodStart = 0;
					if (Mate.goods.getSize() > 5) {
						goodEnd = 5;
					} else {
						goodEnd = (byte) Mate.goods.getSize();
					}
					drawInfoY = -3;
				}
			}
		}

		for (int i = goodStart; i < goodEnd; i++) {
			y += FONT_HIGHT;
			Good gd = (Good) Mate.goods.getElement(i);
			if (i == selGoodIndex) {
				g.translate(-10, 0);
				drawImage(g, shopImage, 0, y + 4, ANCHOR);
				drawRegion(g, shopImage, 0, 0, 120, 20, 2, 120, y + 4, ANCHOR);
				g.translate(10, 0);
				int color;
				// The selected row is yellow while isEditer is set and magenta otherwise.
				if (this.isEditer)
					color = 0xFFFF00;
				else
					color = 0xFF00FF;
				drawRString(g, gd.name, x + 5, y + 3, color, 0x142337);
				drawRString(g, " " + goodSizes[i] + "/" + Mate.goodNums.getElement(i), x + 90, y + 3, color, 0x142337);
				drawImage(g, menuSelImage, x + 75 - selShopX, y + 6, 0);
				drawRegion(g, menuSelImage, 0, 0, 19, 13, 2, x + 115 + FONT_WIDTH + selShopX, y + 6, 0);

				drawRString(g,  " "+gd.jiqi_out, x + 170, y + 3, color, 0x142337);
				// The sell info panel sits 30 pixels lower than the buy panel, which is placed at
				// SCREEN_H - 80.
				short sky = (short) (SCREEN_H - 50);
				g.translate(-130, 0);
				drawBack(g, 0, sky - 10, SCREEN_W, 60);
				g.setColor(0x3F2E15);
				g.drawLine(0, sky - 10, SCREEN_W, sky - 10);
				g.setColor(0x5A4627);
				g.drawLine(0, sky - 9, SCREEN_W, sky - 9);
				drawInfoImage(g, -2, sky - 10, 0);
				drawInfoImage(g, SCREEN_W - infoImage.getWidth() + 2, sky - 10, 1);
				drawInfoImage(g, -2, SCREEN_H - 20, 2);
				drawInfoImage(g, SCREEN_W - 26, SCREEN_H - 20, 3);
				g.setColor(0xFFFF00);
				int ih = 60;
				g.translate(160, 0);
				g.setClip(0, sky - 10, SCREEN_W, ih);
				
				byte row = 0;
				String info = gd.info;
				for (int n = 0; n < info.length(); n += FONT_ROW_SIZE) {
					int index;
					if (FONT_ROW_SIZE + n < info.length()) {
						index = n + FONT_ROW_SIZE;
					} else {
						index = info.length();
					}
					g.drawString(info.substring(n, index), x, sky - drawInfoY - 5, ANCHOR);
					sky += FONT_HIGHT;
					row++;
				}

				// This undoes the +160, then restores the +130 that the row loop expects, before
				// the clip is reset.
				g.translate(-160, 0);
				g.translate(130, 0);
				g.setClip(0, 0, SCREEN_W, SCREEN_H);
				if (FONT_HIGHT * row > ih) {
					if (drawInfoY >= FONT_HIGHT * row)
						drawInfoY = -30;
					else
						drawInfoY += 2;
				} else {
					drawInfoY = -3;
				}
			} else {
				drawRString(g, gd.name, x + 5, y + 3, 0xFED8A3, 0x142337);
				drawRString(g, " " + goodSizes[i] + "/" + Mate.goodNums.getElement(i), x + 90, y + 3, 0xFED8A3, 0x142337);
				drawRString(g, " "+gd.jiqi_out, x + 170, y + 3, 0xFED8A3, 0x142337);
			}
		}
		g.translate(-130, 0);
		// The returned y is the last row's position, so the caller places the totals box below the
		// list.
		return y;
	}

}
