// Stand-in: a small working replacement of the missing outside class, written from its callers.
package com.kt.io;

/**
 * Looks data up by a path.
 */
public abstract class FileSystem {
	/**
	 * Contents (a byte[]) of path below the root (parent is null for every caller). Null when
	 * there is no such data.
	 */
	public abstract Object searchNode(Object parent, String path);
}
