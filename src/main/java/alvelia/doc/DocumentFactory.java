/*
 * Supplies the project, layer managers and geometry parser that Project.load uses to rebuild a
 * saved document.
 */
package alvelia.doc;

import alvelia.geom.GeomPerser;

public interface DocumentFactory
{
  public LayerManager createLayerManager(Project project, String layerName);

  public Project createNewProject();

  public GeomPerser getGeomPerser();
}
