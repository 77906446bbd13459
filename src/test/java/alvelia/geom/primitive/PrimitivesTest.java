package alvelia.geom.primitive;

import static org.junit.jupiter.api.Assertions.*;

import com.kt.util.RefList;

import java.awt.Color;

import jp.kitec.kwt.Area;
import jp.kitec.kwt.KFont;

import org.junit.jupiter.api.Test;

import alvelia.AlveliaResource;
import alvelia.geom.AreaControl;
import alvelia.geom.GTextGroup;
import alvelia.geom.LocalAxis2Df;

public class PrimitivesTest {

    /**
     * Tolerance for comparing computed float coordinates.
     */
    private static final float E = 1e-3f;
    /**
     * A quarter turn in radians, for rotate and rot.
     */
    private static final float HALF_PI = (float) (Math.PI / 2);

    private static RefList<GPoint2Df> pts(float... xy) {
        RefList<GPoint2Df> l = new RefList<GPoint2Df>();
        for (int i = 0; i < xy.length; i += 2)
            l.addElement(new GPoint2Df(xy[i], xy[i + 1]));
        return l;
    }

    /** Triangle (0,0) (4,0) (0,3) */
    private static GPolygon triangle() {
        return new GPolygon(pts(0, 0, 4, 0, 0, 3), 0);
    }

    private static GPolyLine openTriangle() {
        // The same three points as an open polyline, with no edge from (0,3) back to (0,0).
        return new GPolyLine(pts(0, 0, 4, 0, 0, 3), 0, 0);
    }

    /**
     * The geometry's name is put in each failure message to show which shape failed.
     */
    private static void assertArea(Geometory g, float x1, float y1, float x2, float y2) {
        Area a = g.getArea();
        String s = g.getGeomName();
        assertEquals(x1, a.minX, E, s);
        assertEquals(y1, a.minY, E, s);
        assertEquals(x2, a.maxX, E, s);
        assertEquals(y2, a.maxY, E, s);
    }

    private static void assertXY(float x, float y, GPoint2Df p) {
        assertEquals(x, p.x, E, "x of " + p.x + "," + p.y);
        assertEquals(y, p.y, E, "y of " + p.x + "," + p.y);
    }

    /**
     * update is called so that the box fields mMinx to mMaxy are ready for the tests.
     */
    private static GText text(float x, float y) {
        GText t = new GText(new GPoint2Df(x, y), "DEF", "AB", 0, 10, false);
        t.update();
        return t;
    }

    @Test
    public void boundsByHand() {
        // Each shape spans (0,0) to (4,3), whatever order its corners are given in.
        assertArea(new GLine(4, 0, 0, 3), 0, 0, 4, 3);
        assertArea(new GRect(4, 3, 0, 0, false), 0, 0, 4, 3);
        assertArea(triangle(), 0, 0, 4, 3);
        assertArea(openTriangle(), 0, 0, 4, 3);
        // Start and end of 0 make a full circle, so centre (1,1) with radius 2 spans (-1,-1) to
        // (3,3).
        assertArea(new GCircle(1, 1, 2, 0, 0), -1, -1, 3, 3);
        assertArea(new GPoint2Df(2, 5), 2, 5, 2, 5);

        // the text box: half the width plus a tenth of the height each way
        KFont f = AlveliaResource.getScaleFont("DEF");
        // rev rescales the font's metrics from its own size to the text height of 10.
        float rev = 10 / f.getSize();
        float h = (f.getAscent() + f.getDescent()) * rev;
        float w = f.stringWidth("AB") * rev / 2 + h / 10;
        assertArea(text(1, 2), 1 - w, 2 - h / 2, 1 + w, 2 + h / 2);
    }

