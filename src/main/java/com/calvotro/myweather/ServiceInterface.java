/*
 * A marker type for binder service interfaces that adds nothing to IInterface.
 */
package com.calvotro.myweather;

import android.os.IInterface;

public interface ServiceInterface extends IInterface {}
