package com.cylazo.hxmg;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.meteoroid.core123.DeviceManager;

public class CCanvas extends Canvas implements Runnable {

	// 画面宽
	public static short SCREEN_W = 480;
	// 画面高
	public static short SCREEN_H = 320;
	
	// 每帧时间
	public static short INTERVAL = 25;
	
	// 锚点
	public static int ANCHOR = 0;
	
	// 路径
	public static String[] AP = null;
	
	// 游戏状态切换标志
	public static byte gameStatus = 1;
	
	// 每行字符数
	public static byte FONT_ROW_SIZE = 36;
	// 一个字符的宽
	public static byte FONT_WIDTH = 0;
	// 一个字符的高
	public static byte FONT_HIGHT = 0;
	
	// 地图
	public static Map map = null;
	
	// 游戏按下键
	public static int gameKeyPrCode = 0;
	// 键按下值
	public static int keyPrCode = 0;
	// 游戏松开键
	public static int gameKeyReCode = 0;
	// 键松开值
	public static int keyReCode = 0;
	
	// 主角对象
	public static Sprite player = null;
	
	public static byte playerID = 0;
	public static Image selMImage1 = null;
	public static Image selMImage2 = null;
	
	public static boolean isFaiX = false;
	
	// 绘制飞仙类型
	public static byte drawFaiXType = 0;
	// 进入飞仙类型
	public static byte faiXiType = 0;
	
	// 背景音乐
	public static Music backMusic = new Music();
	
	public static byte musicIndex = 1;
	
	static Random random = new Random(System.currentTimeMillis());
	
	public SMS sms;
	
	public int temp;
	
	//序号
	public short num = 0;
	
	public Animation faceAni = null;
	
	public byte[] var = new byte[255];
	// 角色动画
	public Animation[] animation = null;
	public ArrayList sprites = null;
	public Script[] sprite_Script = null;
	public Script[] tile_Script = null;
	public String[] scentences = null;
	public short[][] scentenceInfos = null;
	public ArrayList recevMissions = new ArrayList();
	public Mission endMission = null;
	public byte level = 0;
	public boolean isLevel = false;
	
	// 线程状态
	public boolean is_Running = true;
	
	public int pressedAction = 0;
	public Astar astar = null;
	public AstarObject ao = null;
	public Mate[] mateDatas = null;
	public OwnTeam ownTeam = null;
	public Image[] selArmImage = null;
	public boolean isRunSPS = false;
	public byte dMapID;
	
	// 飞仙标志2
	public boolean reIsFaiX;
	
	// 进入飞仙类型
	public byte setFaiXiType;
	
	// 短信界面
	public boolean isSMS;
	
	// 随机音乐
	public int[] randMusic;
	
	// 天气类型
	int weatherType;
	
	// 上升
	boolean isUp;
	
	// 状态值
	byte moveNum;
	
	// 天气图片
	Image wtImage;
	
	// 地图id
	short mapId;
	
	// 地图名称
	String mapName;
	
	// 地图图片
	public Image mapImage;
	
	Sprite faiXiSpr;
	
	// 飞仙,烟
	Animation playerAni;
	Animation playerAniRe;
	
	// 读条图片
	public Image loadImage1;
	public Image loadImage2;
	// 读条小提示
	public String loadInfo;
	
	// 脚本
	Script script;
	
	// 有脚本的精灵
	Sprite ssc;
	
	public byte selMapIndex1;
	public byte selMapIndex2;
	
	public void LoadPathRES(){
		try{
			DataInputStream in = new DataInputStream(DeviceManager.device. getResourceAsStream( "/p.bin" ));
			try{
				short size = in.readShort();
				System.out.println("PR:" + size);
				AP = new String[size];
				for(int i=0;i<AP.length;i++){
					AP[i] = in.readUTF();
				}
	        	in.close();				
			}catch(IOException e){
				return;
			}
		}catch(Exception e){}
	}
	
