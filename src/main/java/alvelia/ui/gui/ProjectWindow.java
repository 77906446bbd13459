package alvelia.ui.gui;

import java.awt.BorderLayout;
import java.awt.Panel;

import alvelia.ui.Canvas2D;

/**
 * Project window: a Canvas2D in a panel of the WindowContainer.
 */
public class ProjectWindow extends Panel implements WindowSystemClient {
	/** Canvas */
	protected Canvas2D mCanvas;
	/** Active flag */
	protected boolean mActive = false;

	public ProjectWindow() {
		super(new BorderLayout());
		mCanvas = new Canvas2D();
		add(mCanvas, BorderLayout.CENTER);
	}

	// Interface : WindowSystemClient
	public Canvas2D getCanvas() {
		return mCanvas;
	}
	public void setActive(boolean pFlag) {
		mActive = pFlag;
	}
	public boolean isActive() {
		return mActive;
	}
}
