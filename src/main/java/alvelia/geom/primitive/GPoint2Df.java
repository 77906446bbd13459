/*
 * Holds a mutable 2D point with float coordinates that is itself a Geometory, so it carries its
 * own bounding area and can be persisted, transformed and highlighted. The coordinate setters
 * write x and y directly and leave the area alone. The second constructor, offset, rotate, flipx,
 * flipy, rot and tree readData all rebuild the area. GLine holds two of these and delegates its
 * transforms to them. Points can be loaded from a line-based text stream or from the ObjectFolder
 * tree that save writes.
 */
package alvelia.geom.primitive;

import com.kt.geom.K2DPathFigurePoint;
import com.kt.io.AbstFile;
import com.kt.util.tree.ObjectFolder;
import com.kt.util.tree.ObjectNode;

import java.awt.Color;
import java.util.StringTokenizer;

import jp.kitec.kwt.Area;
import jp.kitec.kwt.IRichGraphics;
import jp.kitec.kwt.KRichGraphics;

import alvelia.AlveliaResource;
import alvelia.geom.GeomPerser;
import alvelia.geom.util.ToolMath;

/**
 * 2D点
 * 
 * 
 */
public class GPoint2Df extends Geometory implements K2DPathFigurePoint {

	public static final String GEOMNAME = "POINT";

	public float x;
	public float y;

	/* 再利用のための任意のポインタ */
	public transient Object flagObj;
	/**
	 * Both transient fields are skipped by Java serialization.
	 */
	public transient short wideUseFlag;

	/**
	 * Leaves x and y at 0 and does not fill the area.
	 */
	public GPoint2Df() {
		setGeomName(GEOMNAME);
	}

	@Override
	public int getType() {
		return 0;
	}

	public GPoint2Df(float rx, float ry) {
		this();
		x = rx;
		y = ry;
		area.maximize();
		this.updateMinMax(area);
	}

	/**
	 * Narrows to float and does not update the area.
	 */
	public void setXY(double _x, double _y) {
		x = (float) _x;
		y = (float) _y;
	}

	@Override
	public double getX() {
		return x;
	}

	@Override
	public double getY() {
		return y;
	}

	@Override
	public void setX(double _x) {
		x = (float) _x;
	}

	@Override
	public void setY(double _y) {
		y = (float) _y;
	}

	public void setXY(GPoint2Df _source) {
		setXY(_source.getX(), _source.getY());
	}

	@Override
	public void updateMinMax(Area _area) {
		_area.updateMinMax(x, y);
	}

	public Geometory getCopy() {
		return getCopy(new GPoint2Df());
	}

	protected Geometory getCopy(Geometory dest) {
		if (dest != null && dest instanceof GPoint2Df) {
			GPoint2Df ret = (GPoint2Df) dest;
			super.getCopy(ret);
			ret.setXY(this);
			ret.area.maximize();
			ret.updateMinMax(ret.area);
			return ret;
		}
		return null;
	}

	@Override
	public GPoint2Df getNearNode(float x, float y) {
		return this;
	}

	@Override
	public float getDistanceToPoint(float rx, float ry) {
		return (float) ToolMath.getLength2D(rx, ry, x, y);
	}

	@Override
	public void offset(float offsetx, float offsety) {
		x += offsetx;
		y += offsety;
		area.maximize();
		this.updateMinMax(area);
	}

	@Override
	public void rotate(float cx, float cy, float angle) {
		float[] ret = new float[2];
		ToolMath.rotation2D(cx, cy, angle, x, y, ret);
		// Rounds to three decimals. Example: 0.99999994 becomes rint(999.99994) / 1000 = 1.0.
		ret[0] = (float) (Math.rint(ret[0] * 1000) / 1000);
		ret[1] = (float) (Math.rint(ret[1] * 1000) / 1000);
		x = ret[0];
		area.maxX = x;
		area.minX = x;
		y = ret[1];
		area.maxY = y;
		area.minY = y;
		area.maximize();
		this.updateMinMax(area);
	}

