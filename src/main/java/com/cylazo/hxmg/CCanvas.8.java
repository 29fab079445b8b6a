package com.cylazo.hxmg;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CCanvas extends Canvas implements Runnable {
	public static short SCREEN_W = 480;
	public static short SCREEN_H = 320;

	int SCREEN_ZX;

	// 几个基本坐标的锚点
	public static int ANCHOR = 0;

	// 字体的宽 高
	public static byte FONT_WIDTH = 0;
	public static byte FONT_HIGHT = 0;

	public static Image infoImage = null; // 描述窗口边框

	// 图片
	public static Image selMImage1 = null; // 矩形框
	public static Image selMImage2 = null; // 矩形框
	public Image menuSelImage = null; // 左右选择箭头

	public Image[] selArmImage = null; // 装备栏背景

	public String[] selAMInfo = { "武器", "头盔", "盔甲", "饰品", "护腿" }; // 装备菜单项

	public boolean DrawRect;

	// 选择的游戏角色
	public OwnTeam ownTeam = null; // 队伍

	public boolean drawArmUI = false;

	public byte selRoleIndex = 0; // 选择的游戏角色在队伍中的编号
	public byte selRSIndex = 0; // 头像显示的起始编号
	public byte selREIndex = 0; // 头像显示的结束编号

	public byte selGoodIndex; // 选择的道具

	public boolean drawSelMGOk; // 绘制使用道具成功

	public byte selArmType = 0; // 选择的装备类型 武器 头盔 盔甲 饰品 护腿

	public int haveMenoy; // 拥有的金币
	public boolean drawGood; // 绘制道具UI
	public boolean drawIsGoodNo; // 是否绘制非回复道具UI
	public boolean drawArm; // 绘制装备UI

	public short drawInfoY; // 描述信息滚动偏移

	// 菜单背景的宽 高 坐标
	int menuBw;
	int menuBh;
	int menuBx;
	int menuBy;

	public byte armInfoY; // 装备名字滚动偏移

	short index;

	public boolean isSOTAlert; // 是否绘制提示
	public String sotInfo; // 提示信息

	// 绘制队伍的英雄信息
	public void drawMateInfo(Graphics g, Mate mate, String title) {
		drawBackMenu(g, true);
		int x = menuBx;
		int y = menuBy;
		int w = menuBw;
		int h = menuBh;

		g.setClip(x, y, w, h);

		drawRString(g, title, SCREEN_ZX, y + 10, 0xffff00, 0xcc8f33, 17);
		// Everything below is drawn 50 px lower; the matching translate(0, -50) at the end must
		// stay, or later drawing in the frame keeps the offset.
		g.translate(0, 50);

		// 绘制 名字 等级 生命 魔法 经验 头像

		// 绘制人物动作
		drawAction(g, mate.sprite, true, x + 30, y + 105);

		drawImage(g, mate.nameImage, x + 50 + 5, y + 52, ANCHOR);

		int ty = y + 70;
		int tx = x + 70;
		int yCh = tx + 60;

		// 绘制等级
		drawImage(g, selArmImage[0], tx, ty, ANCHOR);
		drawRString(g, "等级", tx + 1, ty + 2, 0x030101, 0xeeeff4);
		drawRString(g, mate.level + "", yCh, ty - 2, 0xa5ffd6, 0x263955);
		ty += 20;

		// 绘制防御
		drawImage(g, selArmImage[0], tx, ty, ANCHOR);
		drawRString(g, "防御", tx + 1, ty + 2, 0x030101, 0xeeeff4);
		drawRString(g, mate.pf + "", yCh, ty - 2, 0xa5ffd6, 0x263955);
		ty += 20;

		ty += 20;
		tx = x + 9;
		yCh = tx + 55;
		// The stretched bar starts 10 px before the end of the base image. It is filled with 24 px
		// slices taken from x = 64 of that image, up to 5 px short of the menu's right edge.
		int eIntT = (tx + selArmImage[0].getWidth()) - 10;
		int eIntW = x + w - 5;

		// The clip is narrowed by 5 px so the last 24 px slice cannot run past the bar's end.
		g.setClip(x, y, w - 5, h);
		int i;
		// 绘制生命
		drawImage(g, selArmImage[0], tx, ty, ANCHOR);
		for (i = eIntT; i < eIntW; i += 24) {
			drawRegion(g, selArmImage[0], 64, 0, 24, selArmImage[0].getHeight(),
					0, i, ty, 0);
		}
		drawRString(g, "生命", tx + 1, ty - 2, 0x030101, 0xeeeff4);
		drawRString(g, mate.lifeValue + "/" + mate.life, yCh, ty - 2,
				0xa5ffd6, 0x263955);
		ty += 20;

		// 绘制魔法
		drawImage(g, selArmImage[0], tx, ty, ANCHOR);
		for (i = eIntT; i < eIntW; i += 24) {
			drawRegion(g, selArmImage[0], 64, 0, 24, selArmImage[0].getHeight(),
					0, i, ty, 0);
		}
		drawRString(g, "魔法", tx + 1, ty - 2, 0x030101, 0xeeeff4);
		drawRString(g, mate.mpValue + "/" + mate.mp, yCh, ty + 2, 0xa5ffd6,
				0x263955);
		ty += 20;

		// 绘制经验
		g.setColor(0x8b2500);
		drawImage(g, selArmImage[0], tx, ty, ANCHOR);
		for (i = eIntT; i < eIntW; i += 24) {
			drawRegion(g, selArmImage[0], 64, 0, 24, selArmImage[0].getHeight(),
					0, i, ty, 0);
		}
		drawRString(g, "经验", tx + 1, ty - 2, 0x030101, 0xeeeff4);
		// Six-digit experience values are drawn 10 px further left so the wider text still fits.
		if (mate.exp >= 100000) {
			drawRString(g, mate.exp + "/" + mate.yaoExp, yCh - 10, ty - 2,
					0xa5ffd6, 0x263955);
		} else {
			drawRString(g, mate.exp + "/" + mate.yaoExp, yCh, ty - 2, 0xa5ffd6,
					0x263955);
		}
		ty += 20;

		// 绘制攻击
		drawImage(g, selArmImage[0], tx, ty, ANCHOR);
		for (i = eIntT; i < eIntW; i += 24) {
			drawRegion(g, selArmImage[0], 64, 0, 24, selArmImage[0].getHeight(),
					0, i, ty, 0);
		}
		drawRString(g, "攻击", tx + 1, ty - 2, 0x030101, 0xeeeff4);
		drawRString(g, mate.pAttD + "/" + mate.pAttU, yCh, ty - 2, 0xa5ffd6,
				0x263955);

		// Undoes the translate(0, 50) above, so the Graphics origin is back where the caller left
		// it.
		g.translate(0, -50);
	}

	// 绘制队伍UI
	public void drawOwnTeamUI(Graphics g) {
		// 背景遮掩
		drawBackMenu(g, true);
		int x = menuBx;
		int y = menuBy;
		int w = menuBw;
		int h = menuBh;

		// 绘制标题
		drawRString(g, "队伍", SCREEN_ZX, y + 10, 0xffff00, 0xcc8f33, 17);

		// 绘制人物名字
		Mate mate = (Mate) ownTeam.mate.getElement(selRoleIndex);
		drawImage(g, mate.nameImage, x + 55, y + 52 + 25, ANCHOR);

		// 绘制描述滚动条和标题
		short index = 220;
		drawInfoImage(g, x + 3, 210, 0);
		drawInfoImage(g, x + w - infoImage.getWidth() - 3, 210, 1);
		g.setColor(0x5a4627);
		g.fillRect(x + infoImage.getWidth(), 210, w - (infoImage.getWidth() * 2),
				2);

		// Height of the description area, which starts at y = 215; index 220 is the baseline of
		// the first line.
		int h0 = (y + h - index);
		g.setClip(x, 215, w, h0); // 描述区域
		// 绘制描述信息
		g.setColor(0xffff00);

		String str = mate.info;
		int startIndex = 0;
		byte index0 = 0;
		// Characters per line, e.g. (400 - 40) / 16 = 22. FONT_WIDTH must be nonzero here or the
		// division throws.
		int size = (menuBw - 40) / FONT_WIDTH;
		// 截取
		while (startIndex < str.length()) {
			int startIn = 0;

			if (startIndex + size < str.length()) {
				startIn = startIndex + size;
			} else {
				startIn = str.length();
			}
			g.drawString(str.substring(startIndex, startIn), x + 20, (index
					- drawInfoY - 5), ANCHOR);
			index += FONT_HIGHT;
			// 累计多少个描述 用来计算 要绘制多少次
			index0++;
			startIndex += size;
		}

		g.setClip(0, 0, SCREEN_W, SCREEN_H);

		// The text only scrolls if its lines are taller than the area. It moves 2 px per frame and
		// restarts at -30 once it has scrolled its full height, so it comes back in from below.
		if (FONT_HIGHT * index0 > h0) {
			if (drawInfoY >= FONT_HIGHT * index0)
				drawInfoY = -30;
			else
				drawInfoY += 2;
		} else
			drawInfoY = -3;

		// The first head is pushed right by team size (1: 70, 2: 48, otherwise 30) so the row
		// stays roughly centred.
		size = ownTeam.mate.getSize();
		if (size == 1)
			x += 70;
		else if (size == 2)
			x += 48;
		else
			x += 30;

		// 绘制头像框 和 选择框
		drawImage(g, menuSelImage, x - 25, y + 33, ANCHOR);
		Mate mate0;
		int drawX = 0;
		// 绘制队伍角色头像
		for (int i = selRSIndex; i < selREIndex; i++) {
			mate0 = (Mate) ownTeam.mate.getElement(i);
			drawImage(g, mate0.headImage, x, y + 30, ANCHOR);

			// With four or more members the sprite spacing uses the position inside the visible
			// window, not the team index.
			if (size == 1)
				drawX = 20;
			else if (size == 2)
				drawX = i * 40;
			else if (size == 3)
				drawX = i * 15;
			else
				drawX = (i - selRSIndex) * 15;

			drawAction(g, mate0.sprite, true, x + drawX, y + 120 + 25);

			if (selRoleIndex == i) {
				g.setColor(0xffffff);
				g.drawRect(x, y + 30, mate0.headImage.getWidth(),
						mate0.headImage.getHeight());
				drawRegion(g, menuSelImage, 0, 0, 19, 13, 5, x + drawX - 8, y
						+ 140 + 25, ANCHOR);
			}
			if (mate0.isSel) {
				drawRegion(g, menuSelImage, 0, 0, 19, 13, 6, x + drawX - 8, y
						+ 65 + 25, ANCHOR);
			}
			x += mate0.headImage.getWidth() + 1;
		}

		// 绘制右箭头
		drawRegion(g, menuSelImage, 0, 0, 19, 13, 2, x + 4 + 5, y + 33,
				ANCHOR);

		if (isSOTAlert) {
			String[] str1 = { sotInfo };

			// Half the text width plus 10, used to centre the box: 6 chars at 16 px gives 58, so
			// zx = 240 - 58 = 182.
			int wStr = (((sotInfo.length() * FONT_WIDTH) >> 1) + 10);
			int zx = (SCREEN_W >> 1) - wStr;

			drawRectString(g, selMImage1, str1, zx, (SCREEN_H >> 1) - FONT_HIGHT
					- 5, 10, 5, 0x244161, 0xffff00, 0);
		}

		// 绘制触屏按钮
		DrawTouchMap(g, 1);
		DrawTouchMap(g, 0);
		DrawTouchMap(g, 2);

	}

	// 绘制装备UI
	public void drawArmUI(Graphics g) {
		drawBackMenu(g, true);
		int x = menuBx;
		int y = menuBy;
		int w = menuBw;
		int h = menuBh;
		g.setClip(x, y, w, h);

		drawRString(g, "装备", SCREEN_ZX, y + 10, 0xffff00, 0xcc8f33, 17);

		Mate mate = (Mate) ownTeam.mate.getElement(selRoleIndex);

		drawAction(g, mate.sprite, true, x + 30, y + 115);

		g.translate(0, 18);

		for (int i = 0; i < 5; i++) {
			if (i == selArmType) {
				drawImage(g, selArmImage[1], x + 70, y + 70 + (i * 20), ANCHOR);
			} else {
				drawImage(g, selArmImage[0], x + 70, y + 70 + (i * 20), ANCHOR);
			}

			if (DrawRect) {
				g.drawRect(x + 70, y + 70 + (i * 20), selArmImage[1]
						.getWidth(), selArmImage[1].getHeight());
			}

			drawRString(g, selAMInfo[i], x + 71, y + 68 + (i * 20), 0x030101,
					0xf7efed);
			g.setColor(0xf4a460);
			if (mate.mateArms[i] != null) {
				// The clip is three characters wide, so a selected name longer than two characters
				// scrolls through it.
				g.setClip(x + 117, y + 68 + (i * 20), FONT_WIDTH * 3,
						FONT_HIGHT);
				if (i == selArmType) {
					String str = mate.mateArms[i].name;
					// 名字过长时滚动显示
					if (str.length() > 2) {
						drawRString(g, str, x + 117 - armInfoY, y + 68
								+ (i * 20), 0xa5ffd6, 0x263955);
						int str0 = str.length() * FONT_WIDTH;
						// Moves 5 px per frame. After the whole width has gone by, it restarts at
						// -width so the name comes in from the right. armInfoY is a byte, so this
						// only holds while the width fits in -128..127.
						armInfoY += 5;
						if (armInfoY >= str0) {
							armInfoY = (byte) -str0;
						}
					} else {
						drawRString(g, str, x + 117, y + 68 + (i * 20),
								0xa5ffd6, 0x263955);
					}
				} else
					drawRString(g, mate.mateArms[i].name, x + 117, y + 68
							+ (i * 20), 0xa5ffd6, 0x263955);
				g.setClip(x, y, w, h);
			}
		}

		g.translate(0, -18);

		Arm arm = mate.mateArms[selArmType];
		// 绘制描述滚动条和标题
		short index = 220;
		drawInfoImage(g, x + 3, 210, 0);
		drawInfoImage(g, x + menuBw - infoImage.getWidth() - 3, 210, 1);
		g.setColor(0x5a4627);
		g.fillRect(x + infoImage.getWidth(), 210, menuBw
				- (infoImage.getWidth() * 2), 2);

		int h0 = (y + h - index);
		g.setClip(x, 210, menuBw, h0); // 描述区域
		if (arm != null) {
			// 绘制描述信息
			drawArmInfo(g, arm, x, index, h0);
		}

		g.setClip(0, 0, SCREEN_W, SCREEN_H);

		int size = ownTeam.mate.getSize();
		if (size == 1)
			x += 70;
		else if (size == 2)
			x += 48;
		else
			x += 30;

		// 绘制头像框 和 选择框
		drawImage(g, menuSelImage, x - 25, y + 33 + 10, ANCHOR);
		Mate mate0;
		// 绘制队伍角色头像
		for (int i = selRSIndex; i < selREIndex; i++) {
			mate0 = (Mate) ownTeam.mate.getElement(i);
			drawImage(g, mate0.headImage, x, y + 30, ANCHOR);
			if (selRoleIndex == i) {
				g.setColor(0xffffff);
				g.drawRect(x, y + 30, mate0.headImage.getWidth(),
						mate0.headImage.getHeight());
			}
			x += mate0.headImage.getWidth() + 1;
		}

		drawImage(g, mate.nameImage, x - (mate.nameImage.getWidth() / 2) - 25,
				y + 72, ANCHOR);

		// 绘制右箭头
		drawRegion(g, menuSelImage, 0, 0, 19, 13, 2, x + 4, y + 33 + 10,
				ANCHOR);

		g.setClip(0, 0, SCREEN_W, SCREEN_H);

		// 绘制触屏按钮
		DrawTouchMap(g, 1);
		DrawTouchMap(g, 2);
	}

	// 绘制装备描述
	public void drawArmInfo(Graphics g, Arm arm, int x, int index, int h0) {
		// The offset is reset on every call, so each frame starts the description at its base
		// position.
		drawInfoY = 0;
		byte i = 0;
		g.setColor(0xffff00);
		String str = "";
		if (arm.attAdd > 0) { // 攻击加成
			str += "攻击+" + arm.attAdd;
		}

		// Two stats share a line, separated by spaces. A line whose stats are all zero or less is
		// skipped and not counted in i.
		if (arm.sPiAdd > 0) { // 躲避加成
			if (str.equals(""))
				str += "躲避+" + arm.sPiAdd;
			else
				str += ("     躲避+" + arm.sPiAdd);
		}

		if (!str.equals("")) {
			i++;
			g.drawString(str, x + 30, (index - drawInfoY), ANCHOR);
			index += FONT_HIGHT;
		}

		str = "";
		if (arm.bJiAdd > 0) { // 暴击几率
			str += "暴击+" + arm.bJiAdd;
		}
		if (arm.hpAdd > 0) { // 生命加成
			if (str.equals(""))
				str += "生命+" + arm.hpAdd;
			else
				str += ("     生命+" + arm.hpAdd);
		}
		if (!str.equals("")) {
			i++;
			g.drawString(str, x + 30, (index - drawInfoY), ANCHOR);
			index += FONT_HIGHT;
		}

		str = "";
		if (arm.mpAdd > 0) { // 魔法加成
			str += "魔法+" + arm.mpAdd;
		}
		if (arm.fAdd > 0) { // 防御加成
			if (str.equals(""))
				str += "防御+" + arm.fAdd;
			else
				str += ("     防御+" + arm.fAdd);
		}

		if (!str.equals("")) {
			i++;
			g.drawString(str, x + 30, (index - drawInfoY), ANCHOR);
			index += FONT_HIGHT;
		}

		str = "";
		if (arm.miji > 0) { // 敏捷加成
			str += "敏捷+" + arm.miji;
		}

		if (arm.sJi > 0) {
			if (str.equals(""))
				str += "伤减+" + arm.sJi;
			else
				str += ("     伤减+" + arm.sJi);
		}

		if (!str.equals("")) {
			i++;
			g.drawString(str, x + 30, (index - drawInfoY), ANCHOR);
			index += FONT_HIGHT;
		}

		// i is the number of lines actually drawn, used to decide whether the description needs to
		// scroll.
		if (FONT_HIGHT * i > h0) {
			if (drawInfoY >= FONT_HIGHT * i)
				drawInfoY = -30;
			else
				drawInfoY += 2;
		} else
			drawInfoY = 0;
	}

	public void drawBackpackUI(Graphics g) {
		// 背景遮掩
		drawBackMenu(g, true);
		int x = menuBx;
		int y = menuBy;
		int w = menuBw;

		drawRString(g, "背包", SCREEN_ZX, y + 10, 0xffff00, 0xcc8f33, 17);

		// 绘制 道具 和 装备 选项

		drawRegion(g, menuSelImage, 0, 0, 19, 13, 2, x + w - 22, y + 40,
				ANCHOR);
		String[] str = { "物品" };
		int x0 = x + 6;

		if (drawGood) {
			drawGoodUI(g, x, y);// 绘制道具UI
			drawRectString(g, selMImage1, str, x0, y + 35, 6, 0, 0x416c9e,
					0xffff00, 0);
		} else
			drawRectString(g, selMImage2, str, x0, y + 35, 6, 0, 0x244061,
					0xfed8a3, 0);

		// The second tab starts after the first tab's text width plus 12 px of padding. The same
		// array is then reused for its label.
		x0 += (str[0].length() * FONT_WIDTH + 12);
		str[0] = "装备";

		if (drawArm) {
			drawArmUI(g, x, y);
			drawRectString(g, selMImage1, str, x0, y + 35, 6, 0, 0x416c9e,
					0xffff00, 0);
		} else
			drawRectString(g, selMImage2, str, x0, y + 35, 6, 0, 0x244061,
					0xfed8a3, 0);

		short sky = 210;
		if (drawGood || drawArm) {
			drawRString(g, "金钱：" + haveMenoy, SCREEN_ZX, sky - FONT_HIGHT + 8,
					0xffff00, 0x142337, 17);
		}

		if (drawIsGoodNo) {
			str[0] = "非回复性道具！";
			// 7 is the character count of the message, used to centre the box within the menu.
			int wStr = (((7 * FONT_WIDTH) >> 1) + 10);
			int zx = (w >> 1) + x - wStr;

			drawRectString(g, selMImage1, str, zx, (menuBh >> 1) + y
					- FONT_HIGHT - 5, 10, 5, 0x244161, 0xffff00, 0);
		}

		// 绘制触屏按钮
		DrawTouchMap(g, 1);

		if (drawGood)
			DrawTouchMap(g, 2);
	}

	// 绘制使用道具UI
	public void drawSelMGUI(Graphics g) {
		Good good = (Good) Mate.goods.getElement(selGoodIndex); // 获取所选的道具
		Role role = ((Role) ownTeam.mate.getElement(selRoleIndex));
		// 背景遮掩
		drawBackMenu(g, true);
		int x = menuBx;
		int y = menuBy;
		int w = menuBw;
		int h = menuBh;
		// 绘制标题
		drawRString(g, "使用道具", SCREEN_ZX, y + 10, 0xffff00, 0xcc8f33, 17);

		// 绘制人物形象
		Mate mate = (Mate) ownTeam.mate.getElement(selRoleIndex);
		drawAction(g, mate.sprite, true, x + 30, y + 115);

		// 绘制人物名字
		drawImage(g, mate.nameImage, x + 55, y + 52 + 22, ANCHOR);

		g.setColor(0xffff00);
		int dY = y + 90;
		int hValue = 0;
		// Restore amount is a percentage of the maximum plus a flat value, e.g. 500 * 20 / 100 +
		// 50 = 150. Integer division drops fractions.
		if (good.lifeHuFuJI > 0) {
			hValue += (role.life) * good.lifeHuFuJI / 100;
		}
		hValue += good.lifeHuFuV;

		// Only a positive total is shown, so a zero or negative amount prints no line.
		if (hValue > 0) {
			g.drawString("生命+" + (hValue), x + 60, dY, ANCHOR);
			dY += FONT_HIGHT;
		}

		hValue = 0;
		if (good.mpHuFuJI > 0) {
			hValue += (role.mp) * good.mpHuFuJI / 100;
		}
		hValue += good.mpHuFuV;
		if (hValue > 0) {
			g.drawString("魔法+" + (hValue), x + 60, dY, ANCHOR);
			dY += FONT_HIGHT;
		}

		if (good.isFuH) {
			g.drawString("复活：是", x + 60, dY, ANCHOR);
		}

		// 绘制描述滚动条和标题
		short index = 220;
		drawInfoImage(g, x + 3, 210, 0);
		drawInfoImage(g, x + menuBw - infoImage.getWidth() - 3, 210, 1);
		g.setColor(0x5a4627);
		g.fillRect(x + infoImage.getWidth(), 210, menuBw
				- (infoImage.getWidth() * 2), 2);

		int h0 = (y + h - index);
		g.setClip(x, 210, menuBw, h0); // 描述区域
		// 绘制描述信息
		g.setColor(0xffff00);

		String str = good.info;
		int startIndex = 0;
		byte index0 = 0;
		int size = (menuBw - 40) / FONT_WIDTH;
		// 截取
		while (startIndex < str.length()) {
			int startIn = 0;

			if (startIndex + size < str.length()) {
				startIn = startIndex + size;
			} else {
				startIn = str.length();
			}
			// This text sits 10 px above the baseline, 5 px higher than in the team screen.
			g.drawString(str.substring(startIndex, startIn), x + 20, (index
					- drawInfoY - 10), ANCHOR);
			index += FONT_HIGHT;
			// 累计多少个描述 用来计算 要绘制多少次
			index0++;
			startIndex += size;
		}

		g.setClip(0, 0, SCREEN_W, SCREEN_H);

		if (FONT_HIGHT * index0 > h0) {
			if (drawInfoY >= FONT_HIGHT * index0)
				drawInfoY = -30;
			else
				drawInfoY += 2;
		} else
			drawInfoY = -3;

		size = ownTeam.mate.getSize();
		if (size == 1)
			x += 70;
		else if (size == 2)
			x += 48;
		else
			x += 30;

		// 绘制头像框 和 选择框
		drawImage(g, menuSelImage, x - 25, y + 33 + 10, ANCHOR);
		Mate mate0;
		// 绘制队伍角色头像
		for (int i = selRSIndex; i < selREIndex; i++) {
			mate0 = (Mate) ownTeam.mate.getElement(i);
			drawImage(g, mate0.headImage, x, y + 30, ANCHOR);
			if (selRoleIndex == i) {
				g.setColor(0xffffff);
				g.drawRect(x, y + 30, mate0.headImage.getWidth(),
						mate0.headImage.getHeight());
			}
			x += mate0.headImage.getWidth() + 1;
		}

		// 绘制右箭头
		drawRegion(g, menuSelImage, 0, 0, 19, 13, 2, x + 4, y + 33 + 10,
				ANCHOR);

		// 绘制使用成功
		if (drawSelMGOk) {
			String[] str0 = { "使用道具成功！" };
			// 7 is the character count of the success message, used to centre its box.
			int wStr = (((7 * FONT_WIDTH) >> 1) + 10);
			int zx = menuBx + (w >> 1) - wStr;

			drawRectString(g, selMImage1, str0, zx, (menuBh >> 1) + y
					- FONT_HIGHT - 5, 10, 5, 0x244161, 0xffff00, 0);
		}

		// 绘制触屏按钮
		DrawTouchMap(g, 0);
		DrawTouchMap(g, 1);
		DrawTouchMap(g, 2);
	}

}
