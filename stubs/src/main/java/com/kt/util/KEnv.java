// Stand-in: a small working replacement of the missing outside interface, written from its callers.
package com.kt.util;

/**
 * Environment switches an application supplies (alvelia.util.NH4Env).
 */
public interface KEnv {
	/** True when file dialogs should use JFileChooser. */
	boolean isUseJFileChooser();
}
