package com.cylazo.hxmg;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Runs one battle: the goods menu, normal and skill attacks, skill and item effects, and freeing
 * battle resources afterwards.
 */
public class Battle {
	public boolean istutorial;
	public Mate[] mates = null;
	public EnemyTeam enemyTeam = null;
	public ArrayList monsters = new ArrayList();
	public boolean isOver = false;
	public byte battleStatus = 0;
	public Image backImage = null;
	public Animation sel = null;
	public BSprite battleSprite = null;
	public BSprite bgSprite = null;
	public Image infoImage = null;
	public Image lifeImage1 = null;
	public Image lifeImage2 = null;
	public String info = "进入战斗 ";
	public Role srcRole = null;
	public Role[] destRole = null;
	public Skill skillAtt = null;
	public boolean isDrawSkill = false;
	public BSprite[] skillSprites = null;
	public Role[] skillRoles = null;
	public boolean ownAtt = false;
	public boolean enemyAtt = false;
	public boolean telAtt = false;
	public Image jianImage = null;
	public Image baojiImage = null;
	public Image missImage = null;
	public Image snumImage = null;
	public Image lnumImage = null;
	public Image fyImage = null;
	public Good good = null;
	public byte selGoodIndex = -1;
	public byte goodStart = 0;
	public byte goodEnd = 0;
	public short drawInfoY = -3;

	public boolean isKeyReleased = true;
	public Image xiImg = null;
	public Image tBackImg = null;
	public Image mHeadImg = null;
	public Music sexMu1 = null;
	public Music sexMu2 = null;
	public boolean isJsSkill = false;


	/**
	 * Draws the goods list for indices goodStart to goodEnd-1. Rows are 26 px apart, starting at y
	 * + 40. Only the selected row shows its wrapped description.
	 */
	public void drawGoods(Graphics g) {
		CCanvas.canvas.drawBackMenu(g, true);
		int x = CCanvas.canvas.menuBx;
		int y = CCanvas.canvas.menuBy;
		int mw = CCanvas.canvas.menuBw;
		int mh = CCanvas.canvas.menuBh;
		CCanvas.drawRString(g, "物品", CCanvas.canvas.SCREEN_ZX, y + 10, 0xffff00,0xcc8f33, 17);
		for (int i = goodStart; i < goodEnd; i++) {
			Good gd = (Good) Mate.goods.getElement(i);
			if (i == selGoodIndex) {
				drawMenuBack(g, CCanvas.menuImage[2], x + 6, (selGoodIndex - goodStart) * 26 + (y + 40), true);
				String name = gd.name + "X" + Mate.goodNums.getElement(selGoodIndex);
				CCanvas.drawRString(g, name, CCanvas.canvas.SCREEN_ZX, (selGoodIndex - goodStart) * 26 + (y + 40), 0xffff00, 0x142337, 17);
				short sky = 210;
				CCanvas.drawInfoImage(g, x + 3, 200, 0);
				CCanvas.drawInfoImage(g, x + mw - infoImage.getWidth() - 3, 200, 1);
				g.setColor(0x5a4627);
				g.fillRect(infoImage.getWidth() + x, 200, mw - infoImage.getWidth() * 2, 2);
				int h = y + mh - sky;
				g.setClip(x, 205, mw, h);
				g.setColor(0xffff00);
				String info = gd.info;
				byte row = 0;
				// The description wraps by character count, not by measured width. mw - 40 must be
				// at least FONT_WIDTH, or rowSize is 0 and n never advances.
				int rowSize = (mw - 40) / CCanvas.FONT_WIDTH;
				for (int n = 0; n < info.length(); n += rowSize) {
					int index;
					if (n + rowSize < info.length()) {
						index = n + rowSize;
					} else {
						index = info.length();
					}
					g.drawString(info.substring(n, index), x + 20, sky - drawInfoY - 5, CCanvas.ANCHOR);
					sky += CCanvas.FONT_HIGHT;
					row++;
				}
				// Restore the full-screen clip so the rest of the frame is not cut to the
				// description box.
				g.setClip(0, 0, CCanvas.SCREEN_W, CCanvas.SCREEN_H);
				// scroll the description when it is taller than the visible area
				int h1 = row * CCanvas.FONT_HIGHT;
				if (h1 > h) {
					// Each frame moves the text up 2 px. Once the offset reaches the box height it
					// jumps back to -30, so the text scrolls in a loop.
					if (drawInfoY >= h) {
						drawInfoY = -30;
					}
					else {
						drawInfoY += 2;
					}
				}
				else {
					drawInfoY = -3;
				}
			} else {
				drawMenuBack(g, CCanvas.menuImage[1], x + 6, y + 40 + (i - goodStart) * 26, false);
				String name = gd.name + "X" + Mate.goodNums.getElement(i);
				CCanvas.drawRString(g, name, CCanvas.canvas.SCREEN_ZX, (i - goodStart) * 26 + (y + 40), 0xfed8a3, 0x142337, 17);
			}
		}
		if (Mate.goods.getSize() > 0) {
			CCanvas.canvas.DrawTouchMap(g, 0);
			CCanvas.canvas.DrawTouchMap(g, 2);
		}
		CCanvas.canvas.DrawTouchMap(g, 1);
	}

