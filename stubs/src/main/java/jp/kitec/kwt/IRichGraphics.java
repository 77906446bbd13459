// Stand-in: a small working replacement of the missing outside interface, written from its callers.
package jp.kitec.kwt;

import java.awt.Color;

import com.kt.geom.K2DPathFigurePoint;
import com.kt.util.RefList;

/**
 * Drawing in real coordinates (y upward). Every draw method takes the line type last; null means
 * LINE_1. Angles are degrees, counter-clockwise from the +x axis.
 */
public interface IRichGraphics {

	/** Solid line, 1 pixel */
	public static final KLineType LINE_1 = new KLineType(1f, null);

	/** Dashed line, 1 pixel, 4 on 4 off */
	public static final KLineType LINE_DASH_1 = new KLineType(1f, new float[] { 4f, 4f });

	/** Colour of the following drawing */
	public void setColor(Color color);

	public void drawLine(float x1, float y1, float x2, float y2, KLineType type);

	/** Outline of the rectangle with corners (x1, y1) and (x2, y2), in any order */
	public void drawRect(float x1, float y1, float x2, float y2, KLineType type);

	/** Filled rectangle with corners (x1, y1) and (x2, y2), in any order */
	public void drawFillRect(float x1, float y1, float x2, float y2, KLineType type);

	/** Closed outline through the points */
	public void drawPolygon(RefList<? extends K2DPathFigurePoint> points, KLineType type);

	/** Filled polygon through the points */
	public void drawFillPolygon(RefList<? extends K2DPathFigurePoint> points, KLineType type);

	/** Open line through the points */
	public void drawPolyLine(RefList<? extends K2DPathFigurePoint> points, KLineType type);

	/**
	 * Arc of the circle (cx, cy, r) from start counter-clockwise to end, in degrees. Equal start
	 * and end (modulo 360) draw the whole circle.
	 */
	public void drawCircle(float cx, float cy, float r, float start, float end, KLineType type);

	/** Filled sector (pie) of the circle, angles as drawCircle */
	public void drawFillCircle(float cx, float cy, float r, float start, float end, KLineType type);

	/**
	 * Text with its baseline starting at (x, y), in the font of the given name and style (AWT
	 * Font style), whose size is height real units, turned angle degrees counter-clockwise
	 * about (x, y).
	 */
	public void drawText(String text, float x, float y, String fontName, int style, float height, float angle);
}
