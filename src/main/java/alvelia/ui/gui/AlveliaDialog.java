/*
 * Builds a modal dialog around a content object and an optional row of exec and close buttons, and
 * reports how it was closed through mCloseState. The content may be an inner-component wrapper, a
 * ready-made container, a string array shown as one label per line, or a single string. Buttons
 * are chosen by a bit mask; the exec button goes through actionOK and every other button through
 * actionCancel. When an inner component is supplied, its ok and cancel hooks run first, and the
 * value returned by ok can keep the dialog open or turn the close into a cancel.
 */
package alvelia.ui.gui;

import com.kt.io.FileSystem2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import jp.kitec.kwt.KVFlowLayout;
import jp.kitec.richui.GButton;
import jp.kitec.richui.Label2;
import jp.kitec.richui.SizedPanel;

import alvelia.AlveliaLookAndFeel;
import alvelia.AlveliaResource;
import alvelia.ui.MainComponent;

/**
 * Nethom Dialog
 */
public class AlveliaDialog extends BasicDialog implements ActionListener, KeyListener, AlveliaDialogComponent {
	/** Execute button */
	private GButton execButton;
	/** Close button */
	private GButton closeButton;
	/** Inner component */
	private AlveliaDialogInnerComponent innerComponent = null;

	// Button images
	private static Image okImage = null;
	/**
	 * Each button image is loaded on first use by createButtonPan and then shared by all dialogs
	 * of this class.
	 */
	private static Image closeImage = null;
	private static Image cancelImage = null;
	private static Image selectImage = null;
	private static Image selectDisImage = null;

	/**
	 * pAddButtonBit takes the bits read by createButtonPan; 0 gives no button row.
	 */
	public AlveliaDialog(Frame pAppFrame, Object pContComp, int pAddButtonBit, Color pBackColor) {
		super(pAppFrame, "", true);

		// Specify the dialog base
		setLayout(new BorderLayout());
		setBackground(pBackColor);
		SizedPanel lBase = new SizedPanel(new BorderLayout(), pBackColor);
		lBase.setInsets(AlveliaLookAndFeel.DIALOG_INSET_LEN);

		// Specify content component 
		Component lContComp = null;
		// The inner-component check comes first, so an object that is both a wrapper and a
		// Container is used through getComponent; any other type, including null, leaves the
		// centre empty.
		if (pContComp instanceof AlveliaDialogInnerComponent) {
			innerComponent = (AlveliaDialogInnerComponent) pContComp;
			lContComp = innerComponent.getComponent();
		} else if (pContComp instanceof Container) {
			lContComp = (Container) pContComp;
		} else if (pContComp instanceof String[]) {
			Panel lPan = new Panel(new KVFlowLayout(0, 2));
			lContComp = lPan;
			lPan.setBackground(pBackColor);
			// One label per line
			String[] lStr = (String[]) pContComp;
			for (int i = 0; i < lStr.length; ++i) {
				lPan.add(
					new Label2(
						lStr[i],
						(short) 0,
						Color.black,
						pBackColor,
						AlveliaResource.mDefFont));
			}
		} else if (pContComp instanceof String) {
			lContComp =
				new Label2(
					(String) pContComp,
					(short) 0,
					Color.black,
					pBackColor,
					AlveliaResource.mDefFont);
		}
		if (lContComp != null) {
			lBase.add(lContComp, BorderLayout.CENTER);
		}
		// Specify buttons
		Panel lButtonPan = createButtonPan(pAppFrame, pAddButtonBit);
		if (lButtonPan != null) {
			lBase.add(lButtonPan, BorderLayout.SOUTH);
		}
		add(lBase, BorderLayout.CENTER);
		addKeyListener(this);
		pack();
	}

	/** Enable/disable ok button */
	public void enableExecButton(boolean pFlag) {
		// execButton exists only when bit 1 or 2 was given to the constructor; with neither bit it
		// is null.
		execButton.setEnabled1(pFlag);
	}

	/** Ok action */
	public void actionOK() {
		// The state is set to ok before the hook runs, so a return with bit 4 keeps the dialog
		// shown with the state at 0. Example: ok() returning 2 closes with state 1, while 6 keeps
		// the dialog open because bit 4 is tested first.
		mCloseState = 0;
		if (innerComponent != null) {
			short lRet = innerComponent.ok();
			// Keep the dialog open
			if ((lRet & 4) != 0) {
				return;
			}
			// Close as cancelled
			if ((lRet & 2) != 0) {
				mCloseState = 1;
			}
		}
		setVisible(false);
	}
	public void actionCancel() {
		// The cancel state is set before the hook and before hiding, so a close callback fired by
		// BasicDialog.setVisible already sees 1.
		mCloseState = 1;
		if (innerComponent != null) {
			innerComponent.cancel();
		}
		setVisible(false);
	}
	public void actionPerformed(ActionEvent pEv) {
		if (pEv.getSource() == execButton) {
			actionOK();
		} else {
			actionCancel();
		}
	}

