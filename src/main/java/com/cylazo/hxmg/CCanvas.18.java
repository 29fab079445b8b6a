package com.cylazo.hxmg;

import java.util.Random;

import javax.microedition.lcdui.Canvas;

public class CCanvas extends Canvas implements Runnable {

    public static short     INTERVAL = 25;

    public static byte gameStatus = 1;

    public static byte FONT_ROW = 2;
    public static byte FONT_ROW_SIZE = 36;
    public static boolean b_Move = false;
    
    /**
     * 虚拟键盘
     */
    public static int gameKeyPrCode = 0;  //模拟键盘
    public static int keyPrCode = 0;
    public static int gameKeyReCode = 0;  //模拟键盘
    public static int keyReCode = 0;
    public static boolean b_Released = true;
    
    //人物
    public static Sprite player=null;
    
    
    //法喜
    public static boolean isFaiX=false;
    
    //当前NPC绘制的类型
    public static byte drawFaiXType=0; 
    //当前怪物和NPC对白执行的类型
    public static byte faiXiType=0;
    
    
    //按键播放移动
    static boolean softleft = false;
    static boolean softright = false;
    
    
    //过场动画
    public static short maxTime = 0;
    public static short alpha = 0;
    

    MyButton ButtonAsk;

    public int temp;

    public byte scriptStatus = 0; //剧本的状态

    public String say = "";

    public short num = 0;
    public short fontSize = 0;
    public short fontIndex = 0;
    public Animation sayHeadAni = null;
    /**
     * Script variables, 255 slots; var[127] takes yes/no results.
     */
    public byte[] var = new byte[255]; //剧本脚本自编变量
    
    public ArrayList sprites = null;
    public Script[] sprite_Script = null;

    public Mission endMission = null;
    
    public int pressedAction = 0;
    public Astar astar = null;
    public Good[] goodDatas = null;
    public Arm[] armDatas = null;
    public OwnTeam ownTeam = null;
    public Battle battle = null;
    
    public boolean drawSystemMenu = false;
	public boolean drawLUI = false;
	public byte selSLUI = 1;
	/**
	 * One label per save slot; selSLUI indexes it from 1.
	 */
	public String[] saveTime = { "", "", "" };
	public boolean drawHelp = false;
	public boolean drawAbout = false;
	public boolean drawSetInfo = false;
    
    public Sprite battleSprite = null;
    
    public boolean isRunSPS = false;
    
    //标题面板的List
    public byte[] titleMenu;
    public byte selTMIndex;
    public boolean isDrawMI;
    public byte isDrawAlterType;
    
    //显示剩余金额
    public int haveMenoy;
    public int yaoMenoy;
    public int souMenoy;
    
    //CG动画
    public boolean isCG;
    public CG cg;
    public byte titleStatus;
    
    //随机音乐
    public int[] randMusic;
    boolean drawIsOk;

    //是否绘制操作按钮
    public boolean isMenu;
    
    //是否执行剧本动作
    public boolean isSbAction;

    //剧本执行的选项列表
    public ArrayList seAl;

    //选中项
    public byte selAlIndex;
    
    //选中的项
    public boolean isChoiceYes;

    public boolean isExPlayer;

    short px;
    short py;

    Script script;

    /**
     * 临时命令
     */
    short index;

    Sprite ssc;

    boolean b_Command;
    
    //执行同步动画
    public Sprite exSprite;

    public byte[] shopIndexs;
    public byte[] shopSizes;
    public byte[] goodSizes;
    public byte[] armSizes;
   

