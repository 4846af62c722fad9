/*
 * Edits how products are placed on the layers of one freezer, identified by vmCode, and submits
 * the result. loadChannelData joins the machine's products with their layer placement and fetches
 * each product's space share. From these it builds the paged product grid (gridLayers) and the
 * per-layer slot lists (layerList), then finishes in refreshCapacities, which marks each grid
 * product with a column hint from recommended quantities. The user selects a grid product and taps
 * a slot to place it, long-presses a slot to empty it, or taps a filled slot to edit its capacity.
 * updateIceBoxPlace validates the layers and sends them.
 */
package com.melsafen.cn.daily.binxiang;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.http.store.AccountCleaner;

import app.api.AdjustChannelApi;
import app.api.IceboxApi;

import com.google.gson.Gson;
import com.melsafen.cn.core.gson.GsonUtils;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.daily.ChannelConfigOfBinXiangActivity;
import com.melsafen.cn.daily.R;
import com.melsafen.cn.daily.bean.BoxForMatBean;
import com.melsafen.cn.daily.bean.GetAdviceListBean;
import com.melsafen.cn.daily.bean.IceboxplaceBean;
import com.melsafen.cn.daily.bean.LayerProductBean;
import com.melsafen.cn.datamodel.HeadOnlyModel;
import com.melsafen.cn.datamodel.goodsoptimize.VmChannelInfoRes;
import com.melsafen.cn.datamodel.goodsoptimize.VmChannelProductInfo;
import com.melsafen.cn.datamodel.user.VmEmpModel;

import app.dialog.ChannelSettingItem;
import app.dialog.DialogFactory;
import app.dialog.DialogItem;
import app.dialog.MsgBoardContent;
import app.dialog.UboxDialogFragment;

import functions.CombineFunction;
import functions.MapFunction;

import app.http.RequestHelper;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.net.LoggingObserver;

import reactive.ObservableSource;
import reactive.RequestObservable;

import app.util.AnimationFactory;
import app.util.DeepCopy;
import app.util.SoftInputHelper;

/**
 * 冰柜商品陈列模板
 */
public class DisplayTemplateActivityCopy extends BaseActivity {

    /**
     * Base share of a layer: resetLayers creates this many slots, adjustPlaceholders pads a layer
     * until its summed share reaches it, and baseCapacity + unitCount = 10 is the most a layer may
     * hold.
     */
    private final int unitCount = 9;
    private String vmCode = "";
    private List<LayerProductBean> gridLayers = new ArrayList<>();
    private RecyclerView gridView;
    private UboxDialogFragment channelDialog;
    private VmChannelInfoRes.Body channelBody;
    private IceboxplaceBean.Body iceBoxBody;
    private TopLayerProductAdapter gridAdapter;
    private HorizontalProductAdapter layerAdapter;
    private List<LayerProductBean> layerList = new ArrayList<>();
    /**
     * Added to unitCount to give the upper share limit of 10 used by adjustPlaceholders and by the
     * placement check in the layer click handler.
     */
    private int baseCapacity = 1;
    /**
     * Layer count as text from the placement response; resetLayers parses it with Integer.valueOf,
     * and updateIceBoxPlace sends it back unchanged.
     */
    private String totalLayers = "0";
    /**
     * columnCount * rowCount = 14 is the page size used to split the product grid into gridLayers
     * pages; rowCount is also passed to the grid adapter.
     */
    private int columnCount = 2;
    private int rowCount = 7;
    /**
     * Comma-separated distinct product ids collected by updateIceBoxPlace and sent with the submit
     * request.
     */
    private String productIdList = "";
    /**
     * Read from the account's VmEmpModel in onCreate and sent with the placement query; stays 0
     * when no model is found.
     */
    private int vtId = 0;
    /**
     * Keys of the form layer-column, with columns counted from 1, set from the placement response
     * and matched by markOpenFrames.
     */
    private List<String> openFrameKeys = new ArrayList<>();
    private String extraText = "";
    /**
     * True at start so the first onResume loads data; openChannelConfig sets it again so that
     * returning from that screen reloads.
     */
    private boolean reloadOnResume = true;

    /**
     * Advice from the latest refreshCapacities call, kept so the slot delete and placement
     * handlers can recompute hints without another request.
     */
    private List<GetAdviceListBean.Body> adviceList = new ArrayList<>();

    /**
     * 顶层商品投放信息回调
     */
    private interface AdviceCallback {
        void onAdviceLoaded(List<GetAdviceListBean.Body> adviceList);
    }

    /**
     * 顶层商品投放信息
     */
    private void loadAdvice(final String vmCode, AdviceCallback callback) {
        // Requests the advice list for the machine and passes its body to the callback from
        // onNext; when the request fails, onNext is not called and the callback does not run.
        IceboxApi iceboxApi = new IceboxApi(this);
        RequestBean requestBean = iceboxApi.getAdviceList(vmCode);
        RequestHelper.getInstance().requestObjectSilent(this, requestBean, GetAdviceListBean.class, true)
                .subscribe(new LoggingObserver<GetAdviceListBean>() {
                    @Override
                    public void onNext(GetAdviceListBean bean) {
                        if (callback != null) {
                            callback.onAdviceLoaded(bean.body);
                        }
                    }
                });
    }

    /**
     * Linear scan that returns the first entry whose column equals the given value, or null when
     * none matches or the list is empty.
     */
    private IceboxplaceBean.DataChild findDataChildByColumn(List<IceboxplaceBean.DataChild> list, int column) {
        IceboxplaceBean.DataChild sizeChild;
        for (int i = 0; i < list.size(); i++) {
            sizeChild = list.get(i);
            if (sizeChild.column == column) {
                return sizeChild;
            }
        }
        return null;
    }

    /**
     * Returns the entry holding the given occurrence (counted from 0) of this product id, or null.
     */
    private IceboxplaceBean.DataChild findDataChildByProduct(List<IceboxplaceBean.DataChild> list, int productId, int occurrence) {
        // Ids are compared as text through String.valueOf. Example: ids 5, 7, 5 with productId 5
        // and occurrence 1 skip the first 5 (seen becomes 1) and return the third entry;
        // occurrence 2 returns null.
        int seen = 0;
        for (int i = 0; i < list.size(); i++) {
            if (String.valueOf(list.get(i).productId).equals(String.valueOf(productId))) {
                if (seen == occurrence) {
                    return list.get(i);
                }
                seen++;
            }
        }
        return null;
    }

    /**
     * 组装id列表
     */
    private String joinProductIds(List<VmChannelProductInfo> plist) {
        // Joins ids with commas and no trailing separator, so ids 3 and 8 give "3,8"; a null or
        // empty list gives an empty string. loadChannelData sends the result to findIceBoxForMat.
        StringBuilder idList = new StringBuilder();
        int count;
        if (plist != null) {
            count = plist.size();
            for (int i = 0; i < count; i++) {
                idList.append(plist.get(i).getProductId());
                if (i < count - 1) {
                    idList.append(",");
                }
            }
        }
        return idList.toString();
    }
    /**
     * 根据layer编号查询Data数据
     */
    private IceboxplaceBean.Data findDataByLayer(List<IceboxplaceBean.Data> dataList, String layer) {
        // Matches the layer number as text with equals, so "1" and "01" differ; returns the first
        // match, or null when none matches.
        IceboxplaceBean.Data data;
        for (int i = 0; i < dataList.size(); i++) {
            data = dataList.get(i);
            if (data.layer.equals(layer)) {
                return data;
            }
        }
        return null;
    }
    /**
     * 获取被选中的商品
     */
    private VmChannelProductInfo findSelectedProduct() {
        // Scans grid pages in order and returns the first selected product. The grid click handler
        // clears every flag before setting one, so at most one is selected there. A null result
        // sends the layer click handler into the capacity dialog path.
        VmChannelProductInfo sharedProduct;
        for (int i = 0; i < gridLayers.size(); i++) {
            List<VmChannelProductInfo> list = gridLayers.get(i).pList;
            for (int j = 0; j < list.size(); j++) {
                sharedProduct = list.get(j);
                if (sharedProduct.selected) {
                    return sharedProduct;
                }
            }
        }
        return null;
    }

