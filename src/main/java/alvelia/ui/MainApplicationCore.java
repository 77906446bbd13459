package alvelia.ui;

import com.kt.io.FileSystem2;

import java.awt.Container;

import alvelia.doc.LayerManager;
import alvelia.doc.Project;
import alvelia.geom.GeomPerser;
import alvelia.ui.gui.WindowSystemClient;

/**
 * メインアプリケーションを動かすのに必要なインターフェイス このインターフェイスは、メインアプリケーションから提供されるサービスを定義します。
 */
public interface MainApplicationCore
{
    /** イメージコンポーネントを取得する */
    public Container getImageObserver();

    /** ファイルシステムをセットする */
    public void setFileSystem(FileSystem2 fileSystem);

    /** ファイルシステムを取得する */
    public FileSystem2 getFileSystem();

    /** FileSystemリソースを取得する */
    public FileSystem2 getResourceFileSystem(String ch, String[] param);

    /**
     * ドキュメントファイルを開く
     * @param name ファイル名
     */
    public void openDocument(String name);

    /**
     * 拡張用汎用コール。
     * @param method ラベル名
     * @param data arｇｓ
     * @return 戻り値
     */
    public byte[] inquiry(String method, byte[] data);

    /**
     * スクリプトの実行
     * @param name スクリプトファイル名
     * @param args スクリプト引数
     */
    public boolean callScript(String name, String[] args);

    /**
     * スクリプトが表すオブジェクトを取得する
     * @param ch ファイル名
     * @param args スクリプト引数
     */
    public Object getScriptObject(String ch, String[] args);

    /** レイヤーマネージャーを作成する */
    public LayerManager createLayerManager(Project p, String id);

    /** 新たなプロジェクトを作成 */
    public WindowSystemClient createNewProject();

    /** 引数などからアプリケーションのパラメーターを取得する */
    public String getApplicationParameter(String param);

    /** ジオメトリパーサーを取得する */
    public GeomPerser getGeomPerser();

};
