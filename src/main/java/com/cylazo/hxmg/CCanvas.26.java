package com.cylazo.hxmg;

import java.util.Random;

import javax.microedition.lcdui.Canvas;

public class CCanvas extends Canvas implements Runnable{
	
	public static short SCREEN_W = 480;
	public static short SCREEN_H = 320;
	public static byte gameStatus = 1;//游戏状态 8：执行脚本
	public static CCanvas canvas = null;
	public static Map map = null;
	public static boolean b_Move = false;//人物开始移动
	public static boolean b_Released = true;//按键是否抬起
	public static short mapX = 0;//地图x相对于屏幕的坐标
	public static short mapY = 0;//地图y相对于屏幕的坐标
	public static Sprite player = null;
	public static byte faiXiType = 0;    //浮洗类型
	public int temp;
	public byte[]var = new byte[255];
	
	public Script[] tile_Script=null;
	public Astar astar=null;//A星对象
	public AstarObject ao=null;//Astar对象
	public int [] randMusic;
	public void PlayerMove(Sprite player){
		// With the key released and no step in progress, the player stops on the standing frame
		// for DIR. DIR values are 1 up, 2 left, 5 right and 6 down.
		if(b_Released&&player.measure==0){
			b_Move = false;
			switch(player.DIR){
			case 1:
				player.SPRITE_TRAN_TYPE=0;
				player.actionIndex = 1;
				break;
			case 2:
				player.SPRITE_TRAN_TYPE=1;
				player.actionIndex = 2;
				break;
			case 5:
				player.SPRITE_TRAN_TYPE=0;
				player.actionIndex = 2;
				break;
			case 6:
				player.SPRITE_TRAN_TYPE=0;
				player.actionIndex = 0;
				break;
			}
		}else{	
			switch(player.DIR){
			case 1:
				if(player.measure==0){
					Sprite spr = isTileNPC(player, player.ROW-1, player.COL,true);
					// A passage value of 1 means blocked, and any other value can be entered.
					if(map.getTilePassage(player, 0, player.ROW-1, player.COL)!=1&&spr==null){
						// A first press toward a new facing only turns the sprite to its standing
						// frame. The break leaves the whole switch, so there is no step and no
						// tile script that frame.
						if(player.actionIndex!=1&&player.actionIndex!=4){
							player.actionIndex = 1;
							player.SPRITE_TRAN_TYPE=0;
							break;
						}
						
						// ROW/COL jump to the target tile when the step starts, before any pixels
						// move. The scroll checks and the tile script therefore see the
						// destination tile.
						player.measure= map.tileH;
						player.ROW--;
						player.SPRITE_TRAN_TYPE=0;
						player.actionIndex = 4;
					}
					else {
						if(spr==null){					
							if(player.actionIndex!=1&&player.actionIndex!=4){
								player.actionIndex = 1;
								player.SPRITE_TRAN_TYPE=0;
							}
							// 上方受阻时尝试向左或向右绕行
							if(map.getTilePassage(player, 0, player.ROW, player.COL-1)!=1&&map.getTilePassage(player, 0, player.ROW-1, player.COL-1)!=1&&(isTileNPC(player, player.ROW, player.COL-1,true)==null||isTileNPC(player, player.ROW-1, player.COL-1,true)==null)){
								player.DIR=2;
								player.measure=map.tileW;
								player.COL--;
								break;
							}
							if(map.getTilePassage(player, 0, player.ROW, player.COL+1)!=1&&map.getTilePassage(player, 0, player.ROW-1, player.COL+1)!=1&&(isTileNPC(player, player.ROW, player.COL+1,true)==null||isTileNPC(player, player.ROW-1, player.COL+1,true)==null)){
								player.DIR=5;
								player.measure=map.tileW;
								player.COL++;
								break;
							}
						}
					}
				}
				// measure is the pixels left in the current tile step, and each frame moves 8. A
				// step ends only when it reaches exactly 0, so tileW and tileH must be multiples
				// of 8.
				if(player.measure>0){
					player.y -=8;
					player.measure-=8;
					// Precedence makes this compare against SCREEN_H>>1, so with 320 the map
					// scrolls down only while the target row's top is above y 160. mapY stays in
					// the range from its lower bound up to 0.
					if(player.ROW*map.tileH+mapY<CCanvas.SCREEN_H>>1){
						if(mapY<0){
							mapY +=8;
							map.paint(mapX, mapY,20);
						}
					}
					if(mapY>0)mapY=0;
				}
				if(player.measure==0){
					RunTileScript(player);
				}
				break;
			case 2:
				if(player.measure==0){
					Sprite spr = isTileNPC(player, player.ROW, player.COL-1,true);
					if(map.getTilePassage(player, 0, player.ROW, player.COL-1)!=1&&spr==null){
						// Left and right share frames 2 and 5 and differ only by SPRITE_TRAN_TYPE:
						// 1 for left, 0 for right.
						if(player.actionIndex!=2||player.actionIndex!=5){
							if(player.SPRITE_TRAN_TYPE!=1){
								player.actionIndex = 2;
								player.SPRITE_TRAN_TYPE=1;
								break;
							}						
						}
						player.measure= map.tileW;
						player.COL--;
						player.SPRITE_TRAN_TYPE=1;
						player.actionIndex = 5;
					}
					else {
						if(spr==null){					
							if(player.actionIndex!=2||player.actionIndex!=5){
								if(player.SPRITE_TRAN_TYPE!=1){
									player.actionIndex = 2;
									player.SPRITE_TRAN_TYPE=1;
								}
								
							}
							// 左方受阻时尝试向上或向下绕行
							if(map.getTilePassage(player, 0, player.ROW-1, player.COL)!=1&&map.getTilePassage(player, 0, player.ROW-1, player.COL-1)!=1&&(isTileNPC(player, player.ROW-1, player.COL,true)==null||isTileNPC(player, player.ROW-1, player.COL-1,true)==null)){
								player.DIR=1;
								player.measure=map.tileH;
								player.ROW--;
								break;
							}
							if(map.getTilePassage(player, 0, player.ROW+1, player.COL)!=1&&map.getTilePassage(player, 0, player.ROW+1, player.COL-1)!=1&&(isTileNPC(player, player.ROW+1, player.COL,true)==null||isTileNPC(player, player.ROW+1, player.COL-1,true)==null)){
								player.DIR=6;
								player.measure=map.tileH;
								player.ROW++;
								break;
							}
						}
					}
				}
				if(player.measure>0){
					player.x -=8;
					player.measure-=8;
					if(player.COL*map.tileW+mapX<CCanvas.SCREEN_W>>1){
						if(mapX<0){
							mapX +=8;
							map.paint(mapX, mapY,20);
						}
					}
					if(mapX>0)mapX=0;
				}
				if(player.measure==0){
					RunTileScript(player);
				}
				break;
			case 5:
				if(player.measure==0){
					Sprite spr = isTileNPC(player, player.ROW , player.COL+1,true);
					if(map.getTilePassage(player, 0, player.ROW , player.COL+1)!=1&&spr==null){
						if(player.actionIndex!=2&&player.actionIndex!=5){
							player.actionIndex = 2;
							player.SPRITE_TRAN_TYPE=0;
							break;
						}
						else{
							if(player.SPRITE_TRAN_TYPE==1){
								if(player.actionIndex!=2||player.actionIndex!=5){
									player.actionIndex = 2;
									player.SPRITE_TRAN_TYPE=0;
									break;
								}	
							}
						}
						player.measure= map.tileW;
						player.COL++;
						player.SPRITE_TRAN_TYPE=0;
						player.actionIndex = 5;
					}
					else {
						if(spr==null){					
							if(player.actionIndex!=2&&player.actionIndex!=5){
								player.actionIndex = 2;
								player.SPRITE_TRAN_TYPE=0;
							}
							else{
								if(player.SPRITE_TRAN_TYPE==1){
									if(player.actionIndex!=2||player.actionIndex!=5){
										player.actionIndex = 2;
										player.SPRITE_TRAN_TYPE=0;
									}								
								}
							}
							// 右方受阻时尝试向上或向下绕行
							if(map.getTilePassage(player, 0, player.ROW-1, player.COL)!=1&&map.getTilePassage(player, 0, player.ROW-1, player.COL+1)!=1&&(isTileNPC(player, player.ROW-1, player.COL,true)==null||isTileNPC(player, player.ROW-1, player.COL+1,true)==null)){
								player.DIR=1;
								player.measure=map.tileH;
								player.ROW--;
								break;
							}
							if(map.getTilePassage(player, 0, player.ROW+1, player.COL)!=1&&map.getTilePassage(player, 0, player.ROW+1, player.COL+1)!=1&&(isTileNPC(player, player.ROW+1, player.COL,true)==null||isTileNPC(player, player.ROW+1, player.COL+1,true)==null)){
								player.DIR=6;
								player.measure=map.tileH;
								player.ROW++;
								break;
							}
						}
					}
				}
				if(player.measure>0){
					player.x +=8;
					player.measure-=8;
					// w is the smallest allowed mapX. For example, 30 tiles of 32 px give
					// -(960-480) = -480, so mapX is held between -480 and 0.
					short w = (short) -(map.tileWSize*map.tileW- CCanvas.SCREEN_W);
					if(player.COL*map.tileW+mapX>CCanvas.SCREEN_W>>1){
						if(mapX>w){
							mapX -=8;
							map.paint(mapX, mapY,20);
						}
					}
					if(mapX<w)mapX=w;
				}
				if(player.measure==0){
					RunTileScript(player);
				}
				break;
			case 6:
				if(player.measure==0){
					Sprite spr = isTileNPC(player, player.ROW+1, player.COL,true);
					if(map.getTilePassage(player, 0, player.ROW+1, player.COL)!=1&&spr==null){
						if(player.actionIndex!=0&&player.actionIndex!=3){
							player.actionIndex = 0;
							player.SPRITE_TRAN_TYPE=0;
							break;
						}
						player.measure= map.tileH;
						player.ROW++;
						player.SPRITE_TRAN_TYPE=0;
						player.actionIndex = 3;
					}
					else {
						if(spr==null){					
							if(player.actionIndex!=0&&player.actionIndex!=3){
								player.actionIndex = 0;
								player.SPRITE_TRAN_TYPE=0;
								break;
							}
							// 下方受阻时尝试向左或向右绕行
							if(map.getTilePassage(player, 0, player.ROW, player.COL-1)!=1&&map.getTilePassage(player, 0, player.ROW+1, player.COL-1)!=1&&(isTileNPC(player, player.ROW, player.COL-1,true)==null||isTileNPC(player, player.ROW+1, player.COL-1,true)==null)){
								player.DIR=2;
								player.measure=map.tileW;
								player.COL--;
								break;
							}
							if(map.getTilePassage(player, 0, player.ROW, player.COL+1)!=1&&map.getTilePassage(player, 0, player.ROW+1, player.COL+1)!=1&&(isTileNPC(player, player.ROW, player.COL+1,true)==null||isTileNPC(player, player.ROW+1, player.COL+1,true)==null)){
								player.DIR=5;
								player.measure=map.tileW;
								player.COL++;
								break;
							}
						}
					}
				}
				if(player.measure>0){
					player.y +=8;
					player.measure-=8;
					short h = (short) -(map.tileHSize*map.tileH- CCanvas.SCREEN_H);
					if(player.ROW*map.tileH+mapY>CCanvas.SCREEN_H>>1){
						if(mapY>h){
							mapY -=8;
							map.paint(mapX, mapY,20);
						}
					}
					if(mapY<h)mapY=h;
				}
				if(player.measure==0){
					RunTileScript(player);
				}
				break;
			}
		}
		

	}
	Script script;
	public void RunTileScript(Sprite sprite){
		boolean b = false;
		Script scr = null;
		// The first matching script wins. IS_IN scripts cover an inclusive rectangle, and the
		// others cover a single tile.
		for(int i = 0;i<tile_Script.length;i++){
			scr = tile_Script[i];
			if(scr.IS_IN){
				if(sprite.ROW>=scr.Tile_Row&&sprite.ROW<=scr.End_Row&&sprite.COL>=scr.Tile_Col&&sprite.COL<=scr.End_Col){
					b = true;
					break;
				}
			}else{
				if(scr.Tile_Row==sprite.ROW&&scr.Tile_Col==sprite.COL){
					b = true;
					break;
				}
			}
		}
		// b guards the match, because after a full loop with no hit scr still holds the last
		// script.
		if(b&&scr!=null){
			
				// O_VAR_NUM 0 makes the script unconditional. Any other index fires only when var
				// at that index equals O_VAR_VALUE, and var has 255 slots.
				if(var[scr.O_VAR_NUM]==scr.O_VAR_VALUE&&scr.O_VAR_NUM!=0){
				
					script = scr;
					gameStatus=8;
					// randMusic needs at least three entries, because only the first three are
					// picked from.
					temp=randMusic[new Random().nextInt(3)];
					faiXiType=1;
					// Walking frames 3, 4 and 5 map back to standing frames 0, 1 and 2 (down, up
					// and side). The sprite is left standing while the script runs.
					if(sprite.actionIndex==3)sprite.actionIndex=0;
					else if(sprite.actionIndex==4)sprite.actionIndex=1;
					else if(sprite.actionIndex==5)sprite.actionIndex=2;
					
					
					// Clearing the movement flags and the A* path stops both key-driven and
					// path-driven walking once the script takes over.
					b_Move = false;
					b_Released = true;
					astar=null;
					ao=null;
											
				}else if(scr.O_VAR_NUM==0){
					
					script=scr;
					gameStatus=8;
					temp=randMusic[new Random().nextInt(3)];
					faiXiType=1;
					if(sprite.actionIndex==3)sprite.actionIndex=0;
					else if(sprite.actionIndex==4)sprite.actionIndex=1;
					else if(sprite.actionIndex==5)sprite.actionIndex=2;
					 
					
					b_Move = false;
					b_Released = true;
					astar=null;
					ao=null;
				
				}
		}
		
	}
	
