// Stand-in: a small working replacement of the missing outside class, written from its callers.
package com.kt.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * FileSystem over class-path resources: a path is read below a root folder through a base
 * class, e.g. new FileSystem2(Main.class, "/alvelia/res/") reads "ok.gif" from
 * alvelia/res/ok.gif. The only caller gives a null parent.
 */
public class FileSystem2 extends FileSystem {
	private Class<?> mBase;
	private String mRoot;

	public FileSystem2(Class<?> base, String root) {
		mBase = base;
		mRoot = root;
	}

	/** The resource's bytes, or null if it does not exist or can not be read. */
	public Object searchNode(Object parent, String path) {
		try (InputStream in = mBase.getResourceAsStream(mRoot + path)) {
			return in == null ? null : in.readAllBytes();
		} catch (IOException e) {
			return null;
		}
	}
}
