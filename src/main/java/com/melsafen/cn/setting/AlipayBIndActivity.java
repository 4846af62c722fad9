/*
 * Lets the logged-in user link an Alipay account to their login name and, for a fixed set of login
 * names, unlink one. On start, loadAliAccount asks the server for the account already linked to
 * the current login name and shows its avatar and nickname. The auth button runs authAlipay to get
 * a code. fetchUserInfo turns that code into the account's profile, the profile is shown, and
 * bindAccount sends it to the server together with currentUser. The unbind dialog passes the typed
 * name to bindWithCode, which dismisses the dialog held in bindDialog when the reply arrives.
 */
package com.melsafen.cn.setting;

import app.http.store.UserSession;
import com.melsafen.cn.R;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.api.TriApi;
import app.dialog.UboxDialogFragment;
import app.dialog.MsgBoardContent;
import app.http.BoolFlags;
import app.http.RequestHelper;
import app.imageloader.ImageLoaderFactory;
import app.net.LoggingObserver;
import app.util.AnimationFactory;
import app.util.SoftInputHelper;

import com.melsafen.cn.bean.AliAccountBean;
import com.melsafen.cn.bean.AliUserBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.datamodel.HeadModel;
import com.melsafen.cn.datamodel.HeadOnlyModel;

import java.util.ArrayList;
import java.util.List;

public class AlipayBIndActivity extends BaseActivity {

    ImageView avatarView;
    TextView accountText;
    /**
     * Set once in onCreate from UserSession. It is used as the login name in both the account
     * lookup and the bind request.
     */
    String currentUser = "";
    private  UboxDialogFragment bindDialog;
    /**
     * Built at field initialization with this activity, so every request below goes through the
     * same instance.
     */
    final TriApi bindApi = new TriApi(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ali_bind);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("支付宝账号绑定");