	/**
	 * Frees battle resources. Mates outlive the battle, so their state and sprite positions are
	 * reset before the array reference is dropped.
	 */
	public void unLoadRES() {
		CCanvas.canvas.AnimationDispose(sel);
		sel = null;
		CCanvas.canvas.AnimationDispose(battleSprite.ani);
		battleSprite.ani = null;
		battleSprite = null;
		CCanvas.canvas.AnimationDispose(bgSprite.ani);
		bgSprite.ani = null;
		bgSprite = null;
		backImage = null;
		infoImage = null;
		lifeImage1 = null;
		lifeImage2 = null;
		jianImage = null;
		baojiImage = null;
		missImage = null;
		snumImage = null;
		lnumImage = null;
		fyImage = null;
		tBackImg = null;
		mHeadImg = null;
		xiImg = null;
		int size = mates.length;
		for(int j = 0; j < size; j++) {
			mates[j].isFanYu = false;
			mates[j].mijiValue = 0;
			mates[j].drawMiJiValue = 0;
			mates[j].tHeadImg = null;
			BSprite sprite = mates[j].sprite;
			sprite.x = 0;
			sprite.y = 0;
			sprite.sx = sprite.x;
			sprite.sy = sprite.y;
			sprite.actionIndex = 0;
			mates[j] = null;

		}
		mates = null;
		size = enemyTeam.monsters.getSize();
		for (int i = 0; i < size; i++) {
			Monster m = (Monster) enemyTeam.monsters.getElement(i);
			m.sprite = null;
		}
		enemyTeam.monsters.removeAllElements();
		enemyTeam.monsters = null;
		size = monsters.getSize();
		for (int i = 0; i < size; i++) {
			Monster m = (Monster) monsters.getElement(i);
			m.sprite = null;
		}
		monsters.removeAllElements();
		monsters = null;
		size = CCanvas.canvas.bSpriteDatas.length;
		for(int i = 0; i < size; i++) {
			BSprite sprite = CCanvas.canvas.bSpriteDatas[i];
			// Mate animations stay loaded. Only animations of other battle sprites are disposed.
			if(sprite.ani != null && !sprite.isMate) {
				CCanvas.canvas.AnimationDispose(sprite.ani);
				sprite.ani = null;
			}
		}
		if(sexMu1 != null) {
			sexMu1.bass_stop();
			sexMu1 = null;
		}
		if(sexMu2 != null) {
			sexMu2.bass_stop();
			sexMu2 = null;
		}
		System.gc();
		CCanvas.waitAnyTime(20L);
	}

