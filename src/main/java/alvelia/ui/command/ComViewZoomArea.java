/*
 * Zooms the active canvas to a rectangle dragged with the mouse. actionPerformed makes this object
 * the canvas's mouse command and play sets a crosshair cursor. A press stores the device start
 * point and puts its real coordinates in both corners. A drag updates the second corner and
 * repaints, so drawCommand outlines the rectangle in red. Release applies the rectangle with
 * setView, and end clears the corners and restores the default cursor.
 */
package alvelia.ui.command;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jp.kitec.kwt.IRichGraphics;
import jp.kitec.kwt.KRichGraphics;

import alvelia.geom.util.ToolMath;
import alvelia.ui.Canvas2D;
import alvelia.ui.MainComponent;

/**
 * 表示拡大 指定領域レンジ
 */
public class ComViewZoomArea extends Command implements ActionListener{


	public void play() {

	 CommandUtil.setActiveUI(mComponent, true);
	 
	 MainComponent main = MainComponent.getInstance();
	 Canvas2D pCan = main.getActiveCanvas();

	 if(pCan == null)
	  return;

	 pCan.setCursor(Canvas2D.MOUSE_CROSS);
	}

	public void end() {
	    
	 CommandUtil.setActiveUI(mComponent, false);

	 x1 = x2 = y1 = y2 = 0.0f;
	 
	 MainComponent main = MainComponent.getInstance();
	 Canvas2D pCan = main.getActiveCanvas();

	 if(pCan == null)
	  return;
	  
	 pCan.setCursor(Canvas2D.MOUSE_DEF);
	}

	public void mouseMove(int x,int y, int modifiers) {
	}

	public void mousePress(int x,int y, int modifiers) {
	  
	 MainComponent main = MainComponent.getInstance();
	 Canvas2D pCan = main.getActiveCanvas();

	 if(pCan == null)
	  return;

	 dragging = true;
	 curX = startX = x;
	 curY = startY = y;
	 x1=x2=pCan.mAbstCanvas.devToRealX(startX);
	 y1=y2=pCan.mAbstCanvas.devToRealY(startY);
	}

	public void mouseDrag(int x,int y, int modifiers) {

	 MainComponent main = MainComponent.getInstance();
	 Canvas2D pCan = main.getActiveCanvas();

	 if(pCan == null)
	  return;

	 curX = x;
	 curY = y;
	 x2=pCan.mAbstCanvas.devToRealX(curX);
	 y2=pCan.mAbstCanvas.devToRealY(curY);

     pCan.repaint();
	}

	public void mouseRelease(int x,int y, int modifiers) {
	 
	 MainComponent main = MainComponent.getInstance();
	 Canvas2D pCan = main.getActiveCanvas();

	 if(pCan != null){
	  // Both device extents must exceed 10 pixels. A drag from (100,100) to (150,105) moves only 5
	  // in y, so the view is left unchanged.
	  if(Math.abs(curX-startX) > 10 && Math.abs(curY-startY) >10){
	   pCan.mAbstCanvas.setView(x1,y1,x2,y2);
	   pCan.forceImageUpdate();
	   pCan.repaint();
	   pCan.updateViewControl();

	   main.updateUserInterface();	
	  }
	 
	  // Detaches after a release whether or not the zoom was applied, unless mContinue is true.
	  if(mContinue != true)
     	pCan.setMouseCommand(null);

      pCan.repaint();
	 }
	 
	 // Cleared even without a canvas so drawCommand stops outlining.
	 dragging = false;
	}

	public void actionPerformed(ActionEvent e) {

	 MainComponent main = MainComponent.getInstance();
	 Canvas2D pCan = main.getActiveCanvas();

	 if(pCan == null)
	  return;

     pCan.setMouseCommand(this);
     play();

	 main = MainComponent.getInstance();
	 pCan = main.getActiveCanvas();

	 if(pCan == null)
	  return;
	  
	 // Resetting here hides any outline left from an earlier drag when the command is restarted.
	 dragging = false;
     pCan.repaint();
	}
	
	public void drawCommand(IRichGraphics g) {
	 if(dragging == false)
	  return;
	  
	 // 表示設定
	 g.setColor(Color.red);
	 
	 if(ToolMath.isSame2D(x1, y1, x2, y2) != true){
      g.drawRect(x1, y1, x2, y2, KRichGraphics.LINE_1);
	 }
	}

	private boolean dragging = false;

	/**
	 * x1,y1 hold the press point and x2,y2 the latest drag point, both in real coordinates.
	 */
	private float x1,y1,x2,y2;	//座標(Real座標)
	private int startX,startY;	//開始座標(Device座標)
	private int curX,curY;

}
