package com.cylazo.hxmg;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.meteoroid.core123.DeviceManager;

public class CCanvas extends Canvas implements Runnable{
 
	public static short SCREEN_W = 480;
	public static short SCREEN_H = 320;
	public static int ANCHOR;
     
	public static short mapX = 0, mapY = 0;
     
	public static Sprite player = null;   
     
     
 
	public static short maxTime = 0;
 
	public static short alpha = 0;	 

 
	// Fills the area with a translucent black fade; returns true once the fade time has passed
	public static boolean Screenshots(Graphics g, int sp, int x, int y, int width, int height, int m, int delayT, int pointNum){
		// One row strip of width pixels is built and drawn repeatedly down the area, 20 rows per
		// call, so the buffer stays small for tall areas.
		int[] rgb = new int[width * 20];
		// maxTime is 0 only on the first call of a fade (or right after one finished), so alpha is
		// reset then. sp 1 starts opaque and fades out; sp 0 starts clear and darkens.
		if (maxTime == 0){
			if(sp == 1){
				alpha = 255;
			}else if(sp == 0){
				alpha = 0;
			}
		}
		 
		// The alpha goes in the top byte and the RGB bits stay 0, so every pixel is black at that
		// opacity.
		int value = alpha << 24;
		for (int i = 0; i < rgb.length; i++){
			rgb[i] = value;
		}
		for (int i = 0; i < height; i+=20){
			g.drawRGB(rgb, 0, width, x, y + i, width, 20, true);
		}
		// Example: sp 0, m 25, pointNum 1, delayT 10 draws alpha 0, 25, ..., 225 and returns true
		// on the 10th call.
		maxTime+=pointNum;
		if(maxTime>=delayT){
			maxTime=0;
			return true;
		}
		if(sp == 1){
			alpha -= m;
		}else if(sp == 0){
			alpha += m;
		}
		return false;
		
	}
	
		
 
