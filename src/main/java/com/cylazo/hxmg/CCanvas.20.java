package com.cylazo.hxmg;

import java.util.Random;

import javax.microedition.lcdui.Canvas;

/**
 * Game canvas whose screens are chosen by gameStatus plus a set of draw* flags; KeyFIREMenu acts
 * on the first of those flags that is set.
 */
public class CCanvas extends Canvas implements Runnable {
	public static boolean gototitle;
	public static byte gameStatus=1;
	public static boolean b_Move=false; 
	public static boolean b_Released=true; 
	public static byte playerID=0; 
	public static byte faiXiType=0; 
	public static Music backMusic=new Music(); 
	public static byte musicIndex=1; 
	public static boolean isMusic=false;//是否开启音乐
	public static boolean SoundOnOff;//声音开关
	public int temp; 
	public short num=0;
	/**
	 * var, open and chestOpen are overwritten from a mission's snapshot when it fails, so the
	 * snapshot arrays must be at least 255 long.
	 */
	public byte[] var=new byte[255];
	public boolean[] open=new boolean[255];
	public boolean[] chestOpen=new boolean[255];
	public Script[] tile_Script=null;
	public ArrayList recevMissions=new ArrayList();
	public ArrayList reSupMissions=null;
	public ArrayList reSubMissions=null;
	public Mission endMission=null; //完成的任务
	public boolean drawMissionLose=false; //是否绘画任务失败
	public boolean drawMissionWin=false; //是否绘画任务成功
	public boolean drawMateUpLevel=false; //是否绘画队伍升级
	public byte selMULIndex=0; //选择升级同伴下标
	public byte loadNum=0;
	public int pressedAction=0; 
	public boolean drawRighMenu=false;
	public boolean drawSystemMenu=false; //是否绘画系统菜单
	public boolean drawDMap=false;
	public byte selLMIndex=0;
	public byte selSMIndex=0;
	public boolean drawMissionUI=false;
	public boolean drawMissionInfo=false;
	public byte selSupMissIndex=0;
	public byte selSupMS=0;
	public byte selSupME=0;
	public byte selSubMissIndex=0;
	public byte selSubMS=0;
	public byte selSubME=0;
	boolean drawIsOk; //是否绘画确定选项
	public byte isDrawAlterType;	//提示信息类型
	public boolean drawSUI=false;		
	public boolean drawLUI=false;
	public byte selSLUI=1;
	public boolean[] isSave=new boolean[3];
	public boolean drawHelp=false;		
	public boolean drawSetInfo=false;	
	public boolean drawMateStatus=false; 
	public boolean drawOwnTeam=false;
	public boolean drawArmUI=false;
	public boolean drawSelArmUI=false;
	public boolean drawSelAOk=false;
	public boolean drawSelAErr=false;
	public byte selRoleIndex=0;
	public byte selRSIndex=0;
	public byte selREIndex=0;
	public ArrayList uArmLists=null;
	public boolean drawBackpack;
	public boolean drawGood;
	public boolean drawIsGoodNo;
	public boolean drawArm;
	public byte selGoodIndex;
	public boolean drawSelMateGood=false; 	
	public boolean drawSelMGOk=false;		
	public byte selArmIndex;
	public short drawInfoY;		
	public byte menuMove=0; //菜单移动
	public byte selSXTIndex=0; 
	public byte uArmIndex=0; 
	public byte uArmStart=0; 
	public byte uArmEnd=0; 
	public byte dMapID;
	public int[] randMusic;
	public byte[] menuMeasure;
	public boolean isMenu;
	int pX;
	int pY;
	public byte drawMissType;
	public int meY;
	Script script;
	short index;
	boolean b_Command;
	public boolean isSOTAlert;
	public String sotInfo;
	public boolean isSOTOk;
	public boolean isSetOwnTeam;
	public byte[][] mapInfos;
	public byte selMapIndex;
	public boolean drawDMapAlert;
	public byte selMapIndex1;
	public byte lSelMI;
	public byte selMapIndex2;
	public byte level=0; 
	public OwnTeam ownTeam=null;
    public SMS sms_fai;
    public SMS sms_upExp;
    public SMS sms_upLevel;
	
