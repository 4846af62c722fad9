/*
 * Shows and changes three things about one machine, whose code arrives in the "VmCodeKey" intent
 * extra and goes with every request: its sale status, its temperature mode and a reboot. initView
 * loads the current sale status and temperature state, then wires click handlers that each open a
 * confirm dialog. A confirmed action sends a request, and only a response reaching onNext writes
 * back into the saleStatus or tempState fields and redraws the views. The temperature change goes
 * through TempChangeConfirmListener and TempChangeResultHandler, which write tempState back from
 * outside this class. A successful reboot request locks the restart button behind a short
 * countdown, and the menu opens the reboot record screen.
 */
package com.melsafen.cn.daily;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import app.api.IceboxApi;
import app.dialog.DialogFactory;
import app.dialog.DialogItem;
import app.http.RequestHelper;
import app.http.store.UserSession;
import app.net.LoggingObserver;

import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.datamodel.HeadModel;
import com.melsafen.cn.datamodel.bind.BaseHeadBean;
import com.melsafen.cn.datamodel.daily.GetVmTemperatureStateModel;
import com.melsafen.cn.datamodel.daily.SaleStatusModel;
import com.melsafen.cn.datamodel.daily.SetVmTemperatureStateModel;

import java.util.ArrayList;
import java.util.List;

public class IceboxChangeStatusActivity extends BaseActivity {
    private IceboxApi api;
    private TextView tempTypeText, statusText, saleStatusText, restartTimerText;
    private List<ImageView> tempOptionIcons;
    private ImageView saleStatusIcon;
    private ConstraintLayout restartButton;
    private String vmCode;
    /**
     * 0 means the machine is selling normally; any other value is treated as paused by
     * updateSaleStatusView and showSaleConfirm.
     */
    private int saleStatus;
    /**
     * 0 is the normal-temperature option and 1 the cooling option, matching the tempOptionIcons
     * indexes. It is package-private so TempChangeResultHandler can set it after a confirmed
     * change, and showTempConfirm reads it to describe the current state.
     */
    int tempState;
    /**
     * Stays null until the first successful reboot response; kept as a field so onDestroy can
     * cancel it.
     */
    private CountDownTimer restartTimer;

    /**
     * Reports whether setTempState's response was accepted. It is only invoked from onNext, so a
     * request that never delivers a response never calls it.
     */
    interface TempChangeCallback {
        void onResult(boolean success);
    }

    /**
     * Sends the target status and leaves the local flag as it is until the response arrives; its
     * rStatus then replaces the flag and drives the view. A failed request keeps the old state.
     */
    private void toggleSaleStatus() {
        // Example: saleStatus 0 sends 1, while 1 or any other non-zero value sends 0.
        int newStatus = saleStatus == 0 ? 1 : 0;
        RequestBean bean = api.suspendSale(vmCode, newStatus);
        RequestHelper.getInstance().requestObject(this,
                bean,
                SaleStatusModel.class)
                .subscribe(new LoggingObserver<SaleStatusModel>() {

                    @Override
                    public void onNext(SaleStatusModel rsm) {
                        SaleStatusModel.BodyBean model = rsm.getBody();
                        saleStatus = model.getrStatus();
                        updateSaleStatusView();
                    }
                });
    }

    /**
     * Reads the machine's current status from the response's vmStatus field. Unlike
     * toggleSaleStatus, which uses rStatus, this writes it into saleStatus. It runs once, from
     * initView.
     */
    private void loadSaleStatus() {
        RequestBean bean = api.getVmStatus(vmCode);
        RequestHelper.getInstance().requestObject(this,
                bean,
                SaleStatusModel.class)
                .subscribe(new LoggingObserver<SaleStatusModel>() {

                    @Override
                    public void onNext(SaleStatusModel rsm) {
                        SaleStatusModel.BodyBean model = rsm.getBody();
                        saleStatus = model.getVmStatus();
                        updateSaleStatusView();
                    }
                });
    }

    /**
     * The returned state indexes the two-element tempOptionIcons list in updateTempIcons, so only
     * 0 and 1 are valid values. setupTempOptions must have built that list before this response
     * arrives.
     */
    private void loadTempState() {
        RequestBean bean = api.getVmTemperatureState(vmCode);
        RequestHelper.getInstance().requestObject(this,
                bean,
                GetVmTemperatureStateModel.class)
                .subscribe(new LoggingObserver<GetVmTemperatureStateModel>() {

                    @Override
                    public void onNext(GetVmTemperatureStateModel rsm) {
                        GetVmTemperatureStateModel.BodyEntity model = rsm.body;
                        tempState = model.state;
                        updateTempIcons(model.state);
                        updateTempTypeText(model.state);
                    }
                });
    }

