/*
 * Turns raw touches on a RecyclerView into item click and long-click callbacks that carry the
 * adapter position. onInterceptTouchEvent passes each event to a gesture detector and then records
 * the child under the touch and the RecyclerView. The gesture callbacks read those two fields. It
 * always returns false, so the RecyclerView and its children still handle every event normally.
 */
package com.melsafen.cn.stockmanage;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.view.GestureDetectorCompat;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    private GestureDetectorCompat gestureDetector;
    /**
     * Null when the touch lands outside any child; the callbacks are then skipped.
     */
    private View childView;
    private RecyclerView recyclerView;

    public RecyclerItemClickListener(final Context context, final OnItemClickCallback callback) {
        gestureDetector = new GestureDetectorCompat(context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public void onLongPress(MotionEvent e) {
                if (childView != null && callback != null) {
                    childView.onTouchEvent(e);
                    // getChildAdapterPosition can return RecyclerView.NO_POSITION (-1) when the
                    // view has no bound adapter position.
                    callback.onItemLongClick(childView, recyclerView.getChildAdapterPosition(childView));
                }
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (childView != null && callback != null) {
                    childView.onTouchEvent(e);
                    callback.onItemClick(childView, recyclerView.getChildAdapterPosition(childView));
                }
                return true;
            }

        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // The detector runs before childView is updated. A tap fires onSingleTapUp on ACTION_UP,
        // so it uses the child recorded from the earlier DOWN or MOVE event. A long press fires
        // after DOWN, so it also uses the DOWN child.
        gestureDetector.onTouchEvent(e);
        childView = rv.findChildViewUnder(e.getX(), e.getY());
        recyclerView = rv;
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    public interface OnItemClickCallback {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    /**
     * A no-op implementation, so callers can override only the callback they need.
     */
    public static class SimpleItemClickCallback implements OnItemClickCallback {

        @Override
        public void onItemClick(View view, int position) {

        }

        @Override
        public void onItemLongClick(View view, int position) {

        }

    }
}
