/*
 * Holds the public static colors, sizes and flags that other UI code reads for dialogs, buttons,
 * the toolbar, selection marks and the SUMNAIL frames. None of the fields is final, so any caller
 * can reassign one at run time and every later reader sees the new value; nothing here checks the
 * values.
 */
package alvelia;

import java.awt.Color;

import jp.kitec.kwt.KColor;

public class AlveliaLookAndFeel
{

  /**
   * Starts as null, so readers must handle the unset case.
   */
  public static String TITLE_COMPANY_DEPEND = null;

  public static Color DIALOG_INNER_COLOR = new Color(0xFF, 0xFB, 0xE8);

  public static Color DIALOG_AROUND_COLOR = new Color(0xFE, 0xED, 0xD3);

  public static int DIALOG_INSET_LEN = 10;

  public static Color BUTTON_NORMAL_COLOR = new Color(0xB4, 0xCF, 0xB0);

  public static Color BUTTON_ACTIVE_COLOR = new Color(0xFF, 0xFB, 0xE7);

  public static Color TOOLBAR_BACK_DEF_COLOR = new Color(0xC9, 0xF0, 0xC4);

  public static Color MAIN_THEME_COLOR = new Color(0xEB, 0xFB, 0xD4);

  public static Color SELECT_SYMBOL_COLOR = Color.green;

  public static Color SELECT_SYMBOL_MARK_FRAME_COLOR = Color.black;

  public static Color COMPONENT_INNER_COLOR = new Color(0xFA, 0xE1, 0xCF);

  public static Color SELECT_CADELEM_COLOR = Color.red;

  public static Color SUMNAIL_HILIGHT_COLOR = new Color(0xFF, 0x99, 0x33);

  public static Color SUMNAIL_ACTIVE_COLOR = Color.red;

  public static int SUMNAIL_FRAME_WIDTH = 2;

  public static boolean SUMNAIL_FRAME_3D = false;

  public static int SUMNAIL_SIZE = 100;

  public static Color SUMNAIL_CTRL_ACTIVE_COLOR = Color.red;

  /**
   * Copied from KColor when the class is initialized, so a later reassignment of that KColor
   * constant does not reach this field.
   */
  public static Color MOVE_SLIDER_COLOR = KColor.lightGray2;

  public static Color SHIKICHI_COLOR = new Color(0xF0, 0xF0, 0xF0);

 
}
