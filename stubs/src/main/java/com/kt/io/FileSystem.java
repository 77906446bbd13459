// Stand-in: a small working replacement of the missing outside class, written from its callers.
package com.kt.io;

/**
 * Looks data up by a path.
 */
public abstract class FileSystem {
	/**
	 * Contents (a byte[]) of path, relative to parent when parent is a directory path String, or
	 * to the root when parent is null. Null when there is no such data.
	 */
	public abstract Object searchNode(Object parent, String path);
}
