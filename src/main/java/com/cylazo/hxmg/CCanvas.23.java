package com.cylazo.hxmg;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Game canvas that also owns the save slots: each of the three slots is one record in the
 * "HXMG-RPG-1" record store, and LoadRecord must read fields in exactly the order SaveRecord
 * writes them.
 */
public class CCanvas extends Canvas implements Runnable{
	public static int ANCHOR=0;
	public int k;
	private RecordStore rs;
	public static Map map=null;
	public static Sprite player=null;
	public static byte playerID=0;//人物ＩＤ，
	public static boolean isFaiX=false;
	public static byte drawFaiXType = 0;
	public byte setFaiXiType;
	int weatherType;//天气
	boolean isUp;
	byte moveNum;
	public short num=0;
	public byte[] var=new byte[255];
	public boolean[] open=new boolean[255];
	public boolean[] chestOpen=new boolean[255];
	public ArrayList sprites=null;
	byte[] pRC;
	short[] pXY;
	byte[] spI;
	public Mission[] missions=null;//所得到的任务
	public ArrayList recevMissions=new ArrayList();
	public Mission endMission=null;
	public byte level=0;
	public String missionInfo;
	public int haveMenoy;
	public Mate[] mateDatas=null;
	public Good[] goodDatas=null;
	public Arm[] armDatas=null;
	public OwnTeam ownTeam=null;
	public Skill[] skillDatas=null;
	public BSprite[] bSpriteDatas=null;
	public String[] saveTime={"","",""};
	public boolean[] isSave=new boolean[3];
	public byte[] saveLevel=new byte[3];
	public Image[] saveImages=new Image[3];

