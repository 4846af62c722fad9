/*
 * Shows a vending machine's channels and the products configured in them, lets the user add
 * products to empty channels, and passes the edited list to the next page. onCreate reads the
 * machine code and a product list from the intent, then sets up the views before it sends the
 * channel request, because the response handler uses the adapter and the time label. The response
 * is turned into one commit row per channel code by buildCommitList, and a header row is added at
 * the top. Each row's type is copied from the passed products with the same id, and the list is
 * handed to the adapter. A product picked on the search page fills the first empty channel, and
 * next() rejects duplicate product ids before opening the adjust page with commitList.
 */
package com.melsafen.cn.daily;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ChannelConfigAdapter;
import app.api.AdjustChannelApi;

import com.melsafen.cn.core.gson.GsonUtils;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.datamodel.goodsoptimize.VmChannelCommitInfo;
import com.melsafen.cn.datamodel.goodsoptimize.VmChannelInfoRes;
import com.melsafen.cn.datamodel.goodsoptimize.VmChannelProductInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 配置货道和商品
 */
public class ChannelConfigOfBinXiangActivity extends BaseActivity {
    /**
     * Machine code from the intent extra, used for the channel request and passed on to both the
     * search page and the adjust page.
     */
    private String vmCode;
    /**
     * Replaced in onCreate by the "pList" extra, so it can become null when that extra is missing;
     * onNetSuccess checks for this.
     */
    private List<VmChannelProductInfo> productList = new ArrayList<>();
    private VmChannelInfoRes channelInfo;
    private TextView syncTimeView;
    private ChannelConfigAdapter productAdapter;
    /**
     * Replaced as a whole by buildCommitList on every channel response; onNetSuccess then puts a
     * header row with product id -2 at index 0.
     */
    public ArrayList<VmChannelCommitInfo> commitList = new ArrayList<>();
    /**
     * Set from the response before buildCommitList runs, because every row it builds copies this
     * flag.
     */
    private boolean limitVm;

    private void requestChannelList() {
        // Request id 0; onNetSuccess matches the reply by its URL path, not by this id.
        progressShowing = true;
        postRequest(0, new AdjustChannelApi(this).getChannelsByWelfare(vmCode,true));
    }

