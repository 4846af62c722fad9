/*
 * Screen for editing the channel layout of the unit identified by vmCode. Each row is one product,
 * showing its retail price, its recommended price and the capacity of every channel holding it;
 * the user can pick or type a price and step capacities up or down. Channel data comes either from
 * intent extras (when the "ide" extra is false) or from the get_channels request, is flattened
 * into commitInfos, grouped into productIdList by collectProductIds, and then used to request
 * prices, whose response fills recommendPrice and priceRes. Committing turns commitInfos into
 * JSON, and a successful commit triggers a dm_sync request whose success finishes the screen with
 * RESULT_OK.
 */
package com.melsafen.cn.daily;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.melsafen.cn.core.gson.GsonUtils;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.core.widget.dialog.BottomListDlg;
import com.melsafen.cn.datamodel.JiLianModel;
import com.melsafen.cn.datamodel.goodsoptimize.VmChannelCommitInfo;
import com.melsafen.cn.datamodel.goodsoptimize.VmChannelInfoRes;
import com.melsafen.cn.datamodel.goodsoptimize.VmChannelPriceRes;
import com.melsafen.cn.datamodel.goodsoptimize.VmChannelProductInfo;
import com.melsafen.cn.datamodel.user.CascadeModel;
import com.melsafen.cn.datamodel.user.VmEmpModel;

