/*
 * Paints the program's Canvas2D into an image and checks single pixels to see how each primitive
 * is drawn. The canvas is taken once for the whole class, and the geometries added to it as
 * additional drawing geometry stay for every later paint. paint sets the selected object and then
 * paints on the event dispatch thread; at, assertNear and count turn model coordinates into pixels
 * through the canvas's KRichGraphics. The scene is checked first with nothing selected, then with
 * one geometry selected at a time to find its node marks.
 */
package alvelia.geom.primitive;

import static org.junit.jupiter.api.Assertions.*;

import com.kt.util.RefList;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.image.BufferedImage;

import jp.kitec.kwt.KRichGraphics;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import alvelia.AlveliaLookAndFeel;
import alvelia.geom.GTextGroup;
import alvelia.ui.Canvas2D;
import alvelia.ui.Started;

/** Primitives added to the canvas of the running program, checked on its pixels. */
public class PrimitivesOnCanvasTest {

    /**
     * Each primitive gets its own colour, so a matching pixel can be traced to the shape that drew
     * it.
     */
    private static final Color BLUE = new Color(0, 0, 200);
    private static final Color MAGENTA = new Color(200, 0, 200);
    private static final Color YELLOW = new Color(240, 240, 0);
    private static final Color CYAN = new Color(0, 200, 200);
    private static final Color GREEN = new Color(0, 120, 0);
    private static final Color TEXT = new Color(90, 0, 0);

    /**
     * Set once in start and shared by every test.
     */
    private static Canvas2D canvas;

    @BeforeAll
    public static void start() throws Exception {
        Started.start();
        // The canvas is taken only after the program has been started.
        canvas = Started.canvas();
    }

    private static RefList<GPoint2Df> pts(float... xy) {
        RefList<GPoint2Df> l = new RefList<GPoint2Df>();
        for (int i = 0; i < xy.length; i += 2)
            l.addElement(new GPoint2Df(xy[i], xy[i + 1]));
        return l;
    }

    private static BufferedImage paint(Object selected) throws Exception {
        // The image has the canvas's size, so device coordinates from realToDevX and realToDevY
        // index its pixels directly.
        BufferedImage img = new BufferedImage(canvas.getWidth(), canvas.getHeight(), BufferedImage.TYPE_INT_RGB);
        // Selecting and painting run together on the event dispatch thread, and invokeAndWait
        // blocks until both are done, so the image is complete when it is returned.
        EventQueue.invokeAndWait(() -> {
            canvas.setSelectObject(selected);
            canvas.paint(img.getGraphics());
        });
        return img;
    }

    private static Color at(BufferedImage img, float x, float y) {
        // Model coordinates go through the canvas's own transform, so the checks follow whatever
        // view the canvas has.
        KRichGraphics k = canvas.mAbstCanvas;
        return new Color(img.getRGB(k.realToDevX(x), k.realToDevY(y)));
    }

    /** The colour at (x, y) or at one of its eight neighbouring pixels. */
    private static void assertNear(Color c, BufferedImage img, float x, float y) {
        KRichGraphics k = canvas.mAbstCanvas;
        int px = k.realToDevX(x), py = k.realToDevY(y);
        // Allows one pixel of offset either way, for a line drawn a pixel beside the exact point.
        for (int dx = -1; dx <= 1; dx++)
            for (int dy = -1; dy <= 1; dy++)
                if (img.getRGB(px + dx, py + dy) == c.getRGB())
                    return;
        // On failure the message reports the colour actually found at the centre pixel.
        fail(c + " not near " + x + "," + y + " but " + new Color(img.getRGB(px, py)));
    }

    private static int count(Color c, BufferedImage img, float x1, float y1, float x2, float y2) {
        KRichGraphics k = canvas.mAbstCanvas;
        int n = 0;
        // Columns run from x1 to x2 and rows from y2 to y1, so the loop assumes device y grows as
        // model y falls; both ranges are clamped to the image.
        for (int px = Math.max(0, k.realToDevX(x1)); px <= Math.min(img.getWidth() - 1, k.realToDevX(x2)); px++)
            for (int py = Math.max(0, k.realToDevY(y2)); py <= Math.min(img.getHeight() - 1, k.realToDevY(y1)); py++)
                if (img.getRGB(px, py) == c.getRGB())
                    n++;
        return n;
    }

