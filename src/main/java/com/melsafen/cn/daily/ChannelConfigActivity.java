/*
 * Lets the user lay out products in the channels of one machine. ChannelConfigHelper holds the
 * shared state (channel tiles, product list, per-channel commit infos, capacity map), and this
 * activity drives it. onCreate loads the layout rules for the machine's cached spec, and the
 * get_channels and get_adjust_rule responses fill in channels and rules. Taps on the two lists
 * call helper methods to place, swap or clear products, search results add products, and next()
 * hands the commits, products and capacity summary to VmChannelAdjustPreviewActivity.
 */
package com.melsafen.cn.daily;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melsafen.cn.core.gson.GsonUtils;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.datamodel.daily.VmsChannelModel;
import com.melsafen.cn.datamodel.goodsoptimize.VmChannelAdjustRuleRes;
import com.melsafen.cn.datamodel.goodsoptimize.VmChannelCommitInfo;
import com.melsafen.cn.datamodel.goodsoptimize.VmChannelInfoRes;
import com.melsafen.cn.datamodel.goodsoptimize.VmChannelProductInfo;
import com.melsafen.cn.datamodel.user.VmEmpModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.http.store.AccountCleaner;
import app.http.store.DataLoader;

/**
 * 货道配置（非冰箱机）：按机型布局显示货道，点选商品后点货道放入，先后点两个货道互换，长按货道清空，
 * 下一步进入调整预览。货道与商品的汇总规则在 ChannelConfigHelper 中。
 */
public class ChannelConfigActivity extends BaseActivity {

    private ChannelConfigHelper helper;
    private String vmCode;
    private String mainVmCode;
    /**
     * Read from the intent and passed on unchanged to the preview screen.
     */
    private float imbalance;
    /**
     * Replaced by the server's channel list on get_channels and passed to the preview as it
     * arrived.
     */
    private ArrayList<VmChannelInfoRes.Channel> originChannels = new ArrayList<>();
    private ChannelAdapter channelAdapter;
    private ProductAdapter productAdapter;
    /**
     * Adapter position of the first channel of a pending swap; -1 when no channel is picked.
     */
    private int selectedChannel = -1;
    /**
     * Product waiting to be placed by the next channel tap; the lists compare it by reference.
     */
    private VmChannelProductInfo selectedProduct;

    /**
     * 1 when the machine being configured is the slave of a cascade, else 0; handed on to the
     * adjust screen through ChannelAdjustState.counter.
     */
    private int vmIndex;

    /**
     * Responses come back to onNetSuccess, which tells them apart by URL.
     */
    public void sendRequest(RequestBean bean) {
        progressShowing = true;
        postRequest(0, bean);
    }

    /**
     * 类型 26 的机器，规格 31001 的商品不能与其他规格混装
     */
    public boolean isSpecialVmType() {
        // False when no cached machine model exists for vmCode.
        VmEmpModel vm = AccountCleaner.getVmEmpModel(this, vmCode);
        return vm != null && vm.getVtId() == 26;
    }

    /**
     * "type:idx" of the machine from the cached channel models, the key of the layout rules.
     */
    private String findChannelSpec() {
        // Takes the first cached channel model whose machine code matches.
        List<VmsChannelModel.BodyModel> channels = new DataLoader<VmsChannelModel.BodyModel>(this, "vm_channel_info").load();
        if (channels != null) {
            for (VmsChannelModel.BodyModel channel : channels) {
                if (vmCode.equals(channel.getVmCode())) {
                    return channel.getType() + ":" + channel.getIdx();
                }
            }
        }
        // Used when the cache is empty or lists no model for this machine.
        return "1:48-48-0";
    }