    /**
     * 判定是否有NPC位置在当前指定格子上
     */
    public Sprite isTileNPC(Sprite spr,int row,int col,boolean b) {
    	// The loop returns null as soon as any type 7 or 8 sprite stands on the tile, before spr's
    	// own type is checked. An empty list also gives null.
    	if(isFaiX&&spr==player){
    		return null;
    	}
        Sprite sprite = null;
        for (int i = 0; i < sprites.getSize(); i++) {
            sprite = (Sprite) sprites.getElement(i);
            //判定是否有脚本的NPC
            if(sprite.SPRITE_TYPE==7||sprite.SPRITE_TYPE==8){
            	if(sprite.ROW == row&&sprite.COL == col){
            		return null;
            	}
            }if(b){
            	
         	   // With b set, spr of type 6 or 7 is never blocked. Without b only type 6 is exempt,
         	   // and the player standing on the tile counts as free.
         	   if(spr.SPRITE_TYPE==6){
         		  return null;
         	   }
         	   if(spr.SPRITE_TYPE==7){
         		  return null;
         	   }
         	   // spr itself, gsPlayer sprites and hidden sprites never block.
         	   if(sprite != spr&&!sprite.gsPlayer&&sprite.isVisible){
  	               if (sprite.ROW == row
                       && sprite.COL == col) {
  	            	   return sprite;
  	               }
         	   }
   
            }else{
            	
         	   //判定出脚本外NPC
         	   if(spr.SPRITE_TYPE==6){
         		  return null;
         	   }
         	   if(sprite == player&&sprite.ROW == row
                       && sprite.COL == col){
         		  return null;
         	   }
         	   if(sprite != spr&&!sprite.gsPlayer&&sprite.isVisible){
  	               if (sprite.ROW == row
                       && sprite.COL == col) {
  	            	   return sprite;
  	               }
         	   }
            }
        }
        return null;
    }


