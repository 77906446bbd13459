package alvelia.geom.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import alvelia.geom.primitive.GPoint2Df;

/** Crossings of segments, lines, circles and arcs; distances; angles (ToolMath and ToolMathEx). */
class ToolMathTest
{
    static final float E = 1e-4f;

    static void assertPoint(float x, float y, float[] p)
    {
        assertEquals(x, p[0], E, "x");
        assertEquals(y, p[1], E, "y");
    }

    static void assertPoint(float x, float y, GPoint2Df p)
    {
        assertEquals(x, p.x, E, "x");
        assertEquals(y, p.y, E, "y");
    }

    @Test
    void segmentsCrossAtTheirMiddles()
    {
        float[] out = new float[2];
        assertTrue(ToolMath.isCrossSegment(0, 0, 2, 0, 1, -1, 1, 1, out));
        assertPoint(1, 0, out);
    }

    @Test
    void segmentCrossingRules()
    {
        float[] out = { 7, 7 };
        // parallel, and a crossing of the lines past the end of one segment
        assertFalse(ToolMath.isCrossSegment(0, 0, 2, 0, 0, 1, 2, 1, out));
        assertFalse(ToolMath.isCrossSegment(0, 0, 2, 0, 3, -1, 3, 1, out));
        assertPoint(7, 7, out);
        // a touch at an end counts; the tolerance is a fraction of each segment
        assertTrue(ToolMath.isCrossSegment(0, 0, 2, 0, 2, -1, 2, 1, out));
        assertPoint(2, 0, out);
        assertTrue(ToolMath.isCrossSegment(0, 0, 2, 0, 2.001f, -1, 2.001f, 1, out));
        assertFalse(ToolMath.isCrossSegment(0, 0, 2, 0, 2.001f, -1, 2.001f, 1, out, 0));
        assertTrue(ToolMath.isCrossSegment(0, 0, 2, 0, 1, -1, 1, 1, null));

        // infinite lines meet beyond the segments; the coefficient form takes a·x+b·y+c=0
        assertTrue(ToolMath.isCrossInfinity(0, 0, 1, 0, 3, -1, 3, 1, out));
        assertPoint(3, 0, out);
        assertFalse(ToolMath.isCrossInfinity(0, 0, 1, 0, 0, 1, 1, 1, out));
        assertTrue(ToolMath.isCrossInfinity(0, 1, 0, 1, 0, -3, out)); // y = 0 and x = 3
        assertPoint(3, 0, out);
        assertTrue(ToolMath.isCrossInfinityPointAndAngle(0, 0, 0, 3, 5, Math.PI / 2, out));
        assertPoint(3, 0, out);

        // a vertical and a horizontal line against the segment (0,0)-(2,2)
        assertTrue(ToolMath.isCrossXandLimitLine(1, 0, 0, 2, 2, out));
        assertPoint(1, 1, out);
        assertFalse(ToolMath.isCrossXandLimitLine(3, 0, 0, 2, 2, out));
        assertTrue(ToolMath.isCrossYandLimitLine(0.5, 0, 0, 2, 2, out));
        assertPoint(0.5f, 0.5f, out);

        GPoint2Df a = new GPoint2Df(0, 0), b = new GPoint2Df(2, 2);
        assertTrue(ToolMathEx.isLimitLineCross2D(a, b, new GPoint2Df(0, 2), new GPoint2Df(2, 0), out));
        assertPoint(1, 1, out);
        assertTrue(ToolMath.isParallel2D(0, 0, 1, 1, 5, 0, 7, 2));
        assertFalse(ToolMath.isParallel2D(0, 0, 1, 1, 5, 0, 7, 3));
        assertTrue(ToolMath.isOnLine(0, 0, 2, 0, 5, 0, 7, 0));
        assertFalse(ToolMath.isOnLine(0, 0, 2, 0, 5, 1, 7, 0));
        assertTrue(ToolMath.isRelatePara2Line(0, 0, 2, 0, 1, 0, 3, 0));
        assertFalse(ToolMath.isRelatePara2Line(0, 0, 2, 0, 3, 0, 4, 0));
    }

