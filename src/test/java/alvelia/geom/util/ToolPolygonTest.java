/*
 * Checks the static polygon helpers of ToolPolygon against small hand-built rings whose answers
 * can be worked out on paper. Every ring comes from poly, which turns a flat list of x,y values
 * into a RefList of points in the order given. Each call to poly, square or ell builds new point
 * objects, so helpers that change their input, such as the clean-up ones, cannot disturb another
 * test. Several cases list the same corners clockwise as well as counterclockwise to show which
 * helpers depend on the order.
 */
package alvelia.geom.util;

import static org.junit.jupiter.api.Assertions.*;

import com.kt.util.RefList;

import org.junit.jupiter.api.Test;

import alvelia.geom.primitive.GPoint2Df;

/** Area and centre, inside and on-edge tests, rotation, crossings and relations of polygons. */
class ToolPolygonTest
{
    /**
     * Tolerance for float comparisons of areas and coordinates; checks that must be exact pass 0
     * instead.
     */
    static final float E = 1e-4f;

    /**
     * Reads the values in pairs, so it expects an even count: with an odd count the last x has no
     * partner and xy[i + 1] throws. The tessellation tests build their rings through it too.
     */
    static RefList<GPoint2Df> poly(float... xy)
    {
        RefList<GPoint2Df> list = new RefList<GPoint2Df>();
        for (int i = 0; i < xy.length; i += 2)
            list.addElement(new GPoint2Df(xy[i], xy[i + 1]));
        return list;
    }

    /** Counterclockwise squares and an L of area 3 (the 1×1 notch at the upper right). */
    static RefList<GPoint2Df> square() { return poly(0, 0, 2, 0, 2, 2, 0, 2); }
    /**
     * Corners run (0,0),(2,0),(2,1),(1,1),(1,2),(0,2); (1,1) is the only reflex corner, since the
     * turn from direction (-1,0) to (0,1) gives a negative cross product.
     */
    static RefList<GPoint2Df> ell() { return poly(0, 0, 2, 0, 2, 1, 1, 1, 1, 2, 0, 2); }

    @Test
    void unitSquareHasAreaOneAndCentreAtHalf()
    {
        // getArea returns the area and writes the centroid into the point passed in, so a fresh
        // point shows only what getArea wrote.
        GPoint2Df c = new GPoint2Df();
        assertEquals(1, ToolPolygon.getArea(poly(0, 0, 1, 0, 1, 1, 0, 1), c), E);
        assertEquals(0.5f, c.x, E);
        assertEquals(0.5f, c.y, E);
    }

    @Test
    void areaRules()
    {
        GPoint2Df c = new GPoint2Df();
        // right triangle: centre at a third of the legs
        assertEquals(4.5f, ToolPolygon.getArea(poly(0, 0, 3, 0, 0, 3), c), E);
        // The centroid of a triangle is the mean of its corners: (0+3+0)/3 = 1 on each axis, and
        // the area is 3·3/2 = 4.5.
        assertEquals(1, c.x, E);
        assertEquals(1, c.y, E);
        // L: the 2×1 bar at (1,0.5) weighs twice the square at (0.5,1.5)
        assertEquals(3, ToolPolygon.getArea(ell(), c), E);
        // Weighted mean of the two parts: x = (2·1 + 1·0.5)/3 = 2.5/3 and y = (2·0.5 + 1·1.5)/3 =
        // 2.5/3.
        assertEquals(2.5f / 3, c.x, E);
        assertEquals(2.5f / 3, c.y, E);
        // a clockwise ring reports 0 but still its centre; no centre asked for
        assertEquals(0, ToolPolygon.getArea(poly(0, 0, 0, 1, 1, 1, 1, 0), c), 0);
        assertEquals(0.5f, c.x, E);
        // With null in place of the centre point the area 2·2 = 4 still comes back.
        assertEquals(4, ToolPolygon.getArea(square(), null), E);
    }