import app.api.AdjustChannelApi;
import app.dialog.DialogFactory;
import app.dialog.DialogItem;
import app.dialog.DialogItem.ActionCallback;
import app.dialog.ListPickerDialog;
import app.dialog.UboxDialogFragment;
import app.imageloader.ImageLoaderFactory;
import app.http.MoneyUtils;
import app.http.store.UserSession;
import app.http.store.UserSessionPrefs;
import app.util.LogReporter;
import app.util.SoftInputHelper;
import app.http.store.AccountCleaner;
import app.http.store.DataLoader;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class VmChannelAdjustInfoActivityRotate extends BaseActivity implements View.OnClickListener {
    /**
     * Key of the boolean extra that onCreate reads into isBinxiang; it defaults to false when the
     * extra is absent.
     */
    public static String BINXIANG_EXTRA_KEY = "binxiang";
    private RecyclerView channelRecyclerView;
    private ChannelAdapter channelAdapter;
    private boolean isBinxiang = false;
    private TextView welfareTipView;
    /**
     * Code of the unit whose channels are loaded and committed. Choosing the "全部" entry in the
     * selector replaces it with the comma-joined list held in cascadeCodes.
     */
    private String vmCode;
    /**
     * Only resolveCascade reads this: it matches it against vmList to find the entry whose master
     * unit is looked up.
     */
    private String mainVmCode;
    /**
     * Comma-joined distinct positive product ids built by collectProductIds and sent with the
     * price request. It keeps its previous value when commitInfos is null.
     */
    private String productIds;
    /**
     * Master code followed by every secondary code, joined with commas, built by buildCascadeItems
     * for the "全部" selector entry.
     */
    private String cascadeCodes;
    /**
     * One entry per channel. The adapter, both price dialogs, the capacity buttons and
     * buildCommitJson all read and mutate these same objects, and fillCommitInfos replaces the
     * whole list.
     */
    private ArrayList<VmChannelCommitInfo> commitInfos = new ArrayList<>();
    /**
     * Distinct product ids in first-seen order. Adapter position n shows the product at index n,
     * so this must be rebuilt whenever commitInfos is replaced.
     */
    private List<Integer> productIdList = new ArrayList<>();//用来做区分的
    private EditText msgEdit;
    /**
     * Read from the extras only when the "ide" extra is false; in the other mode it stays 0.
     */
    private double imbalance;
    private String imbalanceDesc = "";
    private boolean fromIde;
    /**
     * Channels as they were before editing. bindItem compares them by clCode to flag a channel
     * that now holds a different product.
     */
    private ArrayList<VmChannelInfoRes.Channel> originChannels = new ArrayList<>();
    /**
     * Created lazily by loadVmList and reused on later lookups.
     */
    private DataLoader<VmEmpModel> vmCache;
    /**
     * Set only when the stored account type is 2. It enables typed price editing and the capacity
     * buttons.
     */
    private boolean isManager;

    private LinearLayout selectLayout;
    private TextView selectNameText;
    private CascadeModel masterVm;
    /**
     * Selector options in the order "全部", master, then secondaries. The list stays empty when the
     * current unit has no cascade.
     */
    private List<JiLianModel> cascadeItems = new ArrayList<>();
    List<VmEmpModel> vmList;
    /**
     * In the non-ide path this is overwritten by ChannelAdjustState.counter before prices are
     * requested.
     */
    private int selectedIndex = 0;   //0主机1副机
    VmEmpModel currentVm = new VmEmpModel();
    boolean isSpecialVt = false;
    /**
     * Latest price response. showPriceOptions refuses to open the picker until this holds a
     * non-empty body.
     */
    private VmChannelPriceRes priceRes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: the extras fill vmCode and mainVmCode before resolveCascade and
        // findVmByCode read them, and initViews runs before any adapter refresh because
        // channelAdapter is created there.
        super.onCreate(savedInstanceState);
        enableHomeUp();
        setContentView(R.layout.vm_channel_adjust_info);
        Intent intent = getIntent();
        if (intent != null) {
            mainVmCode = intent.getStringExtra("mainVmCode");
            isBinxiang = intent.getBooleanExtra(BINXIANG_EXTRA_KEY, false);
            fromIde = intent.getBooleanExtra("ide", false);
            vmCode = intent.getStringExtra("vmCode");
        }
        welfareTipView = findViewById(R.id.txtPoint);
        // resolveCascade walks this list; findVmByCode instead reads the separate DataLoader
        // cache.
        vmList = AccountCleaner.getVmList(this);
        VmEmpModel vmEmpModel = AccountCleaner.getVmEmpModel(this,vmCode);
        if(vmEmpModel != null){
            isSpecialVt = vmEmpModel.getVtRealId() == 24;
        }
        resolveCascade();
        // Account type 2 turns on manager editing; every other value leaves isManager false.
        int accType = new UserSessionPrefs(this).getAccountType();
        if (accType == 2) {
            isManager = true;
        }

        VmEmpModel vm = findVmByCode(vmCode);
        currentVm = vm;

        // Non-ide path: everything is taken from the extras, and the only request sent is for
        // prices. Ide path: channels are fetched first, and prices follow from onNetSuccess.
        if (!fromIde) {
            // Without a cached match an empty model is used, so later getVtRealId checks read its
            // default instead of finding currentVm null.
            if (vm == null) {
                currentVm = new VmEmpModel();
            }
            imbalance = getIntent().getDoubleExtra("imbalance", 0d);
            imbalanceDesc = getIntent().getStringExtra("imbalanceDesc");
            originChannels = (ArrayList<VmChannelInfoRes.Channel>) getIntent().getSerializableExtra("originChannels");
            commitInfos = (ArrayList<VmChannelCommitInfo>) getIntent().getSerializableExtra("channels");
            boolean isWelfare = false;
            // The welfare tip is shown if at least one channel is marked as welfare.
            for (VmChannelCommitInfo item : commitInfos) {
                if (item.isWelfare) {
                    isWelfare = true;
                    break;
                }

            }
            if (isWelfare) {
                welfareTipView.setVisibility(View.VISIBLE);
            } else {
                welfareTipView.setVisibility(View.GONE);
            }
            // Sorting before collectProductIds makes the first-seen product order, and so the row
            // order, put new products first.
            sortCommitInfos();
            initViews();
            collectProductIds();
            // Replaces the index chosen by resolveCascade, so the price request uses the shared
            // counter.
            selectedIndex = ChannelAdjustState.counter;
            loadProductPrices(vmCode, productIds);
        } else {
            initViews();
            // The selector row appears only when the unit reports a cascade, and only then are its
            // options built.
            if(currentVm != null && currentVm.getHasCascade() != 0){
                selectLayout.setVisibility(View.VISIBLE);
                cascadeItems = buildCascadeItems(currentVm);
            }
            // The channel response goes through fillCommitInfos, collectProductIds and then
            // loadProductPrices inside onNetSuccess.
            requestVmInfo(vmCode);
        }
    }

    /**
     * Asks for the channels of the given code with the welfare flag set. onNetSuccess handles the
     * reply under the get_channels URL, because every request here uses id 0.
     */
    public void requestVmInfo(String vmCode) {
        AdjustChannelApi api = new AdjustChannelApi(this);
        postRequest(0,api.getChannelsByWelfare(vmCode, true));
    }

    /**
     * Linear search by exact code. It returns null when the cache is empty or holds no match.
     */
    private VmEmpModel findVmByCode(String vmCode) {
        List<VmEmpModel> vmList = loadVmList();
        if(vmList == null || vmList.size() == 0){
            return null;
        }
        for (VmEmpModel vm : vmList) {
            if (vm.getVmCode().equals(vmCode)) {
                return vm;
            }
        }
        return null;
    }

    /**
     * When the cache returns null, the stored vm update time is reset to 0 before null is
     * returned.
     */
    private List<VmEmpModel> loadVmList() {
        if (vmCache == null) {
            vmCache = new DataLoader<>(this, "vm");
        }
        List<VmEmpModel> vmList = vmCache.load();
        if (vmList == null) {
            UserSession.setVmUpdateTime(0L);
        }
        return vmList;
    }

    /**
     * Title text comes from vmCode as it is at this moment; choosing another entry in the selector
     * does not update it. The commit button and the selector row both route their clicks to
     * onClick.
     */
    private void initViews() {
        channelRecyclerView = (RecyclerView) findViewById(R.id.vm_channel_adjust_info_rv);
        channelRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        channelAdapter = new ChannelAdapter(this);
        channelRecyclerView.setAdapter(channelAdapter);
        TextView titleTxt = findViewById(R.id.vm_adjust_title_vmcode1);
        titleTxt.setText(vmCode);
        TextView nodeNameText = findViewById(R.id.vm_adjust_title_node1);
        nodeNameText.setText(AccountCleaner.getNodeName(vmCode,this));

        findViewById(R.id.vm_channel_adjust_info_commit).setOnClickListener(this);
        selectLayout = findViewById(R.id.lin_vmChannelAdjust_select);
        selectLayout.setOnClickListener(this);
        selectNameText = findViewById(R.id.tv_vmChannelAdjust_selectName);
    }
    //找出主机，并判断当前机器是否为副机
    private void resolveCascade() {

        // Every matching entry overwrites masterVm, so the last match wins. For example,
        // mainVmCode "A" whose master is "A" with vmCode "B" gives selectedIndex 1. When nothing
        // matches, masterVm stays null and selectedIndex is unchanged.
        for (int i = 0, len = vmList.size(); i < len; i++) {
            if (vmList.get(i).getVmCode().equals(mainVmCode) && vmList.get(i).getHasCascade() > 0) {
                masterVm = vmList.get(i).getMasterVm();
                selectedIndex = masterVm.vmCode.equals(vmCode) ? 0 : 1;
            }
        }
    }

    //构建出底部选项弹窗数据
    private List<JiLianModel> buildCascadeItems(VmEmpModel vmEmpModel) {
        List<JiLianModel> cascadeItems = new ArrayList<>();
        CascadeModel vmEmpModelMasterVm = vmEmpModel.getMasterVm();
        List<CascadeModel> vmEmpModelCaseCade = vmEmpModel.getCascadeVm();
        if (vmEmpModelMasterVm != null && vmEmpModelCaseCade != null) {
            StringBuilder strBuilder = new StringBuilder();
            String vmRegion = vmEmpModelMasterVm.vtName;
            String vmSku = vmEmpModelMasterVm.vmCode;
            strBuilder.append(vmSku);
            cascadeItems.add(new JiLianModel(vmRegion + "/主", vmSku));
            for (int i = 0; i < vmEmpModelCaseCade.size(); i++) {
                String secondVmRegion = vmEmpModelCaseCade.get(i).vtName;
                String secondVmSku = vmEmpModelCaseCade.get(i).vmCode;
                strBuilder.append("," + secondVmSku);
                cascadeItems.add(new JiLianModel(secondVmRegion + "/副" + (i + 1), secondVmSku));
            }
            cascadeCodes = strBuilder.toString();
            // Inserted last but at index 0, so "全部" always heads the selector.
            cascadeItems.add(0, new JiLianModel("全部", cascadeCodes));
        }
        return cascadeItems;
    }
    /**
     * The response is handled under get_products_prices, which copies recommendPrice onto the
     * matching channels and stores priceRes.
     */
    private void loadProductPrices(String vmCode, String productIds) {
        AdjustChannelApi api = new AdjustChannelApi(this);
        postRequest(0, api.getProductsPrices(vmCode, productIds,selectedIndex));
    }

    /**
     * Example: channel product ids 5, 0, 5, 7, -1 give productIdList [5, 7] and productIds "5,7".
     * Channels with an id of 0 or less get no row of their own.
     */
    private void collectProductIds() {
        productIdList.clear();
        if(commitInfos == null){
            return;
        }
        StringBuffer buffer = new StringBuffer();
        boolean isFirst = true;
        for (VmChannelCommitInfo commitInfo : commitInfos) {
            if (commitInfo.getProductId() > 0 && !productIdList.contains(commitInfo.getProductId())) {
                productIdList.add(commitInfo.getProductId());
                if (!isFirst) {
                    buffer.append(",");
                }
                buffer.append(commitInfo.getProductId());
                isFirst = false;
            }
        }
        productIds = buffer.toString();
    }

    /**
     * Each option's position becomes its data id and its unit code travels in the tag.
     */
    private void showSelectDialog() {
        List<BottomListDlg.BottomData> bottomDataList = new ArrayList<>();
        for (int i = 0; i < cascadeItems.size(); i++) {
            JiLianModel model = cascadeItems.get(i);
            BottomListDlg.BottomData bottomData = new BottomListDlg.BottomData(i, model.title);
            bottomData.tag = model.vmCode;
            bottomDataList.add(bottomData);
        }
        BottomListDlg bottomListDlg = new BottomListDlg(VmChannelAdjustInfoActivityRotate.this);
        bottomListDlg.setOnItemClickListener(new BottomListDlg.OnItemClickListener() {
            @Override
            public void onItemClick(int itemIndex, BottomListDlg.BottomData bottomData) {
                vmCode = bottomData.tag;

                selectNameText.setText(bottomData.text);
                channelRecyclerView.scrollToPosition(0);
                // Only secondary titles contain "副", so both "全部" and the master entry give index
                // 0.
                selectedIndex = bottomData.text.contains("副") ? 1 : 0;
                // Reloads channels for the new code. Unsaved edits are dropped when
                // fillCommitInfos replaces commitInfos.
                requestVmInfo(vmCode);
            }
        });
        bottomListDlg.show(bottomDataList);
    }

    /**
     * originPrice is a yuan string. "0" is shown only as a hint so the field starts empty.
     */
    private void showEditDialog(final int productId, final String originPrice) {
        UboxDialogFragment.newInstance().setContent(new DialogItem() {
            @Override
            public View createView() {
                View view = View.inflate(VmChannelAdjustInfoActivityRotate.this, R.layout.dialog_edit_count_layout, null);
                // msgEdit is reassigned each time the dialog view is built; the cancel and confirm
                // actions read this field.
                msgEdit = view.findViewById(R.id.edit_msg_board);
                if (!TextUtils.isEmpty(originPrice)) {
                    if (!originPrice.equals("0")) {
                        msgEdit.setText(originPrice);
                        msgEdit.setSelection(originPrice.length());
                    } else {
                        msgEdit.setHint("0");
                    }
                }
                return view;
            }

            @Override
            public String getTitle() {
                return getString(R.string.cancel);
            }

            @Override
            public ActionCallback getCancelAction() {
                return new ActionCallback() {
                    @Override
                    public void onAction(View v, DialogFragment dialog) {
                        SoftInputHelper.hideSoftInputForEditText(msgEdit, VmChannelAdjustInfoActivityRotate.this);
                        dialog.dismiss();
                    }
                };
            }

            @Override
            public String getSubtitle() {
                return getString(R.string.sure);
            }

            @Override
            public ActionCallback getConfirmAction() {
                return new ActionCallback() {
                    @Override
                    public void onAction(final View v, final DialogFragment dialog) {
                        SoftInputHelper.hideSoftInputForEditText(msgEdit, VmChannelAdjustInfoActivityRotate.this);
                        // The new price is written to every channel of the product. Empty input
                        // returns before dismissing, and a NumberFormatException leaves the dialog
                        // open. The value is stored in fen via yuanToFen.
                        for (VmChannelCommitInfo info : commitInfos) {
                            if (productId == info.getProductId()) {
                                try {
                                    String content = msgEdit.getText().toString();
                                    if (TextUtils.isEmpty(content)) {
                                        return;
                                    }
                                    info.setPrice(MoneyUtils.yuanToFen(content).toString());
                                    dialog.dismiss();
                                    channelAdapter.notifyDataSetChanged();
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                };
            }

            @Override
            public String getHint() {
                return "";
            }
        }).show(getSupportFragmentManager(), "editdialog");
        SoftInputHelper.showSoftInput(msgEdit, this);
    }

    /**
     * Shown on every tap of the selector row, whether or not anything was edited. "否" only closes;
     * "是" opens the selector.
     */
    private void showDiscardDialog() {
        DialogFactory.showAlertDialog(this, getString(R.string.dialog_title), "该配置未提交，是否放弃提交？", "否", "是", new ActionCallback() {
            @Override
            public void onAction(View v, DialogFragment dialog) {
                dialog.dismiss();
            }
        }, new ActionCallback() {
            @Override
            public void onAction(View v, DialogFragment dialog) {
                showSelectDialog();
                dialog.dismiss();
            }
        });
    }

    /**
     * One row per entry of productIdList. Each bind rebuilds the row from commitInfos, so edits
     * show up after notifyDataSetChanged.
     */
    private class ChannelAdapter extends ChannelAdjustDetailAdapter {
        private ListPickerDialog priceDialog; //自定义的价格弹窗

        public ChannelAdapter(Context context) {
            super(context);
        }

        @Override
        public int getRealItemCount() {
            return productIdList.size();
        }

        /**
         * Collects a fresh list, so sorting it in bindItem reorders only the child views and not
         * commitInfos.
         */
        private List<VmChannelCommitInfo> getChannelsForProduct(int id) {
            List<VmChannelCommitInfo> list = new ArrayList<>();
            int productId = productIdList.get(id);
            for (VmChannelCommitInfo commitInfo : commitInfos) {
                if (productId == commitInfo.getProductId()) {
                    list.add(commitInfo);
                }
            }
            return list;
        }

        /**
         * Returns the first channel of the product flagged as changed, or else its last channel,
         * and writes the result back as the flag. Example: [a, b(changed), c] returns b with the
         * flag true; [a, c] with no flag returns c with the flag false. A match always exists
         * while productIdList was built from the current commitInfos.
         */
        private VmChannelCommitInfo pickChangedInfo(int id) {
            int productId = productIdList.get(id);
            VmChannelCommitInfo resultInfo = null;
            boolean isChanged = false;
            for (VmChannelCommitInfo commitInfo : commitInfos) {
                if (productId == commitInfo.getProductId()) {
                    if (commitInfo.isChange()) {
                        resultInfo = commitInfo;
                        isChanged = true;
                        break;
                    }
                    resultInfo = commitInfo;
                }
            }
            resultInfo.setChange(isChanged);
            return resultInfo;
        }

        private void showPriceOptions(VmChannelCommitInfo commitInfo) {
            // Without a price response the "价格数据为空" toast appears; with a response but no matching
            // product or no prices, "数据为空" appears.
            if (priceRes != null && priceRes.getBody() != null && priceRes.getBody().size() >= 1) {
                VmChannelPriceRes.Body targetProductBody = null;
                for (VmChannelPriceRes.Body productBody : priceRes.getBody()) {
                    if (productBody.getProductId() == commitInfo.getProductId()) {
                        targetProductBody = productBody;
                        break;
                    }
                }

                if (targetProductBody != null && !targetProductBody.getPrices().isEmpty()) {
                    List<String> priceList = new ArrayList<>();
                    List<String> prices = targetProductBody.getPrices();
                    for (int i = 0; i < prices.size(); i++) {
                        String price = prices.get(i);
                        // Prices arrive in fen and are shown in yuan: "1050" becomes "10.5" and
                        // "1000" becomes "10". Duplicates are dropped by comparing these strings.
                        String newPrice = new BigDecimal(String.valueOf(price)).divide(new BigDecimal("100")).toString();
                        if (!priceList.contains(newPrice)) {
                            priceList.add(newPrice);
                        }
                    }
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(VmChannelAdjustInfoActivityRotate.this, android.R.layout.simple_expandable_list_item_1, priceList) {
                        @Override
                        public String getItem(int position) {
                            return super.getItem(position);
                        }
                    };
                    // The positive button listener is empty; a price is applied only by tapping a
                    // list item.
                    priceDialog = new ListPickerDialog(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }, null, adapter, false, getString(R.string.retail_price), new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            String item = adapter.getItem(position); // 选中的价格
                            for (VmChannelCommitInfo info : commitInfos) {
                                if (info.getProductId() == commitInfo.getProductId()) {
                                    // Yuan back to fen for every channel of the product: picking
                                    // "10.5" stores "1050.0", which buildCommitJson later reduces
                                    // to 1050.
                                    info.setPrice(new BigDecimal(String.valueOf(item)).multiply(new BigDecimal("100")).toString());
                                }
                            }
                            adapter.notifyDataSetChanged();
                            notifyDataSetChanged();
                            priceDialog.dismiss();
                        }
                    });
                    priceDialog.show(getSupportFragmentManager(), "priceDialog");
                } else {
                    showToast("数据为空");
                }
            } else {
                showToast("价格数据为空");
            }
        }

        @Override
        public void bindItem(ProductViewHolder holder, int position) {
            // The row is described by one representative channel chosen by pickChangedInfo, which
            // also resets that channel's change flag.
            final VmChannelCommitInfo info = pickChangedInfo(position);
            if (info != null) {
                holder.productName.setText(info.getProductName());

                if (info.getImageUrl() == null || info.getImageUrl().equals("")) {
                    holder.productPhoto.setImageResource(R.drawable.icon_dot);
                } else {
                    ImageLoaderFactory.fromActivity(VmChannelAdjustInfoActivityRotate.this).loadUrl(info.getImageUrl()).into(holder.productPhoto);
                }
            }
            // A new product takes precedence over a changed one when choosing the banner texts.
            if (info.getNew()) {
                holder.changeLayout.setVisibility(View.VISIBLE);
                holder.change1Text.setText(getString(R.string.channel_change1));
                holder.change2Text.setText(getString(R.string.channel_change2));
            } else if (info.isChange()) {
                holder.changeLayout.setVisibility(View.VISIBLE);
                holder.change1Text.setText(getString(R.string.channel_change3));
                holder.change2Text.setText(getString(R.string.channel_change4));
            } else {
                holder.changeLayout.setVisibility(View.GONE);
            }

            if (info.isWelfare) {
                holder.pointText.setVisibility(View.VISIBLE);
            } else {
                holder.pointText.setVisibility(View.GONE);
            }
            holder.productIdText.setText("ID:" + info.getProductId());
            String recommendPriceStr = "暂无";
            if (!TextUtils.isEmpty(info.recommendPrice)) {
                // Fen to yuan with one decimal, rounding away from zero: "1234" gives 12.34, shown
                // as 12.4. A zero result keeps the "暂无" placeholder.
                BigDecimal recommendPrice = new BigDecimal(info.recommendPrice).divide(new BigDecimal("100")).setScale(1, BigDecimal.ROUND_UP);
                if (recommendPrice.compareTo(BigDecimal.ZERO) != 0) {
                    recommendPriceStr = recommendPrice.toString();
                }
            }
            holder.recommendPriceText.setText(recommendPriceStr);
            // A zero price shows the grey "set price" prompt; negative prices fall through to the
            // formatted branch.
            if (MoneyUtils.signum(info.getPrice()) == 0) {
                holder.retailPriceText.setText(getString(R.string.please_set_price));
                holder.retailPriceText.setTextColor(getResources().getColor(R.color.color_999999));
            } else {
                holder.retailPriceText.setText(MoneyUtils.fenToYuan(String.valueOf(info.getPrice())).toString());
                holder.retailPriceText.setTextColor(getResources().getColor(R.color.color_000000));
            }
            holder.editPriceButton.setVisibility(View.VISIBLE);
            // Every user can pick from the server price list; only managers can also type a price
            // by tapping the price text.
            holder.editPriceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPriceOptions(info);
                }
            });
            if (isManager) {
                holder.retailPriceText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showEditDialog(info.getProductId(), MoneyUtils.fenToYuan(info.getPrice()).toString());
                    }
                });
            }

            // This local list shadows the field of the same name and holds only this product's
            // channels, ordered by clCode.
            List<VmChannelCommitInfo> commitInfos = getChannelsForProduct(position);
            if (commitInfos != null && commitInfos.size() > 0) {
                Collections.sort(commitInfos, new Comparator<VmChannelCommitInfo>() {
                    @Override
                    public int compare(VmChannelCommitInfo o1, VmChannelCommitInfo o2) {
                        return o1.getClCode() - o2.getClCode();
                    }
                });
            }
            // Child views are rebuilt on every bind, so no listener from a previous bind stays
            // attached.
            holder.channelVolumeLayout.removeAllViews();
            for (final VmChannelCommitInfo i : commitInfos) {
                View channelVolumeView = View.inflate(VmChannelAdjustInfoActivityRotate.this, R.layout.list_child_channel_volume, null);
                TextView channelNumText = (TextView) channelVolumeView.findViewById(R.id.txt_channelNum);
                TextView channelVolumeText = (TextView) channelVolumeView.findViewById(R.id.edit_volume);
                ImageView channelVolumeAdd = (ImageView) channelVolumeView.findViewById(R.id.list_child_channel_volume_add);
                ImageView channelVolumeReduce = (ImageView) channelVolumeView.findViewById(R.id.list_child_channel_volume_reduce);
                TextView channelVolumeTip = (TextView) channelVolumeView.findViewById(R.id.list_child_channel_volume_tip);
                TextView channelVolumeL1 = (TextView) channelVolumeView.findViewById(R.id.list_child_channel_volume_l1);
                TextView channelVolumeL2 = (TextView) channelVolumeView.findViewById(R.id.list_child_channel_volume_l2);

                boolean isChannelChange = false;
                if (originChannels != null) {
                    for (VmChannelInfoRes.Channel channel : originChannels) {
                        // Flags a channel when an original channel with the same clCode held a
                        // different product id.
                        if (channel.getClCode() == i.getClCode() && channel.getProductId() != i.getProductId()) {
                            isChannelChange = true;
                        }
                    }
                }
                if (info.getNew()) {
                    channelVolumeTip.setVisibility(View.VISIBLE);
                } else if (isChannelChange) {
                    channelVolumeTip.setVisibility(View.VISIBLE);
                } else {
                    channelVolumeTip.setVisibility(View.GONE);
                }

                // Capacity buttons appear for managers, or when the current unit's getVtRealId()
                // is 18. Both branches use the same background colour.
                if (isManager || (currentVm != null && currentVm.getVtRealId() == 18)) {
                    channelVolumeAdd.setVisibility(View.VISIBLE);
                    channelVolumeReduce.setVisibility(View.VISIBLE);
                    channelVolumeL1.setVisibility(View.VISIBLE);
                    channelVolumeL2.setVisibility(View.VISIBLE);
                    channelVolumeText.setBackgroundColor(Color.parseColor("#f7f7f7"));
                } else {
                    channelVolumeAdd.setVisibility(View.GONE);
                    channelVolumeReduce.setVisibility(View.GONE);
                    channelVolumeL1.setVisibility(View.GONE);
                    channelVolumeL2.setVisibility(View.GONE);
                    channelVolumeText.setBackgroundColor(Color.parseColor("#f7f7f7"));
                }

                if(i.getClCode() < 10) {
                    channelNumText.setText(i.getClCode() + getString(R.string.channel_volume));
                }else {
                    channelNumText.setText(i.getClCode() + getString(R.string.channel_volume));
                }

                if(i.getClCapacity() < 10){
                    channelVolumeText.setText(String.valueOf(i.getClCapacity()));
                }else{
                    channelVolumeText.setText(String.valueOf(i.getClCapacity()));
                }

                channelVolumeAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Increments the capacity on the shared commit entry and rebinds every row
                        // to show it.
                        int volume = i.getClCapacity() + 1;
                        i.setClCapacity(volume);
                        notifyDataSetChanged();
                    }
                });
                channelVolumeReduce.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int volume = i.getClCapacity() - 1;
                        // Capacity is floored at 0: pressing reduce at 0 keeps 0.
                        volume = volume < 0 ? 0 : volume;
                        i.setClCapacity(volume);
                        notifyDataSetChanged();
                    }
                });
                holder.channelVolumeLayout.addView(channelVolumeView);
            }


            // The whole row is hidden when the representative channel has showItem false.
            if (info.showItem) {
                holder.itemRootView.setVisibility(View.VISIBLE);
            } else {
                holder.itemRootView.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Collections.sort is stable, so new entries move to the front and every other entry keeps its
     * relative order. For example, old1, new1, old2, new2 becomes new1, new2, old1, old2.
     */
    private void sortCommitInfos() {
        try {
            if (commitInfos == null || commitInfos.isEmpty()) {
                return;
            }
            Collections.sort(commitInfos, new Comparator<VmChannelCommitInfo>() {
                @Override
                public int compare(VmChannelCommitInfo o1, VmChannelCommitInfo o2) {
                    if (o1.getNew() && o2.getNew() || !o1.getNew() && !o2.getNew()) {
                        return 0;
                    } else if (o1.getNew()) {
                        return -1;
                    }
                    return 1;
                }
            });
        } catch (IllegalArgumentException e) {
            // On an IllegalArgumentException from the sort, the list is logged as JSON and the
            // exception is reported; the screen goes on with whatever order the list then has.
            LogReporter.logError("==", new Gson().toJson(commitInfos));
            LogReporter.reportException(e);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.vm_channel_adjust_info_commit) {
            if (commitInfos == null) {
                return;
            }
            // Any channel with a positive product id and a price of zero or less blocks
            // submission. Both buttons of the error alert only close it.
            for (VmChannelCommitInfo commitInfo : commitInfos) {
                if (commitInfo.getProductId() > 0 && MoneyUtils.signum(commitInfo.getPrice()) <= 0) {
                    DialogFactory.showAlertDialog(this, getString(R.string.dialog_title), getString(R.string.commit_tip_info_error),
                            getString(R.string.cancel), getString(R.string.sure),
                            new ActionCallback() {
                                @Override
                                public void onAction(View v, DialogFragment dialog) {
                                    dialog.dismiss();
                                }
                            }, new ActionCallback() {
                                @Override
                                public void onAction(View v, DialogFragment dialog) {
                                    dialog.dismiss();
                                }
                            });
                    return;
                }
            }
            String tips = getString(R.string.commit_tip_info);
            DialogFactory.showAlertDialog(this, getString(R.string.dialog_title), tips,
                    getString(R.string.cancel), getString(R.string.sure),
                    new ActionCallback() {
                        @Override
                        public void onAction(View v, DialogFragment dialog) {
                            dialog.dismiss();
                        }
                    }, new ActionCallback() {
                        @Override
                        public void onAction(View v, DialogFragment dialog) {
                            dialog.dismiss();
                            // progressShowing and dialogEnabled are BaseActivity state;
                            // dialogEnabled goes back to true only when dm_sync succeeds.
                            progressShowing = true;
                            dialogEnabled = false;
                            String json = buildCommitJson();
                            requestCommit(vmCode, json);
                        }
                    });
        } else if (id == R.id.lin_vmChannelAdjust_select) {         //底部选择布局
            showDiscardDialog();
        }
    }

    /**
     * Channels with a negative product id are removed from commitInfos itself, not from a copy.
     * Channels with id 0 remain and are sent as channels and as a product entry. Each distinct
     * product is sent once, using the price of its first channel.
     */
    private String buildCommitJson() {
        List<Channels> channels = new ArrayList<>();
        List<Products> products = new ArrayList<>();
        List<Integer> existProductIds = new ArrayList<>();
        Iterator<VmChannelCommitInfo> iterator = commitInfos.iterator();
        while (iterator.hasNext()) {
            VmChannelCommitInfo info = iterator.next();
            if (info.getProductId() < 0) {
                iterator.remove();
            }
        }
        for (VmChannelCommitInfo commitInfo : commitInfos) {
            Channels channelsInfo = new Channels();
            channelsInfo.setProductId(commitInfo.getProductId());
            channelsInfo.setClCapacity(commitInfo.getClCapacity());
            channelsInfo.setClCode(commitInfo.getClCode());
            channels.add(channelsInfo);
            if (!existProductIds.contains(commitInfo.getProductId())) {
                Products psInfo = new Products();
                existProductIds.add(commitInfo.getProductId());
                psInfo.setProductId(commitInfo.getProductId());
                // setScale(0) with no rounding mode throws ArithmeticException for a nonzero
                // fraction: "1050.0" gives 1050, but "1050.5" would throw.
                psInfo.setPrice(new BigDecimal(commitInfo.getPrice()).setScale(0).intValue());
                products.add(psInfo);
            }
        }
        CommitData commitData = new CommitData();
        commitData.setChannels(channels);
        commitData.setProducts(products);
        UserSessionPrefs sessionDataProvider = new UserSessionPrefs(this);
        // The account name from the stored session is sent as loginName.
        commitData.setLoginName(sessionDataProvider.getAccount());
        return GsonUtils.toJson(commitData);
    }

    /**
     * On success, onNetSuccess shows a toast and then calls requestChannels.
     */
    private void requestCommit(String vm, String body) {
        AdjustChannelApi api = new AdjustChannelApi(this);
        postRequest(0, api.commitChannelInfo(vm, body));
    }

    /**
     * The dm_sync reply is what closes the screen, with RESULT_OK.
     */
    private void requestChannels(String vm) {
        postRequest(0, new AdjustChannelApi(this).dmSync(vm));
    }

    /**
     * Channels are keyed by clCode, so a repeated clCode keeps only the later entry. The new list
     * follows HashMap iteration order, not response order. A channel whose product is missing from
     * the response gets empty texts, a price of "0" and the default welfare flag. Callers must
     * rebuild productIdList afterwards.
     */
    public void fillCommitInfos(VmChannelInfoRes vmChannelInfoRes) {
        Map<Integer, VmChannelInfoRes.Channel> channelsMap = new HashMap<>();
        Map<Integer, VmChannelProductInfo> productsMap = new HashMap<>();
        for (VmChannelInfoRes.Channel channel : vmChannelInfoRes.getBody().getChannels()) {
            channelsMap.put(channel.getClCode(), channel);
        }
        for (VmChannelProductInfo productInfo : vmChannelInfoRes.getBody().getProducts()) {
            productsMap.put(productInfo.getProductId(), productInfo);
        }

        commitInfos = new ArrayList<>();
        for (Integer channelCode : channelsMap.keySet()) {
            VmChannelInfoRes.Channel channel = channelsMap.get(channelCode);
            int productId = channel.getProductId();
            VmChannelProductInfo productInfo = productsMap.get(productId);
            VmChannelCommitInfo commitInfo = new VmChannelCommitInfo();
            commitInfo.setClCode(channelCode);
            commitInfo.setClCapacity(channel.getClCapacity());
            commitInfo.setTheoreticalCapacity(channel.getTheoreticalCapacity());
            commitInfo.setProductId(productId);
            if (productInfo == null) {
                commitInfo.setProductName("");
                commitInfo.setImageUrl("");
                commitInfo.setPrice("0");
                commitInfo.setProductSpecId("");
            } else {
                commitInfo.setProductName(productInfo.getProductName());
                commitInfo.setImageUrl(productInfo.getImageUrl());
                commitInfo.setPrice(String.valueOf(productInfo.getPrice()));
                commitInfo.setProductSpecId(productInfo.getPackageSpecId());
                commitInfo.isWelfare = productInfo.isWelfare;
            }
            commitInfos.add(commitInfo);
        }
    }

    @Override
    protected void onNetError(RequestBean requestBean, String errorInfo) {
        super.onNetError(requestBean, errorInfo);
        // Only a failed commit is reported to the user and clears the progress; every other error
        // is left to the base class.
        if (requestBean.getUrl().contains("/cli/adjust_channel/commit_channel_info")) {
            Toast.makeText(this, errorInfo, Toast.LENGTH_SHORT).show();
            releaseProgress();
        }
    }

    @Override
    protected void onNetSuccess(RequestBean requestBean, String jsonObject) {
        super.onNetSuccess(requestBean, jsonObject);
        // Order: fill, group, request prices, sort, refresh. The price request is asynchronous, so
        // recommended prices appear on a later refresh.
        if (requestBean.getUrl().contains("/cli/adjust_channel/get_channels")) {
            VmChannelInfoRes vmChannelInfoRes = GsonUtils.fromJson(jsonObject, VmChannelInfoRes.class);
            fillCommitInfos(vmChannelInfoRes);
            collectProductIds();
            loadProductPrices(vmCode,productIds);
            sortCommitInfos();
            channelAdapter.notifyDataSetChanged();
            if (vmChannelInfoRes.getBody() != null && vmChannelInfoRes.getBody().isWelfare) {
                welfareTipView.setVisibility(View.VISIBLE);
            } else {
                welfareTipView.setVisibility(View.GONE);
            }
        } else if (requestBean.getUrl().contains("/cli/adjust_channel/dm_sync")) {
            // Restores the dialog state cleared when the commit was confirmed, then closes with
            // RESULT_OK.
            dialogEnabled = true;
            releaseProgress();
            setResult(RESULT_OK);
            finish();
        } else if (requestBean.getUrl().contains("/cli/adjust_channel/commit_channel_info")) {
            Toast.makeText(this, "货道配置成功", Toast.LENGTH_SHORT).show();
            requestChannels(vmCode);
        } else if ((requestBean.getUrl().contains("/cli/adjust_channel/get_products_prices"))) {
            priceRes = GsonUtils.fromJson(jsonObject, VmChannelPriceRes.class);
            List<VmChannelPriceRes.Body> priceBodies = priceRes.getBody();
            // Copies each product's recommendPrice onto every channel of that product; products
            // with no body keep their old value.
            for (int i = 0; priceBodies != null && i < priceBodies.size(); i++) {
                VmChannelPriceRes.Body item = priceBodies.get(i);
                int productId = item.getProductId();
                for (VmChannelCommitInfo commitInfo : commitInfos) {
                    if (commitInfo.getProductId() == productId) {
                        commitInfo.recommendPrice = item.recommendPrice;
                    }
                }
            }
            channelAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Root of the commit body: buildCommitJson fills it and serializes it with GsonUtils.
     */
    public class CommitData implements Serializable {
        private List<Channels> channels;
        private List<Products> products;
        private String loginName;

        public List<Channels> getChannels() {
            return channels;
        }

        public String getLoginName() {
            return loginName;
        }

        public List<Products> getProducts() {
            return products;
        }

        public void setChannels(List<Channels> channels) {
            this.channels = channels;
        }

        public void setLoginName(String loginName) {
            this.loginName = loginName;
        }

        public void setProducts(List<Products> products) {
            this.products = products;
        }
    }

    /**
     * One entry per channel sent in the commit body.
     */
    public class Channels implements Serializable {
        private int clCapacity;
        private int clCode;
        private int productId;

        public int getClCapacity() {
            return clCapacity;
        }

        public int getClCode() {
            return clCode;
        }

        public int getProductId() {
            return productId;
        }

        public void setClCapacity(int clCapacity) {
            this.clCapacity = clCapacity;
        }

        public void setClCode(int clCode) {
            this.clCode = clCode;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }
    }

    /**
     * One entry per distinct product; price is an Integer amount in fen.
     */
    public class Products implements Serializable {
        private Integer price;
        private int productId;

        public Integer getPrice() {
            return price;
        }

        public int getProductId() {
            return productId;
        }

        public void setPrice(Integer price) {
            this.price = price;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }
    }

    public class ExactlyCapacityData implements Serializable {
        private int code;
        private int productId;

        public int getCode() {
            return code;
        }

        public int getProductId() {
            return productId;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }
    }
}
