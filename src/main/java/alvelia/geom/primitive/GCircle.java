/*
 * Models a circle or counterclockwise arc by center, radius, and start and end angles in degrees,
 * where equal angles mean a full circle. The five-argument constructor, getCopy, readData and the
 * geometry-changing operations (offset, rotate, flipx, flipy, rot, moveControlPoint) recompute two
 * derived results. One is the bounds in the inherited area, via maximize then updateMinMax. The
 * other is the extreme-point list from updateMaxPoints, which is also copied into areaControl's
 * points and drives containment tests, highlighting, the rotation base point and control-point
 * picking. The plain setters change fields only, and save and readData share the same node names.
 */
package alvelia.geom.primitive;

import com.kt.geom.K2DPathFigureArc;
import com.kt.util.RefList;
import com.kt.util.Vector2;
import com.kt.util.tree.ObjectFolder;
import com.kt.util.tree.ObjectNode;

import java.awt.Color;
import java.io.Serializable;

import jp.kitec.kwt.Area;
import jp.kitec.kwt.IRichGraphics;
import jp.kitec.kwt.KColor;

import alvelia.geom.AreaControl;
import alvelia.geom.GeomPerser;
import alvelia.geom.LocalAxis2Df;
import alvelia.geom.util.ToolMath;
import alvelia.geom.util.ToolPolygon;

/**
 * 円または円弧.
 */
public class GCircle extends Geometory implements K2DPathFigureArc,Primitive,IFillableGeometory,Serializable{
	
	/**
	 * Name given to setGeomName and written by save as the folder name.
	 */
	public static final String GEOMNAME="CIRCLE";
	/**
	 * 円の中心座標.
	 */
	protected GPoint2Df mCp;
	/**
	 * 半径.
	 */
	protected float _r;
	/**
	 * 開始角(度).
	 * --反時計回り--
	 */
	protected float _start;
	/**
	 * 終了角(度).
	 * --反時計回り--
	 */
	protected float _end;
	/**
	 * 最大為す値点列.
	 */
	protected RefList<GPoint2Df> _maxPts;
			

	/**
	 * コンストラクタ.
	 */
	public GCircle(){
		// Only the name is set, so the center and the extreme-point list stay null until getCopy
		// or readData fills them.
		setGeomName(GEOMNAME);

		
	}
	/**
	 * コンストラクタ.
	 * @param cx float 中心座標x.
	 * @param cy float 中心座標y.
	 * @param r float 半径.
	 * @param start float 開始角(度).--反時計回り
	 * @param end float 終了角(度).--反時計回り
	 */
	public GCircle(float cx,float cy,float r,float start,float end){
		this();
		mGeomColor = Color.black;
		
		
		mCp = new GPoint2Df(cx, cy);
		_r = r;
		_start = start;
		_end = end;
		
		// areaControl has to exist before updateMaxPoints, which refills its point list.
		areaControl = new AreaControl();
		
		updateMaxPoints();
		// maximize is called on area before updateMinMax widens it, the same pair each transform
		// below uses.
		area.maximize();
		updateMinMax(area);

	}

	//スナップ
	////////////////////////////
	public boolean getSnapNode(float ax, float ay, float bx, float by, float[] result_x, float[] result_y, float snapRange,
			short num) {
		// TODO スナップ
		return false;
	}

	/**
	 * Copies the coordinates into the caller's point rather than handing out mCp.
	 */
	public void getCenter(GPoint2Df po) {
		po.x = mCp.x;
		po.y = mCp.y;
	}

	public void getSnapLoop(Vector2<? super GPoint2Df> loop) {
	}
	
	public GPoint2Df getNearNode(GPoint2Df p1, GPoint2Df p2, float snapRange) {
		return null;
	}
	
