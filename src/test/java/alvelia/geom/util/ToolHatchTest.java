package alvelia.geom.util;

import static org.junit.jupiter.api.Assertions.*;

import com.kt.util.RefList;
import com.kt.util.Vector2;

import org.junit.jupiter.api.Test;

import alvelia.geom.HatchPattern;
import alvelia.geom.Ltype;
import alvelia.geom.primitive.GLine;
import alvelia.geom.primitive.GPoint2Df;

/** Hatching of polygons with patterns built in code. */
class ToolHatchTest
{
    static RefList<GPoint2Df> poly(float... xy)
    {
        return ToolPolygonTest.poly(xy);
    }

    static RefList<GPoint2Df> square4() { return poly(0, 0, 4, 0, 4, 4, 0, 4); }

    /** The outline of square4, as the interval fit draws it after the hatch lines. */
    static final String OUTLINE4 = " 0,0-4,0 4,0-4,4 4,4-0,4 0,4-0,0";

    static String num(float v)
    {
        double r = Math.round(v * 100) / 100.0;
        return r == Math.rint(r) ? Long.toString((long) r) : Double.toString(r);
    }

    /** The lines in drawing order as "ax,ay-bx,by ...", rounded to 0.01. */
    static String text(Vector2<GLine> lines)
    {
        StringBuilder sb = new StringBuilder();
        for (GLine l : lines)
            sb.append(sb.length() == 0 ? "" : " ").append(num(l.pA.x)).append(',').append(num(l.pA.y))
                .append('-').append(num(l.pB.x)).append(',').append(num(l.pB.y));
        return sb.toString();
    }

    static HatchPattern pattern(short fit)
    {
        HatchPattern hp = new HatchPattern(new String[] { "test" });
        hp.setFitPattern(fit);
        return hp;
    }

    @Test
    void linesOneApartAcrossASquareOfFour()
    {
        HatchPattern hp = pattern(HatchPattern.INTERVALFIT);
        hp.addInfinityX(1);
        Vector2<GLine> lines = ToolHatch.createHatch(hp, square4(), 1, 0, 0, false, false);
        assertEquals("0,1-4,1 0,2-4,2 0,3-4,3" + OUTLINE4, text(lines));
    }

    @Test
    void intervalRules()
    {
        // lines along y, the interval times the scale
        HatchPattern hp = pattern(HatchPattern.INTERVALFIT);
        hp.addInfinityY(2);
        assertEquals("2,0-2,4" + OUTLINE4, text(ToolHatch.createHatch(hp, square4(), 1, 0, 0, false, false)));
        hp = pattern(HatchPattern.INTERVALFIT);
        hp.addInfinityX(1);
        assertEquals("0,2-4,2" + OUTLINE4, text(ToolHatch.createHatch(hp, square4(), 2, 0, 0, false, false)));

        // a concave U: a line over the notch gives two pieces
        RefList<GPoint2Df> u = poly(0, 0, 3, 0, 3, 3, 2, 3, 2, 1, 1, 1, 1, 3, 0, 3);
        Vector2<GLine> lines = ToolHatch.createHatch(hp, u, 1, 0, 0, false, false);
        assertTrue(text(lines).startsWith("0,1-1,1 2,1-3,1 0,2-1,2 2,2-3,2 0,0-3,0"), text(lines));
        assertEquals(12, lines.size());

        // lines turned by 45° over a diamond: the first lines miss it, the others run along its
        // sides of 2√2, one apart across them
        RefList<GPoint2Df> diamond = poly(2, 0, 4, 2, 2, 4, 0, 2);
        lines = ToolHatch.createHatch(hp, diamond, 1, Math.PI / 4, 0, false, false);
        assertEquals(3 + 4, lines.size());
        float[] c = new float[3];
        for (int i = 0; i < 3; i++) {
            GLine l = lines.elementAt(i);
            assertEquals(2 * Math.sqrt(2), ToolMath.getLength2D(l.pA.x, l.pA.y, l.pB.x, l.pB.y), 0.02);
            assertEquals(l.pB.x - l.pA.x, l.pB.y - l.pA.y, 0.02);
            c[i] = l.pA.y - l.pA.x;
        }
        assertEquals(Math.sqrt(2), c[1] - c[0], 0.02);
        assertEquals(Math.sqrt(2), c[2] - c[1], 0.02);

        // offset to inside by 1: hatch and outline in the square 1..3, outline from the second
        // corner on
        hp.mOffsetToInside = 1;
        assertEquals("1,2-3,2 3,1-3,3 3,3-1,3 1,3-1,1 1,1-3,1", text(ToolHatch.createHatch(hp, square4(), 1, 0, 0, false, false)));

        // a frame line adds the outline once more, in the pattern's line type
        hp.mOffsetToInside = 0;
        hp.mFrameLine = true;
        hp.mLtype = new Ltype("frame");
        lines = ToolHatch.createHatch(hp, square4(), 1, 0, 0, false, false);
        assertEquals("0,1-4,1 0,2-4,2 0,3-4,3" + OUTLINE4 + OUTLINE4, text(lines));
        assertSame(hp.mLtype, lines.lastElement().getLType());
        assertSame(hp.mLtype, lines.firstElement().getLType());

        // no pattern: nothing is added
        Vector2<GLine> out = new Vector2<GLine>();
        ToolHatch.createHatch(null, square4(), out, 1, 0, 0, false, false);
        assertTrue(out.isEmpty());
    }

