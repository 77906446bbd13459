/*
 * Adds to ToolMath overloads that take GPoint2Df and GCircle objects, unpack their coordinates and
 * forward them to the inherited scalar routines, plus intersection routines for lines, circles and
 * arcs. Intersection results come back as GPoint2Df arrays in which a null slot is a missing
 * crossing, and a null array means no crossing at all. The arc variants first intersect full
 * circles, or a segment with a circle. They then drop each point whose angle from a center, in
 * degrees, is rejected by isInnerAngl2PI for that arc's start and end. Both getSort overloads
 * reorder a two-element array in place.
 */
package alvelia.geom.util;

import alvelia.geom.primitive.GCircle;
import alvelia.geom.primitive.GPoint2Df;

public class ToolMathEx extends ToolMath {

    public static double getAngle2Lines(GPoint2Df point1, GPoint2Df point2, GPoint2Df point3) {
        return getAngle2Lines(point1.x, point1.y, point2.x, point2.y, point3.x, point3.y);
    }

    public static double getAngle2D(GPoint2Df point, GPoint2Df point2) {
        return getAngle2D(point.x, point.y, point2.x, point2.y);
    }

    /**
     * Swaps the two points in place when a float comparison finds the first smaller than the
     * second. The first value is the first point's angle from the arc center minus the arc start;
     * the second is the second point's angle minus the arc end. Both angles are converted from
     * radians to degrees and passed through getAngl360. If either slot is null the array is left
     * untouched, and equal values keep the order.
     */
    public static void getSort(GPoint2Df points[], GCircle arc) {
        if(points[0] == null || points[1] == null)
        {
            return;
        }
        float headX = arc.getX();
        float headY = arc.getY();

        float theta1 = (float)(getAngle2D(headX, headY, points[0].x, points[0].y) * 180D / Math.PI);
        float theta2 = (float)(getAngle2D(headX, headY, points[1].x, points[1].y) * 180D / Math.PI);
        if((float)getAngl360(theta1 - arc.getStart()) < (float)getAngl360(theta2 - arc.getEnd()))
        {
            GPoint2Df p = points[0];
            points[0] = points[1];
            points[1] = p;
        }
    }

    /**
     * Sorts an array of two points by their distance to a reference point.
     *
     * @param points the two points to sort; the farther point is placed first
     * @param point the reference point
     */
    public static void getSort(GPoint2Df points[], GPoint2Df point) {
        if(points[0] == null || points[1] == null)
        {
            return;
        }

        // Distances are cast to float before the comparison, so equal distances never swap and
        // neither do differences below float precision.
        if((float)getLength2D(point.x, point.y, points[0].x, points[0].y) < (float)getLength2D(point.x, point.y,
                points[1].x, points[1].y))
        {
            GPoint2Df p = points[0];
            points[0] = points[1];
            points[1] = p;
        }
    }

    public static double getLength2D(GPoint2Df point1, GPoint2Df point2) {
        return getLength2D(point1.x, point1.y, point2.x, point2.y);
    }

    public static double getLengthSquared2D(GPoint2Df point1, GPoint2Df point2) {
        return getLengthSquared2D(point1.x, point1.y, point2.x, point2.y);
    }

    public static boolean isSame2D(GPoint2Df point1, GPoint2Df point2) {
        return isSame2D(point1.x, point1.y, point2.x, point2.y);
    }

    public static boolean isSameLine(GPoint2Df point1, GPoint2Df point2, GPoint2Df point3, GPoint2Df point4) {
        return isSameLine(point1.x, point1.y, point2.x, point2.y, point3.x, point3.y, point4.x,
                point4.y);
    }

    public static boolean inIncludeLine(GPoint2Df point, GPoint2Df point1, GPoint2Df point2, GPoint2Df point3) {
        return inIncludeLine(point.x, point.y, point1.x, point1.y, point2.x, point2.y, point3.x,
                point3.y);
    }

