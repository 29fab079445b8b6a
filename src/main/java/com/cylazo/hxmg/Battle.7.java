package com.cylazo.hxmg;

/*
 * This file is an excerpt of the Battle class. It covers the end-of-battle handling,
 * the computer-controlled attack choices, the battle menu text, and the key handling
 * during a fight. It uses these members declared elsewhere in the class:
 *   public void setRoleAction(Role role)
 *   public void KeyAction()
 *   public void KeyReleasedFire()
 *   public void BattleAction()
 */
public class Battle
{
	public Mate[] mates = null;//我方
	public EnemyTeam enemyTeam = null;//敌方
	public ArrayList monsters = new ArrayList();//被击败的怪兽
	public boolean isOver = false;//是否战斗结束
	public byte battleStatus = 0;//战斗状态
	public byte BS_WIN_INDEX = 0;//胜利指针
	public byte BS_LOSE_INDEX = 0;//失败指针
	public byte selOwnIndex = -1;//选择我方
	public byte selEnemyIndex = -1;//选择敌方
	public boolean selOwn = false;//是否选择我方
	public boolean selEnemy = false;//是否选择敌方
	public boolean selOwnGood = false;//是否释放物品我方
	public byte selOwnGoodIndex = -1;//我方物品索引
	public boolean selEnemyGood = false;//是否释放物品敌方
	public byte selEnemyGoodIndex = -1;//释放物品敌方
	public boolean selOwnSkill = false;//是否选择我方技能
	public byte selOwnSkillIndex = -1;//我方技能索引
	public boolean selBattleMenu = false;//是否选择战斗菜单
	public byte selBattleIndex = 0;//选择战斗菜单索引
	public String info = "进入战斗 ";//战斗提示语句
	public Role srcRole = null;//攻击方
	public Role[] destRole = null;//防守方
	public Skill skillAtt = null;//攻击技能
	public boolean isDrawSkill = false;//触发攻击效果
	public boolean ownAtt = false;//我方被攻击
	public boolean enemyAtt = false;//敌方被攻击
	public byte ATT_TYPE = 0;//攻击者类型
	public boolean selSkill = false;//是否选择我方技能
	public byte selSkillIndex = -1;//我方技能索引
	public byte skillStart = 0;//技能菜单起始索引
	public byte skillEnd = 0;//技能菜单结束索引
	public boolean selGood = false;//是否选择我方物品
	public byte selGoodIndex = -1;//我方物品索引
	public byte goodStart = 0;//物品菜单起始索引
	public byte goodEnd = 0;//物品菜单结束索引
	public byte drawActInfoNum = 0;//字符串动态图片数量
	public short drawInfoY = -3;//战斗内容信息字符串显示位置
	public boolean isKeyReleased = true;
	public boolean isRunTime = false;//前进结束过渡时间
	public short expValue = 0;
	public short menoyValue = 0;
	public byte overType = 0;//结束类型
	public ArrayList addGoods = new ArrayList();
	public ArrayList addArms = new ArrayList();
	public Role aidCareRole = null;//辅助释放技能目标
	public boolean isRunScript = false;//是否脚本执行
	public byte roleType = 0;//人物类型
	public boolean isJsSkill = false;//是否技能时间
	byte mateUpID = 0;//当前显示升级的队友
	byte mateUpT = 0;//升级显示阶段
	public Mission miss = null;
	public boolean isKey = true;