    public void NPCMove(boolean bIntersects) {
        Sprite sprite = null;
        for (int i = 0; i < sprites.getSize(); i++) {
            sprite = (Sprite) sprites.getElement(i);
            //效果NPC
            if (sprite.SPRITE_TYPE ==4) {
            	// A type 4 sprite stays hidden while visNum is positive, losing INTERVAL (25) per
            	// call, so 60 keeps it hidden for three calls. When it turns visible, any negative
            	// remainder is reset to 0.
            	if(sprite.visNum<=0){
            		if(!sprite.isVisible){
            			sprite.visNum=0;
            		}
                sprite.isVisible = true;
	            	}else{
	            		sprite.isVisible = false;
	            		sprite.visNum-=INTERVAL;
	            	}
            }else if(sprite.SPRITE_TYPE==8){
            	// Only the first type 8 sprite met while exSprite is unset runs isExNPC. Others of
            	// that type wait until exSprite is cleared.
            	if(exSprite==null){
            		exSprite=sprite;
            	}if(exSprite==sprite){
            		isExNPC(sprite);
                }
            //如果是脚本命令需要保持行数一致
            }else if (sprite.SPRITE_TYPE ==6) { 
            	//判定player是否在数组中的位置
            	        	if(sprite.ROW==player.ROW){
            				// When a type 6 sprite shares the player's row, they are swapped so
            				// the player ends up after it in the list.
            				int m = sprites.indexOf(player);
            				int n = sprites.indexOf(sprite);
            				if (m < n) {
            					sprites.setElement(m, sprite);
            					sprites.setElement(n, player);
            				}
            	}
            }
            // The sprite stored in ssc when its script started is not moved here. The player is
            // moved here only when its gsPlayer flag is off.
            if (sprite.isVisible) {
            	 //不是person
                if ((sprite!= player||!sprite.gsPlayer) && sprite != ssc) {
                // In state 8, type 4 sprites stay frozen while the others keep moving.
                if(gameStatus==8){
                		if(sprite.SPRITE_TYPE!=4){
                			NPCMove(sprite);
                		}
                	}else{
                		NPCMove(sprite);
                	}
                }
                if (bIntersects && sprite != player) {
                    if(sprite.SPRITE_TYPE==4
                    		||sprite.SPRITE_TYPE==5){
                    	int px = sprite.x - (sprite.ax);
                        int py = sprite.y - (sprite.ay);
                        int px2 = player.x - (player.ax);
                        int py2 = player.y - (player.ay);

                        // Hit boxes are offset by the anchor (ax, ay) and sized aw by ah. isFaiX
                        // turns all contact off.
                        boolean b = intersects(px2, py2, px2 + player.aw,
                                py2 + player.ah, px, py, px + sprite.aw,
                                py + sprite.ah);
                        if(isFaiX){
                        	b=false;
                        }
                        
                        if (b) {
                        	// Only sprites with measure 0 change movement mode on contact.
                        	// Clearing moveAstar and moveAo drops any path built for the old mode.
                        	if (sprite.measure == 0) {
                        		if(sprite.SPRITE_TYPE==4){
                        			if (sprite.SPRITE_MOVE_TYPE != 8) {
                                        sprite.SPRITE_MOVE_TYPE = 8;
                                        sprite.moveAstar = null;
	                    				sprite.moveAo =null;
                        			}
                        		}else if(sprite.SPRITE_TYPE==5){
                        		if (sprite.SPRITE_MOVE_TYPE != 9) {
                                    sprite.SPRITE_MOVE_TYPE = 9;
                                    sprite.moveAstar = null;
                                    sprite.moveAo = null;
                                }
                        	}
                       }
                        	//判定player是否与该NPC相邻或重叠
                        	       if(player.ROW==sprite.ROW+1
                        	    		   &&player.COL==sprite.COL){
                        	    	   // This branch covers the player directly below the NPC; the
                        	    	   // same test follows for above, right, left and the same
                        	    	   // tile. A match starts the NPC's script if it has one. The
                        	    	   // break then leaves the whole sprite loop, so later sprites
                        	    	   // are not moved this call, even when scriptID is -1.
                        	    	   if(sprite.scriptID != -1){
                        	    		       gameStatus=8;
                                           // randMusic needs at least three entries, since one of
                                           // the first three is picked.
                                           temp = randMusic[new Random().nextInt(3)];
		                           	      script = sprite_Script[sprite.scriptID];
		                                  battleSprite = sprite;
		                                  ssc = sprite;
		                                  faiXiType=1;
                                   	}
                        	    	   break;
                        	    }else if(player.ROW==sprite.ROW-1
                           	    		   &&player.COL==sprite.COL){
                        	    	if(sprite
                            				.scriptID != -1){

                        	    		 gameStatus=8;
                            			 temp = randMusic[new Random().nextInt(3)];
                		           	     script = sprite_Script[sprite.scriptID];
                		                 battleSprite = sprite;
                		                
                		                 ssc = sprite;
                		                 faiXiType=1;
                                		}
                        	    	break;
                        	    }else if(player.ROW==sprite.ROW
                           	    		   &&player.COL==sprite.COL+1){
                        	    	if(sprite
                            				.scriptID != -1){

                        	    		 gameStatus=8;
                            			  temp = randMusic[new Random().nextInt(3)];
                		           	      script = sprite_Script[sprite.scriptID];
                		                  battleSprite = sprite;
                		                
                		                  ssc = sprite;
                		                  faiXiType=1;
                                		}
                        	    	break;
                        	    }else if(player.ROW==sprite.ROW
                           	    		   &&player.COL==sprite.COL-1){
                        	    	if(sprite.scriptID != -1){
 		                           		   
                        	    		 gameStatus=8;
                            			  temp = randMusic[new Random().nextInt(3)];
		                           	      script = sprite_Script[sprite.scriptID];
		                                  battleSprite = sprite;
		                                  
		                                  ssc = sprite;
		                                  faiXiType=1;
                                		}
                        	    	break;
                        	    }else if(player.ROW==sprite.ROW
                           	    		   &&player.COL==sprite.COL){
                        	    	 if(sprite
                             				.scriptID != -1){

                         	    		 gameStatus=8;
                             			 temp = randMusic[new Random().nextInt(3)];
 		                           	     script = sprite_Script[sprite.scriptID];
 		                                 battleSprite = sprite;
 		                                
 		                                 ssc = sprite;
 		                                 faiXiType=1;
                                 		}

                        	    	break;
                        	  }
                        }else{
                        	// Out of contact, type 5 returns to its own srcMoveType and type 4
                        	// moves from mode 8 to mode 10.
                        	if (sprite.measure == 0) {
                        		if(sprite.SPRITE_TYPE==5){
                        			 sprite.SPRITE_MOVE_TYPE = sprite.srcMoveType;
	                                 sprite.moveAstar = null;
	                                 sprite.moveAo = null;
                        		}else if(sprite.SPRITE_TYPE==4){
                        			if (sprite.SPRITE_MOVE_TYPE == 8) {
                                        sprite.SPRITE_MOVE_TYPE = 10;
	                                 sprite.moveAstar = null;
	                                 sprite.moveAo = null;
	                                              }
                        			}
                        }
                    }
                }
            }
        }
        
    }
    }
    
