package com.cylazo.hxmg;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Scripted scene canvas. Each drawScript call runs one frame of the current script command, chosen
 * by scriptStatus. A command ends when it advances index and clears b_Command.
 */
public class CCanvas extends Canvas implements Runnable {
	public static short SCREEN_W = 480;
	public static short SCREEN_H = 320;
	public static short INTERVAL = 25;
	public static short SCREEN_TIME = 250;
	public static short SCREEN_MEASURE = 20;
	public static int ANCHOR = 0; // 图片绘制锚点
	public static CCanvas canvas = null; // 自身指针
	public static byte FONT_WIDTH = 0; // 字库宽度
	public static Map map = null;
	public static boolean b_Move = false;
	public static boolean b_Released = true;
	public static boolean updataActorAI = false;

	public static short mapX = 0, mapY = 0;
	public static Sprite player = null;
	static boolean softleft = false;
	static boolean softright = false;
	public static byte battleData = 1;
	public byte scriptStatus = 0; // 脚本状态：1 延迟 2 对话 5 角色移动 6 镜头移动 14 选项
	public String say = "";
	public short num = 0;
	public short fontSize = 0;
	/**
	 * These three arrays are indexed directly by command values, so ids must lie in 0..254.
	 */
	public byte[] var = new byte[255];
	public boolean[] open = new boolean[255];
	public boolean[] chestOpen = new boolean[255];
	public ArrayList sprites = null;
	public Script[] tile_Script = null;
	public String[] scentences = null;
	public ArrayList recevMissions = new ArrayList();
	public Mission endMission = null;
	public boolean isLevel = false;
	public byte loadNum = 0;
	public Astar astar = null;
	public AstarObject ao = null;
	public OwnTeam ownTeam = null;
	public Battle battle = null;
	public boolean drawRighMenu = false;
	public boolean drawArmUI = false;
	public boolean drawSelArmUI = false;
	public Sprite battleSprite = null;
	public Sprite doactionSprite;
	public byte doactionNum;
	public String missionInfo;
	public byte dmcID;
	public boolean isBackIn;
	public short drawBackH;
	int menuBx;
	int menuBy;
	public byte drawMNT;
	public short drawMNMeasure;
	byte delayNum;
	public boolean isSbAction;
	byte scriptMissType;
	public boolean isExPlayer;
	Image gameEndImg;
	Script script;
	short index;
	boolean b_Command;
	int moveScrollX;
	int moveScrollY;
	byte moveScrollXType;
	byte moveScrollYType;
	public boolean isSOTAlert;
	public String sotInfo;
	public boolean isSOTOk;
	public boolean isSetOwnTeam;
	public byte battleType;
	public byte battleScriptID;