	/**
	 * Images are shared by path. resImages holds the Image and resNums counts how many animations
	 * use it. AnimationDispose releases them.
	 */
	public void LoadAnimation(Animation ani, String path){
		try {
			if (ani.imagePath != null){
				ani.images = new Image[ani.imagePath.length];
				for (int i = 0; i < ani.imagePath.length; i++){  
					if(!resImages.containsKey(ani.imagePath[i])){   
						Image img = createImage("/" + ani.imagePath[i]);
						resImages.put(ani.imagePath[i], img);
						ani.images[i] = img;           
						Byte num = new Byte((byte)1);  
						resNums.put(ani.imagePath[i], num);
					}else{                  
						ani.images[i] = (Image)resImages.get(ani.imagePath[i]);   
						Byte num = (Byte)resNums.get(ani.imagePath[i]);
						num = num.byteValue();
						num++;
						Byte num2 = new Byte(num);   
						resNums.put(ani.imagePath[i], num2);
					}
				}
			}
 
			// The reads below must follow the file layout exactly. The header is dataType, flag0,
			// flag1 and a short module count. dataType 1 stores sizes and offsets as bytes,
			// dataType 2 as shorts.
			DataInputStream datain = new DataInputStream(DeviceManager.device.getResourceAsStream("/" + path));
             
			try{
				short size;
				short num;
				ani.dataType = datain.readByte();
				ani.flag0 = datain.readByte();
				ani.flag1 = datain.readByte();
				size = datain.readShort();
				// Each module takes 5 slots: x, y, width, height and an index into ani.images.
				ani.modules = new short[size * 5];           
				for (int i = 0; i < ani.modules.length; i += 5){
					ani.modules[i] = datain.readShort();         
					ani.modules[i + 1] = datain.readShort();        
					if (ani.dataType == 1){
						ani.modules[i + 2] = datain.readByte();        
						ani.modules[i + 3] = datain.readByte();       
					}else if(ani.dataType == 2){
						ani.modules[i + 2] = datain.readShort();       
						ani.modules[i + 3] = datain.readShort();     
					}    
					ani.modules[i + 4] = datain.readByte();            
				}
				size = datain.readByte();          
				ani.frames = new short[size][];    
				// flag0 1 gives an attack box per frame, 2 a collision box, 3 both. In the file
				// the box comes before that frame's pieces.
				switch (ani.flag0){     
					default:                   
						break;
					case 1:                  
						ani.attBox = new short[size][];
						break;
					case 2:
						ani.colBox = new short[size][];
						break;
					case 3:
						ani.attBox = new short[size][];
						ani.colBox = new short[size][];
						break;
				}
				for (int i = 0; i < size; i++){
					switch (ani.flag0){     
						default:                   
							break;
						case 1:                  
							ani.attBox[i] = new short[4];
							for (int j = 0; j < 4; j++){
								if (ani.dataType == 1){
									ani.attBox[i][j] = datain.readByte();           
								}else if (ani.dataType == 2){
									ani.attBox[i][j] = datain.readShort();         
								}
							}
							break;
						case 2:                  
							ani.colBox[i] = new short[4];
							for (int j = 0; j < 4; j++){
								if (ani.dataType == 1){
									ani.colBox[i][j] = datain.readByte();            
								}else if (ani.dataType == 2){
									ani.colBox[i][j] = datain.readShort();         
								}
							}
							break;
						case 3:                   
							ani.attBox[i] = new short[4];
							for (int j = 0; j < 4; j++){
								if (ani.dataType == 1){
									ani.attBox[i][j] = datain.readByte();            
								}else if (ani.dataType == 2){
									ani.attBox[i][j] = datain.readShort();          
								}
							}
							ani.colBox[i] = new short[4];
							for (int j = 0; j < 4; j++){
								if (ani.dataType == 1){
									ani.colBox[i][j] = datain.readByte();           
								}else if (ani.dataType == 2){
									ani.colBox[i][j] = datain.readShort();         
								}
							}
							break;
					}
					num = datain.readByte();          
					// Each piece takes 4 slots: x offset, y offset, transform code and module
					// number.
					ani.frames[i] = new short[num * 4];        
					for (int j = 0; j < ani.frames[i].length; j += 4){
						if (ani.dataType == 1){
							ani.frames[i][j] = datain.readByte();         
							ani.frames[i][j + 1] = datain.readByte();   
						}else if (ani.dataType == 2){
							ani.frames[i][j] = datain.readShort();        
							ani.frames[i][j + 1] = datain.readShort();    
						}    
						ani.frames[i][j + 2] = datain.readByte();         
						ani.frames[i][j + 3] = datain.readShort();        
					}
				}
				size = datain.readByte();      
				ani.actions = new short[size][];
				for (int i = 0; i < size; i++){
					num = datain.readByte();                   
					// Each action step takes 2 slots: delay in ticks, then frame index.
					ani.actions[i] = new short[num * 2];      
					for (int j = 0; j < ani.actions[i].length; j += 2){
						ani.actions[i][j] = datain.readByte();                 
						ani.actions[i][j + 1] = datain.readByte();             
					}
				}
				 
				datain.close();
				System.out.println("Load Animation:" + path + "  OK");
			} catch (IOException e) {
				System.out.println("Load Animation:" + path + "  Err");
			}
		} catch (Exception e) {
		}
	}
 
 
 
	// Maps the animation data's transform codes to MIDP transforms
	public void drawSprite(Graphics g, Image image, short x, short y, short width, short height, int xx, int yy, byte dir, int anc){
		 
		if(dir == 0){
			dir=Graphics.TRANS_NONE;
		}else if(dir == 1){
			dir=Graphics.TRANS_MIRROR;
		}else if(dir == 2){
			dir=Graphics.TRANS_MIRROR_ROT180;
		}else if(dir == 3){
			dir=Graphics.TRANS_ROT180;
		}else if(dir == 4 || dir == 11){
			dir=Graphics.TRANS_ROT90;
		}else if(dir == 5 || dir == 10){
			dir=Graphics.TRANS_ROT270;
		}else if(dir == 6 || dir == 9){
			dir=Graphics.TRANS_MIRROR_ROT90;
		}else if(dir == 7 || dir == 8){
			dir=Graphics.TRANS_MIRROR_ROT270;
		}
		drawRegion(g, image, x, y, width, height, dir, xx, yy, anc);
	}
 
