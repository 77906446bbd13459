package alvelia.geom.util;

import static org.junit.jupiter.api.Assertions.*;

import com.kt.util.RefList;

import org.junit.jupiter.api.Test;

import alvelia.geom.primitive.GLine;
import alvelia.geom.primitive.GPoint2Df;

/** Trimming a polyline between two lines, and cutting a line by a polygon. */
class ToolClippingLineTest
{
    static RefList<GPoint2Df> poly(float... xy)
    {
        return ToolPolygonTest.poly(xy);
    }

    static String text(RefList<GPoint2Df> l)
    {
        return ToolBooleanPolygonTest.text(l);
    }

    static String text(RefList<GLine> lines, int i)
    {
        GLine l = lines.elementAt(i);
        return (int) l.pA.x + "," + (int) l.pA.y + "-" + (int) l.pB.x + "," + (int) l.pB.y;
    }

    @Test
    void segmentTrimmedBetweenTwoCrossLines()
    {
        RefList<GPoint2Df> ln = poly(0, 0, 10, 0);
        ToolClippingLine.clipLine(2, -1, 2, 1, 8, -1, 8, 1, ln);
        assertEquals("2,0 8,0", text(ln));
    }

    @Test
    void clipLineRules()
    {
        // the end line met first: the result runs from the start line to the end line
        RefList<GPoint2Df> ln = poly(0, 0, 10, 0);
        ToolClippingLine.clipLine(8, -1, 8, 1, 2, -1, 2, 1, ln);
        assertEquals("8,0 2,0", text(ln));
        // lines beyond the ends stretch the first and last segments
        ln = poly(0, 0, 10, 0);
        ToolClippingLine.clipLine(-2, -1, -2, 1, 12, -1, 12, 1, ln);
        assertEquals("-2,0 12,0", text(ln));
        // a polyline keeps its corners between the cuts, either way round
        ln = poly(0, 0, 4, 0, 4, 4, 8, 4);
        ToolClippingLine.clipLine(2, -1, 2, 1, 6, 3, 6, 5, ln);
        assertEquals("2,0 4,0 4,4 6,4", text(ln));
        ln = poly(0, 0, 4, 0, 4, 4, 8, 4);
        ToolClippingLine.clipLine(6, 3, 6, 5, 2, -1, 2, 1, ln);
        assertEquals("6,4 4,4 4,0 2,0", text(ln));
        // a cut through a corner reuses that corner
        ln = poly(0, 0, 4, 0, 4, 4, 8, 4);
        GPoint2Df corner = ln.elementAt(1);
        ToolClippingLine.clipLine(3, -1, 5, 1, 6, 3, 6, 5, ln);
        assertEquals("4,0 4,4 6,4", text(ln));
        assertSame(corner, ln.elementAt(0));
    }

    @Test
    void clipPolygonRules()
    {
        RefList<GPoint2Df> square = poly(0, 0, 10, 0, 10, 10, 0, 10);
        // the part inside goes, the parts outside stay
        RefList<GLine> lines = ToolClippingLine.clipPolygon(square, new GLine(-5, 5, 15, 5));
        assertEquals(2, lines.size());
        assertEquals("-5,5-0,5", text(lines, 0));
        assertEquals("10,5-15,5", text(lines, 1));
        // one end inside
        lines = ToolClippingLine.clipPolygon(square, new GLine(5, 5, 15, 5));
        assertEquals(1, lines.size());
        assertEquals("10,5-15,5", text(lines, 0));
        // wholly inside, wholly outside
        assertEquals(0, ToolClippingLine.clipPolygon(square, new GLine(2, 5, 8, 5)).size());
        lines = ToolClippingLine.clipPolygon(square, new GLine(2, 15, 8, 15));
        assertEquals("2,15-8,15", text(lines, 0));
        // four crossings with a U; the pieces keep the order of the line
        RefList<GPoint2Df> u = poly(0, 0, 4, 0, 4, 4, 3, 4, 3, 1, 1, 1, 1, 4, 0, 4);
        lines = ToolClippingLine.clipPolygon(u, new GLine(-1, 2, 5, 2));
        assertEquals("-1,2-0,2", text(lines, 0));
        assertEquals("4,2-5,2", text(lines, lines.size() - 1));
    }
}
