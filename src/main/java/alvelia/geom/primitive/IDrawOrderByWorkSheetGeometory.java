package alvelia.geom.primitive;

import jp.kitec.kwt.IRichGraphics;

import alvelia.geom.LocalAxis2Df;

/**
 * Two drawing phases: post-phase rectangles are drawn after the pre phase so they can cover its
 * messages.
 */
public interface IDrawOrderByWorkSheetGeometory {
	
	/**
	 * Preフェーズで実装すべき処理
	 * - メッセージを表示するための文字の描画
	 * - スケール表示のための線、簡略化図の描画
	 * - マトリックス表示のための文字（*等）の描画
	 * @param g
	 */
	void drawAbstDevicePreWorkSheet(IRichGraphics g,LocalAxis2Df localAxis2D);
	/**
	 * Postフェーズで実装すべき処理
	 * - メッセージを隠すための図形（四角一色）の描画
	 * @param g
	 */
	void drawAbstDevicePostWorkSheet(IRichGraphics g,LocalAxis2Df localAxis2D);
}
