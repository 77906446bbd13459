/*
 * Draws a CAD document on an AWT panel through two images and forwards mouse and key input to
 * commands. forceImageUpdate paints the background and grid for the current view into the buffer
 * image. Each update copies that buffer into the off image, adds the additional geometries, the
 * selection highlight and the mask and active command drawings, then copies the result to the
 * screen. The view port comes from the current layer when the document has a project, otherwise
 * from mAbstCanvas. Nothing is painted until setDocument has supplied a document.
 */
package alvelia.ui;

import com.kt.gui.event.AccelKey;
import com.kt.io.AbstFile;
import com.kt.util.Vector2;
import com.kt.util.tree.ObjectFolder;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.StringTokenizer;
import java.util.Vector;

import jp.kitec.kwt.Area;
import jp.kitec.kwt.IRichGraphics;
import jp.kitec.kwt.KKeyEvent;
import jp.kitec.kwt.KRichGraphics;
import jp.kitec.kwt.KViewPort;

import alvelia.AlveliaLookAndFeel;
import alvelia.doc.Document;
import alvelia.doc.Project;
import alvelia.geom.AreaControl;
import alvelia.geom.WorkSheet;
import alvelia.geom.primitive.Geometory;
import alvelia.ui.command.Command;

/**
 * CADのキャンバスクラス
 */
