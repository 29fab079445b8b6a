package com.cylazo.hxmg;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Canvas holding the big map, system menu, mission timer and reward code; game state sits in
 * static and instance fields that these methods read and change directly.
 */
public class CCanvas extends Canvas implements Runnable{
	public static short SCREEN_W = 480;
	public static short SCREEN_H = 320;
	public static short INTERVAL = 25;
	public static byte gameStatus = 1;
	public static byte FONT_WIDTH = 0;
	public static byte FONT_HIGHT = 0;
	public static Map map = null;
	public static Sprite player = null;
	public static Image infoImage = null;
	public static Image mBackImage = null;
	public static Image selMImage1 = null; 
	public static Image selMImage2 = null;
	public static Music backMusic = new Music();
	public static boolean isMusic = false;//判断音乐是否打开
	public static boolean SoundOnOff = false;
	public short num = 0;
	
	public boolean[] open = new boolean[255];
	public boolean DoubleEXP;
	//任务结算
	public ArrayList recevMissions = new ArrayList();
	public Mission endMission = null;
	public boolean drawMissionLose = false;
	public boolean drawMissionWin = false;

	public Good[] goodDatas = null;//所有物品类别表
	public Arm[] armDatas = null;//所有装备表
	public OwnTeam ownTeam = null;
	public Skill[] skillDatas = null;//所有技能表
	
	public boolean drawSystemMenu = false;
	public boolean drawDMap = false;
	public byte selSMIndex = 0;
	public boolean drawLUI = false;
	public boolean drawHelp = false;
	public Image GameMenu;
	public Image GameSoundOff;
	public byte selRoleIndex = 0;
	public byte selArmType = 0;
	public ArrayList uArmLists = null;
	
