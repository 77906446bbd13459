/*
 * Static 2D helpers, plus a few 3D ones, for points, lines, segments, angles, circles and
 * ellipses, with no state beyond two constants. Most line tests build the unit normal form a·x +
 * b·y + c = 0 through getLineEquatin2Da/b/c. That form is then solved by Cramer's rule or read as
 * a signed distance, with EPS as the shared tolerance. Many results pass through norm, which
 * rounds to 8 decimal places and narrows to float. Angles from getAngle2D are radians
 * counterclockwise from +x, though some helpers work in degrees. Many methods write into a
 * caller-supplied float[] and signal a missing result with false or −1.
 */
package alvelia.geom.util;

public class ToolMath {

    /**
     * Shared tolerance: per-axis coordinate gaps below it mean the same point, distances below it
     * mean on a line, and normal-form determinants below it mean parallel.
     */
    public static final float EPS = 1e-3f;
    /**
     * Degrees-to-radians factor 2π/360, held as float.
     */
    public static final float D2R = (float) (2 * Math.PI / 360);

    /**
     *    比較用の切り捨て後の値を求める
     *
     *    (値, 小数点以下の桁数)
     */
    public static float kirisute(float val, int ketasu) {
        // Keeps ketasu−1 decimal places: val=3.14159, ketasu=3 gives f10=100, floor(314.159)=314,
        // result 3.14. Math.floor rounds toward negative infinity, so −3.14159 becomes −3.15.
        float f10 = (float) Math.pow(10, ketasu - 1);
        return (float) (Math.floor(val * f10) / f10);
    }

    /**
     * 外積の演算
     */
    @Deprecated
    public static float getNaiseki(float sx, float sy, float ex, float ey, float tx, float ty) {
        return (ex - sx) * (ty - sy) - (tx - sx) * (ey - sy);
    }

    /**
     * 外積の演算(起点、終点、ポイント)2Dのみ エラー判定は行わない。
     */
    public static float crossProduct(float sx, float sy, float ex, float ey, float tx, float ty) {
        // Z component of (E−S)×(T−S): positive when T is left of S→E, negative when right, zero
        // when collinear. S(0,0), E(1,0), T(0,1) gives 1·1 − 0·0 = 1.
        return (ex - sx) * (ty - sy) - (tx - sx) * (ey - sy);
    }

    /**
     * 角度の増加量
     */
    public static double getAnglGapDeg(final double now, final double next) {
        // The gap is the counterclockwise travel from now to next: now=350, next=10 gives −340,
        // wrapped to 20.
        return getAngl360(next - now);
    }

    /**
     * Each angle is wrapped before subtracting, but the difference is not: 0.1 and 2π−0.1 give
     * about 6.08, not 0.2.
     */
    public static double getAnglGapRad(final double a1, final double a2) {
        return Math.abs(getAngl2PI(a1) - getAngl2PI(a2));
    }

    /**
     * ある角度Xが範囲内に位置するか否か
     */
    public static boolean isInnerAngl2PI(final double x, final double ang1, final double ang2) {
        // The values are wrapped with getAngl360, so they are handled as degrees.
        return isInnderAngl360(getAngl360(x), getAngl360(ang1), getAngl360(ang2));
    }

    /**
     * True when x lies strictly inside the arc swept by increasing angle from ang1 to ang2; both
     * ends are excluded.
     */
    public static boolean isInnderAngl360(final double x, final double ang1, final double ang2) {
        double angp = x;
        double ang10 = ang1;
        double ang20 = ang2;

        // Lifts ang1 by whole turns until it is not below x, so val1 is the forward distance from
        // x to ang1.
        while (angp > ang10) {
            ang10 += 360;
        }
        double val1 = (ang10 - angp);

        double val2 = (ang20 - angp);
        while (val2 < 0) {
            val2 += 360;
        }

        // Ang2 must come before ang1 when moving up from x. With ang1=10, ang2=90 and x=45,
        // val1=325 and val2=45, so the result is true. With x=100, val1=270 and val2=350, so it is
        // false.
        if (val1 > val2 && val2 > 0) {
            return true;
        }
        return false;
    }

    /**
     * 点(x,y)から円周上の角度angl(度)の点までの直線距離
     */
    public static double getLengthToArcStartEnd(final double ox, final double oy, final double r, final double angl, final float x, final float y) {
        // Angl is in degrees and is converted with D2R before the circle point (ox + r·cos, oy +
        // r·sin) is formed.
        double angl2 = angl * D2R;

        return getLength2D(x, y, ox + r * Math.cos(angl2), oy + r * Math.sin(angl2));
    }

    /**
     *自動補正回転計算
     */
    public static double rachet(double angle, final int n) {
        final int N = n;

        // Advances one step of 2π/N, wraps below 2π, then snaps to a multiple of 2π/N within half
        // a step. N=4, angle=0.1: 0.1+π/2≈1.671, i=1 matches, result π/2.
        angle += (float) (2 * Math.PI) / N;
        // Only values of 2π and up are wrapped; a still-negative angle matches only i=0, if at
        // all, and may come back unsnapped.
        while (angle >= 2 * Math.PI) {
            angle -= 2 * Math.PI;
        }
        for (int i = 0; i < N + 1; i++) {
            if (Math.abs(angle - 2 * Math.PI * i / N) < Math.PI / N) {
                angle = (float) (2 * Math.PI / N * i);
                break;
            }
        }
        return angle;
    }

