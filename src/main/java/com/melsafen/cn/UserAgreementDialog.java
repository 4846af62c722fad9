/*
 * Presents a blocking consent dialog whose text links to the user agreement and privacy policy
 * pages, and reports the user's choice to a listener. onCreateDialog makes the dialog impossible
 * to dismiss by outside touch, cancel or any key, so only the two buttons close it. bindView
 * styles and links two ranges of the text and wires the buttons. Each button dismisses the dialog
 * before calling the listener.
 */
package com.melsafen.cn;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.dialog.BaseDialogFragment;

/**
 * 用户协议
 */
public class UserAgreementDialog extends BaseDialogFragment {
    /**
     * Receives 1 when the user agrees and 0 when the user rejects.
     */
    public interface AgreementChoiceListener {
        /**
         * 用户协议 选择
         */
        void onChoice(int choice);
    }

    /**
     * Must be set before the user taps a button, since both buttons call it without a check.
     */
    public AgreementChoiceListener choiceListener;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        context= getContext();
        Dialog dialog = new Dialog(context, R.style.base_dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                //拦截所有按键，包括返回键
                return true;
            }
        });
        // The fragment is made non-cancelable too, since DialogFragment otherwise applies its own
        // cancelable flag to the dialog.
        setCancelable(false);
        return dialog;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_user_agreement, null);
    }


    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        TextView contentText = (TextView) view.findViewById(R.id.content_tv);

        SpannableStringBuilder content = new SpannableStringBuilder();
        content.append("在使用前务必点击阅读、充分理解《用户协议》、《隐私政策》各条款，我们将在条款说明的范围内收集、使用、共享并保护您的个人信息。如您确认同意接受，请点击”同意并继续“后即可开启我司服务");

        // Each of these spans paints its range blue through the draw-state override.
        UnderlineSpan userAgreementSpan = new UnderlineSpan(){
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#0000FF"));
            }
        };

        UnderlineSpan privacySpan = new UnderlineSpan(){
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#0000FF"));
            }
        };

        // Offsets count characters of the text above. 16 to 20 covers the four characters of the
        // user agreement title inside its brackets, and 23 to 27 the privacy policy title, so any
        // edit to the text must move these ranges.
        content.setSpan(userAgreementSpan,16,20,Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        content.setSpan(privacySpan,23,27,Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        ClickableSpan userAgreementClick = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(requireActivity(), WebViewActivity.class);
                intent.putExtra("tag","UserAgreement");
                startActivity(intent);
            }
        };

        ClickableSpan privacyClick = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(requireActivity(), WebViewActivity.class);
                intent.putExtra("tag","privacyPolicy");
                startActivity(intent);
            }
        };
        // The clickable spans use the same ranges as the coloured spans, each opening
        // WebViewActivity with a tag naming the page to show.
        content.setSpan(userAgreementClick,16,20,Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        content.setSpan(privacyClick,23,27,Spanned.SPAN_EXCLUSIVE_INCLUSIVE);


        // LinkMovementMethod routes taps on the text to the clickable spans; without it they would
        // not respond.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        contentText.setText(content);

        TextView agree = (TextView) view.findViewById(R.id.agree_tv);
        TextView reject = (TextView) view.findViewById(R.id.reject_tv);

        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses before reporting; agree passes 1 and reject 0.
                dismiss();
                choiceListener.onChoice(1);
            }
        });

        reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                choiceListener.onChoice(0);
            }
        });
    }

    /**
     * Returns this, so the listener can be set in the same expression that creates the dialog.
     */
    public UserAgreementDialog setChoiceListener(AgreementChoiceListener choiceListener) {
        this.choiceListener = choiceListener;
        return this;
    }

}
