/*
 * Starts the whole program once for the class and checks its main window. The tests share the
 * running application and each leaves it changed, so the order is fixed. The first test checks the
 * start state, the second opens more project windows and tiles them, and the third closes the main
 * frame. After the close nothing else can run, so that test comes last.
 */
package alvelia.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.WindowEvent;

import jp.kitec.richui.GButton;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import alvelia.ui.command.ComDispGrid;
import alvelia.ui.command.Command;
import alvelia.ui.gui.StatusBar;
import alvelia.ui.gui.WindowContainer;
import alvelia.ui.gui.WindowSystemClient;
import d.d_2;

/** The start: the main window opens, and closing it ends each command. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class AWTMainRuntimeTest
{
    /**
     * Set once in start and read by all three tests.
     */
    static AWTMainRuntime app;

    @BeforeAll
    static void start() throws Exception
    {
        // Started.start returns only after the canvas has been sized, so the tests can read the
        // layout at once.
        app = Started.start("DEBUG=TRUE");
    }

    @Test
    @Order(1)
    void mainWindowOpens()
    {
        MainComponent main = MainComponent.getInstance();
        assertTrue(app.getParentFrame().isShowing());
        // Five commands are registered at start; the third test adds one more, so this count holds
        // only while this test runs first.
        assertEquals(5, main.getCommandCollection().size());
        assertTrue(main.getCommand(ComDispGrid.class).getComponent() instanceof GButton);
        assertTrue(main.getCommand(ComDispGrid.class).getComponent().isShowing());
        assertTrue(main.getTipsMessage() instanceof StatusBar);
        assertTrue(((StatusBar) main.getTipsMessage()).isShowing());
        Canvas2D canvas = main.getActiveCanvas();
        assertTrue(canvas.isShowing());
        // A new project starts with one layer manager and with the grid shown.
        assertEquals(1, canvas.getProject().getLayerManagers().size());
        assertTrue(canvas.isDispGrid());
        assertTrue(d_2.d);
        assertFalse(d_2.s);
    }

    @Test
    @Order(2)
    void severalProjectWindows() throws Exception
    {
        MainComponent main = MainComponent.getInstance();
        ProjectList list = main.getProjectList();
        Component first = (Component) list.getActiveProject();
        // With the first project there are three in all; until the windows are tiled only the
        // active one is visible.
        app.createNewProject();
        Component third = (Component) app.createNewProject();
        // Lets the events queued by the project creation run before the checks.
        Started.idle();
        assertSame(third, list.getActiveProject());
        assertEquals(1, list.getList().stream().filter(w -> ((Component) w).isVisible()).count());
        assertTrue(third.isVisible());

        // Activating the first project's canvas shows its window and hides the third.
        main.setActiveCanvas(((WindowSystemClient) first).getCanvas());
        assertTrue(first.isVisible());
        assertFalse(third.isVisible());

        main.getWindowContainer().setMode(WindowContainer.MODE_TILE);
        int width = main.getWindowContainer().getContaner().getWidth();
        for (int i = 0; i < 3; i++)
        {
            Component window = (Component) list.getList().get(i);
            assertTrue(window.isVisible());
            // In tile mode window i starts at i·width/3 and is width/3 wide; with a width of 900
            // that is x 0, 300 and 600, each 300 wide.
            assertEquals(i * width / 3, window.getX());
            assertEquals(width / 3, window.getWidth());
        }

        // The first project is active at this point, so it is the one removed, and the third
        // becomes active again.
        list.removeActiveProject();
        assertEquals(2, list.getList().size());
        assertSame(third, list.getActiveProject());
    }

    @Test
    @Order(3)
    void closingEndsEachCommand() throws Exception
    {
        // A one-element array lets the anonymous command set a flag that the test can read.
        boolean[] closed = { false };
        MainComponent.getInstance().getCommandCollection().addElement(new Command()
        {
            public void frameClosing()
            {
                closed[0] = true;
            }
        });
        Frame frame = app.getParentFrame();
        // Component.dispatchEvent handles the event on the calling thread, so the closing handlers
        // have run when it returns.
        frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
        assertTrue(closed[0]);
        // The frame is disposed after the close, so no later test can use it.
        assertFalse(frame.isDisplayable());
    }
}
