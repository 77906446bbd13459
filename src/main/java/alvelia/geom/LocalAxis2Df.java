/*
 * Represents a 2D local frame: an origin (mX, mY), a rotation mRot in radians, a mirror flag for
 * each axis, and a scale factor for each axis that is guarded by an enable flag. It maps points
 * and angles from that frame into the enclosing one. getGlobalX/getGlobalY mirror first, then
 * rotate, then translate, and getLocalX/getLocalY run the same steps in reverse without scale. The
 * scaled overloads first scale about a caller-given point (ox, oy). save and readData use the same
 * string-valued keys cx, cy, angl, fx, fy, scalex and scaley; the enable flags are not among them,
 * so an axis that has been read keeps its saved scale values but has both flags false.
 */
package alvelia.geom;

import com.kt.geom.KLocalAxis;
import com.kt.util.tree.ObjectFolder;
import com.kt.util.tree.ObjectNode;

import java.io.Serializable;

import alvelia.geom.util.ToolMath;

public class LocalAxis2Df implements KLocalAxis, Serializable {
    /**
     * Origin of the local frame in enclosing coordinates; public, so callers can write it directly
     * without going through any setter.
     */
    public float mX;
    public float mY;
    /**
     * Rotation in radians, because it goes straight into Math.cos and Math.sin.
     */
    public float mRot;

    /**
     * Mirror flags, applied in local space before rotation: flipX negates local x and flipY
     * negates local y.
     */
    private boolean mFlipX = false;
    private boolean mFlipY = false;
    /**
     * Guards for the scale setters and for the uniform factor used when scaleLineWidth is true;
     * the applyScaleX/applyScaleY path and getGlobalLength do not check them.
     */
    private boolean scaleEnableX = false;
    private boolean scaleEnableY = false;
    /**
     * Scale factors, where 1 means unscaled; only the scaled overloads and getGlobalLength read
     * them.
     */
    private float mScaleX = 1f;
    private float mScaleY = 1f;

    //	-------------------------------------------------------------------------------------------
    //    Construction
    //	-------------------------------------------------------------------------------------------
    public LocalAxis2Df() {
        mRot = mY = mX = 0;
        mFlipX = mFlipY = false;
    }

    public float getScaleX() {
        return mScaleX;
    }

    public float getScaleY() {
        return mScaleY;
    }

    /**
     * Stores a value only when X is enabled; with both axes disabled, both factors reset to 1, and
     * with only Y enabled, X resets to 1 and Y is left as it was. keepUniform copies the value to
     * Y even if Y is disabled: with enables (true, false), setScaleX(2, true) gives 2 and 2.
     */
    public void setScaleX(float _sx, boolean keepUniform) {
        if (!(scaleEnableX || scaleEnableY)) {
            mScaleX = mScaleY = 1f;
            return;
        }
        if (!scaleEnableX) {
            mScaleX = 1f;
            return;
        }
        mScaleX = _sx;
        if (keepUniform) mScaleY = _sx;
    }

    /**
     * Same rules as setScaleX with the axes swapped.
     */
    public void setScaleY(float _sy, boolean keepUniform) {
        if (!(scaleEnableX || scaleEnableY)) {
            mScaleX = mScaleY = 1f;
            return;
        }
        if (!scaleEnableY) {
            mScaleY = 1f;
            return;
        }
        mScaleY = _sy;
        if (keepUniform) mScaleX = _sy;
    }

    /**
     * Writes both factors as soon as either axis is enabled, including the disabled one.
     */
    public void setScale(float _sx, float _sy) {
        if (!(scaleEnableX || scaleEnableY)) {
            mScaleY = mScaleX = 1f;
            return;
        }
        mScaleX = _sx;
        mScaleY = _sy;
    }

    /**
     * Stored factors stay as they are, so a scale set earlier becomes active again once its axis
     * is re-enabled.
     */
    public void setScaleEnable(boolean enableX, boolean enableY) {
        scaleEnableX = enableX;
        scaleEnableY = enableY;
    }

