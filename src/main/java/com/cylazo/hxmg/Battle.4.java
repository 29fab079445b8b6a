package com.cylazo.hxmg;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 
 * 战斗类
 * 
 */

public class Battle {
	public Mate[] mates = null;
	public EnemyTeam enemyTeam = null;
	public Image backImage = null;
	public Animation sel = null;
	/* 玩家选中索引 */
	public byte selOwnIndex = -1;
	/* 玩家添加物品选中索引 */
	public byte selOwnGoodIndex = -1;

	public BSprite battleSprite = null;
	public BSprite bgSprite = null;
	public Image infoImage = null;
	public Image lifeImage1 = null;
	public Image lifeImage2 = null;
	/* 加载索引 */
	public byte loadIndex = 0;
	/* 信息 */
	public String info = "进入战斗 ";
	public Role srcRole = null;
	/* 菜单闪动 */
	public boolean b_mBack = true;
	/* 剑 */
	public Image jianImage = null;
	/* 暴击 */
	public Image baojiImage = null;
	/* miss */
	public Image missImage = null;

	/* 小数字图片 */
	public Image snumImage = null;
	/* 大数字图片 */
	public Image lnumImage = null;
	public Image fyImage = null;
	public byte selSkillIndex = -1;
	/* 技能选中开始和结束 */
	public byte skillStart = 0, skillEnd = 0;
	/* 物品 */
	public Good good = null;
	/* 菜单闪动 */
	public byte flashNum = 5;
	/* 提示信息 */
	public String actInfo = "";
	public byte drawActInfoNum = 0;
	public short drawInfoY = -3;
	/* 是否是玩家攻击 */
	public boolean isOwnAttack = false;
	public Image tBackImg = null;
	public Image mHeadImg = null;
	public Music sexMu1 = null, sexMu2 = null;
	public Skill jsSkill = null;
	// 战斗背景图片
	public Image ChoiceBacttle[] = new Image[5];
	public Image[] imgBattle = new Image[6];
	public Image ChoicePerson;				// 选择人物
	/**
	 * Loads battle resources one stage per call so the load bar can advance between frames.
	 * loadIndex runs 0 to 5 against a total of 6, and once it passes 5 no case matches and the
	 * call only draws the bar.
	 */
	public void drawLoadBattleRes(Graphics g) {
		CCanvas.canvas.DrawLoadBar(g, loadIndex, 6);
		BSprite bs = null;
		int i;
		Image saveImage;
		String name;
		Monster mon;
		Monster monp;
		switch (loadIndex) {
		case 0:
			// Each stage advances loadIndex before doing its work, so a stage that throws is not
			// retried on the next call.
			loadIndex++;
			CCanvas.canvas.UnLoadMapRes();
			break;
		case 1:
			loadIndex++;
			CCanvas.canvas.LoadRole((byte) 2);
			enemyTeam.LoadEnemyTeam(); // 加载敌人
			// The skill held in jsSkill is always the last entry of skillDatas.
			jsSkill = (Skill) CCanvas.canvas.skillDatas[CCanvas.canvas.skillDatas.length - 1];
			jsSkill.sprite = CCanvas.canvas.bSpriteDatas[jsSkill.spID];
			jsSkill.isAtt = true;
			if (jsSkill.sprite.ani == null) {
				jsSkill.sprite.ani = new Animation(jsSkill.sprite.path);
				CCanvas.canvas.LoadAnimation(jsSkill.sprite.ani, "b_s"
						+ (jsSkill.spID + 1) + ".dat");
			}
			break;
		case 2:
			loadIndex++;
			// 选中光标
			String[] path = { "sel" };
			sel = new Animation(path);
			CCanvas.canvas.LoadAnimation(sel, "sel.dat");
			path = new String[1];
			//加载战斗背景图
			for(i=0;i<6;i++)
			{
				// Any failed image load breaks out of the whole loop, so the remaining imgBattle
				// entries stay null.
				try {
					// Only slots 0-3 come from imgBack0-3. Slot 4 is filled from imgBack5, and
					// only when BuyJSDJ is set.
					if (i < 4&&ChoiceBacttle[i]==null) {
						name = "/imgBack" + i + ".png";
						saveImage = Image.createImage(name);
						ChoiceBacttle[i]=saveImage;
					} 
					if (CCanvas.canvas.BuyJSDJ&&ChoiceBacttle[4]==null){
						name = "/imgBack5.png";
						saveImage = Image.createImage(name);
						ChoiceBacttle[4]=saveImage;
					}
					if(!CCanvas.isJS)
					{
						path[0] = "menu-33";
					}else{
						path[0] = "menu-3";
					}
					if(imgBattle[i]==null)
					{
					name = "/B_"+i+".png";
					saveImage = Image.createImage(name);
					imgBattle[i]=saveImage;
					}
				} catch (Exception e) {	break;}
			}
			battleSprite = new BSprite();
			battleSprite.ani = new Animation(path);
			CCanvas.canvas.LoadAnimation(battleSprite.ani, "menu.dat");
			infoImage = CCanvas.infoImage;
			path = new String[] { "bg0", "bg1" };
			bgSprite = new BSprite();
			bgSprite.ani = new Animation(path);
			bgSprite.x = (short) (CCanvas.SCREEN_W >> 1);
			bgSprite.y = (short) (CCanvas.SCREEN_H >> 1);
			bgSprite.actionIndex = 0;
			CCanvas.canvas.LoadAnimation(bgSprite.ani, "bg.dat");
			lifeImage1 = CCanvas.createImage("/menu-9");
			lifeImage2 = CCanvas.createImage("/menu-10");
			jianImage = CCanvas.createImage("/jian");
			baojiImage = CCanvas.createImage("/baoji");
			missImage = CCanvas.createImage("/miss");
			snumImage = CCanvas.createImage("/s_num");
			lnumImage = CCanvas.createImage("/l_num");
			fyImage = CCanvas.createImage("/fy");
			break;
		case 3:
			loadIndex++;
			for (i = 0; i < mates.length; i++) {
				Mate mate = mates[i];
				System.out.println("MusicID:" + mate.musicID);
				mate.isMB = false;
				mate.mbNum = 0;
				mate.isZD = false;
				mate.zdNum = 0;
				mate.isBD = false;
				mate.bdNum = 0;
				bs = mate.sprite;
				if(mate.tHeadImg==null)
					mate.tHeadImg = CCanvas.createImage("/"
							+ bs.headID);
				bs.SPRITE_TRAN_TYPE = 0;

				// A mate that is dead at battle start is revived with lifeValue 1. Both branches
				// reset the sprite to action 0.
				if (mate.isLive) {
					bs.actionIndex = 0;
					bs.srcActIndex = 0;
				} else {
					bs.actionIndex = 0;
					bs.srcActIndex = 0;
					mate.isLive = true;
					mate.lifeValue = 1;
					mate.drawLifeValue = 1;
				}
				bs.frameIndex = 0;

				if (mate.skill != null) {
					// attSkills is rebuilt every battle. It leaves out skills with spID or actID
					// of -1 and skills above the mate's level, though those still stay in skills.
					mate.attSkills = new ArrayList();
					mate.skills = new Skill[mate.skill.length];
					for (int j = 0; j < mate.skills.length; j++) {
						mate.skills[j] = CCanvas.canvas.skillDatas[mate.skill[j]];
						Skill skill = mate.skills[j];
						if (skill.spID == -1 || skill.actID == -1)
							continue;
						skill.sprite = CCanvas.canvas.bSpriteDatas[skill.spID];
						if (mate.level < skill.level)
							continue;
						mate.attSkills.addElement(skill);
						skill.isAtt = true;

						if (skill.sprite.ani == null) {
							skill.sprite.ani = new Animation(skill.sprite.path);
							CCanvas.canvas.LoadAnimation(skill.sprite.ani, "b_s"
									+ (skill.spID + 1) + ".dat");
						}
					}
				}

				// goods is static and shared, so it is walked once per mate. The null-ani check
				// keeps each animation from loading twice.
				if (Mate.goods == null)
					continue;
				for (int j = 0; j < Mate.goods.getSize(); j++) {
					Good good = (Good) Mate.goods.getElement(j);
					if (good.xsID == -1 || good.actID == -1)
						continue;
					good.sprite = CCanvas.canvas.bSpriteDatas[good.xsID];
					if (good.sprite.ani != null)
						continue;
					good.sprite.ani = new Animation(good.sprite.path);
					CCanvas.canvas.LoadAnimation(good.sprite.ani, "b_s"
							+ (good.xsID + 1) + ".dat");
				}
			}
			// Layouts exist only for 1 to 3 mates; any other count keeps the earlier coordinates.
			// sx and sy are always set equal to x and y.
			int size = mates.length;
			System.out.println("size = " + size);
			if (size == 1) {
				bs = mates[0].sprite;
				bs.x = 200;
				bs.y = 250;
				bs.sx = bs.x;
				bs.sy = bs.y;
			} else if (size == 2) {
				bs = mates[0].sprite;
				bs.x = 180;
				bs.y = 230;
				bs.sx = bs.x;
				bs.sy = bs.y;

				bs = mates[1].sprite;
				bs.x = 210;
				bs.y = 270;
				bs.sx = bs.x;
				bs.sy = bs.y;
			} else if (size == 3) {
				bs = mates[0].sprite;
				bs.x = 160;
				bs.y = 250;
				bs.sx = bs.x;
				bs.sy = bs.y;

				bs = mates[1].sprite;
				bs.x = 200;
				bs.y = 290;
				bs.sx = bs.x;
				bs.sy = bs.y;

				bs = mates[2].sprite;
				bs.x = 180;
				bs.y = 210;
				bs.sx = bs.x;
				bs.sy = bs.y;
			}
			break;
		case 4:
			loadIndex++;
			// Each monster is a copy of its template in monsterDatas, with its own copy of the
			// shared sprite. aniNum counts how many monsters use that animation.
			enemyTeam.monsters = new ArrayList();
			for (i = 0; i < enemyTeam.monsterID.length; i++) {
				mon = (Monster) CCanvas.canvas.monsterDatas[enemyTeam.monsterID[i]];
				monp = (Monster) CCanvas.MonsterCopy(mon);
				enemyTeam.monsters.addElement(monp);
				bs = (BSprite) CCanvas.canvas.bSpriteDatas[monp.s_ID];
				if (bs.ani == null) {
					bs.ani = new Animation(bs.path);
					CCanvas.canvas.LoadAnimation(bs.ani, "b_s" + (monp.s_ID + 1)
							+ ".dat");
				}
				bs.ani.aniNum++;
				monp.sprite = bs.copy();
				monp.sprite.actionIndex = 0;
				if (monp.isTran)
					monp.sprite.SPRITE_TRAN_TYPE = 1;
				// When the player attacks first, this overrides the isTran flip set just above.
				if (isOwnAttack)
					monp.sprite.SPRITE_TRAN_TYPE = 0;
				if (monp.skill == null)
					continue;
				monp.skills = new Skill[monp.skill.length];
				for (int j = 0; j < monp.skills.length; j++) {
					monp.skills[j] = CCanvas.canvas.skillDatas[monp.skill[j]];
					Skill skill = monp.skills[j];
					if (skill.spID == -1 || skill.actID == -1)
						continue;
					skill.sprite = CCanvas.canvas.bSpriteDatas[skill.spID];
					if (skill.sprite.ani == null) {
						skill.sprite.ani = new Animation(skill.sprite.path);
						CCanvas.canvas.LoadAnimation(skill.sprite.ani, "b_s"
								+ (skill.spID + 1) + ".dat");
					}
				}
			}
			updataMonsterInfo();
			// monsterDatas is cleared after use, so this stage cannot be run again without
			// reloading it.
			CCanvas.canvas.monsterDatas = null;
			break;
		case 5:
			loadIndex++;
			backImage = CCanvas.createImage("/b1");
			tBackImg = CCanvas.createImage("/timeBack");
			mHeadImg = CCanvas.createImage("/diren");
			
			byte id = 0;
			sexMu1 = addMusic(id);
			id = 1;
			sexMu2 = addMusic(id);
			break;
		}
	}