    @Test
    void insideAndOnEdgeRules()
    {
        RefList<GPoint2Df> sq = square();
        assertTrue(ToolPolygon.isInnerPolygon(sq, 1, 1));
        assertFalse(ToolPolygon.isInnerPolygon(sq, 3, 1));
        assertFalse(ToolPolygon.isInnerPolygon(sq, -1, -1));
        // on an edge, on the closing edge and on a corner count as inside
        assertTrue(ToolPolygon.isInnerPolygon(sq, 1, 0));
        assertTrue(ToolPolygon.isInnerPolygon(sq, 0, 1));
        assertTrue(ToolPolygon.isInnerPolygon(sq, 2, 2));
        // the notch of the L is outside; clockwise rings work too
        assertFalse(ToolPolygon.isInnerPolygon(ell(), 1.5f, 1.5f));
        assertTrue(ToolPolygon.isInnerPolygon(ell(), 0.5f, 1.5f));
        // The same square listed clockwise.
        assertTrue(ToolPolygon.isInnerPolygon(poly(0, 0, 0, 2, 2, 2, 2, 0), 1, 1));

        // Unlike isInnerPolygon, isOnEdge is false for the interior point (1,1) and for (3,0),
        // which lies on the line of the bottom edge but past its end.
        assertTrue(ToolPolygon.isOnEdge(sq, 1, 0));
        assertTrue(ToolPolygon.isOnEdge(sq, 0, 1));
        assertFalse(ToolPolygon.isOnEdge(sq, 1, 1));
        assertFalse(ToolPolygon.isOnEdge(sq, 3, 0));

        // both points on one edge; collinear vertices merge into one edge
        RefList<GPoint2Df> split = poly(1, 0, 2, 0, 2, 2, 0, 2, 0, 0);
        // Because the ring starts at (1,0), the bottom side is two edges, (0,0)-(1,0) closing the
        // ring and (1,0)-(2,0); a segment from x 0.5 to 1.5 spans both and still counts as on one
        // edge.
        assertTrue(ToolPolygon.isOnLinePolygon(split, 0.5f, 0, 1.5f, 0));
        // (2,1) lies on the right side, a different edge from the bottom, so the pair fails.
        assertFalse(ToolPolygon.isOnLinePolygon(split, 0.5f, 0, 2, 1));
        // (1,1) lies inside the square, on no edge.
        assertFalse(ToolPolygon.isOnLinePolygon(split, 1, 1, 1.5f, 0));
        // A ring whose three points lie on one line gives false even for a pair taken from its own
        // points.
        assertFalse(ToolPolygon.isOnLinePolygon(poly(0, 0, 1, 0, 2, 0), 0, 0, 1, 0));

        // crossings of a hatch line with the square, repeats removed
        RefList<GPoint2Df> hits = ToolPolygon.getHatchingLine(sq, -1, 1, 3, 1);
        // The line at y = 1 from x = -1 to 3 meets the square at x = 0 and x = 2, so the two
        // points lie 2 apart; their order is not checked.
        assertEquals(2, hits.size());
        assertEquals(2, Math.abs(hits.elementAt(0).x - hits.elementAt(1).x), E);
        hits = ToolPolygon.getHatchingLine(sq, 0.5f, 1, 1.5f, 1); // both ends inside
        // Two points come back although this segment meets no edge; only the count is checked.
        assertEquals(2, hits.size());
        // The vertical line x = 3 misses the square, and then null comes back rather than an empty
        // list.
        assertNull(ToolPolygon.getHatchingLine(sq, 3, 0, 3, 2));
    }

    @Test
    void rotationRules()
    {
        assertTrue(ToolPolygon.isCorrectRotation(square()));
        // The same square clockwise.
        assertFalse(ToolPolygon.isCorrectRotation(poly(0, 0, 0, 2, 2, 2, 2, 0)));
        assertTrue(ToolPolygon.isCorrectRotation(ell()));
        // the leftmost vertex sits between collinear points
        assertTrue(ToolPolygon.isCorrectRotation(poly(0, 1, 0, 0, 2, 0, 2, 2, 0, 2)));
        // The same points as above, listed clockwise.
        assertFalse(ToolPolygon.isCorrectRotation(poly(0, 1, 0, 2, 2, 2, 2, 0, 0, 0)));
        // Three points on one line make no turn, and the answer is false.
        assertFalse(ToolPolygon.isCorrectRotation(poly(0, 0, 1, 1, 2, 2)));
        // (0,0),(1,0),(0,1) turns left, which getTriaRotation reports as true; swapping the last
        // two turns right.
        assertTrue(ToolPolygon.getTriaRotation(0, 0, 1, 0, 0, 1));
        assertFalse(ToolPolygon.getTriaRotation(0, 0, 0, 1, 1, 0));
    }

