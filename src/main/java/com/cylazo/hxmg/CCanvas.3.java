package com.cylazo.hxmg;

import cn.cmgame.billing.api.GameInterface;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.meteoroid.core123.DeviceManager;

public class CCanvas extends Canvas implements Runnable {
	public static boolean SoundOnOff;
	public static short SCREEN_W = 480, SCREEN_H = 320;
	public static byte gameStatus = 1;
	public static byte oldGameStatus;

	public static byte FONT_ROW_SIZE = 36;
	public static CCanvas canvas = null;

	public static byte FONT_WIDTH = 0;
	public static byte FONT_HIGHT = 0;
	public static boolean b_Move = false;
	public static int gameKeyPrCode = 0;
	public static int gameKeyReCode = 0;

	public static int keyReCode = 0;
	public static boolean b_Released = true;

	public static Sprite player = null;

	public static Music backMusic = new Music();

	public static byte musicIndex = 1;
	static boolean softleft = false;
	static boolean softright = false;
	public static Random god = new Random();
	static Random random = new Random(System.currentTimeMillis());
	public boolean isSplash;
	public boolean isFirstEnter;
	public boolean isSuccess;
	public int state_splash;
	public int k;
	public byte lastStatus;
	public int t1;
	public Image img_splash1, img_splash2, img_lq, img_lq2, img_jx;

	public Image imgxiaoguo;

	public boolean DoubleEXP;
	public boolean LevelUpMore;
	public boolean OpenSave;
	public int drawLevelUpTime;
	public boolean IsBuyMoneyDJ, IsBuyReliveDJ, IsBuyFlyDJ, IsBuyDoubleExpDJ;
	public SMS sms;
	public int roleup = 10;
	public boolean E6 = true;
	public Image[] imgtubiao = new Image[3];

	public short num = 0;

	public Font s_Font = null;
	public OwnTeam ownTeam = null;
	public Skill[] skillDatas = null;
	public boolean drawSystemMenu = false;
	public byte selSMIndex = 0;
	public String[] saveTime = { "", "", "" };
	public byte[] saveLevel = new byte[3];
	public Image[] titleImg = null;
	public Image menuSelImage = null;
	public boolean isDrawMI;
	public byte isDrawAlterType;

	public int haveMenoy;
	public boolean isCG;
	public CG cg;

	public Image m_page, m_circle;
	public byte titleStatus;
	public short title2Y;
	public boolean[] isSave = new boolean[3];

	private RecordStore rs;

	int menuBw;
	int menuBh;
	int menuBx;
	int menuBy;
	int SCREEN_ZX;
	public Image[] imgsms;
	public boolean isSMS;
	public short[] tX;
	public short[] tY;
	public byte[] tXS;
	public byte[] tYS;
	public Long startTime;
	public int shiwTime;
	public Long currentTime;
	boolean isSuper;

	public void GameStart() {
		canvas = this;

		setFullScreenMode(true);
		SCREEN_W = (short) getWidth();
		SCREEN_H = (short) getHeight();

		for (int i = 0; i < imgsms.length; i++)
			imgsms[i] = createImage("/sms" + i);
		if (E6) {
			for (int i = 0; i < imgtubiao.length; i++)
				imgtubiao[i] = createImage("/tubiao" + i);
		}


		imgxiaoguo = createImage("/xiaoguo");

		// These images are loaded only once, even when GameStart runs again.
		if (m_page == null)
			m_page = createImage("/m_page");
		if (m_circle == null)
			m_circle = createImage("/m_circle");
		System.out.println(SCREEN_W + "," + SCREEN_H);
		SCREEN_ZX = SCREEN_W >> 1;
		menuBx = ((SCREEN_W - menuBw) >> 1);
		menuBy = ((SCREEN_H - menuBh) >> 1);
		s_Font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
				Font.SIZE_SMALL);
		FONT_WIDTH = (byte) s_Font.charWidth('我');

