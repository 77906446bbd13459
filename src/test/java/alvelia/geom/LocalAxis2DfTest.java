/*
 * Tests the 2D local frame: mapping points between local and global coordinates through a
 * translation, a rotation and a mirror on either axis, scaling about a given point, angles, the
 * scale enable flags, and saving to and reading from an AXIS folder. Expected values are worked by
 * hand and compared within the tolerance E.
 */
package alvelia.geom;

import static org.junit.jupiter.api.Assertions.*;

import com.kt.util.tree.ObjectFolder;
import com.kt.util.tree.ObjectNode;

import org.junit.jupiter.api.Test;

public class LocalAxis2DfTest {

    /**
     * Tolerance for float results that pass through sine and cosine.
     */
    private static final float E = 1e-4f;

    @Test
    public void localToGlobalAndBackByHand() {
        LocalAxis2Df ax = new LocalAxis2Df();
        // Origin (10,0) turned by 90 degrees: local (1,0) lands one unit above the origin at
        // (10,1), and the inverse maps it back.
        ax.setLocalCoordinates(10, 0, (float) (Math.PI / 2), false, false);
        assertEquals(10f, ax.getGlobalX(1, 0), E);
        assertEquals(1f, ax.getGlobalY(1, 0), E);
        assertEquals(1f, ax.getLocalX(10, 1), E);
        assertEquals(0f, ax.getLocalY(10, 1), E);
    }

    @Test
    public void mirroredFramesRoundTrip() {
        // the mirror works in local space before rotation and translation
        LocalAxis2Df ax = new LocalAxis2Df();
        // Mirroring x alone sends local (1,2) to (-1,2).
        ax.setLocalCoordinates(0, 0, 0, true, false);
        assertEquals(-1f, ax.getGlobalX(1, 2), E);
        assertEquals(2f, ax.getGlobalY(1, 2), E);
        // Mirroring y gives (1,-2), turning by 90 degrees gives (2,1), and moving by (3,4) gives
        // (5,5).
        ax.setLocalCoordinates(3, 4, (float) (Math.PI / 2), false, true);
        assertEquals(5f, ax.getGlobalX(1, 2), E);
        assertEquals(5f, ax.getGlobalY(1, 2), E);

        // the frame defined by two points: origin (2,1), x axis toward (2,5)
        LocalAxis2Df two = new LocalAxis2Df(2, 1, 2, 5);
        assertEquals((float) (Math.PI / 2), two.mRot, E);
        // Local (4,0) runs 4 units along the axis from (2,1) toward (2,5), reaching (2,5).
        assertEquals(2f, two.getGlobalX(4, 0), E);
        assertEquals(5f, two.getGlobalY(4, 0), E);

        // Every mirror combination, with an arbitrary angle, must map a local point out and back
        // to itself.
        for (boolean fx : new boolean[] { false, true }) {
            for (boolean fy : new boolean[] { false, true }) {
                LocalAxis2Df a = new LocalAxis2Df();
                a.setLocalCoordinates(-7, 3, 2.2f, fx, fy);
                float gx = a.getGlobalX(1.5f, -2.5f);
                float gy = a.getGlobalY(1.5f, -2.5f);
                assertEquals(1.5f, a.getLocalX(gx, gy), E, fx + " " + fy);
                assertEquals(-2.5f, a.getLocalY(gx, gy), E, fx + " " + fy);
            }
        }
    }

