package alvelia.ui.command;

/**
 * コマンドが持つ情報を管理するインターフェイス
 */
public interface ICommandInfo
{
    /**
     * コマンドの名前を取得する。
     * @return command name.
     */
    public String getCommandTitle();

    /**
     * コマンドの説明を取得する。
     * @return command description.
     */
    public String getCommandDiscriptio();

    /**
     * コマンドが持つアイコン画像ファイルを取得する。
     * @return icon file path
     */
    public String getCommandIconImageFileName();
};
