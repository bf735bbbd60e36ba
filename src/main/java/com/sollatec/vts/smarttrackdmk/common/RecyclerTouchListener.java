package com.sollatec.vts.smarttrackdmk.common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.sollatec.vts.smarttrackdmk.intf.OnRecyclerItemClickListener;

/**
 * Turns touches on a RecyclerView into row taps and long presses. It never consumes the events,
 * so views inside a row still get their own clicks.
 */
public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    private final GestureDetector mGestureDetector;
    private final OnRecyclerItemClickListener mListener;

    public RecyclerTouchListener(Context context, final RecyclerView recyclerView,
                                 final OnRecyclerItemClickListener listener) {
        mListener = listener;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && mListener != null) {
                    mListener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    /**
     * Every event goes through the gesture detector; a completed tap on a row reports that row.
     */
    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        boolean tapped = mGestureDetector.onTouchEvent(e);
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        if (tapped && child != null && mListener != null) {
            mListener.onClick(child, rv.getChildAdapterPosition(child));
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
