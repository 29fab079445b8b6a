package com.cylazo.hxmg;

public class Battle {

	public Mate[] mates = null;
	public EnemyTeam enemyTeam = null;
	// 自己和敌人的选择ID
	public byte selOwnIndex = -1;
	public byte selEnemyIndex = -1;
	public boolean selOwn = false;
	public boolean selEnemy = false;
	// 使用物品
	public boolean selOwnGood = false;
	public byte selOwnGoodIndex = -1;
	public boolean selEnemyGood = false;
	public byte selEnemyGoodIndex = -1;
	// 对己方使用技能
	public boolean selOwnSkill = false;
	public byte selOwnSkillIndex = -1;
	// 选择菜单
	public boolean selBattleMenu = false;
	public byte selBattleIndex = 0;

	// 提示信息
	public String info = "进入战斗 ";
	// 攻击方和防守方
	public Role srcRole = null;
	public Role[] destRole = null;
	// 技能攻击
	public Skill skillAtt = null;
	// 群体功击防守
	public boolean isSelSkillDest = false;
	// 精灵的功击和防守
	public BSprite[] skillSprites = null;
	public Role[] skillRoles = null;

	public boolean ownAtt = false;

	// 技能选择
	public boolean selSkill = false;
	public byte selSkillIndex = -1;

	public byte skillStart = 0;
	public byte skillEnd = 0;

	// 物品使用
	public boolean selGood = false;
	public Good good = null;
	// 使用的动画
	public BSprite[] goodSprites = null;
	public Role[] goodRoles = null;
	public boolean isDrawGS = false;

	public byte selGoodIndex = -1;

	public byte goodStart = 0;
	public byte goodEnd = 0;

	public byte flashNum = 5;

	public String actInfo = "";

	public byte drawActInfoNum = 0;

	public short drawInfoY = -3;

	public boolean isKeyReleased = true;

	public Skill jsSkill = null;
	// 绝技人物的类型
	public byte roleType = 0;
	public boolean isJsSkill = false;

	public byte alertNum = 0;

	// 是否有键盘处理
	public boolean isKey = true;
	// 提示内容的ID
	public byte sayBattleID = 0;

