package com.cylazo.hxmg;

import android.widget.ImageButton;
import java.util.Hashtable;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Most fields here are static and so shared by every instance. Instance fields below belong to
 * whichever object is running.
 */
public class CCanvas extends Canvas implements Runnable {
	/**
	 * Shorts, so each value must stay within -32768 to 32767. The screen is 480 by 320.
	 */
	public static short SCREEN_W = 480, SCREEN_H = 320, INTERVAL = 25, SCREEN_TIME = 250, SCREEN_MEASURE = 20;
	public static int ANCHOR = 0;
	public static String[] AP = null;
	
	/**
	 * 88 and 89 lie outside the 1 to 14 range of the GS_ states below. They must stay distinct
	 * from every other GS_ value, since all are compared against the same gameStatus.
	 */
	public static final byte GS_SPLASH1 = 88 // 状态
				, GS_SPLASH2 = 89; // 状态2
	/**
	 * Starts at 1, which is GS_LOG.
	 */
	public static byte gameStatus = 1, oldGameStatus;
	public static byte GS_SS_TYPE = 1, FONT_ROW = 2, FONT_ROW_SIZE = 36;
	/**
	 * Null until assigned. Static code that reads it must run after that assignment.
	 */
	public static CCanvas canvas = null;
	public static byte FONT_WIDTH = 0, FONT_HIGHT = 0;
	public static Map map = null;
	public static boolean b_Move = false ;
	public static int gameKeyPrCode = 0, keyPrCode = 0;
	public static int gameKeyReCode = 0, keyReCode = 0;
	public static boolean b_Released = true;
	public static boolean updataActorAI = false;	

	// ////////////////////////////////////////////////////////////////////////////////////////////

	public static short mapX = 0,
			mapY = 0;
	public static Sprite player = null;
	public static byte playerID = 0;

	public static Image[] menuImage = null;
	public static Image infoImage = null;
	public static Image mBackImage = null;
	public static Image selMImage1 = null;
	public static Image selMImage2 = null;
	public static boolean isFaiX = false;
	public static byte drawFaiXType = 0,
			faiXiType = 0;

	public static Music backMusic = new Music();
	public static byte musicIndex = 1;
	
	static boolean softleft = false, softright = false;
	public static Random god = new Random();
	
	public static byte battleData = 1;
	
	public static Music wMusic = null;
	public static int wVol = 0;
	public static short maxTime = 0;
	public static short alpha = 0;
	static Random random = new Random(System.currentTimeMillis());

	// ////////////////////////////////////////////////////////////////////////////////////////////

	public static boolean gototitle = false;
	public static int smsID = 0;
	public static Image musicControl = null;
	public static Image musicBack = null;
	public static Image[] musicImg = null;
	public static boolean isMusic = false;
	public static Image okImage = null;
	public static Image exitImage = null;
	public static byte setMusicType = 0;

	/**
	 * Nine slots, indexes 0 to 8, all null until filled.
	 */
	static Image[] bt = new Image[9];

	/**
	 * Four flags, indexes 0 to 3, all false at start.
	 */
	public static boolean[] dirpressed = new boolean[4];

	/**
	 * Player and scroll speed share the value 8, twice the NPC speed of 4.
	 */
	public static final byte 	NPC_MOVE_SPEED = 4,
								PLAYER_MOVE_SPEED = 8,
								SCROOL_MOVE_SPEED = 8;

	/**
	 * RecordStore finds stores by name. Changing this string means data stored under the old name
	 * is no longer reached through this constant.
	 */
	public static final String RMS_NAME = "HXMG-RPG-1";