	/**
	 * Clears the finished attack from the attacker and every defender. It then removes dead
	 * monsters into the defeated list, collecting their exp, money and drops, and moves to victory
	 * (5), defeat (6) or the next turn.
	 */
	public void BattleEnd()
	{
		// Restores the sprite type saved in roleType before a skill changed it.
		if (isJsSkill)
		{
			srcRole.sprite.type = roleType;
			isJsSkill = false;
		}
		if (roleType > 0)
		{
			srcRole.sprite.type = roleType;
		}
		roleType = 0;
		srcRole.sprite.actionIndex = srcRole.sprite.srcActIndex;
		srcRole.sprite.frameIndex = 0;

		if (aidCareRole != null)
		{
			aidCareRole.sprite.x = aidCareRole.sprite.sx;
			aidCareRole.sprite.y = aidCareRole.sprite.sy;
		}
		aidCareRole = null;

		for (int i = 0; i < destRole.length; i++)
		{
			destRole[i].sprite.actionIndex = destRole[i].sprite.srcActIndex;
			destRole[i].sprite.frameIndex = 0;
			destRole[i].sprite.x = destRole[i].sprite.sx;
			destRole[i].sprite.y = destRole[i].sprite.sy;
			destRole[i].att = null;
			destRole[i].isBaoJi = false;
			destRole[i].isSanBi = false;
			destRole[i].isDrawLNI = false;
			destRole[i].drawLNI_Num = 0;
			destRole[i].infoY = 0;
			destRole[i].isBattleEnd = false;
			destRole[i].sprite.isDrawOver = false;
			// The action index is reset again after setRoleAction so the sprite starts from its
			// source action at frame 0.
			setRoleAction(destRole[i]);
			destRole[i].sprite.actionIndex = destRole[i].sprite.srcActIndex;
			destRole[i].sprite.frameIndex = 0;
		}
		srcRole.mijiValue = 0;
	srcRole.drawMiJiValue = 0;
		srcRole = null;
		destRole = null;
		ownAtt = false;
		enemyAtt = false;
		skillAtt = null;
		isDrawSkill = false;
		battleStatus = 2;
		info = "回合结束";
		ATT_TYPE = 0;
		int i = 0;
		// The index advances only past living monsters, because removeElement shifts the later
		// elements down into slot i.
		while(i < enemyTeam.monsters.getSize())
		{
			Monster temp = (Monster)enemyTeam.monsters.getElement(i);
			if (temp.isLive)
			{
				i++;
				continue;
			}

            enemyTeam.monsters.removeElement(i);
            monsters.addElement(temp);
            BSprite spr = CCanvas.canvas.bSpriteDatas[temp.s_ID];
            // aniNum counts monsters sharing this sprite's animation, which is disposed only when
            // the last one is removed.
            spr.ani.aniNum--;
            if (spr.ani.aniNum <= 0)
            {
            	CCanvas.canvas.AnimationDispose(spr.ani);
            	spr.ani = null;
            }
            temp.sprite.ani = null;
            temp.sprite = null;
            expValue += temp.exp;
            System.out.println("expValue:" + expValue);
            menoyValue += temp.money;

            //物品
			if (CCanvas.random(2, 0, 100) < temp.goodJi)
            {
				int m = temp.good.length;
                if(m > 0)
                {
                	Good g = CCanvas.canvas.goodDatas[temp.good[CCanvas.random(2, 0, m)]];
                    // At most two distinct goods drop per battle, however many monsters fall; the
                    // arm drop below follows the same rule.
                    if (addGoods.indexOf(g) == -1 && addGoods.getSize() < 2)
                    {
                    	addGoods.addElement(g);
                    }
                }
            }
            //武器
            if (CCanvas.random(2, 0, 100) < temp.armJi)
            {
            	 int m = temp.arm.length;
                 if(m > 0)
                 {
                	 Arm a = CCanvas.canvas.armDatas[ temp.arm[CCanvas.random(2, 0, m)]];
                	 if (addArms.indexOf(a) == -1 && addArms.getSize() < 2)
                	 {
                		 addArms.addElement(a);
                     }
                 }
            }
		}
		if (enemyTeam.monsters.getSize() == 0)
		{
			System.out.println("战斗胜利");
			info = "战斗胜利";
			ArrayList recMissions = CCanvas.canvas.recevMissions;
			int length = recMissions.getSize();
			for (int n = 0; n < length; n++)
			{
				Mission mission = (Mission)recMissions.getElement(n);
				if (mission.missionType == 0)
				{
					if (mission.value != null && mission.value.length > 1)
					{
						// value[0] is the kill target and value[1..] the enemy team ids. The
						// counter grows once for each matching id while it is below the target.
						if (mission.value[0] > mission.missionValue)
						{
							for (int m = 1; m < mission.value.length; m++)
							{
								if (mission.value[m] == enemyTeam.id)
								{
									miss = mission;
									mission.missionValue++;
									System.out.println(mission.missionValue + "," + enemyTeam.id);
								}
							}
						}
					}

				}
			}
			isOver = true;
			byte size = (byte)mates.length;
			byte[] mid = new byte[size];
			Mate m;
			// Fallen mates are revived with 1 life before the bond pass, so every mate takes part
			// in it.
			for (i = 0; i < size; i++)
			{
				m = mates[i];
				if (!m.isLive)
				{
					m.isLive = true;
					m.lifeValue = 1;
					m.drawLifeValue = 1;
				}
				mid[i] = m.id;
			}
			//********************************默契
			for (i = 0; i < size; i++)
			{
				m = mates[i];
				for (int n = 0; n < mid.length; n++)
				{
					if (m.isLive)
					{
						if (CCanvas.random(2, 0, 100) < 50)
						{
							// moqi is indexed by mate id, so its length must exceed every id in
							// the party. Each pair, a mate with itself included, gains 1 with a
							// 50-50 roll.
							m.moqi[mid[n]]++;
						}
					}
				}
			}
			battleStatus = 5;
			return;
		}
		boolean isAllLive = false;
		int size = mates.length;
		for (i = 0; i < size; i++)
		{
			if(mates[i].isLive)
			{
				isAllLive = true;
				break;
			}
		}
		if (!isAllLive)
		{
			System.out.println("战斗失败");
			info = "战斗失败";
			isOver = true;
			battleStatus = 6;
			size = mates.length;
        	// After a defeat the whole party is restored to full life and mp.
        	for (i = 0; i < size; i++)
        	{
        		Mate mate = mates[i];
    			mate.isLive = true;
    			mate.lifeValue = mate.life;
    			mate.drawLifeValue = 50;
    			mate.mpValue = mate.mp;
    			mate.drawmpValue = 50;
    		}
		}
		else
		{
			BattleAI();
		}
	}

