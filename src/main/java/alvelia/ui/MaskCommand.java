package alvelia.ui;

import alvelia.ui.command.Command;

/**
 * マウスコマンドのマスク認識 <br>
 * 基本的には、キーボードのShift,Ctrlキーとの兼ね合いなどを処理させる内容になります。 <br>
 */
public class MaskCommand
{
    /** コマンドオブジェクト */
    private Command mCom;

    /** マスクする場合の条件 */
    private int mMod;

    /**
     * Pairs a command with a modifier mask.
     */
    public MaskCommand(Command com, int mask)
    {
        this.mCom = com;
        this.mMod = mask;
    }

    /**
     * マスクコマンドの条件が、とおっているか <br>
     * 同じだったら、trueを返す
     */
    public boolean isMutchMask(int anotherMask)
    {
        // Exact equality only: a stored mask of 3 does not match 1, although it shares that bit.
        return this.mMod == anotherMask;
    }

    /**
     * コマンド
     */
    public Command getCommand()
    {
        return mCom;
    }
};