    @Test
    void selfCrossingRules()
    {
        // A bow tie: the edges (0,0)-(2,2) and (2,0)-(0,2) cross at (1,1).
        assertTrue(ToolPolygon.isHasSelfCross(poly(0, 0, 2, 2, 2, 0, 0, 2)));
        assertFalse(ToolPolygon.isHasSelfCross(square()));
        // The reflex corner of the L is not taken for a crossing.
        assertFalse(ToolPolygon.isHasSelfCross(ell()));
        // The edge (1,2)-(1,-1) runs down through the bottom edge (0,0)-(3,0) at (1,0), inside
        // both edges.
        assertTrue(ToolPolygon.isHasSelfCross(poly(0, 0, 3, 0, 3, 2, 1, 2, 1, -1, 0, -1)));

        GPoint2Df a = new GPoint2Df(0, 0), b = new GPoint2Df(2, 2);
        // (0,0)-(2,2) and (0,2)-(2,0) cross at (1,1), inside both segments.
        assertTrue(ToolPolygon.isCompleteCrossLine(a, b, new GPoint2Df(0, 2), new GPoint2Df(2, 0)));
        // Shortened to end at (1,1), the first segment only touches the second, and touching is
        // not a complete crossing.
        assertFalse(ToolPolygon.isCompleteCrossLine(a, new GPoint2Df(1, 1), new GPoint2Df(0, 2), new GPoint2Df(2, 0)));
        // (3,3)-(4,4) lies on the same line but beyond the end of (0,0)-(2,2); collinear without
        // overlap gives false.
        assertFalse(ToolPolygon.isCompleteCrossLine(a, b, new GPoint2Df(3, 3), new GPoint2Df(4, 4)));

        // a new polyline point may close the ring but not cross it
        RefList<GPoint2Df> pl = poly(0, 0, 2, 0, 2, 2);
        // From the open end (2,2), the new side to (0,2) crosses nothing.
        assertTrue(ToolPolygon.isAddPolylineToPoint(pl, 0, 2));
        // (0,0) is the first point, so the new side closes the ring.
        assertTrue(ToolPolygon.isAddPolylineToPoint(pl, 0, 0));
        // Repeating the last point (2,2) is refused.
        assertFalse(ToolPolygon.isAddPolylineToPoint(pl, 2, 2));
        // The side (2,2)-(2,0) would run back along the last side.
        assertFalse(ToolPolygon.isAddPolylineToPoint(pl, 2, 0));
        // The side (2,2)-(1,-1) crosses the first side (0,0)-(2,0) at (4/3,0).
        assertFalse(ToolPolygon.isAddPolylineToPoint(pl, 1, -1));
    }

    @Test
    void overlapAndRelationRules()
    {
        RefList<GPoint2Df> sq = square();
        // shifted covers the square's upper-right quarter, inner lies wholly within it, far lies
        // apart, and cross is a band through the middle that sticks out on both sides.
        RefList<GPoint2Df> shifted = poly(1, 1, 3, 1, 3, 3, 1, 3);
        RefList<GPoint2Df> inner = poly(0.5f, 0.5f, 1.5f, 0.5f, 1.5f, 1.5f, 0.5f, 1.5f);
        RefList<GPoint2Df> far = poly(5, 5, 6, 5, 6, 6, 5, 6);
        RefList<GPoint2Df> cross = poly(-1, 0.5f, 3, 0.5f, 3, 1.5f, -1, 1.5f);

        // shifted's corner (1,1) lies in the square, and the square's corner (2,2) lies in
        // shifted.
        assertTrue(ToolPolygon.isOverlap(sq, shifted));
        assertTrue(ToolPolygon.isOverlap(inner, sq));
        assertFalse(ToolPolygon.isOverlap(sq, far));
        // a cross with no vertex inside the other is left to isHasCross
        assertFalse(ToolPolygon.isOverlap(poly(-1, 0.5f, 3, 0.5f, 3, 1.5f, -1, 1.5f), poly(0.5f, -1, 1.5f, -1, 1.5f, 3, 0.5f, 3)));
        // The edges of the two squares meet at (2,1) and (1,2).
        assertTrue(ToolPolygon.isHasCross(sq, shifted));
        // The band's edges at y 0.5 and 1.5 run through the square's left and right sides, though
        // no corner of either ring lies inside the other.
        assertTrue(ToolPolygon.isHasCross(sq, cross));
        // inner shares no edge crossing with the square, so containment alone gives false.
        assertFalse(ToolPolygon.isHasCross(sq, inner));

        assertEquals(ToolPolygon.POLY_A_INCLUDE_B, ToolPolygon.check2PolygonRelation(sq, inner, true));
        assertEquals(ToolPolygon.POLY_B_INCLUDE_A, ToolPolygon.check2PolygonRelation(inner, sq, true));
        assertEquals(ToolPolygon.POLY_NO_RELATION, ToolPolygon.check2PolygonRelation(sq, far, true));
        // Partly overlapping rings give -1.
        assertEquals(-1, ToolPolygon.check2PolygonRelation(sq, shifted, true));
        // Two identical squares give POLY_B_INCLUDE_A, so on equal rings the second is taken to
        // contain the first.
        assertEquals(ToolPolygon.POLY_B_INCLUDE_A, ToolPolygon.check2PolygonRelation(sq, square(), true));
        // inside along shared edges
        assertEquals(ToolPolygon.POLY_A_INCLUDE_B, ToolPolygon.check2PolygonRelation(sq, poly(0, 0, 1, 0, 1, 1, 0, 1), true));
        // copying leaves the callers' rings as they were
        assertEquals(4, sq.size());
        assertEquals(4, shifted.size());
        // crossCheckArea is an instance method; these two-point rings meet only at (1,1), and that
        // counts, while starting the second at x 1.1 leaves a gap of 0.1 and gives false.
        assertTrue(new ToolPolygon().crossCheckArea(poly(0, 0, 1, 1), poly(1, 1, 2, 2)));
        assertFalse(new ToolPolygon().crossCheckArea(poly(0, 0, 1, 1), poly(1.1f, 1, 2, 2)));

        // split points make shared stretches of edges visible
        assertTrue(ToolPolygon.isHasCommonEdge(square(), poly(2, 0, 4, 0, 4, 2, 2, 2)));
        // This one shares only the stretch y 1 to 2 of x = 2, which begins partway along the
        // square's side.
        assertTrue(ToolPolygon.isHasCommonEdge(square(), poly(2, 1, 4, 1, 4, 3, 2, 3)));
        // shifted only crosses the square's sides at (2,1) and (1,2) and shares no stretch.
        assertFalse(ToolPolygon.isHasCommonEdge(square(), poly(1, 1, 3, 1, 3, 3, 1, 3)));
    }

