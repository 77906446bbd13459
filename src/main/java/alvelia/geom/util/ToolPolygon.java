/*
 * Static 2D polygon utilities over ring-linked point lists: signed area and centroid,
 * point-in-polygon by winding angle, orientation, crossing and containment tests, vertex clean-up
 * and bounding boxes. The index loops read elementAt(i+1) on the last vertex and elementAt(i-1) on
 * the first, and the item walks stop on returning to itemAt(0), so each list is handled as a
 * closed ring. intersect splits edges of both polygons at shared and crossing points; checkInclude
 * then tests the split edges' midpoints with isInnerPolygon, and check2PolygonRelation builds on
 * that. Several methods change the lists passed in.
 */
package alvelia.geom.util;

import com.kt.util.Item;
import com.kt.util.RefList;

import java.util.ArrayList;
import java.util.List;

import alvelia.geom.primitive.GPoint2Df;

public class ToolPolygon {
	/**
	 * Result codes of check2PolygonRelation, which also returns -1 when bounding boxes overlap but
	 * neither polygon contains the other.
	 */
	public static final int POLY_NO_RELATION = 0;
	public static final int POLY_A_INCLUDE_B = 1;
	public static final int POLY_B_INCLUDE_A = 2;
	/**
	 * Three points reused by every getTriaRotation call; each call overwrites their coordinates,
	 * so calls running at the same time would share them.
	 */
	private static RefList<GPoint2Df> triaList = new RefList<GPoint2Df>();
	static {
		triaList.addElement(new GPoint2Df());
		triaList.addElement(new GPoint2Df());
		triaList.addElement(new GPoint2Df());
	}

	/**
	 * Fans triangles out from the last vertex (x0,y0) and sums their signed areas,
	 * counterclockwise order giving positive values. The centroid is the area-weighted mean of
	 * triangle centroids, (x0+x1+x2)/3. Unit square (0,0),(1,0),(1,1),(0,1): triangles give 0.5,
	 * 0.5 and 0, so area 1, dSumX 1.5, dSumY 0.5 and center ((1.5+0)/3, (0.5+1)/3) = (0.5, 0.5).
	 */
	public static float getArea(RefList<? extends GPoint2Df> polygonList, GPoint2Df outCenterPoint)
	{
		float dDeltaAre;
		float dSumX = 0, dSumY = 0;
		float dArea = 0;

		float x0 = polygonList.lastElement().x;
		float y0 = polygonList.lastElement().y;
		float x1 = polygonList.elementAt(0).x;
		float y1 = polygonList.elementAt(0).y;
		float x2;
		float y2;

		for (int icount = 1; icount < polygonList.size(); icount++) {
			x2 = polygonList.elementAt(icount).x;
			y2 = polygonList.elementAt(icount).y;

			// Cross product of (v1-v0) and (v2-v0) halved: the signed area of triangle v0,v1,v2.
			dDeltaAre = ((x0 - x2) * (y1 - y0) + (x1 - x0) * (y2 - y0)) / 2;

			dSumX += dDeltaAre * (x2 + x1);
			dSumY += dDeltaAre * (y2 + y1);

			dArea += dDeltaAre;

			x1 = x2;
			y1 = y2;
		}

		// The center is written before the area check, from the signed total.
		if(outCenterPoint != null) {
			outCenterPoint.x = (dSumX/dArea + x0)/3;
			outCenterPoint.y = (dSumY/dArea + y0)/3;
		}

		// Clockwise rings give a negative sum, so they return 0 here just like areas under 0.001.
		if ( dArea < 0.001f ) return 0;
		return dArea;
	}

	/**
	 * Winding-angle test: sums the angle each edge subtends at (px,py); a total near ±2π means
	 * inside, near 0 outside. A point on any edge returns true at once.
	 */
	public static boolean isInnerPolygon(RefList<? extends GPoint2Df> checkPolygon, float px, float py)
	{
		int polyCnt = checkPolygon.size();
		double amount = 0;
		double angle;

		GPoint2Df startPoint;
		GPoint2Df endPoint;

		for(int i=0;i<polyCnt;i++) {
			startPoint = checkPolygon.elementAt(i);
			endPoint = checkPolygon.elementAt(i+1);

			if(ToolMath.isOnLimitLinePoint2D(px,py,startPoint.x,startPoint.y,endPoint.x,endPoint.y))
				return true;

			angle = ToolMath.getAngle2D(px,py,endPoint.x,endPoint.y) - ToolMath.getAngle2D(px,py,startPoint.x,startPoint.y);
			// Brings each step into [-π, π] so an edge crossing the angle cut at ±π adds its small
			// true turn, not almost a full turn.
			if(angle < -Math.PI)			angle += 2*Math.PI;
			else if(angle > Math.PI)		angle -= 2*Math.PI;
			amount += angle;
		}
		if(Math.abs(Math.abs(amount) - 2.0f*Math.PI) < 0.001)
			return true;
		else
			return false;
	}