    /**
     * 层占比总数（含空位）
     */
    private double getLayerSize(int layer) {
        // Sums every slot of the layer, placeholders included; adjustPlaceholders depends on this
        // total.
        return sumLayerSize(layer, false);
    }

    /**
     * 层占比总数
     * @param hasProduct 为true时只统计有商品的位置
     */
    private double sumLayerSize(int layer, boolean hasProduct) {
        // Reads layerList by position, so the index must follow its current order, static layers
        // first after loadChannelData. Each size is parsed with BigDecimal, so non-numeric text
        // throws NumberFormatException. Example: sizes 2, 1.5 and an empty slot of size 1 give 4.5
        // with hasProduct false and 3.5 with true.
        List<VmChannelProductInfo> list = layerList.get(layer).pList;
        double sizeSum = 0;
        BigDecimal size;
        for (int i = 0; i < list.size(); i++) {
            if (hasProduct) {
                if (!list.get(i).hasProduct) {
                    continue;
                }
                size = new BigDecimal(list.get(i).size);
                sizeSum += size.doubleValue();
            } else {
                size = new BigDecimal(list.get(i).size);
                sizeSum = sizeSum + size.doubleValue();
            }
        }
        return sizeSum;
    }
    /**
     * 调整占位,
     * 占比达到上限时去掉当前层没有商品的位置,
     * 占比不足9时补充空位
     */
    private void adjustPlaceholders(int layer, List<VmChannelProductInfo> plist) {
        double layerSize = 0;
        VmChannelProductInfo emptyProduct;
        boolean youredreadyMet = false;
        int count = 0;
        // Each pass measures the whole layer: at 10 or more it drops every empty slot, below 9 it
        // appends one new empty slot, and from 9 up to just under 10 it changes nothing. The flag
        // is taken before the change, so the loop ends after a pass that finds the size in range,
        // or after 201 passes. Example: products of 3 + 3 + 2 = 8 gain one placeholder per pass
        // until the total reaches at least 9.
        do {
            // Sizes are read from layerList at this index while edits go to plist, so callers must
            // pass that same layer's pList; both callers in this class do.
            layerSize = getLayerSize(layer);
            youredreadyMet = layerSize >= baseCapacity + unitCount || layerSize < unitCount;

            if (layerSize >= baseCapacity + unitCount + 0) {
                for (int i = plist.size() - 1; i >= 0; i--) {
                    if (!plist.get(i).hasProduct) {
                        plist.remove(i);
                    }
                }
            } else if (layerSize < unitCount) {
                emptyProduct = new VmChannelProductInfo();
                plist.add(emptyProduct);
            }
            count++;
        } while (count <= 200 && youredreadyMet);
        layerAdapter.i();
    }
    /**
     * 选中商品
     */
    private void selectProduct(int productId, boolean selected) {
        LayerProductBean layerProductBean;
        List<VmChannelProductInfo> list;
        VmChannelProductInfo sharedProduct;
        // Sets the flag on every slot that holds this id and clears it on all others, so selecting
        // highlights each copy of the product across layers and passing false clears every slot.
        for (int i = 0; i < layerList.size(); i++) {
            layerProductBean = layerList.get(i);
            // 还有一部分没有商品的占位商品
            for (int j = 0; j < layerProductBean.pList.size(); j++) {
                list = layerProductBean.pList;
                sharedProduct = list.get(j);
                sharedProduct.selected = sharedProduct.getProductId() == productId && selected;
            }
        }
    }

    /**
     * 全部商品选中状态
     */
    private void selectAllLayers(boolean selected) {
        LayerProductBean layerProductBean;
        // Only grid pages are touched; layer slots keep their flags until selectProduct runs.
        for (int i = 0; i < gridLayers.size(); i++) {
            layerProductBean = gridLayers.get(i);
            for (int j = 0; j < layerProductBean.pList.size(); j++) {
                layerProductBean.pList.get(j).selected = selected;
            }
        }
    }

    /**
     * 重置层
     */
    private void resetLayers(int totalLayer) {
        // Rebuilds layerList from scratch: layers numbered "1" to totalLayer, each with 9 new
        // slots whose capacity is "6". The new beans keep no dynamic or isFirst values from
        // earlier loads, and a totalLayer of 0 leaves the list empty.
        layerList.clear();
        LayerProductBean layer;
        VmChannelProductInfo shareProduct;
        List<VmChannelProductInfo> pList;
        for (int i = 1; i <= totalLayer; i++) {
            pList = new ArrayList<>();
            for (int j = 0; j < unitCount; j++) {
                shareProduct = new VmChannelProductInfo();
                shareProduct.capacity = "6";
                pList.add(shareProduct);
            }
            layer = new LayerProductBean(String.valueOf(i), pList);
            layerList.add(layer);
        }
    }

