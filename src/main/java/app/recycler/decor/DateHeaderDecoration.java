/*
 * Draws month headers over a RecyclerView list. getItemOffsets reserves a band of headerHeight
 * above the first item of each month, and onDraw paints that band with the month text. onDrawOver
 * paints one header pinned at the top for the first visible item and pushes it up as the next
 * month arrives. The items list is held by reference and indexed by layout position, so it has to
 * match what the adapter shows. One Paint is shared and recolored before each rectangle and text
 * draw.
 */
package app.recycler.decor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.log.AppLog;

import com.melsafen.cn.datamodel.telraro.LayRevokeVmBodyOfNew;

import java.util.List;

public class DateHeaderDecoration extends RecyclerView.ItemDecoration {
    /**
     * headerHeight and textSize start as dp and sp values and hold pixel sizes once the
     * constructor has run.
     */
    private int headerHeight = 28;
    private int headerBackgroundColor = Color.parseColor("#f5f5f5");
    private int textSize = 14;
    private int textColor = Color.parseColor("#9f9f9f");

    private List<LayRevokeVmBodyOfNew> items;
    private Rect textBounds;
    private Paint textPaint;

    public DateHeaderDecoration(Context context, List<LayRevokeVmBodyOfNew> items) {
        // E.g. at density 3.0, 28 dp becomes 84 px, and 14 sp becomes 42 px at font scale 1; the
        // cast drops any fraction.
        this.headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, headerHeight, context.getResources().getDisplayMetrics());
        this.textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics());
        this.items = items;

        textBounds = new Rect();
        textPaint = new Paint();
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);
    }

    /**
     * The band fills the offset space from headerHeight above the child's top down to that top,
     * across the list's padded width. The text starts 30 px in from the child's left padding, with
     * its baseline half a text height above the child.
     */
    private void drawTitle(Canvas c, RecyclerView parent, View child, int position, String value) {
        if (value == null) return;
        textPaint.setColor(headerBackgroundColor);

        int bottom = child.getTop();
        int top = child.getTop() - headerHeight;
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        c.drawRect(left, top, right, bottom, textPaint);

        textPaint.setColor(textColor);
        textPaint.getTextBounds(value, 0, value.length(), textBounds);

        c.drawText(value, child.getPaddingLeft() + 30, child.getTop() - textBounds.height() / 2, textPaint);
    }

    private boolean isSameMonth(int position) {
        // Needs position of at least 1; a missing month matches only another missing one.
        return TextUtils.equals(items.get(position-1).getAppointment_deploy_month(), items.get(position).getAppointment_deploy_month());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // The layout position is used as the list index, so headers line up only while layout
        // order and list order agree.
        int pos = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        AppLog.logDebug("devtag", " ItemDecorationWaitLayVmTask getItemOffsets pos: " + pos);

        // Positions outside the list, and null entries below, get no header space.
        if (items==null ||
            pos>items.size()-1 ||
            pos<=-1) {
            return;
        }

        LayRevokeVmBodyOfNew revoke = items.get(pos);

        if (revoke!=null) {
            // Item 0 always opens a group; later items need space only when their month differs
            // from the one before. E.g. months A, A, B reserve space above items 0 and 2.
            if (pos == 0) {
                outRect.set(0, headerHeight, 0, 0);
            } else {
                if (!isSameMonth(pos)) {
                    outRect.set(0, headerHeight, 0, 0);
                }
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        if (items==null || items.size()==0) return;

        int count = parent.getChildCount();
        for (int layoutPos = 0; layoutPos < count; layoutPos++) {
            final View child = parent.getChildAt(layoutPos);
            int itemPos = ((RecyclerView.LayoutParams) child.getLayoutParams()).getViewLayoutPosition();
            if (itemPos > -1) {
                //Only draw the headers of the first item in each group
                if (items == null || items.size()==0 || itemPos > items.size()-1) return;

                LayRevokeVmBodyOfNew revoke = items.get(itemPos);

                if (revoke!=null) {
                    if (itemPos == 0) {
                        drawTitle(c, parent, child, itemPos, revoke.getAppointment_deploy_month());
                    } else {
                        if (!isSameMonth(itemPos)) {
                            drawTitle(c, parent, child, itemPos, revoke.getAppointment_deploy_month());
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        if (items==null || items.size()==0) return;

        // Requires a LinearLayoutManager; any other manager makes this cast fail.
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        int topPosition = layoutManager.findFirstVisibleItemPosition();

        if (topPosition>-1){
            String month = items.get(topPosition).getAppointment_deploy_month();
            // A null month on the top item means no pinned header is drawn.
            if (month == null) return;
            // The canvas state is saved so that restoreToCount undoes the push-up translation
            // below.
            int saveCount = c.save();

            // When the next item starts another month and the top item's bottom is above
            // headerHeight, the canvas moves up by the gap. E.g. headerHeight 84 and a bottom of
            // 50 shift the header by -34, so its bottom meets the top of the next header band.
            if (items.size()>topPosition+1
                            && month!=null
                            && !month.equals(items.get(topPosition+1).getAppointment_deploy_month())) {
                View child = parent.findViewHolderForAdapterPosition(topPosition).itemView;
                int maxHeight = child.getHeight() + child.getTop();
                if (maxHeight < headerHeight) {
                    c.translate(0, maxHeight - headerHeight);
                }
            }

            textPaint.setColor(headerBackgroundColor);

            int bottom = parent.getPaddingTop() + headerHeight;
            int top = parent.getPaddingTop();
            int left = parent.getPaddingLeft();
            int right = parent.getRight() - parent.getPaddingRight();
            c.drawRect(left, top, right, bottom, textPaint);

            textPaint.getTextBounds(month, 0, month.length(), textBounds);
            textPaint.setColor(textColor);
            c.drawText(
                    month,
                    parent.getPaddingLeft() + 30,
                    headerHeight - textBounds.height() / 2, textPaint
            );
            c.restoreToCount(saveCount);
        }
    }
}