	// 加载角色,动画
	public DataInputStream LoadAnimation() {
		try{
			//判断是否有之前的动画对象
			if (animation != null) {
				for (int i = 0; i < animation.length; i++) {
					AnimationDispose(animation[i]);
					animation[i] = null;
				}
			}
			//清空列表
			animation = null;
			// Old data is released and the collector given a moment before the new level data is
			// read.
			System.gc();
			CCanvas.waitAnyTime(50);
			DataInputStream in = new DataInputStream(DeviceManager.device.getResourceAsStream("/s" + level + ".actor"));
			try {
				mapId = in.readShort();
				mapName = in.readUTF();
				System.out.println(mapId + "," + mapName);
				selMapIndex1 = in.readByte();
				selMapIndex2 = in.readByte();
				// dMapID only ever grows and keeps the highest selMapIndex1 loaded so far.
				if(selMapIndex1 > dMapID){
					dMapID = selMapIndex1;
					System.out.println(dMapID);
				}
				System.out.println(selMapIndex1 + "," + selMapIndex2);
				// 读取音乐序号
				musicIndex = in.readByte();
				System.out.println("MusicIndex:" + musicIndex);
				short size = in.readShort();
				animation = new Animation[size];
				for (int i = 0; i < size; i++) {
					short num = in.readShort();
					// Each path entry is comma separated. The first field is the base name of the
					// .dat file and the rest are the image paths passed to Animation. An entry
					// with only one field gives an empty path array.
					String[] vp = StringSplit(AP[num], ",");
					int length = vp.length;
					if (length > 0) {
						String value = vp[0];
						String[] path = new String[length - 1];
						for(int n=1;n<length;n++){
							path[n-1] = vp[n];
						}
						animation[i] = new Animation(path);
						animation[i].ID = (byte)num;
						LoadAnimation(animation[i], value + ".dat");
					}
				}
				// The path table is dropped once animations are built. LoadPathRES must run again
				// before the next LoadAnimation, or AP[num] throws and this method returns null.
				AP = null;
				// The stream stays open, positioned just past the animation section. LoadActor
				// reads the sprite section from it and closes it, so it must be handed on
				// directly.
				return in;
			} catch (IOException e) {
				return null;
			}
		}catch(Exception e){
			return null;
		}
	}
	
	/* 加载其它角色数据 */
	public void LoadActor(DataInputStream in) {
		//判断是否之前的角色列表存在
		if (sprites != null) {
			sprites.removeAllElements();
		}
		sprites = null;
		System.gc();
		CCanvas.waitAnyTime(50);
		sprites = new ArrayList();
		try {
			short size = in.readShort();
			for (int i = 0; i < size; i++) {
				//角色ID
				short ID = in.readShort();
				//类型
				byte sprite_Type = in.readByte();
				//动画对象
				Animation ani = animation[in.readShort()];
				short x = in.readShort();
				short y = in.readShort();
				Sprite spr = new Sprite(sprite_Type, ani, x, y);
				spr.spriteID = ID;
				// The file holds an offset from the position. For example, x = 100 with an offset
				// of 12 gives ax = 88.
				spr.ax = (short)(x - in.readShort());
				spr.ay = (short)(y - in.readShort());
				// 攻击宽高
				spr.aw = in.readByte();
				spr.ah = in.readByte();
				//角色方向
				spr.actionIndex = in.readByte();
				//移动类型
				spr.SPRITE_MOVE_TYPE = in.readByte();
				spr.srcMoveType = spr.SPRITE_MOVE_TYPE;
				// 移动类型11带有移动序列
				if(spr.SPRITE_MOVE_TYPE == 11){
					byte length = in.readByte();
					spr.moves = new byte[length];
					for(int m=0;m<length;m++){
						spr.moves[m] = in.readByte();
					}
				}
				//角色所在行列
				spr.ROW = in.readByte();
				spr.COL = in.readByte();
				spr.SRCROW = spr.ROW;
				spr.SRCCOL = spr.COL;
				//角色翻转
				spr.SPRITE_TRAN_TYPE = in.readByte();
				spr.chestOpenID = in.readShort();
				spr.showSIID = in.readByte();
				// The stored value is one lower than the file value, so a 0 in the file becomes
				// -1.
				spr.showSIID --;
				spr.srcShowSIID = spr.showSIID;
				spr.faceValue = new short[in.readByte()];
				for(int n=0;n<spr.faceValue.length;n++){
					spr.faceValue[n] = in.readShort();
				}
				//添加到列表
				sprites.addElement(spr);
			}
			in.close();
		} catch (IOException e) {
		}
	}

