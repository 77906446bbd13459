/*
 * Describes a hatch fill pattern: line segments, lines that run to infinity in x or y, the repeat
 * cycle, bounds, a fit mode and size-dependent sub-types. In a document a pattern is stored only
 * as a path into the hatch library. saveGeom() writes a <HATCH> block holding the group names
 * followed by the pattern name. readData() reads that line back, walks the LIBHATCH tree along it
 * to find the stored HatchPattern, and then skips to </HATCH>. For example, groups {"A","B"} and
 * name "P" are written as " A,B,P", which reads back as three tokens.
 */
package alvelia.geom;

import com.kt.io.AbstFile;
import com.kt.util.RefList;
import com.kt.util.tree.ObjectFolder;
import com.kt.util.tree.ObjectNode;

import java.util.StringTokenizer;

import alvelia.doc.Document;
import alvelia.geom.primitive.GLine;
import alvelia.lib.Library;
import alvelia.lib.ObjectLibrary;
import alvelia.ui.MainRuntime;

public class HatchPattern implements java.io.Serializable {
	private String mName; /* パターン名	*/
	private String[] mGroupName;
	public RefList<Float> mInfinityX; /* ｘに無限大を持つライン	*/
	public RefList<Float> mInfinityY; /* ｙに無限大を持つライン	*/
	public RefList<GLine> mLines; /* ライン	*/
	public float mDisplaySize; /* 表示の最小・最大サイズ	*/
	public float mCycleX; /* ｘの繰り返しの大きさ	*/
	public float mCycleY; /* ｙの繰り返しの大きさ	*/
	public float mMinX; /* 最小ｘ	*/
	public float mMaxX; /* 最大ｘ	*/
	public float mMinY; /* 最小ｙ	*/
	public float mMaxY; /* 最大ｙ	*/
	public short mFitPattern; /* 指定方法	*/
	public final static short MINMAXFIT = 0;
	public final static short INTERVALFIT = 1;
	public final static short SIZEDEPEND = 2;
	public final static short SUBTYPESIZE = 3;
	public float mOffsetToInside;
	public boolean mFrameLine;
	public Ltype mLtype;
	private boolean mSmooth; /* スムージング	*/
	/**
	 * This raw list holds either int[4] entries from addSubType() or float[4] entries from
	 * addSubType2(). getSubtype() casts every entry to int[] and getSubtype2() casts to float[],
	 * so one pattern must use only one kind, or the cast throws ClassCastException.
	 */
	private RefList mSubTypes; /* SIZE依存	*/

	public HatchPattern(String[] groupName) {
		mGroupName = groupName;
		// The bounds start inverted, with min at Float.MAX_VALUE and max at its negative, until
		// setMinMax() supplies real values.
		mMinX = Float.MAX_VALUE;
		mMinY = Float.MAX_VALUE;
		mMaxX = -Float.MAX_VALUE;
		mMaxY = -Float.MAX_VALUE;
		mInfinityX = new RefList<Float>();
		mInfinityY = new RefList<Float>();
		mLines = new RefList<GLine>();
		mOffsetToInside = 0;
		mFrameLine = false;
		mSmooth = false;
		// The value -1 stands until setArea() stores a display size.
		mDisplaySize = -1f;
		mSubTypes = new RefList();
		mLtype = null;
	}

	public static HatchPattern readData(AbstFile file, Document doc, float zoomd) throws Exception {
		HatchPattern ptnhtch = null;
		String line = file.readLineFromBuffer();
		StringTokenizer token = new StringTokenizer(line, " ,");
		String[] groupname = null;
		ObjectLibrary lib = MainRuntime.getInstance().getLibrary(
				"LIBHATCH");
		// With no library, nothing else is read, so the lines of the block up to </HATCH> stay
		// unread.
		if (lib != null) {
			if (lib instanceof Library) {
				Library hatchl = (Library) lib;
				int cnt = token.countTokens();
				// A single token leaves groupname null, so nothing is looked up and null is
				// returned, but the block is still skipped.
				if (cnt > 1) {
					groupname = new String[cnt];
				}
				if (groupname != null) {
					int proc = 0;
					while (token.hasMoreElements()) {
						String str = (String) token.nextElement();
						groupname[proc++] = str;
					}
					ObjectNode node = hatchl.getLibraryTree(Library.LIB_HATCH);
					for(int i = 0 ; i < groupname.length ; i ++){
						// Each token moves one folder level down, and a missing name ends the walk
						// with null. Once a non-folder node is reached, the remaining tokens leave
						// it unchanged and it becomes the result.
						if(node instanceof ObjectFolder){
							node = ((ObjectFolder)node).getNode(groupname[i]);
							if(node == null) break;
						}
					}
					if(node != null){
						// The cast assumes that the node found holds a HatchPattern.
						ptnhtch = (HatchPattern)node.getObject();	
					}
				}
				// Reads until the closing tag or the end of the file, so the caller continues
				// after the block.
				while (true) {
					line = file.readLineFromBuffer();
					if (line == null) {
						break;
					} else if (line.trim().equalsIgnoreCase("</HATCH>")) {
						break;
					}
				}
			}
		}
		return (ptnhtch);
	}
	