	public short drawInfoY;
	public byte uArmIndex,uArmStart,uArmEnd,dMapID;
	int menuBw,menuBh;
	int menuBx,menuBy;
	int SCREEN_ZX;
	boolean drawIsOk;
	public byte drawMNT;//DrawMissionTime
	public byte[] menuMeasure;
	public boolean isMenu;
	public byte menuMove;
	public boolean OpenSave;
	public boolean NotSaveGame;//是否显示购买无忧存档
	public int IsDrawOpenSaveTime;//显示购买无忧存档提示时间
	public boolean IsdrawOpenSaveText;//是否显示购买无忧存档提示
	public int TempState;
	int dMapX,dMapY;
	public boolean b_Back;
	int pX,pY;
	public int meY;
	short index;
	public String[] mapNames;
	public int[] dmx,dmy;
	public int[] lineX1,lineY1,lineX2,lineY2;
	public byte selMapIndex;
	public boolean drawDMapAlert;
	public byte selMapIndex1,selMapIndex2,infoIndex;
	/**
	 * Draws the big map screen: route lines, map labels, blinking selection, a 50x50 minimap of
	 * the player position, frame corners and an optional locked-city alert.
	 */
	public void drawDMap(Graphics g){
		g.setClip(0, 0, SCREEN_W, SCREEN_H);
		for(int j = 0;j < SCREEN_H;j+=FONT_HIGHT+10){
			g.drawImage(mBackImage, 0, j, 0);
		}
		g.setClip(0, 0, SCREEN_W, SCREEN_H);
		int length = lineX1.length;
		g.setColor(0xffffff);
		for(int j = 0;j < lineX1.length;j++){
			g.drawLine(lineX1[j]+dMapX, lineY1[j]+dMapY, lineX2[j]+dMapX, lineY2[j]+dMapY);
		}
		int size = mapNames.length;
		String[] str = {""};	
		for(int j = 0;j < size;j++){
			str[0] = mapNames[j];
			// With infoIndex 0, maps up to dMapID are shown as open and the rest as "未开启".
			// Otherwise only selMapIndex2 is highlighted, and only when infoIndex-1 equals
			// selMapIndex1.
			if(infoIndex == 0){
				if(j <= dMapID){
					drawRectString(g, selMImage1, str, dMapX+dmx[j], dMapY+dmy[j], 2, 0, 0x416c9e, 0xffff00, 0);
				}else {
					str[0] = "未开启";
					drawRectString(g, selMImage2, str, dMapX+dmx[j], dMapY+dmy[j], 2, 0, 0x244061, 0xfed8a3, 0);
				}
			}else {
				if(infoIndex-1 == selMapIndex1){
					if(j == selMapIndex2){
						drawRectString(g, selMImage1, str, dMapX+dmx[j], dMapY+dmy[j], 2, 0, 0x416c9e, 0xffff00, 0);
					}else {
						drawRectString(g, selMImage2, str, dMapX+dmx[j], dMapY+dmy[j], 2, 0, 0x244061, 0xfed8a3, 0);
					}
				}else {
					drawRectString(g, selMImage2, str, dMapX+dmx[j], dMapY+dmy[j], 2, 0, 0x244061, 0xfed8a3, 0);
				}
			}
			// b_Back flips once per call, so the selection outline appears every other frame. The
			// minimap dot below reads the same flag, so it blinks in step.
			if(j == selMapIndex){
				if(b_Back){
					g.setColor(0);	
					b_Back = false;
					// Width comes from the label actually drawn, which is "未开启" for a locked map.
					int bw = str[0].length()*FONT_WIDTH + 5;
					g.drawRect(dMapX + dmx[j], dMapY + dmy[j], bw, FONT_HIGHT + 5);
				}else {
					b_Back = true;
				}				
			}
		}
		g.setColor(0x244061);
		int y = SCREEN_H - 60;
		g.fillRect(0, y, SCREEN_W, 60);
		g.fillRect(0, 0, SCREEN_W, 30);
		g.setColor(0xffff00);
		g.drawRect(0, y, SCREEN_W, 60);
		g.drawRect(0, 0, SCREEN_W, 30);
		drawRString(g, "大地图", SCREEN_ZX, (30-FONT_HIGHT)>>1, 0xffff00, 0xcc8f33, Graphics.TOP|Graphics.HCENTER);
		// Translations must add up to zero by the time the frame corners are drawn. This +80, the
		// two -80 and the later +80 net to 0, so the label gets +80 and the minimap gets -80.
		g.translate(80, 0);
		str = new String[]{"所在点"};
		drawRectString(g, selMImage1, str, 30, y+20, 5, 0, 0x416c9e, 0xffff00, 0);
		g.translate(-80, 0);
		g.translate(-80, 0);
		int x = SCREEN_W - 80;
		g.setColor(0x416c9e);
		g.fillRect(x, y+5, 50, 50);
		g.setColor(0xffff00);
		g.drawRect(x, y+5, 50, 50);
		// pX of 0 means the dot is not placed yet. It is worked out once and then kept.
		if(pX == 0){
			// This is a 10-bit fixed-point fraction of the map size, scaled to the 50 px box. With
			// x=480 on a 960 px wide map: (480<<10)/960=512, 512*50=25600, >>10 gives 25.
			int dx = (player.x<<10)/(map.tileWSize*map.tileW)*50>>10;
			int dy = (player.y<<10)/(map.tileHSize*map.tileH)*50>>10;
			pX = x + dx;
			pY = y + dy;
			// Keeps the dot inside the 50x50 box drawn above.
			if(pX < x){
				pX = x;
			}else if(pX > x + 50){
				pX = x + 49;
			}
			if(pY < y+5){
				pY = y+5;
			}else if(pY > y+55){
				pY = y + 54;
			}
		}
		if(b_Back){
			g.fillRect(pX-1, pY-1, 2, 2);
		}
		g.translate(80, 0);
		drawInfoImage(g, 0, 0, 0);
		drawInfoImage(g, 0, SCREEN_H-infoImage.getHeight(), 2);
		drawInfoImage(g, SCREEN_W-27, 0, 1);
		drawInfoImage(g, SCREEN_W-27, SCREEN_H-infoImage.getHeight(), 3);
		g.setColor(0x5a4627);
		int ih = infoImage.getHeight();
		int iw = infoImage.getWidth();
		g.fillRect(iw-5, 0, SCREEN_W-45, 2);
		g.fillRect(iw-5, SCREEN_H-2, SCREEN_W-45, 2);
		g.fillRect(0, ih-5, 2, SCREEN_H-ih+5);
		g.fillRect(SCREEN_W-1, ih-5, 2, SCREEN_H-ih+5);
		DrawTouchMap(g, 1);
		DrawTouchMap(g, 2);
		if(drawDMapAlert){
			str = new String[]{"此城尚未开通！"};
			// bw is half the text width plus 10, so bx = centre - bw roughly centres the alert
			// box.
			int bw = FONT_WIDTH * str[0].length()>>1;
			bw = bw + 10;
			int bx  = menuBx + (menuBw>>1) - bw;
			drawRectString(g, selMImage1, str, bx, menuBy + (menuBh>>1) - FONT_HIGHT - 5, 10, 5, 0x244161, 0xffff00, 0);
		}
	}
	/**
	 * Draws the system menu and also handles touches by hit-testing fixed rectangles. Any
	 * exception in loading or handling is printed and swallowed, so the save-prompt timer below
	 * still runs.
	 */
	public void drawSystemMenu(Graphics g){
		try{
				// Images load on first use and are kept for later frames.
				if(GameMenu == null){
					GameMenu = Image.createImage("/GameMenu.png");
				}
				if(GameSoundOff == null){
					GameSoundOff = Image.createImage("/GamesoundOff.png");
				}
			g.drawImage(GameMenu, SCREEN_W>>1, SCREEN_H>>1, Graphics.HCENTER|Graphics.VCENTER);
				// SoundOnOff true means sound is off, shown by the overlay image.
				if(SoundOnOff) {
					g.drawImage(GameSoundOff, 296, 195, 0);
				}
				// In state 9, buttons are ignored while the load screen or help is open.
				if(gameStatus == 9){
					if(!drawIsOk){
						if(!drawLUI && !drawHelp && PressedPoi(179, 118, 48, 69)){//返回
							drawSystemMenu = false;
							NotSaveGame = false;
						}else if(!drawLUI && !drawHelp && PressedPoi(264, 118, 55, 69)){
							drawIsOk = true;
						}else if(!drawLUI && !drawHelp && PressedPoi(153, 195, 40, 45)){
							NotSaveGame = true;
						}else if(!drawLUI && !drawHelp && PressedPoi(201, 195, 40, 45)){
							TempState = gameStatus;
							drawLUI = true;
							NotSaveGame = false;
						}else if(!drawLUI && !drawHelp && PressedPoi(249, 195, 40, 45)){
							NotSaveGame = false;
							TempState = gameStatus;
							drawHelp = true;
							meY = 0;
							if(backMusic.vol > 0 && !backMusic.bass_playing){
								backMusic.bass_fixFlashBug();
								backMusic.bass_play(1);
							}
						}else if(!drawLUI && !drawHelp && PressedPoi(297, 195, 40, 45)){
							if (SoundOnOff) {
								isMusic = true;
								backMusic.bass_fixFlashBug();
								// State 9 starts track 2; the other branch starts track 0.
								backMusic.bass_play(2);
								SoundOnOff = false;
							}else if(!SoundOnOff){
								isMusic = false;
								backMusic.bass_stop();
								SoundOnOff = true;
							}
						}
					}
				}else{
					if(PressedPoi(179, 118, 48, 69)){//返回
						if(!OpenSave){
							IsDrawOpenSaveTime = 0;
							IsdrawOpenSaveText = false;
						}
						selSMIndex = 0;
						// Hits are turned into a key event, with selSMIndex choosing the item.
						MykeyPressed(-5);
					}else if(PressedPoi(264, 118, 55, 69)){
						if(!OpenSave){
							IsDrawOpenSaveTime = 0;
							IsdrawOpenSaveText = false;
						}
						selSMIndex = 3;
						MykeyPressed(-5);
					}else if(PressedPoi(153, 195, 40, 45)){//无忧无愁存档
						// Without OpenSave, this button only shows the "not bought" prompt. Any
						// other button clears that prompt.
						if(OpenSave){
							selSMIndex = 1;
							MykeyPressed(-5);
						}else {
							IsdrawOpenSaveText = true;
						}
					}else if(PressedPoi(201, 195, 40, 45)){
						if(!OpenSave){
							IsDrawOpenSaveTime = 0;
							IsdrawOpenSaveText = false;
						}
						selSMIndex = 2;
						MykeyPressed(-5);
					}else if(PressedPoi(249, 195, 40, 45)){//帮助
						if(!OpenSave){
							IsDrawOpenSaveTime = 0;
							IsdrawOpenSaveText = false;
						}
						drawHelp = true;
						meY = 0;
						drawSystemMenu = false;
					}else if(PressedPoi(297, 195, 40, 45)){//音乐
						if(!OpenSave){
							IsDrawOpenSaveTime = 0;
							IsdrawOpenSaveText = false;
						}
						if (SoundOnOff) {
							isMusic = true;
							backMusic.bass_fixFlashBug();
							backMusic.bass_play(0);
							SoundOnOff = false;
						}else if(!SoundOnOff){
							isMusic = false;
							backMusic.bass_stop();
							SoundOnOff = true;
						}
					}
				}
		}catch (Exception e) {
			e.printStackTrace();
		}
		if(IsdrawOpenSaveText){
			// The prompt stays up for 30 calls of this method and then hides itself.
			if(IsDrawOpenSaveTime >= 30){
				IsDrawOpenSaveTime = 0;
				IsdrawOpenSaveText = false;
			}else {
				IsDrawOpenSaveTime ++;
				CCanvas.fontSide("未购买无忧保存", SCREEN_W>>1, 101, 17, g);
			}
		}
	}
	/**
	 * Counts down timed missions by INTERVAL per call and ends a mission on timeout or when its
	 * open flag is set.
	 */
	public void drawMissionTime(Graphics g){
		int size = recevMissions.getSize();
		for(int i = 0;i < size;i++){
			Mission mission = (Mission) recevMissions.getElement(i);
			// A time of 0 means no limit. Such a mission can only end by its open flag, in the
			// branch below.
			if(mission.time != 0 && mission.isRecv && !mission.isOk){
				String str = "";
				if(mission.timeValue > 0){
					mission.timeValue -= INTERVAL;
					// The minutes part comes from whole 60000 units. The seconds part is the first
					// two digits of the leftover. For example, 165000 gives "02:45".
					int ftime = mission.timeValue / 60000;
					int mtime = mission.timeValue % 60000;
					if(ftime < 10){
						str = str + "0" + ftime +":";
					}else {
						str = str + ftime + ":";
					}
					if(mtime >= 10){
						str = str + String.valueOf(mtime).substring(0, 2);
					}else {
						str = str + "0" + String.valueOf(mtime).substring(0, 1);
					}
				}else {
					str = "00:00";
				}
				if(drawMNT == 0){
					drawRString(g, str, (SCREEN_W>>1) - FONT_WIDTH, 2, 0xffff00, 0xcc8f33);
				}
				if(mission.timeValue <= 0){
					drawMissionLose = true;
					meY = 0;
					isMenu = true;
					menuMeasure = null;
					menuMove = 0;
					mission.isRecv = false;
					endMission = mission;
					CCanvas.gameStatus = 4;
					// A loss returns at once, so later missions are not checked this call. A win
					// does not return, so endMission ends up as the last mission won.
					return;
				}
				// openNum must be within 0..254 to index open.
				if(open[mission.openNum]){
					drawMissionWin = true;
					meY = 0;
					isMenu = true;
					menuMove = 0;
					menuMeasure = null;
					mission.isOk = true;
					endMission = mission;
					CCanvas.gameStatus = 4;
					MissionWin();
				}
			}else if(mission.isRecv && !mission.isOk){
				if(open[mission.openNum]){
					drawMissionWin = true;
					meY = 0;
					isMenu = true;
					menuMove = 0;
					menuMeasure = null;
					mission.isOk = true;
					endMission = mission;
					CCanvas.gameStatus = 4;
					MissionWin();
				}
			}
		}
	}
	/**
	 * Pays endMission's rewards: money and exp to every mate, then goods and arms into the shared
	 * static inventory.
	 */
	public void MissionWin(){
		int size = ownTeam.mate.getSize();
		Mate m;
		for(int i = 0;i < size;i++){
			m = (Mate) ownTeam.mate.getElement(i);
			if(m.skill != null){
				// Skill ids become Skill objects once per mate, and the skill table is loaded
				// first if needed.
				if(skillDatas == null){
					LoadSkill();
				}
				if(m.skills == null){
					m.skills = new Skill[m.skill.length];
					for(int j = 0;j < m.skills.length;j++){
						m.skills[j] = skillDatas[m.skill[j]];
					}
				}
			}
			m.money += endMission.money;//奖励金钱
			if(!DoubleEXP){
				m.exp += endMission.exp;
			}else {
				m.exp += (endMission.exp<<1);
			}
			// upLevel is reset before MateUpLevel recomputes it.
			m.upLevel = 0;
			MateUpLevel(m);
		}
		Good good;
		Arm arm;
		// goods holds pairs of [id, count]. An id of -1 skips the pair.
		for(int i = 0;i < endMission.goods.length>>1;i++){
			if(endMission.goods[(i<<1)] != -1){
				good = goodDatas[endMission.goods[(i<<1)]];
				
				int index = Mate.goods.indexOf(good);
				if(index != -1){
					Byte num = (Byte) Mate.goodNums.getElement(index);
					byte n = num.byteValue();
					n = (byte) (n + (endMission.goods[(i<<1)+1]));
					// A stacked count is capped at 99. A new entry takes the count as given.
					if(n > 99){
						n = 99;
					}
					Mate.goodNums.setElement(index, new Byte(n));
				}else {
					Mate.goods.addElement(good);
					Mate.goodNums.addElement(new Byte(endMission.goods[(i<<1)+1]));
				}
			}
		}
		for(int i = 0;i < endMission.arms.length>>1;i++){
			if(endMission.arms[(i<<1)] != -1){
				arm = armDatas[endMission.arms[(i<<1)]];
				int index = Mate.arms.indexOf(arm);
				if(index != -1){
					Byte num = (Byte) Mate.armNums.getElement(index);
					byte n = num.byteValue();
					n = (byte) (n + (endMission.arms[(i<<1)+1]));
					if(n > 99){
						n = 99;
					}
					Mate.armNums.setElement(index, new Byte(n));
				}else{
					Mate.arms.addElement(arm);
					Mate.armNums.addElement(new Byte(endMission.arms[(i<<1)+1]));
					// Only a newly added arm is indexed by type. An existing one keeps its place.
					addArm(arm,(byte) (Mate.arms.getSize()-1));
				}
			}
		}
	}
	/**
	 * Type lists hold positions in Mate.arms, not Arm objects. Types outside 0..4 are ignored, and
	 * duplicates are skipped.
	 */
	public void addArm(Arm arm,byte index){
		switch (arm.type) {
			case 0:
				if(Mate.armArms.indexOf(new Byte(index)) == -1){
					Mate.armArms.addElement(new Byte(index));
				}		
				break;
			case 1:	
				if(Mate.headArms.indexOf(new Byte(index)) == -1){
					Mate.headArms.addElement(new Byte(index));
				}
				break;
			case 2:	
				if(Mate.armorArms.indexOf(new Byte(index)) == -1){
					Mate.armorArms.addElement(new Byte(index));
				}
				break;
			case 3:
				if(Mate.jewelryArms.indexOf(new Byte(index)) == -1){
					Mate.jewelryArms.addElement(new Byte(index));
				}
				break;
			case 4:	
				if(Mate.footArms.indexOf(new Byte(index)) == -1){
					Mate.footArms.addElement(new Byte(index));
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 * Rebuilds every type list from Mate.arms. It is needed whenever positions in Mate.arms
	 * change, since the lists store those positions.
	 */
	public void updataArm(){
		Mate.armArms.removeAllElements();
		Mate.headArms.removeAllElements();
		Mate.armorArms.removeAllElements();
		Mate.jewelryArms.removeAllElements();
		Mate.footArms.removeAllElements();
		int size = Mate.arms.getSize();
		Arm arm;
		for(int i = 0;i < size;i++){
			arm = (Arm) Mate.arms.getElement(i);
			addArm(arm,(byte) i);
		}
	}
	
	/**
	 * Builds the arms the selected mate can equip in the chosen slot. The visible window is at
	 * most 5 entries, from uArmStart to uArmEnd.
	 */
	public void updataUArmLists(){
		ArrayList armLists = new ArrayList();
		Mate mate = (Mate) ownTeam.mate.getElement(selRoleIndex);
		Byte varID;
		Arm arm;
		switch (selArmType) {
			case 0:
				for(int i = 0;i < Mate.armArms.getSize();i++){
					varID = (Byte) Mate.armArms.getElement(i);
					arm = (Arm) Mate.arms.getElement(varID.byteValue());
					// Slot 0 needs both a matching zsType and a matching sex. Other slots also
					// accept srType 2 for either sex.
					if(mate.id == arm.zsType && mate.sex == arm.srType){
						armLists.addElement(varID);
					}
				}	
				break;
			case 1:	
				for(int i = 0;i < Mate.headArms.getSize();i++){
					varID = (Byte) Mate.headArms.getElement(i);
					arm = (Arm) Mate.arms.getElement(varID.byteValue());
					if(arm.srType == 2){
						armLists.addElement(varID);
					}else if(mate.sex == arm.srType){
						armLists.addElement(varID);
					}
				}	
				break;
			case 2:	
				for(int i = 0;i < Mate.armorArms.getSize();i++){
					varID = (Byte) Mate.armorArms.getElement(i);
					arm = (Arm) Mate.arms.getElement(varID.byteValue());
					if(arm.srType == 2){
						armLists.addElement(varID);
					}else if(mate.sex == arm.srType){
						armLists.addElement(varID);
					}
				}
				break;
			case 3:
				for(int i = 0;i < Mate.jewelryArms.getSize();i++){
					varID = (Byte) Mate.jewelryArms.getElement(i);
					arm = (Arm) Mate.arms.getElement(varID.byteValue());
					if(arm.srType == 2){
						armLists.addElement(varID);
					}else if(mate.sex == arm.srType){
						armLists.addElement(varID);
					}
				}
				break;
			case 4:	
				for(int i = 0;i < Mate.footArms.getSize();i++){
					varID = (Byte) Mate.footArms.getElement(i);
					arm = (Arm) Mate.arms.getElement(varID.byteValue());
					if(arm.srType == 2){
						armLists.addElement(varID);
					}else if(mate.sex == arm.srType){
						armLists.addElement(varID);
					}
				}
				break;
			default:
				break;
		}
		uArmLists = armLists;
		uArmStart = 0;
		if(uArmLists.getSize() > 5){
			uArmEnd = 5;
		}else {
			uArmEnd = (byte) uArmLists.getSize();
		}
		uArmIndex = 0;
		drawInfoY = -3;
	}
}
