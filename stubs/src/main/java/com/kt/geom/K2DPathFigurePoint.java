// Stand-in: a small working replacement of the missing outside interface, written from its callers.
package com.kt.geom;

/**
 * Point of a 2D path figure (alvelia.geom.primitive.GPoint2Df).
 */
public interface K2DPathFigurePoint {
	/** Figure kind: 0 point, 1 line, 3 arc. */
	int getType();

	double getX();

	double getY();

	void setX(double x);

	void setY(double y);
}
