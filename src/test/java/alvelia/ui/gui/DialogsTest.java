/*
 * Drives the started program's dialogs from outside. A modal call blocks its thread until the
 * dialog closes, so each modal call is submitted to one extra thread. Meanwhile the test thread
 * finds the showing dialog, presses a button in it through dispatched mouse events and then reads
 * the call's result from the Future. Modeless dialogs and the status bar tips are checked on the
 * test thread alone.
 */
package alvelia.ui.gui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import jp.kitec.richui.GButton;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import alvelia.ui.MainComponent;
import alvelia.ui.Started;
import alvelia.ui.command.ComViewZoomArea;

/** Dialogs and the status bar tips of the started program. */
class DialogsTest
{
    static MainComponent main;
    /**
     * Every modal call runs on this single thread, so that one thread's stack shows whether a
     * dialog's call is waiting yet.
     */
    static ExecutorService modal = Executors.newSingleThreadExecutor();
    static Thread modalThread;

    @BeforeAll
    static void start() throws Exception
    {
        Started.start();
        main = MainComponent.getInstance();
        // Runs a task that returns its own thread, which captures the executor's worker for the
        // stack check in showing.
        modalThread = modal.submit(Thread::currentThread).get();
    }

    @AfterAll
    static void stop()
    {
        // shutdownNow interrupts a modal call that is still waiting.
        modal.shutdownNow();
    }

    /**
     * The showing dialog, waited for until its modal call waits in the dialog's loop: a dialog
     * closed before that leaves the call waiting for good
     */
    static Dialog showing() throws Exception
    {
        // Polls up to 200 times at 20 ms, about four seconds, before failing.
        for (int i = 0; i < 200; i++)
        {
            // Any showing dialog matches, so only one dialog may be open at a time.
            for (Window w : Window.getWindows())
                if (w instanceof Dialog && w.isShowing()
                        && Arrays.toString(modalThread.getStackTrace()).contains("WaitDispatchSupport.enter"))
                    return (Dialog) w;
            Thread.sleep(20);
        }
        throw new AssertionError("no dialog");
    }

    static GButton button(Container c, String label)
    {
        // Searches nested containers depth first; a container that holds the button is searched
        // twice, once to find it and once to return it.
        for (Component comp : c.getComponents())
        {
            if (comp instanceof GButton && ((GButton) comp).getLabel().equals(label))
                return (GButton) comp;
            if (comp instanceof Container && button((Container) comp, label) != null)
                return button((Container) comp, label);
        }
        return null;
    }

    static void press(Container dialog, String label) throws Exception
    {
        // Fails with the label as the message when no button carries it.
        GButton b = button(dialog, label);
        assertNotNull(b, label);
        // Press and release go to the button within one step on the event thread, as a click at
        // its point (2,2).
        EventQueue.invokeAndWait(() -> {
            b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_PRESSED, 0, 0, 2, 2, 1, false, MouseEvent.BUTTON1));
            b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_RELEASED, 0, 0, 2, 2, 1, false, MouseEvent.BUTTON1));
        });
    }

    /** Runs a modal call, presses the button in the dialog it shows, and gives its result */
    static <T> T answer(Callable<T> call, String label) throws Exception
    {
        // The call runs on the modal thread, which leaves this thread free to find the dialog and
        // press.
        Future<T> result = modal.submit(call);
        Dialog dialog = showing();
        press(dialog, label);
        // Waits for the modal call to return after the press.
        T ret = result.get();
        assertFalse(dialog.isShowing());
        return ret;
    }

    @Test
    void modalDialogFollowsTheButtonPressed() throws Exception
    {
        // OK makes doModal return true, and CANCEL makes it return false, also for a message given
        // as a String array.
        assertTrue(answer(() -> main.doModal(null, "Save?", 1 | 8, false, "Modal", true), "OK"));
        assertFalse(answer(() -> main.doModal(null, new String[] { "a", "b" }, 1 | 8, false, "Modal", true), "CANCEL"));

        // an inner component whose ok() sets bit 4 keeps the dialog open
        short[] ret = { 4 };
        AlveliaDialogInnerComponent inner = new AlveliaDialogInnerComponent()
        {
            Label mLabel = new Label("inner");
            public Component getComponent() { return mLabel; }
            public short ok() { return ret[0]; }
            public void cancel() { }
            public void setParentDialog(AlveliaDialog dialog) { }
        };
        Future<Boolean> result = modal.submit(() -> main.doModal(null, inner, 1, false, "Inner", true));
        Dialog dialog = showing();
        press(dialog, "OK");
        assertTrue(dialog.isShowing());
        // Once ok() returns 2, the same press closes the dialog and doModal returns false.
        ret[0] = 2;
        press(dialog, "OK");
        assertFalse(result.get());

        // the field given to focus has it when the dialog opens
        Panel fields = new Panel();
        TextField second = new TextField("b");
        fields.add(new TextField("a"));
        fields.add(second);
        // This overload takes the component to focus just before the last flag.
        Future<Boolean> focused = modal.submit(() -> main.doModal(null, fields, 1 | 8, false, "Focus", second, true));
        dialog = showing();
        // Focus arrives some time after the dialog shows, so the test waits up to 100 × 20 ms.
        for (int i = 0; i < 100 && !second.isFocusOwner(); i++)
            Thread.sleep(20);
        assertTrue(second.isFocusOwner());
        press(dialog, "OK");
        assertTrue(focused.get());
    }

    @Test
    void modelessDialog() throws Exception
    {
        // doModeless returns at once with the dialog shown, so no extra thread is needed.
        Dialog dialog = main.doModeless(main.getParentFrame(), "Note", 4, -1, false, "Modeless", null, true, -1, -1);
        assertTrue(dialog.isShowing());
        assertFalse(dialog.isModal());
        press(dialog, "CLOSE");
        assertFalse(dialog.isShowing());
    }

    @Test
    void messageDialogs() throws Exception
    {
        // These dialogs label their buttons with image names: exec.gif gives true and cancel.gif
        // gives false.
        assertTrue(answer(() -> AlveliaCommonMessageDialog.showMessage(main.getParentFrame(), "Info", "Done"), "exec.gif"));
        assertFalse(answer(() -> AlveliaCommonMessageDialog.showMessageYesNo(main.getParentFrame(), "Ask", new String[] { "Go on?" }), "cancel.gif"));
        assertTrue(answer(() -> AlveliaCommonMessageDialog.showMessageYesNo(main.getParentFrame(), "Ask", new String[] { "Go on?" }), "exec.gif"));
    }

    @Test
    void buttonTipShowsInStatusBar() throws Exception
    {
        StatusBar status = (StatusBar) main.getTipsMessage();
        Component button = main.getCommand(ComViewZoomArea.class).getComponent();
        // Entering the button puts its tip into the status bar's mStr, and leaving it clears mStr
        // to null.
        EventQueue.invokeAndWait(() -> button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_ENTERED, 0, 0, 2, 2, 0, false)));
        assertEquals("Zoom to a dragged rectangle", status.mStr);
        EventQueue.invokeAndWait(() -> button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_EXITED, 0, 0, -1, -1, 0, false)));
        assertNull(status.mStr);
    }
}
