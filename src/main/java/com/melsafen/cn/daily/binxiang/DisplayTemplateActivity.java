/*
 * Lets a user arrange a machine's products into the layers of a cabinet and save that arrangement.
 * loadChannelData zips the channel and placement requests, then asks for per-product size and
 * ynumber data. From the three answers it fills gridLayers, the horizontal grid of every product
 * in pages of fourteen led by an add button, and layerProducts, one row of slots per cabinet
 * layer. refreshTopCapacities then fetches advice quantities and marks each grid product with how
 * far the slots holding it fall short of, or exceed, that advice. Selecting a grid product and
 * tapping a slot places a deep copy there, adjustLayerSize pads or trims the row toward a size sum
 * of at least nine and under ten, and the marks are recomputed. updateIceBoxPlace checks each
 * layer's size sum and posts the layout with per-slot frame switches, and onResume reloads
 * whenever reloadOnResume is set.
 */
package com.melsafen.cn.daily.binxiang;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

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

import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import app.http.store.AccountCleaner;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Inherits showProgress, releaseProgress, showToast, enableHomeUp and gestureConfig, none of which
 * are declared here. The two adapters draw from gridLayers and layerProducts, so each change to
 * those lists has to be followed by a notifyDataSetChanged or setNewData call before it shows.
 */
public class DisplayTemplateActivity extends BaseActivity {
    /**
     * Adapter for the vertical slot list. It is built on layerProducts, and because
     * initLayerProducts and the load path clear and refill that same list object, the adapter
     * keeps seeing the current rows.
     */
    private HorizontalProductAdapter layerProductAdapter;
    /**
     * Adapter for the top grid. loadChannelData replaces gridLayers with a new list and hands it
     * over through setNewData, so the field and the adapter's data agree only after that call.
     */
    private TopLayerProductAdapter productGridAdapter;
    /**
     * Placement answer stored by the zip step of loadChannelData; it supplies vmModelId,
     * totalLayer, dataList and frameSwitchOpen.
     */
    private IceboxplaceBean.Body iceBoxBody;
    /**
     * Channel answer stored by the same zip step; its products are the source of every grid item
     * and of every slot copy.
     */
    private VmChannelInfoRes.Body channelBody;
    private RecyclerView gridRecyclerView;
    /**
     * Machine code read from the launching intent and sent with every request on this screen.
     * getStringExtra returns null when the extra is absent, and the field then holds null.
     */
    private String vmCode = "";
    /**
     * Advice rows from the last refreshTopCapacities answer, kept so slot edits can recompute the
     * grid marks without a new request. The list stays empty until that answer arrives, so edits
     * made before then change no mark.
     */
    private List<GetAdviceListBean.Body> adviceList = new ArrayList<>();
    /**
     * Copy-to-machine dialog. It stays open while the copy request runs and is dismissed and
     * cleared by the next loadChannelData result.
     */
    private UboxDialogFragment settingDialog;
    /**
     * Pages of the top grid. Before loading it holds one page with only the add button; after
     * loading, the add button is the first item of the first page.
     */
    private List<LayerProductBean> gridLayers = new ArrayList<>();
    /**
     * One LayerProductBean per cabinet layer, named "1" upward; each pList is that layer's row of
     * slots. An empty slot is a fresh VmChannelProductInfo whose hasProduct stays false.
     */
    private List<LayerProductBean> layerProducts = new ArrayList<>();
    /**
     * Layer count as text from the placement answer. It is parsed with Integer.valueOf on load and
     * on clear, so it must be a plain integer string.
     */
    private String totalLayerText = "0";
    /**
     * Together with slotsPerLayer this bounds a layer's size sum. adjustLayerSize adds empty slots
     * while the sum is under 9 and strips empty slots once it reaches 10, and a placement is
     * refused when it would push the filled sum past 10.
     */
    private int minLayerCapacity = 1;
    private final int slotsPerLayer = 9;
    /**
     * Read from the account's VmEmpModel for this machine and sent with the placement query; it
     * stays 0 when no model is found.
     */
    private int vtId = 0;
    /**
     * Starts true so the first onResume loads data; openChannelConfig sets it again.
     */
    private boolean reloadOnResume = true;
    /**
     * Stored from the placement answer; the format request in loadChannelData reads the same value
     * straight from iceBoxBody.
     */
    private String vmModelId = "";
    /**
     * A grid page holds layerRows times layerColumns items, 2 × 7 = 14; layerColumns is also
     * passed to the grid adapter.
     */
    private int layerRows = 2;
    private int layerColumns = 7;
    /**
     * Comma list of the distinct non-zero product ids in the layout. It is rebuilt on each save
     * attempt and sent with the save request.
     */
    private String productIdList = "";
    /**
     * Slot positions in "layer-slot" form, such as "2-3", whose frame the server reports as open.
     * Each load replaces the list, and markFrameOpenSlots reads it.
     */
    private List<String> frameSwitchOpenList = new ArrayList<>();

