/*
 * Loads a layered tile map from a binary resource and draws it through a wrap-around buffer image
 * slightly larger than the screen. LoadMap decodes run-length layers into tileGroup and shares
 * tileset images through CCanvas.canvas.resImages, with use counts in resNums that dispose lowers
 * again. Each frame updateCamera eases camX/camY toward the target offset, and drawBgFast repaints
 * only newly exposed tiles into the buffer before copying the visible part to the screen.
 */
package com.cylazo.hxmg;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.meteoroid.core123.DeviceManager;

public class Map {
public byte tileW = 0;
public byte tileH = 0;



public short tileWSize = 0;//大图历象每行所含格子数
public short tileHSize = 0;//大图历象每列所含格子数
public byte tileLayerSize = 0;//地图层数
public Image mapBufferImage = null;
public short MAP_BI_W = 0;
public short MAP_BI_H = 0;
public Graphics map_g = null;
/**
 * Indexed [layer][row][column]; bit 0 of each cell is the Y mirror, bit 1 the X mirror, bit 2 the
 * passage flag and bits 3 upward the tile index in images[layer]; -1 marks an empty cell.
 */
public short[][][] tileGroup = null;
public String[] imgPath = null;
public String mapName = "";
public short[] imageWSize = null;
public Image[] images = null;
int camSpeed = 8;
boolean forceCam = true;
int camX, camY;
int destCamX, destCamY;
int camLimitX, camLimitW, camLimitH, mapLimitH;
int prevX0, prevY0, prevX1, prevY1;
/**
 * When true, the next drawBgFast repaints the whole visible tile range instead of only new strips.
 */
boolean ifUpdateBg;
String panduan = "map_3";
/**
 * Returns true only after every layer is decoded and the buffer is created; an IOException prints
 * a message, any other exception is dropped silently, and both return false.
 */
public boolean LoadMap(String name)
{
	try{
		DataInputStream in = null;
		try{
			in = new DataInputStream(DeviceManager.device.getResourceAsStream(name));
			tileW = in.readByte();
			tileH = in.readByte();
			tileWSize = in.readShort();
			tileHSize = in.readShort();
			mapName = in.readUTF();
			
			imgPath = new String[in.readByte()];
			for(int i =0;i<imgPath.length;i++){
				imgPath[i] = in.readUTF();
			}
			
			imageWSize = new short[imgPath.length];
			images = new Image[imgPath.length];
			Image tempImage =null;
			for(int i =0;i<imgPath.length;i++){
				// The first map to use a path decodes the image and stores a count of 1; later
				// maps reuse the cached image and raise the count.
				if(!CCanvas.canvas.resImages.containsKey(imgPath[i]))
				{
					tempImage = CCanvas.createImage("/"+imgPath[i]);
					CCanvas.canvas.resImages.put(imgPath[i],tempImage);
					images[i] = tempImage;
					imageWSize[i] = (short)(tempImage.getWidth() / tileW);
					byte nums = 1;
					Byte numObj = new Byte(nums);
					CCanvas.canvas.resNums.put(imgPath[i],numObj);
				}
				else
				{
					tempImage = (Image)CCanvas.canvas.resImages.get(imgPath[i]);
					images[i] = tempImage;
					
					imageWSize[i] = (short)(tempImage.getWidth() / tileW);
					byte nums = ((Byte)CCanvas.canvas.resNums.get(imgPath[i])).byteValue();
					nums+=1;
					Byte numObj = new Byte(nums);
					CCanvas.canvas.resNums.put(imgPath[i],numObj);
				}
				
			}

			tileLayerSize = in.readByte();
			tileGroup = new short[tileLayerSize][][];
			for(int i =0;i<tileLayerSize;i++)
			{
				tileGroup[i] = new short[tileHSize][tileWSize];
				LoadTileRLEValue(i,in);
			}
			
			if(in!=null)
			{
				in.close();
				in = null;
			}
			// Buffer size is the screen rounded down to whole tiles plus one tile, plus another if
			// still short of screen plus one tile; e.g. width 250, 16-pixel tiles: 240 + 16 = 256
			// < 266, so 272.
			MAP_BI_W = (short)(CCanvas.SCREEN_W / tileW * tileW + tileW);
			MAP_BI_H = (short)(CCanvas.SCREEN_H / tileH * tileH + tileH);
			
			if(MAP_BI_W< CCanvas.SCREEN_W+tileW)
				MAP_BI_W += tileW;
			if(MAP_BI_H< CCanvas.SCREEN_H+tileH)
				MAP_BI_H += tileH;
			
			System.out.println(MAP_BI_W+","+MAP_BI_H);
			mapBufferImage = Image.createImage(MAP_BI_W,MAP_BI_H);
			
			map_g = mapBufferImage.getGraphics();
			map_g.setColor(0);
			map_g.fillRect(0,0,MAP_BI_W,MAP_BI_H);
			ifUpdateBg = true;
			
			forceCam = true;
			camLimitX = 0;
			// camX may reach map width minus screen width minus one (applied in updateCamera);
			// camLimitH is map height minus screen height minus one, never below 0.
			camLimitW = tileWSize * tileW;
			camLimitH = 0;
			mapLimitH = tileHSize * tileH;
			camLimitH = mapLimitH - CCanvas.SCREEN_H - 1;
			camLimitH = Math.max(0,camLimitH);
			
			if(tileWSize * tileW < CCanvas.SCREEN_W)
			{
				Small = 1;
			}
			else
			{
				    
				Small = 0;
			}
			return true;
			
		}catch(IOException e)
		{					
			System.out.println("Load Map:"+name+"  Err");
		}
	}catch(Exception e)
	{
	}
	return false;
}

/**
 * Requires a prior successful LoadMap, as it walks tileGroup and imgPath; each image's count drops
 * by one and the cached image is removed once the count reaches 0.
 */
public void dispose()
{		
	mapBufferImage = null;
	for(int i =0;i<tileGroup.length;i++)
		tileGroup[i] = null;
	tileGroup = null;
	byte nums = 0;
	for(int i =0;i<imgPath.length;i++)
	{
		nums = 0;
		if(CCanvas.canvas.resNums.containsKey(imgPath[i]))
		{
			nums = ((Byte)CCanvas.canvas.resNums.get(imgPath[i])).byteValue();
			nums-=1;
		}
		
		if(nums<=0)
		{
			CCanvas.canvas.resImages.remove(imgPath[i]);
			CCanvas.canvas.resNums.remove(imgPath[i]);
		}
		else
		{
			Byte numObj = new Byte(nums);
			CCanvas.canvas.resNums.put(imgPath[i],numObj);
		}
		images[i] = null;
		imageWSize[i] = 0;

	}
	images = null;
	imageWSize = null;
	
}
static int Small = 0;
public void paint(int arg,int arg2,int anc)
{
}

public void drawMapBuffreImage(Graphics g,int anchr)
{
	updateCamera(true);
	drawBgFast(g);
}


public void LoadTileValue(int index,DataInputStream in)
{
	for(int i =0;i<tileHSize;i++)
	{	
		for(int n = 0;n<tileWSize;n++)
		{
			try {
				
				tileGroup[index][i][n] = in.readShort();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}

/**
 * Reads a run count, then that many 16-bit runs: bits 0 to 2 are the Y-mirror, X-mirror and
 * passage flags, bits 3 to 10 the tile index, and the bits above, shifted with sign, the repeat
 * count. Runs fill cells left to right, moving to the next row whenever a row fills up.
 */
public void LoadTileRLEValue(int index,DataInputStream in)
{
	try {
		int size = in.readShort();
		int n = 0;
		int u = 0;
		for(int i =0;i<size;i++)
		{	
			short Q1 = 0;//Y镜像
			short Q2 = 0;//X镜像
			short Q3 = 0;//可通行
			short R = 0;//重复次数
			short s = in.readShort();
			short c = 0;//Tile图片ID
			// Shifting a flag into bit 15 makes the short negative exactly when that flag is set;
			// e.g. word 0x0819 gives repeat 1, tile 3, Y mirror on, X mirror and passage off.
			c = (short)(s>>3&0xff);
			Q1 = (short)(s<<15);
			Q2 = (short)(s<<14);
			Q3 = (short)(s<<13);
			R = (short)(s>>11);
			
			
			if(Q3<0)//可通行
			{
				Q3 = 1;
			}else
				Q3 = 0;
			if(Q2<0)//X镜像
			{
				Q2 = 1;
			}else
				Q2 = 0;
			if(Q1<0)//Y镜像
			{
				Q1 = 1;
			}else
				Q1 = 0;
			
			// Repacks into the cell layout; 0x0819 becomes 1 | (3 << 3) = 25, and tile index 255
			// becomes -1.
			s = (short)(Q1|(Q2<<1)|(Q3<<2)|(c<<3));
			
			if(c==255)
				s = -1;
			while(R>0)
			{
				if(u<tileWSize)
				{
					tileGroup[index][n][u] = s;
					u+=1;
				}else if(u==tileWSize)
				{
					n+=1;
					u = 0;
					tileGroup[index][n][u] = s;
					u+=1;
				}
				R-=1;
			}
			if(i==size-1)
				tileGroup[index][tileHSize-1][tileWSize-1] = s;
		}
		
	} catch (IOException e) {
		e.printStackTrace();
	}
}

/** 绘制瓦片地图 */
public void drawTiles(Graphics g,int startRow,int startCol,int endRow,int endCol,int anchor)
{
	for(int index = 0;index<tileLayerSize;index++)
	{
	int xx = 0;
	int yy = 0;
	Image image = images[index];
	for(int i = startRow;i<endRow;i++){
		for(int s = startCol;s<endCol;s++){			
			if(tileGroup[index][i][s]!=-1 && image!=null)
			{
				short tileXfz = 0,tileYfz = 0,tilePassage = 0;//X镜像,Y镜像,可通行
				tileXfz = (short)(tileGroup[index][i][s]<<14);
				tilePassage = (short)(tileGroup[index][i][s]<<13);
				tileYfz = (short)(tileGroup[index][i][s]<<15);
				if(tileXfz<0)
					tileXfz = 1 ;
				else
					tileXfz = 0;
				if(tileYfz<0)
					tileYfz = 1 ;
				else
					tileYfz = 0;
				short s0 = (short)(tileGroup[index][i][s]>>3);
				
				// With 8 tiles per image row, index 19 is column 3, row 2, so the source is pixel
				// 48,32 for 16-pixel tiles.
				int AA = s0%imageWSize[index];
				int BB = s0/imageWSize[index];
				int CC = AA*tileW;
				int DD = BB*tileH;
				
				
				// Transforms are MIDP Sprite codes: 0 none, 2 horizontal mirror for the X flag, 1
				// vertical flip for the Y flag, and 3 a 180-degree rotation for both flags.
				if(tileXfz == 0 && tileYfz == 0)
				{
					drawRegion(g,image,CC,DD,tileW,tileH,0,xx,yy,anchor);
				}
				else
					if(tileXfz == 1 && tileYfz == 0)
					{//1
						drawRegion(g,image,CC,DD,tileW,tileH,2,xx,yy,anchor);
					}
					else
						if(tileXfz == 0 && tileYfz == 1)
						{//2
							drawRegion(g,image,CC,DD,tileW,tileH,1,xx,yy,anchor);
						}
						else
							if(tileXfz == 1 && tileYfz == 1)
							{//3
								drawRegion(g,image,CC,DD,tileW,tileH,3,xx,yy,anchor);
							}
			}
			xx+=tileW;
		}
		xx = 0;
		yy+=tileH;
	}
	}
}
/**获取对应区域是否可通行*/
public short getTilePassage(Sprite s,int index,int x,int y)
{
	// x indexes rows and y columns. Sprite type 7 always gets 0. Otherwise the result is 1 when
	// the cell is -1 or its passage bit is set, except that the player gets 0 while CCanvas.isFaiX
	// holds and faiXiType is 0; out-of-range indices are caught and return 1.
	short c = 0;
	if(s.SPRITE_TYPE == 7)
	{
		c = 0;
	}
	else
	{
		c = 1;
		try {
			if(tileGroup[index][x][y]==-1)
			{    
				//这里要处理大图不可通行的Tile(-1)
				c = (CCanvas.isFaiX&&(s==CCanvas.player)&&CCanvas.faiXiType==0)? (short)0 : 1;
			}
			else
			{
				short passage = (short)(tileGroup[index][x][y]<<13);
				if(CCanvas.isFaiX&&(s==CCanvas.player)&&CCanvas.faiXiType==0)
					return 0;
				c = passage<0? (short)1 : 0;
			}
		} catch (Exception e) {
		}
	}
	return c;	
}




public void drawBgFast(Graphics g)
{
	int currX0 = camX >> 4;
	int currY0 = camY >> 4;
	int currX1 = (camX+CCanvas.SCREEN_W) >> 4;
	int currY1 = (camY+CCanvas.SCREEN_H) >> 4;
	
	// Any clamp to the map edge forces a full repaint, so the incremental path runs only while the
	// view stays inside the map.
	if (currX1 >= tileWSize) {
	currX1 = tileWSize-1;
	ifUpdateBg = true;
	}
	if (currY1 >= tileHSize) {				
	currY1 = tileHSize-1;
	ifUpdateBg = true;
	}
	if (currX0 < 0) {
	currX0 = 0;
	ifUpdateBg = true;
	}
	if (currY0 < 0) {
	currY0 = 0;
	ifUpdateBg = true;
	}


	if(ifUpdateBg)
	{
			ifUpdateBg = false;
			drawBgPart(currX0,currY0,currX1,currY1);
		
			prevX0 = currX0;
			prevY0 = currY0;
			prevX1 = currX1;
			prevY1 = currY1;
	} else {
			int part0,part1;
			// If both edges moved left, the new strip is currX0..prevX0-1, otherwise
			// prevX1+1..currX1; e.g. prev 3..18 and curr 4..19 repaints column 19 only. Rows are
			// handled the same way.
			if(prevX0!=currX0||prevX1!=currX1)
			{
					if(prevX0>=currX0&&prevX1>=currX1)
					{
							part0 = currX0;
							part1 = prevX0-1;				
					} else {
							part0 = prevX1+1;
							part1 = currX1;		
					}
					drawBgPart(part0,currY0,part1,currY1);
		
					prevX0 = currX0;
					prevX1 = currX1;
			}

			if(prevY0!=currY0||prevY1!=currY1)
			{
					if(prevY0>=currY0&&prevY1>=currY1)
					{
							part0 = currY0;
							part1 = prevY0-1;				
					} else {
							part0 = prevY1+1;
							part1 = currY1;		
					}
					drawBgPart(currX0,part0,currX1,part1);
		
					prevY0 = currY0;
					prevY1 = currY1;
			}
	}
	
	// Buffer positions wrap at its size, and a wrapped edge splits the copy: buffer 256, screen
	// 240, camX 100 gives bgX0 100 and bgX1 84, so buffer pixels 100..255 go to screen x 0 and
	// pixels 0..83 to screen x 156.
	int bgX0 = camX%MAP_BI_W;
	int bgY0 = camY%MAP_BI_H;
	int bgX1 = (camX+CCanvas.SCREEN_W)%MAP_BI_W;
	int bgY1 = (camY+CCanvas.SCREEN_H)%MAP_BI_H;

	//翻屏
	
	if(bgX1>bgX0) {
			if(Small==1)
				g.translate((CCanvas.SCREEN_W-tileWSize*tileW)/2,0);
			
			if(bgY1>bgY0) {
					copyFromBgImage(g,bgX0,bgY0,CCanvas.SCREEN_W,CCanvas.SCREEN_H,0,0);
					
			} else {
					copyFromBgImage(g,bgX0,bgY0,CCanvas.SCREEN_W,CCanvas.SCREEN_H-bgY1,0,0);
					copyFromBgImage(g,bgX0,0,CCanvas.SCREEN_W,bgY1,0,CCanvas.SCREEN_H-bgY1+0);
			}
			if(Small==1)
				g.translate(-(CCanvas.SCREEN_W-tileWSize*tileW)/2,0);		
	} else {
			if(bgY1>bgY0) {
					copyFromBgImage(g,bgX0,bgY0,CCanvas.SCREEN_W-bgX1,CCanvas.SCREEN_H,0,0);
					copyFromBgImage(g,0,bgY0,bgX1,CCanvas.SCREEN_H,CCanvas.SCREEN_W-bgX1,0);
					
			} else {
					copyFromBgImage(g,bgX0,bgY0,CCanvas.SCREEN_W-bgX1,CCanvas.SCREEN_H-bgY1,0,0);
					copyFromBgImage(g,bgX0,0,CCanvas.SCREEN_W-bgX1,bgY1,0,CCanvas.SCREEN_H-bgY1+0);
					copyFromBgImage(g,0,bgY0,bgX1,CCanvas.SCREEN_H-bgY1,CCanvas.SCREEN_W-bgX1,0);
					copyFromBgImage(g,0,0,bgX1,bgY1,CCanvas.SCREEN_W-bgX1,CCanvas.SCREEN_H-bgY1+0);            
			}
	}
}



/**
 * Paints the inclusive tile range of every layer into the buffer at wrapped positions; tile
 * coordinates use a fixed 16-pixel step, and a failing tile is printed while the loop continues.
 */
private void drawBgPart(int tileX0,int tileY0,int tileX1,int tileY1)
{
		int bi_tile_x = (tileX0<<4)%MAP_BI_W;
		 for(int k =0;k<tileLayerSize;k++){
		for(int j = tileY0;j<=tileY1;j++){
			    if(j>=tileHSize) continue;
				int bi_x = bi_tile_x;
				int bi_y = (j<<4)%MAP_BI_H;
				if(bi_y>=MAP_BI_H) bi_y-=MAP_BI_H;
				for(int i = tileX0;i<=tileX1;i++){
						if(tileGroup[k][j][i]!=-1){

							byte tileXfz = 0,tileYfz = 0,tilePassage = 0;//X镜像,Y镜像,可通行
							short s = tileGroup[k][j][i];
							
							short yF = (short)(s<<15);
							short xF = (short)(s<<14);
							short passage = (short)(s<<13);
							short s0 = (short)(s>>3);
							
							if(xF<0)
								xF = 1 ;
							else
								xF = 0;
							if(yF<0)
								yF = 1 ;
							else
								yF = 0;
							
							tileXfz  = (byte)xF;
							tilePassage  = (byte)passage;
							tileYfz  = (byte)yF;
								
							int AA = s0%imageWSize[k];
							int BB = s0/imageWSize[k];
							int CC = AA*tileW;
							int DD = BB*tileH;
							
							try{
							if(tileXfz == 0 && tileYfz == 0)
							{
								drawRegion(map_g,images[k],CC,DD,tileW,tileH,0,bi_x,bi_y, 0);
							}
							else
								if(tileXfz == 1 && tileYfz == 0)
								{//1
									drawRegion(map_g, images[k],CC,DD,tileW,tileH,2,bi_x,bi_y, 0);
								}
								else
									if(tileXfz == 0 && tileYfz == 1)
									{//2
										drawRegion(map_g, images[k],CC,DD,tileW,tileH,1,bi_x,bi_y, 0);
									}
									else
										if(tileXfz == 1 && tileYfz == 1)
										{//3
											drawRegion(map_g, images[k],CC,DD,tileW,tileH,3,bi_x,bi_y, 0);
										}
							}catch(Exception e)
							{
								System.out.println(k+","+s0+","+s);
							}
							
						}					
						bi_x+=tileW;
						if(bi_x>=MAP_BI_W) bi_x-=MAP_BI_W;
				}
		}
		}
}


public void drawRegion(Graphics g,Image img,int sX,int sY,int w,int h,int tran,int bi_x,int bi_y,int anchor)
{
		g.drawRegion(img, sX,
				sY, w, h,
				tran, bi_x, 
				bi_y, anchor);
}


private void copyFromBgImage(Graphics g,int x0,int y0,int w,int h,int destX,int destY)
{
	CCanvas.drawRegion(g,mapBufferImage,x0,y0,w,h,0,destX, destY, CCanvas.ANCHOR);
}


/**
 * With isCenterPlayer, the target is the negated CCanvas.mapX/mapY passed through CCanvas.limit
 * with the camera bounds. Each axis then moves at most camSpeed pixels per call, e.g. from 0
 * toward 20 it goes 8, 16, 20; forceCam snaps to the target once after loading.
 */
public void updateCamera(boolean isCenterPlayer)
{
	if(isCenterPlayer)
	{
		destCamX = -CCanvas.mapX;
		destCamY = -CCanvas.mapY;
		
		destCamX = CCanvas.limit(destCamX,camLimitX,camLimitW-CCanvas.SCREEN_W-1);
		destCamY = CCanvas.limit(destCamY,0,camLimitH);
	}
	
	if (camX < destCamX) {
		camX += camSpeed;
		if (camX > destCamX)
			camX = destCamX;
	}
	if (camX > destCamX) {
		camX -= camSpeed;
		if (camX < destCamX)
			camX = destCamX;
	}

	if (camY < destCamY) {
		camY += camSpeed;
		if (camY > destCamY)
			camY = destCamY;

	}
	if (camY > destCamY) {
		camY -= camSpeed;
		if (camY < destCamY)
			camY = destCamY;
	}
	if (forceCam) {
		camX = destCamX;
		camY = destCamY;
		forceCam = false;
	}
	if (camX < 0)
		camX = 0;
	// Publishes the final camera as a negated map offset, cast to short.
	CCanvas.mapX = (short)(-camX);
	CCanvas.mapY =  (short)(-camY);
}



}
