package com.cylazo.hxmg;

import cn.cmgame.billing.api.GameInterface;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

public class CCanvas extends Canvas implements Runnable{
    
	/**
	 * These are static, so each CCanvas construction replaces them for every user of the class.
	 * They stay null until a constructor has run.
	 */
	public static Image okImage = null;
    public static Image exitImage = null;
	
    /**
     * Values are menu item ids in display order, so an entry's position can differ from its id
     * (position 2 holds 4).
     */
    public byte[] titleMenu = {0,1,4,2,3,5}; // 首页菜单
    public short titleMX = 0;
    public byte selTMIndex = 0;
    public boolean drawBackpack = false;//是否绘制背包
    public boolean drawGood = true;//是否绘制道具
    public boolean drawIsGoodNo = false;//是否道具不足
    public boolean drawArm = false;//是否绘制装备界面
    public byte selGoodIndex = -1;
    public byte goodStart = 0;
    public byte goodEnd = 0;
    public boolean drawSelMateGood = false;//选择道具
    public boolean drawSelMGOk = false;
    public byte selArmIndex = -1;
    public byte armStart = 0;
    public byte armEnd = 0;

    public short drawInfoY = -3;
    public byte selSXTIndex = -1;
    public byte sxtStart = 0;
    public byte sxtEnd = 0;
    public byte uArmIndex = -1;
    public byte uArmStart = 0;
    public byte uArmEnd = 0;

    public Sprite doactionSprite = null;
    public byte doactionNum = 0;
    public String missionInfo = "";
    public byte dmcID = 0;
    public boolean isDrawMI = false;//是否绘制任务提示
    public byte isDrawAlterType = 0;
    public boolean isBackIn = false;
    public short drawBackH = 0;
    public int haveMenoy = 0;
    public int yaoMenoy = 0;
    public int souMenoy = 0;
    public Image logoImage = null;
    public byte logoNum = 0;
    public boolean isCG = false;
    public CG cg = null;
    public byte dMapID = 0;//大地图ID 默认0
    public byte titleStatus = 0;

    public short title1Y = 0;
    public short title2Y = 0;
    public short titleW = 0;

    int menuBw = 200; //菜单宽度
    int menuBh = 300; //菜单高度
    int menuBx = 0;
    int menuBy = 0;
    int SCREEN_ZX = 0;

    public short ZDT_GOOD_NUM = 100;

    public boolean reIsFaiX = false;
    public byte setFaiXiType = 0;//设置飞天类型

    public Image[] imgsms = new Image[3];
    public boolean isSMS = false;
    public short[] tX = null;
    public short[] tY = null;
    public byte[] tXS = null;
    public byte[] tYS = null;
	
	/**
	 * A boxed Long. Comparing it with another Long using == compares references, so use equals or
	 * longValue().
	 */
	public Long startTime = 0L;
	public int shiwTime = 300000;

	public Long currentTime = 0L;
	public boolean isStart = false;
	
	//游戏帮助page
	public int page = 0;
	public boolean IsDraw=false;
	
	public Image[] help = new Image[4];
	/**
	 * Four help pages, the same count as the help image array.
	 */
	public String[] str_help = {"初期剧情介绍：\n"+
    		"灵隐山道上，一头苍鹰扑向一条通体洁白的小蛇，恰逢面善心慈的许公子赶到，赶走了苍鹰。白蛇感恩，遂决定后世报恩......山中岁月容易过，世上繁华已千年。白素贞经过一千余年修炼，终于蜕尽蛇身，得以化做人形，本欲往峨嵋山继续修炼，但经观音大士指点，方忆起人间还有一段尘缘未了，于是携青蛇一同来到西湖边......",
    		"操作说明：\n"+
						"普通界面：\n"+
    					"触摸左下角方向键可控制角色移动；\n"+
    					"触摸右上商店图标可以调出购买各种特殊功能和特殊道具的商城界面；\n"+
    					"触摸右上菜单图标可以调出系统菜单，系统菜单中包括显示人物状态、使用物品、切换装备、显示队伍信息、查看世界地图、存档读档和调出帮助信息界面等功能；\n"+
    					"触摸右下“？”图标可以提示玩家当前主线剧情的任务要求；\n"+
    					"触摸右下“√”图标可以去所面对的NPC进行对话。\n"+
    				"战斗界面操作分为三步：\n"+
    				     "1.触摸左下角方向键选定角色，并触摸右下角“√”图标确定所需操作角色；\n"+
    				     "2.触摸方向键选择人物执行的动作，包括“技能”、“攻击”、“防御”和“物品”,并触摸右下角“√”图标确定所需执行的动作种类；\n"+
    				     "3.触摸左下方向键，在列表中选择需要使用的技能（或者是道具），并触摸右下角“√”确定。\n",
    				"注意事项：\n"+
    					"1.触摸右上方商城图标可以进入商城购买金钱、原地复活道具、双倍经验道具、飞行坐骑等等；\n"+
    					"2.使用腾云驾雾后，不能在有障碍的地方着地，可尝试在空旷的地方着地；\n"+
    					"3.危机四伏的险地往往放置着神兵利器；\n"+
    					"4.在不知道如何进行后续剧情时，可以触摸右下“？”图标查看任务提示；\n"+
						"5.技能的威力会随人物等级提升而加强，也会受到人物属性的影响；\n"+
						"6.完成支线任务往往是快速升级和寻宝的有效途径。\n",
    				"[游戏关于]\n"+
    					"游戏名称：古剑传奇-斩妖除魔\n"+
    					"公司名称：示例游戏公司\n"+
    					"客服电话：00000000000\n"+
    					"客服邮箱：support@mail.example"  };

