package com.cylazo.hxmg;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Canvas that draws the mission, mate and status menus.
public class CCanvas extends Canvas implements Runnable {
	public static short SCREEN_W = 480;
	public static short SCREEN_H = 320;

	public static int ANCHOR = 0;

	public static byte FONT_WIDTH = 0;
	public static byte FONT_HIGHT = 0;

	public static Image[] menuImage = null;
	public static Image mBackImage = null;
	public static Image selMImage1 = null;
	public static Image selMImage2 = null;

	public ArrayList reSupMissions = null;
	public ArrayList reSubMissions = null;

	public Mission endMission = null;
	public boolean drawMissionLose = false;
	public boolean drawMissionWin = false;
	public boolean drawMateUpLevel = false;
	public byte selMULIndex = 0;
	public Good[] goodDatas = null;
	public Arm[] armDatas = null;

	public OwnTeam ownTeam = null;

	// 画任务界面
	public boolean drawMissionUI = false;

	public boolean drawMissionInfo = false;

	public byte selSupMissIndex = 0;
	public byte selSupMS = 0;
	public byte selSupME = 0;

	public byte selSubMissIndex = 0;
	public byte selSubMS = 0;
	public byte selSubME = 0;

	public byte selRoleIndex = 0;
	public byte selRSIndex = 0;
	public byte selREIndex = 0;

	public Image menuSelImage = null;

	int menuBw, menuBh, menuBx, menuBy;
	int SCREEN_ZX;

	public byte drawMissType;// 0主线任务 1支线任务
	public int meY = 0;

	// 绘制任务胜利
	public void drawMissionWin(Graphics g) {
		drawBackMenu(g, true);

		int x = menuBx;
		int y = menuBy;
		int w = menuBw;

		// This is the number of characters per wrapped line, leaving a 20 px margin on each side.
		// For example, (300 - 40) / 13 = 20 characters.
		int wordNum = (w - 40) / FONT_WIDTH;
		int num = 0;
		drawRString(g, "任务成功", SCREEN_ZX, y + 10, 16776960, 13406003, Graphics.HCENTER | Graphics.TOP);

		// The clip keeps the scrolled text below the 40 px title and 20 px above the bottom edge.
		g.setClip(x, y + 40, w, menuBh - 60);
		// meY is zero or negative, so a negative value shifts the content up.
		y += 40 + meY;
		g.setColor(16776960);
		num++;
		g.drawString("任务名称：", x + 15, y, ANCHOR);
		y += FONT_HIGHT;
		g.drawString(endMission.missionName, x + 20, y, ANCHOR);
		y += FONT_HIGHT;
		num++;

		g.drawString("任务说明信息：", x + 15, y, ANCHOR);
		y += FONT_HIGHT;
		num++;

		// Each pass draws one chunk of wordNum characters. The last chunk is cut at the end of the
		// string.
		for (int j = 0; j < endMission.missionInfo.length(); j += wordNum) {
			int len = j + wordNum;
			if (endMission.missionInfo.length() < j + wordNum) {
				len = endMission.missionInfo.length();
			}
			g.drawString(endMission.missionInfo.substring(j, len), x + 20, y, ANCHOR);
			y += FONT_HIGHT;
			num++;
		}

		g.drawString("任务奖励：", x + 15, y, ANCHOR);
		y += FONT_HIGHT;
		num++;
		g.drawString("奖励金钱：" + (int) endMission.money, x + 15, y, ANCHOR);
		y += FONT_HIGHT;
		num++;
		g.drawString("奖励经验：" + (int) endMission.exp, x + 15, y, ANCHOR);
		y += FONT_HIGHT;
		num++;
		String string = "";
		if (endMission.goods != null) {
			// goods holds pairs of [good id, count], so length >> 1 is the number of pairs. An id
			// of -1 ends the list early, and an odd trailing entry is ignored.
			for (int j = 0; j < endMission.goods.length >> 1; j++) {
				if (endMission.goods[2 * j] == -1) {
					break;
				}
				string += goodDatas[endMission.goods[2 * j]].name + "X" + endMission.goods[2 * j + 1] + " ";
			}
		}
		// The heading and list are drawn only if at least one good was listed.
		if (!string.equals("")) {
			g.drawString("奖励物品：", x + 15, y, ANCHOR);
			y += FONT_HIGHT;
			num++;
			g.drawString(string, x + 15, y, ANCHOR);
			y += FONT_HIGHT;
			num++;
		}
		string = "";
		if (endMission.arms != null) {
			for (int j = 0; j < endMission.arms.length >> 1; j++) {
				if (endMission.arms[2 * j] == -1) {
					break;
				}
				string += armDatas[endMission.arms[2 * j]].name + "X" + endMission.arms[2 * j + 1] + " ";
			}
		}
		if (!string.equals("")) {
			g.drawString("奖励装备：", x + 15, y, ANCHOR);
			y += FONT_HIGHT;
			num++;
			g.drawString(string, x + 15, y, ANCHOR);
			y += FONT_HIGHT;
			num++;
		}
		// The up arrow appears only after scrolling down. Each press moves by 10 px.
		if (meY < 0) {
			drawRegion(g, menuSelImage, 0, 0, 19, 13, 5, x + 158, menuBy + 50, ANCHOR);
			if (isKeyPrCode(1)) {
				meY += 10;
			}
			DrawTouchMap(g, 0);
		}
		// Scrolling down is allowed while the text still overflows the window. The content height
		// is FONT_HIGHT * num and the window height is menuBh - 60. For example, with 20 * 12 =
		// 240 and a window of 200, meY stops at -40.
		if (meY > -(FONT_HIGHT * num - (menuBh - 60))) {
			drawRegion(g, menuSelImage, 0, 0, 19, 13, 6, x + 158, menuBy + 180, ANCHOR);
			if (isKeyPrCode(6)) {
				meY -= 10;
			}
			DrawTouchMap(g, 0);
		}

		// The clip is reset so the buttons drawn afterwards are not cut off.
		g.setClip(0, 0, SCREEN_W, SCREEN_H);

		drawOkImage(true);
	}

