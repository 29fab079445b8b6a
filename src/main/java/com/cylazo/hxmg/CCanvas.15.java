package com.cylazo.hxmg;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.meteoroid.core123.DeviceManager;

public class CCanvas extends Canvas implements Runnable {
    
	//屏幕宽
	public static short SCREEN_W = 480;
	public static byte gameStatus=1;
	public static byte FONT_HIGHT=0;

	public static Image[] menuImage=null;
	public static Image infoImage=null;

	public static Image mBackImage=null;

	public static Image  selMImage1=null;
	public static Image  selMImage2=null;

	public static byte battleData=1;
	public static Music wMusic=null;
	public Animation faceAni=null;
	public ArrayList sprites=null;
	public Mission[] missions=null;
	public byte level=0;
	public Mate[] mateDatas=null;
	public Good[] goodDatas=null;
	public Arm[] armDatas=null;
	public OwnTeam ownTeam=null;

	public Monster[] monsterDatas=null;
	public Skill[] skillDatas=null;
	public BSprite[] bSpriteDatas=null;
	public byte selSLUI=1;

	public Image[] selArmImage=null;
	public int haveMenoy;

	public Image mapImage;
 public byte loadOnceNum;
	short index;
	byte[] pRC;
	short[] pXY;
	byte[] spI;
	/**
	 * Flag tables of 255 entries, so valid indexes are 0..254.
	 */
	public boolean[] open=new boolean[255];
	public boolean[] chestOpen=new boolean[255];
	public byte[] var=new byte[255];
	
/**
 * Only the sprite named by the mission gets a marker: 8 when done, 7 when received and
 * missionValue equals value[0], 6 when received but not reached, 5 when not yet received.
 * srcShowSIID always mirrors showSIID.
 */
public void updataMission(Mission miss){
	if(miss.reLevel==level){
	Sprite spr=null;
	for(int s=0;s<sprites.getSize();s++){
		spr=(Sprite)sprites.getElement(s);
		if(spr.spriteID==miss.reSID){
			spr.isMiss=true;
			break;
		}
	}

	if(miss.isOk){
		spr.showSIID=8;
		spr.srcShowSIID=8;
	}else if(miss.isRecv){
		System.out.println(miss.missionValue+","+miss.value[0]+","+miss.reSID);
		if(spr!=null)System.out.println("sprid:"+spr.spriteID);
		if(miss.missionValue==miss.value[0]){
			if(spr!=null){spr.showSIID=7;spr.srcShowSIID=7;}
		}else if(spr!=null){
			spr.showSIID=6;spr.srcShowSIID=6;
		}
	}else{
			spr.showSIID=5;
			spr.srcShowSIID=5;
	}
	}else if(miss.reLevel!=miss.endLevel){
		if(miss.endLevel==level){
			Sprite spr=null;
			for(int s=0;s<sprites.getSize();s++){
				spr=(Sprite)sprites.getElement(s);
				if(spr.spriteID==miss.endSID){
					break;
				}
			}
			if(miss.isOk){
				spr.showSIID=8;
				spr.srcShowSIID=8;
			}else if(miss.isRecv){
				if(miss.missionValue==miss.value[0]){
					if(spr!=null){spr.showSIID=7;spr.srcShowSIID=7;}
				}else if(spr!=null){
					spr.showSIID=6;spr.srcShowSIID=6;
				}
			}else{
					spr.showSIID=5;
					spr.srcShowSIID=5;
			}
		}
	}
}



/**
 * Runs one loading step per call and advances loadOnceNum, so the load bar is redrawn between the
 * slow steps. Each step runs once.
 */
public void drawLoadDataOnce(Graphics g){

	DrawLoadBar(g,loadOnceNum,10);
	switch(loadOnceNum){
	case 0:
		LoadMenuImage();
		LoadFaiXiSprite();
		loadOnceNum=1;
		break;
		case 1:
			//Load map
			mapImage=createImage("/map");
			
			//Load FaceAni
			String[] path0={
			"face"
			};
			faceAni=new Animation(path0);
			LoadAnimation(faceAni,"face.dat");

			// These images are kept across loads. The static selMImage1 and selMImage2 are loaded
			// with them only the first time.
			if(selArmImage==null){
				selArmImage=new Image[2];
				selArmImage[0]=createImage("/selArm_1");
				selArmImage[1]=createImage("/selArm_2");
				selMImage1=createImage("/menu-5");
				selMImage2=createImage("/menu-6");
			 }

		 	//Load Missions
		 	if(missions==null){LoadMission();}

			loadOnceNum=2;
	 	break;
		case 2:
			LoadBattleInitData();

	 	//LoadRecord
	 	if(selSLUI!=0){LoadRecord(selSLUI);
		}else{selSLUI=1;}

			ownTeam.LoadMateRes();

			loadOnceNum=3;
			break;
		case 3:
			// The story flags are cleared only when no position data (pRC, pXY, spI) is held.
			// open[100] is set again after the clear.
			if(pRC==null&&pXY==null&&spI==null){
			for(int s=0;s<var.length;s++){var[s]=0;}
			for(int s=0;s<open.length;s++){open[s]=false;}
			for(int s=0;s<chestOpen.length;s++){chestOpen[s]=false;}
			open[100]=true;
			}
			// battleData 1 starts a new music player; 2 stops and drops any existing one. Other
			// values leave the music unchanged.
			if(battleData==1){
				wMusic=new Music();wMusic.bass_wFixFlashBug();wMusic.InitWPlayer(11);
			}else if(battleData==2){
				if(wMusic!=null){wMusic.bass_stop();wMusic=null;}}
				gameStatus=6;
		// Case 3 has no break and falls into default, which only breaks. loadOnceNum is not
		// advanced past 3; gameStatus becomes 6.
		default:
			break;
	}
}

Sprite faiXiSpr;
Animation playerAni;	
public void LoadFaiXiSprite(){
	String[] path={
		"b_s24_1"
	};
	Animation ani=new Animation(path);
	LoadAnimation(ani,"b_s24.dat");
	faiXiSpr=new Sprite((byte)0,ani,(short)0,(short)0);
	faiXiSpr.actionIndex=0;
	faiXiSpr.frameIndex=0;	
		
	// The player animation is rebuilt on every call; the previous one is dropped.
	playerAni=null;
  String[] path1={"m_s0_2"};
	playerAni=new Animation(path1);
	LoadAnimation(playerAni,"m_s0_1.dat");
}	

