/*
 * Shows the detail of one submitted stock-flow record, identified by the "sn" intent extra.
 * onCreate binds the views and asks LogPresenter for the record. onNetSuccess parses the
 * log_detail response into logDetail and productList, then updateUi fills the header lines, the
 * status banner, the order-type icon, the attachment strip and the product list. The banner's
 * state is chosen from type, sType and status. In the pending-borrow state a tap shows a QR code
 * in ShowQrCodeActivty. In the plain status-0 state a tap asks for confirmation and sends
 * confirmInventory; an inventory response then turns the banner into the wait-bill state. Views
 * must be bound before any response arrives, because every handler writes straight into them.
 */
package com.melsafen.cn.stockmanage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.melsafen.cn.core.gson.GsonUtils;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.datamodel.stockmanage.LogDetailBody;
import com.melsafen.cn.datamodel.stockmanage.LogDetailModel;
import com.melsafen.cn.datamodel.stockmanage.PMProductModel;

import app.dialog.DialogFactory;
import app.dialog.DialogItem;
import app.imageloader.ImageLoaderFactory;
import app.widget2.DividerItemDecoration;
import app.adapter.AttachmentAdapter;
import me.iwf.photopicker.PhotoPreview;
import app.intent.ActionIntents;
import stockproduct.ProductAdapter2;
import presenter.LogPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 提交详情
 *
 */
public class SubSuccDetailActivity extends BaseActivity {
    private String logTag = "SubmitSuccDetailActivity ";
    private TextView tvOrderTypeText;
    private LinearLayout linearOrderDescribeBg;
    private TextView tvOrderDescribePic;
    private TextView tvOrderDescribe;
    private TextView tvStoreName;
    private TextView tvEnameTime;
    private TextView tvAdminName;
    private TextView tvRemark;
    private TextView tvRefuseOrder;
    private TextView tvNumChangDes;
    private RecyclerView rvProDetail;
    private TextView tvManageName;
    private TextView tvToal;

    /**
     * Created in onCreate with this activity; the responses to its requests are told apart in
     * onNetSuccess by URL path.
     */
    private LogPresenter presenter;

    private ImageView tvOrderType;
    /**
     * Filled only when the pending-borrow banner is tapped, just before the QR bitmap is built
     * from it.
     */
    private String qrString;
    /**
     * The serial number from the "sn" extra, used both to load the detail and to confirm inventory
     * for the same record.
     */
    private String serialNumber;
    /**
     * Taken from logDetail.getProduct() and handed to ProductAdapter2 only when the adapter is
     * first created.
     */
    private List<PMProductModel> productList;
    /**
     * Stays null until the first log_detail response; initLogDetail reads it without a null check,
     * so it must run only after onNetSuccess assigns this field.
     */
    private LogDetailBody logDetail;
    private ProductAdapter2 productAdapter;
    private AttachmentAdapter attachAdapter;
    private TextView tvSAPID;
    /**
     * Holds the result of getAttach() cast to ArrayList, so the model must return an ArrayList (or
     * null); any other List type makes the cast throw ClassCastException.
     */
    private ArrayList<String> attachList;

    /**
     * 获取提交接口信息
     */
    private void initData() {
        //获取提交详情
        presenter.loadLogDetail(serialNumber);
    }

    /**
     * Binds every view field once; it runs in onCreate before initData, so the fields are ready
     * when the detail response is applied.
     */
    private void findView() {
        tvToal = (TextView) findViewById(R.id.tv_toal);
        tvOrderType = (ImageView) findViewById(R.id.image_order_type);
        tvOrderTypeText = (TextView) findViewById(R.id.tv_order_type);


        //订单描述
        linearOrderDescribeBg = (LinearLayout) findViewById(R.id.linea_order_describe_bg);
        tvOrderDescribePic = (TextView) findViewById(R.id.tv_order_describe_pic);
        tvOrderDescribe = (TextView) findViewById(R.id.tv_order_describe);


        tvStoreName = (TextView) findViewById(R.id.tv_store_name);
        tvEnameTime = (TextView) findViewById(R.id.tv_ename_time);
        tvAdminName = (TextView) findViewById(R.id.tv_adminname);
        tvManageName = (TextView) findViewById(R.id.tv_managename);
        tvRemark = (TextView) findViewById(R.id.tv_remark);
        tvRefuseOrder = (TextView) findViewById(R.id.tv_refuse_order);
        tvNumChangDes = (TextView) findViewById(R.id.tv_numChang_describe);
        tvSAPID = (TextView) findViewById(R.id.tv_sapid);


        //产品详情
        rvProDetail = (RecyclerView) findViewById(R.id.rv_pro_detail);
        // A staggered grid with a span count of 1 places one product per row, like a vertical
        // list.
        rvProDetail.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        rvProDetail.addItemDecoration(new DividerItemDecoration(this, 1));

    }

