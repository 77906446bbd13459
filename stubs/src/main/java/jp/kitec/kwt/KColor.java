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
	 * Parses decimal "r,g,b" (or "r,g,b,a"), the form Geometory.save writes. Spaces are allowed.
	 *
	 * @return the colour, or null for null or a string without three components
	 * @throws NumberFormatException for a non-numeric component
	 */
	public static Color getColorFromRGBString(String rgb) {
		if (rgb == null)
			return null;
		StringTokenizer st = new StringTokenizer(rgb, ", \t");
		int n = st.countTokens();
		if (n < 3)
			return null;
		int r = Integer.parseInt(st.nextToken());
		int g = Integer.parseInt(st.nextToken());
		int b = Integer.parseInt(st.nextToken());
		int a = n > 3 ? Integer.parseInt(st.nextToken()) : 255;
		return new Color(clamp(r), clamp(g), clamp(b), clamp(a));
	}

	private static int clamp(int v) {
		return Math.max(0, Math.min(255, v));
	}
}