    public static double distanceLimitLineToPoint2D(double x, double y, GPoint2Df point1, GPoint2Df point2) {
        return getLengthLimitLineToPoint2D(x, y, point1.x, point1.y, point2.x, point2.y);
    }

    public static boolean verticalLimitlessLineToPoint2D(double x1, double y1, GPoint2Df point1, GPoint2Df point2,
            float[] ret) {
        return isCrossPointVertLimitlessLineToPoint2D(x1, y1, point1.x, point1.y, point2.x, point2.y,
                ret);
    }

    public static double distanceLimitlessLineToPoint2D(GPoint2Df point, GPoint2Df point1, GPoint2Df point2) {
        return getLengthLimitlessLineToPoint2D(point.x, point.y, point1.x, point1.y, point2.x, point2.y);
    }

    public static boolean isPointPickUporDown(double x, double y, GPoint2Df point1, GPoint2Df point2) {
        return isPointPickUporDown(x, y, point1.x, point1.y, point2.x, point2.y);
    }

    public static void getOffsetPoint2D(GPoint2Df point, GPoint2Df point1, double alpha, double beta, float[] ret) {
        getOffsetPoint2D(point.x, point.y, point1.x, point1.y, alpha, beta, ret);
    }

    /**
     * The result goes into a fresh two-element buffer and is returned as a new point, so no caller
     * array is written.
     */
    public static GPoint2Df getOffsetPoint2D(GPoint2Df point, GPoint2Df point1, double alpha, double beta) {
        float ret[] = new float[2];
        getOffsetPoint2D(point.x, point.y, point1.x, point1.y, alpha, beta, ret);

        return new GPoint2Df(ret[0], ret[1]);
    }

    public static boolean isLimitLineCross2D(GPoint2Df point1, GPoint2Df point2, GPoint2Df point3, GPoint2Df point4,
            float ret[]) {
        return isCrossSegment(point1.x, point1.y, point2.x, point2.y, point3.x, point3.y,
                point4.x, point4.y, ret);
    }

    public static boolean isOnLine(GPoint2Df point1, GPoint2Df point2, GPoint2Df point3, GPoint2Df point4) {
        return isOnLine(point1.x, point1.y, point2.x, point2.y, point3.x, point3.y, point4.x,
                point4.y);
    }

    public static boolean isOnLimitLinePoint2D(GPoint2Df point, GPoint2Df point1, GPoint2Df point2) {
        return isOnLimitLinePoint2D(point.x, point.y, point1.x, point1.y, point2.x, point2.y);
    }

    public static boolean isParallel2D(GPoint2Df point1, GPoint2Df point2, GPoint2Df point3, GPoint2Df point4) {
        return isParallel2D(point1.x, point1.y, point2.x, point2.y, point3.x, point3.y, point4.x,
                point4.y);
    }

    /**
     * Shifts the segment (x1,y1)-(x2,y2) by offset and intersects it with the arc whose radius is
     * widened by radiusOffset; start and end are passed to isCrossArcAndLine as the arc's angular
     * limits. ret serves first as scratch for each offset endpoint and then holds the crossing. On
     * a false return it still holds the second offset endpoint, not a crossing.
     */
    public static boolean get2LineOffsetCross(double arcX, double arcY, double radius, double start, double end,
            double x1, double y1, double x2, double y2, double radiusOffset, double offset, float[] ret) {
        double arcR = radius + radiusOffset;
        ToolMathEx.getOffsetPoint2D(x1, y1, x2, y2, 0, offset, ret);
        double startLineX = norm(ret[0]);
        double startLineY = norm(ret[1]);
        // The second endpoint is computed from the reversed pair with offset negated. The first
        // call's result has to be read out of ret before this call overwrites it.
        ToolMathEx.getOffsetPoint2D(x2, y2, x1, y1, 0, -offset, ret);
        double endLineX = norm(ret[0]);
        double endLineY = norm(ret[1]);
        GPoint2Df cross[] = isCrossArcAndLine(startLineX, startLineY, endLineX, endLineY, arcX, arcY, arcR, start, end);
        if (cross == null) return false;
        // The first crossing found goes to ret; index 0 may be empty while index 1 holds one.
        GPoint2Df p = cross[0] != null ? cross[0] : cross[1];
        ret[0] = p.x;
        ret[1] = p.y;
        return true;
    }