	public boolean getNearLine(float ax, float ay, float snapRange, GPoint2Df[] line) {
		return false;
	}
	/**
	 * Returns the first extreme point, which is (cx+r, cy) for a full circle. For an arc it is the
	 * first axis extreme the arc crosses, or its start point when it crosses none. The list is
	 * never empty after updateMaxPoints, since a full circle adds four points and an arc adds its
	 * two endpoints.
	 */
	public GPoint2Df getRotbasePoint() {
		return _maxPts.elementAt(0);
	}


	/**
	 * True only for two circles whose radii and centers agree within 0.001 and that meet end to
	 * start. Either c2 ends where c1 starts or c1 ends where c2 starts, and c2's far endpoint must
	 * not be reported by isInnderAngl360 as inside c1's range.
	 */
	public static boolean isParallel(Geometory b1,Geometory b2){
		if(b1==null||b2==null)return false;

		if(b1 instanceof GCircle &&b2 instanceof GCircle){
			GCircle c1 = (GCircle)b1;
			GCircle c2 = (GCircle)b2;
			if(Math.abs(c1.getR()-c2.getR()) <0.001f){
				
				if(ToolMath.getLength2D(c1.getX(),c1.getY(),c2.getX() ,c2.getY() )<0.001f){
					if(Math.abs(c1.getStart()-c2.getEnd()) <0.001f){
						if(!ToolMath.isInnderAngl360(c1.getStart(),c1.getEnd(),c2.getStart())){
							return true;	
						}
						
						
					}else if(Math.abs(c1.getEnd()-c2.getStart()) <0.001f){
						if(!ToolMath.isInnderAngl360(c1.getStart(),c1.getEnd(),c2.getEnd())){
							return true;
						}
					}
					
				}
			}
			return false;
		}else return false;
	}
	/**
	 * 連続する円弧同士を統合.
	 * @param b1 円弧1.
	 * @param b2 同2.
	 * @return 統合した円弧. 統合できない場合はnull.
	 */
	public static Geometory marge(Geometory b1,Geometory b2){
		
		// Repeats the tests of isParallel, so once it returns true one branch below always builds
		// an arc. Example: c1 0 to 90 and c2 90 to 180 fail the first match (0 against 180) and
		// pass the second. Since 180 lies outside 0 to 90, the result is a new arc 0 to 180 on
		// c1's center and radius.
		if(isParallel(b1,b2)){
			GCircle c1 = (GCircle)b1;
			GCircle c2 = (GCircle)b2;
			
			if(Math.abs(c1.getStart()-c2.getEnd()) <0.001f){
				if(!ToolMath.isInnderAngl360(c1.getStart(),c1.getEnd(),c2.getStart())){
					return new GCircle(c1.getX(),c1.getY(),c1.getR(),c2.getStart(),c1.getEnd());
				}
				
				
			}else if(Math.abs(c1.getEnd()-c2.getStart()) <0.001f){
				if(!ToolMath.isInnderAngl360(c1.getStart(),c1.getEnd(),c2.getEnd())){
					return new GCircle(c1.getX(),c1.getY(),c1.getR(),c1.getStart(),c2.getEnd());
				}
			}
		}
		
		return null;
	}
	

	public float getStart() {
		return _start;
	}
	/**
	 * This setter and those below change fields only, so bounds and extreme points stay as they
	 * were until a transform rebuilds them.
	 */
	public void setStart(float start) {
		_start = start;
	}
	public float getEnd() {
		return _end;
	}
	public void setEnd(float end) {
		_end = end;
	}
	public float getR() {
		return _r;
	}
	public void setR(float r) {
		_r = r;
	}
	public void setX(float x){
		mCp.x=x;
	}
	public void setY(float y){
		mCp.y=y;
	}
	public float getX(){
		return mCp.x;
	}
	public float getY(){
		return mCp.y;
	}


