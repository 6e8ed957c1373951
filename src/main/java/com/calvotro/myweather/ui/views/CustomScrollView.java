package com.calvotro.myweather.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.ScrollView;

/**
 * Scroll view that decides per gesture whether it or the list set through setListTimeLine gets the
 * touch, based on whether the scroll view sits at its bottom or at its top.
 */
public class CustomScrollView extends ScrollView {

    public ListView getListTimeLine() {
        return listTimeLine;
    }

    public CustomScrollView setListTimeLine(ListView listTimeLine) {
        this.listTimeLine = listTimeLine;
        return this;
    }

    ListView listTimeLine;
    float touchStartY;
    boolean atBottom;

    public CustomScrollView(Context context) {
        super(context);
        init(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

    }
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // the bottom has been reached when the visible area covers the whole content
        if (getHeight() + t >= getChildAt(0).getMeasuredHeight()) {
            atBottom = true;
        } else
            atBottom = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = false;
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            touchStartY = ev.getY();
        }

        if (action == MotionEvent.ACTION_MOVE) {

            // Positive when the finger has moved down since ACTION_DOWN.
            float deltaY = ev.getY() - touchStartY;

            //当listviwe向下滚动时，父类scrollView不消费触摸事件不然单词触摸会有很多view向下滚动。
            int top = listTimeLine.getChildCount() > 0 ? listTimeLine.getChildAt(0).getTop() : 0;
            // listTimeLine must be set before a move arrives; a list with no rows counts as at its
            // top. This flags a pull-down of more than 20 px while the first visible row sits at
            // the list's top edge.
            if (top == 0 && deltaY > 20) {
                intercept = true;
            }
        }
        // Super still sees every event so ScrollView keeps its own drag tracking even when its
        // answer is replaced below.
        boolean bb = super.onInterceptTouchEvent(ev);

        if (atBottom) {
            if (!intercept) {
                //不是listview滚动是直接返回false switch up,down event to controlview
                bb = false;
            }
        } else if (getScrollY() == 0) {
            if (intercept) {
                //if intercept than return false;
                bb = false;
            }
        }
        return bb;
    }


}