	public Music addMusic(byte id) {
		Music sexMu = new Music();
		sexMu.bass_wFixFlashBug();
		sexMu.InitWPlayer(id);
		return sexMu;
	}

	
	/**
	 * Monsters sit on the left (x 40-80) and mates sit on the right (x 160-210). Only team sizes 1
	 * to 3 are placed.
	 */
	public void updataMonsterInfo() {
		int size = enemyTeam.monsters.getSize();
		BSprite bs = null;
		if (size == 1) {
			bs = ((Monster) enemyTeam.monsters.getElement(0)).sprite;
			bs.x = 40;
			bs.y = 250;
			bs.sx = bs.x;
			bs.sy = bs.y;
		} else if (size == 2) {
			bs = ((Monster) enemyTeam.monsters.getElement(0)).sprite;
			bs.x = 70;
			bs.y = 230;
			bs.sx = bs.x;
			bs.sy = bs.y;

			bs = ((Monster) enemyTeam.monsters.getElement(1)).sprite;
			bs.x = 40;
			bs.y = 270;
			bs.sx = bs.x;
			bs.sy = bs.y;

		} else if (size == 3) {
			bs = ((Monster) enemyTeam.monsters.getElement(0)).sprite;
			bs.x = 40;
			bs.y = 210;
			bs.sx = bs.x;
			bs.sy = bs.y;

			bs = ((Monster) enemyTeam.monsters.getElement(1)).sprite;
			bs.x = 80;
			bs.y = 250;
			bs.sx = bs.x;
			bs.sy = bs.y;

			bs = ((Monster) enemyTeam.monsters.getElement(2)).sprite;
			bs.x = 40;
			bs.y = 290;
			bs.sx = bs.x;
			bs.sy = bs.y;
		}
	}

