package com.cylazo.hxmg;

import cn.cmgame.billing.api.GameInterface;
import java.util.Hashtable;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Game canvas that levels up mates, starts battles, loads and frees map resources in stages, and
 * turns touches into button presses and key codes.
 */
public class CCanvas extends Canvas implements Runnable {

	public static int smsID = 0;

	public int state_splash;
	public Image img_jx;
	public byte lastStatus;

	public int ShopState;
	public Image img_lb1,img_lb2,img_tc;
	public boolean isDialog; 

	//当前屏幕和锚
	public static short SCREEN_W = 480;
	public static int ANCHOR = 0;

	public static byte gameStatus = 1;//游戏状态
	public byte scriptStatus = 0;//剧本状态 
	public short num = 0;

	public static CCanvas canvas = null;

	//场景相关
	public static Map map = null;//地图对象
	public static short mapX = 0,mapY = 0;

	//主角
	public static Sprite player = null;
	static boolean softleft=false;
	static boolean  softright=false;
	public Animation faceAni = null;
	public Animation[] animation = null;

	//动画和图片等存放空间
	public Hashtable resImages = new Hashtable();//图片
	/**
	 * Counts are stored as Byte, so one path can have at most 127 users before the count wraps.
	 */
	public Hashtable resNums = new Hashtable();//使用图片个数

	//我的队伍
	public OwnTeam ownTeam = null;

	//所有的武功
	public Skill[] skillDatas = null;

	public Battle battle = null;

	//帮助
	public boolean drawHelp = false;
	QYHelp qyhelp;

	static Random random = new Random(System.currentTimeMillis());

	//方向键按下状态
	public static boolean[] dirpressed = new boolean[4];

	MyButton ButtonAsk;
	MyButton ButtonBack;
	MyButton ButtonFly;
	MyButton ButtonShop;
	MyButton ButtonState;
	MyButton ButtonSure;
	MyButton ButtonTrue;

	public boolean is_tubiao;

	public Image[] selArmImage = null;

	//战斗攻击的NPC
	public Sprite battleSprite = null;

	public Image mapImage;
	//菜单
	public Image menuSelImage = null;	

	Animation playerAni;
	
	public boolean DrawRect;

	/**
	 * Raises a mate by one level only, when exp has reached yaoExp. If DrawRect is set, the level
	 * is capped at 100. miJiAdd, bJiAdd, sPiAdd and sJiAdd must be non-zero, or the divisions
	 * below throw.
	 */
	public void MateUpLevel(Mate mate) {

		if (!DrawRect || mate.level <= 100) {
			if (mate.exp >= mate.yaoExp) {
				// upLevel counts level-ups in a row and is reset to 0 on the first call that finds
				// too little exp.
				mate.upLevel += 1;
				mate.level++;

				int i = 0;
				// Equipment is taken off before the growth step and put back after it, so the
				// percentage formulas work on stats without arm bonuses.
				for (i = 0; i < mate.mateArms.length; i++) {
					if (mate.mateArms[i] != null) {
						ownTeam.delMateArm(mate, mate.mateArms[i]);
					}
				}

				// Growth is level times rate over 100, e.g. level 10 with hpAdd 50 adds 5 life.
				mate.life += mate.level * mate.hpAdd / 100;
				System.out.println(mate.life + "," + mate.hpAdd);
				mate.lifeValue = mate.life;
				mate.drawLifeValue = 50;

				mate.mp += mate.level * mate.mpAdd / 100;
				mate.mpValue = mate.mp;
				mate.drawmpValue = 50;

				mate.pAttD += mate.level * mate.pAttDAdd / 100;
				mate.pAttU += mate.level * mate.pAttUAdd / 100;

				mate.pf += mate.level * mate.fyAdd / 100;
				mate.miji += mate.miji * 10 / mate.miJiAdd;
				mate.bJi += mate.bJi / mate.bJiAdd;
				mate.sPi += mate.sPi / mate.sPiAdd * 5 / 100;
				mate.sJi += mate.pf / mate.sJiAdd * 1 / 100;

				for (i = 0; i < mate.mateArms.length; i++) {
					if (mate.mateArms[i] != null) {
						ownTeam.addMateArm(mate, mate.mateArms[i]);
					}
				}

				// Ends up holding the name of the last skill learned or upgraded at this level, or
				// "" if none. Skills with senJiLevel 0 are skipped.
				mate.standSkills = "";
				if (mate.skills != null) {//技能处理

					for (i = 0; i < mate.skills.length; i++) {
						Skill skill = mate.skills[i];
						if (skill.senJiLevel != 0) {

							if (mate.level >= skill.level && skill.isAtt == false) {
								mate.standSkills = skill.name;
								skill.isAtt = true;
							}else if (skill.isAtt == true && mate.level >= skill.senJiLevel) {		
								// ulSID indexes skillDatas, so it must be inside that array.
								mate.skill[i]=skill.ulSID;
								mate.standSkills = skillDatas[skill.ulSID].name;	
							}
						}
					}
				}
				// Adds the exp needed for the next level to yaoExp; leftover exp carries over.
				ExpUP(mate);//升级后计算下级所需经验
			}else {
				mate.upLevel = 0;			
			}
		}
	}

