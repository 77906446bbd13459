/*
 * Turns a HatchPattern and a polygon into line segments that fill the polygon. The public
 * createHatch entry points copy or inward-offset the outline, find its extent, and pick a
 * generator by the pattern's mFitPattern: stretching the pattern to the extent, repeating parallel
 * lines at set spacings, or placing one sized subtype cell. Each generator builds candidate lines,
 * cuts them against the polygon with ToolPolygon.getHatchingLine, orders the crossings from the
 * line's start with sort, and lets addDrawLines keep only the pieces lying inside. All methods are
 * static and keep no state, and results are appended to the caller's Vector2.
 */
package alvelia.geom.util;

import com.kt.util.Item;
import com.kt.util.RefList;
import com.kt.util.Vector2;

import jp.kitec.kwt.Area;

import alvelia.geom.HatchPattern;
import alvelia.geom.LocalAxis2Df;
import alvelia.geom.primitive.GLine;
import alvelia.geom.primitive.GPoint2Df;

public class ToolHatch {
	
	
	/**
	 * ハッチングを作成します。与えられたハッチングパターンからハッチングを作成し、その線を返します。 <br>
	 * このメソッドは、指定されたすべてのパラメータを使用します。 <br>
	 * 
	 * @param pattern ハッチングパターン<br>
	 * @param polyPoints ハッチングを書く領域<br>
	 * @param scale ハッチングの拡大率<br>
	 * @param spaceInterval ハッチング線の回転角<br>
	 * @param rot ハッチング自体の角度<br>
	 * @param isMirrorRight 水平方向に線対称にするか<br>
	 * @param isMirrorUp 垂直方向に線対称にするか<br>
	 * @return 作成したハッチングの線情報を含むVector2<br>
	 * 
	 */
	public static Vector2<GLine> createHatch(HatchPattern pattern,
													RefList<? extends GPoint2Df> polyPoints,
													float scale, double spaceInterval, float rot,
													boolean isMirrorRight, boolean isMirrorUp){


		// A fresh list holds only this hatch's lines; a null pattern leaves it empty rather than
		// returning null.
		Vector2<GLine> drawLines = new Vector2<GLine>();
		createHatch(pattern, polyPoints, drawLines, scale, spaceInterval, rot, isMirrorRight, isMirrorUp);
		return drawLines;
	}
	
	
	/**
	 * ハッチングを作成します。与えられたハッチングパターンからハッチングを作成し、その線を出力先に追加します。 <br>
	 * このメソッドは、指定されたすべてのパラメータを使用します。 <br>
	 * 
	 * @param pattern ハッチングパターン<br>
	 * @param polyPoints ハッチングを書く領域<br>
	 * @param drawLines 出力先<br>
	 * @param scale ハッチングの拡大率<br>
	 * @param spaceInterval ハッチング線の回転角<br>
	 * @param rot ハッチング自体の角度<br>
	 * @param isMirrorRight 水平方向に線対称にするか<br>
	 * @param isMirrorUp 垂直方向に線対称にするか<br>
	 */
	public static void createHatch(HatchPattern pattern,
										   RefList<? extends GPoint2Df> polyPoints, Vector2<GLine> drawLines,
										   float scale, double spaceInterval, float rot,
										   boolean isMirrorRight, boolean isMirrorUp){
		
		// A null pattern adds nothing, not even the outline.
		if(pattern == null)
			return;
		
		//最大点と最小点の設定
		float minX;
		float maxX;
		float minY;
		float maxY;
		
		//変数宣言
		RefList<GPoint2Df> offsetedPoly;

		//ハッチ境界のオフセット処理
		float[] v2 = new float[2];
		// Each new vertex is the crossing of the two edges p0-p1 and p1-p2 after both are shifted
		// by mOffsetToInside, written into v2; so output vertex i stands for input vertex i+1, and
		// the list starts one vertex later than the input.
		if(pattern.mOffsetToInside != 0 ){
			offsetedPoly = new RefList<GPoint2Df>();
			for(int i=0; i<polyPoints.size(); i++){
				GPoint2Df p0 = polyPoints.elementAt(i);
				GPoint2Df p1 = polyPoints.elementAt(i + 1);
				GPoint2Df p2 = polyPoints.elementAt(i + 2);
				
				ToolMath.get2LineOffsetCross(p0.x, p0.y, p1.x, p1.y, p2.x, p2.y,
						                     pattern.mOffsetToInside, pattern.mOffsetToInside, v2);
				
				GPoint2Df p = new GPoint2Df(v2[0], v2[1]);
				offsetedPoly.addElement(p);
			}
		}else{
			//オフセットしない場合
			offsetedPoly = new RefList<GPoint2Df>();
			for(int i=0; i<polyPoints.size(); i++){
				GPoint2Df p1 = polyPoints.elementAt(i);
				GPoint2Df p = new GPoint2Df(p1.x, p1.y);
				offsetedPoly.addElement(p);
			}
		}
		
		
		//最大点・最小点の導出
		minX = ToolPolygon.getMinX(offsetedPoly);
		maxX = ToolPolygon.getMaxX(offsetedPoly);
		minY = ToolPolygon.getMinY(offsetedPoly);
		maxY = ToolPolygon.getMaxY(offsetedPoly);
		
		
		//ハッチングの方向が決まっている場合は、最大点・最小点をその方向から計算する。
		float localX;
		float localY;
		// With a nonzero rot the limits are redone in a frame turned by rot: each becomes the
		// global x or y of the vertex that is extreme along a local axis, so they mark extreme
		// vertices rather than an axis-aligned box, and minX can exceed maxX.
		if(rot != 0){
			
			//ローカル座標の作成
			LocalAxis2Df localAxis = new LocalAxis2Df();
			localAxis.mRot = rot;
			
			//とりあえず最大・最小の値をセット
			float local_minX = Float.POSITIVE_INFINITY;
			float local_minY = Float.POSITIVE_INFINITY;
			float local_maxX = Float.NEGATIVE_INFINITY;
			float local_maxY = Float.NEGATIVE_INFINITY;

			//ローカルな最大点・最小点を導出(座標は元のところに戻す)
			for(int i=0; i<offsetedPoly.size(); i++){
				GPoint2Df p = offsetedPoly.elementAt(i);
				
				localX = localAxis.getLocalX(p.x, p.y);
				localY = localAxis.getLocalY(p.x, p.y);
				
				if(localX < local_minX){
					local_minX = localX;
					minX = p.x;
				}
				if(localY < local_minY){
					local_minY = localY;
					minY = p.y;
				}
				if(localX > local_maxX){
					local_maxX = localX;
					maxX = p.x;
				}
				if(localY > local_maxY){
					local_maxY = localY;
					maxY = p.y;
				}	
			}
		}
				
		

		//パターンの種類を判定
		switch(pattern.mFitPattern){
		case 0 :
			createHatchingMinmaxFit(minX, maxX, minY, maxY, pattern, offsetedPoly, drawLines);
			break;
		case 1 :
			createHatchingInterval(minX, maxX, minY, maxY, pattern, offsetedPoly,
					               drawLines, scale, spaceInterval, rot, isMirrorRight, isMirrorUp);
			break;
		case 3 :
			createHatchingFromSubtype(minX, maxX, minY, maxY, pattern, offsetedPoly, drawLines,
									  scale, spaceInterval, rot, isMirrorRight, isMirrorUp);
		default :
			break;
		}

		//輪郭線を引く
		if(pattern.mFrameLine){
			for(int i=0; i<offsetedPoly.size(); i++){
				drawLines.addElement(new GLine(offsetedPoly.elementAt(i), offsetedPoly.elementAt(i + 1), pattern.mLtype));
			}
		}

	}
	
	
	/**
	 * インターバル指定のパターンでハッチングを作成します。<br>
	 * @param minX ハッチング対象の最小x座標<br>
	 * @param maxX ハッチング対象の最大x座標<br>
	 * @param minY ハッチング対象の最小y座標<br>
	 * @param maxY ハッチング対象の最大y座標<br>
	 * @param hp ハッチングパターン<br>
	 * @param offsetedPoly オフセット後のハッチングを描くための領域
	 * @param drawLines ハッチング線の出力先<br>
	 * @param scale ハッチングの大きさ<br>
	 * @param spaceInterval ハッチング線の回転角<br>
	 * @param rot ハッチング全体の角度<br>
	 * @param isMirrorRight ハッチングを水平方向に線対称に作るかどうかのフラグ<br>
	 * @param isMirrorUp ハッチングを垂直方向に線対称に作るかどうかのフラグ<br>
	 */
	private static void createHatchingInterval(
			  								   float minX,
			  								   float maxX,
			  								   float minY,
			  								   float maxY,
			  								   HatchPattern hp,
			  								   RefList<? extends GPoint2Df> offsetedPoly,
			  								   Vector2<GLine> drawLines,
			  								   float scale,
			  								   double spaceInterval,
			  								   float rot,
			  								   boolean isMirrorRight,
			  								   boolean isMirrorUp){
		
		//ローカル座標のセット
		LocalAxis2Df localAxis = new LocalAxis2Df();
		// The local frame sits at (minX, minY) and is turned by spaceInterval, which sets the
		// direction of the hatch lines; rot is not read in this method.
		localAxis.mX = minX;
		localAxis.mY = minY;
		localAxis.mRot = (float) spaceInterval;
		
		// The four box corners are taken into the local frame and merged into localMinmax, giving
		// a local rectangle that covers the whole box however it is turned, so lines spanning it
		// cross the polygon completely.
		Area localMinmax = new Area();
		localMinmax.maximize();
		
		//最大点・最小点の最適化（ローカル座標上で探索）
		localMinmax.updateMinMax(localAxis.getLocalX(minX, minY), localAxis.getLocalY(minX, minY));
		localMinmax.updateMinMax(localAxis.getLocalX(maxX, minY), localAxis.getLocalY(maxX, minY));
		localMinmax.updateMinMax(localAxis.getLocalX(maxX, maxY), localAxis.getLocalY(maxX, maxY));
		localMinmax.updateMinMax(localAxis.getLocalX(minX, maxY), localAxis.getLocalY(minX, maxY));
		

		//x軸に平行なハッチング線を引く
		int iX;
		// Each mInfinityX entry is one spacing and adds its own family of lines parallel to the
		// local x axis, stepping y by interval * scale from the local minimum up to, not
		// including, the maximum; the step must be positive for the loop to advance. E.g. local y
		// from 0 to 10 with interval 2 and scale 1.5 gives lines at 0, 3, 6 and 9.
		for(iX=0; iX<hp.mInfinityX.size(); iX++){
			float interval = hp.mInfinityX.elementAt(iX); 
			
			//ローカル座標上で繰り返し線を引く。
			for(float y = localMinmax.minY; y < localMinmax.maxY; y += interval * scale){
				
				//ローカル座標を元に戻して丸めこみ
				float ax = Math.round(localAxis.getGlobalX(localMinmax.minX, y) * 100) / 100f;
				float ay = Math.round(localAxis.getGlobalY(localMinmax.minX, y) * 100) / 100f;
				float bx = Math.round(localAxis.getGlobalX(localMinmax.maxX, y) * 100) / 100f;
				float by = Math.round(localAxis.getGlobalY(localMinmax.maxX, y) * 100) / 100f;
			
				//線を引く
				RefList<GPoint2Df> intersection = ToolPolygon.getHatchingLine(offsetedPoly, ax, ay, bx, by);
				RefList<GPoint2Df> newInstersection = sort(ax, ay, intersection);
				addDrawLines(newInstersection, offsetedPoly, drawLines, hp);
		
			}
		}
		
		//y軸に平行なハッチング線を引く
		int iY;
		// Same scheme for mInfinityY, with lines parallel to the local y axis stepping x across
		// the local width.
		for(iY=0; iY<hp.mInfinityY.size(); iY++){
			float interval = hp.mInfinityY.elementAt(iY);
			for(float x = localMinmax.minX; x < localMinmax.maxX; x += interval * scale){
		
				
				//ローカル座標を元に戻して丸めこみ
				float ax = Math.round(localAxis.getGlobalX(x, localMinmax.minY) * 100) / 100f;
				float ay = Math.round(localAxis.getGlobalY(x, localMinmax.minY) * 100) / 100f;
				float bx = Math.round(localAxis.getGlobalX(x, localMinmax.maxY) * 100) / 100f;
				float by = Math.round(localAxis.getGlobalY(x, localMinmax.maxY) * 100) / 100f;
			
				//線を引く
				RefList<GPoint2Df> intersection = ToolPolygon.getHatchingLine(offsetedPoly, ax, ay, bx, by);
				RefList<GPoint2Df> newInstersection = sort(ax, ay, intersection);
				addDrawLines(newInstersection, offsetedPoly, drawLines, hp);
		
			}
		}
		
		//輪郭線を引く
		for(int cp0 = 0; cp0 < offsetedPoly.size(); cp0++){
			GPoint2Df p0 = offsetedPoly.elementAt(cp0);
			GPoint2Df p1 = offsetedPoly.elementAt(cp0 + 1);
			GLine frameLine = new GLine(p0, p1);
			drawLines.addElement(frameLine);
		}
		
	}
	
