package com.cylazo.hxmg;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

public class CCanvas extends Canvas implements Runnable
{
	public static short SCREEN_H=(short)320;	//屏幕高度
	public static byte gameStatus=1;			//游戏状态
	public static byte FONT_ROW=2;				//字符每页的行数
	public static byte FONT_ROW_SIZE=36;		//字符每行显示的个数
	public static CCanvas canvas=null;			//游戏主程序
	public static byte FONT_HIGHT=0;			//字符的高度
	public static Map map=null;
	public static boolean b_Move=false;
	public static boolean b_Released=true;
	boolean b_Command=false;

	public static boolean updataActorAI=false;
	public static short mapX=0;
	public static short mapY=0;

	public static Sprite player=null;
	public static byte playerID=0;
	
	public static boolean isFaiX=false;
	public static byte drawFaiXType=0;

	public static byte faiXiType=0;	
	
	public static Music backMusic=new Music();
	public static byte battleData=(byte)1;
	public static Music wMusic=null;
	public static boolean isMusic=false;
	public boolean DoubleEXP;

	public SMS sms_level;

	public byte scriptStatus=0;
	public byte shopID;
	public String sayName="";
	public String say="";
	public short num=0;
	public short fontSize=0;
	public short fontIndex=0;
	public Animation sayHeadAni=null;
	/**
	 * Script variables and flags are indexed by values from the script rows, 0 to 254.
	 */
	public byte[] var=new byte[255];
	public boolean[] open=new boolean[255];
	public boolean[] chestOpen=new boolean[255];
	public ArrayList sprites=null;
	public String[] scentences=null;
	public Mission[] missions=null;
	public ArrayList recevMissions=new ArrayList();
	public Mission endMission=null;
	public byte level=0;
	public boolean isLevel=false;
	public int pressedAction=0;
	public Good[] goodDatas=null;
	public Arm[] armDatas=null;
	public OwnTeam ownTeam=null;
	public Battle battle=null;
	public boolean drawRighMenu=false;
	public byte selLMIndex=0;
	public boolean drawSUI=false;
	public byte selSLUI=1;
	public byte selRoleIndex=0;
	public byte selArmType=0;
	public ArrayList uArmLists=null;
	public byte uArmIndex;
	public byte uArmStart;
	public byte uArmEnd;
	public Sprite doactionSprite;
	public byte doactionNum;
	public boolean isBackIn;
	public short  drawBackH;
	public int haveMenoy;
	public boolean reIsFaiX;
	public byte setFaiXiType;
	int weatherType;
	public short wX[];
	public short wY[];
	Image wtImage;
	public boolean isFlash;
	byte flashType;
	public int meY;
	public byte flashNum;
	byte scriptMissType;
	public byte addObjID;
	byte sayHIndex;
	byte sayHDelay;
	byte sayHDealyID;
	public ArrayList seAl;
	public byte selAlIndex;
	public boolean isChoiceYes;
	public boolean isExPlayer;
	Image gameEndImg;
	short bmY;
	public String[] bMS;
	public short endBMY;
	Sprite faiXiSpr;
	Animation playerAniRe;
	Script script;
	short index;
	Sprite ssc;

	int moveScrollX;
	int moveScrollY;
	byte moveScrollXType;
	byte moveScrollYType;
	