	//角色的升级所需的经验
	public void ExpUP(Role role) {

		int Exp;

		Exp = ((role.level * role.level - 1) * (role.level * 100000 / 218))/1000
		+ 60;//计算所需经验的公式

		System.out.println("Exp:"+Exp);

		role.yaoExp += Exp;

		// The chain of modulos leaves only the last decimal digit, e.g. 12345 -> 5.
		if(Exp >= 10000){
			Exp = Exp % 10000;
		}
		if(Exp >= 1000){
			Exp = Exp % 1000;
		}
		if(Exp >= 100){
			Exp = Exp % 100;
		}
		if(Exp >= 10){
			Exp = Exp % 10;
		}

		// Pads by 10 minus the last digit; a last digit of 0 still adds 10. Level 1 gets no
		// padding.
		if(role.level != 1){
			role.yaoExp += (10 - Exp);
		}

		System.out.println("YaoExp:"+role.yaoExp);

	}

	/**
	 * Does nothing if a battle already exists, but it still clears battleSprite and resets the
	 * player action.
	 */
	public void BattleStart(short batNum) {
		if (battle == null) {

			gameStatus = 9;

			ArrayList m = new ArrayList();
			for (int i = 0; i < ownTeam.mate.getSize(); i++) {
				Mate mate = (Mate) ownTeam.mate.getElement(i);
				if (mate.isAddMate && mate.isSel) {
					// At most three selected mates fight; extra selected mates are deselected.
					if (m.getSize() >= 3) {
						mate.isSel = false;
					} else {
						m.addElement(mate);
					}
				}
			}
			// If none are selected, the first team member is forced in, whether or not isAddMate
			// is set. An empty team gives an empty mates array.
			if (m.getSize() == 0 && ownTeam.mate.getSize() > 0) {
				Mate mate = (Mate) ownTeam.mate.getElement(0);
				mate.isSel = true;
				m.addElement(mate);
			}
			Mate[] mates = new Mate[m.getSize()];
			for (int i = 0; i < mates.length; i++) {
				mates[i] = (Mate) m.getElement(i);
			}
			m.removeAllElements();

			battle = new Battle(mates, batNum);//每次战斗都会创建一个实例

			if (battleSprite != null) {
				battleSprite.isVisible = false;
				battleSprite.visNum = random(2, 1, 2) * 60000;

				// 由怪物的动作推出它的朝向
				int dir = 6;
				if (battleSprite.actionIndex == 0 || battleSprite.actionIndex == 3) {
					dir = 6;
				} else if (battleSprite.actionIndex == 1 || battleSprite.actionIndex == 4) {
					dir = 1;
				} else if (battleSprite.actionIndex == 2 || battleSprite.actionIndex == 5) {
					if (battleSprite.SPRITE_TRAN_TYPE == 0) {
						dir = 5;
					} else if (battleSprite.SPRITE_TRAN_TYPE == 1) {
						dir = 2;
					}
				}

				// Same facing as the enemy: the ROW/COL comparison decides which side attacks
				// first. Crossing facings: own attack. Facing the enemy or an unknown code:
				// neither side, isRunTime.
				switch (CCanvas.player.DIR) 
				{
				case 1:
					if (dir == 1) {
						if (CCanvas.player.ROW > battleSprite.ROW) {
							//偷袭成功
							battle.isOwnAttack = true;
						} else {
							//被偷袭
							battle.isEnemyAttack = true;
						}
					} else if (dir == 2 || dir == 5) {
						battle.isOwnAttack = true;
					} else {
						battle.isRunTime = true;
					}
					break;

				case 2:
					if (dir == 2) {
						if (CCanvas.player.COL > battleSprite.COL) {
							battle.isOwnAttack = true;
						} else {
							battle.isEnemyAttack = true;
						}
					} else if (dir == 1 || dir == 6) {
						battle.isOwnAttack = true;
					} else {
						battle.isRunTime = true;
					}
					break;

				case 5:
					if (dir == 5) {
						if (CCanvas.player.COL < battleSprite.COL) {
							battle.isOwnAttack = true;
						} else {
							battle.isEnemyAttack = true;
						}
					} else if (dir == 1 || dir == 6) {
						battle.isOwnAttack = true;
					} else {
						battle.isRunTime = true;
					}
					break;

				case 6:
					if (dir == 6) {
						if (CCanvas.player.ROW < battleSprite.ROW) {
							battle.isOwnAttack = true;
						} else {
							battle.isEnemyAttack = true;
						}
					} else if (dir == 2 || dir == 5) {
						battle.isOwnAttack = true;
					} else {
						battle.isRunTime = true;
					}
					break;
				}

			}else {
				battle.isRunTime = true;
			}
			if (battle.isOwnAttack) {
				battle.info = "偷袭成功";
			} else if (battle.isEnemyAttack) {
				battle.info = "被偷袭";
			} else {
				battle.isRunTime = true;
			}
		}
		battleSprite = null;

		// 还原主角动作，保持方向
		if      (CCanvas.player.actionIndex == 3)  CCanvas.player.actionIndex = 0;
		else if (CCanvas.player.actionIndex == 4)  CCanvas.player.actionIndex = 1;
		else if (CCanvas.player.actionIndex == 5)  CCanvas.player.actionIndex = 2;
	}

