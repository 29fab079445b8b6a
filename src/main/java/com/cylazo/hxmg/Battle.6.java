package com.cylazo.hxmg;

/**
 * Per-frame attack sequence driven by ATT_TYPE. srcRole, every destRole entry and every mate must
 * be non-null and have a sprite while it runs.
 */
public class Battle
{
	public Mate[] mates = null;//所有人物,包括主角个伙伴，
	
	public byte battleStatus = 0;//战斗状态，0--开始化战斗场景，1--战斗初始化同时并更新，2--战斗开始，选择战斗命令，4--战斗开始处理相关逻辑，5--战斗结束
	public boolean selOwn = false;//是否选择己方
	
	public BSprite bgSprite = null;//战斗背景图
	public Role srcRole = null;//战斗触发者


	public Role[] destRole = null;//战斗受益者

	
	public Skill skillAtt = null;
	public boolean isDrawSkill = false;
	
	public boolean ownAtt = false;//己方攻击
	public boolean enemyAtt = false;//敌方攻击
	
	public boolean			telAtt				= false;//瞬移攻击
	public boolean			b_Back				= true;

	//sky 战斗动作变量及赋值说明：
	//0--休息中，1--移动到受击者旁边，2--攻击或释放技能，3--恢复到攻击前位置原地, 4-受伤判定, 5 技能效果的播放, 6-战斗结束的移动
	public byte			ATT_TYPE			= 0;

	public Good				good				= null;
	public BSprite[]		goodSprites			= null;
	public Role[]			goodRoles			= null;
	public boolean			isDrawGS			= false;		// 是否展示 物品的使用BS
	public boolean			isKeyReleased		= true;
	
	/**
	 * Picks the starting pose. HP above life*2/10 stands normally; with life 95 the bar is 19, so
	 * lifeValue 19 already counts as low. Monsters below the bar keep their actionIndex. The later
	 * checks override srcActIndex in order: isMB, isZD, isBD, then death.
	 */
	public void setRoleAction(Role role)
	{
		//critical:战斗初始化时候,角色的动作调
		if (role.lifeValue > role.life * 2 / 10)
		{
			//critical: 正常 站立
			role.sprite.actionIndex = 0;
			role.sprite.srcActIndex = 0;
		}
		else
		{
			if (role instanceof Mate)
			{
				if (role.sprite.type == 1)
				{
					//critical: 男人HP = 20% 
					role.sprite.actionIndex = 5;
				}
				else if (role.sprite.type == 2)
				{
					//critical: 女人HP = 20% 
					role.sprite.actionIndex = 3;
				}
				role.sprite.srcActIndex = role.sprite.actionIndex;
				role.sprite.frameIndex = 0;
			}
		}
		if (role.isMB)
		{
			byte index = 0;
			if (role instanceof Mate)
			{
				if (role.sprite.type == 1)
				{
					index = 8;
				}
				else if (role.sprite.type == 2)
				{
					index = 6;
				}
			}
			else if (role instanceof Monster)
			{
				if (role.sprite.type == 1)
				{
					index = 5;
				}
				else if (role.sprite.type == 2)
				{
					index = 3;
				}
			}
			role.sprite.srcActIndex = index;
			
		}
		if (role.isZD)
		{
			byte index = 0;
			if (role instanceof Mate)
			{
				if (role.sprite.type == 1)
				{
					index = 10;
				}
				else if (role.sprite.type == 2)
				{
					index = 8;
				}
			}
			else if (role instanceof Monster)
			{
				if (role.sprite.type == 1)
				{
					index = 7;
				}
				else if (role.sprite.type == 2)
				{
					index = 5;
				}
			}
			role.sprite.srcActIndex = index;
		}

		if (role.isBD)
		{
			byte index = 0;
			if (role instanceof Mate)
			{
				if (role.sprite.type == 1)
				{
					index = 9;
				}
				else if (role.sprite.type == 2)
				{
					index = 7;
				}
			}
			else if (role instanceof Monster)
			{
				if (role.sprite.type == 1)
				{
					index = 6;
				}
				else if (role.sprite.type == 2)
				{
					index = 4;
				}
			}
			role.sprite.srcActIndex = index;
		}
		// This only clears isLive; nothing here revives.
		if (role.lifeValue <= 0)
		{
			role.isLive = false;
		}
		if (role.isLive == false && role instanceof Mate)//人物
		{
			if (role.sprite.type == 1)//男孩趴
			{
				role.sprite.srcActIndex = 6;
			}
			else if (role.sprite.type == 2)//女孩趴
			{
				role.sprite.srcActIndex = 4;
			}
		}
	}
	
