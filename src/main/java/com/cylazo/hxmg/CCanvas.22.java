package com.cylazo.hxmg;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

/**
 * Game canvas that keeps all menu, shop and title state as fields and routes key codes to
 * whichever screen flag is set.
 */
public class CCanvas extends Canvas implements Runnable {
    /**
     * True while music is off. Confirming in the settings screen flips it and starts or stops
     * playback to match.
     */
    public static boolean SoundOnOff;
    public static byte gameStatus = 1;
    public static Music backMusic = new Music();
    public static byte musicIndex = 1;
    public static byte battleData = 1;
    public static int wVol = 0;
    public static Image musicControl = null;
    public static boolean isMusic = false;
    public static byte setMusicType = 0;
    public SMS sms_level;
    public String[] str_system;
    public short num = 0;
    public ArrayList reSupMissions = null;
    public ArrayList reSubMissions = null;
    public boolean is_Running = true;
    public Good[] goodDatas = null;
    public Arm[] armDatas = null;
    public boolean drawRighMenu = false;
    public boolean drawSystemMenu = false;
    public boolean drawDMap = false;
    public String[] rigMenuInfo = {"\u72b6 \u6001", "\u88c5 \u5907", "\u80cc \u5305", "\u961f \u4f0d", "\u4efb \u52a1",
            "\u5730 \u56fe", "\u7cfb \u7edf"};
    public byte selLMIndex = 0;
    public byte selSMIndex = 0;
    public boolean drawMissionUI = false;
    public byte selSupMissIndex = 0;
    public byte selSupMS = 0;
    public byte selSupME = 0;
    public byte selSubMissIndex = 0;
    public byte selSubMS = 0;
    public byte selSubME = 0;
    public boolean drawSUI = false;
    public boolean drawLUI = false;
    /**
     * Save slot number, starting at 1 and running up to saveTime.length. isSave is read at selSLUI
     * - 1.
     */
    public byte selSLUI = 1;
    public String[] saveTime = {"", "", ""};
    public boolean[] isSave = new boolean[3];
    public boolean drawHelp = false;
    public boolean drawAbout = false;
    public boolean drawSetInfo = false;
    public boolean drawMateStatus = false;
    public boolean drawOwnTeam = false;
    public boolean drawArmUI = false;
    public boolean drawSelArmUI = false;
    public byte selArmType = 0;
    public ArrayList uArmLists = null;
    public String[] selAMInfo = {"\u6b66\u5668", "\u5934\u76d4", "\u76d4\u7532", "\u9970\u54c1", "\u62a4\u817f"};
    public Image[] titleImg = null;
    public byte selTMIndex;
    public boolean drawBackpack;
    public boolean drawGood;
    public boolean drawIsGoodNo;
    public boolean drawArm;
    public byte selGoodIndex;
    public byte goodStart;
    public byte goodEnd;
    public boolean drawSelMateGood;
    public boolean drawSelMGOk;
    public byte selArmIndex;
    public byte armStart;
    public byte armEnd;
    public byte uArmIndex;
    public byte uArmStart;
    public byte uArmEnd;
    public byte isDrawAlterType;
    public int yaoMenoy;
    public int souMenoy;
    public Long startTime;
    public int shiwTime;
    public Long currentTime;
    boolean drawIsOk;
    public byte drawMissType;
    public byte armInfoY;
    public int meY;
    Image gameEndImg;
    public boolean isSOTAlert;
    /**
     * Columns 1, 2 and 3 of each row are neighbour links used by KeyDOWNMenu, KeyLEFTMenu and
     * KeyRIGHTMenu. A link is stored as row index + 1, and 0 means no neighbour.
     */
    public byte[][] mapInfos;
    public byte selMapIndex;
    public byte selShopIndex;
    public byte shopStart;
    public byte shopEnd;
    /**
     * Pairs of slots: the even slot is the kind (0 reads goodDatas, 1 reads armDatas) and the next
     * slot is the index into that table. selShopIndex points at the kind slot, so it stays even.
     */
    public byte[] shopIndexs;
    public byte[] shopSizes;
    public byte[] goodSizes;
    public byte[] armSizes;
    public byte drawShopType;
    public byte shopActType;
    public boolean isAlert;
    public boolean isYes;
    public boolean isEditer;

