/*
 * Tests WorkSheet's grid snapping, where the grid step is the module divided by the grid divide
 * and the lines are counted from an adjustable grid center on each axis. Extra grid points, kept
 * per axis, compete with the regular lines only when the caller asks for them. The tests also
 * cover the neighbour lookups getNearGridX2 and getNearGridY2, a default grid and a base grid that
 * ignore the grid center, rounding of every result to a set scale and mode, and checks on module
 * and divide. They end with the sheet's area polygon and what getCopy carries over.
 */
package alvelia.geom;

import static org.junit.jupiter.api.Assertions.*;

import java.math.RoundingMode;

import org.junit.jupiter.api.Test;

public class WorkSheetTest {

    /** Module 900 in 3 gives a grid of 300, counted from the grid center of each axis. */
    private static WorkSheet sheet() {
        WorkSheet ws = new WorkSheet();
        ws.setModule(900);
        ws.setGridDivide(3);
        return ws;
    }

    @Test
    public void nearestGridPointByHand() {
        WorkSheet ws = sheet();
        assertEquals(300f, ws.getCurrentGrid());
        // With step 300 from center 0, 400 is 100 from 300 and 200 from 600, so it goes down; 460
        // is 160 from 300 and 140 from 600, so it goes up.
        assertEquals(300f, ws.getNearGridX(400, false));
        assertEquals(600f, ws.getNearGridX(460, false));
        // Moving the center shifts every line: X lines now lie at 50 + 300k, so 400 goes to 350,
        // and Y lines at 20 + 300k, so 400 goes to 320.
        ws.setGridCenter(50, 20);
        assertEquals(350f, ws.getNearGridX(400, false));
        assertEquals(320f, ws.getNearGridY(400, false));
    }

    @Test
    public void nearestGridPointBelowCenterOnLineAndWithoutGrid() {
        WorkSheet ws = new WorkSheet();
        ws.setModule(10);
        // below the center the steps count downward
        assertEquals(-20f, ws.getNearGridX(-23, false));
        assertEquals(-30f, ws.getNearGridX(-27, false));
        assertEquals(20f, ws.getNearGridY(20, false));
        assertEquals(0f, ws.getNearGridY(0, false));
        // Called with 0 and 10, the result is a count of steps, not a coordinate: -23 lies nearest
        // -20, two steps below, and 27 lies nearest 30, three steps above.
        assertEquals(-2, ws.getNearNotExtraGrid(-23, 0, 10));
        assertEquals(3, ws.getNearNotExtraGrid(27, 0, 10));
        // module 0: the input comes back as it is
        ws.setModule(0);
        assertEquals(12.34f, ws.getNearGridX(12.34f, true));
        assertEquals(-7.5f, ws.getNearGridY(-7.5f, false));
        assertEquals(12.34f, ws.getNearGridX2(12.34f, true));
    }

    @Test
    public void moduleAndDivisionAreChecked() {
        WorkSheet ws = new WorkSheet();
        // A negative module and a divide of 0 are rejected, and the failed call leaves the divide
        // at its default of 1.
        assertThrows(IllegalArgumentException.class, () -> ws.setModule(-1));
        assertThrows(IllegalArgumentException.class, () -> ws.setGridDivide(0));
        assertEquals(1, ws.getGridDivide());
    }

    @Test
    public void extraGridLines() {
        WorkSheet ws = new WorkSheet();
        ws.setModule(10);
        // X lines now lie at multiples of 10 and Y lines at 2 + 10k, so 12 and 22 are Y lines but
        // 16 is not.
        ws.setGridCenter(0, 2);
        // a value on a grid line or an existing extra point is not added
        assertFalse(ws.addExtraGridX(20));
        assertTrue(ws.addExtraGridX(15));
        assertFalse(ws.addExtraGridX(15));
        // 12 = 2 + 10 is a Y line, so it is refused, while 16 lies between lines and is taken.
        assertFalse(ws.addExtraGridY(12));
        assertTrue(ws.addExtraGridY(16));
        assertEquals(1, ws.getExtraGridX().size());
        assertEquals(1, ws.getExtraGridY().size());

        // the extra point wins only when it is asked for and nearer
        assertEquals(15f, ws.getNearGridX(14, true));
        assertEquals(10f, ws.getNearGridX(14, false));
        assertEquals(20f, ws.getNearGridX(19, true));
        assertEquals(16f, ws.getNearGridY(15, true));
        assertEquals(12f, ws.getNearGridY(15, false));
        // isOnGridX and isOnGridY accept extra points as well as lines.
        assertTrue(ws.isOnGridX(15));
        assertFalse(ws.isOnGridX(14));
        assertTrue(ws.isOnGridY(16));
        assertFalse(ws.isOnGridY(15));

        // neighbours: true gives the upper one, false the lower one
        WorkSheet plain = new WorkSheet();
        plain.setModule(10);
        assertEquals(30f, plain.getNearGridX2(23, true));
        assertEquals(20f, plain.getNearGridX2(23, false));
        // within grid/30 the line itself is taken
        assertEquals(20f, plain.getNearGridX2(20.2f, true));
        assertEquals(30f, plain.getNearGridX2(29.8f, false));
        // a nearer extra point replaces the neighbour on its side
        assertEquals(15f, ws.getNearGridX2(13, true));
        assertEquals(10f, ws.getNearGridX2(13, false));
        // From 17 the lower neighbour would be 10, but 15 lies between them and replaces it.
        assertEquals(15f, ws.getNearGridX2(17, false));
        assertEquals(15f, ws.getNearGridX2(15.1f, false));
        // Y lines lie at 12 and 22 with the extra point 16 between them: from 14 the upper side
        // gives 16 and the lower side 12, and from 18 the lower side gives 16 and the upper side
        // 22.
        assertEquals(16f, ws.getNearGridY2(14, true));
        assertEquals(12f, ws.getNearGridY2(14, false));
        assertEquals(16f, ws.getNearGridY2(18, false));
        assertEquals(22f, ws.getNearGridY2(18, true));
        assertEquals(12f, ws.getNearGridY2(12.2f, true));
    }

