// Stand-in: a small working replacement of the missing outside class, written from its callers.
package d;

/**
 * Global debug switches; alvelia.ui.Starter sets them from the DEBUG and SDEBUG parameters.
 */
public class d_2 {
	/** debug output on */
	public static boolean d = false;
	/** server debug output on */
	public static boolean s = false;
}