	// 绘制任务失败
	public void drawMissionLose(Graphics g) {
		drawBackMenu(g, true);

		int x = menuBx;
		int y = menuBy;
		int w = menuBw;

		int wordNum = (w - 40) / FONT_WIDTH;
		int num = 0;
		drawRString(g, "任务失败", SCREEN_ZX, y + 10, 16776960, 13406003, Graphics.HCENTER | Graphics.TOP);

		g.setClip(x, y + 40, w, menuBh - 60);
		y += 40 + meY;
		g.setColor(16776960);
		num++;
		g.drawString("任务名称：", x + 15, y, ANCHOR);
		y += FONT_HIGHT;
		g.drawString(endMission.missionName, x + 20, y, ANCHOR);
		y += FONT_HIGHT;
		num++;

		g.drawString("任务说明信息：", x + 15, y, ANCHOR);
		y += FONT_HIGHT;
		num++;

		for (int j = 0; j < endMission.missionInfo.length(); j += wordNum) {
			int len = j + wordNum;
			if (endMission.missionInfo.length() < j + wordNum) {
				len = endMission.missionInfo.length();
			}
			g.drawString(endMission.missionInfo.substring(j, len), x + 20, y, ANCHOR);
			y += FONT_HIGHT;
			num++;
		}

		g.drawString("是否重新做此任务！", SCREEN_ZX, y, Graphics.HCENTER | Graphics.TOP);

		if (meY < 0) {
			drawRegion(g, menuSelImage, 0, 0, 19, 13, 5, x + 158, menuBy + 50, ANCHOR);
			if (isKeyPrCode(1)) {
				meY += 10;
			}
		}
		if (meY > -(FONT_HIGHT * num - (menuBh - 60))) {
			drawRegion(g, menuSelImage, 0, 0, 19, 13, 6, x + 158, menuBy + 180, ANCHOR);
			if (isKeyPrCode(6)) {
				meY -= 10;
			}
		}
		g.setClip(0, 0, SCREEN_W, SCREEN_H);

		// Main missions (TYPE 0) offer only OK, and side missions (TYPE 1) add Exit. Any other
		// TYPE draws no button.
		if (endMission.TYPE == 0) {
			drawOkImage(true);
		} else if (endMission.TYPE == 1) {
			drawOkImage(true);
			drawExitImage(true);
		}
	}