	/**
	 * Draws a 48x48 thumbnail of the 3x3 tiles around the player into slot index (1..3) and writes
	 * its 2304 pixels as ints, 9216 bytes in all.
	 */
	public void SaveImageData(DataOutputStream dos,int index){
		int startRow=0,endRow=0;
		int startCol=0,endCol=0;
		int col=0;int row=2;
		if(player.ROW>1){
			startRow = player.ROW-2;
			endRow=player.ROW;
		}else if (player.ROW < 1) {
			startRow = 0;
			endRow = 2;
		}
		// col is the player's column inside the 3-column window: 0 at the left map edge, 2 at the
		// right edge, otherwise 1 (centred).
		if(player.COL == 0){
			startCol = 0;endCol=2;
			col = 0;
		}else if(player.COL >=1 && player.COL <map.tileWSize-1){
			startCol = player.COL - 1;endCol=player.COL +1;
			col = 1;
		}else if(player.COL >=1 && player.COL==map.tileWSize-1){
			startCol=map.tileWSize-3;endCol=player.COL;
			col = 2;
		}
		int w=48;
    	Image saveImg=Image.createImage(w, w);
    	Graphics sg=saveImg.getGraphics();
    	map.drawTiles(sg, startRow, startCol, endRow+1, endCol+1, ANCHOR);
    	short x=player.x,y=player.y;
    	int dx=player.COL*map.tileW,dy=player.ROW*map.tileH;
    	// Both branches reduce to dx = (COL-col)*tileW, the window's left pixel. With tileW 16,
    	// COL 5, col 1 and x 84: 80, then 4+16 = 20, then 84-20 = 64 = 4*16.
    	if(player.x > dx){
    		dx = player.x - dx;
    		dx += map.tileW*col;
    	}else{
    		dx = dx - player.x;
    		dx = map.tileW*col - dx;
    	}
    	if(player.y > dy){
    		dy = player.y - dy;
    		dy += map.tileH*row;
    	}else{
    		dy = dy - player.y;
    		dy = map.tileH*row - dy;
    	}
    	dx = (short) (player.x - dx);
    	dy = (short) (player.y - dy);
    	for(int i=0;i<sprites.getSize();i++){
    		Sprite spr=(Sprite)sprites.getElement(i);
    		// Sprites are shifted into thumbnail coordinates only while drawing and restored
    		// afterwards, so the live positions are left unchanged.
    		if(spr.isVisible){
    			short x1=spr.x,y1=spr.y;
        		spr.x -= dx;
        		spr.y -= dy;
        		drawAction(sg, spr, false,0 , 0, ANCHOR);
        		spr.x=x1;
        		spr.y=y1;
    		}
    		
    	}
    	int sw=saveImg.getWidth();
    	int sh=saveImg.getHeight();
    	saveImages[index-1]=saveImg;
    	int[] data=new int[sw*sh];
    	saveImg.getRGB(data, 0, sw, 0, 0,sw, sh);
    	try{
    		int size=data.length;
    		for(int i=0;i<size;i++)
    			dos.writeInt(data[i]);
    	}catch(Exception e){}
	}
	/**
	 * Always consumes exactly 48*48 ints so the stream lands on the next field; isC false just
	 * skips the pixels.
	 */
	public void LoadImageData(DataInputStream dis,int index,boolean isC){
		int sw=48,sh=48;
    	int[] data=new int[sw*sh];
    	try{
    		int size=data.length;
    		for(int i=0;i<size;i++)
    			data[i]=dis.readInt();
    	}catch(Exception e){}
    	if(isC){
    		Image img=Image.createRGBImage(data, sw, sh, true);
    		saveImages[index-1]=img;
    	}
	}
	public void SaveRecord(int index){//存档
		try{RecordStore recordStore;
			recordStore=RecordStore.openRecordStore("HXMG-RPG-1", true);
			ByteArrayOutputStream byteOutputStream=new ByteArrayOutputStream();
			DataOutputStream dos=new DataOutputStream(byteOutputStream);
			// Header: saved flag, time text, lead mate level, thumbnail. LoadRecord only reads
			// past these.
			dos.writeBoolean(true);
			isSave[index-1]=true;
			String date=getCurrentTime();
			System.out.println("SaveTime:"+date);
			saveTime[index-1]=date;
			dos.writeUTF(date);
			byte mateLevel=ownTeam.mates[0].level;
			System.out.println("MateLeve:"+mateLevel);
			saveLevel[index-1]=mateLevel;
			dos.writeByte(mateLevel);
			SaveImageData(dos, index);
			dos.writeByte(level);
			dos.writeByte(playerID);
			dos.writeByte(weatherType);
			dos.writeByte(player.ROW);
			dos.writeByte(player.COL);
			dos.writeShort((player.x));
			dos.writeShort((player.y));
			dos.writeByte(player.actionIndex);
			dos.writeByte(player.SPRITE_TRAN_TYPE);
			for(int i=0;i<open.length;i++)
				dos.writeBoolean(open[i]);
			for(int i=0;i<chestOpen.length;i++)
				dos.writeBoolean(chestOpen[i]);
			for(int i=0;i<var.length;i++)
				dos.writeByte(var[i]);
			// Counts are written as one byte and read back signed, so each list must hold at most
			// 127 entries or it reloads as empty.
			dos.writeByte(recevMissions.getSize());
			for(int i=0;i<recevMissions.getSize();i++){
				Mission mission=(Mission)recevMissions.getElement(i);
				dos.writeByte(mission.ID);
				dos.writeBoolean(mission.isOk);
				dos.writeBoolean(mission.isRecv);
				dos.writeInt(mission.timeValue);
				dos.writeByte(mission.gsPlayerID);		
				dos.writeByte(mission.missionValue);
				
				if(!mission.isOk&&mission.timeValue!=0){
					if(mission.missionAddMates!=null){
						int size =  mission.missionAddMates.getSize();
						dos.writeByte(size);
						for(int n=0;n<size;n++){
							Byte bid=(Byte)mission.missionAddMates.getElement(n);
							dos.writeByte(bid.byteValue());
						}
					}
					dos.writeShort(mission.px);
					dos.writeShort(mission.py);
					dos.writeByte(mission.ROW);
					dos.writeByte(mission.COL);
					dos.writeByte(mission.actIndex);
					dos.writeByte(mission.playerTran);
					dos.writeByte(mission.level);
					dos.writeByte(mission.playerID);
					for(int n = 0;n<mission.open.length;n++){
						dos.writeBoolean(mission.open[n]);
					}
					for(int n = 0;n<mission.boxOpen.length;n++){
						dos.writeBoolean(mission.boxOpen[n]);
					}
					for(int n = 0;n<mission.var.length;n++){
						dos.writeByte(mission.var[n]);
					}
				}
			}
			// Team size indexes mateDatas on load, so it must not exceed mateDatas.length.
			dos.writeByte(ownTeam.mates.length);
			for(int i=0;i<ownTeam.mates.length;i++){
				Mate mate=ownTeam.mates[i];
				dos.writeByte(mate.id);
				dos.writeUTF(mate.name);
				dos.writeByte(mate.s_ID);
				dos.writeByte(mate.sex);
				dos.writeUTF(mate.info);
				dos.writeByte(mate.level);
				dos.writeShort(mate.pAttU);
				dos.writeShort(mate.pAttD);
				dos.writeShort(mate.fAttU);
				dos.writeShort(mate.fAttD);
				dos.writeShort(mate.pf);
				dos.writeShort(mate.sPi);
				dos.writeShort(mate.bJi);
				dos.writeShort(mate.sJi);
				dos.writeShort(mate.sPiAdd);
				dos.writeShort(mate.bJiAdd);
				dos.writeShort(mate.life);
				dos.writeShort(mate.bi);
				dos.writeShort(mate.jin);
				dos.writeShort(mate.mu);
				dos.writeUTF(mate.say);
				
				dos.writeByte(mate.sayJili);
				dos.writeByte(mate.saySiji);
				dos.writeByte(mate.skill.length);
				for(int n=0;n<mate.skill.length;n++){
					dos.writeByte(mate.skill[n]);
				}
				dos.writeShort(mate.mp);
				dos.writeShort(mate.du);
				dos.writeShort(mate.ma);
				dos.writeInt(mate.exp);
				dos.writeInt(mate.yaoExp);
				dos.writeShort(mate.money);
				dos.writeShort(mate.ff);
				dos.writeShort(mate.miji);
				dos.writeShort(mate.tu);
				dos.writeShort(mate.su);
				dos.writeByte(mate.py);
				dos.writeShort((mate.lifeValue));
				dos.writeShort((mate.drawLifeValue));
				dos.writeShort((mate.mpValue));
				dos.writeShort((mate.drawmpValue));
				
				dos.writeShort(mate.pAttUAdd);
				dos.writeShort(mate.pAttDAdd);
				dos.writeShort(mate.fAttUAdd);
				dos.writeShort(mate.fAttDAdd);
				dos.writeShort(mate.fyAdd);
				dos.writeShort(mate.miJiAdd);
				dos.writeShort(mate.hou);
				dos.writeShort(mate.hpAdd);
				dos.writeShort(mate.mpAdd);
				dos.writeShort(mate.sJiAdd);
				dos.writeBoolean(mate.isAddMate);
				dos.writeBoolean(mate.isSel);
				dos.writeByte(mate.mateArms.length);
				for(int n=0;n<mate.mateArms.length;n++){
					// equipped arms are stored as id+1, 0 means empty slot
					if(mate.mateArms[n]!=null){
						dos.writeByte(mate.mateArms[n].id+1);
					}
					else
						dos.writeByte(0);
				}
				dos.writeByte(mate.moqi.length);
				for(int n=0;n<mate.moqi.length;n++){
					dos.writeByte(mate.moqi[n]);
				}
			}
			// goods and goodNums are parallel lists: entry i of goodNums is the count of entry i
			// of goods; arms and armNums work the same way.
			dos.writeByte(Mate.goods.getSize());
			for(int i=0;i<Mate.goods.getSize();i++){
				Good gd=(Good)Mate.goods.getElement(i);
				dos.writeByte(gd.id);
				Byte n=(Byte)Mate.goodNums.getElement(i);
				dos.writeByte((byte)n.byteValue());
			}
			dos.writeByte(Mate.arms.getSize());
			for(int i=0;i<Mate.arms.getSize();i++){
				Arm am=(Arm)Mate.arms.getElement(i);
				dos.writeByte(am.id);
				Byte n=(Byte)Mate.armNums.getElement(i);
				dos.writeByte((byte)n.byteValue());
			}
			dos.writeUTF(missionInfo);
			dos.writeInt(haveMenoy);
			dos.writeBoolean(isFaiX);
			dos.writeByte(setFaiXiType);
			dos.writeByte(drawFaiXType);
			byte[] recordOut=byteOutputStream.toByteArray();
	    	// addRecord takes the next record ID, which equals index only while records 1..index-1
	    	// already exist; otherwise the slot's record is overwritten in place.
	    	if(recordStore.getNumRecords()<index)
	    		recordStore.addRecord(recordOut,0,recordOut.length); 
	    	else
	    		recordStore.setRecord(index,recordOut,0, recordOut.length);
			dos.close();
			byteOutputStream.close();
			recordStore.closeRecordStore();
		}catch(Exception e){e.printStackTrace();}
	}
	public void LoadRecord(int index){
		try{RecordStore recordStore;
			recordStore=RecordStore.openRecordStore("HXMG-RPG-1",true);
			if(recordStore.getNumRecords()>0){
				// Record IDs start at 1, so index is the slot number 1..3.
				byte[] data =recordStore.getRecord(index);
				ByteArrayInputStream byteInputStream=new ByteArrayInputStream(data);
				DataInputStream dis=new DataInputStream(byteInputStream);
				System.out.println("IsSave:"+dis.readBoolean());
				System.out.println("SaveTime:"+dis.readUTF());
				System.out.println("MateLevel:"+dis.readByte());
				LoadImageData(dis, index, false);
				level=dis.readByte();
				playerID=dis.readByte();
				weatherType=dis.readByte();
				// Weather 1 (rain) and 2 set isUp and the moveNum step; any other value keeps
				// their current values.
				switch(weatherType){
				case 1://下雨
					isUp=true;
					moveNum=5;
					break;
				case 2:
					isUp=true;
					moveNum=3;
					break;
					}
				// Player row/col, pixel x/y and action index/transform are held here rather than
				// applied to player directly.
				pRC=new byte[2];
				pRC[0] = dis.readByte();
				pRC[1] = dis.readByte();
				pXY=new short[2];
				pXY[0] =  dis.readShort();
				pXY[1] =  dis.readShort();
				spI=new byte[2];
				spI[0] =  dis.readByte();
				spI[1] =  dis.readByte();
				// Fixed at 255 to match the length of open, chestOpen and var written by
				// SaveRecord.
				for(int i=0;i<255;i++){
					open[i]=dis.readBoolean();
				}
				for(int i=0;i<255;i++){
					chestOpen[i]=dis.readBoolean();
				}
				for(int i=0;i<255;i++){
					var[i]=dis.readByte();
				}
				byte size=dis.readByte();
				recevMissions.removeAllElements();
				for(int i=0;i<size;i++){
					byte id=dis.readByte();
					System.out.println("id = "+id);
					// Each loaded mission is a copy of the template missions[id], so id must be a
					// valid index into missions.
					Mission miss=missions[id].copy();
					miss.ID=id;
					miss.isOk=dis.readBoolean();
					miss.isRecv=dis.readBoolean();
					miss.timeValue=dis.readInt();
					miss.gsPlayerID=dis.readByte();
					miss.missionValue=dis.readByte();
					// The snapshot of position, level and flags is read only for a received,
					// unfinished mission with a nonzero timer; endMission is set for every
					// received unfinished one.
					if(!miss.isOk&&miss.isRecv){
						if(miss.timeValue!=0){
							miss.missionAddMates=new ArrayList();
							byte num=dis.readByte();
							for(int n=0;n<num;n++){
								miss.missionAddMates.addElement(new Byte(dis.readByte()));
							}
							miss.px = dis.readShort();
							miss.py=dis.readShort();
							miss.ROW = dis.readByte();
							miss.COL = dis.readByte();
							miss.actIndex = dis.readByte();
							miss.playerTran = dis.readByte();
							miss.level = dis.readByte();
							miss.playerID = dis.readByte();
							miss.open =new boolean[255];
							for(int n = 0;n<255;n++){
								miss.open[n] = dis.readBoolean();
							}
							miss.boxOpen =new boolean[255];
							for(int n = 0;n<255;n++){
								miss.boxOpen[n] = dis.readBoolean();
							}
							miss.var =new byte[255];
							for(int n = 0;n<255;n++){
								miss.var[n] = dis.readByte();
							}
						}
						endMission=miss;
					}
					recevMissions.addElement(miss);
				}
				size=dis.readByte();
				ownTeam.mates=new Mate[size];
				ownTeam.mate.removeAllElements();
				for(int i=0;i<size;i++){
					// Mates are reused from mateDatas by position in the team, not by their saved
					// id.
					Mate mate=mateDatas[i];
					ownTeam.mates[i]=mate;
					mate.id=dis.readByte();
					mate.name=dis.readUTF();
					mate.s_ID=dis.readByte();
					mate.sprite=bSpriteDatas[mate.s_ID];
					mate.sprite.isMate=true;
					mate.sex=dis.readByte();
					mate.info=dis.readUTF();
					mate.level=dis.readByte();
					mate.pAttU=dis.readShort();
					mate.pAttD=dis.readShort();
					mate.fAttU=dis.readShort();
					mate.fAttD=dis.readShort();
					mate.pf=dis.readShort();
					mate.sPi=dis.readShort();
					mate.bJi=dis.readShort();
					mate.sJi=dis.readShort();
					mate.sPiAdd=dis.readShort();
					mate.bJiAdd=dis.readShort();
					// life and lifeValue are read unsigned, so values up to 65535 survive;
					// lifeValue can then only be 0 at the check below.
					mate.life=dis.readUnsignedShort();
					mate.bi=dis.readShort();
					mate.jin=dis.readShort();
					mate.mu=dis.readShort();
					mate.say=dis.readUTF();
					
					mate.sayJili=dis.readByte();
					mate.saySiji=dis.readByte();
					byte n=dis.readByte();
					mate.skill=new byte[n];
					for(int j=0;j<n;j++){
						mate.skill[j]=dis.readByte();
					}
					mate.mp=dis.readShort();
					mate.du=dis.readShort();
					mate.ma=dis.readShort();
					mate.exp=dis.readInt();
					mate.yaoExp=dis.readInt();
					mate.money=dis.readShort();
					mate.ff=dis.readShort();
					mate.miji=dis.readShort();
					mate.tu=dis.readShort();
					mate.su=dis.readShort();
					mate.py=dis.readByte();
					mate.lifeValue=dis.readUnsignedShort();
					mate.drawLifeValue=dis.readShort();
					// A mate saved with no life reloads as dead with an empty drawn bar.
					if(mate.lifeValue<=0){
						mate.lifeValue=0;
						mate.isLive=false;
						mate.drawLifeValue=0;
					}
					mate.mpValue=dis.readShort();
					mate.drawmpValue=dis.readShort();
					
					mate.pAttUAdd=dis.readShort();
					mate.pAttDAdd=dis.readShort();
					System.out.println(""+mate.pAttUAdd+","+mate.pAttDAdd);
					mate.fAttUAdd=dis.readShort();
					mate.fAttDAdd=dis.readShort();
					mate.fyAdd=dis.readShort();
					mate.miJiAdd=dis.readShort();
					mate.hou=dis.readShort();
					mate.hpAdd=dis.readShort();
					mate.mpAdd=dis.readShort();
					mate.sJiAdd=dis.readShort();
					mate.isAddMate=dis.readBoolean();
					mate.isSel=dis.readBoolean();
					mate.mateArms=new Arm[dis.readByte()];
					for(int j=0;j<mate.mateArms.length;j++){
						byte id=dis.readByte();
						// Undo the +1 offset from saving; 0 (empty slot) becomes -1 and leaves the
						// slot null.
						id--;
						if(id!=-1){
							mate.mateArms[j]=armDatas[id];
						}
					}
					mate.moqi=new byte[dis.readByte()];
					for(int j=0;j<mate.moqi.length;j++)
						mate.moqi[j]=dis.readByte();
					// Only mates flagged isAddMate join the active team list; all are kept in
					// ownTeam.mates.
					if(mate.isAddMate)
					ownTeam.mate.addElement(mate);
				}
				Mate.goods.removeAllElements();
				Mate.goodNums.removeAllElements();
				size=dis.readByte();
				for(int i=0;i<size;i++){
					Mate.goods.addElement(goodDatas[dis.readByte()]);
					Mate.goodNums.addElement(new Byte(dis.readByte()));
				}
				Mate.arms.removeAllElements();
				Mate.armNums.removeAllElements();
				Mate.armArms.removeAllElements();
				Mate.headArms.removeAllElements();
				Mate.armorArms.removeAllElements();
				Mate.jewelryArms.removeAllElements();
				Mate.footArms.removeAllElements();
				size=dis.readByte();
				for(int i=0;i<size;i++){
					Arm arm=armDatas[dis.readByte()];
					Mate.arms.addElement(arm);
					Mate.armNums.addElement(new Byte(dis.readByte()));
					// addArm receives the arm's position in Mate.arms, which must match the index
					// used in armNums.
					addArm(arm,(byte)i);
				}
				missionInfo=dis.readUTF();
				haveMenoy=dis.readInt();
				// These last three fields are read separately so a record that ends before them
				// still keeps everything loaded above.
				try{
					isFaiX=dis.readBoolean();
					setFaiXiType=dis.readByte();
					drawFaiXType =  dis.readByte();
					System.out.println(""+(isFaiX)+","+(setFaiXiType)+","+(drawFaiXType));	
				}catch(Exception e){System.out.println("loadErr");}
			}else System.out.println("Load Null");
			recordStore.closeRecordStore();
		}catch(Exception e){e.printStackTrace();}
	}
	
		/**
		 * Each of three passes feeds every active mate's yaoExp in as exp through MateUpLevel,
		 * then resets exp to 0.
		 */
		public void RoleUpLevel(){
			int size=ownTeam.mate.getSize();
			for(int k=0;k<3;k++){
				for(int i=0;i<size;i++){
					Mate m=(Mate)ownTeam.mate.getElement(i);
					if(m.skill!=null){
						// Skill data is loaded on first need, and each mate's skill objects are
						// built once from its skill ids.
						if(skillDatas==null){
							LoadSkill();
						}
						if(m.skills==null){
							m.skills=new Skill[m.skill.length];
							for(int n=0;n<m.skills.length;n++){
								m.skills[n]=skillDatas[m.skill[n]];
							}
						}
					}
					m.upLevel=0;
					m.exp=m.yaoExp;
					
					MateUpLevel(m);
					m.exp=0;
				}
			}
		}
	
}