	public Geometory getCopy() {
		// The no-arg constructor leaves the center unset. getCopy gives the copy a new center
		// point, so the two do not share it.
		return getCopy(new GCircle());
	}
	/**
	 * Returns null for a null or non-circle target. Otherwise it copies base state through
	 * super.getCopy, then the circle fields, and rebuilds areaControl, extreme points and bounds
	 * in the constructor's order.
	 */
	protected Geometory getCopy(Geometory returnGeom) {
		if(returnGeom==null||!(returnGeom instanceof GCircle))return null;
		GCircle circle = (GCircle)returnGeom;
		super.getCopy(circle);
		circle.mCp =new GPoint2Df( mCp.x,mCp.y);
		circle._r = _r;
		circle._start = _start;
		circle._end = _end;
		circle.setFillMode(mFill);
		circle.setFillColor(mFillColor);
		
		circle.areaControl = new AreaControl();
		
		circle.updateMaxPoints();
		circle.area.maximize();
		circle.updateMinMax(circle.area);
		
		return circle;
	}

	/**
	 * Widens r to the arc's bounding box. The inclusive checks add each axis extreme that the
	 * shifted range f1..f2 reaches, a full circle adds the whole square and returns, and otherwise
	 * both endpoints are added.
	 */
	public void updateMinMax(Area r) {
		
		/**
		 * 開始角が終了角以下になるよう調整.
		 * TODO:開始と終了が同じ場合はどっちを出力するか？現状は0-2πのrectを出力
		 */
		float f1 = _start;
		float f2 = _end;
		// Shift the start down by whole turns until f1 <= f2, so the arc runs upward from f1 to
		// f2. For example, start 300 and end 30 give f1 -60, which brings the 0 degree extreme
		// into range. A shifted start may pass the other extremes a turn lower, at -270, -180 and
		// -90: start 150 and end 10 give f1 -210, which passes 180 and 270.
		while(f1>f2){
			f1-=360;
		}

		//点座標検出.
		if(f1<=0 &&f2>=0)r.maxX = Math.max(mCp.x + _r,r.maxX);
		if(f1<=90 &&f2>=90 || f1<=-270 &&f2>=-270)r.maxY = Math.max(mCp.y + _r,r.maxY);
		if(f1<=180 &&f2>=180 || f1<=-180 &&f2>=-180)r.minX = Math.min(mCp.x - _r,r.minX);
		if(f1<=270 &&f2>=270 || f1<=-90 &&f2>=-90)r.minY = Math.min(mCp.y - _r,r.minY);
		
		// Equal angles make f1 equal f2, so above only a check at exactly that angle could pass,
		// and the square around the center supplies the full circle's bounds.
		if(_start==_end){
			r.updateMinMax(mCp.x + _r,mCp.y + _r);
			r.updateMinMax(mCp.x - _r,mCp.y - _r);
			return;
			
		}
			// Endpoints come from the degree angles converted to radians. For start 0, end 90 and
			// r 2 at the origin they are (2,0) and (0,2), which with the checks at 0 and 90 give
			// maxX 2 and maxY 2.
			float x1 = mCp.x + (float)(_r * Math.cos(_start * Math.PI / 180.0));
			float y1 = mCp.y + (float)(_r * Math.sin(_start * Math.PI / 180.0));
			float x2 = mCp.x + (float)(_r * Math.cos(_end * Math.PI / 180.0));
			float y2 = mCp.y + (float)(_r * Math.sin(_end * Math.PI / 180.0));
			r.updateMinMax(x1,y1);
			r.updateMinMax(x2,y2);
			
		
		

	}
	
