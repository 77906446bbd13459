/*
 * Toggles grid display on the active canvas. play flips the canvas flag and sets the command's
 * component to the new value, while updateInterface only copies the current flag onto the
 * component.
 */
package alvelia.ui.command;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import alvelia.ui.Canvas2D;
import alvelia.ui.MainComponent;

/**
 * コマンド:グリッド表示
 * ＜説明＞
 * 現キャンバスのグリッド表示のON/OFF。
 */
public class ComDispGrid extends Command implements ActionListener{

	public ComDispGrid() {
	}

	public void play() {

    MainComponent main = MainComponent.getInstance();
	Canvas2D pCan = main.getActiveCanvas();

	if(pCan == null)
	 return;

	boolean disp = pCan.isDispGrid();
	
	// Passes the flipped value so the component shows the state the canvas is about to take.
	CommandUtil.setActiveUI(mComponent, !disp);

	pCan.setDispGrid(!disp);
	}

	
	public void end() {
	}
	
	public void actionPerformed(ActionEvent e) {
		play(); 
	}

	public void updateInterface() {
	    
	 MainComponent main = MainComponent.getInstance();
	 Canvas2D pCan = main.getActiveCanvas();
		
	 // With no active canvas the component is left as it is.
	 if(pCan == null)
		return;
		
	 boolean disp = pCan.isDispGrid();

	 CommandUtil.setActiveUI(mComponent, disp);
	}
	
}
