package com.calvotro.myweather;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

public class TextLabelStyle extends ChartPoint {
  public float paddingX;
  public float paddingY;
  public int textColor;
  public Drawable icon;
  public boolean visible;
  /**
   * @param labelText label text
   * @param textSize text size
   */
  public TextLabelStyle(String labelText, float textSize) {
    super(labelText, textSize);
    shown = false; // false by default
    paddingX = Analytics.dpToPx(4.0F);
    visible = false;
    this.paddingY = Analytics.dpToPx(3.0F);
    textColor = Color.BLACK; // black by default
    icon = null;
  }
}