	/**
	 * パターンの面積に適した数のサブタイプを用いて、ハッチングパターンを作成します。<br>
	 * 
	 * @param minX ハッチング対象の最小x座標<br>
	 * @param maxX ハッチング対象の最大x座標<br>
	 * @param minY ハッチング対象の最小y座標<br>
	 * @param maxY ハッチング対象の最大y座標<br>
	 * @param hp ハッチングパターン<br>
	 * @param offsetedPoly オフセットされたハッチング境界
	 * @param drawLines ハッチング線の出力先<br>
	 * @param scale ハッチングの大きさ<br>
	 * @param spaceInterval ハッチング線の回転角<br>
	 * @param rot ハッチング全体の角度<br>
	 * @param isMirrorRight ハッチングを水平方向に線対称に作るかどうかのフラグ<br>
	 * @param isMirrorUp ハッチングを垂直方向に線対称に作るかどうかのフラグ<br>
	 */
	private static  void createHatchingFromSubtype(
			  					float minX,
			  					float maxX,
			  					float minY,
			  					float maxY,
			  					HatchPattern hp,
			  					RefList<? extends GPoint2Df> offsetedPoly,
			  					Vector2<GLine> drawLines,
			  					float scale,
			  					double spaceInterval,
			  					float rot,
			  					boolean isMirrorRight,
			  					boolean isMirrorUp){
		

		float width = maxX - minX;
		float height = maxY - minY;

		// Counts whole scale units in the width and height: width 10.5 with scale 2 leaves
		// remainder 0.5, giving (10.5 - 0.5) / 2 = 5.
		int modX = Math.abs((int) ((width - (width % scale)) / scale));
		int modY = Math.abs((int) ((height - (height % scale)) / scale));

		// A remainder within scale/1000 of a full unit counts as one more unit: width 5.9999 with
		// scale 2 gives remainder 1.9999 and count 2, and since 2 - 1.9999 = 0.0001 is below 0.002
		// the count becomes 3.
		if(java.lang.Math.abs(scale - (width % scale)) < scale/1000){
			modX++;
		}

		if(java.lang.Math.abs(scale - (height % scale)) < scale/1000){
			modY++;
		}



		float sx;
		float sy;
		boolean isFlipped = false;


        float[] subtypeDelta = null;
		// getSubtype2 always receives the larger count first; isFlipped records that the two sizes
		// in its result must be swapped back, as done for sx and sy below.
		if(modX < modY){
			isFlipped = true;
            subtypeDelta = hp.getSubtype2(modY, modX);
		}else{
            subtypeDelta = hp.getSubtype2(modX, modY);
        }

		// Without a subtype for this size nothing is added, not even this generator's outline.
		if(subtypeDelta == null){
            return;
        }




		if(isFlipped){
			sx = subtypeDelta[1];
			sy = subtypeDelta[0];
		}else{
			sx = subtypeDelta[0];
			sy = subtypeDelta[1];
		}

		float[] re = new float[2];

		float ax;
		float ay;
		float bx;
		float by;
		
		boolean isExceptionalOccur = false;
		
		//回転後のサイズがモジュロの大きさと合うかどうか
		ToolMath.rotation2D(0, 0, spaceInterval, sx, sy, re);
		float checkxSize = Math.abs(re[0]);
		float checkySize = Math.abs(re[1]);

		if(isFlipped){
			float tmp = checkxSize;
			checkxSize = checkySize;
			checkySize = tmp;
		}

		//角度を元に戻すかどうか・ミラーは有効にする
		if(Math.abs(checkxSize - modX) > 0.1f || Math.abs(checkySize - modY) > 0.1f){
			isExceptionalOccur = true;
			spaceInterval = 0;
		}
		
		
		//ハッチ線の作成
		for(int i=0; i<hp.mLines.size(); i++){
			GLine l = hp.mLines.elementAt(i);


			// Pattern coordinates are shifted by subtypeDelta[2] and [3], so the subtype array
			// must hold at least four values.
			ax = l.pA.x - subtypeDelta[2];
			ay = l.pA.y - subtypeDelta[3];
			bx = l.pB.x - subtypeDelta[2];
			by = l.pB.y - subtypeDelta[3];
			
			
			// When the turn was dropped for a flipped subtype, each point gets a quarter turn, (x,
			// y) to (-y, x), e.g. (2, 1) to (-1, 2).
			if(isExceptionalOccur && isFlipped){
				//90度の回転
				float tmp = ax;
				ax = -ay;
				ay = tmp;
				tmp = bx;
				bx = -by;
				by = tmp;
			}
			
			
			
			ToolMath.rotation2D(0, 0, spaceInterval, ax * scale, ay * scale, re);


			// After scaling and turning about the origin, the origin is moved to the centre of the
			// sx by sy cell at (minX, minY): sx 4 with scale 2 puts it at minX + 4.
			ax = re[0] + minX + (sx/2 * scale);
			ay = re[1] + minY + (sy/2 * scale);


		
			ToolMath.rotation2D(0, 0, spaceInterval, bx * scale, by * scale, re);
			bx = re[0] + minX + (sx/2 * scale);
			by = re[1] + minY + (sy/2 * scale);



			ax = Math.round(ax * 100) / 100f;
			ay = Math.round(ay * 100) / 100f;
			bx = Math.round(bx * 100) / 100f;
			by = Math.round(by * 100) / 100f;

			
			//ミラーの処理
			if(isMirrorRight){
				float center = minX + (sx/2 * scale);
				ax = center + (center - ax);
				bx = center + (center - bx);
			}
			if(isMirrorUp){
				float center = minY + (scale * sy/2);
				ay = center + (center - ay);
				by = center + (center - by);
			}
			
			RefList<GPoint2Df> intersection = ToolPolygon.getHatchingLine(offsetedPoly, ax, ay, bx, by);
			RefList<GPoint2Df> newInstersection = sort(ax, ay, intersection);
			addDrawLines(newInstersection, offsetedPoly, drawLines, hp);
		}

		//輪郭線を引く
		for(int cp0 = 0; cp0 < offsetedPoly.size(); cp0++){
			GPoint2Df p0 = offsetedPoly.elementAt(cp0);
			GPoint2Df p1 = offsetedPoly.elementAt(cp0 + 1);
			GLine frameLine = new GLine(p0, p1);
			drawLines.addElement(frameLine);
		}
		
	}


