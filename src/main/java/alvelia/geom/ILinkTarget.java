/*
 * Contract for a shape that links attach to: it reports distance, attachment points and normals,
 * with point results written into the caller's float array.
 */
package alvelia.geom;

public interface ILinkTarget {
	short LINK_NONE = 0;
	short LINK_FREE = 1;
	short LINK_CENTER = 2;
	float getLinkDistance(float x, float y);
	boolean getLinkPoint(float lx, float ly, float cx, float cy,  short mode,float[] point);
	void getNormal(float cx ,float cy, float[] point);
}