	public void drawFrame(Graphics g, Animation ani, short index, int x, int y, boolean isRect, int anc){
		short[] modules = ani.modules;                       
		short[] frame_data = ani.frames[index];             
		byte trans;                        
		int y1;
		int x1;
		for (int i = 0; i < frame_data.length; i += 4){     
			// The module number is scaled by 5 to find its first slot in the flat modules array.
			short moduleIndex = (short)(frame_data[i + 3] * 5);   
			x1 = frame_data[i];                            
			y1 = frame_data[i + 1];                              
			if (isRect){                                   
				trans = (byte)frame_data[i + 2];
				// mirror horizontally: swap each transform code with its flipped counterpart
				if (trans == 0){            
					trans = 1;                
				}else if (trans == 1){
					trans = 0;
				}else if (trans == 2){           
					 trans = 3;
				}else if (trans == 3){
					 trans = 2;
				}
				// Mirrors the offset around the sprite origin. A piece at x1 10 with width 30
				// spans 10..40 and moves to -40..-10.
				x1 = (short) -( x1 + modules[moduleIndex + 2]);   
			}else{
				trans = (byte)frame_data[i + 2];               
			}
			// Pieces wholly off screen are skipped. The test takes x + x1, y + y1 as the piece's
			// top-left corner.
			if (x + x1 + modules[moduleIndex + 2] < 0 || y + y1 + modules[moduleIndex + 3] < 0 || x + x1 >= SCREEN_W || y + y1 >= SCREEN_H){
				continue;
			}
			drawSprite(g, ani.images[modules[moduleIndex + 4]], modules[moduleIndex], modules[moduleIndex + 1], modules[moduleIndex + 2], 
					modules[moduleIndex + 3], x + x1, y + y1, trans, anc);
		}
	}
 
	public void drawAction(Graphics g, Sprite sprite, boolean play, int x, int y, int anc){
		 
		boolean isRect = false;
		if (sprite.SPRITE_TRAN_TYPE == 0){
			 
			isRect = false;
			 
		}else if (sprite.SPRITE_TRAN_TYPE == 1){
			 
			isRect = true;  
		}
		 
		// Actions hold two entries per step, so halving the length gives the step count.
		short actionLen = (short)(sprite.ani.actions[sprite.actionIndex].length >> 1);
		if (sprite.actionIndex < sprite.ani.actions.length){
          		 
			// When an action runs past its last step it restarts at 0, and isDrawOver is set.
			// Nothing here clears isDrawOver again.
			if (sprite.frameIndex >= actionLen){
				sprite.frameIndex = 0;
				sprite.isDrawOver = true;
			}
			 
			if(sprite.frameIndex < actionLen){          
				sprite.delay = (byte)sprite.ani.actions[sprite.actionIndex][sprite.frameIndex << 1];
				drawFrame(g, sprite.ani, sprite.ani.actions[sprite.actionIndex][(sprite.frameIndex << 1) + 1], sprite.x + x, 
						sprite.y + y, isRect, anc);
				// delayID counts 1..delay. With delay 3 and delayID starting at 1, a step is shown
				// for 3 calls before advancing. A delay of 0 or 1 advances every call. When play
				// is false the step is held.
				if (sprite.delayID < sprite.delay){
					sprite.delayID++;
				}else{
					sprite.delayID = 1;
					if (play){
						sprite.frameIndex++;
					}
				}
			}
		}
		if (sprite.showSIID != -1){
			drawFace(g, sprite);
		}
	}
 
	public void drawFace(Graphics g, Sprite sprite){
		// The face animation is drawn 5 px right of and 40 px above the sprite's map position, and
		// loops without end.
		short actionLen = (short)(faceAni.actions[sprite.showSIID].length >> 1);
		if (sprite.showSIID < faceAni.actions.length){
			if (sprite.showIndex >= actionLen){         
				sprite.showIndex = 0;
			}
			if(sprite.showIndex < actionLen){               
				sprite.showDelay = (byte)faceAni.actions[sprite.showSIID][sprite.showIndex << 1];
				drawFrame(g, faceAni, faceAni.actions[sprite.showSIID][(sprite.showIndex << 1) + 1], mapX + sprite.x + 5, 
						mapY + sprite.y - 40, false, ANCHOR);
				if (sprite.showDelayID < sprite.showDelay){
					sprite.showDelayID++;
				}else{
					sprite.showDelayID = 1;
					sprite.showIndex++;
				}
			}
		}
		// showSITime counts down once per call. At 0 the face returns to srcShowSIID and its timer
		// becomes -1, which means no countdown.
		if (sprite.showSITime == 0){             
			sprite.showSIID = sprite.srcShowSIID;         
			sprite.showIndex = 0;                         
			sprite.showDelay = 0;                         
			sprite.showDelayID = 1;                       
			sprite.showSITime = -1;                       
		}else if(sprite.showSITime > 0){  
			sprite.showSITime--;                          
		}                                               
	}
 
