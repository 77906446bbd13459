/*
 * Holds a polyline as an ordered list of 2D points and implements picking, bounds, transforms,
 * storage and drawing over that list. The constructor, getCopy, readData and each transform
 * (offset, rotate, flipx, flipy, rot) call area.maximize() and then updateMinMax(area), which
 * feeds every vertex into the area. save writes smooth, type, pointsize and 1-based x/y nodes, and
 * readData with readPoints reads the same keys back. Both drawing entry points go through
 * drawAbstDevice, which maps the points through a local axis into the _pbuf scratch list when an
 * axis is given.
 */
package alvelia.geom.primitive;

import com.kt.util.RefList;
import com.kt.util.Vector2;
import com.kt.util.tree.ObjectFolder;
import com.kt.util.tree.ObjectNode;

import java.awt.Color;

import jp.kitec.kwt.Area;
import jp.kitec.kwt.IRichGraphics;

import alvelia.geom.GeomPerser;
import alvelia.geom.LocalAxis2Df;
import alvelia.geom.util.ToolMath;
import alvelia.geom.util.ToolPolygon;

/**
 * <p Title: GeomEditor/GPolyLine </p>
 * <p Description:	折線クラス		</p>
 */
public class GPolyLine extends Geometory  implements Primitive {

  // クラスデータ
  public static final String GEOMNAME = "POLYLINE";

  // 点配列
  protected RefList<GPoint2Df> mPoints;

  // 作業用バッファ
  protected RefList<GPoint2Df> _pbuf = new RefList<GPoint2Df>();

  // スプライン
  public float mLineWidth;
  public int mType;
  public int mSmooth;

  // コンストラクタ
  public GPolyLine() {
  	// Empty point list with type 0 and smooth 0, so the area update in the main constructor feeds
  	// no points.
  	this(new RefList<GPoint2Df>(), 0, 0);
  }

  // コンストラクタ
  public GPolyLine(
  	RefList<GPoint2Df> points, int type, int smooth) {

	super();
	setGeomName(GEOMNAME);
	// 色設定
	mGeomColor = Color.black;

	// 頂点バッファセット
    mPoints = points;

	// 種類
	mType = type;
	mSmooth = smooth;
	// The given list is kept by reference, so later edits to it change this shape without updating
	// area.
	area.maximize();
	updateMinMax(area);
  }

	/////////////////////////////////////////////////////////////////////////
	// Primitiveインターフェース

	// 点挿入
	public void addPoint(GPoint2Df gp) {
		// The area is not recomputed here; only an attached areaControl is handed the whole list.
		mPoints.addElement(gp);

		// 拡張可能の場合、領域再設定
		if (areaControl != null)
			areaControl.setArea(mPoints);
	}

	// スナップノード検出
	public boolean getSnapNode(
		float x1, float y1, float x2, float y2, float xs[], float ys[],
		float tol, short attrs) { return false; }

	// スナップループ取得
	public void getSnapLoop(Vector2<? super GPoint2Df> v) {
		// Appends the stored point objects themselves, so v shares them with this polyline.
		for (int i = 0; i < mPoints.size(); i++)
			v.addElement(mPoints.elementAt(i));
    }

	// 中心検出
	public void getCenter(GPoint2Df cp) {
		// Plain mean of the vertices, e.g. (0,0),(2,0),(4,4) gives (2, 4/3); an empty list divides
		// by zero and yields NaN.
		float cx = 0, cy = 0;
		for (int i = 0; i < mPoints.size(); i++) {
			GPoint2Df pi = mPoints.elementAt(i);
			cx += pi.x;
			cy += pi.y;
		}

		cp.x = cx / mPoints.size();
		cp.y = cy / mPoints.size();
	}

	// 最近傍頂点検出
	public GPoint2Df getNearNode(GPoint2Df p1, GPoint2Df p2, float tol) {
		// Tests each vertex against the limited line p1-p2; a negative length counts as no hit,
		// and the strict less-than keeps the earlier vertex on ties; null if none is under tol.
		GPoint2Df mv = null;
		float mind = Float.MAX_VALUE;

		// 頂点一覧
		for (int i = 0; i < mPoints.size(); i++) {
			GPoint2Df p0 = mPoints.elementAt(i);

			// 中心線との距離測定
			float ld = (float)ToolMath.getLengthLimitLineToPoint2D(
				p0.x, p0.y,	p1.x, p1.y,	p2.x, p2.y);

			// 点判定
			if (ld >= 0.0f && ld < tol && ld < mind) {
				mind = ld;
				mv = p0;
			}
		}

		return mv;
	}

