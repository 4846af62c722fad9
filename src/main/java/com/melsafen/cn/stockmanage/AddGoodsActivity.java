/*
 * Lets the user pick products and quantities from a warehouse, either for a stock entry that hands
 * the picks back to its caller or for a return flow that forwards them to ReturnStockActivity.
 * onCreate reads intent flags and, through from_tag, builds one of two layouts: a category column
 * beside a product list, or a search bar whose keywords are sent to the presenter and kept as
 * history. Server responses arrive in onNetSuccess, which picks a warehouse, has the presenter
 * group products by big category and selects the first category. The product adapter reports each
 * quantity change to onCountChanged, which keeps changed products in a map keyed by product id and
 * updates the total label. On submit, the edited items are collected from that map or from the
 * full product list.
 */
package com.melsafen.cn.stockmanage;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.melsafen.cn.core.gson.GsonUtils;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.datamodel.stockmanage.PMProductModel;
import com.melsafen.cn.datamodel.stockmanage.ProductInfoModel;
import com.melsafen.cn.datamodel.stockmanage.RepoListModel;
import com.melsafen.cn.datamodel.stockmanage.RepoModel;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import presenter.AddGoodsPresenter;
import presenter.LogPresenter;
import app.http.store.UserSessionPrefs;
import app.util.DateUtils;
import app.util.SoftInputHelper;
import app.util.ViewFinder;
import stockproduct.NavigationAdapter;
import stockproduct.ProductListAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the click listener for the submit button and as the count listener for each
 * ProductListAdapter it creates; several view fields stay null in one layout or the other.
 */
public class AddGoodsActivity extends BaseActivity implements View.OnClickListener, ProductListAdapter.OnCountChangedListener
{
    // 常规
    private TextView           warehouseTitleText   ;
    private TagFlowLayout      historyTagFlow       ;
    private View               searchLayout         ;
    private EditText           searchEdit           ;
    private ImageView          searchClearIcon      ;
    private LinearLayout       historyTagsLayout    ;
    private TextView           clearAllHistoryText  ;
    private ListView           warehouseListView    ;
    private TextView           submitButton         ;
    private ListView           navigationList       ;
    private ListView           contentList          ;
    public  TextView           totalCountText       ;
    public  TextView           errorText            ;
    private PopupWindow        warehousePopup       ;
    private AddGoodsPresenter  presenter            ;
    private NavigationAdapter  navigationAdapter    ;
    private ProductListAdapter contentAdapter       ;
    private UserSessionPrefs   sessionPrefs             ;

    // 搜索有关
    RelativeLayout             searchContainer      ;
    /**
     * Set once from the open_search extra; true sends keywords to the presenter and records them
     * as history, false filters the already loaded products locally.
     */
    private boolean            openSearch           ;
    private List<String>       searchHistory        ;// 搜索历史
    private String             searchKeyword        ;// 本次搜索关键词

    /**
     * Read only by setupSearchLayout, where it decides whether the return flow shows the local
     * search bar and loads products at once.
     */
    private boolean openSearchDefaultProduct;

    // 仓库有关
    private List<RepoModel>    warehouses           ;// 仓库列表
    /**
     * Starts from the repoId extra, 0 when absent; reloadData requests products only for a
     * positive id, and warehouse choices later overwrite it.
     */
    private int                repoId               ;
    private String             repoName             ;// 用于title展示
    private String             repoAdminName        ;
    private String             adminAccount         ;
    /**
     * Index of the last category accepted by recordCategorySelection; a rejected switch clicks
     * this row again to go back.
     */
    private int                selectedCategoryIndex;

    // 公司类型有关
    private int                companyType          ;
    /**
     * When true, both category switches and search results are checked against a single big
     * category.
     */
    private boolean onlyAddSameType;
    private List<PMProductModel> existingProducts;// 已添加的商品，只允许添加同类型
    private boolean hideStockNum;
    private boolean hasHighlight;

    /**
     * Product list of the current warehouse or of the latest search; each response in onNetSuccess
     * replaces it rather than merging into it.
     */
    private List<PMProductModel> products=new ArrayList<>();
    /**
     * List shown for the selected category; showCategoryProducts keeps the previous value when the
     * presenter has no categories or an empty map.
     */
    private List<PMProductModel> currentCategoryProducts;
    /**
     * Products whose count changed, keyed by product id in first-change order; created lazily by
     * onCountChanged and read on submit in search mode.
     */
    private LinkedHashMap<String, PMProductModel> selectedProductMap;
    /**
     * Built fresh on each submit and passed on under the key_add_goods extra.
     */
    private List<PMProductModel> selectedProducts ;
    /**
     * Products of the big category currently allowed in the return or same-type flow;
     * recordCategorySelection scans it for edited items before allowing a switch.
     */
    private List<PMProductModel> returnedProducts ;
    /**
     * Starts empty, so the first category ever selected always counts as a change of big category.
     */
    private String               lastBigCategory      = "";       //上一次选择的商品大类

    private String logTag = "AddGoodsActivity";
    private String fromTag ;

