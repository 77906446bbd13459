// Stand-in: a small working replacement of the missing outside class, written from its callers.
package jp.kitec.kwt;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;

import com.kt.geom.K2DPathFigurePoint;
import com.kt.util.RefList;

/**
 * Draws real (world) coordinates, y upward, into the pixels of a component through the
 * java.awt.Graphics given by setGC. The view is a KViewPort: a real rectangle with its centre.
 * The scale mDotPerLen (pixels per real unit) is the largest that fits the whole rectangle into
 * mDimension, and the centre (cx, cy) sits on pixel (width / 2, height / 2):
 * <pre>
 *   devX = width / 2  + (x - cx) * mDotPerLen      x = cx + (devX - width / 2)  / mDotPerLen
 *   devY = height / 2 - (y - cy) * mDotPerLen      y = cy - (devY - height / 2) / mDotPerLen
 * </pre>
 * The view port object is shared, not copied: setView and setViewCenter write into the one
 * given to setViewPort, so the owner (a layer) keeps the current view.
 */
public class KRichGraphics implements IRichGraphics {

	/** Pixel size of the component, null until setSize */
	public Dimension mDimension;

	/** Pixels per real length unit */
	public float mDotPerLen = 1f;

	/** Current view, null until setViewPort */
	protected KViewPort mViewPort;

	/** Graphics drawn into, null while nothing may be drawn */
	protected Graphics mGC;

	/** Current colour; null draws nothing */
	protected Color mColor = Color.black;

	/** Device coordinates are clamped into this range so int arithmetic never overflows */
	private static final double DEV_LIMIT = 1 << 28;

	public KRichGraphics() {
	}

	// ---- view ----

	/** Sets the component size in pixels and refits the view to it. */
	public void setSize(int width, int height) {
		if (mDimension == null)
			mDimension = new Dimension(width, height);
		else
			mDimension.setSize(width, height);
		updateViewScale(mDimension);
	}

	/** Uses this view port (shared, not copied) and refits the scale to it. */
	public void setViewPort(KViewPort port) {
		mViewPort = port;
		updateViewScale(mDimension);
	}

	public KViewPort getViewPort() {
		return mViewPort;
	}

	/**
	 * Shows the real rectangle with corners (x1, y1) and (x2, y2), given in any order. The
	 * rectangle and its centre are written into the view port. Does nothing without a view port.
	 */
	public void setView(float x1, float y1, float x2, float y2) {
		if (mViewPort == null)
			return;
		mViewPort.x1 = Math.min(x1, x2);
		mViewPort.y1 = Math.min(y1, y2);
		mViewPort.x2 = Math.max(x1, x2);
		mViewPort.y2 = Math.max(y1, y2);
		mViewPort.cx = (mViewPort.x1 + mViewPort.x2) / 2f;
		mViewPort.cy = (mViewPort.y1 + mViewPort.y2) / 2f;
		updateViewScale(mDimension);
	}

	/** As setView(x1, y1, x2, y2), taking the component size first when it is given. */
	public void setView(float x1, float y1, float x2, float y2, Dimension size) {
		if (size != null)
			setSize(size.width, size.height);
		setView(x1, y1, x2, y2);
	}

	/** Moves the view so (cx, cy) is its centre, keeping its size and the scale. */
	public void setViewCenter(float cx, float cy) {
		if (mViewPort == null)
			return;
		float dx = cx - mViewPort.cx;
		float dy = cy - mViewPort.cy;
		mViewPort.x1 += dx;
		mViewPort.x2 += dx;
		mViewPort.y1 += dy;
		mViewPort.y2 += dy;
		mViewPort.cx = cx;
		mViewPort.cy = cy;
	}

	/**
	 * Recomputes mDotPerLen so the view port rectangle fits into size. An axis of zero extent does
	 * not limit the scale; when both have zero extent, or there is no size or view port, the scale
	 * is kept.
	 */
	public void updateViewScale(Dimension size) {
		if (size == null || mViewPort == null || size.width <= 0 || size.height <= 0)
			return;
		double w = mViewPort.x2 - mViewPort.x1;
		double h = mViewPort.y2 - mViewPort.y1;
		double scale = Double.POSITIVE_INFINITY;
		if (w > 0)
			scale = size.width / w;
		if (h > 0)
			scale = Math.min(scale, size.height / h);
		if (!Double.isInfinite(scale) && scale > 0)
			mDotPerLen = (float) scale;
	}

