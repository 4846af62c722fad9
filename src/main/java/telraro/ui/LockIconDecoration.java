/*
 * Draws a lock bitmap over RecyclerView rows that continue the group of the row above, then asks
 * an optional listener to draw a sticky header for the first visible item. It reads the items list
 * passed to the constructor by reference, so that list must stay in step with the adapter's
 * positions. A row continues the group when its node name equals the previous item's and its
 * getIsFirst() is not firstValue; with groupByMonth set, the withdraw month must match too.
 */
package telraro.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melsafen.cn.datamodel.telraro.LayRevokeVmBodyOfNew;
import com.melsafen.cn.telraro.R;

import java.util.ArrayList;
import java.util.List;

public class LockIconDecoration extends RecyclerView.ItemDecoration {

    private Context context;

    private final int iconWidth = 45;

    private final int iconHeight = 45;

    private Bitmap lockIcon;

    /**
     * The initial empty list is replaced by the constructor's argument.
     */
    private List<LayRevokeVmBodyOfNew> items = new ArrayList<LayRevokeVmBodyOfNew>();

    private Paint paint;
    /**
     * getIsFirst() value for which no lock icon is drawn
     */
    private final int firstValue = 1;
    public LockIconDecoration(Context context, List<LayRevokeVmBodyOfNew> items) {
        this.context = context;
        // 加载资源文件
        lockIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.task_lock_ico);
        this.items = items;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(ContextCompat.getColor(context,R.color.color_D8D8D8));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Only the position check runs; no offsets are added, so rows keep whatever super set.
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        if (items == null || items.isEmpty() || position >= items.size()) {
            return;
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(view);
            if (position >= items.size()) {
                continue;
            }
            // Position 0 has no previous item to compare with, and a negative value is
            // RecyclerView.NO_POSITION for a child not bound to the adapter.
            if(position <= 0 ) {
                continue;
            }
            if (groupByMonth) {
                if (items.get(position - 1).getAppointment_withdraw_month().equals(items.get(position).getAppointment_withdraw_month())
                        && items.get(position - 1).getNode_name().equals(items.get(position).getNode_name())
                        && items.get(position).getIsFirst() != firstValue) {
                    // The icon's vertical centre sits on the row's top edge, straddling the
                    // boundary with the row above: with a 40-pixel bitmap and a top of 300 it
                    // spans 280 to 320, its left edge 150 pixels in from the row's right edge.
                    c.drawBitmap(lockIcon, view.getWidth() - 150, view.getTop() - lockIcon.getHeight() / 2, paint);
                }
            } else {
                if (items.get(position - 1).getNode_name().equals(items.get(position).getNode_name())
                        && items.get(position).getIsFirst() != firstValue) {
                    c.drawBitmap(lockIcon, view.getWidth() - 150, view.getTop() - lockIcon.getHeight() / 2, paint);
                }
            }
        }
        if (listener != null) {
            // The cast requires a LinearLayoutManager. findFirstVisibleItemPosition returns -1
            // when nothing is visible, which passes the size check and reaches the listener.
            LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
            int pos = layoutManager.findFirstVisibleItemPosition();
            if (pos >= items.size()) {
                return;
            }
            listener.drawStickyHeader(c, parent, state, pos);
        }
    }

    private boolean groupByMonth;

    public LockDrawListener listener;

    public void setListener(LockDrawListener listener) {
        this.listener = listener;
    }

    public void setGroupByMonth(boolean groupByMonth) {
        this.groupByMonth = groupByMonth;
    }

    public int getDecorWidth() {
        return iconWidth;
    }
    public interface LockDrawListener {
        void drawStickyHeader(Canvas c, RecyclerView parent, RecyclerView.State state, int position);
    }

}
