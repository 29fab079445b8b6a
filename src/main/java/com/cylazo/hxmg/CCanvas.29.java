package com.cylazo.hxmg;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CCanvas extends Canvas implements Runnable {

    public static boolean SoundOnOff;

    // graphics objects
    public static short SCREEN_W = 480;
    public static short SCREEN_H = 320;

    // graphics attribute
    public static int ANCHOR = 0;

    public static byte gameStatus = 1;

    static boolean softleft = false;
    static boolean softright = false;

    static Random random = new Random(System.currentTimeMillis());

    public static Image musicControl = null;

    public static Image musicBack = null;

    public static Image musicImg[] = null;

    public static Image okImage = null;

    public static Image exitImage = null;

    static Image bt[] = new Image[9];
    Image bt0;

    public static boolean[] dirpressed = new boolean[4];

    MyButton ButtonTrue;
    MyButton ButtonBack;

    Image img_State;
    Image img_shop;


    MyButton ButtonState;
    MyButton ButtonShop;

    public int TempState;

    public boolean drawSystemMenu = false;

    public boolean drawSUI = false;
    public Image img_lb1, img_lb2, img_lb3, img_tc, img_lingqu;
    public Image img_x;
    public boolean drawLUI = false;

    public boolean drawHelp = false;

    public Image menuSelImage = null;

    public short tX[];

    public short tY[];

    public byte tXS[];

    public byte tYS[];

    boolean drawIsOk;

    public Image[] imgSound;


    public void drawSetMusic(Graphics g) {
        g.setColor(0x181818);
        g.fillRect(0, 0, SCREEN_W, SCREEN_H);

        // All menu images and note positions load together on the first call, because only
        // musicControl is tested.
        if (musicControl == null) {
            musicControl = createImage("/music");
            musicBack = createImage("/t1");
            musicImg = new Image[2];
            musicImg[0] = createImage("/t4");
            musicImg[1] = createImage("/t5");
            okImage = createImage("/ok");
            exitImage = createImage("/exit");
            tX = new short[12];
            tY = new short[12];
            tXS = new byte[12];
            tYS = new byte[12];
            for (int i = 0; i < tX.length; i++) {
                // Bounds sit around the right and bottom edges, and notes move up and left from
                // there.
                tX[i] = (short) random(0x02, SCREEN_W - 50, SCREEN_W + 50);
                tY[i] = (short) random(0x02, SCREEN_H - 50, SCREEN_H + 50);
                tXS[i] = (byte) random(0x02, 3, 10);
                tYS[i] = (byte) random(0x02, 3, 5);
            }

            if (menuSelImage == null) {
                menuSelImage = createImage("/menu-4");
            }
        }

        int h1 = musicBack.getHeight();
        int i1 = SCREEN_H - h1;
        drawImage(g, musicBack, 0, 0, 0);
        for (int i = 0; i < tX.length; i++) {
            // Notes outside the screen are not drawn but still move, so ones starting past the
            // edge drift into view.
            if ((tX[i] >= 0) && (tX[i] <= SCREEN_W)
                    && (tY[i] >= 0) && (tY[i] <= SCREEN_H)) {
                // Even-indexed notes use the first image, odd ones the second.
                if (i % 2 == 0) {
                    drawImage(g, musicImg[0], tX[i], tY[i], ANCHOR);
                } else {
                    drawImage(g, musicImg[1], tX[i], tY[i], ANCHOR);
                }
            }
            tX[i] -= tXS[i];
            tY[i] -= tYS[i];
            // A note respawns once x reaches 0, whatever its y.
            if (tX[i] <= 0) {
                tX[i] = (short) random(0x02, SCREEN_W - 50, SCREEN_W + 50);
                tY[i] = (short) random(0x02, SCREEN_H - 30, SCREEN_H + 50);
                tXS[i] = (byte) random(0x02, 3, 10);
                tYS[i] = (byte) random(0x02, 3, 5);
            }
        }
        int curY = (SCREEN_H >> 1) - (80);
        int i2 = (SCREEN_W - musicControl.getWidth()) >> 1;
        try {
            // imgSound must already hold at least two slots. Any exception in this block skips
            // both the icon and the tap check without notice.
            if (imgSound[0] == null)
                imgSound[0] = Image.createImage("/soundOn.png");
            if (imgSound[1] == null)
                imgSound[1] = Image.createImage("/soundOff.png");
            // When SoundOnOff is false the soundOn image is shown.
            if (!SoundOnOff)
                g.drawImage(imgSound[0], (SCREEN_W >> 1), (SCREEN_H >> 1), Graphics.HCENTER | Graphics.VCENTER);
            else
                g.drawImage(imgSound[1], (SCREEN_W >> 1), (SCREEN_H >> 1), Graphics.HCENTER | Graphics.VCENTER);

            // touching the sound icon toggles it
            if (this.PressedPoi(195, 115, 89, 91)) {
                // This box spans x 195..284 and y 115..206, centred near (240, 160), where the
                // icon is drawn on a 480x320 screen.
                MykeyPressed(-5);
            }
        } catch (Exception e) {
        }

        int i3 = curY + 70;

        g.setColor(-1);
        drawExitImage(true);
    }

    public void UseGood(Role role, Good good) {
        if (good.lifeHuFuJI > 0) {
            // Percentage heal taken from max life. Example: life 800 and lifeHuFuJI 25 add 200.
            role.lifeValue += role.life * good.lifeHuFuJI / 100;
        }
        role.lifeValue += good.lifeHuFuV;
        // Clamp after both the percent and the flat bonus, so their sum never exceeds max life.
        if (role.lifeValue > role.life)
            role.lifeValue = role.life;
        int value;
        // Twenty percent of max life. Example: life 500 gives 100. Only above this is the sprite
        // reset to action 0, frame 0.
        value = role.life * 2 / 10;
        if (role.lifeValue > value) {
            role.sprite.actionIndex = 0;
            role.sprite.srcActIndex = 0;
            role.sprite.frameIndex = 0;
        }
        // Scales current life to a 0..50 bar. Multiplying by 1000 first keeps the integer division
        // from dropping to 0. Example: lifeValue 300, life 1200 gives 300*1000/1200 = 250, then
        // 250*50/1000 = 12.
        role.drawLifeValue = (short) (role.lifeValue * 1000 / role.life * 50 / 1000);
        if (good.mpHuFuJI > 0) {
            role.mpValue += role.mp * good.mpHuFuJI / 100;
        }
        role.mpValue += good.mpHuFuV;
        if (role.mpValue > role.mp)
            role.mpValue = role.mp;
        // Same 0..50 bar scaling as for life, applied to mp.
        role.drawmpValue = (short) (role.mpValue * 1000 / role.mp * 50 / 1000);

        // Revive also resets the sprite, whatever the life threshold above decided.
        if (good.isFuH) {//使用的是复活药
            role.isLive = true;
            role.sprite.actionIndex = 0;
            role.sprite.srcActIndex = 0;
            role.sprite.frameIndex = 0;
        }
    }

    /**
     * Field-by-field copy. Object-typed fields are assigned by reference, so the copy shares them
     * with the source.
     */
    public static Monster MonsterCopy(Monster mon) {
        Monster monster = new Monster();
        monster.id = mon.id;
        monster.name = mon.name;
        monster.s_ID = mon.s_ID;
        monster.sex = mon.sex;
        monster.info = mon.info;
        monster.level = mon.level;
        monster.pAttU = mon.pAttU;
        monster.pAttD = mon.pAttD;
        monster.fAttU = mon.fAttU;
        monster.fAttD = mon.fAttD;
        monster.pf = mon.pf;
        monster.sPi = mon.sPi;
        monster.bJi = mon.bJi;
        monster.sJi = mon.sJi;
        monster.sPiAdd = mon.sPiAdd;
        monster.bJiAdd = mon.bJiAdd;
        monster.life = mon.life;
        monster.bi = mon.bi;
        monster.jin = mon.jin;
        monster.mu = mon.mu;
        monster.say = mon.say;
        monster.sayJili = mon.sayJili;
        monster.saySiji = mon.saySiji;
        monster.skill = mon.skill;
        monster.mp = mon.mp;
        monster.du = mon.du;
        monster.ma = mon.ma;
        monster.good = mon.good;
        monster.arm = mon.arm;
        monster.exp = mon.exp;
        monster.money = mon.money;
        monster.ff = mon.ff;
        monster.miji = mon.miji;
        monster.tu = mon.tu;
        monster.su = mon.su;
        monster.py = mon.py;
        monster.hou = mon.hou;

        monster.lifeValue = mon.lifeValue;
        monster.mpValue = mon.mpValue;
        monster.mijiValue = mon.mijiValue;

        monster.sprite = mon.sprite;

        monster.skills = mon.skills;
        monster.attSkills = mon.attSkills;

        monster.skillJi = mon.skillJi;
        monster.goodJi = mon.goodJi;
        monster.musicID = mon.musicID;
        System.out.println("GoodJI:" + (int) monster.goodJi);
        monster.armJi = mon.armJi;
        System.out.println("ArmJI:" + (int) monster.armJi);
        monster.isTran = mon.isTran;
        return monster;

    }

    Image JianTou;

    int ActionJianTou;
    public int IsTouch;

    public void JianTou(Graphics g, int x, int y, int code) {
        try {
            if (JianTou == null)
                JianTou = Image.createImage("/selarr.png");

            if (ActionJianTou < 100)
                ActionJianTou++;
            else
                ActionJianTou = 0;
            // The arrow image holds three frames side by side. ActionJianTou % 15 / 5 shows each
            // frame for 5 ticks. Example: 37 % 15 = 7, 7 / 5 = 1, so the second frame is shown.
            g.drawRegion(JianTou, JianTou.getWidth() / 3 * (ActionJianTou % 15 / 5), 0, JianTou.getWidth() / 3, JianTou.getHeight(), code, x, y, 0);
            // code is also the drawRegion transform. Taps on a 40x40 box centred on (x, y) send -3
            // for transform 0 and -4 for transform 2.
            if (code == 0) {
                if (PressedPoi(x - 20, y - 20, 40, 40))
                    MykeyPressed(-3);
            } else if (code == 2) {
                if (PressedPoi(x - 20, y - 20, 40, 40))
                    MykeyPressed(-4);
            }

        } catch (Exception e) {
        }
    }

    public void DrawTouchMap(Graphics g, int state) {
        switch (state) {
            case 0:
                try {
                    if (bt0 == null)
                        bt0 = Image.createImage("/bt0.png");

                    // Slots 4..8 of bt hold bt4..bt8.
                    for (int i = 4; i < 9; i++) {
                        if (CCanvas.bt[i] == null)
                            CCanvas.bt[i] = Image.createImage("/bt"
                                    + i + ".png");
                    }
                    g.setClip(0, 0, SCREEN_W, SCREEN_H);

                    Mokey.drawMokey(g);
                    // Only one direction highlight is drawn. The first pressed flag in index order
                    // 0..3 wins.
                    if (CCanvas.dirpressed[0])
                        g.drawImage(CCanvas.bt[4], Mokey.jux - 6 + 46 - 6, Mokey.gameHeight - 5 - Mokey.imgtuodong.getHeight() - Mokey.juy + 3, 0);
                    else if (CCanvas.dirpressed[1])
                        g.drawImage(CCanvas.bt[5], Mokey.jux - 5 + 45 - 6, Mokey.gameHeight - 6 - Mokey.imgtuodong.getHeight() - Mokey.juy + 6 + 69, 0);
                    else if (CCanvas.dirpressed[2])
                        g.drawImage(CCanvas.bt[6], Mokey.jux - 6 + 10 - 6, Mokey.gameHeight - 6 - Mokey.imgtuodong.getHeight() - Mokey.juy + 6 + 35, 0);
                    else if (CCanvas.dirpressed[3])
                        g.drawImage(CCanvas.bt[7], Mokey.jux - 6 + 80 - 6, Mokey.gameHeight - 6 - Mokey.imgtuodong.getHeight() - Mokey.juy + 6 + 35, 0);

                    if (gameStatus == 7) {
                        IsTouch = 2;
                    } else {
                        IsTouch = 1;
                    }
                } catch (Exception e2) {

                }
                break;
            case 1:
                try {
                    // bt[1] holds bt3.png and is used only to place the button. Its bottom sits
                    // one button height above the screen bottom, leaving room for the case 2
                    // button.
                    if (bt[1] == null)
                        bt[1] = Image.createImage("/bt3.png");

                    if (ButtonBack == null) {
                        ButtonBack = new MyButton("bt3.png", "bt3_1.png"
                                , SCREEN_W - bt[1].getWidth(), SCREEN_H - bt[1].getHeight() * 2);
                    }
                    ButtonBack.paint(g);
                    if (ButtonBack.response) {
                        softleft = softright = false;
                        // The response is cleared before acting, so one press is handled once.
                        ButtonBack.Setresponse();
                        // Back closes the topmost open panel in the order SUI, LUI, exit confirm.
                        // Only when none is open does it send -7.
                        if (gameStatus == 9) {//系统菜单
                            if (drawSUI) {
                                drawSUI = false;
                            } else if (drawLUI) {
                                drawLUI = false;
                            }
                            //退出确认面板
                            else if (drawIsOk) {
                                drawIsOk = false;
                            } else {
                                MykeyPressed(-7);
                            }
                        } else {
                            MykeyPressed(-7);
                        }
                    }
                } catch (Exception e2) {
                }
                break;
            case 2:
                try {
                    if (bt[2] == null)
                        bt[2] = Image.createImage("/bt2.png");

                    if (ButtonTrue == null) {
                        ButtonTrue = new MyButton("bt2.png", "bt2_1.png"
                                , SCREEN_W - bt[2].getWidth(), SCREEN_H - bt[2].getHeight());
                    }
                    ButtonTrue.paint(g);
                    if (ButtonTrue.response) {
                        softleft = softright = false;
                        ButtonTrue.Setresponse();
                        MykeyPressed(-6);
                    }
                } catch (Exception e2) {
                }
                break;
        }
    }

    public void DrawImgMenu(Graphics g) {

    }

    public void DrawImgState(Graphics g, int tishi) {
        try {
            if (img_State == null)
                img_State = Image.createImage("/state.png");
            if (img_shop == null)
                img_shop = Image.createImage("/shop.png");

            if (ButtonState == null) {
                ButtonState = new MyButton("state.png", "state_1.png"
                        , SCREEN_W - img_State.getWidth() - img_shop.getWidth(), 5);
            }
            ButtonState.paint(g);

            if (ButtonShop == null) {
                ButtonShop = new MyButton("shop.png", "shop_2.png"
                        , SCREEN_W - img_shop.getWidth(), -5);
            }
            // This is handled even when the shop button is not painted (tishi not 0).
            if (ButtonState.response) {
                ButtonState.Setresponse();
                if (gameStatus == 9) {
                    drawSystemMenu = true;
                } else
                    MykeyPressed(-7);
            }
            if (tishi == 0) {
                ButtonShop.paint(g);
                if (ButtonShop.response) {
                    // The response is not cleared here, so the press stays pending and opens the
                    // shop once both panels are closed.
                    if (drawLUI || drawHelp) {

                    } else {
                        ButtonShop.Setresponse();
                        // Stores the status in effect before switching to 14.
                        TempState = gameStatus;
                        gameStatus = 14;
                    }
                }
            }
        } catch (Exception e2) {

        }
    }

    /**
     * Four white copies offset by one pixel form an outline. The black text must be drawn last to
     * sit on top, and the colour is left black.
     */
    public static void fontSide(String str, int x, int y, int gg, Graphics g) {
        g.setColor(0xFFFFFF);
        g.drawString(str, x - 1, y, gg);
        g.drawString(str, x + 1, y, gg);
        g.drawString(str, x, y - 1, gg);
        g.drawString(str, x, y + 1, gg);
        g.setColor(0, 0, 0);
        g.drawString(str, x, y, gg);
    }

    /**
     * A failing load stops the remaining ones, and images already loaded stay set.
     */
    public void initLB() {
        try {
            img_lb1 = Image.createImage("/lb1.png");
            img_lb2 = Image.createImage("/lb2.png");
            img_lb3 = Image.createImage("/lb3.png");

            img_tc = Image.createImage("/tc.png");

            img_lingqu = Image.createImage("/lingqu.png");

            img_x = Image.createImage("/x.png");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