    /**
     * Key handling for the three shop screens chosen by drawShopType. Codes 6 and 1 move the
     * selection or toggle; codes 2 and 5 change quantities or switch lists.
     */
    public void KeyInShop() {
        if (isKeyPrCode(6)) {
            // Type 0 has just two actions, so shopActType alternates between 0 and 1.
            if (this.drawShopType == 0) {
                this.shopActType = (byte) (this.shopActType + 1);
                if (this.shopActType > 1) {
                    this.shopActType = 0;
                }
            } else if (this.drawShopType == 1) {
                // With an alert showing, both movement codes only flip isYes.
                if (this.isAlert) {
                    if (this.isYes) {
                        this.isYes = false;
                    } else {
                        this.isYes = true;
                    }
                } else if (this.shopIndexs != null) {
                    // Steps by 2 to the next pair. The window holds 10 slots (five entries) and
                    // scrolls only when the list is longer than that.
                    this.selShopIndex = (byte) (this.selShopIndex + 2);
                    if (this.shopIndexs.length > 10 && this.selShopIndex >= this.shopEnd) {
                        this.shopStart = (byte) (this.shopStart + 2);
                        this.shopEnd = (byte) (this.shopEnd + 2);
                    }
                    if (this.selShopIndex >= this.shopIndexs.length) {
                        this.selShopIndex = 0;
                        if (this.shopIndexs.length > 10) {
                            this.shopStart = 0;
                            this.shopEnd = 10;
                        }
                    }
                }
            } else if (this.drawShopType == 2) {
                if (this.isAlert) {
                    if (this.isYes) {
                        this.isYes = false;
                    } else {
                        this.isYes = true;
                    }
                } else if (this.drawGood) {
                    if (Mate.goods != null) {
                        this.selGoodIndex = (byte) (this.selGoodIndex + 1);
                        // Five rows are visible, and the window slides by one only when the list
                        // has more than five items. The wrap test uses ==, so selGoodIndex must
                        // already be inside the list.
                        if (Mate.goods.getSize() > 5 && this.selGoodIndex >= this.goodEnd) {
                            this.goodStart = (byte) (this.goodStart + 1);
                            this.goodEnd = (byte) (this.goodEnd + 1);
                        }
                        if (this.selGoodIndex == Mate.goods.getSize()) {
                            this.selGoodIndex = 0;
                            if (Mate.goods.getSize() > 5) {
                                this.goodStart = 0;
                                this.goodEnd = 5;
                            }
                        }
                    }
                } else if (this.drawArm && Mate.arms != null) {
                    this.selArmIndex = (byte) (this.selArmIndex + 1);
                    if (Mate.arms.getSize() > 5 && this.selArmIndex >= this.armEnd) {
                        this.armStart = (byte) (this.armStart + 1);
                        this.armEnd = (byte) (this.armEnd + 1);
                    }
                    if (this.selArmIndex == Mate.arms.getSize()) {
                        this.selArmIndex = 0;
                        if (Mate.arms.getSize() > 5) {
                            this.armStart = 0;
                            this.armEnd = 5;
                        }
                    }
                }
            }
        } else if (isKeyPrCode(1)) {
            if (this.drawShopType == 0) {
                this.shopActType = (byte) (this.shopActType - 1);
                if (this.shopActType < 0) {
                    this.shopActType = 1;
                }
            } else if (this.drawShopType == 1) {
                if (this.isAlert) {
                    if (this.isYes) {
                        this.isYes = false;
                    } else {
                        this.isYes = true;
                    }
                } else if (this.shopIndexs != null) {
                    this.selShopIndex = (byte) (this.selShopIndex - 2);
                    if (this.shopIndexs.length > 10 && this.selShopIndex < this.shopStart) {
                        this.shopStart = (byte) (this.shopStart - 2);
                        this.shopEnd = (byte) (this.shopEnd - 2);
                    }
                    if (this.selShopIndex < 0) {
                        // Wrapping backward lands on the last pair and pins the window to the
                        // final 10 slots. For example, 16 slots give index 14 and a window of
                        // 6..16.
                        this.selShopIndex = (byte) (this.shopIndexs.length - 2);
                        if (this.shopIndexs.length > 10) {
                            this.shopEnd = (byte) this.shopIndexs.length;
                            this.shopStart = (byte) (this.shopIndexs.length - 10);
                        }
                    }
                }
            } else if (this.drawShopType == 2) {
                if (this.isAlert) {
                    if (this.isYes) {
                        this.isYes = false;
                    } else {
                        this.isYes = true;
                    }
                } else if (this.drawGood) {
                    if (Mate.goods != null) {
                        this.selGoodIndex = (byte) (this.selGoodIndex - 1);
                        if (Mate.goods.getSize() > 5 && this.selGoodIndex < this.goodStart) {
                            this.goodStart = (byte) (this.goodStart - 1);
                            this.goodEnd = (byte) (this.goodEnd - 1);
                        }
                        if (this.selGoodIndex < 0) {
                            // Wrapping backward selects the last item and pins the window to the
                            // final five. For example, 8 goods give index 7 and a window of 3..8.
                            this.selGoodIndex = (byte) (Mate.goods.getSize() - 1);
                            if (Mate.goods.getSize() > 5) {
                                this.goodEnd = (byte) Mate.goods.getSize();
                                this.goodStart = (byte) (Mate.goods.getSize() - 5);
                            }
                        }
                    }
                } else if (this.drawArm && Mate.arms != null) {
                    this.selArmIndex = (byte) (this.selArmIndex - 1);
                    if (Mate.arms.getSize() > 5 && this.selArmIndex < this.armStart) {
                        this.armStart = (byte) (this.armStart - 1);
                        this.armEnd = (byte) (this.armEnd - 1);
                    }
                    if (this.selArmIndex < 0) {
                        this.selArmIndex = (byte) (Mate.arms.getSize() - 1);
                        if (Mate.arms.getSize() > 5) {
                            this.armEnd = (byte) Mate.arms.getSize();
                            this.armStart = (byte) (Mate.arms.getSize() - 5);
                        }
                    }
                }
            }
        } else if (isKeyPrCode(2) && !this.isAlert) {
            if (this.drawShopType == 1) {
                // shopSizes is indexed by the kind slot, so it needs at least as many entries as
                // shopIndexs. Counts never go below 0, and each unit taken off removes its jiqi_in
                // from yaoMenoy.
                if (this.shopSizes[this.selShopIndex] > 0) {
                    this.shopSizes[this.selShopIndex]--;
                    if (this.shopIndexs[this.selShopIndex] == 0) {
                        this.yaoMenoy -= this.goodDatas[this.shopIndexs[this.selShopIndex + 1]].jiqi_in;
                    } else if (this.shopIndexs[this.selShopIndex] == 1) {
                        this.yaoMenoy -= this.armDatas[this.shopIndexs[this.selShopIndex + 1]].jiqi_in;
                    }
                }
            } else if (this.drawShopType == 2) {
                if (this.isEditer) {
                    if (this.drawGood) {
                        // The length check keeps an empty sell list from indexing goodSizes. Each
                        // unit taken off lowers souMenoy by that good's jiqi_out.
                        if (this.goodSizes.length > 0 && this.goodSizes[this.selGoodIndex] > 0) {
                            this.goodSizes[this.selGoodIndex]--;
                            this.souMenoy -= ((Good) Mate.goods.getElement(this.selGoodIndex)).jiqi_out;
                        }
                    } else if (this.drawArm && this.armSizes.length > 0 && this.armSizes[this.selArmIndex] > 0) {
                        this.armSizes[this.selArmIndex]--;
                        this.souMenoy -= ((Arm) Mate.arms.getElement(this.selArmIndex)).jiqi_out;
                    }
                } else if (this.drawGood) {
                    this.drawGood = false;
                    this.drawArm = true;
                } else if (this.drawArm) {
                    this.drawArm = false;
                    this.drawGood = true;
                }
            }
        } else if (isKeyPrCode(5) && !this.isAlert) {
            if (this.drawShopType == 1) {
                // Each entry is capped at 99 units. yaoMenoy is the running total, so 3 units at a
                // jiqi_in of 20 add 60.
                if (this.shopSizes[this.selShopIndex] < 99) {
                    this.shopSizes[this.selShopIndex]++;
                    if (this.shopIndexs[this.selShopIndex] == 0) {
                        this.yaoMenoy += this.goodDatas[this.shopIndexs[this.selShopIndex + 1]].jiqi_in;
                    } else if (this.shopIndexs[this.selShopIndex] == 1) {
                        this.yaoMenoy += this.armDatas[this.shopIndexs[this.selShopIndex + 1]].jiqi_in;
                    }
                }
            } else if (this.drawShopType == 2) {
                // While isEditer is set, codes 2 and 5 change sell counts. Otherwise they switch
                // between the goods and arms lists.
                if (this.isEditer) {
                    if (this.drawGood) {
                        // the amount to sell may not exceed the amount owned
                        if (this.goodSizes.length > 0 && this.goodSizes[this.selGoodIndex] < 99 && ((Byte) Mate.goodNums.getElement(this.selGoodIndex)).byteValue() > this.goodSizes[this.selGoodIndex]) {
                            this.goodSizes[this.selGoodIndex]++;
                            this.souMenoy += ((Good) Mate.goods.getElement(this.selGoodIndex)).jiqi_out;
                        }
                    } else if (this.drawArm && this.armSizes.length > 0 && this.armSizes[this.selArmIndex] < 99 && ((Byte) Mate.armNums.getElement(this.selArmIndex)).byteValue() > this.armSizes[this.selArmIndex]) {
                        this.armSizes[this.selArmIndex]++;
                        this.souMenoy += ((Arm) Mate.arms.getElement(this.selArmIndex)).jiqi_out;
                    }
                } else if (this.drawGood) {
                    this.drawGood = false;
                    this.drawArm = true;
                } else if (this.drawArm) {
                    this.drawArm = false;
                    this.drawGood = true;
                }
            }
        }
    }

