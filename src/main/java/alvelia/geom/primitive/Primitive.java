/*
 * Snapping and picking queries for primitives: snap nodes and loops, the centre, the nearest node
 * or line, and the point used as the rotation base.
 */
package alvelia.geom.primitive;

import com.kt.util.Vector2;

// getSnapNode用インタフェース

public interface Primitive
{
	boolean getSnapNode(float x, float y, float xo, float yo, float xv[], float yv[],
			float mesh, short flag);
	void getSnapLoop(Vector2<? super GPoint2Df> rlist);
	void getCenter(GPoint2Df center);
	GPoint2Df getNearNode(GPoint2Df p0, GPoint2Df p1, float r);
	boolean getNearLine(float x, float y, float r, GPoint2Df [] ret_pairs);
	GPoint2Df getRotbasePoint();
}