  public void LoadMenuImage(){
		// menuImage is static, so the menu images load once per process, not once per canvas.
		if(menuImage==null){
			menuImage=new Image[7];
			menuImage[0]=createImage("/m0");
			menuImage[1]=createImage("/menu-7");
			menuImage[2]=createImage("/menu-8");
			infoImage=createImage("/menu-2");			
	    menuImage[3]=createImage("/m1");
	    menuImage[4]=createImage("/m2");
	    menuImage[5]=createImage("/m3");
	    menuImage[6]=createImage("/m4");
			// The height follows FONT_HIGHT, which is 0 unless set beforehand, giving a height of
			// 10.
			mBackImage=createWatherImage(0x166FB,200,SCREEN_W,FONT_HIGHT+10);
		}
	}


	public static byte playerID=0;
	/**
	 * Mission.bin header: bytes 0-1 hold a level and playerID, bytes 2-3 a second level and
	 * playerID, and byte 4 holds battleData. Type 1 reads the first pair and battleData; type 2
	 * reads only the second pair. On any exception the fields keep their old values.
	 */
	public void setGameInfo(byte type){
		try{
			DataInputStream dis=new DataInputStream(DeviceManager.device.getResourceAsStream("/Mission.bin"));
			try{
				if(type==1){
					level=dis.readByte();
					playerID=dis.readByte();
					dis.readByte();dis.readByte();
					battleData=dis.readByte();
				}else if(type==2){
					dis.readByte();dis.readByte();
					level=dis.readByte();
					playerID=dis.readByte();
				}
			System.out.println(level+","+playerID+","+battleData);
			dis.close();
			}catch(IOException ie){
				}
				}catch(Exception e){
	}
		}



