/*
 * Tests the select buffer of a Layer: it lists selected primitives in the layer's own order,
 * ignores a repeated select, toggles in switch mode, and takes only primitives the layer holds.
 */
package alvelia.doc;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import alvelia.geom.primitive.GPoint2Df;

class LayerTest
{
    @Test
    void selectionFollowsLayerOrderAndSwitchModeToggles()
    {
        Layer layer = new Layer("L", null, null);
        GPoint2Df a = new GPoint2Df(0, 0);
        GPoint2Df b = new GPoint2Df(1, 1);
        GPoint2Df c = new GPoint2Df(2, 2);
        layer.addPrimitive(a);
        layer.addPrimitive(b);
        layer.addPrimitive(c);

        // Selected as c, a, a; the buffer holds a and c once each, in the order they were added to
        // the layer.
        layer.addSelectBuffer(c, false);
        layer.addSelectBuffer(a, false);
        layer.addSelectBuffer(a, false);
        assertEquals(Arrays.asList(a, c), layer.getSelectBuffer());

        layer.addSelectBuffer(b, true);
        assertEquals(Arrays.asList(a, b, c), layer.getSelectBuffer());
        layer.addSelectBuffer(a, true);
        assertEquals(Arrays.asList(b, c), layer.getSelectBuffer());
    }

    @Test
    void onlyPrimitivesOfTheLayerAreSelected()
    {
        Layer layer = new Layer("L", null, null);
        GPoint2Df a = new GPoint2Df(0, 0);
        layer.addPrimitive(a);

        // A different point with the same coordinates is not taken.
        layer.addSelectBuffer(new GPoint2Df(0, 0), false);
        assertTrue(layer.getSelectBuffer().isEmpty());

        layer.addSelectBuffer(a, false);
        // After delPrimitive, a switch-mode select of a leaves it in the buffer instead of
        // dropping it.
        layer.delPrimitive(a);
        layer.addSelectBuffer(a, true);
        assertEquals(Arrays.asList(a), layer.getSelectBuffer());
    }
}
