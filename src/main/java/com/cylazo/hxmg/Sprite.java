package com.cylazo.hxmg;

/**
 * Map actor (player, NPC, chest, monster, effect), filled by CCanvas.LoadActor from the .actor
 * file. Not the javax.microedition.lcdui.game Sprite.
 */
public class Sprite
{
	/** 类型: 0 effect, 1 player, 2 plain, 3 chest, 4/5 monster, 6 script NPC, 7 overlay, 8 proximity NPC*/
	public byte SPRITE_TYPE = 0;
	/** 编辑器ID*/
	public short spriteID = 0;
	/** 脚本索引 in sprite_Script, -1 none*/
	public short scriptID = -1;
	/** 动画数据*/
	public Animation ani = null;
	/** 地图像素坐标*/
	public short x = 0, y = 0;
	/** 动作ID, 帧索引, 帧延时*/
	public byte actionIndex = 0;
	public byte frameIndex = 0;
	public byte delay = 0;
	public byte delayID = 1;
	/** 动作播放完毕*/
	public boolean isDrawOver = false;
	/** 翻转: 0 normal, 1 mirrored*/
	public byte SPRITE_TRAN_TYPE = BSprite.SPRITE_TRAN_NULL;
	public boolean isVisible = true;
	/** 所在行列, 出生行列*/
	public byte ROW = 0, COL = 0;
	public byte SRCROW = 0, SRCCOL = 0;
	/** 碰撞区域*/
	public short ax = 0, ay = 0;
	public byte aw = 0, ah = 0;
	/** 移动类型, 原移动类型*/
	public byte SPRITE_MOVE_TYPE = 0;
	public byte srcMoveType = 0;
	/** 当前格剩余像素*/
	public short measure = 0;
	/** mode 3: 0 up 1 down 2 left 3 right; mode 11: 0 idle 1 up 2 down 3 left 4 right, -1 reload*/
	public byte type = -1;
	/** 1 up/left, 2 down/right, 0 stop*/
	public byte udType = 1, lrType = 1;
	/** 路径行走: triples of type, count, speed*/
	public byte[] moves = null;
	public byte pathMoveIndex = 0, pathMoveNum = 0, pathMoveSpeed = 0;
	/** 1 forward, 2 reverse*/
	public byte pathMoveType = 1;
	/** 主角方向, A*方向, NPC A*方向, 追赶方向*/
	public byte DIR = 0, dir = 0, astarMoveDir = 0, moveType = 0;
	/** 脚本行走*/
	public byte moveGoTo = 0, moveDir = 0, moveNum = 0, moveSpeed = 0;
	public boolean moveCommand = false, b_ScrollMove = false, bMoveAstar = false;
	public Astar moveAstar = null;
	public AstarObject moveAo = null;
	/** 宝箱/开启ID*/
	public short chestOpenID = 0;
	/** 头顶图标 in faceAni, -1 none*/
	public byte showSIID = -1, srcShowSIID = -1;
	public byte showIndex = 0, showDelay = 0, showDelayID = 1;
	/** 图标倒计时, -1 none*/
	public byte showSITime = -1;
	/** [0] mode, then groups of 4*/
	public short[] faceValue = null;
	/** 任务NPC*/
	public boolean isMiss = false;
	/** 战斗后隐藏毫秒*/
	public int visNum = 0;
	public boolean gsPlayer = false;

	public Sprite(byte spriteType, Animation ani, short x, short y)
	{
		SPRITE_TYPE = spriteType;
		this.ani = ani;
		this.x = x;
		this.y = y;
	}
}
