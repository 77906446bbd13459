/*
 * Runs the drawing program as a desktop AWT application: main takes the single MainRuntime
 * instance, and start turns NAME=VALUE arguments into a parameter table. start then builds the
 * frame and MainComponent through AWTStarter and opens one project before showing the window. The
 * parameter table drives the rest: CODEBASE is the base URL for openDocument and the server
 * inquiries, and SCRIPT names the JavaScript file that callScript and getScriptObject reload on
 * every call. createLayerManager and getGeomPerser give the document layer its worksheets and the
 * primitive classes a saved geometry folder can be turned back into.
 */
package alvelia.ui;

import com.kt.io.FileSystem2;
import com.kt.util.tree.ObjectFolder;

import java.awt.Container;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Hashtable;

import javax.script.Invocable;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;

import jp.kitec.kwt.KViewPort;

import alvelia.AlveliaResource;
import alvelia.doc.Document;
import alvelia.doc.Layer;
import alvelia.doc.LayerManager;
import alvelia.doc.Project;
import alvelia.geom.GeomPerser;
import alvelia.geom.WorkSheet;
import alvelia.geom.primitive.GCircle;
import alvelia.geom.primitive.GLine;
import alvelia.geom.primitive.GPoint2Df;
import alvelia.geom.primitive.GPolyLine;
import alvelia.geom.primitive.GPolygon;
import alvelia.geom.primitive.GRect;
import alvelia.geom.primitive.GText;
import alvelia.geom.primitive.Geometory;
import alvelia.lib.ObjectLibrary;
import alvelia.ui.gui.ProjectWindow;
import alvelia.ui.gui.WindowSystemClient;

import startup.OptionSelector;

/**
 * AWTで動くアプリケーション本体
 * MainRuntime がこのクラスを見つけて生成する。main から起動する。
 */
public class AWTMainRuntime extends MainRuntime implements MainApplication, MainApplicationCore
{
    /** リソースの置き場所 */
    public static final String RESOURCE_DIR = "/alvelia/resource/";

    /**
     * Application parameters from the command line; a later argument with the same name replaces
     * an earlier one.
     */
    private Hashtable<String, String> mParameters = new Hashtable<String, String>();
    /**
     * Main window, created in start; until then getParentFrame and getImageObserver return null.
     */
    private Frame mFrame;
    /**
     * Set in start and replaceable through setFileSystem; getResourceFileSystem returns this same
     * object whatever type and parameter are asked for.
     */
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
        // Each argument is split at its first '='. An argument with no '=' or starting with one
        // (eq of -1 or 0) is dropped, and A=B=C gives the name A and the value B=C.
        for (int i = 0; i < args.length; i++)
        {
            int eq = args[i].indexOf('=');
            if (eq > 0)
                mParameters.put(args[i].substring(0, eq), args[i].substring(eq + 1));
        }
        AlveliaResource.mTextPropertyFile = RESOURCE_DIR + "text.properties";
        // Resources are looked up under RESOURCE_DIR, anchored at this class through getMainClass.
        mFileSystem = new FileSystem2(getMainClass(), RESOURCE_DIR);

        // Order matters: the frame must exist before layout puts the MainComponent into it, and
        // createMainComponent receives this object as the MainApplication.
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
        // The first project is made before the frame is shown, so the window opens with one
        // project of one layer.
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

    /**
     * Looks the name up in the MainComponent instance, where registLibrary puts libraries.
     */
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