	public void drawMateUpLevel(Graphics g) {
		drawBackMenu(g, true);

		int x = menuBx;
		int y = menuBy;
		int w = menuBw;

		g.setClip(x, y, w, menuBh);
		drawRString(g, "角色升级", SCREEN_ZX, y + 10, 16776960, 13406003, Graphics.HCENTER | Graphics.TOP);

		g.setColor(16776960);

		Mate mate = (Mate) ownTeam.mate.getElement(selMULIndex);

		y += 40;
		g.drawString("角色名称：" + mate.name, x + 10, y, ANCHOR);
		y += FONT_HIGHT;

		g.drawString("等级：" + (int) mate.level, x + 10, y, ANCHOR);
		y += FONT_HIGHT;
		g.drawString("经验：" + mate.exp, x + 10, y, ANCHOR);
		y += FONT_HIGHT;

		g.drawString("习得技能：", x + 10, y, ANCHOR);
		y += FONT_HIGHT;
		g.drawString(mate.standSkills, x + 10, y, ANCHOR);

		// The level-up line is shown only for a living mate that gained at least one level.
		if (mate.isLive && mate.upLevel != 0) {
			y += FONT_HIGHT;
			g.drawString("升" + (int) mate.upLevel + "级", x + 10, y, ANCHOR);
		}
		g.setClip(0, 0, SCREEN_W, SCREEN_H);

		drawOkImage(true);

	}

	/**
	 * The left half is drawn first, then a mirrored copy is placed 93 px further right to form the
	 * right half.
	 */
	public static void drawMenuBack(Graphics g, Image image, int x, int y) {
		// 绘制左
		drawImage(g, image, x + 6, y, ANCHOR);
		// 绘制右
		drawRegion(g, image, 0, 0, 87, 26, 2, x + 95 - 8 + 6, y, ANCHOR);
	}

	// 绘制任务界面
	public void drawMissionUI(Graphics g) {
		drawBackMenu(g, true);

		int x = menuBx;
		int y = menuBy;
		int w = menuBw;

		g.setClip(x, y, w, menuBh);

		drawRString(g, "任务", SCREEN_ZX, y + 10, 16776960, 13406003, Graphics.HCENTER | Graphics.TOP);

		drawImage(g, menuSelImage, x + 15, y + 38, ANCHOR);
		drawRegion(g, menuSelImage, 0, 0, 19, 13, 2, x + 153, 38 + y, ANCHOR);

		if (drawMissType == 0) {
			String[] string = new String[1];
			string[0] = "主线";
			drawRectString(g, selMImage1, string, x + 39, y + 35, 6, 0, 4287646, 16776960, 0);
			string[0] = "支线";
			drawRectString(g, selMImage2, string, x + 100, y + 35, 6, 0, 2375777, 16701603, 0);

			y += FONT_HIGHT + 45;
			// Only the visible window of rows, from selSupMS up to but not including selSupME, is
			// drawn.
			for (int i = selSupMS; i < selSupME; i++) {
				int color;

				Mission mission = (Mission) reSupMissions.getElement(i);

				if (i == selSupMissIndex) {
					drawMenuBack(g, menuImage[2], x + 6, y);
					color = 16776960;
				} else {
					drawMenuBack(g, menuImage[1], x + 6, y);
					if (mission.isOk) {
						color = 16032864;
					} else {
						color = 16701603;
					}
				}
				// A finished mission always uses this colour, even when it is the selected row.
				if (mission.isOk) {
					color = 16701603;
				}
				drawRString(g, mission.missionName, SCREEN_ZX, y + 1, color, 1319735, Graphics.HCENTER | Graphics.TOP);
				y += 26;
			}

			if (reSupMissions != null) {
				// The scroll arrow appears only with more than 5 missions. It points down until
				// the last mission is selected, then up.
				if (reSupMissions.getSize() > 5) {
					if (selSupMissIndex < reSupMissions.getSize() - 1) {
						drawRegion(g, menuSelImage, 0, 0, 19, 13, 6, x + 143, y, ANCHOR);
					} else {
						drawRegion(g, menuSelImage, 0, 0, 19, 13, 5, x + 143, y, ANCHOR);
					}
				}
			}
		} else if (drawMissType == 1) {
			String[] string = new String[1];
			string[0] = "主线";
			drawRectString(g, selMImage2, string, x + 39, y + 35, 6, 0, 2375777, 16701603, 0);
			string[0] = "支线";
			drawRectString(g, selMImage1, string, x + 100, y + 35, 6, 0, 4287646, 16776960, 0);

			y += FONT_HIGHT + 45;
			// Side missions use a 23 px row pitch with the text raised 2 px, unlike the 26 px
			// pitch used for main missions.
			for (int i = selSubMS; i < selSubME; i++) {
				int color;
				Mission mission = (Mission) reSubMissions.getElement(i);
				if (i == selSubMissIndex) {
					drawMenuBack(g, menuImage[2], x + 6, y);
					color = 16776960;
				} else {
					drawMenuBack(g, menuImage[1], x + 6, y);
					color = 16701603;
				}
				if (mission.isOk) {
					color = 16701603;
				}
				drawRString(g, mission.missionName, SCREEN_ZX, y - 2, color, 1319735, Graphics.HCENTER | Graphics.TOP);
				y += 23;
			}

			if (reSubMissions != null) {
				if (reSubMissions.getSize() > 5) {
					if (selSubMissIndex < reSubMissions.getSize() - 1) {
						drawRegion(g, menuSelImage, 0, 0, 19, 13, 6, x + 143, y, ANCHOR);
					} else {
						drawRegion(g, menuSelImage, 0, 0, 19, 13, 5, x + 143, y, ANCHOR);
					}
				}
			}
		}

		g.setClip(0, 0, SCREEN_W, SCREEN_H);
		DrawTouchMap(g, 1);
		DrawTouchMap(g, 2);
	}

