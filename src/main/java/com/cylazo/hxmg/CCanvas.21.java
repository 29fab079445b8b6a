package com.cylazo.hxmg;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.meteoroid.core123.DeviceManager;

public class CCanvas extends Canvas implements Runnable {

	public static short SCREEN_W = 480;
	public static short SCREEN_H = 320;
	public static byte gameStatus = 1;
	public static CCanvas canvas = null;
	public static byte FONT_WIDTH = 0;
	public static byte FONT_HIGHT = 0;
	public static Music backMusic = new Music();
	public static byte musicIndex = 1;
	public static Image musicControl = null;

	public String[] str_system;
	
	public ArrayList reSupMissions = null;
	public ArrayList reSubMissions = null;
	public Mission endMission = null;
	public boolean drawMissionLose = false;
	public OwnTeam ownTeam = null;

	public boolean drawRighMenu = false;
	public boolean drawSystemMenu = false, drawDMap = false;
	
	public String[] rigMenuInfo = { "状 态", "装 备", "背 包", "队 伍", "任 务", "地 图",
		"系 统" };
	public byte selLMIndex = 0;
	public byte selSMIndex = 0;
	public boolean drawMissionUI = false;
	public boolean drawMissionInfo = false;
	
	// ////////////////任务面板显示变量///////////////
	public byte selSupMissIndex = 0, selSupMS = 0, selSupME = 0; // 可接任务
	public byte selSubMissIndex = 0, selSubMS = 0, selSubME = 0; // 可提交任务
	
	public boolean drawSUI = false, drawLUI = false;
	public byte selSLUI = 1;
	public String[] saveTime = { "", "", "" };
	public boolean drawHelp = false;
	public boolean drawSetInfo = false;
	public boolean drawMateStatus = false;
	public boolean drawOwnTeam = false;
	public boolean drawArmUI = false;
	public boolean drawSelArmUI = false;
	public boolean drawSelAOk = false, drawSelAErr = false;
	public byte selRoleIndex = 0, selRSIndex = 0, selREIndex = 0, selArmType = 0;
	public ArrayList uArmLists = null;
	public String[] selAMInfo = { "武器", "头盔", "盔甲", "饰品", "护腿" };
	
	// 背包变量
	public boolean drawBackpack = false;
	public boolean drawGood = false;
	public boolean drawIsGoodNo = false;
	public boolean drawArm = false;
	public byte selGoodIndex = 0;
	public byte goodStart = 0, goodEnd = 0;
	public boolean drawSelMateGood = false; // 显示选择角色ui
	public boolean drawSelMGOk = false; // 显示选择角色操作ui
	public byte selArmIndex = 0, armStart = 0, armEnd = 0;
	
	public short drawInfoY = 0;
	public byte uArmIndex = 0, uArmStart = 0, uArmEnd = 0;
	public byte isDrawAlterType = 0; // 0不绘制任何提示
	boolean drawIsOk = false;
	
	// 面板弹出动画时用到的测距
	public byte[] menuMeasure = null;
	public boolean isMenu = false;
	public byte menuMove = 0; // 0菜单不动1弹出2返回
	
	// 绘制大地图时的X Y偏移量
	int dMapX = 0, dMapY = 0;
	
	public byte drawMissType = 0; // 0为绘制可接任务1为绘制可提交任务
	public byte armInfoY = 0;
	public boolean isSOTAlert = false;
	public String sotInfo = null;
	public boolean isSOTOk = false;
	public boolean isSetOwnTeam = false;
	
	public String[] mapNames = null; // 地图名字
	public byte[][] mapInfos = null;
	public int[] dmx = null, dmy = null; //所有地图的X Y坐标
	public int[] lineX1 = null, lineY1 = null, lineX2 = null, lineY2 = null;
	public byte selMapIndex = 0; // 大地图操作
	public boolean drawDMapAlert = false;
	public byte selMapIndex1 = 0;
	public byte lSelMI = 0;
	public byte infoIndex = 0;
	boolean isSuper = false;