    public static GPoint2Df[] isCrossArcAndLine(GPoint2Df point1, GPoint2Df point2, GCircle arc) {
        return isCrossArcAndLine(point1.x, point1.y, point2.x, point2.y, arc.getX(), arc.getY(), arc.getR(), arc.getStart(),
                arc.getEnd());
    }

    /**
     * Finds where the segment meets the full circle. It keeps only crossings whose angle from
     * (arcX, arcY), converted to degrees and passed through getAngl360, is accepted by
     * isInnerAngl2PI(start, end, angle). Unlike isCrossCircleAndLine, survivors are not moved to
     * the front. Returns null when no crossing survives.
     */
    public static GPoint2Df[] isCrossArcAndLine(double startX, double startY, double endX, double endY, double arcX,
            double arcY, double r, double start, double end) {
        GPoint2Df point[] = isCrossCircleAndLine(startX, startY, endX, endY, arcX, arcY, r);
        if(point == null)
        {
            return null;
        }
        // The array always has two slots because isCrossCircleAndLineNoLimit allocates two; a
        // tangent leaves slot 1 null, and the null check skips it.
        for(int i = 0; i < 2; i++)
            if(point[i] != null)
            {
                double angl = getAngl360(getAngle2D(arcX, arcY, point[i].x, point[i].y) * 180D / Math.PI);
                if(!isInnerAngl2PI(start, end, angl))
                {
                    point[i] = null;
                }
            }

        if(point[0] == null && point[1] == null)
        {
            return null;
        } else
        {
            return point;
        }
    }

    public static GPoint2Df[] isCrossCircleAndLine(GPoint2Df point1, GPoint2Df point2, GCircle arc) {
        return isCrossCircleAndLine(point1.x, point1.y, point2.x, point2.y, arc.getX(), arc.getY(), arc.getR());
    }

    /**
     * Intersects the unbounded line through the two points with the circle, then discards
     * crossings that isOnLimitLinePoint2D rejects as off the segment. Survivors are compacted so
     * that a single crossing sits in slot 0 with slot 1 null.
     */
    public static GPoint2Df[] isCrossCircleAndLine(double startX, double startY, double endX, double endY, double arcX,
            double arcY, double r) {
        GPoint2Df point[] = isCrossCircleAndLineNoLimit(startX, startY, endX, endY, arcX, arcY, r);
        if(point == null)
        {
            return null;
        }
        if(point[0] != null && !isOnLimitLinePoint2D(point[0].x, point[0].y, startX, startY, endX, endY))
        {
            point[0] = null;
        }
        if(point[1] != null && !isOnLimitLinePoint2D(point[1].x, point[1].y, startX, startY, endX, endY))
        {
            point[1] = null;
        }
        if(point[0] == null && point[1] == null)
        {
            return null;
        }
        if(point[0] == null)
        {
            point[0] = point[1];
            point[1] = null;
        }
        return point;
    }

