/*
 * Reviews and submits a return of goods to a repository. onCreate takes the product list and
 * repository details from intent extras, shows the products in an AddGoodsFragment, and selects
 * the ordinary return type. Submitting converts each product to a PMProductModelSon, serializes
 * the list to JSON and sends it through LogPresenter with the remark and the current line id. The
 * commit_invoice response stores the new order sn, hides the editing views and shows a success
 * panel that links to the return detail screen; the succeeded flag then adds a step to back
 * navigation.
 */
package com.melsafen.cn.stockmanage;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.melsafen.cn.core.gson.GsonUtils;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.datamodel.stockmanage.CommitInvoice;
import com.melsafen.cn.datamodel.stockmanage.PMProductModel;
import com.melsafen.cn.datamodel.stockmanage.PMProductModelSon;

import java.util.ArrayList;
import java.util.List;

import app.http.store.UserSessionPrefs;
import app.stockorder.AddGoodsFragment;
import app.util.SoftInputHelper;
import presenter.LogPresenter;

public class ReturnStockActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Products to return, read from the key_add_goods extra; when this is null or empty, the
     * submit handler shows a toast instead of sending.
     */
    private List<PMProductModel> products;
    protected String tag = "ReturnStockActivity  ";
    private TextView totalCountText;
    private LinearLayout toolsMenu;
    private ViewGroup containerFrame;
    private FragmentManager fragmentManager;
    private TextView toolsToggle;
    private TextView msgBoardButton;
    private RadioGroup typeGroup;
    private RadioButton ordinaryRadio;
    private TextView submitButton, updateButton;
    private RelativeLayout toolsLayout;
    /**
     * Set to 0 for radio_ordinary, 1 for radio_factor and 2 for radio_line, following the checked
     * button; it is sent as is with the submission.
     */
    private int returnType;
    private UserSessionPrefs helper;
    /**
     * Repository id from the extras, 0 when absent; it is submitted and later saved as the last
     * successful return id.
     */
    private int repoId;
    /**
     * Order number of the committed return; it is empty until the commit response arrives, and it
     * is passed to the detail screen.
     */
    private String orderSn = "";
    private EditDialogFragment remarkDialog;
    private String repoName, adminAccount, repoAdminName;
    private LogPresenter presenter;
    /**
     * Current remark; it is empty until text is confirmed in the dialog, and it is submitted as
     * is.
     */
    private String remark = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_stock);
        enableHomeUp();
        presenter = new LogPresenter(this);
        helper = new UserSessionPrefs(this);
        products = (List<PMProductModel>) getIntent().getSerializableExtra("key_add_goods");
        repoId = getIntent().getIntExtra("repoId", 0);
        repoName = getIntent().getStringExtra("repoName");
        repoAdminName = getIntent().getStringExtra("repoAdminName");
        adminAccount = getIntent().getStringExtra("adminAccount");
        findViews();
        setupView();
    }

    private void hideToolbars() {
        containerFrame.setVisibility(View.GONE);
        findViewById(R.id.linea_submit).setVisibility(View.GONE);
        findViewById(R.id.appBarLayout_top).setVisibility(View.GONE);
        toolsLayout.setVisibility(View.GONE);
    }

    private void findViews() {
        totalCountText = findViewById(R.id.tv_total_count_top);
        toolsToggle = findViewById(R.id.fab_tools_father);
        toolsMenu = findViewById(R.id.fab_tools_son);
        msgBoardButton = findViewById(R.id.fab_tools_msg_board);
        typeGroup = findViewById(R.id.radio_group);
        ordinaryRadio = findViewById(R.id.radio_ordinary);
        containerFrame = findViewById(R.id.container_frame);
        submitButton = findViewById(R.id.tv_submit_final);
        updateButton = findViewById(R.id.tv_return_update);
        toolsLayout = findViewById(R.id.rl_tools);
    }

    private void setupView() {
        // The fragment receives the product list from the extras; replace keeps a single fragment
        // in the container.
        showFragment(AddGoodsFragment.newInstance(products), "OrderOrdinaryReturnFragment");
        toolsToggle.setOnClickListener(this);
        msgBoardButton.setOnClickListener(this);
        typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int id = group.getCheckedRadioButtonId();
                if (id == R.id.radio_ordinary) {
                    setReturnType(0);
                } else if (id == R.id.radio_factor) {
                    setReturnType(1);
                } else if (id == R.id.radio_line) {
                    setReturnType(2);
                }
            }
        });
        // Checks the ordinary option so the UI matches returnType. If it is already checked, no
        // change event fires, but the field is 0 by default either way.
        ordinaryRadio.performClick();
        submitButton.setOnClickListener(this);
        updateButton.setOnClickListener(this);

        // The total at the top is counted once here, from the products field, through the
        // presenter.
        showCount(countProducts(products));
    }

    private void showRemarkDialog() {
        // The dialog opens with the previous remark. Confirming stores the new text and shows it
        // in a toast; both buttons hide the keyboard and drop the dialog reference.
        remarkDialog = new EditDialogFragment(remark, new EditDialogFragment.TextInputListener() {
            @Override
            public void onTextConfirmed(DialogInterface dialog, int which, String text) {
                Toast.makeText(ReturnStockActivity.this, "内容： " + text, Toast.LENGTH_LONG).show();
                remark = text;
                SoftInputHelper.hideSoftInputForEditText(remarkDialog.getEditText(), ReturnStockActivity.this);
                remarkDialog = null;
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SoftInputHelper.hideSoftInputForEditText(remarkDialog.getEditText(), ReturnStockActivity.this);
                remarkDialog = null;
            }
        });
        remarkDialog.show(getSupportFragmentManager(), getString(R.string.ready_msg));
        SoftInputHelper.showSoftInput(remarkDialog.getEditText(), ReturnStockActivity.this);
    }

    /**
     * Set once the commit succeeds; after that, back navigation first calls presenter.confirmExit.
     */
    private boolean succeeded;

    private void showSuccess() {
        findViewById(R.id.include_succ_return).setVisibility(View.VISIBLE);
        TextView repo_name = (TextView) findViewById(R.id.sub_after_describe_name);
        TextView desText = ((TextView) findViewById(R.id.sub_after_describe_text));
        desText.setText(getString(R.string.return_stock_sub_succ_des));
        repo_name.setText(repoAdminName);
        TextView lookDetailsText = ((TextView) findViewById(R.id.tv_look_details));
        // Opens the return detail for the new order sn and closes this screen, so back does not
        // lead to the success panel.
        lookDetailsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(ReturnStockActivity.this, SubSuccDetailReturnActivity.class);
                intent.putExtra("sn", orderSn);
                startActivity(intent);
                finish();
            }
        });
        succeeded = true;
    }

    private void onCommitSuccess() {
        // The repository id is saved as the last successful return id before the editing views are
        // hidden.
        helper.setLastReoprtSuccIdReturn(String.valueOf(repoId));
        hideToolbars();
        showSuccess();
    }

    @Override
    protected void onNetError(RequestBean requestBean, String result) {
        releaseProgress();
        // The error text is shown as given; string concatenation turns a null result into the text
        // null.
        Toast.makeText(this, "" + result, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onNetSuccess(RequestBean requestBean, String result) {
        String url = requestBean.getUrl();
        // Only the commit response is handled; its body sn becomes orderSn before the success view
        // uses it.
        if (url.contains("/cli/good_flow/commit_invoice")) {
            releaseProgress();
            CommitInvoice commitInvoice = GsonUtils.fromJson(result, CommitInvoice.class);
            CommitInvoice.Body body = commitInvoice.getBody();
            orderSn = body.getSn();
            onCommitSuccess();
        }
    }

    public int countProducts(List<PMProductModel> list) {
        return presenter.countProducts(products);
    }

    public void hideTools() {
        toolsLayout.setVisibility(View.GONE);
    }

    public void setReturnType(int returnType) {
        this.returnType = returnType;
    }

    public void showCount(int count) {
        totalCountText.setText(String.valueOf(count));
    }

    public void showFragment(Fragment fragment, String tag) {
        // A null fragment is ignored; commit schedules the replacement rather than running it at
        // once.
        if (fragment == null) {
            return;
        }
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.container_frame, fragment, tag);
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        // After a successful commit, confirmExit runs first, but the default back handling still
        // follows in every case.
        if (succeeded) {
            presenter.confirmExit(this);
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_submit_final) {
            // Submitting with no products shows a toast and sends no request.
            if (products == null || products.size() <= 0) {
                Toast.makeText(this, getString(R.string.null_product), Toast.LENGTH_LONG).show();
                return;
            }
            showProgress();
            List<PMProductModelSon> listTem = new ArrayList<>();
            for (int i = 0; i < products.size(); i++) {
                PMProductModelSon pMProductModelSon = new PMProductModelSon();
                // Product ids are sent as integers; a non-numeric id makes Integer.valueOf throw.
                pMProductModelSon.setProductId(Integer.valueOf(products.get(i).getProductId()));
                pMProductModelSon.setProductName(products.get(i).getProductName());
                pMProductModelSon.setProductIcon(products.get(i).getProductIcon());
                pMProductModelSon.setProductCategory(products.get(i).getProductCategory());
                pMProductModelSon.setUnit(1);
                int count = 0;
                // Unit 0 means the edited count is in cartons, so it is multiplied by the carton
                // size: 3 cartons of 24 give a num of 72. Other units send the edited count
                // unchanged, and every entry goes out with unit 1.
                if (products.get(i).getUnit() == 0) {
                    count = products.get(i).getProductEditCount() * products.get(i).getCarton();
                } else {
                    count = products.get(i).getProductEditCount();
                }
                pMProductModelSon.setNum(count);
                pMProductModelSon.setCarton(products.get(i).getCarton());
                listTem.add(pMProductModelSon);
            }
            String data = GsonUtils.toJson(listTem);
            // User id and line id come from UserSessionPrefs, where the line id is the one last
            // stored, for example by GoodsManageActivity. The literal 1 and the JSON list are
            // passed straight to the presenter.
            presenter.submitReturn(helper.getKeyUserId(), helper.getCurrentLineId(), repoId, repoName, adminAccount, remark,
                    1, returnType, data);
        } else if (id == R.id.fab_tools_father) {
            // Toggles the tools menu: GONE becomes VISIBLE, and any other state becomes GONE.
            toolsMenu.setVisibility(toolsMenu.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
        } else if (id == R.id.fab_tools_msg_board) {
            showRemarkDialog();
        } else if (id == R.id.tv_return_update) {
            // Closes the screen without submitting.
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up button goes through onBackPressed, so it gets the same confirmExit step.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showTools() {
        toolsLayout.setVisibility(View.VISIBLE);
    }
}
