/*
 * Search box made of an EditText and an optional delete icon, configured from two styled
 * attributes. When show_del is on, the icon clears the text on tap, and a TextWatcher shows the
 * icon only while the text is non-empty. The field background takes bg_color and defaults to a
 * light grey. getEditSearch exposes the field so callers can read or watch it.
 */
package com.melsafen.cn.core.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melsafen.cn.core.R;

public class NewSearchEditext extends LinearLayout {
    /**
     * Read once in init; when false, delButton stays null and the watcher never touches it.
     */
    private boolean showDel;
    private int bgColor;
    private EditText editSearch;
    private ImageView delButton;
    private TextWatcher textWatcher;

    public NewSearchEditext(Context context) {
        super(context);
        init(context, null);
    }

    public EditText getEditSearch() {
        return editSearch;
    }

    public NewSearchEditext(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public NewSearchEditext(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NewSearchEditext);
        // The finally block recycles the TypedArray even if reading an attribute throws.
        try {
            showDel = a.getBoolean(R.styleable.NewSearchEditext_show_del, true);
            bgColor = a.getColor(R.styleable.NewSearchEditext_bg_color, Color.parseColor("#d8d8d8"));
        } finally {
            //回收TypedArray对象
            a.recycle();
        }
        initView(context);
    }

    private void initView(Context context) {
        View view = View.inflate(context, R.layout.search_editext_layout, null);
        addView(view);
        editSearch = (EditText) view.findViewById(R.id.edit_search);
        // A colour value of 0, which is fully transparent, leaves the layout's own background in
        // place.
        if (bgColor != 0) {
            editSearch.setBackgroundColor(bgColor);
        }
        if (showDel) {
            // The icon is looked up and wired only when the delete feature is enabled.
            delButton = (ImageView) view.findViewById(R.id.img_del);
            delButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    editSearch.getText().clear();
                }
            });
        }
        textWatcher = new ClearButtonTextWatcher();
        editSearch.addTextChangedListener(textWatcher);
    }

    public class ClearButtonTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Guarded because delButton is null when show_del is off.
            if (showDel) {
                // The icon follows the text: the first typed character shows it and clearing the
                // text hides it again.
                if (s.toString().length() > 0) {
                    delButton.setVisibility(VISIBLE);
                } else {
                    delButton.setVisibility(GONE);
                }
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
