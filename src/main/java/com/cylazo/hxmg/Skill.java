package com.cylazo.hxmg;

/**
 * Static skill data. The type fields are small byte codes listed beside each one, with 0 meaning
 * none.
 */
public class Skill {
	public byte id = 0;				//技能ID
	public String name = null;		//技能名称
	/**
	 * -1 means no sprite is set.
	 */
	public byte spID = -1;			//技能使用后精灵ID
	public byte actID = -1;			//动作ID
	public String info = null;		//技能说明
	public byte level = 0;			//等级
	public byte area = 0;			//技能使用范围	0：单体，1：全体
	public byte srType = 0;			//回复类型(0:无，1：HP回复，2：MP回复，3：同时回复)
	public byte zsType = 0;			//状态类型(0：无，1：眩晕，2：沉睡，3：混乱，4：封魔，5：麻痹，6：中毒，7：石化，8：昏迷)
	public byte senJiLevel = 0;		//瞬击等级
	public short attAdd = 0;		//攻击力
	public short fAdd = 0;			//法术力
	public short shAdd = 0;			//伤害力
	public byte shType = 0;			//伤害类型 0:没有伤害，1：物理攻击，2：魔法攻击，3：魔法治疗，4，魔法复活
	public byte hfType = 0;			//回复类型(0:没有，1：物理，2，魔法)
	public short hfV = 0;			//回复多少
	public boolean isFH = false;	//是否是复活技能
	/**
	 * -1 means no self-state skill.
	 */
	public byte zsId = -1;			//自身状态技能ID
	public boolean isRemYZ = false;	//解除异常状态
	public byte mebiJI = 0;			//魔闪几击
	public byte zdJI = 0;			//防守几击
	public boolean isZaHU = false;	//不可以被防御
	public byte bidoJI = 0;			//必走效果
	public byte round = 0;			//几回合技能
	public byte ulSID = 0;			//探知
	public short addHP = 0;			//HP回复
	public short addMP = 0;			//MP回复
	public boolean isHeTi = false;
	public byte musicID = 0;		//攻击音乐
	public boolean isAtt = false;	//这个技能是否产生攻击
	public BSprite sprite = null;
}
