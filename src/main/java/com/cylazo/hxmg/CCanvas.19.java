package com.cylazo.hxmg;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

// The canvas that drives the game's screens; this part handles key release events for each game state.
public class CCanvas extends Canvas implements Runnable{
	
	public static boolean SoundOnOff;
	public static byte oldGameStatus;
	public static byte gameStatus=1;
	
	//游戏字体
	
	public static byte FONT_ROW=2;
	public static byte FONT_ROW_SIZE=36; 
	
	public static Map map=null;
	public static boolean b_Move=false;
	public static int gameKeyPrCode=0;
	public static int keyPrCode=0;
	public static int gameKeyReCode=0;
	public static int keyReCode=0;
	public static boolean b_Released=true;
	public static Sprite player=null;
	public static byte playerID=0;
	public static boolean isFaiX=false;
	public static byte drawFaiXType=0;
	public static Music backMusic=new Music();
	public static byte musicIndex=1;
	public static byte battleData=1;
	public static int wVol=0;
	public static short maxTime=0;
	public static short alpha=0;
	public static Image musicControl=null;
	public static Image musicBack=null;
	public static Image[] musicImg=null;
	public static boolean isMusic=false;
	public static byte setMusicType=0;
	public SMS sms_fai;
	public SMS sms_level;
	public byte scriptStatus=0;		
	public String say="";
	public short num=0;
	public short fontSize=0;
	public short fontIndex=0;			
	public Animation sayHeadAni=null;
	public byte[] var=new byte[255];
	public boolean[] open=new boolean[255];
	public boolean[] chestOpen=new boolean[255];
	public ArrayList recevMissions=new ArrayList();
	public Mission endMission=null;
	public boolean drawMissionWin=false;
	public byte level=0;
	public int pressedAction=0;
	public OwnTeam ownTeam=null;
	public Battle battle=null;
	public boolean drawRighMenu=false;
	public boolean drawSystemMenu=false;
	public byte selLMIndex=0;
	public byte selSMIndex=0;
	public boolean drawArmUI=false;
	public boolean drawSelArmUI=false;
	public byte selRoleIndex=0;
	public byte selRSIndex=0;
	public byte selREIndex=0;
	public boolean isRunSPS=false;
	public boolean drawGood;
	public boolean drawArm;
	public byte selGoodIndex;
	public byte selArmIndex;
	public short drawInfoY;
	public String missionInfo;
	public boolean isDrawMI;
	public byte isDrawAlterType;
	public int haveMenoy;
	public int yaoMenoy;
	public int souMenoy;
	public byte logoNum;
	public byte titleStatus;
	public byte setFaiXiType;
	public short[] tX;
	public short[] tY;
	public byte[] tXS;
	public byte[] tYS;
	public int[] randMusic;
	public byte drawMNT;
	public short drawMNMeasure;
	public byte[] menuMeasure;
	public boolean isMenu;
	public byte menuMove;
	public Image shopImage;
	public int meY;
	byte scriptMissType;
	public boolean isMissionInfo;
	public ArrayList seAl;
	public byte selAlIndex;
	public boolean isChoiceYes;
	public boolean isExPlayer;
	Image gameEndImg;
	short bmY;
	Sprite faiXiSpr;
	Animation playerAniRe;
	Script script;									//当前脚本
	short index;
	boolean b_Command;
	public boolean isSetOwnTeam;
	boolean isSuper;
	public String shopName;
	public byte selShopIndex;
	public byte shopStart;
	public byte shopEnd;
	public byte[] shopIndexs;
	public byte[] shopSizes;
	public byte[] goodSizes;
	public byte[] armSizes;
	public byte drawShopType;
	public byte shopActType;
	public String alertStr;
	public boolean isAlert;
	public boolean isYes;
	public boolean isEditer;
	public boolean isShopOk;
	public boolean isShop;
	
