/*
 * Represents a closed polygon as an ordered list of vertices in mPoints. Hit tests, distances and
 * drawing all treat the last vertex as joined back to the first. Each method that moves vertices
 * resets the inherited area with maximize() and then grows it again from every vertex through
 * updateMinMax. The text reader and the save/readData pair over ObjectFolder persist the shape.
 * All drawing paths end in drawAbstDevice, which can first map the vertices through a LocalAxis2Df
 * into the scratch buffer _pbuf.
 */
package alvelia.geom.primitive;

import com.kt.io.AbstFile;
import com.kt.util.RefList;
import com.kt.util.Vector2;
import com.kt.util.tree.ObjectFolder;
import com.kt.util.tree.ObjectNode;

import java.awt.Color;
import java.util.StringTokenizer;

import jp.kitec.kwt.Area;
import jp.kitec.kwt.IRichGraphics;

import alvelia.geom.GeomPerser;
import alvelia.geom.LocalAxis2Df;
import alvelia.geom.util.ToolMath;
import alvelia.geom.util.ToolPolygon;

public class GPolygon extends Geometory implements Primitive, IFillableGeometory {
	
	public static final String GEOMNAME = "POLYGON";
	
	protected RefList<GPoint2Df> mPoints; // ポリゴン点座標

	/**
	 * Reused on each alias draw so a new list is not built per frame; drawAbstDevice recreates it
	 * when it is null.
	 */
	private transient RefList<GPoint2Df> _pbuf = new RefList<GPoint2Df>();// 描画用テンポラリバッファ

	public float mLineWidth; // 太さ

	public int mSmooth; // スムーズレベル

	public boolean mFill = false; // 内部を塗り潰すかどうか

	/**
	 * May be null, in which case drawAbstDevice skips the fill even when mFill is set.
	 */
	private Color mFillColor;

	// コンストラクタ
	public GPolygon() {
		// Starts with an empty vertex list and smooth level 0, so the bounds are empty until
		// vertices are added.
		this(new RefList<GPoint2Df>(), 0);
	}

	/**
	 *
	 * 概要: コンストラクタ
	 *
	 * @param points
	 *            オリジナル座標の制御線配列
	 * @param smooth
	 *            スムーズレベル
	 */
	public GPolygon(RefList<GPoint2Df> points, int smooth) {
		super();
		setGeomName(GEOMNAME);
		// 制御点を登録
		mPoints = points;
		// The caller's list is kept as given, so later edits to that list change this polygon
		// without refreshing its bounds.
		mSmooth = smooth;
		// ジオメトリの色を設定
		mGeomColor = Color.black;

		// アロケートされた領域をクリアしておかないと問題になる
		area.maximize();
		// The bounds must be reset with maximize() first, because updateMinMax only widens the
		// area it is given.
		updateMinMax(area);
	}
	

	/**
	 * スナップ点の検索。ポリゴンでは常にfalseを返す。
	 * 
	 * @return 常にfalse
	 */
	public boolean getSnapNode(float sx, float sy, float dx, float dy,
			float[] xs, float[] ys, float tolerance, short mode) {
		return false;
	}

	/**
	 * ポリゴン点を引数のベクターに追加する
	 * 
	 * @param vc 加工する前のオリジナルの座標を格納する
	 */
	public void getSnapLoop(Vector2<? super GPoint2Df> vc) {
		for (int i = 0; i < mPoints.size(); i++) {
			// Appends the vertices in stored order and does not repeat the first vertex to close
			// the loop.
			vc.addElement(mPoints.elementAt(i));
		}
	}

	/**
	 * 中心点(全頂点の平均)を求める
	 * 
	 * @param pt
	 */
	public void getCenter(GPoint2Df pt) {
		float x = 0, y = 0;
		GPoint2Df p;
		for (int i = 0; i < mPoints.size(); i++) {
			p = mPoints.elementAt(i);
			x += p.x;
			y += p.y;
		}

		// With no vertices this is 0/0 in float arithmetic and yields NaN. Example:
		// (0,0),(4,0),(4,2) gives (8/3, 2/3).
		x = x / mPoints.size();
		y = y / mPoints.size();

		pt.x = x;
		pt.y = y;
	}

