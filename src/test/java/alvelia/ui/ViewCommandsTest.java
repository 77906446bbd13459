/*
 * Starts the program once and drives its canvas with synthetic toolbar clicks, mouse drags and key
 * presses. The view afterwards is compared with values computed through the canvas's own
 * device-to-world mapping. Each event is dispatched inside invokeAndWait, so it has been handled
 * before the next line reads the view. Before every test the mouse command is dropped and the view
 * reset, which gives each test the same start whatever ran before it.
 */
package alvelia.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import jp.kitec.kwt.KViewPort;
import jp.kitec.richui.GButton;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import alvelia.geom.WorkSheet;
import alvelia.ui.command.ComDispGrid;
import alvelia.ui.command.ComViewMove;
import alvelia.ui.command.ComViewPan;
import alvelia.ui.command.ComViewReset;
import alvelia.ui.command.ComViewZoomArea;

/** The view commands of the toolbar and the keyboard, on the started program's canvas. */
class ViewCommandsTest
{
    /**
     * Taken after the program has started; all tests share it.
     */
    static Canvas2D canvas;

    @BeforeAll
    static void start() throws Exception
    {
        Started.start();
        canvas = Started.canvas();
    }

    @BeforeEach
    void reset() throws Exception
    {
        EventQueue.invokeAndWait(() -> canvas.setMouseCommand(null));
        // The reset view runs from -50 to 1050 in x, the value several tests compare against.
        click(ComViewReset.class);
    }

