// Stand-in: a small working replacement of the missing outside class, written from its callers.
package jp.kitec.kwt;

import java.awt.Cursor;

public class KCursor {

	/**
	 * @param type
	 *            a java.awt.Cursor type (0 default, 1 crosshair, 3 wait, 12 hand, 13 move ...)
	 * @return the predefined cursor; the default cursor for an unknown type
	 */
	public static Cursor getCursor(int type) {
		try {
			return Cursor.getPredefinedCursor(type);
		} catch (IllegalArgumentException e) {
			return Cursor.getDefaultCursor();
		}
	}
}
