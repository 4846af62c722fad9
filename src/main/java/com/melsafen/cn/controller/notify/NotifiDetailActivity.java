/*
 * Shows one notification passed in by the list screen and lets the user acknowledge it. onCreate
 * reads the intent extras into fields, builds the views from those fields and then wires the
 * clicks, so each step relies on the one before. A phone number found in the text is underlined
 * and made tappable, and tapping it opens a dialog that can place a call. Pressing the call button
 * posts a mark-read request. On success the activity returns its list position with status 3 to
 * the caller and closes; on failure it re-enables the button and shows the error text.
 */
package com.melsafen.cn.controller.notify;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.melsafen.cn.R;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.datamodel.notify.ListNotifyModel;

import java.util.ArrayList;

import app.api.NotifyApi;

import app.util.DateUtils;

import app.dialog.DialogFactory;
import app.dialog.DialogItem;

import app.imageloader.ImageLoaderFactory;

public class NotifiDetailActivity extends BaseActivity implements View.OnClickListener {

	/* 消息附件信息列表 */
	private ArrayList<ListNotifyModel.AttrData> attachments = null;
	/* 消息基本信息 */
	private ListNotifyModel.NotifyData notifyData = null;
	/* 消息在列表中的位置 */
	private int position = -1;
	/* 消息内容 */
	private String content = "";
	/* 界面组件 */
	private TextView contentView;
	private TextView timeView;
	private ImageView thumbView;
	private Button callButton;
	/* 消息内容中的电话 */
	private String phoneNumber = "";
	/* 附件信息 */
	private String attachmentUrl = "", attachmentMime = "", thumbnailUrl = "";
	/* 消息时间 */
	private String timeText = "";
	/* 消息状态 */
	private int status;

	/**
	 * Posts the mark-read request for this notification. The reply arrives in onNetSuccess or
	 * onNetError, and both re-enable the call button.
	 */
	private void requestNotifyDetail() {
		NotifyApi api = new NotifyApi(this);
		postRequest(0, api.markNotifyRead(notifyData.getId()));
	}

	private void bindClickListeners() {
		callButton.setOnClickListener(this);
		thumbView.setOnClickListener(this);
	}

	/**
	 * Must run before initViews, which reads content, phoneNumber, status and the attachment
	 * fields set here. Fields not set here keep their declared defaults. With no attachments the
	 * MIME type, URL and thumbnail stay empty, so the thumbnail is hidden later.
	 */
	private void readIntentData() {
		attachments = new ArrayList<ListNotifyModel.AttrData>();
		Intent intent = getIntent();
		position = intent.getIntExtra("position", -1);
		notifyData = (ListNotifyModel.NotifyData) getIntent().getSerializableExtra("notifyInfo");
		if (notifyData.getAtts() != null) {
			attachments.addAll(notifyData.getAtts());
		}
		content = notifyData.getContent();
		timeText = DateUtils.formatDate(notifyData.getCreated());
		status = notifyData.getStatus();
		// Only the first attachment feeds the MIME type, URL and thumbnail fields. Later
		// attachments are kept in the list but are not read in this class.
		if (attachments != null && attachments.size() > 0) {
			attachmentMime = attachments.get(0).getMime();
			attachmentUrl = attachments.get(0).getUrl();
			thumbnailUrl = attachments.get(0).getThumbnail();
		}
		// A mobile number wins over a landline number. If neither is found, phoneNumber stays
		// empty.
		String mobileNumber = DateUtils.findMobileNumber(content);
		String landlineNumber = DateUtils.findPhoneNumber(content);
		if (mobileNumber != null && !mobileNumber.trim().equals("")) {
			phoneNumber = mobileNumber;
		} else if (landlineNumber != null && !landlineNumber.trim().equals("")) {
			phoneNumber = landlineNumber;
		}
	}

