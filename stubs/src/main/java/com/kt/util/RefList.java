// Stand-in: a small working replacement of the missing outside class, written from its callers.
package com.kt.util;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.NoSuchElementException;

/**
 * Ring list of Items. Every index wraps around, so elementAt(size()) is the first element and
 * elementAt(-1) the last. insertElementAt puts the new element AFTER the given position, which is
 * what the polygon tools need to split the edge that starts there.
 */
public class RefList<T> implements Serializable {
	private static final long serialVersionUID = 1L;

	/** first item of the ring, null when empty */
	private transient Item<T> mHead;
	private transient int mSize;

	public RefList() {
	}

	public int size() {
		return mSize;
	}

	/**
	 * Item at a wrapped index; walks whichever way round is shorter. An empty ring gives null, as
	 * ToolPolygon.removeOverlapNode expects when a hatch line meets nothing.
	 */
	public Item<T> itemAt(int index) {
		if (mSize == 0)
			return null;
		int idx = index % mSize;
		if (idx < 0)
			idx += mSize;
		Item<T> item = mHead;
		if (idx <= mSize / 2) {
			for (int i = 0; i < idx; i++)
				item = item.nextItem;
		} else {
			for (int i = mSize; i > idx; i--)
				item = item.prevItem;
		}
		return item;
	}

	/** The item holding obj itself, or else the first holding an equal object; null if none. */
	public Item<T> itemAt(Object obj) {
		Item<T> item = mHead;
		for (int i = 0; i < mSize; i++) {
			if (item.getObject() == obj)
				return item;
			item = item.nextItem;
		}
		item = mHead;
		for (int i = 0; i < mSize; i++) {
			if (obj != null && obj.equals(item.getObject()))
				return item;
			item = item.nextItem;
		}
		return null;
	}

	public T elementAt(int index) {
		return itemAt(index).getObject();
	}

	public T lastElement() {
		if (mSize == 0)
			throw new NoSuchElementException();
		return mHead.prevItem.getObject();
	}

	/** Appends at the end, that is just before the head. */
	public void addElement(T obj) {
		Item<T> item = new Item<T>(obj);
		if (mHead == null) {
			mHead = item;
			mSize = 1;
		} else {
			linkAfter(mHead.prevItem, item);
		}
	}

	/** Inserts after the element at the wrapped index; an empty list just takes the element. */
	public void insertElementAt(T obj, int index) {
		if (mSize == 0)
			addElement(obj);
		else
			linkAfter(itemAt(index), new Item<T>(obj));
	}

	/** Inserts after the given item, which must belong to this list. */
	public void insertElementAt(T obj, Item<T> item) {
		if (item == null || mSize == 0)
			addElement(obj);
		else
			linkAfter(item, new Item<T>(obj));
	}

	private void linkAfter(Item<T> pos, Item<T> item) {
		item.prevItem = pos;
		item.nextItem = pos.nextItem;
		pos.nextItem.prevItem = item;
		pos.nextItem = item;
		mSize++;
	}

	/** Unlinks the item; the head moves on to the next item if it is removed. */
	public void removeItemAt(Item<T> item) {
		if (item == null || mSize == 0)
			return;
		if (mSize == 1) {
			if (item != mHead)
				return;
			mHead = null;
			mSize = 0;
			return;
		}
		if (item == mHead)
			mHead = item.nextItem;
		item.prevItem.nextItem = item.nextItem;
		item.nextItem.prevItem = item.prevItem;
		mSize--;
	}

	/** Removes the first item holding obj itself, or else the first holding an equal object. */
	public boolean removeElement(Object obj) {
		Item<T> item = itemAt(obj);
		if (item == null)
			return false;
		removeItemAt(item);
		return true;
	}

	public void removeAllElements() {
		mHead = null;
		mSize = 0;
	}

	/** Makes item the first element; the ring order stays the same. */
	public void setHead(Item<T> item) {
		if (item != null)
			mHead = item;
	}

	/**
	 * Reverses the ring direction. The head stays where it is, so a,b,c,d becomes a,d,c,b;
	 * setHead(itemAt(1)) afterwards gives the full reverse d,c,b,a.
	 */
	public void flip() {
		Item<T> item = mHead;
		for (int i = 0; i < mSize; i++) {
			Item<T> next = item.nextItem;
			item.nextItem = item.prevItem;
			item.prevItem = next;
			item = next;
		}
	}

	/** New ring holding the same element objects. */
	public RefList<T> getCopy() {
		RefList<T> copy = new RefList<T>();
		Item<T> item = mHead;
		for (int i = 0; i < mSize; i++) {
			copy.addElement(item.getObject());
			item = item.nextItem;
		}
		return copy;
	}


	// The ring is written as a flat run of elements, so long rings do not nest the stream deeply.
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		out.writeInt(mSize);
		Item<T> item = mHead;
		for (int i = 0; i < mSize; i++) {
			out.writeObject(item.getObject());
			item = item.nextItem;
		}
	}

	@SuppressWarnings("unchecked")
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		int size = in.readInt();
		for (int i = 0; i < size; i++)
			addElement((T) in.readObject());
	}
}
