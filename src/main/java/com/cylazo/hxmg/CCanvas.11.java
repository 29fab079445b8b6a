package com.cylazo.hxmg;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CCanvas extends Canvas implements Runnable {

	static public boolean SoundOnOff = false;
	public static short SCREEN_W = 480, SCREEN_H = 320;
	// 全局锚点
	public static int ANCHOR = 0;
	static public byte gameStatus = 1;

	static public Map map = null;
	static public short mapX = 0;
	static public short mapY = 0;
	static public Sprite player = null;
	static public Image infoImage = null;
	static public boolean isFaiX = false;
	static public byte drawFaiXType = 0;

	static public Image musicControl = null;

	public ArrayList sprites = null;

	public Image menuSelImage = null;

	int menuBy;
	int SCREEN_ZX;

	public Image[] imgSound;

	public void drawSetInfoUI(Graphics g) {
		drawBackMenu(g, true);
		int x = SCREEN_ZX, y = menuBy;
		drawRString(g, "游戏设置", x, y + 10, 0xffff00, 0xcc8f33, Graphics.HCENTER
				| Graphics.TOP);
		if (musicControl == null) {
			musicControl = CCanvas.createImage("/music");
			// The highlight image is loaded only together with the music image.
			if (menuSelImage == null) {
				menuSelImage = CCanvas.createImage("/menu-4");
			}
		}
		int dy = (SCREEN_H >> 1) - 50;
		// Shift binds looser than minus, so this is (480 - width) / 2.
		int dx = SCREEN_W - musicControl.getWidth() >> 1;
		try {
			if (imgSound[0] == null) {
				imgSound[0] = Image.createImage("/soundOn.png");
			}

			if (imgSound[1] == null) {
				imgSound[1] = Image.createImage("/soundOff.png");
			}
			if (!SoundOnOff) {
				g.drawImage(imgSound[0], SCREEN_W >> 1, SCREEN_H >> 1,
						Graphics.VCENTER | Graphics.HCENTER);
			} else {
				g.drawImage(imgSound[1], SCREEN_W >> 1, SCREEN_H >> 1,
						Graphics.VCENTER | Graphics.HCENTER);
			}
			// A tap inside this 89 by 91 box is handled as key code -5.
			if (PressedPoi(195, 115, 89, 91)) {
				MykeyPressed(-5);
			}
		} catch (Exception e) {
		}
		int by = dy + 100;
		g.setColor(0xffffff);
		// 画出退出游戏
		CCanvas.drawExitImage(true);
	}

	public static void drawInfoImage(Graphics g, int x, int y, int state) {
		int w = infoImage.getWidth();
		int h = infoImage.getHeight();
		// A state outside 0 to 3 draws nothing.
		if (state == 0) {
			drawImage(g, infoImage, x, y, ANCHOR);
		} else if (state == 1) {
			drawRegion(g, infoImage, 0, 0, w, h, 2, x, y,
					ANCHOR);
		} else if (state == 2) {
			drawRegion(g, infoImage, 0, 0, w, h, 1, x, y,
					ANCHOR);
		} else if (state == 3) {
			drawRegion(g, infoImage, 0, 0, w, h, 3, x, y,
					ANCHOR);
		}

	}

	public static void drawTranImage(Graphics g, Image img, int x, int y,
			int state) {
		int w = img.getWidth();
		int h = img.getHeight();
		if (state == 0) {
			drawImage(g, img, x, y, ANCHOR);
		} else if (state == 1) {
			drawRegion(g, img, 0, 0, w, h, 2, x, y, ANCHOR);
		} else if (state == 2) {
			drawRegion(g, img, 0, 0, w, h, 1, x, y, ANCHOR);
		} else if (state == 3) {
			drawRegion(g, img, 0, 0, w, h, 3, x, y, ANCHOR);
		}
	}

	public void drawMap(Graphics g) {
		map.drawMapBuffreImage(g, ANCHOR);
	}

	public byte setFaiXiType = 0;// 引发飞袭的源头 0玩家 1Boss
	Sprite faiXiSpr;

	Animation playerAni;
	Animation playerAniRe;

	public void drawActor(Graphics g, boolean playing) {
		/**
		 * 小地图需要居中显示，所以坐标需要特殊处理
		 */
		if(map.Small == 1) {
		// The small map is narrower than the screen, so it is shifted right to sit centred: with a
		// 480 wide screen and a 320 wide map the offset is 80. The same shift is taken back at the
		// end.
		g.translate((SCREEN_W-map.tileWSize*map.tileW)/2, 0);
		g.setClip(0, 0, map.tileWSize*map.tileW, 320);
		}
		Sprite sprite = null;
		// 画除了飞剑和NPC以外的精灵
		for (int i = 0; i < sprites.getSize(); i++) {
			sprite = (Sprite) sprites.getElement(i);
			if (sprite.isVisible && sprite.SPRITE_TYPE != 7) {
				if (isFaiX) {
					// During a flying attack the player is skipped here and drawn later, on top of
					// everything else.
					if (sprite != player) {
						drawAction(g, sprite, playing, mapX, mapY, ANCHOR);
					} else {
						if (((gameStatus == 8)
								|| gameStatus == 12)
								&& setFaiXiType == 0) {
							// The stored animation is swapped in only for this one draw and then
							// put back.
							player.ani = playerAniRe;
							drawAction(g, sprite, playing, mapX, mapY, ANCHOR);
							player.ani = playerAni;
						}
					}
				} else {
					drawAction(g, sprite, playing, mapX, mapY, ANCHOR);
				}
			}

		}
		// 画飞剑和npc
		for (int i = 0; i < sprites.getSize(); i++) {
			sprite = (Sprite) sprites.getElement(i);
			if (sprite.SPRITE_TYPE == 7 && sprite.isVisible) {
				drawAction(g, sprite, playing, mapX, mapY, ANCHOR);
			}
		}
		if (isFaiX) {
			if (gameStatus != 8
					&& gameStatus != 12) {
				if (player != null) {
					drawAction(g, player, playing, mapX, mapY, ANCHOR);
					if (drawFaiXType == 1) {
						drawAction(g, faiXiSpr, playing, player.x + mapX,
								player.y + mapY + 10, ANCHOR);
						// When the attack effect finishes, the stage moves to 2 so the effect is
						// no longer drawn. The player's current animation is kept and the normal
						// one is put back.
						if (faiXiSpr.isDrawOver) {
							drawFaiXType = 2;
							playerAniRe = player.ani;
							player.ani = playerAni;
						}
					}
				}
			} else {
				if (setFaiXiType == 1 && player != null) {

					drawAction(g, player, playing, mapX, mapY, ANCHOR);
					if (drawFaiXType == 1) {
						drawAction(g, faiXiSpr, playing, player.x + mapX,
								player.y + mapY + 10, ANCHOR);
						if (faiXiSpr.isDrawOver) {
							drawFaiXType = 2;
							playerAniRe = player.ani;
							player.ani = playerAni;
						}
					}

				}
			}
		}
		if(map.Small == 1) {
		g.translate(-(SCREEN_W-map.tileWSize*map.tileW)/2, 0);
		}
	}
}