	/**
	 * The team list shows a window of three mates. selRSIndex is the first visible slot and
	 * selREIndex is one past the last. Moving off the top edge scrolls the window, and moving past
	 * the first mate wraps to the last. With 5 mates the result is index 4 with window 2..5.
	 */
	public void KeyLeftSelOwnTeam() {
		if (selRoleIndex == selRSIndex) {
			selRSIndex--;
			selREIndex--;
		}
		selRoleIndex--;
		if (selRoleIndex < 0) {
			int size = ownTeam.mate.getSize();
			selRoleIndex = (byte) (size - 1);
			if (size > 3) {
				selRSIndex = (byte) (selRoleIndex - 2);
			} else {
				selRSIndex = 0;
			}
			selREIndex = (byte) size;
		}
	}

	/**
	 * Moving past the bottom edge scrolls the window down one slot. Moving past the last mate
	 * wraps to index 0 and shows the first min(size, 3) mates.
	 */
	public void KeyRigSelOwnTeam() {
		if (selRoleIndex == selREIndex - 1) {
			selRSIndex++;
			selREIndex++;
		}
		selRoleIndex++;
		int size = ownTeam.mate.getSize();
		if (selRoleIndex >= size) {
			selRoleIndex = 0;
			selRSIndex = 0;
			if (size < 3) {
				selREIndex = (byte) size;
			} else {
				selREIndex = 3;
			}
		}
	}

	public void LoadDMapInfos(int index) {
		try {
			// Each record is a UTF name followed by 7 bytes. Bytes 0 to 3 are 1-based indices of
			// the neighbour above, below, left and right, and 0 means none. The first map is
			// anchored at (10, 10) and every other map is placed relative to the map that names
			// it.
			DataInputStream in = new DataInputStream(DeviceManager.device.getResourceAsStream("/mapInfo_bin_" + index + ".data"));
			infoIndex = (byte) index;
			try {
				// The count is a signed byte, so a file can hold at most 127 maps.
				byte size = in.readByte();
				mapNames = new String[size];
				mapInfos = new byte[size][7];
				dmx = new int[size];
				dmy = new int[size];

				int x = 10;
				int y = 10;
				int w = 0;
				int h = 0;
				dmx[0] = x;
				dmy[0] = y;
				ArrayList startXs = new ArrayList();
				ArrayList startYs = new ArrayList();
				ArrayList endXs = new ArrayList();
				ArrayList endYs = new ArrayList();
				for (int i = 0; i < size; i++) {
					mapNames[i] = in.readUTF();
					for (int n = 0; n < 7; n++) {
						mapInfos[i][n] = in.readByte();
						// 上
						if (mapInfos[i][0] != 0
								&& dmy[mapInfos[i][0] - 1] == 0) {
							// A vertical neighbour sits three font heights away in the same
							// column. With FONT_HIGHT 16, a map at y 100 puts its upper neighbour
							// at y 52.
							h = (FONT_HIGHT * 3);
							x = dmx[i];
							y = (dmy[i] - h);
							dmy[mapInfos[i][0] - 1] = y;
							dmx[mapInfos[i][0] - 1] = x;

							// The link is drawn from the horizontal middle of this map's name.
							// With a 4-character name and FONT_WIDTH 16, that is x + 32.
							w = ((mapNames[i].length() * FONT_WIDTH) >> 1);
							startXs.addElement(new Integer((x + w)));
							startYs.addElement(new Integer(dmy[i]));
							endXs.addElement(new Integer((x + w)));
							endYs.addElement(new Integer((y + FONT_HIGHT)));
						}
						// 下
						if (mapInfos[i][1] != 0
								&& dmy[mapInfos[i][1] - 1] == 0) {
							h = (FONT_HIGHT * 3);
							x = dmx[i];
							y = (dmy[i] + h);
							dmy[mapInfos[i][1] - 1] = y;
							dmx[mapInfos[i][1] - 1] = x;

							w = ((mapNames[i].length() * FONT_WIDTH) >> 1);
							startXs.addElement(new Integer((x + w)));
							startYs.addElement(new Integer((dmy[i] + FONT_HIGHT)));
							endXs.addElement(new Integer((x + w)));
							endYs.addElement(new Integer(y));
						}
						// 左
						if (mapInfos[i][2] != 0
								&& dmx[mapInfos[i][2] - 1] == 0) {
							// A horizontal neighbour sits six font widths away, and the link runs
							// at half a font height below the top.
							w = (FONT_WIDTH * 6);
							x = (dmx[i] - w);
							y = dmy[i];

							dmx[mapInfos[i][2] - 1] = x;
							dmy[mapInfos[i][2] - 1] = y;

							startXs.addElement(new Integer(dmx[i]));
							startYs.addElement(new Integer((dmy[i] + (FONT_HIGHT >> 1))));
							endXs.addElement(new Integer(x));
							endYs.addElement(new Integer((dmy[i] + (FONT_HIGHT >> 1))));
						}
						// 右
						if (mapInfos[i][3] != 0
								&& dmx[mapInfos[i][3] - 1] == 0) {
							w = (FONT_WIDTH * 6);
							x = (dmx[i] + w);
							y = dmy[i];

							dmx[mapInfos[i][3] - 1] = x;
							dmy[mapInfos[i][3] - 1] = y;

							startXs.addElement(new Integer(dmx[i]));
							startYs.addElement(new Integer((dmy[i] + (FONT_HIGHT >> 1))));
							endXs.addElement(new Integer(x));
							endYs.addElement(new Integer((dmy[i] + (FONT_HIGHT >> 1))));
						}
					}
				}
				in.close();
				updataDMapInfo();
				// The link count is cast to a byte, so more than 127 links would wrap.
				size = (byte) startXs.getSize();
				lineX1 = new int[size];
				lineY1 = new int[size];
				lineX2 = new int[size];
				lineY2 = new int[size];
				for (int i = 0; i < size; i++) {
					lineX1[i] = ((Integer) startXs.getElement(i)).intValue();
					lineY1[i] = ((Integer) startYs.getElement(i)).intValue();
					lineX2[i] = ((Integer) endXs.getElement(i)).intValue();
					lineY2[i] = ((Integer) endYs.getElement(i)).intValue();
				}
				startXs.removeAllElements();
				startYs.removeAllElements();
				endXs.removeAllElements();
				endYs.removeAllElements();
			} catch (IOException e) {

			}
		} catch (Exception e) {

		}
	}

