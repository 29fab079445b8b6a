package com.cylazo.hxmg;

/**
 * Holds the cursor state for one battle screen. KeyAction serves only the first selection flag
 * that is set, in this order: own good, enemy good, own skill target, enemy, battle menu, skill
 * list, item list.
 */
public class Battle {
	public static String[] rolePy={"金","木","土","水","火","圣"};
	public Mate[] mates=null;
	public EnemyTeam enemyTeam=null;
	public byte BATTLE_TYPE=0;
	/**
	 * -1 means no enemy is selected yet. The byte indexes here and below assume that list sizes
	 * fit in a byte.
	 */
	public byte selEnemyIndex=-1;
	//玩家是否选择敌人(用于普通攻击)
	public boolean selEnemy=false;
	//玩家是否选择已方物品
	public boolean selOwnGood=false;
	public byte selOwnGoodIndex=-1;
	//玩家是否选择敌方物品
	public boolean selEnemyGood=false;
	public byte selEnemyGoodIndex=-1;
	//玩家是否选择已方被治疗对象
	public boolean selOwnSkill=false;
	public byte selOwnSkillIndex=-1;
	
	//是否选择战斗菜单
	public boolean selBattleMenu=false;	public byte selBattleIndex=0;	
	public String info="进入战斗 ";
	public Role srcRole=null;
	//是否选择技能或者必杀
	public boolean selSkill=false;	public byte selSkillIndex=-1;public byte skillStart=0;	public byte skillEnd=0;
	public boolean selGood=false;	public byte selGoodIndex=-1;public byte goodStart=0;	public byte goodEnd=0;
	public byte flashNum=5;
	//进入战斗动画
	public byte drawActInfoNum=0;
	public short drawInfoY=-3;
	public boolean isKey=true;
	/**
	 * Keys 1 and 2 move the cursor back and keys 5 and 6 move it forward, all wrapping around.
	 * Keys 2 and 5 ignore the skill and item lists and do not reset drawInfoY.
	 */
	public void KeyAction(){
		if(!isKey)return;
		if(CCanvas.isKeyPrCode(1)){
			//选择已方物品
			if(selOwnGood){
				selOwnGoodIndex--;
				if(selOwnGoodIndex<=-1){
					selOwnGoodIndex=(byte)(mates.length-1);
				}
			}else if(selEnemyGood){
				selEnemyGoodIndex--;
				if(selEnemyGoodIndex<=-1){
					selEnemyGoodIndex=(byte)(enemyTeam.monsters.getSize()-1);
				}
			}else if(selOwnSkill){
				selOwnSkillIndex--;
				if(selOwnSkillIndex<=-1){
					selOwnSkillIndex=(byte)(mates.length-1);
				}
			}else if(selEnemy){
				selEnemyIndex--;
				if(selEnemyIndex<=-1){
					selEnemyIndex=(byte)(enemyTeam.monsters.getSize()-1);
				}
				Monster ro=(Monster)enemyTeam.monsters.getElement(selEnemyIndex);
				// Unlike the other keys, this key shows only the name and level, without the
				// element comparison.
				RoleAttribute(ro);//计算属性
				info=ro.name+"  "+ro.level+"级";
			}else if(selBattleMenu){
				// Menu slots are 0 攻, 1 技, 2 物, 3 防, 4 绝杀. Without CCanvas.isJS this key never
				// reaches slot 4.
				if(!CCanvas.isJS){
					if(selBattleIndex==2){
						selBattleIndex=0;
						info="战斗菜单—攻";
					}else if(selBattleIndex==4){
						selBattleIndex=2;
						info="战斗菜单-物";
					}else if(selBattleIndex==1){
						selBattleIndex=0;
						info="战斗菜单—攻";
					}else  if(selBattleIndex==3){
						selBattleIndex=0;
						info="战斗菜单—攻";
					}
				}		
				else{
					if(selBattleIndex==0){
						selBattleIndex=4;
						info="战斗菜单—绝杀";
					}else if(selBattleIndex==1){
						selBattleIndex=4;
						info="战斗菜单—绝杀";
					}else if(selBattleIndex==2){
						selBattleIndex=0;
						info="战斗菜单—攻";
					}else if(selBattleIndex==3){
						selBattleIndex=4;
						info="战斗菜单—绝杀";	
					}else if(selBattleIndex==4){
						selBattleIndex=2;
						info="战斗菜单-物";
					}
				}
			}else if(selSkill){
				if(srcRole!=null){
					selSkillIndex--;
					int size=srcRole.attSkills.getSize();
					if(size!=0){
						// Only five skills show at a time, in the window skillStart up to but not
						// including skillEnd. Moving above the window shifts it up by one.
						if(srcRole.attSkills!=null&&size>5 && selSkillIndex<skillStart){
							skillStart--;
							skillEnd--;
						}
						if(selSkillIndex<0){
							// Wrapping to the last skill moves the window to the tail. With 8
							// skills, the index becomes 7 and the window becomes 3 to 8.
							selSkillIndex=(byte)(size-1);
							if(srcRole.attSkills!=null && size>5){
								skillEnd=(byte)size;
								skillStart=(byte)(size-5);
							}
						}
						
						if(selSkillIndex>=0){
							Skill sk=(Skill)srcRole.attSkills.getElement(selSkillIndex);
							info="选择技能—"+sk.name;
						}
						// Restarts the highlight flash on every cursor move.
						flashNum=5;
					}
				}
			}else if(selGood){
				if(srcRole!=null&& Mate.goods!=null){
					selGoodIndex--;
					if(Mate.goods.getSize()>5 && selGoodIndex<goodStart){
						goodStart--;
						goodEnd--;
					}
					if(selGoodIndex<0){
						selGoodIndex=(byte)(Mate.goods.getSize()-1);
						if( Mate.goods.getSize()>5){
							goodEnd=(byte) Mate.goods.getSize();
							goodStart=(byte)(Mate.goods.getSize()-5);
						}
					}
					info="选择物品—"+((Good) Mate.goods.getElement(selGoodIndex)).name;
					flashNum=5;
				}
			}
			// Restarts the info text animation so the new text is drawn from its start.
			drawActInfoNum=0;
			drawInfoY=-3;
		}else if(CCanvas.isKeyPrCode(6)){
			//选择已方物品
			if(selOwnGood){
				selOwnGoodIndex++;
				if(selOwnGoodIndex>=mates.length){
					selOwnGoodIndex=0;
				}
			}else if(selEnemyGood){
				selEnemyGoodIndex++;
				if(selEnemyGoodIndex>=enemyTeam.monsters.getSize()){
					selEnemyGoodIndex=0;
				}
			}else if(selOwnSkill){
				selOwnSkillIndex++;
				if(selOwnSkillIndex>=mates.length){
					selOwnSkillIndex=0;
				}
			}else if(selEnemy){
				selEnemyIndex++;
				if(selEnemyIndex>=enemyTeam.monsters.getSize()){
					selEnemyIndex=0;
				}
				Monster ro=(Monster)enemyTeam.monsters.getElement(selEnemyIndex);
				byte type=RoleAttribute(ro);//计算属性
				String str="";
				if(type==1){
					str=">";
				}else if(type==2){
					str="<";
				}else{
				str="=";
				}
				// rolePy is indexed by py, so py must be 0 to 5. RoleAttribute returning 1 shows
				// ">", 2 shows "<", and anything else shows "=".
				info=ro.name+"—"+ro.level+"级—"+rolePy[srcRole.py]+str+rolePy[ro.py];
			}else if(selBattleMenu){
				if(selBattleIndex==0){
					selBattleIndex=2;
					info="战斗菜单—物";
				}else if(selBattleIndex==1){
					selBattleIndex=2;
					info="战斗菜单—物";
				}else if(selBattleIndex==2 && !SMS.is_BBX){
					if(BATTLE_TYPE!=1){
					selBattleIndex=4;
					info="战斗菜单-绝杀";
					}
				}	
				else if(selBattleIndex==3){
					selBattleIndex=2;
					info="战斗菜单—物";
				}else if(selBattleIndex==4){
					selBattleIndex=0;
					info="战斗菜单—攻";
				}
			}else if(selSkill){
				if(srcRole!=null){
					selSkillIndex++;
					int size=srcRole.attSkills.getSize();
					if(size!=0){
						// Reaching skillEnd shifts the window down by one. Wrapping past the end
						// resets it to 0 to 5. With 7 skills, index 6 moves to 7, which equals the
						// size, so it becomes 0.
						if(size>5 && selSkillIndex>=skillEnd){
							skillStart++;
							skillEnd++;
						}
						if(selSkillIndex==size){
							selSkillIndex=0;
							if(size>5){
								skillStart=0;
								skillEnd=5;
							}
						}
						if(selSkillIndex>=0){
							Skill sk=(Skill)srcRole.attSkills.getElement(selSkillIndex);
							info="选择技能—"+sk.name;
						}
						flashNum=5;
					}
				}
			}else if(selGood){
				if(srcRole!=null&& Mate.goods!=null){
					selGoodIndex++;
					// Mate.goods is static, so the item window scrolls over a single list shared
					// by all mates.
					if(Mate.goods.getSize()>5 && selGoodIndex>=goodEnd){
						goodStart++;
						goodEnd++;
					}
					if(selGoodIndex==Mate.goods.getSize()){
						selGoodIndex=0;
						if(Mate.goods.getSize()>5){
							goodStart=0;
							goodEnd=5;
						}
					}
					info="选择物品—"+((Good) Mate.goods.getElement(selGoodIndex)).name;
					flashNum=5;
				}
			}
			drawActInfoNum=0;
			drawInfoY=-3;
		}else if(CCanvas.isKeyPrCode(2)){		
			//选择已方物品
			if(selOwnGood){
				selOwnGoodIndex--;
				if(selOwnGoodIndex<=-1){
					selOwnGoodIndex=(byte)(mates.length-1);
				}
			}else if(selEnemyGood){
				selEnemyGoodIndex--;
				if(selEnemyGoodIndex<=-1){
					selEnemyGoodIndex=(byte)(enemyTeam.monsters.getSize()-1);
				}
			}else if(selOwnSkill){
				selOwnSkillIndex--;
				if(selOwnSkillIndex<=-1){
					selOwnSkillIndex=(byte)(mates.length-1);
				}
			}else if(selEnemy){
				selEnemyIndex--;
				if(selEnemyIndex<=-1){
					selEnemyIndex=(byte)(enemyTeam.monsters.getSize()-1);
				}
				Monster ro=(Monster)enemyTeam.monsters.getElement(selEnemyIndex);
				byte type=RoleAttribute(ro);//计算属性
				String str="";
				if(type==1){
					str=">";
				}else if(type==2){
					str="<";
				}else{
				str="=";
				}
				info=ro.name+"—"+ro.level+"级—"+rolePy[srcRole.py]+str+rolePy[ro.py];
			}else if(selBattleMenu){
				if(selBattleIndex==0){
					selBattleIndex=1;
					info="战斗菜单—技";
				}else if(selBattleIndex==1){
					selBattleIndex=3;
					info="战斗菜单—防";
				}else if(selBattleIndex==2){
					selBattleIndex=1;
					info="战斗菜单—技";
				}
				else if(selBattleIndex==3){
					selBattleIndex=1;
					info="战斗菜单—技";
				}
				
			}
			drawActInfoNum=0;
		}else if(CCanvas.isKeyPrCode(5)){
			if(selOwnGood){
				selOwnGoodIndex++;
				if(selOwnGoodIndex>=mates.length){
					selOwnGoodIndex=0;
				}
			}else if(selEnemyGood){
				selEnemyGoodIndex++;
				if(selEnemyGoodIndex>=enemyTeam.monsters.getSize()){
					selEnemyGoodIndex=0;
				}
			}else if(selOwnSkill){
				selOwnSkillIndex++;
				if(selOwnSkillIndex>=mates.length){
					selOwnSkillIndex=0;
				}
			}else if(selEnemy){
				selEnemyIndex++;
				if(selEnemyIndex>=enemyTeam.monsters.getSize()){
					selEnemyIndex=0;
				}
				Monster ro=(Monster)enemyTeam.monsters.getElement(selEnemyIndex);
				byte type=RoleAttribute(ro);//计算属性
				String str="";
				if(type==1){
					str=">";
				}else if(type==2){
					str="<";
				}else{
				str="=";
				}
				info=ro.name+"—"+ro.level+"级—"+rolePy[srcRole.py]+str+rolePy[ro.py];
			}else if(selBattleMenu){
				if(selBattleIndex==0){
					selBattleIndex=3;
					info="战斗菜单—防";
				}
				else if(selBattleIndex==1){
					selBattleIndex=3;
					info="战斗菜单—防";
				}
				else if(selBattleIndex==2){
					// In battle type 1, slot 2 keeps the cursor instead of moving to 防.
					if(BATTLE_TYPE!=1){
					selBattleIndex=3;
					info="战斗菜单—防";
					}
				}
				else if(selBattleIndex==3){
					selBattleIndex=1;
					info="战斗菜单—技";
				}
			}
			drawActInfoNum=0;
		}
	} 
}
