// Stand-in: a small working replacement of the missing outside class, written from its callers.
package jp.kitec.richui;

import java.awt.Color;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Panel;

/**
 * A panel with a background colour and an empty margin of settable width on every side.
 */
public class SizedPanel extends Panel {

	/** Margin in pixels */
	protected int mInsets = 0;

	public SizedPanel(LayoutManager layout, Color back) {
		super(layout);
		if (back != null)
			setBackground(back);
	}

	/** Sets the margin on every side, in pixels. */
	public void setInsets(int insets) {
		mInsets = Math.max(0, insets);
		invalidate();
	}

	public Insets getInsets() {
		return new Insets(mInsets, mInsets, mInsets, mInsets);
	}
}