    @Test
    void minMaxRules()
    {
        // The extremes come from different points: the x range from (-2,4) and (3,-1), the y range
        // from (3,-1) and (-2,4).
        RefList<GPoint2Df> p = poly(3, -1, -2, 4, 0, 0);
        assertEquals(-2, ToolPolygon.getMinX(p), 0);
        assertEquals(3, ToolPolygon.getMaxX(p), 0);
        assertEquals(-1, ToolPolygon.getMinY(p), 0);
        assertEquals(4, ToolPolygon.getMaxY(p), 0);
        // getMinMax fills arrays the caller provides, index 0 for x and index 1 for y.
        float[] min = new float[2], max = new float[2];
        ToolPolygon.getMinMax(p, min, max);
        assertArrayEquals(new float[] { -2, -1 }, min);
        assertArrayEquals(new float[] { 3, 4 }, max);
        // On an empty ring getMinMax leaves its start values, +infinity in min and -infinity in
        // max, while getMinX starts from Float.MAX_VALUE, so the two differ on empty input.
        ToolPolygon.getMinMax(new RefList<GPoint2Df>(), min, max);
        assertEquals(Float.POSITIVE_INFINITY, min[0]);
        assertEquals(Float.NEGATIVE_INFINITY, max[1]);
        assertEquals(Float.MAX_VALUE, ToolPolygon.getMinX(new RefList<GPoint2Df>()));
    }

    @Test
    void cleanUpRules()
    {
        // Six points end as four, so besides the exact repeat of (0,0), the point 0.0001 from
        // (1,0) is merged as well.
        RefList<GPoint2Df> p = poly(0, 0, 0, 0, 1, 0, 1, 0.0001f, 1, 1, 0, 1);
        ToolPolygon.removeOverlapNode(p);
        assertEquals(4, p.size());
        // Here (1,1) appears three times and the last point repeats the first; four remain, so the
        // closing repeat goes too.
        p = poly(0, 0, 1, 0, 1, 1, 1, 1, 1, 1, 0, 1, 0, 0);
        ToolPolygon.removeOverlapNode2(p);
        assertEquals(4, p.size());
        // The midpoints (1,0), (1,2) and (0,1) lie straight between their neighbours, (0,1) across
        // the closing edge; once they are dropped, element 1 is (2,0).
        p = poly(0, 0, 1, 0, 2, 0, 2, 2, 1, 2, 0, 2, 0, 1);
        ToolPolygon.removeParaNodes(p);
        assertEquals(4, p.size());
        assertEquals(2, p.elementAt(1).x, 0);
        // a spike that runs back along itself loses its tip
        p = poly(0, 0, 2, 0, 1, 0, 1, 1);
        // The tip is (2,0), where the path goes out and back to (1,0); the ring left is
        // (0,0),(1,0),(1,1).
        ToolPolygon.removeOnLinePoint(p);
        assertEquals(3, p.size());
        assertEquals(1, p.elementAt(1).x, 0);
    }
}
