/*
 * Implemented by geometry that holds child geometry objects and returns them as a Vector.
 */
package alvelia.geom.primitive;

import java.util.Vector;

public interface IChildGeometorys {

	Vector<Geometory> getChildGeometorys();
	
}