    @Test
    void minMaxFitRules()
    {
        // the unit pattern box is stretched onto the 4×2 box of the polygon
        HatchPattern hp = pattern(HatchPattern.MINMAXFIT);
        hp.setMinMax(0, 0, 1, 1);
        hp.addLine(0, 0, 1, 1);
        hp.addLine(0, 0.5f, 1, 0.5f);
        RefList<GPoint2Df> rect = poly(0, 0, 4, 0, 4, 2, 0, 2);
        assertEquals("0,0-4,2 0,1-4,1", text(ToolHatch.createHatch(hp, rect, 1, 0, 0, false, false)));
        hp.mFrameLine = true;
        assertEquals("0,0-4,2 0,1-4,1 0,0-4,0 4,0-4,2 4,2-0,2 0,2-0,0", text(ToolHatch.createHatch(hp, rect, 1, 0, 0, false, false)));
        // over the notch of a U the line breaks
        hp = pattern(HatchPattern.MINMAXFIT);
        hp.setMinMax(0, 0, 1, 1);
        hp.addLine(0, 0.5f, 1, 0.5f);
        RefList<GPoint2Df> u = poly(0, 0, 3, 0, 3, 3, 2, 3, 2, 1, 1, 1, 1, 3, 0, 3);
        assertEquals("0,1.5-1,1.5 2,1.5-3,1.5", text(ToolHatch.createHatch(hp, u, 1, 0, 0, false, false)));
    }

    @Test
    void subtypeRules()
    {
        // a 20×10 rectangle at scale 10 takes the 2×1 subtype; the pattern is centred on it
        HatchPattern hp = pattern(HatchPattern.SUBTYPESIZE);
        hp.addLine(0, 0, 1, 1);
        hp.addSubType2(2, 1, 0, 0);
        String outline = " 0,0-20,0 20,0-20,10 20,10-0,10 0,10-0,0";
        assertEquals("10,5-15,10" + outline, text(ToolHatch.createHatch(hp, poly(0, 0, 20, 0, 20, 10, 0, 10), 10, 0, 0, false, false)));
        // mirrored about the centre
        assertEquals("10,5-5,10" + outline, text(ToolHatch.createHatch(hp, poly(0, 0, 20, 0, 20, 10, 0, 10), 10, 0, 0, true, false)));
        assertEquals("10,5-15,0" + outline, text(ToolHatch.createHatch(hp, poly(0, 0, 20, 0, 20, 10, 0, 10), 10, 0, 0, false, true)));
        // upright, the same subtype is found and turned
        Vector2<GLine> lines = ToolHatch.createHatch(hp, poly(0, 0, 10, 0, 10, 20, 0, 20), 10, 0, 0, false, false);
        assertEquals("5,10-0,15", text(lines).substring(0, 9));
        // no subtype for 3×1: nothing at all
        assertTrue(ToolHatch.createHatch(hp, poly(0, 0, 30, 0, 30, 10, 0, 10), 10, 0, 0, false, false).isEmpty());

        // a diagonal over the notch of a U keeps its two pieces inside
        hp = pattern(HatchPattern.SUBTYPESIZE);
        hp.addLine(1.5f, -1.5f, -1.5f, 1.5f);
        hp.addSubType2(3, 3, 0, 0);
        RefList<GPoint2Df> u = poly(0, 0, 30, 0, 30, 30, 20, 30, 20, 10, 10, 10, 10, 30, 0, 30);
        lines = ToolHatch.createHatch(hp, u, 10, 0, 0, false, false);
        assertEquals(2 + 8, lines.size());
        assertEquals("30,0-20,10 10,20-0,30", text(lines).substring(0, 21));
    }
}