    private void initViews() {
        productAdapter = new ChannelConfigAdapter(this);
        RecyclerView recyclerView = findViewById(R.id.rv_product_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(productAdapter);
        syncTimeView = findViewById(R.id.tv_time);
        findViewById(R.id.add_product).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择新的商品
                openProductSearch();
            }
        });
    }

    @Override
    protected void onNetSuccess(final RequestBean request, final String result) {
        super.onNetSuccess(request, result);
        // Only the channel-list reply is handled here; any other successful reply only reaches the
        // base class.
        if (request.getUrl().contains("/cli/adjust_channel/get_channels")) {
            //一台售货机的商品信息返回
            channelInfo = GsonUtils.fromJson(result, VmChannelInfoRes.class);
            VmChannelInfoRes.Body body = channelInfo.getBody();
            // Must be read before buildCommitList, which copies limitVm into each new row.
            limitVm =body.limitVm;
            buildCommitList(channelInfo);
            syncTimeView.setText("最后同步时间：" + channelInfo.getBody().getLastSyncTime());
            //一条已选商品
            VmChannelCommitInfo bean = new VmChannelCommitInfo();
            // The -2 id keeps this header row out of the duplicate check in next(), which only
            // looks at ids above zero, and out of the empty-slot search in onActivityResult, which
            // looks for id 0.
            bean.setProductId(-2);
            commitList.add(0,bean);
            if(productList!=null){
                // For each passed product, every row with the same product id takes that product's
                // type, so a product that sits in two channels marks both rows.
                for (int i = 0; i < productList.size(); i++) {
                    //提交商品
                    VmChannelProductInfo commitChannel = productList.get(i);
                    for (int j = 0; j < commitList.size(); j++) {
                        //货道信息
                        VmChannelCommitInfo item = commitList.get(j);
                        //有原始已配置的商品
                        if (item.getProductId() == commitChannel.getProductId()) {
                            //修改状态
                            item.type = commitChannel.type;
                        }
                    }

                }
            }

            productAdapter.setChannelItems(commitList);
            // Set again on each channel response; a delete click only clears the product of the
            // given channel code through the adapter.
            productAdapter.deleteListener = new ChannelConfigAdapter.OnChannelDeleteListener() {
                @Override
                public void onDeleteClick(int clCode) {
                    productAdapter.resetProductId(clCode);
                }
            };
        }
    }

    /**
     * 选择商品。进入下个页面
     */
    public void openProductSearch() {
        Intent intent = new Intent(this, VmChannelSearchProductActivity.class);
        intent.putExtra("vmCode", vmCode);
        // Request code 202 is the one onActivityResult checks for the picked product.
        startActivityForResult(intent, 202);
    }

    /**
     * 构建提交页面的货道列表
     */
    public void buildCommitList(VmChannelInfoRes info) {
        // Channels are keyed by channel code and products by product id, so a repeated key keeps
        // only its last entry.
        ArrayList<VmChannelInfoRes.Channel> channelList = info.getBody().getChannels();
        Map<Integer, VmChannelInfoRes.Channel> clMaps = new HashMap<>();
        Map<Integer, VmChannelProductInfo> productMap = new HashMap<>();
        for (VmChannelInfoRes.Channel item : channelList) {
            clMaps.put(item.getClCode(), item);
        }
        for (VmChannelProductInfo product : info.getBody().getProducts()) {
            //商品列表
            productMap.put(product.getProductId(), product);
        }
        commitList = new ArrayList<>();
        // Rows come out in HashMap key order, which Java does not specify, so they are not sorted
        // by channel code.
        for (Integer clCode : clMaps.keySet()) {
            VmChannelInfoRes.Channel channel = clMaps.get(clCode);
            int productId = channel.getProductId();
            VmChannelProductInfo product = productMap.get(productId);
            VmChannelCommitInfo commitInfo = new VmChannelCommitInfo();
            commitInfo.setClCode(clCode);
            commitInfo.setClCapacity(channel.getClCapacity());
            commitInfo.setTheoreticalCapacity(channel.getTheoreticalCapacity());
            //商品ID
            commitInfo.setProductId(productId);
            commitInfo.priceType = channel.priceType;
            commitInfo.priceTypeName = channel.priceTypeName;
            commitInfo.limitVm = limitVm;
            // A channel whose product id has no entry in the product list gets blank name and
            // image, zero price, spec, capacity and unsale values, and keeps the default
            // isWelfare.
            if (product == null) {//未配置商品时
                commitInfo.setProductName("");
                commitInfo.setImageUrl("");
                commitInfo.setPrice("0");
                commitInfo.setProductSpecId("0");
                commitInfo.setIdealCapacity(0);
                commitInfo.setUnsale(0);
            } else {
                commitInfo.setProductName(product.getFullName());
                commitInfo.setImageUrl(product.getImageUrl());
                // The price is stored as text; for example, a product priced 2.5 gives the row the
                // price "2.5".
                commitInfo.setPrice(String.valueOf(product.getPrice()));
                commitInfo.setProductSpecId(product.getPackageSpecId());
                //理想容量
                commitInfo.setIdealCapacity(product.getIdealCapacity());
                //产品是否要下架
                commitInfo.setUnsale(product.getIsUnsalable());
                commitInfo.isWelfare = product.isWelfare;
            }
            commitList.add(commitInfo);
        }
    }

    /**
     * 下一步
     */
    public void next(View view) {
        // Only the first repeat is reported, under the channel code of its second occurrence: if
        // channels 1 and 4 both hold product 7, the toast names channel 4.
        Set<Integer> productIds = new HashSet<>();
        boolean repeatFlag = false;
        int repeatCl = 0;
        for (int i = 0, size = commitList.size(); i < size; i++) {
            int itemProductId = commitList.get(i).getProductId();
            // Rows with id zero (empty channels) or below zero (the header row) are skipped, so
            // several empty channels never count as duplicates.
            if (itemProductId > 0) {//配置商品时才判断
                if (productIds.contains(itemProductId)) {
                    repeatFlag = true;
                    repeatCl = commitList.get(i).getClCode();
                    break;
                }
                productIds.add(itemProductId);
            }
        }
        if (repeatFlag) {
            showToast(repeatCl + "货道有重复的商品，请删除！");
            return;
        }
        ArrayList<String> productIdList = new ArrayList<>();
        int size = commitList.size();
        for(int i=0;i<size;i++){
            VmChannelCommitInfo productInfo = commitList.get(i);
            // Type 4 marks rows filled from the search page in onActivityResult.
            if (productInfo.type == 4) {
                productIdList.add(String.valueOf(productInfo.getProductId()));
            }
        }
        //进入设置界面
        Intent intent = new Intent(this, VmChannelAdjustInfoActivity.class);
        intent.putExtra("vmCode", vmCode);
        // The whole commitList, header row included, goes to the adjust page as an ArrayList
        // extra.
        intent.putExtra("channels", commitList);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the search page is handled; the code reads data without a
        // null check.
        if (requestCode == 202 &&
                resultCode == RESULT_OK) {
            //选择新的商品，返回列表页面
            VmChannelProductInfo product = (VmChannelProductInfo) data.getSerializableExtra("product");
            if (product == null) {
                return;
            }
            int listLength = productAdapter.getChannelItems().size();
            boolean include = false;
            // A product already in any channel row is rejected before it can take an empty slot.
            for(int i=0;i<listLength;i++){
                VmChannelCommitInfo item = productAdapter.getChannelItems().get(i);
                if (item.getProductId() == product.getProductId()) {
                    include = true;
                    break;
                }
            }
            if(include){
                Toast.makeText(this, "商品已存在货道列表，请不要重复配置", Toast.LENGTH_LONG).show();
                return;
            }
            boolean mark = false;
            int itemNum = productAdapter.getChannelItems().size();
            // The first row with product id 0 takes the product; rows that hold a product and the
            // -2 header row are skipped, and the loop stops after one fill.
            for(int i=0;i<itemNum;i++){
                VmChannelCommitInfo itemProduct = productAdapter.getChannelItems().get(i);
                if(itemProduct.getProductId()!=0){
                    continue;
                }
                itemProduct.priceType = product.priceType;
                itemProduct.priceTypeName = product.priceTypeName;
                itemProduct.limitVm = limitVm;
                itemProduct.setProductId(product.getProductId());
                // The full name is used when it is not empty; otherwise the product name is used.
                itemProduct.setProductName(!TextUtils.isEmpty(product.getFullName())?product.getFullName():(!TextUtils.isEmpty(product.getProductName())?product.getProductName():""));
                itemProduct.setProductSpecId(product.getPackageSpecId());
                itemProduct.setImageUrl(product.getImageUrl());
                itemProduct.setNew(true);
                //待提交
                itemProduct.type = 4;
                itemProduct.setIdealCapacity(product.getIdealCapacity());
                itemProduct.setPrice(String.valueOf(product.getPrice()));
                itemProduct.setUnsale(product.getIsUnsalable());
                itemProduct.isWelfare = product.isWelfare;
                mark = true;
                break;
            }
            // No row had id 0, so every channel already holds a product; the list is still
            // refreshed below.
            if(!mark){
                Toast.makeText(this, "货道已加满，无法添加此商品!", Toast.LENGTH_LONG).show();
            }
            productAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_config_of_bin_xiang);
        enableHomeUp();
        Intent intent = getIntent();
        if (intent != null) {
            vmCode = intent.getStringExtra("vmCode");
            // Unchecked cast of the serialized extra; it yields null when the extra is absent.
            productList = (List<VmChannelProductInfo>) intent.getSerializableExtra("pList");
        }
        // Views must exist before the request is sent, since onNetSuccess writes to the adapter
        // and the time label.
        initViews();
        requestChannelList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Menu item id 1 has no title; onOptionsItemSelected maps that id to reloading the
        // adapter's channels.
        MenuItem refresh = menu.add(Menu.NONE, 1, Menu.NONE, "");
        refresh.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case 1:
                productAdapter.reloadChannels();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }
}
