/*
 * Holds the UI panel that ties the host application to projects, windows, commands and shared
 * state, with the last created panel kept in a static field for getInstance. init must run after
 * construction, since the window container, project list and image tool are set only there. Key
 * events from every component reached by appendKeyListener are forwarded to the active window's
 * canvas, and pages are switched through a CardLayout. Commands, accelerator keys, mask commands
 * and libraries are held in lists or a table and searched in order.
 */
package alvelia.ui;

import com.kt.gui.event.AccelKey;
import com.kt.util.Vector2;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Hashtable;
import java.util.Vector;

import jp.kitec.kwt.util.ImageTool;
import jp.kitec.richui.TipsMessage;

import alvelia.AlveliaLookAndFeel;
import alvelia.UserInfo;
import alvelia.doc.CopyBuffer;
import alvelia.doc.Document;
import alvelia.doc.Project;
import alvelia.lib.ObjectLibrary;
import alvelia.ui.command.Command;
import alvelia.ui.gui.AlveliaDialog;
import alvelia.ui.gui.AlveliaDialogInnerComponent;
import alvelia.ui.gui.WindowContainer;
import alvelia.ui.gui.WindowSystemClient;

/**
 * Componentの全ての情報管理をするクラス
 * @see Canvas2D
 */
public class MainComponent extends Panel implements KeyListener
{
    // singletone pattern (only one object)
    private static MainComponent instance = null;
    /**
     * すべてのライフサイクルをつかさどるクラスへの参照
     */
    private MainApplication application;

    /**
     * Null until init runs; setActiveCanvas relies on it.
     */
    private ProjectList projectList;
    private WindowContainer windowContainer;

    // GUI生成クラスへの参照
    private GuiCreator guiCreator;

    private Hashtable libraries;
    /**
     * Returned by getTipsMessage; this class never assigns it, so it stays null until outside code
     * sets the public field.
     */
    public TipsMessage mStatusBar;

    private Vector accelKeys;
    private UserInfo userInfo;
    private ImageTool imageTool;
    /**
     * Commands here receive the initInterface, updateInterface and frameClosing broadcasts and are
     * looked up by class in getCommand.
     */
    private Vector2 commandCollection;
    private CopyBuffer copyBuffer;
    private Vector maskCommands;
    private CardLayout cardLayout;

    /**
     * Each call builds a new panel and replaces the static instance without clearing the earlier
     * one.
     */
    public static MainComponent createInstance(MainApplication app)
    {
        return instance = new MainComponent(app);
    }
    /**
     * Removes the current panel's children before dropping it, so getInstance returns null
     * afterwards.
     */
    public static void clearInstance() {
        if(instance != null) {
            instance.removeAll();
        }
        instance = null;
    }
    public static MainComponent createInstance(MainApplication app, Container parent, int position)
    {
        // parent と position は使わない
        return instance = new MainComponent(app);
    }
    public static MainComponent getInstance()
    {
        return instance;
    }



    private MainComponent(MainApplication app)
    {
        instance = this;

        application = app;
        maskCommands = new Vector();
        userInfo = new UserInfo();	// ユーザ情報を収めたクラス
        accelKeys = new Vector();
        commandCollection = new Vector2();
        libraries = new Hashtable();
        copyBuffer = new CopyBuffer();

        // The card layout lets addPage register components by title and changePage show one of
        // them at a time.
        instance.cardLayout = new CardLayout();
        this.setLayout(cardLayout);
    }

    // インタフェース
    public void init(GuiCreator creator, WindowContainer container, String aboutAlvelia)
    {
        imageTool = new ImageTool(application.getImageObserver());
        guiCreator = creator;
        windowContainer = container;

        // Built before the null check, so a call without a GuiCreator still leaves the project
        // list, window container and image tool set.
        projectList = new ProjectList(windowContainer);

        if(guiCreator == null) {
            return;
        }
        // Key listeners are attached after createInterface, so the recursive walk also covers any
        // components it adds to this panel.
        guiCreator.createInterface(this, windowContainer, commandCollection, aboutAlvelia);
        appendKeyListener(this);
    }

