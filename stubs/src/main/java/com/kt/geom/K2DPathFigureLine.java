// Stand-in: a small working replacement of the missing outside interface, written from its callers.
package com.kt.geom;

/**
 * Segment of a 2D path figure from (x1,y1) to (x2,y2) (alvelia.geom.primitive.GLine).
 */
public interface K2DPathFigureLine {
	/** Figure kind: 0 point, 1 line, 3 arc. */
	int getType();

	double getX1();

	double getY1();

	double getX2();

	double getY2();

	void setX1(double x1);

	void setY1(double y1);

	void setX2(double x2);

	void setY2(double y2);
}