	/**
	 * Takes one path step into the adjacent tile (row, col) if no NPC stands there. Otherwise it
	 * replans from the current tile to the same goal and drops astar when no path is found.
	 */
	public void AstarMove(Sprite sprite,int row,int col,int size){
		if(isTileNPC(player,row,col,true)==null){
		sprite.measure=map.tileW;
		astar.pathList.removeElement(size);
		if(row<sprite.ROW&&col==sprite.COL){
			// dir uses its own codes, 0 up, 1 down, 2 left and 3 right, separate from DIR.
			sprite.dir=0;
			sprite.actionIndex=4;
			sprite.SPRITE_TRAN_TYPE=0;
		}else if(row>sprite.ROW&&col==sprite.COL){
			sprite.dir=1;
			sprite.actionIndex=3;
			sprite.SPRITE_TRAN_TYPE=0;
		}else if(row==sprite.ROW&&col<sprite.COL){
			sprite.dir=2;
			sprite.actionIndex=5;
			sprite.SPRITE_TRAN_TYPE=1;
		}else if(row==sprite.ROW&&col>sprite.COL){
			sprite.dir=3;
			sprite.actionIndex=5;
			sprite.SPRITE_TRAN_TYPE=0;
		}
		// ROW and COL are bytes, so grid coordinates must fit in 0..127.
		sprite.ROW=(byte) row;
		sprite.COL=(byte) col;	
		}else{
			int endRow=canvas.astar.endRow;
			int endCol=canvas.astar.endCol;
			canvas.astar=new Astar(sprite,sprite.ROW,sprite.COL,endRow,endCol);
			boolean b = canvas.astar.RunAstar(true);
			if(!b){
				canvas.astar=null;
			}
		}
		
	}
	