    /**
     * Intersects two full circles. With d the center distance, calc_f equals ((r1+r2)^2 - d^2)(d^2
     * - (r1-r2)^2): negative when the circles are apart or nested, near zero when they touch,
     * positive when they cross. For centers (0,0) and (8,0), both with r=5: d^2=64, calc_f=2304,
     * ratio=0.5 puts the chord midpoint at (4,0), k=48/128=0.375, and the points are (4,3) and
     * (4,-3). A touch returns a one-element array.
     */
    public static GPoint2Df[] isCross2Circle(double x1, double y1, double r1, double x2, double y2, double r2) {
        double dSqrt1 = r1 * r1;
        double dSqrt2 = r2 * r2;
        double dx = x2 - x1;
        double dy = y2 - y1;
        double distanceSqrt = (dx * dx) + (dy * dy);

        // Coincident centers return null: there is no unique crossing, and halfInv below would
        // divide by zero.
        if(distanceSqrt < EPS)
        {
            return null;
        }

        double diffSqrt = dSqrt2 - dSqrt1;
        double calc_f = 2.0 * (dSqrt1 + dSqrt2) * distanceSqrt - distanceSqrt * distanceSqrt - diffSqrt * diffSqrt;

        if(calc_f < -EPS)
        {
            return null;
        }

        double halfInv = 0.5 / distanceSqrt;
        // ratio is the fraction of the center-to-center vector from (x1,y1) to the foot of the
        // common chord, (d^2 + r1^2 - r2^2) / (2 d^2).
        double ratio = 0.5 - diffSqrt * halfInv;
        double cx = dx * ratio + x1;
        double cy = dy * ratio + y1;

        if(calc_f < EPS)
        {
            GPoint2Df p[] = new GPoint2Df[1];
            p[0] = new GPoint2Df((float)cx, (float)cy);
            return p;
        }

        GPoint2Df points[] = new GPoint2Df[2];
        // k is half the chord length divided by d, so (dx, dy) scaled by k and turned 90 degrees
        // is the offset from the chord midpoint to each crossing.
        double k = halfInv * Math.sqrt(calc_f);
        double gdx = dx * k;
        double gdy = dy * k;
        points[0] = new GPoint2Df((float)(cx - gdy), (float)(cy + gdx));
        points[1] = new GPoint2Df((float)(cx + gdy), (float)(cy - gdx));
        return points;
    }

    /**
     * (a, b) is the unit direction, cross the signed perpendicular distance from the center to the
     * line, and re the center's projection along the line, so crossings lie at parameter re ±
     * sqrt(r^2 - cross^2) from start. For start (0,0), end (10,0), center (5,0) and r=3: cross=0,
     * delta=9, re=5, giving (2,0) and (8,0).
     */
    public static GPoint2Df[] isCrossCircleAndLineNoLimit(double startX, double startY, double endX, double endY,
            double arcX, double arcY, double r) {
        double lineLength = getLength2D(startX, startY, endX, endY);
        double a = (endX - startX) / lineLength;
        double b = (endY - startY) / lineLength;
        double formA = a * a + b * b;

        if(formA < -(r / 100))
        {
            return null;
        }

        double dx = arcX - startX;
        double dy = arcY - startY;
        double cross = a * dy - b * dx;
        double delta = r * r * formA - cross * cross;
        // A delta down to -r/100 is accepted rather than rejected. Any delta below EPS gives a
        // single point at the foot of the perpendicular.
        if(delta < -(r / 100))
        {
            return null;
        }

        GPoint2Df points[] = new GPoint2Df[2];
        double re = a * dx + b * dy;
        if(delta < EPS)
        {
            points[0] = new GPoint2Df();
            double k = (re / formA);
            points[0].x = (float)(startX + k * a);
            points[0].y = (float)(startY + k * b);
        } else
        {
            double droot = Math.sqrt(delta);
            double k1 = (re - droot) / formA;
            double k2 = (re + droot) / formA;
            points[0] = new GPoint2Df();
            points[1] = new GPoint2Df();
            points[0].x = (float)(startX + k1 * a);
            points[0].y = (float)(startY + k1 * b);
            points[1].x = (float)(startX + k2 * a);
            points[1].y = (float)(startY + k2 * b);
        }
        return points;
    }