	/* 加载地图 */
	public void LoadMap() {
		if (map != null) {
			map.dispose();
		}
		map = null;
		System.gc();
		CCanvas.waitAnyTime(50);
		map = new Map();
		map.LoadMap("/m"+mapId+"-RLE.map");
		map.mapName = mapName;
	}
	
	// 加载配置
	public void LoadRes(){
		try{
			// 地图文字
			if(scentences != null){
				for(int i=0;i<scentences.length;i++){
					scentences[i] = null;
					scentenceInfos[i] = null;
				}
			}
			scentences = null;
			scentenceInfos = null;
			System.gc();
			CCanvas.waitAnyTime(50);
			DataInputStream in = new DataInputStream(DeviceManager.device.getResourceAsStream("/s" + level + ".res"));
			try {
				short size = in.readShort();
				scentences = new String[size];
				scentenceInfos = new short[size][];
				for (int i = 0; i < size; i++) {
					scentences[i] = in.readUTF();
					String[] str = StringSplit(in.readUTF(), ",");
					short num = (short)str.length;
					scentenceInfos[i] = new short[num];
					for(int n=0;n<num;n++){
						// A non-numeric field throws NumberFormatException. The outer catch ends
						// loading, leaving the later entries null.
						scentenceInfos[i][n] = Short.parseShort(str[n]);
					}
				}
			} catch (IOException e) {}
		}catch(Exception e){return;}
	}
	
	public void LoadScript(){
		try{
			if(sprite_Script != null){
				for(int i=0;i<sprite_Script.length;i++){
					sprite_Script[i] = null;
				}
			}
			if(tile_Script != null){
				for(int i=0;i<tile_Script.length;i++){
					tile_Script[i] = null;
				}
			}
			sprite_Script = null;
			tile_Script = null;
			System.gc();
			CCanvas.waitAnyTime(50);
			
			DataInputStream in = new DataInputStream(DeviceManager.device.getResourceAsStream("/s" + level + ".script"));
			try {
				short size = in.readShort();
				sprite_Script = new Script[size];
				for (int i = 0; i < size; i++) {
					short id = in.readShort();
					short spriteID = in.readShort();
					Script script = new Script(id, spriteID);
					loadScript(script, in);
					// spriteID is used as a position in the sprites list, so LoadActor must have
					// run first and the file order must match. Setting scriptID here is what
					// RunScript checks against -1.
					Sprite spr = (Sprite )sprites.getElement(spriteID);
					spr.scriptID = (short)i;
					sprite_Script[i] = script;
				}
				
				size = in.readShort();
				tile_Script = new Script[size];
				for(int i=0;i<size;i++){
					short id = in.readShort();
					// Row and column are read unsigned, so they range from 0 to 255.
					short row = (short)in.readUnsignedByte();
					short col = (short)in.readUnsignedByte();
					tile_Script[i] = new Script(id, row, col);
					loadScript(tile_Script[i], in);
				}
				in.close();
			} catch (IOException e) {}
		}catch(Exception e){}
	}
			
	/* 删除地图,角色,动画,地图文字资源 */
	public void deleteRES() {
		// This drops references without calling AnimationDispose. It needs faiXiSpr, ownTeam and
		// mateDatas to be set.
		faiXiSpr.ani = null;
		faiXiSpr = null;
		playerAni = null;
		playerAniRe = null;
		if (animation != null) {
			for (int i = 0; i < animation.length; i++) {
				animation[i] = null;
			}
		}
		animation = null;
		if (sprites != null) {
			sprites.removeAllElements();
		}
		sprites = null;
		faceAni = null;
		mapImage = null;
		selArmImage = null;
		selMImage1 = null;
		selMImage2 = null;
		if (map != null) {
			map.dispose();
		}
		map = null;
		if (scentences != null) {
			for (int i = 0; i < scentences.length; i++) {
				scentences[i] = null;
				scentenceInfos[i] = null;
			}
		}
		scentences = null;
		scentenceInfos = null;
		if(sprite_Script != null){
			for(int i=0;i<sprite_Script.length;i++){
				sprite_Script[i] = null;
			}
		}
		if(tile_Script != null){
			for(int i=0;i<tile_Script.length;i++){
				tile_Script[i] = null;
			}
		}
		sprite_Script = null;
		tile_Script = null;
		ownTeam.dispose();
		ownTeam = null;
		for(int i=0;i<mateDatas.length;i++){
			mateDatas[i] = null;
		}
		mateDatas = null;
		player = null;
		astar = null;
		recevMissions.removeAllElements();
		endMission = null;
		isRunSPS = false;
		
		playerID = 0;
		isLevel = false;
		weatherType = 0;
		isUp = true;
		moveNum = 0;
		wtImage = null;
		
		isFaiX = false;
		setFaiXiType = 0;
		drawFaiXType = 0;
		reIsFaiX = false;
		faiXiType = 0;
		
		
		System.gc();
		CCanvas.waitAnyTime(20);
	}
	