	/**
	 * Only the first raised selection flag is handled, in the order enemy target, skill list,
	 * goods list, own-target good, enemy-target good, own-target skill, menu, own character. Each
	 * branch returns, so reordering them changes which pending selection wins.
	 */
	public void KeyReleasedFire() {
		if (selEnemy) {// 攻击
			selEnemy = false;
			destRole = new Role[1];
			destRole[0] = (Monster) enemyTeam.monsters.getElement(selEnemyIndex);
			ownAtt = true;
			if (skillAtt != null) {
				info = srcRole.name + "使用" + skillAtt.name;
			} else {
				info = srcRole.name + "使用普通攻击";
			}
			return;
		}// 技能使用
		if (selSkill) {// 使用
			if (srcRole.attSkills != null && selSkillIndex >= 0) {
				Skill skill = (Skill) srcRole.attSkills.getElement(selSkillIndex);
				// 权限检测
				if (skill.hfV >= srcRole.mpValue || srcRole.level < skill.level) {
					drawActInfoNum = 5;
					if (srcRole.level < skill.level) {
						actInfo = "等级不足";
					} else if (skill.hfV >= srcRole.mpValue) {
						actInfo = "魔法值不足";
					}
					return;
				}
				// Clears any earlier refusal message once a skill passes the check.
				drawActInfoNum = 0;
				skillAtt = skill;
				if (skillAtt.area == 0) {// 选择己方目标
					selSkill = false;
					selSkillIndex = -1;
					selOwnSkill = true;
					selOwnSkillIndex = 0;
					info = srcRole.name + "使用" + skillAtt.name;
				} else if (skillAtt.area == 1) {

				} else if (skillAtt.area == 2) {// 己方全体
					selSkill = false;
					selSkillIndex = -1;
					info = srcRole.name + "使用" + skillAtt.name;
					skillAtt.sprite.actionIndex = skillAtt.actID;
					skillAtt.sprite.frameIndex = 0;
					// Dead mates are targeted only when the skill can revive, so the sprite and
					// role arrays may be shorter than mates.
					ArrayList mAL = new ArrayList();
					int i = 0;
					for (i = 0; i < mates.length; i++) {
						if (mates[i].isLive) {
							mAL.addElement(mates[i]);
						} else {
							if (skillAtt.isFH) {// 能复活
								mAL.addElement(mates[i]);
							}
						}
					}
					int size = mAL.getSize();
					skillSprites = new BSprite[size];
					skillRoles = new Role[size];
					for (i = 0; i < size; i++) {
						Role role = (Role) mAL.getElement(i);
						skillRoles[i] = role;
						// Each target gets its own copy, made after the template's action was set,
						// so the copies animate and are placed independently.
						skillSprites[i] = BSpriteCopy(skillAtt.sprite);
						skillSprites[i].x = role.sprite.x;
						skillSprites[i].y = role.sprite.y;
					}
					srcRole.sprite.actionIndex = skillAtt.zsId;
					srcRole.sprite.frameIndex = 0;
					isSelSkillDest = true;

					isKeyReleased = false;
					return;
				} else if (skillAtt.area == 3) {// 敌方单体
					selSkill = false;
					selSkillIndex = -1;
					selEnemy = true;
					selEnemyIndex = 0;
					Role ro = (Monster) enemyTeam.monsters.getElement(selEnemyIndex);
					RoleAttribute(ro);
					info = ro.name + " " + ro.level + "级";
				} else if (skillAtt.area == 4) {

				} else if (skillAtt.area == 5) {// 敌方全体
					selSkill = false;
					selSkillIndex = -1;
					info = srcRole.name + "使用" + skillAtt.name;
					destRole = new Role[enemyTeam.monsters.getSize()];
					for (int i = 0; i < destRole.length; i++) {
						destRole[i] = (Role) enemyTeam.monsters.getElement(i);
					}
					ownAtt = true;
					// The caster's current sprite type is kept in roleType before it is forced to
					// 2 for the all-enemy attack.
					roleType = srcRole.sprite.type;
					srcRole.sprite.type = 2;
					return;
				} else if (skillAtt.area == 6) {// 对自己

					selSkill = false;
					selSkillIndex = -1;
					info = srcRole.name + "使用" + skillAtt.name;
					skillAtt.sprite.actionIndex = skillAtt.actID;
					skillAtt.sprite.frameIndex = 0;
					skillAtt.sprite.x = srcRole.sprite.x;
					skillAtt.sprite.y = srcRole.sprite.y;
					srcRole.sprite.actionIndex = skillAtt.zsId;
					srcRole.sprite.frameIndex = 0;
					// A self-targeted skill reuses the acting mate's index as its target.
					selOwnSkillIndex = selOwnIndex;
					isSelSkillDest = true;
					isKeyReleased = false;
					return;
				}

			} else {
				selBattleMenu = true;
				selSkill = false;
				selSkillIndex = -1;
				setBattleInfo();
			}
			return;
		}// 选择物品
		if (selGood) {// 使用物品
			goodStart = 0;
			goodEnd = 0;
			// selGoodIndex is set to 0 when the list opens, so this size check must come before
			// any read by index.
			if (Mate.goods != null && Mate.goods.getSize() > 0) {
				Good g = (Good) Mate.goods.getElement(selGoodIndex);
				// Goods and goodNums are parallel lists read at the same selGoodIndex, so every
				// removal below drops the entry from both lists to keep them aligned.
				if (((Byte) Mate.goodNums.getElement(selGoodIndex)).byteValue() <= 0) {
					drawActInfoNum = 5;
					actInfo = "没有此物品了";
					return;
				}
				selGood = false;
				good = g;
				// Single-target goods (areas 0 and 3) are not counted down here. selGoodIndex
				// stays set until the target is confirmed in the selOwnGood or selEnemyGood
				// branch, which decrements and clears it.
				if (good.area == 0) {
					selOwnGood = true;
					selOwnGoodIndex = 0;
					info = srcRole.name + "使用" + good.name;
				} else if (good.area == 1) {

				} else if (good.area == 2) {
					good.sprite.actionIndex = good.actID;
					good.sprite.frameIndex = 0;
					byte goodNum = ((Byte) Mate.goodNums.getElement(selGoodIndex)).byteValue();
					// The count is a byte. It is removed from both lists once it reaches zero
					// rather than being kept at 0.
					goodNum--;
					if (goodNum <= 0) {
						Mate.goods.removeElement(selGoodIndex);
						Mate.goodNums.removeElement(selGoodIndex);
					} else {
						Mate.goodNums.setElement(selGoodIndex, new Byte(goodNum));
					}
					selGoodIndex = -1;
					info = srcRole.name + "使用" + good.name;
					ArrayList mAL = new ArrayList();
					int i = 0;
					for (i = 0; i < mates.length; i++) {
						if (mates[i].isLive) {
							mAL.addElement(mates[i]);
						} else {
							if (good.isFuH) {// 能复活
								mAL.addElement(mates[i]);
							}
						}
					}
					int size = mAL.getSize();
					goodSprites = new BSprite[size];
					goodRoles = new Role[size];
					for (i = 0; i < size; i++) {
						Role role = (Role) mAL.getElement(i);
						goodRoles[i] = role;
						goodSprites[i] = BSpriteCopy(good.sprite);
						goodSprites[i].x = role.sprite.x;
						goodSprites[i].y = role.sprite.y;
					}
					isDrawGS = true;
					isKeyReleased = false;
					return;
				} else if (good.area == 3) {
					selEnemyGood = true;
					selEnemyGoodIndex = 0;
					info = srcRole.name + "使用" + good.name;
				} else if (good.area == 4) {

				} else if (good.area == 5) {
					good.sprite.actionIndex = good.actID;
					good.sprite.frameIndex = 0;
					byte goodNum = ((Byte) Mate.goodNums.getElement(selGoodIndex)).byteValue();
					goodNum--;
					if (goodNum <= 0) {
						Mate.goods.removeElement(selGoodIndex);
						Mate.goodNums.removeElement(selGoodIndex);
					} else {
						Mate.goodNums.setElement(selGoodIndex, new Byte(goodNum));
					}
					selGoodIndex = -1;
					info = srcRole.name + "使用" + good.name;
					goodSprites = new BSprite[enemyTeam.monsters.getSize()];
					goodRoles = new Role[goodSprites.length];
					for (int i = 0; i < enemyTeam.monsters.getSize(); i++) {
						Role role = (Role) enemyTeam.monsters.getElement(i);
						goodRoles[i] = role;
						goodSprites[i] = BSpriteCopy(good.sprite);
						goodSprites[i].x = role.sprite.x;
						goodSprites[i].y = role.sprite.y;
					}
					isDrawGS = true;
					isKeyReleased = false;
					return;
				} else if (good.area == 6) {// 对自己
					byte goodNum = ((Byte) Mate.goodNums.getElement(selGoodIndex)).byteValue();
					goodNum--;
					if (goodNum <= 0) {
						Mate.goods.removeElement(selGoodIndex);
						Mate.goodNums.removeElement(selGoodIndex);
					} else {
						Mate.goodNums.setElement(selGoodIndex, new Byte(goodNum));
					}
					selGoodIndex = -1;
					selOwnGoodIndex = selOwnIndex;
					// One target, so the shared good.sprite is moved directly instead of being
					// copied.
					good.sprite.x = srcRole.sprite.x;// 复制位置
					good.sprite.y = srcRole.sprite.y;
					good.sprite.actionIndex = good.actID;
					good.sprite.frameIndex = 0;
					info = srcRole.name + "使用" + good.name;
					isDrawGS = true;
					isKeyReleased = false;

				}
			} else {
				selBattleMenu = true;
				selGood = false;
				selGoodIndex = -1;
				setBattleInfo();
			}
			return;
		}// 物品攻击
		if (selOwnGood) {// 自己
			if (good != null) {
				boolean isOk = false;
				// A dead target is accepted only by a reviving good. Otherwise alertNum is set to
				// 5 and the selection stays open.
				if (mates[selOwnGoodIndex].isLive) {
					isOk = true;
				} else {// 死
					if (good.isFuH) {// 可复活
						isOk = true;
					} else {
						isOk = false;
					}
				}
				if (isOk) {
					byte goodNum = ((Byte) Mate.goodNums.getElement(selGoodIndex)).byteValue();
					goodNum--;
					if (goodNum <= 0) {
						Mate.goods.removeElement(selGoodIndex);
						Mate.goodNums.removeElement(selGoodIndex);
					} else {
						Mate.goodNums.setElement(selGoodIndex, new Byte(goodNum));
					}
					selGoodIndex = -1;
					good.sprite.x = mates[selOwnGoodIndex].sprite.x;
					good.sprite.y = mates[selOwnGoodIndex].sprite.y;
					good.sprite.actionIndex = good.actID;
					good.sprite.frameIndex = 0;
					info = srcRole.name + "使用" + good.name;
					isDrawGS = true;
					isKeyReleased = false;
					selOwnGood = false;
				} else {
					alertNum = 5;
				}
			}
			return;
		}
		if (selEnemyGood) {// 敌人
			if (good != null) {
				Monster monster = (Monster) enemyTeam.monsters.getElement(selEnemyGoodIndex);
				boolean isOk = false;
				if (monster.isLive) {
					isOk = true;
				} else {// 死状态
					if (good.isFuH) {
						isOk = true;
					} else {
						isOk = false;
					}
				}
				if (isOk) {
					byte goodNum = ((Byte) Mate.goodNums.getElement(selGoodIndex)).byteValue();
					goodNum--;
					if (goodNum <= 0) {
						Mate.goods.removeElement(selGoodIndex);
						Mate.goodNums.removeElement(selGoodIndex);
					} else {
						Mate.goodNums.setElement(selGoodIndex, new Byte(goodNum));
					}
					selGoodIndex = -1;
					good.sprite.x = monster.sprite.x;
					good.sprite.y = monster.sprite.y;
					good.sprite.actionIndex = good.actID;
					good.sprite.frameIndex = 0;
					info = srcRole.name + "使用" + good.name;
					isDrawGS = true;
					isKeyReleased = false;
					selEnemyGood = false;
				} else {
					alertNum = 5;
				}
			}
			return;
		}
		if (selOwnSkill) {// 对己方使用技能
			if (skillAtt != null) {
				// Same rule as for goods: a fallen mate can be chosen only when the skill has isFH
				// set.
				Role role = mates[selOwnSkillIndex];
				boolean isOk = false;
				if (role.isLive) {
					isOk = true;
				} else {// 死
					if (skillAtt.isFH) {
						isOk = true;
					} else {
						isOk = false;
					}
				}
				if (isOk) {
					info = srcRole.name + "使用" + skillAtt.name;
					skillAtt.sprite.actionIndex = skillAtt.actID;
					skillAtt.sprite.frameIndex = 0;
					skillAtt.sprite.x = role.sprite.x;
					skillAtt.sprite.y = role.sprite.y;
					srcRole.sprite.actionIndex = skillAtt.zsId;
					srcRole.sprite.frameIndex = 0;
					isSelSkillDest = true;
					isKeyReleased = false;
					selOwnSkill = false;
				} else {
					alertNum = 5;
				}
			}
			return;
		}
		if (selBattleMenu) {// 选择菜单
			// After setSelOwn turns key handling off, the menu choice goes to SayBattleAction
			// instead of BattleAction.
			if (!isKey) {
				SayBattleAction();
			} else {
				BattleAction();
			}
			return;
		}// 选择己方
		if (selOwn) {
			selOwn = false;
			selBattleMenu = true;
			srcRole = mates[selOwnIndex];
			setBattleInfo();
			return;
		}

	}

