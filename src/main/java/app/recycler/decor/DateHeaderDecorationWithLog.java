/*
 * Draws month headers over a RecyclerView list. getItemOffsets reserves a band of headerHeight
 * above each item whose month differs from the previous one, and onDraw paints that band with the
 * month text. onDrawOver paints one band pinned at the list's top for the position read from the
 * layout manager, shifting it up when the next item begins another month. One Paint is shared and
 * recolored before every draw, and drawTitle also logs each measured text height.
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

public class DateHeaderDecorationWithLog extends RecyclerView.ItemDecoration {
    /**
     * headerHeight and textSize begin as dp and sp values and hold pixel sizes once the
     * constructor has run.
     */
    private int headerHeight = 28;
    private int headerBackgroundColor = Color.parseColor("#f5f5f5");
    private int textSize = 14;
    private int textColor = Color.parseColor("#9f9f9f");

    private List<LayRevokeVmBodyOfNew> items;
    private Rect textBounds;
    private Paint textPaint;

    public DateHeaderDecorationWithLog(Context context, List<LayRevokeVmBodyOfNew> items) {
        // E.g. 28 dp at density 2.0 becomes 56 px; the int cast truncates any fraction.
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
     * Paints the header band in the space reserved above the child, from headerHeight above its
     * top down to that top. It then draws the month text 30 px in from the child's left padding. A
     * null month paints nothing.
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
        AppLog.logDebug("devtag", " drawTitle mBounds " + textBounds.height());

        c.drawText(value, child.getPaddingLeft() + 30, child.getTop() - textBounds.height() / 2, textPaint);
    }

    private boolean isSameMonth(int position) {
        // Requires position of at least 1; a missing month matches only another missing one.
        return TextUtils.equals(items.get(position-1).getAppointment_deploy_month(), items.get(position).getAppointment_deploy_month());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // The value read from the layout params is used directly as the index into items.
        int pos = ((RecyclerView.LayoutParams) view.getLayoutParams()).c();
        AppLog.logDebug("devtag", " ItemDecorationWaitLayVmTask getItemOffsets pos: " + pos);

        // In the out-of-range and empty cases, and for null entries below, outRect is left as the
        // superclass set it.
        if (items==null ||
                pos>items.size()-1 ||
                items.size()==0 ||
                pos<=-1) {
            return;
        }

        LayRevokeVmBodyOfNew revoke = items.get(pos);

        if (revoke!=null) {
            // The first item, and any item whose month differs from the one before, gets
            // headerHeight of top space. E.g. months A, B, B give space above items 0 and 1.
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
            int itemPos = ((RecyclerView.LayoutParams) child.getLayoutParams()).c();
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

        // The cast requires the list to use a LinearLayoutManager.
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        int topPosition = layoutManager.g2();

        if (topPosition>-1){
            String month = items.get(topPosition).getAppointment_deploy_month();
            // No pinned header is drawn when that item's month is null.
            if (month == null) return;
            // The canvas state is saved so that restoreToCount can undo the shift applied below.
            int saveCount = c.save();

            // If the next item begins another month and the fetched child's bottom (top plus
            // height) is less than headerHeight, the canvas shifts up by the difference. E.g. a
            // bottom of 30 with headerHeight 56 moves the header 26 px up, so it slides off as the
            // next group arrives.
            if (items.size()>topPosition+1
                    && month!=null
                    && !month.equals(items.get(topPosition+1).getAppointment_deploy_month())) {
                View child = parent.b0(topPosition).a;
                int maxHeight = child.getHeight() + child.getTop();
                if (maxHeight < headerHeight) {
                    c.translate(0, maxHeight - headerHeight);
                }
            }

            textPaint.setColor(headerBackgroundColor);

            // The pinned band sits at the list's top padding; its text baseline is headerHeight
            // minus half the text height.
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
