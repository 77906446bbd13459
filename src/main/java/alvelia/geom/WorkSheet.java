/*
 * Keeps one drawing sheet's settings and snaps coordinates to its grid: a name, rectangular bounds
 * with their corner polygon, a module length cut into mGridDiv cells, a grid origin, optional
 * extra snap coordinates per axis and an optional decimal rounding. The cell size getCurrentGrid
 * (module divided by the divide count) is shared by getNearGridX/Y, getNearGridX2/Y2 and
 * isOnGridX/Y, all measured from the grid center. Extra coordinates enter only through
 * addExtraGridX/Y, which skip values already on the grid, and the snap methods then consider them.
 * Snap results pass through roundGridValue unless the mode is UNNECESSARY.
 */
package alvelia.geom;

import com.kt.util.RefList;
import com.kt.util.Vector2;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;

import jp.kitec.kwt.Area;

import alvelia.geom.primitive.GPoint2Df;

/**
* 図面データのモデル
*/
public class  WorkSheet implements Serializable{
    /**
     * In getNearGridX2/Y2 a line or extra coordinate counts as hit when closer than one cell
     * divided by this, e.g. 10/30 ≈ 0.33 for a 10-unit cell.
     */
    public static final int NEAR_GRID2_THRESHOLD_DIVIDE = 30; // 近傍判定のしきい値に使う分割数
    public static final int DEF_NEAR_GRID_DIVIDE = 50; // デフォルト分割数
    // 断面名
    private String mName;
    // 断面整形の単位寸法 これで割った時の余りが取得時にとる分割座標
    private float mModule;
    // 分割数
    private int mGridDiv = 1;
    // 描画範囲のオフセット
    // このオフセットを基準にグリッド分割します
    private float mGridCenterX;
    /**
     * Grid lines sit at this center plus whole multiples of getCurrentGrid, so the grid need not
     * pass through 0.
     */
    private float mGridCenterY;
    // 描画領域 単位
    private Area mArea;

    // 端数処理の桁数
    private int mGridRoundingScale = 0;
    // 端数処理 UNNECESSARY だと何もしない
    private RoundingMode mGridRoundingMode = RoundingMode.UNNECESSARY;

    // 追加点
    private Vector2<Float> mExtraGridX;
    /**
     * Stays null until the first accepted addExtraGridY, and getNearGridY and getNearGridY2 check
     * for that.
     */
    private Vector2<Float> mExtraGridY;

    // 面図形の座標保持用 mAreaから復元可能 一応保持
    private RefList<GPoint2Df> mAreaPolygon;

    /**
     * mModule starts at 0, so getCurrentGrid is 0 and the grid snaps return their input, rounded
     * if a mode is set, until setModule gets a positive value.
     */
    public WorkSheet() {
	mArea = new Area();
	mAreaPolygon = new RefList<GPoint2Df>();
    }
    /**
     * Bounds go through setArea, so the copy builds its own corner polygon from the current min
     * and max.
     */
    public WorkSheet getCopy() {
	WorkSheet cloneWorkSheet = new WorkSheet();
	cloneWorkSheet.setName(getName());
	cloneWorkSheet.setArea(mArea.minX, mArea.minY, mArea.maxX, mArea.maxY);
	cloneWorkSheet.mGridDiv = this.mGridDiv;
	cloneWorkSheet.mModule = this.mModule;
	cloneWorkSheet.mGridCenterX = this.mGridCenterX;
	cloneWorkSheet.mGridCenterY = this.mGridCenterY;
	return cloneWorkSheet;
    }

    /**
     * 断面名の設定
     */
    public void setName(String name) {
	this.mName = name;
    }
    public String getName() {
	return mName;
    }

    /**
     * 描画領域の設定 矩形で装定します
     */
    public void setArea(float xa, float ya, float xb, float yb) {
	// Both corners are fed to updateMinMax after maximize, so they may come in either order; the
	// polygon keeps them as (xa,ya), (xb,ya), (xb,yb), (xa,yb).
	this.mArea.maximize();
	mArea.updateMinMax(xa, ya);
	mArea.updateMinMax(xb, yb);
	mAreaPolygon.removeAllElements();
	mAreaPolygon.addElement(new GPoint2Df(xa, ya));
	mAreaPolygon.addElement(new GPoint2Df(xb, ya));
	mAreaPolygon.addElement(new GPoint2Df(xb, yb));
	mAreaPolygon.addElement(new GPoint2Df(xa, yb));
    }
    /**
     * 描画領域の取得
     */
    public Area getArea() {
	return mArea;
    }
    