    /**
     * 3点から作る角度(ラジアン)
     * @param px1 double
     * @param py1 double
     * @param px2 double
     * @param py2 double
     * @param px3 double
     * @param py3 double
     * @return double
     */
    public static double getAngle2Lines(final double px1, final double py1, final double px2, final double py2, final double px3, final double py3) {

        // Both arms are measured from the vertex (px2,py2).
        double sita1 = getAngle2D(px2, py2, px1, py1);

        double sita2 = getAngle2D(px2, py2, px3, py3);

        // Counterclockwise turn from the first arm to the second, wrapped into 0–2π. The points
        // (1,0),(0,0),(0,1) give π/2, and the reverse order gives 3π/2.
        double dSita = sita2 - sita1;
        final double sita = getAngl2PI(dSita);
        return sita;
    }

    /**
     * 角度の取得関数の取得
     *
     *       A point(0,1)
     *       ■
     *    ・・□・・
     *    1　|　4
     *      |
     *      B　2　3
     * point(−1,0)
     *             0ラジアン
     *
     * @param Ax double
     * @param Ay double
     * @param Bx double
     * @param By double
     * @return double
     */
    public static double getAngle2D(double Ax, double Ay, double Bx, double By) {
        // Out counts quarter turns: the vector is rotated into the first quadrant, measured there,
        // and Out·π/2 is added back, giving 0 up to just under 2π.
        int Out;
        double dx = Bx - Ax;
        double dy = By - Ay;
        //判定分け起点:Aから終点Bの判定
        if (dx >= 0) {
            if (dy >= 0) {
                Out = 0;
            } else {
                //補正　左回転式に見かけを変更(明確を機す)
                Out = 3; //第4旋回部
                // Fourth quadrant turned a quarter counterclockwise: (1,−1) becomes (1,1), whose
                // π/4 plus 3π/2 gives 7π/4.
                double temp = dx;
                dx = -dy;
                dy = temp;
            }
        } else {
            if (dy >= 0) {
                Out = 1; //第2旋回部
                // Second quadrant turned a quarter clockwise: (−1,1) becomes (1,1), π/4 plus π/2
                // gives 3π/4.
                double temp = dx;
                dx = dy;
                dy = -temp;
            } else {
                //補正　左回転式に見かけを変更(明確を機す)
                Out = 2; //第3旋回部
                dx = -dx;
                dy = -dy;
            }
        }
        double Kaku = 0;
        // Picks the atan form whose ratio is at most 1. When A and B coincide, atan(0/0) makes the
        // result NaN.
        if (dy > dx) { //水平な
            Kaku = Math.PI / 2 - Math.atan(dx / dy);
        } else { //垂直な
            Kaku = Math.atan(dy / dx);
        }
        Kaku += (Math.PI / 2) * Out;
        return Kaku;
    }

    /**
     * 起点から線上Ｘ位置を得る
     * @param MPX double
     * @param MPY double
     * @param SPX double
     * @param SPY double
     * @param TPX double
     * @param TPY double
     * @return double
     */
    public static double getX(double MPX, double MPY, double SPX, double SPY, double TPX, double TPY) {
        // Frame with origin S and x axis toward T: getX is the distance along S→T, getY the
        // offset, positive to the left. S(0,0), T(0,5), M(2,3) gives angle π/2, getX=3, getY=−2.
        double vAngl = getAngle2D(SPX, SPY, TPX, TPY);
        return norm(((MPX - SPX) * Math.cos(vAngl)) + ((MPY - SPY) * Math.sin(vAngl)));
    }

    /**
     * 線上内判定
     * @return boolean
     */
    public static boolean inIncludeLine(double X, double Y, double MPX, double MPY, double ALPX, double ALPY, double BLPX, double BLPY) {
        return (isOnLimitLinePoint2D(X, Y, ALPX, ALPY, BLPX, BLPY) && isOnLimitLinePoint2D(MPX, MPY, ALPX, ALPY, BLPX, BLPY));
    }

    /**
     * 起点から線上Y位置を得る
     * @param MPX double
     * @param MPY double
     * @param SPX double
     * @param SPY double
     * @param TPX double
     * @param TPY double
     * @return double
     */
    public static double getY(double MPX, double MPY, double SPX, double SPY, double TPX, double TPY) {
        double vAngl = getAngle2D(SPX, SPY, TPX, TPY);
        return norm((-(MPX - SPX) * Math.sin(vAngl)) + ((MPY - SPY) * Math.cos(vAngl)));
    }

    /**
     * 象限を判定する
     *
     *
     * @param PX double 判定点
     * @param PY double
     * @param SPX double 観測原点
     * @param SPY double
     * @param MNpX double　基準角計算点
     * @param MNpY double
     * @return int
     */
    public static int getQuadrant(double PX, double PY, double SPX, double SPY, double MNpX, double MNpY) {
        // Quarter-turn sectors counted counterclockwise from S→MNp, each closed at its start:
        // S(0,0), MNp(1,0), P(0,1) gives π/2 and quadrant 2.
        double MNpAngl, MPAngl, DsAngl;
        double Mt = 2 * Math.PI;//360度

        //基準座標の取得
        MNpAngl = getAngle2D(SPX, SPY, MNpX, MNpY);
        MPAngl = getAngle2D(SPX, SPY, PX, PY);

        // A negative difference is lifted by one turn; both branches otherwise compute the same
        // value.
        DsAngl = MPAngl - MNpAngl;
        if (DsAngl < 0) {
            DsAngl = MPAngl - MNpAngl + Mt;
        } else {
            DsAngl = MPAngl - MNpAngl;
        }
        if ((DsAngl >= 0) && (DsAngl < (Mt / 4))) {
            return (1); //1象限内 　　0<Kaku>90　
        }
        if ((DsAngl >= (Mt / 4)) && (DsAngl < (Mt / 2))) {
            return (2); //2象限内　
        }
        if ((DsAngl >= (Mt / 2)) && (DsAngl < ((Mt / 4) * 3))) {
            //180 < Kaku > 270
            return (3);
        }
        // Reached for 3π/2 and up, and for NaN, which fails every comparison above.
        return (4);
    }