	public void drawOwnInfo(Graphics g) {
		int w = backImage.getWidth();
		int h = backImage.getHeight() + 30;
		int sw = CCanvas.selMImage1.getWidth();
		int sh = CCanvas.selMImage1.getHeight();
		drawInfo(g, info);
		
		
		int barX = w - sw;
		int barY = CCanvas.SCREEN_H-30;
		int ix = 10, iy = barY;
		int size = mates.length;
		// All three sizes start the column at (5, 25).
		if (size == 1) {
			ix=5;iy=25;
		} else if (size == 2) {
			ix=5;iy=25;
		} else if (size == 3) {
			ix=5;iy=25;
		}
		//绘制角色头像和血条信息
		for (int i = 0; i < size; i++) {
			Mate mate = mates[i];

			// The same frame is drawn when either selection index matches this mate. It is loaded
			// once on first use, and a load failure skips drawing it.
			if (selOwnIndex == i) {
				g.setColor(0xffffff);
				
				try {
					//选择人物索引框
					if(ChoicePerson==null)
					ChoicePerson =Image.createImage("/choicePerson.png");		
					g.drawImage(ChoicePerson, ix+3-10, iy-15-15, 0);
					
				} catch (Exception e) {
				}
			}
			if (selOwnGoodIndex == i) {
				g.setColor(0xffffff);
				try {
					//选择人物索引框
					if(ChoicePerson==null)
					ChoicePerson =Image.createImage("/choicePerson.png");			
					g.drawImage(ChoicePerson, ix+3-10, iy-15-15, 0);
					
				} catch (Exception e) {
				}
			}
			
			//绘制角色头像
			CCanvas.drawImage(g,mate.NewHeadImage, ix + 10, iy-15, CCanvas.ANCHOR);
			//生命
			drawLifeValue(g, ix+ 4 +46, iy + 5+35, mate.drawLifeValue,1);
			//魔法
			drawLifeValue(g, ix+ 4 +46, iy + 15+35, mate.drawmpValue,2);
			// Rows step down by the head image height plus 5 px.
			iy = iy + (mate.NewHeadImage.getHeight()+5);
		}

		//绘制时间
		g.translate(120, 0);
		drawTime(g);
		g.translate(-120, 0);
		
	}


