/*
 * Marker interface with no methods; a type opts in simply by implementing it.
 */
package alvelia.geom.primitive;

public interface IStaticGeometory {

}
