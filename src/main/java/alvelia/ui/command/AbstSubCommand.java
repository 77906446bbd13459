package alvelia.ui.command;

import jp.kitec.kwt.IRichGraphics;

import alvelia.ui.ICanvas2D;

/**
 * コマンド内で実行されるアクションクラスの抽象化
 */
public abstract class AbstSubCommand
{

    /** マウス移動のときのコール */
    public static final short MOUSE_MOVE = 0;
    /** ドラッギングのときのコール */
    public static final short MOUSE_DRAG = 1;

    /** 新規インスタンス作成モード */
    public static final short EDIT_NEW = 0;
    /** 現在オブジェクトの編集のモード */
    public static final short EDIT_EDIT = 1;

    /** 現在のマウスコマンド */
    protected short mMouseMode;

    /** 編集モードのセット -オプショナルなオブジェクトの扱い*/
    protected short mEditMode;
    

    public AbstSubCommand()
    {
        super();
    };

    /**
     * オブジェクトをセットする （モード：MouseCommand * EditCommand）
     * <br>
     * ターゲットオブジェクトがセットされなかったら、アクションの実行の必要もない場合もある*
     * 
     * @param obj
     */
    public void setTarget(Object obj, short mouseMode, short editMode)
    {
        // The base version only records the modes and ignores obj, so a subclass must store its
        // own target. Both mode pairs use the values 0 and 1, so swapping the two arguments still
        // compiles.
        mMouseMode = mouseMode;
        mEditMode = editMode;
    }

    /**
     * オブジェクトをセットする （モード：MouseCommand * EditCommand）
     * 
     * @param obj -- 第１選択オブジェクト
     * @param objSub -- 第２選択オブジェクト
     */
    public void setTarget(Object obj, Object objSub, short mouseMode, short editMode)
    {
        // Both selected objects are ignored here, just as in the single-target version.
        mMouseMode = mouseMode;
        mEditMode = editMode;
    }

    /** 実行メソッド */
    public void play()
    {

    }

    /** 終了メソッド */
    public void end()
    {

    }
    
    /**
     * アクティブCanvasの取得 --Nullが返る場合がある。
     */
    public abstract ICanvas2D getActiveCanvas();

    // ---イベントハンドリング処理--- //
    /**
     * マウスムーブイベントのハンドリング 引数
     * 
     * @param dx 現在のマウスのx座標(DrawCanvasの始点からの距離）
     * @param dy 現在のマウスのy座標
     * @return 基底クラスではfalse
     */
    public boolean mouseMove(int dx, int dy, int keyFlag)
    {
        // Every handler in this base class returns false unless a subclass overrides it.
        return false;
    }

    /**
     * マウスプレスイベントのハンドリング
     * 
     * @param dx -- マウスX座標
     * @param dy -- マウスY座標
     * @param keyFlag -- マスクキーの識別子
     * @return 基底クラスではfalse
     */
    public boolean mousePress(int dx, int dy, int keyFlag)
    {
        return false;
    }

    /**
     * マウスドラッグイベントのハンドリング
     * 
     * @param dx -- マウスX座標
     * @param dy -- マウスY座標
     * @param keyFlag -- マスクキーの識別子
     * @return 基底クラスではfalse
     */
    public boolean mouseDrag(int dx, int dy, int keyFlag)
    {
        return false;
    }

    /**
     * マウスリリースのときのハンドリング処理
     * 
     * @param dx
     * @param dy
     * @param keyFlag
     * @return 基底クラスではfalse
     */
    public boolean mouseRelease(int dx, int dy, int keyFlag)
    {
        return false;
    }

    /**
     * キーイベントのときのハンドリングを行うメソッド。 基底クラスを継承して拡張する場合は、このメソッドを上書きすれば良い。
     */
    public boolean keyPress(int keyCode, int keyFlag)
    {
        return false;
    }

    /**
     * キーイベント、MouseHoverイベントを受け取った際に呼び出されるマウスコマンドを実行するため、このメソッドを基底クラスに追加、実行させる。
     * コマンド表示実現
     */
    public abstract void drawCommand(IRichGraphics g);

}
