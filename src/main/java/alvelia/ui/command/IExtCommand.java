package alvelia.ui.command;

/**
 * MouseEnterとMouseExitを実装するインターフェース
 */
public interface IExtCommand
{
    /**
     * マウスが入る動作
     */
    void mouseEntered(int x, int y, int modifier);

    /**
     * マウスが出る動作
     */
    void mouseExited(int x, int y, int modifier);
}