    @Test
    public void scaledGlobalAndAngle() {
        LocalAxis2Df ax = new LocalAxis2Df();
        ax.setScaleEnable(true, true);
        ax.setScale(2, 3);
        ax.setFlipX(true);
        // scale about (1,1), then mirror: x (5-1)*2 = 8 -> -8, origin -1
        assertEquals(-9f, ax.getGlobalX(5, 4, false, true, true, 1, 1), E);
        // y is not mirrored: (4-1)*3 plus the origin 1 gives 10.
        assertEquals(10f, ax.getGlobalY(5, 4, false, true, true, 1, 1), E);
        // With the last two flags false the point is not scaled, and only the mirror applies: 5
        // becomes -5.
        assertEquals(-5f, ax.getGlobalX(5, 4, false, false, false, 1, 1), E);
        // line width mode takes the larger scale on both axes
        assertEquals(-13f, ax.getGlobalX(5, 4, true, false, false, 1, 1), E);
        // y also uses 3 here: (4-1)*3 + 1 = 10.
        assertEquals(10f, ax.getGlobalY(5, 4, true, false, false, 1, 1), E);
        // getScaledX scales without the mirror: (5-1)*2 + 1 = 9.
        assertEquals(9f, ax.getScaledX(5, 4, false, true, false, 1, 1), E);
        assertEquals(10f, ax.getScaledY(5, 4, true, false, false, 1, 1), E);
        ax.setScaleEnable(false, true);
        // x uses the scale 3 here: (5-1)*3 + 1 = 13.
        assertEquals(13f, ax.getScaledX(5, 4, true, false, false, 1, 1), E);
        // A length of 3 comes back as 6, a factor of 2.
        assertEquals(6f, ax.getGlobalLength(3), E);

        // rotated by 90 degrees: local (2,0) scaled by 2 about the origin is global (0,4)
        LocalAxis2Df rot = new LocalAxis2Df();
        rot.setLocalCoordinates(1, 1, (float) (Math.PI / 2), false, false);
        rot.setScaleEnable(true, true);
        rot.setScale(2, 2);
        // Adding the origin (1,1) to (0,4) gives (1,5).
        assertEquals(1f, rot.getGlobalX(2, 0, false, true, true, 0, 0), E);
        assertEquals(5f, rot.getGlobalY(2, 0, false, true, true, 0, 0), E);
        // a copy maps the same way
        LocalAxis2Df copy = new LocalAxis2Df(rot);
        assertEquals(5f, copy.getGlobalY(2, 0, false, true, true, 0, 0), E);
        // The copy is equal to its source under equals.
        assertEquals(rot, copy);

        // angles: flipX maps t to pi - t, flipY maps t to -t, and then the rotation is added,
        // as for points
        ax = new LocalAxis2Df();
        ax.setFlipX(true);
        // With flipX, the angle 0 becomes pi - 0 = pi.
        assertEquals((float) Math.PI, ax.getGlobalAngl(0), E);
        ax.setFlipX(false);
        ax.setFlipY(true);
        // flipY sends 0 to -0 = 0, and adding the rotation of pi/2 gives pi/2.
        ax.mRot = (float) (Math.PI / 2);
        // local (1,0) maps to the direction (0,1) here
        assertEquals((float) (Math.PI / 2), ax.getGlobalAngl(0), E);
    }

    @Test
    public void scaleSettersFollowTheEnableFlags() {
        LocalAxis2Df ax = new LocalAxis2Df();
        // With the enable flags as the axis starts, setScale leaves both scales at 1.
        ax.setScale(2, 3);
        assertEquals(1f, ax.getScaleX());
        assertEquals(1f, ax.getScaleY());
        ax.setScaleEnable(false, true);
        // With only y enabled, setting y with true gives x the same value, 4.
        ax.setScaleY(4, true);
        assertEquals(4f, ax.getScaleX());
        assertEquals(4f, ax.getScaleY());
        // Setting x with false while x is disabled leaves x at 1.
        ax.setScaleX(5, false);
        assertEquals(1f, ax.getScaleX());
        ax.setScaleEnable(true, false);
        // With only x enabled, x takes 5 while the y setter leaves y at 1.
        ax.setScaleX(5, false);
        ax.setScaleY(6, false);
        assertEquals(5f, ax.getScaleX());
        assertEquals(1f, ax.getScaleY());
    }

    @Test
    public void saveAndReadData() throws Exception {
        LocalAxis2Df ax = new LocalAxis2Df();
        ax.setLocalCoordinates(1.5f, -2.25f, 0.1f, true, false);
        ax.setScaleEnable(true, true);
        ax.setScale(0.3f, 2f);
        ObjectFolder node = new ObjectFolder("");
        // save renames the given folder to AXIS, whatever name it had.
        ax.save(node);
        assertEquals("AXIS", node.getName());
        LocalAxis2Df back = LocalAxis2Df.readData(node);
        assertEquals(1.5f, back.mX);
        assertEquals(-2.25f, back.mY);
        assertEquals(0.1f, back.mRot);
        assertTrue(back.getFlipX());
        assertFalse(back.getFlipY());
        assertEquals(0.3f, back.getScaleX());
        assertEquals(2f, back.getScaleY());
        assertFalse(back.isScaleEnableX());

        // missing keys keep the defaults; booleans ignore case
        ObjectFolder few = new ObjectFolder("AXIS");
        // Only cy and fy are given; the other values keep their defaults, and TRUE reads as true.
        few.addChild(new ObjectNode("cy", "4"));
        few.addChild(new ObjectNode("fy", "TRUE"));
        LocalAxis2Df part = LocalAxis2Df.readData(few);
        assertEquals(0f, part.mX);
        assertEquals(4f, part.mY);
        assertTrue(part.getFlipY());
        assertEquals(1f, part.getScaleX());

        ObjectFolder bad = new ObjectFolder("AXIS");
        bad.addChild(new ObjectNode("cx", "x"));
        // A cx that is not a number fails with NumberFormatException; adding a second cx that
        // holds a Float instead of a String makes readData fail with ClassCastException.
        assertThrows(NumberFormatException.class, () -> LocalAxis2Df.readData(bad));
        bad.addChild(new ObjectNode("cx", Float.valueOf(1)));
        assertThrows(ClassCastException.class, () -> LocalAxis2Df.readData(bad));
    }
}
