package com.calvotro.myweather;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Hint bubble shown above the tab bar: the text in a box, and under it an arrow whose centre sits
 * setArrowRightMargin pixels from the right edge, pointing at a tab.
 */
public class TipBubbleView extends LinearLayout {

    public TextView textView;
    public ImageView arrowView;

    public TipBubbleView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        textView = new TextView(context);
        textView.setBackgroundResource(R.drawable.tip_bubble_bg);
        textView.setTextColor(getResources().getColor(R.color.tip_bubble_text));
        textView.setTextSize(14.0F);
        int padding = getResources().getDimensionPixelSize(R.dimen.tip_bubble_padding);
        textView.setPadding(padding, padding, padding, padding);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        arrowView = new ImageView(context);
        arrowView.setImageResource(R.drawable.tip_bubble_arrow);
        LayoutParams arrowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        arrowParams.gravity = Gravity.RIGHT;
        addView(arrowView, arrowParams);
    }

    public void setTextHint(String text) {
        textView.setText(text);
    }

    /**
     * The arrow's centre goes margin pixels in from the right edge.
     */
    public void setArrowRightMargin(int margin) {
        LayoutParams arrowParams = (LayoutParams) arrowView.getLayoutParams();
        arrowParams.rightMargin = margin - arrowView.getDrawable().getIntrinsicWidth() / 2;
        arrowView.setLayoutParams(arrowParams);
    }
}