	/** 绘制信息 */
	public void drawScript(Graphics g) {
		// Cases that wait keep returning here each frame until their condition holds. Cases that
		// act at once advance in the same call. A status with no case, or a wait that never
		// finishes, leaves the script stuck on the current command.
		switch (scriptStatus) {
		// 延迟显示
		case 1:
			delayNum++;
			// The frame count comes from command[index][1]. delayNum is a byte, so it wraps after
			// 127.
			if (delayNum >= script.command[index][1]) {
				index++;
				b_Command = false;
				delayNum = 0;
			}
			break;
		// 绘制道具，人物对白
		case 2:
			softleft = false;
			softright = false;
			if (say != null)
				drawSay(g, say, script.command[index][3],
						script.command[index][4], script.command[index][5], num);
			// Reveals one more character per frame until fontSize. For example, a 20-character
			// line takes 20 frames.
			if (num < fontSize)
				num++;
			// A touch anywhere on screen is handled as key code -5.
			if (PressedPoi(0, 0, SCREEN_W, SCREEN_H)) {
				MykeyPressed(-5);
			}
			break;
		// 绘制上下框对话框
		case 3:
			drawMessage(g, say, script.command[index][2],
					script.command[index][3], script.command[index][4], num);
			if (num < fontSize)
				num++;
			if (PressedPoi(0, 0, SCREEN_W, SCREEN_H)) {
				MykeyPressed(-5);
			}
			break;
		// 绘制介绍
		case 4:
			g.setClip(0, 0, SCREEN_W, SCREEN_H);
			// Value 1 draws a fixed message selected by command[3]. Other values reveal the say
			// text.
			if (script.command[index][2] == 1) {
				drawBackMessage(g, script.command[index][3]);
			} else {
				drawBackMessage(g, say, script.command[index][2],
						script.command[index][3], num);
				if (num < fontSize)
					num++;
			}
			break;
		// 角色移动
		case 5:
			updataActorAI = true;
			for (int i = 0; i < sprites.getSize(); i++) {
				Sprite spr = (Sprite) sprites.getElement(i);
				if (spr.moveGoTo != 0) {
					MoveGoTo(spr);
				}
			}
			break;
		// 镜头移动
		case 6:
			updataActorAI = true;
			// 屏幕移动后才执行下一行
			if (moveScrollXType == 1 && moveScrollYType == 1) {
				if (moveScrollX <= 0 && moveScrollY <= 0) {
					index++;
					b_Command = false;
					updataActorAI = false;
				}
			} else if (moveScrollXType == 2 && moveScrollYType == 2) {
				if (moveScrollX >= 0 && moveScrollY >= 0) {
					index++;
					b_Command = false;
					updataActorAI = false;
				}
			} else if (moveScrollXType == 1 && moveScrollYType == 2) {
				if (moveScrollX <= 0 && moveScrollY >= 0) {
					index++;
					b_Command = false;
					updataActorAI = false;
				}
			} else if (moveScrollXType == 2 && moveScrollYType == 1) {
				if (moveScrollX >= 0 && moveScrollY <= 0) {
					index++;
					b_Command = false;
					updataActorAI = false;
				}
			} else if (moveScrollXType == 1 && moveScrollYType == 0) {
				if (moveScrollX <= 0) {
					index++;
					b_Command = false;
					updataActorAI = false;
				}
			} else if (moveScrollXType == 2 && moveScrollYType == 0) {
				if (moveScrollX >= 0) {
					index++;
					b_Command = false;
					updataActorAI = false;
				}
			} else if (moveScrollXType == 0 && moveScrollYType == 1) {
				if (moveScrollY <= 0) {
					index++;
					b_Command = false;
					updataActorAI = false;
				}
			} else if (moveScrollXType == 0 && moveScrollYType == 2) {
				if (moveScrollY >= 0) {
					index++;
					b_Command = false;
					updataActorAI = false;
				}
			}

			// Moves 8 pixels per frame. For example, moveScrollX 40 takes 5 frames. A distance
			// that is not a multiple of 8 overshoots past zero, which still satisfies the checks
			// above.
			if (moveScrollXType == 1) {
				if (moveScrollX > 0) {
					mapX -= 8;
					moveScrollX -= 8;
				}
			} else if (moveScrollXType == 2) {
				if (moveScrollX < 0) {
					mapX += 8;
					moveScrollX += 8;
				}
			}

			if (moveScrollYType == 1) {
				if (moveScrollY > 0) {
					mapY -= 8;
					moveScrollY -= 8;
				}
			} else if (moveScrollYType == 2) {
				if (moveScrollY < 0) {
					mapY += 8;
					moveScrollY += 8;
				}
			}
			// Clamps to the far map edge and zeroes the remaining scroll so the wait above can
			// finish. For example, a map 960 pixels wide on the 480 screen stops at mapX -480.
			if (mapY < -(map.tileHSize * map.tileH - SCREEN_H)) {
				mapY = (short) -(map.tileHSize * map.tileH - SCREEN_H);
				moveScrollY = 0;
			}

			if (mapX < -(map.tileWSize * map.tileW - SCREEN_W)) {
				mapX = (short) -(map.tileWSize * map.tileW - SCREEN_W);
				moveScrollX = 0;
			}

			if (mapY < -((map.tileHSize + 1) * map.tileH - SCREEN_H)
					&& mapX < -((map.tileWSize + 1) * map.tileW - SCREEN_W)) {
				index++;
				b_Command = false;
				b_Move = false;
				updataActorAI = false;
			}
			map.paint(mapX, mapY, 20);
			break;
		// 开始处理，绘制白色区域
		case 7:
			// Grows 2 per frame and ends at 40, which takes 20 frames. Case 8 shrinks it back and
			// clamps it at 0.
			drawBackH += 2;
			if (drawBackH >= 20 * 2) {
				index++;
				b_Command = false;
			}
			break;
		// 结束处理，绘制白色区域
		case 8:
			drawBackH -= 2;
			if (drawBackH <= 0) {
				isBackIn = false;
				drawBackH = 0;
				index++;
				b_Command = false;
			}
			break;
		// 截图
		case 9:
			// Value 1 plays the screenshot transition until it reports done, and value 2 skips it.
			// Any other value leaves this command waiting.
			if (CCanvas.battleData == 1) {
				if (Screenshots(g, script.command[index][1], 0, 0, SCREEN_W,
						SCREEN_H, SCREEN_MEASURE, SCREEN_TIME, INTERVAL)) {
					index++;
					b_Command = false;
				}
			} else if (CCanvas.battleData == 2) {
				index++;
				b_Command = false;
			}
			break;
		// 加载这关
		case 10:
			// With isLevel the scene loads in one frame. Otherwise the load bar is drawn until
			// loadNum reaches 0, and the bar image is released then.
			if (isLevel) {
				if (CCanvas.battleData == 1) {
					g.setColor(0);
					g.fillRect(0, 0, SCREEN_W, SCREEN_H);
				}
				SceneDataInit();
				index++;
				b_Command = false;
				drawMNT = 1;
				drawMNMeasure = 0;
			} else {
				drawLoadLevel(g);
				if (loadNum == 0) {
					index++;
					b_Command = false;
					scriptStatus = 0;
					drawMNT = 1;
					drawMNMeasure = 0;
					DisposeLoadBarImage();
				}
			}
			// Path data is dropped on every frame of this command, loaded or not.
			astar = null;
			ao = null;
			break;
		// 获取MISSION 
		case 11:
			// Neither mission case advances index here.
			if (scriptMissType == 0) {
				drawMissionAlter(g, (byte) 1, endMission.missionName);
			} else if (scriptMissType == 1) {
				drawGetMission(g);
			} 
			break;
		case 12:
			if (scriptMissType == 1) {
				drawMissionAlter(g, (byte) 2, endMission.missionName);
			} else if (scriptMissType == 2){
				drawMissionAlter(g, (byte) 3, endMission.missionName);
			}
			break;
		// 绘制选择界面
		case 14:
			drawChoice(g, say, script.command[index][2], num);
			if (num < fontSize)
				num++;
			break;
		case 15:
			if (script.command[index][1] == 5) {
				if (drawRighMenu) {
					drawRigMenu(g);
				} else if (drawArmUI) {
					drawArmUI(g);
				} else if (drawSelArmUI) {
					drawSelArmUI(g);
				}
			} else {
				drawAddObject(g);
			}
			break;
		case 16:
			drawSelectElement(g);
			break;
		case 19:
			if (gameEndImg == null)
				gameEndImg = createImage("/t1");
			drawBackMessage(g, say, script.command[index][2],
					script.command[index][3], num);
			if (num < fontSize)
				num++;
			break;
		// 角色做动作
		case 21:
			if (doactionSprite != null) {
				if (doactionSprite.isDrawOver) {
					doactionSprite.isDrawOver = false;
					doactionSprite = null;
					index++;
					b_Command = false;
				}
			}
			break;
		case 24:
			drawSendSMS(g, say, script.command[index][2], (short) 0, num);
			if (num < fontSize)
				num++;
			break;
			
		case 29:
			g.setColor(0);
			g.fillRect(0, 0, SCREEN_W, SCREEN_H);
			drawRString(g, "进入战斗", (SCREEN_W >> 1) - FONT_WIDTH * 2, SCREEN_H >> 1,
					0XFFFF00, 0XCC8F33);
			BattleStart(script.command[index][1]);	
			System.out.println("script.command[index][1] =="+script.command[index][1]);
			b_Released = true;
			index++;
			b_Command = false;
			battle.BATTLE_TYPE = battleType;
			System.out.println("Battle:"+battle.BATTLE_TYPE+","+battle.enemyTeam.id);
			// An enemy team with id 0 marks the battle as the tutorial.
			if(battle.enemyTeam.id == 0)
			{
				battle.istutorial = true;
			}
			else
			{
				battle.istutorial = false;
			}
			// This runs after index++, so the saved scriptIndex points past the battle command and
			// the outer script resumes there. battleType and battleScriptID come from an earlier
			// case 67.
			if(battleType == 1 && battleScriptID != -1)
			{
				battle.battleScript = script;
				battle.scriptIndex = index;
				battle.isRunScript = true;
				script = tile_Script[battleScriptID];
				index = 0;
			}
			break;
		case 32:
			// 玩家选择队员
			if (isSetOwnTeam) {
				g.setClip(0, 0, SCREEN_W, SCREEN_H);
				drawOwnTeamUI(g);
				// 判断是否有提示窗口
				if (isSOTAlert) {
					if (isKeyPrCode(Canvas.FIRE) || isKeyPrCode(-6)) {
						// 如果队伍人数满
						if (isSOTOk) {
							isSetOwnTeam = false;
							isSOTAlert = false;
							isSOTOk = false;
							sotInfo = "";
							scriptStatus = 0;
							index++;
							b_Command = false;
							// 否则，继续选择
						} else {
							isSOTAlert = false;
						}
					}
				} else {
					// 检测
					if (isKeyPrCode(Canvas.FIRE) || isKeyPrCode(-6)) {
						KeyFireSelOwnTeam();

					} else if (isKeyPrCode(Canvas.LEFT)) {
						KeyLeftSelOwnTeam();

					} else if (isKeyPrCode(Canvas.RIGHT)) {
						KeyRigSelOwnTeam();

					} else if (isKeyPrCode(-7)) {
						KeyRigSoftSelOwnTeam();
						// isSOTOk is set by KeyRigSoftSelOwnTeam. Otherwise the prompt asks for
						// the team to be filled.
						if (isSOTOk) {
							isSetOwnTeam = false;
							isSOTAlert = false;
							isSOTOk = false;
							sotInfo = "";
							scriptStatus = 0;
							index++;
							b_Command = false;
						} else {
							isSOTAlert = true;
							sotInfo = "请将队伍人数设满！";
						}
					}
				}
			} else {
				g.setClip(0, 0, SCREEN_W, SCREEN_H);
				short addID = script.command[index][1];
				// An id outside mates, or a null mate, throws here. The exception is ignored, so
				// nothing of the mate is drawn that frame.
				try {
					Mate addMate = ownTeam.mates[addID];
					drawMateInfo(g, addMate, "入队");
					g.setClip(0, 0, SCREEN_W, SCREEN_H);
					drawImage(g, addMate.headImage, menuBx + 70, menuBy + 32,
							ANCHOR);
					drawOkImage(true);
				} catch (Exception e) {
				}
			}
			break;
		case 33:
			try {
				g.setClip(0, 0, SCREEN_W, SCREEN_H);
				short delID = script.command[index][1];
				Mate delMate = ownTeam.mates[delID];
				drawMateInfo(g, delMate, "离队");
				g.setClip(0, 0, SCREEN_W, SCREEN_H);
				drawImage(g, delMate.headImage, menuBx + 70, menuBy + 32, ANCHOR);
				drawOkImage(true);
			} catch (Exception e) {
				System.out.println("draw DELMate ERR");
			}
			break;
		case 35:
			short mid = script.command[index][1];
			for (int i = 0; i < recevMissions.getSize(); i++) {
				Mission mission = (Mission) recevMissions.getElement(i);
				if (mid == mission.ID) {
					// Only type-0 missions with targets count progress. The open flag is set when
					// the count equals value[0] exactly, so it fires once.
					if (mission.missionType == 0 && mission.value != null
							&& mission.value.length > 0) {
						mission.missionValue++;
						if (mission.value[0] == mission.missionValue) {
							canvas.open[mission.openNum] = true;
						}
					}
					// Stops at the first mission with this id.
					break;
				}
			}
			if(battleSprite != null)
			{
				battleSprite.isVisible =false;
			}
			battleSprite = null;
			b_Released = true;
			index++;
			b_Command = false;
			break;
		case 36:
			// Values other than 0 and 1 keep the stored flag, but the sprite is still resynced.
			if (script.command[index][2] == 0) {
				chestOpen[script.command[index][1]] = false;
			} else if (script.command[index][2] == 1) {
				chestOpen[script.command[index][1]] = true;
			}
			for (int i = 0; i < sprites.getSize(); i++) {
				Sprite spr = (Sprite) sprites.getElement(i);
				if (spr.SPRITE_TYPE != 3)
					continue;
				// Only the first chest sprite with this id is updated: action 1 is open, 0 is
				// closed.
				if (spr.chestOpenID == script.command[index][1]) {
					if (chestOpen[script.command[index][1]]) {
						spr.actionIndex = 1;
					} else {
						spr.actionIndex = 0;
					}
					break;
				}
			}
			index++;
			b_Command = false;
			break;
		// 标志点
		case 37:
			index++;
			b_Command = false;
			break;

		case 39:
			// 角色做动作
			short sid = script.command[index][1];
			for (int i = 0; i < sprites.getSize(); i++) {
				Sprite spr = (Sprite) sprites.getElement(i);
				if (sid == spr.spriteID) {
					// An invisible type-1 sprite stands in for the player, so the command acts on
					// player instead.
					if (spr.isVisible == false && spr.SPRITE_TYPE == 1) {
						if (player != null) {
							spr = player;
						}
					}
					spr.actionIndex = (byte) script.command[index][2];
					spr.frameIndex = 0;
					if (script.command[index][3] == 0)
						spr.SPRITE_TRAN_TYPE = 0;
					else
						spr.SPRITE_TRAN_TYPE = 1;
					break;
				}
			}
			index++;
			b_Command = false;
			break;
		// 屏幕闪光
		case 48:
			drawFlash(g);
			break;
		case 52:
			if (script.command[index][2] == 1) {
				open[script.command[index][1]] = true;
			} else if (script.command[index][2] == 0) {
				open[script.command[index][1]] = false;
			}
			short sizes = (short) sprites.getSize();
			boolean b = false;
			for (int i = 0; i < sizes; i++) {
				Sprite sprr = (Sprite) sprites.getElement(i);
				// faceValue layout: [0] is the mode (0 sets showSIID, 1 sets visibility). Groups
				// of four are read from n = 0, so the first group's first slot is the mode itself.
				// In each group, n+1 indexes open or var, and n+2 is -1 to test the open flag or
				// else the var value to match. n+3 is the result. A later matching group overrides
				// an earlier one, and the length must be a multiple of four.
				byte length = (byte) sprr.faceValue.length;
				if (length >= 4) {
					for (int n = 0; n < length; n += 4) {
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
								}
								b = true;
							}
						} else if (sprr.faceValue[n + 2] >= 0) {
							System.out.println(sprr.faceValue[n + 1] + ","
									+ sprr.faceValue[n + 2] + ","
									+ sprr.faceValue[n + 3]);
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
								}
								b = true;
							}
						}
					}
					// No group matched, so showSIID falls back to -1 or the sprite is hidden. b is
					// reset for each sprite so one sprite's match does not carry over to the next.
					if (!b) {
						if (sprr.faceValue[0] == 0) {
							sprr.showSIID = -1;
							sprr.srcShowSIID = -1;
						} else if (sprr.faceValue[0] == 1) {
							sprr.isVisible = false;
						}
					}
					b = false;
				}
			}
			index++;
			b_Command = false;
			break;
		case 53:
			var[script.command[index][1]] = (byte) script.command[index][2];
			
			System.out.println("Var ID:"+script.command[index][1]+"="+script.command[index][2]);
			
			// Re-evaluates every sprite's faceValue rules, laid out as in case 52, now that the
			// var has changed.
			short sizess = (short) sprites.getSize();
			boolean bb = false;
			for (int i = 0; i < sizess; i++) {
				Sprite sprr = (Sprite) sprites.getElement(i);
				byte length = (byte) sprr.faceValue.length;
				if (length >= 4) {
					for (int n = 0; n < length; n += 4) {
						if (sprr.faceValue[n + 2] == -1) {
							if (open[sprr.faceValue[n + 1]]) {
								if (sprr.faceValue[0] == 0) {
									sprr.showSIID = (byte) sprr.faceValue[n + 2];
									sprr.srcShowSIID = sprr.showSIID;
								} else if (sprr.faceValue[0] == 1) {
									if (sprr.faceValue[n + 3] == 0) {
										sprr.isVisible = false;
									} else if (sprr.faceValue[n + 3] == 1) {
										sprr.isVisible = true;
									}
								}
								bb = true;
							}
						} else if (sprr.faceValue[n + 2] >= 0) {
							System.out.println(sprr.faceValue[n + 1] + ","
									+ sprr.faceValue[n + 2] + ","
									+ sprr.faceValue[n + 3]);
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
								}
								bb = true;
							}
						}
					}
					if (!bb) {
						if (sprr.faceValue[0] == 0) {
							sprr.showSIID = -1;
							sprr.srcShowSIID = -1;
						} else if (sprr.faceValue[0] == 1) {
							sprr.isVisible = false;
						}
					}
					bb = false;
				}
			}
			index++;
			b_Command = false;
			break;
		case 55:
			drawShopUI(g);
			break;
		case 56:
			drawSaveLoadUI(g);
			break;
		case 59:
			updataActorAI = true;
			for (int i = 0; i < sprites.getSize(); i++) {
				Sprite spr = (Sprite) sprites.getElement(i);
				if (spr.bMoveAstar) {
					// A negative measure is treated as zero so that a new step is picked this
					// frame.
					if (spr.measure < 0) {
						spr.measure = 0;
					}
					if (spr.measure == 0) {
						spr.moveAo = null;
						if (spr.moveAstar != null) {
							// The next step is the second-to-last entry of pathList. With fewer
							// than two entries left, the walk is over.
							int size = spr.moveAstar.pathList.getSize() - 2;
							if (size >= 0) {
								spr.moveAo = (AstarObject) spr.moveAstar.pathList
										.getElement(size);
								AstarMoveGoTo(spr, spr.moveAo.Row,
										spr.moveAo.Col, size);
							} else {
								// Walking actions 3, 4 and 5 map back to the standing actions 0, 1
								// and 2.
								if (spr.actionIndex == 3) {
									spr.actionIndex = 0;
								} else if (spr.actionIndex == 4) {
									spr.actionIndex = 1;
								} else if (spr.actionIndex == 5) {
									spr.actionIndex = 2;
								}
								spr.frameIndex = 0;
								spr.moveAstar = null;
								spr.bMoveAstar = false;
								spr.b_ScrollMove = false;
								// Several sprites can walk at once, but only the one flagged by
								// moveCommand advances the script when it arrives.
								if (spr.moveCommand) {
									index++;
									b_Command = false;
									spr.moveCommand = false;
								}
							}
						}
					}
					if (spr.moveAo != null) {
						int speed = spr.moveSpeed;
						AstarMoveGoTo(spr, speed);
					}
				}
			}
			break;
		case 60:
			g.setColor(0);
			g.fillRect(0, 0, SCREEN_W, SCREEN_H);
			index++;
			b_Command = false;
			break;
		case 61:
			boolean bol = false;
			if (script.command[index][2] == 1) {
				bol = true;
			} else if (script.command[index][2] == 0) {
				bol = false;
			}
			short visID = script.command[index][1];
			for (int i = 0; i < sprites.getSize(); i++) {
				Sprite spr = (Sprite) sprites.getElement(i);
				if (visID == spr.spriteID) {
					if (spr.isVisible == false && spr.SPRITE_TYPE == 1) {
						if (player != null) {
							spr = player;
						}
					}
					spr.isVisible = bol;
					break;
				}
			}
			index++;
			b_Command = false;
			break;

		case 62:
			short rcID = script.command[index][1];
			System.out.println("RCID:"+rcID);
			for (int i = 0; i < sprites.getSize(); i++) {
				Sprite spr = (Sprite) sprites.getElement(i);
				if (rcID == spr.spriteID) {
					// Unlike cases 39 and 61, the swap to player also needs isExPlayer.
					if (spr.isVisible == false && isExPlayer) {
						if (spr.SPRITE_TYPE == 1 && player != null) {
							spr = player;
						}
					}
					// Moving to a new tile keeps the sprite's pixel offset within its tile. With
					// tileW 16, COL 3 and x 52 (offset +4), new COL 5 gives x 84. With x 46
					// (offset -2), it gives 78.
					int dx = spr.COL * map.tileW;
					int dy = spr.ROW * map.tileH;
					spr.ROW = (byte) script.command[index][2];
					spr.COL = (byte) script.command[index][3];
					if (spr.x > dx) {
						dx = spr.x - dx;
						dx += spr.COL * map.tileW;
					} else {
						dx -= spr.x;
						dx = spr.COL * map.tileW - dx;
					}
					if (spr.y > dy) {
						dy = spr.y - dy;
						dy += spr.ROW * map.tileH;
					} else {
						dy -= spr.y;
						dy = spr.ROW * map.tileH - dy;
					}

					spr.x = (short) dx;
					spr.y = (short) dy;
					break;
				}
			}
			index++;
			b_Command = false;
			break;

		case 63:
			missionInfo = scentences[script.command[index][1]];
			dmcID = (byte) script.command[index][2];
			index++;
			b_Command = false;
			break;
		case 64:
			if (doactionSprite != null) {
				// Waits doactionNum frames. If doactionSprite is null this command never advances.
				if (doactionNum <= 0) {
					index++;
					b_Command = false;
				} else {
					doactionNum--;
				}
			}

			break;
		case 65:
			index++;
			b_Command = false;
			break;
		case 67:
			this.battleType = (byte)script.command[index][1];	
			this.battleScriptID = (byte)script.command[index][2];	
			System.out.println("SetBattle:"+this.battleType+","+this.battleScriptID);
			index++;
			b_Command = false;
			break;
		case 68:
			if (!isSbAction) {
				// num resets only on the first frame, so the text reveal restarts once per entry.
				if (num != 0) {
					num = 0;
				}
				isSbAction = true;
			}
			drawSay(g, say, script.command[index][3], script.command[index][4],
					script.command[index][5], num);
			if (num < fontSize)
				num++;
			if (battle != null) {
				if (battle.b_Back) {
					if (battle.snumImage != null) {
						drawRegion(g, battle.snumImage, 55, 0, 11, 14, 0,
								(SCREEN_W >> 1) - 5, 58, 0);
					}
					battle.b_Back = false;

				} else {
					if (battle.lnumImage != null) {
						drawRegion(g, battle.lnumImage, 75, 0, 15, 20, 0,
								(SCREEN_W >> 1) - 7, 55, 0);
					}
					battle.b_Back = true;
				}

				if (battle.flashNum <= 0) {
					battle.flashNum = 5;
					// b_Back flips every frame to alternate the small and large digit images.
					// Every sixth frame it is flipped once more, so one image stays for two
					// frames.
					if (battle.b_Back) {
						battle.b_Back = false;
					} else {
						battle.b_Back = true;
					}
				} else {
					battle.flashNum--;
				}
			}
			break;
		case 69:
			if (battle != null) {
				battle.runSType = (byte) script.command[index][1];
				battle.runSID = (byte) script.command[index][2];
				// Script running is switched off before the pending enemy action is carried out.
				battle.isRunScript = false;
				if(battle.isEnAt)
				{
					battle.EnemyRoleAct(battle.enRole);
					battle.isEnAt = false;
					battle.enRole = null;
				}
			}
			index++;
			b_Command = false;
			break;
		case 70:
			index++;
			b_Command = false;
			// Advances and returns to status 0.
			scriptStatus = 0;
			break;
		case 71:
			updataActorAI = true;
			for (int i = 0; i < sprites.getSize(); i++) {
				Sprite spr = (Sprite) sprites.getElement(i);
				if (spr.moveGoTo != 0) {
					MoveGoTo(spr);
				}
			}
			break;
		case 72:
			index++;
			b_Command = false;
			break;
		case 73:
			// var is a byte, so 127 plus one wraps to -128.
			var[script.command[index][1]]++;
			System.out.println("变量" + script.command[index][1]
					+ "自加1：执行后此变量的当前值为:"
					+ var[script.command[index][1]]);
			index++;
			b_Command = false;
			break;
		case 74:
			var[script.command[index][1]]--;
			System.out.println("变量" + script.command[index][1]
					+ "自减1：执行后此变量的当前值为:"
					+ var[script.command[index][1]]);
			index++;
			b_Command = false;
			break;
		default:
			break;
		}
	}

}