    /**
     * Moves the selection forward in whichever screen is open. The first matching flag wins, so
     * the order of the checks sets precedence.
     */
    public void KeyDOWNMenu() {
        if (this.drawMissionUI) {
            if (this.drawMissType == 0) {
                // A selSupME of 0 means nothing is listed, so the key does nothing.
                if (this.selSupME != 0) {
                    this.selSupMissIndex = (byte) (this.selSupMissIndex + 1);
                    if (this.reSupMissions.getSize() > 5 && this.selSupMissIndex >= this.selSupME) {
                        this.selSupMS = (byte) (this.selSupMS + 1);
                        this.selSupME = (byte) (this.selSupME + 1);
                    }
                    if (this.selSupMissIndex == this.reSupMissions.getSize()) {
                        this.selSupMissIndex = 0;
                        if (this.reSupMissions.getSize() > 5) {
                            this.selSupMS = 0;
                            this.selSupME = 5;
                        }
                    }
                }
            } else if (this.drawMissType == 1 && this.selSubME != 0) {
                this.selSubMissIndex = (byte) (this.selSubMissIndex + 1);
                if (this.reSubMissions.getSize() > 5 && this.selSubMissIndex >= this.selSubME) {
                    this.selSubMS = (byte) (this.selSubMS + 1);
                    this.selSubME = (byte) (this.selSubME + 1);
                }
                if (this.selSubMissIndex == this.reSubMissions.getSize()) {
                    this.selSubMissIndex = 0;
                    if (this.reSubMissions.getSize() > 5) {
                        this.selSubMS = 0;
                        this.selSubME = 5;
                    }
                }
            }
        } else if (this.drawRighMenu) {
            this.selLMIndex = (byte) (this.selLMIndex + 1);
            // Wraps over rigMenuInfo, seven entries, back to 0.
            if (this.selLMIndex >= this.rigMenuInfo.length) {
                this.selLMIndex = 0;
            }
        } else if (this.drawSystemMenu) {
            this.selSMIndex = (byte) (this.selSMIndex + 1);
            if (this.selSMIndex >= this.str_system.length) {
                this.selSMIndex = 0;
            }
            // Any move in the system menu resets isDrawAlterType to 0.
            this.isDrawAlterType = 0;
        } else if (this.drawSUI || this.drawLUI) {
            this.selSLUI = (byte) (this.selSLUI + 1);
            // Wraps from the last slot back to 1, not 0, to keep the slot numbering.
            if (this.selSLUI > this.saveTime.length) {
                this.selSLUI = 1;
            }
        } else if (this.drawArmUI) {
            this.selArmType = (byte) (this.selArmType + 1);
            if (this.selArmType >= this.selAMInfo.length) {
                this.selArmType = 0;
            }
            // Changing the equipment type restarts armInfoY at 0.
            this.armInfoY = 0;
        } else if (this.drawBackpack) {
            if (this.drawGood) {
                if (Mate.goods != null) {
                    this.selGoodIndex = (byte) (this.selGoodIndex + 1);
                    if (Mate.goods.getSize() > 5 && this.selGoodIndex >= this.goodEnd) {
                        this.goodStart = (byte) (this.goodStart + 1);
                        this.goodEnd = (byte) (this.goodEnd + 1);
                    }
                    if (this.selGoodIndex == Mate.goods.getSize()) {
                        this.selGoodIndex = 0;
                        if (Mate.goods.getSize() > 5) {
                            this.goodStart = 0;
                            this.goodEnd = 5;
                        }
                    }
                }
                // Moving in the goods list always clears drawIsGoodNo.
                this.drawIsGoodNo = false;
            } else if (this.drawArm && Mate.arms != null) {
                this.selArmIndex = (byte) (this.selArmIndex + 1);
                if (Mate.arms.getSize() > 5 && this.selArmIndex >= this.armEnd) {
                    this.armStart = (byte) (this.armStart + 1);
                    this.armEnd = (byte) (this.armEnd + 1);
                }
                if (this.selArmIndex == Mate.arms.getSize()) {
                    this.selArmIndex = 0;
                    if (Mate.arms.getSize() > 5) {
                        this.armStart = 0;
                        this.armEnd = 5;
                    }
                }
            }
        } else if (this.drawSelArmUI) {
            if (this.uArmLists != null) {
                this.uArmIndex = (byte) (this.uArmIndex + 1);
                if (this.uArmLists.getSize() > 5 && this.uArmIndex >= this.uArmEnd) {
                    this.uArmStart = (byte) (this.uArmStart + 1);
                    this.uArmEnd = (byte) (this.uArmEnd + 1);
                }
                if (this.uArmIndex == this.uArmLists.getSize()) {
                    this.uArmIndex = 0;
                    if (this.uArmLists.getSize() > 5) {
                        this.uArmStart = 0;
                        this.uArmEnd = 5;
                    }
                }
            }
        } else if (this.drawDMap && this.mapInfos[this.selMapIndex][1] != 0) {
            this.selMapIndex = (byte) (this.mapInfos[this.selMapIndex][1] - 1);
            updataDMapInfo();
        }
    }