        avatarView = findViewById(R.id.ali_avatar);
        accountText = findViewById(R.id.ali_account);
        // Must be read before loadAliAccount runs, since that request is keyed by this value.
        currentUser = UserSession.getLoginName();
        findViewById(R.id.btn_bind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button sends a bind request with fixed literal arguments rather than data
                // from the auth flow. It only shows the server's head description.
                RequestHelper.getInstance().requestObject(AlipayBIndActivity.this, bindApi.bindTriEmp("83391","demo_user6","1",
                        "https://tfs.alipayobjects.com/images/partner/T1rw4lXbFcXXXXXXXX","测试用户"),AliUserBean.class)
                        .subscribe(new LoggingObserver<AliUserBean>() {
                    @Override
                    public void onNext(AliUserBean aliUserBean) {
                        if(aliUserBean!=null && aliUserBean.head!=null){
                            AlipayBIndActivity.this.showToast(aliUserBean.head.getDesc());
                        }
                    }
                });
            }
        });

        loadAliAccount();
        ((Button)findViewById(R.id.btn_auth)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BoolFlags.skipGestureOnce = Boolean.TRUE;
                AlipayBIndActivity.this.authAlipay(new AuthCodeCallback() {
                    @Override
                    public void onAuthCode(String code) {
                        AlipayBIndActivity.this.fetchUserInfo(code, new BodyCallback() {
                            @Override
                            public void onResult(AliUserBean.BodyEntity body) {
                                    // Reached only when fetchUserInfo found both a nickname and an
                                    // avatar, so the view update and bindAccount always receive a
                                    // complete profile.
                                    ImageLoaderFactory.fromActivity(AlipayBIndActivity.this).loadUrl(body.avatar).into(avatarView);
                                    accountText.setText("支付宝账号:"+body.nickName);
                                    bindAccount(body);
                            }
                        });
                    }
                });
            }
        });
        View unbindBtn = findViewById(R.id.btn_unbind);
        List<String> userName = new ArrayList<String>();
        userName.add("demo_user1");
        userName.add("demo_user2");
        userName.add("demo_user3");
        userName.add("demo_user4");
        userName.add("demo_user5");
        userName.add("demo_user6");
        // The unbind button is only made visible and given a listener when the login name equals
        // one of the six listed names.
        if(userName.contains(currentUser)){
            unbindBtn.setVisibility(View.VISIBLE);
            unbindBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //弹出输入框
                    AlipayBIndActivity.this.showUnbindDialog();

                }
            });
        }
    }

    /**
     * The dialog is kept in bindDialog because bindWithCode calls dismiss on it once the response
     * arrives.
     */
    private void  showUnbindDialog(){
        // A new fragment is created on every call and replaces the one held in bindDialog, so a
        // later dismiss acts on the most recent dialog.
        bindDialog = new UboxDialogFragment();
        MsgBoardContent msgBoard = new MsgBoardContent(this, "请输入解绑账号", null);
        msgBoard.setListener(new MsgBoardContent.MsgBoardListener() {
            @Override
            public void onConfirm(String msg) {
                // Empty input shakes the input field and shows a toast, leaving the dialog open.
                // Non-empty input hides the keyboard, sets progressShowing and sends the text.
                if (TextUtils.isEmpty(msg)) {
                    msgBoard.getInput().startAnimation(AnimationFactory.shakeAnimation(4));
                    Toast.makeText(AlipayBIndActivity.this, "请输入内容", Toast.LENGTH_LONG).show();
                } else {
                    SoftInputHelper.hideSoftInputForView(msgBoard.getInput());
                    progressShowing = true;
                    bindWithCode(msg);
                }
            }

        });
        bindDialog.setContent(msgBoard);
        bindDialog.show(getSupportFragmentManager(), "unBindAli");
    }

    /**
     * Asks the server to exchange the auth code for profile data, then filters it. If the body is
     * null nothing happens; if the nickname or avatar is empty, a toast names what is missing.
     * Only a profile with both filled in reaches callback.onResult, and a null callback suppresses
     * the toasts as well.
     */
    public void fetchUserInfo(String code,BodyCallback callback){
        RequestHelper.getInstance().requestObject(this, bindApi.getAliUserInfoByCode(code),AliUserBean.class)
                .subscribe(new LoggingObserver<AliUserBean>() {
                    @Override
                    public void onNext(AliUserBean aliUserBean) {
                        if(callback!=null && aliUserBean.body!=null){
                            AliUserBean.BodyEntity body = aliUserBean.body;
                            if(TextUtils.isEmpty(body.nickName) && TextUtils.isEmpty(body.avatar)){
                                showToast("请设置支付宝昵称和头像");
                            }else if(TextUtils.isEmpty(body.nickName)){
                                showToast("请设置支付宝昵称");
                            }else if(TextUtils.isEmpty(body.avatar)){
                                showToast("请设置支付宝头像");
                            }else{
                                callback.onResult(body);
                            }

                        }
                    }
                });
    }

    /**
     * Fills the avatar and account text from the server's record for currentUser. When the reply
     * has no body, the views keep what they already showed.
     */
    public void loadAliAccount(){
        RequestHelper.getInstance().requestObject(this, bindApi.getEmpByLoginName(currentUser), AliAccountBean.class)
                .subscribe(new LoggingObserver<AliAccountBean>() {
                    @Override
                    public void onNext(AliAccountBean accountBean) {
                        AliAccountBean.BodyEntity bodyEntity = accountBean.body;
                        if(bodyEntity!=null){
                            ImageLoaderFactory.fromActivity(AlipayBIndActivity.this).loadUrl(bodyEntity.triAvatar).into(avatarView);
                            accountText.setText("支付宝账号:"+bodyEntity.triNickName);
                        }
                    }
                });
    }

    /**
     * Sends the typed text to deleteBindTriAccount, then on reply shows the server's head
     * description and dismisses bindDialog. This relies on showUnbindDialog having set that field
     * first.
     */
    public void bindWithCode(String code){
        RequestHelper.getInstance().requestObject(this,bindApi
                        .deleteBindTriAccount(code),HeadOnlyModel.class)
                .subscribe(new LoggingObserver<HeadOnlyModel>() {
                    @Override
                    public void onNext(HeadOnlyModel headOnlyModel) {
                        AlipayBIndActivity.this.showToast(headOnlyModel.head.getDesc());
                        bindDialog.dismiss();
                    }
                });
    }

    /**
     * Links the profile to the login by sending the profile's userId, currentUser, the constant
     * "1", the avatar and the nickname. It shows the head description if the reply has one.
     */
    public void bindAccount(AliUserBean.BodyEntity entity){
        RequestHelper.getInstance().requestObject(this,bindApi
                .bindTriEmp(entity.userId,currentUser,"1",entity.avatar,entity.nickName),AliUserBean.class)
                .subscribe(new LoggingObserver<AliUserBean>() {
                    @Override
                    public void onNext(AliUserBean aliUserBean) {
                        if(aliUserBean!=null && aliUserBean.head!=null){
                            AlipayBIndActivity.this.showToast(aliUserBean.head.getDesc());
                        }
                    }
                });
    }

    /**
     * Receives a profile from fetchUserInfo only after the nickname and avatar checks have passed.
     */
    interface  BodyCallback{
         void onResult(AliUserBean.BodyEntity body);
    }
}
