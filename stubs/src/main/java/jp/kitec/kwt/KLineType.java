// Stand-in: a small working replacement of the missing outside class, written from its callers.
package jp.kitec.kwt;

import java.awt.BasicStroke;
import java.awt.Stroke;
import java.io.Serializable;

/**
 * A line style in device pixels: a width and an optional dash pattern (null for a solid line).
 * The constants callers use are IRichGraphics.LINE_1 and IRichGraphics.LINE_DASH_1.
 */
public class KLineType implements Serializable {
	private static final long serialVersionUID = 1L;

	/** Line width in pixels */
	protected float mWidth;
	/** Dash pattern in pixels (on, off, ...), null for solid */
	protected float[] mDash;
	/** Stroke built on first use */
	protected transient Stroke mStroke;

	public KLineType(float width, float[] dash) {
		mWidth = width;
		mDash = dash;
	}

	/** @return the AWT stroke that draws this line type */
	public Stroke getStroke() {
		if (mStroke == null) {
			if (mDash == null)
				mStroke = new BasicStroke(mWidth);
			else
				mStroke = new BasicStroke(mWidth, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, mDash, 0f);
		}
		return mStroke;
	}
}
