/*
 * Declares a GUI container that arranges WindowSystemClient windows in free, tile or single mode,
 * takes and clears children, and reports the active client.
 */
package alvelia.ui.gui;

import java.awt.Container;

public interface WindowContainer {
    /**
     * These three values are what setMode accepts and getMode returns.
     */
    public static final short MODE_FREE = 0;
    public static final short MODE_TILE = 1;
    public static final short MODE_SINGLE = 2;

    void setMode(short mode);

    short getMode();

    void update(boolean newClientAdded);

    void update(WindowSystemClient client, boolean newClientAdded);

    Container getContaner();

    void addChild(WindowSystemClient client);

    // 현재 active 윈도를 리턴함.
    WindowSystemClient getActiveClient();

    void removeAllChild();

}
