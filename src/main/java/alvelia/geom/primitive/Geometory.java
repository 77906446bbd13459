/*
 * Abstract base for drawable geometry objects. It holds the id, name, line type, colour, the
 * cached Area, and the scaling flags used when mapping through a local axis. Most methods are
 * neutral defaults (a null copy, a distance of -1, isInner false, empty draws) for subclasses to
 * override; only drawGeom(g) is abstract. Subclasses create their own instance and pass it through
 * getCopy(dest) to receive the shared fields, and call readData and save here first for the "id"
 * and "forec" nodes.
 */
package alvelia.geom.primitive;

import com.kt.util.RefList;
import com.kt.util.tree.ObjectFolder;
import com.kt.util.tree.ObjectNode;

import java.awt.Color;
import java.io.Serializable;

import jp.kitec.kwt.Area;
import jp.kitec.kwt.IRichGraphics;
import jp.kitec.kwt.KColor;
import jp.kitec.kwt.KLineType;

import alvelia.geom.AreaControl;
import alvelia.geom.GeomPerser;
import alvelia.geom.LocalAxis2Df;
import alvelia.geom.Ltype;

/**
 * 図形オブジェクトシンボル
 */
public abstract class Geometory implements Serializable {
	
	/**
	 * Control point states; the default getCtrlNodeStatus always reports CTRL_NODE_STATE_DEF.
	 */
	public static final short CTRL_NODE_STATE_DEF = 0;
	public static final short CTRL_NODE_STATE_FREE = 1;
	
	protected int mGid;
	public String mGeomName = null;
	protected Ltype lineType = null;
	protected Color mGeomColor = null;
	
	/**
	 * Subclasses keep this in step with their shape; GText rebuilds it in update().
	 */
	protected Area area = new Area();
	protected AreaControl areaControl = null;
	
	/**
	 * Passed to LocalAxis2Df.getGlobalX and getGlobalY when drawing through a local axis. These
	 * are copied by getCopy but not saved.
	 */
	public boolean scaleEnX = false;
	public boolean scaleEnY = false;
	public boolean mKeepAspect = false;
	public float scaleBaseX = 0f;
	public float scaleBaseY = 0f;
	
	public String  getGeomName(){return mGeomName;}
	public void setGeomName(String mGeomName) {this.mGeomName = mGeomName;}
	public void setID(int gid) {mGid = gid;}
	public int getID() {return mGid;}
	public Area getArea(){return area;}
	public void updateMinMax(Area theArea){};
	public AreaControl getAreaControl(){return areaControl;};
	/**
	 * Returns null; a subclass creates its instance and fills it through getCopy(dest).
	 */
	public Geometory getCopy() {
		return null;
	}
	protected Geometory getCopy(Geometory dest) {
		if(dest == null){
			return null;
		}
		// The id is copied too, so a copy shares its id until setID is called. area and
		// areaControl are not copied.
		dest.mGeomName = mGeomName;
		dest.lineType = lineType;
		dest.mGeomColor = mGeomColor;
		
		dest.scaleEnX = scaleEnX;
		dest.scaleEnY = scaleEnY;
		dest.scaleBaseX = scaleBaseX;
		dest.scaleBaseY = scaleBaseY;
		dest.mKeepAspect = mKeepAspect;
		
		dest.mGid = mGid;
		return dest;
	}

	public GPoint2Df getNearNode(float x,float y) {
		return null;
	}

	/**
	 * -1 means that no distance is available for this shape.
	 */
	public float getDistanceToPoint(float x,float y) {
		return -1;
	}

	public static void readData(ObjectFolder objd, Geometory ret, GeomPerser geomPerser) throws Exception {
		ObjectNode prop;
		if((prop = objd.getNode("id")) != null) {
			// Integer.valueOf throws NumberFormatException on a non-numeric id, and the exception
			// reaches the caller.
			ret.mGid = Integer.valueOf((String)prop.getObject());
		}
		if((prop = objd.getNode("forec")) != null) {
			// Reads the colour as the "r,g,b" text that save writes.
			ret.mGeomColor = KColor.getColorFromRGBString((String)prop.getObject());
		}
	}
	
	public void save(ObjectFolder objd) {
		if(objd == null){
			return;
		}
		// The folder is named after the geometry name, which readers can use to pick the subclass.
		objd.setName(mGeomName);
		objd.addChild(new ObjectNode("id", Integer.toString(getID())));
		if(mGeomColor != null){
			// Written only when a colour is set, as "r,g,b" with no alpha.
			objd.addChild(new ObjectNode("forec", mGeomColor.getRed() + "," + mGeomColor.getGreen() + "," + mGeomColor.getBlue()));
		}
	}

	public void offset(float offsetx, float offsety){}
	public void rotate(float basex,float basey,float angr){}
	public void rot(float basex,float basey,float rotcenterx,float rotcentery){}
	public void flipx(float cx,float cy){}
	public void flipy(float cx,float cy){}
	/**
	 * By default the shape is never caught by a rectangle or polygon selection.
	 */
	public boolean isInner(float x1, float y1, float x2, float y2){return false;}
	public boolean isInner(final RefList<GPoint2Df> ctrls
						  ) {return false;}
	

	/** このオブジェクトの色を設定する */
		public void setGeomColor(final Color theColor){
		mGeomColor = theColor;
	}
	/** このオブジェクトの色を取り出す */
	public Color getGeomColor(){
		return mGeomColor;
	}
	
	
	/** この図形データを通常モード(非選択モード)で表示する */
	abstract public void drawGeom(IRichGraphics g);

	/** このデータを指定された色で描画する */
	public void drawGeom(final IRichGraphics g, final Color theColor ,final Color theBackColor){}
	
	/** この図形データをスケールモードで表示する */
	public void drawAbstDevice(final IRichGraphics g,final LocalAxis2Df localAxis2D){}

	/** この図形データを指定された色で描画する */
	public void drawAbstDevice(final IRichGraphics g, final Color theColor ,final Color theBackColor
									,final LocalAxis2Df localAxis2D){}

	/** この図形の外形を指定された色で強調表示する */
	public void drawHighLight(final IRichGraphics g, final Color theColor,boolean next){};
	
	/** この図形の外形を指定された色で描画する */
	public void drawTransition(final IRichGraphics g, final Color theColor, final KLineType theType){}
	
	/** この図形のタイトルを描画する */
	public void drawTitle(final IRichGraphics g) {}
	
	/** この図形のタイトルを描画する */
	public void drawTitle(final IRichGraphics g,final Color theColor) {}
	

	/**
	 * Draws nothing by default.
	 */
	public void drawAlias(final IRichGraphics g, Color theForeColor ,
			Color theBackColor, LocalAxis2Df localAxis2D) {
	}

	protected void updateShape(){}
	
	/**
	 * By default there is no control point to pick, and moving one does nothing.
	 */
	public Object getNearControlPoint(float x, float y){return null;}
	public void moveControlPoint(Object cp, float offsetx, float offsety){}
	
	public short getCtrlNodeStatus(Object cp){return CTRL_NODE_STATE_DEF;}
	
}