    /**
     * Reads the machine code, wires both lists and their click handlers and shows a placeholder
     * grid page. No data is requested here: onResume follows with reloadOnResume still true and
     * calls loadChannelData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_template);
        enableHomeUp();
        Intent intent = getIntent();
        if (intent != null) {
            vmCode = intent.getStringExtra("vmCode");
        }
        // A missing model leaves vtId at 0, and that 0 is what the placement query sends.
        final VmEmpModel model = AccountCleaner.getVmEmpModel(this, vmCode);
        if (model != null) {
            vtId = model.getVtId();
        }
        gridRecyclerView = (RecyclerView) findViewById(R.id.rv_grid);
        LinearLayoutManager topLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        gridRecyclerView.setLayoutManager(topLayoutManager);
        // 初始化上半部分适配器
        productGridAdapter = new TopLayerProductAdapter(R.layout.pro_gride_item_layout, gridLayers, this, layerColumns);
        gridRecyclerView.setAdapter(productGridAdapter);
        // Grid handlers: a tap selects one product, a long press shows its details and the add
        // button opens the channel config screen.
        productGridAdapter.listener = new TopLayerProductAdapter.OnTopProductListener() {
            @Override
            public void onItemClick(View view, int layerIndex, int columnIndex, VmChannelProductInfo product) {
                // The old state is read before setAllGridSelected clears every item. Tapping the
                // selected product therefore deselects it, tapping any other selects it alone, and
                // at most one grid item is selected after each tap.
                boolean selected = product.selected;
                setAllGridSelected(false);// 别的全为false
                product.selected = !selected;
                productGridAdapter.notifyDataSetChanged();
                // Highlights every slot holding the same product id, or clears all slot highlights
                // when the tap deselected; both lists are then redrawn.
                selectProductById(product.getProductId(), product.selected);
                layerProductAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemLongClick(View v, int layerIndex, int columnIndex, VmChannelProductInfo product) {
                // Shows the pressed product's details in a dialog; nothing is changed.
                ProductInfoItem dialogContent = new ProductInfoItem(DisplayTemplateActivity.this, product);
                UboxDialogFragment dialog = new UboxDialogFragment();
                dialog.setContent(dialogContent);
                dialog.show(getSupportFragmentManager(), "ChannelProductInfoDialogAdapter");
            }

            @Override
            public void onAddClick(View btnAdd) {
                // Goes through openChannelConfig so that reloadOnResume is set before the screen
                // is left.
                openChannelConfig();
            }
        };

        // 添加新增按钮（占位）
        List<VmChannelProductInfo> gridSrc = new ArrayList<>();
        // Placeholder page holding only the add button, shown until the first load replaces
        // gridLayers.
        VmChannelProductInfo btnGridAdd = new VmChannelProductInfo();
        btnGridAdd.isAddProduct = true;
        gridSrc.add(btnGridAdd);
        LayerProductBean gridBtnBean = new LayerProductBean(String.valueOf(1), gridSrc);// 新增按钮固定放在 gridLayers[0]
        gridLayers.add(gridBtnBean);
        productGridAdapter.notifyDataSetChanged();
        RecyclerView verticalRecyclerView = (RecyclerView) findViewById(R.id.rv_layer_products);
        verticalRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        layerProductAdapter = new HorizontalProductAdapter(R.layout.pro_layer_item_layout, layerProducts, this);
        verticalRecyclerView.setAdapter(layerProductAdapter);
        // Slot handlers: a long press deletes after confirmation, and a tap either places the
        // selected grid product or opens the slot's frame settings.
        layerProductAdapter.listener = new HorizontalProductAdapter.OnRowProductListener() {
            @Override
            public void onItemLongClick(View view, final int layerIndex, final int columnIndex, final VmChannelProductInfo product) {
                // The first callback is the cancel action and only dismisses the dialog; the
                // second one performs the delete.
                DialogFactory.showAlertDialog(DisplayTemplateActivity.this, getString(R.string.dialog_title), "确定删除这个商品吗？", getString(R.string.cancel), getString(R.string.sure),
                        new DialogItem.ActionCallback() {
                            @Override
                            public void onAction(View v, DialogFragment dialog) {
                                dialog.dismiss();
                            }
                        },
                        new DialogItem.ActionCallback() {
                            @Override
                            public void onAction(View v, DialogFragment dialog) {
                                dialog.dismiss();
                                // The slot is overwritten with an empty product instead of being
                                // removed, so the row keeps its length until adjustLayerSize pads
                                // or trims it by size sum.
                                List<VmChannelProductInfo> currentLayer = layerProducts.get(layerIndex).pList;
                                currentLayer.set(columnIndex, new VmChannelProductInfo());
                                currentLayer.set(columnIndex, new VmChannelProductInfo());
                                // 调整当前层需求（删除）
                                adjustLayerSize(layerIndex, currentLayer);


                                // Flattens every slot of every layer so each grid product can be
                                // matched against all the places it occupies.
                                List<VmChannelProductInfo> allMapProduct = new ArrayList<>();
                                for (int i = 0; i < layerProducts.size(); i++) {
                                    List<VmChannelProductInfo> layerProduct = layerProducts.get(i).pList;
                                    allMapProduct.addAll(layerProduct);
                                }
                                // Flattens all grid pages, the add button included. The totals are
                                // zeroed next because the summing loop only adds to them.
                                List<VmChannelProductInfo> allChannelProduct = new ArrayList<>();
                                for (int i = 0; i < gridLayers.size(); i++) {
                                    List<VmChannelProductInfo> channelProduct = gridLayers.get(i).pList;
                                    allChannelProduct.addAll(channelProduct);
                                }
                                // 将最上面的商品可售库存置零
                                for (int i = 0; i < allChannelProduct.size(); i++) {
                                    VmChannelProductInfo channelProductItem = allChannelProduct.get(i);
                                    channelProductItem.topAllCapacity = 0;
                                }
                                // 计算最上面的可售库存
                                for (int i = 0; i < allChannelProduct.size(); i++) {
                                    VmChannelProductInfo channelProductItem = allChannelProduct.get(i);
                                    // A grid product's topAllCapacity becomes the sum, over every
                                    // slot holding its id, of that slot's ynumber, or of its
                                    // frameYNumber when the slot's frameSwitchOpenEnable is not
                                    // "0". Example: one product in three slots with ynumber "6"
                                    // and switch "0" gives 18. The switch value is also copied
                                    // onto the grid item and ends up as the last matching slot's
                                    // value.
                                    int productId = channelProductItem.getProductId();
                                    for (int j = 0; j < allMapProduct.size(); j++) {
                                        VmChannelProductInfo layoutProductItem = allMapProduct.get(j);
                                        if (layoutProductItem.getProductId() == productId) {
                                            channelProductItem.frameSwitchOpenEnable = layoutProductItem.frameSwitchOpenEnable;
                                            int yNumber = 0;
                                            if (channelProductItem.frameSwitchOpenEnable.equals("0")) {
                                                // BigDecimal.intValue truncates, so "6.8" counts as
                                                // 6.
                                                yNumber = new BigDecimal(layoutProductItem.ynumber).intValue();
                                            } else {
                                                yNumber = new BigDecimal(layoutProductItem.frameYNumber).intValue();
                                            }
                                            channelProductItem.topAllCapacity += yNumber;
                                        }
                                    }
                                }
                                // 将供应链接口的数据和刷新后的货柜数据比较[大于为增 相等不变 小于为减]
                                for (int i = 0; i < adviceList.size(); i++) {
                                    // Each advice row is matched to grid items by product id text.
                                    // recommendQty is truncated to an int, and a quantity of 0 or
                                    // less flags the product with topVisiableEliminate.
                                    GetAdviceListBean.Body adviceItem = adviceList.get(i);
                                    String adviceProductId = adviceItem.productId;
                                    for (int j = 0; j < allChannelProduct.size(); j++) {
                                        VmChannelProductInfo channelProductItem = allChannelProduct.get(j);
                                        if (String.valueOf(channelProductItem.getProductId()).equals(adviceProductId)) {
                                            int yNumber = 0;
                                            int topAllCapacity = channelProductItem.topAllCapacity;
                                            int adviceQty = new BigDecimal(adviceItem.recommendQty).intValue();
                                            if (adviceQty <= 0) {
                                                channelProductItem.topVisiableEliminate = true;
                                            } else {
                                                channelProductItem.topVisiableEliminate = false;
                                            }
                                            String topAllCapacityText = "";
                                            // Only a strictly larger advice gives "增". Equal and
                                            // smaller both give "减", and the equal case is hidden
                                            // further down anyway.
                                            if (adviceQty > topAllCapacity) {
                                                topAllCapacityText = "增";
                                            } else {
                                                topAllCapacityText = "减";
                                            }
                                            if (channelProductItem.frameSwitchOpenEnable.equals("0")) {
                                                yNumber = new BigDecimal(channelProductItem.ynumber).intValue();
                                            } else {
                                                yNumber = new BigDecimal(channelProductItem.frameYNumber).intValue();
                                            }
                                            // The mark counts whole rows of difference: |advice −
                                            // total| divided by the grid item's own ynumber or
                                            // frameYNumber, using integer division, and 0 when
                                            // that number is 0. Example: advice 20, total 6,
                                            // ynumber 6 gives "增" and 14 / 6 = 2.
                                            int topAllCapacityResult = yNumber == 0 ? 0 : Math.abs(adviceQty - topAllCapacity) / yNumber;
                                            channelProductItem.topAllCapacityText = topAllCapacityText;
                                            channelProductItem.topAllCapacityResult = topAllCapacityResult;
                                            // The mark is hidden when the advice equals the total,
                                            // when the advice is 0, or when the difference is less
                                            // than one full row. Example: advice 8, total 6,
                                            // ynumber 6 gives 2 / 6 = 0, so it is hidden.
                                            if (adviceQty == topAllCapacity || adviceQty == 0 || topAllCapacityResult == 0) {
                                                channelProductItem.hiddenTopAllCapacity = true;
                                            } else {
                                                channelProductItem.hiddenTopAllCapacity = false;
                                            }
                                        }
                                    }
                                }


                                // Only the grid is redrawn here, since adjustLayerSize has already
                                // redrawn the slot list.
                                productGridAdapter.notifyDataSetChanged();
                            }
                        });

            }

            // Without a selected grid product, a tap on a filled slot opens its frame setting
            // dialog and a tap on an empty slot only shows a toast; the method returns in both
            // cases.
            @Override
            public void onItemClick(View targetView, int layerIndex, int columnIndex, VmChannelProductInfo product) {
                // 从上面找有没有选择的商品，没有就打开参数设置框
                VmChannelProductInfo prePro = findSelectedProduct();
                if (prePro == null) {
                    if (TextUtils.isEmpty(product.getProductName())) {
                        showToast("请选择一个商品");
                    } else {
                        final boolean isOpenFrame = product.isOpenFrame;
                        // The dialog reports each accepted checkbox change at once, so the slot's
                        // isOpenFrame changes before the dialog is confirmed or cancelled.
                        showFrameSettingDialog(isOpenFrame, product, new FrameChangeListener() {
                            @Override
                            public void onFrameChanged(boolean newState) {
                                product.isOpenFrame = newState;
                                layerProductAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                    return;
                }
                // The target slot's frame stays with the slot: the placed copy takes its frame
                // state, and the stored capacity follows it: frameYNumber when the frame is open,
                // ynumber otherwise.
                product.productType = prePro.mdseTypeId1;
                // These writes land on the grid item itself. It keeps the frame state of the last
                // slot it was placed into, with a capacity matching that state, until another
                // placement changes them.
                prePro.isOpenFrame = product.isOpenFrame;
                if (prePro.isOpenFrame) {
                    prePro.capacity = prePro.frameYNumber;
                } else {
                    prePro.capacity = prePro.ynumber;
                }
                List<VmChannelProductInfo> currentLayer = layerProducts.get(layerIndex).pList;
                // Sums the sizes of filled slots only, then adds the incoming product's size and
                // subtracts the outgoing size when the target slot is filled. Example: filled
                // sizes totalling 8, an incoming "2" and an empty target give 10, which is
                // allowed; an outgoing size of 1 would give 9 instead.
                double layerCapacity = getLayerCapacity(layerIndex, true);

                BigDecimal lastSize = new BigDecimal(prePro.size);
                BigDecimal currentSize = new BigDecimal(product.hasProduct ? product.size : "0");
                layerCapacity = layerCapacity + lastSize.doubleValue() - currentSize.doubleValue();
                // The limit is minLayerCapacity + slotsPerLayer = 10, so a result of 10.5 is
                // refused with a toast.
                if (layerCapacity <= minLayerCapacity + slotsPerLayer) {
                    try {
                        // A deep copy keeps each slot's object separate, so later edits to one
                        // slot's capacity or frame reach neither the grid item nor other slots. If
                        // copying throws, the slot keeps its old content, but the row is still
                        // adjusted and the marks recomputed.
                        currentLayer.set(columnIndex, DeepCopy.deepCopy(prePro));// 交换
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // 调整当前层需求（新增）
                    // 如果格子被删光了，默认给新增一个为空的格子占位
                    adjustLayerSize(layerIndex, currentLayer);

                    // 最上面的要改变
                    List<VmChannelProductInfo> allMapProduct = new ArrayList<>();
                    for (int i = 0; i < layerProducts.size(); i++) {
                        List<VmChannelProductInfo> layerProduct = layerProducts.get(i).pList;
                        allMapProduct.addAll(layerProduct);
                    }
                    List<VmChannelProductInfo> allChannelProduct = new ArrayList<>();
                    for (int i = 0; i < gridLayers.size(); i++) {
                        List<VmChannelProductInfo> channelProduct = gridLayers.get(i).pList;
                        allChannelProduct.addAll(channelProduct);
                    }
                    // 将最上面的商品可售库存置零
                    for (int i = 0; i < allChannelProduct.size(); i++) {
                        VmChannelProductInfo channelProductItem = allChannelProduct.get(i);
                        channelProductItem.topAllCapacity = 0;
                    }
                    // 计算最上面的可售库存
                    for (int i = 0; i < allChannelProduct.size(); i++) {
                        VmChannelProductInfo channelProductItem = allChannelProduct.get(i);
                        int productId = channelProductItem.getProductId();
                        for (int j = 0; j < allMapProduct.size(); j++) {
                            VmChannelProductInfo layoutProductItem = allMapProduct.get(j);

                            if (layoutProductItem.getProductId() == productId) {
                                channelProductItem.frameSwitchOpenEnable = layoutProductItem.frameSwitchOpenEnable;
                                int yNumber = 0;
                                if (channelProductItem.frameSwitchOpenEnable.equals("0")) {
                                    yNumber = new BigDecimal(layoutProductItem.ynumber).intValue();
                                } else {
                                    yNumber = new BigDecimal(layoutProductItem.frameYNumber).intValue();
                                }
                                channelProductItem.topAllCapacity += yNumber;
                            }
                        }
                    }
                    // 将供应链接口的数据和刷新后的货柜数据比较[大于为增 相等不变 小于为减]
                    for (int i = 0; i < adviceList.size(); i++) {
                        GetAdviceListBean.Body adviceItem = adviceList.get(i);
                        String adviceProductId = adviceItem.productId;
                        for (int j = 0; j < allChannelProduct.size(); j++) {
                            VmChannelProductInfo channelProductItem = allChannelProduct.get(j);
                            if (String.valueOf(channelProductItem.getProductId()).equals(adviceProductId)) {
                                int yNumber = 0;
                                int topAllCapacity = channelProductItem.topAllCapacity;
                                int adviceQty = new BigDecimal(adviceItem.recommendQty).intValue();
                                if (adviceQty <= 0) {
                                    channelProductItem.topVisiableEliminate = true;
                                } else {
                                    channelProductItem.topVisiableEliminate = false;
                                }
                                String topAllCapacityText = "";
                                if (adviceQty > topAllCapacity) {
                                    topAllCapacityText = "增";
                                } else {
                                    topAllCapacityText = "减";
                                }
                                if (channelProductItem.frameSwitchOpenEnable.equals("0")) {
                                    yNumber = new BigDecimal(channelProductItem.ynumber).intValue();
                                } else {
                                    yNumber = new BigDecimal(channelProductItem.frameYNumber).intValue();
                                }
                                int topAllCapacityResult = yNumber == 0 ? 0 : Math.abs(adviceQty - topAllCapacity) / yNumber;
                                channelProductItem.topAllCapacityText = topAllCapacityText;
                                channelProductItem.topAllCapacityResult = topAllCapacityResult;
                                if (adviceQty == topAllCapacity || adviceQty == 0 || topAllCapacityResult == 0) {
                                    channelProductItem.hiddenTopAllCapacity = true;
                                } else {
                                    channelProductItem.hiddenTopAllCapacity = false;
                                }
                            }
                        }
                    }

                    productGridAdapter.notifyDataSetChanged();
                } else {
                    // Shown when the layer would pass the limit; the layout and the selection stay
                    // as they were.
                    showToast("不可以放");
                }
            }
        };
    }
    // ------------------ 层级容量计算 ------------------
    // 将层的总可售之计算
    private double getLayerCapacity(int layerIndex) {
        // Sums size over every slot, empty ones included; adjustLayerSize uses this sum to decide
        // on padding and trimming. Each size string must parse as a BigDecimal.
        return getLayerCapacity(layerIndex, false);
    }


    // hasProduct 为 true 时只累计有商品的格子
    private double getLayerCapacity(int layerIndex, boolean hasProduct) {
        // With hasProduct true, empty slots are skipped. Example: a filled slot of size 2, an
        // empty slot of size 1 and a filled slot of size 1.5 give 3.5 with true and 4.5 with
        // false.
        double percentSum = 0;
        List<VmChannelProductInfo> layerProduct = layerProducts.get(layerIndex).pList;
        for (int i = 0; i < layerProduct.size(); i++) {
            BigDecimal percent;
            double percentDouble;
            if (hasProduct) {
                if (layerProduct.get(i).hasProduct) {
                    percent = new BigDecimal(layerProduct.get(i).size);
                    percentDouble = percent.doubleValue();
                } else {
                    continue;
                }
            } else {
                percent = new BigDecimal(layerProduct.get(i).size);
                percentDouble = percent.doubleValue();
            }
            percentSum += percentDouble;
        }
        return percentSum;
    }

    /**
     * Repeats until the layer's size sum, empty slots included, is at least 9 and under 10. At 10
     * or more, every empty slot is removed in one pass; under 9, one empty slot is appended per
     * pass. Filled slots are never removed, so when their sizes alone reach 10, each pass finds
     * nothing to remove and the loop ends only at its cap. The list passed must be the pList at
     * layerIndex, since the sum is read from layerProducts.
     */
    private void adjustLayerSize(int layerIndex, List<VmChannelProductInfo> currentLayer) {
        int counter = 0;
        boolean continueAdjust;
        do {
            double layerCapacity = getLayerCapacity(layerIndex);
            continueAdjust = false;
            if (
                    layerCapacity >= minLayerCapacity + slotsPerLayer
                            || layerCapacity < (double) slotsPerLayer        // 不足 9 格就补格子，继续自旋
            ) {
                continueAdjust = true;
            }
            if (layerCapacity >= minLayerCapacity + slotsPerLayer) {// 删除注水瓶
                Iterator<VmChannelProductInfo> iterator = currentLayer.iterator();
                while (iterator.hasNext()) {
                    VmChannelProductInfo item = iterator.next();
                    if (!item.hasProduct) {
                        iterator.remove();
                    }
                }
            } else if (layerCapacity < (double) slotsPerLayer) {
                VmChannelProductInfo waterBottle = new VmChannelProductInfo();
                currentLayer.add(waterBottle);
            }
            counter++;
        } while (counter <= 200 && continueAdjust);
        // A single redraw after all passes.
        layerProductAdapter.notifyDataSetChanged();
    }

