/*
 * Splits a polygon, given as points in a RefList, into convex pieces and writes them into mIndex
 * as consecutive records, each a vertex count followed by that many indices into the list. culc
 * resets state and calls tessellation, which drops collinear vertices and then either emits the
 * polygon or, when checkComplex finds a reflex vertex, passes it to division. division cuts a
 * diagonal from that vertex and recurses on both halves. Per-vertex state lives in each point's
 * wideUseFlag bits, and the output cursor mIndexPt is shared by every recursion level.
 */
package alvelia.geom.util;

import com.kt.util.RefList;

import alvelia.geom.primitive.GPoint2Df;

public class ToolTesse {
    private static final int FLAG_COMPLEX = 1;
    private static final int FLAG_DISABLE = 2;
    private static final int FLAG_EXCEPTION = 4;
    private static final int MAX_TRIANGLE = 256;
    private static final int MAX_INTERSECTIONTEST = 5;
    /**
     * It has 1024 fixed entries, counts included; output beyond that throws
     * ArrayIndexOutOfBoundsException.
     */
    public short[] mIndex = new short[1024];
    private int mIndexPt = 0;

    private short[] mSrc = new short[MAX_TRIANGLE];

    /**
     * Returns true only when the whole polygon needed division. A convex polygon or a triangle
     * returns false, and fewer than three points returns false and writes nothing. The unused tail
     * of mIndex stays zero because it is cleared here.
     */
    public boolean culc(RefList<? extends GPoint2Df> refList) {
        mIndexPt = 0;
        // A fresh index array is needed because tessellation removes collinear entries from it in
        // place.
        mSrc = new short[refList.size()];
        for (int i = 0; i < refList.size(); i++) {
            GPoint2Df point = refList.elementAt(i);
            point.wideUseFlag = 0;
            mSrc[i] = (short) i;
        }

        //Clear to 0
        for (int i = 0; i < mIndex.length; i++) {
            mIndex[i] = 0;
        }

        return tessellation(refList, mSrc, refList.size());
    }

    private boolean tessellation(RefList<? extends GPoint2Df> points,
                                 short[] ptIndex,
                                 int ptCnt) {
        if (ptCnt < 3) {
            return false;
        } else if (ptCnt == 3) {
            // A triangle is emitted as it is, without the collinearity check.
            mIndex[mIndexPt++] = (short) (ptCnt);

            for (int i = 0; i < ptCnt; i++) {
                mIndex[mIndexPt++] = ptIndex[i];
            }

            return false;
        } else {
            //Flag the vertices; true if a reflex vertex exists
            boolean ret = checkComplex(points, ptIndex, ptCnt);

            //Remove the collinear points
            for (int i = 0; i < ptCnt; i++) {
                // Flags are read from the points, not the index slots, so shifting the array left
                // loses none of them; i steps back to re-examine the entry that moved into slot i.
                GPoint2Df pt1 = points.elementAt(ptIndex[i]);
                if ((pt1.wideUseFlag & FLAG_EXCEPTION) != 0) {
                    for (int j = i; j < ptCnt - 1; j++) {
                        ptIndex[j] = ptIndex[j + 1];
                    }

                    ptCnt--;
                    i--;
                }
            }

            if (ret) {
                division(points, ptIndex, ptCnt);
                return true;
            } else {
                mIndex[mIndexPt++] = (short) (ptCnt);

                for (int i = 0; i < ptCnt; i++) {
                    mIndex[mIndexPt++] = ptIndex[i];
                }

                return false;
            }
        }
    }

    /**
     * Classifies each vertex by the angle getAngle2Lines reports between its next and previous
     * neighbours: about π means collinear, above π means reflex, anything else clears the flag.
     * Which turn measures above π follows from the vertex order. Flags are assigned, not OR-ed,
     * which also wipes any FLAG_DISABLE left on these vertices by an outer division.
     */
    private boolean checkComplex(RefList<? extends GPoint2Df> points,
                                 short[] ptIndex,
                                 int ptCnt) {
        float dr1;
        boolean bReturn = false;

        for (int i = 0; i < ptCnt; i++) {
            GPoint2Df pt0 = points.elementAt(ptIndex[i]);
            GPoint2Df pt1 = points.elementAt(ptIndex[i - 1 < 0 ? ptCnt - 1 : i - 1]);
            GPoint2Df pt2 = points.elementAt(ptIndex[i + 1 >= ptCnt ? 0 : (i + 1)]);
            dr1 = (float) ToolMath
                    .getAngle2Lines(pt2.x, pt2.y, pt0.x, pt0.y, pt1.x, pt1.y);

            if (Math.abs(dr1 - Math.PI) < ToolMath.EPS) {
                // Collinear
                pt0.wideUseFlag = FLAG_EXCEPTION;
            } else if (dr1 > Math.PI) {
                // Indentation
                bReturn = true;
                pt0.wideUseFlag = FLAG_COMPLEX;
            } else {
                //常规角
                pt0.wideUseFlag = 0;
            }
        }

        return bReturn;
    }

