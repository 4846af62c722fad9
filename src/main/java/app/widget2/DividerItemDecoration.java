/*
 * Draws a one-pixel divider for each attached item. getItemOffsets reserves that pixel below or to
 * the right of every item, and onDraw paints it into the gap with a shared paint.
 */
package app.widget2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * One-pixel grey line between the items: below each row for orientation 1 (vertical), right of
 * each item for 0 (horizontal). A vertical line may start insetPx from the left edge.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int orientation;
    private final int insetPx;
    private final Paint paint = new Paint();

    public DividerItemDecoration(Context context, int orientation) {
        this(context, orientation, 0);
    }

    public DividerItemDecoration(Context context, int orientation, int insetPx) {
        this.orientation = orientation;
        this.insetPx = insetPx;
        // Opaque light grey in ARGB.
        paint.setColor(0xFFE5E5E5);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only 1 counts as vertical, so 0 and any other value give a right-hand divider.
        if (orientation == 1) {
            // The extra bottom pixel is the gap onDraw fills, so the line never covers the next
            // item.
            outRect.set(0, 0, 0, 1);
        } else {
            outRect.set(0, 0, 1, 0);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Only attached children are visited, so off-screen items get no line.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == 1) {
                // With left padding 16 and insetPx 20 the line runs from x = 36 to the width minus
                // the right padding.
                canvas.drawRect(parent.getPaddingLeft() + insetPx, child.getBottom(),
                        parent.getWidth() - parent.getPaddingRight(), child.getBottom() + 1, paint);
            } else {
                canvas.drawRect(child.getRight(), child.getTop(), child.getRight() + 1, child.getBottom(), paint);
            }
        }
    }
}