	//Load Missions
	public void LoadMission(){
		try{
			DataInputStream dis=new DataInputStream(DeviceManager.device.getResourceAsStream("/Mission.bin"));
			try{
				// Skips the five header bytes that setGameInfo reads.
				dis.readByte();
				dis.readByte();
				dis.readByte();dis.readByte();dis.readByte();
				// The count is one unsigned byte, so there are 0 to 255 missions. ID is the array
				// index.
				short t=(short)(dis.readUnsignedByte());
				short size=t;
				System.out.println("MissionSize:"+size);
				missions=new Mission[size];
				Mission mission;
				for(int i=0;i<size;i++){
					mission=new Mission();missions[i]=mission;
					mission.ID=(byte)i;
					mission.missionName=dis.readUTF();
					mission.missionInfo=dis.readUTF();
					mission.TYPE=dis.readByte();
					mission.missionType=dis.readByte();
					// value, goods and arms are comma-separated lists. Each entry must fit a byte
					// (-128..127). Otherwise the exception ends loading, and later missions stay
					// null.
					String str=dis.readUTF();
					String[] tempStr=StringSplit(str,",");
					mission.value=new byte[tempStr.length];
					for(int j=0;j<tempStr.length;j++){
					mission.value[j]=Byte.parseByte(tempStr[j]);
					}
					mission.time=dis.readByte();
					mission.openNum=dis.readInt();
					mission.eventID=dis.readByte();
					mission.money=dis.readShort();
					mission.exp=dis.readShort();
					str=dis.readUTF();
					tempStr=StringSplit(str,",");
					mission.goods=new byte[tempStr.length];
					for(int j=0;j<tempStr.length;j++){
					mission.goods[j]=Byte.parseByte(tempStr[j]);
					}
					str=dis.readUTF();
					tempStr=StringSplit(str,",");
					mission.arms=new byte[tempStr.length];
					for(int j=0;j<tempStr.length;j++){
					mission.arms[j]=Byte.parseByte(tempStr[j]);
					}
					mission.reLevel=dis.readByte();
					mission.reSID=dis.readByte();
					mission.endLevel=dis.readByte();
					mission.endSID=dis.readByte();
				}
			dis.close();
			}catch(IOException ie){
				}
				}catch(Exception e){
	}
		}


	public void LoadBattleInitData(){

		//Load Good
	 	if(goodDatas==null){LoadGood();}
	 	//Load Arm
	 	if(armDatas==null){LoadArm();}
	 	//Load Skill
	 	if(skillDatas==null){LoadSkill();}
	 	//Load Mate  1  monster 2
	 	LoadRole((byte)1);
	 	//Load SpriteStand
		if(bSpriteDatas==null){LoadBSprite();}
	 	//loadOwnTeam
	 	ownTeam=new OwnTeam();
	 	String path="";
	 	if(battleData==1){path="/cg_ownTeam_bin.data";
	 	}else if(battleData==2){path="/ownTeam_bin.data";}
	 	// At this point selSLUI is still 0 for a new game (drawLoadDataOnce resets it to 1 only
	 	// after this call), so the default team file is loaded only for a new game; a saved record
	 	// supplies the team otherwise.
	 	if(selSLUI==0){
		ownTeam.LoadOwnTeam(path);
		}
	}