	/**
	 * 引数で指定された線分に最も近い点座標を探す。
	 */
	public GPoint2Df getNearNode(GPoint2Df pt, GPoint2Df dp, float limit) {
		GPoint2Df p, mnode = null;
		float mw = Float.MAX_VALUE;
		float w = 0;

		for (int i = 0; i < mPoints.size(); i++) {
			p = mPoints.elementAt(i);
			w = (float) ToolMath.getLengthLimitLineToPoint2D(p.x, p.y, pt.x,
					pt.y, dp.x, dp.y);
			// Negative results are skipped, and the bound on limit is strict. Strict w < mw keeps
			// the earliest vertex on ties, and the method returns null when no vertex qualifies.
			if (w >= 0 && w < limit && w < mw) {
				mw = w;
				mnode = p;
			}
		}
		return mnode;
	}

	/**
	 * 概要: 制限距離内にある直線を見つけ出す。 引数 limit 制限距離 戻り値 直線が見つからなかった場合
	 * 距離が制限内ではなかった場合 falseが返される
	 */
	public boolean getNearLine(float sx, float sy, float limit,
			GPoint2Df[] tntnode) {
		boolean find = false;
		GPoint2Df p1, p2; // 検出線仮起点、終点用変数
		float w = 0;
		// Walks every edge, including the closing edge from the last vertex to the first, and does
		// not stop at the first match. tntnode therefore ends up holding the last qualifying edge
		// in list order, and it must have room for two entries.
		for (int i = 0; i < mPoints.size(); i++) {
			p1 = mPoints.elementAt(i);
			if (i == mPoints.size() - 1)
				p2 = mPoints.elementAt(0);
			else
				p2 = mPoints.elementAt(i + 1);
			w = (float) ToolMath.getLengthLimitLineToPoint2D(sx, sy, p1.x,
					p1.y, p2.x, p2.y);
			if (w >= 0 && w < limit) {
				tntnode[0] = p1;
				tntnode[1] = p2;
				find = true;
			}
		}
		return find;
	}

	/**
	 * 代表点として先頭の点を返す。
	 * 
	 * @return
	 */
	public GPoint2Df getRotbasePoint() {
		return mPoints.elementAt(0);
	}

	/**
	 * 概要: 外接する四角の座標を引数の領域に反映する。
	 */
	@Override
	public void updateMinMax(Area _area) {
		GPoint2Df op;
		for (int i = 0; i < mPoints.size(); i++) {
			op = mPoints.elementAt(i);
			// Only widens _area and never shrinks it, so callers reset the area before calling
			// this.
			_area.updateMinMax(op.x, op.y);
		}
	}
	
	@Override
	public Geometory getCopy() {
		return getCopy(new GPolygon());
	}

	@Override
	protected Geometory getCopy(Geometory newGeom) {
		// Returns null for a null target or one that is not a GPolygon, so subclasses must pass an
		// instance of their own.
		if (newGeom == null || (!(newGeom instanceof GPolygon)))
			return null;
		
		GPolygon poly = (GPolygon)newGeom;
		super.getCopy(poly);
		RefList<GPoint2Df> nodes = new RefList<GPoint2Df>();
		// Each vertex is rebuilt through its own getCopy, so moving the copy leaves this polygon
		// untouched.
		for (int i = 0; i < mPoints.size(); i++) {
			nodes.addElement((GPoint2Df)mPoints.elementAt(i).getCopy());
		}
		poly.mPoints = nodes;
		poly.mFill = mFill;
		poly.setFillColor(mFillColor);
		poly.setGeomColor(mGeomColor);
		poly.mSmooth = mSmooth;
		// アロケートされた領域をクリアしておかないと問題になる
		poly.area.maximize();
		poly.updateMinMax(poly.area);
		
		return poly;
	}
	

