package com.cylazo.hxmg;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Battle state and per-frame drawing. battleStatus: 0 load, 1 enter/leave transition, 2 choose and
 * run turns, 3 return to map, 4 attack animation, 5 victory settlement, 6 defeat.
 */
public class Battle {
	//五行属性
	public static String rolePy[] = {"金", "木", "土", "水", "火", "圣"};
	//队伍
	public Mate mates[] = null;
	public EnemyTeam enemyTeam = null;
	//战斗结束
	public boolean isOver = false;
	//战斗状态
	public byte battleStatus = 0;
	public byte BS_WIN_INDEX = 0;
	public byte BS_LOSE_INDEX = 0;
	//战场背景
	public Image backImage = null;
	public Animation sel = null;
	public byte drawSelIndex1 = 0;
	public byte drawSelIndex2 = 0;
	public byte delayID1 = 1;
	public byte delayID2 = 1;
	/**
	 * -1 means nothing selected. The turn loops increment these before use.
	 */
	public byte selOwnIndex = -1;
	public byte selEnemyIndex = -1;
	public boolean selOwn = false;
	public boolean selEnemy = false;
	public boolean selOwnGood = false;
	public byte selOwnGoodIndex = -1;
	public boolean selEnemyGood = false;
	public byte selEnemyGoodIndex = -1;
	public boolean selOwnSkill = false;
	public byte selOwnSkillIndex = -1;
	public byte selEnSkillIndex = -1;
	public boolean selBattleMenu = false;
	public byte selBattleIndex = 0;
	public byte loadIndex = 0;
	public String info = "进入战斗 ";
	public Role srcRole = null;
	public Role destRole[] = null;
	public Skill skillAtt = null;
	public boolean isSelSkillDest = false;
	public boolean isDrawSkill = false;
	public BSprite[] skillSprites = null;
	public Role[] skillRoles = null;
	public boolean ownAtt = false;
	public boolean enemyAtt = false;
	public boolean telAtt = false;

	//反打
	public Image fyImage = null;
	public boolean selSkill = false;

	public boolean selGood = false;
	public Good good = null;
	public BSprite goodSprites[] = null;
	public Role goodRoles[] = null;
	public boolean isDrawGS = false;
	public boolean isKeyReleased = true;
	//战斗进行
	public boolean isRunTime = false;
	//战斗结束
	public short expValue = 0;
	public short menoyValue = 0;
	public byte overType = 0;
	/**
	 * Loot from this battle, added to the shared goods and arms at victory step 2, one per entry.
	 */
	public ArrayList addGoods = new ArrayList();
	public ArrayList addArms = new ArrayList();
	//自己主动方
	public boolean isOwnAttack = false;
	public boolean isEnemyAttack = false;
	//AID攻击
	public Role aidCareRole = null;
	//战斗脚本
	public Script battleScript = null;
	public short scriptIndex = 0;
	public boolean isRunScript = false;
	/**
	 * Scrolling backgrounds for the attack animation, loaded on first use: [0] when ownAtt, [1]
	 * otherwise.
	 */
	public Image[] BackImage = new Image[2];
	public int BackImageMove = 0;

	public Image GameOver;
	public Image PersonRelive;
	public int PersonReliveTime = 0;
	byte mateUpID = 0;
	byte mateUpT = 0;
	public Image[] imgBattle = new Image[6];
	public Image[] ChoiceBacttle = new Image[5];
	public byte alertNum = 0;
	public int DrawStringTime = 0;
	public Mission miss = null;
	public boolean isKey = true;