    @Test
    public void arcBounds() {
        // a quarter from 0 to 90
        assertArea(new GCircle(0, 0, 1, 0, 90), 0, 0, 1, 1);
        // 300 to 30 passes 0, so the right extreme counts
        assertArea(new GCircle(0, 0, 1, 300, 30), 0.5f, -0.866f, 1, 0.5f);
        // 45 to 225 passes 90 and 180
        assertArea(new GCircle(0, 0, 1, 45, 225), -1, -0.7071f, 0.7071f, 1);
        // 150 to 10 passes 180, 270 and 0, and has control points there
        GCircle wrap = new GCircle(0, 0, 1, 150, 10);
        // The start at 150 gives the top y of 0.5 and the end at 10 lies lower, at about 0.17,
        // while 180, 270 and 0 supply x -1, y -1 and x 1.
        assertArea(wrap, -1, -1, 1, 0.5f);
        // The control point nearest (0,-1) is the 270 degree extreme itself.
        assertXY(0, -1, (GPoint2Df) wrap.getNearControlPoint(0, -1));
        // 80 to 170: the lowest point is the end
        Area local = new Area();
        // The area is maximized first, then getLocalMinMax fills in the arc's local extremes.
        local.maximize();
        new GCircle(0, 0, 1, 80, 170).getLocalMinMax(local);
        // sin 170 is about 0.1736, the y of the end, and 90 lies inside the arc, giving the top y
        // of 1.
        assertEquals(0.1736f, local.minY, E);
        assertEquals(1f, local.maxY, E);
    }

    @Test
    public void nearestNodeAndLine() {
        GLine line = new GLine(0, 0, 4, 3);
        // (3,3) is 1 from (4,3) but about 4.24 from (0,0).
        assertSame(line.pB, line.getNearNode(3, 3));
        assertSame(line.pA, line.getNearNode(2, 1.5f)); // a tie keeps pA
        GPoint2Df[] ends = new GPoint2Df[2];
        assertTrue(line.getNearLine(2, 1.6f, 0.5f, ends));
        assertSame(line.pA, ends[0]);
        assertSame(line.pB, ends[1]);
        // (6, 4.5) lies on the line's extension past (4,3), so it is not near the segment.
        assertFalse(line.getNearLine(6, 4.5f, 0.5f, new GPoint2Df[2]));
        // the endpoint nearest the segment (5,-1)-(5,5) within the tolerance
        assertSame(line.pB, line.getNearNode(new GPoint2Df(5, -1), new GPoint2Df(5, 5), 2));
        // (4,3) is 1 from the segment x = 5, more than the tolerance of 0.5.
        assertNull(line.getNearNode(new GPoint2Df(5, -1), new GPoint2Df(5, 5), 0.5f));

        GRect rect = new GRect(0, 0, 4, 3, false);
        // (3.9, 0.2) is nearest the corner (4,0).
        assertXY(4, 0, rect.getNearNode(3.9f, 0.2f));
        assertXY(0, 3, (GPoint2Df) rect.getNearControlPoint(-1, 4));
        // (2, -0.1) is 0.1 below the bottom edge, which comes back running from (0,0) to (4,0).
        assertTrue(rect.getNearLine(2, -0.1f, 0.5f, ends));
        assertXY(0, 0, ends[0]);
        assertXY(4, 0, ends[1]);
        // The corner (4,3) is 1 from the segment x = 5, y 2 to 4, within 1.5.
        assertXY(4, 3, rect.getNearNode(new GPoint2Df(5, 2), new GPoint2Df(5, 4), 1.5f));

        // the polygon closes from its last point to the first; the polyline does not
        GPolygon poly = triangle();
        // (-0.1, 1.5) is 0.1 from the closing edge, which comes back running from (0,3) to (0,0).
        assertTrue(poly.getNearLine(-0.1f, 1.5f, 0.5f, ends));
        assertXY(0, 3, ends[0]);
        assertXY(0, 0, ends[1]);
        // getNearAsLine gives the same edge as a GLine in the same direction.
        GLine near = poly.getNearAsLine(-0.1f, 1.5f);
        assertXY(0, 3, near.pA);
        assertXY(0, 0, near.pB);
        // (3,1) is about 1.41 from (4,0), 3.16 from (0,0) and 3.61 from (0,3).
        assertXY(4, 0, poly.getNearNode(3, 1));
        // The segment y = 3.2 from x -1 to 1 passes 0.2 from (0,3).
        assertXY(0, 3, poly.getNearNode(new GPoint2Df(-1, 3.2f), new GPoint2Df(1, 3.2f), 0.5f));
        GPolyLine pl = openTriangle();
        assertFalse(pl.getNearLine(-0.1f, 1.5f, 0.5f, new GPoint2Df[2]));
        // (2, 1.6) lies |6 + 6.4 - 12| / 5 = 0.08 from the slope 3x + 4y = 12.
        assertTrue(pl.getNearLine(2, 1.6f, 0.5f, ends));
        assertXY(4, 0, ends[0]);
        assertXY(0, 3, ends[1]);
        // (0.5, 2) is about 1.12 from (0,3) and 2.06 from (0,0).
        assertXY(0, 3, pl.getNearNode(0.5f, 2));
        // (4,0) is 0.5 from the segment x = 3.5, within 1.
        assertXY(4, 0, pl.getNearNode(new GPoint2Df(3.5f, -1), new GPoint2Df(3.5f, 1), 1));

        // arc 0..90 of radius 2: the nearer of its two ends
        GCircle arc = new GCircle(0, 0, 2, 0, 90);
        // (0.1, 1.8) is nearer the end (0,2), and (3,-1) nearer the end (2,0).
        assertXY(0, 2, arc.getNearNode(0.1f, 1.8f));
        assertXY(2, 0, arc.getNearNode(3, -1));
        // On a full circle the control point nearest (-1.5, 0.2) is the extreme at 180 degrees.
        assertXY(-2, 0, (GPoint2Df) new GCircle(0, 0, 2, 0, 0).getNearControlPoint(-1.5f, 0.2f));
        GPoint2Df p = new GPoint2Df(1, 1);
        // A point returns itself as its nearest node.
        assertSame(p, p.getNearNode(5, 5));
    }

