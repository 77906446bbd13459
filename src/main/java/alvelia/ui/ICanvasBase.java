package alvelia.ui;

import alvelia.ui.command.Command;

/**
 * キャンバスのインターフェース
 */
public interface ICanvasBase
{
	/**マウスコマンドオブジェクトの取得*/
	public Command getMouseCommand();

	/**コマンドクリア命令*/
	public void setNullCommand(Command com);

	/**キーコマンド実行許可に関する登録*/
	public void registAllowKeyCommand(Command com);

	/**表示、拡大率制御コマンドオブジェクトの設定*/
	public void setViewControlCommand(Command com);

	/**表示、拡大率制御コマンドオブジェクトの取得*/
	public Command getViewControlCommand();

	/**取得したViewControlCommandの更新をかけるメソッド*/
	public void updateViewControl();

	/**コマンドをセットするメソッド*/
	public void setMouseCommand(Command com);

	/**１ドット単位に対応するFloat座標を返却*/
	public float getXdotlength(int pixelx);

	/**最新の描画情報を止め、再描画を行う*/
	public void forceImageUpdate();
}