	//critical: 物品使用包括加血BS
	public void UseGoodEnd()
	{
		// isOutS is read before good is cleared, since good is null afterwards. good must be
		// non-null on entry.
		boolean isFS = good.isOutS;
		good.sprite.x = good.sprite.sx;
		good.sprite.y = good.sprite.sy;
		good.sprite.actionIndex = -1;
		good.sprite.frameIndex = 0;
		
		good = null;
		
		// The arrays are cleared only if both are non-null. The loop is bounded by goodSprites, so
		// goodRoles must be at least as long.
		if (goodSprites != null && goodRoles != null)
		{
			for (int i = 0;i < goodSprites.length; i++)
			{
				goodSprites[i] = null;
				goodRoles[i] = null;
			}
			goodSprites = null;
			goodRoles = null;
		}
		isDrawGS = false;
		isKeyReleased = true;
		// The srcRole gauge is emptied only when the item's sprite went out; otherwise control
		// returns to choosing an own-side target.
		if (isFS)//精灵是否出去了
		{
			srcRole.mijiValue = 0;
			srcRole.drawMiJiValue = 0;
			BattleAI();
		}
		else
		{
			selOwn = true;
		}
	}
	/**
	 * Holds the originally targeted role after a rescue.
	 */
	public Role	aidCareRole		= null;		// 解救target 的救助
	
