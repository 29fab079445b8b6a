/*
 * Finds a four-directional path between two tiles of CCanvas.map with an A* search. RunAstar
 * repeatedly takes the open node with the lowest F, and stops at the goal or has FindOpen move the
 * node to the closed list and open its passable, unvisited, NPC-free neighbours at 10 more G each.
 * On success pathList holds the route, and before returning RunAstar sets the other working lists
 * to null.
 */
package com.cylazo.hxmg;

import java.lang.reflect.Array;

public class Astar
{
	//列表
	/** 开启列表*/
	public ArrayList openList = null;
	/** 关闭列表*/
	public ArrayList closeList = null;
	/** 路径列表*/
	public ArrayList pathList = null;
	//目的地
	/** 目标行*/
	public byte endRow = 0;
	/** 目标列*/
	public byte endCol = 0;
	//结束标志
	/** 寻路成功标志*/
	public boolean astarOk = false;
	//开启标志数组
	public boolean[][] bOpen = null;
	//精灵
	public Sprite sprite = null;
	
	public Astar(Sprite spr, int startRow, int startCol, int eRow, int eCol)
	{
		openList = new ArrayList();
		closeList = new ArrayList();
		pathList = new ArrayList();
		AstarObject startO = new AstarObject((byte)startRow, (byte)startCol);
		openList.addElement(startO);
		endRow = (byte)eRow;
		endCol = (byte)eCol;
		int[] dimensions = {CCanvas.map.tileHSize, CCanvas.map.tileWSize};
		// bOpen is indexed [row][col]; a tile is marked when it enters the open list and stays
		// marked after it is closed.
		bOpen = (boolean[][])Array.newInstance(boolean.class, dimensions);
		bOpen[startRow][startCol] = true;
		sprite = spr;
	}
	public boolean RunAstar(boolean flag)
	{
		AstarObject needO = null;
		while(!astarOk)
		{
			// An empty open list means every reachable tile was expanded without reaching the
			// goal, so false is returned.
			if(openList.getSize() < 1)
			{
				astarOk = true;
			}
			else
			{
				needO = OpenListArray();
				if(needO.Row == endRow &&
				needO.Col == endCol)
				{
					closeList.addElement(needO);
					astarOk = true;
					FindPathList(needO);
					openList.removeAllElements();
					openList = null;
					closeList.removeAllElements();
					closeList = null;
					bOpen = null;
					System.gc();
					return true;
				}
				FindOpen(needO, flag);
			}
		}
		openList.removeAllElements();
		closeList.removeAllElements();
		pathList.removeAllElements();
		openList = null;
		closeList = null;
		pathList = null;
		bOpen = null;
		System.gc();
		return false;
	}
	public AstarObject OpenListArray()
	{
		int size = openList.getSize();
		AstarObject minao = (AstarObject)openList.getElement(0);
		AstarObject maxao = null;
		// The strict comparison keeps the earliest-added node when F values tie.
		for(int i = 1; i < size; i++)
		{
			maxao = (AstarObject)openList.getElement(i);
			if(minao.F > maxao.F)
				minao = maxao;
		}
		return minao;
	}
	public void FindOpen(AstarObject ao, boolean flag)
	{
		openList.removeElement(ao);
		closeList.addElement(ao);
		// Because marks are never cleared, a tile keeps the G and parent it got the first time it
		// was reached.
		if(CCanvas.map.getTilePassage(sprite, 0, ao.Row, ao.Col + 1) != 1 && 
		isTileOpen(ao.Row, ao.Col + 1) == false &&
		CCanvas.canvas.isTileNPC(sprite, ao.Row, ao.Col + 1, flag) == null)
		{
			AstarObject astarO = new AstarObject(ao.Row, (byte)(ao.Col + 1));
			astarO.fAstarO = ao;
			astarO.G = (short)(ao.G + 10);
			setAstarGHF(astarO);
			bOpen[ao.Row][ao.Col + 1] = true;
			openList.addElement(astarO);
		}
		if(CCanvas.map.getTilePassage(sprite, 0, ao.Row - 1, ao.Col) != 1 && 
		isTileOpen(ao.Row - 1, ao.Col) == false &&
		CCanvas.canvas.isTileNPC(sprite, ao.Row - 1, ao.Col, flag) == null)
		{
			AstarObject astarO = new AstarObject((byte)(ao.Row - 1), ao.Col);
			astarO.fAstarO = ao;
			astarO.G = (short)(ao.G + 10);
			setAstarGHF(astarO);
			bOpen[ao.Row - 1][ao.Col] = true;
			openList.addElement(astarO);
		}
		if(CCanvas.map.getTilePassage(sprite, 0, ao.Row, ao.Col - 1) != 1 && 
		isTileOpen(ao.Row, ao.Col - 1) == false &&
		CCanvas.canvas.isTileNPC(sprite, ao.Row, ao.Col - 1, flag) == null)
		{
			AstarObject astarO = new AstarObject(ao.Row, (byte)(ao.Col - 1));
			astarO.fAstarO = ao;
			astarO.G = (short)(ao.G + 10);
			setAstarGHF(astarO);
			bOpen[ao.Row][ao.Col - 1] = true;
			openList.addElement(astarO);
		}
		if(CCanvas.map.getTilePassage(sprite, 0, ao.Row + 1, ao.Col) != 1 && 
		isTileOpen(ao.Row + 1, ao.Col) == false &&
		CCanvas.canvas.isTileNPC(sprite, ao.Row + 1, ao.Col, flag) == null)
		{
			AstarObject astarO = new AstarObject((byte)(ao.Row + 1), ao.Col);
			astarO.fAstarO = ao;
			astarO.G = (short)(ao.G + 10);
			setAstarGHF(astarO);
			bOpen[ao.Row + 1][ao.Col] = true;
			openList.addElement(astarO);
		}
	}
	public void FindPathList(AstarObject ao)
	{
		pathList.addElement(ao);
		// The start node is its own parent, which ends the recursion, so pathList runs from goal
		// to start with both included.
		if(ao != ao.fAstarO)
			FindPathList(ao.fAstarO);
	}
	public boolean isTileOpen(int row, int col)
	{
		boolean bO = false;
		try
		{
			// Indexes outside bOpen throw and count as not opened.
			bO = bOpen[row][col];
		}
		catch(Exception e)
		{
			bO = false;
		}
		return bO;
	}
	public void setAstarGHF(AstarObject astarO)
	{
		byte col = 0;
		byte row = 0;
		if(astarO.Col > endCol)
			col = (byte)(astarO.Col - endCol);
		else
			col = (byte)(endCol - astarO.Col);
		if(astarO.Row > endRow)
			row = (byte)(astarO.Row - endRow);
		else
			row = (byte)(endRow - astarO.Row);
		// H is the Manhattan distance times 10; e.g. row 2, col 3 with goal row 5, col 1 gives H =
		// 30 + 20 = 50, and with G = 20, F = 70.
		astarO.H = (short)(row * 10 + col * 10);
		astarO.F = (short)(astarO.G + astarO.H);
	}
}