    /**
     * 角度を0から2PIに納めるため
     * @param angl double
     * @return double
     */
    public static double getAngl2PI(double angl) {
        // Near-zero values are snapped before wrapping; the strict loop tests leave exactly 2π
        // unchanged, so the range is 0 to 2π inclusive.
        if (Math.abs(angl) < EPS) {
            angl = 0;
        }
        while (angl < 0) {
            angl += 2 * Math.PI;
        }
        while (angl > 2 * Math.PI) {
            angl -= 2 * Math.PI;
        }
        return angl;
    }

    /**
     * Degree version without snapping; 360 is returned unchanged.
     */
    public static double getAngl360(double ano) {
        while (ano < 0) {
            ano += 360;
        }
        while (ano > 360) {
            ano -= 360;
        }
        return (ano);
    }

    /**
     * 回転移動点算出メソッド　Rotation 2D
     *
     *
     * @param SPX double 回転観測原点
     * @param SPY double
     * @param Sita double　回転角 ラジアン
     * @param MPX double　回転ポイント
     * @param MPY double
     * @param p2 float[] 結果
     */
    public static void rotation2D(double SPX, double SPY, double Sita, double MPX, double MPY, float[] p2) {
        // With −Sita these expand to x' = dx·cosθ − dy·sinθ, y' = dx·sinθ + dy·cosθ, a
        // counterclockwise turn for positive Sita. For example, M(1,0) rotated about (0,0) by π/2
        // lands at (0,1). A null p2 leaves nothing written.
        final double RotCos = Math.cos(-Sita);
        final double RotSin = Math.sin(-Sita);

        final double dx = MPX - SPX;
        final double dy = MPY - SPY;

        if (p2 != null) {
            //右回転式
            p2[0] = norm(dx * RotCos + dy * RotSin + SPX);
            p2[1] = norm(-dx * RotSin + dy * RotCos + SPY);
        }
    }

    public static double getLength2D(double X1, double Y1, double X2, double Y2) {
        return norm(Math.sqrt((X1 - X2) * (X1 - X2) + (Y1 - Y2) * (Y1 - Y2)));
    }

    public static double getLengthSquared2D(double X1, double Y1, double X2, double Y2) {
        return norm((X1 - X2) * (X1 - X2) + (Y1 - Y2) * (Y1 - Y2));
    }

    /**
     * 同一座標判定
     * @return boolean
     */
    public static boolean isSame2D(double X1, double Y1, double X2, double Y2) {
        // Per-axis test: a square of half-width EPS, not a circle.
        if ((Math.abs(X2 - X1) < EPS) && (Math.abs(Y2 - Y1) < EPS)) {
            return true;
        }
        return false;
    }

    /**
     * 直線同一判定
     * @return boolean
     */
    public static boolean isSameLine(double X1, double Y1, double X2, double Y2, double X3, double Y3, double X4, double Y4) {
        // Endpoints may match in either order, so reversed segments count as the same.
        if ((isSame2D(X1, Y1, X3, Y3) && isSame2D(X2, Y2, X4, Y4))
            || (isSame2D(X1, Y1, X4, Y4) && isSame2D(X2, Y2, X3, Y3))) {
            return true;
        }
        return false;
    }

    /**
     * その線分がその線上に入るか
     * @return boolean
     */
    public static boolean isIncludeLine(double X1, double Y1, double X2, double Y2, double X3, double Y3, double X4, double Y4) {
        //線内判定
        if (isOnLimitLinePoint2D(X1, Y1, X3, Y3, X4, Y4) && isOnLimitLinePoint2D(X2, Y2, X3, Y3, X4, Y4)) {
            return true;
        }
        return false;
    }

    /**
     * 関係性を持っているか否かをしらべる2直線　2D
     *
     * @return boolean
     */
    public static boolean isRelatePara2Line(double X1, double Y1, double X2, double Y2, double X3, double Y3, double X4, double Y4) {
        //同一直線上にある場合のみ成り立つ
        if (!isOnLine(X1, Y1, X2, Y2, X3, Y3, X4, Y4)) {
            // A first pair closer than EPS makes isOnLine return false.
            return false;
        }

        //いずれかの端点が相手の線分上にある場合成り立つ
        if (isOnLimitLinePoint2D(X1, Y1, X3, Y3, X4, Y4) ||
            isOnLimitLinePoint2D(X2, Y2, X3, Y3, X4, Y4) ||
            isOnLimitLinePoint2D(X3, Y3, X1, Y1, X2, Y2) ||
            isOnLimitLinePoint2D(X4, Y4, X1, Y1, X2, Y2)) {
            // Collinear segments relate when they overlap or touch; a gap between them gives
            // false.
            return true;
        }
        return false;
    }