	// 脚本命令
	private static final byte SS_DELAY = 1, SS_SAY = 2, SS_SHOWMESSAGE = 3, SS_BACKSHOWMESSAGE = 4,
							SS_MOVEGOTO = 5, SS_SCROLLGOTO = 6, SS_BACKIN = 7, SS_BACKOUT = 8,
							SS_SHOTSCREEN = 9, SS_LOADMAP = 10, SS_GETMISSION = 11, SS_ENDMISSION = 12,
							SS_CHOICE = 14, SS_ADDOBJECT = 15, SS_ADDELEMENT = 16, SS_GAMEEND = 19,
							SS_DOACTION = 21, SS_SENDSMS = 24, SS_BATTLE = 29, SS_ADDMATE = 32,
							SS_DELMATE = 33, SS_ADDSPNPC = 35, SS_SETBOXSTATUS = 36, SS_ADDFACE = 37,
							SS_SETACTION = 39, SS_FLASH = 48, SS_SETOPEN = 52, SS_SETVAR = 53,
							SS_INSHOP = 55, SS_INSAVE = 56, SS_ASTARMOVE = 59, SS_SETWATHER = 60,
							SS_SETSPRITEVIS = 61, SS_SETSPRRC = 62, SS_SETMISSIONINFO = 63, SS_DDACTION = 64,
							SS_SETDIR = 65, SS_SETBATTLE = 67, SS_SBACTION = 68, SS_SETROLEID = 69,
							SS_SETMUSIC = 70, SS_RETREAT = 71, SS_SETFAIXI = 72, SS_VARADD = 73,
							SS_VARLOWER = 74;

	static int rsId = 0;

	private RecordStore rs;
	public static boolean SoundOnOff;
	public boolean isSplash;
	public boolean flag_music;
	
	public Image img_splash1,img_splash2;
	public int state_splash;
	public boolean splash1,splash2;

	
	
	String str0 = "激活游戏";
	String str1 = "购买1000精华";
	String str2 = "购买3000精华";
	String str3 = "购买5000精华";
	
	String str_GamePay0 = "激活正版游戏，迎接全新挑战，需花费3.99元，更多精彩等待着你！";
	String str_GamePay1 = "立即获得1000精华（可兑换高级道具）,并送1000金币,资费1.99元";
	String str_GamePay2 = "立即获得3000精华（可兑换高级道具），并送3000金币，资费3.99元";
	String str_GamePay3 = "立即获得5000精华（可兑换高级道具），并送10000金币，资费5.99元";


	// ////////////////////////////////////////////////////////////////////////////////////////////////
	
	public  static int isLive;
	public static boolean isJS = false; //暂停状态返回的是否为结束战斗

