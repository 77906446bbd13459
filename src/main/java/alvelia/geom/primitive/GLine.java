/*
 * Models a straight segment between two mutable endpoint objects, pA and pB, and supports picking,
 * transforms, drawing and tree persistence. offset, rotate, flipx, flipy and rot each move both
 * endpoints, call updateShape, and then rebuild the bounding area from the new endpoints, so the
 * area follows the points. The picking and snapping methods hand out the endpoint objects
 * themselves rather than copies, and moveControlPoint finds its target by identity. save writes
 * x1, y1, x2 and y2, and readData reads them back. Every drawing path ends in drawAbstDevice.
 */
package alvelia.geom.primitive;

import com.kt.geom.K2DPathFigureLine;
import com.kt.util.RefList;
import com.kt.util.Vector2;
import com.kt.util.tree.ObjectFolder;
import com.kt.util.tree.ObjectNode;

import java.awt.Color;
import java.io.Serializable;

import jp.kitec.kwt.Area;
import jp.kitec.kwt.IRichGraphics;

import alvelia.geom.GeomPerser;
import alvelia.geom.LocalAxis2Df;
import alvelia.geom.Ltype;
import alvelia.geom.util.ToolMath;
import alvelia.geom.util.ToolPolygon;

public class GLine extends Geometory implements K2DPathFigureLine, Primitive, Serializable {

	public static final String GEOMNAME = "LINE";
	/**
	 * First endpoint; it is also the rotation base point and is written as x1/y1.
	 */
	public GPoint2Df pA;
	public GPoint2Df pB;

	public GLine() {
		this(new GPoint2Df(), new GPoint2Df());
	}

	public GLine(GPoint2Df _pA, GPoint2Df _pB) {
		this(_pA, _pB, null);
	}

	/**
	 * Builds fresh endpoint objects from the four coordinates.
	 */
	public GLine(float rax, float ray, float rbx, float rby) {
		this(new GPoint2Df(rax, ray), new GPoint2Df(rbx, rby));

	}

	/**
	 * Stores the given point objects as they are, so a caller that keeps a reference to them can
	 * move this line's ends. The area is then maximized and refilled from both endpoints, the same
	 * pair of steps each transform ends with.
	 */
	public GLine(GPoint2Df _pA, GPoint2Df _pB, Ltype _lineType) {
		this.setGeomName(GEOMNAME);
		mGeomColor = Color.black;
		pA = _pA;
		pB = _pB;
		lineType = _lineType;
		area.maximize();
		this.updateMinMax(area);
	}

	@Override
	public boolean getSnapNode(float x, float y, float px, float py, float[] from, float[] to, float tol, short setMode) {
		return false;
	}

	@Override
	public void getSnapLoop(Vector2<? super GPoint2Df> snapPoint) {
		// Adds the live endpoint objects, not copies.
		snapPoint.addElement(pA);
		snapPoint.addElement(pB);
	}

	@Override
	public void getCenter(GPoint2Df _ret) {
		_ret.x = (pA.x + pB.x) / 2;
		_ret.y = (pA.y + pB.y) / 2;
	}

	/**
	 * Picks the endpoint nearest the segment p1–p2 within tol. A negative distance counts as no
	 * hit, ties keep pA, and null means neither endpoint qualified.
	 */
	@Override
	public GPoint2Df getNearNode(GPoint2Df p1, GPoint2Df p2, float tol) {
		GPoint2Df ret = null;
		// Because the comparison is strict, the first endpoint to qualify wins a tie.
		float cLen = Float.MAX_VALUE;
		GPoint2Df gp;
		for (int i = 0; i < 2; i++) {
			gp = ((i == 0) ? pA : pB);
			float nLen = (float) ToolMath.getLengthLimitLineToPoint2D(gp.x,
					gp.y, p1.x, p1.y, p2.x, p2.y);/* 交点 */
			if (nLen >= 0) {/* 交点あり */
				if (nLen < tol) {/* 許容範囲以内 */
					if (nLen < cLen) {
						cLen = nLen;
						ret = gp;
					}
				}
			}
		}
		return ret;
	}

