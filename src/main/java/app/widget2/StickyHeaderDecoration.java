/*
 * Adds a header band above the first log of each day in a RecyclerView of stock logs, and keeps
 * the top visible day's band pinned while scrolling. getItemOffsets reserves headerHeight pixels
 * above each position that isFirstOfDay marks, and onDrawOver paints bands and day text into those
 * gaps. Both methods index the same logs list by adapter position, so the list must match the
 * adapter's order and size.
 */
package app.widget2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melsafen.cn.datamodel.stockmanage.ProLogModel;

import java.util.List;

/**
 * Day headers over the stock logs: a header band above the first log of each day, and the band of
 * the topmost visible day kept at the top while scrolling. The logs are taken as sorted by date.
 */
public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

    /**
     * The list is kept by reference, not copied, so later changes to it are seen. Positions at or
     * past its size get no header.
     */
    private final List<ProLogModel> logs;
    private final int headerHeight;
    private final Paint bandPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int textPadding;

    public StickyHeaderDecoration(Context context, int headerDp, int textSp, List<ProLogModel> logs) {
        this.logs = logs;
        // Converted from dp to pixels, e.g. 32 dp at density 2.0 gives 64 px.
        this.headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, headerDp,
                context.getResources().getDisplayMetrics());
        this.textPadding = headerHeight / 2;
        bandPaint.setColor(0xFFF2F2F2);
        textPaint.setColor(0xFF999999);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSp,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * The day part of a log date, e.g. "2024-03-05" of "2024-03-05 10:20:00".
     */
    String dayOf(int position) {
        // A null date becomes "", so neighbouring logs with null dates are grouped as one day.
        String date = logs.get(position).getDate();
        if (date == null) {
            return "";
        }
        // Only the first 10 characters are compared; a shorter string is used whole.
        return date.length() > 10 ? date.substring(0, 10) : date;
    }

    boolean isFirstOfDay(int position) {
        // Position 0 always starts a day, and the short-circuit keeps position - 1 from being -1.
        return position == 0 || !dayOf(position).equals(dayOf(position - 1));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // NO_POSITION is returned for views that are being removed, and they get no gap.
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && position < logs.size() && isFirstOfDay(position)) {
            outRect.set(0, headerHeight, 0, 0);
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= logs.size()) {
                continue;
            }
            // By default the band sits in the gap reserved above the child, ending at the child's
            // top.
            int bottom = child.getTop();
            if (i == 0) {
                // The topmost day stays pinned until the next day's first log pushes it up.
                bottom = Math.max(headerHeight, child.getTop());
                // If the next log starts a new day, the pinned band stops at this child's bottom
                // so it is pushed up. Example: headerHeight 60, child top -30, bottom 40 gives
                // bottom = min(60, 40) = 40, so the band spans -20 to 40.
                if (position + 1 < logs.size() && isFirstOfDay(position + 1)) {
                    bottom = Math.min(bottom, child.getBottom());
                }
            } else if (!isFirstOfDay(position)) {
                continue;
            }
            canvas.drawRect(left, bottom - headerHeight, right, bottom, bandPaint);
            // The baseline sits (headerHeight - textSize) / 2 above the band bottom, e.g. (60 -
            // 24) / 2 = 18 px.
            canvas.drawText(dayOf(position), left + textPadding,
                    bottom - (headerHeight - textPaint.getTextSize()) / 2, textPaint);
        }
    }
}