    /**
     * 标记开启支撑架的位置
     */
    private void markOpenFrames(List<LayerProductBean> layerList) {
        String openCode;
        List<VmChannelProductInfo> pList;
        LayerProductBean layerProductBean;
        String layer;
        VmChannelProductInfo product;
        // Column numbers come from slot position plus one, so after placeholder removal a key
        // matches whatever slot now sits at that position. Example: the third slot of layer "2"
        // gives "2-3". Flags are only ever set to true; slots whose key is absent keep the value
        // they already hold.
        for (int i = 0; i < layerList.size(); i++) {
            layerProductBean = layerList.get(i);
            layer = layerProductBean.layer;
            pList = layerProductBean.pList;
            for (int j = 0; j < pList.size(); j++) {
                openCode = layer + "-" + (j + 1);
                if (openFrameKeys.contains(openCode)) {
                    product = pList.get(j);
                    product.isOpenFrame = true;
                }
            }
        }
    }
    /**
     * 刷新容量信息
     */
    private void refreshCapacities() {

        // Rebuilds the capacity hints inside the advice callback, after loadChannelData has filled
        // both layerList and gridLayers with the objects it has just taken from the response.
        loadAdvice(vmCode, new AdviceCallback() {
            @Override
            public void onAdviceLoaded(List<GetAdviceListBean.Body> advices) {

                // ------------------顶层容量显示----------------------------//
                adviceList.clear();
                // adviceList is replaced by the fresh advice so later slot edits can reuse it.
                adviceList.addAll(advices);
                // Both flattened lists hold the live objects, not copies, so the writes below land
                // directly on the grid entries and the layer slots.
                List<VmChannelProductInfo> rightList = new ArrayList<>();
                for (int i = 0; i < layerList.size(); i++) {
                    rightList.addAll(layerList.get(i).pList);
                }
                List<VmChannelProductInfo> topList = new ArrayList<>();
                for (int i = 0; i < gridLayers.size(); i++) {
                    topList.addAll(gridLayers.get(i).pList);
                }
                BigDecimal relatedCapacity;
                String frameSwitchOpenEnable;

                VmChannelProductInfo shareProduct;

                // 累计每个商品在各层的总容量
                for (int i = 0; i < topList.size(); i++) {
                    VmChannelProductInfo topProduct = topList.get(i);
                    int topProductId = topProduct.getProductId();
                    // For every slot with the same id, the slot's frame permission is copied up to
                    // the grid entry and the slot's column count is added to topAllCapacity:
                    // ynumber when the permission is "0", otherwise frameYNumber. Example: a
                    // product in three slots with ynumber 6 and permission "0" totals 18.
                    for (int j = 0; j < rightList.size(); j++) {
                        shareProduct = rightList.get(j);
                        if (shareProduct.getProductId() == topProductId) {
                            frameSwitchOpenEnable = topProduct.frameSwitchOpenEnable = shareProduct.frameSwitchOpenEnable;
                            // The slot takes the grid entry's hide flag here, before the advice
                            // loop below decides the new value; the last pass copies it again.
                            shareProduct.topVisiableEliminate = topProduct.topVisiableEliminate;
                            if (frameSwitchOpenEnable.equals("0")) { // 没开启支撑架
                                relatedCapacity = new BigDecimal(shareProduct.ynumber);
                            } else { // 开启支撑架
                                relatedCapacity = new BigDecimal(shareProduct.frameYNumber);
                            }
                            topProduct.topAllCapacity += relatedCapacity.intValue();
                        }
                    }
                }

                // Advice is matched to grid entries by id text. A recommendQty at or below 0 hides
                // the product, and the title is the increase mark when the recommendation exceeds
                // the current total, otherwise the decrease mark, equality included.
                for (int i = 0; i < advices.size(); i++) {
                    GetAdviceListBean.Body advice = advices.get(i);
                    String productId = advice.productId;
                    for (int j = 0; j < topList.size(); j++) {
                        shareProduct = topList.get(j);
                        if (String.valueOf(shareProduct.getProductId()).equals(productId)) {
                            BigDecimal capacity;
                            int topAllCapacity = shareProduct.topAllCapacity;
                            int tempTopAllCapacity = topAllCapacity;
                            int recommendQty = (new BigDecimal(advice.recommendQty)).intValue();

                            if (recommendQty <= 0) { // 推荐容量不大于0的时候隐藏
                                shareProduct.topVisiableEliminate = true;
                            } else {
                                shareProduct.topVisiableEliminate = false;
                            }

                            String title = "";
                            if (recommendQty > topAllCapacity) {
                                title = "增";
                            } else {
                                title = "减";
                            }

                            int ynumber;
                            if (shareProduct.frameSwitchOpenEnable.equals("0")) { // 没开启支撑架
                                ynumber = new BigDecimal(shareProduct.ynumber).intValue();
                            } else { // 开启支撑架
                                ynumber = new BigDecimal(shareProduct.frameYNumber).intValue();
                            }

                            // Integer division gives whole columns to add or remove. For example,
                            // recommendQty 20, current total 12 and ynumber 6 give 8 / 6 = 1. A
                            // ynumber of 0 gives 0, which hides the hint.
                            int balancingAmount = ynumber > 0 ? Math.abs(recommendQty - tempTopAllCapacity) / ynumber : 0;

                            // Example: recommendQty 20 against a total of 12 with ynumber 6 stores
                            // the increase mark and 1; recommendQty 12 against 12 stores the
                            // decrease mark and 0 and hides the hint.
                            shareProduct.topAllCapacityText = title;
                            shareProduct.topAllCapacityResult = balancingAmount;
                            // 推荐容量等于当前容量、为0或差值为0时隐藏
                            if (recommendQty == tempTopAllCapacity || recommendQty == 0 || balancingAmount == 0) {
                                shareProduct.hiddenTopAllCapacity = true;
                            } else {
                                shareProduct.hiddenTopAllCapacity = false;
                            }

                        }
                    }

                }

                // This pass copies the hide flags just decided back onto every matching layer
                // slot, so each slot agrees with its grid entry.
                for (int i = 0; i < topList.size(); i++) {
                    VmChannelProductInfo topProduct = topList.get(i);
                    int topProductId = topProduct.getProductId();
                    for (int j = 0; j < rightList.size(); j++) {
                        shareProduct = rightList.get(j);
                        if (shareProduct.getProductId() == topProductId) {
                            shareProduct.topVisiableEliminate = topProduct.topVisiableEliminate;
                        }
                    }
                }

                // Ends the progress that loadChannelData started.
                releaseProgress();
                gridAdapter.i();
                layerAdapter.i();
            }
        });
    }
    /**
     * 显示通道设置
     */
    private void showChannelSetting(boolean isOPenFrame, final VmChannelProductInfo info, final FrameSwitchCallback callback) {
        // Builds a settings item for one slot, with isOPenFrame as its initial switch state and
        // info as the slot being edited. The dialog is not kept in a field, so the confirm handler
        // reaches it only through its dialog argument.
        final ChannelSettingItem item = new ChannelSettingItem(this, isOPenFrame, info);
        item.checkedListener = new ChannelSettingItem.CheckedListener() {
            @Override
            public void onChecked(boolean checked) {
                // The switch is allowed only when the product's permission text equals "1";
                // otherwise setChecked(!checked) undoes the toggle and the callback is not called.
                // When allowed, the item moves stock and capacity to the chosen mode before the
                // callback stores isOpenFrame on the slot.
                if (!info.frameSwitchOpenEnable.equals("1")) { // 判断当前商品是否可以开启支撑架
                    showToast("该商品未开启支撑架！");
                    item.setChecked(!checked);
                } else {
                    item.setStockNumber(checked);
                    item.setCapacityByMode(checked);
                    callback.onSwitchChanged(checked);
                }
            }
        };
        item.setListener(new ChannelSettingItem.ChannelActionListener() {
            @Override
            public void onConfirm(DialogFragment dialog) {
                String capacity = item.getCapacity();
                String stock = item.getStock();
                // Non-numeric text in either field shows a toast and keeps the dialog open.
                BigDecimal bCapacity;
                BigDecimal bStock;
                try {
                    bCapacity = new BigDecimal(capacity);
                    bStock = new BigDecimal(stock);
                } catch (NumberFormatException e) {
                    showToast("请输入数字");
                    return;
                }
                // toBigInteger drops any fraction, so "6.9" is checked and stored as 6.
                BigInteger tempCapacity = bCapacity.toBigInteger();

                BigInteger tempStock = bStock.toBigInteger();

                int iCapacity = tempCapacity.intValue();
                int iStock = tempStock.intValue();

                // The allowed capacity depends on productType: 0 and 1001 take stock up to stock +
                // 1, and any other type takes stock - 1 up to stock + 2. Example: stock 6 accepts
                // 6 or 7 for type 0 and 5 through 8 for other types; anything outside shows the
                // toast and keeps the dialog open.
                if(info.productType == 0){
                    if (iCapacity > (iStock + 1) || iCapacity < iStock) {
                        showToast("修改饮料货容不能大于" + (iStock + 1) + "或小于" + iStock);
                        return;
                    }
                }else if(info.productType == 1001){
                    if (iCapacity > (iStock + 1) || iCapacity < iStock) {
                        showToast("修改饮料货容不能大于" + (iStock + 1) + "或小于" + iStock);
                        return;
                    }
                }else{
                    if (iCapacity > (iStock + 2) || iCapacity < (iStock - 1)) {
                        showToast("修改零食货容不能大于" + (iStock + 2) + "或小于" + (iStock - 1));
                        return;
                    }
                }

                dialog.k2();
                // Writes the truncated whole number back into the item.
                item.setCapacity(String.valueOf(iCapacity));
                layerAdapter.i();
                dialog.k2();
            }

            @Override
            public void onCancel() {

            }
        });
        UboxDialogFragment dialog = new UboxDialogFragment();
        dialog.setContent(item);
        dialog.show(getSupportFragmentManager(), "channelSetting");
    }