	@Override
	public boolean getNearLine(float x, float y, float tol, GPoint2Df[] _ret) {
		GPoint2Df gp0 = pA;
		GPoint2Df gp1 = pB;
		// Distance from (x, y) to the segment. A negative result is treated as no hit, as in the
		// segment form of getNearNode.
		float nLen = (float) ToolMath.getLengthLimitLineToPoint2D(x, y,
				gp0.x, gp0.y, gp1.x, gp1.y);/* 交点 */
		if (nLen >= 0) {/* 交点あり */
			if (nLen < tol) {/* 許容範囲以内 */
				// On a hit, _ret must hold at least two slots and receives the endpoint objects
				// themselves.
				_ret[0] = gp0;
				_ret[1] = gp1;
				return true;
			}
		}
		return false;

	}

	@Override
	public GPoint2Df getRotbasePoint() {
		return pA;
	}

	public void updateMinMax(Area _area) {
		_area.updateMinMax(pA.x, pA.y);
		_area.updateMinMax(pB.x, pB.y);
	}

	public Geometory getCopy() {
		return getCopy(new GLine());
	}

	protected Geometory getCopy(Geometory dest) {
		// dest must be a GLine, otherwise null is returned. Coordinates are copied into dest's own
		// endpoint objects with setXY, so the copy shares no points with this line.
		if (dest != null && dest instanceof GLine) {
			GLine ret = (GLine) dest;
			super.getCopy(ret);
			ret.pA.setXY(pA);
			ret.pB.setXY(pB);
			ret.area.maximize();
			ret.updateMinMax(ret.area);
			return ret;
		}
		return null;
	}

	@Override
	public GPoint2Df getNearNode(float x, float y) {
		GPoint2Df ret = null;
		// Plain Euclidean pick, and strict < keeps pA on ties. Example: (1,0) with pA (0,0) and pB
		// (3,0) gives distances 1 and 3, so pA is returned.
		float retLen = Float.MAX_VALUE;
		float rtl = (float) ToolMath.getLength2D(x, y, pA.x, pA.y);
		if (rtl < retLen) {
			ret = pA;
			retLen = rtl;
		}
		rtl = (float) ToolMath.getLength2D(x, y, pB.x, pB.y);
		if (rtl < retLen) {
			ret = pB;
		}
		return ret;
	}

	@Override
	public float getDistanceToPoint(float rx, float ry) {
		float ret = (float) ToolMath.getLengthLimitLineToPoint2D(rx, ry, pA.x,
				pA.y, pB.x, pB.y);
		// Every negative result from the segment distance is reported as exactly -1.
		if (ret < 0) {
			return -1.0f;
		}
		return ret;
	}

	@Override
	public void offset(float offsetx, float offsety) {
		pA.x += offsetx;
		pA.y += offsety;
		pB.x += offsetx;
		pB.y += offsety;
		updateShape();
		area.maximize();
		this.updateMinMax(area);
	}

	@Override
	public void rotate(float cx, float cy, float angle) {
		pA.rotate(cx, cy, angle);
		pB.rotate(cx, cy, angle);
		updateShape();
		area.maximize();
		this.updateMinMax(area);
	}

	@Override
	public boolean isInner(float x, float y, float ex, float ey) {
		boolean ina = false;
		boolean inb = false;
		// The bounds are strict and assume x < ex and y < ey. Example: for the box (0,0)-(10,10),
		// an endpoint at (0,5) lies on the edge, counts as outside, and makes the whole line not
		// inner.
		if (pA.x > x && pA.x < ex && pA.y > y && pA.y < ey) {
			ina = true;
		}
		if (pB.x > x && pB.x < ex && pB.y > y && pB.y < ey) {
			inb = true;
		}
		return ina && inb;
	}

