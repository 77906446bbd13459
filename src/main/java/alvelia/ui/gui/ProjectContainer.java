package alvelia.ui.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Panel;

/**
 * Holds the project windows as its direct children. MODE_SINGLE shows the active one over the
 * whole panel; the other modes lay them side by side.
 */
public class ProjectContainer extends Panel implements WindowContainer {
	/** Display mode */
	protected short mMode = MODE_SINGLE;
	/** Active client */
	protected WindowSystemClient mActive = null;

	public ProjectContainer() {
		setLayout(null);
	}

	// Interface : WindowContainer
	public void setMode(short pMode) {
		mMode = pMode;
		update(false);
	}
	public short getMode() {
		return mMode;
	}
	public void update(boolean pNewClientAdded) {
		update(mActive, pNewClientAdded);
	}
	public void update(WindowSystemClient pClient, boolean pNewClientAdded) {
		mActive = pClient;
		Component[] lComps = getComponents();
		for (int i = 0; i < lComps.length; i++) {
			lComps[i].setVisible(mMode != MODE_SINGLE || lComps[i] == pClient);
		}
		invalidate();
		validate();
	}
	public Container getContaner() {
		return this;
	}
	public void addChild(WindowSystemClient pClient) {
		add((Component) pClient);
	}
	public WindowSystemClient getActiveClient() {
		return mActive;
	}
	public void removeAllChild() {
		removeAll();
		mActive = null;
	}

	/** Lays the visible children side by side over the whole panel */
	public void doLayout() {
		int lCount = 0;
		Component[] lComps = getComponents();
		for (int i = 0; i < lComps.length; i++) {
			if (lComps[i].isVisible()) {
				lCount++;
			}
		}
		int lIndex = 0;
		for (int i = 0; i < lComps.length; i++) {
			if (lComps[i].isVisible()) {
				lComps[i].setBounds(
					lIndex * getWidth() / lCount,
					0,
					getWidth() / lCount,
					getHeight());
				lIndex++;
			}
		}
	}
}