    @Test
    public void distance() {
        GLine line = new GLine(0, 0, 4, 0);
        // (2,3) lies 3 above the segment.
        assertEquals(3f, line.getDistanceToPoint(2, 3), E);
        assertEquals(-1f, line.getDistanceToPoint(6, 1)); // beside the segment

        GRect rect = new GRect(0, 0, 4, 3, false);
        // (1,1) is 1 from the left and bottom edges, 3 from the right and 2 from the top.
        assertEquals(1f, rect.getDistanceToPoint(1, 1), E);
        // (4.5, 2) is outside but beside the right edge, 0.5 away.
        assertEquals(0.5f, rect.getDistanceToPoint(4.5f, 2), E);
        // (5,4) is beyond the corner, beside neither edge, and gives Float.MAX_VALUE.
        assertEquals(Float.MAX_VALUE, rect.getDistanceToPoint(5, 4));

        // the closing edge counts for the polygon only: 1 from it, 1.8 from the slope
        assertEquals(1f, triangle().getDistanceToPoint(-1, 1.5f), E);
        // |-3 + 6 - 12| / 5 = 1.8 is the distance from (-1, 1.5) to the slope 3x + 4y = 12.
        assertEquals(1.8f, openTriangle().getDistanceToPoint(-1, 1.5f), E);

        GCircle circle = new GCircle(0, 0, 2, 0, 0);
        // (3,0) is 1 outside radius 2, and (0, -0.5) is 1.5 inside it, both measured to the
        // outline.
        assertEquals(1f, circle.getDistanceToPoint(3, 0), E);
        assertEquals(1.5f, circle.getDistanceToPoint(0, -0.5f), E);
        // beside an arc the nearer end counts: from (-3,0) to (0,2)
        assertEquals((float) Math.sqrt(13), new GCircle(0, 0, 2, 0, 90).getDistanceToPoint(-3, 0), E);
        // an arc across 0 degrees, from 350 to 10
        assertEquals(1f, new GCircle(0, 0, 2, 350, 10).getDistanceToPoint(3, 0.1f), 0.01f);

        GText t = text(0, 0);
        // Inside the text box the distance is 0; above and to the left it is the gap to the box.
        assertEquals(0f, t.getDistanceToPoint(0, 0));
        assertEquals(1f, t.getDistanceToPoint(0, t.mMaxy + 1), E);
        assertEquals(2f, t.getDistanceToPoint(t.mMinx - 2, 0), E);
        // (1,1) to (4,5) is a 3-4-5 triangle.
        assertEquals(5f, new GPoint2Df(1, 1).getDistanceToPoint(4, 5), E);
    }

