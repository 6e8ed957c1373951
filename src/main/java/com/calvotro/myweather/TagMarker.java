package com.calvotro.myweather;

public interface TagMarker {} // tag interface