    public void setSpriteLayer() {
		int size = sprites.getSize();
		Sprite curSprite;
		Sprite nextSprite;

		// Sorts visible sprites by ascending ROW in place. After a swap, curSprite becomes the new
		// occupant of i, so the scan goes on with the smaller row. Rows 3,1,2 become 1,3,2 and
		// then 1,2,3. Invisible sprites are skipped as partners and are never moved from their own
		// index.
		for (int i = 0; i < size; i++) {
			curSprite = (Sprite) sprites.getElement(i);
			if(curSprite.isVisible){
			int j;
			for (j = 0; j < size; j++) {
				nextSprite = (Sprite) sprites.getElement(j);
				if(curSprite != nextSprite&&nextSprite.isVisible&&curSprite.ROW>nextSprite.ROW&&i<j){
					sprites.setElement(i, nextSprite);
					sprites.setElement(j, curSprite);
					curSprite=nextSprite;
				}
			}
		}		
		}	
	}
    
    public void DelMate() {

        short id = script.command[index][1];
        Mate m = ownTeam.mates[id];
        System.out.println("DelMatess ID:" + m.id);
        m.isAddMate = false;
        m.isSel = false;
       m.headImage=null;
       m.nameImage=null;
        AnimationDispose(m.sprite.ani);
        // ani is dropped only if disposal emptied its images.
        if(m.sprite.ani.images==null){
        	m.sprite.ani=null;
        }
          System.gc();
        // The mate leaves the team list only after its images are released and waitAnyTime(20)
        // returns.
        waitAnyTime(20);

        ownTeam.mate.removeElement(m);

        //任务加人信息
        if ( endMission!= null) {
	            if (endMission.missionAddMates != null) {
	                // The mate's id is also taken off the mission's list of added mates.
	                endMission.missionAddMates
	                        .removeElement(new Byte((byte)id));
	            }
        }
    }
 
    //退出游戏
    @Override
    protected void keyPressed(int keyCode){

              // Only key code -7 is handled here. On the title screen it opens the exit prompt
              // unless the load or help panel is open, in which case MykeyPressed closes that
              // panel.
              if(keyCode==-7){
            		 if(gameStatus==2&&titleStatus==3){
            				if(!drawLUI&&!drawHelp){
	                  	      	MeteoroidActivity.instance.showExit(); 
	            				}else if(drawLUI){
		        	      		 MykeyPressed(-7); 
	            				}else if(drawHelp){
		        	      		 MykeyPressed(-7); 
	            				}
            	      }else if(gameStatus==7){//返回系统菜单
                  	     // In state 7, -7 is forwarded as -6.
                  	     MykeyPressed(-6); 
	       	      }else if(gameStatus==9){ //呼出系统提示
	      		 drawSystemMenu = true; 
	      	      }
              }
     }

