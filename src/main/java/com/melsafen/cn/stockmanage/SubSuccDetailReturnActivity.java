/*
 * Shows the details of one return request, identified by the "sn" intent extra. onCreate inflates
 * the layout, creates a LogPresenter, reads the serial, looks up the views and asks the presenter
 * for the log detail. The response arrives in onNetSuccess, is matched by URL, is parsed with Gson
 * into LogDetailModel and stored, and bindDetail then fills the text views, the status styling,
 * the type icon and the product list. Pressing back or up cancels the presenter's requests before
 * the activity closes.
 */
package com.melsafen.cn.stockmanage;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.imageloader.ImageLoaderFactory;
import app.widget2.DividerItemDecoration;
import com.melsafen.cn.core.gson.GsonUtils;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.datamodel.stockmanage.LogDetailBody;
import com.melsafen.cn.datamodel.stockmanage.LogDetailModel;
import com.melsafen.cn.datamodel.stockmanage.PMProductModel;
import stockproduct.ProductAdapter2;
import presenter.LogPresenter;

import java.util.List;

/**
 *  退货申请成功详情
 */
public class SubSuccDetailReturnActivity extends BaseActivity {

    /**
     * Read from the "sn" extra in onCreate and passed unchanged to the presenter; it is null if
     * the extra is absent.
     */
    private String serialNo;
    private LinearLayout statusBackground;
    private ImageView typeImage;
    private TextView typeText;
    private TextView statusText;
    private TextView adminNameText;
    private TextView totalReturnText;
    private TextView storeNameText;
    private TextView timeText;
    private TextView remarkText;
    private TextView sapIdText;
    private TextView refuseReasonText;
    private RecyclerView productRecycler;
    /**
     * This list is handed to ProductAdapter2 the first time the list is refreshed.
     */
    private List<PMProductModel> products;
    private LogPresenter presenter;
    private LogDetailBody detailBody;
    private ProductAdapter2 productAdapter;

    private void requestDetail() {
        presenter.loadLogDetail(serialNo);
    }

    private void initViews() {
        statusBackground = (LinearLayout) findViewById(R.id.linea_order_describe_bg);
        typeImage = (ImageView) findViewById(R.id.image_order_type);
        typeText = (TextView) findViewById(R.id.tv_order_type);
        statusText = (TextView) findViewById(R.id.tv_order_describe);
        adminNameText = (TextView) findViewById(R.id.tv_adminname);
        storeNameText = (TextView) findViewById(R.id.tv_store_name);

        timeText = (TextView) findViewById(R.id.tv_ename_time);
        totalReturnText = (TextView) findViewById(R.id.tv_toal_return);
        remarkText = (TextView) findViewById(R.id.tv_remark);
        refuseReasonText = (TextView) findViewById(R.id.tv_refuse_order);
        sapIdText = (TextView) findViewById(R.id.tv_sapid);
        productRecycler = (RecyclerView) findViewById(R.id.rv_pro_return_detail);
        // A staggered grid with one vertical span behaves as a plain vertical list.
        productRecycler.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        productRecycler.addItemDecoration(new DividerItemDecoration(this, StaggeredGridLayoutManager.VERTICAL));
    }

    private void refreshProductList() {
        // The first call creates the adapter with the current products. Later calls only notify
        // the existing adapter.
        if (productAdapter == null) {
            productAdapter = new ProductAdapter2(this, products);
            productRecycler.setAdapter(productAdapter);
        } else {
            productAdapter.notifyDataSetChanged();
        }
    }

