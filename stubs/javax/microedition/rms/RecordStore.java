/*
 * Stand-in for the J2ME (MIDP) API on Android: javax.microedition.rms.RecordStore.
 * Each store is one file in the folder the runtime sets (setDirectory, from initRMS); record ids
 * start at 1. An open store is shared by everyone who opens it until the last one closes it.
 * All calls hold one lock, so the game thread and the UI thread may use stores together.
 */
package javax.microedition.rms;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.TreeMap;

public class RecordStore {

	private static final Object LOCK = new Object();

	private static File dir;

	private static final HashMap<String, RecordStore> open = new HashMap<String, RecordStore>();

	private final String name;

	private final TreeMap<Integer, byte[]> records = new TreeMap<Integer, byte[]>();

	private int nextId = 1;

	private int opens;

	private RecordStore(String name) {
		this.name = name;
	}

	/** Glue for the runtime: the folder that holds the stores. */
	public static void setDirectory(File d) {
		synchronized (LOCK) {
			d.mkdirs();
			dir = d;
		}
	}

	private static File file(String name) {
		return new File(dir, name + ".rms");
	}

	public static RecordStore openRecordStore(String name, boolean createIfNecessary) throws RecordStoreException {
		synchronized (LOCK) {
			RecordStore rs = open.get(name);
			if (rs == null) {
				rs = new RecordStore(name);
				File f = file(name);
				if (f.exists()) {
					rs.load(f);
				} else if (!createIfNecessary) {
					// A missing store throws plain RecordStoreException in this stub, where MIDP
					// throws its subclass RecordStoreNotFoundException.
					throw new RecordStoreException("no record store " + name);
				} else {
					rs.save();
				}
				open.put(name, rs);
			}
			rs.opens++;
			return rs;
		}
	}

	public static void deleteRecordStore(String name) throws RecordStoreException {
		synchronized (LOCK) {
			if (open.containsKey(name))
				throw new RecordStoreException("record store " + name + " is open");
			// Deleting a store that does not exist throws plain RecordStoreException here, while
			// MIDP throws RecordStoreNotFoundException.
			if (!file(name).delete())
				throw new RecordStoreException("no record store " + name);
		}
	}

	public void closeRecordStore() throws RecordStoreException {
		synchronized (LOCK) {
			check();
			if (--opens == 0)
				open.remove(name);
		}
	}

	public int addRecord(byte[] data, int offset, int numBytes) throws RecordStoreException {
		synchronized (LOCK) {
			check();
			int id = nextId++;
			records.put(id, Arrays.copyOfRange(data, offset, offset + numBytes));
			save();
			return id;
		}
	}

	public void setRecord(int recordId, byte[] newData, int offset, int numBytes) throws RecordStoreException {
		synchronized (LOCK) {
			check();
			record(recordId);
			records.put(recordId, Arrays.copyOfRange(newData, offset, offset + numBytes));
			save();
		}
	}

	public byte[] getRecord(int recordId) throws RecordStoreException {
		synchronized (LOCK) {
			check();
			// A record with no data comes back as an empty array in this stub, whereas MIDP's
			// getRecord returns null for it.
			return record(recordId).clone();
		}
	}

	public int getNumRecords() throws RecordStoreException {
		synchronized (LOCK) {
			check();
			return records.size();
		}
	}

	public int getNextRecordID() throws RecordStoreException {
		synchronized (LOCK) {
			check();
			return nextId;
		}
	}

	private void check() throws RecordStoreException {
		// A closed store throws plain RecordStoreException here, where MIDP throws
		// RecordStoreNotOpenException.
		if (opens == 0)
			throw new RecordStoreException("record store " + name + " is not open");
	}

	private byte[] record(int id) throws RecordStoreException {
		byte[] r = records.get(id);
		// An unknown record id throws plain RecordStoreException here, where MIDP throws
		// InvalidRecordIDException.
		if (r == null)
			throw new RecordStoreException("no record " + id + " in " + name);
		return r;
	}

	/** File layout: next id, record count, then each record as id, length, bytes. */
	private void load(File f) throws RecordStoreException {
		try {
			DataInputStream in = new DataInputStream(new FileInputStream(f));
			try {
				nextId = in.readInt();
				for (int n = in.readInt(); n > 0; n--) {
					int id = in.readInt();
					byte[] r = new byte[in.readInt()];
					in.readFully(r);
					records.put(id, r);
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new RecordStoreException("cannot read record store " + name + ": " + e);
		}
	}

	private void save() throws RecordStoreException {
		File f = file(name), tmp = new File(dir, name + ".tmp");
		try {
			DataOutputStream out = new DataOutputStream(new FileOutputStream(tmp));
			try {
				out.writeInt(nextId);
				out.writeInt(records.size());
				for (java.util.Map.Entry<Integer, byte[]> e : records.entrySet()) {
					out.writeInt(e.getKey());
					out.writeInt(e.getValue().length);
					out.write(e.getValue());
				}
			} finally {
				out.close();
			}
			if (!tmp.renameTo(f))
				throw new IOException("cannot replace " + f);
		} catch (IOException e) {
			throw new RecordStoreException("cannot write record store " + name + ": " + e);
		}
	}
}
