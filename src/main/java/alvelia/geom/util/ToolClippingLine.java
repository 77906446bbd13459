/*
 * Cuts polylines against segments. clipLine trims lnList in place to the span between its
 * crossings with (px,py)-(dx,dy) and with (cenX,cenY)-(endX,endY), extending an end segment when
 * no crossing exists. clipPolygon splits a GLine at its crossings with a polygon's edges and drops
 * pieces with both ends inside.
 */
package alvelia.geom.util;

import com.kt.util.RefList;

import alvelia.geom.primitive.GLine;
import alvelia.geom.primitive.GPoint2Df;

/**
 *
 * クリッピングに関するツール
 *
 */
public class ToolClippingLine {
	
	/**
	 * ラインクリッピング
	 */
	public static void clipLine(float px, float py,float dx,float dy,float cenX,float cenY,float endX,float endY,RefList<GPoint2Df> lnList)
	{
		GPoint2Df	sPoint,ePoint;
		float[] retLocation = new float[2];
		
		sPoint = ePoint = null;
		// A crossing at an existing vertex reuses that point object; any other crossing is
		// inserted as a new point.
		for (int idx=0;idx<lnList.size()-1;idx++) {
			GPoint2Df po1 = lnList.elementAt(idx);
			GPoint2Df po2 = lnList.elementAt(idx+1);
			
			if ( !ToolMath.isCrossSegment(	po1.x,po1.y,po2.x,po2.y,
											px,py,dx,dy,retLocation) ) {
				continue;
			}
			
			if(ToolMath.isSame2D(retLocation[0],retLocation[1],po1.x,po1.y)==true){
				sPoint = po1;
			}else if(ToolMath.isSame2D(retLocation[0],retLocation[1],po2.x,po2.y)==true){
				sPoint = po2;
			}else{
				sPoint = new GPoint2Df(retLocation[0],retLocation[1]);
				lnList.insertElementAt(sPoint,idx);
			}
			break;
		}
		
		// With no crossing, the first point is moved to where the first segment's infinite line
		// meets the cutter's line.
		if(sPoint==null){
			GPoint2Df po1 = lnList.elementAt(0);
			GPoint2Df po2 = lnList.elementAt(1);
			ToolMath.isCrossInfinity(po1.x,po1.y,po2.x,po2.y,px,py,dx,dy,retLocation);
			po1.x = retLocation[0];
			po1.y = retLocation[1];
			sPoint = po1;
			lnList.addElement(sPoint);
			lnList.setHead(lnList.itemAt(-1));  // the end
		}
		
		
		for (int idx=0;idx<lnList.size()-1;idx++) {
			GPoint2Df po1 = lnList.elementAt(idx);
			GPoint2Df po2 = lnList.elementAt(idx+1);
			
			if ( !ToolMath.isCrossSegment(	po1.x,po1.y,po2.x,po2.y,
											cenX,cenY,endX,endY,retLocation) ) {
				continue;
			}
			
			if(ToolMath.isSame2D(retLocation[0],retLocation[1],po1.x,po1.y)==true){
				ePoint = po1;
			}else if(ToolMath.isSame2D(retLocation[0],retLocation[1],po2.x,po2.y)==true){
				ePoint = po2;
			}else{
				ePoint = new GPoint2Df(retLocation[0],retLocation[1]);
				lnList.insertElementAt(ePoint,idx);
			}
			break;
		}
		
		// Negative indexes count back from the end, so the last point is moved onto the end
		// cutter's line.
		if(ePoint==null){
			GPoint2Df po1 = lnList.elementAt(-1);
			GPoint2Df po2 = lnList.elementAt(-2);
			ToolMath.isCrossInfinity(po1.x,po1.y,po2.x,po2.y,cenX,cenY,endX,endY,retLocation);
			po1.x = retLocation[0];
			po1.y = retLocation[1];
			ePoint = po1;
			lnList.addElement(ePoint);
		}
		
		
		if(ePoint!=null && sPoint!=null){
			boolean itemRev = false;
			
			// Points are removed from the front until sPoint or ePoint is met, matched by
			// identity; meeting ePoint first means the list runs end to start. idx-- keeps the
			// index on the slot a removal refills.
			for (int idx=0;idx<lnList.size();idx++) {
				GPoint2Df o1 = lnList.elementAt(idx);
				if(o1==sPoint){
					break;
				}
				if(o1==ePoint){
					itemRev = true;
					break;
				}
				lnList.removeElement(o1);
				idx--;
			}
			// Points are then removed from the back until either marker is met, leaving only the
			// span between them.
			for (int idx=0;idx<lnList.size();idx++) {
				GPoint2Df o2 = lnList.elementAt(-idx-1);
				if(o2==sPoint){
					break;
				}
				if(o2==ePoint){
					break;
				}
				lnList.removeElement(o2);
				idx--;
			}
			
			
			// end point came first: reverse the list
			if(itemRev){
				lnList.flip();
				lnList.setHead(lnList.itemAt(1));
			}
			
			// remove duplicated points
			for (int i=0;i<lnList.size()-1;i++) {
				for (int j=i+1;j<lnList.size();j++) {
					if(ToolMathEx.isSame2D(lnList.elementAt(i),lnList.elementAt(j))){
						// j-- rechecks the slot the next point moved into, so only the first of
						// equal points survives.
						lnList.removeItemAt(lnList.itemAt(j));
						j--;
					}
				}
			}
		}else{
			System.out.println("err clipping");
		}
	}
	
	
	