    /**
     * 显示复制弹出框
     */
    private void showCopyDialog() {
        // Kept in channelDialog so the success handler of loadChannelData can call k2 on it and
        // clear the field after the copy reloads.
        channelDialog = new UboxDialogFragment();

        final MsgBoardContent msgBoard = new MsgBoardContent(DisplayTemplateActivityCopy.this, "温馨提示", "请输入机器号");
        msgBoard.setListener(new MsgBoardContent.MsgBoardListener() {
            @Override
            public void onConfirm(String content) {
                // Empty input shakes the field and keeps the dialog open; isNumeric then accepts
                // only strings made entirely of digits, so a sign, point or space is refused.
                if (TextUtils.isEmpty(content)) {
                    msgBoard.getInput().startAnimation(AnimationFactory.shakeAnimation(4));
                    Toast.makeText(DisplayTemplateActivityCopy.this, "请输入机器号", Toast.LENGTH_LONG).show();
                    return;
                }
                if (!isNumeric(content)) {
                    Toast.makeText(DisplayTemplateActivityCopy.this, "请输入数字", Toast.LENGTH_LONG).show();
                    return;
                }
                SoftInputHelper.hideSoftInputForEditText(msgBoard.getInput(), DisplayTemplateActivityCopy.this);

                // Progress starts before the request; onComplete and onError both release it, and
                // a success also starts loadChannelData, which shows progress again.
                showProgress();
                content = content.trim();

                AdjustChannelApi adjustGoodsApi = new AdjustChannelApi(DisplayTemplateActivityCopy.this);
                String mtDeviceId = gestureConfig.getMtDeviceId();
                // Sends the device id from gestureConfig, the current machine code and the entered
                // number; on success the header text is shown and the current machine is reloaded.
                RequestBean requestBean = adjustGoodsApi.copyIceBoxForMat(mtDeviceId, vmCode, content);

                RequestHelper.getInstance().requestObjectSilent(DisplayTemplateActivityCopy.this, requestBean, HeadOnlyModel.class, false)
                        .subscribe(new LoggingObserver<HeadOnlyModel>() {
                            @Override
                            public void onNext(HeadOnlyModel resp) {
                                showToast(resp.head.getDesc());
                                // 刷新商品信息
                                loadChannelData(vmCode);
                            }

                            @Override
                            public void onComplete() {
                                super.onComplete();
                                releaseProgress();
                            }

                            @Override
                            public void onError(Throwable t) {
                                super.onError(t);
                                releaseProgress();
                                showToast(t.getMessage());
                            }
                        });
            }
        });
        channelDialog.setContent(msgBoard);
        channelDialog.show(getSupportFragmentManager(), "msgBoardDlg");
    }
    /**
     * Marks both gestureConfig and reloadOnResume for a refresh before opening the config screen
     * for the same machine, so onResume reloads when the user comes back.
     */
    public void openChannelConfig() {
        gestureConfig.setNeedRefresh(true);
        reloadOnResume = true;
        Intent intent = new Intent();
        intent.setClass(this, ChannelConfigOfBinXiangActivity.class);
        intent.putExtra("vmCode", vmCode);
        startActivity(intent);
    }

