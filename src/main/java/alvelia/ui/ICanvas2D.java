/*
 * Declares the 2D canvas contract on top of ICanvasBase: document and project access, context-menu
 * display, optional and additional draw lists, saving and loading canvas state through an
 * ObjectFolder, view, zoom and grid control, and the draw mode. The shorts DRAW_FULL, DRAW_SIMPLE
 * and DRAW_LINE are the values that setDrawMode takes and getDrawMode returns. Mouse and key
 * events arrive as AWT events and are handled alongside the mouse command installed by
 * setMouseCommand. Shared Cursor constants let implementations and callers pass the same instances
 * to setCursor.
 */
package alvelia.ui;

import com.kt.io.AbstFile;
import com.kt.util.tree.ObjectFolder;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import jp.kitec.kwt.KRichGraphics;
import jp.kitec.kwt.KViewPort;

import alvelia.doc.Document;
import alvelia.doc.Project;
import alvelia.geom.WorkSheet;
import alvelia.geom.primitive.Geometory;
import alvelia.ui.command.Command;

/**
 * 2Dキャンバスのインターフェース
 */
public interface ICanvas2D extends ICanvasBase
{
    /** 描画モード識別子 */
    /** フル描画の場合 */
    public static final short DRAW_FULL = 0;
    /** 簡略描画の場合 */
    public static final short DRAW_SIMPLE = 1;
    /** 線描画の場合 */
    public static final short DRAW_LINE = 2;

    /** カーソル */
    public static final Cursor MOUSE_DEF = new Cursor(Cursor.DEFAULT_CURSOR);
    /**
     * Interface fields are implicitly static final, so one Cursor instance per kind is shared by
     * every implementation and caller.
     */
    public static final Cursor MOUSE_WAIT = new Cursor(Cursor.WAIT_CURSOR);
    /**
     * Standard AWT move cursor, passed to setCursor like the other constants.
     */
    public static final Cursor MOUSE_MOVE = new Cursor(Cursor.MOVE_CURSOR);
    /**
     * Standard AWT hand cursor.
     */
    public static final Cursor MOUSE_HAND = new Cursor(Cursor.HAND_CURSOR);
    /**
     * Standard AWT crosshair cursor.
     */
    public static final Cursor MOUSE_CROSS = new Cursor(Cursor.CROSSHAIR_CURSOR);

    /** ドキュメントをセットする[SET] */
    public void setDocument(Document doc);

    /**
     * ドキュメントを取得する
     */
    public Document getDocument();

    /**
     * プロジェクトのゲッター
     * 
     * @return
     */
    public Project getProject();

    /** 選択オブジェクトのセットメソッド[SET] */
    @Deprecated
    public void setSelectObject(Object sObj);

    /** 選択オブジェクトのゲットメソッド[GET] */
    @Deprecated
    public Object getSelectObject();

    /** 外部カーソルセットを行う場合用 */
    public void setCursor(Cursor cursor);

    /** コンテクストメニューの表示処理 */
    public void showContext(int x, int y);

    /** ポップアップメニューを取得 */
    public PopupMenu getPopupMenu();

    /** ポップアップメニューを開く座標を取得 */
    public Point getPopupPos();

    /** コンテクストメニューを非表示にする */
    public void endContext();

    /** コンテクストメニューが表示されているかを判断 */
    public boolean isShowContext();

    /**
     * 追加表示オブジェクトのリストを取得：Canvas固有のオブジェクトを格納
     */
    public Vector getOptionalDrawList();

    /**
     * 追加表示オブジェクトのリストを取得：Document固有のオブジェクトを格納
     */
    public Vector getOptionalDrawListCanvasDepend();

    /**
     * 追加表示オブジェクトを追加：グラフィックからのDraw()コールは行わない
     */
    public void addOptionalDrawObject(Object obj);

    /**
     * Canvas固有のオブジェクト追加＆Drawコールはしない
     */
    public void addOptionalDrawObjectCanvasDepend(Object obj);

    /**
     * 追加表示オブジェクトの削除：グラフィックからのDraw()コールは行わない
     */
    public void removeOptionalDrawObject(Object obj);

    /**
     * Canvas固有のオブジェクト削除＆Drawコールはしない
     */
    public void removeOptionalDrawObjectCanvasDepend(Object obj);

    /**
     * Canvasへの追加描画ジオメトをリストへ
     */
    public void addAdditionalDrawingGeometory(Geometory geom);

    /**
     * Canvasへの追加描画ジオメトをリストから削除
     */
    public void removeAdditionalDrawingGeometory(Geometory geom);

    /** Canvasにかけられる、追加描画ジオメトリを全部削除 */
    public void removeAllAdditionalDrawingGeometory();

    /* セーブ処理 */
    /**
     * 暫定---------------------------------------------------------------------
     * 
     * @param file
     * @param name
     */
    @Deprecated
    public void saveGeom(AbstFile file, String name) throws Exception;

    /**
     * 各キャンバスの情報を保存する [SAVE]
     * 
     * @param file
     */
    public void save(ObjectFolder file);

    /**
     * 各キャンバスの情報を読み込む [LOAD]
     * 
     * @param file
     */
    public void load(ObjectFolder file);

    /** 表示リフレッシュを行うメソッド */
    public void updateView();

    /** ビューポートを取得する */
    public KViewPort getViewPort();

    /** ズーム倍率によるズーム処理 */
    public void setZoomAsScale(float zoom);

    /** 現在のズーム比を取得する */
    public int getZoomRatio();

    /** ワークシートの返却 */
    public WorkSheet getWorkSheet();

    /** 表示リセットを行うメソッド */
    public void resetView();

    /** グリッドを表示するか否か */
    public void setDispGrid(boolean dispGrid);

    /** グリッドを表示しているか否か */
    public boolean isDispGrid();

    /** 描画モードをセットする */
    public void setDrawMode(short dmode);

    /** 描画モードを取得する */
    public short getDrawMode();

    /**
     * 現在の表示とdrawimage()を行う
     */
    public void forceCurrentRepaint(KRichGraphics g);

    /** backimage描き直しのコール */
    public void forceImageUpdate();

    /** マウスコマンドを設定し、起動させる */
    public void setMouseCommand(Command mCom);

    /** 現在のマウスの座標を取得(WorkSheet座標) */
    public Point getCurrentMousePos();

    /** 受け取ったマウスイベントの座標で値の保持処理 */
    public void updateCurrentMousePos(MouseEvent me);

    // ---イベントリスナ用メソッド---//
    /** マウスホイールのアップイベント応答 */
    public void mouseWheelUp(MouseEvent me);

    /** マウスホイールのダウンイベント応答 */
    public void mouseWheelDown(MouseEvent me);

    /** マウス クリックイベント応答 */
    public void mouseClicked(MouseEvent me);
    /** マウスプレスイベント応答 */
    public void mousePressed(MouseEvent me);

    /** マウスリリースイベント応答 */
    public void mouseReleased(MouseEvent me);
    
    /** マウスドラッグイベント応答 */
    public void mouseDragged(MouseEvent me);

    /** マウスムーブイベント応答 */
    public void mouseMoved(MouseEvent me);

    /** マウスのコンテントへの進入時応答 */
    public void mouseEntered(MouseEvent me);

    /** マウスのコンテントからの退避時応答 */
    public void mouseExited(MouseEvent me);

    /** キーボードの押下時処理 */
    public void keyPress(KeyEvent ke);

    /** キーボードの放す時処理 */
    public void keyRelease(KeyEvent ke);
    // ---イベントリスナ用メソッド---//
};
