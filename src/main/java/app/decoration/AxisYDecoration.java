/*
 * Draws a vertical timeline in a left margin beside each row of a RecyclerView. getItemOffsets
 * reserves a 64-pixel left gutter on every item, and onDrawOver then draws over the children,
 * putting a ring and dot near the top of each attached child and a line down toward the next row.
 * It casts the layout manager to LinearLayoutManager and stops drawing once it reaches the
 * adapter's last item.
 */
package app.decoration;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.log.AppLog;

public class AxisYDecoration extends RecyclerView.ItemDecoration
{

    /**
     * These are raw pixels, not dp: a centre at x 22 with radius 18 keeps the ring between x 4 and
     * 40, inside the 64-pixel gutter.
     */
    private final int circleCenterX = 22;
    private final int circleOffsetY = 30;
    private final int circleRadius = 18;

    private Paint ringPaint;
    private Paint dotPaint;
    private Paint linePaint;

    public AxisYDecoration()
    {
        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.parseColor("#ff6600"));
        ringPaint.setStrokeWidth(2f);

        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setColor(Color.parseColor("#ff6600"));

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(4f);
        linePaint.setColor(Color.parseColor("#ff6600"));
    }

    /**
     * 1.获取偏移量
     * 沿Y轴左侧绘制，因此只需关注偏移量的left
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        AppLog.logDebug("AxisYDecoration", " getItemOffsets");
        outRect.set(64, 0, 0, 0);
    }

    /**
     * 2.输出日志后交由父类绘制
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state)
    {
        AppLog.logDebug("AxisYDecoration", " onDraw");
        super.onDraw(c, parent, state);
    }

    /**
     * 3.绘制圆点和连接线
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state)
    {
        AppLog.logDebug("AxisYDecoration", " onDrawOver");
        // The cast throws if the list uses another layout manager; -1 means no visible item, so
        // nothing is drawn.
        int position = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        if (position > -1)
        {
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++)
            {
                View view = parent.getChildAt(i);
                int childPosition = parent.getChildAdapterPosition(view);
                // Example: a child with top 100 gets cy 130, a ring from y 112 to 148, and a line
                // from 148 to its bottom plus 12, bridging into the next row.
                int cy = view.getTop() + circleOffsetY;
                c.drawCircle(circleCenterX, cy, circleRadius, ringPaint);

                c.drawCircle(circleCenterX, cy, 10, dotPaint);


                if (childPosition != state.getItemCount() - 1)
                {  // 最后一个item不绘制
                    c.drawLine(circleCenterX, cy + circleRadius, circleCenterX,
                            view.getBottom() + 12, linePaint);
                } else
                { // 否则结束此次循环
                    // return leaves onDrawOver entirely, so any child after the last adapter item
                    // in the child list gets no marker.
                    return;
                }
            }
        }
    }
}