    public void clearCurrentProject()
    {
        Canvas2D canvas = getActiveCanvas();

        if ( canvas!=null )
        {
            Project project = canvas.getProject();

            project.documentReflesh();
        }
    }

    // ACTIVEなドキュメントを取ってくる
    public Document getActiveDocument()
    {
        Canvas2D canvas = getActiveCanvas();
        if(canvas == null) return null;
        return canvas.getDocument();
    }
    // ACTIVEなキャンバスを取ってくる
    public Canvas2D getActiveCanvas()
    {
        // windowContainer is null before init, so this needs init to have run.
        WindowSystemClient active = windowContainer.getActiveClient();

        if ( active!=null )
        {
            return active.getCanvas();
        }
        return null;
    }
    // キャンバスをACTIVEにする
    public void setActiveCanvas(Canvas2D canvas)
    {
        // When the project list returns no client, neither the window container nor the commands
        // are updated.
        WindowSystemClient client = projectList.setActiveProject(canvas);
        if(client != null)
        {
            windowContainer.update(client, false);
            updateUserInterface();
        }
    }
    // ACTIVEなプロジェクトを得る
    public Project getActiveProject() {
        Canvas2D canvas = getActiveCanvas();
        if ( canvas == null ) return null;
        return canvas.getProject();
    }

    // ライブラリの登録と取得
    public void registLibrary(String name, ObjectLibrary library)
    {
        // Null names or libraries are skipped because Hashtable throws NullPointerException on
        // null keys or values.
        if(name == null || library == null) {
            return;
        }
        libraries.put(name, library);
    }
    public ObjectLibrary getLibrary(String name)
    {
        Object obj = libraries.get(name);
        // The instanceof test also covers null, so an unknown name yields null.
        if(obj == null || !(obj instanceof ObjectLibrary)) {
            return null;
        } else {
            return (ObjectLibrary)obj;
        }
    }


    public ProjectList getProjectList()
    {
        return projectList;
    }
    public WindowContainer getWindowContainer()
    {
        return windowContainer;
    }
    public UserInfo getUserInfo()
    {
        return userInfo;
    }
    public GuiCreator getGuiCreator()
    {
        return guiCreator;
    }
    public void registAccel(AccelKey accelKey)
    {
        accelKeys.addElement(accelKey);
    }
    public AccelKey getAccel(KeyEvent evt)
    {
        // The first registered key matching both modifiers and key code wins, so a later key with
        // the same combination is never returned.
        for(int i=0; i<accelKeys.size(); i++)
        {
            AccelKey a = (AccelKey)accelKeys.elementAt(i);
            if(a.equal(evt.getModifiers(), evt.getKeyCode()))
            {
                return a;
            }
        }
        return null;
    }
    public void registMaskEvent(Command c, int mask)
    {
        MaskCommand command = new MaskCommand(c, mask);
        maskCommands.addElement(command);
    }
    public Command getMaskCommand(int mask)
    {
        // Keeps only the Shift, Ctrl and Alt bits, since & binds tighter than |; for example, a
        // mask of 1|2|16 (Shift, Ctrl, button 1) becomes 3.
        mask = mask & InputEvent.SHIFT_MASK | mask & InputEvent.CTRL_MASK | mask & InputEvent.ALT_MASK;
        for(int i=0; i<maskCommands.size(); i++)
        {
            MaskCommand command = (MaskCommand)maskCommands.elementAt(i);
            if(command.isMutchMask(mask)) return command.getCommand();
        }
        return null;
    }

    public Vector2 getCommandCollection()
    {
        return commandCollection;
    }
    public Command getCommand(Class cmd)
    {
        for(int i=0; i<commandCollection.size(); i++)
        {
            Command command = (Command)commandCollection.elementAt(i);

            // Classes are compared exactly, so an instance of a subclass does not match.
            if(command.getClass().equals(cmd))
                return command;
        }
        return null;
    }
    public void block()
    {
        this.setEnabled(false);
    }
    public void unblock()
    {
        this.setEnabled(true);
    }

