/*
 * A ListView whose measured height is capped by the extend_max_height attribute, which is read
 * once at construction. onMeasure lowers the incoming height limit to that cap and then hands
 * measurement back to ListView.
 */
package com.melsafen.cn.stockmanage;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ListView;

public class ExtendListView extends ListView {

    /**
     * Pixel cap taken from the layout; it is 0 when the attribute is absent, and then any positive
     * height is limited to 0.
     */
    private int maxHeight;

    public ExtendListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readStyleAttrs(context, attrs);
    }

    public ExtendListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readStyleAttrs(context, attrs);
    }

    /**
     * Reads from the ExtendLinearLayout styleable, and recycles the TypedArray right after the
     * single read.
     */
    private void readStyleAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ExtendLinearLayout);
        maxHeight = typedArray.getDimensionPixelSize(R.styleable.ExtendLinearLayout_extend_max_height, 0);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int old_sizeMode = MeasureSpec.getMode(heightMeasureSpec);
        int old_sizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        int sizeMode = old_sizeMode;
        int sizeHeight = old_sizeHeight;

        // Every mode gets the same clamp and keeps its mode. For example, AT_MOST 800px with a
        // maxHeight of 500 is rebuilt as AT_MOST 500, and a size already at or under the cap
        // passes through unchanged.
        if (sizeMode == MeasureSpec.EXACTLY) {  //和精确值、match_parent一样，都是EXACTLY
            if (sizeHeight > maxHeight) {
                sizeHeight = maxHeight;
            }
        }

        if (sizeMode == MeasureSpec.UNSPECIFIED) {
            if (sizeHeight > maxHeight) {
                sizeHeight = maxHeight;
            }
        }
        if (sizeMode == MeasureSpec.AT_MOST) {      //和wrap_content一样，都是AT_MOST
            if (sizeHeight > maxHeight) {
                sizeHeight = maxHeight;
            }
        }

        heightMeasureSpec = MeasureSpec.makeMeasureSpec(sizeHeight, sizeMode);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public ExtendListView(Context context) {
        super(context);
        readStyleAttrs(context, null);
    }


}
