/*
 * Holds an editor sprite's identity, image paths, animation data, screen position and frame
 * timing, plus the mirroring constants used by SPRITE_TRAN_TYPE.
 */
package com.cylazo.hxmg;

public class BSprite
{
	/** 编辑器SPID*/
	public byte id = -1;
	/** 编辑器SPName*/
	public String name = null;
	/** 编辑器SP类型*/
	public byte type = 0;
	/** 编辑器SP头像*/
	public byte headID = -1;
	/** 编辑器SP动画图像路径*/
	public String[] path = null;
	/** 编辑器SP音乐数据*/
	public byte musicID = 0;
	/** 编辑器SP帧索引*/
	public byte frameIndex = 0;
	/** 编辑器SP帧延时时间*/
	public byte delay = 0;
	/** 编辑器SP帧延时索值*/
	public byte delayID = 1;
	/** 编辑器SP屏幕坐标*/
	public short x = 0,y = 0,sx = 0,sy = 0;
	/** 编辑器SP动画数据地址*/
	public Animation ani = null;
	/** 编辑器SP动作ID*/
	public byte actionIndex = -1;
	/** 编辑器SP主角动作ID*/
	public byte srcActIndex = 0;
	/** 编辑器SP渲染类型*/
	public byte SPRITE_TRAN_TYPE = SPRITE_TRAN_NULL;
	/** 编辑器SP渲染标志*/
	public boolean isDrawOver = false;
	public boolean isMate = false;
	
	public BSprite()
	{
		
	}
	/**
	 * Copies only references, so the copy shares path and ani with this sprite; frameIndex, delay,
	 * delayID, isDrawOver and isMate are not copied and keep their defaults.
	 */
	public BSprite copy()
	{
		BSprite sprite = new BSprite();
		sprite.id = id;
		sprite.name = name;
		sprite.type = type;
		sprite.headID = headID;
		sprite.path = path;
		sprite.musicID = musicID;
		sprite.actionIndex = actionIndex;
		sprite.srcActIndex = srcActIndex;
		sprite.SPRITE_TRAN_TYPE = SPRITE_TRAN_TYPE;
		sprite.ani = ani;
		sprite.x = x;
		sprite.y = y;
		sprite.sx = sx;
		sprite.sy = sy;
		return sprite;
	}
	/**
	 * Values for SPRITE_TRAN_TYPE: no mirroring, X, Y, or both.
	 */
	public static final byte SPRITE_TRAN_NULL 	= 0;
	public static final byte SPRITE_TRAN_X 		= 1;
	public static final byte SPRITE_TRAN_Y 		= 2;
	public static final byte SPRITE_TRAN_XY 	= 3;
}