    /**
     * 点より線に垂直点の判定付きの関数
     * @param vout float[] 垂線の足
     * @return boolean
     */
    public static boolean isVerticalLimitLineToPoint2D(double PJX, double PJY, double X1, double Y1, double X2, double Y2, float[] vout) {
        double x = X1 - PJX; //オフセットする都度引き算と足しをするよりよい
        double y = Y1 - PJY; //
        double dx = X2 - X1; //
        double dy = Y2 - Y1;

        // Fac is the parameter of PJ's projection onto X1→X2, (PJ−X1)·d/|d|². For P(1,1) and
        // segment (0,0)–(2,0), x=−1, y=−1 and dx=2, so fac=0.5 and the foot is (1,0). A
        // zero-length segment gives NaN, which fails the range test.
        double fac = -(x * dx + y * dy) / (dx * dx + dy * dy);
        if (!((fac >= 0.0) && (fac <= 1.0))) {
            return false;
        }

        if (vout != null) {
            double rx = x + fac * dx;
            double ry = y + fac * dy;
            vout[0] = (float) (PJX + rx);
            vout[1] = (float) (PJY + ry);
        }
        return true;
    }

    /**
     * 点より直交線上点
     * @param vout float[] 結果
     * @return boolean
     */
    public static boolean isCrossPointVertLimitlessLineToPoint2D(double MPX, double MPY, double P1X, double P1Y, double P2X, double P2Y, float[] vout) {
        // Unit normal form of the line through P1 and P2.
        double c1 = getLineEquatin2Da(P1X, P1Y, P2X, P2Y);
        double c2 = getLineEquatin2Db(P1X, P1Y, P2X, P2Y);
        double c3 = getLineEquatin2Dc(P1X, P1Y, P2X, P2Y);
        // Perpendicular through M is c2·x − c1·y + cX2 = 0; substituting M gives zero.
        double cX1 = c2;
        double cY1 = -c1;
        double cX2 = c1 * MPY - c2 * MPX;
        // Determinant −(c1² + c2²), which is −1 for a proper line; coincident P1, P2 give zero
        // coefficients and so false.
        double cY2 = (c1 * cY1) - (c2 * cX1);

        if (Math.abs(cY2) < EPS) {
            return false;
        } //平行同一

        if (vout != null) {
            // Cramer's rule gives the foot of the perpendicular on the infinite line.
            vout[0] = norm(((c2 * cX2) - (cY1 * c3)) / cY2);
            vout[1] = norm(((cX1 * c3) - (c1 * cX2)) / cY2);
        }
        return true;
    }

    /**
     * 点から線分までの垂線の長さ(線分外は-1)
     * @return double
     */
    public static double getLengthLimitLineToPoint2D(double PJX, double PJY, double X1, double Y1, double X2, double Y2) {
        double vx = X1 - PJX;
        double vy = Y1 - PJY;
        double dx = X2 - X1;
        double dy = Y2 - Y1;

        // Same parameter as isVerticalLimitLineToPoint2D; −1 marks a foot off the segment or a
        // zero-length segment.
        double fac = -(vx * dx + vy * dy) / (dx * dx + dy * dy);
        if (!((fac >= 0.0) && (fac <= 1.0))) {
            return (-1);
        }

        double vx1 = vx + fac * dx;
        double vy1 = vy + fac * dy;
        return norm(Math.sqrt((vx1 * vx1) + (vy1 * vy1)));
    }

    /**
     * 直線状に下ろす垂線の長さ
     * @param MPX double
     * @param MPY double
     * @param SPX double
     * @param SPY double
     * @param TPX double
     * @param TPY double
     * @return double
     */
    public static double getLengthLimitlessLineToPoint2D(double MPX, double MPY, double SPX, double SPY, double TPX, double TPY) {
        // Near-coincident endpoints give −1 before the normal form is built.
        if (isSame2D(SPX, SPY, TPX, TPY)) {
            return -1;
        } //長さ0直線上算出は無理

        double c1 = getLineEquatin2Da(SPX, SPY, TPX, TPY);
        double c2 = getLineEquatin2Db(SPX, SPY, TPX, TPY);
        double c3 = getLineEquatin2Dc(SPX, SPY, TPX, TPY);

        double v = c1 * c1 + c2 * c2;
        if (v < EPS) {
            return -1;
        }
        // |c1·x + c2·y + c3| is the distance because the normal is unit length.
        return norm(Math.sqrt((c1 * MPX + c2 * MPY + c3) * (c1 * MPX + c2 * MPY + c3) / (v)));
    }

    /**
     * 点の取り込み下
     * @param PX double
     * @param PY double
     * @param NX double
     * @param NY double
     * @param NTX double
     * @param NTY double
     * @return boolean
     */
    public static boolean isPointPickUporDown(double PX, double PY, double NX, double NY, double NTX, double NTY) {
        final double c1 = getLineEquatin2Da(NX, NY, NTX, NTY);
        final double c2 = getLineEquatin2Db(NX, NY, NTX, NTY);
        final double c3 = getLineEquatin2Dc(NX, NY, NTX, NTY);

        // The value is positive left of N→NT (N(0,0), NT(1,0) reduces it to PY); points on the
        // line give true, and coincident N, NT make every point true.
        if (c1 * PX + c2 * PY + c3 >= 0) {
            return true;
        }
        return false;
    }

