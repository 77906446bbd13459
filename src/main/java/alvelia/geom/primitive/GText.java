/*
 * Represents a text string placed at an insertion point, with a rotation angle in degrees, a size,
 * a font name, a horizontal or vertical direction, an optional background fill and a bold flag.
 * update() derives an axis-aligned box (mMinx to mMaxy) from the scale font metrics and rebuilds
 * the inherited area from it. Distance, highlight, isInner and updateMinMax all read that box, so
 * it must be current. rotate, flipx, flipy and rot move the point and then call update, and
 * drawing calls update before it draws. save and readData use the same node names.
 */
package alvelia.geom.primitive;

import com.kt.util.RefList;
import com.kt.util.tree.ObjectFolder;
import com.kt.util.tree.ObjectNode;

import java.awt.Color;

import jp.kitec.kwt.Area;
import jp.kitec.kwt.IRichGraphics;
import jp.kitec.kwt.KFont;

import alvelia.AlveliaResource;
import alvelia.geom.GeomPerser;
import alvelia.geom.LocalAxis2Df;
import alvelia.geom.util.ToolMath;
import alvelia.geom.util.ToolPolygon;

public class GText extends Geometory {

	public GPoint2Df mCp;										// 文字列の挿入点座標
	public float mAngl;										// 文字列の回転角
	protected float mSize;										// 文字列サイズ（高さ）
	protected String mText;									// 文字列
	public float mMinx;									// 文字領域のminx(enclosing rectangle)
	public float mMiny;									// 文字領域のminy
	public float mMaxx;									// 文字領域のmaxx
	public float mMaxy;									// 文字領域のmaxy
	protected String mScaleFontName;					// フォント名
	protected boolean mDir = true;							// true:横書き、false:縦書き
	/**
	 * When true, drawAbstDevice fills the box with the fill colour before it draws the text.
	 */
	protected boolean mFillBack = false;
	/**
	 * Used for the background fill, and as the fallback when a draw call passes a null fill
	 * colour.
	 */
	private Color mFillColor;
	/**
	 * Copied, saved and read back as "1" or "0".
	 */
	protected boolean mBold = false;
	
	/**
	 * The no-arg constructor sets this as the geometry name, and save writes it as the folder
	 * name.
	 */
	public static final String GEOMNAME = "TEXT";

	
	/**
	 * Every other constructor and getCopy() go through here, so mCp is never null after
	 * construction.
	 */
	public GText(){
		this.setGeomName(GEOMNAME);
		mCp = new GPoint2Df();
	}
	
	/**
	 * The box is not computed here; it stays zero until update() runs, for example on the first
	 * draw.
	 */
	public GText(GPoint2Df cp,
			String fontName,
			String text,
			float angl,
			float size,
			boolean bold
			){
		this();
		// Copies the coordinates into this object's own point, so later changes to cp do not move
		// the text.
		mCp.setXY(cp.x,cp.y);
		mAngl=angl;
		mText = text;
		mSize = size;
		mScaleFontName = fontName;
		mBold = bold;
		mGeomColor = Color.black;
	}
	
	@Override
	public Geometory getCopy() {
		return getCopy(new GText());
	}

	@Override
	protected Geometory getCopy(Geometory dest) {
		// Returns null for a null dest and for any dest that is not a GText.
		if( (dest == null)
		  ||(!(dest instanceof GText)) ){
			return null;
		}
		GText des = (GText)dest;
		super.getCopy(des);
		// The box fields are not copied, so the copy gets its box on its next update().
		des.mCp = (GPoint2Df)mCp.getCopy();
		des.mAngl = mAngl;
		des.mText = new String(mText);
		des.mSize = mSize;
		des.mScaleFontName = mScaleFontName;
		des.mBold = mBold;
		des.setFillMode(mFillBack,mFillColor);
		des.mDir = mDir;
		return des;
	}

	public void setFillMode(boolean fillFlag,Color fillColor){
		mFillBack = fillFlag;
		mFillColor = fillColor;
	}
	
	/**
	 * Extends theArea by two opposite corners of the box, so the box must already be current.
	 */
	public void updateMinMax(Area theArea){
		theArea.updateMinMax(mMinx, mMiny);
		theArea.updateMinMax(mMaxx, mMaxy);
	}

