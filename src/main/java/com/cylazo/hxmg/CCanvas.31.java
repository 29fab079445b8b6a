package com.cylazo.hxmg;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class CCanvas extends Canvas implements Runnable {

	public static int isLive;
	public boolean DoubleEXP;
	public int haveMenoy;
	public Long startTime;
	public boolean OpenSave;

	public static short SCREEN_W = 480, SCREEN_H = 320;
	public boolean BuyJSDJ;
	private RecordStore rs;
	static int rsId = 0;

	public SMS sms_fai;

	public boolean isFirstEnter;
	public String str_jilu;

	/**
	 * Draws num using img as a strip of ten equal digit frames, 0 to 9 from left to right. num
	 * must contain only '0' to '9'; any other character selects an offset outside the strip.
	 */
	public void drawNumber(Graphics g, String num, Image img, int x, int y) {

		int nm_frameHeight = img.getHeight();
		int nm_frameWidth = img.getWidth() / 10;

		for (int i = 0; i < num.length(); i++) {
			// Subtracting 48 ('0') turns the character into its frame index.
			int n = ((int) num.charAt(i)) - 48;
			// The clip exposes only the i-th output cell, so just one frame of the strip shows
			// there.
			g.setClip(nm_frameWidth * i + x, y, nm_frameWidth, nm_frameHeight);
			// The strip is shifted left by n frames so that frame n lands in cell i. Example:
			// frame width 12, x 100, i 2, n 7 gives clip x 124 and draw x 40; frame 7 starts at 40
			// + 84 = 124.
			g.drawImage(img, x + (nm_frameWidth * (i - n)), y, 0);
		}
		// The clip is reset to the full screen so later drawing is not cut to the last digit cell.
		g.setClip(0, 0, SCREEN_W, SCREEN_H);
	}

	/**
	 * Stores BuyJSDJ as a one-byte record in "XMZ_JS". The store is deleted first, so the new
	 * store is always empty and the value goes in through addRecord. If the store does not exist
	 * yet, the delete throws, the outer catch runs and nothing is written. JSread creates the
	 * store when it opens it.
	 */
	public void JSrms() {
		String rmsname = "XMZ_JS";
		try {

			RecordStore.deleteRecordStore(rmsname);
			RecordStore hRs = RecordStore.openRecordStore(rmsname, true);

			ByteArrayOutputStream byteout = new ByteArrayOutputStream();

			DataOutputStream dataout = new DataOutputStream(byteout);
			try {
				dataout.writeBoolean(this.BuyJSDJ);
				byte b[] = byteout.toByteArray();

				if (hRs.getNumRecords() > 0)
					hRs.setRecord(1, b, 0, b.length);
				else
					hRs.addRecord(b, 0, b.length);

				hRs.closeRecordStore();
				dataout.close();
			} catch (Exception ex) {
				try {
					hRs.closeRecordStore();
				} catch (Exception e) {
				}
				System.out.println("DataSave() exception");
			}
		} catch (RecordStoreException ex) {
			System.out.println("delete RMS rms1 failure");
		}
	}

	/**
	 * Reads the last record in "XMZ_JS" into BuyJSDJ. An empty store gets four zero bytes and
	 * BuyJSDJ keeps its value; zero bytes read back as false. The other *read methods below follow
	 * this same pattern for their own store and field.
	 */
	public void JSread() {
		String rmsname = "XMZ_JS";

		byte[] data = new byte[4];
		for (int i = 0; i < 4; ++i)
			data[i] = (byte) (0);

		try {
			rs = RecordStore.openRecordStore(rmsname, true);
			// One less than the next record ID is the ID of the most recently added record. This
			// assumes that record has not been deleted.
			rsId = rs.getNextRecordID();
			if (rsId > 0)
				rsId--;
			if (rs.getNumRecords() == 0) {
				rsId = rs.addRecord(data, 0, data.length);
			} else {
				data = rs.getRecord(rsId);
				ByteArrayInputStream bis = new ByteArrayInputStream(data);
				DataInputStream dis = new DataInputStream(bis);
				this.BuyJSDJ = dis.readBoolean();
			}
			rs.closeRecordStore();
		} catch (Exception ex) {
			try {
				rs.closeRecordStore();
			} catch (Exception err) {
			}
			System.out.println("DataLoad() exception");
		}
	}

	/**
	 * Same save pattern as JSrms, for DoubleEXP.
	 */
	public void DoubleExprms() {
		String rmsname = "XMZ_DoubleExp";
		try {
			RecordStore.deleteRecordStore(rmsname);
			RecordStore hRs = RecordStore.openRecordStore(rmsname, true);

			ByteArrayOutputStream byteout = new ByteArrayOutputStream();

			DataOutputStream dataout = new DataOutputStream(byteout);
			try {
				dataout.writeBoolean(this.DoubleEXP);
				byte b[] = byteout.toByteArray();

				if (hRs.getNumRecords() > 0)
					hRs.setRecord(1, b, 0, b.length);
				else
					hRs.addRecord(b, 0, b.length);

				hRs.closeRecordStore();
				dataout.close();
			} catch (Exception ex) {
				try {
					hRs.closeRecordStore();
				} catch (Exception e) {
				}
				System.out.println("DataSave() exception");
			}
		} catch (RecordStoreException ex) {
			System.out.println("delete RMS rms1 failure");
		}
	}

	public void DoubleExpread() {
		String rmsname = "XMZ_DoubleExp";

		byte[] data = new byte[4];
		for (int i = 0; i < 4; ++i)
			data[i] = (byte) (0);

		try {
			rs = RecordStore.openRecordStore(rmsname, true);
			rsId = rs.getNextRecordID();
			if (rsId > 0)
				rsId--;
			if (rs.getNumRecords() == 0) {
				rsId = rs.addRecord(data, 0, data.length);
			} else {
				data = rs.getRecord(rsId);
				ByteArrayInputStream bis = new ByteArrayInputStream(data);
				DataInputStream dis = new DataInputStream(bis);
				this.DoubleEXP = dis.readBoolean();
			}
			rs.closeRecordStore();
		} catch (Exception ex) {
			try {
				rs.closeRecordStore();
			} catch (Exception err) {
			}
			System.out.println("DataLoad() exception");
		}
	}

	/**
	 * Same save pattern, for sms_fai.isActive; sms_fai must be non-null.
	 */
	public void isFlyrms() {
		String rmsname = "XMZ_isFly";
		try {
			RecordStore.deleteRecordStore(rmsname);
			RecordStore hRs = RecordStore.openRecordStore(rmsname, true);

			ByteArrayOutputStream byteout = new ByteArrayOutputStream();

			DataOutputStream dataout = new DataOutputStream(byteout);
			try {
				dataout.writeBoolean(this.sms_fai.isActive);
				byte b[] = byteout.toByteArray();

				if (hRs.getNumRecords() > 0)
					hRs.setRecord(1, b, 0, b.length);
				else
					hRs.addRecord(b, 0, b.length);

				hRs.closeRecordStore();
				dataout.close();
			} catch (Exception ex) {
				try {
					hRs.closeRecordStore();
				} catch (Exception e) {
				}
				System.out.println("DataSave() exception");
			}
		} catch (RecordStoreException ex) {
			System.out.println("delete RMS rms1 failure");
		}
	}

	public void isFlyread() {
		String rmsname = "XMZ_isFly";

		byte[] data = new byte[4];
		for (int i = 0; i < 4; ++i)
			data[i] = (byte) (0);

		try {
			rs = RecordStore.openRecordStore(rmsname, true);
			rsId = rs.getNextRecordID();
			if (rsId > 0)
				rsId--;
			if (rs.getNumRecords() == 0) {
				rsId = rs.addRecord(data, 0, data.length);
			} else {
				data = rs.getRecord(rsId);
				ByteArrayInputStream bis = new ByteArrayInputStream(data);
				DataInputStream dis = new DataInputStream(bis);
				this.sms_fai.isActive = dis.readBoolean();
			}
			rs.closeRecordStore();
		} catch (Exception ex) {
			try {
				rs.closeRecordStore();
			} catch (Exception err) {
			}
			System.out.println("DataLoad() exception");
		}
	}

	/**
	 * Same save pattern, with a four-byte int. isHaveMoneyread's four-byte placeholder also reads
	 * back as 0.
	 */
	public void isHaveMoneyrms() {
		String rmsname = "SMS_isHaveMoney";
		try {
			RecordStore.deleteRecordStore(rmsname);
			RecordStore hRs = RecordStore.openRecordStore(rmsname, true);

			ByteArrayOutputStream byteout = new ByteArrayOutputStream();

			DataOutputStream dataout = new DataOutputStream(byteout);
			try {
				dataout.writeInt(this.haveMenoy);
				byte b[] = byteout.toByteArray();

				if (hRs.getNumRecords() > 0)
					hRs.setRecord(1, b, 0, b.length);
				else
					hRs.addRecord(b, 0, b.length);

				hRs.closeRecordStore();
				dataout.close();
			} catch (Exception ex) {
				try {
					hRs.closeRecordStore();
				} catch (Exception e) {
				}
				System.out.println("DataSave() exception");
			}
		} catch (Exception ex) {
			System.out.println("delete RMS rms1 failure");
		}
	}

	public void isHaveMoneyread() {
		String rmsname = "SMS_isHaveMoney";

		byte[] data = new byte[4];
		for (int i = 0; i < 4; ++i)
			data[i] = (byte) (0);

		try {
			rs = RecordStore.openRecordStore(rmsname, true);
			rsId = rs.getNextRecordID();
			if (rsId > 0)
				rsId--;
			if (rs.getNumRecords() == 0) {
				rsId = rs.addRecord(data, 0, data.length);
			} else {
				data = rs.getRecord(rsId);
				ByteArrayInputStream bis = new ByteArrayInputStream(data);
				DataInputStream dis = new DataInputStream(bis);
				// readInt needs four bytes, which both the writer and the empty-store placeholder
				// provide.
				this.haveMenoy = dis.readInt();
			}
			rs.closeRecordStore();
		} catch (Exception ex) {
			try {
				rs.closeRecordStore();
			} catch (Exception err) {
			}
			System.out.println("DataLoad() exception");
		}
	}

	public void isReliverms() {
		String rmsname = "SMS_isRelive";
		try {
			RecordStore.deleteRecordStore(rmsname);
			RecordStore hRs = RecordStore.openRecordStore(rmsname, true);

			ByteArrayOutputStream byteout = new ByteArrayOutputStream();

			DataOutputStream dataout = new DataOutputStream(byteout);
			try {
				dataout.writeInt(CCanvas.isLive);
				byte b[] = byteout.toByteArray();

				if (hRs.getNumRecords() > 0)
					hRs.setRecord(1, b, 0, b.length);
				else
					hRs.addRecord(b, 0, b.length);

				hRs.closeRecordStore();
				dataout.close();
			} catch (Exception ex) {
				try {
					hRs.closeRecordStore();
				} catch (Exception e) {
				}
				System.out.println("DataSave() exception");
			}
		} catch (Exception ex) {
			System.out.println("delete RMS rms1 failure");
		}
	}

	public void isReliveread() {
		String rmsname = "SMS_isRelive";

		byte[] data = new byte[4];
		for (int i = 0; i < 4; ++i)
			data[i] = (byte) (0);

		try {
			rs = RecordStore.openRecordStore(rmsname, true);
			rsId = rs.getNextRecordID();
			if (rsId > 0)
				rsId--;
			if (rs.getNumRecords() == 0) {
				rsId = rs.addRecord(data, 0, data.length);
			} else {
				data = rs.getRecord(rsId);
				ByteArrayInputStream bis = new ByteArrayInputStream(data);
				DataInputStream dis = new DataInputStream(bis);
				CCanvas.isLive = dis.readInt();
			}
			rs.closeRecordStore();
		} catch (Exception ex) {
			try {
				rs.closeRecordStore();
			} catch (Exception err) {
			}
			System.out.println("DataLoad() exception");
		}
	}

	public void SaveOpenSave() {
		String rmsname = "S5_SMS_OpenSave";
		try {
			RecordStore.deleteRecordStore(rmsname);
			RecordStore hRs = RecordStore.openRecordStore(rmsname, true);

			ByteArrayOutputStream byteout = new ByteArrayOutputStream();

			DataOutputStream dataout = new DataOutputStream(byteout);
			try {
				dataout.writeBoolean(this.OpenSave);
				byte b[] = byteout.toByteArray();

				if (hRs.getNumRecords() > 0)
					hRs.setRecord(1, b, 0, b.length);
				else
					hRs.addRecord(b, 0, b.length);

				hRs.closeRecordStore();
				dataout.close();
			} catch (Exception ex) {
				try {
					hRs.closeRecordStore();
				} catch (Exception e) {
				}
				System.out.println("DataSave() exception");
			}
		} catch (Exception ex) {
			System.out.println("delete RMS rms1 failure");
		}
	}

	public void LoadOpenSave() {
		String rmsname = "S5_SMS_OpenSave";

		byte[] data = new byte[4];
		for (int i = 0; i < 4; ++i)
			data[i] = (byte) (0);

		try {
			rs = RecordStore.openRecordStore(rmsname, true);
			rsId = rs.getNextRecordID();
			if (rsId > 0)
				rsId--;
			if (rs.getNumRecords() == 0) {
				rsId = rs.addRecord(data, 0, data.length);
			} else {
				data = rs.getRecord(rsId);
				ByteArrayInputStream bis = new ByteArrayInputStream(data);
				DataInputStream dis = new DataInputStream(bis);
				this.OpenSave = dis.readBoolean();
			}
			rs.closeRecordStore();
		} catch (Exception ex) {
			try {
				rs.closeRecordStore();
			} catch (Exception err) {
			}
			System.out.println("DataLoad() exception");
		}
	}

	/**
	 * Writes the player record as record 1 of the store named by str_jilu. With no records,
	 * addRecord creates record 1; with more than one, a further record is appended and
	 * rms_player_read then rejects the store.
	 */
	public final void rms_player_write() {
		RecordStore recordStore_temp = null;
		try {
			recordStore_temp = RecordStore.openRecordStore(this.str_jilu, true);
			if (recordStore_temp.getNumRecords() != 1) {
				byte[] ans = rms_player_getData();
				recordStore_temp.addRecord(ans, 0, ans.length);
			} else {

				byte[] by = rms_player_getData();
				recordStore_temp.setRecord(1, by, 0, by.length);
			}
			recordStore_temp.closeRecordStore();
		} catch (Exception ex) {
			try {
				if (recordStore_temp != null)
					recordStore_temp.closeRecordStore();
			} catch (Exception ex2) {
			}
		}
	}

	/**
	 * Field order must match rms_player_getData: one boolean, then one long (nine bytes).
	 */
	public final void rms_player_readData(byte[] ans) throws Exception {
		ByteArrayInputStream bais = new ByteArrayInputStream(ans);
		DataInputStream dis = new DataInputStream(bais);
		this.isFirstEnter = dis.readBoolean();
		this.startTime = dis.readLong();
	}

	public final void rms_player_read() {
		RecordStore recordStore_temp = null;
		try {
			// With false, a missing store throws, and control passes to rms_player_new.
			recordStore_temp = RecordStore.openRecordStore(this.str_jilu, false);
			if (recordStore_temp == null)
				throw new Exception();
			if (recordStore_temp.getNumRecords() != 1)
				throw new Exception();
			byte[] ans = recordStore_temp.getRecord(1);
			rms_player_readData(ans);
			recordStore_temp.closeRecordStore();
		} catch (Exception ex) {
			try {
				if (recordStore_temp != null)
					recordStore_temp.closeRecordStore();
			} catch (Exception e) {
			}
			// On any read failure the store is recreated from the current in-memory fields.
			rms_player_new();
		}
	}

	public final void rms_player_new() {
		try {
			RecordStore.deleteRecordStore(this.str_jilu);
		} catch (Exception ex) {
		}
		rms_player_write();
	}

	/**
	 * startTime is unboxed here. If it is null this throws, and rms_player_write then writes
	 * nothing.
	 */
	public final byte[] rms_player_getData() throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(baos);
		out.writeBoolean(this.isFirstEnter);
		out.writeLong(this.startTime);
		return baos.toByteArray();
	}
}