    /**
     * 進行オフセット方位座標
     * @param vout float[] 結果
     */
    public static void getOffsetPoint2D(double TPX, double TPY, double NX, double NY, double along, double width, float[] vout) {
        // Moves from T by along toward N and by width a quarter turn counterclockwise: T(0,0),
        // N(10,0), along 2, width 1 gives (2,1).
        double vAngl = getAngle2D(TPX, TPY, NX, NY); //基点より各頂点への角度機関

        if (vout != null) {
            vout[0] = norm((TPX + along * Math.cos(vAngl) + width * Math.cos(vAngl + Math.PI / 2)));
            vout[1] = norm((TPY + along * Math.sin(vAngl) + width * Math.sin(vAngl + Math.PI / 2)));
        }
    }

    /**
     * Same displacement as getOffsetPoint2D without adding T or rounding with norm.
     */
    public static void getOffsetLength2D(double TPX, double TPY, double NX, double NY, double along, double width, float[] vout) {
        double vAngl = getAngle2D(TPX, TPY, NX, NY); //基点より各頂点への角度機関

        if (vout != null) {
            vout[0] = (float) (along * Math.cos(vAngl) + width * Math.cos(vAngl + Math.PI / 2));
            vout[1] = (float) (along * Math.sin(vAngl) + width * Math.sin(vAngl + Math.PI / 2));
        }
    }

    /**
     * 円弧算出
     * @param out float[] 中心点
     * @return double
     */
    public static double get3PointCircle(float x1, float y1, float x2, float y2, float x3, float y3, float[] out) {
        // 2点(x1,y1) (x2,y2)の垂直二等分線
        float xm = (x2 + x1) / 2;
        // Each line joins a chord's midpoint to the midpoint plus the chord turned a quarter,
        // giving the perpendicular bisectors of P1P2 and P1P3; they cross at the center.
        float ym = (y2 + y1) / 2;
        //3点(x1,y1) (x2,y2) (x3,y3)を通る円の中心点を求める
        if (isCrossInfinity(xm, ym, xm - (y2 - y1), ym + (x2 - x1),
                            (x3 + x1) / 2, (y3 + y1) / 2, (x3 + x1) / 2 - (y3 - y1), (y3 + y1) / 2 + (x3 - x1), out)) {
            // Out must be non-null because it is read here. (0,0),(2,0),(0,2) give bisectors x=1
            // and y=1, center (1,1), radius √2; collinear points give −1.
            return getLength2D(out[0], out[1], x1, y1);
        }
        //3点は同一線上にある
        return -1;
    }

    /**
     * ２線接する半径
     * @param px1 float
     * @param py1 float
     * @param px2 float
     * @param py2 float
     * @param px3 float
     * @param py3 float
     * @param out float[] 中心点
     * @return double
     */
    public static double get2LineArc(float px1, float py1, float px2, float py2, float px3, float py3, float[] out) {
        //仮想線の割り出し
        if (isCrossInfinity(px1, py1, px1 - (py2 - py1), py1 + (px2 - px1),
                            px3, py3, px3 - (py3 - py2), py3 + (px3 - px2), out)) {
            // The lines are perpendicular to P1→P2 through P1 and to P2→P3 through P3; radius is
            // measured to P1. P1(0,1), P2(0,0), P3(1,0) gives y=1 and x=1, center (1,1), radius 1.
            return getLength2D(out[0], out[1], px1, py1);
        }
        //平行
        return -1;
    }

    /**
     * 平面座標系に於ける線分対線分の交点の算出メソッド　2D
     *
     *
     * @param out float[] 交点
     * @return boolean
     */
    public static boolean isCrossSegment(double X1, double Y1, double X2, double Y2, double X3, double Y3, double X4, double Y4, float[] out) {
        return isCrossSegment(X1, Y1, X2, Y2, X3, Y3, X4, Y4, out, EPS);
    }

    public static boolean isCrossSegment(double X1, double Y1, double X2, double Y2, double X3, double Y3, double X4, double Y4, float[] out, float tr) {
        // Solves P1 + s·(P2−P1) = P3 + t·(P4−P3); d is the cross product of the directions.
        double d1 = X2 - X1;
        double d2 = Y2 - Y1;
        double d3 = X4 - X3;
        double d4 = Y4 - Y3;
        double d5 = X3 - X1;
        double d6 = Y3 - Y1;
        double d = d3 * d2 - d4 * d1;
        // The parallel test uses EPS, not tr, and also rejects collinear overlaps.
        if (Math.abs(d) < EPS) {
            return false;
        }
        // D3 becomes s on the first segment and d4 becomes t on the second. For (0,0)–(2,0)
        // against (1,−1)–(1,1), d=−4, s=t=0.5, and the crossing is (1,0).
        d3 = (d3 * d6 - d4 * d5) / d;
        d4 = (d1 * d6 - d2 * d5) / d;
        // Tr widens both parameter ranges as a fraction of segment length, not a distance.
        if ((d3 < -tr) || (d3 > 1.0 + tr) || (d4 < -tr) ||
            (d4 > 1.0 + tr)) {
            return false;
        }
        if (out != null) {
            out[0] = (norm(X1 + d1 * d3));
            out[1] = (norm(Y1 + d2 * d3));
        }
        return true;
    }

