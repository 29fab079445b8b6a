package com.cylazo.hxmg;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Game canvas. drawGame dispatches on gameStatus each frame, and the screens and overlays are
 * chosen by the draw* and is* flags below.
 */
public class CCanvas extends Canvas implements Runnable {
	
	public static short SCREEN_W = 480;
	public static short SCREEN_H = 320;
	public static short INTERVAL = 25;
	public static short SCREEN_TIME = 250;
	public static short SCREEN_MEASURE = 20;
	public static int ANCHOR = 0;
	//游戏音效
	public static boolean SoundOnOff;
	//-----------------游戏状态---------------
	public static byte gameStatus = 1;
	public static byte GS_SS_TYPE = 1;//随机转换方式
	public static byte FONT_WIDTH = 0;
	public static byte FONT_HIGHT = 0;	
	public static boolean b_Move = false;//方向是否移动
	public static boolean gototitle;//跳转标记
	//-----------------游戏状态---------------
	public static short mapY = 0;
	public static Sprite player = null;//玩家
	public static Image infoImage = null;//信息图
	public static byte faiXiType = 0;
	public static Music backMusic = new Music();//背景音乐
	public static byte battleData = 1;
	static Random random = new Random(System.currentTimeMillis());
	public static Image musicBack = null;//背景图
	public static boolean isMusic = false;//记录音乐的暂停状态
	//-----------------游戏状态---------------
	public Image BackMainMenu;
	Image MainHelp;
	Image MainMenu;
	public Image imgRain;
	public Image img_jx;
	public Image img_lq;
	public Image img_lq2;
	Image img_more;
	public Image img_splash1;
	public Image img_splash2;
	public Image pause;//暂停按钮
	/**
	 * 时钟
	 */
	public int t;
	public int temp;//音乐索引
	public boolean E6 = true;
	//NPC脚本开关状态
	public byte scriptStatus = 0;
	public ArrayList sprites = null;//数据结构链表用于管理精灵
	public Script[] sprite_Script = null;//脚本
	public ArrayList reSupMissions = null;//可接任务
	public ArrayList reSubMissions = null;//已接任务
	public boolean drawMissionLose = false;//显示失败
	public boolean drawMissionWin = false;//显示胜利
	public boolean drawMateUpLevel = false;//升级界面
	public boolean isLevel = false;//升级
	public byte loadNum = 0;
	public Battle battle = null;//定义战斗类
	public boolean drawRighMenu = false;
	public boolean drawSystemMenu = false;
	public boolean drawDMap = false;
	public boolean drawMissionUI = false;
	public boolean drawMissionInfo = false;
	public byte selSupMissIndex = 0;
	public byte selSubMissIndex = 0;
	public boolean drawSUI = false;// 显示保存读取游戏界面！
	public boolean drawLUI = false;
	public boolean drawHelp = false;
	public boolean drawAbout = false;
	public boolean drawSetInfo = false;
	public boolean drawMateStatus = false;
	public boolean drawOwnTeam = false;
	public boolean drawArmUI = false;
	public boolean drawSelArmUI = false;
	public boolean isRunSPS = false;
	public Image[] titleImg = null;
	public short titleMX;
	public byte selTMIndex;
	public boolean drawBackpack;
	public boolean drawSelMateGood;
	public boolean isDrawMI;
	public byte isDrawAlterType;//是否绘制提示框
	public boolean isCG;
	public CG cg;
	/**
	 * title状态
	 */
	public byte titleStatus;
	public short title1Y;
	public short title2Y;
	public short titleW;
	int SCREEN_ZX;
	/**
	 * tX, tY, tXS and tYS are indexed together, so they must all have the same length.
	 */
	public short[] tX;
	public short[] tY;
	public byte[] tXS;
	public byte[] tYS;
	public boolean isStart;//游戏开始否
	public boolean IsDraw;
	public boolean flag_music;//音乐开关
	public int[] randMusic;//随机音乐
	boolean drawIsOk;//是否确定也是游戏退状态
	int weatherType;//天气状态
	boolean isUp;//地图的移动状态
	byte moveNum;//移动的次数
	public byte drawMNT;
	public short drawMNMeasure;//画菜单效果中所要使用的变量
	public boolean DrawRect;
	public byte drawMissType;
	public byte loadOnceNum;
	Script script;//脚本
	boolean b_Command;
	public Sprite exSprite;
	/**
	 * Index 0 is the sound-on icon and index 1 the sound-off icon, so the array needs at least two
	 * slots. drawTitle fills empty slots itself.
	 */
	public Image[] imgSound;//音乐开关图片


