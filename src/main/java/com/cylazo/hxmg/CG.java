/*
 * Plays a scripted cutscene as a chain of scenes, with CGAction advancing the state and drawCG
 * rendering it. CG_NUM picks the logic step and CG_Status picks the drawing step. When a
 * CCanvas.Screenshots transition reports done, drawCG moves both to downCG and then sets downCG to
 * the scene after that. The shown chain runs 1, 2, 3, 4, 3, 5, 6 and then 0, and scene 3 shows the
 * caption held in info. The shared counters cg1Num and drawGTNum are read by both methods and
 * reset at hand-offs. CGAction must run with CG_NUM 1 first, because later scenes read the images
 * it loads.
 */
package com.cylazo.hxmg;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CG {
	/**
	 * Scene that drawCG renders; 0 draws nothing.
	 */
	public byte CG_Status = 0;
	/**
	 * cgbx1 and cgby1 place the foreground image cgBackImg2; cgby is the y of the tiled backdrop
	 * cgBackImg1.
	 */
	public short cgbx1 = 0, cgby1 = 0, cgby = 0;
	public Image cgBackImg1 = null, cgBackImg2 = null;
	public Image[] cg1Img = null;
	public short[] cg1X = null, cg1Y = null;
	/**
	 * Frame counter shared by both methods and reset to 0 at most scene hand-offs.
	 */
	public byte cg1Num = 0;
	/**
	 * Scene that CGAction advances; the setup-only cases 1 and 3 reset it to 0, so their work runs
	 * once.
	 */
	public byte CG_NUM = 0;
	public String info = "";
	public short infoY = 0;
	public boolean isUp = true;
	public BSprite gtSprite = null;
	/**
	 * Second frame counter, used by scenes 4 and 5.
	 */
	public byte drawGTNum = 0;
	/**
	 * Scene to enter when the current closing transition ends; it starts at 2, so scene 1 leads to
	 * scene 2.
	 */
	public byte downCG = 2;
	public Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_ITALIC,
			Font.SIZE_SMALL);
	public Image cgBossImg1 = null, cgBossImg2 = null, cgBossImg3 = null;
	public short cgBossX1 = 0, cgBossY1 = 0, cgBossX2 = 0, cgBossY2 = 0,
			cgBossX3 = 0, cgBossY3 = 0;
	/**
	 * Set after the first boss jitter pass, so the second pass ends in the descent instead of
	 * another replay.
	 */
	public boolean isCGBossDown = false;
	public short cgBDSpeed = 0;

	/**
	 * Each call advances the scene in CG_NUM by one step; drawCG watches the counters moved here
	 * to decide when to change scene.
	 */
	public void CGAction()
	{
		switch (CG_NUM) {
		case 1:
			cgBackImg1 = CCanvas.createImage("/cg0");
			cgBackImg2 = CCanvas.createImage("/cg1");
			cgbx1 = -3;
			// Bottom-aligns the foreground: cgby1 = SCREEN_H - its height.
			cgby1 = (short) (CCanvas.SCREEN_H - cgBackImg2.getHeight());
			CG_NUM = 0;
			break;
		case 2:
			// The first call builds the six pieces; every later call moves them.
			if (cg1Img == null) {
				cg1Img = new Image[6];
				cg1X = new short[6];
				cg1Y = new short[6];
				short cenX=(short) (CCanvas.SCREEN_W >> 1);
				 cenX+=10;
				for (int i = 0; i < 6; i++) {
					cg1Img[i] = CCanvas.createImage("/cg" + (i + 2));
					// Pieces start just below the screen; pieces 4 and 5 are re-placed
					// bottom-aligned just past the left and right edges.
					cg1Y[i] = CCanvas.SCREEN_H;
					if(i==0)
					{
						cg1X[i]=(short) (cenX-(cg1Img[i].getWidth()>>1));
					}
					else if(i==1)
					{
						cg1X[i]=(short) (cenX+10);
					}
					else if(i==2)
					{
						cg1X[i]=(short) (cg1X[0]-cg1Img[i].getWidth()+5);
					}
					else if(i==3)
					{
						cg1X[i]=(short) (cg1X[0]-cg1Img[i].getWidth());
					}
					else if(i==4)
					{
						cg1X[i]=(short) (-cg1Img[i].getWidth());
						cg1Y[i]=(short) (CCanvas.SCREEN_H-cg1Img[i].getHeight());
					}
					else if(i==5)
					{
						cg1X[i]=CCanvas.SCREEN_W;
						cg1Y[i]=(short) (CCanvas.SCREEN_H-cg1Img[i].getHeight());
					}
				}
			} else {
				// Pieces move only on even frames. Piece 0 rises an eighth of its height on frames
				// 0 to 14, which is eight moves, so it ends one full height higher; for example, a
				// 64 px piece rises 8 px each time.
				if (cg1Num < 14) {
					if (cg1Num % 2 == 0) {
						cg1Y[0] -= cg1Img[0].getHeight() >> 3;
					}
				}
				 else if(cg1Num<16){
				   if(cg1Num%2==0)
					{
					cg1Y[0]-=cg1Img[0].getHeight()>>3;
					cg1Y[1]-=cg1Img[1].getHeight()>>2;
					}
					}
					else if(cg1Num<22){
					if(cg1Num%2==0)
					{
					cg1Y[1]-=cg1Img[1].getHeight()>>2;
					}
				}
					else if(cg1Num<29){
					if(cg1Num%2==0)
					{
					cg1Y[2]-=cg1Img[2].getHeight()>>2;
					}
				}
					else if(cg1Num<30){
					if(cg1Num%2==0)
					{
					cg1Y[2]-=cg1Img[2].getHeight()>>2;
					cg1Y[3]-=cg1Img[3].getHeight()>>2;
					}
				}
					else if(cg1Num<38){
					if(cg1Num%2==0)
					{		
					cg1Y[3]-=cg1Img[3].getHeight()>>2;
					}
				}
					else if(cg1Num<38){
					if(cg1Num%2==0)
					{
					cg1Y[3]-=cg1Img[3].getHeight()>>2;
					cg1X[4]+=cg1Img[4].getWidth()>>2;
					}
				}
					else if(cg1Num<45){
					if(cg1Num%2==0)
					{
					cg1X[4]+=cg1Img[4].getWidth()>>2;
					}
				}
					  else if(cg1Num<53)
					  {
						  if(cg1Num%2==0)
						  {
							  cg1X[5]-=cg1Img[5].getWidth()>>2;
						  }
					  }
				// The cap keeps the byte from wrapping negative; drawCG leaves this scene once the
				// counter passes 60.
				if (cg1Num < 127) {
					cg1Num++;
				}
			}
			break;
		case 3:
			// Centres the caption block vertically: (length / FONT_ROW_SIZE * FONT_HIGHT) >> 1 is
			// taken from half the screen. For example, 50 chars, 12 per row, 16 px rows and a 320
			// px screen give 4*16 = 64, then 32, so infoY = 160 - 32 = 128.
			infoY = (short) ((CCanvas.SCREEN_H >> 1) - (info.length()
					/ CCanvas.FONT_ROW_SIZE * CCanvas.FONT_HIGHT >> 1));
			CG_NUM = 0;
			break;
		case 4:
			// The first call loads the animation and places the sprite 20 px below the screen
			// centre; later calls run the shake.
			if (cg1Num == 0) {
				gtSprite = new BSprite();
				String[] path = { "cg15" };
				Animation ani = new Animation(path);
				CCanvas.canvas.LoadAnimation(ani, "cg15.dat");
				gtSprite.ani = ani;
				gtSprite.x=(short) (CCanvas.SCREEN_W>>1);
				gtSprite.y=(short) ((CCanvas.SCREEN_H>>1)+20);
				gtSprite.actionIndex = 0;
				gtSprite.frameIndex = 0;
			} else {
				CGGTAction();
			}
			// CGGTAction resets cg1Num to 0 at step 6, so this increment restarts the cycle at 1
			// without reloading the sprite.
			cg1Num++;
			break;
		case 5:
			// After two jitter passes drawGTNum reaches 14; from then on, each call lowers the
			// scene with CGBossDown until the count reaches 30.
			if(isCGBossDown&&drawGTNum>=14)
			{
				if(drawGTNum<30)
				{
					CGBossDown();
					drawGTNum++;
				}
			}
			else
			{
				// Frames 0 to 13 load the boss image and then nudge it one frame at a time.
				if (drawGTNum == 0) {
					if (cgBossImg1 == null) {
						cgBossImg1 = CCanvas.createImage("/cg8");
						cgBossX1 = -2;
						cgBossY1 = (short) (CCanvas.SCREEN_H
								- cgBackImg2.getHeight()
								- cgBossImg1.getHeight() + 70);
					}
				} else if (drawGTNum == 3||drawGTNum == 4) {
					cgBossY1 += 2;
				} else if(drawGTNum ==5){

					cgBossX1 -= 1;
					cgBossY1 += 1;
				}else if(drawGTNum ==6){
					cgBossX1 -= 1;
					cgBossY1 += 1;
				}else if(drawGTNum ==7){
					cgBossX1 += 2;
					cgBossY1 -= 2;
				}
				else if(drawGTNum ==8){
					cgBossX1 += 1;
					cgBossY1 += 1;
				}
				else if(drawGTNum ==9){
					cgBossX1 += 1;
					cgBossY1 += 1;
				}
				else if(drawGTNum ==10){
					cgBossX1 -= 2;
					cgBossY1 -= 2;
				}
				else if(drawGTNum ==11){

					cgBossY1 += 1;
				 }
				else if(drawGTNum ==12){
					cgBossY1 += 1;
					cgBossX1 += 1;
				}
				else if(drawGTNum ==13){
					cgBossY1 -= 2;
					cgBossX1 -= 2;
				}

				
				// Keeps the foreground shake going through the shared cg1Num; CGGTAction reads
				// cg1X and cg1Y, so it has to stop (at 14) before they are released at 20.
				CGGTAction();
				cg1Num++;
				// At 13 on the first pass, this sets the flag, sets the speed to an eighth of the
				// foreground height and rewinds to 5 to replay the jitter; on the second pass it
				// goes to 14 to start the descent.
				if(drawGTNum<13)drawGTNum++;
				else if(drawGTNum ==13)
				{
					if(isCGBossDown)drawGTNum = 14;
					else
					{
						isCGBossDown = true;
						cgBDSpeed = (short)(cgBackImg2.getHeight()>>3);
						drawGTNum = 5;
					}
				}
			}
			// Once the descent reaches 20, the scene-2 pieces, the foreground and the sprite are
			// dropped; CGBossDown null-checks cg1Y and gtSprite for this reason.
			if (drawGTNum == 20) {
				cgBackImg2 = null;
				for (int i = 0; i < cg1Img.length; i++)
					cg1Img[i] = null;
				cg1Img = null;
				cg1X = null;
				cg1Y = null;
				CCanvas.canvas.AnimationDispose(gtSprite.ani);
				gtSprite.ani = null;
				gtSprite = null;
				
			}
			break;
		case 6:
			// Frame script keyed on cg1Num that swaps images at set frames; x = SCREEN_W/2 - width
			// puts each image's right edge at the screen centre, with its extra region drawn to
			// the right.
			if (cg1Num == 0) {
				cgBossImg2 = CCanvas.createImage("/cg13");
				cgBossX2 = (short) ((CCanvas.SCREEN_W >> 1) - cgBossImg2
						.getWidth());
				cgBossY2 = 10;
			} else if (cg1Num == 4) {
				cgBossY2 -= 8;
			} else if (cg1Num == 6) {
				cgBossY2 -= 3;
			} else if (cg1Num == 8) {
				cgBossImg2 = CCanvas.createImage("/cg14");
				cgBossX2 = (short) ((CCanvas.SCREEN_W >> 1) - cgBossImg2
						.getWidth());
				cgBossY2 = 15;
			} else if (cg1Num == 9) {
				cgBossImg3 = CCanvas.createImage("/cg9");
				cgBossX3 = (short) ((CCanvas.SCREEN_W >> 1) - cgBossImg3
						.getWidth());
				cgBossY3 = 100;
			} else if (cg1Num == 11) {
				cgBossImg3 = CCanvas.createImage("/cg10");
				cgBossX3 = (short) ((CCanvas.SCREEN_W >> 1) - cgBossImg3
						.getWidth());
				cgBossY3 = 80;
			} else if (cg1Num == 13) {
				cgBossImg3 = CCanvas.createImage("/cg11");
				cgBossX3 = (short) ((CCanvas.SCREEN_W >> 1) - cgBossImg3
						.getWidth());
				cgBossY3 = 50;
			}
			// Stops at 18, the value that scene 6 in drawCG waits for before ending the cutscene.
			if (cg1Num < 18) {
				cg1Num++;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * A six-step shake whose moves cancel: cgbx1 goes +1, +1, -2, 0, +1, -1 and cgby1 goes +1, +1,
	 * -2 over steps 4 to 6, so each value is back where it started after a cycle. Step 6 sets
	 * cg1Num to 0, and the caller's increment makes it 1. cg1X and cg1Y must be non-null.
	 */
	public void CGGTAction() {
		if (cg1Num == 1) {
			cgbx1 += 1;
			for (int i = 0; i < cg1Y.length; i++)
				cg1Y[i] += 1;
		} else if (cg1Num == 2) {
			cgbx1 += 1;
			for (int i = 0; i < cg1Y.length; i++)
				cg1Y[i] += 1;
		} else if (cg1Num == 3) {
			cgbx1 -= 2;
			for (int i = 0; i < cg1Y.length; i++)
				cg1Y[i] -= 2;
		} else if (cg1Num == 4) {
			cgby1 += 1;
			for (int i = 0; i < cg1X.length; i++)
				cg1X[i] += 1;
		} else if (cg1Num == 5) {
			cgby1 += 1;
			cgbx1 += 1;
			for (int i = 0; i < cg1X.length; i++) {
				cg1X[i] += 1;
				cg1Y[i] += 1;
			}
		} else if (cg1Num == 6) {
			cgby1 -= 2;
			cgbx1 -= 1;
			for (int i = 0; i < cg1X.length; i++) {
				cg1X[i] -= 2;
				cg1Y[i] -= 1;
			}
			cg1Num = 0;
		}
	}
	/**
	 * Moves the backdrop y down until it reaches the backdrop height, then holds it at height -
	 * 10; for example, with speed 20 and height 50 it goes 0, 20, 40, 60 clamped to 40, then stays
	 * at 40. The foreground, pieces and boss move down, and the sprite moves up.
	 */
	public void CGBossDown()
	{
		cgby1+=cgBDSpeed;
		if(cgby<cgBackImg1.getHeight())
		{
			cgby+=cgBDSpeed;
		}
		
		if(cgby>=cgBackImg1.getHeight())
			cgby = (short)(cgBackImg1.getHeight()-10);
		
		
		if(cg1Y!=null)
		{
			for(int i=0;i<cg1Y.length;i++)
				cg1Y[i] += cgBDSpeed;
				}
		if(gtSprite!=null)
		{
			gtSprite.y -=cgBDSpeed;
		}
		cgBossY1 +=cgBDSpeed;
	}
	/**
	 * Draws the scene in CG_Status; a true return from Screenshots is taken as the transition
	 * having finished.
	 */
	public void drawCG(Graphics g)
	{
		g.setFont(font);
		switch (CG_Status) {
//		cg动画的屏幕效果
		case 1:
			drawCGBack(g);
			if (CCanvas.Screenshots(g, 1, 0, 0, CCanvas.SCREEN_W,
					CCanvas.SCREEN_H, CCanvas.SCREEN_MEASURE,
					CCanvas.SCREEN_TIME, CCanvas.INTERVAL)) {
				CG_Status = downCG;
				CG_NUM = downCG;
				downCG = 3;
			}
			break;
			
		case 2:
			drawCGBack(g);
			// Waits until the scene-2 frame count passes 60; all pieces have finished moving by
			// frame 52.
			if (cg1Num > 60) {
				if (CCanvas.Screenshots(g, 0, 0, 0, CCanvas.SCREEN_W,
						CCanvas.SCREEN_H, CCanvas.SCREEN_MEASURE,
						CCanvas.SCREEN_TIME, CCanvas.INTERVAL)) {
					CG_Status = downCG;
					CG_NUM = downCG;

					info = "一段惊险离奇的经历，一场精心策划的阴谋，一群同心协力的伙伴，让初下西洋的郑和正面临着一场巨大的考验。";
					cg1Num = 0;
					downCG = 4;
				}
			}
			break;
			//cg动画的字幕状态
		case 3:
		{
			g.setColor(0xFAC725);
			int w=15,h=infoY;
			// Splits info into chunks of FONT_ROW_SIZE chars, FONT_HIGHT + 5 apart; the last chunk
			// takes what remains, and when the length is an exact multiple the final pass draws an
			// empty string.
			for (int i = 0; i <= info.length(); i += CCanvas.FONT_ROW_SIZE) {
				if (CCanvas.FONT_ROW_SIZE + i >= info.length()) {
					g.drawString(info.substring(i, info.length()), w, h, 0);
				} else {
					g.drawString(info
							.substring(i, CCanvas.FONT_ROW_SIZE + i), w, h, 0);            
				}
				h += CCanvas.FONT_HIGHT + 5;
			}
			// cg1Num 0 waits for the opening transition, 1 to 49 count per frame as hold time, and
			// 50 runs the closing transition.
			if (cg1Num == 0) {
		
						if (CCanvas.Screenshots(g, 1, 0, 0, CCanvas.SCREEN_W,
								CCanvas.SCREEN_H, CCanvas.SCREEN_MEASURE,
								CCanvas.SCREEN_TIME, CCanvas.INTERVAL)) {
							cg1Num = 1;
						}
					
			} 
			else if(cg1Num == 50)
			{
				if (CCanvas.Screenshots(g, 0, 0, 0, CCanvas.SCREEN_W,
						CCanvas.SCREEN_H, CCanvas.SCREEN_MEASURE,
						CCanvas.SCREEN_TIME, CCanvas.INTERVAL)) {
					CG_Status = downCG;
					CG_NUM = downCG;
					// The scene after the next one is again a caption, unless the chain already
					// points to 0.
					if(downCG!=0) downCG = 3;
					info = "";
					cg1Num = 0;
				}
			}
			else {
				cg1Num++;
			}
			break;
		}
		case 4:
			drawCGBack(g);
			if (cg1Num == 0) {
				if (CCanvas.Screenshots(g, 1, 0, 0, CCanvas.SCREEN_W,
						CCanvas.SCREEN_H, CCanvas.SCREEN_MEASURE,
						CCanvas.SCREEN_TIME, CCanvas.INTERVAL)) {

					cg1Num = 1;
				}
			}
			// Counts draw frames; at 54 the closing transition starts.
			if (drawGTNum == 54) {
				if (CCanvas.Screenshots(g, 0, 0, 0, CCanvas.SCREEN_W,
						CCanvas.SCREEN_H, CCanvas.SCREEN_MEASURE,
						CCanvas.SCREEN_TIME, CCanvas.INTERVAL)) {
					CG_Status = downCG;
					CG_NUM = downCG;

					info = "面对强大的敌人，到底是放弃还是坚持，在这场力量悬殊的生死较量之中，死亡的阴影笼罩在每个人的头上。";
					downCG = 5;
					cg1Num = 0;
					drawGTNum = 0;
				}
			} else {
				drawGTNum++;
			}
			break;
		  //cg打Boss的状态
		case 5:
			// Tiles the backdrop at y 0 behind the copy drawn at cgby, so the top stays covered
			// while that copy slides down.
			for(int i =0;i<240;i+=40)
				g.drawImage(cgBackImg1, i, 0, 0);
			drawCGBack(g);
			if (drawGTNum == 0) {
				if (CCanvas.Screenshots(g, 1, 0, 0, CCanvas.SCREEN_W,
						CCanvas.SCREEN_H, CCanvas.SCREEN_MEASURE,
						CCanvas.SCREEN_TIME, CCanvas.INTERVAL)) {
					drawGTNum = 1;
				}
			}
			 // Hands over to scene 6 at 26, before CGAction's descent stops at 30.
			 if (drawGTNum == 26) {
					CG_Status = 6;
					CG_NUM = 6;
					downCG = 0;
					cg1Num = 0;
					drawGTNum=0;
				}
			break;
		// Final still frame: the backdrop is tiled at 0 and at cgby, then the boss image at its
		// last position, then the scene-6 images.
		case 6:
			if (cgBackImg1 != null){
				for(int j=0;j<240;j+=40){
				g.drawImage(cgBackImg1, j, 0, 0);
				g.drawImage(cgBackImg1, j, cgby, 0);
				}
			}
			if (cgBossImg1 != null) {
				g.drawImage(cgBossImg1, cgBossX1, cgBossY1, 0);
				CCanvas.drawRegion(g, cgBossImg1, 0, 0, 126,
						505, 2, cgBossX1 + 126,
						cgBossY1, 0);
			}
			if (cgBossImg2 != null) {
				if (cg1Num >= 2) {
					g.drawImage(cgBossImg2, cgBossX2, cgBossY2, 0);
					int w=cgBossImg2.getWidth();
					CCanvas.drawRegion(g, cgBossImg2, 0, 0, w, cgBossImg2
							.getHeight(), 2,  cgBossX2 + w, cgBossY2, 0);
				}
			}
			if (cgBossImg3 != null) {
				g.drawImage(cgBossImg3, cgBossX3, cgBossY3, 0);
				int w=cgBossImg3.getWidth();
				CCanvas.drawRegion(g, cgBossImg3, 0, 0, w, cgBossImg3
						.getHeight(), 2, cgBossX3 + w, cgBossY3, 0);
			}
			// Ends the cutscene by zeroing both scenes and the counters, so drawCG draws nothing
			// afterwards.
			if (cg1Num == 18) {
				if (CCanvas.Screenshots(g, 0, 0, 0, CCanvas.SCREEN_W,
						CCanvas.SCREEN_H, CCanvas.SCREEN_MEASURE,
						CCanvas.SCREEN_TIME, CCanvas.INTERVAL)) {
					CG_Status = 0;
					CG_NUM = 0;
					downCG = 0;
					cg1Num = 0;
					drawGTNum = 0;
					cgBossImg3 = null;
				}
			}
			break;
		default:
			break;
		}
		
	}
	/**
	 * Draws in layers: backdrop, boss, sprite, foreground, then pieces; each later draw covers the
	 * earlier ones.
	 */
	public void drawCGBack(Graphics g)
	{
		if (cgBackImg1 != null)
			for(int i =0;i<240;i+=40)
			g.drawImage(cgBackImg1, i, cgby, 0);
		
		if(cgBossImg1!= null)
			{
			// flash the screen white on these frames
			if(drawGTNum == 11 || drawGTNum == 13||
					drawGTNum == 21 || drawGTNum == 25)
			{
				// -1 sets every RGB bit; the fill covers the backdrop but lies under the boss
				// drawn after it.
				g.setColor(-1);
				g.fillRect(0, 0, CCanvas.SCREEN_W, CCanvas.SCREEN_H);
			}
			
			g.drawImage(cgBossImg1, cgBossX1, cgBossY1, 0);
			CCanvas.drawRegion(g, cgBossImg1, 0, 0, 126,
					505, 2, cgBossX1 + 126,
					cgBossY1, 0);
			}
		if (gtSprite != null) {
			CCanvas.canvas.drawAction(g, gtSprite, true, 0, 0);
		}
		if (cgBackImg2 != null) {
			g.drawImage(cgBackImg2, cgbx1, cgby1, 0);
			CCanvas.drawRegion(g, cgBackImg2, 0, 0, 122,
					192, 2, cgbx1 + 122,
					cgby1, 0);
		}
		if (cg1Img != null) {
			for (int i = 0; i < cg1Img.length; i++) {
				g.drawImage(cg1Img[i], cg1X[i], cg1Y[i], 0);
				if (i == 3) {
					CCanvas.drawRegion(g, cg1Img[i], 0, 0, 43,
							89, 2, cg1X[i] + 43,
							cg1Y[i], 0);
				}
			}
		}
	}
	/**
	 * Drops the images still held after scene 5 released the rest, then requests garbage
	 * collection and calls CCanvas.waitAnyTime(10).
	 */
	public void CGDispose()
	{
		cgBackImg1 = null;
		cgBossImg1 = null;
		cgBossImg2 = null;
		cgBossImg3 = null;
		System.gc();
		CCanvas.waitAnyTime(10);
	}

}