	/**
	 * Handles a key release according to gameStatus. Codes -6 and -7 are the left and right soft
	 * keys, as recognised by isKeyLeftSOFT and isKeyRightSOFT.
	 */
	public void KeyReleasedAI(){
		// In status 13 the right soft key returns to the status saved in oldGameStatus and resumes
		// music if volume is above 0.
		if (gameStatus==13) {//结束
			if (isKeyPrCode(-7)) {
				gameStatus=oldGameStatus;
				if (backMusic.vol>0&&!backMusic.bass_playing) {
					isMusic=true;
					backMusic.bass_fixFlashBug();
					// Picks one of the first three tracks, so randMusic needs at least three
					// entries.
					backMusic.bass_play(randMusic[(new Random()).nextInt(3)]);
				}
			}
		}
		else if(gameStatus==7&&isRunSPS){//游戏中
			// RunScript runs before the check below. If it sets script, the same press is then
			// treated as a script press and clears the mission info.
			if(isKeyPrCode(8)&&script==null&&!b_Move){//脚本开始
				RunScript();				
			}
			if (isKeyPrCode(-6)||isKeyPrCode(8)){//脚本语句切换
				if (script!=null) { //当控制脚本播放的时候选择无效
					isDrawMI=false;
					isDrawAlterType=0;
				}
				else if (!b_Move&&isDrawMI) {
					if (num<fontSize) {		//如果没有换页则马上跳转至最后
						num=fontSize;
						return;
					}
					else if (fontSize<missionInfo.length()) {
						// Each page holds FONT_ROW*FONT_ROW_SIZE = 72 characters. For a
						// 100-character text, the first page ends at 72, and 72+72 is not below
						// 100, so the last page is clamped to the text length.
						if (fontSize+FONT_ROW*FONT_ROW_SIZE<missionInfo.length()) {	
							fontSize+=FONT_ROW*FONT_ROW_SIZE;		
						}
						else {
							num++; //切页加1
							fontSize=(short)missionInfo.length();	
						}
						fontIndex+=FONT_ROW*FONT_ROW_SIZE;
					}
					else {
						isDrawMI=false;
						fontIndex=0;
						num=0;
						fontSize=0;
					}
				}
				else if (isDrawAlterType>0) {
					isDrawAlterType=0;
				}
			}
			else if (!b_Move&&isKeyPrCode(48)) {//按数字0显示任务信息
				num=0;
				if (missionInfo.length()>FONT_ROW*FONT_ROW_SIZE) {
					fontSize=(short)(FONT_ROW*FONT_ROW_SIZE);
				}
				else {
					fontSize=(short)missionInfo.length();
				}
				isDrawMI=true;
				isDrawAlterType=0;
			}
			if (script==null&&!b_Move) {
				if (isKeyPrCode(-6)){
					if (!drawSystemMenu) {//当左选按钮被按下有效且菜单未被打开
						// The last playing track is recorded before the music stops.
						musicIndex=(byte)backMusic.bass_last;
						backMusic.bass_stop();
							
						drawSystemMenu=true;
						selSMIndex=0;//系统选项选择值为0
						isMenu=true;
						isSuper=true;
						gameStatus=4;//将当前游戏状态设为4，即菜单界面
						isDrawMI=false;
						isDrawAlterType=0;
					}					
				}
				else if (isKeyPrCode(-7)){//右选按钮
					if (!drawRighMenu) { //当右选按钮被按下有效且菜单未被打开
						drawRighMenu=true;
						selLMIndex=0; //左面菜单选择量赋为0
						gameStatus=4;		//将当前游戏状态设为4，即菜单界面
						isDrawMI=false;
						isDrawAlterType=0;
					}
				}
				else if (isKeyPrCode(57)){//按数字9
					System.out.println("sms_fai:"+sms_fai.isActive);
					if (!sms_fai.isActive) {//未激活，只播放提示信息
						isDrawAlterType=1;
						isDrawMI=false;
					}
					else if (setFaiXiType==2) {//只播放提示信息
						isDrawAlterType=2;
						isDrawMI=false;
					}
					else if (setFaiXiType==3) {//只播放提示信息
						isDrawAlterType=4;
						isDrawMI=false;
					}
					else if (sms_fai.isActive&&setFaiXiType<2) {
						if (isFaiX&&drawFaiXType==2) {
							// The tile value is shifted so that its bit 2 lands on the sign bit of
							// a short. For example, tile 4 gives 4<<13 = 32768, which casts to
							// -32768, so type becomes 1. Tiles with bit 2 clear give type 0, and
							// only those let the player leave the FaiX state.
							short type=(short)(map.tileGroup[0][player.ROW][player.COL]<<13);
							if (type<0) {
								type=1;
							}
							else {
								type=0;
							}
							if (type==0) {
								isFaiX=false;
								drawFaiXType=0;
								if (playerAniRe!=null){
									player.ani=playerAniRe;
								}
							}
						}
						else if(drawFaiXType==0) {
							isFaiX=true;
							drawFaiXType=1;
							faiXiSpr.actionIndex=0;
							faiXiSpr.frameIndex=0;
							faiXiSpr.isDrawOver=false;
						}
						isDrawMI=false;
						isDrawAlterType=0;
					}
				}
			}
		}
		else if (gameStatus==8) {
			if (isKeyPrCode(8)||isKeyPrCode(-6)){//脚本语句切换
				// The end of the script is checked before command[index] is read, so index never
				// runs past the array. Both 598 and a final index++ end up here.
				if (index>=script.command.length) {//当前行数为指令语句的最后一句，脚本结束
					index=0;
					scriptStatus=0;
					script=null;
					gameStatus=7;
				}
				else if (scriptStatus!=2&&scriptStatus!=3&&scriptStatus!=14&&scriptStatus!=19&&scriptStatus!=24){//除显示文字的脚本外
					if (scriptStatus==4) {//当前状态为对话语句
						if (script.command[index][2]==1) {
							bmY-=2;
						}
						else {
							// Each press moves the dialogue on by one row of 36 characters. Once
							// num reaches fontSize, the script moves to its next command and num
							// is held at fontSize-1.
							num+=FONT_ROW_SIZE;//换页加FONT_ROW_SIZE
							if (num>=fontSize) {//如果对话完成
								index++; //脚本地址加1
								b_Command=false;//可重复检测脚本
								scriptStatus=0; //脚本状态赋值为0，即无脚本
								num=(short)(fontSize-1);//控制到最后一页
								fontIndex=0;//字符切割
							}
						}			
					}	
					else if (scriptStatus==11) {//修改任务状态
						if (scriptMissType==0) {
							scriptMissType=1;
						}
						else if(scriptMissType==1) {//否则将任务状态设为进行中并加入任务列表
							scriptStatus=0;
							index++;//脚本地址加1
							b_Command=false;
							recevMissions.addElement(endMission);
							if (endMission.time!=0) {//处理限时任务
								endMission.missionAddMates=new ArrayList();
								endMission.px=player.x;
								endMission.py=player.y;
								endMission.ROW=player.ROW;
								endMission.COL=player.COL;
								endMission.actIndex=player.actionIndex;
								endMission.playerTran=player.SPRITE_TRAN_TYPE;
								endMission.playerID=playerID;
								endMission.open=new boolean[open.length];
								// The live arrays are copied when the mission is accepted, so
								// later changes to open, chestOpen and var do not alter the
								// mission's saved state.
								System.arraycopy(open, 0, endMission.open, 0, open.length);	//将开门脚本记录锁住						
								endMission.boxOpen=new boolean[chestOpen.length];
								System.arraycopy(chestOpen, 0, endMission.boxOpen, 0, chestOpen.length);
								endMission.var=new byte[var.length];
								System.arraycopy(var, 0, endMission.var, 0, var.length);
								// The limit is given in minutes and converted to milliseconds, so
								// a time of 5 gives 300000.
								endMission.timeValue=endMission.time*60*1000;//计算时间
							}
							endMission.level=level;
							endMission.isRecv=true;
							updataMission(endMission);
							scriptMissType=0;
						}
					}
					else if (scriptStatus==12) {//修改任务完成
						// Type 1 finishes the mission and opens the win screen without advancing
						// the script. Type 2 only advances it. Both reset the type to 0.
						if (scriptMissType==1) {
							drawMissionWin=true;
							meY=0;
							isMenu=true;
							menuMeasure=null;
							menuMove=0;
							endMission.isOk=true;
							updataMission(endMission);
							// openNum must be in 0..254, because open has 255 entries.
							open[endMission.openNum]=true;
							gameStatus=4;
							MissionWin();
						}
						else if (scriptMissType==2){
							scriptStatus=0;
							index++;
							b_Command=false;	
						}
						scriptMissType=0;						
					}
					else if(scriptStatus==16){//连选问题
						scriptStatus=0;
						index++;//脚本地址加1
						b_Command=false;	
						// Slot 127 of var holds the latest choice result. The list choice here and
						// the yes/no choice below both write it, so a later choice replaces an
						// earlier one.
						var[127]=(byte)(selAlIndex);
						seAl.removeAllElements();
					}

					else if (scriptStatus==32) {//选择角色
						if (battleData==1) {
							if (!isSetOwnTeam) {
								selRoleIndex=0;
								selRSIndex=0;
								int size=ownTeam.mate.getSize();
								// Sets the end of the selection range to the team size, capped at
								// 3.
								if (size<3) {
									selREIndex=(byte)size;
								}
								else {
									selREIndex=3;
								}									
								drawInfoY=-3;
								isSetOwnTeam=true;	
							}
						}
						else if (battleData==2) {
							scriptStatus=0;
							index++;
							b_Command=false;	
						}
					}
					else if (scriptStatus==33) {//开除队员
						// Any exception from DelMate is ignored, and the script still moves on.
						try {
							DelMate();
						} 
						catch (Exception e) {	
						}
						
						scriptStatus=0;
						index++;
						b_Command=false;	
					}
					else if (scriptStatus==15) {//显示界面脚本
						// The equipment screen takes three presses: right menu to arm list, arm
						// list to arm selection, then KeySelArm and the script moves on.
						if (script.command[index][1]==5&&isMenu) {//置办装备界面
							if (drawRighMenu) {
								int size=ownTeam.mate.getSize();
								drawArmUI=true;
								drawRighMenu=false;
								selLMIndex=0;
								selRoleIndex=0;
								selRSIndex=0;
								if (size<3) {
									selREIndex=(byte)size;
								}
								else {
									selREIndex=3;
								}
							}
							else if (drawArmUI) {
								drawArmUI=false;
								drawSelArmUI=true;
							}
							else if (drawSelArmUI){
								scriptStatus=0;
								index++;
								b_Command=false;
								KeySelArm();
								drawSelArmUI=false;
								isMenu=false;
								menuMove=0;
								menuMeasure=null;
							}
						}
						else {//一般界面
							if (num<fontSize) {//如果没有换页则马上跳转至最后
								num=fontSize;
							}
							else if (num==fontSize) {
								if(isMissionInfo){
									scriptStatus=0;
									index++;
									b_Command=false;
									isMissionInfo=false;
								}
								else if (script.command[index][1]==0){//赋值isMissionInfo为true,等待按键后退出
									isMissionInfo=true;
								}
								else {
									scriptStatus=0;
									index++;
									b_Command=false;
								}
							}
						}		
						
					}
					else if (scriptStatus==55) {//商店
						if (drawShopType==0){
							if (shopActType==0){	//购买
								drawShopType=1;
							}
							else if(shopActType==1){  //卖出
								drawShopType=2;
								selGoodIndex=-1;
								selArmIndex=-1;
								drawGood=true;
								drawArm=false;
								drawInfoY=-3;
							}
						}
						else if(drawShopType==1){		//购买物品
							// After a finished or refused deal, answering no returns to the
							// buy/sell choice, while yes stays on the list for another deal.
							if (isShopOk) {
								if (!isYes) {
									drawShopType=0;
								}
								isShopOk=false;//确认下一次购买
								isAlert=false;//再次购买提示性
								isYes=true;
							}
							else if (isAlert) {
								if (isYes&&isShop) {//同意交易
									// A purchase costing more than haveMenoy is refused. isShopOk
									// is still set, so the next press shows the follow-up
									// question.
									if (yaoMenoy>haveMenoy) {//金钱不足，不允许交易
										alertStr="\u62b1\u6b49\uff0c\u4f60\u7684\u91d1\u94b1\u4e0d\u591f\uff01";
									}
									else {
										AddGoodArm();
										selShopIndex=-1;
										// The size arrays are rebuilt because the inventory sizes
										// change after a trade.
										goodSizes=new byte[Mate.goods.getSize()];
										armSizes=new byte[Mate.arms.getSize()];
										alertStr="\u4ea4\u6613\u6210\u529f\uff0c\u662f\u5426\u7ee7\u7eed\u4ea4\u6613\uff01";
									}
									isShopOk=true;
									isYes=true;
								}
								else {
									isAlert=false;
									isYes=true;
								}
							}
							else {//判读是否选择商品
								isAlert=true;
								isShop=isAddGoodArm();
								if (isShop) {
									alertStr="\u662f\u5426\u8d2d\u4e70\u6240\u9009\u5b9a\u7684\u5546\u54c1?";
								}
								else {
									alertStr="\u8bf7\u9009\u62e9\u4e00\u4e2a\u8d2d\u4e70\u7684\u7269\u54c1\uff01";
								}				
							}
						}
						else if (drawShopType==2) {			//卖出物品
							if (isAlert||isEditer) {
								if (isShopOk) {
									if (!isYes) {
										drawShopType=0;
									}
									isShopOk=false;//确认下一次卖出
									isAlert=false;//再次卖出提示性
									isYes=true;
									isEditer=false;
								}
								else if (isAlert) {
									if (isYes&&isShop) {//同意交易
										DelGoodArm();
										selGoodIndex=-1;
										selArmIndex=-1;
										goodSizes=new byte[Mate.goods.getSize()];
										armSizes=new byte[Mate.arms.getSize()];
										alertStr="\u4ea4\u6613\u6210\u529f\uff0c\u662f\u5426\u7ee7\u7eed\u4ea4\u6613\uff01";
										isShopOk=true;
										isYes=true;
									}
									else {
										isAlert=false;
										isYes=true;
										isEditer=false;
									}
								}
								else {
									// The sell prompt opens only when the list being shown has at
									// least one item.
									if ((drawGood&&goodSizes.length>0)||(drawArm&&armSizes.length>0)) {
										isAlert=true;
										isShop=isDelGoodArm();
										if (isShop) {
											alertStr="\u662f\u5426\u5c06\u9009\u5b9a\u7684\u7269\u54c1\u5356\u51fa?";
										}
										else {
											alertStr="\u8bf7\u9009\u62e9\u4e00\u4e2a\u5356\u51fa\u7684\u7269\u54c1\uff01";
										}
									}									
								}
							}
							else {
								if ((drawGood&&goodSizes.length>0)||(drawArm&&armSizes.length>0)) {
									isEditer=true;
								}
							}					
						}						
					}
				}				
				else {
					if (num<fontSize) {		//如果没有换页则马上跳转至最后
						num=fontSize;
						keyReCode=0;
						gameKeyReCode=0;
						keyPrCode=0;
						gameKeyPrCode=0;
					}
					else if (fontSize<say.length()) {
						if (fontSize+FONT_ROW*FONT_ROW_SIZE<say.length()) {	
							fontSize+=FONT_ROW*FONT_ROW_SIZE;		
						}
						else {
							num++; //切页加1
							fontSize=(short)say.length();	
						}
						fontIndex+=FONT_ROW*FONT_ROW_SIZE;
					}
					else if (num==say.length()) {
						if (scriptStatus==19) {//游戏结束场景
							System.out.println(script.command[index][2]);
							// Values 0 and 3 unload the level and return to the title screen.
							// Value 1 ends the level and moves on to the next command.
							if (script.command[index][2]==0||script.command[index][2]==3) {
								scriptStatus=0;	
								gameEndImg=null;
								UnLevelRES();
								index=0;									
								b_Command=false;
								script=null;
								scriptStatus=0;
								fontIndex=0;
								say=null;							
								isExPlayer=true;
								b_Move=false;
								b_Released=true;
								pressedAction=0;
								InitTitle();
								gameStatus=2;
								if (isMusic) {
									backMusic.bass_play(0);
								}	
							}
							else if (script.command[index][2]==1) {//关卡结束
								scriptStatus=0;	
								index++;
								b_Command=false;
								gameEndImg=null;
								drawMNT=1;
								drawMNMeasure=0;
								System.gc();
								waitAnyTime(10);
								fontIndex=0;
							}
						}
						else if (scriptStatus==24) {
							SMS.enter(sms_level);
						}
						else if(scriptStatus==14&&script.command[index][2]==2){
							scriptStatus=0;	
							index++;
							b_Command=false;
							fontIndex=0;
							if (isChoiceYes) {
								var[127]=1;
							}
							else {
								var[127]=0;
							}	
						}
						else if (scriptStatus==14&&!isChoiceYes) {
							scriptStatus=0;	
							// Declining a choice sets index to the command count, so the next
							// press takes the end-of-script branch and returns to status 7.
							index=(short)script.command.length;
							b_Command=false;
							fontIndex=0;
							say=null;
							scriptStatus=0;
							isExPlayer=true;
						}
						else {	
							if (scriptStatus==14&&script.command[index][2]==0){
								isExPlayer=false;
							}
							scriptStatus=0;
							index++;
							b_Command=false;	
							fontIndex=0;
							if (sayHeadAni!=null) {
								AnimationDispose(sayHeadAni);
								sayHeadAni=null;
							}
						}	
					}
				}			
			}
			else if (isKeyPrCode(-7)) {
				// Leaving the shop from its top menu clears all shop state before the script moves
				// on.
				if (scriptStatus==55&&drawShopType==0) {
					scriptStatus=0;
					index++;
					b_Command=false;
					shopName="";
					selShopIndex=-1;
					shopIndexs=null;
					shopSizes=null;
					goodSizes=null;
					armSizes=null;
					souMenoy=0;
					yaoMenoy=0;
					shopEnd=0;
					shopStart=0;
					shopActType=0;
					shopImage=null;
				}
				else if (scriptStatus==55&&(drawShopType==1||drawShopType==2)) {
					// The right soft key backs out one step at a time: first leaving edit mode,
					// then the result prompt, then the confirm prompt, then the list.
					if (drawShopType==2&&isEditer&&!isAlert) {
						isEditer=false;
					}
					else if (isShopOk) {
						drawShopType=0;
						isShopOk=false;//确认下一次购买
						isAlert=false;//再次购买提示性
						isYes=true;
						isShop=false;
					}
					else if (isAlert) {
						isAlert=false;//再次购买提示性
						isYes=true;
						isShop=false;
					}
					else {
						drawShopType=0;				
					}					
				}
			}
		}
		else if (gameStatus==4) {
			if (isMenu) {
				if (isKeyPrCode(-6)||isKeyPrCode(8)) {
					KeyFIREMenu();
				}
				else if (isKeyPrCode(-7)) {
					KeyRIGSOFTMenu();
				}
			}				
		}
		else if (gameStatus==9&&battle!=null) {
			battle.KeyReleased(keyReCode);
		}
		else if (gameStatus==2) {//标题界面
			if (titleStatus==3) {
				KeyTitle();
			}
		}
		else if (gameStatus==1&&logoNum==60) {
			if (isKeyPrCode(-6)||isKeyPrCode(8)) {//声音开关
				// The flag is inverted: true means sound is currently off, so pressing this key
				// turns it on and clears the flag.
				if (SoundOnOff) {
					isMusic=true;
					backMusic.bass_fixFlashBug();
					backMusic.bass_play(0);
					SoundOnOff=false;
				}
				else if (!SoundOnOff) {
					isMusic=false;
					backMusic.bass_stop();
					SoundOnOff=true;
				}
			}
			else if (isKeyPrCode(-7)) {
				// The sound-setup images and arrays are released before the title screen is built.
				musicControl=null;
				musicBack=null;
				musicImg[0]=null;
				musicImg[1]=null;
				musicImg=null;
				tX=null;
				tY=null;
				tXS=null;
				tYS=null;
				gameStatus=3;
				logoNum=0;
				System.gc();
				gameStatus=2;
				maxTime=0;
				alpha=0;
				InitTitle();
			}
			else if (isKeyPrCode(2)) {
				if (setMusicType==0) {
					// Volume moves in steps of 10 and is clamped to 0..100. wVol follows it in
					// mode 0. Reaching 0 stops playback.
					backMusic.vol-=10;
					if (backMusic.vol<0) {
						backMusic.vol=0;
					}
					wVol-=10;
					if (wVol<0) {
						wVol=0;
					}
					backMusic.setMusicVol();
					
					if (backMusic.vol<=0&&backMusic.bass_playing) {
						isMusic=false;
						backMusic.bass_stop();
					}
				}
				else if (setMusicType==1) {
					wVol-=10;
					if (wVol<0) {
						wVol=0;
					}
				}		
			}
			else if(isKeyPrCode(5)){
				if (setMusicType==0) {
					backMusic.vol+=10;
					if (backMusic.vol>100) {
						backMusic.vol=100;
					}
					wVol+=10;
					if (wVol>100) {
						wVol=100;
					}
					backMusic.setMusicVol();
					// Raising the volume from 0 restarts playback with track 2.
					if (backMusic.vol>0&&!backMusic.bass_playing) {
						isMusic=true;
						backMusic.bass_fixFlashBug();
						backMusic.bass_play(2);
					}
				}
				else if (setMusicType == 1) {
					wVol+=10;
					if (wVol>100) {
						wVol=100;
					}
				}			
			}	
		}		
	}
	/**
	 * Returns true for -6, 21 or -21.
	 */
	public static boolean isKeyLeftSOFT(int keyCode){
		boolean b=false;
		if (keyCode==-6) {
			b=true;
		}
		else {
			if (keyCode<0) {
				if ((-keyCode)==21) {
					b=true;
				}
			}
			else if(keyCode==21){
				b=true;
			}
		}
		return b;
	}
	/**
	 * Returns true for -7, 22 or -22.
	 */
	public static boolean isKeyRightSOFT(int keyCode){
		boolean b=false;
		if (keyCode==-7){
			b=true;
		}
		else {
			if (keyCode<0) {
				if ((-keyCode)==22) {
					b=true;
				}
			}
			else if(keyCode==22){
				b=true;
			}
			}
		return b;
	}
}