	public void UnLevelRES(){
		// Unlike deleteRES, this disposes each animation. It also needs selArmImage to hold at
		// least two entries.
		AnimationDispose(faiXiSpr.ani);
		faiXiSpr.ani = null;
		faiXiSpr = null;
		
		AnimationDispose(playerAni);
		playerAni = null;
		playerAniRe = null;
		if (animation != null) {
			for (int i = 0; i < animation.length; i++) {
				AnimationDispose(animation[i]);
				animation[i] = null;
			}
		}
		animation = null;
		if (sprites != null) {
			sprites.removeAllElements();
		}
		sprites = null;
		AnimationDispose(faceAni);
		faceAni = null;
		mapImage = null;
		selArmImage[0] = null;
		selArmImage[1] = null;
		selArmImage = null;
		selMImage1 = null;
		selMImage2 = null;
		if (map != null) {
			map.dispose();
		}
		map = null;
		if (scentences != null) {
			for (int i = 0; i < scentences.length; i++) {
				scentences[i] = null;
				scentenceInfos[i] = null;
			}
		}
		scentences = null;
		scentenceInfos = null;
		if(sprite_Script != null){
			for(int i=0;i<sprite_Script.length;i++){
				sprite_Script[i] = null;
			}
		}
		if(tile_Script != null){
			for(int i=0;i<tile_Script.length;i++){
				tile_Script[i] = null;
			}
		}
		sprite_Script = null;
		tile_Script = null;
		ownTeam.dispose();
		ownTeam = null;
		for(int i=0;i<mateDatas.length;i++){
			mateDatas[i] = null;
		}
		mateDatas = null;
		player = null;
		astar = null;
		recevMissions.removeAllElements();
		endMission = null;
		isRunSPS = false;
		
		playerID = 0;
		isLevel = false;
		weatherType = 0;
		isUp = true;
		moveNum = 0;
		wtImage = null;
		
		isFaiX = false;
		setFaiXiType = 0;
		drawFaiXType = 0;
		reIsFaiX = false;
		faiXiType = 0;
		
		System.gc();
		CCanvas.waitAnyTime(20);
	}
	
	public void DrawLoadBar(Graphics g, int loadNum, int loadSize){
		try{
			if(loadImage1 == null){
				loadImage1 = CCanvas.createImage("/l1");
				loadImage2 = CCanvas.createImage("/l2");
				DataInputStream in = new DataInputStream(DeviceManager.device.getResourceAsStream("/info_bin.data"));
				try{
					byte size = in.readByte();
					int num = CCanvas.random(2, 0, (int )size);
					for(int i=0;i<size;i++){
						String str = in.readUTF();
						if(i == num){
							loadInfo = "小提示：" + str;
							break;
						}
					}
					in.close();
				}catch(IOException e){}
			}
			int w = loadImage1.getWidth();
			int h = loadImage1.getHeight();
			// The division runs first and is truncated. With w = 200 and loadSize = 3, each step
			// is 66, so the last step (loadNum 2) gives 198, shown as 99%. A loadSize of 0 throws,
			// and the catch below skips the frame.
			int measure = w / loadSize * (loadNum + 1);
			// The clamp keeps the filled part within the bar when loadNum + 1 exceeds loadSize.
			if(measure > w){
				measure = w;
			}
			g.setColor(0x181818);
			g.fillRect(0, 0, SCREEN_W, SCREEN_H);
			g.setColor(0xFFFFFF);
			int value = measure * 100 / w;
			String str = value + "%";
			g.drawString(str, (SCREEN_W >> 1) - 10, (SCREEN_H >> 1) - 50, ANCHOR);
			if(loadImage1 != null){
				int x = (SCREEN_W >> 1) - (w >> 1);
				int y = (SCREEN_H >> 1) - 20;
				CCanvas.drawImage(g, loadImage1, x, y, ANCHOR);
				if(measure > 0){
					CCanvas.drawRegion(g, loadImage2, 0, 0, measure, h, 0, x, y, ANCHOR);
				}
				y += FONT_HIGHT + loadImage1.getHeight();
				int length = loadInfo.length();
				// The tip is wrapped every FONT_ROW_SIZE characters. Full lines start at x = 15,
				// and the last partial line is centred using half its character count times
				// FONT_WIDTH.
				for(int i=0;i<length;i+=FONT_ROW_SIZE){
					if(i + FONT_ROW_SIZE <= length){
						g.drawString(loadInfo.substring(i, i + FONT_ROW_SIZE), 15, y, ANCHOR);
					}else{
						g.drawString(loadInfo.substring(i, length), (SCREEN_W >> 1) - (length - i) / 2 * FONT_WIDTH, y, ANCHOR);
					}
					y += FONT_HIGHT;
				}
			}
			CCanvas.waitAnyTime(20);
		}catch(Exception e){}
	}
	