	//..........................................................................
	public void RunCommand()
	{
		if(index<script.command.length)
		{
			// Each row of script.command is one instruction: column 0 is the opcode, and the later
			// columns are its arguments.
			short TYPE=(short)script.command[index][0];
			//下一步
System.out.println("TYPE:"+TYPE);
			// While b_Command is true, the current command is still in progress. Cases that finish
			// at once advance index and clear it so the next command can run.
			b_Command=true;
			switch (TYPE)
			{
				case 1:
				{
					
					scriptStatus=1;
					
					break;
				}
				case 2:
				{
					sayName=scentences[script.command[index][1]];
					say=scentences[script.command[index][2]];
					int scriptHID=script.command[index][3];
					if(scriptHID<6)
					{
						short shid=(short)scriptHID;
						shid++;
						sayHeadAni=new Animation(new String[]{"ph"+shid});
						LoadAnimation(sayHeadAni,"ph"+shid+".dat");
						sayHIndex=0;
						sayHDelay=0;
						sayHDealyID=1;	
					}
					num=0;
					fontSize=0;
					// A dialogue page holds at most FONT_ROW*FONT_ROW_SIZE characters (2*36 = 72
					// by default). A longer text shows its first 72 characters on the first page.
					if(say.length()>FONT_ROW*FONT_ROW_SIZE)
					{
						fontSize=(short)(FONT_ROW*FONT_ROW_SIZE);
					}else
					{
						fontSize=(short)say.length();
					}
					scriptStatus=2;
					break;
				}

				case 3:
				{
					say=scentences[script.command[index][1]];
					int shidw=script.command[index][2];
					if(shidw<6)
					{
						short shid=(short)shidw;
						shid++;
						sayHeadAni=new Animation(new String[]{"ph"+shid});
						LoadAnimation(sayHeadAni,"ph"+shid+".dat");
						sayHIndex=0;
						sayHDelay=0;
						sayHDealyID=1;	
					}
					num=0;
					fontSize=0;
					if(say.length()>FONT_ROW*FONT_ROW_SIZE)
					{
						fontSize=(short)(FONT_ROW*FONT_ROW_SIZE);
					}else
					{
						fontSize=(short)say.length();
					}
					scriptStatus=3;
					break;
				}

				case 4:
				{
					say=scentences[script.command[index][1]];
					if(script.command[index][2]==1)
					{
						bMS=StringSplit(say, "@");
						say="";
						// Each '@' segment takes its wrapped rows plus 2 blank rows, starting from
						// 1. Segments of 40 and 10 characters give 1+(1+2)+(0+2) = 6 rows, so the
						// scroll ends at -6*FONT_HIGHT.
						int msRow=1;
						for(int i=0;i<bMS.length;i++)
							msRow+=(bMS[i].length()/FONT_ROW_SIZE)+2;
						bmY=(short)(canvas.SCREEN_H-20);
						endBMY=(short)(-msRow*FONT_HIGHT);
					}else
					{
						num=0;
						fontSize=(short)say.length();
						// This centres the text vertically. * binds tighter than >>, so 80
						// characters at FONT_HIGHT 16 give 160 - ((80/36)*16 >> 1) = 160 - 16 =
						// 144.
						bmY=(short)((canvas.SCREEN_H>>1)-((fontSize/FONT_ROW_SIZE)*FONT_HIGHT>>1));
					}
					scriptStatus=4;
					break;
				}

				case 5:
				{
					scriptStatus=5;
					short id=script.command[index][1]; // id;
					// This maps a script spriteID to its position in sprites. If nothing matches,
					// the raw id is used as the position.
					for(int i=0;i<sprites.getSize();i++)
					{
						Sprite spr=(Sprite)sprites.getElement(i);
						if(id==spr.spriteID)
						{
							id=(byte)i;
							break;
						}
					}
					Sprite spr=(Sprite)sprites.getElement(id);
					// A hidden sprite of type 1 is replaced by the player, so the movement is
					// applied to the player instead.
					if(spr.SPRITE_TYPE==1)
					{
						if(!spr.isVisible&&player!=null)
						{
							spr=player;
						}
					}
					spr.moveGoTo=1;
					spr.moveDir=(byte)script.command[index][2];
					spr.moveNum=(byte)script.command[index][3];
					spr.SPRITE_MOVE_TYPE=2;
					if(script.command[index][5]==1)
					{
						spr.b_ScrollMove=true;
					}else
					{
						spr.b_ScrollMove=false;
					}
					
					// command[4] of 0 lets the script carry on while the sprite moves. A value of
					// 1 sets moveCommand so the sprite's move holds this command.
					if(script.command[index][4]==0)
					{
						index++;
						b_Command=false;
						spr.moveCommand=false;
					}else if(script.command[index][4]==1)
					{
						spr.moveCommand=true;
					}
					spr.moveSpeed =(byte)script.command[index][6];
					break;
				}
				
				case 6:
				{
					scriptStatus=6;
					moveScrollYType=(byte)script.command[index][3];
					moveScrollXType=(byte)script.command[index][4];
					// An axis type of 0 leaves that axis's scroll target at 0. Otherwise the
					// target is the tile count times the tile size, offset by the current map
					// position.
					if(moveScrollXType!=0)
					{
						moveScrollX=script.command[index][2]*map.tileH+CCanvas.mapX;
					}else
					{
						moveScrollX=0;
					}
					if(moveScrollYType!=0)
					{
						moveScrollY=script.command[index][1]*map.tileW+CCanvas.mapY;
					}else
					{
						moveScrollY=0;
					}
					CCanvas.b_Move=true;
					pressedAction=0;
					break;
				}
					
				case 7:
				{
					scriptStatus=7;
					isBackIn=true;
					drawBackH=0;
					break;
				}
				
				case 8:
				{
					scriptStatus=8;
					break;
				}
				
				case 9:
				{
					scriptStatus=9;
					break;
				}
				
				case 10:
				{
					// isLevel records whether the script re-enters the level that is already
					// loaded.
					if(level==script.command[index][1])
					{
						isLevel=true;
					}else
					{
						isLevel=false;
					}
					level=(byte)script.command[index][1];
					playerID=(byte)script.command[index][2];
					scriptStatus=10;
					b_Move=false;
					b_Released=true;
					faiXiType=0;
					break;
				}
					
				case 11:
				{
					scriptStatus=11;
					// endMission takes the result of copy() on the template. Case 12 instead
					// points endMission at the received mission itself.
					endMission=missions[script.command[index][1]].copy();
					meY=0;
					break;
				}
					
				case 12:
				{
					scriptStatus=12;
					short emid=(short)script.command[index][1];
					for(int i=0;i<recevMissions.getSize();i++)
					{
						Mission mission=(Mission)recevMissions.getElement(i);
						if(mission.ID==emid)
						{
							endMission=mission;
							if(mission.value!=null)
							{
								// A mission of type 7 is forced to progress 1 before the test.
								if(mission.missionType==7)
								{
									mission.missionValue=1;
								}
System.out.println(mission.missionValue+","+mission.value[0]);
					//****************出现菜单判断......................
								if(mission.missionValue>=mission.value[0])
								{
									scriptMissType=1;
								}else
								{
									scriptMissType=2;
								}
							}
							break;
						}
					}
					// scriptMissType is not reset here. If no received mission matched, or the
					// matched one has no value array, it keeps its earlier value, and only 0
					// advances the script.
					if(scriptMissType==0)
					{
						index++;
						b_Command=false;
					}
					break;
				}
					
				case 14:
				{
					say=scentences[script.command[index][1]];
					num=0;
					if(say.length()>FONT_ROW*FONT_ROW_SIZE)
					{
						fontSize=(short)(FONT_ROW*FONT_ROW_SIZE);
					}else
					{
						fontSize=(short)say.length();
					}
					scriptStatus=14;
					isChoiceYes=true;
					// var[127] is cleared at the start of a yes/no prompt here and of an option
					// list in case 16.
					var[127]=0;
					break;
				}
					
				case 15:
				{
	//..................................................增加物品数据判断.......................
	//type 0:技能/任务/物体 1:物品 2:武器 3:金钱 4:经验 5:装备 6:角色生命 7:角色内力 8:角色攻击 9:角色防御 10:角色血石暴击 11:角色法石暴击 12:领悟武功 13:减少金钱 14:减少装备 15:减少道具
					scriptStatus=15;
					num=1;
					short goodType=script.command[index][1];
	//..........................................技能/任务/物体
					if(goodType==0)
					{
						short mid=script.command[index][3];
						for(int i=0;i<recevMissions.getSize();i++)
						{
							Mission miss=(Mission)recevMissions.getElement(i);
							if(miss.ID==mid)
							{
								addObjID=(byte)i;
								// Progress rises by command[4]. updataMission runs only once the
								// target is reached and the current level is the mission's reLevel
								// or endLevel.
								if(miss.missionValue<miss.value[0])
								{
									miss.missionValue+=script.command[index][4];
System.out.println("missValue:"+miss.missionValue);
							//.........判断武功升级...................
									if(miss.missionValue>=miss.value[0]&&(miss.reLevel==level||miss.endLevel==level))
									{
										updataMission(miss);
									}
									break;
								}else
								{
									// If the mission is already complete, progress is held at the
									// target and the command is skipped.
									miss.missionValue=miss.value[0];
									scriptStatus=0;									
									index++;
									b_Command=false;
									break;
								}
							}
						}
					}else
	//...........................................物品
					if(goodType==1)
					{
						short gID=script.command[index][2];
						Good good=(Good)goodDatas[gID];
						// Mate.goods and Mate.goodNums are parallel lists, so every add or remove
						// must touch both at the same index.
						int gIndex=Mate.goods.indexOf(good);
						if(gIndex==-1)
						{
							Mate.goods.addElement(good);
							Mate.goodNums.addElement(new Byte((byte)script.command[index][4]));
						}else
						{
							byte goodNum=((Byte)Mate.goodNums.getElement(gIndex)).byteValue();
							// The cap is checked before adding, so a count of 98 plus 5 is stored
							// as 103.
							if(goodNum<99)
							{
								goodNum=(byte)(script.command[index][4]+goodNum);
								Mate.goodNums.setElement(gIndex, new Byte(goodNum));
							}
						}						
					}else
	//...........................................武器
					if(goodType==2)
					{
						short aID=script.command[index][2];
						Arm arm=(Arm)armDatas[aID];
						int aIndex=Mate.arms.indexOf(arm);
						if(aIndex==-1)
						{
							Mate.arms.addElement(arm);
							Mate.armNums.addElement(new Byte((byte)script.command[index][4]));
							// Only a newly gained arm is passed to addArm. Raising the count of an
							// arm already held skips it.
							addArm(arm,(byte)(Mate.arms.getSize()-1));
						}else
						{
							byte armNum=((Byte)Mate.armNums.getElement(aIndex)).byteValue();
							if(armNum<99)
							{
								armNum=(byte)(script.command[index][4]+armNum);
								Mate.armNums.setElement(aIndex, new Byte(armNum));
							}
						}												
					}else
	//.......................................金钱
					if(goodType==3)
					{
						// Money is scripted in hundreds: a value of 5 adds 500.
						int value=script.command[index][4]*100;
						haveMenoy+=value;
					}else
	//......................................经验
					if(goodType==4)
					{
						// Experience is split evenly by integer division. A value of 10 over 3
						// members gives each 1000/3 = 333, or 666 with DoubleEXP. The team must
						// not be empty.
						int value=script.command[index][4]*100;
						int size=ownTeam.mate.getSize();
						value/=size;
						for(int i=0;i<size;i++)
						{
							Mate m=(Mate)ownTeam.mate.getElement(i);
							if(!DoubleEXP)
							{
								m.exp+=value;
							}else
							{
								m.exp+=value*2;
							}
						}
					}else
	//.......................................装备
					if(goodType==5)
					{
						selArmType=(byte)script.command[index][3];
						switch(selArmType)
						{
						case 0:
							uArmLists=Mate.armArms;
							break;
						case 1:
							uArmLists=Mate.headArms;
							break;
						case 2:
							uArmLists=Mate.armorArms;
							break;
						case 3:
							uArmLists=Mate.jewelryArms;
							break;
						case 4:
							uArmLists=Mate.footArms;
							break;
						}
						// uArmLists holds Byte indexes into Mate.arms. The visible window spans
						// uArmStart to uArmEnd, at most 5 rows.
						if(uArmLists.getSize()!=0)
						{
							uArmStart=0;
							if(uArmLists.getSize()>5)
							{
								uArmEnd=5;
							}else
							{
								uArmEnd=(byte)uArmLists.getSize();
							}
						}
						Arm arm=(Arm)armDatas[script.command[index][2]];
						// This converts the arm's index in Mate.arms into its position inside the
						// chosen slot list.
						uArmIndex=(byte)Mate.arms.indexOf(arm);
						Byte uArmI=new Byte(uArmIndex);
						for(int i=0;i<uArmLists.getSize();i++)
						{
							Byte b=(Byte)uArmLists.getElement(i);
							if(b.equals(uArmI))
							{
								uArmIndex=(byte)i;
								break;
							}
						}
						selRoleIndex=(byte)script.command[index][4];
						// If the item would fall past the first window of 5, the window starts at
						// it. With 8 entries and the item at 6, the window is 6 to 8.
						if(uArmIndex!=-1&&uArmIndex>=5)
						{
							uArmStart=uArmIndex;
							if(uArmStart+5<uArmLists.getSize())
							{
								uArmEnd=(byte)(uArmStart+5);
							}else
							{
								uArmEnd=(byte)uArmLists.getSize();
							}
						}
						drawRighMenu=true;
						selLMIndex=1;
					}else if(goodType>5)
					{
	//....................................................角色增加属性
						Mate mate=null;
						// Types 6 to 12 act on ownTeam.mates[command[2]]. Their amounts are scaled
						// by 10, so 3 adds 30.
						if(goodType<13)
						{
							mate=ownTeam.mates[script.command[index][2]];
						}
						if(goodType==6)
						{
							mate.life+=script.command[index][4]*10;
						}else
						if(goodType==7)
						{
							mate.mp+=script.command[index][4]*10;
						}else
						if(goodType==8)
						{
							mate.pAttU+=script.command[index][4]*10;
							mate.pAttD+=script.command[index][4]*10;
						}else
						if(goodType==9)
						{
							mate.pf+=script.command[index][4]*10;
						}else
						if(goodType==10)
						{
							mate.bJi+=script.command[index][4]*10;
						}else
						if(goodType==11)
						{
							mate.sPi+=script.command[index][4]*10;
						}else
						if(goodType==12) //领悟武功
						{
							byte[] skills=mate.skill;
							mate.skills=null;
							// The skill array grows by one, and the new skill id goes in the last
							// slot.
							mate.skill=new byte[skills.length+1];
							for(int i=0;i<skills.length;i++)
							{
								mate.skill[i]=skills[i];
							}
							mate.skill[mate.skill.length-1]=(byte)script.command[index][4];
						}else
	//...............................................减少物品数据判断
						if(goodType==13) //减少金钱
						{
							int value=script.command[index][4]*100;
							haveMenoy-=value;
						}else
						if(goodType==14) //减少装备
						{
							short aID=script.command[index][2];
	System.out.println("aID:"+aID+","+armDatas.length);
							Arm arm=(Arm)armDatas[aID];
							int aIndex=Mate.arms.indexOf(arm);
							if(aIndex>=0)
							{
	System.out.println("aIndex:"+aIndex);
								byte armNum=((Byte)Mate.armNums.getElement(aIndex)).byteValue();
	System.out.println("armNum:"+armNum);
								if(armNum>0)
								{
									armNum-=script.command[index][4];
									// When the count drops to 0 or below, the entry is removed
									// from both parallel lists rather than stored.
									if(armNum>0)
									{
										Mate.armNums.setElement(aIndex, new Byte(armNum));
									}else
									{
										Mate.arms.removeElement(aIndex);
										Mate.armNums.removeElement(aIndex);
										updataArm();
									}
								}
							}
						}else
						if(goodType==15) //减少道具
						{					
							short aID=script.command[index][2];
							Good good=(Good)goodDatas[aID];
							int aIndex=Mate.goods.indexOf(good);
							if(aIndex>=0)
							{
								byte armNum=((Byte)Mate.goodNums.getElement(aIndex)).byteValue();
								if(armNum>0)
								{
									armNum-=script.command[index][4];
									if(armNum>0)
									{
										Mate.goodNums.setElement(aIndex, new Byte(armNum));
									}else
									{
										Mate.goods.removeElement(aIndex);
										Mate.goodNums.removeElement(aIndex);
										updataArm();
									}
								}
							}
						}
					}
					break;
				}
					
				case 16:
				{
					seAl.addElement(scentences[script.command[index][1]]);
					// command[2] of 1 marks the last option and waits for a selection. Other
					// values just advance so the next option line is read.
					if(script.command[index][2]==1)
					{
						scriptStatus=16;
						var[127]=0;
						selAlIndex=0;
					}else
					{
						index++;
						b_Command=false;
					}
					break;
				}

				case 19:
				{
					say=scentences[script.command[index][1]];
					// Mode 2 ends the script outright. It unloads level resources, sets battleData
					// to 2 and switches to gameStatus 5.
					if(script.command[index][2]==2)
					{
						scriptStatus=0;
						gameEndImg=null;
						UnLevelRES();
						battleData=2;
						selSLUI=0;
						setGameInfo((byte)2);
						gameStatus=5;
						faiXiType=0;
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
					}else
					{
						num=0;
						fontSize=(short)say.length();
						bmY=(short)((canvas.SCREEN_H>>1)-((fontSize/FONT_ROW_SIZE)*FONT_HIGHT>>1));
						scriptStatus=19;
					}
					break;
				}

				case 21:
				{
					scriptStatus=21;
					short id=(byte)script.command[index][1];
					for(int i=0;i<sprites.getSize();i++)
					{
						Sprite spr=(Sprite)sprites.getElement(i);
						if(id==spr.spriteID)
						{
							id=(byte)i;
							break;
						}
					}
					doactionSprite=(Sprite)sprites.getElement(id);
					doactionSprite.actionIndex=(byte)script.command[index][2];
					doactionSprite.frameIndex=0;
					doactionSprite.isDrawOver=false;
					if(script.command[index][3]==0)
					{
						doactionSprite.SPRITE_TRAN_TYPE=0;
					}else
					{
						doactionSprite.SPRITE_TRAN_TYPE=1;
					}
					break;
				}

				case 24:
				{
					say=scentences[script.command[index][1]];
					if(script.command[index][2]<6)
					{
						short shid=(short)(script.command[index][2]+1);
						sayHeadAni=new Animation(new String[]{"ph"+shid});
						LoadAnimation(sayHeadAni,"ph"+shid+".dat");
						sayHIndex=0;
						sayHDelay=0;
						sayHDealyID=1;					}
					num=0;
					fontSize=(short)say.length();
					// The status 24 screen is used only when the SMS level is inactive, SMS.is_BBX
					// is false and SMS.isTryPlay is set. Every other combination goes to
					// setSendSMS.
					if(!sms_level.isActive&&!SMS.is_BBX)
					{
						if(SMS.isTryPlay)
						{
							scriptStatus=24;
							break;
						}
					}
					setSendSMS();
					break;
				}
				
				case 29:
				{
					scriptStatus=29;
					break;
				}
					
				case 32:
				{
					scriptStatus=32;
					short id=(byte)script.command[index][1];
					System.out.println("AddMate ID:"+id);
					Mate m=(Mate)ownTeam.mates[id];
					// When battleData is 2, a new mate starts selected only while fewer than 3
					// members are selected.
					if(battleData==2)
					{
						int num=0;
						for(int i=0;i<ownTeam.mate.getSize();i++)
						{
							Mate me=(Mate)ownTeam.mate.getElement(i);
							if(me.isSel)
							{
								num++;
							}
						}
						if(num<3)
						{
							m.isSel=true;
						}
					}
					m.sprite=canvas.bSpriteDatas[m.s_ID];
					BSprite bSprite=m.sprite;
					// The battle animation is loaded once per BSprite and reused by later
					// additions. File and image names are numbered from 1, as s_ID+1 and headID+1.
					if(bSprite.ani==null)
					{
						bSprite.ani=new Animation(bSprite.path);
						canvas.LoadAnimation(bSprite.ani,"b_s"+(m.s_ID+1)+".dat");
						bSprite.actionIndex=(byte)0;
						bSprite.isMate=true;
					}
					m.sprite.actionIndex=0;
					m.sprite.frameIndex=0;
					m.headImage=createImage("/ph-"+(m.sprite.headID+1));
					m.nameImage=createImage("/pn_"+(m.sprite.headID+1));
					m.NewHeadImage=createImage("/nph-"+(m.sprite.headID+1));
					m.isAddMate=true;
					// The added mate's id is logged in the finishing mission's missionAddMates.
					if(endMission!=null&&endMission.missionAddMates!=null)
					{						endMission.missionAddMates.addElement(new Byte((byte)id));
					}
					ownTeam.mate.addElement(m);
					break;
				}
					
				case 33:
				{
					short id=(byte)script.command[index][1];
					System.out.println("DelMate ID:"+id);
					scriptStatus=33;
					break;
				}
					
				case 35:
				{
					scriptStatus=35;
					break;
				}
					
				case 36:
				{
					scriptStatus=36;
					break;
				}
					
				case 37:
				{
					scriptStatus=37;
					short id=(byte)script.command[index][1];
					for(int i=0;i<sprites.getSize();i++)
					{
						Sprite spr=(Sprite)sprites.getElement(i);
						if(id==spr.spriteID)
						{
							id=(byte)i;
							break;
						}
					}
					Sprite spr=(Sprite)sprites.getElement(id);
					if(spr.SPRITE_TYPE==1)
					{
						if(!spr.isVisible)
						{
							spr=player;
						}
					}
					spr.showSIID=(byte)script.command[index][2];
					spr.showSITime =(byte)script.command[index][3];
					if(spr!=player)
					{
						// The player turns to face the sprite. Columns are checked after rows, so
						// the horizontal facing wins when both differ.
						if(spr.ROW>player.ROW)
						{
							player.actionIndex=0;
							player.SPRITE_TRAN_TYPE=0;
						}else if(spr.ROW<player.ROW)
						{
							player.actionIndex=1;
							player.SPRITE_TRAN_TYPE=0;
						}				
						if(spr.COL>player.COL)
						{
							player.actionIndex=2;
							player.SPRITE_TRAN_TYPE=0;
						}else if(spr.COL<player.COL)
						{
							player.actionIndex=2;
							player.SPRITE_TRAN_TYPE=1;
						}
					}
					break;
				}
					
				case 39:
				{
					scriptStatus=39;
					break;
				}
					
				case 48:
				{
					scriptStatus=48;
					flashNum=(byte)script.command[index][1];
					// 127 sets isFlash. Any other value is raised by 10, so 5 becomes 15.
					if(flashNum==127)
					{
						isFlash=true;
						flashType=0;
					}else
					{
						flashNum+=10;
					}
					break;
				}
					
				case 52:
				{
					scriptStatus=52;
					break;
				}
					
				case 53:
				{
					scriptStatus=53;
					break;
				}
					
				case 55:
				{
					scriptStatus=55;
					shopID=(byte)script.command[index][1];
					// A shopID of 127 shows the drawSUI screen with status 56 instead of loading a
					// shop.
					if(shopID==127)
					{
						drawSUI=true;
						scriptStatus=56;
					}else
					{
						LoadShop();
					}
					break;
				}
				
				case 59:
				{
					scriptStatus=59;
					short id=(byte)script.command[index][1]; // id;
					Sprite sprite=null;
					// If no spriteID matches, sprite is left as the last element of the list. It
					// is null only when the list is empty.
					for(int i=0;i<sprites.getSize();i++)
					{
						sprite=(Sprite)sprites.getElement(i);
						if(id==sprite.spriteID)
						{
							id=(byte)i;
							break;
						}
					}
					if(sprite==null)
					{
						sprite=player;
					}
					if(!sprite.isVisible)
					{
						if(sprite.SPRITE_TYPE==1)
						{
							sprite=player;
						}
					}
					sprite.moveAstar =new Astar(sprite,sprite.ROW,sprite.COL,script.command[index][2],script.command[index][3]);
					boolean astarOk=sprite.moveAstar.RunAstar(false);
					
					// If no path is found, the move is dropped and the script continues.
					if(!astarOk)
					{
						sprite.moveAstar=null;
						index++;
						b_Command=false;
						break;
					}else
					{
						sprite.bMoveAstar=astarOk;
					}
					if(script.command[index][5]==0)
					{
						sprite.b_ScrollMove=false;
					}else
					{
						sprite.b_ScrollMove=true;
					}
					sprite.moveSpeed =(byte)script.command[index][6];
					if(script.command[index][4]==0)
					{
						index++;
						b_Command=false;
						sprite.moveCommand=false;
					}else if(script.command[index][4]==1)
					{
						sprite.moveCommand=true;
					}
					break;
				}
				
				case 60:
				{
					scriptStatus=60;
					weatherType=script.command[index][1];
					// The weather image and particle positions are cleared so they are rebuilt for
					// the new weatherType.
					wtImage=null;
					wX=null;
					wY=null;
					break;
				}

				case 61:
				{
					scriptStatus=61;
					break;
				}

				case 62:
				{
					scriptStatus=62;
					break;
				}

				case 63:
				{
					scriptStatus=63;
					break;
				}

				case 64:
				{
					scriptStatus=64;
					short id=(byte)script.command[index][1];
					for(int i=0;i<sprites.getSize();i++)
					{
						Sprite spr=(Sprite)sprites.getElement(i);
						if(id==spr.spriteID)
						{
							id=(byte)i;
							break;
						}
					}
					doactionSprite=(Sprite)sprites.getElement(id);
					doactionSprite.actionIndex=(byte)script.command[index][2];
					doactionSprite.frameIndex=0;
					doactionSprite.isDrawOver=false;
					// Unlike case 21, this also sets doactionNum from command[4].
					doactionNum=(byte)script.command[index][4];
					if(script.command[index][3]==0)
					{
						doactionSprite.SPRITE_TRAN_TYPE=0;
					}else
					{
						doactionSprite.SPRITE_TRAN_TYPE=1;
					}
					break;
				}

				case 65:
				{
					scriptStatus=65;
					break;
				}

				case 67:
				{
					scriptStatus=67;
					break;
				}

				case 68:
				{
					// Outside a battle this command does nothing beyond clearing scriptStatus.
					if(battle!=null)
					{
						sayName=scentences[script.command[index][1]];
						say=scentences[script.command[index][2]];
						if(script.command[index][3]<6)
						{
							short shid=(short)(script.command[index][3]+1);
							sayHeadAni=new Animation(new String[]{"ph"+shid});
							LoadAnimation(sayHeadAni,"ph"+shid+".dat");
							sayHIndex=0;
							sayHDelay=0;
							sayHDealyID=1;	
						}
						num=0;
						fontSize=0;
						if(say.length()>FONT_ROW*FONT_ROW_SIZE)
						{
							fontSize=(short)(FONT_ROW*FONT_ROW_SIZE);
						}else
						{
							fontSize=(short)say.length();
						}
						battle.setSelOwn(script.command[index][6], script.command[index][7]);
						scriptStatus=68;
					}else
					{
						scriptStatus=0;
					}
					break;
				}

				case 69:
				{
					scriptStatus=69;
					break;
				}

				case 70:
				{
					scriptStatus=70;
					if(script.command[index][1]==0)
					{
						// Background music changes only when music is enabled and a different
						// track is requested.
						if(isMusic)
						{
							if(backMusic.bass_last!=script.command[index][2])
							{
								backMusic.bass_play(script.command[index][2]);
							}
						}
					}else if(script.command[index][1]==1)
					{
						if(wMusic!=null)
						{
							wMusic.bass_wPlayer(script.command[index][2]);
						}						
					}
					break;
				}

				case 71:
				{
					scriptStatus=71;
					short id=(byte)script.command[index][1]; // id;
					for(int i=0;i<sprites.getSize();i++)
					{
						Sprite spr=(Sprite)sprites.getElement(i);
						if(id==spr.spriteID)
						{
							id=(byte)i;
							break;
						}
					}
					Sprite spr=(Sprite)sprites.getElement(id);
					spr.moveGoTo=2;
					spr.moveDir=(byte)script.command[index][2];
					spr.moveNum=(byte)script.command[index][3];
					spr.SPRITE_MOVE_TYPE=2;
					if(script.command[index][5]==1)
					{
						spr.b_ScrollMove=true;
					}else
					{
						spr.b_ScrollMove=false;
					}
					if(script.command[index][4]==0)
					{
						index++;
						b_Command=false;
						spr.moveCommand=false;
					}else if(script.command[index][4]==1)
					{
						spr.moveCommand=true;
					}
					spr.moveSpeed=(byte)script.command[index][6];
					break;
				}

				case 72:
				{
					scriptStatus=72;
					setFaiXiType=(byte)script.command[index][1];
	System.out.println("setFaiXiType:"+setFaiXiType);
					if(setFaiXiType==0)
					{
						faiXiType=1;
						if(isFaiX&&!reIsFaiX)
						{
							// Shifting left by 13 moves bit 2 of the tile value into the short's
							// sign bit: tile 4 gives 32768, which reads as -32768, so passage is
							// 1; tile 3 gives 24576, which is positive, so passage is 0. The
							// player leaves the isFaiX state only when bit 2 of its tile is clear.
							short tilePassage=(short)(map.tileGroup[0][player.ROW][player.COL]<<13);
							if(tilePassage<0)
							{
								tilePassage=1;
							}else
							{
								tilePassage=0;
							}
							if(tilePassage==0)
							{
								drawFaiXType=0;
								isFaiX=false;
								player.ani=playerAniRe;
							}
						}else
						{
							reIsFaiX=false;
						}
					}else
					{
						if(setFaiXiType==1)
						{
							// reIsFaiX remembers whether isFaiX was already on before type 1
							// forces it. Type 0 then leaves the state only if this command turned
							// it on.
							reIsFaiX=isFaiX;
							faiXiType=0;
							if(!isFaiX)
							{
								isFaiX=true;
								drawFaiXType=1;
								faiXiSpr.actionIndex=0;
								faiXiSpr.frameIndex=0;
								faiXiSpr.isDrawOver=false;
							}
						}else
						{
							if(setFaiXiType==2||setFaiXiType==3)
							{
								faiXiType=1;
								if(isFaiX)
								{
									short tilePassage=(short)(map.tileGroup[0][player.ROW][player.COL]<<13);
									if(tilePassage<0)
									{
										tilePassage=1;
									}else
									{
										tilePassage=0;
									}
									if(tilePassage==0)
									{
										isFaiX=false;
										drawFaiXType=0;
										player.ani=playerAniRe;
									}
								}else
								{
									isFaiX=false;
									reIsFaiX=false;
								}
							}
						}
					}
					break;
				}

				case 73:
				{
					scriptStatus=73;
					break;
				}

				case 74:
				{
					scriptStatus=74;
					break;
				}

				case 100:
				{
					scriptStatus=100;
					short no=0;
					short if_Num=1;
					// Finds the 101 that closes this 100. if_Num counts open blocks: a nested 100
					// raises it and a nested 101 lowers it, so in 100,100,101,101 the first 100
					// pairs with the last 101. If no match is found, no stays 0.
					for(int n=index+1;n<script.command.length;n++)
					{
						if(script.command[n][0]==101&&if_Num==1)
						{
							no=(short)n;
							break;
						}else
						{
							if(script.command[n][0]==101)
							{
								if_Num--;
							}else if(script.command[n][0]==100)
							{
								if_Num++;
							}
						}
					}
					// a decided condition jumps without running the next command here; only undecided ones continue at once
					if(index+1<no)
					{
						// A true condition steps into the block at index+1. A false one jumps to
						// the matching 101, and that command advances past itself.
						short lType=script.command[index][1];
				// 是否激活
						if(lType==0)
						{			
							if(open[script.command[index][2]])
							{
								index++;
								b_Command=false;
							}else
							{
								index=no;
								b_Command=false;
							}
						}else if(lType==1)
						{					
							// Comparison codes in command[3]: 0 is ==, 1 is >, 2 is <, 3 is >=, 4
							// is <=. The same codes are used for the lType>=3 comparison below.
							switch(script.command[index][3])
							{
								case 0:
									if(var[script.command[index][2]]==script.command[index][4])
									{
										index++;
										b_Command=false;
									}else
									{
										index=no;
										b_Command=false;
									}
									break;
								case 1:
									if(var[script.command[index][2]]>script.command[index][4])
									{
										index++;
										b_Command=false;
									}else
									{
										index=no;
										b_Command=false;
									}
									break;
								case 2:
									if(var[script.command[index][2]]<script.command[index][4])
									{
										index++;
										b_Command=false;
									}else
									{
										index=no;
										b_Command=false;
									}
									break;
								case 3:
									if(var[script.command[index][2]]>=script.command[index][4])
									{
										index++;
										b_Command=false;
									}else
									{
										index=no;
										b_Command=false;
									}
									break;
								case 4:
									if(var[script.command[index][2]]<=script.command[index][4])
									{
										index++;
										b_Command=false;
									}else
									{
										index=no;
										b_Command=false;
									}
									break;
								default:
									RunCommand();
									break;
							}

				// 宝箱是否开着
						}else if(lType==2)
						{
							if(chestOpen[script.command[index][2]])
							{
								index++;
								b_Command=false;
							}else
							{
								index=no;
								b_Command=false;
							}
				// 流程
						}else if(lType>=3)
						{
							// For lType>=3, command[2] is the id being looked up (arm, good or
							// mate id) and command[4] is the value to compare against. Each case
							// below replaces value1 with the looked-up amount.
							int value1=(int)script.command[index][2];
							int value2=(int)script.command[index][4];
							switch(lType)
							{
								case 3:
								{
									// Money and crit (case 11) are compared in units of 100, so a
									// script value of 5 tests against 500.
									value1=haveMenoy;//金钱
									value2=(int)(script.command[index][4]*100);
									break;
								}
								case 4:
								{
									byte armNum=0;
									// There is no break, so the last matching arm entry wins. An
									// arm that is not held counts as 0.
									for(int i=0;i<Mate.arms.getSize();i++)
									{
										Arm arm=(Arm)Mate.arms.getElement(i);
										if(arm.id==value1)
										{
											armNum=((Byte)Mate.armNums.getElement(i)).byteValue() ;
										}
									}
									value1=(int)armNum;//武器数量
									break;
								}
								case 5:
								{		
									byte goodNum=0;
									for(int i=0;i<Mate.goods.getSize();i++)
									{
										Good good=(Good)Mate.goods.getElement(i);
										if(good.id==value1)
										{
											goodNum=((Byte)Mate.goodNums.getElement(i)).byteValue();
										}
									}
									value1=(int)goodNum;//物品个数
									break;
								}
								case 6:
								{
									int level=0;
									// Only the first team member with this id is used. If none
									// matches, the value is 0.
									for(int i=0;i<ownTeam.mate.getSize();i++)
									{
										Mate mate=(Mate)ownTeam.mate.getElement(i);
										if(mate.id==value1)
										{
											level=(int)mate.level;
											break;
										}
									}
									value1=(int)level;//角色等级
									break;
								}
								case 7:
								{	
									int att=0;
									for(int i=0;i<ownTeam.mate.getSize();i++)
									{
										Mate mate=(Mate)ownTeam.mate.getElement(i);
										if(mate.id==value1)
										{
											att=(int)mate.pAttU;
											break;
										}
									}
									value1=(int)att;//角色攻击力
									break;
								}
								case 8:
								{
									int fy=0;
									for(int i=0;i<ownTeam.mate.getSize();i++)
									{
										Mate mate=(Mate)ownTeam.mate.getElement(i);
										if(mate.id==value1)
										{
											fy=(int)mate.pf;
											break;
										}
									}
									value1=(int)fy;//角色防御力
									break;
								}
								case 9:
								{
									int hp=0;
									for(int i=0;i<ownTeam.mate.getSize();i++)
									{
										Mate mate=(Mate)ownTeam.mate.getElement(i);
										if(mate.id==value1)
										{
											hp=(int)mate.lifeValue*100/mate.life/100;
											break;
										}
									}
									value1=(int)hp;//角色生命
									break;
								}
								case 10:
								{
									int mp=0;
									for(int i=0;i<ownTeam.mate.getSize();i++)
									{
										Mate mate=(Mate)ownTeam.mate.getElement(i);
										if(mate.id==value1)
										{
											mp=(int)mate.mpValue*100/mate.mp/100;
											break;
										}
									}
									value1=(int)mp; //角色内力
									break;
								}
								case 11:
								{	
									int bj=0;
									for(int i=0;i<ownTeam.mate.getSize();i++)
									{
										Mate mate=(Mate)ownTeam.mate.getElement(i);
										if(mate.id==value1)
										{
											bj=(int)mate.bJi;
											break;
										}
									}
									value1=(int)bj; //角色暴击
									value2=(int)(script.command[index][4]*100);
									break;
								}
								case 12:
								{	
									int moqi=0;
									for(int i=0;i<ownTeam.mate.getSize();i++)
									{
										Mate mate=(Mate)ownTeam.mate.getElement(i);
										if(mate.id==value1)
										{
											moqi=(int)mate.moqi[value1];
											break;
										}
									}
									value1=(int)moqi; //角色忙气
									break;
								}	
							}
							switch(script.command[index][3])
							{
								case 0:
									if(value1==value2)
									{
										index++;
										b_Command=false;
									}else
									{
										index=no;
										b_Command=false;
									}
									break;
								case 1:
									if(value1>value2)
									{
										index++;
										b_Command=false;
									}else
									{
										index=no;
										b_Command=false;
									}
									break;
								case 2:
									if(value1<value2)
									{
										index++;
										b_Command=false;
									}else
									{
										index=no;
										b_Command=false;
									}
									break;
								case 3:
									if(value1>=value2)
									{
										index++;
										b_Command=false;
									}else
									{
										index=no;
										b_Command=false;
									}
									break;
								case 4:
									if(value1<=value2)
									{
										index++;
										b_Command=false;
									}else
									{
										index=no;
										b_Command=false;
									}
									break;
								default:
									RunCommand();
									break;
							}
						}else
						{
							RunCommand();
						}
					}else
					{
						index=no;
						b_Command=false;
						RunCommand();
					}
					break;
				}

				case 101:
				{
					// Marker opcodes (101, 104, 105) only step past themselves and run the next
					// command at once.
					index++;
					b_Command=false;
					scriptStatus=101;
					RunCommand();
					break;
				}

				case 102:
				{
					index=0;
					script=null;
					scriptStatus=102;
					// Ending a script returns gameStatus 8 to 7. Case 103 also drops ssc.
					if(gameStatus==8)
					{
						gameStatus=7;
					}
					faiXiType=0;
					b_Command=false;
					break;
				}

				case 103:
				{
					index=0;
					script=null;
					ssc=null;
					scriptStatus=103;
					if(gameStatus==8)
					{
						gameStatus=7;
					}
					faiXiType=0;
					b_Command=false;
					break;
				}

				case 104:
				{
					index++;
					b_Command=false;
					scriptStatus=104;
					RunCommand();
					break;
				}

				case 105:
				{
					index++;
					b_Command=false;
					scriptStatus=105;
					RunCommand();
					break;
				}

			}
		}else
		{
			// Running past the last command resets all script state. It also clears the battle's
			// isRunScript when the script ran in battle (gameStatus 9), and sets drawFaiXType to 2
			// if isFaiX is still on.
			index=0;
			script=null;
			num=0;
			fontSize=0;
			ssc=null;
			b_Command=false;
			updataActorAI=false;
			if(gameStatus==8)
			{
				gameStatus=7;
			}else if(gameStatus==9&&battle!=null)
			{
				battle.isRunScript=false;
			}
			faiXiType=0;
			if(isFaiX)
			{
				drawFaiXType=2;
			}
		}
	}
}
