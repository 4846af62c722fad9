/*
 * Turns a finger's path over a 3x3 grid into an ordered list of cells. Every touch point,
 * including the historical points batched into move events, is tested against a circle around each
 * cell centre. A hit cell joins the pattern once, with the drawn flags blocking repeats, and the
 * listener gets a copy of the pattern after each addition. Lifting the finger reports the whole
 * pattern if it is not empty, and a new press or a cancel clears it. onDraw paints the dots, lines
 * between consecutive cells, and a trailing line to the finger while drawing.
 */
package com.melsafen.cn.setting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 3x3 手势密码九宫格。手指按下后依次经过的格子组成图案，抬起时把图案交给 OnPatternListener。
 */
public class LockPatternView extends View {

    /**
     * 九宫格中的一个格子，行列都从 0 开始。
     */
    public static class Cell {
        private final int row;
        private final int column;

        Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    /**
     * Built once in the constructor, so each grid position always yields the same Cell instance.
     */
    private final Cell[][] cells = new Cell[3][3];
    /**
     * Indexed as row then column; a true entry keeps that cell from joining the pattern twice and
     * colours its dot blue.
     */
    private final boolean[][] drawn = new boolean[3][3];
    /**
     * Cells in the order they were reached. Listeners always receive new copies, so their lists do
     * not change as more cells are added.
     */
    private final List<Cell> pattern = new ArrayList<>();
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPatternListener onPatternListener;
    private boolean inputEnabled = true;
    /**
     * True only between a press and its release; it switches on the trailing line in onDraw.
     */
    private boolean inProgress = false;
    /**
     * Latest touch point, kept for onDraw's trailing line.
     */
    private float lastX;
    private float lastY;

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                cells[i][j] = new Cell(i, j);
            }
        }
        dotPaint.setColor(Color.GRAY);
        linePaint.setColor(Color.BLUE);
        linePaint.setStrokeWidth(8);
    }

    public void setOnPatternListener(OnPatternListener onPatternListener) {
        this.onPatternListener = onPatternListener;
    }

    public void enableInput() {
        inputEnabled = true;
    }

    public void clearPattern() {
        pattern.clear();
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                drawn[i][j] = false;
            }
        }
        inProgress = false;
        invalidate();
    }

    private float cellWidth() {
        // Cells split the padded area into thirds. With width 300 and no padding each cell is 100
        // wide, and centerX gives 50, 150 and 250 for columns 0 to 2.
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int column) {
        return getPaddingLeft() + column * cellWidth() + cellWidth() / 2f;
    }

    private float centerY(int row) {
        return getPaddingTop() + row * cellHeight() + cellHeight() / 2f;
    }

    /**
     * 触点落在某个格子中心的命中圆内时返回该格子，否则返回 null。
     */
    private Cell hitCell(float x, float y) {
        // The hit radius is a third of the smaller cell side, so 100-pixel cells give about 33.
        // Points in the gaps between circles hit nothing, and squared distances are compared to
        // avoid a square root.
        float radius = Math.min(cellWidth(), cellHeight()) / 3f;
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                float dx = x - centerX(j);
                float dy = y - centerY(i);
                if (dx * dx + dy * dy <= radius * radius) {
                    return cells[i][j];
                }
            }
        }
        return null;
    }

    private void addCell(Cell cell) {
        // A null hit, from a touch outside every circle, and an already drawn cell are both
        // ignored.
        if (cell == null || drawn[cell.getRow()][cell.getColumn()]) {
            return;
        }
        drawn[cell.getRow()][cell.getColumn()] = true;
        pattern.add(cell);
        if (onPatternListener != null) {
            onPatternListener.onPatternCellAdded(new ArrayList<>(pattern));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false here means the down event is not consumed, so the view gets no further
        // events for that gesture.
        if (!inputEnabled || !isEnabled()) {
            return false;
        }
        lastX = event.getX();
        lastY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press starts afresh: the old pattern is wiped, the listener hears cleared and
                // then start, and the cell under the finger, if any, is added.
                clearPattern();
                if (onPatternListener != null) {
                    onPatternListener.onPatternCleared();
                }
                inProgress = true;
                if (onPatternListener != null) {
                    onPatternListener.onPatternStart();
                }
                addCell(hitCell(lastX, lastY));
                break;
            case MotionEvent.ACTION_MOVE:
                // Move events batch intermediate points; checking each one catches cells a fast
                // swipe crosses between two reported positions.
                for (int h = 0; h < event.getHistorySize(); h++) {
                    addCell(hitCell(event.getHistoricalX(h), event.getHistoricalY(h)));
                }
                addCell(hitCell(lastX, lastY));
                break;
            case MotionEvent.ACTION_UP:
                // The release point can still add a cell. Clearing inProgress removes the trailing
                // line, and a press that touched no cell reports nothing.
                addCell(hitCell(lastX, lastY));
                inProgress = false;
                if (!pattern.isEmpty() && onPatternListener != null) {
                    onPatternListener.onPatternDetected(new ArrayList<>(pattern));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                clearPattern();
                if (onPatternListener != null) {
                    onPatternListener.onPatternCleared();
                }
                break;
        }
        // Every handled event redraws the view and is consumed.
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The dot radius is an eighth of the smaller cell side, 12.5 for 100-pixel cells, so the
        // touch circle is wider than the drawn dot.
        float radius = Math.min(cellWidth(), cellHeight()) / 8f;
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                // The colour is set again for every dot because one Paint draws all nine.
                dotPaint.setColor(drawn[i][j] ? Color.BLUE : Color.GRAY);
                canvas.drawCircle(centerX(j), centerY(i), radius, dotPaint);
            }
        }
        // Starting at index 1 joins each cell to the one before it, so a pattern of n cells draws
        // n - 1 lines.
        for (int k = 1; k < pattern.size(); k++) {
            Cell a = pattern.get(k - 1);
            Cell b = pattern.get(k);
            canvas.drawLine(centerX(a.getColumn()), centerY(a.getRow()), centerX(b.getColumn()), centerY(b.getRow()), linePaint);
        }
        // While the finger is down, a line runs from the last added cell to the current touch
        // point.
        if (inProgress && !pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            canvas.drawLine(centerX(last.getColumn()), centerY(last.getRow()), lastX, lastY, linePaint);
        }
    }
}