    static void click(Class<?> command) throws Exception
    {
        // A click is a press and a release at point (2,2) of the command's toolbar button, both
        // handled within one invokeAndWait.
        Component button = MainComponent.getInstance().getCommand(command).getComponent();
        EventQueue.invokeAndWait(() -> {
            button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_PRESSED, 0, 0, 2, 2, 1, false, MouseEvent.BUTTON1));
            button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_RELEASED, 0, 0, 2, 2, 1, false, MouseEvent.BUTTON1));
        });
    }

    /**
     * Every mouse event goes out as button 1, with the given modifiers as the event's modifier
     * mask.
     */
    static void mouse(int id, int x, int y, int modifiers) throws Exception
    {
        EventQueue.invokeAndWait(() -> canvas.dispatchEvent(
            new MouseEvent(canvas, id, 0, modifiers, x, y, 1, false, MouseEvent.BUTTON1)));
    }

    /**
     * A drag is one press, one drag event at the end point and a release there; the commands see
     * no points in between.
     */
    static void drag(int x1, int y1, int x2, int y2, int modifiers) throws Exception
    {
        mouse(MouseEvent.MOUSE_PRESSED, x1, y1, modifiers);
        mouse(MouseEvent.MOUSE_DRAGGED, x2, y2, modifiers);
        mouse(MouseEvent.MOUSE_RELEASED, x2, y2, modifiers);
    }

    static void key(int id, int code, int modifiers) throws Exception
    {
        EventQueue.invokeAndWait(() -> canvas.dispatchEvent(
            new KeyEvent(canvas, id, 0, modifiers, code, KeyEvent.CHAR_UNDEFINED)));
    }

    static KViewPort view()
    {
        return canvas.getViewPort();
    }

    /**
     * Converts through the canvas's current view, so values must be taken before an action that
     * changes the view.
     */
    static float realX(int px)
    {
        return canvas.mAbstCanvas.devToRealX(px);
    }

    static float realY(int py)
    {
        return canvas.mAbstCanvas.devToRealY(py);
    }

    @Test
    void zoomToDraggedRectangle() throws Exception
    {
        click(ComViewZoomArea.class);
        // a thin drag does not zoom
        drag(100, 100, 300, 105, 0);
        // The drag is 200 × 5 pixels, too thin to zoom, so the reset range -50 to 1050 stays.
        assertEquals(-50f, view().x1, 1e-3);
        assertEquals(1050f, view().x2, 1e-3);

        // The corners are read before the drag because afterwards the mapping changes; screen y
        // grows downward, so row 250 gives the lower y1 and row 100 the upper y2.
        float x1 = realX(100), y1 = realY(250), x2 = realX(300), y2 = realY(100);
        drag(100, 100, 300, 250, 0);
        assertEquals(x1, view().x1, 1e-3);
        assertEquals(x2, view().x2, 1e-3);
        assertEquals(y1, view().y1, 1e-3);
        assertEquals(y2, view().y2, 1e-3);
    }

    @Test
    void moveViewByDragging() throws Exception
    {
        click(ComViewMove.class);
        // The world offset of a drag of 50 by 60 pixels, again taken before the view moves.
        float cx = view().cx, cy = view().cy, dx = realX(250) - realX(200), dy = realY(260) - realY(200);
        drag(200, 200, 250, 260, 0);
        // The centre moves against the drag, so the drawing follows the mouse.
        assertEquals(cx - dx, view().cx, 1e-3);
        assertEquals(cy - dy, view().cy, 1e-3);
    }

    @Test
    void panMakesClickedPointTheCentre() throws Exception
    {
        click(ComViewPan.class);
        float x = realX(120), y = realY(80);
        // For pan a single press is enough, and its button stays active afterwards.
        mouse(MouseEvent.MOUSE_PRESSED, 120, 80, 0);
        assertEquals(x, view().cx, 1e-3);
        assertEquals(y, view().cy, 1e-3);
        assertTrue(((GButton) MainComponent.getInstance().getCommand(ComViewPan.class).getComponent()).isActive());
    }

    @Test
    void resetShowsTheWorksheet() throws Exception
    {
        // Sets some other view first, so that the reset has something to undo.
        canvas.mAbstCanvas.setView(10, 10, 20, 20);
        click(ComViewReset.class);
        WorkSheet sheet = canvas.getWorkSheet();
        float mod = sheet.getModule();
        // The reset frames the sheet's area with a margin of one module on each side and centres
        // on the area.
        assertEquals(sheet.getArea().minX - mod, view().x1, 1e-3);
        assertEquals(sheet.getArea().maxY + mod, view().y2, 1e-3);
        assertEquals((sheet.getArea().minX + sheet.getArea().maxX) / 2, view().cx, 1e-3);
    }

    static int gridPixel() throws Exception
    {
        BufferedImage img = new BufferedImage(canvas.getWidth(), canvas.getHeight(), BufferedImage.TYPE_INT_RGB);
        EventQueue.invokeAndWait(() -> canvas.paint(img.getGraphics()));
        WorkSheet sheet = canvas.getWorkSheet();
        // A world x four grid steps right of the grid centre, where the test expects a grid line;
        // the pixel is taken from the row at half the canvas height.
        float gx = sheet.getGridCenterX() + 4 * sheet.getCurrentGrid();
        // World x becomes a pixel column by subtracting the world x of column 0 and scaling by
        // mDotPerLen; the mask drops the alpha byte so only RGB is compared.
        return img.getRGB(Math.round((gx - realX(0)) * canvas.mAbstCanvas.mDotPerLen), canvas.getHeight() / 2) & 0xffffff;
    }

    @Test
    void gridOnAndOff() throws Exception
    {
        GButton button = (GButton) MainComponent.getInstance().getCommand(ComDispGrid.class).getComponent();
        assertTrue(canvas.isDispGrid());
        // With the grid on, that pixel is light gray, and with it off it is white.
        assertEquals(Color.lightGray.getRGB() & 0xffffff, gridPixel());
        click(ComDispGrid.class);
        assertFalse(canvas.isDispGrid());
        assertFalse(button.isActive());
        assertEquals(0xffffff, gridPixel());
        click(ComDispGrid.class);
        assertTrue(button.isActive());
        assertEquals(Color.lightGray.getRGB() & 0xffffff, gridPixel());
    }

    @Test
    void keyboard() throws Exception
    {
        // accelerators: G toggles the grid, R resets the view
        key(KeyEvent.KEY_PRESSED, KeyEvent.VK_G, 0);
        assertFalse(canvas.isDispGrid());
        key(KeyEvent.KEY_PRESSED, KeyEvent.VK_G, 0);
        assertTrue(canvas.isDispGrid());
        canvas.mAbstCanvas.setView(10, 10, 20, 20);
        key(KeyEvent.KEY_PRESSED, KeyEvent.VK_R, 0);
        // R brings back the reset view, whose x1 is -50.
        assertEquals(-50f, view().x1, 1e-3);

        // Escape drops the running command
        click(ComViewZoomArea.class);
        // Clicking ZoomArea installs it as the canvas's mouse command.
        assertNotNull(canvas.getMouseCommand());
        key(KeyEvent.KEY_PRESSED, KeyEvent.VK_ESCAPE, 0);
        assertNull(canvas.getMouseCommand());
        assertFalse(((GButton) MainComponent.getInstance().getCommand(ComViewZoomArea.class).getComponent()).isActive());

        // while Shift is held a drag moves the view
        float cx = view().cx, dx = realX(250) - realX(200);
        // Shift is pressed as a key, held through the drag's modifiers and released as a key, in
        // the order a user would.
        key(KeyEvent.KEY_PRESSED, KeyEvent.VK_SHIFT, InputEvent.SHIFT_DOWN_MASK);
        drag(200, 200, 250, 200, InputEvent.SHIFT_DOWN_MASK);
        key(KeyEvent.KEY_RELEASED, KeyEvent.VK_SHIFT, 0);
        assertEquals(cx - dx, view().cx, 1e-3);
        // and after it is released a drag does nothing
        drag(200, 200, 250, 200, 0);
        // After Escape no command is active, so a plain drag leaves the centre where the Shift
        // drag put it.
        assertEquals(cx - dx, view().cx, 1e-3);
    }
}