    public boolean isScaleEnableX() {
        return scaleEnableX;
    }

    public boolean isScaleEnableY() {
        return scaleEnableY;
    }

    public LocalAxis2Df(float x, float y, float x2, float y2) {
        // Rotation becomes the angle ToolMath.getAngle2D returns for (x, y) to (x2, y2); scale
        // stays at 1 and both axes stay disabled.
        mFlipY = mFlipX = scaleEnableY = scaleEnableX = false;
        setLocalCoordinates(x, y, x2, y2, mFlipX, mFlipY);
    }

    public LocalAxis2Df(LocalAxis2Df origin) {
        setLocalCoordinates(origin.mX, origin.mY, origin.mRot, origin.mFlipX, origin.mFlipY);
        // Enables have to be copied before setScale, because with both flags still false setScale
        // would force both factors back to 1.
        setScaleEnable(origin.scaleEnableX, origin.scaleEnableY);
        setScale(origin.mScaleX, origin.mScaleY);
    }

    /**
     * Each missing key keeps its default (0, false or 1); values are parsed from strings, so a
     * non-numeric cx, cy, angl or scale value raises NumberFormatException out of this method.
     */
    public static LocalAxis2Df readData(ObjectFolder _node) throws Exception {
        ObjectNode _data = null;
        float x = 0;
        float y = 0;
        float rot = 0;
        float scalex = 1;
        float scaley = 1;
        boolean flipx = false;
        boolean flipy = false;

        _data = _node.getNode("cx");
        if (_data != null) x = Float.valueOf((String) _data.getObject()).floatValue();
        _data = _node.getNode("cy");
        if (_data != null) y = Float.valueOf((String) _data.getObject()).floatValue();
        _data = _node.getNode("angl");
        if (_data != null) rot = Float.valueOf((String) _data.getObject()).floatValue();
        _data = _node.getNode("fx");
        if (_data != null) flipx = Boolean.valueOf((String) _data.getObject()).booleanValue();
        _data = _node.getNode("fy");
        if (_data != null) flipy = Boolean.valueOf((String) _data.getObject()).booleanValue();
        _data = _node.getNode("scalex");
        if (_data != null) scalex = Float.valueOf((String) _data.getObject()).floatValue();
        _data = _node.getNode("scaley");
        if (_data != null) scaley = Float.valueOf((String) _data.getObject()).floatValue();
        LocalAxis2Df axis = new LocalAxis2Df();
        axis.mX = x;
        axis.mY = y;
        axis.mRot = rot;

        axis.setFlipX(flipx);
        axis.setFlipY(flipy);

        // Assigned directly: the new axis has both enables false, so setScale would reset these to
        // 1.
        axis.mScaleX = scalex;
        axis.mScaleY = scaley;
        return axis;

    }

    /**
     * A null node writes nothing; each value is stored as text under the keys readData looks up.
     */
    public void save(ObjectFolder node) {
        if (node == null) return;
        node.setName("AXIS");
        node.addChild(new ObjectNode("cx", Float.toString(mX)));
        node.addChild(new ObjectNode("cy", Float.toString(mY)));
        node.addChild(new ObjectNode("angl", Float.toString(mRot)));

        node.addChild(new ObjectNode("fx", Boolean.toString(mFlipX)));
        node.addChild(new ObjectNode("fy", Boolean.toString(mFlipY)));

        node.addChild(new ObjectNode("scalex", Float.toString(mScaleX)));
        node.addChild(new ObjectNode("scaley", Float.toString(mScaleY)));
    }

    //	-------------------------------------------------------------------------------------------
    //	set local coordinate system ==> define coordinate system of tile, chunk and so on
    //	-------------------------------------------------------------------------------------------
    public void setLocalCoordinates(float _x, float _y, float _x2, float _y2, boolean _flipx, boolean _flipy) {
        // The second point only sets the direction of the local x axis; its distance from the
        // first point is discarded.
        float rot = (float) ToolMath.getAngle2D(_x, _y, _x2, _y2);
        setLocalCoordinates(_x, _y, rot, _flipx, _flipy);
    }

