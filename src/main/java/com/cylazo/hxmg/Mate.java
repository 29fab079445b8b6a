/*
 * Declares the companion type, a Role subclass holding per-companion values: final attack ranges,
 * defence, secret-skill attack, HP, MP and rage bonus, plus portrait and name images, an
 * active-skill string and an Arm array. The shown code declares and initialises fields only and
 * has no methods.
 */
package com.cylazo.hxmg;

import javax.microedition.lcdui.Image;

/*********************************************************************************
*
*				伙伴类
**********************************************************************************/

public class Mate extends Role
{
	/*---------------------玩家基本属性----------------------------*/
	public static ArrayList goods = new ArrayList();
	/**
	 * These lists are static, so every Mate instance shares them; each list is created once when
	 * the class loads.
	 */
	public static ArrayList goodNums = new ArrayList();	
	
	public static ArrayList arms = new ArrayList();
	public static ArrayList armNums = new ArrayList();
	
	public static ArrayList armArms = new ArrayList();
	
	public static ArrayList headArms = new ArrayList();
	public static ArrayList armorArms = new ArrayList();
	public static ArrayList jewelryArms = new ArrayList();
	public static ArrayList footArms = new ArrayList();

	
	public short pAttUAdd = 0;//最终物攻上限
	public short pAttDAdd = 0;//最终物攻下限
	
	public short fAttUAdd = 0;//最终法攻上限
	public short fAttDAdd = 0;//最终法攻下限
	
	public short fyAdd = 0;	//最终防御
	
	public short miJiAdd = 0;//最终秘技攻击力
	
	public short hpAdd = 0;//最终HP
	public short mpAdd = 0;//最终MP
	
	
	public short sJiAdd = 0;//最终怒气加成
	
	
	public byte[] moqi = null;
	
	public Image headImage = null;
	public Image nameImage = null;
	public Image NewHeadImage = null;
	
	public boolean isFanYu = false;
	public byte srcPy = 0;
	public String standSkills = "";//主动技能
	
	public Arm[] mateArms = null;
	public byte upLevel = 0;
	
	public boolean isAddMate = true;
	public boolean isSel = true;
	public  Image tHeadImg = null;
}
