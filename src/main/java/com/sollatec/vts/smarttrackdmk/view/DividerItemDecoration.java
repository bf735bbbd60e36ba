/*
 * Draws the theme's list divider between the rows of a RecyclerView and reserves room for it.
 * getItemOffsets adds the divider's intrinsic size below each item (vertical) or to its right
 * (horizontal), skipping the last item. onDraw paints the drawable into that gap for each attached
 * child. Both use isLastItem, so the reserved space and the drawing match.
 */
package com.sollatec.vts.smarttrackdmk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the theme's list divider (android:listDivider) between the items of a linear list.
 * Orientation 1 is a vertical list (a line under each item), 0 a horizontal one (a line to the
 * right of each item). The last item gets no divider.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL_LIST = 0;
    public static final int VERTICAL_LIST = 1;

    private final Drawable mDivider;
    private final int mOrientation;

    public DividerItemDecoration(Context context, int orientation) {
        // Reads android:listDivider from the theme; the TypedArray must be recycled after use. A
        // theme without that attribute leaves mDivider null, and then nothing is drawn or
        // reserved.
        TypedArray a = context.obtainStyledAttributes(new int[] {android.R.attr.listDivider});
        mDivider = a.getDrawable(0);
        a.recycle();
        mOrientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        // Any orientation other than VERTICAL_LIST, not just HORIZONTAL_LIST, is drawn as
        // horizontal.
        if (mOrientation == VERTICAL_LIST) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        // Dividers span the list's width inside its padding.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (isLastItem(parent, child)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts under the child's margin and follows its translation, so it moves
            // with animated rows: bottom 120, bottomMargin 8 and translationY 3.4 give top 131
            // and, with a 2-pixel divider, bottom 133.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            int bottom = top + mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {
        int top = parent.getPaddingTop();
        int bottom = parent.getHeight() - parent.getPaddingBottom();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (isLastItem(parent, child)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The same rule on the x axis: the right edge plus rightMargin plus the rounded
            // translationX.
            int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
            int right = left + mDivider.getIntrinsicWidth();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null || isLastItem(parent, view)) {
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == VERTICAL_LIST) {
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }

    private boolean isLastItem(RecyclerView parent, View child) {
        // Without an adapter, no child counts as last, so every child gets a divider.
        int position = parent.getChildAdapterPosition(child);
        return parent.getAdapter() != null && position == parent.getAdapter().getItemCount() - 1;
    }
}
