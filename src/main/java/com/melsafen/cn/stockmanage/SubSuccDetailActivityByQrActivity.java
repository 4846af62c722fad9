/*
 * Shows a stock-flow record reached by QR scan and lets the user confirm the borrow against a
 * chosen line. onCreate binds the views, then initLineSelection requests the record's detail and
 * picks a line: it builds unique group ids and names from the locally stored "vm" employee list
 * and reconciles them with the line name saved in UserSessionPrefs. The detail response fills
 * borrower, date, total, remark and products. Tapping the status button sends confirmInvoice with
 * the serial number and selectedGroupId, unless the borrower is the logged-in user. Either the
 * success or the error reply is written on that button, which then stops accepting taps.
 */
package com.melsafen.cn.stockmanage;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.melsafen.cn.core.gson.GsonUtils;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.datamodel.stockmanage.ConfirmInvoiceModel;
import com.melsafen.cn.datamodel.stockmanage.LogDetailBody;
import com.melsafen.cn.datamodel.stockmanage.LogDetailModel;
import com.melsafen.cn.datamodel.stockmanage.PMProductModel;
import com.melsafen.cn.datamodel.user.VmEmpModel;

import app.dialog.ListPickerDialog;
import app.http.store.UserSessionPrefs;
import app.util.DateUtils;
import app.widget2.DividerItemDecoration;
import app.http.store.DataLoader;
import stockproduct.ProductAdapter2;
import presenter.LogPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 提交详情
 *
 */
public class SubSuccDetailActivityByQrActivity extends BaseActivity implements View.OnClickListener {


    private TextView tvRemarkDetail;
    private TextView tvBorrowDescribe;
    private TextView tvBorrowStatu;
    private TextView tvBorrowDate;
    private TextView tvBorrowPerson;
    private TextView tvToal;
    private RecyclerView rvProDetail;
    private TextView tvLines;

    /**
     * Rebuilt on every showLinePicker call; the item listener dismisses the dialog through this
     * field.
     */
    private ListPickerDialog linePickerDialog;

    /**
     * The group id sent with confirmInvoice; it stays at the int default of 0 when no group is
     * found or matched.
     */
    private int selectedGroupId;
    /**
     * Kept index-aligned with groupIds: position i in both lists describes the same group, which
     * the picker relies on.
     */
    private List<String> groupNames;
    private List<Integer> groupIds;

    /**
     * The text shown under the borrow button, taken either from the server's desc or from the
     * error message.
     */
    private String confirmDesc;
    private UserSessionPrefs prefs;

    private LogPresenter presenter;
    //流水编号
    private String serialNumber;
    private List<PMProductModel> productList;
    private LogDetailBody logDetail;
    private ProductAdapter2 productAdapter;

    /**
     * Renders each group name as a new TextView with 15dp padding, 16sp black text; convertView is
     * not reused.
     */
    private class GroupNameAdapter extends BaseAdapter {

        private List<String> labels;

        public GroupNameAdapter(List<String> labels) {
            this.labels = labels;
        }

        @Override
        public int getCount() {
            return labels.size();
        }

        @Override
        public String getItem(int position) {
            return labels.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv = new TextView(SubSuccDetailActivityByQrActivity.this);
            tv.setText(getItem(position));
            int padding = DateUtils.dip2px(SubSuccDetailActivityByQrActivity.this, 15);
            tv.setPadding(padding, padding, padding, padding);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tv.setTextColor(Color.parseColor("#000000"));
            return tv;
        }

    }

    /**
     * Refills groupIds and groupNames from the "vm" store, reusing the lists when both already
     * exist. Duplicate group ids keep the first name seen; for example, employees in groups 3, 3
     * and 5 give ids [3, 5].
     */
    private void loadGroups() {
        if (groupNames != null && groupIds != null) {
            groupNames.clear();
            groupIds.clear();
        } else {
            groupNames = new ArrayList<>();
            groupIds = new ArrayList<>();
        }

        List<VmEmpModel> vmList = new DataLoader<VmEmpModel>(this, "vm").load();
        // A null result from the loader leaves both lists empty.
        if (vmList != null) {
            for (VmEmpModel vm : vmList) {
                if (!groupIds.contains(vm.getGroupId())) {
                    groupIds.add(vm.getGroupId());
                    groupNames.add(vm.getGroupName());
                }

            }
        }
    }

    /**
     * Starts the detail request, then settles the line. With no saved name, the first group is
     * chosen and saved. With the "all lines" name, the first group replaces it. Otherwise the
     * group with the same name sets the id. If no name matches, selectedGroupId keeps its previous
     * value and the saved name is still displayed.
     */
    private void initLineSelection() {
        presenter.loadLogDetail(serialNumber);
        // The prefs field is first assigned here, and the choices below are written back through
        // it.
        String savedLineName = (prefs = new UserSessionPrefs(this)).getCurrentLineName();
        loadGroups();
        if (TextUtils.isEmpty(savedLineName)) {
            // With no saved name and no groups, nothing is saved and the label is set to the empty
            // name.
            if (groupIds.size() > 0 && groupNames.size() > 0) {
                selectedGroupId = groupIds.get(0);
                savedLineName = groupNames.get(0);
                prefs.setCurrentLineId(selectedGroupId);
                prefs.setCurrentLineName(savedLineName);
            }
        } else if (savedLineName.equals(getString(R.string.all_line)) && groupIds.size() > 0) {
            selectedGroupId = groupIds.get(0);
            savedLineName = groupNames.get(0);
            prefs.setCurrentLineId(selectedGroupId);
            prefs.setCurrentLineName(savedLineName);
        } else {
            for (int i = 0; i < groupNames.size(); i++) {
                if (groupNames.get(i).equals(savedLineName)) {
                    selectedGroupId = groupIds.get(i);
                    prefs.setCurrentLineId(selectedGroupId);
                    break;
                }
            }
        }
        tvLines.setText(savedLineName);
    }