	/**
	 * selBattleIndex: 0 attack, 1 skill, 2 goods, 3 defend, 4 ultimate skill.
	 */
	public void BattleAction() {
		if (selBattleIndex == 0) {
			selBattleMenu = false;
			selEnemy = true;
			selEnemyIndex = 0;
			Role ro = (Monster) enemyTeam.monsters.getElement(selEnemyIndex);
			RoleAttribute(ro);
			info = ro.name + "  " + ro.level + "级";
		} else if (selBattleIndex == 1) {
			selBattleMenu = false;
			selSkill = true;
			flashNum = 5;
			// If the role has no skill list, selSkill is still raised. The next confirm then
			// returns to the menu.
			if (srcRole.attSkills != null) {
				int size = srcRole.attSkills.getSize();
				selSkillIndex = -1;
				skillStart = 0;
				skillEnd = 0;
				if (size != 0) {
					selSkillIndex = 0;
					skillStart = 0;
					// At most 5 entries are shown at once. With 8 skills the window is 0..5; with
					// 3 it is 0..3.
					if (size > 5) {
						skillEnd = 5;
					} else {
						skillEnd = (byte) size;
					}
					Skill sk = (Skill) srcRole.attSkills.getElement(selSkillIndex);
					info = "选择技能—" + sk.name;
					drawInfoY = -3;
				} else {
					info = "选择技能";
				}
			}
		} else if (selBattleIndex == 2) {
			selBattleMenu = false;
			selGood = true;
			selGoodIndex = 0;

			flashNum = 5;
			if (Mate.goods != null) {
				if (Mate.goods.getSize() == 0) {
					info = "选择物品";
				} else {
					goodStart = 0;
					if (Mate.goods.getSize() > 5) {
						goodEnd = 5;
					} else {
						goodEnd = (byte) Mate.goods.getSize();
					}
					info = "选择物品—" + ((Good) Mate.goods.getElement(selGoodIndex)).name;
					drawInfoY = -3;
				}
			}

		} else if (selBattleIndex == 3) {
			selBattleMenu = false;
			info = srcRole.name + "—防";
			((Mate) srcRole).isFanYu = true;// 设置防守状态
			if (srcRole.sprite.type == 1) {
				srcRole.sprite.actionIndex = 7;
			} else if (srcRole.sprite.type == 2) {
				srcRole.sprite.actionIndex = 5;
			}
			srcRole.sprite.frameIndex = 0;
			// Defending clears the stored miji value and its drawn value.
			srcRole.mijiValue = 0;
			srcRole.drawMiJiValue = 0;
			// BattleAI is called right away, so defending needs no target step.
			BattleAI();

		} else if (selBattleIndex == 4) {
			Att();
		}
	}