	public static Object readData(AbstFile in, float baseExpand)
			throws Exception {
		// The first line holds an id, x and y, separated by spaces or commas. For example,
		// "5,1.5,2" gives id 5 and the point (1.5, 2). Missing tokens or bad numbers throw.
		StringTokenizer token = new StringTokenizer(
				in.readLineFromBuffer(), " ,");
		int id = Integer.valueOf((String) token.nextElement());
		float dx = Float.valueOf(((String) token.nextElement())).floatValue();
		float dy = Float.valueOf(((String) token.nextElement())).floatValue();
		GPoint2Df pt = new GPoint2Df(dx, dy);
		pt.setID(id);
		String line = null;
		// Skips the remaining lines up to a trimmed, case-insensitive </POINT>, or to the end of
		// the input.
		while ((line = in.readLineFromBuffer()) != null) {
			if (line.trim().equalsIgnoreCase("</POINT>")) {
				break;
			}
		}
		return pt;
	}

	@Override
	public void drawGeom(IRichGraphics g) {
		/* 保留 */
	}

	@Override
	public void drawHighLight(IRichGraphics g, Color _cl1, boolean detailFlag) {
		drawHighLight(g, _cl1, x, y);
	}

	public static void drawHighLight(IRichGraphics g, Color _cl1, float x,
			float y) {
		KRichGraphics gr = null;
		// Only KRichGraphics can draw marks. Any other graphics draws nothing.
		if (g instanceof KRichGraphics) {
			gr = (KRichGraphics) g;
		} else {
			return;
		}
		gr.setColor(_cl1);
		// Draws mark style 3 in the given color, then style 2 in black over it.
		gr.drawMark(x, y, AlveliaResource.MARKER_SIZE, 3);
		gr.setColor(Color.black);
		gr.drawMark(x, y, AlveliaResource.MARKER_SIZE, 2);
	}

	@Override
	public void save(ObjectFolder master) {
		if (master == null) {
			return;
		}
		ObjectFolder top = master;
		top.setName(GEOMNAME);
		super.save(top);
		top.addChild(new ObjectNode("x", Float.toString(x)));
		top.addChild(new ObjectNode("y", Float.toString(y)));

	}

	/**
	 * Reads back what save writes; a missing coordinate keeps its current value.
	 */
	public static void readData(ObjectFolder t, Geometory g, GeomPerser ps)
			throws Exception {
		if (!(g instanceof GPoint2Df)) {
			return;
		}
		Geometory.readData(t, g, ps);
		GPoint2Df pt = (GPoint2Df) g;
		ObjectNode on;
		if ((on = t.getNode("x")) != null) {
			pt.x = Float.valueOf((String) on.getObject()).floatValue();
		}
		if ((on = t.getNode("y")) != null) {
			pt.y = Float.valueOf((String) on.getObject()).floatValue();
		}
		pt.area.maximize();
		pt.updateMinMax(pt.area);
	}

	@Override
	public void flipx(float axis_x, float offset) {
		// Mirrors about axis_x, then shifts. Example: x 3, axis 5 and offset 0 give 7.
		x = axis_x - (x - axis_x) + offset;
		area.maximize();
		this.updateMinMax(area);
	}

	@Override
	public void flipy(float axis_y, float offset) {
		y = axis_y - (y - axis_y) + offset;
		area.maximize();
		this.updateMinMax(area);
	}

	@Override
	public void rot(float cx, float cy, float rad, float offset) {
		float ox = x;
		// Quarter turn about (cx, cy). ox keeps the old x because x is overwritten first. Example:
		// center (0,0), point (1,0) and offset 0 give (0,1).
		x = cx - (y - cy) + offset;
		y = cy + (ox - cx);
		area.maximize();
		this.updateMinMax(area);
	}

}