	@Override
	public GPoint2Df getNearNode(float _x, float _y) {
		float mw = Float.MAX_VALUE;
		GPoint2Df node = null;
		for (int i = 0; i < mPoints.size(); i++) {
			GPoint2Df p = mPoints.elementAt(i);
			// Plain Euclidean distance with no limit. It returns null only when there are no
			// vertices.
			float w = (float) ToolMath.getLength2D(_x, _y, p.x, p.y);
			if (w < mw) {
				mw = w;
				node = p;
			}
		}
		return node;
	}
	
	@Override
	public float getDistanceToPoint(float _x, float _y) {
		// Stays Float.MAX_VALUE when the list is empty or every edge returns a negative distance.
		float mw = Float.MAX_VALUE;
		
		for (int i = 0; i < mPoints.size(); i++) {
			GPoint2Df p1 = null;
			GPoint2Df p2 = null;
			p1 = mPoints.elementAt(i);
			if (i == mPoints.size() - 1)
				p2 = mPoints.elementAt(0);
			else
				p2 = mPoints.elementAt(i + 1);
			float w = (float) ToolMath.getLengthLimitLineToPoint2D(_x, _y, p1.x,
					p1.y, p2.x, p2.y);
			if (!(w < 0)) {
				if (w < mw) {
					mw = w;
				}
			}
		}
		return mw;
	}

	/**
	 * 原点座標の移動
	 *
	 * @param offx
	 * @param offy
	 */
	@Override
	public void offset(float offx, float offy) {
		GPoint2Df place;
		for (int i = 0; i < mPoints.size(); i++) {
			place = mPoints.elementAt(i);
			// Vertices are moved in place, so anything holding these point objects sees the
			// change.
			place.offset(offx, offy);
		}
		// アロケートされた領域をクリアしておかないと問題になる
		area.maximize();
		updateMinMax(area);
	}

	@Override
	public void rotate(float orgx, float orgy, float angle) {
		GPoint2Df place;
		for (int i = 0; i < mPoints.size(); i++) {
			place = mPoints.elementAt(i);
			place.rotate(orgx, orgy, angle);
		}

		// アロケートされた領域をクリアしておかないと問題になる
		area.maximize();
		updateMinMax(area);
	}

	/**
	 * 概要: ジオメトリ自体が引数で指定された矩形の内側にあるかどうか。 用途: マルチセレクト
	 *
	 * @param sx
	 *            矩形始点×
	 * @param sy
	 *            矩形始点Y
	 * @param ex
	 *            矩形終点×
	 * @param ey
	 *            矩形終点Ｙ
	 * @return 1点でも外側にあればfalseを返す。
	 */
	@Override
	public boolean isInner(float sx, float sy, float ex, float ey) {
		// 各頂点に対して、かつポリゴンセグメントに対して判定
		GPoint2Df ps, pe;
		boolean isXYFlag = false;
		boolean isXYFlag1 = false;
		// Each vertex is tested twice, once as an edge start and once as an edge end. An empty
		// polygon returns true.
		for (int i = 0; i < mPoints.size(); i++) {
			ps = mPoints.elementAt(i);
			if (i == mPoints.size() - 1) {
				pe = mPoints.elementAt(0);
			} else {
				pe = mPoints.elementAt(i + 1);
			}
			// 頂点で判断
			isXYFlag = false;
			isXYFlag1 = false;
			// The comparisons are strict and assume sx<ex and sy<ey. Example: with the rectangle
			// (0,0)-(10,10), a vertex at (0,5) lies on the border and makes the result false.
			if (ps.x > sx && ps.x < ex && ps.y > sy && ps.y < ey) {
				isXYFlag = true;
			}
			if (pe.x > sx && pe.x < ex && pe.y > sy && pe.y < ey) {
				isXYFlag1 = true;
			}
			// 内部にないと判断されたら即リターンする
			if (!(isXYFlag && isXYFlag1)) {
				return false;
			}
		}
		return true;
	}
	
