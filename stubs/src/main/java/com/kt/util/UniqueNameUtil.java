// Stand-in: a small working replacement of the missing outside class, written from its callers.
package com.kt.util;

import java.io.Serializable;

/**
 * Reads the answer a file server gives after storing files under a unique name. The answer is
 * text of "key=value" lines, e.g. "path=20240101/abc123.pdf". Other keys are ignored.
 */
public class UniqueNameUtil {

	/** Null or blank text gives null. */
	public static UniqueNameInfo createUniqueNameInfo(String answer) {
		if (answer == null || answer.trim().length() == 0)
			return null;
		UniqueNameInfo info = new UniqueNameInfo();
		for (String line : answer.split("\r\n|\r|\n")) {
			int eq = line.indexOf('=');
			if (eq < 0)
				continue;
			String key = line.substring(0, eq).trim();
			String value = line.substring(eq + 1).trim();
			if (key.equalsIgnoreCase("path"))
				info.path = value;
		}
		return info;
	}

	/** Where the server put the data. */
	public static class UniqueNameInfo implements Serializable {
		private static final long serialVersionUID = 1L;

		/** server-side path, relative to the get servlet */
		public String path;
	}
}
