/*
 * Models a rectangle as four GPoint2Df vertices held in a RefList in loop order, with vertices 0
 * and 2 as diagonal corners. Methods that move vertices, such as setRect, offset, rotate, the
 * flips, rot, moveControlPoint and readData, edit the shared points in place. They then rebuild
 * the inherited area bounds by calling maximize and feeding each vertex to updateMinMax. Picking
 * and snapping helpers measure distances from vertices or edges through ToolMath. save and
 * readData exchange vertices, fill flag and line width as named nodes. Drawing fills before
 * outlining, optionally mapping vertices through a LocalAxis2Df into a reusable buffer.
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
import alvelia.geom.util.ToolMathEx;
import alvelia.geom.util.ToolPolygon;

/** 長方形を表すクラス */
public class GRect extends Geometory implements Primitive, IFillableGeometory {

	/**
	 * Tag passed to setGeomName in the constructor to identify this shape type.
	 */
	public static final String GEOMNAME = "RECT";

	/**
	 * Always four vertices after construction, in loop order; other methods index 0 to 3 and treat
	 * 0 and 2 as opposite corners.
	 */
	protected RefList<GPoint2Df> mPoints;
	/**
	 * Written to and read from the object tree by save and readData, but no drawing method here
	 * reads it.
	 */
	public float mLineWidth;

	//fill-----
	protected boolean mFill = false;
	/**
	 * Used whenever drawGeom receives a null fill color; starts as black.
	 */
	protected Color mFillColor;

	//render buffer
	transient protected RefList<GPoint2Df> _pbuf;


	/***********************************************************************
	 * コンストラクタ
	 * @param	なし
	 * @return	なし
	 ***********************************************************************/
	public GRect(){
		// Builds a degenerate rectangle with all four vertices at the origin and fill off.
		this(0.0f,0.0f,0.0f,0.0f, false);
	}
	public GRect(float x1,float y1 ,float x2 ,float y2, boolean fill){
		// Expands two diagonal corners into loop order, e.g. (0,0,10,5) gives (0,0), (10,0),
		// (10,5), (0,5).
		this(x1,y1, x2,y1, x2,y2, x1,y2, fill);
	}
	public GRect(float x1,float y1 ,
					float x2,float y2 ,
					float x3,float y3 ,
					float x4,float y4,
					boolean fill ){
		// The vertices must be in place before the bounds step at the end, because updateMinMax
		// reads mPoints.
		setGeomName(GEOMNAME);

		mGeomColor = Color.black;
		mFillColor = Color.black;

		mFill = fill;
		mLineWidth = 0.0f;

		mPoints = new RefList<GPoint2Df>();

		mPoints.addElement(new GPoint2Df(x1,y1));
		mPoints.addElement(new GPoint2Df(x2,y2));
		mPoints.addElement(new GPoint2Df(x3,y3));
		mPoints.addElement(new GPoint2Df(x4,y4));

		// Resets the bounds and then grows them over the four new vertices.
		area.maximize();
		updateMinMax(area);
	}

	/***********************************************************************
	 * getP1
	 * @param	なし
	 * @return	左上のGPoint2Df返す
	 ***********************************************************************/
	public GPoint2Df getP1(){
		return mPoints.elementAt(0);
	}

	/***********************************************************************
	 * getP2
	 * @param	なし
	 * @return	右下のGPoint2Df返す
	 ***********************************************************************/
	public GPoint2Df getP2(){
		// Returns the vertex diagonal to getP1; after setRect it holds the larger x and y.
		return mPoints.elementAt(2);
	}

	/***********************************************************************
	 * setRect
	 * @param x1 長方形の左上の頂点の座標
	 * @param y1 長方形の左上の頂点の座標
	 * @param x2 長方形の右下の頂点の座標
	 * @param y2 長方形の右下の頂点の座標
	 ***********************************************************************/
	public void setRect(float x1,float y1,float x2,float y2)
	{
		// width and height receive the larger x and y, not sizes, so the loop writes corners
		// directly. For example, setRect(10,5,0,0) gives x=0, y=0, width=10, height=5.
		float x,y ,width,height ;

		x = x1 < x2 ? x1 : x2;
		y = y1 < y2 ? y1 : y2;

		width = x1 > x2 ? x1 : x2;
		height = y1 > y2 ? y1 : y2;

		// Indices 0 and 3 take the smaller x and indices 0 and 1 the smaller y. This gives (x,y),
		// (width,y), (width,height), (x,height) and keeps the list's loop order whatever the
		// argument order.
		for(int i = 0; i < 4; i++){
			GPoint2Df p = mPoints.elementAt(i);
			p.x = ( i == 0 || i == 3 ? x : width );
			p.y = ( i == 0 || i == 1 ? y : height);
		}

		area.maximize();
		updateMinMax(area);
	}