	// 最近傍線検出
	public boolean getNearLine(
		float x, float y, float tol, GPoint2Df ends[]) {

		// 線分一覧
		boolean ret= false;
		// Segments run i to i+1 without closing the shape; there is no early exit, so ends (length
		// two or more) holds the last segment within tol.
		for (int i = 0; i < mPoints.size() - 1; i++) {
			GPoint2Df p1 = mPoints.elementAt(i);
			GPoint2Df p2 = mPoints.elementAt(i + 1);

			// 中心線との距離測定
			float ld = (float)ToolMath.getLengthLimitLineToPoint2D(
				x, y, p1.x, p1.y, p2.x, p2.y);

			// 点判定
			if (ld >= 0.0f && ld < tol) {
				ends[0] = p1;
				ends[1] = p2;
				ret = true;
			}
		}

		return ret;
	}


	// 回転中心点取得
	public GPoint2Df getRotbasePoint() { return mPoints.elementAt(0); }


	// 領域計算
	public void updateMinMax(Area area) {

		// Only feeds points into area, so callers call maximize() first to recompute rather than
		// widen.
		for (int i = 0; i < mPoints.size(); i++) {
			GPoint2Df point = mPoints.elementAt(i);

			area.updateMinMax(point.x, point.y);
		}
	}
	// コピー生成
	public Geometory getCopy() {
	  return getCopy(new GPolyLine());
	}

	// コピー生成
	protected Geometory getCopy(Geometory lg) {
	  // Null or a non-polyline target gives null.
	  if (lg == null || !(lg instanceof GPolyLine))
	    return null;

	  // ベースクラスコピー
	  super.getCopy(lg);

	  // ポリラインクラス
	  GPolyLine pg = (GPolyLine)lg;

	  // 頂点
	  RefList<GPoint2Df> points = new RefList<GPoint2Df>();
	  for (int i = 0; i < mPoints.size(); i++)
	    points.addElement((GPoint2Df)mPoints.elementAt(i).getCopy());
    pg.mPoints = points;

	  // 種類
	  pg.mType = mType;
	  pg.mSmooth = mSmooth;
	  pg.area.maximize();
	  pg.updateMinMax(pg.area);
	  return pg;
	}

	// 最近傍頂点検出
	public GPoint2Df getNearNode(float x, float y) {
		// No tolerance: returns the closest vertex by plain distance, or null when the list is
		// empty.
		GPoint2Df mv = null;
		float mind = Float.MAX_VALUE;

		// 頂点一覧
		for (int i = 0; i < mPoints.size(); i++) {
			GPoint2Df p0 = mPoints.elementAt(i);

			// 距離測定
			float ld = (float)ToolMath.getLength2D(x, y, p0.x, p0.y);

			// 点判定
			if (ld < mind) {
				mv = p0;
				mind = ld;
			}
		}

		return mv;
	}

	// 距離測定
	public float getDistanceToPoint(float x, float y) {
		// Stays Float.MAX_VALUE with fewer than two points or when every segment gives a negative
		// length.
		float mind = Float.MAX_VALUE;

		// 線分一覧
		int size = mPoints.size();
		for (int i = 0; i < size - 1; i++) {
			GPoint2Df p1 = mPoints.elementAt(i);
			GPoint2Df p2 = mPoints.elementAt(i + 1);

			// 線上点からの距離測定
			float ld = (float)ToolMath.getLengthLimitLineToPoint2D(
				x, y, p1.x, p1.y, p2.x, p2.y);

			// 最近傍点判定
			if (ld < 0)
				continue;
			else if (ld < mind)
				mind = ld;
		}

		return mind;
	}

	// 移動
	public void offset(float ox, float oy) {
		for (int i = 0; i < mPoints.size(); i++)
			mPoints.elementAt(i).offset(ox, oy);

		area.maximize();
		updateMinMax(area);
	}

	// 回転
	public void rotate(float bx, float by, float rt) {
		for (int i = 0; i < mPoints.size(); i++)
			mPoints.elementAt(i).rotate(bx, by, rt);

		area.maximize();
		updateMinMax(area);
	}

