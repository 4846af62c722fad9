/*
 * Drives the login screen. onCreate builds the two preference stores and calls initViews, which
 * wires the fields, the agreement dialog and the environment label. The login button runs
 * checkInputAndLogin, which validates the input and has reqLogin send a tag-0 request. The base
 * activity then calls back: handleNetSuccess parses a /login response and either offers an upgrade
 * or stores the session and opens MainActivity, while handleNetError writes a message into
 * mMsgTextView. In test or offline builds the password field can show a fixed mask string while
 * the real password is kept in mInputPassword.
 */
package com.melsafen.cn;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.melsafen.cn.core.EscortFlutterActivity;
import com.melsafen.cn.core.gson.GsonUtils;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.datamodel.user.LoginModel;
import com.melsafen.cn.tool.knowledge.UboxWebsitePageActivity;

import app.api.UserApi;

import app.bridge.AppInfo;

import app.dialog.DialogFactory;
import app.dialog.DialogItem;

import app.http.store.AppPrefs;
import app.http.store.UserSessionPrefs;

import app.log.AppLog;

import app.util.AppUtils;

public class LoginActivity extends BaseActivity {
	private static final String DEFAULT_ACCOUNT = "demo_account";
	private static final String DEFAULT_PASSWORD = "<default-password>";
	private String mAccount;
	/**
	 * Starts true, so the first tap on the eye icon switches the field to masked input and the
	 * icon to the disabled-eye drawable.
	 */
	private boolean mPaswVisible = true;
	private TextView mMsgTextView;
	private EditText mPaswEditText;
	private ImageView mPswImg;
	private EditText mAccountEditText;
	private ImageView mClearImg;
	private CheckBox mCheckbox;
	private Button mLoginBtn;
	private UserSessionPrefs mPrefs;
	private TextView mUserTextView, mPrivacyTextView;
	/**
	 * Goes false when the first tap starts a 3-second window and true again when the delayed
	 * runnable clears the counter.
	 */
	private boolean tapEnabled = true; //防止重复计时，setting修改环境的入口
	private int tapTimes = 0; // 记录点击次数，setting修改环境的入口
	private String mDefaultAccount = "";
	private String mDefaultPassword = "";
	private TextView txtAccountSwitch;
	/**
	 * Holds the real password while the field displays mInputPasswordDefaultVaule;
	 * fillDefaultAccount and onActivityResult set it, and checkInputAndLogin substitutes it back.
	 */
	private String mInputPassword = "";
	private String mInputPasswordDefaultVaule = "密码加密";

	private AppPrefs mAppPrefs;

	/**
	 * 登录请求
	 *
	 * @param account
	 * @param password
	 */
	private void reqLogin(String account, String password) {
		showProgress();
		// The login type is fixed at 1, and the password is sent only after
		// AppUtils.encodePassword with argument 3, never as typed.
		int loginType = 1;
		String pswd = AppUtils.encodePassword(password, 3);
		// Tag 0 marks the login request; handleNetError checks it to show the generic
		// request-error string.
		postRequest(0, new UserApi(this).login(account, pswd, loginType));
	}

	private void showUpdateDialog() {
		AppPrefs pres = new AppPrefs(LoginActivity.this);
		DialogFactory.showAlertDialog(LoginActivity.this, getString(R.string.str_tip),
				pres.getUpgradeMsg(), null, getString(R.string.str_update), null, new DialogItem.ActionCallback() {
					@Override
					public void onAction(View view, androidx.fragment.app.DialogFragment fragment) {
						fragment.dismiss();
						String url = new AppPrefs(LoginActivity.this).getUpgradeUrl();
						// With an empty upgrade URL the dialog just closes and no browser intent
						// is started.
						if (!url.equals("")) {
							Intent inet = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
							startActivity(inet);
						}
					}
				});
	}

	// 检查登录数据，并启动登录
	private void checkInputAndLogin() {
		// Only the account is trimmed; leading or trailing spaces in the password are kept and
		// sent.
		mAccount = mAccountEditText.getText().toString().trim();
		String password = mPaswEditText.getText().toString();
		// Restores the hidden password when the field still shows the mask text. If mInputPassword
		// is still "", the substituted password is empty and the check below rejects it.
		if ((AppInfo.isTest || AppInfo.isOffline) && password.equals(mInputPasswordDefaultVaule)) {
			password = mInputPassword;
		}

		// 检测帐号和密码是否为空
		if (TextUtils.isEmpty(mAccount) || TextUtils.isEmpty(password)) {
			showToast("请输入账号或密码");
			return;
		}
		// Checked after the empty-field test, so with both problems present only the missing-input
		// toast appears.
		if (!mCheckbox.isChecked()) {
			showToast("请勾选用户协议");
			return;
		}
		reqLogin(mAccount, password);
	}