    @Test
    public void defaultGridAndBaseGrid() {
        WorkSheet ws = new WorkSheet();
        ws.setModule(100); // default grid 100/50 = 2
        ws.setGridCenter(1, 1); // not used by these
        // On the default grid of 2, 5.3 is 0.7 from 6 and 1.3 from 4, and 4.9 is 0.9 from 4 and
        // 1.1 from 6; negative inputs mirror these results.
        assertEquals(6f, ws.getDefNearGridX(5.3f));
        assertEquals(-6f, ws.getDefNearGridX(-5.3f));
        assertEquals(4f, ws.getDefNearGridY(4.9f));
        assertEquals(-4f, ws.getDefNearGridY(-4.9f));

        assertTrue(ws.isOnBaseGridX(200));
        assertTrue(ws.isOnBaseGridX(-300));
        // 199.9996 still counts as on 200, so the check allows a small tolerance.
        assertTrue(ws.isOnBaseGridX(199.9996f));
        assertFalse(ws.isOnBaseGridX(150));
        assertTrue(ws.isOnBaseGridY(100));
        // -50 is half a module, so it is off the base grid.
        assertFalse(ws.isOnBaseGridY(-50));
        ws.setModule(0);
        // With module 0 no value lies on the base grid, not even 0.
        assertFalse(ws.isOnBaseGridX(0));
    }

    @Test
    public void rounding() {
        WorkSheet ws = new WorkSheet();
        ws.setModule(1);
        ws.setGridDivide(3); // grid 0.333...
        // Results are rounded to one decimal with HALF_UP: 0.7 snaps to 2/3 (about 0.667), shown
        // as 0.7, and 0.3 snaps to 1/3, shown as 0.3.
        ws.setGridRound(1, RoundingMode.HALF_UP);
        assertEquals(0.7f, ws.getNearGridX(0.7f, false));
        assertEquals(0.3f, ws.getNearGridY(0.3f, false));
        assertEquals(0.7f, ws.getNearGridX2(0.5f, true));
        assertEquals(0.3f, ws.getNearGridY2(0.5f, false));
        // an extra point is rounded as well
        assertTrue(ws.addExtraGridX(0.55f));
        // 0.54 is 0.01 from the extra point 0.55 and about 0.13 from the line at 2/3, so the extra
        // point is taken and comes out as 0.6.
        assertEquals(0.6f, ws.getNearGridX(0.54f, true));
        ws.setGridRoundingMode(RoundingMode.DOWN);
        // 0.35 snaps to 1/3 (about 0.333), which DOWN cuts to 0.3.
        assertEquals(0.3f, ws.getNearGridX(0.35f, false));
        ws.setGridRoundingScale(0);
        // At scale 0 with DOWN the default-grid results are cut to whole numbers toward zero, so
        // 3.51 gives 3 and -3.51 gives -3.
        assertEquals(3f, ws.getDefNearGridX(3.51f));
        assertEquals(-3f, ws.getDefNearGridY(-3.51f));
        // without a grid the input itself is rounded; infinity passes through
        ws.setModule(0);
        // Under DOWN at scale 0, 2.9 and -2.9 lose their fractions and become 2 and -2.
        assertEquals(2f, ws.getNearGridX(2.9f, false));
        assertEquals(-2f, ws.getNearGridY2(-2.9f, false));
        assertEquals(Float.POSITIVE_INFINITY, ws.getNearGridX(Float.POSITIVE_INFINITY, false));
    }

    @Test
    public void areaAndCopy() {
        WorkSheet ws = sheet();
        ws.setName("plan");
        ws.setGridCenter(5, 6);
        // The corners can come in any order: the area keeps the smaller and the larger value of
        // each axis.
        ws.setArea(10, 20, -10, -20);
        assertEquals(-10f, ws.getArea().minX);
        assertEquals(-20f, ws.getArea().minY);
        assertEquals(10f, ws.getArea().maxX);
        assertEquals(20f, ws.getArea().maxY);
        // The area is also kept as a four-point polygon, whose point 1 here is (minX, maxY) =
        // (-10, 20).
        assertEquals(4, ws.getAreaPolygon().size());
        assertEquals(-10f, ws.getAreaPolygon().elementAt(1).x);
        assertEquals(20f, ws.getAreaPolygon().elementAt(1).y);
        // The polygon's points can be changed in place, and updateArea then recomputes the bounds
        // from them, so minX becomes -30 while maxX stays 10.
        ws.getAreaPolygon().elementAt(2).x = -30;
        ws.updateArea();
        assertEquals(-30f, ws.getArea().minX);
        assertEquals(10f, ws.getArea().maxX);
        // 400 is not on an X line (those lie at 5 + 300k), so it is added as an extra point.
        ws.addExtraGridX(400);

        // The copy keeps the name, area bounds, grid step and grid center, but its extra X points
        // come back as null.
        WorkSheet copy = ws.getCopy();
        assertEquals("plan", copy.getName());
        assertEquals(-30f, copy.getArea().minX);
        assertEquals(20f, copy.getArea().maxY);
        assertEquals(300f, copy.getCurrentGrid());
        assertEquals(5f, copy.getGridCenterX());
        assertEquals(6f, copy.getGridCenterY());
        assertNull(copy.getExtraGridX());
    }
}
