/*
 * Lets a user decide which product sits in each slot of each shelf layer of a freezer, then saves
 * that layout for the machine code passed in the intent. On resume the activity checks the
 * machine's box binding. loadChannelData then fetches the machine's product list and its saved
 * shelf plan together, asks for per-product capacity figures, and fills two shared lists:
 * channelLayers, the paged top grid of products to pick from, and layerProducts, the shelf layers
 * of slots. A click on a top product selects it, and a later click on a slot places a deep copy of
 * it there. After each placement or removal, every top product's shelved capacity is summed again
 * and compared with the restock advice, and updateIceBoxPlace turns layerProducts back into the
 * request that saves the layout.
 */
package com.melsafen.cn.daily.binxiang;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.melsafen.cn.core.gson.GsonUtils;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.daily.ChannelConfigOfBinXiangActivity;
import com.melsafen.cn.daily.R;
import com.melsafen.cn.daily.bean.BoxForMatBean;
import com.melsafen.cn.daily.bean.CheckGravityBoxBindBean;
import com.melsafen.cn.daily.bean.GetAdviceListBean;
import com.melsafen.cn.daily.bean.IceboxplaceBean;
import com.melsafen.cn.daily.bean.LayerProductBean;
import com.melsafen.cn.datamodel.HeadOnlyModel;
import com.melsafen.cn.datamodel.goodsoptimize.VmChannelInfoRes;
import com.melsafen.cn.datamodel.goodsoptimize.VmChannelProductInfo;
import com.melsafen.cn.datamodel.user.VmEmpModel;

import app.http.store.AccountCleaner;
import app.api.AdjustChannelApi;
import app.api.IceboxApi;
import app.dialog.ChannelSettingItem;
import app.dialog.DialogFactory;
import app.dialog.DialogItem;
import app.dialog.MsgBoardContent;
import app.dialog.ProductInfoItem;
import app.dialog.UboxDialogFragment;
import app.http.RequestHelper;
import app.net.LoggingObserver;
import app.util.AnimationFactory;
import app.util.DeepCopy;
import app.util.SoftInputHelper;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The click listeners and network callbacks change the shared lists in place and then call
 * notifyDataSetChanged or setNewData on the adapters themselves.
 */
public class DisplayTemplateActivityZhongLiGui extends BaseActivity {
    /**
     * Adapter over channelLayers for the top, horizontally scrolling product grid. It is built in
     * initViews on the first list instance, so loadChannelData hands it the replacement list
     * through setNewData.
     */
    private TopLayerProductAdapter channelAdapter;
    /**
     * Adapter over layerProducts, one row per shelf layer; it is created in initViews and
     * refreshed after each slot edit.
     */
    private HorizontalProductAdapter layerAdapter;
    private RecyclerView gridRecyclerView;
    private String vmCode = "";
    /**
     * Pages of the top product grid, each holding at most rowCount * columnCount items, with the
     * add-product placeholder as the first item of the first page. loadChannelData swaps this
     * reference for a new list, so no code should hold on to an old reference.
     */
    private List<LayerProductBean> channelLayers = new ArrayList<>();
    /**
     * Shelf layers in the order buildLayers creates them, named "1" up to totalLayer. Each slot
     * holds its own deep copy of a product, so editing a slot leaves the top-grid item and the
     * other slots unchanged.
     */
    private List<LayerProductBean> layerProducts = new ArrayList<>();
    /**
     * Together with columnCount this sets a top-grid page at 2 * 7 = 14 items before a new page
     * starts.
     */
    private int rowCount = 2;
    private int columnCount = 7;
    /**
     * Number of blank slots buildLayers puts in each layer. Server data then replaces a layer's
     * slots with one per child it reports, so a layer can end up with a different count.
     */
    private int productsPerLayer = 9;
    /**
     * Read from the stored employee model in initViews and left at 0 when none is found. It is a
     * parameter of the place query and decides whether the capacity cap of 10 in the slot dialog
     * applies.
     */
    private int vtId = 0;
    /**
     * Slot keys of the form "layer-column", with the column counted from 1 (for example "2-3"),
     * for slots whose frame is open. Each load replaces this with the server's list, and
     * markOpenFrames reads it.
     */
    private List<String> openFrameKeys = new ArrayList<>();
    private String vmModelId = "";//冰柜型号
    /**
     * Restock advice from the last fetch, kept so that the slot click and delete handlers can redo
     * the increase and decrease figures without asking the server again.
     */
    private List<GetAdviceListBean.Body> adviceList = new ArrayList<>();
    /**
     * Set back to true only by openChannelConfig and by a failed binding check. onResume clears it
     * before starting the check.
     */
    private boolean reloadOnResume = true;

    /**
     * Sets the reload flag before leaving, so onResume fetches the product list and layout again
     * once the user comes back from the channel config page.
     */
    public void openChannelConfig() {
        reloadOnResume = true;
        Intent intent = new Intent();
        intent.setClass(this, ChannelConfigOfBinXiangActivity.class);
        intent.putExtra("vmCode", vmCode);
        startActivity(intent);
    }

    /**
     * Only a non-empty boxId in the binding response leads to loadChannelData; otherwise the user
     * is asked to bind the box first. onError is not overridden, so failures get LoggingObserver's
     * default handling.
     */
    private void checkBoxBinding(String vmCode) {
        RequestBean requestBean = new IceboxApi(this).checkGravityBoxBind(vmCode);
        RequestHelper.getInstance()
                .requestObjectSilent(this, requestBean, CheckGravityBoxBindBean.class, true)
                .subscribe(new LoggingObserver<CheckGravityBoxBindBean>() {
                    @Override
                    public void onNext(CheckGravityBoxBindBean bean) {
                        Log.d("", "" + bean);
                        if (TextUtils.isEmpty(bean.body.boxId)) {//没绑定机器
                            showToast("请先绑定机器BoxId");
                            reloadOnResume = true;
                        } else {

                            loadChannelData(vmCode);
                        }
                    }
                });
    }