    protected void MykeyPressed(int keyCode) {
    	// A new press clears the last release, so checks see only this key.
    	keyReCode = 0;
    	gameKeyReCode = 0;
        keyPrCode = keyCode;
        gameKeyPrCode = getGameAction(keyCode);
    	  //虚拟键盘
        if (gameStatus == 7) {
            // Movement starts only when isRunSPS is set, drawFaiXType is not 1 and no A* path is
            // active. b_Released stays false until keyReleased sees the same game action.
            if (isRunSPS && drawFaiXType != 1&&astar==null&&(isKeyPrCode(Canvas.UP)
                    || isKeyPrCode(Canvas.DOWN)
                    || isKeyPrCode(Canvas.LEFT)
                    || isKeyPrCode(Canvas.RIGHT))) {
                b_Move = true;
                b_Released = false;
                pressedAction = gameKeyPrCode;
                isDrawMI=false;
				isDrawAlterType=0;
            }
        }
    }

    public static boolean isKeyPrCode(int key) {
        // A direction matches only through gameKeyPrCode. Otherwise the last raw key decides,
        // checked in order: left soft, right soft, 0, 9, then fire. The first kind the pressed key
        // belongs to gives the answer.
        switch (gameKeyPrCode) {
            case Canvas.UP:
                if (key == Canvas.UP) {
                    return true;
                }
                break;
            case Canvas.DOWN:
                if (key == Canvas.DOWN) {
                    return true;
                }
                break;
            case Canvas.LEFT:
                if (key == Canvas.LEFT) {
                    return true;
                }
                break;
            case Canvas.RIGHT:
                if (key == Canvas.RIGHT) {
                    return true;
                }
                break;
        }
        if(isKeyLeftSOFT(keyPrCode)){
        	if(!isKeyLeftSOFT(key)){
        		return false;
        	}else {
        		return true;
        	}
        }
        else if(isKeyRightSOFT(keyPrCode)){
            if(!isKeyRightSOFT(key)){
        		return false;
        	}else {
        		return true;
        	}
        }
        else if(keyPrCode == Canvas.KEY_NUM0){
        	if(key != Canvas.KEY_NUM0){
        		return false;
        	}else{
        		return true;
        	}
        }else if(keyPrCode == Canvas.KEY_NUM9){
        	if(key != Canvas.KEY_NUM9){
        		return false;
        	}else{
        		return true;
        	}
        }
        else if(gameKeyPrCode == Canvas.FIRE){
        	if(key != Canvas.FIRE){
        		return false;
        	}else{
        		return true;
        	}
        }
        return false;
    }
    