	/**
	 * Rebuilds _maxPts from the angles: the axis extremes strictly inside the arc's range, or all
	 * four for a full circle, then the two endpoints for an arc. Finally it copies them into
	 * areaControl's points.
	 */
	private void updateMaxPoints() {
		
		/**
		 * 開始角が終了角以下になるよう調整.
		 * 開始と終了が同じ場合は円全体の4点を出力
		 */
		float f1 = _start;
		float f2 = _end;
		while(f1>f2){
			f1-=360;
		}

		
		_maxPts = new RefList<GPoint2Df>();
		//点座標検出.
		if(f1<0 &&f2>0  || _start==_end)_maxPts.addElement(new GPoint2Df(mCp.x +_r, mCp.y));
		if(f1<90 &&f2>90 || f1<-270 &&f2>-270 || _start==_end)_maxPts.addElement(new GPoint2Df(mCp.x, mCp.y + _r));
		if(f1<180 &&f2>180 || f1<-180 &&f2>-180 || _start==_end)_maxPts.addElement(new GPoint2Df(mCp.x -_r, mCp.y ));
		if(f1<270 &&f2>270 || f1<-90 &&f2>-90 || _start==_end)_maxPts.addElement(new GPoint2Df(mCp.x, mCp.y - _r));
		
		
		if (_start != _end){
			GPoint2Df p1 = new GPoint2Df(mCp.x + (float)(_r * Math.cos(_start * Math.PI / 180.0)) , mCp.y + (float)(_r * Math.sin(_start * Math.PI / 180.0)));
			GPoint2Df p2 = new GPoint2Df(mCp.x + (float)(_r * Math.cos(_end * Math.PI / 180.0)) , mCp.y + (float)(_r * Math.sin(_end * Math.PI / 180.0)));
			_maxPts.addElement(p1);
			_maxPts.addElement(p2);
		}
		
		areaControl.getPoints().removeAllElements();
		for(int i = 0; i < _maxPts.size();i++){
			areaControl.getPoints().addElement(_maxPts.elementAt(i));
		}
	}

	/**
	 * Returns whichever endpoint is nearer to (px,py), preferring start on a tie. The result sits
	 * in the shared _tmpP, so the next call overwrites it and a caller that keeps it must copy it.
	 */
	public GPoint2Df getNearNode(float px, float py) {
		GPoint2Df p = _tmpP;
		p.x = mCp.x + (float)(_r * Math.cos(_start * Math.PI / 180.0));
		p.y = mCp.y + (float)(_r * Math.sin(_start * Math.PI / 180.0));
		float dist1 = (float)ToolMath.getLength2D(px,py,p.x,p.y);
		
		float x2 = mCp.x + (float)(_r * Math.cos(_end * Math.PI / 180.0));
		float y2 = mCp.y + (float)(_r * Math.sin(_end * Math.PI / 180.0));
		if(dist1>(float)ToolMath.getLength2D(px,py,x2,y2)){
			p.x=x2;
			p.y=y2;
		}
		
		
		return p;
	}
	/**
	 * 座標から図形の最短距離取得.
	 * 始点終点の円弧外領域で垂線が円上に存在しない場合
	 * 始点または終点と座標点間の距離のうち小さい方が返る
	 */
	public float getDistanceToPoint(float x, float y) {
		// The center-to-point angle is turned into degrees. With the start moved to 0, b becomes
		// the arc's sweep and c the point's angle past the start, both normalized by getAngl360.
		float deg = (float)(ToolMath.getAngle2D(mCp.x,mCp.y,x,y) * 180.0 / Math.PI);
		
		float a = _start;
		float b = _end-a;
		float c = deg-a;
		a=0;
		
		b=(float)ToolMath.getAngl360(b);
		c=(float)ToolMath.getAngl360(c);

		// Example with r 1, center at the origin and arc 0 to 90: point (2,2) has c 45 inside the
		// sweep, giving |1 - 2.83| = 1.83. Point (-1,0) has c 180, so the nearer endpoint (0,1) at
		// 1.41 is returned. A zero sweep, as when start equals end, always takes the first branch.
		if((c>a && c<b) || a==b){//垂線が円上にある場合
			return (float)Math.abs(_r - ToolMath.getLength2D(mCp.x,mCp.y,x,y));
		}else{//円弧外の場合
			return Math.min(
					(float)ToolMath.getLength2D(x,y,mCp.x + (float)(_r * Math.cos(_start * Math.PI / 180.0)),mCp.y + (float)(_r * Math.sin(_start * Math.PI / 180.0))),
					(float)ToolMath.getLength2D(x,y,mCp.x + (float)(_r * Math.cos(_end * Math.PI / 180.0)),mCp.y + (float)(_r * Math.sin(_end * Math.PI / 180.0))));
		}
		
		
		
	}
	