    /**
     * api and vmCode are set before any request is built, because every request method reads both.
     * The text and icon views are looked up before loadSaleStatus, so its asynchronous response
     * has views to update.
     */
    private void initView() {
        enableHomeUp();
        getSupportActionBar().setTitle("更改机器状态");
        api = new IceboxApi(this);
        vmCode = getIntent().getStringExtra("VmCodeKey");
        tempTypeText = (TextView) this.findViewById(R.id.tvVmStatusName);
        statusText = (TextView) this.findViewById(R.id.tv_ics_status);
        saleStatusText = (TextView) this.findViewById(R.id.tv_ics_saleStatus);
        saleStatusIcon = (ImageView) this.findViewById(R.id.img_ics_saleStatus);
        restartTimerText = (TextView) this.findViewById(R.id.tv_ics_restartTimer);
        loadSaleStatus();
        ConstraintLayout saleStatusLayout = findViewById(R.id.con_ics_saleStatus);
        saleStatusLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showSaleConfirm();
                    }
                });
        // Kept as a field because startRestartCountdown recolours and disables it later.
        restartButton = (ConstraintLayout) this.findViewById(R.id.con_ics_restart);
        restartButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showRestartConfirm();
                    }
                });
        // Runs last: it builds the icon list and then starts loadTempState, whose response depends
        // on that list.
        setupTempOptions();
    }

    /**
     * The response body is not inspected; any response reaching onNext starts the countdown.
     */
    private void restartMachine() {
        RequestBean bean = api.rebootVm(vmCode);
        RequestHelper.getInstance().requestObject(this,
                bean,
                BaseHeadBean.class)
                .subscribe(new LoggingObserver<BaseHeadBean>() {

                    @Override
                    public void onNext(BaseHeadBean rsm) {
                        startRestartCountdown();
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_icebox_change_status);
        initView();
    }

    /**
     * Clears every option before checking one, so exactly one icon shows as checked. For example,
     * state 1 marks imgCool and unmarks imgNormal.
     */
    final void updateTempIcons(int state) {
        for (int i = 0; i < tempOptionIcons.size(); i++) {
            tempOptionIcons.get(i).setBackgroundResource(R.drawable.ico_unchecked);
        }
        // 设置当前温度状态的图标
        tempOptionIcons.get(state).setBackgroundResource(R.drawable.ico_checked);
    }

    private void startRestartCountdown() {
        // Greys the button and shows the timer text at once, before the first tick arrives.
        restartButton.setBackgroundColor(ContextCompat.getColor(this, R.color.color_999999));
        restartTimerText.setVisibility(View.VISIBLE);
        // Counts 3500 ms in 1000 ms steps. millisUntilFinished / 1000 uses integer division, so
        // about 3500 ms left shows "(3s)" and each later tick drops by one second.
        restartTimer = new CountDownTimer(3500, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The button is disabled on every tick and enabled again only in onFinish.
                restartButton.setEnabled(false);
                restartTimerText.setText("(" + millisUntilFinished / 1000 + "s)");
            }

            @Override
            public void onFinish() {
                // Restores the state from before startRestartCountdown: enabled, app colour, and
                // timer text hidden.
                restartButton.setEnabled(true);
                restartButton.setBackgroundColor(
                        ContextCompat.getColor(IceboxChangeStatusActivity.this, R.color.color_app));
                restartTimerText.setVisibility(View.GONE);
            }
        };
        restartTimer.start();
    }

    /**
     * The message describes the current tempState, not the target. The target state is handed only
     * to TempChangeConfirmListener, and cancelling just closes the dialog.
     */
    private void showTempConfirm(int state) {
        DialogFactory.showAlertDialog(
                this,
                "温馨提示",
                "当前机器状态为：" + (tempState == 0 ? "常温柜" : "制冷柜") + "\n确认是否更改当前机器状态?",
                "取消",
                "确定",
                new DialogItem.ActionCallback() {
                    @Override
                    public void onAction(View v, androidx.fragment.app.DialogFragment dialog) {
                        dialog.dismiss();
                    }
                },
                new TempChangeConfirmListener(this, state));
    }

    /**
     * The status line shows the current state, while the icon and label show the action a click
     * will perform. For example, saleStatus 0 reads as normal selling and offers to pause.
     */
    private void updateSaleStatusView() {
        if (saleStatus == 0) {
            statusText.setText("当前机器状态：正常售卖");
            saleStatusIcon.setBackgroundResource(R.drawable.suspend_sale);
            saleStatusText.setText("暂停售卖");
        } else {
            statusText.setText("当前机器状态：暂停售卖");
            saleStatusIcon.setBackgroundResource(R.drawable.normal_sale);
            saleStatusText.setText("正常售卖");
        }
    }

    /**
     * Sends the target state as a string together with a transaction sequence from UserSession,
     * through the requestObjectSilent variant.
     */
    final void setTempState(int state, TempChangeCallback callback) {
        String txnSeq = UserSession.getTxnSeq();
        RequestBean bean = api.setVmTemperatureState(
                vmCode, String.valueOf(state), txnSeq);

        RequestHelper.getInstance()
                .requestObjectSilent(this, bean, SetVmTemperatureStateModel.class, true)
                .subscribe(new LoggingObserver<SetVmTemperatureStateModel>() {
                    @Override
                    public void onNext(SetVmTemperatureStateModel model) {
                        HeadModel head = model.head;
                        if (head == null) {
                            callback.onResult(false);
                            return;
                        }
                        // Fails only when the code is neither 200 nor 20000. A code of 20000
                        // passes, shows the description as a toast and reports success; a code of
                        // 500 reports failure without a toast.
                        if (head.getCode() != 200 && model.head.getCode() != 20000) {
                            callback.onResult(false);
                            return;
                        }
                        showToast(model.head.getDesc());
                        callback.onResult(true); // 成功回调
                    }
                });
    }

    /**
     * Like the temperature dialog, the message uses the current saleStatus. The confirm button
     * closes the dialog before toggleSaleStatus sends the request.
     */
    public void showSaleConfirm() {
        DialogFactory.showAlertDialog(
                this,
                "温馨提示",
                "当前机器状态为："
                        + (saleStatus == 0 ? "正常售卖" : "停止售卖")
                        + "\n确认是否更改当前机器状态?",
                "取消",
                "确定",
                new DialogItem.ActionCallback() {
                    @Override
                    public void onAction(View v, androidx.fragment.app.DialogFragment dialog) {
                        dialog.dismiss();
                    }
                },
                new DialogItem.ActionCallback() {
                    @Override
                    public void onAction(View v, androidx.fragment.app.DialogFragment dialog) {
                        dialog.dismiss();
                        toggleSaleStatus();
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reuses a single-item menu and retitles its first item; onOptionsItemSelected matches
        // that item by the menu_text id.
        getMenuInflater().inflate(R.menu.menu_single, menu);
        menu.getItem(0).setTitle("重启记录");
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from touching views after the activity is gone. The
        // null check covers the case where no reboot happened.
        if (restartTimer != null){
            restartTimer.cancel();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_text) {
            Intent intent = new Intent(this, IceboxRestartRecordActivity.class);
            // Passes vmCode under the same key that IceboxRestartRecordActivity reads.
            intent.putExtra("VmCodeKey", vmCode);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    void setupTempOptions() {
        LinearLayout viewNormal = (LinearLayout) findViewById(R.id.viewNormal);
        LinearLayout viewCool = (LinearLayout) findViewById(R.id.viewCool);

        ImageView imgNormal = viewNormal.findViewById(R.id.imgNormal);
        ImageView imgCool = viewCool.findViewById(R.id.imgCool);

        // List order defines the state mapping: index 0 is the normal view and index 1 the cool
        // view. The click handlers below pass those same indexes.
        tempOptionIcons = new ArrayList<>();
        tempOptionIcons.add(imgNormal);
        tempOptionIcons.add(imgCool);

        viewNormal.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showTempConfirm(0);
                    }
                });
        viewCool.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showTempConfirm(1);
                    }
                });
        loadTempState();
    }

    /**
     * Confirming closes the dialog first and then sends the reboot request; cancelling only closes
     * it.
     */
    public void showRestartConfirm() {
        DialogFactory.showAlertDialog(
                this,
                "温馨提示",
                "确认重新启动当前机器状态",
                "取消",
                "确定",
                new DialogItem.ActionCallback() {
                    @Override
                    public void onAction(View v, androidx.fragment.app.DialogFragment dialog) {
                        dialog.dismiss();
                    }
                },
                new DialogItem.ActionCallback() {
                    @Override
                    public void onAction(View v, androidx.fragment.app.DialogFragment dialog) {
                        dialog.dismiss();
                        restartMachine();
                    }
                });
    }

    void updateTempTypeText(int state) {
        // Any state other than 0 gets the cooling label.
        String tempText = state == 0 ? "常温柜" : "制冷柜";
        tempTypeText.setText(tempText);
    }
}
