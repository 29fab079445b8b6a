package com.cylazo.hxmg;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Fixed 480x320 landscape canvas. Menu fields below hold selection and scroll state shared between
 * frames.
 */
public class CCanvas extends Canvas implements Runnable  {
    public static short SCREEN_W =480	;//屏幕宽度
    public static short SCREEN_H	=320;	//屏幕高度
    public static  int    ANCHOR       =0;//坐标语法
    //界面状态
    public static byte gameStatus=1;
    
    //字符高度
    public static byte	FONT_WIDTH   =0;
    public static byte	FONT_HIGHT   =0;
    public static boolean b_Move = false;
    public static boolean b_Released = true;
    
    
    
    public static Image[] menuImage = null;//菜单图片
    public static Image  infoImage=null;
    public static Image  selMImage1=null;
    static boolean softleft=false,softright=false;

    public Image[] img_help;
    QYHelp qyhelp;
	
    public byte scriptStatus=0;//脚本状态
    public String say="";//说话内容
    public short num=0;//说话号
    public short fontIndex=0;//字索引
    public Script[] tile_Script = null;
    public int pressedAction=0;
    public OwnTeam	ownTeam=null;//玩家队伍
    public BSprite[] bSpriteDatas=null;//战斗主角
    public Battle   battle=null;//用战斗
    public boolean drawSystemMenu=false;
    public boolean drawSUI=false;
    public boolean drawLUI=false;
    /**
     * Save slot selection is 1-based (1 to 3); the per-slot arrays below are read with selSLUI-1.
     */
    public byte selSLUI=1;
    public String[] saveTime={"","",""};
    public boolean[] isSave=new boolean[3];
    public byte[] saveLevel=new byte[3];
    public Image[] saveImages=new Image[3];
    public  boolean drawArmUI=false;
    public boolean drawSelArmUI=false;
    public boolean drawSelAOk=false,drawSelAErr=false;
    public byte selRoleIndex=0;	
    public byte selArmType=0;	
    public ArrayList uArmLists=null;
    public String[] selAMInfo={"武器","头盔","盔甲","饰品","护腿"};
    public Image menuSelImage=null;
	/**
	 * A value of -1 in selGoodIndex, selArmIndex and similar fields makes the next draw reset the
	 * visible window to the first entries.
	 */
	public byte selGoodIndex;
	public byte goodStart;
	public byte goodEnd;
	public byte selArmIndex;
	public byte armStart;
	public byte armEnd;
	public short drawInfoY;
	public byte  uArmIndex;
	public byte  uArmStart;
	public byte  uArmEnd;
	public  boolean isBackIn;
	public short drawBackH;
	
	
	
	
    int menuBw;  
    int menuBh;  
    int menuBx;
    int menuBy;
    int SCREEN_ZX;
       public Image[] help;
       public  String[] str_help;
       public  int[][] indexXY;
       public  int[] menuSize;
       public boolean isMenu;
       public byte menuMove;
       public Image shopImage;
       byte selShopX;
       String[] aboutUI;
       public int meY;
       public boolean isExPlayer;
       Script script;
       short index;
       boolean b_Command;
       public byte battleScriptID;
       public byte[] armSizes;
      public boolean isEditer;
       