	/**
	 * Advances a path-driven sprite 8 px per call along dir, scrolling the map like PlayerMove. It
	 * runs the tile script whenever no step is in progress.
	 */
	public void AstarMove(Sprite sprite){
		switch(sprite.dir){
		case 0://上
			if(sprite.measure>0){
				sprite.y -=8;
				sprite.measure-=8;
				if(sprite.ROW*map.tileH+mapY<CCanvas.SCREEN_H>>1){
					if(mapY<0){
					mapY +=8;
					map.paint(mapX, mapY,20);	
					}
				}
				if(mapY>0)mapY=0;
				}
				break;
		case 1://下
			if(sprite.measure>0){
				sprite.y +=8;
				sprite.measure-=8;	
				short h = (short) -(map.tileHSize*map.tileH- CCanvas.SCREEN_H);
				if(sprite.ROW*map.tileH+mapY>CCanvas.SCREEN_H>>1){
					if(mapY>h){
							mapY -=8;
							map.paint(mapX, mapY,20);
					}
				}
				if(mapY<h)mapY=h;				
				}
				break;
		case 2://左
			if(sprite.measure>0){
				sprite.x -=8;
				sprite.measure-=8;
				if(sprite.COL*map.tileW+mapX<CCanvas.SCREEN_W>>1){
					if(mapX<0){
						mapX +=8;
						map.paint(mapX, mapY,20);
						}
					}
				if(mapX>0)mapX=0;
				}
				break;
		case 3://右
			if(sprite.measure>0){
				sprite.x +=8;
				sprite.measure-=8;
				short w = (short) -(map.tileWSize*map.tileW- CCanvas.SCREEN_W);
				if(sprite.COL*map.tileW+mapX>CCanvas.SCREEN_W>>1){
					if(mapX>w){
						mapX -=8;
						map.paint(mapX, mapY,20);
						}
					}
				if(mapX<w)mapX=w;
				}
				break;
		}
		if(sprite.measure==0){
			RunTileScript(sprite);
		}
	}
	

}