    /**
     * The first call creates the adapter over the current productList. Later calls only call
     * notifyDataSetChanged and do not pass it a newer productList object.
     */
    private void resetProAdapter() {
        if (productAdapter == null) {
            productAdapter = new ProductAdapter2(this, productList);
            rvProDetail.setAdapter(productAdapter);
        } else {
            productAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fills the whole screen from logDetail in three passes: common text lines, one status-banner
     * branch, then the order-type icon and label. Views that no branch touches keep their layout
     * defaults.
     */
    private void initLogDetail() {
        attachList = (ArrayList<String>) logDetail.getAttach();
        // A null or empty attachment list leaves the image strip exactly as the layout defines it.
        if (attachList != null && attachList.size() > 0) {
            RecyclerView rv_image = findViewById(R.id.rv_phone_show);
            attachAdapter = new AttachmentAdapter(SubSuccDetailActivity.this, attachList, false);
            rv_image.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            rv_image.addItemDecoration(new DividerItemDecoration(this, 0));
            rv_image.setAdapter(attachAdapter);

            // Tapping an attachment opens PhotoPreview over the same list, starting at the tapped
            // position, with deletion turned off.
            rv_image.addOnItemTouchListener(new RecyclerItemClickListener(SubSuccDetailActivity.this, new RecyclerItemClickListener.SimpleItemClickCallback() {
                @Override
                public void onItemClick(View view, int position) {
                    PhotoPreview.builder().setPhotos(attachList).setCurrentItem(position).setShowDeleteButton(false).start(SubSuccDetailActivity.this);
                }
            }));
        }
        tvManageName.setText(getString(R.string.manage_ename, logDetail.getmReviewName(), logDetail.getmReviewTime()));
        tvAdminName.setText(getString(R.string.examine_ename, logDetail.getAdminname(), logDetail.getReviewTime()));
        tvStoreName.setText(getString(R.string.store_name, logDetail.getRepoName()));
        tvEnameTime.setText(getString(R.string.sub_name_time, logDetail.getEname(), logDetail.getDate()));
        // A null or empty remark shows the "none" string instead of a blank line.
        tvRemark.setText(TextUtils.isEmpty(logDetail.getRemark()) ? getString(R.string.none) : logDetail.getRemark());
        // The cast to int drops any fractional part of the total; for example, 12.9 is shown as
        // 12.
        tvToal.setText(String.valueOf((int) logDetail.getNum()));
        // The SAP id line is made visible only for a non-empty id; otherwise it keeps its layout
        // visibility.
        if (!TextUtils.isEmpty(logDetail.getSapId())) {
            tvSAPID.setVisibility(View.VISIBLE);
            tvSAPID.setText(getString(R.string.sap_id, logDetail.getSapId()));
        }

        //待借出扫码
        if (logDetail.getType() == 0 && logDetail.getSType() == 2 && logDetail.getStatus() == 0) {
            tvAdminName.setVisibility(View.GONE);
            linearOrderDescribeBg.setBackgroundResource(R.drawable.bg_btn_goods_manage_selector);
            tvOrderDescribePic.setBackgroundResource(R.drawable.ico_qr_code);
            tvOrderDescribe.setText(getString(R.string.wait_lend_out_scanning));
            tvOrderDescribe.setTextColor(ContextCompat.getColor(this, R.color.color_FFFFFF));
            linearOrderDescribeBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The QR content is read at tap time, rendered as a 400×400 bitmap and passed
                    // to the QR screen.
                    qrString = logDetail.getQrstring();
                    Bitmap qrCode_bitmap = ActionIntents.createQrCode(qrString, 400, 400);
                    showQrCode(qrCode_bitmap);
                }
            });
        } else if (logDetail.getType() == 0 && logDetail.getSType() == 2 && logDetail.getStatus() == 3) {
            tvAdminName.setVisibility(View.GONE);
            linearOrderDescribeBg.setBackgroundResource(R.drawable.bg_order_state_bill_already_shape);
            tvOrderDescribePic.setVisibility(View.GONE);
            tvOrderDescribe.setText(getString(R.string.borrow_succ));
            tvOrderDescribe.setTextColor(ContextCompat.getColor(this, R.color.color_84C39E));
        } else if (logDetail.getStatus() == 0) {//确认货物盘点
            linearOrderDescribeBg.setBackgroundResource(R.drawable.bg_order_state_already_check_shape);
            tvOrderDescribePic.setVisibility(View.GONE);
            tvOrderDescribe.setText(getString(R.string.already_check_count));
            tvOrderDescribe.setTextColor(ContextCompat.getColor(this, R.color.color_85C7D2));
            linearOrderDescribeBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogFactory.showAlertDialog(
                            SubSuccDetailActivity.this,
                            getResources().getString(R.string.str_dialog_title), // 弹窗标题
                            getString(R.string.please_sure_goods_check), // 消息内容
                            getString(R.string.cancel), // 取消按钮
                            getString(R.string.sure), // 确认按钮
                            new DialogItem.ActionCallback() {
                                @Override
                                public void onAction(View tag, androidx.fragment.app.DialogFragment dialog) {
                                    dialog.dismiss();
                                }
                            }, new DialogItem.ActionCallback() {
                                @Override
                                public void onAction(View tag, androidx.fragment.app.DialogFragment dialog) {
                                    dialog.dismiss();
                                    // The reply comes back through onNetSuccess's inventory
                                    // branch, which clears this banner listener and switches to
                                    // the wait-bill look.
                                    presenter.confirmInventory(serialNumber);
                                }
                            });
                }
            });

        } else if (logDetail.getStatus() == 1) {//待开发票
            // This state shares showWaitBill with the successful inventory reply, so both look the
            // same.
            showWaitBill();
        } else if (logDetail.getStatus() == 2) {//客人拒单
            linearOrderDescribeBg.setBackgroundResource(R.drawable.bg_order_state_refuse_shape);
            tvOrderDescribePic.setVisibility(View.GONE);
            tvOrderDescribe.setText(getString(R.string.refuse_order));
            tvOrderDescribe.setTextColor(ContextCompat.getColor(this, R.color.color_F29188));
            // The refusal reason is shown only when statusDesc is non-empty; status 6 below shows
            // the line unconditionally.
            if (!TextUtils.isEmpty(logDetail.getStatusDesc())) {
                tvRefuseOrder.setVisibility(View.VISIBLE);
                tvRefuseOrder.setText(getString(R.string.refuse_order_reason, logDetail.getStatusDesc()));
            }
        } else if (logDetail.getStatus() == 3) {//已开发票
            linearOrderDescribeBg.setBackgroundResource(R.drawable.bg_order_state_bill_already_shape);
            tvOrderDescribePic.setVisibility(View.GONE);
            tvOrderDescribe.setText(getString(R.string.already_bill));
            tvOrderDescribe.setTextColor(ContextCompat.getColor(this, R.color.color_84C39E));
        } else if (logDetail.getStatus() == 4) {
            tvOrderDescribePic.setVisibility(View.GONE);
            tvOrderDescribe.setText(getString(R.string.failed));
            tvOrderDescribe.setTextColor(ContextCompat.getColor(this, R.color.color_999999));
        } else if (logDetail.getStatus() == 5) {
            tvOrderDescribe.setBackgroundResource(R.drawable.ic_manager3);
        } else if (logDetail.getStatus() == 6) {
            tvOrderDescribe.setBackgroundResource(R.drawable.ic_manager_not3);
            tvRefuseOrder.setVisibility(View.VISIBLE);
            tvRefuseOrder.setText(getString(R.string.refuse_order_reason, logDetail.getStatusDesc()));
        }

        //订单类型初始化
        //三种类型订单
        if (logDetail.getType() == 0) {
            switch (logDetail.getSType()) {
                case 0:
                    ImageLoaderFactory.fromActivity(this).loadResource(R.drawable.button_list_press).into(tvOrderType);
                    tvOrderTypeText.setText(getString(R.string.order_ordinary));
                    // The quantity-changed note is revealed only for ordinary outgoing orders
                    // whose numChanged equals 1.
                    if (logDetail.getNumChanged() == 1) {
                        tvNumChangDes.setVisibility(View.VISIBLE);
                    }
                    break;
                case 1://工厂直发订单
                    ImageLoaderFactory.fromActivity(this).loadResource(R.drawable.button_factory_press).into(tvOrderType);
                    tvOrderTypeText.setText(getString(R.string.order_factor));
                    break;
                case 2:
                    ImageLoaderFactory.fromActivity(this).loadResource(R.drawable.button_line_press).into(tvOrderType);
                    tvOrderTypeText.setText(getString(R.string.order_line));
                    // Line orders (type 0, sType 2) replace the caption next to the total with the
                    // total-count string.
                    TextView tvtotalCompany = (TextView) findViewById(R.id.tv_total_count_company);
                    tvtotalCompany.setText(getString(R.string.total_count_str));
                    break;
            }
        } else if (logDetail.getType() == 1) {
            switch (logDetail.getSType()) {
                case 0://普通退货订单
                    ImageLoaderFactory.fromActivity(this).loadResource(R.drawable.button_return_press).into(tvOrderType);
                    tvOrderTypeText.setText(getString(R.string.order_return_ordinary));
                    break;
                case 1://退瓶盖
                    ImageLoaderFactory.fromActivity(this).loadResource(R.drawable.button_prize_press).into(tvOrderType);
                    tvOrderTypeText.setText(getString(R.string.order_return_bottle_cap));
                    break;
                case 2://退残次品
                    ImageLoaderFactory.fromActivity(this).loadResource(R.drawable.button_bottle_press).into(tvOrderType);
                    tvOrderTypeText.setText(getString(R.string.order_return_worn));
                    break;
            }
        }
    }

    /**
     * Bitmap is Parcelable, so it travels in the intent under the "bitmap" key. A scale animation
     * replaces the default activity transition.
     */
    private void showQrCode(Bitmap qrCode_bitmap) {
        Intent intent = new Intent();//创建Intent对象
        intent.setClass(this, ShowQrCodeActivty.class);
        intent.putExtra("bitmap", qrCode_bitmap);
        startActivity(intent);
        overridePendingTransition(R.anim.scale_activty_in_anim, R.anim.scale_activty_out_anim);
    }

    /**
     * The detail views are filled first, then the product adapter is created or refreshed using
     * the productList that onNetSuccess set just before.
     */
    private void updateUi() {
        initLogDetail();
        resetProAdapter();
    }

    /**
     * Makes the icon visible again because the other banner states hide it. It is called both for
     * status 1 and after a successful inventory confirmation.
     */
    private void showWaitBill() {
        linearOrderDescribeBg.setBackgroundResource(R.drawable.bg_order_state_wait_bill_shape);
        tvOrderDescribePic.setVisibility(View.VISIBLE);
        tvOrderDescribePic.setBackgroundResource(R.drawable.ico_al);
        tvOrderDescribe.setText(getString(R.string.wait_bill));
        tvOrderDescribe.setTextColor(ContextCompat.getColor(this, R.color.color_D8BA4E));
    }

    /**
     * Dispatches on a substring of the request URL; a response whose URL matches neither path is
     * ignored.
     */
    @Override
    protected void onNetSuccess(RequestBean requestBean, String result) {
        if (requestBean.getUrl().contains("/cli/good_flow/log_detail")) {
            LogDetailModel detailModel = GsonUtils.fromJson(result, LogDetailModel.class);
            logDetail = detailModel.getBody();
            productList = logDetail.getProduct();
            updateUi();
        } else if (requestBean.getUrl().contains("/cli/good_flow/inventory")) {
            // Removing the listener stops a second tap from opening the confirmation dialog again.
            linearOrderDescribeBg.setOnClickListener(null);
            showWaitBill();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_succ);
        enableHomeUp();
        presenter = new LogPresenter(this);
        serialNumber = getIntent().getStringExtra("sn");
        findView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // The adapter references are cleared before the base class tears down the activity.
        attachAdapter = null;
        productAdapter = null;
        super.onDestroy();
    }
}
