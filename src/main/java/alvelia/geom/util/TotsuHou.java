/*
 * Computes a convex hull with a Graham scan: selectMin moves the lowest point to slot 0, and
 * sortPoints orders the rest around it by the sign of getNaiseki. getTotshuhou then keeps a stack
 * of hull indices, popping while the turn test is negative. Both helpers swap coordinates rather
 * than elements, so the caller's points are modified; the returned Vector holds new copies.
 */
package alvelia.geom.util;

import java.util.Vector;

import alvelia.geom.primitive.GPoint2Df;

public class TotsuHou {
    public static Vector<GPoint2Df> getTotshuhou(Vector<? extends GPoint2Df> outerVertices) {
        if (outerVertices.size() < 3)
            return null;

        selectMin(outerVertices); //Choose a minimum origin point

        sortPoints(outerVertices); //Sort the data points in ascending order by angle

        // The first three sorted points seed the stack, and curHull is the index of its top.
        int curHull = 2; //Index of the last hull point

        int[] hullList = new int[outerVertices.size()];
        hullList[0] = 0;
        hullList[1] = 1;
        hullList[2] = 2;
        int i = 3;
        while (i < outerVertices.size()) //Walk the remaining points
        {
            GPoint2Df point2 = outerVertices.elementAt(i);

            //Drop hull points until the turn keeps to the left side
            while (true) {
                GPoint2Df point0 = outerVertices.elementAt(hullList[curHull - 1]);
                GPoint2Df point1 = outerVertices.elementAt(hullList[curHull]);
                // Points where getNaiseki is zero are kept, so collinear boundary points stay on
                // the hull.
                if(ToolMath.getNaiseki(
                        point0.x, point0.y,
                        point1.x, point1.y,
                        point2.x, point2.y) >= 0) {
                    break;
                } else {
                    curHull--;
                }
            }
            //Add the point to the hull
            curHull = curHull + 1;
            hullList[curHull] = i;
            i = i + 1;
        }

        //The final output
        Vector<GPoint2Df> result = new Vector<GPoint2Df>();
        for (i = 0; i <= curHull; i++)
        {
            GPoint2Df point0 = outerVertices.elementAt(hullList[i]);
            result.addElement(new GPoint2Df(point0.x, point0.y));
        }

        return result;
    }

    private static void swapPoints(GPoint2Df p1, GPoint2Df p2)
    {
        float x = p1.x;
        float y = p1.y;
        p1.x = p2.x;
        p1.y = p2.y;
        p2.x = x;
        p2.y = y;
    }

    private static void selectMin(Vector<? extends GPoint2Df> outerVertices) {
        int bp = 0;
        float minY = outerVertices.elementAt(0).y;
        for (int i = 1; i < outerVertices.size(); i++) {
            GPoint2Df point1 = outerVertices.elementAt(i);
            GPoint2Df minPoint = outerVertices.elementAt(bp);
            // Lowest y wins; y values within 0.001 count as equal, and the smaller x wins the tie.
            if ((minY > point1.y) || (Math.abs(minY - point1.y) < 0.001f && minPoint.x > point1.x)) {
                minY = point1.y;
                bp = i;
            }
        }

        swapPoints(outerVertices.elementAt(0), outerVertices.elementAt(bp));
    }

    /**
     * For each slot i from 1, swaps in any later point j for which getNaiseki(p0, pi, pj) is
     * negative, which takes O(n^2) comparisons; slot 0 is the pivot and never moves.
     */
    private static void sortPoints(Vector<? extends GPoint2Df> outerVertices) {
        for (int i = 1; i < outerVertices.size() - 1; i++) {
            for (int j = i + 1; j < outerVertices.size(); j++) {
                GPoint2Df point1 = outerVertices.elementAt(0);
                GPoint2Df point2 = outerVertices.elementAt(i);
                GPoint2Df point3 = outerVertices.elementAt(j);

                if (ToolMath.getNaiseki(point1.x, point1.y, point2.x, point2.y, point3.x, point3.y) < 0) {
                    swapPoints(point2, point3);
                }
            }
        }
    }
}
