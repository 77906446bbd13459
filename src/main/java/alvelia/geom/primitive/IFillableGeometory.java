/*
 * Fill flag and fill colour accessors for geometry that can paint its interior.
 */
package alvelia.geom.primitive;

import java.awt.Color;

public  interface IFillableGeometory {
	public void setFillMode(boolean isFill);
	public boolean isFillMode();
	
	public void setFillColor(Color col);
	public Color getFillColor();
	
}
