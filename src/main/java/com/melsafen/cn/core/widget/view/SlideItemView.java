/*
 * Tab item that draws an icon above a caption and blends between a grey state and a tinted state
 * according to iconAlpha. Styled attributes set the tint colour, icon, caption and text size. The
 * constructor measures the caption, and onMeasure sizes a square icon area centred over it. onDraw
 * paints the plain icon, then a tinted copy masked to the icon's shape, then two overlapping
 * captions whose alphas add up to 255. setIconAlpha and setTextContent request a redraw from any
 * thread.
 */
package com.melsafen.cn.core.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

import com.melsafen.cn.core.R;

/**
 * tab 子项的自定义View
 */
public class SlideItemView extends View {

    private int iconColor = Color.RED;
    private Bitmap iconBitmap = null; // 图标
    /**
     * Expected to be between 0 and 1; at 0 the grey caption is fully opaque and the tint is
     * invisible.
     */
    private float iconAlpha; // 渐变
    private String textContent = "wl"; //文本的内容
    /**
     * Default of 16sp, converted to pixels with the device's display metrics.
     */
    private float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
    private Rect textBounds;
    private Paint textPaint;

    private Paint targetPaint;
    private Canvas targetCanvas;
    private Bitmap targetBitmap;
    private Rect iconRect;




    public SlideItemView(Context context) {
        this(context, null);
    }

    public SlideItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 读取自定义属性
     */
    public SlideItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //获取自定义属性
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.slide_item_view);
        // Loops only over attributes actually set, so absent ones keep the field defaults.
        int num = a.getIndexCount();
        for (int i = 0; i < num; i++) {
            int attr = a.getIndex(i);
            if (attr == R.styleable.slide_item_view_changeWithColor) {
                iconColor = a.getColor(attr, iconColor);
            } else if (attr == R.styleable.slide_item_view_changeWithIcon) {
                // The cast requires the drawable to be a BitmapDrawable.
                BitmapDrawable drawable = (BitmapDrawable) a.getDrawable(attr);
                if(null != drawable) {
                    iconBitmap = drawable.getBitmap();
                }
            } else if (attr == R.styleable.slide_item_view_changeWithTextContent) {
                textContent = a.getString(attr);
            } else if (attr == R.styleable.slide_item_view_changeWithTextSize) {
                textSize = a.getDimension(attr, textSize);
            }
        }
        a.recycle();
        // 计算文本的边界
        textBounds = new Rect();
        textPaint = new Paint();
        textPaint.setColor(iconColor);
        textPaint.setTextSize(textSize);
        // Caption bounds are computed only here, from the caption and size known at construction.
        textPaint.getTextBounds(textContent, 0, textContent.length(), textBounds );

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 确定图标的位置和大小
        int barHeight = Math.min(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(),
                getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - textBounds.height());
        // The icon side is the smaller of the padded width and the padded height left after the
        // caption. For a 100x120 view with no padding and a 20px caption the side is 100, left is
        // 50 - 50 = 0, and top centres icon plus caption: 60 - (100 + 20) / 2 = 0.
        int left = getMeasuredWidth() / 2 - barHeight / 2;
        int top = getMeasuredHeight() / 2 - (barHeight + textBounds.height()) / 2;
        iconRect = new Rect(left, top, left + barHeight, top + barHeight);
    }

    /**
     * 以深灰色绘制文本，透明度与图标相反
     */
    private void drawGrayText(Canvas canvas, int alpha) {
        textPaint.setColor(0xff333333);
        // The grey caption fades out as the tinted one fades in, so their alphas always add up to
        // 255.
        textPaint.setAlpha(255 - alpha);
        int measuredWidth = getMeasuredWidth();
        int x = measuredWidth / 2 - textBounds.width() / 2;
        // The baseline sits one caption height below the icon's bottom edge.
        int y = iconRect.bottom + textBounds.height();
        canvas.drawText(textContent, x, y, textPaint);
    }

    /**
     * 以图标颜色绘制文本
     */
    private void drawIconText(Canvas canvas, int alpha) {
        textPaint.setColor(iconColor);
        textPaint.setAlpha(alpha);
        int measuredWidth = getMeasuredWidth();
        int x = measuredWidth / 2 - textBounds.width() / 2;
        int y = iconRect.bottom + textBounds.height();
        canvas.drawText(textContent, x, y, textPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Converts 0..1 to 0..255 rounding up; 0.5 gives ceil(127.5) = 128, so the captions use
        // 127 and 128.
        int alpha = (int) Math.ceil((255 * iconAlpha));
        if(iconBitmap != null) {
            // The untinted icon is drawn first, and the tinted layer is drawn over it.
            canvas.drawBitmap(iconBitmap, null, iconRect, null);
            setUpTargetBitmap(alpha); // 生成着色后的图标
            canvas.drawBitmap(targetBitmap, 0 ,0, null);
        }
        drawGrayText(canvas, alpha);
        drawIconText(canvas, alpha);
    }

    private void setUpTargetBitmap(int alpha) {
        // The layer covers the whole view, so it can be drawn at 0,0 while iconRect keeps its
        // position.
        targetBitmap = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        targetCanvas = new Canvas(targetBitmap);
        targetPaint = new Paint();
        targetPaint.setColor(iconColor);
        targetPaint.setAntiAlias(true);
        targetPaint.setDither(true);
        targetPaint.setAlpha(alpha);
        // Fills the icon area with the tint colour at the current alpha.
        targetCanvas.drawRect(iconRect, targetPaint);
        // DST_IN keeps the tinted fill only where the icon is opaque, scaled by the icon's alpha,
        // which gives a tinted silhouette of the icon.
        targetPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // Full paint alpha so that only the icon's own alpha shapes the mask.
        targetPaint.setAlpha(255);
        targetCanvas.drawBitmap(iconBitmap, null, iconRect, targetPaint);
    }

    public void setIconAlpha(float iconAlpha) {
        this.iconAlpha = iconAlpha;
        refresh();
    }

    // 主线程中刷新
    private void refresh() {
        // invalidate must be called on the UI thread; postInvalidate queues the redraw from any
        // other thread.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            invalidate(); // 刷新
        } else {
            postInvalidate(); // 另外的一个线程中也可以生效
        }

    }


    public void setTextContent(String textContent) {
        this.textContent = textContent;
        refresh();
    }


}
