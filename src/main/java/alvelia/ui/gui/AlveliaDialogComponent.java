package alvelia.ui.gui;

/**
 * Marks the dialogs of this package: BasicDialog and AlveliaDialog.
 */
public interface AlveliaDialogComponent {
}