	public void drawInfo(Graphics g, String drawInfo) {
		// Minus binds tighter than >>, so this centers the text in a 30 px band. For example, with
		// FONT_HIGHT 16 the y is (14 >> 1) + 3 = 10.
		CCanvas.drawRString(g, drawInfo, CCanvas.canvas.SCREEN_ZX, (30 - CCanvas.FONT_HIGHT >> 1)+3, 0xffff00, 13406003, g.TOP | g.HCENTER);
	}

	/**
	 * 生命和法力
	 * type=1:生命 type=2:法力
	 */
	public void drawLifeValue(Graphics g, int x, int y, int value,int type) {
		// value is the fill width in pixels. Life uses row 0 of lifeImage2 and mana uses row 5,
		// and any other type falls back to row 0.
		CCanvas.drawImage(g, lifeImage1, x, y, CCanvas.ANCHOR);
		int sx = 0, sy = 0;
			if(type==1)
				sy = 0;
			else if(type==2)
				sy = 5;
		CCanvas.drawRegion(g, lifeImage2, sx, sy, value, 5, 0, x + 1, y + 1, CCanvas.ANCHOR);
	}

	public void drawMenuBack(Graphics g, Image img, int x, int y, boolean isFlash) {
		CCanvas.drawImage(g, img, x, y, 0);
		// The left 92x25 part is drawn again at x+92 with transform 2, giving the 184 px width
		// that the flash rectangle covers.
		int midx = x + 92;
		CCanvas.drawRegion(g, img, 0, 0, 92, 25, 2, midx, y, 0);
		if (!isFlash)
			return;
		if (flashNum <= 0)
			return;
		// The white fill alternates each call while flashNum is above 0. Starting from 5 with
		// b_mBack true, it shows on calls 1, 3 and 5.
		if (b_mBack) {
			g.setColor(-1);
			g.fillRect(x, y, 184, 25);
			b_mBack = false;
		} else
			b_mBack = true;
		flashNum--;
	}