    public Class getMainClass()
    {
        return application.getClass();
    }

    public MainApplication getApplication()
    {
        return application;
    }

    public void preFrameClose()
    {
        Vector2 commands = getCommandCollection();
        for(int i=0; i<commands.size(); i++)
        {
            Command command = (Command)commands.elementAt(i);
            command.frameClosing();
        }
    }

    /*
     *	モーダルダイヤログを表示する
     */
    public boolean doModal(Frame frame, Object obj, int style, boolean resize, String title, boolean isDebugCovered)
    {
        // Passing -1 for both sizes keeps the dialog's own size, because the size is set only when
        // both values are positive.
        return doModal(frame, obj, style, resize, title, null, isDebugCovered, -1, -1);
    }
    public boolean doModal(Frame frame, Object obj, int style, boolean resize, String title, Component initFocus, boolean isDebugCovered)
    {
        return doModal(frame, obj, style, resize, title, initFocus, isDebugCovered, -1, -1);
    }

    public boolean doModal(Frame frame, Object obj, int style, boolean resize, String title, Component initFocus, boolean isDebugCovered, int sx, int sy)
    {
        // A null frame falls back to the host application's parent frame.
        if(frame == null) frame = getParentFrame();

        AlveliaDialog dialog = new AlveliaDialog(frame, obj, style, AlveliaLookAndFeel.DIALOG_AROUND_COLOR);

        if(obj instanceof AlveliaDialogInnerComponent)
        {
            ((AlveliaDialogInnerComponent)obj).setParentDialog(dialog);
        }
        dialog.setInitFocus(initFocus);
        dialog.setTitle(title);
        dialog.setResizable(resize);

        if(sx > 0 && sy > 0) {
            dialog.setSize(sx, sy);
        }
        // The panel is disabled around the show call and re-enabled once it returns; with
        // isDebugCovered the active canvas is not passed to the dialog.
        block();
        if(isDebugCovered) dialog.setVisible(true, true);
        else dialog.setVisible(true, true, getActiveCanvas());

        unblock();
        // The result is true only for close state 0, and the dialog is disposed either way.
        boolean ret = dialog.getCloseState() == 0;
        dialog.dispose();
        return ret;
    }

    /*
     *	モードレスダイヤログを表示する
     */
    public Dialog doModeless(Frame frame, Object obj, int style, int openPosition, boolean resize, String title, Component initFocus, boolean isDebugCovered, int sx, int sy)
    {
        // Unlike doModal, a null frame is passed on unchanged, the panel is not blocked, and the
        // open dialog is returned to the caller.
        AlveliaDialog dialog = new AlveliaDialog(frame, obj, style, AlveliaLookAndFeel.DIALOG_AROUND_COLOR);
        dialog.setModal(false);
        dialog.setInitFocus(initFocus);
        dialog.setTitle(title);
        dialog.setResizable(resize);
        if(sx > 0 && sy > 0) {
            dialog.setSize(sx, sy);
        } else {
            dialog.pack();
        }

        // A non-negative open position takes precedence over isDebugCovered.
        if(openPosition >= 0) {
            dialog.setVisible(true, frame, openPosition);
        } else if(isDebugCovered) {
            dialog.setVisible(true, true);
        } else {
            dialog.setVisible(true, true, getActiveCanvas());
        }

        return dialog;
    }

    /**
     * Walks the component tree depth first, adding this panel as key listener to each container
     * and component, so key presses anywhere reach the active canvas through keyPressed and
     * keyReleased; components added later need another call.
     */
    public void appendKeyListener(Object obj)
    {
        if(obj instanceof Container)
        {
            Container container = (Container)obj;
            container.addKeyListener(this);
            if(container.getComponentCount() == 0) {
                return;
            }
            Component[] components = container.getComponents();
            if(components == null) {
                return;
            }
            for(int i=0; i<components.length; i++)
            {
                appendKeyListener(components[i]);
            }
        }
        else if(obj instanceof Component)
        {
            Component component = (Component)obj;
            component.addKeyListener(this);
        }
    }