	// ////////////////////////////////////////////////////////////////////////////////////////////////
	// 玩家经验升级
	public  int roleup = 10;
	public  boolean E6 = true;
	public  int time=0;
	public  int temp = 0;
	public  boolean isDrawOnceTiShi;//注册提示
	public  Image imgxiaoguo;
	public  int xiaoguox,xiaoguoy;
	public  int drawLevelUpTime;
	public  boolean LevelUpMore = false;
	public  Image logo1,img_x,m_circle,img_jx,m_page,MenuWenZi,m_x,img_lingqu,LevelUp;
	Image img_menu;
	public  Image isDrawTiShi,img_tc,FailBuy,OverBuy,SuccessBuy,HaveMoney,HaveRelive,HaveJH,ShopNum,ShopInformation;
	public  Image img_lq,img_lq2,img_lb1,img_lb2,img_lb3, BackMainMenu, ShopBg, DJUpThreeTiShi, Skip, GameSoundOff, GameMenu, pause;
	public  Image[] img_help;
	Image JianTou,bt0,bt1,bt2,img_more,img_shop,MainMenu,MainHelp,
	img_State, GameShop, ShopChoice;
	public  Image ButtonShop1, MoneyShopTitle, imgRain;
	public  Image[] HelpMap;
	MyButton ButtonAsk, ButtonBack, ButtonFly, ButtonShop, ButtonState, ButtonSure, ButtonTrue;
	ImageButton ad;
	DraggedImage dragged;
	QYHelp qyhelp;
	public  int IsDrawOpenSaveTime = 0;
	public  int DJUpThreeTiShiDrawTime = 0,TiShiTime = 0;
	public  int TempState = 0;
	/**
	 * Long is a boxed type and starts as null. Unboxing it into a long, or doing arithmetic on it
	 * before it is assigned, throws NullPointerException.
	 */
	public   Long totalTime;
	/**
	 * Three images, indexes 0 to 2, all null until loaded.
	 */
	public   Image[] imgtubiao = new Image[3];//tubiao
	public boolean  isDrawInformation,IsdrawOpenSaveText,NotSaveGame,IsJHShop,IsSJShop,IsMoneyShop,IsEightYuanJH,IsSixYuanJH,IsFourYuanJH,IsTwoYuanJH,IsWeaponEquipment,IsManEquipment,IsGrilEquipment,BuyJSDJ,IsBuyJSDJ,IsBuyFlyDJ,IsBuyUpThreeDJ,IsBuyMoneyDJ,IsBuySaveDJ,IsBuyReliveDJ,IsBuyDoubleExpDJ,StartSkip,DrawDJUpThreeTiShi,OpenSave,DoubleEXP,isJBB,isFirstEnter,is_tubiao,isDialog,isSuccess,showjh;
	public int Myindex,SaveName,ShopState,MoreJH,cartton,k,l,t,t1,state;
	public byte lastStatus;
	public int pressedTwoYuanJH,pressedFourYuanJH,pressedSixYuanJH,pressedEightYuanJH,pressedBuyJH,preesedMoneyShop,pressedJHShop,pressedBuyJSDJ
			   ,pressedBuyFlyDJ,pressedBuyUpThreeDJ,pressedBuyMoneyDJ,pressedBuySaveDJ,pressedBuyReliveDJ,pressedBuyDoubleExpDJ,pressedSJShop
			   ,	pressedWeaponEquipment,pressedManEquipment,pressedGrilEquipment;
	public SMS sms,sms_att,sms_fai,sms_level,sms_live,sms_upExp,sms_upLevel;
	public String[] str_system;
	public int[] randMusic;
	
	// ////////////////////////////////////////////////////////////////////////////////////////////////
	// 剧情UI
	// 剧情脚本状态(0为脚本结束，1为脚本处理,2为对话处理)
	public  byte scriptStatus = 0;
	public String sayName = "", // 说话者名字
	say = "";// 说话内容
	public  short num = 0, // 下一段文字的起始位置
	fontSize = 0, // 字体大小（根据全局变量和窗口大小计算得出）
	fontIndex = 0;

	public  Animation sayHeadAni = null, faceAni = null;
	