    @Test
    public void isInner() {
        // rectangle tests are strict for lines, polygons, polylines and rectangles
        assertTrue(new GLine(1, 1, 3, 2).isInner(0, 0, 4, 3));
        // (0,1) lies on the left bound x = 0, which already counts as not inner.
        assertFalse(new GLine(0, 1, 3, 2).isInner(0, 0, 4, 3));
        assertFalse(new GLine(1, 1, 3, 5).isInner(0, 0, 4, 3));
        assertTrue(new GRect(1, 1, 3, 2, false).isInner(0, 0, 4, 3));
        // x = 4 touches the right bound, so the rectangle fails.
        assertFalse(new GRect(1, 1, 4, 2, false).isInner(0, 0, 4, 3));
        assertTrue(triangle().isInner(-1, -1, 5, 4));
        // The corner (4,0) lies beyond x = 3.
        assertFalse(triangle().isInner(-1, -1, 3, 4));
        assertTrue(openTriangle().isInner(-1, -1, 5, 4));
        // The bottom bound 0 touches the triangle's points at y 0, so it fails.
        assertFalse(openTriangle().isInner(-1, 0, 5, 4));
        // the circle uses its extremes and ends, bounds inclusive
        assertTrue(new GCircle(0, 0, 1, 0, 0).isInner(-1, -1, 1, 1));
        // The bottom extreme y -1 lies below -0.9.
        assertFalse(new GCircle(0, 0, 1, 0, 0).isInner(-1, -0.9f, 1, 1));
        // The quarter's ends (1,0) and (0,1) touch the bounds and still pass.
        assertTrue(new GCircle(0, 0, 1, 0, 90).isInner(0, 0, 1, 1));
        // the text box, bounds inclusive
        GText t = text(0, 0);
        assertTrue(t.isInner(t.mMinx, t.mMiny, t.mMaxx, t.mMaxy));
        // Moving the left bound in by 0.1 cuts the box.
        assertFalse(t.isInner(t.mMinx + 0.1f, t.mMiny, t.mMaxx, t.mMaxy));

        // inside a polygon
        RefList<GPoint2Df> square = pts(-1, -1, 5, -1, 5, 4, -1, 4);
        // The square spans (-1,-1) to (5,4).
        assertTrue(new GLine(1, 1, 3, 2).isInner(square));
        // (6,2) lies past x = 5.
        assertFalse(new GLine(1, 1, 6, 2).isInner(square));
        assertTrue(new GRect(0, 0, 4, 3, false).isInner(square));
        assertTrue(triangle().isInner(square));
        // (4,5) lies above y = 4.
        assertFalse(new GPolyLine(pts(0, 0, 4, 5), 0, 0).isInner(square));
        // Radius 1 around (1,1) spans 0 to 2, but radius 3 spans -2 to 4 and crosses x = -1.
        assertTrue(new GCircle(1, 1, 1, 0, 0).isInner(square));
        assertFalse(new GCircle(1, 1, 3, 0, 0).isInner(square));
        // The size-10 text box at the origin fits inside ±20.
        assertTrue(t.isInner(pts(-20, -20, 20, -20, 20, 20, -20, 20)));
    }