	/**
	 * This class only sets it, when the combo lineup is complete.
	 */
	public	boolean			isxiImg				= false;		// update 加合体drawLogic
	/**
	 * Advances the attack sequence one step per call. It does nothing while srcRole or destRole is
	 * null; otherwise it pins battleStatus to 4.
	 */
	public void updataBattleAI()
	{
		if (srcRole == null || destRole == null)
		{
			return;
		}
		else
		{
			battleStatus = 4;
		}

		switch (ATT_TYPE)
		{
			case 0://set dest role, check skill , set Bsprite
			{
				// Type 1 runs to the target through case 1, and type 2 acts from a fixed spot
				// through setSkillAtt. Any other type does nothing and leaves ATT_TYPE at 0.
				switch (srcRole.sprite.type)
				{
					case 1://start auto from attack
						srcRole.sprite.actionIndex = 1;
						srcRole.sprite.frameIndex = 0;
						ATT_TYPE = 1;
						PlayerSexMusic(srcRole);//sky 男音
						break;
					case 2://女,start skill
						{
							if (ownAtt)
							{
								// Single-target layout: the own attacker stands at x 180 and its
								// target at x 60, both at y 270. The enemy branch below mirrors
								// this.
								if (destRole.length == 1)
								{
									destRole[0].sprite.x = 60;
									destRole[0].sprite.y = 270;
								}
								
								if (skillAtt != null)
								{
									//sky 合体技能我方
									if (skillAtt.isHeTi)
									{
										// Combo lineup: each frame every living mate moves 10 px
										// toward y 200. The caster heads for x 140, and the others
										// fill x 180, 220, 260 and so on in mates order, skipping
										// dead ones.
										short x = 180;
										short y = 200;
										byte speed = 10;
										byte len = (byte)mates.length;
										boolean isOk = true;
										for (int i = 0;i < len; i++)
										{
											Mate mate = mates[i];
											if (mate.isLive)
											{
												//原地跳
												mate.sprite.actionIndex = 0;
												mate.sprite.frameIndex = 0;
												
												if (mate.sprite.y < y)
												{
													// Steps are clamped onto the goal so the
													// exact-position checks below can pass. Without the
													// clamp, an offset not divisible by 10 would never
													// finish the lineup.
													mate.sprite.y += speed;
									                if (mate.sprite.y > y)
									                {
									                    mate.sprite.y = y;
									                }
												}
												else if (mate.sprite.y > y)
												{
													mate.sprite.y -= speed;
									                if (mate.sprite.y < y)
									                {
									                    mate.sprite.y = y;
									                }
												}
												if (mate == srcRole)
												{
													if (mate.sprite.x < 140)
													{
														mate.sprite.x += speed;
										                 if (mate.sprite.x > 140)
										                 {
										                     mate.sprite.x = 140;
										                 }
													}
													else if (mate.sprite.x > 140)
													{
														mate.sprite.x -= speed;
										                 if (mate.sprite.x < 140)
										                 {
										                     mate.sprite.x = 140;
										                 }
													}
													if (mate.sprite.x != 140 || mate.sprite.y != y)
													{
														isOk = false;
													}
												}
												else
												{
													if (mate.sprite.x < x)
													{
														mate.sprite.x += speed;
										                if (mate.sprite.x > x)
										                {
										                    mate.sprite.x = x;
										                }
													}
													else if (mate.sprite.x > x)
													{
														mate.sprite.x -= speed;
										                if (mate.sprite.x < x)
										                {
										                    mate.sprite.x = x;
										                }
													}
													if (mate.sprite.x != x || mate.sprite.y != y)
													{
														isOk = false;
													}
													x = (short)(x + 40);
												}
											}
										}
										// Until every living mate has arrived, ATT_TYPE stays 0
										// and this block repeats next frame. setSkillAtt is what
										// moves on to case 2.
										if (isOk)
										{
											isxiImg = true;
											//合体完成
											for (int i = 0 ; i < len ;i++)
											{
												Mate mate = mates[i];
												if (mate.isLive)
												{
													mate.mijiValue = 0;
              										mate.drawMiJiValue = 0;
													if (mate != srcRole)
													{
														if (mate.sprite.type == 1)
														{
															mate.sprite.actionIndex = 7;
															mate.sprite.frameIndex = 0;
														}
														else if (mate.sprite.type == 2)
														{
															mate.sprite.actionIndex = 5;
															mate.sprite.frameIndex = 0;
														}
													}
												}
											}
											setSkillAtt();
										}
									}
									else //普通的己方技能
									{
									srcRole.sprite.x = 180;
	            					srcRole.sprite.y = 270;
	            					setSkillAtt();
									}
								}
								else //普通攻击
								{
									srcRole.sprite.x = 180;
	            					srcRole.sprite.y = 270;
	            					setSkillAtt();
								}
							}//己方攻击
							else if (enemyAtt)//敌方攻击
							{
									srcRole.sprite.x = 60;
	            					srcRole.sprite.y = 270;
	            					if (destRole.length == 1)//critial:集体攻击或单个攻击
									{
										destRole[0].sprite.x = 180;
										destRole[0].sprite.y = 270;
									}
	            					setSkillAtt();
							}
						}
						break;
				}
			}//over
			break;
			case 1://Auto充电加速攻击
				if (ownAtt)
				{
					// Own attackers approach from the right and enemies from the left. x is not
					// clamped, so the runner stops within 30 px of the target. Example: target x
					// 60 and attacker x 180 give 160, 140, 120, 100, 80, then it stops, since 90 <
					// 80 fails.
					if (destRole[0].sprite.x + 30 < srcRole.sprite.x)
					{
						srcRole.sprite.x -= 20;
					}
				}
				else if (enemyAtt)
				{
					if (destRole[0].sprite.x - 30 > srcRole.sprite.x)
					{
						srcRole.sprite.x += 20;
					}
				}
					
				if (destRole[0].sprite.y < srcRole.sprite.y)
				{
					srcRole.sprite.y -= 15;
					if (srcRole.sprite.y < destRole[0].sprite.y)
					{
						srcRole.sprite.y = destRole[0].sprite.y;
					}
				}
				else if (destRole[0].sprite.y > srcRole.sprite.y)
				{
					srcRole.sprite.y += 15;
					if (srcRole.sprite.y > destRole[0].sprite.y)
					{
						srcRole.sprite.y = destRole[0].sprite.y;
					}
				}

				if (ownAtt)
				{
					// Arrival needs y exactly equal. The y step above is clamped, which makes this
					// reachable.
					if (destRole[0].sprite.x + 30 >= srcRole.sprite.x && destRole[0].sprite.y == srcRole.sprite.y)
					{
						ATT_TYPE = 2;
						// 播放技能动画
						if (skillAtt != null)
						{
							srcRole.sprite.actionIndex = skillAtt.actID;
						}
						else
						{
							srcRole.sprite.actionIndex = 2;
						}
						srcRole.sprite.frameIndex = 0;
            			// The hit pushes the target 10 px away from the attacker. Case 2 puts it
            			// back at sx, sy.
            			destRole[0].sprite.x -= 10;
            			if (skillAtt != null)
            			{
            				SkillAtt();
            				isDrawSkill = false;
            			}
            			else
            			{
            				//普通攻击
        					PuTongAtt();
            			}
					}
				}
				else if (enemyAtt)
				{
					if (destRole[0].sprite.x - 30 <= srcRole.sprite.x && destRole[0].sprite.y == srcRole.sprite.y)
					{
						ATT_TYPE = 2;
						// 播放技能动画
						if (skillAtt != null)
						{
							srcRole.sprite.actionIndex = skillAtt.actID;
						}
						else
						{
							srcRole.sprite.actionIndex = 2;
						}
						srcRole.sprite.frameIndex = 0;
						
            			//critical:force aid
            			Aidcare();
            			
            			destRole[0].sprite.x += 10;
            			if (skillAtt != null)
            			{
            				SkillAtt();	
            				isDrawSkill = false;
            			}
            			else
            			{
            				//普通攻击
        					PuTongAtt();
            			}
					}
				}
			break;
			case 2://Auto所有目标的战斗播放动画
				if (srcRole.sprite.isDrawOver)
				{
					if (srcRole.sprite.type == 1)
					{
						ATT_TYPE = 3;
						srcRole.sprite.actionIndex = 3;
						srcRole.sprite.frameIndex = 0;
						
						//critical :set target rolestatus has attack by srcRole
						if (destRole[0].lifeValue <= 0)//死亡
						{
							//判断下是输了还是赢了
							if (ownAtt)
							{
								// The death pose depends on which side attacked: ownAtt uses 8 or
								// 6, enemyAtt uses 6 or 4 (the lying indices setRoleAction also
								// uses for mates). srcActIndex stores it so later restores keep
								// the body down.
								if (destRole[0].sprite.type == 1)//男孩趴
								{
									destRole[0].sprite.actionIndex = 8;
								}
								else if (destRole[0].sprite.type == 2)//女孩
								{
									destRole[0].sprite.actionIndex = 6;
								}
							}
							else if (enemyAtt)
							{
								if (destRole[0].sprite.type == 1)//男孩趴
								{
									destRole[0].sprite.actionIndex = 6;
								}
								else if (destRole[0].sprite.type == 2)//女孩
								{
									destRole[0].sprite.actionIndex = 4;
								}
							}
							destRole[0].sprite.srcActIndex = destRole[0].sprite.actionIndex;
							destRole[0].sprite.frameIndex = 0;
							destRole[0].isLive = false;
						}
						else if ((destRole[0].lifeValue) < (destRole[0].life * 2 / 10))
						{
							//20%

							if (enemyAtt)
							{
								// The test here is strict, so a target at exactly life*2/10 stands
								// normally, while setRoleAction shows the low-HP pose at that
								// value.
								if (destRole[0].sprite.type == 1)//男孩
								{
									destRole[0].sprite.actionIndex = 5;
									destRole[0].sprite.frameIndex = 0;
								}
								else if (destRole[0].sprite.type == 2)//女孩
								{
									destRole[0].sprite.actionIndex = 3;
									destRole[0].sprite.frameIndex = 0;
								}
								// Storing the low-HP pose in srcActIndex lets later restores show
								// it. Targets hit by the own side get only a plain stand.
								destRole[0].sprite.srcActIndex = destRole[0].sprite.actionIndex;// 保存普通状态
							}
							else
							{
								//伙伴
								destRole[0].sprite.actionIndex = 0;
								destRole[0].sprite.frameIndex = 0;
							}
							
						}
						else
						{
							//正常站立
							destRole[0].sprite.actionIndex = 0;
							destRole[0].sprite.frameIndex = 0;
						}
						destRole[0].sprite.x = destRole[0].sprite.sx;
						destRole[0].sprite.y = destRole[0].sprite.sy;
					}
					else if (srcRole.sprite.type == 2)
					{
						srcRole.sprite.actionIndex = 0;
            			srcRole.sprite.frameIndex = 0;
						
            			// Only a single-target enemy attack can be intercepted. Group attacks
            			// always hit their listed targets.
            			if (enemyAtt && destRole.length == 1)
            			{
	            			//critical: force aid and attack aid
	            			Aidcare();
            			}
            			
						int len = destRole.length;
						for (int i = 0; i < len; i++)
						{
                    		if (ownAtt)
		            		{
		            			destRole[i].sprite.x -= 10;
		            		}
		            		else if (enemyAtt)
		            		{
		            			destRole[i].sprite.x += 10;
		            		}
						}
						
						//sky 通过，攻击还是技能，来判断个人效果和集体效果
	            		if (skillAtt == null)//普通攻击
            			{
	            			//播放普攻效果
            				ATT_TYPE = 4;
            				PuTongAtt();
            			}
						else if (skillAtt.isHeTi)//合体曲气气波
            			{
							{
		        				//合体队友恢复原动作
		        				int size = mates.length;
		        				for (int i = 0;i < size; i++)
		        				{
		        					Mate mate = mates[i];
		        					// Dead mates are included here; their srcActIndex holds the
		        					// pose stored when they fell.
		        					mate.sprite.actionIndex = mate.sprite.srcActIndex;
    								mate.sprite.frameIndex = 0;
		        				}
		        				
		        				SkillAtt();
		        				// When the skill uses the caster's own sprite there is no separate
		        				// effect to wait for, so play goes to case 4. Otherwise case 5
		        				// plays the effect.
		        				if (skillAtt.sprite != srcRole.sprite)
		                        {
		                    		ATT_TYPE = 5;
		                    		isDrawSkill = true;
		                    		//喷气各自效果
	                    			if (destRole.length == 1)
	            					{
		                    			if (enemyAtt)
		                    			{
			                    			// Same placement rules as the plain-skill branch
			                    			// below.
			                    			if (skillAtt.sprite.id == srcRole.sprite.id)
			                    			{
			                    				skillAtt.sprite.x = (short)(destRole[0].sprite.x - 50);
			                    				skillAtt.sprite.y = destRole[0].sprite.y;
			                    			}
			                    			else
			                    			{
			                    				skillAtt.sprite.x = destRole[0].sprite.x;
			                    				skillAtt.sprite.y = destRole[0].sprite.y;
			                    			}
		                    			}
		                    			else
		                    			{
		                    				skillAtt.sprite.x = destRole[0].sprite.x;
			                    			skillAtt.sprite.y = destRole[0].sprite.y;
		                    			}
	            					}
		                    		else if (destRole.length == 2 || destRole.length == 3)
		                    		{
		                    			skillAtt.sprite.x = destRole[1].sprite.x;
			                    		skillAtt.sprite.y = destRole[1].sprite.y;
		                    		}
		                        }
		                        else
		                        {
		                        	//播放非攻击大招
		                        	ATT_TYPE = 4;
		                        	
		                        	isDrawSkill = false;
		                        	
			        				srcRole.sprite.actionIndex = 0;
			        				srcRole.sprite.frameIndex = 0;
		                        }
							}
            			}//合体
            			else //普通的己方技能
            			{
            				SkillAtt();
            				//播放技能动画
                    		if (skillAtt.sprite != srcRole.sprite)
                            {
                        		ATT_TYPE = 5;
                        		isDrawSkill = true;
                        		
                        		//在敌方位置播放,需要在中间播放
                        		if (destRole.length == 1)
		            			{
                        			if (enemyAtt)
                        			{
                            			// An enemy effect sharing the caster's sprite id is drawn
                            			// 50 px left of a single target. Groups of 2 or 3 get the
                            			// effect on destRole[1], and larger groups leave it where
                            			// it was.
                            			if (skillAtt.sprite.id == srcRole.sprite.id)
                            			{
                            				//自己攻击效果在左边
                            				skillAtt.sprite.x = (short)(destRole[0].sprite.x - 50);
                            				skillAtt.sprite.y = destRole[0].sprite.y;
                            			}
                            			else
                            			{
                            				skillAtt.sprite.x = destRole[0].sprite.x;
                            				skillAtt.sprite.y = destRole[0].sprite.y;
                            			}
                        			}
                        			else
                        			{
                        				skillAtt.sprite.x = destRole[0].sprite.x;
                            			skillAtt.sprite.y = destRole[0].sprite.y;
                        			}
		            			}
                        		else if (destRole.length == 2 || destRole.length == 3)
                        		{
    	            				//1,2位置攻击
    	            				skillAtt.sprite.x = destRole[1].sprite.x;
                        			skillAtt.sprite.y = destRole[1].sprite.y;
                        		}
                        		
                            }
                            else
                            {
                            	ATT_TYPE = 4;
                            	isDrawSkill = false;
                            	
                            	srcRole.sprite.actionIndex = 0;
                				srcRole.sprite.frameIndex = 0;
                            }
            			}
					}
				}
				break;
			// The attacker returns 20 px in x and 15 px in y per frame, clamped so the equality
			// test below can end the phase.
			case 3://Auto充电回到原来位置
				if (srcRole.sprite.sx < srcRole.sprite.x)
				{
					srcRole.sprite.x -= 20;
					if (srcRole.sprite.x < srcRole.sprite.sx)
					{
						srcRole.sprite.x = srcRole.sprite.sx;
					}
				}
				else if (srcRole.sprite.sx > srcRole.sprite.x)
				{
					srcRole.sprite.x += 20;
					if (srcRole.sprite.x > srcRole.sprite.sx)
					{
						srcRole.sprite.x = srcRole.sprite.sx;
					}
				}
				
				if (srcRole.sprite.sy < srcRole.sprite.y)
				{
					srcRole.sprite.y -= 15;
					if (srcRole.sprite.y < srcRole.sprite.sy)
					{
						srcRole.sprite.y = srcRole.sprite.sy;
					}
				}
				else if (srcRole.sprite.sy > srcRole.sprite.y)
				{
					srcRole.sprite.y += 15;
					if (srcRole.sprite.y > srcRole.sprite.sy)
					{
						srcRole.sprite.y = srcRole.sprite.sy;
					}
				}
				
				if (srcRole.sprite.x == srcRole.sprite.sx && srcRole.sprite.y == srcRole.sprite.sy)
				{
					ATT_TYPE = 0;
					//sky 恢复普遍攻击状态
					srcRole.sprite.actionIndex = 0;
        			srcRole.sprite.frameIndex = 0;
        			// This overrides the 0 set just above, so a returning melee attacker always
        			// goes on to case 6 to wait for death animations.
        			ATT_TYPE = 6;
				}
				break;	
			// Each frame, targets whose hit animation ended are marked. Once all are marked,
			// positions reset. If every target is alive the battle step ends at once; otherwise
			// case 6 waits for the death animations.
			case 4://Auto所有目标的战斗播放,攻击动作播放完毕
			{
				for (int i = 0; i < destRole.length; i++)
				{
            		if (destRole[i].sprite.isDrawOver)
	            	{
	            		destRole[i].isBattleEnd = true;
	            		
	            		if (destRole[i].lifeValue <= 0)//死亡
						{
	            			//判断下是输了还是赢了
							if (ownAtt)
							{
								if (destRole[i].sprite.type == 1)//男孩趴
								{
									destRole[i].sprite.actionIndex = 8;
								}
								else if (destRole[i].sprite.type == 2)//女孩
								{
									destRole[i].sprite.actionIndex = 6;
								}
							}
							else if (enemyAtt)
							{
								if (destRole[i].sprite.type == 1)//男孩趴
								{
									destRole[i].sprite.actionIndex = 6;
								}
								else if (destRole[i].sprite.type == 2)//女孩
								{
									destRole[i].sprite.actionIndex = 4;
								}
							}
							destRole[i].sprite.srcActIndex = destRole[i].sprite.actionIndex;
							destRole[i].sprite.frameIndex = 0;
							destRole[i].isLive = false;
						}
	            		else if ((destRole[i].lifeValue) < (destRole[i].life * 2 / 10))
						{
							//20%
							if (enemyAtt)
							{
								if (destRole[i].sprite.type == 1)//男孩
								{
									destRole[i].sprite.actionIndex = 5;
									destRole[i].sprite.frameIndex = 0;
								}
								else if (destRole[i].sprite.type == 2)//女孩
								{
									destRole[i].sprite.actionIndex = 3;
									destRole[i].sprite.frameIndex = 0;
								}
								destRole[i].sprite.srcActIndex = destRole[i].sprite.actionIndex;// 保存普通状态
							}
							else
							{
								//伙伴
								destRole[i].sprite.actionIndex = 0;
								destRole[i].sprite.frameIndex = 0;
							}
						}
	            		else
						{
							//正常站立
	            			destRole[i].sprite.actionIndex = 0;
							destRole[i].sprite.frameIndex = 0;
						}
	            	}
				}
				//判断所有目标是否播放完毕
				boolean isCount = true;
				for (int i = 0; i < destRole.length; i++)
				{
					if (!destRole[i].isBattleEnd)
	            	{
	            		isCount = false;
	            		break;
	            	}
				}
				//播放完毕
				if (isCount)
            	{	
					//结束攻击
					ATT_TYPE = 0;
					telAtt = false;
            		//攻击主角位置重置
		    		srcRole.sprite.x = srcRole.sprite.sx;
		    		srcRole.sprite.y = srcRole.sprite.sy;
            		
					for (int i = 0; i < destRole.length; i++)
					{
		    			destRole[i].sprite.x = destRole[i].sprite.sx;
		    			destRole[i].sprite.y = destRole[i].sprite.sy;
					}
					
            		//判断目标是否全部存活
            		for (int i = 0; i < destRole.length; i++)
					{
            			if (!destRole[i].isLive)
    	            	{
    	            		isCount = false;
    	            		break;
    	            	}
					}
            		//结束回到原位置休息动画
            		if (!isCount)
            		{
            			ATT_TYPE = 6;
            			//重置
            			for (int i = 0; i < destRole.length; i++)
        				{
            				// The flags are cleared so case 6 waits for a new finish of the death
            				// animation, not the hit that just ended.
            				destRole[i].isBattleEnd = false;
            				destRole[i].sprite.isDrawOver = false;
        				}
            		}
            		else
            		{
            			BattleEnd();
					}//end 播放完毕
				}
				break;	
			}
			// skillAtt is nulled here, so a new skill must be set before the next case 0.
			case 5://Auto播放技能动画
				if (skillAtt.sprite.isDrawOver)
				{
					if (skillAtt.isHeTi && ownAtt) //合体技能
					{
						//critical: 将合体的效果恢复
						int len = mates.length;
	    				// The combo moved every mate into the lineup; this puts them back at their
	    				// home positions.
	    				for (int i = 0;i < len; i++)
	    				{
	    					Mate mate = mates[i];
	    					mate.sprite.x = mate.sprite.sx;
	    					mate.sprite.y = mate.sprite.sy;
	    				}
					}
					isDrawSkill = false;
					skillAtt = null;
					//播放完毕
					ATT_TYPE = 0;
					telAtt = false;
            		//攻击主角位置重置
					srcRole.sprite.x = srcRole.sprite.sx;
		    		srcRole.sprite.y = srcRole.sprite.sy;
            		
					for (int i = 0; i < destRole.length; i++)
					{
		    			destRole[i].sprite.x = destRole[i].sprite.sx;
		    			destRole[i].sprite.y = destRole[i].sprite.sy;
		    			
	    				if (destRole[i].lifeValue <= 0)
						{
	    					if (ownAtt)
							{
								if (destRole[i].sprite.type == 1)//男孩趴
								{
									destRole[i].sprite.actionIndex = 8;
								}
								else if (destRole[i].sprite.type == 2)//女孩
								{
									destRole[i].sprite.actionIndex = 6;
								}
							}
							else if (enemyAtt)
							{
								if (destRole[i].sprite.type == 1)//男孩趴
								{
									destRole[i].sprite.actionIndex = 6;
								}
								else if (destRole[i].sprite.type == 2)//女孩
								{
									destRole[i].sprite.actionIndex = 4;
								}
							}
							destRole[i].sprite.srcActIndex = destRole[i].sprite.actionIndex;
							destRole[i].sprite.frameIndex = 0;
							destRole[i].isLive = false;
						}
	    				else if ((destRole[i].lifeValue) < (destRole[i].life * 2 / 10))
						{
	    					//20%
	    					if (enemyAtt)
							{
								if (destRole[i].sprite.type == 1)//男孩
								{
									destRole[i].sprite.actionIndex = 5;
								}
								else if (destRole[i].sprite.type == 2)//女孩
								{
									destRole[i].sprite.actionIndex = 3;
								}
								destRole[i].sprite.srcActIndex = destRole[i].sprite.actionIndex;// 保存普通状态
							}
	    					else
	    					{
	    						//伙伴
	    						destRole[i].sprite.actionIndex = 0;
	    					}
	    					destRole[i].sprite.frameIndex = 0;
						}
	    				else
						{
	    					//正常站立
	    					destRole[i].sprite.actionIndex = 0;
							destRole[i].sprite.frameIndex = 0;
						}
					}
            		
            		//判断目标是否全部存活
            		boolean isCount = true;
            		for (int i = 0; i < destRole.length; i++)
					{
            			if (!destRole[i].isLive)
    	            	{
    	            		isCount = false;
    	            		break;
    	            	}
					}
            		//结束战斗
            		if (isCount)
            		{
						BattleEnd();
            		}
            		else
            		{
            			ATT_TYPE = 6;	
            		}
            		//end 播放完毕
				}
				break;
			// Only dead targets are waited on. With none dead, BattleEnd runs on the first frame.
			case 6://移动还原位置，休息状态下，
			{
				//判断所有目标是否播放完毕
				for (int i = 0;i < destRole.length; i++)
				{
					if (!destRole[i].isLive)
					{
						if (destRole[i].sprite.isDrawOver)
						{
							destRole[i].isBattleEnd = true;
						}
					}
				}
				boolean isCount = true;
				for (int i = 0; i < destRole.length; i++)
				{
					if (!destRole[i].isLive)
					{
						if (!destRole[i].isBattleEnd)
		            	{
		            		isCount = false;
		            		break;
		            	}
					}
				}
				if (isCount)
				{
					//结束战斗
					BattleEnd();
				}
				break;
			}
		}//end switch
	}
	
