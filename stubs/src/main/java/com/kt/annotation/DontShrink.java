// Stand-in: a small working replacement of the missing outside annotation, written from its callers.
package com.kt.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a type or member that a shrinker must keep, because it is reached by reflection or by
 * name only (e.g. alvelia.util.NH4Env).
 */
@Documented
@Retention(RetentionPolicy.CLASS)
@Target({ ElementType.TYPE, ElementType.METHOD, ElementType.FIELD, ElementType.CONSTRUCTOR })
public @interface DontShrink {
}