    /**
     * 表題：線と線の交点算出 2D　マトリクス用改良版
     *
     * 内容：線と線の交点算出 2D　マトリクス用改良版
     *
     *
     * @param out 結果格納 size 2
     * @return boolean
     * 平行の場合false
     */
    public static boolean isCrossInfinity(double X1, double Y1, double X2, double Y2, double X3, double Y3, double X4, double Y4, float[] out) {
        //平行性あり 否か
        final double c1 = getLineEquatin2Da(X1, Y1, X2, Y2);
        // Unit coefficients make the determinant the sine of the angle between the lines, so lines
        // within about 0.001 rad count as parallel; zero-length pairs give zero coefficients and
        // false.
        final double c2 = getLineEquatin2Db(X1, Y1, X2, Y2);
        final double c3 = getLineEquatin2Dc(X1, Y1, X2, Y2);

        final double cX1 = getLineEquatin2Da(X3, Y3, X4, Y4);
        final double cY1 = getLineEquatin2Db(X3, Y3, X4, Y4);
        final double cX2 = getLineEquatin2Dc(X3, Y3, X4, Y4);

        //平行の性質があるか否か
        if (Math.abs(c1 * cY1 - cX1 * c2) < EPS) {
            return false;
        } //平行同一で確定

        if (out != null) {
            out[0] = norm((c2 * cX2 - cY1 * c3) / (c1 * cY1 - cX1 * c2));
            out[1] = norm((cX1 * c3 - c1 * cX2) / (c1 * cY1 - cX1 * c2));
        }
        return true;
    }

    /**
     * The seven values are coefficients of a·x + b·y + c = 0: the first line is (X1, Y1, X2), the
     * second (Y2, X3, Y3). C1 is their unnormalized determinant, so the EPS test scales with the
     * coefficients.
     */
    public static boolean isCrossInfinity(double X1, double Y1, double X2, double Y2, double X3, double Y3, float[] out) {
        //平行性あり 否か
        final double c1 = X1 * X3 - Y2 * Y1;

        //平行の性質があるか否か
        if (Math.abs(c1) < EPS) {
            return false;
        } //平行同一で確定

        if (out != null) {
            out[0] = norm((Y1 * Y3 - X3 * X2) / c1);
            out[1] = norm((Y2 * X2 - X1 * Y3) / c1);
        }
        return true;
    }

    /**
     * 始点と角度の関係より直線の関係を求める
     *
     *
     * @param out 結果
     * @return boolean
     */
    public static boolean isCrossInfinityPointAndAngle(double X1, double Y1, double Ang1, double X2, double Y2, double Ang2, float[] out) {
        // Second points 100 units along each angle in radians; normalization removes the length.
        double vx = 100 * Math.cos(Ang1);
        double vy = 100 * Math.sin(Ang1);

        double cx = 100 * Math.cos(Ang2);
        double cy = 100 * Math.sin(Ang2);

        return isCrossInfinity(X1, Y1, X1 + vx, Y1 + vy, X2, Y2, X2 + cx, Y2 + cy, out);
    }

    /**
     * 表題：Y軸平行線と直線分の交点
     *
     * 内容：交点を算出　Y軸平行線
     *メイン関数
     * @param out float[] 交点
     * @return boolean
     */
    public static boolean isCrossXandLimitLine(double MPX, double MNX, double MN1Y, double MXX, double MX1Y, float[] out) {
        //Y軸平行の無限線を発生する
        final double c1 = getLineEquatin2Da(MPX, 0, MPX, 100);
        // Vertical line x=MPX from two points 100 apart.
        final double c2 = getLineEquatin2Db(MPX, 0, MPX, 100);
        final double c3 = getLineEquatin2Dc(MPX, 0, MPX, 100);

        final double cX1 = getLineEquatin2Da(MNX, MN1Y, MXX, MX1Y);
        final double cY1 = getLineEquatin2Db(MNX, MN1Y, MXX, MX1Y);
        final double cX2 = getLineEquatin2Dc(MNX, MN1Y, MXX, MX1Y);

        //平行の性質があるか否か
        if (Math.abs(c1 * cY1 - cX1 * c2) < EPS) {
            return false;
        } //平行同一

        // A crossing counts only on the segment within EPS; with a null out the check is skipped
        // and false is returned even when the lines cross.
        if (out != null) {
            final float px = norm((c2 * cX2 - cY1 * c3) / (c1 * cY1 - cX1 * c2));
            final float py = norm((cX1 * c3 - c1 * cX2) / (c1 * cY1 - cX1 * c2));

            //線分上にあるかの判定を要求
            if (isOnLimitLinePoint2D(px, py, MNX, MN1Y, MXX, MX1Y)) {
                out[0] = px;
                out[1] = py;
                return true;
            }
        }
        return false;
    }