	public void drawAction(Graphics g, BSprite sprite, boolean play, int x, int y){
		boolean isRect = false;
		if (sprite.SPRITE_TRAN_TYPE == 0){
			 
			isRect = false;
			 
		}else if (sprite.SPRITE_TRAN_TYPE == 1){
			isRect = true;  
		}
		 
		if(sprite.actionIndex < sprite.ani.actions.length){
			short actionLen = (short)(sprite.ani.actions[sprite.actionIndex].length >> 1);
   
			// Unlike the Sprite version, the end test runs after advancing. isDrawOver becomes
			// true on the same call that finishes the last step, and false on every other call.
			if(sprite.frameIndex < actionLen){                                     
				sprite.delay = (byte)sprite.ani.actions[sprite.actionIndex][sprite.frameIndex << 1];
				drawFrame(g, sprite.ani, sprite.ani.actions[sprite.actionIndex][(sprite.frameIndex << 1) + 1], sprite.x + x,
						sprite.y + y, isRect, ANCHOR);
				if (sprite.delayID < sprite.delay){
					sprite.delayID++;
				}else{
					sprite.delayID = 1;
					if (play){
						sprite.frameIndex++;
					}
				}
			}
			if (sprite.frameIndex == actionLen){          
				sprite.frameIndex = 0;
				sprite.isDrawOver = true;
			}else{
				sprite.isDrawOver = false;
			}
		}
	}
 
	public byte scriptStatus = 0;
       
	public short num = 0;
     
	public short fontIndex = 0;
 
	public Animation sayHeadAni = null;
 
	public Animation faceAni = null;
      
	short index;
 
	boolean b_Command;
 
	public ArrayList sprites = null;
 
	public Hashtable resImages = new Hashtable();
 
	public Hashtable resNums = new Hashtable();
 
	public void setSendSMS(){
		scriptStatus = 0;
		index++;
		b_Command = false;
		fontIndex = 0;
		if (sayHeadAni != null){
			AnimationDispose(sayHeadAni);
			sayHeadAni = null;
		}
	}
 
	// Releases an animation's data and drops its images once no animation references them
	public void AnimationDispose(Animation ani){
		for (int i = 0; i < ani.imagePath.length; i++){
			byte num = 0;
			if(resNums.containsKey(ani.imagePath[i])){
				num = (byte)(((Byte)resNums.get(ani.imagePath[i])).byteValue() - 1);
			}
			if (num <= 0){
				resImages.remove(ani.imagePath[i]);
				resNums.remove(ani.imagePath[i]);
			}else{
				Byte num2 = new Byte(num);   
				resNums.put(ani.imagePath[i], num2);
			}
			ani.images[i] = null;
		}
		ani.images = null;
		 
		ani.modules = null;
		if (ani.frames != null){
			for (int i = 0; i < ani.frames.length; i++){
				ani.frames[i] = null;
			}
		}
		ani.frames = null;
		if (ani.attBox != null){
			for (int i = 0; i < ani.attBox.length; i++){
				ani.attBox[i] = null;
			}
		}
		ani.attBox = null;
		if (ani.colBox != null){
			for (int i = 0; i < ani.colBox.length; i++){
				ani.colBox[i] = null;
			}
		}
		ani.colBox = null;
		if (ani.actions != null){
			for (int i = 0; i < ani.actions.length; i++){
				ani.actions[i] = null;
			}
		}
		ani.actions = null;
	}
 
	public Sprite exSprite;
 
	public void isExNPC(Sprite sprite){
		// The player counts as near when its cell is within the 2x2 block at the sprite's ROW,
		// COL.
		if ((player.ROW >= sprite.ROW && player.ROW <= sprite.ROW + 1 && player.COL >= sprite.COL && player.COL <= sprite.COL + 1)){
			sprite.actionIndex = 5;
			sprite.frameIndex = 0;
			exSprite = sprite;
			int playerNum = sprites.indexOf(player);
			int spriteNum = sprites.indexOf(sprite);
         
			// Swaps the two so the player always comes after this sprite in sprites.
			if(playerNum < spriteNum){
				sprites.setElement(playerNum, sprite);
				sprites.setElement(spriteNum, player);
			}
		}else{
			sprite.actionIndex = 4;
			sprite.frameIndex = 0;
			exSprite = null;
		}
	}
}
