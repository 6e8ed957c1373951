/*
 * Method annotation retained at runtime so it can be read by reflection; it carries a string value
 * that is empty by default.
 */
package com.calvotro.myweather;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface Endpoint {
    String value() default "";
}