	// 召唤终极绝技，攻击敌方全体
	public void Att() {
		skillAtt = jsSkill;
		selBattleMenu = false;
		info = srcRole.name + "—召唤终极绝技";
		skillAtt.sprite.actionIndex = skillAtt.actID;
		skillAtt.sprite.frameIndex = 0;
		roleType = srcRole.sprite.type;
		isJsSkill = true;
		srcRole.sprite.type = 2;
		destRole = new Role[enemyTeam.monsters.getSize()];
		for (int i = 0; i < destRole.length; i++) {
			destRole[i] = (Role) enemyTeam.monsters.getElement(i);
		}
		ownAtt = true;
	}

	/**
	 * Both shorts are narrowed to byte, so they must lie within -128..127. The menu info is set
	 * before sayBattleID is stored.
	 */
	public void setSelOwn(short selBatIndex, short sayBatID) {
		selOwn = false;
		selBattleMenu = true;
		srcRole = mates[selOwnIndex];
		selBattleIndex = (byte) selBatIndex;
		setBattleInfo();
		sayBattleID = (byte) sayBatID;
		isKey = false;
	}

	/**
	 * The copy always starts at frame 0 with isDrawOver false, whatever state the source is in, so
	 * every copy plays from the beginning.
	 */
	public BSprite BSpriteCopy(BSprite spr) {
		BSprite sprite = new BSprite();
		sprite.id = spr.id;
		sprite.name = spr.name;
		sprite.type = spr.type;
		sprite.headID = spr.headID;
		sprite.path = spr.path;
		sprite.actionIndex = spr.actionIndex;
		sprite.srcActIndex = spr.srcActIndex;
		sprite.ani = spr.ani;
		sprite.x = spr.x;
		sprite.y = spr.y;
		sprite.sx = spr.sx;
		sprite.sy = spr.sy;
		sprite.frameIndex = 0;
		sprite.delay = spr.delay;
		sprite.delayID = spr.delayID;
		sprite.isDrawOver = false;
		return sprite;
	}
}