    public static GPoint2Df[] isCrossArc(GCircle arc1, GCircle arc2) {
        return isCrossArc(arc1.getX(), arc1.getY(), arc1.getR(), arc1.getStart(), arc1.getEnd(),
                arc2.getX(), arc2.getY(), arc2.getR(), arc2.getStart(), arc2.getEnd());
    }

    /**
     * Intersects the two full circles, then drops any point whose angle in degrees from either
     * center is rejected by that arc's isInnerAngl2PI range, so a kept point lies on both arcs.
     * These angles skip getAngl360. Survivors are compacted into slot 0.
     */
    public static GPoint2Df[] isCrossArc(double centerX, double centerY, double r1, double start1, double end1,
            double dzbCenterX, double dzbCenterY, double dzbR2, double start2, double end2) {
        GPoint2Df point[] = isCrossCircle(centerX, centerY, r1, dzbCenterX, dzbCenterY, dzbR2);
        if(point == null)
        {
            return null;
        }
        if(point[0] != null)
        {
            double startAngl = getAngle2D(centerX, centerY, point[0].x, point[0].y) * 180D / Math.PI;
            double startAngl2 = getAngle2D(dzbCenterX, dzbCenterY, point[0].x, point[0].y) * 180D / Math.PI;
            if(!isInnerAngl2PI(start1, end1, startAngl) || !isInnerAngl2PI(start2, end2, startAngl2))
            {
                point[0] = null;
            }
        }
        if(point[1] != null)
        {
            double endAngl = getAngle2D(centerX, centerY, point[1].x, point[1].y) * 180D / Math.PI;
            double endAngl2 = getAngle2D(dzbCenterX, dzbCenterY, point[1].x, point[1].y) * 180D / Math.PI;
            if(!isInnerAngl2PI(start1, end1, endAngl) || !isInnerAngl2PI(start2, end2, endAngl2))
            {
                point[1] = null;
            }
        }
        if(point[0] == null && point[1] == null)
        {
            return null;
        }
        if(point[0] == null)
        {
            point[0] = point[1];
            point[1] = null;
        }
        return point;
    }

    public static GPoint2Df[] isCrossCircle(GCircle arc1, GCircle arc2) {
        return isCrossCircle(arc1.getX(), arc1.getY(), arc1.getR(), arc2.getX(), arc2.getY(),
                arc2.getR());
    }

    /**
     * Uses the same construction as isCross2Circle, but the result always has two slots: a touch
     * fills slot 0 and leaves slot 1 null, and isCrossArc reads both slots.
     */
    public static GPoint2Df[] isCrossCircle(double centerX, double centerY, double r1, double dzbCenterX,
            double dzbCenterY, double dzbR2) {
        double dSqrt1 = r1 * r1;
        double dSqrt2 = dzbR2 * dzbR2;
        double dx = dzbCenterX - centerX;
        double dy = dzbCenterY - centerY;
        double distanceSqrt = (dx * dx) + (dy * dy);

        if(distanceSqrt < EPS)
        {
            return null;
        }

        double diffSqrt = dSqrt2 - dSqrt1;
        double calc_f = 2.0 * (dSqrt1 + dSqrt2) * distanceSqrt - distanceSqrt * distanceSqrt - diffSqrt * diffSqrt;

        if(calc_f < -EPS)
        {
            return null;
        }

        GPoint2Df points[] = new GPoint2Df[2];
        double halfInv = 0.5 / distanceSqrt;
        double ratio = 0.5 - diffSqrt * halfInv;
        double cx = dx * ratio + centerX;
        double cy = dy * ratio + centerY;
        if(calc_f < EPS)
        {
            points[0] = new GPoint2Df((float)cx, (float)cy);
            return points;
        }

        double k = halfInv * Math.sqrt(calc_f);
        double gdx = dx * k;
        double gdy = dy * k;
        points[0] = new GPoint2Df((float)(cx - gdy), (float)(cy + gdx));
        points[1] = new GPoint2Df((float)(cx + gdy), (float)(cy - gdx));
        return points;
    }
}