	@Override
	public boolean isInner(RefList<GPoint2Df> points) {
		// Only the two endpoints are tested against the polygon.
		return ToolPolygon.isInnerPolygon(points, pA.x, pA.y)
				&& ToolPolygon.isInnerPolygon(points, pB.x, pB.y);
	}

	@Override
	public void save(ObjectFolder master) {
		if (master == null) {
			return;
		}
		ObjectFolder top = master;
		// Renames the caller's folder to LINE and lets the base class write its fields before the
		// coordinates. The coordinates are stored as Float.toString text, which readData parses
		// with Float.valueOf.
		top.setName(GEOMNAME);
		super.save(top);
		top.addChild(new ObjectNode("x1", Float.toString(pA.x)));
		top.addChild(new ObjectNode("y1", Float.toString(pA.y)));
		top.addChild(new ObjectNode("x2", Float.toString(pB.x)));
		top.addChild(new ObjectNode("y2", Float.toString(pB.y)));
	}

	/**
	 * Reads back what save writes; a missing coordinate keeps its current value.
	 */
	public static void readData(ObjectFolder t, Geometory g, GeomPerser ps) throws Exception {
		// Input that is not a GLine is ignored without error.
		if (!(g instanceof GLine)) {
			return;
		}
		// Base fields are read first, matching the order save used.
		Geometory.readData(t, g, ps);
		GLine gl = (GLine) g;
		ObjectNode on;
		if ((on = t.getNode("x1")) != null) {
			gl.pA.x = Float.valueOf((String) on.getObject()).floatValue();
		}
		if ((on = t.getNode("y1")) != null) {
			gl.pA.y = Float.valueOf((String) on.getObject()).floatValue();
		}
		if ((on = t.getNode("x2")) != null) {
			gl.pB.x = Float.valueOf((String) on.getObject()).floatValue();
		}
		if ((on = t.getNode("y2")) != null) {
			gl.pB.y = Float.valueOf((String) on.getObject()).floatValue();
		}
		// The area is rebuilt after the coordinates change so that it covers the loaded endpoints.
		gl.area.maximize();
		gl.updateMinMax(gl.area);
	}

	/* 線種変更 */
	public void setLType(Ltype psLType) {
		lineType = psLType;
	}

	public Ltype getLType() {
		return lineType;
	}

	/**
	 * 線の表示
	 * 
	 * @param gr
	 *            描画グラフィックス
	 */
	public void drawGeom(IRichGraphics gr) {
		drawGeom(gr, mGeomColor, null);
	}

	@Override
	public void drawHighLight(final IRichGraphics gr, final Color lineColor,
			boolean detailFlag) {
		// With detailFlag set, the segment itself is stroked in lineColor. The endpoint markers
		// are drawn either way.
		if (detailFlag) {
			drawAbstDevice(gr, lineColor, lineColor, null);
		}
		pA.drawHighLight(gr, lineColor, false);
		pB.drawHighLight(gr, lineColor, false);
	}

	/**
	 * 線の表示
	 * 
	 * @param gr
	 *            描画グラフィックス
	 * @param lineColor
	 *            線の色
	 * @param fillColor
	 *            未使用(nullを指定可)
	 */
	public void drawGeom(IRichGraphics gr, Color lineColor, Color fillColor) {
		// A null color falls back to the line's own color. fillColor is only passed on.
		if (lineColor == null) {
			lineColor = mGeomColor;
		}
		drawAbstDevice(gr, lineColor, fillColor, null);
	}

	/**
	 * 線の表示
	 * 
	 * @param gr
	 *            描画グラフィックス
	 * @param color_line
	 *            線の色
	 * @param color_fill
	 *            未使用(nullを指定可)
	 */
	@Override
	public void drawAlias(IRichGraphics gr, Color color_line,
			Color color_fill, LocalAxis2Df localaxis) {
		if (color_line == null) {
			color_line = mGeomColor;
		}
		drawAbstDevice(gr, color_line, color_fill, localaxis);
	}