    public void KeyLEFTMenu() {
        if (this.drawMissionUI) {
            if (this.drawMissType == 0) {
                this.drawMissType = 1;
            } else if (this.drawMissType == 1) {
                this.drawMissType = 0;
            }
        } else if (this.drawArmUI || this.drawMateStatus || this.drawOwnTeam || this.drawSelMateGood) {
            // Skipped while the mate-good confirmation (drawSelMGOk) is up, and in the team view
            // also while isSOTAlert is set. armInfoY is reset even when the team alert blocks the
            // switch.
            if (!this.drawSelMateGood || !this.drawSelMGOk) {
                if (this.drawOwnTeam) {
                    if (!this.isSOTAlert) {
                        KeyLeftSelOwnTeam();
                    }
                } else {
                    KeyLeftSelOwnTeam();
                }
                this.armInfoY = 0;
            }
        } else if (this.drawBackpack) {
            if (this.drawGood) {
                this.drawGood = false;
                this.drawArm = true;
            } else if (this.drawArm) {
                this.drawArm = false;
                this.drawGood = true;
            }
            // Switching between goods and arms always clears drawIsGoodNo.
            this.drawIsGoodNo = false;
        } else if (this.drawDMap && this.mapInfos[this.selMapIndex][2] != 0) {
            this.selMapIndex = (byte) (this.mapInfos[this.selMapIndex][2] - 1);
            updataDMapInfo();
        }
    }