	public void DisposeLoadBarImage(){
		loadImage1 = null;
		loadImage2 = null;
		loadInfo = "";
		System.gc();
		CCanvas.waitAnyTime(10);
	}

	@Override
	public void run() {
		while (is_Running) {
			// This busy-waits INTERVAL ms before each frame, so one frame takes at least INTERVAL
			// plus the frame's own work.
			long startTime = System.currentTimeMillis();
			long spaceTime = startTime + INTERVAL;
			while (spaceTime > System.currentTimeMillis()) {
				Thread.yield();
			}
			
			if(isSMS){
				// -6:左软键 -7:右软键
				if(isKeyPrCode(-6)){
					SMS.is_soft_left = true;
				}else if(isKeyPrCode(-7)){
					SMS.is_soft_right = true;
				}else if(isKeyPrCode(Canvas.UP)){
					SMS.is_up = true;
				}else if(isKeyPrCode(Canvas.DOWN)){
					SMS.is_down = true;
				}else if(isKeyPrCode(Canvas.FIRE)){
					SMS.is_fire = true;
				}
				sms.tick();
				// Keys are cleared after the SMS screen takes them, so the same press does not
				// also reach KeyPressedAI below.
				CCanvas.gameKeyReCode = 0;
				CCanvas.keyReCode = 0;
				CCanvas.gameKeyPrCode = 0;
				CCanvas.keyPrCode = 0;
			}
			
			flush();
			KeyPressedAI();
			KeyReleasedAI();
			
			// Key states last exactly one frame.
			CCanvas.gameKeyReCode = 0;
			CCanvas.keyReCode = 0;
			CCanvas.gameKeyPrCode = 0;
			CCanvas.keyPrCode = 0;
		}
		// This runs only once is_Running turns false. It stops music and quits the MIDlet from the
		// game thread.
		backMusic.bass_stop();
		MainMIDlet.instance.Quit();
	}

	public void flush() {
	
		repaint();
		serviceRepaints();
	}
	
	/**
	 * This blocks the calling thread by spinning with yield instead of sleeping.
	 */
	public static void waitAnyTime(long time) {
		long startTime = time + System.currentTimeMillis();
		while (startTime > System.currentTimeMillis()) {
			Thread.yield();
		}
	}
	
	public void KeyDown(){
		if(player.measure == 0){
			player.DIR = (byte)pressedAction;
		}
		PlayerMove(player);
	}
	
	public void AstarMove(){
		if(player == null){return;}
		if(player.measure == 0){
			ao = null;
			if(astar != null){
				// The next step is taken from index size - 2. When fewer than two entries remain,
				// the path is finished.
				int size = astar.pathList.getSize() - 2;
				if(size >= 0){
					 ao = (AstarObject )astar.pathList.getElement(size);
					AstarMove(player,ao.Row, ao.Col, size);
				}
				else{
					// When the path ends, action 3, 4 or 5 is switched back to 0, 1 or 2
					// respectively.
					if(player.actionIndex == 3){
						player.actionIndex = 0;
					}else if(player.actionIndex == 4){
						player.actionIndex = 1;
					}else if(player.actionIndex == 5){
						player.actionIndex = 2;
					}
					astar = null;
				}
			}
		}
		if(ao != null){
			AstarMove(player);
		}
		else{
			astar = null;
		}
	}
	
