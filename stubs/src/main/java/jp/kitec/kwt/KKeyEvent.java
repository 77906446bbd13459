// Stand-in: a small working replacement of the missing outside class, written from its callers.
package jp.kitec.kwt;

import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.util.Hashtable;

/**
 * Key codes by name.
 */
public class KKeyEvent {

	/** Key codes found so far, by name; -1 for unknown names */
	private static final Hashtable<String, Integer> mCodes = new Hashtable<String, Integer>();

	/**
	 * @param keyCode
	 *            a java.awt.event.KeyEvent key code
	 * @param name
	 *            a key name as in KeyEvent's VK_ constants without the prefix, e.g. "UP",
	 *            "ESCAPE", "PAGE_DOWN"
	 * @return true when the code is that key's; false for an unknown name
	 */
	public static boolean isMutchKey(int keyCode, String name) {
		int code = getKeyCode(name);
		return code != -1 && code == keyCode;
	}

	private static int getKeyCode(String key) {
		Integer code = mCodes.get(key);
		if (code == null) {
			int value = -1;
			try {
				Field f = KeyEvent.class.getField("VK_" + key);
				if (f.getType() == int.class)
					value = f.getInt(null);
			} catch (Exception e) {
				// unknown name
			}
			code = Integer.valueOf(value);
			mCodes.put(key, code);
		}
		return code.intValue();
	}
}