       public int  drawMaiArmUI(Graphics g, int x,int y){	
			   // The whole list is drawn shifted 130 px right; the info panel undoes this while it
			   // draws and restores it, and the end of the method takes it back.
			   g.translate(130,0);
		   // With arms null, the window bounds are left as they were. Otherwise at most 5 rows are
		   // shown, e.g. 8 arms gives armStart 0, armEnd 5.
		   if(selArmIndex==-1){
			 selArmIndex=0;
			  if(Mate.arms==null){
			  }else if(Mate.arms.getSize()!=0){
				  armStart=0;
				 if(Mate.arms.getSize()>5){
					 armEnd=5;
				 }else{
					 armEnd=(byte)Mate.arms.getSize();
				  }
				  drawInfoY=-3;
			   }else{
				  armEnd=0;
				  armStart=0;
				}
		   }
		   // y moves down one FONT_HIGHT per visible row, and the final y is returned so the
		   // caller can draw below the list.
		   for(int i=armStart;i<armEnd;i++){
			       y+=FONT_HIGHT;
			  Arm am=(Arm)Mate.arms.getElement(i);
			  if(i==selArmIndex){
				     g.translate(-10, 0);
				     drawImage(g, shopImage, 0,y+4,ANCHOR);
					  drawRegion(g, shopImage, 0,0,120, 20, Sprite.TRANS_MIRROR,120,y+4,ANCHOR);
					   g.translate(10, 0);
				  int color ;

				  if(isEditer){
					  color=0xffff00;
				  }else{
					  color=0xff00ff;
				  }
				         drawRString(g, am.name, x+5,y+3, color,0x142337);	
					  drawImage(g, menuSelImage, x+75-selShopX, y+6, 0);
					  drawRString(g, " "+armSizes[i]+"/"+Mate.armNums.getElement(i), x+90, y+3,  color,0x142337);	
					  drawRegion(g,menuSelImage,0,0,19,13,Sprite.TRANS_MIRROR,x+115+FONT_WIDTH+selShopX, y+6,0); 
					  drawRString(g, " "+am.jiqi_out, x+170, y+3,  color,0x142337);	  
					  
					  short sky=(short)(SCREEN_H-50);
					  // The panel spans the full screen width, so the list offset is removed while
					  // drawing it.
					  g.translate(-130, 0);
					
					  drawBack(g, 0, sky-10, SCREEN_W, 60);
					  g.setColor(0x3f2e15);
				      g.drawLine(0, sky-10,SCREEN_W, sky-10);
				      g.setColor(0x5a4627);
				      g.drawLine(0, sky-9, SCREEN_W, sky-9);
				    
				    
				     drawInfoImage(g, - 2, sky-10, 0);
				     drawInfoImage(g, SCREEN_W - infoImage.getWidth()+2, sky-10, 1);     
				     drawInfoImage(g, - 2, SCREEN_H-20, 2);
				     drawInfoImage(g, SCREEN_W-26, SCREEN_H-20, 3);
				    
				     g.translate(130, 0);
				     int ih=60;
					// The clip confines the scrolling text to the 60 px panel; it is reset to the
					// full screen afterwards.
					g.setClip(0, sky-10,SCREEN_W, ih);
					     g.translate(30, 0);
					  drawArmInfo(g,am,x,sky,ih);
					     g.translate(-30, 0);
					  g.setClip(0,0,SCREEN_W,SCREEN_H);	  
		  }else{
			    int color =0xfed8a3 ;
				     drawRString(g, am.name, x+5,y+3, color,0x142337);
				     drawRString(g, " "+armSizes[i]+"/"+Mate.armNums.getElement(i), x+90, y+3,  color,0x142337);	
				     drawRString(g, " "+am.jiqi_out, x+170, y+3,  color,0x142337);	
				   
		   }
		   }
		   g.translate(-130, 0);
		    return y;	
	    }
       public   void drawGoodUI(Graphics g,int x,int y){
				   if(selGoodIndex==-1){
					 selGoodIndex=0;
					  if(Mate.goods==null){
					  }else if(Mate.goods.getSize()!=0){
						  goodStart=0;
						 if(Mate.goods.getSize()>5){
							 goodEnd=5;
						 }else{
							 goodEnd=(byte)Mate.goods.getSize();
						  }
						  drawInfoY=-10;
					   }else{
						  goodEnd=0;
						  goodStart=0;
						}
				   }
				   for(int i=goodStart;i<goodEnd;i++){
					  Good gd=(Good)Mate.goods.getElement(i);
					  if(i==selGoodIndex){
					      // Rows sit 26 px apart from y+60, counted from the window start, so row
					      // 0 is always the first visible entry.
					      drawMenuBack(g,menuImage[2],x+6,60+y+(selGoodIndex-goodStart)*(26));
						  String name=gd.name+"X"+Mate.goodNums.getElement(selGoodIndex);
						  drawRString(g, name, SCREEN_ZX,  (selGoodIndex-goodStart)*(26)+(60+y),0xffff00,0x142337, Graphics.HCENTER|Graphics.TOP);
						  short sky=210;
						  sky+=FONT_HIGHT;  
						  drawInfoImage(g,x+3+0, sky-10, 0);
						  drawInfoImage(g,menuBw+x-infoImage.getWidth()-3,sky-10, 1);
						  g.setColor(0x5a4627);
					      g.fillRect(infoImage.getWidth()+x, sky-10, menuBw-infoImage.getWidth()*2, 2);
					      
						  int ih=menuBh+y-sky;
						  g.setClip(x,sky-5,menuBw,ih);
						  g.setColor(0xffff00);
						 		
						// Characters per wrapped line. For example, menuBw 240 and FONT_WIDTH 20
						// give 10. FONT_WIDTH must be above zero before this runs.
						int len = (menuBw-40)/FONT_WIDTH;
						String info=gd.info;
						byte row = 0; //行数
						int strIndex;
						for(int m = 0; m < info.length(); m+=len){
							if(m+len<info.length()){
								strIndex = m+len; 
							}else{
								strIndex = info.length();
							}
							// Larger drawInfoY moves the text up, which gives the scroll effect.
							g.drawString(info.substring(m, strIndex), x+20, sky-drawInfoY-10-4, ANCHOR);
							sky+=FONT_HIGHT;
					      row++;  
					     } 
						g.setClip(0,0,SCREEN_W,SCREEN_H);
						  // Text taller than the clip area scrolls 2 px per frame. Once the whole
						  // text has passed, it restarts at -30, slightly below its resting place.
						  // Text that fits stays at -10.
						  if (FONT_HIGHT * row > ih) {
								if(drawInfoY>=(FONT_HIGHT * row) )
									   drawInfoY = -30;
								else{
							   drawInfoY +=2;
								}
							} else {
								drawInfoY = -10;
							}
				      }else{
							   drawMenuBack(g,menuImage[1],x+6,60+y+(i-goodStart)*26);
						       String name=gd.name+"X"+Mate.goodNums.getElement(i);
						       drawRString(g, name, SCREEN_ZX,y+60+(i-goodStart)*26,0xfed8a3,0x142337, Graphics.HCENTER|Graphics.TOP);
			   		    }
				   }
					// The arrow shows only when the list has more than 5 entries. It is rotated
					// one way until the last entry is selected, then the other way.
					if(Mate.goods.getSize()>5){
						if(selGoodIndex<Mate.goods.getSize()-1){
							drawRegion(g,menuSelImage, 0,0,19, 13, Sprite.TRANS_ROT270, menuBw+menuBx-20, y+160, ANCHOR);	
					     }else{
							drawRegion(g,menuSelImage, 0,0,19, 13,Sprite.TRANS_ROT90, menuBw+menuBx-20, y+160, ANCHOR);	
				  		 }
				 	}
			   }
       public void drawArmUI(Graphics g,int x,int y){	
    	   if(selArmIndex==-1){
    		 selArmIndex=0;
    		  if(Mate.arms==null){
    		  }else if(Mate.arms.getSize()!=0){
    			  armStart=0;
    			 if(Mate.arms.getSize()>5){
    				 armEnd=5;
    			 }else{
    				 armEnd=(byte)Mate.arms.getSize();
    			  }
    			  drawInfoY=-10;
    		   }else{
    			  armEnd=0;
    			  armStart=0;
    			}
    	   }
    	   for(int i=armStart;i<armEnd;i++){
    		  Arm am=(Arm)Mate.arms.getElement(i);
    		  if(i==selArmIndex){
			      drawMenuBack(g,menuImage[2],x+6,60+y+(selArmIndex-armStart)*(26));
				  String name=am.name+"X"+Mate.armNums.getElement(selArmIndex);
				  drawRString(g, name, SCREEN_ZX,  (selArmIndex-armStart)*(26)+(60+y),0xffff00,0x142337, Graphics.HCENTER|Graphics.TOP);
				  short sky=210;
				  sky+=FONT_HIGHT;  
				  drawInfoImage(g,x+3+0, sky-10, 0);
				  drawInfoImage(g,menuBw+x-infoImage.getWidth()-3,sky-10, 1);
				  g.setColor(0x5a4627);
			      g.fillRect(infoImage.getWidth()+x, sky-10, menuBw-infoImage.getWidth()*2, 2);
			      
				  int ih=menuBh+y-sky;
				  g.setClip(x,sky-5,menuBw,ih);
				  g.setColor(0xffff00);
				 		
				int len = (menuBw-40)/FONT_WIDTH;
				String info=am.info;
				byte row = 0; //行数
				int strIndex;
				for(int m = 0; m < info.length(); m+=len){
					if(m+len<info.length()){
						strIndex = m+len; 
					}else{
						strIndex = info.length();
					}
					g.drawString(info.substring(m, strIndex), x+20, sky-drawInfoY-10-4, ANCHOR);
					sky+=FONT_HIGHT;
			      row++;  
			     } 
				g.setClip(0,0,SCREEN_W,SCREEN_H);
				  if (FONT_HIGHT * row > ih) {
						if(drawInfoY>=(FONT_HIGHT * row) )
							   drawInfoY = -30;
						else{
					   drawInfoY +=2;
						}
					} else {
						drawInfoY = -10;
					}
		      }else{
				   drawMenuBack(g,menuImage[1],x+6,60+y+(i-armStart)*26);
			       String name=am.name+"X"+Mate.armNums.getElement(i);
			       drawRString(g, name, SCREEN_ZX,y+60+(i-armStart)*26,0xfed8a3,0x142337, Graphics.HCENTER|Graphics.TOP);
	   		    }
		   }
			if(Mate.arms.getSize()>5){
				if(selArmIndex<Mate.arms.getSize()-1){
					drawRegion(g,menuSelImage, 0,0,19, 13, Sprite.TRANS_ROT270, menuBw+menuBx-20, y+160, ANCHOR);	
			     }else{
					drawRegion(g,menuSelImage, 0,0,19, 13,Sprite.TRANS_ROT90, menuBw+menuBx-20, y+160, ANCHOR);	
		  		 }
		 	}
	   
   }
       