	//释放地图资源
	public void UnLoadMapRes() {
		for(int i=0;i<map.imgPath.length;i++){//释放地图tile

			map.images[i] = null;

			byte num=0;
			if(resNums.containsKey(map.imgPath[i])){
				num = ((Byte)resNums.get(map.imgPath[i])).byteValue();
				num--;
			}
			if(num<=0){
				resImages.remove(map.imgPath[i]);
				resNums.remove(map.imgPath[i]);	
			}else{
				Byte bNum = new Byte(num);
				resNums.put(map.imgPath[i],bNum);
			}
			
			//释放缓冲区
			map.mapBufferImage = null;
			map.map_g = null;	
		}
		for(int i=0;i<animation.length;i++){
			Animation ani = animation[i];
			for(int n=0;n<ani.imagePath.length;n++){
				ani.images[n] = null;
				byte num=0;
				if(resNums.containsKey(ani.imagePath[n])){
					num = ((Byte)resNums.get(ani.imagePath[n])).byteValue();
					num--;
				}
				if(num<=0){
					resImages.remove(ani.imagePath[n]);
					resNums.remove(ani.imagePath[n]);
				}else{
					Byte bNum = new Byte(num);
					resNums.put(ani.imagePath[n],bNum);
				}
			}
		}
		AnimationDispose(faceAni);//释放头像
		AnimationDispose(playerAni);//释放主角
		mapImage = null;
		selArmImage[0] = null;
		selArmImage[1] = null;
		selArmImage = null;

		menuSelImage = null;

		int size = ownTeam.mate.getSize();
		for (int i=0;i<size;i++) {
			Mate m = (Mate)ownTeam.mate.getElement(i);
			m.nameImage = null;
			// Head images of selected mates are kept; name images are always dropped.
			if (!m.isSel) {
				m.headImage = null;
			}
		}

		System.gc();
		CCanvas.waitAnyTime(20);
	}

