/*
 * Switches a geometry object between detailed and plain display through one flag.
 */
package alvelia.geom.primitive;

public interface IDispDetailGeometory {

	public void setViewDetailMode(boolean detail);
	public boolean isViewDetailMode();

	
}