	/** Create button panel from the selected bits (1: ok, 2: select, 4: close, 8: cancel) */
	private Panel createButtonPan(Frame pFrame, int pAddBit) {
		MainComponent lMainComp = MainComponent.getInstance();
		FileSystem2 lFS = lMainComp.getApplication().getFileSystem();
		// Create button panel
		Panel lButtonPan = new Panel(new FlowLayout(FlowLayout.CENTER));
		// Execution button
		execButton = null;
		// With mask 0 the method returns before any button is made, so the dialog has no button
		// row.
		if (pAddBit == 0) {
			return null;
		}
		// Bit 1 wins over bit 2, and below bit 4 wins over bit 8, so each group gives at most one
		// button. Example: mask 9 gives OK and CANCEL; mask 3 gives only OK.
		if ((pAddBit & 1) != 0) {
			if (okImage == null) {
				okImage =
					AlveliaResource.getImage(lFS, AlveliaResource.getTextResource("gui.img.okimg"), pFrame);
			}
			execButton =
				new GButton(
					"OK",
					okImage,
					null,
					null,
					null,
					AlveliaLookAndFeel.DIALOG_AROUND_COLOR,
					AlveliaLookAndFeel.DIALOG_AROUND_COLOR,
					pFrame,
					null,
					2);
		} else if ((pAddBit & 2) != 0) {
			if (selectImage == null) {
				selectImage =
					AlveliaResource.getImage(
						lFS,
						AlveliaResource.getTextResource("gui.img.selimg"),
						pFrame);
			}
			if (selectDisImage == null) {
				selectDisImage =
					AlveliaResource.getImage(
						lFS,
						AlveliaResource.getTextResource("gui.img.seldisimg"),
						pFrame);
			}
			execButton =
				new GButton(
					"SELECT",
					selectImage,
					null,
					selectDisImage,
					null,
					AlveliaLookAndFeel.DIALOG_AROUND_COLOR,
					AlveliaLookAndFeel.DIALOG_AROUND_COLOR,
					pFrame,
					null,
					2);
		}
		// Both buttons get the same look and this dialog as listener; actionPerformed tells them
		// apart only by comparing the source with execButton.
		if (execButton != null) {
			execButton.setHandMode(true);
			execButton.setPushOffset(1);
			execButton.addActionListener(this);
			execButton.setDrawFrame(false);
			lButtonPan.add(execButton);
		}
		// Cancel button
		closeButton = null;
		if ((pAddBit & 4) != 0) {
			if (closeImage == null) {
				closeImage =
					AlveliaResource.getImage(
						lFS,
						AlveliaResource.getTextResource("gui.img.closeimg"),
						pFrame);
			}
			closeButton =
				new GButton(
					"CLOSE",
					closeImage,
					null,
					null,
					null,
					AlveliaLookAndFeel.DIALOG_AROUND_COLOR,
					AlveliaLookAndFeel.DIALOG_AROUND_COLOR,
					pFrame,
					null,
					2);
		} else if ((pAddBit & 8) != 0) {
			if (cancelImage == null) {
				cancelImage =
					AlveliaResource.getImage(
						lFS,
						AlveliaResource.getTextResource("gui.img.cancelimg"),
						pFrame);
			}
			closeButton =
				new GButton(
					"CANCEL",
					cancelImage,
					null,
					null,
					null,
					AlveliaLookAndFeel.DIALOG_AROUND_COLOR,
					AlveliaLookAndFeel.DIALOG_AROUND_COLOR,
					pFrame,
					null,
					2);
		}
		if (closeButton != null) {
			closeButton.setHandMode(true);
			closeButton.setPushOffset(1);
			closeButton.addActionListener(this);
			closeButton.setDrawFrame(false);
			lButtonPan.add(closeButton);
		}
		return lButtonPan;
	}

	// Interface : KeyListener
	public void keyTyped(KeyEvent evt) {}
	public void keyPressed(KeyEvent evt) {}
	public void keyReleased(KeyEvent evt) {}

}
