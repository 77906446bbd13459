/*
 * Groups several GText items around one shared centre point, mCp, and lays them out as a block.
 * update() pushes the fill setting, direction and angle into each text and calls the text's own
 * update() to get its extents. It then places the texts one after another so the whole group is
 * centred on mCp, vertically when mDir is true and horizontally otherwise. addText() builds each
 * text with the group's font and size and lays the group out again. offset() moves only mCp, so
 * the texts keep their old positions until update() runs again.
 */
package alvelia.geom;

import com.kt.io.AbstFile;

import java.awt.Color;
import java.util.Vector;

import jp.kitec.kwt.IRichGraphics;

import alvelia.AlveliaResource;
import alvelia.geom.primitive.GPoint2Df;
import alvelia.geom.primitive.GText;
import alvelia.geom.primitive.Geometory;
import alvelia.geom.util.ToolMath;

public class GTextGroup extends Geometory {
	private final static String GEOMNAME = "TEXTGROUP";
	public GPoint2Df mCp;
	public float mAngl;
	public float mSize;
	private Vector<GText> mTexts;
	/**
	 * True stacks the texts along y using their y extents; false lines them up along x using their
	 * x extents.
	 */
	private boolean mDir;
	private boolean mBackFill;
	private Color mFillColor;
	private String mScaleFont;

	public GTextGroup(GPoint2Df cp, String scaleFont, float angl, float size) {
		mDir = true;
		mBackFill = false;
		setGeomName(GEOMNAME);
		// The centre is copied into a new point, so later offsets do not move the caller's point.
		mCp = new GPoint2Df(cp.x, cp.y);
		mAngl = angl;
		mScaleFont = scaleFont;
		mTexts = new Vector<GText>();
		mSize = size;
	}

	public void setDir(boolean dir) {
		mDir = dir;
	}

	public void setBackColor(boolean fc, Color color) {
		mBackFill = fc;
		mFillColor = color;
	}

	public int getTextSize() {
		return (mTexts.size());
	}

	public void update() {
		// total extent of the texts along the stacking direction
		float width = 0;
		float y = 0;

		// The fill mode is applied to every text before layout, whatever the direction.
		for (int i = 0; i < mTexts.size(); i++) {
			GText gt = mTexts.elementAt(i);
			gt.setFillMode(mBackFill, mFillColor);
		}

		if (mDir) {
			for (int i = 0; i < mTexts.size(); i++) {
				GText gt = mTexts.elementAt(i);
				gt.setDir(mDir);
				// Each text must update before its mMaxy/mMiny are read, since those extents feed
				// the total width.
				gt.update();
				width = width + (gt.mMaxy - gt.mMiny);
			}
			y = mCp.y;
			for (int i = 0; i < mTexts.size(); i++) {
				GText gt = mTexts.elementAt(i);
				if (i == 0) {
					// Example: heights 3.5 and 3.5 give width 7. y starts at cy+3.5, so the
					// centres are cy+1.75 and cy-1.75, stacked downward.
					y += width / 2;
				}
				gt.mAngl = mAngl;
				gt.mCp.x = mCp.x;
				// Each text is centred in its own slot: the slot top minus half that text's
				// height.
				gt.mCp.y = y - (gt.mMaxy - gt.mMiny) / 2;
				y -= (gt.mMaxy - gt.mMiny);
			}
		} else {
			for (int i = 0; i < mTexts.size(); i++) {
				GText gt = mTexts.elementAt(i);
				gt.setDir(mDir);
				gt.update();
				width = width + (gt.mMaxx - gt.mMinx);
			}
			// In this branch the cursor y tracks an x coordinate.
			y = mCp.x;
			for (int i = 0; i < mTexts.size(); i++) {
				GText gt = mTexts.elementAt(i);
				gt.mAngl = mAngl;
				gt.mCp.y = mCp.y;
				// When the flag is set, the first text starts at the left edge and the texts run
				// rightward; otherwise they start at the right edge and run leftward. Example with
				// the flag set, widths 4 and 6 and a total of 10: the cursor starts at cx-5, so
				// the centres are cx-3 and cx+2.
				if (AlveliaResource.TATEGAKI_DIR) {
					if (i == 0) {
						y -= width / 2;
					}
					gt.mCp.x = y + (gt.mMaxx - gt.mMinx) / 2;
					y += (gt.mMaxx - gt.mMinx);
				} else {
					if (i == 0) {
						y += width / 2;
					}
					gt.mCp.x = y - (gt.mMaxx - gt.mMinx) / 2;
					y -= (gt.mMaxx - gt.mMinx);
				}
			}
		}
	}

	public void addText(String text, float angl, boolean backfill) {
		// A null or empty string adds nothing and does not trigger a layout.
		if (text == null || text.length() == 0) {
			return;
		}
		// The new text starts at a default point; the update() below gives it its real position.
		GText t = new GText(new GPoint2Df(), mScaleFont, text, angl, mSize,
				backfill);
		mTexts.addElement(t);
		// The whole group is laid out again, so the texts already there shift to keep the block
		// centred.
		update();
	}

	public void removeAll() {
		mTexts.removeAllElements();
	}

	/**
	 * The distance is measured to the group centre only, not to the extents of the texts.
	 */
	public float getDistanceToPoint(float x, float y) {
		return (float) ToolMath.getLength2D(x, y, mCp.x, mCp.y);
	}

	public void offset(float dx, float dy) {
		mCp.x += dx;
		mCp.y += dy;
	}

	public void flipx(float minx, float miny) {
	}

	public void flipy(float minx, float miny) {
	}

	public static Object readData(AbstFile file, float zoomd) throws Exception {
		return (null);
	}

	public void drawGeom(IRichGraphics g) {
		// Draws with black lines and passes null as the mark colour.
		drawGeom(g, Color.black, null);
	}

	public void drawGeom(IRichGraphics g, Color linecolor, Color markcolor) {
		for (int i = 0; i < mTexts.size(); i++) {
			GText gt = mTexts.elementAt(i);
			gt.drawGeom(g, linecolor, markcolor);
		}
	}
}
