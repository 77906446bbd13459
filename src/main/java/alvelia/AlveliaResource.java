/*
 * Provides application-wide resources: default and scaled fonts, a per-name font cache, images
 * loaded through the running application's file system, and text strings from a properties file
 * loaded on first use. The static initializer builds the three fixed fonts through update().
 * Changing the size or name fields has no effect until update() runs again. Callers must set
 * mTextPropertyFile before the first getTextResource call.
 */
package alvelia;

import com.kt.io.AbstFile;
import com.kt.io.FileSystem;

import java.awt.Container;
import java.awt.Image;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Properties;

import jp.kitec.kwt.KFont;
import jp.kitec.kwt.util.ImageTool;

import alvelia.ui.MainRuntime;

public class AlveliaResource
{

  public final static String TEXT_CONFIRM = "確認";

  public static String LIB_DIR = "library";

  public static String[] LIB_TYPES = null;

  public static String TATE_STRING = "ー（）()";

  public static float EPS_DOT_LEN = 5;

  public static int SCALEFONTSIZE = 100;

  public static String DEF_FONT_NAME = "Dialog";

  public static KFont mDefFont = null;

  public static String SCALEFONT_DEF_NAME = "DEF";

  public static KFont mScaleFont = null;

  public static String SCALEFONT_DEF_FONTNAME = "MS Gothic";

  public static int SCALEFONT_DEF_FONTTYPE = KFont.PLAIN;

  public static String SCALEFONT_ROOM_NAME = "ROOM";

  public static KFont mRoomNameScaleFont = null;

  public static String SCALEFONT_ROOM_FONTNAME = "MS Gothic";

  public static int SCALEFONT_ROOM_FONTTYPE = KFont.PLAIN;

  public static int[] GRID_DIVS =
  { 1, 2, 4 };

  public static boolean TATEGAKI_DIR = false;

  public static short MARKER_SIZE = 3;

  public static int MAX_PAGE_NUMBER = 3;

  /**
   * This block runs in textual order before the initializers of mScaleFontDB and mTextProperty
   * below, so update() must not touch either of them.
   */
  static
  {
    update();
  }

  /**
   * Rebuilds the default, scale and room fonts from the current field values. Fonts already cached
   * by getScaleFont are kept at their old size.
   */
  public static void update()
  {
    mDefFont = KFont.getFont(DEF_FONT_NAME, KFont.PLAIN, 12);
    mScaleFont = KFont.getFont(SCALEFONT_DEF_FONTNAME, SCALEFONT_DEF_FONTTYPE,
            SCALEFONTSIZE);
    mRoomNameScaleFont = KFont.getFont(SCALEFONT_ROOM_FONTNAME,
            SCALEFONT_ROOM_FONTTYPE, SCALEFONTSIZE);

  }


  /**
   * The names DEF and ROOM match in any letter case and return the fixed fonts. Any other name is
   * cached case-sensitively, so "a" and "A" each get their own entry. A null name throws on the
   * first comparison.
   */
  public static KFont getScaleFont(String arg)
  {
    if (arg.equalsIgnoreCase(SCALEFONT_DEF_NAME))
      return mScaleFont;
    if (arg.equalsIgnoreCase(SCALEFONT_ROOM_NAME))
      return mRoomNameScaleFont;

    if (mScaleFontDB.get(arg) != null)
    {
      return mScaleFontDB.get(arg);
    }

    // New fonts take the room font type and the current SCALEFONTSIZE.
    KFont keyFont = KFont.getFont(arg, SCALEFONT_ROOM_FONTTYPE, SCALEFONTSIZE);
    mScaleFontDB.put(arg, keyFont);
    return keyFont;
  }

  private static Hashtable<String, KFont> mScaleFontDB = new Hashtable<String, KFont>();

  public static Image getImage(FileSystem dir, String path, Container caller)
  {


    // The image bytes come from the application's file system, found by path alone.
    byte[] data = (byte[]) MainRuntime.getInstance().getApplication()
            .getFileSystem().searchNode(null, path);
    AbstFile file = null;
    if (data != null)
    {
      file = new AbstFile();
      file.setData(data);
    }

    // A missing image is an unchecked failure, not a null return.
    if (file == null)
      throw new RuntimeException("image is not found. " + path);

    return ImageTool.getImage(file, caller);
  }


  /**
   * Resource path, resolved against the main class, that is read on the first text lookup.
   */
  public static String mTextPropertyFile = null;

  /**
   * Loads the properties file once and caches it. On any exception, including a null or missing
   * file, the stack trace is printed, the cache is reset so the next call tries again, and null is
   * returned.
   */
  public static String getTextResource(String name)
  {
    String message = null;
    try
    {
      if (mTextProperty == null)
      {
        mTextProperty = new Properties();
        try (InputStream in = MainRuntime.getInstance().getMainClass()
                .getResourceAsStream(mTextPropertyFile))
        {
          mTextProperty.load(in);
        }
      }

      message = mTextProperty.getProperty(name);
    } catch (Exception e)
    {
      mTextProperty = null;
      e.printStackTrace();
    }
    return message;
  }

  public static String CORP = "";

  private static Properties mTextProperty = null;

  public static boolean mAppletMode = true;

}
