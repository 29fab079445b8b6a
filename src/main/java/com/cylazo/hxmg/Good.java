package com.cylazo.hxmg;

/**
 * Plain data record for one consumable item, filled by CCanvas.LoadGood in file order; one shared
 * instance per id in CCanvas.goodDatas. id, xsID and actID start at -1 (none).
 */
public class Good
{
	/** 物品ID, equals its index in goodDatas*/
	public byte id = -1;
	/** 物品名称*/
	public String name = null;
	/** 物品的描述*/
	public String info = null;
	/** 物品的等级*/
	public byte level = 0;
	/** 买入价格*/
	public short jiqi_in = 0;
	/** 使用范围: 0 one ally, 2 all allies, 3 one enemy, 5 all enemies, 6 self*/
	public byte area = 0;
	/** 类型: 2 offensive item*/
	public byte type = 0;
	/** HP/MP 回复百分比*/
	public short lifeHuFuJI = 0, mpHuFuJI = 0;
	/** HP/MP 回复值*/
	public short lifeHuFuV = 0, mpHuFuV = 0;
	/** 使用后结束回合*/
	public boolean isOutS = false;
	/** 复活*/
	public boolean isFuH = false;
	/** 逃跑*/
	public boolean isTaoTu = false;
	/** 效果精灵ID in bSpriteDatas*/
	public byte xsID = -1;
	/** 效果精灵的动作ID*/
	public byte actID = -1;
	public byte time = 0;
	/** 解除状态 ZD/MB/BD*/
	public boolean isRemZD = false, isRemMB = false, isRemBD = false;
	/** 攻击力*/
	public short attAdd = 0;
	/** 附加状态 ZD/MB/BD (type 2 only)*/
	public boolean isAddZD = false, isAddMB = false, isAddBD = false;
	/** 卖出价格*/
	public short jiqi_out = 0;
	/** 效果精灵, shared with bSpriteDatas[xsID]*/
	public BSprite sprite = null;

	/**
	 * Leaves every field at its default; LoadGood sets them after construction.
	 */
	public Good()
	{

	}
}
