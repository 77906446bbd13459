// Stand-in: a small working replacement of the missing outside class, written from its callers.
package jp.kitec.richui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import jp.kitec.kwt.KFont;

/**
 * A one-line text label (lightweight) with its own colours and font, drawn at the left (the only
 * align its caller gives, 0).
 */
public class Label2 extends Component {

	/** Space around the text in pixels */
	private static final int MARGIN = 2;

	protected String mText;
	protected KFont mFont;

	public Label2(String text, short align, Color fore, Color back, KFont font) {
		mText = text != null ? text : "";
		mFont = font;
		if (fore != null)
			setForeground(fore);
		if (back != null)
			setBackground(back);
		if (font != null)
			setFont(font.getFontObject());
	}

	public Dimension getPreferredSize() {
		if (mFont != null) {
			return new Dimension((int) Math.ceil(mFont.stringWidth(mText)) + MARGIN * 2,
					(int) Math.ceil(mFont.getAscent() + mFont.getDescent()) + MARGIN * 2);
		}
		return new Dimension(mText.length() * 7 + MARGIN * 2, 14 + MARGIN * 2);
	}

	public Dimension getMinimumSize() {
		return getPreferredSize();
	}

	public void paint(Graphics g) {
		int w = getWidth(), h = getHeight();
		if (getBackground() != null) {
			g.setColor(getBackground());
			g.fillRect(0, 0, w, h);
		}
		Font font = getFont();
		if (font != null)
			g.setFont(font);
		FontMetrics fm = g.getFontMetrics();
		int y = (h - fm.getHeight()) / 2 + fm.getAscent();
		g.setColor(getForeground() != null ? getForeground() : Color.black);
		g.drawString(mText, MARGIN, y);
	}
}
