// Stand-in: a small working replacement of the missing outside class, written from its callers.
package jp.kitec.kwt;

import java.awt.Color;
import java.util.StringTokenizer;

/**
 * Extra colours and colour parsing.
 */
public class KColor {

	/** A grey lighter than Color.lightGray */
	public static final Color lightGray2 = new Color(0xE0, 0xE0, 0xE0);

	/**
	 * Parses decimal "r,g,b", the form Geometory.save writes. Spaces are allowed.
	 *
	 * @return the colour, or null for null or a string without three components
	 * @throws NumberFormatException for a non-numeric component
	 */
	public static Color getColorFromRGBString(String rgb) {
		if (rgb == null)
			return null;
		StringTokenizer st = new StringTokenizer(rgb, ", \t");
		if (st.countTokens() < 3)
			return null;
		int r = Integer.parseInt(st.nextToken());
		int g = Integer.parseInt(st.nextToken());
		int b = Integer.parseInt(st.nextToken());
		return new Color(r, g, b);
	}
}
