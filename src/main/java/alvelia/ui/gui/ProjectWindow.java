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

	public ProjectWindow() {
		super(new BorderLayout());
		mCanvas = new Canvas2D();
		add(mCanvas, BorderLayout.CENTER);
	}

	// Interface : WindowSystemClient
	public Canvas2D getCanvas() {
		return mCanvas;
	}
	/** The active window's canvas takes the keys */
	public void setActive(boolean pFlag) {
		if (pFlag) {
			mCanvas.requestFocus();
		}
	}
}
