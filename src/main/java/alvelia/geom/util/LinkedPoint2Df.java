/*
 * A 2D point copy that carries a link to the coinciding point of another polygon's ring and an
 * integer state flag, both set by the boolean polygon routines.
 */
package alvelia.geom.util;

import com.kt.util.Item;

import alvelia.geom.primitive.GPoint2Df;

public class LinkedPoint2Df extends GPoint2Df {
	private static final String GEOMNAME = "LINKPOINT";

	public Item<LinkedPoint2Df> mLink;
	public int 					flag; 

	
	public LinkedPoint2Df(float px, float py) {
		super(px,py);
		
		setGeomName(GEOMNAME);
	}

	
	public LinkedPoint2Df(GPoint2Df prmPoint)
	{
		this(prmPoint.x, prmPoint.y);
		flagObj = prmPoint.flagObj;
	}
}
