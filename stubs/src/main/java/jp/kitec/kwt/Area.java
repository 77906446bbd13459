// Stand-in: a small working replacement of the missing outside class, written from its callers.
package jp.kitec.kwt;

import java.io.Serializable;

/**
 * An axis-aligned bounding box in real coordinates. maximize() empties it (min above max), so
 * that the following updateMinMax calls widen it to exactly the points given.
 */
public class Area implements Serializable {
	private static final long serialVersionUID = 1L;

	/** Lower left and upper right corner */
	public float minX, minY, maxX, maxY;

	public Area() {
	}

	/**
	 * Empties the box: min is set to the largest float and max to the smallest, so any point
	 * passed to updateMinMax afterwards becomes both corners.
	 */
	public void maximize() {
		minX = minY = Float.MAX_VALUE;
		maxX = maxY = -Float.MAX_VALUE;
	}

	/** Widens the box so that it holds (x, y). */
	public void updateMinMax(float x, float y) {
		if (x < minX)
			minX = x;
		if (x > maxX)
			maxX = x;
		if (y < minY)
			minY = y;
		if (y > maxY)
			maxY = y;
	}
}
