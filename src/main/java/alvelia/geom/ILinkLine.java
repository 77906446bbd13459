/*
 * Contract for a geometry that links a start node to an end node. It sets a link mode for each end
 * and a vertical/horizontal flag, maps link keys to ILinkTarget objects and back, and has hooks to
 * recompute its shape and to restore links from a list of geometries.
 */
package alvelia.geom;

import com.kt.util.Vector2;

import alvelia.geom.primitive.Geometory;

public interface ILinkLine {

	boolean isLinkNode(Object node);

	void setLinkModeStart(short mode);

	void setLinkModeEnd(short mode);

	short getLinkModeStart();

	short getLinkModeEnd();

	void setLinkVH(boolean vh);

	boolean isLinkVH();

	boolean isLinkStart(Object node);

	boolean isLinkEnd(Object node);

	Object getLinkNodeStart();

	Object getLinkNodeEnd();

	void setLinkObject(Object link, ILinkTarget target);

	Geometory getLinkNode(ILinkTarget target);

	ILinkTarget getLinkObject(Object link);

	Geometory getRefNode(Geometory target);

	void updateLinkShape();

	void recoverLink(Vector2<Geometory> objects);

}