    int selectedCategoryPosition=0;// 处理选择栏目然后搜索后切换到其他栏目


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_goods);
        enableHomeUp();

        presenter = new AddGoodsPresenter(this);
        sessionPrefs = new UserSessionPrefs(this);

        submitButton = (TextView) findViewById(R.id.tv_prepare_submit);
        totalCountText = (TextView) findViewById(R.id.tv_total_count);

        // Every extra has a default except from_tag, which must be present: fromTag is
        // dereferenced just below and in most later methods.
        repoId = getIntent().getIntExtra("repoId", 0);
        fromTag = getIntent().getStringExtra("from_tag");
        openSearch = getIntent().getBooleanExtra("open_search", false);
        openSearchDefaultProduct = getIntent().getBooleanExtra("open_search_default_product", false);
        // Defaults to 10, which matches neither 0 nor 1, so unit resets are skipped and the total
        // label falls back to the box wording.
        companyType = getIntent().getIntExtra("company_type", 10);
        onlyAddSameType = getIntent().getBooleanExtra("only_add_same_type", false);
        hideStockNum = getIntent().getBooleanExtra("hideStockNum", false);
        hasHighlight = getIntent().getBooleanExtra("hasHighlight", false);
        searchContainer = (RelativeLayout) findViewById(R.id.rel_addGoods_orderOrdinarySearch);

        // Any other from_tag value builds neither layout and leaves the list views unset.
        if (fromTag.equals("from_stock")) {
            setupStockLayout();
        } else if (fromTag.equals("from_return_stock")) {
            setupSearchLayout();
        }
    }

    /**
     * Builds the stock-entry screen. With openSearch the category column is hidden and products
     * come only from keyword searches; otherwise a local search bar filters the products loaded
     * for repoId while categories drive the list.
     */
    private void setupStockLayout() {
        findListViews();

        // 设置右下角完成按钮的文字
        submitButton.setText(getString(R.string.sure_submit));

        // 初始化toolbar 适配两种类型的文字
        if (companyType == 0) {// 0是箱
            totalCountText.setText(getString(R.string.total_box, 0));
        } else if (companyType == 1) {// 1是按
            totalCountText.setText(getString(R.string.total_an, 0));
        } else {
            totalCountText.setText(getString(R.string.total_box, 0));
        }

        if (openSearch) {
            findViewById(R.id.add_goods_ep).setVisibility(View.GONE);
            // 带有搜索功能的顶部栏和展示搜索商品结果的list
            searchLayout = findViewById(R.id.linear_search);
            searchLayout.setVisibility(View.VISIBLE);
            searchEdit = (EditText) findViewById(R.id.edit_search);
            searchClearIcon = (ImageView) findViewById(R.id.daily_header_edit_del);
            // The category column has no role in this mode; searches fill the single product list.
            hideNavigationList();
            contentAdapter = new ProductListAdapter(this, products);// 用一个空商品列表初始化该适配器
            contentList.setAdapter(contentAdapter);
            if (hideStockNum) {
                contentAdapter.setHideAnCount(true);
            }
            bindSearchBox(searchEdit, searchClearIcon);

            // 搜索历史相关
            historyTagsLayout = (LinearLayout) findViewById(R.id.history_tags_include);
            // Must follow the lookup above, since showSearchHistory dereferences historyTagsLayout
            // and loads the saved history into searchHistory before any keyword can be added.
            showSearchHistory();

            // 对已选择的数量进行添加或者移除
            contentAdapter.setOnCountChangedListener(this);
            submitButton.setOnClickListener(this);

        } else {
            // openSearch is false in this branch, so the editor action below always filters
            // locally and the history call in afterTextChanged is skipped.
            searchContainer.setVisibility(View.VISIBLE);
            EditText orderSearchEdit = (EditText) findViewById(R.id.edt_addGoods_orderOrdinarySearch);
            final ImageView clearSearch = (ImageView) findViewById(R.id.img_addGoods_orderOrdinarySearch);

            orderSearchEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Clearing the box restores the last category chosen in the column in place of
                    // the filtered result.
                    if (s.length() == 0) {
                        clearSearch.setVisibility(View.GONE);
                        showCategoryProducts(selectedCategoryPosition);
                        if (openSearch) {
                            // 显示搜索历史
                            showSearchHistory();
                        }
                    } else {
                        clearSearch.setVisibility(View.VISIBLE);
                    }
                }
            });
            orderSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    searchKeyword = v.getText().toString();
                    // The trimmed-length check rejects blank input such as three spaces; input
                    // like "  ab " passes and is searched as "ab".
                    if (searchKeyword.trim().length() == 0 || TextUtils.isEmpty(searchKeyword)) {
                        Toast.makeText(AddGoodsActivity.this, getString(R.string.please_enter_valid_number), Toast.LENGTH_LONG).show();
                        return true;
                    }
                    searchKeyword = searchKeyword.trim();

                    SoftInputHelper.hideSoftInputForEditText(orderSearchEdit, AddGoodsActivity.this);
                    if (openSearch){
                        applySearch(searchKeyword);
                        addToSearchHistory(searchKeyword);
                    }else {
                        filterLocalProducts(searchKeyword);
                    }
                    return true;
                }
            });
            clearSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    orderSearchEdit.getText().clear();
                }
            });

            // reloadData recreates both adapters, so bindNavigationListeners has to run after it
            // to attach the count listener to the new product adapter.
            reloadData();

            bindNavigationListeners();
        }
    }


    /**
     * Builds the return flow: the submit button reads next, totals use the total_an wording, and a
     * log entry is sent with the account and current line id.
     */
    private void setupSearchLayout() {
        submitButton.setText(getString(R.string.next));   // 按钮改成“下一步”

        totalCountText.setText(getString(R.string.total_an, 0));

        String user = sessionPrefs.getAccount() ;
        String deviceCode = String.valueOf(sessionPrefs.getCurrentLineId());
        LogPresenter lp = new LogPresenter(this);
        lp.sendLog(user,deviceCode);

        findListViews();
        // Adapters and listeners are set up here so the category column works even when the search
        // bar stays hidden.
        initAdapters();
        bindNavigationListeners();

        if (openSearchDefaultProduct) {
            searchContainer.setVisibility(View.VISIBLE);

            final EditText orderSearchEdit = (EditText) findViewById(R.id.edt_addGoods_orderOrdinarySearch);
            final ImageView clearSearch = (ImageView) findViewById(R.id.img_addGoods_orderOrdinarySearch);

            orderSearchEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s.length() == 0) {
                        clearSearch.setVisibility(View.GONE);
                        showCategoryProducts(selectedCategoryPosition);
                        if (openSearch) {
                            // 显示搜索历史
                            showSearchHistory();
                        }
                    } else {
                        clearSearch.setVisibility(View.VISIBLE);
                    }
                }
            });
            orderSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    searchKeyword = v.getText().toString();
                    if (searchKeyword.trim().length() == 0 || TextUtils.isEmpty(searchKeyword)) {
                        Toast.makeText(AddGoodsActivity.this, getString(R.string.please_enter_valid_number), Toast.LENGTH_LONG).show();
                        return true;
                    }
                    searchKeyword = searchKeyword.trim();

                    SoftInputHelper.hideSoftInputForEditText(orderSearchEdit, AddGoodsActivity.this);
                    if (openSearch){
                        applySearch(searchKeyword);
                        addToSearchHistory(searchKeyword);
                    }else {
                        filterLocalProducts(searchKeyword);
                    }
                    return true;
                }
            });
            clearSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    orderSearchEdit.getText().clear();
                }
            });

            // reloadData creates fresh adapters again, which is why bindNavigationListeners is
            // repeated right after it.
            reloadData();

            bindNavigationListeners();

        } else {
            // Without the search bar this method requests no products itself; the category lists
            // are filled by the product_category_list branch of onNetSuccess.
            searchContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Creates new adapters on every call, replacing any earlier ones together with their
     * listeners. The product adapter starts on currentCategoryProducts, which is still null before
     * any category has been shown.
     */
    private void initAdapters() {
        navigationAdapter = new NavigationAdapter(this, presenter.getCategories());
        navigationList.setAdapter(navigationAdapter);


        contentAdapter = new ProductListAdapter(this, currentCategoryProducts);
        contentList.setAdapter(contentAdapter);
        // These display flags live on the adapter, so they must be set again after each
        // recreation.
        if (hideStockNum) {
            contentAdapter.setHideAnCount(true);
        }
        if (hasHighlight) {
            contentAdapter.setHighlightCount(true);
        }
    }

    /**
     * The progress shown here is dismissed in the product_category_list branch of onNetSuccess;
     * with a repoId of 0 no request is made here.
     */
    private void reloadData() {
        showProgress();
        initAdapters();
        if (repoId > 0) {
            presenter.requestProducts(repoId);
        }
    }

    /**
     * Must run after the adapter it binds exists. The item listener stores the position before
     * showing it, so clearing the search box and reverting a rejected switch both return to that
     * category.
     */
    private void bindNavigationListeners() {
        contentAdapter.setOnCountChangedListener(this);
        submitButton.setOnClickListener(this);
        navigationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position
                    , long id) {
                selectedCategoryPosition = position;
                showCategoryProducts(position);
            }
        });
    }

    private void hideNavigationList() {
        navigationList.setVisibility(View.GONE);
    }

    /**
     * errorText stays null until the first error is shown, hence the check.
     */
    private void hideErrorText() {
        if (errorText != null) {
            errorText.setText("");
            errorText.setVisibility(View.GONE);
        }
    }

    /**
     * historyTagsLayout is looked up only in the openSearch layout, so other modes skip this.
     */
    private void hideHistoryTags() {
        if (historyTagsLayout != null) {
            historyTagsLayout.setVisibility(View.GONE);
        }
    }

    private void hideContentList() {
        contentList.setVisibility(View.GONE);
    }

    private void findListViews() {
        navigationList = (ListView) findViewById(R.id.navigation_list);
        contentList = (ListView) findViewById(R.id.content_list);
    }

    /**
     * warehouseTitleText is assigned in onCreateOptionsMenu, and only for the return flow.
     */
    private void setWarehouseTitle(String repoName) {
        warehouseTitleText.setText(repoName);
    }

    /**
     * Refreshes the column for the newly classified categories, then simulates a click on row 0 so
     * the normal item listener records the position and shows that category. The listener ignores
     * its view argument, so a row that is not yet laid out does not matter.
     */
    private void selectFirstCategory() {

        navigationAdapter.notifyDataSetChanged();
        navigationList.performItemClick(navigationList.getChildAt(0), 0, navigationList.getItemIdAtPosition(0));
    }
    /**
     * Maps a column position to its big category name and then to that category's products in the
     * presenter's map. Example: with categories [A, B], position 1 shows the list stored under B.
     */
    private void showCategoryProducts(int position) {
        List<String> categories = presenter.getCategories();
        String tempBigCategory = "";
        if (null != categories && categories.size() > 0) {
            tempBigCategory = categories.get(position);
            Map<String, List<PMProductModel>> map = presenter.getCategoryProductMap();
            if (null != map && map.size() > 0) {
                currentCategoryProducts = map.get(tempBigCategory);
            }
        }
        if (currentCategoryProducts != null && currentCategoryProducts.size() > 0) {
            // Only the return flow and same-type mode check the category. If
            // recordCategorySelection clicks back to the previous row, currentCategoryProducts
            // already holds that row's list when setProducts runs below, so the earlier category
            // stays on screen.
            if (onlyAddSameType || fromTag.equals("from_return_stock")) {// 限制商品添加大类
                recordCategorySelection(position);
            }
            contentList.smoothScrollToPosition(0);
            // 切换商品列表数据集
            contentAdapter.setProducts(currentCategoryProducts);
        } else {
            // An empty list rather than null keeps the adapter usable when a category has no
            // products.
            contentAdapter.setProducts(new ArrayList<PMProductModel>());
        }
    }

    /**
     * Allows picks from one big category at a time. The category is read from the first product,
     * so callers pass a non-empty list. Because lastBigCategory starts empty, the first call takes
     * the change branch with an empty returnedProducts and is accepted.
     */
    private void recordCategorySelection(int position) {
        String currentBigCategory = currentCategoryProducts.get(0).getProductBigCategory();
        if (returnedProducts == null) {
            returnedProducts = new ArrayList<>();
        }
        if (!lastBigCategory.equals(currentBigCategory)) {// 跟之前的大类不同，判断之前商品数量是否为0
            for (int i = 0; i < returnedProducts.size(); i++) {
                // An item counts as picked when it is edited and its edit count is positive; one
                // such item blocks the switch.
                if (returnedProducts.get(i).isEdited() && returnedProducts.get(i).getProductEditCount() > 0) {
                    // After the toast, a click on selectedCategoryIndex re-enters
                    // showCategoryProducts for the last accepted category and restores
                    // selectedCategoryPosition.
                    Toast.makeText(this, getString(R.string.only_add_the_same_type), Toast.LENGTH_LONG).show();
                    // 重新返回到之前的大类
                    navigationList.performItemClick(navigationList.getChildAt(selectedCategoryIndex), selectedCategoryIndex, navigationList.getItemIdAtPosition(selectedCategoryIndex));
                    return;
                }
            }
            selectedCategoryIndex = position;
            lastBigCategory = currentBigCategory;
            // Replacing the list drops the items of the abandoned category, which held no picks.
            returnedProducts.clear();
            returnedProducts.addAll(currentCategoryProducts);
        } else {
            selectedCategoryIndex = position;
            returnedProducts.addAll(currentCategoryProducts);
        }
        // Turns off editing on the adapter and forces unit 1, the unit the 按 comment refers to, on
        // every product of the accepted category.
        contentAdapter.setEditable(false);
        // 表示单位是按
        for (int i = 0; i < currentCategoryProducts.size(); i++) {
            currentCategoryProducts.get(i).setUnit(1);
        }
    }

    /**
     * Keeps the history newest first with no repeat of the keyword. Example: [a, b, c] with b
     * becomes [b, a, c]; with d it becomes [d, a, b, c]. searchHistory must already have been
     * loaded by showSearchHistory.
     */
    private void addToSearchHistory(String searchKeyword) {
        for (String product : searchHistory) {
            if (searchKeyword.equals(product)) {
                searchHistory.remove(product);
                // Breaking right after remove ends the for-each before its iterator advances
                // again, which would otherwise fail on the modified list.
                break;
            }
        }
        searchHistory.add(0, searchKeyword);// 将该编号移到最前
    }

    /**
     * Starts the return screen without finishing this one, passing the picks under key_add_goods
     * plus the warehouse fields set in onNetSuccess or in the popup.
     */
    private void startReturnStockActivity() {
        Intent intent = new Intent();
        intent.setClass(this, ReturnStockActivity.class);
        Bundle bundle = new Bundle();

        bundle.putSerializable("key_add_goods", (Serializable) selectedProducts);
        // 将仓库信息一并传过去
        bundle.putInt("repoId", repoId);
        bundle.putString("repoName", repoName);
        bundle.putString("repoAdminName", repoAdminName);
        bundle.putString("adminAccount", adminAccount);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Matches against every loaded product, not only the current category, by case-sensitive
     * substring on id or name. Example: keyword 12 matches id A123 or any name containing 12.
     */
    private void filterLocalProducts(String searchKeyword) {
        contentList.setVisibility(View.VISIBLE);
        List<PMProductModel> matchedProducts = new ArrayList<PMProductModel>();
        // 每次取出商品均要将单位变回去
        if (companyType == 0) {
            for (int i = 0; i < products.size(); i++) {
                products.get(i).setUnit(0);// 表示单位是箱
            }
        } else if (companyType == 1) {
            for (int i = 0; i < products.size(); i++) {
                products.get(i).setUnit(1);// 表示单位是按
            }
        }

        for (PMProductModel product : products) {
            if (product.getProductId().contains(searchKeyword) || product.getProductName().contains(searchKeyword)) {
                matchedProducts.add(product);
            }
        }
        contentAdapter.setProducts(matchedProducts);
    }

    /**
     * Shows a search result in the product list. products.get(0) below is reached only after
     * onNetSuccess has returned early on an empty result.
     */
    private void showProductList() {
        if (null == products) return;

        // 添加商品时限制大类
        if (onlyAddSameType) {
            // In same-type mode, the first result's big category must equal that of each product
            // the caller already added; one mismatch shows a toast and leaves the previous list on
            // screen.
            existingProducts = (List<PMProductModel>) getIntent().getSerializableExtra("products");
            for (int i = 0; i < existingProducts.size(); i++) {
                    if (!products.get(0).getProductBigCategory().equals(existingProducts.get(i).getProductBigCategory())) {
                        Toast.makeText(this, getString(R.string.only_add_the_same_type), Toast.LENGTH_LONG).show();
                        return;
                    }
            }
        }

        contentAdapter.setEditable(false);
        // 每次取出商品均要将单位变回去
        if (companyType == 0) {
            for (int i = 0; i < products.size(); i++) {
                products.get(i).setUnit(0);// 表示单位是箱
            }
        } else if (companyType == 1) {
            for (int i = 0; i < products.size(); i++) {
                products.get(i).setUnit(1);// 表示单位是按
            }
        }

        if (contentAdapter != null) {// 已设置过适配器时只更新数据
            contentAdapter.setProducts(products);
        } else {
            contentAdapter = new ProductListAdapter(this, products);
            contentList.setAdapter(contentAdapter);
        }
    }

    /**
     * Only passes the keyword to the presenter; nothing on screen changes here.
     */
    private void applySearch(String searchKeyword) {
        presenter.queryProducts(searchKeyword);
    }

    /**
     * Rebuilds the tag cloud from searchHistory each time it is shown. The saved list is read from
     * preferences only on the first call, so later calls keep in-memory changes that onPause has
     * not saved yet.
     */
    private void showSearchHistory() {
        historyTagsLayout.setVisibility(View.VISIBLE);
        clearAllHistoryText = (TextView) historyTagsLayout.findViewById(R.id.tv_clear_all);
        historyTagFlow = (TagFlowLayout) historyTagsLayout.findViewById(R.id.flow_layout);
        historyTagFlow.removeAllViews();

        if (searchHistory == null) {
            searchHistory = new ArrayList<>();
            List<String> localSearchHistory = sessionPrefs.getList("search_history_pro_id_list");
            searchHistory.addAll(localSearchHistory);
        }
        historyTagFlow.setAdapter(new TagAdapter<String>(searchHistory) {
            @Override
            public View getView(FlowLayout parent, int position, String keyword) {
                TextView view = (TextView) LayoutInflater.from(AddGoodsActivity.this).inflate(R.layout.item_search_tag,
                        historyTagFlow, false);
                view.setText(keyword);
                return view;
            }
        });
        // 搜索历史布局里标签的监听
        historyTagFlow.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The tapped keyword moves to the front before the search. Clearing the box first
                // fires afterTextChanged with empty text, which rebuilds the tags in the new order
                // and shows the keyboard; setText then shows the clear icon, and the keyboard is
                // hidden again.
                searchKeyword = searchHistory.get(position);
                addToSearchHistory(searchKeyword);
                searchEdit.getText().clear();
                searchEdit.setText(searchKeyword);
                SoftInputHelper.hideSoftInputForEditText(searchEdit, AddGoodsActivity.this);
                applySearch(searchKeyword);
                return true;
            }
        });
        clearAllHistoryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchHistory != null) {
                    searchHistory.clear();
                }
                historyTagFlow.removeAllViews();
                // The empty list is saved at once rather than waiting for onPause.
                sessionPrefs.putList("search_history_pro_id_list", new ArrayList<String>());
            }
        });
    }

    /**
     * Wires the search bar of the openSearch layout: validation, the clear icon and the choice
     * between a presenter search and local filtering.
     */
    private void bindSearchBox(final EditText searchBox, final ImageView clearIcon) {
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An emptied box brings the history back and reopens the keyboard for the next
                // keyword.
                if (s.length() == 0) {
                    clearIcon.setVisibility(View.GONE);
                    if (openSearch) {
                        showSearchHistory();
                    }
                    SoftInputHelper.showSoftInput(searchBox, AddGoodsActivity.this);
                } else {
                    clearIcon.setVisibility(View.VISIBLE);
                }
            }
        });
        searchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                searchKeyword = v.getText().toString();
                if (searchKeyword.trim().length() == 0 || TextUtils.isEmpty(searchKeyword)) {
                    Toast.makeText(AddGoodsActivity.this, getString(R.string.please_enter_valid_number), Toast.LENGTH_LONG)
                            .show();
                    return true;
                }
                searchKeyword = searchKeyword.trim();

                SoftInputHelper.hideSoftInputForEditText(searchBox, AddGoodsActivity.this);
                // Presenter searches are added to the history before any result arrives; local
                // filtering leaves the history untouched.
                if (openSearch){
                    applySearch(searchKeyword);
                    addToSearchHistory(searchKeyword);
                }else {
                    filterLocalProducts(searchKeyword);
                }
                return true;
            }
        });
        clearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchBox.getText().clear();
            }
        });
    }

    // 显示仓库popup
    private void showWarehousePopup() {
        // Builds a new popup on each call. Window alpha and dim go from 1.0 to 0.7 over 300 ms
        // while it opens, and both animations write through the same LayoutParams object lp.
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        ValueAnimator va = ValueAnimator.ofFloat(1.0f, 0.7f);

        warehousePopup = new PopupWindow(this);
        // The shared list layout wraps its ListView (list_view) with an empty view.
        View warehouseView = LayoutInflater.from(this).inflate(R.layout.listview_layout, null);
        warehouseListView = (ListView) warehouseView.findViewById(R.id.list_view);
        WarehouseAdapter warehouseAdapter = new WarehouseAdapter();
        warehouseListView.setAdapter(warehouseAdapter);

        warehouseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a warehouse replaces repoId and the admin fields used on submit, then
                // requests that warehouse's products; in the return flow the response clears the
                // earlier picks.
                repoId = warehouses.get(position).getId();
                repoName = warehouses.get(position).getName();

                repoAdminName = warehouses.get(position).getAdminName();
                adminAccount = warehouses.get(position).getAdminAccount();

                setWarehouseTitle(repoName);
                presenter.requestProducts(repoId);
                warehousePopup.dismiss();
            }
        });
        warehousePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                warehousePopup = null;
                warehouseListView = null;
            }
        });

        warehousePopup.setContentView(warehouseView);
        warehousePopup.setFocusable(true);
        warehousePopup.setOutsideTouchable(true);
        // Width is half the screen width plus 60; for a width of 1080 that gives 600.
        warehousePopup.setWidth( DateUtils.getScreenWidth(this)/2 + 60);
        warehousePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        warehousePopup.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.color_FFFFFF)));
        // On close, animates alpha and dim back from 0.7 to 1.0 over 400 ms.
        warehousePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ValueAnimator restoreAnimator = ValueAnimator.ofFloat(0.7f, 1.0f);
                restoreAnimator.setDuration(400);
                restoreAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        lp.alpha = (Float) animation.getAnimatedValue();
                        lp.dimAmount = (Float) animation.getAnimatedValue();
                        getWindow().setAttributes(lp);
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    }
                });
                restoreAnimator.start();
            }
        });
        va.setDuration(300);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                lp.alpha = (Float) animation.getAnimatedValue();
                lp.dimAmount = (Float) animation.getAnimatedValue();
                getWindow().setAttributes(lp);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        });

        // Anchored at the top right, 8 dp from the edge, just below the action bar and status bar.
        warehousePopup.showAtLocation(contentList, Gravity.RIGHT | Gravity.TOP,
                DateUtils.dp2px(this, 8.0f), getSupportActionBar().getHeight()+ DateUtils.getStatusBarHeight(this));
        va.start();
    }

    // 展示商品列表时，设置右下角已选的提交数量文字
    @Override
    public void onCountChanged(PMProductModel product) {
        // Called by the product adapter when a quantity changes; a null product is ignored.
        if (null == product) return;
        // Keyed by product id, so repeated changes to one product update a single entry instead of
        // adding another.
        if (selectedProductMap == null) {
            selectedProductMap = new LinkedHashMap<String, PMProductModel>();
        }

        PMProductModel tempProduct = selectedProductMap.get(product.getProductId());
        if (tempProduct == null) {// map里面还未添加该商品，直接put
            selectedProductMap.put(product.getProductId(), product);
        } else {// map里面已经存储了该商品，不需要put，更新箱数
            // Only the box count is copied into the stored entry; its other fields keep what was
            // stored first.
            tempProduct.setBoxCount(product.getBoxCount());
        }

        // The total is recomputed over all entries, zero counts included. Example: A at 2 and B at
        // 3 give 5; setting A to 0 then gives 3.
        int totalCount = 0;
        for(Map.Entry<String, PMProductModel> entry:selectedProductMap.entrySet()){
            totalCount += entry.getValue().getBoxCount();
        }
        // The return flow always uses the total_an wording; stock entry uses total_box for type 0
        // and for any type other than 1.
        if (companyType == 0 && !fromTag.equals("from_return_stock")) {
            totalCountText.setText(getString(R.string.total_box, totalCount));
        } else if (companyType == 1 || fromTag.equals("from_return_stock")) {
            totalCountText.setText(getString(R.string.total_an, totalCount));
        } else {
            totalCountText.setText(getString(R.string.total_box, totalCount));
        }
    }

    // 保存搜索历史
    @Override
    protected void onPause() {
        // History is newest first, so keeping indexes 0 to 9 keeps the ten most recent keywords;
        // 12 entries are cut to 10 before saving.
        if (searchHistory != null) {
            if (searchHistory.size() > 10) {
                searchHistory = searchHistory.subList(0, 10);// 只保留10条数据
            }
            sessionPrefs.putList("search_history_pro_id_list", searchHistory);
        }
        // Hides the keyboard before the screen loses focus.
        SoftInputHelper.hideSoftInputForActivity(this, 8);
        super.onPause();
    }

    @Override
    protected void onNetError(RequestBean bean, String error) {
        // Every failed request shows its message the same way, whatever its URL.
        showErrorText(error);
        bean.getUrl().contains("/cli/good_flow/product_category_list");
    }

    /**
     * Looks up the error view on each call and falls back to a fixed no-products message when the
     * error text is empty.
     */
    private void showErrorText(String error) {
        errorText = (TextView) findViewById(R.id.tv_errer);
        errorText.setVisibility(View.VISIBLE);
        errorText.setText(TextUtils.isEmpty(error) ? "无商品" : error);
    }

    private void showContentList() {
        if (contentList != null && contentList.getVisibility() == View.GONE) {
            contentList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Dispatches responses by URL substring; a response matching none of the three paths only
     * hides the error text.
     */
    @Override
    protected void onNetSuccess(RequestBean bean, String result) {
        hideErrorText();
        if (bean.getUrl().contains("/cli/good_flow/repo_list")) {// 仓库列表
            RepoListModel warehouseRes = GsonUtils.fromJson(result, RepoListModel.class);
            warehouses = warehouseRes.getBody();
            // Preselects the warehouse whose id matches the last successful return, else the first
            // one. An empty or missing list ends the screen.
            if (warehouses != null && warehouses.size() != 0) {
                boolean haveLastReportRepo = false;
                for (int i = 0; i < warehouses.size(); i++) {
                    // The saved id is compared as a string with each warehouse id, and the first
                    // match wins.
                    if (sessionPrefs.getLastReoprtSuccIdReturn().equals(String.valueOf(warehouses.get(i).getId()))) {
                        haveLastReportRepo = true;
                        repoId = warehouses.get(i).getId();// 默认选中最近上报的仓库
                        repoName = warehouses.get(i).getName();

                        repoAdminName = warehouses.get(i).getAdminName();
                        adminAccount = warehouses.get(i).getAdminAccount();
                        break;
                    }
                }
                if (!haveLastReportRepo) {
                    repoId = warehouses.get(0).getId();
                    repoName = warehouses.get(0).getName();

                    repoAdminName = warehouses.get(0).getAdminName();
                    adminAccount = warehouses.get(0).getAdminAccount();
                }
                // Invalidating the menu makes onPrepareOptionsMenu write the chosen warehouse name
                // into the title.
                supportInvalidateOptionsMenu();
                presenter.requestProducts(repoId);
            } else {
                Toast.makeText(this, getString(R.string.obtain_warehouses_fail), Toast.LENGTH_LONG).show();
                finish();
            }
        } else if (bean.getUrl().contains("/cli/good_flow/product_category_list")) {
            // 展示商品列表数据
            ProductInfoModel model = GsonUtils.fromJson(result, ProductInfoModel.class);
            // Switching warehouses in the return flow drops the old picks and resets the total to
            // 0, so nothing picked in the previous warehouse is carried over.
            if (fromTag.equals("from_return_stock")) {
                // 切换仓库时清空之前的商品及已选商品
                products.clear();
                if (returnedProducts != null) {
                    returnedProducts.clear();
                }
                totalCountText.setText(getString(R.string.total_an, 0));
                if (selectedProductMap != null) {
                    selectedProductMap.clear();
                }
            }
            products = model.getBody();
            // Grouping must happen before selectFirstCategory, which reads the presenter's
            // categories and map.
            presenter.classifyProducts(products);// 获取所有大类以及每个大类下的products

            // 初始化加载各个大类的数据
            presenter.loadCategoryData(presenter.getCategoryProductMap());
            selectFirstCategory();
            // Closes the progress shown by reloadData.
            dismissProgress();

        } else if (bean.getUrl().contains("/cli/good_flow/query_product_new")) {
            ProductInfoModel model = GsonUtils.fromJson(result, ProductInfoModel.class);
            products = model.getBody();
            // An empty result hides the list but leaves the history visible.
            if (products.size() == 0) {
                Toast.makeText(this, getString(R.string.no_pro_data), Toast.LENGTH_SHORT).show();
                hideContentList();
                return;
            }
            // History and list swap visibility only for a non-empty result.
            hideHistoryTags();
            showContentList();
            showProductList();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the submit button is handled; it is the one view given this listener.
        if (v.getId() == R.id.tv_prepare_submit) {
            submitSelectedProducts();
        }
    }

    /**
     * Collects the picks and routes them by fromTag. In search mode only the map of changed
     * products counts, and an entry needs the edit flag plus positive edit and box counts;
     * otherwise every loaded product across all categories is scanned for the edit flag and a
     * positive edit count.
     */
    private void submitSelectedProducts() {
        selectedProducts = new ArrayList<PMProductModel>();
        boolean hasProduct=false;
        if (openSearch){
            if (selectedProductMap != null) {
                Iterator<Map.Entry<String, PMProductModel>> iterator = selectedProductMap.entrySet().iterator();
                Map.Entry<String, PMProductModel> next;
                while (iterator.hasNext()) {
                    next = iterator.next();
                    if (next.getValue().isEdited() && next.getValue().getProductEditCount() > 0 && next.getValue().getBoxCount() > 0) {
                        selectedProducts.add(next.getValue());
                        hasProduct=true;
                    }
                }
            }
        }else {
            if (products == null||products.size()==0) {
                Toast.makeText(this, getString(R.string.null_product), Toast.LENGTH_LONG).show();
                return;
            }
            for (int i = 0; i < products.size(); i++) {
                if (products.get(i).isEdited() && products.get(i).getProductEditCount() > 0) {
                    selectedProducts.add(products.get(i));
                    hasProduct = true;
                }
            }
        }
        // Finding nothing that qualifies gives the same toast as an empty product list.
        if (!hasProduct){
            Toast.makeText(AddGoodsActivity.this, getString(R.string.null_product), Toast.LENGTH_LONG).show();
            return;
        }

        // The return flow stays open under the next screen, while stock entry closes and hands its
        // picks back.
        if (fromTag.equals("from_return_stock")) {

            startReturnStockActivity();
        } else if (fromTag.equals("from_stock")) {
            finishWithResult();
        }
    }

    /**
     * Hands the picks back to the starting activity as RESULT_OK with the list under
     * key_add_goods, then closes.
     */
    private void finishWithResult() {
        Intent mIntent = new Intent();
        Bundle bundle = new Bundle();

        bundle.putSerializable("key_add_goods", (Serializable) selectedProducts);
        mIntent.putExtras(bundle);
        setResult(RESULT_OK, mIntent);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only the return flow gets the warehouse menu item.
        if (fromTag.equals("from_return_stock")) {
            getMenuInflater().inflate(R.menu.menu_stock, menu);
            // 点击actionView时转交给菜单项处理
            final MenuItem item = menu.findItem(R.id.action_edit_warehouse);
            View actionView = item.getActionView();
            warehouseTitleText = (TextView) actionView.findViewById(R.id.tv_edit_warehouse);// 内容在onPrepareOptionsMenu中设置
            // A custom action view does not trigger onOptionsItemSelected by itself, so its clicks
            // are forwarded to keep one handler for the item.
            actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOptionsItemSelected(item);
                }
            });
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (fromTag.equals("from_return_stock")) {// 显示仓库内容
            // Shows a placeholder until a warehouse name is known.
            setWarehouseTitle(TextUtils.isEmpty(repoName) ? getString(R.string.obtain_warehouses) : repoName);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_edit_warehouse) {// 选择仓库的菜单按钮点击事件
            // The popup needs the list from a repo_list response; before it arrives only a toast
            // is shown.
            if (warehouses != null && warehouses.size() > 0) {
                showWarehousePopup();
            } else {
                Toast.makeText(AddGoodsActivity.this, getString(R.string.obtain_warehouses_fail), Toast.LENGTH_LONG)
                        .show();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads the activity's warehouses list directly. Marks the warehouse of the last successful
     * return.
     */
    public class WarehouseAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The popup opens only when warehouses is non-empty, so the list exists whenever this
            // adapter is queried.
            return warehouses.size();
        }

        @Override
        public Object getItem(int position) {
            return warehouses.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are list positions, not warehouse ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when no recycled view is offered; both text views are rebound
            // on every call.
            if (convertView == null)
                convertView = View.inflate(AddGoodsActivity.this, R.layout.item_warehouse, null);

            final TextView warehouseTextView = (TextView) ViewFinder.findCachedView(convertView, R.id.tv_warehouse_name);// 仓库名
            final TextView lastReprotTextView = (TextView) ViewFinder.findCachedView(convertView, R.id.tv_last_report);// 最近上报
            warehouseTextView.setText(warehouses.get(position).getName());

            // Compares the saved id as a string with this row's id, the same rule onNetSuccess
            // uses to preselect a warehouse.
            if (sessionPrefs.getLastReoprtSuccIdReturn().equals(String.valueOf(warehouses.get(position).getId()))) {
                lastReprotTextView.setVisibility(View.VISIBLE);
                lastReprotTextView.setText(getString(R.string.last_return));
            } else {
                lastReprotTextView.setVisibility(View.GONE);
            }

            return convertView;
        }
    }
}
