// Stand-in: a small working replacement of the missing outside class, written from its callers.
package com.kt.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * Undo buffer of serialized snapshots. addHistory is called after each change, so the entry at
 * mCurrent is the present state: undo steps back one entry and redo one entry forward, and both
 * hand out a fresh deserialized copy, never the object given to addHistory. A new entry drops
 * the entries after mCurrent, and the oldest ones go once there are more than mMax.
 */
public class History {
	private final ArrayList<byte[]> mEntries = new ArrayList<byte[]>();
	private int mCurrent = -1;
	private int mMax;

	public History(int max) {
		mMax = max;
	}

	/** Records a copy of obj, which must be Serializable together with all it refers to. */
	public void addHistory(Object obj) {
		byte[] data = serialize(obj);
		while (mEntries.size() > mCurrent + 1)
			mEntries.remove(mEntries.size() - 1);
		mEntries.add(data);
		mCurrent = mEntries.size() - 1;
		trim();
	}

	/** The earlier state, or null when there is none. */
	public Object undo() {
		if (!isHasUndo())
			return null;
		mCurrent--;
		return deserialize(mEntries.get(mCurrent));
	}

	/** The later state, or null when there is none. */
	public Object redo() {
		if (!isHasRedo())
			return null;
		mCurrent++;
		return deserialize(mEntries.get(mCurrent));
	}

	public boolean isHasUndo() {
		return mCurrent > 0;
	}

	public boolean isHasRedo() {
		return mCurrent >= 0 && mCurrent < mEntries.size() - 1;
	}

	/** Copy of the newest entry, or null. */
	public Object getLastHistory() {
		if (mEntries.isEmpty())
			return null;
		return deserialize(mEntries.get(mEntries.size() - 1));
	}

	/** Copy of the entry the undo position is at, or null. */
	public Object getCurrentHistory() {
		if (mCurrent < 0)
			return null;
		return deserialize(mEntries.get(mCurrent));
	}

	public void flushHistory() {
		mEntries.clear();
		mCurrent = -1;
	}

	public void setMaxHistory(int max) {
		mMax = max;
		trim();
	}

	private void trim() {
		while (mEntries.size() > mMax) {
			mEntries.remove(0);
			mCurrent--;
		}
		if (mCurrent < 0 && !mEntries.isEmpty())
			mCurrent = 0;
	}

	private static byte[] serialize(Object obj) {
		try {
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bout);
			out.writeObject(obj);
			out.close();
			return bout.toByteArray();
		} catch (IOException e) {
			throw new IllegalArgumentException("history object is not serializable", e);
		}
	}

	private static Object deserialize(byte[] data) {
		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
			Object obj = in.readObject();
			in.close();
			return obj;
		} catch (Exception e) {
			throw new IllegalStateException("history entry can not be restored", e);
		}
	}
}