    @Test
    public void primitivesAreDrawnAndTheSelectedOneHighlighted() throws Exception {
        // placed off the background grid lines, which run every 50
        GLine line = new GLine(10, 10, 210, 10);
        line.setGeomColor(BLUE);
        // Start and end angles of 0 give a full circle of radius 80 around (410, 110).
        GCircle circle = new GCircle(410, 110, 80, 0, 0);
        circle.setGeomColor(MAGENTA);
        // The last argument turns fill mode on.
        GRect rect = new GRect(610, 10, 790, 140, true);
        rect.setFillColor(YELLOW);
        GPolygon poly = new GPolygon(pts(10, 160, 210, 160, 10, 260), 0);
        poly.setFillMode(true);
        poly.setFillColor(CYAN);
        GPolyLine pl = new GPolyLine(pts(10, 310, 210, 310, 210, 460), 0, 0);
        pl.setGeomColor(GREEN);
        GText text = new GText(new GPoint2Df(810, 410), "DEF", "AB", 0, 60, false);
        text.setGeomColor(TEXT);
        GTextGroup group = new GTextGroup(new GPoint2Df(410, 410), "DEF", 0, 40);
        group.addText("A", 0, false);
        group.addText("B", 0, false);
        // All seven geometries stay on the canvas for every paint below.
        for (Geometory g : new Geometory[] { line, circle, rect, poly, pl, text, group })
            canvas.addAdditionalDrawingGeometory(g);

        BufferedImage img = paint(null);
        // (510, -30) lies below the whole scene, so it gives the background colour for the
        // empty-interior checks.
        Color bg = at(img, 510, -30);
        assertNear(BLUE, img, 110, 10);
        assertNear(MAGENTA, img, 490, 110);
        // The circle is drawn as an outline only, so its centre shows background.
        assertEquals(bg, at(img, 410, 110));
        // the rectangle: outline (black) over the fill
        assertNear(Color.black, img, 710, 10);
        assertNear(Color.black, img, 790, 80);
        assertEquals(YELLOW, at(img, 710, 80));
        // (60, 190) lies inside the triangle (10,160) (210,160) (10,260), away from its outline.
        assertEquals(CYAN, at(img, 60, 190));
        assertNear(Color.black, img, 110, 160);
        // the polyline stays open
        assertNear(GREEN, img, 110, 310);
        assertNear(GREEN, img, 210, 380);
        // (110, 380) is close to where an edge from the last point back to the first would run,
        // and it shows background.
        assertEquals(bg, at(img, 110, 380));
        // update fills in the text's box fields, which give the region for the pixel count.
        text.update();
        assertTrue(count(TEXT, img, text.mMinx, text.mMiny, text.mMaxx, text.mMaxy) > 20);
        // The text group, which has no colour set, shows more than 20 black pixels in the box
        // around its centre (410, 410).
        assertTrue(count(Color.black, img, 360, 360, 460, 460) > 20);
        Color sel = AlveliaLookAndFeel.SELECT_CADELEM_COLOR;
        // With nothing selected, no pixel of the scene has the select colour.
        assertEquals(0, count(sel, img, -50, -50, 1050, 550));

        // a selected geometry gets marks of the select colour on its nodes
        img = paint(line);
        // The marks sit on the line's two ends.
        assertEquals(sel, at(img, 10, 10));
        assertEquals(sel, at(img, 210, 10));
        img = paint(rect);
        // The rectangle is marked on its corners (610, 10) and (790, 140).
        assertEquals(sel, at(img, 610, 10));
        assertEquals(sel, at(img, 790, 140));
        img = paint(poly);
        // (10, 260) is the polygon's third point.
        assertEquals(sel, at(img, 10, 260));
        img = paint(pl);
        assertEquals(sel, at(img, 210, 460));
        img = paint(text);
        // The text is marked on the corners of its box.
        assertEquals(sel, at(img, text.mMinx, text.mMiny));
        assertEquals(sel, at(img, text.mMaxx, text.mMaxy));
        // A bare point can be selected as well and gets a mark on itself.
        img = paint(new GPoint2Df(510, 510));
        assertEquals(sel, at(img, 510, 510));
        // the circle has an area control, which marks its extremes in the symbol colour
        img = paint(circle);
        assertEquals(AlveliaLookAndFeel.SELECT_SYMBOL_COLOR, at(img, 490, 110));
        assertEquals(AlveliaLookAndFeel.SELECT_SYMBOL_COLOR, at(img, 410, 30));
        // With the circle selected, no pixel has the plain select colour.
        assertEquals(0, count(sel, img, -50, -50, 1050, 550));
    }
}