	/** @return real x of the device column px */
	public float devToRealX(float px) {
		return (float) (centerX() + (px - halfWidth()) / mDotPerLen);
	}

	/** @return real y of the device row py */
	public float devToRealY(float py) {
		return (float) (centerY() - (py - halfHeight()) / mDotPerLen);
	}

	/** @return device column of real x, rounded to the nearest pixel */
	public int realToDevX(float x) {
		return toInt(devX(x));
	}

	/** @return device row of real y, rounded to the nearest pixel */
	public int realToDevY(float y) {
		return toInt(devY(y));
	}

	private double centerX() {
		return mViewPort == null ? 0 : mViewPort.cx;
	}

	private double centerY() {
		return mViewPort == null ? 0 : mViewPort.cy;
	}

	private double halfWidth() {
		return mDimension == null ? 0 : mDimension.width / 2.0;
	}

	private double halfHeight() {
		return mDimension == null ? 0 : mDimension.height / 2.0;
	}

	private double devX(double x) {
		return halfWidth() + (x - centerX()) * mDotPerLen;
	}

	private double devY(double y) {
		return halfHeight() - (y - centerY()) * mDotPerLen;
	}

	private static int toInt(double d) {
		if (d > DEV_LIMIT)
			return (int) DEV_LIMIT;
		if (d < -DEV_LIMIT)
			return (int) -DEV_LIMIT;
		return (int) Math.round(d);
	}

	// ---- graphics context ----

	/** Graphics to draw into; null stops drawing. The current colour is handed to it. */
	public void setGC(Graphics gc) {
		mGC = gc;
		if (mGC != null && mColor != null)
			mGC.setColor(mColor);
	}

	public void setColor(Color color) {
		mColor = color;
		if (mGC != null && color != null)
			mGC.setColor(color);
	}

	private boolean canDraw() {
		return mGC != null && mColor != null;
	}

	/** Sets the stroke of the line type and returns the old one. */
	private Stroke beginLine(KLineType type) {
		Graphics2D g2 = (Graphics2D) mGC;
		Stroke old = g2.getStroke();
		g2.setStroke((type != null ? type : LINE_1).getStroke());
		return old;
	}

	private void endLine(Stroke old) {
		if (old != null)
			((Graphics2D) mGC).setStroke(old);
	}

	// ---- drawing ----

	public void drawLine(float x1, float y1, float x2, float y2, KLineType type) {
		if (!canDraw())
			return;
		Stroke old = beginLine(type);
		mGC.drawLine(realToDevX(x1), realToDevY(y1), realToDevX(x2), realToDevY(y2));
		endLine(old);
	}

	public void drawRect(float x1, float y1, float x2, float y2, KLineType type) {
		if (!canDraw())
			return;
		int ax = realToDevX(x1), ay = realToDevY(y1), bx = realToDevX(x2), by = realToDevY(y2);
		Stroke old = beginLine(type);
		mGC.drawRect(Math.min(ax, bx), Math.min(ay, by), Math.abs(bx - ax), Math.abs(by - ay));
		endLine(old);
	}

	public void drawFillRect(float x1, float y1, float x2, float y2, KLineType type) {
		if (!canDraw())
			return;
		int ax = realToDevX(x1), ay = realToDevY(y1), bx = realToDevX(x2), by = realToDevY(y2);
		mGC.fillRect(Math.min(ax, bx), Math.min(ay, by), Math.abs(bx - ax), Math.abs(by - ay));
	}

	/** @return {xs, ys} device coordinates of the points, or null when there is nothing to draw */
	private int[][] devPoints(RefList<? extends K2DPathFigurePoint> points) {
		if (!canDraw() || points == null || points.size() == 0)
			return null;
		int n = points.size();
		int[][] ret = new int[2][n];
		for (int i = 0; i < n; i++) {
			K2DPathFigurePoint p = points.elementAt(i);
			ret[0][i] = realToDevX((float) p.getX());
			ret[1][i] = realToDevY((float) p.getY());
		}
		return ret;
	}

	public void drawPolygon(RefList<? extends K2DPathFigurePoint> points, KLineType type) {
		int[][] p = devPoints(points);
		if (p == null)
			return;
		Stroke old = beginLine(type);
		mGC.drawPolygon(p[0], p[1], p[0].length);
		endLine(old);
	}