	public void RunScript(){
		// Only one script runs at a time. No new one is looked up while one is active.
		if(script != null){return;}
		int i=0;
		for(;i<sprites.getSize();i++){
			Sprite spr = (Sprite )sprites.getElement(i);
			if(spr.SPRITE_TYPE == 4){continue;}
			if(spr == CCanvas.player || !spr.isVisible){continue;}
			if(spr.gsPlayer){continue;}
			// 精灵在主角上下左右或同一格
			if(((player.ROW - 1 == spr.ROW && player.COL == spr.COL) || 
				(player.ROW + 1 == spr.ROW && player.COL == spr.COL) || 
				(player.ROW == spr.ROW && player.COL - 1 == spr.COL ) ||
				(player.ROW == spr.ROW && player.COL + 1 == spr.COL) || 
				(player.ROW == spr.ROW && player.COL == spr.COL)) && spr.scriptID != -1){
				script = sprite_Script[spr.scriptID];
				gameStatus = 8;
				// randMusic must hold at least three entries.
				temp = randMusic[new Random().nextInt(3)];
				faiXiType = 1;
				// Type 6 sprites start their script, but neither side is turned and ssc is not
				// set.
				if(spr.SPRITE_TYPE == 6){
					break;
				}
				ssc = spr;
				// Turning only happens for animations with at least six actions. A sprite changes
				// action only if that action has more than one frame, and type 3 sprites never
				// turn. Left and right share action 2 and differ by SPRITE_TRAN_TYPE.
				if(spr.ani.actions.length >= 6){
					if(player.ROW - 1 == spr.ROW && player.COL == spr.COL){
						if(spr.SPRITE_TYPE != 3){
							if(spr.ani.actions[0].length > 1){
								spr.SPRITE_TRAN_TYPE = 0;
								spr.actionIndex = 0;
							}
						}
						player.SPRITE_MOVE_TYPE = 0;
						player.actionIndex = 1;
					}else if(player.ROW + 1 == spr.ROW && player.COL == spr.COL){
						if(spr.SPRITE_TYPE != 3){
							if(spr.ani.actions[1].length > 1){
								spr.SPRITE_TRAN_TYPE = 0;
								spr.actionIndex = 1;
							}
						}
						player.SPRITE_MOVE_TYPE = 0;
						player.actionIndex = 0;
					}else if(player.ROW == spr.ROW && player.COL - 1 == spr.COL){
						if(spr.SPRITE_TYPE != 3){
							if(spr.ani.actions[2].length > 1){
								spr.SPRITE_TRAN_TYPE = 0;
								spr.actionIndex = 2;
								}
						}
						player.SPRITE_TRAN_TYPE = 1;
						player.actionIndex = 2;
					}else if(player.ROW == spr.ROW && player.COL + 1 == spr.COL){
						if(spr.SPRITE_TYPE != 3){
							if(spr.ani.actions[2].length > 1){
								spr.SPRITE_TRAN_TYPE = 1;
								spr.actionIndex = 2;
							}
						}
						player.SPRITE_TRAN_TYPE = 0;
						player.actionIndex = 2;
					}
				}
				break;
			}
		}
		
		
		// Tile scripts are checked only when the sprite loop ran to the end without a match.
		if(i == sprites.getSize()){
			for(int n=0;n<tile_Script.length;n++){
				if(player.ROW == tile_Script[n].Tile_Row && player.COL == tile_Script[n].Tile_Col){
					// O_VAR_NUM 0 means the tile script has no condition. Otherwise var[O_VAR_NUM]
					// must equal O_VAR_VALUE.
					if(var[tile_Script[n].O_VAR_NUM] == tile_Script[n].O_VAR_VALUE && tile_Script[n].O_VAR_NUM != 0){
						script = tile_Script[n];
						gameStatus = 8;
						temp = randMusic[new Random().nextInt(3)];
						faiXiType = 1;
					}else if(tile_Script[n].O_VAR_NUM == 0){
						script = tile_Script[n];
						gameStatus = 8;
						temp = randMusic[new Random().nextInt(3)];
						faiXiType = 1;
					}
					// The search stops at the first tile script on the player's cell, even if its
					// condition failed.
					break;
				}
			}
		}
	}
}