    /**
     * Rebuilds the bounds from the polygon points, so after editing the list from getAreaPolygon a
     * caller runs this to bring mArea back in step.
     */
    public void updateArea() {
	mArea.maximize();
	for (int i = 0; i < mAreaPolygon.size(); i++) {
	    GPoint2Df point = mAreaPolygon.elementAt(i);
	    mArea.updateMinMax(point.x, point.y);
	}
    }

    /**
     * 描画範囲の点群取得
     */
    public RefList<GPoint2Df> getAreaPolygon() {
	// The live list is returned, so edits reach this sheet.
	return mAreaPolygon;
    }

    /**
     * 単位寸法の取得
     */
    public float getModule() {
	return mModule;
    }
    /**
     * 単位寸法の設定
     */
    public void setModule(float module) {
	// Zero is accepted and turns grid snapping off, since a 0 cell makes the snap methods return
	// the input.
	if (module < 0) {
	    throw new IllegalArgumentException();
	}
	this.mModule = module;
    }

    /**
     * 描画の分割数の設定
     */
    public void setGridDivide(int division) {
	// Refusing zero or less keeps getCurrentGrid from dividing by zero.
	if (division <= 0) {
	    throw new IllegalArgumentException();
	}
	this.mGridDiv = division;
    }
    /**
     * 描画の分割数の取得
     */
    public int getGridDivide() {
	return mGridDiv;
    }
    /**
     * 現在の設定で1モデルに満たない分割単位の寸法を帰します
     */
    public float getCurrentGrid() {
	// Example: module 910 and divide 7 give a 130-unit cell.
	return mModule / mGridDiv;
    }

    /**
     * スケッチエリアのX,Y座標のオフセットを使用した基準点を設定します
     */
    public void setGridCenter(float x, float y) {
	mGridCenterX = x;
	mGridCenterY = y;
    }
    /**
     * スケッチエリアのX,Y座標のオフセットを使用した基準点を帰します
     */
    public float getGridCenterX() {
	return mGridCenterX;
    }
    /**
     * スケッチエリアのX,Y座標のオフセットを使用した基準点を帰します
     */
    public float getGridCenterY() {
	return mGridCenterY;
    }
    /**
     * 一番近い分割単位のX軸座標を帰します
     */
    public float getNearGridX(float value, boolean appendGrid) {
	// With appendGrid true an extra X coordinate wins when nearer than the nearest grid line.
	return getNearGrid(value, appendGrid, getCurrentGrid(), getGridCenterX(), mExtraGridX);
    }

    /**
     * 一番近い分割単位のY軸座標を帰します
     */
    public float getNearGridY(float value, boolean appendGrid) {
	return getNearGrid(value, appendGrid, getCurrentGrid(), getGridCenterY(), mExtraGridY);
    }

    /**
     * in を base で割って、一番近いグリッド位置を取得します
     * inがどれだけ粒度の小さい値でも、baseで分割されたグリッド座標を求めます
     */
    private float getNearGrid(float in, boolean appendGrid, float base, float offset, Vector2<Float> appendGrids) {
	if (base == 0) {
	    if(mGridRoundingMode != RoundingMode.UNNECESSARY) {
		in = roundGridValue(in);
	    }
	    return in;
	}
	float min = Float.MAX_VALUE;
	float ret;
	// s mirrors the search to the side of offset where in lies, so i counts cells outward and the
	// scan always moves away from offset.
	int s = in <= offset ? -1 : 1;
	// i starts at the line just inside in; the loop steps outward while the distance shrinks and
	// stops at the first growth, leaving i one past the best. Example offset 0, base 10, in 23:
	// i=2 gives 3, i=3 gives 7 and stops, so ret = 10*(3-1) = 20; in 27 ends at 30, and in -23
	// with s=-1 ends at -20.
	int i = (int) Math.floor((in - offset)/base  * s);
	
	// 分割数を一つずつ足して一番近いものを抽出
	while (min > Math.abs(in - (offset + (base * i * s) ) )) {
	    min = Math.abs(in - (offset + (base * i * s)));
	    ++i;
	}
	ret = offset + (base * (i-1) * s);

	// 座標を付け足しても良い場合、中間点を追加する
	if (appendGrid && appendGrids != null) {
	    // Extras are compared against min, the grid distance, so one replaces the grid line only
	    // when strictly nearer.
	    for (int j = 0; j < appendGrids.size(); ++j) {
		float nearX = appendGrids.elementAt(j);
		float offsetX = Math.abs(in - nearX);
		if (offsetX < min) {
		    ret = nearX;
		    min = offsetX;
		}
	    }
	}
	// Rounding comes last so it covers grid and extra results alike.
	if(mGridRoundingMode != RoundingMode.UNNECESSARY) {
	    ret = roundGridValue(ret);
	}
	return ret;
    }

