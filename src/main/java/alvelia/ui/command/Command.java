package alvelia.ui.command;

import com.kt.gui.event.CallBackListener;

import java.awt.Component;

import jp.kitec.kwt.IContextMenu;
import jp.kitec.kwt.IRichGraphics;

/**
 * 入力系のAction命令。キー入力、マウス入力の
 */
public class Command
{

	/** コマンド情報オブジェクト */
	protected ICommandInfo mCommandInfo;
	/** コマンド実行を一度きりにしたいときに利用 -デフォルトは、継続*/
	protected boolean mContinue = true;

	/**
	 * コンポーネントフラグ. -使い方/コマンドによっては、カスタムコンポーネント上で動かすしたい場合に、ここでコンポーネントの設定をしておく。
	 * この使い方の例としては、グラフィック上に置いていくもの、ボタンなどの色を変えてマウスを入力をするもの。--ShapeUtilitys
	 */
	public Component mComponent;

	/** implimented the Callback of others object interface */
	protected CallBackListener mCallBack;

	/** コンテキストメニュー */
	protected IContextMenu mContextMenu;

	/**
	 * コマンド実行のフラグをセットする
	 * @param con
	 */
	public void setContinue(boolean con)
	{
		// This only stores the flag; acting on it is left to whoever reads mContinue.
		this.mContinue = con;
	}

	/**終了処理*/
	public void frameClosing(){};

	/**
	 * set callback listner for GUI change or others... change.
	 * @param cal
	 */
	public void addCallBackListener(CallBackListener cal)
	{
		// Only one listener is kept, so a second call replaces the first.
		this.mCallBack = cal;
	}

	/**
	 * コンテキストメニュを設定します。
	 * @param menu
	 */
	public void setContextMenu(IContextMenu menu)
	{
		mContextMenu = menu;
	}

	/**
	 * コンテキストメニュを取得します。
	 * @return
	 */
	public IContextMenu getContextMenu()
	{
		return mContextMenu;
	}

	/**
	 * improtance object initialize.
	 */
	public void play() { return ;};

	/**Command termination process method*/
	public void end() { return ;};

	public void updateInterface(){};
	public void initInterface(){};

	/**
	 * Commandidentifier administratively*/
	public Component createComponent(ICommandInfo info)
	{
		// The base class records info and creates no component. getCommandInfo returns null until
		// this has been called.
		mCommandInfo = info;
		return null;
	}

	public ICommandInfo getCommandInfo()
	{
		return mCommandInfo;
	}

//TODO コンポーネントのゲットメソッドがあると、それからボタンを作ってくれる機能が欲しい
	/**interface initialize*/
	public void restoration(){return ;}


	public Component getComponent()
	{
		return mComponent;
	}

	/**Command and component project and set*/
	public void setComponent(Component com)
	{
		// mComponent is public, so it can also be changed without this setter.
		this.mComponent = com;
	}

	/**
	 * マウス入力用メソッド
	 * マウスムーブのときのisueCommand
	 * @param x --	X座標の更新
	 * @param y --	Y座標の更新
	 * @param modeMask --補助キーのマスクフラグ情報
	 */
	public void mouseMove(int x,int y,int modeMask)
	{
		return ;
	}

	/**
	 * マウスPress時
	 * @param x --	X座標の更新
	 * @param y --	Y座標の更新
	 * @param modeMask --補助キーのマスクフラグ情報
	 */
	public void mousePress(int x,int y,int modeMask)
	{
		return ;
	}

	/**
	 * マウスドラッグ
	 * @param x --	X座標の更新
	 * @param y --	Y座標の更新
	 * @param modeMask --補助キーのマスクフラグ情報
	 */
	public void mouseDrag(int x,int y,int modeMask)
	{
		return ;
	}

	/**
	 * マウスリリース時
	 * @param x --	X座標の更新
	 * @param y --	Y座標の更新
	 * @param modeMask --補助キーのマスクフラグ情報
	 */
	public void mouseRelease(int x,int y,int modeMask)
	{
		return ;
	}

	/**
	 * マウスダブルクリック時
	 * @param x --	X座標の更新
	 * @param y --	Y座標の更新
	 * @param modeMask --補助キーのマスクフラグ情報
	 */
	public void mouseDoubleClicked(int x,int y,int modeMask)
	{
		return ;
	}

	/**マウスホイールを上げたとき*/
	public void wheelUp(int x,int y,int mask){};
	/**マウスホイールを下げたとき*/
	public void wheelDown(int x,int y,int mask){};

    /**キー入力時*/
    public boolean keyPress(int keyCode, int modeMask)
    {
        // The base class handles no keys and returns false.
        return false;
    }

    /** キーを開放した時の動作 */
    public void keyReleased(int code){};

    /** アクションを起動させる */
    public void accelerate()
    {
        // This delegates to play, so overriding play changes both entry points.
        play();
    }

    /**
     * 描画処理。Graphicsから呼ばれるもの.マウスホバーとか、キーイベントとかを受け取った際の描画処理を追加*/
    public void drawCommand(IRichGraphics g){return;};
};