    private void bindDetail() {
        // If the body is null, nothing is bound and the layout keeps its defaults.
        if (detailBody != null) {
            // The SAP id row is made visible only when an id is present; otherwise it keeps its
            // layout visibility.
            if (!TextUtils.isEmpty(detailBody.getSapId())) {
                sapIdText.setVisibility(View.VISIBLE);
                sapIdText.setText(getString(R.string.sap_id, detailBody.getSapId()));
            }
            // Status codes map as follows: 0 leaves the layout defaults, 1 is waiting for billing,
            // 2 is refused and also shows the reason when there is one, 3 is billed, and 4 is
            // failed, which changes only the text and colour and not the background. Any other
            // code changes nothing.
            if (detailBody.getStatus() == 0) {
            } else {
                if (detailBody.getStatus() == 1) {
                    statusBackground.setBackgroundResource(R.drawable.bg_order_state_wait_bill_shape);
                    statusText.setText(getString(R.string.wait_bill));
                    statusText.setTextColor(ContextCompat.getColor(this, R.color.color_D8BA4E));
                } else if (detailBody.getStatus() == 2) {
                    statusBackground.setBackgroundResource(R.drawable.bg_order_state_refuse_shape);
                    statusText.setText(getString(R.string.refuse_order));
                    statusText.setTextColor(ContextCompat.getColor(this, R.color.color_F29188));
                    if (!TextUtils.isEmpty(detailBody.getStatusDesc())) {
                        refuseReasonText.setVisibility(View.VISIBLE);
                        refuseReasonText.setText(getString(R.string.refuse_order_reason, detailBody.getStatusDesc()));
                    }
                } else if (detailBody.getStatus() == 3) {
                    statusBackground.setBackgroundResource(R.drawable.bg_order_state_bill_already_shape);
                    statusText.setText(getString(R.string.already_bill));
                    statusText.setTextColor(ContextCompat.getColor(this, R.color.color_84C39E));
                } else if (detailBody.getStatus() == 4) {
                    statusText.setText(getString(R.string.failed));
                    statusText.setTextColor(ContextCompat.getColor(this, R.color.color_999999));
                }
            }

            // The cast to int drops any fractional part, so a returned total of 3.7 shows as "3".
            totalReturnText.setText(String.valueOf((int) detailBody.getNum()));
            adminNameText.setText(getString(R.string.examine_ename, detailBody.getAdminname()));
            storeNameText.setText(getString(R.string.store_name, detailBody.getRepoName()));
            timeText.setText(getString(R.string.sub_name_time, detailBody.getEname(), detailBody.getDate()));
            // An empty or null remark is shown as the "none" string.
            remarkText.setText(TextUtils.isEmpty(detailBody.getRemark()) ? getString(R.string.none) : detailBody.getRemark());
            if (detailBody.getStatus() == 2 && !TextUtils.isEmpty(detailBody.getStatusDesc())) {
                refuseReasonText.setVisibility(View.VISIBLE);
                refuseReasonText.setText(getString(R.string.refuse_order_reason, detailBody.getStatusDesc()));
            }
            // Only type 1 chooses an icon and label, by sType: 0 is an ordinary return, 1 is a
            // bottle-cap return and 2 is a worn-goods return. Other values keep the layout's
            // default icon and text.
            if (detailBody.getType() == 1) {
                switch (detailBody.getSType()) {
                    case 0:
                        ImageLoaderFactory.fromActivity(SubSuccDetailReturnActivity.this).loadResource(R.drawable.button_return_press).into(typeImage);
                        typeText.setText(getString(R.string.order_return_ordinary));
                        break;
                    case 1:
                        ImageLoaderFactory.fromActivity(SubSuccDetailReturnActivity.this).loadResource(R.drawable.button_prize_press).into(typeImage);
                        typeText.setText(getString(R.string.order_return_bottle_cap));
                        break;
                    case 2:
                        ImageLoaderFactory.fromActivity(SubSuccDetailReturnActivity.this).loadResource(R.drawable.button_bottle_press).into(typeImage);
                        typeText.setText(getString(R.string.order_return_worn));
                        break;
                }
            }
            refreshProductList();
        }
    }

    @Override
    protected void onNetError(RequestBean request, String error) {
        super.onNetError(request, error);
        // Errors for the detail request have no extra handling here beyond what the base class
        // does.
        if (request.getUrl().contains("/cli/good_flow/log_detail")) {
        }
    }

    @Override
    protected void onNetSuccess(RequestBean request, String result) {
        super.onNetSuccess(request, result);
        // The response is identified by a substring of its request URL, and the same endpoint
        // check is used in onNetError.
        if (request.getUrl().contains("/cli/good_flow/log_detail")) {
            LogDetailModel logDetailModel = GsonUtils.fromJson(result, LogDetailModel.class);
            detailBody = logDetailModel.getBody();
            products = logDetailModel.getBody().getProduct();
            bindDetail();
        }
    }

    @Override
    public void onBackPressed() {
        // The presenter's requests for this activity are cancelled before the activity finishes.
        presenter.cancelRequest(this);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_succ_detail_return);
        enableHomeUp();
        presenter = new LogPresenter(this);
        serialNo = getIntent().getStringExtra("sn");
        initViews();
        requestDetail();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar up arrow goes through onBackPressed, so it cancels pending requests too.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