       public void drawSelArmUI(Graphics g){
   		drawBackMenu(g, true);
   		int mx=menuBx;
   		int my=menuBy;
   		int mw=menuBw;
   		String str="替换"+selAMInfo[selArmType];
   		drawRString(g, str, SCREEN_ZX, my+10, 0xffff00,0xcc8f33, Graphics.HCENTER|Graphics.TOP);
   		Mate m=(Mate)ownTeam.mate.getElement(selRoleIndex);
   		Arm arm=m.mateArms[selArmType];
   		if(arm!=null){
   			drawRString(g, arm.name, (mw>>1)+mx-(arm.name.length()*FONT_WIDTH>>1), my+35, 
   			  0xffff00,0x142337);
   		}
   		for(int i=uArmStart;i<uArmEnd;i++){
   			// uArmLists holds Byte indexes into Mate.arms, not Arm objects, so name and count are
   			// both read through num.
   			byte num=((Byte)uArmLists.getElement(i)).byteValue();
   			Arm am=(Arm)Mate.arms.getElement(num);
   			if(i==uArmIndex){
   				
   			    // The replacement list uses a 20 px row pitch, tighter than the 26 px of the other
   			    // lists.
   			    drawMenuBack(g,menuImage[2],mx+6,60+my+(uArmIndex-uArmStart)*(20));
    		    String name=am.name+"X"+Mate.armNums.getElement(num);
    		    drawRString(g, name, SCREEN_ZX,  62+my+(uArmIndex-uArmStart)*(20),0xffff00,0x142337, Graphics.HCENTER|Graphics.TOP);
    		    int sky=210+10;
    		        drawInfoImage(g,mx+3+0, sky-10, 0);
   				    drawInfoImage(g,mw+mx-infoImage.getWidth()-3,sky-10, 1);
   			        g.setColor(0x5a4627);
   		    	    g.fillRect(infoImage.getWidth()+mx, sky-10, mw-infoImage.getWidth()*2, 2);
   		    	    int ih=menuBh+my-sky;
         			g.setClip(mx,210,mw,ih);
    		    	drawArmInfo(g,am,mx,sky,ih);
    		    	g.setClip(0, 0,SCREEN_W,SCREEN_H);	  
   			}else{
   		       drawMenuBack(g,menuImage[1],mx+6,60+my+(i-uArmStart)*20);
		       String name=am.name+"X"+Mate.armNums.getElement(num);
	           drawRString(g, name, SCREEN_ZX,62+my+(i-uArmStart)*20,0xfed8a3,0x142337, Graphics.HCENTER|Graphics.TOP);
   		    }
   		}
   		
   		if(drawSelAOk){
			  String[] info={"替换装备成功！"};
			  // Half the width of the 7-character message plus 10 px padding, so the box is
			  // centred. For example, FONT_WIDTH 16 gives w1 = 66.
			  int w1=(FONT_WIDTH*7>>1)+10;
			  int x1=menuBx+(mw>>1)-w1;
			  drawRectString(g,selMImage1,info, x1, (menuBh>>1)+my-FONT_HIGHT-5, 10, 5, 0x244161,0xffff00, 0);	
    	 } else if(drawSelAErr){
			  String []info={"替换装备失败！"};
			  int w1=(FONT_WIDTH*7>>1)+10;
			  int x1=menuBx+(mw>>1)-w1;
			  drawRectString(g,selMImage1,info, x1, (menuBh>>1)+my-FONT_HIGHT-5, 10, 5, 0x244161,0xffff00, 0);	
		}
   		DrawTouchMap(g,1);
   		DrawTouchMap(g,2);

 }
       public void drawSaveLoadUI(Graphics g){
   		drawBackMenu(g, true);
   		int mx=menuBx;
   		int my=menuBy;
   		int mw=menuBw;
   		
   		
   			if(drawSUI){
   				drawRString(g, "游戏存档", SCREEN_ZX, my+10, 0xffff00,0xcc8f33, Graphics.HCENTER|Graphics.TOP);
   			}else if(drawLUI){
   				drawRString(g, "游戏读档", SCREEN_ZX, my+10, 0xffff00,0xcc8f33, Graphics.HCENTER|Graphics.TOP);
   			}
   			my+=40;
   			
   		int color1,color2;
   		for(int i=1;i<=3;i++){
   			if(i==selSLUI){
   				color1=0xffff00;
   				// setColor ignores the top byte, so this is white.
   				color2=0xffffffff;
   			}else{
   				color1=0xfed8a3;
   				
   		     	color2 =0x000000;
   			}
   			
   			g.setColor(color2);
   			g.drawRect(mx+10, my, mw-20, 52);
   			// In status 9, touching an occupied slot clears all script, battle and team state and
   			// switches to status 5. It returns at once, so the remaining slots are not drawn this
   			// frame. In other statuses, a touch selects the slot and passes key code -5 to
   			// MykeyPressed.
   			if(PressedPoi(mx+10, my, mw-20, 52)){
   				if(gameStatus==9){
   					selSLUI=(byte)i;
   					if(isSave[selSLUI-1]){
   						scriptStatus=0;
   						bSpriteDatas=null;
   						tile_Script=null;
   						battleScriptID=-1;
   						ownTeam.mate=null;
   						isBackIn=false;
   						drawBackH=0;
   						battle=null;
   						script=null;
   						index=0;
   						b_Command=false;
   						scriptStatus=0;
   						fontIndex=0;
   						say=null;
   						isExPlayer=true;
   						b_Move=false;
   						b_Released=true;
   						pressedAction=0;
   						drawLUI=false;
   						isMenu=false;
   						menuMove=0;
   						drawSystemMenu=false;
   						gameStatus=5;
   					}
   					return;
   				}else {
   					selSLUI=(byte)i;
   					MykeyPressed(-5);
   				}
   			}
   			if(saveImages[i-1]!=null){
   				g.drawImage(saveImages[i-1], mx+12, my+2, 0);
   				drawRString(g, "级别："+saveLevel[i-1],mx+72,my+7, color1,0x142337);
   			}else{
   				drawRString(g, "级别："+"--",mx+72,my+7, color1,0x142337);
   				// An empty slot gets a filled 48x48 placeholder in the frame colour.
   				g.fillRect(mx+12, my+2, 48, 48);
   			}
   			g.setColor(color2);
   			g.drawRect(mx+12, my+2, 48, 48);
   			drawRString(g, saveTime[i-1],mx+72,FONT_HIGHT+my+7, color1,0x142337);
   			// Each slot box is 52 px high with a 58 px pitch, leaving a 6 px gap.
   			my+=58;
   		}
   		drawExitImage(true);

   	}
       public void drawAboutUI(Graphics g){
   		g.setClip(0,0,SCREEN_W,SCREEN_H);
   		drawBackMenu(g, true);
   		int mx=menuBx;
   		int my=menuBy;
   		int mw=menuBw;
		drawRString(g, "游戏关于", SCREEN_ZX, my+10, 0xffff00,0xcc8f33, Graphics.HCENTER|Graphics.TOP);
		g.setColor(0xffffffff);
		drawExitImage(true);
		// meY is the scroll offset and stays at or below 0. The loop only counts the rows that set
		// the scroll limit.
		int y1=my+40+meY;
		g.setClip(mx,my+40,mw, menuBh-60);
		byte row = 0; //行数
		for (int i = 0; i < aboutUI.length; i++) {
			String s = aboutUI[i];
			y1 += FONT_HIGHT;
			row++;
		}
		// Key code 1 scrolls toward the top while meY is below 0.
		if(meY<0){
			drawRegion(g,menuSelImage, 0, 0, 19, 13,Sprite.TRANS_ROT270,mx+158, my+50, ANCHOR);
			 if(isKeyPrCode(1)){
	      	   meY+=10;
	      }
		}
		// Key code 6 scrolls down until the text bottom reaches the visible bottom. For example,
		// 20 rows of 16 px with menuBh 240 gives a lower limit of -(320-180) = -140.
		if(meY>-(FONT_HIGHT*row-(menuBh-60))){
			drawRegion(g,menuSelImage, 0, 0, 19, 13,Sprite.TRANS_ROT90, mx+158, my+180, ANCHOR);
			if( isKeyPrCode(6)){
					 meY-=10;
			}
		}
	}
       public void drawHelpUI(Graphics g){
   	
    	g.setClip(0,0,SCREEN_W,SCREEN_H);
   		String[] strMenu={"操作方法","游戏菜单","属性界面","战斗界面","剧情介绍","操作说明","注意事项","游戏关于"};
   		
	   		try {
	   			// Images load lazily; only missing entries are created, so later frames reuse
	   			// them.
	   			for(int i=0;i<help.length;i++){
	   				if(help[i]==null){
	   					help[i] = Image.createImage("/help"+i+".png");
	   				}
	   			}
	       		if(img_help==null){
	       			// 26 images are created: 5 of help0, 6 of help1, 3 of help2 and 12 of help3.
	       			// Index order must match what QYHelp expects.
	       			img_help=new Image[26];         
					img_help[0] = Image.createImage("/help0_0.png");
			    	img_help[1] = Image.createImage("/help0_1.png");
			    	img_help[2] = Image.createImage("/help0_2.png");
			    	img_help[3] = Image.createImage("/help0_3.png");
			    	img_help[4] = Image.createImage("/help0_4.png");
			    	img_help[5] = Image.createImage("/help1_0.png");
			    	img_help[6] = Image.createImage("/help1_1.png");
			    	img_help[7] = Image.createImage("/help1_2.png");
			    	img_help[8] = Image.createImage("/help1_3.png");
			    	img_help[9] = Image.createImage("/help1_4.png");
			    	img_help[10] = Image.createImage("/help1_5.png");
			    	img_help[11] = Image.createImage("/help2_0.png");
			    	img_help[12] = Image.createImage("/help2_1.png");
			    	img_help[13] = Image.createImage("/help2_2.png");
			    	for(int i=0;i<12;i++){
			    		img_help[14+i] = Image.createImage("/help3_"+i+".png");
			    	}
	       	
	       		}   
	       		// QYHelp is built once, so the menu strings and images passed on the first call
	       		// stay in use.
	       		if(qyhelp==null){
	       			qyhelp=new QYHelp(true,SCREEN_W,SCREEN_H,strMenu,help,str_help,img_help,indexXY,menuSize,25);
	   			}
			   	qyhelp.drawHelp(g);
			   	// Touching the top-left 40x40 area passes key code -7.
			   	if(PressedPoi(0,0,40,40)){
					MykeyPressed(-7);
				}
			  
		   		} catch (Exception e) {
			    }
	    	g.setClip(0, 0,SCREEN_W,SCREEN_H);	
	}  
    /**
     * This only records the flag; the soft key image itself is drawn elsewhere from softleft.
     */
    public static void drawOkImage(boolean ifleft){
		softleft=ifleft;
	   }
    public static void drawExitImage(boolean ifright){
		softright=ifright;
	   }
   
        
}
