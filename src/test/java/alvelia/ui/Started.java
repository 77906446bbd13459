package alvelia.ui;

import java.awt.EventQueue;
import java.awt.Toolkit;

/**
 * Starts the program as a user does (AWTMainRuntime.main) in the test's JVM; each test class has a
 * JVM of its own.
 */
public class Started
{
    public static AWTMainRuntime start(String... args) throws Exception
    {
        AWTMainRuntime.main(args);
        idle();
        // The canvas takes its pixel size when it is first painted, which may come after the
        // events queued so far; until then it maps the mouse at no size.
        while (canvas().mAbstCanvas.mDimension == null)
        {
            Thread.sleep(10);
            idle();
        }
        return (AWTMainRuntime) MainRuntime.getInstance();
    }

    /** Waits until the events queued so far have been handled. */
    public static void idle() throws Exception
    {
        Toolkit.getDefaultToolkit().sync();
        EventQueue.invokeAndWait(() -> { });
    }

    public static Canvas2D canvas()
    {
        return MainComponent.getInstance().getActiveCanvas();
    }
}