	/**
	 * Four RGB colours without an alpha byte, indexes 0 to 3.
	 */
	public  int[] fontColor = { 0xffffff, 0xe97002, 0xf6ba00, 0xf90007 };
	/**
	 * 255 slots, so valid indexes run from 0 to 254. Each entry is a byte and holds -128 to 127.
	 * All entries start at 0.
	 */
	public  byte[] var = new byte[255];
	/**
	 * Same 0 to 254 index range as var. Every entry here and in chestOpen starts false.
	 */
	public  boolean[] open = new boolean[255];
	public  boolean[] chestOpen = new boolean[255];
	public Font s_Font = null;
	public  Animation[] animation = null;
	public ArrayList sprites = null;
	public  Script[] sprite_Script = null;
	public Script[] tile_Script = null;
	public String[] scentences = null;
	public  short[][] scentenceInfos = null;
	public Mission[] missions = null;
	/**
	 * ArrayList is not imported from java.util, so it resolves to a class of this package. A
	 * single-type import of java.util.ArrayList would take precedence for every ArrayList field in
	 * this class. This list is created up front, while the two below start as null and must be
	 * assigned before use.
	 */
	public ArrayList recevMissions = new ArrayList();
	public ArrayList reSupMissions = null;
	public ArrayList reSubMissions = null;
	public Mission endMission = null;
	public  boolean drawMissionLose = false;
	public  boolean drawMissionWin = false;
	public  boolean drawMateUpLevel = false;
	public  byte selMULIndex = 0;
	public  byte level = 0;
	public  boolean isLevel = false;
	public byte loadNum = 0;
	public boolean is_Running = true;
	public int pressedAction = 0; // 模拟事件的精灵号
	public Astar astar = null;
	public AstarObject ao = null;
	/**
	 * Hashtable throws NullPointerException on a null key or value, so nothing can be stored here
	 * as null. Its methods are synchronized.
	 */
	public  Hashtable resImages = new Hashtable(),
			resNums = new Hashtable();
	public Mate[] mateDatas = null;
	public  Good[] goodDatas = null;
	public Arm[] armDatas = null;
	public OwnTeam ownTeam = null;
	public Monster[] monsterDatas = null;
	public Skill[] skillDatas = null;
	public BSprite[] bSpriteDatas = null;
	public Battle battle = null;
	public  boolean drawRighMenu = false; // 动作菜单可画
	public  boolean drawSystemMenu = false;
	public  boolean drawDMap = false;
	/**
	 * Seven entries, indexes 0 to 6.
	 */
	public  String[] rigMenuInfo = {"状 态", "装 备", "背 包", "队 伍", "任 务", "地 图", "系 统" };
	public  byte selLMIndex = 0;
	/**
	 * Four entries, indexes 0 to 3. systemMenuInfo2 holds eight, indexes 0 to 7.
	 */
	public  String[] systemMenuInfo = {"返回游戏", "游戏存档", "游戏读档", "返回主菜单"};
	public String[] systemMenuInfo2 = {"双倍经验", "腾云驾雾", "连升三级", "游戏设置", "游戏帮助", "游戏存档", "游戏读档", "返回菜单"};
	public byte selSMIndex = 0;
	public  boolean drawMissionUI = false; // 任务显示界面可画
	public  boolean drawMissionInfo = false; // 任务详细信息界面可画
	public byte selSupMissIndex = 0; // 选中主线任务的编号
	public  byte selSupMS = 0, selSupME = 0;
	public byte selSubMissIndex = 0; // 选中支线任务的编号
	public  byte selSubMS = 0, selSubME = 0;
	public  boolean drawSUI = false; // 存档界面
	public  boolean drawLUI = false; // 读档界面
	public  byte drawLUINull = 5;
	public  byte selSLUI = 1; // 选中读/存档
	/**
	 * saveTime, isSave, saveLevel and saveImages each hold three entries, indexes 0 to 2. Changing
	 * the number of save slots means changing all four lengths.
	 */
	public String[] saveTime = { "", "", "" };
	public  boolean[] isSave = new boolean[3];
	public byte[] saveLevel = new byte[3];
	public Image[] saveImages = new Image[3];
	public  boolean drawHelp = false;
	public  boolean drawAbout = false;
	public  boolean drawSetInfo = false;
	public  boolean drawMateStatus = false;
	public  boolean drawOwnTeam = false;
	public  boolean drawArmUI = false;
	public  boolean drawSelArmUI = false;// 显示选中装备的界面
	public  boolean drawSelAOk = false;
	public  boolean drawSelAErr = false; // 武器组队失败界面，并隐藏其他界面
	public  byte selRoleIndex = 0;
	public byte selRSIndex = 0;
	public byte selREIndex = 0;
	public  byte selArmType = 0;
	public ArrayList uArmLists = null;
	public Image[] selArmImage = null;
	
	/**
	 * Five entries, indexes 0 to 4.
	 */
	public String[] selAMInfo = {"武器", "头盔", "盔甲", "饰品", "护腿"};
	public Sprite battleSprite = null;
	public  boolean isRunSPS = false;
	
	public Image[] titleImg = null;
	public Image menuSelImage = null;
	public  byte[] titleMenu; // 标题菜单
	public  short titleMX = 0;
	public  byte selTMIndex = 0;
	