		FONT_HIGHT = (byte) s_Font.getHeight();

		// Characters per text row, leaving a 30 px margin. Example: width 480 and a 16 px glyph
		// give (480-30)/16 = 28. The byte cast wraps any result above 127.
		FONT_ROW_SIZE = (byte) ((SCREEN_W - 30) / FONT_WIDTH);
		System.out.println(FONT_WIDTH + "," + FONT_HIGHT + "," + FONT_ROW_SIZE);

		SMS.instance = this;
		SMS.initQY(SCREEN_W, SCREEN_H);

		DoubleExpread();
		isFlyread();
		MeteoroidActivity.instance.isLoadJingHuaNum();
		isReliveread();
		JSread();
		isHaveMoneyread();

		new Thread(this).start();
		InitSaveInfo();
		LoadSaveTimeInfo();
		// SoundOnOff is the inverse of isMusic: true means sound is off.
		if (!GameInterface.isMusicEnabled()) {
			isMusic = false;
			SoundOnOff = true;
		} else {
			SoundOnOff = false;
			isMusic = true;
			backMusic.bass_fixFlashBug();
			backMusic.bass_play(0);
		}
		System.out.println("Start");
	}

	public void LoadSaveTimeInfo() {
		try {
			RecordStore rs = RecordStore.openRecordStore("HXMG-RPG-1", true);
			int size = rs.getNumRecords();
			// Record ids 1..3 map to slots 0..2 of isSave, saveTime and saveLevel. Each record
			// holds a boolean, a UTF time string and a level byte, in that order.
			for (int i = 1; i <= size; i++) {
				byte data[] = rs.getRecord(i);
				ByteArrayInputStream byteInputStream = new ByteArrayInputStream(
						data);
				DataInputStream dis = new DataInputStream(byteInputStream);
				isSave[i - 1] = dis.readBoolean();
				String saveT = dis.readUTF();
				// A slot that was never saved has an empty time string; it is shown with this
				// placeholder instead.
				if (saveT.equals(""))
					saveT = "--/-- --/--";
				saveTime[i - 1] = saveT;
				saveLevel[i - 1] = dis.readByte();
				// Only saved slots carry further data after the level byte.
				if (isSave[i - 1])
					LoadImageData(dis, i, true);
				byteInputStream.close();
				dis.close();
			}
			rs.closeRecordStore();
			rs = RecordStore.openRecordStore("HXMG_SET", true);
			// The settings store holds a single record with the isCG flag; any other record count
			// leaves isCG unchanged.
			if (rs.getNumRecords() == 1) {
				byte data[] = rs.getRecord(1);
				ByteArrayInputStream byteInputStream = new ByteArrayInputStream(
						data);
				DataInputStream dis = new DataInputStream(byteInputStream);
				isCG = dis.readBoolean();
				System.out.println("IsCG:" + isCG);
				byteInputStream.close();
				dis.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public void InitSaveInfo() {
		try {
			RecordStore rs = RecordStore.openRecordStore("HXMG-RPG-1", true);
			// The store is seeded only when it is empty, so existing saves are kept. Records are
			// added in slot order, so record id i+1 belongs to slot i.
			if ((rs.getNumRecords() == 0)) {
				for (int i = 0; i < saveTime.length; i++) {
					ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
					DataOutputStream dos = new DataOutputStream(byteOutputStream);
					dos.writeBoolean(isSave[i]);
					dos.writeUTF(saveTime[i]);
					dos.writeByte(saveLevel[i]);

					byte[] recordOut = byteOutputStream.toByteArray();
					rs.addRecord(recordOut, 0, recordOut.length);
					dos.close();
					byteOutputStream.close();
				}
			}
			rs.closeRecordStore();
			rs = RecordStore.openRecordStore("HXMG_SET", true);
			if ((rs.getNumRecords() == 0)) {
				ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(byteOutputStream);
				dos.writeBoolean(isCG);
				byte[] recordOut = byteOutputStream.toByteArray();
				rs.addRecord(recordOut, 0, recordOut.length);
				dos.close();
				byteOutputStream.close();
			}
			rs.closeRecordStore();
		} catch (Exception e) {
		}
	}

	public void SaveSet() {
		try {
			RecordStore rs = RecordStore.openRecordStore("HXMG_SET", true);
			ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(byteOutputStream);
			dos.writeBoolean(isCG);
			byte[] recordOut = byteOutputStream.toByteArray();
			// Record 1 is created on first use and overwritten after that, so the store never
			// holds more than one record.
			if ((rs.getNumRecords() < 1)) {
				rs.addRecord(recordOut, 0, recordOut.length);
			} else {
				rs.setRecord(1, recordOut, 0, recordOut.length);
			}
			dos.close();
			byteOutputStream.close();
			rs.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String getCurrentTime() {
		Calendar cal = Calendar.getInstance();
		// Calendar.MONTH counts from 0, hence the +1.
		byte month = (byte) (cal.get(Calendar.MONTH) + 1), day = (byte) cal
				.get(Calendar.DAY_OF_MONTH);
		// Date.toString() has the form "EEE MMM dd HH:mm:ss zzz yyyy", so characters 11..15 are
		// "HH:mm". A full result looks like "03-07 14:05".
		String timeStr = cal.getTime().toString().substring(11, 16);
		String mStr = "";
		if (month < 10) {
			mStr = "0" + month;
		} else
			mStr += month;
		String dStr = "";
		if (day < 10) {
			dStr = "0" + day;
		} else
			dStr += day;
		String str = mStr + "-" + dStr + " " + timeStr;
		return str;
	}

	@Override
	protected void paint(Graphics g) {
		g.setColor(0x000000);
		g.setFont(s_Font);
		g.fillRect(0, 0, SCREEN_W, SCREEN_H);
		drawGame(g);

		// The first painted frame starts the timer for the splash below and writes the player
		// record once.
		if (!isFirstEnter) {
			startTime = System.currentTimeMillis();
			isFirstEnter = true;
			rms_player_write();
		}
		currentTime = System.currentTimeMillis();
		// States 88 and 89 do not overwrite lastStatus, so it keeps the state that was active
		// before them.
		if (gameStatus != 88 && gameStatus != 89) {
			lastStatus = gameStatus;
		}
		// The splash (state 88) appears at most once, because isSplash stays set. It needs
		// shiwTime ms to pass since the first frame, SMS_START not equal to 1, and the game not on
		// the title (state 2).
		if (MeteoroidActivity.instance.SMS_START != 1
				&& (currentTime - startTime) >= shiwTime && gameStatus != 2
				&& !isSplash) {
			gameStatus = 88;
			isSplash = true;
			System.out.println("440000");
		}

		if (DrawRect)
			haveMenoy = 100000;

		if (softleft) {
			g.setClip(0, 0, SCREEN_W, SCREEN_H);
			DrawTouchMap(g, 2);
		}
		if (softright) {
			g.setClip(0, 0, SCREEN_W, SCREEN_H);
			DrawTouchMap(g, 1);
		}
		// The clip is reset to the full screen around the dialog so it and its buttons are never
		// cut off. The exit button is hidden while sendStatus is 1.
		if(isSMS){
			g.setClip(0, 0, SCREEN_W, SCREEN_H);
			sms.paint(g, imgsms);
			g.setClip(0, 0, SCREEN_W, SCREEN_H);
			drawOkImage(true);
			if (sms.sendStatus != 1) {
				drawExitImage(true);
			}
		}
		if (gameStatus == 88) {
			initSplash();
			switch (state_splash) {
			case 0:
				g.drawImage(img_splash1, 0, 0, 0);
				g.drawImage(img_jx, 350, 280, 0);
				break;
			case 1:
				g.drawImage(img_splash2, 0, 0, 0);
				g.drawImage(img_lq, 350, 280, 0);
				// t1 cycles 1..12: for frames 1-6 only img_lq shows, for frames 7-12 img_lq2 is
				// drawn over it, and then the cycle restarts.
				t1++;
				if (t1 <= 6) {
					g.drawImage(img_lq, 350, 280, 0);
				} else if (t1 <= 12) {
					g.drawImage(img_lq2, 350, 280, 0);
				}
				if (t1 >= 12) {
					t1 = 0;
				}
				break;
			}
		} else
			g.setColor(0xffffffff);

	}
	
	public int[] randMusic;

	@Override
	protected void showNotify() {
		if(gameStatus == 8){
			flag_music = true;
		}
		
		 
		if (gameStatus == 7) {
			if (backMusic.vol > 0 && !backMusic.bass_playing) {
				backMusic.bass_fixFlashBug();
				// The index is 0..2, so randMusic needs at least three entries.
				backMusic.bass_play(randMusic[new Random().nextInt(3)]);
			}
		} else if (gameStatus == 8) {
			if (backMusic.vol > 0 && !backMusic.bass_playing) {
			}
		} else if (gameStatus == 2) {
			if (backMusic.vol > 0 && !backMusic.bass_playing) {
				backMusic.bass_fixFlashBug();
				backMusic.bass_play(0);
			}
		} else if (gameStatus == 9) {
			if (backMusic.vol > 0 && !backMusic.bass_playing) {
				backMusic.bass_fixFlashBug();
				backMusic.bass_play(2);
			}
		}
		
		 
	}

	@Override
	protected void hideNotify() {
		
		if(gameStatus == 8){
			flag_music = false;
		}
		// Hiding during state 7 pauses into the system menu (state 4), unless a payment dialog is
		// up. oldGameStatus keeps the state to return to. Clearing the key codes stops a key from
		// staying held after the game is shown again.
		if (gameStatus == 7 && !MainMIDlet.instance.ShowSMS) {
			keyReCode = 0;
			gameKeyReCode = 0;
			gameKeyPrCode = 0;
			if (gameStatus == 7) {
				player.measure = 0;
				player.frameIndex = 0;
				player.isDrawOver = true;
				b_Released = true;
				System.out.println("FFFFUUU");
			}
			oldGameStatus = gameStatus;
			drawSystemMenu = true;
			selSMIndex = 0;
			isMenu = true;
			isSuper = true;
			isDrawMI = false;
			isDrawAlterType = 0;
			gameStatus = 4;
			// The current track is remembered before it is stopped.
			musicIndex = (byte) backMusic.bass_last;
			backMusic.bass_stop();
		} else {
			keyReCode = 0;
			gameKeyReCode = 0;
			gameKeyPrCode = 0;
			musicIndex = (byte) backMusic.bass_last;
			backMusic.bass_stop();
		}
	}


	/**
	 * ".png" is appended to path. A missing resource gives null, which callers receive as is.
	 */
	public static Image createImage(String path) {
		Image image = null;
		try {
			image = Image.createImage(path + ".png");
		}
		catch (IOException e) {
			System.out.println("LoadImage Err:" + path);
		}
		return image;
	}

	// Resource images are stored with their halves swapped and the first and
	// last 16 bytes shifted by a running offset.
	public static Image createRESImage(final String path) {
		try {
			final DataInputStream in = new DataInputStream(DeviceManager.device
					.getResourceAsStream(path));
			final int length = in.available();
			final byte[] data = new byte[length];
			int value = 1;
			in.read(data);
			final int num = length >> 1;
			final byte[] b = new byte[length];
			System.arraycopy(data, 0, b, 0, length);
			System.arraycopy(b, num, data, 0, num);
			System.arraycopy(b, 0, data, num, num);
			int i = 0;
			// The first 16 bytes are reduced by 1..16. value is not reset, so the last 16 bytes
			// are reduced by 17..32.
			while (i < 16) {
				data[i] -= value;
				++value;
				++i;
			}
			i = length - 16;
			while (i < length) {
				data[i] -= value;
				++value;
				++i;
			}
			in.close();
			return Image.createImage(data, 0, length);
		} catch (IOException e) {
			System.out.println("LoadImage ERR!!!");
			return null;
		}
	}
	
	public void InitTitle(){
	titleImg = new Image[6];
		// Index 0 is left null; only t1..t5 are loaded.
		for (int i = 1; i < titleImg.length; i++) {
			titleImg[i] = createImage("/t" + i);
		}
		title2Y = 0;

		tX = new short[12];
		tY = new short[12];
		tXS = new byte[12];
		tYS = new byte[12];

		for (int i = 0; i < tX.length; i++) {
			tX[i] = (short) random(2, SCREEN_W - 50, SCREEN_W + 50);
			tY[i] = (short) random(2, SCREEN_H - 50, SCREEN_H + 50);
			tXS[i] = (byte) random(2, 3, 10);
			tYS[i] = (byte) random(2, 3, 5);
		}
		if (menuSelImage == null)
			menuSelImage = createImage("/menu-4");
		titleStatus = 1;
	}
	
	public static int getGod(final int size) {
		if (size > 0) {
			// The unsigned shift clears the sign bit, so a positive size gives a value in
			// 0..size-1. A negative size gives a value strictly between size and -size, with the
			// sign of the random int.
			return (god.nextInt() >>> 1) % size;
		}
		return god.nextInt() % -size;
	}

	public void drawxiaoguo(final Graphics g) {
		g.setClip(0, 0, SCREEN_W, SCREEN_H);
		for (int i = 0; i < 20; ++i) {
			// Example: with SCREEN_W 480, x runs from -100 to 479, so an image can start partly
			// off the left edge; y runs from 0 to SCREEN_H-1.
			g.drawImage(imgxiaoguo, getGod(SCREEN_W + 100) - 100, getGod(SCREEN_H), 0);
		}
	}

	
	public void cg(int id) {
		// Each id credits a fixed amount of MoreJH, and most also credit money. Every branch saves
		// the MoreJH count at once.
		if (id == 0) {
			state_splash = 0;
			MeteoroidActivity.instance.SMS_START = 1;
			MeteoroidActivity.instance.saveJH();
			canvas.MoreJH = canvas.MoreJH + 1000;
			MeteoroidActivity.instance.isSaveJingHuaNum();
			OpenSave = true;
			SaveOpenSave();
		} else if (id == 1) {
			canvas.MoreJH = canvas.MoreJH + 30;
			haveMenoy = haveMenoy + 30;
			MeteoroidActivity.instance.isSaveJingHuaNum();
		} else if (id == 2) {
			canvas.MoreJH = canvas.MoreJH + 1000;
			haveMenoy = haveMenoy + 1000;
			MeteoroidActivity.instance.isSaveJingHuaNum();
		} else if (id == 3) {
			canvas.MoreJH = canvas.MoreJH + 10000;
			haveMenoy = haveMenoy + 10000;
			MeteoroidActivity.instance.isSaveJingHuaNum();
		} else if (id == 4) {
			canvas.MoreJH = canvas.MoreJH + 5000;
			haveMenoy = haveMenoy + 10000;
			MeteoroidActivity.instance.isSaveJingHuaNum();
		} else if (id == 5) {
			canvas.MoreJH = canvas.MoreJH + 8888;
			MeteoroidActivity.instance.isSaveJingHuaNum();
			// The double-exp flag is set and saved only once; later purchases of this id skip this
			// block.
			if (!DoubleEXP) {
				DoubleEXP = true;
				DoubleExprms();
				IsBuyMoneyDJ = false;
				IsBuyReliveDJ = false;
				IsBuyFlyDJ = false;
				IsBuyDoubleExpDJ = true;
				isSuccess = true;
			}
			// This pass only checks levels. If any mate is at level 100 or above, LevelUpMore
			// blocks the level-up below. roleup ends up set from the last mate checked: a level of
			// 95 gives 5, and anything under 90 gives 10.
			int size = ownTeam.mate.getSize();
			for(int k = 0;k<10;k++){
			for (int i = 0; i < size; i++) {
				Mate m = (Mate) ownTeam.mate.getElement(i);
				if (m.skill != null) {
					if (skillDatas == null)
						LoadSkill();
					if (m.skills == null) {
						// Skill objects are built lazily from skillDatas by index, so the skill
						// table must be loaded first.
						m.skills = new Skill[m.skill.length];
						for (int n = 0; n < m.skills.length; n++) {
							m.skills[n] = skillDatas[m.skill[n]];
						}
					}
				}
				if (m.level+10>=100) {
					roleup = 100 - m.level;
				}else{
					roleup = 10;
				}
				
				if(m.level >= 100){
					LevelUpMore = true;
					drawLevelUpTime = 0;
					break;
				}
			}
		}
			if(!LevelUpMore){
			size = ownTeam.mate.getSize();
			for(int k = 0; k < roleup; k++){
			for (int i = 0; i < size; i++) {
				final Mate m = (Mate) ownTeam.mate.getElement(i);
				if (m.skill != null) {
					if (skillDatas == null)
						LoadSkill();
					if (m.skills == null) {
						m.skills = new Skill[m.skill.length];
						for (int n = 0; n < m.skills.length; n++) {
							m.skills[n] = skillDatas[m.skill[n]];
						}
					}
				}
				// Each pass fills exp to yaoExp and calls MateUpLevel, and there are roleup passes
				// for every mate.
				m.upLevel = 0;
				m.exp = m.yaoExp;
				MateUpLevel(m);
			}
			}
			}

		}
		if (backMusic.vol > 0 && !backMusic.bass_playing) {
			backMusic.bass_fixFlashBug();
			backMusic.bass_play(1);
		}

		// ShowSMS is cleared after the purchase so that hideNotify goes back to pausing the game.
		MainMIDlet.instance.ShowSMS = false;
	}

	public void sb(int id) {
		// Id 0 drops the current script, battle and menu state and returns to the title. InitTitle
		// runs only when the game is not already there.
		if (id == 0) {
			state_splash = 0;
			canvas.NotSaveGame = false;
			canvas.isMenu = false;
			canvas.menuMeasure = null;
			canvas.drawIsOk = false;
			canvas.menuMove = 0;
			if (!SoundOnOff) {
				isMusic = true;
				backMusic.bass_fixFlashBug();
				backMusic.bass_play(0);
			}
			canvas.scriptStatus = 0;
			canvas.battle = null;
			canvas.index = 0;
			canvas.b_Command = false;
			canvas.script = null;
			canvas.scriptStatus = 0;

			canvas.fontIndex = 0;
			canvas.say = null;

			canvas.isExPlayer = true;
			b_Move = false;
			b_Released = true;

			canvas.pressedAction = 0;
			if (gameStatus != 2) {
				canvas.InitTitle();
				gameStatus = 2;
			}
			canvas.drawSystemMenu = false;
		}

		if (backMusic.vol > 0 && !backMusic.bass_playing) {
			backMusic.bass_fixFlashBug();
			backMusic.bass_play(1);
		}

		// ShowSMS is cleared here too, so hideNotify goes back to pausing the game.
		MainMIDlet.instance.ShowSMS = false;
	}

	public final void startApp() {
		Display.getDisplay(MainMIDlet.instance).setCurrent(this);
	}

	public static void quitApp() {

		Display.getDisplay(MainMIDlet.instance).setCurrent(null);

	}

	public static boolean isMusic = false;
	
    public boolean flag_music;
    public boolean isMenu;
    public boolean DrawRect;
}
