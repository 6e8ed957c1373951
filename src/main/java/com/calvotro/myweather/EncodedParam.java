/*
 * Parameter annotation kept at runtime, so reflection can read it, holding a parameter name and
 * whether its value is already encoded (false unless set).
 */
package com.calvotro.myweather;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.PARAMETER })
public @interface EncodedParam {
   /**
    * The parameter name.
    */
   String value();

   /**
    * Whether the parameter is already encoded.
    */
   boolean encoded() default false;
}
