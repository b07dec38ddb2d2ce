package com.sydetix.vodafone_ghana.horizontal;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * Lays out every view of its adapter side by side in one row and scrolls the row sideways by drag
 * and fling. A tap on an item is reported through the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter mAdapter;
    private final Scroller mScroller;
    private final GestureDetector mGesture;
    private int mMaxX;

    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            removeAllViewsInLayout();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mGesture = new GestureDetector(context, mOnGesture);
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        mAdapter.registerDataSetObserver(mDataObserver);
        scrollTo(0, 0);
        removeAllViewsInLayout();
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    /** Creates and measures one child per adapter item when there are none yet. */
    private void addChildren() {
        if (mAdapter == null || getChildCount() > 0) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            View child = mAdapter.getView(i, null, this);
            LayoutParams params = child.getLayoutParams();
            if (params == null) {
                params = generateDefaultLayoutParams();
            }
            addViewInLayout(child, -1, params, true);
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            addChildren();
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                height = Math.max(height, getChildAt(i).getMeasuredHeight());
            }
            setMeasuredDimension(getMeasuredWidth(),
                    resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        addChildren();
        int x = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        mMaxX = Math.max(0, x + getPaddingRight() - getWidth());
        if (getScrollX() > mMaxX) {
            scrollTo(mMaxX, 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGesture.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    private final GestureDetector.OnGestureListener mOnGesture = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            mScroller.forceFinished(true);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // a sideways drag keeps the enclosing list from taking over the gesture
            if (Math.abs(distanceX) > Math.abs(distanceY)) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            scrollTo(Math.max(0, Math.min(mMaxX, getScrollX() + (int) distanceX)), 0);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            mScroller.fling(getScrollX(), 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
            invalidate();
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            Rect hit = new Rect();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.getHitRect(hit);
                if (hit.contains((int) e.getX() + getScrollX(), (int) e.getY())) {
                    performItemClick(child, i, mAdapter.getItemId(i));
                    return true;
                }
            }
            return false;
        }
    };
}