	/**
	 * Strict comparisons mean a point on the border takes the edge path below, not the early zero.
	 */
	public float getDistanceToPoint(float x,float y) {
		if(  (x > mMinx) && (x < mMaxx)  
		   &&(y > mMiny) && (y < mMaxy)	){
			return 0.0f;
		}
		
		double dis;
		double minDistance = Double.MAX_VALUE;
		
		// Negative results from an edge are skipped. If all four are negative, Double.MAX_VALUE
		// cast to float gives Infinity.
		dis = ToolMath.getLengthLimitLineToPoint2D(x, y, mMinx, mMiny, mMaxx, mMiny);
		if(0<=dis){minDistance = Math.min(dis, minDistance);}
		dis = ToolMath.getLengthLimitLineToPoint2D(x, y, mMaxx, mMiny, mMaxx, mMaxy);
		if(0<=dis){minDistance = Math.min(dis, minDistance);}
		dis = ToolMath.getLengthLimitLineToPoint2D(x, y, mMaxx, mMaxy, mMinx, mMaxy);
		if(0<=dis){minDistance = Math.min(dis, minDistance);}
		dis = ToolMath.getLengthLimitLineToPoint2D(x, y, mMinx, mMaxy, mMinx, mMiny);
		if(0<=dis){minDistance = Math.min(dis, minDistance);}
		
		return (float)minDistance;
		
	}
	
	/**
	 * Moves the box and the point by the same amount without recomputing, so the box keeps its
	 * size.
	 */
	public void offset(float dx, float dy) {
		mMinx += dx;
		mMiny += dy;
		mMaxx += dx;
		mMaxy += dy;
		mCp.x += dx;
		mCp.y += dy; 
	}

	/**
	 * The point and the angle change, and the box follows the point.
	 */
	public void rotate(float basex,float basey,float angr) {
		mCp.rotate(basex, basey, angr);
		// angr is in radians and mAngl in degrees: an angr of PI/2 adds 90.
		mAngl += angr * 180 / Math.PI;
		// update() ignores mAngl, so the box is the unrotated extent centred on the new point.
		update();
	}

	/**
	 * True only when the whole box lies inside the rectangle, borders included; this expects x1 <=
	 * x2 and y1 <= y2.
	 */
	public boolean isInner(float x1, float y1, float x2, float y2){
		if(   (mMinx>=x1)
		    &&(mMaxx<=x2)
		    &&(mMiny>=y1)
		    &&(mMaxy<=y2)
			){
			return true;
		}
		return false;
	}
	
	/**
	 * Tests only two opposite corners, (mMinx, mMiny) and (mMaxx, mMaxy), against the polygon.
	 */
	public boolean isInner(final RefList<GPoint2Df> ctrls) {
		return ToolPolygon.isInnerPolygon(ctrls, mMinx, mMiny)
				&&ToolPolygon.isInnerPolygon(ctrls, mMaxx, mMaxy);
	}

	
	/**
	 * Does not call update(); the box follows the new direction on the next update, for example
	 * when drawn.
	 */
	public void setDir(boolean dir){mDir=dir;}
	public boolean isDir(){return mDir;}
		
	/**
	 * A null folder is ignored. The base class writes the name, the id and the colour first, then
	 * the text fields are added as strings.
	 */
	public void save(ObjectFolder objd) {
		if(objd == null){
			return;
		}
		super.save(objd);
		
		objd.addChild(new ObjectNode(
				"x", Float.toString(mCp.x)));	// 座標X
		objd.addChild(new ObjectNode(
				"y", Float.toString(mCp.y)));	// 座標Y
		objd.addChild(new ObjectNode(
				"scalefontname", mScaleFontName));	// フォント名
		objd.addChild(new ObjectNode(
				"string", mText));			// 文字列本体
		objd.addChild(new ObjectNode(
				"angl", Float.toString(mAngl)));// 角度
		objd.addChild(new ObjectNode(
				"textsize", Float.toString(mSize)));// テキストサイズ
		objd.addChild(new ObjectNode(
				"dir",(mDir ? "1" : "0")));// 方向(true=横、false=縦)
		objd.addChild(new ObjectNode(
				"fillback",(mFillBack ? "1" : "0")));
		objd.addChild(new ObjectNode(
				"bold",(mBold ? "1" : "0")));

	}
	
	/**
	 * Reads back what save writes. Missing nodes keep the current values, and the box is left
	 * for update().
	 */
	public static void readData(ObjectFolder objd, Geometory g, GeomPerser ps) throws Exception {
		// Any object that is not a GText is left untouched, including its base data.
		if(!(g instanceof GText)){
			return;
		}
		Geometory.readData(objd, g, ps);
		GText text = (GText)g;
		ObjectNode on;
		// Float.valueOf throws NumberFormatException on a malformed value, and the exception
		// reaches the caller.
		if((on = objd.getNode("x")) != null){text.mCp.x = Float.valueOf((String)on.getObject()).floatValue();}
		if((on = objd.getNode("y")) != null){text.mCp.y = Float.valueOf((String)on.getObject()).floatValue();}
		if((on = objd.getNode("scalefontname")) != null){text.mScaleFontName = (String)on.getObject();}
		if((on = objd.getNode("string")) != null){text.mText = (String)on.getObject();}
		if((on = objd.getNode("angl")) != null){text.mAngl = Float.valueOf((String)on.getObject()).floatValue();}
		if((on = objd.getNode("textsize")) != null){text.mSize = Float.valueOf((String)on.getObject()).floatValue();}
		// A flag becomes true only for the exact string "1"; any other value gives false.
		if((on = objd.getNode("dir")) != null){text.mDir = "1".equals(on.getObject());}
		if((on = objd.getNode("fillback")) != null){text.mFillBack = "1".equals(on.getObject());}
		if((on = objd.getNode("bold")) != null){text.mBold = "1".equals(on.getObject());}
	}
	