	// 战场相关
	public  boolean drawBackpack;
	public  boolean drawGood;
	public  boolean drawIsGoodNo;
	public  boolean drawArm;
	public  byte selGoodIndex;
	public  byte goodStart;
	public  byte goodEnd;
	public  boolean drawSelMateGood;
	public  boolean drawSelMGOk;
	public  byte selArmIndex;
	public  byte armStart;
	public  byte armEnd; // 控制选择装备的起始，结束标记
	public  short drawInfoY;
	public  byte selSXTIndex, sxtStart, sxtEnd;
	public byte uArmIndex;
	public  byte uArmStart,
			uArmEnd;
	public  Sprite doactionSprite; //切换地图时的地图精灵，最后清空
	public  byte doactionNum; //地图精灵的编号
	
	public String missionInfo; //系统自己提示的任务信息
	public  byte dmcID; //加入地图精灵的NPC的ID = byte到0到100
	public  boolean isDrawMI; //可画出系统任务信息
	
	public  byte isDrawAlterType; //是否画出警告或者选择提示,0为不画任何信息，1为警告，2为选择
	public  boolean isBackIn; //判断返回户型的按键是否按下
	public  short drawBackH;
	
	public  int haveMenoy;
	public  int yaoMenoy;//读档是的玩家金钱
	public  int souMenoy;
	public Image logoImage;
	public  byte logoNum;
	public  boolean isCG;
	public CG cg;
	public  byte dMapID; //地图列表的选择的地图ID
	public  byte titleStatus;
	public  short title1Y, title2Y,titleW;
	int menuBw,menuBh,menuBx,menuBy,SCREEN_ZX;
	public  short ZDT_GOOD_NUM;
	public  boolean reIsFaiX;
	public  byte setFaiXiType; //设置的刷新界面类型
	public  Image[] imgsms;
	public  boolean isSMS;
	public  short[] tX,tY;
	public  byte[] tXS,tYS;
	/**
	 * Boxed like totalTime, so it is null until assigned and must not be unboxed before that.
	 */
	public  Long startTime;
	public  int shiwTime;
	public  Long currentTime;
	public  boolean isStart;
	public  int page;
	public  boolean IsDraw;
	public  Image[] help;
	public  String[] str_help;
	public  int[][] indexXY ;
	public int[] menuSize;
	
	public int scriptsize;
	boolean drawIsOk; //可画菜单
	
	int weatherType;
	boolean isUp;
	byte moveNum ;
	public  short[] wX;
	public  short[] wY; //天气位置
	public  byte drawMNT;//メニュ-为低功能画图
	public  short drawMNMeasure; //菜单移动因子
	Image wtImage;
	
	public  boolean isFlash=false; //是否启动闪屏
	byte flashType; //闪屏类型,0:消失至最大，再出现;1:从出现到消失;2:出现到最大
	public  byte[] menuMeasure;
	public  boolean isMenu; //true为主菜单，false为游戏菜单
	public  byte menuMove; //动画，不是图片帧
	public boolean DrawRect = false;
	
	int dMapX,dMapY;
	
	public  boolean b_Back = false;
    int pX,pY;
    
    public  byte drawMissType;//0,不画，1为支线，2为主线，3为结束
    public  byte armInfoY;
    
	public Image shopImage;
	byte selShopX;
	String[] aboutUI;
	String[] helpInfo;
	public  int meY;
	                        
    byte delayNum = 0; //延时时间
	public boolean isSbAction = false; //是否是战斗时按到了人物信息按钮
	public  byte flashNum=0; //闪屏的帧数
	byte scriptMissType; //脚本设置的命令类型：1：获得任务。0：完成任务
	public byte addObjID;
	public  boolean isMissionInfo = false; //压下list后是否可画任务该是选择,因为确定有脚本可用
	byte sayHIndex, //头像帧
			sayHDelay,//延时
			sayHDealyID; //延时精灵
	public ArrayList seAl = null; //选择命令
	public byte selAlIndex = 0; 
	public  boolean isChoiceYes;
    public  boolean isExPlayer;
	Image gameEndImg;
	
	short bmY;
	public String[] bMS;
	public  short endBMY;
	
	
	short mapId;
	String mapName;
	byte  pActIndex,// 哪个精灵执行传送动作
		  pTranType;// 0为直接传送，1为x1-y1,2为x1-y2,3 x2-y1,4 x2-y2