    /**
     * A slot's selected becomes true only when its id matches and selected is true, so a false
     * argument clears every slot highlight.
     */
    private void selectProductById(int productId, boolean selected) {
        for (int i = 0; i < layerProducts.size(); i++) {
            LayerProductBean layerBean = layerProducts.get(i);
            for (int j = 0; j < layerBean.pList.size(); j++) {
                VmChannelProductInfo product = layerBean.pList.get(j);
                product.selected = product.getProductId() == productId && selected;
            }
        }
    }

    /**
     * Sets or clears selected on every grid item, the add button included.
     */
    private void setAllGridSelected(boolean selected) {
        for (int i = 0; i < gridLayers.size(); i++) {
            LayerProductBean gridLayer = gridLayers.get(i);
            List<VmChannelProductInfo> row = gridLayer.pList;
            for (int j = 0; j < row.size(); j++) {
                row.get(j).selected = selected;
            }
        }
    }

    /**
     * Returns the first selected grid item, scanning pages in order, or null; the grid tap handler
     * keeps at most one item selected.
     */
    private VmChannelProductInfo findSelectedProduct() {
        for (int i = 0; i < gridLayers.size(); i++) {
            LayerProductBean gridLayer = gridLayers.get(i);
            List<VmChannelProductInfo> row = gridLayer.pList;
            for (int j = 0; j < row.size(); j++) {
                if (row.get(j).selected) {
                    return row.get(j);
                }
            }
        }
        return null;
    }