	private void initViews() {
		ImageView store_location_img = (ImageView) findViewById(R.id.store_location_img);
		TextView txtHelp = (TextView) findViewById(R.id.txt_help);
		txtAccountSwitch = (TextView) findViewById(R.id.txt_account_switch);
		mUserTextView = findViewById(R.id.mTextViewUserAgreement);
		mPrivacyTextView = findViewById(R.id.mTextViewPrivacyPolicy);
		mAccountEditText = findViewById(R.id.edit_text_account);
		mPaswEditText = findViewById(R.id.et_psw);
		mMsgTextView = findViewById(R.id.txt_info);// 登录错误时显示提示消息
		mPswImg = findViewById(R.id.mImageViewShowPsw);
		mClearImg = findViewById(R.id.mTextViewClearPsw);
		mCheckbox = findViewById(R.id.mLoginCheckbox);
		mLoginBtn = findViewById(R.id.btn_login);
		// Values outside 0 to 2 match no case and leave the button text from the layout.
		int envState = mAppPrefs.getEnvState(); // 0:线上环境，1:测试环境，2:预发布环境
		switch (envState) {
			case 1:
				mLoginBtn.setText("登录（测试）");
				break;
			case 2:
				mLoginBtn.setText("登录（预发布）");
				break;
			case 0:
				mLoginBtn.setText("登录");
				break;
		}

		// 显示用户协议的对话框
		if (mAppPrefs.getInt(String.valueOf(332)) == 0) {
			UserAgreementDialog dialog = new UserAgreementDialog().setChoiceListener(new UserAgreementDialog.AgreementChoiceListener() {
				@Override
				public void onChoice(int type) {
					if (type == 0) {
						//点击不同意时，响应关闭当前页面
						finish();
					} else {
						//点击同意时，记录用户同意信息
						mAppPrefs.setInt(String.valueOf(332), 332);
					}
				}
			});
			dialog.show(getSupportFragmentManager(), "userDialog");
		}

		mLoginBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				checkInputAndLogin();
			}
		});

		txtHelp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(LoginActivity.this, UboxWebsitePageActivity.class);
				startActivity(intent);
			}
		});

		mPaswEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The eye and clear icons are visible only while the field holds text.
				// Programmatic setText of the mask in fillDefaultAccount or onActivityResult also
				// fires this and shows them.
				if (s != null && !s.toString().isEmpty()) {
					mPswImg.setVisibility(View.VISIBLE);
					mClearImg.setVisibility(View.VISIBLE);
				} else {
					mPswImg.setVisibility(View.GONE);
					mClearImg.setVisibility(View.GONE);
				}
			}
		});

		/**
		 * 清除密码输入框
		 */
		mClearImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mPaswEditText.getText().clear();
			}
		});
		// 显示隐藏密码
		mPswImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mPaswVisible) {
					//如果当前状态为显示，则隐藏密码
					mPaswVisible = false;
					mPswImg.setImageResource(R.drawable.ic_disabled_eye);
					mPaswEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
					// Moves the caret back to the end of the text after the transformation method
					// is swapped.
					mPaswEditText.setSelection(mPaswEditText.length());
				} else {
					//否则为隐藏状态，显示密码
					mPaswVisible = true;
					mPswImg.setImageResource(R.drawable.ic_open_eye);
					mPaswEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					mPaswEditText.setSelection(mPaswEditText.length());
				}
			}
		});
		// 用户协议
		mUserTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				//跳转到WebViewActivity显示详情
				Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);
				intent.putExtra("tag", "UserAgreement");
				startActivity(intent);
			}
		});

		// 隐私政策
		mPrivacyTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				//跳转到WebViewActivity显示详情
				Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);
				intent.putExtra("tag", "privacyPolicy");
				startActivity(intent);
			}
		});

		// 离线版本登录界面
		if (AppInfo.isOffline) {
			// 默认帐号密码
			fillDefaultAccount();
		}

		// Test builds get an account-list shortcut and a hidden five-tap gesture on the location
		// image that leads to the environment switcher.
		if (AppInfo.isTest) {
			txtAccountSwitch.setVisibility(View.VISIBLE);
			txtAccountSwitch.setOnClickListener(this::openAccountList);
			store_location_img.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// Only the first tap of a window schedules the reset. Taps at 0, 0.5, 1, 1.5
					// and 2 s reach 5 and open the dialog; taps after that still count toward
					// another five until the 3-second timer resets the counter.
					if (tapEnabled) {
						tapEnabled = false;
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								tapTimes = 0;
								tapEnabled = true;
							}
						}, 3000);
					}
					tapTimes += 1;
					if (tapTimes >= 5) {
						tapTimes = 0;
						showPasswordDialog();
					}
				}
			});
		}
	}

	private void openAccountList(View view) {
		Intent intent = EscortFlutterActivity.newIntent("showAccountList", false);
		// The chosen account comes back through onActivityResult, which looks only at resultCode
		// 566 and not at this request code 200.
		startActivityForResult(intent, 200);
	}

	/**
	 * 显示输入开发者密码的对话框
	 */
	public void showPasswordDialog() {
		// Made non-cancelable below, so only the cancel or confirm buttons close it.
		final Dialog dialog = new Dialog(this, R.style.dialog);
		View view = View.inflate(this, R.layout.login_password_dialog, null);
		dialog.setContentView(view);
		final EditText et_psw = (EditText) view.findViewById(R.id.password);
		TextView btn_cancel = (TextView) view.findViewById(R.id.btn_cancel);
		TextView btn_confirm = (TextView) view.findViewById(R.id.btn_confirm);
		btn_cancel.setOnClickListener((v) -> {
			dialog.dismiss();
		});
		btn_confirm.setOnClickListener((v)-> {
			String mDeveloperPassword = "<developer-password>";
			String psw = et_psw.getText().toString();
			// Empty input is rejected before the comparison; only an exact match dismisses this
			// dialog and opens the environment dialog.
			if (psw.isEmpty()) {
				Toast.makeText(LoginActivity.this, "输入内容不能为空", Toast.LENGTH_LONG).show();
				return;
			}
			if (!psw.equals(mDeveloperPassword)) {
				Toast.makeText(LoginActivity.this, "输入密码错误", Toast.LENGTH_LONG).show();
				return;
			}
			dialog.dismiss();
			showEnvironmentDialog();
		});
		dialog.setCancelable(false);
		dialog.show();
	}

	// 显示环境配置信息弹窗
	@SuppressLint({"SetTextI18n", "NonConstantResourceId"})
	public void showEnvironmentDialog() {
		final Dialog dialog = new Dialog(LoginActivity.this, R.style.dialog);
		View view = View.inflate(LoginActivity.this, R.layout.environment_dialog, null);
		dialog.setContentView(view);
		TextView btn_cancel = view.findViewById(R.id.btn_cancel);
		TextView btn_confirm = (TextView) view.findViewById(R.id.btn_confirm);
		TextView version_tv = view.findViewById(R.id.version_tv);
		version_tv.setText("当前版本：v" + AppUtils.getAppVersion(LoginActivity.this));
		// 线上环境
		RadioButton online = view.findViewById(R.id.online);
		// 测试环境
		RadioButton test = view.findViewById(R.id.test);
		// 预发布环境
		RadioButton preOnline = view.findViewById(R.id.pre_release);
		// Preselects the radio button that matches the stored environment.
		int envType = mAppPrefs.getEnvState();
		switch (envType) {
			case 0:
				online.setChecked(true);
				break;
			case 2:
				preOnline.setChecked(true);
				break;
			case 1:
				test.setChecked(true);
				break;
		}
		RadioGroup radioGroup = view.findViewById(R.id.rg_environment);
		// Changing the selection updates AppInfo.versionCode immediately; cancel does not undo it,
		// and only confirm writes the choice to mAppPrefs.
		radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
			switch (checkedId) {
				case R.id.test:
					// 测试环境
					AppInfo.versionCode = 1;
					break;
				case R.id.online:
					// 线上环境
					AppInfo.versionCode = 0;
					break;
				case R.id.pre_release:
					// 预发布环境
					AppInfo.versionCode = 2;
					break;
			}
		});
		// 取消
		btn_cancel.setOnClickListener((v)-> {
			dialog.dismiss();
		});
		// 确定
		btn_confirm.setOnClickListener((v)->{
			int checkedId = radioGroup.getCheckedRadioButtonId();
			// Maps the checked button to 0, 1 or 2, or -1 when none is checked. -1 matches no
			// case, so nothing is stored but the dialog still closes.
			int selectedEnv = checkedId == R.id.test ? 1 : checkedId == R.id.pre_release ? 2 : checkedId == R.id.online ? 0 : -1;
			switch (selectedEnv) {
				case 0://线上环境
					mAppPrefs.setEnvState(0);
					AppInfo.versionCode = 0;
					mLoginBtn.setText("登录");
					break;
				case 1://测试环境
					mLoginBtn.setText("登录（测试）");
					mAppPrefs.setEnvState(1);
					AppInfo.versionCode = 1;
					break;
				case 2: // 预发布环境
					mLoginBtn.setText("登录（预发布）");
					mAppPrefs.setEnvState(2);
					AppInfo.versionCode = 2;
					break;
			}
			dialog.dismiss();
		});
		dialog.setCancelable(false);
		dialog.show();
	}

	private void fillDefaultAccount() {
		// The field shows only the mask text while the real default password goes to
		// mInputPassword, which checkInputAndLogin swaps in at login.
		mDefaultAccount = DEFAULT_ACCOUNT;
		mDefaultPassword = DEFAULT_PASSWORD;
		mInputPassword = DEFAULT_PASSWORD;
		mAccountEditText.setText(DEFAULT_ACCOUNT);
		mPaswEditText.setText(mInputPasswordDefaultVaule);
	}

	/**
	 * 弹出错误提示
	 */
	@Override
	protected void handleNetError(int tag, RequestBean request, String errorMessage) {
		super.handleNetError(tag, request, errorMessage);
		// The login request always shows the generic string; other tags show the server message
		// only when it is non-null.
		if (tag == 0) {
			mMsgTextView.setText(getString(R.string.msg_error_request));
		} else if (errorMessage != null) {
			mMsgTextView.setText(errorMessage);
		}
	}

	@Override
	protected void handleNetSuccess(int tag, RequestBean request, final String response) {
		super.handleNetSuccess(tag, request, response);
		String url = request.getUrl();
		// Responses whose URL lacks "/login" pass through with no handling here.
		if (url.contains("/login")) {// 登录相关
			final LoginModel model = GsonUtils.fromJson(response, LoginModel.class); //通过Gson解析返回的数据
			// Data is checked before the head code, so a response with code 20001 but no data
			// shows the format-error toast instead of the upgrade dialog.
			if (model == null || model.getData() == null) {
				Toast.makeText(LoginActivity.this, getString(R.string.data_format_error), Toast.LENGTH_SHORT).show();
				return;
			}
			// Code 20001 offers the upgrade and saves no session, so the user stays on this
			// screen.
			if(model.getHead().getCode() == 20001){
				showUpdateDialog();
			} else {
				final int userId = model.getData().getEid();
				//账号登录成功后，绑定推送账号
				PushServiceFactory.getCloudPushService().bindAccount(String.valueOf(userId), new CommonCallback() {
					@Override
					public void onSuccess(String message) {
						mPrefs.setBindPush(true);
						AppLog.logDebug( "aliyun push 绑定推送账号成功");
					}
					@Override
					public void onFailed(String errorCode, String errorMessage) {
						AppLog.logDebug( "aliyun push 绑定推送账号失败" + "errorCode = " + errorCode + "errorMessage =" + errorMessage);
					}
				});

				mPrefs.setKeyUserId(userId);//用户ID
				mPrefs.setKeyUserName(model.getData().getName());//用户名称
				mPrefs.setKeyToken(model.getData().getToken());
				// The stored gesture password is replaced from the response only while the app
				// prefs report that a gesture reset has not been done.
				if(!new AppPrefs(this).isResetGestPass()) {
					mPrefs.setKeyUserGestPswd(model.getData().getPassword());//登录密码
				}
				mPrefs.setHost(model.getData().getHost());
				mPrefs.setPort(model.getData().getPort());
				mPrefs.setNeedShowGestPage(false);
				mPrefs.setAccountType(model.getData().getType());
				mPrefs.setEmpRole(model.getData().getEmpRole());
				AppLog.logDebug("empRole=" + model.getData().getEmpRole());
				mPrefs.setAccountRole(model.getData().getRole());//账号角色
				// Stores the trimmed account captured in checkInputAndLogin, not the raw field
				// text.
				mPrefs.setAccount(mAccount);//登录账号
				mPrefs.setProductCollection(model.getData().getFuncList());
				AppLog.logDebug( "我想测试这个权限控制入口",model.getData().getFuncList().toString());
				Intent intent;
				intent = new Intent(this, MainActivity.class);

				startActivity(intent);
				// Removes the login screen from the back stack, so Back from MainActivity does not
				// return here.
				finish();//关闭当前活动
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Loads the returned account and puts its password in mInputPassword behind the mask; the
		// mask substitution in checkInputAndLogin applies only in test or offline builds.
		if(resultCode == 566) {
			String account = data.getStringExtra("account_test");
			String pwd = data.getStringExtra("account_psw");
			Log.d("诸葛孔明", account);
			mInputPassword = pwd;
			mAccountEditText.setText(account);
			mPaswEditText.setText(mInputPasswordDefaultVaule); //显示加密
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);
		getSupportActionBar().setTitle(getString(R.string.app_name));
		// Both preference stores must exist before initViews, which reads mAppPrefs for the
		// environment and agreement state.
		mPrefs = new UserSessionPrefs(this);
		mAppPrefs = new AppPrefs(this);
		initViews();
	}
}
