package com.cylazo.hxmg;

/**
 * Plain data record for one weapon; id, level, xiID and actID start at -1, stat fields at 0.
 */
public class Arm
{
	/** 武器ID*/
	public byte id = -1;
	/** 武器名称*/
	public String name = null;
	/** 武器的描述*/
	public String info = null;
	/** 武器的等级*/
	public byte level = -1;
	/** 武器的攻击力*/
	public short attAdd = 0;  //攻击力
	/** 武器的速度力*/
	public short sPiAdd = 0;   
	/** 武器的闪避力*/
	public short bJiAdd = 0;
	/** 武器的暴击率*/
	public short jiqi_in = 0;  //暴击率+
	/** 武器的所属区域ID*/
	public byte area = 0;   
	/** 武器的类型ID*/
	public byte type = 0;   
	/** 武器的类型干扰ID*/
	public byte srType = 0;
	/** 武器的腾挪类型*/
	public byte zsType = 0;
	/** 武器已经绑定的心法ID*/
	public byte xiID = -1;
	/** 武器动作的ID值*/
	public byte actID = -1;
	/** 武器喜爱的暴击率*/
	public short jiqi_out = 0;  //暴击率-
	/** 武器的血量ibg*/
	public short hpAdd = 0;
	/** 武器的法力MP*/
	public short mpAdd = 0;
	/** 武器的防御fang*/
	public short fAdd = 0;
	/** 武器的武器秘技miji*/
	public short miji = 0;
	/** 武器的武器属性*/
	public short sJi = 0;
	/** 武器的拼音*/
	public byte py = 0;
	
	/**
	 * Leaves every field at its default; callers set them after construction.
	 */
	public Arm()
	{
		
	}
}