	// 領域内判定
	public boolean isInner(float xs, float ys, float xe, float ye) {
		for (int i = 0; i < mPoints.size(); i++) {
			GPoint2Df p1 = mPoints.elementAt(i);

			// 終点判定
			GPoint2Df p2;
			// The last vertex pairs with the first, so the closing edge is tested too; in effect
			// every vertex must be inside, and an empty list returns true.
			if (i == mPoints.size() - 1)
				p2 = mPoints.elementAt(0);
			else
				p2 = mPoints.elementAt(i + 1);

			boolean i1 = false;
			boolean i2 = false;

			// 点判定
			if (p1.x > xs && p1.x < xe && p1.y > ys && p1.y < ye)
				i1 = true;

			// 終点判定
			if (p2.x > xs && p2.x < xe && p2.y > ys && p2.y < ye)
				i2 = true;

			// 始点、または終点のいずれかが外部にある場合
			if (!(i1 && i2))
				return false;
		}

		return true;
	}

	// 領域内判定
	public boolean isInner(RefList<GPoint2Df> polygon) {
		for (int i = 0; i < mPoints.size(); i++) {
			GPoint2Df p1 = mPoints.elementAt(i);

			// 終点判定
			GPoint2Df p2;
			// Same wraparound as the rectangle test, with ToolPolygon deciding containment for
			// each end.
			if (i == mPoints.size() - 1)
				p2 = mPoints.elementAt(0);
			else
				p2 = mPoints.elementAt(i + 1);

			// 点判定
			boolean i1 = ToolPolygon.
				isInnerPolygon(polygon, p1.x, p1.y);

			// 終点判定
			boolean i2 = ToolPolygon.
				isInnerPolygon(polygon, p2.x, p2.y);

			// 始点、または終点のいずれかが外部にある場合
			if (!(i1 && i2))
				return false;
		}

		return true;
	}

	// 頂点配列取得
	public RefList<GPoint2Df> getPoints() { return mPoints; }

	//////////////////////////////////////////////////////////////////
	// 入出力

	// データ読み込み
	static public void readData(
		ObjectFolder t, Geometory g, GeomPerser ps) throws Exception {

		// Other geometry types are left untouched.
		if (!(g instanceof GPolyLine))
			return;

		// 基底処理
		Geometory.readData(t, g, ps);

		// 各部読み込み
		GPolyLine gp = (GPolyLine) g;
		// The list is replaced with a new one; a missing smooth or type node keeps the current
		// value.
		gp.mPoints = readPoints(t);

		// スプライン
		ObjectNode on;
		// Values are stored as strings; bad number text throws NumberFormatException out to the
		// caller.
		if ((on = t.getNode("smooth")) != null)
			gp.mSmooth = Integer.valueOf((String)on.getObject()).intValue();

		// 種類
		if ((on = t.getNode("type")) != null)
			gp.mType = Integer.valueOf((String)on.getObject()).intValue();

		gp.area.maximize();
		gp.updateMinMax(gp.area);
	}

	// 点列読み込み(GPolygonと共用)
	static RefList<GPoint2Df> readPoints(ObjectFolder t) {
		RefList<GPoint2Df> points = new RefList<GPoint2Df>();
		ObjectNode on;
		// Without a pointsize node no points are read; a missing x or y node leaves that
		// coordinate 0. Keys are 1-based, so the first point reads x1 and y1.
		int size = 0;

		// 大きさ
		if ((on = t.getNode("pointsize")) != null)
			size = Integer.valueOf((String)on.getObject()).intValue();

		// 各点
		for (int i = 0; i < size; i++) {

			// x座標
			float x = 0.0f, y = 0.0f;
			if ((on = t.getNode("x" + (i + 1))) != null)
				x =
					Float.valueOf((String)on.getObject()).floatValue();

			// y座標
			if ((on = t.getNode("y" + (i + 1))) != null)
				y =
					Float.valueOf((String)on.getObject()).floatValue();

            points.addElement(new GPoint2Df(x, y));
		}
		return points;
	}