	short px,
		  py;
	byte pRow,
		 pCol;
	
	public Image mapImage;
	public  int xMapX,yMapY,pSX,pSY;
	public  boolean map_Back = false;
	 public  byte  loadOnceNum; //读取的编号
	
	
	
	Sprite faiXiSpr;
	Animation playerAni;
	Animation playerAniRe;
	public Image loadImage1,loadImage2;
	public String loadInfo;
	
	/**
	 * 主线脚本的条件类，有子脚本提供接口来添加
	 * 
	 */
	Script script;
	short index;
	Sprite ssc;
	
	boolean b_Command=false; 	
	int moveScrollX,moveScrollY; //移动的总坐标
	byte moveScrollXType,moveScrollYType; //上移。右移时+1，下移，左移时-1
	
	public boolean isSOTAlert=false,
					isSOTOk=false,
					isSetOwnTeam=false; //是否可设置上阵
	public String sotInfo; //警告信息
	
	public String[] mapNames;
	public byte[][]mapInfos;
	public  int[] dmx,dmy,lineX1,lineY1,lineX2,lineY2;
	public byte selMapIndex=0;
	public boolean drawDMapAlert=false;
	public byte selMapIndex1=0;
	public byte lSelMI;
	public byte selMapIndex2=0;
	public  byte infoIndex; //地图传送对话的类型：0表示上楼，1表示下楼
	boolean isSuper;
	byte[] pRC ;
	short[] pXY;
	byte[] spI ; //完成任务后会删除的NPC们的类型
	public byte battleType ; //战斗类型
	public byte battleScriptID ; //战斗后的脚本
	int PoiX,PoiY;

	public Sprite exSprite;
 public  byte shopID; //商店的ID
 public String shopName; 
 public byte selShopIndex;
 public byte shopStart,shopEnd; 
 public byte[]shopIndexs,shopSizes,goodSizes,armSizes;
 public byte drawShopType; 
 public byte shopActType;
 
 public String alertStr; //警告信息
 public boolean isAlert=false,isYes=false,isEditer=false; //改名是编辑器在显示
 public boolean isShopOk=false,isShop=false;
 
 public Image[] imgSound;
 
 int ActionJianTou;
	public int IsTouch;
	public int[] GameShopX;
	public int GameShopY;
	public int[] ShopChoiceX;
	public String[] ShopText;
	public int ShopChoiceY,Choice;
	public Image[] ShopBgIcon,ShopBgTitle,BuyJH,JHShop,MoneyShop;
	public boolean IsBuyJH;
	public Image[] TwoYuanJH,FourYuanJH,SixYuanJH,EightYuanJH,JHShopTitle,JHShopExplain,BuyReliveDJ,BuyMoneyDJ,BuyUpThreeDJ,BuyDoubleExpDJ,BuyFlyDJ,BuySave,BuyJS,DJShopTitle,DJShopExplain,DJShop,WeaponEquipment,ManEquipment,GrilEquipment;
	public Image[] MoneyShopExplian,ShopWZ,MoneyShopWZ;
	public String str_jilu;
	/**
	 * Every state shares the one byte gameStatus with GS_SPLASH1 and GS_SPLASH2, so a new state
	 * needs a code not already taken. Codes 1 to 14, 88, 89 and 100 are in use.
	 */
	public  static final byte GS_LOG = 1, // 状态
				GS_TITLE = 2, 				
				GS_CG = 3,
				GS_MENU = 4,
				GS_LOADONCERES = 5, // 加载单个资源
				GS_LOADRES  = 6, // 状态
				GS_PLAYING = 7,		
				GS_SCRIPT = 8 			
				,GS_BATTLE = 9
				,GS_SHOP = 10
				,GS_MAP = 11
				,GS_SCREENSHOTS = 12
				,GS_PAUSE = 13
				,GS_GAMESHOP = 14				
				,GS_HELPMAP = 100;

}
