// Stand-in: a small working replacement of the missing outside interface, written from its callers.
package com.kt.geom;

/**
 * Circular arc of a 2D path figure (alvelia.geom.primitive.GCircle). The inherited end points are
 * the start and end of the arc.
 */
public interface K2DPathFigureArc extends K2DPathFigureLine {
	double getCX();

	double getCY();

	double getRadius();

	void setCX(double cx);

	void setCY(double cy);

	void setRadius(double r);
}