	/**
	 * Returns true only when both points lie on one straight run of the outline, where consecutive
	 * parallel edges count as one run. Returns false if every vertex sits in line with its
	 * neighbours.
	 */
	public static <T extends GPoint2Df> boolean isOnLinePolygon(RefList<T> polygon, float px, float py, float px2, float py2)
	{
		Item firstNode = null;
		// Starts at a real corner so that no straight run is split across the start of the ring.
		for(int i=0;i<polygon.size();i++) {
			GPoint2Df prevPoint = polygon.elementAt(i-1);
			GPoint2Df thisPoint = polygon.elementAt(i);
			GPoint2Df nextPoint = polygon.elementAt(i+1);
			if(!ToolMathEx.isParallel2D(prevPoint, thisPoint, thisPoint, nextPoint)) {
				firstNode = polygon.itemAt(i);
				break;
			}
		}
		if(firstNode == null)
			return false;

		Item curNode = firstNode;
		while(true) {
			GPoint2Df startPoint = (GPoint2Df)curNode.getObject();
			GPoint2Df endPoint = (GPoint2Df)curNode.nextItem.getObject();
			curNode = curNode.nextItem;
			// Extends the run through each following edge that stays parallel, stopping at the
			// next corner or back at the start.
			while(curNode != firstNode) {
				GPoint2Df nextEndPoint = (GPoint2Df)curNode.nextItem.getObject();
				if(!ToolMathEx.isParallel2D(startPoint, endPoint, endPoint, nextEndPoint))
					break;
				endPoint = nextEndPoint;
				curNode = curNode.nextItem;
			}

			if(ToolMath.isOnLimitLinePoint2D(px, py, startPoint.x, startPoint.y, endPoint.x, endPoint.y) && 
				ToolMath.isOnLimitLinePoint2D(px2, py2, startPoint.x, startPoint.y, endPoint.x, endPoint.y)) {
				return true;
			}

			if(curNode == firstNode)
				break;
		}

		return false;
	}	

	/**
	 * Takes the vertex with the smallest x (the first one on ties), which lies on the convex hull,
	 * so the turn there shows the winding direction of the whole ring.
	 */
	public static boolean isCorrectRotation(RefList<GPoint2Df> polygon)
	{
		float prevPoint[],thisPoint[],rotatePoint[],nextPoint[],rotateAngle = 0;
		Item thisItem,prevItem;
		Item nextItem;
		Item firstNode;

		prevPoint = new float[2];
		thisPoint = new float[2];
		nextPoint = new float[2];
		rotatePoint = new float[2];

		Item minNode = polygon.itemAt(0);
		float minValue = ((GPoint2Df)minNode.getObject()).x;
		nextItem = polygon.itemAt(0).nextItem;
		while(nextItem!=polygon.itemAt(0)) {
			if(((GPoint2Df)nextItem.getObject()).x < minValue) {
				minValue = ((GPoint2Df)nextItem.getObject()).x;
				minNode = nextItem;
			}
			nextItem = nextItem.nextItem;
		}
		prevItem = minNode.prevItem;
		prevPoint[0] = ((GPoint2Df)prevItem.getObject()).x;
		prevPoint[1] = ((GPoint2Df)prevItem.getObject()).y;

		thisItem = minNode;
		thisPoint[0] = ((GPoint2Df)thisItem.getObject()).x;
		thisPoint[1] = ((GPoint2Df)thisItem.getObject()).y;

		firstNode = null;
		nextItem = thisItem.nextItem;
		// Walks forward from the leftmost vertex to the first point not parallel to the
		// prev→leftmost line, skipping points in line with it; if every point is in line,
		// firstNode stays null and the result is false.
		while(true) {
			nextPoint[0] = ((GPoint2Df)nextItem.getObject()).x;
			nextPoint[1] = ((GPoint2Df)nextItem.getObject()).y;
			if(!ToolMath.isParallel2D(thisPoint[0], thisPoint[1], prevPoint[0], prevPoint[1], thisPoint[0], thisPoint[1], nextPoint[0], nextPoint[1]))
			{
				firstNode = nextItem;
				break;
			}
			nextItem = nextItem.nextItem;
			if(nextItem == thisItem)
				break;
		}

		if(firstNode != null)
		{
			// Uses the angle of the prev→leftmost edge and passes its negative with prev and the
			// found point to rotation2D; the sign of the rotated point's y against prev's y
			// decides the result.
			rotateAngle = (float)ToolMath.getAngle2D(((GPoint2Df)prevItem.getObject()).x, ((GPoint2Df)prevItem.getObject()).y, ((GPoint2Df)thisItem.getObject()).x, ((GPoint2Df)thisItem.getObject()).y);
			ToolMath.rotation2D(((GPoint2Df)prevItem.getObject()).x, ((GPoint2Df)prevItem.getObject()).y, -rotateAngle, ((GPoint2Df)firstNode.getObject()).x, ((GPoint2Df)firstNode.getObject()).y, rotatePoint);

			if(rotatePoint[1] > ((GPoint2Df)prevItem.getObject()).y)
				return true;
			else
				return false;
		}
		else
			return false;
	}

