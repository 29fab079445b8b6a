package com.cylazo.hxmg;

import javax.microedition.lcdui.Image;

public class Battle {
    public static final byte ATT_ATTACK = 0x04;
    public static final byte ATT_END = 0x03;
    public static final byte ATT_PA = 0x02;
    public static final byte ATT_ZB = 0x01;
    public static final byte ATT_ZL = 0x00;

    public static final byte BS_BATTLE = 0x02;
    public static final byte BS_BATTLESTART = 0x04;
	public static final byte BS_LOADRES = 0x00;
	public static final byte BS_LOSE = 0x06;
    public static final byte BS_SHOPSCREEN = 0x01;
    public static final byte BS_UNLOADRES = 0x03;
    public static final byte BS_WIN = 0x05;
	
    public static final byte BT_BOSS = 0x04; // 战斗类型--BOSS
    public static final byte BT_JUQIN = 0x01; // 战斗类型--剧情战斗
    public static final byte BT_KILLSOME = 0x03; // 战斗类型--杀死部分敌人
    public static final byte BT_NORMAL = 0x00; // 战斗类型--一般战斗
    public static final byte BT_PROSOME = 0x02; // 战斗类型--保护某人取得胜利
	
    public static final byte DRAW_END = 0x06;
    public static final byte DRAW_SKILL = 0x05;
	
	public static final byte MENU_ATT = 0x00;
	public static final byte MENU_FY = 0x03;
	public static final byte MENU_GOOD = 0x02;
	public static final byte MENU_JS = 0x04;
	public static final byte MENU_SKILL = 0x01;
    /**
     * Holds six entries, so valid indexes run from 0 to 5.
     */
    public static String[] rolePy = new String[]{"\u91d1",  "\u6728", "\u571f",  "\u6c34", "\u706b","\u5723"};
	public int BackImageMove;
	public Image ChoicePerson;
	public int DrawStringTime;
	public Image GameOver;
	public Image PersonRelive;
	public int PersonReliveTime;
	
	
	
	/** 背景图片 */
	public Image imgBack;
	public boolean istutorial;
	/** 怪物列表 */
	public ArrayList monsters = new ArrayList();
	public boolean isOver = false;
	/** 战斗类型 */
	public byte BATTLE_TYPE = BT_NORMAL;
	//战斗状态
	public byte battleStatus = BS_LOADRES;
	public byte BS_WIN_INDEX = 0;
	public byte BS_LOSE_INDEX = 0;
	public Image backImage = null;
	//选择我方人物动画
	public Animation sel = null;
	//绘制选择动画的索引
	public byte drawSelIndex1 = 0;
	public byte drawSelIndex2 = 0;
	//绘制选择框延迟数
	public byte delayID1 = 1;
	public byte delayID2 = 1;
	/**
	 * Selection indexes start at -1, which is no valid array index. As bytes they cannot go above
	 * 127.
	 */
	public byte selOwnIndex = -1;
	public byte selEnemyIndex = -1;
	public boolean selOwn = false;
	public boolean selEnemy = false;
	public boolean selOwnGood = false;
	public byte selOwnGoodIndex = -1;
	public boolean selEnemyGood = false;
	public byte selEnemyGoodIndex = -1;
	public boolean selOwnSkill = false;
	public byte selOwnSkillIndex = -1;
	public byte selEnSkillIndex = -1;
	public BSprite battleSprite = null;
	public boolean selBattleMenu = false;
	public byte selBattleIndex = 0;
	public BSprite bgSprite = null;
	public Image infoImage = null;
	public Image lifeImage1 = null;
	public Image lifeImage2 = null;
	public byte loadIndex = 0;
	public String info = "进入战斗 ";
	public Role srcRole = null;
	//攻击目标
	public Role[] destRole = null;
	public Skill skillAtt = null;
	//是否已经选择了技能对象
	public boolean isSelSkillDest = false;
	public boolean isDrawSkill = false;
	//选择技能时的显示精灵
	public BSprite[] skillSprites = null;
	//选择技能时的显示角色
	public Role[] skillRoles = null;
	/** 我方攻击 */
	public boolean ownAtt = false;
	/** 敌方攻击 */
	public boolean enemyAtt = false;
	public boolean telAtt = false;
	//滚动背景的标志
	public boolean b_Back = true;
	//背景图片移动的步值
	public byte drawBackNum = 0;
	//滚动背景的标志
	public boolean b_mBack = true;
	/**
	 * Starts at 0, the same value as ATT_ZL.
	 */
	public byte ATT_TYPE = 0;
	public Image jianImage = null;
	//绘制爆击图片
	public Image baojiImage = null;
	//绘制闪躲图片
	public Image missImage = null;
	public Image snumImage = null;
	public Image lnumImage = null;
    //成功防御
    public Image fyImage = null;
	// 技能选择标志
	public boolean selSkill = false;
	// 选择技能的索引
	public byte selSkillIndex = -1;
	public byte skillStart = 0;
	public byte skillEnd = 0;
	// 物品选择标志
	public boolean selGood = false;
	public Good good = null;
	public BSprite[] goodSprites = null;
	public Role[] goodRoles = null;
	public boolean isDrawGS = false;
	public byte selGoodIndex = -1;
	public byte goodStart = 0;
	public byte goodEnd = 0;
	public byte flashNum = 5;
	public String actInfo = "";
	public byte drawActInfoNum = 0;
	public short drawInfoY = -3;
	public boolean isKeyReleased = true;
	public boolean isRunTime = false;
	public short expValue = 0;
	public short menoyValue = 0;
	public byte overType = 0;
	public ArrayList addGoods = new ArrayList();
    public ArrayList addArms = new ArrayList();
    public boolean isOwnAttack=false;
    public boolean isEnemyAttack=false;
    public Role aidCareRole = null;
    public boolean isxiImg = false;
    public Image xiImg = null;
    public Script battleScript = null;
    public short scriptIndex = 0;
    //脚本中存储的攻击参数
    public byte runSType = -1;
    public byte runSID = -1;
    public boolean isRunScript=false;
    public Image tBackImg = null;
    public Image mHeadImg = null;
    public Music sexMu1 = null;
    public Music sexMu2 = null;
    //记录技能的全局变量
    public Skill jsSkill = null;
    public byte roleType=0;
    public boolean isJsSkill = false;
    /**
     * Both slots stay null until images are assigned.
     */
    public Image[] BackImage=new Image[2];
    byte mateUpID=0;
    byte mateUpT=0;
   public boolean isEnAt = false; 
   public Role enRole = null;
   /**
    * All six slots stay null until images are assigned.
    */
   public Image[] imgBattle = new Image[6];
   /**
    * All five slots stay null until images are assigned.
    */
   public Image[] ChoiceBacttle = new Image[5];
   public byte alertNum = 0;
    /**
     * enemyIndex is narrowed to a byte before it reaches EnemyTeam, so values above 127 wrap: 200
     * becomes -56.
     */
    public Battle(Mate[] mates,short enemyIndex) {
		super();
        // The null initializers of mates and enemyTeam further down run before this body, so these
        // assignments are the values that stay.
        this.mates = mates;
        enemyTeam = new EnemyTeam((byte)enemyIndex);
	}
    
    public Mate[] mates = null;
    public EnemyTeam enemyTeam = null;
    
    public Mission miss = null;
    public boolean isKey = true;
    public byte sayBattleID=0;
}
