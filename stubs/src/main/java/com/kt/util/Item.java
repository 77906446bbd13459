// Stand-in: a small working replacement of the missing outside class, written from its callers.
package com.kt.util;

import java.io.Serializable;

/**
 * One link of a RefList ring. nextItem and prevItem always point at the neighbours in the ring,
 * so walking nextItem from any item comes back to it after size() steps. A removed item keeps its
 * object and its last links, so a walker that saved it can still read it.
 */
public class Item<T> implements Serializable {
	private static final long serialVersionUID = 1L;

	public Item<T> nextItem;
	public Item<T> prevItem;

	private T mObject;

	public Item(T obj) {
		mObject = obj;
		nextItem = this;
		prevItem = this;
	}

	public T getObject() {
		return mObject;
	}
}