	/**
	 * This shifts the map so the selected node lands at (SCREEN_W/2 - 30, SCREEN_H/2 - 30). With
	 * width 480, a node at x 300 gives dMapX = 210 - 300 = -90.
	 */
	public void updataDMapInfo() {
		dMapX = 0;
		dMapY = 0;
		int x = (SCREEN_W >> 1) - 30;
		if (dmx[selMapIndex] > x) {
			dMapX = -(dmx[selMapIndex] - x);
		} else if (dmx[selMapIndex] < x) {
			dMapX = x - dmx[selMapIndex];
		}
		int y = (SCREEN_H >> 1) - 30;
		if (dmy[selMapIndex] > y) {
			dMapY = -(dmy[selMapIndex] - y);
		} else if (dmy[selMapIndex] < y) {
			dMapY = y - dmy[selMapIndex];
		}
	}

	/**
	 * This frees only names and link records. Coordinates and link lines stay until the next load.
	 */
	public void DisposeDMapInfos() {
		mapNames = null;
		for (int i = 0; i < mapInfos.length; i++) {
			mapInfos[i] = null;
		}
		mapInfos = null;
		System.gc();
		waitAnyTime(10);
	}

	/**
	 * Mate.arms and Mate.armNums are parallel lists holding each armour and its stock count, and
	 * both must change together. Returns false when the piece cannot be equipped.
	 */
	public boolean KeySelArm() {
		Mate mate = (Mate) ownTeam.mate.getElement(selRoleIndex);
		boolean flag = false;
		Arm currentArm = mate.mateArms[selArmType];
		if (currentArm != null) {
			byte armIndex = ((Byte) uArmLists.getElement(uArmIndex)).byteValue();
			Arm newArm = (Arm) Mate.arms.getElement(armIndex);
			// When the slot is already filled, the replacement must match it in both zsType and
			// srType.
			if (currentArm.zsType != newArm.zsType
					|| currentArm.srType != newArm.srType) {
				return false;
			}
			byte armNum = ((Byte) Mate.armNums.getElement(armIndex))
					.byteValue();
			armNum--;
			if (armNum >= 0) {
				mate.mateArms[selArmType] = newArm;
				if (armNum == 0) {
					// When the last copy is used, the entry is dropped from both lists and the
					// selection list is rebuilt and reset to its first five rows.
					Mate.arms.removeElement(armIndex);
					Mate.armNums.removeElement(armIndex);
					this.updataArm();
					uArmStart = 0;
					if (uArmLists.getSize() > 5) {
						uArmEnd = 5;
					} else {
						uArmEnd = (byte) uArmLists.getSize();
					}
					uArmIndex = 0;
					drawInfoY = -3;
				} else {
					Mate.armNums.setElement(armIndex, new Byte(armNum));
				}
				// The removed piece goes back to the stock. Its index is looked up only after any
				// removal above, so it is valid.
				int existingIndex = Mate.arms.indexOf(currentArm);
				if (existingIndex == -1) {
					Mate.arms.addElement(currentArm);
					Mate.armNums.addElement(new Byte((byte) 1));
					canvas.addArm(currentArm, (byte) (Mate.arms.getSize() - 1));
				} else {
					byte aNum = ((Byte) Mate.armNums.getElement(existingIndex))
						.byteValue();
					aNum++;
					Mate.armNums.setElement(existingIndex, new Byte(aNum));
				}
				ownTeam.delMateArm(mate, currentArm);
				ownTeam.addMateArm(mate, newArm);
				System.out.println(mate.id + ":" + newArm.py);
				// A positive py on the armour overrides the mate's value; otherwise the mate's
				// srcPy is restored.
				if (newArm.py > 0) {
					mate.py = newArm.py;
				} else {
					mate.py = mate.srcPy;
				}
				flag = true;
			} else {
				flag = false;
			}
		} else {
			byte armIndex = ((Byte) uArmLists.getElement(uArmIndex)).byteValue();
			Arm newArm = (Arm) Mate.arms.getElement(armIndex);
			boolean canEquip = false;

			// Into an empty slot, a slot-0 piece needs zsType equal to the mate id. Any piece
			// needs srType equal to the mate's sex unless srType is 2.
			if (selArmType == 0) {
				if (mate.id == newArm.zsType) {
					canEquip = true;
				}
			} else {
				canEquip = true;
			}
			if (canEquip) {
				if (newArm.srType != 2) {
					if (mate.sex == newArm.srType) {
						byte armNum = ((Byte) Mate.armNums.getElement(armIndex))
							.byteValue();
						armNum--;
						if (armNum >= 0) {
							mate.mateArms[selArmType] = newArm;
							ownTeam.addMateArm(mate, newArm);
							if (armNum == 0) {
								Mate.arms.removeElement(armIndex);
								Mate.armNums.removeElement(armIndex);
								this.updataArm();
								uArmStart = 0;
								if (uArmLists.getSize() > 5) {
									uArmEnd = 5;
								} else {
									uArmEnd = (byte) uArmLists.getSize();
								}
								uArmIndex = 0;
								drawInfoY = -3;
							} else {
								Mate.armNums.setElement(armIndex, new Byte(armNum));
							}
							System.out.println(mate.id + ":" + newArm.py);
							if (newArm.py > 0) {
								mate.py = newArm.py;
							} else {
								mate.py = mate.srcPy;
							}
							flag = true;
						} else {
							flag = false;
						}
					} else {
						flag = false;
					}
				} else {
					byte armNum = ((Byte) Mate.armNums.getElement(armIndex)).byteValue();
					armNum--;
					if (armNum >= 0) {
						mate.mateArms[selArmType] = newArm;
						ownTeam.addMateArm(mate, newArm);
						if (armNum == 0) {
							Mate.arms.removeElement(armIndex);
							Mate.armNums.removeElement(armIndex);
							this.updataArm();
							uArmStart = 0;
							if (uArmLists.getSize() > 5) {
								uArmEnd = 5;
							} else {
								uArmEnd = (byte) uArmLists.getSize();
							}
							uArmIndex = 0;
							drawInfoY = -3;
						} else {
							Mate.armNums.setElement(armIndex, new Byte(armNum));
						}
						System.out.println(mate.id + ":" + newArm.py);
						if (newArm.py > 0) {
							mate.py = newArm.py;
						} else {
							mate.py = mate.srcPy;
						}
						flag = true;
					} else {
						flag = false;
					}
				}
			} else {
				flag = false;
			}
		}
		return flag;
	}