    @Test
    public void offsetRotateAndFlip() {
        GLine line = new GLine(1, 0, 3, 0);
        // (1,0)-(3,0) offset by (1,2) becomes (2,2)-(4,2).
        line.offset(1, 2);
        assertXY(2, 2, line.pA);
        assertArea(line, 2, 2, 4, 2);
        // A quarter turn about the origin maps (x, y) to (-y, x): (2,2) goes to (-2,2) and (4,2)
        // to (-2,4).
        line.rotate(0, 0, HALF_PI);
        assertXY(-2, 2, line.pA);
        assertXY(-2, 4, line.pB);
        assertArea(line, -2, 2, -2, 4);
        // mirror across x = 1, then shift by 0.5
        line.flipx(1, 0.5f);
        // -2 mirrored across x = 1 is 4, plus 0.5 gives 4.5.
        assertXY(4.5f, 2, line.pA);
        // Mirroring across y = 0 turns y 2 and 4 into -2 and -4.
        line.flipy(0, 0);
        assertArea(line, 4.5f, -4, 4.5f, -2);
        // quarter turn about (0,0), the offset goes to x
        line.rot(0, 0, HALF_PI, 1);
        // (4.5,-2) and (4.5,-4) turn to (2, 4.5) and (4, 4.5), and the offset 1 adds to x.
        assertXY(3, 4.5f, line.pA);
        assertXY(5, 4.5f, line.pB);

        GPoint2Df p = new GPoint2Df(1, 0);
        // cos 60 and sin 60 give (0.5, 0.8660...) before rounding.
        p.rotate(0, 0, (float) (Math.PI / 3));
        assertEquals(0.5f, p.x); // rounded to three decimals
        assertEquals(0.866f, p.y);
        assertArea(p, 0.5f, 0.866f, 0.5f, 0.866f);

        GRect rect = new GRect(0, 0, 4, 3, false);
        // (0,0)-(4,3) turned a quarter gives x -3 to 0 and y 0 to 4.
        rect.rotate(0, 0, HALF_PI);
        assertArea(rect, -3, 0, 0, 4);
        rect.offset(3, 0);
        // After the offset x runs 0 to 3, and mirroring across x = 2 gives 1 to 4.
        rect.flipx(2, 0);
        assertArea(rect, 1, 0, 4, 4);
        rect.flipy(0, 0);
        // After the y mirror y runs -4 to 0; the quarter turn then puts x at 0 to 4 and y at 1 to
        // 4.
        rect.rot(0, 0, HALF_PI, 0);
        assertArea(rect, 0, 1, 4, 4);

        GPolygon poly = triangle();
        poly.offset(1, 1);
        // The offset gives (1,1) (5,1) (1,4), and mirroring across y = 1 turns the last into
        // (1,-2).
        poly.flipy(1, 0);
        assertArea(poly, 1, -2, 5, 1);
        // A half turn about (1,1) maps (x, y) to (2 - x, 2 - y): (5,1) goes to (-3,1) and (1,-2)
        // to (1,4).
        poly.rotate(1, 1, (float) Math.PI);
        assertArea(poly, -3, 1, 1, 4);
        // The quarter turn maps (1,1), (-3,1), (1,4) to (-1,1), (-1,-3), (-4,1).
        poly.rot(0, 0, HALF_PI, 0);
        assertArea(poly, -4, -3, -1, 1);
        GPolyLine pl = openTriangle();
        // Mirroring across x = 0 gives (0,0) (-4,0) (0,3), then the offset raises y by 1.
        pl.flipx(0, 0);
        pl.offset(0, 1);
        assertArea(pl, -4, 1, 0, 4);
        pl.rotate(0, 0, HALF_PI);
        // Two quarter turns make a half turn, (x, y) to (-x, -y): (0,-1) (4,-1) (0,-4).
        pl.rot(0, 0, HALF_PI, 0);
        assertArea(pl, 0, -4, 4, -1);

        // arcs keep running counterclockwise
        GCircle arc = new GCircle(1, 0, 1, 0, 90);
        // The centre turns from (1,0) to (0,1) and both angles gain 90.
        arc.rotate(0, 0, HALF_PI);
        assertEquals(0f, arc.getX(), E);
        assertEquals(1f, arc.getY(), E);
        assertEquals(90f, arc.getStart(), E);
        assertEquals(180f, arc.getEnd(), E);
        assertArea(arc, -1, 1, 0, 2);
        // Each angle becomes 180 minus itself and start and end swap, so 90..180 becomes 0..90,
        // and the centre stays at (0,1).
        arc.flipx(0, 0);
        assertEquals(0f, arc.getStart(), E);
        assertEquals(90f, arc.getEnd(), E);
        assertArea(arc, 0, 1, 1, 2);
        // Angles are negated with start and end swapped, so 0..90 becomes 270..0, and the centre
        // goes to (0,-1).
        arc.flipy(0, 0);
        assertEquals(270f, arc.getStart(), E);
        assertEquals(0f, arc.getEnd(), E);
        assertArea(arc, 0, -2, 1, -1);
        // The centre (0,-1) turns to (1,0), and 270..0 gains 90 to give 0..90.
        arc.rot(0, 0, HALF_PI, 0);
        assertEquals(0f, arc.getStart(), E);
        assertEquals(90f, arc.getEnd(), E);
        assertArea(arc, 1, 0, 2, 1);
        arc.offset(1, 1);
        assertArea(arc, 2, 1, 3, 2);
        // the area control follows the extremes
        assertEquals(2, arc.getAreaControl().getPoints().size());

        GText t = text(0, 0);
        // The box width, which offset leaves unchanged.
        float w = t.mMaxx - t.mMinx;
        t.offset(5, 6);
        assertEquals(5f, t.mCp.x);
        assertEquals(5 - w / 2, t.mMinx, E);
        t.rotate(0, 0, HALF_PI);
        // (5,6) turned a quarter about the origin gives (-6,5).
        assertXY(-6, 5, t.mCp);
        assertEquals(90f, t.mAngl, E); // degrees, as drawn
        t.flipx(0, 0);
        t.flipy(0, 1);
        // x is mirrored to 6, then y is mirrored to -5 and shifted by 1 to -4.
        assertXY(6, -4, t.mCp);
        t.rot(0, 0, HALF_PI, 0);
        // (6,-4) turned a quarter gives (4,6); the transforms leave the dir flag off.
        assertXY(4, 6, t.mCp);
        assertFalse(t.isDir());
    }

