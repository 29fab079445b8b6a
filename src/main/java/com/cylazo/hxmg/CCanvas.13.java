package com.cylazo.hxmg;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CCanvas extends Canvas implements Runnable
{

	public static short SCREEN_W= 480,
			            SCREEN_H = 320;
	public static int   ANCHOR = 0;
	public static byte 	FONT_ROW_SIZE 		=36,
	                   	FONT_WIDTH 			= 0,
				       	FONT_HIGHT			= 0;
	public static Image infoImage = null,
		               mBackImage = null;
	static Random random = new Random(System.currentTimeMillis());
	public String sayName = "";
	
	public short num 		= 0,
	             fontSize 	= 0,
	             fontIndex 	= 0;
		
	 public Animation sayHeadAni = null;

     public int[] fontColor ={//色码
    		         0xffffff,
	                 0xE97002,
	                 0xF6BA00,
	                 0xF90007
		         };
     public short[][] scentenceInfos =null;//对话当中的数据
     public ArrayList recevMissions  = new ArrayList();
     public Mission endMission = null;
     public Good[] goodDatas 	=null;
     public Arm[] armDatas 		=null;
     public OwnTeam ownTeam = null;
     public Skill[] skillDatas = null;
     public Image menuSelImage = null;
     int menuBw,menuBh,menuBx,menuBy;
    /**
     * 是否处于动画情况下
     */
	public boolean isFlash = false;
    /**
     * 动画的类型
     */
    byte flashType = 0;
    /**
     * 菜单的y
     */
    public int meY = 0;
    /**
     * 冲击的次数
     */
    public byte flashNum =0;
    /**
     * 任务信息提示
     */
    public byte addObjID;
    /**
     * 是否提示有信息
     */
    public boolean isMissionInfo =false;
	
	/**
	 * 对话头像动画的帧索引
	 */
	byte sayHIndex = 0;
	
	/**
	 * 对话动画延迟时间
	 */
	byte sayHDelay = 0,
	     sayHDealyID = 0;

    Script script = null;
    /**
     *  脚本命令索引
     */
    short index = 0;
    /**
     * 是否处于执行命令的状态
     */
    boolean b_Command = false;
	
	
	  public void drawFlash(Graphics g)
		{
			// The flash is over: move the script to its next command and leave the command state.
			if (flashNum <= 0)
			{
				index++;
				b_Command = false;
				flashNum = 0;
				isFlash = false;
				g.translate(0, 0);
				
			}
			else
			{
					// Values 0 and 1 fill the screen black or white; any other value leaves the
					// frame as it is.
					byte colorType = (byte) random(2, 0, 3);
					if (colorType == 0)
					{
						g.setColor(0x000000);
						g.fillRect(0, 0, SCREEN_W, SCREEN_H);
					}
					else if (colorType == 1)
					{
						g.setColor(0xffffff);
						g.fillRect(0, 0, SCREEN_W, SCREEN_H);
					}
					
					//闪动
					if(flashNum == 127){
						index++;
						b_Command = false;
						flashNum = 0;
					}
					else{
						flashNum--;
					}
			}
		}
	  
	  public void drawMissionAlter(Graphics g,byte type,String name)
		{
				int y = (SCREEN_H >> 1) + 20;
				g.setClip(20, y-50, SCREEN_W-40, 50);
				// The background image is tiled downward inside the clip; the clip is reset before
				// the border is drawn.
				for (int i = y-50; i < y; i +=mBackImage.getHeight()) {
					g.drawImage(mBackImage, 20, i, 0);
				}
				g.setClip(0, 0, SCREEN_W, SCREEN_H);
				g.setColor(0XFFFF00);
				g.drawRect(20, y - 50, SCREEN_W-40, 50);
				// Types other than 1 to 3 draw only the empty panel.
				if(type==1){
					drawRString(g,"接收任务："+name,SCREEN_W>>1,y - 35,0XFFFF00,0XCC8F33,17);
				}
				else if(type==2){
					drawRString(g,"完成任务："+name,SCREEN_W>>1,y - 35,0XFFFF00,0XCC8F33,17);
				}
				else if(type==3){
					drawRString(g,name+" 任务尚未完成",SCREEN_W>>1,y - 35,0XFFFF00,0XCC8F33,17);
				}
				// A touch anywhere on the screen is handled as key -5.
				if(PressedPoi(0, 0, SCREEN_W, SCREEN_H)){
					MykeyPressed(-5);
				}
		}

	  public void drawGetMission(Graphics g){
		  drawBackMenu(g,true);
		  int mx = menuBx,
          my = menuBy,
          mw=menuBw;
      drawRString(g, "接受任务", mx+(mw>>1) -FONT_WIDTH*2, my+10, 0XFFFF00, 0XCC8F33);
      // count is the number of characters per line. FONT_WIDTH must be set above 0 and be no wider
      // than mw - 40, or the division fails or the loop never moves on.
      int lindex = 0,count = (mw-40)/FONT_WIDTH ;
      g.setClip(mx, my+40, mw, menuBh-60);
      g.setColor(0x66FF00);
      // meY is the scroll offset. It is 0 or below, and it moves in steps of 10.
      int y = my+40+meY;
      g.drawString("任务名称：",mx+10, y, ANCHOR);
      y+=FONT_HIGHT;
      lindex++;
      g.setColor(0XFFFF00);
      g.drawString(endMission.missionName,mx+15, y, ANCHOR);
      y+=FONT_HIGHT;
      lindex++;
      g.setColor(0x66FF00);
      g.drawString("任务说明信息：",mx+10, y, ANCHOR);
      y+=FONT_HIGHT;
      lindex++;
      g.setColor(0XFFFF00);
      for (int i = 0; i < endMission.missionInfo.length(); i+=count) {
          int end=0;
          if (endMission.missionInfo.length() < i+count) {
             end = endMission.missionInfo.length();
          }else{
              end = i+count;
          }
          g.drawString(endMission.missionInfo.substring(i, end),mx+20,y,ANCHOR);
          y+=FONT_HIGHT;
          lindex++;
      }
      if(meY<0){
          drawRegion(g, menuSelImage, 0, 0, 19, 13, 5, mx+158, my+50, ANCHOR);
          if(isKeyPrCode(Canvas.UP)){
              meY+=10;
          }
      }
      // Scrolling down is allowed while the text is taller than the view. With 10 lines of 20
      // pixels and a view of 140, meY stops at -60.
      if(meY>-(FONT_HIGHT*lindex-(menuBh-60))){
          drawRegion(g, menuSelImage, 0, 0, 19, 13, 6, mx+158, my+160, ANCHOR);
          if(isKeyPrCode(Canvas.DOWN)){
              meY-=10;
          }
      }
	  g.setClip(0, 0, SCREEN_W, SCREEN_H);
	  drawOkImage(true);
	  }
	  
	  public void drawAddObject(Graphics g){
		    // The command row holds the type in [1], the id in [2] and the amount in [4].
		    short type = script.command[index][1],id = script.command[index][2];
		    String mAddInfo;
            // Types up to 4 are gains and 13 to 15 are losses. Every other type starts with the
            // name of the mate at id, so id must be a valid mates index for those types.
            if (type <= 4)
    			mAddInfo = "获得";
    		else if (type == 13 || type == 14 || type == 15)
    			mAddInfo = "失去";
    		else
    			mAddInfo = ownTeam.mates[id].name;

    		switch (type) {
    		case 1:
    			mAddInfo += "药品：";
    			Good gd = goodDatas[id];
    			mAddInfo += gd.name + "X" + script.command[index][4];
    			break;
    		case 0:
    			mAddInfo += "任务品：";
    			Good gd1 = goodDatas[id];
    			mAddInfo += gd1.name + "X" + script.command[index][4];
    			break;
    		case 2:
    			mAddInfo += "装备：";
    			Arm am = armDatas[id];
    			mAddInfo += am.name + "X" + script.command[index][4];
    			break;
    		case 3:
    			mAddInfo += "金钱：";
    			// Money and experience are shown as the amount times 100. Stat boosts are shown as
    			// the amount times 10, so an amount of 3 shows 30.
    			int jqian =100 * script.command[index][4];
    			mAddInfo += jqian;
    			break;
    		case 4:
    			mAddInfo += "经验：";
    			int jy = 100 * script.command[index][4];
    			mAddInfo += jy;
    			break;
    		case 6:
    			mAddInfo += "生命提升：" + 10 * script.command[index][4];
    			break;
    		case 7:
    			mAddInfo += "魔法提升: " + 10* script.command[index][4];
    			break;
    		case 8:
    			mAddInfo += "攻击提升：" + 10 * script.command[index][4];
    			break;
    		case 9:
    			mAddInfo += "防御提升：" + 10 * script.command[index][4];
    			break;
    		case 10:
    			mAddInfo += "躲避提升：" + 10 * script.command[index][4];
    			break;
    		case 11:
    			mAddInfo += "暴击提升：" + 10 * script.command[index][4];
    			break;
    		case 12:
    			mAddInfo += "习得技能：" + skillDatas[script.command[index][4]].name;
    			break;
    		case 13:
    			mAddInfo += script.command[index][4] * 100 + "金钱";
    			break;
    		case 14:
    			mAddInfo += "装备：" + armDatas[script.command[index][2]].name + "X"
    					+ script.command[index][4] + "";
    			break;
    		case 15:
    			mAddInfo += "物品：" + goodDatas[script.command[index][2]].name + "X"
    					+ script.command[index][4] + "";
    			break;
    		}
            
        int y = (SCREEN_H>>1)+30;
        g.setClip(0, y-50, SCREEN_W, 50);
        for (int i = y-50; i < y; i +=mBackImage.getHeight()) {
                   g.drawImage(mBackImage, 0, i, 0);
        }
        g.setClip(0, 0, SCREEN_W, SCREEN_H);
        drawInfoImage(g, 0, y-50, 0);
        drawInfoImage(g, 0, y-22, 2);
        drawInfoImage(g, SCREEN_W-27, y-50, 1);
        drawInfoImage(g, SCREEN_W-27, y-22, 3);

        int ih = infoImage.getHeight();
        g.setColor(0x5A4627);
        g.fillRect(infoImage.getWidth()-5, y-50, SCREEN_W-45, 2);
        g.fillRect(infoImage.getWidth()-5, y-2, SCREEN_W-45, 2);
        g.fillRect(0, y-50+ih, 2, 6);
        g.fillRect(SCREEN_W-1, y-50+ih, 2, 6);
        g.setColor(0xffff00);
        y-=42;
        fontSize = (short)mAddInfo.length();
        // Text is drawn in rows of FONT_ROW_SIZE characters, and only the first num characters are
        // drawn. The last, partial row is centred: with 10 characters, FONT_WIDTH 12 and width
        // 480, it starts at 240 - 60 = 180.
        for(int i = 0; i <num;i+=FONT_ROW_SIZE){
            if(num<FONT_ROW_SIZE+i){
            	int nm = num-i;
            	int mpx = 15;
            	if(nm!=0){
            		mpx = (SCREEN_W>>1) - ((FONT_WIDTH*nm)>>1);
            	}
            g.drawString(mAddInfo.substring(i, num), mpx, y,ANCHOR);
            }else{
            g.drawString(mAddInfo.substring(i, FONT_ROW_SIZE+i), 15, y,ANCHOR) ;                  
            }
            	y+=FONT_HIGHT;
        }
        // The first call draws nothing while num is 0; from the next call on, the whole text is
        // shown.
        if(num<mAddInfo.length()){
            num = (short)mAddInfo.length();
        }
        g.setClip(0, 0, SCREEN_W, SCREEN_H);
        // For type 0 the mission panel is moved up 50 pixels. The translate after it must stay
        // paired with this one.
        if(type==0){
        	g.translate(0, -50);
        }
        if(isMissionInfo){
        	Mission miss = (Mission)recevMissions.getElement(addObjID);
        	y = (SCREEN_H >> 1) + 20;
			g.setClip(20, y-50, SCREEN_W-40, 50);
			for (int i = y-50; i < y; i +=mBackImage.getHeight()) {
				g.drawImage(mBackImage, 20, i, 0);
			}
			g.setClip(0, 0, SCREEN_W, SCREEN_H);
			g.setColor(0XFFFF00);
			g.drawRect(20, y - 50, SCREEN_W-40, 50);
			String mResultInfo = "";
			// Progress is capped at the goal, so the count never shows more than value[0].
			if(miss.missionValue>=miss.value[0])
			{
				miss.missionValue = miss.value[0];
				mResultInfo ="已完成"+goodDatas[id].name+"收集";
			}
			else{
				mResultInfo = miss.missionName+"："+miss.missionValue+"/"+miss.value[0];
			}
			drawRString(g,mResultInfo,SCREEN_W>>1,y - 35,0XFFFF00,0XCC8F33,17);
        }
        if(type==0){
        	g.translate(0, 50);
        }
        if(PressedPoi(0, 0, SCREEN_W, SCREEN_H)){
			MykeyPressed(-5);
		}
	}
	  /**
	     * 画对话框
	     *
	     * @param g
	     */
	    public void drawSay(Graphics g, String info, short no,short c, short actionIndex, short num) {
	        // The box holds two text rows plus 20 pixels of padding; with FONT_HIGHT 16 it is 52
	        // pixels high.
	        int sh = FONT_HIGHT * 2 + 20;
	        g.setClip(0, SCREEN_H-sh, SCREEN_W, sh);
	        for (int i = SCREEN_H-sh; i <SCREEN_H; i +=mBackImage.getHeight()) {
	                 g.drawImage(mBackImage, 0, i, 0);
	        }
	        g.setClip(0,0,SCREEN_W,SCREEN_H);
	        // Below 6 a name tag and a head are drawn: c 0 and 2 on the left, 1 and 3 on the
	        // right. Only c 3 draws the head mirrored. Other values of no draw just the name tag
	        // on the left.
	        if(no<6){
	        	 //自己
	            if(c==0){
	                int sw = sayName.length()*FONT_WIDTH+10;
	                // The tag is placed from the first colBox entry of the head animation, so that
	                // the tag lines up with the head.
	                int sx = -(sayHeadAni.colBox[0][0]-sayHeadAni.colBox[0][2]);
	                int sy = SCREEN_H-sh-FONT_HIGHT-10;
	                drawRegion(g, mBackImage, 0, 0, sw, FONT_HIGHT+10, 0, sx, sy, ANCHOR);
	                g.setColor(0x5A4627);
	                g.drawRoundRect(sx, sy, sw, FONT_HIGHT+10, 5, 5);
	                drawRString(g,sayName,sx+5,sy+5,0XFFFF00,0XCC8F33);
	                sx = -sayHeadAni.colBox[0][0];
	                sy = SCREEN_H-sayHeadAni.colBox[0][3]-sh;
	                drawSayHead(g,actionIndex,sx,sy,false);
	            }
	            //对方
	            else if(c==1){
	                int sw = sayName.length()*FONT_WIDTH+10;
	                int sx = SCREEN_W-( -(sayHeadAni.colBox[0][0]-sayHeadAni.colBox[0][2]))-sw;
	                int sy = SCREEN_H-sh-FONT_HIGHT-10;
	                drawRegion(g, mBackImage, 0, 0, sw, FONT_HIGHT+10, 0, sx, sy, ANCHOR);
	                g.setColor(0x5A4627);
	                g.drawRoundRect(sx, sy, sw, FONT_HIGHT+10, 5, 5);
	                drawRString(g,sayName,sx+5,sy+5,0XFFFF00,0XCC8F33);
	                sx = SCREEN_W+sayHeadAni.colBox[0][0];
	                sy = SCREEN_H-sayHeadAni.colBox[0][3]-sh;
	                drawSayHead(g,actionIndex,sx,sy,false);
	            }
	            //自己
	            else if(c==2){
	                int sw = sayName.length()*FONT_WIDTH+10;
	                int sx = -(sayHeadAni.colBox[0][0]-sayHeadAni.colBox[0][2]);
	                int sy = SCREEN_H-sh-FONT_HIGHT-10;
	                drawRegion(g, mBackImage, 0, 0, sw, FONT_HIGHT+10, 0, sx, sy, ANCHOR);
	                g.setColor(0x5A4627);
	                g.drawRoundRect(sx, sy, sw, FONT_HIGHT+10, 5, 5);
	                drawRString(g,sayName,sx+5,sy+5,0XFFFF00,0XCC8F33);
	                sx = -sayHeadAni.colBox[0][0];
	                sy = SCREEN_H-sayHeadAni.colBox[0][3]-sh;
	                drawSayHead(g,actionIndex,sx,sy,false);
	            }
	            //对方
	            else if(c==3){
	                int sw = sayName.length()*FONT_WIDTH+10;
	                int sx = SCREEN_W-( -(sayHeadAni.colBox[0][0]-sayHeadAni.colBox[0][2]))-sw;
	                int sy = SCREEN_H-sh-FONT_HIGHT-10;
	                drawRegion(g, mBackImage, 0, 0, sw, FONT_HIGHT+10, 0, sx, sy, ANCHOR);
	                g.setColor(0x5A4627);
	                g.drawRoundRect(sx, sy, sw, FONT_HIGHT+10, 5, 5);
	                drawRString(g,sayName,sx+5,sy+5,0XFFFF00,0XCC8F33);
	                sx = SCREEN_W+sayHeadAni.colBox[0][0];
	                sy = SCREEN_H-sayHeadAni.colBox[0][3]-sh;
	                drawSayHead(g,actionIndex,sx,sy,true);
	            }
	        }
	        else{
	        	 int sw = sayName.length()*FONT_WIDTH+10;
	        	 int sx = 0;
	        	 int sy = SCREEN_H-sh-FONT_HIGHT-10;
	        	 g.setColor(0);
	        	 drawRegion(g, mBackImage, 0, 0,sw , FONT_HIGHT+10, 0, sx, sy, ANCHOR);
	        	 g.setColor(0x5A4627);
	        	 g.drawRoundRect(sx, sy, sw, FONT_HIGHT+10, 5, 5);
	        	 drawRString(g,sayName,5,sy+5,0XFFFF00,0XCC8F33);     	 
	        }
	        g.setColor(0x5A4627);
	        g.fillRect(0, SCREEN_H-sh, SCREEN_W, 2);
	        g.fillRect(0, SCREEN_H-2, SCREEN_W, 2);
	        g.fillRect(0, SCREEN_H-sh, 2, sh);
	        g.fillRect(SCREEN_W-2, SCREEN_H-sh, 2, sh);
	        drawInfoImage(g, 0, SCREEN_H-sh, 0);
	        drawInfoImage(g, 0, SCREEN_H-22, 2);
	        drawInfoImage(g, SCREEN_W-27, SCREEN_H-sh, 1);
	        drawInfoImage(g, SCREEN_W-27, SCREEN_H-22, 3);


	        int id = script.command[index][2];

	        int x = 18, y = SCREEN_H-sh+10;
	        boolean isHuhan= false;
	        // Only two rows fit in the box: s1 and s2 are where the second and third rows begin.
	        // With fontIndex 0 and FONT_ROW_SIZE 36, s1 is 36 and s2 is 72.
	        int s1 = fontIndex+FONT_ROW_SIZE;
	        int s2 = s1+FONT_ROW_SIZE;
	        // Each sentence is stored as triples of start, end and colour index; the colour index
	        // picks from fontColor, so it must be 0 to 3.
	        short size = (short)scentenceInfos[id].length;
	        for(int i = 0; i < size;i+=3){
	            int start = scentenceInfos[id][i];
	            int end = scentenceInfos[id][i+1];
	            if(start<fontIndex)start=fontIndex;
	            if(end<fontIndex) continue;
	            // Here num is the parameter, which hides the field num. The segment that reaches
	            // num is the last one drawn, so text is shown only up to num.
	            if(end>=num){
	                    g.setColor(fontColor[scentenceInfos[id][i+2]]);
	                    if(start<s1&&end>=s1&&s1>=num){
	                        g.drawString(info.substring(start, num), x, y, ANCHOR);
	                    }
	                    else if(start>=s1)
	                    	if(end>=s2&&s2>=num){
	                    		g.drawString(info.substring(start, num), x, y, ANCHOR);
	                    	}
	                    	else{
	                    		g.drawString(info.substring(start, num), x, y, ANCHOR);
	                           x+=(end-start)*FONT_WIDTH;
	                        }
	                    else{
	                    	if(end<s1){
	                           g.drawString(info.substring(start, num), x, y, ANCHOR);
	                           x+=(end-start)*FONT_WIDTH;
	                        }
	                    }
	                    if(start<s1&&end>=s1&&end>=num&&s1<=num){
	                    	      g.drawString(info.substring(start,s1), x, y, ANCHOR);
	                    	      x = 18;
	                    	      y+=FONT_HIGHT;
	                              g.drawString(info.substring(s1, num), x, y, ANCHOR);
	                              x+=(end-start)*FONT_WIDTH;
	                    }
	                break;
	            }
	            else if(num>=end){
	                g.setColor(fontColor[scentenceInfos[id][i+2]]);
	                if(start<s1&&end>=s1){
	                    g.drawString(info.substring(start, s1), x, y, ANCHOR);
	                    // Only the first segment that crosses s1 moves to the second row; later
	                    // crossings just move x along.
	                    if(!isHuhan){
	                    x = 18;
	                    y+=FONT_HIGHT;
	                    isHuhan = true;}
	                    else{
	                        x+=(s1-start)*FONT_WIDTH;
	                    }
	                }
	                else if(start>=s1)
	                	if(end>=s2){
	                		g.drawString(info.substring(start, s2), x, y, ANCHOR);
	                	}
	                	else{
	                		g.drawString(info.substring(start, end), x, y, ANCHOR);
	                       x+=(end-start)*FONT_WIDTH;
	                    }

	                if(end<s1){
	                       g.drawString(info.substring(start, end), x, y, ANCHOR);
	                       x+=(end-start)*FONT_WIDTH;
	                    }

	                
	                if(start<s1&&end>=s1){
                        g.drawString(info.substring(s1, end), x, y, ANCHOR);
                        x+=(end-s1)*FONT_WIDTH;
                }

	            }
	        }
	    }

	    public void drawSayHead(Graphics g,short actionIndex,int x,int y,boolean tran){
	        // actions[actionIndex] holds delay and frame pairs, so the frame count is half its
	        // length. actionIndex must be a valid index, because its length is read before the
	        // range check.
	        short fIndex = (short)(sayHeadAni.actions[actionIndex].length>>1);
	        g.setClip(0, 0, SCREEN_W, SCREEN_H);
	        if(actionIndex<sayHeadAni.actions.length){
	            // sayHIndex is shared by every head, so it wraps to 0 when a shorter action is
	            // shown.
	            if(sayHIndex>=fIndex) sayHIndex = 0;
	            if(sayHIndex<fIndex){
	            sayHDelay = (byte)sayHeadAni.actions[actionIndex][sayHIndex<<1];
	            drawFrame(g,sayHeadAni,(short)sayHeadAni.actions[actionIndex][(sayHIndex<<1)+1],x, y, tran, ANCHOR);
	            // A frame stays on screen until the counter reaches its delay. The counter
	            // restarts at 1, so a delay of 3 holds the frame for 3 calls.
	            if (sayHDealyID < sayHDelay )
	            {
	                sayHDealyID++;
	            }else
	            {
	                sayHDealyID = 1;
	                sayHIndex++;
	            }
	            }
	        }
	    }
}
