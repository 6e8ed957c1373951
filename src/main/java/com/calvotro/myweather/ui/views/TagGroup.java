/*
 * Lays out single-line text chips in rows that wrap, and styles and reports taps on them. setTags
 * rebuilds every child from the given strings and then calls applyColors, which gives each
 * existing child a new rounded background and the current colors. On measure, each chip is
 * measured against the inner width. placeTags then runs the flow without placing anything to get
 * the height. onLayout runs the same flow again with placing on, so positions and measured height
 * come from one calculation.
 */
package com.calvotro.myweather.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Rounded text tags laid out left to right, wrapping onto new lines. A tap on a tag reports its
 * text to the OnTagClickListener. The colors apply to the current tags and to those set later.
 */
public class TagGroup extends ViewGroup {

    public interface OnTagClickListener {
        void onTagClick(String tag);
    }

    /**
     * Assigning these public fields directly changes nothing on screen until applyColors runs
     * again, through setTags or one of the color setters.
     */
    public int textColor = 0xFF333333;
    public int borderColor = 0xFF999999;
    public int tagBackgroundColor = Color.TRANSPARENT;
    public OnTagClickListener onTagClickListener;

    public TagGroup(Context context) {
        super(context);
    }

    public TagGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Any earlier chips are dropped first, so calling this again replaces the tags rather than
     * adding to them; with no arguments the group ends up empty.
     */
    public void setTags(String... tags) {
        removeAllViews();
        for (final String tag : tags) {
            TextView tagView = new TextView(getContext());
            tagView.setText(tag);
            tagView.setSingleLine();
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tagView.setPadding(dp(12), dp(4), dp(12), dp(4));
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, not captured when the chip is built, so a
                    // listener set after setTags still receives taps and a null one just ignores
                    // them.
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(tag);
                    }
                }
            });
            addView(tagView);
        }
        // Must come after the loop because applyColors only styles children that already exist.
        applyColors();
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        applyColors();
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        applyColors();
    }

    public void setTagBackgroundColor(int tagBackgroundColor) {
        this.tagBackgroundColor = tagBackgroundColor;
        applyColors();
    }

    /**
     * Every chip gets its own GradientDrawable, so no background is shared between chips; the cast
     * expects each child to be a TextView as setTags creates them.
     */
    private void applyColors() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tagView = (TextView) getChildAt(i);
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(dp(14));
            background.setColor(tagBackgroundColor);
            background.setStroke(dp(1), borderColor);
            tagView.setBackground(background);
            tagView.setTextColor(textColor);
        }
    }

    private int dp(float value) {
        // Rounds to the nearest pixel: at density 2.75, dp(14) is 38.5 + 0.5 = 39 px and dp(12) is
        // 33 + 0.5 = 33 px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Places the tags from the top left and returns the height they take; with layout true the
     * children are laid out there as well.
     */
    private int placeTags(int width, boolean layout) {
        int spacing = dp(8);
        int right = width - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // The x check keeps the first chip of a line where it is even when it is wider than
            // the line, so no empty line is made. Example at density 1, width 300, no padding:
            // chips of 120 go at x 0 and 128; the third would end at 376, so it starts a new line
            // at y = 0 + lineHeight + 8.
            if (x > getPaddingLeft() && x + w > right) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            if (layout) {
                child.layout(x, y, x + w, y + h);
            }
            // Spacing is added after every chip, but a trailing gap costs nothing because the wrap
            // test looks only at x + w.
            x += w + spacing;
            lineHeight = Math.max(lineHeight, h);
        }
        // With no children this is just the top plus bottom padding.
        return y + lineHeight + getPaddingBottom();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // AT_MOST lets each chip be as wide as its text, up to the inner width; the height is left
        // unspecified.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(
                Math.max(0, width - getPaddingLeft() - getPaddingRight()), MeasureSpec.AT_MOST);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        // The width is taken from the spec's size whatever its mode; resolveSize fits the flowed
        // height to the parent's height spec.
        setMeasuredDimension(width, resolveSize(placeTags(width, false), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Only the width matters, because placing starts from the padding rather than from l and
        // t.
        placeTags(r - l, true);
    }
}