	@Override
	public boolean isInner(RefList<GPoint2Df> inputPol) {
		// 各頂点に対して、かつポリゴンセグメントに対して判定
		GPoint2Df ps, pe;
		boolean isXYFlag = false;
		boolean isXYFlag1 = false;
		for (int i = 0; i < mPoints.size(); i++) {
			ps = mPoints.elementAt(i);
			if (i == mPoints.size() - 1) {
				pe = mPoints.elementAt(0);
			} else {
				pe = mPoints.elementAt(i + 1);
			}
			// 頂点で判断
			isXYFlag = false;
			isXYFlag1 = false;
			// Only vertices are tested against inputPol; edges that cross out of it between two
			// inner vertices are not detected.
			isXYFlag = ToolPolygon.isInnerPolygon(inputPol, ps.x, ps.y);
			isXYFlag1 = ToolPolygon.isInnerPolygon(inputPol, pe.x, pe.y);

			// 内部にないと判断されたら即リターンする
			if (!(isXYFlag && isXYFlag1)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 概要: ポリゴン点の配列を取得する。
	 * 
	 * @return ポリゴン点の配列
	 */
	public RefList<GPoint2Df> getPoints() {
		// Returns the live list, so edits through it skip the bounds refresh done by offset and
		// rotate.
		return mPoints;
	}

	/**
	 * ジオメトリデータの読み込み
	 * 
	 * @param aFile
	 *            読み込み元ファイル
	 * @param zoom
	 * @return 読み込んだポリゴン
	 */
	public static Object readData(AbstFile aFile, float zoom) throws Exception {
		// 制御点ベクター
		RefList<GPoint2Df> Ppoly = new RefList<GPoint2Df>();
		// スムーズの設定
		int smooth = Integer.valueOf(aFile.readLineFromBuffer().trim())
				.intValue();
		// 点数
		int point = Integer.valueOf(aFile.readLineFromBuffer().trim())
				.intValue();
		// Expected lines are the smooth level, the point count, then one line per point with x and
		// y split by spaces or commas. Example: "0", "2", "1,2", "3 4" gives points (1,2) and
		// (3,4). A malformed number throws NumberFormatException.
		for (int i = 0; i < point; i++) {
			// 点
			StringTokenizer tokenizer = new StringTokenizer(aFile
					.readLineFromBuffer(), " ,");
			float x = Float.valueOf((String) tokenizer.nextElement());
			float y = Float.valueOf((String) tokenizer.nextElement());
			// そのまま追加
			Ppoly.addElement(new GPoint2Df(x, y));
		}
		// 点ベクターを渡してポリゴンを取得
		GPolygon poly = new GPolygon(Ppoly, smooth);
		// ポリゴンデータ末値読み飛ばし
		String aLine;
		// Consumes the remaining lines up to the closing tag, matched case-insensitively after
		// trimming, or up to the end of input, so the reader is left after this geometry.
		while (((aLine = aFile.readLineFromBuffer()) != null)
				&& (!(aLine.trim().equalsIgnoreCase("</" + GEOMNAME + ">")))) {
		}

		return poly;
	}

	/**
	 * ジオメトリをフォルダへ書き出す。
	 */
	@Override
	public void save(ObjectFolder os) {
		// A null folder is ignored silently.
		if (os == null) {
			return;
		}
		// タグを書きだし
		os.setName(GEOMNAME);
		// 基底クラスのセーブ
		super.save(os);
		os.addChild(new ObjectNode("smooth", Integer.toString(mSmooth)));
		// 塗りつぶし指定とポリゴン点数を書きだし
		os.addChild(new ObjectNode("fill", mFill ? "1" : "0"));
		// Vertices are written as numbered pairs x1,y1 through xN,yN starting at 1, with the count
		// stored in pointsize.
		os.addChild(new ObjectNode("pointsize", Integer.toString(mPoints
				.size())));
		GPoint2Df mpoint;
		for (int i = 0; i < mPoints.size(); i++) {
			mpoint = mPoints.elementAt(i);
			float x = (mpoint.x);
			float y = (mpoint.y);
			os.addChild(new ObjectNode("x" + (i + 1), Float.toString(x)));
			os.addChild(new ObjectNode("y" + (i + 1), Float.toString(y)));
		}
	}

	/**
	 * saveで書き出したフォルダからジオメトリを読み込む。点は読み直し、他の無いノードは元の値のまま。
	 */
	public static void readData(ObjectFolder os, Geometory g, GeomPerser ps)
			throws Exception {
		if (!(g instanceof GPolygon)) {
			return;
		}
		// 基底クラスの読み込み
		Geometory.readData(os, g, ps);
		GPolygon poly = (GPolygon) g;
		// Vertices are always replaced. Smooth and fill change only when their nodes exist.
		poly.mPoints = GPolyLine.readPoints(os);
		ObjectNode on;
		if ((on = os.getNode("smooth")) != null) {
			poly.mSmooth = Integer.valueOf((String) on.getObject()).intValue();
		}
		if ((on = os.getNode("fill")) != null) {
			// Only the exact string "1" enables fill; any other value, including "true", clears
			// it.
			poly.mFill = "1".equals(on.getObject());
		}
		// Bounds are rebuilt because mPoints was replaced above.
		poly.area.maximize();
		poly.updateMinMax(poly.area);
	}

	/**
	 * 作画関数
	 */
	@Override
	public void drawGeom(IRichGraphics g) {
		drawAbstDevice(g, mGeomColor, mFillColor, null);
	}

	@Override
	public void drawGeom(IRichGraphics g, Color col, Color fillcol) {
		// 色が指定されていなければ自身の色を使う
		if (fillcol == null)
			fillcol = mFillColor;
		// A null argument falls back to this polygon's own color. mFillColor itself may still be
		// null.
		if (col == null)
			col = mGeomColor;
		drawAbstDevice(g, col, fillcol, null);
	}

	@Override
	public void drawAlias(IRichGraphics g, Color col, Color fillcol,
			LocalAxis2Df alias) {
		// 色が指定されていなければ自身の色を使う
		if (col == null)
			col = mGeomColor;
		if (fillcol == null)
			fillcol = mFillColor;
		drawAbstDevice(g, col, fillcol, alias);
	}

	/**
	 * 抽象作画関数
	 * 
	 * @param g
	 * @param col
	 *            線の色
	 * @param fillcol
	 *            塗りつぶしの色
	 * @param alias
	 *            関連づけるエイリアス
	 */
	@Override
	public void drawAbstDevice(IRichGraphics g, Color col, Color fillcol,
			LocalAxis2Df alias) {
		RefList<GPoint2Df> points = null;

		// バッファが生きている場合たまっているバッファを開放する
		if (_pbuf != null) {
			// Clears vertices left from an earlier alias draw before new ones are added.
			_pbuf.removeAllElements();
		}
		// バッファがきれている
		else {
			_pbuf = new RefList<GPoint2Df>();
		}

		// エイリアスが存在する場合イメージをエイリアスにあわせてそれのみ作画を行う。
		if (alias != null) {
			GPoint2Df ppoint, op;
			// エイリアスからポリゴンを再構築
			for (int i = 0; i < mPoints.size(); i++) {
				op = mPoints.elementAt(i);
				// エイリアスの座標系でグローバル座標へ変換する
				float gx = alias.getGlobalX(op.x, op.y, this.mKeepAspect,
						this.scaleEnX, this.scaleEnY, this.scaleBaseX,
						this.scaleBaseY);
				float gy = alias.getGlobalY(op.x, op.y, this.mKeepAspect,
						this.scaleEnX, this.scaleEnY, this.scaleBaseX,
						this.scaleBaseY);

				ppoint = new GPoint2Df(gx, gy);
				_pbuf.addElement(ppoint);
			}
			points = _pbuf;
		} else
			points = mPoints;

		// 線色と塗色が同じである場合、塗りのみで作画を終える。
		boolean isSimple = false;
		// Only RGB is compared, so colors that differ only in alpha still count as identical.
		if (col != null && fillcol != null
				&& col.getRed() == fillcol.getRed()
				&& col.getGreen() == fillcol.getGreen()
				&& col.getBlue() == fillcol.getBlue())
			isSimple = true;

		// A polygon with zero or one vertex draws nothing.
		if (points.size() > 1) {
			// 塗りつぶしが指定されている場合ポリゴンの内部の色を決定する
			if (mFill && fillcol != null) {
				// The fill is drawn before the outline so that the outline appears on top.
				g.setColor(fillcol);
				g.drawFillPolygon(points, null);
			}
			// 塗りつぶしのみ作画モードでかつ塗りつぶし色を処理した場合
			if (mFill && isSimple) {
				// When fill and line colors match, the outline would be invisible against the
				// fill, so it is skipped.
				return;
			}
			// 線色決定
			if (col != null) {
				g.setColor(col);
				g.drawPolygon(points, null);
			}
		}
		// Empties the scratch buffer after a full draw.
		_pbuf.removeAllElements();
	}

	/**
	 * ジオメトリハイライトモードをかける。
	 * 
	 * @param hiLiteColor
	 *            色
	 * @param includePoint
	 *            ポリゴンの線もハイライトするかどうか
	 * @param g
	 *            グラフィクスコンテキスト
	 */
	@Override
	public void drawHighLight(IRichGraphics g, Color hiLiteColor,
			boolean includePoint) {
		if (includePoint) { // 線を塗りなしでハイライト作画する
			boolean _filled = mFill;
			// Turning fill off for one call makes drawAbstDevice draw only the outline. The
			// outline is drawn because isSimple only suppresses it when mFill is true. The flag is
			// then restored.
			mFill = false;
			drawAbstDevice(g, hiLiteColor, hiLiteColor, null);
			mFill = _filled;
		}
		// 点の作画も同時にしてしまう
		for (int i = 0; i < mPoints.size(); i++) {
			mPoints.elementAt(i).drawHighLight(g, hiLiteColor,
					false); // 点のみハイライトする(false指定)
		}
	}

	/**
	 * 概要: 最も近い線分を取得する。 引数 float sx マウスカーソル × float sy マウスカーソル Ｙ 戻り値
	 * 最も近い線分のGLine
	 */
	public GLine getNearAsLine(float sx, float sy) {
		GPoint2Df p1, p2, near1 = null, near2 = null;
		float mw = Float.MAX_VALUE;
		// Unlike getNearLine, this keeps the closest edge rather than the last match, with no
		// distance limit. It returns null when the list is empty or every distance is negative.
		for (int i = 0; i < mPoints.size(); i++) {
			p1 = mPoints.elementAt(i);
			if (i == mPoints.size() - 1)
				p2 = mPoints.elementAt(0);
			else
				p2 = mPoints.elementAt(i + 1);
			float w = (float) ToolMath.getLengthLimitLineToPoint2D(sx, sy, p1.x,
					p1.y, p2.x, p2.y);
			if (!(w < 0)) {
				if (w < mw) {
					mw = w;
					near1 = p1;
					near2 = p2;
				}
			}
		}
		if (near1 == null || near2 == null)
			return null;
		else
			return new GLine(near1, near2);
	}

	@Override
	public void flipx(float originx, float originy) {
		GPoint2Df place;
		for (int i = 0; i < mPoints.size(); i++) {
			place = mPoints.elementAt(i);
			place.flipx(originx, originy);
		}
		// アロケートされた領域をクリアしておかないと問題になる
		area.maximize();
		// Same reset-then-grow bounds refresh as offset, needed because a mirror can move every
		// extreme.
		updateMinMax(area);
	}

	@Override
	public void flipy(float originx, float originy) {
		GPoint2Df place;
		for (int i = 0; i < mPoints.size(); i++) {
			place = mPoints.elementAt(i);
			place.flipy(originx, originy);
		}
		// アロケートされた領域をクリアしておかないと問題になる
		area.maximize();
		updateMinMax(area);
	}

	@Override
	public void rot(float cx, float cy, float rad,
			float offset) {
		GPoint2Df place;
		for (int i = 0; i < mPoints.size(); i++) {
			place = mPoints.elementAt(i);
			place.rot(cx, cy, rad, offset);
		}

		// アロケートされた領域をクリアしておかないと問題になる
		area.maximize();
		updateMinMax(area);
	}

	public void setFillMode(boolean filled) {
		mFill = filled;
	}

	public boolean isFillMode() {
		return mFill;
	}

	public Color getFillColor() {
		return mFillColor;
	}

	public void setFillColor(Color color) {
		mFillColor = color;
	}
}