	//Load Mate Or Monster
	public void LoadRole(byte type){//1 Mate 2 Monster
		try{
			DataInputStream dis;
			if(type==1){
				String path="";
				if(battleData==1){path="/cg_role_bin.data";
				}else if(battleData==2){path="/role_bin.data";}
				dis=new DataInputStream(DeviceManager.device.getResourceAsStream(path));
			}else {dis=new DataInputStream(DeviceManager.device.getResourceAsStream("/monster_bin.data"));}

			try{
				short t=(short)(dis.readUnsignedByte());
				short size=t;
				Role role;
				if(type==1){
					mateDatas=new Mate[size];
					// Mate inventory and money are static and rebuilt from scratch, so repeated
					// loads do not pile up items.
					Mate.goods.removeAllElements();
					Mate.goodNums.removeAllElements();
					Mate.arms.removeAllElements();
					Mate.armNums.removeAllElements();	
					Mate.armArms.removeAllElements();
					Mate.headArms.removeAllElements();
					Mate.armorArms.removeAllElements();
					Mate.jewelryArms.removeAllElements();
					Mate.footArms.removeAllElements();							
				  haveMenoy=0;
				}else{monsterDatas=new Monster[size];}
				for(int i=0;i<size;i++){
					if(type==1){
						role=new Mate();
						mateDatas[i]=(Mate)role;
					}else{role=new Monster();monsterDatas[i]=(Monster)role;}

					role.id=(byte)dis.readUnsignedByte();
					role.name=dis.readUTF();
					role.s_ID=(byte)dis.readUnsignedByte();
					role.sex=(byte)dis.readUnsignedByte();
					role.info=dis.readUTF();
					role.level=(byte)dis.readUnsignedByte();
					role.pAttU=dis.readShort();
					role.pAttD=dis.readShort();
					role.fAttU=dis.readShort();
					role.fAttD=dis.readShort();
					role.pf=dis.readShort();
					role.sPi=dis.readShort();
					role.bJi=dis.readShort();
					role.sJi=dis.readShort();
					role.sPiAdd=dis.readShort();
					role.bJiAdd=dis.readShort();
					// Mate life is an unsigned short (0..65535). Monster life is a full int.
					if(type==1){
						role.life=dis.readUnsignedShort();
					}else if(type==2){
						role.life=dis.readInt();
					}
					role.lifeValue=role.life;
					// Each of bi, jin and mu is followed by two shorts that are read and discarded
					// to keep the stream aligned.
					role.bi=dis.readShort();dis.readShort();dis.readShort();
					role.jin=dis.readShort();dis.readShort();dis.readShort();
					role.mu=dis.readShort();dis.readShort();dis.readShort();
					role.say=dis.readUTF();
					role.sayJili=(byte)dis.readUnsignedByte();
					role.saySiji=(byte)dis.readUnsignedByte();

					String str=dis.readUTF();
					String[] tempStr;
					// "-1" means no skills, and role.skill is left unset.
					if(!str.equals("-1")){
						tempStr=StringSplit(str,",");
						role.skill=new byte[tempStr.length];
						for(int j=0;j<tempStr.length;j++){
							role.skill[j]=Byte.parseByte(tempStr[j]);
						}}

						role.mp=dis.readShort();
						role.mpValue=role.mp;

						role.du=dis.readShort();
						role.ma=dis.readShort();

						str=dis.readUTF();
						tempStr=StringSplit(str,",");
						role.good=new byte[tempStr.length];
						for(int j=0;j<tempStr.length;j++){
							role.good[j]=Byte.parseByte(tempStr[j]);
						}
						str=dis.readUTF();
						tempStr=StringSplit(str,",");
						role.arm=new byte[tempStr.length];
						for(int j=0;j<tempStr.length;j++){
							role.arm[j]=Byte.parseByte(tempStr[j]);
						}
						if(type==1){
							role.exp=dis.readInt();
							// yaoExp keeps the exp as loaded, before ExpUP adjusts the role.
							role.yaoExp=role.exp;
							ExpUP(role);
						}else{
							role.exp=dis.readUnsignedShort();
						}
						role.money=dis.readShort();
						if(type==1){haveMenoy+=role.money;}
						role.ff=dis.readShort();
						role.miji=dis.readShort();
						if(type==1){
							mateDatas[i].pAttUAdd=dis.readShort();
							mateDatas[i].pAttDAdd=dis.readShort();
							mateDatas[i].fAttUAdd=dis.readShort();
							mateDatas[i].fAttDAdd=dis.readShort();
							mateDatas[i].fyAdd=dis.readShort();
							mateDatas[i].miJiAdd=dis.readShort();
							mateDatas[i].tu=dis.readShort();
							mateDatas[i].su=dis.readShort();
							mateDatas[i].py=dis.readByte();
							mateDatas[i].srcPy=mateDatas[i].py;
							mateDatas[i].hou=dis.readShort();
							mateDatas[i].sJiAdd=dis.readShort();
							mateDatas[i].hpAdd=dis.readShort();
							mateDatas[i].mpAdd=dis.readShort();
						}else{
							monsterDatas[i].skillJi=dis.readShort();
							monsterDatas[i].goodJi=dis.readShort();
							monsterDatas[i].armJi=dis.readShort();
							monsterDatas[i].tu=dis.readShort();
							monsterDatas[i].mu=dis.readShort();
							monsterDatas[i].py=dis.readByte();
							monsterDatas[i].hou=dis.readShort();
							monsterDatas[i].isTran=dis.readBoolean();
						}
						role.musicID=dis.readByte();

					if(type==1){
						short tempInt;
						// good and arm lists are id,count pairs: "3,2,5,1" gives item 3 x2 and
						// item 5 x1. Counts of 0 or less are skipped, and an odd trailing entry is
						// ignored.
						tempInt=(short)(role.good.length>>1);
						for(int j=0;j<tempInt;j++){
							if(role.good[j*2+1]>0){
								Good good=goodDatas[role.good[j*2]];
								int index=Mate.goods.indexOf(good);
								if(index==-1){
									Mate.goods.addElement(good);
									Mate.goodNums.addElement(new Byte(role.good[j*2+1]));
								}else{
									// A repeated item adds to its count. The sum is cast to byte,
									// so 100+50 wraps to -106.
									byte mu=((Byte)Mate.goodNums.getElement(index)).byteValue();			
									mu=(byte)(role.good[j*2+1]+mu);																		
									Mate.goodNums.setElement(index,(new Byte(mu)));
								}
							}
						}
						tempInt=(short)(role.arm.length>>1);
						for(int j=0;j<tempInt;j++){
							if(role.arm[j*2+1]>0){
								Arm arm=armDatas[role.arm[j*2]];
								int index=Mate.arms.indexOf(arm);
								if(index==-1){
									Mate.arms.addElement(arm);
									Mate.armNums.addElement(new Byte(role.arm[j*2+1]));
									// addArm gets the new item's index in Mate.arms, and only on
									// its first occurrence.
									addArm(arm,(byte)(Mate.arms.getSize()-1));
								}else{
									byte mu=((Byte)Mate.armNums.getElement(index)).byteValue();			
									mu=(byte)(role.arm[j*2+1]+mu);																		
									Mate.armNums.setElement(index,(new Byte(mu)));
								}
							}
						}
					}

				}
				dis.close();
			}catch(IOException ie){
				}
				// Every mate starts with a moqi of 50 toward each mate, including itself. The
				// array length is the mate count cast to byte.
				if(type==1){
					//Load MoQi
					byte tempM=(byte)(mateDatas.length);
					for(int i=0;i<tempM;i++){
						Mate me=mateDatas[i];
						me.moqi=new byte[tempM];
						for(int m=0;m<me.moqi.length;m++){me.moqi[m]=50;}
					}
				}
				System.out.println("haveMenoy:"+haveMenoy);
				}catch(Exception e){
	}
		}


