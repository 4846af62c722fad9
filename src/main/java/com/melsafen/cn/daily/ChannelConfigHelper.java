/*
 * Keeps a vending machine's channel layout in memory and edits it: which product sits in each
 * channel, and how much total capacity each product holds. loadChannelData turns a channel
 * response into one commit entry per channel code, and applyAdjustRules then sums channel
 * capacities per product into productCapacityMap and copies the totals onto productList.
 * updateCommitInfo, swapChannels and clearChannelCommit then change commitInfos in place. The
 * first two also keep productCapacityMap's running totals in step. channelRules maps a screen
 * position to a channel number, so loadChannelRules must run before any method that takes a
 * position.
 */
package com.melsafen.cn.daily;

import app.api.AdjustChannelApi;
import com.melsafen.cn.datamodel.goodsoptimize.VmChannelAdjustRuleRes;
import com.melsafen.cn.datamodel.goodsoptimize.VmChannelCommitInfo;
import com.melsafen.cn.datamodel.goodsoptimize.VmChannelInfoRes;
import com.melsafen.cn.datamodel.goodsoptimize.VmChannelProductInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChannelConfigHelper {
    /**
     * Host screen, used for display width, network requests and the isSpecialVmType check that
     * turns on the spec mixing rule.
     */
    private ChannelConfigActivity activity;
    /**
     * Cached column width in pixels; zero means not yet computed.
     */
    private int displayWidthUnit;

    // 汇总货道配置信息
    public ArrayList<VmChannelCommitInfo> commitInfos = new ArrayList<>();
    // 商品信息
    public ArrayList<VmChannelProductInfo> productList = new ArrayList<>();
    // 规则信息
    public List<ChannelRuleParser.Tile> channelRules = new ArrayList<>();
    // 商品信息
    public Map<Integer, VmChannelAdjustRuleRes.Body> productCapacityMap;

    /**
     * Sum of channel capacities, counting each channel code once; set by loadChannelData.
     */
    public int totalCapacity;

    /**
     * Flag copied onto each product and commit entry as they are loaded or edited.
     */
    public boolean limitVm;

    public ChannelConfigHelper(ChannelConfigActivity activity) {
        this.activity = activity;
    }

    /**
     * Replaces channelRules, so positions given to later calls index into this new list.
     */
    public List<ChannelRuleParser.Tile> loadChannelRules(String vmTypeId){
        ChannelRuleParser parser = new ChannelRuleParser();
        channelRules = parser.layoutFor(vmTypeId);
        return channelRules;
    }
    /**
     * Builds "productId_capacity" pairs joined by commas, summing capacity over every channel that
     * holds the same product. For example, channels (5, 8), (5, 6) and (7, 10) give "5_14" and
     * "7_10". Empty channels count under product id 0. Pair order follows HashMap iteration and is
     * not fixed. A null commitInfos gives an empty buffer.
     */
    public StringBuffer buildCapacitySummary() {
        StringBuffer buf = new StringBuffer();
        Map<Integer, Integer> productMap = new HashMap<>();
        if (commitInfos != null) {
            for (VmChannelCommitInfo commit : commitInfos) {
                // 统计销售规格为每组商品容量
                if (productMap.get(commit.getProductId()) != null) {
                    int capacity = productMap.get(commit.getProductId()) + commit.getClCapacity();
                    productMap.put(commit.getProductId(), capacity);
                } else {
                    productMap.put(commit.getProductId(), commit.getClCapacity());
                }
            }
        } else {
            return buf;
        }
        // Puts a comma before every pair except the first.
        boolean flag = true;
        for (int productId : productMap.keySet()) {
            int capacity = productMap.get(productId);
            if (!flag) {
                buf.append(",");
            }
            buf.append(productId);
            buf.append("_");
            buf.append(capacity);
            flag = false;
        }
        return buf;
    }

    /**
     * Puts product into the channel at this screen position and returns false only when the spec
     * rule blocks it. The channel's whole capacity moves from the old product's total to the new
     * one's. For example, with capacity 10, old product 3 at 25 and new product 9 at 4, product 9
     * becomes 14 and product 3 becomes 15. If no entry has that channel code, capacity stays 0, no
     * entry changes and the call still returns true.
     */
    public boolean updateCommitInfo(VmChannelProductInfo product, int position) {
        int channelCode = channelRules.get(position).number;
        int productId = product.getProductId();
        VmChannelCommitInfo commit = null;
        int capacity = 0;
        int oldProductId = 0;
        String productSaleSpec="";
        String curProductSaleSpec=product.getPackageSpecId();
        // Takes the first entry with a matching channel code.
        for (VmChannelCommitInfo config : commitInfos) {
            if (channelCode == config.getClCode()) {
                commit = config;
                capacity = config.getClCapacity();
                oldProductId = config.getProductId();
                productSaleSpec=config.getProductSpecId();
                break;
            }
        }
        boolean canExchange=true;
        // 规格31001与其他规格不可混装
        if(activity.isSpecialVmType()) {
            // The check only applies when the channel already has a spec other than empty or "0":
            // "31001" may replace only "31001", and only "31001" may replace it.
            if(!productSaleSpec.equals("")&&!productSaleSpec.equals("0")){
                if(curProductSaleSpec.equals("31001")){
                    if(!productSaleSpec.equals("31001")){
                        canExchange=false;
                    }
                }else if(productSaleSpec.equals("31001")){
                    if(!curProductSaleSpec.equals("31001")){
                        canExchange=false;
                    }
                }
            }
        }
        if(!canExchange){
            return false;
        }
        // Price type and product details are overwritten, while channel code and capacity stay as
        // they were.
        if (commit != null) {
            commit.setNew(product.isNew());
            commit.setProductId(product.getProductId());
            commit.setProductName(product.getProductName());
            commit.setImageUrl(product.getImageUrl());
            commit.setPrice(String.valueOf(product.getPrice()));
            commit.setProductSpecId(curProductSaleSpec);
            commit.limitVm = limitVm;
            commit.priceType=product.priceType;
            commit.priceTypeName=product.priceTypeName;
        }
        // Putting the same product back into its own channel leaves the totals as they are.
        if (productId != oldProductId) {
            if (productCapacityMap.get(productId) != null) {
                int curCapacity = productCapacityMap.get(productId).getRealCapacity();
                productCapacityMap.get(productId).setRealCapacity(curCapacity + capacity);
            }
            // The old product loses capacity only when a channel entry was found.
            if (commit != null) {
                if (productCapacityMap.get(oldProductId) != null) {
                    int oldCapacity = productCapacityMap.get(oldProductId).getRealCapacity();
                    productCapacityMap.get(oldProductId).setRealCapacity(oldCapacity - capacity);
                }
            }
        }
        return true;
    }

    /**
     * A channel counts as empty when its first matching entry has product id 0. An unknown channel
     * code also counts as empty.
     */
    public boolean isChannelEmpty(int channelCode) {
        for (VmChannelCommitInfo config : commitInfos) {
            if (config.getClCode() == channelCode) {
                if (config.getProductId() == 0) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Only sends the adjust rule request for this machine type; nothing here handles the reply.
     */
    public void showText(String vmTypeId){
        AdjustChannelApi api = new AdjustChannelApi(activity);
        // 网络请求商品优化及补货容量规则信息
        activity.sendRequest(api.getAdjustRule(vmTypeId));
    }

    public void showNotice(String welfareId){
        AdjustChannelApi api = new AdjustChannelApi(activity);
        // Requests channel data for the given welfare id, passing true as the second argument.
        activity.sendRequest(api.getChannelsByWelfare(welfareId,true));
    }

    public int[] parseIntArray(String vmTypeId){
        ChannelRuleParser parser = new ChannelRuleParser();
        return parser.lookupSizes(vmTypeId);
    }

    /**
     * The first computed width is cached, so later calls with a different columnCount still return
     * the old value until computeColumnWidth runs. Integer division truncates, and a columnCount
     * of zero throws ArithmeticException.
     */
    public int getColumnWidth(int columnCount) {
        if (displayWidthUnit == 0) {
            displayWidthUnit = activity.getWindowManager().getDefaultDisplay().getWidth() / columnCount;
        }
        return displayWidthUnit;
    }
    /**
     * Always recomputes and overwrites the cache that getColumnWidth reads.
     */
    public int computeColumnWidth(int columnCount) {
        displayWidthUnit = activity.getWindowManager().getDefaultDisplay().getWidth() / columnCount;
        return displayWidthUnit;
    }
    /**
     * Rebuilds productList and commitInfos from the response, replacing both lists. commitInfos is
     * built in HashMap key order, not response order.
     */
    public void loadChannelData(VmChannelInfoRes response,boolean limitVm) {
        // 获取当前商品配置
        ArrayList<VmChannelInfoRes.Channel> channels = response.getBody().getChannels();
        Map<Integer, VmChannelInfoRes.Channel> channelMap = new HashMap<>();
        Map<Integer, VmChannelProductInfo> productMap = new HashMap<>();
        productList = response.getBody().getProducts();
        for(VmChannelProductInfo info:productList){
            info.limitVm=limitVm;
        }

        totalCapacity = 0;
        for (VmChannelInfoRes.Channel channel : channels) {
            // When a channel code repeats, the later channel replaces the earlier one and its
            // capacity is taken back out of the total. For example, codes 1 (10), 1 (12) and 2 (8)
            // give 20.
            VmChannelInfoRes.Channel previous = channelMap.put(channel.getClCode(), channel);
            if (previous != null) {
                totalCapacity -= previous.getClCapacity();
            }
            totalCapacity += channel.getClCapacity();
        }

        for (VmChannelProductInfo product : productList) {
            productMap.put(product.getProductId(), product);
        }
        commitInfos = new ArrayList<>();
        for (int channelCode : channelMap.keySet()) {
            // 汇总货道信息
            VmChannelInfoRes.Channel curChannel = channelMap.get(channelCode);
            int curProductId = curChannel.getProductId();
            VmChannelProductInfo product = productMap.get(curProductId);
            VmChannelCommitInfo channelConfig = new VmChannelCommitInfo();
            channelConfig.setClCode(channelCode);
            channelConfig.setClCapacity(curChannel.getClCapacity());
            channelConfig.setTheoreticalCapacity(curChannel.getTheoreticalCapacity());
            channelConfig.setProductId(curProductId);
            channelConfig.limitVm=limitVm;
            channelConfig.priceType=curChannel.priceType;
            channelConfig.priceTypeName=curChannel.priceTypeName;
            // 商品信息为空时
            if (product == null) {
                channelConfig.setProductName("");
                channelConfig.setImageUrl("");
                channelConfig.setPrice("0");
                channelConfig.setProductSpecId("0");
                channelConfig.setIdealCapacity(0);
                channelConfig.setUnsale(0);
            } else {
                channelConfig.setProductName(product.getProductName());
                channelConfig.setImageUrl(product.getImageUrl());
                channelConfig.setPrice(String.valueOf(product.getPrice()));
                channelConfig.setProductSpecId(product.getPackageSpecId());
                channelConfig.setIdealCapacity(product.getIdealCapacity());
                channelConfig.setUnsale(product.getIsUnsalable());
                channelConfig.isWelfare=product.isWelfare;
            }
            commitInfos.add(channelConfig);
        }
    }

    /**
     * Must follow loadChannelData, because it reads commitInfos and productList. Each rule's
     * realCapacity is reset to 0 and then rebuilt as the sum of clCapacity over channels holding
     * that product.
     */
    public void applyAdjustRules(VmChannelAdjustRuleRes response) {
        productCapacityMap = new HashMap<>();
        for (VmChannelAdjustRuleRes.Body capacityConfig : response.getBody()) {
            capacityConfig.setRealCapacity(0);
            productCapacityMap.put(capacityConfig.getProductId(), capacityConfig);
        }
        // 汇总商品基础信息,匹配商品优化规则
        for (VmChannelCommitInfo commit : commitInfos) {
            int productId = commit.getProductId();
            // A product with no rule, including id 0 for empty channels, gets a new entry with
            // ideal capacity 0, seeded with this channel's capacity.
            if (productCapacityMap.get(productId) == null) {
                VmChannelAdjustRuleRes adjustRuleRes = new VmChannelAdjustRuleRes();
                VmChannelAdjustRuleRes.Body adjustRule = adjustRuleRes.new Body();
                adjustRule.setIdealCapacity(0);
                adjustRule.setIsUnsalable(0);
                adjustRule.setProductId(productId);
                adjustRule.setRealCapacity(commit.getClCapacity());
                productCapacityMap.put(productId, adjustRule);
            } else {
                int realCapacity = productCapacityMap.get(productId).getRealCapacity();
                productCapacityMap.get(productId).setRealCapacity(realCapacity + commit.getClCapacity());
            }
        }

        // 更新商品容量信息
        for (VmChannelProductInfo product : productList) {
            int productId = product.getProductId();
            if (productCapacityMap.get(productId) != null) {
                product.limitVm=limitVm;
                product.setRealCapacity(productCapacityMap.get(productId).getRealCapacity());
                product.setIdealCapacity(productCapacityMap.get(productId).getIdealCapacity());
                product.setIsUnsalable(productCapacityMap.get(productId).getIsUnsalable());

            }
        }
    }

    /**
     * Returns the old "productId,capacity" text, or null when no entry has the code. Capacity,
     * spec id and productCapacityMap are left unchanged.
     */
    public String clearChannelCommit(int channelCode) {
        for (VmChannelCommitInfo config : commitInfos) {
            if (config.getClCode() == channelCode) {
                // 清空货道后之前商品容量信息
                StringBuffer sb = new StringBuffer();
                sb.append(config.getProductId());
                sb.append(",");
                sb.append(config.getClCapacity());
                config.setProductName("");
                config.setProductId(0);
                config.setImageUrl("");
                config.setPrice("0");
                config.setNew(false);
                return sb.toString();
            }
        }
        return null;
    }

    /**
     * Reorders productList in place into groups: new products, then those with a nonzero unsalable
     * flag, then the rest grouped by diff = real minus ideal capacity. Those groups are diff in
     * -6..6, then below -6, then above 6. Each diff group is sorted by diff, largest first. The
     * first two groups keep list order.
     */
    public void sortProducts() {
        ArrayList<VmChannelProductInfo> newProducts = new ArrayList<>();
        for (VmChannelProductInfo product : productList) {
            if (product.isNew()) {
                newProducts.add(product);
            }
        }
        for (VmChannelProductInfo product : newProducts) {
            productList.remove(product);
        }

        ArrayList<VmChannelProductInfo> removeProducts = new ArrayList<>();
        for (VmChannelProductInfo product : productList) {
            if (product.getIsUnsalable() != 0) {
                removeProducts.add(product);
            }
        }
        for (VmChannelProductInfo product : removeProducts) {
            productList.remove(product);
        }

        // Runs before the other diff groups, so a diff of exactly -6 or 6 lands here and not in
        // the groups below.
        ArrayList<VmChannelProductInfo> mediatProducts = new ArrayList<>();
        for (VmChannelProductInfo product : productList) {
            int diff = product.getRealCapacity() - product.getIdealCapacity();
            if (diff <= 6 && diff >= -6) {
                mediatProducts.add(product);
            }
        }
        for (VmChannelProductInfo product : mediatProducts) {
            productList.remove(product);
        }
        Collections.sort(mediatProducts, new Comparator<VmChannelProductInfo>() {
            @Override
            public int compare(VmChannelProductInfo o1, VmChannelProductInfo o2) {
                int o1Diff = o1.getRealCapacity() - o1.getIdealCapacity();
                int o2Diff = o2.getRealCapacity() - o2.getIdealCapacity();
                if (o1Diff > o2Diff) {
                    return -1;
                } else if (o1Diff == o2Diff) {
                    return 0;
                } else {
                    return 1;
                }
            }
        });

        ArrayList<VmChannelProductInfo> minusExcessProducts = new ArrayList<>();
        for (VmChannelProductInfo product : productList) {
            int diff = product.getRealCapacity() - product.getIdealCapacity();
            if (diff <= -6) {
                minusExcessProducts.add(product);
            }
        }

        for (VmChannelProductInfo product : minusExcessProducts) {
            productList.remove(product);
        }
        Collections.sort(minusExcessProducts, new Comparator<VmChannelProductInfo>() {
            @Override
            public int compare(VmChannelProductInfo o1, VmChannelProductInfo o2) {
                int o1Diff = o1.getRealCapacity() - o1.getIdealCapacity();
                int o2Diff = o2.getRealCapacity() - o2.getIdealCapacity();
                if (o1Diff > o2Diff) {
                    return -1;
                } else if (o1Diff == o2Diff) {
                    return 0;
                } else {
                    return 1;
                }
            }
        });

        // After the earlier removals, only diff above 6 remains. These items are not removed
        // because the list is cleared below.
        ArrayList<VmChannelProductInfo> plusExcessProducts = new ArrayList<>();
        for (VmChannelProductInfo product : productList) {
            int diff = product.getRealCapacity() - product.getIdealCapacity();
            if (diff >= 6) {
                plusExcessProducts.add(product);
            }
        }
        Collections.sort(plusExcessProducts, new Comparator<VmChannelProductInfo>() {
            @Override
            public int compare(VmChannelProductInfo o1, VmChannelProductInfo o2) {
                int o1Diff = o1.getRealCapacity() - o1.getIdealCapacity();
                int o2Diff = o2.getRealCapacity() - o2.getIdealCapacity();
                if (o1Diff > o2Diff) {
                    return -1;
                } else if (o1Diff == o2Diff) {
                    return 0;
                } else {
                    return 1;
                }
            }
        });
        productList.clear();
        productList.addAll(newProducts);
        productList.addAll(removeProducts);
        productList.addAll(mediatProducts);
        productList.addAll(minusExcessProducts);
        productList.addAll(plusExcessProducts);

    }

    /**
     * Swaps the products of two channels by screen position; a position of -1 looks up channel
     * code 0. Returns false when either channel is not found or the spec rule blocks the swap. The
     * loop does not break, so for a repeated code the last entry wins.
     */
    public boolean swapChannels(int oldPosition, int position) {
        int sourceChannelCode = oldPosition > -1 ? channelRules.get(oldPosition).number : 0;
        int destChannelCode = position > -1 ? channelRules.get(position).number : 0;
        VmChannelCommitInfo sourceCommit = null;
        VmChannelCommitInfo destCommit = null;
        String sourceSpecId="";
        String destSpecId="";
        for (int i = 0; i < commitInfos.size(); i++) {
            VmChannelCommitInfo raw = commitInfos.get(i);
            if (sourceChannelCode == raw.getClCode()) {
                sourceSpecId=raw.getProductSpecId();
                sourceCommit = raw;
            }
            if (destChannelCode == raw.getClCode()) {
                destSpecId=raw.getProductSpecId();
                destCommit = raw;
            }
        }

        if (sourceCommit != null && destCommit != null) {
            int oldProductId = sourceCommit.getProductId();
            String oldProductName = sourceCommit.getProductName();
            String oldImg = sourceCommit.getImageUrl();
            String oldPrice = sourceCommit.getPrice();
            boolean oldIsNew = sourceCommit.getNew();
            String oldProductConfigId=sourceCommit.getProductSpecId();
            boolean canExchange=true;
            // 规格31001与其他规格不可混装
            if(oldProductConfigId!=null&&destSpecId!=null&&!destSpecId.equals("")&&!destSpecId.equals("0")&&!oldProductConfigId.equals("")&&!oldProductConfigId.equals("0")){
                if(activity.isSpecialVmType()){
                    if(oldProductConfigId.equals("31001")){
                        if(!destSpecId.equals("31001")){
                            canExchange=false;
                        }
                    }else if(destSpecId.equals("31001")){
                        if(!oldProductConfigId.equals("31001")){
                            canExchange=false;
                        }
                    }
                }
            }
            if(!canExchange){
                return false;
            }
            // Only product fields move; channel code, capacity, price type and limitVm stay with
            // each channel.
            int destProductId = destCommit.getProductId();
            sourceCommit.setNew(destCommit.getNew());
            sourceCommit.setPrice(destCommit.getPrice());
            sourceCommit.setProductId(destProductId);
            sourceCommit.setProductName(destCommit.getProductName());
            sourceCommit.setImageUrl(destCommit.getImageUrl());
            sourceCommit.setProductSpecId(destCommit.getProductSpecId());

            destCommit.setNew(oldIsNew);
            destCommit.setPrice(oldPrice);
            destCommit.setProductId(oldProductId);
            destCommit.setProductName(oldProductName);
            destCommit.setImageUrl(oldImg);
            destCommit.setProductSpecId(oldProductConfigId);

            // Capacities stay with the channels, so each product trades its old channel's capacity
            // for the other's. For example, source capacity 10 with A at 30 and destination 6 with
            // B at 12 give B 12-6+10=16 and A 30-10+6=26. If A and B are the same product, the two
            // updates cancel.
            if (productCapacityMap.get(destProductId) != null) {
                int curCapacity = productCapacityMap.get(destProductId).getRealCapacity();
                productCapacityMap.get(destProductId).setRealCapacity(curCapacity - destCommit.getClCapacity() + sourceCommit.getClCapacity());
            }
            if (productCapacityMap.get(oldProductId) != null) {
                int curCapacity = productCapacityMap.get(oldProductId).getRealCapacity();
                productCapacityMap.get(oldProductId).setRealCapacity(curCapacity - sourceCommit.getClCapacity() + destCommit.getClCapacity());
            }
            return true;
        } else {
            return false;
        }
    }


}
