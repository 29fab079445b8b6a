/*
 * Holds one game mission: its id and text, type codes, completion targets and rewards, map
 * position and grid cell, open flags for NPCs and doors, goods and arms, and the level and map to
 * reload or jump to once it is done. copy() builds a fresh instance from a template.
 */
package com.cylazo.hxmg;


/**
 * 游戏任务
 */
public class Mission {	
	public byte ID = 0;			//任务id
	public String missionName = "";	//任务名称
	public String missionInfo = "";	//任务介绍
	public byte TYPE = 0;		//1请求和其他玩家组队，2请求杀怪，3开启事件，4使用消耗品，5收集消耗品，6传送，7请求接收任务的条件，8和玩家语言开启事件，9取身上物品，10收集到一定经济值, 11杀掉所有指定玩家,12完成相关任务后提交某物品,13给出某物品,14已经收集到某物品
									//55已经完成，31移出场景某怪－－引导杀死怪物的第一部分，不能算在一般任务
	public byte missionType=0;	//1开始行走,2开始杀boss,3死亡,4存盘
	public byte missionValue=0;	//任务完成量
	public byte[] value = null;			//任务完成参数[类型]：[值]
	public byte time = 0;
	public int openNum = 0;			//需要开启事件的id，或指定杀的怪的id，或传送的出口位置
	public byte eventID = 0;		//内部事件的id
	public short money = 0;			//完成后奖励的钱
	public short exp = 0;				//完成后奖励的经验
	public int timeValue = 0;		//需要完成的时间
	public short px = 0;
	public short py = 0;
	public byte ROW = 0;
	public byte COL = 0;	
	public byte actIndex = 0;
	public byte playerTran = 0;
	public byte level = 0;	//等级	
	public byte playerID=0;
	public boolean[] open = null;	//此事件里面需要开启的npc怪+开启的门的id
	public boolean[] boxOpen=null; 
	public byte[] var=null;	
	
	public byte gsPlayerID=-1;	
	public boolean isOk=false;
	public boolean isRecv=false;
	public byte[] goods = null;
	public byte[] arms = null;
	public ArrayList missionAddMates=null;//必须加入队伍 
	
	/**
	 * 完成此任务后，重新读取的texmap.tbl
	 */
	public byte reLevel=0;		//默认为当前	
	public byte reSID=0;		//默认为当前
	/**
	 * 完成此任务后，跳转到的地图
	 */
	public byte endLevel=0;		//默认为当前	
	public byte endSID=0;		//默认为当前
	
	/**
	 * Allocates a new array for value and copies it, so value must be non-null. goods and arms are
	 * shared by reference. missionValue, timeValue, px, py, open, isOk and isRecv, among others,
	 * are not copied and keep their defaults.
	 */
	public Mission copy()
	{
		Mission m=new Mission();
		m.ID=ID;
		m.missionName=missionName;
		m.missionInfo=missionInfo;
		m.TYPE=TYPE;
		m.missionType=missionType;
		m.value=new byte[value.length];
		System.arraycopy(value, 0, m.value, 0, value.length);
		m.time=time;
		m.openNum=openNum;
		m.eventID=eventID;
		m.money=money;
		m.exp=exp;
		m.goods=goods;
		m.arms=arms;
		m.reLevel=reLevel;		
		m.reSID=reSID;
		m.endLevel=endLevel;		
		m.endSID=endSID;
		return	m;	
	}	
}