    @Test
    public void copies() {
        GLine line = new GLine(1, 2, 3, 4);
        line.setGeomColor(Color.red);
        line.setID(7);
        // The copy has its own endpoint objects and keeps the colour, the ID and the area.
        GLine lc = (GLine) line.getCopy();
        assertNotSame(line.pA, lc.pA);
        assertXY(3, 4, lc.pB);
        assertEquals(Color.red, lc.getGeomColor());
        assertEquals(7, lc.getID());
        assertArea(lc, 1, 2, 3, 4);

        GRect rect = new GRect(4, 3, 0, 0, true);
        rect.setFillColor(Color.blue);
        GRect rc = (GRect) rect.getCopy();
        assertXY(0, 0, rc.getP1());
        assertXY(4, 3, rc.getP2());
        assertTrue(rc.isFillMode());
        assertEquals(Color.blue, rc.getFillColor());
        rc.offset(1, 1);
        // Moving the copy leaves the original's P1 at (4,3).
        assertXY(4, 3, rect.getP1());

        GCircle arc = new GCircle(1, 1, 2, 10, 80);
        arc.setFillMode(true);
        GCircle ac = (GCircle) arc.getCopy();
        ac.offset(1, 0);
        // Moving the copy leaves the original's centre at x 1.
        assertEquals(1f, arc.getX());
        assertEquals(2f, ac.getX());
        assertEquals(2f, ac.getR());
        assertEquals(10f, ac.getStart());
        assertEquals(80f, ac.getEnd());
        assertTrue(ac.isFillMode());

        GPolygon poly = triangle();
        poly.setFillMode(true);
        poly.setID(7);
        poly.scaleEnX = true;
        GPolygon pc = (GPolygon) poly.getCopy();
        assertEquals(7, pc.getID());
        // The ID and the public scaleEnX field are copied as well.
        assertTrue(pc.scaleEnX);
        pc.offset(1, 1);
        // Only the copy's points move: (0,3) becomes (1,4) there.
        assertXY(1, 4, pc.getPoints().elementAt(2));
        assertXY(0, 3, poly.getPoints().elementAt(2));
        assertTrue(pc.isFillMode());
        assertArea(pc, 1, 1, 5, 4);

        GPolyLine pl = openTriangle();
        pl.mType = 2;
        GPolyLine plc = (GPolyLine) pl.getCopy();
        plc.flipx(0, 0);
        assertXY(4, 0, pl.getPoints().elementAt(1));
        // Flipping the copy mirrors its points only, and the public mType is copied.
        assertXY(-4, 0, plc.getPoints().elementAt(1));
        assertEquals(2, plc.mType);

        GText t = text(1, 2);
        t.setFillMode(true, Color.yellow);
        GText tc = (GText) t.getCopy();
        // The copy's box fields are filled by its own update and then match the original's.
        tc.update();
        assertEquals(t.mMinx, tc.mMinx);
        assertEquals(t.mMaxy, tc.mMaxy);
        tc.offset(1, 0);
        assertEquals(1f, t.mCp.x);
        assertEquals("AB", tc.getText());

        GPoint2Df p = new GPoint2Df(3, 4);
        GPoint2Df pcp = (GPoint2Df) p.getCopy();
        pcp.offset(1, 1);
        assertXY(3, 4, p);
        assertArea(pcp, 4, 5, 4, 5);
        // a target of another kind gives null
        assertNull(line.getCopy(new GRect()));
        assertNull(rect.getCopy(new GLine()));
    }

