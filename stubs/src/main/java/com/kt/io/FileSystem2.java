// Stand-in: a small working replacement of the missing outside class, written from its callers.
package com.kt.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * FileSystem over class-path resources: a path is read below a root folder through the class
 * loader of a base class, e.g. new FileSystem2(Main.class, "/alvelia/res/") reads "img/ok.gif"
 * from alvelia/res/img/ok.gif.
 */
public class FileSystem2 extends FileSystem {
	private ClassLoader mLoader;
	private String mRoot;

	public FileSystem2(Class<?> base, String root) {
		mLoader = base.getClassLoader();
		mRoot = normalize(root);
	}

	/** The resource's bytes, or null if it does not exist or can not be read. */
	public Object searchNode(Object parent, String path) {
		if (path == null)
			return null;
		String name = mRoot;
		if (parent != null)
			name = join(name, normalize(parent.toString()));
		name = join(name, normalize(path));
		try (InputStream in = mLoader.getResourceAsStream(name)) {
			return in == null ? null : in.readAllBytes();
		} catch (IOException e) {
			return null;
		}
	}

	private static String join(String a, String b) {
		if (a.length() == 0)
			return b;
		if (b.length() == 0)
			return a;
		return a + "/" + b;
	}

	// Resource names use '/', without a leading or trailing one.
	private static String normalize(String path) {
		String p = path.replace('\\', '/');
		while (p.startsWith("/"))
			p = p.substring(1);
		while (p.endsWith("/"))
			p = p.substring(0, p.length() - 1);
		return p;
	}
}