	public void offset(float x_, float y_) {
		// A zero move returns at once. Otherwise only the center moves and bounds and extreme
		// points are rebuilt, leaving radius and angles unchanged.
		if(x_==0 &&y_==0)return;
		mCp.x += x_;
		mCp.y += y_;
		area.maximize();
	    updateMinMax(area);
		updateMaxPoints();		
	}

	public void rotate(float x, float y, float rad) {
		if(rad==0)return;
		mCp.rotate(x, y, rad);
		
		// rad is in radians and is added in degrees to both angles, which are then wrapped into
		// [0,360). Start 350 rotated by PI/6 becomes 380 and then 20.
		_start += (float)(rad * 180.0f / Math.PI);
		_end += (float)(rad * 180.0f / Math.PI);
		while(_start>=360)_start-=360;
		while(_start<0)_start+=360;
		while(_end>=360)_end-=360;
		while(_end<0)_end+=360;
		
		area.maximize();
	    updateMinMax(area);
		updateMaxPoints();
		
	}
	
	/**
	 * True when every extreme point lies within left..right and top..bottom inclusive, so top is
	 * the smaller y. Because these points set the arc's bounding box, this matches testing the
	 * whole arc against the rectangle.
	 */
	public boolean isInner(float left,float top,float right,float bottom){
		for(int i = 0; i< _maxPts.size();i++){
			GPoint2Df p = _maxPts.elementAt(i);
			if(p.x<left||p.x>right||p.y<top||p.y>bottom){
				return false;
			}
		}
		return true;
	} 
	
	/**
	 * Only the extreme points are tested against the polygon, and the first one outside returns
	 * false.
	 */
	public boolean isInner(RefList<GPoint2Df> ppts){
		for(int i = 0; i< _maxPts.size();i++){
			GPoint2Df p = _maxPts.elementAt(i);
			if(!ToolPolygon.isInnerPolygon(ppts, p.x, p.y))return false;
		}
		return true;
	}

	/**
	 * A null folder writes nothing. The fill flag is stored as 1 or 0, and the fill color as
	 * red,green,blue only when one is set.
	 */
	public void save(ObjectFolder of) {
		if(of==null)return;
		of.setName(GEOMNAME);
		super.save(of);
		
		
		
		of.addChild(new ObjectNode("cx" , Float.toString(mCp.x)));
		of.addChild(new ObjectNode("cy" , Float.toString(mCp.y)));
		of.addChild(new ObjectNode("r" , Float.toString(_r)));
		of.addChild(new ObjectNode("start" , Float.toString(_start)));
		of.addChild(new ObjectNode("end" , Float.toString(_end)));
		
		of.addChild(new ObjectNode("fill" , mFill?"1":"0"));
		if(mFillColor!=null){
			of.addChild(new ObjectNode("fillc" , mFillColor.getRed()+","+mFillColor.getGreen()+","+mFillColor.getBlue()));
		}
		
	}