	// 保存
	public void save(ObjectFolder t) {
		// Nothing is written for a null folder.
		if (t == null)
			return;

		// 各部保存
		super.save(t);

		// スプライン
		t.addChild(new ObjectNode("smooth", Integer.toString(mSmooth)));

		// 種類
		t.addChild(new ObjectNode("type", Integer.toString(mType)));

		// 大きさ
		t.addChild(new ObjectNode("pointsize",
			Integer.toString(mPoints.size())));

		// 各点
		for (int i = 0; i < mPoints.size(); i++) {
			// Keys x1, y1, x2… match what readPoints expects, and Float.toString text parses back
			// through Float.valueOf.
			GPoint2Df p = mPoints.elementAt(i);

			// x座標
			t.addChild(new ObjectNode("x" + (i + 1), Float.toString(p.x)));

			// y座標
			t.addChild(new ObjectNode("y" + (i + 1), Float.toString(p.y)));
		}

	}

	// 描画
	public void drawGeom(IRichGraphics g) {
		// Null colors fall back to the geometry color in the three-argument overload.
		drawGeom(g, null, null);
	}

	// 描画
	public void drawGeom(IRichGraphics g, Color col1, Color col2) {
		if (col1 == null)
			col1 = mGeomColor;

		// 実装
		drawAbstDevice(g, col1, col2, null);
  }

  // 輪郭描画
  public void drawHighLight(IRichGraphics g, Color col, boolean dispPoints) {

    // 点列
    if (dispPoints) {
      // The dashed outline is drawn only when dispPoints is set; each vertex's highlight is drawn
      // either way.
      g.setColor(col);
      g.drawPolyLine(mPoints, IRichGraphics.LINE_DASH_1);
    }

	// 各点
	for (int i = 0; i < mPoints.size(); i++) {
      GPoint2Df p1 = mPoints.elementAt(i);
      p1.drawHighLight(g, col, false);
	}
  }

  // 実装
  public void drawAlias(
    IRichGraphics g, Color col1, Color col2,
    LocalAxis2Df axis) {

	if (col1 == null)
	  col1 = mGeomColor;

	// 実装
	drawAbstDevice(g, col1, col2, axis);
  }

  // 実装
  public void drawAbstDevice(
	IRichGraphics g, Color col1, Color col2,	LocalAxis2Df axis) {

	RefList<GPoint2Df> pa = null;

	// _pbuf is cleared before filling and again after drawing, so mapped points are not kept
	// between calls.
	_pbuf.removeAllElements();

	// 別名時
	if (axis != null) {
      for (int i = 0; i < mPoints.size(); i++) {
		GPoint2Df p1 = mPoints.elementAt(i);
		// Each vertex is mapped with this geometry's mKeepAspect and scale fields through the
		// axis.
		_pbuf.addElement(new GPoint2Df(
		  axis.getGlobalX(
			p1.x, p1.y,
			mKeepAspect, scaleEnX, scaleEnY, scaleBaseX, scaleBaseY),
		  axis.getGlobalY(
			p1.x, p1.y,
			mKeepAspect, scaleEnX, scaleEnY, scaleBaseX, scaleBaseY)
		));
      }
      pa = _pbuf;
	} else
	  pa = mPoints;

	g.setColor(col1);
	// A null line style is passed, whereas the highlight outline uses LINE_DASH_1.
	g.drawPolyLine(pa, null);

    _pbuf.removeAllElements();
  }

  // 左右反転
  public void flipx(float bx1, float by1) {

    for (int i = 0; i < mPoints.size(); i++) {
      // Each vertex flips about the given base point, then the area is recomputed from the moved
      // points.
      mPoints.elementAt(i).flipx(bx1, by1);
    }

	// 再領域設定
	area.maximize();
	updateMinMax(area);
	}

  // 上下反転
  public void flipy(float bx1, float by1) {

    for (int i = 0; i < mPoints.size(); i++) {
      mPoints.elementAt(i).flipy(bx1, by1);
    }

	  // 再領域設定
	  area.maximize();
	  updateMinMax(area);
  }

  // 90度回転
  public void rot(float bx1, float by1, float bx2, float by2) {

    // Both base points go to every vertex's rot; the area is then rebuilt as in the flips.
    for (int i = 0; i < mPoints.size(); i++) {
      mPoints.elementAt(i).rot(bx1, by1, bx2, by2);
    }

	  // 再領域設定
	  area.maximize();
	  updateMinMax(area);
  }
}