	/**
	 * 多角形に対して直線クリッピング
	 * 
	 *
	 */
	public static RefList<GLine> clipPolygon(RefList<? extends GPoint2Df> polygon,GLine line)
	{
		float[] lDummy = new float[2];

		// For each polygon edge, only the first sub-segment it crosses gets a crossing point,
		// because of the break; crossings at existing points are skipped, so no point repeats.
		RefList<GPoint2Df> crossList = new RefList<GPoint2Df>();
		crossList.addElement(line.pA);
		crossList.addElement(line.pB);

		for (int pi=0;pi < polygon.size();pi++) {
			GPoint2Df p0 = polygon.elementAt(pi);
			GPoint2Df p1 = polygon.elementAt(pi+1);
			for(int i=0;i < crossList.size()-1;i++){
				GPoint2Df c0 = crossList.elementAt(i);
				GPoint2Df c1 = crossList.elementAt(i+1);
				if (ToolMath.isCrossSegment(
						p0.x,p0.y,p1.x,p1.y,
						c0.x,c0.y,c1.x,c1.y,lDummy) ){
					if(ToolMath.isSame2D(c0.x, c0.y, lDummy[0],lDummy[1])==false &&
							ToolMath.isSame2D(c1.x, c1.y, lDummy[0],lDummy[1])==false){
						crossList.insertElementAt(new GPoint2Df(lDummy[0],lDummy[1]), i);
						i--;
						break;
					}
				}
			}
		}
		
		
		// Consecutive crossing points become separate lines sharing the point objects.
		RefList<GLine> lineList = new RefList<GLine>();
		for (int i=0;i < crossList.size()-1;i++) {
			GPoint2Df p0 = crossList.elementAt(i);
			GPoint2Df p1 = crossList.elementAt(i+1);
			GLine ln = new GLine(p0,p1);
			lineList.addElement(ln);
		}
		// Pieces with both ends inside per ToolPolygon.isInnerPolygon are dropped; i-- keeps the
		// index on the shifted element.
		for (int i=0;i < lineList.size();i++) {
			GLine line0 = lineList.elementAt(i);
			if ( ToolPolygon.isInnerPolygon(polygon,line0.pA.x,line0.pA.y)==true ){
				if( ToolPolygon.isInnerPolygon(polygon,line0.pB.x,line0.pB.y)==true){
					lineList.removeElement(line0);
					i--;
				}
			}
		}
		return lineList;
	}
}