    /**
     * Scale and enable flags are left unchanged, unlike in the overload that takes an axis.
     */
    public void setLocalCoordinates(float _x, float _y, float _rot, boolean _flipx, boolean _flipy) {
        mX = _x;
        mY = _y;
        mRot = _rot;

        mFlipX = _flipx;
        mFlipY = _flipy;
    }

    /**
     * Copies all nine fields, scale and enables included, so afterwards this axis equals origin
     * under equals.
     */
    public void setLocalCoordinates(LocalAxis2Df origin) {
        mX = origin.mX;
        mY = origin.mY;
        mRot = origin.mRot;

        mFlipX = origin.mFlipX;
        mFlipY = origin.mFlipY;

        mScaleX = origin.mScaleX;
        mScaleY = origin.mScaleY;
        scaleEnableX = origin.scaleEnableX;
        scaleEnableY = origin.scaleEnableY;
    }

    public boolean getFlipX() {
        return mFlipX;
    }

    public void setFlipX(boolean _flipx) {
        mFlipX = _flipx;
    }


    public boolean getFlipY() {
        return mFlipY;
    }

    public void setFlipY(boolean _flipy) {
        mFlipY = _flipy;
    }


    /************************************************************************
     *	Local coordinate to Global coordinate
     * 根据对象对应的局部坐标系，以设置的坐标(镜像翻转，旋转，缩放)，得到在当前坐标系的坐标信息
     \***********************************************************************/
    public float getGlobalX(float _x, float _y) {
        // No scale here. Example: mRot = π/2, origin (10, 0), local (1, 0) gives x = 1·cos(π/2) +
        // 10 ≈ 10, and getGlobalY gives 1.
        _x = (mFlipX ? -_x : _x);
        _y = (mFlipY ? -_y : _y);

        return (_x * (float) Math.cos(mRot) - _y * (float) Math.sin(mRot) + mX);
    }

    /**
     * Same mirror, rotate and translate steps as getGlobalX, using the second row of the rotation.
     */
    public float getGlobalY(float _x, float _y) {
        _x = (mFlipX ? -_x : _x);
        _y = (mFlipY ? -_y : _y);

        return (_x * (float) Math.sin(mRot) + _y * (float) Math.cos(mRot) + mY);
    }


    /**
     * Scales x about ox only, with no mirror or rotation. With scaleLineWidth true, both axes use
     * one factor: the larger of the two if both are enabled, the enabled axis's factor if only one
     * is, otherwise 1. With scaleLineWidth false, applyScaleX alone picks mScaleX or 1. Example: x
     * = 7, ox = 5, factor 2 gives (7 − 5)·2 + 5 = 9.
     */
    public float getScaledX(
            // x, y : need scale point
            float x, float y,
            // applyScale : local scale apply
            boolean scaleLineWidth,
            // applyScaleX applyScaleY : [scaleX scaleY] -> [applyScaleX applyScaleY)] => [out_x out_y]
            boolean applyScaleX, boolean applyScaleY,
            // ox oy : scale origin point
            float ox, float oy
    ) {
        float sx = 1f;
        float sy = 1f;

        if (scaleLineWidth) {
            if (!scaleEnableX && !scaleEnableY) {
                sx = sy = 1f;
            } else if (scaleEnableX && scaleEnableY) {
                sx = sy = Math.max(mScaleX, mScaleY);
            } else {
                if (scaleEnableX) {
                    sx = sy = mScaleX;
                } else {
                    sx = sy = mScaleY;
                }
            }
        } else {
            sx = applyScaleX ? mScaleX : 1f;
        }

        return (x - ox) * sx + ox;
    }

