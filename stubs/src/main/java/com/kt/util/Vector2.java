// Stand-in: a small working replacement of the missing outside class, written from its callers.
package com.kt.util;

import java.util.Vector;

/**
 * Plain growable list; the callers only use the java.util.Vector methods.
 */
public class Vector2<T> extends Vector<T> {
	private static final long serialVersionUID = 1L;

	public Vector2() {
		super();
	}
}