	private void initViews() {
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		contentView = (TextView) findViewById(R.id.detail_content);
		timeView = (TextView) findViewById(R.id.detail_time);
		thumbView = (ImageView) findViewById(R.id.detail_thumb);
		callButton = (Button) findViewById(R.id.call_button);

		// With an empty phoneNumber, indexOf returns 0 and end is 0 + 0 = 0. Both spans then cover
		// no characters and the text appears plain.
		int start = content.indexOf(phoneNumber);
		int end = start + phoneNumber.length();

		SpannableString spString = new SpannableString(content);
		UnderlineSpan underlineSpan = new UnderlineSpan();
		spString.setSpan(underlineSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		// The message is final so the anonymous span can capture it. It shows the number chosen in
		// readIntentData followed by the call prompt.
		final String message = phoneNumber + "\n" + getResources().getString(R.string.make_phone_tip);
		ClickableSpan clickSpan = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				DialogFactory.showAlertDialog(NotifiDetailActivity.this,
						NotifiDetailActivity.this.getString(R.string.notice),
						message,
						NotifiDetailActivity.this.getString(R.string.opt_call),
						NotifiDetailActivity.this.getString(R.string.opt_cancel),
						null,
						new DialogItem.ActionCallback() {
							@Override
							public void onAction(View view, DialogFragment dialog) {
								try {
									// The call starts only when CALL_PHONE is already granted;
									// otherwise nothing happens. In every case the finally block
									// dismisses the dialog, including when parsing or starting
									// throws.
									Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
									if (ContextCompat.checkSelfPermission(NotifiDetailActivity.this, android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
										startActivity(intent);
									}
								} catch (Exception e) {
									e.printStackTrace();
								} finally {
									dialog.dismiss();
								}
							}
						});
			}
		};
		spString.setSpan(clickSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		contentView.setText(spString);
		// LinkMovementMethod routes touches on the text to the ClickableSpan. Without it the
		// number would be underlined but not tappable.
		contentView.setMovementMethod(LinkMovementMethod.getInstance()); // 不可少
		timeView.setText(timeText);

		// Status values other than 2 and 3 leave the button at its layout visibility.
		if (status == 2) { // 未读状态显示按钮
			callButton.setVisibility(View.VISIBLE);
		} else if (status == 3) { // 已读时不显示按钮
			callButton.setVisibility(View.GONE);
		}

		if (attachmentMime == null || attachmentMime.trim().equals("")) {
			thumbView.setVisibility(View.GONE);// 去掉图片
		} else {
			// A non-empty MIME type other than png, jpeg or gif leaves thumbView at its layout
			// visibility. Images load from the thumbnail URL, not from the attachment URL.
			if (attachmentMime.equals("image/png") ||
					attachmentMime.equals("image/jpeg") ||
					attachmentMime.equals("image/gif")) {
				if (thumbnailUrl == null || thumbnailUrl.trim().equals("")) {
					thumbView.setVisibility(View.GONE); // 去掉图片
				} else {
					thumbView.setVisibility(View.VISIBLE);
					ImageLoaderFactory.fromActivity(this).loadUrl(thumbnailUrl).into(thumbView);
				}
			}

		}
	}

	@Override
	public void onNetError(RequestBean requestParam, String response) {
		callButton.setEnabled(true);
		Toast.makeText(this, response, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Status 3 is the value NotificationActivity checks in onActivityResult, where position
	 * selects the row to update.
	 */
	@Override
	public void onNetSuccess(RequestBean requestParam, String response) {
		callButton.setEnabled(true);
		status = 3;
		Intent intent = new Intent();
		intent.putExtra("position", position);
		intent.putExtra("status", status);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onClick(View v) { // 按钮点击响应
		// Disabling the button blocks a second request until onNetSuccess or onNetError re-enables
		// it.
		if (v.getId() == R.id.call_button && notifyData != null) {
			requestNotifyDetail();
			callButton.setEnabled(false);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification_detail);
		// The order matters: initViews needs the fields read from the intent, and
		// bindClickListeners needs the views found in initViews.
		readIntentData();
		initViews();
		bindClickListeners();
	}

}
