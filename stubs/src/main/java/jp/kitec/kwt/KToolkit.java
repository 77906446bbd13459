// Stand-in: a small working replacement of the missing outside class, written from its callers.
package jp.kitec.kwt;

import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.awt.Toolkit;

public class KToolkit {

	/** Size used when there is no screen (headless) */
	private static final Dimension HEADLESS_SIZE = new Dimension(1024, 768);

	/** @return the screen size in pixels (1024 x 768 when there is no screen) */
	public static Dimension getScreenSize() {
		if (GraphicsEnvironment.isHeadless())
			return new Dimension(HEADLESS_SIZE);
		try {
			return Toolkit.getDefaultToolkit().getScreenSize();
		} catch (HeadlessException e) {
			return new Dimension(HEADLESS_SIZE);
		}
	}
}
