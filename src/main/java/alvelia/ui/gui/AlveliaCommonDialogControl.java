/*
 * Supplies the centred row of buttons used at the bottom of the common dialogs. Plain buttons are
 * AWT Buttons; image buttons are GButtons whose normal and disabled images are loaded once per
 * caption and kept in a cache shared by every instance. setEnableComp enables or disables either
 * kind through the call each one needs.
 */
package alvelia.ui.gui;

import java.awt.Button;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.Panel;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import jp.kitec.richui.GButton;

import alvelia.AlveliaLookAndFeel;
import alvelia.AlveliaResource;
import alvelia.ui.MainComponent;

/**
 *  Alvelia Common Dialog control panel
 */
public class AlveliaCommonDialogControl extends Panel {
	/** Image cache */
	private static Hashtable imageCache = new Hashtable();

	public AlveliaCommonDialogControl() {
		setLayout(new FlowLayout(FlowLayout.CENTER));
	}

	/** Add button */
	public Component addButton(String pCaption, ActionListener pAL) {
		Button lBut = new Button(pCaption);
		add(lBut);
		if (pAL != null) {
			lBut.addActionListener(pAL);
		}
		return lBut;
	}

	/** Add image button */
	public Component addImageButton(String pCaption, ActionListener pAL) {
		MainComponent lMainComp = MainComponent.getInstance();
		// Load image file
		Image[] lImgArray = null;
		// The caption is both the image file name and the cache key; the cached pair is {normal,
		// disabled}. A null load result is cached too, so the same caption is not loaded again.
		Object lImgArrayChk = imageCache.get(pCaption);
		if (lImgArrayChk != null) {
			lImgArray = (Image[]) lImgArrayChk;
		} else {
			Image lImgNomal =
				AlveliaResource.getImage(
					lMainComp.getApplication().getFileSystem(),
					pCaption,
					lMainComp.getApplication().getImageObserver());
			Image lImgDisable = null;
			// The disabled image is derived only from a loaded normal image; without one, both
			// slots stay null.
			if (lImgNomal != null) {
				lImgDisable =
					lMainComp.getImageTool().createEnableImage(
						lImgNomal,
						lImgNomal.getWidth(null),
						lImgNomal.getHeight(null),
						128);
			}
			lImgArray = new Image[] { lImgNomal, lImgDisable };
			imageCache.put(pCaption, lImgArray);
		}
		// Create Graphical Button
		GButton lBut =
			new GButton(
				pCaption,
				lImgArray[0],
				lImgArray[0],
				lImgArray[1],
				null,
				AlveliaLookAndFeel.DIALOG_AROUND_COLOR,
				AlveliaLookAndFeel.DIALOG_AROUND_COLOR,
				lMainComp.getApplication().getImageObserver(),
				null,
				2);
		if (pAL != null) {
			lBut.addActionListener(pAL);
		}
		add(lBut);
		return lBut;
	}

	/** Enable or disable component */
	public void setEnableComp(Object pComp, boolean pFlag) {
		if (pComp == null) return;
		// GButton is tested before Component so it gets setEnabled1 rather than setEnabled; null
		// and non-component objects are ignored.
		if (pComp instanceof GButton) {
			((GButton) pComp).setEnabled1(pFlag);
			return;
		}
		if (pComp instanceof Component) {
			((Component) pComp).setEnabled(pFlag);
			return;
		}
	}

}
