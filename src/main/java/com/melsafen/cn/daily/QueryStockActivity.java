/*
 * Shows stock and shortage per product for one machine, or for several whose codes arrive together
 * as a comma-separated "vmCode" extra. onCreate reads the extras and picks the single or
 * multi-machine header and list adapter by whether the code contains a comma. It then sends the
 * stock request, whose reply comes back through onNetSuccess, and a temperature request handled
 * inline. Both adapters share stockList, which onNetSuccess refills in place. For a single
 * machine, that reply also chains an advice-list request and then a slot-placement request, which
 * mark recommended quantities on the stock items and may prompt to configure a display template.
 * Pull-to-refresh repeats only the stock request.
 */
package com.melsafen.cn.daily;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.http.store.AccountCleaner;
import app.adapter.StockFlexAdapter;
import app.adapter.StockListAdapter;
import app.api.AdjustChannelApi;
import app.api.IceboxApi;
import app.dialog.DialogFactory;
import app.dialog.DialogItem;
import app.http.RequestHelper;
import app.log.AppLog;
import app.net.LoggingObserver;
import app.util.LogReporter;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.melsafen.cn.core.gson.GsonUtils;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.daily.bean.GetAdviceListBean;
import com.melsafen.cn.daily.bean.IceboxplaceBean;
import com.melsafen.cn.daily.bean.StockBean;
import com.melsafen.cn.daily.binxiang.DisplayTemplateActivity;
import com.melsafen.cn.datamodel.user.VmEmpModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class QueryStockActivity extends BaseActivity {
    private LinearLayout multiVmLayout;
    private ImageView multiVmImage;
    private GridView multiVmGrid;

    private TextView nodeNameText;
    private TextView updateTimeText;
    private TextView temperatureText;

    /**
     * 机器
     */
    private TextView vmCodeText;
    private SwipeRefreshLayout refreshLayout;
    private AppBarLayout appBar;
    private LinearLayout singleVmLayout;

    private IceboxApi stockRequests;
    /**
     * Filled from the intent; a comma in it switches the screen into multi-machine mode, and the
     * whole string is sent as-is to every request.
     */
    private String vmCode = "";
    private String nodeName = "";
    private int orgId = 0;
    private StockFlexAdapter flexAdapter;
    private StockListAdapter linearAdapter;
    // 是否是单卡机
    private boolean isSingleVm;
    /**
     * The same list instance is handed to whichever adapter is created, so it must be mutated in
     * place (clear/addAll/add) rather than reassigned, or the adapter would keep showing the old
     * list.
     */
    private List<StockBean.ProductStock> stockList = new ArrayList<>();
    // 格子是否已展开
    private boolean isGridExpanded = false;
    /**
     * Comes from the locally stored employee/machine record and stays 0 if none is found; it is
     * sent with the slot-placement query, and the value 26 suppresses the missing-template prompt.
     */
    private int vtId = 0;

    private ActionBar actionBar = null;

    private VmCodeAdapter multiVmAdapter;

    /**
     * Holds the multi-machine header cells, label included; it stays empty for a single machine,
     * which is what onCreateOptionsMenu tests to decide whether the menu is shown.
     */
    List<String> vmCodes = new ArrayList<>();

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query_stock);
        enableHomeUp();
        setTitle("库存查询");
        stockRequests = new IceboxApi(this);

        showProgress();

        if (null != getIntent()) {
            nodeName = getIntent().getStringExtra("nodeName");
            vmCode = getIntent().getStringExtra("vmCode");
            orgId = getIntent().getIntExtra("orgId", 0);

            nodeNameText = findViewById(R.id.stock_tv_node_name);
            vmCodeText = findViewById(R.id.stock_tv_vm_code);
        }

        // Looked up after vmCode is read from the intent, because the lookup is keyed by it.
        VmEmpModel vmEmpItem = AccountCleaner.getVmEmpModel(this, vmCode);
        if (vmEmpItem != null) {
            vtId = vmEmpItem.getVtId();
        }

        temperatureText = findViewById(R.id.stock_update_temperature);
        updateTimeText = findViewById(R.id.stock_update_time);
        nodeNameText.setText("点位：" + nodeName);
        vmCodeText.setText("机器编号：" + vmCode);

        appBar = findViewById(R.id.stock_appbar);

        singleVmLayout = findViewById(R.id.stock_appbar_layout);
        multiVmLayout = findViewById(R.id.out_of_stock_multi_vm_layout);

        // 单卡机与多卡机区分
        if (vmCode.contains(",")) {
            isSingleVm = false;
            singleVmLayout.setVisibility(View.GONE);
            multiVmLayout.setVisibility(View.VISIBLE);

            // The first cell is the "机器编号：" label, then one cell per code, each but the last with
            // a trailing comma re-added, e.g. "A,B,C" becomes ["机器编号：", "A,", "B,", "C"].
            List<String> vmCodeList = new ArrayList<>();
            vmCodeList.add("机器编号：");
            // This local shadows the field of the same name; the field only receives the built
            // cell list further down.
            List<String> vmCodes = Arrays.asList(vmCode.split(","));
            int vCodeSize = vmCodes.size();
            for (int i = 0;i < vmCodes.size();i ++) {
                String vCode = vmCodes.get(i);

                if (i < vCodeSize - 1) {
                    vCode += ",";
                }

                vmCodeList.add(vCode);
            }

            multiVmImage = findViewById(R.id.out_of_stock_multi_vm_image);
            multiVmGrid = findViewById(R.id.out_of_stock_multi_vm_grid);
            multiVmAdapter = new VmCodeAdapter(vmCodeList);
            this.vmCodes = vmCodeList;
            // Collapsed, the grid shows at most 5 cells (the label plus four codes). E.g. six
            // codes give 7 cells, so 5 are shown and the expand arrow stays; with four codes (5
            // cells) everything fits and the arrow is hidden.
            if (vmCodeList.size() > 5) {
                multiVmAdapter.setCount(5);
            } else {
                multiVmAdapter.setCount(vmCodeList.size());
                multiVmImage.setVisibility(View.GONE);
            }
            multiVmGrid.setAdapter(multiVmAdapter);

            // Toggles between the 5-cell collapsed view and the full list; the adapter reads only
            // its count, so changing the count is what reveals or hides cells.
            multiVmImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isGridExpanded) {
                        isGridExpanded = false;
                        multiVmImage.setImageResource(R.drawable.pull);
                        multiVmAdapter.setCount(5);
                    } else {
                        isGridExpanded = true;
                        multiVmImage.setImageResource(R.drawable.push);
                        multiVmAdapter.setCount(vmCodeList.size());
                        multiVmAdapter.setVmCodes(vmCodeList);
                    }

                    multiVmAdapter.notifyDataSetChanged();
                }
            });
        } else {
            isSingleVm = true;
            multiVmLayout.setVisibility(View.GONE);
            singleVmLayout.setVisibility(View.VISIBLE);
        }

        RecyclerView recyclerView = findViewById(R.id.rv_query_stock);
        // A single machine gets a wrapping flex layout of item cards, three per row as set in
        // fillStockList; several machines get a vertical table that onNetSuccess tops with a
        // header row.
        if (isSingleVm) {
            FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
            flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);//设置主轴排列方式
            flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);//设置是否换行
            flexboxLayoutManager.setJustifyContent(AlignItems.FLEX_START);
            recyclerView.setLayoutManager(flexboxLayoutManager);
            flexAdapter = new StockFlexAdapter(this, stockList);
            recyclerView.setAdapter(flexAdapter);
        } else {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            linearAdapter = new StockListAdapter(this, stockList);
            recyclerView.setAdapter(linearAdapter);
        }

        // Goes through postRequest; the reply is routed to onNetSuccess, which picks it out by
        // URL.
        requestStockData(vmCode);

        // The reply is read as body → vmCode → field map. A missing or empty entry shows "暂无"; an
        // unparsable value is logged and shown as 0.0℃; otherwise one decimal is kept, e.g. "4.56"
        // shows as "4.6℃".
        RequestBean requestBean = stockRequests.getVmTemperatures(vmCode);
        RequestHelper.getInstance().requestString(this, requestBean, true)
                .subscribe(new LoggingObserver<String>() {
                    @SuppressLint("DefaultLocale")
                    @SuppressWarnings("unchecked")
                    @Override
                    public void onNext(String jsonStr) {
                        Gson gson = new Gson();
                        Map<String, Map<String, Map<String, String>>> map = gson.fromJson(jsonStr, Map.class);
                        Map<String, String> resultMap = map.get("body").get(vmCode);
                        if (resultMap == null || resultMap.size() == 0) {
                            temperatureText.setText("当前温度：暂无");
                        } else {
                            String temperatureStr = resultMap.get("temperature");
                            if (TextUtils.isEmpty(temperatureStr)) {
                                temperatureText.setText("当前温度：暂无");
                            } else {
                                double temperaturePar = 0;
                                try {
                                    temperaturePar = Double.parseDouble(temperatureStr);
                                } catch (Exception e) {
                                    LogReporter.logError(e.getMessage() + "", "服务器返回异常");
                                }
                                temperatureText.setText("当前温度：" + String.format("%.1f℃", temperaturePar));
                            }
                        }
                    }
                });

        // Must run after appBar is looked up above, because it registers a listener on it.
        setupRefreshAndAppBar();
    }

    /**
     * 请求库存数据
     */
    private void requestStockData(String vmCode) {
        RequestBean requestBean = stockRequests.getIceboxStockAndLoss(vmCode);
        postRequest(0, requestBean);
    }

    @SuppressLint("WrongConstant")
    private void setupRefreshAndAppBar() {
        refreshLayout = findViewById(R.id.refresh_view);
        refreshLayout.setColorSchemeResources(R.color.color_app, R.color.color_FD8E37);
        // Places the spinner's resting position 300 px from the top, without scaling.
        refreshLayout.setProgressViewEndTarget(false, 300);
        // Swipe-to-refresh is allowed only while the app bar is fully expanded (offset 0); once it
        // collapses (negative offset), a downward drag scrolls the content instead of triggering a
        // refresh.
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset >= 0) {
                    refreshLayout.setEnabled(true);
                } else {
                    refreshLayout.setEnabled(false);
                }
            }
        });
        //设置刷新事件
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                showProgress();
                requestStockData(vmCode);
                // The spinner is stopped at once; the wait is shown through showProgress while the
                // request runs.
                refreshLayout.setRefreshing(false);
            }
        });

    }

    /**
     * 填充仓列表
     *
     * @param listBean
     */
    private void fillStockList(List<StockBean.ProductStock> listBean) {
        // A null or empty reply leaves stockList untouched, so the previously shown rows stay on
        // screen.
        if (null == listBean || listBean.size() == 0) {
            return;
        }
        // Each item is prepared for the flex cards: type 1, a combined label such as stock "5" and
        // loss "2" giving "库存:5/缺货:2", and three items per row.
        for (int i = 0; i < listBean.size(); i++) {
            StockBean.ProductStock item = listBean.get(i);
            item.type = 1;
            item.text = "库存:" + item.stock + "/缺货:" + item.loss;
            item.countInLine = 3;//每一行三个
        }

        stockList.clear();
        stockList.addAll(listBean);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onNetSuccess(RequestBean bean, String jsonData) {
        // Only the stock-and-loss reply is handled here; other requests sent through postRequest
        // are ignored.
        if (bean.getUrl().contains("/cli/icebox/get_icebox_stockandloss")) {
            AppLog.logDebug(jsonData);
            StockBean stockBean = GsonUtils.fromJson(jsonData, StockBean.class);

            if (null != stockBean.body) {

                //更新时间
                updateTimeText.setText("上次补货时间：" + stockBean.body.updateTime);

                //存储货仓列表，并显示
                fillStockList(stockBean.body.productStock);
                // The flex adapter's widths are computed from the refreshed list before notifying,
                // and only after the stock list is filled is the advice chain started, because
                // applyRecommendations matches against stockList.
                if (isSingleVm) {
                    flexAdapter.computeItemWidths(stockList);
                    flexAdapter.notifyDataSetChanged();
                    //获取货仓推荐
                    loadAdviceList(vmCode, new StockListCallback() {
                        @Override
                        public void onLoaded(List<GetAdviceListBean.Body> bodyList) {
                            applyRecommendations(bodyList);
                        }
                    });
                } else {
                    // Multi-machine table header row, built as a stock item whose fields carry the
                    // column titles.
                    StockBean.ProductStock productStock = new StockBean.ProductStock("无", 0);
                    productStock.stock = "库存量";
                    productStock.loss = "缺货量";
                    productStock.productName = "商品名称";
                    // The header is inserted when the list is empty or fresh rows just replaced
                    // it. When the reply was empty, the old rows are kept together with their
                    // header, so nothing is added. E.g. a first load of 3 products gives [header,
                    // p1, p2, p3]; a refresh that returns nothing leaves it unchanged instead of
                    // adding a second header.
                    if (stockList.isEmpty() || (stockBean.body.productStock != null && !stockBean.body.productStock.isEmpty())) {
                        stockList.add(0, productStock);
                    }
                    linearAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Opens the picture screen for the current vmCode.
     */
    public void onClickPics(View view) {
        Intent intent = new Intent(QueryStockActivity.this, SeePicsOfBinxiangActivity.class);
        intent.putExtra("vmCode", vmCode);
        startActivity(intent);
    }

    /**
     * Receives the advice body, which may be null; applyRecommendations replaces null with an
     * empty list.
     */
    private interface StockListCallback {
        void onLoaded(List<GetAdviceListBean.Body> bodyList);
    }

    /**
     * 备货接口合成
     *
     * @param callback 推荐列表回调
     */
    @SuppressWarnings("unchecked")
    private void loadAdviceList(String vmCode, @NonNull StockListCallback callback) {
        // Sent silently with its own IceboxApi instance; the callback runs only when a reply
        // object arrives.
        IceboxApi request = new IceboxApi(QueryStockActivity.this);
        RequestBean requestBean = request.getAdviceList(vmCode);
        RequestHelper.getInstance().requestObjectSilent(QueryStockActivity.this, requestBean, GetAdviceListBean.class, true)
                .subscribe(new LoggingObserver<GetAdviceListBean>() {
                    @Override
                    public void onNext(GetAdviceListBean getAdviceListBean) {
                        if (callback != null) {
                            callback.onLoaded(getAdviceListBean.body);
                        }
                    }
                });
    }

    /**
     * Runs only for a single machine. It fetches slot placements for vmCode and vtId, subtracts
     * the slots each product already occupies from its recommended channel count, and copies the
     * recommendations onto matching stockList items for the flex adapter.
     */
    public void applyRecommendations(List<GetAdviceListBean.Body> bodyList) {
        List<GetAdviceListBean.Body> adviceList = bodyList != null ? bodyList : new ArrayList<GetAdviceListBean.Body>();
        if (!vmCode.contains(",")) {
            AdjustChannelApi iceBoxRequest = new AdjustChannelApi(QueryStockActivity.this);
            RequestBean requestBean = iceBoxRequest.queryIceboxPlace(vmCode, String.valueOf(vtId));
            LoggingObserver<IceboxplaceBean> listener = new LoggingObserver<IceboxplaceBean>() {
                @Override
                public void onNext(IceboxplaceBean iceboxplaceBean) {
                    // With no placement data, nothing is marked and no template prompt is shown.
                    if (null == iceboxplaceBean || null == iceboxplaceBean.getBody()
                            || null == iceboxplaceBean.getBody().dataList || iceboxplaceBean.getBody().dataList.size() == 0) {
                        return;
                    }

                    // Stays true only when every slot has productId 0, meaning no product is
                    // placed in any slot; the scan stops at the first non-zero id.
                    boolean isNull = true;

                    Iterator<IceboxplaceBean.Data> itData = iceboxplaceBean.getBody().dataList.iterator();
                    while (itData.hasNext()) {
                        for (IceboxplaceBean.DataChild str : itData.next().datas) {
                            if (str.productId != 0) {
                                isNull = false;
                                break;
                            }
                        }
                        if (!isNull) {
                            break;
                        }
                    }

                    //专门存储商品id和数量的
                    Map<String, Integer> productCounts = new LinkedHashMap<>();

                    iceboxDataList = iceboxplaceBean.getBody().dataList;
                    // E.g. product 12 placed in three slots gives "12" → 3.
                    for (IceboxplaceBean.Data data : iceboxDataList) {
                        for (int j = 0; j < data.datas.size(); j++) {
                            int productId = data.datas.get(j).productId;
                            int abc = productCounts.get(String.valueOf(productId)) == null ? 0 : productCounts.get(String.valueOf(productId));

                            abc = ++abc;
                            productCounts.put(String.valueOf(productId), abc);

                        }
                    }

                    //进行补货数量刷新
                    for (GetAdviceListBean.Body item : adviceList) {
                        if (item.recommendChannelNum != 0 && productCounts.get(item.productId) != null) {
                            item.recommendChannelNum -= productCounts.get(item.productId);
                        }
                    }

                    for (int i = 0; i < adviceList.size(); i++) {
                        GetAdviceListBean.Body item = adviceList.get(i);
                        String productId = item.productId;
                        String recommendQty = item.recommendQty;

                        // All stock items with the same productId get the recommendation and have
                        // the recommended quantity made visible; items without advice keep their
                        // previous values.
                        for (int j = 0; j < stockList.size(); j++) {
                            StockBean.ProductStock stockItem = stockList.get(j);
                            if (stockItem.productId.equals(productId)) {
                                stockItem.visibleRecommendQty = true;
                                stockItem.recommendQty = recommendQty;
                                stockItem.recommendChannelNum = item.recommendChannelNum;
                            }
                        }
                    }
                    flexAdapter.notifyDataSetChanged();

                    // vtId 不为 26 且未配置陈列模板时提示前往配置
                    if (vtId != 26) {
                        if (isNull) {
                            DialogFactory.showAlertDialog(QueryStockActivity.this, getString(R.string.dialog_title),
                                    "当前机器暂未配置陈列模板，将影响备货和补货推荐数据，请前往配置", getString(R.string.cancel),
                                    getString(R.string.sure), new DialogItem.ActionCallback() {
                                        @Override
                                        public void onAction(View view, DialogFragment fragment) {
                                            fragment.dismiss();
                                        }
                                    }, new DialogItem.ActionCallback() {
                                        @Override
                                        public void onAction(View view, DialogFragment fragment) {
                                            fragment.dismiss();
                                            Intent intent = new Intent(QueryStockActivity.this, DisplayTemplateActivity.class);
                                            intent.putExtra("vmCode", vmCode);
                                            startActivity(intent);
                                        }
                                    });
                        }
                    }
                }
            };
            RequestHelper.getInstance().requestObjectSilent(QueryStockActivity.this, requestBean, IceboxplaceBean.class, true).subscribe(listener);
        }
    }

    /**
     * Holds the last slot-placement list received; it is written only by applyRecommendations.
     */
    List<IceboxplaceBean.Data> iceboxDataList = new ArrayList<>();

    /**
     * Fills the multi-machine header grid with one single-line white text cell per entry. The
     * visible cell count is set from outside and is independent of the list size, so the first
     * setCount(n) shows the first n cells.
     */
    private class VmCodeAdapter extends BaseAdapter {
        private List<String> vmCodeList;
        /**
         * Stays 0 until setCount is called, so the grid shows nothing before that.
         */
        private int count;

        public VmCodeAdapter(List<String> vmCodeList) {
            this.vmCodeList = vmCodeList;
        }

        public void setVmCodes(List<String> vmCodes) {
            this.vmCodeList = vmCodes;
            notifyDataSetChanged();
        }

        @Override
        public String getItem(int position) {
            return vmCodeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void setCount(int count) {
            this.count = count;
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new TextView is built for every position and convertView is not reused.
            TextView textView = new TextView(QueryStockActivity.this);
            textView.setMaxLines(1);
            textView.setGravity(Gravity.LEFT);
            textView.setText(vmCodeList.get(position));
            textView.setTextColor(getResources().getColor(R.color.color_FFFFFF));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_12));
            return textView;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_bingxiang_querystock, menu);
        // Returns false, which hides the menu, when the header list holds the label plus at least
        // one code, i.e. in multi-machine mode; for a single machine the list is empty and the
        // menu is shown.
        return vmCodes.size() > 1 ? false : true;
    }

    /**
     * 点击”优化“按钮进入优化商品页面
     *
     * @param view
     */
    public void startOptimize(View view) {
        // Opens product optimisation with orgId and vmCode, and isBinXiang set to true.
        Intent intent = new Intent(QueryStockActivity.this, GoodsOptimizeActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("vmCode", vmCode);
        intent.putExtra("isBinXiang", true);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The config item opens the machine configuration screen with the same extras plus
        // nodeName; other items go to the base class, which handles the home-up arrow enabled in
        // onCreate.
        if (id == R.id.menu_vm_config) {
            Intent intent = new Intent(this, BinxiangVmConfigActivity.class);
            intent.putExtra("orgId", orgId);
            intent.putExtra("vmCode", vmCode);
            intent.putExtra("isBinXiang", true);
            intent.putExtra("nodeName", nodeName);
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