    /**
     * X軸平行線と直線分の交点
     * メイン関数
     * @param out float[] 交点
     * @return boolean
     */
    public static boolean isCrossYandLimitLine(double CPY, double MNX, double MNY, double MXX, double MXY, float[] out) {
        //フロント生成のX軸平行展開無限線を発生する
        final double c1 = getLineEquatin2Da(0, CPY, 100, CPY);
        // Horizontal line y=CPY, handled like the vertical case.
        final double c2 = getLineEquatin2Db(0, CPY, 100, CPY);
        final double c3 = getLineEquatin2Dc(0, CPY, 100, CPY);

        final double cX1 = getLineEquatin2Da(MNX, MNY, MXX, MXY);
        final double cY1 = getLineEquatin2Db(MNX, MNY, MXX, MXY);
        final double cX2 = getLineEquatin2Dc(MNX, MNY, MXX, MXY);

        //平行の性質があるか否か
        if (Math.abs(c1 * cY1 - cX1 * c2) < EPS) {
            return false;
        } //平行同一

        if (out != null) {
            final float px = norm((c2 * cX2 - cY1 * c3) / (c1 * cY1 - cX1 * c2));
            final float py = norm((cX1 * c3 - c1 * cX2) / (c1 * cY1 - cX1 * c2));

            //線分上にあるかの判定を要求
            if (isOnLimitLinePoint2D(px, py, MNX, MNY, MXX, MXY)) {
                out[0] = px;
                out[1] = py;
                return true;
            }
        }
        return false;
    }

    public static boolean isOnLine(double MPX, double MPY, double SPX, double SPY, double TPX, double TPY, double TP1X, double TP1Y) {
        // Both TP and TP1 must be within EPS of the line through MP and SP; a degenerate MP/SP
        // returns −1 and fails.
        double d = getLengthLimitlessLineToPoint2D(TPX, TPY, MPX, MPY, SPX, SPY);
        double d1 = getLengthLimitlessLineToPoint2D(TP1X, TP1Y, MPX, MPY, SPX, SPY);
        if (d < 0 || d >= EPS || d1 < 0 || d1 >= EPS) {
            return false;
        }
        return true;
    }

    /**
     * 点が線分上にあるか
     * @param MPX double
     * @param MPY double
     * @param SPX double
     * @param SPY double
     * @param TPX double
     * @param TPY double
     * @return boolean
     */
    public static boolean isOnLimitLinePoint2D(double MPX, double MPY, double SPX, double SPY, double TPX, double TPY) {
        // Endpoints are checked first because a point just past one projects outside 0–1 and gets
        // −1; zero-length segments are caught only here.
        if (isSame2D(MPX, MPY, SPX, SPY) || isSame2D(MPX, MPY, TPX, TPY)) {
            return true;
        } //本端点位置　エラーをそらすため

        //線内判定
        final double d = getLengthLimitLineToPoint2D(MPX, MPY, SPX, SPY, TPX, TPY);

        if (d < EPS && d >= 0) {
            return true;
        }
        return false;
    }

    /**
     * 平行線
     * @return boolean
     */
    public static boolean isParallel2D(double XP1, double YP1, double XP2, double YP2, double XP3, double YP3, double XP4, double YP4) {
        // Antiparallel directions count as parallel, and zero-length segments give zero
        // coefficients and also count.
        final double c1 = getLineEquatin2Da(XP1, YP1, XP2, YP2);
        final double c2 = getLineEquatin2Db(XP1, YP1, XP2, YP2);

        final double cX1 = getLineEquatin2Da(XP3, YP3, XP4, YP4);
        final double cY1 = getLineEquatin2Db(XP3, YP3, XP4, YP4);

        //平行の性質があるか否か
        if (Math.abs(c1 * cY1 - cX1 * c2) < EPS) {
            return true;
        }

        return false;
    }

    /**
     * ２直線のワークの座標交点を得る
     * @param off1 double
     * @param off2 double
     * @param out float[]
     * @return boolean
     */
    public static boolean get2LineOffsetCross(final double X1, final double Y1, final double X2, final double Y2,
                                              final double X3, final double Y3,
                                              final double off1, final double off2,
                                              final float[] out) {

        // Offsets the path P1–P2–P3 to the left by off1 and off2 and returns the corner; parallel
        // legs give P2 shifted left of P2→P3 by off1.
        if (isParallel2D(X1, Y1, X2, Y2, X2, Y2, X3, Y3)) {
            //平行の場合中心線が中心
            getOffsetPoint2D(X2, Y2, X3, Y3, 0, off1, out);
            return true;
        } else {
            // Out is scratch overwritten by each step, so it must be non-null.
            getOffsetPoint2D(X1, Y1, X2, Y2, 0, off1, out);

            final double vp1 = norm(out[0]);
            final double vp2 = norm(out[1]);
            // Going from P2 toward P1 with −off1 lands on the same side as the first call, so
            // vp1–vp4 span one offset line.
            getOffsetPoint2D(X2, Y2, X1, Y1, 0, -off1, out);

            final double vp3 = norm(out[0]);
            final double vp4 = norm(out[1]);
            getOffsetPoint2D(X2, Y2, X3, Y3, 0, off2, out);

            final double vp5 = norm(out[0]);
            final double vp6 = norm(out[1]);
            getOffsetPoint2D(X3, Y3, X2, Y2, 0, -off2, out);

            final double vp7 = norm(out[0]);
            final double vp8 = norm(out[1]);
            // P1(0,0), P2(10,0), P3(10,10), offsets 1: lines y=1 and x=9 cross at (9,1).
            return isCrossInfinity(vp1, vp2, vp3, vp4, vp5, vp6, vp7, vp8, out);
        }

    }