	/**
	 * Loads one stage per call (index 1..5), draws the bar out of 6 and moves battle.loadIndex on,
	 * so battle must be non-null. Stage 2 draws with the tiles from stage 1.
	 */
	public void LoadMapRES(Graphics g,int index) {
		DrawLoadBar(g,index,6);
		switch (index) {
		case 1:
			//创建地图瓦片
			for(int i=0;i<map.imgPath.length;i++){
				if(!resImages.containsKey(map.imgPath[i])){
					Image img = createImage("/"+map.imgPath[i]);
					resImages.put(map.imgPath[i],img);
					//记录瓦片
					map.images[i] = img;
					
					Byte num = new Byte((byte)1);
					resNums.put(map.imgPath[i],num);
				}else {
					Image img = (Image)resImages.get(map.imgPath[i]);
					map.images[i] = img;
					
					byte num = ((Byte)resNums.get(map.imgPath[i])).byteValue();
					num++;
					Byte bNum = new Byte(num);
					resNums.put(map.imgPath[i],bNum);
				}
			}
			battle.loadIndex = 2;
			break;

		case 2:
			map.mapBufferImage = Image.createImage(map.MAP_BI_W,map.MAP_BI_H);
			map.map_g = map.mapBufferImage.getGraphics();		
			{
				map.map_g.setColor(0);
				map.map_g.fillRect(0,0,map.MAP_BI_W,map.MAP_BI_H);
				map.ifUpdateBg = true;
				map.forceCam = true;
				map.paint(mapX,mapY,CCanvas.ANCHOR);
			}
			battle.loadIndex = 3;
			break;

		case 3:
			//创建动画图片
			for(int i=0;i<animation.length;i++){
				Animation ani = animation[i];
				for(int n=0;n<ani.imagePath.length;n++){
					if(!resImages.containsKey(ani.imagePath[n])){
						Image img = createImage("/"+ani.imagePath[n]);
						resImages.put(ani.imagePath[n],img);
						ani.images[n] = img;
						
						Byte num = new Byte((byte)1);
						resNums.put(ani.imagePath[n],num);
					}else {
						Image img = (Image)resImages.get(ani.imagePath[n]);
						ani.images[n] = img;
						
						byte num = ((Byte)resNums.get(ani.imagePath[n])).byteValue();
						num++;
						Byte bNum = new Byte(num);
						resNums.put(ani.imagePath[n],bNum);
					}
				}
			}
			// No break here: stage 3 runs into stage 4, and loadIndex ends at 5.
			battle.loadIndex = 4;
			//继续创建头像
		case 4:
			LoadAnimation(faceAni,"face.dat");//创建角色头像动画
			LoadAnimation(playerAni,"m_s0_1.dat");//创建主角
			//创建背景
			mapImage = createImage("/map");
			selArmImage = new Image[2];
			selArmImage[0] = createImage("/selArm_" + 1);
			selArmImage[1] = createImage("/selArm_" + 2);

			menuSelImage = createImage("/menu-4");
			battle.loadIndex = 5;
			break;

		case 5:
			int size = ownTeam.mate.getSize();
			for (int i=0;i<size;i++) {
				Mate m = (Mate)ownTeam.mate.getElement(i);
				if (m.headImage == null) {
					m.headImage = createImage("/ph-" + (m.sprite.headID+1));
				}
				if (m.nameImage == null) {
					m.nameImage = createImage("/pn_" + (m.sprite.headID+1));
				}
			}
			battle.loadIndex = 6;
			break;

		default:
			break;
		}

	}

	int PoiX;
	int PoiY;
	public int IsTouch;

	public int getX() {
		return PoiX;
	}

	public int getY() {
		return PoiY;
	}

	/**
	 * On a hit inside the strict bounds, the stored point is set to -1, so one tap triggers only
	 * one button.
	 */
	public boolean PressedPoi(int x, int y, int width, int height) {
		boolean bl = false;
		if (getX() >= 0 && getY() >= 0) {
			if (getX() > x && getX() < x + width) {
				if (getY() > y && getY() < y + height) {
					PoiX = -1;
					PoiY = -1;
					bl = true;
				}
			}
		}
		return bl;
	}


