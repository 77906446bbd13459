/*
 * Computes the union (culcAdd) and the difference (culcSub) of two closed polygons by walking
 * rings of linked points. Both inputs are copied into LinkedPoint2Df lists. preCulcBoolean then
 * resets their flags and links, links each vertex to any vertex of the other polygon within 0.001,
 * and classifies the vertices as SHARED, INSIDE or OUTSIDE against the other polygon. Crossings
 * are recognised only where such coinciding vertices exist. The gather walks follow one ring, jump
 * through mLink to the other, and read and update flags on the copies.
 */
package alvelia.geom.util;

import com.kt.util.Item;
import com.kt.util.RefList;

import java.util.Vector;

import alvelia.geom.primitive.GPoint2Df;

public class ToolBooleanPolygon {
	/**
	 * These are the vertex states kept in LinkedPoint2Df.flag, each describing the edge from that
	 * vertex to its next one; -1 means not yet classified.
	 */
	private static final int	SHARED	= 0;
	private static final int	INSIDE	= 1;
	private static final int	OUTSIDE	= 2;

	
	/**
	 * culc add of two polygon. Chiral or not. 
	 * @param poly1 RefList of 2D points. closed.
	 * @param poly2 RefList of 2D points. closed.
	 * @return one polygon (RefList of linked points).
	 */
	public static RefList<LinkedPoint2Df> culcAdd(
			RefList<? extends GPoint2Df>	poly1, 
			RefList<? extends GPoint2Df>	poly2)
	{
		// Working on copies keeps the flags and links written below off the caller's points.
		RefList<LinkedPoint2Df> node1 = createLinkedList(poly1);
		RefList<LinkedPoint2Df> node2 = createLinkedList(poly2);
		RefList<LinkedPoint2Df> ret = null;
	
		// Null results when fewer than two vertices coincide, when no start vertex is found, or
		// when the walk overruns its length limit.
		if(preCulcBoolean(node1,node2)==true){
			ret = addition(node1,node2);
		}
		
		node1.removeAllElements();
		node2.removeAllElements();
		
		return ret;
	}

	
	/**
	 * culc subtraction of two polygon. Chiral or not. 
	 * @param poly1 RefList of 2D points. closed.
	 * @param poly2 RefList of 2D points. closed.
	 * @return RefList of polygon (RefList of linked points).
	 */
	public static RefList<RefList<LinkedPoint2Df>> culcSub(
			RefList<? extends GPoint2Df>	poly1, 
			RefList<? extends GPoint2Df>	poly2)
	{
		RefList<LinkedPoint2Df> node1 = createLinkedList(poly1);
		RefList<LinkedPoint2Df> node2 = createLinkedList(poly2);
		RefList<RefList<LinkedPoint2Df>> ret = null;

		if(preCulcBoolean(node1, node2)==true){
			ret = subtraction(node1,node2);
		}else{
			// With fewer than two coinciding vertices, edge-midpoint containment decides:
			// include00 means poly1 lies in poly2, include01 the reverse; poly1 covered by poly2
			// yields null.
			boolean	include00,include01;
			include00 = checkInclude(node1,node2,false);
			include01 = checkInclude(node2,node1,false);
			if(include00 == true && include01 == true){
				ret = null;
			}else if( (include00==false && include01 == false) || include01 == true){
				ret = new RefList<RefList<LinkedPoint2Df>>();
				ret.addElement(node1);
			}else if(include00 == true){
				ret = null;
			}
		}
		
		return ret;
	}	
	
	
	/**
	 * Gives true only if the midpoint of every edge of poly0 lies inside poly1; with edge set, a
	 * midpoint on an edge of poly1 also fails. Example: edge (0,0)-(2,0) is tested at (1,0).
	 */
	private static boolean	checkInclude(RefList<LinkedPoint2Df> poly0,RefList<LinkedPoint2Df> poly1,boolean edge)
	{
		for(int i=0;i < poly0.size();i++){
			GPoint2Df pt0 = poly0.elementAt(i);
			GPoint2Df pt1 = poly0.elementAt(i+1);
			// midpoint of the edge
			float mx = (pt0.x + pt1.x) / 2.0f;
			float my = (pt0.y + pt1.y) / 2.0f;
			if(ToolPolygon.isInnerPolygon(poly1,mx,my) == false){
				return false;
			}

			if(edge && checkOnEdge(poly1,mx,my) == true){
				return false;
			}
		}
		
		return true;
	}