	@Override
	public void drawHighLight(IRichGraphics g, Color theColor, boolean highlight) {
		// Marks the four box corners as they are now, without calling update().
		GPoint2Df.drawHighLight(g, theColor, mMinx, mMiny);
		GPoint2Df.drawHighLight(g, theColor, mMaxx, mMiny);
		GPoint2Df.drawHighLight(g, theColor, mMaxx, mMaxy);
		GPoint2Df.drawHighLight(g, theColor, mMinx, mMaxy);
	}
	
	public void drawGeom(IRichGraphics g) {
		drawGeom(g, mGeomColor, mFillColor);
	}

	/**
	 * A null colour falls back to this object's own colour. No local axis is passed, so the text
	 * is drawn in its stored coordinates.
	 */
	public void drawGeom(IRichGraphics g, Color theColor, Color fillColor) {
		if(theColor == null){theColor = mGeomColor;}
		if(fillColor == null){fillColor = mFillColor;}
		drawAbstDevice(g,theColor,fillColor,null);
	}

	/**
	 * Takes the same null fallbacks as drawGeom, but maps through localAxis2D when one is given.
	 */
	public void drawAlias(IRichGraphics g, Color theColor, Color fillColor,LocalAxis2Df localAxis2D){
		if(fillColor == null){fillColor = mFillColor;}
		if(theColor==null){theColor = mGeomColor;}
		drawAbstDevice(g,theColor,fillColor,localAxis2D);
	}
	
	public void drawAbstDevice(IRichGraphics g, Color theColor, Color fillColor,LocalAxis2Df localAxis2D){
		// Refreshes the box first, because the background fill and the vertical layout (mMaxy)
		// read it.
		update();
		
		if(mFillBack){
			g.setColor(fillColor);
			g.drawFillRect(mMinx, mMiny, mMaxx, mMaxy, null);
		}
			
		KFont scaleFont = AlveliaResource.getScaleFont(mScaleFontName);
		// Scales metrics measured at the reference size SCALEFONTSIZE to the drawn height mSize.
		float fontSizeRevision = mSize / AlveliaResource.SCALEFONTSIZE;
		float [] point = new float[2];
		if(mDir){//横書き
			float basex = mCp.x;
			float basey = mCp.y;
			float angl = mAngl;
			float width = scaleFont.stringWidth(mText)*fontSizeRevision;
			float textHeight = mSize;
			boolean hasLocalAxis = false;
			// A local axis adds its rotation, converted from radians to degrees, maps the point to
			// global coordinates and scales the height by the axis X scale. A flipped Y axis turns
			// the text a further 180 degrees.
			if(localAxis2D != null){
				hasLocalAxis = true;
				angl += (localAxis2D.mRot*180/Math.PI);
				float globalX = localAxis2D.getGlobalX(basex, basey, mKeepAspect, scaleEnX, scaleEnY, scaleBaseX, scaleBaseY);
				float globalY = localAxis2D.getGlobalY(basex, basey, mKeepAspect, scaleEnX, scaleEnY, scaleBaseX, scaleBaseY);
				basex = globalX;
				basey = globalY;
				textHeight *= localAxis2D.getScaleX();
				if(localAxis2D.getFlipY()){angl += 180;}//上下反転の場合
			}
			// 文字列の中心が挿入点に来るよう、左下の描画位置を回転して求める
			float x = - width/2f;
			// Offset of half the width left and half of (ascent - descent) down, so the text
			// centre lands on the insertion point. The offset is rotated by angl, and D2R
			// is pi/180.
			float y = - (scaleFont.getAscent() - scaleFont.getDescent()) * fontSizeRevision/2f;
			ToolMath.rotation2D(0.0, 0.0, angl*ToolMath.D2R, x, y, point);
			// Both offset components are scaled by the X scale, matching the height scaling above.
			if(hasLocalAxis){
				basex += point[0]*localAxis2D.getScaleX();
				basey += point[1]*localAxis2D.getScaleX();
			}else{
				basex += point[0];
				basey += point[1];
			}
			g.setColor(theColor);
			g.drawText(mText, basex, basey, scaleFont.getName(), scaleFont.getStyle(), textHeight, angl);
		}else{
			// The vertical branch draws each character on its own, and it does not apply
			// localAxis2D.
			for(int i=0; i< mText.length() ; i++){
				String tateFont = mText.substring(i, i+1);
				float char_width = scaleFont.stringWidth(tateFont)*fontSizeRevision;
				float char_height = scaleFont.getHeight()*fontSizeRevision;
				float h1 = (scaleFont.getDescent() + scaleFont.getAscent())*fontSizeRevision;
				float x1 = mCp.x - char_width/2.0f;
				// Each character moves one line height (ascent plus descent) down from the top of
				// the box. With h1 = 10 and mMaxy = 50, the first character gets y1 = 40 and the
				// second y1 = 30.
				float y1 = mMaxy - h1*(i+1);
				float x2 = x1 + char_width;
				float y2 = y1 + char_height;
				float centerX = (x1 + x2)/2.0f;
				float centerY = (y1 + y2)/2.0f;
				float descent = (scaleFont.getDescent())*fontSizeRevision;
				
				g.setColor(theColor);
				// Characters listed in TATE_STRING are drawn turned by -90 degrees, shifted so
				// that they stay centred in their cell. Other characters are drawn upright from
				// the lower-left of the cell, raised by the descent.
				if(AlveliaResource.TATE_STRING.indexOf(tateFont) >= 0){
					g.drawText(tateFont
							,  centerX - char_height/2 + descent
							,  centerY + char_width/2
							,  scaleFont.getName(),scaleFont.getStyle() ,mSize
							, mAngl - 90.0f);
				}else{
					g.drawText(tateFont
							,  centerX - char_width/2
							,  centerY - char_height/2 + descent
							, scaleFont.getName(),scaleFont.getStyle() ,mSize
							, mAngl);
				}
			}

		}
	}
	
	
	/* ************************************* */
	/* オブジェクトデータ処理 */
	/* ************************************* */
	