	public void Aidcare()
	{
		Mate mateAid = null;
    	byte id = destRole[0].id;
    	Mate mate = null;
    	int len = mates.length;
    	// The loop breaks on the first match, so the rescuer is the first qualifying living mate
    	// in mates order. Every non-match resets mateAid, so an earlier miss never carries over.
    	for (int i = 0;i < len; i++)
    	{
    		mate = mates[i];
    		if (mate != destRole[0] && mate.isLive)
    		{
    			// A rescuer needs more than 70% of max HP, truncated by integer division. With
    			// life 95 the bar is 66, so lifeValue must be at least 67.
    			int life = mate.life * 7 / 10;
    			// Each candidate rolls once and must roll below its moqi entry for the target's
    			// id. The target's id must therefore be a valid index into every living mate's
    			// moqi array.
    			int num  = CCanvas.random(2, 0, 100);
    			//sky 算出概率和是否要大于70%血量动作队友救助
    			if (num < mate.moqi[id] && mate.lifeValue > life)
    			{
    				mateAid = mate;
    				break;
    			}
    			else
    			{
    				mateAid = null;
    			}
    		}
    		else if (mate == destRole[0])
    		{
    			mateAid = null;
    		}
    		if (!mate.isLive)
    		{
    			mateAid = null;
    		}
    	}
    	if (mateAid != null)
    	{
    		aidCareRole = destRole[0];
    		// The rescuer takes the target's spot and the target is pushed 30 px aside.
    		mateAid.sprite.x = aidCareRole.sprite.x;
    		mateAid.sprite.y = aidCareRole.sprite.y;
    		aidCareRole.sprite.x += 30;
    		
    		// Replacing destRole[0] makes the following damage call hit the rescuer. aidCareRole
    		// keeps the original target, and keeps its old value when nobody steps in.
    		destRole[0] = mateAid;
    	}
	}
	//设置技能动作
	public void setSkillAtt()
	{
		//technical:设置动作
		if (skillAtt != null)
		{
    		// A separate effect sprite gives the caster its zsId pose, or 1 if zsId is -1. A skill
    		// on the caster's own sprite plays actID directly.
    		if (skillAtt.sprite != srcRole.sprite)
            {
	    		if (skillAtt.zsId != -1)
		    	{
		    		srcRole.sprite.actionIndex = skillAtt.zsId;
		    	}
		    	else
		    	{
		    		srcRole.sprite.actionIndex = 1;
		    	}
		    	srcRole.sprite.frameIndex = 0;
            }
            else
            {
	    		srcRole.sprite.actionIndex = skillAtt.actID;
	    		srcRole.sprite.frameIndex = 0;
            }
		}
		else
		{
			srcRole.sprite.actionIndex = 1;
			srcRole.sprite.frameIndex = 0;
		}

		//sky 全屏
		telAtt = true;
		bgSprite.actionIndex = 0;
		bgSprite.frameIndex = 0;
		b_Back = true;
		// This always enters case 2, which waits for isDrawOver on the caster's sprite. It also
		// restarts the background animation and sets telAtt, which cases 4 and 5 clear.
		ATT_TYPE = 2;
		PlayerSexMusic(srcRole);//sky 男音
	}
}