	// 绘制任务信息
	public void drawMissionInfo(Graphics g, Mission mission) {
		int num = 0;
		drawBackMenu(g, true);

		int x = menuBx;
		int y = menuBy;
		int w = menuBw;
		String string = "";
		if (mission.TYPE == 0) {
			string = "主线任务";
		} else if (mission.TYPE == 1) {
			string = "支线任务";
		}

		int wordNum = (w - 40) / FONT_WIDTH;
		drawRString(g, string, SCREEN_ZX, y + 10, 16776960, 13406003, Graphics.HCENTER | Graphics.TOP);
		g.setClip(x, y + 40, w, menuBh - 60);
		g.setColor(16776960);

		if (mission != null) {
			y += 40 + meY;
			// The name is centred by assuming every character is FONT_WIDTH wide.
			g.drawString(mission.missionName, x + (w >> 1) - mission.missionName.length() * FONT_WIDTH / 2, y, ANCHOR);
			y += FONT_HIGHT;
			num++;
			g.setColor(0xffffff);
			g.drawString("任务说明信息：", x + 15, y, ANCHOR);
			y += FONT_HIGHT;
			num++;
			for (int j = 0; j < mission.missionInfo.length(); j += wordNum) {
				int len = j + wordNum;
				if (mission.missionInfo.length() < j + wordNum) {
					len = mission.missionInfo.length();
				}
				g.drawString(mission.missionInfo.substring(j, len), x + 20, y, ANCHOR);
				y += FONT_HIGHT;
				num++;
			}

			if (mission.value != null) {
				short missionValue = mission.missionValue;
				// The progress value is clamped to the target value[0], and the clamped value is
				// written back into the mission.
				if (missionValue > mission.value[0]) {
					mission.missionValue = mission.value[0];
					missionValue = mission.value[0];
				}

				// Type 7 missions show progress as 0/1, or 1/1 once finished.
				if (mission.missionType == 7) {
					if (mission.isOk) {
						missionValue = 1;
					}
					g.drawString("任务完成度：" + missionValue + "/" + 1, x + 15, y, ANCHOR);
				} else if (mission.value[0] > 0) {
					g.drawString("任务完成度：" + missionValue + "/" + mission.value[0], x + 15, y, ANCHOR);
				}
				y += FONT_HIGHT;
				num++;
			}

			String missionString = "是否完成:";
			if (mission.isOk) {
				missionString = missionString + "是";
			} else {
				missionString = missionString + "否";
			}
			g.drawString(missionString, SCREEN_ZX, y, Graphics.HCENTER | Graphics.TOP);
			num++;

		}
		if (meY < 0) {
			drawRegion(g, menuSelImage, 0, 0, 19, 13, 5, x + 158, menuBy + 50, ANCHOR);
			if (isKeyPrCode(1)) {
				meY += 10;
			}
		}
		if (meY > -(FONT_HIGHT * num - (menuBh - 60))) {
			drawRegion(g, menuSelImage, 0, 0, 19, 13, 6, x + 158, menuBy + 180, ANCHOR);
			if (isKeyPrCode(6)) {
				meY -= 10;
			}
		}
		g.setClip(0, 0, SCREEN_W, SCREEN_H);
		drawExitImage(true);
	}