	public void BattleAI()
	{
		battleStatus = 2;
		isRunTime = true;
		isKey = true;
	}

	public void BossAI()
	{
		if (skillAtt != null)
		{
			if (skillAtt.area == 0)
			{
				BossSelAttRole();
			}
			else if (skillAtt.area == 1 || skillAtt.area == 2 ||
					 skillAtt.area == 3 || skillAtt.area == 4)
			{
				BossSelAttRole();
			}
			else if (skillAtt.area == 5)//全体存活队友
			{
				ArrayList ms = new ArrayList();
				int size = mates.length;
				// Area 5 targets every living mate. All other areas, and a missing skill, target a
				// single mate.
				for (int i = 0; i < size; i++)
				{
					if (mates[i].isLive)
					{
						ms.addElement(mates[i]);
					}
				}
				destRole = new Role[ms.getSize()];
				for (int i = 0; i < destRole.length; i++)
				{
					destRole[i] = (Role)ms.getElement(i);
				}
				ms.removeAllElements();
			}
			else if (skillAtt.area == 6)
			{
				BossSelAttRole();
			}
		}
		else
		{
			BossSelAttRole();
		}
	}
//-----------------------------------选择角色
	public void BossSelAttRole()
	{
		Role role = null;
		int i;
		int size = mates.length;
		if(CCanvas.random(2, 0, 100) <= 40) //选择血量较少的角色
		{
			// This does not find the overall minimum. It stops at the first living mate whose
			// living right neighbour has less life, e.g. lives 30,20,10 pick the 20. With no such
			// pair, role ends as the last living mate before the final slot.
			for(i = 0; i < size - 1; i++)
			{
				if(mates[i].isLive)
				{
					role = mates[i];
					if(mates[i + 1].isLive && role.lifeValue > mates[i + 1].lifeValue)
					{
						role = mates[i + 1];
						break;
					}
				}
			}
			destRole = new Role[1];
			if(role != null)
			{
				destRole[0] = role;
			}
			else if(size != 0)
			{
				if(mates[0].isLive)
				{
					destRole[0] = mates[0];
				}
			}
			// If no mate is alive, destRole[0] stays null.
			if (destRole[0] == null)
			{
				for (i = 0; i < mates.length; i++)
				{
					if(mates[i].isLive)
					{
						destRole[0] = mates[i];
					}
				}
			}
		}
		else if(CCanvas.random(2, 0, 100) <= 20) //选择mp较多的角色
		{
			for(i = 0; i < size - 1; i++)
			{
				if(mates[i].isLive)
				{
					role = mates[i];
					if(mates[i + 1].isLive && role.mpValue < mates[i + 1].mpValue)
					{
						role = mates[i + 1];
						break;
					}
				}
			}
			destRole = new Role[1];
			if(role != null)
			{
				destRole[0] = role;
			}
			else if(size != 0)
			{
				if(mates[0].isLive)
				{
					destRole[0] = mates[0];
				}
			}
			if(destRole[0] == null)
			{
				for(i = 0; i < mates.length; i++)
				{
					if(mates[i].isLive)
					{
						destRole[0] = mates[i];
					}
				}
			}
		}
		else//从随机位置起选择第一个存活角色
		{
			destRole = new Role[1];
			// Searches from a random index to the end, then wraps round to the indices before it.
			int value = CCanvas.random(2, 0, size);
			for(i = value; i < size; i++)
			{
				if(mates[i].isLive)
				{
					destRole[0] = mates[i];
					break;
				}
			}
			if (destRole[0] == null)
			{
				for(i = 0; i < value; i++)
				{
					if(mates[i].isLive)
					{
						destRole[0] = mates[i];
						break;
					}
				}
			}
			if (destRole[0] == null)
			{
				for (i = 0; i < mates.length; i++)
				{
					if(mates[i].isLive)
					{
						destRole[0] = mates[i];
					}
				}
			}
		}
	}

//************************************按键操作