    /**
     * Counterpart of getScaledX for y about oy; without scaleLineWidth, only applyScaleY matters.
     */
    public float getScaledY(
            // x, y : need scale point
            float x, float y,
            // applyScale : local scale apply
            boolean scaleLineWidth,
            // applyScaleX applyScaleY : [scaleX scaleY] -> [applyScaleX applyScaleY)] => [out_x out_y]
            boolean applyScaleX, boolean applyScaleY,
            // ox oy : scale origin point
            float ox, float oy
    ) {
        float sx = 1f;
        float sy = 1f;

        if (scaleLineWidth) {
            if (!scaleEnableX && !scaleEnableY) {
                sx = sy = 1f;
            } else if (scaleEnableX && scaleEnableY) {
                sx = sy = Math.max(mScaleX, mScaleY);
            } else {
                if (scaleEnableX) {
                    sx = sy = mScaleX;
                } else {
                    sx = sy = mScaleY;
                }
            }
        } else {
            sy = applyScaleY ? mScaleY : 1f;
        }

        return (y - oy) * sy + oy;
    }

    /************************************************************************
     *	Local coordinate to Global coordinate
     * 根据对象对应的局部坐标系，以设置的坐标(镜像翻转，旋转，缩放)，得到在当前坐标系的坐标信息
     * 缩放以 (ox, oy) 为原点
     * <p>
     *	x, y : need scale point
     *	applyScale : local scale apply
     *	applyScaleX applyScaleY
     *	[scaleX scaleY] -> [applyScaleX applyScaleY)] => [output_x output_y]
     \***********************************************************************/
    public float getGlobalX(float x, float y,
                            boolean scaleLineWidth,
                            boolean applyScaleX, boolean applyScaleY,
                            float ox, float oy) {
        float sx = 1f;
        float sy = 1f;

        // Picks the factors the same way getScaledX does, but the non-uniform branch sets both sx
        // and sy.
        if (scaleLineWidth) {
            if (!scaleEnableX && !scaleEnableY) {
                sx = sy = 1f;
            } else if (scaleEnableX && scaleEnableY) {
                sx = sy = Math.max(mScaleX, mScaleY);
            } else {
                if (scaleEnableX) {
                    sx = sy = mScaleX;
                } else {
                    sx = sy = mScaleY;
                }
            }
        } else {
            sx = applyScaleX ? mScaleX : 1f;
            sy = applyScaleY ? mScaleY : 1f;
        }

        // Point becomes an offset from (ox, oy) scaled per axis; the origin is added back after
        // mirroring.
        x = (x - ox) * sx;
        y = (y - oy) * sy;
        x = (mFlipX ? -x : x);
        y = (mFlipY ? -y : y);

        // Mirroring is linear, so mirroring the offset and the origin separately and then adding
        // them equals mirroring the scaled point. Example: x = 3, ox = 1, sx = 2, flipX: offset 4
        // becomes −4, origin becomes −1, sum −5 = −(1 + 4).
        ox = (mFlipX ? -ox : ox);
        oy = (mFlipY ? -oy : oy);

        // Rotation and translation match the two-argument getGlobalX.
        return ((x + ox) * (float) Math.cos(mRot) - (y + oy) * (float) Math.sin(mRot)) + mX;
    }

    public float getGlobalY(float x, float y,
                            boolean scaleLineWidth,
                            boolean applyScaleX, boolean applyScaleY,
                            float ox, float oy) {
        float sx = 1f;
        float sy = 1f;

        if (scaleLineWidth) {
            if (!scaleEnableX && !scaleEnableY) {
                sx = sy = 1f;
            } else if (scaleEnableX && scaleEnableY) {
                sx = sy = Math.max(mScaleX, mScaleY);
            } else {
                if (scaleEnableX) {
                    sx = sy = mScaleX;
                } else {
                    sx = sy = mScaleY;
                }
            }
        } else {
            sx = applyScaleX ? mScaleX : 1f;
            sy = applyScaleY ? mScaleY : 1f;
        }

        // Same scale and mirror steps as the scaled getGlobalX, so the two results give one point.
        x = (x - ox) * sx;
        y = (y - oy) * sy;
        x = (mFlipX ? -x : x);
        y = (mFlipY ? -y : y);

        ox = (mFlipX ? -ox : ox);
        oy = (mFlipY ? -oy : oy);

        x += ox;
        y += oy;

        return (x * (float) Math.sin(mRot) + y * (float) Math.cos(mRot) + mY);
    }

