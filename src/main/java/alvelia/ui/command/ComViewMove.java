/*
 * Pans the active canvas's view by dragging. actionPerformed installs this object as the canvas's
 * mouse command, and play marks the UI active and sets a move cursor. A press records the device
 * start point and the viewport centre and switches to DRAW_LINE. Each drag recomputes the centre
 * from that saved state and paints at once. Release restores DRAW_FULL, and unless mContinue is
 * true it also clears the mouse command.
 */
package alvelia.ui.command;

import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import alvelia.ui.Canvas2D;
import alvelia.ui.MainComponent;

/**
 * 表示画面移動
 */
public class ComViewMove extends Command implements ActionListener{
	
	public ComViewMove() {
	}
	
	public void play() {
    
     CommandUtil.setActiveUI(mComponent, true);
     
     MainComponent main = MainComponent.getInstance();
	 Canvas2D pCan = main.getActiveCanvas();

	 if(pCan == null)
	  return;

	 pCan.setCursor(Canvas2D.MOUSE_MOVE);

	}

	
	public void end() {
	 
	 CommandUtil.setActiveUI(mComponent, false);
	 
	 MainComponent main = MainComponent.getInstance();
	 Canvas2D pCan = main.getActiveCanvas();

	 if(pCan == null)
	  return;
	  
	 // A drag still in progress when the command ends gets DRAW_FULL back here.
	 if(mPres == true){
	  mPres = false;
	  pCan.setDrawMode(Canvas2D.DRAW_FULL);
	  pCan.forceImageUpdate();
	  pCan.repaint();
	 }

	 pCan.setCursor(Canvas2D.MOUSE_DEF);
	}

	public void mouseMove(int x,int y, int modifiers) {
	}

	public void mousePress(int x,int y, int modifiers) {
	   
	 mPres = true;

	 MainComponent main = MainComponent.getInstance();
	 Canvas2D pCan = main.getActiveCanvas();

	 if(pCan == null)
	  return;
	  
	 startX = x;
	 startY = y;
	 startCenterX = pCan.mAbstCanvas.getViewPort().cx;
	 startCenterY = pCan.mAbstCanvas.getViewPort().cy;
	 // DRAW_LINE holds only while the button is down; release and end set DRAW_FULL back.
	 pCan.setDrawMode(Canvas2D.DRAW_LINE);
	 pCan.forceImageUpdate();
	 pCan.repaint();
	}

	public void mouseDrag(int x,int y, int modifiers) {
	    
	 MainComponent main = MainComponent.getInstance();
	 Canvas2D pCan = main.getActiveCanvas();

	 if(pCan == null)
	  return;
	  
	 pCan.setCursor(Canvas2D.MOUSE_MOVE);
	  
	 final float cx,cy;
	 float tx = pCan.mAbstCanvas.devToRealX(x);
	 float ty = pCan.mAbstCanvas.devToRealY(y);
	 float hx = pCan.mAbstCanvas.devToRealX(startX);
	 float hy = pCan.mAbstCanvas.devToRealY(startY);
	 // The centre moves against the pointer so the content follows it: if the pointer is 5 real
	 // units right of the press point, cx becomes startCenterX - 5.
	 cx = startCenterX-(tx-hx);
	 cy = startCenterY-(ty-hy);

	 pCan.mAbstCanvas.setViewCenter(cx,cy);
	 pCan.forceImageUpdate();
	 // Paints synchronously through getGraphics rather than queuing a repaint, so each drag step
	 // shows at once; the Graphics obtained this way must be disposed.
	 Graphics g = pCan.getGraphics();
	 pCan.paint(g);
	 g.dispose();
	 pCan.updateViewControl();
	}

	public void mouseRelease(int x,int y, int modifiers) {
	    
	 // A release without a recorded press does nothing.
	 if(mPres == false)
	  return;

	 MainComponent main = MainComponent.getInstance();
	 Canvas2D pCan = main.getActiveCanvas();

	 if(pCan == null)
	  return;

	 pCan.setDrawMode(Canvas2D.DRAW_FULL);
	 pCan.forceImageUpdate();
	 mPres = false;

	 // Unless mContinue is true, the command detaches from the canvas after one move.
	 if(mContinue != true)
	  pCan.setMouseCommand(null);

	 pCan.repaint();
	}

	public void actionPerformed(ActionEvent e) {
	    
	 MainComponent main = MainComponent.getInstance();
	 Canvas2D pCan = main.getActiveCanvas();

	 if(pCan == null)
	  return;
	  
	 pCan.setMouseCommand(this);
	 play();
	}

	
	/**
	 * Press-time state. Each drag is measured from these values rather than from the previous drag
	 * event.
	 */
	private int startX,startY;
	private float startCenterX,startCenterY;
	protected boolean mPres = false;		//マウスプレスフラグ
}