    @Test
    void twoCirclesOfRadiusFiveFourApartFromTheChord()
    {
        GPoint2Df[] p = ToolMathEx.isCross2Circle(0, 0, 5, 8, 0, 5);
        assertEquals(2, p.length);
        assertPoint(4, 3, p[0]);
        assertPoint(4, -3, p[1]);
    }

    @Test
    void circleCrossingRules()
    {
        // unequal radii: 3-4-5 triangles on both sides of the centre line
        GPoint2Df[] p = ToolMathEx.isCross2Circle(0, 0, 5, 0, 7, Math.sqrt(32));
        assertPoint(4, 3, p[1]);
        assertPoint(-4, 3, p[0]);
        // tangent: one point; isCrossCircle keeps two slots
        p = ToolMathEx.isCross2Circle(0, 0, 5, 10, 0, 5);
        assertEquals(1, p.length);
        assertPoint(5, 0, p[0]);
        p = ToolMathEx.isCrossCircle(0, 0, 5, 10, 0, 5);
        assertPoint(5, 0, p[0]);
        assertNull(p[1]);
        // apart, nested, concentric
        assertNull(ToolMathEx.isCross2Circle(0, 0, 5, 20, 0, 5));
        assertNull(ToolMathEx.isCross2Circle(0, 0, 5, 1, 0, 2));
        assertNull(ToolMathEx.isCrossCircle(0, 0, 5, 0, 0, 5));
    }

    @Test
    void lineAndArcCrossingRules()
    {
        // line y=0 against the circle at (5,3) of radius 5: (1,0) and (9,0)
        GPoint2Df[] p = ToolMathEx.isCrossCircleAndLineNoLimit(0, 0, 10, 0, 5, 3, 5);
        assertPoint(1, 0, p[0]);
        assertPoint(9, 0, p[1]);
        p = ToolMathEx.isCrossCircleAndLineNoLimit(0, -2, 1, -2, 5, 3, 5); // tangent
        assertPoint(5, -2, p[0]);
        assertNull(p[1]);
        assertNull(ToolMathEx.isCrossCircleAndLineNoLimit(0, -5, 1, -5, 5, 3, 5));
        // the segment keeps only its own hits, moved to slot 0
        p = ToolMathEx.isCrossCircleAndLine(5, 0, 10, 0, 5, 3, 5);
        assertPoint(9, 0, p[0]);
        assertNull(p[1]);
        assertNull(ToolMathEx.isCrossCircleAndLine(2, 0, 8, 0, 5, 3, 5));

        // an arc keeps the hits within start..end degrees, in their own slots
        p = ToolMathEx.isCrossArcAndLine(0, 0, 10, 0, 5, 3, 5, 180, 270); // (1,0) at 216.9°
        assertPoint(1, 0, p[0]);
        assertNull(p[1]);
        p = ToolMathEx.isCrossArcAndLine(0, 0, 10, 0, 5, 3, 5, 270, 360); // (9,0) at 323.1°
        assertNull(p[0]);
        assertPoint(9, 0, p[1]);
        assertNull(ToolMathEx.isCrossArcAndLine(0, 0, 10, 0, 5, 3, 5, 0, 180));
        p = ToolMathEx.isCrossArcAndLine(0, 0, 10, 0, 5, 3, 5, 200, 20); // through 0°
        assertPoint(1, 0, p[0]);
        assertPoint(9, 0, p[1]);

        // two arcs of radius 5 at (0,0) and (8,0): (4,3) is at 36.9° and 143.1°
        p = ToolMathEx.isCrossArc(0, 0, 5, 0, 90, 8, 0, 5, 90, 270);
        assertPoint(4, 3, p[0]);
        assertNull(p[1]);
        p = ToolMathEx.isCrossArc(0, 0, 5, 270, 360, 8, 0, 5, 90, 270);
        assertPoint(4, -3, p[0]);
        assertNull(p[1]);
        assertNull(ToolMathEx.isCrossArc(0, 0, 5, 90, 180, 8, 0, 5, 90, 270));
        assertNull(ToolMathEx.isCrossArc(0, 0, 5, 0, 90, 8, 0, 5, 180, 270));
    }