	/**
	 * 25 entries, each holding x then y.
	 */
	public int[][] indexXY = { { 281, 48 }, { 233, 50 }, { 253, 101 },
			{ 270, 150 }, { 14, 102 }, { 108, 40 }, { 178, 40 }, { 102, 182 },
			{ 132, 182 }, { 161, 182 }, { 191, 182 }, { 270, 152 }, { 281, 100 },
			{ 21, 104 }, { 0, 43 }, { 140, 24 }, { 73, 56 }, { 239, 47 },
			{ 280, 48 }, { 280, 83 }, { 280, 131 }, { 77, 137 }, { 121, 137 },
			{ 165, 137 }, { 205, 137 } };

	public int[] menuSize = { 5, 6, 3, 11 };

	public int state_splash = 0;
	public boolean flag_music = true;
	public int[] randMusic = { 0, 1, 3 };

	boolean drawIsOk = false;

	int weatherType = 0;//天气类型
	
	boolean isUp = true;
	byte moveNum = 0;
	public short[] wX = null;
	public short[] wY = null;
	
	public byte drawMNT = 1;
	public short drawMNMeasure = 0; 
	
	Image wtImage = null;
	
	public boolean isFlash = false;
	byte flashType = 0;
	public byte[] menuMeasure = null;
	
	public boolean isMenu = false;
	public byte menuMove = 0;
	
	public boolean DrawRect = false; //是否绘制边框
	
	/** 大地图坐标 */
	int dMapX = 0, dMapY = 0;
	
	/** 是否返回 */
	public boolean b_Back = true;

	int pX = 0, pY = 0;

	public byte drawMissType = 0;
	public byte armInfoY = 0;

	public Image shopImage = null;

	byte selShopX = 0;

	String[] aboutUI = { "郑和之不可思议", "的南洋",
			"版本号：1.0.0", "开发商：示例工作室",
			"发行：示例发行商", "客服电话：", "000-00000000",
			"客服邮箱：", "service@publisher.example" };
	String[] helpInfo = { "", "游戏操作：",
			"方向键上：向上移动",
			"方向键下：向下移动",
			"方向键左：向左移动",
			"方向键右：向右移动", "确定键：确定",
			"触摸左下角：弹出菜单/确定",
			"触摸右下角：属性菜单/返回",
			"触摸游戏中卷轴图标：", "查看当前任务",
			"触摸游戏中飞图标：", "腾云驾雾" };

	public int meY = 0;

	byte delayNum = 0;
	
	public boolean isSbAction = false;


	public byte flashNum = 0;

	/** 地图事件类型 */
	byte scriptMissType = 0x00;

	public byte addObjID = 0;
	
	public boolean isMissionInfo = false;

	byte sayHIndex = 0;
	byte sayHDelay = 0;
	byte sayHDealyID = 1;

	public ArrayList seAl = new ArrayList();

	/** 确定提示选择是与否 */
	public byte selAlIndex = 0;
	/** 选择标志 */
	public boolean isChoiceYes = true;

	/** 是否显示额外玩家 */
	public boolean isExPlayer = true;
	Image gameEndImg = null;
	short bmY = 0;
	public String[] bMS = null;

	public short endBMY = 0;// 结尾滚动

	short mapId = 0;
	/** 地图名称 */
	String mapName = "";

	byte pActIndex = 0;
	byte pTranType = 0x00;

	short px = 0, py = 0;
	byte pRow = 0, pCol = 0;

	/** 地图背景 */
	public Image mapImage = null;
	/** 地图对象显示偏移 */
	public int xMapX = 0;
	public int yMapY = 0;
	/** 主角X,Y */
	public int pSX = 0;
	public int pSY = 0;

	public boolean map_Back = true;

	public byte loadOnceNum = 0;

	Sprite faiXiSpr = null;

	/** 玩家动画 */
	Animation playerAni = null;
	Animation playerAniRe = null;

	public Image loadImage1 = null;
	public Image loadImage2 = null;

	public String loadInfo = "";

	/** 脚本 */
	Script script = null;
	/** 当前执行脚本行 */
	short index = 0;

	/** 脚本Sprite */
	Sprite ssc = null;

	boolean b_Command = false;

