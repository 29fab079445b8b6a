package com.cylazo.hxmg;

import javax.microedition.lcdui.Image;

/**
 * Holds one animation's frame data and image paths; dataType stays 0 until the data is loaded.
 */
public class Animation
{
	/** 模块信息块大小*/
	public static final byte MODULE_INFO_SIZE	 = 5;
	/** 图像信息块大小*/
	public static final byte SPRITE_INFO_SIZE	 = 4;
	/** 攻击盒信息块大小*/
	public static final byte ATTBOX_INFO_SIZE	 = 4;
	/** 碰撞盒信息块大小*/
	public static final byte COLBOX_INFO_SIZE	 = 4;
	/** 动作信息块大小*/
	public static final byte ACTION_INFO_SIZE	 = 2;
	
	//模块 x y w h imgID
	/** 动画模块数据*/
	public short[] modules = null;
	//绘制 moduleID x y
	/** 动画绘制数据*/
	public short[][] frames = null;
	//moduleID type x y w h
	/** 攻击盒数据*/
	public short[][] attBox = null;
	//moduleID x y w h
	/** 碰撞盒数据*/
	public short[][] colBox = null;
	//动作	加入逻辑 动作跳跃方式 动作属性标志 操作动作最后一帧 起始帧索引 结束帧索引
	public short[][] actions = null;
	/**
	 * 动画类型:
	 * 没加载完成为0;
	 * 左右镜象为1;
	 * 上下镜象为2
	 * 上下左右镜象为3
	 * 不支持镜象为4
	 * 旋转动画为5
	 * */
	public byte dataType   = 0;
	/** 左右镜象标志(-1为左右镜象动画)*/
	public byte flag0 = 0;
	/** 上下镜象标志(-1为上下镜象动画)*/
	public byte flag1 = 0;
	/** 图像路径*/
	public String[] imagePath = null;
	/** 图像数据*/
	public Image[] images = null;
	/** 精灵动作对应动画的ID*/
	public byte aniNum = 0;//精灵ID
	/** 精灵动作对应动画的ID*/
	public byte ID=0;
	/**
	 * Only records the image paths; modules, frames, boxes, actions and images stay null here.
	 */
	public Animation(String[] path)
	{
		imagePath = path;
	}
}