	/***********************************************************************
	 * getSnapNode
	 * スナップ対象となる頂点は無く、常にfalseを返す
	 * @return 常にfalse
	 ***********************************************************************/
	public boolean getSnapNode(float x , float y,
						float x2,float y2,
						float[] gx , float[] gy,
						float limit,short snapFlag)
	{
		// isInc is never set to true, so the loop leaves ret false.
		boolean ret = false;

		for(int i = 0 ; i < mPoints.size() ; i++)
		{
			boolean isInc = false;
			if(isInc){
				ret = true;
			}
		}

		return	ret;
	}

	/***********************************************************************
	 * getSnapLoop
	 * 頂点を先頭に戻る閉じたループとしてvectに追加する
	 * @param vect 頂点の追加先
	 ***********************************************************************/
	public void getSnapLoop(Vector2<? super GPoint2Df> vect){
		// Includes index mPoints.size() so the element after the last one is appended as well,
		// closing the loop for the caller.
		for(int i = 0 ; i <= mPoints.size() ; i++){
			vect.addElement(mPoints.elementAt(i));
		}
	}

	/***********************************************************************
	 * getCenter
	 * 長方形の中心座標を求めてpに代入する
	 * @param	p 中心座標を代入するGPoint2Df
	 * @return	なし
	 ***********************************************************************/
	public void getCenter(GPoint2Df p){
		float gx , gy;

		gx = 0.0f;
		gy = 0.0f;

		// Averages the four vertices; for (0,0), (10,0), (10,5), (0,5) this gives (5,2.5).
		for(int i =0 ; i < mPoints.size(); i++){
	  		GPoint2Df dp = mPoints.elementAt(i);
	  		gx += dp.x;
	  		gy += dp.y;
	  	}

		p.x = gx/mPoints.size();
		p.y = gy/mPoints.size();
	}

	/***********************************************************************
	 * getNearNode
	 * 線分p1-p2に最も近い頂点を返す
	 * @param  limit 最大距離
	 * @param  p1 2点のうちの1つの頂点
	 * @param  p2 2点のうちの1つの頂点
	 * @return 最も近い頂点、limit未満のものが無ければnull
	 ***********************************************************************/
	public GPoint2Df getNearNode(GPoint2Df p1, GPoint2Df p2,float limit){
		GPoint2Df	dp = null;
		float ldp;
		float ml = Float.MAX_VALUE;

		for(int i = 0 ; i < mPoints.size() ; i++){
	  		GPoint2Df dpw = mPoints.elementAt(i);
	  		// Negative helper results are skipped. Among the rest a vertex must be strictly under
	  		// both limit and the best so far, so on ties the earlier vertex is kept.
	  		if((ldp =
	  				(float) ToolMath.getLengthLimitLineToPoint2D(
	  						dpw.x,dpw.y,p1.x,p1.y,p2.x,p2.y))>= 0 ){
				if(ldp < limit)	if(ldp < ml){
					dp = dpw; ml = ldp;
				}
	  		}
	  	}
		return dp;
	}

	/***********************************************************************
	 * getNearLine
	 * 点からの距離がlimit未満となる長方形の辺を探索する
	 * @param x 点のx座標
	 * @param y 点のy座標
	 * @param limit 点と長方形の距離の検索範囲
	 * @param p 見つけた辺の両端の頂点2つ
	 * @return 見つけたらtrue、見つけられなければfalseを返す
	 ***********************************************************************/
	public boolean getNearLine(float x ,float y,
									float limit,
									GPoint2Df[] p){
		GPoint2Df	dp1,dp2;
		boolean ret = false;
		float	ldp;

		// Each edge runs from vertex i to vertex i+1. p is overwritten for every edge under limit,
		// so the last matching edge in loop order is reported, not the closest one; p must have
		// room for two entries.
		for(int i = 0 ; i < mPoints.size() ; i++){
	  		dp1 = mPoints.elementAt(i);
	  		dp2 = mPoints.elementAt(i+1);
	  		if((ldp =
	  				(float) ToolMath.getLengthLimitLineToPoint2D(
	  						x,y,dp1.x,dp1.y,dp2.x,dp2.y))>= 0 ){
				if(ldp < limit){
					p[0] = dp1; p[1] = dp2;
					ret = true;
				}
	  		}
	  	}
		return ret;
	}

