/*
 * Runs a stock order for the user's current line. onCreate wires the buttons and the order-type
 * radio group, then loads the line's machines; when they arrive it stores them in vmEmpList and
 * sends a log through presenter. onNetSuccess tells responses apart by URL. A warehouse-list
 * response picks a warehouse and installs OrderOrdinaryFragment for it, and a commit response
 * shows the success panel. Goods picked in AddGoodsActivity come back through onActivityResult
 * into that fragment. Submitting and the edit buttons rely on orderFragment, which exists only
 * once a warehouse has been chosen.
 */
package com.melsafen.cn.stockmanage;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.melsafen.cn.core.gson.GsonUtils;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.datamodel.daily.EstimateModel;
import com.melsafen.cn.datamodel.stockmanage.CommitInvoice;
import com.melsafen.cn.datamodel.stockmanage.PMProductModel;
import com.melsafen.cn.datamodel.stockmanage.PMProductModelSon;
import com.melsafen.cn.datamodel.stockmanage.RepoListModel;
import com.melsafen.cn.datamodel.stockmanage.RepoModel;
import com.melsafen.cn.datamodel.user.VmEmpModel;
import com.melsafen.cn.datamodel.user.VmEmpResponseModel;

import java.util.ArrayList;
import java.util.List;

import app.api.UserApi;
import app.http.RequestHelper;
import app.http.store.UserSessionPrefs;
import app.net.LoggingObserver;
import app.stockorder.OrderOrdinaryFragment;
import presenter.LogPresenter;

/**
 * Stock order of the current line: loads the line's machines and warehouses, shows the order
 * list of the chosen warehouse in OrderOrdinaryFragment, adds goods through AddGoodsActivity
 * ("from_stock") and submits the order.
 */