    /**
     * 楕円の交点(象限別)
     * @param Ry double
     * @param Rx double
     * @param out float[]
     */
    public static void getCrossPointEllipse(double px, final double py, final double ox, final double oy, final double Ry, final double Rx, final float[] out) {

        // Intersects the ray from (ox,oy) through (px,py) with the axis-aligned ellipse of x
        // radius Rx and y radius Ry; out must be non-null.
        double Yp = 0;
        double Xp = 0;

        if ((px - ox) != 0) {
            px -= ox;
            final double py0 = py - oy;

            // From y = m·x on the ellipse, x = Rx·Ry/√(Ry² + Rx²·m²). Center (0,0), Rx=2, Ry=1,
            // point (1,1): x≈0.894, y≈0.894.
            final double wYp = (py0 / px);
            Xp = Rx * Ry / Math.sqrt(Math.abs(Ry * Ry + Rx * wYp * Rx * wYp));

            if ((px) < 0) {
                Xp *= -1;
            }
            Yp = Xp * wYp;
        } else {
            // Vertical ray: y is ±Ry, with a zero offset counted as upward.
            Xp = 0;
            if (py - oy >= 0) {
                Yp = Ry;
            } else {
                Yp = -Ry;
            }
        }

        Xp += ox;
        Yp += oy;
        out[0] = ((float) Xp);
        out[1] = ((float) Yp);
    }

    /**
     * 楕円始点位置の算出 反割り式
     * @param a double
     * @param b double
     * @param beta double
     * @return double
     */
    public static double getEllipseAngl(final double a, final double b, final double beta) {
        // Solves tan t = (a/b)·tan β, so (a·cos t, b·sin t) lies in direction β. The quadrant of β
        // picks the branch, placing t in 0–2π.
        double atan = Math.atan(a / b * Math.tan(beta));
        switch (getQuadrant(Math.cos(beta), Math.sin(beta), 0, 0, 100, 0)) {
        case 1:
            break;
        // A=2, b=1, β=3π/4: atan(−2)≈−1.107, result ≈2.034, and (2cos t, sin t)≈(−0.894, 0.894).
        case 2:
            if (atan > 0) {
                atan = atan * -1;
            }
            atan = (float) (Math.PI + atan);
            break;
        case 3:
            if (atan < 0) {
                atan = atan * -1;
            }
            atan = (float) (Math.PI + atan);
            break;
        case 4:
            if (atan > 0) {
                atan = atan * -1;
            }
            atan = (float) (2 * Math.PI + atan);
            break;
        }

        return atan;
    }

    /**
     * XY未定係数　算出メソッド
     * Y Xとはの値が逆
     * SP 始点　X,Y
     * TP 終点　X,Y
     */
    protected static double getLineEquatin2Da(double MPX, double MPY, double TPX, double TPY) {
        // Unit normal form with L = |T−M|: a·x + b·y + c is the signed distance, positive left of
        // M→T. For M = T, the NaN from 0·∞ becomes 0 in norm.
        double vx = TPX - MPX;
        double vy = TPY - MPY;
        return norm(-vy * (1 / Math.sqrt(vx * vx + vy * vy)));
    }

    protected static double getLineEquatin2Db(double MPX, double MPY, double TPX, double TPY) {
        double vx = TPX - MPX;
        double vy = TPY - MPY;
        return norm(vx * (1 / Math.sqrt(vx * vx + vy * vy)));
    }

    protected static double getLineEquatin2Dc(double MPX, double MPY, double TPX, double TPY) {
        double vx = TPX - MPX;
        double vy = TPY - MPY;

        return norm((MPX * TPY - TPX * MPY) * (1 / Math.sqrt(vx * vx + vy * vy)));
    }

    protected static float norm(double no) {
        // Math.round returns 0 for NaN and saturates at the long range for magnitudes beyond about
        // 9.2e10.
        return (float) (Math.round(no * 100000000) / 100000000d);
    }

    /**
     *正規ベクトル化
     * @param vec float[]
     */
    public static float normalizeVector(float[] vec) {
        // Normalizes three components in place and returns the original length; lengths of 1e-6 or
        // less are left unchanged.
        final float TINY = 1E-6f;
        float ns = (float) Math.sqrt(vec[0] * vec[0] + vec[1] * vec[1] + vec[2] * vec[2]);

        if (ns > TINY) {
            float norm = (float) (1.0 / ns);
            vec[0] *= norm;
            vec[1] *= norm;
            vec[2] *= norm;
        }
        return ns;
    }

    /**
     * 長さの取得
     * 3D
     * @param temp1 float[]
     * @param temp2 float[]
     * @return float
     */
    public static float getDistanceOn3D(float[] temp1, float[] temp2) {
        float dx = temp1[0] - temp2[0];
        float dy = temp1[1] - temp2[1];
        float dz = temp1[2] - temp2[2];

        return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    /**
     *外積の計算
     * @param vec vec a
     * @param vec1 vec b
     * @param va1 vec result
     */
    public static void calcOuterProduct(float[] vec, float[] vec1, float[] va1) {
        // 外積
        // C = A × B
        // = CX * i + CY * j + CZ * k
        // CX = AY * BZ - AZ * BY
        // CY = AZ * BX - AX * BZ
        // CZ = AX * BY - AY * BX
        va1[0] = (vec[1] * vec1[2] - vec[2] * vec1[1]);
        // Va1 must not be one of the inputs, since each written component would feed the later
        // ones.
        va1[1] = (vec[2] * vec1[0] - vec[0] * vec1[2]);
        va1[2] = (vec[0] * vec1[1] - vec[1] * vec1[0]);
    }
}
