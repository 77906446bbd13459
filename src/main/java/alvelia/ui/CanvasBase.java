/*
 * Base AWT panel for the drawing canvas. It holds the document, the active, allow, view control
 * and default commands, the two images with their graphics, and the KRichGraphics that subclasses
 * point at one image or the other through setGC. setMouseCommand is the single place where the
 * active command changes: it ends the old one and falls back to the default command on null.
 * forceImageUpdate is an empty hook that subclasses fill in.
 */
package alvelia.ui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;

import jp.kitec.kwt.KFont;
import jp.kitec.kwt.KRichGraphics;

import alvelia.doc.Document;
import alvelia.ui.command.Command;

/**
 * キャンバスのベース
 */
public class CanvasBase extends Panel {

	/**
	 * ドキュメント
	 */
	protected Document mDoc = null;

	/**
	 * 現在実行中のコマンド
	 */
	protected Command mActiveCommand = null;

	/**
	 * マウスマスクコマンド Ctrl/Shift/Altなどのsingle keyと同時に使うことが出来る
	 */
	protected Command mAllowCommand = null;

	/**
	 * 画面移動等の処理を行うコマンドの切り替え
	 */
	protected Command mViewControlCommand;

	/**
	 * デフォルトマウスコマンド
	 */
	protected Command mNullCommand = null;

	/**
	 * 指定フォント
	 */
	protected static final KFont mDefFont = KFont.getFont("Dialog",
			KFont.PLAIN, 12f);

	/**
	 * バックグラウンドカラー
	 */
	protected Color mBackColor = Color.white;

	/**
	 * バッファグラフィック(ダブルバッファ用)
	 */
	protected Graphics mBufferGraphics;

	/**
	 * バッファイメージ(ダブルバッファ用)
	 */
	protected Image mBufferImage;

	/**
	 * オフグラフィック
	 */
	protected Graphics mOffGraphics;

	/**
	 * オフイメージ
	 */
	protected Image mOffImage;

	/**
	 * 相対Graphics
	 */
	public KRichGraphics mAbstCanvas = new KRichGraphics();

	/**
	 * コンストラクタ
	 */
	public CanvasBase() {
		setBackground(Color.white);
	}

	/**
	 * @return 現在のマウスコマンドを返す
	 */
	public Command getMouseCommand() {
		return mActiveCommand;
	}

	/**
	 * デフォルトコマンドを登録する。
	 * 
	 * @param command
	 */
	public void setNullCommand(Command command) {
		// A non-null default becomes active directly without updateInterface or play; those run
		// only when setMouseCommand later receives null.
		mNullCommand = command;

		setMouseCommand(command);
	}

	/**
	 * 許可キーコマンドを登録する(上下左右などのニュートラルキー等を登録してもいい)
	 * 
	 * @param command
	 */
	public void registAllowKeyCommand(Command command) {
		mAllowCommand = command;
	}

	/**
	 * @param vp
	 */
	public void setViewControlCommand(Command vp) {
		mViewControlCommand = vp;
	}

	public Command getViewControlCommand() {
		return mViewControlCommand;
	}

	public void updateViewControl() {
		if (mViewControlCommand != null) {
			mViewControlCommand.updateInterface();
		}
	}

	/**
	 * 指定マウスコマンドをリセットする null指定時にはデフォルトのマウスコマンドに戻される
	 * 
	 * @param command
	 *            使用するマウスコマンドを指定する
	 */
	public void setMouseCommand(Command command) {

		// The old command is always ended first, even when the same command is passed again.
		if (mActiveCommand != null)
			mActiveCommand.end();

		// Null falls back to the default command, which is refreshed and played; an explicit
		// command is only assigned here.
		if (command == null) {
			mActiveCommand = mNullCommand;

			if (mNullCommand != null) {
				mNullCommand.updateInterface();
				mNullCommand.play();
			}
		} else {
			mActiveCommand = command;
		}

		repaint();
	}

	/**
	 * Converts a pixel count to a real length by dividing by dots per unit; 50 pixels at 2.5 dots
	 * per unit gives 20.
	 */
	public float getXdotlength(int pixelx) {
		return pixelx / mAbstCanvas.mDotPerLen;
	}

	/**
	 * 強制的な再描画を行う
	 */
	public void forceImageUpdate() {

	}

	/**
	 * キャンバスの大きさが変化した ※バッファとの整合性を取る
	 * 
	 * @return
	 */
	protected boolean isChengeCanvasSize() {
		// A missing buffer counts as a changed size, so the caller builds it on the first draw.
		if(mBufferImage == null || mBufferGraphics == null) {
			return true;
		}
		
		if (mAbstCanvas.mDimension.width != mBufferImage.getWidth(this)
				|| mAbstCanvas.mDimension.height != mBufferImage.getHeight(this)) {
			return true;
		}
		
		return false;
	}

}