    /**
     * Example: a machine B cascaded under master A gives mainVmCode A and vmIndex 1. A master, or
     * a machine without a cascade, keeps its own code and 0.
     */
    private void findMasterVm() {
        mainVmCode = vmCode;
        vmIndex = 0;
        VmEmpModel vm = AccountCleaner.getVmEmpModel(this, vmCode);
        if (vm != null && vm.getHasCascade() > 0 && vm.getMasterVm() != null) {
            mainVmCode = vm.getMasterVm().vmCode;
            vmIndex = vmCode.equals(mainVmCode) ? 0 : 1;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vm_channel_config);
        enableHomeUp();
        getSupportActionBar().setTitle("货道配置");
        vmCode = getIntent().getStringExtra("vmCode");
        imbalance = getIntent().getFloatExtra("imbalance", 0);
        // Stops before anything else reads vmCode, because findMasterVm and findChannelSpec call
        // vmCode.equals.
        if (vmCode == null) {
            Toast.makeText(this, getString(R.string.vmcode_not_null), Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // Sets mainVmCode and vmIndex, which next() hands to the preview.
        findMasterVm();
        ((TextView) findViewById(R.id.vm_adjust_title_vmcode1)).setText(vmCode);
        ((TextView) findViewById(R.id.vm_adjust_title_node1)).setText(AccountCleaner.getNodeName(vmCode, this));

        helper = new ChannelConfigHelper(this);
        String spec = findChannelSpec();
        helper.loadChannelRules(spec);
        int[] sizes = helper.parseIntArray(spec);
        // The grid column count is the first number helper.parseIntArray returns for the spec when
        // that number is positive, otherwise 6; a null result also gives 6.
        int columns = sizes != null && sizes[0] > 0 ? sizes[0] : 6;

        RecyclerView channelList = (RecyclerView) findViewById(R.id.vcc_recycler1);
        channelList.setLayoutManager(new GridLayoutManager(this, columns));
        channelAdapter = new ChannelAdapter();
        channelList.setAdapter(channelAdapter);

        RecyclerView productList = (RecyclerView) findViewById(R.id.vcc_recycler2);
        productList.setLayoutManager(new LinearLayoutManager(this));
        productAdapter = new ProductAdapter();
        productList.setAdapter(productAdapter);

        findViewById(R.id.vcc_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChannelConfigActivity.this, VmChannelSearchProductActivity.class);
                intent.putExtra("vmCode", vmCode);
                // 202 is the request code onActivityResult waits for.
                startActivityForResult(intent, 202);
            }
        });
        findViewById(R.id.vcc_next_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });

        helper.showNotice(vmCode);
    }

    @Override
    protected void onNetSuccess(RequestBean request, String json) {
        super.onNetSuccess(request, json);
        // The two responses are told apart by URL, and one with no body is ignored.
        if (request.getUrl().contains("/cli/adjust_channel/get_channels")) {
            VmChannelInfoRes res = GsonUtils.fromJson(json, VmChannelInfoRes.class);
            if (res == null || res.getBody() == null) {
                return;
            }
            originChannels = res.getBody().getChannels();
            // limitVm is stored on the helper before loadChannelData also receives it.
            helper.limitVm = res.getBody().limitVm;
            helper.loadChannelData(res, res.getBody().limitVm);
            ((TextView) findViewById(R.id.vcc_last_sync)).setText(res.getBody().getLastSyncTime());
            helper.showText(vmCode);
        } else if (request.getUrl().contains("/cli/adjust_channel/get_adjust_rule")) {
            VmChannelAdjustRuleRes res = GsonUtils.fromJson(json, VmChannelAdjustRuleRes.class);
            if (res == null || res.getBody() == null) {
                return;
            }
            // Rules are applied first, then the products are sorted and both lists redrawn, so the
            // capacities and order shown match the rules.
            helper.applyAdjustRules(res);
            helper.sortProducts();
            channelAdapter.notifyDataSetChanged();
            productAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 202 && resultCode == RESULT_OK && data != null) {
            VmChannelProductInfo product = (VmChannelProductInfo) data.getSerializableExtra("product");
            if (product == null) {
                return;
            }
            // A product already in the list, matched by id, is refused with a toast.
            for (VmChannelProductInfo info : helper.productList) {
                if (info.getProductId() == product.getProductId()) {
                    Toast.makeText(this, "商品已存在，请不要重复添加", Toast.LENGTH_LONG).show();
                    return;
                }
            }
            // The new product is marked new and put at the top of the list.
            product.setNew(true);
            helper.productList.add(0, product);
            productAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Linear search of the commits by channel code; the first match wins, and null means the
     * channel has no commit and is shown empty.
     */
    private VmChannelCommitInfo findCommit(int channelCode) {
        for (VmChannelCommitInfo commit : helper.commitInfos) {
            if (commit.getClCode() == channelCode) {
                return commit;
            }
        }
        return null;
    }

    /**
     * A tap does one of three things. With a product picked, it places that product into this
     * channel. With nothing picked, it picks this channel. With a channel already picked, it swaps
     * the two, or just unpicks when the same channel is tapped again. For example, tapping channel
     * positions 3 and then 7 calls swapChannels(3, 7).
     */
    private void onChannelClick(int position) {
        if (!ChannelAdjustState.enabled) {
            Toast.makeText(this, "该机型不支持货道调整", Toast.LENGTH_LONG).show();
            return;
        }
        if (selectedProduct != null) {
            // A false result from updateCommitInfo shows the spec-31001 mixing message; either
            // way, both picks are cleared.
            if (!helper.updateCommitInfo(selectedProduct, position)) {
                Toast.makeText(this, "规格31001的商品不能与其他规格混装", Toast.LENGTH_LONG).show();
            }
            selectedProduct = null;
            selectedChannel = -1;
        } else if (selectedChannel < 0) {
            selectedChannel = position;
        } else {
            if (selectedChannel != position && !helper.swapChannels(selectedChannel, position)) {
                Toast.makeText(this, "规格31001的商品不能与其他规格混装", Toast.LENGTH_LONG).show();
            }
            selectedChannel = -1;
        }
        // Both lists are redrawn because placing or swapping changes channel names, highlights and
        // the capacities the product list shows.
        channelAdapter.notifyDataSetChanged();
        productAdapter.notifyDataSetChanged();
    }

    private void onChannelLongClick(int position) {
        if (!ChannelAdjustState.enabled) {
            return;
        }
        // The long-pressed tile's channel number, not its position, identifies the commit. A
        // cleared channel comes back as "productId,capacity", and null means nothing was cleared.
        String cleared = helper.clearChannelCommit(helper.channelRules.get(position).number);
        if (cleared != null) {
            String[] parts = cleared.split(",");
            int productId = Integer.parseInt(parts[0]);
            int capacity = Integer.parseInt(parts[1]);
            if (helper.productCapacityMap != null && helper.productCapacityMap.get(productId) != null) {
                VmChannelAdjustRuleRes.Body rule = helper.productCapacityMap.get(productId);
                // The cleared capacity is taken off that product's real capacity; for example,
                // "1001,10" lowers product 1001's real capacity by 10.
                rule.setRealCapacity(rule.getRealCapacity() - capacity);
            }
        }
        channelAdapter.notifyDataSetChanged();
        productAdapter.notifyDataSetChanged();
    }

    private void next() {
        // Counts distinct placed products, ignoring id 0, which marks an empty channel; commits
        // with products 5, 5, 9 and 0 count as 2.
        Set<Integer> productIds = new HashSet<>();
        for (VmChannelCommitInfo commit : helper.commitInfos) {
            if (commit.getProductId() > 0) {
                productIds.add(commit.getProductId());
            }
        }
        ChannelAdjustState.counter = vmIndex;
        Intent intent = new Intent(this, VmChannelAdjustPreviewActivity.class);
        intent.putExtra("vmCode", vmCode);
        intent.putExtra("mainVmCode", mainVmCode);
        intent.putExtra("imbalance", imbalance);
        intent.putExtra("totalProductNum", productIds.size());
        intent.putExtra("totalChannelCapacity", helper.totalCapacity);
        // The capacity summary travels in its string form.
        intent.putExtra("allProductData", helper.buildCapacitySummary().toString());
        intent.putExtra("channels", helper.commitInfos);
        intent.putExtra("allProductInfo", helper.productList);
        intent.putExtra("originChannels", originChannels);
        startActivity(intent);
    }

    private class ChannelAdapter extends RecyclerView.Adapter<ChannelHolder> {

        @Override
        public ChannelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ChannelHolder(getLayoutInflater().inflate(R.layout.vm_channel_config_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ChannelHolder holder, final int position) {
            // Each tile is matched to its commit by tile number, so channel numbering comes from
            // the rules, not from the grid position.
            ChannelRuleParser.Tile tile = helper.channelRules.get(position);
            VmChannelCommitInfo commit = findCommit(tile.number);
            holder.numberText.setText(String.valueOf(tile.number));
            // A channel with no commit, or with product id 0, shows the empty label.
            holder.nameText.setText(commit == null || commit.getProductId() == 0 ? getString(R.string.empty) : commit.getProductName());
            holder.itemView.setBackgroundColor(position == selectedChannel ? Color.parseColor("#FFC704") : Color.WHITE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onChannelClick(position);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true consumes the long press, so no click follows it.
                    onChannelLongClick(position);
                    return true;
                }
            });
        }

        @Override
        public int getItemCount() {
            // The grid has zero items until the rules are loaded.
            return helper.channelRules == null ? 0 : helper.channelRules.size();
        }
    }

    private class ProductAdapter extends RecyclerView.Adapter<ProductHolder> {

        @Override
        public ProductHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ProductHolder(getLayoutInflater().inflate(R.layout.vm_channel_config_proitem, parent, false));
        }

        @Override
        public void onBindViewHolder(ProductHolder holder, int position) {
            final VmChannelProductInfo product = helper.productList.get(position);
            holder.nameText.setText(product.getProductName());
            // The capacity-map entry, when present, overrides the product's own real capacity; the
            // row reads real over ideal, for example "12/20".
            int real = product.getRealCapacity();
            if (helper.productCapacityMap != null && helper.productCapacityMap.get(product.getProductId()) != null) {
                real = helper.productCapacityMap.get(product.getProductId()).getRealCapacity();
            }
            holder.capacityText.setText(real + "/" + product.getIdealCapacity());
            holder.itemView.setBackgroundColor(product == selectedProduct ? Color.parseColor("#FFC704") : Color.WHITE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the picked product again unpicks it, and picking a product drops any
                    // picked channel.
                    selectedProduct = product == selectedProduct ? null : product;
                    selectedChannel = -1;
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return helper.productList == null ? 0 : helper.productList.size();
        }
    }

    private static class ChannelHolder extends RecyclerView.ViewHolder {
        TextView numberText;
        TextView nameText;

        ChannelHolder(View itemView) {
            super(itemView);
            numberText = (TextView) itemView.findViewById(R.id.vcci_number);
            nameText = (TextView) itemView.findViewById(R.id.vcci_name);
        }
    }

    private static class ProductHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView capacityText;

        ProductHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.vccp_name);
            capacityText = (TextView) itemView.findViewById(R.id.vccp_capacity);
        }
    }
}