	private static boolean	checkOnEdge(RefList<LinkedPoint2Df> poly,float px,float py)
	{
		boolean	ans = false;
		
		for(int i=0;i < poly.size();i++){
			GPoint2Df pt0 = poly.elementAt(i);
			GPoint2Df pt1 = poly.elementAt(i+1);
			ans = ToolMath.isOnLimitLinePoint2D(px,py,pt0.x,pt0.y,pt1.x,pt1.y);
			if(ans == true){
				break;
			}
		}
		return ans;
	}
	
	
	/**
	 * Null or non-point arguments are never equal; otherwise coordinates are compared with
	 * ToolMath.isSame2D.
	 */
	private static boolean isSame(Object prmObj0,Object prmObj1)
	{
		if ( (prmObj0==null) || (prmObj1==null) || 
			 !(prmObj0 instanceof GPoint2Df) || !(prmObj1 instanceof GPoint2Df) ) {
			return false;	
		}else {
			GPoint2Df tmpPoint0 = (GPoint2Df)prmObj0;
			GPoint2Df tmpPoint1 = (GPoint2Df)prmObj1;
			return ToolMath.isSame2D(tmpPoint0.x,tmpPoint0.y,tmpPoint1.x,tmpPoint1.y);
		}
	}

	
	private static RefList<LinkedPoint2Df> createLinkedList(RefList<? extends GPoint2Df> poly)
	{
		RefList<LinkedPoint2Df>				linkedList = new RefList<LinkedPoint2Df>();
			
		for (int i=0;i<poly.size();i++) {
			GPoint2Df n0 = poly.elementAt(i);
			linkedList.addElement(new LinkedPoint2Df(n0));
		}
		return linkedList;
	}


	/**
	 * The order matters: overlap removal settles the rings before flags and links are reset, links
	 * must exist before checkLink counts them, and setNodeState reads links on both sides, so it
	 * runs once per direction.
	 */
	private static boolean preCulcBoolean(RefList<LinkedPoint2Df> node1,RefList<LinkedPoint2Df> node2)
	{
		ToolPolygon.removeOverlapNode(node1);
		ToolPolygon.removeOverlapNode(node2);
		
		initializePolygon(node1);
		initializePolygon(node2);
		addLink(node1,node2);
		if(checkLink(node1)==false){
			return false;
		}
		setNodeState(node1,node2);
		setNodeState(node2,node1);
		return true;
	}


