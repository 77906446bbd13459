// Stand-in: a small working replacement of the missing outside class, written from its callers.
package com.kt.util.tree;

import java.util.Vector;

/**
 * Node that holds child nodes in insertion order. Names are matched exactly.
 */
public class ObjectFolder extends ObjectNode {
	private static final long serialVersionUID = 1L;

	private Vector<ObjectNode> mChildren = new Vector<ObjectNode>();

	public ObjectFolder(String name) {
		super(name);
	}

	/** Same as addChild(node, false): a child of the same name is replaced. */
	public void addChild(ObjectNode node) {
		addChild(node, false);
	}

	/**
	 * With allowSameName the node is always appended, so several children may share a name (one
	 * folder per layer or primitive). Without it, the first child of the same name is replaced in
	 * place, or the node is appended if there is none.
	 */
	public void addChild(ObjectNode node, boolean allowSameName) {
		if (node == null)
			return;
		if (!allowSameName) {
			for (int i = 0; i < mChildren.size(); i++) {
				if (sameName(mChildren.elementAt(i).getName(), node.getName())) {
					mChildren.setElementAt(node, i);
					return;
				}
			}
		}
		mChildren.addElement(node);
	}

	/** The first direct child with the name, or null. */
	public ObjectNode getNode(String name) {
		for (int i = 0; i < mChildren.size(); i++) {
			ObjectNode node = mChildren.elementAt(i);
			if (sameName(node.getName(), name))
				return node;
		}
		return null;
	}

	/** All direct children with the name in order, or null if there is none. */
	public Vector<ObjectNode> getNamedElement(String name) {
		Vector<ObjectNode> ret = new Vector<ObjectNode>();
		for (int i = 0; i < mChildren.size(); i++) {
			ObjectNode node = mChildren.elementAt(i);
			if (sameName(node.getName(), name))
				ret.addElement(node);
		}
		return ret.size() == 0 ? null : ret;
	}

	/** The live child list. */
	public Vector<ObjectNode> getChildlen() {
		return mChildren;
	}

	private static boolean sameName(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}
}