    @Test
    void distanceFromThreeFourFive()
    {
        assertEquals(5, ToolMath.getLength2D(0, 0, 3, 4), E);
        assertEquals(25, ToolMath.getLengthSquared2D(0, 0, 3, 4), E);
    }

    @Test
    void distanceRules()
    {
        // to a segment: -1 past its ends or when it has no length
        assertEquals(1, ToolMath.getLengthLimitLineToPoint2D(1, 1, 0, 0, 2, 0), E);
        assertEquals(-1, ToolMath.getLengthLimitLineToPoint2D(3, 1, 0, 0, 2, 0), E);
        assertEquals(-1, ToolMath.getLengthLimitLineToPoint2D(3, 1, 1, 1, 1, 1), E);
        // to the infinite line
        assertEquals(1, ToolMath.getLengthLimitlessLineToPoint2D(3, 1, 0, 0, 2, 0), E);
        assertEquals(-1, ToolMath.getLengthLimitlessLineToPoint2D(3, 1, 0, 0, 0, 0), E);

        // on a segment: the ends count, within 0.001
        assertTrue(ToolMath.isOnLimitLinePoint2D(1, 0, 0, 0, 2, 0));
        assertTrue(ToolMath.isOnLimitLinePoint2D(2, 0.0005, 0, 0, 2, 0));
        assertFalse(ToolMath.isOnLimitLinePoint2D(3, 0, 0, 0, 2, 0));
        assertFalse(ToolMath.isOnLimitLinePoint2D(1, 0.01, 0, 0, 2, 0));
        assertTrue(ToolMath.isSame2D(1, 1, 1.0009, 0.9991));
        assertFalse(ToolMath.isSame2D(1, 1, 1.002, 1));

        // foot of the perpendicular, on the segment and on the line
        float[] out = new float[2];
        assertTrue(ToolMath.isVerticalLimitLineToPoint2D(1, 1, 0, 0, 2, 0, out));
        assertPoint(1, 0, out);
        assertFalse(ToolMath.isVerticalLimitLineToPoint2D(3, 1, 0, 0, 2, 0, out));
        assertTrue(ToolMath.isCrossPointVertLimitlessLineToPoint2D(3, 1, 0, 0, 2, 0, out));
        assertPoint(3, 0, out);
        assertTrue(ToolMath.isCrossPointVertLimitlessLineToPoint2D(0, 2, 0, 0, 2, 2, out));
        assertPoint(1, 1, out);

        // a point and a corner offset to the left of the way
        ToolMath.getOffsetPoint2D(0, 0, 1, 0, 2, 1, out);
        assertPoint(2, 1, out);
        assertTrue(ToolMath.get2LineOffsetCross(0, 0, 10, 0, 10, 10, 1, 1, out));
        assertPoint(9, 1, out);
        assertTrue(ToolMath.get2LineOffsetCross(0, 0, 5, 0, 10, 0, 1, 1, out));
        assertPoint(5, 1, out);
        // the way (-2,0)-(2,0) moved 0.5 to its left crosses the arc of radius 0.5+0.5 from 0 to 90
        assertTrue(ToolMathEx.get2LineOffsetCross(0, 0, 0.5, 0, 90, -2, 0, 2, 0, 0.5, 0.5, out));
        assertPoint((float) Math.sqrt(0.75), 0.5f, out);
        assertTrue(ToolMath.isPointPickUporDown(0, 1, 0, 0, 1, 0));
        assertFalse(ToolMath.isPointPickUporDown(0, -1, 0, 0, 1, 0));

        // the circle through three points, and the arc tangent to two legs
        assertEquals(Math.sqrt(2), ToolMath.get3PointCircle(0, 0, 2, 0, 0, 2, out), E);
        assertPoint(1, 1, out);
        assertEquals(-1, ToolMath.get3PointCircle(0, 0, 1, 1, 2, 2, out), E);
        assertEquals(5, ToolMath.get2LineArc(0, 0, 5, 0, 5, 5, out), E);
        assertPoint(0, 5, out);

        // far point first
        GPoint2Df near = new GPoint2Df(1, 0), far = new GPoint2Df(5, 0);
        GPoint2Df[] two = { near, far };
        ToolMathEx.getSort(two, new GPoint2Df(0, 0));
        assertSame(far, two[0]);
    }