	/**
	 * Walks the ring once from item 0 back to itself, so the list must not be empty.
	 */
	private static void	initializePolygon(RefList<LinkedPoint2Df> poly)
	{
		Item<LinkedPoint2Df> first,item;
		
		first = item = poly.itemAt(0);
		do{
			item.getObject().flag = -1;
			item.getObject().mLink = null;
			item = item.nextItem;
		} while(item != first);
	}
	
	
	private static boolean	checkLink(RefList<LinkedPoint2Df> poly)
	{
		int	count = 0;
		
		for(int i=0;i < poly.size();i++){
			if ( poly.elementAt(i).mLink != null ) {
				count++;
			}
		}
		
		// Links are set in pairs, so counting node1's side suffices; two squares touching at one
		// corner give 1, so no walk is tried.
		if(count > 1){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Compares every pair of vertices and links each pair closer than 0.001 both ways. If several
	 * points of node2 match one point of node1, the last match overwrites its link while earlier
	 * partners still point back to it.
	 */
	private static void addLink(RefList<LinkedPoint2Df> node1,RefList<LinkedPoint2Df> node2) 
	{	
		Item<LinkedPoint2Df> n, first;
		first = n = node1.itemAt(0);
		
		do{
			Item<LinkedPoint2Df> nn, nnfirst;
			nnfirst = nn = node2.itemAt(0);
			
			do{
				double fLen = ToolMath.getLength2D(  n.getObject().x,n.getObject().y,
													nn.getObject().x,nn.getObject().y);
				if ( fLen < 0.001f ) {
					n.getObject().mLink = nn;
					nn.getObject().mLink = n;
				}
				
				nn = nn.nextItem;
			}while(nn != nnfirst);
					
			n = n.nextItem;
		}while(n != first);
	}
	
	/**
	 * Classifies each vertex of poly0 by its outgoing edge. When it and its next vertex are both
	 * linked and their partners are adjacent in poly1, the edge is SHARED; another linked vertex
	 * is judged by angles; an unlinked vertex copies the last state set.
	 */
	private static void setNodeState(RefList<LinkedPoint2Df> poly0,RefList<LinkedPoint2Df> poly1)
	{
		Item<LinkedPoint2Df> n,first;
		int					state;
		
		n = null;
		// Starting at the first linked vertex guarantees state is set before any unlinked vertex
		// copies it; with no link nothing is classified.
		for(int i=0;i < poly0.size();i++){
			if ( poly0.elementAt(i).mLink != null ) {
				n = poly0.itemAt(i);
				break;
			}
		}
		if ( n == null ) {
			return;
		}
		
		first = n;
		state = -1;

		do{
			if ( (n.getObject()).flag == OUTSIDE || (n.getObject()).flag < 0) {
				Item<LinkedPoint2Df>	n0,n1;
				n0 = (n.getObject()).mLink;
				n1 = (n.nextItem.getObject()).mLink;
				if ( n0 != null && n1!= null && ((n0.nextItem == n1) || (n1.nextItem == n0)) ) {
					(n.getObject()).flag = SHARED;
					state = SHARED;
				} else if ( n0 != null ) {
					double a0,a1,a2;
					LinkedPoint2Df	n0_n,n0_n1,n0_p1,n0_n2;
					n0_n  = n.getObject();
					n0_n1 = n.nextItem.getObject();
					n0_p1 = n.getObject().mLink.prevItem.getObject();
					n0_n2 = n.getObject().mLink.nextItem.getObject();
					a0 = ToolMath.getAngle2D(n0_n.x, n0_n.y,
											 n0_n2.x,  n0_n2.y);
					a1 = ToolMath.getAngle2D(n0_n.x, n0_n.y,
											 n0_n1.x,  n0_n1.y);
					a2 = ToolMath.getAngle2D(n0_n.x,n0_n.y,
											 n0_p1.x,n0_p1.y);
					// a0, a1 and a2 point from this vertex to the partner's next point, its own
					// next point and the partner's previous point. Example: a0 = 0, a2 = π/2, a1 =
					// π/4 gives π/4 <= π/2, so INSIDE; a1 = π gives OUTSIDE.
					if ( ToolMath.getAngl2PI(a1-a0) <= ToolMath.getAngl2PI(a2-a0) ) {
						(n.getObject()).flag = INSIDE;
						state = INSIDE;
					} else {
						(n.getObject()).flag = OUTSIDE;
						state = OUTSIDE;
					}
				} else {
					(n.getObject()).flag = state;
				}
			}
			n = n.nextItem;
		}while(n != first);
	}	
	
	
	
	/**
	 * Gives true if node coincides with any point of any polygon already gathered; an empty set
	 * gives false.
	 */
	private static boolean isIncludeNode(RefList<RefList<LinkedPoint2Df>> polySet,LinkedPoint2Df node)
	{
		if(polySet.size()==0){
			return false;
		}
		Item<RefList<LinkedPoint2Df>>	mainp = polySet.itemAt(0);
		RefList<LinkedPoint2Df> poly;
		for(int i=0;i < polySet.size();i++){
			poly = mainp.getObject();
			Item<LinkedPoint2Df> p = poly.itemAt(0);
			for(int j=0;j < poly.size();j++){
				if(isSame(node,p.getObject()) == true){
					return true;
				}
				p = p.nextItem;
			}
			mainp = mainp.nextItem;
		}
		return false;
	}


	private static RefList<LinkedPoint2Df> addition(RefList<LinkedPoint2Df> node1,RefList<LinkedPoint2Df> node2)
	{
		RefList<LinkedPoint2Df>		res = null;
		Item<LinkedPoint2Df>		head;
		
		head = serchHead(node1,node2);
		
		if(head==null){
			return null;
		}
		
		// The limit of both rings' combined size makes gatherAdd return null instead of looping
		// when the links never lead back to the head.
		res = gatherAdd(head,node1.size()+node2.size());
		if(res!=null){
			ToolPolygon.removeOverlapNode(res);
		}
		
		return res;
	}


	/**
	 * Traces one piece from each OUTSIDE vertex of node0 not already in a gathered piece, so a
	 * ring is not traced once per vertex and a split difference yields several lists; null if none
	 * is found.
	 */
	private static RefList<RefList<LinkedPoint2Df>> subtraction(RefList<LinkedPoint2Df> node0,RefList<LinkedPoint2Df> node1)
	{
		RefList<RefList<LinkedPoint2Df>>	res = new RefList<RefList<LinkedPoint2Df>>();
		
		Item<LinkedPoint2Df> n;
		n = node0.itemAt(0);

		for (int i=0;i<node0.size();i++) {
			if ( (n.getObject()).flag == OUTSIDE ) {
				if ( !isIncludeNode(res,n.getObject()) ) {
					RefList<LinkedPoint2Df> snode = gatherSub(n,node0.size()+node1.size());

					if ( snode != null ) {
						ToolPolygon.removeOverlapNode(snode);
						res.addElement(snode); 
					}else{
						// A walk that overruns its limit is reported and dropped; the other pieces
						// are still returned.
						System.out.println("*** fatal err ***");
					}
				}
			}
			n = n.nextItem;
		}

		if ( res.size() == 0 ) {
			res = null;
		}

		return res;
	}


	/**
	 * Walks forward from head, appending a copy of each point reached, until a point equal to head
	 * recurs. At a linked point it moves to the partner ring when the partner's previous edge is
	 * INSIDE or the partner is OUTSIDE or SHARED.
	 */
	private static RefList<LinkedPoint2Df> gatherAdd(Item<LinkedPoint2Df> head,int maxCount) 
	{
		Item<LinkedPoint2Df>			cur;
		RefList<LinkedPoint2Df>			retList;
		
		cur = head;
		retList = new RefList<LinkedPoint2Df>();
		
		retList.addElement(new LinkedPoint2Df(head.getObject()));
		do{
			// A shared edge walked in the same direction on both rings marks the partner SHARED as
			// well.
			if ( (cur.getObject()).flag == SHARED ) {
				if ( (cur.getObject()).mLink.nextItem == (cur.nextItem.getObject()).mLink ) {
					((cur.getObject()).mLink.getObject()).flag = SHARED;
				}
			}
			
			cur = cur.nextItem;
			
			if ( (cur.getObject()).mLink != null ) {
				if ( (((cur.getObject()).mLink.prevItem.getObject())).flag == INSIDE ) {
					cur = (cur.getObject()).mLink;
				} else if ( (((cur.getObject()).mLink.getObject())).flag == OUTSIDE ) {
					cur = (cur.getObject()).mLink;
				} else if ( (((cur.getObject()).mLink.getObject())).flag == SHARED ) {
					cur = (cur.getObject()).mLink;
				}
			}
			
			if ( !isSame(cur.getObject(),head.getObject()) ) {
				retList.addElement(new LinkedPoint2Df(cur.getObject()));
			}
			if ( retList.size() > maxCount ) {
				return null;
			}
		}while( !isSame(cur.getObject(),head.getObject()) );

		return retList;
	}	
	
	
	
	/**
	 * Traces one ring of the difference: forward along poly0, backward along poly1. Arriving
	 * forward at a linked point whose partner's previous edge is INSIDE, it jumps to the partner
	 * and reverses; arriving backward where the partner is OUTSIDE or SHARED, it jumps back and
	 * goes forward.
	 */
	private static RefList<LinkedPoint2Df> gatherSub(Item<LinkedPoint2Df> head,int maxCount) 
	{
		boolean forward = true;
		Item<LinkedPoint2Df>			cur;
		RefList<LinkedPoint2Df>			retList;

		cur = head;
		retList = new RefList<LinkedPoint2Df>();

		GPoint2Df pt = head.getObject();
		LinkedPoint2Df	node = new LinkedPoint2Df(pt.x,pt.y);
		node.flagObj=pt.flagObj;
		retList.addElement(node);

		do{
			Item<LinkedPoint2Df>	n;
			
			// Going backward, the edge about to be walked runs from cur.prevItem to cur, so its
			// start point is checked.
			if ( forward )	n = cur;
			else			n = cur.prevItem;
			if ( (n.getObject()).flag == SHARED ) {
				if ( (n.getObject()).mLink.nextItem == (n.nextItem.getObject()).mLink ) {
					((n.getObject()).mLink.getObject()).flag = SHARED;
				}
			}

			if ( forward )	cur = cur.nextItem;
			else			cur = cur.prevItem;
			
			// On backward steps each point takes the non-null flagObj of the point behind it in
			// poly1's order, writing to the working copies.
			if ( !forward ) {																
				if ( ((cur.prevItem.getObject())).flagObj != null ) {
					(cur.getObject()).flagObj = cur.prevItem.getObject().flagObj;
				}
			}


			if ( (cur.getObject()).mLink != null ) {
				if ( forward ) {
					LinkedPoint2Df	mainNode,tmpNode;
					if ( (((cur.getObject()).mLink.prevItem.getObject())).flag == INSIDE ) {
						forward = false;
						cur = (cur.getObject()).mLink;
						mainNode = (cur.getObject());
						tmpNode = (cur.prevItem.getObject());
						if ( tmpNode.flagObj != null ) {
							mainNode.flagObj = tmpNode.flagObj;
							tmpNode.flagObj = null;
						}
					}
				} else {    
					if ( (((cur.getObject()).mLink.getObject())).flag == OUTSIDE ) {
						forward = true;
						cur = (cur.getObject()).mLink;
					}else if( (((cur.getObject()).mLink.getObject())).flag == SHARED ) {
						forward = true;
						cur = (cur.getObject()).mLink;
					}
				}
			}

			if ( !isSame(cur.getObject(),head.getObject()) ) {
				retList.addElement(new LinkedPoint2Df(cur.getObject()));
			}
			if ( retList.size() > maxCount ) {
				return null;
			}
		}while( !isSame(cur.getObject(),head.getObject()) );
	
		return retList;
	}		

	
	/**
	 * Chooses the union's start vertex: all points of node1, plus the node0 points not coinciding
	 * with one of them, go to TotsuHou.getTotshuhou; for the first returned point that matches an
	 * OUTSIDE vertex, searching node0 then node1, that vertex is returned, else null.
	 */
	private static Item<LinkedPoint2Df> serchHead(RefList<LinkedPoint2Df> node0,RefList<LinkedPoint2Df> node1) 
	{
		Vector<GPoint2Df>	  isectPoint = new Vector<GPoint2Df>();
		Vector<GPoint2Df>	  vec = null;
		
		Item<LinkedPoint2Df>	i;
		Item<LinkedPoint2Df>		n;
		boolean shared;
		
		i=node1.itemAt(0);
		for (int idx=0;idx < node1.size();idx++) {
			GPoint2Df nd = i.getObject();
			isectPoint.addElement(new GPoint2Df(nd.x,nd.y));
			i=i.nextItem;
		}
		
		n=node0.itemAt(0);
		for (int idx=0;idx<node0.size();idx++) {
			GPoint2Df nd = n.getObject();
			shared = false;
		
			i=node1.itemAt(0);
			for (int idx1=0;idx1<node1.size();idx1++) {
				if (isSame(nd,i.getObject())==true) {
					shared = true;
					break;
				}
				i=i.nextItem;
			}
			
			if(shared==false){
				nd = n.getObject();
				isectPoint.addElement(new GPoint2Df(nd.x,nd.y));
			}
			
			
			n=n.nextItem;
		}
		
		vec = TotsuHou.getTotshuhou(isectPoint);
		if(vec==null){
			return null;
		}
		
		for(int vi=0;vi < vec.size();vi++){
			Item<LinkedPoint2Df> i2;
			i2=node0.itemAt(0);
			for (int idx=0;idx<node0.size();idx++) {
				if (isSame(vec.elementAt(vi),i2.getObject())==true){
					if ( ((i2.getObject()).flag == OUTSIDE )) {
						return i2;
					}
				}
				i2=i2.nextItem;
			}
		
			i2=node1.itemAt(0);
			for (int idx1=0;idx1<node1.size();idx1++) {
				if (isSame(vec.elementAt(vi),i2.getObject())==true) {
					if ( ((i2.getObject()).flag == OUTSIDE )) {
						return i2;
					}
				}
				i2=i2.nextItem;
			}
		}
		
		return null;
	}
}