    public void KeyPressedAI() {
        if (gameStatus == 8) {
        	if(scriptStatus == 55){
        		KeyInShop();
        	}else if(scriptStatus == 56){
        		if (gameStatus == 8) {
                    if (isKeyPrCode(-6)||isKeyPrCode(Canvas.FIRE)) {
                    	SaveRecord(selSLUI);
                    }else if(isKeyPrCode(-7)){
                    	scriptStatus=0;
 		  				index++;
 		  				b_Command = false;
 		  				drawLUI=false;
 		  			    if(ButtonAsk!=null){
 		  			    	ButtonAsk.setOncePressed();
 		  			    	ButtonAsk.Setresponse();
 		  			    }
                    }
        		}
        	}else if (scriptStatus == 14&&num >= say.length()) {
	            if (isKeyPrCode(Canvas.UP)
	                    ||isKeyPrCode(Canvas.DOWN)) {
	            	if(isChoiceYes){
	            		isChoiceYes=false;
	            	}else{
	            		isChoiceYes=true;
	            	}
	            }
	        }else if(scriptStatus==16){
	       	 if (isKeyPrCode(Canvas.UP)) {
	         		 	// Up and down wrap through the choice list seAl.
	         		 	selAlIndex--;
		                if (selAlIndex < 0) {
		                    selAlIndex = (byte) (seAl.getSize()-1);
		                }
	             
	            }else if(isKeyPrCode(Canvas.DOWN)) {
	            			selAlIndex++;
			                if (selAlIndex >= (seAl.getSize())) {
		                    selAlIndex = 0;
			                }
	         	         }
	       	 }
        	
        } else if (gameStatus == 9) {
            if (battle != null) {
                battle.KeyPressed(keyPrCode);
            }
        }else if(gameStatus == 4&&!drawIsOk){
        	
        	if(isMenu){
        	//绘制菜单项
        	 if ( isKeyPrCode(Canvas.UP)) {
	            KeyUPMenu();
        	 }else if(isKeyPrCode(Canvas.DOWN)){
	        	 KeyDOWNMenu();
	         }else if( isKeyPrCode(Canvas.LEFT)) {
		             KeyLEFTMenu();
	         }else if(isKeyPrCode(Canvas.RIGHT)) {
		             KeyRIGHTMenu();
	         }
        	 if(drawSetInfo){
        		 updataMusicVol();
        	 }
       }

        }else if (gameStatus == 2&&!drawIsOk) {
        	
        	if(titleStatus==3){
        	//绘制标题选项
        	if(drawLUI){
        		 if ( isKeyPrCode(Canvas.UP)) {
                     selSLUI--;
                     
                     // Save slots are numbered 1 to saveTime.length (3) and wrap both ways.
                     if (selSLUI < 1) {
                         selSLUI = (byte) saveTime.length;
                     }
               }else if(isKeyPrCode(Canvas.DOWN)){
            	    selSLUI++;
  	                if (selSLUI > saveTime.length) {
  	                    selSLUI = 1;
  	                }
	            }
        	}else if(drawSetInfo){
        		updataMusicVol();
        	}else if(!drawHelp&&!drawAbout){
        	 if ( isKeyPrCode(Canvas.LEFT)) {
                 selTMIndex--;
                 if (selTMIndex < 0) {
                     selTMIndex = (byte) (titleMenu.length-1);
                 }
	            }else if(isKeyPrCode(Canvas.RIGHT)){
	            	selTMIndex++;
	                if (selTMIndex >=titleMenu.length) {
	                    selTMIndex = 0;
	                }
	           }
        	}
        	}
        }else if(gameStatus ==3){
			 // Skipping the CG with -7 disposes it and resets the fade counters before the title
			 // is rebuilt.
			 if(isKeyPrCode(-7)&&isCG){
				cg.CG_Status = 0;
				 gameStatus =2;
				 cg.CGDispose();
				 cg=null;
				 maxTime = 0;
				 alpha = 0;
	 	        InitTitle();
			 }
		}
    }
   