	/**
	 * 与えたポリゴンに対し、外接矩形をとり、矩形とパターンの座標軸をそろえてハッチングをかける<br>
	 * 
	 * @param minX ハッチング対象の最小x座標<br>
	 * @param maxX ハッチング対象の最大x座標<br>
	 * @param minY ハッチング対象の最小y座標<br>
	 * @param maxY ハッチング対象の最大y座標<br>
	 * @param hp ハッチングパターン<br>
	 * @param offsetedPoly オフセットされたハッチング境界
	 * @param drawLines ハッチング線の出力先<br>
	 */
	private static void createHatchingMinmaxFit(
								float minX,
								float maxX,
								float minY,
								float maxY,
								HatchPattern hp,
								RefList<? extends GPoint2Df> offsetedPoly,
								Vector2<GLine> drawLines){

		if(hp == null)
			return;

		// Each axis stretches the pattern extent to the box extent on its own, so proportions can
		// change. Pattern coordinates are scaled and offset by minX and minY, not by the pattern
		// minimum: box width 20 over pattern width 10 gives scale_x 2, and pattern x 3 lands at
		// minX + 6.
		float scale_x = Math.abs(maxX - minX) / Math.abs(hp.mMaxX - hp.mMinX);
		float scale_y = Math.abs(maxY - minY) / Math.abs(hp.mMaxY - hp.mMinY);

		for(int i=0; i<hp.mLines.size(); i++){

			GLine line = hp.mLines.elementAt(i);

			float ax = line.pA.x * scale_x + minX;
			float ay = line.pA.y * scale_y + minY;
			float bx = line.pB.x * scale_x + minX;
			float by = line.pB.y * scale_y + minY;

			RefList<GPoint2Df> intersection = ToolPolygon.getHatchingLine(offsetedPoly, ax, ay, bx, by);
			// The sort origin equals the start point (ax, ay).
			RefList<GPoint2Df> newInstersection = sort(line.pA.x * scale_x + minX, line.pA.y * scale_y + minY, intersection);
			addDrawLines(newInstersection, offsetedPoly, drawLines, hp);
		}

	}
	
	
	/**
	 * 隣り合う2点を結んだ線分が、offsetedPolyにおいて内部に存在するかどうか判定し、存在する線分をGLineとしてdrawLinesに追加する。
	 * @param line ソート済みの交点列
	 * @param offsetedPoly ハッチング境界
	 * @param drawLines ハッチング線の出力先
	 * @param hp ハッチングパターン
	 */
	private static void addDrawLines(RefList<? extends GPoint2Df> line, RefList<? extends GPoint2Df> offsetedPoly, Vector2<GLine> drawLines, HatchPattern hp){
		if(line == null)
			return;
		
		// Walks the sorted crossings as a linked chain; each neighbouring pair is a candidate
		// piece, kept only if its midpoint is inside the polygon and not on an edge, which drops
		// pieces outside or running along the boundary. n crossings give n - 1 candidates.
		Item<? extends GPoint2Df> item = line.itemAt(0);
		for(int i=0; i<line.size() - 1; i++){
			GPoint2Df p1 =  item.getObject();
			GPoint2Df p2 =  item.nextItem.getObject();
	

			
			if(ToolPolygon.isInnerPolygon(offsetedPoly, (p1.x + p2.x)/2, (p1.y + p2.y)/2) &&
			         	! ToolPolygon.isOnEdge(offsetedPoly, (p1.x + p2.x)/2, (p1.y + p2.y)/2)){
				// New points are created so output lines share no points with the crossing list.
				drawLines.addElement(new GLine(new GPoint2Df(p1.x, p1.y), new GPoint2Df(p2.x, p2.y), hp.mLtype));
            }

	
			item = item.nextItem;
		}
			
		
	}
	
	
	/**
	 * 与えられたLineの集合を、基準点に近い順にソートして返します。<br>
	 * 
	 * @param 		x 基準点のx座標<br>
	 * @param 		y 基準点のy座標<br>
	 * @param line 	ソート対象<br>
	 * @return　ソート済みのline<br>
	 */
	private static <T extends GPoint2Df> RefList<T> sort(float x, float y, RefList<T> line){
		
		if(line == null)
			return null;
		
		// Selection sort: getMinLength removes the nearest remaining point each pass, so the input
		// list ends up empty and the result runs in increasing distance, O(n²) for n points. A
		// null input yields null, which addDrawLines ignores.
		RefList<T> sorted = new RefList<T>();
		
		while(line.size() != 0)
			sorted.addElement(getMinLength(x, y, line).getObject());
		
		return sorted;
		
	}
	
	/**
	 * 基準点とLineを与え、基準点からの距離が最も少ないLineを削除しつつ、itemとして返す。
	 * @param x　基準点のx座標
	 * @param y　基準点のy座標
	 * @param line ソート対象のline
	 * @return 基準点から最も近いLineのitem<br>
	 */
	private static <T extends GPoint2Df> Item<T> getMinLength(float x, float y, RefList<T> line){
		
		// Scans size() items by nextItem, starting after itemAt(0), keeping the smallest Euclidean
		// distance; the strict comparison keeps the first of equal distances. The list must not be
		// empty, which sort ensures, and the chosen item is unlinked before it is returned.
		float l = Float.MAX_VALUE;
		
		Item<T> item = line.itemAt(0);
		Item<T> target = line.itemAt(0).nextItem;
		GPoint2Df p;
		
		for(int i=0; i<line.size(); i++){
			p = target.getObject();
			float newL = (float)Math.sqrt((p.x - x) * (p.x - x) + (p.y - y) * (p.y - y));
			if(newL < l){
				l = newL;
				item = target;
			}
			target = target.nextItem;
		}
		
		line.removeItemAt(item);
		
		return item;
	}
	
}