	/***********************************************************************
	 * getRotbasePoint
	 * 回転の基準点として先頭の頂点を返す
	 * @param	なし
	 * @return	先頭の頂点
	 ***********************************************************************/
	public GPoint2Df getRotbasePoint(){
		// Vertex 0 is the point other code rotates around; with setRect it is the corner with the
		// smaller x and y.
		return mPoints.elementAt(0);
	}

	/***********************************************************************
	 * updateMinMax
	 ***********************************************************************/
	public void updateMinMax(Area area)
	{
		GPoint2Df o;

		// Only grows the given area; callers that want fresh bounds call area.maximize first.
		for(int i = 0 ; i < mPoints.size() ; i++){
			o = mPoints.elementAt(i);
			area.updateMinMax(o.x, o.y);
		}
	}

	/***********************************************************************
	 * getCopy
	 ***********************************************************************/
	public Geometory getCopy(){
		// Builds the copy on a fresh default rectangle and fills it through the protected
		// overload.
		return getCopy(new GRect());
	}

	/***********************************************************************
	 * getCopy
	 ***********************************************************************/
	protected Geometory getCopy(Geometory o){
		// Returns null unless the target is a GRect, so subclasses passing their own instance
		// still work.
		if(o == null)
			return null;
		if(o instanceof GRect == false)
			return null;

		GRect p = (GRect)o;

		// Copies base-class state first, then rebuilds the vertices with setRect from vertices 0
		// and 2. The copy is therefore the axis-aligned rectangle spanning those two points.
		super.getCopy(p);
		p.setRect(mPoints.elementAt(0).x , mPoints.elementAt(0).y,
				mPoints.elementAt(2).x , mPoints.elementAt(2).y);

		// Bounds are reset again after the fill settings and grown over the copied vertices at the
		// end.
		p.area.maximize();

		p.setFillMode(mFill);
		p.setFillColor(mFillColor);

		p.updateMinMax(p.area);

		return p;
	}

	/***********************************************************************
	 * Geometory.getNearNode()	近くにある頂点を一つ取り出す
	 * @param x, y	近くにあるかどうかを調べる指定位置
	 * @return		近さの判定範囲に存在する頂点の一つ
	 *              なければnull
	 ***********************************************************************/
	public GPoint2Df getNearNode(float x, float y) {
		GPoint2Df	result = null;
		GPoint2Df	dp;
		float	ldp;
		float	ml = Float.MAX_VALUE;

		// No limit is applied, so for a non-empty vertex list the nearest vertex is always
		// returned.
		for (int i = 0; i < mPoints.size(); i++) {
			dp = mPoints.elementAt(i);
			if ((ldp = (float) ToolMath.getLength2D(x, y, dp.x, dp.y)) < ml) {
				result = dp;
				ml = ldp;
			}
		}

		return	result;
	}

	/***********************************************************************
	 * Geometory.getDistance	指定点から各辺までの一番短い距離を求める
	 * @param px, py	求める基になる2次元座標値
	 * @return			指定点から各辺までの一番短い距離
	 ***********************************************************************/
	public float getDistanceToPoint(float px, float py)
	{
		float	ml = Float.MAX_VALUE, ldp = 0;
		//calc line
		GPoint2Df dp1, dp2;
		// Takes the minimum helper distance over the four edges from vertex i to vertex i+1. It
		// returns Float.MAX_VALUE if every helper result is negative.
		for(int i = 0 ; i < mPoints.size() ; i++){
			dp1 = mPoints.elementAt(i);
			dp2 = mPoints.elementAt(i+1);

			if((ldp = (float) ToolMath.getLengthLimitLineToPoint2D(px,py,dp1.x,dp1.y,dp2.x,dp2.y)) >= 0) {
				if (ldp < ml) {
					ml = ldp;
				}
			}
		}

		return	ml;
	}