    public void battleScriptReKey() {
    	if (isKeyPrCode(Canvas.UP)
                ||isKeyPrCode(Canvas.DOWN)) {
	            if (scriptStatus == 14&&num >= say.length()) {
		            		if(isChoiceYes){
		            			isChoiceYes=false;
		            		}else{
		            			isChoiceYes=true;
		            	}
	            }
        }else if(isKeyPrCode(-6)||isKeyPrCode(Canvas.FIRE)) {

            // Once index is past the last command, confirm ends the script and returns to state 7.
            if (index >= script.command.length) {
                index = 0;
                script = null;
                gameStatus = 7;
            } else {
                if (scriptStatus == 2
                	||scriptStatus== 14
                	||scriptStatus == 68) {
                    // The first press while text is still typing shows the rest of the page at
                    // once. Only a later press turns the page or moves on.
                    if (num < fontSize) {
                        num = fontSize;
                    } else if (fontSize < say.length()) {
                    	//加行
                        if ((fontSize + (FONT_ROW * FONT_ROW_SIZE)) < say.length()) {
                            // One page is FONT_ROW * FONT_ROW_SIZE = 72 characters. With a
                            // 150-character line and fontSize at 72, one press moves fontSize to
                            // 144. The next press sees 216 >= 150, so it ends the text at 150 and
                            // bumps num past the old page end.
                            fontSize +=(FONT_ROW * FONT_ROW_SIZE);
                        } else {
                        	 num++;
                        	 fontSize = (short) say.length();
                        }
                        // fontIndex marks where the shown page starts, so it always moves by a
                        // full page, even on the last short one.
                        fontIndex +=(FONT_ROW * FONT_ROW_SIZE);
                    } else {
                		if(scriptStatus == 68){
                			index++;
                		    b_Command = false;
                		    fontIndex = 0;
                		    isSbAction=false;
                            if (sayHeadAni != null) {
                                AnimationDispose(sayHeadAni);
                                sayHeadAni = null;
                            }
                		}else if(scriptStatus == 14&&script.command[index][2]==2){
                			
                			index++;
                		    b_Command = false;
                		    fontIndex = 0;
                		    if(isChoiceYes){
                		    	// var[127] holds the outcome of this kind of yes/no choice: 1 for
                		    	// yes, 0 for no.
                		    	var[127] = 1;
                            }else{
                            	var[127] = 0;
                            }
                		}else if(scriptStatus == 14&&!isChoiceYes){
                			// Declining jumps index past the last command, so the next confirm
                			// press takes the branch at the top and ends the script.
                			index = (short)script.command.length;
		                    b_Command = false;
		                    fontIndex = 0;
		                    say=null;
		                    scriptStatus=0;
		                    isExPlayer=true;
                		}else{
                		// Confirming a choice whose third field is 0 clears isExPlayer.
                		if(scriptStatus == 14&&script.command[index][2]==0){
                	    	isExPlayer=false;
                	    }
                        index++;
                        b_Command = false;
                        fontIndex = 0;
                        if (sayHeadAni != null) {
                            AnimationDispose(sayHeadAni);
                            sayHeadAni = null;
                        }
                    }
                    }
                }
            }
        }
    }
    
    /**
     * shopIndexs holds pairs: the kind at even i (0 good, 1 arm) and the data id at i+1. The count
     * for a pair sits at shopSizes[i], so only even slots of shopSizes are read.
     */
    public boolean isAddGoodArm(){
        //是否增加了主角的物品
    	for(int i=0; i<shopIndexs.length;i+=2){
    		if(shopSizes[i] > 0)
    			return true;
    	}
    	return false;
	}
    
    public boolean isDelGoodArm(){
        //是否减少主角的物品
    	for(int i=0; i<goodSizes.length;i++){
    		if(goodSizes[i] > 0)
    			return true;
    	}
    	for(int i=0; i<armSizes.length;i++){
    		if(armSizes[i] > 0)
    			return true;
    	}
    	return false;
	}
    
