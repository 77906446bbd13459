// Stand-in: a small working replacement of the missing outside class, written from its callers.
package com.kt.util.tree;

import java.io.Serializable;

/**
 * Named leaf of an object tree, holding one value (the save code stores Strings).
 */
public class ObjectNode implements Serializable {
	private static final long serialVersionUID = 1L;

	private String mName;
	private Object mObject;

	public ObjectNode(String name) {
		this(name, null);
	}

	public ObjectNode(String name, Object obj) {
		mName = name;
		mObject = obj;
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		mName = name;
	}

	public Object getObject() {
		return mObject;
	}
}
