package com.cylazo.hxmg;

import android.widget.ImageButton;
import cn.cmgame.billing.api.GameInterface;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import org.meteoroid.core123.DeviceManager;

/**
 * Most fields here are static and so shared by every instance. Instance fields below belong to
 * whichever object is running.
 */
public class CCanvas extends Canvas implements Runnable {
	// SCREEN_W: 屏幕宽度
	// SCREEN_H: 屏幕高度
	// SCREEN_W, SCREEN_H: 屏幕的宽度和长度
	// SCREEN_W: 屏幕宽
	// SCREEN_W: 画面宽
	// SCREEN_H: 画面高
	// INTERVAL: 每帧时间
	// SCREEN_W: 当前屏幕和锚
	// SCREEN_W: graphics objects
	/**
	 * Shorts, so each value must stay within -32768 to 32767. The screen is 480 by 320.
	 */
	public static short SCREEN_W = 480, SCREEN_H = 320, INTERVAL = 25, SCREEN_TIME = 250, SCREEN_MEASURE = 20;
	// 几个基本坐标的锚点
	//坐标语法
	// 全局锚点
	// 图片绘制锚点
	// 锚点
	// graphics attribute
	public static int ANCHOR = 0;
	// 路径
	public static String[] AP = null;
	
	/**
	 * 88 and 89 lie outside the 1 to 14 range of the GS_ states below. They must stay distinct
	 * from every other GS_ value, since all are compared against the same gameStatus.
	 */
	public static final byte GS_SPLASH1 = 88 // 状态
				, GS_SPLASH2 = 89; // 状态2
	// gameStatus: 界面状态
	// gameStatus: 游戏状态切换标志
	// gameStatus: 游戏状态
	// gameStatus: 游戏状态 8：执行脚本
	// gameStatus:
	/**
	 * Set from TempState when the shop hub is left.
	 */
	/**
	 * Starts at 1, which is GS_LOG.
	 */
	public static byte gameStatus = 1, oldGameStatus;
	// GS_SS_TYPE: 随机转换方式
	// FONT_ROW_SIZE: 每行字符数
	// FONT_ROW: 字符每页的行数
	// FONT_ROW_SIZE: 字符每行显示的个数
	// FONT_ROW: 游戏字体
	public static byte GS_SS_TYPE = 1, FONT_ROW = 2, FONT_ROW_SIZE = 36;
	// 自身指针
	//游戏主程序
	/**
	 * Null until assigned. Static code that reads it must run after that assignment.
	 */
	public static CCanvas canvas = null;
	// FONT_WIDTH: 字体的宽 高
	// FONT_WIDTH: 字符高度
	// FONT_WIDTH: 字库宽度
	// FONT_WIDTH: 一个字符的宽
	// FONT_HIGHT: 一个字符的高
	// FONT_HIGHT: 字符的高度
	public static byte FONT_WIDTH = 0, FONT_HIGHT = 0;
	// 地图数据
	// 地图
	//场景相关
	//地图对象
	/** 定义本地地图 */
	public static Map map = null;
	//方向是否移动
	//人物开始移动
	public static boolean b_Move = false ;
	// gameKeyPrCode: 游戏按下键
	// keyPrCode: 键按下值
	// gameKeyPrCode:
	/**
	 * 虚拟键盘
	 */
	//模拟键盘
	public static int gameKeyPrCode = 0, keyPrCode = 0;
	// gameKeyReCode: 游戏松开键
	// keyReCode: 键松开值
	// gameKeyReCode: 模拟键盘
	public static int gameKeyReCode = 0, keyReCode = 0;
	//按键是否抬起
	public static boolean b_Released = true;
	public static boolean updataActorAI = false;	

	// ////////////////////////////////////////////////////////////////////////////////////////////

	// mapX: 地图的位置
	// mapX: 地图x相对于屏幕的坐标
	// mapY: 地图y相对于屏幕的坐标
	public static short mapX = 0,
			mapY = 0;
	//玩家
	// 当前操作的精灵
	// 主角对象
	//人物
	//主角
	/**
	 * Modes 7 to 9 read the player's ROW/COL as the chase target or the row to keep clear of. map
	 * and player are static, so all canvases share one of each.
	 */
	public static Sprite player = null;
	// 当前操作精灵编号
	//人物ＩＤ，
	public static byte playerID = 0;

	//菜单图片
	public static Image[] menuImage = null;
	//信息图
	// 描述窗口边框
	public static Image infoImage = null;
	public static Image mBackImage = null;
	// 图片
	// 矩形框
	public static Image selMImage1 = null;
	// 矩形框
	public static Image selMImage2 = null;
	// 角色一起移动时的行为 true 为寻路 false直接移动
	//法喜
	public static boolean isFaiX = false;
	// drawFaiXType: 绘制飞仙类型
	// faiXiType: 进入飞仙类型
	// drawFaiXType: 当前NPC绘制的类型
	// faiXiType: 当前怪物和NPC对白执行的类型
	// faiXiType: 浮洗类型
	public static byte drawFaiXType = 0,
			faiXiType = 0;

	//背景音乐
	public static Music backMusic = new Music();
	// 播放哪首背景音乐
	public static byte musicIndex = 1;
	
	// softleft: 按键播放移动
	static boolean softleft = false, softright = false;
	public static Random god = new Random();
	
	public static byte battleData = 1;
	
	public static Music wMusic = null;
	public static int wVol = 0;
	//过场动画
	public static short maxTime = 0;
	public static short alpha = 0;
	/**
	 * The shared generator is seeded from the clock, so wandering choices differ between runs.
	 */
	static Random random = new Random(System.currentTimeMillis());

	// ////////////////////////////////////////////////////////////////////////////////////////////

	//跳转标记
	public static boolean gototitle = false;
	//支付点数
	public static int smsID = 0;
	public static Image musicControl = null;
	//背景图
	public static Image musicBack = null;
	public static Image[] musicImg = null;
	//记录音乐的暂停状态
	//判断音乐是否打开
	// 是否设置了背景音乐
	//是否开启音乐
	public static boolean isMusic = false;
	/**
	 * These are static, so each CCanvas construction replaces them for every user of the class.
	 * They stay null until a constructor has run.
	 */
	public static Image okImage = null;
	public static Image exitImage = null;
	public static byte setMusicType = 0;

	/**
	 * Nine slots, indexes 0 to 8, all null until filled.
	 */
	static Image[] bt = new Image[9];

	//方向键按下状态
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
	//游戏音效
	//声音开关
	/**
	 * True while music is off. Confirming in the settings screen flips it and starts or stops
	 * playback to match.
	 */
	public static boolean SoundOnOff;
	public boolean isSplash;
	//音乐开关
	public boolean flag_music = true;
	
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
	
	/**
	 * Relive count. The relive purchase adds 1, and the info panel shows it.
	 */
	public  static int isLive;
	public static boolean isJS = false; //暂停状态返回的是否为结束战斗

	// ////////////////////////////////////////////////////////////////////////////////////////////////
	// 玩家经验升级
	public  int roleup = 10;
	public  boolean E6 = true;
	public  int time=0;
	//音乐索引
	public  int mapMusic = 0;
	public  boolean isDrawOnceTiShi;//注册提示
	public  Image imgxiaoguo;
	public  int xiaoguox,xiaoguoy;
	public  int drawLevelUpTime;
	public  boolean LevelUpMore = false;
	public  Image logo1,img_x,m_circle,img_jx,m_page,MenuWenZi,m_x,img_lingqu,LevelUp;
	Image img_menu;
	public  Image isDrawTiShi,img_tc,FailBuy,OverBuy,SuccessBuy,HaveMoney,HaveRelive,HaveJH,ShopNum,ShopInformation;
	// pause: 暂停按钮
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
	//显示购买无忧存档提示时间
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
	// NotSaveGame: 是否显示购买无忧存档
	// IsdrawOpenSaveText: 是否显示购买无忧存档提示
	// DoubleEXP: DOUBLE EXP
	public boolean  isDrawInformation,IsdrawOpenSaveText,NotSaveGame,IsJHShop,IsSJShop,IsMoneyShop,IsEightYuanJH,IsSixYuanJH,IsFourYuanJH,IsTwoYuanJH,IsWeaponEquipment,IsManEquipment,IsGrilEquipment,BuyJSDJ,IsBuyJSDJ,IsBuyFlyDJ,IsBuyUpThreeDJ,IsBuyMoneyDJ,IsBuySaveDJ,IsBuyReliveDJ,IsBuyDoubleExpDJ,StartSkip,DrawDJUpThreeTiShi,OpenSave,DoubleEXP,isJBB,isFirstEnter,is_tubiao,isDialog,isSuccess,showjh;
	// t:
	/**
	 * 时钟
	 */
	// ShopState:
	/**
	 * 0 hub, 1 essence purchase, 2 essence items, 3 gold shop picker, 4 inside a gold shop.
	 */
	public int Myindex,SaveName,ShopState,MoreJH,cartton,k,l,t,t1,state;
	public byte lastStatus;
	public int pressedTwoYuanJH,pressedFourYuanJH,pressedSixYuanJH,pressedEightYuanJH,pressedBuyJH,preesedMoneyShop,pressedJHShop,pressedBuyJSDJ
			   ,pressedBuyFlyDJ,pressedBuyUpThreeDJ,pressedBuyMoneyDJ,pressedBuySaveDJ,pressedBuyReliveDJ,pressedBuyDoubleExpDJ,pressedSJShop
			   ,	pressedWeaponEquipment,pressedManEquipment,pressedGrilEquipment;
	public SMS sms,sms_att,sms_fai,sms_level,sms_live,sms_upExp,sms_upLevel;
	public String[] str_system;
	//随机音乐
	public int[] randMusic = { 0, 1, 3 };
	
	// ////////////////////////////////////////////////////////////////////////////////////////////////
	// 剧情UI
	// 剧情脚本状态(0为脚本结束，1为脚本处理,2为对话处理)
	//NPC脚本开关状态
	//脚本状态
	// 脚本状态：1 延迟 2 对话 5 角色移动 6 镜头移动 14 选项
	// 游戏脚本状态
	//剧本的状态
	//剧本状态 
	public  byte scriptStatus = 0;
	public String sayName = "", // 说话者名字
	say = "";// 说话内容
	// num: 说话号
	// fontIndex: 字索引
	// fontIndex: 文字索引
	// num: 序号
	public  short num = 0, // 下一段文字的起始位置
	fontSize = 0, // 字体大小（根据全局变量和窗口大小计算得出）
	fontIndex = 0;

	// sayHeadAni: 头像动画
	public  Animation sayHeadAni = null, faceAni = null;
	
	//色码
	// 对话框文字颜色
	/**
	 * Four RGB colours without an alpha byte, indexes 0 to 3.
	 */
	public  int[] fontColor = { 0xffffff, 0xe97002, 0xf6ba00, 0xf90007 };
	/**
	 * These three arrays are indexed directly by command values, so ids must lie in 0..254.
	 */
	// 游戏脚本的变量池
	/**
	 * Script variables and flags are indexed by values from the script rows, 0 to 254.
	 */
	/**
	 * Script variables, 255 slots; var[127] takes yes/no results.
	 */
	//剧本脚本自编变量
	/**
	 * var, open and chestOpen are overwritten from a mission's snapshot when it fails, so the
	 * snapshot arrays must be at least 255 long.
	 */
	/**
	 * 255 slots, so valid indexes run from 0 to 254. Each entry is a byte and holds -128 to 127.
	 * All entries start at 0.
	 */
	public  byte[] var = new byte[255];
	// open, chestOpen: 地图中的开关和宝箱
	/**
	 * Flag tables of 255 entries, so valid indexes are 0..254.
	 */
	/**
	 * Same 0 to 254 index range as var. Every entry here and in chestOpen starts false.
	 */
	public  boolean[] open = new boolean[255];
	public  boolean[] chestOpen = new boolean[255];
	public Font s_Font = null;
	// 角色动画
	public  Animation[] animation = null;
	//数据结构链表用于管理精灵
	// 地图中的所有精灵
	public ArrayList sprites = null;
	//脚本
	public  Script[] sprite_Script = null;
	public Script[] tile_Script = null;
	public String[] scentences = null;
	//对话当中的数据
	public  short[][] scentenceInfos = null;
	// 所有场景的所有任务
	//所得到的任务
	public Mission[] missions = null;
	//任务结算
	// 收到未完成的任务
	/**
	 * ArrayList is not imported from java.util, so it resolves to a class of this package. A
	 * single-type import of java.util.ArrayList would take precedence for every ArrayList field in
	 * this class. This list is created up front, while the two below start as null and must be
	 * assigned before use.
	 */
	public ArrayList recevMissions = new ArrayList();
	//可接任务
	public ArrayList reSupMissions = null;
	//已接任务
	public ArrayList reSubMissions = null;
	// 结束任务
	//完成的任务
	public Mission endMission = null;
	//显示失败
	//是否绘画任务失败
	public  boolean drawMissionLose = false;
	//显示胜利
	//是否绘画任务成功
	public  boolean drawMissionWin = false;
	//升级界面
	//是否绘画队伍升级
	public  boolean drawMateUpLevel = false;
	//选择升级同伴下标
	public  byte selMULIndex = 0;
	// 当前场景编号
	public  byte level = 0;
	//升级
	public  boolean isLevel = false;
	public byte loadNum = 0;
	// 线程状态
	public boolean is_Running = true;
	public int pressedAction = 0; // 模拟事件的精灵号
	//A星对象
	public Astar astar = null;
	//Astar对象
	public AstarObject ao = null;
	// resImages:
	//动画和图片等存放空间
	//图片
	// resNums:
	/**
	 * Counts are stored as Byte, so one path can have at most 127 users before the count wraps.
	 */
	//使用图片个数
	/**
	 * Hashtable throws NullPointerException on a null key or value, so nothing can be stored here
	 * as null. Its methods are synchronized.
	 */
	public  Hashtable resImages = new Hashtable(),
			resNums = new Hashtable();
	public Mate[] mateDatas = null;
	//所有物品类别表
	public  Good[] goodDatas = null;
	//所有装备表
	public Arm[] armDatas = null;
	// 选择的游戏角色
	// 队伍
	//玩家队伍
	//我的队伍
	public OwnTeam ownTeam = null;
	public Monster[] monsterDatas = null;
	//所有技能表
	//所有的武功
	public Skill[] skillDatas = null;
	//战斗主角
	public BSprite[] bSpriteDatas = null;
	//定义战斗类
	//用战斗
	public Battle battle = null;
	public  boolean drawRighMenu = false; // 动作菜单可画
	//是否绘画系统菜单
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
	// 画任务界面
	public  boolean drawMissionUI = false; // 任务显示界面可画
	public  boolean drawMissionInfo = false; // 任务详细信息界面可画
	// selSupMissIndex, selSupMS, selSupME: 可接任务
	public byte selSupMissIndex = 0; // 选中主线任务的编号
	public  byte selSupMS = 0, selSupME = 0;
	// selSubMissIndex, selSubMS, selSubME: 可提交任务
	public byte selSubMissIndex = 0; // 选中支线任务的编号
	public  byte selSubMS = 0, selSubME = 0;
	// 显示保存读取游戏界面！
	public  boolean drawSUI = false; // 存档界面
	public  boolean drawLUI = false; // 读档界面
	public  byte drawLUINull = 5;
	/**
	 * Save slot selection is 1-based (1 to 3); the per-slot arrays below are read with selSLUI-1.
	 */
	/**
	 * Save slot number, starting at 1 and running up to saveTime.length. isSave is read at selSLUI
	 * - 1.
	 */
	public  byte selSLUI = 1; // 选中读/存档
	/**
	 * One label per save slot; selSLUI indexes it from 1.
	 */
	/**
	 * saveTime, isSave, saveLevel and saveImages each hold three entries, indexes 0 to 2. Changing
	 * the number of save slots means changing all four lengths.
	 */
	public String[] saveTime = { "", "", "" };
	public  boolean[] isSave = new boolean[3];
	public byte[] saveLevel = new byte[3];
	public Image[] saveImages = new Image[3];
	//帮助
	public  boolean drawHelp = false;
	public  boolean drawAbout = false;
	public  boolean drawSetInfo = false;
	public  boolean drawMateStatus = false;
	public  boolean drawOwnTeam = false;
	public  boolean drawArmUI = false;
	public  boolean drawSelArmUI = false;// 显示选中装备的界面
	public  boolean drawSelAOk = false;
	public  boolean drawSelAErr = false; // 武器组队失败界面，并隐藏其他界面
	// 选择的游戏角色在队伍中的编号
	public  byte selRoleIndex = 0;
	// 头像显示的起始编号
	public byte selRSIndex = 0;
	// 头像显示的结束编号
	public byte selREIndex = 0;
	// 选择的装备类型 武器 头盔 盔甲 饰品 护腿
	public  byte selArmType = 0;
	public ArrayList uArmLists = null;
	// 装备栏背景
	public Image[] selArmImage = null;
	
	// 装备菜单项
	/**
	 * Five entries, indexes 0 to 4.
	 */
	public String[] selAMInfo = {"武器", "头盔", "盔甲", "饰品", "护腿"};
	//战斗攻击的NPC
	public Sprite battleSprite = null;
	// 只运行地图中的精灵
	public  boolean isRunSPS = false;
	
	public Image[] titleImg = null;
	// 左右选择箭头
	//菜单
	public Image menuSelImage = null;
	// 标题菜单
	//标题面板的List
	/**
	 * Values are menu item ids in display order, so an entry's position can differ from its id
	 * (position 2 holds 4).
	 */
	public byte[] titleMenu = {0,1,4,2,3,5}; // 首页菜单
	public  short titleMX = 0;
	public  byte selTMIndex = 0;
	
	// 战场相关
	//是否绘制背包
	// 背包变量
	public  boolean drawBackpack;
	// 绘制道具UI
	public boolean drawGood = true;//是否绘制道具
	//是否道具不足
	// 是否绘制非回复道具UI
	public  boolean drawIsGoodNo;
	//是否绘制装备界面
	// 绘制装备UI
	public  boolean drawArm;
	// 选择的道具
	/**
	 * A value of -1 in selGoodIndex, selArmIndex and similar fields makes the next draw reset the
	 * visible window to the first entries.
	 */
	public byte selGoodIndex = -1;
	public  byte goodStart;
	public  byte goodEnd;
	//选择道具
	// 显示选择角色ui
	public  boolean drawSelMateGood;
	// 绘制使用道具成功
	// 显示选择角色操作ui
	public  boolean drawSelMGOk;
	public byte selArmIndex = -1;
	public  byte armStart;
	public  byte armEnd; // 控制选择装备的起始，结束标记
	// 描述信息滚动偏移
	public short drawInfoY = -3;
	public byte selSXTIndex = -1;
	public  byte sxtStart, sxtEnd;
	public byte uArmIndex = -1;
	public  byte uArmStart,
			uArmEnd;
	public  Sprite doactionSprite; //切换地图时的地图精灵，最后清空
	public  byte doactionNum; //地图精灵的编号
	
	//系统自己提示的任务信息
	public String missionInfo = "";
	public  byte dmcID; //加入地图精灵的NPC的ID = byte到0到100
	//是否绘制任务提示
	public  boolean isDrawMI; //可画出系统任务信息
	
	//是否绘制提示框
	//提示信息类型
	// 0不绘制任何提示
	public  byte isDrawAlterType; //是否画出警告或者选择提示,0为不画任何信息，1为警告，2为选择
	// 是否电影模式
	public  boolean isBackIn; //判断返回户型的按键是否按下
	public  short drawBackH;
	
	// 拥有的金币
	//显示剩余金额
	public  int haveMenoy;
	/**
	 * Price of the current selection, compared against haveMenoy before a buy. Reset to 0 when a
	 * shop is left.
	 */
	public  int yaoMenoy;//读档是的玩家金钱
	public  int souMenoy;
	public Image logoImage;
	public  byte logoNum;
	//CG动画
	public  boolean isCG;
	public CG cg;
	//大地图ID 默认0
	public  byte dMapID; //地图列表的选择的地图ID
	/**
	 * title状态
	 */
	public  byte titleStatus;
	public  short title1Y, title2Y,titleW;
	// 菜单背景的宽 高 坐标
	int menuBw = 200; //菜单宽度
	int menuBh = 300; //菜单高度
	int menuBx,menuBy,SCREEN_ZX;
	public short ZDT_GOOD_NUM = 100;
	// 飞仙标志2
	public  boolean reIsFaiX;
	//设置飞天类型
	// 引发飞袭的源头 0玩家 1Boss
	// 进入飞仙类型
	public  byte setFaiXiType; //设置的刷新界面类型
	public Image[] imgsms = new Image[3];
	// 短信界面
	public  boolean isSMS;
	// tX:
	/**
	 * tX, tY, tXS and tYS are indexed together, so they must all have the same length.
	 */
	public  short[] tX,tY;
	public  byte[] tXS,tYS;
	/**
	 * A boxed Long. Comparing it with another Long using == compares references, so use equals or
	 * longValue().
	 */
	public Long startTime = 0L;
	public int shiwTime = 300000;
	public Long currentTime = 0L;
	//游戏开始否
	public  boolean isStart;
	//游戏帮助page
	public  int page;
	public  boolean IsDraw;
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
	
	public int scriptsize;
	//是否确定也是游戏退状态
	//是否绘画确定选项
	boolean drawIsOk; //可画菜单
	
	//天气类型
	//天气状态
	//天气
	int weatherType;
	//地图的移动状态
	// 上升
	boolean isUp = true;
	//移动的次数
	// 状态值
	byte moveNum ;
	public  short[] wX;
	public  short[] wY; //天气位置
	//メニュ-为低功能画图
	//DrawMissionTime
	public byte drawMNT = 1;
	//画菜单效果中所要使用的变量
	public  short drawMNMeasure; //菜单移动因子
	// 天气图片
	Image wtImage;
	
	/**
	 * 是否处于动画情况下
	 */
	public  boolean isFlash=false; //是否启动闪屏
	/**
	 * 动画的类型
	 */
	byte flashType; //闪屏类型,0:消失至最大，再出现;1:从出现到消失;2:出现到最大
	// 面板弹出动画时用到的测距
	public  byte[] menuMeasure;
	//是否绘制操作按钮
	public  boolean isMenu; //true为主菜单，false为游戏菜单
	//菜单移动
	// 0菜单不动1弹出2返回
	public  byte menuMove; //动画，不是图片帧
	//是否绘制边框
	public boolean DrawRect = false;
	
	/** 大地图坐标 */
	// 绘制大地图时的X Y偏移量
	int dMapX,dMapY;
	
	/** 是否返回 */
	public boolean b_Back = true;
    int pX,pY;
    
    // 0主线任务 1支线任务
    // 0为绘制可接任务1为绘制可提交任务
    public  byte drawMissType;//0,不画，1为支线，2为主线，3为结束
    // 装备名字滚动偏移
    public  byte armInfoY;
    
	public Image shopImage;
	byte selShopX;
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
	/**
	 * 菜单的y
	 */
	public  int meY;
	                        
    byte delayNum = 0; //延时时间
	//是否执行剧本动作
	public boolean isSbAction = false; //是否是战斗时按到了人物信息按钮
	/**
	 * 冲击的次数
	 */
	public  byte flashNum=0; //闪屏的帧数
	/** 地图事件类型 */
	byte scriptMissType; //脚本设置的命令类型：1：获得任务。0：完成任务
	/**
	 * 任务信息提示
	 */
	public byte addObjID;
	/**
	 * 是否提示有信息
	 */
	public  boolean isMissionInfo = false; //压下list后是否可画任务该是选择,因为确定有脚本可用
	//延时精灵
	byte sayHDealyID = 1;
	// sayHIndex:
	/**
	 * 对话头像动画的帧索引
	 */
	// sayHDelay, sayHDealyID:
	/**
	 * 对话动画延迟时间
	 */
	byte sayHIndex, //头像帧
			sayHDelay;//延时
	//选择命令
	// 选择列表
	//剧本执行的选项列表
	public ArrayList seAl = new ArrayList();
	/** 确定提示选择是与否 */
	// 所选列表的索引
	//选中项
	public byte selAlIndex = 0; 
	// 是否选中 true 为 选择 否则为不选择
	//选中的项
	/** 选择标志 */
	public boolean isChoiceYes = true;
    // 是否现实过角色
    /** 是否显示额外玩家 */
    public boolean isExPlayer = true;
	Image gameEndImg;
	
	short bmY;
	public String[] bMS;
	// 结尾滚动
	// 当字符串完全现实完毕后的y坐标
	public  short endBMY;
	
	
	// 地图id
	short mapId;
	/** 地图名称 */
	String mapName = "";
	// pActIndex: actIndex
	// pTranType: tranType
	byte  pActIndex,// 哪个精灵执行传送动作
		  pTranType;// 0为直接传送，1为x1-y1,2为x1-y2,3 x2-y1,4 x2-y2

	// px: player.x
	// py: player.y
	short px,
		  py;
	// pRow: row
	// pCol: col
	byte pRow,
		 pCol;
	
	/** 地图背景 */
	// 地图图片
	public Image mapImage;
	// xMapX:
	/** 地图对象显示偏移 */
	// pSX:
	/** 主角X,Y */
	public  int xMapX,yMapY,pSX,pSY;
	public boolean map_Back = true;
	 public  byte  loadOnceNum; //读取的编号
	
	
	
	Sprite faiXiSpr;
	/** 玩家动画 */
	// 角色移动动画
	// 飞仙,烟
	Animation playerAni;
	// 角色移动动画备份
	Animation playerAniRe;
	// loadImage1: 读条图片
	public Image loadImage1,loadImage2;
	// 读条小提示
	public String loadInfo = "";
	
	/** 脚本 */
	//当前脚本
	/**
	 * 主线脚本的条件类，有子脚本提供接口来添加
	 * 
	 */
	Script script;
	/** 当前执行脚本行 */
	/**
	 *  脚本命令索引
	 */
	// 从第几个命令继续执行
	/**
	 * 临时命令
	 */
	short index;
	/** 脚本Sprite */
	// 有脚本的精灵
	Sprite ssc;
	
	/**
	 * 是否处于执行命令的状态
	 */
	// 脚本是否正在执行
	boolean b_Command=false; 	
	/** 地图对象移动 */
	int moveScrollX,moveScrollY; //移动的总坐标
	byte moveScrollXType,moveScrollYType; //上移。右移时+1，下移，左移时-1
	
	// isSetOwnTeam: 是否设置自己的队伍
	// isSOTAlert: 是否绘制提示
	public boolean isSOTAlert=false,
					isSOTOk=false,
					isSetOwnTeam=false; //是否可设置上阵
	//警告信息
	// 提示信息
	public String sotInfo = "";
	
	// 地图名字
	public String[] mapNames;
	/**
	 * Columns 1, 2 and 3 of each row are neighbour links used by KeyDOWNMenu, KeyLEFTMenu and
	 * KeyRIGHTMenu. A link is stored as row index + 1, and 0 means no neighbour.
	 */
	public byte[][]mapInfos;
	// dmx: 大地图地图点X
	// dmy: 大地图地图点Y
	// lineX1: 路线点X1
	// lineY1: 路线点Y1
	// lineX2: 路线点X2
	// lineY2: 路线点Y2
	// dmx, dmy: 所有地图的X Y坐标
	public  int[] dmx,dmy,lineX1,lineY1,lineX2,lineY2;
	// 大地图操作
	public byte selMapIndex=0;
	//大地图提示框
	public boolean drawDMapAlert=false;
	public byte selMapIndex1=0;
	public byte lSelMI;
	public byte selMapIndex2=0;
	public  byte infoIndex; //地图传送对话的类型：0表示上楼，1表示下楼
	boolean isSuper;
	// 角色的行列
	byte[] pRC ;
	// 角色的坐标
	short[] pXY;
	// 角色的动作编号和翻转类型
	byte[] spI ; //完成任务后会删除的NPC们的类型
	public byte battleType ; //战斗类型
	//战斗后的脚本
	public byte battleScriptID = -1;
	int PoiX = -1;
	int PoiY = -1;

	//执行同步动画
	public Sprite exSprite;
 public  byte shopID; //商店的ID
 public String shopName = "";
 public byte selShopIndex = -1;
 public byte shopStart,shopEnd; 
 // shopIndexs:
 /**
  * Pairs of slots: the even slot is the kind (0 reads goodDatas, 1 reads armDatas) and the next
  * slot is the index into that table. selShopIndex points at the kind slot, so it stays even.
  */
 // shopIndexs: 商店商品的ID
 // shopSizes: 商店商品的数量
 // goodSizes: 玩家 没种商品的数量和装备的数量
 public byte[]shopIndexs,shopSizes,goodSizes,armSizes;
 public byte drawShopType; 
 public byte shopActType;
 
 //警告信息
 public String alertStr = "";
 public boolean isYes = true;
 public boolean isAlert=false,isEditer=false; //改名是编辑器在显示
 public boolean isShopOk=false,isShop=false;
 
 /**
  * Index 0 is the sound-on icon and index 1 the sound-off icon, so the array needs at least two
  * slots. drawTitle fills empty slots itself.
  */
 //音乐开关图片
 public Image[] imgSound;
 
 int ActionJianTou;
	public int IsTouch;
	public int[] GameShopX;
	public int GameShopY;
	public int[] ShopChoiceX;
	public String[] ShopText;
	public int Choice = 1;
	public int ShopChoiceY;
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

	public void GameStart() {
		canvas = this;

		setFullScreenMode(true);
		SCREEN_W = (short) getWidth();
		SCREEN_H = (short) getHeight();

		for (int i = 0; i < imgsms.length; i++)
			imgsms[i] = createImage("/sms" + i);
		if (E6) {
			for (int i = 0; i < imgtubiao.length; i++)
				imgtubiao[i] = createImage("/tubiao" + i);
		}


		imgxiaoguo = createImage("/xiaoguo");

		// These images are loaded only once, even when GameStart runs again.
		if (m_page == null)
			m_page = createImage("/m_page");
		if (m_circle == null)
			m_circle = createImage("/m_circle");
		System.out.println(SCREEN_W + "," + SCREEN_H);
		SCREEN_ZX = SCREEN_W >> 1;
		menuBx = ((SCREEN_W - menuBw) >> 1);
		menuBy = ((SCREEN_H - menuBh) >> 1);
		s_Font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
				Font.SIZE_SMALL);
		FONT_WIDTH = (byte) s_Font.charWidth('我');

		FONT_HIGHT = (byte) s_Font.getHeight();

		// Characters per text row, leaving a 30 px margin. Example: width 480 and a 16 px glyph
		// give (480-30)/16 = 28. The byte cast wraps any result above 127.
		FONT_ROW_SIZE = (byte) ((SCREEN_W - 30) / FONT_WIDTH);
		System.out.println(FONT_WIDTH + "," + FONT_HIGHT + "," + FONT_ROW_SIZE);

		SMS.instance = this;
		SMS.initQY(SCREEN_W, SCREEN_H);
		str_system = SMS.is_BBX ? systemMenuInfo : systemMenuInfo2;

		DoubleExpread();
		isFlyread();
		MeteoroidActivity.instance.isLoadJingHuaNum();
		isReliveread();
		JSread();
		isHaveMoneyread();

		new Thread(this).start();
		InitSaveInfo();
		LoadSaveTimeInfo();
		// SoundOnOff is the inverse of isMusic: true means sound is off.
		if (!GameInterface.isMusicEnabled()) {
			isMusic = false;
			SoundOnOff = true;
		} else {
			SoundOnOff = false;
			isMusic = true;
			backMusic.bass_fixFlashBug();
			backMusic.bass_play(0);
		}
		System.out.println("Start");
	}

	public void LoadSaveTimeInfo() {
		try {
			RecordStore rs = RecordStore.openRecordStore(RMS_NAME, true);
			int size = rs.getNumRecords();
			// Record ids 1..3 map to slots 0..2 of isSave, saveTime and saveLevel. Each record
			// holds a boolean, a UTF time string and a level byte, in that order.
			for (int i = 1; i <= size; i++) {
				byte data[] = rs.getRecord(i);
				ByteArrayInputStream byteInputStream = new ByteArrayInputStream(
						data);
				DataInputStream dis = new DataInputStream(byteInputStream);
				isSave[i - 1] = dis.readBoolean();
				String saveT = dis.readUTF();
				// A slot that was never saved has an empty time string; it is shown with this
				// placeholder instead.
				if (saveT.equals(""))
					saveT = "--/-- --/--";
				saveTime[i - 1] = saveT;
				saveLevel[i - 1] = dis.readByte();
				// Only saved slots carry further data after the level byte.
				if (isSave[i - 1])
					LoadImageData(dis, i, true);
				byteInputStream.close();
				dis.close();
			}
			rs.closeRecordStore();
			rs = RecordStore.openRecordStore("HXMG_SET", true);
			// The settings store holds a single record with the isCG flag; any other record count
			// leaves isCG unchanged.
			if (rs.getNumRecords() == 1) {
				byte data[] = rs.getRecord(1);
				ByteArrayInputStream byteInputStream = new ByteArrayInputStream(
						data);
				DataInputStream dis = new DataInputStream(byteInputStream);
				isCG = dis.readBoolean();
				System.out.println("IsCG:" + isCG);
				byteInputStream.close();
				dis.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public void InitSaveInfo() {
		try {
			RecordStore rs = RecordStore.openRecordStore(RMS_NAME, true);
			// The store is seeded only when it is empty, so existing saves are kept. Records are
			// added in slot order, so record id i+1 belongs to slot i.
			if ((rs.getNumRecords() == 0)) {
				for (int i = 0; i < saveTime.length; i++) {
					ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
					DataOutputStream dos = new DataOutputStream(byteOutputStream);
					dos.writeBoolean(isSave[i]);
					dos.writeUTF(saveTime[i]);
					dos.writeByte(saveLevel[i]);

					byte[] recordOut = byteOutputStream.toByteArray();
					rs.addRecord(recordOut, 0, recordOut.length);
					dos.close();
					byteOutputStream.close();
				}
			}
			rs.closeRecordStore();
			rs = RecordStore.openRecordStore("HXMG_SET", true);
			if ((rs.getNumRecords() == 0)) {
				ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(byteOutputStream);
				dos.writeBoolean(isCG);
				byte[] recordOut = byteOutputStream.toByteArray();
				rs.addRecord(recordOut, 0, recordOut.length);
				dos.close();
				byteOutputStream.close();
			}
			rs.closeRecordStore();
		} catch (Exception e) {
		}
	}

	public void SaveSet() {
		try {
			RecordStore rs = RecordStore.openRecordStore("HXMG_SET", true);
			ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(byteOutputStream);
			dos.writeBoolean(isCG);
			byte[] recordOut = byteOutputStream.toByteArray();
			// Record 1 is created on first use and overwritten after that, so the store never
			// holds more than one record.
			if ((rs.getNumRecords() < 1)) {
				rs.addRecord(recordOut, 0, recordOut.length);
			} else {
				rs.setRecord(1, recordOut, 0, recordOut.length);
			}
			dos.close();
			byteOutputStream.close();
			rs.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String getCurrentTime() {
		Calendar cal = Calendar.getInstance();
		// Calendar.MONTH counts from 0, hence the +1.
		byte month = (byte) (cal.get(Calendar.MONTH) + 1), day = (byte) cal
				.get(Calendar.DAY_OF_MONTH);
		// Date.toString() has the form "EEE MMM dd HH:mm:ss zzz yyyy", so characters 11..15 are
		// "HH:mm". A full result looks like "03-07 14:05".
		String timeStr = cal.getTime().toString().substring(11, 16);
		String mStr = "";
		if (month < 10) {
			mStr = "0" + month;
		} else
			mStr += month;
		String dStr = "";
		if (day < 10) {
			dStr = "0" + day;
		} else
			dStr += day;
		String str = mStr + "-" + dStr + " " + timeStr;
		return str;
	}

	@Override
	protected void paint(Graphics g) {
		g.setColor(0x000000);
		g.setFont(s_Font);
		g.fillRect(0, 0, SCREEN_W, SCREEN_H);
		drawGame(g);

		// The first painted frame starts the timer for the splash below and writes the player
		// record once.
		if (!isFirstEnter) {
			startTime = System.currentTimeMillis();
			isFirstEnter = true;
			rms_player_write();
		}
		currentTime = System.currentTimeMillis();
		// States 88 and 89 do not overwrite lastStatus, so it keeps the state that was active
		// before them.
		if (gameStatus != GS_SPLASH1 && gameStatus != GS_SPLASH2) {
			lastStatus = gameStatus;
		}
		// The splash (state 88) appears at most once, because isSplash stays set. It needs
		// shiwTime ms to pass since the first frame, SMS_START not equal to 1, and the game not on
		// the title (state 2).
		if (MeteoroidActivity.instance.SMS_START != 1
				&& (currentTime - startTime) >= shiwTime && gameStatus != GS_TITLE
				&& !isSplash) {
			gameStatus = GS_SPLASH1;
			isSplash = true;
			System.out.println("440000");
		}

		if (DrawRect)
			haveMenoy = 100000;

		if (softleft) {
			g.setClip(0, 0, SCREEN_W, SCREEN_H);
			DrawTouchMap(g, 2);
		}
		if (softright) {
			g.setClip(0, 0, SCREEN_W, SCREEN_H);
			DrawTouchMap(g, 1);
		}
		// The clip is reset to the full screen around the dialog so it and its buttons are never
		// cut off. The exit button is hidden while sendStatus is 1.
		if(isSMS){
			g.setClip(0, 0, SCREEN_W, SCREEN_H);
			sms.paint(g, imgsms);
			g.setClip(0, 0, SCREEN_W, SCREEN_H);
			drawOkImage(true);
			if (sms.sendStatus != 1) {
				drawExitImage(true);
			}
		}
		if (gameStatus == GS_SPLASH1) {
			initSplash();
			switch (state_splash) {
			case 0:
				g.drawImage(img_splash1, 0, 0, 0);
				g.drawImage(img_jx, 350, 280, 0);
				break;
			case 1:
				g.drawImage(img_splash2, 0, 0, 0);
				g.drawImage(img_lq, 350, 280, 0);
				// t1 cycles 1..12: for frames 1-6 only img_lq shows, for frames 7-12 img_lq2 is
				// drawn over it, and then the cycle restarts.
				t1++;
				if (t1 <= 6) {
					g.drawImage(img_lq, 350, 280, 0);
				} else if (t1 <= 12) {
					g.drawImage(img_lq2, 350, 280, 0);
				}
				if (t1 >= 12) {
					t1 = 0;
				}
				break;
			}
		} else
			g.setColor(0xffffffff);

	}

	@Override
	protected void showNotify() {
		if(gameStatus == GS_SCRIPT){
			flag_music = true;
		}
		
		 
		if (gameStatus == GS_PLAYING) {
			if (backMusic.vol > 0 && !backMusic.bass_playing) {
				backMusic.bass_fixFlashBug();
				// The index is 0..2, so randMusic needs at least three entries.
				backMusic.bass_play(randMusic[new Random().nextInt(3)]);
			}
		} else if (gameStatus == GS_SCRIPT) {
			if (backMusic.vol > 0 && !backMusic.bass_playing) {
			}
		} else if (gameStatus == GS_TITLE) {
			if (backMusic.vol > 0 && !backMusic.bass_playing) {
				backMusic.bass_fixFlashBug();
				backMusic.bass_play(0);
			}
		} else if (gameStatus == GS_BATTLE) {
			if (backMusic.vol > 0 && !backMusic.bass_playing) {
				backMusic.bass_fixFlashBug();
				backMusic.bass_play(2);
			}
		}
		
		 
	}

	@Override
	protected void hideNotify() {
		
		if(gameStatus == GS_SCRIPT){
			flag_music = false;
		}
		// Hiding during state 7 pauses into the system menu (state 4), unless a payment dialog is
		// up. oldGameStatus keeps the state to return to. Clearing the key codes stops a key from
		// staying held after the game is shown again.
		if (gameStatus == GS_PLAYING && !MainMIDlet.instance.ShowSMS) {
			keyReCode = 0;
			gameKeyReCode = 0;
			gameKeyPrCode = 0;
			if (gameStatus == GS_PLAYING) {
				player.measure = 0;
				player.frameIndex = 0;
				player.isDrawOver = true;
				b_Released = true;
				System.out.println("FFFFUUU");
			}
			oldGameStatus = gameStatus;
			drawSystemMenu = true;
			selSMIndex = 0;
			isMenu = true;
			isSuper = true;
			isDrawMI = false;
			isDrawAlterType = 0;
			gameStatus = GS_MENU;
			// The current track is remembered before it is stopped.
			musicIndex = (byte) backMusic.bass_last;
			backMusic.bass_stop();
		} else {
			keyReCode = 0;
			gameKeyReCode = 0;
			gameKeyPrCode = 0;
			musicIndex = (byte) backMusic.bass_last;
			backMusic.bass_stop();
		}
	}


	/**
	 * ".png" is appended to path. A missing resource gives null, which callers receive as is.
	 */
	public static Image createImage(String path) {
		Image image = null;
		try {
			image = Image.createImage(path + ".png");
		}
		catch (IOException e) {
			System.out.println("LoadImage Err:" + path);
		}
		return image;
	}

	// Resource images are stored with their halves swapped and the first and
	// last 16 bytes shifted by a running offset.
	public static Image createRESImage(final String path) {
		try {
			final DataInputStream in = new DataInputStream(DeviceManager.device
					.getResourceAsStream(path));
			final int length = in.available();
			final byte[] data = new byte[length];
			int value = 1;
			in.read(data);
			final int num = length >> 1;
			final byte[] b = new byte[length];
			System.arraycopy(data, 0, b, 0, length);
			System.arraycopy(b, num, data, 0, num);
			System.arraycopy(b, 0, data, num, num);
			int i = 0;
			// The first 16 bytes are reduced by 1..16. value is not reset, so the last 16 bytes
			// are reduced by 17..32.
			while (i < 16) {
				data[i] -= value;
				++value;
				++i;
			}
			i = length - 16;
			while (i < length) {
				data[i] -= value;
				++value;
				++i;
			}
			in.close();
			return Image.createImage(data, 0, length);
		} catch (IOException e) {
			System.out.println("LoadImage ERR!!!");
			return null;
		}
	}
	
	public void InitTitle(){
	titleImg = new Image[6];
		// Index 0 is left null; only t1..t5 are loaded.
		for (int i = 1; i < titleImg.length; i++) {
			titleImg[i] = createImage("/t" + i);
		}
		title2Y = 0;

		tX = new short[12];
		tY = new short[12];
		tXS = new byte[12];
		tYS = new byte[12];

		for (int i = 0; i < tX.length; i++) {
			tX[i] = (short) random(2, SCREEN_W - 50, SCREEN_W + 50);
			tY[i] = (short) random(2, SCREEN_H - 50, SCREEN_H + 50);
			tXS[i] = (byte) random(2, 3, 10);
			tYS[i] = (byte) random(2, 3, 5);
		}
		if (menuSelImage == null)
			menuSelImage = createImage("/menu-4");
		titleStatus = 1;
	}
	
	public static int getGod(final int size) {
		if (size > 0) {
			// The unsigned shift clears the sign bit, so a positive size gives a value in
			// 0..size-1. A negative size gives a value strictly between size and -size, with the
			// sign of the random int.
			return (god.nextInt() >>> 1) % size;
		}
		return god.nextInt() % -size;
	}

	public void drawxiaoguo(final Graphics g) {
		g.setClip(0, 0, SCREEN_W, SCREEN_H);
		for (int i = 0; i < 20; ++i) {
			// Example: with SCREEN_W 480, x runs from -100 to 479, so an image can start partly
			// off the left edge; y runs from 0 to SCREEN_H-1.
			g.drawImage(imgxiaoguo, getGod(SCREEN_W + 100) - 100, getGod(SCREEN_H), 0);
		}
	}

	
	public void cg(int id) {
		// Each id credits a fixed amount of MoreJH, and most also credit money. Every branch saves
		// the MoreJH count at once.
		if (id == 0) {
			state_splash = 0;
			MeteoroidActivity.instance.SMS_START = 1;
			MeteoroidActivity.instance.saveJH();
			canvas.MoreJH = canvas.MoreJH + 1000;
			MeteoroidActivity.instance.isSaveJingHuaNum();
			OpenSave = true;
			SaveOpenSave();
		} else if (id == 1) {
			canvas.MoreJH = canvas.MoreJH + 30;
			haveMenoy = haveMenoy + 30;
			MeteoroidActivity.instance.isSaveJingHuaNum();
		} else if (id == 2) {
			canvas.MoreJH = canvas.MoreJH + 1000;
			haveMenoy = haveMenoy + 1000;
			MeteoroidActivity.instance.isSaveJingHuaNum();
		} else if (id == 3) {
			canvas.MoreJH = canvas.MoreJH + 10000;
			haveMenoy = haveMenoy + 10000;
			MeteoroidActivity.instance.isSaveJingHuaNum();
		} else if (id == 4) {
			canvas.MoreJH = canvas.MoreJH + 5000;
			haveMenoy = haveMenoy + 10000;
			MeteoroidActivity.instance.isSaveJingHuaNum();
		} else if (id == 5) {
			canvas.MoreJH = canvas.MoreJH + 8888;
			MeteoroidActivity.instance.isSaveJingHuaNum();
			// The double-exp flag is set and saved only once; later purchases of this id skip this
			// block.
			if (!DoubleEXP) {
				DoubleEXP = true;
				DoubleExprms();
				IsBuyMoneyDJ = false;
				IsBuyReliveDJ = false;
				IsBuyFlyDJ = false;
				IsBuyDoubleExpDJ = true;
				isSuccess = true;
			}
			// This pass only checks levels. If any mate is at level 100 or above, LevelUpMore
			// blocks the level-up below. roleup ends up set from the last mate checked: a level of
			// 95 gives 5, and anything under 90 gives 10.
			int size = ownTeam.mate.getSize();
			for(int k = 0;k<10;k++){
			for (int i = 0; i < size; i++) {
				Mate m = (Mate) ownTeam.mate.getElement(i);
				if (m.skill != null) {
					if (skillDatas == null)
						LoadSkill();
					if (m.skills == null) {
						// Skill objects are built lazily from skillDatas by index, so the skill
						// table must be loaded first.
						m.skills = new Skill[m.skill.length];
						for (int n = 0; n < m.skills.length; n++) {
							m.skills[n] = skillDatas[m.skill[n]];
						}
					}
				}
				if (m.level+10>=100) {
					roleup = 100 - m.level;
				}else{
					roleup = 10;
				}
				
				if(m.level >= 100){
					LevelUpMore = true;
					drawLevelUpTime = 0;
					break;
				}
			}
		}
			if(!LevelUpMore){
			size = ownTeam.mate.getSize();
			for(int k = 0; k < roleup; k++){
			for (int i = 0; i < size; i++) {
				final Mate m = (Mate) ownTeam.mate.getElement(i);
				if (m.skill != null) {
					if (skillDatas == null)
						LoadSkill();
					if (m.skills == null) {
						m.skills = new Skill[m.skill.length];
						for (int n = 0; n < m.skills.length; n++) {
							m.skills[n] = skillDatas[m.skill[n]];
						}
					}
				}
				// Each pass fills exp to yaoExp and calls MateUpLevel, and there are roleup passes
				// for every mate.
				m.upLevel = 0;
				m.exp = m.yaoExp;
				MateUpLevel(m);
			}
			}
			}

		}
		if (backMusic.vol > 0 && !backMusic.bass_playing) {
			backMusic.bass_fixFlashBug();
			backMusic.bass_play(1);
		}

		// ShowSMS is cleared after the purchase so that hideNotify goes back to pausing the game.
		MainMIDlet.instance.ShowSMS = false;
	}

	public void sb(int id) {
		// Id 0 drops the current script, battle and menu state and returns to the title. InitTitle
		// runs only when the game is not already there.
		if (id == 0) {
			state_splash = 0;
			canvas.NotSaveGame = false;
			canvas.isMenu = false;
			canvas.menuMeasure = null;
			canvas.drawIsOk = false;
			canvas.menuMove = 0;
			if (!SoundOnOff) {
				isMusic = true;
				backMusic.bass_fixFlashBug();
				backMusic.bass_play(0);
			}
			canvas.scriptStatus = 0;
			canvas.battle = null;
			canvas.index = 0;
			canvas.b_Command = false;
			canvas.script = null;
			canvas.scriptStatus = 0;

			canvas.fontIndex = 0;
			canvas.say = null;

			canvas.isExPlayer = true;
			b_Move = false;
			b_Released = true;

			canvas.pressedAction = 0;
			if (gameStatus != GS_TITLE) {
				canvas.InitTitle();
				gameStatus = GS_TITLE;
			}
			canvas.drawSystemMenu = false;
		}

		if (backMusic.vol > 0 && !backMusic.bass_playing) {
			backMusic.bass_fixFlashBug();
			backMusic.bass_play(1);
		}

		// ShowSMS is cleared here too, so hideNotify goes back to pausing the game.
		MainMIDlet.instance.ShowSMS = false;
	}

	public final void startApp() {
		Display.getDisplay(MainMIDlet.instance).setCurrent(this);
	}

	public static void quitApp() {

		Display.getDisplay(MainMIDlet.instance).setCurrent(null);

	}

	/*
	 * Game canvas. drawGame dispatches on gameStatus each frame, and the screens and overlays are
	 * chosen by the draw* and is* flags below.
	 */


	public void drawTitle(Graphics g) {
		drawImage(g, titleImg[1], 0, 0, 0);//画背景图
		
		if (img_more == null) {
			img_more = createImage("/more");
		}
		
		int h1 = 0;
		final int w1 = titleImg[2].getWidth();
		switch (titleStatus) {
		case 1:// 静止游戏的名字
			if (title1Y != SCREEN_H - h1) {
				title1Y += 10;
				if (title1Y > SCREEN_H - h1 - 130) {
					title2Y -= 10;
				}
			}
			if (title1Y >= SCREEN_H - h1) {
				title1Y = (short) (SCREEN_H - h1);
				titleStatus = 2;
			}
			titleStatus = 2;
			break;
		case 2:// 画大遗迹队图片
			if (titleW != w1) {
				titleW += 10;
			}
			if (titleW >= w1) {
				titleW = (short) w1;
				titleStatus = 3;
			}
			titleStatus = 3;
			break;
		case 3:// 画菜单
			int zx = SCREEN_ZX;
			
			try {
				if (MainMenu == null)
					MainMenu = Image.createImage("/GameMainMenu.png");
				g.drawImage(MainMenu, SCREEN_W - MainMenu.getWidth()-20, 
						SCREEN_H - MainMenu.getHeight()-20, 0);
			} catch (Exception e) {
			}
			//点击音乐开关
			try {
				if (imgSound[0] == null)
					imgSound[0] = Image.createImage("/soundOn.png");
				if (imgSound[1] == null)
					imgSound[1] = Image.createImage("/soundOff.png");
				// SoundOnOff true means muted. The on icon shows while it is false, and a tap
				// flips the flag and starts or stops bass track 0.
				if (!SoundOnOff) {
					g.drawImage(imgSound[0], SCREEN_W - imgSound[0].getWidth()-10, 5, 0);
				} else {
					// Both icons are placed and hit-tested with the width of imgSound[0], so the
					// off icon must be the same size as the on icon.
					g.drawImage(imgSound[1], SCREEN_W - imgSound[0].getWidth()-10, 5, 0);
				}
				// 点击开关音乐
				if (!drawLUI && !drawHelp && PressedPoi(SCREEN_W
						- imgSound[0].getWidth()-10, 5, imgSound[0].getWidth(),
						imgSound[0].getHeight())) {
					if (SoundOnOff) {
						isMusic = true;
						backMusic.bass_fixFlashBug();
						backMusic.bass_play(0);
						SoundOnOff = false;
					} else if (!SoundOnOff) {
						isMusic = false;
						backMusic.bass_stop();
						SoundOnOff = true;
					}
				}
				
				//说明
				if (MainHelp == null)
					MainHelp = Image.createImage("/mainhelp.png");
				// The help button sits 10 px left of the sound icon, which is 10 px from the right
				// edge.
				g.drawImage(MainHelp, (SCREEN_W - imgSound[0].getWidth()-10-10-MainHelp.getWidth()),5, 0);
				if(!drawLUI && !drawHelp && 
						PressedPoi(SCREEN_W - imgSound[0].getWidth()-10-10-MainHelp.getWidth(), 5, MainHelp.getWidth(), 
								MainHelp.getHeight())){
					// Sets the menu index and feeds the same key code as the menu keys, so a tap
					// and a key press go through one selection path.
					selTMIndex=3;
					MykeyPressed(-5);
				}
				//更多
					g.drawImage(img_more, (SCREEN_W - imgSound[0].getWidth()-10-10-MainHelp.getWidth()-10-MainHelp.getWidth()), 5, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// titleMX cycles 0 to 4.
			titleMX++;
			if (titleMX >= 5) {
				titleMX = 0;
			}
			
			// Flakes drift left and up by their own speeds and are drawn only while inside the
			// screen. Only x <= 0 triggers a respawn, so a flake that leaves through the top stays
			// hidden until its x runs out.
			for (int i = 0; i < tX.length; i++) {
				if (tX[i] >= 0 && tX[i] <= SCREEN_W && tY[i] >= 0
						&& tY[i] <= SCREEN_H) {
					if (i % 2 == 0) {
						drawImage(g, titleImg[4], tX[i], tY[i], ANCHOR);//雪花
					} else {
						drawImage(g, titleImg[5], tX[i], tY[i], ANCHOR);
					}
				}
				tX[i] -= tXS[i];
				tY[i] -= tYS[i];//Y的坐标点
				if (tX[i] <= 0) {
					tX[i] = (short) random(2, SCREEN_W - 50, SCREEN_W + 50);//x方向随机
					tY[i] = (short) random(2, SCREEN_H - 30, SCREEN_H + 50);
					tXS[i] = (byte) random(2, 3, 10);
					tYS[i] = (byte) random(2, 3, 5);
				}
			}
			
			if (!drawLUI && !drawAbout && !drawHelp && !drawSetInfo) {
				final int w2 = MainMenu.getWidth() / 2;
				// These hit boxes are fixed pixel coordinates for the 480x320 layout. They do not
				// follow MainMenu's drawn position.
				if (!drawLUI && !drawHelp && PressedPoi(349, 211, 111, 34)) {//继续游戏
					selTMIndex = 0;
					MykeyPressed(-5);
				} else if (!drawLUI && !drawHelp && PressedPoi(349, 265, 111, 34)) {//新游戏
					selTMIndex = 1;
					MykeyPressed(-5);
				}
			}

			// 选择完成后
			if (drawLUI) {
				drawSaveLoadUI(g);
			} else if (drawAbout) {
				drawAboutUI(g);
			} else if (drawHelp) {
				drawHelpUI(g);
			} else if (drawSetInfo) {
				drawSetInfoUI(g);
			}
			break;
		}

	}

	/**
	 * Title images and flake arrays are dropped so they can be collected. drawTitle will throw if
	 * it runs again before they are recreated. titleStatus 0 matches no case in drawTitle.
	 */
	public void DisposeTitle() {
		for (int i = 0; i < titleImg.length; i++) {
			titleImg[i] = null;
		}
		titleImg = null;
		title1Y = 0;
		title2Y = 0;
		titleW = 0;
		tX = null;
		tY = null;
		tXS = null;
		tYS = null;
		titleStatus = 0;
		System.gc();
		waitAnyTime(10);
	}
	
	/**
	 * Each image loads only if still null, so repeat calls are cheap. One failure ends the try,
	 * and the images after it stay null.
	 */
	public void initSplash(){
		try {
			if (img_splash1 == null) {
				img_splash1 = Image.createImage("/splash1.png");
			}
			if (img_splash2 == null) {
				img_splash2 = Image.createImage("/splash2.png");
			}
			if (img_jx == null) {
				img_jx = Image.createImage("/jx.png");
			}
			if (img_lq == null) {
				img_lq = Image.createImage("/lq.png");
			}
			if (img_lq2 == null) {
				img_lq2 = Image.createImage("/lq2.png");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/***********************************************************************************************************************************************************
	 * drawGame
	 */
	public void drawGame(Graphics g) {

		if (gameStatus == GS_PLAYING) {
			// 打开音乐
			if (isMusic) {
				// This runs every frame in these states while isMusic is set. mapMusic picks the
				// track chosen when the state was entered.
				backMusic.bass_fixFlashBug();
				backMusic.bass_play(mapMusic);
			}
		} else if (gameStatus == GS_SCRIPT && flag_music) {
			// 打开音乐
			if (isMusic) {
				backMusic.bass_fixFlashBug();
				backMusic.bass_play(mapMusic);
			}
		}

		switch (gameStatus) {
		case GS_LOG:
		    InitTitle();
			gameStatus = GS_TITLE;
			break;
		case GS_TITLE:
			if (drawIsOk) {
				drawIsOk(g, "是否退出游戏?");
				drawOkImage(true);
				drawExitImage(true);
			} else {
				drawTitle(g);
			}
			break;
		case GS_CG:// 播放CG
			if (cg != null) {
				if (cg.CG_Status == 0) {
					gameStatus = GS_TITLE;
					cg.CGDispose();
					cg = null;
					InitTitle();
					// isCG records that the CG has been seen and is saved once. The skip label
					// below is shown only when isCG is set.
					if (!isCG) {
						isCG = true;
						SaveSet();
					}
				} else {
					cg.CGAction();
					cg.drawCG(g);
					if (isCG) {
						g.setColor(0xffffff);
						drawRString(g, "跳过>>", SCREEN_W - FONT_WIDTH * 4,
								SCREEN_H - FONT_HIGHT - 2, 0xffff00, 0xcc9933);
					}
				}
			}
			break;
		case GS_MENU:
			// 选择存档下载
			WeatherAction(g);
			drawMap(g);
			drawActor(g, false);
			drawWeather(g);
			if (drawRighMenu) {
				g.setClip(0, 0, SCREEN_W, SCREEN_H);
				drawRigMenu(g);
				DrawImgState(g, 1);
			} else if (drawSystemMenu) {
				if (drawIsOk) {
					try {
						if (BackMainMenu == null)
							BackMainMenu = Image
									.createImage("/BackMainMenu.png");
						g.drawImage(BackMainMenu, SCREEN_W >> 1, SCREEN_H >> 1,
								3);
					} catch (Exception e) {
					}
					drawOkImage(true);
					drawExitImage(true);
				} else {
					drawSystemMenu(g);
					if (DrawRect) {
						RoleUpLevel();
					}
				}
			} else if (drawMateStatus) {
				drawMateStatusUI(g);
			} else if (drawOwnTeam) {
				drawOwnTeamUI(g);
			} else if (drawMissionUI) {
				drawMissionUI(g);
				DrawTouchMap(g, 0);
			} else if (drawArmUI) {
				drawArmUI(g);
				DrawTouchMap(g, 0);
			} else if (drawSelArmUI) {
				drawSelArmUI(g);
				DrawTouchMap(g, 0);
			} else if (drawBackpack) {
				drawBackpackUI(g);
				DrawTouchMap(g, 0);
			} else if (drawSUI || drawLUI) {
				drawSaveLoadUI(g);
			} else if (drawAbout) {
				drawAboutUI(g);
			} else if (drawHelp) {
				drawHelpUI(g);
			} else if (drawSetInfo) {
				drawSetInfoUI(g);
			} else if (drawMissionWin) {
				drawMissionWin(g);
			} else if (drawMissionLose) {
				drawMissionLose(g);
			} else if (drawMateUpLevel) {
				drawMateUpLevel(g);
			} else if (drawMissionInfo) {
				Mission miss = null;
				if (drawMissType == 0) {
					miss = (Mission) reSupMissions.getElement(selSupMissIndex);
				} else if (drawMissType == 1) {
					miss = (Mission) reSubMissions.getElement(selSubMissIndex);
				}
				drawMissionInfo(g, miss);
			} else if (drawDMap) {
				drawDMap(g);
				DrawTouchMap(g, 0);
			} else if (drawSelMateGood) {
				drawSelMGUI(g);
			}

			if (isDrawAlterType == 3 || isDrawAlterType == 5) {
				drawIsAlter(g);
			}
			break;
			
		case GS_LOADONCERES:
			drawLoadDataOnce(g);
			break;
		case GS_LOADRES:
			drawLoadLevel(g);
			// When loading finishes, the player's script is picked up here. scriptID -1 means no
			// script, and any other value must index sprite_Script.
			if (loadNum == 0) {
				if (IsDraw) {
					gameStatus = GS_HELPMAP;
				} else {
					gameStatus = GS_SCREENSHOTS;
				}
				if (!isRunSPS) {
					if (player.scriptID != -1) {
						script = sprite_Script[player.scriptID];
						isRunSPS = true;
						isDrawMI = false;
					} else {
						isRunSPS = true;
					}
				}
				// Resets the screen-transition settings used by state 12.
				GS_SS_TYPE = 1;
				loadOnceNum = 0;
				drawMNT = 1;
				drawMNMeasure = 0;
				DisposeLoadBarImage();
			}
			break;
		case GS_PLAYING:

			t++;
			// The jump to the title is handled before any movement or drawing, and break drops the
			// rest of this frame.
			if (gototitle) {
				gototitle();
				gototitle = false;
				break;
			}

			WeatherAction(g);
			NPCMove(true);
			if (b_Move) {
				KeyDown();
			} else {
				AstarMove();
			}

			setSpriteLayer();
			drawMap(g);
			drawActor(g, true);
			drawWeather(g);

			if (E6 && isRunSPS) {
				drawtubiao(g);
			}
			drawMissionTime(g);
			if (isDrawMI) {
				drawMissionInfo(g);
			} else if (isDrawAlterType > 0) {
				drawIsAlter(g);
			}
			// isRunSPS lets the player's script start only once per entry into this state.
			if (!isRunSPS) {// 是否跑脚本文件
				if (player.scriptID != -1) {
					// 脚本
					script = sprite_Script[player.scriptID];
					gameStatus = GS_SCRIPT;

					// nextInt(3) requires randMusic to hold at least three tracks.
					mapMusic = randMusic[new Random().nextInt(3)];
					System.out.println("11111111111");
					faiXiType = 1;

					isRunSPS = true;
					isDrawMI = false;
					isDrawAlterType=0;
				} else {
					isRunSPS = true;
					faiXiType = 0;
				}
			} else if (!isDrawMI) {

				drawOkImage(false);
				DrawImgMenu(g);
				DrawImgState(g, 0);
			}

			break;

		case GS_SCRIPT:
			WeatherAction(g);
			NPCMove(false);

			if (scriptStatus != SS_LOADMAP) {
				setSpriteLayer();
			}
			drawFlashTran(g);

			if (scriptStatus == SS_LOADMAP) {
				if (!isLevel) {
					if (loadNum == 5) {
						drawMap(g);
						drawActor(g, true);
					}
				} else {
					drawMap(g);
					drawActor(g, true);
				}
			} else {
				drawMap(g);
				drawActor(g, true);
			}
			drawWeather(g);
			if (script != null && !b_Command) {
				RunCommand();
			}
			// 画对话框
			if (script != null) {
				drawScript(g);
			}
			break;
		case GS_BATTLE:
			if (battle != null) {
				battle.updataBattleAI();
				battle.drawBattle(g);// 画战斗地图
			}
			break;
		case GS_SCREENSHOTS:
			System.out.println("刷屏");
			WeatherAction(g);
			NPCUpdata();

			drawMap(g);
			drawActor(g, true);
			drawWeather(g);
			if (gototitle) {
				g.setClip(0, 0, SCREEN_W, SCREEN_H);
				g.setColor(0);
				g.fillRect(0, 0, SCREEN_W, SCREEN_H);
			}
			if (script != null && !b_Command) {
				RunCommand();
			}
			// 画对话框
			if (script != null) {
				drawScript(g);
			}

			setSpriteLayer();

			// Once a transition has run (isStart), battleData 2 skips the Screenshots effect and
			// switches state at once.
			if (battleData == 2 && isStart) {
				if (script != null) {
					gameStatus = GS_SCRIPT;
					mapMusic = randMusic[new Random().nextInt(3)];
					System.out.println("2222222222222222");
					faiXiType = 1;
				} else {
					gameStatus = GS_PLAYING;
					faiXiType = 0;
				}
				break;
			}

			// Screenshots returns true when the transition effect has finished. Only then does the
			// state change and isStart become true.
			if (Screenshots(g, GS_SS_TYPE, 0, 0, SCREEN_W, SCREEN_H,
					SCREEN_MEASURE, SCREEN_TIME, INTERVAL)) {
				if (script != null) {
					gameStatus = GS_SCRIPT;
					mapMusic = randMusic[new Random().nextInt(3)];
					System.out.println("333333333333333333333");
					faiXiType = 1;
				} else {
					gameStatus = GS_PLAYING;
					faiXiType = 0;
				}
				isStart = true;
			}
			break;

		case GS_PAUSE:
			if (pause == null) {
				pause = createImage("/pause");
			}
			if (musicBack == null) {
				musicBack = createImage("/t1");
			}
			g.drawImage(musicBack, 0, 0, 0);
			g.drawImage(pause, SCREEN_W / 2, SCREEN_H / 2, Graphics.HCENTER | Graphics.VCENTER);
			drawOkImage(false);
			drawExitImage(false);
			// Fixed pixel hit box on the 480x320 layout.
			if (PressedPoi(191,145,101,45)) {
				MykeyPressed(-7);
			}
			break;

		case GS_GAMESHOP:
			drawGameShop(g);
			break;
			
		case GS_SPLASH2:
			g.drawImage(img_splash2, 0, 0, 0);
			g.drawImage(img_lq, (SCREEN_W-img_lq.getWidth())/2, SCREEN_H-img_lq.getHeight()-10, 0);
			break;

		default:
			break;
		}
	}
	
	public void drawIsOk(Graphics g, String info) {
		g.setColor(0x000166FB);
		g.fillRect(0, 0, SCREEN_W, SCREEN_H);
		if (infoImage == null)
			infoImage = createImage("/menu-2");
		drawInfoImage(g, 0, 0, 0);
		// Corner pieces are drawn at SCREEN_W - 27, so the right-hand corner pieces are 27 px
		// wide.
		drawInfoImage(g, 0, SCREEN_H - infoImage.getHeight(), 2);
		drawInfoImage(g, SCREEN_W - 27, 0, 1);
		drawInfoImage(g, SCREEN_W - 27, SCREEN_H - infoImage.getHeight(), 3);
		g.setColor(0x005A4627);
		int ih = infoImage.getHeight();
		int iw = infoImage.getWidth();
		// Border strips span SCREEN_W - 45. With SCREEN_W 480 that is 435 px, starting 5 px inside
		// the corner image.
		g.fillRect(iw - 5, 0, SCREEN_W - 45, 2);
		g.fillRect(iw - 5, SCREEN_H - 2, SCREEN_W - 45, 2);
		g.fillRect(0, ih - 5, 2, SCREEN_H - ih + 5);
		g.fillRect(SCREEN_W - 2, ih - 5, 2, SCREEN_H - ih + 5);
		// The text is centred horizontally and raised by half a font height to sit on the middle
		// line.
		drawRString(g, info, SCREEN_W >> 1, (SCREEN_H >> 1)
				- (FONT_HIGHT >> 1), 0xffff00, 0xcc9933, Graphics.HCENTER
				| Graphics.TOP);
	}

	/**
	 * Only the first type-8 sprite found becomes exSprite, and later type-8 sprites are ignored. A
	 * type-6 sprite on the player's ROW that comes before the player in the list is swapped to
	 * come after it.
	 */
	public void NPCUpdata() {
		for (int i = 0; i < sprites.getSize(); i++) {
			Sprite sprite = (Sprite) sprites.getElement(i);
			if (sprite.SPRITE_TYPE == 8) {
				if (exSprite == null) {
					exSprite = sprite;
				}
				if (exSprite == sprite) {
					isExNPC(sprite);
				}
			}// 排序
			else if (sprite.SPRITE_TYPE == 6) {
				if (sprite.ROW == player.ROW) {
					int m = sprites.indexOf(player);
					int n = sprites.indexOf(sprite);
					if (m < n) {
						sprites.setElement(m, sprite);
						sprites.setElement(n, player);
					}
				}
			}
		}
	}

	/**
	 * mapY bobs in a cycle. Type 1 moves +3, +2, +1, then -3, -2, -1, plus a frame at each turn,
	 * so 8 frames per cycle. Type 2 moves ±2, ±1 over 6 frames. mapY returns to its start only if
	 * weatherType stays the same for a whole half-swing.
	 */
	public void WeatherAction(Graphics g) {
		switch (weatherType) {
		case 1:
			if (isUp) {
				if (moveNum > 0) {
					mapY += moveNum;
					moveNum--;
				} else {
					isUp = false;
					moveNum = 3;
				}
			} else {
				if (moveNum > 0) {
					mapY -= moveNum;
					moveNum--;
				} else {
					isUp = true;
					moveNum = 3;
				}
			}
			break;
		case 2:
			if (isUp) {
				if (moveNum > 0) {
					mapY += moveNum;
					moveNum--;
				} else {
					isUp = false;
					moveNum = 2;
				}
			} else {
				if (moveNum > 0) {
					mapY -= moveNum;
					moveNum--;
				} else {
					isUp = true;
					moveNum = 2;
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 根据颜色和透明度创建漂浮文字和使用天气所需要的图片
	 * 
	 * @param color
	 *            颜色
	 * @param alpha
	 *            透明度
	 * @param w
	 *            宽
	 * @param h
	 *            高
	 * @return 返回创建好的图片
	 */
	public Image createWatherImage(int color, int alpha, int w, int h) {
		// Only the low 8 bits of alpha survive the shift and colour keeps its low 24 bits.
		// Example: colour 0x336699 with alpha 0x80 gives 0x80336699 for every pixel.
		int[] rgba = new int[w * h];
		int temp = color & 0xffffff;
		temp = alpha << 24 | temp;
		for (int i = 0; i < rgba.length; i++) {
			rgba[i] = temp;
		}
		// processAlpha is true so the alpha byte is honoured. A width or height of zero or less
		// makes createRGBImage throw IllegalArgumentException.
		return Image.createRGBImage(rgba, w, h, true);
	}

	private void drawRain(Graphics g) {
		g.setClip(0, 0, SCREEN_W, SCREEN_H);

		try {
			// A failed load is swallowed, and the load is tried again on the next call.
			if (imgRain == null)
				imgRain = Image.createImage("/rain.png");
		} catch (Exception e) {

		}
		// 30 drops are placed fresh each frame, so the rain has no per-drop state.
		int count = 30;
		for (int i = 0; i < count; i++) {
			g.drawImage(imgRain, getGod(SCREEN_W), getGod(SCREEN_H), 0);
		}
	}
	public void drawWeather(Graphics g) {
		switch (weatherType) {
		case 1:
			// The strip is built once and reused on later frames. It is 20 pixels high, so it is
			// tiled every 20 pixels down the screen.
			if (wtImage == null)
				wtImage = createWatherImage(0x000000, 160, SCREEN_W, 20);
			drawRString(g, "风暴", SCREEN_W - (FONT_WIDTH << 1) - 71, 2, 0xffff00, 0xcc8f33);
			if (wtImage != null)
				for (int i = 0; i < SCREEN_H; i += 20)
					drawImage(g, wtImage, 0, i, ANCHOR);
			break;
		case 3:
			if (wtImage == null)
				wtImage = createWatherImage(0x000000, 120, SCREEN_W, 20);
			drawRString(g, "夜晚", SCREEN_W - (FONT_WIDTH << 1) - 71, 2, 0xffff00, 0xcc8f33);
			if (wtImage != null)
				for (int i = 0; i < SCREEN_H; i += 20)
					drawImage(g, wtImage, 0, i, ANCHOR);
			break;
		case 4:
			drawRain(g);
			break;
		case 5:
			if (wtImage == null)
				wtImage = createWatherImage(0x000000, 100, SCREEN_W, 20);
			drawRString(g, "树林", SCREEN_W - (FONT_WIDTH << 1) - 71, 2, 0xffff00, 0xcc8f33);
			if (wtImage != null)
				for (int i = 0; i < SCREEN_H; i += 20)
					drawImage(g, wtImage, 0, i, ANCHOR);
			break;
		case 7:
			if (wtImage == null)
				wtImage = createWatherImage(0x000000, 80, SCREEN_W, 20);
			drawRString(g, "夜晚", SCREEN_W - (FONT_WIDTH << 1) - 71, 2, 0xffff00, 0xcc8f33);
			if (wtImage != null)
				for (int i = 0; i < SCREEN_H; i += 20)
					drawImage(g, wtImage, 0, i, ANCHOR);
			break;
		}
		// Draws black bars of height drawBackH at the top and bottom.
		if (isBackIn) {
			g.setColor(0);
			g.fillRect(0, 0, SCREEN_W, drawBackH);
			g.fillRect(0, SCREEN_H - drawBackH, SCREEN_W, drawBackH);
		}

		// drawMNT 1 widens the map-name banner by 2 pixels each side per frame until it reaches
		// half its width w1. Then drawMNT 2 narrows it back to zero and returns to 0. A
		// 4-character name with FONT_WIDTH 16 gives w = 164 and w1 = 82, so opening takes 41
		// frames.
		if (drawMNT == 1) {
			String str = map.mapName;

			int w = str.length() * FONT_WIDTH + 100;
			int w1 = w >> 1;
			drawMapName(g, str, w, w1);
			if (w1 <= -drawMNMeasure) {
				drawMNMeasure = (short) -w1;
				drawMNT = 2;
			} else
				drawMNMeasure -= 2;
		} else if (drawMNT == 2) {
			String str = map.mapName;

			int w = str.length() * FONT_WIDTH + 100;
			int w1 = w >> 1;
			drawMapName(g, str, w, w1);
			if (drawMNMeasure >= 0) {
				drawMNMeasure = 0;
				drawMNT = 0;
			} else
				drawMNMeasure += 2;
		}
	}

	/**
	 * Draws the text in c2 at the eight one-pixel offsets, then in c1 on top, giving an outlined
	 * string.
	 */
	public static void drawRString(Graphics g, String info, int x, int y, int c1, int c2) {
		g.setColor(c2);
		g.drawString(info, x + 1, y + 1, 0);
		g.drawString(info, x - 1, y - 1, 0);

		g.drawString(info, x + 1, y - 1, 0);
		g.drawString(info, x - 1, y + 1, 0);
		g.drawString(info, x, y - 1, 0);

		g.drawString(info, x, y + 1, 0);
		g.drawString(info, x - 1, y, 0);
		g.drawString(info, x + 1, y, 0);

		g.setColor(c1);
		g.drawString(info, x, y, 0);

	}

	public static void drawRString(Graphics g, String info, int x, int y, int c1, int c2, int anchor) {
		g.setColor(c2);
		g.drawString(info, x + 1, y + 1, anchor);
		g.drawString(info, x - 1, y - 1, anchor);

		g.drawString(info, x + 1, y - 1, anchor);
		g.drawString(info, x - 1, y + 1, anchor);
		g.drawString(info, x, y - 1, anchor);

		g.drawString(info, x, y + 1, anchor);
		g.drawString(info, x - 1, y, anchor);
		g.drawString(info, x + 1, y, anchor);

		g.setColor(c1);
		g.drawString(info, x, y, anchor);
	}

	/** 画屏幕闪烁效果 */
	public void drawFlashTran(Graphics g) {
		if (isFlash) {
			// flashType cycles 0..7 and wraps, shifting the drawing origin by a different amount
			// each frame. Case 7 applies no shift.
			switch (flashType) {
			case 0:
				g.translate(2, 2);
				break;
			case 1:
				g.translate(-2, -2);
				break;
			case 2:
				g.translate(3, 3);
				break;
			case 3:
				g.translate(-3, -3);
				break;
			case 4:
				g.translate(2, 2);
				break;
			case 5:
				g.translate(-2, -2);
				break;
			case 6:
				g.translate(1, 1);
				break;
			case 7:
				g.translate(0, 0);
				break;
			}
			flashType++;
			if (flashType > 7)
				flashType = 0;
		}
	}

	/** 画地图名 */
	public void drawMapName(Graphics g, String str, int w, int w1) {
		// The banner opens from the screen centre: drawMNMeasure is zero or negative, and the clip
		// spans from centre + drawMNMeasure with width -2 * drawMNMeasure. With w1 = 90 and
		// drawMNMeasure = -40 on a 480-wide screen, the clip is x 200 to 280.
		int x = (SCREEN_W >> 1) - w1;
		int clipX = x + w1 + drawMNMeasure;
		int clipW = -drawMNMeasure * 2;
		g.setClip(clipX, 0, clipW, 30);
		g.setColor(0x400201);
		int tw = selMImage2.getWidth();
		int th = selMImage2.getHeight();
		g.fillRect(x, 0, w, 30);
		drawImage(g, selMImage2, x + w1 + drawMNMeasure, 0, ANCHOR);
		drawRegion(g, selMImage2, 0, 0, tw, th, javax.microedition.lcdui.game.Sprite.TRANS_MIRROR, x - w1
				- drawMNMeasure
				+ w
				- tw, 0, ANCHOR);
		drawRegion(g, selMImage2, 0, 0, tw, th, javax.microedition.lcdui.game.Sprite.TRANS_MIRROR_ROT180, x + w1
				+ drawMNMeasure, 30 - th, ANCHOR);
		drawRegion(g, selMImage2, 0, 0, tw, th, javax.microedition.lcdui.game.Sprite.TRANS_ROT180, x - w1
				- drawMNMeasure
				+ w
				- tw, 30 - th, ANCHOR);

		g.setColor(0xf4a460);
		// Subtraction binds tighter than the shift, so this is (30 - FONT_HIGHT) >> 1, which
		// centres the text in the 30-pixel bar.
		g.drawString(str, x + 50, 30 - FONT_HIGHT >> 1, 0);
		g.setClip(0, 0, SCREEN_W, SCREEN_H);
	}

	/** 绘制提示框 */
	public void drawIsAlter(Graphics g) {

		int y = (SCREEN_H >> 1) + 20;

		g.setClip(20, y - 50, SCREEN_W - 40, 50);

		for (int i = y - 50; i < y; i += mBackImage.getHeight())
			g.drawImage(mBackImage, 20, i, 0);

		g.setClip(0, 0, SCREEN_W, SCREEN_H);
		g.setColor(0xffff00);
		g.drawRect(20, y - 50, SCREEN_W - 40, 50);
		if (isDrawAlterType == 1)
			drawRString(g, "还未开启腾云驾雾", SCREEN_W >> 1, y - 35, 0xffff00, 0xcc8f33, 17);
		else if (isDrawAlterType == 2)
			drawRString(g, "该地图无法飞行", SCREEN_W >> 1, y - 35, 0xffff00, 0xcc8f33, 17);
		else if (isDrawAlterType == 3)
			drawRString(g, "该功能尚未开启！", SCREEN_W >> 1, y - 35, 0xffff00, 0xcc8f33, 17);
		else if (isDrawAlterType == 4)
			drawRString(g, "脚伤无法腾云驾雾", SCREEN_W >> 1, y - 35, 0xffff00, 0xcc8f33, 17);
		else if (isDrawAlterType == 5)
			drawRString(g, "已开启此功能", SCREEN_W >> 1, y - 35, 0xffff00, 0xcc8f33, 17);
	}

	public void drawtubiao(Graphics g) {
		g.setClip(0, 0, SCREEN_W, SCREEN_H);
		// The buttons are placed from the imgtubiao sizes, so those images must be loaded before
		// the first call.
		if (ButtonAsk == null)
			ButtonAsk = new MyButton("tubiao0.png", "tubiao0_1.png", SCREEN_W
					- imgtubiao[0].getWidth(), SCREEN_H - imgtubiao[2].getHeight()
					- imgtubiao[0].getHeight());

		ButtonAsk.paint(g);
		if (ButtonSure == null)
			ButtonSure = new MyButton("tubiao2.png", "tubiao2_1.png", SCREEN_W
					- imgtubiao[2].getWidth(), SCREEN_H - imgtubiao[2].getHeight());

		ButtonSure.paint(g);
		if (ButtonFly == null)
			ButtonFly = new MyButton("tubiao1.png", "tubiao1_1.png", SCREEN_W
					- imgtubiao[2].getWidth() - imgtubiao[1].getWidth(), SCREEN_H
					- imgtubiao[2].getHeight());
		if (sms_fai.isActive)
			ButtonFly.paint(g);
		// Touch responses become key presses only when gameStatus is 7 and isRunSPS is set. The
		// fly button is drawn and answered only while sms_fai is active.
		if (gameStatus == GS_PLAYING && isRunSPS) {
			if (sms_fai.isActive && ButtonFly.response) {
				ButtonFly.Setresponse();
				MykeyPressed(KEY_NUM9);
				is_tubiao = true;
			}
			if (ButtonAsk.response) {
				ButtonAsk.Setresponse();
				MykeyPressed(KEY_NUM0);
				is_tubiao = true;
			}
			if (ButtonSure.response) {
				ButtonSure.Setresponse();
				MykeyPressed(-5);
				is_tubiao = true;
			}
		}
		DrawTouchMap(g, 0);
	}
	
	/**
	 * drawMissionInfo
	 * 绘制剧情任务信息
	 * @param g Graphics
	 */
	public void drawMissionInfo(Graphics g) {
		int y = SCREEN_H;
		g.setClip(0, y - 50, SCREEN_W, 50);

		for (int i = y - 50; i < y; i += mBackImage.getHeight())
			g.drawImage(mBackImage, 0, i, 0);

		g.setClip(0, 0, SCREEN_W, SCREEN_H);

		drawInfoImage(g, 0, y - 50, 0);
		drawInfoImage(g, 0, y - 22, 2);
		drawInfoImage(g, SCREEN_W - 27, y - 50, 1);
		drawInfoImage(g, SCREEN_W - 27, y - 22, 3);

		int ih = infoImage.getHeight();
		// 边框线
		g.setColor(0x5a4627);
		g.fillRect(infoImage.getWidth() - 5, y - 50, SCREEN_W - 45, 2);
		g.fillRect(infoImage.getWidth() - 5, y - 2, SCREEN_W - 45, 2);
		g.fillRect(0, y - 50 + ih, 2, 6);
		g.fillRect(SCREEN_W - 1, y - 50 + ih, 2, 6);
        // 剧情任务提示的标签框		
		int sw = FONT_WIDTH * 6 + 10;
		int sx = 0;
		int sy = SCREEN_H - 50 - FONT_HIGHT - 10;
		drawRegion(g, mBackImage, 0, 0, sw, FONT_HIGHT + 10, javax.microedition.lcdui.game.Sprite.TRANS_NONE,
				sx, sy, ANCHOR);
		g.setColor(0x5a4627);
		g.drawRoundRect(sx, sy, sw, FONT_HIGHT + 10, 5, 5);
		drawRString(g, "剧情任务提示", 5, sy + 5, 0xffff00, 0xcc8f33);

		// dmcID must be 0..3 to index fontColor.
		g.setColor(fontColor[dmcID]);
		y -= 42;
		// Text is laid out in rows of FONT_ROW_SIZE characters, from fontIndex up to num. num must
		// not exceed missionInfo.length(). The last partial row is centred: 10 characters at
		// FONT_WIDTH 16 start at 240 - 80 = 160.
		for (int i = fontIndex; i <= num; i += FONT_ROW_SIZE) {
			if (num < i + FONT_ROW_SIZE) {
				int size = num - i;
				int width = 15;
				if (size != 0)
					width = (SCREEN_W >> 1) - ((FONT_WIDTH * size) >> 1);
				g.drawString(missionInfo.substring(i, num), width, y, ANCHOR);
			} else
				g.drawString(missionInfo.substring(i, i + FONT_ROW_SIZE), 15, y, ANCHOR);
			y += FONT_HIGHT;
		}

		// num grows by one character per frame until fontSize, so the text types out.
		if (num < fontSize)
			num++;

		// A tap anywhere on the screen sends the same -5 code.
		if (PressedPoi(0, 0, SCREEN_W, SCREEN_H))
			MykeyPressed(-5);

	}

	public static void drawImage(Graphics g, Image img, int x, int y, int anchor) {
		g.drawImage(img, x, y, anchor);
	}

	public static void drawRegion(Graphics g, Image img, int sx, int sy, int w, int h,
			int tran, int dx, int dy, int anchor) {
		g.drawRegion(img, sx, sy, w, h, tran, dx, dy, anchor);
	}

	/** 画主角右侧的菜单 */
	public void drawRigMenu(Graphics g) {

		int length = rigMenuInfo.length;

		// A null menuMeasure starts a new opening. The offsets start at 0, -5, -10 ... -30, so
		// lower items trail the upper ones and slide in one after another.
		if (menuMeasure == null) {
			menuMeasure = new byte[length];
			byte x = 0;
			for (int i = 0; i < length; i++) {
				menuMeasure[i] = x;
				x -= 5;
			}
		}
		int x = SCREEN_W;
		// Each item takes 36 pixels. The 7 entries use 252 pixels, so on a 320-high screen the
		// first item sits at y 68.
		int y = SCREEN_H - length * 36;
		for (int i = 0; i < length; i++) {
			x = SCREEN_W - menuMeasure[i];

			drawImage(g, menuImage[2], x - 10, y, 0);
			int fontColor = 0xffff00;

			drawRString(g, rigMenuInfo[i], x + 10, y - 2, fontColor, 0x142337);
			if (PressedPoi(x - 10, y - 8, menuImage[2].getWidth(), menuImage[2]
					.getHeight() + 16)) {
				// A tap selects the item and sends key code -5. The stored key codes are then
				// cleared right after that synthetic press.
				selLMIndex = (byte) i;
				MykeyPressed(-5);
				keyReCode = 0;
				gameKeyReCode = 0;
				keyPrCode = 0;
				if (ButtonBack != null) {
					ButtonBack.image1.setdisplay(false);
					ButtonBack.image.setdisplay(true);
					ButtonBack.image.SetTouch(false);
				}
				if (ButtonTrue != null)
					ButtonTrue.setOncePressed();
			}
			if (DrawRect)
				g.drawRect(x - 10, y - 8, menuImage[2].getWidth(), menuImage[2].getHeight() + 16);
			y += 36;
			// Items move 10 pixels per frame and are clamped to 0..75, which keeps the values
			// inside the byte range.
			if (!isMenu) {
				if (menuMove == 0) {
					if (menuMeasure[i] < 75) {
						menuMeasure[i] += 10;
						if (menuMeasure[i] >= 75)
							menuMeasure[i] = 75;
					}
				} else {
					if (menuMove == 1) {
						if (menuMeasure[i] > 0) {
							menuMeasure[i] -= 10;
							if (menuMeasure[i] <= 0)
								menuMeasure[i] = 0;
						}
					}
				}
			}
		}
		if (isMenu)
			drawOkImage(false);
		else {
			// The last item starts furthest behind, so when it reaches 75 every item has. Closing
			// drops the array, so the next opening restarts the stagger, and gameStatus goes back
			// to 7.
			int num1 = length - 1;
			if (menuMove == 0) {
				if (menuMeasure[num1] >= 75) {
					menuMeasure[num1] = 75;
					isMenu = true;
					menuMove = 1;
				}

			} else if (menuMove == 1) {
				if (menuMeasure[num1] <= 0) {
					menuMeasure[num1] = 0;
					menuMove = 0;
					drawRighMenu = false;
					menuMove = 0;
					menuMeasure = null;
					gameStatus = GS_PLAYING;
				}
			}
		}
	}

	/*
	 * Canvas holding the big map, system menu, mission timer and reward code; game state sits in
	 * static and instance fields that these methods read and change directly.
	 */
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
				if(gameStatus == GS_BATTLE){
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
					// The minutes part comes from whole 60000 units. The seconds part is the first two
					// digits of the leftover, or "0" and the whole seconds under 10000. For example,
					// 165000 gives "02:45" and 5000 gives "00:05".
					int ftime = mission.timeValue / 60000;
					int mtime = mission.timeValue % 60000;
					if(ftime < 10){
						str = str + "0" + ftime +":";
					}else {
						str = str + ftime + ":";
					}
					if(mtime >= 10000){
						str = str + String.valueOf(mtime).substring(0, 2);
					}else {
						str = str + "0" + mtime / 1000;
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
					CCanvas.gameStatus = GS_MENU;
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
					CCanvas.gameStatus = GS_MENU;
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
					CCanvas.gameStatus = GS_MENU;
					MissionWin();
				}
			}
		}
	}
	/**
	 * Pays endMission's rewards: money into the purse, exp to every mate, then goods and arms into
	 * the shared static inventory.
	 */
	public void MissionWin(){
		haveMenoy += endMission.money;//奖励金钱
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

	// Canvas that draws the mission, mate and status menus.

	// 绘制任务胜利
	public void drawMissionWin(Graphics g) {
		drawBackMenu(g, true);

		int x = menuBx;
		int y = menuBy;
		int w = menuBw;

		// This is the number of characters per wrapped line, leaving a 20 px margin on each side.
		// For example, (300 - 40) / 13 = 20 characters.
		int wordNum = (w - 40) / FONT_WIDTH;
		int num = 0;
		drawRString(g, "任务成功", SCREEN_ZX, y + 10, 16776960, 13406003, Graphics.HCENTER | Graphics.TOP);

		// The clip keeps the scrolled text below the 40 px title and 20 px above the bottom edge.
		g.setClip(x, y + 40, w, menuBh - 60);
		// meY is zero or negative, so a negative value shifts the content up.
		y += 40 + meY;
		g.setColor(16776960);
		num++;
		g.drawString("任务名称：", x + 15, y, ANCHOR);
		y += FONT_HIGHT;
		g.drawString(endMission.missionName, x + 20, y, ANCHOR);
		y += FONT_HIGHT;
		num++;

		g.drawString("任务说明信息：", x + 15, y, ANCHOR);
		y += FONT_HIGHT;
		num++;

		// Each pass draws one chunk of wordNum characters. The last chunk is cut at the end of the
		// string.
		for (int j = 0; j < endMission.missionInfo.length(); j += wordNum) {
			int len = j + wordNum;
			if (endMission.missionInfo.length() < j + wordNum) {
				len = endMission.missionInfo.length();
			}
			g.drawString(endMission.missionInfo.substring(j, len), x + 20, y, ANCHOR);
			y += FONT_HIGHT;
			num++;
		}

		g.drawString("任务奖励：", x + 15, y, ANCHOR);
		y += FONT_HIGHT;
		num++;
		g.drawString("奖励金钱：" + (int) endMission.money, x + 15, y, ANCHOR);
		y += FONT_HIGHT;
		num++;
		g.drawString("奖励经验：" + (int) endMission.exp, x + 15, y, ANCHOR);
		y += FONT_HIGHT;
		num++;
		String string = "";
		if (endMission.goods != null) {
			// goods holds pairs of [good id, count], so length >> 1 is the number of pairs. An id
			// of -1 ends the list early, and an odd trailing entry is ignored.
			for (int j = 0; j < endMission.goods.length >> 1; j++) {
				if (endMission.goods[2 * j] == -1) {
					break;
				}
				string += goodDatas[endMission.goods[2 * j]].name + "X" + endMission.goods[2 * j + 1] + " ";
			}
		}
		// The heading and list are drawn only if at least one good was listed.
		if (!string.equals("")) {
			g.drawString("奖励物品：", x + 15, y, ANCHOR);
			y += FONT_HIGHT;
			num++;
			g.drawString(string, x + 15, y, ANCHOR);
			y += FONT_HIGHT;
			num++;
		}
		string = "";
		if (endMission.arms != null) {
			for (int j = 0; j < endMission.arms.length >> 1; j++) {
				if (endMission.arms[2 * j] == -1) {
					break;
				}
				string += armDatas[endMission.arms[2 * j]].name + "X" + endMission.arms[2 * j + 1] + " ";
			}
		}
		if (!string.equals("")) {
			g.drawString("奖励装备：", x + 15, y, ANCHOR);
			y += FONT_HIGHT;
			num++;
			g.drawString(string, x + 15, y, ANCHOR);
			y += FONT_HIGHT;
			num++;
		}
		// The up arrow appears only after scrolling down. Each press moves by 10 px.
		if (meY < 0) {
			drawRegion(g, menuSelImage, 0, 0, 19, 13, 5, x + 158, menuBy + 50, ANCHOR);
			if (isKeyPrCode(Canvas.UP)) {
				meY += 10;
			}
			DrawTouchMap(g, 0);
		}
		// Scrolling down is allowed while the text still overflows the window. The content height
		// is FONT_HIGHT * num and the window height is menuBh - 60. For example, with 20 * 12 =
		// 240 and a window of 200, meY stops at -40.
		if (meY > -(FONT_HIGHT * num - (menuBh - 60))) {
			drawRegion(g, menuSelImage, 0, 0, 19, 13, 6, x + 158, menuBy + 180, ANCHOR);
			if (isKeyPrCode(Canvas.DOWN)) {
				meY -= 10;
			}
			DrawTouchMap(g, 0);
		}

		// The clip is reset so the buttons drawn afterwards are not cut off.
		g.setClip(0, 0, SCREEN_W, SCREEN_H);

		drawOkImage(true);
	}

	// 绘制任务失败
	public void drawMissionLose(Graphics g) {
		drawBackMenu(g, true);

		int x = menuBx;
		int y = menuBy;
		int w = menuBw;

		int wordNum = (w - 40) / FONT_WIDTH;
		int num = 0;
		drawRString(g, "任务失败", SCREEN_ZX, y + 10, 16776960, 13406003, Graphics.HCENTER | Graphics.TOP);

		g.setClip(x, y + 40, w, menuBh - 60);
		y += 40 + meY;
		g.setColor(16776960);
		num++;
		g.drawString("任务名称：", x + 15, y, ANCHOR);
		y += FONT_HIGHT;
		g.drawString(endMission.missionName, x + 20, y, ANCHOR);
		y += FONT_HIGHT;
		num++;

		g.drawString("任务说明信息：", x + 15, y, ANCHOR);
		y += FONT_HIGHT;
		num++;

		for (int j = 0; j < endMission.missionInfo.length(); j += wordNum) {
			int len = j + wordNum;
			if (endMission.missionInfo.length() < j + wordNum) {
				len = endMission.missionInfo.length();
			}
			g.drawString(endMission.missionInfo.substring(j, len), x + 20, y, ANCHOR);
			y += FONT_HIGHT;
			num++;
		}

		g.drawString("是否重新做此任务！", SCREEN_ZX, y, Graphics.HCENTER | Graphics.TOP);
		num++;

		if (meY < 0) {
			drawRegion(g, menuSelImage, 0, 0, 19, 13, 5, x + 158, menuBy + 50, ANCHOR);
			if (isKeyPrCode(Canvas.UP)) {
				meY += 10;
			}
		}
		if (meY > -(FONT_HIGHT * num - (menuBh - 60))) {
			drawRegion(g, menuSelImage, 0, 0, 19, 13, 6, x + 158, menuBy + 180, ANCHOR);
			if (isKeyPrCode(Canvas.DOWN)) {
				meY -= 10;
			}
		}
		g.setClip(0, 0, SCREEN_W, SCREEN_H);

		// Main missions (TYPE 0) offer only OK, and side missions (TYPE 1) add Exit. Any other
		// TYPE draws no button.
		if (endMission.TYPE == 0) {
			drawOkImage(true);
		} else if (endMission.TYPE == 1) {
			drawOkImage(true);
			drawExitImage(true);
		}
	}

	public void drawMateUpLevel(Graphics g) {
		drawBackMenu(g, true);

		int x = menuBx;
		int y = menuBy;
		int w = menuBw;

		g.setClip(x, y, w, menuBh);
		drawRString(g, "角色升级", SCREEN_ZX, y + 10, 16776960, 13406003, Graphics.HCENTER | Graphics.TOP);

		g.setColor(16776960);

		Mate mate = (Mate) ownTeam.mate.getElement(selMULIndex);

		y += 40;
		g.drawString("角色名称：" + mate.name, x + 10, y, ANCHOR);
		y += FONT_HIGHT;

		g.drawString("等级：" + (int) mate.level, x + 10, y, ANCHOR);
		y += FONT_HIGHT;
		g.drawString("经验：" + mate.exp, x + 10, y, ANCHOR);
		y += FONT_HIGHT;

		g.drawString("习得技能：", x + 10, y, ANCHOR);
		y += FONT_HIGHT;
		g.drawString(mate.standSkills, x + 10, y, ANCHOR);

		// The level-up line is shown only for a living mate that gained at least one level.
		if (mate.isLive && mate.upLevel != 0) {
			y += FONT_HIGHT;
			g.drawString("升" + (int) mate.upLevel + "级", x + 10, y, ANCHOR);
		}
		g.setClip(0, 0, SCREEN_W, SCREEN_H);

		drawOkImage(true);

	}

	/**
	 * The left half is drawn first, then a mirrored copy is placed 93 px further right to form the
	 * right half.
	 */
	public static void drawMenuBack(Graphics g, Image image, int x, int y) {
		// 绘制左
		drawImage(g, image, x + 6, y, ANCHOR);
		// 绘制右
		drawRegion(g, image, 0, 0, 87, 26, 2, x + 95 - 8 + 6, y, ANCHOR);
	}

	// 绘制任务界面
	public void drawMissionUI(Graphics g) {
		drawBackMenu(g, true);

		int x = menuBx;
		int y = menuBy;
		int w = menuBw;

		g.setClip(x, y, w, menuBh);

		drawRString(g, "任务", SCREEN_ZX, y + 10, 16776960, 13406003, Graphics.HCENTER | Graphics.TOP);

		drawImage(g, menuSelImage, x + 15, y + 38, ANCHOR);
		drawRegion(g, menuSelImage, 0, 0, 19, 13, 2, x + 153, 38 + y, ANCHOR);

		if (drawMissType == 0) {
			String[] string = new String[1];
			string[0] = "主线";
			drawRectString(g, selMImage1, string, x + 39, y + 35, 6, 0, 4287646, 16776960, 0);
			string[0] = "支线";
			drawRectString(g, selMImage2, string, x + 100, y + 35, 6, 0, 2375777, 16701603, 0);

			y += FONT_HIGHT + 45;
			// Only the visible window of rows, from selSupMS up to but not including selSupME, is
			// drawn.
			for (int i = selSupMS; i < selSupME; i++) {
				int color;

				Mission mission = (Mission) reSupMissions.getElement(i);

				if (i == selSupMissIndex) {
					drawMenuBack(g, menuImage[2], x + 6, y);
					color = 16776960;
				} else {
					drawMenuBack(g, menuImage[1], x + 6, y);
					if (mission.isOk) {
						color = 16032864;
					} else {
						color = 16701603;
					}
				}
				// A finished mission always uses this colour, even when it is the selected row.
				if (mission.isOk) {
					color = 16032864;
				}
				drawRString(g, mission.missionName, SCREEN_ZX, y + 1, color, 1319735, Graphics.HCENTER | Graphics.TOP);
				y += 26;
			}

			if (reSupMissions != null) {
				// The scroll arrow appears only with more than 5 missions. It points down until
				// the last mission is selected, then up.
				if (reSupMissions.getSize() > 5) {
					if (selSupMissIndex < reSupMissions.getSize() - 1) {
						drawRegion(g, menuSelImage, 0, 0, 19, 13, 6, x + 143, y, ANCHOR);
					} else {
						drawRegion(g, menuSelImage, 0, 0, 19, 13, 5, x + 143, y, ANCHOR);
					}
				}
			}
		} else if (drawMissType == 1) {
			String[] string = new String[1];
			string[0] = "主线";
			drawRectString(g, selMImage2, string, x + 39, y + 35, 6, 0, 2375777, 16701603, 0);
			string[0] = "支线";
			drawRectString(g, selMImage1, string, x + 100, y + 35, 6, 0, 4287646, 16776960, 0);

			y += FONT_HIGHT + 45;
			// Side missions use a 23 px row pitch with the text raised 2 px, unlike the 26 px
			// pitch used for main missions.
			for (int i = selSubMS; i < selSubME; i++) {
				int color;
				Mission mission = (Mission) reSubMissions.getElement(i);
				if (i == selSubMissIndex) {
					drawMenuBack(g, menuImage[2], x + 6, y);
					color = 16776960;
				} else {
					drawMenuBack(g, menuImage[1], x + 6, y);
					color = 16701603;
				}
				if (mission.isOk) {
					color = 16032864;
				}
				drawRString(g, mission.missionName, SCREEN_ZX, y - 2, color, 1319735, Graphics.HCENTER | Graphics.TOP);
				y += 23;
			}

			if (reSubMissions != null) {
				if (reSubMissions.getSize() > 5) {
					if (selSubMissIndex < reSubMissions.getSize() - 1) {
						drawRegion(g, menuSelImage, 0, 0, 19, 13, 6, x + 143, y, ANCHOR);
					} else {
						drawRegion(g, menuSelImage, 0, 0, 19, 13, 5, x + 143, y, ANCHOR);
					}
				}
			}
		}

		g.setClip(0, 0, SCREEN_W, SCREEN_H);
		DrawTouchMap(g, 1);
		DrawTouchMap(g, 2);
	}

	// 绘制任务信息
	public void drawMissionInfo(Graphics g, Mission mission) {
		int num = 0;
		drawBackMenu(g, true);

		int x = menuBx;
		int y = menuBy;
		int w = menuBw;
		String string = "";
		if (mission != null && mission.TYPE == 0) {
			string = "主线任务";
		} else if (mission != null && mission.TYPE == 1) {
			string = "支线任务";
		}

		int wordNum = (w - 40) / FONT_WIDTH;
		drawRString(g, string, SCREEN_ZX, y + 10, 16776960, 13406003, Graphics.HCENTER | Graphics.TOP);
		g.setClip(x, y + 40, w, menuBh - 60);
		g.setColor(16776960);

		if (mission != null) {
			y += 40 + meY;
			// The name is centred by assuming every character is FONT_WIDTH wide.
			g.drawString(mission.missionName, x + (w >> 1) - mission.missionName.length() * FONT_WIDTH / 2, y, ANCHOR);
			y += FONT_HIGHT;
			num++;
			g.setColor(0xffffff);
			g.drawString("任务说明信息：", x + 15, y, ANCHOR);
			y += FONT_HIGHT;
			num++;
			for (int j = 0; j < mission.missionInfo.length(); j += wordNum) {
				int len = j + wordNum;
				if (mission.missionInfo.length() < j + wordNum) {
					len = mission.missionInfo.length();
				}
				g.drawString(mission.missionInfo.substring(j, len), x + 20, y, ANCHOR);
				y += FONT_HIGHT;
				num++;
			}

			if (mission.value != null) {
				short missionValue = mission.missionValue;
				// The progress value is clamped to the target value[0], and the clamped value is
				// written back into the mission.
				if (missionValue > mission.value[0]) {
					mission.missionValue = mission.value[0];
					missionValue = mission.value[0];
				}

				// Type 7 missions show progress as 0/1, or 1/1 once finished.
				if (mission.missionType == 7) {
					if (mission.isOk) {
						missionValue = 1;
					}
					g.drawString("任务完成度：" + missionValue + "/" + 1, x + 15, y, ANCHOR);
				} else if (mission.value[0] > 0) {
					g.drawString("任务完成度：" + missionValue + "/" + mission.value[0], x + 15, y, ANCHOR);
				}
				y += FONT_HIGHT;
				num++;
			}

			String missionString = "是否完成:";
			if (mission.isOk) {
				missionString = missionString + "是";
			} else {
				missionString = missionString + "否";
			}
			g.drawString(missionString, SCREEN_ZX, y, Graphics.HCENTER | Graphics.TOP);
			num++;

		}
		if (meY < 0) {
			drawRegion(g, menuSelImage, 0, 0, 19, 13, 5, x + 158, menuBy + 50, ANCHOR);
			if (isKeyPrCode(Canvas.UP)) {
				meY += 10;
			}
		}
		if (meY > -(FONT_HIGHT * num - (menuBh - 60))) {
			drawRegion(g, menuSelImage, 0, 0, 19, 13, 6, x + 158, menuBy + 180, ANCHOR);
			if (isKeyPrCode(Canvas.DOWN)) {
				meY -= 10;
			}
		}
		g.setClip(0, 0, SCREEN_W, SCREEN_H);
		drawExitImage(true);
	}

	/**
	 * This draws the panel frame. Corners are drawn once and mirrored with transform 2, and edges
	 * are tiled between them.
	 */
	public void drawBackMenu(Graphics g, boolean isBack) {
		if (isBack) {
			drawBack(g, menuBx, menuBy, menuBw, menuBh);
		}

		g.drawImage(menuImage[0], menuBx, menuBy, 0);
		drawRegion(g, menuImage[0], 0, 0, 85, 32, 2, menuBx + menuBw - 85, menuBy, 0);
		int x = menuBx + 85;
		int toX = menuBx + menuBw - 85;
		// The top edge is tiled in 8 px steps, and the clip stops the last tile from overlapping
		// the right corner.
		g.setClip(x, menuBy, toX - x, 29);
		while (x < toX) {
			g.drawImage(menuImage[6], x, menuBy, 0);
			x += 8;
		}

		g.setClip(0, 0, SCREEN_W, SCREEN_H);

		g.drawImage(menuImage[4], menuBx, menuBy + menuBh - 22, 0);
		drawRegion(g, menuImage[4], 0, 0, 26, 22, 2, menuBx + menuBw - 26, menuBy + menuBh - 22, 0);

		x = menuBy + 32;
		toX = menuBy + menuBh - 22;
		g.setClip(menuBx, x, 5, toX - x);
		g.drawImage(menuImage[3], menuBx, x, 0);
		g.setClip(menuBx + menuBw - 5, x, 5, toX - x);
		drawRegion(g, menuImage[3], 0, 0, 6, 168, 2, menuBx + menuBw - 5, x, 0);
		// The side border image is 168 px tall. A taller panel gets one more copy placed 152 px
		// lower, with its top 10 px clipped off, which covers a height of up to 320 px.
		if (x + 168 < toX) {
			x += 162;
			g.setClip(menuBx, x, 5, toX - x);
			g.drawImage(menuImage[3], menuBx, x - 10, 0);
			g.setClip(menuBx + menuBw - 5, x, 5, toX - x);
			drawRegion(g, menuImage[3], 0, 0, 6, 168, 2, menuBx + menuBw - 5, x - 10, 0);
		}

		g.setClip(0, 0, SCREEN_W, SCREEN_H);
		x = menuBx + 26;
		toX = menuBx + menuBw - 26;
		int y = menuBy + menuBh - 6;
		g.setClip(x, y, toX - x, 6);
		// The bottom edge is tiled in 129 px steps between the 26 px corners.
		while (x < toX) {
			g.drawImage(menuImage[5], x, y, 0);
			x += 129;
		}
		g.setClip(0, 0, SCREEN_W, SCREEN_H);
	}

	public void drawBack(Graphics g, int x, int y, int w, int h) {
		g.setClip(x, y + 20, w, h - 20);
		// The background is tiled vertically in steps of FONT_HIGHT + 10. The clip leaves the top
		// 20 px uncovered.
		for (int i = y; i < y + h; i += FONT_HIGHT + 10) {
			g.drawImage(mBackImage, 0, i, 0);
		}
		g.setClip(0, 0, SCREEN_W, SCREEN_H);
	}

	public void drawMateStatusUI(Graphics g) {
		Mate mate = (Mate) ownTeam.mate.getElement(selRoleIndex);

		int x = menuBx;
		int y = menuBy;

		drawMateInfo(g, mate, "状态");

		g.setClip(0, 0, SCREEN_W, SCREEN_H);

		int num = ownTeam.mate.getSize();

		// The head row starts further right when there are fewer mates, so a short row sits nearer
		// the centre.
		if (num == 1) {
			x += 70;
		} else if (num == 2) {
			x += 48;
		} else {
			x += 30;
		}

		drawImage(g, menuSelImage, x - 25, y + 33 + 10, ANCHOR);

		for (int i = selRSIndex; i < selREIndex; i++) {
			mate = (Mate) ownTeam.mate.getElement(i);
			drawImage(g, mate.headImage, x, y + 30, ANCHOR);

			if (selRoleIndex == i) {
				g.setColor(0xffffff);
				g.drawRect(x, y + 30, mate.headImage.getWidth(), mate.headImage.getHeight());
			}
			// Heads sit side by side with a 1 px gap, and the right arrow follows the last one.
			x += mate.headImage.getWidth() + 1;
		}
		drawRegion(g, menuSelImage, 0, 0, 19, 13, 2, x + 4 + 7, y + 33 + 10, ANCHOR);
		g.setClip(0, 0, SCREEN_W, SCREEN_H);
		drawExitImage(false);
		DrawTouchMap(g, 1);
		DrawTouchMap(g, 0);
	}

	// 绘制队伍的英雄信息
	public void drawMateInfo(Graphics g, Mate mate, String title) {
		drawBackMenu(g, true);
		int x = menuBx;
		int y = menuBy;
		int w = menuBw;
		int h = menuBh;

		g.setClip(x, y, w, h);

		drawRString(g, title, SCREEN_ZX, y + 10, 0xffff00, 0xcc8f33, 17);
		// Everything below is drawn 50 px lower; the matching translate(0, -50) at the end must
		// stay, or later drawing in the frame keeps the offset.
		g.translate(0, 50);

		// 绘制 名字 等级 生命 魔法 经验 头像

		// 绘制人物动作
		drawAction(g, mate.sprite, true, x + 30, y + 105);

		drawImage(g, mate.nameImage, x + 50 + 5, y + 52, ANCHOR);

		int ty = y + 70;
		int tx = x + 70;
		int yCh = tx + 60;

		// 绘制等级
		drawImage(g, selArmImage[0], tx, ty, ANCHOR);
		drawRString(g, "等级", tx + 1, ty + 2, 0x030101, 0xeeeff4);
		drawRString(g, mate.level + "", yCh, ty - 2, 0xa5ffd6, 0x263955);
		ty += 20;

		// 绘制防御
		drawImage(g, selArmImage[0], tx, ty, ANCHOR);
		drawRString(g, "防御", tx + 1, ty + 2, 0x030101, 0xeeeff4);
		drawRString(g, mate.pf + "", yCh, ty - 2, 0xa5ffd6, 0x263955);
		ty += 20;

		ty += 20;
		tx = x + 9;
		yCh = tx + 55;
		// The stretched bar starts 10 px before the end of the base image. It is filled with 24 px
		// slices taken from x = 64 of that image, up to 5 px short of the menu's right edge.
		int eIntT = (tx + selArmImage[0].getWidth()) - 10;
		int eIntW = x + w - 5;

		// The clip is narrowed by 5 px so the last 24 px slice cannot run past the bar's end.
		g.setClip(x, y, w - 5, h);
		int i;
		// 绘制生命
		drawImage(g, selArmImage[0], tx, ty, ANCHOR);
		for (i = eIntT; i < eIntW; i += 24) {
			drawRegion(g, selArmImage[0], 64, 0, 24, selArmImage[0].getHeight(),
					0, i, ty, 0);
		}
		drawRString(g, "生命", tx + 1, ty - 2, 0x030101, 0xeeeff4);
		drawRString(g, mate.lifeValue + "/" + mate.life, yCh, ty - 2,
				0xa5ffd6, 0x263955);
		ty += 20;

		// 绘制魔法
		drawImage(g, selArmImage[0], tx, ty, ANCHOR);
		for (i = eIntT; i < eIntW; i += 24) {
			drawRegion(g, selArmImage[0], 64, 0, 24, selArmImage[0].getHeight(),
					0, i, ty, 0);
		}
		drawRString(g, "魔法", tx + 1, ty - 2, 0x030101, 0xeeeff4);
		drawRString(g, mate.mpValue + "/" + mate.mp, yCh, ty + 2, 0xa5ffd6,
				0x263955);
		ty += 20;

		// 绘制经验
		g.setColor(0x8b2500);
		drawImage(g, selArmImage[0], tx, ty, ANCHOR);
		for (i = eIntT; i < eIntW; i += 24) {
			drawRegion(g, selArmImage[0], 64, 0, 24, selArmImage[0].getHeight(),
					0, i, ty, 0);
		}
		drawRString(g, "经验", tx + 1, ty - 2, 0x030101, 0xeeeff4);
		// Six-digit experience values are drawn 10 px further left so the wider text still fits.
		if (mate.exp >= 100000) {
			drawRString(g, mate.exp + "/" + mate.yaoExp, yCh - 10, ty - 2,
					0xa5ffd6, 0x263955);
		} else {
			drawRString(g, mate.exp + "/" + mate.yaoExp, yCh, ty - 2, 0xa5ffd6,
					0x263955);
		}
		ty += 20;

		// 绘制攻击
		drawImage(g, selArmImage[0], tx, ty, ANCHOR);
		for (i = eIntT; i < eIntW; i += 24) {
			drawRegion(g, selArmImage[0], 64, 0, 24, selArmImage[0].getHeight(),
					0, i, ty, 0);
		}
		drawRString(g, "攻击", tx + 1, ty - 2, 0x030101, 0xeeeff4);
		drawRString(g, mate.pAttD + "/" + mate.pAttU, yCh, ty - 2, 0xa5ffd6,
				0x263955);

		// Undoes the translate(0, 50) above, so the Graphics origin is back where the caller left
		// it.
		g.translate(0, -50);
	}

	// 绘制队伍UI
	public void drawOwnTeamUI(Graphics g) {
		// 背景遮掩
		drawBackMenu(g, true);
		int x = menuBx;
		int y = menuBy;
		int w = menuBw;
		int h = menuBh;

		// 绘制标题
		drawRString(g, "队伍", SCREEN_ZX, y + 10, 0xffff00, 0xcc8f33, 17);

		// 绘制人物名字
		Mate mate = (Mate) ownTeam.mate.getElement(selRoleIndex);
		drawImage(g, mate.nameImage, x + 55, y + 52 + 25, ANCHOR);

		// 绘制描述滚动条和标题
		short index = 220;
		drawInfoImage(g, x + 3, 210, 0);
		drawInfoImage(g, x + w - infoImage.getWidth() - 3, 210, 1);
		g.setColor(0x5a4627);
		g.fillRect(x + infoImage.getWidth(), 210, w - (infoImage.getWidth() * 2),
				2);

		// Height of the description area, which starts at y = 215; index 220 is the baseline of
		// the first line.
		int h0 = (y + h - index);
		g.setClip(x, 215, w, h0); // 描述区域
		// 绘制描述信息
		g.setColor(0xffff00);

		String str = mate.info;
		int startIndex = 0;
		byte index0 = 0;
		// Characters per line, e.g. (400 - 40) / 16 = 22. FONT_WIDTH must be nonzero here or the
		// division throws.
		int size = (menuBw - 40) / FONT_WIDTH;
		// 截取
		while (startIndex < str.length()) {
			int startIn = 0;

			if (startIndex + size < str.length()) {
				startIn = startIndex + size;
			} else {
				startIn = str.length();
			}
			g.drawString(str.substring(startIndex, startIn), x + 20, (index
					- drawInfoY - 5), ANCHOR);
			index += FONT_HIGHT;
			// 累计多少个描述 用来计算 要绘制多少次
			index0++;
			startIndex += size;
		}

		g.setClip(0, 0, SCREEN_W, SCREEN_H);

		// The text only scrolls if its lines are taller than the area. It moves 2 px per frame and
		// restarts at -30 once it has scrolled its full height, so it comes back in from below.
		if (FONT_HIGHT * index0 > h0) {
			if (drawInfoY >= FONT_HIGHT * index0)
				drawInfoY = -30;
			else
				drawInfoY += 2;
		} else
			drawInfoY = -3;

		// The first head is pushed right by team size (1: 70, 2: 48, otherwise 30) so the row
		// stays roughly centred.
		size = ownTeam.mate.getSize();
		if (size == 1)
			x += 70;
		else if (size == 2)
			x += 48;
		else
			x += 30;

		// 绘制头像框 和 选择框
		drawImage(g, menuSelImage, x - 25, y + 33, ANCHOR);
		Mate mate0;
		int drawX = 0;
		// 绘制队伍角色头像
		for (int i = selRSIndex; i < selREIndex; i++) {
			mate0 = (Mate) ownTeam.mate.getElement(i);
			drawImage(g, mate0.headImage, x, y + 30, ANCHOR);

			// With four or more members the sprite spacing uses the position inside the visible
			// window, not the team index.
			if (size == 1)
				drawX = 20;
			else if (size == 2)
				drawX = i * 40;
			else if (size == 3)
				drawX = i * 15;
			else
				drawX = (i - selRSIndex) * 15;

			drawAction(g, mate0.sprite, true, x + drawX, y + 120 + 25);

			if (selRoleIndex == i) {
				g.setColor(0xffffff);
				g.drawRect(x, y + 30, mate0.headImage.getWidth(),
						mate0.headImage.getHeight());
				drawRegion(g, menuSelImage, 0, 0, 19, 13, 5, x + drawX - 8, y
						+ 140 + 25, ANCHOR);
			}
			if (mate0.isSel) {
				drawRegion(g, menuSelImage, 0, 0, 19, 13, 6, x + drawX - 8, y
						+ 65 + 25, ANCHOR);
			}
			x += mate0.headImage.getWidth() + 1;
		}

		// 绘制右箭头
		drawRegion(g, menuSelImage, 0, 0, 19, 13, 2, x + 4 + 5, y + 33,
				ANCHOR);

		if (isSOTAlert) {
			String[] str1 = { sotInfo };

			// Half the text width plus 10, used to centre the box: 6 chars at 16 px gives 58, so
			// zx = 240 - 58 = 182.
			int wStr = (((sotInfo.length() * FONT_WIDTH) >> 1) + 10);
			int zx = (SCREEN_W >> 1) - wStr;

			drawRectString(g, selMImage1, str1, zx, (SCREEN_H >> 1) - FONT_HIGHT
					- 5, 10, 5, 0x244161, 0xffff00, 0);
		}

		// 绘制触屏按钮
		DrawTouchMap(g, 1);
		DrawTouchMap(g, 0);
		DrawTouchMap(g, 2);

	}

	// 绘制装备UI
	public void drawArmUI(Graphics g) {
		drawBackMenu(g, true);
		int x = menuBx;
		int y = menuBy;
		int w = menuBw;
		int h = menuBh;
		g.setClip(x, y, w, h);

		drawRString(g, "装备", SCREEN_ZX, y + 10, 0xffff00, 0xcc8f33, 17);

		Mate mate = (Mate) ownTeam.mate.getElement(selRoleIndex);

		drawAction(g, mate.sprite, true, x + 30, y + 115);

		g.translate(0, 18);

		for (int i = 0; i < 5; i++) {
			if (i == selArmType) {
				drawImage(g, selArmImage[1], x + 70, y + 70 + (i * 20), ANCHOR);
			} else {
				drawImage(g, selArmImage[0], x + 70, y + 70 + (i * 20), ANCHOR);
			}

			if (DrawRect) {
				g.drawRect(x + 70, y + 70 + (i * 20), selArmImage[1]
						.getWidth(), selArmImage[1].getHeight());
			}

			drawRString(g, selAMInfo[i], x + 71, y + 68 + (i * 20), 0x030101,
					0xf7efed);
			g.setColor(0xf4a460);
			if (mate.mateArms[i] != null) {
				// The clip is three characters wide, so a selected name longer than two characters
				// scrolls through it.
				g.setClip(x + 117, y + 68 + (i * 20), FONT_WIDTH * 3,
						FONT_HIGHT);
				if (i == selArmType) {
					String str = mate.mateArms[i].name;
					// 名字过长时滚动显示
					if (str.length() > 2) {
						drawRString(g, str, x + 117 - armInfoY, y + 68
								+ (i * 20), 0xa5ffd6, 0x263955);
						int str0 = str.length() * FONT_WIDTH;
						// Moves 5 px per frame. After the whole width has gone by, it restarts at
						// -width so the name comes in from the right. armInfoY is a byte, so this
						// only holds while the width fits in -128..127.
						armInfoY += 5;
						if (armInfoY >= str0) {
							armInfoY = (byte) -str0;
						}
					} else {
						drawRString(g, str, x + 117, y + 68 + (i * 20),
								0xa5ffd6, 0x263955);
					}
				} else
					drawRString(g, mate.mateArms[i].name, x + 117, y + 68
							+ (i * 20), 0xa5ffd6, 0x263955);
				g.setClip(x, y, w, h);
			}
		}

		g.translate(0, -18);

		Arm arm = mate.mateArms[selArmType];
		// 绘制描述滚动条和标题
		short index = 220;
		drawInfoImage(g, x + 3, 210, 0);
		drawInfoImage(g, x + menuBw - infoImage.getWidth() - 3, 210, 1);
		g.setColor(0x5a4627);
		g.fillRect(x + infoImage.getWidth(), 210, menuBw
				- (infoImage.getWidth() * 2), 2);

		int h0 = (y + h - index);
		g.setClip(x, 210, menuBw, h0); // 描述区域
		if (arm != null) {
			// 绘制描述信息
			drawArmInfo(g, arm, x, index, h0);
		}

		g.setClip(0, 0, SCREEN_W, SCREEN_H);

		int size = ownTeam.mate.getSize();
		if (size == 1)
			x += 70;
		else if (size == 2)
			x += 48;
		else
			x += 30;

		// 绘制头像框 和 选择框
		drawImage(g, menuSelImage, x - 25, y + 33 + 10, ANCHOR);
		Mate mate0;
		// 绘制队伍角色头像
		for (int i = selRSIndex; i < selREIndex; i++) {
			mate0 = (Mate) ownTeam.mate.getElement(i);
			drawImage(g, mate0.headImage, x, y + 30, ANCHOR);
			if (selRoleIndex == i) {
				g.setColor(0xffffff);
				g.drawRect(x, y + 30, mate0.headImage.getWidth(),
						mate0.headImage.getHeight());
			}
			x += mate0.headImage.getWidth() + 1;
		}

		drawImage(g, mate.nameImage, x - (mate.nameImage.getWidth() / 2) - 25,
				y + 72, ANCHOR);

		// 绘制右箭头
		drawRegion(g, menuSelImage, 0, 0, 19, 13, 2, x + 4, y + 33 + 10,
				ANCHOR);

		g.setClip(0, 0, SCREEN_W, SCREEN_H);

		// 绘制触屏按钮
		DrawTouchMap(g, 1);
		DrawTouchMap(g, 2);
	}

	// 绘制装备描述
	public void drawArmInfo(Graphics g, Arm arm, int x, int index, int h0) {
		byte i = 0;
		g.setColor(0xffff00);
		String str = "";
		if (arm.attAdd > 0) { // 攻击加成
			str += "攻击+" + arm.attAdd;
		}

		// Two stats share a line, separated by spaces. A line whose stats are all zero or less is
		// skipped and not counted in i.
		if (arm.sPiAdd > 0) { // 躲避加成
			if (str.equals(""))
				str += "躲避+" + arm.sPiAdd;
			else
				str += ("     躲避+" + arm.sPiAdd);
		}

		if (!str.equals("")) {
			i++;
			g.drawString(str, x + 30, (index - drawInfoY), ANCHOR);
			index += FONT_HIGHT;
		}

		str = "";
		if (arm.bJiAdd > 0) { // 暴击几率
			str += "暴击+" + arm.bJiAdd;
		}
		if (arm.hpAdd > 0) { // 生命加成
			if (str.equals(""))
				str += "生命+" + arm.hpAdd;
			else
				str += ("     生命+" + arm.hpAdd);
		}
		if (!str.equals("")) {
			i++;
			g.drawString(str, x + 30, (index - drawInfoY), ANCHOR);
			index += FONT_HIGHT;
		}

		str = "";
		if (arm.mpAdd > 0) { // 魔法加成
			str += "魔法+" + arm.mpAdd;
		}
		if (arm.fAdd > 0) { // 防御加成
			if (str.equals(""))
				str += "防御+" + arm.fAdd;
			else
				str += ("     防御+" + arm.fAdd);
		}

		if (!str.equals("")) {
			i++;
			g.drawString(str, x + 30, (index - drawInfoY), ANCHOR);
			index += FONT_HIGHT;
		}

		str = "";
		if (arm.miji > 0) { // 敏捷加成
			str += "敏捷+" + arm.miji;
		}

		if (arm.sJi > 0) {
			if (str.equals(""))
				str += "伤减+" + arm.sJi;
			else
				str += ("     伤减+" + arm.sJi);
		}

		if (!str.equals("")) {
			i++;
			g.drawString(str, x + 30, (index - drawInfoY), ANCHOR);
			index += FONT_HIGHT;
		}

		// i is the number of lines actually drawn, used to decide whether the description needs to
		// scroll.
		if (FONT_HIGHT * i > h0) {
			if (drawInfoY >= FONT_HIGHT * i)
				drawInfoY = -30;
			else
				drawInfoY += 2;
		} else
			drawInfoY = 0;
	}

	public void drawBackpackUI(Graphics g) {
		// 背景遮掩
		drawBackMenu(g, true);
		int x = menuBx;
		int y = menuBy;
		int w = menuBw;

		drawRString(g, "背包", SCREEN_ZX, y + 10, 0xffff00, 0xcc8f33, 17);

		// 绘制 道具 和 装备 选项

		drawRegion(g, menuSelImage, 0, 0, 19, 13, 2, x + w - 22, y + 40,
				ANCHOR);
		String[] str = { "物品" };
		int x0 = x + 6;

		if (drawGood) {
			drawGoodUI(g, x, y);// 绘制道具UI
			drawRectString(g, selMImage1, str, x0, y + 35, 6, 0, 0x416c9e,
					0xffff00, 0);
		} else
			drawRectString(g, selMImage2, str, x0, y + 35, 6, 0, 0x244061,
					0xfed8a3, 0);

		// The second tab starts after the first tab's text width plus 12 px of padding. The same
		// array is then reused for its label.
		x0 += (str[0].length() * FONT_WIDTH + 12);
		str[0] = "装备";

		if (drawArm) {
			drawArmUI(g, x, y);
			drawRectString(g, selMImage1, str, x0, y + 35, 6, 0, 0x416c9e,
					0xffff00, 0);
		} else
			drawRectString(g, selMImage2, str, x0, y + 35, 6, 0, 0x244061,
					0xfed8a3, 0);

		short sky = 210;
		if (drawGood || drawArm) {
			drawRString(g, "金钱：" + haveMenoy, SCREEN_ZX, sky - FONT_HIGHT + 8,
					0xffff00, 0x142337, 17);
		}

		if (drawIsGoodNo) {
			str[0] = "非回复性道具！";
			// 7 is the character count of the message, used to centre the box within the menu.
			int wStr = (((7 * FONT_WIDTH) >> 1) + 10);
			int zx = (w >> 1) + x - wStr;

			drawRectString(g, selMImage1, str, zx, (menuBh >> 1) + y
					- FONT_HIGHT - 5, 10, 5, 0x244161, 0xffff00, 0);
		}

		// 绘制触屏按钮
		DrawTouchMap(g, 1);

		if (drawGood)
			DrawTouchMap(g, 2);
	}

	// 绘制使用道具UI
	public void drawSelMGUI(Graphics g) {
		Good good = (Good) Mate.goods.getElement(selGoodIndex); // 获取所选的道具
		Role role = ((Role) ownTeam.mate.getElement(selRoleIndex));
		// 背景遮掩
		drawBackMenu(g, true);
		int x = menuBx;
		int y = menuBy;
		int w = menuBw;
		int h = menuBh;
		// 绘制标题
		drawRString(g, "使用道具", SCREEN_ZX, y + 10, 0xffff00, 0xcc8f33, 17);

		// 绘制人物形象
		Mate mate = (Mate) ownTeam.mate.getElement(selRoleIndex);
		drawAction(g, mate.sprite, true, x + 30, y + 115);

		// 绘制人物名字
		drawImage(g, mate.nameImage, x + 55, y + 52 + 22, ANCHOR);

		g.setColor(0xffff00);
		int dY = y + 90;
		int hValue = 0;
		// Restore amount is a percentage of the maximum plus a flat value, e.g. 500 * 20 / 100 +
		// 50 = 150. Integer division drops fractions.
		if (good.lifeHuFuJI > 0) {
			hValue += (role.life) * good.lifeHuFuJI / 100;
		}
		hValue += good.lifeHuFuV;

		// Only a positive total is shown, so a zero or negative amount prints no line.
		if (hValue > 0) {
			g.drawString("生命+" + (hValue), x + 60, dY, ANCHOR);
			dY += FONT_HIGHT;
		}

		hValue = 0;
		if (good.mpHuFuJI > 0) {
			hValue += (role.mp) * good.mpHuFuJI / 100;
		}
		hValue += good.mpHuFuV;
		if (hValue > 0) {
			g.drawString("魔法+" + (hValue), x + 60, dY, ANCHOR);
			dY += FONT_HIGHT;
		}

		if (good.isFuH) {
			g.drawString("复活：是", x + 60, dY, ANCHOR);
		}

		// 绘制描述滚动条和标题
		short index = 220;
		drawInfoImage(g, x + 3, 210, 0);
		drawInfoImage(g, x + menuBw - infoImage.getWidth() - 3, 210, 1);
		g.setColor(0x5a4627);
		g.fillRect(x + infoImage.getWidth(), 210, menuBw
				- (infoImage.getWidth() * 2), 2);

		int h0 = (y + h - index);
		g.setClip(x, 210, menuBw, h0); // 描述区域
		// 绘制描述信息
		g.setColor(0xffff00);

		String str = good.info;
		int startIndex = 0;
		byte index0 = 0;
		int size = (menuBw - 40) / FONT_WIDTH;
		// 截取
		while (startIndex < str.length()) {
			int startIn = 0;

			if (startIndex + size < str.length()) {
				startIn = startIndex + size;
			} else {
				startIn = str.length();
			}
			// This text sits 10 px above the baseline, 5 px higher than in the team screen.
			g.drawString(str.substring(startIndex, startIn), x + 20, (index
					- drawInfoY - 10), ANCHOR);
			index += FONT_HIGHT;
			// 累计多少个描述 用来计算 要绘制多少次
			index0++;
			startIndex += size;
		}

		g.setClip(0, 0, SCREEN_W, SCREEN_H);

		if (FONT_HIGHT * index0 > h0) {
			if (drawInfoY >= FONT_HIGHT * index0)
				drawInfoY = -30;
			else
				drawInfoY += 2;
		} else
			drawInfoY = -3;

		size = ownTeam.mate.getSize();
		if (size == 1)
			x += 70;
		else if (size == 2)
			x += 48;
		else
			x += 30;

		// 绘制头像框 和 选择框
		drawImage(g, menuSelImage, x - 25, y + 33 + 10, ANCHOR);
		Mate mate0;
		// 绘制队伍角色头像
		for (int i = selRSIndex; i < selREIndex; i++) {
			mate0 = (Mate) ownTeam.mate.getElement(i);
			drawImage(g, mate0.headImage, x, y + 30, ANCHOR);
			if (selRoleIndex == i) {
				g.setColor(0xffffff);
				g.drawRect(x, y + 30, mate0.headImage.getWidth(),
						mate0.headImage.getHeight());
			}
			x += mate0.headImage.getWidth() + 1;
		}

		// 绘制右箭头
		drawRegion(g, menuSelImage, 0, 0, 19, 13, 2, x + 4, y + 33 + 10,
				ANCHOR);

		// 绘制使用成功
		if (drawSelMGOk) {
			String[] str0 = { "使用道具成功！" };
			// 7 is the character count of the success message, used to centre its box.
			int wStr = (((7 * FONT_WIDTH) >> 1) + 10);
			int zx = menuBx + (w >> 1) - wStr;

			drawRectString(g, selMImage1, str0, zx, (menuBh >> 1) + y
					- FONT_HIGHT - 5, 10, 5, 0x244161, 0xffff00, 0);
		}

		// 绘制触屏按钮
		DrawTouchMap(g, 0);
		DrawTouchMap(g, 1);
		DrawTouchMap(g, 2);
	}


   public void drawShopUI(Graphics g) {
		g.setClip(0, 0, SCREEN_W, SCREEN_H);
		int i = 0;
		// The background is tiled down the screen every FONT_HIGHT + 10 pixels.
		for (; i < SCREEN_H; i += FONT_HIGHT + 10) {
			g.drawImage(mBackImage, 0, i, 0);     //画背景(以方块的形式)
		}

		g.setClip(0, 0, SCREEN_W, SCREEN_H);
		drawInfoImage(g, 0, 0, 0);                 //画四个角
		drawInfoImage(g, 0, SCREEN_H - infoImage.getHeight(), 2);
		drawInfoImage(g, SCREEN_W - 27, 0, 1);
		drawInfoImage(g, SCREEN_W - 27, SCREEN_H - infoImage.getHeight(), 3);
		g.setColor(0x5A4627);
		int ih = infoImage.getHeight();
		int iw = infoImage.getWidth();
		g.fillRect(iw - 5, 0, SCREEN_W - 45, 2);
		g.fillRect(iw - 5, SCREEN_H - 2, SCREEN_W - 45, 2);
		g.fillRect(0, ih - 5, 2, SCREEN_H - ih + 5);                     
		g.fillRect(SCREEN_W - 1, ih - 5, 2, SCREEN_H - ih + 5);
		int y = 20;
		if (drawShopType == 0) //菜单显示
		{
			String[] str = { shopName };
			Image selMImage1 = CCanvas.selMImage1;
			// The length is halved before multiplying, so odd lengths round down. For example,
			// with 5 characters and FONT_WIDTH 16, x = 240 - 32 - 10 = 198.
			int x = (SCREEN_W >> 1) - shopName.length() / 2 * FONT_WIDTH - 10;
			
			drawRectString(g, selMImage1, str, x, y, 10, 10, 0x244161, 0xFFFF00, 0);

			int x1 = (SCREEN_W >> 1) - (FONT_WIDTH >> 1);
			y = SCREEN_H >> 1;
			// The highlighted choice uses selMImage1 with yellow text. shopActType 0 highlights
			// buy and 1 highlights sell.
			if (shopActType == 0) {
				y -= FONT_HIGHT * 2;
				str[0] = "买";
				drawRectString(g, selMImage1, str, x1 - 12, y, 10, 2, 0x416C9E, 0xFFFF00, 0);
				y += FONT_HIGHT * 2;
				str[0] = "卖";
				drawRectString(g, selMImage2, str, x1 - 12, y, 10, 2, 0x244161, 0xFED8A3, 0);
			} else if (shopActType == 1) {
				y -= FONT_HIGHT * 2;
				str[0] = "买";
				drawRectString(g, selMImage2, str, x1 - 12, y, 10, 2, 0x244161, 0xFED8A3, 0);
				y += FONT_HIGHT * 2;
				str[0] = "卖";
				drawRectString(g, selMImage1, str, x1 - 12, y, 10, 2, 0x416C9E, 0xFFFF00, 0);
			}
		} else if (drawShopType == 1) //买
		{
			int x = 5;
			drawRString(g, shopName, (SCREEN_W >> 1) - shopName.length() / 2 * FONT_WIDTH, 10, 0xFFFF00, 0xCC8F33);

			// A value of -1 marks a fresh entry into the list. The window is reset to the first 10
			// slots, which is 5 pairs. If shopIndexs is null, shopStart and shopEnd keep their old
			// values.
			if (selShopIndex == -1) {
				selShopIndex = 0;
				if (shopIndexs != null) {
					byte length = (byte) shopIndexs.length;
					if (length == 0) {
						shopStart = shopEnd = 0;
					} else {
						shopStart = 0;
						if (length > 10) {
							shopEnd = 10;
						} else {
							shopEnd = length;
						}
					}
				}
			}
			y += FONT_HIGHT;
			// Every translate in this branch must be undone in pairs, because Graphics offsets add
			// up. The +130 here is reversed before the totals box is drawn.
			g.translate(130, 0);
			String[] str = { "物品名称" };
			drawRectString(g, selMImage2, str, 0, y, 5, 5, 0x416C9E, 0xFED8A3, 0);
			str[0] = "购买数量";
			drawRectString(g, selMImage2, str, 80, y, 5, 5, 0x416C9E, 0xFED8A3, 0);
			str[0] = "买入价格";
			drawRectString(g, selMImage2, str, 160, y, 5, 5, 0x416C9E, 0xFED8A3, 0);

			y += FONT_HIGHT;
			g.setColor(0xFFFFFF);
			int size = 0;
			// shopIndexs holds pairs of (type, index), so the loop steps by 2. Type 0 looks up
			// goodDatas and type 1 looks up armDatas. shopStart, shopEnd, selShopIndex and
			// shopSizes all use the pair's even position.
			for (i = shopStart; i < shopEnd; i += 2) {
				y += FONT_HIGHT;
				String name = "";
				String info = "";
				String menoy_in = "";
				if (shopIndexs[i] == 0) {
					Good gd = goodDatas[shopIndexs[i + 1]];
					name = gd.name;
					info = gd.info;
					menoy_in = String.valueOf(gd.jiqi_in);
					int gId = Mate.goods.indexOf(gd);
					if (gId != -1)
						size = ((Byte) Mate.goodNums.getElement(gId)).byteValue();
					else
						size = 0;
				} else if (shopIndexs[i] == 1) {
					Arm am = armDatas[shopIndexs[i + 1]];
					name = am.name;
					info = am.info;
					menoy_in = String.valueOf(am.jiqi_in);
					int gId = Mate.arms.indexOf(am);
					if (gId != -1)
						size = ((Byte) Mate.armNums.getElement(gId)).byteValue();
					else
						size = 0;
				}
				
				//当前选择  物品名  购买数量    买入价格  画物品信息 
				if (i == selShopIndex) {
					g.translate(-10, 0);
					drawImage(g, shopImage, 0, y + 4, ANCHOR);
					drawRegion(g, shopImage, 0, 0, 120, 20, 2, 120, y + 4, ANCHOR);
					g.translate(10, 0);
					drawRString(g, name, 10, y + 3, 0xFFFF00, 0x142337);
					drawImage(g, menuSelImage, 80 - selShopX, y + 6, 0);
					// This shows the shopSizes entry over that entry plus the count found in Mate.
					// For example, 3 chosen with 2 found shows " 3/5".
					drawRString(g, " " + shopSizes[i] + "/" + (shopSizes[i] + size), 100, y + 3, 0xFFFF00, 0x142337);
					drawRegion(g, menuSelImage, 0, 0, 19, 13, 2, FONT_WIDTH + 120 + selShopX, y + 6, 0);
					drawRString(g, menoy_in, 175, y + 3, 16776960, 0x142337);

					short sky = (short) (SCREEN_H - 80);
					g.translate(-130, 0);
					drawBack(g, 0, sky - 10, SCREEN_W, 60);
					g.setColor(0x3F2E15);
					g.drawLine(0, sky - 10, SCREEN_W, sky - 10);
					g.setColor(0x5A4627);
					g.drawLine(0, sky - 9, SCREEN_W, sky - 9);
					drawInfoImage(g, -2, sky - 10, 0);
					drawInfoImage(g, SCREEN_W - infoImage.getWidth() + 2, sky - 10, 1);
					drawInfoImage(g, -2, SCREEN_H - 20, 2);
					drawInfoImage(g, SCREEN_W - 26, SCREEN_H - 20, 3);
					g.translate(130, 0);
					int ih1 = 60;
					g.translate(60, 0);
					// Clip to the 60-pixel info panel so scrolled lines are cut off, then restore
					// the full screen so later rows still draw.
					g.setClip(0, sky - 10, SCREEN_W, ih1);
					if (shopIndexs[i] == 0) {

						byte row = 0;
		
						g.setColor(0xffff00);
						for (int n = 0; n < info.length(); n += FONT_ROW_SIZE) {
							int index;
							if (FONT_ROW_SIZE + n < info.length()) {
								index = n + FONT_ROW_SIZE;
							} else {
								index = info.length();
							}
							g.drawString(info.substring(n, index), x, sky - drawInfoY - 5, ANCHOR);
							sky += FONT_HIGHT;
							row++;
						}
						// Text taller than the panel scrolls up 2 pixels per frame and wraps to
						// -30 once fully past. For example, with FONT_HIGHT 16, 5 rows need 80 >
						// 60, so it scrolls. Text that fits stays fixed at -3.
						if (FONT_HIGHT * row > ih1) {
							if (drawInfoY >= FONT_HIGHT * row)
								drawInfoY = -30;
							else
								drawInfoY += 2;
						} else {
							drawInfoY = -3;
						}
					} else if (shopIndexs[i] == 1) {
						drawArmInfo(g, armDatas[shopIndexs[i + 1]], x, sky, ih1);
					}
					g.translate(-60, 0);
					g.setClip(0, 0, SCREEN_W, SCREEN_H);
				} else {
					drawRString(g, name, 10, y + 3, 0xFED8A3, 0x142337);
					drawRString(g, " " + shopSizes[i] + "/" + (shopSizes[i] + size), 100, y + 3, 0xFED8A3, 0x142337);
					drawRString(g, menoy_in, 175, y + 3, 0xFED8A3, 0x142337);
				}
			}

			g.translate(-130, 0);
			y += FONT_HIGHT + 5;
			str = new String[2];
			str[0] = "所需花费：" + yaoMenoy;
			str[1] = "持有金钱：" + haveMenoy;
			int w = str[1].length() * FONT_WIDTH + 10;
			// The subtraction binds before >>, so this is (SCREEN_W - w) / 2. For example, with w
			// = 154, x = (480 - 154) >> 1 = 163.
			int x1 = SCREEN_W - w >> 1;
			drawRectString(g, selMImage2, str, x1, y, 5, 5, 0x416C9E, 0xFED8A3, 1);
			if (isAlert)
				drawAlert(g);
		} else if (drawShopType == 2) //卖
		{
			int x = 5;
			if (drawGood) {
				String[] str = { "药品" };
				drawRectString(g, selMImage1, str, (SCREEN_W >> 1) - FONT_WIDTH * 4, 10, 5, 2, 0x416C9E, 0xFFFF00, 0);
				str[0] = "装备";
				drawRectString(g, selMImage2, str, (SCREEN_W >> 1) + FONT_WIDTH, 10, 5, 2, 0x244161, 0xFED8A3, 0);
			} else if (drawArm) {
				String[] str = { "药品" };
				drawRectString(g, selMImage2, str, (SCREEN_W >> 1) - FONT_WIDTH * 4, 10, 5, 2, 0x244161, 0xFED8A3, 0);
				str[0] = "装备";
				drawRectString(g, selMImage1, str, (SCREEN_W >> 1) + FONT_WIDTH, 10, 5, 2, 0x416C9E, 0xFFFF00, 0);
			}

			g.translate(130, 0);
			y += FONT_HIGHT;
			String[] str = { "物品名称" };
			drawRectString(g, selMImage2, str, 0, y, 5, 5, 0x416C9E, 0xFED8A3, 0);
			str[0] = "卖出数量";
			drawRectString(g, selMImage2, str, 80, y, 5, 5, 0x416C9E, 0xFED8A3, 0);
			str[0] = "卖出价格";
			drawRectString(g, selMImage2, str, 160, y, 5, 5, 0x416C9E, 0xFED8A3, 0);
			g.translate(-130, 0);
			y += FONT_HIGHT;
			if (drawGood) {
				y = drawMaiGoodUI(g, x, y);
			} else if (drawArm) {
				y = drawMaiArmUI(g, x, y);
			}
			y += FONT_HIGHT + 5;

			str = new String[2];
			str[0] = "卖出收入：" + souMenoy;
			str[1] = "持有金钱：" + haveMenoy;
			int w = str[1].length() * FONT_WIDTH + 10;
			x = SCREEN_W - w >> 1;

			drawRectString(g, selMImage2, str, x, y, 5, 5, 0x416C9E, 0xFED8A3, 1);
			if (isAlert)
				drawAlert(g);
		}
		// selShopX cycles 0..5 each frame. The two arrows use it with opposite signs, so they move
		// in and out.
		selShopX++;
		if (selShopX > 5)
			selShopX = 0;
		DrawTouchMap(g, 0);
		DrawTouchMap(g, 1);
		DrawTouchMap(g, 2);
	}

	public static void drawRectString(Graphics g, Image img, String[] str, int x, int y, int mx, int my, int color,
			int fontColor, int num) {
		g.setColor(color);
		// Only str[num] sets the box width, so num must pick the longest line. The height grows
		// with the number of lines.
		int w = str[num].length() * FONT_WIDTH + mx * 2; //绝对长度
		int h = FONT_HIGHT * str.length + my * 2 + 5;
		int imgW = img.getWidth();
		int imgH = img.getHeight();
		//填充矩形
		g.fillRect(x, y, w, h);

		g.setColor(0xF9D852);
		g.drawLine(x, y, x + w, y);
		g.drawLine(x, y + h, x + w, y + h);
		g.drawLine(x, y, x, y + h);
		g.drawLine(x + w, y, x + w, y + h);

		drawImage(g, img, x, y, ANCHOR);

		// The single corner image is reused for the other three corners with different transform
		// codes, aligned by its own size.
		drawRegion(g, img, 0, 0, imgW, imgH, 2, x + w - imgW, y, ANCHOR);   
		drawRegion(g, img, 0, 0, imgW, imgH, 1, x, y + h - imgH, ANCHOR);    
		drawRegion(g, img, 0, 0, imgW, imgH, 3, x + w - imgW, y + h - imgH, ANCHOR);
		for (int i = 0; i < str.length; i++) {
			drawRString(g, str[i], x + mx, y + my + 2, fontColor, 0x142337);
			y += FONT_HIGHT;
		}

	}

	//提示框
	public void drawAlert(Graphics g) {
		g.setClip(0, 0, SCREEN_W, SCREEN_H);
		// Integer division drops a partial last row. The +3 covers that row plus the 是 and 否
		// lines. For example, 50 characters at 36 per row gives 1 + 3 = 4 rows.
		int num = alertStr.length() / FONT_ROW_SIZE;
		num += 3;
		int ih = FONT_HIGHT * num;
		int y = (SCREEN_H >> 1) - (ih >> 1);
		int w = SCREEN_W - 20;
		int h = (ih + infoImage.getHeight());
		g.setColor(0x050603);
		g.fillRect(10, y, w, (infoImage.getHeight() + ih));
		g.setColor(0x5A4627);
		g.fillRect(10, y, w, 2);
		g.fillRect(10, y + h - 2, w, 2);
		g.fillRect(10, y, 2, h);
		g.fillRect(SCREEN_W - 12, y, 2, h);

		drawInfoImage(g, 10, y, 0);
		drawInfoImage(g, w - infoImage.getWidth() + 10, y, 1);
		drawInfoImage(g, 10, y + ih, 2);                                        //提示框的4个角
		drawInfoImage(g, w - infoImage.getWidth() + 10, y + ih, 3);

		g.setColor(0xFFFFFF);
	 
		// y is advanced before each draw, so the first text row sits one font height below the
		// top.
		for (int i = 0; i < alertStr.length(); i += FONT_ROW_SIZE) {
			y += FONT_HIGHT;
			if (FONT_ROW_SIZE + i < alertStr.length()) {
				g.drawString(alertStr.substring(i, FONT_ROW_SIZE + i), SCREEN_ZX, y, Graphics.HCENTER | Graphics.TOP);
			} else {
				g.drawString(alertStr.substring(i, alertStr.length()), SCREEN_ZX, y, Graphics.HCENTER | Graphics.TOP);
			}
		}

		// The selected answer is drawn in yellow and the other in white.
		if (isYes) {
			y += FONT_HIGHT;
			g.setColor(0xFFFF00);
			g.drawString("是", SCREEN_ZX, y, Graphics.HCENTER | Graphics.TOP);
			y += FONT_HIGHT;
			g.setColor(0xFFFFFF);
			g.drawString("否", SCREEN_ZX, y, Graphics.HCENTER | Graphics.TOP);
		} else {
			y += FONT_HIGHT;
			g.setColor(0xFFFFFF);
			g.drawString("是", SCREEN_ZX, y, Graphics.HCENTER | Graphics.TOP);
			y += FONT_HIGHT;
			g.setColor(0xFFFF00);
			g.drawString("否", SCREEN_ZX, y, Graphics.HCENTER | Graphics.TOP);
		}
	}

	//卖 
	public int drawMaiGoodUI(Graphics g, int x, int y) {
		g.translate(130, 0);
		// The sell list shows at most 5 goods. Here i indexes Mate.goods directly, and goodSizes
		// and Mate.goodNums are read at the same i.
		if (selGoodIndex == -1) {
			selGoodIndex = 0;
			if (Mate.goods != null) {
				if (Mate.goods.getSize() == 0) {
					goodStart = goodEnd = 0;
				} else {
					goodStart = 0;
					if (Mate.goods.getSize() > 5) {
						goodEnd = 5;
					} else {
						goodEnd = (byte) Mate.goods.getSize();
					}
					drawInfoY = -3;
				}
			}
		}

		for (int i = goodStart; i < goodEnd; i++) {
			y += FONT_HIGHT;
			Good gd = (Good) Mate.goods.getElement(i);
			if (i == selGoodIndex) {
				g.translate(-10, 0);
				drawImage(g, shopImage, 0, y + 4, ANCHOR);
				drawRegion(g, shopImage, 0, 0, 120, 20, 2, 120, y + 4, ANCHOR);
				g.translate(10, 0);
				int color;
				// The selected row is yellow while isEditer is set and magenta otherwise.
				if (this.isEditer)
					color = 0xFFFF00;
				else
					color = 0xFF00FF;
				drawRString(g, gd.name, x + 5, y + 3, color, 0x142337);
				drawRString(g, " " + goodSizes[i] + "/" + Mate.goodNums.getElement(i), x + 90, y + 3, color, 0x142337);
				drawImage(g, menuSelImage, x + 75 - selShopX, y + 6, 0);
				drawRegion(g, menuSelImage, 0, 0, 19, 13, 2, x + 115 + FONT_WIDTH + selShopX, y + 6, 0);

				drawRString(g,  " "+gd.jiqi_out, x + 170, y + 3, color, 0x142337);
				// The sell info panel sits 30 pixels lower than the buy panel, which is placed at
				// SCREEN_H - 80.
				short sky = (short) (SCREEN_H - 50);
				g.translate(-130, 0);
				drawBack(g, 0, sky - 10, SCREEN_W, 60);
				g.setColor(0x3F2E15);
				g.drawLine(0, sky - 10, SCREEN_W, sky - 10);
				g.setColor(0x5A4627);
				g.drawLine(0, sky - 9, SCREEN_W, sky - 9);
				drawInfoImage(g, -2, sky - 10, 0);
				drawInfoImage(g, SCREEN_W - infoImage.getWidth() + 2, sky - 10, 1);
				drawInfoImage(g, -2, SCREEN_H - 20, 2);
				drawInfoImage(g, SCREEN_W - 26, SCREEN_H - 20, 3);
				g.setColor(0xFFFF00);
				int ih = 60;
				g.translate(160, 0);
				g.setClip(0, sky - 10, SCREEN_W, ih);
				
				byte row = 0;
				String info = gd.info;
				for (int n = 0; n < info.length(); n += FONT_ROW_SIZE) {
					int index;
					if (FONT_ROW_SIZE + n < info.length()) {
						index = n + FONT_ROW_SIZE;
					} else {
						index = info.length();
					}
					g.drawString(info.substring(n, index), x, sky - drawInfoY - 5, ANCHOR);
					sky += FONT_HIGHT;
					row++;
				}

				// This undoes the +160, then restores the +130 that the row loop expects, before
				// the clip is reset.
				g.translate(-160, 0);
				g.translate(130, 0);
				g.setClip(0, 0, SCREEN_W, SCREEN_H);
				if (FONT_HIGHT * row > ih) {
					if (drawInfoY >= FONT_HIGHT * row)
						drawInfoY = -30;
					else
						drawInfoY += 2;
				} else {
					drawInfoY = -3;
				}
			} else {
				drawRString(g, gd.name, x + 5, y + 3, 0xFED8A3, 0x142337);
				drawRString(g, " " + goodSizes[i] + "/" + Mate.goodNums.getElement(i), x + 90, y + 3, 0xFED8A3, 0x142337);
				drawRString(g, " "+gd.jiqi_out, x + 170, y + 3, 0xFED8A3, 0x142337);
			}
		}
		g.translate(-130, 0);
		// The returned y is the last row's position, so the caller places the totals box below the
		// list.
		return y;
	}

	/*
	 * Fixed 480x320 landscape canvas. Menu fields below hold selection and scroll state shared between
	 * frames.
	 */
       
       public int  drawMaiArmUI(Graphics g, int x,int y){	
			   // The whole list is drawn shifted 130 px right; the info panel undoes this while it
			   // draws and restores it, and the end of the method takes it back.
			   g.translate(130,0);
		   // With arms null, the window bounds are left as they were. Otherwise at most 5 rows are
		   // shown, e.g. 8 arms gives armStart 0, armEnd 5.
		   if(selArmIndex==-1){
			 selArmIndex=0;
			  if(Mate.arms==null){
			  }else if(Mate.arms.getSize()!=0){
				  armStart=0;
				 if(Mate.arms.getSize()>5){
					 armEnd=5;
				 }else{
					 armEnd=(byte)Mate.arms.getSize();
				  }
				  drawInfoY=-3;
			   }else{
				  armEnd=0;
				  armStart=0;
				}
		   }
		   // y moves down one FONT_HIGHT per visible row, and the final y is returned so the
		   // caller can draw below the list.
		   for(int i=armStart;i<armEnd;i++){
			       y+=FONT_HIGHT;
			  Arm am=(Arm)Mate.arms.getElement(i);
			  if(i==selArmIndex){
				     g.translate(-10, 0);
				     drawImage(g, shopImage, 0,y+4,ANCHOR);
					  drawRegion(g, shopImage, 0,0,120, 20, javax.microedition.lcdui.game.Sprite.TRANS_MIRROR,120,y+4,ANCHOR);
					   g.translate(10, 0);
				  int color ;

				  if(isEditer){
					  color=0xffff00;
				  }else{
					  color=0xff00ff;
				  }
				         drawRString(g, am.name, x+5,y+3, color,0x142337);	
					  drawImage(g, menuSelImage, x+75-selShopX, y+6, 0);
					  drawRString(g, " "+armSizes[i]+"/"+Mate.armNums.getElement(i), x+90, y+3,  color,0x142337);	
					  drawRegion(g,menuSelImage,0,0,19,13,javax.microedition.lcdui.game.Sprite.TRANS_MIRROR,x+115+FONT_WIDTH+selShopX, y+6,0); 
					  drawRString(g, " "+am.jiqi_out, x+170, y+3,  color,0x142337);	  
					  
					  short sky=(short)(SCREEN_H-50);
					  // The panel spans the full screen width, so the list offset is removed while
					  // drawing it.
					  g.translate(-130, 0);
					
					  drawBack(g, 0, sky-10, SCREEN_W, 60);
					  g.setColor(0x3f2e15);
				      g.drawLine(0, sky-10,SCREEN_W, sky-10);
				      g.setColor(0x5a4627);
				      g.drawLine(0, sky-9, SCREEN_W, sky-9);
				    
				    
				     drawInfoImage(g, - 2, sky-10, 0);
				     drawInfoImage(g, SCREEN_W - infoImage.getWidth()+2, sky-10, 1);     
				     drawInfoImage(g, - 2, SCREEN_H-20, 2);
				     drawInfoImage(g, SCREEN_W-26, SCREEN_H-20, 3);
				    
				     g.translate(130, 0);
				     int ih=60;
					// The clip confines the scrolling text to the 60 px panel; it is reset to the
					// full screen afterwards.
					g.setClip(0, sky-10,SCREEN_W, ih);
					     g.translate(30, 0);
					  drawArmInfo(g,am,x,sky,ih);
					     g.translate(-30, 0);
					  g.setClip(0,0,SCREEN_W,SCREEN_H);	  
		  }else{
			    int color =0xfed8a3 ;
				     drawRString(g, am.name, x+5,y+3, color,0x142337);
				     drawRString(g, " "+armSizes[i]+"/"+Mate.armNums.getElement(i), x+90, y+3,  color,0x142337);	
				     drawRString(g, " "+am.jiqi_out, x+170, y+3,  color,0x142337);	
				   
		   }
		   }
		   g.translate(-130, 0);
		    return y;	
	    }
       public   void drawGoodUI(Graphics g,int x,int y){
				   if(selGoodIndex==-1){
					 selGoodIndex=0;
					  if(Mate.goods==null){
					  }else if(Mate.goods.getSize()!=0){
						  goodStart=0;
						 if(Mate.goods.getSize()>5){
							 goodEnd=5;
						 }else{
							 goodEnd=(byte)Mate.goods.getSize();
						  }
						  drawInfoY=-10;
					   }else{
						  goodEnd=0;
						  goodStart=0;
						}
				   }
				   for(int i=goodStart;i<goodEnd;i++){
					  Good gd=(Good)Mate.goods.getElement(i);
					  if(i==selGoodIndex){
					      // Rows sit 26 px apart from y+60, counted from the window start, so row
					      // 0 is always the first visible entry.
					      drawMenuBack(g,menuImage[2],x+6,60+y+(selGoodIndex-goodStart)*(26));
						  String name=gd.name+"X"+Mate.goodNums.getElement(selGoodIndex);
						  drawRString(g, name, SCREEN_ZX,  (selGoodIndex-goodStart)*(26)+(60+y),0xffff00,0x142337, Graphics.HCENTER|Graphics.TOP);
						  short sky=210;
						  sky+=FONT_HIGHT;  
						  drawInfoImage(g,x+3+0, sky-10, 0);
						  drawInfoImage(g,menuBw+x-infoImage.getWidth()-3,sky-10, 1);
						  g.setColor(0x5a4627);
					      g.fillRect(infoImage.getWidth()+x, sky-10, menuBw-infoImage.getWidth()*2, 2);
					      
						  int ih=menuBh+y-sky;
						  g.setClip(x,sky-5,menuBw,ih);
						  g.setColor(0xffff00);
						 		
						// Characters per wrapped line. For example, menuBw 240 and FONT_WIDTH 20
						// give 10. FONT_WIDTH must be above zero before this runs.
						int len = (menuBw-40)/FONT_WIDTH;
						String info=gd.info;
						byte row = 0; //行数
						int strIndex;
						for(int m = 0; m < info.length(); m+=len){
							if(m+len<info.length()){
								strIndex = m+len; 
							}else{
								strIndex = info.length();
							}
							// Larger drawInfoY moves the text up, which gives the scroll effect.
							g.drawString(info.substring(m, strIndex), x+20, sky-drawInfoY-10-4, ANCHOR);
							sky+=FONT_HIGHT;
					      row++;  
					     } 
						g.setClip(0,0,SCREEN_W,SCREEN_H);
						  // Text taller than the clip area scrolls 2 px per frame. Once the whole
						  // text has passed, it restarts at -30, slightly below its resting place.
						  // Text that fits stays at -10.
						  if (FONT_HIGHT * row > ih) {
								if(drawInfoY>=(FONT_HIGHT * row) )
									   drawInfoY = -30;
								else{
							   drawInfoY +=2;
								}
							} else {
								drawInfoY = -10;
							}
				      }else{
							   drawMenuBack(g,menuImage[1],x+6,60+y+(i-goodStart)*26);
						       String name=gd.name+"X"+Mate.goodNums.getElement(i);
						       drawRString(g, name, SCREEN_ZX,y+60+(i-goodStart)*26,0xfed8a3,0x142337, Graphics.HCENTER|Graphics.TOP);
			   		    }
				   }
					// The arrow shows only when the list has more than 5 entries. It is rotated
					// one way until the last entry is selected, then the other way.
					if(Mate.goods.getSize()>5){
						if(selGoodIndex<Mate.goods.getSize()-1){
							drawRegion(g,menuSelImage, 0,0,19, 13, javax.microedition.lcdui.game.Sprite.TRANS_ROT270, menuBw+menuBx-20, y+160, ANCHOR);	
					     }else{
							drawRegion(g,menuSelImage, 0,0,19, 13,javax.microedition.lcdui.game.Sprite.TRANS_ROT90, menuBw+menuBx-20, y+160, ANCHOR);	
				  		 }
				 	}
			   }
       public void drawArmUI(Graphics g,int x,int y){	
    	   if(selArmIndex==-1){
    		 selArmIndex=0;
    		  if(Mate.arms==null){
    		  }else if(Mate.arms.getSize()!=0){
    			  armStart=0;
    			 if(Mate.arms.getSize()>5){
    				 armEnd=5;
    			 }else{
    				 armEnd=(byte)Mate.arms.getSize();
    			  }
    			  drawInfoY=-10;
    		   }else{
    			  armEnd=0;
    			  armStart=0;
    			}
    	   }
    	   for(int i=armStart;i<armEnd;i++){
    		  Arm am=(Arm)Mate.arms.getElement(i);
    		  if(i==selArmIndex){
			      drawMenuBack(g,menuImage[2],x+6,60+y+(selArmIndex-armStart)*(26));
				  String name=am.name+"X"+Mate.armNums.getElement(selArmIndex);
				  drawRString(g, name, SCREEN_ZX,  (selArmIndex-armStart)*(26)+(60+y),0xffff00,0x142337, Graphics.HCENTER|Graphics.TOP);
				  short sky=210;
				  sky+=FONT_HIGHT;  
				  drawInfoImage(g,x+3+0, sky-10, 0);
				  drawInfoImage(g,menuBw+x-infoImage.getWidth()-3,sky-10, 1);
				  g.setColor(0x5a4627);
			      g.fillRect(infoImage.getWidth()+x, sky-10, menuBw-infoImage.getWidth()*2, 2);
			      
				  int ih=menuBh+y-sky;
				  g.setClip(x,sky-5,menuBw,ih);
				  g.setColor(0xffff00);
				 		
				int len = (menuBw-40)/FONT_WIDTH;
				String info=am.info;
				byte row = 0; //行数
				int strIndex;
				for(int m = 0; m < info.length(); m+=len){
					if(m+len<info.length()){
						strIndex = m+len; 
					}else{
						strIndex = info.length();
					}
					g.drawString(info.substring(m, strIndex), x+20, sky-drawInfoY-10-4, ANCHOR);
					sky+=FONT_HIGHT;
			      row++;  
			     } 
				g.setClip(0,0,SCREEN_W,SCREEN_H);
				  if (FONT_HIGHT * row > ih) {
						if(drawInfoY>=(FONT_HIGHT * row) )
							   drawInfoY = -30;
						else{
					   drawInfoY +=2;
						}
					} else {
						drawInfoY = -10;
					}
		      }else{
				   drawMenuBack(g,menuImage[1],x+6,60+y+(i-armStart)*26);
			       String name=am.name+"X"+Mate.armNums.getElement(i);
			       drawRString(g, name, SCREEN_ZX,y+60+(i-armStart)*26,0xfed8a3,0x142337, Graphics.HCENTER|Graphics.TOP);
	   		    }
		   }
			if(Mate.arms.getSize()>5){
				if(selArmIndex<Mate.arms.getSize()-1){
					drawRegion(g,menuSelImage, 0,0,19, 13, javax.microedition.lcdui.game.Sprite.TRANS_ROT270, menuBw+menuBx-20, y+160, ANCHOR);	
			     }else{
					drawRegion(g,menuSelImage, 0,0,19, 13,javax.microedition.lcdui.game.Sprite.TRANS_ROT90, menuBw+menuBx-20, y+160, ANCHOR);	
		  		 }
		 	}
	   
   }
       
       public void drawSelArmUI(Graphics g){
   		drawBackMenu(g, true);
   		int mx=menuBx;
   		int my=menuBy;
   		int mw=menuBw;
   		String str="替换"+selAMInfo[selArmType];
   		drawRString(g, str, SCREEN_ZX, my+10, 0xffff00,0xcc8f33, Graphics.HCENTER|Graphics.TOP);
   		Mate m=(Mate)ownTeam.mate.getElement(selRoleIndex);
   		Arm arm=m.mateArms[selArmType];
   		if(arm!=null){
   			drawRString(g, arm.name, (mw>>1)+mx-(arm.name.length()*FONT_WIDTH>>1), my+35, 
   			  0xffff00,0x142337);
   		}
   		for(int i=uArmStart;i<uArmEnd;i++){
   			// uArmLists holds Byte indexes into Mate.arms, not Arm objects, so name and count are
   			// both read through num.
   			byte num=((Byte)uArmLists.getElement(i)).byteValue();
   			Arm am=(Arm)Mate.arms.getElement(num);
   			if(i==uArmIndex){
   				
   			    // The replacement list uses a 20 px row pitch, tighter than the 26 px of the other
   			    // lists.
   			    drawMenuBack(g,menuImage[2],mx+6,60+my+(uArmIndex-uArmStart)*(20));
    		    String name=am.name+"X"+Mate.armNums.getElement(num);
    		    drawRString(g, name, SCREEN_ZX,  62+my+(uArmIndex-uArmStart)*(20),0xffff00,0x142337, Graphics.HCENTER|Graphics.TOP);
    		    int sky=210+10;
    		        drawInfoImage(g,mx+3+0, sky-10, 0);
   				    drawInfoImage(g,mw+mx-infoImage.getWidth()-3,sky-10, 1);
   			        g.setColor(0x5a4627);
   		    	    g.fillRect(infoImage.getWidth()+mx, sky-10, mw-infoImage.getWidth()*2, 2);
   		    	    int ih=menuBh+my-sky;
         			g.setClip(mx,210,mw,ih);
    		    	drawArmInfo(g,am,mx,sky,ih);
    		    	g.setClip(0, 0,SCREEN_W,SCREEN_H);	  
   			}else{
   		       drawMenuBack(g,menuImage[1],mx+6,60+my+(i-uArmStart)*20);
		       String name=am.name+"X"+Mate.armNums.getElement(num);
	           drawRString(g, name, SCREEN_ZX,62+my+(i-uArmStart)*20,0xfed8a3,0x142337, Graphics.HCENTER|Graphics.TOP);
   		    }
   		}
   		
   		if(drawSelAOk){
			  String[] info={"替换装备成功！"};
			  // Half the width of the 7-character message plus 10 px padding, so the box is
			  // centred. For example, FONT_WIDTH 16 gives w1 = 66.
			  int w1=(FONT_WIDTH*7>>1)+10;
			  int x1=menuBx+(mw>>1)-w1;
			  drawRectString(g,selMImage1,info, x1, (menuBh>>1)+my-FONT_HIGHT-5, 10, 5, 0x244161,0xffff00, 0);	
    	 } else if(drawSelAErr){
			  String []info={"替换装备失败！"};
			  int w1=(FONT_WIDTH*7>>1)+10;
			  int x1=menuBx+(mw>>1)-w1;
			  drawRectString(g,selMImage1,info, x1, (menuBh>>1)+my-FONT_HIGHT-5, 10, 5, 0x244161,0xffff00, 0);	
		}
   		DrawTouchMap(g,1);
   		DrawTouchMap(g,2);

 }
       public void drawSaveLoadUI(Graphics g){
   		drawBackMenu(g, true);
   		int mx=menuBx;
   		int my=menuBy;
   		int mw=menuBw;
   		
   		
   			if(drawSUI){
   				drawRString(g, "游戏存档", SCREEN_ZX, my+10, 0xffff00,0xcc8f33, Graphics.HCENTER|Graphics.TOP);
   			}else if(drawLUI){
   				drawRString(g, "游戏读档", SCREEN_ZX, my+10, 0xffff00,0xcc8f33, Graphics.HCENTER|Graphics.TOP);
   			}
   			my+=40;
   			
   		int color1,color2;
   		for(int i=1;i<=3;i++){
   			if(i==selSLUI){
   				color1=0xffff00;
   				// setColor ignores the top byte, so this is white.
   				color2=0xffffffff;
   			}else{
   				color1=0xfed8a3;
   				
   		     	color2 =0x000000;
   			}
   			
   			g.setColor(color2);
   			g.drawRect(mx+10, my, mw-20, 52);
   			// In status 9, touching an occupied slot clears all script, battle and team state and
   			// switches to status 5. It returns at once, so the remaining slots are not drawn this
   			// frame. In other statuses, a touch selects the slot and passes key code -5 to
   			// MykeyPressed.
   			if(PressedPoi(mx+10, my, mw-20, 52)){
   				if(gameStatus==GS_BATTLE){
   					selSLUI=(byte)i;
   					if(isSave[selSLUI-1]){
   						scriptStatus=0;
   						bSpriteDatas=null;
   						tile_Script=null;
   						battleScriptID=-1;
   						ownTeam.mate=null;
   						isBackIn=false;
   						drawBackH=0;
   						battle=null;
   						script=null;
   						index=0;
   						b_Command=false;
   						scriptStatus=0;
   						fontIndex=0;
   						say=null;
   						isExPlayer=true;
   						b_Move=false;
   						b_Released=true;
   						pressedAction=0;
   						drawLUI=false;
   						isMenu=false;
   						menuMove=0;
   						drawSystemMenu=false;
   						gameStatus=GS_LOADONCERES;
   					}
   					return;
   				}else {
   					selSLUI=(byte)i;
   					MykeyPressed(-5);
   				}
   			}
   			if(saveImages[i-1]!=null){
   				g.drawImage(saveImages[i-1], mx+12, my+2, 0);
   				drawRString(g, "级别："+saveLevel[i-1],mx+72,my+7, color1,0x142337);
   			}else{
   				drawRString(g, "级别："+"--",mx+72,my+7, color1,0x142337);
   				// An empty slot gets a filled 48x48 placeholder in the frame colour.
   				g.fillRect(mx+12, my+2, 48, 48);
   			}
   			g.setColor(color2);
   			g.drawRect(mx+12, my+2, 48, 48);
   			drawRString(g, saveTime[i-1],mx+72,FONT_HIGHT+my+7, color1,0x142337);
   			// Each slot box is 52 px high with a 58 px pitch, leaving a 6 px gap.
   			my+=58;
   		}
   		drawExitImage(true);

   	}
       public void drawAboutUI(Graphics g){
   		g.setClip(0,0,SCREEN_W,SCREEN_H);
   		drawBackMenu(g, true);
   		int mx=menuBx;
   		int my=menuBy;
   		int mw=menuBw;
		drawRString(g, "游戏关于", SCREEN_ZX, my+10, 0xffff00,0xcc8f33, Graphics.HCENTER|Graphics.TOP);
		g.setColor(0xffffffff);
		drawExitImage(true);
		// meY is the scroll offset and stays at or below 0. The loop draws the rows and counts
		// them for the scroll limit.
		int y1=my+40+meY;
		g.setClip(mx,my+40,mw, menuBh-60);
		byte row = 0; //行数
		for (int i = 0; i < aboutUI.length; i++) {
			String s = aboutUI[i];
			g.drawString(s, mx + 15, y1, ANCHOR);
			y1 += FONT_HIGHT;
			row++;
		}
		// Key code 1 scrolls toward the top while meY is below 0.
		if(meY<0){
			drawRegion(g,menuSelImage, 0, 0, 19, 13,javax.microedition.lcdui.game.Sprite.TRANS_ROT270,mx+158, my+50, ANCHOR);
			 if(isKeyPrCode(Canvas.UP)){
	      	   meY+=10;
	      }
		}
		// Key code 6 scrolls down until the text bottom reaches the visible bottom. For example,
		// 20 rows of 16 px with menuBh 240 gives a lower limit of -(320-180) = -140.
		if(meY>-(FONT_HIGHT*row-(menuBh-60))){
			drawRegion(g,menuSelImage, 0, 0, 19, 13,javax.microedition.lcdui.game.Sprite.TRANS_ROT90, mx+158, my+180, ANCHOR);
			if( isKeyPrCode(Canvas.DOWN)){
					 meY-=10;
			}
		}
	}
       public void drawHelpUI(Graphics g){
   	
    	g.setClip(0,0,SCREEN_W,SCREEN_H);
   		String[] strMenu={"操作方法","游戏菜单","属性界面","战斗界面","剧情介绍","操作说明","注意事项","游戏关于"};
   		
	   		try {
	   			// Images load lazily; only missing entries are created, so later frames reuse
	   			// them.
	   			for(int i=0;i<help.length;i++){
	   				if(help[i]==null){
	   					help[i] = Image.createImage("/help"+i+".png");
	   				}
	   			}
	       		if(img_help==null){
	       			// 26 images are created: 5 of help0, 6 of help1, 3 of help2 and 12 of help3.
	       			// Index order must match what QYHelp expects.
	       			img_help=new Image[26];         
					img_help[0] = Image.createImage("/help0_0.png");
			    	img_help[1] = Image.createImage("/help0_1.png");
			    	img_help[2] = Image.createImage("/help0_2.png");
			    	img_help[3] = Image.createImage("/help0_3.png");
			    	img_help[4] = Image.createImage("/help0_4.png");
			    	img_help[5] = Image.createImage("/help1_0.png");
			    	img_help[6] = Image.createImage("/help1_1.png");
			    	img_help[7] = Image.createImage("/help1_2.png");
			    	img_help[8] = Image.createImage("/help1_3.png");
			    	img_help[9] = Image.createImage("/help1_4.png");
			    	img_help[10] = Image.createImage("/help1_5.png");
			    	img_help[11] = Image.createImage("/help2_0.png");
			    	img_help[12] = Image.createImage("/help2_1.png");
			    	img_help[13] = Image.createImage("/help2_2.png");
			    	for(int i=0;i<12;i++){
			    		img_help[14+i] = Image.createImage("/help3_"+i+".png");
			    	}
	       	
	       		}   
	       		// QYHelp is built once, so the menu strings and images passed on the first call
	       		// stay in use.
	       		if(qyhelp==null){
	       			qyhelp=new QYHelp(true,SCREEN_W,SCREEN_H,strMenu,help,str_help,img_help,indexXY,menuSize,25);
	   			}
			   	qyhelp.drawHelp(g);
			   	// Touching the top-left 40x40 area passes key code -7.
			   	if(PressedPoi(0,0,40,40)){
					MykeyPressed(-7);
				}
			  
		   		} catch (Exception e) {
			    }
	    	g.setClip(0, 0,SCREEN_W,SCREEN_H);	
	}  
    /**
     * This only records the flag; the soft key image itself is drawn elsewhere from softleft.
     */
    public static void drawOkImage(boolean ifleft){
		softleft=ifleft;
	   }
    public static void drawExitImage(boolean ifright){
		softright=ifright;
	   }

	public void drawSetInfoUI(Graphics g) {
		drawBackMenu(g, true);
		int x = SCREEN_ZX, y = menuBy;
		drawRString(g, "游戏设置", x, y + 10, 0xffff00, 0xcc8f33, Graphics.HCENTER
				| Graphics.TOP);
		if (musicControl == null) {
			musicControl = CCanvas.createImage("/music");
			// The highlight image is loaded only together with the music image.
			if (menuSelImage == null) {
				menuSelImage = CCanvas.createImage("/menu-4");
			}
		}
		int dy = (SCREEN_H >> 1) - 50;
		// Shift binds looser than minus, so this is (480 - width) / 2.
		int dx = SCREEN_W - musicControl.getWidth() >> 1;
		try {
			if (imgSound[0] == null) {
				imgSound[0] = Image.createImage("/soundOn.png");
			}

			if (imgSound[1] == null) {
				imgSound[1] = Image.createImage("/soundOff.png");
			}
			if (!SoundOnOff) {
				g.drawImage(imgSound[0], SCREEN_W >> 1, SCREEN_H >> 1,
						Graphics.VCENTER | Graphics.HCENTER);
			} else {
				g.drawImage(imgSound[1], SCREEN_W >> 1, SCREEN_H >> 1,
						Graphics.VCENTER | Graphics.HCENTER);
			}
			// A tap inside this 89 by 91 box is handled as key code -5.
			if (PressedPoi(195, 115, 89, 91)) {
				MykeyPressed(-5);
			}
		} catch (Exception e) {
		}
		int by = dy + 100;
		g.setColor(0xffffff);
		// 画出退出游戏
		CCanvas.drawExitImage(true);
	}

	public static void drawInfoImage(Graphics g, int x, int y, int state) {
		int w = infoImage.getWidth();
		int h = infoImage.getHeight();
		// A state outside 0 to 3 draws nothing.
		if (state == 0) {
			drawImage(g, infoImage, x, y, ANCHOR);
		} else if (state == 1) {
			drawRegion(g, infoImage, 0, 0, w, h, 2, x, y,
					ANCHOR);
		} else if (state == 2) {
			drawRegion(g, infoImage, 0, 0, w, h, 1, x, y,
					ANCHOR);
		} else if (state == 3) {
			drawRegion(g, infoImage, 0, 0, w, h, 3, x, y,
					ANCHOR);
		}

	}

	public static void drawTranImage(Graphics g, Image img, int x, int y,
			int state) {
		int w = img.getWidth();
		int h = img.getHeight();
		if (state == 0) {
			drawImage(g, img, x, y, ANCHOR);
		} else if (state == 1) {
			drawRegion(g, img, 0, 0, w, h, 2, x, y, ANCHOR);
		} else if (state == 2) {
			drawRegion(g, img, 0, 0, w, h, 1, x, y, ANCHOR);
		} else if (state == 3) {
			drawRegion(g, img, 0, 0, w, h, 3, x, y, ANCHOR);
		}
	}

	public void drawMap(Graphics g) {
		map.drawMapBuffreImage(g, ANCHOR);
	}

	public void drawActor(Graphics g, boolean playing) {
		/**
		 * 小地图需要居中显示，所以坐标需要特殊处理
		 */
		if(map.Small == 1) {
		// The small map is narrower than the screen, so it is shifted right to sit centred: with a
		// 480 wide screen and a 320 wide map the offset is 80. The same shift is taken back at the
		// end.
		g.translate((SCREEN_W-map.tileWSize*map.tileW)/2, 0);
		g.setClip(0, 0, map.tileWSize*map.tileW, 320);
		}
		Sprite sprite = null;
		// 画除了飞剑和NPC以外的精灵
		for (int i = 0; i < sprites.getSize(); i++) {
			sprite = (Sprite) sprites.getElement(i);
			if (sprite.isVisible && sprite.SPRITE_TYPE != 7) {
				if (isFaiX) {
					// During a flying attack the player is skipped here and drawn later, on top of
					// everything else.
					if (sprite != player) {
						drawAction(g, sprite, playing, mapX, mapY, ANCHOR);
					} else {
						if (((gameStatus == GS_SCRIPT)
								|| gameStatus == GS_SCREENSHOTS)
								&& setFaiXiType == 0) {
							// The stored animation is swapped in only for this one draw and then
							// put back.
							player.ani = playerAniRe;
							drawAction(g, sprite, playing, mapX, mapY, ANCHOR);
							player.ani = playerAni;
						}
					}
				} else {
					drawAction(g, sprite, playing, mapX, mapY, ANCHOR);
				}
			}

		}
		// 画飞剑和npc
		for (int i = 0; i < sprites.getSize(); i++) {
			sprite = (Sprite) sprites.getElement(i);
			if (sprite.SPRITE_TYPE == 7 && sprite.isVisible) {
				drawAction(g, sprite, playing, mapX, mapY, ANCHOR);
			}
		}
		if (isFaiX) {
			if (gameStatus != GS_SCRIPT
					&& gameStatus != GS_SCREENSHOTS) {
				if (player != null) {
					drawAction(g, player, playing, mapX, mapY, ANCHOR);
					if (drawFaiXType == 1) {
						drawAction(g, faiXiSpr, playing, player.x + mapX,
								player.y + mapY + 10, ANCHOR);
						// When the attack effect finishes, the stage moves to 2 so the effect is
						// no longer drawn. The player's current animation is kept and the normal
						// one is put back.
						if (faiXiSpr.isDrawOver) {
							drawFaiXType = 2;
							playerAniRe = player.ani;
							player.ani = playerAni;
						}
					}
				}
			} else {
				if (setFaiXiType == 1 && player != null) {

					drawAction(g, player, playing, mapX, mapY, ANCHOR);
					if (drawFaiXType == 1) {
						drawAction(g, faiXiSpr, playing, player.x + mapX,
								player.y + mapY + 10, ANCHOR);
						if (faiXiSpr.isDrawOver) {
							drawFaiXType = 2;
							playerAniRe = player.ani;
							player.ani = playerAni;
						}
					}

				}
			}
		}
		if(map.Small == 1) {
		g.translate(-(SCREEN_W-map.tileWSize*map.tileW)/2, 0);
		}
	}

	/*
	 * Scripted scene canvas. Each drawScript call runs one frame of the current script command, chosen
	 * by scriptStatus. A command ends when it advances index and clears b_Command.
	 */

	/** 绘制信息 */
	public void drawScript(Graphics g) {
		// Cases that wait keep returning here each frame until their condition holds. Cases that
		// act at once advance in the same call. A status with no case, or a wait that never
		// finishes, leaves the script stuck on the current command.
		switch (scriptStatus) {
		// 延迟显示
		case SS_DELAY:
			delayNum++;
			// The frame count comes from command[index][1]. delayNum is a byte, so it wraps after
			// 127.
			if (delayNum >= script.command[index][1]) {
				index++;
				b_Command = false;
				delayNum = 0;
			}
			break;
		// 绘制道具，人物对白
		case SS_SAY:
			softleft = false;
			softright = false;
			if (say != null)
				drawSay(g, say, script.command[index][3],
						script.command[index][4], script.command[index][5], num);
			// Reveals one more character per frame until fontSize. For example, a 20-character
			// line takes 20 frames.
			if (num < fontSize)
				num++;
			// A touch anywhere on screen is handled as key code -5.
			if (PressedPoi(0, 0, SCREEN_W, SCREEN_H)) {
				MykeyPressed(-5);
			}
			break;
		// 绘制上下框对话框
		case SS_SHOWMESSAGE:
			drawMessage(g, say, script.command[index][2],
					script.command[index][3], script.command[index][4], num);
			if (num < fontSize)
				num++;
			if (PressedPoi(0, 0, SCREEN_W, SCREEN_H)) {
				MykeyPressed(-5);
			}
			break;
		// 绘制介绍
		case SS_BACKSHOWMESSAGE:
			g.setClip(0, 0, SCREEN_W, SCREEN_H);
			// Value 1 draws a fixed message selected by command[3]. Other values reveal the say
			// text.
			if (script.command[index][2] == 1) {
				drawBackMessage(g, script.command[index][3]);
			} else {
				drawBackMessage(g, say, script.command[index][2],
						script.command[index][3], num);
				if (num < fontSize)
					num++;
			}
			break;
		// 角色移动
		case SS_MOVEGOTO:
			updataActorAI = true;
			for (int i = 0; i < sprites.getSize(); i++) {
				Sprite spr = (Sprite) sprites.getElement(i);
				if (spr.moveGoTo != 0) {
					MoveGoTo(spr);
				}
			}
			break;
		// 镜头移动
		case SS_SCROLLGOTO:
			updataActorAI = true;
			// 屏幕移动后才执行下一行
			if (moveScrollXType == 1 && moveScrollYType == 1) {
				if (moveScrollX <= 0 && moveScrollY <= 0) {
					index++;
					b_Command = false;
					updataActorAI = false;
				}
			} else if (moveScrollXType == 2 && moveScrollYType == 2) {
				if (moveScrollX >= 0 && moveScrollY >= 0) {
					index++;
					b_Command = false;
					updataActorAI = false;
				}
			} else if (moveScrollXType == 1 && moveScrollYType == 2) {
				if (moveScrollX <= 0 && moveScrollY >= 0) {
					index++;
					b_Command = false;
					updataActorAI = false;
				}
			} else if (moveScrollXType == 2 && moveScrollYType == 1) {
				if (moveScrollX >= 0 && moveScrollY <= 0) {
					index++;
					b_Command = false;
					updataActorAI = false;
				}
			} else if (moveScrollXType == 1 && moveScrollYType == 0) {
				if (moveScrollX <= 0) {
					index++;
					b_Command = false;
					updataActorAI = false;
				}
			} else if (moveScrollXType == 2 && moveScrollYType == 0) {
				if (moveScrollX >= 0) {
					index++;
					b_Command = false;
					updataActorAI = false;
				}
			} else if (moveScrollXType == 0 && moveScrollYType == 1) {
				if (moveScrollY <= 0) {
					index++;
					b_Command = false;
					updataActorAI = false;
				}
			} else if (moveScrollXType == 0 && moveScrollYType == 2) {
				if (moveScrollY >= 0) {
					index++;
					b_Command = false;
					updataActorAI = false;
				}
			}

			// Moves 8 pixels per frame. For example, moveScrollX 40 takes 5 frames. A distance
			// that is not a multiple of 8 overshoots past zero, which still satisfies the checks
			// above.
			if (moveScrollXType == 1) {
				if (moveScrollX > 0) {
					mapX -= SCROOL_MOVE_SPEED;
					moveScrollX -= SCROOL_MOVE_SPEED;
				}
			} else if (moveScrollXType == 2) {
				if (moveScrollX < 0) {
					mapX += SCROOL_MOVE_SPEED;
					moveScrollX += SCROOL_MOVE_SPEED;
				}
			}

			if (moveScrollYType == 1) {
				if (moveScrollY > 0) {
					mapY -= SCROOL_MOVE_SPEED;
					moveScrollY -= SCROOL_MOVE_SPEED;
				}
			} else if (moveScrollYType == 2) {
				if (moveScrollY < 0) {
					mapY += SCROOL_MOVE_SPEED;
					moveScrollY += SCROOL_MOVE_SPEED;
				}
			}
			// Clamps to the far map edge and zeroes the remaining scroll so the wait above can
			// finish. For example, a map 960 pixels wide on the 480 screen stops at mapX -480.
			if (mapY < -(map.tileHSize * map.tileH - SCREEN_H)) {
				mapY = (short) -(map.tileHSize * map.tileH - SCREEN_H);
				moveScrollY = 0;
			}

			if (mapX < -(map.tileWSize * map.tileW - SCREEN_W)) {
				mapX = (short) -(map.tileWSize * map.tileW - SCREEN_W);
				moveScrollX = 0;
			}

			if (mapY < -((map.tileHSize + 1) * map.tileH - SCREEN_H)
					&& mapX < -((map.tileWSize + 1) * map.tileW - SCREEN_W)) {
				index++;
				b_Command = false;
				b_Move = false;
				updataActorAI = false;
			}
			map.paint(mapX, mapY, 20);
			break;
		// 开始处理，绘制白色区域
		case SS_BACKIN:
			// Grows 2 per frame and ends at 40, which takes 20 frames. Case 8 shrinks it back and
			// clamps it at 0.
			drawBackH += 2;
			if (drawBackH >= 20 * 2) {
				index++;
				b_Command = false;
			}
			break;
		// 结束处理，绘制白色区域
		case SS_BACKOUT:
			drawBackH -= 2;
			if (drawBackH <= 0) {
				isBackIn = false;
				drawBackH = 0;
				index++;
				b_Command = false;
			}
			break;
		// 截图
		case SS_SHOTSCREEN:
			// Value 1 plays the screenshot transition until it reports done, and value 2 skips it.
			// Any other value leaves this command waiting.
			if (CCanvas.battleData == 1) {
				if (Screenshots(g, script.command[index][1], 0, 0, SCREEN_W,
						SCREEN_H, SCREEN_MEASURE, SCREEN_TIME, INTERVAL)) {
					index++;
					b_Command = false;
				}
			} else if (CCanvas.battleData == 2) {
				index++;
				b_Command = false;
			}
			break;
		// 加载这关
		case SS_LOADMAP:
			// With isLevel the scene loads in one frame. Otherwise the load bar is drawn until
			// loadNum reaches 0, and the bar image is released then.
			if (isLevel) {
				if (CCanvas.battleData == 1) {
					g.setColor(0);
					g.fillRect(0, 0, SCREEN_W, SCREEN_H);
				}
				SceneDataInit();
				index++;
				b_Command = false;
				drawMNT = 1;
				drawMNMeasure = 0;
			} else {
				drawLoadLevel(g);
				if (loadNum == 0) {
					index++;
					b_Command = false;
					scriptStatus = 0;
					drawMNT = 1;
					drawMNMeasure = 0;
					DisposeLoadBarImage();
				}
			}
			// Path data is dropped on every frame of this command, loaded or not.
			astar = null;
			ao = null;
			break;
		// 获取MISSION 
		case SS_GETMISSION:
			// Neither mission case advances index here.
			if (scriptMissType == 0) {
				drawMissionAlter(g, (byte) 1, endMission.missionName);
			} else if (scriptMissType == 1) {
				drawGetMission(g);
			} 
			break;
		case SS_ENDMISSION:
			if (scriptMissType == 1) {
				drawMissionAlter(g, (byte) 2, endMission.missionName);
			} else if (scriptMissType == 2){
				drawMissionAlter(g, (byte) 3, endMission.missionName);
			}
			break;
		// 绘制选择界面
		case SS_CHOICE:
			drawChoice(g, say, script.command[index][2], num);
			if (num < fontSize)
				num++;
			break;
		case SS_ADDOBJECT:
			if (script.command[index][1] == 5) {
				if (drawRighMenu) {
					drawRigMenu(g);
				} else if (drawArmUI) {
					drawArmUI(g);
				} else if (drawSelArmUI) {
					drawSelArmUI(g);
				}
			} else {
				drawAddObject(g);
			}
			break;
		case SS_ADDELEMENT:
			drawSelectElement(g);
			break;
		case SS_GAMEEND:
			if (gameEndImg == null)
				gameEndImg = createImage("/t1");
			drawBackMessage(g, say, script.command[index][2],
					script.command[index][3], num);
			if (num < fontSize)
				num++;
			break;
		// 角色做动作
		case SS_DOACTION:
			if (doactionSprite != null) {
				if (doactionSprite.isDrawOver) {
					doactionSprite.isDrawOver = false;
					doactionSprite = null;
					index++;
					b_Command = false;
				}
			}
			break;
		case SS_SENDSMS:
			drawSendSMS(g, say, script.command[index][2], (short) 0, num);
			if (num < fontSize)
				num++;
			break;
			
		case SS_BATTLE:
			g.setColor(0);
			g.fillRect(0, 0, SCREEN_W, SCREEN_H);
			drawRString(g, "进入战斗", (SCREEN_W >> 1) - FONT_WIDTH * 2, SCREEN_H >> 1,
					0XFFFF00, 0XCC8F33);
			BattleStart(script.command[index][1]);	
			System.out.println("script.command[index][1] =="+script.command[index][1]);
			b_Released = true;
			index++;
			b_Command = false;
			battle.BATTLE_TYPE = battleType;
			System.out.println("Battle:"+battle.BATTLE_TYPE+","+battle.enemyTeam.id);
			// An enemy team with id 0 marks the battle as the tutorial.
			if(battle.enemyTeam.id == 0)
			{
				battle.istutorial = true;
			}
			else
			{
				battle.istutorial = false;
			}
			// This runs after index++, so the saved scriptIndex points past the battle command and
			// the outer script resumes there. battleType and battleScriptID come from an earlier
			// case 67.
			if(battleType == Battle.BT_JUQIN && battleScriptID != -1)
			{
				battle.battleScript = script;
				battle.scriptIndex = index;
				battle.isRunScript = true;
				script = tile_Script[battleScriptID];
				index = 0;
			}
			break;
		case SS_ADDMATE:
			// 玩家选择队员
			if (isSetOwnTeam) {
				g.setClip(0, 0, SCREEN_W, SCREEN_H);
				drawOwnTeamUI(g);
				// 判断是否有提示窗口
				if (isSOTAlert) {
					if (isKeyPrCode(Canvas.FIRE) || isKeyPrCode(-6)) {
						// 如果队伍人数满
						if (isSOTOk) {
							isSetOwnTeam = false;
							isSOTAlert = false;
							isSOTOk = false;
							sotInfo = "";
							scriptStatus = 0;
							index++;
							b_Command = false;
							// 否则，继续选择
						} else {
							isSOTAlert = false;
						}
					}
				} else {
					// 检测
					if (isKeyPrCode(Canvas.FIRE) || isKeyPrCode(-6)) {
						KeyFireSelOwnTeam();

					} else if (isKeyPrCode(Canvas.LEFT)) {
						KeyLeftSelOwnTeam();

					} else if (isKeyPrCode(Canvas.RIGHT)) {
						KeyRigSelOwnTeam();

					} else if (isKeyPrCode(-7)) {
						KeyRigSoftSelOwnTeam();
						// isSOTOk is set by KeyRigSoftSelOwnTeam. Otherwise the prompt asks for
						// the team to be filled.
						if (isSOTOk) {
							isSetOwnTeam = false;
							isSOTAlert = false;
							isSOTOk = false;
							sotInfo = "";
							scriptStatus = 0;
							index++;
							b_Command = false;
						} else {
							isSOTAlert = true;
							sotInfo = "请将队伍人数设满！";
						}
					}
				}
			} else {
				g.setClip(0, 0, SCREEN_W, SCREEN_H);
				short addID = script.command[index][1];
				// An id outside mates, or a null mate, throws here. The exception is ignored, so
				// nothing of the mate is drawn that frame.
				try {
					Mate addMate = ownTeam.mates[addID];
					drawMateInfo(g, addMate, "入队");
					g.setClip(0, 0, SCREEN_W, SCREEN_H);
					drawImage(g, addMate.headImage, menuBx + 70, menuBy + 32,
							ANCHOR);
					drawOkImage(true);
				} catch (Exception e) {
				}
			}
			break;
		case SS_DELMATE:
			try {
				g.setClip(0, 0, SCREEN_W, SCREEN_H);
				short delID = script.command[index][1];
				Mate delMate = ownTeam.mates[delID];
				drawMateInfo(g, delMate, "离队");
				g.setClip(0, 0, SCREEN_W, SCREEN_H);
				drawImage(g, delMate.headImage, menuBx + 70, menuBy + 32, ANCHOR);
				drawOkImage(true);
			} catch (Exception e) {
				System.out.println("draw DELMate ERR");
			}
			break;
		case SS_ADDSPNPC:
			short mid = script.command[index][1];
			for (int i = 0; i < recevMissions.getSize(); i++) {
				Mission mission = (Mission) recevMissions.getElement(i);
				if (mid == mission.ID) {
					// Only type-0 missions with targets count progress. The open flag is set when
					// the count equals value[0] exactly, so it fires once.
					if (mission.missionType == 0 && mission.value != null
							&& mission.value.length > 0) {
						mission.missionValue++;
						if (mission.value[0] == mission.missionValue) {
							canvas.open[mission.openNum] = true;
						}
					}
					// Stops at the first mission with this id.
					break;
				}
			}
			if(battleSprite != null)
			{
				battleSprite.isVisible =false;
			}
			battleSprite = null;
			b_Released = true;
			index++;
			b_Command = false;
			break;
		case SS_SETBOXSTATUS:
			// Values other than 0 and 1 keep the stored flag, but the sprite is still resynced.
			if (script.command[index][2] == 0) {
				chestOpen[script.command[index][1]] = false;
			} else if (script.command[index][2] == 1) {
				chestOpen[script.command[index][1]] = true;
			}
			for (int i = 0; i < sprites.getSize(); i++) {
				Sprite spr = (Sprite) sprites.getElement(i);
				if (spr.SPRITE_TYPE != 3)
					continue;
				// Only the first chest sprite with this id is updated: action 1 is open, 0 is
				// closed.
				if (spr.chestOpenID == script.command[index][1]) {
					if (chestOpen[script.command[index][1]]) {
						spr.actionIndex = 1;
					} else {
						spr.actionIndex = 0;
					}
					break;
				}
			}
			index++;
			b_Command = false;
			break;
		// 标志点
		case SS_ADDFACE:
			index++;
			b_Command = false;
			break;

		case SS_SETACTION:
			// 角色做动作
			short sid = script.command[index][1];
			for (int i = 0; i < sprites.getSize(); i++) {
				Sprite spr = (Sprite) sprites.getElement(i);
				if (sid == spr.spriteID) {
					// An invisible type-1 sprite stands in for the player, so the command acts on
					// player instead.
					if (spr.isVisible == false && spr.SPRITE_TYPE == 1) {
						if (player != null) {
							spr = player;
						}
					}
					spr.actionIndex = (byte) script.command[index][2];
					spr.frameIndex = 0;
					if (script.command[index][3] == 0)
						spr.SPRITE_TRAN_TYPE = BSprite.SPRITE_TRAN_NULL;
					else
						spr.SPRITE_TRAN_TYPE = BSprite.SPRITE_TRAN_X;
					break;
				}
			}
			index++;
			b_Command = false;
			break;
		// 屏幕闪光
		case SS_FLASH:
			drawFlash(g);
			break;
		case SS_SETOPEN:
			if (script.command[index][2] == 1) {
				open[script.command[index][1]] = true;
			} else if (script.command[index][2] == 0) {
				open[script.command[index][1]] = false;
			}
			short sizes = (short) sprites.getSize();
			boolean b = false;
			for (int i = 0; i < sizes; i++) {
				Sprite sprr = (Sprite) sprites.getElement(i);
				// faceValue layout: [0] is the mode (0 sets showSIID, 1 sets visibility). Groups
				// of four are read from n = 0, so the first group's first slot is the mode itself.
				// In each group, n+1 indexes open or var, and n+2 is -1 to test the open flag or
				// else the var value to match. n+3 is the result. A later matching group overrides
				// an earlier one, and the length must be a multiple of four.
				byte length = (byte) sprr.faceValue.length;
				if (length >= 4) {
					for (int n = 0; n < length; n += 4) {
						if (sprr.faceValue[n + 2] == -1) {
							if (open[sprr.faceValue[n + 1]]) {
								if (sprr.faceValue[0] == 0) {
									sprr.showSIID = (byte) sprr.faceValue[n + 3];
									sprr.srcShowSIID = sprr.showSIID;
								} else if (sprr.faceValue[0] == 1) {
									if (sprr.faceValue[n + 3] == 0) {
										sprr.isVisible = false;
									} else if (sprr.faceValue[n + 3] == 1) {
										sprr.isVisible = true;
									}
								}
								b = true;
							}
						} else if (sprr.faceValue[n + 2] >= 0) {
							System.out.println(sprr.faceValue[n + 1] + ","
									+ sprr.faceValue[n + 2] + ","
									+ sprr.faceValue[n + 3]);
							if (var[sprr.faceValue[n + 1]] == sprr.faceValue[n + 2]) {
								if (sprr.faceValue[0] == 0) {
									sprr.showSIID = (byte) sprr.faceValue[n + 3];
									sprr.srcShowSIID = sprr.showSIID;
								} else if (sprr.faceValue[0] == 1) {
									if (sprr.faceValue[n + 3] == 0) {
										sprr.isVisible = false;
									} else if (sprr.faceValue[n + 3] == 1) {
										sprr.isVisible = true;
									}
								}
								b = true;
							}
						}
					}
					// No group matched, so showSIID falls back to -1 or the sprite is hidden. b is
					// reset for each sprite so one sprite's match does not carry over to the next.
					if (!b) {
						if (sprr.faceValue[0] == 0) {
							sprr.showSIID = -1;
							sprr.srcShowSIID = -1;
						} else if (sprr.faceValue[0] == 1) {
							sprr.isVisible = false;
						}
					}
					b = false;
				}
			}
			index++;
			b_Command = false;
			break;
		case SS_SETVAR:
			var[script.command[index][1]] = (byte) script.command[index][2];
			
			System.out.println("Var ID:"+script.command[index][1]+"="+script.command[index][2]);
			
			// Re-evaluates every sprite's faceValue rules, laid out as in case 52, now that the
			// var has changed.
			short sizess = (short) sprites.getSize();
			boolean bb = false;
			for (int i = 0; i < sizess; i++) {
				Sprite sprr = (Sprite) sprites.getElement(i);
				byte length = (byte) sprr.faceValue.length;
				if (length >= 4) {
					for (int n = 0; n < length; n += 4) {
						if (sprr.faceValue[n + 2] == -1) {
							if (open[sprr.faceValue[n + 1]]) {
								if (sprr.faceValue[0] == 0) {
									sprr.showSIID = (byte) sprr.faceValue[n + 3];
									sprr.srcShowSIID = sprr.showSIID;
								} else if (sprr.faceValue[0] == 1) {
									if (sprr.faceValue[n + 3] == 0) {
										sprr.isVisible = false;
									} else if (sprr.faceValue[n + 3] == 1) {
										sprr.isVisible = true;
									}
								}
								bb = true;
							}
						} else if (sprr.faceValue[n + 2] >= 0) {
							System.out.println(sprr.faceValue[n + 1] + ","
									+ sprr.faceValue[n + 2] + ","
									+ sprr.faceValue[n + 3]);
							if (var[sprr.faceValue[n + 1]] == sprr.faceValue[n + 2]) {
								if (sprr.faceValue[0] == 0) {
									sprr.showSIID = (byte) sprr.faceValue[n + 3];
									sprr.srcShowSIID = sprr.showSIID;
								} else if (sprr.faceValue[0] == 1) {
									if (sprr.faceValue[n + 3] == 0) {
										sprr.isVisible = false;
									} else if (sprr.faceValue[n + 3] == 1) {
										sprr.isVisible = true;
									}
								}
								bb = true;
							}
						}
					}
					if (!bb) {
						if (sprr.faceValue[0] == 0) {
							sprr.showSIID = -1;
							sprr.srcShowSIID = -1;
						} else if (sprr.faceValue[0] == 1) {
							sprr.isVisible = false;
						}
					}
					bb = false;
				}
			}
			index++;
			b_Command = false;
			break;
		case SS_INSHOP:
			drawShopUI(g);
			break;
		case SS_INSAVE:
			drawSaveLoadUI(g);
			break;
		case SS_ASTARMOVE:
			updataActorAI = true;
			for (int i = 0; i < sprites.getSize(); i++) {
				Sprite spr = (Sprite) sprites.getElement(i);
				if (spr.bMoveAstar) {
					// A negative measure is treated as zero so that a new step is picked this
					// frame.
					if (spr.measure < 0) {
						spr.measure = 0;
					}
					if (spr.measure == 0) {
						spr.moveAo = null;
						if (spr.moveAstar != null) {
							// The next step is the second-to-last entry of pathList. With fewer
							// than two entries left, the walk is over.
							int size = spr.moveAstar.pathList.getSize() - 2;
							if (size >= 0) {
								spr.moveAo = (AstarObject) spr.moveAstar.pathList
										.getElement(size);
								AstarMoveGoTo(spr, spr.moveAo.Row,
										spr.moveAo.Col, size);
							} else {
								// Walking actions 3, 4 and 5 map back to the standing actions 0, 1
								// and 2.
								if (spr.actionIndex == 3) {
									spr.actionIndex = 0;
								} else if (spr.actionIndex == 4) {
									spr.actionIndex = 1;
								} else if (spr.actionIndex == 5) {
									spr.actionIndex = 2;
								}
								spr.frameIndex = 0;
								spr.moveAstar = null;
								spr.bMoveAstar = false;
								spr.b_ScrollMove = false;
								// Several sprites can walk at once, but only the one flagged by
								// moveCommand advances the script when it arrives.
								if (spr.moveCommand) {
									index++;
									b_Command = false;
									spr.moveCommand = false;
								}
							}
						}
					}
					if (spr.moveAo != null) {
						int speed = spr.moveSpeed;
						AstarMoveGoTo(spr, speed);
					}
				}
			}
			break;
		case SS_SETWATHER:
			g.setColor(0);
			g.fillRect(0, 0, SCREEN_W, SCREEN_H);
			index++;
			b_Command = false;
			break;
		case SS_SETSPRITEVIS:
			boolean bol = false;
			if (script.command[index][2] == 1) {
				bol = true;
			} else if (script.command[index][2] == 0) {
				bol = false;
			}
			short visID = script.command[index][1];
			for (int i = 0; i < sprites.getSize(); i++) {
				Sprite spr = (Sprite) sprites.getElement(i);
				if (visID == spr.spriteID) {
					if (spr.isVisible == false && spr.SPRITE_TYPE == 1) {
						if (player != null) {
							spr = player;
						}
					}
					spr.isVisible = bol;
					break;
				}
			}
			index++;
			b_Command = false;
			break;

		case SS_SETSPRRC:
			short rcID = script.command[index][1];
			System.out.println("RCID:"+rcID);
			for (int i = 0; i < sprites.getSize(); i++) {
				Sprite spr = (Sprite) sprites.getElement(i);
				if (rcID == spr.spriteID) {
					// Unlike cases 39 and 61, the swap to player also needs isExPlayer.
					if (spr.isVisible == false && isExPlayer) {
						if (spr.SPRITE_TYPE == 1 && player != null) {
							spr = player;
						}
					}
					// Moving to a new tile keeps the sprite's pixel offset within its tile. With
					// tileW 16, COL 3 and x 52 (offset +4), new COL 5 gives x 84. With x 46
					// (offset -2), it gives 78.
					int dx = spr.COL * map.tileW;
					int dy = spr.ROW * map.tileH;
					spr.ROW = (byte) script.command[index][2];
					spr.COL = (byte) script.command[index][3];
					if (spr.x > dx) {
						dx = spr.x - dx;
						dx += spr.COL * map.tileW;
					} else {
						dx -= spr.x;
						dx = spr.COL * map.tileW - dx;
					}
					if (spr.y > dy) {
						dy = spr.y - dy;
						dy += spr.ROW * map.tileH;
					} else {
						dy -= spr.y;
						dy = spr.ROW * map.tileH - dy;
					}

					spr.x = (short) dx;
					spr.y = (short) dy;
					break;
				}
			}
			index++;
			b_Command = false;
			break;

		case SS_SETMISSIONINFO:
			missionInfo = scentences[script.command[index][1]];
			dmcID = (byte) script.command[index][2];
			index++;
			b_Command = false;
			break;
		case SS_DDACTION:
			if (doactionSprite != null) {
				// Waits doactionNum frames. If doactionSprite is null this command never advances.
				if (doactionNum <= 0) {
					index++;
					b_Command = false;
				} else {
					doactionNum--;
				}
			}

			break;
		case SS_SETDIR:
			index++;
			b_Command = false;
			break;
		case SS_SETBATTLE:
			this.battleType = (byte)script.command[index][1];	
			this.battleScriptID = (byte)script.command[index][2];	
			System.out.println("SetBattle:"+this.battleType+","+this.battleScriptID);
			index++;
			b_Command = false;
			break;
		case SS_SBACTION:
			if (!isSbAction) {
				// num resets only on the first frame, so the text reveal restarts once per entry.
				if (num != 0) {
					num = 0;
				}
				isSbAction = true;
			}
			drawSay(g, say, script.command[index][3], script.command[index][4],
					script.command[index][5], num);
			if (num < fontSize)
				num++;
			if (battle != null) {
				if (battle.b_Back) {
					if (battle.snumImage != null) {
						drawRegion(g, battle.snumImage, 55, 0, 11, 14, 0,
								(SCREEN_W >> 1) - 5, 58, 0);
					}
					battle.b_Back = false;

				} else {
					if (battle.lnumImage != null) {
						drawRegion(g, battle.lnumImage, 75, 0, 15, 20, 0,
								(SCREEN_W >> 1) - 7, 55, 0);
					}
					battle.b_Back = true;
				}

				if (battle.flashNum <= 0) {
					battle.flashNum = 5;
					// b_Back flips every frame to alternate the small and large digit images.
					// Every sixth frame it is flipped once more, so one image stays for two
					// frames.
					if (battle.b_Back) {
						battle.b_Back = false;
					} else {
						battle.b_Back = true;
					}
				} else {
					battle.flashNum--;
				}
			}
			break;
		case SS_SETROLEID:
			if (battle != null) {
				battle.runSType = (byte) script.command[index][1];
				battle.runSID = (byte) script.command[index][2];
				// Script running is switched off before the pending enemy action is carried out.
				battle.isRunScript = false;
				if(battle.isEnAt)
				{
					battle.EnemyRoleAct(battle.enRole);
					battle.isEnAt = false;
					battle.enRole = null;
				}
			}
			index++;
			b_Command = false;
			break;
		case SS_SETMUSIC:
			index++;
			b_Command = false;
			// Advances and returns to status 0.
			scriptStatus = 0;
			break;
		case SS_RETREAT:
			updataActorAI = true;
			for (int i = 0; i < sprites.getSize(); i++) {
				Sprite spr = (Sprite) sprites.getElement(i);
				if (spr.moveGoTo != 0) {
					MoveGoTo(spr);
				}
			}
			break;
		case SS_SETFAIXI:
			index++;
			b_Command = false;
			break;
		case SS_VARADD:
			// var is a byte, so 127 plus one wraps to -128.
			var[script.command[index][1]]++;
			System.out.println("变量" + script.command[index][1]
					+ "自加1：执行后此变量的当前值为:"
					+ var[script.command[index][1]]);
			index++;
			b_Command = false;
			break;
		case SS_VARLOWER:
			var[script.command[index][1]]--;
			System.out.println("变量" + script.command[index][1]
					+ "自减1：执行后此变量的当前值为:"
					+ var[script.command[index][1]]);
			index++;
			b_Command = false;
			break;
		default:
			break;
		}
	}
	
	
	  public void drawFlash(Graphics g)
		{
			// The flash is over: move the script to its next command and leave the command state.
			if (flashNum <= 0)
			{
				index++;
				b_Command = false;
				flashNum = 0;
				isFlash = false;
				g.translate(0, 0);
				
			}
			else
			{
					// Values 0 and 1 fill the screen black or white; any other value leaves the
					// frame as it is.
					byte colorType = (byte) random(2, 0, 3);
					if (colorType == 0)
					{
						g.setColor(0x000000);
						g.fillRect(0, 0, SCREEN_W, SCREEN_H);
					}
					else if (colorType == 1)
					{
						g.setColor(0xffffff);
						g.fillRect(0, 0, SCREEN_W, SCREEN_H);
					}
					
					//闪动
					if(flashNum == 127){
						index++;
						b_Command = false;
						flashNum = 0;
					}
					else{
						flashNum--;
					}
			}
		}
	  
	  public void drawMissionAlter(Graphics g,byte type,String name)
		{
				int y = (SCREEN_H >> 1) + 20;
				g.setClip(20, y-50, SCREEN_W-40, 50);
				// The background image is tiled downward inside the clip; the clip is reset before
				// the border is drawn.
				for (int i = y-50; i < y; i +=mBackImage.getHeight()) {
					g.drawImage(mBackImage, 20, i, 0);
				}
				g.setClip(0, 0, SCREEN_W, SCREEN_H);
				g.setColor(0XFFFF00);
				g.drawRect(20, y - 50, SCREEN_W-40, 50);
				// Types other than 1 to 3 draw only the empty panel.
				if(type==1){
					drawRString(g,"接收任务："+name,SCREEN_W>>1,y - 35,0XFFFF00,0XCC8F33,17);
				}
				else if(type==2){
					drawRString(g,"完成任务："+name,SCREEN_W>>1,y - 35,0XFFFF00,0XCC8F33,17);
				}
				else if(type==3){
					drawRString(g,name+" 任务尚未完成",SCREEN_W>>1,y - 35,0XFFFF00,0XCC8F33,17);
				}
				// A touch anywhere on the screen is handled as key -5.
				if(PressedPoi(0, 0, SCREEN_W, SCREEN_H)){
					MykeyPressed(-5);
				}
		}

	  public void drawGetMission(Graphics g){
		  drawBackMenu(g,true);
		  int mx = menuBx,
          my = menuBy,
          mw=menuBw;
      drawRString(g, "接受任务", mx+(mw>>1) -FONT_WIDTH*2, my+10, 0XFFFF00, 0XCC8F33);
      // count is the number of characters per line. FONT_WIDTH must be set above 0 and be no wider
      // than mw - 40, or the division fails or the loop never moves on.
      int lindex = 0,count = (mw-40)/FONT_WIDTH ;
      g.setClip(mx, my+40, mw, menuBh-60);
      g.setColor(0x66FF00);
      // meY is the scroll offset. It is 0 or below, and it moves in steps of 10.
      int y = my+40+meY;
      g.drawString("任务名称：",mx+10, y, ANCHOR);
      y+=FONT_HIGHT;
      lindex++;
      g.setColor(0XFFFF00);
      g.drawString(endMission.missionName,mx+15, y, ANCHOR);
      y+=FONT_HIGHT;
      lindex++;
      g.setColor(0x66FF00);
      g.drawString("任务说明信息：",mx+10, y, ANCHOR);
      y+=FONT_HIGHT;
      lindex++;
      g.setColor(0XFFFF00);
      for (int i = 0; i < endMission.missionInfo.length(); i+=count) {
          int end=0;
          if (endMission.missionInfo.length() < i+count) {
             end = endMission.missionInfo.length();
          }else{
              end = i+count;
          }
          g.drawString(endMission.missionInfo.substring(i, end),mx+20,y,ANCHOR);
          y+=FONT_HIGHT;
          lindex++;
      }
      if(meY<0){
          drawRegion(g, menuSelImage, 0, 0, 19, 13, 5, mx+158, my+50, ANCHOR);
          if(isKeyPrCode(Canvas.UP)){
              meY+=10;
          }
      }
      // Scrolling down is allowed while the text is taller than the view. With 10 lines of 20
      // pixels and a view of 140, meY stops at -60.
      if(meY>-(FONT_HIGHT*lindex-(menuBh-60))){
          drawRegion(g, menuSelImage, 0, 0, 19, 13, 6, mx+158, my+160, ANCHOR);
          if(isKeyPrCode(Canvas.DOWN)){
              meY-=10;
          }
      }
	  g.setClip(0, 0, SCREEN_W, SCREEN_H);
	  drawOkImage(true);
	  }
	  
	  public void drawAddObject(Graphics g){
		    // The command row holds the type in [1], the id in [2] and the amount in [4].
		    short type = script.command[index][1],id = script.command[index][2];
		    String mAddInfo;
            // Types up to 4 are gains and 13 to 15 are losses. Every other type starts with the
            // name of the mate at id, so id must be a valid mates index for those types.
            if (type <= 4)
    			mAddInfo = "获得";
    		else if (type == 13 || type == 14 || type == 15)
    			mAddInfo = "失去";
    		else
    			mAddInfo = ownTeam.mates[id].name;

    		switch (type) {
    		case 1:
    			mAddInfo += "药品：";
    			Good gd = goodDatas[id];
    			mAddInfo += gd.name + "X" + script.command[index][4];
    			break;
    		case 0:
    			mAddInfo += "任务品：";
    			Good gd1 = goodDatas[id];
    			mAddInfo += gd1.name + "X" + script.command[index][4];
    			break;
    		case 2:
    			mAddInfo += "装备：";
    			Arm am = armDatas[id];
    			mAddInfo += am.name + "X" + script.command[index][4];
    			break;
    		case 3:
    			mAddInfo += "金钱：";
    			// Money and experience are shown as the amount times 100. Stat boosts are shown as
    			// the amount times 10, so an amount of 3 shows 30.
    			int jqian =100 * script.command[index][4];
    			mAddInfo += jqian;
    			break;
    		case 4:
    			mAddInfo += "经验：";
    			int jy = 100 * script.command[index][4];
    			mAddInfo += jy;
    			break;
    		case 6:
    			mAddInfo += "生命提升：" + 10 * script.command[index][4];
    			break;
    		case 7:
    			mAddInfo += "魔法提升: " + 10* script.command[index][4];
    			break;
    		case 8:
    			mAddInfo += "攻击提升：" + 10 * script.command[index][4];
    			break;
    		case 9:
    			mAddInfo += "防御提升：" + 10 * script.command[index][4];
    			break;
    		case 10:
    			mAddInfo += "躲避提升：" + 10 * script.command[index][4];
    			break;
    		case 11:
    			mAddInfo += "暴击提升：" + 10 * script.command[index][4];
    			break;
    		case 12:
    			mAddInfo += "习得技能：" + skillDatas[script.command[index][4]].name;
    			break;
    		case 13:
    			mAddInfo += script.command[index][4] * 100 + "金钱";
    			break;
    		case 14:
    			mAddInfo += "装备：" + armDatas[script.command[index][2]].name + "X"
    					+ script.command[index][4] + "";
    			break;
    		case 15:
    			mAddInfo += "物品：" + goodDatas[script.command[index][2]].name + "X"
    					+ script.command[index][4] + "";
    			break;
    		}
            
        int y = (SCREEN_H>>1)+30;
        g.setClip(0, y-50, SCREEN_W, 50);
        for (int i = y-50; i < y; i +=mBackImage.getHeight()) {
                   g.drawImage(mBackImage, 0, i, 0);
        }
        g.setClip(0, 0, SCREEN_W, SCREEN_H);
        drawInfoImage(g, 0, y-50, 0);
        drawInfoImage(g, 0, y-22, 2);
        drawInfoImage(g, SCREEN_W-27, y-50, 1);
        drawInfoImage(g, SCREEN_W-27, y-22, 3);

        int ih = infoImage.getHeight();
        g.setColor(0x5A4627);
        g.fillRect(infoImage.getWidth()-5, y-50, SCREEN_W-45, 2);
        g.fillRect(infoImage.getWidth()-5, y-2, SCREEN_W-45, 2);
        g.fillRect(0, y-50+ih, 2, 6);
        g.fillRect(SCREEN_W-1, y-50+ih, 2, 6);
        g.setColor(0xffff00);
        y-=42;
        fontSize = (short)mAddInfo.length();
        // Text is drawn in rows of FONT_ROW_SIZE characters, and only the first num characters are
        // drawn. The last, partial row is centred: with 10 characters, FONT_WIDTH 12 and width
        // 480, it starts at 240 - 60 = 180.
        for(int i = 0; i <num;i+=FONT_ROW_SIZE){
            if(num<FONT_ROW_SIZE+i){
            	int nm = num-i;
            	int mpx = 15;
            	if(nm!=0){
            		mpx = (SCREEN_W>>1) - ((FONT_WIDTH*nm)>>1);
            	}
            g.drawString(mAddInfo.substring(i, num), mpx, y,ANCHOR);
            }else{
            g.drawString(mAddInfo.substring(i, FONT_ROW_SIZE+i), 15, y,ANCHOR) ;                  
            }
            	y+=FONT_HIGHT;
        }
        // The first call draws nothing while num is 0; from the next call on, the whole text is
        // shown.
        if(num<mAddInfo.length()){
            num = (short)mAddInfo.length();
        }
        g.setClip(0, 0, SCREEN_W, SCREEN_H);
        // For type 0 the mission panel is moved up 50 pixels. The translate after it must stay
        // paired with this one.
        if(type==0){
        	g.translate(0, -50);
        }
        if(isMissionInfo){
        	Mission miss = (Mission)recevMissions.getElement(addObjID);
        	y = (SCREEN_H >> 1) + 20;
			g.setClip(20, y-50, SCREEN_W-40, 50);
			for (int i = y-50; i < y; i +=mBackImage.getHeight()) {
				g.drawImage(mBackImage, 20, i, 0);
			}
			g.setClip(0, 0, SCREEN_W, SCREEN_H);
			g.setColor(0XFFFF00);
			g.drawRect(20, y - 50, SCREEN_W-40, 50);
			String mResultInfo = "";
			// Progress is capped at the goal, so the count never shows more than value[0].
			if(miss.missionValue>=miss.value[0])
			{
				miss.missionValue = miss.value[0];
				mResultInfo ="已完成"+goodDatas[id].name+"收集";
			}
			else{
				mResultInfo = miss.missionName+"："+miss.missionValue+"/"+miss.value[0];
			}
			drawRString(g,mResultInfo,SCREEN_W>>1,y - 35,0XFFFF00,0XCC8F33,17);
        }
        if(type==0){
        	g.translate(0, 50);
        }
        if(PressedPoi(0, 0, SCREEN_W, SCREEN_H)){
			MykeyPressed(-5);
		}
	}
	  /**
	     * 画对话框
	     *
	     * @param g
	     */
	    public void drawSay(Graphics g, String info, short no,short c, short actionIndex, short num) {
	        // The box holds two text rows plus 20 pixels of padding; with FONT_HIGHT 16 it is 52
	        // pixels high.
	        int sh = FONT_HIGHT * 2 + 20;
	        g.setClip(0, SCREEN_H-sh, SCREEN_W, sh);
	        for (int i = SCREEN_H-sh; i <SCREEN_H; i +=mBackImage.getHeight()) {
	                 g.drawImage(mBackImage, 0, i, 0);
	        }
	        g.setClip(0,0,SCREEN_W,SCREEN_H);
	        // Below 6 a name tag and a head are drawn: c 0 and 2 on the left, 1 and 3 on the
	        // right. Only c 3 draws the head mirrored. Other values of no draw just the name tag
	        // on the left.
	        if(no<6){
	        	 //自己
	            if(c==0){
	                int sw = sayName.length()*FONT_WIDTH+10;
	                // The tag is placed from the first colBox entry of the head animation, so that
	                // the tag lines up with the head.
	                int sx = -(sayHeadAni.colBox[0][0]-sayHeadAni.colBox[0][2]);
	                int sy = SCREEN_H-sh-FONT_HIGHT-10;
	                drawRegion(g, mBackImage, 0, 0, sw, FONT_HIGHT+10, 0, sx, sy, ANCHOR);
	                g.setColor(0x5A4627);
	                g.drawRoundRect(sx, sy, sw, FONT_HIGHT+10, 5, 5);
	                drawRString(g,sayName,sx+5,sy+5,0XFFFF00,0XCC8F33);
	                sx = -sayHeadAni.colBox[0][0];
	                sy = SCREEN_H-sayHeadAni.colBox[0][3]-sh;
	                drawSayHead(g,actionIndex,sx,sy,false);
	            }
	            //对方
	            else if(c==1){
	                int sw = sayName.length()*FONT_WIDTH+10;
	                int sx = SCREEN_W-( -(sayHeadAni.colBox[0][0]-sayHeadAni.colBox[0][2]))-sw;
	                int sy = SCREEN_H-sh-FONT_HIGHT-10;
	                drawRegion(g, mBackImage, 0, 0, sw, FONT_HIGHT+10, 0, sx, sy, ANCHOR);
	                g.setColor(0x5A4627);
	                g.drawRoundRect(sx, sy, sw, FONT_HIGHT+10, 5, 5);
	                drawRString(g,sayName,sx+5,sy+5,0XFFFF00,0XCC8F33);
	                sx = SCREEN_W+sayHeadAni.colBox[0][0];
	                sy = SCREEN_H-sayHeadAni.colBox[0][3]-sh;
	                drawSayHead(g,actionIndex,sx,sy,false);
	            }
	            //自己
	            else if(c==2){
	                int sw = sayName.length()*FONT_WIDTH+10;
	                int sx = -(sayHeadAni.colBox[0][0]-sayHeadAni.colBox[0][2]);
	                int sy = SCREEN_H-sh-FONT_HIGHT-10;
	                drawRegion(g, mBackImage, 0, 0, sw, FONT_HIGHT+10, 0, sx, sy, ANCHOR);
	                g.setColor(0x5A4627);
	                g.drawRoundRect(sx, sy, sw, FONT_HIGHT+10, 5, 5);
	                drawRString(g,sayName,sx+5,sy+5,0XFFFF00,0XCC8F33);
	                sx = -sayHeadAni.colBox[0][0];
	                sy = SCREEN_H-sayHeadAni.colBox[0][3]-sh;
	                drawSayHead(g,actionIndex,sx,sy,false);
	            }
	            //对方
	            else if(c==3){
	                int sw = sayName.length()*FONT_WIDTH+10;
	                int sx = SCREEN_W-( -(sayHeadAni.colBox[0][0]-sayHeadAni.colBox[0][2]))-sw;
	                int sy = SCREEN_H-sh-FONT_HIGHT-10;
	                drawRegion(g, mBackImage, 0, 0, sw, FONT_HIGHT+10, 0, sx, sy, ANCHOR);
	                g.setColor(0x5A4627);
	                g.drawRoundRect(sx, sy, sw, FONT_HIGHT+10, 5, 5);
	                drawRString(g,sayName,sx+5,sy+5,0XFFFF00,0XCC8F33);
	                sx = SCREEN_W+sayHeadAni.colBox[0][0];
	                sy = SCREEN_H-sayHeadAni.colBox[0][3]-sh;
	                drawSayHead(g,actionIndex,sx,sy,true);
	            }
	        }
	        else{
	        	 int sw = sayName.length()*FONT_WIDTH+10;
	        	 int sx = 0;
	        	 int sy = SCREEN_H-sh-FONT_HIGHT-10;
	        	 g.setColor(0);
	        	 drawRegion(g, mBackImage, 0, 0,sw , FONT_HIGHT+10, 0, sx, sy, ANCHOR);
	        	 g.setColor(0x5A4627);
	        	 g.drawRoundRect(sx, sy, sw, FONT_HIGHT+10, 5, 5);
	        	 drawRString(g,sayName,5,sy+5,0XFFFF00,0XCC8F33);     	 
	        }
	        g.setColor(0x5A4627);
	        g.fillRect(0, SCREEN_H-sh, SCREEN_W, 2);
	        g.fillRect(0, SCREEN_H-2, SCREEN_W, 2);
	        g.fillRect(0, SCREEN_H-sh, 2, sh);
	        g.fillRect(SCREEN_W-2, SCREEN_H-sh, 2, sh);
	        drawInfoImage(g, 0, SCREEN_H-sh, 0);
	        drawInfoImage(g, 0, SCREEN_H-22, 2);
	        drawInfoImage(g, SCREEN_W-27, SCREEN_H-sh, 1);
	        drawInfoImage(g, SCREEN_W-27, SCREEN_H-22, 3);


	        int id = script.command[index][2];

	        int x = 18, y = SCREEN_H-sh+10;
	        boolean isHuhan= false;
	        // Only two rows fit in the box: s1 and s2 are where the second and third rows begin.
	        // With fontIndex 0 and FONT_ROW_SIZE 36, s1 is 36 and s2 is 72.
	        int s1 = fontIndex+FONT_ROW_SIZE;
	        int s2 = s1+FONT_ROW_SIZE;
	        // Each sentence is stored as triples of start, end and colour index; the colour index
	        // picks from fontColor, so it must be 0 to 3.
	        short size = (short)scentenceInfos[id].length;
	        for(int i = 0; i < size;i+=3){
	            int start = scentenceInfos[id][i];
	            int end = scentenceInfos[id][i+1];
	            if(start<fontIndex)start=fontIndex;
	            if(end<fontIndex) continue;
	            // Here num is the parameter, which hides the field num. The segment that reaches
	            // num is the last one drawn, so text is shown only up to num.
	            if(end>=num){
	                    g.setColor(fontColor[scentenceInfos[id][i+2]]);
	                    if(start<s1&&end>=s1&&s1>=num){
	                        g.drawString(info.substring(start, num), x, y, ANCHOR);
	                    }
	                    else if(start>=s1)
	                    	if(end>=s2&&s2>=num){
	                    		g.drawString(info.substring(start, num), x, y, ANCHOR);
	                    	}
	                    	else{
	                    		g.drawString(info.substring(start, num), x, y, ANCHOR);
	                           x+=(end-start)*FONT_WIDTH;
	                        }
	                    else{
	                    	if(end<s1){
	                           g.drawString(info.substring(start, num), x, y, ANCHOR);
	                           x+=(end-start)*FONT_WIDTH;
	                        }
	                    }
	                    if(start<s1&&end>=s1&&end>=num&&s1<=num){
	                    	      g.drawString(info.substring(start,s1), x, y, ANCHOR);
	                    	      x = 18;
	                    	      y+=FONT_HIGHT;
	                              g.drawString(info.substring(s1, num), x, y, ANCHOR);
	                              x+=(end-start)*FONT_WIDTH;
	                    }
	                break;
	            }
	            else if(num>=end){
	                g.setColor(fontColor[scentenceInfos[id][i+2]]);
	                if(start<s1&&end>=s1){
	                    g.drawString(info.substring(start, s1), x, y, ANCHOR);
	                    // Only the first segment that crosses s1 moves to the second row; later
	                    // crossings just move x along.
	                    if(!isHuhan){
	                    x = 18;
	                    y+=FONT_HIGHT;
	                    isHuhan = true;}
	                    else{
	                        x+=(s1-start)*FONT_WIDTH;
	                    }
	                }
	                else if(start>=s1)
	                	if(end>=s2){
	                		g.drawString(info.substring(start, s2), x, y, ANCHOR);
	                	}
	                	else{
	                		g.drawString(info.substring(start, end), x, y, ANCHOR);
	                       x+=(end-start)*FONT_WIDTH;
	                    }

	                if(end<s1){
	                       g.drawString(info.substring(start, end), x, y, ANCHOR);
	                       x+=(end-start)*FONT_WIDTH;
	                    }

	                
	                if(start<s1&&end>=s1){
                        g.drawString(info.substring(s1, end), x, y, ANCHOR);
                        x+=(end-s1)*FONT_WIDTH;
                }

	            }
	        }
	    }

	    public void drawSayHead(Graphics g,short actionIndex,int x,int y,boolean tran){
	        // actions[actionIndex] holds delay and frame pairs, so the frame count is half its
	        // length. actionIndex must be a valid index, because its length is read before the
	        // range check.
	        short fIndex = (short)(sayHeadAni.actions[actionIndex].length>>1);
	        g.setClip(0, 0, SCREEN_W, SCREEN_H);
	        if(actionIndex<sayHeadAni.actions.length){
	            // sayHIndex is shared by every head, so it wraps to 0 when a shorter action is
	            // shown.
	            if(sayHIndex>=fIndex) sayHIndex = 0;
	            if(sayHIndex<fIndex){
	            sayHDelay = (byte)sayHeadAni.actions[actionIndex][sayHIndex<<1];
	            drawFrame(g,sayHeadAni,sayHeadAni.actions[actionIndex][(sayHIndex<<1)+1],x, y, tran, ANCHOR);
	            // A frame stays on screen until the counter reaches its delay. The counter
	            // restarts at 1, so a delay of 3 holds the frame for 3 calls.
	            if (sayHDealyID < sayHDelay )
	            {
	                sayHDealyID++;
	            }else
	            {
	                sayHDealyID = 1;
	                sayHIndex++;
	            }
	            }
	        }
	    }

	/**
	 * 画字符串
	 * 
	 * @param g
	 *            画笔
	 * @param info
	 *            字符串
	 * @param no
	 *            选择头像
	 * @param c
	 *            字体颜色
	 * @param actionIndex
	 *            头像动画动作编号
	 * @param num
	 *            当下显示到的字符串坐标
	 * 
	 */
	public void drawMessage(Graphics g, String info, short no, short c,
			short actionIndex, short num) {
		int y = SCREEN_H >> 1;
		int sh = FONT_HIGHT << 1;
		sh += 20;
		// Heads below 6 are drawn above the box, which moves the box down by its own height plus
		// 30 to make room.
		if (no < 6) {
			y += sh + 30;
			int sy = y - sayHeadAni.colBox[0][3] - sh, sx = -sayHeadAni.colBox[0][0];
			drawSayHead(g, actionIndex, sx, sy, false);
		} else {
			y += 30;
		}
		g.setClip(0, y - sh, SCREEN_W, sh);
		for (int i = y - sh; i < y; i += mBackImage.getHeight()) {
			g.drawImage(mBackImage, 0, i, 0);
		}
		g.setClip(0, 0, SCREEN_W, SCREEN_H);
		g.setColor(0x5a4627);
		g.fillRect(0, y - sh, SCREEN_W, 2);
		g.fillRect(0, y - 2, SCREEN_W, 2);
		g.fillRect(0, y - sh, 2, sh);
		g.fillRect(SCREEN_W - 2, y - sh, 2, sh);
		drawInfoImage(g, 0, y - sh, 0);
		drawInfoImage(g, 0, y - 22, 2);
		drawInfoImage(g, SCREEN_W - 27, y - sh, 1);
		drawInfoImage(g, SCREEN_W - 27, y - 22, 3);
		g.setColor(fontColor[c]);
		y = y - sh + 10;
		// 显示文字
		int size = 0;
		int x = 0;
		// Each pass draws one row of FONT_ROW_SIZE characters. The last, partial row is centred:
		// with FONT_WIDTH 12 and 10 characters, x = 240 - 60 = 180. When num lies on a row
		// boundary, size is 0 and an empty row is drawn at x = 18.
		for (int i = fontIndex; i <= num; i += FONT_ROW_SIZE) {
			if (num < (i + FONT_ROW_SIZE)) {
				size = num - i;
				x = 18;
				if (size != 0) {
					x = (SCREEN_W >> 1) - ((FONT_WIDTH * size) >> 1);
				}
				g.drawString(info.substring(i, num), x, y, ANCHOR);
			} else {
				g.drawString(info.substring(i, FONT_ROW_SIZE + i), 18, y, ANCHOR);
			}
			y += FONT_HIGHT;
		}
	}

	/**
	 * 显示正在发送消息的对话信息
	 * 
	 * @param g
	 *            画笔
	 * @param info
	 *            展示的对话信息
	 * @param no
	 *            选择头像
	 * @param actionIndex
	 *            对话头像动画动作编号
	 * @param num
	 *            当下显示到的字符串坐标
	 */
	public void drawSendSMS(Graphics g, String info, short no, short actionIndex,
			short num) {
		g.setClip(0, 0, SCREEN_W, SCREEN_H);
		int h = mBackImage.getHeight();
		for (int i = 0; i < SCREEN_H; i += h) {
			g.drawImage(mBackImage, 0, i, 0);
		}
		g.setClip(0, 0, SCREEN_W, SCREEN_H);
		int y = 80;
		if (no < 6) {
			y += sayHeadAni.colBox[0][3];
			int sx = SCREEN_W >> 1;
			drawSayHead(g, actionIndex, sx, y, false);
		}
		y += 50;
		// 边框
		g.setColor(0x5a4627);
		g.fillRect(0, 0, SCREEN_W, 2);
		g.fillRect(0, SCREEN_H - 2, SCREEN_W, 2);
		g.fillRect(0, 0, 2, SCREEN_H);
		g.fillRect(SCREEN_W - 2, 0, 2, SCREEN_H);
		drawInfoImage(g, 0, 0, 0);
		drawInfoImage(g, 0, SCREEN_H - 22, 2);
		drawInfoImage(g, SCREEN_W - 27, 0, 1);
		drawInfoImage(g, SCREEN_W - 27, SCREEN_H - 22, 3);
		// 显示文字
		int size = 0;
		int x = 0;
		for (int i = fontIndex; i <= num; i += FONT_ROW_SIZE) {
			if (num < (i + FONT_ROW_SIZE)) {
				size = num - i;
				x = 18;
				if (size != 0) {
					x = (SCREEN_W >> 1) - ((FONT_WIDTH * size) >> 1);
				}
				drawRString(g, info.substring(i, num), x, y, 0xffff00, 0xcc8f33);
			} else {
				drawRString(g, info.substring(i, FONT_ROW_SIZE + i), 18, y,
						0xffff00, 0xcc8f33);
			}
			y += FONT_HIGHT;
			// Once text reaches the bottom, drawing wraps to y = 10, and fontIndex keeps the row
			// start so later frames begin from that row.
			if (y > (SCREEN_H - FONT_HIGHT)) {
				y = 10;
				fontIndex = (short) i;
			}
		}
	}

	/**
	 * 选择物品
	 * 
	 * 
	 */
	public void drawSelectElement(Graphics g) {
		int size = seAl.getSize();
		int x = 30, w = SCREEN_W - 60;
		// The box grows by one font row per entry, plus 40 pixels of margin.
		int h = FONT_HIGHT * size + 40;
		int y = (SCREEN_H >> 1) - (h >> 1);
		g.setClip(x, y, w, h);
		int f = mBackImage.getHeight();
		for (int i = y, s = y + h; i < s; i += f) {
			g.drawImage(mBackImage, x, i, 0);
		}
		g.setClip(0, 0, SCREEN_W, SCREEN_H);
		g.setColor(0xffff00);
		g.drawRect(x, y, w - 1, h);
		y += 20;
		for (int i = 0; i < size; i++) {
			String info = (String) seAl.getElement(i);
			int color;
			if (i == selAlIndex) {
				color = 0xffff00;
			} else {
				color = 0xffd8a3;
			}
			drawRString(g, info, SCREEN_ZX, y, color, 0x142337, 1 | 16);
			y += FONT_HIGHT;
		}
		DrawTouchMap(g, 0);
		DrawTouchMap(g, 2);
	}

	/**
	 * 是否机选择
	 * 
	 * @param g
	 *            画笔
	 * @param info
	 *            展示的信息
	 * @param color
	 *            文字颜色
	 * @param num
	 *            当下显示到的字符串坐标
	 */
	public void drawChoice(Graphics g, String info, int color, short num) {
		// Rows of text plus two rows for the yes/no answers plus 20 pixels of margin. 50
		// characters with FONT_ROW_SIZE 36 give 2 rows, so h = FONT_HIGHT * 4 + 20.
		int rowSize = info.length() / FONT_ROW_SIZE + 1;
		int h = FONT_HIGHT * (rowSize + 2) + 20;
		int y = (SCREEN_H >> 1) - (h >> 1);
		g.setClip(0, y, SCREEN_W, h);
		int f = mBackImage.getHeight();
		for (int i = y, s = y + h; i < s; i += f) {
			g.drawImage(mBackImage, 0, i, 0);
		}
		g.setClip(0, 0, SCREEN_W, SCREEN_H);
		drawInfoImage(g, 0, y, 0);
		drawInfoImage(g, 0, y + h - infoImage.getHeight(), 2);
		drawInfoImage(g, SCREEN_W - 27, y, 1);
		drawInfoImage(g, SCREEN_W - 27, y + h - infoImage.getHeight(), 3);
		// 画主框
		int ih = infoImage.getHeight();
		g.setColor(0x5a4627);
		g.fillRect(infoImage.getWidth() - 5, y, SCREEN_W - 45, 2);
		g.fillRect(infoImage.getWidth() - 5, y + h - 2, SCREEN_W - 45, 2);
		int iw = y + h - infoImage.getHeight() - (y + ih);
		g.fillRect(0, y + ih, 2, iw);
		g.fillRect(SCREEN_W - 1, y + ih, 2, iw);
		g.setColor(fontColor[color]);
		y += 10;
		for (int i = fontIndex; i <= num; i += FONT_ROW_SIZE) {
			if (num < (i + FONT_ROW_SIZE)) {
				g.drawString(info.substring(i, num), 18, y, ANCHOR);
			} else {
				g.drawString(info.substring(i, FONT_ROW_SIZE + i), 18, y, ANCHOR);
			}
			y += FONT_HIGHT;
		}
		int x1 = (SCREEN_W >> 1) - (FONT_WIDTH >> 1);// 等于中间且
		if (isChoiceYes) {// 选中是
			g.setColor(0xffff00);
			g.drawString("是", x1, y, ANCHOR);
			y += FONT_HIGHT;
			g.setColor(0xffffff);
			g.drawString("否", x1, y, ANCHOR);
		} else { // 选中不是
			g.setColor(0xffffff);
			g.drawString("是", x1, y, ANCHOR);
			y += FONT_HIGHT;
			g.setColor(0xffff00);
			g.drawString("否", x1, y, ANCHOR);
		}
	}

	/**
	 * 显示bMS中的信息
	 * 
	 * @param g
	 *            画笔
	 * @param info
	 *            展示的信息
	 * @param no
	 *            头像编号
	 * @param c
	 *            颜色
	 * @param num
	 *            展示到了那个位置
	 */
	public void drawBackMessage(Graphics g, String info, int no, int c, int num) {
		// 设置背景颜色
		g.setColor(0);
		int y = bmY;
		// 给背景滑下黑边
		g.fillRect(0, 0, SCREEN_W, SCREEN_H);
		if (gameEndImg != null) {
			int h = gameEndImg.getHeight(),
					s = SCREEN_H - h;
			drawImage(g, gameEndImg, 0, 0, 0);
		}
		drawInfoImage(g, 0, 0, 0);// 六边形
		drawInfoImage(g, 0, SCREEN_H - infoImage.getHeight(), 2);
		drawInfoImage(g, SCREEN_W - 27, 0, 1);
		drawInfoImage(g, SCREEN_W - 27, SCREEN_H - infoImage.getHeight(), 3);
		// 画主框
		g.setColor(0x5a4627);
		int ih = infoImage.getHeight();
		int iw = infoImage.getWidth();
		g.fillRect(iw - 5, 0, SCREEN_W - 45, 2);
		g.fillRect(iw - 5, SCREEN_H - 2, SCREEN_W - 45, 2);
		g.fillRect(0, ih - 5, 2, SCREEN_H - ih + 5);
		g.fillRect(SCREEN_W - 1, ih - 5, 2, SCREEN_H - ih + 5);
		// 直接进去字符串
		if (scriptStatus == SS_GAMEEND) {// 游戏结束
			g.setColor(0x181818);// 设置此时的字体颜色
		} else {
			g.setColor(fontColor[c]);
		}
		// 显示文字
		int size = 0;
		int x = 0;
		for (int i = fontIndex; i <= num; i += FONT_ROW_SIZE) {
			if (num < (i + FONT_ROW_SIZE)) {
				size = num - i;
				x = 18;
				if (size != 0) {
					x = (SCREEN_W >> 1) - ((FONT_WIDTH * size) >> 1);
				}
				if (scriptStatus != SS_GAMEEND && gameEndImg == null) {
					g.drawString(info.substring(i, num), x, y, ANCHOR);
				} else {
					drawRString(g, info.substring(i, num), x, y, 0xffff00,
							0xcc8f33);
				}
			} else {
				if (scriptStatus != SS_GAMEEND && gameEndImg == null) {
					g.drawString(info.substring(i, FONT_ROW_SIZE + i), 18, y,
							ANCHOR);
				} else {
					drawRString(g, info.substring(i, FONT_ROW_SIZE + i), 18, y,
							0xffff00, 0xcc8f33);
				}
			}
			y += FONT_HIGHT;
			if (y > (SCREEN_H - FONT_HIGHT)) {
				y = 10;
				fontIndex = (short) i;
			}
		}
		drawOkImage(true);
	}

	/**
	 * 滚动显示bMS中的信息
	 * 
	 * @param g
	 *            画笔
	 * @param c
	 *            颜色
	 */
	public void drawBackMessage(Graphics g, int c) {
		// 设置背景颜色
		g.setClip(0, 0, SCREEN_W, SCREEN_H);
		for (int i = 0; i < SCREEN_H; i += (FONT_HIGHT + 10)) {
			g.drawImage(mBackImage, 0, i, 0);
		}
		g.setClip(0, 0, SCREEN_W, SCREEN_H);
		g.setColor(fontColor[c]);
		g.setColor(0xffff00);
		int x = 18;
		int y = bmY;
		// 显示文字
		int size = 0;
		int value;
		int w = FONT_WIDTH * 2;
		// The clip keeps scrolling text 20 pixels away from the top and bottom frame.
		g.setClip(0, 20, SCREEN_W, SCREEN_H - 40);
		for (int i = 0; i < bMS.length; i++) {
			size = bMS[i].length();
			// The first line of each paragraph holds 2 characters fewer and is indented by two
			// character widths. Later lines hold FONT_ROW_SIZE characters.
			for (int n = 0; n < size;) {
				if (n == 0) {
					value = (n + FONT_ROW_SIZE - 2);
				} else {
					value = (n + FONT_ROW_SIZE);
				}
				// Only lines strictly inside the screen are drawn, but y still advances for every
				// line so scrolling stays in step.
				if (y < SCREEN_H && y > 0) {
					if (value >= size) {
						g.drawString(bMS[i].substring(n, size), x, y, 0);
					} else {
						if (n == 0) {
							g.drawString(bMS[i].substring(n, value), w
									+ x, y, 0);
						} else {
							g.drawString(bMS[i].substring(n, value), x,
									y, 0);
						}
					}
				}
				y += FONT_HIGHT;
				if (n == 0) {
					n += (FONT_ROW_SIZE - 2);
				} else {
					n += FONT_ROW_SIZE;
				}
			}
			// Two blank rows separate paragraphs.
			y += FONT_HIGHT * 2;
		}
		// The text scrolls up 2 pixels per frame.
		bmY -= 2;
		// 画边框
		g.setClip(0, 0, SCREEN_W, SCREEN_H);
		drawInfoImage(g, 0, 0, 0);// 六边形
		drawInfoImage(g, 0, SCREEN_H - infoImage.getHeight(), 2);
		drawInfoImage(g, SCREEN_W - 27, 0, 1);
		drawInfoImage(g, SCREEN_W - 27, SCREEN_H - infoImage.getHeight(), 3);
		// 画主框
		g.setColor(0x5a4627);
		int ih = infoImage.getHeight();
		int iw = infoImage.getWidth();
		g.fillRect(iw - 5, 0, SCREEN_W - 45, 2);
		g.fillRect(iw - 5, SCREEN_H - 2, SCREEN_W - 45, 2);
		g.fillRect(0, ih - 5, 2, SCREEN_H - ih + 5);
		g.fillRect(SCREEN_W - 1, ih - 5, 2, SCREEN_H - ih + 5);
		// When the scroll passes endBMY the script moves on to the next command and the scroll
		// state is cleared for the next use.
		if (bmY < endBMY) {
			index++;
			b_Command = false;
			endBMY = 0;
			bMS = null;
			bmY = 0;
		}
		drawOkImage(true);
	}

	/**
	 * 展示连接进度
	 * 
	 * @param g
	 *            画笔
	 */
	public void drawLoadLevel(Graphics g) {
		// Loading runs one stage per call so the bar is redrawn between stages. loadNum moves to
		// the next stage before that stage runs, and stage 5 returns it to 0.
		DrawLoadBar(g, loadNum + loadOnceNum, loadOnceNum + 6);
		switch (loadNum) {
		case 0:
			loadNum = 1;
			LoadPathRES();
			break;
		case 1:
			loadNum = 2;
			DataInputStream in = LoadAnimation();
			LoadActor(in);
			break;
		case 2:
			loadNum = 3;
			LoadMap();
			LoadRes();
			break;
		case 3:
			loadNum = 4;
			LoadScript();
			break;
		case 4:
			loadNum = 5;
			SceneDataInit();
			break;
		case 5:
			loadNum = 0;
			//开启音乐
			if (isMusic) {
				// The music is started again only when a different piece is playing, so the same
				// track does not restart on every scene load.
				if (backMusic.bass_last != musicIndex) { 
					backMusic.bass_play(3);
				}
			}
			System.gc();
			waitAnyTime(20L);
			break;
		}
	}

	/**
	 * 场景数据的初始化 把本场景根据值进行设置
	 * 
	 */
	public void SceneDataInit() {
		isRunSPS = false;
		// On a scene change the previous player sprite gets back the state saved when it was taken
		// over, before a new player is chosen. The first call only sets isExPlayer.
		if (isExPlayer && player != null) {
			player.actionIndex = pActIndex;
			player.frameIndex = 0;
			player.SPRITE_TRAN_TYPE = pTranType;
			player.x = px;
			player.y = py;
			player.ROW = pRow;
			player.COL = pCol;
			player = null;
		}
		mapX = 0;
		mapY = 0;
		exSprite = null;
		for (int i = 0; i < sprites.getSize(); i++) {
			Sprite spr = (Sprite) sprites.getElement(i);
			if (spr.SPRITE_TYPE == 1) {
				if (spr.spriteID == playerID) {
					player = spr;
					player.isVisible = true;
					if (spr.chestOpenID != 0) {
						player.isVisible = open[spr.chestOpenID];
					}
					// Saves the sprite's scene state so the next SceneDataInit can restore it
					// after the player leaves this scene.
					if (isExPlayer) {
						pActIndex = player.actionIndex;
						pTranType = player.SPRITE_TRAN_TYPE;
						px = player.x;
						py = player.y;
						pRow = player.ROW;
						pCol = player.COL;
					} else {
						isExPlayer = true;
					}
				} else {
					// 精灵不显示
					spr.isVisible = false;
				}
			} else if (spr.SPRITE_TYPE == 3) {
				if (chestOpen[spr.chestOpenID]) {
					spr.actionIndex = 1;// 设置为宝箱开
				}
			} else if (spr.chestOpenID != 0) {
				spr.isVisible = open[spr.chestOpenID];
				if (!spr.isVisible
						&& spr.SPRITE_TYPE == 4) {
					spr.SPRITE_TYPE = 2;
				}
			}
		} // 初始化角色
		// Runs after the sprite scan so a stored row, column, position and action win over the
		// sprite's own data. It needs a sprite with playerID to have been found, or player is null
		// here.
		if (pRC != null && pXY != null
				&& spI != null) {
			player.ROW = pRC[0];
			player.COL = pRC[1];
			player.x = pXY[0];
			player.y = pXY[1];
			player.actionIndex = spI[0];
			player.SPRITE_TRAN_TYPE = spI[1];
			pRC = null;
			pXY = null;
			spI = null;
		}
		InitMission();

		// 根据变量改精灵头像
		short sizes = (short) sprites.getSize();
		boolean b = false;
		for (short i = 0; i < sizes; i++) {
			Sprite sprr = (Sprite) sprites.getElement(i);
			// 按变量显示对话头像
			byte length = (byte) sprr.faceValue.length;
			if (length >= 4) {
				// faceValue is read in groups of four from index 0: [n+1] picks the switch or
				// variable, [n+2] is -1 to test open[] or else the value var[] must equal, and
				// [n+3] is the new head ID or 0/1 for hidden/visible. faceValue[0] doubles as the
				// mode, 0 for head and 1 for visibility.
				for (int n = 0; n < length; n += 4) {
					// 改变头像 || 显示与不显示
					if (sprr.faceValue[n + 2] == -1) {
						if (open[sprr.faceValue[n + 1]]) {
							if (sprr.faceValue[0] == 0) {
								sprr.showSIID = (byte) sprr.faceValue[n + 3];
								sprr.srcShowSIID = sprr.showSIID;
							} else if (sprr.faceValue[0] == 1) {
								if (sprr.faceValue[n + 3] == 0) {
									sprr.isVisible = false;
								} else if (sprr.faceValue[n + 3] == 1) {
									sprr.isVisible = true;
								}
							} // 显示或不现实
							b = true;
						}
					} else if (sprr.faceValue[n + 2] >= 0) {
						System.out.println(sprr.faceValue[n + 1] + "," + sprr.faceValue[n + 2]
								+ "," + sprr.faceValue[n + 3]); 
						if (var[sprr.faceValue[n + 1]] == sprr.faceValue[n + 2]) {
							if (sprr.faceValue[0] == 0) {
								sprr.showSIID = (byte) sprr.faceValue[n + 3];
								sprr.srcShowSIID = sprr.showSIID;
							} else if (sprr.faceValue[0] == 1) {
								if (sprr.faceValue[n + 3] == 0) {
									sprr.isVisible = false;
								} else if (sprr.faceValue[n + 3] == 1) {
									sprr.isVisible = true;
								}
							} // 显示或不现实
							b = true;
						}
					}
				}
				// If no group matched, a head-mode sprite loses its head (-1) and a
				// visibility-mode sprite is hidden. b is reset per sprite so one match cannot
				// carry over to the next.
				if (!b) {
					if (sprr.faceValue[0] == 0) {
						// 头像变为-1 不显示
						sprr.showSIID = -1;
						sprr.srcShowSIID = -1;
					} else if (sprr.faceValue[0] == 1) {
						sprr.isVisible = false;
					}
				}
				b = false;
			} else {
				// 当精灵为普通NPC时头像不变
				if (!sprr.isMiss)
					sprr.showSIID = -1;
			}
		}

		// 改变地图的位置
		if (player.x > (SCREEN_W >> 1)) {
			mapX = (short) (-(player.x - SCREEN_W) - (SCREEN_W >> 1));
		}
		if (player.y > (SCREEN_H >> 1)) {
			mapY = (short) (-(player.y - SCREEN_H) - (SCREEN_H >> 1));
		}
		// 不能超出地图
		if (mapY < -((map.tileHSize + 1) * map.tileH - SCREEN_H)) {
			mapY = (short) -(map.tileHSize * map.tileH - SCREEN_H);
		}
		if (mapX < -((map.tileWSize + 1) * map.tileW - SCREEN_W)) {
			mapX = (short) -(map.tileWSize * map.tileW - SCREEN_W);
		}
		// 进入游戏时跟随模式
		if (isFaiX) {
			playerAniRe = player.ani;
			player.ani = playerAni;
		} else {
			playerAniRe = null;
		}
		// Zeroing the previous view rectangle and forcing the camera makes the map repaint in full
		// at the new position, not only the changed strip.
		map.ifUpdateBg = true;
		map.forceCam = true;
		map.prevX0 = 0;
		map.prevY0 = 0;
		map.prevX1 = 0;
		map.prevY1 = 0;
		map.camX = -mapX;
		map.camY = -mapY;
		// The path search of the previous scene is dropped.
		astar = null;
		ao = null;
		map.paint(mapX, mapY, 20);
	}

	public void InitMission() {
		if (endMission != null) {
			// A finished mission puts the player back at its saved spot only in that mission's own
			// scene and only while it is not received. It is cleared once used.
			if (endMission.level == level && !endMission.isRecv) {
				player.ROW = endMission.ROW;
				player.COL = endMission.COL;
				player.x = endMission.px;
				player.y = endMission.py;
				player.actionIndex = endMission.actIndex;
				player.SPRITE_TRAN_TYPE = endMission.playerTran;
				endMission = null;
			}
		}

		// 判断任务列表中的所有任务
		for (int i = 0; i < missions.length; i++) {
			System.out.println("任务ID  =  " + i);
			updataMission(missions[i]);
		}

		for (int i = 0; i < recevMissions.getSize(); i++) {
			Mission mission = (Mission) recevMissions.getElement(i);
			updataMission(mission);
		}
	}
	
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
				gameStatus=GS_LOADRES;
		// Case 3 has no break and falls into default, which only breaks. loadOnceNum is not
		// advanced past 3; gameStatus becomes 6.
		default:
			break;
	}
}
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
				gameStatus = GS_SCRIPT;
				// randMusic must hold at least three entries.
				mapMusic = randMusic[new Random().nextInt(3)];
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
								spr.SPRITE_TRAN_TYPE = BSprite.SPRITE_TRAN_NULL;
								spr.actionIndex = 0;
							}
						}
						player.SPRITE_MOVE_TYPE = 0;
						player.actionIndex = 1;
					}else if(player.ROW + 1 == spr.ROW && player.COL == spr.COL){
						if(spr.SPRITE_TYPE != 3){
							if(spr.ani.actions[1].length > 1){
								spr.SPRITE_TRAN_TYPE = BSprite.SPRITE_TRAN_NULL;
								spr.actionIndex = 1;
							}
						}
						player.SPRITE_MOVE_TYPE = 0;
						player.actionIndex = 0;
					}else if(player.ROW == spr.ROW && player.COL - 1 == spr.COL){
						if(spr.SPRITE_TYPE != 3){
							if(spr.ani.actions[2].length > 1){
								spr.SPRITE_TRAN_TYPE = BSprite.SPRITE_TRAN_NULL;
								spr.actionIndex = 2;
								}
						}
						player.SPRITE_TRAN_TYPE = BSprite.SPRITE_TRAN_X;
						player.actionIndex = 2;
					}else if(player.ROW == spr.ROW && player.COL + 1 == spr.COL){
						if(spr.SPRITE_TYPE != 3){
							if(spr.ani.actions[2].length > 1){
								spr.SPRITE_TRAN_TYPE = BSprite.SPRITE_TRAN_X;
								spr.actionIndex = 2;
							}
						}
						player.SPRITE_TRAN_TYPE = BSprite.SPRITE_TRAN_NULL;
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
						gameStatus = GS_SCRIPT;
						mapMusic = randMusic[new Random().nextInt(3)];
						faiXiType = 1;
					}else if(tile_Script[n].O_VAR_NUM == 0){
						script = tile_Script[n];
						gameStatus = GS_SCRIPT;
						mapMusic = randMusic[new Random().nextInt(3)];
						faiXiType = 1;
					}
					// The search stops at the first tile script on the player's cell, even if its
					// condition failed.
					break;
				}
			}
		}
	}
	
	//..........................................................................
	public void RunCommand()
	{
		if(index<script.command.length)
		{
			// Each row of script.command is one instruction: column 0 is the opcode, and the later
			// columns are its arguments.
			short TYPE=script.command[index][0];
			//下一步
System.out.println("TYPE:"+TYPE);
			// While b_Command is true, the current command is still in progress. Cases that finish
			// at once advance index and clear it so the next command can run.
			b_Command=true;
			switch (TYPE)
			{
				case SS_DELAY:
				{
					
					scriptStatus=SS_DELAY;
					
					break;
				}
				case SS_SAY:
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
					scriptStatus=SS_SAY;
					break;
				}

				case SS_SHOWMESSAGE:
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
					scriptStatus=SS_SHOWMESSAGE;
					break;
				}

				case SS_BACKSHOWMESSAGE:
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
					scriptStatus=SS_BACKSHOWMESSAGE;
					break;
				}

				case SS_MOVEGOTO:
				{
					scriptStatus=SS_MOVEGOTO;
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
				
				case SS_SCROLLGOTO:
				{
					scriptStatus=SS_SCROLLGOTO;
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
					
				case SS_BACKIN:
				{
					scriptStatus=SS_BACKIN;
					isBackIn=true;
					drawBackH=0;
					break;
				}
				
				case SS_BACKOUT:
				{
					scriptStatus=SS_BACKOUT;
					break;
				}
				
				case SS_SHOTSCREEN:
				{
					scriptStatus=SS_SHOTSCREEN;
					break;
				}
				
				case SS_LOADMAP:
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
					scriptStatus=SS_LOADMAP;
					b_Move=false;
					b_Released=true;
					faiXiType=0;
					break;
				}
					
				case SS_GETMISSION:
				{
					scriptStatus=SS_GETMISSION;
					// endMission takes the result of copy() on the template. Case 12 instead
					// points endMission at the received mission itself.
					endMission=missions[script.command[index][1]].copy();
					meY=0;
					break;
				}
					
				case SS_ENDMISSION:
				{
					scriptStatus=SS_ENDMISSION;
					short emid=script.command[index][1];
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
					
				case SS_CHOICE:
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
					scriptStatus=SS_CHOICE;
					isChoiceYes=true;
					// var[127] is cleared at the start of a yes/no prompt here and of an option
					// list in case 16.
					var[127]=0;
					break;
				}
					
				case SS_ADDOBJECT:
				{
	//..................................................增加物品数据判断.......................
	//type 0:技能/任务/物体 1:物品 2:武器 3:金钱 4:经验 5:装备 6:角色生命 7:角色内力 8:角色攻击 9:角色防御 10:角色血石暴击 11:角色法石暴击 12:领悟武功 13:减少金钱 14:减少装备 15:减少道具
					scriptStatus=SS_ADDOBJECT;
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
						Good good=goodDatas[gID];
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
						Arm arm=armDatas[aID];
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
						Arm arm=armDatas[script.command[index][2]];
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
							mate.sPi+=script.command[index][4]*10;
						}else
						if(goodType==11)
						{
							mate.bJi+=script.command[index][4]*10;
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
							Arm arm=armDatas[aID];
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
							Good good=goodDatas[aID];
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
					
				case SS_ADDELEMENT:
				{
					seAl.addElement(scentences[script.command[index][1]]);
					// command[2] of 1 marks the last option and waits for a selection. Other
					// values just advance so the next option line is read.
					if(script.command[index][2]==1)
					{
						scriptStatus=SS_ADDELEMENT;
						var[127]=0;
						selAlIndex=0;
					}else
					{
						index++;
						b_Command=false;
					}
					break;
				}

				case SS_GAMEEND:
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
						gameStatus=GS_LOADONCERES;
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
						scriptStatus=SS_GAMEEND;
					}
					break;
				}

				case SS_DOACTION:
				{
					scriptStatus=SS_DOACTION;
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
						doactionSprite.SPRITE_TRAN_TYPE=BSprite.SPRITE_TRAN_NULL;
					}else
					{
						doactionSprite.SPRITE_TRAN_TYPE=BSprite.SPRITE_TRAN_X;
					}
					break;
				}

				case SS_SENDSMS:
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
							scriptStatus=SS_SENDSMS;
							break;
						}
					}
					setSendSMS();
					break;
				}
				
				case SS_BATTLE:
				{
					scriptStatus=SS_BATTLE;
					break;
				}
					
				case SS_ADDMATE:
				{
					scriptStatus=SS_ADDMATE;
					short id=(byte)script.command[index][1];
					System.out.println("AddMate ID:"+id);
					Mate m=ownTeam.mates[id];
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
					
				case SS_DELMATE:
				{
					short id=(byte)script.command[index][1];
					System.out.println("DelMate ID:"+id);
					scriptStatus=SS_DELMATE;
					break;
				}
					
				case SS_ADDSPNPC:
				{
					scriptStatus=SS_ADDSPNPC;
					break;
				}
					
				case SS_SETBOXSTATUS:
				{
					scriptStatus=SS_SETBOXSTATUS;
					break;
				}
					
				case SS_ADDFACE:
				{
					scriptStatus=SS_ADDFACE;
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
							player.SPRITE_TRAN_TYPE=BSprite.SPRITE_TRAN_NULL;
						}else if(spr.ROW<player.ROW)
						{
							player.actionIndex=1;
							player.SPRITE_TRAN_TYPE=BSprite.SPRITE_TRAN_NULL;
						}				
						if(spr.COL>player.COL)
						{
							player.actionIndex=2;
							player.SPRITE_TRAN_TYPE=BSprite.SPRITE_TRAN_NULL;
						}else if(spr.COL<player.COL)
						{
							player.actionIndex=2;
							player.SPRITE_TRAN_TYPE=BSprite.SPRITE_TRAN_X;
						}
					}
					break;
				}
					
				case SS_SETACTION:
				{
					scriptStatus=SS_SETACTION;
					break;
				}
					
				case SS_FLASH:
				{
					scriptStatus=SS_FLASH;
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
					
				case SS_SETOPEN:
				{
					scriptStatus=SS_SETOPEN;
					break;
				}
					
				case SS_SETVAR:
				{
					scriptStatus=SS_SETVAR;
					break;
				}
					
				case SS_INSHOP:
				{
					scriptStatus=SS_INSHOP;
					shopID=(byte)script.command[index][1];
					// A shopID of 127 shows the drawSUI screen with status 56 instead of loading a
					// shop.
					if(shopID==127)
					{
						drawSUI=true;
						scriptStatus=SS_INSAVE;
					}else
					{
						LoadShop();
					}
					break;
				}
				
				case SS_ASTARMOVE:
				{
					scriptStatus=SS_ASTARMOVE;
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
				
				case SS_SETWATHER:
				{
					scriptStatus=SS_SETWATHER;
					weatherType=script.command[index][1];
					// The weather image and particle positions are cleared so they are rebuilt for
					// the new weatherType.
					wtImage=null;
					wX=null;
					wY=null;
					break;
				}

				case SS_SETSPRITEVIS:
				{
					scriptStatus=SS_SETSPRITEVIS;
					break;
				}

				case SS_SETSPRRC:
				{
					scriptStatus=SS_SETSPRRC;
					break;
				}

				case SS_SETMISSIONINFO:
				{
					scriptStatus=SS_SETMISSIONINFO;
					break;
				}

				case SS_DDACTION:
				{
					scriptStatus=SS_DDACTION;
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
						doactionSprite.SPRITE_TRAN_TYPE=BSprite.SPRITE_TRAN_NULL;
					}else
					{
						doactionSprite.SPRITE_TRAN_TYPE=BSprite.SPRITE_TRAN_X;
					}
					break;
				}

				case SS_SETDIR:
				{
					scriptStatus=SS_SETDIR;
					break;
				}

				case SS_SETBATTLE:
				{
					scriptStatus=SS_SETBATTLE;
					break;
				}

				case SS_SBACTION:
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
						scriptStatus=SS_SBACTION;
					}else
					{
						scriptStatus=0;
					}
					break;
				}

				case SS_SETROLEID:
				{
					scriptStatus=SS_SETROLEID;
					break;
				}

				case SS_SETMUSIC:
				{
					scriptStatus=SS_SETMUSIC;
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

				case SS_RETREAT:
				{
					scriptStatus=SS_RETREAT;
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

				case SS_SETFAIXI:
				{
					scriptStatus=SS_SETFAIXI;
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

				case SS_VARADD:
				{
					scriptStatus=SS_VARADD;
					break;
				}

				case SS_VARLOWER:
				{
					scriptStatus=SS_VARLOWER;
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
									value2=script.command[index][4]*100;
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
									value1=level;//角色等级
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
									value1=att;//角色攻击力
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
									value1=fy;//角色防御力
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
											hp=mate.lifeValue*100/mate.life/100;
											break;
										}
									}
									value1=hp;//角色生命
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
									value1=mp; //角色内力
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
									value1=bj; //角色暴击
									value2=script.command[index][4]*100;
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
									value1=moqi; //角色忙气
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
					if(gameStatus==GS_SCRIPT)
					{
						gameStatus=GS_PLAYING;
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
					if(gameStatus==GS_SCRIPT)
					{
						gameStatus=GS_PLAYING;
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
			if(gameStatus==GS_SCRIPT)
			{
				gameStatus=GS_PLAYING;
			}else if(gameStatus==GS_BATTLE&&battle!=null)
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
   

    /**
     * 判定是否有NPC位置在当前指定格子上
     */
    public Sprite isTileNPC(Sprite spr,int row,int col,boolean b) {
    	// The loop returns null as soon as any type 7 or 8 sprite stands on the tile, before spr's
    	// own type is checked. An empty list also gives null.
    	if(isFaiX&&spr==player){
    		return null;
    	}
        Sprite sprite = null;
        for (int i = 0; i < sprites.getSize(); i++) {
            sprite = (Sprite) sprites.getElement(i);
            //判定是否有脚本的NPC
            if(sprite.SPRITE_TYPE==7||sprite.SPRITE_TYPE==8){
            	if(sprite.ROW == row&&sprite.COL == col){
            		return null;
            	}
            }if(b){
            	
         	   // With b set, spr of type 6 or 7 is never blocked. Without b only type 6 is exempt,
         	   // and the player standing on the tile counts as free.
         	   if(spr.SPRITE_TYPE==6){
         		  return null;
         	   }
         	   if(spr.SPRITE_TYPE==7){
         		  return null;
         	   }
         	   // spr itself, gsPlayer sprites and hidden sprites never block.
         	   if(sprite != spr&&!sprite.gsPlayer&&sprite.isVisible){
  	               if (sprite.ROW == row
                       && sprite.COL == col) {
  	            	   return sprite;
  	               }
         	   }
   
            }else{
            	
         	   //判定出脚本外NPC
         	   if(spr.SPRITE_TYPE==6){
         		  return null;
         	   }
         	   if(sprite == player&&sprite.ROW == row
                       && sprite.COL == col){
         		  return null;
         	   }
         	   if(sprite != spr&&!sprite.gsPlayer&&sprite.isVisible){
  	               if (sprite.ROW == row
                       && sprite.COL == col) {
  	            	   return sprite;
  	               }
         	   }
            }
        }
        return null;
    }


    public void NPCMove(boolean bIntersects) {
        Sprite sprite = null;
        for (int i = 0; i < sprites.getSize(); i++) {
            sprite = (Sprite) sprites.getElement(i);
            //效果NPC
            if (sprite.SPRITE_TYPE ==4) {
            	// A type 4 sprite stays hidden while visNum is positive, losing INTERVAL (25) per
            	// call, so 60 keeps it hidden for three calls. When it turns visible, any negative
            	// remainder is reset to 0.
            	if(sprite.visNum<=0){
            		if(!sprite.isVisible){
            			sprite.visNum=0;
            		}
                sprite.isVisible = true;
	            	}else{
	            		sprite.isVisible = false;
	            		sprite.visNum-=INTERVAL;
	            	}
            }else if(sprite.SPRITE_TYPE==8){
            	// Only the first type 8 sprite met while exSprite is unset runs isExNPC. Others of
            	// that type wait until exSprite is cleared.
            	if(exSprite==null){
            		exSprite=sprite;
            	}if(exSprite==sprite){
            		isExNPC(sprite);
                }
            //如果是脚本命令需要保持行数一致
            }else if (sprite.SPRITE_TYPE ==6) { 
            	//判定player是否在数组中的位置
            	        	if(sprite.ROW==player.ROW){
            				// When a type 6 sprite shares the player's row, they are swapped so
            				// the player ends up after it in the list.
            				int m = sprites.indexOf(player);
            				int n = sprites.indexOf(sprite);
            				if (m < n) {
            					sprites.setElement(m, sprite);
            					sprites.setElement(n, player);
            				}
            	}
            }
            // The sprite stored in ssc when its script started is not moved here. The player is
            // moved here only when its gsPlayer flag is off.
            if (sprite.isVisible) {
            	 //不是person
                if ((sprite!= player||!sprite.gsPlayer) && sprite != ssc) {
                // In state 8, type 4 sprites stay frozen while the others keep moving.
                if(gameStatus==GS_SCRIPT){
                		if(sprite.SPRITE_TYPE!=4){
                			NPCMove(sprite);
                		}
                	}else{
                		NPCMove(sprite);
                	}
                }
                if (bIntersects && sprite != player) {
                    if(sprite.SPRITE_TYPE==4
                    		||sprite.SPRITE_TYPE==5){
                    	int px = sprite.x - (sprite.ax);
                        int py = sprite.y - (sprite.ay);
                        int px2 = player.x - (player.ax);
                        int py2 = player.y - (player.ay);

                        // Hit boxes are offset by the anchor (ax, ay) and sized aw by ah. isFaiX
                        // turns all contact off.
                        boolean b = intersects(px2, py2, px2 + player.aw,
                                py2 + player.ah, px, py, px + sprite.aw,
                                py + sprite.ah);
                        if(isFaiX){
                        	b=false;
                        }
                        
                        if (b) {
                        	// Only sprites with measure 0 change movement mode on contact.
                        	// Clearing moveAstar and moveAo drops any path built for the old mode.
                        	if (sprite.measure == 0) {
                        		if(sprite.SPRITE_TYPE==4){
                        			if (sprite.SPRITE_MOVE_TYPE != 8) {
                                        sprite.SPRITE_MOVE_TYPE = 8;
                                        sprite.moveAstar = null;
	                    				sprite.moveAo =null;
                        			}
                        		}else if(sprite.SPRITE_TYPE==5){
                        		if (sprite.SPRITE_MOVE_TYPE != 9) {
                                    sprite.SPRITE_MOVE_TYPE = 9;
                                    sprite.moveAstar = null;
                                    sprite.moveAo = null;
                                }
                        	}
                       }
                        	//判定player是否与该NPC相邻或重叠
                        	       if(player.ROW==sprite.ROW+1
                        	    		   &&player.COL==sprite.COL){
                        	    	   // This branch covers the player directly below the NPC; the
                        	    	   // same test follows for above, right, left and the same
                        	    	   // tile. A match starts the NPC's script if it has one. The
                        	    	   // break then leaves the whole sprite loop, so later sprites
                        	    	   // are not moved this call, even when scriptID is -1.
                        	    	   if(sprite.scriptID != -1){
                        	    		       gameStatus=GS_SCRIPT;
                                           // randMusic needs at least three entries, since one of
                                           // the first three is picked.
                                           mapMusic = randMusic[new Random().nextInt(3)];
		                           	      script = sprite_Script[sprite.scriptID];
		                                  battleSprite = sprite;
		                                  ssc = sprite;
		                                  faiXiType=1;
                                   	}
                        	    	   break;
                        	    }else if(player.ROW==sprite.ROW-1
                           	    		   &&player.COL==sprite.COL){
                        	    	if(sprite
                            				.scriptID != -1){

                        	    		 gameStatus=GS_SCRIPT;
                            			 mapMusic = randMusic[new Random().nextInt(3)];
                		           	     script = sprite_Script[sprite.scriptID];
                		                 battleSprite = sprite;
                		                
                		                 ssc = sprite;
                		                 faiXiType=1;
                                		}
                        	    	break;
                        	    }else if(player.ROW==sprite.ROW
                           	    		   &&player.COL==sprite.COL+1){
                        	    	if(sprite
                            				.scriptID != -1){

                        	    		 gameStatus=GS_SCRIPT;
                            			  mapMusic = randMusic[new Random().nextInt(3)];
                		           	      script = sprite_Script[sprite.scriptID];
                		                  battleSprite = sprite;
                		                
                		                  ssc = sprite;
                		                  faiXiType=1;
                                		}
                        	    	break;
                        	    }else if(player.ROW==sprite.ROW
                           	    		   &&player.COL==sprite.COL-1){
                        	    	if(sprite.scriptID != -1){
 		                           		   
                        	    		 gameStatus=GS_SCRIPT;
                            			  mapMusic = randMusic[new Random().nextInt(3)];
		                           	      script = sprite_Script[sprite.scriptID];
		                                  battleSprite = sprite;
		                                  
		                                  ssc = sprite;
		                                  faiXiType=1;
                                		}
                        	    	break;
                        	    }else if(player.ROW==sprite.ROW
                           	    		   &&player.COL==sprite.COL){
                        	    	 if(sprite
                             				.scriptID != -1){

                         	    		 gameStatus=GS_SCRIPT;
                             			 mapMusic = randMusic[new Random().nextInt(3)];
 		                           	     script = sprite_Script[sprite.scriptID];
 		                                 battleSprite = sprite;
 		                                
 		                                 ssc = sprite;
 		                                 faiXiType=1;
                                 		}

                        	    	break;
                        	  }
                        }else{
                        	// Out of contact, type 5 returns to its own srcMoveType and type 4
                        	// moves from mode 8 to mode 10.
                        	if (sprite.measure == 0) {
                        		if(sprite.SPRITE_TYPE==5){
                        			 sprite.SPRITE_MOVE_TYPE = sprite.srcMoveType;
	                                 sprite.moveAstar = null;
	                                 sprite.moveAo = null;
                        		}else if(sprite.SPRITE_TYPE==4){
                        			if (sprite.SPRITE_MOVE_TYPE == 8) {
                                        sprite.SPRITE_MOVE_TYPE = 10;
	                                 sprite.moveAstar = null;
	                                 sprite.moveAo = null;
	                                              }
                        			}
                        }
                    }
                }
            }
        }
        
    }
    }
    
    public void setSpriteLayer() {
		int size = sprites.getSize();
		Sprite curSprite;
		Sprite nextSprite;

		// Sorts visible sprites by ascending ROW in place. After a swap, curSprite becomes the new
		// occupant of i, so the scan goes on with the smaller row. Rows 3,1,2 become 1,3,2 and
		// then 1,2,3. Invisible sprites are skipped as partners and are never moved from their own
		// index.
		for (int i = 0; i < size; i++) {
			curSprite = (Sprite) sprites.getElement(i);
			if(curSprite.isVisible){
			int j;
			for (j = 0; j < size; j++) {
				nextSprite = (Sprite) sprites.getElement(j);
				if(curSprite != nextSprite&&nextSprite.isVisible&&curSprite.ROW>nextSprite.ROW&&i<j){
					sprites.setElement(i, nextSprite);
					sprites.setElement(j, curSprite);
					curSprite=nextSprite;
				}
			}
		}		
		}	
	}
    
    public void DelMate() {

        short id = script.command[index][1];
        Mate m = ownTeam.mates[id];
        System.out.println("DelMatess ID:" + m.id);
        m.isAddMate = false;
        m.isSel = false;
       m.headImage=null;
       m.nameImage=null;
        AnimationDispose(m.sprite.ani);
        // ani is dropped only if disposal emptied its images.
        if(m.sprite.ani.images==null){
        	m.sprite.ani=null;
        }
          System.gc();
        // The mate leaves the team list only after its images are released and waitAnyTime(20)
        // returns.
        waitAnyTime(20);

        ownTeam.mate.removeElement(m);

        //任务加人信息
        if ( endMission!= null) {
	            if (endMission.missionAddMates != null) {
	                // The mate's id is also taken off the mission's list of added mates.
	                endMission.missionAddMates
	                        .removeElement(new Byte((byte)id));
	            }
        }
    }
 
    //退出游戏
    @Override
    protected void keyPressed(int keyCode){

              // Only key code -7 is handled here. On the title screen it opens the exit prompt
              // unless the load or help panel is open, in which case MykeyPressed closes that
              // panel.
              if(keyCode==-7){
            		 if(gameStatus==GS_TITLE&&titleStatus==3){
            				if(!drawLUI&&!drawHelp){
	                  	      	MeteoroidActivity.instance.showExit(); 
	            				}else if(drawLUI){
		        	      		 MykeyPressed(-7); 
	            				}else if(drawHelp){
		        	      		 MykeyPressed(-7); 
	            				}
            	      }else if(gameStatus==GS_PLAYING){//返回系统菜单
                  	     // In state 7, -7 is forwarded as -6.
                  	     MykeyPressed(-6); 
	       	      }else if(gameStatus==GS_BATTLE){ //呼出系统提示
	      		 drawSystemMenu = true; 
	      	      }
              }
     }

    protected void MykeyPressed(int keyCode) {
    	// A new press clears the last release, so checks see only this key.
    	keyReCode = 0;
    	gameKeyReCode = 0;
        keyPrCode = keyCode;
        gameKeyPrCode = getGameAction(keyCode);
    	  //虚拟键盘
        if (gameStatus == GS_PLAYING) {
            // Movement starts only when isRunSPS is set, drawFaiXType is not 1 and no A* path is
            // active. b_Released stays false until keyReleased sees the same game action.
            if (isRunSPS && drawFaiXType != 1&&astar==null&&(isKeyPrCode(Canvas.UP)
                    || isKeyPrCode(Canvas.DOWN)
                    || isKeyPrCode(Canvas.LEFT)
                    || isKeyPrCode(Canvas.RIGHT))) {
                b_Move = true;
                b_Released = false;
                pressedAction = gameKeyPrCode;
                isDrawMI=false;
				isDrawAlterType=0;
            }
        }
    }

    public static boolean isKeyPrCode(int key) {
        // A direction matches only through gameKeyPrCode. Otherwise the last raw key decides,
        // checked in order: left soft, right soft, 0, 9, then fire. The first kind the pressed key
        // belongs to gives the answer.
        switch (gameKeyPrCode) {
            case Canvas.UP:
                if (key == Canvas.UP) {
                    return true;
                }
                break;
            case Canvas.DOWN:
                if (key == Canvas.DOWN) {
                    return true;
                }
                break;
            case Canvas.LEFT:
                if (key == Canvas.LEFT) {
                    return true;
                }
                break;
            case Canvas.RIGHT:
                if (key == Canvas.RIGHT) {
                    return true;
                }
                break;
        }
        if(isKeyLeftSOFT(keyPrCode)){
        	if(!isKeyLeftSOFT(key)){
        		return false;
        	}else {
        		return true;
        	}
        }
        else if(isKeyRightSOFT(keyPrCode)){
            if(!isKeyRightSOFT(key)){
        		return false;
        	}else {
        		return true;
        	}
        }
        else if(keyPrCode == Canvas.KEY_NUM0){
        	if(key != Canvas.KEY_NUM0){
        		return false;
        	}else{
        		return true;
        	}
        }else if(keyPrCode == Canvas.KEY_NUM9){
        	if(key != Canvas.KEY_NUM9){
        		return false;
        	}else{
        		return true;
        	}
        }
        else if(gameKeyPrCode == Canvas.FIRE){
        	if(key != Canvas.FIRE){
        		return false;
        	}else{
        		return true;
        	}
        }
        return false;
    }
    
    public void KeyPressedAI() {
        if (gameStatus == GS_SCRIPT) {
        	if(scriptStatus == SS_INSHOP){
        		KeyInShop();
        	}else if(scriptStatus == SS_INSAVE){
        		if (gameStatus == GS_SCRIPT) {
                    if (isKeyPrCode(-6)||isKeyPrCode(Canvas.FIRE)) {
                    	SaveRecord(selSLUI);
                    }else if(isKeyPrCode(-7)){
                    	scriptStatus=0;
 		  				index++;
 		  				b_Command = false;
 		  				drawSUI=false;
 		  			    if(ButtonAsk!=null){
 		  			    	ButtonAsk.setOncePressed();
 		  			    	ButtonAsk.Setresponse();
 		  			    }
                    }
        		}
        	}else if (scriptStatus == SS_CHOICE&&num >= say.length()) {
	            if (isKeyPrCode(Canvas.UP)
	                    ||isKeyPrCode(Canvas.DOWN)) {
	            	if(isChoiceYes){
	            		isChoiceYes=false;
	            	}else{
	            		isChoiceYes=true;
	            	}
	            }
	        }else if(scriptStatus==SS_ADDELEMENT){
	       	 if (isKeyPrCode(Canvas.UP)) {
	         		 	// Up and down wrap through the choice list seAl.
	         		 	selAlIndex--;
		                if (selAlIndex < 0) {
		                    selAlIndex = (byte) (seAl.getSize()-1);
		                }
	             
	            }else if(isKeyPrCode(Canvas.DOWN)) {
	            			selAlIndex++;
			                if (selAlIndex >= (seAl.getSize())) {
		                    selAlIndex = 0;
			                }
	         	         }
	       	 }
        	
        } else if (gameStatus == GS_BATTLE) {
            if (battle != null) {
                battle.KeyPressed(keyPrCode);
            }
        }else if(gameStatus == GS_MENU&&!drawIsOk){
        	
        	if(isMenu){
        	//绘制菜单项
        	 if ( isKeyPrCode(Canvas.UP)) {
	            KeyUPMenu();
        	 }else if(isKeyPrCode(Canvas.DOWN)){
	        	 KeyDOWNMenu();
	         }else if( isKeyPrCode(Canvas.LEFT)) {
		             KeyLEFTMenu();
	         }else if(isKeyPrCode(Canvas.RIGHT)) {
		             KeyRIGHTMenu();
	         }
        	 if(drawSetInfo){
        		 updataMusicVol();
        	 }
       }

        }else if (gameStatus == GS_TITLE&&!drawIsOk) {
        	
        	if(titleStatus==3){
        	//绘制标题选项
        	if(drawLUI){
        		 if ( isKeyPrCode(Canvas.UP)) {
                     selSLUI--;
                     
                     // Save slots are numbered 1 to saveTime.length (3) and wrap both ways.
                     if (selSLUI < 1) {
                         selSLUI = (byte) saveTime.length;
                     }
               }else if(isKeyPrCode(Canvas.DOWN)){
            	    selSLUI++;
  	                if (selSLUI > saveTime.length) {
  	                    selSLUI = 1;
  	                }
	            }
        	}else if(drawSetInfo){
        		updataMusicVol();
        	}else if(!drawHelp&&!drawAbout){
        	 if ( isKeyPrCode(Canvas.LEFT)) {
                 selTMIndex--;
                 if (selTMIndex < 0) {
                     selTMIndex = (byte) (titleMenu.length-1);
                 }
	            }else if(isKeyPrCode(Canvas.RIGHT)){
	            	selTMIndex++;
	                if (selTMIndex >=titleMenu.length) {
	                    selTMIndex = 0;
	                }
	           }
        	}
        	}
        }else if(gameStatus ==GS_CG){
			 // Skipping the CG with -7 disposes it and resets the fade counters before the title
			 // is rebuilt.
			 if(isKeyPrCode(-7)&&isCG){
				cg.CG_Status = 0;
				 gameStatus =GS_TITLE;
				 cg.CGDispose();
				 cg=null;
				 maxTime = 0;
				 alpha = 0;
	 	        InitTitle();
			 }
		}
    }
   
    public void battleScriptReKey() {
    	if (isKeyPrCode(Canvas.UP)
                ||isKeyPrCode(Canvas.DOWN)) {
	            if (scriptStatus == SS_CHOICE&&num >= say.length()) {
		            		if(isChoiceYes){
		            			isChoiceYes=false;
		            		}else{
		            			isChoiceYes=true;
		            	}
	            }
        }else if(isKeyPrCode(-6)||isKeyPrCode(Canvas.FIRE)) {

            // Once index is past the last command, confirm ends the script and returns to state 7.
            if (index >= script.command.length) {
                index = 0;
                script = null;
                gameStatus = GS_PLAYING;
            } else {
                if (scriptStatus == SS_SAY
                	||scriptStatus== SS_CHOICE
                	||scriptStatus == SS_SBACTION) {
                    // The first press while text is still typing shows the rest of the page at
                    // once. Only a later press turns the page or moves on.
                    if (num < fontSize) {
                        num = fontSize;
                    } else if (fontSize < say.length()) {
                    	//加行
                        if ((fontSize + (FONT_ROW * FONT_ROW_SIZE)) < say.length()) {
                            // One page is FONT_ROW * FONT_ROW_SIZE = 72 characters. With a
                            // 150-character line and fontSize at 72, one press moves fontSize to
                            // 144. The next press sees 216 >= 150, so it ends the text at 150 and
                            // bumps num past the old page end.
                            fontSize +=(FONT_ROW * FONT_ROW_SIZE);
                        } else {
                        	 num++;
                        	 fontSize = (short) say.length();
                        }
                        // fontIndex marks where the shown page starts, so it always moves by a
                        // full page, even on the last short one.
                        fontIndex +=(FONT_ROW * FONT_ROW_SIZE);
                    } else {
                		if(scriptStatus == SS_SBACTION){
                			index++;
                		    b_Command = false;
                		    fontIndex = 0;
                		    isSbAction=false;
                            if (sayHeadAni != null) {
                                AnimationDispose(sayHeadAni);
                                sayHeadAni = null;
                            }
                		}else if(scriptStatus == SS_CHOICE&&script.command[index][2]==2){
                			
                			index++;
                		    b_Command = false;
                		    fontIndex = 0;
                		    if(isChoiceYes){
                		    	// var[127] holds the outcome of this kind of yes/no choice: 1 for
                		    	// yes, 0 for no.
                		    	var[127] = 1;
                            }else{
                            	var[127] = 0;
                            }
                		}else if(scriptStatus == SS_CHOICE&&!isChoiceYes){
                			// Declining jumps index past the last command, so the next confirm
                			// press takes the branch at the top and ends the script.
                			index = (short)script.command.length;
		                    b_Command = false;
		                    fontIndex = 0;
		                    say=null;
		                    scriptStatus=0;
		                    isExPlayer=true;
                		}else{
                		// Confirming a choice whose third field is 0 clears isExPlayer.
                		if(scriptStatus == SS_CHOICE&&script.command[index][2]==0){
                	    	isExPlayer=false;
                	    }
                        index++;
                        b_Command = false;
                        fontIndex = 0;
                        if (sayHeadAni != null) {
                            AnimationDispose(sayHeadAni);
                            sayHeadAni = null;
                        }
                    }
                    }
                }
            }
        }
    }
    
    /**
     * shopIndexs holds pairs: the kind at even i (0 good, 1 arm) and the data id at i+1. The count
     * for a pair sits at shopSizes[i], so only even slots of shopSizes are read.
     */
    public boolean isAddGoodArm(){
        //是否增加了主角的物品
    	for(int i=0; i<shopIndexs.length;i+=2){
    		if(shopSizes[i] > 0)
    			return true;
    	}
    	return false;
	}
    
    public boolean isDelGoodArm(){
        //是否减少主角的物品
    	for(int i=0; i<goodSizes.length;i++){
    		if(goodSizes[i] > 0)
    			return true;
    	}
    	for(int i=0; i<armSizes.length;i++){
    		if(armSizes[i] > 0)
    			return true;
    	}
    	return false;
	}
    
    public void AddGoodArm() {
	 //是否增加了主角的物品
	  for(int i=0; i<shopIndexs.length;i+=2){
   		if(shopSizes[i] > 0){
   			if(shopIndexs[i]==0){
   				Good good = goodDatas[shopIndexs[i+1]];
                int index = Mate.goods.indexOf(good);
                if (index == -1) {
                    Mate.goods.addElement(good);
                    // Mate.goods and Mate.goodNums are parallel lists, and every add or removal
                    // touches both at the same index.
                    Mate.goodNums.addElement(new Byte(shopSizes[i]));
                    // yaoMenoy is charged with the first bought entry and then zeroed, so later
                    // entries subtract nothing and the purchase costs yaoMenoy once.
                    shopSizes[i]=0;
                    //銷毀金錢記錄
                    haveMenoy-=yaoMenoy;
                    yaoMenoy=0;
                } else {
                    int goodNum = ((Byte) Mate.goodNums
                            .getElement(index)).byteValue();
                    goodNum += shopSizes[i];
                    // Stacks are capped at 99.
                    if(goodNum>99){
                		goodNum = 99;
                	}
                    Mate.goodNums.setElement(index, new Byte(
                            (byte) goodNum));
                    shopSizes[i]=0;
                    //銷毀金錢記錄
                    haveMenoy-=yaoMenoy;
                    yaoMenoy=0;
                }
   			}else if(shopIndexs[i]==1){
                //是否已经有这把技
   	   				Arm arm = armDatas[shopIndexs[i+1]];
       	   			int index = Mate.arms.indexOf(arm);
       	   			if (index == -1) {
       	   			    //添加新物品到物品列表
       	   			    Mate.arms.addElement(arm);
       	   			    Mate.armNums.addElement(new Byte(shopSizes[i]));
       		   			// A new arm is registered with its position, the last index of Mate.arms
       		   			// after the add.
       		   			addArm(arm,
       	                        (byte) (Mate.arms
       	                                .getSize() - 1));
       	   			    shopSizes[i]=0;
       	   			    //銷毀金錢記錄
                        haveMenoy-=yaoMenoy;
                        yaoMenoy=0;
       	   			} else {
			              //已有此技能
       	   			    int armNum = ((Byte) Mate.armNums
       	            			.getElement(index)).byteValue();
       	   			    armNum += shopSizes[i];
       	   			    if(armNum>99){
       	       	   			armNum = 99;
       	       	   		}
       	   			    Mate.armNums.setElement(index, new Byte((byte) armNum));
       	   			    shopSizes[i]=0;
       	   			  //銷毀金錢記錄
                        haveMenoy-=yaoMenoy;
                        yaoMenoy=0;
       	   			}
   			}
   		}
   	}

    }
		

    public void DelGoodArm() {
	       //销毁物品
		  int id=0;
			// goodSizes is indexed by each stack's position when the call began. id rises on every
			// pass but i rises only when a stack is kept, so removing a stack does not shift later
			// counts. goodSizes must be at least as long as Mate.goods.
			for(int i=0;i<Mate.goods.getSize();){
				if(goodSizes[id] > 0){
				byte gn = ((Byte) Mate.goodNums
	                    .getElement(i)).byteValue();

	            		gn -= goodSizes[id];
	            	
	            		if (gn < 0) {
	            			gn = 0;
	            		}
	            		if (gn <= 0) {
	                    Mate.goods.removeElement(i);
	                    Mate.goodNums.removeElement(i);
	            		}else{
	            			 Mate.goodNums.setElement(i, new Byte(gn));
	                		 i++;
	                     }
	            		goodSizes[id]=0;
	            	}else{
	            		i++;
	            	}
				id++;
	            }
			
		//销毁技能
	    id=0;
		
	    // Same walk for arms: armSizes[id] belongs to the id-th stack at call start, and i stays
	    // put after a removal.
	    for (int i = 0; i < Mate.arms.getSize();) {
		 if(armSizes[id] > 0){
			 byte an = ((Byte) Mate.armNums.getElement(i))
	               .byteValue();
			 an -= armSizes[id];
	       if(an<0){
	    	   an=0;
	       }
	       //所有该技能都使用完的时候
	       if(an<=0){
	      	 Mate.arms.removeElement(i);
	           Mate.armNums.removeElement(i);
	       }else{
	      	 Mate.armNums.setElement(i,
	                    new Byte(an));
	      	 i++;
	       }
	       armSizes[id]=0;
		}else{
			i++;
		}
       id++;
    }
	   //更新主角物品
	   updataArm();
	   // Sale money is credited once, after all stacks are reduced.
	   haveMenoy+=souMenoy;
	   souMenoy=0;
    }
    
	 @Override
	 protected void keyReleased(int keyCode) {
			keyReCode = keyCode;
	        gameKeyReCode = getGameAction(keyCode);
	        if (gameStatus == GS_PLAYING) {
	            // Movement stops only on release of the direction that started it. Releasing
	            // another key does not stop the walk.
	            if (isRunSPS  && gameKeyReCode == pressedAction) {
	            	b_Released = true;
	            }
	        }
	        softleft = false;
	        softright = false;
	        
	  }

	// The canvas that drives the game's screens; this part handles key release events for each game state.
	
	/**
	 * Handles a key release according to gameStatus. Codes -6 and -7 are the left and right soft
	 * keys, as recognised by isKeyLeftSOFT and isKeyRightSOFT.
	 */
	public void KeyReleasedAI(){
		// In status 13 the right soft key returns to the status saved in oldGameStatus and resumes
		// music if volume is above 0.
		if (gameStatus==GS_PAUSE) {//结束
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
		else if(gameStatus==GS_PLAYING&&isRunSPS){//游戏中
			// RunScript runs before the check below. If it sets script, the same press is then
			// treated as a script press and clears the mission info.
			if(isKeyPrCode(Canvas.FIRE)&&script==null&&!b_Move){//脚本开始
				RunScript();				
			}
			if (isKeyPrCode(-6)||isKeyPrCode(Canvas.FIRE)){//脚本语句切换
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
			else if (!b_Move&&isKeyPrCode(Canvas.KEY_NUM0)) {//按数字0显示任务信息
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
						gameStatus=GS_MENU;//将当前游戏状态设为4，即菜单界面
						isDrawMI=false;
						isDrawAlterType=0;
					}					
				}
				else if (isKeyPrCode(-7)){//右选按钮
					if (!drawRighMenu) { //当右选按钮被按下有效且菜单未被打开
						drawRighMenu=true;
						selLMIndex=0; //左面菜单选择量赋为0
						gameStatus=GS_MENU;		//将当前游戏状态设为4，即菜单界面
						isDrawMI=false;
						isDrawAlterType=0;
					}
				}
				else if (isKeyPrCode(Canvas.KEY_NUM9)){//按数字9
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
		else if (gameStatus==GS_SCRIPT) {
			if (isKeyPrCode(Canvas.FIRE)||isKeyPrCode(-6)){//脚本语句切换
				// The end of the script is checked before command[index] is read, so index never
				// runs past the array. Both 598 and a final index++ end up here.
				if (index>=script.command.length) {//当前行数为指令语句的最后一句，脚本结束
					index=0;
					scriptStatus=0;
					script=null;
					gameStatus=GS_PLAYING;
				}
				else if (scriptStatus!=SS_SAY&&scriptStatus!=SS_SHOWMESSAGE&&scriptStatus!=SS_CHOICE&&scriptStatus!=SS_GAMEEND&&scriptStatus!=SS_SENDSMS){//除显示文字的脚本外
					if (scriptStatus==SS_BACKSHOWMESSAGE) {//当前状态为对话语句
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
					else if (scriptStatus==SS_GETMISSION) {//修改任务状态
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
					else if (scriptStatus==SS_ENDMISSION) {//修改任务完成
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
							gameStatus=GS_MENU;
							MissionWin();
						}
						else if (scriptMissType==2){
							scriptStatus=0;
							index++;
							b_Command=false;	
						}
						scriptMissType=0;						
					}
					else if(scriptStatus==SS_ADDELEMENT){//连选问题
						scriptStatus=0;
						index++;//脚本地址加1
						b_Command=false;	
						// Slot 127 of var holds the latest choice result. The list choice here and
						// the yes/no choice below both write it, so a later choice replaces an
						// earlier one.
						var[127]=selAlIndex;
						seAl.removeAllElements();
					}

					else if (scriptStatus==SS_ADDMATE) {//选择角色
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
					else if (scriptStatus==SS_DELMATE) {//开除队员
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
					else if (scriptStatus==SS_ADDOBJECT) {//显示界面脚本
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
					else if (scriptStatus==SS_INSHOP) {//商店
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
						if (scriptStatus==SS_GAMEEND) {//游戏结束场景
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
								gameStatus=GS_TITLE;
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
						else if (scriptStatus==SS_SENDSMS) {
							SMS.enter(sms_level);
						}
						else if(scriptStatus==SS_CHOICE&&script.command[index][2]==2){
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
						else if (scriptStatus==SS_CHOICE&&!isChoiceYes) {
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
							if (scriptStatus==SS_CHOICE&&script.command[index][2]==0){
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
				if (scriptStatus==SS_INSHOP&&drawShopType==0) {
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
				else if (scriptStatus==SS_INSHOP&&(drawShopType==1||drawShopType==2)) {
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
		else if (gameStatus==GS_MENU) {
			if (isMenu) {
				if (isKeyPrCode(-6)||isKeyPrCode(Canvas.FIRE)) {
					KeyFIREMenu();
				}
				else if (isKeyPrCode(-7)) {
					KeyRIGSOFTMenu();
				}
			}				
		}
		else if (gameStatus==GS_BATTLE&&battle!=null) {
			battle.KeyReleased(keyReCode);
		}
		else if (gameStatus==GS_TITLE) {//标题界面
			if (titleStatus==3) {
				KeyTitle();
			}
		}
		else if (gameStatus==GS_LOG&&logoNum==60) {
			if (isKeyPrCode(-6)||isKeyPrCode(Canvas.FIRE)) {//声音开关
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
				gameStatus=GS_CG;
				logoNum=0;
				System.gc();
				gameStatus=GS_TITLE;
				maxTime=0;
				alpha=0;
				InitTitle();
			}
			else if (isKeyPrCode(Canvas.LEFT)) {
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
			else if(isKeyPrCode(Canvas.RIGHT)){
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

	/*
	 * Game canvas whose screens are chosen by gameStatus plus a set of draw* flags; KeyFIREMenu acts
	 * on the first of those flags that is set.
	 */
	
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
		gameStatus=GS_TITLE;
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
			gameStatus=GS_LOADRES;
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
						gameStatus=GS_SCRIPT;
						// randMusic must hold at least 3 entries, since one of the first three is
						// picked.
						mapMusic=randMusic[new Random().nextInt(3)];
						faiXiType=1;
					}else{
						// Without a mission event, an active script resumes at its next command.
						if(script!=null){
							isMenu=false;
							menuMeasure=null;
							menuMove=0;
							gameStatus=GS_SCRIPT;
							mapMusic=randMusic[new Random().nextInt(3)];
							faiXiType=1;
						}else{
							isMenu=false;
							menuMeasure=null;
							menuMove=0;
							gameStatus=GS_PLAYING;
							faiXiType=0;
						}
						if(gameStatus==GS_SCRIPT){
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
						gameStatus=GS_SCRIPT;
						mapMusic=randMusic[new Random().nextInt(3)];
						faiXiType=1;
					}else{
						if(script!=null){
							isMenu=false;
							menuMeasure=null;
							menuMove=0;
							gameStatus=GS_SCRIPT;
							mapMusic=randMusic[new Random().nextInt(3)];
							faiXiType=1;
						}else{
							isMenu=false;
							menuMeasure=null;
							menuMove=0;
							gameStatus=GS_PLAYING;
						}
						if(gameStatus==GS_SCRIPT){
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
							gameStatus=GS_PLAYING;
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
					gameStatus=GS_TITLE;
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
					gameStatus=GS_LOADONCERES;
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
					if(gameStatus==GS_TITLE){
						backMusic.bass_play(0);
					}else if(gameStatus==GS_MENU){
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

	/**
	 * The team list shows a window of three mates. selRSIndex is the first visible slot and
	 * selREIndex is one past the last. Moving off the top edge scrolls the window, and moving past
	 * the first mate wraps to the last. With 5 mates the result is index 4 with window 2..5.
	 */
	public void KeyLeftSelOwnTeam() {
		if (selRoleIndex == selRSIndex) {
			selRSIndex--;
			selREIndex--;
		}
		selRoleIndex--;
		if (selRoleIndex < 0) {
			int size = ownTeam.mate.getSize();
			selRoleIndex = (byte) (size - 1);
			if (size > 3) {
				selRSIndex = (byte) (selRoleIndex - 2);
			} else {
				selRSIndex = 0;
			}
			selREIndex = (byte) size;
		}
	}

	/**
	 * Moving past the bottom edge scrolls the window down one slot. Moving past the last mate
	 * wraps to index 0 and shows the first min(size, 3) mates.
	 */
	public void KeyRigSelOwnTeam() {
		if (selRoleIndex == selREIndex - 1) {
			selRSIndex++;
			selREIndex++;
		}
		selRoleIndex++;
		int size = ownTeam.mate.getSize();
		if (selRoleIndex >= size) {
			selRoleIndex = 0;
			selRSIndex = 0;
			if (size < 3) {
				selREIndex = (byte) size;
			} else {
				selREIndex = 3;
			}
		}
	}

	public void LoadDMapInfos(int index) {
		try {
			// Each record is a UTF name followed by 7 bytes. Bytes 0 to 3 are 1-based indices of
			// the neighbour above, below, left and right, and 0 means none. The first map is
			// anchored at (10, 10) and every other map is placed relative to the map that names
			// it.
			DataInputStream in = new DataInputStream(DeviceManager.device.getResourceAsStream("/mapInfo_bin_" + index + ".data"));
			infoIndex = (byte) index;
			try {
				// The count is a signed byte, so a file can hold at most 127 maps.
				byte size = in.readByte();
				mapNames = new String[size];
				mapInfos = new byte[size][7];
				dmx = new int[size];
				dmy = new int[size];

				int x = 10;
				int y = 10;
				int w = 0;
				int h = 0;
				dmx[0] = x;
				dmy[0] = y;
				ArrayList startXs = new ArrayList();
				ArrayList startYs = new ArrayList();
				ArrayList endXs = new ArrayList();
				ArrayList endYs = new ArrayList();
				for (int i = 0; i < size; i++) {
					mapNames[i] = in.readUTF();
					for (int n = 0; n < 7; n++) {
						mapInfos[i][n] = in.readByte();
						// 上
						if (mapInfos[i][0] != 0
								&& dmy[mapInfos[i][0] - 1] == 0) {
							// A vertical neighbour sits three font heights away in the same
							// column. With FONT_HIGHT 16, a map at y 100 puts its upper neighbour
							// at y 52.
							h = (FONT_HIGHT * 3);
							x = dmx[i];
							y = (dmy[i] - h);
							dmy[mapInfos[i][0] - 1] = y;
							dmx[mapInfos[i][0] - 1] = x;

							// The link is drawn from the horizontal middle of this map's name.
							// With a 4-character name and FONT_WIDTH 16, that is x + 32.
							w = ((mapNames[i].length() * FONT_WIDTH) >> 1);
							startXs.addElement(new Integer((x + w)));
							startYs.addElement(new Integer(dmy[i]));
							endXs.addElement(new Integer((x + w)));
							endYs.addElement(new Integer((y + FONT_HIGHT)));
						}
						// 下
						if (mapInfos[i][1] != 0
								&& dmy[mapInfos[i][1] - 1] == 0) {
							h = (FONT_HIGHT * 3);
							x = dmx[i];
							y = (dmy[i] + h);
							dmy[mapInfos[i][1] - 1] = y;
							dmx[mapInfos[i][1] - 1] = x;

							w = ((mapNames[i].length() * FONT_WIDTH) >> 1);
							startXs.addElement(new Integer((x + w)));
							startYs.addElement(new Integer((dmy[i] + FONT_HIGHT)));
							endXs.addElement(new Integer((x + w)));
							endYs.addElement(new Integer(y));
						}
						// 左
						if (mapInfos[i][2] != 0
								&& dmx[mapInfos[i][2] - 1] == 0) {
							// A horizontal neighbour sits six font widths away, and the link runs
							// at half a font height below the top.
							w = (FONT_WIDTH * 6);
							x = (dmx[i] - w);
							y = dmy[i];

							dmx[mapInfos[i][2] - 1] = x;
							dmy[mapInfos[i][2] - 1] = y;

							startXs.addElement(new Integer(dmx[i]));
							startYs.addElement(new Integer((dmy[i] + (FONT_HIGHT >> 1))));
							endXs.addElement(new Integer(x));
							endYs.addElement(new Integer((dmy[i] + (FONT_HIGHT >> 1))));
						}
						// 右
						if (mapInfos[i][3] != 0
								&& dmx[mapInfos[i][3] - 1] == 0) {
							w = (FONT_WIDTH * 6);
							x = (dmx[i] + w);
							y = dmy[i];

							dmx[mapInfos[i][3] - 1] = x;
							dmy[mapInfos[i][3] - 1] = y;

							startXs.addElement(new Integer(dmx[i]));
							startYs.addElement(new Integer((dmy[i] + (FONT_HIGHT >> 1))));
							endXs.addElement(new Integer(x));
							endYs.addElement(new Integer((dmy[i] + (FONT_HIGHT >> 1))));
						}
					}
				}
				in.close();
				updataDMapInfo();
				// The link count is cast to a byte, so more than 127 links would wrap.
				size = (byte) startXs.getSize();
				lineX1 = new int[size];
				lineY1 = new int[size];
				lineX2 = new int[size];
				lineY2 = new int[size];
				for (int i = 0; i < size; i++) {
					lineX1[i] = ((Integer) startXs.getElement(i)).intValue();
					lineY1[i] = ((Integer) startYs.getElement(i)).intValue();
					lineX2[i] = ((Integer) endXs.getElement(i)).intValue();
					lineY2[i] = ((Integer) endYs.getElement(i)).intValue();
				}
				startXs.removeAllElements();
				startYs.removeAllElements();
				endXs.removeAllElements();
				endYs.removeAllElements();
			} catch (IOException e) {

			}
		} catch (Exception e) {

		}
	}

	/**
	 * This shifts the map so the selected node lands at (SCREEN_W/2 - 30, SCREEN_H/2 - 30). With
	 * width 480, a node at x 300 gives dMapX = 210 - 300 = -90.
	 */
	public void updataDMapInfo() {
		dMapX = 0;
		dMapY = 0;
		int x = (SCREEN_W >> 1) - 30;
		if (dmx[selMapIndex] > x) {
			dMapX = -(dmx[selMapIndex] - x);
		} else if (dmx[selMapIndex] < x) {
			dMapX = x - dmx[selMapIndex];
		}
		int y = (SCREEN_H >> 1) - 30;
		if (dmy[selMapIndex] > y) {
			dMapY = -(dmy[selMapIndex] - y);
		} else if (dmy[selMapIndex] < y) {
			dMapY = y - dmy[selMapIndex];
		}
	}

	/**
	 * This frees only names and link records. Coordinates and link lines stay until the next load.
	 */
	public void DisposeDMapInfos() {
		mapNames = null;
		for (int i = 0; i < mapInfos.length; i++) {
			mapInfos[i] = null;
		}
		mapInfos = null;
		System.gc();
		waitAnyTime(10);
	}

	/**
	 * Mate.arms and Mate.armNums are parallel lists holding each armour and its stock count, and
	 * both must change together. Returns false when the piece cannot be equipped.
	 */
	public boolean KeySelArm() {
		Mate mate = (Mate) ownTeam.mate.getElement(selRoleIndex);
		boolean flag = false;
		Arm currentArm = mate.mateArms[selArmType];
		if (currentArm != null) {
			byte armIndex = ((Byte) uArmLists.getElement(uArmIndex)).byteValue();
			Arm newArm = (Arm) Mate.arms.getElement(armIndex);
			// When the slot is already filled, the replacement must match it in both zsType and
			// srType.
			if (currentArm.zsType != newArm.zsType
					|| currentArm.srType != newArm.srType) {
				return false;
			}
			byte armNum = ((Byte) Mate.armNums.getElement(armIndex))
					.byteValue();
			armNum--;
			if (armNum >= 0) {
				mate.mateArms[selArmType] = newArm;
				if (armNum == 0) {
					// When the last copy is used, the entry is dropped from both lists and the
					// selection list is rebuilt and reset to its first five rows.
					Mate.arms.removeElement(armIndex);
					Mate.armNums.removeElement(armIndex);
					this.updataArm();
					uArmStart = 0;
					if (uArmLists.getSize() > 5) {
						uArmEnd = 5;
					} else {
						uArmEnd = (byte) uArmLists.getSize();
					}
					uArmIndex = 0;
					drawInfoY = -3;
				} else {
					Mate.armNums.setElement(armIndex, new Byte(armNum));
				}
				// The removed piece goes back to the stock. Its index is looked up only after any
				// removal above, so it is valid.
				int existingIndex = Mate.arms.indexOf(currentArm);
				if (existingIndex == -1) {
					Mate.arms.addElement(currentArm);
					Mate.armNums.addElement(new Byte((byte) 1));
					canvas.addArm(currentArm, (byte) (Mate.arms.getSize() - 1));
				} else {
					byte aNum = ((Byte) Mate.armNums.getElement(existingIndex))
						.byteValue();
					aNum++;
					Mate.armNums.setElement(existingIndex, new Byte(aNum));
				}
				ownTeam.delMateArm(mate, currentArm);
				ownTeam.addMateArm(mate, newArm);
				System.out.println(mate.id + ":" + newArm.py);
				// A positive py on the armour overrides the mate's value; otherwise the mate's
				// srcPy is restored.
				if (newArm.py > 0) {
					mate.py = newArm.py;
				} else {
					mate.py = mate.srcPy;
				}
				flag = true;
			} else {
				flag = false;
			}
		} else {
			byte armIndex = ((Byte) uArmLists.getElement(uArmIndex)).byteValue();
			Arm newArm = (Arm) Mate.arms.getElement(armIndex);
			boolean canEquip = false;

			// Into an empty slot, a slot-0 piece needs zsType equal to the mate id. Any piece
			// needs srType equal to the mate's sex unless srType is 2.
			if (selArmType == 0) {
				if (mate.id == newArm.zsType) {
					canEquip = true;
				}
			} else {
				canEquip = true;
			}
			if (canEquip) {
				if (newArm.srType != 2) {
					if (mate.sex == newArm.srType) {
						byte armNum = ((Byte) Mate.armNums.getElement(armIndex))
							.byteValue();
						armNum--;
						if (armNum >= 0) {
							mate.mateArms[selArmType] = newArm;
							ownTeam.addMateArm(mate, newArm);
							if (armNum == 0) {
								Mate.arms.removeElement(armIndex);
								Mate.armNums.removeElement(armIndex);
								this.updataArm();
								uArmStart = 0;
								if (uArmLists.getSize() > 5) {
									uArmEnd = 5;
								} else {
									uArmEnd = (byte) uArmLists.getSize();
								}
								uArmIndex = 0;
								drawInfoY = -3;
							} else {
								Mate.armNums.setElement(armIndex, new Byte(armNum));
							}
							System.out.println(mate.id + ":" + newArm.py);
							if (newArm.py > 0) {
								mate.py = newArm.py;
							} else {
								mate.py = mate.srcPy;
							}
							flag = true;
						} else {
							flag = false;
						}
					} else {
						flag = false;
					}
				} else {
					byte armNum = ((Byte) Mate.armNums.getElement(armIndex)).byteValue();
					armNum--;
					if (armNum >= 0) {
						mate.mateArms[selArmType] = newArm;
						ownTeam.addMateArm(mate, newArm);
						if (armNum == 0) {
							Mate.arms.removeElement(armIndex);
							Mate.armNums.removeElement(armIndex);
							this.updataArm();
							uArmStart = 0;
							if (uArmLists.getSize() > 5) {
								uArmEnd = 5;
							} else {
								uArmEnd = (byte) uArmLists.getSize();
							}
							uArmIndex = 0;
							drawInfoY = -3;
						} else {
							Mate.armNums.setElement(armIndex, new Byte(armNum));
						}
						System.out.println(mate.id + ":" + newArm.py);
						if (newArm.py > 0) {
							mate.py = newArm.py;
						} else {
							mate.py = mate.srcPy;
						}
						flag = true;
					} else {
						flag = false;
					}
				}
			} else {
				flag = false;
			}
		}
		return flag;
	}

	/**
	 * The back key closes only the first open panel in this order, so the order of the branches
	 * decides which panel wins.
	 */
	public void KeyRIGSOFTMenu() {
		if (drawSystemMenu) {
			if (!drawIsOk && isDrawAlterType == 0) {
				drawSystemMenu = false;
				if (!isSuper) {
					drawRighMenu = true;
				} else {
					gameStatus = GS_PLAYING;
					isSuper = false;
					isMenu = false;
				}
			} else if (drawIsOk) {
				drawIsOk = false;
			} else if (isDrawAlterType > 0) {
				isDrawAlterType = 0;
			}
		} else if (drawMissionUI) {
			drawMissionUI = false;
			if (reSupMissions != null) {
				reSupMissions.removeAllElements();
			}
			reSupMissions = null;
			if (reSubMissions != null) {
				reSubMissions.removeAllElements();
			}
			reSubMissions = null;
			drawRighMenu = true;
		} else if (drawRighMenu) {
			menuMove = 1;
			isMenu = false;
			int x = 0;
			// This starts the closing animation with staggered offsets: the last entry moves 0 and
			// each earlier one moves 5 more. With 7 entries the first moves 30.
			for (int i = menuMeasure.length - 1; i >= 0; i--) {
				menuMeasure[i] -= x;
				x += 5;
			}
		} else if (drawSUI) {
			drawSUI = false;
			drawSystemMenu = true;
			// Leaving save, load, help or settings remembers the track that was playing before
			// stopping it.
			musicIndex = (byte) backMusic.bass_last;

			backMusic.bass_stop();
		} else if (drawLUI) {
			drawLUI = false;
			drawSystemMenu = true;
			musicIndex = (byte) backMusic.bass_last;

			backMusic.bass_stop();
		} else if (drawHelp) {
			drawHelp = false;
			drawSystemMenu = true;
			musicIndex = (byte) backMusic.bass_last;

			backMusic.bass_stop();

		} else if (drawArmUI) {
			drawArmUI = false;
			drawRighMenu = true;
		} else if (drawBackpack) {
			drawBackpack = false;
			drawIsGoodNo = false;
			drawRighMenu = true;
		} else if (drawSelArmUI) {
			drawSelArmUI = false;
			drawSelAOk = false;
			drawSelAErr = false;
			drawArmUI = true;
		} else if (drawMateStatus) {
			drawMateStatus = false;
			drawRighMenu = true;
		} else if (drawOwnTeam) {
			// The team panel can be left only if KeyRigSoftSelOwnTeam reports a full team;
			// otherwise an alert is shown.
			if (!isSOTAlert) {
				KeyRigSoftSelOwnTeam();
				if (isSOTOk) {
					drawOwnTeam = false;
					isSetOwnTeam = false;

					isSOTAlert = false;
					isSOTOk = false;
					sotInfo = "";
					drawRighMenu = true;
				} else {
					isSOTAlert = true;
					sotInfo = "请将队伍人数设满！";
				}
			}
		} else if (drawMissionLose) {
			// A lost mission can be dismissed only when its TYPE is 1; otherwise the key is
			// ignored.
			if (this.endMission.TYPE == 1) {
				drawMissionLose = false;
				this.endMission = null;
				isMenu = false;
				menuMeasure = null;
				menuMove = 0;
				gameStatus = GS_PLAYING;
			}
		} else if (drawMissionInfo) {
			drawMissionInfo = false;
			drawMissionUI = true;
		} else if (drawDMap) {
			// Byte 5 of the selected map is 0 to close the big map, or a 1-based number of another
			// map file to load in its place.
			if (mapInfos[selMapIndex][5] == 0) {
				drawDMap = false;
				drawDMapAlert = false;
				drawRighMenu = true;
				DisposeDMapInfos();
				lSelMI = selMapIndex1;
			} else if (mapInfos[selMapIndex][5] > 0) {
				LoadDMapInfos(mapInfos[selMapIndex][5] - 1);
				selMapIndex = lSelMI;
			}
		} else if (drawSelMateGood) {
			drawSelMGOk = false;
			drawSelMateGood = false;
			drawBackpack = true;
			drawGood = true;
			selGoodIndex = -1;
		} else if (drawSetInfo) {
			drawSetInfo = false;
			musicControl = null;
			drawSystemMenu = true;
			musicIndex = (byte) backMusic.bass_last;

			backMusic.bass_stop();
			
		}
	}

	public void KeyUPMenu() {
		if (drawMissionUI) {
			if (drawMissType == 0) {
				// A zero window end means the list is empty, so the key does nothing.
				if (selSupME != 0) {
					selSupMissIndex--;
					// Lists longer than five rows scroll a five-row window. Wrapping to the last
					// item shows the final five rows.
					if (reSupMissions.getSize() > 5
							&& selSupMissIndex < selSupMS) {
						selSupMS--;
						selSupME--;
					}
					if (selSupMissIndex < 0) {
						selSupMissIndex = (byte) (reSupMissions.getSize() - 1);
						if (reSupMissions.getSize() > 5) {
							selSupME = (byte) reSupMissions.getSize();
							selSupMS = (byte) (reSupMissions.getSize() - 5);
						}
					}
				}
			} else if (drawMissType == 1) {
				if (selSubME != 0) {
					selSubMissIndex--;
					if (reSubMissions.getSize() > 5
							&& selSubMissIndex < selSubMS) {
						selSubMS--;
						selSubME--;
					}
					if (selSubMissIndex < 0) {
						selSubMissIndex = (byte) (reSubMissions.getSize() - 1);
						if (reSubMissions.getSize() > 5) {
							selSubME = (byte) reSubMissions.getSize();
							selSubMS = (byte) (reSubMissions.getSize() - 5);
						}
					}
				}
			}
		} else if (drawRighMenu) {
			selLMIndex--;
			if (selLMIndex < 0) {
				selLMIndex = (byte) (rigMenuInfo.length - 1);
			}
		} else if (drawSystemMenu) {
			selSMIndex--;
			if (selSMIndex < 0) {
				selSMIndex = (byte) (str_system.length - 1);
			}
			isDrawAlterType = 0;
		} else if (drawSUI || drawLUI) {
			selSLUI--;
			// Save slots are numbered from 1 to saveTime.length.
			if (selSLUI < 1) {
				selSLUI = (byte) saveTime.length;
			}
		} else if (drawArmUI) {
			selArmType--;
			if (selArmType < 0) {
				selArmType = (byte) (selAMInfo.length - 1);
			}
			armInfoY = 0;
		} else if (drawBackpack) {
			if (drawGood) {
				if (Mate.goods != null) {
					selGoodIndex--;
					if (Mate.goods.getSize() > 5 && selGoodIndex < goodStart) {
						goodStart--;
						goodEnd--;
					}
					if (selGoodIndex < 0) {
						selGoodIndex = (byte) (Mate.goods.getSize() - 1);
						if (Mate.goods.getSize() > 5) {
							goodEnd = (byte) Mate.goods.getSize();
							goodStart = (byte) (Mate.goods.getSize() - 5);
						}
					}
				}
				drawIsGoodNo = false;

			} else if (drawArm) {
				if (Mate.arms != null) {
					selArmIndex--;
					if (Mate.arms.getSize() > 5 && selArmIndex < armStart) {
						armStart--;
						armEnd--;
					}
					if (selArmIndex < 0) {
						selArmIndex = (byte) (Mate.arms.getSize() - 1);
						if (Mate.arms.getSize() > 5) {
							armEnd = (byte) Mate.arms.getSize();
							armStart = (byte) (Mate.arms.getSize() - 5);
						}
					}
				}
			}
		} else if (drawSelArmUI) {
			if (uArmLists != null) {
				uArmIndex--;
				if (uArmLists.getSize() > 5 && uArmIndex < uArmStart) {
					uArmStart--;
					uArmEnd--;
				}
				if (uArmIndex < 0) {
					uArmIndex = (byte) (uArmLists.getSize() - 1);
					if (uArmLists.getSize() > 5) {
						uArmEnd = (byte) uArmLists.getSize();
						uArmStart = (byte) (uArmLists.getSize() - 5);
					}
				}
			}
		} else if (drawDMap) {
			// Moves to the neighbour above if byte 0 names one.
			if (mapInfos[selMapIndex][0] != 0) {
				selMapIndex = (byte) (mapInfos[selMapIndex][0] - 1);
				updataDMapInfo();
			}
		}
	}

	/*
	 * Game canvas that keeps all menu, shop and title state as fields and routes key codes to
	 * whichever screen flag is set.
	 */

    /**
     * Key handling for the three shop screens chosen by drawShopType. Codes 6 and 1 move the
     * selection or toggle; codes 2 and 5 change quantities or switch lists.
     */
    public void KeyInShop() {
        if (isKeyPrCode(Canvas.DOWN)) {
            // Type 0 has just two actions, so shopActType alternates between 0 and 1.
            if (this.drawShopType == 0) {
                this.shopActType = (byte) (this.shopActType + 1);
                if (this.shopActType > 1) {
                    this.shopActType = 0;
                }
            } else if (this.drawShopType == 1) {
                // With an alert showing, both movement codes only flip isYes.
                if (this.isAlert) {
                    if (this.isYes) {
                        this.isYes = false;
                    } else {
                        this.isYes = true;
                    }
                } else if (this.shopIndexs != null) {
                    // Steps by 2 to the next pair. The window holds 10 slots (five entries) and
                    // scrolls only when the list is longer than that.
                    this.selShopIndex = (byte) (this.selShopIndex + 2);
                    if (this.shopIndexs.length > 10 && this.selShopIndex >= this.shopEnd) {
                        this.shopStart = (byte) (this.shopStart + 2);
                        this.shopEnd = (byte) (this.shopEnd + 2);
                    }
                    if (this.selShopIndex >= this.shopIndexs.length) {
                        this.selShopIndex = 0;
                        if (this.shopIndexs.length > 10) {
                            this.shopStart = 0;
                            this.shopEnd = 10;
                        }
                    }
                }
            } else if (this.drawShopType == 2) {
                if (this.isAlert) {
                    if (this.isYes) {
                        this.isYes = false;
                    } else {
                        this.isYes = true;
                    }
                } else if (this.drawGood) {
                    if (Mate.goods != null) {
                        this.selGoodIndex = (byte) (this.selGoodIndex + 1);
                        // Five rows are visible, and the window slides by one only when the list
                        // has more than five items. The wrap test uses ==, so selGoodIndex must
                        // already be inside the list.
                        if (Mate.goods.getSize() > 5 && this.selGoodIndex >= this.goodEnd) {
                            this.goodStart = (byte) (this.goodStart + 1);
                            this.goodEnd = (byte) (this.goodEnd + 1);
                        }
                        if (this.selGoodIndex == Mate.goods.getSize()) {
                            this.selGoodIndex = 0;
                            if (Mate.goods.getSize() > 5) {
                                this.goodStart = 0;
                                this.goodEnd = 5;
                            }
                        }
                    }
                } else if (this.drawArm && Mate.arms != null) {
                    this.selArmIndex = (byte) (this.selArmIndex + 1);
                    if (Mate.arms.getSize() > 5 && this.selArmIndex >= this.armEnd) {
                        this.armStart = (byte) (this.armStart + 1);
                        this.armEnd = (byte) (this.armEnd + 1);
                    }
                    if (this.selArmIndex == Mate.arms.getSize()) {
                        this.selArmIndex = 0;
                        if (Mate.arms.getSize() > 5) {
                            this.armStart = 0;
                            this.armEnd = 5;
                        }
                    }
                }
            }
        } else if (isKeyPrCode(Canvas.UP)) {
            if (this.drawShopType == 0) {
                this.shopActType = (byte) (this.shopActType - 1);
                if (this.shopActType < 0) {
                    this.shopActType = 1;
                }
            } else if (this.drawShopType == 1) {
                if (this.isAlert) {
                    if (this.isYes) {
                        this.isYes = false;
                    } else {
                        this.isYes = true;
                    }
                } else if (this.shopIndexs != null) {
                    this.selShopIndex = (byte) (this.selShopIndex - 2);
                    if (this.shopIndexs.length > 10 && this.selShopIndex < this.shopStart) {
                        this.shopStart = (byte) (this.shopStart - 2);
                        this.shopEnd = (byte) (this.shopEnd - 2);
                    }
                    if (this.selShopIndex < 0) {
                        // Wrapping backward lands on the last pair and pins the window to the
                        // final 10 slots. For example, 16 slots give index 14 and a window of
                        // 6..16.
                        this.selShopIndex = (byte) (this.shopIndexs.length - 2);
                        if (this.shopIndexs.length > 10) {
                            this.shopEnd = (byte) this.shopIndexs.length;
                            this.shopStart = (byte) (this.shopIndexs.length - 10);
                        }
                    }
                }
            } else if (this.drawShopType == 2) {
                if (this.isAlert) {
                    if (this.isYes) {
                        this.isYes = false;
                    } else {
                        this.isYes = true;
                    }
                } else if (this.drawGood) {
                    if (Mate.goods != null) {
                        this.selGoodIndex = (byte) (this.selGoodIndex - 1);
                        if (Mate.goods.getSize() > 5 && this.selGoodIndex < this.goodStart) {
                            this.goodStart = (byte) (this.goodStart - 1);
                            this.goodEnd = (byte) (this.goodEnd - 1);
                        }
                        if (this.selGoodIndex < 0) {
                            // Wrapping backward selects the last item and pins the window to the
                            // final five. For example, 8 goods give index 7 and a window of 3..8.
                            this.selGoodIndex = (byte) (Mate.goods.getSize() - 1);
                            if (Mate.goods.getSize() > 5) {
                                this.goodEnd = (byte) Mate.goods.getSize();
                                this.goodStart = (byte) (Mate.goods.getSize() - 5);
                            }
                        }
                    }
                } else if (this.drawArm && Mate.arms != null) {
                    this.selArmIndex = (byte) (this.selArmIndex - 1);
                    if (Mate.arms.getSize() > 5 && this.selArmIndex < this.armStart) {
                        this.armStart = (byte) (this.armStart - 1);
                        this.armEnd = (byte) (this.armEnd - 1);
                    }
                    if (this.selArmIndex < 0) {
                        this.selArmIndex = (byte) (Mate.arms.getSize() - 1);
                        if (Mate.arms.getSize() > 5) {
                            this.armEnd = (byte) Mate.arms.getSize();
                            this.armStart = (byte) (Mate.arms.getSize() - 5);
                        }
                    }
                }
            }
        } else if (isKeyPrCode(Canvas.LEFT) && !this.isAlert) {
            if (this.drawShopType == 1) {
                // shopSizes is indexed by the kind slot, so it needs at least as many entries as
                // shopIndexs. Counts never go below 0, and each unit taken off removes its jiqi_in
                // from yaoMenoy.
                if (this.shopSizes[this.selShopIndex] > 0) {
                    this.shopSizes[this.selShopIndex]--;
                    if (this.shopIndexs[this.selShopIndex] == 0) {
                        this.yaoMenoy -= this.goodDatas[this.shopIndexs[this.selShopIndex + 1]].jiqi_in;
                    } else if (this.shopIndexs[this.selShopIndex] == 1) {
                        this.yaoMenoy -= this.armDatas[this.shopIndexs[this.selShopIndex + 1]].jiqi_in;
                    }
                }
            } else if (this.drawShopType == 2) {
                if (this.isEditer) {
                    if (this.drawGood) {
                        // The length check keeps an empty sell list from indexing goodSizes. Each
                        // unit taken off lowers souMenoy by that good's jiqi_out.
                        if (this.goodSizes.length > 0 && this.goodSizes[this.selGoodIndex] > 0) {
                            this.goodSizes[this.selGoodIndex]--;
                            this.souMenoy -= ((Good) Mate.goods.getElement(this.selGoodIndex)).jiqi_out;
                        }
                    } else if (this.drawArm && this.armSizes.length > 0 && this.armSizes[this.selArmIndex] > 0) {
                        this.armSizes[this.selArmIndex]--;
                        this.souMenoy -= ((Arm) Mate.arms.getElement(this.selArmIndex)).jiqi_out;
                    }
                } else if (this.drawGood) {
                    this.drawGood = false;
                    this.drawArm = true;
                } else if (this.drawArm) {
                    this.drawArm = false;
                    this.drawGood = true;
                }
            }
        } else if (isKeyPrCode(Canvas.RIGHT) && !this.isAlert) {
            if (this.drawShopType == 1) {
                // Each entry is capped at 99 units. yaoMenoy is the running total, so 3 units at a
                // jiqi_in of 20 add 60.
                if (this.shopSizes[this.selShopIndex] < 99) {
                    this.shopSizes[this.selShopIndex]++;
                    if (this.shopIndexs[this.selShopIndex] == 0) {
                        this.yaoMenoy += this.goodDatas[this.shopIndexs[this.selShopIndex + 1]].jiqi_in;
                    } else if (this.shopIndexs[this.selShopIndex] == 1) {
                        this.yaoMenoy += this.armDatas[this.shopIndexs[this.selShopIndex + 1]].jiqi_in;
                    }
                }
            } else if (this.drawShopType == 2) {
                // While isEditer is set, codes 2 and 5 change sell counts. Otherwise they switch
                // between the goods and arms lists.
                if (this.isEditer) {
                    if (this.drawGood) {
                        // the amount to sell may not exceed the amount owned
                        if (this.goodSizes.length > 0 && this.goodSizes[this.selGoodIndex] < 99 && ((Byte) Mate.goodNums.getElement(this.selGoodIndex)).byteValue() > this.goodSizes[this.selGoodIndex]) {
                            this.goodSizes[this.selGoodIndex]++;
                            this.souMenoy += ((Good) Mate.goods.getElement(this.selGoodIndex)).jiqi_out;
                        }
                    } else if (this.drawArm && this.armSizes.length > 0 && this.armSizes[this.selArmIndex] < 99 && ((Byte) Mate.armNums.getElement(this.selArmIndex)).byteValue() > this.armSizes[this.selArmIndex]) {
                        this.armSizes[this.selArmIndex]++;
                        this.souMenoy += ((Arm) Mate.arms.getElement(this.selArmIndex)).jiqi_out;
                    }
                } else if (this.drawGood) {
                    this.drawGood = false;
                    this.drawArm = true;
                } else if (this.drawArm) {
                    this.drawArm = false;
                    this.drawGood = true;
                }
            }
        }
    }

    /**
     * Moves the selection forward in whichever screen is open. The first matching flag wins, so
     * the order of the checks sets precedence.
     */
    public void KeyDOWNMenu() {
        if (this.drawMissionUI) {
            if (this.drawMissType == 0) {
                // A selSupME of 0 means nothing is listed, so the key does nothing.
                if (this.selSupME != 0) {
                    this.selSupMissIndex = (byte) (this.selSupMissIndex + 1);
                    if (this.reSupMissions.getSize() > 5 && this.selSupMissIndex >= this.selSupME) {
                        this.selSupMS = (byte) (this.selSupMS + 1);
                        this.selSupME = (byte) (this.selSupME + 1);
                    }
                    if (this.selSupMissIndex == this.reSupMissions.getSize()) {
                        this.selSupMissIndex = 0;
                        if (this.reSupMissions.getSize() > 5) {
                            this.selSupMS = 0;
                            this.selSupME = 5;
                        }
                    }
                }
            } else if (this.drawMissType == 1 && this.selSubME != 0) {
                this.selSubMissIndex = (byte) (this.selSubMissIndex + 1);
                if (this.reSubMissions.getSize() > 5 && this.selSubMissIndex >= this.selSubME) {
                    this.selSubMS = (byte) (this.selSubMS + 1);
                    this.selSubME = (byte) (this.selSubME + 1);
                }
                if (this.selSubMissIndex == this.reSubMissions.getSize()) {
                    this.selSubMissIndex = 0;
                    if (this.reSubMissions.getSize() > 5) {
                        this.selSubMS = 0;
                        this.selSubME = 5;
                    }
                }
            }
        } else if (this.drawRighMenu) {
            this.selLMIndex = (byte) (this.selLMIndex + 1);
            // Wraps over rigMenuInfo, seven entries, back to 0.
            if (this.selLMIndex >= this.rigMenuInfo.length) {
                this.selLMIndex = 0;
            }
        } else if (this.drawSystemMenu) {
            this.selSMIndex = (byte) (this.selSMIndex + 1);
            if (this.selSMIndex >= this.str_system.length) {
                this.selSMIndex = 0;
            }
            // Any move in the system menu resets isDrawAlterType to 0.
            this.isDrawAlterType = 0;
        } else if (this.drawSUI || this.drawLUI) {
            this.selSLUI = (byte) (this.selSLUI + 1);
            // Wraps from the last slot back to 1, not 0, to keep the slot numbering.
            if (this.selSLUI > this.saveTime.length) {
                this.selSLUI = 1;
            }
        } else if (this.drawArmUI) {
            this.selArmType = (byte) (this.selArmType + 1);
            if (this.selArmType >= this.selAMInfo.length) {
                this.selArmType = 0;
            }
            // Changing the equipment type restarts armInfoY at 0.
            this.armInfoY = 0;
        } else if (this.drawBackpack) {
            if (this.drawGood) {
                if (Mate.goods != null) {
                    this.selGoodIndex = (byte) (this.selGoodIndex + 1);
                    if (Mate.goods.getSize() > 5 && this.selGoodIndex >= this.goodEnd) {
                        this.goodStart = (byte) (this.goodStart + 1);
                        this.goodEnd = (byte) (this.goodEnd + 1);
                    }
                    if (this.selGoodIndex == Mate.goods.getSize()) {
                        this.selGoodIndex = 0;
                        if (Mate.goods.getSize() > 5) {
                            this.goodStart = 0;
                            this.goodEnd = 5;
                        }
                    }
                }
                // Moving in the goods list always clears drawIsGoodNo.
                this.drawIsGoodNo = false;
            } else if (this.drawArm && Mate.arms != null) {
                this.selArmIndex = (byte) (this.selArmIndex + 1);
                if (Mate.arms.getSize() > 5 && this.selArmIndex >= this.armEnd) {
                    this.armStart = (byte) (this.armStart + 1);
                    this.armEnd = (byte) (this.armEnd + 1);
                }
                if (this.selArmIndex == Mate.arms.getSize()) {
                    this.selArmIndex = 0;
                    if (Mate.arms.getSize() > 5) {
                        this.armStart = 0;
                        this.armEnd = 5;
                    }
                }
            }
        } else if (this.drawSelArmUI) {
            if (this.uArmLists != null) {
                this.uArmIndex = (byte) (this.uArmIndex + 1);
                if (this.uArmLists.getSize() > 5 && this.uArmIndex >= this.uArmEnd) {
                    this.uArmStart = (byte) (this.uArmStart + 1);
                    this.uArmEnd = (byte) (this.uArmEnd + 1);
                }
                if (this.uArmIndex == this.uArmLists.getSize()) {
                    this.uArmIndex = 0;
                    if (this.uArmLists.getSize() > 5) {
                        this.uArmStart = 0;
                        this.uArmEnd = 5;
                    }
                }
            }
        } else if (this.drawDMap && this.mapInfos[this.selMapIndex][1] != 0) {
            this.selMapIndex = (byte) (this.mapInfos[this.selMapIndex][1] - 1);
            updataDMapInfo();
        }
    }

    public void KeyLEFTMenu() {
        if (this.drawMissionUI) {
            if (this.drawMissType == 0) {
                this.drawMissType = 1;
            } else if (this.drawMissType == 1) {
                this.drawMissType = 0;
            }
        } else if (this.drawArmUI || this.drawMateStatus || this.drawOwnTeam || this.drawSelMateGood) {
            // Skipped while the mate-good confirmation (drawSelMGOk) is up, and in the team view
            // also while isSOTAlert is set. armInfoY is reset even when the team alert blocks the
            // switch.
            if (!this.drawSelMateGood || !this.drawSelMGOk) {
                if (this.drawOwnTeam) {
                    if (!this.isSOTAlert) {
                        KeyLeftSelOwnTeam();
                    }
                } else {
                    KeyLeftSelOwnTeam();
                }
                this.armInfoY = 0;
            }
        } else if (this.drawBackpack) {
            if (this.drawGood) {
                this.drawGood = false;
                this.drawArm = true;
            } else if (this.drawArm) {
                this.drawArm = false;
                this.drawGood = true;
            }
            // Switching between goods and arms always clears drawIsGoodNo.
            this.drawIsGoodNo = false;
        } else if (this.drawDMap && this.mapInfos[this.selMapIndex][2] != 0) {
            this.selMapIndex = (byte) (this.mapInfos[this.selMapIndex][2] - 1);
            updataDMapInfo();
        }
    }

    public void KeyRIGHTMenu() {
        if (this.drawMissionUI) {
            if (this.drawMissType == 0) {
                this.drawMissType = 1;
            } else if (this.drawMissType == 1) {
                this.drawMissType = 0;
            }
        } else if (this.drawArmUI || this.drawMateStatus || this.drawOwnTeam || this.drawSelMateGood) {
            if (!this.drawSelMateGood || !this.drawSelMGOk) {
                if (this.drawOwnTeam) {
                    if (!this.isSOTAlert) {
                        KeyRigSelOwnTeam();
                    }
                } else {
                    KeyRigSelOwnTeam();
                }
                this.armInfoY = 0;
            }
        } else if (this.drawBackpack) {
            if (this.drawGood) {
                this.drawGood = false;
                this.drawArm = true;
            } else if (this.drawArm) {
                this.drawArm = false;
                this.drawGood = true;
            }
            this.drawIsGoodNo = false;
        } else if (this.drawDMap && this.mapInfos[this.selMapIndex][3] != 0) {
            this.selMapIndex = (byte) (this.mapInfos[this.selMapIndex][3] - 1);
            updataDMapInfo();
        }
    }

    /**
     * Title screen keys. Open overlays (quit prompt, load, settings, about, help) take the key
     * before the main menu does.
     */
    public void KeyTitle() {
        if (this.drawIsOk) {
            if (isKeyPrCode(Canvas.FIRE) || isKeyPrCode(-6)) {
                System.out.println("退 出");
                this.drawIsOk = false;
                // Clearing is_Running is how the quit confirmation ends the loop.
                this.is_Running = false;
            } else if (isKeyPrCode(-7)) {
                this.drawIsOk = false;
            }
        } else if (this.drawLUI) {
            if (isKeyPrCode(Canvas.FIRE) || isKeyPrCode(-6)) {
                // Only a slot that has been saved loads. battleData is 2 on this path and 1 for a
                // new game.
                if (this.isSave[this.selSLUI - 1]) {
                    battleData = 2;
                    gameStatus = GS_LOADONCERES;
                    // DisposeTitle runs before System.gc() so whatever it drops can go in that
                    // pass, then there is a 20 ms wait.
                    DisposeTitle();
                    this.drawLUI = false;
                    System.gc();
                    waitAnyTime(20L);
                }
            } else if (isKeyPrCode(-7)) {
                this.drawLUI = false;
            }
        } else if (this.drawSetInfo) {
            if (isKeyPrCode(Canvas.FIRE) || isKeyPrCode(-6)) {
                // isMusic is set and bass_fixFlashBug runs before bass_play. Status 2 plays track
                // 0, status 4 plays musicIndex, and other statuses start nothing.
                if (SoundOnOff) {
                    isMusic = true;
                    backMusic.bass_fixFlashBug();
                    if (gameStatus == GS_TITLE) {
                        backMusic.bass_play(0);
                    } else if (gameStatus == GS_MENU) {
                        backMusic.bass_play(musicIndex);
                    }
                    SoundOnOff = false;
                } else if (!SoundOnOff) {
                    isMusic = false;
                    backMusic.bass_stop();
                    SoundOnOff = true;
                }
            }
            if (isKeyPrCode(-7)) {
                this.drawSetInfo = false;
                // Leaving settings drops the musicControl image.
                musicControl = null;
            }
        } else if (this.drawAbout) {
            if (isKeyPrCode(-7)) {
                this.drawAbout = false;
            }
        } else if (this.drawHelp) {
            if (isKeyPrCode(-7)) {
                this.drawHelp = false;
            }
        } else if (isKeyPrCode(Canvas.FIRE) || isKeyPrCode(-6)) {
            switch (this.selTMIndex) {
                case 0:
                    // trial time is used up unless the game is unlocked
                    if (MeteoroidActivity.instance.SMS_START == 1 || ((long) this.shiwTime) > this.currentTime.longValue() - this.startTime.longValue()) {
                        // Unless sms_level is active, BBX or trial play applies, the SMS flow is
                        // entered and the game does not start.
                        if (this.sms_level.isActive || SMS.is_BBX || SMS.isTryPlay) {
                            battleData = 1;
                            gameStatus = GS_LOADONCERES;
                            // A new game uses battleData 1 and slot 0.
                            this.selSLUI = 0;
                            setGameInfo((byte) 1);
                            if (battleData == 1) {
                                // titleImg[1] is read here, before DisposeTitle runs.
                                this.gameEndImg = this.titleImg[1];
                            }
                            DisposeTitle();
                            System.gc();
                            waitAnyTime(20L);
                            return;
                        }
                        SMS.enter(this.sms_level);
                        return;
                    }
                    // When neither condition holds, gameStatus goes to 88 and nothing starts.
                    gameStatus = GS_SPLASH1;
                    return;
                case 1:
                    // Loading is behind the same time/unlock test as a new game.
                    if (MeteoroidActivity.instance.SMS_START == 1 || ((long) this.shiwTime) > this.currentTime.longValue() - this.startTime.longValue()) {
                        this.drawLUI = true;
                        LoadMenuImage();
                        return;
                    }
                    gameStatus = GS_SPLASH1;
                    return;
                case 2:
                    this.drawSetInfo = true;
                    LoadMenuImage();
                    return;
                case 3:
                    this.drawHelp = true;
                    this.meY = 0;
                    LoadMenuImage();
                    return;
                case 4:
                    this.drawAbout = true;
                    this.meY = 0;
                    LoadMenuImage();
                    return;
                case 5:
                    this.drawIsOk = true;
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Volume moves in steps of 10, clamped to 0..100. Type 0 moves both backMusic.vol and wVol;
     * type 1 moves only wVol.
     */
    public void updataMusicVol() {
        if (isKeyPrCode(Canvas.LEFT)) {
            if (setMusicType == 0) {
                backMusic.vol -= 10;
                if (backMusic.vol < 0) {
                    backMusic.vol = 0;
                }
                wVol -= 10;
                if (wVol < 0) {
                    wVol = 0;
                }
                backMusic.setMusicVol();
                // Dropping to 0 while music plays stops it and clears isMusic.
                if (backMusic.vol <= 0 && backMusic.bass_playing) {
                    isMusic = false;
                    backMusic.bass_stop();
                }
            } else if (setMusicType == 1) {
                wVol -= 10;
                if (wVol < 0) {
                    wVol = 0;
                }
            }
        } else if (isKeyPrCode(Canvas.RIGHT)) {
            if (setMusicType == 0) {
                backMusic.vol += 10;
                if (backMusic.vol > 100) {
                    backMusic.vol = 100;
                }
                wVol += 10;
                if (wVol > 100) {
                    wVol = 100;
                }
                backMusic.setMusicVol();
                // Rising above 0 while nothing plays restarts music: track 0 in status 2, track 1
                // in status 4.
                if (backMusic.vol > 0 && !backMusic.bass_playing) {
                    isMusic = true;
                    backMusic.bass_fixFlashBug();
                    if (gameStatus == GS_TITLE) {
                        backMusic.bass_play(0);
                    } else if (gameStatus == GS_MENU) {
                        backMusic.bass_play(1);
                    }
                }
            } else if (setMusicType == 1) {
                wVol += 10;
                if (wVol > 100) {
                    wVol = 100;
                }
            }
        }
    }

	/*
	 * Game canvas that also owns the save slots: each of the three slots is one record in the
	 * "HXMG-RPG-1" record store, and LoadRecord must read fields in exactly the order SaveRecord
	 * writes them.
	 */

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
			recordStore=RecordStore.openRecordStore(RMS_NAME, true);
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
					else dos.writeByte(0);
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
				dos.writeByte(n.byteValue());
			}
			dos.writeByte(Mate.arms.getSize());
			for(int i=0;i<Mate.arms.getSize();i++){
				Arm am=(Arm)Mate.arms.getElement(i);
				dos.writeByte(am.id);
				Byte n=(Byte)Mate.armNums.getElement(i);
				dos.writeByte(n.byteValue());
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
			recordStore=RecordStore.openRecordStore(RMS_NAME,true);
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
		 * Each of three passes feeds every active mate's yaoExp in as exp through MateUpLevel, so
		 * exp stays at the threshold just reached.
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
				}
			}
		}

	/*
	 * Game canvas that levels up mates, starts battles, loads and frees map resources in stages, and
	 * turns touches into button presses and key codes.
	 */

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

			gameStatus = GS_BATTLE;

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
				int dir = Canvas.DOWN;
				if (battleSprite.actionIndex == 0 || battleSprite.actionIndex == 3) {
					dir = Canvas.DOWN;
				} else if (battleSprite.actionIndex == 1 || battleSprite.actionIndex == 4) {
					dir = Canvas.UP;
				} else if (battleSprite.actionIndex == 2 || battleSprite.actionIndex == 5) {
					if (battleSprite.SPRITE_TRAN_TYPE == BSprite.SPRITE_TRAN_NULL) {
						dir = Canvas.RIGHT;
					} else if (battleSprite.SPRITE_TRAN_TYPE == BSprite.SPRITE_TRAN_X) {
						dir = Canvas.LEFT;
					}
				}

				// Same facing as the enemy: the ROW/COL comparison decides which side attacks
				// first. Crossing facings: own attack. Facing the enemy or an unknown code:
				// neither side, isRunTime.
				switch (CCanvas.player.DIR) 
				{
				case Canvas.UP:
					if (dir == Canvas.UP) {
						if (CCanvas.player.ROW > battleSprite.ROW) {
							//偷袭成功
							battle.isOwnAttack = true;
						} else {
							//被偷袭
							battle.isEnemyAttack = true;
						}
					} else if (dir == Canvas.LEFT || dir == Canvas.RIGHT) {
						battle.isOwnAttack = true;
					} else {
						battle.isRunTime = true;
					}
					break;

				case Canvas.LEFT:
					if (dir == Canvas.LEFT) {
						if (CCanvas.player.COL > battleSprite.COL) {
							battle.isOwnAttack = true;
						} else {
							battle.isEnemyAttack = true;
						}
					} else if (dir == Canvas.UP || dir == Canvas.DOWN) {
						battle.isOwnAttack = true;
					} else {
						battle.isRunTime = true;
					}
					break;

				case Canvas.RIGHT:
					if (dir == Canvas.RIGHT) {
						if (CCanvas.player.COL < battleSprite.COL) {
							battle.isOwnAttack = true;
						} else {
							battle.isEnemyAttack = true;
						}
					} else if (dir == Canvas.UP || dir == Canvas.DOWN) {
						battle.isOwnAttack = true;
					} else {
						battle.isRunTime = true;
					}
					break;

				case Canvas.DOWN:
					if (dir == Canvas.DOWN) {
						if (CCanvas.player.ROW < battleSprite.ROW) {
							battle.isOwnAttack = true;
						} else {
							battle.isEnemyAttack = true;
						}
					} else if (dir == Canvas.LEFT || dir == Canvas.RIGHT) {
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
			if(gameStatus==GS_PLAYING&&IsTouch == 2){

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
		if(gameStatus==GS_SPLASH1){
			if (state_splash == 0 && getPointer(x, y, 350, 280, img_jx.getWidth(), img_jx.getHeight())) {
				state_splash=1;
			} else if(state_splash == 1 && getPointer(x, y, 350, 280, img_jx.getWidth(), img_jx.getHeight())) {
				smsID=0;
				gameStatus = lastStatus;
				MainMIDlet.instance.buy(canvas.str0,canvas.str_GamePay0);//点击购买
			}
		} else if (gameStatus==GS_TITLE && setPointer(x,y,SCREEN_W - 42 - 10 -10 - 42 - 10 - 42, 5, 42, 42)) {
			GameInterface.viewMoreGames(MeteoroidActivity.instance);
		} else if (gameStatus==GS_GAMESHOP && ShopState == 1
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

 
	// Fills the area with a translucent black fade; returns true once the fade time has passed
	public static boolean Screenshots(Graphics g, int sp, int x, int y, int width, int height, int m, int delayT, int pointNum){
		// One row strip of width pixels is built and drawn repeatedly down the area, 20 rows per
		// call, so the buffer stays small for tall areas.
		int[] rgb = new int[width * 20];
		// maxTime is 0 only on the first call of a fade (or right after one finished), so alpha is
		// reset then. sp 1 starts opaque and fades out; sp 0 starts clear and darkens.
		if (maxTime == 0){
			if(sp == 1){
				alpha = 255;
			}else if(sp == 0){
				alpha = 0;
			}
		}
		 
		// The alpha goes in the top byte and the RGB bits stay 0, so every pixel is black at that
		// opacity.
		int value = alpha << 24;
		for (int i = 0; i < rgb.length; i++){
			rgb[i] = value;
		}
		for (int i = 0; i < height; i+=20){
			g.drawRGB(rgb, 0, width, x, y + i, width, 20, true);
		}
		// Example: sp 0, m 25, pointNum 1, delayT 10 draws alpha 0, 25, ..., 225 and returns true
		// on the 10th call.
		maxTime+=pointNum;
		if(maxTime>=delayT){
			maxTime=0;
			return true;
		}
		if(sp == 1){
			alpha -= m;
		}else if(sp == 0){
			alpha += m;
		}
		return false;
		
	}
	
		
 
	/**
	 * Images are shared by path. resImages holds the Image and resNums counts how many animations
	 * use it. AnimationDispose releases them.
	 */
	public void LoadAnimation(Animation ani, String path){
		try {
			if (ani.imagePath != null){
				ani.images = new Image[ani.imagePath.length];
				for (int i = 0; i < ani.imagePath.length; i++){  
					if(!resImages.containsKey(ani.imagePath[i])){   
						Image img = createImage("/" + ani.imagePath[i]);
						resImages.put(ani.imagePath[i], img);
						ani.images[i] = img;           
						Byte num = new Byte((byte)1);  
						resNums.put(ani.imagePath[i], num);
					}else{                  
						ani.images[i] = (Image)resImages.get(ani.imagePath[i]);   
						Byte num = (Byte)resNums.get(ani.imagePath[i]);
						num = num.byteValue();
						num++;
						Byte num2 = new Byte(num);   
						resNums.put(ani.imagePath[i], num2);
					}
				}
			}
 
			// The reads below must follow the file layout exactly. The header is dataType, flag0,
			// flag1 and a short module count. dataType 1 stores sizes and offsets as bytes,
			// dataType 2 as shorts.
			DataInputStream datain = new DataInputStream(DeviceManager.device.getResourceAsStream("/" + path));
             
			try{
				short size;
				short num;
				ani.dataType = datain.readByte();
				ani.flag0 = datain.readByte();
				ani.flag1 = datain.readByte();
				size = datain.readShort();
				// Each module takes 5 slots: x, y, width, height and an index into ani.images.
				ani.modules = new short[size * Animation.MODULE_INFO_SIZE];           
				for (int i = 0; i < ani.modules.length; i += Animation.MODULE_INFO_SIZE){
					ani.modules[i] = datain.readShort();         
					ani.modules[i + 1] = datain.readShort();        
					if (ani.dataType == 1){
						ani.modules[i + 2] = datain.readByte();        
						ani.modules[i + 3] = datain.readByte();       
					}else if(ani.dataType == 2){
						ani.modules[i + 2] = datain.readShort();       
						ani.modules[i + 3] = datain.readShort();     
					}    
					ani.modules[i + 4] = datain.readByte();            
				}
				size = datain.readByte();          
				ani.frames = new short[size][];    
				// flag0 1 gives an attack box per frame, 2 a collision box, 3 both. In the file
				// the box comes before that frame's pieces.
				switch (ani.flag0){     
					default:                   
						break;
					case 1:                  
						ani.attBox = new short[size][];
						break;
					case 2:
						ani.colBox = new short[size][];
						break;
					case 3:
						ani.attBox = new short[size][];
						ani.colBox = new short[size][];
						break;
				}
				for (int i = 0; i < size; i++){
					switch (ani.flag0){     
						default:                   
							break;
						case 1:                  
							ani.attBox[i] = new short[Animation.ATTBOX_INFO_SIZE];
							for (int j = 0; j < Animation.ATTBOX_INFO_SIZE; j++){
								if (ani.dataType == 1){
									ani.attBox[i][j] = datain.readByte();           
								}else if (ani.dataType == 2){
									ani.attBox[i][j] = datain.readShort();         
								}
							}
							break;
						case 2:                  
							ani.colBox[i] = new short[Animation.COLBOX_INFO_SIZE];
							for (int j = 0; j < Animation.COLBOX_INFO_SIZE; j++){
								if (ani.dataType == 1){
									ani.colBox[i][j] = datain.readByte();            
								}else if (ani.dataType == 2){
									ani.colBox[i][j] = datain.readShort();         
								}
							}
							break;
						case 3:                   
							ani.attBox[i] = new short[Animation.ATTBOX_INFO_SIZE];
							for (int j = 0; j < Animation.ATTBOX_INFO_SIZE; j++){
								if (ani.dataType == 1){
									ani.attBox[i][j] = datain.readByte();            
								}else if (ani.dataType == 2){
									ani.attBox[i][j] = datain.readShort();          
								}
							}
							ani.colBox[i] = new short[Animation.COLBOX_INFO_SIZE];
							for (int j = 0; j < Animation.COLBOX_INFO_SIZE; j++){
								if (ani.dataType == 1){
									ani.colBox[i][j] = datain.readByte();           
								}else if (ani.dataType == 2){
									ani.colBox[i][j] = datain.readShort();         
								}
							}
							break;
					}
					num = datain.readByte();          
					// Each piece takes 4 slots: x offset, y offset, transform code and module
					// number.
					ani.frames[i] = new short[num * Animation.SPRITE_INFO_SIZE];        
					for (int j = 0; j < ani.frames[i].length; j += Animation.SPRITE_INFO_SIZE){
						if (ani.dataType == 1){
							ani.frames[i][j] = datain.readByte();         
							ani.frames[i][j + 1] = datain.readByte();   
						}else if (ani.dataType == 2){
							ani.frames[i][j] = datain.readShort();        
							ani.frames[i][j + 1] = datain.readShort();    
						}    
						ani.frames[i][j + 2] = datain.readByte();         
						ani.frames[i][j + 3] = datain.readShort();        
					}
				}
				size = datain.readByte();      
				ani.actions = new short[size][];
				for (int i = 0; i < size; i++){
					num = datain.readByte();                   
					// Each action step takes 2 slots: delay in ticks, then frame index.
					ani.actions[i] = new short[num * Animation.ACTION_INFO_SIZE];      
					for (int j = 0; j < ani.actions[i].length; j += Animation.ACTION_INFO_SIZE){
						ani.actions[i][j] = datain.readByte();                 
						ani.actions[i][j + 1] = datain.readByte();             
					}
				}
				 
				datain.close();
				System.out.println("Load Animation:" + path + "  OK");
			} catch (IOException e) {
				System.out.println("Load Animation:" + path + "  Err");
			}
		} catch (Exception e) {
		}
	}
 
 
 
	// Maps the animation data's transform codes to MIDP transforms
	public void drawSprite(Graphics g, Image image, short x, short y, short width, short height, int xx, int yy, byte dir, int anc){
		 
		if(dir == 0){
			dir=Graphics.TRANS_NONE;
		}else if(dir == 1){
			dir=Graphics.TRANS_MIRROR;
		}else if(dir == 2){
			dir=Graphics.TRANS_MIRROR_ROT180;
		}else if(dir == 3){
			dir=Graphics.TRANS_ROT180;
		}else if(dir == 4 || dir == 11){
			dir=Graphics.TRANS_ROT90;
		}else if(dir == 5 || dir == 10){
			dir=Graphics.TRANS_ROT270;
		}else if(dir == 6 || dir == 9){
			dir=Graphics.TRANS_MIRROR_ROT90;
		}else if(dir == 7 || dir == 8){
			dir=Graphics.TRANS_MIRROR_ROT270;
		}
		drawRegion(g, image, x, y, width, height, dir, xx, yy, anc);
	}
 
	public void drawFrame(Graphics g, Animation ani, short index, int x, int y, boolean isRect, int anc){
		short[] modules = ani.modules;                       
		short[] frame_data = ani.frames[index];             
		byte trans;                        
		int y1;
		int x1;
		for (int i = 0; i < frame_data.length; i += Animation.SPRITE_INFO_SIZE){     
			// The module number is scaled by 5 to find its first slot in the flat modules array.
			short moduleIndex = (short)(frame_data[i + 3] * Animation.MODULE_INFO_SIZE);   
			x1 = frame_data[i];                            
			y1 = frame_data[i + 1];                              
			if (isRect){                                   
				trans = (byte)frame_data[i + 2];
				// mirror horizontally: swap each transform code with its flipped counterpart
				if (trans == 0){            
					trans = 1;                
				}else if (trans == 1){
					trans = 0;
				}else if (trans == 2){           
					 trans = 3;
				}else if (trans == 3){
					 trans = 2;
				}
				// Mirrors the offset around the sprite origin. A piece at x1 10 with width 30
				// spans 10..40 and moves to -40..-10.
				x1 = (short) -( x1 + modules[moduleIndex + 2]);   
			}else{
				trans = (byte)frame_data[i + 2];               
			}
			// Pieces wholly off screen are skipped. The test takes x + x1, y + y1 as the piece's
			// top-left corner.
			if (x + x1 + modules[moduleIndex + 2] < 0 || y + y1 + modules[moduleIndex + 3] < 0 || x + x1 >= SCREEN_W || y + y1 >= SCREEN_H){
				continue;
			}
			drawSprite(g, ani.images[modules[moduleIndex + 4]], modules[moduleIndex], modules[moduleIndex + 1], modules[moduleIndex + 2], 
					modules[moduleIndex + 3], x + x1, y + y1, trans, anc);
		}
	}
 
	public void drawAction(Graphics g, Sprite sprite, boolean play, int x, int y, int anc){
		 
		boolean isRect = false;
		if (sprite.SPRITE_TRAN_TYPE == BSprite.SPRITE_TRAN_NULL){
			 
			isRect = false;
			 
		}else if (sprite.SPRITE_TRAN_TYPE == BSprite.SPRITE_TRAN_X){
			 
			isRect = true;  
		}
		 
		if (sprite.actionIndex < sprite.ani.actions.length){
			// Actions hold two entries per step, so halving the length gives the step count.
			short actionLen = (short)(sprite.ani.actions[sprite.actionIndex].length >> 1);
          		 
			// When an action runs past its last step it restarts at 0, and isDrawOver is set.
			// Nothing here clears isDrawOver again.
			if (sprite.frameIndex >= actionLen){
				sprite.frameIndex = 0;
				sprite.isDrawOver = true;
			}
			 
			if(sprite.frameIndex < actionLen){          
				sprite.delay = (byte)sprite.ani.actions[sprite.actionIndex][sprite.frameIndex << 1];
				drawFrame(g, sprite.ani, sprite.ani.actions[sprite.actionIndex][(sprite.frameIndex << 1) + 1], sprite.x + x, 
						sprite.y + y, isRect, anc);
				// delayID counts 1..delay. With delay 3 and delayID starting at 1, a step is shown
				// for 3 calls before advancing. A delay of 0 or 1 advances every call. When play
				// is false the step is held.
				if (sprite.delayID < sprite.delay){
					sprite.delayID++;
				}else{
					sprite.delayID = 1;
					if (play){
						sprite.frameIndex++;
					}
				}
			}
		}
		if (sprite.showSIID != -1){
			drawFace(g, sprite);
		}
	}
 
	public void drawFace(Graphics g, Sprite sprite){
		// The face animation is drawn 5 px right of and 40 px above the sprite's map position, and
		// loops without end.
		if (sprite.showSIID < faceAni.actions.length){
			short actionLen = (short)(faceAni.actions[sprite.showSIID].length >> 1);
			if (sprite.showIndex >= actionLen){         
				sprite.showIndex = 0;
			}
			if(sprite.showIndex < actionLen){               
				sprite.showDelay = (byte)faceAni.actions[sprite.showSIID][sprite.showIndex << 1];
				drawFrame(g, faceAni, faceAni.actions[sprite.showSIID][(sprite.showIndex << 1) + 1], mapX + sprite.x + 5, 
						mapY + sprite.y - 40, false, ANCHOR);
				if (sprite.showDelayID < sprite.showDelay){
					sprite.showDelayID++;
				}else{
					sprite.showDelayID = 1;
					sprite.showIndex++;
				}
			}
		}
		// showSITime counts down once per call. At 0 the face returns to srcShowSIID and its timer
		// becomes -1, which means no countdown.
		if (sprite.showSITime == 0){             
			sprite.showSIID = sprite.srcShowSIID;         
			sprite.showIndex = 0;                         
			sprite.showDelay = 0;                         
			sprite.showDelayID = 1;                       
			sprite.showSITime = -1;                       
		}else if(sprite.showSITime > 0){  
			sprite.showSITime--;                          
		}                                               
	}
 
	public void drawAction(Graphics g, BSprite sprite, boolean play, int x, int y){
		boolean isRect = false;
		if (sprite.SPRITE_TRAN_TYPE == BSprite.SPRITE_TRAN_NULL){
			 
			isRect = false;
			 
		}else if (sprite.SPRITE_TRAN_TYPE == BSprite.SPRITE_TRAN_X){
			isRect = true;  
		}
		 
		if(sprite.actionIndex < sprite.ani.actions.length){
			short actionLen = (short)(sprite.ani.actions[sprite.actionIndex].length >> 1);
   
			// Unlike the Sprite version, the end test runs after advancing. isDrawOver becomes
			// true on the same call that finishes the last step, and false on every other call.
			if(sprite.frameIndex < actionLen){                                     
				sprite.delay = (byte)sprite.ani.actions[sprite.actionIndex][sprite.frameIndex << 1];
				drawFrame(g, sprite.ani, sprite.ani.actions[sprite.actionIndex][(sprite.frameIndex << 1) + 1], sprite.x + x,
						sprite.y + y, isRect, ANCHOR);
				if (sprite.delayID < sprite.delay){
					sprite.delayID++;
				}else{
					sprite.delayID = 1;
					if (play){
						sprite.frameIndex++;
					}
				}
			}
			if (sprite.frameIndex == actionLen){          
				sprite.frameIndex = 0;
				sprite.isDrawOver = true;
			}else{
				sprite.isDrawOver = false;
			}
		}
	}
 
	public void setSendSMS(){
		scriptStatus = 0;
		index++;
		b_Command = false;
		fontIndex = 0;
		if (sayHeadAni != null){
			AnimationDispose(sayHeadAni);
			sayHeadAni = null;
		}
	}
 
	// Releases an animation's data and drops its images once no animation references them
	public void AnimationDispose(Animation ani){
		for (int i = 0; i < ani.imagePath.length; i++){
			byte num = 0;
			if(resNums.containsKey(ani.imagePath[i])){
				num = (byte)(((Byte)resNums.get(ani.imagePath[i])).byteValue() - 1);
			}
			if (num <= 0){
				resImages.remove(ani.imagePath[i]);
				resNums.remove(ani.imagePath[i]);
			}else{
				Byte num2 = new Byte(num);   
				resNums.put(ani.imagePath[i], num2);
			}
			ani.images[i] = null;
		}
		ani.images = null;
		 
		ani.modules = null;
		if (ani.frames != null){
			for (int i = 0; i < ani.frames.length; i++){
				ani.frames[i] = null;
			}
		}
		ani.frames = null;
		if (ani.attBox != null){
			for (int i = 0; i < ani.attBox.length; i++){
				ani.attBox[i] = null;
			}
		}
		ani.attBox = null;
		if (ani.colBox != null){
			for (int i = 0; i < ani.colBox.length; i++){
				ani.colBox[i] = null;
			}
		}
		ani.colBox = null;
		if (ani.actions != null){
			for (int i = 0; i < ani.actions.length; i++){
				ani.actions[i] = null;
			}
		}
		ani.actions = null;
	}
 
	public void isExNPC(Sprite sprite){
		// The player counts as near when its cell is within the 2x2 block at the sprite's ROW,
		// COL.
		if ((player.ROW >= sprite.ROW && player.ROW <= sprite.ROW + 1 && player.COL >= sprite.COL && player.COL <= sprite.COL + 1)){
			sprite.actionIndex = 5;
			sprite.frameIndex = 0;
			exSprite = sprite;
			int playerNum = sprites.indexOf(player);
			int spriteNum = sprites.indexOf(sprite);
         
			// Swaps the two so the player always comes after this sprite in sprites.
			if(playerNum < spriteNum){
				sprites.setElement(playerNum, sprite);
				sprites.setElement(spriteNum, player);
			}
		}else{
			sprite.actionIndex = 4;
			sprite.frameIndex = 0;
			exSprite = null;
		}
	}
	public void PlayerMove(Sprite player){
		// With the key released and no step in progress, the player stops on the standing frame
		// for DIR. DIR values are 1 up, 2 left, 5 right and 6 down.
		if(b_Released&&player.measure==0){
			b_Move = false;
			switch(player.DIR){
			case Canvas.UP:
				player.SPRITE_TRAN_TYPE=BSprite.SPRITE_TRAN_NULL;
				player.actionIndex = 1;
				break;
			case Canvas.LEFT:
				player.SPRITE_TRAN_TYPE=BSprite.SPRITE_TRAN_X;
				player.actionIndex = 2;
				break;
			case Canvas.RIGHT:
				player.SPRITE_TRAN_TYPE=BSprite.SPRITE_TRAN_NULL;
				player.actionIndex = 2;
				break;
			case Canvas.DOWN:
				player.SPRITE_TRAN_TYPE=BSprite.SPRITE_TRAN_NULL;
				player.actionIndex = 0;
				break;
			}
		}else{	
			switch(player.DIR){
			case Canvas.UP:
				if(player.measure==0){
					Sprite spr = isTileNPC(player, player.ROW-1, player.COL,true);
					// A passage value of 1 means blocked, and any other value can be entered.
					if(map.getTilePassage(player, 0, player.ROW-1, player.COL)!=1&&spr==null){
						// A first press toward a new facing only turns the sprite to its standing
						// frame. The break leaves the whole switch, so there is no step and no
						// tile script that frame.
						if(player.actionIndex!=1&&player.actionIndex!=4){
							player.actionIndex = 1;
							player.SPRITE_TRAN_TYPE=BSprite.SPRITE_TRAN_NULL;
							break;
						}
						
						// ROW/COL jump to the target tile when the step starts, before any pixels
						// move. The scroll checks and the tile script therefore see the
						// destination tile.
						player.measure= map.tileH;
						player.ROW--;
						player.SPRITE_TRAN_TYPE=BSprite.SPRITE_TRAN_NULL;
						player.actionIndex = 4;
					}
					else {
						if(spr==null){					
							if(player.actionIndex!=1&&player.actionIndex!=4){
								player.actionIndex = 1;
								player.SPRITE_TRAN_TYPE=BSprite.SPRITE_TRAN_NULL;
							}
							// 上方受阻时尝试向左或向右绕行
							if(map.getTilePassage(player, 0, player.ROW, player.COL-1)!=1&&map.getTilePassage(player, 0, player.ROW-1, player.COL-1)!=1&&(isTileNPC(player, player.ROW, player.COL-1,true)==null&&isTileNPC(player, player.ROW-1, player.COL-1,true)==null)){
								player.DIR=Canvas.LEFT;
								player.measure=map.tileW;
								player.COL--;
								break;
							}
							if(map.getTilePassage(player, 0, player.ROW, player.COL+1)!=1&&map.getTilePassage(player, 0, player.ROW-1, player.COL+1)!=1&&(isTileNPC(player, player.ROW, player.COL+1,true)==null&&isTileNPC(player, player.ROW-1, player.COL+1,true)==null)){
								player.DIR=Canvas.RIGHT;
								player.measure=map.tileW;
								player.COL++;
								break;
							}
						}
					}
				}
				// measure is the pixels left in the current tile step, and each frame moves 8. A
				// step ends only when it reaches exactly 0, so tileW and tileH must be multiples
				// of 8.
				if(player.measure>0){
					player.y -=PLAYER_MOVE_SPEED;
					player.measure-=PLAYER_MOVE_SPEED;
					// Precedence makes this compare against SCREEN_H>>1, so with 320 the map
					// scrolls down only while the target row's top is above y 160. mapY stays in
					// the range from its lower bound up to 0.
					if(player.ROW*map.tileH+mapY<CCanvas.SCREEN_H>>1){
						if(mapY<0){
							mapY +=PLAYER_MOVE_SPEED;
							map.paint(mapX, mapY,20);
						}
					}
					if(mapY>0)mapY=0;
				}
				if(player.measure==0){
					RunTileScript(player);
				}
				break;
			case Canvas.LEFT:
				if(player.measure==0){
					Sprite spr = isTileNPC(player, player.ROW, player.COL-1,true);
					if(map.getTilePassage(player, 0, player.ROW, player.COL-1)!=1&&spr==null){
						// Left and right share frames 2 and 5 and differ only by SPRITE_TRAN_TYPE:
						// 1 for left, 0 for right.
						if(player.actionIndex!=2||player.actionIndex!=5){
							if(player.SPRITE_TRAN_TYPE!=BSprite.SPRITE_TRAN_X){
								player.actionIndex = 2;
								player.SPRITE_TRAN_TYPE=BSprite.SPRITE_TRAN_X;
								break;
							}						
						}
						player.measure= map.tileW;
						player.COL--;
						player.SPRITE_TRAN_TYPE=BSprite.SPRITE_TRAN_X;
						player.actionIndex = 5;
					}
					else {
						if(spr==null){					
							if(player.actionIndex!=2||player.actionIndex!=5){
								if(player.SPRITE_TRAN_TYPE!=BSprite.SPRITE_TRAN_X){
									player.actionIndex = 2;
									player.SPRITE_TRAN_TYPE=BSprite.SPRITE_TRAN_X;
								}
								
							}
							// 左方受阻时尝试向上或向下绕行
							if(map.getTilePassage(player, 0, player.ROW-1, player.COL)!=1&&map.getTilePassage(player, 0, player.ROW-1, player.COL-1)!=1&&(isTileNPC(player, player.ROW-1, player.COL,true)==null&&isTileNPC(player, player.ROW-1, player.COL-1,true)==null)){
								player.DIR=Canvas.UP;
								player.measure=map.tileH;
								player.ROW--;
								break;
							}
							if(map.getTilePassage(player, 0, player.ROW+1, player.COL)!=1&&map.getTilePassage(player, 0, player.ROW+1, player.COL-1)!=1&&(isTileNPC(player, player.ROW+1, player.COL,true)==null&&isTileNPC(player, player.ROW+1, player.COL-1,true)==null)){
								player.DIR=Canvas.DOWN;
								player.measure=map.tileH;
								player.ROW++;
								break;
							}
						}
					}
				}
				if(player.measure>0){
					player.x -=PLAYER_MOVE_SPEED;
					player.measure-=PLAYER_MOVE_SPEED;
					if(player.COL*map.tileW+mapX<CCanvas.SCREEN_W>>1){
						if(mapX<0){
							mapX +=PLAYER_MOVE_SPEED;
							map.paint(mapX, mapY,20);
						}
					}
					if(mapX>0)mapX=0;
				}
				if(player.measure==0){
					RunTileScript(player);
				}
				break;
			case Canvas.RIGHT:
				if(player.measure==0){
					Sprite spr = isTileNPC(player, player.ROW , player.COL+1,true);
					if(map.getTilePassage(player, 0, player.ROW , player.COL+1)!=1&&spr==null){
						if(player.actionIndex!=2&&player.actionIndex!=5){
							player.actionIndex = 2;
							player.SPRITE_TRAN_TYPE=BSprite.SPRITE_TRAN_NULL;
							break;
						}
						else{
							if(player.SPRITE_TRAN_TYPE==BSprite.SPRITE_TRAN_X){
								if(player.actionIndex!=2||player.actionIndex!=5){
									player.actionIndex = 2;
									player.SPRITE_TRAN_TYPE=BSprite.SPRITE_TRAN_NULL;
									break;
								}	
							}
						}
						player.measure= map.tileW;
						player.COL++;
						player.SPRITE_TRAN_TYPE=BSprite.SPRITE_TRAN_NULL;
						player.actionIndex = 5;
					}
					else {
						if(spr==null){					
							if(player.actionIndex!=2&&player.actionIndex!=5){
								player.actionIndex = 2;
								player.SPRITE_TRAN_TYPE=BSprite.SPRITE_TRAN_NULL;
							}
							else{
								if(player.SPRITE_TRAN_TYPE==BSprite.SPRITE_TRAN_X){
									if(player.actionIndex!=2||player.actionIndex!=5){
										player.actionIndex = 2;
										player.SPRITE_TRAN_TYPE=BSprite.SPRITE_TRAN_NULL;
									}								
								}
							}
							// 右方受阻时尝试向上或向下绕行
							if(map.getTilePassage(player, 0, player.ROW-1, player.COL)!=1&&map.getTilePassage(player, 0, player.ROW-1, player.COL+1)!=1&&(isTileNPC(player, player.ROW-1, player.COL,true)==null&&isTileNPC(player, player.ROW-1, player.COL+1,true)==null)){
								player.DIR=Canvas.UP;
								player.measure=map.tileH;
								player.ROW--;
								break;
							}
							if(map.getTilePassage(player, 0, player.ROW+1, player.COL)!=1&&map.getTilePassage(player, 0, player.ROW+1, player.COL+1)!=1&&(isTileNPC(player, player.ROW+1, player.COL,true)==null&&isTileNPC(player, player.ROW+1, player.COL+1,true)==null)){
								player.DIR=Canvas.DOWN;
								player.measure=map.tileH;
								player.ROW++;
								break;
							}
						}
					}
				}
				if(player.measure>0){
					player.x +=PLAYER_MOVE_SPEED;
					player.measure-=PLAYER_MOVE_SPEED;
					// w is the smallest allowed mapX. For example, 30 tiles of 32 px give
					// -(960-480) = -480, so mapX is held between -480 and 0.
					short w = (short) -(map.tileWSize*map.tileW- CCanvas.SCREEN_W);
					if(player.COL*map.tileW+mapX>CCanvas.SCREEN_W>>1){
						if(mapX>w){
							mapX -=PLAYER_MOVE_SPEED;
							map.paint(mapX, mapY,20);
						}
					}
					if(mapX<w)mapX=w;
				}
				if(player.measure==0){
					RunTileScript(player);
				}
				break;
			case Canvas.DOWN:
				if(player.measure==0){
					Sprite spr = isTileNPC(player, player.ROW+1, player.COL,true);
					if(map.getTilePassage(player, 0, player.ROW+1, player.COL)!=1&&spr==null){
						if(player.actionIndex!=0&&player.actionIndex!=3){
							player.actionIndex = 0;
							player.SPRITE_TRAN_TYPE=BSprite.SPRITE_TRAN_NULL;
							break;
						}
						player.measure= map.tileH;
						player.ROW++;
						player.SPRITE_TRAN_TYPE=BSprite.SPRITE_TRAN_NULL;
						player.actionIndex = 3;
					}
					else {
						if(spr==null){					
							if(player.actionIndex!=0&&player.actionIndex!=3){
								player.actionIndex = 0;
								player.SPRITE_TRAN_TYPE=BSprite.SPRITE_TRAN_NULL;
								break;
							}
							// 下方受阻时尝试向左或向右绕行
							if(map.getTilePassage(player, 0, player.ROW, player.COL-1)!=1&&map.getTilePassage(player, 0, player.ROW+1, player.COL-1)!=1&&(isTileNPC(player, player.ROW, player.COL-1,true)==null&&isTileNPC(player, player.ROW+1, player.COL-1,true)==null)){
								player.DIR=Canvas.LEFT;
								player.measure=map.tileW;
								player.COL--;
								break;
							}
							if(map.getTilePassage(player, 0, player.ROW, player.COL+1)!=1&&map.getTilePassage(player, 0, player.ROW+1, player.COL+1)!=1&&(isTileNPC(player, player.ROW, player.COL+1,true)==null&&isTileNPC(player, player.ROW+1, player.COL+1,true)==null)){
								player.DIR=Canvas.RIGHT;
								player.measure=map.tileW;
								player.COL++;
								break;
							}
						}
					}
				}
				if(player.measure>0){
					player.y +=PLAYER_MOVE_SPEED;
					player.measure-=PLAYER_MOVE_SPEED;
					short h = (short) -(map.tileHSize*map.tileH- CCanvas.SCREEN_H);
					if(player.ROW*map.tileH+mapY>CCanvas.SCREEN_H>>1){
						if(mapY>h){
							mapY -=PLAYER_MOVE_SPEED;
							map.paint(mapX, mapY,20);
						}
					}
					if(mapY<h)mapY=h;
				}
				if(player.measure==0){
					RunTileScript(player);
				}
				break;
			}
		}
		

	}
	public void RunTileScript(Sprite sprite){
		boolean b = false;
		Script scr = null;
		// The first matching script wins. IS_IN scripts cover an inclusive rectangle, and the
		// others cover a single tile.
		for(int i = 0;i<tile_Script.length;i++){
			scr = tile_Script[i];
			if(scr.IS_IN){
				if(sprite.ROW>=scr.Tile_Row&&sprite.ROW<=scr.End_Row&&sprite.COL>=scr.Tile_Col&&sprite.COL<=scr.End_Col){
					b = true;
					break;
				}
			}else{
				if(scr.Tile_Row==sprite.ROW&&scr.Tile_Col==sprite.COL){
					b = true;
					break;
				}
			}
		}
		// b guards the match, because after a full loop with no hit scr still holds the last
		// script.
		if(b&&scr!=null){
			
				// O_VAR_NUM 0 makes the script unconditional. Any other index fires only when var
				// at that index equals O_VAR_VALUE, and var has 255 slots.
				if(var[scr.O_VAR_NUM]==scr.O_VAR_VALUE&&scr.O_VAR_NUM!=0){
				
					script = scr;
					gameStatus=GS_SCRIPT;
					// randMusic needs at least three entries, because only the first three are
					// picked from.
					mapMusic=randMusic[new Random().nextInt(3)];
					faiXiType=1;
					// Walking frames 3, 4 and 5 map back to standing frames 0, 1 and 2 (down, up
					// and side). The sprite is left standing while the script runs.
					if(sprite.actionIndex==3)sprite.actionIndex=0;
					else if(sprite.actionIndex==4)sprite.actionIndex=1;
					else if(sprite.actionIndex==5)sprite.actionIndex=2;
					
					
					// Clearing the movement flags and the A* path stops both key-driven and
					// path-driven walking once the script takes over.
					b_Move = false;
					b_Released = true;
					astar=null;
					ao=null;
											
				}else if(scr.O_VAR_NUM==0){
					
					script=scr;
					gameStatus=GS_SCRIPT;
					mapMusic=randMusic[new Random().nextInt(3)];
					faiXiType=1;
					if(sprite.actionIndex==3)sprite.actionIndex=0;
					else if(sprite.actionIndex==4)sprite.actionIndex=1;
					else if(sprite.actionIndex==5)sprite.actionIndex=2;
					 
					
					b_Move = false;
					b_Released = true;
					astar=null;
					ao=null;
				
				}
		}
		
	}
	
	/**
	 * Takes one path step into the adjacent tile (row, col) if no NPC stands there. Otherwise it
	 * replans from the current tile to the same goal and drops astar when no path is found.
	 */
	public void AstarMove(Sprite sprite,int row,int col,int size){
		if(isTileNPC(player,row,col,true)==null){
		sprite.measure=row!=sprite.ROW?map.tileH:map.tileW;
		astar.pathList.removeElement(size);
		if(row<sprite.ROW&&col==sprite.COL){
			// dir uses its own codes, 0 up, 1 down, 2 left and 3 right, separate from DIR.
			sprite.dir=0;
			sprite.actionIndex=4;
			sprite.SPRITE_TRAN_TYPE=BSprite.SPRITE_TRAN_NULL;
		}else if(row>sprite.ROW&&col==sprite.COL){
			sprite.dir=1;
			sprite.actionIndex=3;
			sprite.SPRITE_TRAN_TYPE=BSprite.SPRITE_TRAN_NULL;
		}else if(row==sprite.ROW&&col<sprite.COL){
			sprite.dir=2;
			sprite.actionIndex=5;
			sprite.SPRITE_TRAN_TYPE=BSprite.SPRITE_TRAN_X;
		}else if(row==sprite.ROW&&col>sprite.COL){
			sprite.dir=3;
			sprite.actionIndex=5;
			sprite.SPRITE_TRAN_TYPE=BSprite.SPRITE_TRAN_NULL;
		}
		// ROW and COL are bytes, so grid coordinates must fit in 0..127.
		sprite.ROW=(byte) row;
		sprite.COL=(byte) col;	
		}else{
			int endRow=canvas.astar.endRow;
			int endCol=canvas.astar.endCol;
			canvas.astar=new Astar(sprite,sprite.ROW,sprite.COL,endRow,endCol);
			boolean b = canvas.astar.RunAstar(true);
			if(!b){
				canvas.astar=null;
			}
		}
		
	}
	
	/**
	 * Advances a path-driven sprite 8 px per call along dir, scrolling the map like PlayerMove. It
	 * runs the tile script whenever no step is in progress.
	 */
	public void AstarMove(Sprite sprite){
		switch(sprite.dir){
		case 0://上
			if(sprite.measure>0){
				sprite.y -=PLAYER_MOVE_SPEED;
				sprite.measure-=PLAYER_MOVE_SPEED;
				if(sprite.ROW*map.tileH+mapY<CCanvas.SCREEN_H>>1){
					if(mapY<0){
					mapY +=PLAYER_MOVE_SPEED;
					map.paint(mapX, mapY,20);	
					}
				}
				if(mapY>0)mapY=0;
				}
				break;
		case 1://下
			if(sprite.measure>0){
				sprite.y +=PLAYER_MOVE_SPEED;
				sprite.measure-=PLAYER_MOVE_SPEED;	
				short h = (short) -(map.tileHSize*map.tileH- CCanvas.SCREEN_H);
				if(sprite.ROW*map.tileH+mapY>CCanvas.SCREEN_H>>1){
					if(mapY>h){
							mapY -=PLAYER_MOVE_SPEED;
							map.paint(mapX, mapY,20);
					}
				}
				if(mapY<h)mapY=h;				
				}
				break;
		case 2://左
			if(sprite.measure>0){
				sprite.x -=PLAYER_MOVE_SPEED;
				sprite.measure-=PLAYER_MOVE_SPEED;
				if(sprite.COL*map.tileW+mapX<CCanvas.SCREEN_W>>1){
					if(mapX<0){
						mapX +=PLAYER_MOVE_SPEED;
						map.paint(mapX, mapY,20);
						}
					}
				if(mapX>0)mapX=0;
				}
				break;
		case 3://右
			if(sprite.measure>0){
				sprite.x +=PLAYER_MOVE_SPEED;
				sprite.measure-=PLAYER_MOVE_SPEED;
				short w = (short) -(map.tileWSize*map.tileW- CCanvas.SCREEN_W);
				if(sprite.COL*map.tileW+mapX>CCanvas.SCREEN_W>>1){
					if(mapX>w){
						mapX -=PLAYER_MOVE_SPEED;
						map.paint(mapX, mapY,20);
						}
					}
				if(mapX<w)mapX=w;
				}
				break;
		}
		if(sprite.measure==0){
			RunTileScript(sprite);
		}
	}

	/*
	 * 游戏画布
	 */
    /**
     * NPC 移动 SPRITE_MOVE_TYPE
     * UD 上下 LR 左右
     * 0 不移动
     * 3 随机（有规律）
     * 4 UD
     * 5 LR
     * 6 UDLR 十字
     * 7 追赶
     * 8 Astar寻路 追赶
     * 9 Astar寻路 随机
     * 10 Astar寻路 返回原点
     * 11 路径寻路
     */
    public void NPCMove(Sprite sprite) {
        // Every mode moves in whole tiles. ROW/COL jump to the target tile when a step starts, and
        // measure then counts the pixels left while x/y catch up. A new step starts only when
        // measure is exactly 0, so in modes 3 to 6 tileW and tileH must be multiples of 4.
        switch (sprite.SPRITE_MOVE_TYPE) {
            /**
             * 3 随机（有规律） 上下左右移动
             * 当measure==0时随机type
             * 0上 1下 2左 3右
             * SPRITE_TRAN_TYPE 1 向左 0 其他方向
             */
            case 3: {
                // The direction is redrawn only between tiles, so a chosen direction holds for a
                // whole tile. If the step is blocked, measure stays 0 and a new direction is drawn
                // next tick.
                if (sprite.measure == 0) {
                    sprite.type = (byte)random(2, 0, 4);
                }
                switch (sprite.type) {
                    case 0:
                        if (sprite.measure == 0) {
                            // Passage value 1 blocks the tile, and a non-null isTileNPC result
                            // means another NPC holds it. Both must be clear before ROW moves.
                            if (map.getTilePassage(sprite, 0, sprite.ROW - 1, sprite.COL) != 1 && isTileNPC(sprite, sprite.ROW - 1, sprite.COL, true) == null) {
                                sprite.measure = map.tileH;
                                sprite.ROW--;
                                // SPRITE_TRAN_TYPE is 1 only for leftward steps; rightward steps
                                // share actionIndex 5 but keep it at 0.
                                sprite.SPRITE_TRAN_TYPE = BSprite.SPRITE_TRAN_NULL;
                                sprite.actionIndex = 4;
                            }
                        }
                        if (sprite.measure > 0) {
                            sprite.y -= NPC_MOVE_SPEED;
                            sprite.measure -= NPC_MOVE_SPEED;
                        }
                        break;
                    case 1:
                        if (sprite.measure == 0) {
                            if (map.getTilePassage(sprite, 0, sprite.ROW + 1, sprite.COL) != 1 && isTileNPC(sprite, sprite.ROW + 1, sprite.COL, true) == null) {
                                sprite.measure = map.tileH;
                                sprite.ROW++;
                                sprite.SPRITE_TRAN_TYPE = BSprite.SPRITE_TRAN_NULL;
                                sprite.actionIndex = 3;
                            }
                        }
                        if (sprite.measure > 0) {
                            sprite.y += NPC_MOVE_SPEED;
                            sprite.measure -= NPC_MOVE_SPEED;
                        }
                        break;
                    case 2:
                        if (sprite.measure == 0) {
                            if (map.getTilePassage(sprite, 0, sprite.ROW, sprite.COL - 1) != 1 && isTileNPC(sprite, sprite.ROW, sprite.COL - 1, true) == null) {
                                sprite.measure = map.tileW;
                                sprite.COL--;
                                sprite.SPRITE_TRAN_TYPE = BSprite.SPRITE_TRAN_X;
                                sprite.actionIndex = 5;
                            }
                        }
                        if (sprite.measure > 0) {
                            sprite.x -= NPC_MOVE_SPEED;
                            sprite.measure -= NPC_MOVE_SPEED;
                        }
                        break;
                    case 3:
                        if (sprite.measure == 0) {
                            if (map.getTilePassage(sprite, 0, sprite.ROW, sprite.COL + 1) != 1 && isTileNPC(sprite, sprite.ROW, sprite.COL + 1, true) == null) {
                                sprite.measure = map.tileW;
                                sprite.COL++;
                                sprite.SPRITE_TRAN_TYPE = BSprite.SPRITE_TRAN_NULL;
                                sprite.actionIndex = 5;
                            }
                        }
                        if (sprite.measure > 0) {
                            sprite.x += NPC_MOVE_SPEED;
                            sprite.measure -= NPC_MOVE_SPEED;
                        }
                        break;
                }
            }
            break;
            /** 4 UD 上下移动 */
            case 4: {
                /* udType 1 向上 2向下 0不移动 */
                if (sprite.udType == 1) {
                    if (sprite.measure == 0) {
                        // At a blocked tile the direction flips and the break leaves the whole
                        // switch. This tick moves nothing, and the reverse step starts next tick.
                        if (map.getTilePassage(sprite, 0, sprite.ROW - 1, sprite.COL) == 1 || isTileNPC(sprite, sprite.ROW - 1, sprite.COL, true) != null) {
                            sprite.udType = 2;
                            sprite.measure = 0;
                            break;
                        } else {
                            sprite.measure = map.tileH;
                            sprite.ROW--;
                            sprite.SPRITE_TRAN_TYPE = BSprite.SPRITE_TRAN_NULL;
                            sprite.actionIndex = 4;
                        }
                    }
                    if (sprite.measure > 0) {
                        sprite.y -= NPC_MOVE_SPEED;
                        sprite.measure -= NPC_MOVE_SPEED;
                    }
                } else if (sprite.udType == 2) {
                    if (sprite.measure == 0) {
                        if (map.getTilePassage(sprite, 0, sprite.ROW + 1, sprite.COL) == 1 || isTileNPC(sprite, sprite.ROW + 1, sprite.COL, true) != null) {
                            sprite.udType = 1;
                            sprite.measure = 0;
                            break;
                        } else {
                            sprite.measure = map.tileH;
                            sprite.ROW++;
                            sprite.SPRITE_TRAN_TYPE = BSprite.SPRITE_TRAN_NULL;
                            sprite.actionIndex = 3;
                        }
                    }
                    if (sprite.measure > 0) {
                        sprite.y += NPC_MOVE_SPEED;
                        sprite.measure -= NPC_MOVE_SPEED;
                    }
                }
            }
            break;
            /** 5 LR 左右移动 */
            case 5: {
                /* lrType 1 向左 2向右 */
                if (sprite.lrType == 1) {
                    if (sprite.measure == 0) {
                        if (map.getTilePassage(sprite, 0, sprite.ROW, sprite.COL - 1) == 1 || isTileNPC(sprite, sprite.ROW, sprite.COL - 1, true) != null) {
                            sprite.lrType = 2;
                            sprite.measure = 0;
                            break;
                        } else {
                            sprite.measure = map.tileW;
                            sprite.COL--;
                            sprite.SPRITE_TRAN_TYPE = BSprite.SPRITE_TRAN_X;
                            sprite.actionIndex = 5;
                        }
                    }
                    if (sprite.measure > 0) {
                        sprite.x -= NPC_MOVE_SPEED;
                        sprite.measure -= NPC_MOVE_SPEED;
                    }
                } else if (sprite.lrType == 2) {
                    if (sprite.measure == 0) {
                        if (map.getTilePassage(sprite, 0, sprite.ROW, sprite.COL + 1) == 1 || isTileNPC(sprite, sprite.ROW, sprite.COL + 1, true) != null) {
                            sprite.lrType = 1;
                            sprite.measure = 0;
                            break;
                        } else {
                            sprite.measure = map.tileW;
                            sprite.COL++;
                            sprite.SPRITE_TRAN_TYPE = BSprite.SPRITE_TRAN_NULL;
                            sprite.actionIndex = 5;
                        }
                    }
                    if (sprite.measure > 0) {
                        sprite.x += NPC_MOVE_SPEED;
                        sprite.measure -= NPC_MOVE_SPEED;
                    }
                }
            }
            break;
            /** 6 UDLR十字移动 */
            case 6: {
                /* udType 1 向上 2向下 0不移动 */
                if (sprite.udType == 1) {
                    if (sprite.measure == 0) {
                        if (map.getTilePassage(sprite, 0, sprite.ROW - 1, sprite.COL) == 1 || isTileNPC(sprite, sprite.ROW - 1, sprite.COL, true) != null) {
                            sprite.udType = 2;
                            sprite.measure = 0;
                            break;
                        } else {
                            sprite.measure = map.tileH;
                            sprite.ROW--;
                            sprite.SPRITE_TRAN_TYPE = BSprite.SPRITE_TRAN_NULL;
                            sprite.actionIndex = 4;
                        }
                    }
                    if (sprite.measure > 0) {
                        sprite.y -= NPC_MOVE_SPEED;
                        sprite.measure -= NPC_MOVE_SPEED;
                    }
                } else if (sprite.udType == 2) {
                    if (sprite.measure == 0) {
                        if (map.getTilePassage(sprite, 0, sprite.ROW + 1, sprite.COL) == 1 || isTileNPC(sprite, sprite.ROW + 1, sprite.COL, true) != null) {
                            // Being blocked going down ends the vertical legs and hands over to
                            // the horizontal ones, giving the order up, down, left, right.
                            sprite.udType = 0;
                            sprite.measure = 0;
                            break;
                        } else {
                            sprite.measure = map.tileH;
                            sprite.ROW++;
                            sprite.SPRITE_TRAN_TYPE = BSprite.SPRITE_TRAN_NULL;
                            sprite.actionIndex = 3;
                        }
                    }
                    if (sprite.measure > 0) {
                        sprite.y += NPC_MOVE_SPEED;
                        sprite.measure -= NPC_MOVE_SPEED;
                    }
                } else if (sprite.lrType == 1) {
                    if (sprite.measure == 0) {
                        if (map.getTilePassage(sprite, 0, sprite.ROW, sprite.COL - 1) == 1 || isTileNPC(sprite, sprite.ROW, sprite.COL - 1, true) != null) {
                            sprite.lrType = 2;
                            sprite.measure = 0;
                            break;
                        } else {
                            sprite.measure = map.tileW;
                            sprite.COL--;
                            sprite.SPRITE_TRAN_TYPE = BSprite.SPRITE_TRAN_X;
                            sprite.actionIndex = 5;
                        }
                    }
                    if (sprite.measure > 0) {
                        sprite.x -= NPC_MOVE_SPEED;
                        sprite.measure -= NPC_MOVE_SPEED;
                    }
                } else if (sprite.lrType == 2) {
                    if (sprite.measure == 0) {
                        if (map.getTilePassage(sprite, 0, sprite.ROW, sprite.COL + 1) == 1 || isTileNPC(sprite, sprite.ROW, sprite.COL + 1, true) != null) {
                            sprite.lrType = 1;
                            // Being blocked going right restarts the cycle with the upward leg.
                            sprite.udType = 1;
                            sprite.measure = 0;
                            break;
                        } else {
                            sprite.measure = map.tileW;
                            sprite.COL++;
                            sprite.SPRITE_TRAN_TYPE = BSprite.SPRITE_TRAN_NULL;
                            sprite.actionIndex = 5;
                        }
                    }
                    if (sprite.measure > 0) {
                        sprite.x += NPC_MOVE_SPEED;
                        sprite.measure -= NPC_MOVE_SPEED;
                    }
                }
            }
            break;
            /** 7 追赶 */
            case 7: {
                GS(sprite, 4);
                // Only between tiles does the chaser fall back to its original mode. Type 4
                // resumes once the player is 2 or more columns away, and type 5 once the player is
                // 2 or more rows away. Other srcMoveType values never leave mode 7 here.
                if (sprite.measure == 0) {
                    if (sprite.srcMoveType == 4) {
                        if ((sprite.COL <= player.COL - 2 || sprite.COL >= player.COL + 2)) {
                            sprite.SPRITE_MOVE_TYPE = 4;
                        }
                    } else if (sprite.srcMoveType == 5) {
                        if (sprite.ROW <= player.ROW - 2 || sprite.ROW >= player.ROW + 2) {
                            sprite.SPRITE_MOVE_TYPE = 5;
                        }
                    }
                }
            }
            break;
            /* 8 Astar追赶 */
            case 8: {
                // A* modes re-plan only between tiles. moveAo is cleared first so no pixel
                // movement happens on a tick where no next node was picked.
                if (sprite.measure == 0) {
                    sprite.moveAo = null;
                    if (sprite.moveAstar != null) {
                        // Chasing needs at least three path entries (size >= 1), while modes 9 and
                        // 10 accept two (size >= 0). The chaser therefore stops with one more
                        // entry left than they do.
                        int size = sprite.moveAstar.pathList.getSize() - 2;
                        if (size >= 1) {
                            sprite.moveAo = (AstarObject) sprite.moveAstar.pathList.getElement(size);
                            /* 移动 */
                            AstarMoveGoTo(sprite, sprite.moveAo.Row, sprite.moveAo.Col, size);
                        } else {
                            /* 结束 */
                            if (sprite.actionIndex == 3) {
                                // Walking poses 3, 4 and 5 (down, up and sideways, as set by the
                                // step code) map to standing poses 0, 1 and 2 with the same
                                // facing.
                                sprite.actionIndex = 0;
                            } else if (sprite.actionIndex == 4) {
                                sprite.actionIndex = 1;
                            } else if (sprite.actionIndex == 5) {
                                sprite.actionIndex = 2;
                            }
                            sprite.moveAstar = null;
                        }
                    } else {
                        /* 寻路 */
                        sprite.moveAo = null;
                        sprite.moveAstar = new Astar(sprite, sprite.ROW, sprite.COL, player.ROW, player.COL);
                        boolean astarOk = sprite.moveAstar.RunAstar(false);
                        if (!astarOk) {
                            // A failed search leaves moveAstar null, so the search is retried on
                            // the next tile-aligned tick.
                            sprite.moveAstar = null;
                        }
                    }
                }
                // Once a next node is set, the sprite moves toward it at 8 per tick until measure
                // returns to 0.
                if (sprite.moveAo != null) {
                    final int speed = 8;
                    AstarMoveGoTo(sprite, speed);
                }
            }
            break;
            case 9: {
                if (sprite.measure == 0) {
                    sprite.moveAo = null;
                    if (sprite.moveAstar != null) {
                        int size = sprite.moveAstar.pathList.getSize() - 2;
                        if (size >= 0) {
                            sprite.moveAo = (AstarObject) sprite.moveAstar.pathList.getElement(size);
                            /* 移动 */
                            AstarMoveGoTo(sprite, sprite.moveAo.Row, sprite.moveAo.Col, size);
                        } else {
                            if (sprite.actionIndex == 3) {
                                sprite.actionIndex = 0;
                            } else if (sprite.actionIndex == 4) {
                                sprite.actionIndex = 1;
                            } else if (sprite.actionIndex == 5) {
                                sprite.actionIndex = 2;
                            }
                            sprite.moveAstar = null;
                        }
                    } else {
                        // A random target is used only if its tile has passage 0 and its row is
                        // more than one away from the player's. Otherwise nothing happens and
                        // another pair is drawn next tick.
                        final int row = random(2, 0, map.tileHSize);
                        final int col = random(2, 0, map.tileWSize);
                        if (0 == map.getTilePassage(sprite, 0, row, col)) {
                            if (row > player.ROW + 1 || row < player.ROW - 1) {
                                sprite.moveAstar = new Astar(sprite, sprite.ROW, sprite.COL, row, col);
                                boolean astarOk = sprite.moveAstar.RunAstar(false);
                                if (!astarOk) {
                                    sprite.moveAstar = null;
                                }
                            }
                        }
                    }
                }
                if (sprite.moveAo != null) {
                    final int speed = 8;
                    AstarMoveGoTo(sprite, speed);
                }
            }
            break;
            /** 10 Astar返回原点 */
            case 10: {
                if (sprite.measure == 0) {
                    sprite.moveAo = null;
                    if (sprite.moveAstar != null) {
                        int size = sprite.moveAstar.pathList.getSize() - 2;
                        if (size >= 0) {
                            sprite.moveAo = (AstarObject) sprite.moveAstar.pathList.getElement(size);
                            /* 移动 */
                            AstarMoveGoTo(sprite, sprite.moveAo.Row, sprite.moveAo.Col, size);
                        } else {
                            /* 结束 */
                            if (sprite.actionIndex == 3) {
                                sprite.actionIndex = 0;
                            } else if (sprite.actionIndex == 4) {
                                sprite.actionIndex = 1;
                            } else if (sprite.actionIndex == 5) {
                                sprite.actionIndex = 2;
                            }
                            sprite.moveAstar = null;
                            sprite.moveAo = null;
                            /* 恢复路径行走 */
                            sprite.SPRITE_MOVE_TYPE = sprite.srcMoveType;
                            // Resetting index, direction and count, with type -1 matching no step
                            // case, makes mode 11 load the first triple of moves on its next tick.
                            sprite.pathMoveIndex = 0;
                            sprite.pathMoveType = 1;
                            sprite.pathMoveNum = 0;
                            sprite.type = -1;
                        }
                    } else {
                        /* 返回原点 */
                        if (sprite.SRCROW == sprite.ROW && sprite.SRCCOL == sprite.COL) {
                            sprite.moveAstar = null;
                            sprite.moveAo = null;
                            /* 恢复路径行走 */
                            sprite.SPRITE_MOVE_TYPE = sprite.srcMoveType;
                            sprite.pathMoveIndex = 0;
                            sprite.pathMoveType = 1;
                            sprite.pathMoveNum = 0;
                            sprite.type = -1;
                        } else if (0 == map.getTilePassage(sprite, 0, sprite.SRCROW, sprite.SRCCOL)) {
                            sprite.moveAstar = new Astar(sprite, sprite.ROW, sprite.COL, sprite.SRCROW, sprite.SRCCOL);
                            boolean astarOk = sprite.moveAstar.RunAstar(false);
                            if (!astarOk) {
                                sprite.moveAstar = null;
                            }
                        }
                    }
                }
                if (sprite.moveAo != null) {
                    final int speed = 8;
                    AstarMoveGoTo(sprite, speed);
                }
            }
            break;
            /**
             * 11 路径寻路
             * pathMoveType 1 按 moves 顺序走 2 倒序往回走
             * moves 每3个一组：type、步数、速度
             * type 0 待机 1上 2下 3左 4右
             */
            case 11:
                // Negative measure appears when pathMoveSpeed does not divide the tile size. For
                // example, a 16-pixel tile at speed 6 ends at -2. Clamping it to 0 lets the next
                // step start instead of stalling below zero.
                if (sprite.measure < 0) {
                    sprite.measure = 0;
                }
                /* 新一轮type 执行 */
                if (sprite.pathMoveType == 1 && sprite.pathMoveNum == 0 && sprite.measure == 0) {
                    sprite.type = 0;
                    sprite.pathMoveNum = 0;
                    sprite.pathMoveSpeed = 0;
                    if (sprite.pathMoveIndex < sprite.moves.length) {
                        sprite.type = sprite.moves[sprite.pathMoveIndex];
                        sprite.pathMoveNum = sprite.moves[sprite.pathMoveIndex + 1];
                        sprite.pathMoveSpeed = sprite.moves[sprite.pathMoveIndex + 2];
                        sprite.pathMoveIndex += 3;
                    } else {
                        // Reaching the end of moves while standing on the source tile restarts the
                        // forward walk instead of reversing.
                        if (sprite.ROW == sprite.SRCROW && sprite.COL == sprite.SRCCOL) {
                            sprite.pathMoveIndex = 0;
                            sprite.pathMoveType = 1;
                            sprite.pathMoveNum = 0;
                            sprite.type = -1;
                        } else {
                            // The walk is past the end of moves but away from the source tile, so
                            // it retraces the triples from the last one. With length 6 the index
                            // is 6 and becomes 3. moves.length must be a multiple of 3 or the
                            // reads at index+1 and index+2 overrun.
                            sprite.pathMoveIndex -= 3;
                            sprite.pathMoveType = 2;
                            sprite.pathMoveNum = 0;
                            sprite.type = -1;
                        }
                    }
                }
                // This also runs in the same tick that the forward block switched pathMoveType to
                // 2, so the first reversed triple is loaded with no idle tick between.
                if (sprite.pathMoveType == 2 && sprite.pathMoveNum == 0 && sprite.measure == 0) {
                    sprite.type = 0;
                    sprite.pathMoveNum = 0;
                    sprite.pathMoveSpeed = 0;
                    if (sprite.pathMoveIndex >= 0) {
                        sprite.type = sprite.moves[sprite.pathMoveIndex];
                        // Reversing swaps up with down and left with right so the walk retraces
                        // itself. For example, {1,2,4, 4,1,4} goes up 2 tiles and right 1, then
                        // left 1 and down 2. Idle entries stay idle.
                        switch (sprite.type) {
                            case 0:
                                break;
                            case 1:
                                sprite.type = 2;
                                break;
                            case 2:
                                sprite.type = 1;
                                break;
                            case 3:
                                sprite.type = 4;
                                break;
                            case 4:
                                sprite.type = 3;
                                break;
                        }
                        sprite.pathMoveNum = sprite.moves[sprite.pathMoveIndex + 1];
                        sprite.pathMoveSpeed = sprite.moves[sprite.pathMoveIndex + 2];
                        sprite.pathMoveIndex -= 3;
                    } else {
                        sprite.pathMoveIndex = 0;
                        sprite.pathMoveType = 1;
                        sprite.pathMoveNum = 0;
                        sprite.type = -1;
                    }
                }
                switch (sprite.type) {
                    case 0:
                        if (sprite.measure == 0) {
                            // An idle entry waits tileH pixels' worth of ticks per count at 4 per
                            // tick. With tileH 16 and count 2 it idles for 8 ticks, showing the
                            // standing pose from frame 0.
                            sprite.measure = map.tileH;
                            sprite.pathMoveNum--;
                            if (sprite.actionIndex == 3) {
                                sprite.actionIndex = 0;
                            } else if (sprite.actionIndex == 4) {
                                sprite.actionIndex = 1;
                            } else if (sprite.actionIndex == 5) {
                                sprite.actionIndex = 2;
                            }
                            sprite.frameIndex = 0;
                        }
                        if (sprite.measure > 0) {
                            sprite.measure -= 4;
                        }
                        break;
                    case 1:
                        if (sprite.measure == 0) {
                            // A blocked step does not decrement pathMoveNum, so the sprite waits
                            // in place until the tile frees and the step count stays exact.
                            if (map.getTilePassage(sprite, 0, sprite.ROW - 1, sprite.COL) != 1 && isTileNPC(sprite, sprite.ROW - 1, sprite.COL, true) == null) {
                                sprite.measure = map.tileH;
                                sprite.ROW--;
                                sprite.SPRITE_TRAN_TYPE = BSprite.SPRITE_TRAN_NULL;
                                sprite.actionIndex = 4;
                                sprite.pathMoveNum--;
                            }
                        }
                        if (sprite.measure > 0) {
                            // Move entries need a positive speed; at 0 measure never falls and the
                            // sprite stays on this step for good.
                            sprite.y -= sprite.pathMoveSpeed;
                            sprite.measure -= sprite.pathMoveSpeed;
                        }
                        break;
                    case 2:
                        if (sprite.measure == 0) {
                            if (map.getTilePassage(sprite, 0, sprite.ROW + 1, sprite.COL) != 1 && isTileNPC(sprite, sprite.ROW + 1, sprite.COL, true) == null) {
                                sprite.measure = map.tileH;
                                sprite.ROW++;
                                sprite.SPRITE_TRAN_TYPE = BSprite.SPRITE_TRAN_NULL;
                                sprite.actionIndex = 3;
                                sprite.pathMoveNum--;
                            }
                        }
                        if (sprite.measure > 0) {
                            sprite.y += sprite.pathMoveSpeed;
                            sprite.measure -= sprite.pathMoveSpeed;
                        }
                        break;
                    case 3:
                        if (sprite.measure == 0) {
                            if (map.getTilePassage(sprite, 0, sprite.ROW, sprite.COL - 1) != 1 && isTileNPC(sprite, sprite.ROW, sprite.COL - 1, true) == null) {
                                sprite.measure = map.tileW;
                                sprite.COL--;
                                sprite.SPRITE_TRAN_TYPE = BSprite.SPRITE_TRAN_X;
                                sprite.actionIndex = 5;
                                sprite.pathMoveNum--;
                            }
                        }
                        if (sprite.measure > 0) {
                            sprite.x -= sprite.pathMoveSpeed;
                            sprite.measure -= sprite.pathMoveSpeed;
                        }
                        break;
                    case 4:
                        if (sprite.measure == 0) {
                            if (map.getTilePassage(sprite, 0, sprite.ROW, sprite.COL + 1) == 1 || isTileNPC(sprite, sprite.ROW, sprite.COL + 1, true) != null) {
                                sprite.lrType = 1;
                                sprite.measure = 0;
                                break;
                            } else {
                                sprite.measure = map.tileW;
                                sprite.COL++;
                                sprite.SPRITE_TRAN_TYPE = BSprite.SPRITE_TRAN_NULL;
                                sprite.actionIndex = 5;
                                sprite.pathMoveNum--;
                            }
                        }
                        if (sprite.measure > 0) {
                            sprite.x += sprite.pathMoveSpeed;
                            sprite.measure -= sprite.pathMoveSpeed;
                        }
                        break;
                }
                break;
        }
    }

    /** 判断点(sx,sy)是否在四个角点围成的区域内 */
    public boolean intersects(int sx, int sy, int destx1, int desty1, int destx2, int desty2, int destx3, int desty3, int destx4, int desty4) {
        boolean isInstersects = false;
        // Corners are taken as 1 top-left, 2 top-right, 3 bottom-left and 4 bottom-right. Every
        // edge is inclusive except the one checked against desty3, so a point with sy equal to
        // desty3 is outside.
        if (sx >= destx1 && sy >= desty1 && sx <= destx2 && sy >= desty2
                && sx >= destx3 && sy < desty3 && sx <= destx4 && sy <= desty4) {
            isInstersects = true;
        }
        return isInstersects;
    }

    /**
     * 判断两个矩形是否相交，sw、sh、dw、dh 为矩形右下角的坐标值而不是宽高
     */
    public boolean intersects(int sx, int sy, int sw, int sh, int dx, int dy, int dw, int dh) {
        // Edges are inclusive, so touching rectangles count: (0,0)-(10,10) and (10,10)-(20,20)
        // intersect.
        return sx <= dw && sw >= dx && sy <= dh && sh >= dy;
    }

	/**
	 * Steps the sprite one tile toward the player. It tries the main axis first, then the two side
	 * tiles, and refuses tiles that are impassable or already hold an NPC. It returns true only on
	 * frames where it moved the sprite.
	 */
	public boolean GS(Sprite sprite, int speed) {
		boolean moved = true;
		if (player.COL < sprite.COL) {
			if (sprite.measure == 0) {
				if (map.getTilePassage(sprite, 0, sprite.ROW, sprite.COL - 1) != 1
						&& isTileNPC(sprite, sprite.ROW, sprite.COL - 1, true) == null) {
					sprite.measure = map.tileW;
					sprite.COL--;
					sprite.SPRITE_TRAN_TYPE = BSprite.SPRITE_TRAN_X;
					sprite.actionIndex = 5;
					sprite.moveType = 1;// West
				} else if (map.getTilePassage(sprite, 0, sprite.ROW + 1,
						sprite.COL) != 1
						&& isTileNPC(sprite, sprite.ROW + 1, sprite.COL, true) == null) {
					sprite.measure = map.tileH;
					sprite.ROW++;
					sprite.SPRITE_TRAN_TYPE = BSprite.SPRITE_TRAN_NULL;
					sprite.actionIndex = 3;
					sprite.moveType = 4;
				} else if (map.getTilePassage(sprite, 0, sprite.ROW - 1,
						sprite.COL) != 1
						&& isTileNPC(sprite, sprite.ROW - 1, sprite.COL, true) == null) {
					sprite.measure = map.tileH;
					sprite.ROW--;
					sprite.SPRITE_TRAN_TYPE = BSprite.SPRITE_TRAN_NULL;
					sprite.actionIndex = 4;
					sprite.moveType = 3;
				}
			}
			// Every tile was blocked, so the sprite stands still facing the player. Idle poses are
			// 0, 1 and 2, matching walk poses 3, 4 and 5.
			if (sprite.measure == 0) {
				sprite.measure = 0;
				sprite.SPRITE_TRAN_TYPE = BSprite.SPRITE_TRAN_X;
				sprite.actionIndex = 2;
			}

		} else if (player.COL > (sprite.COL + 1)) {
			if (sprite.measure == 0) {
				if (map.getTilePassage(sprite, 0, sprite.ROW, sprite.COL + 1) != 1
						&& isTileNPC(sprite, sprite.ROW, sprite.COL + 1, true) == null) {
					sprite.measure = map.tileW;
					sprite.COL++;
					sprite.SPRITE_TRAN_TYPE = BSprite.SPRITE_TRAN_NULL;
					sprite.actionIndex = 5;
					sprite.moveType = 2;// East
				} else if (map.getTilePassage(sprite, 0, sprite.ROW - 1,
						sprite.COL) != 1
						&& isTileNPC(sprite, sprite.ROW - 1, sprite.COL, true) == null) {
					sprite.measure = map.tileH;
					sprite.ROW--;
					sprite.SPRITE_TRAN_TYPE = BSprite.SPRITE_TRAN_NULL;
					sprite.actionIndex = 4;
					sprite.moveType = 3;
				} else if (map.getTilePassage(sprite, 0, sprite.ROW + 1,
						sprite.COL) != 1
						&& isTileNPC(sprite, sprite.ROW + 1, sprite.COL, true) == null) {
					sprite.measure = map.tileH;
					sprite.ROW++;
					sprite.SPRITE_TRAN_TYPE = BSprite.SPRITE_TRAN_NULL;
					sprite.actionIndex = 3;
					sprite.moveType = 4;
				}
			}
			if (sprite.measure == 0) {
				sprite.measure = 0;
				sprite.SPRITE_TRAN_TYPE = BSprite.SPRITE_TRAN_NULL;
				sprite.actionIndex = 2;
			}
		} else {
			if (player.ROW < sprite.ROW) {
				if (sprite.measure == 0) {
					if (map.getTilePassage(sprite, 0, sprite.ROW - 1,
							sprite.COL) != 1
							&& isTileNPC(sprite, sprite.ROW - 1, sprite.COL, true) == null) {
						sprite.measure = map.tileH;
						sprite.ROW--;
						sprite.SPRITE_TRAN_TYPE = BSprite.SPRITE_TRAN_NULL;
						sprite.actionIndex = 4;
						sprite.moveType = 3;
					} else if (map.getTilePassage(sprite, 0, sprite.ROW,
							sprite.COL - 1) != 1
							&& isTileNPC(sprite, sprite.ROW, sprite.COL - 1, true) == null) {
						sprite.measure = map.tileW;
						sprite.COL--;
						sprite.SPRITE_TRAN_TYPE = BSprite.SPRITE_TRAN_X;
						sprite.actionIndex = 5;
						sprite.moveType = 1;// West
					} else if (map.getTilePassage(sprite, 0, sprite.ROW,
							sprite.COL + 1) != 1
							&& isTileNPC(sprite, sprite.ROW, sprite.COL + 1, true) == null) {
						sprite.measure = map.tileW;
						sprite.COL++;
						sprite.SPRITE_TRAN_TYPE = BSprite.SPRITE_TRAN_NULL;
						sprite.actionIndex = 5;
						sprite.moveType = 2;// East
					}
				}
				if (sprite.measure == 0) {
					sprite.measure = 0;

					sprite.SPRITE_TRAN_TYPE = BSprite.SPRITE_TRAN_NULL;
					sprite.actionIndex = 1;
				}

			} else {
				if (player.ROW > sprite.ROW) {
					if (sprite.measure == 0) {
						if (map.getTilePassage(sprite, 0, sprite.ROW + 1,
								sprite.COL) != 1
								&& isTileNPC(sprite, sprite.ROW + 1, sprite.COL, true) == null) {
							sprite.measure = map.tileH;
							sprite.ROW++;
							sprite.SPRITE_TRAN_TYPE = BSprite.SPRITE_TRAN_NULL;
							sprite.actionIndex = 3;
							sprite.moveType = 4;
						} else if (map.getTilePassage(sprite, 0, sprite.ROW,
								sprite.COL - 1) != 1
								&& isTileNPC(sprite, sprite.ROW, sprite.COL - 1, true) == null) {
							sprite.measure = map.tileW;
							sprite.COL--;
							sprite.SPRITE_TRAN_TYPE = BSprite.SPRITE_TRAN_X;
							sprite.actionIndex = 5;
							sprite.moveType = 1;// West
						} else if (map.getTilePassage(sprite, 0, sprite.ROW,
								sprite.COL + 1) != 1
								&& isTileNPC(sprite, sprite.ROW, sprite.COL + 1, true) == null) {
							sprite.measure = map.tileW;
							sprite.COL++;
							sprite.SPRITE_TRAN_TYPE = BSprite.SPRITE_TRAN_NULL;
							sprite.actionIndex = 5;
							sprite.moveType = 2;// East
						}
					}
					if (sprite.measure == 0) {
						sprite.measure = 0;
						sprite.SPRITE_TRAN_TYPE = BSprite.SPRITE_TRAN_NULL;
						sprite.actionIndex = 0;
					}
				}
			}
		}
		// Movement is speed pixels per call. measure counts down the rest of the tile and must hit
		// exactly 0, so tile size should be a multiple of speed.
		if (sprite.moveType == 1) {
			if (sprite.measure > 0) {
				sprite.x -= speed;
				sprite.measure -= speed;
				return moved;
			}
		} else if (sprite.moveType == 2) {
			if (sprite.measure > 0) {
				sprite.x += speed;
				sprite.measure -= speed;
				return moved;
			}
		} else if (sprite.moveType == 3) {
			if (sprite.measure > 0) {
				sprite.y -= speed;
				sprite.measure -= speed;
				return moved;
			}
		} else if (sprite.moveType == 4) {
			if (sprite.measure > 0) {
				sprite.y += speed;
				sprite.measure -= speed;
				return moved;
			}
		}
		return false;

	}

	/**
	 * Scripted walk of moveNum tiles. moveDir is 0 west, 1 east, 2 up, 3 down. moveGoTo 1 faces
	 * the way of travel and 2 faces the opposite way.
	 */
	public void MoveGoTo(Sprite sprite) {
		byte speed = sprite.moveSpeed;
		if (sprite.moveDir == 0) {
			if (sprite.measure == 0 && sprite.moveNum > 0) {
				// On a blocked tile measure stays 0 and moveNum is not used up, so the sprite
				// waits here every frame until the tile opens.
				if (map.getTilePassage(sprite, 0, sprite.ROW, sprite.COL - 1) != 1) {
					sprite.measure = map.tileW;
					sprite.COL--;
					if (sprite.moveGoTo == 1) {
						if (sprite.ani.ID != 77) {
							sprite.SPRITE_TRAN_TYPE = BSprite.SPRITE_TRAN_X;
						}
						sprite.actionIndex = 5;
					} else if (sprite.moveGoTo == 2) {
						sprite.SPRITE_TRAN_TYPE = BSprite.SPRITE_TRAN_NULL;
						sprite.actionIndex = 5;
					}
				}
			}
			if (sprite.measure > 0) {
				sprite.x -= speed;
				sprite.measure -= speed;
				if (sprite.b_ScrollMove) {
					// The camera follows only while the map is not at its left edge and the sprite
					// is left of screen centre. mapX is clamped to 0, and reaching the edge ends
					// scrolling for this walk.
					if (CCanvas.mapX < 0) {
						if (sprite.x + CCanvas.mapX < CCanvas.SCREEN_W >> 1) {
							if (CCanvas.mapX < 0) {
								CCanvas.mapX += speed;
							}

							if (CCanvas.mapX > 0) {
								CCanvas.mapX = 0;
								sprite.b_ScrollMove = false;
							}
						}
					}
					CCanvas.map.paint(CCanvas.mapX, CCanvas.mapY,
							CCanvas.ANCHOR);
				}
				if (sprite.measure == 0) {
					sprite.moveNum--;
				}
			}
		} else if (sprite.moveDir == 1) {

			if (sprite.measure == 0 && sprite.moveNum > 0) {
				if (map.getTilePassage(sprite, 0, sprite.ROW, sprite.COL + 1) != 1) {
					sprite.measure = map.tileW;
					sprite.COL++;
					if (sprite.moveGoTo == 1) {

						sprite.SPRITE_TRAN_TYPE = BSprite.SPRITE_TRAN_NULL;
						sprite.actionIndex = 5;
					} else if (sprite.moveGoTo == 2) {
						sprite.SPRITE_TRAN_TYPE = BSprite.SPRITE_TRAN_X;
						sprite.actionIndex = 5;
					}
				}
			}
			if (sprite.measure > 0) {
				sprite.x += speed;
				sprite.measure -= speed;
				if (sprite.b_ScrollMove) {
					// The right scroll limit is the map width minus the screen width, negated. For
					// example, 30 tiles of 32 px gives 960 - 480, so mapX never goes below -480.
					if (CCanvas.mapX > -(CCanvas.map.tileWSize
							* CCanvas.map.tileW - CCanvas.SCREEN_W)) {
						if (sprite.x + CCanvas.mapX > CCanvas.SCREEN_W >> 1) {
							if (CCanvas.mapX > -(CCanvas.map.tileWSize
									* CCanvas.map.tileW - CCanvas.SCREEN_W)) {
								CCanvas.mapX -= speed;
							}

						}
						if (CCanvas.mapX < -(CCanvas.map.tileWSize
								* CCanvas.map.tileW - CCanvas.SCREEN_W)) {
							CCanvas.mapX = (short) -(CCanvas.map.tileWSize
									* CCanvas.map.tileW - CCanvas.SCREEN_W);
							sprite.b_ScrollMove = false;
						}
					}
					CCanvas.map.paint(CCanvas.mapX, CCanvas.mapY,
							CCanvas.ANCHOR);
				}
				if (sprite.measure == 0) {
					sprite.moveNum--;
				}
			}
		} else if (sprite.moveDir == 2) {

			if (sprite.measure == 0 && sprite.moveNum > 0) {
				if (map.getTilePassage(sprite, 0, sprite.ROW - 1, sprite.COL) != 1) {
					sprite.measure = map.tileH;
					sprite.ROW--;
					if (sprite.moveGoTo == 1) {
						sprite.SPRITE_TRAN_TYPE = BSprite.SPRITE_TRAN_NULL;
						sprite.actionIndex = 4;
					} else if (sprite.moveGoTo == 2) {
						sprite.SPRITE_TRAN_TYPE = BSprite.SPRITE_TRAN_NULL;

						sprite.actionIndex = 3;
					}
				}
			}
			if (sprite.measure > 0) {
				sprite.y -= speed;
				sprite.measure -= speed;
				if (sprite.b_ScrollMove) {
					if (CCanvas.mapY < 0) {
						if (sprite.y + CCanvas.mapY < CCanvas.SCREEN_H >> 1) {
							if (CCanvas.mapY < 0) {
								CCanvas.mapY += speed;
							}

							if (CCanvas.mapY > 0) {
								CCanvas.mapY = 0;
								sprite.b_ScrollMove = false;
							}
						}
					}
					CCanvas.map.paint(CCanvas.mapX, CCanvas.mapY,
							CCanvas.ANCHOR);
				}
				if (sprite.measure == 0) {
					sprite.moveNum--;
				}
			}
		} else if (sprite.moveDir == 3) {

			if (sprite.measure == 0 && sprite.moveNum > 0) {
				if (map.getTilePassage(sprite, 0, sprite.ROW + 1, sprite.COL) != 1) {
					sprite.measure = map.tileH;
					sprite.ROW++;
					if (sprite.moveGoTo == 1) {
						sprite.SPRITE_TRAN_TYPE = BSprite.SPRITE_TRAN_NULL;

						sprite.actionIndex = 3;
					} else if (sprite.moveGoTo == 2) {
						sprite.SPRITE_TRAN_TYPE = BSprite.SPRITE_TRAN_NULL;
						sprite.actionIndex = 4;
					}
				}
			}
			if (sprite.measure > 0) {
				sprite.y += speed;
				sprite.measure -= speed;
				if (sprite.b_ScrollMove) {
					if (CCanvas.mapY > -(CCanvas.map.tileHSize
							* CCanvas.map.tileH - CCanvas.SCREEN_H)) {
						if (sprite.y + CCanvas.mapY > CCanvas.SCREEN_H >> 1) {
							if (CCanvas.mapY > -(CCanvas.map.tileHSize
									* CCanvas.map.tileH - CCanvas.SCREEN_H)) {
								CCanvas.mapY -= speed;
							}

						}
						if (CCanvas.mapY < -(CCanvas.map.tileHSize
								* CCanvas.map.tileH - CCanvas.SCREEN_H)) {
							CCanvas.mapY = (short) -(CCanvas.map.tileHSize
									* CCanvas.map.tileH - CCanvas.SCREEN_H);
							sprite.b_ScrollMove = false;
						}
					}
					CCanvas.map.paint(CCanvas.mapX, CCanvas.mapY,
							CCanvas.ANCHOR);
				}
				if (sprite.measure == 0) {
					sprite.moveNum--;
				}
			}
		}
		// The walk is finished. A script-driven move advances the command index and releases
		// b_Command, the walk pose falls back to its idle pose, and the normal move type is
		// restored.
		if (sprite.moveNum <= 0) {
			if (sprite.moveCommand) {
				index++;
				b_Command = false;
			}
			if (sprite.actionIndex == 3) {
				sprite.actionIndex = 0;
			} else if (sprite.actionIndex == 4) {
				sprite.actionIndex = 1;
			} else if (sprite.actionIndex == 5) {
				sprite.actionIndex = 2;
			}
			sprite.frameIndex = 0;
			sprite.moveCommand = false;
			sprite.moveGoTo = 0;
			sprite.b_ScrollMove = false;
			updataActorAI = false;
			sprite.SPRITE_MOVE_TYPE = sprite.srcMoveType;
		}
	}

	/**
	 * Starts one A* step. The logical ROW/COL jump to the target at once and the other overload
	 * then slides the pixels to catch up. If an NPC stands on the target, moveAo is cleared
	 * instead.
	 */
	public void AstarMoveGoTo(Sprite sprite, int row, int col, int size) {
		if (isTileNPC(sprite, row, col, false) == null) {
			sprite.measure = row != sprite.ROW ? map.tileH : map.tileW;
			sprite.moveAstar.pathList.removeElement(size);

			if (row < sprite.ROW && col == sprite.COL) {
				sprite.astarMoveDir = 0;

				sprite.actionIndex = 4;
				sprite.SPRITE_TRAN_TYPE = BSprite.SPRITE_TRAN_NULL;

			} else if (row > sprite.ROW && col == sprite.COL) {
				sprite.astarMoveDir = 1;
				sprite.actionIndex = 3;
				sprite.SPRITE_TRAN_TYPE = BSprite.SPRITE_TRAN_NULL;

			} else if (row == sprite.ROW && col < sprite.COL) {
				sprite.astarMoveDir = 2;
				sprite.actionIndex = 5;
				sprite.SPRITE_TRAN_TYPE = BSprite.SPRITE_TRAN_X;

			} else if (row == sprite.ROW && col > sprite.COL) {
				sprite.astarMoveDir = 3;
				sprite.actionIndex = 5;
				sprite.SPRITE_TRAN_TYPE = BSprite.SPRITE_TRAN_NULL;
			}
			// The cast to byte means row and column must fit in -128..127.
			sprite.ROW = (byte) row;
			sprite.COL = (byte) col;

		} else {
			sprite.moveAo = null;
		}
	}

	/**
	 * Advances the current A* step by speed pixels. The camera test uses ROW/COL, which already
	 * hold the target tile. After each scroll mapX/mapY are clamped between 0 and -(map size -
	 * screen size).
	 */
	public void AstarMoveGoTo(Sprite sprite, int speed) {
		switch (sprite.astarMoveDir) {
		case 0:
			if (sprite.measure > 0) {
				sprite.y -= speed;
				sprite.measure -= speed;
				if (sprite.b_ScrollMove) {
					if (sprite.ROW * map.tileH + mapY < SCREEN_H >> 1) {
						if (mapY < 0) {
							mapY += speed;
							map.paint(mapX, mapY, Graphics.TOP | Graphics.LEFT);
						}
					}
					if (mapY > 0) {
						mapY = 0;
					}
				}
			}
			break;
		case 1:
			if (sprite.measure > 0) {
				sprite.y += speed;
				sprite.measure -= speed;
				if (sprite.b_ScrollMove) {
					short h = (short) -(map.tileHSize * map.tileH - SCREEN_H);
					if (sprite.ROW * map.tileH + mapY > SCREEN_H >> 1) {
						if (mapY > h) {
							mapY -= speed;
							map.paint(mapX, mapY, Graphics.TOP | Graphics.LEFT);
						}
					}
					if (mapY < h) {
						mapY = h;
					}
				}
			}
			break;

		case 2:
			if (sprite.measure > 0) {
				sprite.x -= speed;
				sprite.measure -= speed;
				if (sprite.b_ScrollMove) {
					if (sprite.COL * map.tileW + mapX < SCREEN_W >> 1) {
						if (mapX < 0) {
							mapX += speed;
							map.paint(mapX, mapY, Graphics.TOP | Graphics.LEFT);
						}
					}
					if (mapX > 0) {
						mapX = 0;
	
					}
				}
			}
			break;
		case 3:
			if (sprite.measure > 0) {
				sprite.x += speed;
				sprite.measure -= speed;
				if (sprite.b_ScrollMove) {
					short w = (short) -(map.tileWSize * map.tileW - SCREEN_W);
					if (sprite.COL * map.tileW + mapX > SCREEN_W >> 1) {
						if (mapX > w) {
							mapX -= speed;
							map.paint(mapX, mapY, Graphics.TOP | Graphics.LEFT);
						}
					}
					if (mapX < w) {
						mapX = w;

					}
				}

			}
			break;
		}
	}
/**
 * Script record layout: five condition bytes for O and five for S, two flags, the end tile only
 * when IS_IN is set, a short command count, then per command a type byte, an argument count and
 * that many unsigned argument bytes.
 */
public void loadScript(Script script, DataInputStream in) {
		try {
			script.O_OPEN_NUM = in.readByte();
			script.O_IS_OPEN = in.readBoolean();
			script.O_VAR_NUM = in.readByte();
			script.O_VAR_TYPE = in.readByte();
			script.O_VAR_VALUE = in.readByte();

			script.S_OPEN_NUM = in.readByte();
			script.S_IS_OPEN = in.readBoolean();
			script.S_VAR_NUM = in.readByte();
			script.S_VAR_TYPE = in.readByte();
			script.S_VAR_VALUE = in.readByte();

			script.IS_PRESSED = in.readBoolean();
			script.IS_IN = in.readBoolean();
			if (script.IS_IN) {
				script.End_Row = (short) in.readUnsignedByte();
				script.End_Col = (short) in.readUnsignedByte();
			}
			int size = in.readShort();
			scriptsize = size;
			script.command = new short[size][];
			for (int i = 0; i < size; i++) {
				byte type = in.readByte();
				byte num = in.readByte();
				// Each command is stored with its type at [0] and the arguments after it. Zero
				// arguments gives a one-element array.
				script.command[i] = new short[num + 1];
				script.command[i][0] = type;
				for (int n = 1; n < num + 1; n++) {
					script.command[i][n] = (short) in.readUnsignedByte();
				}
			}
		} catch (IOException e) {
			System.out.println("ERR");
		}
	}
	public static String[] StringSplit(String separating_String,
			String separating) {
		String str;
		ArrayList arraylist = new ArrayList();
		String strArray[];// 返回的字符串集
		int s1_Start = 0;// separating_String的第一个下标
		// Pieces between separators are collected, and the text after the last separator is added
		// after the loop.
		int index = separating_String.indexOf(separating);
		int s1Length = separating_String.length();
		int s2Length = separating.length();
		while (index < s1Length) {
			if (index == -1) {
				break;
			}
			str = separating_String.substring(s1_Start, index);
			arraylist.addElement(str);
			s1_Start = index + s2Length;
			index = separating_String.indexOf(separating, s1_Start);
		}
		arraylist.addElement(separating_String.substring(s1_Start + 1
				- s2Length));
		strArray = new String[arraylist.getSize()];
		for (int n = 0; n < arraylist.getSize(); n++) {
			strArray[n] = (String) arraylist.getElement(n);
		}
		return strArray;
	}
	public static int random(int type, int m, int n) {
		if ((n <= m) | (n <= 0)) {
			return 0;
		} else {
			int result = 0;
			int toN = n;
			// The unsigned shift keeps temp non-negative, so type 0 gives m..n-1. For example,
			// m=2, n=5 gives temp % 3 + 2, which is 2, 3 or 4.
			int temp = random.nextInt() >>> 1;
			switch (type) {
			case 0:
				result = temp % (toN - m) + m;
				break;

			case 1:
				result = -temp % (toN - m) - m;
				break;

			case 2:
				int j1 = random.nextInt();
				if (j1 < 0) {
					result = j1 % (toN - m) - m;
				} else {
					result = j1 % (toN - m) + m;
				}
				break;

			case 3:
				if ((random.nextInt()) < 0) {
					result = random.nextInt() % (toN - m) - m;
				} else {
					result = random.nextInt() % (toN - m) + m;
				}
				break;
			}
			// Every type returns a non-negative value.
			if (result < 0) {
				result = -result;
			}

			return result;
		}
	}
	/**
	 * Clamps num into the range. The bounds may come in either order, so limit(12, 10, 0) gives 10
	 * and limit(-3, 0, 10) gives 0.
	 */
	public static int limit(int num, int min, int max) {
		int low = min;
		int high = max;
		if (min > max) {
			int temp = low;
			low = high;
			high = temp;
		}
		if (num > high) {
			high = high;
		} else {
			if (num < low) {
				high = low;
			} else {
				high = num;
			}
		}
		return high;
	}

	/**
	 * Loads the shop whose ID equals shopID. The file is a count byte, then per shop an ID byte, a
	 * UTF name and a UTF comma-separated item ID list.
	 */
	public void LoadShop() {
		try {
			DataInputStream in = new DataInputStream(
					DeviceManager.device.getResourceAsStream("/shop_bin.data"));
			try {
				int size = in.readUnsignedByte();
				for (int i = 0; i < size; i++) {
					byte index = (byte) in.readUnsignedByte();
					if (shopID == index) {
						shopName = in.readUTF();
						System.out.println("ShopName:" + shopName);
						String[] fields = StringSplit(in.readUTF(), ",");
						shopIndexs = new byte[fields.length];
						shopSizes = new byte[fields.length];
						for (int n = 0; n < fields.length; n++) {
							// Item IDs must fit in -128..127 for parseByte. Stock counts start at
							// 0.
							shopIndexs[n] = Byte.parseByte(fields[n]);
							shopSizes[n] = 0;
						}
						break;
					} else {
						// A non-matching shop still has its two strings read, so the stream stays
						// aligned on the next record.
						in.readUTF();
						in.readUTF();
					}
				}
				in.close();
			} catch (IOException e) {
			}
			// These run even when the file ran short or held no match. Any other exception skips
			// them and the image load.
			goodSizes = new byte[Mate.goods.getSize()];
			armSizes = new byte[Mate.arms.getSize()];
			shopImage = createImage("/shop_1");
		} catch (Exception e) {
		}
	}


    public void drawSetMusic(Graphics g) {
        g.setColor(0x181818);
        g.fillRect(0, 0, SCREEN_W, SCREEN_H);

        // All menu images and note positions load together on the first call, because only
        // musicControl is tested.
        if (musicControl == null) {
            musicControl = createImage("/music");
            musicBack = createImage("/t1");
            musicImg = new Image[2];
            musicImg[0] = createImage("/t4");
            musicImg[1] = createImage("/t5");
            okImage = createImage("/ok");
            exitImage = createImage("/exit");
            tX = new short[12];
            tY = new short[12];
            tXS = new byte[12];
            tYS = new byte[12];
            for (int i = 0; i < tX.length; i++) {
                // Bounds sit around the right and bottom edges, and notes move up and left from
                // there.
                tX[i] = (short) random(0x02, SCREEN_W - 50, SCREEN_W + 50);
                tY[i] = (short) random(0x02, SCREEN_H - 50, SCREEN_H + 50);
                tXS[i] = (byte) random(0x02, 3, 10);
                tYS[i] = (byte) random(0x02, 3, 5);
            }

            if (menuSelImage == null) {
                menuSelImage = createImage("/menu-4");
            }
        }

        int h1 = musicBack.getHeight();
        int i1 = SCREEN_H - h1;
        drawImage(g, musicBack, 0, 0, 0);
        for (int i = 0; i < tX.length; i++) {
            // Notes outside the screen are not drawn but still move, so ones starting past the
            // edge drift into view.
            if ((tX[i] >= 0) && (tX[i] <= SCREEN_W)
                    && (tY[i] >= 0) && (tY[i] <= SCREEN_H)) {
                // Even-indexed notes use the first image, odd ones the second.
                if (i % 2 == 0) {
                    drawImage(g, musicImg[0], tX[i], tY[i], ANCHOR);
                } else {
                    drawImage(g, musicImg[1], tX[i], tY[i], ANCHOR);
                }
            }
            tX[i] -= tXS[i];
            tY[i] -= tYS[i];
            // A note respawns once x reaches 0, whatever its y.
            if (tX[i] <= 0) {
                tX[i] = (short) random(0x02, SCREEN_W - 50, SCREEN_W + 50);
                tY[i] = (short) random(0x02, SCREEN_H - 30, SCREEN_H + 50);
                tXS[i] = (byte) random(0x02, 3, 10);
                tYS[i] = (byte) random(0x02, 3, 5);
            }
        }
        int curY = (SCREEN_H >> 1) - (80);
        int i2 = (SCREEN_W - musicControl.getWidth()) >> 1;
        try {
            // imgSound must already hold at least two slots. Any exception in this block skips
            // both the icon and the tap check without notice.
            if (imgSound[0] == null)
                imgSound[0] = Image.createImage("/soundOn.png");
            if (imgSound[1] == null)
                imgSound[1] = Image.createImage("/soundOff.png");
            // When SoundOnOff is false the soundOn image is shown.
            if (!SoundOnOff)
                g.drawImage(imgSound[0], (SCREEN_W >> 1), (SCREEN_H >> 1), Graphics.HCENTER | Graphics.VCENTER);
            else
                g.drawImage(imgSound[1], (SCREEN_W >> 1), (SCREEN_H >> 1), Graphics.HCENTER | Graphics.VCENTER);

            // touching the sound icon toggles it
            if (this.PressedPoi(195, 115, 89, 91)) {
                // This box spans x 195..284 and y 115..206, centred near (240, 160), where the
                // icon is drawn on a 480x320 screen.
                MykeyPressed(-5);
            }
        } catch (Exception e) {
        }

        int i3 = curY + 70;

        g.setColor(-1);
        drawExitImage(true);
    }

    public void UseGood(Role role, Good good) {
        if (good.lifeHuFuJI > 0) {
            // Percentage heal taken from max life. Example: life 800 and lifeHuFuJI 25 add 200.
            role.lifeValue += role.life * good.lifeHuFuJI / 100;
        }
        role.lifeValue += good.lifeHuFuV;
        // Clamp after both the percent and the flat bonus, so their sum never exceeds max life.
        if (role.lifeValue > role.life)
            role.lifeValue = role.life;
        int value;
        // Twenty percent of max life. Example: life 500 gives 100. Only above this is the sprite
        // reset to action 0, frame 0.
        value = role.life * 2 / 10;
        if (role.lifeValue > value) {
            role.sprite.actionIndex = 0;
            role.sprite.srcActIndex = 0;
            role.sprite.frameIndex = 0;
        }
        // Scales current life to a 0..50 bar. Multiplying by 1000 first keeps the integer division
        // from dropping to 0. Example: lifeValue 300, life 1200 gives 300*1000/1200 = 250, then
        // 250*50/1000 = 12.
        role.drawLifeValue = (short) (role.lifeValue * 1000 / role.life * 50 / 1000);
        if (good.mpHuFuJI > 0) {
            role.mpValue += role.mp * good.mpHuFuJI / 100;
        }
        role.mpValue += good.mpHuFuV;
        if (role.mpValue > role.mp)
            role.mpValue = role.mp;
        // Same 0..50 bar scaling as for life, applied to mp.
        role.drawmpValue = (short) (role.mpValue * 1000 / role.mp * 50 / 1000);

        // Revive also resets the sprite, whatever the life threshold above decided.
        if (good.isFuH) {//使用的是复活药
            role.isLive = true;
            role.sprite.actionIndex = 0;
            role.sprite.srcActIndex = 0;
            role.sprite.frameIndex = 0;
        }
    }

    /**
     * Field-by-field copy. Object-typed fields are assigned by reference, so the copy shares them
     * with the source.
     */
    public static Monster MonsterCopy(Monster mon) {
        Monster monster = new Monster();
        monster.id = mon.id;
        monster.name = mon.name;
        monster.s_ID = mon.s_ID;
        monster.sex = mon.sex;
        monster.info = mon.info;
        monster.level = mon.level;
        monster.pAttU = mon.pAttU;
        monster.pAttD = mon.pAttD;
        monster.fAttU = mon.fAttU;
        monster.fAttD = mon.fAttD;
        monster.pf = mon.pf;
        monster.sPi = mon.sPi;
        monster.bJi = mon.bJi;
        monster.sJi = mon.sJi;
        monster.sPiAdd = mon.sPiAdd;
        monster.bJiAdd = mon.bJiAdd;
        monster.life = mon.life;
        monster.bi = mon.bi;
        monster.jin = mon.jin;
        monster.mu = mon.mu;
        monster.say = mon.say;
        monster.sayJili = mon.sayJili;
        monster.saySiji = mon.saySiji;
        monster.skill = mon.skill;
        monster.mp = mon.mp;
        monster.du = mon.du;
        monster.ma = mon.ma;
        monster.good = mon.good;
        monster.arm = mon.arm;
        monster.exp = mon.exp;
        monster.money = mon.money;
        monster.ff = mon.ff;
        monster.miji = mon.miji;
        monster.tu = mon.tu;
        monster.su = mon.su;
        monster.py = mon.py;
        monster.hou = mon.hou;

        monster.lifeValue = mon.lifeValue;
        monster.mpValue = mon.mpValue;
        monster.mijiValue = mon.mijiValue;

        monster.sprite = mon.sprite;

        monster.skills = mon.skills;
        monster.attSkills = mon.attSkills;

        monster.skillJi = mon.skillJi;
        monster.goodJi = mon.goodJi;
        monster.musicID = mon.musicID;
        System.out.println("GoodJI:" + (int) monster.goodJi);
        monster.armJi = mon.armJi;
        System.out.println("ArmJI:" + (int) monster.armJi);
        monster.isTran = mon.isTran;
        return monster;

    }

    public void JianTou(Graphics g, int x, int y, int code) {
        try {
            if (JianTou == null)
                JianTou = Image.createImage("/selarr.png");

            if (ActionJianTou < 100)
                ActionJianTou++;
            else
                ActionJianTou = 0;
            // The arrow image holds three frames side by side. ActionJianTou % 15 / 5 shows each
            // frame for 5 ticks. Example: 37 % 15 = 7, 7 / 5 = 1, so the second frame is shown.
            g.drawRegion(JianTou, JianTou.getWidth() / 3 * (ActionJianTou % 15 / 5), 0, JianTou.getWidth() / 3, JianTou.getHeight(), code, x, y, 0);
            // code is also the drawRegion transform. Taps on a 40x40 box centred on (x, y) send -3
            // for transform 0 and -4 for transform 2.
            if (code == 0) {
                if (PressedPoi(x - 20, y - 20, 40, 40))
                    MykeyPressed(-3);
            } else if (code == 2) {
                if (PressedPoi(x - 20, y - 20, 40, 40))
                    MykeyPressed(-4);
            }

        } catch (Exception e) {
        }
    }

    public void DrawTouchMap(Graphics g, int state) {
        switch (state) {
            case 0:
                try {
                    if (bt0 == null)
                        bt0 = Image.createImage("/bt0.png");

                    // Slots 4..8 of bt hold bt4..bt8.
                    for (int i = 4; i < 9; i++) {
                        if (CCanvas.bt[i] == null)
                            CCanvas.bt[i] = Image.createImage("/bt"
                                    + i + ".png");
                    }
                    g.setClip(0, 0, SCREEN_W, SCREEN_H);

                    Mokey.drawMokey(g);
                    // Only one direction highlight is drawn. The first pressed flag in index order
                    // 0..3 wins.
                    if (CCanvas.dirpressed[0])
                        g.drawImage(CCanvas.bt[4], Mokey.jux - 6 + 46 - 6, Mokey.gameHeight - 5 - Mokey.imgtuodong.getHeight() - Mokey.juy + 3, 0);
                    else if (CCanvas.dirpressed[1])
                        g.drawImage(CCanvas.bt[5], Mokey.jux - 5 + 45 - 6, Mokey.gameHeight - 6 - Mokey.imgtuodong.getHeight() - Mokey.juy + 6 + 69, 0);
                    else if (CCanvas.dirpressed[2])
                        g.drawImage(CCanvas.bt[6], Mokey.jux - 6 + 10 - 6, Mokey.gameHeight - 6 - Mokey.imgtuodong.getHeight() - Mokey.juy + 6 + 35, 0);
                    else if (CCanvas.dirpressed[3])
                        g.drawImage(CCanvas.bt[7], Mokey.jux - 6 + 80 - 6, Mokey.gameHeight - 6 - Mokey.imgtuodong.getHeight() - Mokey.juy + 6 + 35, 0);

                    if (gameStatus == GS_PLAYING) {
                        IsTouch = 2;
                    } else {
                        IsTouch = 1;
                    }
                } catch (Exception e2) {

                }
                break;
            case 1:
                try {
                    // bt[1] holds bt3.png and is used only to place the button. Its bottom sits
                    // one button height above the screen bottom, leaving room for the case 2
                    // button.
                    if (bt[1] == null)
                        bt[1] = Image.createImage("/bt3.png");

                    if (ButtonBack == null) {
                        ButtonBack = new MyButton("bt3.png", "bt3_1.png"
                                , SCREEN_W - bt[1].getWidth(), SCREEN_H - bt[1].getHeight() * 2);
                    }
                    ButtonBack.paint(g);
                    if (ButtonBack.response) {
                        softleft = softright = false;
                        // The response is cleared before acting, so one press is handled once.
                        ButtonBack.Setresponse();
                        // Back closes the topmost open panel in the order SUI, LUI, exit confirm.
                        // Only when none is open does it send -7.
                        if (gameStatus == GS_BATTLE) {//系统菜单
                            if (drawSUI) {
                                drawSUI = false;
                            } else if (drawLUI) {
                                drawLUI = false;
                            }
                            //退出确认面板
                            else if (drawIsOk) {
                                drawIsOk = false;
                            } else {
                                MykeyPressed(-7);
                            }
                        } else {
                            MykeyPressed(-7);
                        }
                    }
                } catch (Exception e2) {
                }
                break;
            case 2:
                try {
                    if (bt[2] == null)
                        bt[2] = Image.createImage("/bt2.png");

                    if (ButtonTrue == null) {
                        ButtonTrue = new MyButton("bt2.png", "bt2_1.png"
                                , SCREEN_W - bt[2].getWidth(), SCREEN_H - bt[2].getHeight());
                    }
                    ButtonTrue.paint(g);
                    if (ButtonTrue.response) {
                        softleft = softright = false;
                        ButtonTrue.Setresponse();
                        MykeyPressed(-6);
                    }
                } catch (Exception e2) {
                }
                break;
        }
    }

    public void DrawImgMenu(Graphics g) {

    }

    public void DrawImgState(Graphics g, int tishi) {
        try {
            if (img_State == null)
                img_State = Image.createImage("/state.png");
            if (img_shop == null)
                img_shop = Image.createImage("/shop.png");

            if (ButtonState == null) {
                ButtonState = new MyButton("state.png", "state_1.png"
                        , SCREEN_W - img_State.getWidth() - img_shop.getWidth(), 5);
            }
            ButtonState.paint(g);

            if (ButtonShop == null) {
                ButtonShop = new MyButton("shop.png", "shop_2.png"
                        , SCREEN_W - img_shop.getWidth(), -5);
            }
            // This is handled even when the shop button is not painted (tishi not 0).
            if (ButtonState.response) {
                ButtonState.Setresponse();
                if (gameStatus == GS_BATTLE) {
                    drawSystemMenu = true;
                } else
                    MykeyPressed(-7);
            }
            if (tishi == 0) {
                ButtonShop.paint(g);
                if (ButtonShop.response) {
                    // The response is not cleared here, so the press stays pending and opens the
                    // shop once both panels are closed.
                    if (drawLUI || drawHelp) {

                    } else {
                        ButtonShop.Setresponse();
                        // Stores the status in effect before switching to 14.
                        TempState = gameStatus;
                        gameStatus = GS_GAMESHOP;
                    }
                }
            }
        } catch (Exception e2) {

        }
    }

    /**
     * Four white copies offset by one pixel form an outline. The black text must be drawn last to
     * sit on top, and the colour is left black.
     */
    public static void fontSide(String str, int x, int y, int gg, Graphics g) {
        g.setColor(0xFFFFFF);
        g.drawString(str, x - 1, y, gg);
        g.drawString(str, x + 1, y, gg);
        g.drawString(str, x, y - 1, gg);
        g.drawString(str, x, y + 1, gg);
        g.setColor(0, 0, 0);
        g.drawString(str, x, y, gg);
    }

    /**
     * A failing load stops the remaining ones, and images already loaded stay set.
     */
    public void initLB() {
        try {
            img_lb1 = Image.createImage("/lb1.png");
            img_lb2 = Image.createImage("/lb2.png");
            img_lb3 = Image.createImage("/lb3.png");

            img_tc = Image.createImage("/tc.png");

            img_lingqu = Image.createImage("/lingqu.png");

            img_x = Image.createImage("/x.png");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	
	/**
	 * Called once per frame, and does both drawing and touch handling for every shop screen.
	 * ShopState picks the screen: 0 is the hub, 1 is buying essence (精华) for money, 2 is spending
	 * essence on items, 3 picks a gold shop, and 4 runs that shop. Images load the first time they
	 * are found null. A load that throws is swallowed, so that image stays null and is tried again
	 * next frame.
	 */
	public void drawGameShop(Graphics g){
		
		
		
		try{
			if (ShopWZ[0] == null) {
				ShopWZ[0] = Image.createImage("/Shop/BuyJHWZ.png");
			}
			if (ShopWZ[1] == null) {
				ShopWZ[1] = Image.createImage("/Shop/JHShop.png");
			}
			if (ShopWZ[2] == null) {
				ShopWZ[2] = Image.createImage("/Shop/MoneyShop.png");
			}
			
			if (isDrawTiShi == null) {
				isDrawTiShi = Image.createImage("/Shop/ButtonTiShi.png");
			}
			
			if (ShopInformation == null) {
				ShopInformation = Image.createImage("/Shop/ShopInformation.png");
			}
			
			if (ButtonShop1 == null) {
				ButtonShop1 = Image.createImage("/Shop/buttonShop.png");
			}
			if (HaveMoney == null) {
				HaveMoney = Image.createImage("/Shop/havemoney.png");
			}
			
			if (HaveRelive == null) {
				HaveRelive = Image.createImage("/Shop/haverelive.png");
			}
			
			if (HaveJH == null) {
				HaveJH = Image.createImage("/Shop/haveJH.png");
			}
			
			if (ShopNum == null) {
				ShopNum = Image.createImage("/Shop/num.png");
			}
			
		    if (ShopBg == null) {
				ShopBg = Image.createImage("/Shop/shopBg.png");
			}
		    if (ShopBgIcon[0] == null) {
		    	ShopBgIcon[0] = Image.createImage("/Shop/Shop.png");
		    }
		    if (ShopBgIcon[1] == null) {
		    	ShopBgIcon[1] = Image.createImage("/Shop/BuyJH.png");
		    }
		    if (ShopBgIcon[2] == null) {
		    	ShopBgIcon[2] = Image.createImage("/Shop/ShopJH.png");
		    }
			
			 for (int i = 0; i < 4; i++) {
				 if (BuyJH[i] == null) {
					 BuyJH[i] = Image.createImage("/Shop/BuyJH/"+i+".png");
				 }
				 if (JHShop[i] == null) {
					 JHShop[i] = Image.createImage("/Shop/JHShop/"+i+".png");
				 }
				 if (MoneyShop[i] == null) {
					 MoneyShop[i] = Image.createImage("/Shop/MoneyShop/"+i+".png");
				 }
			}
		    if (ShopBgTitle[0] == null) {
		    	ShopBgTitle[0] = Image.createImage("/Shop/BuyJH/BuyJH.png");
		    }
		    
		    if (ShopBgTitle[1] == null) {
		    	ShopBgTitle[1] = Image.createImage("/Shop/JHShop/JHShop.png");
		    }
		    
		    if (ShopBgTitle[2] == null) {
		    	ShopBgTitle[2] = Image.createImage("/Shop/MoneyShop/MoneyShop.png");
		    }
		    if (bt[1] == null) {
		    	bt[1] = Image.createImage("/bt3.png");
		    }
		    if (bt[2] == null) {
		    	bt[2] = Image.createImage("/bt2.png");
		    }
		    
		    // Runs 0 to 101 and then wraps to 0, a 102-frame cycle advanced once per frame while
		    // the shop is drawn.
		    if (cartton<101) {
				cartton++;
			}else {
				cartton=0;
			}
			
			

		}catch(Exception e){}
		
		
		
		g.drawImage(ShopBg, 0, 0, 0);
		if (ShopState == 0) {
			
			short shopIconX = (short) (SCREEN_W>>1), shopIconY = 0;
			g.drawImage(ShopBgIcon[0], shopIconX, shopIconY, Graphics.HCENTER|Graphics.TOP);
			
			//P1系列按钮
			int pos[][] = {
					{67,60},
					{186,105},
					{303,60}
			};
			
			// A tap inside a 110x110 box from pos selects that tab. Exactly one of the three tab
			// flags is left true, and taps are ignored while the info panel is open.
			for (int i = 0; i < 3; i++) {
				if (!isDrawInformation&&PressedPoi(pos[i][0], pos[i][1], 110, 110)) {
					Choice = i+1;
					switch (Choice) {
					case 1:
						IsMoneyShop = false;
						IsJHShop= false;
						IsBuyJH = true;
						break;
					case 2:
						IsMoneyShop = false;
						IsBuyJH = false;
						IsJHShop= true;
						break;
					case 3:
						IsJHShop= false;
						IsBuyJH = false;
						IsMoneyShop = true;
						break;
					default:
						break;
					}
				}
			}
			// Choice 0 means nothing is chosen yet. Otherwise Choice-1 indexes the 3 hub images.
			if (Choice > 0) {
				g.drawImage(ShopWZ[Choice-1], SCREEN_W>>1, 249, Graphics.HCENTER|Graphics.TOP);
			}
			// Press animation: the counter for the selected tile rises 1 per frame to 3 and holds
			// there. Every other tile's counter goes back to 0. The counter picks one of 4 frame
			// images and also nudges y down, here 60, 62, 64 and 65. These counters must stay
			// within 0..3 because they index 4-entry arrays.
			if (IsBuyJH) {
				if (pressedBuyJH<3) {
					pressedBuyJH++;
				}
			}else {
				pressedBuyJH=0;
			}
			if (IsJHShop) {
				if (pressedJHShop<3) {
					pressedJHShop++;
				}
			}else {
				pressedJHShop=0;
			}
			if (IsMoneyShop) {
				if (preesedMoneyShop<3) {
					preesedMoneyShop++;
					
				}
			}else {
				preesedMoneyShop=0;
			}
			
			//购买精华按钮
			if (pressedBuyJH == 0) {
				g.drawImage(BuyJH[pressedBuyJH], 67, 60, 0);
			}else if (pressedBuyJH == 1) {
				g.drawImage(BuyJH[pressedBuyJH], 67, 62, 0);
			}else if (pressedBuyJH == 2) {
				g.drawImage(BuyJH[pressedBuyJH], 67, 64, 0);
			}else if (pressedBuyJH == 3) {
				g.drawImage(BuyJH[pressedBuyJH], 67, 65, 0);
			}
			//JINGHUA
			if (pressedJHShop == 0) {
				g.drawImage(JHShop[pressedJHShop], 186, 105, 0);
			}else if (pressedJHShop == 1) {
				g.drawImage(JHShop[pressedJHShop], 186, 106, 0);
			}else if (pressedJHShop == 2) {
				g.drawImage(JHShop[pressedJHShop], 186, 107, 0);
			}else if (pressedJHShop == 3) {
				g.drawImage(JHShop[pressedJHShop], 186, 108, 0);
			}
			//流星商城按钮
			if (preesedMoneyShop == 0) {
				g.drawImage(MoneyShop[preesedMoneyShop], 303, 60, 0);
			}else if (preesedMoneyShop == 1) {
				g.drawImage(MoneyShop[preesedMoneyShop], 303, 61, 0);
			}else if (preesedMoneyShop == 2) {
				g.drawImage(MoneyShop[preesedMoneyShop], 303, 62, 0);
			}else if (preesedMoneyShop == 3) {
				g.drawImage(MoneyShop[preesedMoneyShop], 303, 63, 0);
			}
			
			if (Choice-1>=0) {
				g.drawImage(ShopBgTitle[Choice-1], SCREEN_W>>1, 211, Graphics.HCENTER|Graphics.TOP);
			}
			
			// 进入所选的子商店界面
			if(!isDrawInformation&&PressedPoi(0, SCREEN_H-60, 60, 60)){
				// The bottom-left 60x60 corner is confirm and the bottom-right one is back,
				// matching the bt images drawn there. Entering a screen presets Choice and the
				// flag of one tile, so that tile shows selected at once. For example, screen 1
				// opens on Choice 2 with IsFourYuanJH set.
				switch (Choice) {
				case 1:
					
					ShopState = 1;
					pressedBuyJH = 0;
					Choice = 2;
					IsMoneyShop = false;
					IsJHShop= false;
					IsBuyJH = false;
					IsFourYuanJH = true;
					break;
				case 2:
					
					ShopState = 2;
					pressedJHShop = 0;
					Choice = 3;
					IsMoneyShop = false;
					IsJHShop= false;
					IsBuyJH = true;
					IsBuyUpThreeDJ = true;
					break;
				// Falls through into default, which only breaks.
				case 3://这里进行流星商城
					Choice =2;
					IsWeaponEquipment = true;
					IsMoneyShop = false;
					IsJHShop= false;
					IsBuyJH = false;
					ShopState = 3;
				default:
					break;
				}
			}else if (!isDrawInformation&&PressedPoi(SCREEN_W-60, SCREEN_H-60, 60, 60)){
				// Leaving the hub restores the game status saved in TempState.
				gameStatus = (byte) TempState;
				if (ButtonSure != null) {
					ButtonSure.setOncePressed();
				}
			}
		}else if (ShopState == 1) {
			try{
				

				for (int i = 0; i < 4; i++) {
					 if (TwoYuanJH[i] == null) {
						 TwoYuanJH[i] = Image.createImage("/Shop/BuyJH/2YuanJH/"+i+".png");
					 }
					 if (FourYuanJH[i] == null) {
						 FourYuanJH[i] = Image.createImage("/Shop/BuyJH/4YuanJH/"+i+".png");
					 }
					 if (SixYuanJH[i] == null) {
						 SixYuanJH[i] = Image.createImage("/Shop/BuyJH/6YuanJH/"+i+".png");
					 }
					 if (EightYuanJH[i] == null) {
						 EightYuanJH[i] = Image.createImage("/Shop/BuyJH/8YuanJH/"+i+".png");
					 }
					 if (JHShopTitle[i] == null) {
						 JHShopTitle[i] = Image.createImage("/Shop/BuyJH/JH"+i+".png");
					 }
					 if (JHShopExplain[i] == null) {
						 JHShopExplain[i] = Image.createImage("/Shop/BuyJH/JHWZ"+i+".png");
					 }
					
				}
			}catch(Exception e){}
			//ShopBgIcon
			short shopIconX = (short) (SCREEN_W>>1), shopIconY = 0;
			g.drawImage(ShopBgIcon[1], shopIconX, shopIconY, Graphics.HCENTER|Graphics.TOP);

			//p2系列按钮
			int posJH[][] = {
				{53,49},
				{132,105},
				{238,105},
				{317,49}
			};
			
			for (int i = 0; i < 4; i++) {
				if (!isDrawInformation&&PressedPoi(posJH[i][0], posJH[i][1], 110, 110)) {
					Choice = i+1;
					switch (Choice) {
					case 1:
						IsFourYuanJH = false;
						IsSixYuanJH = false;
						IsEightYuanJH = false;
						IsTwoYuanJH = true;
						break;
					case 2:
						IsTwoYuanJH = false;
						IsSixYuanJH = false;
						IsEightYuanJH = false;
						IsFourYuanJH = true;
						break;
					case 3:
						IsFourYuanJH = false;
						IsTwoYuanJH = false;
						IsEightYuanJH = false;
						
						IsSixYuanJH = true;
						break;
					case 4:
						IsFourYuanJH = false;
						IsSixYuanJH = false;
						IsTwoYuanJH = false;
						IsEightYuanJH = true;
						break;
						
					default:
						break;
					}
				}
			}
			if (IsTwoYuanJH) {
				if (pressedTwoYuanJH<3) {
					pressedTwoYuanJH++;
				}
			}else {
				pressedTwoYuanJH=0;
			}
			if (IsFourYuanJH) {
				if (pressedFourYuanJH<3) {
					pressedFourYuanJH++;
				}
			}else {
				pressedFourYuanJH=0;
			}
			if (IsSixYuanJH) {
				if (pressedSixYuanJH<3) {
					pressedSixYuanJH++;
				}
			}else {
				pressedSixYuanJH=0;
			}
			
			if (IsEightYuanJH) {
				if (pressedEightYuanJH<3) {
					pressedEightYuanJH++;
				}
			}else {
				pressedEightYuanJH=0;
			}
			
			
			if (pressedTwoYuanJH == 0) {
				g.drawImage(TwoYuanJH[pressedTwoYuanJH], 53, 49, 0);
			}else if (pressedTwoYuanJH == 1) {
				g.drawImage(TwoYuanJH[pressedTwoYuanJH], 53, 50, 0);
			}else if (pressedTwoYuanJH == 2) {
				g.drawImage(TwoYuanJH[pressedTwoYuanJH], 53, 51, 0);
			}else if (pressedTwoYuanJH == 3) {
				g.drawImage(TwoYuanJH[pressedTwoYuanJH], 53, 52, 0);
			}
			if (pressedFourYuanJH == 0) {
				g.drawImage(FourYuanJH[pressedFourYuanJH], 132, 105, 0);
			}else if (pressedFourYuanJH == 1) {
				g.drawImage(FourYuanJH[pressedFourYuanJH], 132, 106, 0);
			}else if (pressedFourYuanJH == 2) {
				g.drawImage(FourYuanJH[pressedFourYuanJH], 132, 107, 0);
			}else if (pressedFourYuanJH == 3) {
				g.drawImage(FourYuanJH[pressedFourYuanJH], 132, 108, 0);
			}
			
			if (pressedSixYuanJH == 0) {
				g.drawImage(SixYuanJH[pressedSixYuanJH], 238, 105, 0);
			}else if (pressedSixYuanJH == 1) {
				g.drawImage(SixYuanJH[pressedSixYuanJH], 238, 106, 0);
			}else if (pressedSixYuanJH == 2) {
				g.drawImage(SixYuanJH[pressedSixYuanJH], 238, 107, 0);
			}else if (pressedSixYuanJH == 3) {
				g.drawImage(SixYuanJH[pressedSixYuanJH], 238, 108, 0);
			}
			if (pressedEightYuanJH == 0) {
				g.drawImage(EightYuanJH[pressedEightYuanJH], 317, 49, 0);
			}else if (pressedEightYuanJH == 1) {
				g.drawImage(EightYuanJH[pressedEightYuanJH], 317, 50, 0);
			}else if (pressedEightYuanJH == 2) {
				g.drawImage(EightYuanJH[pressedEightYuanJH], 317, 51, 0);
			}else if (pressedEightYuanJH == 3) {
				g.drawImage(EightYuanJH[pressedEightYuanJH], 317, 52, 0);
			}
			
			
			if (Choice-1>=0) {
				g.drawImage(JHShopTitle[Choice-1], SCREEN_W>>1, 211, Graphics.HCENTER|Graphics.TOP);
				g.drawImage(JHShopExplain[Choice-1], SCREEN_W>>1, 249, Graphics.HCENTER|Graphics.TOP);
				
				
			}
			
			g.drawImage(img_lb3, 480-img_lb3.getWidth(), 0,0);
			
			// l runs 1 to 18 and wraps, and k steps up at l = 6, 12 and 18, so once every 6
			// frames. When k reaches 4, nothing is drawn and k drops back to 0 in the same frame.
			// That gives a 24-frame cycle: img_lb3 alone, then img_lb2, img_lb1 and img_lb2 over
			// it for 6 frames each.
			l++;
			if (l%6==0) {
				k++;
			}
			if (l>=18) {
				l =0;
			}
			switch (k) {
			case 1:
				g.drawImage(img_lb2, 480-img_lb2.getWidth(), 0,0);
				break;
				
			case 2:
				g.drawImage(img_lb1, 480-img_lb1.getWidth(), 0,0);
				break;
			case 3:
				g.drawImage(img_lb2, 480-img_lb2.getWidth(), 0,0);
				break;
			}
			if (k>3) {
				k = 0;
			}
			if (isDialog) {
				// The dialog is centred on a fixed 480x320 area. The claim button sits at +28,+130
				// and the close mark at +270,+8 from the dialog's top-left corner.
				g.drawImage(img_tc, (480-img_tc.getWidth())/2, (320-img_tc.getHeight())/2, 0);
				g.drawImage(img_lingqu, (480-img_tc.getWidth())/2+28, (320-img_tc.getHeight())/2+130, 0);
				g.drawImage(img_x, (480-img_tc.getWidth())/2+270, (320-img_tc.getHeight())/2+8, 0);
			}
			
			//购买所选的精华
			if(!isDrawInformation&&PressedPoi(0, SCREEN_H-60, 60, 60)){
				// smsID is set to the pay point, 1 to 4, before buy is called, so it already holds
				// that number while buy runs. The first argument is the item label and the second
				// the price text.
				switch (Choice) {
				
				case 1:
					IsFourYuanJH = false;
					IsSixYuanJH = false;
					IsEightYuanJH = false;
					IsTwoYuanJH = true;
					smsID = 1;
					MainMIDlet.instance.buy(str1,str_GamePay1);
					break;
				case 2:
					IsTwoYuanJH = false;
					IsSixYuanJH = false;
					IsEightYuanJH = false;
					IsFourYuanJH = true;
					smsID = 2;
					MainMIDlet.instance.buy(str2,str_GamePay2);
					break;
				case 3:
					IsFourYuanJH = false;
					IsTwoYuanJH = false;
					IsEightYuanJH = false;
					IsSixYuanJH = true;
					smsID = 3;
					MainMIDlet.instance.buy(str3,str_GamePay3);
					break;
				case 4:
					IsFourYuanJH = false;
					IsSixYuanJH = false;
					IsTwoYuanJH = false;
					IsEightYuanJH = true;
					smsID = 4;
					MainMIDlet.instance.buy(str3,str_GamePay3);
					break;
				default:
					break;
				}
			}
			// Back returns to the hub with its first tab preselected.
			if(!isDrawInformation&&PressedPoi(SCREEN_W-60, SCREEN_H-60, 60, 60)){
				ShopState = 0;
				Choice = 1;
				IsFourYuanJH = false;
				IsSixYuanJH = false;
				IsTwoYuanJH = false;
				IsEightYuanJH = false;
				IsBuyJH = true;
				
			}
			
			
		}else if (ShopState == 2) {
			try{
				
				if (LevelUp == null) {
					LevelUp = Image.createImage("/Shop/JHShop/LevelUp.png");
				}
				
				if (SuccessBuy == null) {
					SuccessBuy = Image.createImage("/Shop/successbuy.png");
				}
				
				if (FailBuy == null) {
					FailBuy = Image.createImage("/Shop/failbuy.png");
				}
				
				if (OverBuy == null) {
					OverBuy = Image.createImage("/Shop/OverBuy.png");
				}
				
				if (DJUpThreeTiShi == null) {
					DJUpThreeTiShi = Image.createImage("/Shop/UpThreeTiShi.png");
				}
				 for (int i = 0; i < 4; i++) {
					 if (BuyReliveDJ[i] == null) {
						 BuyReliveDJ[i] = Image.createImage("/Shop/JHShop/BuyReliveDJ/"+i+".png");
					 }
					 if (BuyMoneyDJ[i] == null) {
						 BuyMoneyDJ[i] = Image.createImage("/Shop/JHShop/BuyMoneyDJ/"+i+".png");
					 }
					 if (BuyUpThreeDJ[i] == null) {
						 BuyUpThreeDJ[i] = Image.createImage("/Shop/JHShop/BuyUpThreeDJ/"+i+".png");
					 }
					 if (BuyDoubleExpDJ[i] == null) {
						 BuyDoubleExpDJ[i] = Image.createImage("/Shop/JHShop/BuyDoubleExpDJ/"+i+".png");
					 }
					 if (BuyFlyDJ[i] == null) {
						 BuyFlyDJ[i] = Image.createImage("/Shop/JHShop/BuyFlyDJ/"+i+".png");
					 }
					 if (BuySave[i] == null) {
						 BuySave[i] = Image.createImage("/Shop/JHShop/SaveDJ/"+i+".png");
					 }
					 if (BuyJS[i] == null) {
						 BuyJS[i] = Image.createImage("/Shop/JHShop/BuyJS/"+i+".png");
					 }
					
				}
				 
				 for (int i = 0; i < 7; i++) {
					 if (DJShopTitle[i] == null) {
						 DJShopTitle[i] = Image.createImage("/Shop/JHShop/DJ"+i+".png");
					 }
					 if (DJShopExplain[i] == null) {
						 DJShopExplain[i] = Image.createImage("/Shop/JHShop/DJWZ"+i+".png");
					 }
					
				}
				
				
			}catch(Exception e){}
			//ShopBgIcon
			short shopIconX = (short) (SCREEN_W>>1), shopIconY = 0;
			g.drawImage(ShopBgIcon[2], shopIconX, shopIconY, Graphics.HCENTER|Graphics.TOP);
			
			
			
			//p3系列按钮
			int posDJ[][] = {
					{132,84},
					{416,124},
					{65,125},
					{129,151},
					{329,151},
					{351,84},
					{229,151}
				};
				
				for (int i = 0; i < 7; i++) {
					// Item shop hit tests call Mokey.mob with the pointer position, the centre and
					// 35, not the 110x110 boxes used by the other screens. Index i+1 becomes
					// Choice, and it must match the case numbers of the purchase switch below.
					if (!isDrawInformation&&Mokey.mob(getX(), getY(),posDJ[i][0], posDJ[i][1], 35)) {
						Choice = i+1;
						switch (Choice) {
						case 1:
							IsBuyMoneyDJ = false;
							IsBuyUpThreeDJ = false;
							IsBuyDoubleExpDJ = false;
							IsBuySaveDJ = false;
							IsBuyJSDJ = false;
							IsBuyFlyDJ = false;
							IsBuyReliveDJ = true;
							break;
						case 2:
							IsBuyReliveDJ = false;
							IsBuyUpThreeDJ = false;
							IsBuyDoubleExpDJ = false;
							IsBuySaveDJ = false;
							IsBuyJSDJ = false;
							IsBuyFlyDJ = false;
							IsBuyMoneyDJ = true;
							break;
						case 3:
							IsBuyMoneyDJ = false;
							IsBuyReliveDJ = false;
							IsBuyDoubleExpDJ = false;
							IsBuySaveDJ = false;
							IsBuyJSDJ = false;
							IsBuyFlyDJ = false;
							IsBuyUpThreeDJ = true;
							break;
						case 4:
							IsBuyMoneyDJ = false;
							IsBuyUpThreeDJ = false;
							IsBuyReliveDJ = false;
							IsBuySaveDJ = false;
							IsBuyJSDJ = false;
							IsBuyFlyDJ = false;
							IsBuyDoubleExpDJ = true;
							break;
						case 5:
							IsBuyMoneyDJ = false;
							IsBuyUpThreeDJ = false;
							IsBuyReliveDJ = false;
							IsBuyDoubleExpDJ = false;
							IsBuyJSDJ = false;
							IsBuyFlyDJ = false;
							IsBuySaveDJ = true;
							break;
						case 6:
							IsBuyMoneyDJ = false;
							IsBuyUpThreeDJ = false;
							IsBuyReliveDJ = false;
							IsBuyDoubleExpDJ = false;
							IsBuySaveDJ = false;
							IsBuyFlyDJ = false;
							IsBuyJSDJ = true;
							break;
						case 7:
							IsBuySaveDJ = false;
							IsBuyJSDJ = false;
							IsBuyMoneyDJ = false;
							IsBuyUpThreeDJ = false;
							IsBuyDoubleExpDJ = false;
							IsBuyReliveDJ = false;
							IsBuyFlyDJ = true;
							break;
							
						default:
							break;
						}
					}
				}
				// The same press animation as the hub, one counter per item tile.
				if (IsBuyJSDJ) {
					if (pressedBuyJSDJ<3) {
						pressedBuyJSDJ++;
					}
				}else {
					pressedBuyJSDJ=0;
				}
				if (IsBuyReliveDJ) {
					if (pressedBuyReliveDJ<3) {
						pressedBuyReliveDJ++;
					}
				}else {
					pressedBuyReliveDJ=0;
				}
				if (IsBuyMoneyDJ) {
					if (pressedBuyMoneyDJ<3) {
						pressedBuyMoneyDJ++;
					}
				}else {
					pressedBuyMoneyDJ=0;
				}
					
				if (IsBuyUpThreeDJ) {
					if (pressedBuyUpThreeDJ<3) {
						pressedBuyUpThreeDJ++;
					}
				}else {
					pressedBuyUpThreeDJ=0;
				}
				if (IsBuyDoubleExpDJ) {
					if (pressedBuyDoubleExpDJ<3) {
						pressedBuyDoubleExpDJ++;
					}
				}else {
					pressedBuyDoubleExpDJ=0;
				}
				if (IsBuySaveDJ) {
					if (pressedBuySaveDJ<3) {
						pressedBuySaveDJ++;
					}
				}else {
					pressedBuySaveDJ=0;
				}
				if (IsBuyFlyDJ) {
					if (pressedBuyFlyDJ<3) {
						pressedBuyFlyDJ++;
					}
				}else {
					pressedBuyFlyDJ=0;
				}
				
				if (pressedBuyJSDJ ==0) {
					g.drawImage(BuyJS[pressedBuyJSDJ], 303, 34, 0);
				}else if (pressedBuyJSDJ ==1) {
					g.drawImage(BuyJS[pressedBuyJSDJ], 303, 35, 0);
				}else if (pressedBuyJSDJ ==2) {
					g.drawImage(BuyJS[pressedBuyJSDJ], 303, 36, 0);
				}else if (pressedBuyJSDJ ==3) {
					g.drawImage(BuyJS[pressedBuyJSDJ], 303, 37, 0);
				}
				
				
				if (pressedBuySaveDJ ==0) {
					g.drawImage(BuySave[pressedBuySaveDJ], 294, 116, 0);
				}else if (pressedBuySaveDJ ==1) {
					g.drawImage(BuySave[pressedBuySaveDJ], 294, 117, 0);
				}else if (pressedBuySaveDJ ==2) {
					g.drawImage(BuySave[pressedBuySaveDJ], 294, 118, 0);
				}else if (pressedBuySaveDJ ==3) {
					g.drawImage(BuySave[pressedBuySaveDJ], 294, 119, 0);
				}
				
				if (pressedBuyReliveDJ ==0) {
					g.drawImage(BuyReliveDJ[pressedBuyReliveDJ], 85, 34, 0);
				}else if (pressedBuyReliveDJ ==1) {
					g.drawImage(BuyReliveDJ[pressedBuyReliveDJ], 85, 35, 0);
				}else if (pressedBuyReliveDJ ==2) {
					g.drawImage(BuyReliveDJ[pressedBuyReliveDJ], 85, 36, 0);
				}else if (pressedBuyReliveDJ ==3) {
					g.drawImage(BuyReliveDJ[pressedBuyReliveDJ], 85, 37, 0);
				}
				
				if (pressedBuyMoneyDJ ==0) {
					g.drawImage(BuyMoneyDJ[pressedBuyMoneyDJ], 369, 75, 0);
				}else if (pressedBuyMoneyDJ ==1) {
					g.drawImage(BuyMoneyDJ[pressedBuyMoneyDJ], 369, 76, 0);
				}else if (pressedBuyMoneyDJ ==2) {
					g.drawImage(BuyMoneyDJ[pressedBuyMoneyDJ], 369, 77, 0);
				}else if (pressedBuyMoneyDJ ==3) {
					g.drawImage(BuyMoneyDJ[pressedBuyMoneyDJ], 369, 78, 0);
				}
		
				if (pressedBuyUpThreeDJ ==0) {
					g.drawImage(BuyUpThreeDJ[pressedBuyUpThreeDJ], 18, 75, 0);
				}else if (pressedBuyUpThreeDJ ==1) {
					g.drawImage(BuyUpThreeDJ[pressedBuyUpThreeDJ], 18, 76, 0);
				}else if (pressedBuyUpThreeDJ ==2) {
					g.drawImage(BuyUpThreeDJ[pressedBuyUpThreeDJ], 18, 77, 0);
				}else if (pressedBuyUpThreeDJ ==3) {
					g.drawImage(BuyUpThreeDJ[pressedBuyUpThreeDJ], 18, 78, 0);
				}
				
				if (pressedBuyDoubleExpDJ ==0) {
					g.drawImage(BuyDoubleExpDJ[pressedBuyDoubleExpDJ], 94, 116, 0);
				}else if (pressedBuyDoubleExpDJ ==1) {
					g.drawImage(BuyDoubleExpDJ[pressedBuyDoubleExpDJ], 94, 117, 0);
				}else if (pressedBuyDoubleExpDJ ==2) {
					g.drawImage(BuyDoubleExpDJ[pressedBuyDoubleExpDJ], 94, 118, 0);
				}else if (pressedBuyDoubleExpDJ ==3) {
					g.drawImage(BuyDoubleExpDJ[pressedBuyDoubleExpDJ], 94, 119, 0);
				}
				
				if (pressedBuyFlyDJ ==0) {
					g.drawImage(BuyFlyDJ[pressedBuyFlyDJ], 194, 116, 0);
				}else if (pressedBuyFlyDJ ==1) {
					g.drawImage(BuyFlyDJ[pressedBuyFlyDJ], 194, 117, 0);
				}else if (pressedBuyFlyDJ ==2) {
					g.drawImage(BuyFlyDJ[pressedBuyFlyDJ], 194, 118, 0);
				}else if (pressedBuyFlyDJ ==3) {
					g.drawImage(BuyFlyDJ[pressedBuyFlyDJ], 194, 119, 0);
				}
				
				
				if (Choice-1>=0) {
					g.drawImage(DJShopTitle[Choice-1], SCREEN_W>>1, 211, Graphics.HCENTER|Graphics.TOP);
					g.drawImage(DJShopExplain[Choice-1], SCREEN_W>>1, 249, Graphics.HCENTER|Graphics.TOP);
				}
				
				
				// OverBuy marks the one-time items already owned: double exp, BuyJSDJ,
				// sms_fai.isActive and OpenSave. Their purchase cases refuse to buy again while
				// the flag is set.
				if (DoubleEXP) {
					g.drawImage(OverBuy, 102, 144, 0);
				}
				if (BuyJSDJ) {
					g.drawImage(OverBuy, 306, 63, 0);
				}
				if (sms_fai.isActive) {
					g.drawImage(OverBuy, 202, 144, 0);
				}
				if (OpenSave) {
					g.drawImage(OverBuy, 302, 144, 0);
				}
				// The result notice starts when a purchase sets TiShiTime to 1. It then shows for
				// frames 1 to 29, and the counter resets to 0 at 30. The level-up notice can only
				// show once TiShiTime is back to 0, so it follows the result notice. It needs a
				// successful level-up (Choice 3), and DJUpThreeTiShiDrawTime counts 1 to 29 the
				// same way.
				if (TiShiTime>0&&TiShiTime<30) {
				 		TiShiTime++;
				 		if (isSuccess) {
				 			g.drawImage(SuccessBuy, SCREEN_W>>1, SCREEN_H>>1, Graphics.HCENTER|Graphics.VCENTER);
						}else {
							g.drawImage(FailBuy, SCREEN_W>>1, SCREEN_H>>1, Graphics.HCENTER|Graphics.VCENTER);
						}
				}else {
					TiShiTime = 0;
					if (isSuccess&&Choice == 3&&DrawDJUpThreeTiShi) {
						if (DJUpThreeTiShiDrawTime<30&&DJUpThreeTiShiDrawTime>0) {
							DJUpThreeTiShiDrawTime++;
							g.drawImage(DJUpThreeTiShi, SCREEN_W>>1, SCREEN_H>>1, Graphics.HCENTER|Graphics.VCENTER);
						}else {
							DJUpThreeTiShiDrawTime = 0;
							DrawDJUpThreeTiShi = false;
						}
					}
				}
				
				//这里进行买道具的操作
				if(!isDrawInformation&&PressedPoi(0, SCREEN_H-60, 60, 60)){
				switch (Choice) {
				
				case 1:
					
					// Prices are in essence (MoreJH). Relive costs 450, +5000 gold costs 500,
					// level-up 1500, double exp 3000, save 1000, case 6 costs 300 and case 7 costs
					// 4000. Most successes deduct, save the essence count, then save the item
					// through its own rms method. Every attempt sets TiShiTime to 1 to start the
					// result notice.
					if (MoreJH>=450) {
						MoreJH-=450;
						MeteoroidActivity.instance.isSaveJingHuaNum();
						
						isLive++;
						isReliverms();
						
						IsBuyMoneyDJ = false;
						IsBuyUpThreeDJ = false;
						IsBuyDoubleExpDJ = false;
						IsBuyFlyDJ = false;
						IsBuyReliveDJ = true;
						isSuccess = true;
						TiShiTime = 1;
						
					}else {
						TiShiTime = 1;
						isSuccess = false;
						
					}
					break;
				case 2:
					if (MoreJH>=500) {
						MoreJH-=500;
						MeteoroidActivity.instance.isSaveJingHuaNum();
						haveMenoy+=5000;
						isHaveMoneyrms();
						
						IsBuyReliveDJ = false;
						IsBuyUpThreeDJ = false;
						IsBuyDoubleExpDJ = false;
						IsBuyFlyDJ = false;
						IsBuyMoneyDJ = true;
						isSuccess = true;
						TiShiTime = 1;
						
					}else {
						TiShiTime = 1;
						isSuccess = false;
					}
					break;
				case 3:
					
					// The level check runs before anything is charged. If any mate is at level 100
					// or above, LevelUpMore blocks the purchase, and the LevelUp notice shows for
					// 30 frames. The break leaves only the inner loop, so the j loop repeats the
					// scan three times. After the first pass every mate with skill ids already has
					// skills, so the later passes only recheck levels.
					int size = ownTeam.mate.getSize();
					for (int j = 0; j < 3; j++) {
						for (int i = 0; i < size; i++) {
							Mate mate = (Mate) ownTeam.mate.getElement(i);
							if (mate.skill != null) {
								// Skills resolve by index: mate.skill[k] picks entry
								// skillDatas[mate.skill[k]]. LoadSkill runs only while skillDatas
								// is still null.
								if (skillDatas == null) LoadSkill();
								if (mate.skills == null) {
									mate.skills = new Skill[mate.skill.length];
									for (int k = 0; k < mate.skills.length; k++) {
										mate.skills[k] = skillDatas[mate.skill[k]];
									}
								}
							}
							if (mate.level>=100) {
								
								LevelUpMore = true;
								drawLevelUpTime = 0;
								break;
							}
							
						}
					}
					// LevelUpMore stays true until the notice at the bottom of this screen
					// finishes. Taps during those 30 frames buy nothing and charge nothing.
					if (!LevelUpMore) {
						if (MoreJH>=1500) {
							MoreJH-=1500;
							MeteoroidActivity.instance.isSaveJingHuaNum();
							RoleUpLevel();
							
							DJUpThreeTiShiDrawTime = 1;
							IsBuyMoneyDJ = false;
							IsBuyReliveDJ = false;
							IsBuyDoubleExpDJ = false;
							IsBuyFlyDJ = false;
							IsBuyUpThreeDJ = true;
							isSuccess = true;
							TiShiTime = 1;
							DrawDJUpThreeTiShi = true;
						}else {
							TiShiTime = 1;
							isSuccess = false;
							DrawDJUpThreeTiShi = false;
						}
					}
					break;
				case 4:
					if (MoreJH>=3000&&!DoubleEXP) {
						
						MoreJH-=3000;
						MeteoroidActivity.instance.isSaveJingHuaNum();
						
						DoubleEXP = true;
						DoubleExprms();
						
						IsBuyMoneyDJ = false;
						IsBuyUpThreeDJ = false;
						IsBuyReliveDJ = false;
						IsBuyFlyDJ = false;
						IsBuyDoubleExpDJ = true;
						
						isSuccess = true;
						TiShiTime = 1;
					}else {
						TiShiTime = 1;
						isSuccess = false;
					}
					break;
				case 5:
					if (MoreJH>=1000&&!OpenSave) {
						MoreJH-=1000;
						MeteoroidActivity.instance.isSaveJingHuaNum();
						OpenSave = true;
						SaveOpenSave();
						IsBuyMoneyDJ = false;
						IsBuyUpThreeDJ = false;
						IsBuyDoubleExpDJ = false;
						IsBuyReliveDJ = false;
						IsBuySaveDJ = true;
						isSuccess = true;
						TiShiTime = 1;
					}else {
						TiShiTime = 1;
						isSuccess = false;
					}
					break;
				case 6:                 
					if (MoreJH>=300&&!BuyJSDJ) {
						MoreJH-=300;
						MeteoroidActivity.instance.isSaveJingHuaNum();
						BuyJSDJ = true;
						JSrms();
						isSuccess = true;
						TiShiTime = 1;
					}else{
						TiShiTime = 1;
						isSuccess = false;
					}
					break;
				case 7:                 
					if (MoreJH>=4000&&!sms_fai.isActive) {
						
						MoreJH-=4000;
						MeteoroidActivity.instance.isSaveJingHuaNum();
						sms_fai.isActive = true;
						isFlyrms();
						IsBuyMoneyDJ = false;
						IsBuyUpThreeDJ = false;
						IsBuyDoubleExpDJ = false;
						IsBuyReliveDJ = false;
						IsBuyFlyDJ = true;
						isSuccess = true;
						TiShiTime = 1;
					}else{
						TiShiTime = 1;
						isSuccess = false;
					}
					break;
				default:
					break;
				}
			}
				//有角色已达到100级时提示无法升级
				if (LevelUpMore) {
					if (drawLevelUpTime<30) {
						drawLevelUpTime++;
						g.drawImage(LevelUp, SCREEN_W>>1, SCREEN_H>>1, Graphics.HCENTER|Graphics.VCENTER);
					}else {
						drawLevelUpTime = 0;
						LevelUpMore = false;
					}
				}
				
				if(!isDrawInformation&&PressedPoi(SCREEN_W-60, SCREEN_H-60, 60, 60)){
					ShopState = 0;
					Choice = 1;
					IsBuyJH = true;
					
				}
				
		}else if(ShopState == 3){
			
			try{
				
				if (menuSelImage == null) {
					menuSelImage = createImage("/menu-4");
				}
				
				if (MoneyShopWZ[0] == null) {
					MoneyShopWZ[0] = Image.createImage("/Shop/MoneyShop/DJShop.png");
				}
				if (MoneyShopWZ[1] == null) {
					MoneyShopWZ[1] = Image.createImage("/Shop/MoneyShop/WeaponShop.png");
				}
				if (MoneyShopWZ[2] == null) {
					MoneyShopWZ[2] = Image.createImage("/Shop/MoneyShop/ManShop.png");
				}
				if (MoneyShopWZ[3] == null) {
					MoneyShopWZ[3] = Image.createImage("/Shop/MoneyShop/WomanShop.png");
				}
				if (shopImage == null) {
					shopImage = createImage("/shop_1");
				}
				if (MoneyShopTitle == null) {
					MoneyShopTitle = Image.createImage("/Shop/MoneyShop/MoneyShopTitle.png");
				}
				
				for (int i = 0; i < 4; i++) {
					if (DJShop[i] == null) {
						DJShop[i] = Image.createImage("/Shop/MoneyShop/DJShop/"+i+".png");
					}
					if (WeaponEquipment[i] == null) {
						WeaponEquipment[i] = Image.createImage("/Shop/MoneyShop/WeaponEquipment/"+i+".png");
					}
					if (ManEquipment[i] == null) {
						ManEquipment[i] = Image.createImage("/Shop/MoneyShop/ManEquipment/"+i+".png");
					}
					if (GrilEquipment[i] == null) {
						GrilEquipment[i] = Image.createImage("/Shop/MoneyShop/GrilEquipment/"+i+".png");
					}
					if (MoneyShopExplian[i] == null) {
						MoneyShopExplian[i] = Image.createImage("/Shop/MoneyShop/Money"+i+".png");
					}
				}
			}catch(Exception e){}
			g.drawImage(MoneyShopTitle, SCREEN_W>>1, 0, Graphics.HCENTER|Graphics.TOP);
			
			// On this screen the tiles are drawn before their counters update, so each frame shows
			// the previous frame's counter.
			if (pressedSJShop == 0) {
				g.drawImage(DJShop[pressedSJShop], 53, 49, 0);
			}else if (pressedSJShop == 1) {
				g.drawImage(DJShop[pressedSJShop], 53, 50, 0);
			}else if (pressedSJShop == 2) {
				g.drawImage(DJShop[pressedSJShop], 53, 51, 0);
			}else if (pressedSJShop == 3) {
				g.drawImage(DJShop[pressedSJShop], 53, 52, 0);
			}
			if (pressedManEquipment == 0) {
				g.drawImage(ManEquipment[pressedManEquipment], 238, 105, 0);
			}else if (pressedManEquipment == 1) {
				g.drawImage(ManEquipment[pressedManEquipment], 238, 106, 0);
			}else if (pressedManEquipment == 2) {
				g.drawImage(ManEquipment[pressedManEquipment], 238, 107, 0);
			}else if (pressedManEquipment == 3) {
				g.drawImage(ManEquipment[pressedManEquipment], 238, 108, 0);
			}
			
			if (pressedWeaponEquipment == 0) {
				g.drawImage(WeaponEquipment[pressedWeaponEquipment], 132, 105, 0);
			}else if (pressedWeaponEquipment == 1) {
				g.drawImage(WeaponEquipment[pressedWeaponEquipment], 132, 106, 0);
			}else if (pressedWeaponEquipment == 2) {
				g.drawImage(WeaponEquipment[pressedWeaponEquipment], 132, 107, 0);
			}else if (pressedWeaponEquipment == 3) {
				g.drawImage(WeaponEquipment[pressedWeaponEquipment], 132, 108, 0);
			}
			
			if (pressedGrilEquipment == 0) {
				g.drawImage(GrilEquipment[pressedGrilEquipment], 317, 49, 0);
			}else if (pressedGrilEquipment == 1) {
				g.drawImage(GrilEquipment[pressedGrilEquipment], 317, 50, 0);
			}else if (pressedGrilEquipment == 2) {
				g.drawImage(GrilEquipment[pressedGrilEquipment], 317, 51, 0);
			}else if (pressedGrilEquipment == 3) {
				g.drawImage(GrilEquipment[pressedGrilEquipment], 317, 52, 0);
			}
			
			if (IsSJShop) {
				if (pressedSJShop<3) {
					pressedSJShop++;
				}
			}else {
				pressedSJShop=0;
			}
			
			if (IsWeaponEquipment) {
				if (pressedWeaponEquipment<3) {
					pressedWeaponEquipment++;
				}
			}else {
				pressedWeaponEquipment=0;
			}
			
			if (IsManEquipment) {
				if (pressedManEquipment<3) {
					pressedManEquipment++;
				}
			}else {
				pressedManEquipment=0;
			}
			
			if (IsGrilEquipment) {
				if (pressedGrilEquipment<3) {
					pressedGrilEquipment++;
				}
			}else {
				pressedGrilEquipment=0;
			}
			// These are the same four positions as the essence screen.
			int posMoneyShop[][] = {
					
					{53,49},
					{132,105},
					{238,105},
					{317,49}
				};
			for (int i = 0; i < 4; i++) {
				if (PressedPoi(posMoneyShop[i][0], posMoneyShop[i][1], 110, 110)) {
					Choice = i+1;
					switch (Choice) {
					case 1:
						
						IsGrilEquipment = false;
						IsManEquipment = false;
						IsWeaponEquipment = false;
						IsSJShop = true;
						break;
					case 2:
						IsGrilEquipment = false;
						IsManEquipment = false;
						
						IsWeaponEquipment = true;
						IsSJShop = false;
						break;
					case 3:

						IsGrilEquipment = false;
						IsManEquipment = true;
						IsWeaponEquipment = false;
						IsSJShop = false;
						break;
					// Falls through into default, which only breaks.
					case 4:
						IsGrilEquipment = true;
						IsManEquipment = false;
						IsWeaponEquipment = false;
						IsSJShop = false;
						
					default:
						break;
					}
				}
			}
			
			// Choice must be 1..4 here. Entering this screen sets it to 2 and tile taps keep it in
			// range.
			g.drawImage(MoneyShopExplian[Choice-1], SCREEN_W>>1, 211, Graphics.HCENTER|Graphics.TOP);
			g.drawImage(MoneyShopWZ[Choice-1], SCREEN_W>>1, 249, Graphics.HCENTER|Graphics.TOP);
			
			if(!isDrawInformation&&PressedPoi(0, SCREEN_H-60, 60, 60)){
				switch (Choice) {
				case 1:
					
					// shopID 12 to 15 chooses which goods list LoadShop fills. drawShopType 1
					// opens straight on the buy list.
					drawShopType = 1;
					shopID = 12;
					LoadShop();
					shopName = "道具商店";
					ShopState = 4;
					
					break;
				case 2:
					
					drawShopType = 1;
					shopID = 13;
					LoadShop();
					shopName = "武器商店";
					ShopState = 4;
					
					break;
				case 3:
					
					drawShopType = 1;
					shopID = 14;
					LoadShop();
					shopName = "男性防具商店";
					ShopState = 4;
					
					break;
				case 4:
					
					drawShopType = 1;
					shopID = 15;
					LoadShop();
					shopName = "女性防具商店";
					ShopState = 4;
					
					break;
				default:
					break;
				}
			}
			if(!isDrawInformation&&PressedPoi(SCREEN_W-60, SCREEN_H-60, 60, 60)){
				ShopState = 0;
				Choice = 1;
				IsFourYuanJH = false;
				IsSixYuanJH = false;
				IsTwoYuanJH = false;
				IsEightYuanJH = false;
				IsBuyJH = true;
			}
		}else if(ShopState == 4){
			
			
			drawShopUI(g);
			
			if (ShopState==4) {
				KeyInShop();
			}
			
			if(isKeyPrCode(-7)) {//返回键
				// Leaving the buy list clears all per-shop state and returns to screen 3.
				// shopImage is nulled, so screen 3 loads it again.
				if(ShopState==4&&drawShopType==1){
					shopName = "";
					selShopIndex = -1;
					shopIndexs = null;
					shopSizes = null;
					goodSizes = null;
					armSizes = null;
					souMenoy = 0;
					yaoMenoy = 0;
					shopEnd = 0;
					shopStart = 0;
					shopActType = 0;
					shopImage = null;
					
					
					ShopState = 3;
					
				}else if(ShopState==4&&(drawShopType==1||drawShopType==2)){//编辑界面中先退出编辑,再按一次返回键便可退出
					// Only drawShopType 2 reaches here, since drawShopType 1 is caught by the
					// branch above. The first press leaves edit mode, and later presses close an
					// open alert or go back to the buy list.
					if(drawShopType==2&&isEditer&&!isAlert){
						isEditer = false;
					}else if(isShopOk) {
						drawShopType = 0;
						isShopOk = false;
						isAlert = false;
						isYes = true;
						isShop = false;
					}else if(isAlert){
						isAlert = false;
						isYes = true;
						isShop = false;
					}else{
						drawShopType = 1;
					}
				}
				
			}else if(isKeyPrCode(Canvas.FIRE) || isKeyPrCode(-6)) {//确认按键功能
				
				// Keys 8 and -6 confirm. Every confirm moves one step: from nothing to alert, from
				// alert to result, from result to closed.
				if(ShopState==4){
					if(drawShopType==0){//商店欢迎界面中
						
						if(shopActType==0){//购买
							drawShopType = 1;
						}else if(shopActType==1){//出售
							drawShopType = 2;
							selGoodIndex = -1;
							selArmIndex = -1;
							drawGood = true;
							drawArm = false;
							drawInfoY = -3;
						}
					}else if(drawShopType==1){//购买界面中
						if(isShopOk) {//交易提示后按"确定",选择"否"时退出
							if(!isYes) ShopState = 3;
							isShopOk = false;
							isAlert = false;
							isYes = true;
						}else if(isAlert){//购买的时候选择"是"进入此分支,再选择"否"跳出
							
							if (isYes && isShop) {//如果购买有效
								
								// yaoMenoy is the price checked against haveMenoy. After a sale
								// the alert stays open with isShopOk set, so the next confirm
								// closes it, and answering no returns to screen 3.
								if(yaoMenoy > haveMenoy){
									alertStr = "抱歉，你的金钱不够！";
								}else{
									AddGoodArm();
									selShopIndex = -1;
									// Reallocated to the current inventory sizes, which also drops
									// the old selection.
									goodSizes = new byte[Mate.goods.getSize()];
									armSizes = new byte[Mate.arms.getSize()];
									alertStr = "交易成功，是否继续交易！";
								}
								
								isShopOk = true;//为"去除交易提示"提供标识
								isYes = true;
								
							}else{//购买无效时关闭提示
								isAlert = false;
								isYes = true;
							}
						}else{//启动购买
							isAlert = true;
							isShop = isAddGoodArm();
							if(isShop) alertStr = "是否购买所选定的商品?";
							else       alertStr = "请选择一个购买的物品！";
						}
					}else if(drawShopType==2){//出售界面中
						if(!isAlert&&!isEditer){//非交易提示,进入编辑界面
							// Edit mode opens only when the list of the visible tab, goods or
							// arms, is non-empty.
							if((drawGood && goodSizes.length>0)||(drawArm && armSizes.length>0)) isEditer = true;
						}else if(isShopOk) {//交易提示后按"确定",选择"否"时退出
							if(!isYes) ShopState = 3;
							isShopOk = false;
							isAlert = false;
							isYes = true;
							isEditer = false;
						}else if(isAlert){//在进入交易提示的情况下正常提示交易
							if (isYes && isShop) {//交易有效性判断
								DelGoodArm();
								selGoodIndex = -1;
								selArmIndex = -1;
								goodSizes = new byte[Mate.goods.getSize()];
								armSizes = new byte[Mate.arms.getSize()];
								alertStr = "交易成功，是否继续交易！";
								
								isShopOk = true;//为"去除交易提示"提供标识
								isYes = true;
							}else{
								isAlert = false;
								isYes = true;
								isEditer = false;
							}
						}else{//在编辑界面中(即已经有物品选中并按了确定键了) 处理交易提示
							if((drawGood && goodSizes.length>0)||(drawArm && armSizes.length>0)){//在有选中物品的情况下进行交易
								isAlert = true;
								isShop = isDelGoodArm();
								if(isShop) alertStr = "是否将选定的物品卖出?";
								else       alertStr = "请选择一个卖出的物品！";
							}
						}
							
					}
				}
				
				
			}
			
			
		}
		g.drawImage(ButtonShop1, 5, 5, 0);
		// The tip by the info button shows until the panel has been opened once.
		if (!isDrawOnceTiShi) {
			g.drawImage(isDrawTiShi, ButtonShop1.getWidth()+10, 10, 0);
		}
		if (!isDrawInformation&&PressedPoi(5, 5, ButtonShop1.getWidth(),ButtonShop1.getHeight())) {
			isDrawInformation = true;
			isDrawOnceTiShi = true;
		}
		// While the panel is open, every handler guarded by isDrawInformation ignores taps, and
		// any tap anywhere closes it. It shows essence, gold and relive count.
		if (isDrawInformation) {
			
			g.drawImage(ShopInformation, SCREEN_W>>1, SCREEN_H>>1, Graphics.HCENTER|Graphics.VCENTER);
			
			drawNumber(g, "" + MoreJH, ShopNum, 248, 108);
			drawNumber(g, "" + haveMenoy, ShopNum, 248, 145);
			drawNumber(g, "" + isLive, ShopNum, 248, 188);
			if (PressedPoi(0, 0, SCREEN_W, SCREEN_H)) {
				isDrawInformation = false;
			}
			
		}
		
		// The soft button images sit over the two 60x60 corners tested as confirm and back. Screen
		// 4 uses keys instead, so they are not drawn there.
		if (ShopState != 4) {
			g.drawImage(bt[2], 0, SCREEN_H - bt[2].getHeight() + 10, 0);//软1
			g.drawImage(bt[1], SCREEN_W - bt[1].getWidth() + 10, SCREEN_H - bt[1].getHeight() + 10, 0);//软2
		}
		
	}

	/**
	 * Draws num using img as a strip of ten equal digit frames, 0 to 9 from left to right. num
	 * must contain only '0' to '9'; any other character selects an offset outside the strip.
	 */
	public void drawNumber(Graphics g, String num, Image img, int x, int y) {

		int nm_frameHeight = img.getHeight();
		int nm_frameWidth = img.getWidth() / 10;

		for (int i = 0; i < num.length(); i++) {
			// Subtracting 48 ('0') turns the character into its frame index.
			int n = ((int) num.charAt(i)) - 48;
			// The clip exposes only the i-th output cell, so just one frame of the strip shows
			// there.
			g.setClip(nm_frameWidth * i + x, y, nm_frameWidth, nm_frameHeight);
			// The strip is shifted left by n frames so that frame n lands in cell i. Example:
			// frame width 12, x 100, i 2, n 7 gives clip x 124 and draw x 40; frame 7 starts at 40
			// + 84 = 124.
			g.drawImage(img, x + (nm_frameWidth * (i - n)), y, 0);
		}
		// The clip is reset to the full screen so later drawing is not cut to the last digit cell.
		g.setClip(0, 0, SCREEN_W, SCREEN_H);
	}

	/**
	 * Stores BuyJSDJ as a one-byte record in "XMZ_JS". The store is deleted first, so the new
	 * store is always empty and the value goes in through addRecord. If the store does not exist
	 * yet, the delete throws, the outer catch runs and nothing is written. JSread creates the
	 * store when it opens it.
	 */
	public void JSrms() {
		String rmsname = "XMZ_JS";
		try {

			RecordStore.deleteRecordStore(rmsname);
			RecordStore hRs = RecordStore.openRecordStore(rmsname, true);

			ByteArrayOutputStream byteout = new ByteArrayOutputStream();

			DataOutputStream dataout = new DataOutputStream(byteout);
			try {
				dataout.writeBoolean(this.BuyJSDJ);
				byte b[] = byteout.toByteArray();

				if (hRs.getNumRecords() > 0)
					hRs.setRecord(1, b, 0, b.length);
				else
					hRs.addRecord(b, 0, b.length);

				hRs.closeRecordStore();
				dataout.close();
			} catch (Exception ex) {
				try {
					hRs.closeRecordStore();
				} catch (Exception e) {
				}
				System.out.println("DataSave() exception");
			}
		} catch (RecordStoreException ex) {
			System.out.println("delete RMS rms1 failure");
		}
	}

	/**
	 * Reads the last record in "XMZ_JS" into BuyJSDJ. An empty store gets four zero bytes and
	 * BuyJSDJ keeps its value; zero bytes read back as false. The other *read methods below follow
	 * this same pattern for their own store and field.
	 */
	public void JSread() {
		String rmsname = "XMZ_JS";

		byte[] data = new byte[4];
		for (int i = 0; i < 4; ++i)
			data[i] = (byte) (0);

		try {
			rs = RecordStore.openRecordStore(rmsname, true);
			// One less than the next record ID is the ID of the most recently added record. This
			// assumes that record has not been deleted.
			rsId = rs.getNextRecordID();
			if (rsId > 0)
				rsId--;
			if (rs.getNumRecords() == 0) {
				rsId = rs.addRecord(data, 0, data.length);
			} else {
				data = rs.getRecord(rsId);
				ByteArrayInputStream bis = new ByteArrayInputStream(data);
				DataInputStream dis = new DataInputStream(bis);
				this.BuyJSDJ = dis.readBoolean();
			}
			rs.closeRecordStore();
		} catch (Exception ex) {
			try {
				rs.closeRecordStore();
			} catch (Exception err) {
			}
			System.out.println("DataLoad() exception");
		}
	}

	/**
	 * Same save pattern as JSrms, for DoubleEXP.
	 */
	public void DoubleExprms() {
		String rmsname = "XMZ_DoubleExp";
		try {
			RecordStore.deleteRecordStore(rmsname);
			RecordStore hRs = RecordStore.openRecordStore(rmsname, true);

			ByteArrayOutputStream byteout = new ByteArrayOutputStream();

			DataOutputStream dataout = new DataOutputStream(byteout);
			try {
				dataout.writeBoolean(this.DoubleEXP);
				byte b[] = byteout.toByteArray();

				if (hRs.getNumRecords() > 0)
					hRs.setRecord(1, b, 0, b.length);
				else
					hRs.addRecord(b, 0, b.length);

				hRs.closeRecordStore();
				dataout.close();
			} catch (Exception ex) {
				try {
					hRs.closeRecordStore();
				} catch (Exception e) {
				}
				System.out.println("DataSave() exception");
			}
		} catch (RecordStoreException ex) {
			System.out.println("delete RMS rms1 failure");
		}
	}

	public void DoubleExpread() {
		String rmsname = "XMZ_DoubleExp";

		byte[] data = new byte[4];
		for (int i = 0; i < 4; ++i)
			data[i] = (byte) (0);

		try {
			rs = RecordStore.openRecordStore(rmsname, true);
			rsId = rs.getNextRecordID();
			if (rsId > 0)
				rsId--;
			if (rs.getNumRecords() == 0) {
				rsId = rs.addRecord(data, 0, data.length);
			} else {
				data = rs.getRecord(rsId);
				ByteArrayInputStream bis = new ByteArrayInputStream(data);
				DataInputStream dis = new DataInputStream(bis);
				this.DoubleEXP = dis.readBoolean();
			}
			rs.closeRecordStore();
		} catch (Exception ex) {
			try {
				rs.closeRecordStore();
			} catch (Exception err) {
			}
			System.out.println("DataLoad() exception");
		}
	}

	/**
	 * Same save pattern, for sms_fai.isActive; sms_fai must be non-null.
	 */
	public void isFlyrms() {
		String rmsname = "XMZ_isFly";
		try {
			RecordStore.deleteRecordStore(rmsname);
			RecordStore hRs = RecordStore.openRecordStore(rmsname, true);

			ByteArrayOutputStream byteout = new ByteArrayOutputStream();

			DataOutputStream dataout = new DataOutputStream(byteout);
			try {
				dataout.writeBoolean(this.sms_fai.isActive);
				byte b[] = byteout.toByteArray();

				if (hRs.getNumRecords() > 0)
					hRs.setRecord(1, b, 0, b.length);
				else
					hRs.addRecord(b, 0, b.length);

				hRs.closeRecordStore();
				dataout.close();
			} catch (Exception ex) {
				try {
					hRs.closeRecordStore();
				} catch (Exception e) {
				}
				System.out.println("DataSave() exception");
			}
		} catch (RecordStoreException ex) {
			System.out.println("delete RMS rms1 failure");
		}
	}

	public void isFlyread() {
		String rmsname = "XMZ_isFly";

		byte[] data = new byte[4];
		for (int i = 0; i < 4; ++i)
			data[i] = (byte) (0);

		try {
			rs = RecordStore.openRecordStore(rmsname, true);
			rsId = rs.getNextRecordID();
			if (rsId > 0)
				rsId--;
			if (rs.getNumRecords() == 0) {
				rsId = rs.addRecord(data, 0, data.length);
			} else {
				data = rs.getRecord(rsId);
				ByteArrayInputStream bis = new ByteArrayInputStream(data);
				DataInputStream dis = new DataInputStream(bis);
				this.sms_fai.isActive = dis.readBoolean();
			}
			rs.closeRecordStore();
		} catch (Exception ex) {
			try {
				rs.closeRecordStore();
			} catch (Exception err) {
			}
			System.out.println("DataLoad() exception");
		}
	}

	/**
	 * Same save pattern, with a four-byte int. isHaveMoneyread's four-byte placeholder also reads
	 * back as 0.
	 */
	public void isHaveMoneyrms() {
		String rmsname = "SMS_isHaveMoney";
		try {
			RecordStore.deleteRecordStore(rmsname);
			RecordStore hRs = RecordStore.openRecordStore(rmsname, true);

			ByteArrayOutputStream byteout = new ByteArrayOutputStream();

			DataOutputStream dataout = new DataOutputStream(byteout);
			try {
				dataout.writeInt(this.haveMenoy);
				byte b[] = byteout.toByteArray();

				if (hRs.getNumRecords() > 0)
					hRs.setRecord(1, b, 0, b.length);
				else
					hRs.addRecord(b, 0, b.length);

				hRs.closeRecordStore();
				dataout.close();
			} catch (Exception ex) {
				try {
					hRs.closeRecordStore();
				} catch (Exception e) {
				}
				System.out.println("DataSave() exception");
			}
		} catch (Exception ex) {
			System.out.println("delete RMS rms1 failure");
		}
	}

	public void isHaveMoneyread() {
		String rmsname = "SMS_isHaveMoney";

		byte[] data = new byte[4];
		for (int i = 0; i < 4; ++i)
			data[i] = (byte) (0);

		try {
			rs = RecordStore.openRecordStore(rmsname, true);
			rsId = rs.getNextRecordID();
			if (rsId > 0)
				rsId--;
			if (rs.getNumRecords() == 0) {
				rsId = rs.addRecord(data, 0, data.length);
			} else {
				data = rs.getRecord(rsId);
				ByteArrayInputStream bis = new ByteArrayInputStream(data);
				DataInputStream dis = new DataInputStream(bis);
				// readInt needs four bytes, which both the writer and the empty-store placeholder
				// provide.
				this.haveMenoy = dis.readInt();
			}
			rs.closeRecordStore();
		} catch (Exception ex) {
			try {
				rs.closeRecordStore();
			} catch (Exception err) {
			}
			System.out.println("DataLoad() exception");
		}
	}

	public void isReliverms() {
		String rmsname = "SMS_isRelive";
		try {
			RecordStore.deleteRecordStore(rmsname);
			RecordStore hRs = RecordStore.openRecordStore(rmsname, true);

			ByteArrayOutputStream byteout = new ByteArrayOutputStream();

			DataOutputStream dataout = new DataOutputStream(byteout);
			try {
				dataout.writeInt(CCanvas.isLive);
				byte b[] = byteout.toByteArray();

				if (hRs.getNumRecords() > 0)
					hRs.setRecord(1, b, 0, b.length);
				else
					hRs.addRecord(b, 0, b.length);

				hRs.closeRecordStore();
				dataout.close();
			} catch (Exception ex) {
				try {
					hRs.closeRecordStore();
				} catch (Exception e) {
				}
				System.out.println("DataSave() exception");
			}
		} catch (Exception ex) {
			System.out.println("delete RMS rms1 failure");
		}
	}

	public void isReliveread() {
		String rmsname = "SMS_isRelive";

		byte[] data = new byte[4];
		for (int i = 0; i < 4; ++i)
			data[i] = (byte) (0);

		try {
			rs = RecordStore.openRecordStore(rmsname, true);
			rsId = rs.getNextRecordID();
			if (rsId > 0)
				rsId--;
			if (rs.getNumRecords() == 0) {
				rsId = rs.addRecord(data, 0, data.length);
			} else {
				data = rs.getRecord(rsId);
				ByteArrayInputStream bis = new ByteArrayInputStream(data);
				DataInputStream dis = new DataInputStream(bis);
				CCanvas.isLive = dis.readInt();
			}
			rs.closeRecordStore();
		} catch (Exception ex) {
			try {
				rs.closeRecordStore();
			} catch (Exception err) {
			}
			System.out.println("DataLoad() exception");
		}
	}

	public void SaveOpenSave() {
		String rmsname = "S5_SMS_OpenSave";
		try {
			RecordStore.deleteRecordStore(rmsname);
			RecordStore hRs = RecordStore.openRecordStore(rmsname, true);

			ByteArrayOutputStream byteout = new ByteArrayOutputStream();

			DataOutputStream dataout = new DataOutputStream(byteout);
			try {
				dataout.writeBoolean(this.OpenSave);
				byte b[] = byteout.toByteArray();

				if (hRs.getNumRecords() > 0)
					hRs.setRecord(1, b, 0, b.length);
				else
					hRs.addRecord(b, 0, b.length);

				hRs.closeRecordStore();
				dataout.close();
			} catch (Exception ex) {
				try {
					hRs.closeRecordStore();
				} catch (Exception e) {
				}
				System.out.println("DataSave() exception");
			}
		} catch (Exception ex) {
			System.out.println("delete RMS rms1 failure");
		}
	}

	public void LoadOpenSave() {
		String rmsname = "S5_SMS_OpenSave";

		byte[] data = new byte[4];
		for (int i = 0; i < 4; ++i)
			data[i] = (byte) (0);

		try {
			rs = RecordStore.openRecordStore(rmsname, true);
			rsId = rs.getNextRecordID();
			if (rsId > 0)
				rsId--;
			if (rs.getNumRecords() == 0) {
				rsId = rs.addRecord(data, 0, data.length);
			} else {
				data = rs.getRecord(rsId);
				ByteArrayInputStream bis = new ByteArrayInputStream(data);
				DataInputStream dis = new DataInputStream(bis);
				this.OpenSave = dis.readBoolean();
			}
			rs.closeRecordStore();
		} catch (Exception ex) {
			try {
				rs.closeRecordStore();
			} catch (Exception err) {
			}
			System.out.println("DataLoad() exception");
		}
	}

	/**
	 * Writes the player record as record 1 of the store named by str_jilu. With no records,
	 * addRecord creates record 1; with more than one, a further record is appended and
	 * rms_player_read then rejects the store.
	 */
	public final void rms_player_write() {
		RecordStore recordStore_temp = null;
		try {
			recordStore_temp = RecordStore.openRecordStore(this.str_jilu, true);
			if (recordStore_temp.getNumRecords() != 1) {
				byte[] ans = rms_player_getData();
				recordStore_temp.addRecord(ans, 0, ans.length);
			} else {

				byte[] by = rms_player_getData();
				recordStore_temp.setRecord(1, by, 0, by.length);
			}
			recordStore_temp.closeRecordStore();
		} catch (Exception ex) {
			try {
				if (recordStore_temp != null)
					recordStore_temp.closeRecordStore();
			} catch (Exception ex2) {
			}
		}
	}

	/**
	 * Field order must match rms_player_getData: one boolean, then one long (nine bytes).
	 */
	public final void rms_player_readData(byte[] ans) throws Exception {
		ByteArrayInputStream bais = new ByteArrayInputStream(ans);
		DataInputStream dis = new DataInputStream(bais);
		this.isFirstEnter = dis.readBoolean();
		this.startTime = dis.readLong();
	}

	public final void rms_player_read() {
		RecordStore recordStore_temp = null;
		try {
			// With false, a missing store throws, and control passes to rms_player_new.
			recordStore_temp = RecordStore.openRecordStore(this.str_jilu, false);
			if (recordStore_temp == null)
				throw new Exception();
			if (recordStore_temp.getNumRecords() != 1)
				throw new Exception();
			byte[] ans = recordStore_temp.getRecord(1);
			rms_player_readData(ans);
			recordStore_temp.closeRecordStore();
		} catch (Exception ex) {
			try {
				if (recordStore_temp != null)
					recordStore_temp.closeRecordStore();
			} catch (Exception e) {
			}
			// On any read failure the store is recreated from the current in-memory fields.
			rms_player_new();
		}
	}

	public final void rms_player_new() {
		try {
			RecordStore.deleteRecordStore(this.str_jilu);
		} catch (Exception ex) {
		}
		rms_player_write();
	}

	/**
	 * startTime is unboxed here. If it is null this throws, and rms_player_write then writes
	 * nothing.
	 */
	public final byte[] rms_player_getData() throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(baos);
		out.writeBoolean(this.isFirstEnter);
		out.writeLong(this.startTime);
		return baos.toByteArray();
	}

}