	/**
	 * Normal attack order: defence, floor of 1, critical or dodge, damage reduction, element
	 * modifier, floor of 1 again. The dodge roll runs only when the critical roll fails, so a
	 * critical hit is never dodged.
	 */
	public void PuTongAtt() {
		int value = CCanvas.random(2, srcRole.pAttD, srcRole.pAttU);
		if (enemyAtt) {
			// When enemyAtt is set, the target is cast to Mate, so enemy attacks must only target
			// mates.
			Mate mate = (Mate) destRole[0];
			if (mate.isFanYu) {
				// A guarding mate has an 80% chance to take double defence. The guard is used up
				// whether or not the roll succeeds.
				if (CCanvas.random(2, 0, 100) < 80) {
					value -= destRole[0].pf * 2;
				}
				mate.isFanYu = false;
			} else {
				value -= destRole[0].pf;
			}
		} else {
			value -= destRole[0].pf;
		}
		if (value <= 0) {
			value = 1;
		}
		int jili = CCanvas.random(2, 0, 10000);
		// bJi and sPi are chances out of 10000. A critical hit multiplies damage by 1.25: 80
		// becomes 100.
		if (jili < srcRole.bJi) {
			destRole[0].isBaoJi = true;
			value = value * 125 / 100;
		} else {
			int jili1 = CCanvas.random(2, 0, 10000);
			if (jili1 < destRole[0].sPi) {
				value = 0;
				destRole[0].isSanBi = true;
				if (ownAtt) {
					// A dodging target is pushed 10 px away from the attacking side.
					destRole[0].sprite.x -= 10;
				} else if (enemyAtt) {
					destRole[0].sprite.x += 10;
				}
			}
		}
		destRole[0].att = new byte[7];
		if (!destRole[0].isSanBi) {
			// sJi is a percentage cut. With sJi 20, damage 50 becomes 40.
			value = value - (destRole[0].sJi * value / 100);
			if(destRole[0].sprite.type == 1) {
				destRole[0].sprite.actionIndex = 4;
				destRole[0].sprite.frameIndex = 0;
			}
			else if(destRole[0].sprite.type == 2) {
				destRole[0].sprite.actionIndex = 2;
				destRole[0].sprite.frameIndex = 0;
			}
			byte type = RoleAttribute(destRole[0]);
			if(type == 1) {
				value = value * 115 / 100;
			}
			else if(type == 2) {
				value = value * 85 / 100;
			}
			if (value <= 0) {
				value = 1;
			}
			destRole[0].lifeValue -= value;
			telAtt = true;
			addAttValue(destRole[0], value);
			if (destRole[0].lifeValue <= 0) {
				destRole[0].lifeValue = 0;
				destRole[0].drawLifeValue = 0;
			} else if (enemyAtt) {
				// Maps life to a 0..50 bar. Multiplying by 1000 first keeps precision: 300 of 1200
				// gives 250 * 50 / 1000 = 12.
				destRole[0].drawLifeValue = (short) (destRole[0].lifeValue * 1000 / destRole[0].life * 50 / 1000);
			}
		}
		// A hit clears the BD state even when it was dodged.
		if (destRole[0].isBD) {
			destRole[0].isBD = false;
			destRole[0].bdNum = 0;
		}
	}

	public void PlayerSexMusic(Role role) {
		if(sexMu1 == null || sexMu2 == null) {
			return;
		}
		if(role.sprite.musicID == 0) {
			sexMu1.bass_wPlayer(0);
		}
		else if(role.sprite.musicID == 1) {
			sexMu2.bass_wPlayer(1);
		}
	}

	/**
	 * Splits value into seven decimal digits, most significant first, with leading zeros. 12345
	 * gives 0,0,1,2,3,4,5. role.att must already hold 7 bytes.
	 */
	public void addAttValue(Role role, int value) {
		if(value >= 1000000) {
			role.att[0] = (byte)(value / 1000000);
			value = value % 1000000;
		}
		else {
			role.att[0] = 0;
		}
		if(value >= 100000) {
			role.att[1] = (byte)(value / 100000);
			value = value % 100000;
		}
		else {
			role.att[1] = 0;
		}
		if(value >= 10000) {
			role.att[2] = (byte)(value / 10000);
			value = value % 10000;
		}
		else {
			role.att[2] = 0;
		}
		if(value >= 1000) {
			role.att[3] = (byte)(value / 1000);
			value = value % 1000;
		}
		else {
			role.att[3] = 0;
		}
		if(value >= 100) {
			role.att[4] = (byte)(value / 100);
			value = value % 100;
		}
		else {
			role.att[4] = 0;
		}
		if(value >= 10) {
			role.att[5] = (byte)(value / 10);
			value = value % 10;
		}
		else {
			role.att[5] = 0;
		}
		role.att[6] = (byte)(value);
	}