	public void drawTitle(Graphics g) {
		drawImage(g, titleImg[1], 0, 0, 0);//画背景图
		
		if (img_more == null) {
			img_more = createImage("/more");
		}
		
		int h1 = 0;
		final int w1 = titleImg[2].getWidth();
		switch (titleStatus) {
		case 1:// 静止游戏的名字
			if (title1Y != SCREEN_H - h1) {
				title1Y += 10;
				if (title1Y > SCREEN_H - h1 - 130) {
					title2Y -= 10;
				}
			}
			if (title1Y >= SCREEN_H - h1) {
				title1Y = (short) (SCREEN_H - h1);
				titleStatus = 2;
			}
			titleStatus = 2;
			break;
		case 2:// 画大遗迹队图片
			if (titleW != w1) {
				titleW += 10;
			}
			if (titleW >= w1) {
				titleW = (short) w1;
				titleStatus = 3;
			}
			titleStatus = 3;
			break;
		case 3:// 画菜单
			int zx = SCREEN_ZX;
			
			try {
				if (MainMenu == null)
					MainMenu = Image.createImage("/GameMainMenu.png");
				g.drawImage(MainMenu, SCREEN_W - MainMenu.getWidth()-20, 
						SCREEN_H - MainMenu.getHeight()-20, 0);
			} catch (Exception e) {
			}
			//点击音乐开关
			try {
				if (imgSound[0] == null)
					imgSound[0] = Image.createImage("/soundOn.png");
				if (imgSound[1] == null)
					imgSound[1] = Image.createImage("/soundOff.png");
				// SoundOnOff true means muted. The on icon shows while it is false, and a tap
				// flips the flag and starts or stops bass track 0.
				if (!SoundOnOff) {
					g.drawImage(imgSound[0], SCREEN_W - imgSound[0].getWidth()-10, 5, 0);
				} else {
					// Both icons are placed and hit-tested with the width of imgSound[0], so the
					// off icon must be the same size as the on icon.
					g.drawImage(imgSound[1], SCREEN_W - imgSound[0].getWidth()-10, 5, 0);
				}
				// 点击开关音乐
				if (!drawLUI && !drawHelp && PressedPoi(SCREEN_W
						- imgSound[0].getWidth()-10, 5, imgSound[0].getWidth(),
						imgSound[0].getHeight())) {
					if (SoundOnOff) {
						isMusic = true;
						backMusic.bass_fixFlashBug();
						backMusic.bass_play(0);
						SoundOnOff = false;
					} else if (!SoundOnOff) {
						isMusic = false;
						backMusic.bass_stop();
						SoundOnOff = true;
					}
				}
				
				//说明
				if (MainHelp == null)
					MainHelp = Image.createImage("/mainhelp.png");
				// The help button sits 10 px left of the sound icon, which is 10 px from the right
				// edge.
				g.drawImage(MainHelp, (SCREEN_W - imgSound[0].getWidth()-10-10-MainHelp.getWidth()),5, 0);
				if(!drawLUI && !drawHelp && 
						PressedPoi(SCREEN_W - imgSound[0].getWidth()-10-10-MainHelp.getWidth(), 5, MainHelp.getWidth(), 
								MainHelp.getHeight())){
					// Sets the menu index and feeds the same key code as the menu keys, so a tap
					// and a key press go through one selection path.
					selTMIndex=3;
					MykeyPressed(-5);
				}
				//更多
					g.drawImage(img_more, (SCREEN_W - imgSound[0].getWidth()-10-10-MainHelp.getWidth()-10-MainHelp.getWidth()), 5, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// titleMX cycles 0 to 4.
			titleMX++;
			if (titleMX >= 5) {
				titleMX = 0;
			}
			
			// Flakes drift left and up by their own speeds and are drawn only while inside the
			// screen. Only x <= 0 triggers a respawn, so a flake that leaves through the top stays
			// hidden until its x runs out.
			for (int i = 0; i < tX.length; i++) {
				if (tX[i] >= 0 && tX[i] <= SCREEN_W && tY[i] >= 0
						&& tY[i] <= SCREEN_H) {
					if (i % 2 == 0) {
						drawImage(g, titleImg[4], tX[i], tY[i], ANCHOR);//雪花
					} else {
						drawImage(g, titleImg[5], tX[i], tY[i], ANCHOR);
					}
				}
				tX[i] -= tXS[i];
				tY[i] -= tYS[i];//Y的坐标点
				if (tX[i] <= 0) {
					tX[i] = (short) random(2, SCREEN_W - 50, SCREEN_W + 50);//x方向随机
					tY[i] = (short) random(2, SCREEN_H - 30, SCREEN_H + 50);
					tXS[i] = (byte) random(2, 3, 10);
					tYS[i] = (byte) random(2, 3, 5);
				}
			}
			
			if (!drawLUI && !drawAbout && !drawHelp && !drawSetInfo) {
				final int w2 = MainMenu.getWidth() / 2;
				// These hit boxes are fixed pixel coordinates for the 480x320 layout. They do not
				// follow MainMenu's drawn position.
				if (!drawLUI && !drawHelp && PressedPoi(349, 211, 111, 34)) {//继续游戏
					selTMIndex = 0;
					MykeyPressed(-5);
				} else if (!drawLUI && !drawHelp && PressedPoi(349, 265, 111, 34)) {//新游戏
					selTMIndex = 1;
					MykeyPressed(-5);
				}
			}

			// 选择完成后
			if (drawLUI) {
				drawSaveLoadUI(g);
			} else if (drawAbout) {
				drawAboutUI(g);
			} else if (drawHelp) {
				drawHelpUI(g);
			} else if (drawSetInfo) {
				drawSetInfoUI(g);
			}
			break;
		}

	}

	/**
	 * Title images and flake arrays are dropped so they can be collected. drawTitle will throw if
	 * it runs again before they are recreated. titleStatus 0 matches no case in drawTitle.
	 */
	public void DisposeTitle() {
		for (int i = 0; i < titleImg.length; i++) {
			titleImg[i] = null;
		}
		titleImg = null;
		title1Y = 0;
		title2Y = 0;
		titleW = 0;
		tX = null;
		tY = null;
		tXS = null;
		tYS = null;
		titleStatus = 0;
		System.gc();
		waitAnyTime(10);
	}
	
	/**
	 * Each image loads only if still null, so repeat calls are cheap. One failure ends the try,
	 * and the images after it stay null.
	 */
	public void initSplash(){
		try {
			if (img_splash1 == null) {
				img_splash1 = Image.createImage("/splash1.png");
			}
			if (img_splash2 == null) {
				img_splash2 = Image.createImage("/splash2.png");
			}
			if (img_jx == null) {
				img_jx = Image.createImage("/jx.png");
			}
			if (img_lq == null) {
				img_lq = Image.createImage("/lq.png");
			}
			if (img_lq2 == null) {
				img_lq2 = Image.createImage("/lq2.png");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/***********************************************************************************************************************************************************
	 * drawGame
	 */
	public void drawGame(Graphics g) {

		if (gameStatus == 7) {
			// 打开音乐
			if (isMusic) {
				// This runs every frame in these states while isMusic is set. temp picks the track
				// chosen when the state was entered.
				backMusic.bass_fixFlashBug();
				backMusic.bass_play(temp);
			}
		} else if (gameStatus == 8 && flag_music) {
			// 打开音乐
			if (isMusic) {
				backMusic.bass_fixFlashBug();
				backMusic.bass_play(temp);
			}
		}

		switch (gameStatus) {
		case 1:
		    InitTitle();
			gameStatus = 2;
			break;
		case 2:
			if (drawIsOk) {
				drawIsOk(g, "是否退出游戏?");
				drawOkImage(true);
				drawExitImage(true);
			} else {
				drawTitle(g);
			}
			break;
		case 3:// 播放CG
			if (cg != null) {
				if (cg.CG_Status == 0) {
					gameStatus = 2;
					cg.CGDispose();
					cg = null;
					InitTitle();
					// isCG records that the CG has been seen and is saved once. The skip label
					// below is shown only when isCG is set.
					if (!isCG) {
						isCG = true;
						SaveSet();
					}
				} else {
					cg.CGAction();
					cg.drawCG(g);
					if (isCG) {
						g.setColor(0xffffff);
						drawRString(g, "跳过>>", SCREEN_W - FONT_WIDTH * 4,
								SCREEN_H - FONT_HIGHT - 2, 0xffff00, 0xcc9933);
					}
				}
			}
			break;
		case 4:
			// 选择存档下载
			WeatherAction(g);
			drawMap(g);
			drawActor(g, false);
			drawWeather(g);
			if (drawRighMenu) {
				g.setClip(0, 0, SCREEN_W, SCREEN_H);
				drawRigMenu(g);
				DrawImgState(g, 1);
			} else if (drawSystemMenu) {
				if (drawIsOk) {
					try {
						if (BackMainMenu == null)
							BackMainMenu = Image
									.createImage("/BackMainMenu.png");
						g.drawImage(BackMainMenu, SCREEN_W >> 1, SCREEN_H >> 1,
								3);
					} catch (Exception e) {
					}
					drawOkImage(true);
					drawExitImage(true);
				} else {
					drawSystemMenu(g);
					if (DrawRect) {
						RoleUpLevel();
					}
				}
			} else if (drawMateStatus) {
				drawMateStatusUI(g);
			} else if (drawOwnTeam) {
				drawOwnTeamUI(g);
			} else if (drawMissionUI) {
				drawMissionUI(g);
				DrawTouchMap(g, 0);
			} else if (drawArmUI) {
				drawArmUI(g);
				DrawTouchMap(g, 0);
			} else if (drawSelArmUI) {
				drawSelArmUI(g);
				DrawTouchMap(g, 0);
			} else if (drawBackpack) {
				drawBackpackUI(g);
				DrawTouchMap(g, 0);
			} else if (drawSUI || drawLUI) {
				drawSaveLoadUI(g);
			} else if (drawAbout) {
				drawAboutUI(g);
			} else if (drawHelp) {
				drawHelpUI(g);
			} else if (drawSetInfo) {
				drawSetInfoUI(g);
			} else if (drawMissionWin) {
				drawMissionWin(g);
			} else if (drawMissionLose) {
				drawMissionLose(g);
			} else if (drawMateUpLevel) {
				drawMateUpLevel(g);
			} else if (drawMissionInfo) {
				Mission miss = null;
				if (drawMissType == 0) {
					miss = (Mission) reSupMissions.getElement(selSupMissIndex);
				} else if (drawMissType == 1) {
					miss = (Mission) reSubMissions.getElement(selSubMissIndex);
				}
				drawMissionInfo(g, miss);
			} else if (drawDMap) {
				drawDMap(g);
				DrawTouchMap(g, 0);
			} else if (drawSelMateGood) {
				drawSelMGUI(g);
			}

			if (isDrawAlterType == 3 || isDrawAlterType == 5) {
				drawIsAlter(g);
			}
			break;
			
		case 5:
			drawLoadDataOnce(g);
			break;
		case 6:
			drawLoadLevel(g);
			// When loading finishes, the player's script is picked up here. scriptID -1 means no
			// script, and any other value must index sprite_Script.
			if (loadNum == 0) {
				if (IsDraw) {
					gameStatus = 100;
				} else {
					gameStatus = 12;
				}
				if (!isRunSPS) {
					if (player.scriptID != -1) {
						script = sprite_Script[player.scriptID];
						isRunSPS = true;
						isDrawMI = false;
					} else {
						isRunSPS = true;
					}
				}
				// Resets the screen-transition settings used by state 12.
				GS_SS_TYPE = 1;
				loadOnceNum = 0;
				drawMNT = 1;
				drawMNMeasure = 0;
				DisposeLoadBarImage();
			}
			break;
		case 7:

			t++;
			// The jump to the title is handled before any movement or drawing, and break drops the
			// rest of this frame.
			if (gototitle) {
				gototitle();
				gototitle = false;
				break;
			}

			WeatherAction(g);
			NPCMove(true);
			if (b_Move) {
				KeyDown();
			} else {
				AstarMove();
			}

			setSpriteLayer();
			drawMap(g);
			drawActor(g, true);
			drawWeather(g);

			if (E6 && isRunSPS) {
				drawtubiao(g);
			}
			drawMissionTime(g);
			if (isDrawMI) {
				drawMissionInfo(g);
			} else if (isDrawAlterType > 0) {
				drawIsAlter(g);
			}
			// isRunSPS lets the player's script start only once per entry into this state.
			if (!isRunSPS) {// 是否跑脚本文件
				if (player.scriptID != -1) {
					// 脚本
					script = sprite_Script[player.scriptID];
					gameStatus = 8;

					// nextInt(3) requires randMusic to hold at least three tracks.
					temp = randMusic[new Random().nextInt(3)];
					System.out.println("11111111111");
					faiXiType = 1;

					isRunSPS = true;
					isDrawMI = false;
					isDrawAlterType=0;
				} else {
					isRunSPS = true;
					faiXiType = 0;
				}
			} else if (!isDrawMI) {

				drawOkImage(false);
				DrawImgMenu(g);
				DrawImgState(g, 0);
			}

			break;

		case 8:
			WeatherAction(g);
			NPCMove(false);

			if (scriptStatus != 10) {
				setSpriteLayer();
			}
			drawFlashTran(g);

			if (scriptStatus == 10) {
				if (!isLevel) {
					if (loadNum == 5) {
						drawMap(g);
						drawActor(g, true);
					}
				} else {
					drawMap(g);
					drawActor(g, true);
				}
			} else {
				drawMap(g);
				drawActor(g, true);
			}
			drawWeather(g);
			if (script != null && !b_Command) {
				RunCommand();
			}
			// 画对话框
			if (script != null) {
				drawScript(g);
			}
			break;
		case 9:
			if (battle != null) {
				battle.updataBattleAI();
				battle.drawBattle(g);// 画战斗地图
			}
			break;
		case 12:
			System.out.println("刷屏");
			WeatherAction(g);
			NPCUpdata();

			drawMap(g);
			drawActor(g, true);
			drawWeather(g);
			if (gototitle) {
				g.setClip(0, 0, SCREEN_W, SCREEN_H);
				g.setColor(0);
				g.fillRect(0, 0, SCREEN_W, SCREEN_H);
			}
			if (script != null && !b_Command) {
				RunCommand();
			}
			// 画对话框
			if (script != null) {
				drawScript(g);
			}

			setSpriteLayer();

			// Once a transition has run (isStart), battleData 2 skips the Screenshots effect and
			// switches state at once.
			if (battleData == 2 && isStart) {
				if (script != null) {
					gameStatus = 8;
					temp = randMusic[new Random().nextInt(3)];
					System.out.println("2222222222222222");
					faiXiType = 1;
				} else {
					gameStatus = 7;
					faiXiType = 0;
				}
				break;
			}

			// Screenshots returns true when the transition effect has finished. Only then does the
			// state change and isStart become true.
			if (Screenshots(g, GS_SS_TYPE, 0, 0, SCREEN_W, SCREEN_H,
					SCREEN_MEASURE, SCREEN_TIME, INTERVAL)) {
				if (script != null) {
					gameStatus = 8;
					temp = randMusic[new Random().nextInt(3)];
					System.out.println("333333333333333333333");
					faiXiType = 1;
				} else {
					gameStatus = 7;
					faiXiType = 0;
				}
				isStart = true;
			}
			break;

		case 13:
			if (pause == null) {
				pause = createImage("/pause");
			}
			if (musicBack == null) {
				musicBack = createImage("/t1");
			}
			g.drawImage(musicBack, 0, 0, 0);
			g.drawImage(pause, SCREEN_W / 2, SCREEN_H / 2, 3);
			drawOkImage(false);
			drawExitImage(false);
			// Fixed pixel hit box on the 480x320 layout.
			if (PressedPoi(191,145,101,45)) {
				MykeyPressed(-7);
			}
			break;

		case 14:
			drawGameShop(g);
			break;
			
		case 89:
			g.drawImage(img_splash2, 0, 0, 0);
			g.drawImage(img_lq, (SCREEN_W-img_lq.getWidth())/2, SCREEN_H-img_lq.getHeight()-10, 0);
			break;

		default:
			break;
		}
	}
	
	public void drawIsOk(Graphics g, String info) {
		g.setColor(0x000166FB);
		g.fillRect(0, 0, SCREEN_W, SCREEN_H);
		if (infoImage == null)
			infoImage = createImage("/menu-2");
		drawInfoImage(g, 0, 0, 0);
		// Corner pieces are drawn at SCREEN_W - 27, so the right-hand corner pieces are 27 px
		// wide.
		drawInfoImage(g, 0, SCREEN_H - infoImage.getHeight(), 2);
		drawInfoImage(g, SCREEN_W - 27, 0, 1);
		drawInfoImage(g, SCREEN_W - 27, SCREEN_H - infoImage.getHeight(), 3);
		g.setColor(0x005A4627);
		int ih = infoImage.getHeight();
		int iw = infoImage.getWidth();
		// Border strips span SCREEN_W - 45. With SCREEN_W 480 that is 435 px, starting 5 px inside
		// the corner image.
		g.fillRect(iw - 5, 0, SCREEN_W - 45, 2);
		g.fillRect(iw - 5, SCREEN_H - 2, SCREEN_W - 45, 2);
		g.fillRect(0, ih - 5, 2, SCREEN_H - ih + 5);
		g.fillRect(SCREEN_W - 2, ih - 5, 2, SCREEN_H - ih + 5);
		// The text is centred horizontally and raised by half a font height to sit on the middle
		// line.
		drawRString(g, info, SCREEN_W >> 1, (SCREEN_H >> 1)
				- (FONT_HIGHT >> 1), 0xffff00, 0xcc9933, Graphics.HCENTER
				| Graphics.TOP);
	}

	/**
	 * Only the first type-8 sprite found becomes exSprite, and later type-8 sprites are ignored. A
	 * type-6 sprite on the player's ROW that comes before the player in the list is swapped to
	 * come after it.
	 */
	public void NPCUpdata() {
		for (int i = 0; i < sprites.getSize(); i++) {
			Sprite sprite = (Sprite) sprites.getElement(i);
			if (sprite.SPRITE_TYPE == 8) {
				if (exSprite == null) {
					exSprite = sprite;
				}
				if (exSprite == sprite) {
					isExNPC(sprite);
				}
			}// 排序
			else if (sprite.SPRITE_TYPE == 6) {
				if (sprite.ROW == player.ROW) {
					int m = sprites.indexOf(player);
					int n = sprites.indexOf(sprite);
					if (m < n) {
						sprites.setElement(m, sprite);
						sprites.setElement(n, player);
					}
				}
			}
		}
	}

	/**
	 * mapY bobs in a cycle. Type 1 moves +3, +2, +1, then -3, -2, -1, plus a frame at each turn,
	 * so 8 frames per cycle. Type 2 moves ±2, ±1 over 6 frames. mapY returns to its start only if
	 * weatherType stays the same for a whole half-swing.
	 */
	public void WeatherAction(Graphics g) {
		switch (weatherType) {
		case 1:
			if (isUp) {
				if (moveNum > 0) {
					mapY += moveNum;
					moveNum--;
				} else {
					isUp = false;
					moveNum = 3;
				}
			} else {
				if (moveNum > 0) {
					mapY -= moveNum;
					moveNum--;
				} else {
					isUp = true;
					moveNum = 3;
				}
			}
			break;
		case 2:
			if (isUp) {
				if (moveNum > 0) {
					mapY += moveNum;
					moveNum--;
				} else {
					isUp = false;
					moveNum = 2;
				}
			} else {
				if (moveNum > 0) {
					mapY -= moveNum;
					moveNum--;
				} else {
					isUp = true;
					moveNum = 2;
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 根据颜色和透明度创建漂浮文字和使用天气所需要的图片
	 * 
	 * @param color
	 *            颜色
	 * @param alpha
	 *            透明度
	 * @param w
	 *            宽
	 * @param h
	 *            高
	 * @return 返回创建好的图片
	 */
	public Image createWatherImage(int color, int alpha, int w, int h) {
		// Only the low 8 bits of alpha survive the shift and colour keeps its low 24 bits.
		// Example: colour 0x336699 with alpha 0x80 gives 0x80336699 for every pixel.
		int[] rgba = new int[w * h];
		int temp = color & 0xffffff;
		temp = alpha << 24 | temp;
		for (int i = 0; i < rgba.length; i++) {
			rgba[i] = temp;
		}
		// processAlpha is true so the alpha byte is honoured. A width or height of zero or less
		// makes createRGBImage throw IllegalArgumentException.
		return Image.createRGBImage(rgba, w, h, true);
	}

	private void drawRain(Graphics g) {
		g.setClip(0, 0, SCREEN_W, SCREEN_H);

		try {
			// A failed load is swallowed, and the load is tried again on the next call.
			if (imgRain == null)
				imgRain = Image.createImage("/rain.png");
		} catch (Exception e) {

		}
		// 30 drops are placed fresh each frame, so the rain has no per-drop state.
		int count = 30;
		for (int i = 0; i < count; i++) {
			g.drawImage(imgRain, getGod(SCREEN_W), getGod(SCREEN_H), 0);
		}
	}

}
