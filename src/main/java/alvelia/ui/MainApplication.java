/*
 * Declares the services the host application gives the UI layer: parent frame and image observer,
 * document and resource file systems, document opening, script calls, layer manager and project
 * creation, runtime parameters, and geometry and icon helpers. MainComponent keeps one
 * implementation and forwards frame requests to it, and Starter reads DEBUG and SDEBUG through
 * getApplicationParameter.
 */
package alvelia.ui;

import com.kt.io.FileSystem2;

import java.awt.Container;
import java.awt.Frame;

import alvelia.doc.LayerManager;
import alvelia.doc.Project;
import alvelia.geom.GeomPerser;
import alvelia.ui.gui.WindowSystemClient;

/*
 * MainApplication.java
 *
 *   ここに本体アプリへのインタフェイスを定義する。
 */

public interface MainApplication
{
    abstract public Frame getParentFrame();
    /**
     * Serves as the image observer for ImageTool in MainComponent.init and for image loading in
     * IconCreator.
     */
    abstract public Container getImageObserver();

    /*
        リソース読み込み関して
     */
    abstract public void setFileSystem(FileSystem2 fileSystem);
    abstract public FileSystem2 getFileSystem();
    abstract public FileSystem2 getResourceFileSystem(String type, String[] parameter);

    /*
        このアプリケーションでの固有の機能
     */
    abstract public void openDocument(String uri);
    abstract public Object inquiry(String name, Object param);

    /*
        スクリプトの実行
     */
    abstract public boolean callScript(String scriptName, String[] args);
    abstract public Object getScriptObject(String scriptName, String[] args);


    /*
        一般的なNethomeとしての仕様
     */

        // 新たにレイヤーマネージャの操作かんする
        abstract public LayerManager createLayerManager(Project doc, String name);

        // 新しいプロジェクトを追加するもの
        abstract public WindowSystemClient createNewProject();

        // パラメータを実行時に取得するもの
        abstract public String getApplicationParameter(String name);

        abstract public GeomPerser getGeomPerser();
        abstract public IconCreator getIconCreator();
}