		//load Good From Bin
	public void LoadGood(){
		try{
			DataInputStream dis=new DataInputStream(DeviceManager.device.getResourceAsStream("/good_bin.data"));
			try{
				// Each loader reads a one-byte unsigned count (0..255). An exception ends the
				// loop, and the unread entries stay null.
				short t=(short)(dis.readUnsignedByte());
				short size=t;
				Good good;
				goodDatas=new Good[size];
				for(int i=0;i<size;i++){
					good=new Good();goodDatas[i]=good;
					good.id=(byte)dis.readUnsignedByte();good.name=dis.readUTF();good.info=dis.readUTF();good.level=(byte)dis.readUnsignedByte();
					good.jiqi_in=dis.readShort();good.area=dis.readByte();good.type=dis.readByte();
					good.lifeHuFuJI=dis.readShort();good.mpHuFuJI=dis.readShort();
					good.lifeHuFuV=dis.readShort();good.mpHuFuV=dis.readShort();good.isOutS=dis.readBoolean();
					good.isFuH=dis.readBoolean();good.isTaoTu=dis.readBoolean();good.xsID=(byte)dis.readUnsignedByte();
					good.actID=(byte)dis.readUnsignedByte();good.time=(byte)dis.readUnsignedByte();
					good.isRemZD=dis.readBoolean();good.isRemMB=dis.readBoolean();good.isRemBD=dis.readBoolean();
					good.attAdd=dis.readShort();good.isAddZD=dis.readBoolean();good.isAddMB=dis.readBoolean();
					good.isAddBD=dis.readBoolean();good.jiqi_out=dis.readShort();
				}
				dis.close();
			}catch(IOException ie){
				}
				}catch(Exception e){
	}
		}

