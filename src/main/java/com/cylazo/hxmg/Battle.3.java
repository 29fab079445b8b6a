package com.cylazo.hxmg;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Battle {

    public Image imgBack;

    public Mate[] mates = null;

    public EnemyTeam enemyTeam = null;

    public byte battleStatus = (byte) 0;

    public byte BS_LOSE_INDEX = (byte) 0;

    public byte drawSelIndex1 = (byte) 0;

    public byte drawSelIndex2 = (byte) 0;

    public byte delayID1 = (byte) 1;

    public byte delayID2 = (byte) 1;

    public byte selOwnIndex = (byte) -1;

    public boolean selOwn = false;

    public byte selOwnGoodIndex = (byte) -1;

    public byte selOwnSkillIndex = (byte) -1;

    public String info = "进入战斗 ";

    public Role srcRole = null;

    public Role[] destRole = null;

    public Skill skillAtt = null;

    public boolean isDrawSkill = false;

    public BSprite[] skillSprites = null;

    public Role[] skillRoles = null;

    public boolean enemyAtt = false;

    public boolean b_Back = true;

    public Image jianImage = null;

    public Image baojiImage = null;

    public Image missImage = null;

    public Image lnumImage = null;

    public Image fyImage = null;

    public Good good = null;

    public BSprite[] goodSprites = null;

    public Role[] goodRoles = null;

    public boolean isDrawGS = false;

    public boolean isRunTime = false;

    public short expValue = 0;

    public boolean isOwnAttack = false;

    public boolean isEnemyAttack = false;

    public Role aidCareRole = null;

    public boolean isxiImg = false;

    public Image xiImg = null;

    public byte runSType = (byte) -1;

    public byte runSID = (byte) -1;

    public boolean isRunScript = false;

    public Image mHeadImg = null;

    public boolean isEnAt = false;

    public Role enRole = null;

    public void setLive() {
        info = "队伍全体复活";
        BS_LOSE_INDEX = 1;
        // Restart the revive animation from its first frame so it plays in full.
        CCanvas.canvas.faiXiSpr.actionIndex = 0;
        CCanvas.canvas.faiXiSpr.frameIndex = 0;
        CCanvas.canvas.faiXiSpr.isDrawOver = false;
    }

    public void drawGetExp(Graphics g, int x, int y, int w, int h, int fontW,
            int fontH) {
        int len = mates.length;
        int yy = y + 45;
        // With fewer mates the list starts lower, measured from w rather than h.
        if (len == 1) {
            yy = y + (w >> 1);
        } else if (len == 2) {
            yy = y + (w >> 1) - fontH;
        }
        for (int i = 0; i < len; i++) {
            Mate role = mates[i];
            if (role.isLive) {
                CCanvas.drawImage(g, role.headImage, x + 10, yy, 0);
                g.setColor(0xffff00);
                g.drawString(role.name, x + 12 + role.headImage.getWidth(), yy,
                        0);
                // A green level marks a mate that gained a level.
                if (role.upLevel > 0) {
                    g.setColor(0x66ff00);
                } else {
                    g.setColor(0xffff00);
                }
                g.drawString(String.valueOf(role.level), x + w - 10
                        - ((fontW << 1) + (fontW >> 1)), yy, 0);
                g.setColor(0xffff00);
                // Levels 1 to 98 place "级" at an offset based on fontW, while other levels use a
                // fixed offset of 3 pixels.
                if (role.level < 99 && role.level > 0) {
                    g.drawString("级", x + w - 15 - fontW, yy, 0);
                } else {
                    g.drawString("级", x + w - 15 - 3, yy, 0);
                }
                int y1 = yy + 5 + role.headImage.getHeight();
                g.setColor(0xffffff);
                g.drawString("获得经验：", x + 15, y1, 0);
                g.setColor(0xffff00);
                g.drawString(String.valueOf(expValue), x + 15 + fontW * 5, y1,
                        0);
                yy += role.headImage.getHeight() + (fontH << 1);
            }
        }
    }

    public void drawOwn(Graphics g, Mate role, int i) {
        BSprite spr = null;
        spr = role.sprite;
        CCanvas.canvas.drawAction(g, spr, true, 0, 0);
        if (role.isFanYu) {
            CCanvas.drawImage(g, fyImage, spr.x - 30, spr.y - 20, CCanvas.ANCHOR);
        }
        if (isDrawGS) {
            // Any exception while drawing the effect is ignored so the frame still completes.
            try {
                // The role using the item shows the item's own sprite. Other targets find their
                // sprite at the same index in goodRoles and goodSprites.
                if (selOwnGoodIndex == i) {
                    CCanvas.canvas.drawAction(g, good.sprite, true, 0, 0);
                } else {

                    if (goodRoles != null) {
                        for (int j = 0; j < goodRoles.length; j++) {
                            if (role == goodRoles[j]) {
                                CCanvas.canvas.drawAction(g, goodSprites[j],
                                        true, 0, 0);
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        } else if (isDrawSkill) {
            try {
                if (selOwnSkillIndex == i) {
                    CCanvas.canvas.drawAction(g, skillAtt.sprite, true, 0, 0);
                } else {
                    if (skillRoles != null) {
                        for (int j = 0; j < skillRoles.length; j++) {
                            if (role == skillRoles[j]) {
                                CCanvas.canvas.drawAction(g, skillSprites[j],
                                        true, 0, 0);
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        }

    }

    public void drawEnemyAttOwn(Graphics g, Mate role) {
        BSprite spr = null;
        spr = role.sprite;
        // aidCareRole is not drawn here.
        if (role != aidCareRole)
            CCanvas.canvas.drawAction(g, spr, true, 0, 0);
        if (role.isFanYu) {
            CCanvas.drawImage(g, fyImage, spr.x - 30, spr.y - 20, CCanvas.ANCHOR);
        }

        // Monsters are drawn once, right after the first target, so they appear over it. destRole
        // must hold at least one role.
        if (role == destRole[0]) {
            int size = enemyTeam.monsters.getSize();
            for (int i = 0; i < size; i++) {
                spr = ((Monster) enemyTeam.monsters.getElement(i)).sprite;
                CCanvas.canvas.drawAction(g, spr, true, 0, 0);
            }
        }

    }

    public void drawAttInfo(Graphics g, Role dr) {
        if (dr.att != null) {
            if (dr.isSanBi) {
                CCanvas.drawImage(g, missImage, dr.sprite.x - 5,
                        dr.sprite.y - dr.infoY - 20, CCanvas.ANCHOR);
            } else {
                if (dr.isBaoJi) {
                    CCanvas.drawImage(g, baojiImage, dr.sprite.x - 45,
                            dr.sprite.y - dr.infoY - 40, CCanvas.ANCHOR);
                }
                short x = 0;
                boolean isDraw = false;
                int m = dr.att.length;

                for (int i = 0; i < m; i++) {
                    // Leading zero digits are skipped, so att {0,1,2,5} shows "125" and an
                    // all-zero att draws no number.
                    if (!isDraw && dr.att[i] != 0) {
                        isDraw = true;
                    }
                    if (isDraw) {
                        if (dr.isBaoJi) {
                            CCanvas.drawImage(g, jianImage, dr.sprite.x - 10,
                                    dr.sprite.y - dr.infoY + 8, CCanvas.ANCHOR);
                            // lnumImage is a strip of 15x20 glyphs, one per digit, picked by the
                            // digit value.
                            CCanvas.drawRegion(g, lnumImage, dr.att[i] * 15, 0,
                                    15, 20, 0, dr.sprite.x + x, dr.sprite.y
                                            - dr.infoY, CCanvas.ANCHOR);
                            x += 15;
                        } else {
                            CCanvas.drawImage(g, jianImage, dr.sprite.x - 10,
                                    dr.sprite.y - dr.infoY + 8, CCanvas.ANCHOR);
                            CCanvas.drawRegion(g, lnumImage, dr.att[i] * 15, 0,
                                    15, 20, 0, dr.sprite.x + x, dr.sprite.y
                                            - dr.infoY, CCanvas.ANCHOR);
                            x += 15;
                        }
                    }
                }
                // drawLNI_Num rises on every call. isDrawLNI turns on when the count is 1 and off
                // when it is 3.
                if (dr.drawLNI_Num == 1) {
                    dr.isDrawLNI = true;
                    dr.drawLNI_Num++;
                } else if (dr.drawLNI_Num == 3) {
                    dr.isDrawLNI = false;
                    dr.drawLNI_Num++;
                } else
                    dr.drawLNI_Num++;
                // Each call lifts the damage text 5 pixels, so it floats upward.
                dr.infoY += 5;
            }
        }

    }

    public void drawBackImg(Graphics g) {
        if (isxiImg) {
            // The image is loaded on first use and dropped when the effect is off.
            if (xiImg == null) {
                xiImg = CCanvas.createImage("/xi");
            }
            CCanvas.drawRegion(g, xiImg, 0, 0, xiImg.getWidth(), xiImg
                    .getHeight(), 2, 20, 160, CCanvas.ANCHOR);
            CCanvas.drawRegion(g, xiImg, 0, 0, xiImg.getWidth(), xiImg
                    .getHeight(), 2, 20, 220, CCanvas.ANCHOR);
        } else
            xiImg = null;
    }

    public void drawTime(Graphics g) {
        int sH = 50;
        try {
            // The image is loaded once on first use, and a failed load is ignored.
            if (imgBack == null) {
                imgBack = Image.createImage("/imgBack4.png");
            }
        } catch (Exception e) {
        }
        if (isRunTime) {
            // While time runs, the bar border alternates black and brown each frame, so it blinks.
            if (b_Back) {
                b_Back = false;
                g.setColor(0x000000);
            } else {
                b_Back = true;
                g.setColor(0x5a4627);
            }
        }
        // Clip to the 200x10 bar so only that strip of mBackImage is drawn, then restore the
        // full-screen clip.
        g.setClip(20, sH, 200, 10);
        g.drawImage(CCanvas.mBackImage, 20, sH, 0);
        g.setClip(0, 0, CCanvas.SCREEN_W, CCanvas.SCREEN_H);
        g.drawImage(imgBack, 20, sH, 0);

        g.drawRoundRect(20, sH, 200, 10, 8, 5);

        int size = mates.length;
        for (int i = 0; i < size; i++) {
            Role role = mates[i];
            if (role.isLive) {
                // Meter to pixels: mijiValue * 10 >> 10 is about mijiValue / 102.4. The 20000 turn
                // threshold therefore maps to 195, and the 200 cap keeps the head icon inside the
                // 200-pixel bar.
                role.drawMiJiValue = (short) (role.mijiValue * 10 >> 10);
                if (role.drawMiJiValue > 200) {
                    role.drawMiJiValue = 200;
                }
                CCanvas.drawImage(g, ((Mate) role).tHeadImg, role.drawMiJiValue
                        + 12, 40, CCanvas.ANCHOR);

                if (isRunTime && !isOwnAttack && !isEnemyAttack
                        && battleStatus != 1) {
                    int value = role.miji;
                    if (role.isBD) {
                        // Frozen mates gain half speed, rounded down. The floor of 50 below still
                        // applies, so a living mate's meter always advances.
                        value = value * 5 / 10;
                    }
                    if (value < 50) {
                        value = 50;
                    }
                    role.mijiValue += value;
                    // The first mate to reach 20000 ends the whole call with return. Later mates
                    // and all monsters are neither drawn nor advanced in this frame.
                    if (role.mijiValue >= 20000) {
                        ((Mate) role).isFanYu = false;
                        if (!role.isMB) {
                            selOwn = true;
                            selOwnIndex = (byte) i;

                            // A pending script trigger fires once. runSType 0 matches a mate index
                            // and 1 a monster index, and both are reset to -1 after it fires.
                            if (runSType == 0 && runSID == selOwnIndex
                                    && CCanvas.canvas.script != null) {
                                isRunScript = true;
                                runSType = -1;
                                runSID = -1;
                            }
                            info = role.name + "  " + role.level + "级";
                            isRunTime = false;
                            if (role.isZD) {
                                // Poison costs 20% of maximum life per turn but never kills,
                                // because life stops at 1.
                                role.lifeValue -= (role.life * 20 / 100);
                                if (role.lifeValue <= 0) {
                                    role.lifeValue = 1;
                                }
                                // The life bar is 50 pixels wide. For example, lifeValue 300 of
                                // life 1000 gives 300 * 1000 / 1000 * 50 / 1000 = 15.
                                role.drawLifeValue = (short) (role.lifeValue
                                        * 1000 / role.life * 50 / 1000);

                            }
                            updataRoleStatus(role);
                            setRoleAction(role);
                            role.sprite.actionIndex = role.sprite.srcActIndex;
                            role.sprite.frameIndex = 0;
                            return;
                        } else {
                            // A paralysed mate loses the whole turn and its meter restarts from
                            // zero.
                            role.mijiValue = 0;
                            role.drawMiJiValue = 0;
                            info = role.name + "麻痹";
                            updataRoleStatus(role);
                        }
                    }
                }
            } else {
                // Dead mates lose every status effect and its counter.
                role.isMB = false;
                role.mbNum = 0;
                role.isBD = false;
                role.bdNum = 0;
                role.isZD = false;
                role.zdNum = 0;
            }
        }

        size = enemyTeam.monsters.getSize();
        for (int i = 0; i < size; i++) {
            Role role = (Role) enemyTeam.monsters.getElement(i);
            role.drawMiJiValue = (short) (role.mijiValue * 10 >> 10);
            if (role.drawMiJiValue > 200) {
                role.drawMiJiValue = 200;
            }
            CCanvas.drawImage(g, mHeadImg, role.drawMiJiValue + 12, sH,
                    CCanvas.ANCHOR);

            if (isRunTime && !isOwnAttack && !isEnemyAttack
                    && battleStatus != 1) {
                int value = role.miji;
                if (role.isBD) {
                    // Frozen monsters also gain about half, but rounded up. For miji 7 a mate gets
                    // 3 and a monster gets 4.
                    value = value - value * 5 / 10;
                }
                if (value < 50) {
                    value = 50;
                }
                role.mijiValue += value;
                if (role.mijiValue >= 20000) {
                    if (runSType == 1 && runSID == i
                            && CCanvas.canvas.script != null) {
                        isRunScript = true;
                        isRunTime = false;
                        isEnAt = true;
                        enRole = role;
                        runSType = -1;
                        runSID = -1;
                        break;
                    }
                    EnemyRoleAct(role);
                    // Only one monster acts per frame, and monsters after it in the list are not
                    // drawn in this frame.
                    break;
                }
            }
        }
    }

    public void EnemyRoleAct(Role role) {
        // Paralysed or frozen monsters skip their turn, but poison still ticks and the meter
        // restarts from zero.
        if (!(role.isMB || role.isBD)) {
            srcRole = role;
            // skillJi is the percent chance of picking a random skill. BossAI runs after this
            // choice.
            if (CCanvas.random(2, 0, 100) < ((Monster) role).skillJi) {
                if (role.skills != null) {
                    Skill skill = role.skills[CCanvas.random(2, 0,
                            role.skills.length)];
                    skillAtt = skill;
                }
            }
            BossAI();
            if (skillAtt != null) {
                info = srcRole.name + "使用" + skillAtt.name;
            } else {
                info = srcRole.name + "使用普通攻击";
            }
            enemyAtt = true;

            if (role.isZD) {
                role.lifeValue -= (role.life * 20 / 100);
                if (role.lifeValue <= 0) {
                    role.lifeValue = 1;
                }
            }
            isRunTime = false;
            battleStatus = 4;
            enemyAtt = true;

            updataRoleStatus(role);
            setRoleAction(role);
            role.sprite.actionIndex = role.sprite.srcActIndex;
            role.sprite.frameIndex = 0;

        } else {
            if (role.isZD) {
                role.lifeValue -= (role.life * 20 / 100);
                if (role.lifeValue <= 0) {
                    role.lifeValue = 1;
                }
            }

            if (role.isMB) {
                info = role.name + "麻痹";
            }
            // When both states are set, the frozen message replaces the paralysed one.
            if (role.isBD) {
                info = role.name + "冰冻";
            }
            role.mijiValue = 0;
            role.drawMiJiValue = 0;
            updataRoleStatus(role);
            setRoleAction(role);
            role.sprite.actionIndex = role.sprite.srcActIndex;
            role.sprite.frameIndex = 0;

        }
    }

    // Counts down each active status effect and clears it when its turns run out.
    public void updataRoleStatus(Role role) {
        if (role.isMB) {
            role.mbNum--;
            if (role.mbNum == 0) {
                role.isMB = false;
                role.sprite.srcActIndex = 0;
            }
        }
        if (role.isBD) {
            role.bdNum--;
            if (role.bdNum == 0) {
                role.isBD = false;
                role.sprite.srcActIndex = 0;
            }
        }
        if (role.isZD) {
            role.zdNum--;
            if (role.zdNum == 0) {
                role.isZD = false;
                role.sprite.srcActIndex = 0;
            }
        }
    }

    public void drawAction(Graphics g, Animation ani, byte actionIndex,
            byte frameIndex, byte delayID, boolean play, int mapX, int mapY,
            boolean filpX, int anchor,byte type) {
        // An action index past the table draws nothing and leaves the saved state untouched.
        if (actionIndex >= ani.actions.length) {
            return;
        }
        
        byte delay;

        // Each action is a flat list of (delay, frame) pairs, so length >> 1 is the frame count.
        // For example, {3,7,2,8} shows frame 7 for 3 ticks, then frame 8 for 2. Past the last
        // frame the index wraps to 0.
        if (frameIndex == ani.actions[actionIndex].length >> 1) {
            frameIndex = 0;
        }
        if (frameIndex < ani.actions[actionIndex].length >> 1) {
            delay = (byte) ani.actions[actionIndex][frameIndex << 1];
            CCanvas.canvas.drawFrame(g, ani,
                    ani.actions[actionIndex][(frameIndex << 1) + 1], mapX, mapY,
                    filpX, anchor);
            // delayID counts ticks on the current frame, and the frame advances only when play is
            // true.
            if (delayID < delay) {
                delayID++;
            } else {
                delayID = 1;
                if (play) {
                    frameIndex++;
                }
            }
        }
        // The arguments are copies, so the new frame and tick state survive only through the
        // fields for type 1 or 2. Any other type discards them.
        if (type == 1) {
            drawSelIndex1 = frameIndex;
            delayID1 = delayID;
        }else if (type == 2) {
            drawSelIndex2 = frameIndex;
            delayID2 = delayID;
        }
    }
}