    /**
     * 表示するブラウザがないので、uri を CODEBASE から取り寄せて作業ディレクトリに保存し、
     * そのパスをステータスバーに出す
     */
    public void openDocument(String uri)
    {
        try
        {
            // The document path is the option directory followed by uri, resolved against
            // CODEBASE; a CODEBASE that cannot be parsed throws MalformedURLException, which the
            // IOException catch takes.
            URL url = new URL(getCodeBase(), OptionSelector.getDir() + uri);
            // Only the last path segment is kept, so a URL ending in docs/help.html is saved as
            // help.html in the current working directory, replacing a file of that name.
            File file = new File(new File(url.getPath()).getName()).getAbsoluteFile();
            try (InputStream in = url.openStream())
            {
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            // Reached only after the copy finished; on any IOException the stack trace is printed
            // and the status bar is left as it was.
            MainComponent.getInstance().getTipsMessage().setMessage(file.getPath());
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * byte[] のパラメータはサーバーへの要求として送る
     */
    public Object inquiry(String name, Object param)
    {
        // Only byte arrays are sent; any other param gives null without a request.
        if (param instanceof byte[])
            return inquiry(name, (byte[]) param);
        return null;
    }

    /**
     * CODEBASE のサーバーのサーブレット method に要求を送り、その答えを返す
     */
    public byte[] inquiry(String method, byte[] data)
    {
        try
        {
            // A CODEBASE that cannot be parsed gives null instead of a request.
            return OptionSelector.createNetworkAdapter().doRequest(method, data, getCodeBase());
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
            return null;
        }
    }

    /** CODEBASE パラメータの URL */
    private URL getCodeBase() throws MalformedURLException
    {
        return new URL(getApplicationParameter("CODEBASE"));
    }

    /**
     * SCRIPT パラメータの JavaScript の関数 scriptName を実行し、実行できたかを返す
     */
    public boolean callScript(String scriptName, String[] args)
    {
        // Without a SCRIPT parameter no engine is created and the call reports false.
        if (getApplicationParameter("SCRIPT") == null)
            return false;
        try
        {
            runScript(scriptName, args);
            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * SCRIPT パラメータの JavaScript の関数 scriptName を実行し、その結果を返す
     */
    public Object getScriptObject(String scriptName, String[] args)
    {
        if (getApplicationParameter("SCRIPT") == null)
            return null;
        try
        {
            // Exceptions from loading or running the script are printed and turn into null, so
            // null can mean either a failure or a null result.
            return runScript(scriptName, args);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    /** スクリプトファイルを読み直して関数を呼ぶ */
    private Object runScript(String function, String[] args) throws Exception
    {
        // A new engine per call evaluates the whole file again, so edits to the script take effect
        // on the next call and no script state carries over between calls.
        ScriptEngine engine = new ScriptEngineManager().getEngineByName("nashorn");
        try (Reader reader = new FileReader(getApplicationParameter("SCRIPT")))
        {
            engine.eval(reader);
        }
        // The strings go to the function as separate arguments, not as one array.
        return ((Invocable) engine).invokeFunction(function, (Object[]) args);
    }

    /**
     * 新しいワークシートとビューポートの上にレイヤーを一枚持つマネージャを作る
     */
    public LayerManager createLayerManager(Project doc, String name)
    {
        // Every manager gets its own worksheet, with area 0, 0, 1000, 500 and module 50, and its
        // own viewport under one layer named like the manager.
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
        // The manager is added before setCurrentLayer(0) picks it; ProjectTest shows an index with
        // no manager leaves the current layer unchanged.
        project.addLayerManager(createLayerManager(project, "LAYER1"));
        project.setCurrentLayer(0);
        Document document = new Document();
        document.setNh3Doc(project);

        // The window joins the project list first, then its canvas receives the document, then it
        // gets the key listeners and the interface is refreshed.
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

    /**
     * 保存された図形フォルダを GEOMNAME の一致するプリミティブに戻すパーサ
     */
    public GeomPerser getGeomPerser()
    {
        // Each call builds a new parser; the class array fixes which primitives a saved folder can
        // become, and ProjectTest shows folders of other kinds are skipped on load.
        return new GeomPerser()
        {
            public Geometory getGeomeroty(ObjectFolder node)
            {
                return getGeomeroty(node, new Class[] { GLine.class, GCircle.class, GRect.class,
                    GPolygon.class, GPolyLine.class, GText.class, GPoint2Df.class });
            }
        };
    }

    public IconCreator getIconCreator()
    {
        return mIconCreator;
    }
}
