/*
 * Pay-point purchase prompts. initQY builds the canvas's six SMS objects and makes the level point
 * the current one. enter resets a point to asking and raises isSMS so the canvas shows it. Each
 * tick reads the key flags that run() hands over, sends one billing request on confirm or closes
 * the box otherwise. onResult records the answer, sets isActive on success and applies the fly or
 * revive effect. paint draws a centred box whose height follows the wrapped info text.
 */
package com.cylazo.hxmg;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import cn.cmgame.billing.api.GameInterface;

/**
 * 短信计费点（购买提示框）。每个计费点是一个 SMS 对象，isActive 表示已购买。
 * enter 打开提示框；确定键向计费接口发起购买，返回键关闭。
 */
public class SMS implements GameInterface.IPayCallback {
	/** 游戏画布 */
	public static CCanvas instance;
	/** true: the system menu has the four systemMenuInfo entries and battle has no 绝杀 option */
	public static boolean is_BBX = true;
	/** 试玩 */
	public static boolean isTryPlay;
	/** Keys that run() hands over while the prompt is open; tick reads and clears them. */
	public static boolean is_soft_left, is_soft_right, is_up, is_down, is_fire;
	/**
	 * Set by initQY and used by paint to size and centre the box, so initQY must run before the
	 * first paint.
	 */
	static int screenW, screenH;

	/** 已购买 */
	public boolean isActive;
	/** 0 asking, 1 sending (waiting for the answer), 2 answered */
	public int sendStatus;
	/**
	 * billingIndex and isRepeated go unchanged to doBilling; result holds the message shown once
	 * the answer has come.
	 */
	String name, info, billingIndex, result;
	boolean isRepeated;

	SMS(String name, String info, String billingIndex, boolean isRepeated) {
		this.name = name;
		this.info = info;
		this.billingIndex = billingIndex;
		this.isRepeated = isRepeated;
	}

	/** Creates the canvas's pay points; called once the screen size is known. */
	public static void initQY(int w, int h) {
		screenW = w;
		screenH = h;
		CCanvas c = instance;
		c.sms_level = new SMS(c.str0, c.str_GamePay0, "001", false);
		c.sms_upExp = new SMS(c.systemMenuInfo2[0], "战斗获得的经验加倍", "upExp", false);
		c.sms_fai = new SMS(c.systemMenuInfo2[1], "开启腾云驾雾，飞越地图上的阻碍", "fai", false);
		c.sms_upLevel = new SMS(c.systemMenuInfo2[2], "出战队员立即提升三级", "upLevel", true);
		c.sms_live = new SMS("原地复活", "全体队员立即复活，继续战斗", "live", true);
		c.sms_att = new SMS("绝杀", "开启战斗中的绝杀", "att", false);
		// Leaves instance.sms pointing at a real prompt before any enter call.
		c.sms = c.sms_level;
	}

	/** 打开购买提示框 */
	public static void enter(SMS s) {
		// Resetting to 0 makes a point opened again ask again, rather than show its old result.
		s.sendStatus = 0;
		instance.sms = s;
		instance.isSMS = true;
	}

	public void tick() {
		boolean ok = is_soft_left || is_fire, back = is_soft_right;
		// Cleared on every tick so one press acts once; up and down are cleared even though the
		// prompt ignores them.
		is_soft_left = is_soft_right = is_up = is_down = is_fire = false;
		// While a request is out, every key is dropped, so the box can't close before onResult
		// arrives.
		if (sendStatus == 1) {
			return;
		}
		// Only the first confirm sends; once answered (status 2), confirm or back just closes the
		// box.
		if (ok && sendStatus == 0) {
			sendStatus = 1;
			GameInterface.doBilling(MeteoroidActivity.instance, true, isRepeated, billingIndex, null, this);
		} else if (ok || back) {
			instance.isSMS = false;
		}
	}

	/** 计费结果：1 成功，2 失败，其他为取消 */
	public void onResult(int code, String index, Object extra) {
		if (code == 1) {
			isActive = true;
			// Compares by identity, so only the two canvas instances built in initQY trigger these
			// effects.
			if (this == instance.sms_fai) {
				instance.isFlyrms();
			} else if (this == instance.sms_live) {
				instance.battle.setLive();
			}
			result = "获取成功！";
		} else {
			result = code == 2 ? "获取失败！" : "已取消";
		}
		// Set after result, so paint never shows status 2 with result still null.
		sendStatus = 2;
	}

	public void paint(Graphics g, Image[] imgsms) {
		int fw = CCanvas.FONT_WIDTH, fh = CCanvas.FONT_HIGHT;
		int w = screenW - 80;
		int cols = (w - 20) / fw;
		// Ceiling division: with w 400 and fw 16, cols is 23, and a 25-character info gives rows
		// (25+22)/23 = 2, so h is fh*5+20.
		int rows = (info.length() + cols - 1) / cols;
		int h = fh * (rows + 3) + 20;
		int x = (screenW - w) >> 1, y = (screenH - h) >> 1;
		g.setColor(0x050603);
		g.fillRect(x, y, w, h);
		g.setColor(0xF9D852);
		g.drawRect(x, y, w, h);
		// One image per sendStatus, so imgsms needs at least three entries; a null one is skipped.
		if (imgsms[sendStatus] != null) {
			g.drawImage(imgsms[sendStatus], x + 4, y + 4, 0);
		}
		CCanvas.drawRString(g, name, screenW >> 1, y + 8, 0xffff00, 0xcc8f33, Graphics.HCENTER | Graphics.TOP);
		for (int i = 0; i < rows; i++) {
			// The last row is clipped at the end of info by Math.min.
			CCanvas.drawRString(g, info.substring(i * cols, Math.min(info.length(), i * cols + cols)),
					x + 10, y + 8 + fh * (i + 1), 0xffffff, 0x142337);
		}
		String s = sendStatus == 0 ? "确定购买？" : sendStatus == 1 ? "正在发送……" : result;
		CCanvas.drawRString(g, s, screenW >> 1, y + 8 + fh * (rows + 2), 0xffff00, 0xcc8f33,
				Graphics.HCENTER | Graphics.TOP);
	}
}