    @Test
    void rightAngleIsHalfPi()
    {
        assertEquals(Math.PI / 2, ToolMath.getAngle2D(0, 0, 0, 1), E);
        assertEquals(Math.PI / 2, ToolMath.getAngle2Lines(1, 0, 0, 0, 0, 1), E);
    }

    @Test
    void angleRules()
    {
        // each quadrant, counterclockwise from +x in [0, 2π); one point gives NaN
        assertEquals(0, ToolMath.getAngle2D(0, 0, 1, 0), E);
        assertEquals(3 * Math.PI / 4, ToolMath.getAngle2D(0, 0, -1, 1), E);
        assertEquals(5 * Math.PI / 4, ToolMath.getAngle2D(1, 1, 0, 0), E);
        assertEquals(3 * Math.PI / 2, ToolMath.getAngle2D(0, 0, 0, -1), E);
        assertEquals(Math.atan2(-1, 3) + 2 * Math.PI, ToolMath.getAngle2D(0, 0, 3, -1), E);
        assertEquals(Math.atan2(1, -3), ToolMathEx.getAngle2D(new GPoint2Df(0, 0), new GPoint2Df(-3, 1)), E);
        assertTrue(Double.isNaN(ToolMath.getAngle2D(1, 1, 1, 1)));
        // the other way round the vertex
        assertEquals(3 * Math.PI / 2, ToolMath.getAngle2Lines(0, 1, 0, 0, 1, 0), E);

        // wrapping
        assertEquals(3 * Math.PI / 2, ToolMath.getAngl2PI(-Math.PI / 2), E);
        assertEquals(Math.PI, ToolMath.getAngl2PI(5 * Math.PI), E);
        assertEquals(0, ToolMath.getAngl2PI(-0.0005), 0);
        assertEquals(270, ToolMath.getAngl360(-90), E);
        assertEquals(20, ToolMath.getAnglGapDeg(350, 10), E);

        // strictly inside the counterclockwise sweep, also across 0°
        assertTrue(ToolMath.isInnderAngl360(90, 0, 180));
        assertFalse(ToolMath.isInnderAngl360(270, 0, 180));
        assertTrue(ToolMath.isInnderAngl360(0, 270, 90));
        assertFalse(ToolMath.isInnderAngl360(180, 270, 90));
        assertFalse(ToolMath.isInnderAngl360(0, 0, 180));
        assertTrue(ToolMath.isInnerAngl2PI(-10, 270, 90));

        // quadrants about S measured from S→MN
        assertEquals(1, ToolMath.getQuadrant(1, 1, 0, 0, 1, 0));
        assertEquals(2, ToolMath.getQuadrant(-1, 1, 0, 0, 1, 0));
        assertEquals(3, ToolMath.getQuadrant(-1, -1, 0, 0, 1, 0));
        assertEquals(4, ToolMath.getQuadrant(1, -1, 0, 0, 1, 0));
        assertEquals(2, ToolMath.getQuadrant(0, 1, 0, 0, 1, -1));

        // rotation counterclockwise, and the frame along S→T
        float[] out = new float[2];
        ToolMath.rotation2D(0, 0, Math.PI / 2, 1, 0, out);
        assertPoint(0, 1, out);
        ToolMath.rotation2D(1, 1, Math.PI, 2, 1, out);
        assertPoint(0, 1, out);
        assertEquals(1, ToolMath.getX(1, 1, 0, 0, 0, 2), E);
        assertEquals(-1, ToolMath.getY(1, 1, 0, 0, 0, 2), E);
    }
}