		//load Arm From Bin
	public void LoadArm(){
		try{
			DataInputStream dis=new DataInputStream(DeviceManager.device.getResourceAsStream("/arm_bin.data"));
			try{
				short t=(short)(dis.readUnsignedByte());
				short size=t;
				Arm arm;
				armDatas=new Arm[size];
				for(int i=0;i<size;i++){
					arm=new Arm();
					armDatas[i]=arm;
					arm.id=(byte)dis.readUnsignedByte();arm.name=dis.readUTF();arm.info=dis.readUTF();arm.level=(byte)dis.readUnsignedByte();
					arm.attAdd=dis.readShort();arm.sPiAdd=dis.readShort();arm.bJiAdd=dis.readShort();arm.jiqi_in=dis.readShort();
					arm.area=dis.readByte();arm.type=dis.readByte();arm.srType=dis.readByte();arm.zsType=dis.readByte();
					arm.xiID=(byte)dis.readUnsignedByte();arm.actID=(byte)dis.readUnsignedByte();arm.jiqi_out=dis.readShort();
					
					arm.hpAdd=dis.readShort();arm.mpAdd=dis.readShort();arm.fAdd=dis.readShort();
					// py is stored one below the file value: a stored 1 becomes 0.
					arm.miji=dis.readShort();arm.sJi=dis.readShort();arm.py=dis.readByte();arm.py--;
				}
				dis.close();
			}catch(IOException ie){
				}
				}catch(Exception e){
	}
		}

		//load Skill From Bin
	public void LoadSkill(){
		try{
			DataInputStream dis=new DataInputStream(DeviceManager.device.getResourceAsStream("/skill_bin.data"));
			try{
				short t=(short)(dis.readUnsignedByte());
				short size=t;
				Skill skill;
				skillDatas=new Skill[size];
				for(int i=0;i<size;i++){
					skill=new Skill();skillDatas[i]=skill;
					skill.id=(byte)dis.readUnsignedByte();skill.name=dis.readUTF();skill.spID=(byte)dis.readUnsignedByte();
					skill.actID=(byte)dis.readUnsignedByte();skill.info=dis.readUTF();skill.level=(byte)dis.readUnsignedByte();
					skill.area=(byte)dis.readUnsignedByte();skill.srType=(byte)dis.readUnsignedByte();
					skill.zsType=(byte)dis.readUnsignedByte();skill.senJiLevel=(byte)dis.readUnsignedByte();
					skill.attAdd=dis.readShort();skill.fAdd=dis.readShort();skill.shAdd=dis.readShort();
					skill.shType=(byte)dis.readUnsignedByte();skill.hfType=(byte)dis.readUnsignedByte();skill.hfV=dis.readShort();
					skill.isFH=dis.readBoolean();
					skill.zsId=(byte)dis.readUnsignedByte();skill.isRemYZ=dis.readBoolean();skill.mebiJI=dis.readByte();
					skill.zdJI=dis.readByte();
					skill.isZaHU=dis.readBoolean();skill.bidoJI=dis.readByte();skill.round=dis.readByte();
					skill.ulSID=dis.readByte();skill.addHP=dis.readShort();skill.addMP=dis.readShort();
					skill.isHeTi=dis.readBoolean();
					skill.musicID=dis.readByte();
				}
				dis.close();
			}catch(IOException ie){
				}
				}catch(Exception e){
	}
		}

		//load SpriteStand From Bin
	public void LoadBSprite(){
		try{
			DataInputStream dis=new DataInputStream(DeviceManager.device.getResourceAsStream("/sprite_bin.data"));
			try{
				short t=(short)(dis.readUnsignedByte());
				short size=t;
				BSprite bSprite;
				bSpriteDatas=new BSprite[size];
				for(int i=0;i<size;i++){
					bSprite=new BSprite();bSpriteDatas[i]=bSprite;
					// type is stored one above the file value: a stored 0 becomes 1.
					bSprite.id=(byte)dis.readUnsignedByte();bSprite.name=dis.readUTF();bSprite.type=(byte)(dis.readUnsignedByte()+1);
					bSprite.headID=(byte)dis.readUnsignedByte();
					String str=dis.readUTF();
					String[]tempStr;
					tempStr=StringSplit(str,",");
					// path is the comma-separated list from the file, in order.
					bSprite.path=new String[tempStr.length];
						for(int j=0;j<tempStr.length;j++){
						bSprite.path[j]=tempStr[j];
					}
					bSprite.musicID=dis.readByte();
				}
				dis.close();
			}catch(IOException ie){
				}
				}catch(Exception e){
	}
	}



}