	/**
	 * saveで書いた中心、半径、角度、塗りつぶしを読み込む.
	 * 無いノードは0(塗りつぶし色はnull)のまま.
	 */
	public static void readData(ObjectFolder of, Geometory g, GeomPerser ps) throws Exception {
		// A non-circle target is left untouched, not even its base data read.
		if(!(g instanceof GCircle))return;
		Geometory.readData(of, g, ps);
		GCircle circle = (GCircle)g;
		ObjectNode on;
		circle.mCp = new GPoint2Df();
		if((on = of.getNode("cx"))!=null)circle.mCp.x = Float.valueOf((String)on.getObject()).floatValue();
		if((on = of.getNode("cy"))!=null)circle.mCp.y = Float.valueOf((String)on.getObject()).floatValue();
		if((on = of.getNode("r"))!=null)circle._r = Float.valueOf((String)on.getObject()).floatValue();
		if((on = of.getNode("start"))!=null)circle._start = Float.valueOf((String)on.getObject()).floatValue();
		if((on = of.getNode("end"))!=null)circle._end = Float.valueOf((String)on.getObject()).floatValue();
		if((on = of.getNode("fill"))!=null)circle.mFill = "1".equals(on.getObject());
		if((on = of.getNode("fillc"))!=null)circle.mFillColor = KColor.getColorFromRGBString((String)on.getObject());
		
		// updateMaxPoints needs areaControl, as in the constructor and getCopy.
		circle.areaControl = new AreaControl();
		circle.updateMaxPoints();
		circle.area.maximize();
		circle.updateMinMax(circle.area);
	}

	
	public void drawGeom(IRichGraphics g){
		// Draws in the circle's own line color, and the null fill falls back to mFillColor.
		drawGeom(g,mGeomColor,null);

	}
	public void drawGeom(IRichGraphics g, Color geomColor, Color fillColor) {
		// A null color argument falls back to the circle's own color, here and in drawAlias.
		if(fillColor==null)fillColor = mFillColor;
		if(geomColor==null)geomColor = mGeomColor;

		drawAbstDevice(g, geomColor, fillColor,null);


	}
	public void drawAlias(IRichGraphics g,Color geomColor,Color fillColor,LocalAxis2Df local){
		if(fillColor==null)fillColor = mFillColor;
		if(geomColor==null)geomColor = mGeomColor;
		
		drawAbstDevice(g, geomColor, fillColor,local);
		
	}
	public void drawAbstDevice(IRichGraphics g, Color geomColor, Color fillColor, LocalAxis2Df local) {
		float cx = mCp.x;
		float cy = mCp.y;

	
		float start = _start;
		float end = _end;
		float r = _r;	
		
		// With a local axis, center, angles and radius are mapped to global values, and the angles
		// are wrapped into [0,360) before drawing.
		if(local!=null){
			cx = local.getGlobalX(mCp.x, mCp.y,mKeepAspect,scaleEnX,scaleEnY,scaleBaseX,scaleBaseY);
			cy = local.getGlobalY(mCp.x, mCp.y,mKeepAspect,scaleEnX,scaleEnY,scaleBaseX,scaleBaseY);
			
			start = (float)(local.getGlobalAngl(_start*Math.PI/180) * 180.0f / Math.PI);
			end = (float)(local.getGlobalAngl(_end*Math.PI/180) * 180.0f / Math.PI);
			r = local.getGlobalLength(_r);
			
			while(start>=360)start-=360;
			while(start<0)start+=360;
			while(end>=360)end-=360;
			while(end<0)end+=360;
			// A single mirror reverses the arc's direction, so start and end are swapped, as in
			// flipx.
			if(local.getFlipX() != local.getFlipY()){
				float temp = start;
				start = end;
				end = temp;
			}

			
			
		}
		
		// The fill is painted first so the outline lands on top. It is skipped when fill mode is
		// off or no fill color resolves.
		if(mFill && fillColor !=null){
			g.setColor(fillColor);
			g.drawFillCircle(cx, cy, r, start,end,null);
		}

		g.setColor(geomColor);
		g.drawCircle(cx, cy, r, start, end,null);
		
		
	}

	public void drawHighLight(IRichGraphics g, Color highlightColor, boolean withPoint) {
		// withPoint draws the outline in the highlight color with fill mode turned off for the
		// call and then restored. The extreme points are highlighted either way.
		if(withPoint){
			//塗りつぶしなしで描画
			boolean fill = mFill;
			mFill = false;
			this.drawAbstDevice(g, highlightColor, highlightColor, null);
			mFill = fill;
		}
		
		for(int i = 0; i < _maxPts.size();i++){
			_maxPts.elementAt(i).drawHighLight(g,highlightColor,false);
		}
		
	
	}

