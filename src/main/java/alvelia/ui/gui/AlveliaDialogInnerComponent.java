package alvelia.ui.gui;

import java.awt.Component;

/**
 * Content of an AlveliaDialog that takes part in closing it.
 */
public interface AlveliaDialogInnerComponent {
	/** The component shown in the dialog */
	public Component getComponent();

	/**
	 * Called by the OK button. Bit 4 of the result keeps the dialog open, bit 2 closes it as
	 * cancelled.
	 */
	public short ok();

	/** Called by the cancel and close buttons */
	public void cancel();

	/** The dialog that shows this component */
	public void setParentDialog(AlveliaDialog dialog);
}