    /**
     * Uses mScaleX only and ignores the enable flags.
     */
    public float getGlobalLength(float length) {
        return length * mScaleX;
    }


    /************************************************************************
     * 根据全局坐标得到对应的坐标系内的坐标，一般是镜像翻转，旋转
     \***********************************************************************/
    public float getLocalX(float _x, float _y) {
        // Inverse of the two-argument getGlobalX: removes translation, rotates by −mRot, then
        // mirrors, the forward steps in reverse order. Example: global (10, 1), origin (10, 0),
        // mRot π/2 gives −1·sin(−π/2) = 1. Scale is not undone.
        float x = (_x - mX) * (float) Math.cos(-mRot) - (_y - mY) * (float) Math.sin(-mRot);
        x = (mFlipX ? -x : x);
        return x;
    }

    public float getLocalY(float _x, float _y) {
        // Same inverse for y; with the example above, 1·cos(−π/2) ≈ 0, giving local (1, 0).
        float y = (_x - mX) * (float) Math.sin(-mRot) + (_y - mY) * (float) Math.cos(-mRot);
        y = (mFlipY ? -y : y);
        return y;
    }

    /************************************************************************
     *	根据当前坐标系中设置的角度，将角度变换为全局坐标系
     * 	angle : 角度，弧度制
     \***********************************************************************/
    public float getGlobalAngl(double angle) {
        // angle is in radians. As in getGlobalX/getGlobalY, mirroring comes before the rotation:
        // flipX maps θ to π − θ and flipY maps θ to −θ. For example, angle 0 with mRot 0 and flipX
        // gives π.
        double rot = angle;
        if (mFlipX) {
            rot = Math.PI - rot;
        }
        if (mFlipY) {
            rot = -rot;
        }
        return (float) ToolMath.getAngl2PI(rot + mRot);
    }

    /**
     * Compares all nine fields; floats are compared by bit pattern, so NaN equals NaN while 0.0f
     * and −0.0f differ.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        LocalAxis2Df other = (LocalAxis2Df) obj;
        if (mFlipX != other.mFlipX) return false;
        if (mFlipY != other.mFlipY) return false;
        if (Float.floatToIntBits(mRot) != Float.floatToIntBits(other.mRot)) return false;
        if (Float.floatToIntBits(mScaleX) != Float.floatToIntBits(other.mScaleX)) return false;
        if (Float.floatToIntBits(mScaleY) != Float.floatToIntBits(other.mScaleY)) return false;
        if (Float.floatToIntBits(mX) != Float.floatToIntBits(other.mX)) return false;
        if (Float.floatToIntBits(mY) != Float.floatToIntBits(other.mY)) return false;
        if (scaleEnableX != other.scaleEnableX) return false;
        if (scaleEnableY != other.scaleEnableY) return false;
        return true;
    }

    /**
     * Uses the same fields and bit patterns as equals, so equal axes hash alike; the fields are
     * public, so changing any of them while the axis sits in a hash container leaves it under a
     * stale hash.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (mFlipX ? 1231 : 1237);
        result = prime * result + (mFlipY ? 1231 : 1237);
        result = prime * result + Float.floatToIntBits(mRot);
        result = prime * result + Float.floatToIntBits(mScaleX);
        result = prime * result + Float.floatToIntBits(mScaleY);
        result = prime * result + Float.floatToIntBits(mX);
        result = prime * result + Float.floatToIntBits(mY);
        result = prime * result + (scaleEnableX ? 1231 : 1237);
        result = prime * result + (scaleEnableY ? 1231 : 1237);
        return result;
    }
}
