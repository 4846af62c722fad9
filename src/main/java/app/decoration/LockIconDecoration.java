/*
 * Adds a small top gap above list rows and draws a lock bitmap on rows whose node name matches the
 * row before. getItemOffsets sets a 2-pixel top offset only when the index from c() falls inside
 * items. i walks the attached children, takes each one's value from g0, and compares node names at
 * that index and the one before. The items list is kept by reference from the caller, so its
 * indices must stay aligned with the rows shown.
 */
package app.decoration;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melsafen.cn.datamodel.telraro.LayRevokeVmBodyOfNew;
import com.melsafen.cn.telraro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 锁定图标绘制
 */
public class LockIconDecoration extends RecyclerView.ItemDecoration
{
    private Context context;

    private Bitmap lockIcon;
    private Paint iconPaint;

    private List<LayRevokeVmBodyOfNew> items = new ArrayList<>();

    // 顶部间距
    private final int topSpacing = 2;

    public LockIconDecoration(Context context, List<LayRevokeVmBodyOfNew> items)
    {
        this.context = context;
        // The bitmap is decoded once here and reused on every draw.
        this.lockIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.task_lock_ico);
        this.items = items;

        iconPaint = new Paint();
        iconPaint.setAntiAlias(true);
        iconPaint.setDither(true);
        iconPaint.setColor(androidx.core.content.ContextCompat.getColor(context, R.color.color_D8D8D8));

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {

        super.getItemOffsets(outRect, view, parent, state);
        // 得到该view的index
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).c();

        if (items == null)
        {
            return;
        }

        if (items.isEmpty())
        {
            return;
        }

        // Indices past the end or below 0 return early, leaving outRect as the superclass call
        // left it.
        if (position > items.size() - 1)
        {
            return;
        }

        if (position <= -1)
        {
            return;
        }

        outRect.set(0, topSpacing, 0, 0);

    }

    @Override
    public void i(Canvas canvas, RecyclerView parent, RecyclerView.State state)
    {
        super.i(canvas, parent, state);
        int count = parent.getChildCount();

        for (int i = 0; i < count; i++)
        {

            View view = parent.getChildAt(i);

            int position = parent.g0(view);

            // Index 0 has no previous item to compare, and position - 1 would be out of range, so
            // values of 0 or below are skipped.
            if (position <= 0)
            {
                continue;
            }

            // 与上一项节点名相同时绘制锁定图标
            if (items.get(position - 1).getNode_name().equals(items.get(position).getNode_name()))
            {
                // drawBitmap takes the icon's top-left corner, so the icon's centre lands 2 pixels
                // below the row top; for a 40-pixel icon at top 200, y is 182 and the centre 202.
                canvas.drawBitmap(lockIcon, view.getWidth() - 150, view.getTop() - (lockIcon.getHeight() / 2 - topSpacing), iconPaint);
            }

        }
    }
}