    @Test
    public void textGroupLaysOutItsTexts() {
        // two texts of the group's size, stacked downward from the center
        GTextGroup g = new GTextGroup(new GPoint2Df(10, 20), "DEF", 0, 10);
        g.addText("AB", 0, false);
        g.addText("", 0, false);
        g.addText("B", 0, false);
        // The empty string added second is not kept, so three adds leave two texts.
        assertEquals(2, g.getTextSize());
        // back from vertical, the texts are horizontal again
        g.setDir(false);
        g.update();
        g.setDir(true);
        g.update();
        // drawGeom hands each text to drawText, which records its string, y and height in call
        // order.
        RecordingGraphics rg = new RecordingGraphics();
        g.drawGeom(rg);
        KFont f = AlveliaResource.getScaleFont("DEF");
        // h is the line height at size 10, and toBase is half of ascent minus descent at that
        // size.
        float h = (f.getAscent() + f.getDescent()) * 10 / f.getSize();
        float toBase = (f.getAscent() - f.getDescent()) * 10 / f.getSize() / 2;
        // Two lines of height h centred on y 20 put the top at 20 + h, and each text's y is the
        // middle of its line less toBase.
        float top = 20 + h;
        assertEquals("AB", rg.texts[0]);
        assertEquals(10f, rg.heights[0], E);
        assertEquals(top - h / 2 - toBase, rg.ys[0], E);
        assertEquals(top - h * 3 / 2 - toBase, rg.ys[1], E);
        // The distance is 10 at (10, 30), ten above the centre, and 0 at the moved centre after
        // the offset.
        assertEquals(10f, g.getDistanceToPoint(10, 30), E);
        g.offset(1, 1);
        assertEquals(0f, g.getDistanceToPoint(11, 21), E);
    }

