/*
 * Runtime-visible annotation for parameters, carrying a required string value and an encoded flag
 * that defaults to false.
 */
package com.calvotro.myweather;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface EncodedParam2 {
  String value();

  boolean encoded() default false;
}
