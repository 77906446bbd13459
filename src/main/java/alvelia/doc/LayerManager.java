/*
 * Pairs a layer name with the Layer it manages, and writes both as one folder when the project is
 * saved. The layer must be set before save or reflesh does anything with it. History restore can
 * swap in a different Layer object.
 */
package alvelia.doc;

import com.kt.util.tree.ObjectFolder;
import com.kt.util.tree.ObjectNode;

import java.io.Serializable;

public class LayerManager implements Serializable
{

  /**
   * Null until setLayer or setHistoryObject provides one. save dereferences it without a check.
   */
  protected Layer mLayer;

  private String mLayerName;

  public LayerManager(String name)
  {
    mLayerName = name;
  }

  @Deprecated
  public LayerManager(int color, String name)
  {
    mLayerName = name;
  }

  public Layer getLayer()
  {
    return mLayer;
  }

  public String getName()
  {
    return mLayerName;
  }

  public void reflesh()
  {
    if (mLayer == null)
      return;
    mLayer.deleteAll();
  }

  public void setName(String arg)
  {
    mLayerName = arg;
  }

  public void setLayer(Layer layer)
  {
    mLayer = layer;
  }


  /**
   * Only a Layer argument replaces the current layer. Null and any other type are ignored.
   */
  public void setHistoryObject(Object obj)
  {
    if (obj == null)
      return;

    if (obj == null)
    {
    } else if (obj instanceof Layer)
    {
      mLayer = (Layer) obj;

    }
  }


  /**
   * Writes a NAME leaf, then lets Layer.save rename the folder to LAYER and add the geometry
   * folders. Project.loadLayer reads back that same NAME leaf.
   */
  public void save(ObjectFolder root)
  {

    ObjectFolder layerFolder = new ObjectFolder("");
    ObjectNode nameNode = new ObjectNode("NAME", getName());
    layerFolder.addChild(nameNode);
    mLayer.save(layerFolder);

    root.addChild(layerFolder, true);
  }


}