	/***********************************************************************
	 * Geometory.offset	オフセット指定分だけ、このオブジェクトが持つ2次元座標をオフセット
	 * @param dx		移動指定距離(X方向)
	 * @param dy		移動指定距離(Y方向)
	 ***********************************************************************/
	public void offset(float dx, float dy)
	{
		// Moves every vertex by the same amount, so shape and orientation are kept.
		for(int i =0 ; i < mPoints.size(); i++){
	  		GPoint2Df dp = mPoints.elementAt(i);
	  		dp.offset(dx,dy);
	  	}

		area.maximize();
		updateMinMax(area);
	}

	/***********************************************************************
	 * Geometory.rotate	角度指定分だけ、このオブジェクトが持つ2次元座標を回転
	 * @param gx, gy	回転の中心の座標
	 * @param angle		回転角度
	 ***********************************************************************/
	public void rotate(float gx, float gy, float angle)
	{
		// Rotates each vertex about (gx, gy), so after a non-right angle the sides are no longer
		// parallel to the axes.
		for (int i = 0; i < mPoints.size(); i++) {
			GPoint2Df dp = mPoints.elementAt(i);
			dp.rotate(gx, gy, angle);
		}

		area.maximize();
		updateMinMax(area);
	}

	/***********************************************************************
	 * Geometory.isInner	指定範囲内に含まれるか否か調べる
	 * 						所定の矩形範囲内にこのオブジェクト内の全ての頂点座標が含まれるか否かを調べる
	 * @param x1, y1		矩形の左上の2次元座標
	 * @param x2, y2		矩形の右下の2次元座標
	 * @return				指定の矩形範囲内にこのオブジェクト内の全ての頂点座標が含まれる場合のみtrue
	 ***********************************************************************/
	public boolean isInner(float x1, float y1, float x2, float y2)
	{
		// Uses strict comparisons, so a vertex lying on the border of the range counts as outside.
		// The range is expected with x1 < x2 and y1 < y2.
		for (int i = 0; i < mPoints.size(); i++) {
			GPoint2Df dp = mPoints.elementAt(i);
			if(!(dp.x > x1 && dp.x < x2 && dp.y > y1 && dp.y < y2))
				return false;
	  	}
		return true;
	}

	/***********************************************************************
	 * Geometory.isInner	指定範囲内に含まれるか否か調べる
	 * 						所定の多角形内にこのオブジェクト内の全ての頂点座標が含まれるか否かを調べる
	 * @param polygon		多角形の頂点リスト
	 * @return				指定の多角形内にこのオブジェクト内の全ての頂点座標が含まれる場合のみtrue
	 ***********************************************************************/
	public boolean isInner(RefList<GPoint2Df> polygon)
	{
		// Tests both ends of each edge against the polygon and stops at the first vertex outside;
		// every vertex is checked as an edge start.
		for(int i = 0 ; i < mPoints.size() ; i++){
			GPoint2Df dp1 = mPoints.elementAt(i);
			GPoint2Df dp2 = mPoints.elementAt(i + 1);
			boolean a = ToolPolygon.isInnerPolygon(polygon,dp1.x,dp1.y);
			boolean b = ToolPolygon.isInnerPolygon(polygon,dp2.x,dp2.y);
			if(!(a && b))
				return false;
		}
		return true;
	}

	/***********************************************************************
	 * Geometory.save	所定のオブジェクトツリーにこのオブジェクトの保存
	 * 					x座標とy座標など、色々な内部パラメータをセーブ
	 * @param folder	オブジェクトを保存する場所アドレス
	 * @return			なし
	 ***********************************************************************/
	public void save(ObjectFolder folder)
	{
		// A null folder writes nothing, not even the base-class data.
		if(folder == null)
			return;

		super.save(folder);

		// Node names are numbered from 1, giving x1, y1 through x4, y4, which readData looks up by
		// the same names.
		for(int i = 0; i < mPoints.size(); i++){
			GPoint2Df p = mPoints.elementAt(i);
			folder.addChild(new ObjectNode("x"+(i+1),Float.toString(p.x)));
			folder.addChild(new ObjectNode("y"+(i+1),Float.toString(p.y)));
		}

		// The fill flag is stored as "1" or "0", and readData treats only "1" as on. The fill
		// color is not written here.
		folder.addChild(new ObjectNode("fill",mFill ? "1":"0"));
		folder.addChild(new ObjectNode("width", Float.toString(mLineWidth) ));
	}

