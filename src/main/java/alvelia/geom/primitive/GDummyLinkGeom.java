/*
 * Stands in as a link target by ID. It draws nothing, reads only base geometry data, and answers
 * link queries with empty results: distance 0, no link point and an untouched normal.
 */
package alvelia.geom.primitive;

import com.kt.util.tree.ObjectFolder;

import jp.kitec.kwt.IRichGraphics;

import alvelia.geom.GeomPerser;
import alvelia.geom.ILinkTarget;

/**
 * リンクが削除された際に新たにリンクのために生成されるダミーGeom.
 */
public class GDummyLinkGeom extends Geometory implements ILinkTarget{
	
	public static final String GEOMNAME="GEOM_DUMMY";
	
	/**
	 * コンストラクタ.
	 */
	public GDummyLinkGeom(int id){
		// Only the ID is set, and no geometry name is assigned.
		setID(id);
	
	}

	public void drawGeom(IRichGraphics g) { }

	public static void readData(ObjectFolder of, Geometory p, GeomPerser geomPerser) throws Exception {
		Geometory.readData(of, p, geomPerser);
		
	}
	@Override
	public void getNormal(float x, float y, float[] ret) {
	}
	@Override
	public float getLinkDistance(float x, float y) {
		return 0;
	}
	@Override
	public boolean getLinkPoint(float ax, float ay, float bx, float by, short dispmode, float[] ret) {
		return false;
	}


}