    /**
     * Matches by exact layer name text and returns null when no entry matches.
     */
    private IceboxplaceBean.Data findDataByLayer(List<IceboxplaceBean.Data> dataList, String layer) {
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).layer.equals(layer)) {
                return dataList.get(i);
            }
        }
        return null;
    }

    /**
     * column is 1-based here; callers pass the slot index + 1.
     */
    private IceboxplaceBean.DataChild findChildByColumn(List<IceboxplaceBean.DataChild> childList, int column) {
        for (int i = 0; i < childList.size(); i++) {
            IceboxplaceBean.DataChild child = childList.get(i);
            if (child.column == column) {
                return child;
            }
        }
        return null;
    }

    // 按层数初始化，每层 9 个空格子
    private void initLayerProducts(int count) {
        // Refills the same list object, so the adapter sees the new rows after a notify. Layers
        // are named "1" to count, each with 9 empty slots of capacity "6", and a count of 0 or
        // less leaves the list empty.
        layerProducts.clear();
        for (int i = 1; i <= count; i++) {
            int cellsNeeded = slotsPerLayer; // 9个格子（9个号）
            List<VmChannelProductInfo> slots = new ArrayList<>();
            for (int j = 0; j < cellsNeeded; j++) {
                VmChannelProductInfo slot = new VmChannelProductInfo();
                slot.capacity = "6";
                slots.add(slot);
            }
            LayerProductBean layer = new LayerProductBean(String.valueOf(i), slots);
            layerProducts.add(layer);
        }
    }

    /**
     * Sets isOpenFrame on slots whose "layer-slot" key, with a 1-based slot number, appears in
     * frameSwitchOpenList. Example: the third slot of layer "2" has the key "2-3". It only ever
     * sets true, so slots that are not listed keep whatever their copies held.
     */
    private void markFrameOpenSlots(List<LayerProductBean> layerProducts) {
        for (int i = 0; i < layerProducts.size(); i++) {
            LayerProductBean layer = layerProducts.get(i);
            final String layerName = layer.layer;
            List<VmChannelProductInfo> list = layer.pList;
            for (int j = 0; j < list.size(); j++) {
                String layerLocation = layerName + "-" + (j + 1);
                if (frameSwitchOpenList.contains(layerLocation)) {
                    VmChannelProductInfo product = list.get(j);
                    product.isOpenFrame = true;
                }
            }
        }
    }

    // 获取供应链接口
    private interface AdviceLoadListener {
        /**
         * Receives the body of the advice answer.
         */
        void onAdviceLoaded(List<GetAdviceListBean.Body> body);
    }

    /**
     * Sends the advice request for the machine and passes data.body to the listener on each
     * onNext. Failures go to LoggingObserver's own onError, and the listener is not called.
     */
    private void loadAdvice(String vmCode, final AdviceLoadListener callbackListener) {
        RequestBean requestBean = new IceboxApi(this).getAdviceList(vmCode);
        Observable<GetAdviceListBean> countObservable = RequestHelper
                .getInstance()
                .requestObjectSilent(this, requestBean, GetAdviceListBean.class, true);
        countObservable.subscribe(new LoggingObserver<GetAdviceListBean>() {
            @Override
            public void onNext(GetAdviceListBean data) {
                if (callbackListener != null) {
                    callbackListener.onAdviceLoaded(data.body);
                }
            }
        });
    }

    // 上方数据刷新
    private void refreshTopCapacities() {
        // Fetches advice, then recomputes the grid marks as the slot handlers do, and also copies
        // each grid product's topVisiableEliminate flag to every slot holding it. Unlike those
        // handlers, it does not zero topAllCapacity before summing, so the totals build on
        // whatever values the grid items already hold. It ends the load spinner and redraws both
        // lists.
        loadAdvice(vmCode, new AdviceLoadListener() {
            @Override
            public void onAdviceLoaded(List<GetAdviceListBean.Body> adviceBodyList) {
                // adviceList is replaced so that later slot edits compare against this answer.
                adviceList.clear();
                adviceList.addAll(adviceBodyList);
                List<VmChannelProductInfo> allMapProduct = new ArrayList<>();
                for (int i = 0; i < layerProducts.size(); i++) {
                    List<VmChannelProductInfo> layerProduct = layerProducts.get(i).pList;
                    allMapProduct.addAll(layerProduct);
                }
                // 最上层商品
                List<VmChannelProductInfo> allChannelProduct = new ArrayList<>();
                for (int i = 0; i < gridLayers.size(); i++) {
                    List<VmChannelProductInfo> channelProduct = gridLayers.get(i).pList;
                    allChannelProduct.addAll(channelProduct);
                }
                // 计算最上面的可售库存
                for (int i = 0; i < allChannelProduct.size(); i++) {
                    VmChannelProductInfo channelProductItem = allChannelProduct.get(i);
                    int productId = channelProductItem.getProductId();
                    for (int j = 0; j < allMapProduct.size(); j++) {
                        VmChannelProductInfo layoutProductItem = allMapProduct.get(j);
                        if (layoutProductItem.getProductId() == productId) {
                            channelProductItem.frameSwitchOpenEnable = layoutProductItem.frameSwitchOpenEnable;
                            // This copy runs before the flags are recomputed, so it carries the
                            // previous values; the loop after the comparison copies the new ones.
                            layoutProductItem.topVisiableEliminate = channelProductItem.topVisiableEliminate;
                            int yNumber = 0;
                            if (channelProductItem.frameSwitchOpenEnable.equals("0")) {
                                yNumber = new BigDecimal(layoutProductItem.ynumber).intValue();
                            } else {
                                yNumber = new BigDecimal(layoutProductItem.frameYNumber).intValue();
                            }
                            channelProductItem.topAllCapacity += yNumber;
                        }
                    }
                }
                // 将供应链接口的数据和刷新后的货柜数据比较[大于为增 相等不变 小于为减]
                for (int i = 0; i < adviceList.size(); i++) {
                    GetAdviceListBean.Body adviceItem = adviceList.get(i);
                    String adviceProductId = adviceItem.productId;
                    for (int j = 0; j < allChannelProduct.size(); j++) {
                        VmChannelProductInfo channelProductItem = allChannelProduct.get(j);
                        if (String.valueOf(channelProductItem.getProductId()).equals(adviceProductId)) {
                            int yNumber = 0;
                            int topAllCapacity = channelProductItem.topAllCapacity;
                            int adviceQty = new BigDecimal(adviceItem.recommendQty).intValue();
                            if (adviceQty <= 0) {
                                channelProductItem.topVisiableEliminate = true;
                            } else {
                                channelProductItem.topVisiableEliminate = false;
                            }
                            String topAllCapacityText = "";
                            if (adviceQty > topAllCapacity) {
                                topAllCapacityText = "增";
                            } else {
                                topAllCapacityText = "减";
                            }
                            if (channelProductItem.frameSwitchOpenEnable.equals("0")) {
                                yNumber = new BigDecimal(channelProductItem.ynumber).intValue();
                            } else {
                                yNumber = new BigDecimal(channelProductItem.frameYNumber).intValue();
                            }
                            int topAllCapacityResult = yNumber == 0 ? 0 : Math.abs(adviceQty - topAllCapacity) / yNumber;
                            channelProductItem.topAllCapacityText = topAllCapacityText;
                            channelProductItem.topAllCapacityResult = topAllCapacityResult;
                            if (adviceQty == topAllCapacity || adviceQty == 0 || topAllCapacityResult == 0) {
                                channelProductItem.hiddenTopAllCapacity = true;
                            } else {
                                channelProductItem.hiddenTopAllCapacity = false;
                            }
                        }
                    }
                }
                // Second copy, made after the comparison, so each slot shows the flag just
                // computed for its product.
                for (int i = 0; i < allChannelProduct.size(); i++) {
                    VmChannelProductInfo channelProductItem = allChannelProduct.get(i);
                    int productId = channelProductItem.getProductId();
                    for (int j = 0; j < allMapProduct.size(); j++) {
                        VmChannelProductInfo layoutProductItem = allMapProduct.get(j);
                        if (layoutProductItem.getProductId() == productId) {
                            layoutProductItem.topVisiableEliminate = channelProductItem.topVisiableEliminate;
                        }
                    }
                }
                // On a successful load the spinner ends here, once the advice answer has been
                // applied.
                releaseProgress();
                productGridAdapter.notifyDataSetChanged();
                layerProductAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Reports a frame checkbox change that the dialog accepted.
     */
    public interface FrameChangeListener {
        void onFrameChanged(boolean newState);
    }

    /**
     * Shows the slot's frame and capacity dialog. A checkbox change is refused, and the box turned
     * back, unless the product's frameSwitchOpenEnable is "1". An accepted change updates the
     * dialog's stock and capacity fields and calls listener at once.
     */
    private void showFrameSettingDialog(boolean isOpenFrame, VmChannelProductInfo product, FrameChangeListener listener) {
        final ChannelSettingItem item = new ChannelSettingItem(this, isOpenFrame, product);
        item.checkedListener = new ChannelSettingItem.CheckedListener() {
            @Override
            public void onChecked(boolean isChecked) {
                if (!product.frameSwitchOpenEnable.equals("1")) {
                    DisplayTemplateActivity.this.showToast("该商品未开启支撑架！");
                    item.setChecked(!isChecked);
                    return;
                }
                item.setStockNumber(isChecked);
                item.setCapacityByMode(isChecked);
                listener.onFrameChanged(isChecked);
            }
        };
        item.setListener(new ChannelSettingItem.ChannelActionListener() {
            @Override
            public void onConfirm(DialogFragment dialog) {
                // On confirm, the capacity must be non-empty and, truncated to an integer, lie
                // within a range around the stock value: stock to stock + 1 for product types 0
                // and 1001, and stock − 1 to stock + 2 otherwise. Example: stock 6 on another type
                // allows 5 to 8.
                String capacity = item.getCapacity();
                String stock = item.getStock();
                if (TextUtils.isEmpty(capacity)) {
                    DisplayTemplateActivity.this.showToast("请输入容量");
                    return;
                }
                // toBigInteger drops the fraction, so "6.9" becomes 6; stock must also parse, or
                // BigDecimal throws.
                int capacityInt = new BigDecimal(capacity).toBigInteger().intValue();
                int stockInt = new BigDecimal(stock).toBigInteger().intValue();
                int mdseTypeId = product.productType;
                if (mdseTypeId == 0) {
                    if (capacityInt > (stockInt + 1) ||
                            capacityInt < (stockInt)) {
                        DisplayTemplateActivity.this.showToast("修改饮料货容不能大于" + (stockInt + 1) + "或小于" + stockInt);
                        return;
                    }
                } else if (mdseTypeId == 1001) {
                    if (capacityInt > (stockInt + 1) ||
                            capacityInt < (stockInt)) {
                        DisplayTemplateActivity.this.showToast("修改饮料货容不能大于" + (stockInt + 1) + "或小于" + stockInt);
                        return;
                    }
                } else {
                    if (capacityInt > (stockInt + 2) ||
                            capacityInt < (stockInt - 1)) {
                        DisplayTemplateActivity.this.showToast("修改零食货容不能大于" + (stockInt + 2) + "或小于" + (stockInt - 1));
                        return;
                    }
                }
                dialog.dismiss();
                // The truncated value is written back into the dialog item before the list redraw.
                item.setCapacity(String.valueOf(capacityInt));
                layerProductAdapter.notifyDataSetChanged();
                dialog.dismiss();
            }

            // Cancelling keeps any frame change that checkedListener has already applied.
            @Override
            public void onCancel() {

            }
        });
        UboxDialogFragment channelSettingDialog = new UboxDialogFragment();
        channelSettingDialog.setContent(item);
        channelSettingDialog.show(getSupportFragmentManager(), "channelSetting");
    }

    /**
     * Joins ids with commas, so [12, 7] gives "12,7"; null or empty input gives "".
     */
    private String joinProductIds(List<VmChannelProductInfo> list) {
        StringBuilder builder = new StringBuilder();
        if (list != null) {
            final int size = list.size();
            for (int i = 0; i < size; i++) {
                builder.append(list.get(i).getProductId());
                if (i < (size - 1)) {
                    builder.append(",");
                }
            }
        }
        return builder.toString();
    }

    // 复制 ---------------------
    private void showCopyDialog() {
        // Asks for a machine number, sends a copy request with the account, this machine's code
        // and the entered number, then reloads once an answer arrives. Empty input shakes the
        // field and non-digit input only shows a toast; in both cases the dialog stays open.
        // settingDialog is kept so that loadChannelData can close it.
        settingDialog = new UboxDialogFragment();
        final MsgBoardContent content = new MsgBoardContent(this, "温馨提示", "请输入机器号");
        content.setListener(new MsgBoardContent.MsgBoardListener() {
            @Override
            public void onConfirm(String boxIdText) {
                if (TextUtils.isEmpty(boxIdText)) {
                    content.getInput().startAnimation(AnimationFactory.shakeAnimation(4));
                    Toast.makeText(DisplayTemplateActivity.this, "请输入机器号", Toast.LENGTH_LONG).show();
                } else if (!isNumeric(boxIdText)) {
                    Toast.makeText(DisplayTemplateActivity.this, "请输入数字", Toast.LENGTH_LONG).show();
                } else {
                    SoftInputHelper.hideSoftInputForEditText(content.getInput(), DisplayTemplateActivity.this);
                    showProgress();
                    // isNumeric ran on the untrimmed text, so spaces around the number are
                    // rejected before this trim is reached.
                    boxIdText = boxIdText.trim();
                    RequestBean bean = new AdjustChannelApi(DisplayTemplateActivity.this).copyIceBoxForMat(gestureConfig.getAccount(), vmCode, boxIdText);
                    Observable<HeadOnlyModel> countObservable = RequestHelper
                            .getInstance()
                            .requestObjectSilent(DisplayTemplateActivity.this, bean, HeadOnlyModel.class, false);
                    countObservable.subscribe(new LoggingObserver<HeadOnlyModel>() {
                        @Override
                        public void onNext(HeadOnlyModel t) {
                            // Any answer is shown and followed by a full reload, which also closes
                            // the dialog.
                            showToast(t.head.getDesc());
                            loadChannelData(vmCode);
                        }

                        @Override
                        public void onComplete() {
                            super.onComplete();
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
            }
        });
        settingDialog.setContent(content);
        settingDialog.show(getSupportFragmentManager(), "msgBoardDlg");
    }
    // 复制 ---------------------

    /**
     * 打开货道配置界面
     */
    public void openChannelConfig() {
        // Sets reloadOnResume before leaving so that onResume loads again on return.
        reloadOnResume = true;
        Intent intent = new Intent();
        intent.setClass(DisplayTemplateActivity.this, ChannelConfigOfBinXiangActivity.class);
        intent.putExtra("vmCode", vmCode);
        DisplayTemplateActivity.this.startActivity(intent);
    }

    // 判断是否是数字
    public boolean isNumeric(String strIn) {
        // matches needs the whole text to be ASCII digits. "" also matches, which callers check
        // for first, and a null argument throws.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(strIn);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    /**
     * Requests channel and placement data together, then the format data for the placement's
     * vmModelId and the channel's product ids, and rebuilds both lists from the three answers. Any
     * failure ends the spinner and shows the error message. The lists are cleared only once the
     * format answer arrives.
     */
    public void loadChannelData(final String vmCode) {
        showProgress();
        RequestBean resequest = new AdjustChannelApi(this).getChannelsByWelfare(vmCode, true);
        Observable<VmChannelInfoRes> channelObservable = RequestHelper
                .getInstance()
                .requestObjectSilent(this, resequest, VmChannelInfoRes.class, true);
        RequestBean iceBoxPlaceBeanRequest = new AdjustChannelApi(this).queryIceboxPlace(vmCode, String.valueOf(vtId));// 一次请求
        Observable<IceboxplaceBean> iceBoxPlaceObservable = RequestHelper
                .getInstance()
                .requestObjectSilent(this, iceBoxPlaceBeanRequest, IceboxplaceBean.class, true);
        // 将两个数据合并
        Observable<ChannelAndIceBoxData> zipObservable = Observable.zip(channelObservable, iceBoxPlaceObservable, new BiFunction<VmChannelInfoRes, IceboxplaceBean, ChannelAndIceBoxData>() {
            @Override
            public ChannelAndIceBoxData apply(VmChannelInfoRes channelRes, IceboxplaceBean iceBoxRes) {
                // The zip function stores both bodies in fields as a side effect, and the flatMap
                // step and onNext read those fields.
                channelBody = channelRes.getBody();
                iceBoxBody = iceBoxRes.getBody();
                vmModelId = iceBoxBody.vmModelId;
                frameSwitchOpenList = iceBoxBody.frameSwitchOpen;
                return new ChannelAndIceBoxData(channelBody, iceBoxBody);
            }
        });
        // 获取所有占比
        final Observable<BoxForMatBean> boxFormatBeanObservable = zipObservable.flatMap(new Function<ChannelAndIceBoxData, ObservableSource<BoxForMatBean>>() {
            @Override
            public ObservableSource<BoxForMatBean> apply(ChannelAndIceBoxData data) {
                // Product ids joined with commas, or "" when the channel has none.
                RequestBean boxNumberRequest = new AdjustChannelApi(DisplayTemplateActivity.this).findIceBoxForMat(iceBoxBody.vmModelId, joinProductIds(channelBody.getProducts()));
                return RequestHelper.getInstance().requestObject(DisplayTemplateActivity.this, boxNumberRequest, BoxForMatBean.class);
            }
        });
        boxFormatBeanObservable.subscribe(new LoggingObserver<BoxForMatBean>() {

            @Override
            public void onNext(BoxForMatBean boxForMatBean) {
                // Closes the copy dialog when a copy started this load.
                if (settingDialog != null) {
                    settingDialog.dismiss();
                    settingDialog = null;
                }
                layerProducts.clear();
                gridLayers.clear();
                List<VmChannelProductInfo> list = channelBody.getProducts();
                if (list != null && list.size() > 0) {
                    List<String> existList = new ArrayList<>();
                    Map<String, VmChannelProductInfo> channelProductMap = new HashMap<>();
                    // Map keyed by product id text, so a repeated id keeps only the last product.
                    // Each product is flagged hasProduct.
                    for (VmChannelProductInfo item : list) {
                        item.hasProduct = true;
                        existList.add(Integer.toString(item.getProductId()));
                        String productId = String.valueOf(item.getProductId());
                        channelProductMap.put(productId, item);// 以后都用productId做索引
                    }
                    List<BoxForMatBean.Body> boxFormatBeanBodyList = boxForMatBean.getBody();
                    if (boxFormatBeanBodyList != null && boxFormatBeanBodyList.size() > 0) {
                        // 占比集合
                        for (int i = 0; i < boxFormatBeanBodyList.size(); i++) {
                            BoxForMatBean.Body boxFormatBeanBody = boxFormatBeanBodyList.get(i);
                            try {
                                // For each format row, an xnumber whose integer part is under 1
                                // becomes "1.0" and is stored as size, and ynumber and
                                // frameYNumber are cut to whole numbers. Example: xnumber "0.5"
                                // gives size "1.0", "1.5" stays "1.5", and ynumber "6.8" gives
                                // "6". A parse failure skips the remaining writes for that row,
                                // but frameSwitchOpen is still copied.
                                int xNumber = new BigDecimal(boxFormatBeanBody.xnumber).intValue();
                                if (xNumber < 1) {
                                    boxFormatBeanBody.xnumber = "1.0";
                                }
                                String size = new BigDecimal(boxFormatBeanBody.xnumber).toString();
                                channelProductMap.get(boxFormatBeanBody.mdseId).size = size;
                                String ynumber = new BigDecimal(boxFormatBeanBody.ynumber).setScale(0, BigDecimal.ROUND_DOWN).toString();
                                channelProductMap.get(boxFormatBeanBody.mdseId).ynumber = ynumber;

                                String frameYNumber = new BigDecimal(boxFormatBeanBody.frameYNumber).setScale(0, BigDecimal.ROUND_DOWN).toString();
                                channelProductMap.get(boxFormatBeanBody.mdseId).frameYNumber = frameYNumber;
                            } catch (Exception ignored) {

                            }
                            channelProductMap.get(boxFormatBeanBody.mdseId).frameSwitchOpenEnable = boxFormatBeanBody.frameSwitchOpen;
                        }
                        // 上层实体初始化
                        list = new ArrayList<>();
                        // Grid items are the add button first, then the products in HashMap
                        // iteration order, which is not the channel's order.
                        VmChannelProductInfo btnGridAdd = new VmChannelProductInfo();
                        btnGridAdd.isAddProduct = true;
                        list.add(btnGridAdd);
                        for (VmChannelProductInfo item : channelProductMap.values()) {
                            list.add(item);
                        }
                        // 上方商品
                        gridLayers = new ArrayList<>();
                        List<VmChannelProductInfo> page = new ArrayList<>();
                        // Pages hold 14 items. A full page is closed unless its last item ends the
                        // list, and the last item always closes the final page; labels start at
                        // "2". Example: the add button plus 20 products makes 21 items, giving
                        // page "2" with 14 and page "3" with 7; exactly 14 items give one page.
                        int layerCount = 1;
                        for (int i = 0; i < list.size(); i++) {
                            VmChannelProductInfo item = list.get(i);
                            page.add(item);
                            if (page.size() == (layerRows * layerColumns) && i != (list.size() - 1)) {
                                layerCount++;
                                List<VmChannelProductInfo> subList = new ArrayList<>(page);
                                page.clear();
                                LayerProductBean layer = new LayerProductBean(String.valueOf(layerCount), subList);
                                gridLayers.add(layer);
                            }
                            if (i == (list.size() - 1)) {
                                layerCount++;
                                LayerProductBean layer = new LayerProductBean(String.valueOf(layerCount), page);
                                gridLayers.add(layer);
                            }
                        }
                        LinearLayout lnrRecyclerView = (LinearLayout) findViewById(R.id.rv_grid_root);
                        // With more than one page, the grid's root is set to 920 / 2 = 460 pixels
                        // tall; with one page, its height is left unchanged.
                        if (gridLayers.size() > 1) {
                            LinearLayout.LayoutParams layerParams = (LinearLayout.LayoutParams) lnrRecyclerView.getLayoutParams();
                            layerParams.height = 920 / 2;
                            lnrRecyclerView.setLayoutParams(layerParams);
                        }
                        // The new gridLayers list reaches the adapter only through this call.
                        productGridAdapter.setNewData(gridLayers);

                        totalLayerText = iceBoxBody.totalLayer;
                        // Starts every layer as 9 empty slots; layers present in dataList are
                        // replaced next.
                        initLayerProducts(Integer.valueOf(totalLayerText));
                        List<IceboxplaceBean.Data> dataList = iceBoxBody.dataList;
                        // dataList entry i rebuilds layer i by position, not by name, so dataList
                        // needs no more entries than totalLayer. Each slot is a deep copy of the
                        // channel product with the slot's productId, or a new empty product for
                        // ids not among the products, 0 included. A failed copy drops that slot
                        // and shortens the row.
                        for (int i = 0; i < dataList.size(); i++) {
                            IceboxplaceBean.Data dataBean = dataList.get(i);
                            List<IceboxplaceBean.DataChild> dataChildList = dataBean.datas;
                            List<VmChannelProductInfo> currentLayerFullData = new ArrayList<>();// 用于 VmChannelProductInfo
                            for (int j = 0; j < dataChildList.size(); j++) {
                                IceboxplaceBean.DataChild dataChild = dataChildList.get(j);
                                int productId = dataChild.productId;// 包括0
                                VmChannelProductInfo mapedProduct = channelProductMap.get(String.valueOf(productId));// 如果未空说明是null商品
                                if (mapedProduct == null) {
                                    mapedProduct = new VmChannelProductInfo();
                                } else {
                                    mapedProduct.hasProduct = true;
                                }
                                try {
                                    VmChannelProductInfo copyProduct = DeepCopy.deepCopy(mapedProduct);
                                    currentLayerFullData.add(copyProduct);
                                } catch (Exception e) {
                                }
                            }
                            LayerProductBean layerProductBean = layerProducts.get(i);
                            List<VmChannelProductInfo> currentProductList = layerProductBean.pList;
                            currentProductList.clear();
                            currentProductList.addAll(currentLayerFullData);
                        }
                        // Frame states are applied after the rows are rebuilt, because those rows
                        // are new copies.
                        markFrameOpenSlots(layerProducts);
                        // 显示数值
                        if (dataList.size() > 0) {
                            // Capacity for each slot comes from the placement child with the same
                            // layer name and 1-based column. A capacity of "0" falls back to the
                            // format row's ynumber, or to its frameYNumber when that row's
                            // frameSwitchOpen is not "0", taken as raw text without truncation.
                            // Otherwise the server value is used, and slots with no matching child
                            // keep the capacity they had. Example: child capacity 0, format
                            // ynumber "6.0" and switch "0" give "6.0".
                            for (int i = 0; i < layerProducts.size(); i++) {
                                LayerProductBean layerProductBean = layerProducts.get(i);
                                String currentLayer = layerProductBean.layer;
                                List<VmChannelProductInfo> channelProducts = layerProductBean.pList;
                                for (int j = 0; j < channelProducts.size(); j++) {
                                    VmChannelProductInfo channelProduct = channelProducts.get(j);
                                    IceboxplaceBean.Data data = findDataByLayer(dataList, currentLayer);
                                    if (data == null) {
                                        continue;
                                    }
                                    List<IceboxplaceBean.DataChild> dataChildList = data.datas;
                                    if (dataChildList == null) {
                                        continue;
                                    }
                                    IceboxplaceBean.DataChild child = findChildByColumn(dataChildList, j + 1);
                                    if (child == null) {
                                        continue;
                                    }
                                    String capacity = String.valueOf(child.capacity);
                                    if (capacity.equals("0")) {// 如果等于 0 ,根据占比取默认值
                                        for (int k = 0; k < boxFormatBeanBodyList.size(); k++) {
                                            BoxForMatBean.Body boxFormatBeanBody = boxFormatBeanBodyList.get(k);
                                            if (boxFormatBeanBody.mdseId.equals(String.valueOf(channelProduct.getProductId()))) {
                                                if ("0".equals(boxFormatBeanBody.frameSwitchOpen)) {
                                                    channelProduct.capacity = boxFormatBeanBody.ynumber;
                                                } else {
                                                    channelProduct.capacity = boxFormatBeanBody.frameYNumber;
                                                }
                                                break;
                                            }
                                        }
                                    } else {
                                        channelProduct.capacity = capacity;
                                    }
                                }
                            }
                        }
                        // The same list object is handed back so the adapter redraws it. The
                        // spinner stays up until refreshTopCapacities has applied the advice.
                        layerProductAdapter.setNewData(layerProducts);// 更新下数据
                        // 刷新最上面区域的可售数值
                        refreshTopCapacities();
                    } else {
                        // No format rows: both lists were cleared and are not refilled.
                        releaseProgress();
                        showToast("服务器没有占比数据！");
                    }
                } else {
                    // No products: both lists were cleared and are not refilled.
                    showToast("没有商品数据!");
                    releaseProgress();
                }
            }

            // releaseProgress also runs here, which covers the paths where onNext never starts an
            // advice request.
            @Override
            public void onComplete() {
                releaseProgress();
            }

            // Shows the error message of whichever request failed.
            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                releaseProgress();
                showToast(throwable.getMessage());
            }
        });
    }

    /**
     * Result of the zip step only; later steps read the activity fields rather than these.
     */
    public class ChannelAndIceBoxData {
        public VmChannelInfoRes.Body channelData;
        public IceboxplaceBean.Body iceBoxData;

        public ChannelAndIceBoxData(VmChannelInfoRes.Body channelBody, IceboxplaceBean.Body boxBody) {
            this.channelData = channelBody;
            this.iceBoxData = boxBody;
        }
    }


    //----菜单
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_display_template, menu);
        return true;
    }

    /**
     * Copy opens the machine-number dialog, restore reloads from the server and drops unsaved
     * edits, and clear resets every layer to empty slots after confirmation. Each handled item
     * returns true, and any other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_copy) {
            showCopyDialog();
            return true;
        } else if (item.getItemId() == R.id.menu_restore) {
            loadChannelData(vmCode);
            return true;
        } else if (item.getItemId() == R.id.menu_clear) {
            DialogFactory.showAlertDialog(this, getString(R.string.dialog_title), "确定清空全部商品吗？", getString(R.string.cancel), getString(R.string.sure),
                    new DialogItem.ActionCallback() {
                        @Override
                        public void onAction(View v, DialogFragment dialog) {
                            dialog.dismiss();
                        }
                    },
                    new DialogItem.ActionCallback() {
                        // Rebuilds the layers from totalLayerText. The grid marks are redrawn but
                        // not recomputed, so they still reflect the layout from before clearing.
                        @Override
                        public void onAction(View v, DialogFragment dialog) {
                            dialog.dismiss();
                            // 删除底下的商品
                            initLayerProducts(Integer.valueOf(totalLayerText));
                            layerProductAdapter.notifyDataSetChanged();
                            // 刷新上面的列表
                            productGridAdapter.notifyDataSetChanged();
                        }
                    });
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
    //----菜单



    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on first show and on return from the channel config screen, so that screen's
        // changes show and unsaved edits here are dropped; other resumes keep the edits.
        if (reloadOnResume) {
            reloadOnResume = false;
            loadChannelData(vmCode);
        }
    }

    /**
     * Validates and saves the layout. For each layer in order, it clamps slot capacities, records
     * a FrameSwitchBean per slot and a comma list of slot ids with 0 for empty slots, and sums the
     * filled sizes. The first layer whose sum is under 5 stops the loop and the save is refused; a
     * 200 answer closes the screen.
     */
    public void updateIceBoxPlace(View v) {
        Map<String, String> postParams = new LinkedHashMap<>();
        List<FrameSwitchBean> frameSwitchBeanList = new ArrayList<>();
        StringBuilder postFrameProductIdsBuilder = new StringBuilder();
        List<Integer> productIdEnabledList = new ArrayList<>();
        // Stays false when there are no layers, so an empty layout is refused.
        boolean success = false;
        for (int i = 0; i < layerProducts.size(); i++) {
            LayerProductBean bean = layerProducts.get(i);
            BigDecimal percentSum = new BigDecimal("0");
            StringBuilder postProductIdsBuilder = new StringBuilder();
            for (int j = 0, size = bean.pList.size(); j < size; j++) {
                VmChannelProductInfo product = bean.pList.get(j);
                // The base follows the slot's own isOpenFrame. Both the base and the capacity are
                // truncated by toBigInteger, so "6.9" counts as 6.
                String baseNumber = product.isOpenFrame ? product.frameYNumber : product.ynumber;
                int yNumber = new BigDecimal(baseNumber).toBigInteger().intValue();
                int capacity = new BigDecimal(product.capacity).toBigInteger().intValue();
                int mdseTypeId = product.productType;
                // Before saving, any capacity outside the same per-type range around ynumber
                // (frameYNumber when the frame is open) is reset to that value. A snack with
                // ynumber 6 and capacity 9 is sent as "6".
                if (mdseTypeId == 0) {
                    if (capacity > (yNumber + 1) ||
                            capacity < (yNumber)) {
                        product.capacity = baseNumber;
                    }
                } else if (mdseTypeId == 1001) {
                    if (capacity > (yNumber + 1) ||
                            capacity < (yNumber)) {
                        product.capacity = baseNumber;
                    }
                } else {
                    if (capacity > (yNumber + 2) ||
                            capacity < (yNumber - 1)) {
                        product.capacity = baseNumber;
                    }
                }
                boolean isOpenFrame = bean.pList.get(j).isOpenFrame;
                // Position key in "layer-slot" form with a 1-based slot, the same form
                // markFrameOpenSlots reads at the next load. An entry is written for every slot,
                // empty ones included.
                FrameSwitchBean beanItem = new FrameSwitchBean(bean.layer + "-" + (j + 1), vmCode, String.valueOf(isOpenFrame), product.capacity);
                frameSwitchBeanList.add(beanItem);
                BigDecimal percent = new BigDecimal(bean.pList.get(j).size);
                // Only filled slots of size 1 or more count toward the layer sum.
                if (bean.pList.get(j).hasProduct && percent.doubleValue() >= 1.0) {
                    percentSum = percentSum.add(percent);
                }
                int prductId = bean.pList.get(j).getProductId();
                if (j > 0) {
                    postProductIdsBuilder.append(",");
                }
                postProductIdsBuilder.append(prductId);
                // Collects distinct non-zero ids across all visited layers, in first-seen order.
                if (prductId != 0 && !productIdEnabledList.contains(prductId)) {
                    productIdEnabledList.add(prductId);
                }
            }
            String productIds = postProductIdsBuilder.toString();
            // Keys keep layer order because postParams is a LinkedHashMap, for example
            // {"1":"12,0,7"}.
            postParams.put(bean.layer, productIds);
            // The threshold is 1 + 9 − 5 = 5. Example: filled sizes 2, 1.5 and 1 sum to 4.5 and
            // fail.
            if (percentSum.doubleValue() < (double) minLayerCapacity + slotsPerLayer - 1 - 1 - 1 - 1 - 1) {
                success = false;
                break;
            }
            success = true;
        }
        // 所有使用的商品
        for (int i = 0; i < productIdEnabledList.size(); i++) {
            int id = productIdEnabledList.get(i);
            if (i > 0) {
                postFrameProductIdsBuilder.append(",");
            }
            postFrameProductIdsBuilder.append(id);
        }
        // Assigned before the check, so it holds the ids of the layers visited even when the save
        // is refused.
        productIdList = postFrameProductIdsBuilder.toString();
        if (!success) {
            showToast("一层至少5个占比");
            return;
        }
        // The layout map and the frame switch list are sent as two separate JSON strings, together
        // with the layer count, the account and productIdList.
        String frameJson = GsonUtils.toJson(postParams);
        String frameSwitchJson = new Gson().toJson(frameSwitchBeanList);
        RequestBean bean = new AdjustChannelApi(this).updateIceBoxPlace(vmCode, totalLayerText, gestureConfig.getAccount(), frameJson, frameSwitchJson, productIdList);
        RequestHelper.getInstance().requestObjectSilent(this, bean, HeadOnlyModel.class, false).subscribe(new LoggingObserver<HeadOnlyModel>() {
            @Override
            public void onNext(HeadOnlyModel model) {
                showToast(model.head.getDesc());
                // Only code 200 closes the screen; any other answer just shows its message.
                if (model.head.getCode() == 200) {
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
     * Built in updateIceBoxPlace for each slot and serialized by Gson, which writes the four
     * public fields under their own names. frameSwitch comes from String.valueOf of a boolean, and
     * placeCapacity is the slot capacity after clamping.
     */
    public static class FrameSwitchBean implements Serializable {
        public String framePosition;// 第1层的第3号 -> 1-3
        public String innerCode;// 货柜号
        public String frameSwitch;// 仅支持 true false
        public String placeCapacity;// 若开启状态为true,则取支撑架库存，否则取y轴库存

        public FrameSwitchBean(String framePosition, String innerCode, String frameSwitch, String placeCapacity) {
            this.framePosition = framePosition;
            this.innerCode = innerCode;
            this.frameSwitch = frameSwitch;
            this.placeCapacity = placeCapacity;
        }
    }

}