	public byte sayBattleID = 0;

	public void SayBattleAction()
	{
		BattleAction();
		switch (selBattleIndex)
		{
		case 0://攻
			selEnemyIndex = sayBattleID;
			break;
		case 1://技
			if (srcRole.attSkills != null)
			{
				int size = srcRole.attSkills.getSize();
				selSkillIndex = -1;
				skillStart = 0;
				skillEnd = 0;
				if (size != 0)
				{
					selSkillIndex = sayBattleID;
					//设置技能菜单的起始索引和结束索引
					if (selSkillIndex >= 5)
					{
						if (selSkillIndex + 5 > size)
						{
							skillEnd = (byte)size;
							skillStart = (byte)(skillEnd - 5);
						}
						else
						{
							skillEnd = (byte)(selSkillIndex + 5);
							skillStart = (byte)(skillEnd - 5);
						}
					}
					else
					{
						skillStart = 0;
						if (size > 5)
						{
							skillEnd = 5;
						}
						else
						{
							skillEnd = (byte)size;
						}
					}
					drawInfoY = -3;//设置数值框的坐标
				}
			}
			break;
		case 2://物品
			if (Mate.goods != null)
			{
				int size = Mate.goods.getSize();
				selGoodIndex = -1;
				goodStart = 0;
				goodEnd = 0;
				if (size != 0)
				{
					selGoodIndex = sayBattleID;
					//设置物品菜单的起始索引和结束索引
					if (selGoodIndex >= 5)
					{
						if (selGoodIndex + 5 > size)
						{
							goodEnd = (byte)size;
							goodStart = (byte)(goodEnd - 5);
						}
						else
						{
							goodEnd = (byte)(selGoodIndex + 5);
							goodStart = (byte)(goodEnd - 5);
						}
					}
					else
					{
						goodStart = 0;
						if (size > 5)
						{
							goodEnd = 5;
						}
						else
						{
							goodEnd = (byte)size;
						}
					}
					drawInfoY = -3;//设置数值框的坐标
				}
			}
			break;
		case 3://防
			break;
		case 4://绝
			break;
		}
	}

	public void KeyPressed(int keyCode)
	{

	}

