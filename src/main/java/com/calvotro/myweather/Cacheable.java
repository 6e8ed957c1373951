/*
 * Empty marker interface that declares no methods, only a type.
 */
package com.calvotro.myweather;

public interface Cacheable {

}