    public void AddGoodArm() {
	 //是否增加了主角的物品
	  for(int i=0; i<shopIndexs.length;i+=2){
   		if(shopSizes[i] > 0){
   			if(shopIndexs[i]==0){
   				Good good = goodDatas[shopIndexs[i+1]];
                int index = Mate.goods.indexOf(good);
                if (index == -1) {
                    Mate.goods.addElement(good);
                    // Mate.goods and Mate.goodNums are parallel lists, and every add or removal
                    // touches both at the same index.
                    Mate.goodNums.addElement(new Byte(shopSizes[i]));
                    // yaoMenoy is charged with the first bought entry and then zeroed, so later
                    // entries subtract nothing and the purchase costs yaoMenoy once.
                    shopSizes[i]=0;
                    //銷毀金錢記錄
                    haveMenoy-=yaoMenoy;
                    yaoMenoy=0;
                } else {
                    byte goodNum = ((Byte) Mate.goodNums
                            .getElement(index)).byteValue();
                    goodNum += shopSizes[i];
                    // Stacks are capped at 99.
                    if(goodNum>99){
                		goodNum = 99;
                	}
                    Mate.goodNums.setElement(index, new Byte(
                            goodNum));
                    shopSizes[i]=0;
                    //銷毀金錢記錄
                    haveMenoy-=yaoMenoy;
                    yaoMenoy=0;
                }
   			}else if(shopIndexs[i]==1){
                //是否已经有这把技
   	   				Arm arm = armDatas[shopIndexs[i+1]];
       	   			int index = Mate.arms.indexOf(arm);
       	   			if (index == -1) {
       	   			    //添加新物品到物品列表
       	   			    Mate.arms.addElement(arm);
       	   			    Mate.armNums.addElement(new Byte(shopSizes[i]));
       		   			// A new arm is registered with its position, the last index of Mate.arms
       		   			// after the add.
       		   			addArm(arm,
       	                        (byte) (Mate.arms
       	                                .getSize() - 1));
       	   			    shopSizes[i]=0;
       	   			    //銷毀金錢記錄
                        haveMenoy-=yaoMenoy;
                        yaoMenoy=0;
       	   			} else {
			              //已有此技能
       	   			    byte armNum = ((Byte) Mate.armNums
       	            			.getElement(index)).byteValue();
       	   			    armNum += shopSizes[i];
       	   			    if(armNum>99){
       	       	   			armNum = 99;
       	       	   		}
       	   			    Mate.armNums.setElement(index, new Byte(armNum));
       	   			    shopSizes[i]=0;
       	   			  //銷毀金錢記錄
                        haveMenoy-=yaoMenoy;
                        yaoMenoy=0;
       	   			}
   			}
   		}
   	}

    }
		

    public void DelGoodArm() {
	       //销毁物品
		  int id=0;
			// goodSizes is indexed by each stack's position when the call began. id rises on every
			// pass but i rises only when a stack is kept, so removing a stack does not shift later
			// counts. goodSizes must be at least as long as Mate.goods.
			for(int i=0;i<Mate.goods.getSize();){
				if(goodSizes[id] > 0){
				byte gn = ((Byte) Mate.goodNums
	                    .getElement(i)).byteValue();

	            		gn -= goodSizes[id];
	            	
	            		if (gn < 0) {
	            			gn = 0;
	            		}
	            		if (gn <= 0) {
	                    Mate.goods.removeElement(i);
	                    Mate.goodNums.removeElement(i);
	            		}else{
	            			 Mate.goodNums.setElement(i, new Byte(gn));
	                		 i++;
	                     }
	            		goodSizes[id]=0;
	            	}else{
	            		i++;
	            	}
				id++;
	            }
			
		//销毁技能
	    id=0;
		
	    // Same walk for arms: armSizes[id] belongs to the id-th stack at call start, and i stays
	    // put after a removal.
	    for (int i = 0; i < Mate.arms.getSize();) {
		 if(armSizes[id] > 0){
			 byte an = ((Byte) Mate.armNums.getElement(i))
	               .byteValue();
			 an -= armSizes[id];
	       if(an<0){
	    	   an=0;
	       }
	       //所有该技能都使用完的时候
	       if(an<=0){
	      	 Mate.arms.removeElement(i);
	           Mate.armNums.removeElement(i);
	       }else{
	      	 Mate.armNums.setElement(i,
	                    new Byte(an));
	      	 i++;
	       }
	       armSizes[id]=0;
		}else{
			i++;
		}
       id++;
    }
	   //更新主角物品
	   updataArm();
	   // Sale money is credited once, after all stacks are reduced.
	   haveMenoy+=souMenoy;
	   souMenoy=0;
    }
    
	 @Override
	 protected void keyReleased(int keyCode) {
			keyReCode = keyCode;
	        gameKeyReCode = getGameAction(keyCode);
	        if (gameStatus == 7) {
	            // Movement stops only on release of the direction that started it. Releasing
	            // another key does not stop the walk.
	            if (isRunSPS  && gameKeyReCode == pressedAction) {
	            	b_Released = true;
	            }
	        }
	        softleft = false;
	        softright = false;
	        
	  }

}