	/**
	 * The back key closes only the first open panel in this order, so the order of the branches
	 * decides which panel wins.
	 */
	public void KeyRIGSOFTMenu() {
		if (drawSystemMenu) {
			if (!drawIsOk && isDrawAlterType == 0) {
				drawSystemMenu = false;
				if (!isSuper) {
					drawRighMenu = true;
				} else {
					gameStatus = 7;
					isSuper = false;
					isMenu = false;
				}
			} else if (drawIsOk) {
				drawIsOk = false;
			} else if (isDrawAlterType > 0) {
				isDrawAlterType = 0;
			}
		} else if (drawMissionUI) {
			drawMissionUI = false;
			if (reSupMissions != null) {
				reSupMissions.removeAllElements();
			}
			reSupMissions = null;
			if (reSubMissions != null) {
				reSubMissions.removeAllElements();
			}
			reSubMissions = null;
			drawRighMenu = true;
		} else if (drawRighMenu) {
			menuMove = 1;
			isMenu = false;
			int x = 0;
			// This starts the closing animation with staggered offsets: the last entry moves 0 and
			// each earlier one moves 5 more. With 7 entries the first moves 30.
			for (int i = menuMeasure.length - 1; i >= 0; i--) {
				menuMeasure[i] -= x;
				x += 5;
			}
		} else if (drawSUI) {
			drawSUI = false;
			drawSystemMenu = true;
			// Leaving save, load, help or settings remembers the track that was playing before
			// stopping it.
			musicIndex = (byte) backMusic.bass_last;

			backMusic.bass_stop();
		} else if (drawLUI) {
			drawLUI = false;
			drawSystemMenu = true;
			musicIndex = (byte) backMusic.bass_last;

			backMusic.bass_stop();
		} else if (drawHelp) {
			drawHelp = false;
			drawSystemMenu = true;
			musicIndex = (byte) backMusic.bass_last;

			backMusic.bass_stop();

		} else if (drawArmUI) {
			drawArmUI = false;
			drawRighMenu = true;
		} else if (drawBackpack) {
			drawBackpack = false;
			drawIsGoodNo = false;
			drawRighMenu = true;
		} else if (drawSelArmUI) {
			drawSelArmUI = false;
			drawSelAOk = false;
			drawSelAErr = false;
			drawArmUI = true;
		} else if (drawMateStatus) {
			drawMateStatus = false;
			drawRighMenu = true;
		} else if (drawOwnTeam) {
			// The team panel can be left only if KeyRigSoftSelOwnTeam reports a full team;
			// otherwise an alert is shown.
			if (!isSOTAlert) {
				KeyRigSoftSelOwnTeam();
				if (isSOTOk) {
					drawOwnTeam = false;
					isSetOwnTeam = false;

					isSOTAlert = false;
					isSOTOk = false;
					sotInfo = "";
					drawRighMenu = true;
				} else {
					isSOTAlert = true;
					sotInfo = "请将队伍人数设满！";
				}
			}
		} else if (drawMissionLose) {
			// A lost mission can be dismissed only when its TYPE is 1; otherwise the key is
			// ignored.
			if (this.endMission.TYPE == 1) {
				drawMissionLose = false;
				this.endMission = null;
				isMenu = false;
				menuMeasure = null;
				menuMove = 0;
				gameStatus = 7;
			}
		} else if (drawMissionInfo) {
			drawMissionInfo = false;
			drawMissionUI = true;
		} else if (drawDMap) {
			// Byte 5 of the selected map is 0 to close the big map, or a 1-based number of another
			// map file to load in its place.
			if (mapInfos[selMapIndex][5] == 0) {
				drawDMap = false;
				drawDMapAlert = false;
				drawRighMenu = true;
				DisposeDMapInfos();
				lSelMI = selMapIndex1;
			} else if (mapInfos[selMapIndex][5] > 0) {
				selMapIndex = lSelMI;
				LoadDMapInfos(mapInfos[selMapIndex][5] - 1);
			}
		} else if (drawSelMateGood) {
			drawSelMGOk = false;
			drawSelMateGood = false;
			drawBackpack = true;
			drawGood = true;
			selGoodIndex = -1;
		} else if (drawSetInfo) {
			drawSetInfo = false;
			musicControl = null;
			drawSystemMenu = true;
			musicIndex = (byte) backMusic.bass_last;

			backMusic.bass_stop();
			
		}
	}