	// 폴리곤과 선분의 교차점을 구한다.
	public static RefList<GPoint2Df> getHatchingLine(RefList<? extends GPoint2Df> hatchPolygon, float x1, float y1, float x2, float y2) {
		// Collects segment ends inside the polygon plus every crossing with an edge; duplicates
		// are removed afterwards, and null is returned when nothing remains. Points come out in
		// edge order, not sorted along the segment.
		RefList<GPoint2Df> crossPointList = new RefList<GPoint2Df>();
		float outCrossPoint[] = new float[2];
		for(int i=0;i<hatchPolygon.size();i++) {
			GPoint2Df startPoint = hatchPolygon.elementAt(i);
			GPoint2Df endPoint = hatchPolygon.elementAt(i+1);
			if(ToolPolygon.isInnerPolygon(hatchPolygon, x1, y1))
				crossPointList.addElement(new GPoint2Df(x1, y1));
			if(ToolPolygon.isInnerPolygon(hatchPolygon, x2, y2))
				crossPointList.addElement(new GPoint2Df(x2, y2));

			// Parallel edges are skipped, so an edge lying along the segment adds no crossing
			// point.
			if(!ToolMath.isParallel2D(x1,y1,x2,y2, startPoint.x,startPoint.y,endPoint.x,endPoint.y)) {
				if(ToolMath.isCrossSegment(x1,y1,x2,y2, startPoint.x,startPoint.y,endPoint.x,endPoint.y, outCrossPoint)) {
					crossPointList.addElement(new GPoint2Df(outCrossPoint[0],outCrossPoint[1]));
				}
			}
		}

		ToolPolygon.removeOverlapNode(crossPointList);
		if(crossPointList.size() == 0)
			return null;
		else
			return crossPointList;
	}

	/**
	 * Removes every later point equal (by isSame2D) to an earlier one, keeping the first of each
	 * group.
	 */
	public static <T extends GPoint2Df> void removeOverlapNode(RefList<T> pointList) {
		Item thisItem, nextItem;
		thisItem = pointList.itemAt(0);
		for(int i=0;i<pointList.size()-1;i++) {
			nextItem = thisItem.nextItem;
			int nSize = pointList.size();
			for(int j=i+1;j<nSize;j++) {
				// Taken before removal, so the walk goes on once the duplicate item is unlinked.
				Item nextNextItem = nextItem.nextItem;
				if(ToolMath.isSame2D(((GPoint2Df)thisItem.getObject()).x, ((GPoint2Df)thisItem.getObject()).y, ((GPoint2Df)nextItem.getObject()).x, ((GPoint2Df)nextItem.getObject()).y))
					pointList.removeItemAt(nextItem);
				nextItem = nextNextItem;
			}
			thisItem = thisItem.nextItem;
		}
	}

	/**
	 * Removes points equal to their successor, including the last against the first; i-- re-checks
	 * the same position against its new neighbour.
	 */
	public static void removeOverlapNode2(RefList<? extends GPoint2Df> pointList)
	{
		int i;

		GPoint2Df startPoint,endPoint;
		for(i=0;i<pointList.size();i++)
		{
			startPoint = pointList.elementAt(i);
			endPoint   = pointList.elementAt(i+1);

			if(ToolMath.isSame2D(startPoint.x,startPoint.y,endPoint.x,endPoint.y)) {
				pointList.removeElement(endPoint);
				i--;
			}
		}
	}

	/**
	 * Drops vertices in line with both neighbours. pointCnt is fixed before the loop and the next
	 * item is saved first, so each original vertex is visited once even as items are unlinked.
	 */
	public static <T extends GPoint2Df> void removeParaNodes(RefList<T> pointList)
	{
		Item thisItem,nextItem;
		GPoint2Df preNode,curNode,nextNode;

		int pointCnt = pointList.size();
		thisItem = pointList.itemAt(0);
		for(int i=0;i<pointCnt;i++)
		{
			nextItem = thisItem.nextItem;
			preNode  = (GPoint2Df)thisItem.prevItem.getObject();
			curNode  = (GPoint2Df)thisItem.getObject();
			nextNode = (GPoint2Df)thisItem.nextItem.getObject();

			if(ToolMath.isOnLine(preNode.x, preNode.y, curNode.x, curNode.y, 
				curNode.x, curNode.y, nextNode.x, nextNode.y))
				pointList.removeItemAt(thisItem);
			thisItem = nextItem;
		}
	}

