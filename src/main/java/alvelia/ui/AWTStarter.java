/*
 * Builds the AWT user interface. createFrame makes an 800 by 600 frame titled with ABOUT,
 * createMainComponent creates the MainComponent and hands this object to its init as the
 * GuiCreator, and layout puts the component in the centre of the frame. createInterface then makes
 * the status bar, five view command buttons with two key accelerators and a Shift mask, and the
 * page that holds the toolbar above the project container and the status bar below it.
 */
package alvelia.ui;

import com.kt.gui.event.AccelKey;
import com.kt.util.Vector2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import alvelia.AlveliaLookAndFeel;
import alvelia.ui.command.ComDispGrid;
import alvelia.ui.command.ComViewMove;
import alvelia.ui.command.ComViewPan;
import alvelia.ui.command.ComViewReset;
import alvelia.ui.command.ComViewZoomArea;
import alvelia.ui.command.Command;
import alvelia.ui.gui.ProjectContainer;
import alvelia.ui.gui.StatusBar;
import alvelia.ui.gui.WindowContainer;

/**
 * AWT版のスタータ
 * メインウィンドウ、ツールバー、ステータスバーを組み立てる。
 */
public class AWTStarter extends Starter implements GuiCreator
{
    /** ステータスバーの既定メッセージ */
    public static final String ABOUT = "2D drawing";

    /** ページ名 */
    public static final String MAIN_PAGE = "MAIN";

    public Frame createFrame()
    {
        Frame frame = new Frame(ABOUT);
        frame.setSize(800, 600);
        return frame;
    }

    public MainComponent createMainComponent(MainApplication app)
    {
        MainComponent main = MainComponent.createInstance(app);
        // A new ProjectContainer becomes the window container that holds the project windows.
        main.init(this, new ProjectContainer(), ABOUT);
        return main;
    }

    public void layout(Container frame, MainComponent main)
    {
        frame.setLayout(new BorderLayout());
        frame.add(main, BorderLayout.CENTER);
    }

    // Interface : GuiCreator
    public void createInterface(MainComponent main, WindowContainer container, Vector2 commands, String aboutAlvelia)
    {
        // ボタンのチップスを出すため、ボタンより先にステータスバーを作る
        StatusBar status = new StatusBar(Color.black, AlveliaLookAndFeel.MAIN_THEME_COLOR);
        status.setNullMessage(aboutAlvelia);
        main.mStatusBar = status;

        Panel toolbar = new Panel(new FlowLayout(FlowLayout.LEFT));
        toolbar.setBackground(AlveliaLookAndFeel.TOOLBAR_BACK_DEF_COLOR);
        // Each command is also appended to commands, in toolbar order: zoom, move, pan, reset,
        // grid.
        addCommand(main, toolbar, commands, new ComViewZoomArea(), "Zoom", "Zoom to a dragged rectangle");
        Command move = addCommand(main, toolbar, commands, new ComViewMove(), "Move", "Move the view by dragging (or hold Shift)");
        addCommand(main, toolbar, commands, new ComViewPan(), "Pan", "Click the new centre of the view");
        Command reset = addCommand(main, toolbar, commands, new ComViewReset(), "Reset", "Show the whole worksheet (R)");
        Command grid = addCommand(main, toolbar, commands, new ComDispGrid(), "Grid", "Grid on/off (G)");

        // その場で実行されるコマンドにアクセレータを付ける
        main.registAccel(new AccelKey(KeyEvent.VK_R, 0, reset));
        main.registAccel(new AccelKey(KeyEvent.VK_G, 0, grid));
        // Shiftを押している間は表示移動
        main.registMaskEvent(move, InputEvent.SHIFT_MASK);

        // The page is registered under MAIN_PAGE; the project container fills its centre, taking
        // whatever space the toolbar and status bar leave.
        Panel page = new Panel(new BorderLayout());
        page.add(toolbar, BorderLayout.NORTH);
        page.add(container.getContaner(), BorderLayout.CENTER);
        page.add(status, BorderLayout.SOUTH);
        main.addPage(MAIN_PAGE, page);
    }

    /** コマンドを登録し、ツールバーにそのボタンを置く */
    protected Command addCommand(MainComponent main, Container toolbar, Vector2 commands, Command command, String label, String tips)
    {
        // The command is cast to ActionListener, so a command passed in that is not one throws
        // ClassCastException here; the button is then given back to the command through
        // setComponent before the command is listed.
        Component button = main.getApplication().getIconCreator().createButton(
            main, label, (ActionListener) command, tips, null, null, null, null);
        command.setComponent(button);
        commands.addElement(command);
        toolbar.add(button);
        return command;
    }
}
