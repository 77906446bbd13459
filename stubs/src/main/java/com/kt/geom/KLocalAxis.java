// Stand-in: a small working replacement of the missing outside interface, written from its callers.
package com.kt.geom;

/**
 * Marker for a local coordinate frame (alvelia.geom.LocalAxis2Df); the callers use no member of
 * it.
 */
public interface KLocalAxis {
}