	public static boolean isOnEdge(RefList<? extends GPoint2Df> polygon, float px, float py)
	{
		int vertexCount;
		GPoint2Df startPoint,endPoint;
		vertexCount = polygon.size();
		for(int i=0;i<vertexCount;i++) {
			startPoint = polygon.elementAt(i);
			endPoint = polygon.elementAt(i+1);
			if(ToolMath.isOnLimitLinePoint2D(px,py,startPoint.x,startPoint.y,endPoint.x,endPoint.y))
				return true;
		}
		return false;
	}

	/**
	 * True when some vertex of either polygon is inside or on the other, as judged by
	 * isInnerPolygon.
	 */
	public static boolean isOverlap(RefList<? extends GPoint2Df> polygon1, RefList<? extends GPoint2Df> polygon2)
	{
		int i;
		for(i=0;i<polygon1.size();i++) {
			GPoint2Df checkPoint = polygon1.elementAt(i);
			if(isInnerPolygon(polygon2, checkPoint.x, checkPoint.y))
				return true;
		}

		for(i=0;i<polygon2.size();i++) {
			GPoint2Df checkPoint = polygon2.elementAt(i);
			if(isInnerPolygon(polygon1, checkPoint.x, checkPoint.y))
				return true;
		}

		return false;
	}

	/**
	 * True as soon as any edge pair crosses, or an edge's start point lies on an edge of the other
	 * polygon.
	 */
	public static boolean isHasCross(RefList<? extends GPoint2Df> polygon1, RefList<? extends GPoint2Df> polygon2) {
		for(int i=0;i<polygon1.size();i++) {
			GPoint2Df p1 = polygon1.elementAt(i);
			GPoint2Df p2 = polygon1.elementAt(i+1);
			for(int j=0;j<polygon2.size();j++) {
				GPoint2Df p3 = polygon2.elementAt(j);
				GPoint2Df p4 = polygon2.elementAt(j+1);
				if(ToolMathEx.isLimitLineCross2D(p1, p2, p3, p4, null))
					return true;
				if(ToolMathEx.isOnLimitLinePoint2D(p1, p3, p4) || ToolMathEx.isOnLimitLinePoint2D(p3, p1, p2))
					return true;
			}
		}
		return false;
	}

	/**
	 * True only for a proper crossing: the segments meet at one point that is none of the four
	 * ends, and they do not lie on a common line.
	 */
	public static boolean isCompleteCrossLine(GPoint2Df p1, GPoint2Df p2, GPoint2Df p3, GPoint2Df p4) {
		float[] outPoint = new float[2];
		if(!ToolMath.isCrossSegment(p3.x,p3.y,p4.x,p4.y, p1.x,p1.y,p2.x,p2.y, outPoint))
			return false;
		if(ToolMath.isOnLine(p3.x, p3.y, p4.x, p4.y, p1.x, p1.y, p2.x, p2.y))
			return false;
		if(ToolMath.isSame2D(outPoint[0], outPoint[1], p3.x, p3.y))			return false;
		if(ToolMath.isSame2D(outPoint[0], outPoint[1], p4.x, p4.y))			return false;
		if(ToolMath.isSame2D(outPoint[0], outPoint[1], p1.x, p1.y))			return false;
		if(ToolMath.isSame2D(outPoint[0], outPoint[1], p2.x, p2.y))			return false;
		return true;
	}

	/**
	 * Splits A's edges wherever B touches or crosses them, on copies, then requires every edge
	 * midpoint of the split A to be inside or on B. Splitting first means each piece of A lies
	 * wholly on one side of B's outline, so its midpoint stands for the whole piece.
	 */
	public static boolean checkInclude(RefList<GPoint2Df> polygon_a,RefList<GPoint2Df> polygon_b)
	{
		RefList<GPoint2Df> newA = polygon_a.getCopy();
		RefList<GPoint2Df> newB = polygon_b.getCopy();
		GPoint2Df check1, check2;

		intersect(newA, newB);
		int polyCnt = newA.size();

		for(int i=0;i<polyCnt;i++)
		{
			check1 = newA.elementAt(i);
			check2 = newA.elementAt(i+1);
			if(isInnerPolygon(newB, (check1.x+check2.x)/2,(check1.y+check2.y)/2))
				continue;
			else
				return false;
		}
		return true;
	}