    /**
     * Needs at least one FLAG_COMPLEX vertex. tessellation calls it only after checkComplex
     * returned true, and collinear removal cannot drop that vertex because the flags are
     * exclusive. If no vertex qualifies as the diagonal's far end, it returns and this polygon
     * writes no record.
     */
    private void division(RefList<? extends GPoint2Df> points,
                          short[] ptIndex,
                          int ptCnt) {
        int i;
        for (i = 0; i < ptCnt; i++) {
            GPoint2Df pt = points.elementAt(ptIndex[i]);
            if ((pt.wideUseFlag & FLAG_COMPLEX) > 0) {
                break;
            }
        }

        GPoint2Df pt0 = points.elementAt(ptIndex[i]);
        GPoint2Df pt1 = points.elementAt(ptIndex[i - 1 < 0 ? ptCnt - 1 : i - 1]);
        GPoint2Df pt2 = points.elementAt(ptIndex[i + 1 >= ptCnt ? 0 : (i + 1)]);

        //Mark the reflex vertex and its two neighbours as unusable
        pt0.wideUseFlag |= FLAG_DISABLE;
        pt1.wideUseFlag |= FLAG_DISABLE;
        pt2.wideUseFlag |= FLAG_DISABLE;

        // minAngl is the reflex angle at pt0. Candidates are measured from the pt0-pt2 edge the
        // same way, and any beyond minAngl lie outside the wedge and are disabled.
        float minAngl = (float) ToolMath
                .getAngle2Lines(pt2.x, pt2.y, pt0.x, pt0.y, pt1.x, pt1.y);

        for (int j = 0; j < ptCnt; j++)
        {
            GPoint2Df pt = points.elementAt(ptIndex[j]);

            //This point has been used
            if ((pt.wideUseFlag & FLAG_DISABLE) != 0) {
                continue;
            }

            float pointAngl = (float) ToolMath
                    .getAngle2Lines(pt2.x, pt2.y, pt0.x, pt0.y, pt.x, pt.y);

            if (pointAngl > minAngl) {
                pt.wideUseFlag |= FLAG_DISABLE;
            }
        }

        // The edge-crossing test runs only for polygons with more than five vertices; smaller ones
        // rely on the wedge test alone.
        if (ptCnt > MAX_INTERSECTIONTEST) {
            //Discard points whose diagonal would cross an edge
            for (int j = 0; j < ptCnt; j++) {
                GPoint2Df pt = points.elementAt(ptIndex[j]);

                //This point has been used
                if ((pt.wideUseFlag & FLAG_DISABLE) != 0) {
                    continue;
                }

                for (int k = 0; k < ptCnt; k++) {
                    if (intersection(pt0, pt,
                            points.elementAt(ptIndex[k]),
                            points.elementAt(ptIndex[(k + 1) % ptCnt]))) {
                        pt.wideUseFlag |= FLAG_DISABLE;
                        break;
                    }
                }
            }
        }

        float near = Float.MAX_VALUE;
        int idx = -1;
        for (int j = 0; j < ptCnt; j++) {
            GPoint2Df pt = points.elementAt(ptIndex[j]);

            if ((pt.wideUseFlag & FLAG_DISABLE) != 0) {
                continue;
            }

            float pointAngl = (float) ToolMath
                    .getAngle2Lines(pt2.x, pt2.y, pt0.x, pt0.y, pt.x, pt.y);
            // detal reduces to |pointAngl - minAngl/2|, so the chosen diagonal comes closest to
            // bisecting the reflex angle. With minAngl 4, candidates at 1.5 and 2.2 give 0.5 and
            // 0.2, and the second wins.
            float detal = Math.abs((minAngl / 2) - (minAngl - pointAngl));

            if (detal < near) {
                near = detal;
                idx = j;
            }
        }

        if (idx < 0) {
            return;
        }

        short[] newPtIndex = new short[ptCnt];

        //获得子多边形A；
        int k = i;
        int ndx = 0;
        // Sub-polygon A walks forward, wrapping, from reflex vertex i to idx inclusive; B
        // continues from idx around to i, so both share the diagonal. For ptCnt 6, i=1 and idx=4,
        // A is 1,2,3,4 and B is 4,5,0,1.
        for (int j = 0; j < ptCnt; j++) {
            newPtIndex[ndx++] = ptIndex[k];
            if (k == idx) {
                break;
            }
            if (++k >= ptCnt) {
                k = 0;
            }
        }

        //再分割
        tessellation(points, newPtIndex, ndx);

        //获得子多边形B；
        ndx = 0;
        // newPtIndex can be reused because A's recursion has finished. B is rebuilt from ptIndex,
        // which the recursion never received, starting at k, which still equals idx.
        for (int j = 0; j < ptCnt; j++) {
            newPtIndex[ndx++] = ptIndex[k];
            if (k == i) {
                break;
            }
            if (++k >= ptCnt) {
                k = 0;
            }
        }

        //再分割
        tessellation(points, newPtIndex, ndx);
    }


    /**
     * True only for a proper crossing: each segment's endpoints must lie strictly on opposite
     * sides of the other's line. Touching at an endpoint or collinear overlap returns false, so
     * diagonals meeting pt0's own edges at pt0 pass.
     */
    private boolean intersection(GPoint2Df p0, GPoint2Df p1, GPoint2Df p2, GPoint2Df p3) {
        if (((p0.x - p1.x) * (p2.y - p0.y) + (p0.y - p1.y) * (p0.x - p2.x))
                * ((p0.x - p1.x) * (p3.y - p0.y) + (p0.y - p1.y) * (p0.x - p3.x)) < 0
                && ((p2.x - p3.x) * (p0.y - p2.y) + (p2.y - p3.y) * (p2.x - p0.x))
                * ((p2.x - p3.x) * (p1.y - p2.y) + (p2.y - p3.y) * (p2.x - p1.x)) < 0) {
            return true;
        } else {
            return false;
        }
    }
}
