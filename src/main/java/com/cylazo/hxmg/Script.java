/*
 * Holds one switch or trigger point: its ID, either a sprite id or a tile position, opening
 * conditions in two matching O_ and S_ groups, pressed and inside flags, and its command table.
 * Each constructor sets only its own fields; the rest keep -1, 0 or false.
 */
package com.cylazo.hxmg;

public class Script {
	public short ID = -1;		//开关或触发点ID
	public short Sprite_ID = -1;//精灵ID
	public short Tile_Row = -1;
	public short Tile_Col = -1;
	/**
	 * Neither constructor sets the end position; it stays -1 until assigned.
	 */
	public short End_Row = -1;
	public short End_Col = -1;
	
	//触发点属性
	public byte O_OPEN_NUM = 0;		//开关开时的数量限制
	public boolean O_IS_OPEN = false;//开关是否关闭还是始终打开
	public byte O_VAR_NUM = 0;		//需要变量数目
	public byte O_VAR_TYPE = 0;		//变量类型
	public byte O_VAR_VALUE = 0;	//变量值
	
	public byte S_OPEN_NUM = 0;
	public boolean S_IS_OPEN = false;
	public byte S_VAR_NUM = 0;
	public byte S_VAR_TYPE = 0;
	public byte S_VAR_VALUE = 0;
	
	public boolean IS_PRESSED = false;	//该脚本是否被触发
	public boolean IS_IN = false;		//该触发点是否在二值图像中
	
	//初始化推箱子精灵ID
	public Script(short id, short Sprite_ID) {
		this.ID = id;
		this.Sprite_ID = Sprite_ID;
	}
	
	//初始化触发点的ID以及位置
	public Script(short ID, short Tile_Row, short Tile_Col) {
		this.ID = ID;
		this.Tile_Row = Tile_Row;
		this.Tile_Col = Tile_Col;
	}
	
	public short[][] command = null;	//每个开关或触发点对应脚本命令
}
