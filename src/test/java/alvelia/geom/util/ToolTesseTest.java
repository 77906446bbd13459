package alvelia.geom.util;

import static org.junit.jupiter.api.Assertions.*;

import com.kt.util.RefList;

import java.util.Arrays;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import alvelia.geom.primitive.GPoint2Df;

/** Splitting a polygon into convex pieces (ToolTesse) and the convex hull (TotsuHou). */
class ToolTesseTest
{
    static RefList<GPoint2Df> poly(float... xy)
    {
        return ToolPolygonTest.poly(xy);
    }

    /** The pieces of mIndex as "count:i i i" groups, up to the first 0 count. */
    static String pieces(ToolTesse t)
    {
        StringBuilder sb = new StringBuilder();
        int k = 0;
        while (t.mIndex[k] != 0) {
            int n = t.mIndex[k++];
            sb.append(sb.length() == 0 ? "" : " ").append(n).append(':');
            for (int i = 0; i < n; i++)
                sb.append(i == 0 ? "" : ",").append(t.mIndex[k++]);
        }
        return sb.toString();
    }

    /** Sum of the areas of the pieces; each must be a counterclockwise convex ring. */
    static float convexArea(ToolTesse t, RefList<GPoint2Df> p)
    {
        float sum = 0;
        int k = 0;
        while (t.mIndex[k] != 0) {
            int n = t.mIndex[k++];
            RefList<GPoint2Df> piece = new RefList<GPoint2Df>();
            for (int i = 0; i < n; i++)
                piece.addElement(p.elementAt(t.mIndex[k++]));
            for (int i = 0; i < n; i++) {
                GPoint2Df a = piece.elementAt(i), b = piece.elementAt(i + 1), c = piece.elementAt(i + 2);
                assertTrue(ToolMath.crossProduct(a.x, a.y, b.x, b.y, c.x, c.y) > 0, "convex at " + b.x + "," + b.y);
            }
            sum += ToolPolygon.getArea(piece, null);
        }
        return sum;
    }

    @Test
    void lShapeSplitsAtItsInnerCorner()
    {
        ToolTesse t = new ToolTesse();
        assertTrue(t.culc(poly(0, 0, 2, 0, 2, 1, 1, 1, 1, 2, 0, 2)));
        assertEquals("4:3,4,5,0 4:0,1,2,3", pieces(t));
    }

    @Test
    void tessellationRules()
    {
        ToolTesse t = new ToolTesse();
        // convex: one piece, not split
        assertFalse(t.culc(poly(0, 0, 1, 0, 1, 1, 0, 1)));
        assertEquals("4:0,1,2,3", pieces(t));
        assertFalse(t.culc(poly(0, 0, 1, 0, 0, 1)));
        assertEquals("3:0,1,2", pieces(t));
        // a straight-through vertex is dropped
        assertFalse(t.culc(poly(0, 0, 1, 0, 2, 0, 2, 2, 0, 2)));
        assertEquals("4:0,2,3,4", pieces(t));
        // fewer than three points: nothing, and the earlier output is cleared
        assertFalse(t.culc(poly(0, 0, 1, 0)));
        assertEquals("", pieces(t));
        // an arrow head with five or fewer corners skips the edge test
        RefList<GPoint2Df> arrow = poly(0, 0, 4, 2, 0, 4, 1, 2);
        assertTrue(t.culc(arrow));
        assertEquals("3:3,0,1 3:1,2,3", pieces(t));
        // a U: convex pieces that fill the polygon
        RefList<GPoint2Df> u = poly(0, 0, 3, 0, 3, 3, 2, 3, 2, 1, 1, 1, 1, 3, 0, 3);
        assertTrue(t.culc(u));
        assertEquals("4:5,6,7,0 4:0,1,4,5 4:1,2,3,4", pieces(t));
        assertEquals(7, convexArea(t, u), 1e-4);
    }

    @Test
    void hullOfASquareWithInnerPoints()
    {
        Vector<GPoint2Df> pts = new Vector<GPoint2Df>();
        for (float[] p : new float[][] { { 1, 1 }, { 2, 2 }, { 0, 2 }, { 2, 0 }, { 0.5f, 1.5f }, { 0, 0 } })
            pts.addElement(new GPoint2Df(p[0], p[1]));
        Vector<GPoint2Df> hull = TotsuHou.getTotshuhou(pts);
        assertEquals("0,0 2,0 2,2 0,2", hullText(hull));
    }

    static String hullText(Vector<GPoint2Df> hull)
    {
        RefList<GPoint2Df> l = new RefList<GPoint2Df>();
        for (GPoint2Df p : hull)
            l.addElement(p);
        return ToolBooleanPolygonTest.text(l);
    }

    @Test
    void hullRules()
    {
        // counterclockwise from the lowest point, the leftmost of equal lows; a point on a side
        // stays
        Vector<GPoint2Df> pts = new Vector<GPoint2Df>();
        for (float[] p : new float[][] { { 3, 1 }, { 1, 0 }, { 4, 4 }, { 0, 0 }, { 2, 0 }, { 1, 3 } })
            pts.addElement(new GPoint2Df(p[0], p[1]));
        assertEquals("0,0 1,0 2,0 3,1 4,4 1,3", hullText(TotsuHou.getTotshuhou(pts)));
        // the result holds copies
        Vector<GPoint2Df> hull = TotsuHou.getTotshuhou(pts);
        assertFalse(pts.contains(hull.elementAt(0)));
        // fewer than three points
        pts.setSize(2);
        assertNull(TotsuHou.getTotshuhou(pts));
        // a reflex point is dropped
        pts = new Vector<GPoint2Df>(Arrays.asList(new GPoint2Df(0, 0), new GPoint2Df(4, 0), new GPoint2Df(2, 1), new GPoint2Df(4, 4), new GPoint2Df(0, 4)));
        assertEquals("0,0 4,0 4,4 0,4", hullText(TotsuHou.getTotshuhou(pts)));
    }
}