public class StockActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Lets onActivityResult tell AddGoodsActivity results apart from any other result.
     */
    private static final int REQUEST_ADD_GOODS = 1;

    /**
     * Hidden by dismissLoading, which runs on the first product list and on any network error.
     */
    public View loadingView;
    /**
     * Stays null until the machine-list response reaches the callback in onCreate.
     */
    public List<VmEmpModel> vmEmpList;

    private OrderOrdinaryFragment orderFragment;
    private LogPresenter presenter;
    private UserSessionPrefs helper;
    private TextView totalCountText;
    private View toolsMenu;
    private View submitBar;
    private View editBar;
    /**
     * 0, 1 or 2 for the ordinary, factor and line radio buttons; submitOrder sends it with the
     * order.
     */
    private int stockType;
    /**
     * repoId and the three names below are filled from the chosen warehouse in onNetSuccess; until
     * then repoId is 0 and the names are null.
     */
    private int repoId;
    private String repoName, repoAdminName, adminAccount;
    /**
     * Starts empty so an order submitted without using the remark dialog still sends a non-null
     * remark.
     */
    private String remark = "";
    /**
     * Number of the committed order, taken from the commit response and handed to
     * SubSuccDetailActivity.
     */
    private String orderSn = "";
    private List<EstimateModel> estimates;
    private List<String> vmCodes;
    private EditDialogFragment remarkDialog;

    /**
     * Passed to loadVmEmps, which calls it with the body of the machine-list response.
     */
    public interface VmListCallback {
        void onVmListLoaded(List<VmEmpModel> vmEmps);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock);
        enableHomeUp();
        presenter = new LogPresenter(this);
        helper = new UserSessionPrefs(this);
        loadingView = findViewById(R.id.loading_progress);
        totalCountText = findViewById(R.id.tv_total_count_top);
        toolsMenu = findViewById(R.id.fab_tools_son);
        submitBar = findViewById(R.id.linea_submit);
        editBar = findViewById(R.id.lin_stock_edit);
        findViewById(R.id.fab_tools_father).setOnClickListener(this);
        findViewById(R.id.fab_tools_add_goods).setOnClickListener(this);
        findViewById(R.id.fab_tools_msg_board).setOnClickListener(this);
        findViewById(R.id.tv_submit_final).setOnClickListener(this);
        findViewById(R.id.tv_stock_edit_cancel).setOnClickListener(this);
        findViewById(R.id.tv_stock_edit_delete).setOnClickListener(this);
        ((RadioGroup) findViewById(R.id.radio_group)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radio_ordinary) {
                    stockType = 0;
                } else if (checkedId == R.id.radio_factor) {
                    stockType = 1;
                } else if (checkedId == R.id.radio_line) {
                    stockType = 2;
                }
            }
        });
        // Checks the ordinary button, so the screen's selection matches stockType's starting value
        // of 0.
        findViewById(R.id.radio_ordinary).performClick();
        // The counter shows 0 until a product list reports a total.
        updateTotal(0);

        // The order list needs the machines, so the warehouses are asked for once they are in.
        final int lineId = helper.getCurrentLineId();
        // The line id is sent as a string both as the organisation for the machine request and in
        // the log call.
        loadVmEmps(String.valueOf(lineId), new VmListCallback() {
            @Override
            public void onVmListLoaded(List<VmEmpModel> vmEmps) {
                vmEmpList = vmEmps;
                presenter.sendLog(helper.getAccount(), String.valueOf(lineId));
            }
        });
    }

    /*
    加载机器列表
     */
    public void loadVmEmps(String orgId, final VmListCallback callback) {
        // The request is silent, and the callback is called only from onNext, so it runs only when
        // a response is parsed.
        RequestBean bean = new UserApi(this).getVmListInfoByOrg(orgId);
        RequestHelper.getInstance().requestObjectSilent(this, bean, VmEmpResponseModel.class, false)
                .subscribe(new LoggingObserver<VmEmpResponseModel>() {
                    @Override
                    public void onNext(VmEmpResponseModel vmEmpResponseModel) {
                        callback.onVmListLoaded(vmEmpResponseModel.getBody());
                    }
                });
    }

    /**
     * repoId tells AddGoodsActivity which warehouse to pick from; it is still 0 if no warehouse
     * list has arrived yet.
     */
    public void showAddGoods(int companyType) {
        Intent intent = new Intent(this, AddGoodsActivity.class);
        intent.putExtra("from_tag", "from_stock");
        intent.putExtra("repoId", repoId);
        intent.putExtra("company_type", companyType);
        startActivityForResult(intent, REQUEST_ADD_GOODS);
    }

    public void dismissLoading() {
        loadingView.setVisibility(View.GONE);
    }

    public void setEstimates(List<EstimateModel> estimates) {
        this.estimates = estimates;
    }

    public void setVmCodes(List<String> vmCodes) {
        this.vmCodes = vmCodes;
    }

    /**
     * Hides the loading view on the first list and recomputes the counter from the whole list each
     * time.
     */
    public void showProducts(List<PMProductModel> products, boolean inBoxes, int companyType) {
        dismissLoading();
        updateTotal(calculateTotal(products, inBoxes));
    }

    /**
     * In boxes, a box-unit line counts its edit count and a piece-unit line the cartons it fills,
     * rounded up (40 pieces with carton 24 give 2); otherwise the edit counts are summed.
     */
    public int calculateTotal(List<PMProductModel> products, boolean inBoxes) {
        // Example outside box mode: edit counts 3 and 5 give 8, whatever the carton.
        int total = 0;
        for (PMProductModel product : products) {
            int count = product.getProductEditCount();
            // The carton check avoids dividing by zero; a piece line with carton 0 counts its
            // pieces as they are.
            if (inBoxes && product.getUnit() == 1 && product.getCarton() > 0) {
                count = count / product.getCarton() + (count % product.getCarton() == 0 ? 0 : 1);
            }
            total += count;
        }
        return total;
    }

    public void updateTotal(int total) {
        totalCountText.setText(String.valueOf(total));
    }

    /**
     * Only one of the two bars is visible: the edit bar in edit mode, the submit bar otherwise.
     */
    public void onEditModeChanged(boolean editMode) {
        editBar.setVisibility(editMode ? View.VISIBLE : View.GONE);
        submitBar.setVisibility(editMode ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, results without data and results that arrive before the fragment exists
        // are dropped.
        if (requestCode == REQUEST_ADD_GOODS && resultCode == RESULT_OK && data != null && orderFragment != null) {
            // The extra must be a serializable List of PMProductModel, or the cast fails when the
            // fragment reads it.
            orderFragment.addProducts((List<PMProductModel>) data.getSerializableExtra("key_add_goods"));
        }
    }

    @Override
    protected void onNetError(RequestBean requestBean, String result) {
        dismissLoading();
        // Every error hides the loading view; the empty string prefix turns a null message into
        // the text "null".
        Toast.makeText(this, "" + result, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onNetSuccess(RequestBean requestBean, String result) {
        // Responses are told apart by URL substring; any other URL is ignored here.
        String url = requestBean.getUrl();
        if (url.contains("/cli/good_flow/repo_list")) {
            List<RepoModel> repos = GsonUtils.fromJson(result, RepoListModel.class).getBody();
            // With no warehouse there is nothing to order into, so the screen closes after the
            // toast.
            if (repos == null || repos.size() == 0) {
                Toast.makeText(this, getString(R.string.obtain_warehouses_fail), Toast.LENGTH_LONG).show();
                finish();
                return;
            }
            // The warehouse of the last stock order comes first, else the first one.
            RepoModel repo = repos.get(0);
            for (RepoModel item : repos) {
                // The saved id is a string, so each warehouse id is compared as text; if none
                // matches, the first warehouse stays chosen.
                if (helper.getLastReoprtSuccId().equals(String.valueOf(item.getId()))) {
                    repo = item;
                    break;
                }
            }
            repoId = repo.getId();
            repoName = repo.getName();
            repoAdminName = repo.getAdminName();
            adminAccount = repo.getAdminAccount();
            setTitle(repoName);
            // replace drops any fragment already in the container, so a repeated warehouse
            // response leaves a single list.
            orderFragment = OrderOrdinaryFragment.newInstance(repoId);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container_frame, orderFragment, "OrderOrdinaryFragment").commit();
        } else if (url.contains("/cli/good_flow/commit_invoice")) {
            // Closes the progress opened in submitOrder.
            releaseProgress();
            orderSn = GsonUtils.fromJson(result, CommitInvoice.class).getBody().getSn();
            // Saved only after a successful commit, so the next stock order opens at this
            // warehouse.
            helper.setLastReoprtSuccId(String.valueOf(repoId));
            showSuccess();
        }
    }

    /**
     * Swaps the list, submit bar and tools for the success panel, which shows the warehouse
     * admin's name.
     */
    private void showSuccess() {
        findViewById(R.id.container_frame).setVisibility(View.GONE);
        submitBar.setVisibility(View.GONE);
        findViewById(R.id.rl_tools).setVisibility(View.GONE);
        findViewById(R.id.include_succ).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.sub_after_describe_name)).setText(repoAdminName);
        findViewById(R.id.tv_look_details).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the details also closes this screen, so going back does not return to a
                // submitted order.
                Intent intent = new Intent(StockActivity.this, SubSuccDetailActivity.class);
                intent.putExtra("sn", orderSn);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Each line goes out in pieces: a box-unit count is multiplied by the carton.
     */
    private void submitOrder() {
        // A missing fragment, when no warehouse has loaded yet, is treated like an empty list.
        List<PMProductModel> products = orderFragment == null ? null : orderFragment.getProductList();
        if (products == null || products.size() == 0) {
            Toast.makeText(this, getString(R.string.null_product), Toast.LENGTH_LONG).show();
            return;
        }
        // Progress opens only after the empty check; it is closed when the commit response
        // arrives.
        showProgress();
        List<PMProductModelSon> lines = new ArrayList<>();
        for (PMProductModel product : products) {
            PMProductModelSon line = new PMProductModelSon();
            line.setProductId(Integer.valueOf(product.getProductId()));
            line.setProductName(product.getProductName());
            line.setProductIcon(product.getProductIcon());
            line.setProductCategory(product.getProductCategory());
            // Every line is sent in unit 1, because its count is converted to pieces first.
            line.setUnit(1);
            // Example: unit 0 with edit count 3 and carton 24 sends 72; unit 1 with edit count 40
            // sends 40.
            line.setNum(product.getUnit() == 0 ? product.getProductEditCount() * product.getCarton()
                    : product.getProductEditCount());
            line.setCarton(product.getCarton());
            lines.add(line);
        }
        // Sends user id, line id, warehouse id and name, admin account, remark, the fixed value 0,
        // the order type and the lines as JSON.
        presenter.submitReturn(helper.getKeyUserId(), helper.getCurrentLineId(), repoId, repoName, adminAccount,
                remark, 0, stockType, GsonUtils.toJson(lines));
    }

    private void showRemarkDialog() {
        // Opens prefilled with the current remark; only a confirmed text replaces it.
        remarkDialog = new EditDialogFragment(remark, new EditDialogFragment.TextInputListener() {
            @Override
            public void onTextConfirmed(DialogInterface dialog, int which, String text) {
                remark = text;
            }
        }, null);
        remarkDialog.show(getSupportFragmentManager(), getString(R.string.ready_msg));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_submit_final) {
            submitOrder();
        } else if (id == R.id.fab_tools_father) {
            // The main button toggles the tools menu between shown and hidden.
            toolsMenu.setVisibility(toolsMenu.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
        } else if (id == R.id.fab_tools_add_goods) {
            showAddGoods(0);
        } else if (id == R.id.fab_tools_msg_board) {
            showRemarkDialog();
        } else if (id == R.id.tv_stock_edit_cancel) {
            // Both edit buttons act on orderFragment, which is set once the warehouse list has
            // been handled.
            orderFragment.toggleEditMode();
        } else if (id == R.id.tv_stock_edit_delete) {
            orderFragment.confirmDeleteSelected();
        }
    }
}
