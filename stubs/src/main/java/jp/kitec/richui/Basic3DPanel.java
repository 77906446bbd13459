// Stand-in: a small working replacement of the missing outside class, written from its callers.
package jp.kitec.richui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;

/**
 * A panel with a 3D frame of the given width, raised or sunken, drawn in shades of its
 * background. The frame width is the panel's insets.
 */
public class Basic3DPanel extends Panel {

	/** Frame width in pixels */
	protected int mFrameWidth;
	/** true for a raised frame, false for a sunken one */
	protected boolean mRaised;

	public Basic3DPanel(int frameWidth, Color back, boolean raised) {
		mFrameWidth = Math.max(0, frameWidth);
		mRaised = raised;
		if (back != null)
			setBackground(back);
	}

	public Insets getInsets() {
		return new Insets(mFrameWidth, mFrameWidth, mFrameWidth, mFrameWidth);
	}

	public void paint(Graphics g) {
		Color back = getBackground();
		if (back == null)
			back = Color.lightGray;
		int w = getWidth(), h = getHeight();
		for (int i = 0; i < mFrameWidth; i++) {
			g.setColor(back);
			g.draw3DRect(i, i, w - 1 - i * 2, h - 1 - i * 2, mRaised);
		}
		super.paint(g);
	}
}