public class Canvas2D extends CanvasBase implements ICanvas2D, MouseListener,
		MouseMotionListener {
	/**
	 * 描画モード(全て描画)
	 */
	public static final short DRAW_FULL = 0;
	/**
	 * 描画モード(簡易描画)
	 */
	public static final short DRAW_SIMPLE = 1;
	/**
	 * 描画モード(ｘｌｉｎｅのみの描画)
	 */
	public static final short DRAW_LINE = 2;

	/**
	 * デフォルト時のスクリーンカーソル
	 */
	public static final Cursor MOUSE_DEF = new Cursor(Cursor.DEFAULT_CURSOR);
	public static final Cursor MOUSE_WAIT = new Cursor(Cursor.WAIT_CURSOR); // 砂時計
	public static final Cursor MOUSE_MOVE = new Cursor(Cursor.MOVE_CURSOR); // ＋
	public static final Cursor MOUSE_HAND = new Cursor(Cursor.HAND_CURSOR); // 手
	public static final Cursor MOUSE_CROSS = new Cursor(Cursor.CROSSHAIR_CURSOR);

	/**
	 * グリッドを表示する
	 */
	protected boolean mDispGrid = true;

	/**
	 * 追加することでユーザ定義の図形を描画する.<br>
	 * 基本的に再描画の度に呼ばれる描画メソッド(例えば paint ）から呼ばれる
	 */
	protected Vector2 mAdditionalDrawGeoms = new Vector2();

	/**
	 * 選択状態(ハイライト表示を行う)のオブジェクト
	 */
	protected Object mSelectObject;

	/**
	 * 右クリックでポップアップするメニュー
	 */
	protected PopupMenu mPopup;

	/**
	 * 現在のマウスの位置
	 */
	protected Point mCurrentMouse;

	/**
	 * ポップアップメニューの位置
	 */
	protected Point mPopUpPos;

	/**
	 * 今現在出さなくてはならないジオメトリのリスト(あまりはてしなく足すと重いかも...) <br>
	 * ここに登録されたジオメトリはＷｏｒｋｓｈｅｅｔの影響を受けない.<br>
	 * つまりグリッド補助・グリッド丸め等(その他なんでも).<br>
	 * 当たり判定系コマンドの追従ジオムトリの生成場所に.
	 * 
	 */
	protected Vector mOptionalDrawElement;

	/**
	 * これは上記と機能は一緒。ただ描画座標系を補正しない。同じでもいいけど上記の方がわかりやすい 簡単な座標のもののみ.
	 */
	protected Vector mOptionalDrawElementDependCanvas;

	/**
	 * 右クリックのコンテクストを表示中になっているかどうかを取る
	 */
	protected boolean mDispContext = false;

	/**
	 * 現在の書き込みモード
	 */
	protected short mDrawMode = DRAW_FULL;

	/**
	 * 修飾キーを押している間だけ実行するマスクコマンド
	 */
	protected Command mActiveMaskCommand = null;

	/**
	 * コンストラクタ
	 */
	public Canvas2D() {
		setLayout(null);
		setBackground(Color.white);
		// The canvas listens to its own mouse events; the handlers below pass them to the mask
		// command when one is set, otherwise to the active command.
		addMouseListener(this);
		addMouseMotionListener(this);

		mPopup = new PopupMenu();
		mPopUpPos = new Point(0, 0);
		mCurrentMouse = new Point();
		mOptionalDrawElement = new Vector();
		mOptionalDrawElementDependCanvas = new Vector();
		// PopupMenu.show needs the menu to have a parent, so the menu is added to this canvas
		// here, before showContext can open it.
		add(mPopup);
	}

	/**
	 * @param mDoc
	 *            ドキュメントをセットする
	 */
	public void setDocument(Document mDoc) {
		this.mDoc = mDoc;
		// With a project, getViewPort returns the current layer's view port, so the canvas
		// graphics receive it before resetView fits it to the worksheet area.
		this.mAbstCanvas.setViewPort(getViewPort());
		resetView();
	}

	/**
	 * @return ドキュメントを返す
	 */
	public Document getDocument() {
		return mDoc;
	}

	/**
	 * カレントプロジェクトを取得する
	 * 
	 * @return
	 */
	public Project getProject() {
		// A document must be set first, because a null mDoc makes this throw NullPointerException.
		return mDoc.getProject();
	}

	/**
	 * 選択オブジェクトを設定する
	 * 
	 * @param mSelectObject
	 */
	public void setSelectObject(Object mSelectObject) {
		this.mSelectObject = mSelectObject;
		// The repaint lets drawSelectedObject highlight the new selection on the next update.
		repaint();
	}

	/**
	 * セレクションオブジェクトを取得する
	 * 
	 * @return
	 */
	public Object getSelectObject() {
		return mSelectObject;
	}

	/**
	 * マウスカーソルの形状を変更する
	 * 
	 * @param cursor
	 */
	public void setCursor(Cursor cursor) {
		super.setCursor(cursor);
	}

	/**
	 * コンテクストを出す
	 * 
	 * @param mx
	 * @param my
	 */
	public void showContext(int mx, int my) {
		PopupMenu pop = getPopupMenu();

		// The position is stored and the context flag is set even when there is no menu, so
		// getPopupPos always returns the last requested point.
		mPopUpPos.setLocation(mx, my);
		if (pop != null)
			pop.show(this, mx, my);

		mDispContext = true;
	}

	/**
	 * ポップアップメニューを取得する
	 * 
	 * @return
	 */
	public PopupMenu getPopupMenu() {
		return mPopup;
	}

	/**
	 * 設定したポップアップの位置を取得する
	 * 
	 * @return
	 */
	public Point getPopupPos() {
		return mPopUpPos;
	}

	/**
	 * コンテクストの表示を完了する
	 */
	public void endContext() {
		mDispContext = false;
		// Keyboard focus is returned to the canvas once the popup is finished.
		requestFocus();
	}

	/**
	 * @return Popupメニューを表示している場合にはtrueを返す
	 */
	public boolean isShowContext() {
		return mDispContext;
	}

	public Vector getOptionalDrawList() {
		return mOptionalDrawElement;
	}

	public Vector getOptionalDrawListCanvasDepend() {
		return mOptionalDrawElementDependCanvas;
	}

	/**
	 * 追加描画オブジェクトを追加する
	 * 
	 * @param o
	 */
	public void addOptionalDrawObject(Object o) {
		// Duplicates are ignored, so each object appears at most once and a single remove takes it
		// out again.
		if (mOptionalDrawElement.contains(o))
			return;
		mOptionalDrawElement.addElement(o);
	}

	/**
	 * 追加描画オブジェクトをキャンバスの座標系に依存して追加を行う
	 * 
	 * @param o
	 */
	public void addOptionalDrawObjectCanvasDepend(Object o) {
		// Same duplicate rule as addOptionalDrawObject, but for the list that is kept apart from
		// the corrected coordinate system.
		if (mOptionalDrawElementDependCanvas.contains(o))
			return;
		mOptionalDrawElementDependCanvas.addElement(o);
	}

	/**
	 * 追加描画オブジェクトを削除する
	 * 
	 * @param o
	 */
	public void removeOptionalDrawObject(Object o) {
		if (!mOptionalDrawElement.contains(o))
			return;
		mOptionalDrawElement.removeElement(o);
	}

	/**
	 * キャンバス座標依存の追加描画オブジェクトを削除する
	 * 
	 * @param o
	 */
	public void removeOptionalDrawObjectCanvasDepend(Object o) {
		if (!mOptionalDrawElementDependCanvas.contains(o))
			return;
		mOptionalDrawElementDependCanvas.removeElement(o);
	}

	/**
	 * 追加ジオメトリオブジェクトを追加する
	 * 
	 * @param g
	 */
	public void addAdditionalDrawingGeometory(Geometory g) {
		// Duplicates are ignored; forceCurrentRepaint draws these geometries in insertion order on
		// every update, on top of the buffer image.
		if (mAdditionalDrawGeoms.contains(g))
			return;
		mAdditionalDrawGeoms.addElement(g);
	}

	/**
	 * 追加ジオメトリオブジェクトの削除を行う
	 * 
	 * @param g
	 */
	public void removeAdditionalDrawingGeometory(Geometory g) {
		if (!mAdditionalDrawGeoms.contains(g))
			return;
		mAdditionalDrawGeoms.removeElement(g);
	}

	/**
	 * 追加ジオメトリオブジェクトを全て削除する
	 */
	public void removeAllAdditionalDrawingGeometory() {
		mAdditionalDrawGeoms.removeAllElements();
	}

	/**
	 * 指定ファイルからビューポートの読み込みを行う
	 * 
	 * @param ablibf
	 * @param doc
	 * @param ppi
	 * @return 読み込んだビューポート
	 * @throws Exception
	 */
	public static KViewPort readData(AbstFile ablibf, Document doc, float ppi)throws Exception {
		// Parses the first line as four numbers split on spaces or commas, in the order x1, y1,
		// x2, y2, which is the line saveGeom writes; for example "  10.0f,20.0f,110.0f,220.0f"
		// gives x1=10, y1=20, x2=110, y2=220, since Float.valueOf accepts the f suffix.
		KViewPort mview = new KViewPort();

		// Fewer than four tokens throw NoSuchElementException, and a token that is not a number
		// throws NumberFormatException.
		StringTokenizer st = new StringTokenizer(ablibf.readLineFromBuffer(), " ,");
		Object obj = st.nextElement();
		mview.x1 = Float.valueOf((String) obj).floatValue();
		obj = st.nextElement();
		mview.y1 = Float.valueOf((String) obj).floatValue();
		obj = st.nextElement();
		mview.x2 = Float.valueOf((String) obj).floatValue();
		obj = st.nextElement();
		mview.y2 = Float.valueOf((String) obj).floatValue();

		String line = null;
		// The remaining lines are skipped up to the closing VIEW tag or the end of the input, so
		// the file position ends after this block.
		while ((line = ablibf.readLineFromBuffer()) != null) {
			if(line == null)
				break;
			if (line.trim().equalsIgnoreCase("</VIEW>"))
				break;
		}

		return mview;
	}

	/**
	 * Writes the view as an opening tag, one line indented by one more space holding the four
	 * corners with an f suffix, and a closing tag, all with CRLF line ends; readData reads the
	 * same layout.
	 */
	public void saveGeom(AbstFile abstf, String hstr) throws Exception {
		KViewPort mview = getViewPort();
		String tab = hstr + " ";
		abstf.writeStringToBuffer(hstr + "<VIEW>" + "\r\n");

		abstf.writeStringToBuffer(tab);
		abstf.writeStringToBuffer(mview.x1 + "f," + mview.y1 + "f," + mview.x2 + "f," + mview.y2 + "f" + "\r\n");

		abstf.writeStringToBuffer(hstr + "</VIEW>" + "\r\n");
	}

	public void save(ObjectFolder root) {

	}

	public void load(ObjectFolder root) {

	}

	/**
	 * Viewの更新を行う
	 */
	public void updateView() {
		// フルの更新を行わないとだめ。
		mAbstCanvas.setViewPort(getViewPort());
		// Background and grid are fixed in the buffer image for one view, so the buffer must be
		// rebuilt before the repaint composes it.
		forceImageUpdate();
		repaint();

	}

	/**
	 * 現在のViewportをかえす
	 * 
	 * @return
	 */
	public KViewPort getViewPort() {
		KViewPort port;
		// The layer's own view port wins whenever a project exists; only without a document or
		// project does the canvas graphics' view port apply.
		if (mDoc != null && mDoc.getProject() != null) {
			Project pro = mDoc.getProject();
			port = pro.getCurrentLayer().getViewPort();
		}else{
			port = mAbstCanvas.getViewPort();
		}
		
		return port;
	}

	/**
	 * Viewの表示スケールを設定する
	 * 
	 * @param ratio
	 */
	public void setZoomAsScale(float ratio) {
		float width, height;
		float ur = 0, vr = 0;
		float mod;
		Area objarea;
		Project pro = mDoc.getProject();

		// This uses the canvas graphics' view port directly, and does nothing while that port or
		// the canvas size is missing; a document with a project is still required above.
		KViewPort win = mAbstCanvas.getViewPort();
		if (win == null || mAbstCanvas.mDimension == null)
			return;

		// モジュールと各平面の面積(最低単位が１の設定)
		mod = pro.getCurrentLayer().getWorkSheet().getModule();
		objarea = pro.getCurrentLayer().getWorkSheet().getArea();

		// The extent is the worksheet area padded by one module on each side.
		width = objarea.maxX + mod - (objarea.minX - mod);
		height = objarea.maxY + mod - (objarea.minY - mod);

		// The longer side gets half-span extent*100/ratio/2 and the shorter one mod/10; for area
		// 0..1000 by 0..500 with module 10, width is 1020, and ratio 200 gives ur=255 and vr=1, so
		// the view becomes cx±255 by cy±1.
		if (width > height) {
			ur = mod / 10f;
			vr = ur;
			ur = width * 100f / ratio / 2f;
		} else {
			vr = mod / 10f;
			ur = vr;
			vr = height * 100f / ratio / 2f;
		}

		// The new corners stay centred on the current view centre.
		mAbstCanvas.setView(win.cx - ur, win.cy - vr, win.cx + ur, win.cy + vr);
	}

	/**
	 * ズーム率を計算する
	 * 
	 * @return
	 */
	public int getZoomRatio() {
		KViewPort win;
		// Returns 0 without a view port and 100 while the canvas has no size.
		if ((win = getViewPort()) == null)
			return 0;
		Project pro = mDoc.getProject();
		float viewWidth;
		float viewHeight;
		float deviceWidth;
		float deviceHeight;

		// モジュールと各平面の面積(最低単位が１の設定)
		Area objarea;
		float mod;
		if (mAbstCanvas.mDimension == null)
			return 100;

		objarea = pro.getCurrentLayer().getWorkSheet().getArea();
		mod = pro.getCurrentLayer().getWorkSheet().getModule();

		viewWidth = objarea.maxX + mod - (objarea.minX - mod);
		viewHeight = objarea.maxY + mod - (objarea.minY - mod);
		// The padded extent of the longer worksheet side is compared with the real length
		// currently shown across the canvas on that axis, taken from device columns 0 to width or
		// device rows height to 0.
		if (viewWidth > viewHeight) {
			float s = mAbstCanvas.devToRealX(0);
			float e = mAbstCanvas.devToRealX(mAbstCanvas.mDimension.width);
			deviceWidth = e - s;
			deviceHeight = viewWidth;
		} else {
			float s = mAbstCanvas.devToRealY(mAbstCanvas.mDimension.height);
			float e = mAbstCanvas.devToRealY(0);
			deviceWidth = e - s;
			deviceHeight = viewHeight;
		}

		// The percentage is extent over shown length, truncated: an extent of 1020 shown across
		// 2040 units gives 50, the same padded extent setZoomAsScale uses.
		return (int) (deviceHeight / deviceWidth * 100);
	}

	public WorkSheet getWorkSheet() {
		Project pro;
		// Returns null when the document has no project; mDoc itself must not be null.
		if ((pro = mDoc.getProject()) != null)
			return pro.getCurrentLayer().getWorkSheet();

		return null;
	}

	/**
	 * Viewをリセットする
	 */
	public void resetView() {
		KViewPort win;
		if ((win = getViewPort()) == null)
			return;

		// モジュールと各平面の面積(最低単位が１の設定)
		Project pro = mDoc.getProject();
		float mod = pro.getCurrentLayer().getWorkSheet().getModule();
		Area objarea;
		objarea = pro.getCurrentLayer().getWorkSheet().getArea();
		// The fields are written into the object getViewPort returned; for area 0..1000 by 0..500
		// with module 10 this gives x1=-10, y1=-10, x2=1010, y2=510, cx=500, cy=250.
		win.x1 = objarea.minX - mod;
		win.y1 = objarea.minY - mod;
		win.x2 = objarea.maxX + mod;
		win.y2 = objarea.maxY + mod;
		win.cx = (win.x1 + win.x2) / 2f;
		win.cy = (win.y1 + win.y2) / 2f;

		// Viewport
		mAbstCanvas.setView(win.x1, win.y1, win.x2, win.y2, mAbstCanvas.mDimension);

		// ここでimage更新を行う
		forceImageUpdate();

		repaint();
	}

	/**
	 * グリッド表示を行うかどうかを設定する
	 * 
	 * @param dispgrid
	 *            表示させるときにtrue 隠すときにはfalseを設定する
	 */
	public void setDispGrid(boolean dispgrid) {
		mDispGrid = dispgrid;
		// The grid lives in the buffer image, so toggling it needs a buffer rebuild and a repaint
		// alone would show the old grid.
		forceImageUpdate();
		repaint();

	}

	/**
	 * @return 表示ガイドグリッドが設定されている場合には、trueを設定する
	 */
	public boolean isDispGrid() {
		return mDispGrid;
	}

	public void paint(Graphics g) {
		if (mDoc == null)
			return;

		// Painting goes through update, so both paths produce the same double-buffered picture.
		update(g);
	}

	/**
	 * @param mode
	 *            描画モードを設定する
	 */
	public void setDrawMode(short mode) {
		mDrawMode = mode;
	}

	public short getDrawMode() {
		return mDrawMode;
	}

	public void update(Graphics g) {
		if (mDoc == null)
			return;

		// オフスクリーンの獲得
		createOffGraphics();

		// The scale is refreshed for the current canvas size before anything is drawn with it.
		mAbstCanvas.updateViewScale(mAbstCanvas.mDimension);

		// 図面全体の描画
		drawPlan();

		// カレントに対象するコマンドのビジュアライズ
		mAbstCanvas.setGC(mOffGraphics);
		// The mask command draws before the active command, so the active command's drawing lies
		// on top.
		if (mActiveMaskCommand != null) {
			mActiveMaskCommand.drawCommand(mAbstCanvas);
		}
		// カレントに対象するコマンドのビジュアライズ
		if (mActiveCommand != null) {
			mActiveCommand.drawCommand(mAbstCanvas);
		}

		// Panel.paint draws child components into the off image before the graphics context is
		// released and the image copied out.
		super.paint(mOffGraphics);
		mAbstCanvas.setGC(null);

		// 転送
		g.drawImage(mOffImage, 0, 0, this);
	}

	protected void drawPlan() {

		// A missing buffer or one whose size differs from the canvas is rebuilt first, so the
		// copied buffer fits the off image.
		if (isChengeCanvasSize()== true) {
			forceImageUpdate();
		}

		mAbstCanvas.setGC(mOffGraphics);

		// オフスクリーンに図面を描画
		forceCurrentRepaint(mAbstCanvas);

		// Selectしているものを上書き
		drawSelectedObject(mAbstCanvas);

		mAbstCanvas.setGC(null);
	}

	/**
	 * 既存のオフスクリーンとの整合を取るための処理
	 */
	protected void createOffGraphics() {
		// 画面サイズが変更された
		mAbstCanvas.setSize(this.getSize().width, this.getSize().height);
		// The off image is recreated only when it is missing or differs from the canvas size; the
		// old graphics are disposed and the old image flushed first.
		if (mOffImage == null
				|| mOffImage.getWidth(this) != mAbstCanvas.mDimension.width
				|| mOffImage.getHeight(this) != mAbstCanvas.mDimension.height) {

			if (mOffGraphics != null)
				mOffGraphics.dispose();
			if (mOffImage != null)
				mOffImage.flush();
			mOffImage = this.createImage(mAbstCanvas.mDimension.width,
					mAbstCanvas.mDimension.height);
			mOffGraphics = mOffImage.getGraphics();
		}
	}

	/**
	 * オフスクリーンとバッファイメージの整合を取り出力する
	 */
	public void forceCurrentRepaint(KRichGraphics kg) {
		// The buffer holds the background and grid, so it is drawn first and the additional
		// geometries follow on top.
		kg.drawBufferImage(mBufferImage);
		
		for (int i = 0; i < mAdditionalDrawGeoms.size(); i++) {
			((Geometory) mAdditionalDrawGeoms.elementAt(i)).drawGeom(kg);
		}
	}

	/**
	 * 選択オブジェクトをハイライト描画する
	 * 
	 * @param kg
	 */
	protected void drawSelectedObject(KRichGraphics kg) {

		// 選択オブジェクトの描画
		Object rto = getSelectObject();
		// Only Geometory selections are highlighted: one with an area control lets that control
		// draw the highlight, others use the selection colour; any other selected object shows
		// nothing.
		if (rto != null && rto instanceof Geometory) {
			AreaControl ac;
			if ((ac = ((Geometory) rto).getAreaControl()) != null) {
				ac.drawGeomHilight(kg);
			} else {
				((Geometory) rto).drawHighLight(kg,
						AlveliaLookAndFeel.SELECT_CADELEM_COLOR, false);
			}
		}
	}

	/**
	 * オプション描画コマンドオブジェクトを描画する
	 * 
	 * @param kg
	 */
	protected void drawOptionalObject(KRichGraphics kg) {
		Object obj;
		// Geometory entries draw themselves, Command entries draw through drawCommand, and entries
		// of other types are skipped.
		for (int i = 0; i < mOptionalDrawElement.size(); i++) {
			obj = mOptionalDrawElement.elementAt(i);
			if (obj instanceof Geometory)
				((Geometory) obj).drawGeom(kg);
			else if (obj instanceof Command)
				((Command) obj).drawCommand(kg);
		}
	}

	/**
	 * オプション描画コマンドオブジェクトを描画する(座標系依存)
	 * 
	 * @param kg
	 */
	protected void drawOptionalObjectCanvasDepend(KRichGraphics kg) {
		Object obj;
		for (int i = 0; i < mOptionalDrawElementDependCanvas.size(); i++) {
			obj = mOptionalDrawElementDependCanvas.elementAt(i);
			if (obj instanceof Geometory)
				((Geometory) obj).drawGeom(kg);
			else if (obj instanceof Command)
				((Command) obj).drawCommand(kg);
		}
	}

	/**
	 * グリッドを描画する(バッファ画像)
	 * 
	 * @param kg
	 * @param useksnap
	 *            グリッド表示フラグ
	 */
	protected void drawGrid(KRichGraphics kg, boolean useksnap) {
		// No grid is drawn when the flag is off or no document is set.
		if (!useksnap || mDoc == null)
			return;
		WorkSheet sheet = getWorkSheet();
		// The grid spacing on screen is grid*mDotPerLen pixels, and lines are skipped below 2
		// pixels; for example grid 5 at 0.3 dots per unit gives 1.5 pixels, so no grid appears.
		float grid = sheet.getCurrentGrid();
		// 1ドットより細かいグリッドは描かない
		if (grid * kg.mDotPerLen < 2)
			return;

		// 表示範囲(実座標)
		float x1 = kg.devToRealX(0);
		float x2 = kg.devToRealX(kg.mDimension.width);
		float y1 = kg.devToRealY(kg.mDimension.height);
		float y2 = kg.devToRealY(0);

		kg.setColor(Color.lightGray);
		// グリッドの中心から grid 間隔で表示範囲を埋める
		float cx = sheet.getGridCenterX();
		float cy = sheet.getGridCenterY();
		// The first line is the first grid position from the centre at or past the left edge: with
		// cx=3, grid=10 and x1=-22, ceil(-2.5)=-2 gives -17, then lines repeat every 10 up to x2;
		// rows are found the same way.
		for (float x = cx + (float) Math.ceil((x1 - cx) / grid) * grid; x <= x2; x += grid)
			kg.drawLine(x, y1, x, y2, null);
		for (float y = cy + (float) Math.ceil((y1 - cy) / grid) * grid; y <= y2; y += grid)
			kg.drawLine(x1, y, x2, y, null);
	}

	public synchronized void forceImageUpdate() {

		if (mAbstCanvas.mDimension == null)
			return;

		mAbstCanvas.updateViewScale(mAbstCanvas.mDimension);

		// A buffer whose size no longer matches the canvas is released here so the code below
		// creates a new one at the current size.
		if (mBufferImage != null && mBufferGraphics != null) {
			int wi = mBufferImage.getWidth(this);
			int hi = mBufferImage.getHeight(this);

			// Fitしてない
			if (mAbstCanvas.mDimension.width != wi
					|| mAbstCanvas.mDimension.height != hi) {
				mBufferImage.flush();
				mBufferGraphics.dispose();
				mBufferGraphics = null;
				mBufferImage = null;
			}
		}

		if (mBufferImage == null) {
			mBufferImage = createImage(mAbstCanvas.mDimension.width,
					mAbstCanvas.mDimension.height);
			mBufferGraphics = mBufferImage.getGraphics();
		}

		mAbstCanvas.setGC(mBufferGraphics);

		// バックグラウンドだけ引いておく
		mAbstCanvas.setColor(mBackColor);

		// The background rectangle covers device coordinates -1 through width+2 and height+2, so
		// the fill reaches past every edge of the image.
		float x1 = mAbstCanvas.devToRealX(-1);
		float y1 = mAbstCanvas.devToRealY(-1);
		float x2 = mAbstCanvas.devToRealX(mAbstCanvas.mDimension.width + 2);
		float y2 = mAbstCanvas.devToRealY(mAbstCanvas.mDimension.height + 2);

		mAbstCanvas.drawFillRect(x1, y1, x2, y2, null);
		// グリッドの描画
		drawGrid(mAbstCanvas, mDispGrid);
		
		// リセット
		mAbstCanvas.setGC(null);
	}

	protected void drawPreGridObject(IRichGraphics drawbox) {
	}

	protected void drawPostGridObject(IRichGraphics drawbox) {
	}
	
	
	/**
	 * @return 現在のマウス位置を返す
	 */
	public Point getCurrentMousePos() {
		return mCurrentMouse;
	}

	/**
	 * Wheel steps go only to the view control command, never to the mask or active command.
	 */
	public void mouseWheelUp(MouseEvent e) {
		if (mViewControlCommand != null) {
			mViewControlCommand.wheelUp(e.getX(), e.getY(), e.getModifiers());
		}

	}

	public void mouseWheelDown(MouseEvent e) {
		if (mViewControlCommand != null) {
			mViewControlCommand
					.wheelDown(e.getX(), e.getY(), e.getModifiers());
		}

	}

	/**
	 * マウスの位置を絶えず監視する
	 * 
	 * @param e
	 */
	public void updateCurrentMousePos(MouseEvent e) {
		// Every mouse event updates this shared point, so keyRelease can replay a move at the last
		// known position.
		mCurrentMouse.x = e.getX();
		mCurrentMouse.y = e.getY();
	}

	/**
	 * 前回クリックした時刻(ダブルクリック判定用)
	 */
	private long lastClickTime = 0;

	public void mouseClicked(MouseEvent e) {
		// While a mask command is set, clicks are ignored entirely and do not update
		// lastClickTime.
		if (mActiveMaskCommand != null)
			return;

		updateCurrentMousePos(e);
		if (mActiveMaskCommand != null)
			return;

		// draggingにならないので別途作った
		long time = System.currentTimeMillis();
		long dst = time - lastClickTime;
		// Two clicks less than 300 ms apart count as a double click, so clicks at 1000 and 1250 ms
		// trigger mouseDoubleClicked; a third click at 1400 ms triggers it again.
		if (dst < 300L && mActiveCommand != null) {
			mActiveCommand.mouseDoubleClicked(e.getX(), e.getY(), e.getModifiers());
		}
		
		// The time is stored even without an active command, so the next click is measured from
		// this one.
		lastClickTime = time;
	}

	public void mousePressed(MouseEvent e) {
		updateCurrentMousePos(e);

		// A set mask command takes the event and the active command receives nothing; the release,
		// drag and move handlers below follow the same rule.
		if (mActiveMaskCommand != null) {
			mActiveMaskCommand.mousePress(e.getX(), e.getY(), e
					.getModifiers());
			return;
		}

		if (mActiveCommand != null)
			mActiveCommand.mousePress(e.getX(), e.getY(), e.getModifiers());
	}

	public void mouseReleased(MouseEvent e) {
		updateCurrentMousePos(e);
		if (mActiveMaskCommand != null) {
			mActiveMaskCommand.mouseRelease(e.getX(), e.getY(), e
					.getModifiers());
			return;
		}

		if (mActiveCommand != null)
			mActiveCommand
					.mouseRelease(e.getX(), e.getY(), e.getModifiers());
	}

	public void mouseDragged(MouseEvent e) {
		updateCurrentMousePos(e);
		if (mActiveMaskCommand != null) {
			mActiveMaskCommand
					.mouseDrag(e.getX(), e.getY(), e.getModifiers());
			return;
		}

		if (mActiveCommand != null)
			mActiveCommand.mouseDrag(e.getX(), e.getY(), e.getModifiers());
	}

	public void mouseMoved(MouseEvent e) {
		updateCurrentMousePos(e);
		if (mActiveMaskCommand != null) {
			mActiveMaskCommand
					.mouseMove(e.getX(), e.getY(), e.getModifiers());
			return;
		}

		if (mActiveCommand != null)
			mActiveCommand.mouseMove(e.getX(), e.getY(), e.getModifiers());
	}

	public void mouseEntered(MouseEvent e) {
		updateCurrentMousePos(e);
	}

	public void mouseExited(MouseEvent e) {
		updateCurrentMousePos(e);
	}

	public void keyPress(KeyEvent e) {
		MainComponent frame;

		frame = MainComponent.getInstance();
		int keyCode = e.getKeyCode();
		int modifiers = e.getModifiers();

		// The active command sees the key first, and a true result ends the handling.
		if (mActiveCommand != null) {
			if (mActiveCommand.keyPress(keyCode, modifiers)) {
				return;
			}
		}

		// The allow command is asked only for the arrow, page and HOME keys, and only when the
		// active command did not consume them.
		if (mAllowCommand != null
				&& (KKeyEvent.isMutchKey(keyCode, "UP")
						|| KKeyEvent.isMutchKey(keyCode, "DOWN")
						|| KKeyEvent.isMutchKey(keyCode, "LEFT") 
						|| KKeyEvent.isMutchKey(keyCode, "RIGHT")
						|| KKeyEvent.isMutchKey(keyCode, "PAGE_UP")
						|| KKeyEvent.isMutchKey(keyCode, "PAGE_DOWN") 
						|| KKeyEvent.isMutchKey(keyCode, "HOME"))) {
			if (mAllowCommand.keyPress(keyCode, modifiers)) {
				return;
			}
		}

		 //アクセレーターの確認
		AccelKey accel = frame.getAccel(e);
		// An accelerator runs its command, restores the active command and ends any mask command,
		// then stops further handling.
		if (accel != null) {
			((Command)accel.getObject()).accelerate();
			if (mActiveCommand != null)
				mActiveCommand.restoration();

			if (mActiveMaskCommand != null) {
				mActiveMaskCommand.end();
				mActiveMaskCommand = null;
			}
			return;
		}

		// Escape restores the active command, then setMouseCommand(null) ends it and switches to
		// the default command.
		if (KKeyEvent.isMutchKey(e.getKeyCode(), "ESCAPE")) {
			if (mActiveCommand != null) {
				mActiveCommand.restoration();
			}
			setMouseCommand(null);
			repaint();
			return;
		}

		// The modifier state selects the mask command; if it is the one already active, nothing
		// happens.
		Command command = frame.getMaskCommand(e.getModifiers());
		if (command != mActiveMaskCommand) {

			if (mActiveMaskCommand != null) {
				mActiveMaskCommand.end();
			}

			mActiveMaskCommand = command;

			// When a new mask command starts, the active command is restored before the mask
			// command plays.
			if (mActiveMaskCommand != null) {
				if (mActiveCommand != null) {
					mActiveCommand.restoration();
				}

				mActiveMaskCommand.play();
			}
		}
	}

	public void keyRelease(KeyEvent e) {
		MainComponent frame;
		frame = MainComponent.getInstance();

		// マスクコマンドの終了
		if (mActiveMaskCommand != null) {
			mActiveMaskCommand.end();
			mActiveMaskCommand = null;
		}

		// After any release the mask command is always ended and then chosen again from the
		// modifiers still held, so even an unchanged command restarts.
		mActiveMaskCommand = frame.getMaskCommand(e.getModifiers());
		// With no mask command left, a move at the last mouse position lets the active command
		// update its drawing.
		if (mActiveMaskCommand != null) {
			mActiveMaskCommand.play();
		} else if (mActiveCommand != null) {
			mActiveCommand.mouseMove(mCurrentMouse.x, mCurrentMouse.y, e
					.getModifiers());
		}

		repaint();
	}
}
