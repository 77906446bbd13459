/*
 * Holds the layer managers of a document, which one is active, a saved flag and an undo history.
 * save builds a DATA folder with one child per layer. load reads them back through a
 * DocumentFactory and then lets link lines reconnect to the geometries of their layer. addHistory
 * renumbers geometry IDs, then records the manager list and the active manager; undo and redo put
 * those two back as a pair. Subclasses add project-wide data through the protected save, load and
 * layer-creation hooks.
 */
package alvelia.doc;

import com.kt.util.History;
import com.kt.util.tree.ObjectFolder;
import com.kt.util.tree.ObjectNode;

import java.util.Hashtable;
import java.util.Vector;

import alvelia.geom.ILinkLine;
import alvelia.geom.primitive.Geometory;

public class Project
{
  /**
   * Undo and redo replace this whole vector with the one taken from history.
   */
  protected Vector<LayerManager> mLayerManagers;

  /**
   * Null after documentReflesh and until a setCurrentLayer call matches; getCurrentLayer then
   * returns null and setHistoryObject throws.
   */
  protected LayerManager mActiveLayerManager;

  private History mHistory;

  /**
   * False after any history change, undo or redo; only setSaved turns it back to true.
   */
  protected boolean mSaved;

  protected Hashtable<Object, Object> mProjectInfo = new Hashtable<Object, Object>();

  public Project()
  {
    mLayerManagers = new Vector<LayerManager>();

    mHistory = new History(6);
    setSaved(true);
  }



  /**
   * Hook data comes first, then one layer folder per manager in list order.
   */
  public ObjectFolder save()
  {
    ObjectFolder root = new ObjectFolder("DATA");

    saveProjectInfomation(root);

    for (int i = 0; i < getLayerManagers().size(); i++)
    {
      LayerManager layerMan = getLayerManagers().elementAt(i);
      layerMan.save(root);
    }

    return root;
  }


  /**
   * Returns quietly when there is no DATA folder or no LAYER elements. Loaded layers are appended
   * to any already present, and the active layer is not changed.
   */
  public void load(ObjectFolder root, DocumentFactory factory)
  {

    ObjectFolder docFolder = null;
    ObjectNode dataNode = root.getNode("DATA");
    if (dataNode != null && (dataNode instanceof ObjectFolder))
      docFolder = (ObjectFolder) dataNode;
    else
      return;

    loadProjectInfomation(docFolder);

    Vector elements = docFolder.getNamedElement("LAYER");
    if (elements == null)
      return;

    for (int i = 0; i < elements.size(); i++)
    {
      LayerManager layerMan = loadLayer((ObjectFolder) elements.elementAt(i),
        factory);
      addLayerManager(layerMan);
    }
  }

  public LayerManager loadLayer(ObjectFolder layerTag, DocumentFactory factory)
  {
    return loadLayer(layerTag, factory, true);
  }

  /**
   * The NAME leaf must exist, or reading it throws. Only child folders are parsed as geometry, so
   * the NAME and TYPE leaves are skipped. Links are recovered only after every geometry is in the
   * layer, so a line can find targets that appear after it.
   */
  public LayerManager loadLayer(ObjectFolder layerTag, DocumentFactory factory,
    boolean recoverLink)
  {

    ObjectNode node = layerTag.getNode("NAME");
    String layerName = (String) node.getObject();

    LayerManager layerManager = createLoadLayer(factory, layerName);
    Layer layer = layerManager.getLayer();

    for (int i = 0; i < layerTag.getChildlen().size(); i++)
    {
      Object obj = layerTag.getChildlen().elementAt(i);
      if (obj instanceof ObjectFolder)
      {
        ObjectFolder geomFolder = (ObjectFolder) obj;

        Geometory gm = factory.getGeomPerser().getGeomeroty(geomFolder);
        addGeomToLayer(layer, gm);
      }
    }

    if (recoverLink)
      recoverAfterLoad(layer);

    return layerManager;
  }

  /**
   * Override point for subclasses that need their own manager setup on load.
   */
  protected LayerManager createLoadLayer(DocumentFactory factory, String layerName)
  {
    return factory.createLayerManager(this, layerName);
  }


  public void addLayerManager(LayerManager layer)
  {
    mLayerManagers.addElement(layer);
  }


  /**
   * Out-of-range indexes are ignored: with three layers, index 3 or -1 leaves the active layer
   * unchanged.
   */
  public void setCurrentLayer(int layerIndex)
  {
    if (layerIndex < 0 || layerIndex > mLayerManagers.size() - 1)
    {

    } else
      mActiveLayerManager = mLayerManagers.elementAt(layerIndex);
  }

