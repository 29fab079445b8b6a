/*
 * Runs one turn-based fight frame by frame. drawBattle is called each frame and dispatches on
 * battleStatus, which moves from resource loading, through a screen transition, into the BS_BATTLE
 * selection loop and the BS_BATTLESTART attack animation, then to the win or lose screens and
 * finally to unloading. drawTime fills each role's mijiValue gauge; when one reaches 20000 that
 * mate is selected for a command, or that monster acts through EnemyRoleAct. The key handlers set
 * the selection flags that drawBattle reads, and updataBattleAI steps the attack through the
 * ATT_TYPE phases, computing damage in PuTongAtt or SkillAtt and finishing in BattleEnd, which
 * clears the turn, collects loot from dead monsters and decides between victory, defeat and the
 * next turn. Most state lives in public fields that are shared with CCanvas.
 */
package com.cylazo.hxmg;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Battle {
    /**
     * Steps of the attack sequence kept in ATT_TYPE and advanced by updataBattleAI: ATT_ZL sets up
     * the attacker, ATT_ZB runs it to the target, ATT_PA waits for the strike, ATT_END walks it
     * back, and ATT_ATTACK waits for the hit reactions; DRAW_SKILL and DRAW_END below continue the
     * same numbering.
     */
    public static final byte ATT_ATTACK = 0x04;
    public static final byte ATT_END = 0x03;
    public static final byte ATT_PA = 0x02;
    public static final byte ATT_ZB = 0x01;
    public static final byte ATT_ZL = 0x00;

    /**
     * Values of battleStatus, dispatched by drawBattle. The usual order is BS_LOADRES, then
     * BS_SHOTSCREEN, then BS_BATTLE and BS_BATTLESTART alternating once per turn, then BS_WIN or
     * BS_LOSE, back through BS_SHOTSCREEN with isOver set, and finally BS_UNLOADRES. drawBattle
     * matches BS_LOSE with the literal 6.
     */
    public static final byte BS_BATTLE = 0x02;
    public static final byte BS_BATTLESTART = 0x04;
	public static final byte BS_LOADRES = 0x00;
	public static final byte BS_LOSE = 0x06;
    public static final byte BS_SHOTSCREEN = 0x01;
    public static final byte BS_UNLOADRES = 0x03;
    public static final byte BS_WIN = 0x05;
	
    /**
     * Battle kinds stored in BATTLE_TYPE. BT_JUQIN is the value tested here: in such a battle
     * KeyAction keeps the menu cursor from moving down onto MENU_JS or right onto MENU_FY from
     * MENU_GOOD. BT_NORMAL is written back to the canvas when the battle unloads.
     */
    public static final byte BT_BOSS = 0x04; // 战斗类型--BOSS
    public static final byte BT_JUQIN = 0x01; // 战斗类型--剧情战斗
    public static final byte BT_KILLSOME = 0x03; // 战斗类型--杀死部分敌人
    public static final byte BT_NORMAL = 0x00; // 战斗类型--一般战斗
    public static final byte BT_PROSOME = 0x02; // 战斗类型--保护某人取得胜利
	
    /**
     * Extra ATT_TYPE values: DRAW_SKILL waits for a separate skill effect to finish, and DRAW_END
     * waits for death animations before BattleEnd runs.
     */
    public static final byte DRAW_END = 0x06;
    public static final byte DRAW_SKILL = 0x05;
	
	/**
	 * Command ids held in selBattleIndex. Their numbers do not follow the on-screen layout: the
	 * highlight images in ChoiceBacttle are indexed ATT 0, SKILL 1, FY 2, GOOD 3, JS 4, while the
	 * touch buttons run ATT, SKILL, GOOD, FY, JS.
	 */
	public static final byte MENU_ATT = 0x00;
	public static final byte MENU_FY = 0x03;
	public static final byte MENU_GOOD = 0x02;
	public static final byte MENU_JS = 0x04;
	public static final byte MENU_SKILL = 0x01;
    //五行属性
    public static String[] rolePy = new String[]{"\u91d1",  "\u6728", "\u571f",  "\u6c34", "\u706b","\u5723"};
	/**
	 * Horizontal offset of the scrolling backdrop drawn while telAtt is set. It grows by 48 each
	 * frame and restarts at 0 once it reaches twice the screen width.
	 */
	public int BackImageMove;
	// 选择人物
	public Image ChoicePerson;
	/**
	 * Frame counter for the "cannot save during battle" notice; the notice is cleared after 60
	 * frames.
	 */
	public int DrawStringTime;
	/**
	 * Defeat picture, loaded from /shibai.png the first time it is needed and drawn centred when
	 * no revive is left.
	 */
	public Image GameOver;
	public Image PersonRelive;
	/**
	 * Counts frames of the revive picture. It is set to 1 when a revive is spent and stepped once
	 * per frame; the picture shows while the counter is between 1 and 29, and the counter drops
	 * back to 0 after that.
	 */
	public int PersonReliveTime;
	
	
	
	/** 背景图片 */
	public Image imgBack;
	/**
	 * When true, SkillAtt leaves the caster's MP untouched for party attacks.
	 */
	public boolean istutorial;
	//被击败的怪兽
	/** 怪物列表 */
	public ArrayList monsters = new ArrayList();
	//战斗结束
	//是否战斗结束
	public boolean isOver = false;
	/** 战斗类型 */
	public byte BATTLE_TYPE = BT_NORMAL;
	//战斗状态
	//战斗状态，0--开始化战斗场景，1--战斗初始化同时并更新，2--战斗开始，选择战斗命令，4--战斗开始处理相关逻辑，5--战斗结束
	public byte battleStatus = BS_LOADRES;
	//胜利指针
	public byte BS_WIN_INDEX = 0;
	//失败指针
	public byte BS_LOSE_INDEX = 0;
	//战场背景
	public Image backImage = null;
	//选择我方人物动画
	public Animation sel = null;
	//绘制选择动画的索引
	public byte drawSelIndex1 = 0;
	/**
	 * drawSelIndex1/delayID1 and drawSelIndex2/delayID2 hold the frame position and delay count of
	 * the two cursor animations drawn in BS_BATTLE. Byte parameters are passed by value, so
	 * drawAction writes its updated frame and delay back into pair 1 or pair 2 according to its
	 * type argument.
	 */
	public byte drawSelIndex2 = 0;
	//绘制选择框延迟数
	public byte delayID1 = 1;
	/**
	 * Delay counters start at 1 because drawAction moves to the next frame once the counter is no
	 * longer below the frame's delay, and then resets the counter to 1.
	 */
	public byte delayID2 = 1;
	/* 玩家选中索引 */
	//选择我方
	// 自己和敌人的选择ID
	public byte selOwnIndex = -1;
	//选择敌方
	public byte selEnemyIndex = -1;
	//是否选择己方
	//是否选择我方
	public boolean selOwn = false;
	//是否选择敌方
	//玩家是否选择敌人(用于普通攻击)
	public boolean selEnemy = false;
	//是否释放物品我方
	//玩家是否选择已方物品
	// 使用物品
	public boolean selOwnGood = false;
	/* 玩家添加物品选中索引 */
	//我方物品索引
	public byte selOwnGoodIndex = -1;
	//是否释放物品敌方
	//玩家是否选择敌方物品
	public boolean selEnemyGood = false;
	//释放物品敌方
	public byte selEnemyGoodIndex = -1;
	//是否选择我方技能
	//玩家是否选择已方被治疗对象
	// 对己方使用技能
	public boolean selOwnSkill = false;
	//我方技能索引
	public byte selOwnSkillIndex = -1;
	/**
	 * Index of the monster that a single-target skill effect is played over. drawBattle draws
	 * skillAtt.sprite at that monster and, when the effect ends, applies the skill to it and
	 * resets this index to -1.
	 */
	public byte selEnSkillIndex = -1;
	/**
	 * Menu animation loaded from menu.dat in load step 2, using image set menu-3 or menu-33
	 * depending on CCanvas.isJS, and disposed in unLoadRES.
	 */
	public BSprite battleSprite = null;
	//是否选择战斗菜单
	// 选择菜单
	public boolean selBattleMenu = false;
	//选择战斗菜单索引
	public byte selBattleIndex = MENU_ATT;
	//战斗背景图
	public BSprite bgSprite = null;
	/**
	 * Info frame taken from CCanvas. Its width places the corner pieces of the description panel
	 * in drawSkills and drawGoods.
	 */
	public Image infoImage = null;
	/**
	 * lifeImage1 is the bar frame and lifeImage2 the filling strip; drawLifeValue cuts a piece 5
	 * pixels high from row 0 for life or from row 5 for MP.
	 */
	public Image lifeImage1 = null;
	public Image lifeImage2 = null;
	/* 加载索引 */
	public byte loadIndex = 0;
	/* 信息 */
	//战斗提示语句
	// 提示信息
	public String info = "进入战斗 ";
	//战斗触发者
	//攻击方
	// 攻击方和防守方
	public Role srcRole = null;
	//攻击目标
	//战斗受益者
	//防守方
	public Role[] destRole = null;
	//攻击技能
	// 技能攻击
	public Skill skillAtt = null;
	//是否已经选择了技能对象
	// 群体功击防守
	public boolean isSelSkillDest = false;
	//触发攻击效果
	public boolean isDrawSkill = false;
	//选择技能时的显示精灵
	// 精灵的功击和防守
	public BSprite[] skillSprites = null;
	//选择技能时的显示角色
	public Role[] skillRoles = null;
	//己方攻击
	//我方被攻击
	/** 我方攻击 */
	public boolean ownAtt = false;
	//敌方被攻击
	/** 敌方攻击 */
	public boolean enemyAtt = false;
	//瞬移攻击
	public boolean telAtt = false;
	//滚动背景的标志
	public boolean b_Back = true;
	//背景图片移动的步值
	public byte drawBackNum = 0;
	//滚动背景的标志
	/* 菜单闪动 */
	public boolean b_mBack = true;
	//sky 战斗动作变量及赋值说明：
	//0--休息中，1--移动到受击者旁边，2--攻击或释放技能，3--恢复到攻击前位置原地, 4-受伤判定, 5 技能效果的播放, 6-战斗结束的移动
	//攻击者类型
	public byte ATT_TYPE = ATT_ZL;
	/* 剑 */
	public Image jianImage = null;
	//绘制爆击图片
	/* 暴击 */
	public Image baojiImage = null;
	//绘制闪躲图片
	/* miss */
	public Image missImage = null;
	/* 小数字图片 */
	public Image snumImage = null;
	/* 大数字图片 */
	public Image lnumImage = null;
    //成功防御
    //反打
    public Image fyImage = null;
	// 技能选择标志
	//是否选择我方技能
	//是否选择技能或者必杀
	// 技能选择
	public boolean selSkill = false;
	// 选择技能的索引
	//我方技能索引
	public byte selSkillIndex = -1;
	// skillStart, skillEnd:
	/* 技能选中开始和结束 */
	//技能菜单起始索引
	public byte skillStart = 0;
	//技能菜单结束索引
	public byte skillEnd = 0;
	// 物品选择标志
	//是否选择我方物品
	// 物品使用
	public boolean selGood = false;
	/* 物品 */
	public Good good = null;
	// 使用的动画
	public BSprite[] goodSprites = null;
	/**
	 * goodRoles[i] is the role under goodSprites[i]. drawBattle applies UseGood to goodRoles[i]
	 * once that copy's animation finishes, and UseGoodEnd clears both arrays.
	 */
	public Role[] goodRoles = null;
	// 是否展示 物品的使用BS
	public boolean isDrawGS = false;
	//我方物品索引
	public byte selGoodIndex = -1;
	//物品菜单起始索引
	public byte goodStart = 0;
	//物品菜单结束索引
	public byte goodEnd = 0;
	/* 菜单闪动 */
	public byte flashNum = 5;
	/* 提示信息 */
	public String actInfo = "";
	//字符串动态图片数量
	//进入战斗动画
	public byte drawActInfoNum = 0;
	//战斗内容信息字符串显示位置
	public short drawInfoY = -3;
	/**
	 * Cleared while a chosen skill or item animation plays. In BS_BATTLE, KeyReleased ignores
	 * battle keys until UseSkillEnd, UseGoodEnd or the single-target skill completion in
	 * drawBattle sets it again.
	 */
	public boolean isKeyReleased = true;
	//战斗进行
	//前进结束过渡时间
	public boolean isRunTime = false;
	//战斗结束
	public short expValue = 0;
	/**
	 * Money total of the monsters removed in BattleEnd; it is added to the party's money when the
	 * win screen starts.
	 */
	public short menoyValue = 0;
	//结束类型
	public byte overType = 0;
	/**
	 * Goods dropped in this battle. BattleEnd adds at most two distinct entries, and the win
	 * screen merges them into Mate.goods.
	 */
	public ArrayList addGoods = new ArrayList();
    public ArrayList addArms = new ArrayList();
    //自己主动方
    /* 是否是玩家攻击 */
    public boolean isOwnAttack=false;
    /**
     * isOwnAttack and isEnemyAttack make drawBattle step selOwnIndex or selEnemyIndex by one each
     * frame; while either is set, drawTime stops filling the gauges.
     */
    public boolean isEnemyAttack=false;
    //AID攻击
    /**
     * Holds the originally targeted role after a rescue.
     */
    // 解救target 的救助
    //辅助释放技能目标
    public Role aidCareRole = null;
    /**
     * This class only sets it, when the combo lineup is complete.
     */
    // update 加合体drawLogic
    public boolean isxiImg = false;
    /**
     * Picture drawn behind the combo skill while isxiImg is set. It is loaded on first use and
     * released by drawBackImg as soon as isxiImg is false.
     */
    public Image xiImg = null;
    //战斗脚本
    public Script battleScript = null;
    /**
     * Script command index written back to the canvas on unload, so a battle started from a script
     * resumes that script at this position.
     */
    public short scriptIndex = 0;
    //脚本中存储的攻击参数
    public byte runSType = -1;
    /**
     * runSType 0 means runSID names a mate, and 1 means it names a monster. When that role's gauge
     * fills and a canvas script exists, the turn is handed to the script through isRunScript and
     * both fields are reset to -1.
     */
    public byte runSID = -1;
    //是否脚本执行
    public boolean isRunScript=false;
    public Image tBackImg = null;
    /**
     * mHeadImg marks each monster's gauge position on the time bar; tBackImg is loaded with it and
     * released on unload.
     */
    public Image mHeadImg = null;
    /**
     * Voice players built by addMusic with ids 0 and 1; PlayerSexMusic picks one by the attacker's
     * sprite musicID.
     */
    public Music sexMu1 = null;
    public Music sexMu2 = null;
    //记录技能的全局变量
    public Skill jsSkill = null;
    //人物类型
    // 绝技人物的类型
    public byte roleType=0;
    //是否技能时间
    public boolean isJsSkill = false;
    /**
     * Scrolling attack backdrops: index 0 for party attacks and index 1 for monster attacks, each
     * loaded on first use.
     */
    public Image[] BackImage=new Image[2];
    //当前显示升级的队友
    byte mateUpID=0;
    //升级显示阶段
    byte mateUpT=0;
   /**
    * Set when a monster's full gauge is handed to the battle script; enRole is that monster.
    */
   public boolean isEnAt = false; 
   public Role enRole = null;
   /**
    * Command menu images /B_0.png to /B_5.png. Index 5 is the menu background, and index 2 is the
    * extra button shown when BuyJSDJ is set.
    */
   public Image[] imgBattle = new Image[6];
   // 战斗背景图片
   public Image[] ChoiceBacttle = new Image[5];
   /**
    * Frames left to show the "not a revive item" alert. KeyReleasedFire sets it to 5 when an item
    * or skill is aimed at a fallen role it cannot revive, and drawBattle counts it down.
    */
   public byte alertNum = 0;
    /**
     * Keeps the caller's mate array by reference and builds the enemy team from enemyIndex
     * narrowed to a byte. No image or animation is loaded here; drawBattle does that over six
     * frames in BS_LOADRES.
     */
    public Battle(Mate[] mates,short enemyIndex) {
		super();
        this.mates = mates;
        enemyTeam = new EnemyTeam((byte)enemyIndex);
	}
    
    //队伍
    //所有人物,包括主角个伙伴，
    //我方
    public Mate[] mates = null;
    //敌方
    public EnemyTeam enemyTeam = null;
    
    /**
     * Kill mission advanced by the current victory. BattleEnd sets it, and the last win-screen
     * step shows its progress.
     */
    public Mission miss = null;
    // 是否有键盘处理
    public boolean isKey = true;
    // 提示内容的ID
    public byte sayBattleID=0;


	/**
	 * Called once per frame. It draws the battle for the current battleStatus and also moves the
	 * state machine, since loading, screen effects, selection stepping, the end of effects and the
	 * win and lose screens all change state inside the drawing code. Sprite coordinates are in a
	 * field shifted by (120, -20) from the screen, so each translate into that space is paired
	 * with the opposite translate before drawOwnInfo draws the screen-space panels.
	 */
	public void drawBattle(Graphics g) {
		switch (battleStatus) {
		case BS_LOADRES:
			// 初始化战斗
			drawLoadBattleRes(g);

			// drawLoadBattleRes advances loadIndex once per frame through cases 0 to 5, so 6 means
			// every resource step has run.
			if (loadIndex == 6) {
				if (CCanvas.isMusic)
					CCanvas.backMusic.bass_play(2);
				// 初始化状态
				battleStatus = BS_SHOTSCREEN;
				CCanvas.maxTime = 0;
				loadIndex = 0;
				CCanvas.canvas.DisposeLoadBarImage();
			}
			break;
		case BS_SHOTSCREEN:
			// 绘制战斗信息
			// 绘制背景
			if (backImage != null) {
				CCanvas.drawImage(g, backImage, 0, 0, CCanvas.ANCHOR);
			}
			drawBackImg(g);
			// 绘制敌我方
			g.translate(120, -20);
			{
				int size = mates.length;
				BSprite sprite;
				for (int i = 0; i < size; i++) {
					sprite = mates[i].sprite;
					CCanvas.canvas.drawAction(g, sprite, true, 0, 0);
				}
			}

			{
				int size = enemyTeam.monsters.getSize();
				BSprite sprite;
				for (int i = 0; i < size; i++) {
					sprite = ((Monster) enemyTeam.monsters.getElement(i)).sprite;
					CCanvas.canvas.drawAction(g, sprite, true, 0, 0);
				}
			}
			g.translate(-120, 20);
			drawOwnInfo(g);

			// 画布特效部分
			if (CCanvas.battleData == 1) {
				if (isOver) {

					if (CCanvas.Screenshots(g, 0, 0, 0, CCanvas.SCREEN_W,
							CCanvas.SCREEN_H, CCanvas.SCREEN_MEASURE,
							CCanvas.SCREEN_TIME, CCanvas.INTERVAL)) {

						battleStatus = BS_UNLOADRES;
					}
				} else {
					if (CCanvas.Screenshots(g, 1, 0, 0, CCanvas.SCREEN_W,
							CCanvas.SCREEN_H, CCanvas.SCREEN_MEASURE,
							CCanvas.SCREEN_TIME, CCanvas.INTERVAL)) {

						battleStatus = BS_BATTLE;
					}
				}
			} else if (CCanvas.battleData == 2) {
				if (isOver) {
					battleStatus = BS_UNLOADRES;
				} else {
					battleStatus = BS_BATTLE;
				}
			}
			break;
		case BS_BATTLE:// 选择状态
			// 绘制背景
			if (backImage != null) {
				CCanvas.drawImage(g, backImage, 0, 0, CCanvas.ANCHOR);
			}
			// 绘制敌我方
			g.translate(120, -20);
			drawBackImg(g);

			// The cursor follows the first active target mode in this order: own mate, enemy, item
			// on a mate, item on an enemy, skill on a mate. It is drawn twice: once here behind
			// the sprites, and once after the panels, above them.
			BSprite spr = null;
			if (selOwn) {
				spr = mates[selOwnIndex].sprite;
			} else if (selEnemy) {
				spr = ((Monster) enemyTeam.monsters.getElement(selEnemyIndex)).sprite;

			} else if (selOwnGood) {
				spr = mates[selOwnGoodIndex].sprite;
			} else if (selEnemyGood) {

				spr = ((Monster) enemyTeam.monsters.getElement(selEnemyGoodIndex)).sprite;
			} else if (selOwnSkill) {
				spr = mates[selOwnSkillIndex].sprite;
			}

			if (spr != null)
				drawAction(g, sel, (byte) 1, drawSelIndex2, delayID2, true,
						spr.x, spr.y - 3, false, CCanvas.ANCHOR, (byte) 2);

			{
				// The third mate stands at y 210, above the other two, so it is drawn first and
				// the front mates overlap it.
				int size = mates.length;
				if (size >= 3) {
					Mate me = mates[2];
					drawOwn(g, me, 2);
					size = 2;
				}
				for (int i = 0; i < size; i++) {
					Mate me = mates[i];
					drawOwn(g, me, i);
				}

			}

			{
				int size = enemyTeam.monsters.getSize();
				BSprite sprite;
				for (int i = 0; i < size; i++) {
					Monster monster = (Monster) enemyTeam.monsters
							.getElement(i);
					sprite = monster.sprite;
					CCanvas.canvas.drawAction(g, sprite, true, 0, 0);

					// Effects are drawn right after their monster so they sit on top of it. This
					// is the single-target sprite at the chosen index, or otherwise a group copy
					// when goodRoles or skillRoles lists this monster at the same position.
					if (isDrawGS) {
						if (selEnemyGoodIndex == i) {
							CCanvas.canvas.drawAction(g, good.sprite, true, 0, 0);
						} else {
							if (goodRoles != null && i < goodRoles.length
									&& monster == goodRoles[i]) {
								CCanvas.canvas.drawAction(g, goodSprites[i],
										true, 0, 0);
							}
						}
					} else if (isDrawSkill) {
						if (selEnSkillIndex == i) {
							CCanvas.canvas.drawAction(g, skillAtt.sprite, true, 0, 0);
						} else {
							if (skillRoles != null && i < skillRoles.length
									&& monster == skillRoles[i]) {

								CCanvas.canvas.drawAction(g, skillSprites[i],
										true, 0, 0);
							}
						}
					}
				}
			}

			// Completes skill effects. A group skill keeps one sprite copy per target: each
			// finished copy applies UseSkill to its role and refreshes its pose, and the last copy
			// finishing ends the skill through UseSkillEnd. A single-target skill waits on
			// skillAtt.sprite, then applies itself, charges MP and ends the turn here.
			if (isDrawSkill) {
				try {
					if (skillSprites != null) {
						for (int i = 0; i < skillSprites.length; i++) {
							if (skillSprites[i].isDrawOver) {
								skillSprites[i].isDrawOver = false;
								UseSkill(skillRoles[i]);
								setRoleAction(skillRoles[i]);
								skillRoles[i].sprite.actionIndex = skillRoles[i].sprite.srcActIndex;
								skillRoles[i].sprite.frameIndex = (byte) (0);

								if (i == skillSprites.length - 1) {
									UseSkillEnd();
									break;
								}
							}
						}
					} else {
						if (selOwnSkillIndex != -1 || selEnSkillIndex != -1) {
							if (skillAtt.sprite.isDrawOver) {
								skillAtt.sprite.isDrawOver = false;
								isDrawSkill = false;

								Role role = null;
								if (selOwnSkillIndex != -1) {
									role = mates[selOwnSkillIndex];
									selOwnSkillIndex = -1;
								} else if (selEnSkillIndex != -1) {
									role = (Role) enemyTeam.monsters
											.getElement(selEnSkillIndex);
									selEnSkillIndex = -1;
								}
								UseSkill(role);
								// The MP cost is charged when the effect ends and clamped at 0
								// before the bar width is recomputed.
								srcRole.mpValue -= skillAtt.hfV;
								System.out.println(srcRole.mpValue + ","
										+ skillAtt.hfV);
								if (srcRole.mpValue < 0) {
									srcRole.mpValue = 0;
								}
								// Bar width in pixels, 0 to 50. With mp 200 and mpValue 80:
								// 80*1000/200 = 400, times 50 = 20000, divided by 1000 = 20.
								// Multiplying by 1000 first keeps precision in integer math.
								srcRole.drawmpValue = (short) (((srcRole.mpValue * 1000 / srcRole.mp) * 50) / 1000);
								setRoleAction(role);
								role.sprite.actionIndex = role.sprite.srcActIndex;
								role.sprite.frameIndex = (byte) (0);
								skillAtt = null;
								isKeyReleased = true;
								// Resetting the gauge sends this mate back to the start of the
								// time bar before BattleAI restarts time.
								srcRole.mijiValue = 0;
								srcRole.drawMiJiValue = 0;
								BattleAI();
							}
						}
					}
				} catch (Exception e) {
					System.out.println("Is Skill Err:" + skillRoles.length + skillSprites.length);
				}
			} else if (isDrawGS) {
				try {
					// Item effects follow the same pattern as skills. Group copies apply UseGood
					// per role and finish with UseGoodEnd after the last copy; a single item waits
					// on good.sprite, applies to the chosen mate or monster and then finishes.
					if (goodSprites != null) {
						for (int i = 0; i < goodSprites.length; i++) {
							if (goodSprites[i].isDrawOver) {
								goodSprites[i].isDrawOver = false;
								UseGood(goodRoles[i]);

								if (i == goodSprites.length - 1) {
									UseGoodEnd();
									break;
								}
							}
						}
					} else {
						if (selOwnGoodIndex != -1 || selEnemyGoodIndex != -1) {
							if (good.sprite.isDrawOver) {
								good.sprite.isDrawOver = false;

								Role role = null;
								if (selOwnGoodIndex != -1) {
									role = mates[selOwnGoodIndex];
									selOwnGoodIndex = -1;
								} else if (selEnemyGoodIndex != -1) {
									role = (Role) enemyTeam.monsters
											.getElement(selEnemyGoodIndex);
									selEnemyGoodIndex = -1;
								}
								UseGood(role);
								UseGoodEnd();
							}
						}
					}
				} catch (Exception e) {
					System.out.println("Is Good Err:" + goodRoles.length + goodSprites.length);
				}
			}
			// Back to screen space for the info panels and state images.
			g.translate(-120, 20);
			drawOwnInfo(g);
			CCanvas.canvas.DrawImgState(g, 0);

			// With a target cursor active, the upper cursor is drawn; otherwise the open menu or
			// list of the current mode is drawn. Only one of these branches runs per frame.
			if (spr != null) {
				g.translate(120, -20);
				drawAction(g, sel, (byte) 0, drawSelIndex1, delayID1, true,
						spr.x, spr.y - 20, false, CCanvas.ANCHOR, (byte) 1);
				g.translate(-120, 20);
			} else if (selBattleMenu) {
				// Command menu. Images are also loaded on demand here, which covers any that load
				// step 2 skipped after an image failed to load.
				System.out.println("zdx战斗界面 人物");
				int iy = 0;
				int ix = 0;
				g.drawImage(imgBattle[5], ix, iy, 0);
				// 绘制买JSDJ
				if (CCanvas.canvas.BuyJSDJ) {
					g.setClip(0, 0, CCanvas.SCREEN_W, CCanvas.SCREEN_H);
					g.drawImage(imgBattle[2], 111 - imgBattle[2].getWidth(),
							265, 0);
				}
				// Top-left corners of the highlight images for SKILL, FY, GOOD and JS; ATT uses
				// its own position (108, 240).
				int ChoiceXY[][] = new int[4][2];
				ChoiceXY[0][0] = 169;
				ChoiceXY[0][1] = 240;
				ChoiceXY[1][0] = 289;
				ChoiceXY[1][1] = 240;
				ChoiceXY[2][0] = 229;
				ChoiceXY[2][1] = 240;
				ChoiceXY[3][0] = 51;
				ChoiceXY[3][1] = 240;
				try {
					for (int i = 0; i < 6; i++) {
						if (i < 4) {
							if (ChoiceBacttle[i] == null) {
								ChoiceBacttle[i] = Image.createImage("/imgBack"
										+ i + ".png");
							}
						}
						if (CCanvas.canvas.BuyJSDJ) {
							if (ChoiceBacttle[4] == null) {
								ChoiceBacttle[4] = Image.createImage("/imgBack5.png");
							}
						}
						if (imgBattle[i] == null) {
							imgBattle[i] = Image.createImage("/B_" + i + ".png");
						}

					}
				} catch (Exception e) {

					e.printStackTrace();
				}
				if (selBattleIndex == MENU_ATT) {
					g.drawImage(ChoiceBacttle[0], 108, 240, 0);
				} else if (selBattleIndex == MENU_SKILL) {
					g.drawImage(ChoiceBacttle[1], ChoiceXY[0][0],
							ChoiceXY[0][1], 0);
				} else if (selBattleIndex == MENU_FY) {
					g.drawImage(ChoiceBacttle[2], ChoiceXY[1][0],
							ChoiceXY[1][1], 0);
				} else if (selBattleIndex == MENU_GOOD) {
					g.drawImage(ChoiceBacttle[3], ChoiceXY[2][0],
							ChoiceXY[2][1], 0);
				} else if (selBattleIndex == MENU_JS) {
					g.drawImage(ChoiceBacttle[4], ChoiceXY[3][0],
							ChoiceXY[3][1], 0);
				}

				// Touch centres of the command buttons; Mokey.mob tests the touch point against
				// each one with 29 as the size. The fifth button exists when BuyJSDJ is set, and a
				// touch sets selBattleIndex to that button's command.
				int pressedXY[][] = new int[5][2];
				pressedXY[0][0] = 148;
				pressedXY[0][1] = 283;
				pressedXY[1][0] = 209;
				pressedXY[1][1] = 283;
				pressedXY[2][0] = 269;
				pressedXY[2][1] = 283;
				pressedXY[3][0] = 329;
				pressedXY[3][1] = 283;
				pressedXY[4][0] = 91;
				pressedXY[4][1] = 283;
				for (int i = 0; i < (CCanvas.canvas.BuyJSDJ ? 5 : 4); i++) {
					if (!CCanvas.canvas.drawSystemMenu
							&& Mokey.mob(CCanvas.canvas.getX(),
									CCanvas.canvas.getY(), pressedXY[i][0],
									pressedXY[i][1], 29)) {
						switch (i) {
						case 0:
							selBattleIndex = MENU_ATT;
							break;
						case 1:
							selBattleIndex = MENU_SKILL;
							break;
						case 2:
							selBattleIndex = MENU_GOOD;
							break;
						case 3:
							selBattleIndex = MENU_FY;
							break;
						case 4:
							selBattleIndex = MENU_JS;
							break;
						}
					}

				}

			} else if (selSkill) {
				if (srcRole != null) {
					drawSkills(g, (Mate) srcRole);

				}
			} else if (selGood) {
				if (srcRole != null) {
					drawGoods(g);
				}
			} else if (skillAtt != null && isSelSkillDest) {

				// After a skill on one mate, on the whole party or on the caster itself is
				// confirmed, the caster first plays its wind-up action. Once that finishes, the
				// effect starts and the completion code above takes over.
				if (srcRole.sprite.isDrawOver) {
					srcRole.sprite.isDrawOver = false;
					srcRole.sprite.actionIndex = srcRole.sprite.srcActIndex;
					srcRole.sprite.frameIndex = (byte) (0);
					isDrawSkill = true;
					isSelSkillDest = false;
				}

			} else if (isOwnAttack) {
				selOwnIndex++;

				if (selOwnIndex >= mates.length) {
					selOwnIndex = 0;

					isOwnAttack = false;
					isRunTime = true;
					info = "进入战斗";

					for (int i = 0; i < enemyTeam.monsters.getSize(); i++) {
						Role role = (Role) enemyTeam.monsters.getElement(i);
						Monster ms = (Monster) role;
						if (ms.isTran) {
							role.sprite.SPRITE_TRAN_TYPE = BSprite.SPRITE_TRAN_X;
						} else {
							role.sprite.SPRITE_TRAN_TYPE = BSprite.SPRITE_TRAN_NULL;
						}

					}

				} else if ((selOwnIndex < mates.length)
						&& mates[selOwnIndex].isLive) {
					selOwn = true;
					Role role = (Role) mates[selOwnIndex];
					info = role.name + "  " + role.level + "级";
				}
			} else if (isEnemyAttack) {

				// Monster counterpart: each frame the next monster acts through EnemyRoleAct until
				// the index runs past the list.
				selEnemyIndex++;

				if (selEnemyIndex > enemyTeam.monsters.getSize()) {
					selEnemyIndex = 0;

					isEnemyAttack = false;
					isRunTime = true;
					info = "进入战斗";
					// Mate sprites go back to unflipped drawing when the stepping ends.
					for (int i = 0; i < mates.length; i++) {
						Role role = (Role) mates[i];
						role.sprite.SPRITE_TRAN_TYPE = BSprite.SPRITE_TRAN_NULL;

					}
				} else if ((selEnemyIndex < enemyTeam.monsters.getSize())) {
					Role role = (Role) enemyTeam.monsters
							.getElement(selEnemyIndex);
					EnemyRoleAct(role);
				}
			}
			// In script mode, the canvas script is stepped whenever it is not already inside a
			// command, and its text is drawn over the battle.
			if (isRunScript) {
				// 绘制脚本
				if (CCanvas.canvas.script != null && !CCanvas.canvas.b_Command) {
					CCanvas.canvas.RunCommand();
				}

				if (CCanvas.canvas.script != null) {
					CCanvas.canvas.drawScript(g);
				}
			}
			// alertNum is a frame countdown; the alert shows for as many frames as it was set to.
			if (alertNum > 0) {
				drawAlert(g);
				alertNum--;
			} else {
				alertNum = 0;
			}

			// While the system menu is open, it is drawn over the battle and the method returns,
			// so the target touch zones below are skipped for this frame.
			if (CCanvas.canvas.drawSystemMenu) {// MenuUI
				if (CCanvas.canvas.drawIsOk) {
					g.setClip(0, 0, CCanvas.SCREEN_W, CCanvas.SCREEN_H);
					try {
						if (CCanvas.canvas.BackMainMenu == null)
							CCanvas.canvas.BackMainMenu = Image
									.createImage("/BackMainMenu.png");
						g
								.drawImage(CCanvas.canvas.BackMainMenu,
										CCanvas.SCREEN_W >> 1,
										CCanvas.SCREEN_H >> 1, 3);

					} catch (Exception e) {

					}

					CCanvas.canvas.drawOkImage(true);
					CCanvas.canvas.drawExitImage(true);

					// Confirming in this dialog abandons the game. The canvas script, the battle
					// reference and the menu state are reset and the game returns to the title,
					// restarting title music when CCanvas.SoundOnOff is false.
					if (CCanvas.canvas.PressedPoi(413, 249, 58, 63)) {
						// 放弃游戏
						{
							{
								CCanvas.canvas.NotSaveGame = false;

								CCanvas.canvas.isMenu = false;
								/** 系统菜单层 */
								CCanvas.canvas.menuMeasure = null;
								/** 是否选中确认键 */
								CCanvas.canvas.drawIsOk = false;
								/** 菜单移动 */
								CCanvas.canvas.menuMove = 0;
								CCanvas.canvas.InitTitle();
								if (!CCanvas.SoundOnOff) {
									CCanvas.isMusic = true;
									CCanvas.backMusic.bass_fixFlashBug();
									/** 标题音乐 */
									CCanvas.backMusic.bass_play(0);
								}
								CCanvas.canvas.isBackIn = false;
								/** 设置背景偏移 */
								CCanvas.canvas.drawBackH = 0;
								/** 初始化脚本 */
								CCanvas.canvas.scriptStatus = 0;
								/** 初始化战斗 */
								CCanvas.canvas.battle = null;
								/** 初始化命令索引 */
								CCanvas.canvas.index = 0;
								/** 初始化为不为命令 */
								CCanvas.canvas.b_Command = false;
								/** 初始化脚本 */
								CCanvas.canvas.script = null;
								/** 脚本 */
								CCanvas.canvas.scriptStatus = 0;
								CCanvas.canvas.fontIndex = 0;
								CCanvas.canvas.say = null;
								CCanvas.canvas.isExPlayer = true;
								CCanvas.b_Move = false;
								CCanvas.b_Released = true;
								CCanvas.canvas.pressedAction = 0;
								CCanvas.canvas.InitTitle();
								CCanvas.gameStatus = CCanvas.GS_TITLE;
								CCanvas.canvas.drawSystemMenu = false;
							}

						}
					}
				} else {
					CCanvas.canvas.drawSystemMenu(g);
				}

				if (CCanvas.canvas.drawHelp) {
					CCanvas.canvas.drawHelpUI(g);
					if (CCanvas.isKeyPrCode(-7)) {
						CCanvas.canvas.drawHelp = false;
					}
				} else if (CCanvas.canvas.drawSUI || CCanvas.canvas.drawLUI) {
					CCanvas.canvas.drawSaveLoadUI(g);
				}
				// NotSaveGame shows its notice for 60 frames and then clears itself.
				if (CCanvas.canvas.NotSaveGame) {
					if (DrawStringTime < 60) {
						DrawStringTime++;
					} else {
						DrawStringTime = 0;
						CCanvas.canvas.NotSaveGame = false;
					}
					CCanvas.fontSide("战斗中不能保存游戏！", CCanvas.SCREEN_W>>1, 101,
							Graphics.TOP | Graphics.HCENTER, g);
				}
				return;
			}

			// Touch-zone overlays for each selection mode; the enemy mode also maps taps on fixed
			// regions to monster slots.
			if (selOwn) {
				CCanvas.drawOkImage(false);
				CCanvas.canvas.DrawTouchMap(g, 2);

			} else if (selEnemy) {
				// Tap regions depend on how many monsters stand, and match the slot layout of
				// updataMonsterInfo shifted by the (120, -20) field offset. A tap selects that
				// slot and shows its name, its level and the element comparison with the attacker.
				switch (enemyTeam.monsters.getSize()) {
				case 1:
					if (CCanvas.canvas.PressedPoi(127, 196, 65, 82)) {
						selEnemyIndex = 0;
						if (selEnemyIndex <= -1) {
							selEnemyIndex = (byte) (enemyTeam.monsters.getSize() - 1);
						}
						Role ro = (Monster) enemyTeam.monsters
								.getElement(selEnemyIndex);
						byte type = RoleAttribute(ro);
						String str;
						// RoleAttribute returns 1 when the attacker's element is strong against
						// the target, 2 when it is weak, and 0 otherwise; these are shown as ">",
						// "<" or "=".
						if (type == 1) {
							str = ">";
						} else if (type == 2) {
							str = "<";
						} else {
							str = "=";
						}
						info = ro.name + "—" + ro.level + "级—"
								+ rolePy[srcRole.py] + str + rolePy[ro.py];
					}
					break;
				case 2:
					if (CCanvas.canvas.PressedPoi(163, 177, 50, 81)) {
						selEnemyIndex = 0;
						if (selEnemyIndex <= -1) {
							selEnemyIndex = (byte) (enemyTeam.monsters.getSize() - 1);
						}
						Role ro = (Monster) enemyTeam.monsters
								.getElement(selEnemyIndex);
						byte type = RoleAttribute(ro);
						String str;
						if (type == 1) {
							str = ">";
						} else if (type == 2) {
							str = "<";
						} else {
							str = "=";
						}
						info = ro.name + "—" + ro.level + "级—"
								+ rolePy[srcRole.py] + str + rolePy[ro.py];
						break;
					} else if (CCanvas.canvas.PressedPoi(133, 219, 50, 81)) {
						// The second slot is taken only when a second monster exists; otherwise
						// selEnemyIndex keeps its earlier value.
						if (enemyTeam.monsters.getSize() - 1 >= 1) {
							selEnemyIndex = 1;
						}
						if (selEnemyIndex <= -1) {
							selEnemyIndex = (byte) (enemyTeam.monsters.getSize() - 1);
						}
						Role ro = (Monster) enemyTeam.monsters
								.getElement(selEnemyIndex);
						byte type = RoleAttribute(ro);
						String str;
						if (type == 1) {
							str = ">";
						} else if (type == 2) {
							str = "<";
						} else {
							str = "=";
						}
						info = ro.name + "—" + ro.level + "级—"
								+ rolePy[srcRole.py] + str + rolePy[ro.py];
					}
					break;
				case 3:
					if (CCanvas.canvas.PressedPoi(134, 158, 50, 81)) {
						selEnemyIndex = 0;
						if (selEnemyIndex <= -1) {
							selEnemyIndex = (byte) (enemyTeam.monsters.getSize() - 1);
						}
						Role ro = (Monster) enemyTeam.monsters
								.getElement(selEnemyIndex);
						byte type = RoleAttribute(ro);
						String str;
						if (type == 1) {
							str = ">";
						} else if (type == 2) {
							str = "<";
						} else {
							str = "=";
						}
						info = ro.name + "—" + ro.level + "级—"
								+ rolePy[srcRole.py] + str + rolePy[ro.py];
						break;
					} else if (CCanvas.canvas.PressedPoi(173, 199, 50, 81)) {
						if (enemyTeam.monsters.getSize() - 1 >= 1) {
							selEnemyIndex = 1;
						}
						if (selEnemyIndex <= -1) {
							selEnemyIndex = (byte) (enemyTeam.monsters.getSize() - 1);
						}
						Role ro = (Monster) enemyTeam.monsters
								.getElement(selEnemyIndex);
						byte type = RoleAttribute(ro);
						String str;
						if (type == 1) {
							str = ">";
						} else if (type == 2) {
							str = "<";
						} else {
							str = "=";
						}
						info = ro.name + "—" + ro.level + "级—"
								+ rolePy[srcRole.py] + str + rolePy[ro.py];
						break;
					} else if (CCanvas.canvas.PressedPoi(134, 239, 50, 81)) {
						if (enemyTeam.monsters.getSize() - 1 >= 2) {
							selEnemyIndex = 2;
						}
						if (selEnemyIndex <= -1) {
							selEnemyIndex = (byte) (enemyTeam.monsters.getSize() - 1);
						}
						Role ro = (Monster) enemyTeam.monsters
								.getElement(selEnemyIndex);
						byte type = RoleAttribute(ro);
						String str;
						if (type == 1) {
							str = ">";
						} else if (type == 2) {
							str = "<";
						} else {
							str = "=";
						}
						info = ro.name + "—" + ro.level + "级—"
								+ rolePy[srcRole.py] + str + rolePy[ro.py];
					}
					break;

				}
				CCanvas.canvas.DrawTouchMap(g, 2);
				CCanvas.canvas.DrawTouchMap(g, 1);

			} else if (selBattleMenu) {
				CCanvas.canvas.DrawTouchMap(g, 2);
				CCanvas.canvas.DrawTouchMap(g, 1);
			} else if (selOwnGood) {
				CCanvas.canvas.DrawTouchMap(g, 2);
				CCanvas.canvas.DrawTouchMap(g, 1);
				CCanvas.canvas.DrawTouchMap(g, 0);
			} else if (selEnemyGood) {
				CCanvas.canvas.DrawTouchMap(g, 2);
				CCanvas.canvas.DrawTouchMap(g, 1);
				CCanvas.canvas.DrawTouchMap(g, 0);
			} else if (selOwnSkill) {
				CCanvas.canvas.DrawTouchMap(g, 2);
				CCanvas.canvas.DrawTouchMap(g, 1);
				CCanvas.canvas.DrawTouchMap(g, 0);
			}
			break;
		case BS_UNLOADRES:
			// 初始化脚本
			if (battleScript != null) {
				// Hands the saved script back to the canvas at scriptIndex, so map scripting
				// resumes where the battle began.
				CCanvas.canvas.script = battleScript;
				CCanvas.canvas.index = scriptIndex;
				CCanvas.canvas.b_Command = false;
				CCanvas.canvas.battleType = BT_NORMAL;
				CCanvas.canvas.battleScriptID = -1;
			}

			// 返回地图
			if (loadIndex == 0) {
				// First unload frame: battle resources are freed before the map is loaded, so both
				// sets are not held at once.
				CCanvas.canvas.DrawLoadBar(g, loadIndex, 6);
				unLoadRES();
				System.gc();
				CCanvas.waitAnyTime(20);
				// 进入加载地图
				loadIndex = 1;
			}

			// 加载地图
			CCanvas.canvas.LoadMapRES(g, loadIndex);

			// Once the map load reaches 6: restart map music if a different track was playing,
			// switch to the map transition, and drop this battle from the canvas.
			if (loadIndex == 6) {
				// 返回地图
				if (CCanvas.isMusic
						&& CCanvas.backMusic.bass_last != CCanvas.musicIndex) {
					CCanvas.backMusic.bass_play(2);
				}

				// 进入游戏
				CCanvas.gameStatus = CCanvas.GS_SCREENSHOTS;
				// 地图显示过度
				CCanvas.GS_SS_TYPE = 1;
				CCanvas.canvas.battle = null;
				// 初始化地图背景过度时间
				CCanvas.canvas.drawMNT = 1;
				CCanvas.canvas.drawMNMeasure = 0;
				loadIndex = 0;
				CCanvas.canvas.DisposeLoadBarImage();
			}
			break;
		case BS_BATTLESTART:
			// 攻防动画

			if (telAtt) {
				// Full-screen attack view: a scrolling backdrop replaces the field, and the
				// attacker, its targets and any rescued role are drawn on it.
				int size , i;

				if (skillAtt != null) {
					try {
						if (ownAtt) {
							if (BackImage[0] == null) {
								BackImage[0] = Image.createImage("/backImage.png");
							}
							// Three copies at offsets 0, -W and -2W keep the strip covering the
							// screen while the offset runs from 0 to 2W. With W 480 and offset 96,
							// they start at 96, -384 and -864.
							if (BackImageMove < CCanvas.SCREEN_W * 2) {
								BackImageMove += 48;
							} else {
								BackImageMove = 0;
							}
							g.drawImage(BackImage[0], BackImageMove, 0, 0);
							g.drawImage(BackImage[0], BackImageMove
									- CCanvas.SCREEN_W, 0, 0);
							g.drawImage(BackImage[0], BackImageMove
									- CCanvas.SCREEN_W * 2, 0, 0);

						} else {
							if (BackImage[1] == null) {
								BackImage[1] = Image
										.createImage("/backImage1.png");
							}
							if (BackImageMove < CCanvas.SCREEN_W * 2) {
								BackImageMove += 48;
							} else {
								BackImageMove = 0;
							}
							g.drawImage(BackImage[1], BackImageMove, 0, 0);
							g.drawImage(BackImage[1], BackImageMove
									- CCanvas.SCREEN_W, 0, 0);
							g.drawImage(BackImage[1], BackImageMove
									- CCanvas.SCREEN_W * 2, 0, 0);
						}
					} catch (Exception e) {
					}
				} else {
					try {
						if (ownAtt) {
							if (BackImage[0] == null) {
								BackImage[0] = Image.createImage("/backImage.png");
							}
							if (BackImageMove < CCanvas.SCREEN_W * 2) {
								BackImageMove += 48;
							} else {
								BackImageMove = 0;
							}
							g.drawImage(BackImage[0], BackImageMove, 0, 0);
							g.drawImage(BackImage[0], BackImageMove
									- CCanvas.SCREEN_W, 0, 0);
							g.drawImage(BackImage[0], BackImageMove
									- CCanvas.SCREEN_W * 2, 0, 0);

						} else {
							if (BackImage[1] == null) {
								BackImage[1] = Image
										.createImage("/backImage1.png");
							}
							if (BackImageMove < CCanvas.SCREEN_W * 2) {
								BackImageMove += 48;
							} else {
								BackImageMove = 0;
							}
							g.drawImage(BackImage[1], BackImageMove, 0, 0);
							g.drawImage(BackImage[1], BackImageMove
									- CCanvas.SCREEN_W, 0, 0);
							g.drawImage(BackImage[1], BackImageMove
									- CCanvas.SCREEN_W * 2, 0, 0);
						}

					} catch (Exception e) {
					}
				}
				// 传送攻防
				g.translate(120, -20);
				{

					// A role pushed aside by Aidcare is drawn first, behind its rescuer.
					if (aidCareRole != null) {
						CCanvas.canvas.drawAction(g,
								aidCareRole.sprite, true, 0, 0);
					}
					size = destRole.length;
					// Targets of a monster attack are mates, hence the casts. The third target is
					// drawn first for the same overlap reason as in BS_BATTLE, and fyImage marks
					// defending mates.
					if (enemyAtt && size >= 3) {
						Role dr = destRole[2];
						CCanvas.canvas.drawAction(g, dr.sprite, true, 0, 0);

						if (enemyAtt) {
							Mate r = (Mate) dr;
							if (r.isFanYu) {
								CCanvas.drawImage(g, fyImage,
										destRole[2].sprite.x - 30,
										dr.sprite.y - 20, CCanvas.ANCHOR);
							}
						}
						size = 2;
					}
					for (i = 0; i < size; i++) {
						Role dr = destRole[i];
						CCanvas.canvas.drawAction(g, dr.sprite, true, 0, 0);
						if (enemyAtt) {
							Mate r = (Mate) dr;
							if (r.isFanYu) {
								CCanvas.drawImage(g, fyImage,
										destRole[i].sprite.x - 30,
										dr.sprite.y - 20, CCanvas.ANCHOR);
							}
						}
					}

					{
						// For a party combo skill, the other mates are drawn first and the caster
						// last, so the caster appears in front.
						Mate m;
						Mate oneMate = null;
						if(skillAtt!=null){
							if(ownAtt&&skillAtt.isHeTi){

								for (i = 0; i < mates.length; i++) {
									m = mates[i];
									if(m!=srcRole)
										CCanvas.canvas.drawAction(g,
												m.sprite, true, 0, 0);
									else
										oneMate = m;
								}
							}
						}

						if(oneMate!=null){
							CCanvas.canvas.drawAction(g, oneMate.sprite, true, 0,
									0);
						}else{
							CCanvas.canvas.drawAction(g, srcRole.sprite,
									true, 0, 0);
						}
					}

					// The effect sprite is drawn on top of all roles.
					if (isDrawSkill) {
						CCanvas.canvas.drawAction(g, skillAtt.sprite,
								true, 0, 0);
					}

				}
				g.translate(-120, 20);
			} else {
				// 背景
				if (backImage != null) {
					// Normal field view, used during the approach and return phases.
					CCanvas.drawImage(g, backImage, 0, 0, CCanvas.ANCHOR);
				}
				drawBackImg(g);
				// 绘制敌我方
				BSprite sprite;
				g.translate(120, -20);
				// Draw order follows who is attacked. For a monster attack, drawEnemyAttOwn draws
				// the monsters right after the first targeted mate; for a party attack, the mates
				// are drawn right after the targeted monster; otherwise mates are drawn before
				// monsters.
				if (enemyAtt) {

					if (aidCareRole != null) {
						CCanvas.canvas.drawAction(g,
								aidCareRole.sprite, true, 0, 0);
					}
					int size = mates.length;
					if (size >= 3) {
						Mate me = mates[2];
						drawEnemyAttOwn(g, me);
						size = 2;
					}

					for (int i = 0; i < size; i++) {
						Mate me = mates[i];
						drawEnemyAttOwn(g, me);
					}

				} else if (!ownAtt) {
					int size = mates.length;
					if (size >= 3) {
						Mate me = mates[2];
						sprite = me.sprite;
						CCanvas.canvas.drawAction(g, sprite, true, 0, 0);
						if (me.isFanYu) {
							CCanvas.drawImage(g, fyImage, sprite.x - 30,
									sprite.y - 20, CCanvas.ANCHOR);
						}
						size = 2;
					}
					for (int i = 0; i < size; i++) {
						Mate me = mates[i];
						sprite = me.sprite;
						CCanvas.canvas.drawAction(g, sprite, true, 0, 0);
						if (me.isFanYu) {
							CCanvas.drawImage(g, fyImage, sprite.x - 30,
									sprite.y - 20, CCanvas.ANCHOR);
						}
					}
					size = enemyTeam.monsters.getSize();
					for (int i = 0; i < size; i++) {
						sprite = ((Monster) enemyTeam.monsters
								.getElement(i)).sprite;
						CCanvas.canvas.drawAction(g, sprite, true, 0, 0);
					}

				} else {
					int size = enemyTeam.monsters.getSize();
					for (int i = 0; i < size; i++) {
						Monster ms = (Monster) enemyTeam.monsters
								.getElement(i);
						sprite = ms.sprite;
						CCanvas.canvas.drawAction(g, sprite, true, 0, 0);
						if (ms == destRole[0]) {
							{
								int m = mates.length;
								if (m >= 3) {
									Mate me = mates[2];
									sprite = me.sprite;
									CCanvas.canvas.drawAction(g, sprite, true, 0, 0);
									if (me.isFanYu) {
										CCanvas.drawImage(g, fyImage,
												sprite.x - 30, sprite.y - 20,
												CCanvas.ANCHOR);
									}
									m = 2;
								}
								for (int n = 0; n < m; n++) {

									Mate me = mates[n];
									sprite = me.sprite;
									CCanvas.canvas.drawAction(g, sprite, true, 0, 0);

									if (me.isFanYu) {

										CCanvas.drawImage(g, fyImage,
												sprite.x - 30, sprite.y - 20,
												CCanvas.ANCHOR);
									}
								}
							}

						}
					}
				}
				g.translate(-120, 20);
			}
			// Damage digits, crit marks and miss marks for each target, drawn last in field space.
			g.translate(120, -20);
			{
				int size = destRole.length;
				if (enemyAtt && size >= 3) {
					Role dr = destRole[2];
					drawAttInfo(g, dr);
					size = 2;
				}
				for (int n = 0; n < size; n++) {
					Role dr = destRole[n];
					drawAttInfo(g, dr);
				}
			}

			g.translate(-120, 20);
			// 绘制我方信息
			drawOwnInfo(g);

			break;
		case BS_WIN:
			// 战斗结算

			if (backImage != null) {
				CCanvas.drawImage(g, backImage, 0, 0, CCanvas.ANCHOR);
			}
			// 绘制背景
			drawBackImg(g);
			// 绘制敌我方
			{
				BSprite sprite;
				g.translate(120, -20);
				{
					int size = mates.length;
					for (int i = 0; i < size; i++) {
						sprite = mates[i].sprite;
						CCanvas.canvas.drawAction(g, sprite, true, 0, 0);
					}

				}

				{
					int size = enemyTeam.monsters.getSize();
					for (int i = 0; i < size; i++) {
						sprite = ((Monster) enemyTeam.monsters
								.getElement(i)).sprite;
						CCanvas.canvas.drawAction(g, sprite, true, 0, 0);
					}
				}
				g.translate(-120, 20);
			}

			// 绘制我方信息
			drawOwnInfo(g);

			// The win screen is drawn inside the canvas menu box; the clip keeps its text within
			// the box.
			CCanvas.canvas.drawBackMenu(g, true);
			int x = CCanvas.canvas.menuBx, // 菜单x坐标
					y = CCanvas.canvas.menuBy, // 菜单y坐标
					w = CCanvas.canvas.menuBw, // 菜单宽度
					h = CCanvas.canvas.menuBh;// 菜单高度

			int fontW = CCanvas.FONT_WIDTH, fontH = CCanvas.FONT_HIGHT;

			g.setClip(x, y, w, h);
			CCanvas.drawRString(g, "战斗胜利", CCanvas.canvas.SCREEN_ZX, y + 10,
					0xFFFF00, 0xCC8F33, Graphics.TOP | Graphics.HCENTER);
			{
				// The win screen has four steps chosen by BS_WIN_INDEX: 0 experience, 1 level-ups,
				// 2 loot, 3 mission progress. overType 0 means the step's one-time work is still
				// pending; 1 means it is done and KeyReleased may advance.
				if (BS_WIN_INDEX == 0) {
					// Runs once. BattleEnd revived fallen mates before entering BS_WIN, so num
					// counts every mate. Example: 300 experience doubled to 600 and split between
					// two mates gives each of them 300.
					if (overType == 0) {
						int size = mates.length;
						Mate mate;
						int num = 0;
						for (int i = 0; i < size; i++) {
							mate = mates[i];
							if (mate.isLive) {
								num++;
							}
						}
						// 经验双倍
						if (CCanvas.canvas.sms_upExp.isActive) {
							System.out.println("Exp:" + expValue);
							expValue *= 2;
							System.out.println("UpExp:" + expValue);
						}
						expValue /= num;
						size = mates.length;
						for (int i = 0; i < size; i++) {
							mate = mates[i];
							// upLevel and standSkills are cleared first, so the level-up step and
							// KeyReleased see what this MateUpLevel call records.
							mate.upLevel = 0;
							mate.standSkills = "";
							if (mate.isLive) {
								mate.exp += expValue;
								System.out.println("expValue:" + expValue);
								CCanvas.canvas.MateUpLevel(mate);
							}
						}
						// The battle's money is added to the party here, in the same one-time
						// block as the experience.
						CCanvas.canvas.haveMenoy += menoyValue;
						System.out.println(CCanvas.canvas.haveMenoy + ","
								+ menoyValue);

						overType = 1;
					}
					// 绘制
					drawGetExp(g, x, y, w, h, fontW, fontH);
				} else if (BS_WIN_INDEX == 1) {
					// 绘制人物信息	
					drawGetExp(g, x, y, w, h, fontW, fontH);

					// 绘制升级信息
					g.setClip(0, 0, CCanvas.SCREEN_W, CCanvas.SCREEN_H);
					// Level-up banner for mates[mateUpID]: a full-width band centred in the menu
					// box, with corner pieces.
					Mate mate = mates[mateUpID];
					int measure = 10;
					int h1 = fontH + measure * 2, y1 = ((h >> 1) + y) - (h1 >> 1);

					int iw = CCanvas.selMImage1.getWidth(), ih = CCanvas.selMImage1
							.getHeight();
					// 绘制背景
					g.setColor(0x416C9E);
					g.fillRect(0, y1, CCanvas.SCREEN_W, h1);
					g.setColor(0xF9D852);
					g.drawRect(0, y1, CCanvas.SCREEN_W - 1, h1);
					CCanvas.drawTranImage(g, CCanvas.selMImage1, 0, y1, 0);
					CCanvas.drawTranImage(g, CCanvas.selMImage1, 0, y1 + h1
							- ih, 2);
					CCanvas.drawTranImage(g, CCanvas.selMImage1, CCanvas.SCREEN_W
							- iw, y1, 1);
					CCanvas.drawTranImage(g, CCanvas.selMImage1, CCanvas.SCREEN_W
							- iw, y1 + h1 - ih, 3);
					if (mateUpT == 0) {// 0：升级，1：学习特技

						// Half the text width in character cells: the name, five characters of the
						// message, up to two digits and one more character, hence length + 8.
						int w1 = ((mate.name.length() + 8) * fontW) >> 1, x1 = x
								+ (w >> 1) - w1;
						g.setColor(0xFFEE01);
						g.drawString(mate.name, x1, y1 + measure, 0);
						x1 += mate.name.length() * fontW;
						g.setColor(0xFF7407);
						g.drawString("等级提升至", x1, y1 + measure, 0);
						x1 += fontW * 5;
						g.setColor(0xFFEE01);

						// A one-digit level is moved 5 pixels right to stay aligned with two-digit
						// levels.
						if (mate.level < 10) {
							g.drawString(String.valueOf(mate.level), x1 + 5, y1
									+ measure, 0);
						} else {
							g.drawString(String.valueOf(mate.level), x1, y1
									+ measure, 0);
						}

						x1 += (fontW >> 1) + fontW;
						g.setColor(0xFF7407);
						g.drawString("级", x1, y1 + measure, 0);
					} else if (mateUpT == 1) {
						int w1 = ((mate.name.length()
								+ mate.standSkills.length() + 4) * fontW) >> 1, x1 = x
								+ (w >> 1) - w1;
						g.setColor(0xFFEE01);
						g.drawString(mate.name, x1, y1 + measure, 0);
						x1 += mate.name.length() * fontW;
						g.setColor(0xFF7407);
						g.drawString("习得技能", x1, y1 + measure, 0);
						x1 += fontW * 4;
						g.setColor(0xFFEE01);
						g.drawString(mate.standSkills, x1, y1 + measure, 0);
					}

					// Marks the step as ready, so a key press can move on to the next mate or
					// step.
					overType = 1;
					g.setClip(x, y, w, h);
				} else if (BS_WIN_INDEX == 2) {
					// Runs once. Each dropped good is merged into the shared inventory, starting
					// at count 1 or adding one to an existing stack up to 99. New arms are also
					// registered with the canvas under their new index.
					if (overType == 0) {
						int size = addGoods.getSize();
						Good gd;
						for (int i = 0; i < addGoods.getSize(); i++) {
							gd = (Good) addGoods.getElement(i);
							int m = Mate.goods.indexOf(gd);
							if (m == -1) {
								Mate.goods.addElement(gd);
								Mate.goodNums.addElement(new Byte((byte) 1));
							} else {
								byte goodNum = ((Byte) Mate.goodNums
										.getElement(m)).byteValue();
								if (goodNum < 99) {
									goodNum++;
									Mate.goodNums.setElement(m, new Byte(
											goodNum));
								}
							}
						}

						size = addArms.getSize();
						Arm am;
						for (int i = 0; i < addArms.getSize(); i++) {
							am = (Arm) addArms.getElement(i);
							int m = Mate.arms.indexOf(am);
							if (m == -1) {
								Mate.arms.addElement(am);
								Mate.armNums.addElement(new Byte((byte) 1));
								CCanvas.canvas.addArm(am, (byte) (Mate.arms
										.getSize() - 1));
							} else {
								byte armNum = ((Byte) Mate.armNums
										.getElement(m)).byteValue();
								if (armNum < 99) {
									armNum++;
									Mate.armNums.setElement(m, new Byte(armNum));
								}
							}
						}
						overType = 1;
					}

					if (overType == 1) {
						int x1 = x + 30, y1 = y + 40;

						g.setColor(0xFFFFFF);
						g.drawString("得到金钱：", x1, y1, 0);
						y1 += fontH;
						g.setColor(0xFFFF00);
						g.drawString(String.valueOf(menoyValue),
								x1 + (fontW << 1), y1, 0);
						y1 += fontH;
						
						{
							if (addGoods.getSize() > 0) {
								g.setColor(0xFFFFFF);
								g.drawString("得到物品：", x1, y1, 0);
								y1 += fontH;
								g.setColor(0xFFFF00);
								for (int i = 0; i < addGoods.getSize(); i++) {
									String goodStr = ((Good) addGoods
											.getElement(i)).name
											+ "X1";
									g.drawString(goodStr, x1 + (fontW << 1),
											y1, 0);
									y1 += fontH;
								}
							}

							if (addArms.getSize() > 0) {
								g.setColor(0xFFFFFF);
								g.drawString("得到装备：", x1, y1, 0);
								y1 += fontH;
								g.setColor(0xFFFF00);
								for (int i = 0; i < addArms.getSize(); i++) {
									String armStr = ((Arm) addArms
											.getElement(i)).name
											+ "X1";
									g.drawString(armStr, x1 + (fontW << 1), y1,
											0);
									y1 += fontH;
								}
							}
						}

						// With no money and no loot, the loot page is skipped at once.
						if (addGoods.getSize() == 0 && addArms.getSize() == 0
								&& menoyValue == 0) {
							BS_WIN_INDEX = 3;
							overType = 0;
						}
					}
				} else if (BS_WIN_INDEX == 3) {
					// Mission progress, shown when this victory counted toward a kill mission;
					// without one, the step finishes immediately.
					if (overType == 0) {
						if (miss != null) {
							g.setClip(0, 0, CCanvas.SCREEN_W, CCanvas.SCREEN_H);
							int imgW = CCanvas.selMImage1.getWidth(), imgH = CCanvas.selMImage1
									.getHeight();
							// Progress text: the mission name, the current count and the target
							// count from value[0].
							String info = miss.missionName + "：" + miss.missionValue + "/"
									+ miss.value[0];
							int y1 = (CCanvas.SCREEN_H >> 1)
									- (fontH >> 1), h1 = fontH + 10,
									w1 = CCanvas.canvas.s_Font.stringWidth(info)
											+ 20, x1 = CCanvas.SCREEN_W - w1 >> 1;

							// 绘制背景
							g.setColor(0x244161);
							g.fillRect(x1, y1, w1, h1);
							g.setColor(0xF9D852);
							g.drawLine(x1, y1, x1 + w1, y1);
							g.drawLine(x1, y1 + h1, x1 + w1, y1 + h1);
							g.drawLine(x1, y1, x1, y1 + h1);
							g.drawLine(x1 + w1, y1, x1 + w1, y1 + h1);
							CCanvas.drawImage(g, CCanvas.selMImage1, x1, y1, 0);
							CCanvas.drawRegion(g, CCanvas.selMImage1, 0, 0,
									imgW, imgH, 2, x1 + w1
											- imgW, y1, 0);
							CCanvas.drawRegion(g, CCanvas.selMImage1, 0, 0,
									imgW, imgH, 1, x1,
									y1 + h1 - imgH, 0);
							CCanvas.drawRegion(g, CCanvas.selMImage1, 0, 0,
									imgW, imgH, 3, x1 + w1
											- imgW, y1 + h1 - imgH, 0);

							CCanvas.drawRString(g, info,
									CCanvas.canvas.SCREEN_ZX, CCanvas.SCREEN_H
											>> 1, 0xFFFF00, 0x142337, Graphics.TOP
											| Graphics.HCENTER);
						} else {
							overType = 1;
						}
					}

					// Leaving the win screen goes through BS_SHOTSCREEN; isOver is already set, so
					// that transition leads to BS_UNLOADRES.
					if (overType == 1) {
						battleStatus = BS_SHOTSCREEN;
						BS_WIN_INDEX = 0;
						overType = 0;
					}
				}
			}
			g.setClip(0, 0, CCanvas.SCREEN_W, CCanvas.SCREEN_H);
			break;
		case 6:
			// 战败
			// 绘制背景
			if (backImage != null) {
				// The defeat scene uses its own offsets: the background is 30 pixels lower and the
				// sprites are shifted by (60, 0).
				CCanvas.drawImage(g, backImage, 0, 30, CCanvas.ANCHOR);
			}
			drawBackImg(g);
			// 绘制我方
			{

				g.translate(60, 0);
				BSprite sprite;
				{
					int size = mates.length;
					for (int i = 0; i < size; i++) {
						sprite = mates[i].sprite;
						CCanvas.canvas.drawAction(g, sprite, true, 0, 0);
						if (BS_LOSE_INDEX == 1) {
							boolean b = false;
							// faiXiSpr is one shared sprite drawn at each mate's position; the
							// flag passed is true for the last mate alone.
							if (i == mates.length - 1) {
								b = true;
							}
							CCanvas.canvas.drawAction(g, CCanvas.canvas.faiXiSpr, b,
									sprite.x, sprite.y, 0);
						}
					}
				}

				{
					int size = enemyTeam.monsters.getSize();
					for (int i = 0; i < size; i++) {
						sprite = ((Monster) enemyTeam.monsters
								.getElement(i)).sprite;
						CCanvas.canvas.drawAction(g, sprite, true, 0, 0);
					}
				}
				g.translate(-60, 0);
			}
			// 绘制我方信息
			drawOwnInfo(g);

			if (BS_LOSE_INDEX == 0) {
				// setLive starts the revive animation, and the counter shows the revive picture.
				// When no revive remains, the defeat picture is shown and any tap returns to the
				// title.
				if (CCanvas.isLive > 0) {// 还有复活次数时让人物复活一次
					setLive();
					CCanvas.isLive--;
					PersonReliveTime = 1;
				} else {
					try {
						if (GameOver == null)
							GameOver = Image.createImage("/shibai.png");
						g.setClip(0, 0, CCanvas.SCREEN_W, CCanvas.SCREEN_H);
						g.drawImage(GameOver, CCanvas.SCREEN_W >> 1,
								CCanvas.SCREEN_H >> 1, 3);

						// A tap anywhere drops the loaded sprite data, the tile script and the
						// party, then runs the same title reset as the system menu.
						if (CCanvas.canvas.PressedPoi(0, 0, CCanvas.SCREEN_W,
								CCanvas.SCREEN_H)) {
							CCanvas.canvas.bSpriteDatas = null;
							CCanvas.canvas.tile_Script = null;
							CCanvas.canvas.battleScriptID = -1;
							CCanvas.canvas.ownTeam.mate = null;
							// 放弃游戏
							{
								{
									CCanvas.canvas.NotSaveGame = false;

									CCanvas.canvas.isMenu = false;
									/** 系统菜单层 */
									CCanvas.canvas.menuMeasure = null;
									/** 是否选中确认键 */
									CCanvas.canvas.drawIsOk = false;
									/** 菜单移动 */
									CCanvas.canvas.menuMove = 0;
									CCanvas.canvas.InitTitle();
									if (!CCanvas.SoundOnOff) {
										CCanvas.isMusic = true;
										CCanvas.backMusic.bass_fixFlashBug();
										/** 标题音乐 */
										CCanvas.backMusic.bass_play(0);
									}
									CCanvas.canvas.isBackIn = false;
									/** 设置背景偏移 */
									CCanvas.canvas.drawBackH = 0;
									/** 初始化脚本 */
									CCanvas.canvas.scriptStatus = 0;
									/** 初始化战斗 */
									CCanvas.canvas.battle = null;
									/** 初始化命令索引 */
									CCanvas.canvas.index = 0;
									/** 初始化为不为命令 */
									CCanvas.canvas.b_Command = false;
									/** 初始化脚本 */
									CCanvas.canvas.script = null;
									/** 脚本 */
									CCanvas.canvas.scriptStatus = 0;
									CCanvas.canvas.fontIndex = 0;
									CCanvas.canvas.say = null;
									CCanvas.canvas.isExPlayer = true;
									CCanvas.b_Move = false;
									CCanvas.b_Released = true;
									CCanvas.canvas.pressedAction = 0;
									CCanvas.canvas.InitTitle();
									CCanvas.gameStatus = CCanvas.GS_TITLE;
									CCanvas.canvas.drawSystemMenu = false;
								}

							}
						}
					} catch (Exception e) {
					}
				}
				g.setClip(0, 0, CCanvas.SCREEN_W, CCanvas.SCREEN_H);
			} else if (BS_LOSE_INDEX == 1) {
				// Once the revive animation ends, the party gets full life and MP, loses all
				// status effects, and the fight resumes with time running.
				if (CCanvas.canvas.faiXiSpr.isDrawOver) {
					BS_LOSE_INDEX = 0;
					for (int i = 0; i < mates.length; i++) {
						mates[i].sprite.actionIndex = 0;
						mates[i].sprite.srcActIndex = (byte) (0);
						mates[i].sprite.frameIndex = 0;
						mates[i].lifeValue = mates[i].life;
						mates[i].mpValue = mates[i].mp;
						mates[i].isMB = false;
						mates[i].mbNum = 0;
						mates[i].isZD = false;
						mates[i].zdNum = 0;
						mates[i].isBD = false;
						mates[i].bdNum = 0;
					}
					info = "进入战斗";
					battleStatus = BS_BATTLE;
					isRunTime = true;
					isKey = true;
				}
			}
			try {
				if (PersonRelive == null)
					PersonRelive = Image.createImage("/fuhuo.png");
				// Shows the revive picture while the counter runs from 1 to 29.
				if (PersonReliveTime > 0 && PersonReliveTime < 30) {
					PersonReliveTime++;
					g.setClip(0, 0, CCanvas.SCREEN_W, CCanvas.SCREEN_H);
					g.drawImage(PersonRelive, CCanvas.SCREEN_W >> 1,
							CCanvas.SCREEN_H >> 1, 3);

				} else {
					PersonReliveTime = 0;
				}
			} catch (Exception e) {
			}
			break;
		default:
			break;
		}
	}

    /**
     * Starts the revive sequence: BS_LOSE_INDEX 1 makes drawBattle play faiXiSpr from its first
     * frame and wait for it to finish.
     */
    public void setLive() {
        info = "队伍全体复活";
        BS_LOSE_INDEX = 1;
        CCanvas.canvas.faiXiSpr.actionIndex = 0;
        CCanvas.canvas.faiXiSpr.frameIndex = 0;
        CCanvas.canvas.faiXiSpr.isDrawOver = false;
    }

    /**
     * Lists living mates with head, name, level and the shared experience value. The first row's y
     * depends on the party size (for one mate it is y + w/2), and each row takes the head height
     * plus two font heights. A level shown in green means the mate rose this battle.
     */
    public void drawGetExp(Graphics g, int x, int y, int w, int h, int fontW,
            int fontH) {
        int len = mates.length;
        int yy = y + 45;
        if (len == 1) {
            yy = y + (w >> 1);
        } else if (len == 2) {
            yy = y + (w >> 1) - fontH;
        }
        for (int i = 0; i < len; i++) {
            Mate role = mates[i];
            if (role.isLive) {
                CCanvas.drawImage(g, role.headImage, x + 10, yy, 0);
                g.setColor(0xffff00);
                g.drawString(role.name, x + 12 + role.headImage.getWidth(), yy,
                        0);
                if (role.upLevel > 0) {
                    g.setColor(0x66ff00);
                } else {
                    g.setColor(0xffff00);
                }
                g.drawString(String.valueOf(role.level), x + w - 10
                        - ((fontW << 1) + (fontW >> 1)), yy, 0);
                g.setColor(0xffff00);
                if (role.level < 99 && role.level > 0) {
                    g.drawString("级", x + w - 15 - fontW, yy, 0);
                } else {
                    g.drawString("级", x + w - 15 - 3, yy, 0);
                }
                int y1 = yy + 5 + role.headImage.getHeight();
                g.setColor(0xffffff);
                g.drawString("获得经验：", x + 15, y1, 0);
                g.setColor(0xffff00);
                g.drawString(String.valueOf(expValue), x + 15 + fontW * 5, y1,
                        0);
                yy += role.headImage.getHeight() + (fontH << 1);
            }
        }
    }

    /**
     * Draws one mate with its defend mark and any item or skill effect on it: the single-target
     * sprite when i is the chosen index, otherwise the group copy whose role is this mate.
     */
    public void drawOwn(Graphics g, Mate role, int i) {
        BSprite spr = null;
        spr = role.sprite;
        CCanvas.canvas.drawAction(g, spr, true, 0, 0);
        if (role.isFanYu) {
            CCanvas.drawImage(g, fyImage, spr.x - 30, spr.y - 20, CCanvas.ANCHOR);
        }
        if (isDrawGS) {
            try {
                if (selOwnGoodIndex == i) {
                    CCanvas.canvas.drawAction(g, good.sprite, true, 0, 0);
                } else {

                    if (goodRoles != null) {
                        for (int j = 0; j < goodRoles.length; j++) {
                            if (role == goodRoles[j]) {
                                CCanvas.canvas.drawAction(g, goodSprites[j],
                                        true, 0, 0);
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        } else if (isDrawSkill) {
            try {
                if (selOwnSkillIndex == i) {
                    CCanvas.canvas.drawAction(g, skillAtt.sprite, true, 0, 0);
                } else {
                    if (skillRoles != null) {
                        for (int j = 0; j < skillRoles.length; j++) {
                            if (role == skillRoles[j]) {
                                CCanvas.canvas.drawAction(g, skillSprites[j],
                                        true, 0, 0);
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        }

    }

    /**
     * Used during a monster attack. The role that Aidcare pushed aside is skipped here, and the
     * monsters are drawn right after the first target, so the attacker overlaps that mate but is
     * overlapped by mates drawn later.
     */
    public void drawEnemyAttOwn(Graphics g, Mate role) {
        BSprite spr = null;
        spr = role.sprite;
        if (role != aidCareRole)
            CCanvas.canvas.drawAction(g, spr, true, 0, 0);
        if (role.isFanYu) {
            CCanvas.drawImage(g, fyImage, spr.x - 30, spr.y - 20, CCanvas.ANCHOR);
        }

        if (role == destRole[0]) {
            int size = enemyTeam.monsters.getSize();
            for (int i = 0; i < size; i++) {
                spr = ((Monster) enemyTeam.monsters.getElement(i)).sprite;
                CCanvas.canvas.drawAction(g, spr, true, 0, 0);
            }
        }

    }

    /**
     * att holds seven decimal digits from addAttValue. Leading zeros are skipped, and each
     * remaining digit is a 15x20 cell cut from lnumImage at digit*15; 305 becomes {0,0,0,0,3,0,5}
     * and draws 3, 0, 5 at offsets 0, 15, 30. infoY grows by 5 per frame so the number drifts
     * upward, and drawLNI_Num switches isDrawLNI on at its second call and off at its fourth.
     */
    public void drawAttInfo(Graphics g, Role dr) {
        if (dr.att != null) {
            if (dr.isSanBi) {
                CCanvas.drawImage(g, missImage, dr.sprite.x - 5,
                        dr.sprite.y - dr.infoY - 20, CCanvas.ANCHOR);
            } else {
                if (dr.isBaoJi) {
                    CCanvas.drawImage(g, baojiImage, dr.sprite.x - 45,
                            dr.sprite.y - dr.infoY - 40, CCanvas.ANCHOR);
                }
                short x = 0;
                boolean isDraw = false;
                int m = dr.att.length;

                for (int i = 0; i < m; i++) {
                    if (!isDraw && dr.att[i] != 0) {
                        isDraw = true;
                    }
                    if (isDraw) {
                        if (dr.isBaoJi) {
                            CCanvas.drawImage(g, jianImage, dr.sprite.x - 10,
                                    dr.sprite.y - dr.infoY + 8, CCanvas.ANCHOR);
                            CCanvas.drawRegion(g, lnumImage, dr.att[i] * 15, 0,
                                    15, 20, 0, dr.sprite.x + x, dr.sprite.y
                                            - dr.infoY, CCanvas.ANCHOR);
                            x += 15;
                        } else {
                            CCanvas.drawImage(g, jianImage, dr.sprite.x - 10,
                                    dr.sprite.y - dr.infoY + 8, CCanvas.ANCHOR);
                            CCanvas.drawRegion(g, lnumImage, dr.att[i] * 15, 0,
                                    15, 20, 0, dr.sprite.x + x, dr.sprite.y
                                            - dr.infoY, CCanvas.ANCHOR);
                            x += 15;
                        }
                    }
                }
                if (dr.drawLNI_Num == 1) {
                    dr.isDrawLNI = true;
                    dr.drawLNI_Num++;
                } else if (dr.drawLNI_Num == 3) {
                    dr.isDrawLNI = false;
                    dr.drawLNI_Num++;
                } else
                    dr.drawLNI_Num++;
                dr.infoY += 5;
            }
        }

    }

    /**
     * Combo backdrop: the image mirrored with transform 2 at (20, 160) and (20, 220).
     */
    public void drawBackImg(Graphics g) {
        if (isxiImg) {
            if (xiImg == null) {
                xiImg = CCanvas.createImage("/xi");
            }
            CCanvas.drawRegion(g, xiImg, 0, 0, xiImg.getWidth(), xiImg
                    .getHeight(), 2, 20, 160, CCanvas.ANCHOR);
            CCanvas.drawRegion(g, xiImg, 0, 0, xiImg.getWidth(), xiImg
                    .getHeight(), 2, 20, 220, CCanvas.ANCHOR);
        } else
            xiImg = null;
    }

    /**
     * Draws the time bar and advances it. Each frame that time runs, every living role adds
     * max(miji, 50) to mijiValue, about half that when frozen, and the marker sits at
     * mijiValue*10>>10 pixels, capped at 200 (20000 gives 195). A mate reaching 20000 takes the
     * turn and the method returns at once; monsters are checked when no mate did, and the first
     * full one acts. With miji 120 a role needs 167 frames.
     */
    public void drawTime(Graphics g) {
        int sH = 50;
        try {
            if (imgBack == null) {
                imgBack = Image.createImage("/imgBack4.png");
            }
        } catch (Exception e) {
        }
        // The bar border alternates between two colours each frame while time runs.
        if (isRunTime) {
            if (b_Back) {
                b_Back = false;
                g.setColor(0x000000);
            } else {
                b_Back = true;
                g.setColor(0x5a4627);
            }
        }
        g.setClip(20, sH, 200, 10);
        g.drawImage(CCanvas.mBackImage, 20, sH, 0);
        g.setClip(0, 0, CCanvas.SCREEN_W, CCanvas.SCREEN_H);
        g.drawImage(imgBack, 20, sH, 0);

        g.drawRoundRect(20, sH, 200, 10, 8, 5);

        int size = mates.length;
        for (int i = 0; i < size; i++) {
            Role role = mates[i];
            if (role.isLive) {
                role.drawMiJiValue = (short) (role.mijiValue * 10 >> 10);
                if (role.drawMiJiValue > 200) {
                    role.drawMiJiValue = 200;
                }
                CCanvas.drawImage(g, ((Mate) role).tHeadImg, role.drawMiJiValue
                        + 12, 40, CCanvas.ANCHOR);

                if (isRunTime && !isOwnAttack && !isEnemyAttack
                        && battleStatus != BS_SHOTSCREEN) {
                    int value = role.miji;
                    if (role.isBD) {
                        value = value * 5 / 10;
                    }
                    // Rates below 50 are raised to 50 so that no role stalls.
                    if (value < 50) {
                        value = 50;
                    }
                    role.mijiValue += value;
                    // A full gauge ends defending. A paralysed mate loses the turn: its gauge is
                    // reset and each of its statuses is counted down by one turn.
                    if (role.mijiValue >= 20000) {
                        ((Mate) role).isFanYu = false;
                        if (!role.isMB) {
                            selOwn = true;
                            selOwnIndex = (byte) i;

                            // When a script is waiting for this mate's turn, the script runs
                            // instead of the player choosing.
                            if (runSType == 0 && runSID == selOwnIndex
                                    && CCanvas.canvas.script != null) {
                                isRunScript = true;
                                runSType = -1;
                                runSID = -1;
                            }
                            info = role.name + "  " + role.level + "级";
                            isRunTime = false;
                            // Poison costs 20% of maximum life at the start of the turn and cannot
                            // kill: life 500 loses 100, and a result of 0 or less becomes 1.
                            if (role.isZD) {
                                role.lifeValue -= (role.life * 20 / 100);
                                if (role.lifeValue <= 0) {
                                    role.lifeValue = 1;
                                }
                                role.drawLifeValue = (short) (role.lifeValue
                                        * 1000 / role.life * 50 / 1000);

                            }
                            updataRoleStatus(role);
                            setRoleAction(role);
                            role.sprite.actionIndex = role.sprite.srcActIndex;
                            role.sprite.frameIndex = 0;
                            // Returning here keeps the remaining roles' gauges still for this
                            // frame, since isRunTime is now false.
                            return;
                        } else {
                            role.mijiValue = 0;
                            role.drawMiJiValue = 0;
                            info = role.name + "麻痹";
                            updataRoleStatus(role);
                        }
                    }
                }
            } else {
                // Statuses of fallen mates are dropped so they do not carry over after a revive.
                role.isMB = false;
                role.mbNum = 0;
                role.isBD = false;
                role.bdNum = 0;
                role.isZD = false;
                role.zdNum = 0;
            }
        }

        size = enemyTeam.monsters.getSize();
        for (int i = 0; i < size; i++) {
            Role role = (Role) enemyTeam.monsters.getElement(i);
            role.drawMiJiValue = (short) (role.mijiValue * 10 >> 10);
            if (role.drawMiJiValue > 200) {
                role.drawMiJiValue = 200;
            }
            CCanvas.drawImage(g, mHeadImg, role.drawMiJiValue + 12, sH,
                    CCanvas.ANCHOR);

            if (isRunTime && !isOwnAttack && !isEnemyAttack
                    && battleStatus != BS_SHOTSCREEN) {
                int value = role.miji;
                if (role.isBD) {
                    value = value - value * 5 / 10;
                }
                if (value < 50) {
                    value = 50;
                }
                role.mijiValue += value;
                if (role.mijiValue >= 20000) {
                    // A script waiting for this monster's turn takes over; otherwise EnemyRoleAct
                    // starts its attack.
                    if (runSType == 1 && runSID == i
                            && CCanvas.canvas.script != null) {
                        isRunScript = true;
                        isRunTime = false;
                        isEnAt = true;
                        enRole = role;
                        runSType = -1;
                        runSID = -1;
                        break;
                    }
                    EnemyRoleAct(role);
                    break;
                }
            }
        }
    }

    /**
     * Starts a monster's turn. A paralysed or frozen monster only takes poison damage, shows its
     * status and loses the turn. Otherwise it uses a random skill with chance skillJi percent,
     * BossAI picks targets, poison applies, and the battle switches to BS_BATTLESTART for
     * updataBattleAI to play.
     */
    public void EnemyRoleAct(Role role) {
        if (!(role.isMB || role.isBD)) {
            srcRole = role;
            if (CCanvas.random(2, 0, 100) < ((Monster) role).skillJi) {
                if (role.skills != null) {
                    Skill skill = role.skills[CCanvas.random(2, 0,
                            role.skills.length)];
                    skillAtt = skill;
                }
            }
            BossAI();
            if (skillAtt != null) {
                info = srcRole.name + "使用" + skillAtt.name;
            } else {
                info = srcRole.name + "使用普通攻击";
            }
            enemyAtt = true;

            if (role.isZD) {
                role.lifeValue -= (role.life * 20 / 100);
                if (role.lifeValue <= 0) {
                    role.lifeValue = 1;
                }
            }
            isRunTime = false;
            battleStatus = BS_BATTLESTART;
            enemyAtt = true;

            updataRoleStatus(role);
            setRoleAction(role);
            role.sprite.actionIndex = role.sprite.srcActIndex;
            role.sprite.frameIndex = 0;

        } else {
            if (role.isZD) {
                role.lifeValue -= (role.life * 20 / 100);
                if (role.lifeValue <= 0) {
                    role.lifeValue = 1;
                }
            }

            if (role.isMB) {
                info = role.name + "麻痹";
            }
            if (role.isBD) {
                info = role.name + "冰冻";
            }
            role.mijiValue = 0;
            role.drawMiJiValue = 0;
            updataRoleStatus(role);
            setRoleAction(role);
            role.sprite.actionIndex = role.sprite.srcActIndex;
            role.sprite.frameIndex = 0;

        }
    }

    // Counts down each active status effect and clears it when its turns run out.
    public void updataRoleStatus(Role role) {
        // SkillAtt and UseGood set these counters to 2 (paralysis, freeze) or 3 (poison), so a
        // status lasts that many of the role's turns. Clearing one resets srcActIndex, so the next
        // setRoleAction picks a normal pose.
        if (role.isMB) {
            role.mbNum--;
            if (role.mbNum == 0) {
                role.isMB = false;
                role.sprite.srcActIndex = 0;
            }
        }
        if (role.isBD) {
            role.bdNum--;
            if (role.bdNum == 0) {
                role.isBD = false;
                role.sprite.srcActIndex = 0;
            }
        }
        if (role.isZD) {
            role.zdNum--;
            if (role.zdNum == 0) {
                role.isZD = false;
                role.sprite.srcActIndex = 0;
            }
        }
    }

    /**
     * Plays a cursor animation. ani.actions[a] stores pairs of (delay, frame id), so an action of
     * length 4 has two frames. A frame stays until delayID reaches its delay: with delay 3 the
     * counter goes 1, 2, 3, then resets to 1 and moves to the next frame, so each frame lasts
     * three calls. The frame index wraps to 0 past the last pair, and type 1 or 2 picks which
     * stored pair receives the updated values.
     */
    public void drawAction(Graphics g, Animation ani, byte actionIndex,
            byte frameIndex, byte delayID, boolean play, int mapX, int mapY,
            boolean filpX, int anchor,byte type) {
        if (actionIndex >= ani.actions.length) {
            return;
        }
        
        byte delay;

        if (frameIndex == ani.actions[actionIndex].length >> 1) {
            frameIndex = 0;
        }
        if (frameIndex < ani.actions[actionIndex].length >> 1) {
            delay = (byte) ani.actions[actionIndex][frameIndex << 1];
            CCanvas.canvas.drawFrame(g, ani,
                    ani.actions[actionIndex][(frameIndex << 1) + 1], mapX, mapY,
                    filpX, anchor);
            if (delayID < delay) {
                delayID++;
            } else {
                delayID = 1;
                if (play) {
                    frameIndex++;
                }
            }
        }
        if (type == 1) {
            drawSelIndex1 = frameIndex;
            delayID1 = delayID;
        }else if (type == 2) {
            drawSelIndex2 = frameIndex;
            delayID2 = delayID;
        }
    }

	/*
	 * 
	 * 战斗类
	 * 
	 */
	public void drawLoadBattleRes(Graphics g) {
		// Loads the battle in six steps, one per frame, so the load bar can redraw between them.
		// loadIndex is advanced at the start of each step, and drawBattle moves on when it reaches
		// 6.
		CCanvas.canvas.DrawLoadBar(g, loadIndex, 6);
		BSprite bs = null;
		int i;
		Image saveImage;
		String name;
		Monster mon;
		Monster monp;
		switch (loadIndex) {
		case 0:
			loadIndex++;
			CCanvas.canvas.UnLoadMapRes();
			break;
		case 1:
			loadIndex++;
			CCanvas.canvas.LoadRole((byte) 2);
			enemyTeam.LoadEnemyTeam(); // 加载敌人
			// The last entry of skillDatas is used as the ultimate skill launched from MENU_JS.
			jsSkill = CCanvas.canvas.skillDatas[CCanvas.canvas.skillDatas.length - 1];
			jsSkill.sprite = CCanvas.canvas.bSpriteDatas[jsSkill.spID];
			jsSkill.isAtt = true;
			// Animations are shared through bSpriteDatas and loaded once; a non-null ani means an
			// earlier battle or role already loaded it.
			if (jsSkill.sprite.ani == null) {
				jsSkill.sprite.ani = new Animation(jsSkill.sprite.path);
				CCanvas.canvas.LoadAnimation(jsSkill.sprite.ani, "b_s"
						+ (jsSkill.spID + 1) + ".dat");
			}
			break;
		case 2:
			loadIndex++;
			// 选中光标
			String[] path = { "sel" };
			sel = new Animation(path);
			CCanvas.canvas.LoadAnimation(sel, "sel.dat");
			path = new String[1];
			//加载战斗背景图
			for(i=0;i<6;i++)
			{
				try {
					if (i < 4&&ChoiceBacttle[i]==null) {
						name = "/imgBack" + i + ".png";
						saveImage = Image.createImage(name);
						ChoiceBacttle[i]=saveImage;
					} 
					if (CCanvas.canvas.BuyJSDJ&&ChoiceBacttle[4]==null){
						name = "/imgBack5.png";
						saveImage = Image.createImage(name);
						ChoiceBacttle[4]=saveImage;
					}
					if(!CCanvas.isJS)
					{
						path[0] = "menu-33";
					}else{
						path[0] = "menu-3";
					}
					if(imgBattle[i]==null)
					{
					name = "/B_"+i+".png";
					saveImage = Image.createImage(name);
					imgBattle[i]=saveImage;
					}
				} catch (Exception e) {	break;}
			}
			battleSprite = new BSprite();
			battleSprite.ani = new Animation(path);
			CCanvas.canvas.LoadAnimation(battleSprite.ani, "menu.dat");
			infoImage = CCanvas.infoImage;
			path = new String[] { "bg0", "bg1" };
			bgSprite = new BSprite();
			bgSprite.ani = new Animation(path);
			bgSprite.x = (short) (CCanvas.SCREEN_W >> 1);
			bgSprite.y = (short) (CCanvas.SCREEN_H >> 1);
			bgSprite.actionIndex = 0;
			CCanvas.canvas.LoadAnimation(bgSprite.ani, "bg.dat");
			lifeImage1 = CCanvas.createImage("/menu-9");
			lifeImage2 = CCanvas.createImage("/menu-10");
			jianImage = CCanvas.createImage("/jian");
			baojiImage = CCanvas.createImage("/baoji");
			missImage = CCanvas.createImage("/miss");
			snumImage = CCanvas.createImage("/s_num");
			lnumImage = CCanvas.createImage("/l_num");
			fyImage = CCanvas.createImage("/fy");
			break;
		case 3:
			loadIndex++;
			// For each mate: clear statuses, revive a fallen mate with 1 life, and build attSkills
			// from the learned skill ids, skipping skills without a sprite or action and skills
			// above the mate's level.
			for (i = 0; i < mates.length; i++) {
				Mate mate = mates[i];
				System.out.println("MusicID:" + mate.musicID);
				mate.isMB = false;
				mate.mbNum = 0;
				mate.isZD = false;
				mate.zdNum = 0;
				mate.isBD = false;
				mate.bdNum = 0;
				bs = mate.sprite;
				if(mate.tHeadImg==null)
					mate.tHeadImg = CCanvas.createImage("/"
							+ bs.headID);
				bs.SPRITE_TRAN_TYPE = BSprite.SPRITE_TRAN_NULL;

				if (mate.isLive) {
					bs.actionIndex = 0;
					bs.srcActIndex = 0;
				} else {
					bs.actionIndex = 0;
					bs.srcActIndex = 0;
					mate.isLive = true;
					mate.lifeValue = 1;
					mate.drawLifeValue = 1;
				}
				bs.frameIndex = 0;

				if (mate.skill != null) {
					mate.attSkills = new ArrayList();
					mate.skills = new Skill[mate.skill.length];
					for (int j = 0; j < mate.skills.length; j++) {
						mate.skills[j] = CCanvas.canvas.skillDatas[mate.skill[j]];
						Skill skill = mate.skills[j];
						if (skill.spID == -1 || skill.actID == -1)
							continue;
						skill.sprite = CCanvas.canvas.bSpriteDatas[skill.spID];
						if (mate.level < skill.level)
							continue;
						mate.attSkills.addElement(skill);
						skill.isAtt = true;

						if (skill.sprite.ani == null) {
							skill.sprite.ani = new Animation(skill.sprite.path);
							CCanvas.canvas.LoadAnimation(skill.sprite.ani, "b_s"
									+ (skill.spID + 1) + ".dat");
						}
					}
				}

				// Item effect animations are prepared for the whole shared inventory; the ani
				// check keeps them from loading again for later mates.
				if (Mate.goods == null)
					continue;
				for (int j = 0; j < Mate.goods.getSize(); j++) {
					Good good = (Good) Mate.goods.getElement(j);
					if (good.xsID == -1 || good.actID == -1)
						continue;
					good.sprite = CCanvas.canvas.bSpriteDatas[good.xsID];
					if (good.sprite.ani != null)
						continue;
					good.sprite.ani = new Animation(good.sprite.path);
					CCanvas.canvas.LoadAnimation(good.sprite.ani, "b_s"
							+ (good.xsID + 1) + ".dat");
				}
			}
			// Party slots on the right of the field; sx and sy are the home positions that sprites
			// return to after attacking.
			int size = mates.length;
			System.out.println("size = " + size);
			if (size == 1) {
				bs = mates[0].sprite;
				bs.x = 200;
				bs.y = 250;
				bs.sx = bs.x;
				bs.sy = bs.y;
			} else if (size == 2) {
				bs = mates[0].sprite;
				bs.x = 180;
				bs.y = 230;
				bs.sx = bs.x;
				bs.sy = bs.y;

				bs = mates[1].sprite;
				bs.x = 210;
				bs.y = 270;
				bs.sx = bs.x;
				bs.sy = bs.y;
			} else if (size == 3) {
				bs = mates[0].sprite;
				bs.x = 160;
				bs.y = 250;
				bs.sx = bs.x;
				bs.sy = bs.y;

				bs = mates[1].sprite;
				bs.x = 200;
				bs.y = 290;
				bs.sx = bs.x;
				bs.sy = bs.y;

				bs = mates[2].sprite;
				bs.x = 180;
				bs.y = 210;
				bs.sx = bs.x;
				bs.sy = bs.y;
			}
			break;
		case 4:
			loadIndex++;
			// Monsters are copied from their templates, so each fight changes only its own values.
			// aniNum counts how many monsters use a shared animation; BattleEnd lowers it and
			// disposes the animation when it reaches 0.
			enemyTeam.monsters = new ArrayList();
			for (i = 0; i < enemyTeam.monsterID.length; i++) {
				mon = CCanvas.canvas.monsterDatas[enemyTeam.monsterID[i]];
				monp = CCanvas.MonsterCopy(mon);
				enemyTeam.monsters.addElement(monp);
				bs = CCanvas.canvas.bSpriteDatas[monp.s_ID];
				if (bs.ani == null) {
					bs.ani = new Animation(bs.path);
					CCanvas.canvas.LoadAnimation(bs.ani, "b_s" + (monp.s_ID + 1)
							+ ".dat");
				}
				bs.ani.aniNum++;
				monp.sprite = bs.copy();
				monp.sprite.actionIndex = 0;
				if (monp.isTran)
					monp.sprite.SPRITE_TRAN_TYPE = BSprite.SPRITE_TRAN_X;
				// A monster sprite is mirrored when isTran is set, unless isOwnAttack is set.
				if (isOwnAttack)
					monp.sprite.SPRITE_TRAN_TYPE = BSprite.SPRITE_TRAN_NULL;
				if (monp.skill == null)
					continue;
				monp.skills = new Skill[monp.skill.length];
				for (int j = 0; j < monp.skills.length; j++) {
					monp.skills[j] = CCanvas.canvas.skillDatas[monp.skill[j]];
					Skill skill = monp.skills[j];
					if (skill.spID == -1 || skill.actID == -1)
						continue;
					skill.sprite = CCanvas.canvas.bSpriteDatas[skill.spID];
					if (skill.sprite.ani == null) {
						skill.sprite.ani = new Animation(skill.sprite.path);
						CCanvas.canvas.LoadAnimation(skill.sprite.ani, "b_s"
								+ (skill.spID + 1) + ".dat");
					}
				}
			}
			updataMonsterInfo();
			// The template table is dropped once the copies exist.
			CCanvas.canvas.monsterDatas = null;
			break;
		case 5:
			loadIndex++;
			backImage = CCanvas.createImage("/b1");
			tBackImg = CCanvas.createImage("/timeBack");
			mHeadImg = CCanvas.createImage("/diren");
			
			byte id = 0;
			sexMu1 = addMusic(id);
			id = 1;
			sexMu2 = addMusic(id);
			break;
		}
	}


	/**
	 * Creates a voice player and prepares it for id through InitWPlayer.
	 */
	public Music addMusic(byte id) {
		Music sexMu = new Music();
		sexMu.bass_wFixFlashBug();
		sexMu.InitWPlayer(id);
		return sexMu;
	}

	
	/**
	 * Monster slots on the left of the field for one, two or three monsters, with sx and sy as
	 * home positions; with any other count the sprites keep their current places.
	 */
	public void updataMonsterInfo() {
		int size = enemyTeam.monsters.getSize();
		BSprite bs = null;
		if (size == 1) {
			bs = ((Monster) enemyTeam.monsters.getElement(0)).sprite;
			bs.x = 40;
			bs.y = 250;
			bs.sx = bs.x;
			bs.sy = bs.y;
		} else if (size == 2) {
			bs = ((Monster) enemyTeam.monsters.getElement(0)).sprite;
			bs.x = 70;
			bs.y = 230;
			bs.sx = bs.x;
			bs.sy = bs.y;

			bs = ((Monster) enemyTeam.monsters.getElement(1)).sprite;
			bs.x = 40;
			bs.y = 270;
			bs.sx = bs.x;
			bs.sy = bs.y;

		} else if (size == 3) {
			bs = ((Monster) enemyTeam.monsters.getElement(0)).sprite;
			bs.x = 40;
			bs.y = 210;
			bs.sx = bs.x;
			bs.sy = bs.y;

			bs = ((Monster) enemyTeam.monsters.getElement(1)).sprite;
			bs.x = 80;
			bs.y = 250;
			bs.sx = bs.x;
			bs.sy = bs.y;

			bs = ((Monster) enemyTeam.monsters.getElement(2)).sprite;
			bs.x = 40;
			bs.y = 290;
			bs.sx = bs.x;
			bs.sy = bs.y;
		}
	}

	/**
	 * Draws the info line, the party heads with life and MP bars stacked from y 25, and the time
	 * bar shifted 120 pixels right. It needs backImage from load step 5, since its size is read
	 * here.
	 */
	public void drawOwnInfo(Graphics g) {
		int w = backImage.getWidth();
		int h = backImage.getHeight() + 30;
		int sw = CCanvas.selMImage1.getWidth();
		int sh = CCanvas.selMImage1.getHeight();
		drawInfo(g, info);
		
		
		int barX = w - sw;
		int barY = CCanvas.SCREEN_H-30;
		int ix = 10, iy = barY;
		int size = mates.length;
		if (size == 1) {
			ix=5;iy=25;
		} else if (size == 2) {
			ix=5;iy=25;
		} else if (size == 3) {
			ix=5;iy=25;
		}
		//绘制角色头像和血条信息
		for (int i = 0; i < size; i++) {
			Mate mate = mates[i];

			// The selection frame is drawn at the acting mate and at the mate chosen for an item.
			if (selOwnIndex == i) {
				g.setColor(0xffffff);
				
				try {
					//选择人物索引框
					if(ChoicePerson==null)
					ChoicePerson =Image.createImage("/choicePerson.png");		
					g.drawImage(ChoicePerson, ix+3-10, iy-15-15, 0);
					
				} catch (Exception e) {
				}
			}
			if (selOwnGoodIndex == i) {
				g.setColor(0xffffff);
				try {
					//选择人物索引框
					if(ChoicePerson==null)
					ChoicePerson =Image.createImage("/choicePerson.png");			
					g.drawImage(ChoicePerson, ix+3-10, iy-15-15, 0);
					
				} catch (Exception e) {
				}
			}
			
			//绘制角色头像
			CCanvas.drawImage(g,mate.NewHeadImage, ix + 10, iy-15, CCanvas.ANCHOR);
			//生命
			drawLifeValue(g, ix+ 4 +46, iy + 5+35, mate.drawLifeValue,1);
			//魔法
			drawLifeValue(g, ix+ 4 +46, iy + 15+35, mate.drawmpValue,2);
			iy = iy + (mate.NewHeadImage.getHeight()+5);
		}

		//绘制时间
		g.translate(120, 0);
		drawTime(g);
		g.translate(-120, 0);
		
	}


	/**
	 * Centres the text in the top 30-pixel strip. Subtraction binds tighter than the shift, so
	 * with FONT_HIGHT 16, (30-16)>>1 = 7, plus 3 gives y 10.
	 */
	public void drawInfo(Graphics g, String drawInfo) {
		CCanvas.drawRString(g, drawInfo, CCanvas.canvas.SCREEN_ZX, (30 - CCanvas.FONT_HIGHT >> 1)+3, 0xffff00, 13406003, g.TOP | g.HCENTER);
	}

	/**
	 * 生命和法力
	 * type=1:生命 type=2:法力
	 */
	public void drawLifeValue(Graphics g, int x, int y, int value,int type) {
		// value is the fill width in pixels (0 to 50 from the drawLifeValue and drawmpValue
		// formulas), and type picks the strip row.
		CCanvas.drawImage(g, lifeImage1, x, y, CCanvas.ANCHOR);
		int sx = 0, sy = 0;
			if(type==1)
				sy = 0;
			else if(type==2)
				sy = 5;
		CCanvas.drawRegion(g, lifeImage2, sx, sy, value, 5, 0, x + 1, y + 1, CCanvas.ANCHOR);
	}

	/**
	 * Builds a 184-pixel bar from a 92-pixel image and its mirror. When flashing, a white fill is
	 * drawn on alternate calls while flashNum is above 0; starting from 5, that gives white on the
	 * 1st, 3rd and 5th calls and then stops until flashNum is reset.
	 */
	public void drawMenuBack(Graphics g, Image img, int x, int y, boolean isFlash) {
		CCanvas.drawImage(g, img, x, y, 0);
		int midx = x + 92;
		CCanvas.drawRegion(g, img, 0, 0, 92, 25, 2, midx, y, 0);
		if (!isFlash)
			return;
		if (flashNum <= 0)
			return;
		if (b_mBack) {
			g.setColor(-1);
			g.fillRect(x, y, 184, 25);
			b_mBack = false;
		} else
			b_mBack = true;
		flashNum--;
	}

	/**
	 * Lists the acting mate's usable skills in the window skillStart to skillEnd, 26 pixels per
	 * row. A name turns grey when MP is not above its cost, matching the check in KeyReleasedFire.
	 * The selected row also shows its description in a panel from y 205, wrapped to rowSize
	 * characters per line and scrolled 2 pixels per frame when taller than the panel.
	 */
	public void drawSkills(Graphics g, Mate mate) {

		CCanvas.canvas.drawBackMenu(g, true);
		int x = CCanvas.canvas.menuBx;
		int y = CCanvas.canvas.menuBy;
		int w = CCanvas.canvas.menuBw;
		int h = CCanvas.canvas.menuBh;
		CCanvas.drawRString(g, "技能", CCanvas.canvas.SCREEN_ZX, y + 10, 16776960, 13406003, 17);
		for (int i = skillStart; i < skillEnd; i++) {
			Skill sk = (Skill) mate.attSkills.getElement(i);
			int color;
			if (i == selSkillIndex) {
				Image saveImage = CCanvas.menuImage[2];
				drawMenuBack(g, saveImage, x + 6, y + 40
						+ (selSkillIndex - skillStart) * 26, true);
				if (srcRole != null) {
					if (srcRole.mpValue > sk.hfV)
						color = 16776960;
					else
						color = 7303023;
				} else
					color = 16776960;
				String name = sk.name;
				CCanvas.drawRString(g, name, CCanvas.canvas.SCREEN_ZX, (selSkillIndex - skillStart) * 26 + (y + 40), color, 1319735,g.HCENTER|g.TOP);
				
				short sky = 210;
				CCanvas.drawInfoImage(g,x+3,200, 0);
				CCanvas.drawInfoImage(g,x + w - infoImage.getWidth() - 3, 200, 1);
				g.setColor(5916199);
				g.fillRect(infoImage.getWidth()+x, 200, w-infoImage.getWidth()*2, 2);
				
				
				int ih = y + h - sky;
				g.setClip(x, 205, w, ih);
				g.setColor(16776960);
				String info = sk.info;

				byte row = 0;
				// Characters per line: with menu width 280 and FONT_WIDTH 12, (280 - 40) / 12 =
				// 20.
				int rowSize = (w - 40) / CCanvas.FONT_WIDTH;
				for (int n = 0; n < info.length(); n += rowSize) {
					int index;
					if (n + rowSize < info.length())
						index = n + rowSize;
					else
						index = info.length();
					g.drawString(info.substring(n, index), x + 20, sky - drawInfoY-5, CCanvas.ANCHOR);
					sky += CCanvas.FONT_HIGHT;
					row++;
				}
				g.setClip(0, 0, CCanvas.SCREEN_W, CCanvas.SCREEN_H);
				int h1 = row * CCanvas.FONT_HIGHT;
				// drawInfoY rises by 2 each frame and restarts at -30 once the text has scrolled
				// its own height; short text stays at -3.
				if (h1 > ih) {
					if (drawInfoY >= h1)
						drawInfoY = -30;
					else
						drawInfoY += 2;
				} else
					drawInfoY = -3;
				continue;
			}
			if (srcRole != null) {
				if (srcRole.mpValue > sk.hfV)
					color = 16701603;
				else
					color = 7303023;
			} else
				color = 16701603;

			drawMenuBack(g, CCanvas.menuImage[1], x + 6, y + 40
					+ (i - skillStart) * 26, false);
			String name = sk.name;
			CCanvas.drawRString(g, name, CCanvas.canvas.SCREEN_ZX, (i - skillStart) * 26 + (y + 40), color, 1319735,g.HCENTER|g.TOP);
		}
		// Rejection popup, for example not enough MP, shown for drawActInfoNum frames.
		if (drawActInfoNum > 0) {
			int measure = 10;
			int h1 = CCanvas.FONT_HIGHT + measure + measure;
			int y1 = (h >> 1) + y - (h1 >> 1);
			int sw = CCanvas.selMImage1.getWidth();
			int sh = CCanvas.selMImage1.getHeight();
			g.setColor(2376033);
			g.fillRect(x, y1, w, h1);

			CCanvas.drawRString(g, actInfo, (w >> 1) + x
					- (actInfo.length() * CCanvas.FONT_WIDTH >> 1), y1 + measure, 16776960, 13406003);
			g.setColor(16373842);
			g.drawRect(x, y1, w - 1, h1);
			CCanvas.drawTranImage(g, CCanvas.selMImage1, x, y1, 0);
			CCanvas.drawTranImage(g, CCanvas.selMImage1, x, y1 + h1 - sh, 2);
			CCanvas.drawTranImage(g, CCanvas.selMImage1, x + w - sw, y1, 1);
			CCanvas.drawTranImage(g, CCanvas.selMImage1, x + w - sw, y1 + h1
					- sh, 3);
			drawActInfoNum--;
		} else
			drawActInfoNum = 0;
		CCanvas.canvas.DrawTouchMap(g, 0);
		CCanvas.canvas.DrawTouchMap(g, 1);
		CCanvas.canvas.DrawTouchMap(g, 2);

	}

	/**
	 * Small centred box with the "not a revive item" message.
	 */
	public void drawAlert(Graphics g) {
		String[] str = { "非复活性道具！" };
		int w1 = 10 + (7 * CCanvas.FONT_WIDTH >> 1);
		int x1 = (CCanvas.SCREEN_W >> 1) - w1;
		CCanvas.drawRectString(g, CCanvas.selMImage1, str, x1, CCanvas.SCREEN_H >> 1, 10, 5, 2376033, 16776960, 0);
	}



	/**
	 * Item list, like drawSkills but over the shared Mate.goods, with each count from
	 * Mate.goodNums appended after an X.
	 */
	public void drawGoods(Graphics g) {
		CCanvas.canvas.drawBackMenu(g, true);
		int x = CCanvas.canvas.menuBx;
		int y = CCanvas.canvas.menuBy;
		int mw = CCanvas.canvas.menuBw;
		int mh = CCanvas.canvas.menuBh;
		CCanvas.drawRString(g, "物品", CCanvas.canvas.SCREEN_ZX, y + 10, 0xffff00,0xcc8f33, 17);
		for (int i = goodStart; i < goodEnd; i++) {
			Good gd = (Good) Mate.goods.getElement(i);
			if (i == selGoodIndex) {
				drawMenuBack(g, CCanvas.menuImage[2], x + 6, (selGoodIndex - goodStart) * 26 + (y + 40), true);
				String name = gd.name + "X" + Mate.goodNums.getElement(selGoodIndex);
				CCanvas.drawRString(g, name, CCanvas.canvas.SCREEN_ZX, (selGoodIndex - goodStart) * 26 + (y + 40), 0xffff00, 0x142337, 17);
				short sky = 210;
				CCanvas.drawInfoImage(g, x + 3, 200, 0);
				CCanvas.drawInfoImage(g, x + mw - infoImage.getWidth() - 3, 200, 1);
				g.setColor(0x5a4627);
				g.fillRect(infoImage.getWidth() + x, 200, mw - infoImage.getWidth() * 2, 2);
				int h = y + mh - sky;
				g.setClip(x, 205, mw, h);
				g.setColor(0xffff00);
				String info = gd.info;
				byte row = 0;
				int rowSize = (mw - 40) / CCanvas.FONT_WIDTH;
				for (int n = 0; n < info.length(); n += rowSize) {
					int index;
					if (n + rowSize < info.length()) {
						index = n + rowSize;
					} else {
						index = info.length();
					}
					g.drawString(info.substring(n, index), x + 20, sky - drawInfoY - 5, CCanvas.ANCHOR);
					sky += CCanvas.FONT_HIGHT;
					row++;
				}
				g.setClip(0, 0, CCanvas.SCREEN_W, CCanvas.SCREEN_H);
				// scroll the description when it is taller than the visible area
				int h1 = row * CCanvas.FONT_HIGHT;
				if (h1 > h) {
					if (drawInfoY >= h) {
						drawInfoY = -30;
					}
					else {
						drawInfoY += 2;
					}
				}
				else {
					drawInfoY = -3;
				}
			} else {
				drawMenuBack(g, CCanvas.menuImage[1], x + 6, y + 40 + (i - goodStart) * 26, false);
				String name = gd.name + "X" + Mate.goodNums.getElement(i);
				CCanvas.drawRString(g, name, CCanvas.canvas.SCREEN_ZX, (i - goodStart) * 26 + (y + 40), 0xfed8a3, 0x142337, 17);
			}
		}
		// Zones 0 and 2 are drawn when the inventory has items; zone 1 is drawn in every case.
		if (Mate.goods.getSize() > 0) {
			CCanvas.canvas.DrawTouchMap(g, 0);
			CCanvas.canvas.DrawTouchMap(g, 2);
		}
		CCanvas.canvas.DrawTouchMap(g, 1);
	}

	/**
	 * Frees what the battle loaded: the cursor, menu and background animations, the images, the
	 * voice players and every non-mate animation in bSpriteDatas. Mate sprites are reset to
	 * position 0 and action 0, and the entries of the mate array are set to null; that array is
	 * the one passed to the constructor, so the caller sees the nulls too.
	 */
	public void unLoadRES() {
		CCanvas.canvas.AnimationDispose(sel);
		sel = null;
		CCanvas.canvas.AnimationDispose(battleSprite.ani);
		battleSprite.ani = null;
		battleSprite = null;
		CCanvas.canvas.AnimationDispose(bgSprite.ani);
		bgSprite.ani = null;
		bgSprite = null;
		backImage = null;
		infoImage = null;
		lifeImage1 = null;
		lifeImage2 = null;
		jianImage = null;
		baojiImage = null;
		missImage = null;
		snumImage = null;
		lnumImage = null;
		fyImage = null;
		tBackImg = null;
		mHeadImg = null;
		xiImg = null;
		int size = mates.length;
		for(int j = 0; j < size; j++) {
			mates[j].isFanYu = false;
			mates[j].mijiValue = 0;
			mates[j].drawMiJiValue = 0;
			mates[j].tHeadImg = null;
			BSprite sprite = mates[j].sprite;
			sprite.x = 0;
			sprite.y = 0;
			sprite.sx = sprite.x;
			sprite.sy = sprite.y;
			sprite.actionIndex = 0;
			mates[j] = null;

		}
		mates = null;
		size = enemyTeam.monsters.getSize();
		for (int i = 0; i < size; i++) {
			Monster m = (Monster) enemyTeam.monsters.getElement(i);
			m.sprite = null;
		}
		// Both the live and the defeated monster lists are emptied and dropped; BattleEnd
		// collected the defeated ones.
		enemyTeam.monsters.removeAllElements();
		enemyTeam.monsters = null;
		size = monsters.getSize();
		for (int i = 0; i < size; i++) {
			Monster m = (Monster) monsters.getElement(i);
			m.sprite = null;
		}
		monsters.removeAllElements();
		monsters = null;
		size = CCanvas.canvas.bSpriteDatas.length;
		for(int i = 0; i < size; i++) {
			BSprite sprite = CCanvas.canvas.bSpriteDatas[i];
			// Animations flagged isMate are kept.
			if(sprite.ani != null && !sprite.isMate) {
				CCanvas.canvas.AnimationDispose(sprite.ani);
				sprite.ani = null;
			}
		}
		if(sexMu1 != null) {
			sexMu1.bass_stop();
			sexMu1 = null;
		}
		if(sexMu2 != null) {
			sexMu2.bass_stop();
			sexMu2 = null;
		}
		System.gc();
		CCanvas.waitAnyTime(20L);
	}

	/**
	 * Normal attack on destRole[0]. Damage is a roll between pAttD and pAttU minus defence pf (on
	 * a defending mate, twice pf with 80% chance, and the defence ends), at least 1. Crit chance
	 * is bJi in 10000 for 125%; otherwise dodge chance is sPi in 10000 for no damage. A hit is
	 * then reduced by sJi percent and scaled by element to 115% or 85%. Example: roll 120 and pf
	 * 30 give 90, sJi 10 gives 81, element advantage gives 93.
	 */
	public void PuTongAtt() {
		int value = CCanvas.random(2, srcRole.pAttD, srcRole.pAttU);
		if (enemyAtt) {
			Mate mate = (Mate) destRole[0];
			if (mate.isFanYu) {
				if (CCanvas.random(2, 0, 100) < 80) {
					value -= destRole[0].pf * 2;
				}
				mate.isFanYu = false;
			} else {
				value -= destRole[0].pf;
			}
		} else {
			value -= destRole[0].pf;
		}
		if (value <= 0) {
			value = 1;
		}
		int jili = CCanvas.random(2, 0, 10000);
		if (jili < srcRole.bJi) {
			destRole[0].isBaoJi = true;
			value = value * 125 / 100;
		} else {
			int jili1 = CCanvas.random(2, 0, 10000);
			if (jili1 < destRole[0].sPi) {
				value = 0;
				destRole[0].isSanBi = true;
				// A dodge nudges the target 10 pixels away from the attacker; the party stands on
				// the right and the monsters on the left.
				if (ownAtt) {
					destRole[0].sprite.x -= 10;
				} else if (enemyAtt) {
					destRole[0].sprite.x += 10;
				}
			}
		}
		// Fresh digit buffer for drawAttInfo; BattleEnd clears it.
		destRole[0].att = new byte[7];
		if (!destRole[0].isSanBi) {
			value = value - (destRole[0].sJi * value / 100);
			// Hit reaction: action 4 for type 1 sprites, action 2 for type 2 sprites.
			if(destRole[0].sprite.type == 1) {
				destRole[0].sprite.actionIndex = 4;
				destRole[0].sprite.frameIndex = 0;
			}
			else if(destRole[0].sprite.type == 2) {
				destRole[0].sprite.actionIndex = 2;
				destRole[0].sprite.frameIndex = 0;
			}
			byte type = RoleAttribute(destRole[0]);
			if(type == 1) {
				value = value * 115 / 100;
			}
			else if(type == 2) {
				value = value * 85 / 100;
			}
			if (value <= 0) {
				value = 1;
			}
			destRole[0].lifeValue -= value;
			telAtt = true;
			addAttValue(destRole[0], value);
			if (destRole[0].lifeValue <= 0) {
				destRole[0].lifeValue = 0;
				destRole[0].drawLifeValue = 0;
			} else if (enemyAtt) {
				destRole[0].drawLifeValue = (short) (destRole[0].lifeValue * 1000 / destRole[0].life * 50 / 1000);
			}
		}
		// Any hit, even a dodged one, thaws a frozen target.
		if (destRole[0].isBD) {
			destRole[0].isBD = false;
			destRole[0].bdNum = 0;
		}
	}

	/**
	 * Plays the attacker's voice: musicID 0 uses sexMu1 and 1 uses sexMu2. Nothing plays until
	 * both players exist.
	 */
	public void PlayerSexMusic(Role role) {
		if(sexMu1 == null || sexMu2 == null) {
			return;
		}
		if(role.sprite.musicID == 0) {
			sexMu1.bass_wPlayer(0);
		}
		else if(role.sprite.musicID == 1) {
			sexMu2.bass_wPlayer(1);
		}
	}

	/**
	 * Splits value into seven decimal digits, most significant in att[0]: 12345 gives
	 * {0,0,1,2,3,4,5}. The array must already hold seven entries.
	 */
	public void addAttValue(Role role, int value) {
		if(value >= 1000000) {
			role.att[0] = (byte)(value / 1000000);
			value = value % 1000000;
		}
		else {
			role.att[0] = 0;
		}
		if(value >= 100000) {
			role.att[1] = (byte)(value / 100000);
			value = value % 100000;
		}
		else {
			role.att[1] = 0;
		}
		if(value >= 10000) {
			role.att[2] = (byte)(value / 10000);
			value = value % 10000;
		}
		else {
			role.att[2] = 0;
		}
		if(value >= 1000) {
			role.att[3] = (byte)(value / 1000);
			value = value % 1000;
		}
		else {
			role.att[3] = 0;
		}
		if(value >= 100) {
			role.att[4] = (byte)(value / 100);
			value = value % 100;
		}
		else {
			role.att[4] = 0;
		}
		if(value >= 10) {
			role.att[5] = (byte)(value / 10);
			value = value % 10;
		}
		else {
			role.att[5] = 0;
		}
		role.att[6] = (byte)(value);
	}

	/**
	 * Skill damage on every target. The cost is charged to a party caster unless istutorial is
	 * set. For each target: base roll minus defence as in PuTongAtt, scaled by attAdd percent,
	 * reduced by sJi percent, scaled by element, at least 1; the ultimate (isJsSkill) replaces
	 * this with the target's full life. No crit or dodge roll is made here. Example: roll 200 and
	 * pf 50 give 150, attAdd 150 gives 225, sJi 20 gives 180.
	 */
	public void SkillAtt() {
		if (skillAtt != null) {
			skillAtt.sprite.actionIndex = skillAtt.actID;
			skillAtt.sprite.frameIndex = 0;
			if (ownAtt) {
				if(istutorial) {
					System.out.println("教程模式不耗蓝");
				}
				else {
					srcRole.mpValue -= skillAtt.hfV;
				}
				System.out.println(srcRole.mpValue + "," +skillAtt.hfV);
				if (srcRole.mpValue <= 0) {
					srcRole.mpValue = 0;
					srcRole.drawmpValue = 0;
				}
				else {
					srcRole.drawmpValue = (short) (srcRole.mpValue * 1000 / srcRole.mp * 50 / 1000);
				}
			}
		}
		if (destRole != null) {
			for (int i = 0; i < destRole.length; i++) {
				int value = CCanvas.random(2, srcRole.pAttD, srcRole.pAttU);
				if (enemyAtt) {
					Mate mate = (Mate) destRole[i];
					if (mate.isFanYu) {
						if (CCanvas.random(2, 0, 100) < 80) {
							value -= destRole[i].pf * 2;
						}
						mate.isFanYu = false;
					} else {
						value -= destRole[i].pf;
					}
				} else {
					value -= destRole[i].pf;
				}
				value = skillAtt.attAdd * value / 100;
				value -= destRole[i].sJi * value / 100;
				
				if(destRole[i].sprite.type == 1) {
					destRole[i].sprite.actionIndex = 4;
					destRole[i].sprite.frameIndex = 0;
				}
				else if(destRole[i].sprite.type == 2) {
					destRole[i].sprite.actionIndex = 2;
					destRole[i].sprite.frameIndex = 0;
				}
				byte type = RoleAttribute(destRole[i]);
				if(type == 1) {
					value = value * 115 / 100;
				}
				else if(type == 2) {
					value = value * 85 / 100;
				}
				if (value <= 0) {
					value = 1;
				}
				if(isJsSkill) {
					value = destRole[i].life;
				}
				System.out.println("SkillAtt:" + value);
				destRole[i].att = new byte[7];
				addAttValue(destRole[i], value);
				destRole[i].lifeValue -= value;
				if (destRole[i].lifeValue <= 0) {
					destRole[i].lifeValue = 0;
					destRole[i].drawLifeValue = 0;
				} else if (enemyAtt) {
					destRole[i].drawLifeValue = (short) (destRole[i].lifeValue * 1000 / destRole[i].life * 50 / 1000);
				}
				// Status rolls are separate draws tried in order: paralysis (mebiJI), then poison
				// (zdJI), then freeze (bidoJI). A status is applied when the sprite has frames for
				// its pose, and it replaces any other status; when no new status lands, a frozen
				// target thaws.
				if (CCanvas.random(2, 0, 100) < skillAtt.mebiJI) {
					BSprite sprite = destRole[i].sprite;
					byte index = 0;
					// Status pose indices by sprite type 1/2: paralysis 8/6 for mates and 5/3 for
					// monsters, poison 10/8 and 7/5, freeze 9/7 and 6/4; setRoleAction uses the
					// same table.
					if(destRole[i] instanceof Mate) {
						if(sprite.type == 1) {
							index = 8;
						}
						else if(sprite.type == 2) {
							index = 6;
						}
					}
					else if(destRole[i] instanceof Monster) {
						if(sprite.type == 1) {
							index = 5;
						}
						else if(sprite.type == 2) {
							index = 3;
						}
					}
					if(sprite.ani.actions[index].length > 0) {
						sprite.srcActIndex = index;
						destRole[i].isMB = true;
						destRole[i].mbNum = 2;
						destRole[i].isBD = false;
						destRole[i].bdNum = 0;
						destRole[i].isZD = false;
						destRole[i].zdNum = 0;
					}
				} else if (CCanvas.random(2, 0, 100) < skillAtt.zdJI) {
					BSprite sprite = destRole[i].sprite;
					byte index = 0;
					if(destRole[i] instanceof Mate) {
						if(sprite.type == 1) {
							index = 10;
						}
						else if(sprite.type == 2) {
							index = 8;
						}
					}
					else if(destRole[i] instanceof Monster) {
						if(sprite.type == 1) {
							index = 7;
						}
						else if(sprite.type == 2) {
							index = 5;
						}
					}
					if(sprite.ani.actions[index].length > 0) {
						sprite.srcActIndex = index;
						destRole[i].isZD = true;
						destRole[i].zdNum = 3;
						destRole[i].isMB = false;
						destRole[i].mbNum = 0;
						destRole[i].isBD = false;
						destRole[i].bdNum = 0;
					}
				} else if (CCanvas.random(2, 0, 100) < skillAtt.bidoJI) {
					BSprite sprite = destRole[i].sprite;
					byte index = 0;
					if(destRole[i] instanceof Mate) {
						if(sprite.type == 1) {
							index = 9;
						}
						else if(sprite.type == 2) {
							index = 7;
						}
					}
					else if(destRole[i] instanceof Monster) {
						if(sprite.type == 1) {
							index = 6;
						}
						else if(sprite.type == 2) {
							index = 4;
						}
					}
					if(sprite.ani.actions[index].length > 0) {
						sprite.srcActIndex = index;
						destRole[i].isBD = true;
						destRole[i].bdNum = 2;
						destRole[i].isMB = false;
						destRole[i].mbNum = 0;
						destRole[i].isZD = false;
						destRole[i].zdNum = 0;
					}
				} else if (destRole[i].isBD) {
					destRole[i].isBD = false;
					destRole[i].bdNum = 0;
				}
			}
		}
	}

	/**
	 * Element relation of srcRole to role. Elements 0 to 4 form a cycle where each is strong
	 * against the next (0 over 1, 1 over 2, 2 over 3, 3 over 4, 4 over 0) and weak against the
	 * previous one; element 5 is strong against all of 0 to 4. Returns 1 for strong, 2 for weak, 0
	 * for neutral. srcRole must be set.
	 */
	public byte RoleAttribute(Role role) {
		byte type = 0;
		if(srcRole.py == 5) {
			if(role.py < 5) {
				type = 1;
			}
			else {
				type = 0;
			}
		}
		else if(srcRole.py == 0 && role.py == 1) {
			type = 1;
		}
		else if(srcRole.py == 0 && role.py == 4) {
			type = 2;
		}
		else if(srcRole.py == 1 && role.py == 2) {
			type = 1;
		}
		else if(srcRole.py == 1 && role.py == 0) {
			type = 2;
		}
		else if(srcRole.py == 2 && role.py == 3) {
			type = 1;
		}
		else if(srcRole.py == 2 && role.py == 1) {
			type = 2;
		}
		else if(srcRole.py == 3 && role.py == 4) {
			type = 1;
		}
		else if(srcRole.py == 3 && role.py == 2) {
			type = 2;
		}
		else if(srcRole.py == 4 && role.py == 0) {
			type = 1;
		}
		else if(srcRole.py == 4 && role.py == 3) {
			type = 2;
		}
		return type;
	}

	/**
	 * Support effects of skillAtt on one role. A fallen role is affected only when the skill
	 * revives (isFH). The skill can remove statuses and add life and MP, each capped at its
	 * maximum, and the bar widths are recomputed.
	 */
	public void UseSkill(Role dr) {
		boolean isOk = false;
		if(dr.isLive) {
			isOk = true;
		}
		else {
			if(skillAtt.isFH){
				isOk = true;
			}
		}
		if(isOk) {
			if(skillAtt.isFH) {
				dr.isLive = true;
			}
			if(skillAtt.isRemYZ) {
				dr.isMB = false;
				dr.isZD = false;
				dr.isBD = false;
				dr.sprite.srcActIndex = 0;
			}
			if(skillAtt.addHP > 0) {
				dr.lifeValue += skillAtt.addHP;
				if(dr.lifeValue > dr.life) {
					dr.lifeValue = dr.life;
				}
				dr.drawLifeValue = (short) (dr.lifeValue * 1000 / dr.life * 50 / 1000);
			}
			if(skillAtt.addMP > 0) {
				dr.mpValue += skillAtt.addMP;
				if(dr.mpValue > dr.mp) {
					dr.mpValue = dr.mp;
				}
				dr.drawmpValue = (short) (dr.mpValue * 1000 / dr.mp * 50 / 1000);
			}
			
		}
	}

	/**
	 * Ends a skill: returns the effect sprite home and hides it with action -1, charges MP
	 * (clamped at 0), drops the group copies, resets the caster's gauge and ends the turn through
	 * BattleAI.
	 */
	public void UseSkillEnd() {
		skillAtt.sprite.x = skillAtt.sprite.sx;
		skillAtt.sprite.y = skillAtt.sprite.sy;
		skillAtt.sprite.actionIndex = -1;
		skillAtt.sprite.frameIndex = 0;
		srcRole.mpValue -= skillAtt.hfV;
		System.out.println(srcRole.mpValue + "," +skillAtt.hfV);
		if (srcRole.mpValue < 0) {
			srcRole.mpValue = 0;
		}
		srcRole.drawmpValue = (short) (srcRole.mpValue * 1000 / srcRole.mp * 50 / 1000);
		skillAtt = null;
		if(skillSprites != null && skillRoles != null) {
			for(int i = 0; i < skillSprites.length; i++) {
				skillSprites[i] = null;
				skillRoles[i] = null;
			}
			skillSprites = null;
			skillRoles = null;
		}
		isDrawSkill = false;
		isKeyReleased = true;
		srcRole.mijiValue = 0;
		srcRole.drawMiJiValue = 0;
		this.BattleAI();
	}

	/**
	 * Applies good to role; a fallen role is affected only by a revive item. Healing is a percent
	 * of maximum plus a flat amount, capped at the maximum: life 400 with lifeHuFuJI 25 and
	 * lifeHuFuV 50 gains 150. Escape items end the battle through the BS_SHOTSCREEN transition,
	 * cleanse flags lift statuses, and type 2 items deal attAdd damage and may inflict poison,
	 * paralysis or freeze in that priority.
	 */
	public void UseGood(Role role) {
		boolean isOk = false;
		if(role.isLive) {
			isOk = true;
		}
		else {
			if(good.isFuH){
				isOk = true;
			}
		}
		if(isOk) {
			
			if(good.lifeHuFuJI > 0) {
				role.lifeValue += (role.life * good.lifeHuFuJI / 100);
			}
			role.lifeValue += good.lifeHuFuV;
			if(role.lifeValue > role.life) {
				role.lifeValue = role.life;
			}
			// 20% of maximum life; above it, the role returns to the standing pose.
			int value = role.life * 2 / 10;
			if(role.lifeValue > value) {
				role.sprite.actionIndex = 0;
				role.sprite.srcActIndex = 0;
				role.sprite.frameIndex = 0;
			}
			role.drawLifeValue = (short) (role.lifeValue * 1000 / role.life * 50 / 1000);
			if(good.mpHuFuJI > 0) {
				role.mpValue += (role.mp * good.mpHuFuJI / 100);
			}
			role.mpValue += good.mpHuFuV;
			if(role.mpValue > role.mp) {
				role.mpValue = role.mp;
			}
			role.drawmpValue = (short) (role.mpValue * 1000 / role.mp * 50 / 1000);
			
			if(good.isFuH) {
				role.isLive = true;
				role.sprite.actionIndex = 0;
				role.sprite.srcActIndex = 0;
				role.sprite.frameIndex = 0;
			}
			// isOver makes the BS_SHOTSCREEN transition lead out to BS_UNLOADRES.
			if(good.isTaoTu) {
				System.out.println("退出战斗");
				info = "退出战斗";
				isOver = true;
				battleStatus = BS_SHOTSCREEN;
			}
			if(good.isRemMB && role.isMB) {
				role.isMB = false;
				role.mbNum = 0;
				role.sprite.actionIndex = 0;
				role.sprite.srcActIndex = 0;
				role.sprite.frameIndex = 0;
			}
			if(good.isRemBD && role.isBD) {
				role.isBD = false;
				role.bdNum = 0;
				role.sprite.actionIndex = 0;
				role.sprite.srcActIndex = 0;
				role.sprite.frameIndex = 0;
			}
			if(good.isRemZD && role.isZD) {
				role.isZD = false;
				role.zdNum = 0;
				role.sprite.actionIndex = 0;
				role.sprite.srcActIndex = 0;
				role.sprite.frameIndex = 0;
			}
			if(good.type == 2) {
				int index = 0;
				role.lifeValue -= good.attAdd;
				
				// Pose indices for type 1/2 sprites here are poison 7/5, paralysis 5/3 and freeze
				// 6/4; the status is applied when that action has frames.
				if(good.isAddZD) {
					if(role.sprite.type == 1) {
						index = 7;
					}
					else if(role.sprite.type == 2) {
						index = 5;
					}
					if(role.sprite.ani.actions[index].length > 0) {
						role.sprite.srcActIndex = (byte)index;
						role.isBD = false;
						role.bdNum = 0;
						role.isMB = false;
						role.mbNum = 0;
						role.isZD = true;
						role.zdNum = 3;
					}
				}
				else if(good.isAddMB) {
					if(role.sprite.type == 1) {
						index = 5;
					}
					else if(role.sprite.type == 2) {
						index = 3;
					}
					if(role.sprite.ani.actions[index].length > 0) {
						role.sprite.srcActIndex = (byte)index;
						role.isBD = false;
						role.bdNum = 0;
						role.isMB = true;
						role.mbNum = 2;
						role.isZD = false;
						role.zdNum = 0;
					}
				}
				else if(good.isAddBD) {
					if(role.sprite.type == 1) {
						index = 6;
					}
					else if(role.sprite.type == 2) {
						index = 4;
					}
					if(role.sprite.ani.actions[index].length > 0) {
						role.sprite.srcActIndex = (byte)index;
						role.isBD = true;
						role.bdNum = 2;
						role.isMB = false;
						role.mbNum = 0;
						role.isZD = false;
						role.zdNum = 0;
					}
				}
			}
			// setRoleAction picks the final pose from life and status, and it is copied to
			// actionIndex so it shows at once.
			setRoleAction(role);
			role.sprite.actionIndex = role.sprite.srcActIndex;
			role.sprite.frameIndex = 0;
		}
	}

	
	/**
	 * Chooses srcActIndex from life and status. Above 20% of maximum life the pose is standing
	 * (0); a mate at or below that takes the weak pose (5 or 3 by sprite type). Status poses then
	 * override in the order paralysis, poison, freeze, so the last flag set wins. Life of 0 or
	 * less marks the role dead, and a dead mate lies down (6 or 4). Example: life 500 gives a
	 * threshold of 100, and lifeValue 100 counts as weak.
	 */
	public void setRoleAction(Role role)
	{
		//critical:战斗初始化时候,角色的动作调
		if (role.lifeValue > role.life * 2 / 10)
		{
			//critical: 正常 站立
			role.sprite.actionIndex = 0;
			role.sprite.srcActIndex = 0;
		}
		else
		{
			if (role instanceof Mate)
			{
				if (role.sprite.type == 1)
				{
					//critical: 男人HP = 20% 
					role.sprite.actionIndex = 5;
				}
				else if (role.sprite.type == 2)
				{
					//critical: 女人HP = 20% 
					role.sprite.actionIndex = 3;
				}
				role.sprite.srcActIndex = role.sprite.actionIndex;
				role.sprite.frameIndex = 0;
			}
		}
		if (role.isMB)
		{
			byte index = 0;
			if (role instanceof Mate)
			{
				if (role.sprite.type == 1)
				{
					index = 8;
				}
				else if (role.sprite.type == 2)
				{
					index = 6;
				}
			}
			else if (role instanceof Monster)
			{
				if (role.sprite.type == 1)
				{
					index = 5;
				}
				else if (role.sprite.type == 2)
				{
					index = 3;
				}
			}
			role.sprite.srcActIndex = index;
			
		}
		if (role.isZD)
		{
			byte index = 0;
			if (role instanceof Mate)
			{
				if (role.sprite.type == 1)
				{
					index = 10;
				}
				else if (role.sprite.type == 2)
				{
					index = 8;
				}
			}
			else if (role instanceof Monster)
			{
				if (role.sprite.type == 1)
				{
					index = 7;
				}
				else if (role.sprite.type == 2)
				{
					index = 5;
				}
			}
			role.sprite.srcActIndex = index;
		}

		if (role.isBD)
		{
			byte index = 0;
			if (role instanceof Mate)
			{
				if (role.sprite.type == 1)
				{
					index = 9;
				}
				else if (role.sprite.type == 2)
				{
					index = 7;
				}
			}
			else if (role instanceof Monster)
			{
				if (role.sprite.type == 1)
				{
					index = 6;
				}
				else if (role.sprite.type == 2)
				{
					index = 4;
				}
			}
			role.sprite.srcActIndex = index;
		}
		if (role.lifeValue <= 0)
		{
			role.isLive = false;
		}
		if (role.isLive == false && role instanceof Mate)//人物
		{
			if (role.sprite.type == 1)//男孩趴
			{
				role.sprite.srcActIndex = 6;
			}
			else if (role.sprite.type == 2)//女孩趴
			{
				role.sprite.srcActIndex = 4;
			}
		}
	}
	
	//critical: 物品使用包括加血BS
	public void UseGoodEnd()
	{
		// isOutS is read before good is cleared. When it is set, using the item ended the turn;
		// otherwise the same mate is selected again and may act once more.
		boolean isFS = good.isOutS;
		good.sprite.x = good.sprite.sx;
		good.sprite.y = good.sprite.sy;
		good.sprite.actionIndex = -1;
		good.sprite.frameIndex = 0;
		
		good = null;
		
		if (goodSprites != null && goodRoles != null)
		{
			for (int i = 0;i < goodSprites.length; i++)
			{
				goodSprites[i] = null;
				goodRoles[i] = null;
			}
			goodSprites = null;
			goodRoles = null;
		}
		isDrawGS = false;
		isKeyReleased = true;
		if (isFS)//精灵是否出去了
		{
			srcRole.mijiValue = 0;
			srcRole.drawMiJiValue = 0;
			BattleAI();
		}
		else
		{
			selOwn = true;
		}
	}
	/**
	 * Advances the current attack by one frame and does nothing until srcRole and destRole are
	 * set. Type 1 sprites run to the target (ATT_ZB), strike (ATT_PA) and walk back (ATT_END);
	 * type 2 sprites are placed and cast (ATT_PA), and their hits and effects are waited out in
	 * ATT_ATTACK or DRAW_SKILL. DRAW_END waits for death animations, and BattleEnd closes the
	 * turn. Area-5 skills and the ultimate force type 2, so they take the casting path.
	 */
	public void updataBattleAI()
	{
		if (srcRole == null || destRole == null)
		{
			return;
		}
		else
		{
			battleStatus = BS_BATTLESTART;
		}

		switch (ATT_TYPE)
		{
			case ATT_ZL://set dest role, check skill , set Bsprite
			{
				switch (srcRole.sprite.type)
				{
					case 1://start auto from attack
						srcRole.sprite.actionIndex = 1;
						srcRole.sprite.frameIndex = 0;
						ATT_TYPE = ATT_ZB;
						PlayerSexMusic(srcRole);//sky 男音
						break;
					case 2://女,start skill
						{
							if (ownAtt)
							{
								// A single target of a party cast is moved to a fixed spot, (60,
								// 270), in front of the caster.
								if (destRole.length == 1)
								{
									destRole[0].sprite.x = 60;
									destRole[0].sprite.y = 270;
								}
								
								if (skillAtt != null)
								{
									//sky 合体技能我方
									if (skillAtt.isHeTi)
									{
										// Combo gathering: each live mate glides 10 pixels per
										// frame toward y 200, the caster to x 140 and the others
										// to x 180, 220, 260 in order; from y 290 this takes 9
										// frames. isOk stays true only when every live mate has
										// arrived. Then the combo backdrop appears, gauges reset,
										// and the helpers take their support pose (7 or 5) before
										// the cast.
										short x = 180;
										short y = 200;
										byte speed = 10;
										byte len = (byte)mates.length;
										boolean isOk = true;
										for (int i = 0;i < len; i++)
										{
											Mate mate = mates[i];
											if (mate.isLive)
											{
												//原地跳
												mate.sprite.actionIndex = 0;
												mate.sprite.frameIndex = 0;
												
												if (mate.sprite.y < y)
												{
													mate.sprite.y += speed;
									                if (mate.sprite.y > y)
									                {
									                    mate.sprite.y = y;
									                }
												}
												else if (mate.sprite.y > y)
												{
													mate.sprite.y -= speed;
									                if (mate.sprite.y < y)
									                {
									                    mate.sprite.y = y;
									                }
												}
												if (mate == srcRole)
												{
													if (mate.sprite.x < 140)
													{
														mate.sprite.x += speed;
										                 if (mate.sprite.x > 140)
										                 {
										                     mate.sprite.x = 140;
										                 }
													}
													else if (mate.sprite.x > 140)
													{
														mate.sprite.x -= speed;
										                 if (mate.sprite.x < 140)
										                 {
										                     mate.sprite.x = 140;
										                 }
													}
													if (mate.sprite.x != 140 || mate.sprite.y != y)
													{
														isOk = false;
													}
												}
												else
												{
													if (mate.sprite.x < x)
													{
														mate.sprite.x += speed;
										                if (mate.sprite.x > x)
										                {
										                    mate.sprite.x = x;
										                }
													}
													else if (mate.sprite.x > x)
													{
														mate.sprite.x -= speed;
										                if (mate.sprite.x < x)
										                {
										                    mate.sprite.x = x;
										                }
													}
													if (mate.sprite.x != x || mate.sprite.y != y)
													{
														isOk = false;
													}
													x = (short)(x + 40);
												}
											}
										}
										if (isOk)
										{
											isxiImg = true;
											//合体完成
											for (int i = 0 ; i < len ;i++)
											{
												Mate mate = mates[i];
												if (mate.isLive)
												{
													mate.mijiValue = 0;
              										mate.drawMiJiValue = 0;
													if (mate != srcRole)
													{
														if (mate.sprite.type == 1)
														{
															mate.sprite.actionIndex = 7;
															mate.sprite.frameIndex = 0;
														}
														else if (mate.sprite.type == 2)
														{
															mate.sprite.actionIndex = 5;
															mate.sprite.frameIndex = 0;
														}
													}
												}
											}
											setSkillAtt();
										}
									}
									else //普通的己方技能
									{
									// A plain cast or normal attack by a type 2 mate is played
									// from a fixed spot, (180, 270).
									srcRole.sprite.x = 180;
	            					srcRole.sprite.y = 270;
	            					setSkillAtt();
									}
								}
								else //普通攻击
								{
									srcRole.sprite.x = 180;
	            					srcRole.sprite.y = 270;
	            					setSkillAtt();
								}
							}//己方攻击
							else if (enemyAtt)//敌方攻击
							{
									// Monster casts take place at fixed spots: the monster at (60,
									// 270) and a single target at (180, 270).
									srcRole.sprite.x = 60;
	            					srcRole.sprite.y = 270;
	            					if (destRole.length == 1)//critial:集体攻击或单个攻击
									{
										destRole[0].sprite.x = 180;
										destRole[0].sprite.y = 270;
									}
	            					setSkillAtt();
							}
						}
						break;
				}
			}//over
			break;
			// Run-up: the attacker moves 20 pixels per frame toward the target until it is within
			// 30 pixels horizontally, and 15 pixels per frame vertically, clamped to the target's
			// row. Example: moving from x 200 toward a monster at 40, it stops at 60 after seven
			// frames. On arrival the strike starts and damage is computed at once.
			case ATT_ZB://Auto充电加速攻击
				if (ownAtt)
				{
					if (destRole[0].sprite.x + 30 < srcRole.sprite.x)
					{
						srcRole.sprite.x -= 20;
					}
				}
				else if (enemyAtt)
				{
					if (destRole[0].sprite.x - 30 > srcRole.sprite.x)
					{
						srcRole.sprite.x += 20;
					}
				}
					
				if (destRole[0].sprite.y < srcRole.sprite.y)
				{
					srcRole.sprite.y -= 15;
					if (srcRole.sprite.y < destRole[0].sprite.y)
					{
						srcRole.sprite.y = destRole[0].sprite.y;
					}
				}
				else if (destRole[0].sprite.y > srcRole.sprite.y)
				{
					srcRole.sprite.y += 15;
					if (srcRole.sprite.y > destRole[0].sprite.y)
					{
						srcRole.sprite.y = destRole[0].sprite.y;
					}
				}

				if (ownAtt)
				{
					if (destRole[0].sprite.x + 30 >= srcRole.sprite.x && destRole[0].sprite.y == srcRole.sprite.y)
					{
						ATT_TYPE = ATT_PA;
						// 播放技能动画
						if (skillAtt != null)
						{
							srcRole.sprite.actionIndex = skillAtt.actID;
						}
						else
						{
							srcRole.sprite.actionIndex = 2;
						}
						srcRole.sprite.frameIndex = 0;
            			destRole[0].sprite.x -= 10;
            			if (skillAtt != null)
            			{
            				SkillAtt();
            				isDrawSkill = false;
            			}
            			else
            			{
            				//普通攻击
        					PuTongAtt();
            			}
					}
				}
				else if (enemyAtt)
				{
					if (destRole[0].sprite.x - 30 <= srcRole.sprite.x && destRole[0].sprite.y == srcRole.sprite.y)
					{
						ATT_TYPE = ATT_PA;
						// 播放技能动画
						if (skillAtt != null)
						{
							srcRole.sprite.actionIndex = skillAtt.actID;
						}
						else
						{
							srcRole.sprite.actionIndex = 2;
						}
						srcRole.sprite.frameIndex = 0;
						
            			//critical:force aid
            			Aidcare();
            			
            			// Aidcare above may have swapped destRole[0] for a rescuing mate, so the
            			// knock-back and the damage land on that mate.
            			destRole[0].sprite.x += 10;
            			if (skillAtt != null)
            			{
            				SkillAtt();	
            				isDrawSkill = false;
            			}
            			else
            			{
            				//普通攻击
        					PuTongAtt();
            			}
					}
				}
			break;
			// Waits for the attacker's strike animation. A type 1 attacker heads back (action 3,
			// ATT_END), and its single target is posed as dead, weak (mates only) or standing,
			// then returned home. A type 2 caster returns to standing, the targets are knocked
			// back 10 pixels, and damage is dealt. A normal hit goes to ATT_ATTACK; a skill with
			// its own effect sprite goes to DRAW_SKILL, with the effect placed on the single
			// target or on the middle target destRole[1]; a skill performed by the caster sprite
			// goes to ATT_ATTACK.
			case ATT_PA://Auto所有目标的战斗播放动画
				if (srcRole.sprite.isDrawOver)
				{
					if (srcRole.sprite.type == 1)
					{
						ATT_TYPE = ATT_END;
						srcRole.sprite.actionIndex = 3;
						srcRole.sprite.frameIndex = 0;
						
						//critical :set target rolestatus has attack by srcRole
						if (destRole[0].lifeValue <= 0)//死亡
						{
							//判断下是输了还是赢了
							if (ownAtt)
							{
								// Death poses by sprite type: monsters hit by the party use 8/6,
								// and mates hit by monsters use 6/4.
								if (destRole[0].sprite.type == 1)//男孩趴
								{
									destRole[0].sprite.actionIndex = 8;
								}
								else if (destRole[0].sprite.type == 2)//女孩
								{
									destRole[0].sprite.actionIndex = 6;
								}
							}
							else if (enemyAtt)
							{
								if (destRole[0].sprite.type == 1)//男孩趴
								{
									destRole[0].sprite.actionIndex = 6;
								}
								else if (destRole[0].sprite.type == 2)//女孩
								{
									destRole[0].sprite.actionIndex = 4;
								}
							}
							destRole[0].sprite.srcActIndex = destRole[0].sprite.actionIndex;
							destRole[0].sprite.frameIndex = 0;
							destRole[0].isLive = false;
						}
						else if ((destRole[0].lifeValue) < (destRole[0].life * 2 / 10))
						{
							//20%

							if (enemyAtt)
							{
								if (destRole[0].sprite.type == 1)//男孩
								{
									destRole[0].sprite.actionIndex = 5;
									destRole[0].sprite.frameIndex = 0;
								}
								else if (destRole[0].sprite.type == 2)//女孩
								{
									destRole[0].sprite.actionIndex = 3;
									destRole[0].sprite.frameIndex = 0;
								}
								destRole[0].sprite.srcActIndex = destRole[0].sprite.actionIndex;// 保存普通状态
							}
							else
							{
								//伙伴
								destRole[0].sprite.actionIndex = 0;
								destRole[0].sprite.frameIndex = 0;
							}
							
						}
						else
						{
							//正常站立
							destRole[0].sprite.actionIndex = 0;
							destRole[0].sprite.frameIndex = 0;
						}
						destRole[0].sprite.x = destRole[0].sprite.sx;
						destRole[0].sprite.y = destRole[0].sprite.sy;
					}
					else if (srcRole.sprite.type == 2)
					{
						srcRole.sprite.actionIndex = 0;
            			srcRole.sprite.frameIndex = 0;
						
            			if (enemyAtt && destRole.length == 1)
            			{
	            			//critical: force aid and attack aid
	            			Aidcare();
            			}
            			
						int len = destRole.length;
						for (int i = 0; i < len; i++)
						{
                    		if (ownAtt)
		            		{
		            			destRole[i].sprite.x -= 10;
		            		}
		            		else if (enemyAtt)
		            		{
		            			destRole[i].sprite.x += 10;
		            		}
						}
						
						//sky 通过，攻击还是技能，来判断个人效果和集体效果
	            		if (skillAtt == null)//普通攻击
            			{
	            			//播放普攻效果
            				ATT_TYPE = ATT_ATTACK;
            				PuTongAtt();
            			}
						else if (skillAtt.isHeTi)//合体曲气气波
            			{
							{
		        				//合体队友恢复原动作
		        				int size = mates.length;
		        				for (int i = 0;i < size; i++)
		        				{
		        					Mate mate = mates[i];
		        					mate.sprite.actionIndex = mate.sprite.srcActIndex;
    								mate.sprite.frameIndex = 0;
		        				}
		        				
		        				SkillAtt();
		        				if (skillAtt.sprite != srcRole.sprite)
		                        {
		                    		ATT_TYPE = DRAW_SKILL;
		                    		isDrawSkill = true;
		                    		//喷气各自效果
	                    			if (destRole.length == 1)
	            					{
		                    			if (enemyAtt)
		                    			{
			                    			// When the effect has the caster's sprite id during a
			                    			// monster cast on one mate, it is placed 50 pixels
			                    			// left of the target.
			                    			if (skillAtt.sprite.id == srcRole.sprite.id)
			                    			{
			                    				skillAtt.sprite.x = (short)(destRole[0].sprite.x - 50);
			                    				skillAtt.sprite.y = destRole[0].sprite.y;
			                    			}
			                    			else
			                    			{
			                    				skillAtt.sprite.x = destRole[0].sprite.x;
			                    				skillAtt.sprite.y = destRole[0].sprite.y;
			                    			}
		                    			}
		                    			else
		                    			{
		                    				skillAtt.sprite.x = destRole[0].sprite.x;
			                    			skillAtt.sprite.y = destRole[0].sprite.y;
		                    			}
	            					}
		                    		else if (destRole.length == 2 || destRole.length == 3)
		                    		{
		                    			skillAtt.sprite.x = destRole[1].sprite.x;
			                    		skillAtt.sprite.y = destRole[1].sprite.y;
		                    		}
		                        }
		                        else
		                        {
		                        	//播放非攻击大招
		                        	ATT_TYPE = ATT_ATTACK;
		                        	
		                        	isDrawSkill = false;
		                        	
			        				srcRole.sprite.actionIndex = 0;
			        				srcRole.sprite.frameIndex = 0;
		                        }
							}
            			}//合体
            			else //普通的己方技能
            			{
            				SkillAtt();
            				//播放技能动画
                    		if (skillAtt.sprite != srcRole.sprite)
                            {
                        		ATT_TYPE = DRAW_SKILL;
                        		isDrawSkill = true;
                        		
                        		//在敌方位置播放,需要在中间播放
                        		if (destRole.length == 1)
		            			{
                        			if (enemyAtt)
                        			{
                            			if (skillAtt.sprite.id == srcRole.sprite.id)
                            			{
                            				//自己攻击效果在左边
                            				skillAtt.sprite.x = (short)(destRole[0].sprite.x - 50);
                            				skillAtt.sprite.y = destRole[0].sprite.y;
                            			}
                            			else
                            			{
                            				skillAtt.sprite.x = destRole[0].sprite.x;
                            				skillAtt.sprite.y = destRole[0].sprite.y;
                            			}
                        			}
                        			else
                        			{
                        				skillAtt.sprite.x = destRole[0].sprite.x;
                            			skillAtt.sprite.y = destRole[0].sprite.y;
                        			}
		            			}
                        		else if (destRole.length == 2 || destRole.length == 3)
                        		{
    	            				//1,2位置攻击
    	            				skillAtt.sprite.x = destRole[1].sprite.x;
                        			skillAtt.sprite.y = destRole[1].sprite.y;
                        		}
                        		
                            }
                            else
                            {
                            	ATT_TYPE = ATT_ATTACK;
                            	isDrawSkill = false;
                            	
                            	srcRole.sprite.actionIndex = 0;
                				srcRole.sprite.frameIndex = 0;
                            }
            			}
					}
				}
				break;
			// Walks the attacker home at 20 pixels per frame horizontally and 15 vertically,
			// clamping at the home point, then moves on to DRAW_END.
			case ATT_END://Auto充电回到原来位置
				if (srcRole.sprite.sx < srcRole.sprite.x)
				{
					srcRole.sprite.x -= 20;
					if (srcRole.sprite.x < srcRole.sprite.sx)
					{
						srcRole.sprite.x = srcRole.sprite.sx;
					}
				}
				else if (srcRole.sprite.sx > srcRole.sprite.x)
				{
					srcRole.sprite.x += 20;
					if (srcRole.sprite.x > srcRole.sprite.sx)
					{
						srcRole.sprite.x = srcRole.sprite.sx;
					}
				}
				
				if (srcRole.sprite.sy < srcRole.sprite.y)
				{
					srcRole.sprite.y -= 15;
					if (srcRole.sprite.y < srcRole.sprite.sy)
					{
						srcRole.sprite.y = srcRole.sprite.sy;
					}
				}
				else if (srcRole.sprite.sy > srcRole.sprite.y)
				{
					srcRole.sprite.y += 15;
					if (srcRole.sprite.y > srcRole.sprite.sy)
					{
						srcRole.sprite.y = srcRole.sprite.sy;
					}
				}
				
				if (srcRole.sprite.x == srcRole.sprite.sx && srcRole.sprite.y == srcRole.sprite.sy)
				{
					ATT_TYPE = ATT_ZL;
					//sky 恢复普遍攻击状态
					srcRole.sprite.actionIndex = 0;
        			srcRole.sprite.frameIndex = 0;
        			ATT_TYPE = DRAW_END;
				}
				break;	
			// Waits for each target's hit reaction to finish, marks it with isBattleEnd and sets
			// its pose. When all are done, positions reset; if any target died, DRAW_END waits for
			// its death animation, otherwise BattleEnd closes the turn at once.
			case ATT_ATTACK://Auto所有目标的战斗播放,攻击动作播放完毕
			{
				for (int i = 0; i < destRole.length; i++)
				{
            		if (destRole[i].sprite.isDrawOver)
	            	{
	            		destRole[i].isBattleEnd = true;
	            		
	            		if (destRole[i].lifeValue <= 0)//死亡
						{
	            			//判断下是输了还是赢了
							if (ownAtt)
							{
								if (destRole[i].sprite.type == 1)//男孩趴
								{
									destRole[i].sprite.actionIndex = 8;
								}
								else if (destRole[i].sprite.type == 2)//女孩
								{
									destRole[i].sprite.actionIndex = 6;
								}
							}
							else if (enemyAtt)
							{
								if (destRole[i].sprite.type == 1)//男孩趴
								{
									destRole[i].sprite.actionIndex = 6;
								}
								else if (destRole[i].sprite.type == 2)//女孩
								{
									destRole[i].sprite.actionIndex = 4;
								}
							}
							destRole[i].sprite.srcActIndex = destRole[i].sprite.actionIndex;
							destRole[i].sprite.frameIndex = 0;
							destRole[i].isLive = false;
						}
	            		else if ((destRole[i].lifeValue) < (destRole[i].life * 2 / 10))
						{
							//20%
							if (enemyAtt)
							{
								if (destRole[i].sprite.type == 1)//男孩
								{
									destRole[i].sprite.actionIndex = 5;
									destRole[i].sprite.frameIndex = 0;
								}
								else if (destRole[i].sprite.type == 2)//女孩
								{
									destRole[i].sprite.actionIndex = 3;
									destRole[i].sprite.frameIndex = 0;
								}
								destRole[i].sprite.srcActIndex = destRole[i].sprite.actionIndex;// 保存普通状态
							}
							else
							{
								//伙伴
								destRole[i].sprite.actionIndex = 0;
								destRole[i].sprite.frameIndex = 0;
							}
						}
	            		else
						{
							//正常站立
	            			destRole[i].sprite.actionIndex = 0;
							destRole[i].sprite.frameIndex = 0;
						}
	            	}
				}
				//判断所有目标是否播放完毕
				boolean isCount = true;
				for (int i = 0; i < destRole.length; i++)
				{
					if (!destRole[i].isBattleEnd)
	            	{
	            		isCount = false;
	            		break;
	            	}
				}
				//播放完毕
				if (isCount)
            	{	
					//结束攻击
					ATT_TYPE = ATT_ZL;
					telAtt = false;
            		//攻击主角位置重置
		    		srcRole.sprite.x = srcRole.sprite.sx;
		    		srcRole.sprite.y = srcRole.sprite.sy;
            		
					for (int i = 0; i < destRole.length; i++)
					{
		    			destRole[i].sprite.x = destRole[i].sprite.sx;
		    			destRole[i].sprite.y = destRole[i].sprite.sy;
					}
					
            		//判断目标是否全部存活
            		for (int i = 0; i < destRole.length; i++)
					{
            			if (!destRole[i].isLive)
    	            	{
    	            		isCount = false;
    	            		break;
    	            	}
					}
            		//结束回到原位置休息动画
            		if (!isCount)
            		{
            			ATT_TYPE = DRAW_END;
            			//重置
            			for (int i = 0; i < destRole.length; i++)
        				{
            				destRole[i].isBattleEnd = false;
            				destRole[i].sprite.isDrawOver = false;
        				}
            		}
            		else
            		{
            			BattleEnd();
					}//end 播放完毕
				}
				break;	
			}
			// Waits for the skill effect to finish, then puts combo mates back home, poses every
			// target as in ATT_ATTACK, and ends the turn now or after the death animations in
			// DRAW_END.
			case DRAW_SKILL://Auto播放技能动画
				if (skillAtt.sprite.isDrawOver)
				{
					if (skillAtt.isHeTi && ownAtt) //合体技能
					{
						//critical: 将合体的效果恢复
						int len = mates.length;
	    				for (int i = 0;i < len; i++)
	    				{
	    					Mate mate = mates[i];
	    					mate.sprite.x = mate.sprite.sx;
	    					mate.sprite.y = mate.sprite.sy;
	    				}
					}
					isDrawSkill = false;
					skillAtt = null;
					//播放完毕
					ATT_TYPE = ATT_ZL;
					telAtt = false;
            		//攻击主角位置重置
					srcRole.sprite.x = srcRole.sprite.sx;
		    		srcRole.sprite.y = srcRole.sprite.sy;
            		
					for (int i = 0; i < destRole.length; i++)
					{
		    			destRole[i].sprite.x = destRole[i].sprite.sx;
		    			destRole[i].sprite.y = destRole[i].sprite.sy;
		    			
	    				if (destRole[i].lifeValue <= 0)
						{
	    					if (ownAtt)
							{
								if (destRole[i].sprite.type == 1)//男孩趴
								{
									destRole[i].sprite.actionIndex = 8;
								}
								else if (destRole[i].sprite.type == 2)//女孩
								{
									destRole[i].sprite.actionIndex = 6;
								}
							}
							else if (enemyAtt)
							{
								if (destRole[i].sprite.type == 1)//男孩趴
								{
									destRole[i].sprite.actionIndex = 6;
								}
								else if (destRole[i].sprite.type == 2)//女孩
								{
									destRole[i].sprite.actionIndex = 4;
								}
							}
							destRole[i].sprite.srcActIndex = destRole[i].sprite.actionIndex;
							destRole[i].sprite.frameIndex = 0;
							destRole[i].isLive = false;
						}
	    				else if ((destRole[i].lifeValue) < (destRole[i].life * 2 / 10))
						{
	    					//20%
	    					if (enemyAtt)
							{
								if (destRole[i].sprite.type == 1)//男孩
								{
									destRole[i].sprite.actionIndex = 5;
								}
								else if (destRole[i].sprite.type == 2)//女孩
								{
									destRole[i].sprite.actionIndex = 3;
								}
								destRole[i].sprite.srcActIndex = destRole[i].sprite.actionIndex;// 保存普通状态
							}
	    					else
	    					{
	    						//伙伴
	    						destRole[i].sprite.actionIndex = 0;
	    					}
	    					destRole[i].sprite.frameIndex = 0;
						}
	    				else
						{
	    					//正常站立
	    					destRole[i].sprite.actionIndex = 0;
							destRole[i].sprite.frameIndex = 0;
						}
					}
            		
            		//判断目标是否全部存活
            		boolean isCount = true;
            		for (int i = 0; i < destRole.length; i++)
					{
            			if (!destRole[i].isLive)
    	            	{
    	            		isCount = false;
    	            		break;
    	            	}
					}
            		//结束战斗
            		if (isCount)
            		{
						BattleEnd();
            		}
            		else
            		{
            			ATT_TYPE = DRAW_END;	
            		}
            		//end 播放完毕
				}
				break;
			// Only dead targets are waited for: once each has finished its death animation, the
			// turn ends. If no target died, the check passes at once.
			case DRAW_END://移动还原位置，休息状态下，
			{
				//判断所有目标是否播放完毕
				for (int i = 0;i < destRole.length; i++)
				{
					if (!destRole[i].isLive)
					{
						if (destRole[i].sprite.isDrawOver)
						{
							destRole[i].isBattleEnd = true;
						}
					}
				}
				boolean isCount = true;
				for (int i = 0; i < destRole.length; i++)
				{
					if (!destRole[i].isLive)
					{
						if (!destRole[i].isBattleEnd)
		            	{
		            		isCount = false;
		            		break;
		            	}
					}
				}
				if (isCount)
				{
					//结束战斗
					BattleEnd();
				}
				break;
			}
		}//end switch
	}
	
	/**
	 * Gives mates a chance to take a monster's hit on a single target. Each live mate other than
	 * the target, in order, steps in with chance moqi[target id] percent if its life is above 70%
	 * of maximum (life 300 needs more than 210), and the first success wins. The rescuer moves
	 * onto the target's spot, the target slides 30 pixels aside and is kept in aidCareRole, and
	 * destRole[0] becomes the rescuer.
	 */
	public void Aidcare()
	{
		Mate mateAid = null;
    	byte id = destRole[0].id;
    	Mate mate = null;
    	int len = mates.length;
    	for (int i = 0;i < len; i++)
    	{
    		mate = mates[i];
    		if (mate != destRole[0] && mate.isLive)
    		{
    			int life = mate.life * 7 / 10;
    			int num  = CCanvas.random(2, 0, 100);
    			//sky 算出概率和是否要大于70%血量动作队友救助
    			if (num < mate.moqi[id] && mate.lifeValue > life)
    			{
    				mateAid = mate;
    				break;
    			}
    			else
    			{
    				mateAid = null;
    			}
    		}
    		else if (mate == destRole[0])
    		{
    			mateAid = null;
    		}
    		if (!mate.isLive)
    		{
    			mateAid = null;
    		}
    	}
    	if (mateAid != null)
    	{
    		aidCareRole = destRole[0];
    		mateAid.sprite.x = aidCareRole.sprite.x;
    		mateAid.sprite.y = aidCareRole.sprite.y;
    		aidCareRole.sprite.x += 30;
    		
    		destRole[0] = mateAid;
    	}
	}
	//设置技能动作
	public void setSkillAtt()
	{
		//technical:设置动作
		if (skillAtt != null)
		{
    		// If the effect has its own sprite, the caster plays its wind-up action zsId, or
    		// action 1 when zsId is -1. If the skill uses the caster's own sprite, the caster
    		// plays the skill action directly. A normal attack uses action 1.
    		if (skillAtt.sprite != srcRole.sprite)
            {
	    		if (skillAtt.zsId != -1)
		    	{
		    		srcRole.sprite.actionIndex = skillAtt.zsId;
		    	}
		    	else
		    	{
		    		srcRole.sprite.actionIndex = 1;
		    	}
		    	srcRole.sprite.frameIndex = 0;
            }
            else
            {
	    		srcRole.sprite.actionIndex = skillAtt.actID;
	    		srcRole.sprite.frameIndex = 0;
            }
		}
		else
		{
			srcRole.sprite.actionIndex = 1;
			srcRole.sprite.frameIndex = 0;
		}

		//sky 全屏
		telAtt = true;
		// Switches to the full-screen backdrop and waits in ATT_PA for the caster's animation.
		bgSprite.actionIndex = 0;
		bgSprite.frameIndex = 0;
		b_Back = true;
		ATT_TYPE = ATT_PA;
		PlayerSexMusic(srcRole);//sky 男音
	}

	public void BattleEnd()
	{
		// Area-5 skills and the ultimate stored the caster's sprite type in roleType and forced
		// type 2; it is restored here before the turn state is cleared.
		if (isJsSkill)
		{
			srcRole.sprite.type = roleType;
			isJsSkill = false;
		}
		if (roleType > 0)
		{
			srcRole.sprite.type = roleType;
		}
		roleType = 0;
		srcRole.sprite.actionIndex = srcRole.sprite.srcActIndex;
		srcRole.sprite.frameIndex = 0;

		// A target displaced by Aidcare goes back to its home spot.
		if (aidCareRole != null)
		{
			aidCareRole.sprite.x = aidCareRole.sprite.sx;
			aidCareRole.sprite.y = aidCareRole.sprite.sy;
		}
		aidCareRole = null;

		// Each target loses its damage display state and gets its resting pose back from
		// setRoleAction.
		for (int i = 0; i < destRole.length; i++)
		{
			destRole[i].sprite.actionIndex = destRole[i].sprite.srcActIndex;
			destRole[i].sprite.frameIndex = 0;
			destRole[i].sprite.x = destRole[i].sprite.sx;
			destRole[i].sprite.y = destRole[i].sprite.sy;
			destRole[i].att = null;
			destRole[i].isBaoJi = false;
			destRole[i].isSanBi = false;
			destRole[i].isDrawLNI = false;
			destRole[i].drawLNI_Num = 0;
			destRole[i].infoY = 0;
			destRole[i].isBattleEnd = false;
			destRole[i].sprite.isDrawOver = false;
			setRoleAction(destRole[i]);
			destRole[i].sprite.actionIndex = destRole[i].sprite.srcActIndex;
			destRole[i].sprite.frameIndex = 0;
		}
		srcRole.mijiValue = 0;
	srcRole.drawMiJiValue = 0;
		srcRole = null;
		destRole = null;
		ownAtt = false;
		enemyAtt = false;
		skillAtt = null;
		isDrawSkill = false;
		battleStatus = BS_BATTLE;
		info = "回合结束";
		ATT_TYPE = ATT_ZL;
		int i = 0;
		// Removes dead monsters; i is not advanced after a removal because the next monster shifts
		// into index i. Each dead monster adds its experience and money, releases its share of the
		// animation, and may drop a good (goodJi percent) and an arm (armJi percent), each picked
		// at random from its list, with at most two distinct of each kind per battle.
		while(i < enemyTeam.monsters.getSize())
		{
			Monster temp = (Monster)enemyTeam.monsters.getElement(i);
			if (temp.isLive)
			{
				i++;
				continue;
			}

            enemyTeam.monsters.removeElement(i);
            monsters.addElement(temp);
            BSprite spr = CCanvas.canvas.bSpriteDatas[temp.s_ID];
            spr.ani.aniNum--;
            if (spr.ani.aniNum <= 0)
            {
            	CCanvas.canvas.AnimationDispose(spr.ani);
            	spr.ani = null;
            }
            temp.sprite.ani = null;
            temp.sprite = null;
            expValue += temp.exp;
            System.out.println("expValue:" + expValue);
            menoyValue += temp.money;

            //物品
			if (CCanvas.random(2, 0, 100) < temp.goodJi)
            {
				int m = temp.good.length;
                if(m > 0)
                {
                	Good g = CCanvas.canvas.goodDatas[temp.good[CCanvas.random(2, 0, m)]];
                    if (addGoods.indexOf(g) == -1 && addGoods.getSize() < 2)
                    {
                    	addGoods.addElement(g);
                    }
                }
            }
            //武器
            if (CCanvas.random(2, 0, 100) < temp.armJi)
            {
            	 int m = temp.arm.length;
                 if(m > 0)
                 {
                	 Arm a = CCanvas.canvas.armDatas[ temp.arm[CCanvas.random(2, 0, m)]];
                	 if (addArms.indexOf(a) == -1 && addArms.getSize() < 2)
                	 {
                		 addArms.addElement(a);
                     }
                 }
            }
		}
		// Victory. A type 0 kill mission counts this team when its value list (target count in
		// value[0], team ids after it) contains the team id. Fallen mates come back with 1 life,
		// and bonds grow: for each living mate, each party member's id, its own included, has a
		// 50% chance to raise moqi by 1.
		if (enemyTeam.monsters.getSize() == 0)
		{
			System.out.println("战斗胜利");
			info = "战斗胜利";
			ArrayList recMissions = CCanvas.canvas.recevMissions;
			int length = recMissions.getSize();
			for (int n = 0; n < length; n++)
			{
				Mission mission = (Mission)recMissions.getElement(n);
				if (mission.missionType == 0)
				{
					if (mission.value != null && mission.value.length > 1)
					{
						if (mission.value[0] > mission.missionValue)
						{
							for (int m = 1; m < mission.value.length; m++)
							{
								if (mission.value[m] == enemyTeam.id)
								{
									miss = mission;
									mission.missionValue++;
									System.out.println(mission.missionValue + "," + enemyTeam.id);
								}
							}
						}
					}

				}
			}
			isOver = true;
			byte size = (byte)mates.length;
			byte[] mid = new byte[size];
			Mate m;
			for (i = 0; i < size; i++)
			{
				m = mates[i];
				if (!m.isLive)
				{
					m.isLive = true;
					m.lifeValue = 1;
					m.drawLifeValue = 1;
				}
				mid[i] = m.id;
			}
			//********************************默契
			for (i = 0; i < size; i++)
			{
				m = mates[i];
				for (int n = 0; n < mid.length; n++)
				{
					if (m.isLive)
					{
						if (CCanvas.random(2, 0, 100) < 50)
						{
							m.moqi[mid[n]]++;
						}
					}
				}
			}
			battleStatus = BS_WIN;
			return;
		}
		// Defeat when no mate lives: the party is restored to full life and MP before BS_LOSE, and
		// the revive path restores it again when it finishes. Otherwise the next turn starts.
		boolean isAllLive = false;
		int size = mates.length;
		for (i = 0; i < size; i++)
		{
			if(mates[i].isLive)
			{
				isAllLive = true;
				break;
			}
		}
		if (!isAllLive)
		{
			System.out.println("战斗失败");
			info = "战斗失败";
			isOver = true;
			battleStatus = BS_LOSE;
			size = mates.length;
        	for (i = 0; i < size; i++)
        	{
        		Mate mate = mates[i];
    			mate.isLive = true;
    			mate.lifeValue = mate.life;
    			mate.drawLifeValue = 50;
    			mate.mpValue = mate.mp;
    			mate.drawmpValue = 50;
    		}
		}
		else
		{
			BattleAI();
		}
	}

	public void BattleAI()
	{
		// Back to selection with time running; the next full gauge decides who acts.
		battleStatus = BS_BATTLE;
		isRunTime = true;
		isKey = true;
	}

	public void BossAI()
	{
		// Chooses the monster's targets: an area-5 skill hits every living mate, while any other
		// area and a normal attack target one mate through BossSelAttRole.
		if (skillAtt != null)
		{
			if (skillAtt.area == 0)
			{
				BossSelAttRole();
			}
			else if (skillAtt.area == 1 || skillAtt.area == 2 ||
					 skillAtt.area == 3 || skillAtt.area == 4)
			{
				BossSelAttRole();
			}
			else if (skillAtt.area == 5)//全体存活队友
			{
				ArrayList ms = new ArrayList();
				int size = mates.length;
				for (int i = 0; i < size; i++)
				{
					if (mates[i].isLive)
					{
						ms.addElement(mates[i]);
					}
				}
				destRole = new Role[ms.getSize()];
				for (int i = 0; i < destRole.length; i++)
				{
					destRole[i] = (Role)ms.getElement(i);
				}
				ms.removeAllElements();
			}
			else if (skillAtt.area == 6)
			{
				BossSelAttRole();
			}
		}
		else
		{
			BossSelAttRole();
		}
	}
//-----------------------------------选择角色
	public void BossSelAttRole()
	{
		// Chooses one living mate. When a roll is at most 40 it prefers low life; otherwise, when
		// a second roll is at most 20, it prefers high MP; otherwise it scans from a random start
		// and wraps around. The preference scans adjacent pairs and takes the right one of the
		// first pair whose right neighbour has less life (or more MP), so lives [300,100,200] pick
		// the second mate. Fallbacks pick mates[0] when alive, then the last living mate.
		Role role = null;
		int i;
		int size = mates.length;
		if(CCanvas.random(2, 0, 100) <= 40) //选择血量较少的角色
		{
			for(i = 0; i < size - 1; i++)
			{
				if(mates[i].isLive)
				{
					role = mates[i];
					if(mates[i + 1].isLive && role.lifeValue > mates[i + 1].lifeValue)
					{
						role = mates[i + 1];
						break;
					}
				}
			}
			destRole = new Role[1];
			if(role != null)
			{
				destRole[0] = role;
			}
			else if(size != 0)
			{
				if(mates[0].isLive)
				{
					destRole[0] = mates[0];
				}
			}
			if (destRole[0] == null)
			{
				for (i = 0; i < mates.length; i++)
				{
					if(mates[i].isLive)
					{
						destRole[0] = mates[i];
					}
				}
			}
		}
		else if(CCanvas.random(2, 0, 100) <= 20) //选择mp较多的角色
		{
			for(i = 0; i < size - 1; i++)
			{
				if(mates[i].isLive)
				{
					role = mates[i];
					if(mates[i + 1].isLive && role.mpValue < mates[i + 1].mpValue)
					{
						role = mates[i + 1];
						break;
					}
				}
			}
			destRole = new Role[1];
			if(role != null)
			{
				destRole[0] = role;
			}
			else if(size != 0)
			{
				if(mates[0].isLive)
				{
					destRole[0] = mates[0];
				}
			}
			if(destRole[0] == null)
			{
				for(i = 0; i < mates.length; i++)
				{
					if(mates[i].isLive)
					{
						destRole[0] = mates[i];
					}
				}
			}
		}
		else//从随机位置起选择第一个存活角色
		{
			destRole = new Role[1];
			int value = CCanvas.random(2, 0, size);
			for(i = value; i < size; i++)
			{
				if(mates[i].isLive)
				{
					destRole[0] = mates[i];
					break;
				}
			}
			if (destRole[0] == null)
			{
				for(i = 0; i < value; i++)
				{
					if(mates[i].isLive)
					{
						destRole[0] = mates[i];
						break;
					}
				}
			}
			if (destRole[0] == null)
			{
				for (i = 0; i < mates.length; i++)
				{
					if(mates[i].isLive)
					{
						destRole[0] = mates[i];
					}
				}
			}
		}
	}

	public void SayBattleAction()
	{
		// Command chosen by a script through setSelOwn: opens the command as a key press would,
		// then puts the cursor on sayBattleID. For lists, the 5-row window is placed around it:
		// with 8 skills and index 6 the window is 3 to 8, and with 20 skills it is 6 to 11.
		BattleAction();
		switch (selBattleIndex)
		{
		case MENU_ATT://攻
			selEnemyIndex = sayBattleID;
			break;
		case MENU_SKILL://技
			if (srcRole.attSkills != null)
			{
				int size = srcRole.attSkills.getSize();
				selSkillIndex = -1;
				skillStart = 0;
				skillEnd = 0;
				if (size != 0)
				{
					selSkillIndex = sayBattleID;
					//设置技能菜单的起始索引和结束索引
					if (selSkillIndex >= 5)
					{
						if (selSkillIndex + 5 > size)
						{
							skillEnd = (byte)size;
							skillStart = (byte)(skillEnd - 5);
						}
						else
						{
							skillEnd = (byte)(selSkillIndex + 5);
							skillStart = (byte)(skillEnd - 5);
						}
					}
					else
					{
						skillStart = 0;
						if (size > 5)
						{
							skillEnd = 5;
						}
						else
						{
							skillEnd = (byte)size;
						}
					}
					drawInfoY = -3;//设置数值框的坐标
				}
			}
			break;
		case MENU_GOOD://物品
			if (Mate.goods != null)
			{
				int size = Mate.goods.getSize();
				selGoodIndex = -1;
				goodStart = 0;
				goodEnd = 0;
				if (size != 0)
				{
					selGoodIndex = sayBattleID;
					//设置物品菜单的起始索引和结束索引
					if (selGoodIndex >= 5)
					{
						if (selGoodIndex + 5 > size)
						{
							goodEnd = (byte)size;
							goodStart = (byte)(goodEnd - 5);
						}
						else
						{
							goodEnd = (byte)(selGoodIndex + 5);
							goodStart = (byte)(goodEnd - 5);
						}
					}
					else
					{
						goodStart = 0;
						if (size > 5)
						{
							goodEnd = 5;
						}
						else
						{
							goodEnd = (byte)size;
						}
					}
					drawInfoY = -3;//设置数值框的坐标
				}
			}
			break;
		case MENU_FY://防
			break;
		case MENU_JS://绝
			break;
		}
	}

	/**
	 * Presses are not used; battle input is handled on release.
	 */
	public void KeyPressed(int keyCode)
	{

	}

	/**
	 * Routes a released key; loading and transition states ignore input. The win screen advances
	 * its current step once that step's work is done, and the defeat screen offers a revive
	 * purchase through SMS on confirm or goes to the title with key -7. In battle, navigation goes
	 * through KeyAction, script mode passes keys to the script, and nothing else is taken while
	 * isKeyReleased is false.
	 */
	public void KeyReleased(int keyCode)
	{
		if (battleStatus == BS_SHOTSCREEN
				|| battleStatus == BS_UNLOADRES
				|| battleStatus == BS_LOADRES)
		{
			return;
		}
		if (battleStatus == BS_WIN)
		{
			if (CCanvas.isKeyPrCode(-6)
				|| CCanvas.isKeyPrCode(Canvas.FIRE)
				|| CCanvas.canvas.PressedPoi(0, 0, CCanvas.SCREEN_W,
																			 CCanvas.SCREEN_H))
			{
				if (BS_WIN_INDEX == 0)//经验值
				{
					if (overType == 1)
					{
						// Level-up pages are shown for living mates with upLevel above 0, starting
						// with the first of them; if there are none, the loot page follows.
						for (int i = 0; i < mates.length; i++)
						{
							if (mates[i].isLive && mates[i].upLevel > 0)//可升级
							{
								BS_WIN_INDEX = 1;
								mateUpID = (byte)i;
								mateUpT = 0;
								break;
							}
						}
						if (BS_WIN_INDEX != 1)
						{
							BS_WIN_INDEX = 2;
						}
						overType = 0;
					}
				}
				else if (BS_WIN_INDEX == 1)//是否升级
				{
					if (overType == 1)
					{
						Mate mate = mates[mateUpID];
						if (mateUpT == 0)
						{
							// A mate who learned no skill moves on to the next mate with upLevel
							// above 0; otherwise the learned-skill line is shown first. When no
							// mate is left, the loot page follows.
							if (mate.standSkills.equals(""))//没有新增技能
							{
								mateUpID++;
								if (mateUpID >= mates.length)
								{
									BS_WIN_INDEX = 2;
									overType = 0;
								}
								mateUpT = 0;
								boolean b = false;
								for (int i = mateUpID; i < mates.length; i++)
								{
									//能升级的
									if (mates[i].upLevel > 0)
									{
										mateUpID = (byte) i;
										b = true;
										break;
									}
								}
								if (!b)
								{
									BS_WIN_INDEX = 2;
									mateUpID = 0;
									overType = 0;
								}
								return;
							}
							mateUpT = 1;
						}
						else if (mateUpT == 1)
						{

							mateUpID++;
							if (mateUpID >= mates.length)
							{
								BS_WIN_INDEX = 2;
								overType = 0;
							}
							mateUpT = 0;
							boolean b = false;
							for (int i = mateUpID; i < mates.length; i++)
							{
								//能升级的
								if (mates[i].upLevel > 0)
								{
									mateUpID = (byte) i;
									b = true;
									break;
								}
							}
							if (!b)
							{
								BS_WIN_INDEX = 2;
								mateUpID = 0;
								overType = 0;
							}
							return;
						}
					}
				}
				else if (BS_WIN_INDEX == 2)
				{
					if (overType == 1)
					{
						BS_WIN_INDEX = 3;
						overType = 0;
					}
				}
				else if (BS_WIN_INDEX == 3)
				{
					if (overType == 0)
					{
						overType = 1;
					}
				}
			}
			return;
		}
		if (battleStatus == BS_LOSE)
		{
			if (CCanvas.isKeyPrCode(-6)
			|| CCanvas.isKeyPrCode(Canvas.FIRE)
			|| CCanvas.canvas.PressedPoi(0, 0, CCanvas.SCREEN_W,
																		 CCanvas.SCREEN_H))
			{

				if (BS_LOSE_INDEX == 0)
				{
					SMS.enter(CCanvas.canvas.sms_live);
				}
			}
			else if (CCanvas.isKeyPrCode(-7))
			{
				battleStatus = BS_SHOTSCREEN;
				CCanvas.gototitle = true;
			}
		}

		KeyAction();
		if (isRunScript)
		{
			CCanvas.canvas.battleScriptReKey();
			return;
		}
		if (battleStatus == BS_BATTLE)
		{
			if (isKeyReleased == false)
			{
				return;
			}
		}
		else
		{
			return;
		}
		// Key -7 backs out one level: enemy or list selection returns to the command menu, the
		// menu returns to choosing the mate, and any picked skill is dropped.
		if (CCanvas.isKeyPrCode(-7))
		{
			if (isKey)
			{
				if (selEnemy)
				{
					selEnemy = false;
					selBattleMenu = true;
					setBattleInfo();
					skillAtt = null;
				}
				else if (selBattleMenu)
				{
					selBattleMenu = false;
					selOwn = true;
					Role role = mates[selOwnIndex];
					info = role.name + "  " + role.level + "级 ";
				}
				else if (selSkill)
				{
					selBattleMenu = true;
					selSkill = false;
					selSkillIndex = -1;
					skillAtt = null;
					setBattleInfo();
				}
				else if (selGood)
				{
					selBattleMenu = true;
					selGood = false;
					selGoodIndex = -1;
					setBattleInfo();
				}
				else if (selOwnGood)
				{
					selBattleMenu = true;
					selOwnGood = false;
					selOwnGoodIndex = -1;
					setBattleInfo();
				}
				else if (selEnemyGood)
				{
					selBattleMenu = true;
					selEnemyGood = false;
					selEnemyGoodIndex = -1;
					setBattleInfo();
				}
				else if (selOwnSkill)
				{
					selBattleMenu = true;
					selOwnSkill = false;
					selOwnSkillIndex = -1;
					setBattleInfo();
					skillAtt = null;
				}
				drawActInfoNum = 0;
			}
		}
		else if (CCanvas.isKeyPrCode(-6)
			|| CCanvas.isKeyPrCode(Canvas.FIRE))
		{
			KeyReleasedFire();
		}
	}

	public void setBattleInfo()
	{
		// Info line naming the highlighted command.
		switch (selBattleIndex)
		{
		case MENU_ATT:
			info = "战斗菜单—攻";
			break;
		case MENU_SKILL:
			info = "战斗菜单—技";
			break;
		case MENU_GOOD:
			info = "战斗菜单—物";
			break;
		case MENU_FY:
			info = "战斗菜单—防";
			break;
		case MENU_JS:
			info = "战斗菜单-绝杀";
			break;
		}
	}

	/**
	 * Moves the cursor of the active mode. Mate and monster targets wrap at both ends. The command
	 * menu follows a fixed move table that differs when CCanvas.isJS is set. In skill and item
	 * lists the 5-row window scrolls with the cursor and jumps when the cursor wraps, and each
	 * list move restarts the highlight flash and the description scroll.
	 */
	public void KeyAction(){
		if(!isKey)return;
		if(CCanvas.isKeyPrCode(Canvas.UP)){
			//选择已方物品
			if(selOwnGood){
				selOwnGoodIndex--;
				if(selOwnGoodIndex<=-1){
					selOwnGoodIndex=(byte)(mates.length-1);
				}
			}else if(selEnemyGood){
				selEnemyGoodIndex--;
				if(selEnemyGoodIndex<=-1){
					selEnemyGoodIndex=(byte)(enemyTeam.monsters.getSize()-1);
				}
			}else if(selOwnSkill){
				selOwnSkillIndex--;
				if(selOwnSkillIndex<=-1){
					selOwnSkillIndex=(byte)(mates.length-1);
				}
			}else if(selEnemy){
				selEnemyIndex--;
				if(selEnemyIndex<=-1){
					selEnemyIndex=(byte)(enemyTeam.monsters.getSize()-1);
				}
				Monster ro=(Monster)enemyTeam.monsters.getElement(selEnemyIndex);
				RoleAttribute(ro);//计算属性
				info=ro.name+"  "+ro.level+"级";
			}else if(selBattleMenu){
				if(!CCanvas.isJS){
					if(selBattleIndex==MENU_GOOD){
						selBattleIndex=MENU_ATT;
						info="战斗菜单—攻";
					}else if(selBattleIndex==MENU_JS){
						selBattleIndex=MENU_GOOD;
						info="战斗菜单-物";
					}else if(selBattleIndex==MENU_SKILL){
						selBattleIndex=MENU_ATT;
						info="战斗菜单—攻";
					}else  if(selBattleIndex==MENU_FY){
						selBattleIndex=MENU_ATT;
						info="战斗菜单—攻";
					}
				}		
				else{
					if(selBattleIndex==MENU_ATT){
						selBattleIndex=MENU_JS;
						info="战斗菜单—绝杀";
					}else if(selBattleIndex==MENU_SKILL){
						selBattleIndex=MENU_JS;
						info="战斗菜单—绝杀";
					}else if(selBattleIndex==MENU_GOOD){
						selBattleIndex=MENU_ATT;
						info="战斗菜单—攻";
					}else if(selBattleIndex==MENU_FY){
						selBattleIndex=MENU_JS;
						info="战斗菜单—绝杀";	
					}else if(selBattleIndex==MENU_JS){
						selBattleIndex=MENU_GOOD;
						info="战斗菜单-物";
					}
				}
			}else if(selSkill){
				if(srcRole!=null){
					selSkillIndex--;
					int size=srcRole.attSkills.getSize();
					if(size!=0){
						// Moving above the window shifts it up one: window 3 to 8 with the cursor
						// at 3 becomes 2 to 7 with the cursor at 2. Wrapping past the top jumps to
						// the last skill and the last five rows.
						if(srcRole.attSkills!=null&&size>5 && selSkillIndex<skillStart){
							skillStart--;
							skillEnd--;
						}
						if(selSkillIndex<0){
							selSkillIndex=(byte)(size-1);
							if(srcRole.attSkills!=null && size>5){
								skillEnd=(byte)size;
								skillStart=(byte)(size-5);
							}
						}
						
						if(selSkillIndex>=0){
							Skill sk=(Skill)srcRole.attSkills.getElement(selSkillIndex);
							info="选择技能—"+sk.name;
						}
						flashNum=5;
					}
				}
			}else if(selGood){
				if(srcRole!=null&& Mate.goods!=null){
					selGoodIndex--;
					if(Mate.goods.getSize()>5 && selGoodIndex<goodStart){
						goodStart--;
						goodEnd--;
					}
					if(selGoodIndex<0){
						selGoodIndex=(byte)(Mate.goods.getSize()-1);
						if( Mate.goods.getSize()>5){
							goodEnd=(byte) Mate.goods.getSize();
							goodStart=(byte)(Mate.goods.getSize()-5);
						}
					}
					info="选择物品—"+((Good) Mate.goods.getElement(selGoodIndex)).name;
					flashNum=5;
				}
			}
			drawActInfoNum=0;
			drawInfoY=-3;
		}else if(CCanvas.isKeyPrCode(Canvas.DOWN)){
			//选择已方物品
			if(selOwnGood){
				selOwnGoodIndex++;
				if(selOwnGoodIndex>=mates.length){
					selOwnGoodIndex=0;
				}
			}else if(selEnemyGood){
				selEnemyGoodIndex++;
				if(selEnemyGoodIndex>=enemyTeam.monsters.getSize()){
					selEnemyGoodIndex=0;
				}
			}else if(selOwnSkill){
				selOwnSkillIndex++;
				if(selOwnSkillIndex>=mates.length){
					selOwnSkillIndex=0;
				}
			}else if(selEnemy){
				selEnemyIndex++;
				if(selEnemyIndex>=enemyTeam.monsters.getSize()){
					selEnemyIndex=0;
				}
				Monster ro=(Monster)enemyTeam.monsters.getElement(selEnemyIndex);
				byte type=RoleAttribute(ro);//计算属性
				String str="";
				if(type==1){
					str=">";
				}else if(type==2){
					str="<";
				}else{
				str="=";
				}
				info=ro.name+"—"+ro.level+"级—"+rolePy[srcRole.py]+str+rolePy[ro.py];
			}else if(selBattleMenu){
				if(selBattleIndex==MENU_ATT){
					selBattleIndex=MENU_GOOD;
					info="战斗菜单—物";
				}else if(selBattleIndex==MENU_SKILL){
					selBattleIndex=MENU_GOOD;
					info="战斗菜单—物";
				}else if(selBattleIndex==MENU_GOOD && !SMS.is_BBX){
					if(BATTLE_TYPE!=BT_JUQIN){
					selBattleIndex=MENU_JS;
					info="战斗菜单-绝杀";
					}
				}	
				else if(selBattleIndex==MENU_FY){
					selBattleIndex=MENU_GOOD;
					info="战斗菜单—物";
				}else if(selBattleIndex==MENU_JS){
					selBattleIndex=MENU_ATT;
					info="战斗菜单—攻";
				}
			}else if(selSkill){
				if(srcRole!=null){
					selSkillIndex++;
					int size=srcRole.attSkills.getSize();
					if(size!=0){
						// Moving below the window shifts it down one; wrapping past the end
						// returns to the first five rows.
						if(size>5 && selSkillIndex>=skillEnd){
							skillStart++;
							skillEnd++;
						}
						if(selSkillIndex==size){
							selSkillIndex=0;
							if(size>5){
								skillStart=0;
								skillEnd=5;
							}
						}
						if(selSkillIndex>=0){
							Skill sk=(Skill)srcRole.attSkills.getElement(selSkillIndex);
							info="选择技能—"+sk.name;
						}
						flashNum=5;
					}
				}
			}else if(selGood){
				if(srcRole!=null&& Mate.goods!=null){
					selGoodIndex++;
					if(Mate.goods.getSize()>5 && selGoodIndex>=goodEnd){
						goodStart++;
						goodEnd++;
					}
					if(selGoodIndex==Mate.goods.getSize()){
						selGoodIndex=0;
						if(Mate.goods.getSize()>5){
							goodStart=0;
							goodEnd=5;
						}
					}
					info="选择物品—"+((Good) Mate.goods.getElement(selGoodIndex)).name;
					flashNum=5;
				}
			}
			drawActInfoNum=0;
			drawInfoY=-3;
		}else if(CCanvas.isKeyPrCode(Canvas.LEFT)){		
			//选择已方物品
			if(selOwnGood){
				selOwnGoodIndex--;
				if(selOwnGoodIndex<=-1){
					selOwnGoodIndex=(byte)(mates.length-1);
				}
			}else if(selEnemyGood){
				selEnemyGoodIndex--;
				if(selEnemyGoodIndex<=-1){
					selEnemyGoodIndex=(byte)(enemyTeam.monsters.getSize()-1);
				}
			}else if(selOwnSkill){
				selOwnSkillIndex--;
				if(selOwnSkillIndex<=-1){
					selOwnSkillIndex=(byte)(mates.length-1);
				}
			}else if(selEnemy){
				selEnemyIndex--;
				if(selEnemyIndex<=-1){
					selEnemyIndex=(byte)(enemyTeam.monsters.getSize()-1);
				}
				Monster ro=(Monster)enemyTeam.monsters.getElement(selEnemyIndex);
				byte type=RoleAttribute(ro);//计算属性
				String str="";
				if(type==1){
					str=">";
				}else if(type==2){
					str="<";
				}else{
				str="=";
				}
				info=ro.name+"—"+ro.level+"级—"+rolePy[srcRole.py]+str+rolePy[ro.py];
			}else if(selBattleMenu){
				if(selBattleIndex==MENU_ATT){
					selBattleIndex=MENU_SKILL;
					info="战斗菜单—技";
				}else if(selBattleIndex==MENU_SKILL){
					selBattleIndex=MENU_FY;
					info="战斗菜单—防";
				}else if(selBattleIndex==MENU_GOOD){
					selBattleIndex=MENU_SKILL;
					info="战斗菜单—技";
				}
				else if(selBattleIndex==MENU_FY){
					selBattleIndex=MENU_SKILL;
					info="战斗菜单—技";
				}
				
			}
			drawActInfoNum=0;
		}else if(CCanvas.isKeyPrCode(Canvas.RIGHT)){
			if(selOwnGood){
				selOwnGoodIndex++;
				if(selOwnGoodIndex>=mates.length){
					selOwnGoodIndex=0;
				}
			}else if(selEnemyGood){
				selEnemyGoodIndex++;
				if(selEnemyGoodIndex>=enemyTeam.monsters.getSize()){
					selEnemyGoodIndex=0;
				}
			}else if(selOwnSkill){
				selOwnSkillIndex++;
				if(selOwnSkillIndex>=mates.length){
					selOwnSkillIndex=0;
				}
			}else if(selEnemy){
				selEnemyIndex++;
				if(selEnemyIndex>=enemyTeam.monsters.getSize()){
					selEnemyIndex=0;
				}
				Monster ro=(Monster)enemyTeam.monsters.getElement(selEnemyIndex);
				byte type=RoleAttribute(ro);//计算属性
				String str="";
				if(type==1){
					str=">";
				}else if(type==2){
					str="<";
				}else{
				str="=";
				}
				info=ro.name+"—"+ro.level+"级—"+rolePy[srcRole.py]+str+rolePy[ro.py];
			}else if(selBattleMenu){
				if(selBattleIndex==MENU_ATT){
					selBattleIndex=MENU_FY;
					info="战斗菜单—防";
				}
				else if(selBattleIndex==MENU_SKILL){
					selBattleIndex=MENU_FY;
					info="战斗菜单—防";
				}
				else if(selBattleIndex==MENU_GOOD){
					if(BATTLE_TYPE!=BT_JUQIN){
					selBattleIndex=MENU_FY;
					info="战斗菜单—防";
					}
				}
				else if(selBattleIndex==MENU_FY){
					selBattleIndex=MENU_SKILL;
					info="战斗菜单—技";
				}
			}
			drawActInfoNum=0;
		}
	} 

	/**
	 * Confirms the current choice; each branch returns, so one mode is handled per key. Picking an
	 * enemy fixes destRole and ownAtt, which updataBattleAI needs to play the attack. A skill is
	 * refused when its cost is not below current MP or the level is too low, and an item when its
	 * stack is empty.
	 */
	public void KeyReleasedFire() {
		if (selEnemy) {// 攻击
			selEnemy = false;
			destRole = new Role[1];
			destRole[0] = (Monster) enemyTeam.monsters.getElement(selEnemyIndex);
			ownAtt = true;
			if (skillAtt != null) {
				info = srcRole.name + "使用" + skillAtt.name;
			} else {
				info = srcRole.name + "使用普通攻击";
			}
			return;
		}// 技能使用
		if (selSkill) {// 使用
			if (srcRole.attSkills != null && selSkillIndex >= 0) {
				Skill skill = (Skill) srcRole.attSkills.getElement(selSkillIndex);
				// 权限检测
				if (skill.hfV >= srcRole.mpValue || srcRole.level < skill.level) {
					drawActInfoNum = 5;
					if (srcRole.level < skill.level) {
						actInfo = "等级不足";
					} else if (skill.hfV >= srcRole.mpValue) {
						actInfo = "魔法值不足";
					}
					return;
				}
				drawActInfoNum = 0;
				skillAtt = skill;
				// Skill areas: 0 one mate, 2 all living (or revivable) mates, 3 one monster, 5 all
				// monsters, 6 the caster itself; areas 1 and 4 do nothing here.
				if (skillAtt.area == 0) {// 选择己方目标
					selSkill = false;
					selSkillIndex = -1;
					selOwnSkill = true;
					selOwnSkillIndex = 0;
					info = srcRole.name + "使用" + skillAtt.name;
				} else if (skillAtt.area == 1) {

				} else if (skillAtt.area == 2) {// 己方全体
					selSkill = false;
					selSkillIndex = -1;
					info = srcRole.name + "使用" + skillAtt.name;
					skillAtt.sprite.actionIndex = skillAtt.actID;
					skillAtt.sprite.frameIndex = 0;
					// Group support: one effect copy per affected mate, placed at that mate's
					// position; the caster winds up and drawBattle plays the copies.
					ArrayList mAL = new ArrayList();
					int i = 0;
					for (i = 0; i < mates.length; i++) {
						if (mates[i].isLive) {
							mAL.addElement(mates[i]);
						} else {
							if (skillAtt.isFH) {// 能复活
								mAL.addElement(mates[i]);
							}
						}
					}
					int size = mAL.getSize();
					skillSprites = new BSprite[size];
					skillRoles = new Role[size];
					for (i = 0; i < size; i++) {
						Role role = (Role) mAL.getElement(i);
						skillRoles[i] = role;
						skillSprites[i] = BSpriteCopy(skillAtt.sprite);
						skillSprites[i].x = role.sprite.x;
						skillSprites[i].y = role.sprite.y;
					}
					srcRole.sprite.actionIndex = skillAtt.zsId;
					srcRole.sprite.frameIndex = 0;
					isSelSkillDest = true;

					isKeyReleased = false;
					return;
				} else if (skillAtt.area == 3) {// 敌方单体
					selSkill = false;
					selSkillIndex = -1;
					selEnemy = true;
					selEnemyIndex = 0;
					Role ro = (Monster) enemyTeam.monsters.getElement(selEnemyIndex);
					RoleAttribute(ro);
					info = ro.name + " " + ro.level + "级";
				} else if (skillAtt.area == 4) {

				} else if (skillAtt.area == 5) {// 敌方全体
					selSkill = false;
					selSkillIndex = -1;
					info = srcRole.name + "使用" + skillAtt.name;
					destRole = new Role[enemyTeam.monsters.getSize()];
					for (int i = 0; i < destRole.length; i++) {
						destRole[i] = (Role) enemyTeam.monsters.getElement(i);
					}
					ownAtt = true;
					// The caster's sprite type is saved and forced to 2 so updataBattleAI takes
					// the casting path; BattleEnd restores it.
					roleType = srcRole.sprite.type;
					srcRole.sprite.type = 2;
					return;
				} else if (skillAtt.area == 6) {// 对自己

					selSkill = false;
					selSkillIndex = -1;
					info = srcRole.name + "使用" + skillAtt.name;
					skillAtt.sprite.actionIndex = skillAtt.actID;
					skillAtt.sprite.frameIndex = 0;
					skillAtt.sprite.x = srcRole.sprite.x;
					skillAtt.sprite.y = srcRole.sprite.y;
					srcRole.sprite.actionIndex = skillAtt.zsId;
					srcRole.sprite.frameIndex = 0;
					selOwnSkillIndex = selOwnIndex;
					isSelSkillDest = true;
					isKeyReleased = false;
					return;
				}

			} else {
				selBattleMenu = true;
				selSkill = false;
				selSkillIndex = -1;
				setBattleInfo();
			}
			return;
		}// 选择物品
		if (selGood) {// 使用物品
			goodStart = 0;
			goodEnd = 0;
			if (Mate.goods != null && Mate.goods.getSize() > 0) {
				Good g = (Good) Mate.goods.getElement(selGoodIndex);
				if (((Byte) Mate.goodNums.getElement(selGoodIndex)).byteValue() <= 0) {
					drawActInfoNum = 5;
					actInfo = "没有此物品了";
					return;
				}
				selGood = false;
				good = g;
				// Item areas as for skills: 0 one mate, 2 all mates, 3 one monster, 5 all
				// monsters, 6 the user. Group and self items are consumed here; single-target
				// items are consumed when the target is confirmed.
				if (good.area == 0) {
					selOwnGood = true;
					selOwnGoodIndex = 0;
					info = srcRole.name + "使用" + good.name;
				} else if (good.area == 1) {

				} else if (good.area == 2) {
					good.sprite.actionIndex = good.actID;
					good.sprite.frameIndex = 0;
					// Consumes one item. An emptied stack is removed from both lists, which shifts
					// the indices of later items.
					byte goodNum = ((Byte) Mate.goodNums.getElement(selGoodIndex)).byteValue();
					goodNum--;
					if (goodNum <= 0) {
						Mate.goods.removeElement(selGoodIndex);
						Mate.goodNums.removeElement(selGoodIndex);
					} else {
						Mate.goodNums.setElement(selGoodIndex, new Byte(goodNum));
					}
					selGoodIndex = -1;
					info = srcRole.name + "使用" + good.name;
					ArrayList mAL = new ArrayList();
					int i = 0;
					for (i = 0; i < mates.length; i++) {
						if (mates[i].isLive) {
							mAL.addElement(mates[i]);
						} else {
							if (good.isFuH) {// 能复活
								mAL.addElement(mates[i]);
							}
						}
					}
					int size = mAL.getSize();
					goodSprites = new BSprite[size];
					goodRoles = new Role[size];
					for (i = 0; i < size; i++) {
						Role role = (Role) mAL.getElement(i);
						goodRoles[i] = role;
						goodSprites[i] = BSpriteCopy(good.sprite);
						goodSprites[i].x = role.sprite.x;
						goodSprites[i].y = role.sprite.y;
					}
					isDrawGS = true;
					isKeyReleased = false;
					return;
				} else if (good.area == 3) {
					selEnemyGood = true;
					selEnemyGoodIndex = 0;
					info = srcRole.name + "使用" + good.name;
				} else if (good.area == 4) {

				} else if (good.area == 5) {
					good.sprite.actionIndex = good.actID;
					good.sprite.frameIndex = 0;
					byte goodNum = ((Byte) Mate.goodNums.getElement(selGoodIndex)).byteValue();
					goodNum--;
					if (goodNum <= 0) {
						Mate.goods.removeElement(selGoodIndex);
						Mate.goodNums.removeElement(selGoodIndex);
					} else {
						Mate.goodNums.setElement(selGoodIndex, new Byte(goodNum));
					}
					selGoodIndex = -1;
					info = srcRole.name + "使用" + good.name;
					goodSprites = new BSprite[enemyTeam.monsters.getSize()];
					goodRoles = new Role[goodSprites.length];
					for (int i = 0; i < enemyTeam.monsters.getSize(); i++) {
						Role role = (Role) enemyTeam.monsters.getElement(i);
						goodRoles[i] = role;
						goodSprites[i] = BSpriteCopy(good.sprite);
						goodSprites[i].x = role.sprite.x;
						goodSprites[i].y = role.sprite.y;
					}
					isDrawGS = true;
					isKeyReleased = false;
					return;
				} else if (good.area == 6) {// 对自己
					byte goodNum = ((Byte) Mate.goodNums.getElement(selGoodIndex)).byteValue();
					goodNum--;
					if (goodNum <= 0) {
						Mate.goods.removeElement(selGoodIndex);
						Mate.goodNums.removeElement(selGoodIndex);
					} else {
						Mate.goodNums.setElement(selGoodIndex, new Byte(goodNum));
					}
					selGoodIndex = -1;
					selOwnGoodIndex = selOwnIndex;
					good.sprite.x = srcRole.sprite.x;// 复制位置
					good.sprite.y = srcRole.sprite.y;
					good.sprite.actionIndex = good.actID;
					good.sprite.frameIndex = 0;
					info = srcRole.name + "使用" + good.name;
					isDrawGS = true;
					isKeyReleased = false;

				}
			} else {
				selBattleMenu = true;
				selGood = false;
				selGoodIndex = -1;
				setBattleInfo();
			}
			return;
		}// 物品攻击
		if (selOwnGood) {// 自己
			if (good != null) {
				boolean isOk = false;
				if (mates[selOwnGoodIndex].isLive) {
					isOk = true;
				} else {// 死
					if (good.isFuH) {// 可复活
						isOk = true;
					} else {
						isOk = false;
					}
				}
				if (isOk) {
					// selGoodIndex still points at the item chosen in the list, so the stack is
					// reduced before the index is reset.
					byte goodNum = ((Byte) Mate.goodNums.getElement(selGoodIndex)).byteValue();
					goodNum--;
					if (goodNum <= 0) {
						Mate.goods.removeElement(selGoodIndex);
						Mate.goodNums.removeElement(selGoodIndex);
					} else {
						Mate.goodNums.setElement(selGoodIndex, new Byte(goodNum));
					}
					selGoodIndex = -1;
					good.sprite.x = mates[selOwnGoodIndex].sprite.x;
					good.sprite.y = mates[selOwnGoodIndex].sprite.y;
					good.sprite.actionIndex = good.actID;
					good.sprite.frameIndex = 0;
					info = srcRole.name + "使用" + good.name;
					isDrawGS = true;
					isKeyReleased = false;
					selOwnGood = false;
				} else {
					alertNum = 5;
				}
			}
			return;
		}
		if (selEnemyGood) {// 敌人
			if (good != null) {
				Monster monster = (Monster) enemyTeam.monsters.getElement(selEnemyGoodIndex);
				boolean isOk = false;
				if (monster.isLive) {
					isOk = true;
				} else {// 死状态
					if (good.isFuH) {
						isOk = true;
					} else {
						isOk = false;
					}
				}
				if (isOk) {
					byte goodNum = ((Byte) Mate.goodNums.getElement(selGoodIndex)).byteValue();
					goodNum--;
					if (goodNum <= 0) {
						Mate.goods.removeElement(selGoodIndex);
						Mate.goodNums.removeElement(selGoodIndex);
					} else {
						Mate.goodNums.setElement(selGoodIndex, new Byte(goodNum));
					}
					selGoodIndex = -1;
					good.sprite.x = monster.sprite.x;
					good.sprite.y = monster.sprite.y;
					good.sprite.actionIndex = good.actID;
					good.sprite.frameIndex = 0;
					info = srcRole.name + "使用" + good.name;
					isDrawGS = true;
					isKeyReleased = false;
					selEnemyGood = false;
				} else {
					alertNum = 5;
				}
			}
			return;
		}
		if (selOwnSkill) {// 对己方使用技能
			if (skillAtt != null) {
				Role role = mates[selOwnSkillIndex];
				boolean isOk = false;
				if (role.isLive) {
					isOk = true;
				} else {// 死
					if (skillAtt.isFH) {
						isOk = true;
					} else {
						isOk = false;
					}
				}
				if (isOk) {
					info = srcRole.name + "使用" + skillAtt.name;
					skillAtt.sprite.actionIndex = skillAtt.actID;
					skillAtt.sprite.frameIndex = 0;
					skillAtt.sprite.x = role.sprite.x;
					skillAtt.sprite.y = role.sprite.y;
					srcRole.sprite.actionIndex = skillAtt.zsId;
					srcRole.sprite.frameIndex = 0;
					isSelSkillDest = true;
					isKeyReleased = false;
					selOwnSkill = false;
				} else {
					alertNum = 5;
				}
			}
			return;
		}
		// When a script chose the command (isKey false), confirm applies its preset through
		// SayBattleAction.
		if (selBattleMenu) {// 选择菜单
			if (!isKey) {
				SayBattleAction();
			} else {
				BattleAction();
			}
			return;
		}// 选择己方
		// Confirms the acting mate and opens its command menu.
		if (selOwn) {
			selOwn = false;
			selBattleMenu = true;
			srcRole = mates[selOwnIndex];
			setBattleInfo();
			return;
		}

	}

	/**
	 * Runs the highlighted command. Attack opens enemy targeting at the first monster. Skill and
	 * item open their lists at the first entry, with a window of up to five rows. Defend sets
	 * isFanYu, plays the guard pose, resets the gauge and ends the turn. The last command launches
	 * the ultimate.
	 */
	public void BattleAction() {
		if (selBattleIndex == MENU_ATT) {
			selBattleMenu = false;
			selEnemy = true;
			selEnemyIndex = 0;
			Role ro = (Monster) enemyTeam.monsters.getElement(selEnemyIndex);
			RoleAttribute(ro);
			info = ro.name + "  " + ro.level + "级";
		} else if (selBattleIndex == MENU_SKILL) {
			selBattleMenu = false;
			selSkill = true;
			flashNum = 5;
			if (srcRole.attSkills != null) {
				int size = srcRole.attSkills.getSize();
				selSkillIndex = -1;
				skillStart = 0;
				skillEnd = 0;
				if (size != 0) {
					selSkillIndex = 0;
					skillStart = 0;
					if (size > 5) {
						skillEnd = 5;
					} else {
						skillEnd = (byte) size;
					}
					Skill sk = (Skill) srcRole.attSkills.getElement(selSkillIndex);
					info = "选择技能—" + sk.name;
					drawInfoY = -3;
				} else {
					info = "选择技能";
				}
			}
		} else if (selBattleIndex == MENU_GOOD) {
			selBattleMenu = false;
			selGood = true;
			selGoodIndex = 0;

			flashNum = 5;
			if (Mate.goods != null) {
				if (Mate.goods.getSize() == 0) {
					info = "选择物品";
				} else {
					goodStart = 0;
					if (Mate.goods.getSize() > 5) {
						goodEnd = 5;
					} else {
						goodEnd = (byte) Mate.goods.getSize();
					}
					info = "选择物品—" + ((Good) Mate.goods.getElement(selGoodIndex)).name;
					drawInfoY = -3;
				}
			}

		} else if (selBattleIndex == MENU_FY) {
			selBattleMenu = false;
			info = srcRole.name + "—防";
			((Mate) srcRole).isFanYu = true;// 设置防守状态
			if (srcRole.sprite.type == 1) {
				srcRole.sprite.actionIndex = 7;
			} else if (srcRole.sprite.type == 2) {
				srcRole.sprite.actionIndex = 5;
			}
			srcRole.sprite.frameIndex = 0;
			srcRole.mijiValue = 0;
			srcRole.drawMiJiValue = 0;
			BattleAI();

		} else if (selBattleIndex == MENU_JS) {
			Att();
		}
	}

	// 召唤终极绝技，攻击敌方全体
	public void Att() {
		// Ultimate: uses jsSkill from load step 1 on every monster. isJsSkill makes SkillAtt deal
		// each target's full life, and the sprite type is forced to 2 as for area-5 skills;
		// BattleEnd restores both.
		skillAtt = jsSkill;
		selBattleMenu = false;
		info = srcRole.name + "—召唤终极绝技";
		skillAtt.sprite.actionIndex = skillAtt.actID;
		skillAtt.sprite.frameIndex = 0;
		roleType = srcRole.sprite.type;
		isJsSkill = true;
		srcRole.sprite.type = 2;
		destRole = new Role[enemyTeam.monsters.getSize()];
		for (int i = 0; i < destRole.length; i++) {
			destRole[i] = (Role) enemyTeam.monsters.getElement(i);
		}
		ownAtt = true;
	}

	/**
	 * Entry point for a script to take the acting mate's turn: opens the menu with a preset
	 * command and list index, and turns off key navigation so confirm applies the preset.
	 */
	public void setSelOwn(short selBatIndex, short sayBatID) {
		selOwn = false;
		selBattleMenu = true;
		srcRole = mates[selOwnIndex];
		selBattleIndex = (byte) selBatIndex;
		setBattleInfo();
		sayBattleID = (byte) sayBatID;
		isKey = false;
	}

	/**
	 * Makes a separate sprite object that shares spr's animation data. frameIndex 0 and isDrawOver
	 * false let the copy play from the start and report its own end, which the group effect code
	 * in drawBattle relies on.
	 */
	public BSprite BSpriteCopy(BSprite spr) {
		BSprite sprite = new BSprite();
		sprite.id = spr.id;
		sprite.name = spr.name;
		sprite.type = spr.type;
		sprite.headID = spr.headID;
		sprite.path = spr.path;
		sprite.actionIndex = spr.actionIndex;
		sprite.srcActIndex = spr.srcActIndex;
		sprite.ani = spr.ani;
		sprite.x = spr.x;
		sprite.y = spr.y;
		sprite.sx = spr.sx;
		sprite.sy = spr.sy;
		sprite.frameIndex = 0;
		sprite.delay = spr.delay;
		sprite.delayID = spr.delayID;
		sprite.isDrawOver = false;
		return sprite;
	}
}
