// Stand-in: a small working replacement of the missing outside class, written from its callers.
package jp.kitec.kwt;

import java.io.Serializable;

/**
 * The part of the real (world) plane a canvas shows: the rectangle (x1, y1)-(x2, y2), with
 * x1 &lt;= x2 and y1 &lt;= y2 once KRichGraphics.setView has stored it, and its centre (cx, cy).
 * KRichGraphics fits the whole rectangle into the component, keeping the aspect ratio, with the
 * centre on the middle pixel. Plain fields, as Canvas2D reads and writes them directly.
 */
public class KViewPort implements Serializable {
	private static final long serialVersionUID = 1L;

	/** Rectangle in real coordinates */
	public float x1, y1, x2, y2;
	/** Centre of the rectangle in real coordinates */
	public float cx, cy;

	public KViewPort() {
	}
}