    /**
     * モデル分割数 とかに影響されずに画像処理系のグリッド座標を取得したい時ってあるでしょ？
     */
    public float getDefNearGridX(float in) {
	final float defGridDivide = DEF_NEAR_GRID_DIVIDE;
	float now;
	float min = Float.MAX_VALUE;
	float ret = 0;
	int tempx;
	// The base ignores mGridDiv and the grid center, so lines sit at multiples of module/50 from
	// 0.
	float base = getModule() / defGridDivide;
	// in % base keeps the sign of in, so tempx truncates toward zero and the three candidates
	// cover the nearest line on either sign. Example module 100, base 2, in 5.3: candidates 2, 4,
	// 6 give 6; in -5.3 gives -6.
	tempx = (int)((in - (in % base)) / base);
	for (int i = tempx - 1; i <= tempx + 1; i++) {
	    now = base * i;
	    if (min > Math.abs(now - in)) {
		min = Math.abs(now - in);
		// ret holds the cell index here and becomes a coordinate below.
		ret = i;
	    }
	}
	if(mGridRoundingMode != RoundingMode.UNNECESSARY) {
	    ret = roundGridValue(ret * base);
	} else {
	    ret = ret * base;
	}
	return ret;
    }

    /**
     * モデル分割数 とかに影響されずに画像処理系のグリッド座標を取得したい時ってあるでしょ？
     */
    public float getDefNearGridY(float in) {
	final float defGridDivide = DEF_NEAR_GRID_DIVIDE;
	float now;
	float min = Float.MAX_VALUE;
	float ret = 0;
	int tempy;
	// Same as X: lines at multiples of module/50 from 0.
	float base = getModule() / defGridDivide;
	tempy = (int)((in - (in % base)) / base);
	for (int i = tempy - 1; i <= tempy + 1; i++) {
	    now = base * i;
	    if (min > Math.abs(now - in)) {
		min = Math.abs(now - in);
		ret = i;
	    }
	}
	if(mGridRoundingMode != RoundingMode.UNNECESSARY) {
	    ret = roundGridValue(ret * base);
	} else {
	    ret = ret * base;
	}
	return ret;
    }

    /**
     * 精度が低いからfloatの差分に0.01レベルの誤差がある
     */
    public boolean isOnGridX(float x) {
	// The 0.001 tolerance absorbs float error; since appendGrid is true, a value on an extra X
	// coordinate also counts.
	if (Math.abs(getNearGridX(x, true) - x) < 0.001f) {
	    return true;
	} else {
	    return false;
	}
    }
    /**
     * 精度が低いからfloatの差分に0.01レベルの誤差がある
     */
    public boolean isOnGridY(float y) {
	if (Math.abs(getNearGridY(y, true) - y) < 0.001f) {
	    return true;
	} else {
	    return false;
	}
    }

    /**
     * 大グリッド上かどうかを返します
     */
    public boolean isOnBaseGridX(float x) {
	// Java % keeps the dividend's sign, hence abs; a remainder near mModule catches values just
	// under a multiple. Only multiples of the module from 0 are tested; with module 0 the
	// remainder is NaN and the result is false.
	float ax = Math.abs(x % mModule);
	if (ax < 0.001f
		|| Math.abs(ax - mModule) < 0.001f) {
	    return true;
	} else {
	    return false;
	}
    }
    /**
     * 大グリッド上かどうかを返します
     */
    public boolean isOnBaseGridY(float y) {
	float ay = Math.abs(y % mModule);
	if (ay < 0.001f
		|| Math.abs(ay - mModule) < 0.001f) {
	    return true;
	} else {
	    return false;
	}
    }