	@Override
	protected void pointerDragged(int x, int y) {		
		if (drawHelp) {
			if (qyhelp != null) {
				qyhelp.pointerDragged(x, y);
			}
		}	
			// The pad is handled only while dragging in gameStatus 7 with IsTouch 2. The pad area
			// is x 0..120, y 200..320.
			if(gameStatus==7&&IsTouch == 2){

				// 拖出方向键区域时松开所有方向
				if (x < 0 || (x >120 || y < 200 || y > 320)) {
					dirpressed[0] = false;
					dirpressed[1] = false;
					dirpressed[2] = false;
					dirpressed[3] = false;

					keyReleased(-1);
					keyReleased(-2);
					keyReleased(-3);
					keyReleased(-4);
					Mokey.MOxyReleased();	
					return;
				}

				switch (Mokey.getMOxyDragged(1,x,y)) {
				case 0:
					dirpressed[0] = false;
					dirpressed[1] = false;
					dirpressed[2] = false;
					dirpressed[3] = false;

					keyReleased(-1);
					keyReleased(-2);
					keyReleased(-3);
					keyReleased(-4);
					Mokey.MOxyReleased();
					
					break;

				// Each direction presses its key and releases the other three, so diagonal input
				// never happens.
				case 1:
					dirpressed[0] = true;
					dirpressed[1] = false;
					dirpressed[2] = false;
					dirpressed[3] = false;

					MykeyPressed(-1);
					keyReleased(-2);
					keyReleased(-3);
					keyReleased(-4);
					
					System.out.println("1");
					
					break;

				case 2:
					dirpressed[1] = true;
					dirpressed[0] = false;
					dirpressed[2] = false;
					dirpressed[3] = false;

					MykeyPressed(-2);
					keyReleased(-1);
					keyReleased(-3);
					keyReleased(-4);
					
					System.out.println("2");
					
					break;

				case 3:
					dirpressed[2] = true;
					dirpressed[1] = false;
					dirpressed[0] = false;
					dirpressed[3] = false;

					MykeyPressed(-3);
					keyReleased(-2);
					keyReleased(-1);
					keyReleased(-4);

					System.out.println("3");
					
					break;

				case 4:
					dirpressed[3] = true;
					dirpressed[1] = false;
					dirpressed[2] = false;
					dirpressed[0] = false;

					MykeyPressed(-4);
					keyReleased(-2);
					keyReleased(-3);
					keyReleased(-1);
					
					System.out.println("4");
					
					break;
					
				}
			}
	}

	/**
	 * getPointer includes the edges; setPointer excludes them.
	 */
	public boolean getPointer(int i,int j,int x,int y,int w,int h) {
		boolean flag=false;
		if (i>=x && i<=x+w && j>=y && j<=y+h) {
			flag=true;
		}
		return flag;
	}

	
	public boolean setPointer(int i,int j,int x,int y,int w,int h) {
		boolean flag=false;
		if (i>x && i<x+w && j>y && j<y+h) {
			flag=true;
		}
		return flag;
	}
	