	/**
	 * This draws the panel frame. Corners are drawn once and mirrored with transform 2, and edges
	 * are tiled between them.
	 */
	public void drawBackMenu(Graphics g, boolean isBack) {
		if (isBack) {
			drawBack(g, menuBx, menuBy, menuBw, menuBh);
		}

		g.drawImage(menuImage[0], menuBx, menuBy, 0);
		drawRegion(g, menuImage[0], 0, 0, 85, 32, 2, menuBx + menuBw - 85, menuBy, 0);
		int x = menuBx + 85;
		int toX = menuBx + menuBw - 85;
		// The top edge is tiled in 8 px steps, and the clip stops the last tile from overlapping
		// the right corner.
		g.setClip(x, menuBy, toX - x, 29);
		while (x < toX) {
			g.drawImage(menuImage[6], x, menuBy, 0);
			x += 8;
		}

		g.setClip(0, 0, SCREEN_W, SCREEN_H);

		g.drawImage(menuImage[4], menuBx, menuBy + menuBh - 22, 0);
		drawRegion(g, menuImage[4], 0, 0, 26, 22, 2, menuBx + menuBw - 26, menuBy + menuBh - 22, 0);

		x = menuBy + 32;
		toX = menuBy + menuBh - 22;
		g.setClip(menuBx, x, 5, toX - x);
		g.drawImage(menuImage[3], menuBx, x, 0);
		g.setClip(menuBx + menuBw - 5, x, 5, toX - x);
		drawRegion(g, menuImage[3], 0, 0, 6, 168, 2, menuBx + menuBw - 5, x, 0);
		// The side border image is 168 px tall. A taller panel gets one more copy placed 152 px
		// lower, with its top 10 px clipped off, which covers a height of up to 320 px.
		if (x + 168 < toX) {
			x += 162;
			g.setClip(menuBx, x, 5, toX - x);
			g.drawImage(menuImage[3], menuBx, x - 10, 0);
			g.setClip(menuBx + menuBw - 5, x, 5, toX - x);
			drawRegion(g, menuImage[3], 0, 0, 6, 168, 2, menuBx + menuBw - 5, x - 10, 0);
		}

		g.setClip(0, 0, SCREEN_W, SCREEN_H);
		x = menuBx + 26;
		toX = menuBx + menuBw - 26;
		int y = menuBy + menuBh - 6;
		g.setClip(x, y, toX - x, 6);
		// The bottom edge is tiled in 129 px steps between the 26 px corners.
		while (x < toX) {
			g.drawImage(menuImage[5], x, y, 0);
			x += 129;
		}
		g.setClip(0, 0, SCREEN_W, SCREEN_H);
	}

	public void drawBack(Graphics g, int x, int y, int w, int h) {
		g.setClip(x, y + 20, w, h - 20);
		// The background is tiled vertically in steps of FONT_HIGHT + 10. The clip leaves the top
		// 20 px uncovered.
		for (int i = y; i < y + h; i += FONT_HIGHT + 10) {
			g.drawImage(mBackImage, 0, i, 0);
		}
		g.setClip(0, 0, SCREEN_W, SCREEN_H);
	}

	public void drawMateStatusUI(Graphics g) {
		Mate mate = (Mate) ownTeam.mate.getElement(selRoleIndex);

		int x = menuBx;
		int y = menuBy;

		drawMateInfo(g, mate, "状态");

		g.setClip(0, 0, SCREEN_W, SCREEN_H);

		int num = ownTeam.mate.getSize();

		// The head row starts further right when there are fewer mates, so a short row sits nearer
		// the centre.
		if (num == 1) {
			x += 70;
		} else if (num == 2) {
			x += 48;
		} else {
			x += 30;
		}

		drawImage(g, menuSelImage, x - 25, y + 33 + 10, ANCHOR);

		for (int i = selRSIndex; i < selREIndex; i++) {
			mate = (Mate) ownTeam.mate.getElement(i);
			drawImage(g, mate.headImage, x, y + 30, ANCHOR);

			if (selRoleIndex == i) {
				g.setColor(0xffffff);
				g.drawRect(x, y + 30, mate.headImage.getWidth(), mate.headImage.getHeight());
			}
			// Heads sit side by side with a 1 px gap, and the right arrow follows the last one.
			x += mate.headImage.getWidth() + 1;
		}
		drawRegion(g, menuSelImage, 0, 0, 19, 13, 2, x + 4 + 7, y + 33 + 10, ANCHOR);
		g.setClip(0, 0, SCREEN_W, SCREEN_H);
		drawExitImage(false);
		DrawTouchMap(g, 1);
		DrawTouchMap(g, 0);
	}
}
