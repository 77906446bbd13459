// Stand-in: a small working replacement of the missing outside class, written from its callers.
package jp.kitec.richui;

import java.awt.Color;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Panel;

/**
 * A panel with a background colour and a fixed empty margin on every side.
 */
public class InsetPanel extends Panel {

	/** Margin in pixels */
	protected int mInset;

	public InsetPanel(LayoutManager layout, Color back, int inset) {
		super(layout);
		mInset = Math.max(0, inset);
		if (back != null)
			setBackground(back);
	}

	public Insets getInsets() {
		return new Insets(mInset, mInset, mInset, mInset);
	}
}
