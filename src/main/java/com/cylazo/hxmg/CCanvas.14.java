package com.cylazo.hxmg;
import java.io.DataInputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CCanvas extends Canvas implements Runnable {
	public// 屏幕的宽度和长度
	static short SCREEN_W = 480, SCREEN_H = 320;

	public static int ANCHOR = 0;

	public static byte FONT_ROW_SIZE = 36,

	FONT_WIDTH = 0, FONT_HIGHT = 0;
	public// 地图数据
	static Map map = null;

	public// 地图的位置
	static short mapX = 0;
	public// 地图的位置
	static short mapY = 0;
	public// 当前操作的精灵
	static Sprite player = null;
	public// 当前操作精灵编号
	static byte playerID = 0;
	public static Image infoImage = null;
	public static Image mBackImage = null;
	public// 角色一起移动时的行为 true 为寻路 false直接移动
	static boolean isFaiX = false;
	public// 背景音乐
	static Music backMusic = new Music();
	public// 播放哪首背景音乐
	static byte musicIndex = 1;
	public// 是否设置了背景音乐
	static boolean isMusic = false;
	public// 游戏脚本状态
	byte scriptStatus = 0;
	public// 文字索引
	short fontIndex = 0;
	public// 头像动画
	Animation sayHeadAni = null;
	public// 对话框文字颜色
	int fontColor[] = { 0xffffff, 0xe97002, 0xf6ba00, 0xf90007 };
	public// 游戏脚本的变量池
	byte[] var = new byte[255];
	public// 地图中的开关和宝箱
	boolean[] open = new boolean[255],
			chestOpen = new boolean[255];
	public// 地图中的所有精灵
	ArrayList sprites = null;
	public// 所有场景的所有任务
	Mission[] missions = null;
	public// 收到未完成的任务
	ArrayList recevMissions = new ArrayList();
	public// 结束任务
	Mission endMission = null;
	public// 当前场景编号
	byte level = 0;
	public byte loadNum = 0;
	public Astar astar = null;
	public AstarObject ao = null;
	public// 只运行地图中的精灵
	boolean isRunSPS = false;
	int SCREEN_ZX;
	public// 选择列表
	ArrayList seAl;
	public// 所选列表的索引
	byte selAlIndex;
	public// 是否选中 true 为 选择 否则为不选择
	boolean isChoiceYes;
	public// 是否现实过角色
	boolean isExPlayer;
	Image gameEndImg;
	short bmY;
	public String[] bMS;
	public// 当字符串完全现实完毕后的y坐标
	short endBMY;
	// actIndex
	byte pActIndex;
	// tranType
	byte pTranType;
	// player.x
	short px;
	// player.y
	short py;
	// row
	byte pRow;
	// col
	byte pCol;
	public byte loadOnceNum;
	// 角色移动动画
	Animation playerAni;
	// 角色移动动画备份
	Animation playerAniRe;
	// 从第几个命令继续执行
	short index;
	// 脚本是否正在执行
	boolean b_Command;
	// 角色的行列
	byte[] pRC;
	// 角色的坐标
	short[] pXY;
	// 角色的动作编号和翻转类型
	byte[] spI;
	public Sprite exSprite;

	/**
	 * 画字符串
	 * 
	 * @param g
	 *            画笔
	 * @param info
	 *            字符串
	 * @param no
	 *            选择头像
	 * @param c
	 *            字体颜色
	 * @param actionIndex
	 *            头像动画动作编号
	 * @param num
	 *            当下显示到的字符串坐标
	 * 
	 */
	public void drawMessage(Graphics g, String info, short no, short c,
			short actionIndex, short num) {
		int y = SCREEN_H >> 1;
		int sh = FONT_HIGHT << 1;
		sh += 20;
		// Heads below 6 are drawn above the box, which moves the box down by its own height plus
		// 30 to make room.
		if (no < 6) {
			y += sh + 30;
			int sy = y - sayHeadAni.colBox[0][3] - sh, sx = -sayHeadAni.colBox[0][0];
			drawSayHead(g, actionIndex, sx, sy, false);
		} else {
			y += 30;
		}
		g.setClip(0, y - sh, SCREEN_W, sh);
		for (int i = y - sh; i < y; i += mBackImage.getHeight()) {
			g.drawImage(mBackImage, 0, i, 0);
		}
		g.setClip(0, 0, SCREEN_W, SCREEN_H);
		g.setColor(0x5a4627);
		g.fillRect(0, y - sh, SCREEN_W, 2);
		g.fillRect(0, y - 2, SCREEN_W, 2);
		g.fillRect(0, y - sh, 2, sh);
		g.fillRect(SCREEN_W - 2, y - sh, 2, sh);
		drawInfoImage(g, 0, y - sh, 0);
		drawInfoImage(g, 0, y - 22, 2);
		drawInfoImage(g, SCREEN_W - 27, y - sh, 1);
		drawInfoImage(g, SCREEN_W - 27, y - 22, 3);
		g.setColor(fontColor[c]);
		y = y - sh + 10;
		// 显示文字
		int size = 0;
		int x = 0;
		// Each pass draws one row of FONT_ROW_SIZE characters. The last, partial row is centred:
		// with FONT_WIDTH 12 and 10 characters, x = 240 - 60 = 180. When num lies on a row
		// boundary, size is 0 and an empty row is drawn at x = 18.
		for (int i = fontIndex; i <= num; i += FONT_ROW_SIZE) {
			if (num < (i + FONT_ROW_SIZE)) {
				size = num - i;
				x = 18;
				if (size != 0) {
					x = (SCREEN_W >> 1) - ((FONT_WIDTH * size) >> 1);
				}
				g.drawString(info.substring(i, num), x, y, ANCHOR);
			} else {
				g.drawString(info.substring(i, FONT_ROW_SIZE + i), 18, y, ANCHOR);
			}
			y += FONT_HIGHT;
		}
	}

	/**
	 * 显示正在发送消息的对话信息
	 * 
	 * @param g
	 *            画笔
	 * @param info
	 *            展示的对话信息
	 * @param no
	 *            选择头像
	 * @param actionIndex
	 *            对话头像动画动作编号
	 * @param num
	 *            当下显示到的字符串坐标
	 */
	public void drawSendSMS(Graphics g, String info, short no, short actionIndex,
			short num) {
		g.setClip(0, 0, SCREEN_W, SCREEN_H);
		int h = mBackImage.getHeight();
		for (int i = 0; i < SCREEN_H; i += h) {
			g.drawImage(mBackImage, 0, i, 0);
		}
		g.setClip(0, 0, SCREEN_W, SCREEN_H);
		int y = 80;
		if (no < 6) {
			y += sayHeadAni.colBox[0][3];
			int sx = SCREEN_W >> 1;
			drawSayHead(g, actionIndex, sx, y, false);
		}
		y += 50;
		// 边框
		g.setColor(0x5a4627);
		g.fillRect(0, 0, SCREEN_W, 2);
		g.fillRect(0, SCREEN_H - 2, SCREEN_W, 2);
		g.fillRect(0, 0, 2, SCREEN_H);
		g.fillRect(SCREEN_W - 2, 0, 2, SCREEN_H);
		drawInfoImage(g, 0, 0, 0);
		drawInfoImage(g, 0, SCREEN_H - 22, 2);
		drawInfoImage(g, SCREEN_W - 27, 0, 1);
		drawInfoImage(g, SCREEN_W - 27, SCREEN_H - 22, 3);
		// 显示文字
		int size = 0;
		int x = 0;
		for (int i = fontIndex; i <= num; i += FONT_ROW_SIZE) {
			if (num < (i + FONT_ROW_SIZE)) {
				size = num - i;
				x = 18;
				if (size != 0) {
					x = (SCREEN_W >> 1) - ((FONT_WIDTH * size) >> 1);
				}
				drawRString(g, info.substring(i, num), x, y, 0xffff00, 0xcc8f33);
			} else {
				drawRString(g, info.substring(i, FONT_ROW_SIZE + i), 18, y,
						0xffff00, 0xcc8f33);
			}
			y += FONT_HIGHT;
			// Once text reaches the bottom, drawing wraps to y = 10, and fontIndex keeps the row
			// start so later frames begin from that row.
			if (y > (SCREEN_H - FONT_HIGHT)) {
				y = 10;
				fontIndex = (short) i;
			}
		}
	}

	/**
	 * 选择物品
	 * 
	 * 
	 */
	public void drawSelectElement(Graphics g) {
		int size = seAl.getSize();
		int x = 30, w = SCREEN_W - 60;
		// The box grows by one font row per entry, plus 40 pixels of margin.
		int h = FONT_HIGHT * size + 40;
		int y = (SCREEN_H >> 1) - (h >> 1);
		g.setClip(x, y, w, h);
		int f = mBackImage.getHeight();
		for (int i = y, s = y + h; i < s; i += f) {
			g.drawImage(mBackImage, x, i, 0);
		}
		g.setClip(0, 0, SCREEN_W, SCREEN_H);
		g.setColor(0xffff00);
		g.drawRect(x, y, w - 1, h);
		y += 20;
		for (int i = 0; i < size; i++) {
			String info = (String) seAl.getElement(i);
			int color;
			if (i == selAlIndex) {
				color = 0xffff00;
			} else {
				color = 0xffd8a3;
			}
			drawRString(g, info, SCREEN_ZX, y, color, 0x142337, 1 | 16);
			y += FONT_HIGHT;
		}
		DrawTouchMap(g, 0);
		DrawTouchMap(g, 2);
	}

	/**
	 * 是否机选择
	 * 
	 * @param g
	 *            画笔
	 * @param info
	 *            展示的信息
	 * @param color
	 *            文字颜色
	 * @param num
	 *            当下显示到的字符串坐标
	 */
	public void drawChoice(Graphics g, String info, int color, short num) {
		// Rows of text plus two rows for the yes/no answers plus 20 pixels of margin. 50
		// characters with FONT_ROW_SIZE 36 give 2 rows, so h = FONT_HIGHT * 4 + 20.
		int rowSize = info.length() / FONT_ROW_SIZE + 1;
		int h = FONT_HIGHT * (rowSize + 2) + 20;
		int y = (SCREEN_H >> 1) - (h >> 1);
		g.setClip(0, y, SCREEN_W, h);
		int f = mBackImage.getHeight();
		for (int i = y, s = y + h; i < s; i += f) {
			g.drawImage(mBackImage, 0, i, 0);
		}
		g.setClip(0, 0, SCREEN_W, SCREEN_H);
		drawInfoImage(g, 0, y, 0);
		drawInfoImage(g, 0, y + h - infoImage.getHeight(), 2);
		drawInfoImage(g, SCREEN_W - 27, y, 1);
		drawInfoImage(g, SCREEN_W - 27, y + h - infoImage.getHeight(), 3);
		// 画主框
		int ih = infoImage.getHeight();
		g.setColor(0x5a4627);
		g.fillRect(infoImage.getWidth() - 5, y, SCREEN_W - 45, 2);
		g.fillRect(infoImage.getWidth() - 5, y + h - 2, SCREEN_W - 45, 2);
		int iw = y + h - infoImage.getHeight() - (y + ih);
		g.fillRect(0, y + ih, 2, iw);
		g.fillRect(SCREEN_W - 1, y + ih, 2, iw);
		g.setColor(fontColor[color]);
		y += 10;
		for (int i = fontIndex; i <= num; i += FONT_ROW_SIZE) {
			if (num < (i + FONT_ROW_SIZE)) {
				g.drawString(info.substring(i, num), 18, y, ANCHOR);
			} else {
				g.drawString(info.substring(i, FONT_ROW_SIZE + i), 18, y, ANCHOR);
			}
			y += FONT_HIGHT;
		}
		int x1 = (SCREEN_W >> 1) - (FONT_WIDTH >> 1);// 等于中间且
		if (isChoiceYes) {// 选中是
			g.setColor(0xffff00);
			g.drawString("是", x1, y, ANCHOR);
			y += FONT_HIGHT;
			g.setColor(0xffffff);
			g.drawString("否", x1, y, ANCHOR);
		} else { // 选中不是
			g.setColor(0xffffff);
			g.drawString("是", x1, y, ANCHOR);
			y += FONT_HIGHT;
			g.setColor(0xffff00);
			g.drawString("否", x1, y, ANCHOR);
		}
	}

	/**
	 * 显示bMS中的信息
	 * 
	 * @param g
	 *            画笔
	 * @param info
	 *            展示的信息
	 * @param no
	 *            头像编号
	 * @param c
	 *            颜色
	 * @param num
	 *            展示到了那个位置
	 */
	public void drawBackMessage(Graphics g, String info, int no, int c, int num) {
		// 设置背景颜色
		g.setColor(0);
		int y = bmY;
		// 给背景滑下黑边
		g.fillRect(0, 0, SCREEN_W, SCREEN_H);
		if (gameEndImg != null) {
			int h = gameEndImg.getHeight(),
					s = SCREEN_H - h;
			drawImage(g, gameEndImg, 0, 0, 0);
		}
		drawInfoImage(g, 0, 0, 0);// 六边形
		drawInfoImage(g, 0, SCREEN_H - infoImage.getHeight(), 2);
		drawInfoImage(g, SCREEN_W - 27, 0, 1);
		drawInfoImage(g, SCREEN_W - 27, SCREEN_H - infoImage.getHeight(), 3);
		// 画主框
		g.setColor(0x5a4627);
		int ih = infoImage.getHeight();
		int iw = infoImage.getWidth();
		g.fillRect(iw - 5, 0, SCREEN_W - 45, 2);
		g.fillRect(iw - 5, SCREEN_H - 2, SCREEN_W - 45, 2);
		g.fillRect(0, ih - 5, 2, SCREEN_H - ih + 5);
		g.fillRect(SCREEN_W - 1, ih - 5, 2, SCREEN_H - ih + 5);
		// 直接进去字符串
		if (scriptStatus == 19) {// 游戏结束
			g.setColor(0x181818);// 设置此时的字体颜色
		} else {
			g.setColor(fontColor[c]);
		}
		// 显示文字
		int size = 0;
		int x = 0;
		for (int i = fontIndex; i <= num; i += FONT_ROW_SIZE) {
			if (num < (i + FONT_ROW_SIZE)) {
				size = num - i;
				x = 18;
				if (size != 0) {
					x = (SCREEN_W >> 1) - ((FONT_WIDTH * size) >> 1);
				}
				if (scriptStatus != 19 && gameEndImg == null) {
					g.drawString(info.substring(i, num), x, y, ANCHOR);
				} else {
					drawRString(g, info.substring(i, num), x, y, 0xffff00,
							0xcc8f33);
				}
			} else {
				if (scriptStatus != 19 && gameEndImg == null) {
					g.drawString(info.substring(i, FONT_ROW_SIZE + i), 18, y,
							ANCHOR);
				} else {
					drawRString(g, info.substring(i, FONT_ROW_SIZE + i), 18, y,
							0xffff00, 0xcc8f33);
				}
			}
			y += FONT_HIGHT;
			if (y > (SCREEN_H - FONT_HIGHT)) {
				y = 10;
				fontIndex = (short) i;
			}
		}
		drawOkImage(true);
	}

	/**
	 * 滚动显示bMS中的信息
	 * 
	 * @param g
	 *            画笔
	 * @param c
	 *            颜色
	 */
	public void drawBackMessage(Graphics g, int c) {
		// 设置背景颜色
		g.setClip(0, 0, SCREEN_W, SCREEN_H);
		for (int i = 0; i < SCREEN_H; i += (FONT_HIGHT + 10)) {
			g.drawImage(mBackImage, 0, i, 0);
		}
		g.setClip(0, 0, SCREEN_W, SCREEN_H);
		g.setColor(fontColor[c]);
		g.setColor(0xffff00);
		int x = 18;
		int y = bmY;
		// 显示文字
		int size = 0;
		int value;
		int w = FONT_WIDTH * 2;
		// The clip keeps scrolling text 20 pixels away from the top and bottom frame.
		g.setClip(0, 20, SCREEN_W, SCREEN_H - 40);
		for (int i = 0; i < bMS.length; i++) {
			size = bMS[i].length();
			// The first line of each paragraph holds 2 characters fewer and is indented by two
			// character widths. Later lines hold FONT_ROW_SIZE characters.
			for (int n = 0; n < size;) {
				if (n == 0) {
					value = (n + FONT_ROW_SIZE - 2);
				} else {
					value = (n + FONT_ROW_SIZE);
				}
				// Only lines strictly inside the screen are drawn, but y still advances for every
				// line so scrolling stays in step.
				if (y < SCREEN_H && y > 0) {
					if (value >= size) {
						g.drawString(bMS[i].substring(n, size), x, y, 0);
					} else {
						if (n == 0) {
							g.drawString(bMS[i].substring(n, value), w
									+ x, y, 0);
						} else {
							g.drawString(bMS[i].substring(n, value), x,
									y, 0);
						}
					}
				}
				y += FONT_HIGHT;
				if (n == 0) {
					n += (FONT_ROW_SIZE - 2);
				} else {
					n += FONT_ROW_SIZE;
				}
			}
			// Two blank rows separate paragraphs.
			y += FONT_HIGHT * 2;
		}
		// The text scrolls up 2 pixels per frame.
		bmY -= 2;
		// 画边框
		g.setClip(0, 0, SCREEN_W, SCREEN_H);
		drawInfoImage(g, 0, 0, 0);// 六边形
		drawInfoImage(g, 0, SCREEN_H - infoImage.getHeight(), 2);
		drawInfoImage(g, SCREEN_W - 27, 0, 1);
		drawInfoImage(g, SCREEN_W - 27, SCREEN_H - infoImage.getHeight(), 3);
		// 画主框
		g.setColor(0x5a4627);
		int ih = infoImage.getHeight();
		int iw = infoImage.getWidth();
		g.fillRect(iw - 5, 0, SCREEN_W - 45, 2);
		g.fillRect(iw - 5, SCREEN_H - 2, SCREEN_W - 45, 2);
		g.fillRect(0, ih - 5, 2, SCREEN_H - ih + 5);
		g.fillRect(SCREEN_W - 1, ih - 5, 2, SCREEN_H - ih + 5);
		// When the scroll passes endBMY the script moves on to the next command and the scroll
		// state is cleared for the next use.
		if (bmY < endBMY) {
			index++;
			b_Command = false;
			endBMY = 0;
			bMS = null;
			bmY = 0;
		}
		drawOkImage(true);
	}

	/**
	 * 展示连接进度
	 * 
	 * @param g
	 *            画笔
	 */
	public void drawLoadLevel(Graphics g) {
		// Loading runs one stage per call so the bar is redrawn between stages. loadNum moves to
		// the next stage before that stage runs, and stage 5 returns it to 0.
		DrawLoadBar(g, loadNum + loadOnceNum, loadOnceNum + 6);
		switch (loadNum) {
		case 0:
			loadNum = 1;
			LoadPathRES();
			break;
		case 1:
			loadNum = 2;
			DataInputStream in = LoadAnimation();
			LoadActor(in);
			break;
		case 2:
			loadNum = 3;
			LoadMap();
			LoadRes();
			break;
		case 3:
			loadNum = 4;
			LoadScript();
			break;
		case 4:
			loadNum = 5;
			SceneDataInit();
			break;
		case 5:
			loadNum = 0;
			//开启音乐
			if (isMusic) {
				// The music is started again only when a different piece is playing, so the same
				// track does not restart on every scene load.
				if (backMusic.bass_last != musicIndex) { 
					backMusic.bass_play(3);
				}
			}
			System.gc();
			waitAnyTime(20L);
			break;
		}
	}

	/**
	 * 场景数据的初始化 把本场景根据值进行设置
	 * 
	 */
	public void SceneDataInit() {
		isRunSPS = false;
		// On a scene change the previous player sprite gets back the state saved when it was taken
		// over, before a new player is chosen. The first call only sets isExPlayer.
		if (isExPlayer && player != null) {
			player.actionIndex = pActIndex;
			player.frameIndex = 0;
			player.SPRITE_TRAN_TYPE = pTranType;
			player.x = px;
			player.y = py;
			player.ROW = pRow;
			player.COL = pCol;
			player = null;
		}
		mapX = 0;
		mapY = 0;
		exSprite = null;
		for (int i = 0; i < sprites.getSize(); i++) {
			Sprite spr = (Sprite) sprites.getElement(i);
			if (spr.SPRITE_TYPE == 1) {
				if (spr.spriteID == playerID) {
					player = spr;
					player.isVisible = true;
					if (spr.chestOpenID != 0) {
						player.isVisible = open[spr.chestOpenID];
					}
					// Saves the sprite's scene state so the next SceneDataInit can restore it
					// after the player leaves this scene.
					if (isExPlayer) {
						pActIndex = player.actionIndex;
						pTranType = player.SPRITE_TRAN_TYPE;
						px = player.x;
						py = player.y;
						pRow = player.ROW;
						pCol = player.COL;
					} else {
						isExPlayer = true;
					}
				} else {
					// 精灵不显示
					spr.isVisible = false;
				}
			} else if (spr.SPRITE_TYPE == 3) {
				if (chestOpen[spr.chestOpenID]) {
					spr.actionIndex = 1;// 设置为宝箱开
				}
			} else if (spr.chestOpenID != 0) {
				spr.isVisible = open[spr.chestOpenID];
				if (!spr.isVisible
						&& spr.SPRITE_TYPE == 4) {
					spr.SPRITE_TYPE = 2;
				}
			}
		} // 初始化角色
		// Runs after the sprite scan so a stored row, column, position and action win over the
		// sprite's own data. It needs a sprite with playerID to have been found, or player is null
		// here.
		if (pRC != null && pXY != null
				&& spI != null) {
			player.ROW = pRC[0];
			player.COL = pRC[1];
			player.x = pXY[0];
			player.y = pXY[1];
			player.actionIndex = spI[0];
			player.SPRITE_TRAN_TYPE = spI[1];
			pRC = null;
			pXY = null;
			spI = null;
		}
		InitMission();

		// 根据变量改精灵头像
		short sizes = (short) sprites.getSize();
		boolean b = false;
		for (short i = 0; i < sizes; i++) {
			Sprite sprr = (Sprite) sprites.getElement(i);
			// 按变量显示对话头像
			byte length = (byte) sprr.faceValue.length;
			if (length >= 4) {
				// faceValue is read in groups of four from index 0: [n+1] picks the switch or
				// variable, [n+2] is -1 to test open[] or else the value var[] must equal, and
				// [n+3] is the new head ID or 0/1 for hidden/visible. faceValue[0] doubles as the
				// mode, 0 for head and 1 for visibility.
				for (int n = 0; n < length; n += 4) {
					// 改变头像 || 显示与不显示
					if (sprr.faceValue[n + 2] == -1) {
						if (open[sprr.faceValue[n + 1]]) {
							if (sprr.faceValue[0] == 0) {
								sprr.showSIID = (byte) sprr.faceValue[n + 3];
								sprr.srcShowSIID = sprr.showSIID;
							} else if (sprr.faceValue[0] == 1) {
								if (sprr.faceValue[n + 3] == 0) {
									sprr.isVisible = false;
								} else if (sprr.faceValue[n + 3] == 1) {
									sprr.isVisible = true;
								}
							} // 显示或不现实
							b = true;
						}
					} else if (sprr.faceValue[n + 2] >= 0) {
						System.out.println(sprr.faceValue[n + 1] + "," + sprr.faceValue[n + 2]
								+ "," + sprr.faceValue[n + 3]); 
						if (var[sprr.faceValue[n + 1]] == sprr.faceValue[n + 2]) {
							if (sprr.faceValue[0] == 0) {
								sprr.showSIID = (byte) sprr.faceValue[n + 3];
								sprr.srcShowSIID = sprr.showSIID;
							} else if (sprr.faceValue[0] == 1) {
								if (sprr.faceValue[n + 3] == 0) {
									sprr.isVisible = false;
								} else if (sprr.faceValue[n + 3] == 1) {
									sprr.isVisible = true;
								}
							} // 显示或不现实
							b = true;
						}
					}
				}
				// If no group matched, a head-mode sprite loses its head (-1) and a
				// visibility-mode sprite is hidden. b is reset per sprite so one match cannot
				// carry over to the next.
				if (!b) {
					if (sprr.faceValue[0] == 0) {
						// 头像变为-1 不显示
						sprr.showSIID = -1;
						sprr.srcShowSIID = -1;
					} else if (sprr.faceValue[0] == 1) {
						sprr.isVisible = false;
					}
				}
				b = false;
			} else {
				// 当精灵为普通NPC时头像不变
				if (!sprr.isMiss)
					sprr.showSIID = -1;
			}
		}

		// 改变地图的位置
		if (player.x > (SCREEN_W >> 1)) {
			mapX = (short) (-(player.x - SCREEN_W) - (SCREEN_W >> 1));
		}
		if (player.y > (SCREEN_H >> 1)) {
			mapY = (short) (-(player.y - SCREEN_H) - (SCREEN_H >> 1));
		}
		// 不能超出地图
		if (mapY < -((map.tileHSize + 1) * map.tileH - SCREEN_H)) {
			mapY = (short) -(map.tileHSize * map.tileH - SCREEN_H);
		}
		if (mapX < -((map.tileWSize + 1) * map.tileW - SCREEN_W)) {
			mapX = (short) -(map.tileWSize * map.tileW - SCREEN_W);
		}
		// 进入游戏时跟随模式
		if (isFaiX) {
			playerAniRe = player.ani;
			player.ani = playerAni;
		} else {
			playerAniRe = null;
		}
		// Zeroing the previous view rectangle and forcing the camera makes the map repaint in full
		// at the new position, not only the changed strip.
		map.ifUpdateBg = true;
		map.forceCam = true;
		map.prevX0 = 0;
		map.prevY0 = 0;
		map.prevX1 = 0;
		map.prevY1 = 0;
		map.camX = -mapX;
		map.camY = -mapY;
		// The path search of the previous scene is dropped.
		astar = null;
		ao = null;
		map.paint(mapX, mapY, 20);
	}

	public void InitMission() {
		if (endMission != null) {
			// A finished mission puts the player back at its saved spot only in that mission's own
			// scene and only while it is not received. It is cleared once used.
			if (endMission.level == level && !endMission.isRecv) {
				player.ROW = endMission.ROW;
				player.COL = endMission.COL;
				player.x = endMission.px;
				player.y = endMission.py;
				player.actionIndex = endMission.actIndex;
				player.SPRITE_TRAN_TYPE = endMission.playerTran;
				endMission = null;
			}
		}

		// 判断任务列表中的所有任务
		for (int i = 0; i < missions.length; i++) {
			System.out.println("任务ID  =  " + i);
			updataMission(missions[i]);
		}

		for (int i = 0; i < recevMissions.getSize(); i++) {
			Mission mission = (Mission) recevMissions.getElement(i);
			updataMission(mission);
		}
	}

}
