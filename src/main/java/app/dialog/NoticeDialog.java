/*
 * Shows a centred notice popup with a title, content, a banner image and an optional action
 * button. Callers configure it through chained setters, then show it. onCreate reads all fields
 * once, when the dialog is first created, so later setter calls do not change an open dialog. The
 * close icon dismisses the dialog, while the action button only forwards the click to the listener
 * from setClickListener.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Glide;
import app.util.DateUtils;
import com.melsafen.cn.core.R;

import java.util.Objects;

public class NoticeDialog extends Dialog implements View.OnClickListener {

    private View.OnClickListener clickListener;

    private String title;

    private String content;

    private String imageUrl;

    /**
     * 0 hides the action button; any other value shows it with buttonText and buttonColor.
     */
    private int buttonMode = 0;

    private String buttonText = "";

    /**
     * A colour string for Color.parseColor. Null or empty selects the fixed fallback colour in
     * setButtonStyle.
     */
    private String buttonColor;
    private Context context;

    public NoticeDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    private void setButtonStyle(Button button, String buttonColor) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        // The radius is in pixels, not dp, so the rounding looks smaller on denser screens.
        gradientDrawable.setCornerRadius(60.0F);
        if (!TextUtils.isEmpty(buttonColor)) {
            // parseColor throws IllegalArgumentException for a string it cannot read, which would
            // end onCreate.
            gradientDrawable.setColor(Color.parseColor(buttonColor));
        } else {
            gradientDrawable.setColor(Color.parseColor("#FF6600"));
        }
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        button.setBackground(gradientDrawable);
    }

    public NoticeDialog setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public NoticeDialog setButtonText(String buttonText) {
        this.buttonText = buttonText;
        return this;
    }

    public NoticeDialog setButtonMode(int buttonMode) {
        this.buttonMode = buttonMode;
        return this;
    }

    public NoticeDialog setButtonColor(String buttonColor) {
        this.buttonColor = buttonColor;
        return this;
    }

    public NoticeDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public NoticeDialog setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    /**
     * Overloads Dialog.setTitle for String arguments. The text goes only into the layout's title
     * view, not the window title, and the NoticeDialog return type allows chaining.
     */
    public NoticeDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_notice_cancel) {
            this.dismiss();
        } else if (id == R.id.btn_look_details) {
            // Does not dismiss. clickListener must be set whenever buttonMode is non-zero, since a
            // null listener here throws on tap.
            this.clickListener.onClick(v);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_notice);
        // From the user side, only the close icon or the back key end the dialog.
        this.setCanceledOnTouchOutside(false);
        //设置弹窗位置
        Objects.requireNonNull(getWindow());
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);

        //初始化视图
        TextView tv_notice_title = this.findViewById(R.id.tv_notice_title);
        TextView tv_notice_content = this.findViewById(R.id.tv_notice_content);
        ImageView iv_notice_banner = this.findViewById(R.id.iv_notice_banner000);
        ImageView iv_notice_cancel = this.findViewById(R.id.iv_notice_cancel);
        Button btn_look_details = this.findViewById(R.id.btn_look_details);

        //设置文本
        if (!TextUtils.isEmpty(title)) {
            // A null or empty title keeps whatever text the layout defines; content below follows
            // the same rule.
            tv_notice_title.setText(title);
        }

        if (!TextUtils.isEmpty(content)) {
            tv_notice_content.setText(content);
        }

        //设置图片
        RoundedCornersTransformation transformation = new RoundedCornersTransformation(context, DateUtils.dpToPx(context, 10.0F));
        // Two of the four corner flags are set. The radius is 10 dp converted to pixels by
        // DateUtils.dpToPx.
        transformation.setCorners(true, true, false, false);
        // The same drawable serves as the placeholder while loading and as the error image, so a
        // failed load still shows a banner.
        RequestOptions options = new RequestOptions().placeholder(R.drawable.ic_notice_banner_red).error(R.drawable.ic_notice_banner_red).transform(transformation);
        Glide.with(context).load(imageUrl).apply(options).into(iv_notice_banner);

        //设置按钮
        if (buttonMode == 0) {
            btn_look_details.setVisibility(View.GONE);
        } else {
            btn_look_details.setVisibility(View.VISIBLE);
            btn_look_details.setText(buttonText);
            setButtonStyle(btn_look_details, buttonColor);
        }

        iv_notice_cancel.setOnClickListener(this);
        btn_look_details.setOnClickListener(this);
    }
}