	public void drawAbstDevice(IRichGraphics gr, Color color_line,
			Color color_fill, LocalAxis2Df localaxis) {
		float _pAx = pA.x;
		float _pAy = pA.y;
		float _pBx = pB.x;
		float _pBy = pB.y;
		// Without a local axis the stored coordinates are drawn as they are. With one, each
		// endpoint is mapped to global coordinates using this geometry's aspect and scale fields.
		if (localaxis != null) {
			_pAx = localaxis.getGlobalX(pA.x, pA.y, mKeepAspect, scaleEnX,
					scaleEnY, scaleBaseX, scaleBaseY);
			_pAy = localaxis.getGlobalY(pA.x, pA.y, mKeepAspect, scaleEnX,
					scaleEnY, scaleBaseX, scaleBaseY);
			_pBx = localaxis.getGlobalX(pB.x, pB.y, mKeepAspect, scaleEnX,
					scaleEnY, scaleBaseX, scaleBaseY);
			_pBy = localaxis.getGlobalY(pB.x, pB.y, mKeepAspect, scaleEnX,
					scaleEnY, scaleBaseX, scaleBaseY);
		}
		gr.setColor(color_line);
		gr.drawLine(_pAx, _pAy, _pBx, _pBy, null);
	}

	@Override
	public Object getNearControlPoint(float mx, float my) {
		GPoint2Df ret = null;
		// Ties keep pA. The returned object is the endpoint itself, meant to be passed back to
		// moveControlPoint.
		float retLen = Float.POSITIVE_INFINITY;
		GPoint2Df cp = null;
		for (int i = 0; i < 2; i++) {
			if (i == 0) {
				cp = pA;
			} else {
				cp = pB;
			}
			float cpdist = cp.getDistanceToPoint(mx, my);
			if (cpdist < retLen) {
				retLen = cpdist;
				ret = cp;
			}
		}
		return ret;
	}

	@Override
	public void moveControlPoint(Object cp, float tox, float toy) {
		// Matching is by reference, so a point equal only in value moves nothing and just the area
		// is rebuilt.
		if (cp == pA) {
			pA.x = tox;
			pA.y = toy;
		} else if (cp == pB) {
			pB.x = tox;
			pB.y = toy;
		}
		area.maximize();
		this.updateMinMax(area);
	}

	@Override
	public void flipx(float axis_x, float offset) {
		pA.flipx(axis_x, offset);
		pB.flipx(axis_x, offset);
		updateShape();
		area.maximize();
		this.updateMinMax(area);
	}

	@Override
	public void flipy(float axis_y, float offset) {
		pA.flipy(axis_y, offset);
		pB.flipy(axis_y, offset);
		updateShape();
		area.maximize();
		this.updateMinMax(area);
	}

	@Override
	public void rot(float cx, float cy, float rad, float offset) {
		pA.rot(cx, cy, rad, offset);
		pB.rot(cx, cy, rad, offset);
		updateShape();
		area.maximize();
		this.updateMinMax(area);
	}

	@Override
	public int getType() {
		// GPoint2Df reports 0 here.
		return 1;
	}

	@Override
	public double getX1() {
		return pA.x;
	}

	@Override
	public void setX1(double _x1) {
		// The double value is narrowed to float through GPoint2Df.setX.
		pA.setX(_x1);
	}

	@Override
	public double getX2() {
		return pB.x;
	}

	@Override
	public void setX2(double _x2) {
		pB.setX(_x2);
	}

	@Override
	public double getY1() {
		return pA.y;
	}

	@Override
	public void setY1(double _y1) {
		pA.setY(_y1);
	}

	@Override
	public double getY2() {
		return pB.y;
	}

	@Override
	public void setY2(double _y2) {
		pB.setY(_y2);
	}
}
