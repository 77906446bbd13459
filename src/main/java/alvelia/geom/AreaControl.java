/*
 * Keeps an ordered list of area vertices and a derived list of GLine segments joining them. The
 * segments are rebuilt by close(), which setArea() calls after replacing the points. Because
 * init() empties both lists without rebuilding, the segments only stay in step when close() runs
 * after each point change. drawGeomHilight() works from the points, not the stored segments, and
 * draws dashed edges plus a marker at each vertex.
 */
package alvelia.geom;

import com.kt.util.RefList;

import jp.kitec.kwt.IRichGraphics;
import jp.kitec.kwt.KRichGraphics;

import alvelia.AlveliaLookAndFeel;
import alvelia.AlveliaResource;
import alvelia.geom.primitive.GLine;
import alvelia.geom.primitive.GPoint2Df;

public class AreaControl implements java.io.Serializable {
	private RefList<GPoint2Df> _points;
	private RefList<GLine> _lines;
	/**
	 * Defaults to true and sets the loop bound in close() and drawGeomHilight(): cnt is 0 in close
	 * mode and 1 otherwise.
	 */
	private boolean mClose = true;

	public AreaControl() {
		_points = new RefList<GPoint2Df>();
		_lines = new RefList<GLine>();
	}

	public void init() {
		_points.removeAllElements();
		_lines.removeAllElements();
	}
	
	public void setCloseMode(boolean val) {
		mClose = val;
	}
	
	public boolean getCloseMode() {
		return mClose;
	}

	public void close() {
		// In open mode the loop stops one point early, so 3 points give 2 segments (0-1 and 1-2).
		int cnt = mClose ? 0 : 1;
		// The old segments are dropped first so that calling close() again does not add
		// duplicates.
		_lines.removeAllElements();
		for (int i = 0; i < _points.size() - cnt; i++) {
			GPoint2Df gp = _points.elementAt(i);
			GPoint2Df np = _points.elementAt(i + 1);
			_lines.addElement(new GLine(gp, np));
		}
	}

	public RefList<GPoint2Df> getPoints() {
		return _points;
	}

	public RefList<GLine> getLines() {
		return _lines;
	}

	/**
	 * The old list is emptied once the new one is filled, so a list got earlier from getPoints()
	 * ends up empty, and getPoints() itself may be given. The lines are then rebuilt from the new
	 * points.
	 */
	public void setArea(RefList<GPoint2Df> points) {
		RefList<GPoint2Df> old = _points;
		_points = new RefList<GPoint2Df>();
		for (int i = 0; i < points.size(); i++) {
			_points.addElement(points.elementAt(i));
		}
		old.removeAllElements();
		close();
	}

	public void drawGeomHilight(IRichGraphics g) {
		GPoint2Df gp = null;
		GPoint2Df np = null;
		// Any other graphics type draws nothing, because the dashed line and mark calls exist only
		// on KRichGraphics.
		if (!(g instanceof KRichGraphics)) {
			return;
		}

		KRichGraphics h = (KRichGraphics) g;

		// In close mode two or fewer points draw nothing at all; open mode has no such minimum.
		if (_points.size() <= 2 && mClose) {
			return;
		}
		int cnt = mClose ? 0:1;
		h.setColor(AlveliaLookAndFeel.SELECT_SYMBOL_COLOR);
		for (int i = 0; i < _points.size() - cnt; i++) {
			gp = _points.elementAt(i);
			np = _points.elementAt(i + 1);
			h.drawLine(gp.x, gp.y, np.x, np.y, h.LINE_DASH_1);
		}

		// Markers are drawn after the edges so they sit on top. Each vertex gets two marks, and
		// the frame-coloured one is drawn second, over the select-coloured one.
		for (int i = 0; i < _points.size(); i++) {
			GPoint2Df p = _points.elementAt(i);
			h.setColor(AlveliaLookAndFeel.SELECT_SYMBOL_COLOR);
			h.drawMark(p.x, p.y, AlveliaResource.MARKER_SIZE, 3);
			h.setColor(AlveliaLookAndFeel.SELECT_SYMBOL_MARK_FRAME_COLOR);
			h.drawMark(p.x, p.y, AlveliaResource.MARKER_SIZE, 2);
		}
	}
}