    /**
     * 判断是否是数字
     */
    public boolean isNumeric(String str) {
        // The pattern must match the whole string: "123" gives true, "12a" and " 12" give false,
        // and an empty string gives true, so showCopyDialog checks for empty input first. Only
        // ASCII digits pass, and a null argument throws.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }
    /**
     * 加载通道数据
     * @param vmCode 机器号
     */
    public void loadChannelData(String vmCode) {
        // Runs three requests: channel products and layer placement together through zip, then the
        // space shares for those products. The success handler rebuilds gridLayers and layerList
        // completely and ends in refreshCapacities, which uses the vmCode field rather than this
        // parameter.
        showProgress();
        // 加载机器商品信息
        AdjustChannelApi channelApi = new AdjustChannelApi(DisplayTemplateActivityCopy.this);
        RequestBean requestBean = channelApi.getChannelsByWelfare(vmCode, true);
        RequestObservable<VmChannelInfoRes> requestObservable =
                RequestHelper.getInstance().requestObjectSilent(DisplayTemplateActivityCopy.this,
                        requestBean, VmChannelInfoRes.class, true);
        // requestBean is reused for the placement query, which also carries vtId; the first
        // request was already built from the earlier bean.
        requestBean = channelApi.queryIceboxPlaceAlt(vmCode, String.valueOf(vtId));
        // 加载机器层部署信息  查询冰柜的层，列数，行数等信息
        RequestObservable<IceboxplaceBean> requestObservable1 =
                RequestHelper.getInstance().requestObjectSilent(DisplayTemplateActivityCopy.this,
                        requestBean, IceboxplaceBean.class, true);

        // The zip function runs once both replies arrive and stores their bodies and the
        // open-frame keys in fields; the next step reads those fields rather than the LoadResult
        // it receives.
        RequestObservable.zip(requestObservable, requestObservable1, new CombineFunction<VmChannelInfoRes, IceboxplaceBean, LoadResult>() {
            @Override
            public LoadResult apply(VmChannelInfoRes replyChannel, IceboxplaceBean replyIceBox) {
                channelBody = replyChannel.getBody();
                iceBoxBody = replyIceBox.getBody();
                // 开启支撑架的位置（层-列）
                openFrameKeys = iceBoxBody.frameSwitchOpen;
                return new LoadResult(channelBody, iceBoxBody);
            }
        }).flatMap(new MapFunction<LoadResult, ObservableSource<BoxForMatBean>>() {
            @Override
            public ObservableSource<BoxForMatBean> apply(LoadResult loadResult) {
                RequestBean requestBean;
                AdjustChannelApi channelApi = new AdjustChannelApi(DisplayTemplateActivityCopy.this);
                // 加载商品所占空间大小
                requestBean = channelApi.findIceBoxForMat(iceBoxBody.vmModelId, joinProductIds(channelBody.getProducts()));
                return RequestHelper.getInstance().requestObject(DisplayTemplateActivityCopy.this, requestBean, BoxForMatBean.class);
            }
        }).subscribe(new LoggingObserver<BoxForMatBean>() {

            @Override
            public void onNext(BoxForMatBean bean) {

                // A copy started from showCopyDialog leaves channelDialog set; k2 is called on it
                // and the field is cleared, so a later restore does not reach it again.
                if (channelDialog != null) {
                    channelDialog.k2();
                    channelDialog = null;
                }
                layerList.clear();
                gridLayers.clear();
                List<VmChannelProductInfo> pList = channelBody.getProducts();
                LayerProductBean layerProductBean;

                // Without products nothing is built and a toast appears; layerList and gridLayers
                // have already been cleared above.
                if (pList != null && pList.size() > 0) {
                    List<String> productIds = new ArrayList<>();
                    final Map<String, VmChannelProductInfo> map = new HashMap<>();

                    // Products are keyed by id text; when the reply lists an id twice, the later
                    // object replaces the earlier one, so the grid holds one entry per distinct
                    // id.
                    for (VmChannelProductInfo product : pList) {
                        product.hasProduct = true;
                        productIds.add(Integer.toString(product.getProductId()));
                        map.put(String.valueOf(product.getProductId()), product);
                    }
                    final List<BoxForMatBean.Body> bmList = bean.getBody();
                    if (bmList != null && bmList.size() > 0) {
                        // 找到对应的层占比
                        BoxForMatBean.Body bmBody;
                        for (int i = 0; i < bmList.size(); i++) {
                            bmBody = bmList.get(i);
                            try {
                                // xnumber is the space share, and an integer part below 1 raises
                                // it to "1.0", so "0.6" becomes 1.0 while "1.5" stays 1.5. ynumber
                                // and frameYNumber are cut down to whole numbers, so "6.8" gives
                                // "6". Any exception inside the try, such as non-numeric text,
                                // leaves the remaining fields of that product as they were.
                                if (new BigDecimal(bmBody.xnumber).intValue() < 1) {
                                    bmBody.xnumber = "1.0";
                                }
                                String size = new BigDecimal(bmBody.xnumber).toString();
                                map.get(bmBody.mdseId).size = size;

                                String ynumber = new BigDecimal(bmBody.ynumber).setScale(0, BigDecimal.ROUND_DOWN).toString();
                                map.get(bmBody.mdseId).ynumber = ynumber;

                                String frameYNumber = new BigDecimal(bmBody.frameYNumber).setScale(0, BigDecimal.ROUND_DOWN).toString();
                                map.get(bmBody.mdseId).frameYNumber = frameYNumber;
                            } catch (Exception ex) {
                            }
                            // The frame permission is copied even when the parsing above threw.
                            map.get(bmBody.mdseId).frameSwitchOpenEnable = bmBody.frameSwitchOpen;
                        }

                        // 组装数据用来展示上位布局
                        List<VmChannelProductInfo> gridList = new ArrayList<>();
                        // The add tile comes first, and the products follow in HashMap order,
                        // which is not tied to the order of the reply.
                        VmChannelProductInfo addProduct = new VmChannelProductInfo();
                        addProduct.isAddProduct = true;
                        gridList.add(addProduct);

                        for (VmChannelProductInfo tempProduct : map.values()) {
                            gridList.add(tempProduct);
                        }

                        gridLayers = new ArrayList<>();
                        List<VmChannelProductInfo> temp = new ArrayList<>();
                        int layerIndex = 1;
                        // Splits the entries into pages of 14. A full page is split off only when
                        // more entries follow, and the remainder is added at the last index; page
                        // labels start at "2". Example: 20 entries give page "2" with 14 and page
                        // "3" with 6, while exactly 14 give a single page "2".
                        for (int i = 0; i < gridList.size(); i++) {
                            temp.add(gridList.get(i));
                            if(temp.size() == (columnCount * rowCount)){
                                if(i != gridList.size() - 1){
                                    layerIndex++;
                                    // Each full page is copied before temp is cleared; the final
                                    // page uses temp itself.
                                    List<VmChannelProductInfo> newTemp = new ArrayList<VmChannelProductInfo>(temp);
                                    gridLayers.add(new LayerProductBean(String.valueOf(layerIndex), newTemp));
                                    temp.clear();
                                }
                            }
                            if(i == (gridList.size() - 1)) {
                                gridLayers.add(new LayerProductBean(String.valueOf(++layerIndex), temp));
                            }
                        }
                        LinearLayout rvGridRoot = findViewById(R.id.rv_grid_root);
                        // With more than one page the grid container height is set to 460 pixels;
                        // with one page its layout height is left untouched.
                        if (gridLayers.size() > 1) {
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rvGridRoot.getLayoutParams();
                            layoutParams.height = 460;
                            rvGridRoot.setLayoutParams(layoutParams);
                        }

                        // gridLayers was reassigned above, so it is no longer the list passed to
                        // the adapter in onCreate; the new list is handed over through r0.
                        gridAdapter.r0(gridLayers);

                        // Layers are rebuilt from the reported count before the slots are filled.
                        // Each Data entry below is written into layerList by its position, so the
                        // reply must hold no more Data entries than totalLayer.
                        totalLayers = iceBoxBody.totalLayer;
                        // 重置层
                        resetLayers(Integer.valueOf(totalLayers));

                        // 获取冰柜商品
                        List<IceboxplaceBean.Data> dataList = iceBoxBody.dataList;
                        List<VmChannelProductInfo> shareList = null;

                        VmChannelProductInfo sharedProduct;
                        IceboxplaceBean.Data data;

                        // Without Data entries every layer keeps the 9 default slots from
                        // resetLayers.
                        if (dataList != null && dataList.size() > 0) {

                            for (int i = 0; i < dataList.size(); i++) {
                                shareList = new ArrayList<>();
                                data = dataList.get(i);
                                List<IceboxplaceBean.DataChild> child = data.datas;

                                for (int j = 0; j < child.size(); j++) { // 列遍历

                                    // 获取层容量信息
                                    sharedProduct = map.get(String.valueOf(child.get(j).productId));

                                    // A child whose product id is not among the machine's products
                                    // becomes an empty slot.
                                    if (sharedProduct == null) { // 没有商品或者禁用商品也可能会出现同样的情况
                                        sharedProduct = new VmChannelProductInfo();
                                        sharedProduct.hasProduct = false;
                                    } else {
                                        sharedProduct.hasProduct = true;
                                    }

                                    try {
                                        // Each slot gets its own deep copy, so later edits to one
                                        // slot's capacity, selection or frame flag do not reach
                                        // the grid entry or other slots with the same product.
                                        // When copying throws, that child is dropped and the layer
                                        // ends up one slot shorter.
                                        shareList.add(DeepCopy.deepCopy(sharedProduct));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Data entry i fills position i of layerList, and its dynamic
                                // value later decides whether the layer counts as static.
                                layerProductBean = layerList.get(i);
                                layerProductBean.dynamic = data.dynamic;

                                List<VmChannelProductInfo> layerPList = layerProductBean.pList;
                                // 组装数据
                                layerPList.clear();
                                layerPList.addAll(shareList);
                                // 调整占位
                                adjustPlaceholders(i, layerPList);
                            }

                            // Placeholder removal shifts slots, so position j no longer gives a
                            // slot's column; each slot is instead matched to the child holding the
                            // same occurrence of its id. Example: slots 5, 7, 5 in layer "1" give
                            // the third slot occurrence 1, which takes capacity and productType
                            // from the second child with id 5.
                            for (int m = 0; m < layerList.size(); m++) { // 层序号
                                layerProductBean = layerList.get(m);
                                String layerNo = layerProductBean.layer;
                                pList = layerProductBean.pList;

                                for (int j = 0; j < pList.size(); j++) {
                                    sharedProduct = pList.get(j);
                                    // Only slots with a positive id are looked up; placeholders
                                    // keep their defaults.
                                    if (sharedProduct.getProductId() > 0) {
                                        List<IceboxplaceBean.DataChild> child = findDataByLayer(dataList, layerNo).datas;
                                        if (child != null) {
                                            int occurrence = 0;
                                            for (int k = 0; k < j; k++) {
                                                if (pList.get(k).getProductId() == sharedProduct.getProductId()) {
                                                    occurrence++;
                                                }
                                            }
                                            IceboxplaceBean.DataChild gblList = findDataChildByProduct(child, sharedProduct.getProductId(), occurrence);
                                            String capacity = String.valueOf(gblList.capacity);
                                            sharedProduct.productType = gblList.productType;
                                            // A stored capacity of "0" falls back to the product's
                                            // column count from the share reply: ynumber when its
                                            // frame permission is "0", otherwise frameYNumber.
                                            // These strings are taken as sent, without the
                                            // truncation applied to the product fields above.
                                            if (capacity.equals("0")) {
                                                for (int k = 0; k < bmList.size(); k++) {
                                                    BoxForMatBean.Body bmBody = bmList.get(k);
                                                    if (bmBody.mdseId.equals(String.valueOf(sharedProduct.getProductId()))) {
                                                        if (bmBody.frameSwitchOpen.equals("0")) { // 没开启
                                                            sharedProduct.capacity = bmBody.ynumber;
                                                        } else {
                                                            sharedProduct.capacity = bmBody.frameYNumber;
                                                        }
                                                        break;
                                                    }
                                                }
                                            } else {
                                                sharedProduct.capacity = capacity;
                                            }
                                        }
                                    }
                                }
                            }

                        }

                        // 标记开启支撑架的位置 (after the refill above, which replaces every slot object)
                        markOpenFrames(layerList);

                        // 找出物理层和逻辑层的第一个
                        List<LayerProductBean> staticList = new ArrayList<>();
                        List<LayerProductBean> dynamicList = new ArrayList<>();
                        LayerProductBean layerProduct;
                        // Static layers, with dynamic 0, come first and the rest follow, each
                        // group keeping its order, and the first layer of each group gets isFirst.
                        // From here on, code that indexes layerList, such as sumLayerSize and the
                        // slot handlers, uses this new order.
                        for (int i = 0; i < layerList.size(); i++) {
                            layerProduct = layerList.get(i);
                            if (layerProduct.dynamic == 0) {
                                staticList.add(layerProduct);
                            } else {
                                dynamicList.add(layerProduct);
                            }
                        }
                        layerList.clear();
                        if (staticList.size() > 0) {
                            layerProduct = staticList.get(0);
                            layerProduct.isFirst = true;
                            layerList.addAll(staticList);
                        }
                        if (dynamicList.size() > 0) {
                            layerProduct = dynamicList.get(0);
                            layerProduct.isFirst = true;
                            layerList.addAll(dynamicList);
                        }
                        // layerList is still the list object given to the adapter in onCreate; it
                        // was cleared and refilled in place.
                        layerAdapter.r0(layerList);

                        //-----------------刷新容量信息---------------------//
                        refreshCapacities();
                    } else {
                        // Products without share data end the progress and show a toast; the
                        // layers are left empty.
                        releaseProgress();
                        showToast("服务器没有占比数据！");
                    }
                } else {
                    showToast("没有商品数据!");
                    releaseProgress();
                }

            }


            @Override
            public void onComplete() {
                // This releases progress when the share request completes, which can come before
                // the advice request in refreshCapacities returns; that callback releases it
                // again.
                releaseProgress();
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                releaseProgress();
                showToast(t.getMessage());
            }
        });

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_template);
        enableHomeUp();
        Intent intent = getIntent();
        if (intent != null) {
            // vmCode becomes null when the intent carries no such extra.
            vmCode = intent.getStringExtra("vmCode");
        }

        VmEmpModel vmEmp = AccountCleaner.getVmEmpModel(this, vmCode);
        if (vmEmp != null) {
            // vtId stays 0 when no employee model exists for this machine.
            vtId = vmEmp.getVtId();
        }

        // The grid scrolls horizontally, and each LayerProductBean in gridLayers is one page.
        gridView = (RecyclerView) findViewById(R.id.rv_grid);
        LinearLayoutManager linearLayoutManager =
                new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        gridView.setLayoutManager(linearLayoutManager);
        gridAdapter = new TopLayerProductAdapter(R.layout.pro_gride_item_layout, gridLayers, this, rowCount);
        gridView.setAdapter(gridAdapter);
        gridAdapter.topProductListener = new TopLayerProductAdapter.OnTopProductListener() {
            @Override
            public void onItemLongClick(View view, final int layer, final int postion, final VmChannelProductInfo product) {
                DialogFactory.showAlertDialog(DisplayTemplateActivityCopy.this,
                        getString(R.string.dialog_title), "确定删除这个商品吗？",
                        getString(R.string.cancel), getString(R.string.sure),
                        new DialogItem.ActionCallback() {

                            @Override
                            public void onAction(View v, DialogFragment dlg) {
                                dlg.k2();
                            }
                        }, new DialogItem.ActionCallback() {
                            @Override
                            public void onAction(View v, DialogFragment dlg) {
                                dlg.k2();
                            }
                        });

            }

            @Override
            public void onItemClick(View view, int layer, int position, VmChannelProductInfo product) {
                // The old flag is read before every page is cleared and then inverted, so tapping
                // the selected product deselects it and tapping another moves the selection.
                // selectProduct then gives every layer slot holding the same id the new state.
                boolean selected = product.selected;
                selectAllLayers(false);
                product.selected = !selected;
                gridAdapter.i();
                selectProduct(product.getProductId(), product.selected);
                layerAdapter.i();
            }

            @Override
            public void onAddClick(View view) {
                openChannelConfig();
            }
        };

        // Until the first load completes, the grid holds one page "1" that contains only the add
        // tile.
        VmChannelProductInfo addProduct = new VmChannelProductInfo();
        addProduct.isAddProduct = true;
        List<VmChannelProductInfo> addProductList = new ArrayList<>();
        addProductList.add(addProduct);
        gridLayers.add(new LayerProductBean(String.valueOf(1), addProductList));
        gridAdapter.i();

        /*======================== 下方层商品布局 ========================*/
        RecyclerView layerProductList = (RecyclerView) findViewById(R.id.rv_layer_products);
        // Layers are stacked vertically, in layerList order.
        layerProductList.setLayoutManager(new LinearLayoutManager(this));
        layerAdapter = new HorizontalProductAdapter(R.layout.pro_layer_item_layout, layerList, this);
        layerProductList.setAdapter(layerAdapter);
        layerAdapter.onRowProductListener = new HorizontalProductAdapter.OnRowProductListener() {
            @Override
            public void onItemLongClick(View view, final int layerIndex, final int position, VmChannelProductInfo product) {

                DialogFactory.showAlertDialog(DisplayTemplateActivityCopy.this,
                        getString(R.string.dialog_title), "确定删除这个商品吗？",
                        getString(R.string.cancel), getString(R.string.sure),
                        new DialogItem.ActionCallback() {

                            @Override
                            public void onAction(View v, DialogFragment dlg) {
                                dlg.k2();
                            }
                        }, new DialogItem.ActionCallback() {
                            @Override
                            public void onAction(View v, DialogFragment dlg) {
                                dlg.k2();
                                // The slot is replaced by a new empty product rather than removed,
                                // and adjustPlaceholders then pads or trims the layer. layerIndex
                                // is a position in the current layerList order.
                                LayerProductBean hPosition =
                                        layerList.get(layerIndex);
                                List<VmChannelProductInfo> hPProductList = hPosition.pList;
                                hPProductList.set(position, new VmChannelProductInfo());
                                // 调整有无商品位置
                                adjustPlaceholders(layerIndex, hPProductList);

                                //同步删除信息 用于刷新容量
                                // 组装数据用来展示上位布局
                                List<VmChannelProductInfo> rightList = new ArrayList<>();
                                for (int i = 0; i < layerList.size(); i++) {
                                    rightList.addAll(layerList.get(i).pList);
                                }
                                List<VmChannelProductInfo> topList = new ArrayList<>();
                                for (int i = 0; i < gridLayers.size(); i++) {
                                    topList.addAll(gridLayers.get(i).pList);
                                }
                                BigDecimal relatedCapacity;
                                String frameSwitchOpenEnable;

                                VmChannelProductInfo shareProduct;
                                // 每次刷新先清空数据
                                for (int i = 0; i < topList.size(); i++) {
                                    // Totals restart at 0 because the loop below adds with +=;
                                    // without the reset each delete would stack the layer totals
                                    // on top of the old ones.
                                    topList.get(i).topAllCapacity = 0;
                                }
                                // 累计每个商品在各层的总容量
                                for (int i = 0; i < topList.size(); i++) {
                                    VmChannelProductInfo topProduct = topList.get(i);
                                    int topProductId = topProduct.getProductId();
                                    for (int j = 0; j < rightList.size(); j++) {
                                        shareProduct = rightList.get(j);
                                        if (shareProduct.getProductId() == topProductId) {
                                            frameSwitchOpenEnable = topProduct.frameSwitchOpenEnable = shareProduct.frameSwitchOpenEnable;
                                            if (frameSwitchOpenEnable.equals("0")) { // 没开启支撑架
                                                relatedCapacity = new BigDecimal(shareProduct.ynumber);
                                            } else { // 开启支撑架
                                                relatedCapacity = new BigDecimal(shareProduct.frameYNumber);
                                            }
                                            topProduct.topAllCapacity += relatedCapacity.intValue();
                                        }
                                    }
                                }

                                // Hints are recomputed from the cached adviceList with the same
                                // rules as refreshCapacities; this handler does not copy the hide
                                // flags back onto the layer slots.
                                for (int i = 0; i < adviceList.size(); i++) {
                                    GetAdviceListBean.Body advice = adviceList.get(i);
                                    String productId = advice.productId;
                                    for (int j = 0; j < topList.size(); j++) {
                                        shareProduct = topList.get(j);
                                        if (String.valueOf(shareProduct.getProductId()).equals(productId)) {
                                            int topAllCapacity = shareProduct.topAllCapacity;
                                            int tempTopAllCapacity = topAllCapacity;
                                            int recommendQty = (new BigDecimal(advice.recommendQty)).intValue();

                                            if (recommendQty <= 0) { // 推荐容量不大于0的时候隐藏
                                                shareProduct.topVisiableEliminate = true;
                                            } else {
                                                shareProduct.topVisiableEliminate = false;
                                            }

                                            String title = "";
                                            if (recommendQty > topAllCapacity) {
                                                title = "增";
                                            } else {
                                                title = "减";
                                            }

                                            int ynumber;
                                            if (shareProduct.frameSwitchOpenEnable.equals("0")) { // 没开启支撑架
                                                ynumber = new BigDecimal(shareProduct.ynumber).intValue();
                                            } else { // 开启支撑架
                                                ynumber = new BigDecimal(shareProduct.frameYNumber).intValue();
                                            }

                                            int balancingAmount = ynumber > 0 ? Math.abs(recommendQty - tempTopAllCapacity) / ynumber : 0;

                                            shareProduct.topAllCapacityText = title;
                                            shareProduct.topAllCapacityResult = balancingAmount;
                                            // 推荐容量等于当前容量、为0或差值为0时隐藏
                                            if (recommendQty == tempTopAllCapacity || recommendQty == 0 || balancingAmount == 0) {
                                                shareProduct.hiddenTopAllCapacity = true;
                                            } else {
                                                shareProduct.hiddenTopAllCapacity = false;
                                            }

                                        }
                                    }

                                }
                                gridAdapter.i();
                            }
                        });

            }

            @Override
            public void onItemClick(View view, int layerIndex, int position, VmChannelProductInfo product) {
                // With a grid product selected, the tap places a copy of it in the slot; with none
                // selected, it opens the capacity dialog for a filled slot.
                VmChannelProductInfo sProduct = findSelectedProduct();
                if (sProduct != null) {
                    product.productType = sProduct.mdseTypeId1;
                    // The target slot's frame stays with the slot: the placed copy takes its
                    // isOpenFrame flag, and capacity follows it.
                    sProduct.isOpenFrame = product.isOpenFrame;
                    // These writes change the selected grid product itself before the space check,
                    // so they remain even when placement is refused.
                    if (sProduct.isOpenFrame) {
                        sProduct.capacity = sProduct.frameYNumber;
                    } else {
                        sProduct.capacity = sProduct.ynumber;
                    }

                    List<VmChannelProductInfo> hPProductList = layerList.get(layerIndex).pList;

                    // 检测新增商品是否超过限制空间
                    double layerSize = sumLayerSize(layerIndex, true);
                    BigDecimal addSizeBig = new BigDecimal(sProduct.size);
                    String oldSize = "0";
                    if (product.hasProduct) {
                        oldSize = product.size;
                    }
                    BigDecimal oldSizeBig = new BigDecimal(oldSize);
                    // The check counts only occupied slots and swaps the slot's old share for the
                    // new one. Example: an occupied total of 7.5, a slot holding 2 and a new
                    // product of 3 give 7.5 + 3 - 2 = 8.5, within the limit of 10; an empty slot
                    // subtracts 0.
                    double newSize = layerSize + addSizeBig.doubleValue() - oldSizeBig.doubleValue();

                    if (newSize <= baseCapacity + unitCount) {
                        try {
                            // A deep copy keeps the slot separate from the grid entry; when
                            // copying throws the slot keeps its old content, but the placeholders
                            // are still adjusted.
                            hPProductList.set(position, DeepCopy.deepCopy(sProduct));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // 调整商品占位
                        adjustPlaceholders(layerIndex, hPProductList);


                        //------------------刷新容量信息---------//

                        // 组装数据用来展示上位布局
                        List<VmChannelProductInfo> rightList = new ArrayList<>();
                        for (int i = 0; i < layerList.size(); i++) {
                            rightList.addAll(layerList.get(i).pList);
                        }
                        List<VmChannelProductInfo> topList = new ArrayList<>();
                        for (int i = 0; i < gridLayers.size(); i++) {
                            topList.addAll(gridLayers.get(i).pList);
                        }
                        BigDecimal relatedCapacity;
                        String frameSwitchOpenEnable;

                        VmChannelProductInfo shareProduct;

                        // 每次刷新先清空数据
                        for (int i = 0; i < topList.size(); i++) {
                            // Totals restart at 0 on each placement, for the same += reason as in
                            // the delete handler.
                            topList.get(i).topAllCapacity = 0;
                        }
                        // 累计每个商品在各层的总容量
                        for (int i = 0; i < topList.size(); i++) {
                            VmChannelProductInfo topProduct = topList.get(i);
                            int topProductId = topProduct.getProductId();
                            for (int j = 0; j < rightList.size(); j++) {
                                shareProduct = rightList.get(j);
                                if (shareProduct.getProductId() == topProductId) {
                                    frameSwitchOpenEnable = topProduct.frameSwitchOpenEnable = shareProduct.frameSwitchOpenEnable;
                                    if (frameSwitchOpenEnable.equals("0")) { // 没开启支撑架
                                        relatedCapacity = new BigDecimal(shareProduct.ynumber);
                                    } else { // 开启支撑架
                                        relatedCapacity = new BigDecimal(shareProduct.frameYNumber);
                                    }
                                    topProduct.topAllCapacity += relatedCapacity.intValue();
                                }
                            }
                        }

                        // Same hint rules as refreshCapacities, applied with the cached adviceList
                        // to the grid entries only.
                        for (int i = 0; i < adviceList.size(); i++) {
                            GetAdviceListBean.Body advice = adviceList.get(i);
                            String productId = advice.productId;
                            for (int j = 0; j < topList.size(); j++) {
                                shareProduct = topList.get(j);
                                if (String.valueOf(shareProduct.getProductId()).equals(productId)) {
                                    int topAllCapacity = shareProduct.topAllCapacity;
                                    int tempTopAllCapacity = topAllCapacity;
                                    int recommendQty = (new BigDecimal(advice.recommendQty)).intValue();

                                    if (recommendQty <= 0) { // 推荐容量不大于0的时候隐藏
                                        shareProduct.topVisiableEliminate = true;
                                    } else {
                                        shareProduct.topVisiableEliminate = false;
                                    }

                                    String title = "";
                                    if (recommendQty > topAllCapacity) {
                                        title = "增";
                                    } else {
                                        title = "减";
                                    }

                                    int ynumber;
                                    if (shareProduct.frameSwitchOpenEnable.equals("0")) { // 没开启支撑架
                                        ynumber = new BigDecimal(shareProduct.ynumber).intValue();
                                    } else { // 开启支撑架
                                        ynumber = new BigDecimal(shareProduct.frameYNumber).intValue();
                                    }

                                    int balancingAmount = ynumber > 0 ? Math.abs(recommendQty - tempTopAllCapacity) / ynumber : 0;

                                    shareProduct.topAllCapacityText = title;
                                    shareProduct.topAllCapacityResult = balancingAmount;
                                    // 推荐容量等于当前容量、为0或差值为0时隐藏
                                    if (recommendQty == tempTopAllCapacity || recommendQty == 0 || balancingAmount == 0) {
                                        shareProduct.hiddenTopAllCapacity = true;
                                    } else {
                                        shareProduct.hiddenTopAllCapacity = false;
                                    }

                                }
                            }

                        }

                        gridAdapter.i();
                    } else {//超出容量
                        // Refused when the layer would pass 10; layerList is left unchanged.
                        showToast("不可以放");
                    }
                } else {
                    // Without a selection, tapping an empty slot (no product name) only shows a
                    // toast.
                    if (TextUtils.isEmpty(product.getProductName())) {
                        showToast("请选择一个商品");
                        return;
                    }

                    final boolean isOpenFrame = product.isOpenFrame;
                    // The callback runs only when the dialog's frame switch is allowed, and it
                    // stores the new state on this slot.
                    showChannelSetting(isOpenFrame, product, new FrameSwitchCallback() {
                        @Override
                        public void onSwitchChanged(boolean isOpenFrame) {
                            product.isOpenFrame = isOpenFrame;
                            layerAdapter.i();
                        }
                    });

                }
            }
        };
    }
    /**
     * Pairs the two zip replies so the zip function can return a single value.
     */
    public class LoadResult {
        public VmChannelInfoRes.Body channelBody;
        public IceboxplaceBean.Body iceBoxBody;

        public LoadResult(VmChannelInfoRes.Body channelBody, IceboxplaceBean.Body iceBoxBody) {
            this.channelBody = channelBody;
            this.iceBoxBody = iceBoxBody;
        }
    }


    /**
     * One entry per slot in the submit request, turned into JSON with Gson by updateIceBoxPlace;
     * frameSwitch holds "true" or "false" from String.valueOf on the slot's isOpenFrame.
     */
    public class FrameSwitchBean implements Serializable {

        // 层-列
        public String framePosition;
        //机器编号
        public String innerCode;
        //是否开启支撑架
        public String frameSwitch;
        // 货容
        public String placeCapacity;

        public FrameSwitchBean(String framePosition, String innerCode, String frameSwitch, String placeCapacity) {
            this.framePosition = framePosition;
            this.innerCode = innerCode;
            this.frameSwitch = frameSwitch;
            this.placeCapacity = placeCapacity;
        }
    }
    /**
     * Called by the switch listener in showChannelSetting with the new state when the slot's
     * product allows a frame.
     */
    public interface FrameSwitchCallback {
        void onSwitchChanged(boolean isOpenFrame);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //设置工具栏
        getMenuInflater().inflate(R.menu.menu_display_template, menu);
        return true;
    }
    /**
     * 处理工具栏按钮事件
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Copy asks for another machine number, restore reloads from the server and drops edits
        // not yet sent, and clear asks for confirmation first.
        if (item.getItemId() == R.id.menu_copy) {
            showCopyDialog();
            return true;
        } else if (item.getItemId() == R.id.menu_restore) {
            loadChannelData(vmCode);
            return true;
        } else if (item.getItemId() == R.id.menu_clear) {
            DialogFactory.showAlertDialog(DisplayTemplateActivityCopy.this,
                    getString(R.string.dialog_title), "确定清空全部商品吗？",
                    getString(R.string.cancel), getString(R.string.sure),
                    new DialogItem.ActionCallback() {

                        @Override
                        public void onAction(View v, DialogFragment dlg) {
                            dlg.k2();
                        }
                    }, new DialogItem.ActionCallback() {
                        @Override
                        public void onAction(View v, DialogFragment dlg) {
                            dlg.k2();
                            // Clearing resets every layer to 9 default slots and leaves the grid
                            // pages and their selection as they are; nothing is sent until
                            // updateIceBoxPlace.
                            resetLayers(Integer.valueOf(totalLayers));
                            layerAdapter.i();
                            gridAdapter.i();
                        }
                    });
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on first show and after opening ChannelConfigOfBinXiangActivity, so changes
        // made there appear on return.
        if (reloadOnResume) {
            reloadOnResume = false;
            loadChannelData(vmCode);
        }
    }

    /**
     * 更新冰柜层占比
     */
    public void updateIceBoxPlace(View v) {

        // The LinkedHashMap keeps layers in layerList order, static layers first, in the JSON, for
        // example {"1":"5,7"}.
        Map<String, String> layerInfo = new LinkedHashMap<>(); // 层号 -> 该层商品id，以,分隔
        // 支撑架开关列表 framePosition 层-列 frameSwitch 是否开启 placeCapacity 货容
        List<FrameSwitchBean> frameSwitchList = new ArrayList<FrameSwitchBean>();
        StringBuilder productIdSB = new StringBuilder();
        LayerProductBean layer;
        List<Integer> idList = new ArrayList<Integer>();
        BigDecimal bigProductNums;
        VmChannelProductInfo vmCProduct = null;
        StringBuilder layerSB = null;
        int layerSize = layerList.size();
        int pSize;
        boolean flag = false;
        for (int i = 0; i < layerSize; i++) { // 首先遍历层占比
            layer = layerList.get(i);
            bigProductNums = new BigDecimal("0");
            layerSB = new StringBuilder();
            pSize = layer.pList.size();
            int cloumn = 0;
            for (int j = 0; j < pSize; j++) {
                int max = 0;
                int min = 0;
                int value = 0;
                vmCProduct = layer.pList.get(j);
                // Out-of-range capacities are reset to the slot's ynumber, using the same bands as
                // the settings dialog but measured from ynumber: types 0 and 1001 keep ynumber up
                // to ynumber + 1, and others keep ynumber - 1 up to ynumber + 2. Example: ynumber
                // 6 and capacity 9 on type 0 gives "6".
                max = new BigDecimal(vmCProduct.ynumber).toBigInteger().intValue();
                value = new BigDecimal(vmCProduct.capacity).toBigInteger().intValue();
                if (vmCProduct.productType == 0 || vmCProduct.productType == 1001){
                    if(value > (max + 1) || value < max){
                        vmCProduct.capacity = vmCProduct.ynumber;
                    }
                }else{
                    if(value > (max + 2) || value < (max - 1)){
                        vmCProduct.capacity = vmCProduct.ynumber;
                    }
                }

                // 记录该层该列支撑架是否开启
                boolean isOpen = vmCProduct.isOpenFrame;
                // Columns count every slot from 1, placeholders included, so keys take the
                // layer-column form that markOpenFrames reads.
                cloumn = cloumn + 1;
                String key = layer.layer + "-" + cloumn;
                FrameSwitchBean bean =
                        new FrameSwitchBean(key, vmCode, String.valueOf(isOpen), vmCProduct.capacity);
                frameSwitchList.add(bean);

                // Only occupied slots with a share of at least 1.0 count toward the layer total;
                // shares set from the share reply were already raised to at least 1 in
                // loadChannelData.
                BigDecimal size = new BigDecimal(layer.pList.get(j).size);
                if (layer.pList.get(j).hasProduct) {
                    if(size.doubleValue() >= 1.0){
                        bigProductNums = bigProductNums.add(size);
                    }
                }


                int productId = layer.pList.get(j).getProductId();
                if (j > 0) {
                    layerSB.append(",");
                }
                // The per-layer list includes every slot's id in order, while idList keeps each
                // nonzero id once, in the order first seen.
                layerSB.append(productId);

                if (productId != 0) {
                    if (!idList.contains(productId)) {
                        idList.add(productId);
                    }
                }
            }
            // 组装层占比
            String tempSize = layerSB.toString();
            layerInfo.put(layer.layer, tempSize);


            // A layer whose counted share is below 5 stops the scan at once, so later layers are
            // not visited and the submit is refused. Example: occupied shares of 2 and 2 give 4.
            // An empty layerList leaves flag false and is refused as well.
            if (bigProductNums.doubleValue() < 5) {
                flag = false;
                break;
            } else {
                flag = true;
            }
        }

        String productIds;
        for (int i = 0; i < idList.size(); i++) {
            int productId = idList.get(i);
            if (i > 0) {
                productIdSB.append(",");
            }
            productIdSB.append(productId);
        }
        productIds = productIdSB.toString();
        // productIdList is assigned before the check below, so after a refusal it holds the ids
        // collected up to the layer where the scan stopped.
        productIdList = productIds;


        // 每层占比至少为5
        if (!flag) {
            showToast("一层至少5个占比");
            return;
        }

        String json = GsonUtils.toJson(layerInfo);

        String frameSwitchOpen = new Gson().toJson(frameSwitchList);
        AdjustChannelApi api = new AdjustChannelApi(this);
        String mtDeviceId = gestureConfig.getMtDeviceId();
        // Sends the machine code, layer count, device id, the per-layer id JSON, the per-slot
        // frame JSON and the distinct ids.
        RequestBean requestBean = api.updateIceBoxPlace(vmCode, totalLayers, mtDeviceId, json, frameSwitchOpen, productIdList);

        RequestHelper.getInstance().requestObjectSilent(this, requestBean, HeadOnlyModel.class, false)
                .subscribe(new LoggingObserver<HeadOnlyModel>() {
                    @Override
                    public void onNext(HeadOnlyModel t) {
                        showToast(t.head.getDesc());
                        // Only a header code of 200 closes the screen; any other code just shows
                        // its message.
                        if (t.head.getCode() == 200) { // 提交成功
                            finish();
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        releaseProgress();
                    }
                });

    }
}
