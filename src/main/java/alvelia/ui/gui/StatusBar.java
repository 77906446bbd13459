/*
 * Status bar that draws one line of text on a 3D panel, showing the current message or, when there
 * is none, a default message. Setters repaint so the change appears, and the tips interface
 * methods either repaint or return the bar itself.
 */
package alvelia.ui.gui;

import com.kt.util.UtilString;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import jp.kitec.kwt.KFont;
import jp.kitec.richui.Basic3DPanel;
import jp.kitec.richui.TipsMessage;

/**
 *  Status bar
 */
public class StatusBar extends Basic3DPanel implements TipsMessage {

	// (instance)
	/** Message */
	protected String mStr = null;
	/** Default message */
	protected String mNullStr = "";
	/** Text size */
	protected int mTextSize = 12;
	/** Font */
	protected KFont mFont;

	public StatusBar(Color pFG, Color pBG) {

		super(2, pBG, false);
		setForeground(pFG);
		mFont = KFont.getFont("Dialog", KFont.PLAIN, mTextSize);
	}

	/** Designate default message */
	public void setNullMessage(String pStr) {
		mNullStr = pStr;
		repaint();
	}
	/** Return default mesage */
	public String getNullMessage() {
		return mNullStr;
	}

	/** Designate message */
	public void setMessage(String pStr) {
		// Stores and repaints only when UtilString.isDiff reports a change; a null message makes
		// paint fall back to the default message.
		if (UtilString.isDiff(mStr, pStr)) {
			mStr = pStr;
			repaint();
		}
	}

	/** Return recommended size */
	public Dimension getPreferredSize() {
		Dimension lDim = super.getPreferredSize();
		// Height is text size plus 6, so 18 pixels for the 12-point font; paint puts the baseline
		// 4 pixels above the bottom, at 14.
		lDim.height = mTextSize + 6;
		return lDim;
	}

	/** Draw message */
	public void paint(Graphics pG) {
		super.paint(pG);
		String lStr;
		if (mStr != null) {
			lStr = mStr;
		} else if (mNullStr != null) {
			lStr = mNullStr;
		} else {
			return;
		}
		pG.setFont(mFont.getFontObject());
		pG.setColor(getForeground());
		pG.drawString(lStr, 2, getHeight() - 4);
	}

	// Interface : TipsMesage
	public void update() {
		repaint();
	}
	public Component getComponenet() {
		return this;
	}

	public void close() {}

}