	public void KeyUPMenu() {
		if (drawMissionUI) {
			if (drawMissType == 0) {
				// A zero window end means the list is empty, so the key does nothing.
				if (selSupME != 0) {
					selSupMissIndex--;
					// Lists longer than five rows scroll a five-row window. Wrapping to the last
					// item shows the final five rows.
					if (reSupMissions.getSize() > 5
							&& selSupMissIndex < selSupMS) {
						selSupMS--;
						selSupME--;
					}
					if (selSupMissIndex < 0) {
						selSupMissIndex = (byte) (reSupMissions.getSize() - 1);
						if (reSupMissions.getSize() > 5) {
							selSupME = (byte) reSupMissions.getSize();
							selSupMS = (byte) (reSupMissions.getSize() - 5);
						}
					}
				}
			} else if (drawMissType == 1) {
				if (selSubME != 0) {
					selSubMissIndex--;
					if (reSubMissions.getSize() > 5
							&& selSubMissIndex < selSubMS) {
						selSubMS--;
						selSubME--;
					}
					if (selSubMissIndex < 0) {
						selSubMissIndex = (byte) (reSubMissions.getSize() - 1);
						if (reSubMissions.getSize() > 5) {
							selSubME = (byte) reSubMissions.getSize();
							selSubMS = (byte) (reSubMissions.getSize() - 5);
						}
					}
				}
			}
		} else if (drawRighMenu) {
			selLMIndex--;
			if (selLMIndex < 0) {
				selLMIndex = (byte) (rigMenuInfo.length - 1);
			}
		} else if (drawSystemMenu) {
			selSMIndex--;
			if (selSMIndex < 0) {
				selSMIndex = (byte) (str_system.length - 1);
			}
			isDrawAlterType = 0;
		} else if (drawSUI || drawLUI) {
			selSLUI--;
			// Save slots are numbered from 1 to saveTime.length.
			if (selSLUI < 1) {
				selSLUI = (byte) saveTime.length;
			}
		} else if (drawArmUI) {
			selArmType--;
			if (selArmType < 0) {
				selArmType = (byte) (selAMInfo.length - 1);
			}
			armInfoY = 0;
		} else if (drawBackpack) {
			if (drawGood) {
				if (Mate.goods != null) {
					selGoodIndex--;
					if (Mate.goods.getSize() > 5 && selGoodIndex < goodStart) {
						goodStart--;
						goodEnd--;
					}
					if (selGoodIndex < 0) {
						selGoodIndex = (byte) (Mate.goods.getSize() - 1);
						if (Mate.goods.getSize() > 5) {
							goodEnd = (byte) Mate.goods.getSize();
							goodStart = (byte) (Mate.goods.getSize() - 5);
						}
					}
				}
				drawIsGoodNo = false;

			} else if (drawArm) {
				if (Mate.arms != null) {
					selArmIndex--;
					if (Mate.arms.getSize() > 5 && selArmIndex < armStart) {
						armStart--;
						armEnd--;
					}
					if (selArmIndex < 0) {
						selArmIndex = (byte) (Mate.arms.getSize() - 1);
						if (Mate.arms.getSize() > 5) {
							armEnd = (byte) Mate.arms.getSize();
							armStart = (byte) (Mate.arms.getSize() - 5);
						}
					}
				}
			}
		} else if (drawSelArmUI) {
			if (uArmLists != null) {
				uArmIndex--;
				if (uArmLists.getSize() > 5 && uArmIndex < uArmStart) {
					uArmStart--;
					uArmEnd--;
				}
				if (uArmIndex < 0) {
					uArmIndex = (byte) (uArmLists.getSize() - 1);
					if (uArmLists.getSize() > 5) {
						uArmEnd = (byte) uArmLists.getSize();
						uArmStart = (byte) (uArmLists.getSize() - 5);
					}
				}
			}
		} else if (drawDMap) {
			// Moves to the neighbour above if byte 0 names one.
			if (mapInfos[selMapIndex][0] != 0) {
				selMapIndex = (byte) (mapInfos[selMapIndex][0] - 1);
				updataDMapInfo();
			}
		}
	}

}
