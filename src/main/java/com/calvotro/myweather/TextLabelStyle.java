package com.calvotro.myweather;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

public class TextLabelStyle extends ChartPoint {
  public float radius;
  public float strokeThickness;
  public int strokeColor;
  public Drawable icon;
  public boolean hasStroke;
  /**
   * @param label label text
   * @param value value of the dot
   */
  public TextLabelStyle(String label, float value) {
    super(label, value);
    shown = false; // false by default
    radius = Analytics.dpToPx(4.0F);
    hasStroke = false;
    this.strokeThickness = Analytics.dpToPx(3.0F);
    strokeColor = Color.BLACK; // black by default
    icon = null;
  }
}
