/*
 * Base modal dialog that hides itself on window close, can focus a chosen component on open, and
 * calls an optional callback when hidden through setVisible(boolean). Several setVisible overloads
 * place the dialog before showing it: centred on the parent frame, left of a container, centred on
 * a container's corner, or at a named corner of a container clamped to the screen. mCloseState
 * starts at cancel, so a dialog closed by the window control reports 1 unless a subclass sets it
 * to 0.
 */
package alvelia.ui.gui;

import com.kt.gui.event.CallBackListener;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import jp.kitec.kwt.KCursor;
import jp.kitec.kwt.KToolkit;

/**
 *  Basic Dialog
 */
public class BasicDialog extends Dialog implements AlveliaDialogComponent {
	/** Close state (0: ok, 1: cancel) */
	protected int mCloseState = 1;
	/** Initialise Component focus */
	Component initFocus = null;
	/**
	 * locX and locY hold the last position computed by the two overloads that take pCenter.
	 */
	private int locX, locY;

	/** Callback on close */
	private CallBackListener closeCallBack;

	public BasicDialog(Frame pFrame, String pTitle, boolean pModal) {
		super(pFrame, pTitle, pModal);
		addWindowListener(new WindowAdapter() {
			private BasicDialog owner = BasicDialog.this;

			@Override
			public final void windowClosing(WindowEvent e) {
				// Goes through the overridable setVisible(boolean), so the close callback and
				// subclass overrides also run when the window is closed.
				owner.setVisible(false);
			}

			@Override
			public final void windowOpened(WindowEvent e) {
				// If Component focus has specified,initialise to it,
				if (owner.initFocus != null) {
					owner.initFocus.requestFocus();
				}
			}
		});
	}

	public void setInitFocus(Component pComp) {
		initFocus = pComp;
	}

	/**
	 * Only one callback is kept; a later call replaces it.
	 */
	public void addCloseCallBack(CallBackListener closeCallBack) {
		this.closeCallBack = closeCallBack;
	}

	/** Wait mode */
	public void waitMode(boolean f) {
		if (f) {
			// Wait cursor
			setCursor(KCursor.getCursor(3));
		} else {
			// Default cursor
			setCursor(KCursor.getCursor(0));
		}
	}

	/** Set KeyListener */
	protected void appendKeyListener(Object pObj, KeyListener pListener) {
		// Container is tested first because every Container is also a Component; the listener is
		// added to the container and, recursively, to each descendant.
		if (pObj instanceof Container) {
			Container lCont = (Container) pObj;
			lCont.addKeyListener(pListener);
			if (lCont.getComponentCount() == 0) return;
			Component[] lComps = lCont.getComponents();
			for (int i = 0; i < lComps.length; ++i) {
				appendKeyListener(lComps[i], pListener);
			}
		} else if (pObj instanceof Component) {
			((Component) pObj).addKeyListener(pListener);
		}
	}

	@Override
	public void setVisible(boolean pFlag) {
		// The callback runs before the dialog is actually hidden, on every hide request, including
		// when it is already hidden.
		if (!pFlag && closeCallBack != null) {
			// Callback on close
			closeCallBack.actionCallBack(this);
		}
		super.setVisible(pFlag);
	}

	/** Display center parent window */
	public void setVisible(boolean pFlag, boolean pCenter) {
		if (pFlag && pCenter) {
			// The parent is cast to Frame, which holds because the constructor takes a Frame.
			Point lFrmLoc = ((Frame) getParent()).getLocation();
			Dimension lSize = ((Frame) getParent()).getSize();
			locX = lFrmLoc.x + (lSize.width - getSize().width) / 2;
			locY = lFrmLoc.y + (lSize.height - getSize().height) / 2;
			setLocation(locX, locY);
		}
		setVisible(pFlag);
	}

	/** Display to the designated position */
	public void setVisible(boolean pFlag, boolean pCenter, Container pCont) {
		if (pFlag && pCenter) {
			Point lFrmLoc = ((Frame) getParent()).getLocationOnScreen();
			Point lContLoc = pCont.getLocationOnScreen();
			// The dialog's right edge is placed on the container's left edge, clamped at 0; locY
			// is the midpoint of the two tops, e.g. frame top 100 and container top 300 give 200.
			locX = lContLoc.x - getSize().width;
			if (locX < 0) locX = 0;
			locY = (lFrmLoc.y + lContLoc.y) / 2;
			setLocation(locX, locY);
		}
		setVisible(pFlag);
	}

	/** Display centred on the designated component's location */
	public void setVisible(boolean pFlag, Container pCont) {
		if (pFlag) {
			Point lPos = pCont.getLocationOnScreen();
			// Example: a container at (500, 400) and a 200x100 dialog give (400, 350); negative
			// results are clamped to 0.
			lPos.x -= getSize().width / 2;
			lPos.y -= getSize().height / 2;
			lPos.x = (lPos.x < 0) ? 0 : lPos.x;
			lPos.y = (lPos.y < 0) ? 0 : lPos.y;
			setLocation(lPos);
			setVisible(true);
		} else {
			setVisible(pFlag);
		}
	}

	/** Display to designated position */
	public void setVisible(boolean pFlag, Container pCont, int pPos) {
		// pPos takes the AlveliaCommonDialog.POS_* values; any other value places the dialog at
		// the south-east corner.
		Dimension lScrSize = KToolkit.getScreenSize();
		Point lContPos = pCont.getLocationOnScreen();
		Dimension lContSize = pCont.getSize();
		int lX;
		int lY;
		if (pPos == AlveliaCommonDialog.POS_CENTER) {
			lX = lContPos.x + (lContSize.width - getSize().width) / 2;
			lY = lContPos.y + (lContSize.height - getSize().height) / 2;
		} else if (pPos == AlveliaCommonDialog.POS_NE) {
			lX = lContPos.x + lContSize.width - getSize().width;
			lY = lContPos.y;
		} else if (pPos == AlveliaCommonDialog.POS_NW) {
			lX = lContPos.x;
			lY = lContPos.y;
		} else if (pPos == AlveliaCommonDialog.POS_SW) {
			lX = lContPos.x;
			lY = lContPos.y + lContSize.height - getSize().height;
		} else {
			lX = lContPos.x + lContSize.width - getSize().width;
			lY = lContPos.y + lContSize.height - getSize().height;
		}

		if (lX > lScrSize.width || lX + getSize().width > lScrSize.width) {
			lX = lScrSize.width - getSize().width;
		}
		if (lX < 0) {
			lX = 0;
		}
		if (lY > lScrSize.height || lY + getSize().height > lScrSize.height) {
			lY = lScrSize.height - getSize().height;
		}
		if (lY < 0) {
			lY = 0;
		}
		lX = (lX > 0) ? lX : 0;
		lY = (lY > 0) ? lY : 0;

		setLocation(lX, lY);
		// Unlike the other overloads this calls Dialog.setVisible directly, so the close callback
		// is not run from here.
		super.setVisible(pFlag);
	}

	/** Return state after closing */
	public int getCloseState() {
		return mCloseState;
	}

	/**
	 * AlveliaDialog overrides these hooks; here they do nothing.
	 */
	public void enableExecButton(boolean f) {}

	public void actionOK() {}

	public void actionCancel() {}
}