	/**
	 * Skill attack. MP is only charged when ownAtt is set, and never in tutorial mode. Each target
	 * then gets its own damage and status rolls.
	 */
	public void SkillAtt() {
		if (skillAtt != null) {
			skillAtt.sprite.actionIndex = skillAtt.actID;
			skillAtt.sprite.frameIndex = 0;
			if (ownAtt) {
				if(istutorial) {
					System.out.println("教程模式不耗蓝");
				}
				else {
					srcRole.mpValue -= skillAtt.hfV;
				}
				System.out.println(srcRole.mpValue + "," +skillAtt.hfV);
				if (srcRole.mpValue <= 0) {
					srcRole.mpValue = 0;
					srcRole.drawmpValue = 0;
				}
				else {
					srcRole.drawmpValue = (short) (srcRole.mpValue * 1000 / srcRole.mp * 50 / 1000);
				}
			}
		}
		if (destRole != null) {
			for (int i = 0; i < destRole.length; i++) {
				int value = CCanvas.random(2, srcRole.pAttD, srcRole.pAttU);
				if (enemyAtt) {
					Mate mate = (Mate) destRole[i];
					if (mate.isFanYu) {
						if (CCanvas.random(2, 0, 100) < 80) {
							value -= destRole[i].pf * 2;
						}
						mate.isFanYu = false;
					} else {
						value -= destRole[i].pf;
					}
				} else {
					value -= destRole[i].pf;
				}
				// attAdd is a percentage of the damage left after defence. With attAdd 150, 40
				// becomes 60.
				value = skillAtt.attAdd * value / 100;
				value -= destRole[i].sJi * value / 100;
				
				if(destRole[i].sprite.type == 1) {
					destRole[i].sprite.actionIndex = 4;
					destRole[i].sprite.frameIndex = 0;
				}
				else if(destRole[i].sprite.type == 2) {
					destRole[i].sprite.actionIndex = 2;
					destRole[i].sprite.frameIndex = 0;
				}
				byte type = RoleAttribute(destRole[i]);
				if(type == 1) {
					value = value * 115 / 100;
				}
				else if(type == 2) {
					value = value * 85 / 100;
				}
				if (value <= 0) {
					value = 1;
				}
				// This flag overrides every modifier and deals the target's full life.
				if(isJsSkill) {
					value = destRole[i].life;
				}
				System.out.println("SkillAtt:" + value);
				destRole[i].att = new byte[7];
				addAttValue(destRole[i], value);
				destRole[i].lifeValue -= value;
				if (destRole[i].lifeValue <= 0) {
					destRole[i].lifeValue = 0;
					destRole[i].drawLifeValue = 0;
				} else if (enemyAtt) {
					destRole[i].drawLifeValue = (short) (destRole[i].lifeValue * 1000 / destRole[i].life * 50 / 1000);
				}
				// The status rolls are chained: MB, then ZD, then BD. Only the first success
				// applies, and it clears the other two. A status is skipped if the sprite has no
				// frames for that action.
				if (CCanvas.random(2, 0, 100) < skillAtt.mebiJI) {
					BSprite sprite = destRole[i].sprite;
					byte index = 0;
					if(destRole[i] instanceof Mate) {
						if(sprite.type == 1) {
							index = 8;
						}
						else if(sprite.type == 2) {
							index = 6;
						}
					}
					else if(destRole[i] instanceof Monster) {
						if(sprite.type == 1) {
							index = 5;
						}
						else if(sprite.type == 2) {
							index = 3;
						}
					}
					// The action index depends on whether the target is a Mate or a Monster and on
					// sprite type. Mates use higher indices than monsters.
					if(sprite.ani.actions[index].length > 0) {
						sprite.srcActIndex = (byte) index;
						destRole[i].isMB = true;
						destRole[i].mbNum = 2;
						destRole[i].isBD = false;
						destRole[i].bdNum = 0;
						destRole[i].isZD = false;
						destRole[i].zdNum = 0;
					}
				} else if (CCanvas.random(2, 0, 100) < skillAtt.zdJI) {
					BSprite sprite = destRole[i].sprite;
					byte index = 0;
					if(destRole[i] instanceof Mate) {
						if(sprite.type == 1) {
							index = 10;
						}
						else if(sprite.type == 2) {
							index = 8;
						}
					}
					else if(destRole[i] instanceof Monster) {
						if(sprite.type == 1) {
							index = 7;
						}
						else if(sprite.type == 2) {
							index = 5;
						}
					}
					if(sprite.ani.actions[index].length > 0) {
						sprite.srcActIndex = (byte) index;
						destRole[i].isZD = true;
						destRole[i].zdNum = 3;
						destRole[i].isMB = false;
						destRole[i].mbNum = 0;
						destRole[i].isBD = false;
						destRole[i].bdNum = 0;
					}
				} else if (CCanvas.random(2, 0, 100) < skillAtt.bidoJI) {
					BSprite sprite = destRole[i].sprite;
					byte index = 0;
					if(destRole[i] instanceof Mate) {
						if(sprite.type == 1) {
							index = 9;
						}
						else if(sprite.type == 2) {
							index = 7;
						}
					}
					else if(destRole[i] instanceof Monster) {
						if(sprite.type == 1) {
							index = 6;
						}
						else if(sprite.type == 2) {
							index = 4;
						}
					}
					if(sprite.ani.actions[index].length > 0) {
						sprite.srcActIndex = (byte) index;
						destRole[i].isBD = true;
						destRole[i].bdNum = 2;
						destRole[i].isMB = false;
						destRole[i].mbNum = 0;
						destRole[i].isZD = false;
						destRole[i].zdNum = 0;
					}
				} else if (destRole[i].isBD) {
					destRole[i].isBD = false;
					destRole[i].bdNum = 0;
				}
			}
		}
	}