    /**
     * Hands only the body list of the advice response to the callback, and a null callback drops
     * it. Only onNext is overridden, so when the request fails the callback does not run.
     */
    private void fetchAdviceList(String vmCode, final AdviceListCallback callback) {
        RequestBean requestBean = new IceboxApi(this).getAdviceList(vmCode);
        RequestHelper.getInstance()
                .requestObjectSilent(this, requestBean, GetAdviceListBean.class, true)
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
     * Lets recalculateTopCapacity do its summing only after the advice list has arrived.
     */
    private interface AdviceListCallback {
        void onAdviceLoaded(List<GetAdviceListBean.Body> adviceList);
    }

    /**
     * Kept as a field so that the load started by a successful copy can dismiss the machine-code
     * dialog and null this field when the new data arrives.
     */
    private UboxDialogFragment dialogFragment;

    /**
     * Asks for another machine's code and calls copyIceBoxForMat with the current account, this
     * machine's vmCode and the entered code. It then reloads this machine's layout to show the
     * result.
     */
    private void showCopyDialog() {
        dialogFragment = new UboxDialogFragment();
        final MsgBoardContent content = new MsgBoardContent(this, "温馨提示", "请输入机器号");
        content.setListener(new MsgBoardContent.MsgBoardListener() {
            @Override
            public void onConfirm(String text) {
                // An empty entry keeps the dialog open, shakes the input and shows a toast instead
                // of sending a request.
                if (TextUtils.isEmpty(text)) {
                    content.getInput().startAnimation(AnimationFactory.shakeAnimation(4));
                    Toast.makeText(DisplayTemplateActivityZhongLiGui.this,
                            "请输入机器号", Toast.LENGTH_LONG).show();
                    return;
                }
                // The keyboard is hidden before the progress indicator appears, and only the
                // whitespace around the entered code is trimmed.
                SoftInputHelper.hideSoftInputForEditText(content.getInput(), DisplayTemplateActivityZhongLiGui.this);
                showProgress();
                String innerCode = text.trim();

                AdjustChannelApi api = new AdjustChannelApi(DisplayTemplateActivityZhongLiGui.this);
                RequestBean requestBean = api.copyIceBoxForMat(gestureConfig.getAccount(), vmCode, innerCode);

                RequestHelper.getInstance()
                        .requestObjectSilent(DisplayTemplateActivityZhongLiGui.this, requestBean, HeadOnlyModel.class, false)
                        .subscribe(new LoggingObserver<HeadOnlyModel>() {
                            @Override
                            public void onNext(HeadOnlyModel bean) {
                                showToast(bean.head.getDesc());
                                // The layout is reloaded whatever the response code is, because
                                // onNext only shows the response description. The reload's own
                                // onNext closes this dialog.
                                loadChannelData(vmCode);
                            }

                            @Override
                            public void onComplete() {
                                super.onComplete();
                                // Progress is released on both completion and error, which pairs
                                // with the showProgress call made before the request.
                                releaseProgress();
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                releaseProgress();
                                showToast(e.getMessage());
                            }
                        });

            }
        });

        dialogFragment.setContent(content);
        dialogFragment.show(getSupportFragmentManager(), "msgBoardDlg");
    }

    /**
     * Searches the list for the first child whose column equals the given 1-based column number,
     * and returns null when the layer has no such column.
     */
    private IceboxplaceBean.DataChild findChildByColumn(List<IceboxplaceBean.DataChild> list, int column) {
        IceboxplaceBean.DataChild findChild;
        for (int j = 0; j < list.size(); j++) {
            IceboxplaceBean.DataChild opChild = list.get(j);
            if (opChild.column == column) {
                findChild = opChild;
                return findChild;
            }
        }
        return null;
    }

    /**
     * Joins product ids with commas and no trailing comma; for example, ids 3, 7 and 12 give
     * "3,7,12", and a null or empty list gives an empty string.
     */
    private String joinProductIds(List<VmChannelProductInfo> list) {
        StringBuilder productIdBuilder = new StringBuilder();
        if (list != null) {
            int length = list.size();
            for (int j = 0; j < length; j++) {
                productIdBuilder.append(list.get(j).getProductId());
                if (j < length - 1) {
                    productIdBuilder.append(",");
                }
            }
        }
        return productIdBuilder.toString();
    }

    /**
     * Finds a layer's data by its layer name string rather than by its position, returning the
     * first match or null.
     */
    private IceboxplaceBean.Data findDataByLayer(List<IceboxplaceBean.Data> dataList, String layer) {
        IceboxplaceBean.Data findLayerWithData;
        for (int j = 0; j < dataList.size(); j++) {
            if (dataList.get(j).layer.equals(layer)) {
                findLayerWithData = dataList.get(j);
                return findLayerWithData;
            }
        }
        return null;
    }

    /**
     * Returns the first selected item in the top grid, or null when none is selected. The top-grid
     * click handler keeps at most one item selected, so the first one found is the only one.
     */
    private VmChannelProductInfo findSelectedProduct() {
        VmChannelProductInfo selectedProduct = null;
        for (int i = 0; i < channelLayers.size(); i++) {
            List<VmChannelProductInfo> pList = channelLayers.get(i).pList;
            for (int j = 0; j < pList.size(); j++) {
                if (pList.get(j).selected) {
                    return pList.get(j);
                }
            }
        }
        return selectedProduct;
    }

    /**
     * Sets the selection flag on every bottom slot that holds productId to the given value and
     * clears it on all the others, so with selected false every slot ends up unselected. All
     * copies of one product across the layers therefore share the top item's selection state.
     */
    private void selectProductById(int productId, boolean selected) {
        for (int i = 0; i < layerProducts.size(); i++) {
            LayerProductBean layerProductBean = layerProducts.get(i);
            for (int j = 0; j < layerProductBean.pList.size(); j++) {
                VmChannelProductInfo productInfo = layerProductBean.pList.get(j);
                productInfo.selected = productInfo.getProductId() == productId && selected;
            }
        }
    }

    /**
     * Sets or clears the selection flag on every top-grid item; the top click handler passes false
     * to keep at most one item selected.
     */
    private void setAllSelected(boolean selected) {
        for (int i = 0; i < channelLayers.size(); i++) {
            LayerProductBean layerProductBean = channelLayers.get(i);
            for (int j = 0; j < layerProductBean.pList.size(); j++) {
                layerProductBean.pList.get(j).selected = selected;
            }
        }
    }

    private IceboxplaceBean.Body iceBoxBody;
    private VmChannelInfoRes.Body channelInfoBody;

    /**
     * Rebuilds layerProducts as total layers named "1" to total, each with productsPerLayer blank
     * slots that have capacity "6" and productId 0. A total of 0 or less leaves the list empty.
     */
    private void buildLayers(int total) {
        layerProducts.clear();
        for (int i = 1; i <= total; i++) {
            List<VmChannelProductInfo> productInfoList = new ArrayList<>();
            for (int j = 0; j < productsPerLayer; j++) {
                VmChannelProductInfo productInfo = new VmChannelProductInfo();
                productInfo.capacity = "6";
                productInfo.productId = 0;
                productInfoList.add(productInfo);
            }
            LayerProductBean layerItem = new LayerProductBean(String.valueOf(i), productInfoList);
            layerProducts.add(layerItem);
        }
    }

    /**
     * Sets isOpenFrame on each slot whose "layer-column" key is in openFrameKeys; for example, the
     * third slot of layer "2" has the key "2-3". It only ever sets the flag to true and never
     * clears it.
     */
    private void markOpenFrames(List<LayerProductBean> layerBeans) {
        for (int i = 0; i < layerBeans.size(); i++) {
            LayerProductBean layerBean = layerBeans.get(i);
            String layer = layerBean.layer;
            List<VmChannelProductInfo> productInfoList = layerBean.pList;
            for (int j = 0; j < productInfoList.size(); j++) {
                String key = layer + "-" + (j + 1);
                if (this.openFrameKeys.contains(key)) {
                    productInfoList.get(j).isOpenFrame = true;
                }
            }
        }
    }

    /**
     * Runs as the last step of a load. It fetches the restock advice, stores it in adviceList, and
     * then works out, for every top-grid product, how many units the shelves hold of it and how
     * many slots at the product's per-slot capacity the gap to the advised quantity amounts to.
     * The results are written onto the top-grid items, and refreshing channelAdapter shows them.
     */
    private void recalculateTopCapacity() {
        fetchAdviceList(this.vmCode, new AdviceListCallback() {
            @Override
            public void onAdviceLoaded(List<GetAdviceListBean.Body> adviceBodyList) {
                adviceList.clear();
                adviceList.addAll(adviceBodyList);
                List<VmChannelProductInfo> topList = new ArrayList<>();
                // topList flattens every slot of every layer, and blockList flattens every
                // top-grid item, including the add placeholder.
                for (int j = 0; j < layerProducts.size(); j++) {
                    topList.addAll(layerProducts.get(j).pList);
                }
                List<VmChannelProductInfo> blockList = new ArrayList<>();
                for (int j = 0; j < channelLayers.size(); j++) {
                    blockList.addAll(channelLayers.get(j).pList);
                }
                // For each top product, this adds up the per-slot capacity of every slot holding
                // the same product id: ynumber when the flag copied from the slot is "0",
                // otherwise frameYNumber. For example, a product placed in 3 slots with ynumber
                // "4" and flag "0" gets a topAllCapacity of 12. In this path the total is added to
                // and not reset first.
                for (int j = 0; j < blockList.size(); j++) {
                    VmChannelProductInfo block = blockList.get(j);
                    int productId = block.getProductId();
                    for (int k = 0; k < topList.size(); k++) {
                        VmChannelProductInfo top = topList.get(k);
                        if (top.getProductId() == productId) {
                            block.frameSwitchOpenEnable = top.frameSwitchOpenEnable;
                            int stock = 0;
                            if (block.frameSwitchOpenEnable.equals("0")) {
                                // BigDecimal.intValue drops any fraction, so "4.9" counts as 4.
                                stock = new BigDecimal(top.ynumber).intValue();// 容量
                            } else {
                                stock = new BigDecimal(top.frameYNumber).intValue();
                            }
                            block.topAllCapacity += stock;
                        }
                    }
                }
                // Advice entries are matched to top products by comparing the product id, turned
                // into a string, with the advice's productId.
                for (int j = 0; j < adviceList.size(); j++) {
                    GetAdviceListBean.Body body = adviceList.get(j);
                    String productId = body.productId;
                    for (int k = 0; k < blockList.size(); k++) {
                        VmChannelProductInfo block = blockList.get(k);
                        if (String.valueOf(block.getProductId()).equals(productId)) {
                            //建议补货
                            int blockTotal = block.topAllCapacity;
                            int adviceCount = new BigDecimal(body.recommendQty).intValue();
                            // Zero or negative advice sets topVisiableEliminate on the product,
                            // and positive advice clears it again.
                            if (adviceCount <= 0) {
                                block.topVisiableEliminate = true;
                            } else {
                                block.topVisiableEliminate = false;
                            }
                            // The direction label is 增 when the advice is more than the shelves
                            // hold, and 减 otherwise, including when the two are equal.
                            String prefix = adviceCount > blockTotal ? "增" : "减";
                            int scale = 1;
                            if (block.frameSwitchOpenEnable.equals("0")) {
                                scale = new BigDecimal(block.ynumber).intValue();// 容量
                            } else {
                                scale = new BigDecimal(block.frameYNumber).intValue();
                            }
                            int diff = Math.abs(adviceCount - blockTotal);
                            // Integer division counts whole slots only, and a per-slot capacity of
                            // 0 gives 0 instead of dividing by zero. For example, with advice 20,
                            // 12 shelved and 4 per slot, diff is 8, layerChange is 2 and the label
                            // is 增, so the figure is shown. With advice 13, diff is 1 and 1 / 4 =
                            // 0, so the figure is hidden.
                            int layerChange = scale == 0 ? 0 : diff / scale;
                            block.topAllCapacityText = prefix;
                            block.topAllCapacityResult = layerChange;
                            if (adviceCount == blockTotal || adviceCount == 0 || layerChange == 0) {//补货数量不变或者补货数量为0或者补货层数为0
                                block.hiddenTopAllCapacity = true;
                            } else {
                                block.hiddenTopAllCapacity = false;
                            }
                        }
                    }
                }
                // The progress shown by loadChannelData is released here, once the top totals are
                // ready.
                releaseProgress();
                channelAdapter.notifyDataSetChanged();//更新顶部界面
            }
        });
    }

    /**
     * Loads the product list and the saved shelf plan for vmCode side by side, then the capacity
     * figures for those products, and rebuilds both lists from scratch, discarding unsaved slot
     * edits. Each stage reads fields set by the stage before it, so the order zip, flatMap, onNext
     * matters.
     */
    public void loadChannelData(String vmCode) {
        showProgress();

        // 构建渠道信息请求
        AdjustChannelApi channelApi = new AdjustChannelApi(this);
        RequestBean channelRequest = channelApi.getChannelsByWelfare(vmCode, true);

        Observable<VmChannelInfoRes> channelObservable =
                RequestHelper.getInstance()
                        .requestObjectSilent(this, channelRequest, VmChannelInfoRes.class, true);

        // 构建冰箱板位请求
        AdjustChannelApi boxApi = new AdjustChannelApi(this);
        // The plan query is keyed by vmCode and vtId, so vtId has to be set by initViews before
        // the first load.
        RequestBean boxRequest = boxApi.queryIceboxPlace(vmCode, String.valueOf(vtId));

        Observable<IceboxplaceBean> freezerObservable =
                RequestHelper.getInstance()
                        .requestObjectSilent(this, boxRequest, IceboxplaceBean.class, true);

        // 合并两个请求
        Observable.zip(channelObservable, freezerObservable,
                        new io.reactivex.functions.BiFunction<VmChannelInfoRes, IceboxplaceBean, ChannelPageData>() {
                            // zip waits for both responses and pairs them. The bodies, the model
                            // id and the open-frame keys are stored on the activity here because
                            // the later stages read these fields, not the pair that is passed
                            // along.
                            @Override
                            public ChannelPageData apply(VmChannelInfoRes channelBean, IceboxplaceBean placeBean) {
                                channelInfoBody = channelBean.getBody();
                                iceBoxBody = placeBean.getBody();
                                vmModelId = iceBoxBody.vmModelId;
                                // openFrameKeys now refers to the server's list, which replaces
                                // the previous one.
                                openFrameKeys = iceBoxBody.frameSwitchOpen;
                                return new ChannelPageData(channelInfoBody, iceBoxBody);
                            }
                        })
                // 按机型和商品查询占比
                .flatMap(new io.reactivex.functions.Function<ChannelPageData, ObservableSource<BoxForMatBean>>() {
                    @Override
                    public ObservableSource<BoxForMatBean> apply(ChannelPageData pageData) {
                        AdjustChannelApi api = new AdjustChannelApi(DisplayTemplateActivityZhongLiGui.this);
                        String vmModelIceBox = iceBoxBody.vmModelId;
                        String productIds = joinProductIds(channelInfoBody.getProducts());
                        RequestBean requestBean = api.findIceBoxForMat(vmModelIceBox, productIds);
                        return RequestHelper.getInstance()
                                .requestObject(DisplayTemplateActivityZhongLiGui.this, requestBean, BoxForMatBean.class);
                    }
                })
                // 处理订阅结果
                .subscribe(new LoggingObserver<BoxForMatBean>() {
                    @Override
                    public void onNext(BoxForMatBean bean) {
                        // Closes the copy dialog when this load was started by a machine-code
                        // copy.
                        if (dialogFragment != null) {
                            dialogFragment.dismiss();
                            dialogFragment = null;
                        }
                        // Both lists are emptied first, so the early returns below leave empty
                        // grids after refreshing the adapters.
                        layerProducts.clear();
                        channelLayers.clear();
                        List<VmChannelProductInfo> productList = channelInfoBody.getProducts();
                        if (productList == null || productList.size() <= 0) {
                            showToast("没有商品数据!");
                            releaseProgress();
                            channelAdapter.notifyDataSetChanged();
                            layerAdapter.notifyDataSetChanged();
                            return;
                        }

                        // Products are keyed by their id as a string so they match mdseId in the
                        // capacity data; a later product with the same id replaces an earlier one.
                        Map<String, VmChannelProductInfo> hasProductMap = new HashMap<>();
                        for (VmChannelProductInfo productInfo : productList) {
                            productInfo.hasProduct = true;
                            hasProductMap.put(String.valueOf(productInfo.getProductId()), productInfo);
                        }

                        List<BoxForMatBean.Body> boxForMatList = bean.getBody();
                        if (boxForMatList == null || boxForMatList.size() <= 0) {
                            releaseProgress();
                            showToast("服务器没有占比数据！");
                            channelAdapter.notifyDataSetChanged();
                            layerAdapter.notifyDataSetChanged();
                            return;
                        }

                        // Copies each capacity entry onto the product with the same id. size is
                        // always built from "1.0", and ynumber and frameYNumber are cut down to
                        // whole numbers, so "5.8" becomes "5". Any exception inside the try block,
                        // such as a number BigDecimal cannot parse, skips that entry's remaining
                        // fields. The frame flag is copied after the block, outside it.
                        for (int j = 0; j < boxForMatList.size(); j++) {
                            try {
                                BoxForMatBean.Body boxFormat = boxForMatList.get(j);
                                String xValue = "1.0";
                                boxFormat.xnumber = xValue;
                                String xText = new BigDecimal(boxFormat.xnumber).toString();
                                hasProductMap.get(boxFormat.mdseId).size = xText;

                                String yText = new BigDecimal(boxFormat.ynumber).setScale(0, BigDecimal.ROUND_DOWN).toString();
                                hasProductMap.get(boxFormat.mdseId).ynumber = yText;

                                String frameYNumberText = new BigDecimal(boxFormat.frameYNumber).setScale(0, BigDecimal.ROUND_DOWN).toString();
                                hasProductMap.get(boxFormat.mdseId).frameYNumber = frameYNumberText;
                            } catch (Exception e) {
                            }
                            hasProductMap.get(boxForMatList.get(j).mdseId).frameSwitchOpenEnable = boxForMatList.get(j).frameSwitchOpen;
                        }

                        // Builds the flat top-grid sequence: the add placeholder first, then the
                        // products in HashMap iteration order, which need not follow the server's
                        // order.
                        List<VmChannelProductInfo> allProducts = new ArrayList<>();
                        VmChannelProductInfo addPlaceholder = new VmChannelProductInfo();
                        addPlaceholder.isAddProduct = true;
                        allProducts.add(addPlaceholder);
                        for (VmChannelProductInfo productInfo : hasProductMap.values()) {
                            allProducts.add(productInfo);
                        }

                        channelLayers = new ArrayList<>();
                        List<VmChannelProductInfo> tempList = new ArrayList<>();
                        // Page names start from "2", because the counter goes up before each page
                        // is added.
                        int rowNumForTopPath = 1;

                        for (int i = 0; i < allProducts.size(); i++) {
                            tempList.add(allProducts.get(i));
                            // A full page of 14 is cut off here unless it ends on the last item,
                            // which the branch below handles. A copy of tempList is stored because
                            // tempList is cleared and reused. For example, 21 items give page "2"
                            // with 14 items and page "3" with 7, while exactly 14 items give a
                            // single page "2".
                            if (tempList.size() == rowCount * columnCount && i != allProducts.size() - 1) {
                                ++rowNumForTopPath;
                                ArrayList<VmChannelProductInfo> tempListB = new ArrayList<>(tempList);
                                LayerProductBean layerItem = new LayerProductBean(String.valueOf(rowNumForTopPath), tempListB);
                                channelLayers.add(layerItem);
                                tempList.clear();
                            }

                            // The final page takes tempList itself, which is not cleared after
                            // this point.
                            if (i == allProducts.size() - 1) {
                                rowNumForTopPath = ++rowNumForTopPath;
                                LayerProductBean layerItem = new LayerProductBean(String.valueOf(rowNumForTopPath), tempList);
                                channelLayers.add(layerItem);
                            }
                        }
                        //动态调整顶部RecyclerViewTop高度
                        LinearLayout topLayout = (LinearLayout) findViewById(R.id.rv_grid_root);
                        // With more than one page, the grid container is set to a fixed height of
                        // 460 pixels; with a single page its height is left as it was.
                        if (channelLayers.size() > 1) {
                            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
                            lp.height = 460;
                            topLayout.setLayoutParams(lp);
                        }
                        channelAdapter.setNewData(channelLayers);

                        // totalLayer is also sent back on save, and Integer.valueOf throws unless
                        // it holds a decimal integer string.
                        totalLayer = iceBoxBody.totalLayer;
                        buildLayers(Integer.valueOf(totalLayer));
                        List<IceboxplaceBean.Data> dataList = iceBoxBody.dataList;
                        // Fills the layers by position: the n-th data entry replaces the slots of
                        // the n-th layer built above, with one slot per child in server order.
                        // Each slot is a deep copy of the matching product, or of a blank product
                        // when the id is unknown, so slots never share objects with the top grid.
                        // A copy that fails is dropped, which leaves that layer one slot shorter.
                        for (int layerIdx = 0; layerIdx < dataList.size(); layerIdx++) {
                            List<IceboxplaceBean.DataChild> childList = dataList.get(layerIdx).datas;
                            List<VmChannelProductInfo> tmpProductList = new ArrayList<>();
                            for (int childIdx = 0; childIdx < childList.size(); childIdx++) {
                                VmChannelProductInfo propduct = hasProductMap.get(String.valueOf(childList.get(childIdx).productId));
                                if (propduct == null) {
                                    propduct = new VmChannelProductInfo();
                                } else {
                                    propduct.hasProduct = true;
                                }
                                try {
                                    VmChannelProductInfo tempProduct = DeepCopy.deepCopy(propduct);
                                    tmpProductList.add(tempProduct);
                                } catch (Exception ignored) {
                                }
                            }
                            List<VmChannelProductInfo> layerList = layerProducts.get(layerIdx).pList;
                            layerList.clear();
                            layerList.addAll(tmpProductList);
                        }

                        // Open-frame flags are applied after the copies are made, so they mark
                        // only the slot objects.
                        markOpenFrames(layerProducts);
                        if (dataList.size() > 0) {
                            for (int i = 0; i < layerProducts.size(); i++) {
                                LayerProductBean tempLayer = layerProducts.get(i);
                                String layer = tempLayer.layer;
                                List<VmChannelProductInfo> boardLayerList = tempLayer.pList;
                                for (int j = 0; j < boardLayerList.size(); j++) {
                                    VmChannelProductInfo boardProduct = boardLayerList.get(j);
                                    // Unlike the fill above, this matches each layer to its data
                                    // by name and then reads the child whose column is the slot's
                                    // 1-based position.
                                    IceboxplaceBean.Data layerData = findDataByLayer(dataList, layer);
                                    List<IceboxplaceBean.DataChild> childDataList = layerData == null ? null : layerData.datas;
                                    if (childDataList != null) {
                                        String capacity = String.valueOf(findChildByColumn(childDataList, j + 1).capacity);
                                        // A saved capacity of "0" is replaced by the raw value
                                        // from the matching capacity entry: ynumber when that
                                        // entry's frame flag is "0", otherwise frameYNumber. These
                                        // are the server strings, not the truncated copies stored
                                        // on the product.
                                        if (capacity.equals("0")) {
                                            for (int k = 0; k < boxForMatList.size(); k++) {
                                                BoxForMatBean.Body boxFormat = boxForMatList.get(k);
                                                if (boxFormat.mdseId.equals(String.valueOf(boardProduct.getProductId()))) {
                                                    if (boxFormat.frameSwitchOpen.equals("0")) {
                                                        boardProduct.capacity = boxFormat.ynumber;
                                                    } else {
                                                        boardProduct.capacity = boxFormat.frameYNumber;
                                                    }
                                                    break;
                                                }
                                            }
                                        } else {
                                            // Any other saved capacity is kept as the slot's
                                            // capacity.
                                            boardProduct.capacity = capacity;
                                        }
                                    }
                                }
                            }
                        }
                        // recalculateTopCapacity finishes the load once the advice arrives, and it
                        // also releases the progress indicator.
                        layerAdapter.setNewData(layerProducts);
                        recalculateTopCapacity();
                    }

                    @Override
                    public void onComplete() {
                        releaseProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        releaseProgress();
                        showToast(e.getMessage());
                    }
                });
    }

    /**
     * Reports the frame state chosen in the slot dialog back to the caller, which stores it on the
     * slot.
     */
    public interface FrameOpenCallback {
        void onFrameSwitchChanged(boolean isOpen);
    }

    /**
     * Opens the settings dialog for one placed product. The frame switch can only be changed when
     * the product's frameSwitchOpenEnable is "1"; otherwise the switch is put back. Confirming
     * checks the typed capacity against the stock shown in the dialog.
     */
    private void showFrameSwitchDialog(final boolean isOpen, final VmChannelProductInfo productInfo, final FrameOpenCallback callback) {
        final ChannelSettingItem item = new ChannelSettingItem(this, isOpen, productInfo);
        item.checkedListener = new ChannelSettingItem.CheckedListener() {
            @Override
            public void onChecked(boolean isOpenFrame) {
                // The toggle is reversed with setChecked rather than ignored, so the switch goes
                // back to its previous state.
                if (!productInfo.frameSwitchOpenEnable.equals("1")) {
                    showToast("该商品未开启支撑架！");
                    item.setChecked(!isOpenFrame);
                } else {
                    item.setStockNumber(isOpenFrame);
                    item.setCapacityByMode(isOpenFrame);
                    callback.onFrameSwitchChanged(isOpenFrame);
                }
            }
        };
        item.setListener(new ChannelSettingItem.ChannelActionListener() {
            @Override
            public void onConfirm(DialogFragment dlg) {
                String capacityStr = item.getCapacity();
                String stockStr = item.getStock();
                if (TextUtils.isEmpty(capacityStr)) {
                    showToast("请输入容量");
                    return;
                }
                // Both values are truncated to whole numbers, so "7.9" becomes 7.
                int capacity = new BigDecimal(capacityStr).toBigInteger().intValue();
                int stock = new BigDecimal(stockStr).toBigInteger().intValue();
                // The capacity may not be lower than the stock, though it may equal it.
                if (capacity < stock) {
                    showToast("修改的容量不能小于默认容量");
                    return;
                }
                // The upper limit of 10 is skipped only when vtId is 24.
                if (vtId != 24 && capacity > 10) {
                    showToast("修改的容量不能大于10");
                    return;
                }
                dlg.dismiss();
                // The truncated capacity is written back to the item, and the bottom adapter is
                // refreshed.
                item.setCapacity(String.valueOf(capacity));
                layerAdapter.notifyDataSetChanged();
                dlg.dismiss();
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
     * Has to run after setContentView because it looks up views, and it sets vtId, which the first
     * load needs.
     */
    void initViews() {
        // The stored employee model is looked up by vmCode; without one, vtId stays 0.
        VmEmpModel emp = AccountCleaner.getVmEmpModel(this, vmCode);
        if (emp != null) {
            vtId = emp.getVtId();
        }
        gridRecyclerView = (RecyclerView) findViewById(R.id.rv_grid);
        // The top grid scrolls horizontally with one page per adapter item, and columnCount is
        // passed to its adapter.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        gridRecyclerView.setLayoutManager(layoutManager);
        channelAdapter = new TopLayerProductAdapter(
                R.layout.pro_gride_item_layout, channelLayers, this, columnCount);
        gridRecyclerView.setAdapter(channelAdapter);

        channelAdapter.listener = new TopLayerProductAdapter.OnTopProductListener() {
            @Override
            public void onItemLongClick(View view, int rowIndex, int colIndex, VmChannelProductInfo product) {
                // A long press on a top product only shows its details and leaves the selection
                // unchanged.
                ProductInfoItem productInfoItem = new ProductInfoItem(DisplayTemplateActivityZhongLiGui.this, product);
                final UboxDialogFragment dialogFragment = new UboxDialogFragment();
                dialogFragment.setContent(productInfoItem);
                dialogFragment.show(getSupportFragmentManager(), "ChannelProductInfoDialogAdapter");

            }

            @Override
            public void onItemClick(View view, int rowIndex, int colIndex, VmChannelProductInfo product) {
                // Toggles the clicked product and clears all the others, so a second click on the
                // same product unselects it and a click on another product moves the selection.
                boolean wasSelected = product.selected;
                setAllSelected(false);
                product.selected = !wasSelected;
                channelAdapter.notifyDataSetChanged();
                // Copies the top selection onto every slot that has the same product id.
                selectProductById(product.getProductId(), product.selected);
                layerAdapter.notifyDataSetChanged();
            }

            @Override
            public void onAddClick(View view) {
                openChannelConfig();
            }
        };

        // Shows a single page "1" that holds only the add placeholder until loadChannelData
        // replaces the list.
        List<VmChannelProductInfo> topList = new ArrayList<>();
        VmChannelProductInfo placeholder = new VmChannelProductInfo();
        placeholder.isAddProduct = true;
        topList.add(placeholder);
        LayerProductBean layerItem = new LayerProductBean(String.valueOf(1), topList);
        channelLayers.add(layerItem);
        channelAdapter.notifyDataSetChanged();

        RecyclerView layerRecycler = (RecyclerView) findViewById(R.id.rv_layer_products);
        // Bottom layers are listed vertically, one row per layer.
        layerRecycler.setLayoutManager(new LinearLayoutManager(this));
        layerAdapter = new HorizontalProductAdapter(R.layout.pro_layer_item_layout, layerProducts, this);
        layerRecycler.setAdapter(layerAdapter);

        layerAdapter.listener = new HorizontalProductAdapter.OnRowProductListener() {

            @Override
            public void onItemLongClick(View view, final int rowIndex, final int colIndex, final VmChannelProductInfo product) {
                // A long press on a slot asks for confirmation before removing the product;
                // cancelling only closes the dialog.
                DialogFactory.showAlertDialog(DisplayTemplateActivityZhongLiGui.this,
                        getString(R.string.dialog_title),
                        "确定删除这个商品吗？",
                        getString(R.string.cancel),
                        getString(R.string.sure), new DialogItem.ActionCallback() {
                            @Override
                            public void onAction(View clickedView, DialogFragment dialog) {
                                dialog.dismiss();
                            }
                        },
                        new DialogItem.ActionCallback() {
                            @Override
                            public void onAction(View clickedView, DialogFragment dialog) {
                                dialog.dismiss();
                                // The slot is replaced with a fresh blank product instead of being
                                // removed, so the layer keeps its slot count and the slot
                                // positions used on save stay the same.
                                layerProducts.get(rowIndex).pList.set(colIndex, new VmChannelProductInfo());
                                layerAdapter.notifyDataSetChanged();

                                List<VmChannelProductInfo> topProducts = new ArrayList<>();
                                for (int j = 0; j < layerProducts.size(); j++) {
                                    topProducts.addAll(layerProducts.get(j).pList);
                                }
                                List<VmChannelProductInfo> blockProducts = new ArrayList<>();
                                for (int j = 0; j < channelLayers.size(); j++) {
                                    blockProducts.addAll(channelLayers.get(j).pList);
                                }
                                //顶部产品计算
                                for (int j = 0; j < blockProducts.size(); j++) {
                                    VmChannelProductInfo block = blockProducts.get(j);
                                    // Totals are reset first here, unlike in
                                    // recalculateTopCapacity, because the top items already carry
                                    // totals from the earlier count. The rest repeats that
                                    // method's summing and advice steps over the cached
                                    // adviceList.
                                    block.topAllCapacity = 0;
                                }
                                for (int j = 0; j < blockProducts.size(); j++) {
                                    VmChannelProductInfo block = blockProducts.get(j);
                                    int productId = block.getProductId();
                                    for (int k = 0; k < topProducts.size(); k++) {
                                        VmChannelProductInfo top = topProducts.get(k);
                                        if (top.getProductId() == productId) {
                                            block.frameSwitchOpenEnable = top.frameSwitchOpenEnable;
                                            int stock = 0;
                                            if (block.frameSwitchOpenEnable.equals("0")) {
                                                stock = new BigDecimal(top.ynumber).intValue();// 容量
                                            } else {
                                                stock = new BigDecimal(top.frameYNumber).intValue();
                                            }
                                            block.topAllCapacity += stock;
                                        }
                                    }
                                }
                                for (int j = 0; j < adviceList.size(); j++) {
                                    GetAdviceListBean.Body body = adviceList.get(j);
                                    String productId = body.productId;
                                    for (int k = 0; k < blockProducts.size(); k++) {
                                        VmChannelProductInfo block = blockProducts.get(k);
                                        if (String.valueOf(block.getProductId()).equals(productId)) {
                                            int blockTotal = block.topAllCapacity;
                                            int adviceCount = new BigDecimal(body.recommendQty).intValue();
                                            if (adviceCount <= 0) {
                                                block.topVisiableEliminate = true;
                                            } else {
                                                block.topVisiableEliminate = false;
                                            }
                                            String prefix = adviceCount > blockTotal ? "增" : "减";
                                            int scale = 1;
                                            if (block.frameSwitchOpenEnable.equals("0")) {
                                                scale = new BigDecimal(block.ynumber).intValue();// 容量
                                            } else {
                                                scale = new BigDecimal(block.frameYNumber).intValue();
                                            }
                                            int diff = Math.abs(adviceCount - blockTotal);
                                            int layerChange = scale == 0 ? 0 : diff / scale;
                                            block.topAllCapacityText = prefix;
                                            block.topAllCapacityResult = layerChange;
                                            if (adviceCount == blockTotal || adviceCount == 0 || layerChange == 0) {//补货数量不变或者补货数量为0或者补货层数为0
                                                block.hiddenTopAllCapacity = true;
                                            } else {
                                                block.hiddenTopAllCapacity = false;
                                            }
                                        }
                                    }
                                }
                                channelAdapter.notifyDataSetChanged();
                            }
                        });
            }

            @Override
            public void onItemClick(View view, int rowIndex, int colIndex, final VmChannelProductInfo product) {
                // The branch depends on whether a top product is selected at the moment the slot
                // is clicked.
                VmChannelProductInfo selectedProduct = findSelectedProduct();
                if (selectedProduct != null) {  //上一步是从顶层选择商品
                    // Capacity is reset from the product's own per-layer numbers, and the target
                    // slot's frame state, which the placed copy keeps, decides which one is used.
                    selectedProduct.isOpenFrame = product.isOpenFrame;
                    if (selectedProduct.isOpenFrame) {
                        selectedProduct.capacity = selectedProduct.frameYNumber;
                    } else {
                        selectedProduct.capacity = selectedProduct.ynumber;
                    }
                    // rowIndex and colIndex come from the adapter and index layerProducts and the
                    // layer's slots directly.
                    List<VmChannelProductInfo> rowProducts = layerProducts.get(rowIndex).pList;
                    try {
                        // A deep copy goes into the slot, so the same top item can fill more slots
                        // and each slot's capacity and frame state can change on its own. The top
                        // item stays selected, so several slots can be filled one after another. A
                        // failed copy leaves the slot as it was.
                        rowProducts.set(colIndex, DeepCopy.deepCopy(selectedProduct));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    List<VmChannelProductInfo> topProducts = new ArrayList<>();
                    for (int j = 0; j < layerProducts.size(); j++) {
                        topProducts.addAll(layerProducts.get(j).pList);
                    }
                    List<VmChannelProductInfo> blockProducts = new ArrayList<>();
                    for (int j = 0; j < channelLayers.size(); j++) {
                        blockProducts.addAll(channelLayers.get(j).pList);
                    }
                    //顶部产品计算
                    for (int j = 0; j < blockProducts.size(); j++) {
                        VmChannelProductInfo block = blockProducts.get(j);
                        // Resets and sums the totals again, then reworks the advice figures, the
                        // same way the delete handler does.
                        block.topAllCapacity = 0;
                    }
                    for (int j = 0; j < blockProducts.size(); j++) {
                        VmChannelProductInfo block = blockProducts.get(j);
                        int productId = block.getProductId();
                        for (int k = 0; k < topProducts.size(); k++) {
                            VmChannelProductInfo top = topProducts.get(k);
                            if (top.getProductId() == productId) {
                                block.frameSwitchOpenEnable = top.frameSwitchOpenEnable;
                                int stock = 0;
                                if (block.frameSwitchOpenEnable.equals("0")) {
                                    stock = new BigDecimal(top.ynumber).intValue();// 容量
                                } else {
                                    stock = new BigDecimal(top.frameYNumber).intValue();
                                }
                                block.topAllCapacity += stock;
                            }
                        }
                    }
                    for (int j = 0; j < adviceList.size(); j++) {
                        GetAdviceListBean.Body body = adviceList.get(j);
                        String productId = body.productId;
                        for (int k = 0; k < blockProducts.size(); k++) {
                            VmChannelProductInfo block = blockProducts.get(k);
                            if (String.valueOf(block.getProductId()).equals(productId)) {
                                int blockTotal = block.topAllCapacity;
                                int adviceCount = new BigDecimal(body.recommendQty).intValue();
                                if (adviceCount <= 0) {
                                    block.topVisiableEliminate = true;
                                } else {
                                    block.topVisiableEliminate = false;
                                }
                                String prefix = adviceCount > blockTotal ? "增" : "减";
                                int scale = 1;
                                if (block.frameSwitchOpenEnable.equals("0")) {
                                    scale = new BigDecimal(block.ynumber).intValue();// 容量
                                } else {
                                    scale = new BigDecimal(block.frameYNumber).intValue();
                                }
                                int diff = Math.abs(adviceCount - blockTotal);
                                int layerChange = scale == 0 ? 0 : diff / scale;
                                block.topAllCapacityText = prefix;
                                block.topAllCapacityResult = layerChange;
                                if (adviceCount == blockTotal || adviceCount == 0 || layerChange == 0) {//补货数量不变或者补货数量为0或者补货层数为0
                                    block.hiddenTopAllCapacity = true;
                                } else {
                                    block.hiddenTopAllCapacity = false;
                                }
                            }
                        }
                    }
                    channelAdapter.notifyDataSetChanged();
                    layerAdapter.notifyDataSetChanged();
                } else {//上一步是直接从底层商品布局中选择商品
                    //检查数据
                    if (TextUtils.isEmpty(product.getProductName())) {
                        showToast("请选择一个商品");
                        return;
                    }
                    boolean isOpen = product.isOpenFrame;
                    // The dialog callback writes the chosen frame state onto the slot's own
                    // product object and then refreshes the rows.
                    showFrameSwitchDialog(isOpen, product, new FrameOpenCallback() {
                        @Override
                        public void onFrameSwitchChanged(boolean isOpen) {
                            product.isOpenFrame = isOpen;
                            layerAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // vmCode is read before initViews because initViews uses it to look up vtId; loading waits
        // for onResume.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_template);
        enableHomeUp();
        Intent intent = this.getIntent();
        if (intent != null) {
            // getStringExtra returns null when the extra is missing, and that null replaces the
            // empty default.
            vmCode = intent.getStringExtra("vmCode");
        }
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_display_template, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int nId = menuItem.getItemId();
        // Copy asks for another machine code, restore reloads the saved layout and drops unsaved
        // edits, and clear empties every slot after confirmation.
        if (nId == R.id.menu_copy) {
            showCopyDialog();
            return true;
        }

        if (nId == R.id.menu_restore) {
            loadChannelData(vmCode);
            return true;
        }

        if (nId == R.id.menu_clear) {
            DialogFactory.showAlertDialog(DisplayTemplateActivityZhongLiGui.this,
                    getString(R.string.dialog_title),
                    "确定清空全部商品吗？",
                    getString(R.string.cancel),
                    getString(R.string.sure), new DialogItem.ActionCallback() {
                        @Override
                        public void onAction(View clickedView, DialogFragment dialog) {
                            dialog.dismiss();
                        }
                    },
                    new DialogItem.ActionCallback() {
                        @Override
                        public void onAction(View clickedView, DialogFragment dialog) {
                            dialog.dismiss();
                            // Each slot is cleared in place with clearProduct, so the layer and
                            // slot counts stay the same. The top totals and advice figures are
                            // only redrawn, not computed again.
                            for (int i = 0; i < layerProducts.size(); i++) {
                                LayerProductBean layerProductBean = layerProducts.get(i);
                                for (int j = 0; j < layerProductBean.pList.size(); j++) {
                                    layerProductBean.pList.get(j).clearProduct();
                                }
                            }
                            layerAdapter.notifyDataSetChanged();
                            channelAdapter.notifyDataSetChanged();
                        }
                    });

            return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    private int layerCounter = 1;
    /**
     * Set from the plan on each load, used by buildLayers and sent back unchanged by
     * updateIceBoxPlace.
     */
    private String totalLayer = "0";//冰柜总层数
    /**
     * Filled by updateIceBoxPlace just before the save request.
     */
    private String productIdList = ""; //布局商品ID集合

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on first show and on return from the channel config page, which reloads the
        // data; other resumes keep unsaved edits. Nothing is loaded while the machine has no boxId,
        // and then the next resume asks again.
        if (reloadOnResume) {
            // The flag is cleared before the check starts, so a resume while the request is still
            // pending does not send another one.
            reloadOnResume = false;
            checkBoxBinding(vmCode);
        }
    }

    /**
     * Saves the current layout: for each layer, the comma-joined product id of every slot in
     * order; one frame record per slot; and the distinct non-zero product ids. When the response
     * code is 200 the activity closes; otherwise only the response description is shown.
     */
    public void updateIceBoxPlace(View view) {
        // LinkedHashMap keeps the layers in layerProducts order; for example, layer "1" maps to
        // "5,0,5", where 0 is a slot whose product id is 0.
        Map<String, String> freezerPlace = new LinkedHashMap<>();
        List<FrameSwitchBean> openFrameList = new ArrayList<>();
        StringBuilder productIdJoin = new StringBuilder();
        List<Integer> productIds = new ArrayList<>();
        for (int i = 0; i < layerProducts.size(); i++) {

            LayerProductBean layerProductBean = layerProducts.get(i);
            StringBuilder rowPlace = new StringBuilder();
            int upBound = layerProductBean.pList.size();
            for (int j = 0; j < upBound; j++) {
                VmChannelProductInfo product = layerProductBean.pList.get(j);
                boolean isOpen = product.isOpenFrame;
                // Uses the same "layer-column" key form that markOpenFrames reads on load.
                String key = layerProductBean.layer + "-" + (j + 1);
                // frameSwitch is "true" or "false" from String.valueOf, the slot's capacity string
                // is passed on unchanged, and vmCode is sent as innerCode.
                final FrameSwitchBean frameSwitchBean = new FrameSwitchBean(key, vmCode, String.valueOf(isOpen), product.capacity);
                openFrameList.add(frameSwitchBean);

                int productId = layerProductBean.pList.get(j).getProductId();
                // A comma goes before every id except the first, so a layer holding ids 5, 0 and 5
                // gives "5,0,5".
                if (j > 0) {
                    rowPlace.append(",");
                }
                rowPlace.append(productId);
                // Product id 0 is left out of the distinct list, which keeps first-seen order; for
                // example, layers "5,0,5" and "8,5" give "5,8".
                if (productId != 0) {
                    if (!productIds.contains(productId)) {
                        productIds.add(productId);
                    }
                }
            }
            String value = rowPlace.toString();
            freezerPlace.put(layerProductBean.layer, value);
        }

        for (int j = 0; j < productIds.size(); j++) {
            int id = productIds.get(j);
            if (j > 0) {
                productIdJoin.append(",");
            }
            productIdJoin.append(id);
        }
        productIdList = productIdJoin.toString();

        // The slot map is serialized through GsonUtils, while the frame list uses a plain Gson
        // instance.
        String productPlaceStr = GsonUtils.toJson(freezerPlace);
        String openFrameStr = new Gson().toJson(openFrameList);

        AdjustChannelApi api = new AdjustChannelApi(this);
        RequestBean requestBean = api.updateIceBoxPlace(vmCode, totalLayer, gestureConfig.getAccount(), productPlaceStr, openFrameStr, productIdList);

        RequestHelper.getInstance()
                .requestObjectSilent(this, requestBean, HeadOnlyModel.class, false)
                .subscribe(new LoggingObserver<HeadOnlyModel>() {
                    @Override
                    public void onNext(HeadOnlyModel bean) {

                        showToast(bean.head.getDesc());
                        // Only code 200 closes the page; any other code leaves the layout on
                        // screen so it can be saved again.
                        if (bean.head.getCode() == 200) {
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

    /**
     * One record per slot for the save request, serialized by Gson from its public fields.
     */
    public class FrameSwitchBean implements Serializable {
        public String framePosition;//层-列位置
        public String innerCode;
        public String frameSwitch;//框开关
        public String placeCapacity;//容量
        public FrameSwitchBean(String framePosition,String innerCode,String frameSwitch,String placeCapacity){
            this.framePosition = framePosition;
            this.innerCode = innerCode;
            this.frameSwitch = frameSwitch;
            this.placeCapacity = placeCapacity;
        }
    }

    /**
     * Holds the two first responses paired in the zip stage of loadChannelData; the next stage
     * reads the same bodies from the activity's fields.
     */
    public class ChannelPageData {
        public VmChannelInfoRes.Body channelInfo;
        public IceboxplaceBean.Body iceBoxInfo;

        public ChannelPageData(VmChannelInfoRes.Body channelInfo, IceboxplaceBean.Body iceBoxInfo) {
            this.channelInfo = channelInfo;
            this.iceBoxInfo = iceBoxInfo;
        }
    }

}