    @Test
    public void areaControlBuildsSegments() {
        AreaControl ac = new AreaControl();
        RefList<GPoint2Df> square = pts(0, 0, 2, 0, 2, 2, 0, 2);
        ac.setArea(square);
        // closed: the last point joins the first
        assertEquals(4, ac.getLines().size());
        // The fourth segment closes the outline from (0,2) back to (0,0).
        assertXY(0, 2, ac.getLines().elementAt(3).pA);
        assertXY(0, 0, ac.getLines().elementAt(3).pB);
        ac.setCloseMode(false);
        // With close mode off, close rebuilds the segments without the closing one.
        ac.close();
        assertEquals(3, ac.getLines().size());
        // a later setArea empties the list handed out before
        RefList<GPoint2Df> old = ac.getPoints();
        ac.setArea(pts(5, 5));
        // old is the control's own list, emptied by the new setArea, while the list passed first
        // still has its four points.
        assertEquals(0, old.size());
        // A single point gives no segment.
        assertEquals(0, ac.getLines().size());
        assertEquals(4, square.size());
        // its own list may be given
        ac.setArea(ac.getPoints());
        // Passing the control's own list keeps its one point.
        assertEquals(1, ac.getPoints().size());
        ac.init();
        // init empties the points.
        assertEquals(0, ac.getPoints().size());
    }

    @Test
    public void shapesDrawThroughTheAxis() {
        LocalAxis2Df axis = new LocalAxis2Df();
        axis.setLocalCoordinates(10, 0, 0, false, false);
        RecordingGraphics rg = new RecordingGraphics();
        new GRect(0, 0, 2, 1, false).drawAlias(rg, Color.red, null, axis);
        // With this axis, the local point (0,0) is drawn at x 10.
        assertEquals(10f, ((GPoint2Df) rg.polygon.elementAt(0)).x, E);
        // a quarter arc mirrored in x runs from 90 to 180
        axis.setFlipX(true);
        new GCircle(0, 0, 1, 0, 90).drawAlias(rg, Color.red, null, axis);
        // The mirrored quarter reaches drawCircle with a start of 90.
        assertEquals(90f, rg.arcStart, E);
    }

    /** Records the texts, the last outline and arc start drawn; the other drawing is dropped. */
    private static class RecordingGraphics implements jp.kitec.kwt.IRichGraphics {
        RefList<?> polygon;
        float arcStart;
        String[] texts = new String[4];
        float[] ys = new float[4];
        float[] heights = new float[4];
        /**
         * Counts drawText calls and indexes the three arrays, so four texts at most fit.
         */
        int n;

        public void drawText(String text, float x, float y, String font, int style, float height, float angle) {
            texts[n] = text;
            ys[n] = y;
            heights[n++] = height;
        }

        public void setColor(Color color) {}
        public void drawLine(float x1, float y1, float x2, float y2, jp.kitec.kwt.KLineType t) {}
        public void drawRect(float x1, float y1, float x2, float y2, jp.kitec.kwt.KLineType t) {}
        public void drawFillRect(float x1, float y1, float x2, float y2, jp.kitec.kwt.KLineType t) {}
        public void drawPolygon(RefList<? extends com.kt.geom.K2DPathFigurePoint> p, jp.kitec.kwt.KLineType t) { polygon = p; }
        public void drawFillPolygon(RefList<? extends com.kt.geom.K2DPathFigurePoint> p, jp.kitec.kwt.KLineType t) {}
        public void drawPolyLine(RefList<? extends com.kt.geom.K2DPathFigurePoint> p, jp.kitec.kwt.KLineType t) {}
        public void drawCircle(float cx, float cy, float r, float s, float e, jp.kitec.kwt.KLineType t) { arcStart = s; }
        public void drawFillCircle(float cx, float cy, float r, float s, float e, jp.kitec.kwt.KLineType t) {}
    }
}
