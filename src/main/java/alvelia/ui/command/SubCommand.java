package alvelia.ui.command;

import jp.kitec.kwt.IRichGraphics;

import alvelia.ui.Canvas2D;
import alvelia.ui.MainComponent;

/**
 * サブコマンドベースクラス
 */
public abstract class SubCommand{


	/**
	 *  ターゲットセット
	 *  @param target ターゲット
	 *  @param type マウスモード
	 *  @param mode 編集モード
	 */
	public void setTarget(Object target,short type,short mode){
	 // The target objects are not kept here; only the modes are stored.
	 mMouseMode = type;
	 mEditMode = mode;
	}
	
	
	/**
	 *  ターゲットセット
	 *  @param target ターゲット
	 *  @param subTarget サブターゲット
	 *  @param type マウスモード
	 *  @param mode 編集モード
	 */
	public void setTarget(Object target,Object subTarget,
	 short type,short mode){
	 mMouseMode = type;
	 mEditMode = mode;
	}

	/**
	 * アクティブキャンバス取得
	 * @return 取得したキャンバス
	 */
	public Canvas2D getActiveCanvas(){ 
	 
	 // Returns null when there is no active canvas.
	 MainComponent main = MainComponent.getInstance();

	 return main.getActiveCanvas();
	}
	
	
	// すべてのメソッドは独自に定義してもよい。
	public void play(){
	}
	public void end(){
	}
	/**
	 * The default handlers do nothing and return false.
	 */
	public boolean mouseMove(int x,int y,int modifiers){
	 return false;
	}
	public boolean mousePress(int x,int y,int modifiers){
	 return false;
	}
	public boolean mouseDrag(int x,int y,int modifiers){
	 return false;
	}
	public boolean mouseRelease(int x,int y,int modifiers){
	 return false;
	}
	public boolean keyPress(int keyCode,int modifiers){
	 return false;
	}
	public abstract void drawCommand(IRichGraphics g);
	
	
	/**
	 * Values for mMouseMode as passed to setTarget; the EDIT constants are the values for
	 * mEditMode.
	 */
	public static final short MOUSE_MOVE = 0;		//マウス移動
	public static final short MOUSE_DRAG = 1;		//マウスドラッグ
	
	public static final short EDIT_NEW = 0;			//新規作成
	public static final short EDIT_EDIT = 1;		//編集

	protected short mMouseMode;						//マウスモード
	protected short mEditMode;						//編集モード
}