	/**
	 * Returns 1 for a +15% bonus, 2 for a -15% penalty, and 0 for neutral. Types 0 to 4 form a
	 * cycle: each beats the next, and 4 beats 0. Type 5 beats every type below 5. Reads srcRole,
	 * so that must be set first.
	 */
	public byte RoleAttribute(Role role) {
		byte type = 0;
		if(srcRole.py == 5) {
			if(role.py < 5) {
				type = 1;
			}
			else {
				type = 0;
			}
		}
		else if(srcRole.py == 0 && role.py == 1) {
			type = 1;
		}
		else if(srcRole.py == 0 && role.py == 4) {
			type = 2;
		}
		else if(srcRole.py == 1 && role.py == 2) {
			type = 1;
		}
		else if(srcRole.py == 1 && role.py == 0) {
			type = 2;
		}
		else if(srcRole.py == 2 && role.py == 3) {
			type = 1;
		}
		else if(srcRole.py == 2 && role.py == 1) {
			type = 2;
		}
		else if(srcRole.py == 3 && role.py == 4) {
			type = 1;
		}
		else if(srcRole.py == 3 && role.py == 2) {
			type = 2;
		}
		else if(srcRole.py == 4 && role.py == 0) {
			type = 1;
		}
		else if(srcRole.py == 4 && role.py == 3) {
			type = 2;
		}
		return type;
	}

	/**
	 * A dead target can only be affected by a reviving skill. Heals are clamped to the maximum
	 * values.
	 */
	public void UseSkill(Role dr) {
		boolean isOk = false;
		if(dr.isLive) {
			isOk = true;
		}
		else {
			if(skillAtt.isFH){
				isOk = true;
			}
		}
		if(isOk) {
			if(skillAtt.isFH) {
				dr.isLive = true;
			}
			if(skillAtt.isRemYZ) {
				dr.isMB = false;
				dr.isZD = false;
				dr.isBD = false;
				dr.sprite.srcActIndex = 0;
			}
			if(skillAtt.addHP > 0) {
				dr.lifeValue += skillAtt.addHP;
				if(dr.lifeValue > dr.life) {
					dr.lifeValue = dr.life;
				}
				dr.drawLifeValue = (short) (dr.lifeValue * 1000 / dr.life * 50 / 1000);
			}
			if(skillAtt.addMP > 0) {
				dr.mpValue += skillAtt.addMP;
				if(dr.mpValue > dr.mp) {
					dr.mpValue = dr.mp;
				}
				dr.drawmpValue = (short) (dr.mpValue * 1000 / dr.mp * 50 / 1000);
			}
			
		}
	}

	/**
	 * Ends a skill: the effect sprite returns to its origin and is hidden (action -1). The
	 * caster's miji gauge is emptied, and control passes to BattleAI.
	 */
	public void UseSkillEnd() {
		skillAtt.sprite.x = skillAtt.sprite.sx;
		skillAtt.sprite.y = skillAtt.sprite.sy;
		skillAtt.sprite.actionIndex = -1;
		skillAtt.sprite.frameIndex = 0;
		srcRole.mpValue -= skillAtt.hfV;
		System.out.println(srcRole.mpValue + "," +skillAtt.hfV);
		// Clamps to 0 so the bar value never goes negative.
		if (srcRole.mpValue < 0) {
			srcRole.mpValue = 0;
		}
		srcRole.drawmpValue = (short) (srcRole.mpValue * 1000 / srcRole.mp * 50 / 1000);
		skillAtt = null;
		if(skillSprites != null && skillRoles != null) {
			for(int i = 0; i < skillSprites.length; i++) {
				skillSprites[i] = null;
				skillRoles[i] = null;
			}
			skillSprites = null;
			skillRoles = null;
		}
		isDrawSkill = false;
		isKeyReleased = true;
		srcRole.mijiValue = 0;
		srcRole.drawMiJiValue = 0;
		this.BattleAI();
	}

