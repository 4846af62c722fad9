/*
 * Builds an order of products for the warehouse with the id repoId, loading it through a chain of
 * requests and then letting the user edit, add and remove products. refreshData asks for
 * recommended stock, and onSuccessMessage routes each reply by URL. The recommended-stock reply
 * splits vending-machine codes into two groups and requests their supply products.
 * handleVmsProducts fills productMap and supplyText and starts the stock request, and
 * handleProductStock turns the stock reply into productList. productList is shared with
 * goodsAdapter and is returned to the host StockActivity, while productMap maps product ids to the
 * same model objects. Each edit changes the list, notifies the adapter and asks the activity to
 * recalculate its total.
 */
package app.stockorder;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.melsafen.cn.core.gson.GsonUtils;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.datamodel.daily.EstimateByVmsModel;
import com.melsafen.cn.datamodel.daily.EstimateModel;
import com.melsafen.cn.datamodel.daily.ProductModel;
import com.melsafen.cn.datamodel.daily.ProjectProductOutOfStock;
import com.melsafen.cn.datamodel.stockmanage.OrderOrdinaryKindBean;
import com.melsafen.cn.datamodel.stockmanage.PMProductModel;
import com.melsafen.cn.datamodel.stockmanage.ProductInfoModel;
import com.melsafen.cn.datamodel.user.VmEmpModel;
import com.melsafen.cn.stockmanage.EditDialogFragment;
import com.melsafen.cn.stockmanage.R;
import com.melsafen.cn.stockmanage.StockActivity;