	/** 文字領域の外接矩形を更新する */
	public void update(){
		
		KFont scaleFont = AlveliaResource.getScaleFont(mScaleFontName);
		// Here the scale factor is taken against the font's own size, not SCALEFONTSIZE.
		float fontSizeRevision = mSize/scaleFont.getSize();
		if(mDir){//横書き
			// Horizontal case: half the scaled width plus a margin of one tenth of the line height
			// on each side, and one scaled line height centred on the point. With a width of 100,
			// ascent plus descent of 12 and a factor of 2, x spans cx ± 102.4 and y spans cy ± 12.
			float height = (scaleFont.getDescent() + scaleFont.getAscent());
			float width = scaleFont.stringWidth(mText)*fontSizeRevision/2;
			mMinx = mCp.x - width - height/10.0f*fontSizeRevision;
			mMaxx = mCp.x + width + height/10.0f*fontSizeRevision;
			mMiny = mCp.y - height/2.0f*fontSizeRevision;
			mMaxy = mCp.y + height/2.0f*fontSizeRevision;
		}else{//縦書き
			float width = 0;
			// Vertical case: the width is half the widest single character, and the height is one
			// line per character, centred on the point. Three characters with a line of 12 and a
			// factor of 2 give cy ± 36.
			for(int i=0; i< mText.length() ; i++){
				width = Math.max(width, scaleFont.stringWidth(mText.substring(i, i+1))/2);
			}
			mMinx = mCp.x - width*fontSizeRevision;
			mMaxx = mCp.x + width*fontSizeRevision;
			float stringHeight = (scaleFont.getDescent() + scaleFont.getAscent());
			float height = (mText.length() * stringHeight *fontSizeRevision)/2.0f;
			mMiny = mCp.y - height;  
			mMaxy = mCp.y + height;
		}
		// Rebuilds the inherited area from the new box, so getArea() reflects the current extent.
		area.maximize();
		updateMinMax(area);
	}

	
	public String getText(){return mText;}
	public void setText(String text){
		mText = text;
		// Changing the text changes the extent, so the box is recomputed at once.
		update();
	}
	public float getSize(){return mSize;}
	/**
	 * Unlike setText, this does not refresh the box; it changes on the next update or draw.
	 */
	public void setSize(float size){mSize = size;}
	/** 挿入点を水平方向に反転させる */
	public void flipx(float cx,float cy) {
		mCp.flipx(cx, cy);
		// The box follows the point; update() rebuilds the box and the area.
		update();
	}
	/** 挿入点を垂直方向に反転させる */
	public void flipy(float cx,float cy) {
		// The box follows the point, as in flipx.
		mCp.flipy(cx, cy);
		update();
	}
	public void rot(float cx,float cy,float x,float y) {
		// Moves the point, then switches between horizontal and vertical writing, which swaps the
		// box shape; mAngl is left unchanged.
		mCp.rot(cx, cy, x, y);
		mDir = !mDir;
		update();
	}
}
