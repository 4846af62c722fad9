/*
 * Shows stock shortages for the vending machines passed in the "vm_info" intent extra, and groups
 * each machine set's products into machine and cabinet groups. onCreate reads the extras, joins
 * the machine codes, builds the views, then either builds one tab per cascade member (group mode)
 * or requests the joined codes directly. Every request goes through loadData with request id 0 and
 * comes back to onNetSuccess or onNetError. onNetSuccess resets the counters, splits the groups,
 * updates the statistics when tab 0 is selected, and then fills either the selected tab's fragment
 * or freshly built slide pages. The temperature panel and the barcode menu both depend on exactly
 * one machine being selected.
 */
package com.melsafen.cn.daily;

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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.melsafen.cn.core.gson.GsonUtils;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.datamodel.daily.OutOfStockVmInfo;
import com.melsafen.cn.datamodel.daily.ProductModel;
import com.melsafen.cn.datamodel.daily.ProjectProductOutOfStock;
import com.melsafen.cn.datamodel.daily.VmsChannelModel;
import com.melsafen.cn.datamodel.user.CascadeModel;
import com.melsafen.cn.datamodel.user.VmEmpModel;

import app.api.IceboxApi;
import app.ui.form.SlidePagerBuilder;
import app.http.RequestHelper;
import app.intent.ActionIntents;
import app.log.AppLog;
import app.net.BaseFragment;
import app.net.LoggingObserver;
import app.http.store.AccountCleaner;
import app.http.store.DataLoader;
import app.cover.OutOfStockPager;
import app.util.DateUtils;
import app.util.LogReporter;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class OutOfStockActivity extends BaseActivity implements View.OnClickListener
{

    private final String logTag = "OutOfStockActivity ";

    private SwipeRefreshLayout refreshLayout;

    private TextView soldEmptyText;// 售空货道

    private TextView soldEmptyChannelText;// 空仓位

    private TextView soldNormalText;// 缺货

    private TextView updateTimeText;// 更新时间

    private LinearLayout contentLayout;

    private TextView exceptionText;

    private RelativeLayout singleVmLayout;

    private LinearLayout multiVmLayout;

    private GridView vmGrid;

    private ImageView expandImage;// 展开或收缩的图标

    /**
     * Whether the grid lists every machine code or only the first five; onClick toggles it
     * together with the icon.
     */
    private boolean expanded = false;

    /**
     * Created only when more than one machine is selected, so it stays null in the single-machine
     * layout.
     */
    private VmCodeAdapter vmAdapter;

    /**
     * Read from the intent in onCreate; initViews, loadTemperature and onCreateOptionsMenu call
     * size() on it, so the extra must be present.
     */
    private ArrayList<OutOfStockVmInfo> vmInfos;

    /**
     * The three counters are zeroed at the start of each product-list response and incremented
     * only in updateStatistics.
     */
    private int emptyCount;

    private int normalCount;

    private int emptyChannelCount;

    private int orgId;

    private String nodeName;

    private IceboxApi requester;

    /**
     * Set by splitProductGroups from the latest response and read by updateStatistics and
     * onNetSuccess, so it must be refreshed before either runs.
     */
    private ProjectProductOutOfStock.DataModel vmProducts;// 自贩机的商品

    private ProjectProductOutOfStock.DataModel cabinetProducts;// 货柜的商品

    // 集联管理-------------------------
    private boolean isGroupMode = true;

    /**
     * Created only in group mode; the group branch of onNetSuccess sets its tab counts.
     */
    private OutOfStockPager tabView;

    /**
     * Index shared by tabEntries, tabFragments and the pager tabs. Outside group mode it stays 0,
     * so every response there updates the statistics.
     */
    private int selectedTab = 0;

    private List<String> tabTitles = new ArrayList<String>();

    private List<BaseFragment> tabFragments = new ArrayList<BaseFragment>();

    /**
     * In group mode, index 0 is the "全部" entry with all codes, followed by the master and then
     * each slave. Kept parallel to tabTitles and tabFragments.
     */
    private List<VmGroup> tabEntries = new ArrayList<VmGroup>();

    /**
     * A tab label paired with the comma-joined code string that is requested when that tab loads.
     */
    public static class VmGroup
    {

        public String name;

        public String vmCode;

        public VmGroup(String name, String vmCode)
        {
            this.name = name;
            this.vmCode = vmCode;
        }

    }

    private List<VmEmpModel> vmEmpList;

    /**
     * Starts as the joined codes of all selected machines. In group mode onTabSelected replaces it
     * with the selected tab's codes, and the menu actions send it on.
     */
    private String vmCode;

    private String allVmCodes;

    /**
     * 把所有售货机的编号用逗号分隔开，例如：cae4547,acs456789,abc34234,msdf45
     */
    private String joinVmCodes(ArrayList<OutOfStockVmInfo> vmInfos)
    {
        // Puts a comma before every code except the first. For codes a, b and c the result is
        // "a,b,c", and an empty list gives an empty string.
        StringBuffer sbVmCodes = new StringBuffer();
        boolean first = true;
        for (OutOfStockVmInfo vmInfo : vmInfos) {
            String code = vmInfo.vmCode;
            if (!first)
                sbVmCodes.append(",");
            sbVmCodes.append(code);
            first = false;
        }
        return sbVmCodes.toString();
    }

    /**
     * Marks the progress flag that BaseActivity uses, then posts the product-list request under id
     * 0; the answer arrives in onNetSuccess or onNetError.
     */
    private void loadData(String vmCode)
    {
        progressShowing = true;

        postRequest(0, requester.listVmsProducts(vmCode, 0));

    }

    /**
     * Scans the channel list cached under "vm_channel_info" and returns "type:idx" for the first
     * entry whose code equals vmCode exactly. Returns null when the cache is null or no entry
     * matches.
     */
    private String findChannelType(String vmCode)
    {
        DataLoader<VmsChannelModel.BodyModel> store =
                        new DataLoader<VmsChannelModel.BodyModel>(this, "vm_channel_info");
        List<VmsChannelModel.BodyModel> datas = store.load();

        if (datas != null) {

            for (VmsChannelModel.BodyModel data : datas) {

                if (data.getVmCode().equals(vmCode))
                    return data.getType() + ":" + data.getIdx();

            }
        }
        return null;

    }

    /**
     * 加载温度
     */
    private void loadTemperature()
    {
        LinearLayout temperatureLayout = (LinearLayout) findViewById(R.id.lin_outOfStock_temperature);
        TextView temperature = (TextView) findViewById(R.id.tv_outOfStock_temperature);
        TextView temperatureUpdateTime =
                        (TextView) findViewById(R.id.tv_outOfStock_temperature_updateTime);
        // 仅在选择单台机器且 vtId 为 12 时显示温度，其余情况都不显示温度
        if (vmInfos.size() == 1 && vmInfos.get(0).vtId == 12) {

            // With a single machine, vmCode is exactly that machine's code, and the response body
            // is keyed by it.
            RequestBean bean = requester.getVmTemperatures(vmCode);

            RequestHelper.getInstance().requestString(this, bean, false)
                            .subscribe(new LoggingObserver<String>()
                            {
                                @Override
                                public void onNext(String json)
                                {

                                    // The panel becomes visible only after a response arrives; a
                                    // request that never answers leaves it in its layout state.
                                    temperatureLayout.setVisibility(View.VISIBLE);

                                    Gson gson = new Gson();

                                    // Parsed as a generic map; the body maps each machine code to
                                    // a map holding "temperature" and "ts".
                                    Map<String, Object> result = gson.fromJson(json, Map.class);

                                    @SuppressWarnings("unchecked")
                                    Map<String, Object> para = (Map<String, Object>) result
                                                    .get("body");

                                    @SuppressWarnings("unchecked")
                                    Map<String, Object> data =
                                                    (Map<String, Object>) para.get(vmCode);

                                    // Both the reading and the update time show "暂无" when the
                                    // machine has no entry.
                                    if (data == null || data.size() == 0)// 如果Map为null或者长度为0
                                    {
                                        temperature.setText("暂无");
                                        temperatureUpdateTime.setText(getString(
                                                        R.string.update_time, "暂无"));
                                        return;
                                    }

                                    Object temperatureData = data.get("temperature");

                                    // A missing or empty temperature shows "暂无". Otherwise the
                                    // value is parsed, and on a parse failure the error is logged
                                    // and 0.0℃ is shown.
                                    if (TextUtils.isEmpty((String) temperatureData)) {
                                        temperature.setText("暂无");
                                    }
                                    else {
                                        double temp = 0;
                                        try {
                                            temp =
                                                            Double.parseDouble(
                                                                            (String) temperatureData);
                                        }
                                        catch (Exception ex) {
                                            LogReporter.logError("" + ex.getMessage(), "服务器返回异常");
                                        }
                                        // Rounded to one decimal place; for example "4.56"
                                        // displays as "4.6℃".
                                        temperature.setText(String.format("%.1f℃", temp));
                                    }
                                    String tsData = (String) data.get("ts");

                                    // Converts the server's "yyyy-MM-dd HH:mm:ss" timestamp to
                                    // "MM-dd HH:mm", dropping the year and the seconds. On a
                                    // ParseException the update-time text keeps its previous
                                    // value.
                                    DateFormat serverFormat =
                                                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    DateFormat displayFormat = new SimpleDateFormat("MM-dd HH:mm");
                                    try {
                                        Date date = serverFormat.parse(tsData);
                                        String timeStr = displayFormat.format(date);
                                        temperatureUpdateTime.setText(getString(R.string.update_time,
                                                        timeStr));
                                    }
                                    catch (ParseException e) {
                                        e.printStackTrace();
                                    }

                                }
                            });

        }
        else {
            // Hidden whenever more than one machine is selected, or the single machine's vtId is
            // not 12.
            temperatureLayout.setVisibility(View.GONE);
        }
    }

    private void initViews()
    {

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.out_of_stock_refresh_layout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {

            @Override
            public void onRefresh()
            {
                // Reloads the selected tab's codes in group mode, otherwise the current vmCode.
                loadData(isGroupMode ? tabEntries.get(selectedTab).vmCode : vmCode);
            }

        });
        soldEmptyText = (TextView) this.findViewById(R.id.out_of_stock_sold1);// 空货道
        soldEmptyChannelText = (TextView) this.findViewById(R.id.out_of_stock_sold2);// 空仓位
        soldNormalText = (TextView) this.findViewById(R.id.out_of_stock_sold3);// 缺货
        updateTimeText = (TextView) this.findViewById(R.id.out_of_stock_update_time);// 更新时间
        exceptionText = (TextView) this.findViewById(R.id.out_of_stock_exception_text);

        contentLayout = (LinearLayout) this.findViewById(R.id.out_of_stock_content_layout);

        // 一键优化
        TextView tvOptimize = (TextView) this.findViewById(R.id.outsock_optimize);
        tvOptimize.setOnClickListener(this);

        singleVmLayout = (RelativeLayout) this.findViewById(R.id.out_of_stock_single_vm_layout);
        multiVmLayout = (LinearLayout) this.findViewById(R.id.out_of_stock_multi_vm_layout);

        vmGrid = (GridView) this.findViewById(R.id.out_of_stock_multi_vm_grid);
        expandImage = (ImageView) this.findViewById(R.id.out_of_stock_multi_vm_image);
        expandImage.setOnClickListener(this);

        // Several machines get the code grid; a single machine gets its code in parentheses beside
        // the node name.
        if (vmInfos.size() > 1) {

            singleVmLayout.setVisibility(View.GONE);

            multiVmLayout.setVisibility(View.VISIBLE);

            vmAdapter = new VmCodeAdapter();

            // Starts collapsed at five codes. For example, seven machines show five until expanded
            // and then seven; with five or fewer, the expand icon is hidden.
            if (vmInfos.size() > 5) {
                vmAdapter.setCount(5);
            }
            else {
                vmAdapter.setCount(vmInfos.size());
                expandImage.setVisibility(View.GONE);
            }

            vmGrid.setAdapter(vmAdapter);

        }
        else {
            singleVmLayout.setVisibility(View.VISIBLE);

            multiVmLayout.setVisibility(View.GONE);

            TextView code = (TextView) this.findViewById(R.id.outsock_vmcode);
            TextView name = (TextView) this.findViewById(R.id.outsock_nodename);

            code.setText("(" + vmCode + ")");
            name.setText(this.nodeName);

        }

        // Needs vmCode and vmInfos to be set already, which onCreate ensures by joining the codes
        // before calling initViews.
        loadTemperature();

    }

    /**
     * Stamps the current time, drops groups that have no products, and counts only groups whose
     * type contains the machine string. Each product lands in exactly one bucket: isEmpty 1 counts
     * as empty, otherwise emptyChannels above 0 counts as empty channel, otherwise normal. For
     * example, products (isEmpty 1), (0, channels 2) and (0, 0) give 1, 1, 1. The counters are
     * added to here and reset by the caller.
     */
    private void updateStatistics(ProjectProductOutOfStock.BodyModel body)
    {
        if (body != null) {
            updateTimeText.setText(getString(R.string.update_time,
                            DateUtils.formatTime(System.currentTimeMillis())));

            List<ProjectProductOutOfStock.DataModel> datas = new ArrayList<ProjectProductOutOfStock.DataModel>();

            for (ProjectProductOutOfStock.DataModel data : body.getData()) {
                if (data.getProducts().size() > 0) {
                    datas.add(data);
                }
            }

            // 空货道 缺货 空仓位 统计

            for (ProjectProductOutOfStock.DataModel data : datas) {
                // 按数量从大到小排序
                Collections.sort(data.getProducts(), new Comparator<ProductModel>()
                {

                    @Override
                    public int compare(ProductModel lhs, ProductModel rhs)
                    {
                        // Sorts descending by amount; for example, amounts 3 and 10 order as 10,
                        // 3.
                        return rhs.getAmount() - lhs.getAmount();
                    }

                });

                if (data.getType().contains(getString(R.string.vm))) {// 自贩机统计

                    for (ProductModel product : data.getProducts()) {

                        if (product.getIsEmpty() == 1) {// 售空 空货道
                            emptyCount++;
                        }
                        else if (product.getEmptyChannels() > 0) {// 空仓位
                            emptyChannelCount++;
                        }
                        else {// 正常
                            normalCount++;
                        }
                    }

                }
            }

            // 统计结果
            soldEmptyText.setText(this.getString(R.string.kingof, emptyCount));// 空货道
            soldEmptyChannelText.setText(this.getString(R.string.kingof, emptyChannelCount));// 空仓位
            soldNormalText.setText(this.getString(R.string.kingof, normalCount));// 缺货

            // 仅自贩机才有这个候异常标识或提示符，如果统计到有异常则显示异常符号
            if (vmProducts != null && vmProducts.getExceptionTypes() != null
                            && vmProducts.getExceptionTypes().getIsStockException() == 1) {
                exceptionText.setVisibility(View.VISIBLE);
                exceptionText.setText(vmProducts.getExceptionTypes().getIsStockExceptionMsg());
            }
            else {
                exceptionText.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Keeps only non-empty groups, sorts each by amount descending, and assigns each by type. When
     * several groups share a kind, the last one wins.
     */
    private void splitProductGroups(ProjectProductOutOfStock.BodyModel body)
    {
        if (body != null) {

            // Cleared first so that a response without a machine or cabinet group does not keep
            // the previous response's group.
            vmProducts = null;
            cabinetProducts = null;

            List<ProjectProductOutOfStock.DataModel> datas = new ArrayList<ProjectProductOutOfStock.DataModel>();

            for (ProjectProductOutOfStock.DataModel data : body.getData()) {
                if (data.getProducts().size() > 0) {
                    datas.add(data);
                }
            }

            // 分别获取自贩机和货柜的商品，在界面上要分别显示
            for (ProjectProductOutOfStock.DataModel data : datas) {
                // 按数量从大到小排序
                Collections.sort(data.getProducts(), new Comparator<ProductModel>()
                {
                    @Override
                    public int compare(ProductModel lhs, ProductModel rhs)
                    {
                        return rhs.getAmount() - lhs.getAmount();
                    }
                });

                // Any type that does not contain the machine string is treated as a cabinet.
                if (data.getType().contains(getString(R.string.vm))) {
                    vmProducts = data;
                }
                else {// 货柜
                    cabinetProducts = data;
                }
            }
        }
    }

    /**
     * Stops the refresh spinner so that the pull gesture can be used again, then shows a short
     * network-error toast.
     */
    @Override
    public void onNetError(RequestBean request, String error)
    {
        refreshLayout.setRefreshing(false);
        Toast.makeText(OutOfStockActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT)
                        .show();
    }

    @Override
    public void onNetSuccess(RequestBean req, String result)
    {

        // Only the product-list response is handled; any other URL is ignored and leaves the
        // spinner running.
        if (req.getUrl().contains("/cli/supply/list_vms_products")) {

            int soldTotal = 0;

            // Reset here because updateStatistics only increments them.
            normalCount = 0;
            emptyChannelCount = 0;
            emptyCount = 0;

            ProjectProductOutOfStock res = GsonUtils.fromJson(result, ProjectProductOutOfStock.class);

            ProjectProductOutOfStock.BodyModel body = res.getBody();

            splitProductGroups(body);

            // 仅在第一个页卡时更新统计
            if (selectedTab == 0) {
                updateStatistics(body);
            }

            // Machine products are tagged type 2 and placed first, and cabinet products are tagged
            // type 1 and follow. Both go into the selected tab's fragment.
            if (isGroupMode) {//集联管理模式

                List<ProductModel> datas = new ArrayList<ProductModel>();

                if (vmProducts != null) {

                    List<ProductModel> products = vmProducts.getProducts();
                    for (ProductModel product : products) {
                        product.type = 2;
                    }
                    datas.addAll(products);
                    soldTotal += vmProducts.getSold();
                }
                if (cabinetProducts != null) {
                    List<ProductModel> products = cabinetProducts.getProducts();
                    for (ProductModel product : products) {
                        product.type = 1;
                    }
                    datas.addAll(products);
                    soldTotal += cabinetProducts.getSold();

                }

                ((OutOfStockFragment) tabFragments.get(selectedTab)).setProducts(datas);

                // The tab shows the sum of both groups' sold values; for example, 3 and 2 give
                // "缺5".
                tabView.setTabCount("缺" + soldTotal, selectedTab);

            }else {//多选（单机）模式

                // Outside group mode, the pages are rebuilt from scratch on every response, with
                // one page per group present, machines first.
                tabTitles.clear();
                tabFragments.clear();

                if (vmProducts != null) {

                    List<ProductModel> products = vmProducts.getProducts();
                    for (ProductModel product : products) {
                        product.type = 2;
                    }
                    tabTitles.add(getString(R.string.vm)  + "（"+getString(R.string.new_lack_product_count, vmProducts.getSold()) + "）");

                    OutOfStockFragment fragment = OutOfStockFragment.newInstance(vmCode);
                    fragment.setProducts(products);
                    tabFragments.add(fragment);
                }

                if (cabinetProducts != null) {
                    List<ProductModel> products = cabinetProducts.getProducts();
                    for (ProductModel product : products) {
                        product.type = 1;
                    }
                    tabTitles.add(getString(R.string.cabinet) + "（"+getString(R.string.new_lack_product_count, cabinetProducts.getSold()) + "）");

                    OutOfStockFragment fragment = OutOfStockFragment.newInstance(vmCode);
                    fragment.setProducts(products);
                    tabFragments.add(fragment);
                }

                // When neither group has products, the content is left untouched and the previous
                // pages stay on screen.
                if (tabTitles != null && tabTitles.size() > 0) {

                    SlidePagerBuilder slidePagerBuilder =
                                    new SlidePagerBuilder(OutOfStockActivity.this).setTitles(tabTitles).setFragments(tabFragments).setup();

                    contentLayout.removeAllViews();
                    contentLayout.addView(slidePagerBuilder.getRootView());
                }
            }

            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onClick(View v)
    {
        // Opens the optimisation screen with orgId and only the first selected machine's code.
        if (v.getId() == R.id.outsock_optimize) {// 一键优化

            Intent intent = new Intent(OutOfStockActivity.this, GoodsOptimizeActivity.class);
            intent.putExtra("orgId", orgId);
            intent.putExtra("vmCode", vmInfos.get(0).vmCode);
            startActivity(intent);

        }
        else if (v.getId() == R.id.out_of_stock_multi_vm_image) {// 展开或者隐藏

            // Switches between five codes and all codes, swaps the icon, and then redraws the
            // grid.
            if (expanded) {
                expanded = false;
                expandImage.setImageResource(R.drawable.pull);
                vmAdapter.setCount(5);
            }
            else {
                expanded = true;
                expandImage.setImageResource(R.drawable.push);
                vmAdapter.setCount(vmInfos.size());
            }

            vmAdapter.notifyDataSetChanged();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.out_of_stock);

        AppLog.logDebug(logTag, "onCreate");

        requester = new IceboxApi(this);

        vmInfos =
                        getIntent()
                                        .getParcelableArrayListExtra("vm_info");
        orgId = getIntent().getIntExtra("orgId", 0);
        nodeName = getIntent().getStringExtra("nodeName");
        // Defaults to false when the extra is absent, overriding the field's initial true.
        isGroupMode = getIntent().getBooleanExtra("isJiLian" , false);

        // Must run before initViews, which shows vmCode and requests the temperature with it.
        vmCode = joinVmCodes(vmInfos);

        initViews();

        contentLayout.removeAllViews();

        tabFragments.clear();

        if (isGroupMode) {//集联管理模式，采用分页展示货道

            // 集联售货情况
            vmEmpList = AccountCleaner.getVmList(this);

            // Matches account machines whose code equals the joined vmCode exactly, so only a
            // single selected code can match. If the match lacks a master or a slave list,
            // onCreate returns here: no pager is built and no data is requested.
            for (int i = 0; i < vmEmpList.size(); i++) {
                if (vmEmpList.get(i).getVmCode().equals(vmCode)) {
                    VmEmpModel vmEmpModel = vmEmpList.get(i);
                    CascadeModel master = vmEmpModel.getMasterVm();
                    List<CascadeModel> slaves = vmEmpModel.getCascadeVm();
                    if (master == null || slaves == null)
                        return;

                    StringBuilder sb = new StringBuilder();

                    String name = master.vtName;
                    String code = master.vmCode;
                    sb.append(code);

                    // Each master is labelled with its vtName plus "/主", and each slave with its
                    // vtName plus "/副" and its position from 1. For a master M with slaves S1 and
                    // S2, the tabs are 全部 (m,s1,s2), M/主, S1/副1 and S2/副2.
                    tabEntries.add(new VmGroup(name + "/主", code));

                    for (int j = 0; j < slaves.size(); j++) {
                        name = slaves.get(j).vtName;
                        code = slaves.get(j).vmCode;
                        sb.append("," + code);
                        tabEntries.add(new VmGroup(name + "/副" + (j + 1), code));
                    }

                    allVmCodes = sb.toString();

                    // Inserted after the loop so that the combined tab is always first, at index
                    // 0.
                    tabEntries.add(0, new VmGroup("全部", allVmCodes));

                }
            }

            // When no cascade entry matched, a single "全部" tab is used for the joined codes.
            if (tabEntries.isEmpty()) {
                allVmCodes = vmCode;
                tabEntries.add(new VmGroup("全部", allVmCodes));
            }

            // 开始绑定数据

            for (int i = 0; i < tabEntries.size(); i++) {

                // Each fragment is created with its entry's codes; titles are added in the same
                // order, which keeps indexes aligned.
                OutOfStockFragment fragment = OutOfStockFragment.newInstance(tabEntries.get(i).vmCode);

                tabFragments.add(fragment);

                tabTitles.add(tabEntries.get(i).name);

            }

            tabView = new OutOfStockPager(this);
            tabView.setOnTabSelectedListener(new OutOfStockPager.TabSelectedListener()
            {
                @Override
                public void onTabSelected(TabLayout.Tab tab)
                {
                    // Switching tabs updates selectedTab and vmCode. Data is requested again only
                    // when the fragment holds no products; otherwise cached data is shown, and
                    // swipe refresh forces a reload.
                    selectedTab = tab.getPosition();

                    vmCode = tabEntries.get(selectedTab).vmCode;

                    // 加载切换页卡的数据
                    List<ProductModel> datas = ((OutOfStockFragment) tabFragments.get(selectedTab)).getProducts();

                    if (datas == null || datas.size() <= 0) {// 再重新加载数据
                        loadData(vmCode);
                    }

                }

            });

            tabView.setTitles(tabTitles).setFragments(tabFragments).build();

            contentLayout.addView(tabView.getView());

            // Only tab 0 is loaded at start; the other tabs load when they are first selected.
            loadData(tabEntries.get(0).vmCode);
        }
        else {//单选（单机）模式
            loadData(vmCode);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {

        AppLog.logDebug(logTag, "onCreateOptionsMenu");

        // With a single machine whose cached channel type equals either of the two listed strings,
        // the menu becomes a single upload-stock item. Otherwise menu_main is inflated.
        boolean barcodeDisabled = false;

        if (vmInfos.size() == 1)
        {
            String channelType = findChannelType(vmCode);
            if (!TextUtils.isEmpty(channelType)
                            && (channelType.equals("32:32-32-0") || channelType
                                            .equals("32:48-48-0"))) {
                barcodeDisabled = true;
            }
        }

        if (barcodeDisabled) {
            menu.add(0, Menu.FIRST, 0, getString(R.string.upload_stock)).setShowAsActionFlags(
                            MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        else {
            this.getMenuInflater().inflate(R.menu.menu_main, menu);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        // Builds the barcode intent with the "com.melsafen.cn.DAILY" action and two activity class
        // names through ActionIntents.
        if (id == R.id.action_barcode) {

            Intent i =
                            ActionIntents.createIntent(this, "com.melsafen.cn.DAILY",
                                            VmChannelActivity.class.getName(),
                                            BarCodeSkipActivity.class.getName());

            startActivity(i);

            return true;
        }
        else if (id == Menu.FIRST) {
            Intent intent = new Intent();
            intent.setClass(OutOfStockActivity.this, VmChannelActivity.class);
            intent.putExtra("qr_code", "5");
            intent.putExtra("vm_code", vmCode);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows vmInfos in order, but only the first count items; count is set by initViews and
     * onClick and must not exceed vmInfos.size().
     */
    private class VmCodeAdapter extends BaseAdapter
    {

        private int count;// 数量

        public VmCodeAdapter()
        {
            super();
        }

        @Override
        public int getCount()
        {
            return count;
        }

        public void setCount(int count)
        {
            this.count = count;
        }

        @Override
        public OutOfStockVmInfo getItem(int position)
        {
            return vmInfos.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // A new TextView is built for each call and convertView is not reused. Each code ends
            // with a comma, so the grid reads as a list.
            TextView code = new TextView(OutOfStockActivity.this);
            code.setGravity(Gravity.LEFT);
            code.setText(getItem(position).vmCode + ",");
            code.setTextColor(getResources().getColor(R.color.color_FFFFFF));
            code.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
                            R.dimen.font_16));
            return code;
        }

    }

    /**
     * Turns the pull-to-refresh gesture on or off. It needs initViews to have run, because
     * refreshLayout is assigned there.
     */
    public void setRefreshEnabled(boolean enable)
    {
        refreshLayout.setEnabled(enable);
    }
}