	/**
	 * Applies a good to a role. Only reviving goods work on dead roles. The percentage restore is
	 * applied before the flat restore, then the value is clamped.
	 */
	public void UseGood(Role role) {
		boolean isOk = false;
		if(role.isLive) {
			isOk = true;
		}
		else {
			if(good.isFuH){
				isOk = true;
			}
		}
		if(isOk) {
			
			if(good.lifeHuFuJI > 0) {
				role.lifeValue += (role.life * good.lifeHuFuJI / 100);
			}
			role.lifeValue += good.lifeHuFuV;
			if(role.lifeValue > role.life) {
				role.lifeValue = role.life;
			}
			// Above 20% of life the sprite returns to the idle action. With life 500 the threshold
			// is 100.
			int value = role.life * 2 / 10;
			if(role.lifeValue > value) {
				role.sprite.actionIndex = 0;
				role.sprite.srcActIndex = 0;
				role.sprite.frameIndex = 0;
			}
			role.drawLifeValue = (short) (role.lifeValue * 1000 / role.life * 50 / 1000);
			if(good.mpHuFuJI > 0) {
				role.mpValue += (role.mp * good.mpHuFuJI / 100);
			}
			role.mpValue += good.mpHuFuV;
			if(role.mpValue > role.mp) {
				role.mpValue = role.mp;
			}
			role.drawmpValue = (short) (role.mpValue * 1000 / role.mp * 50 / 1000);
			
			if(good.isFuH) {
				role.isLive = true;
				role.sprite.actionIndex = 0;
				role.sprite.srcActIndex = 0;
				role.sprite.frameIndex = 0;
			}
			// An escape item ends the battle immediately with battleStatus 1.
			if(good.isTaoTu) {
				System.out.println("退出战斗");
				info = "退出战斗";
				isOver = true;
				battleStatus = 1;
			}
			if(good.isRemMB && role.isMB) {
				role.isMB = false;
				role.mbNum = 0;
				role.sprite.actionIndex = 0;
				role.sprite.srcActIndex = 0;
				role.sprite.frameIndex = 0;
			}
			if(good.isRemBD && role.isBD) {
				role.isBD = false;
				role.bdNum = 0;
				role.sprite.actionIndex = 0;
				role.sprite.srcActIndex = 0;
				role.sprite.frameIndex = 0;
			}
			if(good.isRemZD && role.isZD) {
				role.isZD = false;
				role.zdNum = 0;
				role.sprite.actionIndex = 0;
				role.sprite.srcActIndex = 0;
				role.sprite.frameIndex = 0;
			}
			// Type 2 goods damage the target and may add one status. ZD is checked before MB, and
			// MB before BD. These indices match the monster action layout.
			if(good.type == 2) {
				int index = 0;
				role.lifeValue -= good.attAdd;
				
				if(good.isAddZD) {
					if(role.sprite.type == 1) {
						index = 7;
					}
					else if(role.sprite.type == 2) {
						index = 5;
					}
					if(role.sprite.ani.actions[index].length > 0) {
						role.sprite.srcActIndex = (byte)index;
						role.isBD = false;
						role.bdNum = 0;
						role.isMB = false;
						role.mbNum = 0;
						role.isZD = true;
						role.zdNum = 3;
					}
				}
				else if(good.isAddMB) {
					if(role.sprite.type == 1) {
						index = 5;
					}
					else if(role.sprite.type == 2) {
						index = 3;
					}
					if(role.sprite.ani.actions[index].length > 0) {
						role.sprite.srcActIndex = (byte)index;
						role.isBD = false;
						role.bdNum = 0;
						role.isMB = true;
						role.mbNum = 2;
						role.isZD = false;
						role.zdNum = 0;
					}
				}
				else if(good.isAddBD) {
					if(role.sprite.type == 1) {
						index = 6;
					}
					else if(role.sprite.type == 2) {
						index = 4;
					}
					if(role.sprite.ani.actions[index].length > 0) {
						role.sprite.srcActIndex = (byte)index;
						role.isBD = true;
						role.bdNum = 2;
						role.isMB = false;
						role.mbNum = 0;
						role.isZD = false;
						role.zdNum = 0;
					}
				}
			}
			// The status action chosen above becomes the displayed action, starting from its first
			// frame.
			setRoleAction(role);
			role.sprite.actionIndex = role.sprite.srcActIndex;
			role.sprite.frameIndex = 0;
		}
	}

}