	/**
	 * Builds the arc's bounding box in radians starting from infinities, then passes both corners
	 * to r.updateMinMax. f2 is the counterclockwise sweep, so f1+f2 may pass 2PI, and the checks
	 * at 2PI, 5PI/2, 3PI and 7PI/2 catch extremes after wrapping. Example: start 300 and end 30
	 * give f1 5.24 and f2 1.57, so f1+f2 is 6.81, which passes 2PI and sets xmax to cx + r.
	 */
	public void getLocalMinMax(Area r) {
		float f1 = (float)(_start * Math.PI / 180.0);		//開始角度
		float f3 = (float)(_end * Math.PI / 180.0);		//終了角度	調整なし
		float f2;
		if(f1>f3){
			f2 = (float)((Math.PI*2) - (f1-f3));
		}else{
			f2 = f3 - f1;	
		}

		float f1n = f1;
		while(f1n>=Math.PI){
			f1n-=(Math.PI*2);		
		}
		
		//点座標検出.
		float cpx = mCp.x; 
		float cpy = mCp.y;
		
		float xmin = Float.POSITIVE_INFINITY;
		float ymin = Float.POSITIVE_INFINITY;
		float xmax = Float.NEGATIVE_INFINITY;
		float ymax = Float.NEGATIVE_INFINITY;
		
		// Angles within 0.001 radians of each other count as a full circle.
		if(Math.abs(f1-f3)<0.001f){
			xmin = cpx - _r;
			xmax = cpx + _r;
			ymin = cpy - _r;
			ymax = cpy + _r;
		}else{
			if(f1 <= 0 &&(f1+f2) >= 0)xmax = mCp.x + _r;
			if(f1 <= Math.PI*2 &&(f1+f2) >= Math.PI*2)xmax = mCp.x + _r;
			if(f1 <= Math.PI/2 &&(f1+f2) >= Math.PI/2)ymax = mCp.y + _r;
			if(f1 <= Math.PI/2*5 &&(f1+f2) >= Math.PI/2*5){
				ymax = mCp.y + _r;
			}
			if(f1 <= Math.PI &&(f1+f2) >= Math.PI)xmin = mCp.x - _r;
			if(f1 <= Math.PI * 3 &&(f1+f2) >= Math.PI * 3)xmin = mCp.x - _r;
			if(f1 <= Math.PI/2*3 &&(f1+f2) >= Math.PI/2*3)ymin = mCp.y - _r;
			if(f1 <= Math.PI/2*7 &&(f1+f2) >= Math.PI/2*7)ymin = mCp.y - _r;
			
			// Endpoints are folded in last, which also replaces the infinity on any side that no
			// axis extreme set.
			xmin = Math.min(xmin,mCp.x + (float)(_r * Math.min(Math.cos(f1),Math.cos(f3))));
			ymin = Math.min(ymin,mCp.y + (float)(_r * Math.min(Math.sin(f1),Math.sin(f3))));
			xmax = Math.max(xmax,mCp.x + (float)(_r * Math.max(Math.cos(f1),Math.cos(f3))));
			ymax = Math.max(ymax,mCp.y + (float)(_r * Math.max(Math.sin(f1),Math.sin(f3))));
		}

		r.updateMinMax(xmin, ymin);
		r.updateMinMax(xmax, ymax);

	}