    public void KeyRIGHTMenu() {
        if (this.drawMissionUI) {
            if (this.drawMissType == 0) {
                this.drawMissType = 1;
            } else if (this.drawMissType == 1) {
                this.drawMissType = 0;
            }
        } else if (this.drawArmUI || this.drawMateStatus || this.drawOwnTeam || this.drawSelMateGood) {
            if (!this.drawSelMateGood || !this.drawSelMGOk) {
                if (this.drawOwnTeam) {
                    if (!this.isSOTAlert) {
                        KeyRigSelOwnTeam();
                    }
                } else {
                    KeyRigSelOwnTeam();
                }
                this.armInfoY = 0;
            }
        } else if (this.drawBackpack) {
            if (this.drawGood) {
                this.drawGood = false;
                this.drawArm = true;
            } else if (this.drawArm) {
                this.drawArm = false;
                this.drawGood = true;
            }
            this.drawIsGoodNo = false;
        } else if (this.drawDMap && this.mapInfos[this.selMapIndex][3] != 0) {
            this.selMapIndex = (byte) (this.mapInfos[this.selMapIndex][3] - 1);
            updataDMapInfo();
        }
    }

    /**
     * Title screen keys. Open overlays (quit prompt, load, settings, about, help) take the key
     * before the main menu does.
     */
    public void KeyTitle() {
        if (this.drawIsOk) {
            if (isKeyPrCode(8) || isKeyPrCode(-6)) {
                System.out.println("退 出");
                this.drawIsOk = false;
                // Clearing is_Running is how the quit confirmation ends the loop.
                this.is_Running = false;
            } else if (isKeyPrCode(-7)) {
                this.drawIsOk = false;
            }
        } else if (this.drawLUI) {
            if (isKeyPrCode(8) || isKeyPrCode(-6)) {
                // Only a slot that has been saved loads. battleData is 2 on this path and 1 for a
                // new game.
                if (this.isSave[this.selSLUI - 1]) {
                    battleData = 2;
                    gameStatus = 5;
                    // DisposeTitle runs before System.gc() so whatever it drops can go in that
                    // pass, then there is a 20 ms wait.
                    DisposeTitle();
                    this.drawLUI = false;
                    System.gc();
                    waitAnyTime(20L);
                }
            } else if (isKeyPrCode(-7)) {
                this.drawLUI = false;
            }
        } else if (this.drawSetInfo) {
            if (isKeyPrCode(8) || isKeyPrCode(-6)) {
                // isMusic is set and bass_fixFlashBug runs before bass_play. Status 2 plays track
                // 0, status 4 plays musicIndex, and other statuses start nothing.
                if (SoundOnOff) {
                    isMusic = true;
                    backMusic.bass_fixFlashBug();
                    if (gameStatus == 2) {
                        backMusic.bass_play(0);
                    } else if (gameStatus == 4) {
                        backMusic.bass_play(musicIndex);
                    }
                    SoundOnOff = false;
                } else if (!SoundOnOff) {
                    isMusic = false;
                    backMusic.bass_stop();
                    SoundOnOff = true;
                }
            }
            if (isKeyPrCode(-7)) {
                this.drawSetInfo = false;
                // Leaving settings drops the musicControl image.
                musicControl = null;
            }
        } else if (this.drawAbout) {
            if (isKeyPrCode(-7)) {
                this.drawAbout = false;
            }
        } else if (this.drawHelp) {
            if (isKeyPrCode(-7)) {
                this.drawHelp = false;
            }
        } else if (isKeyPrCode(8) || isKeyPrCode(-6)) {
            switch (this.selTMIndex) {
                case 0:
                    // trial time is used up unless the game is unlocked
                    if (MeteoroidActivity.instance.SMS_START == 1 || ((long) this.shiwTime) > this.currentTime.longValue() - this.startTime.longValue()) {
                        // Unless sms_level is active, BBX or trial play applies, the SMS flow is
                        // entered and the game does not start.
                        if (this.sms_level.isActive || SMS.is_BBX || SMS.isTryPlay) {
                            battleData = 1;
                            gameStatus = 5;
                            // A new game uses battleData 1 and slot 0.
                            this.selSLUI = 0;
                            setGameInfo((byte) 1);
                            if (battleData == 1) {
                                // titleImg[1] is read here, before DisposeTitle runs.
                                this.gameEndImg = this.titleImg[1];
                            }
                            DisposeTitle();
                            System.gc();
                            waitAnyTime(20L);
                            return;
                        }
                        SMS.enter(this.sms_level);
                        return;
                    }
                    // When neither condition holds, gameStatus goes to 88 and nothing starts.
                    gameStatus = 88;
                    return;
                case 1:
                    // Loading is behind the same time/unlock test as a new game.
                    if (MeteoroidActivity.instance.SMS_START == 1 || ((long) this.shiwTime) > this.currentTime.longValue() - this.startTime.longValue()) {
                        this.drawLUI = true;
                        LoadMenuImage();
                        return;
                    }
                    gameStatus = 88;
                    return;
                case 2:
                    this.drawSetInfo = true;
                    LoadMenuImage();
                    return;
                case 3:
                    this.drawHelp = true;
                    this.meY = 0;
                    LoadMenuImage();
                    return;
                case 4:
                    this.drawAbout = true;
                    this.meY = 0;
                    LoadMenuImage();
                    return;
                case 5:
                    this.drawIsOk = true;
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Volume moves in steps of 10, clamped to 0..100. Type 0 moves both backMusic.vol and wVol;
     * type 1 moves only wVol.
     */
    public void updataMusicVol() {
        if (isKeyPrCode(2)) {
            if (setMusicType == 0) {
                backMusic.vol -= 10;
                if (backMusic.vol < 0) {
                    backMusic.vol = 0;
                }
                wVol -= 10;
                if (wVol < 0) {
                    wVol = 0;
                }
                backMusic.setMusicVol();
                // Dropping to 0 while music plays stops it and clears isMusic.
                if (backMusic.vol <= 0 && backMusic.bass_playing) {
                    isMusic = false;
                    backMusic.bass_stop();
                }
            } else if (setMusicType == 1) {
                wVol -= 10;
                if (wVol < 0) {
                    wVol = 0;
                }
            }
        } else if (isKeyPrCode(5)) {
            if (setMusicType == 0) {
                backMusic.vol += 10;
                if (backMusic.vol > 100) {
                    backMusic.vol = 100;
                }
                wVol += 10;
                if (wVol > 100) {
                    wVol = 100;
                }
                backMusic.setMusicVol();
                // Rising above 0 while nothing plays restarts music: track 0 in status 2, track 1
                // in status 4.
                if (backMusic.vol > 0 && !backMusic.bass_playing) {
                    isMusic = true;
                    backMusic.bass_fixFlashBug();
                    if (gameStatus == 2) {
                        backMusic.bass_play(0);
                    } else if (gameStatus == 4) {
                        backMusic.bass_play(1);
                    }
                }
            } else if (setMusicType == 1) {
                wVol += 10;
                if (wVol > 100) {
                    wVol = 100;
                }
            }
        }
    }
}