    /**
     * Returns the line or extra above x when plusMinus is true and below it when false, unless one
     * lies within the threshold, which is returned first.
     */
    public float getNearGridX2(float x, boolean plusMinus) {
	if (getCurrentGrid() == 0) {
	    if(mGridRoundingMode != RoundingMode.UNNECESSARY) {
		x = roundGridValue(x);
	    }
	    return x;
	}
	// lx starts at or below x; the branch turns lx into the upper neighbour and rx into the lower
	// one. If x lies on a line, lx stays x and the threshold check returns it. Example center 0,
	// cell 10, x 23: rx 20, lx 30, neither within 0.33, so true gives 30 and false 20.
	int tx = (int)Math.floor( (x - getGridCenterX()) / getCurrentGrid());
	float lx = getGridCenterX() + (tx * getCurrentGrid());
	float rx;
	if (lx < x) {
	    rx = lx;
	    lx = getGridCenterX() + ((tx + 1) * getCurrentGrid());
	} else {
	    rx = getGridCenterX() + ((tx - 1) * getCurrentGrid());
	}
	if(mGridRoundingMode != RoundingMode.UNNECESSARY) {
	    lx = roundGridValue(lx);
	    rx = roundGridValue(rx);
	}
	// Rounding was applied above, so rounded lines are compared with the raw x.
	if (Math.abs(rx - x) < getCurrentGrid() / NEAR_GRID2_THRESHOLD_DIVIDE) {
	    return rx;
	} else if (Math.abs(lx - x) < getCurrentGrid() / NEAR_GRID2_THRESHOLD_DIVIDE) {
	    return lx;
	} else if (mExtraGridX != null) {
	    for (int i = 0; i < mExtraGridX.size(); i++) {
		float extra = mExtraGridX.elementAt(i);
		if(mGridRoundingMode != RoundingMode.UNNECESSARY) {
		    extra = roundGridValue(extra);
		}
		if (Math.abs(extra - x) < getCurrentGrid() / NEAR_GRID2_THRESHOLD_DIVIDE) {
		    return extra;
		// より近い付加点があれば、差し替える
		}  else if (rx < extra && x > extra) {
		    // An extra strictly between the lower bound and x narrows it: x 23 with extra 22 makes
		    // rx 22, and later extras compare against that.
		    rx = extra;
		} else if (lx > extra && x <  extra) {
		    lx = extra;
		}
	    }
	}
	if (plusMinus) {
	    return lx;
	} else {
	    return rx;
	}
    }
    /**
     * Same as getNearGridX2 on Y, using mExtraGridY.
     */
    public float getNearGridY2(float y, boolean plusMinus) {
	if (getCurrentGrid() == 0) {
	    if(mGridRoundingMode != RoundingMode.UNNECESSARY) {
		y = roundGridValue(y);
	    }
	    return y;
	}
	int ty = (int)Math.floor( (y - getGridCenterY()) / getCurrentGrid());
	float ly = getGridCenterY() + (ty * getCurrentGrid());
	float ry;
	if (ly < y) {
	    ry = ly;
	    ly = getGridCenterY() + ((ty + 1) * getCurrentGrid());
	} else {
	    ry = getGridCenterY() + ((ty - 1) * getCurrentGrid());
	}
	if(mGridRoundingMode != RoundingMode.UNNECESSARY) {
	    ly = roundGridValue(ly);
	    ry = roundGridValue(ry);
	}
	if (Math.abs(ry - y) < getCurrentGrid() / NEAR_GRID2_THRESHOLD_DIVIDE) {
	    return ry;
	} else if (Math.abs(ly - y) < getCurrentGrid() / NEAR_GRID2_THRESHOLD_DIVIDE) {
	    return ly;
	} else if (mExtraGridY != null) {
	    for (int i = 0; i < mExtraGridY.size(); i++) {
		float extra = mExtraGridY.elementAt(i);
		if(mGridRoundingMode != RoundingMode.UNNECESSARY) {
		    extra = roundGridValue(extra);
		}
		if (Math.abs(extra - y) < getCurrentGrid() / NEAR_GRID2_THRESHOLD_DIVIDE) {
		    return extra;
		// より近い付加点があれば、差し替える
		}  else if (ry < extra && y > extra) {
		    ry = extra;
		} else if (ly > extra && y <  extra) {
		    ly = extra;
		}
	    }
	}
	if (plusMinus) {
	    return ly;
	} else {
	    return ry;
	}
    }

