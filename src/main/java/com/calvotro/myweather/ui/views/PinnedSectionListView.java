package com.calvotro.myweather.ui.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView whose section rows stay pinned at the top while their section scrolls under them, on
 * two levels: a stick-top row pins pinnedViewPaddingTop below the list's top, and a second
 * stick-top row of the same section pins just under it. The next section's row pushes a pinned
 * row up and out. The adapter marks the section rows by view type through PinnedItemCallback;
 * header rows are never pinned. A toolbar view set with setToolbarView is shown once the first
 * header row has scrolled away, and hidden while it is in view.
 */
public class PinnedSectionListView extends ListView {

    /**
     * Implemented by the adapter: which view types are first-level and second-level section rows.
     */
    public interface PinnedItemCallback {
        boolean isStickTopType(int viewType);

        boolean isSecondStickTopType(int viewType);
    }

    public interface OnPinnedListener {
        /**
         * Called when a first-level section row gets pinned (true) or stops being pinned (false).
         */
        void onPinnedChanged(boolean pinned);
    }

    /**
     * A pinned row: a view the adapter made for the row's position, drawn at top.
     */
    static class PinnedSection {
        View view;
        int position;
        int top;
    }

    PinnedItemCallback callback;
    ListAdapter pinnedAdapter;
    OnPinnedListener pinnedListener;
    int pinnedViewPaddingTop;
    View toolbarView;
    PinnedSection pinned, secondPinned;
    boolean wasPinned;
    PinnedSection touched;
    float downX, downY;
    int touchSlop;

    final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            clearPinned();
        }

        @Override
        public void onInvalidated() {
            clearPinned();
        }
    };

    public PinnedSectionListView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPinnedListener(OnPinnedListener pinnedListener) {
        this.pinnedListener = pinnedListener;
    }

    public void setPinnedViewPaddingTop(int pinnedViewPaddingTop) {
        this.pinnedViewPaddingTop = pinnedViewPaddingTop;
        updatePinned();
    }

    public View getToolbarView() {
        return toolbarView;
    }

    public void setToolbarView(View toolbarView) {
        this.toolbarView = toolbarView;
        updatePinned();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (pinnedAdapter != null) {
            pinnedAdapter.unregisterDataSetObserver(dataObserver);
        }
        pinnedAdapter = adapter;
        callback = (PinnedItemCallback) adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        clearPinned();
        super.setAdapter(adapter);
    }

    void clearPinned() {
        pinned = null;
        secondPinned = null;
        touched = null;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        updatePinned();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clearPinned();
    }

    /**
     * AbsListView calls this after every scroll of its rows.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updatePinned();
    }

    void updatePinned() {
        if (getAdapter() == null || getChildCount() == 0) {
            return;
        }
        if (toolbarView != null) {
            toolbarView.setVisibility(getFirstVisiblePosition() >= 1 ? VISIBLE : INVISIBLE);
        }
        int top = pinnedViewPaddingTop;
        int section = findSection(positionAt(top), -1, true);
        pinned = pinSection(pinned, section, top, true);
        int secondTop = pinned == null ? top : pinned.top + pinned.view.getHeight();
        int secondSection = findSection(positionAt(secondTop), section, false);
        secondPinned = pinSection(secondPinned, secondSection, secondTop, false);

        if (wasPinned != (pinned != null)) {
            wasPinned = pinned != null;
            if (pinnedListener != null) {
                pinnedListener.onPinnedChanged(wasPinned);
            }
        }
        invalidate();
    }

    /**
     * The position of the row that covers the line y.
     */
    private int positionAt(int y) {
        int i = 0;
        while (i < getChildCount() - 1 && getChildAt(i).getBottom() <= y) {
            i++;
        }
        return getFirstVisiblePosition() + i;
    }

    /**
     * The nearest section row at or above from and after stop: first level, or second level
     * within the section that stop starts. -1 when there is none.
     */
    private int findSection(int from, int stop, boolean firstLevel) {
        for (int position = from; position > stop; position--) {
            int type = getAdapter().getItemViewType(position);
            if (callback.isStickTopType(type)) {
                return firstLevel ? position : -1;
            }
            if (!firstLevel && callback.isSecondStickTopType(type)) {
                return position;
            }
        }
        return -1;
    }

    /**
     * Pins the row at position to the line y, unless the row itself is in view below the line.
     * The next section row in view pushes it up: for a first-level row the next first-level row,
     * for a second-level row the next row of either level.
     */
    private PinnedSection pinSection(PinnedSection old, int position, int y, boolean firstLevel) {
        if (position < 0) {
            return null;
        }
        int first = getFirstVisiblePosition();
        View row = getChildAt(position - first);
        if (row != null && row.getTop() >= y) {
            return null;
        }
        PinnedSection section = old;
        if (section == null || section.position != position) {
            section = new PinnedSection();
            section.position = position;
            section.view = getAdapter().getView(position, null, this);
            int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
            ViewGroup.LayoutParams params = section.view.getLayoutParams();
            int heightSpec = params != null && params.height > 0
                    ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            section.view.measure(widthSpec, heightSpec);
            section.view.layout(0, 0, section.view.getMeasuredWidth(), section.view.getMeasuredHeight());
        }
        section.top = y;
        int bottom = y + section.view.getHeight();
        for (int i = Math.max(0, position + 1 - first); i < getChildCount(); i++) {
            int type = getAdapter().getItemViewType(first + i);
            if (callback.isStickTopType(type) || (!firstLevel && callback.isSecondStickTopType(type))) {
                int nextTop = getChildAt(i).getTop();
                if (nextTop < bottom) {
                    section.top = y - (bottom - nextTop);
                }
                break;
            }
        }
        return section;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        drawPinned(canvas, secondPinned);
        drawPinned(canvas, pinned);
    }

    private void drawPinned(Canvas canvas, PinnedSection section) {
        if (section == null) {
            return;
        }
        canvas.save();
        canvas.clipRect(getPaddingLeft(), pinnedViewPaddingTop, getWidth() - getPaddingRight(), getHeight());
        canvas.translate(getPaddingLeft(), section.top);
        section.view.draw(canvas);
        canvas.restore();
    }

    private PinnedSection pinnedAt(float y) {
        for (PinnedSection section : new PinnedSection[] {pinned, secondPinned}) {
            if (section != null && y >= Math.max(section.top, pinnedViewPaddingTop) && y < section.top + section.view.getHeight()) {
                return section;
            }
        }
        return null;
    }

    /**
     * A tap on a pinned row goes to that row's views, not to the row scrolled under it; a drag
     * scrolls the list as usual.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touched = pinnedAt(ev.getY());
            downX = ev.getX();
            downY = ev.getY();
        } else if (touched != null && action == MotionEvent.ACTION_MOVE
                && Math.hypot(ev.getX() - downX, ev.getY() - downY) > touchSlop) {
            touched = null;
        } else if (touched != null && action == MotionEvent.ACTION_UP) {
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
            clickAt(touched.view, (int) ev.getX() - getPaddingLeft(), (int) ev.getY() - touched.top);
            touched = null;
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Clicks the innermost view with a click listener under x, y (in view's coordinates).
     */
    private static boolean clickAt(View view, int x, int y) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && x >= child.getLeft() && x < child.getRight()
                        && y >= child.getTop() && y < child.getBottom()
                        && clickAt(child, x - child.getLeft(), y - child.getTop())) {
                    return true;
                }
            }
        }
        return view.hasOnClickListeners() && view.performClick();
    }
}
