/*
 * Runs the last step of a cabinet swap. It shows the cabinet name, box count and dial code passed
 * in by the launching intent, and lets the user send a test box-open request. Confirming
 * completion returns to MaintainMainActivity. onCreate copies the intent extras into fields before
 * initViews reads them to build the labels. onClick uses the open-box button's own text as a
 * two-state toggle, and only the switch to the opened state posts a request. onNetSuccess shows
 * the server's head description only when the head code is "200".
 */
package com.melsafen.cn.maintenance;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.melsafen.cn.core.gson.GsonUtils;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.datamodel.maintenance.VmsInfoByQRModel;

import app.api.CabinetApi;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.DateUtils;

import app.dialog.DialogItem;
import app.dialog.DialogFactory;

public class MaintainChangeVmOpenBoxesActivity extends BaseActivity implements
        View.OnClickListener {
    private TextView bpCodeText;
    private TextView cabinetNameText;
    private TextView openBoxButton;
    private TextView completeButton;
    /**
     * Filled from intent extras in onCreate and otherwise never reassigned. cabinetName and boxQty
     * only feed the label, bpCode feeds the label and the open request, and vmCode and mainQrCode
     * are also sent back to the main screen.
     */
    private String cabinetName;
    private String boxQty;
    private String bpCode;
    private String vmCode;
    private String mainQrCode;
    private FrameLayout cabinetInfoLayout;

    /**
     * Turns the progress flag on and then posts openBoxes with type 2 and the cabinet's dial code
     * under request code 0. MaintainMainActivity's test-open path calls the same API with type 3
     * and a scanned QR code instead.
     */
    private void requestOpenBoxes() {
        progressShowing = true;
        CabinetApi cabinetApi = new CabinetApi(this);
        RequestBean request = cabinetApi.openBoxes(vmCode, 2, bpCode);
        this.postRequest(0, request);
    }

    private void initViews() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Draws the step indicator for this screen: the fourth dot is enlarged to 24dp and drawn
        // as unfinished, the second and third dots are 17dp and drawn as finished, and both
        // connectors leading to the fourth dot get the highlight colour.
        TextView fourthDot = (TextView) findViewById(R.id.txt_forth);
        TextView thirdDot = (TextView) findViewById(R.id.txt_third);
        TextView secondDot = (TextView) findViewById(R.id.txt_second);

        LinearLayout.LayoutParams fourthDotParams =
                (LinearLayout.LayoutParams) fourthDot.getLayoutParams();
        LinearLayout.LayoutParams thirdDotParams =
                (LinearLayout.LayoutParams) thirdDot.getLayoutParams();
        LinearLayout.LayoutParams secondDotParams =
                (LinearLayout.LayoutParams) secondDot.getLayoutParams();

        this.setStepDotSize(fourthDot, fourthDotParams,
                DateUtils.dp2px(this, 24.0F), DateUtils.dp2px(this, 24.0F));
        this.setStepDotSize(thirdDot, thirdDotParams,
                DateUtils.dp2px(this, 17.0F), DateUtils.dp2px(this, 17.0F));
        this.setStepDotSize(secondDot, secondDotParams,
                DateUtils.dp2px(this, 17.0F), DateUtils.dp2px(this, 17.0F));

        fourthDot.setBackgroundResource(R.drawable.icon_dot_unfinished);
        thirdDot.setBackgroundResource(R.drawable.icon_dot_finished);
        secondDot.setBackgroundResource(R.drawable.icon_dot_finished);

        ImageView img_2_3 = (ImageView) findViewById(R.id.two_third);
        img_2_3.setBackgroundResource(R.color.color_FFE400);

        ImageView img_3_4 = (ImageView) findViewById(R.id.third_forth);
        img_3_4.setBackgroundResource(R.color.color_FFE400);

        cabinetInfoLayout = (FrameLayout) findViewById(R.id.layout_CabinetInfo);
        cabinetNameText = (TextView) findViewById(R.id.tv_cabinetName);
        bpCodeText = (TextView) findViewById(R.id.tv_bpCode);

        cabinetInfoLayout.setOnClickListener(this);
        // Plain string concatenation, so an extra that was absent from the intent shows up as the
        // literal text "null" here, for example "null柜(null)".
        cabinetNameText.setText(cabinetName + "柜(" + boxQty + ")");
        bpCodeText.setText("拨盘号:" + bpCode);

        openBoxButton = (TextView) findViewById(R.id.btn_openbox);
        openBoxButton.setOnClickListener(this);

        completeButton = (TextView) findViewById(R.id.btnComplete);
        completeButton.setOnClickListener(this);
    }

    /**
     * Writes the size into the view's existing LinearLayout params and sets them back, because
     * changing the fields alone does not make the view lay out again. Sizes must already be in
     * pixels, which is why callers convert with dp2px first.
     */
    private void setStepDotSize(TextView stepDot, LinearLayout.LayoutParams params,
                                int width, int height) {
        params.width = width;
        params.height = height;
        stepDot.setLayoutParams(params);
    }

    @Override
    protected void onNetError(RequestBean requestBean, String error) {
        super.onNetError(requestBean, error);
        dismissProgress();
        Toast.makeText(MaintainChangeVmOpenBoxesActivity.this, error, Toast.LENGTH_LONG)
                .show();
    }

    @Override
    protected void onNetSuccess(RequestBean requestBean, String result) {
        super.onNetSuccess(requestBean, result);
        dismissProgress();
        VmsInfoByQRModel vmsInfoByQRModel =
                GsonUtils.fromJson(result, VmsInfoByQRModel.class);
        if (vmsInfoByQRModel.getBody() != null) {
            try {
                JSONObject jsonRootObject = new JSONObject(result);
                JSONObject jsonHeaderObject = jsonRootObject.getJSONObject("head");
                String code = jsonHeaderObject.getString("code");
                String desc = jsonHeaderObject.getString("desc");
                if (!TextUtils.isEmpty(code) && code.equals("200")) {
                    Toast.makeText(MaintainChangeVmOpenBoxesActivity.this,
                            desc, Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns to MaintainMainActivity with vmCode, and with mainQrCode under the key "qr_code".
     * CLEAR_TOP clears the activities above an existing instance of that screen instead of
     * stacking a new copy.
     */
    DialogItem.ActionCallback backToMainListener = new DialogItem.ActionCallback() {

        @Override
        public void onAction(View view, DialogFragment dialog) {
            dialog.dismiss();
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("vmCode", vmCode);
            bundle.putString("qr_code", mainQrCode);
            intent.putExtras(bundle);
            intent.setClass(MaintainChangeVmOpenBoxesActivity.this, MaintainMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    };

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_openbox || id == R.id.layout_CabinetInfo) {
            if (openBoxButton.getText().toString().equals("测试开盒")) {
                openBoxButton.setText("已开盒");
                openBoxButton.setBackgroundResource(R.drawable.btn_see_1);
                requestOpenBoxes();
            } else {
                openBoxButton.setText("测试开盒");
                openBoxButton.setBackgroundResource(R.drawable.btn_see_2);
            }
        } else if (id == R.id.btnComplete) {
            // The alert gets an empty negative label and a null negative callback, so only the
            // confirm action does anything, and that action runs backToMainListener.
            BaseActivity baseActivity = MaintainChangeVmOpenBoxesActivity.this;
            String title = baseActivity.getString(R.string.str_dialog_title);
            String message = baseActivity.getString(R.string.maintain_bindCabinetSuccess);
            String positive = baseActivity.getString(R.string.str_dialog_ensure);
            DialogFactory.showAlertDialog(baseActivity, title, message,
                    positive, "", backToMainListener, null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maintain_change_vm_open_boxes);
        Intent intent = getIntent();
        // Extras must be read before initViews, which formats the labels from these fields.
        if (intent != null) {
            vmCode = intent.getStringExtra("vmCode");
            cabinetName = intent.getStringExtra("cabinetName");
            boxQty = intent.getStringExtra("boxQty");
            bpCode = intent.getStringExtra("bpCode");
            mainQrCode = intent.getStringExtra("mainQrCode");
        }
        initViews();
    }
}