    /**
     * 付加座標を考慮しない現実的なグリッド座標取得関数
     */
    public int getNearNotExtraGrid(float in, float offset, float base) {
	float min = Float.MAX_VALUE;
	int s = in <= offset ? -1 : 1;
	// Same outward scan as getNearGrid, without extras or rounding.
	int i = (int) Math.floor((in - offset)/base  * s);
	
	// 分割数を一つずつ足して一番近いものを抽出
	while (min > Math.abs(in - (offset + (base * i * s)))) {
	    min = Math.abs(in - (offset + (base * i * s)));
	    ++i;
	}

	// Returns a signed cell count, not a coordinate: offset 0, base 10, in -27 scans 20, 30, grows
	// at 40, giving -3.
	return s * (i - 1);
    }

    //---------------------------------------------------------------------------
    /**
     * X軸付加座標リスト
     */
    public Vector2<Float> getExtraGridX() {
	// May be null before the first extra X is added; the list is live.
	return mExtraGridX;
    }
    /**
     * Y軸付加座標リスト
     */
    public Vector2<Float> getExtraGridY() {
	return mExtraGridY;
    }

    /**
     * X軸付加座標リスト
     * 重複したら追加しない
     * 一応falseが帰ってくるよ
     */
    public boolean addExtraGridX(float x) {
	// 既にグリッド座標上ならそれを使ってね
	if (Math.abs(getNearGridX(x, true) - x) < 0.001f) {
	    // The nearness check includes existing extras, so a value within 0.001 of one is refused
	    // here.
	    return false;
	}
	if (mExtraGridX == null) {
	    mExtraGridX = new Vector2<Float>();
	}
	for (int i = 0; i < mExtraGridX.size(); i++) {
	    float now = mExtraGridX.elementAt(i).floatValue();
	    // Only an exactly equal value counts as a duplicate on X.
	    if (now == x) {
		return false;
	    }
	}
	mExtraGridX.addElement(new Float(x));
	return true;
    }
    /**
     * Y軸付加座標リスト
     * 重複したら追加しない
     * 一応falseが帰ってくるよ
     */
    public boolean addExtraGridY(float y) {
	// 既にグリッド座標上ならそれを使ってね
	if (Math.abs(getNearGridY(y, true) - y) < 0.001f) {
	    return false;
	}
	if (mExtraGridY == null) {
	    mExtraGridY = new Vector2<Float>();
	}
	for (int i = 0; i < mExtraGridY.size(); i++) {
	    float now = mExtraGridY.elementAt(i).floatValue();
	    // Y duplicates are judged within 0.001.
	    if (Math.abs(now - y) < 0.001f) {
		return false;
	    }
	}
	mExtraGridY.addElement(new Float(y));
	return true;
    }

    /**
     * 端数を丸める
     */
    private float roundGridValue(float in) {
	// BigDecimal cannot hold infinity or NaN, so those pass through unrounded.
	if(Double.isInfinite(in) || Double.isNaN(in)) {
	    return in;
	}
	// Float.toString gives the short decimal form, so 12.345f becomes 12.345 rather than its
	// binary expansion; scale 2 with HALF_UP then gives 12.35.
	return new BigDecimal((Float.toString(in))).setScale(mGridRoundingScale, mGridRoundingMode).floatValue();
    }
    
    /**
     * 丸める小数点以下の桁数
     */
    public void setGridRoundingScale(int scale) {
	// A negative scale rounds to tens, hundreds and so on, as BigDecimal.setScale allows.
	mGridRoundingScale = scale;
    }
    /**
     * 丸めモード　UNNECESSARYで無効
     */
    public void setGridRoundingMode(RoundingMode mode) {
	// Callers test for UNNECESSARY before rounding, so that mode never reaches setScale.
	mGridRoundingMode = mode;
    }
    /**
     * 丸める桁数と丸めモードをまとめて設定
     */
    public void setGridRound(int scale, RoundingMode mode) {
	setGridRoundingScale(scale);
	setGridRoundingMode(mode);
    }

}