    private void bindClickListeners() {
        tvBorrowStatu.setOnClickListener(this);
        tvLines.setOnClickListener(this);
    }

    private void initViews() {
        tvLines = (TextView) findViewById(R.id.tv_lines);
        tvRemarkDetail = (TextView) findViewById(R.id.tv_remark_detail);
        tvBorrowDescribe = (TextView) findViewById(R.id.tv_borrow_describe);
        tvBorrowStatu = (TextView) findViewById(R.id.tv_borrow_statu);
        tvBorrowDate = (TextView) findViewById(R.id.tv_borrow_date);
        tvBorrowPerson = (TextView) findViewById(R.id.tv_borrow_person);
        tvToal = (TextView) findViewById(R.id.tv_toal);

        //产品详情
        rvProDetail = (RecyclerView) findViewById(R.id.rv_pro_detail);
        rvProDetail.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        rvProDetail.addItemDecoration(new DividerItemDecoration(this, 1));

    }

    private void refreshProductList() {
        if (productAdapter == null) {
            productAdapter = new ProductAdapter2(this, productList);
            rvProDetail.setAdapter(productAdapter);
        } else {
            productAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Picking a line updates selectedGroupId and the label only; unlike initLineSelection, it does
     * not write the choice to UserSessionPrefs.
     */
    private void showLinePicker() {
        DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
        AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedGroupId = groupIds.get(position);
                tvLines.setText(groupNames.get(position));
                linePickerDialog.dismiss();
            }
        };
        // The adapter shows the same groupNames list, so the clicked position also indexes
        // groupIds correctly.
        BaseAdapter panelAdapter = new GroupNameAdapter(groupNames);
        linePickerDialog = new ListPickerDialog(negativeListener, null,
                panelAdapter, false, getString(R.string.pick_line), itemListener);
        linePickerDialog.show(getSupportFragmentManager(), "lineDialog");
    }

    /**
     * On both success and failure the button is made unclickable, so one confirm reply ends the
     * flow. Failure also sets an orange background.
     */
    private void showBorrowResult(boolean success) {
        if (success) {
            tvBorrowStatu.setText(getString(R.string.borrow_out_succ));
        } else {
            tvBorrowStatu.setText(getString(R.string.borrow_out_fail));
            tvBorrowStatu.setBackgroundColor(ContextCompat.getColor(this, R.color.color_FD8E37));
        }
        tvBorrowStatu.setClickable(false);
        tvBorrowDescribe.setText(confirmDesc);
    }

    private void bindLogDetail() {
        // Does nothing until a detail response has set logDetail.
        if (logDetail != null) {
            tvToal.setText(String.valueOf((int) logDetail.getNum()));
            tvBorrowPerson.setText(logDetail.getEname());
            tvBorrowDate.setText(logDetail.getDate());
            tvRemarkDetail.setText(TextUtils.isEmpty(logDetail.getRemark())
                    ? getString(R.string.none)
                    : logDetail.getRemark());
            refreshProductList();
        }
    }

    @Override
    protected void onNetError(RequestBean requestBean, String msg) {
        super.onNetError(requestBean, msg);
        // Only confirm_invoice errors are shown on screen; URLs containing the log_detail path are
        // excluded first, and other errors get only the base-class handling.
        if (!requestBean.getUrl().contains("/cli/good_flow/log_detail")
                && requestBean.getUrl().contains("/cli/good_flow/confirm_invoice")) {
            confirmDesc = msg;
            showBorrowResult(false);
        }

    }

    @Override
    protected void onNetSuccess(RequestBean requestBean, String result) {
        // Dispatches on a substring of the request URL; the detail reply fills the screen, and the
        // confirm reply reports success with the server's description.
        if (requestBean.getUrl().contains("/cli/good_flow/log_detail")) {
            LogDetailModel detailModel = GsonUtils.fromJson(result, LogDetailModel.class);
            logDetail = detailModel.getBody();
            productList = logDetail.getProduct();
            bindLogDetail();
        } else if (requestBean.getUrl().contains("/cli/good_flow/confirm_invoice")) {
            ConfirmInvoiceModel cfModel = GsonUtils.fromJson(result,
                    ConfirmInvoiceModel.class);
            confirmDesc = cfModel.getDesc();
            showBorrowResult(true);
        }

    }


    @Override
    public void onClick(View view) {
        // Taps on the borrow button are ignored until the detail has loaded. Borrowing is refused
        // when the record's employee name equals the stored user name.
        int viewId = view.getId();
        if (viewId == R.id.tv_borrow_statu) {
            if (logDetail == null) {
                return;
            }
            if (logDetail.getEname().equals(new UserSessionPrefs(this).getKeyUserName())) {
                Toast.makeText(this, getString(R.string.cannot_borrow_from_myself), Toast.LENGTH_LONG).show();
            } else
                presenter.confirmInvoice(serialNumber, selectedGroupId);
        } else if (viewId == R.id.tv_lines) {
            showLinePicker();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rtn_stock_detail_by_qr);
        enableHomeUp();
        presenter = new LogPresenter(this);
        serialNumber = getIntent().getStringExtra("sn");
        initViews();
        initLineSelection();
        bindClickListeners();
    }
}