	public void KeyReleased(int keyCode)
	{
		// Keys are ignored in statuses 0, 1 and 3.
		if (battleStatus == 1
				|| battleStatus == 3
				|| battleStatus == 0)
		{
			return;
		}
		if (battleStatus == 5)
		{
			if (CCanvas.isKeyPrCode(-6)
				|| CCanvas.isKeyPrCode(8)
				|| CCanvas.canvas.PressedPoi(0, 0, CCanvas.SCREEN_W,
																			 CCanvas.SCREEN_H))
			{
				// Win screens advance 0 exp, 1 level-ups, 2, then 3. A key press moves on only
				// when overType is 1, and each step sets it back to 0.
				if (BS_WIN_INDEX == 0)//经验值
				{
					if (overType == 1)
					{
						for (int i = 0; i < mates.length; i++)
						{
							// Only living mates with a pending level start the level-up screens.
							if (mates[i].isLive && mates[i].upLevel > 0)//可升级
							{
								BS_WIN_INDEX = 1;
								mateUpID = (byte)i;
								mateUpT = 0;
								break;
							}
						}
						if (BS_WIN_INDEX != 1)
						{
							BS_WIN_INDEX = 2;
						}
						overType = 0;
					}
				}
				else if (BS_WIN_INDEX == 1)//是否升级
				{
					if (overType == 1)
					{
						Mate mate = mates[mateUpID];
						if (mateUpT == 0)
						{
							// With no new skills the next mate follows straight away. Otherwise
							// mateUpT 1 takes one more press before moving on.
							if (mate.standSkills.equals(""))//没有新增技能
							{
								mateUpID++;
								if (mateUpID >= mates.length)
								{
									BS_WIN_INDEX = 2;
									overType = 0;
								}
								mateUpT = 0;
								boolean b = false;
								for (int i = mateUpID; i < mates.length; i++)
								{
									//能升级的
									if (mates[i].upLevel > 0)
									{
										b = true;
										break;
									}
								}
								if (!b)
								{
									BS_WIN_INDEX = 2;
									mateUpID = 0;
									overType = 0;
								}
								return;
							}
							mateUpT = 1;
						}
						else if (mateUpT == 1)
						{

							mateUpID++;
							if (mateUpID >= mates.length)
							{
								BS_WIN_INDEX = 2;
								overType = 0;
							}
							mateUpT = 0;
							boolean b = false;
							for (int i = mateUpID; i < mates.length; i++)
							{
								//能升级的
								if (mates[i].upLevel > 0)
								{
									b = true;
									break;
								}
							}
							if (!b)
							{
								BS_WIN_INDEX = 2;
								mateUpID = 0;
								overType = 0;
							}
							return;
						}
					}
				}
				else if (BS_WIN_INDEX == 2)
				{
					if (overType == 1)
					{
						BS_WIN_INDEX = 3;
						overType = 0;
					}
				}
				else if (BS_WIN_INDEX == 3)
				{
					if (overType == 0)
					{
						overType = 1;
					}
				}
			}
			return;
		}
		// The defeat screen does not return here, so KeyAction below still runs.
		if (battleStatus == 6)
		{
			if (CCanvas.isKeyPrCode(-6)
			|| CCanvas.isKeyPrCode(8)
			|| CCanvas.canvas.PressedPoi(0, 0, CCanvas.SCREEN_W,
																		 CCanvas.SCREEN_H))
			{

				if (BS_LOSE_INDEX == 0)
				{
					SMS.enter(CCanvas.canvas.sms_live);
				}
			}
			else if (CCanvas.isKeyPrCode(-7))
			{
				battleStatus = 1;
				CCanvas.gototitle = true;
			}
		}

		KeyAction();
		if (isRunScript)
		{
			CCanvas.canvas.battleScriptReKey();
			return;
		}
		// Menu keys are handled only in status 2, and only while isKeyReleased is set.
		if (battleStatus == 2)
		{
			if (isKeyReleased == false)
			{
				return;
			}
		}
		else
		{
			return;
		}
		if (CCanvas.isKeyPrCode(-7))
		{
			if (isKey)
			{
				// The order of these checks fixes which level is backed out of first. Leaving
				// target choice returns to the battle menu and drops the chosen skill.
				if (selEnemy)
				{
					selEnemy = false;
					selBattleMenu = true;
					setBattleInfo();
					skillAtt = null;
				}
				else if (selBattleMenu)
				{
					selBattleMenu = false;
					selOwn = true;
					// Leaving the battle menu returns to choosing a mate, so selOwnIndex must be a
					// valid mate index here.
					Role role = mates[selOwnIndex];
					info = role.name + "  " + role.level + "级 ";
				}
				else if (selSkill)
				{
					selBattleMenu = true;
					selSkill = false;
					selSkillIndex = -1;
					skillAtt = null;
					setBattleInfo();
				}
				else if (selGood)
				{
					selBattleMenu = true;
					selGood = false;
					selGoodIndex = -1;
					setBattleInfo();
				}
				else if (selOwnGood)
				{
					selBattleMenu = true;
					selOwnGood = false;
					selOwnGoodIndex = -1;
					setBattleInfo();
				}
				else if (selEnemyGood)
				{
					selBattleMenu = true;
					selEnemyGood = false;
					selEnemyGoodIndex = -1;
					setBattleInfo();
				}
				else if (selOwnSkill)
				{
					selBattleMenu = true;
					selOwnSkill = false;
					selOwnSkillIndex = -1;
					setBattleInfo();
					skillAtt = null;
				}
				drawActInfoNum = 0;
			}
		}
		else if (CCanvas.isKeyPrCode(-6)
			|| CCanvas.isKeyPrCode(8))
		{
			KeyReleasedFire();
		}
	}

	public void setBattleInfo()
	{
		// An index outside 0..4 leaves info unchanged.
		switch (selBattleIndex)
		{
		case 0:
			info = "战斗菜单—攻";
			break;
		case 1:
			info = "战斗菜单—技";
			break;
		case 2:
			info = "战斗菜单—物";
			break;
		case 3:
			info = "战斗菜单—防";
			break;
		case 4:
			info = "战斗菜单-绝杀";
			break;
		}
	}
}