import app.api.GoodFlowApi;
import app.http.RequestHelper;
import app.http.StatusCodes;
import app.http.store.UserSessionPrefs;
import app.net.BaseFragment;
import app.net.LoggingObserver;
import app.util.SoftInputHelper;
import app.widget2.DividerItemDecoration;
import app.widget2.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import stockproduct.OrderKindAdapter;
import stockproduct.ProductAdapter;
import presenter.LogPresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OrderOrdinaryFragment extends BaseFragment implements ProductAdapter.ProductClickListener {

    private String tag = "OrderOrdinaryFragment  ";

    private View rootView;
    private RecyclerView kindRecycler;
    private RecyclerView goodsRecycler;
    private LinearLayoutManager linearLayoutManager;
    private OrderKindAdapter kindAdapter;
    private ProductAdapter goodsAdapter;
    private EditDialogFragment editCountDialog;                      //调整商品数量的对话框
    private AnimationDrawable progressAnimation;
    private ImageView progressImage;
    private StockActivity stockActivity;
    /**
     * Session preference helper; it is created in onCreateView but not read anywhere else in this
     * class.
     */
    private UserSessionPrefs stockHelper;
    private LogPresenter presenter;

    private String pendingText = "";
    /**
     * Filled by handleVmsProducts and sent with the stock request, so the stock query covers
     * exactly the last supply reply's product ids.
     */
    private String supplyText = "";                                      //供货商品id，用_连接
    private String productIds = "";
    /**
     * Read from the arguments in onCreateView and changeable through setRepoId; used when the
     * supply reply triggers requestProductStock.
     */
    private int repoId;
    private int stockCount;
    private LinearLayout editLayout;
    private LinearLayout addLayout;
    private boolean editMode = false;                               //编辑模式
    /**
     * The adapter, getProductList callers and every edit method work on this one instance, so it
     * is cleared and refilled in place rather than replaced.
     */
    private List<PMProductModel> productList = Collections.synchronizedList(new ArrayList<PMProductModel>());//商品的集合
    /**
     * Box count computed only in handleProductStock; later edits, additions and removals do not
     * update it.
     */
    private int totalCount = 0;
    /**
     * Keyed by product id; the models here are the same objects placed in productList, which lets
     * kind removal and addProducts find list entries by id.
     */
    private Map<String, PMProductModel> productMap = new HashMap<>();// 全部商品的集合

    @Override
    public void onAttach(Context context) {
        // Set before super.onAttach, so the StockActivity host is available to everything that
        // follows; a host of any other type throws ClassCastException.
        stockActivity = (StockActivity) context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.order_ordinary_layout, container, false);
        presenter = new LogPresenter(stockActivity);
        stockHelper = new UserSessionPrefs(stockActivity);
        repoId = getArguments().getInt("repoId");
        findViews();
        initRecycler();
        return rootView;
    }

    /**
     * 实例化控件
     */
    private void findViews() {
        kindRecycler = (RecyclerView) rootView.findViewById(R.id.rv_orderOrdinary_kind);
        goodsRecycler = (RecyclerView) rootView.findViewById(R.id.recyclerView_goods);
        // Disables nested scrolling so the goods list scrolls together with the enclosing layout
        // instead of on its own.
        goodsRecycler.setNestedScrollingEnabled(false);
        progressImage = (ImageView) rootView.findViewById(R.id.imag_progress_car);
        editLayout = (LinearLayout) rootView.findViewById(R.id.lin_orderOrdinary_edit);
        addLayout = (LinearLayout) rootView.findViewById(R.id.lin_orderOrdinary_add);
    }

    public static OrderOrdinaryFragment newInstance(int repoId) {
        OrderOrdinaryFragment fragment = new OrderOrdinaryFragment();
        Bundle args = new Bundle();
        args.putInt("repoId", repoId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 初始化recycler
     */
    private void initRecycler() {
        linearLayoutManager = new LinearLayoutManager(stockActivity);
        goodsRecycler.setLayoutManager(linearLayoutManager);
        goodsRecycler.addItemDecoration(new DividerItemDecoration(stockActivity, 1));
        goodsAdapter = new ProductAdapter(stockActivity, productList);
        goodsAdapter.setColorStock(true);
        goodsAdapter.setOnItemClickListener(this);
        goodsRecycler.setAdapter(goodsAdapter);

        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getContext());
        // Flexbox settings for a row direction, start alignment and wrapping, so kind chips flow
        // onto more lines as needed.
        flexboxLayoutManager.setFlexDirection(0);
        flexboxLayoutManager.setJustifyContent(0);
        flexboxLayoutManager.setFlexWrap(1);
        kindRecycler.setLayoutManager(flexboxLayoutManager);
        kindAdapter = new OrderKindAdapter(R.layout.item_order_ordinary_kind);
        kindRecycler.setAdapter(kindAdapter);

        kindAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                final OrderOrdinaryKindBean.BodyBean item = kindAdapter.getData().get(position);
                // The confirmation names the kind and its products; confirming removes all of them
                // from the order.
                String content = getString(R.string.dialog_order_ordinary_kind_content, item.getTypeName(),
                        item.getProductNames());
                showConfirmDialog(content, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeKindProducts(item);
                    }
                });

            }
        });

        editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleEditMode();
            }
        });

        addLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stockActivity.showAddGoods(0);
            }
        });

        // Loading starts from here, so each creation of the view triggers a fresh request chain.
        refreshData();
    }

    /**
     * 刷新
     */
    public void refreshData() {
        showProgress();
        stockActivity.loadingView.setVisibility(View.VISIBLE);
        List<VmEmpModel> vmEmpModelList = stockActivity.vmEmpList;
        // Without any vending machines there is nothing to request, so the loading indicators are
        // turned off and the chain stops here.
        if(vmEmpModelList==null || vmEmpModelList.size()<=0){
            hideProgress();
            stockActivity.loadingView.setVisibility(View.GONE);
            return;
        }
        List<String> vmIds = presenter.splitVmCodes(vmEmpModelList);
        // splitVmCodes must return at least two entries; the first two are sent as the two
        // parameters of the recommended-stock request.
        presenter.requestRecommendStock(vmIds.get(0), vmIds.get(1), requestCallback);
    }

    public void requestStockByVm(String vmAdviseStockJson, String vmUnStockJson) {
        // Sets the loading flag inherited from the base fragment before the supply request is
        // sent.
        loading = true;
        presenter.requestVmsProducts(vmAdviseStockJson, vmUnStockJson, requestCallback);
    }

    public void requestProductStock(int repoId) {
        presenter.requestProductStock(String.valueOf(repoId), supplyText, requestCallback);
    }

    @Override
    protected void onErrorMessage(RequestBean request, String content) {
        // Every failed request in the chain ends here and only clears the loading indicators;
        // nothing is retried and the current list stays as it is.
        stockActivity.dismissLoading();
        hideProgress();
    }

    @Override
    protected void onSuccessMessage(RequestBean request, String content) {
        super.onSuccessMessage(request, content);
        // Requests are told apart by URL substring, so each reply starts the next step: supply
        // products lead to the stock request, and stock fills the list.
        if (request.getUrl().contains("/cli/supply/list_all_vms_products")) {//获取供货商品
            productMap.clear();
            handleVmsProducts(content);
            // Runs even when handleVmsProducts found no data; supplyText then keeps its previous
            // value.
            requestProductStock(repoId);
        } else if (request.getUrl().contains("/cli/good_flow/get_product_stock")) {//根据供货商品去查询库存
            // Cleared before the stock reply is parsed so that a refresh replaces the list instead
            // of appending to it.
            productList.clear();
            handleProductStock(content);
        } else if (request.getUrl().contains("/cli/supply/get_recommend_stock")) {//推荐库存的返回
            List<EstimateModel> data = GsonUtils.fromJson(content, EstimateByVmsModel.class).getBody();
            stockActivity.setEstimates(data);
            List<String> skuCodes = presenter.getVmCodes(data);
            stockActivity.setVmCodes(skuCodes);

            List<String> vmAdvice = new ArrayList<>();
            List<String> vmUn = new ArrayList<>();
            List<VmEmpModel> allVms = stockActivity.vmEmpList;
            // Each recommended code is matched against the known machines. For codes [A, B] where
            // machine A has a valid vtId and B does not, vmAdvice becomes [A] and vmUn becomes
            // [B]; a code with no matching machine lands in neither group.
            if (allVms != null && allVms.size() > 0) {
                for (int i = 0; i < skuCodes.size(); i++) {
                    String skuCode = skuCodes.get(i);
                    for (int j = 0; j < allVms.size(); j++) {
                        VmEmpModel vm = allVms.get(j);
                        if (skuCode.equals(vm.getVmCode())) {
                            if (StatusCodes.isValidCode(vm.getVtId())) {// 建议库存
                                vmAdvice.add(skuCode);
                            } else { //没有建议库存的机器
                                vmUn.add(skuCode);
                            }
                        }
                    }
                }
            }
            //按是否有建议库存分组请求
            requestStockByVm(presenter.joinVmCodes(vmAdvice).toString(), presenter.joinVmCodes(vmUn).toString());
        }
    }

    public void showProgress() {
        // hideProgress clears progressImage, so it is looked up again here before a second load
        // can show the animation.
        if (progressImage == null) {
            progressImage = (ImageView) rootView.findViewById(R.id.imag_progress_car);
        }
        progressImage.setVisibility(View.VISIBLE);
        progressAnimation = (AnimationDrawable) progressImage.getDrawable();
        if (progressAnimation != null) {
            progressAnimation.start();
        }
    }

    public void hideProgress() {
        // Stops the animation and drops both references; calling it again after that does nothing.
        if (progressAnimation != null || progressImage != null) {
            if (progressAnimation != null) {
                progressAnimation.stop();
            }
            progressImage.setVisibility(View.GONE);
            progressAnimation = null;
            progressImage = null;
        }
    }

    /**
     * 中心库获取该中心库的供货商品信息
     */
    private void handleVmsProducts(String content) {
        ProjectProductOutOfStock product = GsonUtils.fromJson(content, ProjectProductOutOfStock.class);
        ProjectProductOutOfStock.BodyModel bodyModel = product.getBody();
        List<String> productIds = new ArrayList<>();
        if (bodyModel != null) {
            if (bodyModel.getData() != null && bodyModel.getData().size() != 0) {
                List<ProductModel> productModels = null;
                // Products in the first group are filled as box units (unit 0), and those in the
                // second group as piece units (unit 1).
                if (bodyModel.getData().size() >= 1) {
                    productModels = bodyModel.getData().get(0).getProducts();
                    for (int i = 0; i < productModels.size(); i++) {
                        productIds.add(productModels.get(i).getId());
                        PMProductModel pmProductModel = new PMProductModel();
                        if (stockActivity != null) {
                            fillProductModel(0, productModels.get(i), pmProductModel);
                        }
                        productMap.put(productModels.get(i).getId(), pmProductModel);
                    }
                }
                if (bodyModel.getData().size() >= 2) {
                    if (productModels != null) {
                        // The first group's product list is cleared and reused to hold the second
                        // group's products; the first group's models are already stored in
                        // productMap.
                        productModels.clear();
                    }
                    List<ProductModel> productModels2 = bodyModel.getData().get(1).getProducts();
                    if (productModels2 != null) {
                        productModels.addAll(productModels2);
                    }
                    for (int j = 0; j < productModels.size(); j++) {
                        productIds.add(productModels.get(j).getId());
                        PMProductModel pmProductModel = new PMProductModel();
                        if (stockActivity != null) {
                            fillProductModel(1, productModels.get(j), pmProductModel);
                        }
                        // A product present in both groups ends up mapped to the second group's
                        // piece-unit model.
                        productMap.put(productModels.get(j).getId(), pmProductModel);
                    }
                }
                // The HashSet removes ids that appear in both groups, so each id is sent once; the
                // joined order is not kept.
                Set<String> set = new HashSet<>(productIds);
                productIds.clear();
                productIds.addAll(set);
                // Joined with underscores, for example ids 5 and 9 become "5_9", which
                // requestProductStock sends as the supply filter.
                supplyText = StringUtils.join(productIds, "_").toString();
            } else {
                //无提货数据
                Toast.makeText(stockActivity, getString(R.string.no_pro_data), Toast.LENGTH_LONG).show();
                stockActivity.dismissLoading();
            }
        }
    }

    /**
     * 处理中心库商品库存的返回
     */
    private void handleProductStock(String content) {
        // Rebuilds the order from the stock reply, using only products already present in
        // productMap.
        totalCount = 0;
        List<PMProductModel> body = GsonUtils.fromJson(content, ProductInfoModel.class).getBody();
        for (PMProductModel pro : body) {
            String id = pro.getProductId();
            PMProductModel pmProductModel = productMap.get(id);
            if (pmProductModel != null) {
                pmProductModel.setNum(pro.getNum());
                pmProductModel.setCarton(pro.getCarton());
                // A piece-unit product stays in pieces only if a carton holds at least 80 and the
                // advised count is under half a carton. For example, carton 100 with advice 30
                // gives 0.3 and stays in pieces, while carton 24 switches to boxes. Products
                // switched here are then rounded like box products below.
                if (pmProductModel.getUnit() == 1) {
                    if (pmProductModel.getCarton() >= 80 && Float.parseFloat(String.valueOf(pmProductModel.getProductEditCount())) / Float.parseFloat(String.valueOf(pmProductModel.getCarton())) < .5f) {
                        pmProductModel.setUnit(1);
                        pmProductModel.setCompanyName(stockActivity.getString(R.string.company_an));
                    } else {
                        pmProductModel.setUnit(0);
                        pmProductModel.setCompanyName(stockActivity.getString(R.string.company_box));
                    }
                }
                // Models whose product id is "0" are always listed, with the advised count equal
                // to the edited count and no carton rounding.
                if (pmProductModel.getProductId().equals("0")) {
                    pmProductModel.setAdviceCount(pmProductModel.getProductEditCount());
                    productList.add(pmProductModel);
                    productMap.put(id, pmProductModel);
                } else {
                    // Products with zero stock or a zero carton size are left out of the list but
                    // remain in productMap; the zero-carton check also guards the divisions below.
                    if (pmProductModel.getCarton() != 0 && pmProductModel.getNum() != 0) {
                        if (pmProductModel.getUnit() == 0) {
                            // Box units round the advised pieces up to whole cartons: advice 25
                            // with carton 12 gives 2 remainder 1, so the edit count becomes 3,
                            // which is also added to totalCount.
                            int num = pmProductModel.getProductEditCount() / pmProductModel.getCarton();
                            if ((pmProductModel.getProductEditCount() % pmProductModel.getCarton()) == 0) {
                                pmProductModel.setProductEditCount(num);
                            } else {
                                pmProductModel.setProductEditCount(num + 1);
                            }
                            pmProductModel.setAdviceCount(pmProductModel.getProductEditCount());
                            totalCount += pmProductModel.getProductEditCount();
                        } else if (pmProductModel.getUnit() == 1) {
                            // Piece units keep their count in pieces but add rounded-up cartons to
                            // totalCount: advice 30 with carton 100 adds 1.
                            int num = pmProductModel.getProductEditCount() / pmProductModel.getCarton();
                            if ((pmProductModel.getProductEditCount() % pmProductModel.getCarton()) != 0) {
                                num += 1;
                            }
                            pmProductModel.setAdviceCount(pmProductModel.getProductEditCount());
                            totalCount += num;
                        }
                        productList.add(pmProductModel);
                    }
                }
                productMap.put(id, pmProductModel);
            }
        }
        // The kind request only needs the set of ids, so it can run before the list is sorted.
        loadOrderKinds(getProductIdsJoined());
        // Sorts box units (unit 0) ahead of piece units (unit 1), and within a unit puts larger
        // edit counts first.
        Collections.sort(productList, new Comparator<PMProductModel>() {
            @Override
            public int compare(PMProductModel o1, PMProductModel o2) {
                if (o1.getUnit() == o2.getUnit()) {
                    return o2.getProductEditCount() - o1.getProductEditCount();
                } else {
                    return o1.getUnit() - o2.getUnit();
                }
            }
        });
        stockActivity.showProducts(productList, true, 0);
    }

    /**
     * 加载商品类型
     */
    private void loadOrderKinds(String productIds) {
        GoodFlowApi flowApi = new GoodFlowApi(stockActivity);
        RequestBean requestBean = flowApi.getProductTypes(productIds);
        // Asynchronous: the kind chips update when the reply arrives. requireActivity throws if
        // the fragment is no longer attached when this is called.
        RequestHelper.getInstance()
                .requestObject((BaseActivity) requireActivity(), requestBean, OrderOrdinaryKindBean.class)
                .subscribe(new LoggingObserver<OrderOrdinaryKindBean>() {
            @Override
            public void onNext(OrderOrdinaryKindBean bean) {
                List<OrderOrdinaryKindBean.BodyBean> productTypes = bean.getBody();
                // An empty or missing body clears the kind chips instead of leaving the old ones
                // shown.
                if (productTypes == null || productTypes.size() == 0) {
                    kindAdapter.setNewData(new ArrayList<OrderOrdinaryKindBean.BodyBean>());
                } else {
                    kindAdapter.setNewData(bean.getBody());
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        hideProgress();
        super.onDestroy();
    }

    /**
     * 填充产品
     */
    private void fillProductModel(int unit, ProductModel productModels, PMProductModel pmProductModel) {
        // Copies id and name, and the advised amount as the starting edit count; unit values other
        // than 0 or 1 leave the unit and unit name unset.
        pmProductModel.setProductId(productModels.getId());
        pmProductModel.setProductName(productModels.getName());
        if (unit == 0) {
            pmProductModel.setUnit(0);
            pmProductModel.setCompanyName(stockActivity.getString(R.string.company_box));
            pmProductModel.setProductEditCount(productModels.getAdvice());
        } else if (unit == 1) {
            pmProductModel.setProductEditCount(productModels.getAdvice());
            pmProductModel.setUnit(1);
            pmProductModel.setCompanyName(stockActivity.getString(R.string.company_an));
        }
    }

    /**
     * 删除选中的商品
     */
    public void confirmDeleteSelected() {
        String selectedProductStr = getSelectedProductNames();
        // An empty string from getSelectedProductNames means nothing is selected.
        if (TextUtils.isEmpty(selectedProductStr)) {
            Toast.makeText(getContext(), "您还未选中商品", Toast.LENGTH_SHORT).show();
        } else {
            String content = getString(R.string.dialog_order_ordinary_product_content,
                    selectedProductStr);
            showConfirmDialog(content, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The iterator's remove is used because removing from the list directly inside
                    // a for-each loop would throw ConcurrentModificationException.
                    Iterator<PMProductModel> it = productList.iterator();
                    while (it.hasNext()) {
                        PMProductModel product = it.next();
                        if (product.isSelect()) {
                            it.remove();
                        }
                    }
                    goodsAdapter.notifyDataSetChanged();
                    String productIds = getProductIdsJoined();
                    // The kind chips are requested again for the remaining ids, so kinds with no
                    // products left disappear.
                    loadOrderKinds(productIds);
                    stockActivity.updateTotal(stockActivity.calculateTotal(productList, true));
                }
            });
        }


    }

    /**
     * 商品的点击事件
     */
    @Override
    public void onCountClick(final PMProductModel bean, final int position) {
        showEditCountDialog(position);
    }

    /**
     * 商品的长按事件
     */
    @Override
    public void onItemLongClick(final PMProductModel bean, final int position) {
        String content = getString(R.string.dialog_order_ordinary_product_content, bean.getProductName());
        showConfirmDialog(content, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position was captured at long-press time and is removed only after the user
                // confirms.
                removeProductAt(position);
            }
        });
    }

    /**
     * 显示确认框
     */
    private void showConfirmDialog(String content, final View.OnClickListener clickListener) {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_order_ordinary_kind, null);
        TextView tvName = (TextView) dialogView.findViewById(R.id.tv_dialog_orderOrdinaryKind_content);
        Button btnSure = (Button) dialogView.findViewById(R.id.btn_dialog_orderOrdinaryKind_sure);
        Button btnCancel = (Button) dialogView.findViewById(R.id.btn_dialog_orderOrdinaryKind_cancel);

        tvName.setText(content);
        final AlertDialog dialog = new AlertDialog.Builder(getContext(), R.style.team_dlg)
                .setView(dialogView).create();

        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action runs before the dialog closes; cancel only closes it.
                clickListener.onClick(v);
                dialog.dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        dialog.show();
    }

    /**
     * 移除某个商品种类下面的商品
     */
    private void removeKindProducts(OrderOrdinaryKindBean.BodyBean item) {
        // The kind's product ids come comma-separated; each is looked up through productMap, and
        // an id not in the map removes nothing.
        String[] id = item.getProductIds().split(",");
        for (int i = 0; i < id.length; i++) {
            productList.remove(productMap.get(id[i]));
        }
        notifyAdapterChanged();
        stockActivity.updateTotal(stockActivity.calculateTotal(productList, true));
        // The kind is dropped from the chips locally rather than reloaded from the server.
        kindAdapter.getData().remove(item);
        kindAdapter.notifyDataSetChanged();
    }

    /**
     * 移除某个位置的商品
     */
    private void removeProductAt(int position) {
        productList.remove(position);
        notifyAdapterChanged();
        loadOrderKinds(getProductIdsJoined());
        stockActivity.updateTotal(stockActivity.calculateTotal(productList, true));
    }

    /**
     * 获取选中商品的名称，并用逗号连接
     */
    private String getSelectedProductNames() {
        // Joins the names of selected products with commas, for example "A,C" when A and C are
        // selected, or "" when none are.
        StringBuffer sb = new StringBuffer();
        boolean isFirst = true;
        for (PMProductModel pro : productList) {
            if (pro.isSelect()) {
                if (!isFirst) {
                    sb.append(",");
                }
                sb.append(pro.getProductName());
                isFirst = false;
            }
        }
        return sb.toString();
    }

    /**
     * 获取商品id，并用逗号连接
     */
    private String getProductIdsJoined() {
        // Sent to the kind request; an empty list yields "".
        StringBuffer productIds = new StringBuffer();
        boolean isFirst = true;
        for (PMProductModel pro : productList) {
            if (!isFirst) {
                productIds.append(",");
            }
            productIds.append(pro.getProductId());
            isFirst = false;
        }
        return productIds.toString();
    }

    private void showEditCountDialog(final int position) {
        // Opens the dialog with the current count. Confirmed text that fails to parse shows a
        // toast instead, and the keyboard is hidden and the dialog reference cleared on both
        // confirm and cancel.
        int number = productList.get(position).getProductEditCount();
        editCountDialog = new EditDialogFragment(String.valueOf(number), new EditDialogFragment.TextInputListener() {
            @Override
            public void onTextConfirmed(DialogInterface dialog, int which, String text) {
                try {
                    int count = Integer.valueOf(text);
                    productList.get(position).setProductEditCount(count);
                    notifyAdapterChanged();
                    // The total shown by the activity is recalculated from the whole list, so it
                    // reflects the new count immediately.
                    stockActivity.updateTotal(stockActivity.calculateTotal(productList, true));
                } catch (Exception e) {
                    Toast.makeText(stockActivity, stockActivity.getString(R.string.please_valid_number),
                            Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                } finally {
                    SoftInputHelper.hideSoftInputForEditText(editCountDialog.getEditText(), stockActivity);
                    editCountDialog = null;
                }
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SoftInputHelper.hideSoftInputForEditText(editCountDialog.getEditText(), stockActivity);
                editCountDialog = null;
            }
        }, R.layout.dialog_edit_count_layout);

        editCountDialog.show(stockActivity.getSupportFragmentManager(), stockActivity.getString(R.string.ready_msg));
        SoftInputHelper.showSoftInput(editCountDialog.getEditText(), stockActivity);
    }

    public int getTotalCount() {
        // Reflects only the last stock reply, not later edits.
        return totalCount;
    }

    public List<PMProductModel> getProductList() {
        return productList;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getView() != null) {
            // Hides the root view while the fragment is not the visible page and shows it again
            // when it becomes visible.
            getView().setVisibility(isVisibleToUser ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onDetach() {
        stockActivity = null;
        super.onDetach();
    }

    /**
     * 通知商品列表更新
     */
    public void notifyAdapterChanged() {
        goodsAdapter.notifyDataSetChanged();
    }

    /**
     * 增加商品
     */
    public void addProducts(List<PMProductModel> list) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                PMProductModel item = list.get(i);
                String productId = item.getProductId();
                PMProductModel oldOne = productMap.get(productId);
                if (oldOne != null) {
                    // An existing entry with the same id is removed so that the incoming version
                    // appears at the top instead of twice.
                    productList.remove(oldOne); //让新的商品数据在最顶部。
                }
                productMap.put(productId, item);
            }
            // The incoming list is inserted at the top in its own order: with X, Y listed, adding
            // [Y', Z] gives Y', Z, X.
            productList.addAll(0, list); //从顶部开始添加更新过的购物车数据
            loadOrderKinds(getProductIdsJoined());
            stockActivity.updateTotal(stockActivity.calculateTotal(productList, true));
            notifyAdapterChanged();
        }
    }

    /**
     * 切换是否处于编辑模式
     */
    public void toggleEditMode() {
        editMode = !editMode;
        // Entering edit mode clears every selection; leaving it keeps the flags but hides the
        // checkboxes, and the activity is told either way.
        if (editMode) {
            for (PMProductModel product : productList) {
                product.setSelect(false);
            }
        }
        goodsAdapter.setShowCheckBox(editMode);
        goodsAdapter.notifyDataSetChanged();
        stockActivity.onEditModeChanged(editMode);
    }

    public void setRepoId(int repoId) {
        // Only affects the next stock request, which is sent when a supply reply arrives.
        this.repoId = repoId;
    }

}