	@Override
	public Object getNearControlPoint(float px, float py) {
		// Returns the nearest extreme point to (px,py), keeping the earlier one on a tie, and the
		// result is one of the _maxPts objects.
		GPoint2Df p = null;
		float dist = Float.POSITIVE_INFINITY;
		
		for(int i = 0; i < _maxPts.size();i++){
			GPoint2Df p2 = _maxPts.elementAt(i);
			float dist2 = p2.getDistanceToPoint(px, py);
			if(dist2<dist){
				dist = dist2;
				p = p2;
			}
		}
		
		return p;
	}
	@Override
	public void moveControlPoint(Object p,float px,float py){

		// Whatever point was picked, dragging sets only the radius, to the distance from the
		// center, and leaves center and angles unchanged.
		_r = (float)ToolMath.getLength2D(px,py,mCp.x,mCp.y);
		
		area.maximize();
		updateMinMax(area);
		updateMaxPoints();
	}
	@Override
	public void flipx(float ax,float ay){
		
		mCp.flipx(ax,ay);
		// Mirroring across a vertical line maps an angle to 180 minus it and reverses direction,
		// so start and end are swapped. Arc 0 to 90 gives 180 and 90, swapped to 90 to 180.
		_start = (float)ToolMath.getAngl360(180-_start);
		_end = (float)ToolMath.getAngl360(180-_end);
		
		float temp = _start;
		_start =_end;
		_end = temp;

		area.maximize();
		updateMinMax(area);
		updateMaxPoints();
		
	}
	@Override
	public void flipy(float ax,float ay){
		
		mCp.flipy(ax,ay);
		
		// Mirroring across a horizontal line negates angles and also reverses direction. Arc 0 to
		// 90 gives 0 and 270, swapped to 270 to 0.
		_start = (float)ToolMath.getAngl360(-_start);
		_end = (float)ToolMath.getAngl360(-_end);
		
		float temp = _start;
		_start =_end;
		_end = temp;
		
		area.maximize();
	    updateMinMax(area);
		updateMaxPoints();
	
	}
	@Override
	public void rot(float ax,float ay,float bx,float by){
		mCp.rot(ax,ay,bx,by);

		// Both angles advance 90 degrees. If they end up within 0.001 of each other, both are set
		// to 0 so a full circle keeps equal angles.
		_start = (float)ToolMath.getAngl360(_start + 90.f);
		_end = (float)ToolMath.getAngl360(_end + 90.f);
		
		if(Math.abs(_start - _end) <0.001f){
			_start=0;
			_end=0;
		}

		while(_start >=360)_start -= 360;
		while(_start < 0)_start += 360;
		while(_end>=360)_end-=360;
		while(_end<0)_end+=360;
		
		
		area.maximize();
	    updateMinMax(area);
		updateMaxPoints();
	
	}

	public void setFillMode(boolean fill) {
		mFill=fill;
		
	}

	public boolean isFillMode() {
		return mFill;
	}
	
	public Color getFillColor() {
		return mFillColor;
	}
	public void setFillColor(Color c) {
		mFillColor=c;
		
	}

	/**
	 * Scratch point reused and returned by getNearNode(float,float).
	 */
	private GPoint2Df _tmpP = new GPoint2Df();
	public boolean mFill = false;
	private Color mFillColor;
	/**
	 * Always reports counterclockwise, and setCw ignores its argument.
	 */
	public boolean isCw() {
		return false;
	}
	public void setCw(boolean cw) {
		
	}
	public void setCX(double x) {
		mCp.setX(x);
	}
	public void setCY(double y) {
		mCp.setY(y);
	}
	public void setRadius(double r) {
		_r=(float)r;		
	}
	public double getCX() {
		return mCp.getX();
	}
	public double getCY() {
		return mCp.getY();
	}
	public double getRadius() {
		return _r;
	}
	/**
	 * Gives the start point's x, with the degree-to-radian factor cast to float. getX2, getY1 and
	 * getY2 give the other endpoint coordinates the same way.
	 */
	public double getX1() {
		return mCp.x + _r *  Math.cos(_start*(float)(Math.PI/180));
		
	}
	public double getX2() {
		return mCp.x + _r *  Math.cos(_end*(float)(Math.PI/180));
	}
	public double getY1() {
		return mCp.y + _r *  Math.sin(_start*(float)(Math.PI/180));
	}
	public double getY2() {
		return mCp.y + _r *  Math.sin(_end*(float)(Math.PI/180));
	}
	public void setX1(double x1) {
		
	}
	public void setX2(double x2) {
		
	}
	public void setY1(double y1) {
		
	}
	public void setY2(double y2) {
	}
	public int getType() {
			return 3;
		}
}