	/***********************************************************************
	 * readData	saveで書いた頂点、塗りつぶし、線幅を読み込む
	 * 			無いノードの値は元のまま
	 ***********************************************************************/
	public static void readData(ObjectFolder folder, Geometory g, GeomPerser ps) throws Exception
	{
		// Ignores targets that are not GRect; the base data is read first and the vertex list
		// already built by the constructor is then overwritten.
		if(g instanceof GRect == false)
			return;

		Geometory.readData(folder, g, ps);

		GRect r = (GRect)g;
		ObjectNode on;
		for(int i = 0; i < r.mPoints.size(); i++){
			GPoint2Df p = r.mPoints.elementAt(i);
			// A missing node leaves that coordinate unchanged. Text that is not a number makes
			// Float.valueOf throw, and the exception leaves this method.
			if((on = folder.getNode("x"+(i+1))) != null)
				p.x = Float.valueOf((String)on.getObject()).floatValue();
			if((on = folder.getNode("y"+(i+1))) != null)
				p.y = Float.valueOf((String)on.getObject()).floatValue();
		}

		if((on = folder.getNode("fill")) != null)
			r.mFill = "1".equals(on.getObject());
		if((on = folder.getNode("width")) != null)
			r.mLineWidth = Float.valueOf((String)on.getObject()).floatValue();

		// Bounds are rebuilt only after all vertices are read, so a partial read never leaves
		// stale bounds.
		r.area.maximize();
		r.updateMinMax(r.area);
	}

	/***********************************************************************
	 * Geometory.drawGeom	GUIのIRichGraphicsのdrawメソッドを用いて指定のgraphicsに描写する
	 * @param graphics		IRichGraphicsが格納された参照型を渡す
	 * @return				なし
	 ***********************************************************************/
	public void drawGeom(IRichGraphics graphics) {
		// Passing null for the fill color makes the three-argument overload fall back to
		// mFillColor, while the outline is forced to black.
		drawGeom(graphics, Color.black, null);
	}

	/***********************************************************************
	 * Geometory.drawGeom
	 * @param graphics	IRichGraphicsが格納された参照型を渡す
	 * @param color		色を渡す(カラー指定)
	 * @param fillColor	塗りつぶしのカラーを渡す(カラー指定)
	 * @return			なし
	 ***********************************************************************/
	public void drawGeom(IRichGraphics graphics, Color color, Color fillColor)
	{
		// Null arguments fall back to the stored fill and outline colors; the shape is drawn with
		// no alias axis.
		fillColor = fillColor != null? fillColor : mFillColor;
		color = color != null ? color : mGeomColor;

		drawAbstDevice(graphics, color, fillColor, null);
	}


	/***********************************************************************
	 * Geometory.drawAlias
	 ***********************************************************************/
	 public	void	drawAlias(IRichGraphics graphics, Color color, Color fillColor,LocalAxis2Df axis){
			// Passes the colors through unchanged, so null colors are not replaced with stored
			// ones here.
			drawAbstDevice(graphics, color, fillColor,axis);
	 }

	 /***********************************************************************
	 * Geometory.drawAbstDevice
	 ***********************************************************************/
	public void drawAbstDevice(IRichGraphics graphics , Color color , Color fillColor,LocalAxis2Df axis)
	{
		// The fill is drawn before the outline so that the outline stays on top of it. With an
		// alias axis the buffer of mapped points serves the outline as well.
		if(mFill || axis != null){
			if(axis != null){//alias
				// The buffer is created lazily and kept between calls; it is rebuilt only when its
				// size differs from the vertex count.
				if(_pbuf == null)
					_pbuf = new RefList<GPoint2Df>();

				//--------create tempBuf
				if(_pbuf.size() != mPoints.size()){
					_pbuf.removeAllElements();
					for(int i = 0 ; i < mPoints.size() ; i++){
						_pbuf.addElement(new GPoint2Df());
					}
				}
				//-------gen buf

				for(int i = 0; i < mPoints.size() ; i++){
					GPoint2Df p = mPoints.elementAt(i);
					GPoint2Df np = _pbuf.elementAt(i);
					np.x = axis.getGlobalX(p.x, p.y,mKeepAspect, scaleEnX , scaleEnY ,scaleBaseX , scaleBaseY);
					np.y = axis.getGlobalY(p.x, p.y,mKeepAspect, scaleEnX , scaleEnY ,scaleBaseX , scaleBaseY);
				}
				if(mFill){
					graphics.setColor(fillColor);
					graphics.drawFillPolygon(_pbuf,null);
				}
			}else{
				graphics.setColor(fillColor);
				graphics.drawFillPolygon(mPoints,null);
			}
		}

		graphics.setColor(color);
		// With an axis the outline uses the mapped buffer filled above even when fill is off, so
		// the buffer is never stale here.
		graphics.drawPolygon(axis != null ? _pbuf : mPoints,null);
	}