  /**
   * Matches in any letter case, and the first match wins. When nothing matches, the current layer
   * stays.
   */
  public void setCurrentLayer(String layerName)
  {
    for (int index = 0; index < mLayerManagers.size(); index++)
    {
      LayerManager layerMan = mLayerManagers.elementAt(index);
      String nm = layerMan.getName();
      if (nm != null && nm.equalsIgnoreCase(layerName))
      {
        mActiveLayerManager = layerMan;
        return;
      }
    }
  }


  public Vector<LayerManager> getLayerManagers()
  {
    return mLayerManagers;
  }

  public void setSaved(boolean arg)
  {
    mSaved = arg;
  }

  public boolean isSaved()
  {
    return mSaved;
  }



  public Layer getCurrentLayer()
  {
    if (mActiveLayerManager != null)
      return mActiveLayerManager.getLayer();
    else
      return null;
  }


  /**
   * Empties every layer and its selection, then drops all managers and the history. Every manager
   * must hold a layer here, or this throws.
   */
  public void documentReflesh()
  {
    mActiveLayerManager = null;
    for (int i = 0; i < mLayerManagers.size(); i++)
    {
      LayerManager man = mLayerManagers.elementAt(i);
      man.getLayer().deleteAll();
      man.getLayer().clearSelectBuffer();
    }

    mLayerManagers.removeAllElements();
    mHistory.flushHistory();

  }


  public LayerManager getCurrentLayerManager()
  {
    return mActiveLayerManager;
  }


  public void flushHistory()
  {
    mHistory.flushHistory();
  }


  /**
   * Throws when no layer is active.
   */
  public void setHistoryObject(Object obj)
  {
    mActiveLayerManager.setHistoryObject(obj);
  }

  public Object getLastHistory()
  {
    return mHistory.getLastHistory();
  }

  public Object getCurrentHistory()
  {
    return mHistory.getCurrentHistory();
  }


  /**
   * The entry is read as the two-element array built by addHistory: the manager vector, then the
   * active manager. A null entry means nothing to undo, and the saved flag is left alone.
   */
  public boolean undo()
  {
    boolean succeed = false;
    Object history = mHistory.undo();
    if (history == null)
      succeed = false;
    else
    {
      Object[] table = (Object[]) history;
      mLayerManagers = (Vector<LayerManager>) table[0];
      mActiveLayerManager = (LayerManager) table[1];

      succeed = true;
    }
    if (succeed)
      setSaved(false);

    return succeed;
  }

  public boolean redo()
  {
    boolean succeed = false;
    Object history = mHistory.redo();
    if (history == null)
      succeed = false;
    else
    {
      Object[] table = (Object[]) history;

      mLayerManagers = (Vector<LayerManager>) table[0];
      mActiveLayerManager = (LayerManager) table[1];
      succeed = true;
    }
    if (succeed)
      setSaved(false);
    return succeed;
  }

  /**
   * IDs are renumbered first so the recorded state carries IDs 1 to n in each layer's list order.
   */
  public void addHistory()
  {
    for (int i = 0; i < getLayerManagers().size(); i++)
    {
      LayerManager layerManager = getLayerManagers().elementAt(
        i);
      layerManager.getLayer().renumberID();
    }

    Object[] params = new Object[2];
    params[0] = getLayerManagers();
    params[1] = mActiveLayerManager;

    mHistory.addHistory(params);

    setSaved(false);
  }

  public boolean isHasUndo()
  {
    return mHistory.isHasUndo();
  }

  public boolean isHasRedo()
  {
    return mHistory.isHasRedo();
  }

  public void setMaxHistory(int arg)
  {
    mHistory.setMaxHistory(arg);
  }


  protected void saveProjectInfomation(ObjectFolder root)
  {

  }

  protected void loadProjectInfomation(ObjectFolder root)
  {

  }

  /**
   * Null results from the geometry parser are dropped, not added.
   */
  protected void addGeomToLayer(Layer layer, Geometory geom)
  {
    if (geom != null)
      layer.addPrimitive(geom);
  }

  /**
   * Each link line gets the layer's full primitive list to rebuild its links from.
   */
  protected void recoverAfterLoad(Layer layer)
  {
    for (int i = 0; i < layer.getPrims().size(); i++)
    {
      Object obj = layer.getPrims().elementAt(i);
      if (obj instanceof ILinkLine)
      {
        ILinkLine line = (ILinkLine) obj;
        line.recoverLink(layer.getPrims());
      }
    }
  }


  public Hashtable<Object, Object> getProjectInfo()
  {
    return mProjectInfo;
  }

  /**
   * Returns null when the key is absent, as well as when the table is null.
   */
  public Object getProjectInfo(Object key)
  {
    if (mProjectInfo == null)
      return null;
    return mProjectInfo.get(key);
  }

}