	public void drawSkills(Graphics g, Mate mate) {

		CCanvas.canvas.drawBackMenu(g, true);
		int x = CCanvas.canvas.menuBx;
		int y = CCanvas.canvas.menuBy;
		int w = CCanvas.canvas.menuBw;
		int h = CCanvas.canvas.menuBh;
		CCanvas.drawRString(g, "技能", CCanvas.canvas.SCREEN_ZX, y + 10, 16776960, 13406003, 17);
		// Only the skillStart to skillEnd window is drawn, with rows 26 px apart.
		for (int i = skillStart; i < skillEnd; i++) {
			Skill sk = (Skill) mate.attSkills.getElement(i);
			int color;
			if (i == selSkillIndex) {
				Image saveImage = CCanvas.menuImage[2];
				drawMenuBack(g, saveImage, x + 6, y + 40
						+ (selSkillIndex - skillStart) * 26, true);
				if (srcRole != null) {
					// A skill shows as usable only when mp is strictly greater than its cost. An
					// equal value gets 7303023.
					if (srcRole.mpValue > sk.hfV)
						color = 16776960;
					else
						color = 7303023;
				} else
					color = 16776960;
				String name = sk.name;
				CCanvas.drawRString(g, name, CCanvas.canvas.SCREEN_ZX, (selSkillIndex - skillStart) * 26 + (y + 40), color, 1319735,g.HCENTER|g.TOP);
				
				short sky = 210;
				CCanvas.drawInfoImage(g,x+3,200, 0);
				CCanvas.drawInfoImage(g,x + w - infoImage.getWidth() - 3, 200, 1);
				g.setColor(5916199);
				g.fillRect(infoImage.getWidth()+x, 200, w-infoImage.getWidth()*2, 2);
				
				
				int ih = y + h - sky;
				g.setClip(x, 205, w, ih);
				g.setColor(16776960);
				String info = sk.info;

				byte row = 0;
				// rowSize is the number of characters per line. For example, w = 200 with
				// FONT_WIDTH 16 gives 10.
				int rowSize = (w - 40) / CCanvas.FONT_WIDTH;
				for (int n = 0; n < info.length(); n += rowSize) {
					int index;
					if (n + rowSize < info.length())
						index = n + rowSize;
					else
						index = info.length();
					g.drawString(info.substring(n, index), x + 20, sky - drawInfoY-5, CCanvas.ANCHOR);
					sky += CCanvas.FONT_HIGHT;
					row++;
				}
				g.setClip(0, 0, CCanvas.SCREEN_W, CCanvas.SCREEN_H);
				int h1 = row * CCanvas.FONT_HIGHT;
				// Text taller than the clip scrolls 2 px per frame and restarts at -30 once
				// drawInfoY reaches its height. Shorter text stays at -3.
				if (h1 > ih) {
					if (drawInfoY >= h1)
						drawInfoY = -30;
					else
						drawInfoY += 2;
				} else
					drawInfoY = -3;
				// The selected row is fully drawn above, so the normal-row drawing is skipped.
				continue;
			}
			if (srcRole != null) {
				if (srcRole.mpValue > sk.hfV)
					color = 16701603;
				else
					color = 7303023;
			} else
				color = 16701603;

			drawMenuBack(g, CCanvas.menuImage[1], x + 6, y + 40
					+ (i - skillStart) * 26, false);
			String name = sk.name;
			CCanvas.drawRString(g, name, CCanvas.canvas.SCREEN_ZX, (i - skillStart) * 26 + (y + 40), color, 1319735,g.HCENTER|g.TOP);
		}
		// drawActInfoNum counts the frames the actInfo box remains visible.
		if (drawActInfoNum > 0) {
			int measure = 10;
			int h1 = CCanvas.FONT_HIGHT + measure + measure;
			int y1 = (h >> 1) + y - (h1 >> 1);
			int sw = CCanvas.selMImage1.getWidth();
			int sh = CCanvas.selMImage1.getHeight();
			g.setColor(2376033);
			g.fillRect(x, y1, w, h1);

			CCanvas.drawRString(g, actInfo, (w >> 1) + x
					- (actInfo.length() * CCanvas.FONT_WIDTH >> 1), y1 + measure, 16776960, 13406003);
			g.setColor(16373842);
			g.drawRect(x, y1, w - 1, h1);
			CCanvas.drawTranImage(g, CCanvas.selMImage1, x, y1, 0);
			CCanvas.drawTranImage(g, CCanvas.selMImage1, x, y1 + h1 - sh, 2);
			CCanvas.drawTranImage(g, CCanvas.selMImage1, x + w - sw, y1, 1);
			CCanvas.drawTranImage(g, CCanvas.selMImage1, x + w - sw, y1 + h1
					- sh, 3);
			drawActInfoNum--;
		} else
			drawActInfoNum = 0;
		CCanvas.canvas.DrawTouchMap(g, 0);
		CCanvas.canvas.DrawTouchMap(g, 1);
		CCanvas.canvas.DrawTouchMap(g, 2);

	}

	public void drawAlert(Graphics g) {
		String[] str = { "非复活性道具！" };
		// Half the box width for the 7-character message. For example, with FONT_WIDTH 12 it is 10
		// + 42 = 52, centering the box.
		int w1 = 10 + (7 * CCanvas.FONT_WIDTH >> 1);
		int x1 = (CCanvas.SCREEN_W >> 1) - w1;
		CCanvas.drawRectString(g, CCanvas.selMImage1, str, x1, CCanvas.SCREEN_H >> 1, 10, 5, 2376033, 16776960, 0);
	}
}