	// 자기 자신과 겹치는 로직.
	public static boolean isHasSelfCross(RefList<? extends GPoint2Df> checkPolygon)
	{
		float crossPoint[];
		GPoint2Df startPoint1,endPoint1;//cross check line
		GPoint2Df startPoint2,endPoint2;//cross check line
		crossPoint = new float[2];

		for(int i=0;i<checkPolygon.size()-1;i++){
			for(int j=i+1;j<checkPolygon.size();j++){
				startPoint1 = checkPolygon.elementAt(i);
				endPoint1 = checkPolygon.elementAt(i+1);
				startPoint2 = checkPolygon.elementAt(j);
				endPoint2 = checkPolygon.elementAt(j+1);
				if(ToolMathEx.isLimitLineCross2D(startPoint1, endPoint1, startPoint2, endPoint2, crossPoint))
				{
					if( !ToolMath.isSame2D(startPoint1.x, startPoint1.y, crossPoint[0], crossPoint[1]) &&
						!ToolMath.isSame2D(endPoint1.x, endPoint1.y, crossPoint[0], crossPoint[1]))
					return true;
				}
			}
		}
		return false;
	}
	/////////////////////////////////////////////////////////////////////////////////////////////////////
	// polygon-polygon간 교점을 추가한다.
	// 폴리곤 A,B가 포인트 on line을 허용하며 교차할 경우 교점을 추가한다.
	// 겹치게 되면 교차점 추가에서 제외한다.
	static void intersect(RefList<GPoint2Df> polygon_a,RefList<GPoint2Df> polygon_b)
	{
		int i,j;
		Item index1,index2;
		GPoint2Df startPoint,endPoint,insPoint,checkPoint;
		float crossPoint[] = new float[2];
		ArrayList<GPoint2Df> addedPoints = new ArrayList<GPoint2Df>();

		for(i=0;i<polygon_a.size();i++)
		{
			checkPoint = polygon_a.elementAt(i);
			for(j=0;j<polygon_b.size();j++)
			{
				startPoint = polygon_b.elementAt(j);
				endPoint = polygon_b.elementAt(j+1);
				// Endpoint matches are excluded so that a vertex already shared is not inserted
				// twice.
				if(ToolMath.isOnLimitLinePoint2D(checkPoint.x, checkPoint.y, startPoint.x,startPoint.y,endPoint.x,endPoint.y) &&
					!(ToolMath.isSame2D(checkPoint.x, checkPoint.y, startPoint.x,startPoint.y)) &&
					!(ToolMath.isSame2D(checkPoint.x, checkPoint.y, endPoint.x,endPoint.y))) {
					polygon_b.insertElementAt(new GPoint2Df(checkPoint.x, checkPoint.y), j);
					break;
				}
			}
		}

		for(i=0;i<polygon_b.size();i++)
		{
			checkPoint = polygon_b.elementAt(i);
			for(j=0;j<polygon_a.size();j++)
			{
				startPoint = polygon_a.elementAt(j);
				endPoint   = polygon_a.elementAt(j+1);
				if(ToolMath.isOnLimitLinePoint2D(checkPoint.x, checkPoint.y, startPoint.x,startPoint.y,endPoint.x,endPoint.y) &&
					!(ToolMath.isSame2D(checkPoint.x, checkPoint.y, startPoint.x,startPoint.y)) &&
					!(ToolMath.isSame2D(checkPoint.x, checkPoint.y, endPoint.x,endPoint.y)))
				{
					polygon_a.insertElementAt(new GPoint2Df(checkPoint.x, checkPoint.y), j);
					break;
				}
			}
		}
		/////////////////////////////////////////////////////////////////////////
		// cross point인데 같으면 넣지 않고, 다르면 넣으면 된다.
		index1 = polygon_a.itemAt(0);
		do	{
			// 한바퀴 돌면 선분의 점들
			index2 = polygon_b.itemAt(0);
			// Crossings on the current A edge are gathered here, ordered by distance from its
			// start, and inserted after the B walk so the A edge stays whole while it is tested.
			addedPoints.clear();
			do	{
				startPoint = (GPoint2Df)index1.getObject();
				endPoint   = (GPoint2Df)index1.nextItem.getObject();
				insPoint   = (GPoint2Df)index2.getObject();
				checkPoint = (GPoint2Df)index2.nextItem.getObject();

				if( !ToolMath.isOnLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, insPoint.x, insPoint.y, checkPoint.x, checkPoint.y) &&
					ToolMath.isCrossSegment(startPoint.x, startPoint.y, endPoint.x, endPoint.y, insPoint.x, insPoint.y, checkPoint.x, checkPoint.y, crossPoint,0))
				{

					if(!ToolMath.isSame2D(startPoint.x, startPoint.y, crossPoint[0], crossPoint[1]) &&
						!ToolMath.isSame2D(endPoint.x, endPoint.y, crossPoint[0], crossPoint[1])) {
						GPoint2Df newPoint = new GPoint2Df(crossPoint[0], crossPoint[1]);
						addSorted(addedPoints, startPoint, newPoint);
					}
					
					if(!ToolMath.isSame2D(insPoint.x, insPoint.y, crossPoint[0], crossPoint[1]) &&
						!ToolMath.isSame2D(checkPoint.x, checkPoint.y, crossPoint[0], crossPoint[1]) ) {
						// B gets the crossing at once; stepping index2 past the new item keeps the
						// walk on the original B edges instead of testing the new half-edge again.
						polygon_b.insertElementAt(new GPoint2Df(crossPoint[0], crossPoint[1]), index2);
						index2 = index2.nextItem;
					}
				}
				index2 = index2.nextItem;
			} while(index2 != polygon_b.itemAt(0));
			
			// Inserting in distance order and moving index1 along each time keeps the new points
			// in order along the A edge; the next step then moves past the last of them.
			for(GPoint2Df p : addedPoints) {
				polygon_a.insertElementAt(p, index1);
				index1 = index1.nextItem;
			}

			index1 = index1.nextItem;
		} while(index1!=polygon_a.itemAt(0));
	}
	
	/**
	 * Keeps list ascending by squared distance from startPoint, scanning back from the end. A
	 * point at exactly the same distance as one already present is dropped. With distances 1 and
	 * 9, a new 4 stops at index 0 and goes in at 1, giving 1, 4, 9.
	 */
	static void addSorted(List<GPoint2Df> list, GPoint2Df startPoint, GPoint2Df p) {
		if(list.size() == 0) {
			list.add(p);
			return;
		}
		double lenSq0 = ToolMathEx.getLengthSquared2D(startPoint, p);
		int insIdx = list.size() - 1;
		while(insIdx >= 0) {
			GPoint2Df p2 = list.get(insIdx);
			double lenSq = ToolMathEx.getLengthSquared2D(startPoint, p2);
			if(lenSq0 == lenSq)
				return;
			if(lenSq0 > lenSq)
				break;
			insIdx--;
		}
		list.add(insIdx+1, p);
	}

	/**
	 * Bounding-box overlap test; boxes that only touch count as overlapping, because each
	 * rejection needs a strict gap. If either list is empty its box keeps MAX_VALUE minima and
	 * -MAX_VALUE maxima, so the result is false.
	 */
	public boolean crossCheckArea(RefList<? extends GPoint2Df> polygon_a, RefList<? extends GPoint2Df> polygon_b)
	{
		GPoint2Df checkPoint;

		float aXmin = Float.MAX_VALUE,aYmin = Float.MAX_VALUE;
		float aXmax = -Float.MAX_VALUE,aYmax = -Float.MAX_VALUE;
		float bXmin = Float.MAX_VALUE,bYmin = Float.MAX_VALUE;
		float bXmax = -Float.MAX_VALUE,bYmax = -Float.MAX_VALUE;
		for(int i=0;i<polygon_a.size();i++) {
			checkPoint = polygon_a.elementAt(i);
			if(i == 0)
			{
				aXmin = aXmax = checkPoint.x;
				aYmin = aYmax = checkPoint.y;
			}
			else
			{
				aXmin = aXmin < checkPoint.x ? aXmin : checkPoint.x;
				aYmin = aYmin < checkPoint.y ? aYmin : checkPoint.y;
				aXmax = aXmax > checkPoint.x ? aXmax : checkPoint.x;
				aYmax = aYmax > checkPoint.y ? aYmax : checkPoint.y;
			}
		}

		for(int i=0;i<polygon_b.size();i++)
		{
			checkPoint = polygon_b.elementAt(i);
			if(i == 0)
			{
				bXmin = bXmax = checkPoint.x;
				bYmin = bYmax = checkPoint.y;
			}
			else
			{
				bXmin = bXmin < checkPoint.x ? bXmin : checkPoint.x;
				bYmin = bYmin < checkPoint.y ? bYmin : checkPoint.y;
				bXmax = bXmax > checkPoint.x ? bXmax : checkPoint.x;
				bYmax = bYmax > checkPoint.y ? bYmax : checkPoint.y;
			}
		}

		if(bXmin > aXmax)			return false;
		if(bYmin > aYmax)			return false;
		if(aXmin > bXmax)			return false;
		if(aYmin > bYmax)			return false;

		return true;
	}

	/**
	 * Changes both caller lists by inserting touch and crossing points, so that edges of the two
	 * polygons line up end to end before isSameLine compares them pairwise.
	 */
	public static boolean isHasCommonEdge(RefList<GPoint2Df> polygon1, RefList<GPoint2Df> polygon2) {
		int i,j;
		intersect(polygon1, polygon2);
		intersect(polygon2, polygon1);

		for(i=0;i<polygon1.size();i++)
		{
			GPoint2Df startA = polygon1.elementAt(i);
			GPoint2Df endA = polygon1.elementAt(i+1);
			for(j=0;j<polygon2.size();j++)
			{
				GPoint2Df startB = polygon2.elementAt(j);
				GPoint2Df endB = polygon2.elementAt(j+1);
				if(ToolMath.isSameLine(startA.x, startA.y, endA.x, endA.y, startB.x, startB.y, endB.x, endB.y))
					return true;
			}
		}
		return false;
	}

	/**
	 * Takes each point with its next two (wrapping round the ring) and removes the middle one if
	 * it repeats the first, lies on the first-to-third segment, or if the third lies back on the
	 * first-to-middle segment. i-- re-checks the same position after each removal.
	 */
	public static void removeOnLinePoint(RefList<? extends GPoint2Df> polyline)
	{
		GPoint2Df prevPoint,thisPoint,nextPoint;

		for(int i=0;i<polyline.size();i++)
		{
			prevPoint = polyline.elementAt(i);
			thisPoint = polyline.elementAt(i+1);
			nextPoint = polyline.elementAt(i+2);

			if(ToolMathEx.isSame2D(prevPoint, thisPoint)) {
				polyline.removeElement(thisPoint);
				i--;
			}
			else if(ToolMathEx.isOnLimitLinePoint2D(prevPoint, thisPoint, nextPoint)) {
				polyline.removeElement(thisPoint);
				i--;
			}
			else if(ToolMathEx.isOnLimitLinePoint2D(nextPoint, prevPoint, thisPoint)) {
				polyline.removeElement(thisPoint);
				i--;
			}
		}
	}

	/**
	 * For an empty list returns Float.MAX_VALUE; getMaxX and getMaxY return -Float.MAX_VALUE, and
	 * getMinY returns Float.MAX_VALUE.
	 */
	public static float getMinX(RefList<? extends GPoint2Df> polyline) {
		float min = Float.MAX_VALUE;
		for(int i=0;i<polyline.size();i++) {
			GPoint2Df pt = polyline.elementAt(i);
			min = pt.x > min ? min : pt.x;
		}
		return min;
	}
	public static float getMaxX(RefList<? extends GPoint2Df> polyline)
	{
		float max = -Float.MAX_VALUE;
		for(int i=0;i<polyline.size();i++) {
			GPoint2Df pt = polyline.elementAt(i);
			max = pt.x < max ? max : pt.x;
		}
		return max;
	}

	public static float getMinY(RefList<? extends GPoint2Df> polyline) {
		float min = Float.MAX_VALUE;
		for(int i=0;i<polyline.size();i++) {
			GPoint2Df pt = polyline.elementAt(i);
			min = pt.y > min ? min : pt.y;
		}
		return min;
	}
	public static float getMaxY(RefList<? extends GPoint2Df> polyline) {
		float max = -Float.MAX_VALUE;
		for(int i=0;i<polyline.size();i++) {
			GPoint2Df pt = polyline.elementAt(i);
			max = pt.y < max ? max : pt.y;
		}
		return max;
	}
	/**
	 * Callers pass two arrays of at least two floats; an empty polygon leaves them at the
	 * infinities.
	 */
	public static void getMinMax(RefList<? extends GPoint2Df> polygon, float[] minPoint, float[] maxPoint) {
		minPoint[0] = Float.POSITIVE_INFINITY;
		minPoint[1] = Float.POSITIVE_INFINITY;
		maxPoint[0] = Float.NEGATIVE_INFINITY;
		maxPoint[1] = Float.NEGATIVE_INFINITY;
		for(int i=0;i<polygon.size();i++) {
			GPoint2Df pt = polygon.elementAt(i);
			minPoint[0] = Math.min(pt.x, minPoint[0]);
			minPoint[1] = Math.min(pt.y, minPoint[1]);
			maxPoint[0] = Math.max(pt.x, maxPoint[0]);
			maxPoint[1] = Math.max(pt.y, maxPoint[1]);
		}
	}

	/**
	 * With copyPolygon, new lists are built around the same point objects, so later inserts go
	 * into the copies but the points are shared. Disjoint bounding boxes give POLY_NO_RELATION.
	 * Otherwise checkInclude(polygon1, polygon2) true means a lies within b, returned as
	 * POLY_B_INCLUDE_A.
	 */
	public static int check2PolygonRelation(RefList<GPoint2Df> a, RefList<GPoint2Df> b, boolean copyPolygon) {
		RefList<GPoint2Df> polygon1, polygon2;
		GPoint2Df p;
		if(copyPolygon) {
			polygon1 = new RefList<GPoint2Df>();
			for(int i=0;i<a.size();i++)
				polygon1.addElement(a.elementAt(i));
			polygon2 = new RefList<GPoint2Df>();
			for(int i=0;i<b.size();i++)
				polygon2.addElement(b.elementAt(i));
		}
		else {
			polygon1 = a;
			polygon2 = b;
		}

		float xmin = Float.MAX_VALUE,ymin = Float.MAX_VALUE,xmax = -Float.MAX_VALUE,ymax = -Float.MAX_VALUE;
		float xmin2 = Float.MAX_VALUE,ymin2 = Float.MAX_VALUE,xmax2 = -Float.MAX_VALUE,ymax2 = -Float.MAX_VALUE;
		for(int i=0;i<polygon1.size();i++)
		{
			p = polygon1.elementAt(i);
			xmin = xmin < p.x ? xmin : p.x;
			ymin = ymin < p.y ? ymin : p.y;
			xmax = xmax > p.x ? xmax : p.x;
			ymax = ymax > p.y ? ymax : p.y;
		}
		for(int i=0;i<polygon2.size();i++)
		{
			p = polygon2.elementAt(i);
			xmin2 = xmin2 < p.x ? xmin2 : p.x;
			ymin2 = ymin2 < p.y ? ymin2 : p.y;
			xmax2 = xmax2 > p.x ? xmax2 : p.x;
			ymax2 = ymax2 > p.y ? ymax2 : p.y;
		}
		if(xmax < xmin2)	return POLY_NO_RELATION;
		if(xmax2 < xmin)	return POLY_NO_RELATION;
		if(ymax < ymin2)	return POLY_NO_RELATION;
		if(ymax2 < ymin)	return POLY_NO_RELATION;

		if(checkInclude(polygon1, polygon2) == true)
			return POLY_B_INCLUDE_A;
		else if(checkInclude(polygon2, polygon1) == true)
			return POLY_A_INCLUDE_B;
		else
			return -1;
	}

	/**
	 * Decides whether (px,py) can be appended to an open polyline without repeating a point or
	 * crossing it. Matching vertex 0 is allowed, so the line can close back on its start.
	 */
	public static boolean isAddPolylineToPoint(RefList<? extends GPoint2Df> polyline, float px, float py)
	{
		GPoint2Df thisPoint,lastPoint;
		float crossPoint[] = new float[2];
		if(polyline.size() > 0)
		{		
			lastPoint = polyline.lastElement();
			if(ToolMath.isSame2D(px,py,lastPoint.x,lastPoint.y))
				return false;
		}

		for(int i=1;i<polyline.size();i++)
		{
			thisPoint = polyline.elementAt(i);
			if(ToolMath.isSame2D(px,py,thisPoint.x,thisPoint.y))
				return false;
		}

		int count = polyline.size();
		// With fewer than three points there is no earlier segment the new one could cross away
		// from its own start.
		if(count < 3)	return true;

		GPoint2Df firstPnt = polyline.elementAt(0);
		GPoint2Df lastPnt = polyline.lastElement();
		for(int i=0;i<polyline.size()-1;i++)
		{
			GPoint2Df lastPointLine0 = polyline.elementAt(i);
			GPoint2Df lastPointLine1 = polyline.elementAt(i+1);
			if(ToolMath.isSame2D(lastPnt.x, lastPnt.y, px, py) == true)
				return false;

			// The new segment runs from the current last point to (px,py); a crossing is allowed
			// only at that last point or at the first point.
			if(ToolMath.isCrossSegment(lastPointLine0.x, lastPointLine0.y, lastPointLine1.x, lastPointLine1.y, 
				lastPnt.x, lastPnt.y, px, py, crossPoint))
			{
				if(!ToolMath.isSame2D(lastPnt.x, lastPnt.y, crossPoint[0], crossPoint[1]) &&
					!ToolMath.isSame2D(firstPnt.x, firstPnt.y, crossPoint[0], crossPoint[1]))
					return false;
			}
		}
		return true;
	}

	/**
	 * Writes the three corners into the shared triaList and returns isCorrectRotation for that
	 * triangle.
	 */
	public static boolean getTriaRotation(float x0, float y0, float x1, float y1, float x2, float y2)
	{
		triaList.elementAt(0).setXY(x0, y0);
		triaList.elementAt(1).setXY(x1, y1);
		triaList.elementAt(2).setXY(x2, y2);
		return ToolPolygon.isCorrectRotation(triaList);
	}

}