	@Override
	protected void pointerPressed(int x, int y) {
		System.out.println("gameStatus ="+gameStatus );
		System.out.println("scriptStatus ="+scriptStatus );

		// Branches are exclusive and tried in this order. On the purchase screen the first tap on
		// the button only arms it, and the second tap restores lastStatus and buys.
		if(gameStatus==88){
			if (state_splash == 0 && getPointer(x, y, 350, 280, img_jx.getWidth(), img_jx.getHeight())) {
				state_splash=1;
			} else if(state_splash == 1 && getPointer(x, y, 350, 280, img_jx.getWidth(), img_jx.getHeight())) {
				smsID=0;
				gameStatus = lastStatus;
				MainMIDlet.instance.buy(canvas.str0,canvas.str_GamePay0);//点击购买
			}
		} else if (gameStatus==2 && setPointer(x,y,SCREEN_W - 42 - 10 -10 - 42 - 10 - 42, 5, 42, 42)) {
			GameInterface.viewMoreGames(MeteoroidActivity.instance);
		} else if (gameStatus==14 && ShopState == 1
				&& setPointer(x,y,SCREEN_W - img_lb1.getWidth(), 0, img_lb1.getWidth(), img_lb2.getHeight())) {
			isDialog = true;
		} else if(isDialog){
			// Dialog positions use fixed 480x320 rather than SCREEN_W. Both the buy and close
			// checks run on every tap.
			if (setPointer(x,y,(480-img_tc.getWidth())/2+28,(320-img_tc.getHeight())/2+130,110,40)) {	
				System.out.println("552200");
				smsID = 5;
				MainMIDlet.instance.buy("", "");

				System.out.println("550022");

			}
			if (setPointer(x,y,(480 - img_tc.getWidth())/2 + 270, (320 - img_tc.getHeight())/2 + 8, 35, 35)) {
				isDialog=false;
			} 
		} else {
			// Stored for PressedPoi to poll later.
			PoiX = x;
			PoiY = y;

			if(ButtonBack!=null){
				ButtonBack.PointerPressed(x,y);
			}
			if(ButtonTrue!=null){
				ButtonTrue.PointerPressed(x,y);
			}
			if(ButtonState!=null){
				ButtonState.PointerPressed(x,y);
			}
			if(ButtonShop!=null){
				ButtonShop.PointerPressed(x,y);
			}
			if(ButtonAsk!=null){
				ButtonAsk.PointerPressed(x,y);
			}
			if(ButtonSure!=null){
				ButtonSure.PointerPressed(x,y);
			}
			if(ButtonFly!=null){
				ButtonFly.PointerPressed(x,y);
			}
			
			if(drawHelp){
				if(qyhelp!=null){
					qyhelp.pointerPressed(x,y);
				}
			}				
			// Unlike dragging, this pad check does not look at gameStatus.
			if(IsTouch == 1||IsTouch == 2){

				// 点在方向键区域外时松开所有方向
				if (x < 0 || x > 120||( y < 200 || y > 320)) {			
					dirpressed[0] = false;
					dirpressed[1] = false;
					dirpressed[2] = false;
					dirpressed[3] = false;
					
					keyReleased(-1);
					keyReleased(-2);
					keyReleased(-3);
					keyReleased(-4);
					
					Mokey.MOxyReleased();
					return;
				}

				switch (Mokey.getMOxyPressed(x,y)) {
				case 0:
					dirpressed[0] = false;
					dirpressed[1] = false;
					dirpressed[2] = false;
					dirpressed[3] = false;

					keyReleased(-1);
					keyReleased(-2);
					keyReleased(-3);
					keyReleased(-4);
					Mokey.MOxyReleased();
					
					break;

				case 1:
					dirpressed[0] = true;
					dirpressed[1] = false;
					dirpressed[2] = false;
					dirpressed[3] = false;

					MykeyPressed(-1);
					keyReleased(-2);
					keyReleased(-3);
					keyReleased(-4);

					System.out.println("1");
					
					break;

				case 2:
					dirpressed[1] = true;
					dirpressed[0] = false;
					dirpressed[2] = false;
					dirpressed[3] = false;

					MykeyPressed(-2);
					keyReleased(-1);
					keyReleased(-3);
					keyReleased(-4);

					System.out.println("2");
					
					break;

				case 3:
					dirpressed[2] = true;
					dirpressed[1] = false;
					dirpressed[0] = false;
					dirpressed[3] = false;

					MykeyPressed(-3);
					keyReleased(-2);
					keyReleased(-1);
					keyReleased(-4);

					System.out.println("3");
					
					break;

				case 4:
					dirpressed[3] = true;
					dirpressed[1] = false;
					dirpressed[2] = false;
					dirpressed[0] = false;

					MykeyPressed(-4);
					keyReleased(-2);
					keyReleased(-3);
					keyReleased(-1);

					System.out.println("4");
					
					break;
				}
			}
		}
	}

	@Override
	protected void pointerReleased(int x,int y) {
		// Ends drag handling until the next press sets IsTouch again.
		IsTouch = 0;
		if (drawHelp) {
			if (qyhelp != null) {
				qyhelp.pointerReleased(x,y);
			}
		}
		if(ButtonBack!=null){
			ButtonBack.PointerReleased(x,y);
		}
		if(ButtonTrue!=null){
			ButtonTrue.PointerReleased(x,y);
		}
		if(ButtonState!=null){
			ButtonState.PointerReleased(x,y);
		}
		if(ButtonShop!=null){
			ButtonShop.PointerReleased(x,y);
		}
		if(ButtonAsk!=null){
			ButtonAsk.PointerReleased(x,y);
		}
		if(ButtonSure!=null){
			ButtonSure.PointerReleased(x,y);
		}
		if(ButtonFly!=null){
			ButtonFly.PointerReleased(x,y);
		}
		
		// Every case releases all four keys; touches outside the pad release nothing here, but
		// MOxyReleased still runs.
		switch (Mokey.getMOxyPressed(x, y)) {
		case 1:
			keyReleased(-1);
			keyReleased(-2);
			keyReleased(-3);
			keyReleased(-4);
			break;
		case 2:
			keyReleased(-2);
			keyReleased(-1);
			keyReleased(-3);
			keyReleased(-4);
			break;
		case 3:
			keyReleased(-3);
			keyReleased(-2);
			keyReleased(-1);
			keyReleased(-4);
			break;
		case 4:
			keyReleased(-4);
			keyReleased(-2);
			keyReleased(-3);
			keyReleased(-1);
			break;
		}
		Mokey.MOxyReleased();
		is_tubiao = false;
		// A tap not consumed by PressedPoi before release is dropped.
		PoiX = -1;
		PoiY = -1;
		softright=false;
		softleft=false;
	}
	
}