	/**
	 * Called once per frame. It both draws and advances the battle state, so the order of steps
	 * within a case matters.
	 */
	public void drawBattle(Graphics g) {
		switch (battleStatus) {
		case 0:
			// 初始化战斗
			drawLoadBattleRes(g);

			// Loading is complete at step 6. loadIndex is reset because case 3 starts unloading
			// when it sees 0.
			if (loadIndex == 6) {
				if (CCanvas.isMusic)
					CCanvas.backMusic.bass_play(2);
				// 初始化状态
				battleStatus = 1;
				CCanvas.maxTime = 0;
				loadIndex = 0;
				CCanvas.canvas.DisposeLoadBarImage();
			}
			break;
		case 1:
			// 绘制战斗信息
			// 绘制背景
			if (backImage != null) {
				CCanvas.drawImage(g, backImage, 0, 0, CCanvas.ANCHOR);
			}
			drawBackImg(g);
			// 绘制敌我方
			g.translate(120, -20);
			{
				int size = mates.length;
				BSprite sprite;
				for (int i = 0; i < size; i++) {
					sprite = mates[i].sprite;
					CCanvas.canvas.drawAction(g, sprite, true, 0, 0);
				}
			}

			{
				int size = enemyTeam.monsters.getSize();
				BSprite sprite;
				for (int i = 0; i < size; i++) {
					sprite = ((Monster) enemyTeam.monsters.getElement(i)).sprite;
					CCanvas.canvas.drawAction(g, sprite, true, 0, 0);
				}
			}
			g.translate(-120, 20);
			drawOwnInfo(g);

			// 画布特效部分
			if (CCanvas.battleData == 1) {
				if (isOver) {

					if (CCanvas.Screenshots(g, 0, 0, 0, CCanvas.SCREEN_W,
							CCanvas.SCREEN_H, CCanvas.SCREEN_MEASURE,
							CCanvas.SCREEN_TIME, CCanvas.INTERVAL)) {

						battleStatus = 3;
					}
				} else {
					if (CCanvas.Screenshots(g, 1, 0, 0, CCanvas.SCREEN_W,
							CCanvas.SCREEN_H, CCanvas.SCREEN_MEASURE,
							CCanvas.SCREEN_TIME, CCanvas.INTERVAL)) {

						battleStatus = 2;
					}
				}
			} else if (CCanvas.battleData == 2) {
				if (isOver) {
					battleStatus = 3;
				} else {
					battleStatus = 2;
				}
			}
			break;
		case 2:// 选择状态
			// 绘制背景
			if (backImage != null) {
				CCanvas.drawImage(g, backImage, 0, 0, CCanvas.ANCHOR);
			}
			// 绘制敌我方
			g.translate(120, -20);
			drawBackImg(g);

			// Only the first set flag in this order picks the highlighted sprite: selOwn,
			// selEnemy, selOwnGood, selEnemyGood, selOwnSkill. The matching index must be valid
			// while its flag is set.
			BSprite spr = null;
			if (selOwn) {
				spr = mates[selOwnIndex].sprite;
			} else if (selEnemy) {
				spr = ((Monster) enemyTeam.monsters.getElement(selEnemyIndex)).sprite;

			} else if (selOwnGood) {
				spr = mates[selOwnGoodIndex].sprite;
			} else if (selEnemyGood) {

				spr = ((Monster) enemyTeam.monsters.getElement(selEnemyGoodIndex)).sprite;
			} else if (selOwnSkill) {
				spr = mates[selOwnSkillIndex].sprite;
			}

			if (spr != null)
				drawAction(g, sel, (byte) 1, drawSelIndex2, delayID2, true,
						spr.x, spr.y - 3, false, CCanvas.ANCHOR, (byte) 2);

			{
				int size = mates.length;
				// The third mate is drawn first so that mates 0 and 1 paint over it. The same
				// order is used wherever mates or targets are drawn.
				if (size >= 3) {
					Mate me = mates[2];
					drawOwn(g, me, 2);
					size = 2;
				}
				for (int i = 0; i < size; i++) {
					Mate me = mates[i];
					drawOwn(g, me, i);
				}

			}

			{
				int size = enemyTeam.monsters.getSize();
				BSprite sprite;
				for (int i = 0; i < size; i++) {
					Monster monster = (Monster) enemyTeam.monsters
							.getElement(i);
					sprite = monster.sprite;
					CCanvas.canvas.drawAction(g, sprite, true, 0, 0);

					// Effect sprites are drawn right after their monster, so they layer over it.
					// The chosen target uses the item's own sprite. Other targets use
					// goodSprites[i] only when goodRoles[i] is that same monster, so the arrays
					// must follow monster order.
					if (isDrawGS) {
						if (selEnemyGoodIndex == i) {
							CCanvas.canvas.drawAction(g, good.sprite, true, 0, 0);
						} else {
							if (goodRoles != null && i < goodRoles.length
									&& monster == goodRoles[i]) {
								CCanvas.canvas.drawAction(g, goodSprites[i],
										true, 0, 0);
							}
						}
					} else if (isDrawSkill) {
						if (selEnSkillIndex == i) {
							CCanvas.canvas.drawAction(g, skillAtt.sprite, true, 0, 0);
						} else {
							if (skillRoles != null && i < skillRoles.length
									&& monster == skillRoles[i]) {

								CCanvas.canvas.drawAction(g, skillSprites[i],
										true, 0, 0);
							}
						}
					}
				}
			}

			// Multi-target skill: each target's sprite applies the skill to skillRoles[i] when it
			// finishes. The skill ends only after the sprite at the last index finishes.
			// skillRoles and skillSprites must have the same length and order.
			if (isDrawSkill) {
				try {
					if (skillSprites != null) {
						for (int i = 0; i < skillSprites.length; i++) {
							if (skillSprites[i].isDrawOver) {
								skillSprites[i].isDrawOver = false;
								UseSkill(skillRoles[i]);
								setRoleAction(skillRoles[i]);
								skillRoles[i].sprite.actionIndex = skillRoles[i].sprite.srcActIndex;
								skillRoles[i].sprite.frameIndex = (byte) (0);

								if (i == skillSprites.length - 1) {
									UseSkillEnd();
									break;
								}
							}
						}
					} else {
						// Single-target skill: the target comes from whichever of selOwnSkillIndex
						// or selEnSkillIndex is set, and that index is cleared back to -1. MP cost
						// is then charged to the caster and clamped at 0.
						if (selOwnSkillIndex != -1 || selEnSkillIndex != -1) {
							if (skillAtt.sprite.isDrawOver) {
								skillAtt.sprite.isDrawOver = false;
								isDrawSkill = false;

								Role role = null;
								if (selOwnSkillIndex != -1) {
									role = mates[selOwnSkillIndex];
									selOwnSkillIndex = -1;
								} else if (selEnSkillIndex != -1) {
									role = (Role) enemyTeam.monsters
											.getElement(selEnSkillIndex);
									selEnSkillIndex = -1;
								}
								UseSkill(role);
								srcRole.mpValue -= skillAtt.hfV;
								System.out.println(srcRole.mpValue + ","
										+ skillAtt.hfV);
								if (srcRole.mpValue < 0) {
									srcRole.mpValue = 0;
								}
								// MP shown as a bar of 0 to 50; multiplying by 1000 before
								// dividing keeps precision in integer math. Example: mpValue 30,
								// mp 120 gives 30*1000/120 = 250, then 250*50/1000 = 12.
								srcRole.drawmpValue = (short) (((srcRole.mpValue * 1000 / srcRole.mp) * 50) / 1000);
								setRoleAction(role);
								role.sprite.actionIndex = role.sprite.srcActIndex;
								role.sprite.frameIndex = (byte) (0);
								skillAtt = null;
								isKeyReleased = true;
								// The special gauge is emptied after every skill, and BattleAI
								// runs only once the skill has fully resolved.
								srcRole.mijiValue = 0;
								srcRole.drawMiJiValue = 0;
								BattleAI();
							}
						}
					}
				} catch (Exception e) {
					System.out.println("Is Skill Err:" + skillRoles.length + skillSprites.length);
				}
			} else if (isDrawGS) {
				try {
					if (goodSprites != null) {
						for (int i = 0; i < goodSprites.length; i++) {
							if (goodSprites[i].isDrawOver) {
								goodSprites[i].isDrawOver = false;
								UseGood(goodRoles[i]);

								if (i == goodSprites.length - 1) {
									UseGoodEnd();
									break;
								}
							}
						}
					} else {
						if (selOwnGoodIndex != -1 || selEnemyGoodIndex != -1) {
							if (good.sprite.isDrawOver) {
								good.sprite.isDrawOver = false;

								Role role = null;
								if (selOwnGoodIndex != -1) {
									role = mates[selOwnGoodIndex];
									selOwnGoodIndex = -1;
								} else if (selEnemyGoodIndex != -1) {
									role = (Role) enemyTeam.monsters
											.getElement(selEnemyGoodIndex);
									selEnemyGoodIndex = -1;
								}
								UseGood(role);
								UseGoodEnd();
							}
						}
					}
				} catch (Exception e) {
					System.out.println("Is Good Err:" + goodRoles.length + goodSprites.length);
				}
			}
			g.translate(-120, 20);
			drawOwnInfo(g);
			CCanvas.canvas.DrawImgState(g, 0);

			if (spr != null) {
				g.translate(120, -20);
				drawAction(g, sel, (byte) 0, drawSelIndex1, delayID1, true,
						spr.x, spr.y - 20, false, CCanvas.ANCHOR, (byte) 1);
				g.translate(-120, 20);
			} else if (selBattleMenu) {
				System.out.println("zdx战斗界面 人物");
				int iy = 0;
				int ix = 0;
				g.drawImage(imgBattle[5], ix, iy, 0);
				// 绘制买JSDJ
				if (CCanvas.canvas.BuyJSDJ) {
					g.setClip(0, 0, CCanvas.SCREEN_W, CCanvas.SCREEN_H);
					g.drawImage(imgBattle[2], 111 - imgBattle[2].getWidth(),
							265, 0);
				}
				int ChoiceXY[][] = new int[4][2];
				ChoiceXY[0][0] = 169;
				ChoiceXY[0][1] = 240;
				ChoiceXY[1][0] = 289;
				ChoiceXY[1][1] = 240;
				ChoiceXY[2][0] = 229;
				ChoiceXY[2][1] = 240;
				ChoiceXY[3][0] = 51;
				ChoiceXY[3][1] = 240;
				try {
					for (int i = 0; i < 6; i++) {
						if (i < 4) {
							if (ChoiceBacttle[i] == null) {
								ChoiceBacttle[i] = Image.createImage("/imgBack"
										+ i + ".png");
							}
						}
						if (CCanvas.canvas.BuyJSDJ) {
							if (ChoiceBacttle[4] == null) {
								ChoiceBacttle[4] = Image.createImage("/imgBack5.png");
							}
						}
						if (imgBattle[i] == null) {
							imgBattle[i] = Image.createImage("/B_" + i + ".png");
						}

					}
				} catch (Exception e) {

					e.printStackTrace();
				}
				// Menu index to highlight mapping is not in order: 0 uses a fixed spot at 108,240;
				// 1 uses ChoiceXY[0]; 3 uses ChoiceXY[1]; 2 uses ChoiceXY[2]; 4 uses ChoiceXY[3].
				// Each pairs with ChoiceBacttle[index-1], except index 0, which pairs with
				// ChoiceBacttle[0].
				if (selBattleIndex == 0) {
					g.drawImage(ChoiceBacttle[0], 108, 240, 0);
				} else if (selBattleIndex == 1) {
					g.drawImage(ChoiceBacttle[1], ChoiceXY[0][0],
							ChoiceXY[0][1], 0);
				} else if (selBattleIndex == 3) {
					g.drawImage(ChoiceBacttle[2], ChoiceXY[1][0],
							ChoiceXY[1][1], 0);
				} else if (selBattleIndex == 2) {
					g.drawImage(ChoiceBacttle[3], ChoiceXY[2][0],
							ChoiceXY[2][1], 0);
				} else if (selBattleIndex == 4) {
					g.drawImage(ChoiceBacttle[4], ChoiceXY[3][0],
							ChoiceXY[3][1], 0);
				}

				// Touch points for the menu buttons. Point i sets selBattleIndex to i. The fifth
				// point (x 91) is only tested when BuyJSDJ is set, and no point is tested while
				// the system menu is open.
				int pressedXY[][] = new int[5][2];
				pressedXY[0][0] = 148;
				pressedXY[0][1] = 283;
				pressedXY[1][0] = 209;
				pressedXY[1][1] = 283;
				pressedXY[2][0] = 269;
				pressedXY[2][1] = 283;
				pressedXY[3][0] = 329;
				pressedXY[3][1] = 283;
				pressedXY[4][0] = 91;
				pressedXY[4][1] = 283;
				for (int i = 0; i < (CCanvas.canvas.BuyJSDJ ? 5 : 4); i++) {
					if (!CCanvas.canvas.drawSystemMenu
							&& Mokey.mob(CCanvas.canvas.getX(),
									CCanvas.canvas.getY(), pressedXY[i][0],
									pressedXY[i][1], 29)) {
						switch (i) {
						case 0:
							selBattleIndex = 0;
							break;
						case 1:
							selBattleIndex = 1;
							break;
						case 2:
							selBattleIndex = 2;
							break;
						case 3:
							selBattleIndex = 3;
							break;
						case 4:
							selBattleIndex = 4;
							break;
						}
					}

				}

			} else if (selSkill) {
				if (srcRole != null) {
					drawSkills(g, (Mate) srcRole);

				}
			} else if (selGood) {
				if (srcRole != null) {
					drawGoods(g);
				}
			} else if (skillAtt != null && isSelSkillDest) {

				// The caster's animation must finish before the skill effect starts. The caster's
				// action is restored to its source action first.
				if (srcRole.sprite.isDrawOver) {
					srcRole.sprite.isDrawOver = false;
					srcRole.sprite.actionIndex = srcRole.sprite.srcActIndex;
					srcRole.sprite.frameIndex = (byte) (0);
					isDrawSkill = true;
					isSelSkillDest = false;
				}

			} else if (isOwnAttack) {
				// One mate per frame. selOwnIndex starts at -1, so the first increment selects
				// mate 0. A dead mate leaves selOwn unset, so the next frame moves straight on to
				// the following mate.
				selOwnIndex++;

				if (selOwnIndex >= mates.length) {
					selOwnIndex = 0;

					isOwnAttack = false;
					isRunTime = true;
					info = "进入战斗";

					for (int i = 0; i < enemyTeam.monsters.getSize(); i++) {
						Role role = (Role) enemyTeam.monsters.getElement(i);
						Monster ms = (Monster) role;
						if (ms.isTran) {
							role.sprite.SPRITE_TRAN_TYPE = 1;
						} else {
							role.sprite.SPRITE_TRAN_TYPE = 0;
						}

					}

				} else if ((selOwnIndex < mates.length)
						&& mates[selOwnIndex].isLive) {
					selOwn = true;
					Role role = (Role) mates[selOwnIndex];
					info = role.name + "  " + role.level + "级";
				}
			} else if (isEnemyAttack) {

				selEnemyIndex++;

				// Unlike the mate loop, this wraps only when the index passes the monster count,
				// so there is one frame with selEnemyIndex equal to the count where no monster
				// acts before the phase ends.
				if (selEnemyIndex > enemyTeam.monsters.getSize()) {
					selEnemyIndex = 0;

					isEnemyAttack = false;
					isRunTime = true;
					info = "进入战斗";
					for (int i = 0; i < mates.length; i++) {
						Role role = (Role) mates[i];
						role.sprite.SPRITE_TRAN_TYPE = 0;

					}
				} else if ((selEnemyIndex < enemyTeam.monsters.getSize())) {
					Role role = (Role) enemyTeam.monsters
							.getElement(selEnemyIndex);
					EnemyRoleAct(role);
				}
			}
			if (isRunScript) {
				// 绘制脚本
				if (CCanvas.canvas.script != null && !CCanvas.canvas.b_Command) {
					CCanvas.canvas.RunCommand();
				}

				if (CCanvas.canvas.script != null) {
					CCanvas.canvas.drawScript(g);
				}
			}
			// alertNum counts down the frames for which the alert is drawn.
			if (alertNum > 0) {
				drawAlert(g);
				alertNum--;
			} else {
				alertNum = 0;
			}

			if (CCanvas.canvas.drawSystemMenu) {// MenuUI
				if (CCanvas.canvas.drawIsOk) {
					g.setClip(0, 0, CCanvas.SCREEN_W, CCanvas.SCREEN_H);
					try {
						if (CCanvas.canvas.BackMainMenu == null)
							CCanvas.canvas.BackMainMenu = Image
									.createImage("/BackMainMenu.png");
						g
								.drawImage(CCanvas.canvas.BackMainMenu,
										CCanvas.SCREEN_W >> 1,
										CCanvas.SCREEN_H >> 1, 3);

					} catch (Exception e) {

					}

					CCanvas.canvas.drawOkImage(true);
					CCanvas.canvas.drawExitImage(true);

					// Abandons the battle and returns to the title. canvas.battle becomes null, so
					// this object is not used after the return below.
					if (CCanvas.canvas.PressedPoi(413, 249, 58, 63)) {
						// 放弃游戏
						{
							{
								CCanvas.canvas.NotSaveGame = false;

								CCanvas.canvas.isMenu = false;
								/** 系统菜单层 */
								CCanvas.canvas.menuMeasure = null;
								/** 是否选中确认键 */
								CCanvas.canvas.drawIsOk = false;
								/** 菜单移动 */
								CCanvas.canvas.menuMove = 0;
								CCanvas.canvas.InitTitle();
								if (!CCanvas.SoundOnOff) {
									CCanvas.isMusic = true;
									CCanvas.backMusic.bass_fixFlashBug();
									/** 标题音乐 */
									CCanvas.backMusic.bass_play(0);
								}
								CCanvas.canvas.isBackIn = false;
								/** 设置背景偏移 */
								CCanvas.canvas.drawBackH = 0;
								/** 初始化脚本 */
								CCanvas.canvas.scriptStatus = 0;
								/** 初始化战斗 */
								CCanvas.canvas.battle = null;
								/** 初始化命令索引 */
								CCanvas.canvas.index = 0;
								/** 初始化为不为命令 */
								CCanvas.canvas.b_Command = false;
								/** 初始化脚本 */
								CCanvas.canvas.script = null;
								/** 脚本 */
								CCanvas.canvas.scriptStatus = 0;
								CCanvas.canvas.fontIndex = 0;
								CCanvas.canvas.say = null;
								CCanvas.canvas.isExPlayer = true;
								CCanvas.b_Move = false;
								CCanvas.b_Released = true;
								CCanvas.canvas.pressedAction = 0;
								CCanvas.canvas.InitTitle();
								CCanvas.gameStatus = 2;
								CCanvas.canvas.drawSystemMenu = false;
							}

						}
					}
				} else {
					CCanvas.canvas.drawSystemMenu(g);
				}

				if (CCanvas.canvas.drawHelp) {
					CCanvas.canvas.drawHelpUI(g);
					if (CCanvas.isKeyPrCode(-7)) {
						CCanvas.canvas.drawHelp = false;
					}
				} else if (CCanvas.canvas.drawSUI || CCanvas.canvas.drawLUI) {
					CCanvas.canvas.drawSaveLoadUI(g);
				}
				if (CCanvas.canvas.NotSaveGame) {
					// The cannot-save message stays up for 60 frames.
					if (DrawStringTime < 60) {
						DrawStringTime++;
					} else {
						DrawStringTime = 0;
						CCanvas.canvas.NotSaveGame = false;
					}
					CCanvas.fontSide("战斗中不能保存游戏！", CCanvas.SCREEN_W>>1, 101,
							Graphics.TOP | Graphics.HCENTER, g);
				}
				// While the system menu is open, the touch maps below are not drawn.
				return;
			}

			if (selOwn) {
				CCanvas.drawOkImage(false);
				CCanvas.canvas.DrawTouchMap(g, 2);

			} else if (selEnemy) {
				// Touch zones depend on how many monsters there are (1 to 3). Each zone selects a
				// fixed index, but only if that many monsters exist. A negative index falls back
				// to the last monster.
				switch (enemyTeam.monsters.getSize()) {
				case 1:
					if (CCanvas.canvas.PressedPoi(127, 196, 65, 82)) {
						selEnemyIndex = 0;
						if (selEnemyIndex <= -1) {
							selEnemyIndex = (byte) (enemyTeam.monsters.getSize() - 1);
						}
						Role ro = (Monster) enemyTeam.monsters
								.getElement(selEnemyIndex);
						byte type = RoleAttribute(ro);
						String str;
						if (type == 1) {
							str = ">";
						} else if (type == 2) {
							str = "<";
						} else {
							str = "=";
						}
						// Shows name, level and the caster's element against the target's.
						// RoleAttribute 1 gives ">", 2 gives "<", anything else "=". Both py
						// values must be 0 to 5 to index rolePy.
						info = ro.name + "—" + ro.level + "级—"
								+ rolePy[srcRole.py] + str + rolePy[ro.py];
					}
					break;
				case 2:
					if (CCanvas.canvas.PressedPoi(163, 177, 50, 81)) {
						selEnemyIndex = 0;
						if (selEnemyIndex <= -1) {
							selEnemyIndex = (byte) (enemyTeam.monsters.getSize() - 1);
						}
						Role ro = (Monster) enemyTeam.monsters
								.getElement(selEnemyIndex);
						byte type = RoleAttribute(ro);
						String str;
						if (type == 1) {
							str = ">";
						} else if (type == 2) {
							str = "<";
						} else {
							str = "=";
						}
						info = ro.name + "—" + ro.level + "级—"
								+ rolePy[srcRole.py] + str + rolePy[ro.py];
						break;
					} else if (CCanvas.canvas.PressedPoi(133, 219, 50, 81)) {
						if (enemyTeam.monsters.getSize() - 1 >= 1) {
							selEnemyIndex = 1;
						}
						if (selEnemyIndex <= -1) {
							selEnemyIndex = (byte) (enemyTeam.monsters.getSize() - 1);
						}
						Role ro = (Monster) enemyTeam.monsters
								.getElement(selEnemyIndex);
						byte type = RoleAttribute(ro);
						String str;
						if (type == 1) {
							str = ">";
						} else if (type == 2) {
							str = "<";
						} else {
							str = "=";
						}
						info = ro.name + "—" + ro.level + "级—"
								+ rolePy[srcRole.py] + str + rolePy[ro.py];
					}
					break;
				case 3:
					if (CCanvas.canvas.PressedPoi(134, 158, 50, 81)) {
						selEnemyIndex = 0;
						if (selEnemyIndex <= -1) {
							selEnemyIndex = (byte) (enemyTeam.monsters.getSize() - 1);
						}
						Role ro = (Monster) enemyTeam.monsters
								.getElement(selEnemyIndex);
						byte type = RoleAttribute(ro);
						String str;
						if (type == 1) {
							str = ">";
						} else if (type == 2) {
							str = "<";
						} else {
							str = "=";
						}
						info = ro.name + "—" + ro.level + "级—"
								+ rolePy[srcRole.py] + str + rolePy[ro.py];
						break;
					} else if (CCanvas.canvas.PressedPoi(173, 199, 50, 81)) {
						if (enemyTeam.monsters.getSize() - 1 >= 1) {
							selEnemyIndex = 1;
						}
						if (selEnemyIndex <= -1) {
							selEnemyIndex = (byte) (enemyTeam.monsters.getSize() - 1);
						}
						Role ro = (Monster) enemyTeam.monsters
								.getElement(selEnemyIndex);
						byte type = RoleAttribute(ro);
						String str;
						if (type == 1) {
							str = ">";
						} else if (type == 2) {
							str = "<";
						} else {
							str = "=";
						}
						info = ro.name + "—" + ro.level + "级—"
								+ rolePy[srcRole.py] + str + rolePy[ro.py];
						break;
					} else if (CCanvas.canvas.PressedPoi(134, 239, 50, 81)) {
						if (enemyTeam.monsters.getSize() - 1 >= 2) {
							selEnemyIndex = 2;
						}
						if (selEnemyIndex <= -1) {
							selEnemyIndex = (byte) (enemyTeam.monsters.getSize() - 1);
						}
						Role ro = (Monster) enemyTeam.monsters
								.getElement(selEnemyIndex);
						byte type = RoleAttribute(ro);
						String str;
						if (type == 1) {
							str = ">";
						} else if (type == 2) {
							str = "<";
						} else {
							str = "=";
						}
						info = ro.name + "—" + ro.level + "级—"
								+ rolePy[srcRole.py] + str + rolePy[ro.py];
					}
					break;

				}
				CCanvas.canvas.DrawTouchMap(g, 2);
				CCanvas.canvas.DrawTouchMap(g, 1);

			} else if (selBattleMenu) {
				CCanvas.canvas.DrawTouchMap(g, 2);
				CCanvas.canvas.DrawTouchMap(g, 1);
			} else if (selOwnGood) {
				CCanvas.canvas.DrawTouchMap(g, 2);
				CCanvas.canvas.DrawTouchMap(g, 1);
				CCanvas.canvas.DrawTouchMap(g, 0);
			} else if (selEnemyGood) {
				CCanvas.canvas.DrawTouchMap(g, 2);
				CCanvas.canvas.DrawTouchMap(g, 1);
				CCanvas.canvas.DrawTouchMap(g, 0);
			} else if (selOwnSkill) {
				CCanvas.canvas.DrawTouchMap(g, 2);
				CCanvas.canvas.DrawTouchMap(g, 1);
				CCanvas.canvas.DrawTouchMap(g, 0);
			}
			break;
		case 3:
			// 初始化脚本
			if (battleScript != null) {
				CCanvas.canvas.script = battleScript;
				CCanvas.canvas.index = scriptIndex;
				CCanvas.canvas.b_Command = false;
				CCanvas.canvas.battleType = 0;
				CCanvas.canvas.battleScriptID = -1;
			}

			// 返回地图
			if (loadIndex == 0) {
				CCanvas.canvas.DrawLoadBar(g, loadIndex, 6);
				unLoadRES();
				System.gc();
				CCanvas.waitAnyTime(20);
				// 进入加载地图
				loadIndex = 1;
			}

			// 加载地图
			CCanvas.canvas.LoadMapRES(g, loadIndex);

			if (loadIndex == 6) {
				// 返回地图
				if (CCanvas.isMusic
						&& CCanvas.backMusic.bass_last != CCanvas.musicIndex) {
					CCanvas.backMusic.bass_play(2);
				}

				// 进入游戏
				CCanvas.gameStatus = 12;
				// 地图显示过度
				CCanvas.GS_SS_TYPE = 1;
				CCanvas.canvas.battle = null;
				// 初始化地图背景过度时间
				CCanvas.canvas.drawMNT = 1;
				CCanvas.canvas.drawMNMeasure = 0;
				loadIndex = 0;
				CCanvas.canvas.DisposeLoadBarImage();
			}
			break;
		case 4:
			// 攻防动画

			if (telAtt) {
				int size , i;

				if (skillAtt != null) {
					try {
						if (ownAtt) {
							if (BackImage[0] == null) {
								BackImage[0] = Image.createImage("/backImage.png");
							}
							// The offset grows 48 per frame and resets to 0 once it reaches
							// 2*SCREEN_W. Three copies spaced one screen width apart keep the
							// strip repeating as it scrolls.
							if (BackImageMove < CCanvas.SCREEN_W * 2) {
								BackImageMove += 48;
							} else {
								BackImageMove = 0;
							}
							g.drawImage(BackImage[0], BackImageMove, 0, 0);
							g.drawImage(BackImage[0], BackImageMove
									- CCanvas.SCREEN_W, 0, 0);
							g.drawImage(BackImage[0], BackImageMove
									- CCanvas.SCREEN_W * 2, 0, 0);

						} else {
							if (BackImage[1] == null) {
								BackImage[1] = Image
										.createImage("/backImage1.png");
							}
							if (BackImageMove < CCanvas.SCREEN_W * 2) {
								BackImageMove += 48;
							} else {
								BackImageMove = 0;
							}
							g.drawImage(BackImage[1], BackImageMove, 0, 0);
							g.drawImage(BackImage[1], BackImageMove
									- CCanvas.SCREEN_W, 0, 0);
							g.drawImage(BackImage[1], BackImageMove
									- CCanvas.SCREEN_W * 2, 0, 0);
						}
					} catch (Exception e) {
					}
				} else {
					try {
						if (ownAtt) {
							if (BackImage[0] == null) {
								BackImage[0] = Image.createImage("/backImage.png");
							}
							if (BackImageMove < CCanvas.SCREEN_W * 2) {
								BackImageMove += 48;
							} else {
								BackImageMove = 0;
							}
							g.drawImage(BackImage[0], BackImageMove, 0, 0);
							g.drawImage(BackImage[0], BackImageMove
									- CCanvas.SCREEN_W, 0, 0);
							g.drawImage(BackImage[0], BackImageMove
									- CCanvas.SCREEN_W * 2, 0, 0);

						} else {
							if (BackImage[1] == null) {
								BackImage[1] = Image
										.createImage("/backImage1.png");
							}
							if (BackImageMove < CCanvas.SCREEN_W * 2) {
								BackImageMove += 48;
							} else {
								BackImageMove = 0;
							}
							g.drawImage(BackImage[1], BackImageMove, 0, 0);
							g.drawImage(BackImage[1], BackImageMove
									- CCanvas.SCREEN_W, 0, 0);
							g.drawImage(BackImage[1], BackImageMove
									- CCanvas.SCREEN_W * 2, 0, 0);
						}

					} catch (Exception e) {
					}
				}
				// 传送攻防
				g.translate(120, -20);
				{

					if (aidCareRole != null) {
						CCanvas.canvas.drawAction(g,
								aidCareRole.sprite, true, 0, 0);
					}
					size = destRole.length;
					if (ownAtt && size >= 3) {
						Role dr = destRole[2];
						CCanvas.canvas.drawAction(g, dr.sprite, true, 0, 0);

						if (enemyAtt) {
							Mate r = (Mate) dr;
							if (r.isFanYu) {
								CCanvas.drawImage(g, fyImage,
										destRole[2].sprite.x - 30,
										dr.sprite.y - 20, CCanvas.ANCHOR);
							}
						}
						size = 2;
					}
					for (i = 0; i < size; i++) {
						Role dr = (Role) destRole[i];
						CCanvas.canvas.drawAction(g, dr.sprite, true, 0, 0);
						// When enemyAtt is set, every destRole entry is cast to Mate, so targets
						// must be mates in that case.
						if (enemyAtt) {
							Mate r = (Mate) dr;
							if (r.isFanYu) {
								CCanvas.drawImage(g, fyImage,
										destRole[i].sprite.x - 30,
										dr.sprite.y - 20, CCanvas.ANCHOR);
							}
						}
					}

					{
						Mate m;
						Mate oneMate = null;
						if(skillAtt!=null){
							// During a combined skill, all other mates are drawn first and the
							// caster is held back. The caster is then drawn last, on top.
							if(ownAtt&&skillAtt.isHeTi){

								for (i = 0; i < mates.length; i++) {
									m = mates[i];
									if(m!=srcRole)
										CCanvas.canvas.drawAction(g,
												m.sprite, true, 0, 0);
									else
										oneMate = m;
								}
							}
						}

						if(oneMate!=null){
							CCanvas.canvas.drawAction(g, oneMate.sprite, true, 0,
									0);
						}else{
							CCanvas.canvas.drawAction(g, srcRole.sprite,
									true, 0, 0);
						}
					}

					if (isDrawSkill) {
						CCanvas.canvas.drawAction(g, skillAtt.sprite,
								true, 0, 0);
					}

				}
				g.translate(-120, 20);
			} else {
				// 背景
				if (backImage != null) {
					CCanvas.drawImage(g, backImage, 0, 0, CCanvas.ANCHOR);
				}
				drawBackImg(g);
				// 绘制敌我方
				BSprite sprite;
				g.translate(120, -20);
				if (enemyAtt) {

					if (aidCareRole != null) {
						CCanvas.canvas.drawAction(g,
								aidCareRole.sprite, true, 0, 0);
					}
					int size = mates.length;
					if (size >= 3) {
						Mate me = (Mate) mates[2];
						drawEnemyAttOwn(g, me);
						size = 2;
					}

					for (int i = 0; i < size; i++) {
						Mate me = (Mate) mates[i];
						drawEnemyAttOwn(g, me);
					}

				} else if (!ownAtt) {
					int size = mates.length;
					if (size >= 3) {
						Mate me = (Mate) mates[2];
						sprite = me.sprite;
						CCanvas.canvas.drawAction(g, sprite, true, 0, 0);
						if (me.isFanYu) {
							CCanvas.drawImage(g, fyImage, sprite.x - 30,
									sprite.y - 20, CCanvas.ANCHOR);
						}
						size = 2;
					}
					for (int i = 0; i < size; i++) {
						Mate me = (Mate) mates[i];
						sprite = me.sprite;
						CCanvas.canvas.drawAction(g, sprite, true, 0, 0);
						if (me.isFanYu) {
							CCanvas.drawImage(g, fyImage, sprite.x - 30,
									sprite.y - 20, CCanvas.ANCHOR);
						}
					}
					size = enemyTeam.monsters.getSize();
					for (int i = 0; i < size; i++) {
						sprite = ((Monster) enemyTeam.monsters
								.getElement(i)).sprite;
						CCanvas.canvas.drawAction(g, sprite, true, 0, 0);
					}

				} else {
					int size = enemyTeam.monsters.getSize();
					for (int i = 0; i < size; i++) {
						Monster ms = (Monster) enemyTeam.monsters
								.getElement(i);
						sprite = ms.sprite;
						CCanvas.canvas.drawAction(g, sprite, true, 0, 0);
						// Mates are drawn right after the monster that is destRole[0]. This makes
						// them overlap the monsters drawn before it and sit under the ones drawn
						// after.
						if (ms == destRole[0]) {
							{
								int m = mates.length;
								if (m >= 3) {
									Mate me = (Mate) mates[2];
									sprite = me.sprite;
									CCanvas.canvas.drawAction(g, sprite, true, 0, 0);
									if (me.isFanYu) {
										CCanvas.drawImage(g, fyImage,
												sprite.x - 30, sprite.y - 20,
												CCanvas.ANCHOR);
									}
									m = 2;
								}
								for (int n = 0; n < m; n++) {

									Mate me = (Mate) mates[n];
									sprite = me.sprite;
									CCanvas.canvas.drawAction(g, sprite, true, 0, 0);

									if (me.isFanYu) {

										CCanvas.drawImage(g, fyImage,
												sprite.x - 30, sprite.y - 20,
												CCanvas.ANCHOR);
									}
								}
							}

						}
					}
				}
				g.translate(-120, 20);
			}
			g.translate(120, -20);
			{
				int size = destRole.length;
				if (enemyAtt && size >= 3) {
					Role dr = destRole[2];
					drawAttInfo(g, dr);
					size = 2;
				}
				for (int n = 0; n < size; n++) {
					Role dr = (Role) destRole[n];
					drawAttInfo(g, dr);
				}
			}

			g.translate(-120, 20);
			// 绘制我方信息
			drawOwnInfo(g);

			break;
		case 5:
			// 战斗结算

			if (backImage != null) {
				CCanvas.drawImage(g, backImage, 0, 0, CCanvas.ANCHOR);
			}
			// 绘制背景
			drawBackImg(g);
			// 绘制敌我方
			{
				BSprite sprite;
				g.translate(120, -20);
				{
					int size = mates.length;
					for (int i = 0; i < size; i++) {
						sprite = mates[i].sprite;
						CCanvas.canvas.drawAction(g, sprite, true, 0, 0);
					}

				}

				{
					int size = enemyTeam.monsters.getSize();
					for (int i = 0; i < size; i++) {
						sprite = ((Monster) enemyTeam.monsters
								.getElement(i)).sprite;
						CCanvas.canvas.drawAction(g, sprite, true, 0, 0);
					}
				}
				g.translate(-120, 20);
			}

			// 绘制我方信息
			drawOwnInfo(g);

			CCanvas.canvas.drawBackMenu(g, true);
			int x = CCanvas.canvas.menuBx, // 菜单x坐标
					y = CCanvas.canvas.menuBy, // 菜单y坐标
					w = CCanvas.canvas.menuBw, // 菜单宽度
					h = CCanvas.canvas.menuBh;// 菜单高度

			int fontW = CCanvas.FONT_WIDTH, fontH = CCanvas.FONT_HIGHT;

			g.setClip(x, y, w, h);
			CCanvas.drawRString(g, "战斗胜利", CCanvas.canvas.SCREEN_ZX, y + 10,
					0xFFFF00, 0xCC8F33, Graphics.TOP | Graphics.HCENTER);
			{
				// Victory steps: 0 exp and money, 1 level-up banner, 2 items, 3 mission progress.
				if (BS_WIN_INDEX == 0) {
					// overType 0 means the rewards of this step are not yet applied. Setting it to
					// 1 makes sure exp, money and items are granted only once while the step is
					// redrawn each frame.
					if (overType == 0) {
						int size = mates.length;
						Mate mate;
						int num = 0;
						for (int i = 0; i < size; i++) {
							mate = mates[i];
							if (mate.isLive) {
								num++;
							}
						}
						// 经验双倍
						if (CCanvas.canvas.sms_upExp.isActive) {
							System.out.println("Exp:" + expValue);
							expValue *= 2;
							System.out.println("UpExp:" + expValue);
						}
						expValue /= num;
						size = mates.length;
						for (int i = 0; i < size; i++) {
							mate = mates[i];
							// upLevel and standSkills are cleared for every mate, dead or alive,
							// before any level-up is checked.
							mate.upLevel = 0;
							mate.standSkills = "";
							if (mate.isLive) {
								mate.exp += expValue;
								System.out.println("expValue:" + expValue);
								CCanvas.canvas.MateUpLevel(mate);
							}
						}
						CCanvas.canvas.haveMenoy += menoyValue;
						System.out.println(CCanvas.canvas.haveMenoy + ","
								+ menoyValue);

						overType = 1;
					}
					// 绘制
					drawGetExp(g, x, y, w, h, fontW, fontH);
				} else if (BS_WIN_INDEX == 1) {
					// 绘制人物信息	
					drawGetExp(g, x, y, w, h, fontW, fontH);

					// 绘制升级信息
					g.setClip(0, 0, CCanvas.SCREEN_W, CCanvas.SCREEN_H);
					Mate mate = mates[mateUpID];
					int measure = 10;
					// The banner is fontH+20 high and centred on the menu box. Example: y 40, h
					// 200, fontH 16 gives h1 36 and y1 122.
					int h1 = fontH + measure * 2, y1 = ((h >> 1) + y) - (h1 >> 1);

					int iw = CCanvas.selMImage1.getWidth(), ih = CCanvas.selMImage1
							.getHeight();
					// 绘制背景
					g.setColor(0x416C9E);
					g.fillRect(0, y1, CCanvas.SCREEN_W, h1);
					g.setColor(0xF9D852);
					g.drawRect(0, y1, CCanvas.SCREEN_W - 1, h1);
					CCanvas.drawTranImage(g, CCanvas.selMImage1, 0, y1, 0);
					CCanvas.drawTranImage(g, CCanvas.selMImage1, 0, y1 + h1
							- ih, 2);
					CCanvas.drawTranImage(g, CCanvas.selMImage1, CCanvas.SCREEN_W
							- iw, y1, 1);
					CCanvas.drawTranImage(g, CCanvas.selMImage1, CCanvas.SCREEN_W
							- iw, y1 + h1 - ih, 3);
					if (mateUpT == 0) {// 0：升级，1：学习特技

						// w1 is half of the line width in characters (name plus 8), so x1 centres
						// the line in the box. A one-digit level is nudged 5 pixels right.
						int w1 = ((mate.name.length() + 8) * fontW) >> 1, x1 = x
								+ (w >> 1) - w1;
						g.setColor(0xFFEE01);
						g.drawString(mate.name, x1, y1 + measure, 0);
						x1 += mate.name.length() * fontW;
						g.setColor(0xFF7407);
						g.drawString("等级提升至", x1, y1 + measure, 0);
						x1 += fontW * 5;
						g.setColor(0xFFEE01);

						if (mate.level < 10) {
							g.drawString(String.valueOf(mate.level), x1 + 5, y1
									+ measure, 0);
						} else {
							g.drawString(String.valueOf(mate.level), x1, y1
									+ measure, 0);
						}

						x1 += (fontW >> 1) + fontW;
						g.setColor(0xFF7407);
						g.drawString("级", x1, y1 + measure, 0);
					} else if (mateUpT == 1) {
						int w1 = ((mate.name.length()
								+ mate.standSkills.length() + 4) * fontW) >> 1, x1 = x
								+ (w >> 1) - w1;
						g.setColor(0xFFEE01);
						g.drawString(mate.name, x1, y1 + measure, 0);
						x1 += mate.name.length() * fontW;
						g.setColor(0xFF7407);
						g.drawString("习得技能", x1, y1 + measure, 0);
						x1 += fontW * 4;
						g.setColor(0xFFEE01);
						g.drawString(mate.standSkills, x1, y1 + measure, 0);
					}

					overType = 1;
					g.setClip(x, y, w, h);
				} else if (BS_WIN_INDEX == 2) {
					if (overType == 0) {
						int size = addGoods.getSize();
						Good gd;
						for (int i = 0; i < addGoods.getSize(); i++) {
							gd = (Good) addGoods.getElement(i);
							// goods and goodNums are parallel lists. A new good is appended with a
							// count of 1. An existing one has its count raised, but never above
							// 99; extra copies are dropped.
							int m = Mate.goods.indexOf(gd);
							if (m == -1) {
								Mate.goods.addElement(gd);
								Mate.goodNums.addElement(new Byte((byte) 1));
							} else {
								byte goodNum = ((Byte) Mate.goodNums
										.getElement(m)).byteValue();
								if (goodNum < 99) {
									goodNum++;
									Mate.goodNums.setElement(m, new Byte(
											goodNum));
								}
							}
						}

						size = addArms.getSize();
						Arm am;
						for (int i = 0; i < addArms.getSize(); i++) {
							am = (Arm) addArms.getElement(i);
							// Same stacking as goods, and a newly added arm is also registered
							// with canvas under its new index in Mate.arms.
							int m = Mate.arms.indexOf(am);
							if (m == -1) {
								Mate.arms.addElement(am);
								Mate.armNums.addElement(new Byte((byte) 1));
								CCanvas.canvas.addArm(am, (byte) (Mate.arms
										.getSize() - 1));
							} else {
								byte armNum = ((Byte) Mate.armNums
										.getElement(m)).byteValue();
								if (armNum < 99) {
									armNum++;
									Mate.armNums.setElement(m, new Byte(armNum));
								}
							}
						}
						overType = 1;
					}

					if (overType == 1) {
						int x1 = x + 30, y1 = y + 40;

						g.setColor(0xFFFFFF);
						g.drawString("得到金钱：", x1, y1, 0);
						y1 += fontH;
						g.setColor(0xFFFF00);
						g.drawString(String.valueOf(menoyValue),
								x1 + (fontW << 1), y1, 0);
						y1 += fontH;
						
						{
							if (addGoods.getSize() > 0) {
								g.setColor(0xFFFFFF);
								g.drawString("得到物品：", x1, y1, 0);
								y1 += fontH;
								g.setColor(0xFFFF00);
								for (int i = 0; i < addGoods.getSize(); i++) {
									String goodStr = ((Good) addGoods
											.getElement(i)).name
											+ "X1";
									g.drawString(goodStr, x1 + (fontW << 1),
											y1, 0);
									y1 += fontH;
								}
							}

							if (addArms.getSize() > 0) {
								g.setColor(0xFFFFFF);
								g.drawString("得到装备：", x1, y1, 0);
								y1 += fontH;
								g.setColor(0xFFFF00);
								for (int i = 0; i < addArms.getSize(); i++) {
									String armStr = ((Arm) addArms
											.getElement(i)).name
											+ "X1";
									g.drawString(armStr, x1 + (fontW << 1), y1,
											0);
									y1 += fontH;
								}
							}
						}

						// With no money and no loot, this step is skipped and the mission step
						// follows.
						if (addGoods.getSize() == 0 && addArms.getSize() == 0
								&& menoyValue == 0) {
							BS_WIN_INDEX = 3;
							overType = 0;
						}
					}
				} else if (BS_WIN_INDEX == 3) {
					if (overType == 0) {
						if (miss != null) {
							g.setClip(0, 0, CCanvas.SCREEN_W, CCanvas.SCREEN_H);
							int imgW = CCanvas.selMImage1.getWidth(), imgH = CCanvas.selMImage1
									.getHeight();
							String info = miss.missionName + "：" + miss.missionValue + "/"
									+ miss.value[0];
							int y1 = (CCanvas.SCREEN_H >> 1)
									- (fontH >> 1), h1 = fontH + 10,
									w1 = CCanvas.canvas.s_Font.stringWidth(info)
											+ 20, x1 = CCanvas.SCREEN_W - w1 >> 1;

							// 绘制背景
							g.setColor(0x244161);
							g.fillRect(x1, y1, w1, h1);
							g.setColor(0xF9D852);
							g.drawLine(x1, y1, x1 + w1, y1);
							g.drawLine(x1, y1 + h1, x1 + w1, y1 + h1);
							g.drawLine(x1, y1, x1, y1 + h1);
							g.drawLine(x1 + w1, y1, x1 + w1, y1 + h1);
							CCanvas.drawImage(g, CCanvas.selMImage1, x1, y1, 0);
							CCanvas.drawRegion(g, CCanvas.selMImage1, 0, 0,
									imgW, imgH, 2, x1 + w1
											- imgW, y1, 0);
							CCanvas.drawRegion(g, CCanvas.selMImage1, 0, 0,
									imgW, imgH, 1, x1,
									y1 + h1 - imgH, 0);
							CCanvas.drawRegion(g, CCanvas.selMImage1, 0, 0,
									imgW, imgH, 3, x1 + w1
											- imgW, y1 + h1 - imgH, 0);

							CCanvas.drawRString(g, info,
									CCanvas.canvas.SCREEN_ZX, CCanvas.SCREEN_H
											>> 1, 0xFFFF00, 0x142337, Graphics.TOP
											| Graphics.HCENTER);
						} else {
							overType = 1;
						}
					}

					// After the mission step, or when there is no mission, the battle returns to
					// state 1 and both step counters are reset.
					if (overType == 1) {
						battleStatus = 1;
						BS_WIN_INDEX = 0;
						overType = 0;
					}
				}
			}
			g.setClip(0, 0, CCanvas.SCREEN_W, CCanvas.SCREEN_H);
			break;
		case 6:
			// 战败
			// 绘制背景
			if (backImage != null) {
				CCanvas.drawImage(g, backImage, 0, 30, CCanvas.ANCHOR);
			}
			drawBackImg(g);
			// 绘制我方
			{

				g.translate(60, 0);
				BSprite sprite;
				{
					int size = mates.length;
					for (int i = 0; i < size; i++) {
						sprite = mates[i].sprite;
						CCanvas.canvas.drawAction(g, sprite, true, 0, 0);
						if (BS_LOSE_INDEX == 1) {
							boolean b = false;
							if (i == mates.length - 1) {
								b = true;
							}
							// Only the last mate passes true, so the shared faiXiSpr animation
							// advances once per frame.
							CCanvas.canvas.drawAction(g, CCanvas.canvas.faiXiSpr, b,
									sprite.x, sprite.y, 0);
						}
					}
				}

				{
					int size = enemyTeam.monsters.getSize();
					for (int i = 0; i < size; i++) {
						sprite = ((Monster) enemyTeam.monsters
								.getElement(i)).sprite;
						CCanvas.canvas.drawAction(g, sprite, true, 0, 0);
					}
				}
				g.translate(-60, 0);
			}
			// 绘制我方信息
			drawOwnInfo(g);

			if (BS_LOSE_INDEX == 0) {
				// Each revive uses one from CCanvas.isLive. PersonReliveTime 1 starts the revive
				// overlay below.
				if (CCanvas.isLive > 0) {// 还有复活次数时让人物复活一次
					setLive();
					CCanvas.isLive--;
					PersonReliveTime = 1;
				} else {
					try {
						if (GameOver == null)
							GameOver = Image.createImage("/shibai.png");
						g.setClip(0, 0, CCanvas.SCREEN_W, CCanvas.SCREEN_H);
						g.drawImage(GameOver, CCanvas.SCREEN_W >> 1,
								CCanvas.SCREEN_H >> 1, 3);

						// A tap anywhere on the defeat image drops the battle and team data and
						// returns to the title.
						if (CCanvas.canvas.PressedPoi(0, 0, CCanvas.SCREEN_W,
								CCanvas.SCREEN_H)) {
							CCanvas.canvas.bSpriteDatas = null;
							CCanvas.canvas.tile_Script = null;
							CCanvas.canvas.battleScriptID = -1;
							CCanvas.canvas.ownTeam.mate = null;
							// 放弃游戏
							{
								{
									CCanvas.canvas.NotSaveGame = false;

									CCanvas.canvas.isMenu = false;
									/** 系统菜单层 */
									CCanvas.canvas.menuMeasure = null;
									/** 是否选中确认键 */
									CCanvas.canvas.drawIsOk = false;
									/** 菜单移动 */
									CCanvas.canvas.menuMove = 0;
									CCanvas.canvas.InitTitle();
									if (!CCanvas.SoundOnOff) {
										CCanvas.isMusic = true;
										CCanvas.backMusic.bass_fixFlashBug();
										/** 标题音乐 */
										CCanvas.backMusic.bass_play(0);
									}
									CCanvas.canvas.isBackIn = false;
									/** 设置背景偏移 */
									CCanvas.canvas.drawBackH = 0;
									/** 初始化脚本 */
									CCanvas.canvas.scriptStatus = 0;
									/** 初始化战斗 */
									CCanvas.canvas.battle = null;
									/** 初始化命令索引 */
									CCanvas.canvas.index = 0;
									/** 初始化为不为命令 */
									CCanvas.canvas.b_Command = false;
									/** 初始化脚本 */
									CCanvas.canvas.script = null;
									/** 脚本 */
									CCanvas.canvas.scriptStatus = 0;
									CCanvas.canvas.fontIndex = 0;
									CCanvas.canvas.say = null;
									CCanvas.canvas.isExPlayer = true;
									CCanvas.b_Move = false;
									CCanvas.b_Released = true;
									CCanvas.canvas.pressedAction = 0;
									CCanvas.canvas.InitTitle();
									CCanvas.gameStatus = 2;
									CCanvas.canvas.drawSystemMenu = false;
								}

							}
						}
					} catch (Exception e) {
					}
				}
				g.setClip(0, 0, CCanvas.SCREEN_W, CCanvas.SCREEN_H);
			} else if (BS_LOSE_INDEX == 1) {
				// When the revive animation ends, every mate returns to full life and MP with the
				// MB, ZD and BD states cleared, and the fight resumes in state 2.
				if (CCanvas.canvas.faiXiSpr.isDrawOver) {
					BS_LOSE_INDEX = 0;
					for (int i = 0; i < mates.length; i++) {
						mates[i].sprite.actionIndex = 0;
						mates[i].sprite.srcActIndex = (byte) (0);
						mates[i].sprite.frameIndex = 0;
						mates[i].lifeValue = mates[i].life;
						mates[i].mpValue = mates[i].mp;
						mates[i].isMB = false;
						mates[i].mbNum = 0;
						mates[i].isZD = false;
						mates[i].zdNum = 0;
						mates[i].isBD = false;
						mates[i].bdNum = 0;
					}
					info = "进入战斗";
					battleStatus = 2;
					isRunTime = true;
					isKey = true;
				}
			}
			try {
				if (PersonRelive == null)
					PersonRelive = Image.createImage("/fuhuo.png");
				// The overlay is shown while the counter runs from 1 to 29. It then drops back to
				// 0.
				if (PersonReliveTime > 0 && PersonReliveTime < 30) {
					PersonReliveTime++;
					g.setClip(0, 0, CCanvas.SCREEN_W, CCanvas.SCREEN_H);
					g.drawImage(PersonRelive, CCanvas.SCREEN_W >> 1,
							CCanvas.SCREEN_H >> 1, 3);

				} else {
					PersonReliveTime = 0;
				}
			} catch (Exception e) {
			}
			break;
		default:
			break;
		}
	}
}
