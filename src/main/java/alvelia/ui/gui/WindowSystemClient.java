package alvelia.ui.gui;

import alvelia.ui.Canvas2D;

/**
 * WindowContainer に置かれるプロジェクトウィンドウ
 * ProjectList はこれを Container として取り外す。
 */
public interface WindowSystemClient {
    /** 表示しているキャンバス */
    Canvas2D getCanvas();

    /** アクティブかどうかを設定する */
    void setActive(boolean active);
}
