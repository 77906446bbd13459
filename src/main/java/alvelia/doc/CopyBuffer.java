/*
 * Keeps the objects of a copy or cut operation until paste. Copies are normally stored as
 * serialized bytes and rebuilt on retrieval, so each paste gets fresh, independent objects. Cut
 * entries are stored as the live references. mCutMode reflects only the most recent add.
 */
package alvelia.doc;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

public class CopyBuffer
{
  /**
   * Raw vector that mixes byte arrays (serialized copies) and plain object references.
   */
  private Vector mCopyBuffer = new Vector();

  @Deprecated
  public boolean mCutMode;

  public void clearBuffer()
  {
    mCopyBuffer.removeAllElements();
  }

  public boolean isHasCopyBuffer()
  {
    return mCopyBuffer.size() != 0;
  }


  public boolean isCutMode()
  {
    return mCutMode;
  }

  /**
   * Stores the reference itself. An entry that is already present by equals is not added again,
   * but the call still returns true.
   */
  public boolean addCutBuffer(Object obj)
  {
    if (obj != null)
    {
      mCutMode = true;
      if (!mCopyBuffer.contains(obj))
        mCopyBuffer.addElement(obj);
      return true;
    } else
      return false;
  }

  public boolean addCopyBuffer(Object obj)
  {
    return addCopyBuffer(obj, true);
  }

  /**
   * With serializing, a write failure leaves serializedObject null, so the call quietly returns
   * false. Each serialization yields a new byte array, which contains() compares by identity, so
   * copying the same object twice stores two entries.
   */
  public boolean addCopyBuffer(Object obj, boolean useSerializing)
  {
    if (obj == null)
      return false;

    Object serializedObject = null;
    if (useSerializing)
    {
      try
      {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(baos);
        oos.writeObject(obj);
        oos.close();
        baos.close();
        serializedObject = baos.toByteArray();
      } catch (Exception e)
      {
      }

    } else
    {
      serializedObject = obj;
    }

    if (serializedObject != null)
    {
      // Adding a copy switches the whole buffer out of cut mode, even if cut entries are still
      // held.
      mCutMode = false;
      if (!mCopyBuffer.contains(serializedObject))
        mCopyBuffer.addElement(serializedObject);
      return true;
    } else
      return false;
  }

  /**
   * Returns null when empty. Each call deserializes again, so two pastes of one copy give two
   * distinct objects. Any stored byte array, including one added without serializing, is treated
   * as serialized data.
   */
  public Vector getCopyElements()
  {
    if (mCopyBuffer.size() == 0)
      return null;

    Vector copyBuffer = new Vector();
    for (int i = 0; i < mCopyBuffer.size(); i++)
    {
      Object copy = mCopyBuffer.elementAt(i);

      Object copied = null;
      if (copy instanceof byte[])
      {
        try
        {
          ByteArrayInputStream bais = new ByteArrayInputStream((byte[]) copy);
          ObjectInputStream ois = new ObjectInputStream(bais);
          copied = ois.readObject();
        } catch (Exception e)
        {
          // If the bytes cannot be read back, the raw byte array is handed out instead.
          copied = copy;
        }
      } else
        copied = copy;
      if (copied != null)
        copyBuffer.addElement(copied);
    }
    return copyBuffer;
  }

}
