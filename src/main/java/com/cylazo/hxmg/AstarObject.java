package com.cylazo.hxmg;

public class AstarObject
{
	/** 当前格ROW坐标*/
	public byte Row = 0;
	/** 当前格Col坐标*/
	public byte Col = 0;
	/** 估价总值(G + H)*/
	public short F = 0;
	/** 当前格到起始格的距离*/
	public short G = 0;
	/** 当前格到结束格的距离*/
	public short H = 0;
	/** 父格*/
	public AstarObject fAstarO = null;
	
	/**
	 * A new node is its own parent; this marks the start node and ends path tracing.
	 */
	public AstarObject(byte row, byte col)
	{
		Row = row;
		Col = col;
		fAstarO = this;
	}
}