    public ImageTool getImageTool()
    {
        return imageTool;
    }

    /**
     * Invalidates the whole tree of the current panel, then validates and lays it out; with no
     * instance it does nothing.
     */
    public static void updateLayout()
    {
        Component instance = MainComponent.getInstance();
        if(instance == null) {
            return;
        }
        updateLayout(instance);
        instance.validate();
        instance.doLayout();
    }

    /**
     * Marks every descendant invalid so that the following validate recomputes each nested layout,
     * not only the top one.
     */
    public static void updateLayout(Object obj)
    {
        if(obj instanceof Container)
        {
            Container container = (Container)obj;
            container.invalidate();
            if(container.getComponentCount() == 0) return;
            Component[] components = container.getComponents();
            if(components == null) return;
            for(int i=0; i<components.length; i++)
            {
                updateLayout(components[i]);
            }
        }
        else if(obj instanceof Component)
        {
            Component component = (Component)obj;
            component.invalidate();
        }
    }

    public Frame getParentFrame()
    {
        return application.getParentFrame();
    }

    public TipsMessage getTipsMessage()
    {
        return mStatusBar;
    }

    public void initUserInterface()
    {
        for(int i=0; i<commandCollection.size(); i++)
        {
            Command command = (Command)commandCollection.elementAt(i);
            command.initInterface();
        }
    }

    /**
     * Also runs after setActiveCanvas switches windows, so commands can refresh their state.
     */
    public void updateUserInterface()
    {
        for(int i=0; i<commandCollection.size(); i++)
        {
            Command command = (Command)commandCollection.elementAt(i);
            command.updateInterface();
        }
    }

    public void keyPressed(KeyEvent evt)
    {
        // Events are dropped when no window is active; keyTyped is ignored.
        Canvas2D canvas = getActiveCanvas();
        if(canvas == null) return;
        canvas.keyPress(evt);
    }
    public void keyReleased(KeyEvent evt)
    {
        Canvas2D canvas = getActiveCanvas();
        if(canvas == null) return;
        canvas.keyRelease(evt);
    }
    public void keyTyped(KeyEvent evt)
    {}
    public CopyBuffer getCopyBuffer()
    {
        return copyBuffer;
    }

    public void addPage(String title, Component comp)
    {
        add(comp, title);
    }
    public void changePage(String title)
    {
        cardLayout.show(this, title);
    }
    /**
     * With CardLayout only the shown card is visible, so the first visible child is the current
     * page; null when none is visible.
     */
    public Component getActivePage()
    {
        Component[] components = getComponents();
        if(components == null) return null;
        for(int i=0; i<components.length; i++)
        {
            Component comp = components[i];
            if(comp.isVisible()) return comp;
        }
        return null;
    }

    /**
     * Sets the cursor on every descendant too, so children with their own cursor are overridden as
     * well.
     */
    @Override
    public void setCursor(Cursor cursor)
    {
        super.setCursor(cursor);

        if(getComponentCount() == 0) return;
        Component[] components = getComponents();
        if(components == null) return;
        for(int i=0; i<components.length; i++)
        {
            setCursor(cursor, components[i]);
        }
    }
    public void setCursor(Cursor cursor, Object obj)
    {
        if(obj instanceof Container)
        {
            Container container = (Container)obj;
            container.setCursor(cursor);
            if(container.getComponentCount() == 0) return;
            Component[] components = container.getComponents();
            if(components == null) return;
            for(int i=0; i<components.length; i++)
            {
                setCursor(cursor, components[i]);
            }
        }
        else if(obj instanceof Component)
        {
            Component component = (Component)obj;
            component.setCursor(cursor);
        }
    }
}