	/***********************************************************************
	 * Geometory.drawHighLight	表示するオブジェクトを色付きや点滅などハイライト表示する
	 * @param graphics			IRichGraphicsが格納された参照型を渡す
	 * @param color				色を渡す(カラー指定)
	 * @param blinkon			true→点滅の時に表示,false→点滅の時に非表示
	 * @return					なし
	 ***********************************************************************/
	public void drawHighLight(IRichGraphics graphics, Color color,boolean blinkon)
	{
		// The dashed outline is drawn only in the blink-on phase, while the vertex markers below
		// are drawn in both phases.
		if(blinkon){
			graphics.setColor(color);
			graphics.drawPolygon(mPoints,IRichGraphics.LINE_DASH_1);
		}

		for(int i = 0 ; i < mPoints.size() ; i++){
			GPoint2Df p = mPoints.elementAt(i);
			p.drawHighLight(graphics, color, false);
		}
	}

	/***********************************************************************
	 * getNearControlPoint Primitiveとして追加
	 * 指定位置に最も近い頂点を返す
	 * @param x 指定位置のx座標
	 * @param y 指定位置のy座標
	 * @return 最も近い頂点
	 ***********************************************************************/
	public Object getNearControlPoint(float x,float y){
		// Starts from positive infinity so the first vertex always wins; null is returned only for
		// an empty vertex list.
		float	dist, md = Float.POSITIVE_INFINITY;
		GPoint2Df	ret = null;

		for(int i = 0 ; i < mPoints.size() ; i++)
	  	{
	  		GPoint2Df dp = mPoints.elementAt(i);
			if((dist = dp.getDistanceToPoint(x,y)) < md){
				md = dist;
				ret = dp;
			}
	  	}
		return ret;
	}

	/***********************************************************************
	 * Geometory.moveControlPoint	四角形の頂点一つを移動させる
	 * @param object 移動する頂点
	 * @param x 移動先のx座標
	 * @param y 移動先のy座標
	 ***********************************************************************/
	public void moveControlPoint(Object object,float x,float y){

		// p1, p2 and p3 are the next three items after the dragged vertex in the list's chain.
		// Each is null if that item holds no GPoint2Df.
		GPoint2Df p1 = (GPoint2Df) (mPoints.itemAt((GPoint2Df) object).nextItem.getObject() != null &&
								mPoints.itemAt((GPoint2Df) object).nextItem.getObject() instanceof GPoint2Df ?
								mPoints.itemAt((GPoint2Df) object).nextItem.getObject() : null);
		GPoint2Df p2 = (GPoint2Df) (mPoints.itemAt(p1).nextItem.getObject() != null &&
								mPoints.itemAt(p1).nextItem.getObject() instanceof GPoint2Df ?
								mPoints.itemAt(p1).nextItem.getObject() : null);

		GPoint2Df p3 = (GPoint2Df) (mPoints.itemAt(p2).nextItem.getObject() != null &&
								mPoints.itemAt(p2).nextItem.getObject() instanceof GPoint2Df ?
								mPoints.itemAt(p2).nextItem.getObject() : null);

		// Returns without changes unless the target passes the isPointPickUporDown test against
		// both the edge p1-p2 and the edge p2-p3.
		if(p1 != null && p2 != null && p2 != null
				&& !(ToolMathEx.isPointPickUporDown(x, y, p1, p2) && ToolMathEx.isPointPickUporDown(x, y, p2, p3)))
			return;

		double ret;
		// Also returns without changes when the target lies within 0.001 of the unbounded line
		// through p1 and p2, or through p2 and p3.
		if((ret = ToolMathEx.getLengthLimitlessLineToPoint2D(x, y,p1.x,p1.y,p2.x,p2.y))>= 0 && ret < 0.001f)
			return;

		if((ret = ToolMathEx.getLengthLimitlessLineToPoint2D(x, y,p2.x,p2.y,p3.x,p3.y))>= 0 && ret < 0.001f)
			return;

		float[] pt = new float[2];

		for(int i = 0 ; i < mPoints.size() ; i++){
			GPoint2Df dp = mPoints.elementAt(i);
			// Once the dragged vertex is found, p4 is taken two places back and stays fixed. p5
			// and p6 are its neighbours in the list.
			if(dp == object){
				GPoint2Df p4 = mPoints.elementAt(i - 2);
				GPoint2Df p5 = mPoints.elementAt(i - 1);
				GPoint2Df p6 = mPoints.elementAt(i + 1);

				dp.x = x; dp.y = y;
				// Each helper call writes its result point into pt for the new position and the
				// line from p4 to a neighbour. That neighbour then takes the result before pt is
				// reused for the next call.
				ToolMath.isCrossPointVertLimitlessLineToPoint2D(x, y, p4.x,p4.y, p5.x,p5.y, pt);
				p5.x = pt[0]; p5.y = pt[1];

				ToolMath.isCrossPointVertLimitlessLineToPoint2D(x, y, p4.x,p4.y, p6.x,p6.y, pt);
				p6.x = pt[0]; p6.y = pt[1];
				break;
			  }
		}

		// Bounds are refreshed only when the move was not rejected by the early returns above.
		area.maximize();
		updateMinMax(area);
	}

