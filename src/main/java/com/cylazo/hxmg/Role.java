package com.cylazo.hxmg;

/**
 * Character record. Fields set to -1 or null mean not yet loaded.
 */
public class Role {
	public byte id = -1;				//角色ID
	public String name = null;
	public byte s_ID = -1;				//战斗精灵
	public byte sex = -1;				//角色性别 0：男，1：女
	public String info = null;			//性格描叙
	public byte level = -1;				//级别
	public short pAttU = 0;				//上级物理攻击力
	public short pAttD = 0;				//下级物理攻击力
	public short fAttU = 0;				//上级法术攻击力
	public short fAttD = 0;				//下级法术攻击力
	public short pf = 0;				//防御力
	public short sPi = 0;				//闪避
	public short bJi = 0;				//暴击
	public short sJi = 0;				//减少暴击
	public short sPiAdd = 0;			//加闪避
	public short bJiAdd = 0;			//加暴击
	/**
	 * life and lifeValue are ints, while mp and mpValue are shorts. OwnTeam multiplies both
	 * current values by 1000 when sizing the bars.
	 */
	public int life = 0;				//生命值
	public short bi = 0;				//击率
	public short jin = 0;				//进率
	public short mu = 0;
	public String say = null;			//宣言
	public byte sayJili = 0;
	public byte saySiji = 0;
	public byte[] skill = null;			//拥有的技能列表
	public short mp = 0;				//魔法值
	public short du = 0;				//毒技能值
	public short ma = 0;				//麻技能值
	public byte[] good = null;
	public byte[] arm = null;			//可装备的防具
	
	public int exp = 0;					//经验值
	public int yaoExp = 0;				//要升级的经验值
	public int money = 0;				//金钱
	public short ff = 0;				//防法力
	public short miji = 0;				//秘技(MP降低多少)
	public short tu = 0;				//咒术令术力度(图)
	public short su = 0;				//咒术令术力度(速)
	public byte py = 0;					//咒术疲劳
	public short hou = 0;				//咒术硬直
	
	public int lifeValue = 0;
	/**
	 * 50 is a full bar on the 0–50 scale used for drawLifeValue and drawmpValue.
	 */
	public short drawLifeValue = 50;
	public short mpValue = 0;
	public short drawmpValue = 50;
	public short mijiValue = 0;
	public short drawMiJiValue = 0;
	
	public BSprite sprite = null;
	public boolean isLive = true;
	public Skill[] skills = null;
	public ArrayList attSkills = null;
	public byte[] att = null;
	public short infoY = 0;		//状态栏的Y坐标
	
	public boolean isBaoJi = false;	//是否产生暴击
	public boolean isSanBi = false;	//是否闪避(升级职业时用到)
	public boolean isDrawLNI = false;	//画被命中帧
	public byte drawLNI_Num = 0;		//被命中画面的次数
	public boolean isBattleEnd = false;	//战斗结束
	
	//魔闪
	public boolean isMB = false;
	/**
	 * Starting counts for these states, reset by code that uses them.
	 */
	public byte mbNum = 2;
	//防御
	public boolean isBD = false;
	public byte bdNum = 2;
	public boolean isZD = false;
	public byte zdNum = 3;
	
	public byte musicID = 0;
}