	public void drawFillPolygon(RefList<? extends K2DPathFigurePoint> points, KLineType type) {
		int[][] p = devPoints(points);
		if (p == null)
			return;
		mGC.fillPolygon(p[0], p[1], p[0].length);
	}

	public void drawPolyLine(RefList<? extends K2DPathFigurePoint> points, KLineType type) {
		int[][] p = devPoints(points);
		if (p == null)
			return;
		Stroke old = beginLine(type);
		mGC.drawPolyline(p[0], p[1], p[0].length);
		endLine(old);
	}

	/** @return the counter-clockwise sweep from start to end in degrees, 360 for equal angles */
	private static double sweep(float start, float end) {
		double ext = (end - start) % 360.0;
		if (ext <= 1e-6)
			ext += 360.0;
		return ext;
	}

	public void drawCircle(float cx, float cy, float r, float start, float end, KLineType type) {
		drawArc(cx, cy, r, start, end, type, false);
	}

	public void drawFillCircle(float cx, float cy, float r, float start, float end, KLineType type) {
		drawArc(cx, cy, r, start, end, type, true);
	}

	private void drawArc(float cx, float cy, float r, float start, float end, KLineType type, boolean fill) {
		if (!canDraw())
			return;
		r = Math.abs(r);
		int left = realToDevX(cx - r), right = realToDevX(cx + r);
		int top = realToDevY(cy + r), bottom = realToDevY(cy - r);
		int w = right - left, h = bottom - top;
		double ext = sweep(start, end);
		boolean full = ext >= 360.0 - 1e-6;
		Stroke old = fill ? null : beginLine(type);
		if (full) {
			if (fill)
				mGC.fillOval(left, top, w, h);
			else
				mGC.drawOval(left, top, w, h);
		} else {
			// Arc2D angles run counter-clockwise as seen on screen, the same sense as real
			// angles with y upward, so they pass through unchanged.
			Arc2D arc = new Arc2D.Double(left, top, w, h, start, ext, fill ? Arc2D.PIE : Arc2D.OPEN);
			if (fill)
				((Graphics2D) mGC).fill(arc);
			else
				((Graphics2D) mGC).draw(arc);
		}
		endLine(old);
	}

	public void drawText(String text, float x, float y, String fontName, int style, float height, float angle) {
		if (!canDraw() || text == null || text.length() == 0)
			return;
		float px = height * mDotPerLen;
		if (!(px > 0))
			return;
		Font font = new Font(fontName, style, 1).deriveFont(px);
		Font oldFont = mGC.getFont();
		mGC.setFont(font);
		Graphics2D g2 = (Graphics2D) mGC;
		AffineTransform oldTr = g2.getTransform();
		g2.translate(devX(x), devY(y));
		// Counter-clockwise in real coordinates is a negative turn with the device y downward.
		if (angle != 0f)
			g2.rotate(-Math.toRadians(angle));
		g2.drawString(text, 0f, 0f);
		g2.setTransform(oldTr);
		if (oldFont != null)
			mGC.setFont(oldFont);
	}

	/**
	 * Draws a marker of the given half size in pixels, whatever the scale, centred on real
	 * (x, y). Types: 0 '+', 1 'x', 2 square frame, 3 filled square; any other draws the frame.
	 */
	public void drawMark(float x, float y, short size, int type) {
		if (!canDraw())
			return;
		int dx = realToDevX(x), dy = realToDevY(y);
		switch (type) {
		case 0:
			mGC.drawLine(dx - size, dy, dx + size, dy);
			mGC.drawLine(dx, dy - size, dx, dy + size);
			break;
		case 1:
			mGC.drawLine(dx - size, dy - size, dx + size, dy + size);
			mGC.drawLine(dx - size, dy + size, dx + size, dy - size);
			break;
		case 3:
			mGC.fillRect(dx - size, dy - size, size * 2 + 1, size * 2 + 1);
			break;
		default:
			mGC.drawRect(dx - size, dy - size, size * 2, size * 2);
			break;
		}
	}

	/** Copies the whole-canvas buffer image to the device origin. */
	public void drawBufferImage(Image image) {
		if (mGC == null || image == null)
			return;
		mGC.drawImage(image, 0, 0, null);
	}
}