	/** 地图对象移动 */
	int moveScrollX = 0, moveScrollY = 0;
	byte moveScrollXType = 0, moveScrollYType = 0;

	public boolean isSOTAlert = false;
	public String sotInfo = "";
	public boolean isSOTOk = false;

	public boolean isSetOwnTeam = false; //是否设置自己的队伍

	public String mapNames[] = null;
	public byte[][] mapInfos = null;
	public int[] dmx = null; //大地图地图点X
	public int[] dmy = null; //大地图地图点Y
	public int[] lineX1 = null; //路线点X1
	public int[] lineY1 = null; //路线点Y1
	public int[] lineX2 = null; //路线点X2
	public int[] lineY2 = null; //路线点Y2
	public byte selMapIndex = 0;
	public boolean drawDMapAlert = false; //大地图提示框

	public byte selMapIndex1 = 0;
	public byte lSelMI = 0;
	public byte selMapIndex2 = 0;
	public byte infoIndex = 0;

	boolean isSuper = false;

	byte[] pRC = null;
	short[] pXY = null;
	byte[] spI = null;

	public byte battleType = 0;
	public byte battleScriptID = -1;
	int PoiX = -1;
	int PoiY = -1;

	public Sprite exSprite = null;

	public byte shopID = 0;
	public String shopName = "";
	public byte selShopIndex = -1;
	public byte shopStart = 0;
	public byte shopEnd = 0;
	public byte[] shopIndexs = null;
	public byte[] shopSizes = null;
	public byte[] goodSizes = null;
	public byte[] armSizes = null;
	public byte drawShopType = 0;

	public byte shopActType = 0;

	public String alertStr = "";
	public boolean isAlert = false;
	public boolean isYes = true;
	public boolean isEditer = false;
	
	public  boolean isShopOk = false;

	public int Choice = 1;

	/**
	 * Builds the canvas in a fixed order: shop fields and image slots, the shared ok/exit images,
	 * game start, saved player data, splash, title and save slots, and last the billing activation
	 * check.
	 */
	public CCanvas() {
		isShop = false;
		imgSound = new Image[2];
		ActionJianTou = 0;
		IsTouch = 0;
		// GameShopX and ShopChoiceX each hold five x positions, one per slot. GameShopY and
		// ShopChoiceY give the single y value shared by each set.
		GameShopX = new int[] { 31, 118, 203, 289, 375 };
		GameShopY = 116;
		ShopChoiceX = new int[] { 39, 125, 210, 295, 381 };
		// Six strings: five item descriptions, then a sixth short line.
		ShopText = new String[] {
				"获得1000金币，神兵利器任你选购!",
				"死亡后直接原地复活，挑战强者时的必备之物。",
				"永久获得双倍经验，享受极速升级的乐趣!",
				"获得五色祥云，永享飞行功能，穿越一切障碍，无视所有怪物。纵横三界，笑傲江湖!",
				"瞬间提升人物3个等级，得道飞升只在片刻之间!" ,
				"以购买此道具"
		};
		ShopChoiceY = 121;
		//商店
		ShopBgIcon = new Image[3];
		ShopBgTitle = new Image[3];
		BuyJH = new Image[4];
		JHShop = new Image[4];
		MoneyShop = new Image[4];
		IsBuyJH = true;
		TwoYuanJH = new Image[4];
		FourYuanJH = new Image[4];
		SixYuanJH = new Image[4];
		EightYuanJH = new Image[4];
		JHShopTitle = new Image[4];
		JHShopExplain = new Image[4];
		BuyReliveDJ = new Image[4];
		BuyMoneyDJ = new Image[4];
		BuyUpThreeDJ = new Image[4];
		BuyDoubleExpDJ = new Image[4];
		BuyFlyDJ = new Image[4];
		BuySave = new Image[4];
		BuyJS = new Image[4];
		DJShopTitle = new Image[7];
		DJShopExplain = new Image[7];
		DJShop = new Image[4];
		WeaponEquipment = new Image[4];
		ManEquipment = new Image[4];
		GrilEquipment = new Image[4];
		MoneyShopExplian = new Image[4];
		ShopWZ = new Image[3];
		MoneyShopWZ = new Image[4];
		str_jilu = "gxz_jilu";

		okImage = createImage("/ok");
		exitImage = createImage("/exit");
		
		GameStart();
		rms_player_read();
		
		initSplash();
		
		initLB();

		InitTitle();

		LoadOpenSave();

		// Runs before the activation flag check.
		MeteoroidActivity.instance.isLoadJH();
		// Any exception here is printed and swallowed, so construction still completes. If the
		// flag query itself throws, SMS_START is left unchanged.
		try {
			if (GameInterface.getActivateFlag("001")) {
				// Set before saveJH is called, so the save runs with SMS_START already at 1. When
				// the flag is not set, the constructor writes nothing here.
				MeteoroidActivity.instance.SMS_START = 1;
				MeteoroidActivity.instance.saveJH();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
