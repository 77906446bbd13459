/*
 * Declares the callback through which MainComponent.init asks for the commands and their
 * components to be built.
 */
package alvelia.ui;

import com.kt.util.Vector2;

import alvelia.ui.gui.WindowContainer;

/**
 * GUIを生成するクラス
 * MainComponent.init から呼ばれ、コマンドとその部品を組み立てる。
 */
public interface GuiCreator
{
    public void createInterface(MainComponent main, WindowContainer container, Vector2 commands, String aboutAlvelia);
}