	/**
	 * Leaves the level for the title screen; title music (track 0) plays only when isMusic is on.
	 */
	public void gototitle(){
		isMenu=false;
		menuMeasure=null;
		drawIsOk=false;
		menuMove=0;
		UnLevelRES();
		InitTitle();
		if(isMusic){
		backMusic.bass_play(0);
		}
		gameStatus=2;
		drawSystemMenu=false;

	}

	/**
	 * The order of checks is the priority: a mission result or level-up screen takes the key
	 * before any menu, and only one branch runs per press.
	 */
	public void KeyFIREMenu(){
		if(drawMissionLose){
			// 任务失败: 恢复接受任务时保存的状态
			endMission.isRecv=false;
			recevMissions.removeElement(endMission);
			// Copy lengths come from the destination arrays, so each snapshot array must be at
			// least as long as its destination.
			System.arraycopy(endMission.open, 0, open, 0, open.length);
			System.arraycopy(endMission.boxOpen, 0, chestOpen, 0, chestOpen.length);
			System.arraycopy(endMission.var, 0, var, 0, var.length);
			level=endMission.level;
			playerID=endMission.playerID;
			if(endMission!=null&&endMission.missionAddMates!=null){
				int i=0;
				// 每次移除一个元素, 直到列表为空
				while(i<endMission.missionAddMates.getSize()){
					Byte bid=(Byte) endMission.missionAddMates.getElement(i);
					// The unboxed id indexes ownTeam.mates directly, so it must lie within that
					// array.
					byte id=bid;
					Mate m=ownTeam.mates[id];
					m.isAddMate=false;
					m.isSel=false;
					m.headImage=null;
					m.nameImage=null;
					AnimationDispose(m.sprite.ani);
					m.sprite.ani=null;
					ownTeam.mate.removeElement(m);
					endMission.missionAddMates.removeElement(bid);
				}
				endMission.missionAddMates=null;
			}
			isMenu=false;
			menuMeasure=null;
			menuMove=0;
			b_Move=false;
			b_Released=true;
			pressedAction=0;
			gameStatus=6;
			faiXiType=0;
			loadNum=0;
			drawMissionLose=false;
		}else{
			if(drawMissionWin){
				drawMissionWin=false;
				boolean isUpLevel=false;
				selMULIndex=0;
				// Level-up display starts at the first mate with upLevel above zero.
				for(int i=0;i<ownTeam.mate.getSize();i++){
					Mate mate=(Mate) ownTeam.mate.getElement(i);
					if(mate.upLevel>0){
						isUpLevel=true;
						selMULIndex=(byte) i;
						break;
					}
				}
				// When a level-up is pending, endMission is kept so the drawMateUpLevel branch can
				// still read its eventID.
				if(isUpLevel){
					drawMateUpLevel=true;
					meY=0;
				}else{
					selMULIndex=0;
					if(endMission.eventID!=0){
						script=tile_Script[endMission.eventID];
						isMenu=false;
						menuMeasure=null;
						menuMove=0;
						gameStatus=8;
						// randMusic must hold at least 3 entries, since one of the first three is
						// picked.
						temp=randMusic[new Random().nextInt(3)];
						faiXiType=1;
					}else{
						// Without a mission event, an active script resumes at its next command.
						if(script!=null){
							isMenu=false;
							menuMeasure=null;
							menuMove=0;
							gameStatus=8;
							temp=randMusic[new Random().nextInt(3)];
							faiXiType=1;
						}else{
							isMenu=false;
							menuMeasure=null;
							menuMove=0;
							gameStatus=7;
							faiXiType=0;
						}
						if(gameStatus==8){
							isMenu=false;
							menuMeasure=null;
							menuMove=0;
							this.index++;
							b_Command=false;
						}
					}
					endMission=null;
				}
				// Reached with endMission still set only when the level-up screen was opened,
				// because the other path has already cleared it.
				if(endMission!=null&&endMission.missionAddMates!=null){
					endMission.missionAddMates.removeAllElements();
					endMission.missionAddMates=null;
				}
				return;
			}
			if(drawMateUpLevel){
				Mate mate=(Mate) ownTeam.mate.getElement(selMULIndex);
				mate.upLevel=0;
				mate.standSkills="";
				selMULIndex++;
				boolean isUpLevel=false;
				// Search resumes after the mate just shown; when none is left, selMULIndex is set
				// to the team size so the check below ends the screen.
				for(int i=selMULIndex;i<ownTeam.mate.getSize();i++){
					Mate mate1=(Mate) ownTeam.mate.getElement(i);
					if(mate1.upLevel>0){
						isUpLevel=true;
						selMULIndex=(byte) i;
						break;
					}
				}
				if(!isUpLevel){
					selMULIndex=(byte) ownTeam.mate.getSize();
				}
				if(selMULIndex>=ownTeam.mate.getSize()){
					selMULIndex=0;
					drawMateUpLevel=false;
					if(endMission.eventID!=0){
						script=tile_Script[endMission.eventID];
						isMenu=false;
						menuMeasure=null;
						menuMove=0;
						gameStatus=8;
						temp=randMusic[new Random().nextInt(3)];
						faiXiType=1;
					}else{
						if(script!=null){
							isMenu=false;
							menuMeasure=null;
							menuMove=0;
							gameStatus=8;
							temp=randMusic[new Random().nextInt(3)];
							faiXiType=1;
						}else{
							isMenu=false;
							menuMeasure=null;
							menuMove=0;
							gameStatus=7;
						}
						if(gameStatus==8){
							isMenu=false;
							menuMeasure=null;
							menuMove=0;
							this.index++;
							b_Command=false;
						}
					}
					endMission=null;
				}
				return;
			}
			if(drawSystemMenu){
				if(!drawIsOk&&isDrawAlterType==0){
					// With SMS.is_BBX the menu has 4 entries (0-3); otherwise it has 8 (0-7), and
					// both end with the quit confirmation.
					if(SMS.is_BBX){
						switch(selSMIndex){
						case 0:
							isMenu=false;
							menuMeasure=null;
							menuMove=0;
							drawSystemMenu=false;
							// Music restarts only if the volume is non-zero and nothing is already
							// playing; bass_fixFlashBug is always called right before bass_play.
							if(backMusic.vol>0&&!backMusic.bass_playing){
								backMusic.bass_fixFlashBug();
								backMusic.bass_play(randMusic[new Random().nextInt(3)]);
							}
							gameStatus=7;
							break;
						case 1:
							drawSUI=true;
							drawSystemMenu=false;
							if(backMusic.vol>0&&!backMusic.bass_playing){
								backMusic.bass_fixFlashBug();
								backMusic.bass_play(1);
							}
							break;
						case 2:
							drawLUI=true;
							drawSystemMenu=false;
							if(backMusic.vol>0&&!backMusic.bass_playing){
								backMusic.bass_fixFlashBug();
								backMusic.bass_play(1);
							}
							break;
						case 3:
							drawIsOk=true;
							break;
						default:
							break;
						}
					}else{
						switch(selSMIndex){
						case 0:
							if(!sms_upExp.isActive){
								SMS.enter(sms_upExp);
								break;
							}
							// Alert type 5 is shown when this SMS is already active; the next fire
							// press clears any alert type above 0.
							isDrawAlterType=5;
							break;
						case 1:
							if(!sms_fai.isActive){
								SMS.enter(sms_fai);
								break;
							}
							isDrawAlterType=5;
							break;
						case 2:
							SMS.enter(sms_upLevel);
							break;
						case 3:
							drawSetInfo=true;
							drawSystemMenu=false;
							if(backMusic.vol>0&&!backMusic.bass_playing){
								backMusic.bass_fixFlashBug();
								backMusic.bass_play(1);
							}
							break;
						case 4:
							drawHelp=true;
							meY=0;
							drawSystemMenu=false;
							if(backMusic.vol>0&&!backMusic.bass_playing){
								backMusic.bass_fixFlashBug();
								backMusic.bass_play(1);
							}
							break;
						case 5:
							drawSUI=true;
							drawSystemMenu=false;
							if(backMusic.vol>0&&!backMusic.bass_playing){
								backMusic.bass_fixFlashBug();
								backMusic.bass_play(1);
							}
							break;
						case 6:
							drawLUI=true;
							drawSystemMenu=false;
							if(backMusic.vol>0&&!backMusic.bass_playing){
								backMusic.bass_fixFlashBug();
								backMusic.bass_play(1);
							}
							break;
						case 7:
							drawIsOk=true;
							break;
						default:
							break;
						}
					}
				}else if(drawIsOk){
					// Same steps as gototitle(), except music is gated on volume rather than
					// isMusic.
					isMenu=false;
					menuMeasure=null;
					drawIsOk=false;
					menuMove=0;
					UnLevelRES();
					InitTitle();
					if(backMusic.vol>0&&!backMusic.bass_playing){
						backMusic.bass_fixFlashBug();
						backMusic.bass_play(0);
					}
					gameStatus=2;
					drawSystemMenu=false;
				}else if(isDrawAlterType>0){
					isDrawAlterType=0;
				}
			}else if(drawRighMenu){
				int size=ownTeam.mate.getSize();
				switch(selLMIndex){
				case 0:
					drawMateStatus=true;
					drawRighMenu=false;
					selRoleIndex=0;
					selRSIndex=0;
					// The list window holds at most 3 mates, so the end index is min(size, 3).
					if(size<3){
						selREIndex=(byte) size;
						break;
					}
					selREIndex=3;
					break;
				case 1:
					drawArmUI=true;
					drawRighMenu=false;
					selRoleIndex=0;
					selRSIndex=0;
					if(size<3){
						selREIndex=(byte) size;
					}else{
						selREIndex=3;
					}
					drawInfoY=-3;
					break;
				case 2:
					drawBackpack=true;
					drawRighMenu=false;
					selGoodIndex=-1;
					selArmIndex=-1;
					selSXTIndex=-1;
					drawGood=true;
					drawArm=false;
					drawInfoY=-3;
					break;
				case 3:
					drawOwnTeam=true;
					drawRighMenu=false;
					selRoleIndex=0;
					selRSIndex=0;
					if(size<3){
						selREIndex=(byte) size;
					}else{
						selREIndex=3;
					}
					drawInfoY=-3;
					break;
				case 4:
					{
						drawMissionUI=true;
						drawRighMenu=false;
						drawMissType=0;
						selSupMissIndex=0;
						selSubMissIndex=0;
						selSupMS=0;
						selSupME=0;
						selSubMS=0;
						selSubME=0;
						int ms=recevMissions.getSize();
						// With no received missions the lists are not rebuilt and both end indices
						// stay 0, which makes fire do nothing on the mission screen.
						if(ms>0){
							// 按类型分为主线任务和支线任务
							reSupMissions=new ArrayList();
							reSubMissions=new ArrayList();
							for(int i=0;i<ms;i++){
								Mission miss=(Mission) recevMissions.getElement(i);
								if(miss.TYPE==0){
									reSupMissions.addElement(miss);
								}else if(miss.TYPE==1){
									reSubMissions.addElement(miss);
								}
							}
							// Selection starts on the last mission with a window of up to 5 rows
							// ending there. Example: 8 missions gives index 7, start 3, end 8.
							// With no missions the index is -1.
							byte b=(byte) reSupMissions.getSize();
							selSupMissIndex=(byte) (b-1);
							if(b<=5){
								selSupME=b;
							}else{
								selSupMS=(byte) (selSupMissIndex-4);
								selSupME=(byte) (selSupMissIndex+1);
							}
							b=(byte) reSubMissions.getSize();
							selSubMissIndex=(byte) (b-1);
							if(b<=5){
								selSubME=b;
							}else{
								selSubMS=(byte) (selSubMissIndex-4);
								selSubME=(byte) (selSubMissIndex+1);
							}
						}
						break;
					}
				case 5:
					drawDMap=true;
					drawRighMenu=false;
					selMapIndex=selMapIndex1;
					pX=0;
					pY=0;
					LoadDMapInfos(0);
					break;
				case 6:
					// Saves the current track so it can be resumed from the settings screen.
					musicIndex=(byte) backMusic.bass_last;
					drawSystemMenu=true;
					drawRighMenu=false;
					break;
				default:
					break;
				}
			}else if(drawSUI){
				SaveRecord(selSLUI);
			}else if(drawLUI){
				// selSLUI is a 1-based slot number (1-3), hence the -1.
				if(isSave[selSLUI-1]){
					drawLUI=false;
					UnLevelRES();
					isMenu=false;
					menuMeasure=null;
					menuMove=0;
					gameStatus=5;
				}
			}else if(drawArmUI){
				drawArmUI=false;
				drawSelArmUI=true;
				updataUArmLists();
			}else if(drawSelArmUI){
				if(uArmLists.getSize()>0){
					if(!drawSelAOk&&!drawSelAErr){
						if(KeySelArm()){
							// After an equip succeeds, the list is reset to its first window of up
							// to 5 items.
							uArmStart=0;
							if(uArmLists.getSize()>5){
								uArmEnd=5;
							}else{
								uArmEnd=(byte) uArmLists.getSize();
							}
							uArmIndex=0;
							drawInfoY=-3;
							updataUArmLists();
							drawSelAOk=true;
						}else{
							drawSelAErr=true;
						}
					}else{
						if(drawSelAOk){
							drawSelAOk=false;
						}
						if(drawSelAErr){
							drawSelAErr=false;
						}
					}
				}else{
					if(drawSelAOk){
						drawSelAOk=false;
					}
					if(drawSelAErr){
						drawSelAErr=false;
					}
				}
			}else if(drawOwnTeam){
				if(!isSOTAlert){
					KeyFireSelOwnTeam();
				}else if(isSOTOk){
					drawOwnTeam=false;
					drawRighMenu=true;
					isSetOwnTeam=false;
					isSOTAlert=false;
					isSOTOk=false;
					sotInfo="";
				}else{
					isSOTAlert=false;
				}
			}else if(drawMissionUI){
				if(drawMissType==0){
					if(selSupME>0){
						drawMissionInfo=true;
						meY=0;
						drawMissionUI=false;
					}
				}else if(drawMissType==1&&selSubME>0){
					drawMissionInfo=true;
					meY=0;
					drawMissionUI=false;
				}
			}else if(drawDMap){
				if(drawDMapAlert){
					drawDMapAlert=false;
				}else if(mapInfos[selMapIndex][4]==0){
					if(selMapIndex<=dMapID){
						if(mapInfos[selMapIndex][6]>0){
							lSelMI=selMapIndex;
							// The local index keeps the entry before selMapIndex is overwritten;
							// it shadows the field of the same name.
							int index=selMapIndex;
							// Column 6 holds a 1-based target; when it matches selMapIndex1, the
							// new map opens with selMapIndex2 preselected.
							if(mapInfos[index][6]-1==selMapIndex1){
								selMapIndex=selMapIndex2;
							}else{
								selMapIndex=0;
							}
							LoadDMapInfos(mapInfos[index][6]);
						}
					}else{
						drawDMapAlert=true;
					}
				}
			}else if(drawBackpack){
				if(drawGood){
					if(drawIsGoodNo){
						drawIsGoodNo=false;
					}else if(selGoodIndex>=0&&selGoodIndex<Mate.goods.getSize()){
						Good good=(Good) Mate.goods.getElement(selGoodIndex);
						// An item with none of these four values above zero and no isFuH cannot be
						// used, so only a notice is shown.
						if(good.lifeHuFuJI<=0&&good.lifeHuFuV<=0&&good.mpHuFuJI<=0&&good.mpHuFuV<=0
								&&!good.isFuH){
							drawIsGoodNo=true;
						}else{
							drawBackpack=false;
							drawSelMateGood=true;
							drawSelMGOk=false;
							selRoleIndex=0;
							selRSIndex=0;
							int size=ownTeam.mate.getSize();
							if(size<3){
								selREIndex=(byte) size;
							}else{
								selREIndex=3;
							}
							drawInfoY=-3;
						}
					}
				}
			}else if(drawSelMateGood){
				// Two presses: the first applies the item and sets drawSelMGOk, the second uses up
				// one count and returns to the backpack.
				if(drawSelMGOk){
					byte goodNum=(Byte) Mate.goodNums.getElement(selGoodIndex);
					goodNum--;
					if(goodNum<=0){
						// goods and goodNums are parallel lists indexed by selGoodIndex, so both
						// entries are removed together when the count reaches 0.
						Mate.goods.removeElement(selGoodIndex);
						Mate.goodNums.removeElement(selGoodIndex);
					}else{
						Mate.goodNums.setElement(selGoodIndex, new Byte(goodNum));
					}
					drawSelMGOk=false;
					drawSelMateGood=false;
					drawBackpack=true;
					drawGood=true;
					selGoodIndex=-1;
				}else{
					Good good=(Good) Mate.goods.getElement(selGoodIndex);
					// area 2 applies the item to every mate; any other value applies it to the
					// selected mate only.
					if(good.area==2){
						// 作用于全体同伴
						for(int i=0;i<ownTeam.mate.getSize();i++){
							Role role=(Role) ownTeam.mate.getElement(i);
							UseGood(role, good);
						}
					}else{
						Role role=(Role) ownTeam.mate.getElement(selRoleIndex);
						UseGood(role, good);
					}
					drawSelMGOk=true;
				}
			}else if(drawSetInfo){
				// SoundOnOff set means the next press turns music on. Playback restarts only in
				// status 2 (track 0) or 4 (musicIndex).
				if(SoundOnOff){
					isMusic=true;
					backMusic.bass_fixFlashBug();
					if(gameStatus==2){
						backMusic.bass_play(0);
					}else if(gameStatus==4){
						backMusic.bass_play(musicIndex);
					}
					SoundOnOff=false;
				}else if(!SoundOnOff){
					isMusic=false;
					backMusic.bass_stop();
					SoundOnOff=true;
				}
			}
		}
	}

