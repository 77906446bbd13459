package alvelia.ui.command;

import alvelia.ui.ICanvas2D;

/**
 * 複数のキャンバスで使われるコマンド
 */
public class MultiCanvasCommand extends Command
{

    /** currently active canvass */
    protected ICanvas2D mCanvas;

    /** currently active canvass set */
    public void setCurrentCanvas(ICanvas2D canvas)
    {
        // The previous canvas is replaced, and a null value is stored unchanged.
        mCanvas = canvas;
    }
};