	public void saveGeom(AbstFile file, String indent) throws Exception{
		String indent2 = indent + " ";
		// Each line ends in CRLF, and every group name is followed by a comma before the pattern
		// name, matching the " ," delimiters that readData() splits on.
		file.writeStringToBuffer(indent + "<HATCH>\r\n");
		String[] groupname = getGroupName();
		file.writeStringToBuffer(indent2);
		if(groupname != null){
			for(int i = 0 ; i < groupname.length ; i++){
				file.writeStringToBuffer(groupname[i] + ",");
			}
		}
		file.writeStringToBuffer(getName() + "\r\n");
		file.writeStringToBuffer(indent + "</HATCH>\r\n");
	}

	public RefList getSubTypes() {
		return (mSubTypes);
	}

	public void addSubType(int x, int y, int hx, int hy) {
		int[] xy = { x, y, hx, hy };
		mSubTypes.addElement(xy);
	}

	public void addSubType2(float x, float y, float hx, float hy) {
		float[] xy = { x, y, hx, hy };
		mSubTypes.addElement(xy);
	}

	public int[] getSubtype(int x, int y) {
		for (int i = 0; i < mSubTypes.size(); i++) {
			int[] xy = (int[]) mSubTypes.elementAt(i);
			if (xy[0] == x && xy[1] == y) {
				return (xy);
			}
		}
		return (null);
	}

	public float[] getSubtype2(int x, int y) {
		for (int i = 0; i < mSubTypes.size(); i++) {
			float[] xy = (float[]) mSubTypes.elementAt(i);
			// The stored float keys are matched to the integer arguments within 0.001, so for
			// example 2.0005 matches 2.
			if (Math.abs(xy[0] - x) < 0.001f && Math.abs(xy[1] - y) < 0.001f) {
				return (xy);
			}
		}
		return (null);
	}

	public void setGroup(String[] groupname) {
		mGroupName = groupname;
	}

	public String[] getGroupName() {
		return (mGroupName);
	}

	public void setName(String name) {
		mName = name;
	}

	public String getName() {
		return (mName);
	}

	public void setArea(float zoomd) {
		mDisplaySize = zoomd;
	}

	public float getArea() {
		return (mDisplaySize);
	}

	public void setFitPattern(short pattern) {
		mFitPattern = pattern;
	}

	public void setCycle(float cx, float cy) {
		mCycleX = cx;
		mCycleY = cy;
	}

	public void setSmooth(boolean smooth) {
		mSmooth = smooth;
	}

	public boolean getSmooth() {
		return (mSmooth);
	}

	public void setMinMax(float minx, float miny, float maxx, float maxy) {
		mMinX = minx;
		mMaxX = maxx;
		mMinY = miny;
		mMaxY = maxy;
	}

	public void addInfinityX(float x) {
		Float fx = new Float(x);
		mInfinityX.addElement(fx);
	}

	public void addInfinityY(float y) {
		Float fy = new Float(y);
		mInfinityY.addElement(fy);
	}

	public void addLine(float minx, float miny, float maxx, float maxy) {
		GLine line = new GLine(minx, miny, maxx, maxy);
		mLines.addElement(line);
	}

	public void addMinMaxLine() {
		// Adds the four edges of the bounding box in this order: bottom, left, top, right.
		mLines.addElement(new GLine(mMinX, mMinY, mMaxX, mMinY));
		mLines.addElement(new GLine(mMinX, mMinY, mMinX, mMaxY));
		mLines.addElement(new GLine(mMinX, mMaxY, mMaxX, mMaxY));
		mLines.addElement(new GLine(mMaxX, mMinY, mMaxX, mMaxY));
	}
}
