/*
 * Holds one drawing layer: an ordered list of geometries, a visibility flag, a selection buffer,
 * and the worksheet and viewport it belongs to. The order of mPrims drives the geometry IDs and
 * the save order. The selection buffer is kept in that same order and accepts only geometries
 * already in the layer. save writes a folder renamed LAYER, which Project.load later finds by that
 * name.
 */
package alvelia.doc;

import com.kt.io.AbstFile;
import com.kt.util.Vector2;
import com.kt.util.tree.ObjectFolder;
import com.kt.util.tree.ObjectNode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Vector;

import jp.kitec.kwt.KViewPort;

import alvelia.geom.WorkSheet;
import alvelia.geom.primitive.Geometory;

public class Layer implements Serializable
{
  private String mName;

  protected WorkSheet mWorkSheet;

  protected KViewPort mViewPort;

  private boolean mVisible;

  /**
   * List order matters: renumberID and save both walk it front to back.
   */
  protected Vector2<Geometory> mPrims;

  /**
   * Kept in mPrims order by sortSelectBuffer after each add.
   */
  private Vector<Geometory> mSelectBuffer;

  /**
   * Scratch list reused by sortSelectBuffer and emptied after each use.
   */
  private ArrayList<Geometory> mSortTmp = new ArrayList<Geometory>();


  public Layer(WorkSheet worksheet, KViewPort viewport)
  {
    this(null, worksheet, viewport);
  }

  public Layer(String name, WorkSheet worksheet, KViewPort viewport)
  {
    mName = name;
    mPrims = new Vector2<Geometory>();
    mVisible = true;
    mViewPort = viewport;
    mWorkSheet = worksheet;
    mSelectBuffer = new Vector<Geometory>();
  }

  public void setName(String arg)
  {
    mName = arg;
  }

  public String getName()
  {
    return mName;
  }

  public void setWorkSheet(WorkSheet arg)
  {
    mWorkSheet = arg;
  }

  public WorkSheet getWorkSheet()
  {
    return mWorkSheet;
  }

  public KViewPort getViewPort()
  {
    return mViewPort;
  }

  /**
   * Gives IDs that start at 1 in list order, so three geometries get 1, 2 and 3, overwriting any
   * earlier IDs.
   */
  public void renumberID()
  {
    for (int i = 0; i < mPrims.size(); i++)
    {
      Geometory geom = mPrims.elementAt(i);
      geom.setID(i + 1);
    }
  }


  /**
   * Overwrites the caller folder's name and adds a TYPE leaf, then one unnamed child folder per
   * geometry, filled by that geometry's own save.
   */
  public void save(ObjectFolder root)
  {
    root.setName("LAYER");
    root.addChild(new ObjectNode("TYPE", "LAYER"));
    for (int i = 0; i < mPrims.size(); i++)
    {
      Geometory geom = mPrims.elementAt(i);

      ObjectFolder folder = new ObjectFolder("");
      geom.save(folder);

      root.addChild(folder, true);
    }
  }

  /**
   * Geometries not in this layer are ignored. For one already selected, switchMode true deselects
   * it, while false leaves it selected.
   */
  public void addSelectBuffer(Geometory geom, boolean switchMode)
  {

    if (!mPrims.contains(geom))
      return;

    if (mSelectBuffer.contains(geom))
    {
      if (switchMode)
      {
        mSelectBuffer.removeElement(geom);
      }
    } else
    {
      mSelectBuffer.addElement(geom);
    }
    sortSelectBuffer();
  }

  public void clearSelectBuffer()
  {
    mSelectBuffer.removeAllElements();
  }


  public Vector<Geometory> getSelectBuffer()
  {
    return mSelectBuffer;
  }


  /**
   * Rebuilds the buffer in mPrims order. With prims A, B, C and buffer [C, A], the result is [A,
   * C]. Geometries no longer in mPrims drop out. The cost grows with prims times selected.
   */
  public void sortSelectBuffer()
  {
    if (mSelectBuffer.size() == 0)
      return;

    mSortTmp.clear();
    for (int i = 0; i < mPrims.size(); i++)
    {
      Geometory elem = mPrims.elementAt(i);
      if (mSelectBuffer.contains(elem))
        mSortTmp.add(elem);
    }
    mSelectBuffer.removeAllElements();

    for (int i = 0; i < mSortTmp.size(); i++)
      mSelectBuffer.addElement(mSortTmp.get(i));

    mSortTmp.clear();
  }


  public void saveGeom(AbstFile parent, String fileName) throws Exception
  {


  }

  /**
   * Empties the geometries and shows the layer again, but leaves the select buffer as it was.
   */
  public void reflesh()
  {
    mPrims.removeAllElements();
    mVisible = true;
  }

  public boolean isHasData()
  {
    return mPrims.size() > 0 ? true : false;
  }

  /**
   * Always returns null.
   */
  public static Object readData(ObjectFolder folder, Document document,
    float scale) throws Exception
  {
    return null;
  }

  public boolean isVisible()
  {
    return mVisible;
  }

  public void setVisible(boolean visible)
  {
    mVisible = visible;
  }

  public Vector2<Geometory> getPrims()
  {
    return mPrims;
  }

  public void setPrims(Vector2<Geometory> prims)
  {
    mPrims = prims;
  }


  public void addPrimitive(Geometory geom)
  {
    mPrims.addElement(geom);
  }


  /**
   * Only mPrims changes; a selected geometry stays in the select buffer until it is cleared or
   * re-sorted.
   */
  public void delPrimitive(Geometory geom)
  {
    mPrims.removeElement(geom);
  }

  public void deleteAll()
  {
    mPrims.removeAllElements();
  }
}