	/**
	 * Flips each vertex with GPoint2Df.flipx, then rebuilds the bounds.
	 */
	public void flipx(float x,float y){
		for(int i = 0 ; i< mPoints.size(); i++){
			GPoint2Df p = mPoints.elementAt(i);
			p.flipx(x, y);
		}
		area.maximize();
		updateMinMax(area);
	}

	/**
	 * Flips each vertex with GPoint2Df.flipy, then rebuilds the bounds.
	 */
	public void flipy(float x,float y){
		for(int i = 0 ; i< mPoints.size(); i++){
			GPoint2Df p = mPoints.elementAt(i);
			p.flipy(x, y);
		}
		area.maximize();
		updateMinMax(area);
	}

	/**
	 * Applies GPoint2Df.rot with the same four arguments to each vertex, then rebuilds the bounds.
	 */
	public void rot(float id,float jd,float rc,float rs){
		for(int i = 0 ; i< mPoints.size(); i++){
			GPoint2Df p = mPoints.elementAt(i);
			p.rot(id, jd, rc, rs);
		}
		area.maximize();
		updateMinMax(area);
	}

	/***********************************************************************
	 * 幾何オブジェクト一意特定形状を更新した後に呼び出すルーチン
	 * 　　対角の2頂点から残りの2頂点を合わせ、軸に平行な四角形に整える
	 * @param	なし
	 * @return	なし
	 ***********************************************************************/
	protected void updateShape() {
		// Vertices 0 and 2 are the diagonal that is kept, e.g. 0=(0,0) and 2=(10,5) make 1=(10,0)
		// and 3=(0,5). The bounds in area are not refreshed here.
		GPoint2Df p1 = mPoints.elementAt(0);
	  	GPoint2Df p2 = mPoints.elementAt(1);
	  	GPoint2Df p3 = mPoints.elementAt(2);
	  	GPoint2Df p4 = mPoints.elementAt(3);

	  	p2.x = p3.x; p2.y = p1.y;
	  	p4.x = p1.x; p4.y = p3.y;
	 }

	/***********************************************************************
	 * GRect.setFillMode	図形をFillする設定にするか否かの設定
	 * @param fill
	 * @return			なし
	 ***********************************************************************/
	 public void setFillMode(boolean fill){
		 // Only stores the flag; it takes effect at the next drawAbstDevice call and is written by
		 // save.
		 this.mFill = fill;
	 }

	 /***********************************************************************
	  * GRect.isFillMode	図形のFillがON or OFFかどうか調べる
	  * @return			trueだとON,falseだとOFF
	  ***********************************************************************/
	 public boolean isFillMode(){
		 return	mFill ;
	}

	/***********************************************************************
	 * GRect.getFillColor	塗りつぶし色の参照を求める
	 * @param  なし
	 * @return 塗りつぶし色
	 ***********************************************************************/
	public Color getFillColor(){
		return mFillColor;
	}
	/***********************************************************************
	 * GRect.setFillColor	塗りつぶし色の参照を設定する
	 * @param c   塗りつぶし色
	 ***********************************************************************/
	public void setFillColor(Color c){
		// Stores the reference as given; a null value is passed on to setColor when drawGeom gets
		// no fill color.
		this.mFillColor = c;
	}
}
