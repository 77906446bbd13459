package alvelia.ui;

import com.kt.io.FileSystem2;

import java.awt.Container;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Hashtable;

import jp.kitec.kwt.KViewPort;

import alvelia.AlveliaResource;
import alvelia.doc.Document;
import alvelia.doc.Layer;
import alvelia.doc.LayerManager;
import alvelia.doc.Project;
import alvelia.geom.GeomPerser;
import alvelia.geom.WorkSheet;
import alvelia.lib.ObjectLibrary;
import alvelia.ui.gui.ProjectWindow;
import alvelia.ui.gui.WindowSystemClient;

/**
 * AWTで動くアプリケーション本体
 * MainRuntime がこのクラスを見つけて生成する。main から起動する。
 */
public class AWTMainRuntime extends MainRuntime implements MainApplication, MainApplicationCore
{
    /** リソースの置き場所 */
    public static final String RESOURCE_DIR = "/alvelia/resource/";

    private Hashtable<String, String> mParameters = new Hashtable<String, String>();
    private Frame mFrame;
    private FileSystem2 mFileSystem;
    private IconCreator mIconCreator = new IconCreator();

    /**
     * 引数は NAME=VALUE の形で与える
     */
    public static void main(String[] args)
    {
        ((AWTMainRuntime) MainRuntime.getInstance()).start(args);
    }

    /**
     * 引数を読み、メインウィンドウを開く
     */
    public void start(String[] args)
    {
        for (int i = 0; i < args.length; i++)
        {
            int eq = args[i].indexOf('=');
            if (eq > 0)
                mParameters.put(args[i].substring(0, eq), args[i].substring(eq + 1));
        }
        AlveliaResource.mTextPropertyFile = RESOURCE_DIR + "text.properties";
        mFileSystem = new FileSystem2(getMainClass(), RESOURCE_DIR);

        Starter starter = new AWTStarter();
        starter.getParameter(this);
        mFrame = starter.createFrame();
        final MainComponent main = starter.createMainComponent(this);
        starter.layout(mFrame, main);
        mFrame.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                // 各コマンドの終了処理の後、ウィンドウを閉じてプログラムを終える
                main.preFrameClose();
                mFrame.dispose();
            }
        });
        createNewProject();
        mFrame.setVisible(true);
    }

    // MainRuntime
    public MainApplicationCore getApplication()
    {
        return this;
    }

    public Class<? extends MainApplicationCore> getMainClass()
    {
        return getClass();
    }

    public ObjectLibrary getLibrary(String name)
    {
        return MainComponent.getInstance().getLibrary(name);
    }

    // MainApplication / MainApplicationCore
    public Frame getParentFrame()
    {
        return mFrame;
    }

    public Container getImageObserver()
    {
        return mFrame;
    }

    public void setFileSystem(FileSystem2 fileSystem)
    {
        mFileSystem = fileSystem;
    }

    public FileSystem2 getFileSystem()
    {
        return mFileSystem;
    }

    public FileSystem2 getResourceFileSystem(String type, String[] parameter)
    {
        return mFileSystem;
    }

    public void openDocument(String uri)
    {
    }

    public Object inquiry(String name, Object param)
    {
        return null;
    }

    public byte[] inquiry(String method, byte[] data)
    {
        return null;
    }

    public boolean callScript(String scriptName, String[] args)
    {
        return false;
    }

    public Object getScriptObject(String scriptName, String[] args)
    {
        return null;
    }

    /**
     * 新しいワークシートとビューポートの上にレイヤーを一枚持つマネージャを作る
     */
    public LayerManager createLayerManager(Project doc, String name)
    {
        WorkSheet sheet = new WorkSheet();
        sheet.setArea(0, 0, 1000, 500);
        sheet.setModule(50);
        LayerManager manager = new LayerManager(name);
        manager.setLayer(new Layer(name, sheet, new KViewPort()));
        return manager;
    }

    /**
     * レイヤーを一枚持つプロジェクトをキャンバスに載せ、プロジェクトリストに加える
     */
    public WindowSystemClient createNewProject()
    {
        Project project = new Project();
        project.addLayerManager(createLayerManager(project, "LAYER1"));
        project.setCurrentLayer(0);
        Document document = new Document();
        document.setNh3Doc(project);

        ProjectWindow window = new ProjectWindow();
        MainComponent main = MainComponent.getInstance();
        main.getProjectList().addProjectList(window);
        window.getCanvas().setDocument(document);
        // init の後で加わる部品にもキーリスナーを付ける
        main.appendKeyListener(window);
        main.updateUserInterface();
        return window;
    }

    public String getApplicationParameter(String name)
    {
        return mParameters.get(name);
    }

    public GeomPerser getGeomPerser()
    {
        return new GeomPerser();
    }

    public IconCreator getIconCreator()
    {
        return mIconCreator;
    }
}