	/**
	 * Toggles the selected mate. Only added, selected mates count toward the limit of 3.
	 */
	public void KeyFireSelOwnTeam(){
		isSOTOk=false;
		Mate m=(Mate) ownTeam.mate.getElement(selRoleIndex);
		boolean sel=m.isSel;
		if(!sel){
			int num=0;
			for(int i=0;i<ownTeam.mate.getSize();i++){
				Mate mate=(Mate) ownTeam.mate.getElement(i);
				if(mate.isAddMate&&mate.isSel){
					num++;
				}
			}
			// 队伍最多三人
			if(num<3){
				sel=true;
				num++;
				// A success alert with isSOTOk is raised when every mate is now selected, or when
				// 3 are selected in a team of at least 3. The next fire press then closes the
				// screen.
				if(num==ownTeam.mate.getSize()){
					isSOTOk=true;
					isSOTAlert=true;
					sotInfo="\u961f\u4f0d\u4eba\u6570\u8bbe\u7f6e\u6210\u529f\uff01";
				}
			}
			if(ownTeam.mate.getSize()>=3&&num==3){
				isSOTOk=true;
				isSOTAlert=true;
				sotInfo="\u961f\u4f0d\u4eba\u6570\u8bbe\u7f6e\u6210\u529f\uff01";
			}
		}else if(m.id==0){
			isSOTAlert=true;
			sotInfo="\u6b64\u4e3b\u89d2\u4e0d\u80fd\u79bb\u961f\u4f0d\uff01";
		}else{
			sel=false;
		}
		m.isSel=sel;
	}

	/**
	 * Runs the same completion check as KeyFireSelOwnTeam without toggling anyone; if the check
	 * fails, no alert is raised.
	 */
	public void KeyRigSoftSelOwnTeam(){
		int num=0;
		for(int i=0;i<ownTeam.mate.getSize();i++){
			Mate mate=(Mate) ownTeam.mate.getElement(i);
			if(mate.isAddMate&&mate.isSel){
				num++;
			}
		}
		if(num<=3&&num==ownTeam.mate.getSize()){
			isSOTOk=true;
			isSOTAlert=true;
			sotInfo="\u961f\u4f0d\u4eba\u6570\u8bbe\u7f6e\u6210\u529f\uff01";
		}
		if(ownTeam.mate.getSize()>=3&&num==3){
			isSOTOk=true;
			isSOTAlert=true;
			sotInfo="\u961f\u4f0d\u4eba\u6570\u8bbe\u7f6e\u6210\u529f\uff01";
		}
	}
}
